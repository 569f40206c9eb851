/*
 * Stand-in for the Facebook SDK's session (a sign-in service). It signs in nobody: only a test's
 * own signIn(user) names the account that the next open() (a LoginButton click) signs in; without
 * one the session closes. State changes reach the status callback on the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session active;
    private static GraphUser account;
    GraphUser user;
    StatusCallback callback;
    private SessionState state = SessionState.CREATED;

    /**
     * The context is ignored here, whereas the SDK's session reads the application id from it.
     */
    public Session(Context context) {
    }

    /** Test-side: the account the sign-in service accepts from now on (null: none). */
    public static void signIn(GraphUser user) {
        account = user;
    }

    public static Session getActiveSession() {
        return active;
    }

    /**
     * The SDK also broadcasts that the active session changed; this stub only stores it.
     */
    public static void setActiveSession(Session session) {
        active = session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    /** Signs in the account a test supplied, or closes the session when there is none. */
    public void open() {
        user = account;
        setState(user != null ? SessionState.OPENED : SessionState.CLOSED);
    }

    public void closeAndClearTokenInformation() {
        user = null;
        setState(SessionState.CLOSED);
    }

    /** No sign-in activity is ever started here, so there is no result to take. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private void setState(final SessionState newState) {
        state = newState;
        final StatusCallback target = callback;
        if (target != null)
            new Handler(Looper.getMainLooper()).post(() -> target.call(this, newState, null));
    }
}
