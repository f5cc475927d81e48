/*
 * Checks the path from the holiday service into the month grid: HttpService fetches the year's
 * rest days, HolidayPreferences keeps them in the static per-year table mYearToJiaBanInfor and in
 * shared preferences, and month cells report them through isJia and isJiaBan. The static table
 * outlives a single test, so setUp clears it, and the tests poll because the fetched result
 * arrives later rather than during startCommand. mYear is the current year, so the fetch and the
 * grid refer to the same year.
 */
package com.zenlalio.android.calendar.ui;

import static com.zenlalio.android.calendar.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.miraro.android.view.picker.LunarCalendarPicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.JiaInforBean;
import com.zenlalio.android.calendar.httpservice.HttpService;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarItemView;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarMonthView;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarWeekView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rest days of the year come from the holiday server and are marked in the month view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")  // the month view marks them in Chinese
public class HolidayMarksTest {

    private Application mApp;
    private int mYear;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Without clearing, a table left by an earlier test would make the "not yet marked"
        // assertions fail.
        HolidayPreferences.mYearToJiaBanInfor.clear();
        Time today = new Time();
        today.setToNow();
        mYear = today.year;
    }

    /** The first week of October in the month view. */
    private CalendarWeekView octoberFirstWeek() {
        // A fresh month view is built on each call so it reads the table as it is now; month 10
        // here is one-based October, and child 0 is its first week.
        CalendarMonthView month = new CalendarMonthView(mApp);
        month.setYearAndMonth(mYear, 10);
        CalendarWeekView week = (CalendarWeekView) month.getChildAt(0);
        // Fills the week from day 1 of a 31-day month, so item 0 is the first of the month.
        week.setWeekDaysByFristDay(mYear, 10, 1, 31, false, true);
        return week;
    }

    @After
    public void tearDown() {
        // Restores the phone-state permission that the first test takes away, so later tests start
        // with it granted.
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
    }

    @Test
    public void restDaysFetchedByTheServiceAreMarkedInTheMonthView() throws Exception {
        // as on a phone since Android 10: an app may not read the phone's ids
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Before any fetch the table is empty and the first cell carries no rest-day mark.
        assertFalse(octoberFirstWeek().items.get(0).isJia());

        // Start flags 0 and start id 1; the loop then polls up to 200 × 50 ms, about 10 s, until
        // the first day of October has a nonzero date type, and simply stops after that, leaving
        // the assertions to fail.
        Robolectric.buildService(HttpService.class, new Intent()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && HolidayPreferences.getDateType(mYear, 10, 1) == 0; i++) {
            Thread.sleep(50);
        }

        CalendarWeekView week = octoberFirstWeek();
        CalendarItemView nationalDay = week.items.get(0);
        // The cell must be day 1, with isJia true and isJiaBan false.
        assertEquals(1, nationalDay.getNumber());
        assertTrue(nationalDay.isJia());
        assertFalse(nationalDay.isJiaBan());
    }

    @Test
    public void storedRestDaysAreMarkedAgainAfterARestart() throws Exception {
        // The preferences object reads the same file the service stores into; polling stops once
        // the stored entry for the year has a nonzero update time.
        HolidayPreferences prefs = new HolidayPreferences(mApp.getSharedPreferences(
                "com.zenlalio.android.calendar_holiday_preference", Context.MODE_PRIVATE));
        Robolectric.buildService(HttpService.class, new Intent()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && prefs.getJiaInforFromPref(mYear).getUpdateTime() == 0; i++) {
            Thread.sleep(50);
        }
        // a new process: no table until it is read back from the holiday preferences
        HolidayPreferences.mYearToJiaBanInfor.clear();
        assertFalse(octoberFirstWeek().items.get(0).isJia());
        // Reading the year back from preferences fills the static table again, so a freshly built
        // week is marked afterwards.
        prefs.getJiaInforFromPref(mYear);

        assertTrue(octoberFirstWeek().items.get(0).isJia());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void aNewMainScreenGetsTheRestDaysItMarks() throws Exception {
        MenuAnimationActivity main = Robolectric.buildActivity(MenuAnimationActivity.class).setup().get();
        // the system runs the service the main screen starts
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && HolidayPreferences.getDateType(mYear, 10, 1) == 0; i++) {
            Thread.sleep(50);
        }

        // jump to National Day: its cell is selected, with the rest-day mark
        main.findViewById(R.id.solardate).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 9 here is October, while the grid calls above use
        // 10.
        find(picker.getWindow().getDecorView(), LunarCalendarPicker.class).updateDate(mYear, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sleeping and idling in turns gives the month reload time to post its result to the main
        // looper.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MonthFragment month = (MonthFragment) main.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        // The top view of the container is the shown month, whose selected cell is expected to be
        // the picked day.
        CalendarItemView nationalDay = ((com.zenlalio.android.calendar.newmonyhfragment.CalendarView) month
                .mScontainer.getTopView()).calendarMonthView.getSelectedDefaulted();
        assertEquals(1, nationalDay.getNumber());
        assertTrue(nationalDay.isJia());
    }
}
