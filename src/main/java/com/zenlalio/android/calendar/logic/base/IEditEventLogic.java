/*
 * Declares event and instance operations. Events are written through a batch of
 * ContentProviderOperation that yields ContentProviderResult entries. One-off events, birthdays
 * and repeating occurrences are deleted by id. Events and instances are read by id, contact name
 * or id, time range, day range or search text. Several reads return a ListBufferInfoBean from a
 * start time for yearly backup.
 */
package com.zenlalio.android.calendar.logic.base;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;

import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.ArrayList;
import java.util.List;

/**
 * getInstancesList has three overloads told apart only by parameter types: (long, int) takes a
 * start time and a count, (long, long, String) takes a time range and a where string, and (int,
 * int) takes start and end day numbers. A call such as getInstancesList(5, 10) with two int
 * literals resolves to the day-number form, so pass a long start time to reach the count form.
 * searchInstances and searchEvents take identical arguments but return instance beans and event
 * beans respectively. Only deleteEvents and addEvents declare CalendarException.
 */
public interface IEditEventLogic {
    
    /** 根据日程表id删除指定的日程 */
    public void deleteEvents(long[] daysArray) throws CalendarException;

    /** 模糊查询日历地点列表 */
    public List<String> getLocationsList(String beginSearchText, int length);

    /** 根据联系人命名获得与联系人相关日程信息列表 */
    public List<InstancesBean> getContactEventsListByName(String name);

    /** 根据联系人id获得联系人的生日日程信息 */
    public EventsBean getBirthdayEventsByContactName(long contactId);

    /** 根据联系人id获得与联系人相关日程信息列表 */
    public List<InstancesBean> getContactEventsListById(long contactId);

    /** 获得所有日程列表 */
    public List<InstancesBean> getAllEventsList();

    /** 插入一组日程列表 */
    public ContentProviderResult[] addEvents(ArrayList<ContentProviderOperation> ops)
                    throws CalendarException;

    /** 根据开始时间及日程个数查询对应开始时间内日程实例 */
    public List<InstancesBean> getInstancesList(long selectedTime, int length);

    /** 根据开始时间及日程个数查询对应开始时间内日程实例 */
    public List<InstancesBean> getInstancesList(long beginTime, long endTime, String where);

    /** 查询EventsTable中日程信息详情 */
    public ListBufferInfoBean getEventsTableInfo(long start);

    /** 查询EventsTable中日程信息详情查询组，用于按年备份 */
    public ListBufferInfoBean getEventsTableInfoForBackUp(long start);

    /** 查询EventsTable中日程信息详情查询组，用于按年备份一次性日程信息 */
    public ListBufferInfoBean getOnceEventsTableInfo(long start);

    /** 查询EventsTable中日程信息详情查询组，用于按年备份InstancesTable日程信息 */
    public ListBufferInfoBean getInstancesTableInfo(long start);

    /** 获得指定地点时间及标题查询相关日程信息列表 */
    public List<InstancesBean> searchInstances(long startTime, long endTime, String searchText,
                    String conditionString);

    /** 根据事件id查询相关日程信息 */
    public EventsBean getEventsById(long columnId);

    /** 不同容错机制下，查询时间段内日程实例信息 */
    public List<InstancesBean> getEventDays(int startCode, int endCode);

    /** 查询带有今天的一周日程/实例信息列表 */
    public List<EventsBean> getEventsList(int startDay, int endDay);

    /** 查询一次性日程信息列表 */
    public List<EventsBean> getOnceEventsList(int startDay, int endDay);

    /** 查询今天包括30天明天和前一个月的日程实例 */
    public List<InstancesBean> getInstancesList(int startDay, int endDay);

    /** 根据时间段及搜索条件查询日程信息列表 */
    public List<EventsBean> searchEvents(long startTime, long endTime, String searchText,
                    String conditionString);

    /** 删除重复日程 */
    public void deleteRepeatingEvent(long columnId, long startTime, long endTime,
                    int selectedRepeatItem);

    /** 获得默认的日历地点 */
    public CalendarsBean getCalendarsDefaultLocation();

    /** 删除一次性日程 */
    public void deleteNormalEvent(long columnId);

    /** 删除一次性生日 */
    public void deleteNormalBirthday(long columnId);

}
