/*
 * Tapping a history row places that call's number in the main screen's phone field and runs the
 * main screen's own Call handler.
 */
package es.pellelix.icall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Calls the tapped entry's number through the dialer kept in CallStore.activity, with the same
 * checks as its Call button.
 */
final class HistoricItemClickListener implements AdapterView.OnItemClickListener {
    final HistoricActivity activity;

    HistoricItemClickListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list may hold a refresh header, so the entry is read through the parent.
        CallRecord record = (CallRecord) parent.getItemAtPosition(position);
        // CallStore.activity must hold the MainActivity; any other activity makes this cast throw.
        MainActivity main = (MainActivity) CallStore.activity;
        main.phoneField.setText(record.number);
        // Reusing the dialer's Call listener keeps one calling path; the tapped row is passed as
        // the clicked view.
        new CallClickListener(main).onClick(view);
    }
}
