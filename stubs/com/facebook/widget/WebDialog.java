/*
 * Stand-in for the Facebook SDK's web dialog, feed form only: show() posts the feed on the main
 * looper and completes with a "post_id" for the session's signed-in user, otherwise with a
 * FacebookException.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private OnCompleteListener listener;

    private WebDialog(Session session) {
        this.session = session;
    }

    public void show() {
        // No window appears here, whereas the SDK shows a web page that the user must confirm or
        // cancel.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session != null && session.isOpened()) {
                Bundle values = new Bundle();
                values.putString("post_id", System.currentTimeMillis() + "");
                listener.onComplete(values, null);
            } else {
                listener.onComplete(new Bundle(), new FacebookException("not signed in"));
            }
        });
    }

    public static class FeedDialogBuilder {
        private final WebDialog dialog;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            // Context and parameters are ignored here, whereas the SDK's dialog builds its page
            // from them.
            dialog = new WebDialog(session);
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            dialog.listener = listener;
            return this;
        }

        public WebDialog build() {
            return dialog;
        }
    }
}
