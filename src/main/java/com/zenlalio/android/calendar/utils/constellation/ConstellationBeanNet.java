/*
 * Holds one sign's daily love, work and wealth star counts plus a description text. The fetchers
 * in ConstellationNet fill it through the setters, and callers read it back through the getters.
 */
package com.zenlalio.android.calendar.utils.constellation;

public class ConstellationBeanNet {
    /**
     * The defaults 3, 4, 3 and an empty description are what a caller sees when a fetch sets
     * nothing, so changing them changes the fallback shown for failed or partial replies.
     */
    private int mLoveStarNum = 3;
    private int mWorkStarNum = 4;
    private int mWealthStarNum = 3;
    private String mDescription = "";
    public void setLoveStarNum(int loveStarNum) {
        this.mLoveStarNum = loveStarNum;
    }
    public void setWorkStarNum(int workStarNum) {
        this.mWorkStarNum = workStarNum;
    }
    public void setWealthStarNum(int wealthStarNum) {
        this.mWealthStarNum = wealthStarNum;
    }
    public void setDescription(String description) {
        this.mDescription = description;
    }
    public int getLoveStarNum() {
        return mLoveStarNum;
    }
    public int getWorkStarNum() {
        return mWorkStarNum;
    }
    public int getWealthStarNum() {
        return mWealthStarNum;
    }
    public String getDescription() {
        return mDescription;
    }
}
