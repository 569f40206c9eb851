/*
 * Receives the outcome of a pending Facebook dialog call from the lifecycle helper; an error is
 * only logged, while success starts the like-status check in FacebookLikeFragment.
 */
package es.pellelix.icall.widget;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

final class PendingCallCallback implements FacebookDialog.Callback {
	
	
	final FacebookLikeFragment fragment;

	PendingCallCallback(FacebookLikeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Log.e("Activity", String.format("Error: %s", error.toString()));
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		Log.i("Activity", "Success!");
		fragment.loadLikeStatus();
	}
}
