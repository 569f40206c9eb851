/* Stand-in for the phone's contacts provider (a device): a plain in-memory table of the run's own contacts. */
package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds no photo files: the inherited openFile answers FileNotFoundException for a display photo. */
public class ContactsProvider extends ContentProvider {
	/** Data rows: contact id, mimetype, data1 (name, number or company), data2 (phone type). */
	static final List<Object[]> rows = new CopyOnWriteArrayList<>();
	static int lastId;

	/** Adds a contact; numbersAndTypes alternate a number and its Phone.TYPE. Returns the contact id. */
	public static int addContact(String name, String company, Object... numbersAndTypes) {
		int id = ++lastId;
		rows.add(new Object[]{id, StructuredName.CONTENT_ITEM_TYPE, name, null});
		if (company != null) rows.add(new Object[]{id, Organization.CONTENT_ITEM_TYPE, company, null});
		for (int i = 0; i < numbersAndTypes.length; i += 2)
			rows.add(new Object[]{id, Phone.CONTENT_ITEM_TYPE, numbersAndTypes[i], numbersAndTypes[i + 1]});
		return id;
	}

	static Object[] find(Object id, String mimetype) {
		for (Object[] r : rows) if (r[0].equals(id) && r[1].equals(mimetype)) return r;
		return null;
	}

	/** A new provider is a new phone: its table starts empty. */
	@Override
	public boolean onCreate() {
		rows.clear();
		lastId = 0;
		return true;
	}

	/** contacts[/filter/name], phone_lookup/number, data[/phones] with the contact id (and mimetype) as arguments. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		String filter = uri.getLastPathSegment();
		// Always gives these seven columns and ignores projection, selection and sortOrder, unlike
		// the platform contacts provider, which honours them and requires READ_CONTACTS.
		MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number", "contact_id", "mimetype", "data1", "data2"});
		for (Object[] r : rows) {
			Object[] name = find(r[0], StructuredName.CONTENT_ITEM_TYPE);
			boolean match;
			if (path.get(0).equals("data"))
				match = r[0].toString().equals(args[0]) && r[1].equals(path.size() > 1 ? Phone.CONTENT_ITEM_TYPE : args[1]);
			else if (path.get(0).equals("phone_lookup"))
				match = r[1].equals(Phone.CONTENT_ITEM_TYPE) && PhoneNumberUtils.compare((String) r[2], filter);
			else
				match = r == name && (path.size() == 1 || (" " + r[2]).toLowerCase().contains(" " + filter.toLowerCase()));
			if (match)
				c.addRow(new Object[]{r[0], name == null ? null : name[2], find(r[0], Phone.CONTENT_ITEM_TYPE) == null ? 0 : 1, r[0], r[1], r[2], r[3]});
		}
		return c;
	}

	/** raw_contacts makes a contact; data adds a row to the contact in raw_contact_id. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri.getLastPathSegment().equals("raw_contacts")) return ContentUris.withAppendedId(uri, ++lastId);
		rows.add(new Object[]{values.getAsInteger("raw_contact_id"), values.getAsString("mimetype"), values.get("data1"), values.get("data2")});
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Changes nothing and returns 0, unlike the platform contacts provider, which updates
		// matching rows; delete below likewise removes nothing.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
