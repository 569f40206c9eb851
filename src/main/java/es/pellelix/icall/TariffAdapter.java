/*
 * Shows each TariffEntry as an item_tarifa_list row with its prefix and a shortened price followed
 * by "€/min".
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class TariffAdapter extends ArrayAdapter<TariffEntry> {

    private int itemLayout = R.layout.item_tarifa_list;

    public TariffAdapter(Context context, ArrayList<TariffEntry> items) {
        super(context, R.layout.item_tarifa_list, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        if (v == null) {
            // Inflates a new row only when no recycled view is offered.
            v = LayoutInflater.from(getContext()).inflate(itemLayout,null);
        }
        TariffEntry entry = getItem(position);
        // A null entry leaves the view as it is.
        if (entry != null) {
            TextView pais = (TextView) v.findViewById(R.id.gridPrefix);
            TextView tarifa = (TextView) v.findViewById(R.id.gridPrice);
            if (pais != null) {
                pais.setText(entry.prefix);
            }
            if (tarifa != null) {
                String precio = entry.price;
                // Drops the last three characters; e.g. "0.120000" becomes "0.120" and shows as
                // "0.120€/min". The price must have at least three characters.
                precio = precio.substring(0,precio.length()-3);
                tarifa.setText(precio+"€/min");

            }
        }
        return v;
    }
}
