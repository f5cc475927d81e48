/*
 * Robolectric tests for calendar backup and restore as a backup app drives them. A request intent
 * goes to the backup receiver, which starts a service; the test runs that service and polls the
 * application's broadcasts until a progress broadcast reports 100 percent. The calendar provider
 * is registered before each test, so inserts, backups, deletes and restores all act on one event
 * store, counted by calendar_id 1. Other tests cover answers the receiver gives without the
 * service, a size query, and restores from an iCalendar file and from an older binary schedule
 * table.
 */
package com.zenlalio.android.calendar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendar.receiver.CalendarBackupRecoverReceiver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The backup app's side: asks for a backup, then a restore, and follows the progress broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecoverServiceTest {
    /**
     * The action the service is asked to send progress to; run looks for broadcasts with it.
     */
    private static final String NOTIFY = "test.backup.NOTIFY";
    private Application mApp;

    @Before
    public void setUp() {
        // Registers the calendar provider under its authority, so content resolver calls in the
        // test reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a request carrying the extras the receiver reads. In these tests oprType 0 makes a
     * backup and 1 a restore.
     */
    private Intent request(int oprType, File folder) {
        Intent i = new Intent("com.zenlalio.android.backup.action.BACKUPCALENDAR");
        i.putExtra("opr_type", oprType);
        i.putExtra("folder_path", folder.getPath());
        i.putExtra("notify_action", NOTIFY);
        i.putExtra("identity", 7L);
        i.putExtra("application", "calendar");
        i.putExtra("private_password", "pw");
        return i;
    }

    /** Runs the request through the receiver and the service; returns the final progress broadcast. */
    private Intent run(Intent request) throws Exception {
        // These static fields outlive a single receiver call, so each run clears them before
        // sending its request.
        CalendarBackupRecoverReceiver.mServiceIntent = null;
        CalendarBackupRecoverReceiver.mServiceNum = 0;
        new CalendarBackupRecoverReceiver().onReceive(mApp, request);
        // The receiver must start the service rather than answer at once; the started intent is
        // then run directly.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        // Earlier broadcasts are dropped, so only this run's progress counts.
        shadowOf(mApp).clearBroadcastIntents();
        // startCommand(0, 1) passes no flags and start id 1. The service's work goes on past this
        // call, which is why the loop below polls.
        Robolectric.buildService(BackupRecoverService.class, service).create().startCommand(0, 1);
        // Up to 600 polls 50 ms apart, about 30 seconds, wait for a NOTIFY broadcast at 100
        // percent; a null result means none came in time.
        for (int i = 0; i < 600; i++) {
            try {
                for (Intent b : shadowOf(mApp).getBroadcastIntents()) {
                    if (NOTIFY.equals(b.getAction()) && b.getIntExtra("percent", 0) == 100) {
                        return b;
                    }
                }
            } catch (java.util.ConcurrentModificationException busy) {
                // the service thread broadcast meanwhile: look again
            }
            Thread.sleep(50);
        }
        return null;
    }

    private int count() {
        // Counts only calendar 1's events, the calendar every insert here uses.
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "title" },
                "calendar_id=1", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void backupThenRestore() throws Exception {
        for (int i = 0; i < 2; i++) {
            ContentValues v = new ContentValues();
            v.put("calendar_id", 1);
            v.put("title", "event " + i);
            // The events are 86400000 ms, one day, apart and each lasts 3600000 ms, one hour.
            // contactPrivateStatus takes 0 then 1, and the backup's answer later must carry
            // has_private_data as true.
            v.put("dtstart", 1325466000000L + i * 86400000L);
            v.put("dtend", 1325469600000L + i * 86400000L);
            v.put("eventTimezone", "Asia/Shanghai");
            v.put("contactPrivateStatus", i);
            mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        }
        File folder = Files.createTempDirectory("backup").toFile();
        // a full disk stops the backup before anything is written
        ShadowStatFs.registerStats(folder, 100000, 0, 0);
        // Even with no free blocks, run still gets a 100 percent broadcast, here with return 0
        // instead of 1.
        Intent full = run(request(0, folder));
        assertEquals(0, full.getIntExtra("return", -9));
        assertFalse(new File(folder, "calendar.ics").exists());
        // 50000 free blocks of 4 KiB: above the 10 MiB the backup needs
        ShadowStatFs.registerStats(folder, 100000, 50000, 50000);

        Intent done = run(request(0, folder));
        assertNotNull(done);
        // The reason extra serves as the assertion's message, so a failed backup shows why it
        // failed.
        assertEquals(done.getStringExtra("reason"), 1, done.getIntExtra("return", -9));
        assertTrue(done.getBooleanExtra("has_private_data", false));
        File ics = new File(folder, "calendar.ics");
        assertTrue(ics.length() > 0);

        // Emptying calendar 1 makes the restore countable: both events must come back.
        mApp.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, "calendar_id=1", null);
        assertEquals(0, count());

        done = run(request(1, folder));
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        assertEquals(2, count());
    }

    @Test
    public void eventsAfterATimeZoneBlockAreRestored() throws Exception {
        File folder = Files.createTempDirectory("backup").toFile();
        // An iCalendar file with a VTIMEZONE block before its only VEVENT, its lines ending in
        // CRLF as iCalendar requires.
        Files.write(new File(folder, "calendar.ics").toPath(), ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\n"
                + "BEGIN:VTIMEZONE\r\nTZID:Asia/Shanghai\r\nEND:VTIMEZONE\r\n"
                + "BEGIN:VEVENT\r\nSUMMARY:Board meeting\r\n"
                + "DTSTART;TZID=Asia/Shanghai:20120301T090000\r\nDTEND;TZID=Asia/Shanghai:20120301T100000\r\n"
                + "END:VEVENT\r\nEND:VCALENDAR\r\n").getBytes("UTF-8"));

        Intent done = run(request(1, folder));
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        assertEquals(1, count());
    }

    @Test
    public void emptyOrOversizedBackupIsAnsweredWithoutTheService() throws Exception {
        File folder = Files.createTempDirectory("backup").toFile();
        File ics = new File(folder, "calendar.ics");
        // Against an empty calendar.ics the receiver answers by itself with return 1 and 100
        // percent, so the first broadcast is read directly.
        ics.createNewFile();
        CalendarBackupRecoverReceiver.mServiceIntent = null;
        CalendarBackupRecoverReceiver.mServiceNum = 0;
        new CalendarBackupRecoverReceiver().onReceive(mApp, request(1, folder));
        Intent done = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals(1, done.getIntExtra("return", -9));
        assertEquals(100, done.getIntExtra("percent", 0));

        // One byte over the receiver's limit: it must answer return 0, show its oversized-file
        // toast and start no service.
        Files.write(ics.toPath(), new byte[CalendarBackupRecoverReceiver.MAX_FILE_SIZE + 1]);
        shadowOf(mApp).clearBroadcastIntents();
        new CalendarBackupRecoverReceiver().onReceive(mApp, request(1, folder));
        assertEquals(0, shadowOf(mApp).getBroadcastIntents().get(0).getIntExtra("return", -9));
        assertEquals("文件过大，无法处理", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void backupAppIsToldTheSizeOfTheCalendar() throws Exception {
        for (int i = 0; i < 4; i++) {
            ContentValues v = new ContentValues();
            v.put("calendar_id", 1);
            v.put("title", "event " + i);
            v.put("dtstart", 1325466000000L + i * 86400000L);
            v.put("dtend", 1325469600000L + i * 86400000L);
            v.put("eventTimezone", "UTC");
            mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        }
        // The size query goes through the same receiver with no extras. Its answer arrives from
        // another thread, so the loop waits up to 1000 × 20 ms, about 20 seconds, for a first
        // broadcast.
        new CalendarBackupRecoverReceiver().onReceive(mApp,
                new Intent("com.zenlalio.android.backup.action.CALENDARSIZE"));
        for (int i = 0; i < 1000 && shadowOf(mApp).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Intent answer = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals("com.zenlalio.android.backup.action.APPLICATIONSIZE", answer.getAction());
        assertEquals("calendar", answer.getStringExtra("application"));
        // For four events the expected size is 4 × 7 / 2, which integer arithmetic makes 14.
        assertEquals(4 * 7 / 2, answer.getIntExtra("size", 0));
    }

    /** One 912-byte event record of the older phones' schedule.tbl: little-endian ints, UTF-16LE text. */
    private static byte[] olderPhoneRecord(String title, int[] start, int[] end, int zoneId) {
        // The record holds an int 1 at offset 0, the title from offset 8, six start ints at 380 to
        // 403, six end ints at 412 to 435 and the zone id as a short at 444, with all other bytes
        // zero. A title must fit in 372 bytes, 186 characters, or the start ints overwrite it.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(912).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 1);
        byte[] text = title.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        System.arraycopy(text, 0, b.array(), 8, text.length);
        for (int i = 0; i < 6; i++) {
            // Each array holds year, month, day, hour, minute and second, one int per field.
            b.putInt(380 + 4 * i, start[i]);
            b.putInt(412 + 4 * i, end[i]);
        }
        b.putShort(444, (short) zoneId);
        return b.array();
    }

    @Test
    public void olderPhonesScheduleFileIsRestored() throws Exception {
        File folder = Files.createTempDirectory("backup").toFile();
        Files.write(new File(folder, "schedule.tbl").toPath(), olderPhoneRecord("Board meeting",
                new int[] { 2012, 3, 1, 9, 0, 0 }, new int[] { 2012, 3, 1, 10, 30, 0 }, 210));

        // Adds the phone-type extra; the folder holds only schedule.tbl.
        Intent done = run(request(1, folder).putExtra("coolpad_type", "N900"));
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] { "title", "eventTimezone", "dtend - dtstart" }, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Board meeting", c.getString(0));
        assertEquals("Asia/Shanghai", c.getString(1));
        // 9:00 to 10:30 is 90 minutes, so 90 × 60000 = 5400000 ms, read from the dtend - dtstart
        // column expression.
        assertEquals(5400000L, c.getLong(2));
        c.close();
    }

    @Test
    public void olderPhonesScheduleFileOverFiveMegabytesIsRestoredWhole() throws Exception {
        // an event with 62,500 unnamed 80-byte attendee records, then a second event: 5,001,824 bytes
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        file.write(olderPhoneRecord("Board meeting", new int[] { 2012, 3, 1, 9, 0, 0 },
                new int[] { 2012, 3, 1, 10, 0, 0 }, 210));
        // Each 80-byte attendee record is zero apart from an int 1 at offset 12; 62500 of them
        // fill exactly 5,000,000 bytes between the two events.
        byte[] attendee = java.nio.ByteBuffer.allocate(80).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(12, 1).array();
        for (int n = 0; n < 62500; n++) {
            file.write(attendee);
        }
        file.write(olderPhoneRecord("Lunch", new int[] { 2012, 3, 2, 12, 0, 0 },
                new int[] { 2012, 3, 2, 13, 0, 0 }, 210));
        File folder = Files.createTempDirectory("backup").toFile();
        Files.write(new File(folder, "schedule.tbl").toPath(), file.toByteArray());

        Intent done = run(request(1, folder).putExtra("coolpad_type", "N900"));
        assertNotNull(done);
        assertEquals(1, done.getIntExtra("return", -9));
        // The event after the attendee block must be restored too, so two events are counted.
        assertEquals(2, count());
    }
}
