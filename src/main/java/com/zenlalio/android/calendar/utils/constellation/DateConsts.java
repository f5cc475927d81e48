/*
 * Month numbers from 1 for January to 12 for December, month day counts and leap-year divisors for
 * DateUtils. They must stay compile-time int constants, because DateUtils uses the month values as
 * switch case labels.
 */
package com.zenlalio.android.calendar.utils.constellation;

public class DateConsts {
    public static final int JANUARY = 1;
    public static final int FEBRUARY = 2;
    public static final int MARCH = 3;
    public static final int APRIL = 4;
    public static final int MAY = 5;
    public static final int JUNE = 6;
    public static final int JULY = 7;
    public static final int AUGUST = 8;
    public static final int SEPTEMBER = 9;
    public static final int OCTOBER = 10;
    public static final int NOVEMBER = 11;
    public static final int DECEMBER = 12;
    public static final int DAYS_1 = 1;
    public static final int DAYS_28 = 28;
    public static final int DAYS_29 = 29;
    public static final int DAYS_30 = 30;
    public static final int DAYS_31 = 31;
    public static final int YEARS_4 = 4;
    public static final int YEARS_100 = 100;
    public static final int YEARS_400 = 400;
}
