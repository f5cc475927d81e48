// Stands in for the messaging app's message store (content://sms), where sent messages are filed.
package com.android.mms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The messages in an SQLite table. A message inserted under content://sms/sent is filed as sent
 * (type 2), under content://sms/inbox as received (type 1); content://sms lists them all.
 */
public class SmsProvider extends ContentProvider {

    public static final String AUTHORITY = "sms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final int TYPE_INBOX = 1;
    private static final int TYPE_SENT = 2;

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "sms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT,"
                        + " body TEXT, date INTEGER, read INTEGER, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The type the folder of the uri stands for, 0 for all folders. */
    private static int folderType(Uri uri) {
        String folder = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if ("sent".equals(folder)) {
            return TYPE_SENT;
        }
        return "inbox".equals(folder) ? TYPE_INBOX : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the folder's type is added here; the system message store also fills in the current
        // time when the values give no date.
        ContentValues v = new ContentValues(values);
        int type = folderType(uri);
        if (type != 0) {
            v.put("type", type);
        }
        long id = mHelper.getWritableDatabase().insert("sms", null, v);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int type = folderType(uri);
        if (type != 0) {
            selection = "type=" + type + (selection == null ? "" : " AND (" + selection + ")");
        }
        return mHelper.getReadableDatabase().query("sms", projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update("sms", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete("sms", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android-dir/mms-sms";
    }
}
