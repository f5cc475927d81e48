/*
 * Holds the provider's authority and table URIs, plus static helpers that turn CalendarAlerts rows
 * into AlarmManager broadcasts. CalendarProvider and its callers build their URIs from these
 * constants. scheduleAlarm sets one wakeup broadcast for each distinct alarm time.
 * findNextAlarmTime reads the earliest pending alert, and rescheduleMissedAlarms sets again the
 * alarms of recent alerts that are still waiting. Only rows in STATE_SCHEDULED are read here.
 */
package com.android.providers.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the calendar's own provider (CalendarProvider), authority
 * com.zenlalio.android.calendar: the URIs of its tables and the alarm helpers of CalendarAlerts.
 */
public final class CalendarContract {
    public static final String AUTHORITY = "com.zenlalio.android.calendar";

    /**
     * Root URI. CalendarProvider sends its change notifications on it, so cursors on every table
     * below it are told.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /** Broadcast that the provider's next reminder alarm carries (extra alarmTime). */
    public static final String ACTION_EVENT_REMINDER = "android.intent.action.EVENT_REMINDER";

    private CalendarContract() {
    }

    public static final class Calendars implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calendars");
    }

    public static final class Events implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");
        public static final String TITLE = "title";
    }

    public static final class Instances implements BaseColumns {
        /** Append /begin/end (millis), optionally /keyword. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/instances/when");
    }

    public static final class Attendees implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/attendees");
    }

    public static final class Reminders implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/reminders");
    }

    public static final class CalendarAlerts implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calendar_alerts");
        /** One row per event, begin and minutes: the alerts grouped by instance. */
        public static final Uri CONTENT_URI_BY_INSTANCE = Uri.parse("content://" + AUTHORITY
                + "/calendar_alerts/by_instance");

        /**
         * Values of the alerts' state column. The provider writes new rows with STATE_SCHEDULED,
         * and both queries here select only that state.
         */
        public static final int STATE_SCHEDULED = 0;
        public static final int STATE_FIRED = 1;

        /**
         * Two hours, 7,200,000 ms: the oldest a missed alarm may be and still be set again.
         */
        private static final long SCHEDULE_ALARM_SLACK = 2 * 60 * 60 * 1000L;

        /**
         * Schedules the EVENT_REMINDER broadcast for alarmTime. The intent carries the time as
         * data (content://authority/alarmTime) and as extra "alarmTime", and goes to this package.
         */
        public static void scheduleAlarm(Context context, AlarmManager manager, long alarmTime) {
            Intent intent = new Intent(ACTION_EVENT_REMINDER);
            // The alarm time in the data makes intents for different times unequal, so each time
            // keeps its own PendingIntent. With request code 0 and FLAG_CANCEL_CURRENT, only an
            // earlier PendingIntent for the same time is replaced.
            intent.setData(ContentUris.withAppendedId(CONTENT_URI, alarmTime));
            intent.putExtra("alarmTime", alarmTime);
            intent.setPackage(context.getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP takes wall-clock millis and wakes the device. A time already past goes
            // off at once, so the missed times passed in by rescheduleMissedAlarms fire right
            // away.
            manager.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        }

        /**
         * The earliest alarmTime of a scheduled alert at or after millis, or -1 when there is
         * none.
         */
        public static long findNextAlarmTime(ContentResolver cr, long millis) {
            long alarmTime = -1;
            // Sorted ascending so the first row is the earliest, and only that row is read.
            Cursor cursor = cr.query(CONTENT_URI, new String[] {"alarmTime"},
                    "alarmTime>=? AND state=?",
                    new String[] {String.valueOf(millis), String.valueOf(STATE_SCHEDULED)},
                    "alarmTime ASC");
            // A null cursor returns -1, the same as an empty one.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        alarmTime = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return alarmTime;
        }

        /**
         * Schedules again the alarms of alerts still waiting whose time passed within the last
         * two hours (they were missed, e.g. while the device was off).
         */
        public static void rescheduleMissedAlarms(ContentResolver cr, Context context,
                AlarmManager manager) {
            long now = System.currentTimeMillis();
            // The bounds are strictly after now minus the slack and strictly before now, and the
            // instance must not have ended. For now = 10:00, an alarmTime of 08:30 is taken, but
            // 08:00 and 10:00 are not.
            Cursor cursor = cr.query(CONTENT_URI, new String[] {"alarmTime"},
                    "state=? AND alarmTime<? AND alarmTime>? AND end>=?",
                    new String[] {String.valueOf(STATE_SCHEDULED), String.valueOf(now),
                            String.valueOf(now - SCHEDULE_ALARM_SLACK), String.valueOf(now)},
                    "alarmTime ASC");
            if (cursor == null) {
                return;
            }
            try {
                long alarmTime = -1;
                while (cursor.moveToNext()) {
                    long newAlarmTime = cursor.getLong(0);
                    // Rows come sorted, so equal times are adjacent, and comparing with the
                    // previous time schedules each distinct time once. For example, 100, 100, 200
                    // sets alarms for 100 and 200.
                    if (alarmTime != newAlarmTime) {
                        scheduleAlarm(context, manager, newAlarmTime);
                        alarmTime = newAlarmTime;
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }
}
