/*
 * Opens ContactProfileActivity for a tapped favorite. It passes origin "fav", the row position and
 * its contact id, under request code 123 like the contacts list.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FavoriteActivity act = this.activity;
        Intent i = new Intent(act, ContactProfileActivity.class);
        // position indexes activity.favorites directly, so that list must stay in the adapter's
        // row order.
        int idContact = act.favorites.get(position).id;
        i.putExtra("origin", "fav");
        i.putExtra("positionContact", position);
        i.putExtra("idContact", idContact);
        act.startActivityForResult(i, 123);
    }
}
