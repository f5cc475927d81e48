/*
 * Checked exception carrying an optional message and no cause.
 */
package com.zenlalio.android.calendar.logic;

/**
 * Checked exception declared by the logic interfaces and DAOs of the calendar.
 */
public class CalendarException extends Exception {
    private static final long serialVersionUID = 1L;

    public CalendarException() {
        super();
    }

    public CalendarException(String message) {
        super(message);
    }
}
