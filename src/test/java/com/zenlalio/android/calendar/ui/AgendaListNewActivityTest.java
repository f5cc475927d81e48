/*
 * Robolectric test of the agenda list: events inserted into calendar 1 through the provider appear
 * as rows, and tapping a row starts a VIEW activity for that event's content URI. The static
 * insert helper is also used by the event picker's test, so a change to it affects both.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgendaListNewActivityTest {

    /** Inserts a one-hour event; the event picker's test lists such events too. */
    static long insert(String title, long start) {
        // Inserts into calendar 1 in UTC, ending 3600000 ms, one hour, after the start, and
        // returns the id parsed from the new row's URI.
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("dtend", start + 3600000L);
        v.put("eventTimezone", "UTC");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
    }

    @Test
    public void listsEveryEventAndOpensTheTappedOne() {
        insert("Concert", 1797840000000L);
        // Lecture starts 3600000 ms after Concert, just as Concert ends.
        insert("Lecture", 1797843600000L);
        AgendaListNewActivity a = Robolectric.buildActivity(AgendaListNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.agenda_listview_new);
        assertEquals(2, list.getCount());

        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title);
        // The id and title come from the EventsBean behind row 0, so the checks don't depend on
        // which event sorts first.
        long id = ((com.zenlalio.android.calendar.bean.EventsBean) list.getItemAtPosition(0)).getId();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The started intent's data must be the events URI with that id appended.
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), view.getData());
        // The shown title is trimmed before the comparison, so padding around the row's text
        // doesn't matter.
        assertEquals(((com.zenlalio.android.calendar.bean.EventsBean) list.getItemAtPosition(0)).getTitle(),
                title.getText().toString().trim());
    }
}
