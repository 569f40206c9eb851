/*
 * Binds a list of ChartEntry items to rows inflated from item_stadistics, reusing recycled row
 * views. Each bind overwrites the name and the percentage fields, so values from a reused row do
 * not stay visible.
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per ChartEntry: label, percentage text and a color swatch.
 */
public final class CallStatsAdapter extends ArrayAdapter<ChartEntry> {

    public CallStatsAdapter(Context context, List<ChartEntry> items) {
        // The simple_list_item_1 layout given to super is never shown, because getView inflates
        // its own row layout.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflates a new row only when the list offers no recycled view to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_stadistics,null);
        }
        ChartEntry itemStadistic = getItem(position);

            String stadisticsName = itemStadistic.label;
            Float stadisticsPercentage= itemStadistic.percent;
            Integer color = itemStadistic.color;

            // A null label writes an empty string, so a recycled row does not keep the previous
            // entry's name.
            if (stadisticsName!=null){
                TextView txtStadisticName = (TextView) convertView.findViewById(R.id.nameStadistics);
                if (txtStadisticName!= null)
                    txtStadisticName.setText(stadisticsName);
            } else {
                ((TextView) convertView.findViewById(R.id.nameStadistics)).setText("");
            }
            TextView txtStadisticPercentage = (TextView) convertView.findViewById(R.id.percentageStadistics);
            // Zero clears the percentage text, also in a recycled row; e.g. 12.5 shows "12.5%".
            if (stadisticsPercentage!=0) {
                if (txtStadisticPercentage != null)
                    txtStadisticPercentage.setText(stadisticsPercentage + "%");
            } else if (txtStadisticPercentage != null) {
                txtStadisticPercentage.setText("");
            }
            // The swatch background is set only when the entry carries a color.
            if (color!=null){
                ImageView imgColor = (ImageView) convertView.findViewById(R.id.colorStadistics);
                if (imgColor!=null)
                    imgColor.setBackgroundColor(color);
            }

        return convertView;
    }
}
