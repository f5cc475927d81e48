/*
 * Exports one calendar event from the calendar content provider as iCalendar text and writes it to
 * a file. A caller builds three blocks in order: the header from buildICSFileHead, one VEVENT from
 * buildICSFileVEvent and the trailer from buildICSFileTail. It then passes them to buildICSFile,
 * which joins and writes them; exportSingleEvent runs that whole sequence without encryption. The
 * VEVENT builder reads the event row and its attendee, reminder, send-info and advanced-reminder
 * rows through the query helpers. It can encrypt personal fields with a key and re-encode text as
 * quoted-printable. Callers can set and poll a cancel flag through isCancled and setCancled.
 */
package com.zenlalio.android.calendar.icalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.backup.DateUtils;
import com.zenlalio.android.calendar.backup.NotifyBackupRecover;
import com.zenlalio.android.calendar.ui.utils.DecodeUtils;
import com.zenlalio.android.server.systeminterface.util.Crypto;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CalendarExport {

	// 通知栏发送
	public NotifyBackupRecover mNotify = null;

	// 是否取消导出
	private boolean mCanceled = false;

	// 硬件的存储空间不足
	private static final int MIN_DISK_SPACE = 10 * 1024 * 1024;

	/**
	 * Used only by exportSingleEvent; the build methods take their own Context argument instead.
	 */
	Context mContext = null;

	private static final String CALENDAR_URI = "content://com.zenlalio.android.calendar/events";

	private static final String ALL_DAY = "allDay";

	private static final String START_TIME = "dtstart";

	private static final String DURATION = "duration";

	private static final String END_TIME = "dtend";

	private static final String LAST_DATE = "lastDate";

	private static final String LAST_MODIFIED = "lastModified";

	private static final String REPEAT_TYPE = "repeatType";

	private static final String PRIVATE_STATUS = "contactPrivateStatus";

	private static final String TITLE = "title";

	private static final String LOCATION = "eventLocation";

	private static final String DESCRIPTION = "description";

	private static final String RRULE = "rrule";

	private static final String RDATE = "rdate";

	private static final String MINUTES = "minutes";

	private static final String TIME_ZONE = "eventTimezone";

	private static final String HAS_ATTENDEE_DATA = "hasAttendeeData";

	private static final String HAS_ALARM = "hasAlarm";

	public static final String SYNC_ID = "_sync_id";

	public static final String ORIGINAL_SYNC_ID = "original_sync_id";
	
	public static final String ORIGINAL_INSTANCETIME = "originalInstanceTime";
	
	public static final String CONTACT_ID = "contactId";

	/**
	 * The event id is appended directly as a number, so id 42 gives the selection "_id =42".
	 */
	private static final String EVENTSID = "_id =";

	private static final String EVENTSTATUS = "eventStatus";

	private static final String IS_LUNAR = "isLunarEvent";
	
	public static final String EVENT_TYPE = "eventType"; //日程类型
	
	private static final String ZERO_SIGN = "0";

	private static final String SPLIT_SIGN = ";";

	private static final String COLON_SIGN = ":";

	/**
	 * ENTER_SIGN and NEWLINE_SIGN follow every property line, giving CRLF endings; they are also
	 * the characters stripped out of text fields before output.
	 */
	private static final String ENTER_SIGN = "\r";

	private static final String NEWLINE_SIGN = "\n";

	private static final String RDATE_EQUAL = "RDATE:";

	/**
	 * Selection prefix shared by the attendee, reminder, send-info and advanced-reminder queries,
	 * which all filter child rows by event id.
	 */
	private static final String EVENTID_EQUAL = "event_id =";

	private static final Uri ATTENDEE_URI = Uri
			.parse("content://com.zenlalio.android.calendar/attendees");

	private static final Uri REMINDER_URI = Uri
			.parse("content://com.zenlalio.android.calendar/reminders");

	private static final Uri SENDINFO_URI = Uri
			.parse("content://com.zenlalio.android.calendar/sendinfo");

	private static final String SENDINFO_SENDNOTIFY = "sendNotify";

	private static final String SENDINFO_SENDTYPE = "sendType";

	private static final String SENDINFO_SENDCONTENT = "sendContent";

	/**
	 * Projection for getSendInfo; the loop in buildICSFileVEvent looks these columns up by name.
	 */
	private static final String[] SENDINFOARGS = new String[] {
			SENDINFO_SENDNOTIFY, SENDINFO_SENDTYPE, SENDINFO_SENDCONTENT };

	// 高级提醒
	private static final Uri ADVANCEREMINDER_URI = Uri
			.parse("content://com.zenlalio.android.calendar/advancedreminders");

	private static final String ADVANCEREMINDERS_CONTACT_NAME = "remindSendContactName";

	private static final String ADVANCEREMINDERS_REMINDSENDTYPE = "remindSendType";

	private static final String ADVANCEREMINDERS_SEND_ADDR = "remindSendAddr";

	// 日程提醒短信、邮箱内容
	private static final String[] ADVANCEREMINDERSARGS = new String[] {
			ADVANCEREMINDERS_CONTACT_NAME, ADVANCEREMINDERS_REMINDSENDTYPE,
			ADVANCEREMINDERS_SEND_ADDR };

	/**
	 * Projection for getEvents. Every column that buildICSFileVEvent reads with getColumnIndex
	 * must be listed here, or getColumnIndex returns -1 for it.
	 */
	private static final String[] ICALENDARPROPERTY = new String[] { HAS_ALARM,
			HAS_ATTENDEE_DATA, REPEAT_TYPE, PRIVATE_STATUS, ALL_DAY, LAST_DATE,
			END_TIME, START_TIME, TITLE, LOCATION, DESCRIPTION, RRULE, RDATE,
			DURATION, TIME_ZONE, LAST_MODIFIED, SYNC_ID, IS_LUNAR, EVENT_TYPE,
			EVENTSTATUS, ORIGINAL_SYNC_ID, ORIGINAL_INSTANCETIME, CONTACT_ID };

	/**
	 * Returns the flag set by setCancled; once set, it stays true for the life of this instance.
	 */
	public boolean isCancled() {
		return mCanceled;
	}

	public void setCancled() {
		mCanceled = true;
	}

	/**
	 * Keeps the context for exportSingleEvent and creates the notifier from the same context.
	 */
	public CalendarExport(Context c) {
		mContext = c;
		mNotify = new NotifyBackupRecover(c);
	}

	/**
	 * Opens the VCALENDAR block with version, Gregorian scale and PUBLISH method lines; it must
	 * come before the event block, which buildICSFileTail later closes.
	 */
	public StringBuilder buildICSFileHead() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("BEGIN:VCALENDAR");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		buffer.append("VERSION:2.0");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		buffer.append("CALSCALE:GREGORIAN");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		buffer.append("METHOD:PUBLISH");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		
		return buffer;
	}

	/**
	 * 根据事件的id导出日程 输入：context 当前的上下文 lEventID 事件的id privateKey
	 * 加密时的秘钥 isNeedEncrypt 是否需要加密 输出：日程事件详细信息可以写入到ics文件的字符串块
	 * buffer
	 * */
	public StringBuilder buildICSFileVEvent(Context context, long lEventID,
			String privateKey, boolean isNeedEncrypt, ContentValues cv) {
		// Stays null when no event row is found, so callers must check the result; buildICSFile
		// treats a null or empty block as failure.
		StringBuilder buffer = null;
		boolean encodeQp = false;
		// One specific marker value is not used as a key: it is cleared and instead switches text
		// fields to quoted-printable output.
		if (!TextUtils.isEmpty(privateKey)
				&& privateKey.equals("CoolPadInterface")) {
			privateKey = "";
			encodeQp = true;
		}
		// With an empty key, encryption is turned off whatever the caller passed.
		if (TextUtils.isEmpty(privateKey)) {
			isNeedEncrypt = false;
		}

		Cursor cur = getEvents(context, lEventID);
		if (cur == null || cur.getCount() <= 0) {
			if (cur != null) {
				cur.close();
			}
			return buffer;
		}

		buffer = new StringBuilder();
		// Only the first row is read; the selection matches a single _id.
		cur.moveToFirst();

		buffer.append("BEGIN:VEVENT");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		String timeZone = cur
				.getString(cur.getColumnIndex(TIME_ZONE));
		long startTime = cur
				.getLong(cur.getColumnIndex(START_TIME));
		long endTime = cur
				.getLong(cur.getColumnIndex(END_TIME));
		String duration = cur
				.getString(cur.getColumnIndex(DURATION));
		String rule = cur.getString(cur.getColumnIndex(RRULE));
		String recurrence = cur.getString(cur.getColumnIndex(RDATE));
		int allDay = cur
				.getInt(cur.getColumnIndex(ALL_DAY));
		int status = cur
				.getInt(cur.getColumnIndex(EVENTSTATUS));

		String originalId = cur
				.getString(cur.getColumnIndex(ORIGINAL_SYNC_ID));
		long originalInstanceTime = cur
				.getLong(cur.getColumnIndex(ORIGINAL_INSTANCETIME));
		long contactId = cur.getLong(cur.getColumnIndex(CONTACT_ID));
		// A rule or rdate marks the event as recurring. Such events are written with DURATION
		// instead of DTEND, so end stays null on that path.
		boolean needCovert = !TextUtils.isEmpty(rule)
				|| !TextUtils.isEmpty(recurrence);
		boolean hasDuration = !TextUtils.isEmpty(duration) ? true : false;
		String start = null;
		String end = null;
		if (allDay == 0) {
			start = formatDate(startTime, timeZone);

			if (!needCovert) {
			    // Keeps the end from falling before the start: a start of 10:00 with an end of
			    // 09:00 becomes 10:00 to 11:00.
			    if (endTime < startTime) {
			        // 遇到了开始时间比结束时间还大的情况,那么我们就默认持续 1小时
			        endTime = startTime + 3600000L;
			    }
				end = formatDate(endTime, timeZone);
			}
			// A recurring timed event with no stored duration gets one hour, written as P3600S.
			if (needCovert && !hasDuration) {
				duration = "P3600S";
			}
		} else {
			// All-day dates are written as yyyyMMdd with no time part, but still in the event's
			// zone.
			start = formatAllDayDate(startTime, timeZone);
			if (!needCovert) {
			    if (endTime < startTime) {
			         // 全天的持续时间默认为24 小时
                    endTime = startTime + 86400000L;
                }
				end = formatAllDayDate(endTime, timeZone);
			}
			// A recurring all-day event with no stored duration defaults to one day.
			if (needCovert && !hasDuration) {
				duration = "P1D";
			}
		}

		buffer.append("X-ALLDAY:" + allDay);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		// DTSTART always carries the stored zone id, for all-day events too.
		buffer.append("DTSTART;TZID=" + timeZone + ":" + start);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		if (needCovert) {
			buffer.append("DURATION:" + duration);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		} else {
			buffer.append("DTEND;TZID=" + timeZone + ":" + end);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		// The X-SYNC_ID line is always written, with an empty value when there is no sync id.
		String mSyncId = cur.getString(cur
				.getColumnIndex(CalendarExport.SYNC_ID));
		if (!TextUtils.isEmpty(mSyncId)) {
			buffer.append("X-SYNC_ID:" + mSyncId);
		} else {
			buffer.append("X-SYNC_ID:");
		}
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		// Fixed stamp constant; it is not derived from the event or the current time.
		buffer.append("DTSTAMP:20100817T164416Z");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		int privateStatus = cur.getInt(cur.getColumnIndex(PRIVATE_STATUS));
		// Encryption applies only to events whose private status is 1. For example, a non-empty
		// key with status 0 still gives plain text.
		isNeedEncrypt &= 1 == privateStatus;

		// The RRULE line is always present, with an empty value for non-recurring events.
		if (!TextUtils.isEmpty(rule)) {
			buffer.append("RRULE:" + rule);
		} else {
			buffer.append("RRULE:");
		}
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		if (!TextUtils.isEmpty(recurrence)) {
			buffer.append(RDATE_EQUAL + recurrence);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		String description = cur.getString(cur
				.getColumnIndex(DESCRIPTION));
		// Each text field is normalised the same way: strip CR and LF, collapse "==" to "=", and
		// drop one trailing "=". For example, "ab==c=" becomes "ab=c". If regxQp then matches, the
		// text is decoded as UTF-8, and the decoded value is also put into cv when cv is given.
		if (!TextUtils.isEmpty(description)) {
			description = description.replaceAll(ENTER_SIGN, "");
			description = description.replaceAll(NEWLINE_SIGN, "");
			description = description.replaceAll("==", "=");
			if (description.endsWith("=")) {
				description = description.substring(0,
						description.length() - 1);
			}
			if (DecodeUtils.regxQp(description)) {
				description = DecodeUtils.parseQuotedPrintable(description,
						false, "UTF-8", "UTF-8");
				if (cv != null) {
					cv.put(DESCRIPTION, description);
				}
			}
			
			// The order is fixed: decode first, then encrypt, then optionally quoted-printable
			// encode the encrypted text under a header that declares that encoding.
			if (isNeedEncrypt) {
				description = Crypto.encrypt(description, privateKey);
			}
			if (encodeQp) {
				description = DecodeUtils.encodeQuotedPrintable(description);
				buffer.append("DESCRIPTION;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ description);
			} else {
				buffer.append("DESCRIPTION:" + description);
			}
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		// 用于标识事件
		if (status >= 0) {
			// Written as the raw stored integer, not an iCalendar status word; negative values are
			// left out.
			buffer.append("STATUS:" + status);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		// 用于标识联系人
		if (contactId > 0) {
			buffer.append("X-CONTACTID:" + contactId);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		// 用于标识事件
		if (originalId != null) {
			// Written for any non-null value, including an empty string.
			buffer.append("ORIGINAL_SYNC_ID:" + originalId);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		// 用于标识事件在什么时间被修改成了，例外事件
		if (originalInstanceTime > 0) {
			buffer.append("ORIGINAL_INSTANCETIME:" + originalInstanceTime);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		// The one-argument formatDate is used here, not the zone-aware overload; the line is
		// written whenever it returns text.
		String last = formatDate(cur.getLong(cur
				.getColumnIndex(LAST_DATE)));
		if (!TextUtils.isEmpty(last)) {
			buffer.append("LAST:" + last);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		// Same decode, encrypt and encode sequence as the description.
		String location = cur.getString(cur
				.getColumnIndex(LOCATION));
		if (!TextUtils.isEmpty(location)) {
			location = location.replaceAll(ENTER_SIGN, "");
			location = location.replaceAll(NEWLINE_SIGN, "");
			location = location.replaceAll("==", "=");
			if (location.endsWith("=")) {
				location = location.substring(0, location.length() - 1);
			}
			
			if (DecodeUtils.regxQp(location)) {
				location = DecodeUtils.parseQuotedPrintable(location,
						false, "UTF-8", "UTF-8");
				if (cv != null) {
					cv.put(LOCATION, location);
				}
			}
			
			if (isNeedEncrypt) {
				location = Crypto.encrypt(location, privateKey);
			}
			if (encodeQp) {
				location = DecodeUtils.encodeQuotedPrintable(location);
				buffer.append("LOCATION;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ location);
			} else {
				buffer.append("LOCATION:" + location);
			}
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		// The title is exported as SUMMARY through the same text sequence.
		String summary = cur
				.getString(cur.getColumnIndex(TITLE));
		if (!TextUtils.isEmpty(summary)) {
			summary = summary.replaceAll(ENTER_SIGN, "");
			summary = summary.replaceAll(NEWLINE_SIGN, "");
			summary = summary.replaceAll("==", "=");
			if (summary.endsWith("=")) {
				summary = summary.substring(0, summary.length() - 1);
			}
			if (DecodeUtils.regxQp(summary)) {
				summary = DecodeUtils.parseQuotedPrintable(summary,
						false, "UTF-8", "UTF-8");
				if (cv != null) {
					cv.put(TITLE, summary);
				}
			}
			if (isNeedEncrypt) {
				summary = Crypto.encrypt(summary, privateKey);
			}
			if (encodeQp) {
				summary = DecodeUtils.encodeQuotedPrintable(summary);
				buffer.append("SUMMARY;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ summary);
			} else {
				buffer.append("SUMMARY:" + summary);
			}
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		// Attendees are collected only when the stored flag is 1. Names and relationships are kept
		// in matching order, each followed by ";". So attendees A and B with relationships 1 and 2
		// give "A;B;" and "1;2;".
		int hasAttendee = cur.getInt(cur.getColumnIndex(HAS_ATTENDEE_DATA));
		StringBuilder strAttendee = new StringBuilder();
		StringBuilder strRelationship = new StringBuilder();
		if (1 == hasAttendee) {
			Cursor cr = getAttendees(context, lEventID);
			if (cr != null && cr.getCount() > 0) {
				String attendeename = null;
				while (cr.moveToNext()) {
					attendeename = cr.getString(0);
					strAttendee.append(attendeename);
					strRelationship.append(cr.getInt(1));
					strAttendee.append(SPLIT_SIGN);
					strRelationship.append(SPLIT_SIGN);
				}
			}
			if (cr != null) {
				cr.close();
			}
		}
		// HASATTENDEEDATA reports whether any attendee text was collected, not the stored flag. A
		// flag of 1 with no attendee rows therefore exports 0.
		if (!TextUtils.isEmpty(strAttendee)) {
			buffer.append("HASATTENDEEDATA:" + 1);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);

			// Each joined list is encrypted as one whole string, not item by item.
			if (isNeedEncrypt) {
				buffer.append("ATTENDEE:"
						+ Crypto.encrypt(strAttendee.toString(), privateKey));
			} else {
				buffer.append("ATTENDEE:" + strAttendee.toString());
			}
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
			if (isNeedEncrypt) {
				buffer
						.append("ATTENDEERELATIONSHIP:"
								+ Crypto.encrypt(strRelationship.toString(),
										privateKey));
			} else {
				buffer.append("ATTENDEERELATIONSHIP:"
						+ strRelationship.toString());
			}
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		} else {
			buffer.append("HASATTENDEEDATA:" + 0);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}

		// HASALARM is always written; MINUTES follows only for a non-zero flag and comes from the
		// first reminder row.
		int hasAlarm = cur.getInt(cur.getColumnIndex(HAS_ALARM));
		buffer.append("HASALARM:" + hasAlarm);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);

		Cursor cr;
		if (hasAlarm != 0) {
			String minutes = getMinutes(context, lEventID);
			buffer.append("MINUTES:" + minutes);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		// The advanced reminders are queried again for each send-info row. A row contributes only
		// when sendNotify is 1 and at least one advanced reminder exists; every contributing row
		// repeats the same contact lists.
		cr = getSendInfo(context, lEventID);
		if (cr != null && cr.getCount() > 0) {
			while (cr.moveToNext()) {
				int status_sendNotify = cr.getInt(cr
						.getColumnIndex(SENDINFO_SENDNOTIFY));
				Cursor cs = getAdvanceReminders(context, lEventID);
				// The cursor is closed here because the continue skips the close at the end of the
				// loop body.
				if (cs == null || cs.getCount() <= 0 || 1 != status_sendNotify) {
					if (cs != null) {
						cs.close();
					}
					continue;
				} else {
					buffer.append("X-REMINDSENDSTATUS:" + status_sendNotify);
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);
					int type = cr.getInt(cr.getColumnIndex(SENDINFO_SENDTYPE));
					String content = cr.getString(cr
							.getColumnIndex(SENDINFO_SENDCONTENT));
					// Normalised and decoded like the other text fields, but never written back
					// into cv.
					if (!TextUtils.isEmpty(content)) {
						content = content.replaceAll(ENTER_SIGN, "");
						content = content.replaceAll(NEWLINE_SIGN, "");
						content = content.replaceAll("==", "=");
						if (content.endsWith("=")) {
							content = content.substring(0, content.length() - 1);
						}
						if (DecodeUtils.regxQp(content)) {
							content = DecodeUtils.parseQuotedPrintable(content,
									false, "UTF-8", "UTF-8");
						}
					}

					buffer.append("X-SENDTYPE:" + type);
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);

					StringBuilder strContactsName = new StringBuilder();
					StringBuilder strContactsAddr = new StringBuilder();
					StringBuilder strContactsType = new StringBuilder();
					// The three lists are built from the same rows and each item ends with ";", so
					// the Nth name, type and address belong together.
					while (cs.moveToNext()) {
						strContactsName
								.append(cs
										.getString(cs
												.getColumnIndex(ADVANCEREMINDERS_CONTACT_NAME)));
						strContactsType
								.append(cs
										.getInt(cs
												.getColumnIndex(ADVANCEREMINDERS_REMINDSENDTYPE)));
						strContactsAddr
								.append(cs.getString(cs
										.getColumnIndex(ADVANCEREMINDERS_SEND_ADDR)));
						strContactsName.append(SPLIT_SIGN);
						strContactsType.append(SPLIT_SIGN);
						strContactsAddr.append(SPLIT_SIGN);
					}
					if (isNeedEncrypt) {
						buffer
								.append("X-REMINDERNAMES:"
										+ Crypto.encrypt(strContactsName
												.toString(), privateKey));
					} else {
						buffer.append("X-REMINDERNAMES:"
								+ strContactsName.toString());
					}
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);
					if (isNeedEncrypt) {
						buffer
								.append("X-SENDCONTACTSTYPE:"
										+ Crypto.encrypt(strContactsType
												.toString(), privateKey));
					} else {
						buffer.append("X-SENDCONTACTSTYPE:"
								+ strContactsType.toString());
					}
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);
					if (isNeedEncrypt) {
						buffer
								.append("X-REMINDERADDRS:"
										+ Crypto.encrypt(strContactsAddr
												.toString(), privateKey));
					} else {
						buffer.append("X-REMINDERADDRS:"
								+ strContactsAddr.toString());
					}
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);
					// Encrypted and then optionally quoted-printable encoded, in the same order as
					// the other text fields.
					if (isNeedEncrypt) {
						content = Crypto.encrypt(content, privateKey);
					}
					if (encodeQp) {
						content = DecodeUtils.encodeQuotedPrintable(content);
						buffer.append("X-REMINDCONTENT;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
								+ content);
					} else {
						buffer.append("X-REMINDCONTENT:" + content);
					}
					buffer.append(ENTER_SIGN);
					buffer.append(NEWLINE_SIGN);
				}
				if (cs != null) {
					cs.close();
				}
			}
		}
		if (cr != null) {
			cr.close();
		}
		String modifyDate = cur.getString(cur
				.getColumnIndex(LAST_MODIFIED));
		if (!TextUtils.isEmpty(modifyDate)) {
			buffer.append("LAST-MODIFIED:" + modifyDate);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		// X-PRIVATE is emitted only for private events; other values produce no line.
		if (1 == privateStatus) {
			buffer.append("X-PRIVATE:" + privateStatus);
			buffer.append(ENTER_SIGN);
			buffer.append(NEWLINE_SIGN);
		}
		
		int repeatType = cur.getInt(cur.getColumnIndex(REPEAT_TYPE));
		// Values outside 0 to 4 are reset to 0, so a stored 7 exports as 0.
		if (repeatType < 0 || repeatType > 4) {
			//容错处理
			repeatType = 0;
		}
		buffer.append("X-REPEATTYPE:" + repeatType);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		
		int isLunar = cur.getInt(cur.getColumnIndex(IS_LUNAR));
		// Any value other than 1 is exported as 0.
		if (1 != isLunar) {
			isLunar = 0;
		}
		buffer.append("X-ISLUNAR:" + isLunar);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		
		//日程类型
		int eventType = cur.getInt(cur.getColumnIndex(EVENT_TYPE));
		// Only negative values are reset; there is no upper bound.
		if (eventType < 0) {
			//容错处理
			eventType = 0;
		}
		buffer.append("X-EVENTTYPE:" + eventType);
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		
		buffer.append("END:VEVENT");
		buffer.append(ENTER_SIGN);
		buffer.append(NEWLINE_SIGN);
		// The event cursor is closed only after every column has been read; the early return above
		// closes it on its own path.
		if (cur != null) {
			cur.close();
		}
		return buffer;
	}

	/**
	 * Closes the VCALENDAR block with no trailing CRLF, because it is the last line of the file.
	 */
	public StringBuilder buildICSFileTail() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("END:VCALENDAR");
		return buffer;
	}

	/**
	 * Writes header, event and trailer as one file. Returns false without opening a file if any
	 * block is null or empty, and true only when both the write and the close succeed.
	 */
	public boolean buildICSFile(String file_path, StringBuilder icsHeadbuffer,
			StringBuilder icsEventbuffer, StringBuilder icsTailbuffer) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(icsHeadbuffer)
				|| TextUtils.isEmpty(icsEventbuffer)
				|| TextUtils.isEmpty(icsTailbuffer)) {
			return isSuccess;
		}
		FileOutputStream out = null;
		
		try {
			if (file_path != null) {
				Log.e("ExportTrace", "filePath1:"+file_path);
				// Removes curly and straight double quotes, colons and spaces from the path, so
				// "/sdcard/My Cal:1.ics" becomes "/sdcard/MyCal1.ics".
				file_path = file_path.replace("\u201c", "").replace("\"", "").replace(":", "").replace(" ", "");
				Log.e("ExportTrace", "filePath2:"+file_path);
			}
			out = new FileOutputStream(file_path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return isSuccess;
		}
		Log.e("ExportTrace", "filePath3:"+file_path);
		if (null != out) {
			try {
				StringBuilder buffer = new StringBuilder();
				buffer.append(icsHeadbuffer).append(icsEventbuffer).append(
						icsTailbuffer);
				// getBytes() with no argument encodes in the platform default charset.
				out.write(buffer.toString().getBytes());
				isSuccess = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// A failure while flushing or closing turns an earlier success into false.
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						isSuccess = false;
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Queries the events table by _id with the full export projection. The result may be null or
	 * empty, and the caller must close it.
	 */
	public Cursor getEvents(Context context, long lEventID) {
		Cursor cur = context.getContentResolver().query(
				Uri.parse(CALENDAR_URI), ICALENDARPROPERTY, EVENTSID
						+ lEventID, null, null);
		return cur;
	}

	/**
	 * Returns the minutes of the first reminder row for the event, or "10" when the cursor is null
	 * or has no rows; the cursor is always closed here.
	 */
	private String getMinutes(Context context, long eventId) {
		Cursor cr = context.getContentResolver().query(REMINDER_URI,
				new String[] { MINUTES }, EVENTID_EQUAL + eventId, null, null);

		int minutes = 10;
		if (cr != null && cr.getCount() > 0) {
			cr.moveToFirst();
			minutes = cr.getInt(cr.getColumnIndex(MINUTES));
		}
		if (cr != null) {
			cr.close();
		}
		return String.valueOf(minutes);
	}

	/**
	 * Returns the event's send-info rows; the caller iterates and closes the cursor.
	 */
	private Cursor getSendInfo(Context context, long eventId) {
		String selection = EVENTID_EQUAL + eventId;
		Cursor cr = context.getContentResolver().query(SENDINFO_URI,
				SENDINFOARGS, selection, null, null);
		return cr;
	}

	/**
	 * Returns the event's advanced-reminder rows; buildICSFileVEvent opens one per send-info row
	 * and closes each one.
	 */
	private Cursor getAdvanceReminders(Context context, long eventId) {
		String selection = EVENTID_EQUAL + eventId;
		Cursor cr = context.getContentResolver().query(ADVANCEREMINDER_URI,
				ADVANCEREMINDERSARGS, selection, null, null);
		return cr;
	}

	/**
	 * Returns attendee name and relationship in column order 0 and 1, which the caller reads by
	 * index; the caller closes the cursor.
	 */
	public Cursor getAttendees(Context context, long lEventID) {
		Cursor cur = context.getContentResolver().query(
				ATTENDEE_URI,
				new String[] { "attendeeName",
						"attendeeRelationship" }, EVENTID_EQUAL + lEventID,
				null, null);
		return cur;
	}

	/**
	 * Converts the instant into the event's zone and writes yyyyMMdd. Time.month is zero-based, so
	 * month index 2 becomes "03", and single-digit days get a leading zero.
	 */
	private String formatAllDayDate(long dtTime, String eventZone) {
		Time time = new Time(eventZone);
		time.set(dtTime);
		StringBuffer buffer = new StringBuffer();
		buffer.append(time.year).append(
				time.month + 1 < 10 ? ZERO_SIGN + (time.month + 1) : time.month
						+ 1).append(
				time.monthDay < 10 ? ZERO_SIGN + time.monthDay : time.monthDay);
		return buffer.toString();
	}

	/**
	 * Same date part as formatAllDayDate plus "T" and a zero-padded HHmmss. For example, 9:05:00
	 * gives "T090500". No "Z" is added, because the zone goes in the TZID parameter.
	 */
	private String formatDate(long dateTime, String eventZone) {
		Time time = new Time(eventZone);
		time.set(dateTime);
		StringBuffer buffer = new StringBuffer();
		buffer.append(time.year).append(
				time.month + 1 < 10 ? ZERO_SIGN + (time.month + 1) : time.month
						+ 1).append(
				time.monthDay < 10 ? ZERO_SIGN + time.monthDay : time.monthDay)
				.append("T").append(
						time.hour < 10 ? ZERO_SIGN + time.hour : time.hour)
				.append(time.minute < 10 ? ZERO_SIGN + time.minute : time.minute).append(
						time.second < 10 ? ZERO_SIGN + time.second : time.second);
		return buffer.toString();
	}
	
	/**
	 * Formats with the pattern yyyyMMdd:HHmmss and splits at the colon to rebuild yyyyMMddTHHmmss;
	 * this depends on the colon being the only separator in the output.
	 */
	private String formatDate(long dateTime) {
		Date date = new Date(dateTime);
		String[] dtStr = DateUtils.dateToString("yyyyMMdd:HHmmss", date).split(":");

		return dtStr[0]+"T"+dtStr[1];
	}

	
	/**
	 * 导出单个日程
	 * 
	 * */
	public boolean exportSingleEvent(String path, long mEventId) {
		// Passes an empty key and a null cv, so the export is unencrypted, not quoted-printable,
		// and writes nothing back; a missing event makes this return false.
		StringBuilder strICSHead = buildICSFileHead();
		StringBuilder strICSVEvent = buildICSFileVEvent(mContext, mEventId, "",
				false, null);

		StringBuilder strICSTail = buildICSFileTail();

		boolean isSuccess = buildICSFile(path, strICSHead, strICSVEvent,
				strICSTail);
		return isSuccess;
	}
}
