/*
 * Drives the .ics import path from one end to the other. A temporary iCalendar file is written,
 * and the broadcast receiver is called directly with a parse-to-edit intent. The service intent
 * that the receiver starts is captured and run, and the activity intent that the service starts is
 * checked and then used to build the editor. The calendar provider is registered before each test
 * because both the import and the editor go through the content resolver. The receiver and the
 * service finish their work off the test thread, so each hand-off is awaited by polling.
 */
package com.zenlalio.android.calendar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.backup.ImportService;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.ui.EditEventActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An .ics file opened "to edit": the receiver hands it to ImportService, which opens the editor on the parsed event. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReceiverTest {
    private Application mApp;

    @Before
    public void setUp() {
        // Registers a real CalendarProvider under its authority so that the app's content resolver
        // calls resolve to it; without this they would find no provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void icsFileIsParsedIntoTheEditor() throws Exception {
        File ics = File.createTempFile("event", ".ics");
        // The file uses CRLF line endings, as iCalendar requires. It holds one VEVENT whose
        // summary, location and UTC start are the values asserted below.
        Files.write(ics.toPath(), ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\n"
                + "DTSTART:20120105T010000Z\r\nDTEND:20120105T020000Z\r\nSUMMARY:Review\r\n"
                + "LOCATION:Room 4\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").getBytes(StandardCharsets.UTF_8));

        Intent open = new Intent("yulong.action.calendar.PARSE.toEditEvent");
        open.putExtra("file_path", ics.getPath());
        open.putExtra("is_to_edit", true);
        new CalendarReceiver().onReceive(mApp, open);
        Intent toService = null;
        // Polls up to 100 rounds of 20 ms, because the receiver may start the service
        // asynchronously. The loop stops at the first service start it sees.
        for (int i = 0; i < 100 && toService == null; i++) {
            Thread.sleep(20);
            toService = shadowOf(mApp).getNextStartedService();
        }
        assertNotNull(toService);
        // Checks that the hand-off names this app's own package rather than being left as an open
        // implicit intent.
        assertEquals(mApp.getPackageName(), toService.getPackage());

        // Robolectric does not run started services by itself, so the captured intent is run by
        // hand with flags 0 and start id 1. Each polling round below idles the main looper so that
        // work posted there can start the editor activity.
        Robolectric.buildService(ImportService.class, toService).create().startCommand(0, 1);
        Intent editor = null;
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(mApp).getNextStartedActivity();
        }
        assertNotNull(editor);
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        EventsBean event = (EventsBean) editor.getSerializableExtra("parsed_events_bean");
        assertEquals("Review", event.getTitle());
        assertEquals("Room 4", event.getEventLocation());
        // The value is the epoch milliseconds of DTSTART. The trailing Z makes that time UTC, so
        // the expected number does not depend on the default time zone.
        assertEquals(1325725200000L, event.getDtstart());

        // the editor opens filled with the parsed event
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class, editor).setup().get();
        assertEquals("Review", ((TextView) edit.findViewById(R.id.edit_event_title)).getText().toString());
        // Only the year is checked, because the displayed start is formatted in the device's time
        // zone and locale.
        assertTrue(((TextView) edit.findViewById(R.id.start_date_time)).getText().toString().contains("2012"));
    }
}
