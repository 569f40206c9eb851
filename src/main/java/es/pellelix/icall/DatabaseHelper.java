/*
 * SQLite storage in iCall.db for call history, favorites and three further tables created here.
 * History rows are split by idIncomingCall, -1 for calls placed from the app, and the count and
 * top-caller queries build chart data from that split. Each method opens the database through
 * SQLiteOpenHelper, runs raw SQL and closes its cursor before returning.
 */
package es.pellelix.icall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {
    Context context;
    private static final String[] columnNames = new String[]{
            "id", "name", "company", "type", "typeCall", "numphone",
            "idcontact", "idIncomingCall", "date", "hour"
    };

    public DatabaseHelper(Context context) {
        // Schema version 11; opening a database stored with a lower version runs onUpgrade, which
        // wipes every table.
        super(context, "iCall.db", null, 11);
        this.context = context;
    }

    /**
     * Counts history rows whose idIncomingCall is not -1. COUNT yields a single row, so the loop
     * just reads it, and 0 comes back for an empty table. The result is a float so callers divide
     * without integer truncation.
     */
    private float countIncomingCalls() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(idcontact) FROM historic WHERE idIncomingCall<>-1", null);
        float count = 0.0F;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getFloat(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }

    /**
     * Returns how many favorites rows hold this contact id, so 0 means not a favorite. A null id
     * gives idcontact=null in the SQL, which matches no row and returns 0.
     */
    public final int countFavorite(Integer id) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT idcontact FROM favorites WHERE idcontact="
                + id;
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Newest first by autoincrement id, capped at 140 rows; an empty table gives an empty list.
     * Columns are read by position, so the indexes below must follow the column order in onCreate.
     */
    public final ArrayList<CallRecord> getHistoric() {
        ArrayList<CallRecord> historic = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM historic ORDER BY id DESC LIMIT 140";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                CallRecord item = new CallRecord();
                item.id = Integer.parseInt(cursor.getString(0));
                item.name = cursor.getString(1);
                item.company = cursor.getString(2);
                item.type = cursor.getString(3);
                item.callType = cursor.getString(4);
                item.number = cursor.getString(5);
                item.contactId = cursor.getInt(6);
                item.idIncomingCall = cursor.getInt(7);
                item.date = cursor.getString(8);
                item.time = cursor.getString(9);
                historic.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return historic;
    }

    /**
     * Pass idIncomingCall -1 to mark a call placed from the app, else the call-log id of an
     * imported call. The count queries split on that value.
     */
    public final void insertHistoric(String name, String company,
                                     String type, String typeCall, String numPhone,
                                     Integer idContact, Integer idIncomingCall,
                                     String date, String hour) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("company", company);
        values.put("type", type);
        values.put("typeCall", typeCall);
        values.put("numphone", numPhone);
        values.put("idcontact", idContact);
        values.put("idIncomingCall", idIncomingCall);
        values.put("date", date);
        values.put("hour", hour);
        db.insert("historic", null, values);
    }

    /**
     * Counts rows with idIncomingCall -1, the calls placed from the app, the complement of
     * countIncomingCalls; 0 for an empty table.
     */
    public final float getOutgoingCallCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(idcontact) FROM historic WHERE idIncomingCall=-1", null);
        float count = 0.0F;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getFloat(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }

    /**
     * Up to four names with the most non-missed calls. calls is the call count and percent its
     * rounded percentage of all such calls. For example, with 10 calls split 4, 3 and 2, percent is
     * 40, 30 and 20. That totals 90, so an "others" entry gets calls 1 and percent 10.
     */
    public final ArrayList<ChartEntry> getTopCallers() {
        // top4Total sums the rounded percentages of the fetched rows and topTotal their call
        // counts; both feed the "others" entry.
        float top4Total = 0.0F;
        float topTotal = 0.0F;
        ArrayList<ChartEntry> callers = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Groups by name rather than contact id, so two contacts with the same name merge into one
        // entry.
        String sql = "SELECT name, COUNT(idcontact) AS NUMCALLS FROM historic WHERE idIncomingCall<>-1 GROUP BY name ORDER BY NUMCALLS DESC LIMIT 4 ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                ChartEntry item = new ChartEntry();
                item.label = cursor.getString(0);
                item.calls = cursor.getInt(1);
                // countIncomingCalls runs a fresh query for each row and supplies the denominator.
                item.percent = CallStore.roundTwoDecimals(cursor.getFloat(1) / countIncomingCalls() * 100.0F);
                top4Total += item.percent;
                topTotal += item.calls;
                callers.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // No "others" entry when the listed names already reach 99 percent, which absorbs
        // rounding, or when there are no rows. For example, 10 calls split 5, 3 and 2 give 100 and
        // no extra entry.
        if (top4Total < 99.0F && callers.size() > 0) {
            ChartEntry other = new ChartEntry();
            other.label = context.getString(R.string.others);
            // The calls not covered by the listed names.
            other.calls = countIncomingCalls() - topTotal;
            other.percent = CallStore.roundTwoDecimals(100.0F - top4Total);
            callers.add(other);
        }
        return callers;
    }

    /**
     * Column 0 is the row's own id, so index 1, idcontact, becomes the Category id and index 2 its
     * name; rows come back in table order.
     */
    public final ArrayList<Category> getFavorites() {
        ArrayList<Category> favorites = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM favorites";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.id = Integer.parseInt(cursor.getString(1));
                category.name = cursor.getString(2);
                favorites.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favorites;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The historic columns are created in the order getHistoric reads them by index.
        db.execSQL("CREATE TABLE historic ( id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, company TEXT, type TEXT, typeCall TEXT, numphone TEXT, idcontact INTEGER, idIncomingCall,date DATE, hour DATE )");
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, idcontact INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE tarifa (id INTEGER PRIMARY KEY AUTOINCREMENT, idtarifa INTEGER, code TEXT, price TEXT, prefix TEXT )");
        db.execSQL("CREATE TABLE version_tarifa (id INTEGER PRIMARY KEY AUTOINCREMENT, version TEXT)");
        db.execSQL("CREATE TABLE facebook_img(name TEXT,img BLOB);");
    }

    /**
     * Ignores both version numbers and drops every table before recreating it, so history,
     * favorites and the other tables are emptied on any upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS historic");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS tarifa");
        db.execSQL("DROP TABLE IF EXISTS version_tarifa");
        db.execSQL("DROP TABLE IF EXISTS facebook_img");
        onCreate(db);
    }
}
