/*
 * Favourite star on the profile. The favorites table decides which way the tap goes: an insert
 * turns the star on, a delete turns it off.
 */
package es.pellelix.icall;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

/**
 * Adds the contact to favorites, or removes it when it is already there, and swaps the star.
 */
final class ProfileFavoriteClickListener implements View.OnClickListener {
    final ContactProfileActivity activity;

    ProfileFavoriteClickListener(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
        // A count of zero means the contact is not a favourite yet, so this tap adds it; any other
        // count removes it.
        if (activity.dbHelper.countFavorite(activity.contact.id) == 0) {
            ContentValues values = new ContentValues();
            // Stores the contact id and name; the id is also the key that countFavorite and the
            // delete below use.
            values.put("idcontact", activity.contact.id);
            values.put("name", activity.contact.name);
            db.insert("favorites", null, values);
            activity.favoriteImage.setImageResource(R.drawable.favorito_on);
        } else {
            // The id is passed as text for the placeholder, e.g. 42 becomes "42"; every row with
            // that id is removed.
            db.delete("favorites", "idcontact = ?", new String[]{"" + activity.contact.id});
            activity.favoriteImage.setImageResource(R.drawable.favorito_off);
        }
    }
}
