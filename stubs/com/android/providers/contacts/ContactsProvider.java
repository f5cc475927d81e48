// Stands in for the phone's contacts provider (content://com.android.contacts) with the vendor columns the calendar reads.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Contacts and their data rows (phone numbers, e-mail addresses) in SQLite. A contact carries the
 * vendor columns default_tel (its default number; set from its first primary number when not
 * given) and single_is_secret (1 = private); a data row carries mimetype_id (5 phone, 2 e-mail).
 * Paths: contacts, contacts/#, contacts/#/data, contacts/#/photo, contacts/entities, data,
 * data/emails/lookup/*, phone_lookup/*. The projection "_count" counts the matching rows; a
 * "limit n offset m" tail of the sort order is SQL as it stands.
 */
public class ContactsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.contacts";

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int CONTACT_DATA = 3;
    private static final int CONTACT_PHOTO = 4;
    private static final int ENTITIES = 5;
    private static final int DATA = 6;
    private static final int EMAIL_LOOKUP = 7;
    private static final int PHONE_LOOKUP = 8;

    private static final int MIMETYPE_ID_EMAIL = 2;
    private static final int MIMETYPE_ID_PHONE = 5;

    /** The data rows with their contact's columns. */
    private static final String ENTITY_VIEW = "(SELECT data._id AS _id, data.contact_id AS contact_id,"
            + " data.contact_id AS raw_contact_id, mimetype, mimetype_id, data1, is_primary, display_name,"
            + " default_tel, single_is_secret, in_visible_group FROM data JOIN contacts"
            + " ON contacts._id = data.contact_id)";

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(AUTHORITY, "contacts/entities", ENTITIES);
        MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(AUTHORITY, "contacts/#/data", CONTACT_DATA);
        MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/emails/lookup/*", EMAIL_LOOKUP);
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " default_tel TEXT, single_is_secret INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " mimetype TEXT, mimetype_id INTEGER, data1 TEXT, is_primary INTEGER DEFAULT 0)");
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
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        List<String> segments = uri.getPathSegments();
        String where = null;
        String whereArg = null;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                qb.setTables("contacts");
                break;
            case CONTACT_ID:
                qb.setTables("contacts");
                where = "_id=?";
                whereArg = String.valueOf(ContentUris.parseId(uri));
                break;
            case CONTACT_DATA:
                // The view gives each row a raw_contact_id equal to its contact_id. In the
                // platform provider, raw contacts have ids of their own, which need not equal the
                // id of the contact they belong to.
                qb.setTables(ENTITY_VIEW);
                where = "contact_id=?";
                whereArg = String.valueOf(Long.parseLong(segments.get(1)));
                break;
            case ENTITIES:
            case DATA:
                qb.setTables(ENTITY_VIEW);
                break;
            case EMAIL_LOOKUP:
                qb.setTables(ENTITY_VIEW);
                where = "mimetype_id=" + MIMETYPE_ID_EMAIL + " AND data1=?";
                whereArg = segments.get(3);
                break;
            case PHONE_LOOKUP:
                qb.setTables("(SELECT contact_id AS _id, data1 AS number, display_name, mimetype_id FROM "
                        + ENTITY_VIEW + ")");
                where = "mimetype_id=" + MIMETYPE_ID_PHONE + " AND number=?";
                whereArg = segments.get(1);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (where != null) {
            selection = DatabaseUtils.concatenateWhere(where, selection);
            selectionArgs = selectionArgs == null ? new String[] {whereArg}
                    : DatabaseUtils.appendSelectionArgs(new String[] {whereArg}, selectionArgs);
        }
        if (projection != null && projection.length == 1 && "_count".equals(projection[0])) {
            projection = new String[] {"count(*) AS _count"};
        }
        Cursor c = qb.query(mHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null,
                sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case CONTACTS: {
                // Rows go straight into contacts here. The platform provider refuses inserts on
                // the contacts uri with UnsupportedOperationException and builds contacts from raw
                // contacts instead.
                long id = db.insert("contacts", null, values);
                notifyChange();
                return ContentUris.withAppendedId(uri, id);
            }
            case DATA: {
                ContentValues v = new ContentValues(values);
                String mimetype = v.getAsString("mimetype");
                if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    v.put("mimetype_id", MIMETYPE_ID_PHONE);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    v.put("mimetype_id", MIMETYPE_ID_EMAIL);
                }
                long id = db.insert("data", null, v);
                if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    // The contact's default number: its primary one, else its first one.
                    db.execSQL("UPDATE contacts SET default_tel = ? WHERE _id = ? AND (default_tel IS NULL OR ? = 1)",
                            new Object[] {v.getAsString("data1"), v.getAsLong("contact_id"),
                                v.getAsInteger("is_primary") == null ? 0 : v.getAsInteger("is_primary")});
                }
                notifyChange();
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                n = mHelper.getWritableDatabase().update("contacts", values, selection, selectionArgs);
                break;
            case CONTACT_ID:
                n = mHelper.getWritableDatabase().update("contacts", values, "_id=?",
                        new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            case DATA:
                n = mHelper.getWritableDatabase().update("data", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int n;
        switch (MATCHER.match(uri)) {
            case CONTACT_ID: {
                String[] id = new String[] {String.valueOf(ContentUris.parseId(uri))};
                db.delete("data", "contact_id=?", id);
                n = db.delete("contacts", "_id=?", id);
                break;
            }
            case DATA:
                n = db.delete("data", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange();
        return n;
    }

    /** No contact has a photo here. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Every uri fails here, contacts/#/photo included; the platform provider opens the stored
        // photo of a contact that has one.
        throw new FileNotFoundException("No photo for " + uri);
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACT_ID:
                return "vnd.android.cursor.item/contact";
            case CONTACTS:
                return "vnd.android.cursor.dir/contact";
            default:
                return "vnd.android.cursor.dir/data";
        }
    }
}
