/*
 * Holds constellation-related constants and computes the number of days in a month under Gregorian
 * leap-year rules. getMonthDays passes straight through to calcMonthDays, which consults
 * isLeapYear only for February. The rest of the class is static constants that callers read
 * directly.
 */
package com.zenlalio.android.calendar.utils.constellation;

public class ConstellationUtils {
    public static final int NUM_0 = 0;

    /**
     * Twelve names, in the order the array literal gives them.
     */
    public static final String[] CONSTELLATION_NAME_ENG = {
            "Aries", "Taurus", "Pollux", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    };

    public static final int NUM_321 = 321;

    public static final int[] CONSTELLATION_NUMS_RANGE = {
            321, 419, 420, 520, 521, 620, 621, 722,
            723, 822, 823, 922, 923, 1022, 1023, 1121,
            1122, 1221, 1222, 11900, 12000, 21800, 21900, 32000
    };

    public static final String CONSTELLATION_URL = "https://widget.example/astrocrawlerwidget/public/index.php";
    /**
     * Format template with one positional placeholder, %1$s, which String.format fills with a
     * single argument.
     */
    public static final String CONSTELLATION_INFO = "http://horoscope.example/enter.php/Api/Star/symbol/id/%1$s";
    /**
     * Format template with two positional placeholders, so String.format needs two arguments, in
     * the order %1$s then %2$s.
     */
    public static final String CONSTELLATION_FORTUNR = "http://horoscope.example/enter.php/Api/Horoscope/%1$s/type/%2$s";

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

    public static final int NUM_1 = 1;
    public static final int NUM_2 = 2;
    public static final int NUM_3 = 3;
    public static final int NUM_4 = 4;
    public static final int NUM_12 = 12;
    public static final int NUM_13 = 13;
    public static final int NUM_28 = 28;
    public static final int NUM_29 = 29;
    public static final int NUM_30 = 30;
    public static final int NUM_31 = 31;
    public static final int NUM_100 = 100;

    public static final int DAYS_1 = 1;
    public static final int DAYS_28 = 28;
    public static final int DAYS_29 = 29;
    public static final int DAYS_30 = 30;
    public static final int DAYS_31 = 31;

    public static final int YEARS_4 = 4;
    public static final int YEARS_100 = 100;
    public static final int YEARS_400 = 400;

    public static int getMonthDays(int iYear, int iMonth){
        return calcMonthDays(iYear, iMonth);
    }

    /**
     * Takes a 1-based month (JANUARY = 1 … DECEMBER = 12) and returns 31, 30, 29 or 28.
     */
    private static int calcMonthDays(int iYear, int iMonth){
        int iResultDays = NUM_0;
        // Any month outside 1–12, such as 0 or 13, matches no case and reaches default, so the
        // method returns 0 rather than throwing.
        switch (iMonth) {
            case JANUARY:
            case MARCH:
            case MAY:
            case JULY:
            case AUGUST:
            case OCTOBER:
            case DECEMBER:
                iResultDays = DAYS_31;
                break;
            case FEBRUARY:
                // Only February depends on the year, so the leap-year test is made here alone; for
                // example, 2024 gives 29 and 2023 gives 28.
                if (isLeapYear(iYear)){
                    iResultDays = DAYS_29;
                } else {
                    iResultDays = DAYS_28;
                }
                break;
            case APRIL:
            case JUNE:
            case SEPTEMBER:
            case NOVEMBER:
                iResultDays = DAYS_30;
                break;
            default:
                break;
        }
        return iResultDays;
    }

    /**
     * Gregorian rule: a year is a leap year if it is divisible by 400, or divisible by 4 but not
     * by 100. So 2000 is true, 1900 is false (divisible by 100 but not by 400), and 2024 is true.
     */
    public static boolean isLeapYear(int iYear){
        return (iYear % YEARS_400 == NUM_0) ||
                ((iYear % YEARS_4 == NUM_0) && (iYear % YEARS_100 != NUM_0));
    }

    /**
     * Plain string keys; the code shown attaches no behaviour to them.
     */
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String MEID = "meid";
    public static final String PRODUCT = "product";
    public static final String APPNAME = "appname";
    public static final String APPVERSION = "appversion";

    public static final String NAME = "name";
    public static final String DATE = "date";
}
