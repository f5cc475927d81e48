/*
 * Static helpers for the event editor. They check SMS and email addresses, and build
 * ContentProviderOperation batches that replace an event's reminder, advance-reminder contacts and
 * send info, either by a known event id or by back reference to an earlier operation in the same
 * batch. They also trim or rewrite the time, RRULE, DURATION and RDATE fields before an event is
 * saved, and close off a series so it ends before an edited instance. Smaller helpers format
 * reminder labels, check free disk space and location values, hide the soft keyboard, and pair two
 * RadioGroups so that at most one of them shows a checked button.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.backup.DateUtils;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.ILunarRepeat;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditEventUtils {
	private static final int NUM_1024 = 1024;
	private static final int NUMS_1000 = 1000;
	private static final String LETTER_P = "P";
	private static final String LETTER_D = "D";
	/**
	 * 86400 seconds; the duration code uses it to round spans up to whole days.
	 */
	private static final int DAY_IN_SECONDS = 24 * 60 * 60;
	/**
	 * Equals 10 × 1024 × 1024 bytes, the same figure checkDiskSpace builds from NUM_1024.
	 */
	private static final long MIN_DISK_SIZE = 10485760L;
	private static final String WHERE_INPUT_PARAM = "=?";

	protected static final String TAG = "EditEvent";

	static final int HOURS_23 = 23;

	static final int MINUTES_59 = 59;

	static final int NUMS_128 = 128;

	static final int NUMS_400 = 400;

	static final int NUMS_200 = 200;

	static final int NUMS_100 = 100;

	static final int NUMS_80 = 80;

	static final int NUMS_2000 = 2000;

	static final int NUMS_48 = 48;

	static final int NUMS_60 = 60;

	static final int NUMS_32 = 32;

	static final int NUMS_40 = 40;

	static final int NUMS_24 = 24;

	static final int NUMS_20 = 20;

	static final int NUMS_18 = 18;

	static final int NUMS_12 = 12;

	static final int NUMS_3 = 3;

	static final int NUMS_2 = 2;

	static final int LOCATION_MAX_LEN = 255;

	static final int NUMS_10 = 10;

	static final int NUMS_9 = 9;

	static final int NUMS_8 = 8;

	static final int NUMS_7 = 7;

	static final int NUMS_5 = 5;

	static final int NUMS_4 = 4;

	/**
	 * 校验短信/邮件地址合法性。
	 * 
	 * @param sendAddress
	 *            邮箱或短信地址
	 * @param sendType
	 *            发送类型：email or short message
	 * @return 邮箱或短信地址是否合法
	 */
	static boolean isValidSendAddress(String sendAddress, int sendType) {
		boolean result = false;
		// 2: 邮件；1: 短信
		if (2 == sendType) {
			result = isValidEmailAddress(sendAddress);
		} else if (1 == sendType) {
			result = isValidPhoneNum(sendAddress);
		}
		return result;
	}

	/**
	 * 校验短信地址合法性。 规则:数字并且长度在3~32位
	 * 
	 * @param phoneNum
	 *            短信地址
	 * @return 短信地址是否合法
	 */
	static boolean isValidPhoneNum(String phoneNum) {
		// phoneNum must not be null. Length 3 to 32 inclusive, digits only: "110" passes, while
		// "+8613800000000" fails on the '+'.
		int len = phoneNum.length();
		if (len < 3 || len > 32) {
			return false;
		}
		if (!TextUtils.isDigitsOnly(phoneNum)) {
			return false;
		}
		return true;
	}

	/**
	 * 校验邮箱地址合法性。 规则:字符个数为至少要5个字符；长度为100 以内 必须且只能包含一个“ @ ”； 必须至少包含一个 “ . ” ； “ @ ”与“ . ”中间至少包含一个字符；
	 * “ @ ”与“ . ”都不在首尾； “.”不与“ @ ”相邻。
	 * 符合以上规则的一律按合法邮件地址处理。
	 * 
	 * @param emailAddress
	 *            邮箱地址
	 * @return 邮箱地址是否合法
	 */
	static boolean isValidEmailAddress(String emailAddress) {
		// emailAddress must not be null; the length must be 5 to 100 inclusive.
		int len = emailAddress.length();
		if (len < 5 || len > 100) {
			return false;
		}
		int firstAt = emailAddress.indexOf('@');
		int lastAt = emailAddress.lastIndexOf('@');
		// The first dot is searched only after the last '@', so dots in the local part do not
		// count toward the domain rule; -1 means no dot follows the '@'.
		int firstDot = emailAddress.indexOf('.', lastAt + 1);
		int lastDot = emailAddress.lastIndexOf('.');

		if (firstAt <= 0 || firstAt != lastAt || !(lastAt + 1 < firstDot) || !(firstDot <= lastDot)
				|| !(lastDot < len - 1)) {

			return false;
		}
		return true;
	}

	/**
	 * Adds operations to the given list that replace the event's reminder,
	 * its advance reminder contacts and its send info.
	 * 
	 * @param ops
	 *            the list to add the operations to
	 * @param eventId
	 *            the event id to attach the reminders to
	 * @param reminderMinutes
	 *            the minutes before the event starts for firing a reminder, -1
	 *            or less for no reminder
	 * @return always true
	 */
	static boolean saveReminders(ArrayList<ContentProviderOperation> ops, long eventId, int reminderMinutes,
			boolean forceSave, SendInfoBean mSendInfoBean, int mSendType) {
		// MMS 选中为1；EMail选中为2；MMS and EMail选中为3

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(CalendarContract.Reminders.CONTENT_URI);

		// Every existing reminder of the event is deleted before the optional insert below, so
		// after the batch the event has at most this one reminder; with the order reversed the new
		// row would be deleted too.
		String where = "event_id=?";
		String[] args = new String[] { Long.toString(eventId) };
		builder.withSelection(where, args);
		ops.add(builder.build());

		// Only add a reminder if it is on.
		if (-1 < reminderMinutes) {
			// method 1 with the given minutes; a value of -1 or less skips the insert, leaving the
			// event with no reminder.
			ContentValues values = new ContentValues();
			values.clear();
			values.put("minutes", reminderMinutes);
			values.put("method", 1);
			values.put("event_id", eventId);
			builder = ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI);
			builder.withValues(values);
			ops.add(builder.build());
		}

		// 删除提醒群发信息
		builder = ContentProviderOperation.newDelete(CoolPadCalendar.AdvanceReminders.CONTENT_URI);

		builder.withSelection(where, args);
		ops.add(builder.build());

		// With a null bean the send-info rows are left untouched and no contacts are reinserted.
		if (null != mSendInfoBean) {
			// sendNotify开关打开后才进行添加操作
			if (1 == mSendInfoBean.getSendNotify()) {
				// The type is built as bit flags: 1 for MMS, then OR 2 for email. Example: 2 MMS
				// and 1 email contacts with mSendType 0 give type 3 and length 3. With only email
				// contacts the incoming value is ORed with 2; with none it stays as passed. The
				// caller sees it only through setSendType.
				int length = mSendInfoBean.getMMSContactsBeanLst().size();
				int tempLength = mSendInfoBean.getEmailContactsBeanLst().size();

				List<AdvanceReminderBean> attendeeBeanList = new ArrayList<AdvanceReminderBean>();
				if (length > 0) {
					mSendType = 1;
					attendeeBeanList.addAll(mSendInfoBean.getMMSContactsBeanLst());
				}
				if (tempLength > 0) {
					mSendType = mSendType | 2;
					length += tempLength;
					attendeeBeanList.addAll(mSendInfoBean.getEmailContactsBeanLst());
				}
				mSendInfoBean.setSendType(mSendType);

				// 添加强提醒联系人联系信息
				ContentValues cv = new ContentValues();
				// One insert per contact, MMS contacts first, then email, in the order of the
				// combined list; cv is cleared each pass so no key leaks between contacts.
				for (int i = 0; i < length; i++) {
					cv.clear();

					cv.put("event_id", eventId);
					cv.put("remindSendType", attendeeBeanList.get(i).getSendType());
					cv.put("remindSendContactName", attendeeBeanList.get(i).getContactName());
					cv.put("remindSendAddr", attendeeBeanList.get(i).getSendAddr());
					builder = ContentProviderOperation.newInsert(CoolPadCalendar.AdvanceReminders.CONTENT_URI)
							.withValues(cv);
					ops.add(builder.build());

				}
			}

			// 添加提醒群发信息
			builder = ContentProviderOperation.newDelete(CoolPadCalendar.SendInfo.CONTENT_URI);

			// The send-info row is replaced as a whole: delete by event id, then insert one fresh
			// row.
			String where1 = "event_id=?";
			String[] args1 = new String[] { Long.toString(eventId) };
			builder.withSelection(where1, args1);
			ops.add(builder.build());

			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put("event_id", eventId);
			cv.put("sendNotify", mSendInfoBean.getSendNotify());
			cv.put("sendType", mSendInfoBean.getSendType());

			// Only a sendNotify of exactly 0 blanks the content; any other value stores the bean's
			// text.
			if (0 == mSendInfoBean.getSendNotify()) {
				cv.put("sendContent", "");
			} else {
				cv.put("sendContent", mSendInfoBean.getSendContent());
			}

			builder = ContentProviderOperation.newInsert(CoolPadCalendar.SendInfo.CONTENT_URI).withValues(cv);
			ops.add(builder.build());

		}

		// Returns true in every case.
		return true;
	}

	/**
	 * Adds operations to the given list that replace the reminder, the advance
	 * reminder contacts and the send info of an event that is inserted in the
	 * same batch, using a back reference for the event id.
	 * 
	 * @param ops
	 *            the list to add the operations to
	 * @param eventIdIndex
	 *            the back reference index to use to build the reminder number
	 * @param reminderMinutes
	 *            the minutes before the event starts for firing a reminder, -1
	 *            or less for no reminder
	 * @param forceSave
	 *            nothing is added unless this is true
	 * @return true if the operations were added
	 */
	public static boolean saveRemindersWithNewBackRef(ArrayList<ContentProviderOperation> ops, int eventIdIndex,
			int reminderMinutes, boolean forceSave, SendInfoBean mSendInfoBean, int mSendType) {
		// Without forceSave no operation is added and false is returned.
		if (!forceSave) {
			return false;
		}

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(CalendarContract.Reminders.CONTENT_URI);

		String where = "event_id=?";
		// The single selection argument is left empty here; withSelectionBackReference fills slot
		// 0 at apply time with the id produced by the operation at eventIdIndex. That operation
		// must appear earlier in the same ops list.
		String[] args = new String[1];
		builder.withSelection(where, args);
		builder.withSelectionBackReference(0, eventIdIndex);
		ops.add(builder.build());

		// Only add a reminder if it is on.
		if (-1 < reminderMinutes) {
			ContentValues values = new ContentValues();
			values.clear();
			values.put("minutes", reminderMinutes);
			values.put("method", 1);
			builder = ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI).withValues(values);
			// event_id comes from the earlier operation's result, not from a value known now.
			builder.withValueBackReference("event_id", eventIdIndex);
			ops.add(builder.build());
		}

		// Only reminders get a delete in this method; advance-reminder and send-info rows are
		// inserted without clearing first.
		if (null != mSendInfoBean) {
			// sendNotify开关打开后才进行添加操作
			if (1 == mSendInfoBean.getSendNotify()) {
				int length = mSendInfoBean.getMMSContactsBeanLst().size();
				int tempLength = mSendInfoBean.getEmailContactsBeanLst().size();

				List<AdvanceReminderBean> attendeeBeanList = new ArrayList<AdvanceReminderBean>();
				if (length > 0) {
					mSendType = 1;
					attendeeBeanList.addAll(mSendInfoBean.getMMSContactsBeanLst());
				}
				if (tempLength > 0) {
					mSendType = mSendType | 2;
					length += tempLength;
					attendeeBeanList.addAll(mSendInfoBean.getEmailContactsBeanLst());
				}

				// 添加强提醒联系人联系信息
				ContentValues cv = new ContentValues();
				// Same flag rule as saveReminders: 1 for MMS, OR 2 for email.
				mSendInfoBean.setSendType(mSendType);
				for (int i = 0; i < length; i++) {
					cv.clear();

					cv.put("remindSendType", attendeeBeanList.get(i).getSendType());
					cv.put("remindSendContactName", attendeeBeanList.get(i).getContactName());
					cv.put("remindSendAddr", attendeeBeanList.get(i).getSendAddr());
					builder = ContentProviderOperation.newInsert(CoolPadCalendar.AdvanceReminders.CONTENT_URI)
							.withValues(cv);
					builder.withValueBackReference("event_id", eventIdIndex);
					ops.add(builder.build());

				}
			}

			// 添加提醒群发信息
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put("sendNotify", mSendInfoBean.getSendNotify());
			cv.put("sendType", mSendInfoBean.getSendType());

			// Here any sendNotify other than 1 blanks the content, whereas saveReminders blanks
			// only for 0.
			if (1 != mSendInfoBean.getSendNotify()) {
				cv.put("sendContent", "");
			} else {
				cv.put("sendContent", mSendInfoBean.getSendContent());
			}

			builder = ContentProviderOperation.newInsert(CoolPadCalendar.SendInfo.CONTENT_URI).withValues(cv);
			builder.withValueBackReference("event_id", eventIdIndex);
			ops.add(builder.build());
		}


		return true;

	}

	/**
	 * Initial values must hold beginTime, endTime, allDay, rrule, rdate and eventTimezone, and
	 * values must hold dtstart and allDay; a missing numeric key fails on unboxing. dtend is
	 * optional and counts as 0.
	 */
	static void checkTimeDependentFields(ContentValues values, ContentValues mInitialValues, EventsBean mEventBean,
			int mModification) {

		long oldBegin = mInitialValues.getAsLong("beginTime");
		long oldEnd = mInitialValues.getAsLong("endTime");
		boolean oldAllDay = mInitialValues.getAsInteger("allDay") != 0;
		String oldRrule = mInitialValues.getAsString("rrule");
		String oldRdate = mInitialValues.getAsString("rdate");
		String oldTimezone = mInitialValues.getAsString("eventTimezone");

		long newBegin = values.getAsLong("dtstart");
		long newEnd = 0;
		if (values.containsKey("dtend")) {
			newEnd = values.getAsLong("dtend");
		}
		boolean newAllDay = values.getAsInteger("allDay") != 0;
		String newRrule = values.getAsString("rrule");
		String newRdate = values.getAsString("rdate");
		String newTimezone = values.getAsString("eventTimezone");

		// If none of the time-dependent fields changed, then remove them.
		boolean isTimeEqual = oldBegin == newBegin && oldEnd == newEnd;
		// If nothing time-related changed, all seven time keys are removed so the update leaves
		// those columns as stored.
		if (isTimeEqual && oldAllDay == newAllDay && TextUtils.equals(oldRrule, newRrule)
				&& TextUtils.equals(oldRdate, newRdate) && TextUtils.equals(oldTimezone, newTimezone)) {
			values.remove("dtstart");
			values.remove("dtend");
			values.remove("duration");
			values.remove("allDay");
			values.remove("rrule");
			values.remove("rdate");
			values.remove("eventTimezone");
			return;
		}

		// When the event repeats both before and after the edit and mModification is 1, the series
		// start moves by the instance's shift. Example: series dtstart Mon 9:00, instance
		// beginTime Wed 9:00 moved to Wed 10:00, delta +1h, so dtstart becomes Mon 10:00. Other
		// modes keep dtstart as given.
		if ((oldRrule != null || oldRdate != null) && (newRrule != null || newRdate != null)) {
			switch (mModification) {
			case 1:
				long oldStartMillis = mEventBean.getDtstart();
				if (oldBegin != newBegin) {
					oldStartMillis += newBegin - oldBegin;
				}
				mEventBean.getDtend();
				values.put("dtstart", oldStartMillis);
				break;
			}
		}
	}

	/**
	 * Builds one update on uri that ends the stored series just before the edited instance,
	 * keeping its original dtstart and duration.
	 */
	static void updatePastEvents(ArrayList<ContentProviderOperation> ops, Uri uri, EventsBean mEventBean,
			ContentValues mInitialValues, EventRecurrence mEventRecurrence, int mRepeatType,
			ILunarRepeat mLunarRepeatLogic) {

		long oldStartMillis = mEventBean.getDtstart();
		String oldDuration = mEventBean.getDuration();
		boolean allDay = mEventBean.getAllDay() != 0;

		// We need to update the existing (past) event to end before the new
		// start.
		long begin = mInitialValues.getAsLong("beginTime");
		String oldRrule = (mEventBean.getRrule());
		String rdate = mInitialValues.getAsString("rdate");

		if (!TextUtils.isEmpty(oldRrule)) {
			// Parsing fills mEventRecurrence so that only UNTIL changes when it is written back
			// below.
			mEventRecurrence.parse(oldRrule);
		}

		Time last_oldStartdate = new Time();
		Time oldDate = new Time("UTC");
		oldDate.set(oldStartMillis);

		// Update the current event to end before 'begin'
		ContentValues oldValues = new ContentValues();
		last_oldStartdate.timezone = Time.TIMEZONE_UTC;
		// One second before the edited instance, in UTC, becomes the last allowed occurrence time.
		last_oldStartdate.set(begin - 1000);
		// All-day series are cut at midnight of that UTC day.
		if (allDay) {
			last_oldStartdate.hour = 0;
			last_oldStartdate.minute = 0;
			last_oldStartdate.second = 0;
			last_oldStartdate.allDay = true;
			last_oldStartdate.normalize(false);

			int len = oldDuration.length();
			// A seconds duration is rounded up to whole days. Example: "P90000S" gives
			// (90000+86399)/86400 = 2, so "P2D". oldDuration must be non-empty here.
			if (oldDuration.charAt(0) == 'P' && oldDuration.charAt(len - 1) == 'S') {
				int seconds = Integer.parseInt(oldDuration.substring(1, len - 1));
				int days = (seconds + DAY_IN_SECONDS - 1) / DAY_IN_SECONDS;
				oldDuration = "P" + days + "D";
			}
		}
		if (!TextUtils.isEmpty(oldRrule)) {
			// Setting UNTIL and re-serializing keeps the rest of the old rule unchanged.
			mEventRecurrence.until = last_oldStartdate.format2445();
			oldValues.put("rrule", mEventRecurrence.toString());
		} else if (!TextUtils.isEmpty(rdate)) {
			// 86400000 ms; lunar dates are regenerated only up to one day before the edited
			// instance.
			long days = 1000 * 60 * 60 * 24L;
			// 2: 农历按月重复；4: 农历按年重复
			if (mRepeatType == 2) {
				rdate = mLunarRepeatLogic.getLunarMonthRepeatDates(oldStartMillis, 37,
						(begin - days));

			} else if (mRepeatType == 4) {
				rdate = mLunarRepeatLogic.getLunarYearRepeatDates(oldStartMillis, 105,
						(begin - days));
			}
			// RDATE-based series carry an empty RRULE.
			oldValues.put("rrule", "");
		}
		// Null or empty rdate is stored as "" rather than null.
		if (TextUtils.isEmpty(rdate)) {
			rdate = "";
		}
		oldValues.put("rdate", rdate);

		// Keep the original start time and duration of the event.
		oldValues.put("dtstart", oldStartMillis);
		oldValues.put("duration", oldDuration);
		ops.add(ContentProviderOperation.newUpdate(uri).withValues(oldValues).build());
	}

	/**
	 * The limits are 1440, 10080, 40320 and 806400, written as day counts times 24*60. A duration
	 * over the limit for the repeat kind gives false; unknown types and rules without these
	 * keywords give true.
	 */
	static boolean checkLastTime(int lastTime, String rRule, int repeatType) {
		switch (repeatType) {
		case 0:
		case 1:
			// 自定义重复在这个范围之内
			if (!TextUtils.isEmpty(rRule)) {
				String temp = rRule.toUpperCase();
				// Keywords are tested in this order and the first match decides, so a rule
				// containing both DAILY and WEEKLY uses the daily limit.
				if (temp.contains("DAILY")) {
					if (lastTime > 24 * 60) {
						return false;
					}
					break;
				}
				if (temp.contains("WEEKLY")) {
					if (lastTime > 7 * 24 * 60) {
						return false;
					}
					break;
				}
				if (temp.contains("MONTHLY")) {
					if (lastTime > 28 * 24 * 60) {
						return false;
					}
					break;
				}
				if (temp.contains("YEARLY")) {
					if (lastTime > 28 * 24 * 60 * 20) {
						return false;
					}
					break;
				}
			}
			break;
		// Type 2 checks the 40320 limit, then falls into the type 4 check.
		case 2:
			if (lastTime > 28 * 24 * 60) {
				return false;
			} // 这里没break，继续执行按年重复的判断
		case 4:
			if (lastTime > 28 * 24 * 60 * 20) {
				return false;
			}
			break;
		}

		return true;
	}

	/**
	 * Adds the RRULE and DURATION properties and removes DTEND.
	 * 
	 * @param values
	 *            the ContentValues map to add the rule into
	 */
	static void addRecurrenceRule(ContentValues values, String mRrule, int mRepeatType, boolean mIsAllDay,
			Time mEndTime, Time mStartTime) {

		// With no rule and repeatType below 2, RRULE is cleared and DTEND is kept. For 2 and up,
		// an empty RRULE still gets a DURATION, since the lunar repeat uses RDATE.
		if (mRrule == null || mRrule.trim().length() == 0) {
			if (mRepeatType < 2) {
				values.put("rrule", "");
				return;
			} else {
				mRrule = "";// 增加农历重复
			}
		}

		// DURATION and DTEND cannot both be set
		values.put("rrule", mRrule);
		String duration;
		long endMillis = mEndTime.toMillis(true);
		long startMillis = mStartTime.toMillis(true);
		if (mIsAllDay) {
			// All-day spans round up to whole days: exactly 24h gives "P1D", 25h gives "P2D".
			long days = (endMillis - startMillis + DAY_IN_SECONDS * 1000L - 1) / (DAY_IN_SECONDS * 1000L);
			// "P" + SOMETHING + "D", where SOMETHING is the number of days.
			duration = LETTER_P + days + LETTER_D;
		} else {
			// Timed spans truncate to whole seconds: 90 minutes gives "P5400S".
			long seconds = (endMillis - startMillis) / NUMS_1000;
			// "P" + SOMETHING + "S", where SOMETHING is the number of seconds.
			duration = LETTER_P + seconds + "S";
		}
		values.put("duration", duration);
		// DTEND is removed because DURATION now describes the end.
		values.remove("dtend");
	}

	static void addRdate(ContentValues values, ContentValues mInitialValues, EventsBean mEventBean, String mRdate,
			int mRepeatType, ILunarRepeat mLunarRepeatLogic, int mModification, boolean mIsEdit) {
		// A null map is ignored; otherwise values must contain dtstart.
		if (values != null) {
			long startMillis = values.getAsLong("dtstart");
			long until = -1;
			// Mode 1 generates dates from the stored series start rather than the edited one.
			if (mModification == 1) {
				startMillis = mEventBean.getDtstart();
			}

			// 2: 农历按月重复；4: 农历按年重复
			if (mRepeatType == 2) {
				mRdate = mLunarRepeatLogic.getLunarMonthRepeatDates(startMillis, 37,
						until);
			} else if (mRepeatType == 4) {
				mRdate = mLunarRepeatLogic.getLunarYearRepeatDates(startMillis, 105, until);

			} else if (mIsEdit && (mInitialValues.getAsInteger("repeatType") > 1)) {
				mRdate = "";
			}

			if (TextUtils.isEmpty(mRdate)) {
				values.put("rdate", "");
			} else {
				values.put("rdate", mRdate);
			}
		}
	}

	static int getDefaultReminderMinutes(Context context) {
		final SharedPreferences prefs = CalendarPreferenceActivity.getSharedPreferences(context);
		// A stored value that is not an integer makes parseInt throw NumberFormatException.
		final String durationString = prefs.getString("preferences_default_reminder", "10");

		return Integer.parseInt(durationString);
	}

	static String getReminderString(int mReminderTime, Context c) {
		StringBuilder reminder = new StringBuilder(24);
		// -1 or less reads as off, 0 as on time, and any positive value as a formatted lead time.
		if (-1 >= mReminderTime) {
			reminder.append(c.getString(R.string.reminderclose));
		} else if (0 == mReminderTime) {
			reminder.append(c.getString(R.string.reminder_on_time));
		} else {
			Locale locale = Locale.getDefault();
			// Both sides are always evaluated; Locale.TAIWAN's language is also "zh", so any
			// Chinese locale puts ahead_text before the amount.
			boolean bChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage())
					| Locale.TAIWAN.getLanguage().equalsIgnoreCase(locale.getLanguage());
			String text = DateUtils.formateForMinutes(mReminderTime).toString();

			if (bChinese) {
				reminder.append(c.getString(R.string.ahead_text));
				reminder.append(text);
			} else {
				reminder.append(text);
				reminder.append(c.getString(R.string.ahead_text));
			}
		}
		return reminder.toString();
	}

	static String getBirthdayReminderString(int mReminderTime, Context c) {
		StringBuilder reminder = new StringBuilder(24);
		if (-1 >= mReminderTime) {
			reminder.append(c.getString(R.string.reminderclose));
		} else if (0 == mReminderTime) {
			reminder.append(c.getString(R.string.reminder_on_time));
		} else if ((1 == mReminderTime) || (3 == mReminderTime)) {
			Locale locale = Locale.getDefault();
			boolean bChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage())
					| Locale.TAIWAN.getLanguage().equalsIgnoreCase(locale.getLanguage());
			if (bChinese) {
				reminder.append(c.getString(R.string.ahead_text));
				reminder.append(String.valueOf(mReminderTime));
				reminder.append(c.getString(R.string.remind_manyday_birth));
			} else {
				reminder.append(String.valueOf(mReminderTime));
				reminder.append(c.getString(R.string.DayWord));
				reminder.append(c.getString(R.string.ahead_text));
			}

		} else {
			String text = "";
			if (!String.valueOf(mReminderTime).equals(null)) {
				text = c.getString(R.string.custom_date) + "(" + mReminderTime + c.getString(R.string.DayWord) + ")";
			}
			reminder.append(text);
		}
		return reminder.toString();
	}

	/**
	 * 隐私模式下判断联系人中是否有隐私联系人
	 */

	public static boolean setPrivateStatus(ArrayList<String> contactNames, Context c, IContactLogic mContactLogic) {
		boolean setPrivate = false;
		// An empty list gives false without a query; names are checked only while private mode is
		// on.
		if (contactNames.size() != 0) {
			if (PrivateUtil.isPrivateMode(c)) {
				if (contactNames.size() > 0) {
					setPrivate = mContactLogic.queryContactPrivateByName(contactNames);
				}
			}
		}
		return setPrivate;
	}

	public static boolean checkDiskSpace(String strDisk) {
		File uDiskPath = new File(strDisk);
		StatFs uDiskStat = new StatFs(uDiskPath.getPath());

		// Free bytes = available blocks × block size, computed in long so large volumes do not
		// overflow int.
		long uDiskBlockSize = uDiskStat.getBlockSize();
		long uDiskAvailableBlocks = uDiskStat.getAvailableBlocks();

		// The limit is 10485760 bytes; exactly that much free space still returns false.
		if ((uDiskAvailableBlocks * uDiskBlockSize) > (NUM_1024 * NUM_1024 * 10)) {
			return true;
		}
		return false;
	}

	private static final double MIN_NUM = 0.00001;

	static boolean isEffectiveLocation(double latitude, double longitude) {
		// 将精度和纬度都为0.0的位置信息一律定为非法的位置信息。
		return !((Math.abs(latitude) < MIN_NUM) && (Math.abs(longitude) < MIN_NUM));
	}

	/**
	 * 进入编辑界面、退出编辑界面时隐藏/显示输入法。
	 * 
	 * @param focusEditText
	 *            编辑框
	 * @param c
	 *            上下文
	 */
	public static final void hideInputMethod(View focusEditText, Context c) {
		// A null view or context is a no-op.
		if (null == focusEditText || null == c) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
	}

	/**
	 * 通过添加这个监听器可以做到关联的两个RadioGroup的三种状态变化 -1 和 一方-1另一方不 -1 和没有-1一方
	 */
	static class checkRelatedRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
		private RadioGroup mRelatedRadioGroup;

		public checkRelatedRadioGroupListener(RadioGroup relatedRadioGroup) {
			mRelatedRadioGroup = relatedRadioGroup;

		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// -1 is ignored, so the clearCheck call below, which reports -1 to the other group's
			// listener, does not clear back.
			if (-1 != checkedId) {
				if (-1 != mRelatedRadioGroup.getCheckedRadioButtonId()) {
					Log.i("DatePickerDialogDemoActivity", "in group checkedId = " + checkedId);
					// Clearing the other group and re-checking this one leaves at most one checked
					// button across the pair.
					mRelatedRadioGroup.clearCheck();
					group.check(checkedId);
				}

			}

		}

	}

}
