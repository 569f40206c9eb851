/*
 * Keeps SKU details and purchases in two HashMaps keyed by SKU string and answers lookups by SKU
 * or by item type. The constructor and both maps are package-private, so only code in this package
 * creates and fills an inventory.
 */
package es.pellelix.icall.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BillingInventory {
	Map skuDetailsMap;
	Map purchaseMap;

	BillingInventory() {
		skuDetailsMap = new HashMap();
		purchaseMap = new HashMap();
	}

	/**
	 * Returns null when no purchase is stored under the given SKU.
	 */
	public final Purchase getPurchase(final String sku) {
		return (Purchase) purchaseMap.get(sku);
	}

	/**
	 * Reads only the purchase map, not the details map, and collects the SKU of each purchase
	 * whose itemType equals the argument. The order follows HashMap iteration, and an unmatched
	 * type gives an empty list.
	 */
	final List getSkusByType(final String itemType) {
		final List result = new ArrayList();
		final Iterator iter = purchaseMap.values().iterator();

		while (iter.hasNext()) {
			final Purchase purchase = (Purchase) iter.next();
			if (purchase.itemType.equals(itemType)) {
				result.add(purchase.sku);
			}
		}

		return result;
	}
}
