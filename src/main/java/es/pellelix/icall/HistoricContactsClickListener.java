/*
 * Bottom-bar button on the history screen that opens the contacts screen in its place.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contacts screen and finishes this one, so bottom-bar navigation does not stack screens.
 */
final class HistoricContactsClickListener implements View.OnClickListener {
    final HistoricActivity activity;

    HistoricContactsClickListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), ContactsActivity.class));
        // Finishing after starting the next screen takes this one off the back stack, so Back from
        // contacts skips it.
        activity.finish();
    }
}
