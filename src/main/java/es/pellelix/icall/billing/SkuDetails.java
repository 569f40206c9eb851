/*
 * Parses a SKU details JSON string into separate fields and keeps the raw text, which toString
 * prints.
 */
package es.pellelix.icall.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
	String description;
	String itemType;
	String json;
	String price;
	String productId;
	String title;
	String type;

	/**
	 * itemType comes from the caller and is stored apart from the "type" value parsed from the
	 * JSON.
	 */
	public SkuDetails(final String itemType, final String jsonSkuDetails) throws JSONException {
		this.itemType = itemType;
		json = jsonSkuDetails;
		// Malformed JSON makes the JSONObject constructor throw JSONException out of this
		// constructor. Missing keys do not throw; optString gives empty strings for them.
		final JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	@Override
	public final String toString() {
		return "SkuDetails:" + json;
	}
}
