/*
 * Parses one purchase's JSON and keeps the item type alongside it. The product id and purchase
 * token are required, so a missing one throws JSONException; the order id and developer payload
 * may be absent without failing.
 */
package es.pellelix.icall.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's billing service reports it (its purchase data JSON).
 */
public final class Purchase {
	public final String itemType;
	public final String sku;
	public final String orderId;
	public final String token;
	public final String payload;

	Purchase(final String itemType, final String json) throws JSONException {
		this.itemType = itemType;
		final JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		orderId = o.optString("orderId");
		token = o.getString("purchaseToken");
		payload = o.optString("developerPayload");
	}
}
