/*
 * Turns a parsed VEVENT's recurrence into Events column values. join() gathers each recurrence
 * property, and DTSTART is then parsed with android.text.format.Time, honouring a TZID parameter.
 * A duration comes from DURATION or is computed from DTEND. Every value is written only after all
 * parsing has succeeded, so a false return leaves the target untouched.
 */
package com.zenlalio.android.calendarcommon;

import android.content.ContentValues;
import android.text.format.Time;

import java.util.List;

/**
 * Moves the recurrence of a VEVENT (RRULE, RDATE, EXRULE, EXDATE) into the column values of an
 * Events row, together with the dtstart, allDay, eventTimezone and duration a repeating event
 * needs.
 */
public class RecurrenceSet {

    private RecurrenceSet() {
    }

    /**
     * Fills rrule/rdate/exrule/exdate (several properties of one name joined by '\n'; a TZID
     * parameter is kept as "tz;" before the dates), dtstart, allDay, eventTimezone and duration
     * (DURATION, else DTEND - DTSTART). Returns false and leaves values untouched when the event
     * does not repeat or its DTSTART cannot be read.
     */
    public static boolean populateContentValues(ICalendar.Component component, ContentValues values) {
        String rrule = join(component, "RRULE", false);
        String rdate = join(component, "RDATE", true);
        String exrule = join(component, "EXRULE", false);
        String exdate = join(component, "EXDATE", true);
        // Only RRULE or RDATE makes an event repeat. EXRULE or EXDATE alone is not enough.
        if (rrule == null && rdate == null) {
            return false;
        }
        ICalendar.Property dtstartProp = component.getFirstProperty("DTSTART");
        if (dtstartProp == null || dtstartProp.getValue() == null) {
            return false;
        }
        // The Time starts in UTC. A TZID parameter switches its zone before parsing, and
        // Time.parse() may change it again, e.g. to UTC for a value ending in 'Z'.
        Time start = new Time(Time.TIMEZONE_UTC);
        ICalendar.Parameter tzid = dtstartProp.getFirstParameter("TZID");
        if (tzid != null && tzid.value != null) {
            start.clear(tzid.value);
        }
        // Time.parse() reports bad text with a RuntimeException, which here means "not recurring"
        // instead of failing the caller.
        try {
            start.parse(dtstartProp.getValue().trim());
        } catch (RuntimeException e) {
            return false;
        }
        // A date-only DTSTART is all-day, and it is pinned to UTC so that its millisecond value is
        // midnight UTC.
        if (start.allDay) {
            start.timezone = Time.TIMEZONE_UTC;
        }
        long dtstart = start.toMillis(false);

        String duration = null;
        ICalendar.Property durationProp = component.getFirstProperty("DURATION");
        // A non-blank DURATION is copied as written and takes precedence over DTEND.
        if (durationProp != null && durationProp.getValue() != null && durationProp.getValue().trim().length() > 0) {
            duration = durationProp.getValue().trim();
        } else {
            ICalendar.Property dtendProp = component.getFirstProperty("DTEND");
            if (dtendProp != null && dtendProp.getValue() != null && dtendProp.getValue().trim().length() > 0) {
                // DTEND is read in the start's zone, so a DTEND without its own zone is measured
                // against the same clock.
                Time end = new Time(start.timezone);
                try {
                    end.parse(dtendProp.getValue().trim());
                } catch (RuntimeException e) {
                    return false;
                }
                if (end.allDay) {
                    end.timezone = Time.TIMEZONE_UTC;
                }
                long seconds = (end.toMillis(false) - dtstart) / 1000L;
                // All-day spans that are whole days become days. For example 20240101 to 20240103
                // gives 172800 seconds and "P2D", while a timed one-hour event gives "P3600S", the
                // seconds-only form that Duration.parse() accepts.
                if (start.allDay && seconds % 86400L == 0) {
                    duration = "P" + (seconds / 86400L) + "D";
                } else {
                    duration = "P" + seconds + "S";
                }
            }
        }

        // With neither DURATION nor DTEND, duration stays null and is stored as null.
        values.put("rrule", rrule);
        values.put("rdate", rdate);
        values.put("exrule", exrule);
        values.put("exdate", exdate);
        values.put("dtstart", dtstart);
        values.put("allDay", start.allDay ? 1 : 0);
        values.put("eventTimezone", start.timezone);
        values.put("duration", duration);
        return true;
    }

    /**
     * dates selects the TZID prefix, which is used only for RDATE and EXDATE. Two EXDATEs with
     * TZID=Asia/Shanghai join to "Asia/Shanghai;20240101T090000\nAsia/Shanghai;20240108T090000".
     */
    private static String join(ICalendar.Component component, String name, boolean dates) {
        List<ICalendar.Property> props = component.getProperties(name);
        if (props == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ICalendar.Property p : props) {
            String v = p.getValue() == null ? "" : p.getValue().trim();
            // Blank values are skipped, and if every value is blank the result is null rather than
            // "".
            if (v.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            ICalendar.Parameter tzid = dates ? p.getFirstParameter("TZID") : null;
            if (tzid != null && tzid.value != null) {
                sb.append(tzid.value).append(';');
            }
            sb.append(v);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
