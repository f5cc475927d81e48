/*
 * Robolectric tests of the event editor. Each opens EditEventActivity with ACTION_EDIT and begin
 * and end extras, types into its fields, and answers any child screen by building that screen from
 * the started intent and passing its result back with receiveResult. Then it presses OK and reads
 * the stored event back through EditEventLogicImpl or the calendar provider. onlyEventId asserts
 * exactly one stored event, so a test that saves several events deletes each one before saving the
 * next.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.mms.ui.ComposeMessageActivity;
import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.picker.TimePicker;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarItemView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditEventActivityTest {

    private static long millis(String tz, int y, int m, int d, int h, int min) {
        Time t = new Time(tz);
        // Time.set takes a zero-based month, hence m - 1: a month of 12 becomes index 11;
        // normalize(true) ignores the DST flag and returns UTC milliseconds.
        t.set(0, min, h, d, m - 1, y);
        return t.normalize(true);
    }

    private static EditEventActivity open(int type, long begin, long end) {
        // The event kind goes in new_event_type, and allDay is always false, so all-day events
        // come only from the time screen.
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setClassName(RuntimeEnvironment.getApplication(), EditEventActivity.class.getName())
                .putExtra("beginTime", begin).putExtra("endTime", end).putExtra("allDay", false)
                .putExtra("new_event_type", type);
        return Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void ok(Activity a) {
        // The OK click is followed by an idle, so work it posts, such as saving and finishing, is
        // done before the test checks the result.
        a.findViewById(R.id.topbar_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long onlyEventId() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, new String[] {"_id"}, null, null, null);
        try {
            // Exactly one event must exist; the cursor is closed in finally even when this check
            // fails.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void newEventIsSavedWithTitlePlaceTimesAndReminder() {
        String tz = Time.getCurrentTimezone();
        EditEventActivity a = open(0, millis(tz, 2026, 12, 15, 9, 0), millis(tz, 2026, 12, 15, 10, 0));
        type(a, R.id.edit_event_title, "Dentist");
        type(a, R.id.auto_location, "Main Street 5");

        // The start row opens the time screen: 14:30, for an hour and a half, reminder 30 minutes ahead.
        a.findViewById(R.id.start_date_time_container).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(EditEventTimeSetActivity.class.getName(), sent.getComponent().getClassName());
        EditEventTimeSetActivity times = Robolectric.buildActivity(EditEventTimeSetActivity.class, sent).setup().get();
        TimePicker time = (TimePicker) times.findViewById(R.id.timePicker);
        // The picker opens on the begin hour passed in, 9.
        assertEquals(9, (int) time.getCurrentHour());
        time.setCurrentHour(14);
        time.setCurrentMinute(30);
        ((RadioGroup) times.findViewById(R.id.last_radio_group1)).check(R.id.last_one_and_half_hour);
        ((RadioGroup) times.findViewById(R.id.reminder_radio_group2)).check(R.id.thir_min);
        times.findViewById(R.id.topbar_ok).performClick();
        // The editor receives the time screen's result intent as the answer to the request it
        // sent.
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        ok(a);

        assertTrue(a.isFinishing());
        EventsBean bean = EditEventLogicImpl.getInstance(a).getEventsById(onlyEventId());
        assertEquals("Dentist", bean.getTitle());
        assertEquals("Main Street 5", bean.getEventLocation());
        // 14:30 plus an hour and a half gives 16:00 as the end.
        assertEquals(millis(tz, 2026, 12, 15, 14, 30), bean.getDtstart());
        assertEquals(millis(tz, 2026, 12, 15, 16, 0), bean.getDtend());
        assertEquals(0, bean.getAllDay());
        assertEquals(30, bean.getRemindersBeanLst().get(0).getMinutes());
    }

    private static EditEventSetTimeInfoBean answerTimeScreen(EditEventActivity a) {
        a.findViewById(R.id.start_date_time_container).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(EditEventTimeSetActivity.class.getName(), sent.getComponent().getClassName());
        // The time bean the editor sends is returned without building the time screen, so tests
        // can change it and feed it back as a result.
        return (EditEventSetTimeInfoBean) sent.getSerializableExtra("set_time_info");
    }

    /** Saves "Run", repeating daily from begin for an hour. */
    private static EditEventActivity saveDailyRun(long begin) {
        // Repeat item 1 is the daily rule whose stored form the repeats test checks.
        EditEventActivity daily = open(0, begin, begin + 3600000L);
        type(daily, R.id.edit_event_title, "Run");
        chooseRepeat(daily, 1);
        ok(daily);
        return daily;
    }

    private static void chooseRepeat(EditEventActivity a, int item) {
        a.findViewById(R.id.repeats).performClick();
        // Picks the item by index in the latest alert dialog, which the repeats row has just
        // opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void allDayLunarEventIsSavedOnTheGregorianDayOfItsLunarDate() {
        String tz = Time.getCurrentTimezone();
        long begin = millis(tz, 2026, 9, 25, 10, 0);
        EditEventActivity a = open(0, begin, begin + 3600000L);
        type(a, R.id.edit_event_title, "Mid-autumn");
        a.findViewById(R.id.start_date_time_container).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();

        // On the time screen: all day, shown in the lunar calendar, for two days.
        EditEventTimeSetActivity times = Robolectric.buildActivity(EditEventTimeSetActivity.class, sent).setup().get();
        ((CheckBox) times.findViewById(R.id.isAllday)).setChecked(true);
        ((CheckBox) times.findViewById(R.id.isLunar)).setChecked(true);
        ((RadioGroup) times.findViewById(R.id.allday_last_group)).check(R.id.allday_last_two_day);
        times.findViewById(R.id.topbar_ok).performClick();
        Intent answer = shadowOf(times).getResultIntent();
        // The time screen's answer carries the lunar month and day of the chosen date.
        EditEventSetTimeInfoBean info = (EditEventSetTimeInfoBean) answer.getSerializableExtra("set_time_info");
        assertEquals(8, info.getMonth()); // 25 September 2026 is the 15th of the 8th lunar month
        assertEquals(15, info.getDay());
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, answer);
        ok(a);

        EventsBean bean = EditEventLogicImpl.getInstance(a).getEventsById(onlyEventId());
        assertEquals(1, bean.getAllDay());
        assertEquals(1, bean.getEventLunarType());
        // All-day events run from UTC midnight to UTC midnight.
        assertEquals(millis("UTC", 2026, 9, 25, 0, 0), bean.getDtstart());
        // Two all-day days from the first UTC midnight end at the UTC midnight two days later.
        assertEquals(millis("UTC", 2026, 9, 27, 0, 0), bean.getDtend());
    }

    @Test
    public void meetingIsSavedWithItsAttendees() {
        // Type 1 opens the editor for a meeting, and the saved event type must be 1 as well.
        EditEventActivity a = open(1, System.currentTimeMillis(), System.currentTimeMillis() + 3600000L);
        type(a, R.id.edit_event_title, "Weekly review");
        type(a, R.id.attendee_attendees_names, "Li Lei; Han Meimei");
        ok(a);

        EventsBean bean = EditEventLogicImpl.getInstance(a).getEventsById(onlyEventId());
        assertEquals(1, bean.getEventType());
        List<AttendeesBean> attendees = bean.getAttendeesBeanLst();
        assertEquals(2, attendees.size());
        // The attendee list comes back with the second typed name first.
        assertEquals("Han Meimei", attendees.get(0).getAttendeeName());
        assertEquals("Li Lei", attendees.get(1).getAttendeeName());
    }

    @Test
    public void repeatsAreSavedAsRulesOrLunarDates() {
        String tz = Time.getCurrentTimezone();
        long begin = millis(tz, 2026, 12, 16, 9, 0);
        EditEventActivity daily = saveDailyRun(begin);
        EventsBean bean = EditEventLogicImpl.getInstance(daily).getEventsById(onlyEventId());
        // The daily rule carries COUNT=366 and the duration comes from the begin and end gap:
        // 3600000 ms is 3600 s, hence P3600S.
        assertEquals("FREQ=DAILY;COUNT=366;WKST=SU", bean.getRrule());
        assertEquals("P3600S", bean.getDuration());
        // Deleted, so onlyEventId again finds a single row after the next save.
        EditEventLogicImpl.getInstance(daily).deleteNormalEvent(bean.getId());

        EditEventActivity lunar = open(0, begin, begin + 3600000L);
        type(lunar, R.id.edit_event_title, "Mother's birthday");
        chooseRepeat(lunar, 8);
        ok(lunar);
        bean = EditEventLogicImpl.getInstance(lunar).getEventsById(onlyEventId());
        // Repeat item 8 is stored as repeat type 4 with a comma-separated RDATE list of more than
        // five dates instead of a rule.
        assertEquals(4, bean.getRepeatType());
        assertTrue(bean.getRdate(), bean.getRdate().split(",").length > 5);
        EditEventLogicImpl.getInstance(lunar).deleteNormalEvent(bean.getId());

        // The advanced entry hands the rule over to the advanced repeat screen and takes its answer.
        EditEventActivity weekly = open(0, begin, begin + 3600000L);
        type(weekly, R.id.edit_event_title, "Swim");
        chooseRepeat(weekly, 9);
        Intent sent = shadowOf(weekly).getNextStartedActivity();
        assertEquals(AdvanceRepeatActivity.class.getName(), sent.getComponent().getClassName());
        // The advanced screen gets the event's begin time as repeat_begintime.
        assertEquals(begin, sent.getLongExtra("repeat_begintime", 0));
        AdvanceRepeatActivity advance = Robolectric.buildActivity(AdvanceRepeatActivity.class, sent).setup().get();
        // Every second week, on Monday and Wednesday (the working days are ticked at first), six times.
        advance.findViewById(R.id.repeat_detail).performClick();
        Intent weekSent = shadowOf(advance).getNextStartedActivity();
        WeekRepeatActivity week = Robolectric.buildActivity(WeekRepeatActivity.class, weekSent).setup().get();
        ((TextView) week.findViewById(R.id.editweekinterval)).setText("2");
        ListView days = (ListView) week.findViewById(R.id.multiweekdayselect);
        for (int day : new int[] {2, 4, 5}) {
            // Each click toggles a day; from the ticked working days these three clicks leave the
            // pair the rule must contain, MO and WE.
            days.performItemClick(days.getAdapter().getView(day, null, days), day, 0);
        }
        week.findViewById(R.id.topbar_ok).performClick();
        // The week screen's answer goes back to the advanced screen before the count is typed.
        shadowOf(advance).receiveResult(weekSent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        ((TextView) advance.findViewById(R.id.repeat_count)).setText("6");
        advance.findViewById(R.id.topbar_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(advance).getResultCode());
        Intent answer = shadowOf(advance).getResultIntent();
        String rule = answer.getStringExtra("repeat_rule");
        shadowOf(weekly).receiveResult(sent, Activity.RESULT_OK, answer);
        ok(weekly);
        bean = EditEventLogicImpl.getInstance(weekly).getEventsById(onlyEventId());
        assertEquals(1, bean.getRepeatType());
        // The editor stores the returned rule unchanged as the event's RRULE.
        assertEquals(rule, bean.getRrule());
        assertTrue(rule, rule.startsWith("FREQ=WEEKLY") && rule.contains("INTERVAL=2")
                && rule.contains("BYDAY=MO,WE") && rule.contains("COUNT=6"));
    }

    @Test
    public void movingAWholeSeriesFromALaterDayKeepsItsFirstDay() {
        String tz = Time.getCurrentTimezone();
        long begin = millis(tz, 2026, 12, 16, 9, 0);
        EditEventActivity daily = saveDailyRun(begin);
        long id = onlyEventId();

        // The third day is moved to 10:00 for all occurrences.
        long third = millis(tz, 2026, 12, 18, 9, 0);
        Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id))
                .setClass(RuntimeEnvironment.getApplication(), EditEventActivity.class)
                .putExtra("eventId", id).putExtra("beginTime", third).putExtra("endTime", third + 3600000L);
        EditEventActivity a = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        EditEventSetTimeInfoBean info = answerTimeScreen(a);
        info.setHour(10);
        // receiveResult matches the started request with Intent.filterEquals, which ignores
        // extras, so a new intent naming the time screen matches the one the editor sent.
        shadowOf(a).receiveResult(new Intent(a, EditEventTimeSetActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("set_time_info", info));
        a.findViewById(R.id.topbar_ok).performClick();
        // Item 1 of the dialog shown for a repeating event applies the change to the whole series.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The series start keeps its first day and takes the new hour, 10:00, instead of moving to
        // the edited third day.
        assertEquals(millis(tz, 2026, 12, 16, 10, 0), EditEventLogicImpl.getInstance(a).getEventsById(id).getDtstart());
    }

    @Test
    public void editorMistakesGiveItsMessageAndSaveNothing() {
        long now = System.currentTimeMillis();
        EditEventActivity a = open(0, now, now + 3600000L);
        // An empty title stops the save with its toast.
        ok(a);
        assertEquals(a.getString(R.string.title_must_not_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edit_event_title, "Call");
        // A send address with letters in it is rejected, and the editor stays open.
        type(a, R.id.send_attendees_names, "12ab");
        ok(a);
        assertEquals(a.getString(R.string.invalid_send_address), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Equal begin and end count as an end before the start.
        EditEventActivity b = open(0, now, now);
        type(b, R.id.edit_event_title, "Call");
        ok(b);
        assertEquals(b.getString(R.string.end_time_before_start), ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, new String[] {"_id"}, null, null, null);
        // None of the rejected saves left an event in the provider.
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void remindersGoToTheMessagingAndMailApps() {
        long now = System.currentTimeMillis();
        EditEventActivity a = open(0, now + 3600000L, now + 7200000L);
        type(a, R.id.edit_event_title, "Board");
        type(a, R.id.auto_location, "Room 2");
        type(a, R.id.send_attendees_names, "13800138000");
        type(a, R.id.email_attendees_names, "wang@example.com");
        type(a, R.id.send_content, "Bring it");
        ok(a);

        Cursor sms = a.getContentResolver().query(android.net.Uri.parse("content://sms/sent"),
                new String[] {"address", "body"}, null, null, null);
        // Saving wrote the text reminder to the sent box, with title, place and content in its
        // body.
        assertTrue(sms.moveToFirst());
        assertEquals("13800138000", sms.getString(0));
        assertTrue(sms.getString(1), sms.getString(1).contains("Board") && sms.getString(1).contains("Room 2")
                && sms.getString(1).contains("Bring it"));
        sms.close();

        MessagingHost.deliver(RuntimeEnvironment.getApplication());
        Intent mail = null;
        // The last background mail intent in the outbox is the one checked.
        for (Intent i : ComposeMessageActivity.outbox()) {
            if ("android.intent.action.SEND_EMAIL_BACKGROUND".equals(i.getAction())) {
                mail = i;
            }
        }
        assertNotNull(mail);
        assertEquals("wang@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Bring it"));
    }

    private static void cells(View view, Map<String, CalendarItemView> out) {
        if (view instanceof CalendarItemView) {
            CalendarItemView cell = (CalendarItemView) view;
            // Cells are keyed year-month-number with the cell's own month, so lookups add one to
            // Time's zero-based month.
            out.put(cell.getYear() + "-" + cell.getMonth() + "-" + cell.getNumber(), cell);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void savedEventShowsInTheMonthViewOnItsDays() throws Exception {
        Time day = new Time();
        day.setToNow();
        // Midnight today in the local zone is the event's begin.
        day.set(0, 0, 0, day.monthDay, day.month, day.year);
        long begin = day.normalize(true);
        EditEventActivity a = open(0, begin, begin + 3600000L);
        type(a, R.id.edit_event_title, "Trip");
        EditEventSetTimeInfoBean info = answerTimeScreen(a);
        info.setHour(0);
        // 2 * 1440 minutes is two days, so the event covers today and tomorrow.
        info.setDurationTime(2 * 1440);
        shadowOf(a).receiveResult(new Intent(a, EditEventTimeSetActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("set_time_info", info));
        ok(a);

        MenuAnimationActivity main = Robolectric.buildActivity(MenuAnimationActivity.class, new Intent()).setup().get();
        // As in the settings test, 750 ms of sleeping and idling let the month view load before
        // its cells are read.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, CalendarItemView> cells = new HashMap<String, CalendarItemView>();
        cells(main.getWindow().getDecorView(), cells);
        // The trip runs from midnight to midnight two days later: today and tomorrow.
        for (int d = 0; d < 3; d++) {
            // The key must use day.month + 1 to match the cell's month.
            CalendarItemView cell = cells.get(day.year + "-" + (day.month + 1) + "-" + day.monthDay);
            if (0 == d) {
                // Today must be on the shown month; later days may not be, so they are only
                // checked when their cell exists.
                assertNotNull(cell);
            }
            if (null != cell) {
                // The first two days must show an event and the third must not.
                assertEquals(day.format3339(true), d < 2, cell.isEvent());
            }
            day.monthDay++;
            // normalize rolls a day past the month's end into the next month.
            day.normalize(true);
        }
    }
}
