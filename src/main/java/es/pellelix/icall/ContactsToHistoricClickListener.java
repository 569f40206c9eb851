/*
 * A click opens HistoricActivity from the contacts screen and finishes this activity, so it does
 * not stay underneath on the back stack.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

final class ContactsToHistoricClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsToHistoricClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(
                new Intent(activity.getApplicationContext(), HistoricActivity.class));
        activity.finish();
    }
}
