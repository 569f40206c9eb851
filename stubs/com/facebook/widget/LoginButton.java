/*
 * Stand-in for the Facebook SDK's login button: a click signs the active session out when it is
 * open, otherwise opens it (which signs in only the account a test supplied).
 */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The SDK's button first asks the user to confirm logging out; this one closes the
            // session at once.
            if (Session.getActiveSession().isOpened())
                Session.getActiveSession().closeAndClearTokenInformation();
            else
                Session.getActiveSession().open();
        });
    }

    /** Sign-in here starts no activity, so there is no result to route to the fragment. */
    public void setFragment(Fragment fragment) {
    }
}
