package es.pellelix.icall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.UiLifecycleHelper;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Process-wide static cache shared across screens. init must run before any getter or setter,
 * because the lists and the database are created there.
 */
public final class CallStore {

    public static Context context;
    private static ArrayList contacts;
    private static ArrayList savedContacts;
    private static ArrayList usedContacts;
    private static ArrayList calledContacts;
    private static ArrayList companyOverrides;
    private static ArrayList incomingCalls;
    private static ArrayList products;
    private static ArrayList countries;
    private static ArrayList notifications;
    private static DatabaseHelper database;
    public static SmsReceivedListener smsListener;
    public static Activity activity;
    public static Boolean purchased;
    /* Facebook UI lifecycle helper */
    public static UiLifecycleHelper sessionHelper;
    private static Boolean connected;
    private static Boolean ready;
    private static Boolean busy = false;
    public static Boolean enabled = false;
    public static int contactsListHeight = 0;
    public static String token = "";
    public static boolean syncing = false;
    public static String purchaseKey = "";
    public static String balance = "";
    public static String consumption = "";
    public static int counter = 0;

    /**
     * @param context CallStore standard Context
     */
    public static void init(Context context) {
        // Every list is replaced with a new empty instance, so calling init again drops all cached
        // data. References callers already hold keep pointing at the old lists.
        CallStore.context = context;
        contacts = new ArrayList();
        savedContacts = new ArrayList();
        usedContacts = new ArrayList();
        calledContacts = new ArrayList();
        companyOverrides = new ArrayList();
        incomingCalls = new ArrayList();
        products = new ArrayList();
        countries = new ArrayList();
        notifications = new ArrayList();
        CallStore.database = new DatabaseHelper(CallStore.context);
        CallStore.connected = false;
        CallStore.ready = false;
        CallStore.purchased = false;
    }

    /**
     * Checks whether the context or any of the cached lists is still missing
     *
     * @return false when everything is initialized
     */
    public static Boolean isStateMissing() {
        return (CallStore.context == null || CallStore.incomingCalls == null
                || CallStore.contacts == null || CallStore.usedContacts == null
                || CallStore.products == null || CallStore.countries == null || CallStore.notifications == null);
    }

    /**
     * @param smsListener SmsReceivedListener to store
     */
    public static void setSmsListener(SmsReceivedListener smsListener) {
        CallStore.smsListener = smsListener;
    }

    /**
     * @param ready ready flag
     */
    public static void setReady(Boolean ready) {
        CallStore.ready = ready;
    }

    /**
     * @return cached contacts
     */
    public static ArrayList getContacts() {
        return contacts;
    }

    /**
     * @return stored Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * @param connected connected flag
     */
    public static void setConnected(Boolean connected) {
        CallStore.connected = connected;
    }

    /**
     * @param savedContacts Array of Saved Contacts
     */
    public static void setSavedContacts(ArrayList savedContacts) {
        // The list is cleared and refilled in place, so a reference returned earlier by
        // getSavedContacts sees the new content. Passing that same list in empties it.
        CallStore.savedContacts.clear();
        CallStore.savedContacts.addAll(savedContacts);
    }

    /**
     * Adds contacts to the cache and sorts them by name
     *
     * @param added Contacts to add
     */
    public static void addContacts(ArrayList added) {
        // The whole list is re-sorted, not only the added entries, using the default locale's
        // collation order.
        CallStore.contacts.addAll(added);
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(contacts, new ContactNameComparator(collator));
    }

    /**
     * @param id Contact ID
     * @return category company, empty if not found
     */
    public static String getCompanyById(int id) {
        String company = "";
        // The loop never stops early, so with duplicate IDs the last match wins. With no match the
        // result stays "".
        for (Object o : contacts) {
            Category category = (Category) o;
            company = category.id == id ? category.company : company;
        }
        return company;
    }

    /**
     * @param countryCode ISO country code
     * @return country display name in the default locale
     */
    public static String getCountryName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry().trim();
    }

    /**
     * @return cached saved contacts
     */
    public static ArrayList getSavedContacts() {
        return savedContacts;
    }

    /**
     * @return connected flag
     */
    public static Boolean getConnected() {
        return connected;
    }

    /**
     * @param contacts cache array
     */
    public static void setContacts(ArrayList contacts) {
        // Unlike setSavedContacts, this swaps in a new list, so a reference taken earlier from
        // getContacts keeps the old contents.
        CallStore.contacts = new ArrayList();
        CallStore.contacts.clear();
        CallStore.contacts.addAll(contacts);
    }

    /**
     * @param number May or not contain a + prefix and up to 4 digits
     * @return number padded with zeros to 4 digits, or empty if longer
     */
    public static String padPhoneNumber(String number) {
        String padded;
        // Every "+" is removed, not only a leading one. Example: "+34" becomes "34", then "0034".
        padded = number.replace("+", "");
        switch (padded.length()) {
            case 4:
                break;
            case 3:
                padded = "0" + padded;
                break;
            case 2:
                padded = "00" + padded;
                break;
            case 1:
                padded = "000" + padded;
                break;
            // An empty input, or five or more digits once "+" is removed, gives "".
            default:
                padded = "";
                break;
        }
        return padded;
    }

    /**
     * @return cache array
     */
    public static ArrayList getUsedContacts() {
        return usedContacts;
    }

    /**
     * @return cache array
     */
    public static ArrayList getIncomingCalls() {
        return incomingCalls;
    }

    /**
     * @return cache array
     */
    public static ArrayList getProducts() {
        return products;
    }

    /**
     * @return cache array
     */
    public static ArrayList getCountries() {
        return countries;
    }

    /**
     * @return cache array
     */
    public static ArrayList getNotifications() {
        return notifications;
    }

    /**
     * @param usedContacts cache array
     */
    public static void setUsedContacts(ArrayList usedContacts) {
        // A new list instance, as in setContacts, so earlier references from getItems are left
        // stale.
        CallStore.usedContacts = new ArrayList();
        CallStore.usedContacts.clear();
        CallStore.usedContacts.addAll(usedContacts);
    }

    /**
     * @param incomingCalls cache array
     */
    public static void setIncomingCalls(ArrayList incomingCalls) {
        // The list is refilled in place. setCompanyOverrides, setProducts, setCountries and
        // setNotifications behave the same way, so passing a getter's own list in empties it.
        CallStore.incomingCalls.clear();
        CallStore.incomingCalls.addAll(incomingCalls);
    }

    /**
     * @param calledContacts cache array
     */
    public static void setCalledContacts(ArrayList calledContacts) {
        // A new list instance, so earlier references to the called contacts list are not updated.
        CallStore.calledContacts = new ArrayList();
        CallStore.calledContacts.clear();
        CallStore.calledContacts.addAll(calledContacts);
    }

    /**
     * @param companyOverrides cache array
     */
    public static void setCompanyOverrides(ArrayList companyOverrides) {
        CallStore.companyOverrides.clear();
        CallStore.companyOverrides.addAll(companyOverrides);
    }

    /**
     * @param products cache array
     */
    public static void setProducts(ArrayList products) {
        CallStore.products.clear();
        CallStore.products.addAll(products);
    }

    /**
     * @param countries cache array
     */
    public static void setCountries(ArrayList countries) {
        CallStore.countries.clear();
        CallStore.countries.addAll(countries);
    }

    /**
     * @param notifications cache array
     */
    public static void setNotifications(ArrayList notifications) {
        CallStore.notifications.clear();
        CallStore.notifications.addAll(notifications);
    }

    /**
     * @return contacts whose ID is in the called contacts list
     */
    public static ArrayList getCalledContacts() {
        ArrayList filteredList;
        filteredList = new ArrayList();
        // The output keeps the order of contacts. A contact is added once per matching entry, so
        // duplicate called IDs repeat it.
        for (Object o : contacts) {
            Category contact = (Category) o;
            for (Object o1 : calledContacts) {
                Category called = (Category) o1;
                if (contact.id == called.id) {
                    filteredList.add(contact);
                }
            }
        }
        return filteredList;
    }

    /**
     * @param list contacts to sort
     * @return the same list sorted by name
     */
    public static ArrayList sortByName(ArrayList list) {
        // Sorts the given list in place and returns the same instance.
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(list, new ContactNameSortComparator(collator));
        return list;
    }

    /**
     * Copies the company of each override onto the contact with the same ID
     */
    public static void applyCompanyOverrides() {
        Category contact;
        Category override;
        // Every matching override is applied in turn, so the last one for an ID decides the
        // company.
        for (Object o : contacts) {
            contact = (Category) o;
            for (Object o1 : companyOverrides) {
                override = (Category) o1;
                if (contact.id == override.id) {
                    contact.company = override.company;
                }
            }
        }
    }

    /**
     * Updates the stored call history with current contact and incoming call data
     */
    public static void syncHistoryToDatabase() {
        Category contact;
        CallRecord record;
        CallRecord incomingCall;
        // Requires init to have created the database. Rows are rewritten by idcontact and by
        // idIncomingCall, so one matching contact updates every historic row with that contact ID,
        // not only this record. A call-log entry matches the row imported from it (its
        // idIncomingCall), not the row's own id.
        ArrayList historic = database.getHistoric();
        for (Object aHistoric : historic) {
            record = (CallRecord) aHistoric;
            for (Object contact1 : contacts) {
                contact = (Category) contact1;
                if (contact.id == record.contactId) {
                    SQLiteDatabase db = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", contact.name);
                    values.put("company", contact.company);
                    db.update("historic", values, "idcontact=" + contact.id, null);
                }
            }
            for (Object incomingCall1 : incomingCalls) {
                incomingCall = (CallRecord) incomingCall1;
                if (incomingCall.id == record.idIncomingCall) {
                    SQLiteDatabase db = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", incomingCall.name);
                    values.put("company", incomingCall.company);
                    values.put("type", incomingCall.type);
                    values.put("numphone", incomingCall.number);
                    db.update("historic", values, "idIncomingCall=" + incomingCall.id, null);
                }
            }
        }
    }

    /**
     * @return stored SmsReceivedListener
     */
    public static SmsReceivedListener getSmsListener() {
        return smsListener;
    }

    /**
     * @param source String to strip
     * @return String without accents
     */
    public static String removeAccents(String source) {
        int index;
        // The two strings are paired by position and must keep equal lengths. Each character of
        // from is replaced by the one at the same index in to.
        String from = "áàäéèëíìïóòöúùüÁÀÄÉÈËÍÌÏÓÒÖÚÙÜ";
        String to = "aaaeeeiiiooouuuAAAEEEIIIOOOUUU";
        for (index = 0; index < from.length(); index++) {
            source = source.replace(from.charAt(index), to.charAt(index));
        }
        return source;
    }

    /**
     * @param number value to round
     * @return value rounded to two decimals
     */
    public static float roundTwoDecimals(float number) {
        // Example: 1.236f gives round(123.6) = 124, then 1.24. Math.round(float) saturates at
        // Integer.MAX_VALUE, so values above about 21 million are clipped.
        int temp = Math.round(100 * number);
        return ((float) temp) / 100;
    }

    /**
     * @param id Contact ID
     * @return matching contact, or an empty Category if none matches
     */
    public static Category findContactById(int id) {
        // The whole list is scanned and the last contact with the ID wins. With no match a fresh
        // Category is returned, never null.
        Category output = new Category();
        for (Object o : CallStore.contacts) {
            output = ((Category) o).id == id ? ((Category) o) : output;
        }
        return output;
    }

    /**
     * @param key AES Key
     * @param message Encrypted bytes
     * @return Decrypted string, or null on failure
     */
    public static String decryptAes(String key, byte[] message) {
        try {
            byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
            // The key must encode to exactly 16 UTF-8 bytes (AES-128). This
            // IllegalArgumentException is not a GeneralSecurityException, so it reaches the caller
            // instead of becoming null.
            if (keyBytes.length != 16) {
                throw new IllegalArgumentException("Invalid key size.");
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            // A padding failure throws BadPaddingException, which the catch below turns into null.
            byte[] src = cipher.doFinal(message);
            return new String(src, Charset.forName("UTF-8"));
        } catch (GeneralSecurityException ignored) {
            // Falls through and returns null
        }
        return null;
    }

    /**
     * @param source ArrayList that we need to subtract from.
     * @param inject ArrayList of calls to remove from source (non-outgoing matches only).
     * @return ArrayList subtracted ArrayList.
     */
    public static ArrayList subtractCalls(ArrayList source, ArrayList inject) {
        int indexA;
        int indexB;
        CallRecord inspectedA;
        CallRecord inspectedB;
        Boolean globalMatch = false;
        ArrayList unique = new ArrayList();
        // An empty inject list returns a shallow copy of source.
        if (inject.size() > 0) {
            for (indexA = 0; indexA < source.size(); indexA++) {
                inspectedA = (CallRecord) source.get(indexA);
                Boolean localMatch = false;
                for (indexB = 0; indexB < inject.size(); indexB++) {
                    inspectedB = (CallRecord) inject.get(indexB);
                    // A source record is dropped only when some inject record was imported from it
                    // (its idIncomingCall is the source's call-log id) and the source record's
                    // callType is not the outgoing string. Outgoing source records are always kept.
                    // CallStore.context must be set.
                    localMatch = inspectedA.id == inspectedB.idIncomingCall
                            && inspectedA.callType.compareTo(CallStore.context.getString(R.string.outgoing)) != 0 ? true : localMatch;
                }
                if (!localMatch) {
                    unique.add(inspectedA);
                }
            }
        } else {
            unique.addAll(source);
        }
        return unique;
    }
}
