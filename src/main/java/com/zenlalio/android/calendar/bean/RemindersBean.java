/*
 * Serializable holder for one reminder: its id and how many minutes it is set for.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

/**
 * One row of the Reminders table of an event.
 */
public class RemindersBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 850207L;
    private long id;
    private int minutes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
