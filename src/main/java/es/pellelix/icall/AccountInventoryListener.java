/*
 * Starts the purchase-recovery check once the store's billing setup reports back, handing the
 * account screen's inventory listener to its helper.
 */
package es.pellelix.icall;

import es.pellelix.icall.billing.BillingResult;
import es.pellelix.icall.billing.BillingSetupListener;

/**
 * Once billing is set up for the account screen, queries the inventory so that InventoryQueryListener
 * finishes a purchase that was interrupted.
 */
final class AccountInventoryListener implements BillingSetupListener {
	final AccountFragment fragment;

	AccountInventoryListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		// A failed setup leaves the pending purchase for the next visit.
		if (result.isSuccess() && fragment.billingHelper != null) {
			// queryInventoryAsync throws if another asynchronous billing operation is still open,
			// so this relies on none running when setup finishes.
			fragment.billingHelper.queryInventoryAsync(fragment.inventoryListener);
		}
	}
}
