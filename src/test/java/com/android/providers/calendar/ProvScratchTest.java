package com.android.providers.calendar;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvScratchTest {
    private void dump(Cursor c) { System.out.println("SCRATCH " + DatabaseUtils.dumpCursorToString(c)); c.close(); }

    @Test
    public void shapes() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("title", "Hello world"); v.put("dtstart", now + 3600000); v.put("dtend", now + 7200000);
        v.put("eventLocation", "Park"); v.put("rrule", "FREQ=DAILY;COUNT=3"); v.put("duration", "P3600S");
        r.insert(CalendarContract.Events.CONTENT_URI, v);
        Uri base = CalendarContract.CONTENT_URI;
        dump(r.query(Uri.withAppendedPath(base, "instances/all"), new String[]{"_count"}, null, null, null));
        dump(r.query(Uri.withAppendedPath(base, "instances/all"), new String[]{"_count"}, " begin<" + (now + 100000000L) + "  and  (contactPrivateStatus is null or contactPrivateStatus<>1) ", null, "begin"));
        dump(r.query(Uri.withAppendedPath(base, "eventlocations"), new String[]{"eventLocation"}, "eventLocation like 'P%' and eventLocation is not null", null, "lastModified desc limit 20 offset 0"));
        dump(r.query(Uri.withAppendedPath(base, "instances/in/" + now + "/" + (now + 10 * 86400000L) + "/world"), new String[]{"_id","title","begin","end","startDay","endDay","startMinute","endMinute","allDay","event_id"}, null, null, "begin ASC"));
        dump(r.query(Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, now + "/" + (now + 10 * 86400000L) + "/Hello"), new String[]{"_id","title","dtstart","duration","_sync_id","repeatType","contactId"}, "(contactPrivateStatus=0 or contactPrivateStatus is null) and deleted <> 1   and ( eventStatus<>2 or eventStatus is null )", null, "dtstart DESC"));
        dump(r.query(CalendarContract.Calendars.CONTENT_URI, new String[]{"_id","calendar_displayName","ownerAccount","canOrganizerRespond","calendar_access_level"}, "account_name='CoolPad' AND account_type='CoolPad'", null, null));
        ContentValues b = new ContentValues(); b.put("display_name", "x"); b.put("data2", "1");
        r.insert(Uri.parse("content://com.zenlalio.android.calendar/birthdays"), b);
        dump(r.query(Uri.parse("content://com.zenlalio.android.calendar/sqlite_sequence"), new String[]{"name","seq"}, "name='Birthdays'", null, null));
        dump(r.query(CalendarContract.CalendarAlerts.CONTENT_URI_BY_INSTANCE, new String[]{"_id","event_id","state","title","eventLocation","selfAttendeeStatus","allDay","alarmTime","minutes","begin","end","calendar_color","rrule","hasAlarm","privateStatus","contactPrivateStatus","isLunarEvent","eventType","description"}, "state = 1", null, "begin ASC,title ASC"));
        dump(r.query(Uri.parse("content://com.zenlalio.android.calendar/solarterm/title/清明"), new String[]{"solarTitle","solarDesc"}, null, null, null));
        dump(r.query(Uri.parse("content://com.zenlalio.android.calendar/almance"), null, null, null, null));
        dump(r.query(Uri.parse("content://com.zenlalio.android.calendar/festival/title/母亲节/5月第2个星期日"), new String[]{"festivalTitle","festivalDesc","festivalMonth","festivalDay"}, null, null, null));
        dump(r.query(Uri.withAppendedPath(base, "instances/all"), new String[]{"begin","end"}, " begin <" + (now + 2 * 86400000L) + " and event_id= 1", null, "Instances._id "));
    }
}
