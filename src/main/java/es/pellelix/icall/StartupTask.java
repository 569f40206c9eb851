/*
 * Loads the call log into CallStore in the background, then starts ContactsHistoricTask to
 * continue the splash loading chain.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

final class StartupTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    StartupTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        CallStore.setIncomingCalls(CallLogReader.loadCallLog());
        new ContactsHistoricTask(this.activity).execute();
        return null;
    }
}
