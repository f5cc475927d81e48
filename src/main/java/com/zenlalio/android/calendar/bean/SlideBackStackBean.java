/*
 * Mutable, non-serializable holder of an int mFragmentFrag plus start and end millisecond values.
 * All three default to 0, and nothing ties the end value to the start.
 */
package com.zenlalio.android.calendar.bean;

public class SlideBackStackBean {
    private int     mFragmentFrag;
    private long    mStartMils;
    private long    mEndMils;

    public void setFragmentFrag(int fragmentFrag) {
        this.mFragmentFrag = fragmentFrag;
    }

    public int getFragmentFrag() {
        return mFragmentFrag;
    }

    public void setStartMils(long mils) {
        this.mStartMils = mils;
    }

    public long getStartMils() {
        return mStartMils;
    }

    public void setEndMils(long mils) {
        this.mEndMils = mils;
    }

    public long getEndMils() {
        return mEndMils;
    }
}
