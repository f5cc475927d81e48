/*
 * Builds two parallel tables once, when the class loads: the days on which the nine-star day cycle
 * switches direction, and the direction that starts on each. For every year, the static block
 * reads the day of month of the summer and winter solstice from ChineseCalendar.calTermDayOfMonth.
 * It turns each into a Tenton.formatDate day number and snaps it to the closest 甲子 day. Entries
 * come in pairs, descending then ascending, so a year's June switch always comes before its
 * December one.
 */
package com.zenlalio.android.calendar.utils.almance;

import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

/**
 * Switch days of the nine-star (九星) day cycle read by Tenton. The ascending run (陽遁, 一白 first)
 * starts on the 甲子 day nearest the winter solstice, the descending run (陰遁, 九紫 first) on the
 * 甲子 day nearest the summer solstice. The days are worked out from the solstices of 1901 to 2038,
 * so the table spans 1902 to 2037, in the day numbers of Tenton.formatDate.
 */
public class Constant {
    private static final int FIRST_YEAR = 1901;
    private static final int LAST_YEAR = 2038;
    /** Solar terms counted from 小寒: 夏至 is the 12th, 冬至 the 24th. */
    private static final int TERM_SUMMER_SOLSTICE = 11;
    private static final int TERM_WINTER_SOLSTICE = 23;
    private static final int JUNE = 6;
    private static final int DECEMBER = 12;
    private static final int CYCLE = 60;
    /** Day numbers of formatDate plus this are multiples of 60 on 甲子 days (2000-01-07 is one). */
    private static final int JIAZI_SHIFT = 50;
    private static final int ASCENDING = 1;
    private static final int DESCENDING = -9;

    /** Start day of each run, ascending. */
    public static final double[] KYUUSEIJD;
    /** Direction of the run starting at the same index: 1 ascending, -9 descending. */
    public static final int[] KYUUSEIJDF;
    /** Written by Tenton.getTenton: period start, period length, direction. */
    public static int[] NKYUUSEI = new int[3];

    static {
        // Two entries per year: 1901 to 2038 is 138 years, so each array holds 276 entries.
        int count = (LAST_YEAR - FIRST_YEAR + 1) * 2;
        KYUUSEIJD = new double[count];
        KYUUSEIJDF = new int[count];
        int i = 0;
        for (int year = FIRST_YEAR; year <= LAST_YEAR; year++) {
            // June is fixed because term 11 falls in month 11 / 2 + 1 = 6; likewise term 23 falls
            // in month 23 / 2 + 1 = 12.
            KYUUSEIJD[i] = nearestJiaZi(Tenton.formatDate(year, JUNE,
                    ChineseCalendar.calTermDayOfMonth(year, TERM_SUMMER_SOLSTICE)));
            KYUUSEIJDF[i++] = DESCENDING;
            KYUUSEIJD[i] = nearestJiaZi(Tenton.formatDate(year, DECEMBER,
                    ChineseCalendar.calTermDayOfMonth(year, TERM_WINTER_SOLSTICE)));
            KYUUSEIJDF[i++] = ASCENDING;
        }
    }

    /** The 甲子 day at most 30 days from the given day (the earlier one when both are 30 away). */
    private static double nearestJiaZi(double day) {
        // past is the number of days since the last 甲子 day. If past is 20, the run starts 20 days
        // earlier; if past is 45, it starts 60 - 45 = 15 days later.
        int past = (int) (((long) day + JIAZI_SHIFT) % CYCLE);
        return past <= CYCLE / 2 ? day - past : day + (CYCLE - past);
    }
}
