/*
 * Exception for a failed billing call, carrying the response code and message.
 */
package es.pellelix.icall.billing;

/**
 * A failed billing operation; result holds its response code and message.
 */
public final class BillingException extends Exception {
	final BillingResult result;

	BillingException(final int response, final String message) {
		super(message);
		// The same code and message are kept as a BillingResult for listeners.
		result = new BillingResult(response, message);
	}
}
