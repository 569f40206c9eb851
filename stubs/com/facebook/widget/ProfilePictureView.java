/* Stand-in for the Facebook SDK's profile picture view: it keeps the profile id it shows. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    public String profileId;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        // This only stores the id, whereas the SDK's view downloads and shows the picture.
        this.profileId = profileId;
    }
}
