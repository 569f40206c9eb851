/*
 * Places the call through the backend off the UI thread and then logs it in the call history.
 * fetchCallResult stores the reply in activity.callResponse. When the reply has no "Error:"
 * marker, onPostExecute searches the CallStore contacts for the number in the phone field. A
 * matching contact is logged with its details; otherwise the bare number is logged with id -1. An
 * "Error:" reply shows a message chosen by its status code, but only while the activity is active.
 */
package es.pellelix.icall;

import android.os.AsyncTask;
import android.text.format.Time;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

final class CallTask extends AsyncTask {

	final MainActivity activity;
	
	/**
	 * Task to make a call
	 */
	CallTask(MainActivity activity) {
		this.activity = activity;
	}
	
    /**
     * Both exceptions are only logged, and callResponse then keeps its earlier value, which
     * onPostExecute still reads.
     */
    private Double fetchCallResult() {
    	try {
			activity.callResponse = BackendClient.makeCall(activity.dialedNumber);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

    	return null;
    }

    protected final Object doInBackground(Object[] params) {
    	return fetchCallResult();
    }

    protected final void onPostExecute(Object result) {
    	
    	// The progress dialog is dismissed on both outcomes, before the reply is examined.
    	AppUtils.dismissProgress();
    	    	    	
        // First validate if the Back-end server is available 
        // and report an error dialog on error response
        if (!activity.callResponse.contains("Error:")) {
        	        	      	
        	// Search in call list if it's a known number from our Contacts
        	String currentNumber = activity.phoneField.getText().toString();
        	Boolean stopSearch = false;
        	        	
        	        	
        	// The outer loop walks the contacts and the inner loop walks each contact's numbers.
        	// stopSearch carries the inner break out to the outer loop, so only the first match is
        	// logged.
        	for(int i = 0; i < CallStore.getContacts().size(); i++) {
        		String name = ((Category) CallStore.getContacts().get(i)).name;
        		int id 		= ((Category) CallStore.getContacts().get(i)).id;
        		String company = ((Category) CallStore.getContacts().get(i)).company;
        			
        		for(int j = 0; j < ((Category) CallStore.getContacts().get(i)).numbers.size(); j++) {	    						    			
    				String phoneType = ((StringPair) ((Category) CallStore.getContacts().get(i)).numbers.get(j)).second;
    				String phoneNumber = ((StringPair) ((Category) CallStore.getContacts().get(i)).numbers.get(j)).first;
    				// Spaces are removed only from the stored number, and then the two numbers are
    				// compared exactly. For example, "600 12 34 56" matches a typed "600123456".
    				if(currentNumber.compareTo(phoneNumber.replace(" ", "")) == 0) {
    					    					
    					// Log call to Call Historic
    					Time currentTime = new Time();
    					currentTime.setToNow();
    					
    			        // The pattern pads each value to at least two digits: a monthDay of 5
    			        // prints as "05", and a four-digit year keeps all its digits.
    			        DecimalFormat df = new DecimalFormat("#00.###");
    			        
    			        // Time.month counts from 0, so 1 is added and January prints as "01".
    			        String dateCall = df.format(currentTime.monthDay)+"/"+df.format(currentTime.month+1)+"/"+df.format(currentTime.year);		        
    			        String timeCall = df.format(currentTime.hour)+":"+df.format(currentTime.minute)+":"+df.format(currentTime.second);
    			        
    			        // A matched contact is logged with its name, company, phone type and id.
    			        activity.historyStore.insertHistoric(name, company, phoneType, activity.getString(R.string.outgoing), phoneNumber, id, -1, dateCall, timeCall);
    			        
        				stopSearch = true;
        				break;
    				}	    				
        		}
        				
        		if(stopSearch) {
    				break;
    			}	    			
        	} 	        	
        	
        	if(!stopSearch) {
        		// Log call to Call Historic as a non-contact
        		Time currentTime = new Time();
        		currentTime.setToNow();
        		
    	        DecimalFormat df = new DecimalFormat("#00.###");
    	        
    	        String dateCall = df.format(currentTime.monthDay)+"/"+df.format(currentTime.month+1)+"/"+df.format(currentTime.year);		        
    	        String timeCall = df.format(currentTime.hour)+":"+df.format(currentTime.minute)+":"+df.format(currentTime.second);
    	        
    	        // For a number that matches no contact, the number itself is used as the name and
    	        // the id is -1.
    	        activity.historyStore.insertHistoric(currentNumber, "", "", activity.getString(R.string.outgoing), currentNumber, -1, -1, dateCall, timeCall);	        	
        	}
        	        	
        	return;
    		        
        } else {
        	        	
        	// Error dialogs appear only while the activity is active.
        	if (activity.active) {
        		
        		// The first six characters, "Error:", are skipped, so "Error:503" yields 503.
        		int statusCode = Integer.parseInt(activity.callResponse.substring(6));
	        	
	        	switch (statusCode) 
				{
					case 408:
						AppUtils.showMessageDialog(activity.getString(R.string.error_request_timeout), activity);
					break;
								
					case 503:
						AppUtils.showMessageDialog(activity.getString(R.string.error_server_unavaliable), activity);
					break;
				
					default:
						AppUtils.showMessageDialog(activity.getString(R.string.error2_info_call), activity);
					break;
				}
        	}

        }
    }
}
