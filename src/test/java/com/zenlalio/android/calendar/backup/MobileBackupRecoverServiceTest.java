/*
 * Runs the mobile backup protocol end to end, which writes and reads calendar.vcs instead of the
 * .ics file. run() builds the request, passes it through MobileCalendarBackupRecoverReceiver,
 * starts the queued MobileBackupRecoverService, and polls for the final progress broadcast, in the
 * same way as the backup test. The tests cover a round trip of two events, and a vCalendar from
 * another phone whose zone-tagged times and alarm trigger must become a UTC start and a reminder
 * in minutes.
 */
package com.zenlalio.android.calendar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.receiver.MobileCalendarBackupRecoverReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ConcurrentModificationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The backup app of the mobile protocol: a vCalendar file in the folder it names. */
@RunWith(RobolectricTestRunner.class)
public class MobileBackupRecoverServiceTest {
    /**
     * Only broadcasts with this action are examined when looking for the final answer.
     */
    private static final String NOTIFY = "test.mobile.backup.NOTIFY";
    private final Application mApp = RuntimeEnvironment.getApplication();

    private Intent run(int oprType, File folder) throws Exception {
        Intent request = new Intent("com.zenlalio.android.mobile.backup.action.BACKUPCALENDAR")
                .putExtra("opr_type", oprType).putExtra("folder_path", folder.getPath())
                .putExtra("notify_action", NOTIFY).putExtra("identity", 3L).putExtra("application", "calendar");
        // The receiver's static state is cleared so that each request starts the service anew.
        MobileCalendarBackupRecoverReceiver.mServiceIntent = null;
        MobileCalendarBackupRecoverReceiver.mServiceNum = 0;
        new MobileCalendarBackupRecoverReceiver().onReceive(mApp, request);
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        // Cleared after the receiver has run, so only broadcasts sent by this service run are
        // searched.
        shadowOf(mApp).clearBroadcastIntents();
        Robolectric.buildService(MobileBackupRecoverService.class, service).create().startCommand(0, 1);
        // About 30 seconds of polling at 50 ms. If percent never reaches 100, null is returned.
        for (int i = 0; i < 600; i++) {
            try {
                for (Intent b : shadowOf(mApp).getBroadcastIntents()) {
                    if (NOTIFY.equals(b.getAction()) && b.getIntExtra("percent", 0) == 100) {
                        return b;
                    }
                }
            } catch (ConcurrentModificationException busy) {
                // the service thread broadcast meanwhile: look again
            }
            Thread.sleep(50);
        }
        return null;
    }

    private int count() {
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "title" },
                null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void backupToVcsThenRestore() throws Exception {
        for (int i = 0; i < 2; i++) {
            ContentValues v = new ContentValues();
            v.put("calendar_id", 1);
            v.put("title", "trip " + i);
            v.put("dtstart", 1325466000000L + i * 86400000L);
            v.put("dtend", 1325469600000L + i * 86400000L);
            v.put("eventTimezone", "UTC");
            mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        }
        File folder = Files.createTempDirectory("mobile").toFile();
        // 50000 free blocks is well above the space the backup checks for. Without registered
        // stats the folder's disk space would not be defined for the service.
        ShadowStatFs.registerStats(folder, 100000, 50000, 50000);

        Intent done = run(0, folder);
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        assertTrue(new File(folder, "calendar.vcs").length() > 0);

        // All events are removed, so the two rows counted after the restore come only from
        // calendar.vcs.
        mApp.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, null, null);
        assertEquals(0, count());
        done = run(1, folder);
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        assertEquals(2, count());
    }

    @Test
    public void anotherPhonesEventKeepsItsZoneTimeAndHourAheadReminder() throws Exception {
        File folder = Files.createTempDirectory("mobile").toFile();
        Files.write(new File(folder, "calendar.vcs").toPath(), ("BEGIN:VCALENDAR\r\nVERSION:1.0\r\n"
                + "BEGIN:VEVENT\r\nSUMMARY:Dentist\r\n"
                + "DTSTART;TZID=Asia/Shanghai:20120301T090000\r\nDTEND;TZID=Asia/Shanghai:20120301T100000\r\n"
                + "BEGIN:VALARM\r\nTRIGGER;RELATED=START:-PT1H\r\nEND:VALARM\r\n"
                + "END:VEVENT\r\nEND:VCALENDAR\r\n").getBytes("UTF-8"));

        Intent done = run(1, folder);
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] { "dtstart" }, "title='Dentist'", null, null);
        assertTrue(c.moveToFirst());
        // 9:00 in UTC+8 is 01:00 UTC, stored as epoch milliseconds.
        assertEquals(1330563600000L, c.getLong(0)); // 9:00 in Shanghai
        c.close();
        c = mApp.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[] { "minutes" }, null, null, null);
        assertTrue(c.moveToFirst());
        // TRIGGER -PT1H, one hour before the start, becomes a reminder of 60 minutes.
        assertEquals(60, c.getInt(0));
        c.close();
    }
}
