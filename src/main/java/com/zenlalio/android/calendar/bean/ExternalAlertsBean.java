/*
 * Holds one external alert record and builds the sentence spoken for it. formatTextForTTS reads
 * alarmTime, privateStatus and alarmCaption, so the matching setters must run first for the text
 * to reflect the alert. Localized pieces come from ResUtil.getStringByName and are appended in a
 * fixed order: the timing part, the alert label, then the title part.
 */
package com.zenlalio.android.calendar.bean;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.Serializable;

/**
 * <p>
 * ExternalAlertsBean is a bean with external alert data.
 * </p>
 */
public class ExternalAlertsBean implements Serializable {
    private static final long serialVersionUID = -4975003553136641159L;

    /**
     * The field is named Id with a capital letter; getId and setId read and write it.
     */
    private long Id;
    private long itemId;
    private int alarmType;
    private int dateType;
    private String alarmCaption;
    private int alarmStatus;
    private int fireStatus;
    private long alarmTime;
    private long delayTime;
    private long delayIntervals;
    private int privateStatus;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getAlarmCaption() {
        return alarmCaption;
    }

    public void setAlarmCaption(String alarmCaption) {
        this.alarmCaption = alarmCaption;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getFireStatus() {
        return fireStatus;
    }

    public void setFireStatus(int fireStatus) {
        this.fireStatus = fireStatus;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getDelayIntervals() {
        return delayIntervals;
    }

    public void setDelayIntervals(long delayIntervals) {
        this.delayIntervals = delayIntervals;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int mPrivateStatus) {
        this.privateStatus = mPrivateStatus;
    }

    /**
     * Builds the text in three appended parts with no separators added between them. Example: with
     * alarmTime 30 seconds after currentTime the difference is under a minute, so the on-time and
     * reminders strings are used. At 5 minutes ahead, DateUtils produces a relative phrase
     * measured in minutes.
     */
    public String formatTextForTTS(boolean isNotPrivateMode, long currentTime) {
        StringBuilder s = new StringBuilder();
        // Math.abs makes the one-minute window cover alarms slightly in the past as well as
        // slightly in the future.
        if (Math.abs(alarmTime - currentTime) < DateUtils.MINUTE_IN_MILLIS) {
            s.append(ResUtil.getStringByName("R.string.reminder_on_time"));
            s.append(ResUtil.getStringByName("R.string.reminders_label"));
        } else {
            s.append(DateUtils.getRelativeTimeSpanString(alarmTime,
                    currentTime, DateUtils.MINUTE_IN_MILLIS));
        }
        s.append(ResUtil.getStringByName("R.string.external_memo_alert"));
        // The caption is hidden only when privateStatus is 1 and isNotPrivateMode is true; the
        // default event name is then spoken in its place.
        if (privateStatus == 1 && isNotPrivateMode) {
            s.append(ResUtil.getStringByName("R.string.what_label"));
            s.append(ResUtil.getStringByName("R.string.default_event_name"));
        } else {
            // TextUtils.isEmpty treats both null and an empty caption as missing. In that case the
            // what label is left out and only the no-title string is added.
            if (TextUtils.isEmpty(alarmCaption)) {
                s.append(ResUtil.getStringByName("R.string.no_title_label"));
            } else {
                s.append(ResUtil.getStringByName("R.string.what_label"));
                s.append(alarmCaption);
            }
        }
        return s.toString();
    }
}
