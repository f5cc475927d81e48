/*
 * Builds the list for a time zone picker as single-choice rows, each labelled with the zone's
 * current GMT offset and its localized name. The constructor fills a short list: the chosen zone,
 * then the device zone, with no repeats. showAllTimezones replaces the contents with every
 * Region/City zone, sorted by offset and then by id. getAllTimezones returns that same full list
 * as parallel id and label arrays. setCurrentTimezone only stores the id for the short list, and
 * getRowById finds the position of a shown row.
 */
package com.zenlalio.android.calendar.ui.base;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones to pick a home zone from, each shown as its GMT offset and name. It first holds
 * the current zone and the device's zone; showAllTimezones adds every region zone, ordered by
 * offset.
 */
public class TimezoneAdapter extends ArrayAdapter<TimezoneAdapter.TimezoneRow> {

    /**
     * One time zone: its id and its label.
     */
    public static class TimezoneRow {
        public final String mId;

        private final String mDisplayName;

        private final int mOffset;

        TimezoneRow(String id) {
            mId = id;
            TimeZone tz = TimeZone.getTimeZone(id);
            // The offset is taken at this moment, so it includes any daylight saving now in force,
            // and the label and sort order can change between seasons.
            mOffset = tz.getOffset(System.currentTimeMillis());
            int minutes = Math.abs(mOffset) / 60000;
            // Sign and size are formatted apart so that negative offsets read correctly: 19800000
            // ms gives 330 minutes, shown as GMT+05:30, and -18000000 ms gives GMT-05:00.
            // Locale.US keeps the digits ASCII, while the zone name follows the device language.
            mDisplayName = String.format(Locale.US, "GMT%s%02d:%02d %s", mOffset < 0 ? "-" : "+",
                    minutes / 60, minutes % 60, tz.getDisplayName(Locale.getDefault()));
        }

        @Override
        public String toString() {
            return mDisplayName;
        }
    }

    private String mCurrentTimezone;

    public TimezoneAdapter(Context context, String currentTimezone) {
        // Starts from an empty mutable list, because clear and add below change the adapter's
        // contents.
        super(context, android.R.layout.select_dialog_singlechoice, new ArrayList<TimezoneRow>());
        mCurrentTimezone = currentTimezone;
        showShortTimezones();
    }

    private void showShortTimezones() {
        clear();
        ArrayList<String> ids = new ArrayList<String>();
        if (mCurrentTimezone != null) {
            ids.add(mCurrentTimezone);
        }
        String deviceTz = TimeZone.getDefault().getID();
        // When the chosen zone is already the device zone it is listed once; a null chosen zone
        // leaves only the device zone.
        if (!ids.contains(deviceTz)) {
            ids.add(deviceTz);
        }
        for (String id : ids) {
            add(new TimezoneRow(id));
        }
    }

    public void showAllTimezones() {
        clear();
        for (TimezoneRow row : getAllRows()) {
            add(row);
        }
    }

    public void setCurrentTimezone(String currentTimezone) {
        mCurrentTimezone = currentTimezone;
    }

    /**
     * The row of the zone, or -1 when it is not in the list.
     */
    public int getRowById(String id) {
        // Searches only the rows shown now, so a zone from the full list is not found while the
        // short list is showing.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).mId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public TimezoneRow getItem(int position) {
        // Returning null here, instead of indexing the backing list, keeps an out-of-range
        // position from throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Every region zone: [0] the ids, [1] the labels.
     */
    public CharSequence[][] getAllTimezones() {
        ArrayList<TimezoneRow> rows = getAllRows();
        // Both arrays share one index, so label i belongs to id i.
        CharSequence[][] timezones = new CharSequence[2][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            timezones[0][i] = rows.get(i).mId;
            timezones[1][i] = rows.get(i).toString();
        }
        return timezones;
    }

    private static ArrayList<TimezoneRow> getAllRows() {
        ArrayList<TimezoneRow> rows = new ArrayList<TimezoneRow>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Region/City ids only; the others are aliases.
            if (id.indexOf('/') > 0 && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                // Each row looks up its zone and formats its label, so every call builds the whole
                // list again, once per available id.
                rows.add(new TimezoneRow(id));
            }
        }
        Collections.sort(rows, new Comparator<TimezoneRow>() {
            @Override
            public int compare(TimezoneRow a, TimezoneRow b) {
                // Orders rows from west to east by offset and breaks ties alphabetically by id, so
                // zones with the same offset keep a stable order.
                if (a.mOffset != b.mOffset) {
                    return a.mOffset < b.mOffset ? -1 : 1;
                }
                return a.mId.compareTo(b.mId);
            }
        });
        return rows;
    }
}
