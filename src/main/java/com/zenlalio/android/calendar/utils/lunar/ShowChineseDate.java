/*
 * Builds display text for lunar dates and date ranges from localized strings that the static
 * initializer loads once. getMonthDate and getYearMonthDate build text from a numeric month and
 * day by slicing lunarMonName and lunarDayName. The two showDate and showDateTime methods that
 * return text take millisecond timestamps, convert them through
 * ChineseCalendar.Lunar_GetLunarDate, and use the szYueText, szRiText, wNian and wRi values it
 * fills. For a range they print the start in full, then append ACROSS and only the part of the end
 * that differs: year, month text or wRi. Each returns a new StringBuilder for the caller.
 */
package com.zenlalio.android.calendar.utils.lunar;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.ui.base.CalendarApplication;
import com.zenlalio.android.calendar.utils.ResUtil;

public class ShowChineseDate {

	private static final String SPACE = " ";
	/**
	 * Not final because the static initializer replaces it with the "R.string.segmentation"
	 * string; " - " stays only when no application instance exists at class load.
	 */
	private static String ACROSS = " - ";
	private static final String R_STRING_MONTH = "R.string.month";
	private static final String R_STRING_NONG_LI = "R.string.nong_li";
	static final String R_STRING_RUN = "R.string.run";
	private static final String R_STRING_YEAR = "R.string.year";
	static final String LUNAR_DAYNAME = "R.string.Lunar_DayName";
	static final String LUNAR_MONNAME = "R.string.Lunar_MonName";

	/**
	 * Text fragments shared by all methods, resolved once when the class loads; they stay null if
	 * CalendarApplication.getInstance() returned null then.
	 */
	static String nongli;
	static String nian;
	static String yue;
	static String run;
	static String lunarMonName;
	static String lunarDayName;

	static {
		Context context = CalendarApplication.getInstance();
		if (null != context) {
			nongli = ResUtil.getStringByName(R_STRING_NONG_LI);
			nian = ResUtil.getStringByName(R_STRING_YEAR);
			yue = ResUtil.getStringByName(R_STRING_MONTH);
			run = ResUtil.getStringByName(R_STRING_RUN);
			lunarMonName = ResUtil.getStringByName(LUNAR_MONNAME);
			lunarDayName = ResUtil.getStringByName(LUNAR_DAYNAME);
			ACROSS = ResUtil.getStringByName("R.string.segmentation");
		}

	}

	public static StringBuilder getMonthDate(int month, int date, int isLunarDate) {
		StringBuilder monthDate = new StringBuilder();
		// 1: lunar date, 2: lunar date in a leap month
		if (1 == isLunarDate || 2 == isLunarDate) {
			monthDate.append(nongli).append(SPACE);
			if (2 == isLunarDate) {
				monthDate.append(run);
			}
			// Takes one character per month at odd offsets, so month must be at least 1: month 3
			// gives substring(5, 6), while month 0 gives substring(-1, 0) and throws
			// StringIndexOutOfBoundsException.
			monthDate.append(lunarMonName.substring(month * 2 - 1, month * 2)).append(yue);
			// Takes two characters per day: date 5 gives substring(8, 10), so lunarDayName must
			// hold at least 2 × date characters.
			monthDate.append(lunarDayName.substring(date * 2 - 2, date * 2));
		}
		return monthDate;
	}

	public static StringBuilder getYearMonthDate(int year, int month, int date, int isLunarDate) {
		StringBuilder monthDate = new StringBuilder();
		if (1 == isLunarDate || 2 == isLunarDate) {
			// Same slicing as getMonthDate, but the year number and nian replace the nongli
			// prefix; any isLunarDate other than 1 or 2 still yields an empty builder.
			monthDate.append(year).append(nian);
			if (2 == isLunarDate) {
				monthDate.append(run);
			}
			monthDate.append(lunarMonName.substring(month * 2 - 1, month * 2)).append(yue);
			monthDate.append(lunarDayName.substring(date * 2 - 2, date * 2));
		}
		return monthDate;
	}

	public static void showDate(long beginMillis, boolean showWeekday) {
	}

	public static void showDate(ChineseCalendar.Lunar_Date_T startLunarP, boolean showWeekday) {
	}

	public static void showDate(ChineseCalendar.Lunar_Date_T startLunarP, ChineseCalendar.Lunar_Date_T endLunarP,
			boolean showWeekday) {
	}

	public static StringBuilder showDate(Context context, long beginMillis, long endMillis, boolean showWeekday,
			boolean isAllDay, String timezone) {
		StringBuilder lunarDateText = new StringBuilder();
		ChineseCalendar.Lunar_Date_T stLunarDate = new ChineseCalendar.Lunar_Date_T();
		ChineseCalendar.Lunar_Date_T edLunarDate = new ChineseCalendar.Lunar_Date_T();
		// Begin passes false while the end passes isAllDay through; both convert with "UTC", not
		// the timezone argument.
		ChineseCalendar.Lunar_GetLunarDate(beginMillis, "UTC", false, stLunarDate);
		ChineseCalendar.Lunar_GetLunarDate(endMillis, "UTC", isAllDay, edLunarDate);
		int flags = -1;
		// The timezone only decides the current year for the check below; null or empty falls back
		// to the device zone.
		timezone = TextUtils.isEmpty(timezone) ? Time.getCurrentTimezone() : timezone;
		Time t = new Time(timezone);
		t.setToNow();
		lunarDateText.append(ResUtil.getStringByName(R_STRING_NONG_LI));
		// The start year is omitted when wNian matches the current year of t.
		if (t.year != stLunarDate.wNian) {
			lunarDateText.append(stLunarDate.wNian).append(ResUtil.getStringByName(R_STRING_YEAR));
		}
		lunarDateText.append(stLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
		lunarDateText.append(stLunarDate.szRiText);

		// flags is read only when showWeekday is true, so its initial -1 never reaches
		// formatDateTime.
		if (showWeekday) {
			flags = DateUtils.FORMAT_SHOW_WEEKDAY;
			lunarDateText.append(SPACE);
			lunarDateText.append(DateUtils.formatDateTime(context, beginMillis, flags));
		}

		// The branches are tried in order: a different wNian prints the end year too, then a
		// different szYueText, then a different wRi. When all three match, nothing is appended and
		// the text shows a single date.
		if (stLunarDate.wNian != edLunarDate.wNian) {
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.wNian).append(ResUtil.getStringByName(R_STRING_YEAR));
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);
			if (showWeekday) {
				lunarDateText.append(SPACE);
				lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
			}
		} else if (!edLunarDate.szYueText.equals(stLunarDate.szYueText)) {
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);
			if (showWeekday) {
				lunarDateText.append(SPACE);
				lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
			}
		} else if (edLunarDate.wRi != stLunarDate.wRi) {//不同天
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);
			if (showWeekday) {
				lunarDateText.append(SPACE);
				lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
			}
		}

		return lunarDateText;
	}

	public static void showDateTime(ChineseCalendar.Lunar_Date_T startLunarP, int startHour, int startMinute,
			ChineseCalendar.Lunar_Date_T endLunarP, int endHour, int endMinute, boolean showWeekday) {

	}

	public static StringBuilder showDateTime(Context context, long beginMillis, long endMillis, boolean showWeekday,
			boolean is24HourFormat) {
		StringBuilder lunarDateText = new StringBuilder();
		ChineseCalendar.Lunar_Date_T stLunarDate = new ChineseCalendar.Lunar_Date_T();
		ChineseCalendar.Lunar_Date_T edLunarDate = new ChineseCalendar.Lunar_Date_T();
		// Unlike showDate, both conversions pass a null timezone and false.
		ChineseCalendar.Lunar_GetLunarDate(beginMillis, null, false, stLunarDate);
		ChineseCalendar.Lunar_GetLunarDate(endMillis, null, false, edLunarDate);


		int flags = -1;
		// The no-argument Time uses the default zone, so the year test follows the device zone.
		Time t = new Time();
		t.setToNow();
		if (t.year != stLunarDate.wNian) {
			lunarDateText.append(stLunarDate.wNian).append(ResUtil.getStringByName(R_STRING_YEAR));
		}
		lunarDateText.append(stLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
		lunarDateText.append(stLunarDate.szRiText);

		if (showWeekday) {
			flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME;
		} else {
			flags = DateUtils.FORMAT_SHOW_TIME;
		}

		if (is24HourFormat) {
			flags |= DateUtils.FORMAT_24HOUR;
		} else {
			flags |= DateUtils.FORMAT_12HOUR;
		}

		// The start time is always appended, whatever the end is.
		lunarDateText.append(SPACE);
		lunarDateText.append(DateUtils.formatDateTime(context, beginMillis, flags));

		if (stLunarDate.wNian != edLunarDate.wNian) {
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.wNian).append(ResUtil.getStringByName(R_STRING_YEAR));
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);

			lunarDateText.append(SPACE);
			lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
		} else if (!edLunarDate.szYueText.equals(stLunarDate.szYueText)) {
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);

			lunarDateText.append(SPACE);
			lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
		} else if (edLunarDate.wRi != stLunarDate.wRi) {//不同天
			lunarDateText.append(ACROSS);
			lunarDateText.append(edLunarDate.szYueText).append(ResUtil.getStringByName(R_STRING_MONTH));
			lunarDateText.append(edLunarDate.szRiText);

			lunarDateText.append(SPACE);
			lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
		} else if (beginMillis + 60000L <= endMillis) {//同一天
			lunarDateText.append(ACROSS);
			if (showWeekday) {
				// XOR clears FORMAT_SHOW_WEEKDAY only because it is known to be set here; without
				// the guard the XOR would turn it on.
				flags = flags ^ DateUtils.FORMAT_SHOW_WEEKDAY;
			}
			Log.i("ShowChineseDate", "flags = " + flags);
			lunarDateText.append(SPACE);
			lunarDateText.append(DateUtils.formatDateTime(context, endMillis, flags));
		}
		return lunarDateText;
	}
}
