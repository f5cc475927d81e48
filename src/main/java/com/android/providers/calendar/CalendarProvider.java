/*
 * Serves a SQLite-backed content provider for events, their expanded instances, reminders, alerts
 * and a set of app tables, with a UriMatcher routing each URI to a table or view. Instances act as
 * a cache: ensureInstances expands events into the Instances table over a range recorded in
 * CalendarMetaData. Every change to events, reminders or calendars wipes that cache and calls
 * scheduleNextAlarm, which rebuilds the instances it needs, writes CalendarAlerts rows and sets
 * the AlarmManager. The entry points are synchronized, so the shared flags and mLastAlarmCheck
 * change under one lock. applyBatch defers the rebuild until its transaction ends.
 */
package com.android.providers.calendar;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.calendarcommon.Duration;
import com.zenlalio.android.providers.calendar.PrivateModeManger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The calendar's own content provider, authority com.zenlalio.android.calendar: events with the
 * app's extra columns, their instances (expanded from the recurrence on demand), calendars,
 * attendees, reminders, alerts (with the next reminder alarm scheduled), birthdays, festivals,
 * almanac and solar terms (filled by FestivalUtil on first start) and the app's small tables.
 */
public class CalendarProvider extends ContentProvider {
    private static final String TAG = "CalendarProvider";
    private static final String DATABASE_NAME = "calendar.db";
    /**
     * onUpgrade does nothing, so raising this number leaves an existing database's tables as they
     * were.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** How far ahead alerts rows are written for reminders. */
    private static final long ALERT_WINDOW = DAY_MILLIS;
    /** How far past the latest event start "instances/all" expands open-ended rules. */
    private static final long ALL_INSTANCES_AHEAD = 2 * 366 * DAY_MILLIS;

    /**
     * Column definitions joined into CREATE TABLE Calendars after _id. The NOT NULL DEFAULT 1
     * columns read 1 when an insert leaves them out.
     */
    private static final String[] CALENDARS_COLUMNS = {
        "account_name TEXT", "account_type TEXT", "_sync_id TEXT", "name TEXT",
        "calendar_displayName TEXT", "calendar_color INTEGER", "calendar_access_level INTEGER",
        "visible INTEGER NOT NULL DEFAULT 1", "selected INTEGER NOT NULL DEFAULT 1",
        "sync_events INTEGER NOT NULL DEFAULT 1", "calendar_location TEXT",
        "calendar_timezone TEXT", "ownerAccount TEXT", "canOrganizerRespond INTEGER NOT NULL DEFAULT 1",
    };
    /** Calendars columns joined into events, instances and alerts. */
    private static final String[] CALENDAR_JOIN_COLUMNS = {
        "account_name", "account_type", "calendar_displayName", "calendar_color",
        "calendar_access_level", "visible", "selected", "calendar_timezone", "ownerAccount",
        "canOrganizerRespond",
    };
    /**
     * Used twice: joined into CREATE TABLE Events, and passed to columnNames to build the view
     * columns. columnNames cuts each name at the first space, so an entry without a type would
     * throw there. A column added here appears in the table and in all three views of a newly
     * created database.
     */
    private static final String[] EVENTS_COLUMNS = {
        "_sync_id TEXT", "calendar_id INTEGER", "title TEXT", "eventLocation TEXT",
        "description TEXT", "eventColor INTEGER", "eventStatus INTEGER",
        "selfAttendeeStatus INTEGER NOT NULL DEFAULT 0", "dtstart INTEGER", "dtend INTEGER",
        "eventTimezone TEXT", "eventEndTimezone TEXT", "duration TEXT",
        "allDay INTEGER NOT NULL DEFAULT 0", "accessLevel INTEGER NOT NULL DEFAULT 0",
        "availability INTEGER NOT NULL DEFAULT 0", "hasAlarm INTEGER NOT NULL DEFAULT 0",
        "hasExtendedProperties INTEGER NOT NULL DEFAULT 0", "rrule TEXT", "rdate TEXT",
        "exrule TEXT", "exdate TEXT", "original_id INTEGER", "original_sync_id TEXT",
        "originalInstanceTime INTEGER", "originalAllDay INTEGER", "lastDate INTEGER",
        "hasAttendeeData INTEGER NOT NULL DEFAULT 0", "guestsCanModify INTEGER NOT NULL DEFAULT 0",
        "guestsCanInviteOthers INTEGER NOT NULL DEFAULT 1",
        "guestsCanSeeGuests INTEGER NOT NULL DEFAULT 1", "organizer TEXT",
        "deleted INTEGER NOT NULL DEFAULT 0", "dirty INTEGER NOT NULL DEFAULT 0",
        "isLunarEvent INTEGER NOT NULL DEFAULT 0", "contactId INTEGER",
        "privateStatus INTEGER NOT NULL DEFAULT 0", "contactPrivateStatus INTEGER NOT NULL DEFAULT 0",
        "eventType INTEGER NOT NULL DEFAULT 0", "repeatType INTEGER NOT NULL DEFAULT 0",
        "locationLatitude REAL", "locationLongitude REAL", "lastModified INTEGER",
    };

    private static final String VIEW_EVENTS = "view_events";
    private static final String VIEW_INSTANCES = "view_instances";
    private static final String VIEW_ALERTS = "view_calendar_alerts";
    /**
     * Three LIKE placeholders, so query adds the pattern three times. Backslash is the escape
     * character, which matches the escaping query applies to the keyword.
     */
    private static final String KEYWORD_WHERE =
            "(title LIKE ? ESCAPE '\\' OR description LIKE ? ESCAPE '\\' OR eventLocation LIKE ? ESCAPE '\\')";
    /** The search screens send a keyword quoted for SQL ('' for ') with this marker in place of %. */
    private static final String PERCENT_MARK = "&&yulongCalendarBaifenhao&&";
    /** "... limit N [offset M]" at the end of a selection or sort order. */
    private static final Pattern LIMIT = Pattern.compile(
            "(?is)^(.*?)\\s*\\blimit\\s+(\\d+)(?:\\s*(?:offset\\s+|,\\s*)(\\d+))?\\s*;?\\s*$");

    /**
     * Match codes for sMatcher. An _ID code must also be listed in isIdUri to get its _id filter,
     * and in writeTable or simpleTable to be writable.
     */
    private static final int EVENTS = 1;
    private static final int EVENTS_ID = 2;
    private static final int EVENT_LOCATIONS = 3;
    private static final int INSTANCES = 10;
    private static final int INSTANCES_SEARCH = 11;
    private static final int INSTANCES_IN = 12;
    private static final int INSTANCES_ALL = 13;
    private static final int INSTANCES_BY_DAY = 14;
    private static final int CALENDARS = 20;
    private static final int CALENDARS_ID = 21;
    private static final int ATTENDEES = 30;
    private static final int ATTENDEES_ID = 31;
    private static final int REMINDERS = 40;
    private static final int REMINDERS_ID = 41;
    private static final int CALENDAR_ALERTS = 50;
    private static final int CALENDAR_ALERTS_ID = 51;
    private static final int CALENDAR_ALERTS_BY_INSTANCE = 52;
    private static final int BIRTHDAYS = 60;
    private static final int BIRTHDAYS_ID = 61;
    private static final int CUSTOMDAY = 62;
    private static final int CUSTOMDAY_ID = 63;
    private static final int FESTIVAL = 70;
    private static final int FESTIVAL_WHEN = 71;
    private static final int FESTIVAL_TITLE = 72;
    private static final int SOLARTERM = 73;
    private static final int SOLARTERM_TITLE = 74;
    private static final int ALMANCE = 75;
    private static final int COMMONREMINDER = 80;
    private static final int COMMONREMINDER_ID = 81;
    private static final int PREFERENCE = 82;
    private static final int SENDINFO = 83;
    private static final int SENDINFO_ID = 84;
    private static final int ADVANCEDREMINDERS = 85;
    private static final int ADVANCEDREMINDERS_ID = 86;
    private static final int SQLITE_SEQUENCE = 90;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Patterns are matched segment by segment, and # takes digits only, so
        // "calendar_alerts/by_instance" does not collide with "calendar_alerts/#". The "/contact"
        // paths map to the same codes as their plain tables.
        String a = CalendarContract.AUTHORITY;
        sMatcher.addURI(a, "events", EVENTS);
        sMatcher.addURI(a, "events/#", EVENTS_ID);
        sMatcher.addURI(a, "eventlocations", EVENT_LOCATIONS);
        // "*" accepts any text, so the begin and end segments are parsed in query, and a
        // non-number there throws NumberFormatException.
        sMatcher.addURI(a, "instances/when/*/*", INSTANCES);
        sMatcher.addURI(a, "instances/when/*/*/*", INSTANCES_SEARCH);
        sMatcher.addURI(a, "instances/in/*/*/*", INSTANCES_IN);
        sMatcher.addURI(a, "instances/all", INSTANCES_ALL);
        sMatcher.addURI(a, "instances/groupbyday/*/*", INSTANCES_BY_DAY);
        sMatcher.addURI(a, "calendars", CALENDARS);
        sMatcher.addURI(a, "calendars/#", CALENDARS_ID);
        sMatcher.addURI(a, "attendees", ATTENDEES);
        sMatcher.addURI(a, "attendees/contact", ATTENDEES);
        sMatcher.addURI(a, "attendees/#", ATTENDEES_ID);
        sMatcher.addURI(a, "reminders", REMINDERS);
        sMatcher.addURI(a, "reminders/#", REMINDERS_ID);
        sMatcher.addURI(a, "calendar_alerts", CALENDAR_ALERTS);
        sMatcher.addURI(a, "calendar_alerts/by_instance", CALENDAR_ALERTS_BY_INSTANCE);
        sMatcher.addURI(a, "calendar_alerts/#", CALENDAR_ALERTS_ID);
        sMatcher.addURI(a, "birthdays", BIRTHDAYS);
        sMatcher.addURI(a, "birthdays/#", BIRTHDAYS_ID);
        sMatcher.addURI(a, "customdayreminder", CUSTOMDAY);
        sMatcher.addURI(a, "customdayreminder/contact", CUSTOMDAY);
        sMatcher.addURI(a, "customdayreminder/#", CUSTOMDAY_ID);
        sMatcher.addURI(a, "festival", FESTIVAL);
        sMatcher.addURI(a, "festival/when/*", FESTIVAL_WHEN);
        sMatcher.addURI(a, "festival/title/*/*", FESTIVAL_TITLE);
        sMatcher.addURI(a, "solarterm", SOLARTERM);
        sMatcher.addURI(a, "solarterm/title/*", SOLARTERM_TITLE);
        sMatcher.addURI(a, "almance", ALMANCE);
        sMatcher.addURI(a, "commonreminder", COMMONREMINDER);
        sMatcher.addURI(a, "commonreminder/#", COMMONREMINDER_ID);
        sMatcher.addURI(a, "preference", PREFERENCE);
        sMatcher.addURI(a, "sendinfo", SENDINFO);
        sMatcher.addURI(a, "sendinfo/#", SENDINFO_ID);
        sMatcher.addURI(a, "advancedreminders", ADVANCEDREMINDERS);
        sMatcher.addURI(a, "advancedreminders/#", ADVANCEDREMINDERS_ID);
        sMatcher.addURI(a, "sqlite_sequence", SQLITE_SEQUENCE);
    }

    private DatabaseHelper mHelper;
    /** Set while applyBatch runs, so the instances and alarms are redone once at its end. */
    private boolean mApplyingBatch;
    /**
     * Set by changed() while a batch runs, and read and cleared once in applyBatch's finally
     * block.
     */
    private boolean mEventsChanged;
    /** When the alerts were last written (wall clock); they are renewed when it is an hour old. */
    private long mLastAlarmCheck;

    /**
     * No database work happens here. The first getWritableDatabase call opens the file, and on a
     * fresh install it runs DatabaseHelper.onCreate.
     */
    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    // ------------------------------------------------------------------ query

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Writable even for reads, because the instances and alerts caches may be rebuilt during
        // the query.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = sMatcher.match(uri);
        List<String> segments = uri.getPathSegments();
        // Callers put "limit N offset M" into the selection or the sort order.
        String limit = null;
        Matcher m;
        // Group 1 keeps the text before the limit clause. When both strings carry a limit, the
        // sort order's wins because it is applied second.
        if (selection != null && (m = LIMIT.matcher(selection)).matches()) {
            selection = m.group(1);
            limit = limitOf(m);
        }
        if (sortOrder != null && (m = LIMIT.matcher(sortOrder)).matches()) {
            sortOrder = m.group(1);
            limit = limitOf(m);
        }
        // A projection of "_count" asks for the number of rows.
        String[] cols = replaceColumn(projection, "_count", "COUNT(*) AS _count");
        String table;
        String where = null;
        String[] whereArgs = null;
        String groupBy = null;
        boolean distinct = false;
        switch (match) {
            case EVENTS:
            case EVENTS_ID:
                // Aliased as Events so selections that name Events.<column> still resolve through
                // the view.
                table = VIEW_EVENTS + " AS Events";
                break;
            case EVENT_LOCATIONS:
                table = "Events";
                // DISTINCT over the caller's projection, so a projection of only eventLocation
                // lists each location once.
                distinct = true;
                break;
            case INSTANCES:
            case INSTANCES_SEARCH:
            case INSTANCES_IN: {
                // Segments are [instances, when or in, begin, end, keyword?], with begin and end
                // in millis.
                long begin = Long.parseLong(segments.get(2));
                long end = Long.parseLong(segments.get(3));
                // May delete and rewrite the whole Instances table before the read.
                ensureInstances(db, begin, end);
                table = VIEW_INSTANCES + " AS Instances";
                where = "begin<=? AND end>=?";
                // Overlap test: an instance counts if it begins by the range end and ends at or
                // after the range begin, so the args go end first, then begin. For a range of 100
                // to 200, an instance from 50 to 120 is kept.
                List<String> args = new ArrayList<String>(Arrays.asList(String.valueOf(end),
                        String.valueOf(begin)));
                if (match != INSTANCES) {
                    where += " AND " + KEYWORD_WHERE;
                    // Undoes the caller's SQL quoting ('' becomes ') because the value is bound.
                    // Backslash is escaped first so the escapes added after it are not doubled,
                    // then _ is made literal and the marker becomes an escaped %. For example,
                    // it''s_x gives %it's\_x%. A plain % is left as a wildcard.
                    String like = "%" + segments.get(4).replace("''", "'").replace("\\", "\\\\")
                            .replace("_", "\\_").replace(PERCENT_MARK, "\\%") + "%";
                    args.add(like);
                    args.add(like);
                    args.add(like);
                }
                whereArgs = args.toArray(new String[args.size()]);
                if (match == INSTANCES_SEARCH) {
                    // The search by range and keyword lists the events found, one row each.
                    cols = replaceColumn(cols, "_id", "event_id AS _id");
                    // Under GROUP BY event_id, the other columns of each group come from one of
                    // its rows, as SQLite chooses.
                    groupBy = "event_id";
                }
                break;
            }
            case INSTANCES_ALL:
                // Expands from the earliest dtstart. With no events, it returns without expanding.
                ensureAllInstances(db);
                table = VIEW_INSTANCES + " AS Instances";
                break;
            case INSTANCES_BY_DAY: {
                // Julian day numbers. The expanded range gets an extra day on each side, so
                // instances whose local day differs from their UTC day are present before the day
                // filter runs.
                int startDay = Integer.parseInt(segments.get(2));
                int endDay = Integer.parseInt(segments.get(3));
                ensureInstances(db, julianDayToMillis(startDay) - DAY_MILLIS,
                        julianDayToMillis(endDay + 1) + DAY_MILLIS);
                table = VIEW_INSTANCES + " AS Instances";
                where = "startDay<=? AND endDay>=?";
                // Same overlap test as the millis range, by day: endDay is bound first, then
                // startDay.
                whereArgs = new String[] {String.valueOf(endDay), String.valueOf(startDay)};
                distinct = true;
                break;
            }
            case CALENDARS:
            case CALENDARS_ID:
                table = "Calendars";
                break;
            case CALENDAR_ALERTS:
                // Listing all alerts first renews them if the last renewal is an hour old or the
                // clock went back.
                refreshAlarms(db);
                table = VIEW_ALERTS + " AS CalendarAlerts";
                break;
            case CALENDAR_ALERTS_ID:
                table = VIEW_ALERTS + " AS CalendarAlerts";
                break;
            case CALENDAR_ALERTS_BY_INSTANCE:
                refreshAlarms(db);
                table = VIEW_ALERTS + " AS CalendarAlerts";
                // Collapses duplicate alert rows of one instance and lead time into one row.
                groupBy = "event_id,begin,minutes";
                break;
            case FESTIVAL_WHEN:
                table = "Festival";
                where = "festivalMonth=?";
                // Segments are [festival, when, month]; the month text is bound as given.
                whereArgs = new String[] {segments.get(2)};
                break;
            case FESTIVAL_TITLE:
                table = "Festival";
                where = "festivalTitle=? AND festivalCreatedTime=?";
                whereArgs = new String[] {segments.get(2), segments.get(3)};
                break;
            case SOLARTERM_TITLE:
                table = "SolarTerm";
                where = "solarTitle=?";
                whereArgs = new String[] {segments.get(2)};
                break;
            case SQLITE_SEQUENCE:
                // SQLite's table of AUTOINCREMENT counters. It can only be read here, because
                // writeTable and simpleTable do not map it.
                table = "sqlite_sequence";
                break;
            default:
                // Codes not handled above go to simpleTable, which throws IllegalArgumentException
                // for unknown URIs, NO_MATCH included.
                table = simpleTable(match, uri);
                break;
        }
        // For id URIs, the _id filter replaces any where built above. None of the cases that set a
        // where are id URIs.
        if (isIdUri(match)) {
            where = "_id=?";
            whereArgs = new String[] {uri.getLastPathSegment()};
        }
        // The private filter applies to every view and to eventlocations, but not to plain tables
        // such as Birthdays or CustomDayReminder.
        if (table.startsWith("view_") || match == EVENT_LOCATIONS) {
            where = and(where, privateFilter());
        }
        // The caller's selection comes first in the SQL and its args come first in the array.
        // Placeholders bind by position, so and() and concat() must keep this pairing.
        String sel = and(selection, where);
        String[] args = concat(selectionArgs, whereArgs);
        // The limit string becomes the LIMIT clause, so "20,10" skips 20 rows and returns 10.
        Cursor c = db.query(distinct, table, cols, sel, args, groupBy, null, sortOrder, limit);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Outside private mode (and outside a contacts restore) the events of private contacts are
     * hidden from other applications; the app itself filters them where it shows them.
     */
    private String privateFilter() {
        // Returning null leaves the where unchanged, because and() then returns its other
        // argument.
        if (!PrivateModeManger.isPrivateMode() && !PrivateModeManger.isRestoreMode()
                && PrivateModeManger.isThirdpartyApp(getContext())) {
            return "(contactPrivateStatus IS NULL OR contactPrivateStatus<>1)";
        }
        return null;
    }

    /**
     * "limit 10" gives "10". "limit 10 offset 20" and "limit 20, 10" both give "20,10", meaning
     * offset 20 and count 10.
     */
    private static String limitOf(Matcher m) {
        if (m.group(3) == null) {
            return m.group(2);
        }
        // "limit A, B" is offset A, count B; "limit N offset M" is count N, offset M.
        boolean comma = m.group().substring(m.end(2), m.start(3)).contains(",");
        return comma ? m.group(2) + "," + m.group(3) : m.group(3) + "," + m.group(2);
    }

    /** A copy of the projection with the column replaced by the expression. */
    private static String[] replaceColumn(String[] projection, String column, String expression) {
        if (projection == null) {
            return null;
        }
        // Works on a clone so the caller's projection array is left as it was. Only exact matches
        // are replaced, so "Events._id" or "_id AS x" stay.
        String[] cols = projection.clone();
        for (int i = 0; i < cols.length; i++) {
            if (column.equals(cols[i])) {
                cols[i] = expression;
            }
        }
        return cols;
    }

    // ------------------------------------------------------------------ insert / update / delete

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = sMatcher.match(uri);
        // Copied so the defaults added below do not appear in the caller's values.
        ContentValues v = new ContentValues(values);
        String table;
        switch (match) {
            case EVENTS:
                table = "Events";
                if (!v.containsKey("lastModified")) {
                    v.put("lastModified", System.currentTimeMillis());
                }
                // Events inserted without a calendar go to the default local calendar.
                if (!v.containsKey("calendar_id")) {
                    v.put("calendar_id", defaultCalendarId(db));
                }
                break;
            case CALENDARS:
                table = "Calendars";
                break;
            case ATTENDEES:
                table = "Attendees";
                break;
            case REMINDERS:
                table = "Reminders";
                break;
            case CALENDAR_ALERTS:
                table = "CalendarAlerts";
                break;
            default:
                // Among id URIs only some map here: attendees/5 inserts into Attendees, while
                // events/5 or calendars/5 throws.
                table = simpleTable(match, uri);
                break;
        }
        // insertOrThrow throws on failure instead of returning -1, so the hasAlarm update and the
        // notifications are skipped.
        long id = db.insertOrThrow(table, null, v);
        // A new reminder marks its event with hasAlarm=1.
        if (match == REMINDERS && v.containsKey("event_id")) {
            ContentValues has = new ContentValues();
            has.put("hasAlarm", 1);
            db.update("Events", has, "_id=?", new String[] {v.getAsString("event_id")});
        }
        changed(match);
        // Uses the first path segment, so an insert through attendees/contact returns
        // .../attendees/<new id>.
        return ContentUris.withAppendedId(baseUri(uri), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = sMatcher.match(uri);
        String table = writeTable(match, uri);
        String where = isIdUri(match) ? "_id=?" : null;
        String[] whereArgs = isIdUri(match) ? new String[] {uri.getLastPathSegment()} : null;
        // Only event updates copy the values, to add lastModified.
        ContentValues v = values;
        if (match == EVENTS || match == EVENTS_ID) {
            v = new ContentValues(values);
            if (!v.containsKey("lastModified")) {
                v.put("lastModified", System.currentTimeMillis());
            }
        }
        int count = db.update(table, v, and(selection, where), concat(selectionArgs, whereArgs));
        // Nothing is rebuilt or notified when no row matched.
        if (count > 0) {
            changed(match);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = sMatcher.match(uri);
        String table = writeTable(match, uri);
        String where = and(selection, isIdUri(match) ? "_id=?" : null);
        String[] args = concat(selectionArgs,
                isIdUri(match) ? new String[] {uri.getLastPathSegment()} : null);
        int count;
        // Events are removed one by one through deleteEvent. count counts the matched rows only,
        // not the exceptions or dependent rows removed with them.
        if (match == EVENTS || match == EVENTS_ID) {
            count = 0;
            // The caller's selection runs against the plain Events table, not the view, so only
            // Events columns can be named.
            Cursor c = db.query("Events", new String[] {"_id"}, where, args, null, null, null);
            try {
                while (c.moveToNext()) {
                    deleteEvent(db, c.getLong(0));
                    count++;
                }
            } finally {
                c.close();
            }
        } else {
            count = db.delete(table, where, args);
        }
        if (count > 0) {
            changed(match);
        }
        return count;
    }

    /** Removes an event with its exceptions and the rows that hang on it. */
    private void deleteEvent(SQLiteDatabase db, long id) {
        // Recurses through original_id first, so exceptions of exceptions are removed too.
        String[] idArg = {String.valueOf(id)};
        Cursor c = db.query("Events", new String[] {"_id"}, "original_id=?", idArg, null, null, null);
        try {
            while (c.moveToNext()) {
                deleteEvent(db, c.getLong(0));
            }
        } finally {
            c.close();
        }
        // These six tables hold rows keyed by event_id. Instances is also wiped later by
        // eventsChanged.
        for (String t : new String[] {"Attendees", "Reminders", "CalendarAlerts", "SendInfo",
                "AdvancedReminders", "Instances"}) {
            db.delete(t, "event_id=?", idArg);
        }
        db.delete("Events", "_id=?", idArg);
    }

    @Override
    public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // super.applyBatch calls this provider's insert, update and delete for each operation.
        // They are synchronized too, and Java monitors are reentrant, so they run inside this call
        // and this transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        mApplyingBatch = true;
        boolean eventsChanged;
        ContentProviderResult[] results;
        try {
            // If an operation throws, setTransactionSuccessful is skipped and endTransaction rolls
            // every operation back. The finally block still clears the flags, and the exception
            // leaves before the rebuild below.
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            mApplyingBatch = false;
            // Read before clearing so the next batch starts with a clean flag.
            eventsChanged = mEventsChanged;
            mEventsChanged = false;
        }
        if (eventsChanged) {
            // Runs after the batch's transaction has ended, once for the whole batch however many
            // operations changed events.
            eventsChanged(db);
        }
        getContext().getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
        return results;
    }

    @Override
    public String getType(Uri uri) {
        // Only events have MIME types, and every other URI returns null.
        switch (sMatcher.match(uri)) {
            case EVENTS:
                return "vnd.android.cursor.dir/event";
            case EVENTS_ID:
                return "vnd.android.cursor.item/event";
            default:
                return null;
        }
    }

    private void changed(int match) {
        switch (match) {
            case EVENTS:
            case EVENTS_ID:
            case REMINDERS:
            case REMINDERS_ID:
            case CALENDARS:
            case CALENDARS_ID:
                // Events, reminders and calendars feed instances and alerts, so changes to them
                // trigger a rebuild. During a batch, the rebuild is only recorded.
                if (mApplyingBatch) {
                    mEventsChanged = true;
                } else {
                    eventsChanged(mHelper.getWritableDatabase());
                }
                break;
            default:
                break;
        }
        if (!mApplyingBatch) {
            // Every table's cursors may show what changed (instances, alerts), so all are told.
            getContext().getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
        }
    }

    /** Events or reminders changed: the instances are expanded again and the alarm renewed. */
    private void eventsChanged(SQLiteDatabase db) {
        // Both tables must be cleared together. CalendarMetaData claims a covered range, and if it
        // stayed while Instances was empty, ensureInstances would return early with no rows.
        db.delete("Instances", null, null);
        db.delete("CalendarMetaData", null, null);
        // scheduleNextAlarm then expands the instances around now that its alert windows need.
        scheduleNextAlarm(db);
    }

    // ------------------------------------------------------------------ instances

    /** Makes sure the Instances table holds every instance of [begin, end]. */
    private void ensureInstances(SQLiteDatabase db, long begin, long end) {
        // A single CalendarMetaData row holds the covered range. A request inside it returns at
        // once. Otherwise the union of the old and new ranges is expanded from scratch: covered 0
        // to 100 and asked 150 to 200 gives 0 to 200, the gap included.
        long min = begin;
        long max = end;
        Cursor c = db.query("CalendarMetaData", new String[] {"minInstance", "maxInstance"},
                null, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                long oldMin = c.getLong(0);
                long oldMax = c.getLong(1);
                if (begin >= oldMin && end <= oldMax) {
                    return;
                }
                min = Math.min(begin, oldMin);
                max = Math.max(end, oldMax);
            }
        } finally {
            c.close();
        }
        // One transaction: if expansion throws, the deletes roll back and the old cache and its
        // range stay.
        db.beginTransaction();
        try {
            db.delete("Instances", null, null);
            db.delete("CalendarMetaData", null, null);
            expandInstances(db, min, max);
            ContentValues meta = new ContentValues();
            meta.put("minInstance", min);
            meta.put("maxInstance", max);
            db.insert("CalendarMetaData", null, meta);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** "instances/all": from the first event start to two years past the last (or now). */
    private void ensureAllInstances(SQLiteDatabase db) {
        // MIN and MAX skip null dtstart values and are null when Events is empty, which the isNull
        // check catches.
        Cursor c = db.rawQuery("SELECT MIN(dtstart), MAX(dtstart) FROM Events", null);
        long min;
        long max;
        try {
            if (!c.moveToFirst() || c.isNull(0)) {
                return;
            }
            min = c.getLong(0);
            // If the latest start lies in the past, the range runs from now plus two years.
            max = Math.max(c.getLong(1), System.currentTimeMillis()) + ALL_INSTANCES_AHEAD;
        } finally {
            c.close();
        }
        ensureInstances(db, min, max);
    }

    /**
     * The numbers used in expandInstances are positions in this array, such as 9 original_id, 10
     * originalInstanceTime and 11 eventStatus. Reordering it breaks those getters.
     */
    private static final String[] EXPAND_COLUMNS = {"_id", "dtstart", "dtend", "duration",
        "allDay", "eventTimezone", "rrule", "rdate", "exdate", "original_id",
        "originalInstanceTime", "eventStatus"};

    /**
     * Reads every event that has a start, in two passes. The first collects (original_id,
     * originalInstanceTime) pairs, and the second expands each event and inserts the starts that
     * no pair replaces.
     */
    private void expandInstances(SQLiteDatabase db, long begin, long end) {
        Cursor c = db.query("Events", EXPAND_COLUMNS, "dtstart IS NOT NULL", null, null, null,
                null);
        try {
            // Exceptions (rows with original_id) take the place of the instance they name.
            List<long[]> exceptions = new ArrayList<long[]>();
            while (c.moveToNext()) {
                if (!c.isNull(9) && !c.isNull(10)) {
                    exceptions.add(new long[] {c.getLong(9), c.getLong(10)});
                }
            }
            // Rewinds the cursor for the second pass.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long dtstart = c.getLong(1);
                boolean allDay = c.getInt(4) != 0;
                // All-day events expand in UTC. A missing timezone falls back to the device
                // default.
                TimeZone tz = allDay ? TimeZone.getTimeZone("UTC")
                        : (c.isNull(5) ? TimeZone.getDefault() : TimeZone.getTimeZone(c.getString(5)));
                long length = eventLength(dtstart, c.isNull(2) ? null : c.getLong(2),
                        c.getString(3));
                // The first pass has already collected this row's pair, so the original occurrence
                // is still dropped.
                if (!c.isNull(9) && !c.isNull(11) && c.getInt(11) == 2) {
                    // A cancelled occurrence only removes the original one.
                    continue;
                }
                List<Long> starts;
                try {
                    // Instances that began before the range but still run into it count too.
                    starts = new ArrayList<Long>(RecurrenceExpander.expand(dtstart, tz,
                            c.getString(6), c.getString(7), c.getString(8),
                            begin - Math.max(length, 0), end));
                } catch (RuntimeException e) {
                    // A rule that fails to expand drops only this event's instances, and the other
                    // events are still written.
                    Log.w(TAG, "bad recurrence of event " + id, e);
                    continue;
                }
                for (long start : starts) {
                    // Matched on the exact start millis, so an exception whose
                    // originalInstanceTime is off by any amount leaves the original in place.
                    if (isReplaced(exceptions, id, start)) {
                        continue;
                    }
                    insertInstance(db, id, start, start + length, allDay);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * A linear scan for each instance, so the cost grows with instances times exceptions.
     */
    private static boolean isReplaced(List<long[]> exceptions, long id, long start) {
        for (long[] e : exceptions) {
            if (e[0] == id && e[1] == start) {
                return true;
            }
        }
        return false;
    }

    /**
     * A duration takes precedence over dtend. A duration that fails to parse is logged and falls
     * back to dtend minus dtstart, and with neither the length is 0. A dtend before dtstart gives
     * a negative length, which expandInstances clamps to 0 only for its lower bound.
     */
    private static long eventLength(long dtstart, Long dtend, String duration) {
        if (!TextUtils.isEmpty(duration)) {
            Duration d = new Duration();
            try {
                d.parse(duration);
                return d.getMillis();
            } catch (Exception e) {
                Log.w(TAG, "bad duration " + duration);
            }
        }
        return dtend != null ? dtend - dtstart : 0;
    }

    private void insertInstance(SQLiteDatabase db, long eventId, long begin, long end,
            boolean allDay) {
        // Days and minutes use UTC for all-day instances and the device timezone otherwise, not
        // the event's own timezone.
        TimeZone tz = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        ContentValues v = new ContentValues();
        v.put("event_id", eventId);
        v.put("begin", begin);
        v.put("end", end);
        int startDay = julianDay(begin, tz);
        v.put("startDay", startDay);
        v.put("startMinute", minuteOfDay(begin, tz));
        // An end at midnight belongs to the day before.
        long last = end > begin ? end - 1 : begin;
        v.put("endDay", julianDay(last, tz));
        int endMinute = minuteOfDay(end, tz);
        v.put("endMinute", end > begin && endMinute == 0 ? 24 * 60 : endMinute);
        db.insert("Instances", null, v);
    }

    /**
     * The offset is added first so the day is the local one. At 0 ms in UTC the result is 2440588,
     * and floorDiv puts -1 ms on 2440587 instead of rounding toward zero.
     */
    static int julianDay(long millis, TimeZone tz) {
        long local = millis + tz.getOffset(millis);
        return (int) Math.floorDiv(local, DAY_MILLIS) + 2440588;
    }

    /**
     * floorMod keeps the value from 0 to 1439 for times before 1970. For example, 09:30 local
     * gives 570.
     */
    private static int minuteOfDay(long millis, TimeZone tz) {
        long local = millis + tz.getOffset(millis);
        return (int) (Math.floorMod(local, DAY_MILLIS) / 60000);
    }

    /**
     * The inverse of julianDay for local midnight, using the default zone's offset at that day's
     * UTC midnight.
     */
    private static long julianDayToMillis(int julianDay) {
        long utc = (julianDay - 2440588L) * DAY_MILLIS;
        return utc - TimeZone.getDefault().getOffset(utc);
    }

    // ------------------------------------------------------------------ alarms

    private static final long ALARM_CHECK_INTERVAL = 60 * 60 * 1000L;
    /** How far ahead the first alarm is looked for when the next day holds none. */
    private static final long ALARM_LOOKAHEAD = 366 * DAY_MILLIS;

    /** Alerts are read when an alarm went off, at boot or after a clock change: renew them. */
    private void refreshAlarms(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        // now < mLastAlarmCheck catches a clock set back. The field starts at 0, so the first
        // alerts query after the provider starts always renews.
        if (now < mLastAlarmCheck || now - mLastAlarmCheck >= ALARM_CHECK_INTERVAL) {
            scheduleNextAlarm(db);
        }
    }

    /**
     * Positions 0 to 4 are read by writeAlerts: event id, begin, end, minutes, allDay.
     */
    private static final String[] ALARM_COLUMNS = {"Instances.event_id", "Instances.begin",
        "Instances.end", "Reminders.minutes", "Events.allDay"};

    /**
     * Writes a scheduled CalendarAlerts row for each reminder of each instance whose alarm falls
     * into the next day and for the first alarm after it, drops the scheduled rows that no longer
     * have an event, and sets the AlarmManager to the earliest one.
     */
    private void scheduleNextAlarm(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        // Recorded before the work, so refreshAlarms measures the hour from the start of this run.
        mLastAlarmCheck = now;
        // Future scheduled alerts are written anew from the events as they are now; the app's
        // snoozes (minutes 0, alarm apart from the begin) stay.
        db.delete("CalendarAlerts", "state=? AND (event_id NOT IN (SELECT _id FROM Events)"
                + " OR (alarmTime>=? AND NOT (minutes=0 AND begin<>alarmTime)))",
                new String[] {String.valueOf(CalendarContract.CalendarAlerts.STATE_SCHEDULED),
                        String.valueOf(now)});
        // The largest lead time widens the expanded range so an instance that starts after a
        // window but alarms inside it is found. For example, a 1440-minute reminder reaches a day
        // past the window.
        Cursor r = db.rawQuery("SELECT MAX(minutes) FROM Reminders", null);
        long maxMinutes = 0;
        try {
            if (r.moveToFirst()) {
                maxMinutes = r.getLong(0);
            }
        } finally {
            r.close();
        }
        writeAlerts(db, now, now + ALERT_WINDOW, maxMinutes);
        // The first alarm after the next day is written too, so an alarm is always set and the
        // alerts are renewed when it goes off.
        writeAlerts(db, now + ALERT_WINDOW + 1, now + ALARM_LOOKAHEAD, maxMinutes);
        // The earliest waiting alert at or after now, including snoozes and rows kept from earlier
        // runs.
        Cursor next = db.rawQuery("SELECT MIN(alarmTime) FROM CalendarAlerts WHERE alarmTime>=?"
                + " AND state=?", new String[] {String.valueOf(now),
                        String.valueOf(CalendarContract.CalendarAlerts.STATE_SCHEDULED)});
        try {
            // With no waiting alert, no alarm is set here.
            if (next.moveToFirst() && !next.isNull(0)) {
                CalendarContract.CalendarAlerts.scheduleAlarm(getContext(),
                        (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE),
                        next.getLong(0));
            }
        } finally {
            next.close();
        }
    }

    /**
     * Writes the alerts whose alarm time lies in [from, to]; with a span longer than a day only
     * those of the earliest alarm time.
     */
    private void writeAlerts(SQLiteDatabase db, long from, long to, long maxMinutes) {
        // The first call spans exactly ALERT_WINDOW, so every alert in it is written. The second
        // spans about 365 days, so only its earliest alarm time is written.
        boolean firstOnly = to - from > ALERT_WINDOW;
        // A day of margin on each side, plus the largest lead time after the end, whose instances
        // can alarm inside [from, to].
        ensureInstances(db, from - DAY_MILLIS, to + maxMinutes * 60000L + DAY_MILLIS);
        // Inner joins give one row per reminder of each instance, and none for instances without
        // reminders. The SQL only drops instances that ended before from; the alarm window is
        // checked below.
        Cursor c = db.rawQuery("SELECT " + TextUtils.join(",", ALARM_COLUMNS)
                + " FROM Instances JOIN Reminders ON Instances.event_id=Reminders.event_id"
                + " JOIN Events ON Instances.event_id=Events._id"
                + " WHERE Instances.end>=? AND Events.deleted<>1 ORDER BY Instances.begin",
                new String[] {String.valueOf(from)});
        List<ContentValues> alerts = new ArrayList<ContentValues>();
        long first = Long.MAX_VALUE;
        try {
            while (c.moveToNext()) {
                long eventId = c.getLong(0);
                long begin = c.getLong(1);
                long end = c.getLong(2);
                int minutes = c.getInt(3);
                long localBegin = begin;
                if (c.getInt(4) != 0) {
                    // All-day instances are stored at UTC midnight; they alarm at local midnight.
                    localBegin = begin - TimeZone.getDefault().getOffset(begin);
                }
                long alarmTime = localBegin - minutes * 60000L;
                // For example, an instance at 10:00 with a 30-minute reminder alarms at 09:30 and
                // is kept only if 09:30 lies in [from, to].
                if (alarmTime < from || alarmTime > to) {
                    continue;
                }
                first = Math.min(first, alarmTime);
                ContentValues v = new ContentValues();
                v.put("event_id", eventId);
                v.put("begin", begin);
                v.put("end", end);
                v.put("alarmTime", alarmTime);
                v.put("minutes", minutes);
                alerts.add(v);
            }
        } finally {
            c.close();
        }
        // Inserts start after the cursor is closed, so the rows read are not changed while being
        // read.
        for (ContentValues v : alerts) {
            long alarmTime = v.getAsLong("alarmTime");
            if (firstOnly && alarmTime != first) {
                continue;
            }
            String[] key = {v.getAsString("event_id"), v.getAsString("begin"),
                    String.valueOf(alarmTime)};
            // Skips times that already have a row, such as fired alerts or ones kept by the
            // earlier delete, so reruns do not duplicate them. Two reminders with the same minutes
            // make one row.
            if (android.database.DatabaseUtils.queryNumEntries(db, "CalendarAlerts",
                    "event_id=? AND begin=? AND alarmTime=?", key) > 0) {
                continue;
            }
            v.put("creationTime", System.currentTimeMillis());
            v.put("receivedTime", 0);
            v.put("notifyTime", 0);
            v.put("state", CalendarContract.CalendarAlerts.STATE_SCHEDULED);
            db.insert("CalendarAlerts", null, v);
        }
    }

    // ------------------------------------------------------------------ helpers

    private long defaultCalendarId(SQLiteDatabase db) {
        // Looks up the calendar DatabaseHelper.onCreate inserts, by the same fixed account name
        // and type. The lowest matching _id wins, and 1 is used when none matches.
        Cursor c = db.query("Calendars", new String[] {"_id"},
                "account_name=? AND account_type=?", new String[] {"CoolPad", "CoolPad"},
                null, null, "_id", "1");
        try {
            return c.moveToFirst() ? c.getLong(0) : 1;
        } finally {
            c.close();
        }
    }

    /**
     * These codes end in a numeric id segment that becomes an _id=? filter in query, update and
     * delete.
     */
    private static boolean isIdUri(int match) {
        switch (match) {
            case EVENTS_ID:
            case CALENDARS_ID:
            case ATTENDEES_ID:
            case REMINDERS_ID:
            case CALENDAR_ALERTS_ID:
            case BIRTHDAYS_ID:
            case CUSTOMDAY_ID:
            case COMMONREMINDER_ID:
            case SENDINFO_ID:
            case ADVANCEDREMINDERS_ID:
                return true;
            default:
                return false;
        }
    }

    /** Table written by update/delete for a URI. */
    private static String writeTable(int match, Uri uri) {
        // Only events and calendars are added here. Other codes fall through to simpleTable, which
        // throws for instances, festival/when and the other read-only paths.
        switch (match) {
            case EVENTS:
            case EVENTS_ID:
                return "Events";
            case CALENDARS:
            case CALENDARS_ID:
                return "Calendars";
            case ATTENDEES:
            case ATTENDEES_ID:
                return "Attendees";
            case REMINDERS:
            case REMINDERS_ID:
                return "Reminders";
            case CALENDAR_ALERTS:
            case CALENDAR_ALERTS_ID:
                return "CalendarAlerts";
            default:
                return simpleTable(match, uri);
        }
    }

    /**
     * Shared by query, insert, update and delete. Any code not listed, including NO_MATCH, throws.
     */
    private static String simpleTable(int match, Uri uri) {
        switch (match) {
            case ATTENDEES:
            case ATTENDEES_ID:
                return "Attendees";
            case REMINDERS:
            case REMINDERS_ID:
                return "Reminders";
            case BIRTHDAYS:
            case BIRTHDAYS_ID:
                return "Birthdays";
            case CUSTOMDAY:
            case CUSTOMDAY_ID:
                return "CustomDayReminder";
            case FESTIVAL:
                return "Festival";
            case SOLARTERM:
                return "SolarTerm";
            case ALMANCE:
                return "Almance";
            case COMMONREMINDER:
            case COMMONREMINDER_ID:
                return "CommonReminder";
            case PREFERENCE:
                return "CalendarPreference";
            case SENDINFO:
            case SENDINFO_ID:
                return "SendInfo";
            case ADVANCEDREMINDERS:
            case ADVANCEDREMINDERS_ID:
                return "AdvancedReminders";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The URI a new row's id is appended to: the table's path without an id or sub-path. */
    private static Uri baseUri(Uri uri) {
        return Uri.withAppendedPath(CalendarContract.CONTENT_URI, uri.getPathSegments().get(0));
    }

    /**
     * A null, empty or blank a returns b unchanged, even when b is null. Both sides are wrapped in
     * parentheses so an OR keeps its meaning: "a=1 OR b=2" with "_id=?" gives "(a=1 OR b=2) AND
     * (_id=?)".
     */
    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a) || a.trim().length() == 0) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    /**
     * Returns b when a is null or empty, even if b is null. The a-then-b order matches the SQL
     * order built by and().
     */
    private static String[] concat(String[] a, String[] b) {
        if (a == null || a.length == 0) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Each entry adds ",<prefix><name> AS <name>", with a leading comma, so the caller must
     * already have written a column before it.
     */
    private static String columnNames(String[] defs, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (String d : defs) {
            String name = d.substring(0, d.indexOf(' '));
            sb.append(',').append(prefix).append(name).append(" AS ").append(name);
        }
        return sb.toString();
    }

    /**
     * Same output as columnNames, but for bare column names without types.
     */
    private static String joinNames(String[] names, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(',').append(prefix).append(n).append(" AS ").append(n);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ database

    static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Kept for the festival imports in onCreate.
         */
        private final Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TextUtils.join(",", CALENDARS_COLUMNS) + ")");
            db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TextUtils.join(",", EVENTS_COLUMNS) + ")");
            db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, begin INTEGER, end INTEGER, startDay INTEGER,"
                    + "endDay INTEGER, startMinute INTEGER, endMinute INTEGER)");
            db.execSQL("CREATE INDEX instancesEventIndex ON Instances (event_id)");
            // Holds at most one row, the covered range, which ensureInstances deletes and inserts
            // again.
            db.execSQL("CREATE TABLE CalendarMetaData (_id INTEGER PRIMARY KEY,"
                    + "minInstance INTEGER, maxInstance INTEGER)");
            db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT,"
                    + "attendeeStatus INTEGER, attendeeRelationship INTEGER, attendeeType INTEGER,"
                    + "contact_id INTEGER, attendeePhone TEXT)");
            db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, minutes INTEGER, method INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE CalendarAlerts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, begin INTEGER NOT NULL, end INTEGER NOT NULL,"
                    + "alarmTime INTEGER NOT NULL, creationTime INTEGER NOT NULL DEFAULT 0,"
                    + "receivedTime INTEGER NOT NULL DEFAULT 0, notifyTime INTEGER NOT NULL DEFAULT 0,"
                    + "state INTEGER NOT NULL, minutes INTEGER)");
            db.execSQL("CREATE TABLE Birthdays (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "contact_id INTEGER, display_name TEXT, raw_contact_id INTEGER,"
                    + "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT,"
                    + "data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT,"
                    + "data13 TEXT, data14 TEXT, single_is_secret INTEGER NOT NULL DEFAULT 0,"
                    + "repeatMode INTEGER)");
            db.execSQL("CREATE TABLE CustomDayReminder (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "customType INTEGER, customDay INTEGER, customMonth INTEGER,"
                    + "customYear INTEGER, customDescription TEXT, alarmHour INTEGER,"
                    + "aheadOfDay INTEGER, customStatus INTEGER, fireDay INTEGER,"
                    + "fireStatus INTEGER, customMethod INTEGER, isLunarDate INTEGER,"
                    + "contactPrivateStatus INTEGER NOT NULL DEFAULT 0, contact_id INTEGER)");
            db.execSQL("CREATE TABLE CommonReminder (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "alarmItem_id INTEGER, alarmTime INTEGER, alarmType INTEGER,"
                    + "privateStatus INTEGER NOT NULL DEFAULT 0, alarmCaption TEXT,"
                    + "alarmStatus INTEGER, dateType INTEGER, delayIntervals INTEGER,"
                    + "delayTime INTEGER, fireStatus INTEGER)");
            db.execSQL("CREATE TABLE CalendarPreference (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "key TEXT, value TEXT)");
            db.execSQL("CREATE TABLE SendInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, sendContent TEXT, sendNotify INTEGER, sendType INTEGER)");
            db.execSQL("CREATE TABLE AdvancedReminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_id INTEGER, contact_id INTEGER, remindSendContactName TEXT,"
                    + "remindSendAddr TEXT, remindSendType INTEGER)");
            db.execSQL("CREATE TABLE Festival (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "festivalCreatedTime TEXT, festivalTitle TEXT, festivalDesc TEXT,"
                    + "festivalType INTEGER, festivalYear INTEGER, festivalRes TEXT,"
                    + "festivalMonth INTEGER, festivalDay TEXT)");
            db.execSQL("CREATE TABLE SolarTerm (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "solarTitle TEXT, solarDesc TEXT)");
            db.execSQL("CREATE TABLE Almance (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "solunarYear INTEGER, solunarMonth INTEGER, solunarDay INTEGER,"
                    + "solunarDate TEXT, festival TEXT, solarterm TEXT, lunar TEXT, yearOld TEXT,"
                    + "godPosition TEXT, fiveElement TEXT, nineStar TEXT, onEvil TEXT, bogey TEXT,"
                    + "godShouldTrend TEXT, should TEXT, shouldAvoid TEXT, avoid TEXT,"
                    + "hourHeaven TEXT, auspiciousHour TEXT, modernTimes TEXT)");

            String calendarCols = joinNames(CALENDAR_JOIN_COLUMNS, "Calendars.");
            // LEFT JOIN keeps events whose calendar is missing, with null calendar columns.
            db.execSQL("CREATE VIEW " + VIEW_EVENTS + " AS SELECT Events._id AS _id"
                    + columnNames(EVENTS_COLUMNS, "Events.") + calendarCols
                    + " FROM Events LEFT JOIN Calendars ON Events.calendar_id=Calendars._id");
            String viewCols = columnNames(EVENTS_COLUMNS, "e.")
                    + joinNames(CALENDAR_JOIN_COLUMNS, "e.");
            // Inner join with view_events, so instances of events missing from Events are not
            // shown.
            db.execSQL("CREATE VIEW " + VIEW_INSTANCES + " AS SELECT i._id AS _id,"
                    + "i.event_id AS event_id, i.begin AS begin, i.end AS end,"
                    + "i.startDay AS startDay, i.endDay AS endDay, i.startMinute AS startMinute,"
                    + "i.endMinute AS endMinute" + viewCols
                    + " FROM Instances i JOIN " + VIEW_EVENTS + " e ON i.event_id=e._id");
            // Also an inner join, so alerts whose event is gone are hidden even before
            // scheduleNextAlarm deletes them.
            db.execSQL("CREATE VIEW " + VIEW_ALERTS + " AS SELECT a._id AS _id,"
                    + "a.event_id AS event_id, a.begin AS begin, a.end AS end,"
                    + "a.alarmTime AS alarmTime, a.creationTime AS creationTime,"
                    + "a.receivedTime AS receivedTime, a.notifyTime AS notifyTime,"
                    + "a.state AS state, a.minutes AS minutes" + viewCols
                    + " FROM CalendarAlerts a JOIN " + VIEW_EVENTS + " e ON a.event_id=e._id");

            // The local calendar that new events go into.
            ContentValues cal = new ContentValues();
            // defaultCalendarId finds this row by these account name and type values.
            cal.put("account_name", "CoolPad");
            cal.put("account_type", "CoolPad");
            cal.put("name", "CoolPad");
            cal.put("calendar_displayName", "CoolPad");
            cal.put("ownerAccount", "CoolPad");
            cal.put("calendar_color", 0xff0099cc);
            cal.put("calendar_access_level", 700);
            cal.put("calendar_timezone", TimeZone.getDefault().getID());
            db.insert("Calendars", null, cal);

            // These imports run inside onCreate, which SQLiteOpenHelper runs in a transaction, so
            // an exception here rolls back the whole database creation.
            FestivalUtil.importFestival(mContext, db);
            FestivalUtil.imoprtAlmance(mContext, db);
            FestivalUtil.imoprtSolarTerm(mContext, db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
