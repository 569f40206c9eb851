/*
 * Broadcast callback that looks up the profile contact's company in CallStore and writes it into
 * the profile's company text.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the contact's company once the splash has read the companies.
 */
final class CompanyUpdateReceiver extends BroadcastReceiver {
    final ContactProfileActivity activity;

    CompanyUpdateReceiver(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // activity.contact is read when the broadcast arrives, so the contact must be set before
        // the receiver is registered.
        activity.companyText.setText(CallStore.getCompanyById(activity.contact.id));
    }
}
