/* Stand-in for the phone's call log provider (a device): a plain in-memory list of the run's own calls. */
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallLogProvider extends ContentProvider {
	static final List<Object[]> calls = new CopyOnWriteArrayList<>();

	/** Logs a call: name null for an unknown caller, numberType a Phone.TYPE, type a Calls type, date in ms. */
	public static void addCall(String number, String name, int numberType, int type, long date, long duration) {
		calls.add(new Object[]{calls.size() + 1, number, numberType, name, type, date, duration});
	}

	/** A new provider is a new phone: its log starts empty. */
	@Override
	public boolean onCreate() {
		calls.clear();
		return true;
	}

	/** calls, newest first. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[]{Calls._ID, Calls.NUMBER, Calls.CACHED_NUMBER_TYPE, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls.DURATION});
		// Ignores projection, selection and sortOrder and always sorts newest first, unlike the
		// platform call log, which honours them and requires READ_CALL_LOG.
		calls.stream().sorted((a, b) -> Long.compare((Long) b[5], (Long) a[5])).forEach(c::addRow);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
