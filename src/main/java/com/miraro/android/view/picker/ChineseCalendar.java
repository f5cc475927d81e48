/*
 * Adapts the lunar conversion for the pickers. The name lists are built from the superclass's
 * monthCount, monthDays and month and day texts. The date conversions call the superclass methods
 * that handle repeated months, and the weekday is worked out from the day number monthStart gives.
 * Because months are counted in order, month m is passed to the superclass as index m - 1.
 */
package com.miraro.android.view.picker;

import com.zenlalio.android.calendar.consts.CalendarConsts;

import java.util.ArrayList;

/**
 * The calendar's lunar conversion (utils.lunar.ChineseCalendar) as the pickers use it. A picker
 * lists the months of a lunar year in order, leap month included, so the lunar month of every
 * member here counts the months in order: 1-13 in a year with a leap month.
 */
public class ChineseCalendar extends com.zenlalio.android.calendar.utils.lunar.ChineseCalendar {
    /**
     * The failure result of the superclass conversion, and also this class's own failure result.
     */
    private static final int FAILED = -1;
    private static final int DAYS_PER_WEEK = 7;
    /** 1970-01-01 was a Thursday; weekdays count from 0 = Sunday. */
    private static final int EPOCH_WEEKDAY = 4;

    /**
     * The pickers offer years from this first year to getLunarEndYear, both taken from
     * CalendarConsts.
     */
    public static int getLunarStartYear() {
        return CalendarConsts.MIN_YEAR;
    }

    public static int getLunarEndYear() {
        return CalendarConsts.NUM_2037;
    }

    /** Names of the months of the lunar year in order, e.g. 正月 … 闰二月 … 腊月. */
    public static ArrayList<String> LunarCalendar_allMonths(int lunarYear) {
        ArrayList<String> names = new ArrayList<String>();
        int count = monthCount(lunarYear);
        // o is the month's ordinal from 0, so a year with a leap month yields 13 names.
        for (int o = 0; o < count; o++) {
            names.add(monthNameOfOrdinal(lunarYear, o));
        }
        return names;
    }

    /** Names of the days of the month (counted in order) of the lunar year. */
    public static ArrayList<String> LunarCalendar_GetMonthDateNames(int lunarYear, int month) {
        ArrayList<String> names = new ArrayList<String>();
        // A month outside 1 to monthCount gives an empty list instead of an error.
        if (month >= 1 && month <= monthCount(lunarYear)) {
            int days = monthDays(lunarYear, month - 1);
            for (int day = 1; day <= days; day++) {
                names.add(dayText(day));
            }
        }
        return names;
    }

    /** Converts a Gregorian date, with wYue counting the months in order. 0, or -1 on failure. */
    public static int Lunar_GetLunarDate(Date_T solar, Lunar_Date_T lunar) {
        return GetLunarDateForRepeat(solar, lunar, true);
    }

    /** Converts a lunar date whose month counts the months in order. 0, or -1 on failure. */
    public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, Date_T solar) {
        // Any superclass result other than -1 is reported as 0.
        return GetGregorianDateForMonthRepeat(lunar, solar, 1) == FAILED ? FAILED : 0;
    }

    /** Weekday (0 = Sunday) of the lunar date, month counted in order; -1 when it does not exist. */
    public static int getWeekDayOfLunarDate(Date_T lunar) {
        // The checks come first so that monthStart and monthDays are never asked about a date that
        // does not exist.
        if (lunar.byMonth < 1 || lunar.byMonth > monthCount(lunar.wYear)
                || lunar.byDay < 1 || lunar.byDay > monthDays(lunar.wYear, lunar.byMonth - 1)) {
            return FAILED;
        }
        // Day number of the date: the first day of the month plus byDay - 1.
        long day = monthStart(lunar.wYear, lunar.byMonth - 1) + lunar.byDay - 1;
        // floorMod keeps the result in 0 to 6 for days before the epoch too. Day 0 gives 4
        // (Thursday), and day -1 gives floorMod(3, 7) = 3 (Wednesday).
        return (int) Math.floorMod(day + EPOCH_WEEKDAY, (long) DAYS_PER_WEEK);
    }
}
