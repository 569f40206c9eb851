/*
 * Callback interface that receives the BillingResult once billing setup has finished.
 */
package es.pellelix.icall.billing;

public interface BillingSetupListener {
	public abstract void onSetupFinished(BillingResult result);
}
