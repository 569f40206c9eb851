/*
 * Opens ContactProfileActivity for a tapped contact row. It passes origin "contacts", the row
 * position and that row's contact id, and starts it for a result under request code 123.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;

    ContactItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ContactsActivity act = this.activity;
        Intent i = new Intent(act, ContactProfileActivity.class);
        ArrayList<Category> contacts = new ArrayList<>();
        // Items are copied from the adapter rather than from a source list, so position indexes
        // the rows now shown, after any search filter.
        for (int n = 0; n < act.contactsAdapter.getCount(); n++) {
            contacts.add((Category) act.contactsAdapter.getItem(n));
        }
        int idContact = contacts.get(position).id;
        i.putExtra("origin", "contacts");
        i.putExtra("positionContact", position);
        i.putExtra("idContact", idContact);
        act.startActivityForResult(i, 123);
    }
}
