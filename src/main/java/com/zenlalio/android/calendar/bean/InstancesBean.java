/*
 * Carries one occurrence of an event: its own id, the owning eventId, begin and end times, day and
 * minute positions, display text, recurrence strings, a lunar flag, a type and coordinates. All
 * members are plain fields with getters and setters, and none compute one value from another. As a
 * result, begin/end and the startDay/endDay/startMinute/endMinute fields agree only if whoever
 * sets them keeps them consistent. Unlike EventsBean, this class does not implement Serializable.
 */
package com.zenlalio.android.calendar.bean;

/**
 * <p>
 * InstancesBean is a bean with instances table related data.
 * </p>
 */
public class InstancesBean {

    /**
     * id is a long but can be set through both setId(int) and setId(long); the int overload widens
     * its argument, so both store the same value for ids within int range.
     */
    private long id;
    private long eventId;
    private long begin;
    private long end;
    private String title;
    private String eventLocation;
    private String description;
    private int startDay;
    private int endDay;
    private int startMinute;
    private int endMinute;
    private int allDay;
    /**
     * The recurrence string field is named rule here and read with getRule, where EventsBean uses
     * rrule.
     */
    private String rule;
    private String rdate;
    /**
     * isLunarDate and allDay are ints, and their setters store any int, not only 0 or 1.
     */
    private int isLunarDate;
    private int eventType;
    private double latitude;
    private double longitude;

    /**
     * Java picks this overload for an int argument and setId(long) for a long argument.
     */
    public void setId(int mId) {
        this.id = mId;
    }

    public long getId() {
        return this.id;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return this.eventId;
    }

    public void setBegin(long mBegin) {
        this.begin = mBegin;
    }

    public long getBegin() {
        return this.begin;
    }

    public void setEnd(long mEnd) {
        this.end = mEnd;
    }

    public long getEnd() {
        return this.end;
    }

    public int getIsLunarDate() {
        return isLunarDate;
    }

    public void setIsLunarDate(int isLunarDate) {
        this.isLunarDate = isLunarDate;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setStartMinute(int m) {
        this.startMinute = m;
    }

    public int getStartMinute() {
        return this.startMinute;
    }

    public void setEndMinute(int m) {
        this.endMinute = m;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEventLocation(String e) {
        this.eventLocation = e;
    }

    public String getEventLocation() {
        return this.eventLocation;
    }

    public void setDescription(String d) {
        this.description = d;
    }

    public String getDescription() {
        return this.description;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public void setId(long id) {
        this.id = id;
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
