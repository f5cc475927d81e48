/*
 * Inserts, reads and deletes rows of the provider's calendars table, converting between rows and
 * CalendarsBean objects. Each method takes a ContentResolver from the stored Context, and the read
 * methods look columns up by name from CALENDARS_PROJECTION. Failures become -1, an empty list or
 * a bean holding only its id instead of an exception.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.bean.CalendarsBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarDAO {
    private static final String TAG = "CalendarDao";
    private Context mContext;
    
    /**
     * getAccount and getAccountList read these columns by name, so reordering them does not change
     * what is read.
     */
    private static final String[] CALENDARS_PROJECTION = new String[] {
            "_id",                  // 0    不要改变顺序
            "name",                 // 1
            "calendar_displayName", // 2
            "calendar_timezone",    // 3
            "visible",              // 4
            "ownerAccount"          // 5
    };

    public CalendarDAO(Context context) {
        mContext = context;    
    }

    /**
     * Copies the bean's fields into calendar columns and inserts one row; returns 0 whenever
     * insert does not throw, since the returned Uri is not checked, and -1 otherwise.
     */
    public int addAccount(CalendarsBean cb) {
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();

        value.put("account_name", cb.getSyncAccount());
        value.put("account_type", cb.getSyncAccountType());
        value.put("name", cb.getName());
        value.put("calendar_displayName", cb.getDisplayName());
        value.put("calendar_color", cb.getColor());
        value.put("calendar_access_level", Integer.valueOf(cb.getAccessLevel()));
        value.put("visible", cb.getSelected());
        value.put("sync_events", cb.getSyncEvents());
        value.put("calendar_location", cb.getLocation());
        value.put("calendar_timezone", cb.getTimezone());
        value.put("ownerAccount", cb.getOwnerAccount());
        try {
            contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, value);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * Always returns a bean with the given id; when no row matches, or the read throws, only the
     * id is set. The query runs outside the try, so its exceptions reach the caller.
     */
    public CalendarsBean getAccount(long id) {
        Uri curEventUri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, id);
        CalendarsBean cb = null;
        Cursor cursor = mContext.getContentResolver().query(curEventUri, CALENDARS_PROJECTION, null,
                null, null);

        cb = new CalendarsBean();
        cb.setId(id);

        try {
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                cb.setName(cursor.getString(cursor.getColumnIndex("name")));
                cb.setDisplayName(cursor.getString(cursor
                        .getColumnIndex("calendar_displayName")));
                cb.setTimezone(cursor.getString(cursor
                        .getColumnIndex("calendar_timezone")));
                // The visible column is read as text and passed to setSelected as a String.
                cb.setSelected(cursor.getString(cursor.getColumnIndex("visible")));
                cb.setOwnerAccount(cursor.getString(cursor.getColumnIndex("ownerAccount")));
                
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed.
                return cb;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cb;
    }

    /**
     * Gives one bean per calendar row; the list is empty when the cursor is null or has no rows,
     * and partial if a read throws.
     */
    public List<CalendarsBean> getAccountList() {
        List<CalendarsBean> mAccountList = new ArrayList<CalendarsBean>();
        CalendarsBean cb = null;

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                CALENDARS_PROJECTION,
                null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    cb = new CalendarsBean();

                    cb.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    cb.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    cb.setDisplayName(cursor.getString(cursor
                            .getColumnIndex("calendar_displayName")));
                    cb.setTimezone(cursor.getString(cursor
                            .getColumnIndex("calendar_timezone")));
                    cb.setSelected(cursor.getString(cursor.getColumnIndex("visible")));
                    cb.setOwnerAccount(cursor.getString(cursor.getColumnIndex("ownerAccount")));

                    mAccountList.add(cb);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mAccountList;
    }

    /**
     * Returns the number of rows deleted, or -1 when delete throws, since the exception is
     * discarded without logging.
     */
    public int deleteAccount(long id) {
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, id);
        int rows = -1;
        try {
            rows = mContext.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
        }
        return rows;
    }
}
