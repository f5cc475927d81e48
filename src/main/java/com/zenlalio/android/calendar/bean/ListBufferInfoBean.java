/*
 * Holds a count and a position returned together by one query. Both stay 0 until they are set.
 */
package com.zenlalio.android.calendar.bean;

/**
 * Result of the count/position queries on the events and instances tables (EditEventDAO).
 */
public class ListBufferInfoBean {
    private int count;
    private int position;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
