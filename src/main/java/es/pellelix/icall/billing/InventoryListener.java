/*
 * Callback interface that receives the query result and the inventory, which may be null, once an
 * inventory query ends.
 */
package es.pellelix.icall.billing;

public interface InventoryListener {
	void onQueryInventoryFinished(BillingResult result, BillingInventory inv);
}
