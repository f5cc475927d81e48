/*
 * Builds date and time strings for the calendar from the device's locale settings, through the
 * application context from CalendarApplication. The no-argument getters (getTime, getTimeMin,
 * getTimeSec) return SimpleDateFormat pattern strings built from the system DATE_FORMAT setting,
 * not formatted text. The Date-taking methods return formatted text using Android's locale date,
 * time and weekday formats. Note that getTime() and getTime(Date) differ in kind: the first
 * returns a pattern, the second a formatted date.
 */
package com.zenlalio.android.calendar.utils;

import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.zenlalio.android.calendar.ui.base.CalendarApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
	/**
	 * Fallback pattern used whenever the system DATE_FORMAT setting is null.
	 */
	private static final String DEFAULT_PATTERN = "MM/dd/yyyy";
	

    public static String getTime() {
        String datePattern = getBaseFormat();
        System.out.println("pattern1 == " + datePattern);

        return datePattern;
    }

    /**
     * Appends 24-hour hours and minutes, so a "yyyy-MM-dd" setting yields "yyyy/MM/dd HH:mm".
     */
    public static String getTimeMin() {
        String datePattern = getBaseFormat();
        System.out.println("pattern2 == " + datePattern);

        return datePattern + " HH:mm";
    }

	public static String getTimeSec() {
        String datePattern = getBaseFormat();
        System.out.println("pattern2 == " + datePattern);

        return datePattern + " HH:mm:ss";
    }

    private static String getTimeHourMin(Date time) {
        Date myDate = time;
        String myTime;
        // Follows the user's 12- or 24-hour choice, unlike the fixed HH patterns above.
        myTime = DateFormat.getTimeFormat(CalendarApplication.getContext()).format(myDate);
        return myTime;
	}

    private static String getTimeIsNull(Date time) {
        new Date();
        Date myDate = time;
        String mDate;
        mDate = DateFormat.getDateFormat(CalendarApplication.getContext())
                .format(myDate);
        return mDate;

    }

	/**
	 * Date first, then time, joined by one space; time must not be null, since getTime() is called
	 * on it directly.
	 */
	public static String getDateFull(Date time) {
        String hour = getTimeHour(time.getTime());
        String date = getTimeIsNull(time);
        return date + " " + hour;
	}

    private static String getTimeHour(long time) {
        Date myDate = new Date(time);
        String myTime;
        myTime = DateFormat.getTimeFormat(CalendarApplication.getContext()).format(myDate);
        return myTime;
	}

	/**
	 * Type 1 gives the date, type 2 gives the date plus time, and type 3 gives the abbreviated
	 * weekday, a slash and the date. Any other type gives an empty string.
	 */
	public static String getDate(Date time, int type) {
        if (type == 1) {
            return getTime(time);
        } else if (type == 2) {
            return getTime(time) + " " + getTimeHourMin(time);
        } else if (type == 3) {
            return getWeek(time) + "/" + getTime(time);
        } else {
            return "";
        }
	}

	/**
	 * Unlike getBaseFormat, this keeps dashes in the system pattern, and it builds a new
	 * SimpleDateFormat on each call.
	 */
	public static String getTime_(Date time) {
        Date myDate = time;
        String datePattern = Settings.System.getString(CalendarApplication.getContext()
                .getContentResolver(), Settings.System.DATE_FORMAT);
        if (datePattern == null) {
            datePattern = DEFAULT_PATTERN;
        }
		SimpleDateFormat dateTimeF = null;
		String myTime;
        dateTimeF = new SimpleDateFormat(datePattern);
        myTime = dateTimeF.format(myDate);
        return myTime;
	}

	public static String getTime(Date time) {
        Date myDate = time;
        String myTime;
        myTime = DateFormat.getDateFormat(CalendarApplication.getContext())
                .format(myDate);
        return myTime;
	}

	private static String getWeek(Date time) {
        long myTime = time.getTime();
        // Shows only the weekday, abbreviated, for example "Mon" in an English locale.
        int weekFlag = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
        String week = DateUtils.formatDateTime(CalendarApplication.getContext(),
                myTime, weekFlag);
        return week;
	}

	/**
	 * Every "-" in the system pattern becomes "/", so "dd-MM-yyyy" becomes "dd/MM/yyyy".
	 */
	private static String getBaseFormat() {
        String datePattern = Settings.System.getString(CalendarApplication.getContext()
                .getContentResolver(), Settings.System.DATE_FORMAT);
        if (datePattern != null) {
            datePattern = datePattern.replace("-", "/");
		} else {
            datePattern = DEFAULT_PATTERN;
		}
        return datePattern;
	}	
	
}
