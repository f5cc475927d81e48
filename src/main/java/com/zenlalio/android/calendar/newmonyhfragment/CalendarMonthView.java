/*
 * Shows a month as six stacked week rows and, in week display mode, lets a horizontal drag slide
 * the selected week aside to reveal its neighbour. refreshCalendar starts a SetDateTask. Its
 * background step counts how many days of the previous month lead the grid and fills every week
 * from the year and 1-based month fields. Its main-thread step restores the selected column, fires
 * the default item's click listener and re-lays out the weeks, this view and the owning
 * CalendarView. Touch handlers accumulate drag distance in slidingX, layoutCalendarWeeks positions
 * the selected week and one neighbour from it, and a Scroller finishes the slide, after which
 * completeScroll moves the selection to that neighbour. year and month must hold a month before
 * refreshCalendar does anything, since they stay -1 unless attributes were supplied at
 * construction.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarView.CalendarDisplayMode;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarWeekView.OnCalendarSelectedDateChangedListener;
import com.zenlalio.android.calendar.ui.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMonthView extends ViewGroup {
    public static Time currentTime = new Time();

    private CalendarView.CalendarDisplayMode displayMode;

    private AttributeSet attrs;
    private Canvas bitCan;
    private Bitmap bitmap;

    // 周一为第一天的offset
    private int mondayIndex;

    public int year;
    public int month;
    private int monthDay;

    public int getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        // Keeps the current month and only replaces the year; nothing is refilled until
        // refreshCalendar or an update method runs.
        setYearAndMonth(year, this.month);
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        setYearAndMonth(this.year, month);
    }

    public void setMondayIndex(int mondayIndex) {
        this.mondayIndex = mondayIndex;
    }

    /** A changed first day of the week, used from the next fill on. */
    public void updateFirstDayofWeek(int firstDayOfWeek) {
        mondayIndex = getMondayIndex(firstDayOfWeek);
    }

    /**
     * Only stores the values; the grid is rebuilt by refreshCalendar or one of the update methods.
     */
    public void setYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * The six rows built in initializeContent, top to bottom; every index lookup below treats this
     * list order as week order.
     */
    private List<CalendarWeekView> weeks = null;

    /**
     * The week shown under the header in week mode and the one a slide starts from; null until a
     * week is picked.
     */
    private CalendarWeekView selectedWeek = null;

    private int headerHeight;
    private int weekHeight;
    /**
     * Vertical gap between rows in the month layout, derived in onMeasure from the height left
     * after six rows of weekHeight.
     */
    private int weekSpace;

    public void setWeekHeight(int height) {
        this.weekHeight = height;
    }

    public void setWeekSpace(int spce) {
        this.weekSpace = spce;
    }

    public CalendarWeekView getSelectedWeek() {
        return this.selectedWeek;
    }

    private int getSelectedWeekIndex() {
        // With no selected week the last row counts as selected, so neighbour checks then treat
        // the grid as ending there.
        return selectedWeek == null ? weeks.size() - 1 : weeks.indexOf(selectedWeek);
    }

    public void setSelectedWeek(CalendarWeekView week) {
        if (week != null) {
            selectedWeek = week;

            // The week gets a 50dp height, then is removed and re-added so it becomes the last
            // child; the default drawing order then paints it above any week laid out at the same
            // place.
            LayoutParams lParams = selectedWeek.getLayoutParams();
            lParams.height = HelpUtil.Dp2Px(mContext, 50);
            selectedWeek.setLayoutParams(lParams);
            removeView(selectedWeek);
            addView(selectedWeek);
        }
    }

    /**
     * Horizontal offset in pixels of the selected week; positive moves it right and reveals the
     * previous week, negative reveals the next. completeScroll resets it to 0.
     */
    private float slidingX = 0;

    public void setSelectedWeek(boolean mondayIsThisMonth, int firstDayNum) {
        // Acts only after the first measure pass and outside month mode. When mondayIsThisMonth is
        // true the row after the one starting on firstDayNum is chosen, otherwise the row before
        // the matching one; if no row matches, setSelectedWeek gets null and keeps the current
        // week.
        if (isLoaded && CalendarDisplayMode.DISPLAY_MONTH != displayMode) {
            CalendarWeekView selectWeek = null;
            if (mondayIsThisMonth) { // 选择next week
                selectWeek = getMonthStartWeekNextWeek(firstDayNum);
                setSelectedWeek(selectWeek);
            } else { // 选择pre week
                selectWeek = getMonthEndWeekPreWeek(firstDayNum);
                setSelectedWeek(selectWeek);
            }
            layoutCalendarWeeks(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    // 选中首日为指定日期的那一周
    public void setSelectedWeekForNext(int mondayThisMonthFirstDayNum) {
        // Unlike setSelectedWeek(boolean, int) this is not gated on isLoaded or the display mode,
        // and it picks the matching week itself rather than a neighbour.
        CalendarWeekView selectedWeek = getMonthStartWeek(mondayThisMonthFirstDayNum);
        setSelectedWeek(selectedWeek);
        layoutCalendarWeeks(getLeft(), getTop(), getRight(), getBottom());
    }

    public int getSelectedWeekNextWeekFisrtDayThisMonth() {
        if (isLoaded && CalendarDisplayMode.DISPLAY_MONTH != displayMode) {
            // Reads the row after the selected one; 0 is returned before the first measure pass or
            // in month mode.
            return weeks.get(getSelectedWeekIndex() + 1).getFirstDayNumber();
        }
        return 0;
    }

    private CalendarWeekView getMonthStartWeekNextWeek(int firstDayNum) {
        // Scans from the top, so the earliest row with that first day number is the one whose
        // follower is returned.
        for (CalendarWeekView week : weeks) {
            if (week.getFirstDayNumber() == firstDayNum) {
                return weeks.get(weeks.indexOf(week) + 1);
            }
        }
        return null;
    }

    private CalendarWeekView getMonthStartWeek(int firstDayNum) {
        for (CalendarWeekView week : weeks) {
            if (week.getFirstDayNumber() == firstDayNum) {
                return weeks.get(weeks.indexOf(week));
            }
        }
        return null;
    }

    private CalendarWeekView getMonthEndWeekPreWeek(int firstDayNum) {
        // Scans from the bottom and stops before row 0, so the latest matching row is used and a
        // match on the first row, which has no previous row, is never reported.
        for (int i = weeks.size() - 1; i > 0; i--) {
            if (weeks.get(i).getFirstDayNumber() == firstDayNum) {
                return weeks.get(i - 1);
            }
        }
        return null;
    }

    public void setOnCalendarSelectedDateChangedListener(
            OnCalendarSelectedDateChangedListener e) {
        // Passes e to all six weeks.
        for (CalendarWeekView week : weeks) {
            week.setOnCalendarSelectedDateChangedListener(e);
        }
    }

    public void setDisplayMode(CalendarView.CalendarDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public CalendarMonthView(Context context) {
        this(context, null);
    }

    private boolean isLoaded;

    public CalendarMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor sets calendarView, which SetDateTask.onPostExecute dereferences.
     */
    public CalendarMonthView(Context context, AttributeSet attrs, CalendarView calendarView) {
        this(context, attrs, 0);
        this.calendarView = calendarView;
    }

    public CalendarMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -1 marks no month chosen, which makes both refreshCalendar overloads return without
        // work; initializeContent replaces them with the current month only when attrs is
        // non-null.
        year = -1;
        month = -1;
        weekHeight = getResources().getDimensionPixelSize(R.dimen.caleander_week_default_height);
        initializeContent(mContext, attrs);
    }

    private void initializeContent(Context context, AttributeSet attrs) {
        mScroller = new Scroller(getContext(), SCROLLER_INTERPOLATOR);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Half the platform's paging slop, so a shorter horizontal move is enough to start a week
        // slide.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration) / 2;
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.caleander_header_default_height);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.calendar);

            Time currentTim = new Time(Utils.getTimeZone(context, null));
            currentTim.set(System.currentTimeMillis());
            year = currentTim.year;
            // Time.month is 0-based; adding 1 makes this class's month 1-based, matching the MM
            // field parsed in getMonthFirstDayOfWeekIndex.
            month = currentTim.month + 1;
            mondayIndex = 1;
            mondayIndex = getMondayIndex(Utils
                    .getFirstDayOfWeek(context));

            // Styled attributes override the defaults read from dimension resources; the
            // TypedArray is recycled once both are read.
            weekHeight = attributes.getDimensionPixelSize(R.styleable.calendar_cell_height, weekHeight);
            headerHeight = attributes.getDimensionPixelSize(R.styleable.calendar_listview_height, headerHeight);
            attributes.recycle();
        }

        weeks = new ArrayList<CalendarWeekView>();
        // Six rows hold 42 days, enough for 31 days plus up to 6 leading days; each row reports
        // selection changes back through the two listeners below.
        for (int i = 0; i < 6; i++) {
            CalendarWeekView calendarWeekView = new CalendarWeekView(context, attrs, this);
            calendarWeekView
                    .setOnSelectedWeekItemChangedListener(selectedWeekItemChangedListener);
            calendarWeekView.setOnCalendarSelectedDateChangedListener(selectedDatedChangedListener);
            addView(calendarWeekView);
            weeks.add(calendarWeekView);
        }

        // A placeholder item, so setSelectedWeek() and setDefaultSelected have an object before
        // any day is clicked.
        selectedDefaulted = new CalendarItemView(mContext);
    }

    private SetDateTask setDateTask;

    private boolean isSelected;

    private CalendarWeekView.OnSelectedWeekItemChangedListener selectedWeekItemChangedListener
            = new CalendarWeekView.OnSelectedWeekItemChangedListener() {
        @Override
        public void onSelectedWeekItemChanged(CalendarWeekView sender) {
            // Selecting again in the same week returns early, so only a switch between weeks
            // clears the old week's item and resizes and reorders the new one.
            if (selectedWeek != null) {
                if (selectedWeek.equals(sender))
                    return;
                else
                    selectedWeek.clearSelectedItem();
            }

            selectedWeek = sender;

            LayoutParams lParams = selectedWeek.getLayoutParams();
            // Same remove-and-add as setSelectedWeek(CalendarWeekView), making the newly selected
            // row the last child, here with a 51dp height.
            lParams.height = HelpUtil.Dp2Px(mContext, 51);
            selectedWeek.setLayoutParams(lParams);
            removeView(selectedWeek);
            addView(selectedWeek);
        }
    };

    private CalendarWeekView.OnCalendarSelectedDateChangedListener selectedDatedChangedListener
            = new CalendarWeekView.OnCalendarSelectedDateChangedListener() {
        @Override
        public void onCalendarSelectedDateChanged(CalendarItemView sender) {
            // Tracks the most recently clicked day as the default item used after refreshes.
            selectedDefaulted = sender;
        }
    };

    private class SetDateTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {

            // The weekday of day 1 (0 for Sunday through 6 for Saturday) becomes the number of
            // previous-month days leading the first row; isSelected is passed through as the last
            // argument of each week fill.
            int mondayIndex = CalendarMonthView.this.getMonthFirstDayOfWeekIndex();
            mondayIndex = getExactFirstDayIndex(mondayIndex);
            CalendarMonthView.this.setCalendarDays(mondayIndex, isSelected);
            Log.e("monthview_dbg", "doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // In week mode, unless the today button triggered this refresh, the column of the
            // selected week's current item is kept. When arriving from another month, the column
            // stored through setSelectedIndexInWeek is used instead, and fromOtherMonth is cleared
            // so it applies to one refresh only.
            if (CalendarDisplayMode.DISPLAY_WEEK == displayMode && !calendarView.getMonthFragment().getTodayBtnClicked()) {
                if (getSelectedWeek().getSelectedItemIndex() != -1 && !fromOtherMonth)
                    selectedItemIndex = getSelectedWeek().getSelectedItemIndex();

                if (fromOtherMonth) fromOtherMonth = false;

                CalendarItemView item =
                        getSelectedWeek().getItem(selectedItemIndex);

                setSelectedDefaulted(item);
            }

            // The today flag is consumed here, after it has suppressed the column restore above.
            if (calendarView.getMonthFragment().getTodayBtnClicked())
                calendarView.getMonthFragment().setTodayBtnClicked(false);
            // A requested selection is pushed into CalendarItemCache once, then isSelected and
            // monthDay are reset so later refreshes don't repeat it.
            if (isSelected) {
                setDefaultSelected();
                isSelected = false;
                monthDay = 0;
            }
            // Fires the default item's click listener, then redraws every item and forces a layout
            // pass on each week, on this view and on the CalendarView, whether or not their bounds
            // changed.
            setSelectedWeek();
            Log.e("monthview_dbg", "onPostExecute");
            for (CalendarWeekView week : weeks) {
                List<CalendarItemView> mItems = week.items;
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        CalendarItemView item = mItems.get(i);
                        item.refreshDateView();
                    }
                }
                week.onLayout(true, week.getLeft(), week.getTop(), week.getRight(), week.getBottom());
            }
            CalendarMonthView.this.onLayout(true, CalendarMonthView.this.getLeft(),
                    CalendarMonthView.this.getTop(), CalendarMonthView.this.getRight(),
                    CalendarMonthView.this.getBottom());
            calendarView.onLayout(true, calendarView.getLeft(), calendarView.getTop(),
                    calendarView.getRight(), calendarView.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent allows and gives each week the full width and exactly
        // weekHeight.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int itemWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0,
                w);
        int itemHeightMeasureSpec = getChildMeasureSpec(
                heightMeasureSpec, 0, weekHeight);

        // Runs once: isLoaded is set on the first pass, so weeks are measured and weekSpace
        // computed only then, and later passes keep those values. Example: a measured height of
        // 600 with weekHeight 90 gives weekSpace (600 - 540) / 5 = 12.
        if (weeks != null && !isLoaded) {
            isLoaded = true;
            if (weeks.size() > 1) {
                weekSpace = (getMeasuredHeight() - (weekHeight * weeks.size()))
                        / (weeks.size() -1);
            }
            for (CalendarWeekView week : weeks)
                week.measure(itemWidthMeasureSpec,
                        itemHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are stacked upward from b, last row first, each layoutCalendarWeek call returning
        // the bottom for the row above.
        if (changed) {
            int mTop = b;
            for (int i = weeks.size() - 1; i >= 0; i--) {
                CalendarWeekView week = weeks.get(i);
                mTop = layoutCalendarWeek(week, l, t, r, mTop);
            }
        }
    }

    private int layoutCalendarWeek(CalendarWeekView week, int l, int t, int r, int bottom) {
        // Continuing the example, b = 600 puts the last row at 510..600 and returns 498 for the
        // row above, which then gets 408..498.
        int mTop = bottom - weekHeight;

        // A row that would start above headerHeight is pinned to the strip just under the header
        // instead, so rows never cover the header area.
        if (mTop < headerHeight) {
            week.layout(0, headerHeight, r - l, headerHeight + weekHeight);
        } else {
            week.layout(0, mTop, r - l, bottom);
        }

        // The selected week, if pushed above the header, is likewise pinned just under it.
        if (selectedWeek != null && selectedWeek.equals(week)
                && selectedWeek.getTop() < headerHeight) {
            selectedWeek.layout(0, headerHeight,
                    r - l, headerHeight + weekHeight);
        }

        return mTop - weekSpace;
    }

    private int getExactFirstDayIndex(int firstDayIndex) {
        // Turns the 0..6 weekday of day 1 into a leading-day count for the chosen first weekday.
        // Example with day 1 on a Wednesday (3): mondayIndex 0 gives (3 + 6) % 7 = 2 leading days,
        // 1 gives 3, and 2 gives 4.
        firstDayIndex = (firstDayIndex + (mondayIndex - 1 + 7)) % 7;
        return firstDayIndex;
    }

    private void setCalendarDays(int mondayIndex, boolean isThisMonth) {
        int firstDay = 1;
        int maxDay = 0;
        boolean mondayIsThisMonth = true;
        // With no leading days the first row starts on day 1 of this month. Otherwise it starts
        // that many days before the end of the previous month: a 30-day previous month and 2
        // leading days give firstDay 29 with maxDay 30. The year used for that month is reduced by
        // the first element of GetExactLastMonth.
        if (mondayIndex == 0) {
            maxDay = CalendarUtil.GetMaxDayForMonth(year, month);
            firstDay = 1;
        } else {
            mondayIsThisMonth = false;
            int[] lastMonth = CalendarUtil.GetExactLastMonth(month);
            int lastMaxDay = CalendarUtil.GetMaxDayForMonth(year - lastMonth[0],
                    lastMonth[1]);
            maxDay = lastMaxDay;
            firstDay = lastMaxDay - mondayIndex + 1;
        }
        // After a leading first row, maxDay switches to this month's length and the next row
        // starts at 7 + 1 - mondayIndex, for example 6 after two leading days; rows starting in
        // this month just add 7.
        for (CalendarWeekView week : weeks) {
            // 第五个参数表示该周是否从上个月的日期开始
            week.setWeekDaysByFristDay(year, month, firstDay, maxDay,
                    !mondayIsThisMonth, isThisMonth);
            if (mondayIsThisMonth) {
                firstDay = firstDay + 7;
            } else {
                maxDay = CalendarUtil.GetMaxDayForMonth(year, month);
                mondayIsThisMonth = true;
                firstDay = 7 + 1 - mondayIndex;
            }
        }
    }

    private int getMonthFirstDayOfWeekIndex() {
        // month is used as is, 1-based. If parsing fails the stack trace is printed and calendar
        // keeps the current time, so today's weekday is returned. DAY_OF_WEEK runs from 1 (Sunday)
        // to 7 (Saturday), so the result is 0 to 6.
        String strDate = year + "-" + month + "-" + 1;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formater.parse(strDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The arguments are the month before the one to show; the no-argument overload then advances
     * by one and refreshes.
     */
    public void updateMonthToNext(int year, int month) {
        this.year = year;
        this.month = month;
        updateMonthToNext();
    }

    public void updateMonthToNext() {
        // The first element of GetExactNextMonth is added to the year and the second becomes the
        // month.
        int[] nextMonth = CalendarUtil.GetExactNextMonth(this.month);
        this.year = this.year + nextMonth[0];
        this.month = nextMonth[1];
        refreshCalendar();
    }

    public void updateMonthToPrevious(int year, int month) {
        this.year = year;
        this.month = month;
        updateMonthToPrevious();
    }

    public void updateMonthToPrevious() {
        // Mirrors updateMonthToNext, except that the first element is subtracted from the year.
        int[] lastMonth = CalendarUtil.GetExactLastMonth(this.month);
        this.year = this.year - lastMonth[0];
        this.month = lastMonth[1];
        refreshCalendar();
    }

    public void refreshCalendar() {
        if (year != -1 && month != -1) {
            // A new SetDateTask is created for each call, since an AsyncTask instance can be
            // executed only once.
            setDateTask = new SetDateTask();
            setDateTask.execute();
        }
    }

    public void refreshCalendar(boolean isSelect) {
        if (year != -1 && month != -1) {
            // The flag is read by SetDateTask.onPostExecute, which stores the default item in the
            // cache and then clears the flag and monthDay.
            this.isSelected = isSelect;
            setDateTask = new SetDateTask();
            setDateTask.execute();
        }
    }

    private static final int INVALID_POINTER = -1;

    private boolean mScrolling;
    private Scroller mScroller;
    private static final int MAX_SETTLE_DURATION = 500;// ms
    /**
     * Ease-out curve (t - 1)^5 + 1: at half the duration it returns 1 - 0.03125 = 0.96875, so most
     * of the distance is covered early.
     */
    private static final Interpolator SCROLLER_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends any drag and leaves the gesture with the children.
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        // Once a move has been refused as a drag, later events of that gesture are not
        // intercepted.
        if (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag) {
            endDrag();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                doMotionEventActionMove(ev);
                // A move is intercepted only when determineDrag recognised a horizontal drag.
                return !mIsUnableToDrag;
            case MotionEvent.ACTION_DOWN:
                doMotionEventActiondown(ev);
                break;
        }
        // Before a drag starts here, events are fed to the velocity tracker from this method;
        // onTouchEvent feeds it as well. Returning true while the Scroller animation runs makes
        // this view take a new touch that lands mid-slide.
        if (!mIsBeingDragged) {
            initializeVelocityTracker(ev);
        }
        return mScrolling || mIsBeingDragged;
    }

    private void doMotionEventActiondown(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        mActivePointerId = MotionEventCompat
                .getPointerId(ev, pointerIndex);
        if (mActivePointerId != INVALID_POINTER) {
            mLastMotionX = MotionEventCompat.getX(ev, pointerIndex);
            mLastMotionY = MotionEventCompat.getY(ev, pointerIndex);
        }
    }

    private void doMotionEventActionMove(MotionEvent ev) {
        determineDrag(ev);
    }

    private final int ITEMNOTFOUND = -1;

    private void determineDrag(MotionEvent ev) {
        // Starts as refused and is cleared only by a horizontal move, so in month mode, after a
        // lost pointer, or on a move under the slop, the gesture stays refused.
        mIsUnableToDrag = true;

        if (displayMode != CalendarDisplayMode.DISPLAY_MONTH) {
            int activePointerId = mActivePointerId;
            int pointerIndex = getPointerIndex(ev, activePointerId);

            // If the tracked pointer was lost, the pointer of the current action is adopted and
            // compared with the last recorded position.
            if (ITEMNOTFOUND == activePointerId) {
                final int index = MotionEventCompat.getActionIndex(ev);
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                activePointerId = mActivePointerId;
                pointerIndex = getPointerIndex(ev, activePointerId);
            }
            if (ITEMNOTFOUND == mActivePointerId) {
                Log.e("monthview_dbg", "CalendarMonthView-----activePointerId = " + activePointerId);
                return;
            }

            final float x = MotionEventCompat.getX(ev, pointerIndex);
            final float xDiff = Math.abs(x - mLastMotionX);
            final float y = MotionEventCompat.getY(ev, pointerIndex);
            final float yDiff = Math.abs(y - mLastMotionY);
            Log.e("monthview_dbg", "CalendarMonthView---- xDiff = " + xDiff
                    + "; yDiff = " + yDiff + "; mTouchSlop = " + mTouchSlop);
            // The move must exceed the slop and be more horizontal than vertical: with a slop of
            // 8, 20 across and 5 down starts a drag, while 5 across and 20 down does not.
            if (xDiff > mTouchSlop && xDiff > yDiff) {
                mIsUnableToDrag = false;
                mIsBeingDragged = true;
                // Resets the reference point, so later drag deltas count from where the drag was
                // recognised.
                mLastMotionX = x;
                mLastMotionY = y;
            } else if (yDiff > mTouchSlop) {
                mIsUnableToDrag = true;
            }
        }
    }

    private int getPointerIndex(MotionEvent ev, final int id) {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(ev,
                id);
        // A pointer id missing from this event invalidates the tracked pointer, which callers
        // check afterwards.
        if (activePointerIndex == -1) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    private void initializeVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    protected VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mActivePointerId;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is added to the velocity tracker; the event is consumed unless the gesture
        // was refused as a drag.
        initializeVelocityTracker(ev);
        int action = ev.getAction();
        Log.e("monthview_dbg", "CalendarMonthView---onTouchEvent---action = " +
                action);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                doTouchEventActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchEventActionMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                doTouchEventActionUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                doTouchEventActionCancel(ev);
                break;
        }
        return !mIsUnableToDrag;
    }

    private void doTouchEventActionDown(MotionEvent ev) {
        // Ends any running slide animation first, so its week switch completes before a new
        // gesture begins.
        completeScroll();
        mLastMotionX = ev.getX();
        mActivePointerId = MotionEventCompat.getPointerId(ev,
                MotionEventCompat.getActionIndex(ev));
    }

    private void doTouchEventActionMove(MotionEvent ev) {
        final int index = getPointerIndex(ev, mActivePointerId);
        if (mActivePointerId == INVALID_POINTER) {
            return;
        }

        final float x = MotionEventCompat.getX(ev, index);
        // deltaX is taken before determineDrag moves mLastMotionX, so when a drag starts here its
        // first step covers all the travel since the down event.
        final float deltaX = x - mLastMotionX;
        if (!mIsBeingDragged) {
            determineDrag(ev);
            if (mIsUnableToDrag) {
                return;
            }
        }
        if (mIsBeingDragged) {
            mLastMotionX = x;
            doDrag(deltaX);
        }
    }

    private void doDrag(float deltaX) {
        // slidingX accumulates all movement; each change re-lays out the selected week and the
        // neighbour it reveals.
        slidingX += deltaX;
        layoutCalendarWeeks(getLeft(), getTop(), getRight(), getBottom());
    }

    private void doTouchEventActionUp(MotionEvent ev) {
        if (mIsBeingDragged) {
            final VelocityTracker velocityTracker = mVelocityTracker;
            // Units of 1000 give pixels per second, capped at the platform's maximum fling
            // velocity.
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(
                    velocityTracker, mActivePointerId);
            flingScrollTo(initialVelocity);
        }
        endDrag();
    }

    private int selectedItemIndex = 0;

    private void flingScrollTo(int velocityX) {
        int targetIndex;
        int finalDistance;
        // The direction comes from where the week has been dragged, not from the fling velocity: a
        // slidingX of 0 or below slides left toward the next week, and above 0 slides right toward
        // the previous one.
        boolean leftdirection = checkFlingDirection();

        int startX;
        if (leftdirection) {
            // finalDistance carries slidingX to a full width in that direction: width 400 and
            // slidingX -100 give -400 + 100 = -300, so the Scroller runs from -100 to -400.
            finalDistance = -getWidth() - (int) slidingX;
            startX = (int) slidingX;
        } else {
            finalDistance = getWidth() - (int) slidingX;
            startX = (int) slidingX;
        }

        int duration;
        int velocity = Math.abs(velocityX);
        if (velocity > 0) {
            // Duration shrinks as speed rises and is capped at 500 ms: 300 px at 4000 px/s gives
            // 300000 / 4000 = 75, times 4 = 300 ms, while 1000 px/s would give 1200 ms and is cut
            // to 500. With zero velocity the cap is used.
            duration = 4 * Math.round(Math.abs(finalDistance * 1000 / velocity));
        } else {
            float pageDelta = (float) Math.abs(finalDistance) / (float) getWidth();
            targetIndex = (int) (100 * (1.0f + pageDelta));
            duration = MAX_SETTLE_DURATION;
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mScrolling = true;
        // Nothing moves yet; computeScroll applies the Scroller's position on each frame.
        mScroller.startScroll(startX, 0, finalDistance, 0, duration);
        invalidate();
    }

    private boolean checkFlingDirection() {
        return slidingX > 0 ? false : true;
    }

    private void doTouchEventActionCancel(MotionEvent ev) {
        if (mIsBeingDragged) {
            endDrag();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves slidingX to the Scroller's current X and asks for another frame; once
        // the animation ends, or when no slide is active, completeScroll runs.
        if (mScrolling && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            doScrollDrag();
            postInvalidate();
        } else {
            completeScroll();
        }
    }

    private void completeScroll() {
        if (mScrolling) {
            // Jumps the Scroller to its end, so the final offset is applied before the week
            // switch.
            mScroller.abortAnimation();
            doScrollDrag();
            // The column is read before the selection moves, then the same column is selected in
            // the new week. A positive slide selects the previous row and a negative one the next,
            // unless no row exists on that side.
            selectedItemIndex = getSelectedWeek().getSelectedItemIndex();
            if (slidingX > 0 && getSelectedWeekIndex() > 0) {
                setSelectedWeek(weeks.get(getSelectedWeekIndex() - 1));
            } else if (slidingX < 0 && getSelectedWeekIndex() < weeks.size() - 1) {
                setSelectedWeek(weeks.get(getSelectedWeekIndex() + 1));
            }
            refreshSelectedItemInWeekView(selectedItemIndex);
            slidingX = 0;
        }
        mScrolling = false;
    }

    private void doScrollDrag() {
        // Passes the gap to doDrag so slidingX lands exactly on the Scroller X: slidingX -100.6
        // and X -150 give a step of -49.4. The check uses the truncated slidingX, so a gap that
        // truncates away, such as -150.4 against -150, is not applied.
        int x = (int) slidingX;
        int newX = mScroller.getCurrX();
        if (x != newX) {
            doDrag(newX - slidingX);
        }
    }

    private void endDrag() {
        // Resets all drag state and returns the tracker to its pool; the next gesture obtains a
        // new one.
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        mActivePointerId = INVALID_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Every week is first parked in the strip ending at the header's bottom edge. Then the
     * selected week is placed under the header, shifted by slidingX. A positive slide brings the
     * previous week in from the left; a negative slide brings the next week in from the right.
     * This requires a selected week; a missing neighbour on the side being revealed is skipped.
     */
    private void layoutCalendarWeeks(int l, int t, int r, int b) {
        for (CalendarWeekView week : weeks) {
            week.layout(l, headerHeight - weekHeight, r - l, headerHeight);
        }
        // With width 400 and slidingX 100 the selected week spans 100..500, and the previous week,
        // moved from -400..0, spans -300..100, so the two stay edge to edge.
        int currWeekLeft = 0 + (int) slidingX;
        int currWeekRight = 0 + getWidth() + (int) slidingX;
        selectedWeek.layout(currWeekLeft, headerHeight,
                currWeekRight, headerHeight + weekHeight);
        int preWeekLeft = -getWidth();
        int preWeekRight = 0;
        int nextWeekLeft = getWidth();
        int nextWeekRight = getWidth() * 2;
        if (slidingX > 0 && getSelectedWeekIndex() > 0) {
            preWeekLeft = preWeekLeft + (int) slidingX;
            preWeekRight = preWeekRight + (int) slidingX;
            weeks.get(getSelectedWeekIndex() - 1).layout(
                    preWeekLeft, headerHeight, preWeekRight,
                    headerHeight + weekHeight);
        } else if (slidingX < 0 && getSelectedWeekIndex() < weeks.size() - 1) {
            nextWeekLeft = nextWeekLeft + (int) slidingX;
            nextWeekRight = nextWeekRight + (int) slidingX;
            weeks.get(getSelectedWeekIndex() + 1).layout(
                    nextWeekLeft, headerHeight, nextWeekRight,
                    headerHeight + weekHeight);
        }

    }

    private CalendarView calendarView;
    private boolean monthViewIsSetted = false;

    private CalendarItemView selectedDefaulted;

    public void setDefaultSelected() {
        // Stores the default item in the shared CalendarItemCache instance.
        CalendarItemCache.getInstance().setSelected(selectedDefaulted);
    }

    public CalendarItemView getSelectedDefaulted() {
        return selectedDefaulted;
    }

    public void setSelectedDefaulted(CalendarItemView selectedDefaulted) {
        this.selectedDefaulted = selectedDefaulted;
    }

    public void setSelectedWeek() {
        // Fires the default item's click listener with its day number, when one is set, so
        // listeners react as if that day had been tapped.
        if (selectedDefaulted.calendarItemClickListener != null) {
            selectedDefaulted.calendarItemClickListener.onCalendarItemClick(
                    selectedDefaulted, selectedDefaulted.getNumber());
        }
    }

    private int getMondayIndex(int firstDay) {
        int day = 0;
        // Values 1, 2 and 7 map to 1, 0 and 2; any other value gives 0.
        if (firstDay == 1)
            day = 1;
        else if (firstDay == 2)
            day = 0;
        else if (firstDay == 7)
            day = 2;
        return day;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void clearItem() {
        // Clears every week and marks the month as not set; selectedWeek is still referenced
        // afterwards, and only its item selection is cleared.
        for (CalendarWeekView calendarWeekView : weeks) {
            calendarWeekView.clearItem();
        }
        monthViewIsSetted = false;
        if (selectedWeek != null) {
            selectedWeek.clearSelectedItem();
        }
    }

    public void setMonthViewSetted(boolean isSetted) {
        monthViewIsSetted = isSetted;
    }

    public boolean getMonthViewSetted() {
        return monthViewIsSetted;
    }

    public boolean selectedWeekIsFirstWeek() {
        return getSelectedWeekIndex() == 0;
    }

    public boolean selectedWeekIsLastWeek() {
        return getSelectedWeekIndex() == weeks.size() - 1;
    }

    public boolean selectedWeekIsLastWeekInThisMonth() {
        // True when the row after the selected one does not start in this month; the last row
        // always gives false.
        if (getSelectedWeekIndex() < weeks.size() - 1) {
            return !weeks.get(getSelectedWeekIndex() + 1)
                    .getFirstDayIsThisMonth();
        } else {
            return false;
        }
    }

    public CalendarWeekView getFirstWeek() {
        return weeks.get(0);
    }

    public CalendarWeekView getEndWeek() {
        return weeks.get(weeks.size() - 1);
    }

    private CalendarWeekView defaultedWeekView;

    public void setDefaultedWeekView(CalendarWeekView defaultedWeekView) {
        this.defaultedWeekView = defaultedWeekView;
    }

    public CalendarWeekView getDefaultedWeekView() {
        return this.defaultedWeekView;
    }

    public void refreshSelectedItemInWeekView(int itemIndex) {
        // Selects the item at that column of the selected week, stores it in the cache, then fires
        // its click listener, in that order.
        CalendarItemView item = getSelectedWeek().getItem(itemIndex);
        setSelectedDefaulted(item);
        setDefaultSelected();
        setSelectedWeek();
    }

    public int getSelectedIndexInWeek() {
        return getSelectedWeek().getSelectedItemIndex();
    }

    public void setSelectedIndexInWeek(int index) {
        // The stored column is used by SetDateTask after a month change flagged through
        // setFromOhterMonth.
        this.selectedItemIndex = index;
    }

    private boolean fromOtherMonth = false;

    public void setFromOhterMonth(boolean fromOhterMonth) {
        this.fromOtherMonth = fromOhterMonth;
    }

    public List<FestivalBean> mFestivalLst = new ArrayList<FestivalBean>();
    IFestivalLogic festivalLogic = FestivalLogicImpl.getInstance(mContext);

    public void searchFestival(int year, int month) {
        try {
            // Results from successive calls build up; once the list holds more than 93 entries it
            // is emptied before the next month is added. A CalendarException only prints its stack
            // trace, and nothing from that call is added.
            if (mFestivalLst.size() > 93) {
                mFestivalLst.clear();
            }

            List<FestivalBean> festivalList = festivalLogic.getSectFestival(
                    year, month);
            mFestivalLst.addAll(festivalList);
        } catch (CalendarException e) {
            e.printStackTrace();

        } finally {
            if (mFestivalLst == null) {
                mFestivalLst = new ArrayList<FestivalBean>();
            }
        }
    }
}
