/*
 * Opens calendar files through ImportActivity with a VIEW intent, as a file manager would, then
 * runs the ImportService that the activity starts. open() waits on the service's static importing
 * flag, then drains the main looper so that the toast from the background work is shown, and
 * returns that toast's text. The tests check which columns each kind of event fills, that
 * importing the same file twice adds no rows, and which message each unusable input produces.
 */
package com.zenlalio.android.calendar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.ui.ImportActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The file manager opens a calendar file with the app (VIEW), as an outside program would. */
@RunWith(RobolectricTestRunner.class)
public class ImportServiceTest {
    /**
     * There are four events: a timed event with a location, a lunar all-day event, a weekly event
     * given a DURATION instead of a DTEND, and a private event.
     */
    private static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\n"
            + "BEGIN:VEVENT\r\nSUMMARY:Team meeting\r\nLOCATION:Room 5\r\n"
            + "DTSTART:20261215T090000Z\r\nDTEND:20261215T100000Z\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nSUMMARY:Lunar feast\r\nX-ISLUNAR:1\r\n"
            + "DTSTART;VALUE=DATE:20270206\r\nDTEND;VALUE=DATE:20270207\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nSUMMARY:Yoga\r\nRRULE:FREQ=WEEKLY;COUNT=3\r\n"
            + "DTSTART:20261216T180000Z\r\nDURATION:P3600S\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nSUMMARY:Doctor\r\nX-PRIVATE:1\r\n"
            + "DTSTART:20261217T080000Z\r\nDTEND:20261217T090000Z\r\nEND:VEVENT\r\n"
            + "END:VCALENDAR\r\n";

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Opens the file through ImportActivity and runs the import it starts; returns the toast shown. */
    private String open(Uri data) throws Exception {
        // With a null Uri the activity gets an intent with neither an action nor data, which
        // stands for starting the import without a file.
        Robolectric.buildActivity(ImportActivity.class,
                data == null ? new Intent() : new Intent(Intent.ACTION_VIEW, data)).create();
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(ImportService.class, service).create().startCommand(0, 1);
        // Polls the static flag for up to 1000 × 20 ms, about 20 seconds.
        for (int i = 0; i < 1000 && ImportService.mIsImporting; i++) {
            Thread.sleep(20);
        }
        // The toast is posted to the main looper from the import thread, so the looper must run
        // its queue before the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing toast into the text "null", so the assertion fails with a
        // readable value instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String column(String title, String column) {
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] { column }, "title=?", new String[] { title }, null);
        try {
            // The title is used as the failure message. Exactly one row must match, so duplicate
            // imports are caught here too.
            assertEquals(title, 1, c.getCount());
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    private int count() {
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "_id" },
                null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void importsGregorianLunarRepeatingAndPrivateEventsOnceEach() throws Exception {
        File file = new File(Files.createTempDirectory("import").toFile(), "events.ics");
        Files.write(file.toPath(), ICS.getBytes(StandardCharsets.UTF_8));

        assertEquals("导入完成", open(Uri.fromFile(file)));
        assertEquals(4, count());
        assertEquals("Room 5", column("Team meeting", "eventLocation"));
        // The lunar event's DTSTART and DTEND carry VALUE=DATE, and it is expected to be stored as
        // all-day with isLunarEvent set.
        assertEquals("1", column("Lunar feast", "isLunarEvent"));
        assertEquals("1", column("Lunar feast", "allDay"));
        assertEquals("FREQ=WEEKLY;COUNT=3", column("Yoga", "rrule"));
        assertEquals("1", column("Doctor", "contactPrivateStatus"));

        // the same file again adds nothing
        assertEquals("导入完成", open(Uri.fromFile(file)));
        // A second import of the same file must leave the count at 4.
        assertEquals(4, count());
    }

    @Test
    public void filesThatCannotBeImportedGiveTheirMessage() throws Exception {
        File dir = Files.createTempDirectory("import").toFile();
        File empty = new File(dir, "empty.vcs");
        empty.createNewFile();
        assertEquals("文件为空", open(Uri.fromFile(empty)));

        File broken = new File(dir, "broken.vcs");
        Files.write(broken.toPath(), "BEGIN:VCALENDAR\r\nSUMMARY:no end\r\n".getBytes(StandardCharsets.UTF_8));
        // The file has BEGIN:VCALENDAR but no END, and is reported as a failure rather than as
        // empty.
        assertEquals("导入失败", open(Uri.fromFile(broken)));

        assertEquals("导入失败", open(Uri.fromFile(new File(dir, "missing.ics"))));
        // started without a file
        assertEquals("文件不存在", open(null));
        // None of the four inputs adds any row.
        assertEquals(0, count());
    }
}
