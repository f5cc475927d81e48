/*
 * Tests the three tools of the day calculator: days between two dates, a date minus a number of
 * days, and the week number of a date. Each tool sits in a fragment tagged Tab0, Tab1 or Tab2.
 * Dates are entered through the lunar picker dialog as a user would enter them, and the results or
 * refusal toasts are read back. Each test builds the activity fresh and idles so that the
 * fragments are attached before page looks them up.
 */
package com.zenlalio.android.calendar.toolbox;

import static com.zenlalio.android.calendar.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/** The three date tools of the day calculator, each on its page. */
@RunWith(RobolectricTestRunner.class)
public class DayCalculateActivityTest {

    private DayCalculateActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DayCalculateActivity.class).setup().get();
        // Idling commits the fragment transactions, so that each tool's view exists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int index) {
        // Tags are "Tab" followed by the page index from 0 to 2.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("Tab" + index);
        return fragment.getView();
    }

    /** Taps the date field, sets the date in the picker (month from 0) and confirms. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // Tapping the field opens the picker, which is taken as the latest dialog shown.
        LunarCalendarPickerDialog dialog = (LunarCalendarPickerDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), LunarCalendarPicker.class).updateDate(year, month, day);
        // Confirming with the positive button and then idling lets the posted callbacks write the
        // date into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void daysBetweenTwoDates() {
        View page = page(0);
        pickDate(page.findViewById(R.id.startDate), 2024, 0, 1);
        pickDate(page.findViewById(R.id.endDate), 2024, 2, 1);
        page.findViewById(R.id.queryButton).performClick();
        // From the first day of month index 0 to the first day of month index 2 of 2024 is 31 + 29
        // = 60 days, since 2024 is a leap year.
        assertEquals("相隔 60 天", ((TextView) page.findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        View page = page(0);
        pickDate(page.findViewById(R.id.startDate), 2024, 2, 1);
        // The end is set two months before the start.
        pickDate(page.findViewById(R.id.endDate), 2024, 0, 1);
        page.findViewById(R.id.queryButton).performClick();
        assertEquals(activity.getString(R.string.all_over_end_date_title), ShadowToast.getTextOfLatestToast());
        // When the query is refused, the result line stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tvValue).getVisibility());
    }

    @Test
    public void aDateMinusDays() {
        View page = page(1);
        pickDate(page.findViewById(R.id.selectDate), 2024, 2, 10);
        ((EditText) page.findViewById(R.id.dayCounts)).setText("10");
        page.findViewById(R.id.queryBtn).performClick();
        // The tenth day of month index 2 minus 10 days lands on the last day of the month before,
        // the 29th in a leap year. The result shows months counting from 1, as 02.
        assertEquals("2024年02月29日", ((TextView) page.findViewById(R.id.tvResult)).getText().toString());
        // The expected weekday comes from the default locale, the same one the result is expected
        // to use.
        assertEquals(new SimpleDateFormat("EEEE").format(new GregorianCalendar(2024, 1, 29).getTime()),
                ((TextView) page.findViewById(R.id.weekResult)).getText().toString());
    }

    @Test
    public void aResultOutsideTheSupportedYearsIsRefused() {
        View page = page(1);
        // A date in 1950 minus 30 days is expected to fall outside the years the tool supports, so
        // the tool_tip toast appears.
        pickDate(page.findViewById(R.id.selectDate), 1950, 2, 1);
        ((EditText) page.findViewById(R.id.dayCounts)).setText("30");
        page.findViewById(R.id.queryBtn).performClick();
        assertEquals(activity.getString(R.string.tool_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.tvResult).getVisibility());
    }

    @Test
    public void aRecreatedCalculatorShowsEachToolOnce() {
        // recreate destroys and rebuilds the activity. Restored fragments must not be added a
        // second time, which would give six instead of three.
        activity = Robolectric.buildActivity(DayCalculateActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.tab_pager)).getChildCount());
        assertEquals(3, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void weekNumberOfADateCountsTheLastDaysOfTheYearOn() {
        View page = page(2);
        // Month index 11, day 30 is the second-to-last day of 2024.
        pickDate(page.findViewById(R.id.dateButton), 2024, 11, 30);
        page.findViewById(R.id.queryweekBtn).performClick();
        String value = ((TextView) page.findViewById(R.id.tvWeekValue)).getText().toString();
        assertTrue(value, value.startsWith("2024年第53周 星期一"));
        // Day 365 of leap-year 2024: 335 days up to the end of month index 10, plus 30. The week
        // count runs on to a 53rd week rather than starting the next year's week 1.
        assertTrue(value, value.endsWith("今年的第365天"));
    }
}
