// Stands in for the system's cooperation provider (com.zenlalio.android.cooperation.provider).
package com.zenlalio.android.cooperation.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The cooperation types and the actions offered for each type, in an SQLite database. It starts
 * with the actions for phone numbers (type 6), links (type 7) and mail addresses (type 8).
 */
public class CooperationProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zenlalio.android.cooperation.provider";

    private static final int TYPES = 1;
    private static final int ITEMS = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "cooperationTypes", TYPES);
        MATCHER.addURI(AUTHORITY, "cooperationItems", ITEMS);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case TYPES:
                return "cooperation_type";
            case ITEMS:
                return "cooperation_item";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "cooperation.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE cooperation_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " type_id INTEGER, type_name TEXT, type_regex TEXT, type_status INTEGER, type_comment TEXT)");
            db.execSQL("CREATE TABLE cooperation_item (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " type_id INTEGER, display_name_zh TEXT, display_name_taiwan TEXT, display_name_en TEXT,"
                    + " feature_id TEXT, action TEXT, action_type INTEGER, exclude_string TEXT, status INTEGER,"
                    + " comment TEXT, mime_type TEXT, intent_category TEXT, data_schema TEXT,"
                    + " fixed_extra_name_1 TEXT, fixed_extra_value_1 TEXT, fixed_extra_name_2 TEXT,"
                    + " fixed_extra_value_2 TEXT, fixed_extra_name_3 TEXT, fixed_extra_value_3 TEXT)");
            addType(db, 6, "tel");
            addType(db, 7, "url");
            addType(db, 8, "mail");
            addItem(db, 6, "Call", "DIAL_TEL", "android.intent.action.DIAL", "tel:", null, "call");
            addItem(db, 6, "Send message", "SEND_SMS", "android.intent.action.SENDTO", "smsto:", null, "sms");
            addItem(db, 6, "Add to contacts", "JOIN_CONTACT_TEL", "android.intent.action.INSERT_OR_EDIT", null,
                    "vnd.android.cursor.item/contact", "contact");
            addItem(db, 6, "Copy number", "COPY_NUMBER", null, null, null, "copy");
            addItem(db, 7, "Open link", "BROWSE_URL", null, null, null, "browse");
            addItem(db, 7, "Add to bookmarks", "ADD_TO_BOOKMARK", null, null, null, "bookmark");
            addItem(db, 8, "Send mail", "SEND_MAIL", "android.intent.action.SENDTO", "mailto:", null, "mail");
            addItem(db, 8, "Copy address", "COPY_NUMBER", null, null, null, "copy");
        }

        private static void addType(SQLiteDatabase db, int typeId, String name) {
            ContentValues values = new ContentValues();
            values.put("type_id", typeId);
            values.put("type_name", name);
            values.put("type_status", 1);
            db.insert("cooperation_type", null, values);
        }

        private static void addItem(SQLiteDatabase db, int typeId, String name, String feature,
                String action, String schema, String mimeType, String exclude) {
            ContentValues values = new ContentValues();
            values.put("type_id", typeId);
            values.put("display_name_zh", name);
            values.put("display_name_taiwan", name);
            values.put("display_name_en", name);
            values.put("feature_id", feature);
            values.put("action", action);
            values.put("action_type", 1);
            values.put("exclude_string", exclude);
            values.put("status", 1);
            values.put("data_schema", schema);
            values.put("mime_type", mimeType);
            db.insert("cooperation_item", null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
