/*
 * Switches the contacts screen to tab 0, the all-contacts list. It shows that list, hides the
 * historic one and styles tab 0 as selected and not clickable and tab 1 as clickable. It rebuilds
 * the all-contacts adapter without reloading data and reapplies the search text.
 */
package es.pellelix.icall;

import android.view.View;

final class ContactsTabZeroClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsTabZeroClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ContactsActivity act = this.activity;
        act.currentTab = 0;
        act.allContactsList.setVisibility(View.VISIBLE);
        act.usedContactsList.setVisibility(View.GONE);
        act.tabZeroButton.setClickable(false);
        act.tabZeroButton.setBackgroundResource(R.drawable.button_ok_login);
        act.tabZeroButton.setTextColor(act.getResources().getColor(android.R.color.white));
        act.tabOneButton.setTextColor(act.getResources().getColor(R.color.color_important_item_list));
        act.tabOneButton.setClickable(true);
        act.tabOneButton.setBackgroundResource(R.drawable.key_background);
        this.activity.setupAllAdapter();
        // currentTab is set again after the rebuild, so the empty check below sees tab 0.
        this.activity.currentTab = 0;
        this.activity.contactsAdapter.filter(this.activity.searchField.getText().toString());
        // Shown only while connected and with tab 0 current; an empty list while offline shows no
        // empty state.
        if (this.activity.contactsAdapter.getCount() == 0
                && CallStore.getConnected()
                && this.activity.currentTab == 0) {
            this.activity.allController.showEmpty();
        }
    }
}
