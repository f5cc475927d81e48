/*
 * Reads an RRULE value into public fields and writes them back in a fixed order. parse() resets
 * every field, reads the ';'-separated NAME=value parts in any order and requires FREQ. Numbers
 * are checked against their ranges, and the week days are bit flags so they can be combined into a
 * mask. Each BY list keeps its array together with a count that toString() and
 * repeatsOnEveryWeekDay() read. parseByDay() fills byday and bydayNum as two parallel arrays of
 * the same length.
 */
package com.zenlalio.android.calendarcommon;

import java.util.Locale;

/**
 * A recurrence rule (RFC 2445/5545 RRULE value, e.g. "FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE"): parse()
 * reads it into the public fields and toString() writes them back. Counts and numbers that are
 * absent stay 0 (interval 1), until stays null.
 */
public class EventRecurrence {

    /** Thrown by parse() for a rule that cannot be read. */
    public static class InvalidFormatException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public InvalidFormatException(String message) {
            super(message);
        }
    }

    /**
     * FREQ values double as indexes into FREQ_NAMES, which is why FREQ_NAMES holds null at index
     * 0.
     */
    public static final int SECONDLY = 1;
    public static final int MINUTELY = 2;
    public static final int HOURLY = 3;
    public static final int DAILY = 4;
    public static final int WEEKLY = 5;
    public static final int MONTHLY = 6;
    public static final int YEARLY = 7;

    /**
     * Each day is its own bit, so several days can be ORed into one mask and tested with '|' and
     * '=='.
     */
    public static final int SU = 0x010000;
    public static final int MO = 0x020000;
    public static final int TU = 0x040000;
    public static final int WE = 0x080000;
    public static final int TH = 0x100000;
    public static final int FR = 0x200000;
    public static final int SA = 0x400000;

    private static final String[] FREQ_NAMES = {
            null, "SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"
    };
    /**
     * DAYS and DAY_NAMES are parallel: index i pairs a flag with its two-letter name, which
     * parseDay() and dayName() rely on.
     */
    private static final int[] DAYS = { SU, MO, TU, WE, TH, FR, SA };
    private static final String[] DAY_NAMES = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

    public int freq;
    public String until;
    public int count;
    /** Repeat every interval periods; 1 when the rule names none (RFC 5545 default). */
    public int interval;
    /** Week start, one of SU..SA; 0 when the rule names none. */
    public int wkst;

    public int[] bysecond;
    public int bysecondCount;
    public int[] byminute;
    public int byminuteCount;
    public int[] byhour;
    public int byhourCount;
    /** Week days (SU..SA) of BYDAY, with their ordinals in bydayNum (0 = every such day). */
    public int[] byday;
    public int[] bydayNum;
    public int bydayCount;
    public int[] bymonthday;
    public int bymonthdayCount;
    public int[] byyearday;
    public int byyeardayCount;
    public int[] byweekno;
    public int byweeknoCount;
    /** Months 1-12. */
    public int[] bymonth;
    public int bymonthCount;
    public int[] bysetpos;
    public int bysetposCount;

    /** Reads the rule; fields the rule does not name are reset. */
    public void parse(String recur) {
        // The reset comes before the null check, so even a failed call clears the previous rule.
        freq = 0;
        until = null;
        count = 0;
        interval = 1;
        wkst = 0;
        bysecond = byminute = byhour = byday = bydayNum = bymonthday = byyearday = byweekno = bymonth = bysetpos = null;
        bysecondCount = byminuteCount = byhourCount = bydayCount = bymonthdayCount = 0;
        byyeardayCount = byweeknoCount = bymonthCount = bysetposCount = 0;
        if (recur == null) {
            throw new InvalidFormatException("null rule");
        }
        String rule = recur.trim();
        // A leading "RRULE:" prefix is accepted in any case and stripped.
        if (rule.regionMatches(true, 0, "RRULE:", 0, 6)) {
            rule = rule.substring(6);
        }
        for (String part : rule.split(";")) {
            // Empty parts, as in "FREQ=DAILY;;COUNT=3", are ignored.
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            // eq == 0 means an empty name such as "=DAILY", and it is rejected like a part with no
            // '='.
            if (eq <= 0) {
                throw new InvalidFormatException("missing '=' in " + part);
            }
            // Only the name is uppercased. Values keep their case here and are normalised by the
            // parse helpers.
            String name = part.substring(0, eq).toUpperCase(Locale.US);
            String value = part.substring(eq + 1);
            // A name given twice is read twice, and the later value wins.
            if (name.equals("FREQ")) {
                freq = parseFreq(value);
            } else if (name.equals("UNTIL")) {
                until = value;
            } else if (name.equals("COUNT")) {
                count = parseInt(value, 0, Integer.MAX_VALUE);
            } else if (name.equals("INTERVAL")) {
                interval = parseInt(value, 1, Integer.MAX_VALUE);
            } else if (name.equals("WKST")) {
                wkst = parseDay(value);
            } else if (name.equals("BYSECOND")) {
                // The upper bound is 60 rather than 59, so a leap second is allowed.
                bysecond = parseList(value, 0, 60, false);
                bysecondCount = bysecond.length;
            } else if (name.equals("BYMINUTE")) {
                byminute = parseList(value, 0, 59, false);
                byminuteCount = byminute.length;
            } else if (name.equals("BYHOUR")) {
                byhour = parseList(value, 0, 23, false);
                byhourCount = byhour.length;
            } else if (name.equals("BYDAY")) {
                parseByDay(value);
            } else if (name.equals("BYMONTHDAY")) {
                // Signed lists count from the end when negative, e.g. -1 is the last day of the
                // month, so 0 names no position and parseList() rejects it.
                bymonthday = parseList(value, -31, 31, true);
                bymonthdayCount = bymonthday.length;
            } else if (name.equals("BYYEARDAY")) {
                byyearday = parseList(value, -366, 366, true);
                byyeardayCount = byyearday.length;
            } else if (name.equals("BYWEEKNO")) {
                byweekno = parseList(value, -53, 53, true);
                byweeknoCount = byweekno.length;
            } else if (name.equals("BYMONTH")) {
                bymonth = parseList(value, 1, 12, false);
                bymonthCount = bymonth.length;
            } else if (name.equals("BYSETPOS")) {
                bysetpos = parseList(value, -366, 366, true);
                bysetposCount = bysetpos.length;
            }
            // Other names (X- extensions) are skipped.
        }
        // Checked only after every part is read, so FREQ may come anywhere in the rule.
        if (freq == 0) {
            throw new InvalidFormatException("FREQ missing in " + recur);
        }
    }

    /** True when the rule repeats on exactly Monday to Friday, every week. */
    public boolean repeatsOnEveryWeekDay() {
        // Exactly five entries, none with an ordinal, whose ORed mask equals MO..FR. For example
        // MO,MO,TU,WE,TH has five entries but its mask lacks FR, so this returns false, and
        // 1MO,... returns false because of the ordinal.
        if (bydayCount != 5) {
            return false;
        }
        int mask = 0;
        for (int i = 0; i < bydayCount; i++) {
            if (bydayNum[i] != 0) {
                return false;
            }
            mask |= byday[i];
        }
        return mask == (MO | TU | WE | TH | FR);
    }

    @Override
    public String toString() {
        // Parts come out in a fixed order (FREQ, WKST, INTERVAL, BYDAY, the other lists, UNTIL,
        // COUNT) whatever order the parsed rule used. Defaults are omitted, so an interval of 1, a
        // wkst of 0 and a count of 0 produce nothing.
        StringBuilder s = new StringBuilder("FREQ=");
        // A freq outside 1..7 is written as its number rather than a name.
        s.append(freq > 0 && freq < FREQ_NAMES.length ? FREQ_NAMES[freq] : String.valueOf(freq));
        if (wkst != 0) {
            // dayName() throws IllegalArgumentException when wkst or a byday entry is not a single
            // SU..SA flag.
            s.append(";WKST=").append(dayName(wkst));
        }
        if (interval > 1) {
            s.append(";INTERVAL=").append(interval);
        }
        if (bydayCount > 0) {
            s.append(";BYDAY=");
            for (int i = 0; i < bydayCount; i++) {
                if (i > 0) {
                    s.append(',');
                }
                // A null bydayNum is allowed, and every entry is then written without an ordinal.
                // An entry of -1 with MO is written "-1MO".
                if (bydayNum != null && bydayNum[i] != 0) {
                    s.append(bydayNum[i]);
                }
                s.append(dayName(byday[i]));
            }
        }
        appendList(s, "BYMONTHDAY", bymonthday, bymonthdayCount);
        appendList(s, "BYYEARDAY", byyearday, byyeardayCount);
        appendList(s, "BYWEEKNO", byweekno, byweeknoCount);
        appendList(s, "BYMONTH", bymonth, bymonthCount);
        appendList(s, "BYHOUR", byhour, byhourCount);
        appendList(s, "BYMINUTE", byminute, byminuteCount);
        appendList(s, "BYSECOND", bysecond, bysecondCount);
        appendList(s, "BYSETPOS", bysetpos, bysetposCount);
        if (until != null && until.length() > 0) {
            s.append(";UNTIL=").append(until);
        }
        if (count != 0) {
            s.append(";COUNT=").append(count);
        }
        return s.toString();
    }

    /**
     * Writes only the first n entries, so the count decides what is output and n <= 0 writes
     * nothing at all.
     */
    private static void appendList(StringBuilder s, String name, int[] list, int n) {
        if (n <= 0) {
            return;
        }
        s.append(';').append(name).append('=');
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                s.append(',');
            }
            s.append(list[i]);
        }
    }

    private static int parseFreq(String value) {
        String v = value.toUpperCase(Locale.US);
        // Starts at 1 to skip the null slot at index 0. Matching is case-insensitive because v is
        // uppercased.
        for (int i = 1; i < FREQ_NAMES.length; i++) {
            if (FREQ_NAMES[i].equals(v)) {
                return i;
            }
        }
        throw new InvalidFormatException("bad FREQ " + value);
    }

    private static int parseDay(String value) {
        String v = value.toUpperCase(Locale.US);
        for (int i = 0; i < DAY_NAMES.length; i++) {
            if (DAY_NAMES[i].equals(v)) {
                return DAYS[i];
            }
        }
        throw new InvalidFormatException("bad week day " + value);
    }

    private static String dayName(int day) {
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i] == day) {
                return DAY_NAMES[i];
            }
        }
        throw new IllegalArgumentException("bad week day " + day);
    }

    /**
     * The value is trimmed before parsing. Both a non-number and an out-of-range number become
     * InvalidFormatException, so callers see one exception type.
     */
    private static int parseInt(String value, int min, int max) {
        int n;
        try {
            n = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new InvalidFormatException("bad number " + value);
        }
        if (n < min || n > max) {
            throw new InvalidFormatException("number out of range " + value);
        }
        return n;
    }

    private static int[] parseList(String value, int min, int max, boolean noZero) {
        String[] parts = value.split(",");
        int[] list = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            // A leading '+' is removed, so "+5" is read as 5.
            if (p.startsWith("+")) {
                p = p.substring(1);
            }
            list[i] = parseInt(p, min, max);
            if (noZero && list[i] == 0) {
                throw new InvalidFormatException("zero in " + value);
            }
        }
        return list;
    }

    private void parseByDay(String value) {
        String[] parts = value.split(",");
        byday = new int[parts.length];
        bydayNum = new int[parts.length];
        // The count is set before the entries are checked, so it equals the number of
        // comma-separated parts.
        bydayCount = parts.length;
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() < 2) {
                throw new InvalidFormatException("bad BYDAY " + value);
            }
            // The last two characters name the day and anything before them is the ordinal. For
            // example "-1SU" gives SU with -1, "+2MO" gives MO with 2, and "MO" gives MO with 0.
            byday[i] = parseDay(p.substring(p.length() - 2));
            String num = p.substring(0, p.length() - 2);
            if (num.startsWith("+")) {
                num = num.substring(1);
            }
            bydayNum[i] = num.length() == 0 ? 0 : parseInt(num, -53, 53);
            // An explicit "0MO" is rejected, because 0 is reserved to mean "every such day".
            if (num.length() > 0 && bydayNum[i] == 0) {
                throw new InvalidFormatException("zero in " + value);
            }
        }
    }
}
