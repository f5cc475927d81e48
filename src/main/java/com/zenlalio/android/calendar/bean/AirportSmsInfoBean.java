/*
 * Collects details taken from a travel SMS: several date/time and flight strings, the raw message
 * text, split date fields (year, month, day, hour, minute) and start/end times as longs. Callers
 * fill it through setters and read the same values back. The hour and minute setters are the only
 * ones that do more, by also marking that a time of day was supplied.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

public class AirportSmsInfoBean implements Serializable {

	private String mStrRailDateTime = null;  // StrRailDateTime means Rail DateTime;
    private String mStrMinTime = null;
    private String mStrCWDateTime = null;
    private String mStrCWMinTime = null;
    private String mStrFlight = null;
    private String mSmsContent = null;
    private long mlStartTime = 0;
    private long mlEndTime = 0;
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * Starts false and turns true on the first setHour or setMinute call; nothing in this class
     * sets it back to false.
     */
    private boolean mHourAndMinSetFlag = false;
    
    /**
     * Reassigns the same null and false values the field initializers already give; the year,
     * month, day, hour, minute and start/end fields keep their initial 0.
     */
    public AirportSmsInfoBean() {
			// Init data
        mStrRailDateTime = null;
        mStrMinTime = null;
        mStrCWDateTime = null;
        mStrCWMinTime = null;
        mStrFlight = null;
        mSmsContent = null;
        mHourAndMinSetFlag = false;
    }
    
    public void setStrRailDateTime(String strRailDateTime) {
    	mStrRailDateTime = strRailDateTime;
    }
    
    public String getStrRailDateTime() {
    	return mStrRailDateTime;
    }
    
    public void setStrMinTime(String strMinTime) {
    	mStrMinTime = strMinTime;
    }
    
    public String getStrMinTime() {
    	return mStrMinTime;
    }
    
    public void setStrCWDateTime(String StrCWDateTime) {
    	mStrCWDateTime = StrCWDateTime;
    }
    
    public String getStrCWDateTime() {
    	return mStrCWDateTime;
    }
    
    public void setStrCWMinTime(String StrCWMinTime) {
    	mStrCWMinTime = StrCWMinTime;
    }
    
    public String getStrCWMinTime() {
    	return mStrCWMinTime;
    }
    
    public void setStrFlight(String strFlight) {
    	mStrFlight = strFlight;
    }
    
    public String getStrFlight() {
    	return mStrFlight;
    }
    
    public void setAirportSmsContent(String airportSmsContent) {
    	mSmsContent = airportSmsContent;
    }
    
    public String getAirportSmsContent() {
    	return mSmsContent;
    }
    
    public void setYear(int year) {
    	mYear = year;
    }
    
    public int getYear() {
    	return mYear;
    }

    public void setMonth(int month) {
    	mMonth = month;
    }
    
    public int getMonth() {
    	return mMonth;
    }
    
    public void setDay(int day) {
    	mDay = day;
    }
    
    public int getDay() {
    	return mDay;
    }
    
    /**
     * Raising the flag here, even for hour 0, lets getHourAndMinSetFlag tell an explicit midnight
     * apart from an hour that was never set.
     */
    public void setHour(int hour) {
    	mHour = hour;
    	mHourAndMinSetFlag = true;
    }
    
    public int getHour() {
    	return mHour;
    }
    
    /**
     * Either setter alone raises the flag, so after setHour(9) with no setMinute call the flag is
     * true while getMinute still returns 0.
     */
    public void setMinute(int minute) {
    	mMinute = minute;
    	mHourAndMinSetFlag = true;
    }
    
    public int getMinute() {
    	return mMinute;
    }
    
    public void setStartTime(long startTime) {
    	mlStartTime = startTime;
    }
    
    public long getStartTime() {
    	return mlStartTime;
    }
    
    public void setEndTime(long EndTime) {
    	mlEndTime = EndTime;
    }
    
    public long getEndTime() {
    	return mlEndTime;
    }
    
    public boolean getHourAndMinSetFlag() {
    	return mHourAndMinSetFlag;
    }
};
