/*
 * getConstellationBeanByDate returns a bean holding the sign's type as a string, its names, its
 * love type and its end month and day. getConstellationIndex2 returns the same sign as an int. The
 * test pins the sign boundaries and then compares both lookups for every day of 2024.
 */
package com.zenlalio.android.calendar.utils.constellation;

import static org.junit.Assert.assertEquals;

import com.zenlalio.android.calendar.bean.ConstellationBean;

import org.junit.Test;

import java.util.Calendar;

public class ConstellationCalcTest {

    @Test
    public void signsOfKnownDatesAndBothTablesAgree() {
        ConstellationBean aries = ConstellationCalc.getConstellationBeanByDate(2024, 3, 21);
        // The type is a string: "1" from this day on, and "12" on the day before, so the numbering
        // wraps at this boundary.
        assertEquals("1", aries.getStrType());
        assertEquals("Aries", aries.getStrEnglishName());
        // The love type is a zero-padded string.
        assertEquals("09", aries.getStrLoveType());
        assertEquals(4, aries.getiEndMonth());
        assertEquals(19, aries.getiEndDay());
        assertEquals("12", ConstellationCalc.getConstellationBeanByDate(2024, 3, 20).getStrType());
        // Capricorn runs over the year end.
        assertEquals("10", ConstellationCalc.getConstellationBeanByDate(2024, 1, 19).getStrType());
        assertEquals("10", ConstellationCalc.getConstellationBeanByDate(2024, 12, 22).getStrType());
        assertEquals("11", ConstellationCalc.getConstellationBeanByDate(2024, 1, 20).getStrType());

        // clear() drops the time fields so that only the date is stepped. 2024 is a leap year, so
        // the loop covers 366 days, including Feb 29.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, 0, 1);
        while (c.get(Calendar.YEAR) == 2024) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
            // The m-d message names the failing day. The bean's string type is parsed before it is
            // compared with the int index.
            assertEquals(m + "-" + d, Integer.parseInt(ConstellationCalc.getConstellationBeanByDate(y, m, d).getStrType()),
                    ConstellationCalc.getConstellationIndex2(y, m, d));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
