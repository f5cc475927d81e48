/*
 * Exercises birthday and anniversary entries end to end under the zh-CN locale.
 * AddNewBirthdayActivity creates or edits an entry, storing a ContactsReminder row plus a calendar
 * event. AddNewInfoBirthActivity shows the entry and, through its bottom bar, edits, shares or
 * deletes it, while the month view and the custom day list also show it. Helpers drive dialogs the
 * way a user would and read the stored rows back from the providers. settle() must follow any
 * screen whose data loads in the background before its views are read.
 */
package com.zenlalio.android.calendar.ui;

import static com.zenlalio.android.calendar.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mms.ui.ComposeMessageActivity;
import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.contacts.SelectContactsActivity;
import com.zenlalio.android.mms.ui.MmsSlideshowBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;

/** Birthdays and anniversaries: added by hand or from a contact, viewed, edited, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BirthdayActivitiesTest {

    /**
     * Static so the static helpers can reach it, and reset in setUp for every test.
     */
    private static Application APP;

    @Before
    public void setUp() {
        APP = RuntimeEnvironment.getApplication();
        // The user has accepted the launcher's notice, which lets the contacts' days show.
        APP.getSharedPreferences("com.zenlalio.android.calendar_preferences", 0).edit()
                .putBoolean("preferences_hint_flag", true).commit();
    }

    /** Lets the screens' background loads finish and reach the screen. */
    private static void settle() {
        // Ten rounds of a 30 ms sleep and a main looper idle, about 300 ms, give background
        // threads time to post and the posted work a chance to run; nothing checks that loading
        // actually finished.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AddNewBirthdayActivity newEntry(int type) {
        // The "birthday_or_anni" extra picks the kind: the tests pass 0 for a birthday and 1 for
        // an anniversary, and read it back as data2.
        Intent intent = new Intent().setClass(APP, AddNewBirthdayActivity.class).putExtra("birthday_or_anni", type);
        return Robolectric.buildActivity(AddNewBirthdayActivity.class, intent).setup().get();
    }

    /** Picks a date in the date dialog (month 1-based); lunar ticks the dialog's lunar box first. */
    private static void pickDate(Activity screen, int id, boolean lunar, int year, int month, int day) {
        screen.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (lunar) {
            ((CheckBox) dialog.findViewById(R.id.date_dialog_right_checkbox)).setChecked(true);
        }
        // The picker takes a 0-based month: pickDate(.., 1990, 5, 20) calls updateDate(1990, 4,
        // 20).
        find(dialog.getWindow().getDecorView(), LunarCalendarPicker.class).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen's date row update from the dialog before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Activity screen, int id, int item) {
        screen.findViewById(id).performClick();
        // Taps the list item at that position in the dialog that the row opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The first row of the query, or null. */
    private static ContentValues first(Uri uri, String[] projection, String where) {
        // Copies the cursor's current row so the values stay usable after the cursor is closed;
        // with no rows the method returns null, which the delete test relies on.
        Cursor c = APP.getContentResolver().query(uri, projection, where, null, null);
        ContentValues values = null;
        if (c.moveToFirst()) {
            values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
        }
        c.close();
        return values;
    }

    /** The birthday or anniversary row. */
    private static ContentValues row(String where) {
        return first(CoolPadCalendar.ContactsReminder.CONTENT_URI, null, where);
    }

    /** Its calendar event. */
    private static ContentValues event(String where) {
        // Only the columns the tests compare are requested.
        return first(CalendarContract.Events.CONTENT_URI, new String[] {"_id", "title", "eventType", "rrule", "contactId"},
                where);
    }

    /** Adds a Gregorian birthday by hand: 20 May 1990, reminded a day ahead, every year. */
    private static void addLiLei() {
        AddNewBirthdayActivity add = newEntry(0);
        ((EditText) add.findViewById(R.id.edv_birth)).setText("Li Lei");
        pickDate(add, R.id.item_time_birthday, false, 1990, 5, 20);
        // Reminder item 2 and repeat item 1, which the test below expects stored as data8 "1" and
        // repeatMode 1.
        choose(add, R.id.item_remind_birthday, 2);
        choose(add, R.id.item_repeat_birthday, 1);
        add.findViewById(R.id.topbar_ok).performClick();
        // RESULT_OK shows the save was accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    private static AddNewInfoBirthActivity view(String title, long contactId, int type) {
        // The viewer gets the entry's title, contact id and kind as extras, and is then settled so
        // its load reaches the views.
        Intent intent = new Intent(Intent.ACTION_VIEW, CoolPadCalendar.ContactsReminder.CONTENT_URI)
                .setClass(APP, AddNewInfoBirthActivity.class).putExtra("birthday_title", title)
                .putExtra("contact_id_birth", contactId).putExtra("birthday_or_anni", type);
        AddNewInfoBirthActivity info = Robolectric.buildActivity(AddNewInfoBirthActivity.class, intent).setup().get();
        settle();
        return info;
    }

    private static void bottomBar(Activity a, int item) {
        // Items 1, 2 and 3 of the bottom bar are used below as edit, share and delete.
        a.findViewById(item).findViewById(R.id.widget_bottombar_item_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addBirthdayByHandWithGregorianDateReminderAndRepeat() {
        addLiLei();
        ContentValues row = row("display_name='Li Lei'");
        // The date is stored split over data4, data5 and data6 with a 1-based month, so May stays
        // 5 even though the picker was given 4.
        assertEquals("1990/5/20", row.getAsString("data4") + "/" + row.getAsString("data5") + "/"
                + row.getAsString("data6"));
        assertEquals(0, (int) row.getAsInteger("data2"));
        // data7 is 0 for a Gregorian date and 1 for a lunar one, as the lunar tests show.
        assertEquals(0, (int) row.getAsInteger("data7"));
        assertEquals("1", row.getAsString("data8"));
        assertEquals(1, (int) row.getAsInteger("repeatMode"));
        ContentValues event = event("title='Li Lei'");
        // Event type 8 for a birthday here and 9 for the anniversary below; the yearly repeat
        // becomes an RRULE with FREQ=YEARLY, and contactId ties the event to the row's contact_id.
        assertEquals(8, (int) event.getAsInteger("eventType"));
        assertTrue(event.getAsString("rrule"), event.getAsString("rrule").contains("FREQ=YEARLY"));
        assertEquals(row.getAsLong("contact_id"), event.getAsLong("contactId"));

        AddNewInfoBirthActivity info = view("Li Lei", row.getAsLong("contact_id"), 0);
        assertEquals("Li Lei", ((TextView) info.findViewById(R.id.edv_birth_birthinfo)).getText().toString());
        // The zh-CN qualifier makes the viewer show the full Chinese date form.
        assertEquals("1990年5月20日",
                ((TextView) info.findViewById(R.id.start_date_birth_birthinfo)).getText().toString());
    }

    @Test
    public void addAnniversaryFromAContactWithALunarDate() {
        // ContactsHost returns the id that the saved row later carries as raw_contact_id.
        long contact = ContactsHost.addContact(APP, "Han Meimei", "13800138000");
        AddNewBirthdayActivity add = newEntry(1);
        add.findViewById(R.id.img_addnewbirthman).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // The request is resolved through the package manager, so the test checks which screen it
        // opens rather than how the intent addresses it.
        assertEquals(SelectContactsActivity.class.getName(), APP.getPackageManager()
                .resolveActivity(request.intent, 0).activityInfo.name);
        // The picker is built from a copy of the request, and its result is handed back to the
        // adding screen with receiveResult, which fills in the contact's name.
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class,
                new Intent(request.intent))
                .setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        // Taps the first contact in the list, with no view, then confirms with button1.
        list.performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(add).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("Han Meimei", ((EditText) add.findViewById(R.id.edv_birth)).getText().toString());

        // The eighth day of the twelfth lunar month of 2000.
        pickDate(add, R.id.item_time_birthday, true, 2000, 12, 8);
        // The screen shows the lunar form of the picked date.
        assertEquals("腊月初八", ((TextView) add.findViewById(R.id.start_date_birth)).getText().toString());
        ((EditText) add.findViewById(R.id.edv_tips_birth)).setText("wedding");
        add.findViewById(R.id.topbar_ok).performClick();
        ContentValues row = row("display_name='Han Meimei'");
        assertEquals("2000/12/8", row.getAsString("data4") + "/" + row.getAsString("data5") + "/"
                + row.getAsString("data6"));
        assertEquals(1, (int) row.getAsInteger("data2"));
        assertEquals(1, (int) row.getAsInteger("data7"));
        assertEquals(contact, (long) row.getAsLong("raw_contact_id"));
        assertEquals("wedding", row.getAsString("data14"));
        assertEquals(9, (int) event("title='Han Meimei'").getAsInteger("eventType"));
    }

    @Test
    public void reopeningTheDateOfALunarBirthdayAndCancellingKeepsTheLunarDate() {
        AddNewBirthdayActivity add = newEntry(0);
        ((EditText) add.findViewById(R.id.edv_birth)).setText("Wang Fang");
        pickDate(add, R.id.item_time_birthday, true, 2000, 12, 8);
        // Reopening the dialog and cancelling must not reset the date or the lunar flag, which is
        // checked through data4 to data7 after saving.
        add.findViewById(R.id.item_time_birthday).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        add.findViewById(R.id.topbar_ok).performClick();
        ContentValues row = row("display_name='Wang Fang'");
        assertEquals("2000/12/8", row.getAsString("data4") + "/" + row.getAsString("data5") + "/"
                + row.getAsString("data6"));
        assertEquals(1, (int) row.getAsInteger("data7"));
    }

    /** Adds a yearly birthday by hand, born in 1990 on the day that many days from now. */
    private static Calendar addOn(String name, int days) {
        // Today plus days, so days 0 puts the birthday on today's month and day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        AddNewBirthdayActivity add = newEntry(0);
        ((EditText) add.findViewById(R.id.edv_birth)).setText(name);
        // The month is made 1-based for pickDate, which turns it back to 0-based for the picker.
        pickDate(add, R.id.item_time_birthday, false, 1990, day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        // The yearly repeat chosen here lets the month view find the 1990 birthday on this year's
        // day.
        choose(add, R.id.item_repeat_birthday, 1);
        add.findViewById(R.id.topbar_ok).performClick();
        return day;
    }

    @Test
    public void monthViewShowsTheBirthdayOnItsDayAndOpensIt() {
        addOn("Li Lei", 0);
        MenuAnimationActivity activity = Robolectric.buildActivity(MenuAnimationActivity.class).setup().get();
        settle();
        // The month page is the fragment stored under SlideMenuUtils.TAG_MONTH_FLAGMENT; its
        // mMonthEvents and mEventListView are read directly.
        MonthFragment month = (MonthFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        int index = -1;
        // Scans for the entry by title; the last match wins, and every match must carry event type
        // 8.
        for (int i = 0; i < month.mMonthEvents.size(); i++) {
            if ("Li Lei".equals(String.valueOf(month.mMonthEvents.get(i).title))) {
                index = i;
                assertEquals(8, month.mMonthEvents.get(i).eventType);
            }
        }
        assertTrue(index >= 0);
        // The click passes the index as both position and id, with no view.
        month.mEventListView.performItemClick(null, index, index);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewInfoBirthActivity.class.getName(), open.getComponent().getClassName());
        AddNewInfoBirthActivity info = Robolectric.buildActivity(AddNewInfoBirthActivity.class, open).setup().get();
        settle();
        assertEquals("Li Lei", ((TextView) info.findViewById(R.id.edv_birth_birthinfo)).getText().toString());
    }

    @Test
    public void customDayListShowsTheDays() {
        addLiLei();
        CustomDayListActivity list = Robolectric.buildActivity(CustomDayListActivity.class).setup().get();
        // The ListView is found inside the search_customday_list view.
        ListView rows = find(list.findViewById(R.id.search_customday_list), ListView.class);
        assertEquals(1, rows.getAdapter().getCount());
        View item = rows.getAdapter().getView(0, null, rows);
        // The list shows the date with a 1-based month, and cal_event_line stays GONE while a row
        // is listed.
        assertEquals("1990-5-20", ((TextView) item.findViewById(R.id.festival_when)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.cal_event_line).getVisibility());
    }

    @Test
    public void editChangesTheEntryAndItsEvent() {
        addLiLei();
        ContentValues row = row("display_name='Li Lei'");
        AddNewInfoBirthActivity info = view("Li Lei", row.getAsLong("contact_id"), 0);
        // Item 1 opens the editor for a result; the editor is built from that request and settled
        // so it shows the stored name.
        bottomBar(info, R.id.bottombar_item1);
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        AddNewBirthdayActivity editor = Robolectric.buildActivity(AddNewBirthdayActivity.class, edit.intent)
                .setup().get();
        settle();
        EditText name = (EditText) editor.findViewById(R.id.edv_birth);
        assertEquals("Li Lei", name.getText().toString());
        name.setText("Li Lei Jr");
        pickDate(editor, R.id.item_time_birthday, false, 1991, 6, 1);
        editor.findViewById(R.id.topbar_ok).performClick();
        // The row is looked up by its _id, so the check still finds it after the name changes.
        ContentValues changed = row("_id=" + row.getAsLong("_id"));
        assertEquals("Li Lei Jr", changed.getAsString("display_name"));
        assertEquals("1991/6/1", changed.getAsString("data4") + "/" + changed.getAsString("data5") + "/"
                + changed.getAsString("data6"));
        assertNotNull(event("title='Li Lei Jr'"));
        // Handing RESULT_OK back to the viewer makes it finish.
        shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(info.isFinishing());
    }

    @Test
    public void shareSendsTheEntryAsAMessage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addLiLei();
        AddNewInfoBirthActivity info = view("Li Lei", row("display_name='Li Lei'").getAsLong("contact_id"), 0);
        bottomBar(info, R.id.bottombar_item2);
        // Item 2 opens a dialog whose view is a grid; the grid is measured and its first item
        // tapped.
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        grid.measure(0, 0);
        grid.performItemClick(null, 0, 0);
        // MessagingHost.deliver runs before the outbox is read, and the first queued intent
        // carries an MmsSlideshowBean whose first slide's text must name the entry.
        MessagingHost.deliver(APP);
        Intent mms = ComposeMessageActivity.outbox().get(0);
        MmsSlideshowBean slides = (MmsSlideshowBean) mms.getSerializableExtra("mms");
        assertTrue(slides.getSlidershowList().get(0).get("text").contains("Li Lei"));
    }

    @Test
    public void deleteRemovesTheEntryAndItsEvent() {
        addLiLei();
        AddNewInfoBirthActivity info = view("Li Lei", row("display_name='Li Lei'").getAsLong("contact_id"), 0);
        // Item 3 asks for confirmation; after the positive button and an idle, both the row and
        // its event are gone and the viewer finishes.
        bottomBar(info, R.id.bottombar_item3);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, row("display_name='Li Lei'"));
        assertEquals(null, event("title='Li Lei'"));
        assertTrue(info.isFinishing());
    }
}
