/*
 * Builds lists of recent calls from the device call log and answers contact lookups through the
 * contacts provider. The constructor stores a Context in a static field. `lookupContactId`,
 * `containsContactName` and `loadCallLog` read that field, so a `CallLogReader` must be
 * constructed before any of them is called. `loadCallLog` walks call-log rows newest first and
 * formats each row's date and time. It maps the number type and call type to localized strings and
 * drops rows that fail its filter. For each kept row it resolves the contact ID through
 * `lookupContactId` and the company through `CallStore.getCompanyById`, so CallStore's contacts
 * must already be loaded for companies to be filled in.
 */
package es.pellelix.icall;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CallLogReader {
    /**
     * Shared by every instance and by the static methods; each new construction replaces it.
     */
    static Context context;

    /**
     * @param context Context used for content queries and strings
     */
    public CallLogReader(Context context) {
        CallLogReader.context = context;
    }

    /**
     * @param number Phone Number
     * @return Contact ID, 0 if not found
     */
    private static int lookupContactId(String number) {
        // Stays 0 when the phone lookup returns no rows.
        int id = 0;
        String encodedNumber = Uri.encode(number);
        Cursor cursor;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber);
        String[] phoneProjection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
        cursor = context.getContentResolver().query(uri, phoneProjection, null, null, null);
        // Every row overwrites `id`, so when several contacts match the number, the ID from the
        // last row is returned.
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        cursor.close();
        return id;
    }

    /**
     * @param cr ContentResolver
     * @param contactID Contact ID
     * @return Contact photo, or null
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long contactID) {
        // The photo is read through the resolver passed in, not the stored context, so this method
        // works without constructing the class.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        Bitmap photo = null;
        try {
            AssetFileDescriptor fd = cr.openAssetFileDescriptor(photoUri, "r");
            InputStream is = fd.createInputStream();
            // `BitmapFactory.decodeStream` yields null for data it cannot decode, so a null result
            // can mean a missing photo or unreadable data.
            photo = BitmapFactory.decodeStream(is);
            is.close();
            fd.close();
        } catch (IOException ignored) {
            // No photo available; returns null
        }
        return photo;
    }

    /**
     * @param name Contact display name
     * @return true if a contact has exactly this name
     */
    public static Boolean containsContactName(String name) {

        // The filter URI returns candidate contacts; the loop below keeps only a
        // character-for-character, case-sensitive match with the given name.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, name);

        Cursor curPeople = context.getContentResolver().query(lookupUri, null, null, null, null);

        while (curPeople.moveToNext()) {
            String contactName = curPeople.getString(curPeople.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            if (contactName.compareTo(name) == 0) {
                // The cursor is closed before the early return as well as after the loop.
                curPeople.close();
                return true;
            }
        }
        curPeople.close();
        return false;

    }

    /**
     * @return call ArrayList CallRecords.
     */
    public static ArrayList loadCallLog() {
        ArrayList calls;
        calls = new ArrayList();
        // Rows come newest first, so the cap below keeps the most recent qualifying calls.
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        if (managedCursor != null) {
            int numberColumn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int numberTypeColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
            int nameColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int typeColumn = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int dateColumn = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int idColumn = managedCursor.getColumnIndex(CallLog.Calls._ID);
            int id = 0;
            // `id` counts kept records, not rows read, and the loop continues while `id <= 30`.
            // After the 31st kept record `id` becomes 31 and the loop stops, so at most 31 records
            // are returned. Rejected rows never advance the count.
            while (managedCursor.moveToNext() && id <= 30) {
                CallRecord callRecord;
                callRecord = new CallRecord();
                // This call-log `_ID` is the value `CallStore.subtractCalls` later compares with a
                // stored record's `idIncomingCall`.
                callRecord.id = Integer.parseInt(managedCursor.getString(idColumn));
                int numberType = managedCursor.getInt(numberTypeColumn);
                callRecord.name = managedCursor.getString(nameColumn);
                callRecord.number = managedCursor.getString(numberColumn);
                long timestamp = managedCursor.getLong(dateColumn);
                int type = managedCursor.getInt(typeColumn);
                final Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);
                SimpleDateFormat convertDate = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat convertHour = new SimpleDateFormat("HH:mm:ss");
                convertDate.setTimeZone(TimeZone.getDefault());
                // The date is formatted in the default time zone, as the time is, and rewritten
                // from dd-MM-yyyy to dd/MM/yyyy.
                callRecord.date = convertDate.format(new Date(timestamp));
                callRecord.date = callRecord.date.replace("-", "/");
                callRecord.time = convertHour.format(new Date(timestamp));
                //Contact name
                callRecord.name = callRecord.name == null ? callRecord.number : callRecord.name;

                //Contact number type
                switch (numberType) {
                    // Any other value maps to other.
                    case Phone.TYPE_HOME:
                        callRecord.type = context.getString(R.string.home);
                        break;
                    case Phone.TYPE_MOBILE:
                        callRecord.type = context.getString(R.string.mobile);
                        break;
                    case Phone.TYPE_WORK:
                        callRecord.type = context.getString(R.string.work);
                        break;
                    default:
                        callRecord.type = context.getString(R.string.other);
                        break;
                }
                //Contact call type
                switch (type) {
                    // Only incoming and missed calls get a `callType`. Outgoing and all other
                    // types leave it null, so the filter below drops them.
                    case CallLog.Calls.INCOMING_TYPE:
                        callRecord.callType = context.getString(R.string.incoming);
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        callRecord.callType = context.getString(R.string.missed);
                        break;
                    default:
                        break;
                }
                // Keep named incoming or missed calls with a usable number
                if (!callRecord.name.isEmpty()
                        && callRecord.number.compareTo("900000000") != 0
                        && !callRecord.number.isEmpty()
                        && !callRecord.number.contains("-")
                        && callRecord.callType != null) {
                    // `contactId` is 0 when no contact has this number. `getCompanyById` returns
                    // the company of the last cached contact with that ID, or an empty string if
                    // none has it.
                    callRecord.contactId = CallLogReader.lookupContactId(callRecord.number);
                    callRecord.company = CallStore.getCompanyById(callRecord.contactId);
                    calls.add(callRecord);
                    // Advanced only for kept records, which is what the loop cap counts.
                    id++;
                }
            }
            managedCursor.close();
        }
        // When the query returns a null cursor, the list comes back empty.
        return calls;
    }
}
