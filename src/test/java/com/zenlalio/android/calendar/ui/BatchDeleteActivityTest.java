/*
 * Checks batch deletion of calendar events in two modes: a keyword search result where select-all
 * marks every row, and a plain list where one tapped row is checked. Each test inserts three past
 * events, builds the activity from an intent, and confirms deletion through the bottom bar and its
 * dialog. It then polls the provider, because the delete runs on another thread. The main looper
 * is idled between sleeps so that work posted back to the UI is handled.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BatchDeleteActivityTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp and shared by the inserted events and the search range.
     */
    private long mNow;

    private void insert(String title, long start) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("dtend", start + 3600000L);
        v.put("eventTimezone", "UTC");
        mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    /**
     * All event titles, ordered by title, read fresh from the provider on each call.
     */
    private List<String> titles() {
        Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "title" },
                null, null, "title");
        List<String> list = new ArrayList<String>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    @Before
    public void setUp() {
        mNow = System.currentTimeMillis();
        // Two titles contain "Yoga" and one does not, so the search keeps two rows and deleting
        // them leaves only "Dentist".
        insert("Yoga morning", mNow - 2 * DAY);
        insert("Yoga evening", mNow - DAY);
        insert("Dentist", mNow - DAY);
    }

    /** Runs the main looper until the delete thread has removed the expected number of events. */
    private void waitFor(int events) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 seconds; a timeout does not fail here, the later
        // assertions do.
        for (int i = 0; i < 1000 && titles().size() != events; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle lets any UI update posted after the final count change run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void delete(BatchDeleteActivity a) {
        a.findViewById(R.id.bottombar_item1).findViewById(R.id.widget_bottombar_item_action).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchResultsAreSelectedAllAndDeleted() throws Exception {
        // The search range runs from 30 days before to one day after now, covering both Yoga
        // events, which lie one and two days back.
        Intent intent = new Intent(Intent.ACTION_EDIT).setClass(mApp, BatchDeleteActivity.class)
                .putExtra("SearchResult", true).putExtra("keyword", "Yoga")
                .putExtra("starttime", mNow - 30 * DAY).putExtra("endtime", mNow + DAY);
        BatchDeleteActivity a = Robolectric.buildActivity(BatchDeleteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) a.findViewById(R.id.batch_delete_listview)).getCount());

        a.findViewById(R.id.topbar_batch_op).performClick();
        // Select-all is taken as done once cancelOrSelectAll turns true, polled up to 500 times
        // with 20 ms sleeps.
        for (int i = 0; i < 500 && !a.cancelOrSelectAll; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        delete(a);
        waitFor(1);
        // the list is reloaded once the delete thread has finished
        View empty = a.findViewById(R.id.cal_event_line);
        // The empty-line view turns visible once no search result remains.
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, titles().size());
        assertEquals("Dentist", titles().get(0));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void oneCheckedEventOfTheListIsDeleted() throws Exception {
        // With keyword "0" and no search flag, the test expects all three events to be listed.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(mApp, BatchDeleteActivity.class)
                .putExtra("keyword", "0");
        BatchDeleteActivity a = Robolectric.buildActivity(BatchDeleteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.batch_delete_listview);
        assertEquals(3, list.getCount());
        // The first row's title is kept so the test can check that exactly that event is gone.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString().trim();

        list.performItemClick(list.getChildAt(0), 0, 0);
        delete(a);
        waitFor(2);

        assertEquals(2, titles().size());
        assertFalse(titles().contains(first));
    }
}
