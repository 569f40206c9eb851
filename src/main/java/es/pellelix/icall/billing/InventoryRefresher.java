package es.pellelix.icall.billing;

import android.os.Handler;

import java.util.List;

/**
 * Runs one inventory query with SKU details on the calling thread, then posts the outcome to the
 * given handler.
 */
public final class InventoryRefresher implements Runnable {
	final BillingHelper helper;
	final List moreSkus;
	final InventoryListener listener;
	final Handler handler;
	final boolean queryDetails = true;

	/**
	 * Creates an inventory refresher that also queries SKU details.
	 * 
	 * @param helper
	 *            The billing helper used for the query.
	 * @param listener
	 *            Listener with a callback that will be notified when the
	 *            inventory query has finished.
	 * @param handler
	 *            Handler on which to call the listener.
	 */
	public InventoryRefresher(final BillingHelper helper, final InventoryListener listener,
			final Handler handler) {
		this.helper = helper;
		// Always null, so the query asks for no SKUs beyond its own default set.
		moreSkus = null;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		BillingResult result = new BillingResult(0,
				"Inventory refresh successful.");
		BillingInventory inv = null;
		try {
			inv = helper.queryInventory(queryDetails, moreSkus);
		} catch (BillingException ex) {
			result = ex.result;
		}

		// Called on both the success and the exception path, before anything is posted to the
		// listener.
		helper.endAsync();

		// Nothing is posted once the helper is disposed or when there is no listener; a failed
		// query still posts, with inv left null.
		if (!helper.disposed && listener != null) {
			handler.post(new InventoryResultRunnable(this, result, inv));
		}
	}
}
