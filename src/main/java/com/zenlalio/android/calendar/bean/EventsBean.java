/*
 * Carries one event record together with its reminders, attendees, calendar and send info, so a
 * single object can move an event and its linked data between layers. Every member is a plain
 * field with a getter and setter, and no method computes, checks or copies anything. Lists and
 * nested beans are stored and returned by reference, so a caller that changes a returned list
 * changes this bean's list too. Java serialization writes all of these fields, including the
 * nested lists and beans, so each object they hold must itself be Serializable or writing fails
 * with NotSerializableException.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * EventsBean is a bean with events table related data.
 * </p>
 */
public class EventsBean implements Serializable {

    /**
     * serialVersionUID for serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric fields stay 0 and String fields stay null until set, so a caller cannot tell an
     * explicit 0 from a value never set.
     */
    private long id;
    private String title;
    private String eventLocation;
    private String description;
    private long dtstart;
    private long dtend;
    private String eventTimezone;
    /**
     * allDay is kept as an int rather than a boolean, and the setter stores any int, not only 0 or
     * 1.
     */
    private int allDay;
    private int visibility;
    /**
     * rrule, rdate, exrule and exdate are held as raw strings; nothing here parses or validates
     * them.
     */
    private String rrule;
    private String rdate;
    private String exrule;
    private String exdate;
    private long contactPrivateStatus;
    private long lastModified;
    /**
     * dtstart2, dtend2 and eventTimezone2 form a second start, end and time zone set, stored apart
     * from dtstart, dtend and eventTimezone; no method keeps the two sets consistent.
     */
    private long dtstart2;
    private long dtend2;
    private String eventTimezone2;
    private int repeatType;
    /**
     * contactId and isLunarType are reached through setEventsContactId/getEventsContactId and
     * setEventLunarType/getEventLunarType, whose names differ from the fields.
     */
    private int contactId;
    private int isLunarType;
    private int deleted;
    private String syncId;
    private long syncDirty;
    private long syncMark;
    private long eventStatus;
    private String commentsUri;
    /**
     * duration is a String, unlike the long dtstart and dtend, and no method derives it from them
     * or them from it.
     */
    private String duration;
    private long lastDate;
    private long hasAttendeeData;
    private long privateStatus;
    private int eventType;

    /**
     * Both lists and the two nested beans start as null. No setter substitutes an empty list, so
     * callers must check for null before iterating.
     */
    private List<RemindersBean> remindersBeanLst;
    private List<AttendeesBean> attendeesBeanLst;
    private CalendarsBean calendarsBean;

    private SendInfoBean sendInfoBean;

    /**
     * latitude and longitude default to 0.0, which is also a valid coordinate, so 0.0 alone does
     * not show that no location was set.
     */
    private double latitude;
    private double longitude;

    public void setId(long mId) {
        this.id = mId;
    }

    public long getId() {
        return this.id;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEventLocation(String l) {
        this.eventLocation = l;
    }

    public String getEventLocation() {
        return this.eventLocation;
    }

    public void setDescription(String disc) {
        this.description = disc;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDtstart(long dt) {
        this.dtstart = dt;
    }

    public long getDtstart() {
        return this.dtstart;
    }

    public void setDtend(long dt) {
        this.dtend = dt;
    }

    public long getDtend() {
        return this.dtend;
    }

    public void setEventTimezone(String dt) {
        this.eventTimezone = dt;
    }

    public String getEventTimezone() {
        return this.eventTimezone;
    }

    public void setAllDay(int a) {
        this.allDay = a;
    }

    public int getAllDay() {
        return this.allDay;
    }

    public void setVisibility(int v) {
        this.visibility = v;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public void setRrule(String r) {
        this.rrule = r;
    }

    public String getRrule() {
        return this.rrule;
    }

    public void setRdate(String r) {
        this.rdate = r;
    }

    public String getRdate() {
        return this.rdate;
    }

    public void setExrule(String e) {
        this.exrule = e;
    }

    public String getExrule() {
        return this.exrule;
    }

    public void setExdate(String e) {
        this.exdate = e;
    }

    public String getExdate() {
        return this.exdate;
    }

    public void setContactPrivateStatus(long p) {
        this.contactPrivateStatus = p;
    }

    public long getContactPrivateStatus() {
        return this.contactPrivateStatus;
    }

    public void setLastModified(long l) {
        this.lastModified = l;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setDtstart2(long dt) {
        this.dtstart2 = dt;
    }

    public long getDtstart2() {
        return this.dtstart2;
    }

    public void setDtend2(long dt) {
        this.dtend2 = dt;
    }

    public long getDtend2() {
        return this.dtend2;
    }

    public void setEventTimezone2(String dt) {
        this.eventTimezone2 = dt;
    }

    public String getEventTimezone2() {
        return this.eventTimezone2;
    }

    public void setRepeatType(int i) {
        this.repeatType = i;
    }

    public int getRepeatType() {
        return this.repeatType;
    }

    public void setEventsContactId(int mcontactId) {
        this.contactId = mcontactId;
    }

    public int getEventsContactId() {
        return this.contactId;
    }

    public void setEventLunarType(int i) {
        this.isLunarType = i;
    }

    public int getEventLunarType() {
        return this.isLunarType;
    }

    public void setDeleted(int d) {
        this.deleted = d;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public void setSyncId(String i) {
        this.syncId = i;
    }

    public String getSyncId() {
        return this.syncId;
    }

    public void setSyncDirty(long i) {
        this.syncDirty = i;
    }

    public long getSyncDirty() {
        return this.syncDirty;
    }

    public void setSyncMark(long i) {
        this.syncMark = i;
    }

    public long getSyncMark() {
        return this.syncMark;
    }

    public void setEventStatus(long status) {
        this.eventStatus = status;
    }

    public long getEventStatus() {
        return this.eventStatus;
    }

    public void setCommentsUri(String uri) {
        this.commentsUri = uri;
    }

    public String getCommentsUri() {
        return this.commentsUri;
    }

    public void setDuration(String s) {
        this.duration = s;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setLastDate(long d) {
        this.lastDate = d;
    }

    public long getLastDate() {
        return this.lastDate;
    }

    public void setHasAttendeeData(long d) {
        this.hasAttendeeData = d;
    }

    public long getHasAttendeeData() {
        return this.hasAttendeeData;
    }

    public void setPrivateStatus(long p) {
        this.privateStatus = p;
    }

    public long getPrivateStatus() {
        return this.privateStatus;
    }

    public CalendarsBean getCalendarsBean() {
        return calendarsBean;
    }

    public void setCalendarsBean(CalendarsBean calendarsBean) {
        this.calendarsBean = calendarsBean;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<AttendeesBean> getAttendeesBeanLst() {
        return attendeesBeanLst;
    }

    public void setAttendeesBeanLst(List<AttendeesBean> attendeesBeanLst) {
        this.attendeesBeanLst = attendeesBeanLst;
    }

    public List<RemindersBean> getRemindersBeanLst() {
        return remindersBeanLst;
    }

    public void setRemindersBeanLst(List<RemindersBean> remindersBeanLst) {
        this.remindersBeanLst = remindersBeanLst;
    }

    public SendInfoBean getSendInfoBean() {
        return sendInfoBean;
    }

    /**
     * The parameter name differs from the field, but the value is stored in sendInfoBean and
     * returned by getSendInfoBean.
     */
    public void setSendInfoBean(SendInfoBean reminderInfoBean) {
        this.sendInfoBean = reminderInfoBean;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
