/*
 * Draws a six-by-seven month grid with a large day number in each cell and, when the default
 * language is Chinese, extra lines under it showing a festival, solar term or lunar day computed
 * by ChineseCalendar. Each onDraw first sizes the cells in drawingCalc, then doDraw walks every
 * cell and drawBox paints it using mCursor, mToday and mFestivalLst. reloadEvents refills
 * mFestivalLst for the shown month on a background thread through searchFestival, then posts
 * INVALIDATE to mHandlerInval so the redraw runs on the handler's thread. A horizontal fling asks
 * the parent activity to go to the next or previous month while keeping the selected day within
 * that month's length.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DayOfMonthCursor;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shown month lives in mViewCalendar and the grid layout in mCursor; setSelectedTime rebuilds both
 * together, so change the month through it rather than editing either alone.
 */
public class ElderMonthView extends View {
    /**
     * Minimum horizontal travel, in pixels, between down and up events for a fling to change
     * month.
     */
    private static int HORIZONTAL_FLING_THRESHOLD = 50;
    private Context mContext;
    private Resources mResources;
    private String mHomeTimezone = null;
    private Rect mRect = new Rect();
    private Drawable mTodayBackground;
    private int mBorder;
    private int mCellWidth;
    private int mCellHeight;
    private int mWeekStarDay;
    private Time mToday;
    /**
     * Julian day of the first day of the shown month, recomputed by init and setSelectedTime from
     * mViewCalendar set to day 1.
     */
    private int mFirstJulianDay;
    private Time mViewCalendar;
    /**
     * Message code handled by mHandlerInval to redraw the view.
     */
    public static final int INVALIDATE = 8;
    private static final int SELECTION_HIDDEN = 0;
    private static final int SELECTION_PRESSED = 1;
    private static final int SELECTION_SELECTED = 2;
    private static final int SELECTION_LONGPRESS = 3;
    private static final int DATE_BASE_TEXT_SIZE = 20;
    private static final int LUANRDATE_BASE_TEXT_SIZE = 9;
    private int mLunarDateTextSize;
    private int mDateTextSize;
    private DayOfMonthCursor mCursor;
    private int mMonthDateColor;
    private int mMonthGridLineColor;
    private int mMonthFestivalColor;
    private int mMonthWeekEndColor;
    private int mOtherMonthWeekEndColor;
    private int mMonthOtherMonthDayNumberColor;
    private int mMonthTodayNumberColor;

    private int mMonthTodayLunarColor;
    private int mMonthSolarTermColor;
    private int lunar_day_offset;
    private int mMonthLunarNumberColor;
    private int day_offset;

    private String mQingMing;
    private String mCalWeekend;
    private String mCalOne;
    private String mCalNum;
    private String mCalDay;
    private String mMonthText;

    private Locale locale;

    private GestureDetector mGestureDetector;
    private ElderMonthActivity mParentActivity;

    private int mSelectionMode = SELECTION_HIDDEN;
    /**
     * Both gaps are used by drawingCalc and drawBox alike, so changing one keeps cell sizing and
     * positioning consistent.
     */
    private int WEEK_GAP = 0;
    private int MONTH_DAY_GAP          = 0;
    private float mScale = 0.0f;
    /**
     * Volatile because reloadEvents' worker thread replaces this reference while drawBox reads it
     * during drawing; the list is swapped whole instead of edited in place.
     */
    private volatile List<FestivalBean> mFestivalLst = new ArrayList<FestivalBean>();
    /**
     * Scratch map that getFestivalOfWeekend clears on every call, so it holds at most one entry.
     */
    private HashMap<String, String> weekendFestvialMap = new HashMap<String, String>();
    private int mOtherSolarTermColor;
    private int mOtherFestivalColor;

    /**
     * Density and resources are resolved before init because init reads mResources for every
     * color, size and string.
     */
    public ElderMonthView(Context context, ElderMonthActivity activity) {
        super(context);
        mContext = context;
        mParentActivity = activity;
        if (mScale == 0) {
            mScale = getContext().getResources().getDisplayMetrics().density;
        }
        if (mResources == null) {
            mResources = context.getResources();
        }
        init();
    }

    /**
     * Cell geometry is recomputed from the current size on every draw, so a resize needs no
     * separate call.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r = getWidth();
        int b = getHeight();
        drawingCalc(r, b);
        doDraw(canvas);
    }

    /**
     * Starts on the first day of the current month in the home time zone; the cursor is built from
     * that day, so day 1 starts as the selected day.
     */
    private void init() {
        mHomeTimezone = Utils.getTimeZone(getContext(), null);
        mViewCalendar = new Time(mHomeTimezone);
        long millis = System.currentTimeMillis();
        mViewCalendar.set(millis);
        mViewCalendar.monthDay = 1;
        millis = mViewCalendar.normalize(true);
        mFirstJulianDay = Time.getJulianDay(millis, mViewCalendar.gmtoff);
        mWeekStarDay = Utils.getFirstDayOfWeek(mContext);
        mToday = new Time(mHomeTimezone);
        mToday.set(System.currentTimeMillis());
        mMonthGridLineColor = mResources.getColor(R.color.month_grid_line);
        mTodayBackground = mResources.getDrawable(R.drawable.month_view_today_background);
        mDateTextSize = (int) mResources.getDimension(R.dimen.elder_month_date_size);
        mLunarDateTextSize = (int) mResources.getDimension(R.dimen.elder_month_luanr_date_size);
        mMonthTodayNumberColor = mResources.getColor(R.color.month_today_number);
        mMonthTodayLunarColor = mResources.getColor(R.color.month_today_lunar);
        mMonthWeekEndColor = mResources.getColor(R.color.month_weekend_color);
        mOtherMonthWeekEndColor = mResources.getColor(R.color.month_nocurrent_weekend_color);
        mMonthOtherMonthDayNumberColor = mResources.getColor(R.color.month_other_month_day_number);
        mMonthDateColor = mResources.getColor(R.color.month_date);
        day_offset = (int) mResources.getDimension(R.dimen.elder_month_view_day_offset);

        mQingMing = mResources.getString(R.string.cal_qing_ming_text);
        mMonthText = mResources.getString(R.string.cal_month);
        mCalDay  = mResources.getString(R.string.cal_btn_day);
        mCalNum  = mResources.getString(R.string.cal_num);
        mCalOne  = mResources.getString(R.string.cal_one);
        mCalWeekend  = mResources.getString(R.string.cal_weekend);

        lunar_day_offset = (int)mResources.getDimension(R.dimen.month_view_Lunar_day_offset);
        mMonthFestivalColor = mResources.getColor(R.color.cal_month_festival_color);
        mOtherFestivalColor = mResources.getColor(R.color.other_month_festival_color);
        mMonthSolarTermColor = mResources.getColor(R.color.month_solarterm_color);
        mOtherSolarTermColor = mResources.getColor(R.color.other_month_solarterm_color);
        mMonthLunarNumberColor = mResources.getColor(R.color.cal_lunar_num);
        mCursor = new DayOfMonthCursor(mViewCalendar.year, mViewCalendar.month, mViewCalendar.monthDay, mWeekStarDay);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d("CP_Calendar", "onFling");

                boolean ret = false;
                // Absolute pixel distances between the gesture's down and up events.
                int deltaX = Math.abs((int)e2.getX() - (int)e1.getX());
                int deltaY = Math.abs((int)e2.getY() - (int)e1.getY());
                // Example: deltaX 40 is rejected; deltaX 120 with deltaY 80 is accepted; deltaX
                // 120 with deltaY 200 leaves ret false, so mostly vertical swipes are ignored.
                if (deltaX < HORIZONTAL_FLING_THRESHOLD) {
                    ret = false;
                } else if (deltaX >= deltaY) {
                    ret = true;
                }
                if (ret) {
                    Time time = new Time();
                    time.set(mViewCalendar);
                    // A finger moving left (start x greater than end x) goes to the next month,
                    // moving right to the previous one.
                    if (e1.getX() - (int) e2.getX() > 0) {
                        time.month++;
                    } else if (e2.getX() - (int) e1.getX() > 0){
                        time.month--;
                    }
                    // Keeps the selected day inside the target month: with selected day 31 and a
                    // returned count of 30, monthDay becomes 30 before normalizing; otherwise
                    // normalize first, which rolls a month of -1 or 12 into the adjacent year,
                    // then restore the selected day.
                    int day = mParentActivity.getMonthDay(
                            time.year, time.month);
                    if (day < mCursor.getSelectedDayOfMonth()) {
                        time.monthDay = day;
                        time.normalize(true);
                    } else {
                        time.normalize(true);
                        time.monthDay = mCursor.getSelectedDayOfMonth();
                    }
                    // If normalizing still left the month more than one step away within the same
                    // year, monthDay 0 normalizes back to the last day of the month before it.
                    if (time.year == mViewCalendar.year) {
                        if (time.month - mViewCalendar.month > 1
                                || (mViewCalendar.month - time.month) > 1) {
                            time.monthDay = 0;
                            time.normalize(true);
                        }
                    }
                    // The activity navigates first, then updates its today button from the same
                    // target time.
                    mParentActivity.goTo(time, true);
                    mParentActivity.setTodayBtnVisable(time);
                }
                return ret;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d("CP_Calendar", "onSingleTapConfirmed");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("CP_Calendar", "onSingleTapUp");
                return super.onSingleTapUp(e);
            }

            // Returning true for the down event keeps the detector receiving the rest of the
            // gesture, which onFling needs.
            @Override
            public boolean onDown(MotionEvent e) {
                Log.d("CP_Calendar", "onDown");
                return true;
            }

            // Scrolls are consumed without moving the grid; only flings change month.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY) {
                Log.d("CP_Calendar", "onScroll");
                return true;
            }

        });
        locale = Locale.getDefault();
    }

    private void doDraw(Canvas canvas) {
        // One Paint is reused for all 42 cells; drawBox resets its color, size and alignment for
        // each cell.
        Paint p = new Paint();
        Rect r = mRect;
        int row;
        int column;
        // Subtracting the column of day 1 gives the Julian day of the top-left cell, which may
        // belong to the previous month.
        int columnDay1 = mCursor.getColumnOf(1);
        int day = mFirstJulianDay - columnDay1;
        if (mFirstJulianDay < 2440588) {
            day = (mFirstJulianDay - columnDay1) + 1;
        }
        int weekNum = 0;
        // Six rows of seven columns hold any month's layout; leading and trailing cells show days
        // of neighbouring months.
        for (row = 0; row < 6; row ++) {
            for (column = 0; column < 7; column ++) {
                drawBox(day, weekNum, row, column, canvas, p, r);
                day ++;
            }
        }
    }

    /**
     * Paints one cell: top and right grid lines, the today background, the centered day number,
     * then the Chinese-locale lines below it.
     */
    private void drawBox(int day, int weekNum, int row,int column,
            Canvas canvas, Paint p,Rect r) {
        if (mSelectionMode != SELECTION_HIDDEN) {
            mCursor.isSelected(row, column);
        }
        boolean isWithinCurrentMonth = mCursor.isWithinCurrentMonth(row, column);
        boolean isToday = false;
        int dayOfBox = mCursor.getDayAt(row, column);
        // Today requires the cell to be in the current month and the cursor's year and month to
        // match mToday, so a spill-over cell with the same number is not highlighted.
        if (((dayOfBox == mToday.monthDay) && isWithinCurrentMonth)
                && ((mCursor.getYear() == mToday.year)
                        && (mCursor.getMonth() == mToday.month))) {
            isToday = true;
        }

        int y = WEEK_GAP  + ((mCellHeight + WEEK_GAP) * row);
        int x = mBorder + ((mCellWidth + MONTH_DAY_GAP)* column);

        r.left = x - 1;
        r.top = y;
        r.right = x + mCellWidth;
        r.bottom = y + mCellHeight;
        // Each cell draws only its top and right edges, so neighbouring cells share lines instead
        // of doubling them.
        p.setColor(mMonthGridLineColor);
        drawGrid(r, canvas, p);
        if (isWithinCurrentMonth && isToday) {
            Drawable selectDrawable = mTodayBackground;
            selectDrawable.setBounds(r);
            selectDrawable.draw(canvas);
        }

        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setTextSize(mDateTextSize);
        int aDay = mCursor.getDayAt(row, column);
        if (isToday) {
            p.setColor(mMonthTodayNumberColor);
        } else {
            // Weekend columns are those where (mWeekStarDay + column) % 7 is 0 or 1: with
            // mWeekStarDay 0 that is columns 0 and 1; with 6 it is columns 1 and 2.
            final boolean isWeekEnd = (((mWeekStarDay + column) % 7) <= 1);
            if (isWeekEnd) {
                if (isWithinCurrentMonth) {
                    p.setColor(mMonthWeekEndColor);
                } else {
                    p.setColor(mOtherMonthWeekEndColor);
                }
            } else if (isWithinCurrentMonth) {
                p.setColor(mMonthDateColor);
            } else {
                p.setColor(mMonthOtherMonthDayNumberColor);
            }
        }
        p.setTextAlign(Paint.Align.LEFT);
        p.setTypeface(Typeface.DEFAULT);
        String dayValue = String.valueOf(aDay);
        int valueWidth = (int) p.measureText(dayValue);
        // Centers the number: left edge plus half the cell width minus half the text width.
        int textX = r.left + (((r.right - r.left) / 2) - (valueWidth / 2));
        // Baseline sits one text size below the cell top, pushed down by day_offset.
        int textY = (int) ((r.top + p.getTextSize()) + day_offset);
        canvas.drawText(dayValue, textX, textY, p);

        int aYear = mCursor.getYear();
        int aMonth = mCursor.getMonth()+1;
        // 非本月的日期，则在转换农历时，需要修改月份，否则转换出来的农历不对
        if (!isWithinCurrentMonth) {
            if (aDay > 15) {
                if (aMonth == 1) {
                    aYear--;
                    aMonth = 12;
                } else {
                    aMonth--;
                }
            } else if (aDay < 15) {
                if (aMonth == 12) {
                    aYear++;
                    aMonth = 1;
                } else {
                    aMonth++;
                }
            } else {
                aMonth++;
            }
        }
        // Conversion fills Lunardatet's text fields, which decide what the lower lines of the cell
        // show.
        ChineseCalendar.Date_T datet = new ChineseCalendar.Date_T();
        ChineseCalendar.Lunar_Date_T Lunardatet = new ChineseCalendar.Lunar_Date_T();
        datet.wYear = aYear;
        datet.byMonth = aMonth;
        datet.byDay = aDay;
        ChineseCalendar.Lunar_GetLunarDate(datet, Lunardatet);
        // The default locale is read at every draw, while reloadEvents tests the locale captured
        // in init.
        if (Locale.CHINESE.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())) { // 中文阳历
            Time time = new Time(mHomeTimezone);
            // Time.set takes a zero-based month, hence aMonth - 1 from the one-based value.
            time.set(aDay, aMonth - 1, aYear);
            // A festival found in mFestivalLst takes priority over all lunar texts for the first
            // lower line.
            String festivalKey = isExistFestival(time);
            p.setTextSize(mLunarDateTextSize);
            textX = r.left + ((r.right - r.left) / 2);
            // The lower line's baseline is one lunar text size plus lunar_day_offset below the day
            // number.
            textY = (int) (textY + (p.getTextSize() + lunar_day_offset));
            if (null == festivalKey) {
                if (!TextUtils.isEmpty(Lunardatet.szJieRi)) { // 节日
                    if (isWithinCurrentMonth) {
                        if (isToday) {
                            p.setColor(mMonthTodayLunarColor);
                        } else {
                            p.setColor(mMonthFestivalColor);
                        }
                    } else {
                        p.setColor(mOtherFestivalColor);
                    }
                    // 绘制内容过长时，调整字体大小
                    if (Lunardatet.szJieRi.length() >= 4) {
                        // The shrink scales with density: at density 2 the text is 4 pixels
                        // smaller.
                        p.setTextSize(mLunarDateTextSize - (2 * mScale));
                    }
                    valueWidth = (int) p.measureText(Lunardatet.szJieRi);
                    canvas.drawText(Lunardatet.szJieRi, textX - (valueWidth / 2), textY, p);

                    // When both texts exist, szJieQiText goes on a further line at normal size,
                    // keeping the festival color.
                    if (!TextUtils.isEmpty(Lunardatet.szJieQiText)) {
                        p.setTextSize(mLunarDateTextSize);
                        valueWidth = (int) p.measureText(Lunardatet.szJieQiText);
                        canvas.drawText(Lunardatet.szJieQiText, textX - (valueWidth / 2),
                                textY + (p.getTextSize() + lunar_day_offset), p);
                    }
                } else if (!TextUtils.isEmpty(Lunardatet.szJieQiText)) {// 节气
                    if (isWithinCurrentMonth) {
                        if (isToday) {
                            p.setColor(mMonthTodayLunarColor);
                        } else {
                            p.setColor(mMonthSolarTermColor);
                        }
                    } else {
                        p.setColor(mOtherSolarTermColor);
                    }
                    valueWidth = (int) p.measureText(Lunardatet.szJieQiText);
                    canvas.drawText(Lunardatet.szJieQiText, textX - (valueWidth / 2), textY, p);
                } else if (!TextUtils.isEmpty(Lunardatet.szRiText)) {// 农历日期
                    if (isToday) {
                        p.setColor(mMonthTodayLunarColor);
                    } else {
                        p.setColor(mMonthLunarNumberColor);
                    }
                    String value;
                    // On lunar day 1 the month text plus the Yue string replaces the day text.
                    if (1 == Lunardatet.wRi && !TextUtils.isEmpty(Lunardatet.szYueText)) {
                        value = Lunardatet.szYueText + getResources().getString(R.string.Yue);
                    } else {
                        value = Lunardatet.szRiText;
                    }
                    valueWidth = (int) p.measureText(value);
                    canvas.drawText(value,
                            textX - (valueWidth / 2), textY,
                            p);
                }
            } else { // 显示传统节日
                if (isWithinCurrentMonth) {
                    if (isToday) {
                        p.setColor(mMonthTodayLunarColor);
                    } else {
                        p.setColor(mMonthFestivalColor);
                    }
                } else {
                    p.setColor(mOtherFestivalColor);
                }
                // Titles of four or more characters are cut to four and drawn smaller so they fit
                // the cell width.
                if (festivalKey.length() >= 4) {
                    festivalKey = festivalKey.substring(0, 4);
                    p.setTextSize(mLunarDateTextSize - (2 * mScale));
                }
                valueWidth = (int) p.measureText(festivalKey);
                if (festivalKey.length() > 4) {
                    canvas.drawText(festivalKey,
                            textX - (2 * mScale) - (valueWidth / 2), textY, p);
                } else {
                    canvas.drawText(festivalKey, textX - (valueWidth / 2),
                            textY, p);
                }

                // Size is reset so the stacked lines below keep the normal lunar size.
                p.setTextSize(mLunarDateTextSize);
                // textY is advanced here, so a following solar term stacks below this line instead
                // of overlapping it.
                if (!TextUtils.isEmpty(Lunardatet.szJieRi)) {
                    textY  = (int)(textY + (p.getTextSize() + lunar_day_offset));
                    valueWidth = (int) p.measureText(Lunardatet.szJieRi);
                    canvas.drawText(Lunardatet.szJieRi, textX - (valueWidth / 2), textY, p);
                }

                // A solar term equal to mQingMing is skipped because searchFestival has already
                // added a festival with that same title.
                if (!TextUtils.isEmpty(Lunardatet.szJieQiText)
                        && !mQingMing.equals(Lunardatet.szJieQiText)) {
                    if (isWithinCurrentMonth) {
                        if (isToday) {
                            p.setColor(mMonthTodayLunarColor);
                        } else {
                            p.setColor(mMonthSolarTermColor);
                        }
                    } else {
                        p.setColor(mOtherSolarTermColor);
                    }
                    p.setTextSize(mLunarDateTextSize);
                    //日期显示为节气
                    valueWidth = (int) p.measureText(Lunardatet.szJieQiText);
                    canvas.drawText(Lunardatet.szJieQiText, textX - (valueWidth / 2),
                            textY + (p.getTextSize() + lunar_day_offset), p);
                }
            }
        }
    }

    private void drawingCalc(int width, int height) {
        // Example with zero gaps, width 700 and height 600: cells are 100 high and 700/7 + 1 = 101
        // wide, and mBorder is (700 - 707) / 2 = -3, centering the slightly wider grid.
        mCellHeight = (height - (WEEK_GAP  * 6)) / 6;
        mCellWidth = ((width - (6 * MONTH_DAY_GAP)) / 7) + 1;
        mBorder = (width - (((mCellWidth + MONTH_DAY_GAP) * 6) + mCellWidth)) / 2;
    }

    private void drawGrid(Rect r,Canvas canvas,Paint p) {
        canvas.drawLine(r.left, r.top, r.right, r.top, p);
        canvas.drawLine(r.right, r.top, r.right, r.bottom, p);
    }

    /**
     * Returns the live mViewCalendar object, so a caller that edits it changes what the view
     * holds.
     */
    public Time getSelectedTime() {
        return mViewCalendar;
    }

    /**
     * mFirstJulianDay is computed with day 1, then the full time is restored so mViewCalendar
     * keeps the selected day; the cursor is rebuilt keeping its week start, and the view is
     * invalidated.
     */
    void setSelectedTime(Time time) {
        if (mViewCalendar != null) {
            mViewCalendar.set(time);
            mViewCalendar.monthDay = 1;
        }
        long millis = mViewCalendar.normalize(true);
        mFirstJulianDay = Time.getJulianDay(millis, mViewCalendar.gmtoff);
        if (null != mViewCalendar) {
            mViewCalendar.set(time);
        }
        mCursor = new DayOfMonthCursor(time.year, time.month,
                time.monthDay, mCursor.getWeekStartDay());
        invalidate();
    }

    // 搜索传统节日
    private void searchFestival(int year, int month) {
        // Loads festivals for a one-based month; in April it also probes April 4 to 6 and adds at
        // most one entry whose title equals mQingMing.
        IFestivalLogic festivalLogic = FestivalLogicImpl.getInstance(mContext);
        List<FestivalBean> festivals = null;
        try {
            festivals = festivalLogic.getSectFestival(year, month);
            if (festivals == null) {
                festivals = new ArrayList<FestivalBean>();
            }

            if (4 == month) { // 清明节
                for (int i = 0; i < 3; i++) {
                    ChineseCalendar.Date_T datet = new ChineseCalendar.Date_T();
                    ChineseCalendar.Lunar_Date_T Lunardatet = new ChineseCalendar.Lunar_Date_T();
                    // The probe year comes from mViewCalendar, not from the year parameter.
                    datet.wYear = mViewCalendar.year;
                    datet.byMonth = 4;
                    datet.byDay = i + 4;
                    ChineseCalendar.Lunar_GetLunarDate(datet, Lunardatet);

                    if (Lunardatet.szJieQiText.equals(mQingMing)) {
                        String strNian = getResources().getString(R.string.lunar_day_nian);
                        String strErShui = getResources().getString(R.string.lunar_day_ershi);
                        String strDay = null;
                        // When the lunar day text starts with the lunar_day_nian character, it is
                        // rebuilt from lunar_day_ershi plus the text's second character.
                        if (Lunardatet.szRiText.charAt(0) == strNian.charAt(0)) {
                            strDay = strErShui + Lunardatet.szRiText.charAt(1);
                        } else {
                            strDay = Lunardatet.szRiText;
                        }
                        FestivalBean fb = new FestivalBean();
                        // The entry's key is built from lunar month text, mMonthText and the day
                        // string.
                        String time = Lunardatet.szYueText + mMonthText + strDay;
                        fb.setFestivalCreatedTime(time);
                        fb.setFestivalTitle(Lunardatet.szJieQiText);
                        festivals.add(fb);
                        break;
                    }
                }
            }
        } catch (CalendarException e) {
            e.printStackTrace();
        } finally {
            // Guarantees mFestivalLst is non-null after every call, replaced in a single
            // assignment.
            if (festivals == null) {
                festivals = new ArrayList<FestivalBean>();
            }
            mFestivalLst = festivals;
        }
    }

    // 判断是否存在节日，包括清明节，周末例休
    private String isExistFestival(Time time) {
        // Keys match the format month + mMonthText + day + mCalDay, e.g. May 10 gives "5",
        // mMonthText, "10", mCalDay; the first matching entry in list order wins, and null means
        // none.
        String weekKey = time.month + 1 + mMonthText + time.monthDay + mCalDay;
        String weekendfestivalkey = getFestivalOfWeekend(time);
        for (FestivalBean festivalBean : mFestivalLst) {
            String date = festivalBean.getFestivalCreatedTime();
            if (date.equals(weekKey)) {
                return festivalBean.getFestivalTitle(); // 只显示第一个节日
            } else if (date.equals(weekendfestivalkey)) {
                return festivalBean.getFestivalTitle(); // 只显示第一个节日
            }
        }
        return null;
    }

    // 获取指定日期所在周的周末例休
    private String getFestivalOfWeekend(Time time) {
        // Normalizing mutates the passed Time to fill in weekDay; drawBox passes its own fresh
        // instance.
        weekendFestvialMap.clear();
        StringBuilder stringBuilder = new StringBuilder();
        // 周末例休的key值
        time.normalize(true);
        String key = "" + time.year + (time.month + 1) + time.monthDay;
        // 所在月的星期几
        int weekDay = time.weekDay;
        // Week of month from the day number: days 1 to 7 give 1 and days 8 to 14 give 2, so May 14
        // on a Sunday counts as the second Sunday.
        int monthWeek = (time.monthDay - 1) / 7 + 1;
        // 周日并且是第二个周日
        if (5 == time.month + 1 && 0 == weekDay && 2 == monthWeek) {
            stringBuilder.append((time.month + 1)).append(mMonthText).append(mCalNum)
                    .append(monthWeek).append(mCalOne).append(mCalWeekend);
            weekendFestvialMap.put(key, stringBuilder.toString());
        } else if (6 == time.month + 1 && 0 == weekDay && 3 == monthWeek) {
            stringBuilder.append((time.month + 1)).append(mMonthText).append(mCalNum)
                    .append(monthWeek).append(mCalOne).append(mCalWeekend);
            weekendFestvialMap.put(key, stringBuilder.toString());
        }
        return weekendFestvialMap.get(key);
    }

    public Time getTime() {
        return mViewCalendar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume go to the default View handling.
        return mGestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
    }

    void reloadEvents() {
        // The month start is copied before the thread starts, so the worker searches a fixed month
        // even if mViewCalendar changes meanwhile.
        final Time monthStart = new Time();
        monthStart.set(mViewCalendar);
        monthStart.monthDay = 1;
        monthStart.hour = 0;
        monthStart.minute = 0;
        monthStart.second = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is emptied before the search, so a draw during loading shows no
                // festivals rather than the previous month's.
                clearFestival();
                if (monthStart != null) {
                    // 中国特色，搜索传统节日
                    if (locale != null && Locale.CHINESE != null
                            && Locale.CHINESE.getLanguage() != null) {// 本地支持中文
                        if (Locale.CHINESE.getLanguage()
                                .equalsIgnoreCase(locale.getLanguage())) {
                            searchFestival(monthStart.year, monthStart.month + 1);
                        }
                    }
                    if (null != mHandlerInval) {
                        // Invalidation goes through the handler because the worker thread may not
                        // touch the view directly.
                        mHandlerInval.sendMessage(mHandlerInval.obtainMessage(INVALIDATE));
                    }
                }
            }
        }).start();
    }

    /**
     * A new list replaces the old one instead of clearing it in place, so a draw still iterating
     * the old list is not disturbed.
     */
    private void clearFestival() {
        if (mFestivalLst != null) {
            mFestivalLst = new ArrayList<FestivalBean>();
        }
    }

    /**
     * Refreshes the home time zone and today's date only; mViewCalendar is untouched and no redraw
     * is requested here.
     */
    public void updateHomeTimeZone() {
        mHomeTimezone = Utils.getTimeZone(getContext(), null);
        mToday = new Time(mHomeTimezone);
        mToday.set(System.currentTimeMillis());
        mToday.normalize(true);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so
     * INVALIDATE messages run there.
     */
    private Handler mHandlerInval = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case INVALIDATE:
                ElderMonthView.this.invalidate();
                break;
            default:
                break;
            }
        }
    };
}
