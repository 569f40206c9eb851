/*
 * Handles a tap on one of the profile's numbers by dialing it through the main screen.
 */
package es.pellelix.icall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Calls the tapped number through the dialer: it is put in the dialer's number field, without
 * spaces as typed on the keypad, and the dialer's Call button runs its checks and tasks.
 */
final class ProfileCallItemClickListener implements AdapterView.OnItemClickListener {
    final ContactProfileActivity activity;

    ProfileCallItemClickListener(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // CallStore.activity must hold the MainActivity, or this cast throws.
        MainActivity main = (MainActivity) CallStore.activity;
        // All spaces are removed, e.g. "600 11 22 33" becomes "600112233".
        main.phoneField.setText(((StringPair) activity.callsAdapter.getItem(position)).first.replace(" ", ""));
        new CallClickListener(main).onClick(view);
    }
}
