/*
 * Broadcast callback that fills the contacts screen once contacts are available. It builds the
 * list adapter, turns search on, and asks the list controller to show its empty state.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the splash's contacts arrive, fills the list and turns search on. With no contacts the
 * loading state gives way to the empty state.
 */
final class ContactsUpdateReceiver extends BroadcastReceiver {
    final ContactsActivity activity;

    ContactsUpdateReceiver(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.setupAllAdapter();
        // Search is enabled only after the adapter exists, so a search never runs against an
        // unfilled list.
        activity.searchField.setEnabled(true);
        activity.allController.showEmpty();
    }
}
