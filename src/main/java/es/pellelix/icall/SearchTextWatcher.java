/*
 * Reacts to each change in the contacts search text. It toggles the clear icon, rebuilds and
 * filters the adapter of the current tab (tab 0 all contacts, any other value historic), shows
 * that tab's list and hides the other, then shows the empty state when needed. Only onTextChanged
 * does any work.
 */
package es.pellelix.icall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final ContactsActivity activity;

    SearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ContactsActivity act = activity;
        // The clear icon is visible exactly while the text is non-empty.
        if (s.toString().length() > 0) {
            act.clearSearchImage.setVisibility(View.VISIBLE);
        } else {
            act.clearSearchImage.setVisibility(View.GONE);
        }
        // The tab's list is reloaded before filtering with the current text.
        if (act.currentTab == 0) {
            act.setupAllAdapter();
            act.contactsAdapter.filter(s.toString());
            act.allContactsList.setVisibility(View.VISIBLE);
            act.usedContactsList.setVisibility(View.GONE);
        } else {
            // The historic tab reloads its data before rebuilding its adapter, while the
            // all-contacts branch only rebuilds.
            act.loadHistoricContacts();
            act.setupUsedAdapter();
            act.historicAdapter.filter(s.toString());
            act.allContactsList.setVisibility(View.GONE);
            act.usedContactsList.setVisibility(View.VISIBLE);
        }
        // The empty message is shown only when connected, in the visible tab's list.
        if (act.contactsAdapter.getCount() == 0 && CallStore.getConnected() && act.currentTab == 0) {
            act.allController.showEmpty();
        }
        if (act.historicAdapter.getCount() == 0 && CallStore.getConnected() && act.currentTab == 1) {
            act.usedController.showEmpty();
        }
    }
}
