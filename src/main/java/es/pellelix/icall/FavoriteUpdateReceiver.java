/*
 * On broadcast, redraws the favorites list; when the activity's favorites list is empty it also
 * clears the adapter and shows the empty state through the controller.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoriteUpdateReceiver extends BroadcastReceiver {
    final FavoriteActivity activity;

    FavoriteUpdateReceiver(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.favoritesAdapter.notifyDataSetChanged();
        // Emptiness is judged from activity.favorites, not from the adapter's count.
        if (activity.favorites.size() == 0) {
            activity.favoritesAdapter.clear();
            activity.controller.showEmpty();
        }
    }
}
