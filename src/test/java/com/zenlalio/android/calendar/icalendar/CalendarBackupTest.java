/*
 * Checks how private events survive export to iCalendar and import back. An event is inserted,
 * exported with a key through CalendarExport, deleted, and then parsed back through
 * CalendarImport.insertVEvent, which fills a ContentValues instead of writing rows. With an
 * ordinary key, private text is absent from the exported file and is recovered only with the same
 * key. The fixed interface key writes quoted-printable text that any key can read back.
 */
package com.zenlalio.android.calendar.icalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarBackupTest {
    private Context mContext;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        mContext = RuntimeEnvironment.getApplication();
        mResolver = mContext.getContentResolver();
    }

    /**
     * contactPrivateStatus 1 marks the event as private, which is what makes the export protect
     * its title, description and location.
     */
    private long insertPrivateEvent() {
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", "体检 at 8:00");
        v.put("description", "空腹");
        v.put("eventLocation", "医院");
        v.put("dtstart", 1325379600000L);
        v.put("dtend", 1325383200000L);
        v.put("eventTimezone", "Asia/Shanghai");
        v.put("contactPrivateStatus", 1);
        return ContentUris.parseId(mResolver.insert(CalendarContract.Events.CONTENT_URI, v));
    }

    private ContentValues importFirst(String ics, String key) throws Exception {
        // Only the first component is imported, so each exported string must hold exactly this one
        // event.
        ICalendar.Component vevent = ICalendar.parseCalendar(ics).getComponents().get(0);
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        assertTrue(CalendarImport.insertVEvent(mContext, mResolver, vevent, 1L, 1, values, ops, true, key, true,
                new HashMap<String, Integer>(), new HashMap<String, Integer>(), false));
        return values;
    }

    @Test
    public void privateTextIsEncryptedInBackupAndRestoredWithTheKey() throws Exception {
        long id = insertPrivateEvent();
        CalendarExport export = new CalendarExport(mContext);
        String ics = export.buildICSFileHead().append(export.buildICSFileVEvent(mContext, id, "pw1234", true, null))
                .append(export.buildICSFileTail()).toString();
        // The ics text is used as the assertion message, so a failing check prints the whole
        // export.
        assertFalse(ics, ics.contains("体检"));
        assertFalse(ics, ics.contains("医院"));
        assertTrue(ics, ics.contains("X-PRIVATE:1"));
        // restore into a calendar without the event
        mResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);

        ContentValues restored = importFirst(ics, "pw1234");
        assertEquals("体检 at 8:00", restored.getAsString("title"));
        assertEquals("空腹", restored.getAsString("description"));
        assertEquals("医院", restored.getAsString("eventLocation"));
        // The start time is not protected, and comes back unchanged whatever the key.
        assertEquals(1325379600000L, (long) restored.getAsLong("dtstart"));

        // A wrong key still imports without error, but the title no longer matches.
        assertNotEquals("体检 at 8:00", importFirst(ics, "other").getAsString("title"));
    }

    @Test
    public void interfaceExportIsQuotedPrintableAndReadBack() throws Exception {
        long id = insertPrivateEvent();
        CalendarExport export = new CalendarExport(mContext);
        // the fixed interface key switches to quoted-printable text without encryption
        String ics = export.buildICSFileHead()
                .append(export.buildICSFileVEvent(mContext, id, "CoolPadInterface", true, null))
                .append(export.buildICSFileTail()).toString();
        mResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
        // The SUMMARY value starts with the quoted-printable UTF-8 bytes of the title's first
        // characters.
        assertTrue(ics, ics.contains("SUMMARY;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:=E4=BD=93=E6=A3=80"));
        // The reader decodes quoted-printable text even with an empty key.
        assertEquals("体检 at 8:00", importFirst(ics, "").getAsString("title"));
    }
}
