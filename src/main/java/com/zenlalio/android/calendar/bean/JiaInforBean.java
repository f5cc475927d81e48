/*
 * Turns per-month lists of day numbers into a flat per-day code array for one year, or accepts
 * such an array ready-made. setJiaAndBanInfor marks days from jiaInfor with 1 and then days from
 * banInfor with -10, so a day listed in both ends up as -10. getYearInfor returns the array
 * itself, for callers to index by month and day.
 */
package com.zenlalio.android.calendar.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * <p>
 * JiaInforBean in a bean with holiday and workday info of a year
 * </p>
 */

public class JiaInforBean {
    private static final String TAG = "JiaInforBean";

    private int year;

    private long updateTimeFromServer;

    // 12 * 31 entries, x = 1 is holiday, x = -10 is workday, x = 0 otherwise
    private final int[] mJiaBan;

    private String[] mJiaInfor;
    private String[] mBanInfor;

    /**
     * Uses the given array as is; its length is not checked, so it need not be 12 * 31.
     */
    public JiaInforBean(int year, long updateTimeFromServer, int[] jiaBan) {
        this.year = year;
        this.updateTimeFromServer = updateTimeFromServer;
        this.mJiaBan = jiaBan;
    }

    /**
     * Same as the three-argument array constructor with an update time of 0.
     */
    public JiaInforBean(int year, int[] workDay) {
        this.year = year;
        this.updateTimeFromServer = 0;
        this.mJiaBan = workDay;
    }

    public JiaInforBean(int year) {
        this.year = year;
        this.updateTimeFromServer = 0;
        // A zero-filled array of 372 slots, 31 per month, so months shorter than 31 days leave
        // their trailing slots at 0. Arrays.fill with 0 repeats Java's default array value.
        mJiaBan = new int[12 * 31];
        Arrays.fill(mJiaBan, 0);
    }

    public JiaInforBean(int year, long updateTimeFromServer, String[] jiaInfor, String[] banInfor) {
        this.year = year;
        this.updateTimeFromServer = updateTimeFromServer;
        mJiaBan = new int[12 * 31];
        Arrays.fill(mJiaBan, 0);
        // The array must exist before this call, because setJiaAndBanInfor writes into it.
        setJiaAndBanInfor(jiaInfor, banInfor);
    }

    /**
     * Only sets entries and never clears them, so calling it again on the same bean adds marks on
     * top of the earlier ones.
     */
    public void setJiaAndBanInfor(String[] jiaInfor, String[] banInfor) {
        mJiaInfor = jiaInfor;
        mBanInfor = banInfor;

        // If either array is null, or either is not 12 long, the strings are still stored but the
        // day array is left unchanged.
        if (mJiaInfor == null || mBanInfor == null) {
            Log.e(TAG, "mJiaInfor == null || mBanInfor == null");
            return;
        }

        int len = mJiaInfor.length;
        if (len != 12 || mBanInfor.length != 12) {
            Log.e(TAG, "not 12 months infor");
            return;
        }

        for (int i = 0; i < len; i++) {
            if (!TextUtils.isEmpty(mJiaInfor[i])) {
                // Each month string is a comma-separated list of 1-based day numbers. Example:
                // month index 1 with "3,4" sets slots 1*31+3-1 = 33 and 34. A non-numeric entry or
                // one with spaces makes Integer.parseInt throw NumberFormatException. A day above
                // 31 lands in a later month's slot, and day 0 in month index 0 gives index -1 and
                // throws ArrayIndexOutOfBoundsException.
                String[] dates = mJiaInfor[i].split(",");

                for (int j = 0; j < dates.length; j++) {
                    mJiaBan[i * 31 + Integer.parseInt(dates[j]) - 1] = 1;
                }
            }
        }

        // Runs after the jia loop, so -10 overwrites 1 on a day present in both lists.
        for (int i = 0; i < mBanInfor.length; i++) {
            if (!TextUtils.isEmpty(mBanInfor[i])) {
                String[] dates = mBanInfor[i].split(",");

                for (int j = 0; j < dates.length; j++) {
                    mJiaBan[i * 31 + Integer.parseInt(dates[j]) - 1] = -10;
                }
            }
        }

    }

    @Override
    public String toString() {
        return year + ":" + updateTimeFromServer + ":" + mJiaBan.toString();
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

    /**
     * Returns the internal array, not a copy, so writes through it change this bean.
     */
    public int[] getYearInfor() {
        return mJiaBan;
    }
}
