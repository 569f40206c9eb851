/*
 * Pairs a billing response code with a readable message. Code 0 counts as success and every other
 * code counts as failure.
 */
package es.pellelix.icall.billing;

public final class BillingResult {
	int responseCode;
	String message;

	public BillingResult(final int responseCode, final String message) {
		this.responseCode = responseCode;
		// A null or blank message falls back to the helper's description of the code alone. Any
		// other message gets that description appended in parentheses, so both texts appear.
		if ((message == null) || (message.trim().length() == 0)) {
			this.message = BillingHelper.getResponseDesc(responseCode);
		} else {
			this.message = message + " (response: " + BillingHelper.getResponseDesc(responseCode) + ")";
		}
	}

	public final boolean isSuccess() {
		return responseCode == 0;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public final String toString() {
		return "IabResult: " + message;
	}
}
