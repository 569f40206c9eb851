/*
 * On broadcast, redraws the list of the visible contacts tab. Tab 0 notifies the all-contacts
 * adapter and any other value the historic adapter; no data is reloaded, only views refreshed.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContactsRefreshReceiver extends BroadcastReceiver {
    final ContactsActivity activity;

    ContactsRefreshReceiver(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.currentTab == 0) {
            activity.contactsAdapter.notifyDataSetChanged();
        } else {
            activity.historicAdapter.notifyDataSetChanged();
        }
    }
}
