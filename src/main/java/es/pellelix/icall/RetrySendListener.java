/*
 * Positive button of the validation error dialog. It starts a new RegisterTask for the same
 * LoginActivity, on the thread pool executor from Honeycomb on, so that registration is requested
 * again.
 */
package es.pellelix.icall;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

final class RetrySendListener implements android.content.DialogInterface.OnClickListener {

	final AccountValidationTask task;
	
	RetrySendListener(AccountValidationTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new RegisterTask(task.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);					
		} else {
			new RegisterTask(task.activity).execute(new String[0]);
		}			
	}		
}
