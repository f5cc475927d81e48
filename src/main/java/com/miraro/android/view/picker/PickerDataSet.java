/*
 * Holds the starting values and display switches for a date and time picker, with the date fields
 * defaulting to the moment the object is built. Every setter stores its argument as given, with no
 * range check, and returns this so calls can chain, as in new
 * PickerDataSet().setMonth(0).setTimeVisible(true). Each getter returns the stored field.
 */
package com.miraro.android.view.picker;

import java.util.Calendar;

/*
 * 
 * 时间选择器参数类
 */
public class PickerDataSet {

    /**
     * Each default comes from its own Calendar.getInstance() call at construction, in the default
     * time zone and locale.
     */
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so 0 is January and 11 is December; setMonth stores its
     * argument with no conversion.
     */
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * HOUR_OF_DAY runs 0 to 23 whatever mIs24Hour says.
     */
    private int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int mMinute = Calendar.getInstance().get(Calendar.MINUTE);
    /**
     * By default the year and date are shown, the time is hidden, the solar calendar is used and
     * the clock is 24-hour.
     */
    private boolean mIsYearVisible = true;
    private boolean mIsLunar = false;
    private boolean mIs24Hour = true;
    private boolean mIsTimeVisible = false;
    private boolean mIsDateVisible = true;

    public PickerDataSet() {
        super();
    }

    public PickerDataSet setYear(int year) {
        this.mYear = year;
        return this;
    }
    public int getYear() {
        return mYear;
    }

    public PickerDataSet setMonth(int month) {
        this.mMonth = month;
        return this;
    }
    public int getMonth() {
        return mMonth;
    }

    public PickerDataSet setDay(int day) {
        this.mDay = day;
        return this;
    }
    public int getDay() {
        return mDay;
    }

    public PickerDataSet setHour(int hour) {
        this.mHour = hour;
        return this;
    }
    public int getHour() {
        return mHour;
    }

    public PickerDataSet setMinute(int minute) {
        this.mMinute = minute;
        return this;
    }
    public int getMinute() {
        return mMinute;
    }

    public PickerDataSet setYearVisible(boolean visible) {
        this.mIsYearVisible = visible;
        return this;
    }
    public boolean getYearVisible() {
        return mIsYearVisible;
    }


    public PickerDataSet setLunar(boolean isLunar) {
        this.mIsLunar = isLunar;
        return this;
    }
    public boolean getLunar() {
        return mIsLunar;
    }

    /**
     * true means 24-hour display; the flag is read back through getHourStyle.
     */
    public PickerDataSet setHourStyle(boolean is24Hour) {
        this.mIs24Hour = is24Hour;
        return this;
    }
    public boolean getHourStyle() {
        return mIs24Hour;
    }

    public PickerDataSet setDateVisible(boolean isVisible) {
        this.mIsDateVisible = isVisible;
        return this;
    }
    public boolean getDateVisible() {
        return mIsDateVisible;
    }

    public PickerDataSet setTimeVisible(boolean isVisible) {
        this.mIsTimeVisible = isVisible;
        return this;
    }
    public boolean getTimeVisible() {
        return mIsTimeVisible;
    }
}
