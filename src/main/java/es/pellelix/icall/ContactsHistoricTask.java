/*
 * Finds incoming calls that are not yet in the history store and inserts them on the main thread.
 * It broadcasts updatehistoric only when something was added, then starts DataLoadTask in every
 * case.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.os.AsyncTask;

final class ContactsHistoricTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    ContactsHistoricTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        // The difference is kept on the activity so onPostExecute can read it.
        this.activity.callRecords = CallStore.subtractCalls(CallStore.getIncomingCalls(), this.activity.historyStore.getHistoric());
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (this.activity.callRecords.size() > 0) {
            // Walks from the last element to the first, so records are inserted in reverse list
            // order.
            for (int i = this.activity.callRecords.size() - 1; i >= 0; i--) {
                CallRecord callInfo = (CallRecord) this.activity.callRecords.get(i);
                this.activity.historyStore.insertHistoric(callInfo.name, callInfo.company, callInfo.type, callInfo.callType, callInfo.number, callInfo.contactId, callInfo.id, callInfo.date, callInfo.time);
            }
            this.activity.sendBroadcast(new Intent("es.pellelix.icall.updatehistoric"));
        }
        // Reached even when no new calls were found, so the chain always continues.
        new DataLoadTask(this.activity).execute();
    }
}
