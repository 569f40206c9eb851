package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Favorite rows show the stored name. When connected, the current contact's name and company
 * overwrite it.
 */
public final class FavoriteAdapter extends ArrayAdapter<Category> {
    public FavoriteAdapter(Context context, List<Category> favorites) {
        super(context, R.layout.item_favorite_list, favorites);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_favorite_list, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.contactNameFavorite);
        Category item = getItem(position);
        name.setText(item.name);
        // contactName and name come from the same view id. The live name replaces the stored one,
        // and company fills the company field.
        if (CallStore.getConnected()) {
            Category contact = CallStore.findContactById(item.id);
            TextView contactName = (TextView) convertView.findViewById(R.id.contactNameFavorite);
            TextView companyName = (TextView) convertView.findViewById(R.id.companyNameFavorite);
            if (contactName != null) {
                contactName.setText(contact.name);
            }
            if (companyName != null) {
                companyName.setText(contact.company);
            }
        }
        return convertView;
    }
}
