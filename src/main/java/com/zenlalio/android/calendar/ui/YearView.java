/*
 * Draws a year as a 3-by-4 grid of month blocks, each split into eight rows: the month name, an
 * empty row, then up to six week rows. onDraw divides the view's size among the months, and
 * drawMonth colours each day from today's date and HolidayPreferences.getDateType. Gestures go
 * through a GestureDetector that reports to YearFragment: getMonthAt turns a tap point into a
 * month index for swichToMonthFragment, and a mostly horizontal fling asks goTo for the
 * neighbouring year. setYear and updateFirstDayofWeek only store their value and redraw.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * The twelve months of one year in three columns and four rows, with today marked and the
 * holidays and working days of the holiday data coloured. A tap opens the tapped month in the
 * month view; a fling to the left or right moves to the next or previous year.
 */
public class YearView extends View {

    private static final int COLUMNS = 3;

    private static final int ROWS = 4;

    private static final int TODAY_COLOR = 0xfff34333;

    private static final int HOLIDAY_COLOR = 0xfff34333;

    private static final int WORKDAY_COLOR = 0xff3f8fd2;

    private final YearFragment mYearFragment;

    private int mYear;

    /** The first day of a week, as a java.util.Calendar week day. */
    private int mFirstDayOfWeek;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final GestureDetector mGestureDetector;

    public YearView(Context context, YearFragment yearFragment, int year) {
        super(context);
        mYearFragment = yearFragment;
        mYear = year;
        // Read from the fragment once here; later changes arrive through updateFirstDayofWeek.
        mFirstDayOfWeek = yearFragment.getStartDay();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent claim the down event, so the rest of the
                // gesture reaches the detector and taps and flings can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int month = getMonthAt(e.getX(), e.getY());
                Time time = new Time();
                // Time.set takes the day, a month from 0 to 11 and the year; normalize(true)
                // returns the millis of the first of that month.
                time.set(1, month, mYear);
                mYearFragment.swichToMonthFragment(time.normalize(true));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float deltaX = e2.getX() - e1.getX();
                // Only a fling wider than it is tall counts; a leftward fling (negative deltaX)
                // goes to the next year, e.g. 2020 to 2021.
                if (Math.abs(deltaX) > Math.abs(e2.getY() - e1.getY())) {
                    mYearFragment.goTo(deltaX < 0 ? mYear + 1 : mYear - 1, true);
                    return true;
                }
                return false;
            }
        });
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
        invalidate();
    }

    public void updateFirstDayofWeek(int firstDayOfWeek) {
        mFirstDayOfWeek = firstDayOfWeek;
        invalidate();
    }

    /**
     * The month (0 to 11) whose cell holds x, y.
     */
    int getMonthAt(float x, float y) {
        // x is scaled to a column clamped to 0 to 2 and y to a row clamped to 0 to 3; on a
        // 300-by-400 view the point (250, 150) gives column 2, row 1, month 5 (June).
        int column = Math.min(COLUMNS - 1, Math.max(0, (int) (x * COLUMNS / getWidth())));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (y * ROWS / getHeight())));
        return row * COLUMNS + column;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector answers first; super only runs when the detector declined the event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        float monthWidth = (float) getWidth() / COLUMNS;
        float monthHeight = (float) getHeight() / ROWS;
        for (int month = 0; month < 12; month++) {
            // Month m sits in column m % 3 and row m / 3, so month 7 (August) is at column 1, row
            // 2.
            drawMonth(canvas, month, (month % COLUMNS) * monthWidth, (month / COLUMNS) * monthHeight,
                    monthWidth, monthHeight);
        }
    }

    /**
     * One month: its name, then up to six week rows of day numbers.
     */
    private void drawMonth(Canvas canvas, int month, float left, float top, float width, float height) {
        Time today = new Time();
        today.setToNow();
        // Eight rows per block (name, empty row, six weeks) and seven day columns.
        float rowHeight = height / 8;
        float cellWidth = width / 7;
        mPaint.setTextSize(rowHeight * 0.8f);
        mPaint.setFakeBoldText(true);
        mPaint.setColor(today.year == mYear && today.month == month ? TODAY_COLOR : Color.BLACK);
        canvas.drawText(DateUtils.getMonthString(month, DateUtils.LENGTH_MEDIUM), left + width / 2,
                top + rowHeight, mPaint);
        mPaint.setFakeBoldText(false);
        mPaint.setTextSize(rowHeight * 0.6f);

        Time first = new Time();
        first.set(1, month, mYear);
        first.normalize(true);
        // Calendar week days run from 1 (Sunday), Time week days from 0 (Sunday).
        int column = (first.weekDay - (mFirstDayOfWeek - Calendar.SUNDAY) + 7) % 7;
        int days = first.getActualMaximum(Time.MONTH_DAY);
        int row = 0;
        for (int day = 1; day <= days; day++) {
            float x = left + column * cellWidth + cellWidth / 2;
            // Day rows start at block row 2, with the baseline 0.6 of a row down into the cell.
            float y = top + (row + 2) * rowHeight + rowHeight * 0.6f;
            boolean isToday = today.year == mYear && today.month == month && today.monthDay == day;
            // getDateType takes the month as 1 to 12, hence month + 1; type 1 takes the holiday
            // colour, -10 the working-day colour and anything else dark grey.
            int type = HolidayPreferences.getDateType(mYear, month + 1, day);
            // Today takes precedence over both types: a filled circle in the today colour, raised
            // 0.2 of a row to sit around the text, with the number drawn in white on top.
            if (isToday) {
                mPaint.setColor(TODAY_COLOR);
                canvas.drawCircle(x, y - rowHeight * 0.2f, rowHeight * 0.45f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else if (type == 1) {
                mPaint.setColor(HOLIDAY_COLOR);
            } else if (type == -10) {
                mPaint.setColor(WORKDAY_COLOR);
            } else {
                mPaint.setColor(Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(day), x, y, mPaint);
            // After the seventh column the next day wraps to column 0 of the next row, so a 31-day
            // month starting in column 6 needs all six rows.
            if (++column == 7) {
                column = 0;
                row++;
            }
        }
    }
}
