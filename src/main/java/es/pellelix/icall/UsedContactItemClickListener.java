/*
 * Opens the tapped contact's profile from the called-contacts tab and waits for its result.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the profile of the tapped contact in the tab of called contacts.
 */
final class UsedContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;

    UsedContactItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ContactsActivity act = this.activity;
        Intent i = new Intent(act, ContactProfileActivity.class);
        i.putExtra("origin", "contacts");
        i.putExtra("positionContact", position);
        // The id comes from the Category item at the tapped position of historicAdapter.
        i.putExtra("idContact", ((Category) act.historicAdapter.getItem(position)).id);
        // Request code 123 pairs with the result 123 that the profile's bottom-bar buttons return.
        act.startActivityForResult(i, 123);
    }
}
