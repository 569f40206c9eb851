/*
 * Wraps a static SplashActivity call in an AsyncTask so it runs on a worker thread instead of the
 * main thread.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

/**
 * Runs SplashActivity.loadCountries off the main thread; nothing happens on completion.
 */
final class WarmupTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    WarmupTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        SplashActivity.loadCountries();
        // Returns null because no result is passed on.
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    }
}
