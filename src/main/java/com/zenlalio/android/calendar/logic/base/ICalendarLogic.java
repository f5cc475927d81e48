/*
 * Declares adding, listing, fetching by id and deleting account calendars carried as
 * CalendarsBean. Every one of these methods may throw the checked CalendarException.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.List;

/**
 * Add and delete report their outcome as an int, and fetch takes a long id.
 */
public interface ICalendarLogic {
    /** 添加一组账户日历信息 */
    public int addAccount(CalendarsBean accountBean) throws CalendarException;

    /** 获得所有账户日历信息列表 */
    public List<CalendarsBean> getAccountList() throws CalendarException;

    /** 根据日历id获得指定的账户日历信息 */
    public CalendarsBean getAccount(long accountId) throws CalendarException;

    /** 通过id删除对应的账户日历信息 */
    public int deleteAccount(long accountId) throws CalendarException;

}
