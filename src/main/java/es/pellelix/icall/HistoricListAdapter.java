/*
 * Binds CallRecord rows to the history item layout, reusing recycled views and writing every field
 * on each call.
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * History rows: name (the number for a non-contact), company, call type, day and time. The day
 * shows today/yesterday when HistoricActivity set dayLabel, else the date.
 */
final class HistoricListAdapter extends ArrayAdapter<CallRecord> {

    HistoricListAdapter(Context context, List<CallRecord> records) {
        super(context, R.layout.item_historic_list, records);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the list has none to recycle.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_historic_list, null);
        }
        // Every field is set on every call, because a recycled view still shows the texts of the
        // row it held before.
        CallRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.historicName)).setText(record.name);
        ((TextView) convertView.findViewById(R.id.historicCompany)).setText(record.company);
        ((TextView) convertView.findViewById(R.id.historicType)).setText(record.callType);
        ((TextView) convertView.findViewById(R.id.historicDate)).setText(record.dayLabel != null ? record.dayLabel : record.date);
        ((TextView) convertView.findViewById(R.id.historicHour)).setText(record.time);
        return convertView;
    }
}
