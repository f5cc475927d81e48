/*
 * Holds the date, time and reminder choices of an event being edited as plain mutable fields with
 * paired getters and setters. No setter checks a range or converts one value into another, so each
 * field holds exactly what the caller last wrote.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

/**
 * <p>
 * EditEventSetTimeInfoBean stores the basic time settings of an event.
 * </p>
 */
public class EditEventSetTimeInfoBean implements Serializable {
    /**
     * Year, month, day, hour and minute are stored as given with no range check, and each stays 0
     * until its setter is called.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private boolean mIsLunar = false;

    private boolean mIsAllday = false;

    /**
     * Timed events and all-day events keep separate duration and reminder values side by side. The
     * bean never chooses between them by mIsAllday, so the caller reads the pair that matches
     * isAllday(). The defaults here are a 60-minute duration and a 10-minute reminder lead.
     */
    private int mDurationTime = 60; // minutes
    private int mAheadReminderTime = 10; // minutes

    /**
     * 24 * 60 = 1440 minutes, one full day, paired with a default all-day reminder offset of 0
     * minutes.
     */
    private int mAllDayDuration = 24 * 60; // minutes
    private int mAllDayReminder = 0; // minutes

    private int mEventType = 0;

    public void setYear(int y) {
        mYear = y;
    }

    public int getYear() {
        return mYear;
    }

    public void setMonth(int m) {
        mMonth = m;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setDay(int d) {
        mDay = d;
    }

    public int getDay() {
        return mDay;
    }

    public void setHour(int h) {
        mHour = h;
    }

    public int getHour() {
        return mHour;
    }

    public void setMinute(int m) {
        mMinute = m;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setLunarFlag(boolean lunar) {
        mIsLunar = lunar;
    }

    public boolean isLunar() {
        return mIsLunar;
    }

    public void setAlldayFlag(boolean a) {
        mIsAllday = a;
    }

    public boolean isAllday() {
        return mIsAllday;
    }

    public void setDurationTime(int t) {
        mDurationTime = t;
    }

    public int getDurationTime() {
        return mDurationTime;
    }

    public void setAheadReminderTime(int t) {
        mAheadReminderTime = t;
    }

    public int getAheadReminderTime() {
        return mAheadReminderTime;
    }

    public void setAllDayDuration(int t) {
        mAllDayDuration = t;
    }

    /**
     * Returns the value written by setAllDayDuration; the getter and setter names differ.
     */
    public int getAllDayDurationTime() {
        return mAllDayDuration;
    }

    public void setAllDayReminder(int t) {
        mAllDayReminder = t;
    }

    public int getAllDayReminderTime() {
        return mAllDayReminder;
    }

    public void setEventType(int t) {
        mEventType = t;
    }

    public int getEventType() {
        return mEventType;
    }
}
