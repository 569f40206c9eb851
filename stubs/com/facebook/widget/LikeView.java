/* Stand-in for the Facebook SDK's like view; it never starts an activity, so it takes no results. */
package com.facebook.widget;

import android.content.Context;
import android.content.Intent;

public class LikeView {
    public static void handleOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
