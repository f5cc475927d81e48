// Stands in for the system's phone number location provider (com.zenlalio.android.providers.adscription).
package com.zenlalio.android.providers.adscription;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The location of a phone number: content://AUTHORITY/adscription/NUMBER gives the row of the
 * longest number prefix that starts the number, with error_type "0", or error_type "1" when no
 * prefix matches. Rows are inserted at content://AUTHORITY/adscription with a "prefix" column.
 */
public class AdscriptionProvider extends ContentProvider {

    private static final String[] COLUMNS = { "error_type", "country_name", "province_name",
            "city_name", "card_type", "card_name" };

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "adscription.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE adscription (_id INTEGER PRIMARY KEY AUTOINCREMENT, prefix TEXT,"
                        + " country_name TEXT, province_name TEXT, city_name TEXT, card_type TEXT, card_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String number = uri.getLastPathSegment();
        Cursor found = mHelper.getReadableDatabase().rawQuery("SELECT '0' AS error_type, country_name,"
                + " province_name, city_name, card_type, card_name FROM adscription"
                + " WHERE ? LIKE prefix || '%' ORDER BY length(prefix) DESC LIMIT 1", new String[] { number });
        if (found.getCount() > 0) {
            return found;
        }
        found.close();
        MatrixCursor unknown = new MatrixCursor(COLUMNS);
        unknown.addRow(new Object[] { "1", null, null, null, null, null });
        return unknown;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/adscription";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert("adscription", null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete("adscription", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update("adscription", values, selection, selectionArgs);
    }
}
