/*
 * Builds the contact list used by the app. For each contact with a phone number, it collects every
 * number paired with a localized type label and adds the contacts to CallStore. On the main thread
 * it then stores the saved contacts, marks the store connected, broadcasts updatecontacts and
 * starts CompanyLoadTask.
 */
package es.pellelix.icall;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

final class ContactsLoadTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    ContactsLoadTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        ContentResolver cr = CallLogReader.context.getContentResolver();
        // A null projection returns all columns of every contact.
        Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        ArrayList<Category> fts = new ArrayList<>();
        // With zero contacts the loop is skipped, and the cursor is still closed below.
        if (contacts.getCount() > 0) {
            while (contacts.moveToNext()) {
                Category contact = new Category();
                contact.id = contacts.getInt(contacts.getColumnIndex(BaseColumns._ID));
                // Reads the display name by its literal column name.
                contact.name = contacts.getString(contacts.getColumnIndex("display_name"));
                // Contacts without a phone number are skipped entirely, so they cost no per-number
                // query and never enter the list.
                if (Integer.parseInt(contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // One phone query per contact, matching its id.
                    Cursor phoneData = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{"" + contact.id}, null);
                    while (phoneData.moveToNext()) {
                        // The pair holds the number in first and its localized type label in
                        // second; e.g. a mobile number gets the R.string.mobile text.
                        StringPair pair = new StringPair();
                        pair.first = phoneData.getString(phoneData.getColumnIndex(Phone.NUMBER));
                        // Every other type, including custom, becomes "other".
                        switch (phoneData.getInt(phoneData.getColumnIndex(Phone.TYPE))) {
                            case Phone.TYPE_HOME:
                                pair.second = CallLogReader.context.getString(R.string.home);
                                break;
                            case Phone.TYPE_MOBILE:
                                pair.second = CallLogReader.context.getString(R.string.mobile);
                                break;
                            case Phone.TYPE_WORK:
                                pair.second = CallLogReader.context.getString(R.string.work);
                                break;
                            default:
                                pair.second = CallLogReader.context.getString(R.string.other);
                                break;
                        }
                        contact.numbers.add(pair);
                    }
                    phoneData.close();
                    // A contact is added once, after all of its numbers have been collected.
                    fts.add(contact);
                }
            }
        }
        contacts.close();
        CallStore.addContacts(fts);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Stores what CallStore now holds as the saved contacts.
        CallStore.setSavedContacts(CallStore.getContacts());
        CallStore.setConnected(true);
        this.activity.sendBroadcast(new Intent("es.pellelix.icall.updatecontacts"));
        // HONEYCOMB is API 11, where executeOnExecutor first exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // CompanyLoadTask starts only after this task's contacts are in CallStore, so the two
            // contact passes never run at the same time.
            new CompanyLoadTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CompanyLoadTask(this.activity).execute();
        }
    }
}
