/*
 * Exports one calendar event from the app's content provider as an iCalendar text file.
 * exportSingleEvent runs four steps: buildICSFileHead makes the VCALENDAR header,
 * buildICSFileVEvent renders a VTIMEZONE block and a VEVENT for one event id, buildICSFileTail
 * closes the calendar, and buildICSFile joins the three builders and writes them to a path.
 * buildICSFileVEvent reads the events, reminders, attendees, send-info and advanced-reminder
 * tables, each through a ContentResolver query keyed by the event id, and emits standard
 * properties alongside app-specific X- ones. The cancel flag is only stored and returned here; no
 * export step in this class reads it.
 */
package com.zenlalio.android.calendar.icalendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;

import com.zenlalio.android.calendar.backup.DateUtils;
import com.zenlalio.android.calendar.backup.NotifyBackupRecover;
import com.zenlalio.android.calendar.ui.utils.DecodeUtils;
import com.zenlalio.android.calendar.ui.utils.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * 使用类说明：1： 使用buildICSFileVEvent分别创建三个stringBuilder 
 * 2：buildICSFile创建ics文件
 * **/

public class MobileCalendarExport {
	
	/**
	 * Column name for the event type. It is listed in ICALENDARPROPERTY and written as
	 * X-EVENTTYPE.
	 */
	public final static String EVENT_TYPE                            = "eventType";
	public final static String SYNC_ID                               = "_sync_id";
	
	private static final String SENDINFO_SENDNOTIFY = "sendNotify";
	private static final String SENDINFO_SENDTYPE = "sendType";
	private static final String SENDINFO_SENDCONTENT = "sendContent";
	/**
	 * Parsed into a Uri on every getEvents call, unlike the reminder and attendee URIs, which are
	 * parsed once.
	 */
	private static final String CALENDAR_URI = "content://com.zenlalio.android.calendar/events";
	private static final String TITLE = "title";
	private static final String LOCATION = "eventLocation";
	private static final String DESCRIPTION = "description";
	private static final String RRULE = "rrule";
	private static final String RDATE = "rdate";
	private static final String TIME_ZONE = "eventTimezone";
	private static final String ZERO_SIGN = "0";
	private static final String SPLIT_SIGN = ";";
	private static final String ALL_DAY = "allDay";
	private static final String REPEAT_TYPE = "repeatType";
	private static final String COLON_SIGN = ":";
	private static final String MINUTES = "minutes";
	private static final String HAS_ALARM = "hasAlarm";
	private static final String END_TIME = "dtend";
	private static final String START_TIME = "dtstart";
	private static final String LAST_DATE = "lastDate";
	/**
	 * Where-clause prefix for the child tables. The id is appended directly, so event 42 gives
	 * "event_id =42".
	 */
	private static final String EVENTID_EQUAL = "event_id =";
	private static final String LAST_MODIFIED = "lastModified";
	private static final String PRIVATE_STATUS = "contactPrivateStatus";
	private static final String HAS_ATTENDEE_DATA = "hasAttendeeData";
	private static final String ADVANCEREMINDERS_CONTACT_NAME = "remindSendContactName";
	private static final String ADVANCEREMINDERS_REMINDSENDTYPE = "remindSendType";
	private static final String ADVANCEREMINDERS_SEND_ADDR = "remindSendAddr";
	private static final String IS_LUNAR = "isLunarEvent";
	private static final String DURATION="duration";
	private static final int MIN_DISK_SPACE = 10 * 1024 * 1024;// 定义磁盘可用大小常量
	private static final Uri REMINDER_URI = Uri
			.parse("content://com.zenlalio.android.calendar/reminders");
	private static final Uri SENDINFO_URI = Uri
			.parse("content://com.zenlalio.android.calendar/sendinfo");
	private static final String[] SENDINFOARGS = new String[] {
			SENDINFO_SENDNOTIFY, SENDINFO_SENDTYPE, SENDINFO_SENDCONTENT };
	private static final Uri ADVANCEREMINDER_URI = Uri
			.parse("content://com.zenlalio.android.calendar/advancedreminders");
	private static final String[] ADVANCEREMINDERSARGS = new String[] {
			ADVANCEREMINDERS_CONTACT_NAME, ADVANCEREMINDERS_REMINDSENDTYPE,
			ADVANCEREMINDERS_SEND_ADDR };

	/**
	 * Where-clause prefix for the events table, giving "_id =42" for event 42.
	 */
	private final static String EVENTSID = "_id =";

	/**
	 * Created in the constructor from the same context that export queries use.
	 */
	public NotifyBackupRecover mNotify = null;

	private static final Uri ATTENDEE_URI = Uri
			.parse("content://com.zenlalio.android.calendar/attendees");
	/**
	 * Projection used by getEvents. buildICSFileVEvent looks up every event column by name, so any
	 * column it reads must appear in this list.
	 */
	private static final String[] ICALENDARPROPERTY = { HAS_ALARM,
			HAS_ATTENDEE_DATA, REPEAT_TYPE, PRIVATE_STATUS, ALL_DAY, LAST_DATE,
			END_TIME, START_TIME, TITLE, LOCATION, DESCRIPTION, RRULE, RDATE,
			TIME_ZONE, LAST_MODIFIED, SYNC_ID, IS_LUNAR, DURATION,EVENT_TYPE};
	private static final String RRULE_EQUAL = "RRULE:";
	private static final String RDATE_EQUAL = "RDATE:";
	private final static String NEWLINE_SIGN = "\n";
	private final static String ENTER_SIGN = "\r";
	/**
	 * CRLF ends every property line, as iCalendar requires, except the final END:VCALENDAR from
	 * buildICSFileTail.
	 */
	private final static String ENTER_NEWLINE_SIGN = ENTER_SIGN + NEWLINE_SIGN;
	private final static String CALENDAR_ENTER_NEWLINE_SIGN = "&&yulongcalendarics&&";
	private boolean mCanceled = false;
	/**
	 * Context used by exportSingleEvent for all provider queries. buildICSFileVEvent takes its own
	 * context argument instead.
	 */
	Context mContext = null;

	public MobileCalendarExport(Context context) {
		mContext = context;
		mNotify = new NotifyBackupRecover(context);
	}

	public boolean isCancled() {
		return mCanceled;
	}

	public void setCancled() {
		mCanceled = true;
	}

	/**
	 * 构建VCALENDAR头
	 */
	public StringBuilder buildICSFileHead() {

		// Opens the calendar object. buildICSFile rejects the export if this builder is empty.
		StringBuilder icsHeadBuffer = new StringBuilder();
		icsHeadBuffer.append("BEGIN:VCALENDAR");
		icsHeadBuffer.append(ENTER_NEWLINE_SIGN);
		icsHeadBuffer.append("PRODID:-//Example Vendor//Android//EN");
		icsHeadBuffer.append(ENTER_NEWLINE_SIGN);
		icsHeadBuffer.append("VERSION:2.0");
		icsHeadBuffer.append(ENTER_NEWLINE_SIGN);
		icsHeadBuffer.append("CALSCALE:GREGORIAN");
		icsHeadBuffer.append(ENTER_NEWLINE_SIGN);
		icsHeadBuffer.append("METHOD:PUBLISH");
		icsHeadBuffer.append(ENTER_NEWLINE_SIGN);
		return icsHeadBuffer;
	}

	/**
	 * 构建ICS文件每一个事件
	 */
	public StringBuilder buildICSFileVEvent(Context con, long eventId) {
		// Defaults for values that are overwritten later from the cursors. minutes is always
		// replaced by getMinutes, which falls back to "10" itself.
		int hasAlarm = 0;
		int privateStatus = 0;
		int hasAttendeeData;
		int isLunar;
		String minutes = "10";
		String sendType = "1";
		String sendStatus = "1";
		int allDay;
		Cursor eventcursor = null;
		Cursor sendInfoCursor = null;
		Cursor advanceRemindersCursor = null;
		Cursor attendeeCursor = null;
		StringBuilder icsEventBuffer = null;
		// The device id becomes the suffix of the UID property.
		String DeviceId = Utils.getDeviceId(con);
		eventcursor = getEvents(con, eventId);
		// When the event id matches no row, icsEventBuffer stays null. buildICSFile then returns
		// false, because TextUtils.isEmpty treats null as empty.
		if (null != eventcursor && 0 < eventcursor.getCount()) {
			long startTime;
			long endTime;
			String contentStr;
			int repeatType;
			String rdate = null;
			String duration = null;
			icsEventBuffer = new StringBuilder();
			// Only the first row is used; the query filters on _id, so at most one event is
			// expected.
			eventcursor.moveToFirst();
			String timeZoen = eventcursor.getString(eventcursor
					.getColumnIndex(TIME_ZONE));
			allDay = eventcursor.getInt(eventcursor.getColumnIndex(ALL_DAY));

			// ----------------时区部分-----------------
			writeTimeZone(icsEventBuffer, allDay, timeZoen);
			icsEventBuffer.append("BEGIN:VEVENT");

			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			boolean hasRrule = false;
			boolean hasDuration = false;
			startTime = eventcursor.getLong(eventcursor
					.getColumnIndex(START_TIME));
			endTime = eventcursor.getLong(eventcursor.getColumnIndex(END_TIME));

			duration = eventcursor.getString(eventcursor
					.getColumnIndex(DURATION));

			rdate = eventcursor.getString(eventcursor.getColumnIndex(RDATE));
			contentStr = eventcursor.getString(eventcursor
					.getColumnIndex(RRULE));
			// An event counts as recurring if either RRULE or RDATE is non-empty. That choice
			// decides between writing DURATION and writing DTEND below.
			if (!TextUtils.isEmpty(contentStr) || !TextUtils.isEmpty(rdate)) {
				hasRrule = true;
			}
			if (!TextUtils.isEmpty(duration)) {
				hasDuration = true;
			}
			
			String startTimeStr = null;
			String endTimeStr = null;
			// Timed events get full UTC timestamps. For a non-recurring event whose end precedes
			// its start, the end is moved to one hour after the start: start 5000000, end 0 gives
			// end 8600000.
			if(allDay == 0){
				startTimeStr = formatDate(startTime,"UTC");
				if (!hasRrule) {
					if (endTime < startTime) {
						endTime = startTime+3600*1000;
					}
					endTimeStr = formatDate(endTime,"UTC");
				} 
				// Recurring events are written with DURATION instead of DTEND. A missing duration
				// defaults to P3600S (one hour) for timed events and P1D for all-day ones.
				if (hasRrule && !hasDuration) {
					duration = "P3600S" ;
				}
			}else{
				// All-day events keep only the calendar date, with a midnight time. A backwards
				// end is moved 24 hours (86400000 ms) past the start.
				startTimeStr = formatAllDayDate(startTime,"UTC");
				if (!hasRrule) {
					if (endTime < startTime) {
						endTime = startTime+24*3600*1000;
					}
					endTimeStr = formatAllDayDate(endTime,"UTC");
				} 
				if (hasRrule && !hasDuration) {
					duration = "P1D" ;
				}
			}
			// The TZID parameter names the stored event zone, while the value is the UTC-formatted
			// string ending in Z produced above.
			icsEventBuffer.append("DTSTART" + SPLIT_SIGN + "TZID=" + timeZoen
					+ COLON_SIGN + startTimeStr);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			
			// endTimeStr is only computed for non-recurring events, and only that branch uses it.
			if (hasRrule) {
				icsEventBuffer.append("DURATION"+ COLON_SIGN + duration);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			} else {
				icsEventBuffer.append("DTEND" + SPLIT_SIGN + "TZID=" + timeZoen
						+ COLON_SIGN + endTimeStr);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			
			// Any non-zero allDay value is exported as 1.
			if (allDay == 0) {
				icsEventBuffer.append("X-ALLDAY" + COLON_SIGN + ZERO_SIGN);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			} else {
				icsEventBuffer.append("X-ALLDAY" + COLON_SIGN + "1");
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			// 将_sync_id添加到ics文本中
			String str = eventcursor.getString(eventcursor
					.getColumnIndex(SYNC_ID));
			if(!TextUtils.isEmpty(str)){
				icsEventBuffer.append("X-SYNC_ID"+COLON_SIGN+str);
			}else{
				icsEventBuffer.append("X-SYNC_ID"+COLON_SIGN);
			}
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			
			// The UID is the current time in hex plus the device id, so exporting the same event
			// twice yields two different UIDs. DTSTAMP is the same fixed literal for every event.
			String Event_UID = Long.toHexString(System.currentTimeMillis());
			icsEventBuffer.append("DTSTAMP:" + "20100817T164416Z");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("UID:" + Event_UID + "-" + DeviceId);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			// RRULE is read again here and always written, as a bare "RRULE:" when the event has
			// none.
			contentStr = eventcursor
					.getString(eventcursor.getColumnIndex(RRULE));
			if (!TextUtils.isEmpty(contentStr)) {
				icsEventBuffer.append(RRULE_EQUAL + contentStr);
			} else {
				icsEventBuffer.append(RRULE_EQUAL);
			}
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);

			// Unlike RRULE, RDATE is only written when present.
			contentStr = eventcursor.getString(eventcursor
					.getColumnIndex(RDATE));
			if (!TextUtils.isEmpty(contentStr)) {
				icsEventBuffer.append(RDATE_EQUAL + contentStr);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}

			// Free-text fields are quoted-printable encoded through DecodeUtils and tagged with
			// ENCODING and CHARSET parameters. Description, location, title and the reminder
			// content all follow this pattern.
			contentStr = eventcursor.getString(eventcursor
					.getColumnIndex(DESCRIPTION));
			if (!TextUtils.isEmpty(contentStr)) {
				contentStr = DecodeUtils.encodeQuotedPrintable(contentStr);
				icsEventBuffer.append("DESCRIPTION"
						+ ";ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ contentStr);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			
			// LAST uses the single-argument formatDate, which formats through DateUtils and adds
			// no Z suffix, unlike DTSTART and DTEND.
			long lastDateTime = eventcursor.getLong(eventcursor
					.getColumnIndex(LAST_DATE));
			String lastDate = formatDate(lastDateTime);
			if(!TextUtils.isEmpty(lastDate)){
				icsEventBuffer.append("LAST:" + lastDate);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			

			contentStr = eventcursor
					.getString(eventcursor.getColumnIndex(LOCATION));
			if (!TextUtils.isEmpty(contentStr)) {
				contentStr = DecodeUtils.encodeQuotedPrintable(contentStr);
				icsEventBuffer.append("LOCATION"
						+ ";ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ contentStr);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}

			// The event title is exported as SUMMARY.
			contentStr = eventcursor.getString(eventcursor
					.getColumnIndex(TITLE));
			if (!TextUtils.isEmpty(contentStr)) {
				contentStr = DecodeUtils.encodeQuotedPrintable(contentStr);
				icsEventBuffer.append("SUMMARY"
						+ ";ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
						+ contentStr);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}

			// Attendees are only queried when the stored flag is exactly 1. Names and
			// relationships go into two parallel lists, each entry ending in ";", so two attendees
			// give "x;y;" and "1;2;".
			hasAttendeeData = eventcursor.getInt(eventcursor
					.getColumnIndex(HAS_ATTENDEE_DATA));
			StringBuilder strContactsName = new StringBuilder();
			StringBuilder strContactsType = new StringBuilder();
			if (1 == hasAttendeeData) {
				attendeeCursor = getAttendees(con, eventId);
				if (null != attendeeCursor && 0 < attendeeCursor.getCount()) {
					while (attendeeCursor.moveToNext()) {
						strContactsName.append(attendeeCursor.getString(0));
						strContactsType.append(attendeeCursor.getInt(1));
						strContactsName.append(SPLIT_SIGN);
						strContactsType.append(SPLIT_SIGN);
					}
				}
				if (attendeeCursor != null) {
					attendeeCursor.close();
				}
			}
			// The exported HASATTENDEEDATA value depends on the collected names, not on the
			// column. A flag of 1 with no attendee rows therefore writes 0.
			if (!TextUtils.isEmpty(strContactsName)) {
				icsEventBuffer.append("HASATTENDEEDATA:" + "1");
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
				icsEventBuffer.append("ATTENDEE:"
						+ strContactsName.toString());
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
				icsEventBuffer.append("ATTENDEERELATIONSHIP:"
						+ strContactsType.toString());
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);

			} else {
				icsEventBuffer.append("HASATTENDEEDATA:" + "0");
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			// HASALARM is always written. getMinutes runs even without an alarm, but MINUTES and
			// the VALARM block only appear when hasAlarm is non-zero.
			hasAlarm = eventcursor.getInt(eventcursor
					.getColumnIndex(HAS_ALARM));
			icsEventBuffer.append("HASALARM" + COLON_SIGN + hasAlarm);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			minutes = getMinutes(con, eventId);
			if (hasAlarm != 0) {
				icsEventBuffer.append("MINUTES" + COLON_SIGN + minutes);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}

			// For each send-info row, the advanced reminders are queried again. The X-REMIND block
			// is written only when that row's sendNotify is 1 and reminders exist, so several
			// qualifying rows repeat the block.
			sendInfoCursor = getSendInfo(con, eventId);
			if (null != sendInfoCursor && 0 < sendInfoCursor.getCount()) {
				while (sendInfoCursor.moveToNext()) {
					sendStatus = String.valueOf(sendInfoCursor
							.getInt(sendInfoCursor
									.getColumnIndex(SENDINFO_SENDNOTIFY)));
					advanceRemindersCursor = getAdvanceReminders(con,
							eventId);
					if (null != advanceRemindersCursor
							&& 0 < advanceRemindersCursor.getCount()
							&& "1".equals(sendStatus)) {
						icsEventBuffer.append("X-REMINDSENDSTATUS:"
								+ sendStatus);
						icsEventBuffer.append(ENTER_NEWLINE_SIGN);
						// sendType and the content are taken from the current send-info row, which
						// the outer loop has already positioned.
						sendType = String.valueOf(sendInfoCursor
								.getInt(sendInfoCursor
										.getColumnIndex(SENDINFO_SENDTYPE)));
						contentStr = sendInfoCursor.getString(sendInfoCursor
								.getColumnIndex(SENDINFO_SENDCONTENT));
						icsEventBuffer.append("X-SENDTYPE:" + sendType);
						icsEventBuffer.append(ENTER_NEWLINE_SIGN);

						StringBuilder strContactsNameX = new StringBuilder();
						StringBuilder strContactsAddrX = new StringBuilder();
						StringBuilder strContactsTypeX = new StringBuilder();
						// Three parallel ";"-terminated lists are built from the reminder rows.
						// Position i in each list belongs to the same reminder.
						while (advanceRemindersCursor.moveToNext()) {
							strContactsNameX
									.append(advanceRemindersCursor
											.getString(advanceRemindersCursor
													.getColumnIndex(ADVANCEREMINDERS_CONTACT_NAME)));
							strContactsTypeX
									.append(advanceRemindersCursor
											.getInt(advanceRemindersCursor
													.getColumnIndex(ADVANCEREMINDERS_REMINDSENDTYPE)));
							strContactsAddrX
									.append(advanceRemindersCursor
											.getString(advanceRemindersCursor
													.getColumnIndex(ADVANCEREMINDERS_SEND_ADDR)));
							strContactsNameX.append(SPLIT_SIGN);
							strContactsTypeX.append(SPLIT_SIGN);
							strContactsAddrX.append(SPLIT_SIGN);
						}
						icsEventBuffer.append("X-REMINDERNAMES:"
								+ strContactsNameX.toString());
						icsEventBuffer.append(ENTER_NEWLINE_SIGN);
						icsEventBuffer.append("X-SENDCONTACTSTYPE:"
								+ strContactsTypeX.toString());
						icsEventBuffer.append(ENTER_NEWLINE_SIGN);
						icsEventBuffer.append("X-REMINDERADDRS:"
								+ strContactsAddrX.toString());
						icsEventBuffer.append(ENTER_NEWLINE_SIGN);

						// The reminder content is written only when non-empty, in quoted-printable
						// like the other free-text fields.
						if (!TextUtils.isEmpty(contentStr)) {
							contentStr = DecodeUtils
									.encodeQuotedPrintable(contentStr);
							icsEventBuffer
									.append("X-REMINDCONTENT;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
											+ contentStr);
							icsEventBuffer.append(ENTER_NEWLINE_SIGN);
						}
					}
					// Each iteration opens a fresh reminder cursor, so each one is closed inside
					// the loop.
					if (advanceRemindersCursor != null) {
						advanceRemindersCursor.close();
					}
				}
			}
			if (sendInfoCursor != null) {
				sendInfoCursor.close();
			}

			// The last-modified column is copied as a raw string, with no date formatting.
			String lastModified = eventcursor.getString(eventcursor
					.getColumnIndex(LAST_MODIFIED));
			if (!TextUtils.isEmpty(lastModified)) {
				icsEventBuffer.append("LAST-MODIFIED" + COLON_SIGN
						+ lastModified);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}
			privateStatus = eventcursor.getInt(eventcursor
					.getColumnIndex(PRIVATE_STATUS));
			// X-PRIVATE is only emitted for status 1; other values leave it out.
			if (1 == privateStatus) {
				icsEventBuffer.append("X-PRIVATE" + COLON_SIGN + privateStatus);
				icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			}

			repeatType = eventcursor.getInt(eventcursor
					.getColumnIndex(REPEAT_TYPE));
			// Repeat types outside 0..4 are exported as 0; for example 7 becomes 0.
			if (repeatType < 0||repeatType>4) {
				repeatType = 0;
			}
			icsEventBuffer.append("X-REPEATTYPE" + COLON_SIGN
					+ repeatType);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);			
			isLunar = eventcursor.getInt(eventcursor
					.getColumnIndex(IS_LUNAR));
			// Any lunar flag other than 1 is written as 0; for example 2 becomes 0.
			if (1 != isLunar) {
				isLunar = 0;
			}
			icsEventBuffer.append("X-ISLUNAR" + COLON_SIGN
					+ isLunar);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			int eventType = eventcursor.getInt(eventcursor
					.getColumnIndex(EVENT_TYPE));
			// A negative event type is written as 0; values of 0 or more pass through unchanged.
			if (eventType < 0) {
				eventType = 0;
			}
			icsEventBuffer.append("X-EVENTTYPE:"
					+ eventType);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			// The VALARM component must sit inside VEVENT, so it is written after all properties
			// and before END:VEVENT.
			writeAlarm(icsEventBuffer, hasAlarm, minutes);
			
			
			icsEventBuffer.append("END:VEVENT");

			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
		}

		// The event cursor is closed on both paths, including when the query returned no rows.
		if (eventcursor != null) {
			eventcursor.close();
		}
		return icsEventBuffer;
	}
	/**
	 * Writes a display alarm relative to the event start. A minutes value of "15" becomes TRIGGER
	 * "-PT15M", which fires 15 minutes before the start.
	 */
	private void writeAlarm(StringBuilder icsEventBuffer,int hasAlarm,String minutes) {
		if (hasAlarm != 0) {
			icsEventBuffer.append("BEGIN:VALARM");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("ACTION:DISPLAY");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("DESCRIPTION:REMINDER");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TRIGGER;RELATED=\"START\":");
			icsEventBuffer.append("-PT" + minutes + "M");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("END:VALARM");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
		}
	}

	/**
	 * Timed events get a VTIMEZONE named after their zone, with one fixed offset in both the
	 * STANDARD and DAYLIGHT parts, so no daylight-saving transition is described. All-day events
	 * get a UTC zone with +0000.
	 */
	private void writeTimeZone(StringBuilder icsEventBuffer,int allDay,String timeZoen) {
		icsEventBuffer.append("BEGIN:VTIMEZONE");
		icsEventBuffer.append(ENTER_NEWLINE_SIGN);
		if (allDay == 0) {
			String GMT = getGMT(timeZoen);
			icsEventBuffer.append("TZID:" + timeZoen);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("BEGIN:STANDARD");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("DTSTART:16010101T000000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETFROM:" + GMT);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETTO:" + GMT);			
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("END:STANDARD");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			
			icsEventBuffer.append("BEGIN:DAYLIGHT");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("DTSTART:16010101T000000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETFROM:" +GMT);
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETTO:" + GMT);			
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("END:DAYLIGHT");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
		
		} else {
			icsEventBuffer.append("TZID:" + "UTC");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("BEGIN:STANDARD");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("DTSTART:16010101T000000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETFROM:+0000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETTO:+0000");			
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("END:STANDARD");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			
			icsEventBuffer.append("BEGIN:DAYLIGHT");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("DTSTART:16010101T000000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETFROM:+0000");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("TZOFFSETTO:+0000");			
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
			icsEventBuffer.append("END:DAYLIGHT");
			icsEventBuffer.append(ENTER_NEWLINE_SIGN);
		}
		icsEventBuffer.append("END:VTIMEZONE");
		icsEventBuffer.append(ENTER_NEWLINE_SIGN);
	}

	/**
	 * Builds a ±HHMM offset string for the zone's offset at the current moment, not at the event
	 * time. An offset of -12600000 ms gives sign "-", hours 3 padded to "03", minutes 210 % 60 =
	 * 30, so "-0330".
	 */
	private String getGMT(String timeZoen) {
		String GMT = null;
		long date = Calendar.getInstance().getTimeInMillis();
		TimeZone tz = TimeZone.getTimeZone(timeZoen);
		int offset = tz.getOffset(date);
		int p = Math.abs(offset);
		StringBuilder name = new StringBuilder();

		if (offset < 0) {
			name.append('-');
		} else {
			name.append('+');
		}

		// Zero-padding here assumes the hour fits in two digits, which holds for real zone
		// offsets.
		int hours = p / (60 * 60 * 1000);
		if(hours<10){
			name.append('0');
		}
		name.append(hours);

		int minutes = p / (60 * 1000);
		minutes %= 60;
		if (minutes < 10) {
			name.append('0');
		}
		name.append(minutes);
		GMT = name.toString();
		return GMT;
	}

	/**
	 * Closes the calendar object; no CRLF follows END:VCALENDAR.
	 */
	public StringBuilder buildICSFileTail() {
		StringBuilder icsTailBuffer = new StringBuilder();
		icsTailBuffer.append("END:VCALENDAR");
		return icsTailBuffer;
	}

	/**
	 * Joins the head, events and tail and writes them to filePath, replacing any existing file. It
	 * returns false if a builder is null or empty, if the file cannot be opened, or if writing or
	 * closing throws. getBytes() uses the platform default charset.
	 */
	public boolean buildICSFile(String filePath, StringBuilder icsHeadbuffer,
			StringBuilder icsEventbuffer, StringBuilder icsTailbuffer) {
		if (TextUtils.isEmpty(icsHeadbuffer)
				|| TextUtils.isEmpty(icsEventbuffer)
				|| TextUtils.isEmpty(icsTailbuffer)) {
			return false;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}

		if (fos != null) {
			StringBuilder strBuffer = new StringBuilder();
			strBuffer.append(icsHeadbuffer).append(icsEventbuffer)
					.append(icsTailbuffer);
			try {
				fos.write(strBuffer.toString().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// A failure while flushing or closing also makes the method return false, even
				// after a successful write.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the raw cursor over the ICALENDARPROPERTY columns for one _id. The caller must close
	 * it.
	 */
	public Cursor getEvents(Context con, long eventId) {
		ContentResolver cr = con.getContentResolver();
		Uri eventUri = Uri.parse(CALENDAR_URI);
		Cursor eventcursor = cr.query(eventUri, ICALENDARPROPERTY, EVENTSID
				+ eventId, null, null);
		return eventcursor;
	}

	/**
	 * Returns the minutes of the first reminder row for the event, or "10" when there is no row or
	 * the query returns null.
	 */
	private String getMinutes(Context context,long eventId) {
		int minutes = 10;
		ContentResolver cr = context.getContentResolver();
		Cursor rCursor = cr.query(REMINDER_URI, new String[] { MINUTES },
				EVENTID_EQUAL + eventId, null, null);
		if (rCursor != null && rCursor.getCount() > 0) {
			rCursor.moveToFirst();
			minutes = rCursor.getInt(rCursor
					.getColumnIndex(MINUTES));
		}

		if (rCursor != null) {
			rCursor.close();
		}
		return String.valueOf(minutes);
	}

	/**
	 * Returns a cursor over the notify flag, send type and content rows for the event.
	 * buildICSFileVEvent closes it.
	 */
	private Cursor getSendInfo(Context context, long eventId) {
		ContentResolver cr = context.getContentResolver();
		String where = EVENTID_EQUAL + eventId;
		Cursor rCursor = cr.query(SENDINFO_URI, SENDINFOARGS,
				where, null, null);
		return rCursor;
	}

	/**
	 * Returns a cursor over the contact name, send type and address rows for the event. The caller
	 * closes it once per send-info row.
	 */
	private Cursor getAdvanceReminders(Context context, long eventId) {
		ContentResolver cr = context.getContentResolver();
		String where =EVENTID_EQUAL + eventId;
		Cursor rCursor = cr.query(ADVANCEREMINDER_URI,
				ADVANCEREMINDERSARGS, where, null, null);
		return rCursor;
	}
	

	/**
	 * The projection order matters: buildICSFileVEvent reads the name at index 0 and the
	 * relationship at index 1 by position.
	 */
	public Cursor getAttendees(Context con, long eventId) {
		ContentResolver cr = con.getContentResolver();
		Cursor attendeesCursor = cr
				.query(ATTENDEE_URI,
						new String[] { "attendeeName", "attendeeRelationship" },
						EVENTID_EQUAL+ eventId, null,
						null);
		return attendeesCursor;
	}
	/**
	 * Formats the date part of an all-day event, with the time fixed at midnight.
	 */
	private String formatAllDayDate(long dtTime ,String timeZoen){
		
		// Time.month is zero-based, hence the +1. Month and day are zero-padded, so the first
		// month becomes "01", and the time part is always "000000Z".
		Time t = new Time(timeZoen);
		t.set(dtTime);
		StringBuffer sb = new StringBuffer();
		sb.append(t.year).append(t.month+1 < 10 ? ("0"+(t.month+1)) : (t.month+1)).append(t.monthDay < 10 ? "0"+t.monthDay : t.monthDay).append("T")
		.append("000000")
		.append("Z");
		return sb.toString();
	}
	
	/**
	 * Formats the time in the given zone as yyyyMMddTHHmmssZ, zero-padding each field. Callers
	 * pass "UTC", so the Z suffix matches the value.
	 */
	private String formatDate(long dtTime ,String timeZoen){
		Time t = new Time(timeZoen);
		t.set(dtTime);
		StringBuffer sb = new StringBuffer();
		sb.append(t.year).append(t.month+1 < 10 ? ("0"+(t.month+1)) : (t.month+1)).append(t.monthDay < 10 ? "0"+t.monthDay : t.monthDay).append("T")
		.append(t.hour < 10 ? "0"+t.hour : t.hour)
		.append(t.minute < 10 ? "0"+t.minute : t.minute)
		.append(t.second < 10 ? "0"+t.second : t.second)
		.append("Z");
		return sb.toString();
	}

	/**
	 * DateUtils renders the pattern "yyyyMMdd:HHmmss", and the split on ':' swaps that colon for
	 * 'T'. The result has the form yyyyMMddTHHmmss, with no Z.
	 */
	private String formatDate(long dtTime) {
		Date date = new Date(dtTime);//mili long 数字
		String deftimestr = DateUtils.dateToString("yyyyMMdd:HHmmss", date);
		String[] time = deftimestr.split(":");
		String resulTime = time[0] + "T" + time[1];
		return resulTime;
	}

	/**
	 * Runs the head, event, tail and write steps in order using mContext. It returns false when
	 * the event does not exist or the file write fails.
	 */
	public boolean exportSingleEvent(String fileName, long mEventId) {
		boolean expFlag = false;
		StringBuilder mStrICSHead = buildICSFileHead();
		StringBuilder mStrICSVEvent = buildICSFileVEvent(mContext, mEventId);
		StringBuilder mStrICSTail = buildICSFileTail();
		expFlag = buildICSFile(fileName, mStrICSHead, mStrICSVEvent, mStrICSTail);
		return expFlag;


	}
	
}
