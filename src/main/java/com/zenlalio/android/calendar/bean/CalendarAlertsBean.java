/*
 * Holds one calendar reminder row (alert and event ids, title, location, times, status flags) and
 * turns it into two outputs: a spoken sentence built from localized resource strings by
 * formatTextForTTS, and a separator-joined record for a watch by formatForCWatch. Identity rests
 * on alertId alone. equals and hashCode both read only that field, so two beans with the same
 * alertId match in sets and maps whatever else they hold. Both formatters read
 * contactPrivateStatus together with a caller flag to decide whether the real title and location
 * are replaced by placeholder text.
 */
package com.zenlalio.android.calendar.bean;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日程提醒信息
 */
@SuppressWarnings("serial")
public class CalendarAlertsBean implements Serializable {

    private static final long serialVersionUID = -4975003553136643159L;

    private long alertId;
    private long eventId;
    private int minutes;
    private String eventName;
    private String eventDescription;
    private int eventType;
    private String location;
    /**
     * Read as a flag by both formatters: the value 1 selects the all-day wording, and any other
     * value is treated as a timed event.
     */
    private int allDay;
    private int status;
    private int selfAttendeeStatus;
    private long beginTime;
    private long endTime;
    private int isLunarType;
    private long alarmTime;

    private int state;
    private int privateStatus;

    /**
     * When this is 1 and the caller passes isNotPrivateMode as true, both formatters hide
     * eventName and location behind placeholder text.
     */
    private int contactPrivateStatus;

    public long getAlertId() {
        return alertId;
    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Null or empty titles are stored as the no-title resource string, so after this setter runs
     * eventName is not empty. formatTextForTTS later recognises that exact string and speaks the
     * no-title label instead of a "what" clause.
     */
    public void setEventName(String eventName) {
        this.eventName = TextUtils.isEmpty(eventName) ? ResUtil
                .getStringByName("R.string.no_title_label") : eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEventLunarType(int evtype) {
        isLunarType = evtype;
    }

    public int getEventLunarType() {
        return isLunarType;
    }

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getContactPrivateStatus() {
        return contactPrivateStatus;
    }

    public void setContactPrivateStatus(int privateStatus) {
        this.contactPrivateStatus = privateStatus;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, then adds 31. For
        // example alertId 5 gives 5 ^ 0 + 31 = 36. It matches equals, which also compares only
        // alertId.
        return (int) (alertId ^ (alertId >>> 32)) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = true;
        // The same reference is equal. Null or any other runtime class, including subclasses, is
        // not equal. Otherwise only the alertIds are compared.
        if (this != obj) {
            if (obj == null)
                ret = false;
            else if (getClass() != obj.getClass())
                ret = false;
            else {
                CalendarAlertsBean other = (CalendarAlertsBean) obj;
                if (alertId != other.alertId) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        // Only alarmTime goes through this formatter, in the device's default time zone; beginTime
        // and endTime are printed as raw longs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        StringBuffer objToStr = new StringBuffer("CalendarAlertsBean=" + "objectCode=" +
                this.hashCode());
        objToStr.append(", getAlarmTime=" + format.format(new Date(this.getAlarmTime())));
        objToStr.append(", getAlertId=" + this.getAlertId());
        objToStr.append(", getAllDay=" + this.getAllDay());
        objToStr.append(", getBeginTime=" + this.getBeginTime());
        objToStr.append(", getEndTime=" + this.getEndTime());
        objToStr.append(", getEventId=" + this.getEventId());
        objToStr.append(", getEventName=" + this.getEventName());
        objToStr.append(", getLocation=" + this.getLocation());
        objToStr.append(", getMinutes=" + this.getMinutes());
        objToStr.append(", getSelfAttendeeStatus=" + this.getSelfAttendeeStatus());
        objToStr.append(", getState=" + this.getState());
        objToStr.append(", getStatus=" + this.getStatus());
        objToStr.append(", ReminderInfoBean=[null]");

        // Each description ends with CRLF, so several beans concatenated into one log string
        // appear one per line.
        objToStr.append("\r\n");
        return objToStr.toString();
    }

    /**
     * 获取提醒日程相关的字符串
     *
     * @param isNotPrivateMode 是否安全模式
     * @param timeInMillis     当前时间
     */
    public String formatTextForTTS(boolean isNotPrivateMode, long timeInMillis) {
        StringBuilder contentBuilder = new StringBuilder();
        // Timed events starting within one minute either side of timeInMillis are spoken as on
        // time. For example beginTime = now + 30 000 ms gives |30 000| < 60 000, while now + 90
        // 000 ms falls through to the relative phrase.
        if (allDay != 1 && Math.abs(beginTime - timeInMillis) < DateUtils.MINUTE_IN_MILLIS) {
            contentBuilder.append(ResUtil.getStringByName("R.string.reminder_on_time"));
            contentBuilder.append(ResUtil.getStringByName("R.string.reminders_label"));
        } else if (allDay == 1 && DateUtils.isToday(beginTime)) {
            contentBuilder.append(ResUtil.getStringByName("R.string.reminder_on_time"));
            contentBuilder.append(ResUtil.getStringByName("R.string.reminders_label"));
        } else {
            if (allDay != 1) {
                // Relative phrase from DateUtils, counted back or forward from timeInMillis:
                // minute granularity for timed events here, day granularity for all-day ones in
                // the branch below.
                contentBuilder.append(DateUtils.getRelativeTimeSpanString(beginTime, timeInMillis,
                        DateUtils.MINUTE_IN_MILLIS));
            } else {
                contentBuilder.append(DateUtils.getRelativeTimeSpanString(beginTime, timeInMillis,
                        DateUtils.DAY_IN_MILLIS));
            }
        }
        contentBuilder.append(ResUtil.getStringByName("R.string.alert_list_title"));
        if (contactPrivateStatus == 1 && isNotPrivateMode) {
            contentBuilder.append(ResUtil.getStringByName("R.string.what_label"));
            contentBuilder.append(ResUtil.getStringByName("R.string.default_event_name"));
            contentBuilder.append(ResUtil.getStringByName("R.string.where_label"));
            contentBuilder.append(ResUtil.getStringByName("R.string.default_event_name"));
        } else {
            // A title equal to the no-title resource string (what setEventName stores for empty
            // input) is spoken as that label alone, without the "what" prefix. Location is added
            // only when non-empty.
            if (!TextUtils.isEmpty(eventName)
                    && !eventName.equals(ResUtil.getStringByName("R.string.no_title_label"))) {
                contentBuilder.append(ResUtil.getStringByName("R.string.what_label"));
                contentBuilder.append(eventName);
            } else {
                contentBuilder.append(ResUtil.getStringByName("R.string.no_title_label"));
            }
            if (!TextUtils.isEmpty(location)) {
                contentBuilder.append(ResUtil.getStringByName("R.string.where_label"));
                contentBuilder.append(location);
            }
        }

        return contentBuilder.toString();
    }

    /**
     * 获取手表日程提醒内容
     *
     * @param isNotPrivateMode 是否安全模式
     * @param tag              未使用
     * @param s_contact        未知联系人
     * @param space            分隔符
     */
    public String formatForCWatch(boolean isNotPrivateMode, String tag, String s_contact,
            String space) {
        // Fields are joined in a fixed order: alertId, eventId, beginTime, title, location, with
        // space between each pair. For example ids 7 and 12, beginTime 1000, space "|", title "A"
        // and no location give "7|12|1000|A|". The trailing separator keeps the field count fixed.
        StringBuilder builder = new StringBuilder(String.valueOf(alertId));
        builder.append(space);
        builder.append(String.valueOf(eventId));
        builder.append(space);
        builder.append(String.valueOf(beginTime));
        builder.append(space);
        // In the masked branch s_contact fills both the title and location slots, so the record
        // keeps the same shape as the unmasked one.
        if (contactPrivateStatus == 1 && isNotPrivateMode) {
            builder.append(s_contact);
            builder.append(space);
            builder.append(s_contact);
        } else {
            builder.append(eventName);
            builder.append(space);
            if (!TextUtils.isEmpty(location))
                builder.append(location);
        }
        return builder.toString();
    }

}
