/*
 * Extends the platform NumberPicker in three ways. Listeners are wrapped so callbacks carry this
 * subclass, onDraw adds an optional second label under the selected value, and text typed into the
 * input field is committed by clearing its focus. setSecondDisplayedValues invalidates the view so
 * new labels show at once.
 */
package com.miraro.android.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

/**
 * A number picker that can show a second line under the selected value (for example the weekday of
 * a day) and reports changes with itself as this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Shows values below 10 with a leading zero, e.g. 01.
     */
    public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            // Pads to at least two digits: 7 becomes "07", while 123 stays "123".
            return String.format(Locale.getDefault(), "%02d", value);
        }
    };

    /**
     * Told when the value changes, with this picker as the source.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * One label per value from the minimum value on; null shows none.
     */
    private String[] mSecondDisplayedValues;

    /**
     * Reused on every draw, centred on the x passed to drawText.
     */
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSecondPaint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels; scaledDensity follows the user's font size setting.
        mSecondPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        // Ensures onDraw runs for this view group, so the second label gets drawn.
        setWillNotDraw(false);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null clears the platform listener. Otherwise the wrapper passes this picker, so
        // listeners receive this subclass.
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setSecondDisplayedValues(String[] secondDisplayedValues) {
        mSecondDisplayedValues = secondDisplayedValues;
        invalidate();
    }

    /**
     * Commits text typed into the input field, as losing the focus does.
     */
    public void completeInputText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText && child.hasFocus()) {
                child.clearFocus();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are indexed from the minimum value: value 5 with minimum 1 reads label 4.
        int index = getValue() - getMinValue();
        // A missing array, an index out of range or a null entry draws nothing.
        if (mSecondDisplayedValues != null && index >= 0 && index < mSecondDisplayedValues.length
                && mSecondDisplayedValues[index] != null) {
            // Drawn just under the middle (selected) row.
            mSecondPaint.setColor(getTextColor());
            // Baseline is the middle, plus half the wheel's text size, plus 1.2 times the label
            // size. For height 300, text 48 and label 33 that is 150 + 24 + 39.6 = 213.6.
            float y = getHeight() / 2f + getTextSize() / 2f + mSecondPaint.getTextSize() * 1.2f;
            canvas.drawText(mSecondDisplayedValues[index], getWidth() / 2f, y, mSecondPaint);
        }
    }
}
