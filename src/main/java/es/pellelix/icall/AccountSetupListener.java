/*
 * Starts purchase verification on the account screen once a billing consume finishes. If the
 * fragment still holds a billing helper and the consume succeeded, it starts a PurchaseVerifyTask;
 * if the consume failed, it shows the generic error dialog.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.ConsumeListener;

final class AccountSetupListener implements ConsumeListener {
    final AccountFragment fragment;

    AccountSetupListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onConsumeFinished(BillingResult result) {
        // A null billing helper ends the callback silently: no task starts and no dialog is shown.
        if (this.fragment.billingHelper != null) {
            if (result.isSuccess()) {
                // executeOnExecutor exists only from API 11; the thread pool lets the task run
                // beside other AsyncTasks instead of waiting in the default serial queue.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    new PurchaseVerifyTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new PurchaseVerifyTask(this.fragment).execute();
                }
            } else {
                AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment);
            }
        }
    }
}
