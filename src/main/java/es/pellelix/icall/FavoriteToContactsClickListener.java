/*
 * A click opens ContactsActivity from the favorites screen and finishes this activity, so it does
 * not stay underneath on the back stack.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

final class FavoriteToContactsClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    FavoriteToContactsClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), ContactsActivity.class));
        activity.finish();
    }
}
