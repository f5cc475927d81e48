package com.zenlalio.android.calendar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.service.AlertLaunchService;
import com.zenlalio.android.calendar.service.AlertService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A due reminder: the broadcast reaches AlertService, which marks the alert fired and shows it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderFlowTest {
    private Application mApp;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dueReminderIsFiredAndShown() throws Exception {
        long now = System.currentTimeMillis();
        ContentValues e = new ContentValues();
        e.put("calendar_id", 1);
        e.put("title", "dentist");
        e.put("dtstart", now + 10 * 60000L);
        e.put("dtend", now + 70 * 60000L);
        e.put("eventTimezone", "UTC");
        e.put("hasAlarm", 1);
        long eventId = ContentUris.parseId(mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, e));
        ContentValues a = new ContentValues();
        a.put("event_id", eventId);
        a.put("begin", now + 10 * 60000L);
        a.put("end", now + 70 * 60000L);
        a.put("alarmTime", now - 1000L);
        a.put("minutes", 10);
        a.put("state", 0);
        long alertId = ContentUris.parseId(mApp.getContentResolver().insert(CalendarContract.CalendarAlerts.CONTENT_URI, a));

        new AlertReceiver().onReceive(mApp, new Intent("android.intent.action.EVENT_REMINDER"));
        Intent toService = shadowOf(mApp).getNextStartedService();
        assertEquals(AlertService.class.getName(), toService.getComponent().getClassName());
        assertEquals("android.intent.action.EVENT_REMINDER", toService.getStringExtra("action"));

        Robolectric.buildService(AlertService.class, toService).create().startCommand(0, 1);
        Intent launch = null;
        for (int i = 0; i < 100 && launch == null; i++) {
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(mApp).getNextStartedService()) != null) {
                if (AlertLaunchService.class.getName().equals(next.getComponent().getClassName())) {
                    launch = next;
                }
            }
        }
        assertNotNull(launch);
        AlarmCompositeDataBean alerts = (AlarmCompositeDataBean) launch.getSerializableExtra("alerts");
        assertNotNull(alerts);
        Cursor c = mApp.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.CalendarAlerts.CONTENT_URI, alertId),
                new String[] { "state" }, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
