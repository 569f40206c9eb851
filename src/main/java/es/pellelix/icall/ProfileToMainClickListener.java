/*
 * Bottom-bar button on the profile that opens the main screen and closes the profile.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

/**
 * Opens the main screen and finishes this one, so bottom-bar navigation does not stack screens.
 * Result 123 finishes the list that opened the profile too.
 */
final class ProfileToMainClickListener implements View.OnClickListener {
    final ContactProfileActivity activity;

    ProfileToMainClickListener(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), MainActivity.class));
        // The result must be set before finish; 123 matches the request code the contact lists
        // start the profile with.
        activity.setResult(123);
        activity.finish();
    }
}
