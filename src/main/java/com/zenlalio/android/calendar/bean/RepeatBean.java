/*
 * Serializable recurrence settings: a repeat type, a simple mode, an end rule with a count and end
 * date, and advanced day, week, month and year parameters. The constructor fills every field from
 * a begin time in milliseconds. It uses android.text.format.Time to derive the day of month,
 * weekday and week of month, so a new bean already lines up with its start date. The setters each
 * overwrite one field, with no validation and no update of related fields.
 */
package com.zenlalio.android.calendar.bean;

import android.text.format.Time;

import java.io.Serializable;

public class RepeatBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These initial values never survive construction, because the only constructor sets every one
     * of the eighteen fields.
     */
    private int mRepeatType = 0;
    private int mSimpleRepeatMode = 0;
    private long mBegindate = 0L;
    private int mEndMethod = 0;
    private int mRepeatCount = 0;
    private long mEndDate = 0L;
    private int mAdvanceRepeatMode = 0;
    private int mDayRepeatIntervalDays = 0;
    private int mWeekRepeatIntervalWeeks = 0;
    /**
     * Stored by reference, so setWeekRepeatWeekdays and getWeekRepeatWeekdays share the caller's
     * array with this bean.
     */
    private int[] mWeekRepeatWeekdays = null;
    private int mMonthRepeatIntervalMonths = 0;
    private int mMonthRepeatDayIndex = 0;
    private int mMonthRepeatWeekIndex = 0;
    /**
     * The -1 start values are always replaced by Time.weekDay, which runs 0 to 6 with Sunday as 0.
     */
    private int mMonthRepeatWeekDay = -1;
    private int mYearRepeatMonthIndex = 0;
    private int mYearRepeatDayIndex = 0;
    private int mYearRepeatWeekIndex = 0;
    private int mYearRepeatWeekDay = -1;

    public RepeatBean(long lBeginTime) {
        // basic repeat settings
        setRepeatType(0);
        setSimpleRepeatMode(0);
        setBeginDate(lBeginTime);
        // The defaults are a count of 10, an end date equal to the begin time, and end method 1.
        setRepeatCount(10);
        setEndDate(lBeginTime);
        setEndMethod(1);
        // advanced repeat settings
        setAdvanceRepeatMode(3);
        setDayRepeatIntervalDays(1);
        setWeekRepeatIntervalWeeks(1);
        // The default has seven entries, 0 at both ends and 1 for the five in between.
        setWeekRepeatWeekdays(new int[]{0,1,1,1,1,1,0});
        setMonthRepeatIntervalMonths(1);
        // A new Time uses the default time zone, so the derived day, week and month fields depend
        // on the device zone for the same instant.
        Time time = new Time();
        time.set(lBeginTime);
        setMonthRepeatDayIndex(time.monthDay);
        // Gives the week of the month for the begin day: days 1 to 7 give 1 and days 8 to 14 give
        // 2. For example, day 15 gives (15 - 1) / 7 + 1 = 3, and day 31 gives 5.
        setMonthRepeatWeekIndex((time.monthDay - 1)/7 + 1);
        setMonthRepeatWeekDay(time.weekDay);
        // Time.month is 0-based, so adding 1 stores 1 to 12; March arrives as 2 and is stored as
        // 3. monthDay and weekDay are kept as Time gives them.
        setYearRepeatMonthIndex(time.month + 1);
        setYearRepeatDayIndex(time.monthDay);
        setYearRepeatWeekIndex((time.monthDay - 1)/7 + 1);
        setYearRepeatWeekDay(time.weekDay);
    }

    public void setRepeatType(int repeatType) {
        this.mRepeatType = repeatType;
    }

    public int getRepeatType() {
        return mRepeatType;
    }

    public void setSimpleRepeatMode(int SimpleMode) {
        this.mSimpleRepeatMode = SimpleMode;
    }

    public int getSimpleRepeatMode() {
        return mSimpleRepeatMode;
    }

    /**
     * Only the begin time changes here; the month and year fields derived in the constructor keep
     * the old date.
     */
    public void setBeginDate(long beginTime) {
        this.mBegindate = beginTime;
    }

    public long getBeginDate() {
        return mBegindate;
    }

    public void setEndMethod(int endMethod) {
        this.mEndMethod = endMethod;
    }

    public int getEndMethod() {
        return mEndMethod;
    }

    public void setRepeatCount(int ct) {
        this.mRepeatCount = ct;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public void setEndDate(long endTime) {
        this.mEndDate = endTime;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public void setAdvanceRepeatMode(int repeatMode) {
        this.mAdvanceRepeatMode = repeatMode;
    }

    public int getAdvanceRepeatMode() {
        return mAdvanceRepeatMode;
    }

    public void setDayRepeatIntervalDays(int intervalDays) {
        this.mDayRepeatIntervalDays = intervalDays;
    }

    public int getDayRepeatIntervalDays() {
        return mDayRepeatIntervalDays;
    }

    public void setWeekRepeatIntervalWeeks(int intervalWeeks) {
        this.mWeekRepeatIntervalWeeks = intervalWeeks;
    }

    public int getWeekRepeatIntervalWeeks() {
        return mWeekRepeatIntervalWeeks;
    }

    /**
     * The caller's array is kept without a copy or length check.
     */
    public void setWeekRepeatWeekdays(int[] weekdays) {
        this.mWeekRepeatWeekdays = weekdays;
    }

    public int[] getWeekRepeatWeekdays() {
        return mWeekRepeatWeekdays;
    }

    public void setMonthRepeatIntervalMonths(int monthRepeatIntervalMonths) {
        this.mMonthRepeatIntervalMonths = monthRepeatIntervalMonths;
    }

    public int getMonthRepeatIntervalMonths() {
        return mMonthRepeatIntervalMonths;
    }

    public void setMonthRepeatDayIndex(int monthRepeatDayIndex) {
        this.mMonthRepeatDayIndex = monthRepeatDayIndex;
    }

    public int getMonthRepeatDayIndex() {
        return mMonthRepeatDayIndex;
    }

    public void setMonthRepeatWeekIndex(int monthRepeatWeekIndex) {
        this.mMonthRepeatWeekIndex = monthRepeatWeekIndex;
    }

    public int getMonthRepeatWeekIndex() {
        return mMonthRepeatWeekIndex;
    }

    public void setMonthRepeatWeekDay(int monthRepeatWeekDay) {
        this.mMonthRepeatWeekDay = monthRepeatWeekDay;
    }

    public int getMonthRepeatWeekDay() {
        return mMonthRepeatWeekDay;
    }

    public void setYearRepeatMonthIndex(int yearRepeatMonthIndex) {
        this.mYearRepeatMonthIndex = yearRepeatMonthIndex;
    }

    public int getYearRepeatMonthIndex() {
        return mYearRepeatMonthIndex;
    }

    public void setYearRepeatDayIndex(int yearRepeatDayIndex) {
        this.mYearRepeatDayIndex = yearRepeatDayIndex;
    }

    public int getYearRepeatDayIndex() {
        return mYearRepeatDayIndex;
    }

    public void setYearRepeatWeekIndex(int yearRepeatWeekIndex) {
        this.mYearRepeatWeekIndex = yearRepeatWeekIndex;
    }

    public int getYearRepeatWeekIndex() {
        return mYearRepeatWeekIndex;
    }

    public void setYearRepeatWeekDay(int weekDay) {
        this.mYearRepeatWeekDay = weekDay;
    }

    public int getYearRepeatWeekDay() {
        return mYearRepeatWeekDay;
    }
}
