/*
 * Inserts events through a Robolectric-registered CalendarProvider, runs EventLoader's background
 * load for a three-day range, and checks both the flat event list and the per-day map. setUp
 * forces the default zone to Asia/Shanghai so that day boundaries line up with DAY0 and the
 * events' zone, and tearDown restores the zone. The calls must come in order: start the background
 * thread, request the load, pump the main looper until the callback fires, and then stop the
 * thread.
 */
package com.zenlalio.android.calendar.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventLoaderTest {
    /**
     * One hour in milliseconds; every event time is built as DAY0 plus a multiple of it.
     */
    private static final long HOUR = 3600000L;
    // 2012-01-02 00:00 in Shanghai
    private static final long DAY0 = 1325433600000L;
    /**
     * TimeZone.setDefault is JVM-wide, so the previous default is kept here and put back after
     * each test, or later tests would run in this zone.
     */
    private TimeZone mZone;
    private Context mContext;

    @Before
    public void setUp() {
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Registering the provider under its authority lets both the inserts below and the
        // loader's queries reach the same provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    /**
     * Repeating events get rrule and duration instead of dtend, as the provider expects.
     * contactPrivate is written to contactPrivateStatus, and a value of 1 makes the event hidden
     * outside private mode.
     */
    private void insert(String title, long start, long end, String rrule, int contactPrivate) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("eventTimezone", "Asia/Shanghai");
        if (rrule != null) {
            v.put("rrule", rrule);
            // The duration is written in whole seconds: for gym, 19h − 18h = 3,600,000 ms, which
            // gives "P3600S".
            v.put("duration", "P" + ((end - start) / 1000) + "S");
        } else {
            v.put("dtend", end);
        }
        v.put("contactPrivateStatus", contactPrivate);
        mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    @Test
    public void loadsInstancesOfTheRangeByDay() throws Exception {
        insert("meeting", DAY0 + 9 * HOUR, DAY0 + 10 * HOUR, null, 0);
        // The trip runs from 20h to 32h after DAY0. It ends at 08:00 on the next day, so it must
        // appear under two day keys.
        insert("trip", DAY0 + 20 * HOUR, DAY0 + 24 * HOUR + 8 * HOUR, null, 0);
        // COUNT=3 gives one instance on each of the three days in the range.
        insert("gym", DAY0 + 18 * HOUR, DAY0 + 19 * HOUR, "FREQ=DAILY;WKST=SU;COUNT=3", 0);
        insert("secret", DAY0 + 12 * HOUR, DAY0 + 13 * HOUR, null, 1);
        // Starts five days after DAY0, which is outside the three-day window requested below.
        insert("later", DAY0 + 5 * 24 * HOUR, DAY0 + 5 * 24 * HOUR + HOUR, null, 0);

        EventLoader loader = new EventLoader(mContext);
        loader.startBackgroundThread();
        final ArrayList<Event> events = new ArrayList<Event>();
        HashMap<String, ArrayList<Event>> byDay = new HashMap<String, ArrayList<Event>>();
        // A one-element array lets the anonymous Runnable set a flag, because it can only capture
        // effectively final locals.
        final boolean[] done = new boolean[1];
        // Requests three days starting at DAY0. The callback only becomes visible after the main
        // looper is idled, so it is delivered through the main thread.
        loader.loadEventsInBackground(3, events, byDay, DAY0, new Runnable() {
            @Override
            public void run() {
                done[0] = true;
            }
        }, null);
        // Polls for up to 100 × 50 ms = 5 s, idling the main looper on each round so that results
        // posted back from the background thread are delivered.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping before the assertion ends the loader thread even when the wait ran out.
        loader.stopBackgroundThread();
        assertTrue(done[0]);

        // meeting, trip, gym x3; the private one is hidden outside private mode; "later" is out of range
        assertEquals(5, events.size());
        // Day keys are year-month-day without zero padding. The first day holds meeting, trip and
        // gym (3), the next day trip and gym (2), and the last day gym (1). That makes 6 day
        // entries for 5 events, because the trip is counted twice.
        assertEquals(3, byDay.get("2012-1-2").size());
        // the trip runs past midnight and shows on the next day too
        assertEquals(2, byDay.get("2012-1-3").size());
        assertEquals(1, byDay.get("2012-1-4").size());
        assertEquals("gym", byDay.get("2012-1-4").get(0).title.toString());
    }
}
