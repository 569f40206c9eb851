/* Stand-in for the obfuscated support fragment (android.support.v4.a.l): support-v4's Fragment. */
package android.support.v4.a;

public class l extends android.support.v4.app.Fragment {
}
