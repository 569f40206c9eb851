/*
 * Callback interface that is given the BillingResult when a consume operation finishes.
 */
package es.pellelix.icall.billing;

public interface ConsumeListener {
	void onConsumeFinished(BillingResult result);
}
