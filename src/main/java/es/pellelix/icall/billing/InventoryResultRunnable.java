/*
 * Carries an inventory query's outcome. InventoryRefresher posts this runnable to its Handler, so
 * the listener is called on that handler's thread instead of the thread that ran the query.
 */
package es.pellelix.icall.billing;

final class InventoryResultRunnable implements Runnable {
	final InventoryRefresher refresher;
	final BillingResult result;
	final BillingInventory inv;

	InventoryResultRunnable(final InventoryRefresher refresher, final BillingResult result,
			final BillingInventory inv) {
		this.refresher = refresher;
		this.result = result;
		this.inv = inv;
	}

	@Override
	public final void run() {
		// inv is null when the query threw; in that case result holds the exception's
		// BillingResult.
		refresher.listener.onQueryInventoryFinished(result, inv);
	}
}
