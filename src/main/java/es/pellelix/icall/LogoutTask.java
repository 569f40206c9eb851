/*
 * Logs the user out in the background. It clears preferences, deletes the iCall.db database and
 * closes the Facebook session. It then restarts the app at `SplashActivity` in a fresh task.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.Session;

final class LogoutTask extends AsyncTask {
    final AccountFragment fragment;

    LogoutTask(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Preferences.clearPreferences();
        fragment.getBaseContext().deleteDatabase("iCall.db");
        Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isClosed()) {
                // An already closed session is left alone. With no active session, a new one is
                // made active so its token information can be cleared.
                session.closeAndClearTokenInformation();
            }
        } else {
            session = new Session(fragment.getApplicationContext());
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Intent i = new Intent(fragment.getApplicationContext(), SplashActivity.class);
        // `CLEAR_TASK` with `NEW_TASK` removes the existing activities, so pressing back cannot
        // return to the logged-out screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(i);
    }
}
