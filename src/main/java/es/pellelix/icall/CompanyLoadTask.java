/*
 * Runs as a second contacts pass after ContactsLoadTask. In the background it queries every
 * contact, reads the company from its first Organization data row, and hands the contacts that
 * have a phone number to CallStore. On the main thread it applies those overrides, marks the store
 * ready and broadcasts updatecompany.
 */
package es.pellelix.icall;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

/**
 * Reads each contact's company name into company overrides, then marks CallStore ready.
 */
final class CompanyLoadTask extends AsyncTask<String, Void, Object> {
    final SplashActivity activity;

    CompanyLoadTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        ContentResolver cr = CallLogReader.context.getContentResolver();
        Cursor contacts = cr.query(Contacts.CONTENT_URI, null, null, null, null);
        ArrayList<Category> companyContacts = new ArrayList<>();
        if (contacts.getCount() > 0) {
            while (contacts.moveToNext()) {
                Category contact = new Category();
                contact.id = contacts.getInt(contacts.getColumnIndex(BaseColumns._ID));
                // Runs one extra query per contact, filtered by contact id and the Organization
                // MIME type, so the cost grows with the number of contacts.
                Cursor comData = cr.query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", new String[]{"" + contact.id, Organization.CONTENT_ITEM_TYPE}, null);
                // Only the first matching Organization row is read.
                if (comData.moveToNext()) {
                    // company stays unset when the contact has no Organization row.
                    contact.company = comData.getString(comData.getColumnIndex(Organization.COMPANY));
                }
                comData.close();
                // HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 are dropped
                // even if they have a company.
                if (Integer.parseInt(contacts.getString(contacts.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
                    companyContacts.add(contact);
                }
            }
        }
        contacts.close();
        // The list is handed over on the worker thread, but it is applied only later, in
        // onPostExecute.
        CallStore.setCompanyOverrides(companyContacts);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Overrides are applied before the ready flag is set and before the broadcast goes out.
        CallStore.applyCompanyOverrides();
        CallStore.setReady(true);
        this.activity.sendBroadcast(new Intent("es.pellelix.icall.updatecompany"));
    }
}
