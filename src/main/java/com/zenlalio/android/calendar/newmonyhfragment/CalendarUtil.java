/*
 * Converts between 1-based and 0-based months, finds the month before or after with its year
 * carry, and builds Time values for the first of a month and for now, all as static calls. Lunar
 * text goes through the one shared instance: InitLunarDate converts a solar date and keeps the
 * result in mLunarDate, and getLunarDayString then reads that stored result. For each cell the two
 * calls must come in that order, because the second has no date of its own and reports whatever
 * the last InitLunarDate left.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.text.format.Time;

import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

/**
 * Month arithmetic for the month view (months 1-based unless named month0) and the lunar text of
 * one cell.
 */
public class CalendarUtil {

    /** Week day labels, Monday first. */
    public static String[] WeekDaysCN = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Same Monday-first order as WeekDaysCN, so one index names the same day in either array, e.g.
     * 6 is Sunday in both.
     */
    public static String[] WeekDaysEN = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    /**
     * Created on the first request and then handed to every caller, so all callers share one
     * mLunarDate.
     */
    private static CalendarUtil mCalendarUtil = null;

    /**
     * Until InitLunarDate runs, getLunarDayString reads an unfilled Lunar_Date_T.
     */
    private ChineseCalendar.Lunar_Date_T mLunarDate = new ChineseCalendar.Lunar_Date_T();

    public static synchronized CalendarUtil getCalendarUtilInstance() {
        if (mCalendarUtil == null) {
            mCalendarUtil = new CalendarUtil();
        }
        return mCalendarUtil;
    }

    /**
     * Time counts months from 0, hence month1 - 1; day 1 makes the date valid before asking for
     * the month's largest day, e.g. (2023, 2) gives 28 and (2024, 2) gives 29.
     */
    public static int GetMaxDayForMonth(int year, int month1) {
        Time time = new Time();
        time.set(1, month1 - 1, year);
        return time.getActualMaximum(Time.MONTH_DAY);
    }

    /**
     * Returns {years to subtract, month before month1}.
     */
    public static int[] GetExactLastMonth(int month1) {
        // January steps back into December of the year before: 1 gives {1, 12}, 3 gives {0, 2}.
        if (month1 == 1) {
            return new int[] {1, 12};
        }
        return new int[] {0, month1 - 1};
    }

    /**
     * Returns {years to add, month after month1}.
     */
    public static int[] GetExactNextMonth(int month1) {
        // December steps into January of the next year: 12 gives {1, 1}, 5 gives {0, 6}.
        if (month1 == 12) {
            return new int[] {1, 1};
        }
        return new int[] {0, month1 + 1};
    }

    /**
     * The first day of the month at midnight, local time.
     */
    public static Time getYearMonthTime(int year, int month0) {
        Time time = new Time();
        time.set(1, month0, year);
        // Fills the fields derived from the date, such as weekDay, so the Time comes back ready to
        // read.
        time.normalize(true);
        return time;
    }

    public static Time getToday() {
        Time time = new Time();
        time.setToNow();
        return time;
    }

    /**
     * Date_T takes the month 1-based, as it arrives here.
     */
    public void InitLunarDate(int year, int month1, int day) {
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        date.wYear = year;
        date.byMonth = month1;
        date.byDay = day;
        // A fresh result object each time, so no field of the previous date's lunar text carries
        // over to this one.
        mLunarDate = new ChineseCalendar.Lunar_Date_T();
        ChineseCalendar.Lunar_GetLunarDate(date, mLunarDate);
    }

    /**
     * The festival of the date set by InitLunarDate, else its solar term, else its lunar day.
     */
    public String getLunarDayString() {
        if (!"".equals(mLunarDate.szJieRi)) {
            return mLunarDate.szJieRi;
        }
        if (!"".equals(mLunarDate.szJieQiText)) {
            return mLunarDate.szJieQiText;
        }
        return mLunarDate.szRiText;
    }
}
