/*
 * Calendar arithmetic over DateConsts: the number of days in a month, with February decided by the
 * leap-year rule, and the whole-day difference between two millisecond timestamps.
 */
package com.zenlalio.android.calendar.utils.constellation;

public class DateUtils {

    /**
     * Months are numbered from 1, so January is 1.
     */
    public static int getMonthDays(int iYear, int iMonth) {
        return calcMonthDays(iYear, iMonth);
    }

    private static int calcMonthDays(int iYear, int iMonth) {
        // Returned unchanged for a month outside 1 to 12, since no case matches.
        int iResultDays = 0;
        switch (iMonth) {
            case DateConsts.JANUARY:
            case DateConsts.MARCH:
            case DateConsts.MAY:
            case DateConsts.JULY:
            case DateConsts.AUGUST:
            case DateConsts.OCTOBER:
            case DateConsts.DECEMBER:
                iResultDays = DateConsts.DAYS_31;
                break;
            case DateConsts.FEBRUARY:
                if (isLeapYear(iYear)) {
                    iResultDays = DateConsts.DAYS_29;
                } else {
                    iResultDays = DateConsts.DAYS_28;
                }
                break;
            case DateConsts.APRIL:
            case DateConsts.JUNE:
            case DateConsts.SEPTEMBER:
            case DateConsts.NOVEMBER:
                iResultDays = DateConsts.DAYS_30;
                break;
            default:
                break;
        }
        return iResultDays;
    }

    public static boolean isLeapYear(int iYear) {
        return (iYear % DateConsts.YEARS_400 == 0)
                || ((iYear % DateConsts.YEARS_4 == 0) && (iYear % DateConsts.YEARS_100 != 0));
    }

    /**
     * Divides the millisecond difference by 86,400,000 and truncates toward zero, so 36 hours
     * gives 1 and an s2 earlier than s1 gives a negative count. A result outside the int range
     * makes parseInt throw NumberFormatException.
     */
    public static int daysBetween(long s1, long s2) {
        long between_days = (s2 - s1) / (24 * 60 * 60 * 1000);
        return Integer.parseInt(String.valueOf(between_days));
    }
}
