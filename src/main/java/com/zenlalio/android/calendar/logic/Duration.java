/*
 * Wraps the calendarcommon Duration. parse reports a bad text as false instead of throwing, and
 * addTo uses the last parsed duration, so parse should succeed before addTo is called.
 */
package com.zenlalio.android.calendar.logic;

/**
 * An event duration ("P3600S", "P1D", ...) as the list screens read it: parse() tells whether the
 * text was a duration, addTo() gives the end for a start.
 */
public class Duration {
    /**
     * Kept across calls; each parse overwrites the value that addTo will use.
     */
    private final com.zenlalio.android.calendarcommon.Duration mDuration =
            new com.zenlalio.android.calendarcommon.Duration();

    public boolean parse(String str) {
        try {
            mDuration.parse(str);
            return true;
        } catch (com.zenlalio.android.calendarcommon.Duration.DurationException e) {
            return false;
        }
    }

    public long addTo(long millis) {
        return mDuration.addTo(millis);
    }
}
