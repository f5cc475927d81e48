/*
 * Exercises ChineseCalendar in both directions: Gregorian to lunar with its festival and
 * solar-term text, and lunar back to Gregorian with a leap flag. It also covers month lengths, the
 * conversion of millisecond times in a given zone, and LunarRepeatImpl's lists of repeat dates.
 * The helpers build Date_T values with 1-based months, and lunar() asserts a 0 return from
 * Lunar_GetLunarDate. The round-trip test checks every day from 1902 to 2037, the calendar's
 * supported range.
 */
package com.zenlalio.android.calendar.utils.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.logic.core.LunarRepeatImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChineseCalendarTest {

    /**
     * Fills the three date fields, with months counted from 1.
     */
    private static ChineseCalendar.Date_T date(int year, int month, int day) {
        ChineseCalendar.Date_T d = new ChineseCalendar.Date_T();
        d.wYear = year;
        d.byMonth = month;
        d.byDay = day;
        return d;
    }

    /**
     * A return of 0 is success, so every lookup made through this helper fails at once on an
     * error.
     */
    private static ChineseCalendar.Lunar_Date_T lunar(int year, int month, int day) {
        ChineseCalendar.Lunar_Date_T l = new ChineseCalendar.Lunar_Date_T();
        assertEquals(0, ChineseCalendar.Lunar_GetLunarDate(date(year, month, day), l));
        return l;
    }

    /**
     * Converts the 1-based month to Calendar's 0-based one. clear() zeroes minutes, seconds and
     * milliseconds, so the result is the exact UTC hour.
     */
    private static long utc(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void gregorianToLunarAroundNewYearAndLeapMonth() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 2023-01-21 is the eve (30th of the 12th month of 2022), 2023-01-22 the new year.
        ChineseCalendar.Lunar_Date_T eve = lunar(2023, 1, 21);
        assertEquals(2022, eve.wNian);
        assertEquals(12, eve.wYue);
        assertEquals(30, eve.wRi);
        assertEquals(ctx.getString(R.string.Eve), eve.szJieRi);
        ChineseCalendar.Lunar_Date_T newYear = lunar(2023, 1, 22);
        assertEquals(2023, newYear.wNian);
        assertEquals(1, newYear.wYue);
        assertEquals(1, newYear.wRi);
        // wRunYue reports the leap month of the lunar year: 2 for 2023, matching the repeated
        // second month checked below.
        assertEquals(2, newYear.wRunYue);
        assertEquals(ctx.getString(R.string.cal_chun_jie_text), newYear.szJieRi);
        assertEquals("", lunar(2023, 1, 23).szJieRi);
        // New moons shortly before midnight, China time: 2027-02-06 23:56 starts the year, and
        // 2057-09-28 is 9-1.
        ChineseCalendar.Lunar_Date_T newYear2027 = lunar(2027, 2, 6);
        assertEquals(2027, newYear2027.wNian);
        assertEquals(1, newYear2027.wYue);
        assertEquals(1, newYear2027.wRi);
        ChineseCalendar.Lunar_Date_T ninth = lunar(2057, 9, 28);
        assertEquals(9, ninth.wYue);
        assertEquals(1, ninth.wRi);

        // 2023 repeats its second month: 2-30 on 03-21, leap 2-1 on 03-22, 3-1 on 04-20.
        ChineseCalendar.Lunar_Date_T second = lunar(2023, 3, 21);
        assertEquals(2, second.wYue);
        assertEquals(30, second.wRi);
        assertFalse(second.isRun());
        ChineseCalendar.Lunar_Date_T leap = lunar(2023, 3, 22);
        assertEquals(2, leap.wYue);
        assertEquals(1, leap.wRi);
        assertTrue(leap.isRun());
        // The leap month's text is Lunar_Run prefixed to the normal month's text.
        assertEquals(ChineseCalendar.Lunar_Run + second.szYueText, leap.szYueText);
        assertEquals(ctx.getString(R.string.run), ChineseCalendar.Lunar_Run);
        assertEquals(3, lunar(2023, 4, 20).wYue);
        // getLunarMonthType gives 1 for a day in the normal second month and 0 for a day in its
        // leap repeat.
        assertEquals(1, ChineseCalendar.getLunarMonthType(2023, 3, 21));
        assertEquals(0, ChineseCalendar.getLunarMonthType(2023, 3, 22));

        // An all-day time is read in UTC; otherwise in the zone given.
        ChineseCalendar.Lunar_Date_T byMillis = new ChineseCalendar.Lunar_Date_T();
        // 20:00 UTC is 04:00 on the next day in Shanghai (UTC+8), which is the new-year day, so
        // wRi is 1.
        ChineseCalendar.Lunar_GetLunarDate(utc(2023, 1, 21, 20), "Asia/Shanghai", false, byMillis);
        assertEquals(1, byMillis.wRi);
        // With the all-day flag, 00:00 UTC is read in UTC and stays on the eve (30). Read in New
        // York, it would fall on the previous evening.
        ChineseCalendar.Lunar_GetLunarDate(utc(2023, 1, 21, 0), "America/New_York", true, byMillis);
        assertEquals(30, byMillis.wRi);
    }

    @Test
    public void lunarToGregorianRoundTripsEveryDayAndFlagsMissingDates() {
        ChineseCalendar.Lunar_Date_T l = new ChineseCalendar.Lunar_Date_T();
        ChineseCalendar.Date_T back = new ChineseCalendar.Date_T();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1902, 0, 1);
        // Every day of 1902 to 2037 inclusive, about fifty thousand conversions.
        while (c.get(Calendar.YEAR) <= 2037) {
            ChineseCalendar.Date_T g = date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            ChineseCalendar.Lunar_GetLunarDate(g, l);
            assertEquals(0, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(
                    date(l.wNian, l.wYue, l.wRi), l.isRun(), back));
            // Compares through toString, which writes the date as yyyymmdd digits, as the next
            // check shows.
            assertEquals(g.toString(), back.toString());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 2024 has no leap month: the normal second month stands in, flagged -1.
        assertEquals(-1, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2024, 2, 1), true, back));
        assertEquals("20240310", back.toString());
        // The leap second month of 2023 has 29 days.
        assertEquals(29, ChineseCalendar.LunarCalendar_GetDayNumOfMonth(date(2023, 2, 1), true));
        assertEquals(30, ChineseCalendar.LunarCalendar_GetDayNumOfMonth(date(2023, 2, 1), false));
        // The leap month has only 29 days, so asking for its 30th day returns -1.
        assertEquals(-1, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2023, 2, 30), true, back));
        // GetDayNumOfMonth takes no leap flag and returns a long.
        assertEquals(29L, ChineseCalendar.GetDayNumOfMonth(date(2024, 2, 1)));
        // dateToString orders a leap month after its normal month, so the normal 2-30 sorts before
        // the leap 2-1.
        assertTrue(ChineseCalendar.dateToString(2023, 2, 30, false)
                .compareTo(ChineseCalendar.dateToString(2023, 2, 1, true)) < 0);
    }

    @Test
    public void solarTermsFallOnTheirDays() {
        // Beginning of spring (term 2) on Feb 3 in 2017 and 2021, Feb 4 in 2024; Qingming (6);
        // winter solstice (23).
        assertEquals(3, ChineseCalendar.calTermDayOfMonth(2017, 2));
        assertEquals(3, ChineseCalendar.calTermDayOfMonth(2021, 2));
        assertEquals(4, ChineseCalendar.calTermDayOfMonth(2024, 2));
        assertEquals(5, ChineseCalendar.calTermDayOfMonth(2023, 6));
        assertEquals(4, ChineseCalendar.calTermDayOfMonth(2024, 6));
        assertEquals(21, ChineseCalendar.calTermDayOfMonth(2021, 23));
        assertEquals(22, ChineseCalendar.calTermDayOfMonth(2023, 23));
        // Terms a few minutes after midnight, China time: 2013 beginning of spring, 2016 小暑 (12).
        assertEquals(4, ChineseCalendar.calTermDayOfMonth(2013, 2));
        assertEquals(7, ChineseCalendar.calTermDayOfMonth(2016, 12));
        String[] terms = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.soluar_terms);
        // szJieQiText is filled only on the term's own day.
        assertEquals(terms[6], lunar(2024, 4, 4).szJieQiText);
        assertEquals("", lunar(2024, 4, 5).szJieQiText);
    }

    @Test
    public void lunarRepeatsListTheGregorianDates() {
        // The repeat methods take a start in UTC milliseconds, a count and -1, and return
        // comma-separated UTC stamps in the form yyyyMMddTHHmmssZ that keep the start's time of
        // day.
        LunarRepeatImpl repeat = new LunarRepeatImpl();
        // Lunar new year, yearly.
        assertEquals("20230122T090000Z,20240210T090000Z,20250129T090000Z",
                repeat.getLunarYearRepeatDates(utc(2023, 1, 22, 9), 3, -1));
        // Month 2-1 of 2023, monthly: the leap second month comes next.
        assertEquals("20230220T090000Z,20230322T090000Z,20230420T090000Z,20230519T090000Z",
                repeat.getLunarMonthRepeatDates(utc(2023, 2, 20, 9), 4, -1));
        // A leap-month date recurs only in years that repeat that month (2-1 leap: 2023 only until 2042).
        assertEquals("20230322T090000Z", repeat.getLunarYearRepeatDates(utc(2023, 3, 22, 9), 5, -1));
    }
}
