/*
 * Runs the account validation request off the UI thread and shows the result on LoginActivity.
 * doInBackground stores the backend reply in the shared field activity.response. onPostExecute
 * parses that field as JSON and reads its "validated" key. A validated account is saved in
 * Preferences, and a non-cancelable dialog leads on to MainActivity through
 * ValidatedDialogListener. Any other outcome shows an error dialog whose Send again button starts
 * RegisterTask through RetrySendListener.
 */
package es.pellelix.icall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import es.pellelix.icall.widget.CustomDialogBuilder;

final class AccountValidationTask extends AsyncTask {

	final LoginActivity activity;
	
	/**
	 * Account validation task
	 */
	AccountValidationTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Both exceptions are only logged, so activity.response keeps whatever it held before. The
	 * return value is always null and onPostExecute does not use it.
	 */
	private Double validateAccount() {
		try {
			activity.response = BackendClient.validate();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {			
			e.printStackTrace();
		}
		
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return validateAccount();
	}

	protected final void onPostExecute(Object result) {
		
		super.onPostExecute(result);
		
		// Nothing is shown or parsed unless the activity is still active when the task ends.
		boolean activityActive = activity.active;
		
		try {
			if (activityActive) {
				
				// Text that is not JSON, or that has no "validated" key, throws JSONException, and
				// the catch below then shows the generic error.
				JSONObject jsonObject = new JSONObject(activity.response);
		        String accountStatus = jsonObject.getString("validated");
		        
				// A JSON null is read as the text "null". So {"validated":"1"} takes this branch
				// and {"validated":null} takes the error branch.
				if (!accountStatus.contains("null")) { // Activity is active and account validated

					AppUtils.dismissProgress();
					
					CustomDialogBuilder customDialog = new CustomDialogBuilder(activity);
					customDialog.setTitleText(" ");
					customDialog.setMessageText(Html.fromHtml(activity.getString(R.string.account_dialog1)));
					
					// The validated state is saved before the user presses Enter.
					Preferences.setValidate(true);
					
					customDialog.setPositiveButton(activity.getString(R.string.enter), new ValidatedDialogListener(this));
					
					AlertDialog alert = customDialog.create();
					alert.show();
					// With cancel turned off, Back cannot close the dialog; only Enter leaves it.
					alert.setCancelable(false);
					// AlertDialog.getButton returns a button only after the dialog has been shown,
					// so styling has to follow show().
					Button posButton = alert.getButton(Dialog.BUTTON_POSITIVE);
					
					posButton.setBackgroundResource(R.drawable.button_background);
					posButton.setTextSize(18.0F);
					posButton.setTextColor(Color.WHITE);

				} else { // Error al validar el pin

					AppUtils.dismissProgress();
					
					final CustomDialogBuilder customDialog = new CustomDialogBuilder(activity);
					customDialog.setTitleText(" ");
					
					// Only an "Error:" reply carries a status code, after its six characters. A
					// refused code (validated is null) takes the default message.
					int statusCode = activity.response.startsWith("Error:") ? Integer.parseInt(activity.response.substring(6)) : 0;
					
					// A 408 reply puts the timeout text in its own message dialog, so errorText
					// stays empty in that case. A 503 reply and every other code fill in the text
					// for this dialog.
					String errorText = "";
					
					switch (statusCode) 
					{
						case 408:
							AppUtils.showMessageDialog(activity.getString(R.string.error_request_timeout), activity);
						break;
									
						case 503:
							errorText = activity.getString(R.string.error_server_unavaliable);
						break;
					
						default:
							errorText = activity.getString(R.string.error2_info_login);
						break;
					}
					
					customDialog.setMessageText("\n"+errorText+"\n");
					
					// A null listener makes Try again simply close the dialog.
					customDialog.setNegativeButton(activity.getString(R.string.try_again), null);				
			        
			        customDialog.setPositiveButton(activity.getString(R.string.send_again), new RetrySendListener(this));
					
			        final AlertDialog alert = customDialog.create();
			        
			        alert.show();
			        
			        Button buttonPositive = alert.getButton(Dialog.BUTTON_POSITIVE);
			        Button buttonNegative = alert.getButton(Dialog.BUTTON_NEGATIVE);
			        			                
			        buttonPositive.setBackgroundResource(R.drawable.button_background);
			        buttonNegative.setBackgroundResource(R.drawable.button_background);
			        
			        buttonPositive.setTextSize(18);
			        buttonPositive.setTextColor(Color.WHITE);
			        
			        buttonNegative.setTextSize(18);
			        buttonNegative.setTextColor(Color.WHITE);				        			        
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.dismissProgress();
			AppUtils.showMessageDialog(activity.getString(R.string.generic_error_message), activity);
		}
	}

	protected final void onProgressUpdate(Object[] params) {
		
	}
}
