/*
 * Consumes each purchase in turn on the running thread through the helper, recording either a
 * success result or the exception's result for each, so one failure never stops the rest. It then
 * ends the helper's async operation and, unless the helper is disposed or no listener was given,
 * posts the results to the handler.
 */
package es.pellelix.icall.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes the purchases on the calling thread, then posts the results to the given handler.
 */
final class ConsumeTask implements Runnable {
	final BillingHelper helper;
	final List purchases;
	final ConsumeListener listener;
	final Handler handler;

	ConsumeTask(final BillingHelper helper, final List purchases, final ConsumeListener listener,
			final Handler handler) {
		this.helper = helper;
		this.purchases = purchases;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		final List results = new ArrayList();
		for (final Object purchase : purchases) {
			try {
				helper.consume((Purchase) purchase);
				results.add(new BillingResult(0, "Successful consume of sku " + ((Purchase) purchase).sku));
			} catch (BillingException ex) {
				results.add(ex.result);
			}
		}
		helper.endAsync();
		if (!helper.disposed && listener != null) {
			handler.post(new ConsumeResultRunnable(this, results));
		}
	}
}
