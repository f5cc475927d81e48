/*
 * Declares access to custom days and birthdays. Entries are listed in full, for one date, around a
 * date or for a month, as CustomDayBean lists. They can also be counted, hidden, fetched singly
 * and checked for existence, and a birthday can be inserted from ContentValues before the next
 * alerts are set.
 */
package com.zenlalio.android.calendar.logic.base;

import android.content.ContentValues;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.List;

public interface ICustomDayLogic {
    
    /** 查询所有自定义日相关信息 */
    public List<CustomDayBean> searchAllCustomDay() throws CalendarException;

    /** 查询指定时间内自定义日信息 */
    public List<CustomDayBean> searchCustomDayByTime(int year, int month, int day)
                    throws CalendarException;

    /** 查询当前时间前后各一天的自定义日信息 */
    public List<CustomDayBean> searchThreeCustomDayByTime(int year, int month, int day)
                    throws CalendarException;

    /** 查询指定月份自定义日信息 */
    public List<CustomDayBean> searchMonthCustomDay(int year, int month) throws CalendarException;

    /**
     * Takes no arguments and, unlike the search methods, declares no CalendarException.
     */
    public int getCount();

    /** 删除此自定义日显示状态为不显示状态且不需要进行提醒 */
    public boolean dismissCustomDayById(long customDayId);

    /**
     * Overload of the hide method that takes a StringBuilder instead of a single long id; both
     * overloads return a boolean.
     */
    public boolean dismissCustomDayById(StringBuilder sb);

    /** 返回指定自定义日信息 */
    public CustomDayReminderBean getCustomDay(long columnId, int noHideAndNoPromptString)
                    throws CalendarException;

    /** 查询自定义日是否存在 */
    public int searchCustomDayNumber(int year, int month, int day) throws CalendarException;

    /** 获得所有生日的数量 */
    public int getAllBirthdayCount();

    /** 插入一组生日信息 */
    public Uri insertBirthday(ContentValues cv);

    /** 对加入生日闹钟提醒的系统时间和界面更换时间进行比较 */
    public void setNextAlerts();

    /** 查询自定义日信息是否存在 */
    public int enableCustomDayAlert();

}
