/*
 * Converts between Date objects and text using a few fixed SimpleDateFormat patterns. It also
 * turns dates into whole seconds since the epoch and renders a minute count as a day/hour/minute
 * string built from string resources. Every parse or format call builds a new SimpleDateFormat in
 * the default locale and time zone, so no formatter is shared between calls or threads. The
 * pattern-specific helpers all funnel into stringToDate and dateToString, and the seconds helpers
 * reuse those before truncating through a Calendar.
 */
package com.zenlalio.android.calendar.backup;

import com.zenlalio.android.calendar.utils.ResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public final static String DATE_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public final static String DATE_FORMAT_LONG_POINT = "yyyy.MM.dd HH:mm:ss";
    public final static String DATE_FORMAT_SHORT = "yyyy-MM-dd";

    public final static String DATE_FORMAT_TIME = "HH:mm:ss";

    /**
     * Divisor that turns the Calendar's millisecond value into seconds in getCurrentSeconds and
     * both getSeconds paths.
     */
    public final static int MISLLISEND_SEND_UNIT = 1000;

    /**
     * Initial StringBuilder capacity for formateForMinutes; the next two are hours per day and
     * minutes per hour.
     */
    private static final int NUMS_16 = 16;
    private static final int NUMS_24 = 24;
    private static final int NUMS_60 = 60;

    private DateUtils() {
    }

    /**
     * The ParseException is swallowed, so text that does not match the pattern yields null instead
     * of an exception, and callers must handle a null Date.
     */
    public static Date stringToDate(String dateStr, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    public static Date strToDateLong(String strDate) {
        return stringToDate(strDate, DATE_FORMAT_LONG);
    }

    public static Date strToDateShort(String strDate) {
        return stringToDate(strDate, DATE_FORMAT_SHORT);
    }

    /**
     * A new formatter is built on every call, so concurrent callers never share SimpleDateFormat
     * state.
     */
    public static String dateToString(String dateFormat, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String dateString = formatter.format(date);
        return dateString;
    }

    public static String getTime(Date date) {
        return dateToString(DATE_FORMAT_TIME, date);
    }

    public static String getTime() {
        Date date = new Date();
        return getTime(date);
    }

    public static String dateToStrLong(Date date) {
        return dateToString(DATE_FORMAT_LONG, date);
    }

    public static String dateToStrLongPoint(Date date) {
        return dateToString(DATE_FORMAT_LONG_POINT, date);
    }

    public static String dateToStrShort(Date date) {
        return dateToString(DATE_FORMAT_SHORT, date);
    }

    public static String getNowStringLong() {
        Date date = new Date();
        return dateToStrLong(date);
    }

    public static String getNowStringShort() {
        Date date = new Date();
        return dateToStrShort(date);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Clearing the millisecond field before dividing by 1000 gives a whole-second count, e.g.
     * 1700000000999 ms becomes 1700000000.
     */
    public static long getCurrentSeconds() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / MISLLISEND_SEND_UNIT;
    }

    /**
     * Same truncation as getCurrentSeconds, applied to the given date instead of the current time.
     */
    public static long getSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / MISLLISEND_SEND_UNIT;
    }

    /**
     * Parses with the caller's pattern through stringToDate, then truncates through
     * getSeconds(Date).
     */
    public static long getSeconds(String dateStr, String format) {
        Date strToDate = stringToDate(dateStr, format);
        return getSeconds(strToDate);
    }

    public static long getSeconds(String dateStr) {
        Date strToDateLong = strToDateLong(dateStr);
        return getSeconds(strToDateLong);
    }

    /**
     * Negative input gives an empty string. Example: 90 gives hours 1 and minute 30, so "1" +
     * short_hour + "30" + short_minute. 1500 gives minute 0, hours 25, day 1, hour 1, so "1" +
     * DayWord + "1" + short_hour with no minute part. 0 gives "0" + short_minute.
     */
    public static CharSequence formateForMinutes(int minutes) {
        int day = 0;
        int hour = 0;
        int minute = 0;

        // Slots 0, 1 and 2 hold day, hour and minute, so the final minute test can see whether a
        // larger unit was written.
        final int[] dateTime = new int[3];
        final boolean num = minutes < 0;
        if (num) {
            return "";
        }

        final StringBuilder sb = new StringBuilder(NUMS_16);

        minute = minutes % NUMS_60;
        int hours = minutes / NUMS_60;
        dateTime[2] = minute;
        // The day part is written only for 24 or more hours; the hour part below always takes the
        // remainder of hours % 24.
        if (NUMS_24 <= hours) {
            day = hours / NUMS_24;
            dateTime[0] = day;
            final CharSequence dayStr;
            dayStr = ResUtil.getStringByName("R.string.DayWord");
            sb.append(dateTime[0]);
            sb.append(dayStr);
        }

        hour = hours % NUMS_24;
        dateTime[1] = hour;
        if (dateTime[1] > 0) {
            final CharSequence hourStr;
            hourStr = ResUtil.getStringByName("R.string.short_hour");
            sb.append(dateTime[1]);
            sb.append(hourStr);
        }

        final CharSequence minuteStr;
        minuteStr = ResUtil.getStringByName("R.string.short_minute");
        // 到分钟的时候，如果为0，只在小时或天为0的情况下再显示
        if (dateTime[2] != 0 || (dateTime[1] == 0 && dateTime[0] == 0)) {
            sb.append(dateTime[2]);
            sb.append(minuteStr);
        }
        // Returns the builder itself as the CharSequence, without converting it to a String.
        return sb;
    }
}
