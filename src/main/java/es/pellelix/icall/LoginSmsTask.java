/*
 * Processes received SMS messages off the UI thread during login. A progress dialog is shown from
 * onPreExecute until onPostExecute. A message from either of two fixed sender names has its body
 * trimmed and its digits stored as the SMS code in Preferences. Each such message then starts an
 * AccountValidationTask to finish the registration, and messages from other senders are ignored.
 */
package es.pellelix.icall;

import android.os.AsyncTask;
import android.os.Build;
import android.telephony.SmsMessage;

final class LoginSmsTask extends AsyncTask {

	final LoginActivity activity;
	
	LoginSmsTask(LoginActivity activity) {
		this.activity = activity;
	}

	private Boolean processMessages(SmsMessage... messages) {
		
        int numMessages = messages.length;
                		
    	for(int i = 0; i < numMessages; i++) {
    		
    		SmsMessage smsInMessage = messages[i];
    		String smsOrigin   = smsInMessage.getOriginatingAddress();
    			
    		// compareTo is case-sensitive, so only exact sender names match.
    		if (smsOrigin.compareTo("BIZPHONE") == 0 || smsOrigin.compareTo("ICALL") == 0) {
    			
    			String smsCode = smsInMessage.getMessageBody().trim();	    				
    			Preferences.setSmsCode(DigitsExtractor.extractDigits(smsCode));
    			
    			// End the registration process
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    				new AccountValidationTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);					
    			} else {
    				new AccountValidationTask(activity).execute(new String[0]);
    			}
    			
    		}
    		
    		try {
    			// The 100 ms wait follows every message, matched or not; an interrupt only cuts
    			// that wait short.
    			Thread.sleep(100L);
    		} catch (InterruptedException e) {
    			
    		}
    	}
    		        
        return true;
    }

    protected final Object doInBackground(Object[] params) {
        // The caller must pass an SmsMessage[] array, or this cast throws.
        return processMessages((SmsMessage[])params);
    }

    protected final void onPostExecute(Object result) {
    	AppUtils.dismissProgress();
    }

    protected final void onPreExecute() {
    	super.onPreExecute();    
    	AppUtils.showProgress(activity.getString(R.string.message3_info_login), activity);
    }
}
