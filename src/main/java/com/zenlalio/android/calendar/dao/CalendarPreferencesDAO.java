/*
 * Reads and updates calendar preference key/value rows behind the calendar preferences content
 * URI, through the context's ContentResolver. getAllPreferences loads every row into a map keyed
 * by key, and upatePreferences rewrites the value of one existing key; nothing is cached, so every
 * call goes to the provider.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.PreferencesBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.HashMap;

public class CalendarPreferencesDAO {

	private static final String TAG = "CalendarPreferencesDAO";
	private static final String KEY = "key";
	private static final String VALUE = "value";
	private static final String PREFERENCES_PROJECTION[] = new String[] { KEY, VALUE };
	private Context mContext;

	public CalendarPreferencesDAO(Context context) {
		mContext = context;
	}

	/**
	 * A null cursor returns null, but a table with no rows returns an empty map. When two rows
	 * share a key, the later row replaces the earlier one. A failure part way through the read is
	 * printed, and the rows read so far are returned.
	 */
	public HashMap<String, PreferencesBean> getAllPreferences() {

		Cursor cursor = null;
		HashMap<String, PreferencesBean> calendarPreMap = new HashMap<String, PreferencesBean>();

		final Uri uri = CoolPadCalendar.CalendarPreferences.CONTENT_URI;
		cursor = mContext.getContentResolver().query(uri, PREFERENCES_PROJECTION, null, null, null);
		if (cursor == null) {
			return null;
		}

		try {
			while (cursor.moveToNext()) {
				PreferencesBean bean = new PreferencesBean();
				String key = cursor.getString(cursor.getColumnIndex(KEY));
				bean.setKey(key);
				bean.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
				calendarPreMap.put(key, bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return calendarPreMap;
	}

	/**
	 * Only the value column of rows with a matching key changes and nothing is inserted, so an
	 * unknown key returns 0. String.valueOf turns a null key into the text "null".
	 */
	public int upatePreferences(PreferencesBean preferencesBean) throws CalendarException {
		int updateCount = 0;
		String where = "";
		
		final Uri uri = CoolPadCalendar.CalendarPreferences.CONTENT_URI;
		// escape single quotes so the key cannot break out of the SQL literal
		where = KEY + " = '" + String.valueOf(preferencesBean.getKey()).replace("'", "''") + "'";

		ContentValues cv = new ContentValues();
		cv.put(VALUE, preferencesBean.getValue());
		updateCount = mContext.getContentResolver().update(uri, cv, where, null);
		return updateCount;
	}
}
