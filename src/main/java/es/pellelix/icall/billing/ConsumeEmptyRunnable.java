/*
 * Runnable that stores a consume task and a results list, but its run body is empty, so running it
 * has no effect.
 */
package es.pellelix.icall.billing;

import java.util.List;

final class ConsumeEmptyRunnable implements Runnable {
	final ConsumeTask task;
	final List results;

	ConsumeEmptyRunnable(final ConsumeTask task, final List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public final void run() {

	}

}
