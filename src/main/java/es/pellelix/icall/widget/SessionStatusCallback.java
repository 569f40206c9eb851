/*
 * Passes every Facebook session status change on to FacebookLikeFragment.onSessionStateChanged and
 * drops the exception argument.
 */
package es.pellelix.icall.widget;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
	
	
	final FacebookLikeFragment fragment;

	SessionStatusCallback(FacebookLikeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		fragment.onSessionStateChanged(session, state);  
	}
}
