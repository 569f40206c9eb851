/*
 * Stand-in for the obfuscated support dialog fragment (android.support.v4.a.k): support-v4's
 * DialogFragment, where a(Bundle) creates the dialog and a(v, String) shows it.
 */
package android.support.v4.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class k extends DialogFragment {
    public Dialog a(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return a(savedInstanceState);
    }

    public void a(v manager, String tag) {
        show(manager.manager, tag);
    }
}
