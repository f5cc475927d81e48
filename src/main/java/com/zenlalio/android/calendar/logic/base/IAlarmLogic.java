/*
 * Declares the alarm operations for calendar reminders. Reminder rows are written either as a
 * batch of content-provider operations or as one ContentValues insert that returns the new Uri.
 * Stored alarm states change by id, by id array or for all fired rows. Alerts are read into
 * CalendarAlertsBean lists. Alarms are rescheduled through a caller-supplied AlarmManager, and a
 * notification is posted or cancelled.
 */
package com.zenlalio.android.calendar.logic.base;

import android.app.AlarmManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The two dismissMultiAlarmById overloads differ in result: the String where-clause form returns
 * nothing, while the long[] form returns an int, as do the other state-changing methods.
 */
public interface IAlarmLogic {

    /** 批量插入一组提醒信息 */
    public void batchInsertReminder(ArrayList<ContentProviderOperation> ops);

    /** 更新DB数据库中Alarm状态为已过期 */
    public int dismissAlarmStateById(long id);

    /** 更新DB数据库中遍历Alarm状态为已过期 */
    public int dismissAllFiredAlarmsState();

    /** 更新DB数据库中Alarm状态为触发 */
    public int dismissFiredAlarmStateById(long id);

    /** 删除DB数据库中Alarm信息 */
    public void dismissMultiAlarmById(String whereClauses);

    /** 更新DB数据库中Alarm信息 */
    public int dismissMultiAlarmById(long[] eventIds);

    /** 管理所有的闹钟，包括已经过期的 */
    public void rescheduleMissedAlarms(AlarmManager manager);

    /** 把处于FIRED状态的Alarm信息查询出来 */
    public List<CalendarAlertsBean> queryFiredAlarts();

    /** 把处于提醒时间段内未被触发的Alarm信息查询出来 */
    public List<CalendarAlertsBean> queryFizzAlert(long curTime);

    /** 在通知栏中注册Alarm信息通知 */
    public void notificationReg(AlarmCompositeDataBean data);

    /** 向数据库中插入一组Alarm通知 */
    public Uri insertAlert(ContentValues values);

    /** 从通知栏中注销 */
    public void notificationCancel();

    /** 发送Alarm通知信息 */
    public void sendReminder(CalendarAlertsBean alert);
}
