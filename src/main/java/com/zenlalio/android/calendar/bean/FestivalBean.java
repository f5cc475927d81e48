/*
 * Carries one festival entry, with its id, title, type, dates, resource and description, as
 * serializable plain fields. Nothing is parsed or checked. Month, day and created time are kept as
 * strings exactly as given, so any conversion to numbers happens in the code that reads them.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

/**
 * <p>
 * FestivalBean is a bean with festival related data.
 * </p>
 */
public class FestivalBean implements Serializable{
    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so adding a field does not by itself make older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    private String id;
    private String festivalTitle;
    private int festivalType;
    private String festivalCreatedTime;
    private String festivalMonth;
    private String festivalDay;
    private String festivalRes;
    private String festivalDesc;
    /**
     * Besides festivalType, reciprocalDay is the only int field. It stays 0 until setReciprocalDay
     * is called, and nothing here derives it from the month and day strings.
     */
    private int reciprocalDay;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getFestivalTitle() {
        return festivalTitle;
    }
    public void setFestivalTitle(String festivalTitle) {
        this.festivalTitle = festivalTitle;
    }
    public int getFestivalType() {
        return festivalType;
    }
    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }
    public String getFestivalCreatedTime() {
        return festivalCreatedTime;
    }
    public void setFestivalCreatedTime(String festivalCreatedTime) {
        this.festivalCreatedTime = festivalCreatedTime;
    }
    public String getFestivalMonth() {
        return festivalMonth;
    }
    public void setFestivalMonth(String festivalMonth) {
        this.festivalMonth = festivalMonth;
    }
    public String getFestivalDay() {
        return festivalDay;
    }
    public void setFestivalDay(String festivalDay) {
        this.festivalDay = festivalDay;
    }
    public String getFestivalRes() {
        return festivalRes;
    }
    public void setFestivalRes(String festivalRes) {
        this.festivalRes = festivalRes;
    }
    public String getFestivalDesc() {
        return festivalDesc;
    }
    public void setFestivalDesc(String festivalDesc) {
        this.festivalDesc = festivalDesc;
    }
    
    public void setReciprocalDay(int reciprocalDay) {
        this.reciprocalDay = reciprocalDay;
    }
    
    public int getReciprocalDay() {
        return reciprocalDay;
    }
}
