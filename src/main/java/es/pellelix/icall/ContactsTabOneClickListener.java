/*
 * Switches the contacts screen to tab 1, the historic list. It hides the all-contacts list, styles
 * the tab 0 button as clickable and inactive and the tab 1 button as selected and not clickable.
 * It then reloads historic data, rebuilds its adapter and reapplies the current search text.
 */
package es.pellelix.icall;

import android.view.View;

final class ContactsTabOneClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsTabOneClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ContactsActivity act = this.activity;
        act.currentTab = 1;
        act.allContactsList.setVisibility(View.GONE);
        act.usedContactsList.setVisibility(View.VISIBLE);
        act.tabZeroButton.setClickable(true);
        act.tabZeroButton.setBackgroundResource(R.drawable.key_background);
        act.tabZeroButton.setTextColor(act.getResources().getColor(R.color.color_important_item_list));
        act.tabOneButton.setClickable(false);
        act.tabOneButton.setTextColor(act.getResources().getColor(android.R.color.white));
        act.tabOneButton.setBackgroundResource(R.drawable.button_ok_login);
        this.activity.loadHistoricContacts();
        this.activity.setupUsedAdapter();
        // currentTab is written again after the reload, so the empty check below sees tab 1.
        this.activity.currentTab = 1;
        this.activity.historicAdapter.filter(this.activity.searchField.getText().toString());
        // The empty state shows only when the filtered list is empty, CallStore reports a
        // connection and tab 1 is still current.
        if (this.activity.historicAdapter.getCount() == 0
                && CallStore.getConnected()
                && this.activity.currentTab == 1) {
            this.activity.usedController.showEmpty();
        }
    }
}
