/*
 * A key and value pair of strings, both null until set, with no checks.
 */
package com.zenlalio.android.calendar.bean;

/**
 * One row of the CalendarPreference table (key, value).
 */
public class PreferencesBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
