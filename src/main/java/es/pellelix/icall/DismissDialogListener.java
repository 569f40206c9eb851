/*
 * Dialog button handler that leaves the account screen: it runs the fragment's back navigation,
 * then applies the open_main and close_next transition animations.
 */
package es.pellelix.icall;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    DismissDialogListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onBackPressed();
        fragment.overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }
}
