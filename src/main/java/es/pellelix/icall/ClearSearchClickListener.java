/*
 * A click sets the contacts screen's search field to an empty string, removing any search text.
 */
package es.pellelix.icall;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ClearSearchClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.searchField.setText("");
    }
}
