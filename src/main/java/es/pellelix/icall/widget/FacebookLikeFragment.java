/*
 * Shows the Facebook login state inside the like dialog and drives the check of whether the user
 * has liked the page. onCreateView stores a UiLifecycleHelper in CallStore.sessionHelper with a
 * SessionStatusCallback, so session changes reach onSessionStateChanged. An opened session fires
 * an asynchronous me request whose UserRequestCallback stores the user and calls updateUi; a
 * closed session clears the user. The check button opens a feed dialog, and a completed post or
 * pending call runs LikeCheckTask through loadLikeStatus, which reads user and writes
 * validationResponse.
 */
package es.pellelix.icall.widget;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LikeView;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ProfilePictureView;

import es.pellelix.icall.CallStore;
import es.pellelix.icall.DatabaseHelper;
import es.pellelix.icall.Preferences;
import es.pellelix.icall.R;

public final class FacebookLikeFragment extends Fragment {

	// Facebook 
	String validationResponse;
	/**
	 * Set by UserRequestCallback and cleared when the session closes; updateUi picks its layout
	 * from it and LikeCheckTask sends its id.
	 */
	GraphUser user;
	DatabaseHelper databaseHelper;

	View view;
	Button checkLikeButton;
	LoginButton loginButton;

	/**
	 * Built in the field initializer so that it already exists when onCreateView hands it to the
	 * lifecycle helper.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback(this);

	public FacebookLikeFragment() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on in this order: to LikeView first, then to the lifecycle helper
		// with a PendingCallCallback that reloads the like status, then to the active session to
		// complete a login.
		LikeView.handleOnActivityResult(getActivity(), requestCode, resultCode, data);			
		CallStore.sessionHelper.onActivityResult(requestCode, resultCode, data, new PendingCallCallback(this));
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.custom_facebook_alert_dialog, container, false);
		databaseHelper = new DatabaseHelper(getActivity().getBaseContext());
		// Any earlier helper is replaced, and the dialog fragment forwards its own lifecycle calls
		// through this same static field, so both fragments drive this one instance.
		CallStore.sessionHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		CallStore.sessionHelper.onCreate(savedInstanceState);
		loginButton = (LoginButton) view.findViewById(R.id.login_button);
		// Binding the button to this fragment sends the login activity result to this fragment's
		// onActivityResult instead of the activity's.
		loginButton.setFragment(this);	
		checkLikeButton = (Button) view.findViewById(R.id.bCheckLike);
		// Stays hidden until updateUi finds a logged-in user who has not yet liked.
		checkLikeButton.setVisibility(View.GONE);
		checkLikeButton.setOnClickListener(new ShareClickListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onDestroy();
	}

	@Override
	public void onDetach() {		
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Session session = Session.getActiveSession();
		// Only open or closed sessions are replayed, to catch up on changes missed while paused; a
		// session still opening is left to the status callback.
		if (session != null &&
				(session.isOpened() || session.isClosed()) ) {
			onSessionStateChanged(session, session.getState());
		}
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onStop();
	}

	void onSessionStateChanged(Session session, SessionState state) {
		if (state.isOpened()) {
			// If the session state is open:
			try {
				// Make a user request
				synchronized (this) {
					// The callback keeps this session so it can ignore replies that arrive after
					// the active session has changed.
					Request.GraphUserCallback graphUserCallback = new UserRequestCallback(this, session);
					Request request = Request.newMeRequest(session, graphUserCallback);
					request.executeAsync();
				}
			}catch(NullPointerException e) {
				Log.e("FB Exception", e.toString());
			}
		}else if (state.isClosed()) {
			// If the session state is closed:      
			user = null;
			updateUi();
		}


	}

	/**
	 * From Honeycomb on, plain execute runs tasks one after another, so the thread pool executor
	 * lets this check run alongside other tasks; older versions use plain execute.
	 */
	public void loadLikeStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new LikeCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new LikeCheckTask(this).execute();
	}

	/**
	 * Chooses between three displays: a logged-in user who has not liked sees the check button and
	 * the first header, a logged-in user who has liked gets both buttons hidden and the liked
	 * message, and with no user the name and picture are cleared and the check button hidden.
	 */
	public void updateUi() {
		try {
			if (user != null) {
				((TextView) view.findViewById(R.id.facebookName)).setText(user.getName());
				((ProfilePictureView)view.findViewById(R.id.imageFacebook)).setProfileId(user.getId());
				// LikeCheckTask sets this flag on an "OK" or "used" reply.
				if(!Preferences.getFacebookLike()) {
					checkLikeButton.setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.tHeaderFacebookLogin0)).setText(
							Html.fromHtml(getActivity().getString(R.string.facebook_header1)));
				}
				else {
					checkLikeButton.setVisibility(View.GONE);
					loginButton.setVisibility(View.GONE);
					((TextView)view.findViewById(R.id.tHeaderFacebookLogin0)).setText(
							Html.fromHtml(getActivity().getString(R.string.facebook_like_message1)));
				}
			}
			else {
				((TextView) view.findViewById(R.id.facebookName)).setText("");
				((ProfilePictureView)view.findViewById(R.id.imageFacebook)).setProfileId("");
				checkLikeButton.setVisibility(View.GONE);
			}
		}
		catch(NullPointerException e) {
			Log.e("","Exception FB");
		}
	}
}
