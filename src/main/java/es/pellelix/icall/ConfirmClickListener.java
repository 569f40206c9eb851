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
        // Purchases only when isNetworkAvailable returns false. Any other result refreshes the
        // account instead.
        if (!BackendClient.isNetworkAvailable(fragment)) {
            fragment.purchaseProduct(value);
        } else {
            fragment.refreshAccount();
        }
    }
}
