/*
 * Stand-in for the Facebook SDK's graph request: the "me" request answers the session's signed-in
 * user (null when the session is not open), posted on the main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        // This answers from the session without any network call, whereas the SDK queries the
        // Graph API.
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onCompleted(session.isOpened() ? session.user : null, new Response()));
    }
}
