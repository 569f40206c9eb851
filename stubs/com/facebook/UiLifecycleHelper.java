/*
 * Stand-in for the Facebook SDK's UI lifecycle helper: it makes sure there is an active session
 * (a new one when none is active or it is closed) and hooks the status callback to it until
 * onDestroy. The other lifecycle calls have nothing to do here.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;
    private final Session session;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
        if (Session.getActiveSession() == null || Session.getActiveSession().isClosed())
            Session.setActiveSession(new Session(activity));
        session = Session.getActiveSession();
        session.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * This is empty here, whereas the SDK's helper hooks the callback to the active session on
     * resume and unhooks it on pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (session.callback == callback)
            session.callback = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** No dialog call is ever pending here, so the callback is never called. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
    }
}
