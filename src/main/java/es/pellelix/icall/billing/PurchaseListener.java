/*
 * Callback interface that receives the outcome and the resulting Purchase when a purchase flow
 * finishes.
 */
package es.pellelix.icall.billing;

public interface PurchaseListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
