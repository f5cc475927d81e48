/*
 * Maps a Gregorian month and day to a sign number from the tables in ConstellationConsts; neither
 * method reads the year argument. Both encode the date as month * 100 + day, so March 21 becomes
 * 321 and comparisons follow calendar order within a year. getConstellationBeanByDate scans ranges
 * of four values and copies the matching sign's data into a new bean. getConstellationIndex2 scans
 * pairs that must ascend.
 */
package com.zenlalio.android.calendar.utils.constellation;

import com.zenlalio.android.calendar.bean.ConstellationBean;

/**
 * 根据公历日期计算星座. Signs are numbered 1 (Aries) to 12 (Pisces), in the order of
 * ConstellationConsts.CONSTELLATION_NAME_ENG.
 */
public class ConstellationCalc {

    /**
     * The sign of the date, with its number as strType ("1".."12"), English name, date range and
     * love index from ConstellationConsts. CONSTELLATION_DATE_RANGE holds start month, start day,
     * end month and end day of each sign; Capricorn's range runs over the year end.
     */
    public static ConstellationBean getConstellationBeanByDate(int iYear, int iMonth, int iDay) {
        int[] range = ConstellationConsts.CONSTELLATION_DATE_RANGE;
        int date = iMonth * ConstellationConsts.NUM_100 + iDay;
        // Stays 0 when no range matches, for example with month 13, so the bean then describes the
        // first sign.
        int index = ConstellationConsts.NUM_0;
        for (int i = ConstellationConsts.NUM_0; i < ConstellationConsts.NUM_12; i++) {
            int start = range[i * ConstellationConsts.NUM_4] * ConstellationConsts.NUM_100
                    + range[i * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_1];
            int end = range[i * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_2] * ConstellationConsts.NUM_100
                    + range[i * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_3];
            // A range whose start exceeds its end wraps over the year end. Capricorn's 1222 to 119
            // matches a date on or after 1222, or on or before 119; January 5 (105) passes by the
            // second test.
            boolean inRange = start <= end ? (date >= start && date <= end) : (date >= start || date <= end);
            if (inRange) {
                index = i;
                break;
            }
        }
        ConstellationBean bean = new ConstellationBean();
        bean.setStrType(String.valueOf(index + ConstellationConsts.NUM_1));
        bean.setStrEnglishName(ConstellationConsts.CONSTELLATION_NAME_ENG[index]);
        bean.setStrLoveType(ConstellationConsts.CONSTELLATION_LOVE_INDEX[index]);
        bean.setiStartMonth(range[index * ConstellationConsts.NUM_4]);
        bean.setiStartDay(range[index * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_1]);
        bean.setiEndMonth(range[index * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_2]);
        bean.setiEndDay(range[index * ConstellationConsts.NUM_4 + ConstellationConsts.NUM_3]);
        return bean;
    }

    /**
     * The sign number 1..12 from CONSTELLATION_NUMS_RANGE, whose pairs are month * 100 + day;
     * dates before 3-21 are scaled by 100 more, so that Capricorn's range (1222 to 11900) and the
     * two after it stay ascending.
     */
    public static int getConstellationIndex2(int iYear, int iMonth, int iDay) {
        int[] range = ConstellationConsts.CONSTELLATION_NUMS_RANGE;
        int date = iMonth * ConstellationConsts.NUM_100 + iDay;
        // Only dates from January 1 to March 20 are scaled. January 5 becomes 10500, which falls
        // inside 1222..11900, and February 20 becomes 22000, past 11900, so it falls into the next
        // pair.
        if (date < ConstellationConsts.NUM_321) {
            date *= ConstellationConsts.NUM_100;
        }
        for (int i = ConstellationConsts.NUM_0; i < ConstellationConsts.NUM_12; i++) {
            if (date >= range[i * ConstellationConsts.NUM_2]
                    && date <= range[i * ConstellationConsts.NUM_2 + ConstellationConsts.NUM_1]) {
                return i + ConstellationConsts.NUM_1;
            }
        }
        // 0 is returned when no pair holds the date, for example for an impossible month or day.
        return ConstellationConsts.NUM_0;
    }
}
