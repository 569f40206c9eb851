/*
 * Receives the Google Play purchase result. On success it saves the purchase's payload, order id
 * and token as pending in Preferences and starts consuming the purchase with the fragment's
 * consumeListener. A missing billing helper or a failed result only re-enables the buy buttons.
 */
package es.pellelix.icall;

import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.Purchase;
import es.pellelix.icall.billing.PurchaseListener;

final class PurchaseResultListener implements PurchaseListener {
    final RechargeFragment fragment;

    PurchaseResultListener(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase info) {

        if (this.fragment.accountFragment.billingHelper == null) {
            this.fragment.enableBuyButtons();

        }else if (result.isFailure()) {
            this.fragment.enableBuyButtons();

            return;

        }else{
            // Saved before consuming, so PurchaseCheckTask can later read them back from
            // Preferences.
            Preferences.setPendingPayload(info.payload);
            Preferences.setPendingOrderId(info.orderId);
            Preferences.setPendingToken(info.token);
            this.fragment.promoCode = info.sku;
            if (info.sku.equals(this.fragment.promoCode)) {
                this.fragment.accountFragment.billingHelper.consumeAsync(info, this.fragment.consumeListener);
            }
        }
    }
}
