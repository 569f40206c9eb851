/*
 * Handles the call button on MainActivity. When a network is available and the typed number is 3
 * to 15 characters long, it shows progress and starts CallRequestTask. Each failed check shows its
 * own message dialog instead.
 */
package es.pellelix.icall;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

final class CallClickListener implements View.OnClickListener {
	
	
	final MainActivity activity;

	CallClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
					
		// Check if device has Internet connection
		if(BackendClient.isNetworkAvailable(activity.getApplicationContext())) {
			
			// The number is kept on the activity because CallRequestTask and CallTask both read
			// dialedNumber from there.
			activity.dialedNumber = activity.phoneField.getText().toString();
			
			// Check length of phone number
			if (activity.dialedNumber.length() >= 3 && activity.dialedNumber.length() <= 15) {
				
				// From Honeycomb on, plain execute() runs tasks one at a time, so the task is sent
				// to the thread pool instead.
				AppUtils.showProgress(activity.getString(R.string.message1_info_call), activity);
				
				// Detect Platform Level for Background Tasks
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb
					new CallRequestTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);					
				} else {
					// pre-honeycomb
					new CallRequestTask(activity).execute(new String[0]);
				}
				
			} else {
				AppUtils.showMessageDialog(activity.getString(R.string.error1_info_call), activity);					
			}			
		} else {				
			AppUtils.showMessageDialog(activity.getString(R.string.error1_no_network), activity);					
		}
	}
}
