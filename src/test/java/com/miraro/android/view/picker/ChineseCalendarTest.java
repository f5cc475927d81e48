/*
 * Checks ChineseCalendar's lunar month tables and its conversions in both directions through its
 * static methods. Most checks use 2023, whose repeated second month shifts the order numbers of
 * all later months by one.
 */
package com.miraro.android.view.picker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChineseCalendarTest {

    /**
     * Fills only year, month and day. The same holder carries either a solar date or a lunar date
     * whose month is counted in order, leap month included.
     */
    private static ChineseCalendar.Date_T date(int year, int month, int day) {
        ChineseCalendar.Date_T d = new ChineseCalendar.Date_T();
        d.wYear = year;
        d.byMonth = month;
        d.byDay = day;
        return d;
    }

    @Test
    public void pickerMonthsCountInOrderThroughTheLeapMonth() {
        // 2023 repeats its second month, so the picker lists 13 months and 3rd is the leap one.
        ArrayList<String> months = ChineseCalendar.LunarCalendar_allMonths(2023);
        assertEquals(13, months.size());
        // The leap month's name is Lunar_Run placed before the name of the month it repeats.
        assertEquals(ChineseCalendar.Lunar_Run + months.get(1), months.get(2));
        assertEquals(12, ChineseCalendar.LunarCalendar_allMonths(2024).size());
        // Month 3 in order is the leap month, with 29 days; month 2 is the ordinary second month,
        // with 30.
        assertEquals(29, ChineseCalendar.LunarCalendar_GetMonthDateNames(2023, 3).size());
        assertEquals(30, ChineseCalendar.LunarCalendar_GetMonthDateNames(2023, 2).size());

        // 2023-04-20 is 3-1, the 4th month in order; and back.
        ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
        assertEquals(0, ChineseCalendar.Lunar_GetLunarDate(date(2023, 4, 20), lunar));
        assertEquals(4, lunar.wYue);
        ChineseCalendar.Date_T solar = new ChineseCalendar.Date_T();
        assertEquals(0, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2023, 3, 1), solar));
        // Day 1 of month 3 in order, the leap month, falls on 2023-03-22, printed as yyyyMMdd.
        assertEquals("20230322", solar.toString());
        // 2024 has only 12 months, so month 13 is refused with -1.
        assertEquals(-1, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2024, 13, 1), solar));

        // The lunar new year 2023 (2023-01-22) was a Sunday; 3-30 does not exist in 2023.
        assertEquals(0, ChineseCalendar.getWeekDayOfLunarDate(date(2023, 1, 1)));
        // Month 3 has only 29 days, so day 30 gives -1 instead of a weekday.
        assertEquals(-1, ChineseCalendar.getWeekDayOfLunarDate(date(2023, 3, 30)));
    }
}
