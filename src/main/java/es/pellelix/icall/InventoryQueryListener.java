package es.pellelix.icall;

import es.pellelix.icall.billing.BillingInventory;
import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.InventoryListener;

/**
 * Handles the billing inventory result by consuming the first owned product found, which
 * AccountSetupListener then verifies with the backend.
 */
final class InventoryQueryListener implements InventoryListener {

	final AccountFragment fragment;

	InventoryQueryListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		
		// we're not shutting down.
		if (fragment.billingHelper != null) {
			
			// On failure an error is shown and nothing is consumed.
			if (result.isFailure()) {
				AppUtils.showMessageDialog(fragment.getString(R.string.error_inventory), fragment);
				return;
			}
			
			// Products are checked in the order 0, 1, 2, and only the first one owned is handled.
			// The product list must hold every index that is reached.
			if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(0)).sku) != null) {
				// purchaseData records which product is consumed and verified.
				fragment.purchaseData = ((ProductEntry) CallStore.getProducts().get(0)).sku;			
				fragment.billingHelper.consumeAsync(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(0)).sku), fragment.consumeListener);
			} else if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(1)).sku) != null) {
				fragment.purchaseData = ((ProductEntry) CallStore.getProducts().get(1)).sku;
				fragment.billingHelper.consumeAsync(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(1)).sku), fragment.consumeListener);
			} else if(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(2)).sku) != null) {
				fragment.purchaseData = ((ProductEntry) CallStore.getProducts().get(2)).sku;
				fragment.billingHelper.consumeAsync(inventory.getPurchase(((ProductEntry) CallStore.getProducts().get(2)).sku), fragment.consumeListener);
			}
		}		
	}
}
