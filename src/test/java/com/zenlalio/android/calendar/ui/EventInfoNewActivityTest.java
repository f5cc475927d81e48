/*
 * Drives the event details screen through Robolectric with events that are made by filling in and
 * confirming the real editor, then opened by a view intent that must resolve to the details
 * activity. From there the bottom bar's edit, share and delete actions are clicked, and the
 * results are checked against the calendar provider. The helpers share no state, and each test
 * saves events under its own titles because saveEvent finds its row by title. The main looper is
 * idled after each click so that posted saves, dialogs and started activities exist before the
 * assertions run.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.mms.ui.ComposeMessageActivity;
import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.mms.ui.MmsSlideshowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;


@RunWith(RobolectricTestRunner.class)
public class EventInfoNewActivityTest {

    /**
     * One hour in milliseconds (60 × 60 × 1000), used both for event length and for day offsets,
     * e.g. BEGIN + 24 * HOUR is the same time one day later.
     */
    private static final long HOUR = 3600000L;
    private static final long BEGIN = 1797750000000L; // a Tuesday morning in December 2026

    /** Saves an event through the editor, daily when asked, and gives its id. */
    private static long saveEvent(String title, boolean daily) {
        // The editor opens on a fixed one-hour slot from BEGIN, so every saved event, and the
        // first occurrence of every saved series, starts at BEGIN.
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setClassName(RuntimeEnvironment.getApplication(), EditEventActivity.class.getName())
                .putExtra("beginTime", BEGIN).putExtra("endTime", BEGIN + HOUR);
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_event_title)).setText(title);
        ((EditText) editor.findViewById(R.id.auto_location)).setText("Library");
        // Clicking the repeat field opens a choice dialog; item 1 is the rule the series tests
        // later expect to match rrule LIKE 'FREQ=DAILY%'.
        if (daily) {
            editor.findViewById(R.id.repeats).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        // Confirming posts the save, and idling the main looper lets it reach the provider before
        // the lookup below.
        editor.findViewById(R.id.topbar_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The id is found by title, so two saved events with the same title would make moveToFirst
        // return whichever row comes first; the assertion fails the test if no row was written.
        Cursor c = editor.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] {"_id"},
                "title=?", new String[] {title}, null);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        return id;
    }

    private static EventInfoNewActivity view(long id, long begin) {
        // The instance shown is the hour from begin, so passing BEGIN + 24 * HOUR opens the second
        // day of a daily series.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id))
                .putExtra("beginTime", begin).putExtra("endTime", begin + HOUR);
        // Checks that the manifest routes this view intent to EventInfoNewActivity, so the test
        // covers the real entry and not only a direct launch.
        assertEquals(EventInfoNewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(EventInfoNewActivity.class, intent).setup().get();
    }

    private static void bottomBar(Activity a, int item) {
        // Each bottom bar item is a container, and the click has to reach its inner action view;
        // the idle afterwards lets the dialog or started activity appear.
        a.findViewById(item).findViewById(R.id.widget_bottombar_item_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String selection) {
        // The selection is raw SQL with no arguments, so callers quote strings inside it
        // themselves; the result is the number of matching event rows, 0 when none match.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[] {"_id"}, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void eventScreenShowsTheEvent() {
        EventInfoNewActivity info = view(saveEvent("Reading club", false), BEGIN);
        assertEquals("Reading club", ((TextView) info.findViewById(R.id.edit_event_title_info)).getText().toString());
        // The location row is matched with contains because its text may hold more than the saved
        // location.
        assertTrue(((TextView) info.findViewById(R.id.location_layout_info).findViewById(R.id.item_textview1))
                .getText().toString().contains("Library"));
    }

    @Test
    public void editGoesThroughTheEditorForThisOccurrenceOrTheWholeSeries() {
        long single = saveEvent("Lunch", false);
        EventInfoNewActivity info = view(single, BEGIN);
        // The first bottom bar item is edit; the intent it starts is checked and then run by hand,
        // since Robolectric only records started activities.
        bottomBar(info, R.id.bottombar_item1);
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditEventActivity.class.getName(), edit.getComponent().getClassName());
        EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, edit).setup().get();
        assertEquals("Lunch", ((EditText) editor.findViewById(R.id.edit_event_title)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_event_title)).setText("Late lunch");
        editor.findViewById(R.id.topbar_ok).performClick();
        // Saving a plain event sets RESULT_OK on the editor and stores the new title under the
        // same id.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Late lunch", EditEventLogicImpl.getInstance(editor).getEventsById(single).getTitle());
        // Feeding the editor's result back to the details screen is expected to finish it.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());

        // The second day of a daily series (the delete dialog's choices): "this one" adds an
        // exception, "all" renames the series, "this and the following ones" ends it there and
        // starts a new one.
        long series = saveEvent("Standup", true);
        // The edit intent carries the series id plus the second day's instance times (BEGIN + 24h
        // to BEGIN + 25h), so the editor treats it as one occurrence of a series and asks which
        // occurrences to change.
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, series))
                .setClass(RuntimeEnvironment.getApplication(), EditEventActivity.class)
                .putExtra("eventId", series).putExtra("beginTime", BEGIN + 24 * HOUR)
                .putExtra("endTime", BEGIN + 25 * HOUR);
        editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_event_title)).setText("Standup moved");
        editor.findViewById(R.id.topbar_ok).performClick();
        // Item 2 changes this occurrence only: one exception row is expected whose original_id is
        // the series and whose originalInstanceTime is the second day's start, while the series
        // keeps its title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(1, count("original_id=" + series + " AND originalInstanceTime=" + (BEGIN + 24 * HOUR)
                + " AND title='Standup moved'"));
        assertEquals("Standup", EditEventLogicImpl.getInstance(editor).getEventsById(series).getTitle());

        // The same intent is reused, so each new editor loads the series as the previous round
        // left it.
        editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_event_title)).setText("Daily sync");
        editor.findViewById(R.id.topbar_ok).performClick();
        // Item 1 applies the change to the whole series, renaming the series row itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Daily sync", EditEventLogicImpl.getInstance(editor).getEventsById(series).getTitle());

        editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_event_title)).setText("Daily review");
        editor.findViewById(R.id.topbar_ok).performClick();
        // Item 0 ends the old series with an UNTIL in its rule and starts a new daily series at
        // the second day's start under the new title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(EditEventLogicImpl.getInstance(editor).getEventsById(series).getRrule().contains("UNTIL="));
        assertEquals(1, count("title='Daily review' AND dtstart=" + (BEGIN + 24 * HOUR) + " AND rrule LIKE 'FREQ=DAILY%'"));
    }

    @Test
    public void deleteRemovesTheEventOrOneOccurrenceOfTheSeries() {
        long single = saveEvent("Haircut", false);
        EventInfoNewActivity info = view(single, BEGIN);
        // The third bottom bar item is delete; for a plain event the test confirms at once without
        // picking an item.
        bottomBar(info, R.id.bottombar_item3);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("_id=" + single));
        assertTrue(info.isFinishing());

        long series = saveEvent("Gym", true);
        // The window BEGIN + 23h to BEGIN + 26h holds only the second day's occurrence (24h to
        // 25h); the first ends at BEGIN + 1h and the third starts at BEGIN + 48h, so exactly one
        // instance is counted before the delete.
        Uri day2 = Uri.parse("content://" + CalendarContract.AUTHORITY + "/instances/when/" + (BEGIN + 23 * HOUR)
                + "/" + (BEGIN + 26 * HOUR));
        Cursor before = info.getContentResolver().query(day2, null, null, null, null);
        assertEquals(1, before.getCount());
        before.close();
        info = view(series, BEGIN + 24 * HOUR);
        bottomBar(info, R.id.bottombar_item3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // After this choice the second day's window must be empty while the series row stays.
        shadowOf(dialog).clickOnItem(2); // this occurrence only
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor after = info.getContentResolver().query(day2, null, null, null, null);
        assertEquals(0, after.getCount());
        after.close();
        assertEquals(1, count("_id=" + series));

        // Opened at its first occurrence, the series is then deleted whole, so no row with its id
        // remains.
        info = view(series, BEGIN);
        bottomBar(info, R.id.bottombar_item3);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1); // the whole series
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("_id=" + series));
    }

    @Test
    public void shareHandsTheEventAsTextOrCalendarFileToTheMessagingAndMailApps() {
        // The shared calendar file goes to the phone's storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EventInfoNewActivity info = view(saveEvent("Concert", false), BEGIN);
        // The second bottom bar item is share, whose dialog holds a grid of share targets.
        bottomBar(info, R.id.bottombar_item2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = (GridView) shadowOf(dialog).getView();
        grid.measure(0, 0);
        // Text message first, then mail; bluetooth is not on this phone, saving to a file always is.
        assertEquals(info.getString(R.string.sms_share), ((ShareItemInfo) grid.getAdapter().getItem(0)).mTitleText);
        assertEquals(info.getString(R.string.email_share), ((ShareItemInfo) grid.getAdapter().getItem(1)).mTitleText);
        // Position 0 is the text message target and 1 is the mail target; the view argument is
        // null because only the position is used here.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        MessagingHost.deliver(RuntimeEnvironment.getApplication());

        Intent mms = null;
        Intent mail = null;
        // Mail is told apart by its SEND_EMAIL action and anything else is taken as the message
        // intent, so if either one was never sent, its variable stays null and the assertions
        // below fail with a null pointer.
        for (Intent sent : ComposeMessageActivity.outbox()) {
            if ("android.intent.action.SEND_EMAIL".equals(sent.getAction())) {
                mail = sent;
            } else {
                mms = sent;
            }
        }
        assertEquals("com.zenlalio.android.ACTION_SEND_MMS_ALL_CONTENT", mms.getAction());
        // The message intent carries a serializable slideshow whose first slide names the event
        // and whose first attachment is an .ics file.
        MmsSlideshowBean slides = (MmsSlideshowBean) mms.getSerializableExtra("mms");
        assertTrue(slides.getSlidershowList().get(0).get("text").contains("Concert"));
        assertTrue(slides.getAttachList().get(0).endsWith(".ics"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Concert"));
        // The mail carries the event text and a stream Uri whose path must point to a non-empty
        // .ics file on disk.
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.getPath().endsWith(".ics"));
        assertTrue(new java.io.File(file.getPath()).length() > 0);
    }

    @Test
    public void privateEventStaysHiddenOutsidePrivateMode() {
        long id = saveEvent("Secret", false);
        // The private flag is written straight through the provider, outside the editor, and then
        // the details screen is expected to finish as soon as it opens.
        ContentValues v = new ContentValues();
        v.put("contactPrivateStatus", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), v, null, null);
        EventInfoNewActivity info = view(id, BEGIN);
        assertTrue(info.isFinishing());
    }
}
