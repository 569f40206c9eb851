/*
 * Wraps the store's in-app billing service. BillingServiceConnection fills in service and
 * setupDone. Only one asynchronous operation runs at a time: a purchase, an inventory query or a
 * consume. startAsync claims that slot and endAsync frees it. A purchase frees it in
 * handleActivityResult, and the others free it from the task or listener side. After dispose,
 * every method guarded by checkState throws.
 */
package es.pellelix.icall.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing (version 3) through the store's billing service: setup is started by
 * AccountBillingReceiver and finished by BillingServiceConnection. One asynchronous operation
 * runs at a time; it ends with endAsync.
 */
public final class BillingHelper {
	public boolean debugLog;
	/**
	 * Set only by BillingServiceConnection: true when the store answered code 0 for in-app
	 * billing.
	 */
	public boolean setupDone;
	/**
	 * Set once by dispose and never cleared.
	 */
	boolean disposed;
	public Context context;
	public BillingServiceConnection serviceConnection;
	IInAppBillingService service;
	/**
	 * Name of the running asynchronous operation, or null when none runs.
	 */
	String asyncOperation;
	/**
	 * Request code of the open purchase flow; handleActivityResult matches results against it.
	 */
	int requestCode;
	String purchaseType;
	/**
	 * Set when the buy intent starts and cleared when its result is handled, so each purchase is
	 * answered once.
	 */
	PurchaseListener purchaseListener;

	/**
	 * @param key
	 *            The app's public key from the backend. Purchase signatures are not checked here;
	 *            the backend verifies each purchase.
	 */
	public BillingHelper(final Context context, final String key) {
		this.context = context.getApplicationContext();
	}

	public final void logDebug(final String message) {
		if (debugLog) {
			Log.d("BillingHelper", message);
		}
	}

	public final void checkState() {
		if (disposed) {
			// checkState guards the public operations after dispose.
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	public final void dispose() {
		logDebug("Disposing.");
		setupDone = false;
		if (serviceConnection != null && context != null) {
			// The service is unbound while context is still set, because context is nulled just
			// below.
			context.unbindService(serviceConnection);
		}
		disposed = true;
		context = null;
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	final void startAsync(final String operation) {
		if (asyncOperation != null) {
			// A second operation while one is open is a caller error, so it throws instead of
			// queueing.
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		logDebug("Starting async operation: " + operation);
	}

	public final void endAsync() {
		logDebug("Ending async operation: " + asyncOperation);
		// endAsync is safe to call with nothing open; it only clears the name.
		asyncOperation = null;
	}

	/**
	 * Asks the store for its buy intent and starts it; the store's answer comes back through the
	 * activity's onActivityResult to handleActivityResult.
	 */
	public final void launchPurchaseFlow(final Activity activity, final String sku, final String itemType,
			final int requestCode, final PurchaseListener listener, final String payload) {
		checkState();
		// On the success path below, the slot stays claimed until handleActivityResult ends it.
		startAsync("launchPurchaseFlow");
		BillingResult result;
		try {
			final Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
			final int code = buy.getInt("RESPONSE_CODE");
			// The listener, type and request code are stored only when the store returns 0, since
			// only then will a result arrive.
			if (code == 0) {
				this.requestCode = requestCode;
				purchaseType = itemType;
				purchaseListener = listener;
				final PendingIntent intent = buy.getParcelable("BUY_INTENT");
				activity.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				// Returns without calling the listener; the answer arrives later through
				// handleActivityResult.
				return;
			}
			result = new BillingResult(code, "Unable to buy item");
		} catch (final RemoteException | IntentSender.SendIntentException e) {
			// -1003 maps to "Send intent failed" in getResponseDesc.
			result = new BillingResult(-1003, "Failed to send intent.");
		}
		endAsync();
		// Failures end the operation before calling the listener, so the listener may start
		// another one.
		listener.onPurchaseFinished(result, null);
	}

	/**
	 * @return false when the result is not the one of the purchase flow
	 */
	public final boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A result with another request code, or arriving when no purchase is open, is left to the
		// caller.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		endAsync();
		// RESULT_OK with data gives the store's RESPONSE_CODE, 0 when absent; a cancelled flow
		// gives -1004, and OK with no data gives -1002.
		int code = (resultCode != Activity.RESULT_OK) ? -1004 : (data == null) ? -1002 : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		if (code == 0) {
			try {
				purchase = new Purchase(purchaseType, data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (final JSONException e) {
				// Unparsable purchase data turns success into -1002 with a null purchase.
				code = -1002;
			}
		}
		final PurchaseListener listener = purchaseListener;
		// The listener is cleared before it is called, so a repeated result returns false and a
		// new purchase started from the callback keeps its own listener.
		purchaseListener = null;
		listener.onPurchaseFinished(new BillingResult(code, code == 0 ? "Success" : "Problem purchasing item."), purchase);
		return true;
	}

	/**
	 * Reads the products the store says are owned (and not yet consumed).
	 */
	public final BillingInventory queryInventory(final boolean querySkuDetails, final List moreSkus)
			throws BillingException {
		checkState();
		final BillingInventory inv = new BillingInventory();
		try {
			// The store returns owned, unconsumed in-app items; a null continuation token asks for
			// the first page.
			final Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
			final int code = owned.getInt("RESPONSE_CODE");
			if (code != 0) {
				throw new BillingException(code, "Error refreshing inventory (querying owned items).");
			}
			// Each purchase is keyed by its sku, so a later entry with the same sku replaces an
			// earlier one.
			for (final String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
				final Purchase purchase = new Purchase("inapp", json);
				inv.purchaseMap.put(purchase.sku, purchase);
			}
		} catch (final RemoteException e) {
			// Remote and parse failures become BillingException with -1001 and -1002, the helper's
			// own codes.
			throw new BillingException(-1001, "Remote exception while refreshing inventory.");
		} catch (final JSONException e) {
			throw new BillingException(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		return inv;
	}

	/**
	 * Runs InventoryRefresher on its own thread; the listener is called on this thread.
	 */
	public final void queryInventoryAsync(final InventoryListener listener) {
		checkState();
		startAsync("refresh inventory");
		// The Handler binds to the calling thread's Looper, so that thread must have one; results
		// are posted back to it.
		new Thread(new InventoryRefresher(this, listener, new Handler())).start();
	}

	/**
	 * Runs ConsumeTask on its own thread; the listener is called on this thread.
	 */
	public final void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
		checkState();
		startAsync("consume");
		// The single purchase is wrapped in a list for ConsumeTask.
		final List purchases = new ArrayList();
		purchases.add(purchase);
		new Thread(new ConsumeTask(this, purchases, listener, new Handler())).start();
	}

	final void consume(final Purchase purchase) throws BillingException {
		try {
			// consume blocks on the service call, so it runs on ConsumeTask's thread, not the main
			// thread.
			final int code = service.consumePurchase(3, context.getPackageName(), purchase.token);
			if (code != 0) {
				throw new BillingException(code, "Error consuming sku " + purchase.sku);
			}
		} catch (final RemoteException e) {
			throw new BillingException(-1001, "Remote exception while consuming sku " + purchase.sku);
		}
	}

	/**
	 * Codes 0 to 8 are the store's; -1001 to -1004 are this helper's.
	 */
	public static String getResponseDesc(final int code) {
		final String[] store = "OK/User Canceled/Unknown/Billing Unavailable/Item unavailable/Developer Error/Error/Item Already Owned/Item not owned"
				.split("/");
		final String[] helper = "Remote exception/Bad response received/Send intent failed/User cancelled".split("/");
		if (code >= 0 && code < store.length) {
			// A store code indexes the first table directly, e.g. 7 gives "7:Item Already Owned".
			return code + ":" + store[code];
		}
		if (code <= -1001 && code > -1001 - helper.length) {
			// Helper codes count down from -1001, e.g. -1004 gives index 3, so "-1004:User
			// cancelled"; anything outside both ranges is Unknown.
			return code + ":" + helper[-1001 - code];
		}
		return code + ":Unknown";
	}
}
