/*
 * Bottom-bar button on the history screen that opens the favourites screen in its place.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

/**
 * Opens the favourites screen and finishes this one, so bottom-bar navigation does not stack screens.
 */
final class HistoricFavoriteClickListener implements View.OnClickListener {
    final HistoricActivity activity;

    HistoricFavoriteClickListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), FavoriteActivity.class));
        // Finishing after starting the next screen takes this one off the back stack, so Back from
        // favourites skips it.
        activity.finish();
    }
}
