/*
 * Runs as the last step of the splash loading chain, after ContactsHistoricTask. It persists
 * CallStore's call history to the database in the background and has no completion callback.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

final class DataLoadTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    DataLoadTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        CallStore.syncHistoryToDatabase();
        return null;
    }
}
