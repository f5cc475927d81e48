/*
 * A platform spinner TimePicker built with the CooldroidTimePicker style. It wraps the time
 * listener to add the half of the day, formats the shown time, and walks its child views
 * recursively to commit typed text or to recolour every wheel.
 */
package com.miraro.android.view.picker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlalio.android.calendar.R;

import java.util.Locale;

/**
 * A spinner time picker that reports the half of the day with each change, and whose wheels can
 * be recoloured and committed.
 */
public class TimePicker extends android.widget.TimePicker {

    /**
     * Told when the time changes; isAm is true before noon.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isAm);
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        // defStyleAttr is 0, so the style resource is the only default style applied.
        super(context, attrs, 0, R.style.CooldroidTimePicker);
    }

    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        super.setOnTimeChangedListener(listener == null ? null : new android.widget.TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                // isAm comes from the 0-23 hour: 11 gives true, 12 gives false.
                listener.onTimeChanged(TimePicker.this, hourOfDay, minute, hourOfDay < 12);
            }
        });
    }

    /**
     * The shown time, e.g. "08:05" in the 24 hour view or "8:05 AM" otherwise.
     */
    public String getCurrentTimeString() {
        // The hour is 0-23 in both the 24 hour and 12 hour views; only the formatting differs.
        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        if (is24HourView()) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        // 0 and 12 both show as 12: hour 0 is 12 AM, 12 is 12 PM, 13 is 1 PM.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        // getAMPMString takes 0 for AM and 1 for PM and returns the localized marker.
        return String.format(Locale.getDefault(), "%d:%02d %s", hour12, minute,
                DateUtils.getAMPMString(hour < 12 ? 0 : 1));
    }

    /**
     * Commits text typed into any of the wheels.
     */
    public void completeTimePickersInputText() {
        completeInputText(this);
    }

    public void setTextColor(int color) {
        setTextColor(this, color);
    }

    /**
     * Depth first. A focused EditText loses its focus and is not searched further; any other view
     * group is searched.
     */
    private static void completeInputText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.hasFocus()) {
                child.clearFocus();
            } else if (child instanceof ViewGroup) {
                completeInputText((ViewGroup) child);
            }
        }
    }

    /**
     * Each NumberPicker found is recoloured as a whole and its children are not walked; other view
     * groups are searched.
     */
    private static void setTextColor(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.NumberPicker) {
                ((android.widget.NumberPicker) child).setTextColor(color);
            } else if (child instanceof ViewGroup) {
                setTextColor((ViewGroup) child, color);
            }
        }
    }
}
