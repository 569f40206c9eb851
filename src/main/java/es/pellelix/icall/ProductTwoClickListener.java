/*
 * Handles the second product button. When CallStore.syncing is set, it buys the product at index 1
 * of CallStore.getProducts() via BuyItemTask; otherwise it shows the no_load_googleplay dialog.
 */
package es.pellelix.icall;

import android.view.View;

final class ProductTwoClickListener implements View.OnClickListener {
    final RechargeFragment fragment;

    ProductTwoClickListener(RechargeFragment context) {
        this.fragment = context;
    }

    @Override
    public final void onClick(View v) {
        if (CallStore.syncing){
            this.fragment.promoCode = ((ProductEntry) CallStore.getProducts().get(1)).sku.trim();
            new BuyItemTask(this.fragment).execute();
            // Buttons stay disabled until the purchase chain re-enables them.
            this.fragment.disableBuyButtons();
        }else{
            AppUtils.showMessageDialog(this.fragment.getString(R.string.no_load_googleplay), this.fragment.getActivity());
        }
    }
}
