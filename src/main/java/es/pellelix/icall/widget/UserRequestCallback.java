/*
 * Completion callback for the Graph me request: if the session it was made for is still active, it
 * stores the returned user in the fragment, marks Facebook as linked in Preferences and refreshes
 * the UI.
 */
package es.pellelix.icall.widget;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import es.pellelix.icall.Preferences;

final class UserRequestCallback implements Request.GraphUserCallback {
	final FacebookLikeFragment fragment;
	final Session session;

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Identity comparison drops replies for a session that has since been replaced.
		if(session == Session.getActiveSession()) {
			// A null user keeps the earlier one, but updateUi still runs.
			if (user != null) {			
				fragment.user = user;
				Preferences.setFacebook(true);

			}
			fragment.updateUi();
		}
	}
	
	UserRequestCallback(FacebookLikeFragment fragment, Session session) {
		super();
		this.fragment = fragment;
		this.session = session;
	}
}
