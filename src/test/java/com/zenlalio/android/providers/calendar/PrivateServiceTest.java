/*
 * Runs PrivateService against the calendar events provider. Events are inserted with a private
 * flag, and a start command carrying a request type is sent to the service. The test then idles
 * every looper but the main one and reads back each title with its contactPrivateStatus. CHANGE
 * should clear the flag on private events, and DELETE should remove the private ones and broadcast
 * a reply. The two requests run on the same service controller, one after the other.
 */
package com.zenlalio.android.providers.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.android.providers.calendar.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateServiceTest {

    private ContentResolver mResolver;

    /**
     * Writes the same value into contactPrivateStatus and privateStatus. The start and end times
     * are fixed and 3,600,000 ms, one hour, apart.
     */
    private void insert(String title, int contactPrivateStatus) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("dtstart", 1770000000000L);
        v.put("dtend", 1770003600000L);
        v.put("contactPrivateStatus", contactPrivateStatus);
        v.put("privateStatus", contactPrivateStatus);
        mResolver.insert(CalendarContract.Events.CONTENT_URI, v);
    }

    private void request(ServiceController<PrivateService> service, String type) {
        // startCommand(0, 1) passes flags 0 and start id 1, with the request type as the intent
        // extra.
        service.withIntent(new Intent().putExtra(PrivateModeReceiver.PRIVATE_REQUEST_TYPE, type))
                .startCommand(0, 1);
        // Idles every looper except the main one, so that work the service posted to them has
        // finished before the query runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * Builds "title:status" pairs sorted by title and joined by spaces, for example "a:0 b:0";
     * trim() removes the trailing space.
     */
    private String eventsWithStatus() {
        Cursor c = mResolver.query(CalendarContract.Events.CONTENT_URI,
                new String[] {"title", "contactPrivateStatus"}, null, null, "title");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
        }
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void passwordRequestsMakePrivateEventsPublicOrDeleteThem() {
        Application app = RuntimeEnvironment.getApplication();
        mResolver = app.getContentResolver();
        ServiceController<PrivateService> service = Robolectric.buildService(PrivateService.class).create();
        insert("a", 1);
        insert("b", 0);
        request(service, "CHANGE");
        // a was private and is now 0; b was already 0.
        assertEquals("a:0 b:0", eventsWithStatus());

        insert("c", 1);
        request(service, "DELETE");
        // c, inserted as private, is gone, while the events already made public remain.
        assertEquals("a:0 b:0", eventsWithStatus());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The reply is taken to be the last broadcast the application sent.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("com.zenlalio.android.privatemode.PRIVATE_DELETE_PASSWORD_REPLY", reply.getAction());
        assertEquals("CALENDAR", reply.getStringExtra("DELETE_PASSWORD_REPLY"));
    }
}
