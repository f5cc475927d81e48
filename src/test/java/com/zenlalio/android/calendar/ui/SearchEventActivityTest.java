/*
 * Fills the calendar provider with a few past events, drives the search screen by typing a keyword
 * and pressing search, and follows the intent it starts to the result screen. Type 0 is a plain
 * search opened with startActivity. Any other type is the picker opened for a result, and the
 * chosen event comes back as the path of an exported .ics file. Other tests cover the history
 * drop-down of past keywords and the key handling of the start-date field.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.CooldroidSearch;
import com.zenlalio.android.calendar.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Search screen, its result list, and the result list as an event picker for other apps. */
@RunWith(RobolectricTestRunner.class)
public class SearchEventActivityTest {
    private static final long DAY = 86400000L;
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void insert(String title, long start) {
        // Visible events pass 0 as the private status.
        insert(title, start, 0);
    }

    private void insert(String title, long start, int hidden) {
        ContentValues v = new ContentValues();
        v.put("contactPrivateStatus", hidden);
        v.put("calendar_id", 1);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("dtend", start + 3600000L);
        // The time zone is fixed to UTC so that stored times do not depend on the machine's zone.
        v.put("eventTimezone", "UTC");
        mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        insert("Anna's yoga", now - 2 * DAY);
        // This event shares the keyword but is far older than the others, which is why the keyword
        // search expects only one match.
        insert("Anna's yoga last spring", now - 200 * DAY);
        // a private event stays out of the results outside private mode
        insert("Anna's doctor", now - 2 * DAY, 1);
        insert("50% off at the shop", now - 3 * DAY);
        insert("Dentist", now - DAY);
    }

    /** Types the keyword, presses search and returns the result screen it opens, after its search. */
    private SearchResultActivity search(String keyword, int type) throws Exception {
        // The type extra chooses plain search (0) or picker mode. The keyword is typed into the
        // box and its right button is clicked, as a user would do.
        SearchEventActivity s = Robolectric.buildActivity(SearchEventActivity.class,
                new Intent().putExtra("yulong_search_event_type", type)).setup().get();
        CooldroidSearch box = (CooldroidSearch) s.findViewById(R.id.search_title);
        box.setText(keyword);
        box.getRightBtn().performClick();
        // Plain search starts the result screen with startActivity and picker mode with
        // startActivityForResult, so each intent is read from its own queue.
        Intent next = type == 0 ? shadowOf(s).getNextStartedActivity()
                : shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, next);
        SearchResultActivity r = c.setup().get();
        // the search runs on a worker thread behind a wait dialog
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    @Test
    public void keywordWithinTheLastMonthListsTheMatchingEvent() throws Exception {
        SearchResultActivity r = search("Anna's", 0);
        ListView list = (ListView) r.findViewById(R.id.search_listview);
        assertEquals(1, list.getCount());
        assertEquals("Anna's yoga", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText()
                .toString().trim());
        // The empty-result notice stays hidden when something was found.
        assertEquals(View.GONE, r.findViewById(R.id.cal_event_line).getVisibility());

        list = (ListView) search("50%", 0).findViewById(R.id.search_listview);
        assertEquals(1, list.getCount());
    }

    @Test
    public void emptyKeywordFindsNothingAndSaysSo() throws Exception {
        // An empty keyword gives zero rows and shows the empty-result notice, the reverse of the
        // case above.
        SearchResultActivity r = search("", 0);
        assertEquals(0, ((ListView) r.findViewById(R.id.search_listview)).getCount());
        assertEquals(View.VISIBLE, r.findViewById(R.id.cal_event_line).getVisibility());
    }

    @Test
    public void pickedEventIsExportedToAnIcsFileForTheMessage() throws Exception {
        // the phone's storage, where the file for the message goes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SearchResultActivity r = search("Dentist", 1);
        ListView list = (ListView) r.findViewById(R.id.search_listview);
        // Selecting the first row and then pressing the first bottom-bar action confirms the pick
        // and ends the screen with a result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        r.findViewById(R.id.bottombar_item1).findViewById(R.id.widget_bottombar_item_action).performClick();

        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        // The file path comes back in the attachUri extra. The file is read back as UTF-8 and must
        // hold a VEVENT with the chosen title.
        File ics = new File(shadowOf(r).getResultIntent().getStringExtra("attachUri"));
        String text = new String(Files.readAllBytes(ics.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("BEGIN:VEVENT") && text.contains("Dentist"));
    }

    @Test
    public void searchedKeywordsComeBackAsHistoryNewestFirst() throws Exception {
        // Two searches in a fixed order, so the later keyword is the one expected at the top of
        // the history.
        for (String keyword : new String[] { "Yoga", "Dentist" }) {
            // Each search uses a new screen, so the history has to outlast a single activity
            // instance.
            SearchEventActivity s = Robolectric.buildActivity(SearchEventActivity.class).setup().get();
            ((AutoCompleteTextView) s.findViewById(R.id.search_title_2)).setText(keyword);
            s.findViewById(R.id.search_button).performClick();
        }
        SearchEventActivity s = Robolectric.buildActivity(SearchEventActivity.class).setup().get();
        AutoCompleteTextView history = (AutoCompleteTextView) s.findViewById(R.id.search_title_2);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Dentist", history.getAdapter().getItem(0));
        ((PopupAdapter) history.getAdapter()).getFilter().filter("yo");
        for (int i = 0; i < 500 && history.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Yoga", history.getAdapter().getItem(0));
    }

    @Test
    public void centreKeyOnTheStartDateOpensOneDatePicker() {
        SearchEventActivity s = Robolectric.buildActivity(SearchEventActivity.class).setup().get();
        View start = s.findViewById(R.id.start_date);
        // The field must hold focus, otherwise the key events would not reach it.
        assertTrue(start.requestFocus());
        // Comparing the dialog count before and after ignores any earlier dialogs. One press, sent
        // as down then up, must add exactly one picker, not one per key event.
        int shown = ShadowDialog.getShownDialogs().size();
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
