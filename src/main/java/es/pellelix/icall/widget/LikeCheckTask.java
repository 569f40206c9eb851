/*
 * Asks the backend to link the logged-in Facebook user and turns its JSON reply into feedback in
 * the UI. doInBackground stores the raw reply in the fragment's validationResponse. onPostExecute
 * then runs on the main thread, dismisses the progress dialog and reads the "validado" field; an
 * "OK" or "used" reply records the like in Preferences and refreshes the fragment.
 */
package es.pellelix.icall.widget;

import android.os.AsyncTask;
import android.text.Html;

import es.pellelix.icall.AccountFragment;
import es.pellelix.icall.AppUtils;
import es.pellelix.icall.BackendClient;
import es.pellelix.icall.CallStore;
import es.pellelix.icall.Preferences;
import es.pellelix.icall.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeCheckTask extends AsyncTask<String, String, Object> {

	
	final FacebookLikeFragment fragment;

	LikeCheckTask(FacebookLikeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(String... params) {
		// Reads fragment.user, so UserRequestCallback must already have stored a user.
		fragment.validationResponse = BackendClient.linkFacebook(fragment.user.getId());
		return null;
	}

	@Override
	protected void onPostExecute(Object b) {
		AppUtils.dismissProgress();
		try {
			JSONObject jObject = new JSONObject(fragment.validationResponse);
			String response = jObject.getString("validado");
			// Matching uses contains and tests "OK" before "KO"; a reply that matches none of the
			// three shows nothing.
			if(response.contains("OK")) {
				AppUtils.showMessageDialog(Html.fromHtml(
						fragment.getString(R.string.facebook_like_message1)).toString(), fragment.getActivity());
				Preferences.setFacebookLike(true);
				fragment.updateUi();
				// When the counter is 1 the host activity must be an AccountFragment, or this cast
				// fails.
				if(CallStore.counter == 1)
					((AccountFragment)fragment.getActivity()).refreshAccount();
			}
			else if(response.contains("KO")) {
				AppUtils.showMessageDialog(fragment.getString(R.string.user_has_liked), fragment.getActivity());
			}
			else if(response.contains("used")) {
				AppUtils.showMessageDialog(fragment.getString(R.string.user_has_liked), fragment.getActivity());
				Preferences.setFacebookLike(true);
				fragment.updateUi();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			AppUtils.showMessageDialog(fragment.getString(R.string.generic_error_message), fragment.getActivity());
		}
	}
}
