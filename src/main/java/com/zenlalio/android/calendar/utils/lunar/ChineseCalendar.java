/*
 * Converts between Gregorian and lunar dates by counting days from 1970-01-01 (epoch days).
 * buildYear fills each lunar year's row of parallel tables on first use: start day, leap month,
 * 30-day-month bits and month count. Every lookup calls it directly or through ordinalOf,
 * monthCount or monthDays, so callers need no set-up step. Inside, a month is addressed by its
 * 0-based position o in the year; ordinalOf and monthOfOrdinal translate between that and month
 * number plus leap flag. Solar-term days are computed per Gregorian year and cached, and the name
 * strings are loaded once by loadNames before any text is filled in.
 */
package com.zenlalio.android.calendar.utils.lunar;

import android.content.res.Resources;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.zenlalio.android.calendar.ui.base.CalendarBaseApplication;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.almance.SolarTermUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gregorian <-> Chinese lunar calendar. The start, length and leap state of every lunar month
 * come from the lunar library's LunarYear (com.nlf.calendar), built once per lunar year into
 * tables; the 24 solar terms come from the apparent longitude of the sun, in China time.
 * Gregorian months are 1-12, lunar months 1-12 with a separate leap flag, except where a method
 * says it counts the months of a lunar year in order (1-13 when the year has a leap month).
 * Names come from the string resources: month names are the second character of each pair in
 * R.string.Lunar_MonName, day names the pairs of R.string.Lunar_DayName, a leap month is marked
 * with R.string.run, and the solar terms are R.array.soluar_terms from 小寒 on.
 */
public class ChineseCalendar {
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
    /** The tables cover these lunar years, i.e. Gregorian dates from 1900-01-31 into January 2101. */
    private static final int FIRST_LUNAR_YEAR = 1900;
    private static final int LAST_LUNAR_YEAR = 2100;
    private static final int MONTHS_PER_YEAR = 12;
    private static final int SMALL_MONTH_DAYS = 29;
    private static final int BIG_MONTH_DAYS = 30;
    private static final int TERMS_PER_YEAR = 24;
    /**
     * Also marks a year whose row is not built yet in sYearLeap, since a built row holds a leap
     * month from 0 to 12.
     */
    private static final int FAILED = -1;
    /** Julian day number of 1970-01-01. */
    private static final long EPOCH_JULIAN_DAY = 2440588L;
    private static final double J2000 = 2451545.0;
    private static final double DAYS_PER_CENTURY = 36525.0;
    /**
     * Turns an error in degrees into days at the mean motion of the sun: about 1.0146 days per
     * degree.
     */
    private static final double TROPICAL_YEAR_DAYS = 365.2422;
    /** Solar terms are dated in China standard time, UTC+8. */
    private static final double CHINA_OFFSET_DAYS = 8.0 / 24.0;

    /**
     * These are resource names, not ids; ResUtil.getStringByName looks each one up when a festival
     * is named.
     */
    private static final String R_STRING_MONTH = "R.string.month";
    private static final String R_STRING_SPRING_FESTIVAL = "R.string.cal_chun_jie_text";
    private static final String R_STRING_LANTERN = "R.string.cal_yuan_xiao_text";
    private static final String R_STRING_DRAGON_BOAT = "R.string.cal_duan_wu_text";
    private static final String R_STRING_QIXI = "R.string.cal_qi_xi_text";
    private static final String R_STRING_MID_AUTUMN = "R.string.cal_zhong_qiu_text";
    private static final String R_STRING_EVE = "R.string.Eve";

    /** The leap-month mark, R.string.run ("闰"); szYueText of a leap month starts with it. */
    public static String Lunar_Run = ResUtil.getStringByName(ShowChineseDate.R_STRING_RUN);

    /**
     * 201 lunar years.
     */
    private static final int YEARS = LAST_LUNAR_YEAR - FIRST_LUNAR_YEAR + 1;
    /** Epoch day of the first day of each lunar year. */
    private static final long[] sYearStart = new long[YEARS];
    /** Leap month of each lunar year, 0 for none, -1 while the year is not built. */
    private static final int[] sYearLeap = new int[YEARS];
    /** Bit o set: the o-th month of the year (0-based, in order) has 30 days. */
    private static final int[] sYearBigMonths = new int[YEARS];
    /**
     * 12, or 13 when the year has a leap month.
     */
    private static final int[] sYearMonthCount = new int[YEARS];
    /** Day of month of the 24 terms of each Gregorian year, built on first use. */
    private static final int[][] sTermDays = new int[YEARS + 1][];

    private static String sMonthNames;
    private static String sDayNames;
    private static String sMonthUnit;
    private static SolarTermUtil sSolarTerms;

    static {
        // Every year starts unbuilt; buildYear treats a value of 0 or more as built.
        Arrays.fill(sYearLeap, FAILED);
    }

    /** A Gregorian date, or a lunar date where a method takes one. */
    public static class Date_T {
        public int wYear;
        public int byMonth;
        public int byDay;

        /** yyyyMMdd, zero-padded, so that dates compare as strings. */
        @Override
        public String toString() {
            // For example, 2024-3-5 gives "20240305".
            return String.format(Locale.US, "%04d%02d%02d", wYear, byMonth, byDay);
        }
    }

    /** A lunar date with its texts. */
    public static class Lunar_Date_T {
        public int wNian;
        public int wYue;
        public int wRi;
        /** Leap month of the lunar year, 0 when the year has none. */
        public int wRunYue;
        public String szYueText = "";
        public String szRiText = "";
        public String szJieQiText = "";
        public String szJieRi = "";
        /**
         * Set only by fillLunarDate.
         */
        boolean bRun;

        /** Whether the date lies in the leap month. */
        public boolean isRun() {
            return bRun;
        }
    }

    /** Converts a Gregorian date. Returns 0, or -1 outside the supported years. */
    public static int Lunar_GetLunarDate(Date_T solar, Lunar_Date_T lunar) {
        return fillLunarDate(epochDay(solar.wYear, solar.byMonth, solar.byDay), lunar, false);
    }

    /**
     * Converts the day that millis falls on in the zone tzId (null: the default zone). All-day
     * times are UTC midnights, so with allDay the day is read in UTC whatever the zone.
     */
    public static int Lunar_GetLunarDate(long millis, String tzId, boolean allDay, Lunar_Date_T lunar) {
        TimeZone tz;
        if (allDay) {
            tz = TimeZone.getTimeZone("UTC");
        } else {
            tz = tzId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tzId);
        }
        // Adding the zone offset before floorDiv gives the local day. floorDiv keeps times before
        // 1970 on the right day: millis -1 in UTC gives day -1, not 0.
        long day = Math.floorDiv(millis + tz.getOffset(millis), MILLIS_PER_DAY);
        return fillLunarDate(day, lunar, false);
    }

    /**
     * Like Lunar_GetLunarDate; with monthly, wYue counts the months of the lunar year in order
     * (a leap month and the months after it count one more).
     */
    public static int GetLunarDateForRepeat(Date_T solar, Lunar_Date_T lunar, boolean monthly) {
        return fillLunarDate(epochDay(solar.wYear, solar.byMonth, solar.byDay), lunar, monthly);
    }

    /**
     * Converts the lunar date (month 1-12, bLeapMonth for the leap month) into solar. A leap month
     * the year does not have is read as the normal month, and a day past the month's end runs on
     * into the next month; both return -1, as do years outside the tables (solar then stays as it
     * was). Returns 0 when the lunar date exists.
     */
    public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, boolean bLeapMonth, Date_T solar) {
        // o is -1 when the year lies outside the tables or the month is not 1-12.
        int o = ordinalOf(lunar.wYear, lunar.byMonth, bLeapMonth);
        if (o < 0) {
            return FAILED;
        }
        // solar is written before the existence check, so it holds a date even when -1 is
        // returned.
        setDate(solar, monthStart(lunar.wYear, o) + lunar.byDay - 1);
        boolean exists = (!bLeapMonth || getIntercalaryMonth(lunar.wYear) == lunar.byMonth)
                && lunar.byDay >= 1 && lunar.byDay <= monthDays(lunar.wYear, o);
        return exists ? 0 : FAILED;
    }

    /** Days (29 or 30) of the lunar month; 0 outside the tables. */
    public static int LunarCalendar_GetDayNumOfMonth(Date_T lunar, boolean bLeapMonth) {
        int o = ordinalOf(lunar.wYear, lunar.byMonth, bLeapMonth);
        return o < 0 ? 0 : monthDays(lunar.wYear, o);
    }

    /** Days of the Gregorian month. */
    public static long GetDayNumOfMonth(Date_T solar) {
        // For December, month 13 runs on into next January: epochDay(2023, 13, 1) is the epoch day
        // of 2024-01-01.
        return epochDay(solar.wYear, solar.byMonth + 1, 1) - epochDay(solar.wYear, solar.byMonth, 1);
    }

    /**
     * Day of month of solar term iTerm of the Gregorian year, in China time. Terms count from 0 =
     * 小寒 (January) to 23 = 冬至, two per month, so term iTerm falls in month iTerm / 2 + 1.
     */
    public static int calTermDayOfMonth(int iYear, int iTerm) {
        // iTerm must be 0-23. Years outside 1900-2101 are computed again on every call.
        return termDays(iYear)[iTerm];
    }

    /** A key that sorts lunar dates of one year: month, then the leap month after it, then day. */
    public static String dateToString(int year, int month, int day, boolean bLeapMonth) {
        // The leap digit sits between month and day: (2023, 2, 5, true) gives "202302105". That
        // sorts after normal month 2's "202302005" and before month 3's "202303005".
        return String.format(Locale.US, "%04d%02d%d%02d", year, month, bLeapMonth ? 1 : 0, day);
    }

    /**
     * The Gregorian date of the lunar date (month 1-12, isRun for the leap month) in lunar year
     * lunar.wYear, written into solar. Returns its UTC midnight in millis, or -1 when the date does
     * not exist that year: a leap month the year lacks (unless bLeapToNormal, which takes the
     * normal month), or, when iShortMonth is 1, day 30 of a 29-day month. solar then holds the
     * normal month's date or the month's last day.
     */
    public static long GetGregorianDateForYearRepeat(Date_T lunar, boolean isRun, Date_T solar,
            boolean bLeapToNormal, int iShortMonth) {
        int o = ordinalOf(lunar.wYear, lunar.byMonth, isRun);
        if (o < 0) {
            return FAILED;
        }
        // A missing leap month is accepted only when bLeapToNormal is set; ordinalOf has then
        // already chosen the normal month.
        boolean exists = !isRun || bLeapToNormal || getIntercalaryMonth(lunar.wYear) == lunar.byMonth;
        return gregorianOfOrdinal(lunar.wYear, o, lunar.byDay, solar, iShortMonth, exists);
    }

    /**
     * As GetGregorianDateForYearRepeat, with lunar.byMonth counting the months of the year in
     * order (1-13 when the year has a leap month).
     */
    public static long GetGregorianDateForMonthRepeat(Date_T lunar, Date_T solar, int iShortMonth) {
        // buildYear runs first so that monthCount reads a built row. byMonth must be 1 to 12, or
        // to 13 in a leap year.
        if (!buildYear(lunar.wYear) || lunar.byMonth < 1 || lunar.byMonth > monthCount(lunar.wYear)) {
            return FAILED;
        }
        return gregorianOfOrdinal(lunar.wYear, lunar.byMonth - 1, lunar.byDay, solar, iShortMonth, true);
    }

    /** Leap month (1-12) of the lunar year, 0 when it has none or lies outside the tables. */
    public static int getIntercalaryMonth(int lunarYear) {
        return buildYear(lunarYear) ? sYearLeap[lunarYear - FIRST_LUNAR_YEAR] : 0;
    }

    /** 1 when the lunar month holding the Gregorian date has 30 days, 0 for 29 days. */
    public static int getLunarMonthType(int iYear, int iMonth, int iDay) {
        Lunar_Date_T lunar = new Lunar_Date_T();
        // Asks for months in order, so wYue - 1 is the position monthDays needs. With a plain 1-12
        // number, a month after the leap month would read the wrong bit.
        if (GetLunarDateForRepeat(dateOf(iYear, iMonth, iDay), lunar, true) != 0) {
            return 0;
        }
        return monthDays(lunar.wNian, lunar.wYue - 1) == BIG_MONTH_DAYS ? 1 : 0;
    }

    // ---------------------------------------------------------------- helpers for the pickers

    /** Months of the lunar year, 13 with a leap month; 0 outside the tables. */
    protected static int monthCount(int lunarYear) {
        return buildYear(lunarYear) ? sYearMonthCount[lunarYear - FIRST_LUNAR_YEAR] : 0;
    }

    /** Days of the o-th month (0-based, in order) of the lunar year. */
    protected static int monthDays(int lunarYear, int o) {
        buildYear(lunarYear);
        // With bits 0b101, the first and third months have 30 days and the second has 29.
        return (sYearBigMonths[lunarYear - FIRST_LUNAR_YEAR] & (1 << o)) != 0 ? BIG_MONTH_DAYS : SMALL_MONTH_DAYS;
    }

    /** Name of the o-th month (0-based, in order), leap mark and month unit included: "闰二月". */
    protected static String monthNameOfOrdinal(int lunarYear, int o) {
        int leap = getIntercalaryMonth(lunarYear);
        // The leap month sits at the position equal to its number. With leap month 4, positions
        // 0-3 are months 1-4 and position 4 is 闰四月.
        boolean run = leap > 0 && o == leap;
        loadNames();
        return monthText(monthOfOrdinal(leap, o), run) + sMonthUnit;
    }

    /** Name of lunar day 1-30. */
    protected static String dayText(int day) {
        loadNames();
        // Two characters per day: day 3 is substring(4, 6).
        return sDayNames.substring(day * 2 - 2, day * 2);
    }

    /** Epoch day of the first day of the o-th month (0-based, in order) of the lunar year. */
    protected static long monthStart(int lunarYear, int o) {
        buildYear(lunarYear);
        long day = sYearStart[lunarYear - FIRST_LUNAR_YEAR];
        // Sums month lengths up to position o. Each call to monthDays goes through the
        // synchronized buildYear.
        for (int i = 0; i < o; i++) {
            day += monthDays(lunarYear, i);
        }
        return day;
    }

    /** Days since 1970-01-01 of the Gregorian date; days and months past the end run on. */
    protected static long epochDay(int year, int month, int day) {
        // Months are counted from March, so that the leap day ends the counted year.
        long y = year + Math.floorDiv(month - 1, MONTHS_PER_YEAR);
        int m = Math.floorMod(month - 1, MONTHS_PER_YEAR) + 1;
        if (m <= 2) {
            y--;
        }
        // 400-year eras of 146097 days, so the rest of the arithmetic only deals with years 0-399.
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // Day of the year counted from March 1: March gives (153 * 0 + 2) / 5 = 0, April gives
        // (153 + 2) / 5 = 31.
        long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 719468 is the day count from 0000-03-01 to 1970-01-01. For 1970-01-01: y = 1969, era =
        // 4, yoe = 369, doy = 306, doe = 135080, and 4 * 146097 + 135080 - 719468 = 0.
        return era * 146097 + doe - 719468;
    }

    /** Writes the Gregorian date of the epoch day into date. */
    protected static void setDate(Date_T date, long epochDay) {
        // Moves the origin to 0000-03-01, the inverse of the last step of epochDay.
        long z = epochDay + 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        // Removes the leap days counted before the year inside the era, so division by 365 gives
        // the year of the era (0-399).
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int day = (int) (doy - (153 * mp + 2) / 5 + 1);
        // mp counts months from March: 0-9 are March to December, 10 and 11 are January and
        // February.
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        // January and February close a year that began in March, so they belong to the next civil
        // year.
        date.wYear = (int) (yoe + era * 400 + (month <= 2 ? 1 : 0));
        date.byMonth = month;
        date.byDay = day;
    }

    // ---------------------------------------------------------------- conversion

    private static Date_T dateOf(int year, int month, int day) {
        Date_T date = new Date_T();
        date.wYear = year;
        date.byMonth = month;
        date.byDay = day;
        return date;
    }

    /** Month number 1-12 of the o-th month of a year whose leap month is leap. */
    private static int monthOfOrdinal(int leap, int o) {
        // Inverse of ordinalOf. With leap month 4, positions 3 and 4 both give 4, and position 5
        // gives 5; with no leap month the result is o + 1.
        return (leap > 0 && o >= leap) ? o : o + 1;
    }

    /** Position (0-based, in order) of the month in the lunar year, or -1 outside the tables. */
    private static int ordinalOf(int lunarYear, int month, boolean bLeapMonth) {
        if (!buildYear(lunarYear) || month < 1 || month > MONTHS_PER_YEAR) {
            return FAILED;
        }
        int leap = sYearLeap[lunarYear - FIRST_LUNAR_YEAR];
        // With leap month 4: month 5 is at position 5, leap 4 at 4, and normal 4 at 3. A leap flag
        // for a month that is not the leap month is ignored.
        return (leap > 0 && (month > leap || (bLeapMonth && month == leap))) ? month : month - 1;
    }

    private static long gregorianOfOrdinal(int lunarYear, int o, int day, Date_T solar, int iShortMonth,
            boolean exists) {
        int days = monthDays(lunarYear, o);
        // A day past the month's end is clamped to its last day. It counts as missing only when
        // iShortMonth is 1.
        if (day > days) {
            day = days;
            exists &= iShortMonth != 1;
        }
        long epochDay = monthStart(lunarYear, o) + day - 1;
        setDate(solar, epochDay);
        // An epoch day times a day's millis is that day's UTC midnight.
        return exists ? epochDay * MILLIS_PER_DAY : FAILED;
    }

    private static int fillLunarDate(long epochDay, Lunar_Date_T lunar, boolean ordinalMonth) {
        Date_T solar = new Date_T();
        setDate(solar, epochDay);
        int year = solar.wYear;
        if (!buildYear(year)) {
            return FAILED;
        }
        if (epochDay < sYearStart[year - FIRST_LUNAR_YEAR]) {
            year--;
            if (!buildYear(year)) {
                return FAILED;
            }
        }
        int offset = (int) (epochDay - sYearStart[year - FIRST_LUNAR_YEAR]);
        int o = 0;
        // Steps month by month until the remaining offset fits; o is then the month's position and
        // offset its 0-based day.
        while (offset >= monthDays(year, o)) {
            offset -= monthDays(year, o);
            o++;
        }
        int leap = sYearLeap[year - FIRST_LUNAR_YEAR];
        int month = monthOfOrdinal(leap, o);
        int day = offset + 1;
        lunar.bRun = leap > 0 && o == leap;
        lunar.wNian = year;
        lunar.wYue = ordinalMonth ? o + 1 : month;
        lunar.wRi = day;
        lunar.wRunYue = leap;
        loadNames();
        lunar.szYueText = monthText(month, lunar.bRun);
        lunar.szRiText = dayText(day);
        // The solar term is looked up from the Gregorian date, not the lunar one.
        lunar.szJieQiText = sSolarTerms.getSoralTerm(solar.wYear, solar.byMonth, solar.byDay);
        // The month length is passed so that the eve is found on the last day of month 12, whether
        // that is the 29th or the 30th.
        lunar.szJieRi = festival(month, day, lunar.bRun, monthDays(year, o));
        return 0;
    }

    private static String monthText(int month, boolean run) {
        // One character per month, the second of each pair: month 3 is substring(5, 6).
        String name = sMonthNames.substring(month * 2 - 1, month * 2);
        return run ? Lunar_Run + name : name;
    }

    /** The lunar festival of the day, "" for none; leap months hold none. */
    private static String festival(int month, int day, boolean run, int monthDays) {
        String name = "";
        if (!run) {
            if (month == 1 && day == 1) {
                name = ResUtil.getStringByName(R_STRING_SPRING_FESTIVAL);
            } else if (month == 1 && day == 15) {
                name = ResUtil.getStringByName(R_STRING_LANTERN);
            } else if (month == 5 && day == 5) {
                name = ResUtil.getStringByName(R_STRING_DRAGON_BOAT);
            } else if (month == 7 && day == 7) {
                name = ResUtil.getStringByName(R_STRING_QIXI);
            } else if (month == 8 && day == 15) {
                name = ResUtil.getStringByName(R_STRING_MID_AUTUMN);
            } else if (month == MONTHS_PER_YEAR && day == monthDays) {
                name = ResUtil.getStringByName(R_STRING_EVE);
            }
        }
        return name;
    }

    private static synchronized void loadNames() {
        // All four fields are set together under the lock, so checking one of them is enough to
        // load them once.
        if (sMonthNames == null) {
            Resources res = CalendarBaseApplication.getInstance().getResources();
            sMonthNames = ResUtil.getStringByName(ShowChineseDate.LUNAR_MONNAME);
            sDayNames = ResUtil.getStringByName(ShowChineseDate.LUNAR_DAYNAME);
            sMonthUnit = ResUtil.getStringByName(R_STRING_MONTH);
            sSolarTerms = new SolarTermUtil(res);
        }
    }

    /**
     * Builds the month table of the lunar year from the lunar library's LunarYear, whose months
     * start on Julian days at noon. Returns false outside the tables.
     */
    private static synchronized boolean buildYear(int lunarYear) {
        if (lunarYear < FIRST_LUNAR_YEAR || lunarYear > LAST_LUNAR_YEAR) {
            return false;
        }
        int i = lunarYear - FIRST_LUNAR_YEAR;
        // The leap month is the last field written below, so a value of 0 or more means the whole
        // row is in place.
        if (sYearLeap[i] >= 0) {
            return true;
        }
        LunarYear year = LunarYear.fromYear(lunarYear);
        List<LunarMonth> months = year.getMonthsInYear();
        // A month's first Julian day at noon, minus the Julian day of 1970-01-01, is its epoch
        // day.
        sYearStart[i] = (long) months.get(0).getFirstJulianDay() - EPOCH_JULIAN_DAY;
        int big = 0;
        for (int o = 0; o < months.size(); o++) {
            if (months.get(o).getDayCount() == BIG_MONTH_DAYS) {
                // At most 13 months, so the bits fit in an int.
                big |= 1 << o;
            }
        }
        sYearBigMonths[i] = big;
        sYearMonthCount[i] = months.size();
        sYearLeap[i] = year.getLeapMonth();
        return true;
    }

    // ---------------------------------------------------------------- solar terms

    private static synchronized int[] termDays(int year) {
        int i = year - FIRST_LUNAR_YEAR;
        // Years outside 1900 to 2101 are computed without caching.
        if (i < 0 || i >= sTermDays.length) {
            return computeTermDays(year);
        }
        if (sTermDays[i] == null) {
            sTermDays[i] = computeTermDays(year);
        }
        return sTermDays[i];
    }

    /**
     * Finds each term as the moment the sun's apparent longitude reaches 285 + 15 * term degrees
     * (term 0 = 小寒), by Newton steps from an estimate, and takes its day in China time.
     */
    private static int[] computeTermDays(int year) {
        int[] days = new int[TERMS_PER_YEAR];
        // The Julian date at 0h UT of January 1 is the noon Julian day minus 0.5.
        double jdYearStart = epochDay(year, 1, 1) + EPOCH_JULIAN_DAY - 0.5;
        double deltaT = deltaTSeconds(year) / 86400.0;
        Date_T date = new Date_T();
        for (int term = 0; term < TERMS_PER_YEAR; term++) {
            // Term 0 (小寒) is at 285°, each term adds 15°, and term 5 wraps to (285 + 75) % 360 =
            // 0°, the March equinox.
            double target = (285.0 + 15.0 * term) % 360.0;
            // First guess: five days into the year plus term * 15.22 days.
            double jd = jdYearStart + 5.0 + term * TROPICAL_YEAR_DAYS / TERMS_PER_YEAR;
            // At most ten steps, ending early once the error is below 1e-7 degrees.
            for (int step = 0; step < 10; step++) {
                double diff = target - sunLongitude(jd);
                // Wraps the error into [-180, 180): with target 0 and a longitude of 359.5, diff
                // -359.5 becomes +0.5.
                diff -= 360.0 * Math.floor((diff + 180.0) / 360.0);
                jd += diff * TROPICAL_YEAR_DAYS / 360.0;
                if (Math.abs(diff) < 1e-7) {
                    break;
                }
            }
            // jd is ephemeris time. Subtracting ΔT gives UT, and adding eight hours gives China
            // time.
            double jdChina = jd - deltaT + CHINA_OFFSET_DAYS;
            // Adding 0.5 and flooring turns a Julian date into the civil day starting at midnight.
            long epochDay = (long) Math.floor(jdChina + 0.5) - EPOCH_JULIAN_DAY;
            setDate(date, epochDay);
            days[term] = date.byDay;
        }
        return days;
    }

    /**
     * Apparent geocentric longitude of the sun in degrees at Julian ephemeris day jde: the earth's
     * heliocentric longitude from the leading terms of the VSOP87 theory (amplitudes in 1e-8
     * radian, phase, frequency per millennium), turned round, with nutation and aberration.
     */
    private static double sunLongitude(double jde) {
        // tau counts Julian millennia from J2000, as the series expect; t counts centuries for the
        // nutation arguments.
        double tau = (jde - J2000) / (DAYS_PER_CENTURY * 10);
        double t = tau * 10;
        double earth = 0;
        // Horner's rule over the rows: L = L0 + L1·tau + L2·tau² and so on.
        for (int i = EARTH_LONGITUDE.length - 1; i >= 0; i--) {
            earth = earth * tau + series(EARTH_LONGITUDE[i], tau);
        }
        // The sun's distance in astronomical units, from only the first two radius series; it is
        // used only by the aberration term.
        double radius = (series(EARTH_RADIUS[0], tau) + tau * series(EARTH_RADIUS[1], tau)) / 1e8;
        double node = Math.toRadians(125.04452 - 1934.136261 * t);
        double sunMean = Math.toRadians(280.4665 + 36000.7698 * t);
        double moonMean = Math.toRadians(218.3165 + 481267.8813 * t);
        // Nutation in longitude and the FK5 and aberration corrections, in arc seconds.
        double nutation = -17.20 * Math.sin(node) - 1.32 * Math.sin(2 * sunMean)
                - 0.23 * Math.sin(2 * moonMean) + 0.21 * Math.sin(2 * node);
        // Adding 180° turns the earth's heliocentric longitude into the sun's geocentric one.
        // -0.09033″ is the FK5 shift, and -20.4898″ / R is the aberration.
        double longitude = Math.toDegrees(earth / 1e8) + 180.0
                + (nutation - 0.09033 - 20.4898 / radius) / 3600.0;
        // Brings the result into [0, 360).
        return longitude - 360.0 * Math.floor(longitude / 360.0);
    }

    private static double series(double[] terms, double tau) {
        double sum = 0;
        for (int i = 0; i < terms.length; i += 3) {
            // Each triple A, B, C adds A · cos(B + C · tau).
            sum += terms[i] * Math.cos(terms[i + 1] + terms[i + 2] * tau);
        }
        return sum;
    }

    /** TT - UT in seconds, every ten years from 1900 (observed to 2020, then projected). */
    private static final double[] DELTA_T = {
        -2.8, 10.4, 21.2, 24.0, 24.3, 29.1, 33.2, 40.2, 50.5, 56.9, 63.8, 66.1, 69.4, 72.0, 75.0
    };

    private static double deltaTSeconds(int year) {
        // x is decades since 1900, clamped to the table. For 2025, x = 12.5 and the result is 69.4
        // + (72.0 - 69.4) · 0.5 = 70.7; from 2040 on it stays 75.0.
        double x = Math.min(Math.max((year - 1900) / 10.0, 0), DELTA_T.length - 1.0);
        // Caps i at the last pair, so i + 1 is always in range.
        int i = Math.min((int) x, DELTA_T.length - 2);
        return DELTA_T[i] + (DELTA_T[i + 1] - DELTA_T[i]) * (x - i);
    }

    /**
     * Rows L0 to L5; row k is multiplied by tau to the power k in sunLongitude.
     */
    private static final double[][] EARTH_LONGITUDE = {
        {175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517,
            3497, 2.7441, 5753.3849, 3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715,
            2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097, 1324, 0.7425, 11506.7698,
            1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
            902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694,
            753, 2.533, 5507.553, 505, 4.583, 18849.228, 492, 4.205, 775.523,
            357, 2.92, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298,
            271, 0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314,
            205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299,
            132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98,
            103, 0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114,
            99, 6.21, 2146.17, 98, 0.68, 155.42, 86, 5.98, 161000.69,
            85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15,
            79, 3.04, 12036.46, 75, 1.76, 5088.63, 74, 3.5, 3154.69,
            74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39,
            61, 1.82, 7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5,
            56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02,
            51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24,
            41, 2.4, 19651.05, 39, 6.17, 10447.39, 37, 6.04, 10213.29,
            37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77,
            33, 0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87,
            25, 3.16, 4690.48},
        {628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517,
            425, 1.59, 3.523, 119, 5.796, 26.298, 109, 2.966, 1577.344,
            93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15,
            67, 4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42,
            45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65, 7.11,
            21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.3,
            17, 2.99, 6275.96, 16, 0.03, 2544.31, 16, 1.43, 2146.17,
            15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63,
            12, 5.27, 1194.45, 12, 2.08, 4694.0, 11, 0.77, 553.57,
            10, 1.3, 6286.6, 10, 4.24, 1349.87, 9, 2.7, 242.73,
            9, 5.64, 951.72, 8, 5.3, 2352.87, 6, 2.65, 9437.76,
            6, 4.67, 4690.48},
        {52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152,
            27, 0.05, 3.52, 16, 5.19, 26.3, 16, 3.68, 155.42,
            10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52,
            5, 4.66, 1577.34},
        {289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15, 3, 5.2, 155.42, 1, 4.72, 3.52},
        {114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15},
        {1, 3.14, 0}
    };

    /**
     * Rows R0 and R1 of the earth's distance, in units of 1e-8 AU.
     */
    private static final double[][] EARTH_RADIUS = {
        {100013989, 0, 0, 1670700, 3.0984635, 6283.07585, 13956, 3.05525, 12566.1517,
            3084, 5.1985, 77713.7715, 1628, 1.1739, 5753.3849, 1576, 2.8469, 7860.4194},
        {103019, 1.10749, 6283.07585, 1721, 1.0644, 12566.1517}
    };
}
