/*
 * Keeps one year's two string arrays, the server update time, and a set of int code constants. The
 * arrays are stored and returned as the same references, so changes made through getJiaInfor or
 * getBanInfor show up in the bean.
 */
package com.zenlalio.android.calendar.bean;

/**
 * <p>
 * HolidayBean holds the holiday and workday info of a year
 * </p>
 */

public class HolidayBean {
    /**
     * DATE_WEEKDAY 0, DATE_JIA 1 and DATE_BAN -10 equal the values JiaInforBean writes into its
     * per-day array: 0 for an unlisted day, 1 for a day listed in jiaInfor, and -10 for a day
     * listed in banInfor.
     */
    public final static int DATE_WEEKDAY = 0;
    /**
     * DATE_JIA, x = 1, int value
     */
    public final static int DATE_JIA = 1;
    /**
     * DATE_BAN, x = -10, int value
     */
    public final static int DATE_BAN = -10;
    /**
     * DATE_WEEKEND, x = 7, int value
     */
    public final static int DATE_WEEKEND = 7;
    public final static int DATE_BIRTHDAY = 365;

    private String[] mJiaInfor;
    private String[] mBanInfor;

    private int year;

    private long updateTimeFromServer;

    public HolidayBean(int year, long updateTimeFromServer, String[] jiaInfor,
            String[] banInfor) {
        this.year = year;
        this.updateTimeFromServer = updateTimeFromServer;
        this.mJiaInfor = jiaInfor;
        this.mBanInfor = banInfor;
    }

    @Override
    public String toString() {
        // Prints only the year and the update time joined by a colon; the two arrays are not
        // included.
        return year + ":" + updateTimeFromServer;
    }

    public long getUpdateTime() {
        return updateTimeFromServer;
    }

    public void setUpdateTime(long updateTimeFromServer) {
        this.updateTimeFromServer = updateTimeFromServer;
    }

    public int getYear() {
        return year;
    }

    public String[] getJiaInfor() {
        return mJiaInfor;
    }

    public String[] getBanInfor() {
        return mBanInfor;
    }
}
