/*
 * Declares lunar yearly and monthly repeat expansion for an event id, a length and an end time,
 * with the result returned as a String.
 */
package com.zenlalio.android.calendar.logic.base;

public interface ILunarRepeat {

    /** 获得农历按年重复的列表信息 */
    public String getLunarYearRepeatDates(long repeatEventId, int length, long endTime);

    /** 获得农历按月重复的列表信息 */
    public String getLunarMonthRepeatDates(long repeatEventId, int length, long endTime);

}
