/*
 * Robolectric tests of the calendar content provider. The default zone is pinned to Asia/Shanghai
 * so that local times map to fixed UTC instants: 09:00 there is 01:00Z. Each test writes events,
 * reminders or exceptions through the ContentResolver and reads back what the provider derives
 * from them. That covers expanded instances for RRULE, RDATE, EXDATE and cancelled exceptions,
 * per-day groups, and alert rows with the AlarmManager alarm and broadcast they lead to. It also
 * covers festival data read from an asset file and paging written into the selection or the sort
 * order.
 */
package com.android.providers.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.dao.FestivalDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarProviderTest {
    /**
     * One hour in milliseconds, the unit that dtstart, dtend and the instance window use here.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * The zone for utc() and for the process default; its fixed UTC+8 offset, with no daylight
     * saving, makes each local 09:00 equal to 01:00Z in the rrule, exdate and rdate strings.
     */
    private static final TimeZone SHANGHAI = TimeZone.getTimeZone("Asia/Shanghai");

    private TimeZone mDefaultZone;
    private Application mApp;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        // The previous default is saved so tearDown can restore it; without that, later tests in
        // the same JVM would run in Shanghai time.
        mDefaultZone = TimeZone.getDefault();
        TimeZone.setDefault(SHANGHAI);
        // Registers the provider under its authority, so that mResolver's calls on
        // CalendarContract URIs reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    /**
     * Turns a compact local Shanghai time into epoch milliseconds; "20260105T090000" is the same
     * instant as 20260105T010000Z in the rule strings.
     */
    private static long utc(String s) {
        return RecurrenceExpander.parseDate(s, SHANGHAI);
    }

    /**
     * Returns the id that the provider appends to the URI returned by insert.
     */
    private long insertEvent(ContentValues v) {
        return ContentUris.parseId(mResolver.insert(CalendarContract.Events.CONTENT_URI, v));
    }

    /**
     * The window travels in the path as from/to milliseconds, and only event_id narrows the rows.
     * Begins come back sorted, so tests can compare whole ordered lists. Only column 0, begin, is
     * read.
     */
    private List<Long> instanceBegins(long eventId, long from, long to) {
        Uri uri = Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, from + "/" + to);
        Cursor c = mResolver.query(uri, new String[] {"begin", "title", "startDay"},
                "event_id=" + eventId, null, "begin ASC");
        List<Long> begins = new ArrayList<Long>();
        while (c.moveToNext()) {
            begins.add(c.getLong(0));
        }
        c.close();
        return begins;
    }

    @Test
    public void recurringEventsExpandIntoTheirInstances() {
        // Mondays and Wednesdays at 09:00 until the end of January 2026, without 7 January.
        ContentValues weekly = new ContentValues();
        weekly.put("title", "weekly");
        weekly.put("dtstart", utc("20260105T090000"));
        weekly.put("duration", "P3600S");
        weekly.put("eventTimezone", "Asia/Shanghai");
        // UNTIL 20260131T000000Z is 08:00 local on the 31st, a Saturday, so the last Wednesday
        // kept is the 28th.
        weekly.put("rrule", "FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE;UNTIL=20260131T000000Z");
        // 20260107T010000Z is local 09:00 on the 7th, the Wednesday occurrence that the expected
        // list skips.
        weekly.put("exdate", "20260107T010000Z");
        long weeklyId = insertEvent(weekly);

        // A lunar monthly repeat is written as an RDATE list (the first day of the lunar months).
        ContentValues lunar = new ContentValues();
        lunar.put("title", "lunar");
        lunar.put("dtstart", utc("20260217T090000"));
        lunar.put("dtend", utc("20260217T100000"));
        lunar.put("eventTimezone", "Asia/Shanghai");
        lunar.put("isLunarEvent", 1);
        // Each entry is 09:00 local, and the instances expected for this event begin exactly at
        // those times.
        lunar.put("rdate", "20260217T010000Z,20260319T010000Z,20260417T010000Z");
        long lunarId = insertEvent(lunar);

        // A start with milliseconds (as the editor writes it) is the first of COUNT occurrences.
        ContentValues daily = new ContentValues();
        // The extra 123 ms stays on every occurrence, as twoDays expects, so the expanded begins
        // keep the millisecond part of dtstart.
        daily.put("dtstart", utc("20260110T080000") + 123);
        daily.put("duration", "P3600S");
        daily.put("rrule", "FREQ=DAILY;COUNT=2");
        long dailyId = insertEvent(daily);

        long from = utc("20260101T000000");
        long to = utc("20260601T000000");
        List<Long> expected = new ArrayList<Long>();
        // Mondays 05, 12, 19, 26 and Wednesdays 14, 21, 28; the Wednesday 07 is left out by the
        // exdate.
        for (String d : new String[] {"05", "12", "14", "19", "21", "26", "28"}) {
            expected.add(utc("202601" + d + "T090000"));
        }
        assertEquals(expected, instanceBegins(weeklyId, from, to));
        // Deleting one occurrence writes a cancelled exception for it (EditEventDAO, kind 2).
        ContentValues cancelled = new ContentValues();
        // original_id and originalInstanceTime tie this row to the weekly event's instance on the
        // 14th; with eventStatus 2 that instance drops out of the weekly expansion.
        cancelled.put("original_id", weeklyId);
        cancelled.put("originalInstanceTime", utc("20260114T090000"));
        cancelled.put("dtstart", utc("20260114T090000"));
        cancelled.put("dtend", utc("20260114T100000"));
        cancelled.put("eventStatus", 2);
        insertEvent(cancelled);
        // utc returns a long, which cannot narrow to int, so remove(Object) with a boxed Long is
        // chosen and the value is removed, not an index.
        expected.remove(utc("20260114T090000"));
        assertEquals(expected, instanceBegins(weeklyId, from, to));
        List<Long> lunarDays = new ArrayList<Long>();
        lunarDays.add(utc("20260217T090000"));
        lunarDays.add(utc("20260319T090000"));
        lunarDays.add(utc("20260417T090000"));
        assertEquals(lunarDays, instanceBegins(lunarId, from, to));
        List<Long> twoDays = new ArrayList<Long>();
        twoDays.add(utc("20260110T080000") + 123);
        twoDays.add(utc("20260111T080000") + 123);
        assertEquals(twoDays, instanceBegins(dailyId, from, to));

        // The day groups cover the instances' Julian days (5 January 2026 is day 2461046).
        Uri byDay = Uri.parse("content://com.zenlalio.android.calendar/instances/groupbyday/2461040/2461050");
        Cursor c = mResolver.query(byDay, new String[] {"startDay", "endDay"}, "selected=1", null,
                "startDay");
        assertTrue(c.moveToFirst());
        // startDay equals endDay because the one-hour instance starts and ends on the same local
        // day.
        assertEquals(2461046, c.getInt(0));
        assertEquals(2461046, c.getInt(1));
        c.close();
    }

    @Test
    public void yearlyRepeatStartsInTheYearOfItsFirstDay() {
        // As the yearly and advanced repeat screens write it: 2 August, three times.
        ContentValues v = new ContentValues();
        v.put("dtstart", utc("20270802T090000"));
        v.put("duration", "P3600S");
        v.put("eventTimezone", "Asia/Shanghai");
        // BYMONTH and BYMONTHDAY repeat dtstart's own day, so COUNT=3 yields 2027, 2028 and 2029;
        // the window up to 2031 is wide enough that only COUNT limits the list.
        v.put("rrule", "FREQ=YEARLY;BYMONTH=8;BYMONTHDAY=2;COUNT=3");
        List<Long> expected = new ArrayList<Long>();
        for (String y : new String[] {"2027", "2028", "2029"}) {
            expected.add(utc(y + "0802T090000"));
        }
        assertEquals(expected, instanceBegins(insertEvent(v), utc("20270101T000000"),
                utc("20310101T000000")));
    }

    @Test
    public void aStartOffTheRuleDaysIsTheFirstOfCountOccurrences() {
        // An imported event starting on Tuesday 6 January that repeats on Mondays and Wednesdays.
        ContentValues v = new ContentValues();
        v.put("dtstart", utc("20260106T090000"));
        v.put("duration", "P3600S");
        v.put("eventTimezone", "Asia/Shanghai");
        // COUNT includes dtstart even though Tuesday is not in BYDAY, so the three occurrences are
        // Tue 06, Wed 07 and Mon 12.
        v.put("rrule", "FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE;COUNT=3");
        List<Long> expected = new ArrayList<Long>();
        for (String d : new String[] {"06", "07", "12"}) {
            expected.add(utc("202601" + d + "T090000"));
        }
        assertEquals(expected, instanceBegins(insertEvent(v), utc("20260101T000000"),
                utc("20260201T000000")));
    }

    @Test
    public void applyBatchInsertsAnEventWithItsRemindersAndSchedulesTheReminderAlarm()
            throws Exception {
        // Rounds now down to a whole minute and adds 30 minutes, so both reminders, 10 and 20
        // minutes before, still lie in the future; for example, now 12:34:56 gives begin 13:04:00.
        long begin = (System.currentTimeMillis() / 60000 + 30) * 60000;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                .withValue("title", "meeting").withValue("dtstart", begin)
                .withValue("dtend", begin + HOUR).withValue("eventTimezone", "Asia/Shanghai")
                .build());
        // The back reference fills event_id from results[0], the id of the event inserted by
        // operation 0 of the same batch.
        ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                .withValueBackReference("event_id", 0).withValue("minutes", 10)
                .withValue("method", 1).build());
        ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                .withValueBackReference("event_id", 0).withValue("minutes", 20)
                .withValue("method", 1).build());
        ContentProviderResult[] results = mResolver.applyBatch(CalendarContract.AUTHORITY, ops);
        long eventId = ContentUris.parseId(results[0].uri);

        Cursor c = mResolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[] {"minutes"}, "event_id=?", new String[] {String.valueOf(eventId)},
                "minutes");
        assertEquals(2, c.getCount());
        c.close();
        c = mResolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[] {"hasAlarm", "calendar_id"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        // calendar_id reads 1 although the batch never sets it, and hasAlarm is 1 once reminders
        // exist.
        assertEquals(1, c.getInt(1));
        c.close();

        // An alert row for each reminder, and the earliest one is set on the AlarmManager.
        c = mResolver.query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"alarmTime", "title", "state"}, null, null, "alarmTime");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // Rows are sorted by alarmTime, so the first row belongs to the 20-minute reminder, at
        // begin minus 1,200,000 ms.
        assertEquals(begin - 20 * 60000L, c.getLong(0));
        assertEquals("meeting", c.getString(1));
        c.close();
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // The alarm set is the earliest alert, begin minus 20 minutes, not the 10-minute one.
        assertEquals(begin - 20 * 60000L, alarm.triggerAtTime);

        // At the alarm time the EVENT_REMINDER broadcast reaches the app's reminder receiver.
        alarm.operation.send();
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.EVENT_REMINDER", sent.getAction());
        assertEquals(begin - 20 * 60000L, sent.getLongExtra("alarmTime", 0));
        List<ResolveInfo> receivers = mApp.getPackageManager().queryBroadcastReceivers(sent, 0);
        boolean toAlertReceiver = false;
        for (ResolveInfo info : receivers) {
            // Using |= scans every resolved receiver and passes if any class name has that suffix.
            toAlertReceiver |= info.activityInfo.name.endsWith("receiver.AlertInitReceiver");
        }
        assertTrue(toAlertReceiver);
        // Searching from now returns the same earliest alert time as the first alert row.
        assertEquals(begin - 20 * 60000L, CalendarContract.CalendarAlerts.findNextAlarmTime(
                mResolver, System.currentTimeMillis()));
    }

    @Test
    public void theReminderAlarmFollowsItsEvent() {
        // Three days ahead (3 * 24 * 60 minutes), rounded down to a whole minute like the batch
        // test.
        long begin = (System.currentTimeMillis() / 60000 + 3 * 24 * 60) * 60000;
        ContentValues v = new ContentValues();
        v.put("title", "later");
        v.put("dtstart", begin);
        v.put("dtend", begin + HOUR);
        long eventId = insertEvent(v);
        ContentValues reminder = new ContentValues();
        reminder.put("event_id", eventId);
        reminder.put("minutes", 15);
        mResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // Days ahead, the alarm is still set (the next alert need not fall into the next day).
        assertEquals(begin - 15 * 60000L, shadowOf(am).getNextScheduledAlarm().triggerAtTime);

        // v is reused, and only the times change, moving the event one hour later.
        v.put("dtstart", begin + HOUR);
        v.put("dtend", begin + 2 * HOUR);
        Uri event = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        mResolver.update(event, v, null, null);
        // The alert follows the update: begin + 3,600,000 - 900,000 ms.
        assertEquals(begin + HOUR - 15 * 60000L, CalendarContract.CalendarAlerts.findNextAlarmTime(
                mResolver, System.currentTimeMillis()));

        mResolver.delete(event, null, null);
        // Once the event is deleted no alert remains, and findNextAlarmTime reports -1.
        assertEquals(-1, CalendarContract.CalendarAlerts.findNextAlarmTime(mResolver,
                System.currentTimeMillis()));
    }

    @Test
    public void festivalsOfAMonthComeFromTheAssetFile() {
        FestivalDAO dao = new FestivalDAO(mApp);
        // The month argument is one-based: 10 returns the festival dated 10月1日.
        List<FestivalBean> october = dao.getSectFestival(2026, 10);
        assertEquals(1, october.size());
        assertEquals("国庆节", october.get(0).getFestivalTitle());
        assertEquals("10月1日", october.get(0).getFestivalCreatedTime());
        assertEquals("R.drawable.cal_national_day", october.get(0).getFestivalRes());
        // Festivals count only from the year they were set up.
        assertEquals(0, dao.getSectFestival(1900, 10).size());
        // The traditional ones are keyed by their lunar month and day.
        assertEquals("元宵节", dao.getAllFestival().get("正月十五"));
    }

    @Test
    public void limitAndOffsetInSelectionOrSortOrderPageTheRows() {
        for (int i = 0; i < 3; i++) {
            ContentValues v = new ContentValues();
            v.put("title", "e" + i);
            v.put("dtstart", utc("20260301T090000") + i * HOUR);
            v.put("dtend", utc("20260301T100000") + i * HOUR);
            insertEvent(v);
        }
        // The limit and offset ride at the end of the sort order; with three events one hour apart
        // sorted by dtstart, offset 1 skips e0 and limit 1 returns e1.
        Cursor c = mResolver.query(CalendarContract.Events.CONTENT_URI, new String[] {"title"},
                " deleted <> 1 ", null, "dtstart limit 1 offset 1");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("e1", c.getString(0));
        c.close();
        Uri all = Uri.withAppendedPath(CalendarContract.CONTENT_URI, "instances/all");
        // Here the limit sits at the end of the selection instead, and caps the three instances at
        // 2.
        c = mResolver.query(all, new String[] {"title"}, "begin>=" + utc("20260301T000000")
                + "  limit 2", null, "begin");
        assertEquals(2, c.getCount());
        c.close();
        // A _count projection yields one row with the number of instances under instances/all: 3,
        // one for each single event.
        c = mResolver.query(all, new String[] {"_count"}, null, null, null);
        c.moveToFirst();
        assertEquals(3, c.getInt(0));
        c.close();
    }
}
