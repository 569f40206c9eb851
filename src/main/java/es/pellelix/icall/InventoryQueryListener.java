package es.pellelix.icall;

import es.pellelix.icall.billing.BillingInventory;
import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.InventoryListener;

/**
 * Handles the billing inventory result by launching the purchase flow for the first owned product
 * found.
 */
final class InventoryQueryListener implements InventoryListener {

	final AccountFragment fragment;

	InventoryQueryListener(AccountFragment paramAccountFragment) {
		fragment = paramAccountFragment;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		
		// we're not shutting down.
		if (fragment.billingHelper != null) {
			
			// On failure an error is shown and no purchase flow starts.
			if (result.isFailure()) {
				AppUtils.showMessageDialog(fragment.getString(R.string.error_inventory), fragment);
				return;
			}
			
			// Products are checked in the order 0, 1, 2, and only the first one owned is handled.
			// The product list must hold every index that is reached.
			if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(0)).sku) != null) {
				// currentSku records which product the flow was launched for.
				fragment.currentSku = ((ProductEntry) CallStore.getProducts().get(0)).sku;			
				fragment.billingHelper.launchPurchaseFlow(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(0)).sku), fragment.purchasePayload);
			} else if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(1)).sku) != null) {
				fragment.currentSku = ((ProductEntry) CallStore.getProducts().get(1)).sku;
				fragment.billingHelper.launchPurchaseFlow(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(1)).sku), fragment.purchasePayload);
			} else if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(2)).sku) != null) {
				fragment.currentSku = ((ProductEntry) CallStore.getProducts().get(2)).sku;
				fragment.billingHelper.launchPurchaseFlow(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(2)).sku), fragment.purchasePayload);
			}
		}		
	}
}
