/*
 * Exercises LunarCalendarPicker, its dialog and TimePicker under a fixed en-US configuration.
 * Every listener callback is recorded in a list, and the tests assert on its last entry or on the
 * whole list. The date picker is driven by typing into a NumberPicker's inner EditText, found by
 * inputOf, and committing the text with completeInputText. The main looper is idled after init and
 * after the dialog button, so posted work has run before the checks.
 */
package com.miraro.android.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pickers: the date picker with its number wheels, and the time picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class PickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Scans only the picker's direct children and returns the first EditText; a picker without one
     * fails the test with an AssertionError rather than returning null.
     */
    private static EditText inputOf(ViewGroup picker) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                return (EditText) picker.getChildAt(i);
            }
        }
        throw new AssertionError("no input field");
    }

    @Test
    public void typedMonthIsCommittedAndTheDayFollowsTheMonthLength() {
        LunarCalendarPicker picker = new LunarCalendarPicker(activity);
        activity.setContentView(picker);
        final List<String> changes = new ArrayList<String>();
        // The listener's month is zero-based, as its later report of 1 for February shows, so
        // month 0 with day 31 starts the picker at the end of January 2024.
        picker.init(2024, 0, 31, new LunarCalendarPicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
                    boolean isLunar) {
                changes.add(year + "-" + monthOfYear + "-" + dayOfMonth);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month);
        EditText input = inputOf(month);
        input.setVisibility(View.VISIBLE);
        input.requestFocus();
        // Typing 2 selects February: getMonth answers 2, while the listener receives 1.
        input.setText("2");
        month.completeInputText();

        assertEquals(2, picker.getMonth());
        // 2024 is a leap year.
        assertEquals(29, picker.getDayOfMonth());
        // The day wheel's maximum follows the month: day 31 was clamped to February's 29, and the
        // wheel now ends at 29.
        assertEquals(29, ((NumberPicker) picker.findViewById(R.id.day)).getMaxValue());
        assertEquals("2024-1-29", changes.get(changes.size() - 1));
    }

    @Test
    public void dateDialogWithOnlyALunarCheckboxReportsTheShownYear() {
        final List<String> results = new ArrayList<String>();
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity, 0,
                new LunarCalendarPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear,
                            int dayOfMonth, boolean isYearVisible, boolean isLunar) {
                        results.add(year + "-" + monthOfYear + "-" + dayOfMonth + " " + isYearVisible + " " + isLunar);
                    }
                }, 2024, 4, 10, false, true, LunarCalendarPickerDialog.CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR);
        dialog.show();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The date comes back unchanged. With the checkbox-only title style, the year is reported
        // as visible and the lunar flag as off.
        assertEquals("[2024-4-10 true false]", results.toString());
    }

    @Test
    public void timePickerReportsTheHalfOfTheDayAndItsText() {
        TimePicker picker = new TimePicker(activity);
        // -2 is WRAP_CONTENT, used here for both width and height.
        activity.setContentView(picker, new LinearLayout.LayoutParams(-2, -2));
        final List<String> changes = new ArrayList<String>();
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isAm) {
                changes.add(hourOfDay + ":" + minute + (isAm ? " am" : " pm"));
            }
        });
        picker.setIs24HourView(true);
        picker.setCurrentHour(8);
        picker.setCurrentMinute(5);
        // In 24-hour view both the hour and the minute are shown with two digits.
        assertEquals("08:05", picker.getCurrentTimeString());
        picker.setCurrentHour(20);
        // The listener gets the hour of day and the minute as plain numbers, so minute 5 prints as
        // 5, and hour 20 counts as pm.
        assertEquals("20:5 pm", changes.get(changes.size() - 1));
        picker.setIs24HourView(false);
        // Switching to 12-hour view turns 20:05 into 8:05 with a PM suffix and no leading zero on
        // the hour.
        assertEquals("8:05 PM", picker.getCurrentTimeString());
        // Hour 8 and minute 5 only held together between setCurrentMinute(5) and
        // setCurrentHour(20), so this entry comes from the minute change.
        assertTrue(changes.contains("8:5 am"));
    }
}
