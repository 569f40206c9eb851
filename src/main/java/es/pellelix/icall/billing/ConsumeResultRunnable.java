/*
 * Runnable that hands the first result of a consume task to that task's listener when run.
 */
package es.pellelix.icall.billing;

import java.util.List;

final class ConsumeResultRunnable implements Runnable {
	final ConsumeTask task;
	final List results;

	ConsumeResultRunnable(final ConsumeTask task, final List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public final void run() {
		// value unused
		task.purchases.get(0);
		// The results list must hold at least one entry, and that entry must be a BillingResult,
		// or get or the cast throws. The task's listener must be non-null.
		task.listener.onConsumeFinished((BillingResult) results.get(0));
	}

}
