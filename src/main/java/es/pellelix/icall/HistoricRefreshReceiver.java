/*
 * Broadcast callback that asks the history screen to reload its list.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the history when new calls were recorded.
 */
final class HistoricRefreshReceiver extends BroadcastReceiver {
    final HistoricActivity activity;

    HistoricRefreshReceiver(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every broadcast reloads the whole history; nothing in the intent is read.
        activity.loadHistory();
    }
}
