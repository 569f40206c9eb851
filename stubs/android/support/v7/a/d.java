/*
 * Stand-in for the obfuscated support action-bar activity (android.support.v7.a.d). It is a
 * support-v4 FragmentActivity; b_2 is its fragment manager and c().b() its action bar, which hands
 * on to the framework ActionBar.
 */
package android.support.v7.a;

import android.support.v4.a.v;
import android.support.v4.app.FragmentActivity;

public class d extends FragmentActivity {
    public v b_2 = new v(getSupportFragmentManager());

    public d c() {
        return this;
    }

    public a b() {
        return new a(getActionBar());
    }
}
