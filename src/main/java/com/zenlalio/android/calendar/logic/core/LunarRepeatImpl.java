/*
 * Expands one start instant into a comma-separated list of repeat dates that follow a lunar yearly
 * or lunar monthly rule. Each public method turns the UTC start and until instants into
 * ChineseCalendar.Date_T values and builds a fixed "T" + hour + minute + "00Z" suffix. It converts
 * the start to a lunar date, steps that lunar date forward by a year or a month, and converts each
 * step back to a Gregorian date. Every date that converts is appended with the shared time suffix.
 * The loop stops at iCount entries, at the until date, or at year 2038.
 */
package com.zenlalio.android.calendar.logic.core;

import android.text.format.Time;

import com.zenlalio.android.calendar.logic.base.ILunarRepeat;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

public class LunarRepeatImpl implements ILunarRepeat {
    private final static String               TIME_ZONE_UTC            = "UTC";
    private final static String               LUNAR_INVALID            = "";
    private final static int                  MAX_MONTH_PER_YEAR       = 12;
    /**
     * Month limit used when wrapping a lunar year for which getIntercalaryMonth returns a value
     * above zero.
     */
    private final static int                  MAX_SUPPORT_INTERCALARY  = 13;
    /**
     * Any Gregorian year at or above this ends both repeat loops. It is also the year the until
     * date falls back to when lUntil is negative.
     */
    private final static int                  MAX_SUPPORT_YEARS        = 2038;
    /**
     * Result of the Gregorian conversion that leaves a step out of the output, while the step
     * still counts toward iCount.
     */
    private final static int                  UNKNOWN                  = -1;

    public LunarRepeatImpl() {
    }

    @Override
    public String getLunarYearRepeatDates(final long dtstart, final int iCount, final long lUntil) {
        String sRRuleDates = LUNAR_INVALID;

        // 1. check parameters
        if (iCount < 2) {
            return sRRuleDates;
        }

        // 2. construct the first gregorian date and the gregorian date string with time string
        final Time tFirstGCDate = new Time(TIME_ZONE_UTC);
        tFirstGCDate.set(dtstart);

        final ChineseCalendar.Date_T tFirstGCDateForLogic = new ChineseCalendar.Date_T();
        tFirstGCDateForLogic.byDay = tFirstGCDate.monthDay;
        tFirstGCDateForLogic.byMonth = tFirstGCDate.month + 1;
        tFirstGCDateForLogic.wYear = tFirstGCDate.year;

        final int hour = tFirstGCDate.hour;
        final int minute = tFirstGCDate.minute;

        // Time suffix shared by every entry. For example, 9:05 UTC gives "T090500Z", because
        // values under 10 get a leading zero.
        StringBuilder sb = new StringBuilder("T");
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute).append("00Z"); // second is always 0
        final StringBuilder strHourMinute = sb;

        // 3. construct the until date
        final Time tUntilGCDate = new Time(TIME_ZONE_UTC);
        tUntilGCDate.set(lUntil);
        tUntilGCDate.normalize(true);

        final ChineseCalendar.Date_T tUntilGCDateForLogic = new ChineseCalendar.Date_T();
        // A negative until means no end is given. The limit becomes 1 January 2038: month 0 in
        // Time is byMonth 1 here.
        if (lUntil < 0) {
            tUntilGCDate.monthDay = 1;
            tUntilGCDate.month = 0;
            tUntilGCDate.year = 2038;
        }
        tUntilGCDateForLogic.byDay = tUntilGCDate.monthDay;
        tUntilGCDateForLogic.byMonth = tUntilGCDate.month + 1;
        tUntilGCDateForLogic.wYear = tUntilGCDate.year;

        // 4. check the start date is before the until date
        if ((tFirstGCDateForLogic.toString()).compareTo(tUntilGCDateForLogic.toString()) > 0) {
            return sRRuleDates;
        }

        // 5. caculate all follow repeat
        final StringBuilder sb_AllRepeatDates = new StringBuilder();
        // The start date is always the first entry, before any lunar conversion takes place.
        sb_AllRepeatDates.append(tFirstGCDateForLogic.toString()).append(strHourMinute);
        final ChineseCalendar.Lunar_Date_T tFirstLCDate = new ChineseCalendar.Lunar_Date_T();
        ChineseCalendar.GetLunarDateForRepeat(tFirstGCDateForLogic, tFirstLCDate, false);
        final ChineseCalendar.Date_T tFirstLCDateForLogic = new ChineseCalendar.Date_T();

        tFirstLCDateForLogic.byDay = tFirstLCDate.wRi;
        tFirstLCDateForLogic.byMonth = tFirstLCDate.wYue;
        tFirstLCDateForLogic.wYear = tFirstLCDate.wNian;
        // Flag passed on to every yearly conversion. It is true when the start's lunar month text
        // begins with ChineseCalendar.Lunar_Run.
        boolean isRun = tFirstLCDate.szYueText.startsWith(ChineseCalendar.Lunar_Run);
        // tFirstGCDateForLogic is overwritten on each pass, so this year check tests the most
        // recent converted date, not the original start.
        for (int i = 1; i < iCount && tFirstGCDateForLogic.wYear < MAX_SUPPORT_YEARS; i++) {
            tFirstLCDateForLogic.wYear++;
            // the gregorian result is written back into the start date object
            final ChineseCalendar.Date_T tFollowGCDate = tFirstGCDateForLogic;
            final long ret = ChineseCalendar.GetGregorianDateForYearRepeat(tFirstLCDateForLogic, isRun, tFollowGCDate,
                    false, 1);

            // The until date is exclusive: a result equal to it ends the loop and is not appended.
            if (tFollowGCDate.wYear >= MAX_SUPPORT_YEARS
                    || (tFollowGCDate.toString()).compareTo(tUntilGCDateForLogic.toString()) >= 0) {
                break;
            }

            // A skipped step still uses up one of the iCount iterations, so the list can hold
            // fewer than iCount dates.
            if (UNKNOWN != ret) {
                sb_AllRepeatDates.append(",").append(tFollowGCDate.toString()).append(strHourMinute);
            }
        }

        return sb_AllRepeatDates.toString();
    }

    @Override
    public String getLunarMonthRepeatDates(final long dtstart, final int iCount, final long lUntil) {
        String sRRuleDates = LUNAR_INVALID;

        // 1. check parameters
        if (iCount < 2) {
            return sRRuleDates;
        }

        // 2. construct the first gregorian date and the gregorian date string with time string
        final Time tFirstGCDate = new Time(TIME_ZONE_UTC);
        tFirstGCDate.set(dtstart);

        final ChineseCalendar.Date_T tFirstGCDateForLogic = new ChineseCalendar.Date_T();
        tFirstGCDateForLogic.byDay = tFirstGCDate.monthDay;
        tFirstGCDateForLogic.byMonth = tFirstGCDate.month + 1;
        tFirstGCDateForLogic.wYear = tFirstGCDate.year;

        final int hour = tFirstGCDate.hour;
        final int minute = tFirstGCDate.minute;

        StringBuilder sb = new StringBuilder("T");
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute).append("00Z"); // second is always 0
        final StringBuilder strHourMinute = sb;

        // 3. construct the until date
        final Time tUntilGCDate = new Time(TIME_ZONE_UTC);
        tUntilGCDate.set(lUntil);
        tUntilGCDate.normalize(true);

        final ChineseCalendar.Date_T tUntilGCDateForLogic = new ChineseCalendar.Date_T();
        if (lUntil < 0) {
            tUntilGCDate.monthDay = 1;
            tUntilGCDate.month = 0;
            tUntilGCDate.year = 2038;
        }
        tUntilGCDateForLogic.byDay = tUntilGCDate.monthDay;
        tUntilGCDateForLogic.byMonth = tUntilGCDate.month + 1;
        tUntilGCDateForLogic.wYear = tUntilGCDate.year;

        // 4. check the start date is before the until date
        if ((tFirstGCDateForLogic.toString()).compareTo(tUntilGCDateForLogic.toString()) > 0) {
            return sRRuleDates;
        }

        // 5. caculate all follow repeat
        final StringBuilder sb_AllRepeatDates = new StringBuilder();
        sb_AllRepeatDates.append(tFirstGCDateForLogic.toString()).append(strHourMinute);
        final ChineseCalendar.Lunar_Date_T tFirstLCDate = new ChineseCalendar.Lunar_Date_T();
        // Same lookup as in the yearly method, but with the last argument set to true instead of
        // false.
        ChineseCalendar.GetLunarDateForRepeat(tFirstGCDateForLogic, tFirstLCDate, true);

        final ChineseCalendar.Date_T tFirstLCDateForLogic = new ChineseCalendar.Date_T();

        tFirstLCDateForLogic.byDay = tFirstLCDate.wRi;
        tFirstLCDateForLogic.byMonth = tFirstLCDate.wYue;
        tFirstLCDateForLogic.wYear = tFirstLCDate.wNian;

        // Unlike the yearly loop, this condition has no year check. The 2038 limit is enforced
        // only by the break below.
        for (int i = 1; i < iCount; i++) {
            final ChineseCalendar.Date_T tFollowLCDate = tFirstLCDateForLogic;
            // tFollowLCDate is the same object as tFirstLCDateForLogic, so each pass moves one
            // lunar date forward by exactly one month.
            tFollowLCDate.byMonth = tFollowLCDate.byMonth + 1;

            if (tFollowLCDate.byMonth > MAX_MONTH_PER_YEAR) {
                int month = ChineseCalendar.getIntercalaryMonth(tFollowLCDate.wYear);
                // Wrap limit is 13 when the year reports an intercalary month, otherwise 12. For
                // example, month 13 in a year returning 0 becomes month 1 of the next year. In a
                // year returning a positive value it stays 13, and only 14 wraps to month 1.
                month = (month > 0 ? MAX_SUPPORT_INTERCALARY : MAX_MONTH_PER_YEAR);
                if (tFollowLCDate.byMonth > month) {
                    tFollowLCDate.wYear = tFollowLCDate.wYear + 1;
                    tFollowLCDate.byMonth = tFollowLCDate.byMonth - month;
                }
            }

            // the gregorian result is written back into the start date object
            final ChineseCalendar.Date_T tFollowGCDate = tFirstGCDateForLogic;
            final long ret = ChineseCalendar.GetGregorianDateForMonthRepeat(tFollowLCDate, tFollowGCDate, 1);
            // Break conditions match the yearly loop: year 2038 or later, or a date at or after
            // the until date.
            if (tFollowGCDate.wYear >= MAX_SUPPORT_YEARS
                    || (tFollowGCDate.toString()).compareTo(tUntilGCDateForLogic.toString()) >= 0) {
                break;
            }

            if (UNKNOWN != ret) {
                sb_AllRepeatDates.append(",").append(tFollowGCDate.toString()).append(strHourMinute);
            }
        }

        return sb_AllRepeatDates.toString();
    }
}
