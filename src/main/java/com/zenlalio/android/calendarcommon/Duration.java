/*
 * Holds one signed duration split into weeks, days, hours, minutes and seconds, which parse()
 * fills from text and getMillis() turns into milliseconds. parse() resets every field first, so an
 * object can be reused and a failed parse leaves the sign 1 and every count 0. addTo() only adds
 * getMillis() to a start time, so callers get an end time from a start and a duration.
 */
package com.zenlalio.android.calendarcommon;

/**
 * An RFC 2445/5545 duration such as "P1D", "P3600S", "PT1H30M", "-P2W" or "P1DT12H".
 */
public class Duration {

    /** Thrown by parse() for text that is not a duration. */
    public static class DurationException extends Exception {
        private static final long serialVersionUID = 1L;

        public DurationException(String message) {
            super(message);
        }
    }

    public int sign = 1;
    public int weeks;
    public int days;
    public int hours;
    public int minutes;
    public int seconds;

    /**
     * Reads the duration. Besides the strict form, the seconds-only form without 'T' ("P3600S")
     * written by this app is accepted.
     */
    public void parse(String str) throws DurationException {
        // Reset before any check, so a throw never leaves values from an earlier call.
        sign = 1;
        weeks = days = hours = minutes = seconds = 0;
        if (str == null) {
            throw new DurationException("null duration");
        }
        String s = str.trim();
        int i = 0;
        int len = s.length();
        // An optional leading sign applies to the whole duration, e.g. "-P2W" gives sign -1 and
        // weeks 2.
        if (i < len && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            sign = s.charAt(i) == '-' ? -1 : 1;
            i++;
        }
        if (i >= len || Character.toUpperCase(s.charAt(i)) != 'P') {
            throw new DurationException("duration must start with P: " + str);
        }
        i++;
        boolean any = false;
        int n = 0;
        boolean haveNumber = false;
        // Digits accumulate into n until a unit letter stores it, e.g. "PT1H30M": '1' then 'H'
        // sets hours 1, then "30" and 'M' set minutes 30.
        for (; i < len; i++) {
            char c = Character.toUpperCase(s.charAt(i));
            if (c >= '0' && c <= '9') {
                n = n * 10 + (c - '0');
                haveNumber = true;
                continue;
            }
            // 'T' only separates and may appear anywhere between units. Letters are not checked
            // against it, so 'M' sets minutes on either side of it.
            if (c == 'T') {
                if (haveNumber) {
                    throw new DurationException("number before T: " + str);
                }
                continue;
            }
            // A unit letter needs digits before it, so "PD" or "PTH" is rejected.
            if (!haveNumber) {
                throw new DurationException("missing number before " + c + ": " + str);
            }
            // A repeated unit overwrites the earlier one, so "P1D2D" gives days 2.
            switch (c) {
                case 'W':
                    weeks = n;
                    break;
                case 'D':
                    days = n;
                    break;
                case 'H':
                    hours = n;
                    break;
                case 'M':
                    minutes = n;
                    break;
                case 'S':
                    seconds = n;
                    break;
                default:
                    throw new DurationException("bad character " + c + " in " + str);
            }
            any = true;
            n = 0;
            haveNumber = false;
        }
        // Rejects "P" with no unit and digits with no unit after them, as in "P1".
        if (!any || haveNumber) {
            throw new DurationException("incomplete duration: " + str);
        }
    }

    /** Length in milliseconds (negative for a negative duration). */
    public long getMillis() {
        // The 7L and 86400L literals make the sum long before it grows. For example "-P1DT2H"
        // gives (0 * 7 + 1) * 86400 + 2 * 3600 = 93600 seconds, and with sign -1 this returns
        // -93,600,000.
        long secs = (weeks * 7L + days) * 86400L + hours * 3600L + minutes * 60L + seconds;
        return sign * secs * 1000L;
    }

    public long addTo(long millis) {
        return millis + getMillis();
    }
}
