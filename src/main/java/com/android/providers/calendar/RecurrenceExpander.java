/*
 * Turns an event's start, time zone and recurrence text into the sorted set of occurrence start
 * times that fall inside a query range. expand drives the work: each RRULE line is parsed and
 * handed to expandRule. expandRule walks a period cursor forward from the period that holds
 * dtstart and asks daysOfPeriod which days each period selects. addDaysOfMonth and the matches*
 * helpers test single days against the BY* parts. RDATE times are then added and EXDATE times
 * removed from the same set, with parseDateList and parseDate reading all date text into millis.
 */
package com.android.providers.calendar;

import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Expands an event's recurrence (RRULE with COUNT, UNTIL, INTERVAL, BYDAY, BYMONTHDAY, BYMONTH;
 * RDATE and EXDATE lists) into the start times that fall into a range.
 */
final class RecurrenceExpander {
    /** Upper bound of periods stepped through for one rule, so a rule never loops forever. */
    private static final int MAX_PERIODS = 100000;

    private RecurrenceExpander() {
    }

    /**
     * Start times (millis) of the event's occurrences whose start lies in [rangeStart, rangeEnd].
     * dtstart is always the first occurrence; rrule, rdate, exdate may be null or empty.
     */
    static TreeSet<Long> expand(long dtstart, TimeZone tz, String rrule, String rdate,
            String exdate, long rangeStart, long rangeEnd) {
        // A TreeSet keeps starts sorted and folds duplicates, since several rule lines or an RDATE
        // can yield the same instant.
        TreeSet<Long> result = new TreeSet<Long>();
        if (rrule != null && rrule.trim().length() > 0) {
            // Each non-blank line is a separate rule, and all their results merge into one set.
            for (String line : rrule.split("\n")) {
                if (line.trim().length() > 0) {
                    EventRecurrence r = new EventRecurrence();
                    r.parse(line.trim());
                    expandRule(r, dtstart, tz, rangeStart, rangeEnd, result);
                }
            }
        } else if (dtstart >= rangeStart && dtstart <= rangeEnd) {
            // Without a rule the event is one occurrence at dtstart, kept only if it lies in
            // range.
            result.add(dtstart);
        }
        // RDATE times are range-checked like rule hits but never count toward a rule's COUNT.
        for (long t : parseDateList(rdate, tz)) {
            if (t >= rangeStart && t <= rangeEnd) {
                result.add(t);
            }
        }
        // EXDATE runs last and needs no range check, so it removes a start whether it came from a
        // rule or an RDATE; only an exact millisecond match is removed.
        for (long t : parseDateList(exdate, tz)) {
            result.remove(t);
        }
        return result;
    }

    /**
     * Reads an RDATE/EXDATE value: lists separated by ',' or new lines, each line optionally
     * "NAME;TZID=zone:" prefixed; dates as yyyyMMdd, yyyyMMddTHHmmss (in tz or TZID) or with Z.
     */
    static List<Long> parseDateList(String value, TimeZone tz) {
        List<Long> list = new ArrayList<Long>();
        // A null value gives an empty list; an empty string gives one blank line whose items the
        // length check drops.
        if (value == null) {
            return list;
        }
        for (String line : value.split("\n")) {
            TimeZone lineTz = tz;
            String body = line.trim();
            // The last colon ends the parameters, e.g.
            // "EXDATE;TZID=America/New_York:20240101T090000" gives params
            // "EXDATE;TZID=America/New_York" and body "20240101T090000".
            int colon = body.lastIndexOf(':');
            if (colon >= 0) {
                String params = body.substring(0, colon);
                int tzid = params.indexOf("TZID=");
                if (tzid >= 0) {
                    String id = params.substring(tzid + 5);
                    int semi = id.indexOf(';');
                    // The id runs to the next ';' or the end of the params; TimeZone.getTimeZone
                    // returns GMT for an id it does not know.
                    lineTz = TimeZone.getTimeZone(semi >= 0 ? id.substring(0, semi) : id);
                }
                body = body.substring(colon + 1);
            }
            for (String item : body.split(",")) {
                String s = item.trim();
                // Items shorter than yyyyMMdd are skipped; longer text that is not digits reaches
                // parseDate and can throw NumberFormatException.
                if (s.length() >= 8) {
                    list.add(parseDate(s, lineTz));
                }
            }
        }
        return list;
    }

    /** yyyyMMdd[THHmmss[Z]]; a date alone is midnight in tz. */
    static long parseDate(String s, TimeZone tz) {
        // A trailing Z reads the time in UTC and ignores both tz and any TZID.
        boolean utc = s.endsWith("Z");
        Calendar c = Calendar.getInstance(utc ? TimeZone.getTimeZone("UTC") : tz);
        // clear() drops the current time that getInstance filled in, so milliseconds end up 0.
        c.clear();
        int year = Integer.parseInt(s.substring(0, 4));
        // Calendar months run 0-11, so "03" becomes 2.
        int month = Integer.parseInt(s.substring(4, 6)) - 1;
        int day = Integer.parseInt(s.substring(6, 8));
        int hour = 0, minute = 0, second = 0;
        // The time is read only when a full THHmmss follows the date, e.g. 20240315T143000 gives
        // 14:30:00; 20240315 stays at midnight.
        if (s.length() >= 15 && s.charAt(8) == 'T') {
            hour = Integer.parseInt(s.substring(9, 11));
            minute = Integer.parseInt(s.substring(11, 13));
            second = Integer.parseInt(s.substring(13, 15));
        }
        c.set(year, month, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /**
     * Adds one rule's in-range starts to out in time order, stopping at UNTIL, COUNT, rangeEnd or
     * after MAX_PERIODS periods.
     */
    private static void expandRule(EventRecurrence r, long dtstart, TimeZone tz, long rangeStart,
            long rangeEnd, TreeSet<Long> out) {
        Calendar start = Calendar.getInstance(tz);
        start.setTimeInMillis(dtstart);
        // Every generated day reuses dtstart's local wall-clock time in tz, so occurrences keep
        // the same local hour across offset changes.
        int hour = start.get(Calendar.HOUR_OF_DAY);
        int minute = start.get(Calendar.MINUTE);
        int second = start.get(Calendar.SECOND);
        int millis = start.get(Calendar.MILLISECOND);
        long until = Long.MAX_VALUE;
        if (r.until != null && r.until.length() >= 8) {
            until = parseDate(r.until, tz);
            // For UNTIL=20240310 the limit becomes that day's midnight plus 86,399,999 ms, i.e.
            // 23:59:59.999.
            if (r.until.length() == 8) {
                // A date-only UNTIL includes that whole day.
                until += 24L * 60 * 60 * 1000 - 1;
            }
        }
        // A missing or non-positive INTERVAL steps one period at a time.
        int interval = r.interval > 0 ? r.interval : 1;
        int count = 0;
        // The period cursor: the first day of dtstart's day/week/month/year.
        Calendar period = Calendar.getInstance(tz);
        // clear() then set(y, m, d) puts the cursor at local midnight of dtstart's day.
        period.clear();
        period.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH));
        if (r.freq == EventRecurrence.WEEKLY) {
            int wkst = r.wkst != 0 ? toCalendarDay(r.wkst) : Calendar.MONDAY;
            // Steps back to the week start (WKST, else Monday); a Thursday dtstart with the
            // default moves back three days.
            while (period.get(Calendar.DAY_OF_WEEK) != wkst) {
                period.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else if (r.freq == EventRecurrence.MONTHLY) {
            period.set(Calendar.DAY_OF_MONTH, 1);
        } else if (r.freq == EventRecurrence.YEARLY) {
            period.set(start.get(Calendar.YEAR), Calendar.JANUARY, 1);
        } else if (r.freq != EventRecurrence.DAILY) {
            // Sub-daily rules are not written by this app; the start alone stands.
            if (dtstart >= rangeStart && dtstart <= rangeEnd) {
                out.add(dtstart);
            }
            return;
        }
        // dtstart is always the first occurrence, whether or not the rule selects its day.
        count++;
        if (dtstart >= rangeStart && dtstart <= rangeEnd && dtstart <= until) {
            out.add(dtstart);
        }
        // A rule that never reaches UNTIL, COUNT or rangeEnd still ends after MAX_PERIODS periods.
        for (int p = 0; p < MAX_PERIODS; p++) {
            List<Calendar> days = daysOfPeriod(r, period, start);
            for (Calendar day : days) {
                day.set(Calendar.HOUR_OF_DAY, hour);
                day.set(Calendar.MINUTE, minute);
                day.set(Calendar.SECOND, second);
                day.set(Calendar.MILLISECOND, millis);
                long t = day.getTimeInMillis();
                // Skipping days up to dtstart drops earlier days of the first period and keeps
                // dtstart from being counted twice.
                if (t <= dtstart) {
                    continue;
                }
                // Days arrive in increasing time order, so the first one past UNTIL or rangeEnd
                // ends the whole rule.
                if (t > until || t > rangeEnd) {
                    return;
                }
                // Starts before rangeStart still count, so COUNT is measured from dtstart, not
                // from the range.
                count++;
                if (r.count > 0 && count > r.count) {
                    return;
                }
                if (t >= rangeStart) {
                    out.add(t);
                }
            }
            // The cursor moves by INTERVAL periods, so FREQ=WEEKLY;INTERVAL=2 advances 14 days at
            // a time.
            switch (r.freq) {
                case EventRecurrence.DAILY:
                    period.add(Calendar.DAY_OF_MONTH, interval);
                    break;
                case EventRecurrence.WEEKLY:
                    period.add(Calendar.DAY_OF_MONTH, 7 * interval);
                    break;
                case EventRecurrence.MONTHLY:
                    period.add(Calendar.MONTH, interval);
                    break;
                default:
                    period.add(Calendar.YEAR, interval);
                    break;
            }
        }
    }

    /** The days (midnight, in order) of one period that the BY* parts select. */
    private static List<Calendar> daysOfPeriod(EventRecurrence r, Calendar period, Calendar start) {
        List<Calendar> days = new ArrayList<Calendar>();
        switch (r.freq) {
            case EventRecurrence.DAILY: {
                // Daily: the cursor day itself must pass all three BY tests.
                Calendar d = (Calendar) period.clone();
                if (matchesMonth(r, d) && matchesMonthDay(r, d) && matchesWeekDay(r, d)) {
                    days.add(d);
                }
                break;
            }
            case EventRecurrence.WEEKLY: {
                // Weekly: the seven days from the week start; without BYDAY only dtstart's weekday
                // is taken.
                for (int i = 0; i < 7; i++) {
                    Calendar d = (Calendar) period.clone();
                    d.add(Calendar.DAY_OF_MONTH, i);
                    boolean day = r.bydayCount > 0 ? matchesWeekDay(r, d)
                            : d.get(Calendar.DAY_OF_WEEK) == start.get(Calendar.DAY_OF_WEEK);
                    if (day && matchesMonth(r, d)) {
                        days.add(d);
                    }
                }
                break;
            }
            case EventRecurrence.MONTHLY:
                // Monthly: a month outside BYMONTH contributes no days.
                if (matchesMonth(r, period)) {
                    addDaysOfMonth(r, period, start, days);
                }
                break;
            default: {
                // Yearly: the months in BYMONTH, or without BYMONTH only dtstart's month; a 15
                // March dtstart with no BY parts gives 15 March each year.
                for (int m = 0; m < 12; m++) {
                    Calendar month = (Calendar) period.clone();
                    // The cursor sits on the 1st, so changing only the month never spills into the
                    // next month.
                    month.set(Calendar.MONTH, m);
                    boolean wanted = r.bymonthCount > 0 ? matchesMonth(r, month)
                            : m == start.get(Calendar.MONTH);
                    if (wanted) {
                        addDaysOfMonth(r, month, start, days);
                    }
                }
                break;
            }
        }
        return days;
    }

    /** Days of the month that month (its first day) holds for BYMONTHDAY/BYDAY or dtstart's day. */
    private static void addDaysOfMonth(EventRecurrence r, Calendar month, Calendar start,
            List<Calendar> days) {
        int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int dom = 1; dom <= length; dom++) {
            Calendar d = (Calendar) month.clone();
            d.set(Calendar.DAY_OF_MONTH, dom);
            boolean wanted;
            // With BYMONTHDAY and/or BYDAY a day must pass each part given; otherwise only
            // dtstart's day of month qualifies, so a 31st yields nothing in 30-day months.
            if (r.bymonthdayCount > 0 || r.bydayCount > 0) {
                wanted = (r.bymonthdayCount == 0 || matchesMonthDay(r, d))
                        && (r.bydayCount == 0 || matchesWeekDay(r, d));
            } else {
                wanted = dom == start.get(Calendar.DAY_OF_MONTH);
            }
            if (wanted) {
                days.add(d);
            }
        }
    }

    private static boolean matchesMonth(EventRecurrence r, Calendar d) {
        if (r.bymonthCount == 0) {
            return true;
        }
        for (int i = 0; i < r.bymonthCount; i++) {
            // BYMONTH values run 1-12 against Calendar's 0-11, hence the +1.
            if (r.bymonth[i] == d.get(Calendar.MONTH) + 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesMonthDay(EventRecurrence r, Calendar d) {
        if (r.bymonthdayCount == 0) {
            return true;
        }
        int dom = d.get(Calendar.DAY_OF_MONTH);
        int length = d.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < r.bymonthdayCount; i++) {
            int want = r.bymonthday[i];
            // Negative values count back from the month end: in a 30-day month -1 matches 30 +
            // (-1) + 1 = 30.
            if (want == dom || (want < 0 && length + want + 1 == dom)) {
                return true;
            }
        }
        return false;
    }

    /** BYDAY, with an ordinal (2SU, -1FR) counted inside the day's month. */
    private static boolean matchesWeekDay(EventRecurrence r, Calendar d) {
        if (r.bydayCount == 0) {
            return true;
        }
        int weekday = d.get(Calendar.DAY_OF_WEEK);
        int dom = d.get(Calendar.DAY_OF_MONTH);
        int length = d.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < r.bydayCount; i++) {
            if (toCalendarDay(r.byday[i]) != weekday) {
                continue;
            }
            // Without ordinals, num is 0 and any matching weekday passes.
            int num = r.bydayNum != null ? r.bydayNum[i] : 0;
            // Ordinals count only under MONTHLY and YEARLY; other frequencies accept every
            // matching weekday.
            if (num == 0 || (r.freq != EventRecurrence.MONTHLY && r.freq != EventRecurrence.YEARLY)) {
                return true;
            }
            // Counted from the month start: day 15 gives (15 - 1) / 7 + 1 = 3, the third such
            // weekday.
            if (num > 0 && (dom - 1) / 7 + 1 == num) {
                return true;
            }
            // Counted from the month end: in a 31-day month day 27 gives (31 - 27) / 7 + 1 = 1,
            // the last such weekday.
            if (num < 0 && (length - dom) / 7 + 1 == -num) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any value other than SU through FR maps to Saturday.
     */
    private static int toCalendarDay(int day) {
        switch (day) {
            case EventRecurrence.SU:
                return Calendar.SUNDAY;
            case EventRecurrence.MO:
                return Calendar.MONDAY;
            case EventRecurrence.TU:
                return Calendar.TUESDAY;
            case EventRecurrence.WE:
                return Calendar.WEDNESDAY;
            case EventRecurrence.TH:
                return Calendar.THURSDAY;
            case EventRecurrence.FR:
                return Calendar.FRIDAY;
            default:
                return Calendar.SATURDAY;
        }
    }
}
