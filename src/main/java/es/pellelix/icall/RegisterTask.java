/*
 * Requests provisioning of the user from the backend in the background and stores the reply in
 * activity.response. If the activity is still active, the reply's "alta" value is the device key.
 * Unless it contains "KO", the phone input is cleared, the code step is shown with a progress
 * dialog, and the key and a validated-phone flag are saved. A "KO" reply shows the
 * server-unavailable message, and unparsable JSON or a missing key shows the generic error.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask extends AsyncTask {
    
	final LoginActivity activity;

	/**
	 * Task to register the user
	 */
	RegisterTask(LoginActivity activity) {
		this.activity = activity;
	}
	
    protected final Object doInBackground(Object[] params) {
    	//Send a request to Backend Server and wait for the response
    	activity.response = BackendClient.provision();
    	return null;
    }

    protected final void onPostExecute(Object result) {
    	
        boolean activityActive = activity.active;
        
        try {
        	if (activityActive) {
        		
        		JSONObject jsonObject = new JSONObject(activity.response);
				String deviceKey = jsonObject.getString("alta");
				
				if (!deviceKey.contains("KO")) { // Activity is active and valid number response
				
			        activity.phoneInput.setText("");				        			        
			        
			        activity.showCodeStep();
		            			        
			        AppUtils.showProgress(activity.getString(R.string.message2_info_login), activity);
			        
			        Preferences.setDeviceKey(deviceKey);
			        Preferences.setPhoneValidate(true);
				} else {
					// Show error message
					AppUtils.dismissProgress();
					AppUtils.showMessageDialog(activity.getString(R.string.error_server_unavaliable), activity);
				}
        	}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.dismissProgress();
			AppUtils.showMessageDialog(activity.getString(R.string.generic_error_message), activity);
		}
    }
}
