/*
 * Works out when custom-day reminders such as birthdays should fire, and decides at run time
 * whether a stored reminder is due today. getNextFiredDayTime turns a solar or lunar date plus a
 * comma-separated list of lead days into a firing instant at 08:30. isCurrentDayRemind,
 * isNeedSalvageRemind and isCurrentDayAlert test a stored CustomDayReminderBean against the
 * current clock. orderByFireDayTime sorts beans by that stored time. playAudio and stopAudio start
 * and stop the alert service through an explicit Intent that carries ALARM_ALERT_ACTION.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.service.CustomDayAlertKaxon;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds only static helpers and constants; every method reads the device clock through
 * Calendar.getInstance() on each call.
 */
public class Alarms {

	/**
	 * 自定义日提醒插播action码
	 */
	public static final String ALARM_ALERT_ACTION = "com.android.calendar.ALARM_ALERT";

	/**
	 * 提醒数据在Intent中的extra键
	 */
	public static final String ALERTS_KEY = "alerts";

	/**
	 * 一分钟的毫秒数
	 */
	public static final long DEFAULT_ONE_MINUE = 60000;

	/**
	 * 取消重试提醒action码
	 */
	public static final String CANCEL_SNOOZE = "com.android.calendar.cancel_snooze";

	/**
	 * 提醒时间间隔
	 */
	public static final long SNOOZE_DELAY = 5 * DEFAULT_ONE_MINUE;

	/**
	 * 提醒人数据库中的主键id
	 */
	public static final String ALARM_CONTACT_ID = "yulong_contact_id";

	/**
	 * 自定义日提醒类型，生日类型
	 */
	public static final String ALARM_CUSTOM_TYPE = "yulong_custom_type";

	/**
	 * 默认小时
	 */
	public static final int DEFAULT_HOUR = 8;

	/**
	 * 默认分钟
	 */
	public static final int DEFAULT_MINUTE = 30;

	/**
	 * 默认秒
	 */
	public static final int DEFAULT_SECOND = 0;

	/**
	 * 默认毫秒
	 */
	public static final int DEFAULT_MILLI_SECOND = 0;

	/**
	 * 默认投递间隔
	 */
	public static final int DEFAULT_DELAY = 40000;

	// "闰"
	private static final String R_STRING_RUN = ResUtil.getStringByName("R.string.run");

	/**
	 * 通过农历或阳历生日略缩信息，获取下次时间
	 * 
	 * @param customYear
	 * @param customMonth
	 * @param customDate
	 * @param aheadOfDays
	 * @param isLunar
	 * @return
	 */

	public static long getNextFiredDayTime(int customYear, int customMonth,
			int customDate, String aheadOfDays, int isLunar) {

		// A null lead-day list becomes "0", so the split below yields one zero entry and the
		// result is the occurrence itself.
		aheadOfDays = (aheadOfDays == null ? "0" : aheadOfDays);

		// 声明农历Date结构体变量
		ChineseCalendar.Date_T tLCDate = null;
		// 声明公历Date结构体变量
		ChineseCalendar.Date_T tGCDate = null;

		Calendar cal = Calendar.getInstance();

		// 当天时间
		long currentDate;

		// 生日当天时间
		long occurDate;

		// 设定提醒时间
		cal.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);
		// The firing time of day is fixed at 08:30:00.000 before currentDate is taken, so both
		// instants share that time and a birthday falling today does not count as passed.
		cal.set(Calendar.MINUTE, DEFAULT_MINUTE);
		cal.set(Calendar.SECOND, DEFAULT_SECOND);
		cal.set(Calendar.MILLISECOND, DEFAULT_MILLI_SECOND);

		// The current year is captured before cal is moved to the birthday year, and the "M"
		// lead-day entries below use it.
		final int currentYear = cal.get(Calendar.YEAR);

		currentDate = cal.getTimeInMillis();

		// 如果是阳历日期
		if (0 == isLunar) {
			// Calendar is lenient, so an impossible date rolls over. For example, month 2 day 29
			// in a non-leap year reads back as March 1, and the check below then returns 0,
			// meaning no firing time.
			cal.set(Calendar.MONTH, customMonth - 1);
			cal.set(Calendar.DATE, customDate);

			if ((customMonth != (cal.get(Calendar.MONTH) + 1))

					|| customDate != cal.get(Calendar.DATE)) {
				return 0;
			}

			occurDate = cal.getTimeInMillis();

			// If this year's date is already behind 08:30 today, the next year is tried. A Feb 29
			// birthday seen from a leap year rolls over there and also yields 0.
			if (currentDate > occurDate) { // 过了生日
				cal.add(Calendar.YEAR, 1);

				if ((customMonth != (cal.get(Calendar.MONTH) + 1))
						|| customDate != cal.get(Calendar.DATE)) {
					return 0;
				}
				occurDate = cal.getTimeInMillis();
			}
		} else { // 如果农历日期
			tLCDate = new ChineseCalendar.Date_T();
			tGCDate = new ChineseCalendar.Date_T();

			// The lunar date starts from customYear, the stored year, and is advanced by only one
			// lunar year below when it has passed.
			tLCDate.wYear = customYear;
			tLCDate.byMonth = customMonth;
			tLCDate.byDay = customDate;

			boolean bIntercalaryMonth = false;
			// isLunar 2 marks a leap lunar month, and any other non-zero value marks an ordinary
			// lunar month.
			if (2 == isLunar) {
				bIntercalaryMonth = true;
			} else {
				bIntercalaryMonth = false;
			}

			ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate,
					bIntercalaryMonth, tGCDate);
			cal.set(Calendar.YEAR, tGCDate.wYear);
			cal.set(Calendar.MONTH, tGCDate.byMonth - 1);
			// Only year, month and date are replaced, so the 08:30 time of day set earlier is
			// kept.
			cal.set(Calendar.DATE, tGCDate.byDay);

			occurDate = cal.getTimeInMillis();

			if (currentDate > occurDate) { // 过了生日
				tLCDate.wYear++;

				ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate,
						bIntercalaryMonth, tGCDate);

				cal.set(Calendar.YEAR, tGCDate.wYear);
				cal.set(Calendar.MONTH, tGCDate.byMonth - 1);
				cal.set(Calendar.DATE, tGCDate.byDay);
				// The next year's Gregorian result is converted back to lunar. If the day, the
				// month or the leap-month flag (the month text holds R_STRING_RUN) differs, that
				// lunar date does not exist that year and 0 is returned.
				ChineseCalendar.Lunar_Date_T tLCReDate = new ChineseCalendar.Lunar_Date_T();
				ChineseCalendar.Lunar_GetLunarDate(tGCDate, tLCReDate);

				boolean isLunarDate = false;
				if (tLCReDate.szYueText.indexOf(R_STRING_RUN) >= 0) {
					isLunarDate = true;
				} else {
					isLunarDate = false;
				}

				if ((tLCReDate.wRi != customDate)
						|| (tLCReDate.wYue != customMonth)
						|| (bIntercalaryMonth != isLunarDate)) {
					return 0;
				}

				cal.set(Calendar.YEAR, tGCDate.wYear);
				cal.set(Calendar.MONTH, tGCDate.byMonth - 1);
				cal.set(Calendar.DATE, tGCDate.byDay);
				occurDate = cal.getTimeInMillis();
			}
		}

		// Whole days to the occurrence, truncated. For example, 36 hours ahead gives 1.
		int distanceDay = (int) ((occurDate - currentDate)
				/ (24 * 60 * 60 * 1000l));
		if (distanceDay < 0) {
			distanceDay = 0;
		}

		int nextAheadDays = 0;

		// Entries are scanned from last to first, and the first one not larger than distanceDay
		// wins. With "7,3,1" and distance 5, the "1" is taken at once. If no entry fits, the last
		// one parsed, which is the first in the list, stays.
		String[] parentContent = aheadOfDays.split(",");
		if (parentContent != null) {
			for (int index = parentContent.length - 1; index > -1; index--) {
				String content = parentContent[index];
				if (TextUtils.isEmpty(content)) {
					continue;
				} else {
					Log.i("Alarms", content);
				}
				try {
					nextAheadDays = Integer.parseInt(content);
				} catch (NumberFormatException e) {
					// An entry ending in "M" means the day count of month customMonth-1 in
					// currentYear. customMonth 3 gives 28 or 29, and customMonth 1 wraps to the
					// previous December (31). Any other unparsable entry becomes 0, which always
					// ends the scan.
					if (content.endsWith("M")) {
						nextAheadDays = GetDayNumOfMonth(currentYear,
								(customMonth - 1));
					} else {
						nextAheadDays = 0;
					}
				}

				if (distanceDay >= nextAheadDays) {
					break;
				}
			}
		}

		if (nextAheadDays < 0) {
			nextAheadDays = 0;
		}

		// The result is the occurrence at 08:30 moved back by the chosen lead days.
		cal.add(Calendar.DATE, -nextAheadDays);

		return cal.getTimeInMillis();
	}

	/**
	 * 获取某年某月的天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @return month月有多少天
	 */
	public static int GetDayNumOfMonth(int year, int month) {
		// month is 1-based. A single out-of-range step wraps it, so 0 becomes December of the
		// previous year and 13 becomes January of the next.
		int[] DayOfMon = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		if (month < 1) {
			month = month + 12;
			year--;
		} else if (month > 12) {
			month = month - 12;
			year++;
		}

		// Gregorian leap rule: 2000 and 2024 are leap years, 1900 is not.
		if (year % 400 == 0 || (year % 4 == 0) && (year % 100 != 0)) {
			DayOfMon[1] = 29;
		}

		return DayOfMon[month - 1];
	}

	/**
	 * 是否当天是提醒日
	 * 
	 * @param reminderbean
	 *            数据库中的一条数据
	 * 
	 * @return true 该提醒
	 */
	public static boolean isCurrentDayRemind(CustomDayReminderBean reminderbean) {
		boolean resFlag = false;

		// 获取当前时间
		Calendar currentCal = Calendar.getInstance();
		// 从数据库中获取firedDayTime，只比较年月日即可
		long firedDayTime = reminderbean.getFireDayTime();
		Date firedDayDate = new Date(firedDayTime);
		Calendar firedDayCal = Calendar.getInstance();
		firedDayCal.setTime(firedDayDate);

		int year = currentCal.get(Calendar.YEAR);
		int month = (currentCal.get(Calendar.MONTH) + 1);
		int dayOfMonth = currentCal.get(Calendar.DAY_OF_MONTH);

		// 生日类型， 0：公历，1：农历，2：农历闰月
		int isLunar = reminderbean.getIsLunarDate();

		firedDayCal.compareTo(currentCal); // 比较结果未使用

		// The first test is the stored fire time. If its calendar day is today, the reminder is
		// due regardless of type.
		if ((year == firedDayCal.get(Calendar.YEAR)) // 如果数据库中的提醒日刚好是今日
				&& ((month - 1) == firedDayCal.get(Calendar.MONTH))// 则符合条件
				&& dayOfMonth == firedDayCal.get(Calendar.DAY_OF_MONTH)) {
			resFlag = true;
		} else if ((isLunar == 0) && (month == reminderbean.getCustomMonth())
				&& (dayOfMonth == reminderbean.getCustomDay())) {
			// 如果是公历，且公历提醒日，刚好是今日，则符合条件

			resFlag = true;
		} else if (isLunar > 0) { // 如果是农历，比较今日对应的农历日期
			// For lunar reminders, today's Gregorian date is converted to lunar, and it matches
			// only when the leap-month flag agrees with isLunar (1 = ordinary, 2 = leap) and month
			// and day equal the stored values.
			ChineseCalendar.Date_T date = new ChineseCalendar.Date_T(); // 声明公历Date结构体变量
			ChineseCalendar.Lunar_Date_T lunarP = new ChineseCalendar.Lunar_Date_T(); // 声明农历Date结构体变量

			date.wYear = year;
			date.byMonth = month;
			date.byDay = dayOfMonth;

			ChineseCalendar.Lunar_GetLunarDate(date, lunarP);
			boolean isLunarDate = false;
			if (lunarP.szYueText.indexOf(R_STRING_RUN) >= 0) {
				isLunarDate = true;
			} else {
				isLunarDate = false;
			}
			// 如果当前日期进行lunar_convert转换后与数据库对应的时间一致，说明此日期是要提醒的日期
			if (((1 == isLunar) && (isLunarDate == false))

					|| ((2 == isLunar) && (isLunarDate == true))) {
				if ((lunarP.wYue == reminderbean.getCustomMonth())

						&& (lunarP.wRi == reminderbean.getCustomDay())) {
					resFlag = true;
				}
			}
		}
		return resFlag;
	}

	/**
	 * 因为用户没有看到提醒，在其后的一段时间内再进行提醒时的判断
	 * 
	 * @param reminderbean
	 *            数据库中读取的内容
	 * @return
	 */
	public static boolean isNeedSalvageRemind(CustomDayReminderBean reminderbean) {

		// 如果设置未忽略，现在的时间是8:31~18:31之时，可以进行提醒
		if (reminderbean.getFireStatus() != CustomDayReminderBean.FIRE_STATUS_DISMISS
				&& isSalvageTime()) {
			// This runs only when the reminder is not dismissed and the clock is inside the
			// salvage window.
			return isCurrentDayRemind(reminderbean);// 判断当前日期是否是提醒日期
		} else {
			return false;
		}
	}

	/**
	 * 补救提醒的时段 ：8：31~18：31
	 * 
	 * @return
	 */
	public static boolean isSalvageTime() {
		boolean resFlag = false;
		Calendar cal = Calendar.getInstance();
		// 以系统当前时间为判断是否可以补救提醒的标准，但是秒、毫秒数不参与判定
		cal.set(Calendar.SECOND, 1);
		cal.set(Calendar.MILLISECOND, 1);

		long currentTime = cal.getTimeInMillis();

		Log.i("Alarms", "currentTime : " + cal.get(Calendar.HOUR_OF_DAY)
				+ ":" + cal.get(Calendar.MINUTE));

		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 31);
		long minTiem = cal.getTimeInMillis();

		cal.set(Calendar.HOUR_OF_DAY, 18);
		cal.set(Calendar.MINUTE, 31);
		long maxTiem = cal.getTimeInMillis();

		if (currentTime >= minTiem && currentTime <= maxTiem) {

			resFlag = true;
		}
		return resFlag;
	}

	/**
	 * 按触发时间升序排序
	 * 
	 * @param alertList
	 * @return
	 */
	public static List<CustomDayReminderBean> orderByFireDayTime(
			List<CustomDayReminderBean> alertList) {

		if (alertList != null) {
			// The list is sorted in place and the same reference is returned. A null list is
			// returned as null.
			Collections.sort(alertList, new FireDayTimeComparator());
		}

		return alertList;
	}

	// 比较器
	public static class FireDayTimeComparator implements
			Comparator<CustomDayReminderBean> {
		@Override
		public int compare(CustomDayReminderBean object1,
				CustomDayReminderBean object2) {

			// 触发时间比较
			int flag = (Long.valueOf(object1.getFireDayTime()))
					.compareTo(Long.valueOf(object2.getFireDayTime()));

			return flag;
		}
	}

	/**
	 * 调用CustomDayAlertKaxon启动service为提醒做准备。
	 * 
	 * @param context
	 *            上下文
	 * @param alerts
	 *            AlarmCompositeDataBean类
	 */
	public static void playAudio(Context context, AlarmCompositeDataBean alerts) {
		// The bean travels as the ALERTS_KEY extra, and setClass targets CustomDayAlertKaxon
		// directly.
		Intent playAlarm = new Intent(ALARM_ALERT_ACTION);
		playAlarm.putExtra(ALERTS_KEY, alerts);

		playAlarm.setClass(context, CustomDayAlertKaxon.class);
		context.startService(playAlarm);
	}

	/**
	 * 停止提醒service
	 * 
	 * @param context
	 *            上下文
	 */
	public static void stopAudio(Context context) {
		// The Intent must name the same service class for stopService to reach the running
		// instance.
		Intent stopAudio = new Intent(ALARM_ALERT_ACTION);
		stopAudio.setClass(context, CustomDayAlertKaxon.class);

		context.stopService(stopAudio);
	}

	/**
	 * 当前service是否是处在运行状态
	 * 
	 * @return 是/否
	 */
	public static boolean isStartAudio() {
		return CustomDayAlertKaxon.isStart();
	}

	/**
	 * 判断系统是否处于私密模式
	 * 
	 * @param context
	 * @return true/false
	 */
	public static boolean isSystemPrivateMode(Context context) {
		return PrivateUtil.isPrivateMode(context);
	}

	/**
	 * 未选择是否自动发送 提示
	 * 
	 * @param context
	 */
	public static void unautoSendToast(Context context) {

		String msg = ResUtil.getStringByName("R.string.toast_sent_reminder");

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 是否当天是提醒日， 只提醒当前这一天。
	 * 
	 * @param reminderbean
	 *            数据库中的一条数据
	 * 
	 * @return true 该提醒
	 */
	public static boolean isCurrentDayAlert(CustomDayReminderBean reminderbean) {
		boolean resFlag = false;
		// A null bean is never due.
		if (reminderbean == null) {
			return resFlag;
		}
		Calendar cal = Calendar.getInstance();
		Calendar alertCal = Calendar.getInstance();
		// 当天的默认提醒时间
		alertCal.set(Calendar.MILLISECOND, 0);
		alertCal.set(Calendar.SECOND, 0);
		alertCal.set(Calendar.MINUTE, DEFAULT_MINUTE);
		alertCal.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);


		// True only within one minute after 08:30 today, from 08:30:00.000 to 08:31:00.000
		// inclusive, and only when today's solar month and day equal the custom ones. isLunar is
		// not consulted.
		if (cal.getTimeInMillis() - alertCal.getTimeInMillis() <= DEFAULT_ONE_MINUE
				&& cal.getTimeInMillis() - alertCal.getTimeInMillis() >= 0) {
			int month = reminderbean.getCustomMonth() - 1;
			int day = reminderbean.getCustomDay();

			if (cal.get(Calendar.MONTH) == month
					&& cal.get(Calendar.DAY_OF_MONTH) == day) {
				resFlag = true;
			}
		}

		return resFlag;
	}

	/**
	 * 计算下一次提醒时间
	 * 
	 * @return 下次触发事物执行事件
	 */
	public static long executeNextAlertTime() {
		Calendar cal = Calendar.getInstance();

		Calendar alertCal = Calendar.getInstance();
		alertCal.set(Calendar.MILLISECOND, 0);
		alertCal.set(Calendar.SECOND, 0);
		alertCal.set(Calendar.MINUTE, DEFAULT_MINUTE);
		alertCal.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);
		long nextAlertTime = 0l;
		// 当前时间大于计算时间，则提醒分钟和时间向后进一天
		if ( alertCal.getTimeInMillis()>= cal.getTimeInMillis()) {
			nextAlertTime =alertCal.getTimeInMillis();
		} else {
			alertCal.add(Calendar.DAY_OF_MONTH, 1);
			nextAlertTime =alertCal.getTimeInMillis();
		}

		return nextAlertTime;
	}

}
