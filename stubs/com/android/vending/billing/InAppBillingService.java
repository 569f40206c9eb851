// The store's billing service: a billing service, plain stand-in for the store app's in-app billing
// service. It answers unpaid: a purchase ends cancelled unless a test's own call
// (setNextPurchasePaid) pays the next one; only a paid product is owned and can be consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {
	final Context context;
	/** sku -> purchase data of the owned products; purchase token -> sku */
	final Map<String, String> owned = new HashMap<String, String>(), tokens = new HashMap<String, String>();
	boolean nextPaid;
	int orders;

	public InAppBillingService(Context context) {
		this.context = context;
	}

	/** Test call: the user pays the next purchase. */
	public synchronized void setNextPurchasePaid() {
		nextPaid = true;
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	/** The buy intent opens the store's purchase screen; see purchase for its answer. */
	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 0);
		if (!owned.containsKey(sku)) {
			Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
					.putExtra("packageName", packageName).putExtra("sku", sku).putExtra("payload", payload);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++orders, buy, PendingIntent.FLAG_IMMUTABLE));
		}
		return bundle;
	}

	/**
	 * The purchase screen started with the buy intent closes: returns the data it hands back to the
	 * app with RESULT_OK (response 1, cancelled, unless the test set this purchase paid).
	 */
	public synchronized Intent purchase(Intent buy) {
		Intent data = new Intent().putExtra("RESPONSE_CODE", nextPaid ? 0 : 1);
		if (nextPaid) {
			nextPaid = false;
			String sku = buy.getStringExtra("sku"), token = "token." + orders + "." + sku;
			Map<String, Object> purchase = new HashMap<String, Object>();
			purchase.put("orderId", "order." + orders);
			purchase.put("packageName", buy.getStringExtra("packageName"));
			purchase.put("productId", sku);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", buy.getStringExtra("payload"));
			purchase.put("purchaseToken", token);
			owned.put(sku, new JSONObject(purchase).toString());
			tokens.put(token, sku);
			// The store also hands back an INAPP_DATA_SIGNATURE for the purchase data; this stub
			// sends none.
			data.putExtra("INAPP_PURCHASE_DATA", owned.get(sku));
		}
		return data;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		// The store also returns INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST; this stub
		// returns only the data list and ignores type and continuation token.
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		return bundle;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		String sku = tokens.remove(purchaseToken);
		if (sku == null) {
			return 8;
		}
		owned.remove(sku);
		return 0;
	}
}
