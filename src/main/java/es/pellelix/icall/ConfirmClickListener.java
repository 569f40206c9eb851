package es.pellelix.icall;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;
    final String value;

    ConfirmClickListener(AccountFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Still offline: the same error dialog is shown again. Online: the account is refreshed.
        if (!BackendClient.isNetworkAvailable(fragment)) {
            fragment.showErrorDialog(value);
        } else {
            fragment.refreshAccount();
        }
    }
}
