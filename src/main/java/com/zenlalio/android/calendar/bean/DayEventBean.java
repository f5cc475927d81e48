/*
 * Serializable holder with two groups of fields in one class. One group describes a calendar
 * event: id, start and end, title, address, notification time, repeat rule and repeat dates,
 * all-day flag and event type. The other describes a contact custom date: contact id, type and
 * label, year, month, day, solar/lunar flag and creation time. Nothing here links type to which
 * group is filled. Every accessor reads or writes one field directly.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

/**
 * 日程类
 */
public class DayEventBean implements Serializable {

    /**
     * Fixed at 1. Serialized instances stay readable only while field changes remain compatible
     * with Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private int type;// 类型
    // 事件Bean
    private long eventID;// 日程id
    private long begin;// 日程开始时间
    private long end;// 日程结束时间
    private String title;// 日程标题
    private String adress;// 日程地址
    /**
     * The notification time is kept as a String, unlike begin and end, which are longs. No parsing
     * happens here.
     */
    private String time;// 日程通知时间
    /**
     * rule and rdate are stored as opaque strings, and this class does not parse or validate them.
     */
    private String rule;// 日程重复规则
    private String rdate;// 日程重复时间
    // 自定义Bean
    private String createTime;
    /**
     * Unlike CustomDayBean, this group has no contact name or raw contact id field.
     */
    private long contactId;// 联系人id
    private int customType;// 自定义类型
    private String customText;// 自定义类型描述
    private int customYear;// 自定义年份
    private int customMonth;// 自定义月份
    private int customDay;// 自定义日期
    private int isLunarDate;// 公历农历 0 公历 1 农历
    /**
     * A boolean here, whereas CalendarAlertsBean keeps its all-day flag as an int compared against
     * 1. Values copied between the two need converting.
     */
    private boolean allDay;// 是否全天
    private int eventType;// 日程类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustomYear() {
        return customYear;
    }

    public void setCustomYear(int customYear) {
        this.customYear = customYear;
    }

    public int getCustomMonth() {
        return customMonth;
    }

    public void setCustomMonth(int customMonth) {
        this.customMonth = customMonth;
    }

    public int getCustomDay() {
        return customDay;
    }

    public void setCustomDay(int customDay) {
        this.customDay = customDay;
    }

    public int getIsLunarDate() {
        return isLunarDate;
    }

    public void setIsLunarDate(int isLunarDate) {
        this.isLunarDate = isLunarDate;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getRdate() {
        return rdate;
    }

}
