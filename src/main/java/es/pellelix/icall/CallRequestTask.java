package es.pellelix.icall;

import android.os.AsyncTask;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of a call. It asks the backend for the balance for the dialed number, and CallTask
 * runs only if the call is allowed.
 */
final class CallRequestTask extends AsyncTask {

	final MainActivity activity;
	
	/**
	 * Task to validate user credit and make a call
	 */
	CallRequestTask(MainActivity activity) {
		this.activity = activity;
	}
	
    protected final Object doInBackground(Object[] params) {
    	//Send a request to Backend Server and wait for the response
    	activity.callResponse = BackendClient.getCallBalance(activity.dialedNumber);
    	return null;
    }

    protected final void onPostExecute(Object result) {
    	
    	try {
			JSONObject jsonObject = new JSONObject(activity.callResponse);
			// Any "call" value that does not contain "KO" allows the call. The progress dialog
			// then stays open for CallTask.
			String callAllow = jsonObject.getString("call");
			
			// If we have credit then get the call result
			if (!callAllow.contains("KO")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb
					new CallTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);					
				} else {
					// pre-honeycomb
					new CallTask(activity).execute(new String[0]);
				}
			} else { // No money to make a call
				AppUtils.dismissProgress();
				AppUtils.showMessageDialog(activity.getString(R.string.account_money_error1), activity);
			}
		} catch (JSONException e) {
			// Problem with call request as wrong response from server
			AppUtils.dismissProgress();
			AppUtils.showMessageDialog(activity.getString(R.string.generic_error_message), activity);
		}
    }
}
