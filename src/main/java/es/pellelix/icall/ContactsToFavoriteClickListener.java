/*
 * A click opens FavoriteActivity from the contacts screen and finishes this activity, so it does
 * not stay underneath on the back stack.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

final class ContactsToFavoriteClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsToFavoriteClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), FavoriteActivity.class));
        activity.finish();
    }
}
