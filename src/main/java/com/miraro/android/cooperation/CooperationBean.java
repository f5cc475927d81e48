/*
 * Mutable holder of the input to one cooperation action: a type code, the linkified text, a filter
 * string, an optional Parcelable content and a Bundle of extras. Every field stays null or 0 until
 * its setter runs, and the getters return the stored references as they are.
 */
package com.miraro.android.cooperation;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * The data a cooperation action works on: the linkified string or a content, with its type.
 */
public class CooperationBean {

    /**
     * 0 until setCooperationType is called.
     */
    private int mCooperationType;
    private String mLinkifiedData;
    private String mFilterString;
    private Parcelable mContent;
    private Bundle mExtras;

    public int getCooperationType() {
        return mCooperationType;
    }

    public void setCooperationType(int cooperationType) {
        mCooperationType = cooperationType;
    }

    public String getLinkifiedData() {
        return mLinkifiedData;
    }

    public void setLinkifiedData(String linkifiedData) {
        mLinkifiedData = linkifiedData;
    }

    public String getFilterString() {
        return mFilterString;
    }

    public void setFilterString(String filterString) {
        mFilterString = filterString;
    }

    public Parcelable getContent() {
        return mContent;
    }

    public void setContent(Parcelable content) {
        mContent = content;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }
}
