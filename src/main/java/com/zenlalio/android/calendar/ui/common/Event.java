/*
 * Plain holder for one displayed item, filled by EventLoader from an instance row. startMillis and
 * endMillis bound it in UTC millis and decide which days it appears on; the end is exclusive.
 */
package com.zenlalio.android.calendar.ui.common;

/**
 * One item shown on a day of the month, week and day views. eventType: 8 birthday, 9
 * anniversary, 10 almanac, 11 constellation, 14 contact without id, other values a calendar event
 * (id is then the event id).
 */
public class Event {
    public long id;
    public CharSequence title;
    public CharSequence location;
    public int color;
    public boolean allDay;
    public long startMillis;
    public long endMillis;
    public int eventType;

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
