/* Stand-in for the Facebook SDK's native dialog: only its result callback and pending-call types. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
    }
}
