/*
 * Serializable holder for one calendar's values. Each field has a plain getter and setter with no
 * checks or conversion.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

/**
 * One row of the Calendars table.
 */
public class CalendarsBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 850208L;
    private long id;
    private String name;
    private String displayName;
    private String timezone;
    /**
     * Kept as a String and stored as given; nothing here turns it into a boolean.
     */
    private String selected;
    private String ownerAccount;
    /**
     * accessLevel, color and syncEvents are plain ints, stored as given and not interpreted here.
     */
    private int accessLevel;
    private int color;
    private String syncAccount;
    private String syncAccountType;
    private int syncEvents;
    private String location;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getSyncAccount() {
        return syncAccount;
    }

    public void setSyncAccount(String syncAccount) {
        this.syncAccount = syncAccount;
    }

    public String getSyncAccountType() {
        return syncAccountType;
    }

    public void setSyncAccountType(String syncAccountType) {
        this.syncAccountType = syncAccountType;
    }

    public int getSyncEvents() {
        return syncEvents;
    }

    public void setSyncEvents(int syncEvents) {
        this.syncEvents = syncEvents;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
