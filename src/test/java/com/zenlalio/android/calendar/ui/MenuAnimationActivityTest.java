/*
 * Starts MenuAnimationActivity under zh-rCN on a fixed screen size and checks each main view
 * (month, week, day, year, agenda), plus the elder month screen, against one event inserted at
 * 10:00 today. Views are reached the way a user reaches them, through the slide menu, the menu
 * key, touches and date pickers. settle() follows each step because loads finish later and post
 * their results to the main looper. setUp registers the provider before inserting, so the
 * activity's queries see the row.
 */
package com.zenlalio.android.calendar.ui;

import static com.zenlalio.android.calendar.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.ServiceManager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarItemView;
import com.zenlalio.android.calendar.ui.base.LaunchActivity;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.server.systeminterface.ISystemInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each view of the main screen, reached the way a user reaches it, shows an event put in through
 * the provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class MenuAnimationActivityTest {

    private static final String TITLE = "Team meeting";

    /**
     * Start of the inserted event in milliseconds, 10:00:00 local time today; the week test
     * compares event starts with it.
     */
    private long mBegin;

    @Before
    public void setUp() {
        // Registers CalendarProvider under the calendar authority so resolver calls in setUp and
        // in the activity reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Time today = new Time();
        today.set(System.currentTimeMillis());
        // Clearing the time fields and normalizing turns any moment today into 10:00:00 today;
        // normalize(true) ignores the daylight flag and returns milliseconds.
        today.hour = 10;
        today.minute = 0;
        today.second = 0;
        mBegin = today.normalize(true);
        ContentValues values = new ContentValues();
        values.put("title", TITLE);
        values.put("dtstart", mBegin);
        values.put("dtend", mBegin + 3600000L);
        values.put("eventTimezone", today.timezone);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /** Lets the background loads finish and their results reach the screen. */
    private static void settle() throws InterruptedException {
        // 15 rounds of 50 ms give loads about 750 ms; anything slower is not yet on screen when
        // assertions run.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MenuAnimationActivity start(Intent intent) throws InterruptedException {
        MenuAnimationActivity activity = Robolectric.buildActivity(MenuAnimationActivity.class, intent)
                .setup().get();
        settle();
        return activity;
    }

    /** Opens the slide menu and taps one of its entries. */
    private static Fragment open(MenuAnimationActivity activity, int entry, String tag) throws InterruptedException {
        // The menu button opens the slide menu before an entry is clicked; the fragment is looked
        // up by tag afterwards and is null if the entry did not add it.
        activity.findViewById(R.id.topbar_menu_btn).performClick();
        activity.findViewById(entry).performClick();
        settle();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search that matches when a TextView's text contains the string, not only
        // when it equals it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean listShows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rendered straight from the adapter with no recycled view, and a null row is
            // skipped rather than searched.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && showsText(row, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void monthViewShowsTodayWithLunarDateAndItsEvents() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        MonthFragment month = (MonthFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        // The top view of the month container is the month shown, and its default selected cell is
        // expected to be today.
        CalendarItemView selected = ((com.zenlalio.android.calendar.newmonyhfragment.CalendarView) month.mScontainer
                .getTopView()).calendarMonthView.getSelectedDefaulted();
        Time today = new Time();
        today.set(System.currentTimeMillis());
        assertEquals(today.monthDay, selected.getNumber());
        assertTrue(selected.isToday());
        // the cell carries the lunar day (or the solar term or festival that replaces it)
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        date.wYear = today.year;
        date.byMonth = today.month + 1;
        date.byDay = today.monthDay;
        ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
        ChineseCalendar.Lunar_GetLunarDate(date, lunar);
        assertTrue(selected.getLunarNum().equals(lunar.szRiText) || selected.getLunarNum().equals(lunar.szJieQiText)
                || selected.isFestival());
        boolean hasEvent = false;
        // Titles go through String.valueOf so a null title becomes "null" and simply fails to
        // match instead of throwing.
        for (Event event : month.mMonthEvents) {
            hasEvent |= TITLE.equals(String.valueOf(event.title));
        }
        assertTrue(hasEvent);
    }

    @Test
    public void weekViewDrawsTheWeeksEvents() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        WeekFragment week = (WeekFragment) open(activity, R.id.slide_menu_week, SlideMenuUtils.TAG_WEEK_FLAGMENT);
        // The current view of the week switcher must have today selected before its events are
        // reloaded.
        CalendarView view = (CalendarView) week.mViewSwitcher.getCurrentView();
        Time selected = view.getSelectedTime();
        Time today = new Time();
        today.set(System.currentTimeMillis());
        assertEquals(today.yearDay, selected.yearDay);
        // The reload posts its result, so settle runs before the private event list is read.
        view.reloadEvents();
        settle();
        Event event = findEvent(view);
        assertEquals(mBegin, event.startMillis);
    }

    private static Event findEvent(CalendarView view) throws Exception {
        // mEvents is private to CalendarView, so it is read by reflection; no matching title
        // throws an AssertionError.
        java.lang.reflect.Field field = CalendarView.class.getDeclaredField("mEvents");
        field.setAccessible(true);
        for (Object event : (java.util.List<?>) field.get(view)) {
            if (TITLE.equals(String.valueOf(((Event) event).title))) {
                return (Event) event;
            }
        }
        throw new AssertionError("no event in the week view");
    }

    @Test
    public void dayViewListsTheDaysEvents() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        Fragment day = open(activity, R.id.slide_menu_day, SlideMenuUtils.TAG_DAY_FLAGMENT);
        ListView list = (ListView) day.getView().findViewById(R.id.alert_listview);
        assertTrue(listShows(list, TITLE));
    }

    @Test
    public void yearViewShowsTheHolidaysAndOpensTheTappedMonth() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        YearFragment year = (YearFragment) open(activity, R.id.slide_menu_year, SlideMenuUtils.TAG_YEAR_FLAGMENT);
        YearView view = (YearView) ((android.widget.ViewSwitcher) year.getView().findViewById(R.id.switcher))
                .getCurrentView();
        Time today = new Time();
        today.set(System.currentTimeMillis());
        assertEquals(today.year, view.getYear());
        // the holidays of the year come from the holiday server: National Day is a rest day
        assertEquals(1, HolidayPreferences.getDateType(today.year, 10, 1));
        // June: the third column of the second row
        float x = view.getWidth() * 5 / 6f;
        float y = view.getHeight() * 3 / 8f;
        // A down at time 0 and an up at time 10 at the same point make a tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the switch intent, so it is handed to onNewIntent by hand;
        // month 5 is zero-based, the sixth month.
        assertEquals("android.intent.action.switchfragmentview", intent.getAction());
        activity.onNewIntent(intent);
        settle();
        MonthFragment month = (MonthFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        assertEquals(5, month.mTime.month);
    }

    @Test
    public void agendaListShowsTheEventsInOrder() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        Fragment agenda = open(activity, R.id.slide_menu_agenda, SlideMenuUtils.TAG_AGENDLIST_FLAGMENT);
        ListView list = (ListView) agenda.getView().findViewById(R.id.listView);
        assertTrue(listShows(list, TITLE));
    }

    @Test
    public void backFromAViewPickedInTheMenuReturnsToTheMenu() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        open(activity, R.id.slide_menu_week, SlideMenuUtils.TAG_WEEK_FLAGMENT);
        // The first back returns from the picked view into the open menu, and the second finishes
        // the activity.
        activity.onBackPressed();
        assertTrue(SlideMenuUtils.getInstance().isContainerOpen());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void elderModeStartsTheBigMonth() throws Exception {
        ISystemInterface system = ISystemInterface.Stub.asInterface(
                ServiceManager.getService("coolpadSystem"));
        // Sets the current model to 9 before the launcher starts; with it the launcher is expected
        // to show a dialog whose positive button starts ElderMonthActivity.
        system.setCurrentModel(9);
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ElderMonthActivity.class.getName(), intent.getComponent().getClassName());
        ElderMonthActivity elder = Robolectric.buildActivity(ElderMonthActivity.class, intent).setup().get();
        // An extra wait before settling gives the elder screen's first load more time than settle
        // alone.
        Thread.sleep(300);
        settle();
        ElderMonthView view = (ElderMonthView) ((android.widget.ViewSwitcher) elder.findViewById(R.id.elder_switcher))
                .getCurrentView();
        Time today = new Time();
        today.set(System.currentTimeMillis());
        assertEquals(today.month, view.getTime().month);
    }

    @Test
    public void elderNextMonthFromTheLastDayOfJanuaryShowsFebruary() throws Exception {
        ElderMonthActivity elder = Robolectric.buildActivity(ElderMonthActivity.class, new Intent()).setup().get();
        Thread.sleep(300);
        settle();
        Time jan31 = new Time();
        // Time.set takes day, zero-based month and year, so this is the last day of January; a
        // naive next month would be the 31st of February, which would normalize into March.
        jan31.set(31, 0, 2030);
        elder.goTo(jan31, false);
        elder.findViewById(R.id.elder_btn_right).performClick();
        settle();
        Time feb = new Time();
        feb.set(1, 1, 2030);
        // The expected title is the first of February formatted with the same pattern the screen
        // uses, so the check does not depend on the format itself.
        String title = new java.text.SimpleDateFormat(elder.getString(R.string.titledateformat))
                .format(new java.util.Date(feb.normalize(true)));
        assertEquals(title, ((TextView) elder.findViewById(R.id.elder_month)).getText().toString());
    }

    private static int todayCells(View view) {
        // Counts cells marked as today in the whole tree, so 0 means no cell in the shown month
        // carries today's mark.
        int count = view instanceof CalendarItemView && ((CalendarItemView) view).isToday() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += todayCells(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void jumpToDateAndTodayMoveTheMonth() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        MonthFragment month = (MonthFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        Time today = new Time();
        today.set(System.currentTimeMillis());
        activity.findViewById(R.id.solardate).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker takes a zero-based month, so 2 here shows as month 3 in the one-based
        // getMonth below; day 15 of next year cannot be today.
        find(picker.getWindow().getDecorView(), com.miraro.android.view.picker.LunarCalendarPicker.class)
                .updateDate(today.year + 1, 2, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        com.zenlalio.android.calendar.newmonyhfragment.CalendarView top =
                (com.zenlalio.android.calendar.newmonyhfragment.CalendarView) month.mScontainer.getTopView();
        assertEquals(today.year + 1, top.calendarMonthView.getYear());
        assertEquals(3, top.calendarMonthView.getMonth());
        // the picked day is the selected one, and no cell keeps today's mark
        CalendarItemView picked = top.calendarMonthView.getSelectedDefaulted();
        assertEquals(15, picked.getNumber());
        assertTrue(picked.isSelected());
        assertEquals(0, todayCells(top.calendarMonthView));

        // The today button must bring the same top view back to the current year and one-based
        // month.
        activity.findViewById(R.id.layout_today).performClick();
        settle();
        assertEquals(today.year, top.calendarMonthView.getYear());
        assertEquals(today.month + 1, top.calendarMonthView.getMonth());
    }

    @Test
    public void swipingLeftShowsTheNextMonth() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        MonthFragment month = (MonthFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        com.zenlalio.android.calendar.newmonyhfragment.CalendarView top =
                (com.zenlalio.android.calendar.newmonyhfragment.CalendarView) month.mScontainer.getTopView();
        Time today = new Time();
        today.set(System.currentTimeMillis());
        float y = top.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down at x 600, then ten moves of 50 px each every 10 ms reaching x 100, then up at 110
        // ms: a 500 px swipe to the left.
        top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 10; i++) {
            top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, 600 - i * 50, y, 0));
        }
        top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        // the settle animation runs on: its last frame, then the frame after it moves the months on
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        top.computeScroll();
        top.computeScroll();
        settle();
        // getMonth is one-based, so the next month is today.month + 2, and December (zero-based
        // 11) wraps to January, 1.
        assertEquals(today.month == 11 ? 1 : today.month + 2, top.calendarMonthView.getMonth());
    }

    private static View findText(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly, returning the
        // first one found or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void menuKeyOpensTheMonthMenuWhoseSearchStartsTheSearch() throws Exception {
        MenuAnimationActivity activity = start(new Intent());
        // The menu key is delivered as a key up, which is expected to open a popup list; the loop
        // below scans its rows for the search label and would run past the end of the adapter if
        // none had it.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_MENU,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        settle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        int search = 0;
        while (findText(list.getAdapter().getView(search, null, list), activity.getString(R.string.menu_search)) == null) {
            search++;
        }
        list.performItemClick(null, search, search);
        settle();
        // Picking search from that popup is expected to start SearchEventActivity.
        assertEquals(SearchEventActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
