/*
 * The fragment creates the view. setSelectedDay fixes the first column (mBaseDate,
 * mFirstJulianDay), and reloadEvents fills mEvents for those days in the background. Touches go
 * first to the fragment's mGestureDetector; the public do* methods take down, tap, long-press,
 * scroll and fling, which change the selected day and hour, the vertical offset mViewStartY or, on
 * a fling, the days shown. onDraw and selectAt lay out timed events with the same EventGeometry
 * and the same column and offset arithmetic, so a tap finds the block drawn under it.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.ui.utils.Utils;

import java.util.ArrayList;

/**
 * The hour grid of mNumDays day columns (the week view): a header with the days, a strip of the
 * all-day events and the 24 hours with the timed events, which scroll up and down. A horizontal
 * fling moves to the next or previous mNumDays days through the fragment's view switcher.
 */
public class CalendarView extends View {

    private static final int HOURS = 24;

    /**
     * A fixed 24-hour length that selectAt gives EventGeometry for a day; onDraw instead measures
     * each day from one midnight to the next.
     */
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * The fill for events with no color of their own, and also the color of today's header label.
     */
    private static final int DEFAULT_EVENT_COLOR = 0xff3f8fd2;

    /** The first day of a week, as a Time week day; CalendarFragment sets it from the settings. */
    public static int mStartDay = Time.SUNDAY;

    /**
     * When false, events are drawn as bare colored blocks without their titles.
     */
    protected boolean mDrawTextInEventRect = false;

    /**
     * Only the value 7 aligns mBaseDate to mStartDay; other counts start at the selected day
     * itself.
     */
    protected int mNumDays = 7;

    /**
     * Turns one day's events into placements and their rectangles; drawing and hit-testing both
     * use it.
     */
    protected EventGeometry mEventGeometry = new EventGeometry();

    /** The first day shown, at midnight. */
    Time mBaseDate;

    /** True when the all-day strip rather than an hour is selected. */
    boolean mSelectionAllDay = false;

    private final CalendarFragment mParentView;

    private final Time mSelectedDay;

    private int mSelectionHour;

    /**
     * Julian day of mBaseDate; column i shows Julian day mFirstJulianDay + i.
     */
    private int mFirstJulianDay;

    /**
     * Replaced whole by a new list when a load completes, never edited in place.
     */
    private ArrayList<Event> mEvents = new ArrayList<Event>();

    private String mDetailedView;

    private final float mHourHeight;

    private final float mHeaderHeight;

    private final float mAllDayHeight;

    private final float mHoursWidth;

    /**
     * Pixels of the hour grid scrolled above its top edge; 0 puts midnight at the top.
     */
    private float mViewStartY = 0;

    /**
     * Horizontal drag length from doScroll; doDown and cleanup reset it to 0.
     */
    private float mScrollX = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    public CalendarView(CalendarFragment calendarFragment) {
        super(calendarFragment.mActivity);
        mParentView = calendarFragment;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density, e.g. 48 dp per hour is 96 px at density 2.
        mHourHeight = 48 * density;
        mHeaderHeight = 40 * density;
        mAllDayHeight = 24 * density;
        mHoursWidth = 40 * density;
        mEventGeometry.setHourHeight(mHourHeight);
        mEventGeometry.setMinEventHeight(12 * density);
        mPaint.setTextSize(12 * density);
        // The selected day uses the app's time zone, and mBaseDate copies that zone so both count
        // days alike.
        mSelectedDay = new Time(Utils.getTimeZone(calendarFragment.mActivity, null));
        mSelectedDay.setToNow();
        mBaseDate = new Time(mSelectedDay.timezone);
        setFocusable(true);
        // Sets mBaseDate and mFirstJulianDay before the first draw.
        setSelectedDay(mSelectedDay);
        // Opens on the morning.
        mViewStartY = 8 * mHourHeight;
    }

    public void setSelectedDay(Time time) {
        mSelectedDay.set(time);
        mSelectionHour = time.hour;
        mBaseDate.set(time);
        // Drops the time of day, so mBaseDate is midnight of the first column.
        mBaseDate.hour = 0;
        mBaseDate.minute = 0;
        mBaseDate.second = 0;
        if (mNumDays == 7) {
            // Number of days back to the week's first day, e.g. Wednesday (3) with a Sunday start
            // (0) gives 3, while Sunday (0) with a Monday start (1) gives -1, which becomes 6.
            int diff = mBaseDate.weekDay - mStartDay;
            if (diff < 0) {
                diff += 7;
            }
            mBaseDate.monthDay -= diff;
        }
        // normalize carries a monthDay of 0 or less into the previous month, e.g. the 2nd minus 3
        // days becomes the last day but one of the month before; it returns the millis used for
        // the Julian day.
        long millis = mBaseDate.normalize(true);
        mFirstJulianDay = Time.getJulianDay(millis, mBaseDate.gmtoff);
        invalidate();
    }

    public Time getSelectedTime() {
        // A copy, so the caller can change it without moving the selection; minutes and seconds
        // are 0, so the result is the start of the selected hour.
        Time time = new Time(mSelectedDay);
        time.hour = mSelectionHour;
        time.minute = 0;
        time.second = 0;
        time.normalize(true);
        return time;
    }

    public long getSelectedTimeInMillis() {
        return getSelectedTime().toMillis(true);
    }

    /**
     * Loads the events of the days shown; they replace the drawn ones when the load is done.
     */
    public void reloadEvents() {
        // The loader fills this list; only the completion runnable swaps it in, so a half-filled
        // list is never drawn.
        final ArrayList<Event> events = new ArrayList<Event>();
        mParentView.startProgressSpinner();
        mParentView.mEventLoader.loadEventsInBackground(mNumDays, events, null, mBaseDate.toMillis(true),
                new Runnable() {
                    @Override
                    public void run() {
                        mEvents = events;
                        mParentView.stopProgressSpinner();
                        invalidate();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The other runnable only stops the spinner, so the events already drawn
                        // stay.
                        mParentView.stopProgressSpinner();
                    }
                });
    }

    public void clearCachedEvents() {
        mEvents = new ArrayList<Event>();
    }

    public void cleanup() {
        mScrollX = 0;
    }

    public void setDetailedView(String detailedView) {
        mDetailedView = detailedView;
    }

    /**
     * The selected hour (0 to 23); the fragment moves the focus on from the last hours.
     */
    public int getFocusPositon() {
        return mSelectionHour;
    }

    private float getCellWidth() {
        // The width left after the hour labels, shared equally by the day columns.
        return (getWidth() - mHoursWidth) / mNumDays;
    }

    private float getGridTop() {
        return mHeaderHeight + mAllDayHeight;
    }

    public void doDown(MotionEvent ev) {
        mScrollX = 0;
    }

    /**
     * A tap on an event opens it; a tap elsewhere selects that day and hour (or the day's all-day
     * strip).
     */
    public void doSingleTapUp(MotionEvent ev) {
        Event event = selectAt(ev.getX(), ev.getY());
        if (event != null) {
            Utils.startInfoActivity(getContext(),
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id),
                    event.startMillis, event.endMillis);
        }
        invalidate();
    }

    public void doLongPress(MotionEvent ev) {
        selectAt(ev.getX(), ev.getY());
        invalidate();
    }

    /**
     * Selects the cell under x, y and returns the event drawn there, if any.
     */
    private Event selectAt(float x, float y) {
        // Taps on the hour labels or on the header select nothing.
        if (x < mHoursWidth || y < mHeaderHeight) {
            return null;
        }
        // A tap on the right edge itself divides to mNumDays, so it is clamped to the last column.
        int day = Math.min(mNumDays - 1, (int) ((x - mHoursWidth) / getCellWidth()));
        Time selected = new Time(mBaseDate);
        selected.monthDay += day;
        // The all-day strip lies between the header and the grid top; a tap there leaves the hour
        // at mBaseDate's 0.
        mSelectionAllDay = y < getGridTop();
        if (!mSelectionAllDay) {
            // Screen y plus the scroll offset gives grid y, e.g. a grid top of 128 px, an offset
            // of 768 px and a tap at 320 px with 96 px hours give (320 - 128 + 768) / 96 = 10; a
            // tap below the last hour line is held at 23.
            selected.hour = Math.min(HOURS - 1, (int) ((y - getGridTop() + mViewStartY) / mHourHeight));
        }
        selected.normalize(true);
        mSelectedDay.set(selected);
        mSelectionHour = selected.hour;
        // Back to midnight of the tapped day, the start of the window EventGeometry lays out.
        long dayStart = selected.toMillis(true) - selected.hour * DateUtils.HOUR_IN_MILLIS;
        if (mSelectionAllDay) {
            // Returns the first all-day event covering the day, which is the same one onDraw draws
            // in the strip.
            for (Event event : mEvents) {
                if (event.allDay && coversDay(event, selected)) {
                    return event;
                }
            }
            return null;
        }
        // Same left and top as onDraw, so each rectangle tested is the block drawn there.
        float left = mHoursWidth + day * getCellWidth();
        float top = getGridTop() - mViewStartY;
        for (EventGeometry.Placement p : mEventGeometry.layoutDay(mEvents, dayStart, DAY_MILLIS)) {
            mEventGeometry.computeEventRect(p, left, top, getCellWidth(), mRect);
            if (mRect.contains(x, y)) {
                return p.event;
            }
        }
        return null;
    }

    /**
     * All-day events are kept in UTC days.
     */
    private static boolean coversDay(Event event, Time day) {
        // The day is taken in local time and the event's days in UTC. An event from midnight UTC
        // on the 5th to midnight UTC on the 6th covers only the 5th, since end - 1 falls on the
        // 5th; the max keeps an event whose end is not after its start on its start day.
        int julian = Time.getJulianDay(day.toMillis(true), day.gmtoff);
        int start = Time.getJulianDay(event.startMillis, 0);
        int end = Time.getJulianDay(Math.max(event.startMillis, event.endMillis - 1), 0);
        return start <= julian && julian <= end;
    }

    public void doScroll(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        // A mostly sideways drag only records mScrollX and leaves the vertical offset alone.
        if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            mScrollX = e2.getX() - e1.getX();
            return;
        }
        // The largest offset that still fills the view is 24 hours minus the visible grid height;
        // when the view is taller than 24 hours, the offset is held at 0.
        float max = HOURS * mHourHeight - (getHeight() - getGridTop());
        // deltaY is added, so a positive distance moves later hours into view.
        mViewStartY = Math.max(0, Math.min(Math.max(0, max), mViewStartY + deltaY));
        invalidate();
    }

    /**
     * A fling to the left shows the next mNumDays days, one to the right the previous ones.
     */
    public void doFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getX() - e1.getX();
        // A mostly vertical fling changes nothing.
        if (Math.abs(deltaX) <= Math.abs(e2.getY() - e1.getY())) {
            return;
        }
        boolean forward = deltaX < 0;
        // Steps from the selected day, not from the first column; setSelectedDay on the next view
        // then aligns to the week start again.
        Time next = new Time(mSelectedDay);
        next.monthDay += forward ? mNumDays : -mNumDays;
        next.normalize(true);
        // The fragment's own selected day is kept in step with the one shown.
        mParentView.mSelectedDay.set(next);
        // The other view gets the new days before switchViews brings it in.
        mParentView.getNextView().setSelectedDay(next);
        mParentView.switchViews(forward, deltaX, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mParentView.mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getCellWidth();
        float gridTop = getGridTop();
        Time today = new Time(mBaseDate.timezone);
        today.setToNow();
        int todayJulian = Time.getJulianDay(today.toMillis(true), today.gmtoff);
        int selectedJulian = Time.getJulianDay(mSelectedDay.toMillis(true), mSelectedDay.gmtoff);

        canvas.drawColor(Color.WHITE);

        // hour lines, labels and the timed events, under the header
        canvas.save();
        // Clips to the area below the all-day strip, so lines and events scrolled upward do not
        // draw over the header; restore undoes the clip before the header is drawn.
        canvas.clipRect(0, gridTop, getWidth(), getHeight());
        float top = gridTop - mViewStartY;
        mPaint.setColor(Color.LTGRAY);
        // HOURS + 1 lines, so the last hour is closed at the bottom too.
        for (int hour = 0; hour <= HOURS; hour++) {
            float y = top + hour * mHourHeight;
            canvas.drawLine(mHoursWidth, y, getWidth(), y, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        for (int hour = 0; hour < HOURS; hour++) {
            // The baseline sits one text height below each hour line, so the label falls inside
            // its hour.
            canvas.drawText(hour + ":00", 4, top + hour * mHourHeight + mPaint.getTextSize(), mPaint);
        }
        if (!mSelectionAllDay) {
            // Drawn only when the selected day is one of the visible columns.
            int column = selectedJulian - mFirstJulianDay;
            if (column >= 0 && column < mNumDays) {
                mPaint.setColor(0x333f8fd2);
                float left = mHoursWidth + column * cellWidth;
                float y = top + mSelectionHour * mHourHeight;
                canvas.drawRect(left, y, left + cellWidth, y + mHourHeight, mPaint);
            }
        }
        Time day = new Time(mBaseDate);
        for (int i = 0; i < mNumDays; i++) {
            // Restarts from mBaseDate on each pass, because normalize has already moved day.
            day.set(mBaseDate);
            day.monthDay += i;
            long dayStart = day.normalize(true);
            Time dayEnd = new Time(day);
            dayEnd.monthDay++;
            // The real length of this day, 23 or 25 hours when daylight saving changes on that
            // day.
            long dayLength = dayEnd.normalize(true) - dayStart;
            float left = mHoursWidth + i * cellWidth;
            for (EventGeometry.Placement p : mEventGeometry.layoutDay(mEvents, dayStart, dayLength)) {
                mEventGeometry.computeEventRect(p, left, top, cellWidth, mRect);
                drawEvent(canvas, p.event, mRect);
            }
        }
        canvas.restore();

        // day columns, header and all-day strip
        mPaint.setColor(Color.LTGRAY);
        // mNumDays + 1 lines, one at each column edge.
        for (int i = 0; i <= mNumDays; i++) {
            float x = mHoursWidth + i * cellWidth;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        canvas.drawLine(0, mHeaderHeight, getWidth(), mHeaderHeight, mPaint);
        canvas.drawLine(0, gridTop, getWidth(), gridTop, mPaint);
        for (int i = 0; i < mNumDays; i++) {
            day.set(mBaseDate);
            day.monthDay += i;
            day.normalize(true);
            float left = mHoursWidth + i * cellWidth;
            int julian = mFirstJulianDay + i;
            if (mSelectionAllDay && julian == selectedJulian) {
                mPaint.setColor(0x333f8fd2);
                canvas.drawRect(left, mHeaderHeight, left + cellWidth, gridTop, mPaint);
            }
            mPaint.setColor(julian == todayJulian ? DEFAULT_EVENT_COLOR : Color.BLACK);
            // DateUtils takes Calendar day numbers with Sunday as 1, while Time's weekDay has
            // Sunday as 0, hence the + 1.
            String label = DateUtils.getDayOfWeekString(day.weekDay + 1, DateUtils.LENGTH_SHORT);
            canvas.drawText(label, left + 4, mPaint.getTextSize() + 2, mPaint);
            canvas.drawText(String.valueOf(day.monthDay), left + 4, 2 * mPaint.getTextSize() + 6, mPaint);
            float y = mHeaderHeight;
            for (Event event : mEvents) {
                if (event.allDay && coversDay(event, day)) {
                    mRect.set(left + 1, y + 1, left + cellWidth - 1, gridTop - 1);
                    drawEvent(canvas, event, mRect);
                    // Only one all-day event fits the strip, so the first match is drawn and the
                    // rest are skipped.
                    break;
                }
            }
        }
    }

    private void drawEvent(Canvas canvas, Event event, RectF rect) {
        // A color of 0 counts as none set.
        mPaint.setColor(event.color != 0 ? event.color : DEFAULT_EVENT_COLOR);
        canvas.drawRect(rect, mPaint);
        if (mDrawTextInEventRect && event.title != null) {
            mPaint.setColor(Color.WHITE);
            // Shortened to the block width less 2 px of padding on each side, with an ellipsis at
            // the end.
            CharSequence title = TextUtils.ellipsize(event.title, new android.text.TextPaint(mPaint),
                    rect.width() - 4, TextUtils.TruncateAt.END);
            canvas.drawText(title.toString(), rect.left + 2, rect.top + mPaint.getTextSize(), mPaint);
        }
    }
}
