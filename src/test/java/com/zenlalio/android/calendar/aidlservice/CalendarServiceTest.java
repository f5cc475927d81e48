/*
 * Registers the calendar provider with Robolectric and inserts events straight through the content
 * resolver. It then talks to CalendarService only through the AIDL interface, as an outside sync
 * client would. bindClient creates the service and wraps its onBind binder with Stub.asInterface,
 * so every call runs in the same process. Each test reads events as iCalendar text with load,
 * removes or changes them through the interface, and checks the result with getAllCount or a
 * direct provider query.
 */
package com.zenlalio.android.calendar.aidlservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendar.ui.utils.DecodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The outside sync program: binds the service and copies events out and back in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {
    private Context mContext;

    @Before
    public void setUp() {
        // Routes content resolver calls for CalendarContract.AUTHORITY to a fresh
        // CalendarProvider, so the test's inserts and queries reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void syncClientReadsDeletesAndAddsEvents() throws Exception {
        long id = insertEvent("周会", "Asia/Shanghai");

        AIDLCalendarService client = bindClient();

        assertEquals(1, client.getAllCount());
        // Keys come back as the event ids in string form.
        assertEquals(Collections.singletonList(String.valueOf(id)), client.getAllKeys());
        List<Long> keys = new ArrayList<Long>();
        keys.add(id);
        List<String> items = client.load(keys);
        assertEquals(1, items.size());
        assertTrue(items.get(0), items.get(0).contains("BEGIN:VEVENT"));

        client.delete(keys);
        assertEquals(0, client.getAllCount());

        // Adding the loaded text back recreates the deleted event, and add returns one entry for
        // the one item.
        List<String> added = client.add(items);
        assertEquals(1, added.size());
        assertEquals(1, client.getAllCount());
    }

    @Test
    public void syncClientAddsAnEventSentAfterItsTimeZone() throws Exception {
        long id = insertEvent("Dentist", "Asia/Shanghai");
        AIDLCalendarService client = bindClient();
        List<Long> keys = Collections.singletonList(id);
        List<String> items = new ArrayList<String>();
        // A VTIMEZONE block with CRLF line ends goes before the event text, so add must accept a
        // zone sent ahead of the event that uses it.
        items.add("BEGIN:VTIMEZONE\r\nTZID:Asia/Shanghai\r\nBEGIN:STANDARD\r\nDTSTART:19700101T000000\r\n"
                + "TZOFFSETFROM:+0800\r\nTZOFFSETTO:+0800\r\nEND:STANDARD\r\nEND:VTIMEZONE");
        items.addAll(client.load(keys));
        client.delete(keys);
        assertEquals(0, client.getAllCount());

        client.add(items);
        assertEquals(1, client.getAllCount());
    }

    @Test
    public void syncClientUpdatesAnEventAndSeesItsFingerprintChange() throws Exception {
        long id = insertEvent("Standup", "UTC");
        AIDLCalendarService client = bindClient();
        assertEquals("com.zenlalio.android.calendar", client.getAuthority());
        List<String> key = Collections.singletonList(String.valueOf(id));
        // The fingerprint map is looked up with the id cast to int, which boxes to Integer; a Long
        // key would never equal an Integer one.
        Object before = client.computeFingerprint(key).get((int) id);

        // the interface sends text quoted-printable
        String item = client.load(Collections.singletonList(id)).get(0).replace(
                DecodeUtils.encodeQuotedPrintable("Standup"), DecodeUtils.encodeQuotedPrintable("Retro"));
        // If the encoded old title were absent, replace would leave the item unchanged and the
        // title check below would fail.
        Map<String, String> change = new HashMap<String, String>();
        change.put(String.valueOf(id), item);
        Thread.sleep(5);
        client.update(change);

        // Reads the title from the provider directly, without the service, to prove that update
        // wrote it.
        Cursor c = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] { "title" }, "_id=" + id, null, null);
        c.moveToFirst();
        assertEquals("Retro", c.getString(0));
        c.close();
        // The update changes the event in place, so the count stays at 1.
        assertEquals(1, client.getAllCount());
        assertNotEquals(before, client.computeFingerprint(key).get((int) id));
    }

    private long insertEvent(String title, String timezone) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", title);
        // The end is 3,600,000 ms, one hour, after the start.
        v.put("dtstart", 1325466000000L);
        v.put("dtend", 1325469600000L);
        v.put("eventTimezone", timezone);
        // The new row's id is the last segment of the URI that insert returns.
        return ContentUris.parseId(mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
    }

    private AIDLCalendarService bindClient() {
        // onBind is called directly on the created service instead of going through bindService.
        return AIDLCalendarService.Stub.asInterface(Robolectric
                .buildService(CalendarService.class).create().get().onBind(new Intent(mContext, CalendarService.class)));
    }
}
