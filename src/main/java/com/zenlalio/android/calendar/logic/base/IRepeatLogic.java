/*
 * Declares recurrence helpers. They convert between RepeatBean, rule strings and display text, and
 * pull end-date year, month and day out of an EventRecurrence. They move a Time to the next valid
 * date for weekly, work-day, monthly, yearly and weekday-of-month or weekday-of-year rules. They
 * also check weekdays, leap years and dates.
 */
package com.zenlalio.android.calendar.logic.base;

import android.text.format.Time;

import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.util.ArrayList;

public interface IRepeatLogic {
    
    
    /** 将原始格式的日期格式数据转化成Time格式数组 */
    public ArrayList<String> initSingleRepeatList(RepeatBean repeat);

    /** 根据所选日期获得日所在的周的周索引 */
    public int getWeekIndexByDate(Time selectedDate);

    /** 获取结束日期 */
    public String getEndMethod(RepeatBean repeat);

    /** 根据日期判断是否为闰年 */
    public boolean isLeapYear(int year);

    /** 重复时间的rule转换为文字信息 */
    public String ruleToText(String preRule, int whichRepeatings, long startTime);
    
    /** 将RepeatBean转换为重复规则 */
    public String saveToRule(RepeatBean repeat);

    /** 将重复规则转换为RepeatBean */
    public RepeatBean ruleToRepeatBean(String preRule, long startTime, int whichRepeatings);

    /**
     * Returns only the year of the end date; the next two methods give month and day from the same
     * recurrence.
     */
    public int parseYearOfEndDate(EventRecurrence recur);

    public int parseMonthOfEndDate(EventRecurrence recur);

    public int parseDayOfEndDate(EventRecurrence recur);

    public int parseWeekday(int firstDayOfWeek);

    /** 从日程重复日开始计算下一次的日程重复 */
    public Time getValidDateByWeekRepeat(String rule, Time time);

    /** 从日程重复日开始计算下一次的日程重复 */
    public Time getValidDateByWorkDayRepeat(String rule, Time time);

    /** 从日程重复日开始计算下一次的日程按月重复的日程重复 */
    public Time getValidDateByMonthDayRepeat(String rule, Time time);

    /** 从日程重复日开始计算下一次的日程按年重复的日程重复 */
    public Time getValidDateByYearDayRepeat(String rule, Time time);

    /** 从日程重复日开始计算下一次的按月按星期重复的日程重复 */
    public Time getValidDateByMonthWeekDayRepeat(String rule, Time time);

    /** 从日程重复日开始计算下一次的按年按星期重复的日程重复 */
    public Time getValidDateByYearWeekDayRepeat(String rule, Time time);

    /** 将数字星期转换成英语数字星期缩写 */
    public String weekDayIndexToRuleWeekday(int weekDay);

    /**
     * Text counterpart of weekDayIndexToRuleWeekday, mapping the same int index to a display
     * String.
     */
    public String weekDayIndexToText(int weekDay);

    /**
     * The weekday list as in UI is Monday->Sunday(1~7), but the valid
     * weekday value defined in Java is ranging from 1~7(Sunday - Saturday).
     * so we should adapt it.
     * @param weekday Monday->Sunday(1~7).
     */
    public boolean isWeekdayEvent(int weekday);

    /** 验证日期是否合法 */
    public boolean isValiDate(int year, int month, int day);

    /**
     * Returns an int array derived from a year, a month, a count and a frequency.
     */
    public int[] calculateValidMonth(int year, int month, int count, int freq);

    /**
     * Renders a RepeatBean directly, whereas ruleToText starts from a rule string, a repeat kind
     * and a start time.
     */
    public String repeatBeanToText(RepeatBean repeat);

    /** 用于设置日程重复的结束日期 */
    public String endDateToRuleUntil(long endDate);
    
}
