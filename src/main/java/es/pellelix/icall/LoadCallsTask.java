/*
 * Background load for the profile screen. The photo is written to the activity's photo field off
 * the main thread, the company comes back as the result, and both reach the views in
 * onPostExecute.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

/**
 * Reads the contact's photo and current company in the background, then shows them.
 */
final class LoadCallsTask extends AsyncTask<String, Void, Object> {
    final ContactProfileActivity activity;

    LoadCallsTask(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        // The photo travels through the activity field rather than the task result; AsyncTask runs
        // onPostExecute only after doInBackground returns, so the field is set by then.
        activity.photo = CallLogReader.loadContactPhoto(activity.getContentResolver(), activity.contact.id);
        return CallStore.getCompanyById(activity.contact.id);
    }

    @Override
    protected final void onPostExecute(Object company) {
        // Without a photo the layout's default image stays.
        if (activity.photo != null) {
            activity.profileImage.setImageBitmap(activity.photo);
        }
        // The result is always the String returned above, so the cast holds.
        activity.companyText.setText((String) company);
    }
}
