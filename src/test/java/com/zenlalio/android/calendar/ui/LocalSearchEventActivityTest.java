/*
 * Sends ACTION_SEARCH with a query to LocalSearchEventActivity and reads its result line and
 * dialogs. setUp inserts three events through the provider, two of them containing "Piano", so a
 * search for it must count two. The date tests change the end date through the date picker and
 * then press the search bar's right button to run the search again with it.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.CooldroidSearch;
import com.zenlalio.android.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The system search hands a query to the calendar's own search screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchEventActivityTest {
    /**
     * One day in milliseconds, 24 × 3600000 = 86400000.
     */
    private static final long DAY = 86400000L;
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each event starts exactly 24 hours before the test runs and lasts one hour, in calendar
        // 1 with UTC as its zone.
        long now = System.currentTimeMillis();
        for (String title : new String[] { "Piano lesson", "Piano recital", "Dentist" }) {
            ContentValues v = new ContentValues();
            v.put("calendar_id", 1);
            v.put("title", title);
            v.put("dtstart", now - DAY);
            v.put("dtend", now - DAY + 3600000L);
            v.put("eventTimezone", "UTC");
            mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        }
    }

    private LocalSearchEventActivity open(String query) {
        // The query goes in the extra the system search uses, so the activity is expected to
        // search on creation without any clicks.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(LocalSearchEventActivity.class, intent).setup().get();
    }

    @Test
    public void queryFromTheSystemSearchIsCountedAndListed() {
        LocalSearchEventActivity a = open("Piano");
        // Only the two "Piano" rows count; the dentist event does not match.
        assertEquals("共找到2条日程", ((TextView) a.findViewById(R.id.result_show)).getText().toString());
    }

    @Test
    public void eventsLaterOnTheChosenEndDayAreFound() {
        LocalSearchEventActivity a = open("Piano");
        // Time.set(millis) gives the local calendar day of the events, with a zero-based month
        // that fits DatePickerDialog.updateDate.
        Time day = new Time();
        day.set(System.currentTimeMillis() - DAY);
        a.findViewById(R.id.end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.year, day.month, day.monthDay);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CooldroidSearch) a.findViewById(R.id.search_title)).getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The events start partway through the chosen end day, so both are found only if that
        // whole day is included.
        assertEquals("共找到2条日程", ((TextView) a.findViewById(R.id.result_show)).getText().toString());
    }

    @Test
    public void endBeforeStartIsReported() {
        LocalSearchEventActivity a = open("Piano");
        a.findViewById(R.id.end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // An end date long before any default start date makes the range invalid.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CooldroidSearch) a.findViewById(R.id.search_title)).getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Instead of results, an alert is expected whose message reports that the start date is
        // later than the end date.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开始日期不能晚于结束日期",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
