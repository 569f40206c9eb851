/*
 * Spinner adapter for Country items, sharing one row layout between the closed view and the
 * dropdown. getView and getDropDownView both go through getCountryView, which reuses a recycled
 * row when given one. The closed view shows only the prefix, while dropdown rows also show the
 * country name looked up in CallStore by code.
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class CountryAdapter extends ArrayAdapter<Country> {
    public CountryAdapter(Context context, ArrayList<Country> countries) {
        super(context, R.layout.item_country_list, countries);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCountryView(position, convertView, true);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCountryView(position, convertView, false);
    }

    private View getCountryView(int position, View convertView, boolean dropDown) {
        // A null convertView means no row to recycle, so a fresh one is inflated from the item
        // layout.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_country_list, null);
        }
        Country item = getItem(position);
        // A null item leaves the row as inflated or as recycled, with any earlier texts.
        if (item != null) {
            TextView countryPrefix = (TextView) convertView.findViewById(R.id.countryPrefix);
            if (countryPrefix != null) {
                countryPrefix.setText(item.prefix);
            }
            TextView countryName = (TextView) convertView.findViewById(R.id.countryName);
            if (dropDown) {
                if (countryName != null) {
                    countryName.setText(CallStore.getCountryName(item.code));
                }
            } else {
                // Hides the name so the closed spinner shows the prefix alone.
                countryName.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
