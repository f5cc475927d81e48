/*
 * Draws a six-week month calendar for today onto a fixed-size background image: a title formatted
 * from a date pattern resource, then a 6x7 grid of day numbers starting on the Sunday on or before
 * the 1st. onDraw first loads the current month's festival keys through searchFestival. It then
 * walks one Time object day by day across the 42 cells. For each cell it highlights today, marks
 * festivals by matching built strings against those keys, and, in Chinese locales, adds a lunar
 * line from ChineseCalendar.
 */
package com.zenlalio.android.calendar.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LauncherView extends View {
    private Context mContext = null;
    private Paint mPaint = null;
    /**
     * Rebuilt on each onDraw, rewound to the grid's first cell, then advanced one day per cell, so
     * after the loop it no longer holds today.
     */
    private Time mTime = null;
    private ChineseCalendar.Date_T mDate = null;
    /**
     * 1-based month (January = 1) of the current date; cells compare mTime.month + 1 against it to
     * tell in-month days from spill-over days.
     */
    private int mCurrentMonth = 0;
    private static final int BUSY_BITS_MARGIN = 4;
    private static final int BUSY_BITS_WIDTH = 6;
    private static final int NUM_39 = 39;
    private static final int MONTH_DAY_TEXT_SIZE = 33;
    private static final int MONTH_DAY_LUNAR_TEXT_SIZE = 18;
    private static final int MONTH_DAY_GAP = 1;
    private static final int TEXT_TOP_MARGIN = 4;
    private static final int CELL_WIDTH = 68;
    private static final int CELL_HEIGHT = 66;
    private static final int WEEK_GAP = 0;
    /**
     * Vertical offset in pixels from the view's top to the first grid row; each cell top is row *
     * CELL_HEIGHT + 171.
     */
    private static final int CONST_171 = 171;
    private static final int CONST_36 = 36;
    private static final int CONST_170 = 170;
    private static final int CONST_127 = 127;
    private static final int CONST_5 = 5;
    private static final int CONST_6 = 6;
    private static final int CONST_7 = 7;
    private static final int NUM_50 = 50;
    private static final String RES_TITLE_DATE = "R.string.titledateformat";
    private static final String RES_COLOR_NOT_CURRENT = "R.color.month_other_month_day_number";
    private static final String RES_COLOR_CURRENT = "R.color.month_day_number";
    private static final String RES_COLOR_LUNAR = "R.color.cal_lunar_num";
    private static final String RES_BACKGRD = "R.drawable.backgrd2";
    private static final String RES_BACKGRD_EN = "R.drawable.backgrd2_en";
    private static final int CONST_NEGATIVE_1 = -1;
    private Drawable mBoxSelected = null;
    /**
     * Festival keys for the current month, filled by searchFestival; cells build strings of the
     * same shape and test them with contains, a linear scan.
     */
    private Vector<String> mFestivalVector = new Vector<String>();
    private Drawable mCalendarFestival = null;

    public LauncherView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Resource IDs are resolved from full "R.type.name" strings through ResUtil; the
        // selected-day frame and the festival badge are loaded once here and only have their
        // bounds reset per cell.
        this.mBoxSelected = getResources().getDrawable(ResUtil.getResIdByFullName("R.drawable.month_view_selected"));
        mCalendarFestival = getResources().getDrawable(ResUtil.getResIdByFullName("R.drawable.cal_dna_festival"));
        mDate = new ChineseCalendar.Date_T();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mTime = new Time();
        Time mTempTime = new Time();
        mTime.set(System.currentTimeMillis());
        mCurrentMonth = mTime.month + 1;
        int tempMonthDay = mTime.monthDay;
        // Called before mTime is rewound, so the keys are for today's year and month even though
        // the first cells may fall in the previous month.
        searchFestival(mTime.year, mCurrentMonth);
        // Time.set(monthDay, month, year) gives the 1st of the current month; normalize fills in
        // its weekDay (0 = Sunday).
        mTempTime.set(1, mTime.month, mTime.year);
        mTempTime.normalize(false);
        int firstDayWeekDay = mTempTime.weekDay;
        // 回退到本月第一周的第一天
        int offset = mTime.monthDay + firstDayWeekDay - 1;
        // monthDay - offset always equals 1 - firstDayWeekDay; e.g. if the 1st is a Wednesday (3)
        // and today is the 15th, offset = 17 and monthDay becomes -2, which normalize turns into
        // the date three days before the 1st.
        mTime.monthDay = mTime.monthDay - offset;
        mTime.normalize(false);

        Locale locale = Locale.getDefault();
        boolean bChinese = false;
        // Chinese locales pick the Chinese background and add the lunar line to every cell; other
        // locales draw only Gregorian day numbers.
        bChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage())
                | Locale.TAIWAN.getLanguage().equalsIgnoreCase(locale.getLanguage());
        InputStream is = null;
        if (bChinese) {
            is = getResources().openRawResource(ResUtil.getResIdByFullName(RES_BACKGRD));
        } else {
            is = getResources().openRawResource(ResUtil.getResIdByFullName(RES_BACKGRD_EN));
        }
        Bitmap image;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Decoded at full size (inSampleSize 1) on every draw and painted at the origin, so the
        // title and grid coordinates below are positions on this image.
        image = BitmapFactory.decodeStream(is, null, opts);
        canvas.drawBitmap(image, 0, 0, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(CONST_36);
        mPaint.setColor(getResources().getColor(ResUtil.getResIdByFullName(RES_COLOR_CURRENT)));
        SimpleDateFormat mDateF;
        String str = getResources().getString(ResUtil.getResIdByFullName(RES_TITLE_DATE));
        // The title pattern comes from a string resource and is formatted with the default locale;
        // it is drawn at the fixed point (174, 129) in 36-pixel text.
        mDateF = new SimpleDateFormat(str);
        String strTitle = mDateF.format(new Date(System.currentTimeMillis()));
        canvas.drawText(strTitle, 174, 129, mPaint);

        Rect r = new Rect();
        ChineseCalendar.Lunar_Date_T lunardate = new ChineseCalendar.Lunar_Date_T();
        String calBtnMonthStr = getResources().getString(ResUtil.getResIdByFullName("R.string.cal_btn_month"));
        String calBtnDayStr = getResources().getString(ResUtil.getResIdByFullName("R.string.cal_btn_day"));
        String calNumStr = getResources().getString(ResUtil.getResIdByFullName("R.string.cal_num"));
        String calOneStr = getResources().getString(ResUtil.getResIdByFullName("R.string.cal_one"));
        String calWeekendStr = getResources().getString(ResUtil.getResIdByFullName("R.string.cal_weekend"));
        String strNian = getResources().getString (ResUtil.getResIdByFullName("R.string.lunar_day_nian"));
        String strErShi = getResources().getString (ResUtil.getResIdByFullName("R.string.lunar_day_ershi"));
        String strChuXi = getResources().getString (ResUtil.getResIdByFullName("R.string.Eve")); //Eve, 除夕
        String strSanShi = getResources().getString (ResUtil.getResIdByFullName("R.string.lunar_day_sanshi"));
        // 逐格绘制月历日期
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // Columns are CELL_WIDTH + MONTH_DAY_GAP = 69 pixels apart and rows 66 pixels
                // apart starting at y = 171; e.g. row 1, col 2 gives left 136, right 205, top 237,
                // bottom 303.
                int linex0 = row * CELL_HEIGHT + WEEK_GAP;
                int liney0 = col * (CELL_WIDTH + MONTH_DAY_GAP) - 1;
                r.left = liney0 - 1;
                r.top = linex0 + CONST_171;
                r.right = liney0 + CELL_WIDTH;
                r.bottom = linex0 + CELL_HEIGHT + CONST_171;
                // Only the cell whose day and month match today gets the selected frame, drawn one
                // pixel higher than the cell.
                if (mTime.monthDay == tempMonthDay && mTime.month + 1 == mCurrentMonth) {
                    mBoxSelected.setBounds(r.left, r.top - 1, r.right, r.bottom - 1);
                    mBoxSelected.draw(canvas);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(MONTH_DAY_TEXT_SIZE);
                // Spill-over days get the other-month color, and that color stays on the paint for
                // their lunar text, because the lunar color is only set for in-month cells.
                if (mTime.month + 1 == mCurrentMonth) {
                    mPaint.setColor(getResources().getColor(ResUtil.getResIdByFullName(RES_COLOR_CURRENT)));
                } else {
                    mPaint.setColor(getResources().getColor(ResUtil.getResIdByFullName(RES_COLOR_NOT_CURRENT)));
                }
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setFakeBoldText(true);

                int mMonthNumX = r.right - BUSY_BITS_WIDTH + MONTH_DAY_GAP;
                // For a 69-pixel-wide cell, (69 - 4 - 6) / 2 - 2 = 27, so the number is centered
                // at left + 27 + 5 = left + 32, with its baseline 32 pixels below the cell top.
                int mDayTextX = r.left + (r.right - TEXT_TOP_MARGIN - BUSY_BITS_WIDTH - r.left) / 2 - 2;
                int mDayTextY = (int) (r.top + mPaint.getTextSize() + TEXT_TOP_MARGIN) - TEXT_TOP_MARGIN - MONTH_DAY_GAP;
                canvas.drawText(Integer.toString(mTime.monthDay), mDayTextX + 4 + MONTH_DAY_GAP, mDayTextY, mPaint);

                String key = null;
                if (mTime.month + 1 == mCurrentMonth) {
                    // Date festivals are keyed as month, month word, day and day word
                    // concatenated; the key must equal a created-time string loaded by
                    // searchFestival exactly.
                    key = mCurrentMonth + calBtnMonthStr + mTime.monthDay + calBtnDayStr;
                    if (isExistFestival(key)) {
                        drawFestival(r);
                        mCalendarFestival.draw(canvas);
                    }
                    // (monthDay - 1) / 7 + 1 is the week ordinal within the month, e.g. day 15
                    // gives 14 / 7 + 1 = 3; the check runs only in column 0, which always holds
                    // Sundays, so these keys mark the nth Sunday.
                    key = mCurrentMonth + calBtnMonthStr + calNumStr + ((mTime.monthDay - 1) / 7 + 1) + calOneStr + calWeekendStr;
                    if (col == 0 && isExistFestival(key)) {
                        drawFestival(r);
                        mCalendarFestival.draw(canvas);
                    }
                }

                if (bChinese) {
                    mDate.wYear = mTime.year;
                    mDate.byMonth = mTime.month + 1;
                    mDate.byDay = mTime.monthDay;

                    lunardate.szJieRi = "";
                    lunardate.szJieQiText = "";
                    lunardate.szRiText = "";
                    lunardate.szYueText = "";
                    // The text fields are reset first so a festival or term name from the previous
                    // cell cannot carry over if Lunar_GetLunarDate leaves a field unset.
                    ChineseCalendar.Lunar_GetLunarDate(mDate, lunardate);

                    // With mMonthNumX = right - 5, the lunar text is centered at left + 30 + 5 =
                    // left + 35, with its baseline 8 pixels above the cell bottom.
                    int mInfoTextX = r.left + (mMonthNumX - r.left) / 2 - 2;
                    // 将农历信息文本放在所在格子的底部
                    int mInfoTextY = r.bottom - CONST_7 - 1;

                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setAntiAlias(true);
                    mPaint.setTextSize(MONTH_DAY_LUNAR_TEXT_SIZE);
                    if (mTime.month + 1 == mCurrentMonth) {
                        mPaint.setColor(getResources().getColor(ResUtil.getResIdByFullName(RES_COLOR_LUNAR)));
                    }

                    String strText = "";
                    // Only one line fits: a festival name wins over a solar term, which wins over
                    // the lunar day text; if all are empty, an empty string is drawn.
                    if (!TextUtils.isEmpty(lunardate.szJieRi)) {
                        strText = lunardate.szJieRi;
                    } else if (!TextUtils.isEmpty(lunardate.szJieQiText)) {
                        strText = lunardate.szJieQiText;
                    } else if (!TextUtils.isEmpty(lunardate.szRiText)) {
                        strText = lunardate.szRiText;
                    }
                    canvas.drawText(strText, (float) mInfoTextX + 4 + MONTH_DAY_GAP, (float) mInfoTextY, mPaint);

                    if (mTime.month + 1 == mCurrentMonth) {
                        // Lunar festivals are keyed by lunar month text, month word and a day
                        // string. A day text starting with the same character as the
                        // lunar_day_nian resource is rewritten as lunar_day_ershi plus its second
                        // character, or as lunar_day_sanshi when the festival name equals the Eve
                        // resource. charAt(0) requires szRiText to be non-empty.
                        if (lunardate.szRiText.charAt(0) == strNian.charAt(0)) {
                            if (strChuXi.equals(lunardate.szJieRi)) {
                                key = lunardate.szYueText + calBtnMonthStr + strSanShi;
                            } else {
                                key = lunardate.szYueText + calBtnMonthStr + strErShi +
                                        lunardate.szRiText.charAt(1);
                            }
                        } else {
                            key = lunardate.szYueText + calBtnMonthStr + lunardate.szRiText;
                        }
                        if (isExistFestival(key)) {
                            drawFestival(r);
                            mCalendarFestival.draw(canvas);
                        }
                    }
                }
                // normalize rolls over month and year ends, so the 42 cells run through the
                // spill-over days on both sides of the month.
                mTime.monthDay = mTime.monthDay + 1;
                mTime.normalize(false);
            }
        }
    }

    private boolean isExistFestival (String key) {
        return mFestivalVector.contains(key);
    }

    /**
     * Puts the badge in the cell's lower-left area, from 39 pixels below the top to 1 above the
     * bottom and from the left edge to 50 short of the right; e.g. 136..155 by 276..302 for the
     * row 1, col 2 cell. The caller draws it afterwards.
     */
    private void drawFestival (Rect r) {
        mCalendarFestival.setBounds(r.left, r.top + NUM_39, r.right - NUM_50, r.bottom - 1);
    }

    /**
     * Replaces the vector with the created-time string of each festival for the month. On CalendarException the
     * error is only printed and the vector stays as it was.
     */
    private void searchFestival (int year, int month) {
        // The view's context is passed in; getSectFestival is asked for the given year and the
        // 1-based month that onDraw supplies.
        IFestivalLogic festivalLogic = FestivalLogicImpl.getInstance(mContext);
        try {
            List<FestivalBean> mFestivalLst = festivalLogic.getSectFestival(year, month);
            mFestivalVector.clear();
            for (int index = 0; index < mFestivalLst.size(); index ++) {
                mFestivalVector.add(mFestivalLst.get(index).getFestivalCreatedTime());
            }
        } catch (CalendarException e) {
            e.printStackTrace();
        }
    }
}
