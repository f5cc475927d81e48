/*
 * Holds one banner entry. The fields are set only by the constructor and exposed only through
 * getters, so an entry does not change after it is built.
 */
package com.zenlalio.android.calendar.httpservice;

/**
 * One banner entry of the server reply: shown from start to end (millis), picture at picurl with
 * its md5, and the action to run when tapped.
 */
public class HttpBean {
    private long start;
    private long end;
    private String md5;
    private String picurl;
    private String action;

    public HttpBean(long start, long end, String md5, String picurl, String action) {
        this.start = start;
        this.end = end;
        this.md5 = md5;
        this.picurl = picurl;
        this.action = action;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getMd5() {
        return md5;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getAction() {
        return action;
    }
}
