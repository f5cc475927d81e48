/*
 * Turns parsed iCalendar VEVENT components into calendar data in three ways. insertVEvent and
 * updateVEvent fill a caller-owned ContentValues and append ContentProviderOperations to a shared
 * batch list, while parseVEvent builds an EventsBean and queues nothing. All three follow the same
 * steps: decode the text fields (quoted-printable, optional private-key decryption, line-break
 * conversion), derive start, end or duration and the all-day flag, infer a repeat type from the
 * RRULE when none is given, and split the semicolon-separated attendee lists. Attendee, reminder
 * and send-info rows are queued after their event row. They reach it either through a back
 * reference to the event operation's position in the batch or, for updates, through the known row
 * id. Nothing in the queued list takes effect until the caller applies the batch, and the two
 * HashMaps passed to insertVEvent must be shared across one import run so repeated events are
 * skipped.
 */
package com.zenlalio.android.calendar.icalendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.backup.NotifyBackupRecover;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RemindersBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.ui.utils.DecodeUtils;
import com.zenlalio.android.calendarcommon.Duration;
import com.zenlalio.android.calendarcommon.EventRecurrence;
import com.zenlalio.android.calendarcommon.ICalendar;
import com.zenlalio.android.calendarcommon.RecurrenceSet;
import com.zenlalio.android.server.systeminterface.util.Crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the column names and provider URIs used by the static import methods. An instance carries
 * only a context, a backup notifier and a cancel flag; the conversion work itself is all static.
 */
public class CalendarImport {

    private static final String COLON = ":";

    /**
     * Column names written into ContentValues for the events, attendees and send-info tables. The
     * same strings also build the duplicate-check selections below, so renaming one changes both
     * the written column and the query that looks for existing rows.
     */
    public static final String EVENT_ID = "event_id";

    public static final String CALENDAR_ID = "calendar_id";

    public static final String ORIGINAL_ID = "original_id";

    public static final String SYNC_ID = "_sync_id";

    public static final String ORIGINAL_SYNC_ID = "original_sync_id";

    public static final String TITLE = "title";

    public static final String DESCRIPTION = "description";

    public static final String DTSTART = "dtstart";

    public static final String DTEND = "dtend";

    public static final String RDATE = "rdate";

    public static final String RRULE = "rrule";

    public static final String DURATION = "duration";

    public static final String EVENT_LOCATION = "eventLocation";

    public static final String STATUS = "eventStatus";

    public static final String PRIVATE = "privateStatus";

    public static final String CONTACT_PRIVATE = "contactPrivateStatus";

    public static final String CONTACT_ID = "contactId";

    public static final String EVENT_TYPE = "eventType";

    public static final String ALL_DAY = "allDay";

    public static final String ORIGINAL_INSTANCETIME = "originalInstanceTime";

    public static final String EVENT_TIMEZONE = "eventTimezone";

    public static final String ATTENDEE_NAME = "attendeeName";

    public static final String ATTENDEE_STATUS = "attendeeStatus";

    public static final String ATTENDEE_RELATION = "attendeeRelationship";

    public static final String ATTENDEE_TYPE = "attendeeType";

    /**
     * The stored repeat type stays within 0 to 4. An explicit X-REPEATTYPE outside that range is
     * written as 0, and a type derived from the RRULE is always 0 or 1.
     */
    public static final String REPEAT_TYPE = "repeatType";

    public static final String IS_LUNAR = "isLunarEvent";
    public static final String SEND_TYPE = "sendType";
    public static final String SEND_NOTIFY = "sendNotify";

    private static final String TAG = "CalendarImport";

    /**
     * Every decoded text field ends with each \n turned into \r\n, so "a\nb" is stored as
     * "a\r\nb".
     */
    private static final String NEWLINE_SIGN = "\n";

    private static final String ENTER_NEWLINE_SIGN = "\r\n";

    /**
     * In text properties that carry no ENCODING parameter, this token is turned back into \n just
     * before the final CRLF conversion. replaceAll treats it as a regular expression, which works
     * only while it contains no regex metacharacters.
     */
    private static final String CALENDAR_ENTER_NEWLINE_SIGN = "&&yulongcalendarics&&";

    /**
     * Provider endpoints for the four tables. The only direct access here is the duplicate-check
     * query on EVENTS_URI; inserts, updates and deletes are only queued as batch operations.
     */
    public static final Uri EVENTS_URI = Uri.parse("content://com.zenlalio.android.calendar/events");

    public static final Uri ATTENDEE_URI = Uri.parse("content://com.zenlalio.android.calendar/attendees");

    public static final Uri REMINDERS_URI = Uri.parse("content://com.zenlalio.android.calendar/reminders");

    public static final Uri SENDINFO_URI = Uri.parse("content://com.zenlalio.android.calendar/sendinfo");

    /**
     * Static, so all instances share it and the most recently constructed CalendarImport decides
     * its value. The static conversion methods take their own Context or ContentResolver
     * parameters instead of reading this field.
     */
    private static Context mContext = null;

    public NotifyBackupRecover mNotify = null;

    /**
     * Only setCancled writes this field, and only ever sets it to true; nothing in this class
     * resets it or reads it apart from isCancled.
     */
    private boolean mCanceled = false;

    /**
     * Overwrites the shared static context and gives this instance its own NotifyBackupRecover
     * built from the same context.
     */
    public CalendarImport(Context context) {
        mContext = context;
        mNotify = new NotifyBackupRecover(context);
    }

    public boolean isCancled() {
        return mCanceled;
    }

    public void setCancled() {
        mCanceled = true;
    }

    private static final String DECODE_EXCEPTION = "decode exception!";

    private static final String END_SING = ";";

    /**
     * Returns the value of the first property named key, or null when the component has none;
     * later properties with the same name are ignored. Many callers pass the result straight to
     * Integer.parseInt, so a value that is present but not numeric throws NumberFormatException
     * out of the calling method.
     */
    private static String extractValue(ICalendar.Component component, String key) {
        String value = null;
        ICalendar.Property property = component.getFirstProperty(key);
        if (property != null) {
            value = property.getValue();
        }
        return value;
    }

    /**
     * Converts one VEVENT into an event insert plus its dependent rows, appended to operList. It
     * returns true both when rows were queued and when the event is deliberately skipped:
     * EVENTSTATUS 2, a hidden private event, a provider match, or a repeat within this run. It
     * returns false when DTSTART or DTEND cannot be parsed or the required timing is missing.
     * uniqueEvents and syncIdEvents must be non-null and shared by the caller across calls.
     */
    public static final boolean insertVEvent(Context context, ContentResolver cr, ICalendar.Component event,
            long calendarId, int status, ContentValues values,
            ArrayList<ContentProviderOperation> operList, boolean isChecked, String privateKey,
            boolean isNeedDecrypt, HashMap<String, Integer> uniqueEvents,
            HashMap<String, Integer> syncIdEvents, boolean isfrominterface) {
        boolean result = false;
        // values is reused across calls, so it is cleared first. Without this, columns from the
        // previous event, such as its DTEND or RRULE, would leak into this insert.
        values.clear();

        // On the interface path, a numeric STATUS property replaces the status argument and the
        // EVENTSTATUS skip is not applied. On the other path, EVENTSTATUS 2 makes the event count
        // as handled without queuing anything.
        if (isfrominterface) {
            ICalendar.Property eventlocal = event.getFirstProperty("STATUS");
            String eventStatus = null;
            if (eventlocal != null) {
                eventStatus = eventlocal.getValue();
            }
            if ((eventStatus != null)) {
                status = Integer.parseInt(eventStatus);
            }
        } else {
            String eventStatus = extractValue(event, "EVENTSTATUS");
            if ((eventStatus != null) && (2 == Integer.parseInt(eventStatus))) {
                result = true;
                return result;
            }
        }
        values.put(STATUS, status);
        String privateStatuts = null;
        ICalendar.Property proPrivateStatus = event.getFirstProperty("X-PRIVATE");
        if (proPrivateStatus != null) {
            privateStatuts = proPrivateStatus.getValue();
            Log.i(TAG, "privateStatuts = " + privateStatuts);
        }

        // isPrivateEvent controls decryption only. It becomes true when X-PRIVATE parses to 1, and
        // the next statement keeps it only when isNeedDecrypt is set. For example, X-PRIVATE 1
        // with isNeedDecrypt false leaves the text undecrypted, yet the PRIVATE column below is
        // still written as 1 because that check reads privateStatuts directly.
        boolean isPrivateEvent = false;
        if (!TextUtils.isEmpty(privateStatuts)) {
            if (Integer.parseInt(privateStatuts) == 1) {
                isPrivateEvent = true;
            } else {
                isPrivateEvent = false;
            }
        }

        isPrivateEvent &= isNeedDecrypt; // 仅当服务器需要解密的时候 才解密

        // 如果当前的VEVENT是隐私事件隐藏事件 直接跳出
        if ((isPrivateEvent) && (!isChecked)) {
            // true with nothing queued: a hidden private event is reported the same way as a
            // duplicate.
            return true;
        } else {
            // 原始的事件是使用的隐私模式
            if (TextUtils.isEmpty(privateKey)) {
                // Without a key nothing can be decrypted, so the event's text is taken as it
                // stands even though X-PRIVATE marked it.
                isPrivateEvent = false;
            }
        }

        String syn_id = extractValue(event, "X-SYNC_ID");

        // A generated id is the millisecond clock followed by the text of a random double in [0,
        // 1). It is what the duplicate query and the syncIdEvents map see for this event.
        if (!TextUtils.isEmpty(syn_id)) {
            values.put(SYNC_ID, syn_id);
        } else {
            // 空syn_id时，不唯一。编码无法保证唯一性，所以由程序创建一个唯一的syn_id
            values.put(SYNC_ID, "" + System.currentTimeMillis() + Math.random());
        }

        String original_sync_id = null;
        ICalendar.Property original_sync_idProperty = event
                .getFirstProperty("ORIGINAL_SYNC_ID");
        if (original_sync_idProperty != null) {
            original_sync_id = original_sync_idProperty.getValue();
        }
        if (original_sync_id != null) {
            values.put(ORIGINAL_SYNC_ID, original_sync_id);
        }

        String originalInstanceTime = null;
        ICalendar.Property original_timeProperty = event
                .getFirstProperty("ORIGINAL_INSTANCETIME");
        if (original_timeProperty != null) {
            originalInstanceTime = original_timeProperty.getValue();
        }
        if (originalInstanceTime != null) {
            // ORIGINAL_INSTANCETIME must be a decimal millisecond count; any other text throws
            // NumberFormatException out of the method.
            values.put(ORIGINAL_INSTANCETIME, Long.parseLong(originalInstanceTime));
        }

        ICalendar.Parameter titleEncode = null;
        String title = null;
        ICalendar.Property titleProperty = event.getFirstProperty("SUMMARY");
        if (titleProperty != null) {
            title = titleProperty.getValue();
            titleEncode = titleProperty.getFirstParameter("ENCODING");
        }
        // All text fields follow this pipeline. With ENCODING=QUOTED-PRINTABLE, each "==" is
        // collapsed to "=", the value is decoded as UTF-8, and then it is decrypted if private.
        // With no ENCODING, the value is decrypted if private and the token is turned into \n. Any
        // other ENCODING value leaves the text as is. In every case \n then becomes \r\n. An empty
        // or missing SUMMARY leaves TITLE unset.
        if (!TextUtils.isEmpty(title)) {
            if ((titleEncode != null) && (titleEncode.value != null)
                    && (titleEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    // If decoding throws, title keeps its raw quoted-printable form and only a
                    // warning is logged; decryption for a private event still runs on that raw
                    // text.
                    title = DecodeUtils.parseQuotedPrintable(title.replaceAll("==", "="), false, "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                // Decryption comes after quoted-printable decoding, so the ciphertext sits inside
                // the encoding layer.
                if (isPrivateEvent) {
                    title = Crypto.decrypt(title, privateKey);
                }
            } else {
                if (titleEncode == null) {
                    if (isPrivateEvent) {
                        title = Crypto.decrypt(title, privateKey);
                    }
                    // The token is replaced after decryption, so for a private event it is part of
                    // the decrypted plaintext, not of the ciphertext.
                    title = title.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            title = title.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            values.put(TITLE, title);
        }

        ICalendar.Parameter descriptionEncode = null;
        String description = null;
        ICalendar.Property descriptionProperty = event.getFirstProperty("DESCRIPTION");
        if (descriptionProperty != null) {
            description = descriptionProperty.getValue();
            descriptionEncode = descriptionProperty.getFirstParameter("ENCODING");
        }
        // Same rules as the title. An empty or missing DESCRIPTION leaves the column unset rather
        // than writing an empty string.
        if (!TextUtils.isEmpty(description)) {
            if ((descriptionEncode != null) && (descriptionEncode.value != null)
                    && (descriptionEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    description = DecodeUtils.parseQuotedPrintable(description.replaceAll("==", "="), false,
                            "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                if (isPrivateEvent) {
                    description = Crypto.decrypt(description, privateKey);
                }
            } else {
                if (descriptionEncode == null) {
                    if (isPrivateEvent) {
                        description = Crypto.decrypt(description, privateKey);
                    }
                    description = description.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            description = description.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            values.put(DESCRIPTION, description);
        }

        ICalendar.Parameter locationEncode = null;
        String where = null;
        ICalendar.Property locationProperty = event.getFirstProperty("LOCATION");
        if (locationProperty != null) {
            where = locationProperty.getValue();
            locationEncode = locationProperty.getFirstParameter("ENCODING");
        }
        // Same rules as the title. An empty location is normalised to "" in the else branch, so
        // the uniqueKey built below contains an empty segment rather than the text "null".
        if (!TextUtils.isEmpty(where)) {
            if ((locationEncode != null) && (locationEncode.value != null)
                    && (locationEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    where = DecodeUtils.parseQuotedPrintable(where.replaceAll("==", "="), false, "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                if (isPrivateEvent) {
                    where = Crypto.decrypt(where, privateKey);
                }
            } else {
                if (locationEncode == null) {
                    if (isPrivateEvent) {
                        where = Crypto.decrypt(where, privateKey);
                    }
                    where = where.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            where = where.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            values.put(EVENT_LOCATION, where);
        } else {
            where = "";
        }

        // calendarId is written on every queued insert; rows for all events of one call batch go
        // to whatever calendar the caller passes.
        values.put(CALENDAR_ID, Long.valueOf(calendarId));

        String hasAttendee = extractValue(event, "HASATTENDEEDATA");
        String attendeeName = null;
        String attendeeRelationShip = null;
        // Attendees are read only when HASATTENDEEDATA is absent or above 0. Zero or a negative
        // value leaves attendeeName null, which later writes hasAttendeeData 0. A non-numeric
        // value throws NumberFormatException.
        if ((hasAttendee == null) || (Integer.parseInt(hasAttendee) > 0)) {
            attendeeName = extractValue(event, "ATTENDEE");
            if (!TextUtils.isEmpty(attendeeName) && isPrivateEvent)
                attendeeName = Crypto.decrypt(attendeeName, privateKey);
            // 去掉尾分号
            if (!TextUtils.isEmpty(attendeeName) && attendeeName.endsWith(END_SING)) {
                // Exactly one trailing separator is removed, so "A;B;" becomes "A;B" while "A;B;;"
                // becomes "A;B;".
                attendeeName = attendeeName.substring(0, attendeeName.length() - 1);
            }
            attendeeRelationShip = extractValue(event, "ATTENDEERELATIONSHIP");
            if (isPrivateEvent)
                attendeeRelationShip = Crypto.decrypt(attendeeRelationShip, privateKey);
            // 去掉尾分号
            if (!TextUtils.isEmpty(attendeeRelationShip)
                    && attendeeRelationShip.endsWith(END_SING)) {
                attendeeRelationShip = attendeeRelationShip.substring(0, attendeeRelationShip
                        .length() - 1);
            }
        }

        String minutes = null;
        String hasAlarm = extractValue(event, "HASALARM");

        // MINUTES is read only when HASALARM is absent or positive. Its value then decides both
        // the hasAlarm column and whether a reminder row is queued.
        if ((hasAlarm == null) || (Integer.parseInt(hasAlarm) > 0)) {
            minutes = extractValue(event, "MINUTES");
        }

        // LAST is copied as text into lastModified further down, and only when it is non-empty.
        String lastModified = extractValue(event, "LAST");

        long startMillis = -1L;
        long endMillis = -1L;
        String dtstart = null;
        String dtend = null;
        String duration = null;
        String strAllDay = extractValue(event, "X-ALLDAY");
        int allDay = -1;
        // allDay has three states: 1 when X-ALLDAY is "1", 0 for any other X-ALLDAY value, and -1
        // when the property is absent. In the -1 case, the form of the parsed DTSTART decides.
        if (strAllDay != null) {
            if (strAllDay.equals("1"))
                allDay = 1;
            else {
                allDay = 0;
            }
        }
        // Parsing starts in UTC. A TZID parameter on DTSTART switches the zone before parsing, and
        // the same Time object is reused to parse DTEND.
        Time time = new Time("UTC");
        // Writes the component's recurrence data into values. The RRULE and RDATE it leaves there
        // decide isRepeatEvent, so this call has to come before the DTSTART/DTEND handling that
        // depends on it.
        RecurrenceSet.populateContentValues(event, values);
        String strRule = values.getAsString(RRULE);
        String StrRdate = values.getAsString(RDATE);
        boolean isRepeatEvent = (!TextUtils.isEmpty(strRule)) || (!TextUtils.isEmpty(StrRdate));

        ICalendar.Property dtstartProp = event.getFirstProperty("DTSTART");
        if (dtstartProp != null) {
            dtstart = dtstartProp.getValue();
            if (!TextUtils.isEmpty(dtstart)) {
                ICalendar.Parameter tzidParam = dtstartProp.getFirstParameter("TZID");
                if ((tzidParam != null) && (tzidParam.value != null)) {
                    time.clear(tzidParam.value);
                }

                // A DTSTART that Time cannot parse rejects the event with false; nothing has been
                // added to operList for it yet.
                try {
                    time.parse(dtstart);
                } catch (Exception e) {
                    return false;
                }
                // An explicit X-ALLDAY wins. Only when it is absent does a DTSTART with no time
                // part (Time.allDay) make the event all-day.
                if ((allDay == 1) || ((allDay == -1) && (time.allDay))) {
                    allDay = 1;
                    values.put(ALL_DAY, Integer.valueOf(1));
                } else {
                    allDay = 0;
                    values.put(ALL_DAY, Integer.valueOf(0));
                }
                // toMillis(false) converts in the zone the Time holds, and EVENT_TIMEZONE stores
                // that zone id, which is UTC unless TZID changed it.
                startMillis = time.toMillis(false);
                values.put(DTSTART, Long.valueOf(startMillis));
                values.put(EVENT_TIMEZONE, time.timezone);
            }

            ICalendar.Property dtendProp = event.getFirstProperty("DTEND");
            ICalendar.Property durationProp = event.getFirstProperty("DURATION");

            // Repeating events store DURATION and no DTEND. A missing duration defaults to P1D for
            // all-day events and P3600S otherwise, so the duration is never empty on this path.
            if (isRepeatEvent) {
                if (durationProp != null) {
                    duration = durationProp.getValue();
                }
                if (TextUtils.isEmpty(duration)) {
                    if (allDay == 1) {
                        duration = "P1D";
                    } else {
                        duration = "P3600S";
                    }
                }
                values.put(DURATION, duration);
            } else {
                if (dtendProp != null) {
                    dtend = dtendProp.getValue();

                    if (!TextUtils.isEmpty(dtend)) {
                        try {
                            time.parse(dtend);
                        } catch (Exception e) {
                            return false;
                        }
                        endMillis = time.toMillis(false);
                    }
                }

                // The end falls back to start plus 86,400,000 ms for all-day events or 3,600,000
                // ms otherwise. For example, a timed event whose DTEND is one minute before its
                // start gets start + 3,600,000. An event with no DTEND at all also takes this
                // fallback, but it is rejected by the required-timing check below because dtend
                // stays empty.
                if ((TextUtils.isEmpty(dtend)) || (endMillis < startMillis)) {
                    if (allDay == 1) {
                        endMillis = startMillis + 24 * 3600 * 1000L;
                    } else {
                        endMillis = startMillis + 3600 * 1000L;
                    }
                }
                values.put(DTEND, Long.valueOf(endMillis));
            }
        }

        // PRIVATE and CONTACT_PRIVATE follow the raw X-PRIVATE text, whatever isNeedDecrypt and
        // privateKey are. Only the exact string "1" marks the event private.
        if ((privateStatuts != null) && (privateStatuts.equals("1"))) {
            values.put(PRIVATE, 1);
            values.put(CONTACT_PRIVATE, 1);
        } else {
            values.put(CONTACT_PRIVATE, 0);
            values.put(PRIVATE, 0);
        }

        // X-ISLUNAR maps 1 to 1 and any other integer to 0 in the column. iIsLunar keeps the raw
        // value for the birthday row and stays -1 when the property is absent.
        int iIsLunar = -1;
        ICalendar.Property proLunarType = event.getFirstProperty("X-ISLUNAR");
        if (proLunarType != null) {
            iIsLunar = Integer.parseInt(proLunarType.getValue());
            values.put(IS_LUNAR, (1 == iIsLunar ? 1 : 0));
        }

        // contact_Id stays -1 when X-CONTACTID is absent. Apart from the CONTACT_ID column, it is
        // used only for the birthday or anniversary row.
        long contact_Id = -1;
        ICalendar.Property proContactId = event.getFirstProperty("X-CONTACTID");
        if (proContactId != null) {
            contact_Id = Long.parseLong(proContactId.getValue());
            values.put(CONTACT_ID, contact_Id);
        }

        int iRepeatType = -1;
        ICalendar.Property proRepeatType = event.getFirstProperty("X-REPEATTYPE");
        if (proRepeatType != null) {
            iRepeatType = Integer.parseInt(proRepeatType.getValue());
            // iRepeatType keeps the raw value even when the stored value is clamped. So an
            // out-of-range X-REPEATTYPE such as 9 stores 0 but still suppresses the RRULE-based
            // derivation below.
            values.put(REPEAT_TYPE, ((iRepeatType < 0 || iRepeatType > 4) ? 0 : iRepeatType));
        }

        // Requires a DTSTART and either a DTEND or a DURATION. A repeating event always has a
        // duration by now, so this rejects a missing DTSTART or a non-repeating event without
        // DTEND.
        if ((TextUtils.isEmpty(dtstart))
                || ((TextUtils.isEmpty(dtend)) && (TextUtils.isEmpty(duration)))) {
            return false;
        }

        if (-1 == iRepeatType) { // 如果事件没有指定重复类型，通过rrule计算重复类型
            if (TextUtils.isEmpty(strRule)) {
                values.put(REPEAT_TYPE, 0);// 如果没有rrule,重复类型为不重复
            } else {
                EventRecurrence repeat = new EventRecurrence();
                repeat.parse(strRule);
                // Maps the rule to a repeat type. A rule with freq 4, 5, 6 or 7 is stored as 0
                // when its interval is at most 1 and its count equals the listed value (366; 366
                // or 105; 37; 11), and as 1 otherwise. Other frequencies leave REPEAT_TYPE unset.
                // For example, freq 5, interval 1, count 105 gives 0, while count 104 gives 1.
                switch (repeat.freq) {
                case 4:
                    if (repeat.interval <= 1 && repeat.count == 366)
                        values.put(REPEAT_TYPE, 0);
                    else
                        values.put(REPEAT_TYPE, 1);
                    break;
                case 5:
                    if (repeat.interval <= 1 && (repeat.count == 366 || repeat.count == 105)) {
                        values.put(REPEAT_TYPE, 0);
                    } else {
                        values.put(REPEAT_TYPE, 1);
                    }
                    break;
                case 6:
                    if (repeat.interval <= 1 && repeat.count == 37) {
                        values.put(REPEAT_TYPE, 0);
                    } else {
                        values.put(REPEAT_TYPE, 1);
                    }

                    // A freq 6 rule with interval 12 is re-serialised as freq 7 with interval 1
                    // and replaces RRULE in values. The repeat type chosen just above is kept.
                    if (repeat.interval == 12) {
                        repeat.freq = 7;
                        repeat.interval = 1;
                        values.put(RRULE, repeat.toString());
                    }
                    break;
                case 7:
                    if (repeat.interval <= 1 && repeat.count == 11) {
                        values.put(REPEAT_TYPE, 0);
                    } else {
                        values.put(REPEAT_TYPE, 1);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // The duplicate check reads the sync id, start and RRULE back from values, so it sees a
        // generated sync id and a rewritten rule.
        String sync_id = values.getAsString(SYNC_ID);
        Long dtStart = values.getAsLong(DTSTART);
        String strRrule = values.getAsString(RRULE);
        String strDTStart = "";

        String[] strProjection = new String[] { TITLE };
        // SQL binds AND tighter than OR, so the rrule clause appended below attaches only to the
        // title/start branch: a row matches on sync id alone, or on title, start, status other
        // than 2 and rrule together.
        String strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR (" + TITLE + WHERE_INPUT_PARAM
                + " and " + DTSTART + WHERE_INPUT_PARAM + " and " + STATUS + "<>2)";
        String[] selectArry = null;
        // A missing title is bound as "" and also matches rows whose title is NULL. title itself
        // becomes "", so the uniqueKey and a birthday row get an empty name rather than null.
        if (TextUtils.isEmpty(title)) {
            title = "";
            strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR ((" + TITLE + WHERE_INPUT_PARAM
                    + " or " + TITLE + " is null) and " + DTSTART + WHERE_INPUT_PARAM + " and "
                    + STATUS + "<>2)";
        }
        if (dtStart != null)
            strDTStart = dtStart.toString();

        if (!TextUtils.isEmpty(strRrule)) {
            strSQL += " and rrule=?";
            // The rule is bound with every \n removed; the RRULE written to the row keeps whatever
            // line breaks it had.
            strRrule = strRrule.replaceAll(NEWLINE_SIGN, "");

            selectArry = new String[] { sync_id, title, strDTStart, strRrule };
        } else {
            selectArry = new String[] { sync_id, title, strDTStart };
        }

        Cursor tmpCursor = null;
        // Calls from the interface path skip the provider lookup and rely only on the in-memory
        // maps below.
        if (isfrominterface == false) {
        try {
            tmpCursor = cr.query(EVENTS_URI, strProjection, strSQL, selectArry, null);

            // A matching row means the event already exists. values is cleared and true is
            // returned with nothing queued; the finally block still closes the cursor.
            if ((tmpCursor != null) && (tmpCursor.getCount() > 0)) {
                values.clear();
                return true;
            }
        } finally {
            if (tmpCursor != null)
                tmpCursor.close();
        }
        }

        // The maps live across calls for one run, so a second VEVENT with the same sync id is
        // dropped even though neither one is in the provider yet. Generated ids differ from call
        // to call, so in practice only a repeated X-SYNC_ID triggers this.
        if ((syncIdEvents.get(sync_id) != null) && (syncIdEvents.get(sync_id).intValue() > 0)) {
            return true;
        } else {
            syncIdEvents.put(sync_id, 1);
        }

        // The key joins title, location, start and status. For example, title "Lunch", no
        // location, start 3600000 and status 1 give "Lunch::3600000:1", and a later event with the
        // same four values is skipped.
        String uniqueKey = title + ":" + where + ":" + dtStart + ":" + status;
        if ((uniqueEvents.get(uniqueKey) != null) && (uniqueEvents.get(uniqueKey) > 0)) {
            return true;
        } else {
            uniqueEvents.put(uniqueKey, 1);
        }

        if (!TextUtils.isEmpty(lastModified)) {
            values.put("lastModified", lastModified);
        }
        // hasAlarm is written as 1 only when MINUTES produced a value; otherwise the column is not
        // written.
        if ((minutes != null) && (!"".equals(minutes))) {
            values.put("hasAlarm", Integer.valueOf(1));
        }

        int hasRealAttendee = 0;
        // index is the position the event insert will take in operList. Every dependent row uses
        // it as a back reference, so event_id resolves to the new event's id when the batch is
        // applied. For example, with 3 operations already queued, the event lands at index 3 and
        // its attendee rows reference result 3.
        int index = operList.size();

        // hasRealAttendee carries whether names were present into the event-type decision. Without
        // X-EVENTTYPE, an event with attendees gets type 1.
        if (TextUtils.isEmpty(attendeeName)) {
            attendeeName = "";
            values.put("hasAttendeeData", Integer.valueOf(0));
        } else {
            values.put("hasAttendeeData", Integer.valueOf(1));
            hasRealAttendee = 1;
        }

        // 读取VEVENT中的事件的类型。三种类型的插入方式不一样。事件，生日，纪念日。
        ICalendar.Property proEventType = event.getFirstProperty("X-EVENTTYPE");
        if (proEventType != null) {
            int iEventType = Integer.parseInt(proEventType.getValue());
            // 如果是生日的情况，将生日的内容插入到生日表中
            if (iEventType == 8) {
                // Time() uses the default zone, not the event's zone. Its month is zero-based,
                // hence month + 1, so a start in the first month is stored as 1.
                Time start_time = new Time();
                start_time.set(startMillis);
                ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(context);
                ContentValues values1 = makeContentValues(title, contact_Id, start_time.year,
                        start_time.month + 1, start_time.monthDay, iIsLunar, "0", 0, description);
                customDayLogic.insertBirthday(values1);
                Log.e(TAG, "[DDDJJJPPP] IMPORT BIRTHDAY SUCCESS!!");
                values.put(EVENT_TYPE, Integer.valueOf((iEventType > 0) ? iEventType : 0));
            } else if (iEventType == 9) {
                Time start_time = new Time();
                start_time.set(startMillis);
                ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(context);
                ContentValues values1 = makeContentValues(title, contact_Id, start_time.year,
                        start_time.month + 1, start_time.monthDay, iIsLunar, "0", 1, description);
                customDayLogic.insertBirthday(values1);
                Log.e(TAG, "[DDDJJJPPP] IMPORT Annivesary SUCCESS!!");
                values.put(EVENT_TYPE, Integer.valueOf((iEventType > 0) ? iEventType : 0));
            } else {
                values.put(EVENT_TYPE, Integer.valueOf((iEventType > 0) ? iEventType : 0));
            }
        } else {
            if (1 == hasRealAttendee) {
                values.put(EVENT_TYPE, Integer.valueOf(1));
            } else {
                values.put(EVENT_TYPE, Integer.valueOf(0));
            }
        }

        // ArrayList.add always returns true, so once the event row is queued the dependent rows
        // below are always queued as well.
        boolean calFlg = operList.add(ContentProviderOperation.newInsert(EVENTS_URI).withValues(
                values).build());
        if (calFlg) {
            // A null relationship list becomes ";". Splitting that gives an empty array, so every
            // attendee then falls to the default relationship 1.
            if (attendeeRelationShip == null) {
            	attendeeRelationShip = END_SING;//可能插入空值
            }
            if (!TextUtils.isEmpty(attendeeName)) {
            	// attendeeName.split有缺陷，结尾如果存在了一个或多个分号，会被直接忽略掉。
                    String[] atts = attendeeName.split(END_SING);
                    String[] relationShip = attendeeRelationShip.split(END_SING);
                    if ((atts != null) && (atts.length != 0)) {
                        ContentValues cv;
                        int length = atts.length;
                        int relationLen = relationShip.length;
                        int minLen = length < relationLen ? length : relationLen;
                        // Names and relationships pair by position. For example, names "A;B;C"
                        // with relationships ";2" give A relationship "1" (from the empty entry),
                        // B "2", and C the default 1 from the loop that follows.
                        for (int i = 0; i < minLen; i++) {
                            cv = new ContentValues();
                            cv.put(ATTENDEE_NAME, atts[i]);
                            cv.put(ATTENDEE_STATUS, 0);
                            cv.put(ATTENDEE_RELATION, (relationShip[i].isEmpty() ? "1"
                                    : relationShip[i]));
                            cv.put(ATTENDEE_TYPE, 0);
                            ContentProviderOperation.Builder attBuilder = ContentProviderOperation
                                    .newInsert(ATTENDEE_URI).withValues(cv);
                            attBuilder.withValueBackReference("event_id", index);
                            operList.add(attBuilder.build());
                        }

                        // relationShip 少于 attendees 时，其余参与者的关系取默认值
                        for (int i = minLen; i < length; i++) {
                            cv = new ContentValues();
                            cv.put(ATTENDEE_NAME, atts[i]);
                            cv.put(ATTENDEE_STATUS, 0);
                            cv.put(ATTENDEE_RELATION, 1);
                            cv.put(ATTENDEE_TYPE, 0);
                            ContentProviderOperation.Builder attBuilder = ContentProviderOperation
                                    .newInsert(ATTENDEE_URI).withValues(cv);
                            attBuilder.withValueBackReference("event_id", index);
                            operList.add(attBuilder.build());
                        }
                    } else {
                        // Reached when the name list holds only separators. For example, ";;" is
                        // trimmed to ";", which splits to an empty array, and one attendee row
                        // with an empty name is still queued.
                        ContentValues cv = new ContentValues();
                        cv.put(ATTENDEE_NAME, "");
                        cv.put(ATTENDEE_STATUS, 0);
                        cv.put(ATTENDEE_RELATION, 1);
                        cv.put(ATTENDEE_TYPE, 0);
                        ContentProviderOperation.Builder attNullBuilder = ContentProviderOperation
                                .newInsert(ATTENDEE_URI).withValues(cv);
                        attNullBuilder.withValueBackReference("event_id", index);
                        operList.add(attNullBuilder.build());
                    }
            }
            // One reminder with method 1 is queued for MINUTES. A non-numeric MINUTES throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(minutes)) {
                int fen = Integer.parseInt(minutes);
                ContentValues remindValues = new ContentValues();
                remindValues.put("minutes", Integer.valueOf(fen));
                remindValues.put("method", Integer.valueOf(1));
                ContentProviderOperation.Builder reBuilder = ContentProviderOperation.newInsert(
                        REMINDERS_URI).withValues(remindValues);
                reBuilder.withValueBackReference("event_id", index);
                operList.add(reBuilder.build());
            }
            // Send-info and advance-reminder rows use the same back-reference index; false means
            // no delete operations are queued before them.
            insertAdvanceRemind(event, operList, index, isPrivateEvent, privateKey, false);
            result = true;
        }

        return result;
    }

    /**
     * Builds an EventsBean with insertVEvent's decoding, timing and repeat-type rules but queues
     * nothing. It returns null where insertVEvent would skip or reject: EVENTSTATUS 2, a hidden
     * private event, an unparsable date or duration, or missing required timing. Unlike
     * insertVEvent, it also computes an end for repeating events from the duration. On a provider
     * match it assigns a fresh sync id instead of dropping the event, and it neither consults the
     * de-duplication maps nor writes birthday rows.
     */
    public static final EventsBean parseVEvent(ContentResolver cr, ICalendar.Component event,
            int status, boolean isChecked, String privateKey, boolean isNeedDecrypt) {
        EventsBean eventBean = new EventsBean();
        String eventStatus = extractValue(event, "EVENTSTATUS");
        if ((eventStatus != null) && (2 == Integer.parseInt(eventStatus))) {
            eventBean = null;
            return eventBean;
        }

        // The status argument is always used here; there is no STATUS override as on
        // insertVEvent's interface path.
        eventBean.setEventStatus(status);

        String privateStatuts = null;
        ICalendar.Property proPrivateStatus = event.getFirstProperty("X-PRIVATE");
        if (proPrivateStatus != null) {
            privateStatuts = proPrivateStatus.getValue();
            Log.i(TAG, "privateStatuts = " + privateStatuts);
        }

        boolean isPrivateEvent = false;
        if (!TextUtils.isEmpty(privateStatuts)) {
            if (Integer.parseInt(privateStatuts) == 1) {
                isPrivateEvent = true;
            } else {
                isPrivateEvent = false;
            }
        }

        isPrivateEvent &= isNeedDecrypt; // 仅当服务器需要解密的时候 才解密

        // 如果当前的VEVENT是隐私事件隐藏事件 直接跳出
        if ((isPrivateEvent) && (!isChecked)) {
            eventBean = null;
            return eventBean;
        } else {
            // 原始的事件是使用的隐私模式
            if (TextUtils.isEmpty(privateKey)) {
                isPrivateEvent = false;
            }
        }

        String syn_id = extractValue(event, "X-SYNC_ID");

        if (!TextUtils.isEmpty(syn_id)) {
            eventBean.setSyncId(syn_id);
        } else {
            // Same generated form as in insertVEvent; the duplicate query further down may replace
            // it again.
            eventBean.setSyncId("" + System.currentTimeMillis() + Math.random());
        }

        String original_sync_id = null;
        ICalendar.Property original_sync_idProperty = event
                .getFirstProperty("ORIGINAL_SYNC_ID");
        if (original_sync_idProperty != null) {
            original_sync_id = original_sync_idProperty.getValue();
        }
        // 给数据实体类没有original_id,所以就不设值了

        String originalInstanceTime = null;
        ICalendar.Property original_timeProperty = event
                .getFirstProperty("ORIGINAL_INSTANCETIME");
        if (original_timeProperty != null) {
            originalInstanceTime = original_timeProperty.getValue();
        }
        if (originalInstanceTime != null) {
            Long.parseLong(originalInstanceTime);
        }

        ICalendar.Parameter titleEncode = null;
        String title = null;
        ICalendar.Property titleProperty = event.getFirstProperty("SUMMARY");
        if (titleProperty != null) {
            title = titleProperty.getValue();
            titleEncode = titleProperty.getFirstParameter("ENCODING");
        }
        // Same decoding rules as insertVEvent's title: quoted-printable decoding, decryption for
        // private events, token replacement when no ENCODING is set, then CRLF conversion.
        if (!TextUtils.isEmpty(title)) {
            if ((titleEncode != null) && (titleEncode.value != null)
                    && (titleEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    title = DecodeUtils.parseQuotedPrintable(title.replaceAll("==", "="), false, "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                if (isPrivateEvent) {
                    title = Crypto.decrypt(title, privateKey);
                }
            } else {
                if (titleEncode == null) {
                    if (isPrivateEvent) {
                        title = Crypto.decrypt(title, privateKey);
                    }
                    title = title.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            title = title.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            eventBean.setTitle(title);
        }

        ICalendar.Parameter descriptionEncode = null;
        String description = null;
        ICalendar.Property descriptionProperty = event.getFirstProperty("DESCRIPTION");
        if (descriptionProperty != null) {
            description = descriptionProperty.getValue();
            descriptionEncode = descriptionProperty.getFirstParameter("ENCODING");
        }
        if (!TextUtils.isEmpty(description)) {
            if ((descriptionEncode != null) && (descriptionEncode.value != null)
                    && (descriptionEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    description = DecodeUtils.parseQuotedPrintable(description.replaceAll("==", "="), false,
                            "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                if (isPrivateEvent) {
                    description = Crypto.decrypt(description, privateKey);
                }
            } else {
                if (descriptionEncode == null) {
                    if (isPrivateEvent) {
                        description = Crypto.decrypt(description, privateKey);
                    }
                    description = description.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            description = description.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            eventBean.setDescription(description);
        }

        ICalendar.Parameter locationEncode = null;
        String where = null;
        ICalendar.Property locationProperty = event.getFirstProperty("LOCATION");
        if (locationProperty != null) {
            where = locationProperty.getValue();
            locationEncode = locationProperty.getFirstParameter("ENCODING");
        }
        // Unlike insertVEvent, an empty location is not normalised to "" here; the bean's location
        // is simply left unset.
        if (!TextUtils.isEmpty(where)) {
            if ((locationEncode != null) && (locationEncode.value != null)
                    && (locationEncode.value.equals("QUOTED-PRINTABLE"))) {
                try {
                    where = DecodeUtils.parseQuotedPrintable(where.replaceAll("==", "="), false, "UTF-8", "UTF-8");
                } catch (Exception e) {
                    Log.w("CalendarImport", DECODE_EXCEPTION);
                }

                if (isPrivateEvent) {
                    where = Crypto.decrypt(where, privateKey);
                }
            } else {
                if (locationEncode == null) {
                    if (isPrivateEvent) {
                        where = Crypto.decrypt(where, privateKey);
                    }
                    where = where.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                }
            }
            where = where.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

            eventBean.setEventLocation(where);
        }

        String hasAttendee = extractValue(event, "HASATTENDEEDATA");
        String attendeeName = null;
        String attendeeRelationShip = null;
        // Attendee reading follows insertVEvent: HASATTENDEEDATA absent or positive enables it,
        // and one trailing separator is stripped from each list.
        if ((hasAttendee == null) || (Integer.parseInt(hasAttendee) > 0)) {
            attendeeName = extractValue(event, "ATTENDEE");
            if (!TextUtils.isEmpty(attendeeName) && isPrivateEvent)
                attendeeName = Crypto.decrypt(attendeeName, privateKey);
            // 去掉尾分号
            if (!TextUtils.isEmpty(attendeeName) && attendeeName.endsWith(END_SING)) {
                attendeeName = attendeeName.substring(0, attendeeName.length() - 1);
            }
            attendeeRelationShip = extractValue(event, "ATTENDEERELATIONSHIP");
            if (isPrivateEvent)
                attendeeRelationShip = Crypto.decrypt(attendeeRelationShip, privateKey);
            // 去掉尾分号
            if (!TextUtils.isEmpty(attendeeRelationShip)
                    && attendeeRelationShip.endsWith(END_SING)) {
                attendeeRelationShip = attendeeRelationShip.substring(0, attendeeRelationShip
                        .length() - 1);
            }
        }

        String minutes = null;
        String hasAlarm = extractValue(event, "HASALARM");

        if ((hasAlarm == null) || (Integer.parseInt(hasAlarm) > 0)) {
            minutes = extractValue(event, "MINUTES");
        }

        String lastModified = extractValue(event, "LAST");

        long startMillis = -1L;
        long endMillis = -1L;
        String dtstart = null;
        String dtend = null;
        String duration = null;
        String strAllDay = extractValue(event, "X-ALLDAY");
        int allDay = -1;
        if (strAllDay != null) {
            if (strAllDay.equals("1"))
                allDay = 1;
            else {
                allDay = 0;
            }
        }
        Time time = new Time("UTC");
        // This ContentValues is only scratch space for the recurrence fields and is never written
        // anywhere. The bean gets RRULE and RDATE as "" when they are absent.
        ContentValues values = new ContentValues();
        RecurrenceSet.populateContentValues(event, values);
        String strRule = values.getAsString(RRULE);
        String StrRdate = values.getAsString(RDATE);
        boolean isRepeatEvent = (!TextUtils.isEmpty(strRule)) || (!TextUtils.isEmpty(StrRdate));

        // 设置rrule,rdate
        if (!TextUtils.isEmpty(strRule)) {
            eventBean.setRrule(strRule);
        } else {
            eventBean.setRrule("");
        }
        if (!TextUtils.isEmpty(StrRdate)) {
            eventBean.setRdate(StrRdate);
        } else {
            eventBean.setRdate("");
        }

        ICalendar.Property dtstartProp = event.getFirstProperty("DTSTART");
        if (dtstartProp != null) {
            dtstart = dtstartProp.getValue();
            if (!TextUtils.isEmpty(dtstart)) {
                ICalendar.Parameter tzidParam = dtstartProp.getFirstParameter("TZID");
                if ((tzidParam != null) && (tzidParam.value != null)) {
                    time.clear(tzidParam.value);
                }

                try {
                    time.parse(dtstart);
                } catch (Exception e) {
                    return null;
                }
                // An explicit X-ALLDAY wins; otherwise a DTSTART with no time part makes the bean
                // all-day.
                if ((allDay == 1) || ((allDay == -1) && (time.allDay))) {
                    allDay = 1;
                    eventBean.setAllDay(1);
                } else {
                    allDay = 0;
                    eventBean.setAllDay(0);
                }
                startMillis = time.toMillis(false);
                eventBean.setDtstart(startMillis);
                eventBean.setEventTimezone(time.timezone);
            }

            ICalendar.Property dtendProp = event.getFirstProperty("DTEND");
            ICalendar.Property durationProp = event.getFirstProperty("DURATION");

            if (isRepeatEvent) {
                if (durationProp != null) {
                    duration = durationProp.getValue();
                }
                if (TextUtils.isEmpty(duration)) {
                    if (allDay == 1) {
                        duration = "P1D";
                    } else {
                        duration = "P3600S";
                    }
                }
                eventBean.setDuration(duration);

                // Parsing the duration gives the bean an end time as well. For example, a start of
                // 0 with P3600S gives a dtend of 3,600,000. An unparsable DURATION makes the
                // method return null.
                Duration durationOBJ = new Duration();
                try {
                    durationOBJ.parse(duration);
                } catch (Exception e) {
                    return null;
                }

                endMillis = durationOBJ.addTo(startMillis);
                eventBean.setDtend(endMillis);
            } else {
                if (dtendProp != null) {
                    dtend = dtendProp.getValue();

                    if (!TextUtils.isEmpty(dtend)) {
                        try {
                            time.parse(dtend);
                        } catch (Exception e) {
                            return null;
                        }
                        endMillis = time.toMillis(false);
                    }
                }

                // The same fallback as insertVEvent: start + 86,400,000 ms for all-day events or +
                // 3,600,000 ms otherwise when DTEND is empty or before the start.
                if ((TextUtils.isEmpty(dtend)) || (endMillis < startMillis)) {
                    if (allDay == 1) {
                        endMillis = startMillis + 24 * 3600 * 1000L;
                    } else {
                        endMillis = startMillis + 3600 * 1000L;
                    }
                }
                eventBean.setDtend(endMillis);
            }
        }

        // Stored as long values, following the same raw X-PRIVATE check as insertVEvent.
        if ((privateStatuts != null) && (privateStatuts.equals("1"))) {
            eventBean.setPrivateStatus(1l);
            eventBean.setContactPrivateStatus(1l);
        } else {
            eventBean.setPrivateStatus(0l);
            eventBean.setContactPrivateStatus(0l);
        }

        int iIsLunar = -1;
        ICalendar.Property proLunarType = event.getFirstProperty("X-ISLUNAR");
        if (proLunarType != null) {
            iIsLunar = Integer.parseInt(proLunarType.getValue());
            eventBean.setEventLunarType((1 == iIsLunar ? 1 : 0));
        }

        int iRepeatType = -1;
        ICalendar.Property proRepeatType = event.getFirstProperty("X-REPEATTYPE");
        if (proRepeatType != null) {
            iRepeatType = Integer.parseInt(proRepeatType.getValue());
            eventBean.setRepeatType(((iRepeatType < 0 || iRepeatType > 4) ? 0 : iRepeatType));
        }

        // DTSTART plus either DTEND or DURATION is required; otherwise the bean is discarded and
        // null returned.
        if ((TextUtils.isEmpty(dtstart))
                || ((TextUtils.isEmpty(dtend)) && (TextUtils.isEmpty(duration)))) {
            eventBean = null;
            return eventBean;
        }

        if (-1 == iRepeatType) { // 如果事件没有指定重复类型，通过rrule计算重复类型
            if (TextUtils.isEmpty(strRule)) {
                eventBean.setRepeatType(0);// 如果没有rrule,重复类型为不重复
            } else {
                EventRecurrence repeat = new EventRecurrence();
                repeat.parse(strRule);
                // Same repeat-type mapping as insertVEvent: the listed counts with interval at
                // most 1 give 0, other rules of these frequencies give 1.
                switch (repeat.freq) {
                case 4:
                    if (repeat.interval <= 1 && repeat.count == 366)
                        eventBean.setRepeatType(0);
                    else
                        eventBean.setRepeatType(1);
                    break;
                case 5:
                    if (repeat.interval <= 1 && (repeat.count == 366 || repeat.count == 105)) {
                        eventBean.setRepeatType(0);
                    } else {
                        eventBean.setRepeatType(1);
                    }
                    break;
                case 6:
                    if (repeat.interval <= 1 && repeat.count == 37) {
                        eventBean.setRepeatType(0);
                    } else {
                        eventBean.setRepeatType(1);
                    }

                    // The same rewrite as in insertVEvent, applied to the bean's rrule; the
                    // duplicate query below then binds the rewritten rule.
                    if (repeat.interval == 12) {
                        repeat.freq = 7;
                        repeat.interval = 1;
                        eventBean.setRrule(repeat.toString());
                    }
                    break;
                case 7:
                    if (repeat.interval <= 1 && repeat.count == 11) {
                        eventBean.setRepeatType(0);
                    } else {
                        eventBean.setRepeatType(1);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // The duplicate query reads back from the bean, so it sees a generated sync id and a
        // rewritten rule.
        String sync_id = eventBean.getSyncId();
        Long dtStart = eventBean.getDtstart();
        String strRrule = eventBean.getRrule();
        String strDTStart = "";

        String[] strProjection = new String[] { TITLE };
        String strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR (" + TITLE + WHERE_INPUT_PARAM
                + " and " + DTSTART + WHERE_INPUT_PARAM + " and " + STATUS + "<>2)";
        String[] selectArry = null;
        if (TextUtils.isEmpty(title)) {
            title = "";
            strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR ((" + TITLE + WHERE_INPUT_PARAM
                    + " or " + TITLE + " is null) and " + DTSTART + WHERE_INPUT_PARAM + " and "
                    + STATUS + "<>2)";
        }
        if (dtStart != null)
            strDTStart = dtStart.toString();

        if (!TextUtils.isEmpty(strRrule)) {
            strSQL += " and rrule=?";
            strRrule = strRrule.replaceAll(NEWLINE_SIGN, "");

            selectArry = new String[] { sync_id, title, strDTStart, strRrule };
        } else {
            selectArry = new String[] { sync_id, title, strDTStart };
        }

        Cursor tmpCursor = null;
        try {
            tmpCursor = cr.query(EVENTS_URI, strProjection, strSQL, selectArry, null);

            // Here a match does not drop the event: the bean keeps all its data and is returned
            // with a freshly generated sync id.
            if ((tmpCursor != null) && (tmpCursor.getCount() > 0)) {
                eventBean.setSyncId("" + System.currentTimeMillis() + Math.random());
            }
        } finally {
            if (tmpCursor != null)
                tmpCursor.close();
        }

        if (!TextUtils.isEmpty(lastModified)) {
        }
        if ((minutes != null) && (!"".equals(minutes))) {
        }

        int hasRealAttendee = 0;

        if (TextUtils.isEmpty(attendeeName)) {
            attendeeName = "";
            eventBean.setHasAttendeeData(0L);
        } else {
            eventBean.setHasAttendeeData(1L);
            hasRealAttendee = 1;
        }

        // 读取VEVENT中的事件的类型。三种类型的插入方式不一样。事件，生日，纪念日。
        ICalendar.Property proEventType = event.getFirstProperty("X-EVENTTYPE");
        if (proEventType != null) {
            int iEventType = Integer.parseInt(proEventType.getValue());
            // Types 8 and 9 only set the bean's event type here; no birthday or anniversary row is
            // written, unlike insertVEvent.
            eventBean.setEventType((iEventType > 0) ? iEventType : 0);
        } else {
            if (1 == hasRealAttendee) {
                eventBean.setEventType(1);
            } else {
                eventBean.setEventType(0);
            }
        }

        if (attendeeRelationShip == null) {
            attendeeRelationShip = END_SING;
        }
        if (!TextUtils.isEmpty(attendeeName)) {
            String[] atts = attendeeName.split(END_SING);
            String[] relationShip = attendeeRelationShip.split(END_SING);
            // When the names split to nothing, because they contain only separators, no attendee
            // list is set on the bean; insertVEvent queues one empty-named row in that case.
            if ((atts != null) && (atts.length != 0)) {
                int length = atts.length;
                int relationLen = relationShip.length;
                int minLen = length < relationLen ? length : relationLen;

                List<AttendeesBean> attendeesBeanLst = new ArrayList<AttendeesBean>();
                for (int i = 0; i < minLen; i++) {
                    AttendeesBean attendee = new AttendeesBean();
                    attendee.setAttendeeName(atts[i]);
                    // Relationship entries are parsed as integers here, so a non-numeric entry
                    // throws NumberFormatException, whereas insertVEvent stores the text as is.
                    attendee.setAttendeeRelationship(Integer.parseInt((relationShip[i].isEmpty() ? "1"
                            : relationShip[i])));
                    attendeesBeanLst.add(attendee);
                }

                // relationShip 少于 attendees 时，其余参与者的关系取默认值
                for (int i = minLen; i < length; i++) {
                    AttendeesBean attendee = new AttendeesBean();
                    attendee.setAttendeeName(atts[i]);
                    attendee.setAttendeeRelationship(1L);
                    attendeesBeanLst.add(attendee);
                }

                eventBean.setAttendeesBeanLst(attendeesBeanLst);
            }
        }

        // One RemindersBean holds MINUTES; the method value that insertVEvent writes as 1 is not
        // set on it.
        if (!TextUtils.isEmpty(minutes)) {
            int fen = Integer.parseInt(minutes);
            // 新建集合作为容器;
            RemindersBean remindersBean = new RemindersBean();
            remindersBean.setMinutes(fen);
            List<RemindersBean> list = new ArrayList<RemindersBean>();
            list.add(remindersBean);
            eventBean.setRemindersBeanLst(list);
        }
        // Fills the send-info part of the bean from the same properties that insertAdvanceRemind
        // reads.
        parseAdvanceRemind(event, eventBean, isPrivateEvent, privateKey);
        return eventBean;
    }

    /**
     * Bean counterpart of insertAdvanceRemind: only X-REMINDSENDSTATUS 1 produces a SendInfoBean.
     * Addresses are sorted into the MMS list (type 1) and the e-mail list (type 2); entries of any
     * other type are built but end up in neither list. The content is always set, as "" when
     * absent.
     */
    public static void parseAdvanceRemind(ICalendar.Component event, EventsBean eventBean,
            boolean isPrivateEvent, String privateKey) {
        ICalendar.Property proSendStatus = event.getFirstProperty("X-REMINDSENDSTATUS");
        if (proSendStatus != null) {
            int sendStatus = Integer.parseInt(proSendStatus.getValue());
            if (1 == sendStatus) {
                int sendType = -1;
                String strSendContent = "";
                boolean oldVersion = false;
                // 兼容srpd的旧版本，新增一个X-SENDTYPE的属性
                ICalendar.Property proSendType = event.getFirstProperty("X-SENDTYPE");
                if (proSendType != null) {
                    sendType = Integer.parseInt(proSendType.getValue());
                } else {
                    proSendType = event.getFirstProperty("X-REMINDERSENDTYPE");
                    if (proSendType != null) {
                        // 0 为短信，1为邮件
                        // 客户端 1为短信，2为邮件
                        oldVersion = true;
                        // Arithmetic mapping: legacy value 0 becomes 2 and legacy value 1 becomes
                        // 1. oldVersion also makes every address below take this single type.
                        sendType = 2 - Integer.parseInt(proSendType.getValue());
                    }
                }
                ICalendar.Property proSendContent = event.getFirstProperty("X-REMINDCONTENT");
                ICalendar.Parameter encode = null;
                if (proSendContent != null) {
                    strSendContent = proSendContent.getValue();
                    encode = proSendContent.getFirstParameter("ENCODING");
                }
                if (!TextUtils.isEmpty(strSendContent)) {
                    if ((encode != null) && (encode.value != null)
                            && (encode.value.equals("QUOTED-PRINTABLE"))) {
                        try {
                            strSendContent = DecodeUtils.parseQuotedPrintable(strSendContent.replaceAll("==", "="),
                                    false, "UTF-8", "UTF-8");
                        } catch (Exception e) {
                            Log.w("CalendarImport", DECODE_EXCEPTION);
                        }
                        if (isPrivateEvent) {
                            // In this branch, an empty result after decoding is not passed to
                            // decrypt; the no-ENCODING branch decrypts without that check.
                            if (!strSendContent.isEmpty()) {
                                strSendContent = Crypto.decrypt(strSendContent, privateKey);
                            }
                        }
                    } else {
                        if (encode == null) {
                            if (isPrivateEvent) {
                                strSendContent = Crypto.decrypt(strSendContent, privateKey);
                            }
                            strSendContent = strSendContent.replaceAll(
                                    CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                        }
                    }
                    strSendContent = strSendContent.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
                }
                SendInfoBean sendBean = new SendInfoBean();
                sendBean.setSendNotify(sendStatus);
                // A missing send type leaves -1, which is stored as 0.
                sendBean.setSendType((sendType > 0) ? sendType : 0L);
                sendBean.setSendContent(strSendContent);

                ICalendar.Property proSendContacts = event.getFirstProperty("X-REMINDERNAMES");
                ICalendar.Property proSendContactsType = event
                        .getFirstProperty("X-SENDCONTACTSTYPE");
                ICalendar.Property proSendAddrs = event.getFirstProperty("X-REMINDERADDRS");
                if ((proSendContacts != null) && (proSendAddrs != null)) {
                    String strContacts = proSendContacts.getValue();
                    String strAddrs = proSendAddrs.getValue();
                    if (!TextUtils.isEmpty(strContacts) && !TextUtils.isEmpty(strAddrs)) {
                        if (isPrivateEvent) {
                            strContacts = Crypto.decrypt(strContacts, privateKey);
                            strAddrs = Crypto.decrypt(strAddrs, privateKey);
                        }
                        String[] contactsArray = strContacts.split(END_SING);
                        String[] addrArray = strAddrs.split(END_SING);
                        String[] contactsTypeArray;
                        // length comes from the address list. Names and types are read at the same
                        // index, so each list must have at least as many entries as there are
                        // addresses, or indexing throws ArrayIndexOutOfBoundsException.
                        int length = addrArray.length;
                        if (!oldVersion && proSendContactsType != null) {
                            String strContactsType = proSendContactsType.getValue();
                            if (isPrivateEvent) {
                                strContactsType = Crypto.decrypt(strContactsType, privateKey);
                            }

                            contactsTypeArray = strContactsType.split(END_SING);
                        } else {
                            String tempType = String.valueOf(sendType);
                            contactsTypeArray = new String[length];
                            Arrays.fill(contactsTypeArray, tempType);
                        }

                        ArrayList<AdvanceReminderBean> mmsBeanList = new ArrayList<AdvanceReminderBean>();
                        ArrayList<AdvanceReminderBean> emailBeanList = new ArrayList<AdvanceReminderBean>();

                        for (int i = 0; i < length; i++) {
                            // A non-numeric type entry throws NumberFormatException.
                            int type = Integer.parseInt(contactsTypeArray[i]);
                            AdvanceReminderBean advanceBean = new AdvanceReminderBean();
                            advanceBean.setContactName(contactsArray[i]);
                            advanceBean.setSendType(type);
                            advanceBean.setSendAddr(addrArray[i]);
                            if (type == 1) {
                                mmsBeanList.add(advanceBean);
                            } else if (type == 2) {
                                emailBeanList.add(advanceBean);
                            }
                        }
                        sendBean.setMMSContactsBeanLst(mmsBeanList);
                        sendBean.setEmailContactsBeanLst(emailBeanList);
                    }
                }
                // Set only when the status is 1; any other status leaves the bean without send
                // info.
                eventBean.setSendInfoBean(sendBean);
            }
        }

    }

    /**
     * Queues the send-info row and one advance-reminder row per address when X-REMINDSENDSTATUS is
     * 1. Without isUpdate, eventID is the operList position whose result supplies event_id through
     * back references. With isUpdate, eventID is the event's row id: deletes for event_id = eventID
     * are queued before the matching inserts, which store it directly.
     */
    public static void insertAdvanceRemind(ICalendar.Component event,
            ArrayList<ContentProviderOperation> operList, int eventID, boolean isPrivateEvent,
            String privateKey, boolean isUpdate) {
        ICalendar.Property proSendStatus = event.getFirstProperty("X-REMINDSENDSTATUS");
        if (proSendStatus != null) {
            int sendStatus = Integer.parseInt(proSendStatus.getValue());
            if (1 == sendStatus) {
                int sendType = -1;
                String strSendContent = "";
                boolean oldVersion = false;
                // 兼容srpd的旧版本，新增一个X-SENDTYPE的属性
                ICalendar.Property proSendType = event.getFirstProperty("X-SENDTYPE");
                if (proSendType != null) {
                    sendType = Integer.parseInt(proSendType.getValue());
                } else {
                    proSendType = event.getFirstProperty("X-REMINDERSENDTYPE");
                    if (proSendType != null) {
                        // 0 为短信，1为邮件
                        // 客户端 1为短信，2为邮件
                        oldVersion = true;
                        // Same arithmetic mapping as in parseAdvanceRemind: legacy 0 gives 2 and
                        // legacy 1 gives 1.
                        sendType = 2 - Integer.parseInt(proSendType.getValue());
                    }
                }
                ICalendar.Property proSendContent = event.getFirstProperty("X-REMINDCONTENT");
                ICalendar.Parameter encode = null;
                if (proSendContent != null) {
                    strSendContent = proSendContent.getValue();
                    encode = proSendContent.getFirstParameter("ENCODING");
                }
                if (!TextUtils.isEmpty(strSendContent)) {
                    if ((encode != null) && (encode.value != null)
                            && (encode.value.equals("QUOTED-PRINTABLE"))) {
                        try {
                            strSendContent = DecodeUtils.parseQuotedPrintable(strSendContent.replaceAll("==", "="),
                                    false, "UTF-8", "UTF-8");
                        } catch (Exception e) {
                            Log.w("CalendarImport", DECODE_EXCEPTION);
                        }

                        // In this branch, an empty result after decoding is not passed to decrypt.
                        if (isPrivateEvent) {
                            if (!strSendContent.isEmpty()) {
                                strSendContent = Crypto.decrypt(strSendContent, privateKey);
                            }
                        }
                    } else {
                        if (encode == null) {
                            if (isPrivateEvent) {
                                strSendContent = Crypto.decrypt(strSendContent, privateKey);
                            }
                            strSendContent = strSendContent.replaceAll(
                                    CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                        }
                    }
                    strSendContent = strSendContent.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
                }
                ContentValues sendValue = new ContentValues();
                sendValue.put(SEND_NOTIFY, sendStatus);
                sendValue.put(SEND_TYPE, (sendType > 0) ? sendType : 0);
                // sendContent is left out of the row when empty, whereas parseAdvanceRemind stores
                // "".
                if (!TextUtils.isEmpty(strSendContent)) {
                    sendValue.put("sendContent", strSendContent);
                }

                // Send-info rows are deleted only when X-REMINDSENDSTATUS is 1; with any other
                // status, the existing rows for the event are left untouched.
                if (isUpdate) {
                    ContentProviderOperation.Builder b1 = ContentProviderOperation.newDelete(SENDINFO_URI);
                    b1.withSelection("event_id=?", new String[] { eventID + "" });
                    ContentProviderOperation deleteAdvanceReminds = b1.build();
                    operList.add(deleteAdvanceReminds);
                }
                ContentProviderOperation.Builder ReminderBuilder = ContentProviderOperation
                        .newInsert(SENDINFO_URI).withValues(sendValue);
                if (isUpdate) {
                    ReminderBuilder.withValue("event_id", eventID);
                } else {
                    ReminderBuilder.withValueBackReference("event_id", eventID);
                }
                operList.add(ReminderBuilder.build());

                ICalendar.Property proSendContacts = event.getFirstProperty("X-REMINDERNAMES");
                ICalendar.Property proSendContactsType = event
                        .getFirstProperty("X-SENDCONTACTSTYPE");
                ICalendar.Property proSendAddrs = event.getFirstProperty("X-REMINDERADDRS");
                if ((proSendContacts != null) && (proSendAddrs != null)) {
                    String strContacts = proSendContacts.getValue();
                    String strAddrs = proSendAddrs.getValue();
                    if (!TextUtils.isEmpty(strContacts) && !TextUtils.isEmpty(strAddrs)) {
                        if (isPrivateEvent) {
                            strContacts = Crypto.decrypt(strContacts, privateKey);
                            strAddrs = Crypto.decrypt(strAddrs, privateKey);
                        }
                        String[] contactsArray = strContacts.split(END_SING);
                        String[] addrArray = strAddrs.split(END_SING);
                        String[] contactsTypeArray;
                        int length = addrArray.length;
                        if (!oldVersion && proSendContactsType != null) {
                            String strContactsType = proSendContactsType.getValue();
                            if (isPrivateEvent) {
                                strContactsType = Crypto.decrypt(strContactsType, privateKey);
                            }
                            contactsTypeArray = strContactsType.split(END_SING);
                        } else {
                            String tempType = String.valueOf(sendType);
                            contactsTypeArray = new String[length];
                            Arrays.fill(contactsTypeArray, tempType);
                        }

                        // The advance-reminder delete is queued only when names and addresses are
                        // both present and non-empty. Otherwise, old advance-reminder rows stay
                        // even though a new send-info row was queued.
                        if (isUpdate) {
                            Uri advanceRemindersUri = Uri
                                    .parse("content://com.zenlalio.android.calendar/advancedreminders");
                            ContentProviderOperation.Builder b2 = ContentProviderOperation
                                    .newDelete(advanceRemindersUri);
                            b2.withSelection("event_id=?", new String[] { eventID + "" });
                            ContentProviderOperation deleteAdvanceReminds = b2.build();
                            operList.add(deleteAdvanceReminds);
                        }
                        // Unlike parseAdvanceRemind, every address becomes a row whatever its type
                        // value; the same index precondition on names and types applies.
                        for (int i = 0; i < length; i++) {
                            ContentValues contactValue = new ContentValues();
                            contactValue.put("remindSendContactName", contactsArray[i]);
                            contactValue.put("remindSendType",
                                    Integer.parseInt(contactsTypeArray[i]));
                            contactValue.put("remindSendAddr", addrArray[i]);

                            Uri advanceRemindersUri = Uri
                                    .parse("content://com.zenlalio.android.calendar/advancedreminders");
                            ContentProviderOperation.Builder contactBulider = ContentProviderOperation.newInsert(
                                    advanceRemindersUri).withValues(contactValue);
                            if (isUpdate) {
                                contactBulider.withValue("event_id", eventID);
                            } else {
                                contactBulider.withValueBackReference("event_id", eventID);
                            }
                            operList.add(contactBulider.build());
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues an update of the existing event row eventId plus replacement child rows, following
     * insertVEvent's decoding and timing rules. It does not query the provider, skips no
     * duplicates, writes no birthday row and leaves ORIGINAL_SYNC_ID and ORIGINAL_INSTANCETIME
     * alone. A null or empty eventId returns true with nothing queued. Otherwise eventId must be a
     * decimal integer, because it is parsed for the advance-remind rows.
     */
    public static final boolean updateVEvent(ContentResolver cr, ICalendar.Component event,
            long calendarId, int status, ContentValues values,
            ArrayList<ContentProviderOperation> operList, boolean isChecked, String privateKey,
            boolean isNeedDecrypt, HashMap<String, Integer> uniqueEvents,
            HashMap<String, Integer> syncIdEvents, String eventId) {
        boolean result = false;
        values.clear();

        if ((eventId != null) && (!eventId.isEmpty())) {
            String eventStatus = extractValue(event, "EVENTSTATUS");
            if ((eventStatus != null) && (2 == Integer.parseInt(eventStatus))) {
                result = true;
                return result;
            }

            // The status argument is always written here; there is no STATUS override as in
            // insertVEvent.
            values.put(STATUS, status);
            String privateStatuts = null;
            ICalendar.Property proPrivateStatus = event.getFirstProperty("X-PRIVATE");
            if (proPrivateStatus != null) {
                privateStatuts = proPrivateStatus.getValue();
                Log.i(TAG, "privateStatuts = " + privateStatuts);
            }

            boolean isPrivateEvent = false;
            if (!TextUtils.isEmpty(privateStatuts)) {
                if (Integer.parseInt(privateStatuts) == 1) {
                    isPrivateEvent = true;
                } else {
                    isPrivateEvent = false;
                }
            }

            isPrivateEvent &= isNeedDecrypt; // 仅当服务器需要解密的时候 才解密

            // 如果当前的VEVENT是隐私事件隐藏事件 直接跳出
            if ((isPrivateEvent) && (!isChecked)) {
                return true;
            } else {
                // 原始的事件是使用的隐私模式
                if (TextUtils.isEmpty(privateKey)) {
                    isPrivateEvent = false;
                }
            }

            String syn_id = extractValue(event, "X-SYNC_ID");

            if (!TextUtils.isEmpty(syn_id)) {
                values.put(SYNC_ID, syn_id);
            } else {
                values.put(SYNC_ID, "" + System.currentTimeMillis() + Math.random()); // 空syn_id时，不唯一。编码无法保证唯一性，所以由程序创建一个唯一的syn_id
            }

            ICalendar.Parameter titleEncode = null;
            String title = null;
            ICalendar.Property titleProperty = event.getFirstProperty("SUMMARY");
            if (titleProperty != null) {
                title = titleProperty.getValue();
                titleEncode = titleProperty.getFirstParameter("ENCODING");
            }
            // Same decoding pipeline as insertVEvent's title. An empty SUMMARY leaves TITLE out of
            // the update, so the stored title is kept.
            if (!TextUtils.isEmpty(title)) {
                if ((titleEncode != null) && (titleEncode.value != null)
                        && (titleEncode.value.equals("QUOTED-PRINTABLE"))) {
                    try {
                        title = DecodeUtils.parseQuotedPrintable(title.replaceAll("==", "="), false, "UTF-8",
                                "UTF-8");
                    } catch (Exception e) {
                        Log.w("CalendarImport", DECODE_EXCEPTION);
                    }

                    if (isPrivateEvent) {
                        title = Crypto.decrypt(title, privateKey);
                    }
                } else {
                    if (titleEncode == null) {
                        if (isPrivateEvent) {
                            title = Crypto.decrypt(title, privateKey);
                        }
                        title = title.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                    }
                }
                title = title.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

                values.put(TITLE, title);
            }

            ICalendar.Parameter descriptionEncode = null;
            String description = null;
            ICalendar.Property descriptionProperty = event.getFirstProperty("DESCRIPTION");
            if (descriptionProperty != null) {
                description = descriptionProperty.getValue();
                descriptionEncode = descriptionProperty.getFirstParameter("ENCODING");
            }
            if (!TextUtils.isEmpty(description)) {
                if ((descriptionEncode != null) && (descriptionEncode.value != null)
                        && (descriptionEncode.value.equals("QUOTED-PRINTABLE"))) {
                    try {
                        description = DecodeUtils.parseQuotedPrintable(description.replaceAll("==", "="), false,
                                "UTF-8", "UTF-8");
                    } catch (Exception e) {
                        Log.w("CalendarImport", DECODE_EXCEPTION);
                    }

                    if (isPrivateEvent) {
                        description = Crypto.decrypt(description, privateKey);
                    }
                } else {
                    if (descriptionEncode == null) {
                        if (isPrivateEvent) {
                            description = Crypto.decrypt(description, privateKey);
                        }
                        description = description.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN,
                                NEWLINE_SIGN);
                    }
                }
                description = description.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

                values.put(DESCRIPTION, description);
            }

            ICalendar.Parameter locationEncode = null;
            String where = null;
            ICalendar.Property locationProperty = event.getFirstProperty("LOCATION");
            if (locationProperty != null) {
                where = locationProperty.getValue();
                locationEncode = locationProperty.getFirstParameter("ENCODING");
            }
            // Same decoding rules; an empty LOCATION is left out of the update, so the stored
            // location is kept.
            if (!TextUtils.isEmpty(where)) {
                if ((locationEncode != null) && (locationEncode.value != null)
                        && (locationEncode.value.equals("QUOTED-PRINTABLE"))) {
                    try {
                        where = DecodeUtils.parseQuotedPrintable(where.replaceAll("==", "="), false, "UTF-8",
                                "UTF-8");
                    } catch (Exception e) {
                        Log.w("CalendarImport", DECODE_EXCEPTION);
                    }

                    if (isPrivateEvent) {
                        where = Crypto.decrypt(where, privateKey);
                    }
                } else {
                    if (locationEncode == null) {
                        if (isPrivateEvent) {
                            where = Crypto.decrypt(where, privateKey);
                        }
                        where = where.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, NEWLINE_SIGN);
                    }
                }
                where = where.replaceAll(NEWLINE_SIGN, ENTER_NEWLINE_SIGN);

                values.put(EVENT_LOCATION, where);
            } else {
                where = "";
            }

            values.put(CALENDAR_ID, Long.valueOf(calendarId));

            String hasAttendee = extractValue(event, "HASATTENDEEDATA");
            String attendeeName = null;
            String attendeeRelationShip = null;
            // Same attendee reading as insertVEvent: HASATTENDEEDATA absent or positive enables
            // it, and one trailing separator is stripped from each list.
            if ((hasAttendee == null) || (Integer.parseInt(hasAttendee) > 0)) {
                attendeeName = extractValue(event, "ATTENDEE");
                if (!TextUtils.isEmpty(attendeeName) && isPrivateEvent)
                    attendeeName = Crypto.decrypt(attendeeName, privateKey);
                // 去掉尾分号
                if (!TextUtils.isEmpty(attendeeName) && attendeeName.endsWith(END_SING)) {
                    attendeeName = attendeeName.substring(0, attendeeName.length() - 1);
                }
                attendeeRelationShip = extractValue(event, "ATTENDEERELATIONSHIP");
                if (isPrivateEvent)
                    attendeeRelationShip = Crypto.decrypt(attendeeRelationShip, privateKey);
                // 去掉尾分号
                if (!TextUtils.isEmpty(attendeeRelationShip)
                        && attendeeRelationShip.endsWith(END_SING)) {
                    attendeeRelationShip = attendeeRelationShip.substring(0,
                            attendeeRelationShip.length() - 1);
                }
            }

            String minutes = null;
            String hasAlarm = extractValue(event, "HASALARM");

            if ((hasAlarm == null) || (Integer.parseInt(hasAlarm) > 0)) {
                minutes = extractValue(event, "MINUTES");
            }

            String lastModified = extractValue(event, "LAST");

            long startMillis = -1L;
            long endMillis = -1L;
            String dtstart = null;
            String dtend = null;
            String duration = null;
            String strAllDay = extractValue(event, "X-ALLDAY");
            int allDay = -1;
            if (strAllDay != null) {
                if (strAllDay.equals("1"))
                    allDay = 1;
                else {
                    allDay = 0;
                }
            }
            Time time = new Time("UTC");
            RecurrenceSet.populateContentValues(event, values);
            String strRule = values.getAsString(RRULE);
            String StrRdate = values.getAsString(RDATE);
            boolean isRepeatEvent = (!TextUtils.isEmpty(strRule))
                    || (!TextUtils.isEmpty(StrRdate));

            ICalendar.Property dtstartProp = event.getFirstProperty("DTSTART");
            if (dtstartProp != null) {
                dtstart = dtstartProp.getValue();
                if (!TextUtils.isEmpty(dtstart)) {
                    ICalendar.Parameter tzidParam = dtstartProp.getFirstParameter("TZID");
                    if ((tzidParam != null) && (tzidParam.value != null)) {
                        time.clear(tzidParam.value);
                    }

                    try {
                        time.parse(dtstart);
                    } catch (Exception e) {
                        return false;
                    }
                    if ((allDay == 1) || ((allDay == -1) && (time.allDay))) {
                        allDay = 1;
                        values.put(ALL_DAY, Integer.valueOf(1));
                    } else {
                        allDay = 0;
                        values.put(ALL_DAY, Integer.valueOf(0));
                    }
                    startMillis = time.toMillis(false);
                    values.put(DTSTART, Long.valueOf(startMillis));
                    values.put(EVENT_TIMEZONE, time.timezone);
                }

                ICalendar.Property dtendProp = event.getFirstProperty("DTEND");
                ICalendar.Property durationProp = event.getFirstProperty("DURATION");

                // Same timing rules as insertVEvent. Note that an update of a repeating event
                // writes DURATION but never clears a DTEND already stored on the row.
                if (isRepeatEvent) {
                    if (durationProp != null) {
                        duration = durationProp.getValue();
                    }
                    if (TextUtils.isEmpty(duration)) {
                        if (allDay == 1) {
                            duration = "P1D";
                        } else {
                            duration = "P3600S";
                        }
                    }
                    values.put(DURATION, duration);
                } else {
                    if (dtendProp != null) {
                        dtend = dtendProp.getValue();

                        if (!TextUtils.isEmpty(dtend)) {
                            try {
                                time.parse(dtend);
                            } catch (Exception e) {
                                return false;
                            }
                            endMillis = time.toMillis(false);
                        }
                    }

                    if ((TextUtils.isEmpty(dtend)) || (endMillis < startMillis)) {
                        if (allDay == 1) {
                            endMillis = startMillis + 24 * 3600 * 1000L;
                        } else {
                            endMillis = startMillis + 3600 * 1000L;
                        }
                    }
                    values.put(DTEND, Long.valueOf(endMillis));
                }
            }

            if ((privateStatuts != null) && (privateStatuts.equals("1"))) {
                values.put(PRIVATE, 1);
                values.put(CONTACT_PRIVATE, 1);
            } else {
                values.put(CONTACT_PRIVATE, 0);
                values.put(PRIVATE, 0);
            }

            int iIsLunar = -1;
            ICalendar.Property proLunarType = event.getFirstProperty("X-ISLUNAR");
            if (proLunarType != null) {
                iIsLunar = Integer.parseInt(proLunarType.getValue());
                values.put(IS_LUNAR, (1 == iIsLunar ? 1 : 0));
            }

            int iRepeatType = -1;
            ICalendar.Property proRepeatType = event.getFirstProperty("X-REPEATTYPE");
            if (proRepeatType != null) {
                iRepeatType = Integer.parseInt(proRepeatType.getValue());
                values.put(REPEAT_TYPE, ((iRepeatType < 0 || iRepeatType > 4) ? 0 : iRepeatType));
            }

            if ((TextUtils.isEmpty(dtstart))
                    || ((TextUtils.isEmpty(dtend)) && (TextUtils.isEmpty(duration)))) {
                return false;
            }

            // Same RRULE-based repeat-type mapping and interval rewrite as insertVEvent.
            if (-1 == iRepeatType) { // 如果事件没有指定重复类型，通过rrule计算重复类型
                if (TextUtils.isEmpty(strRule)) {
                    values.put(REPEAT_TYPE, 0);// 如果没有rrule,重复类型为不重复
                } else {
                    EventRecurrence repeat = new EventRecurrence();
                    repeat.parse(strRule);
                    switch (repeat.freq) {
                    case 4:
                        if (repeat.interval <= 1 && repeat.count == 366)
                            values.put(REPEAT_TYPE, 0);
                        else
                            values.put(REPEAT_TYPE, 1);
                        break;
                    case 5:
                        if (repeat.interval <= 1 && (repeat.count == 366 || repeat.count == 105)) {
                            values.put(REPEAT_TYPE, 0);
                        } else {
                            values.put(REPEAT_TYPE, 1);
                        }
                        break;
                    case 6:
                        if (repeat.interval <= 1 && repeat.count == 37) {
                            values.put(REPEAT_TYPE, 0);
                        } else {
                            values.put(REPEAT_TYPE, 1);
                        }

                        if (repeat.interval == 12) {
                            repeat.freq = 7;
                            repeat.interval = 1;
                            values.put(RRULE, repeat.toString());
                        }
                        break;
                    case 7:
                        if (repeat.interval <= 1 && repeat.count == 11) {
                            values.put(REPEAT_TYPE, 0);
                        } else {
                            values.put(REPEAT_TYPE, 1);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }

            String sync_id = values.getAsString(SYNC_ID);
            Long dtStart = values.getAsLong(DTSTART);
            String strRrule = values.getAsString(RRULE);
            String strDTStart = "";

            String[] strProjection = new String[] { TITLE };
            String strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR (" + TITLE
                    + WHERE_INPUT_PARAM + " and " + DTSTART + WHERE_INPUT_PARAM + " and " + STATUS
                    + "<>2)";
            String[] selectArry = null;
            if (TextUtils.isEmpty(title)) {
                title = "";
                strSQL = "(" + SYNC_ID + WHERE_INPUT_PARAM + ") OR ((" + TITLE
                        + WHERE_INPUT_PARAM + " or " + TITLE + " is null) and " + DTSTART
                        + WHERE_INPUT_PARAM + " and " + STATUS + "<>2)";
            }
            if (dtStart != null)
                strDTStart = dtStart.toString();

            if (!TextUtils.isEmpty(strRrule)) {
                strSQL += " and rrule=?";
                strRrule = strRrule.replaceAll(NEWLINE_SIGN, "");

                selectArry = new String[] { sync_id, title, strDTStart, strRrule };
            } else {
                selectArry = new String[] { sync_id, title, strDTStart };
            }
            String uniqueKey = title + ":" + where + ":" + dtStart + ":" + status;
            if ((uniqueEvents.get(uniqueKey) != null) && (uniqueEvents.get(uniqueKey) > 0)) {
            }

            if (!TextUtils.isEmpty(lastModified)) {
                values.put("lastModified", lastModified);
            }
            // Unlike insertVEvent, a HASALARM with no MINUTES is copied through, so HASALARM 0
            // writes 0 to the existing row's hasAlarm.
            if ((minutes != null) && (!"".equals(minutes))) {
                values.put("hasAlarm", Integer.valueOf(1));
            } else {
                if (hasAlarm != null) {
                    values.put("hasAlarm", Integer.valueOf(Integer.parseInt(hasAlarm)));
                }
            }

            int hasRealAttendee = 0;
            int index = operList.size();

            if (TextUtils.isEmpty(attendeeName)) {
                attendeeName = "";
                values.put("hasAttendeeData", Integer.valueOf(0));
            } else {
                values.put("hasAttendeeData", Integer.valueOf(1));
                hasRealAttendee = 1;
            }

            // 读取VEVENT中的事件的类型。三种类型的插入方式不一样。事件，生日，纪念日。
            ICalendar.Property proEventType = event.getFirstProperty("X-EVENTTYPE");
            // Same event-type rule as insertVEvent, minus the birthday and anniversary rows for
            // types 8 and 9.
            if (proEventType != null) {
                int iEventType = Integer.parseInt(proEventType.getValue());
                values.put(EVENT_TYPE, Integer.valueOf((iEventType > 0) ? iEventType : 0));
            } else {
                if (1 == hasRealAttendee) {
                    values.put(EVENT_TYPE, Integer.valueOf(1));
                } else {
                    values.put(EVENT_TYPE, Integer.valueOf(0));
                }
            }

            // Uri.withAppendedPath targets the single row, for example events/42 for eventId "42".
            // The update carries only the columns derived here, so columns not written keep their
            // stored values.
            boolean calFlg = operList.add(ContentProviderOperation.newUpdate(
                    Uri.withAppendedPath(EVENTS_URI, "" + eventId)).withValues(values).build());
            if (calFlg) {
                if (attendeeRelationShip == null) {
                    attendeeRelationShip = END_SING;
                }
                // Attendees are replaced only when the event carries a non-empty list. An empty
                // ATTENDEE leaves existing attendee rows untouched even though hasAttendeeData is
                // written as 0.
                if (!TextUtils.isEmpty(attendeeName)) {
                    String[] atts = attendeeName.split(END_SING);
                    String[] relationShip = attendeeRelationShip.split(END_SING);
                    // When the names split to nothing, no delete and no insert are queued, so
                    // existing attendees remain.
                    if ((atts != null) && (atts.length != 0)) {
                        ContentValues cv;
                        // 直接删除删除event的所有attendee,防止用户手动新增了attendee
                        ContentProviderOperation.Builder b1 = ContentProviderOperation.newDelete(ATTENDEE_URI);
                        b1.withSelection("event_id=?", new String[] { eventId + "" });
                        ContentProviderOperation deleteAttendees = b1.build();
                        operList.add(deleteAttendees);

                        int length = atts.length;
                        int relationLen = relationShip.length;
                        int minLen = length < relationLen ? length : relationLen;
                        // Same positional pairing as insertVEvent, but event_id is the known row
                        // id instead of a back reference.
                        for (int i = 0; i < minLen; i++) {
                            cv = new ContentValues();
                            cv.put(ATTENDEE_NAME, atts[i]);
                            cv.put(ATTENDEE_STATUS, 0);
                            cv.put(ATTENDEE_RELATION, (relationShip[i].isEmpty() ? "1"
                                    : relationShip[i]));
                            cv.put(ATTENDEE_TYPE, 0);
                            cv.put(EVENT_ID, eventId);
                            operList.add(ContentProviderOperation.newInsert(ATTENDEE_URI)
                                    .withValues(cv).build());
                        }

                        // relationShip 少于 attendees 时，其余参与者的关系取默认值
                        for (int i = minLen; i < length; i++) {
                            cv = new ContentValues();
                            cv.put(ATTENDEE_NAME, atts[i]);
                            cv.put(ATTENDEE_STATUS, 0);
                            cv.put(ATTENDEE_RELATION, 1);
                            cv.put(ATTENDEE_TYPE, 0);
                            cv.put(EVENT_ID, eventId);
                            operList.add(ContentProviderOperation.newInsert(ATTENDEE_URI)
                                    .withValues(cv).build());
                        }
                    }
                }
                // Reminders are touched only when MINUTES is present. All of them are then
                // deleted, and a new one is added when HASALARM is absent or above 0.
                if (!TextUtils.isEmpty(minutes)) {
                    ContentProviderOperation.Builder b1 = ContentProviderOperation.newDelete(REMINDERS_URI);
                    b1.withSelection("event_id=?", new String[] { eventId + "" });
                    ContentProviderOperation deleteReminds = b1.build();
                    operList.add(deleteReminds);
                    // 如果没有提醒了，就不需要更新了。
                    if (hasAlarm == null || Integer.parseInt(hasAlarm) > 0) {
                        int fen = Integer.parseInt(minutes);
                        ContentValues remindValues = new ContentValues();
                        remindValues.put("minutes", Integer.valueOf(fen));
                        remindValues.put("method", Integer.valueOf(1));
                        remindValues.put("event_id", eventId);
                        operList.add(ContentProviderOperation.newInsert(REMINDERS_URI)
                                .withValues(remindValues).build());
                    }
                }
                // With an update, the advance-remind rows take the event's row id directly.
                insertAdvanceRemind(event, operList, Integer.parseInt(eventId), isPrivateEvent, privateKey, true);
                result = true;
            }
        } else {
            // Without an event id the call reports success and queues nothing.
            result = true;
        }

        return result;
    }

    /**
     * Packs a birthday or anniversary into generic data columns. data4 to data6 hold year, month
     * and day as given (callers pass a 1-based month), data7 holds the lunar flag, data8 the
     * days-ahead text, data2 the custom-day type and data14 the description. insertVEvent passes
     * the raw iIsLunar, which is -1 when X-ISLUNAR is absent.
     */
    public static ContentValues makeContentValues(String name, long contactId, long year,
            long month, long day, int isLunarDate, final String aheadOfDay, final int customDayType,
            String description) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("contact_id", contactId);
        values.put("data4", year);
        values.put("data5", month);
        values.put("data6", day);
        values.put("data7", isLunarDate);
        values.put("data8", aheadOfDay);
        values.put("data2", customDayType);
        values.put("data14", description);
        return values;
    }

    /**
     * Equality placeholder appended to each column in the duplicate-check selections; the values
     * are bound positionally from selectArry, in the order sync id, title, start, then rrule.
     */
    private static final String WHERE_INPUT_PARAM = "=?";
}
