/*
 * Bottom-bar button on the history screen that opens the main screen in its place.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

/**
 * Opens the main screen and finishes this one, so bottom-bar navigation does not stack screens.
 */
final class HistoricMainClickListener implements View.OnClickListener {
    final HistoricActivity activity;

    HistoricMainClickListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), MainActivity.class));
        // Finishing after starting the next screen takes this one off the back stack, so Back from
        // the main screen skips it.
        activity.finish();
    }
}
