package es.pellelix.icall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-filters the visible tab's list on every keystroke. The clear button is shown only while there
 * is text.
 */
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
        if (s.toString().length() > 0) {
            act.clearSearch.setVisibility(View.VISIBLE);
        } else {
            act.clearSearch.setVisibility(View.GONE);
        }
        // The tab's running search is cancelled before reloading and filtering with the current
        // text.
        if (act.currentTab == 0) {
            act.searchHelperZero.cancelSearch();
            act.loadContacts();
            act.contactsAdapter.filter(s.toString());
            act.contactsListView.setVisibility(View.VISIBLE);
            act.historicListView.setVisibility(View.GONE);
        } else {
            act.searchHelperOne.cancelSearch();
            act.resetLists();
            act.loadHistoric();
            act.historicAdapter.filter(s.toString());
            act.contactsListView.setVisibility(View.GONE);
            act.historicListView.setVisibility(View.VISIBLE);
        }
        // The empty message is shown only when connected. Tab 0 routes it through searchHelperOne
        // and tab 1 through searchHelperZero.
        if (act.contactsAdapter.getCount() == 0 && CallStore.getConnected() && act.currentTab == 0) {
            act.searchHelperOne.showEmptyMessage();
        }
        if (act.historicAdapter.getCount() == 0 && CallStore.getConnected() && act.currentTab == 1) {
            act.searchHelperZero.showEmptyMessage();
        }
    }
}
