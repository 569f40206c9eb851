/*
 * On broadcast, starts in-app billing for the account fragment. It builds a new BillingHelper from
 * CallStore.purchaseKey, stores it on the fragment and binds to the Play Store billing service,
 * with an AccountInventoryListener as the setup callback. That listener gets the outcome from
 * BillingServiceConnection after binding, or at once with an error result when no service matches.
 * Without a market app the screen shows a message and backs out instead.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.pellelix.icall.billing.BillingHelper;
import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.BillingServiceConnection;
import es.pellelix.icall.billing.BillingSetupListener;

final class AccountBillingReceiver extends BroadcastReceiver {
    final AccountFragment fragment;

    AccountBillingReceiver(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AccountFragment f = fragment;
        if (AppUtils.hasMarketApp(f)) {
            f.billingHelper = new BillingHelper(f, CallStore.purchaseKey);
            BillingHelper helper = f.billingHelper;
            helper.checkState();
            helper.debugLog = false;
            BillingSetupListener listener = new AccountInventoryListener(f);
            helper.checkState();
            // Setup may run only once per helper; a helper whose setupDone is already true throws
            // instead of binding again.
            if (helper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            }
            helper.logDebug("Starting in-app billing setup.");
            helper.serviceConnection = new BillingServiceConnection(helper, listener);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // The intent is pinned to the Play Store package, so binding is tried only when that
            // package offers the billing service; otherwise the listener gets result 3 with the
            // unavailable message directly.
            if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
                helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
            }
        } else {
            AppUtils.showMessageDialog(f.getString(R.string.no_googleplay), f);
            f.onBackPressed();
        }
    }
}
