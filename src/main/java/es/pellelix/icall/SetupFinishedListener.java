/*
 * Handles the end of a consume on the recharge screen. On success it opens a progress dialog and
 * starts PurchaseCheckTask; on failure it shows the generic error; with no billing helper it only
 * re-enables the buy buttons.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.ConsumeListener;

final class SetupFinishedListener implements ConsumeListener {
    final RechargeFragment fragment;

    SetupFinishedListener(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    @Override
    public final void onConsumeFinished(BillingResult result) {
        if (this.fragment.accountFragment.billingHelper == null) {
            this.fragment.enableBuyButtons();

        } else if (result.isSuccess()) {
            AppUtils.showProgress(this.fragment.getString(R.string.wait_info), this.fragment.getActivity());
            // executeOnExecutor exists only from API 11; the thread pool keeps the check from
            // waiting behind other AsyncTasks.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new PurchaseCheckTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new PurchaseCheckTask(this.fragment).execute();
            }
        }else{
            AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message),this.fragment.getActivity());
        }
    }
}
