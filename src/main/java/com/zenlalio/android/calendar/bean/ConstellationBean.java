/*
 * Mutable holder with no logic. It has two name strings, two description strings, a start and an
 * end date each stored as separate month and day ints, and two free-form type strings. Every
 * accessor reads or writes one field directly.
 */
package com.zenlalio.android.calendar.bean;

/**
 * 星座详细信息
 */
public class ConstellationBean {
    private String strChinsesName;
    private String strEnglishName;
    private String strMaleDescribe;
    private String strFemaleDescribe;
    /**
     * Month and day values are stored as given. Nothing here checks their range, which month base
     * they use, or that the end date follows the start date.
     */
    private int iStartMonth;
    private int iStartDay;
    private int iEndMonth;
    private int iEndDay;
    private String strType;
    private String strLoveType;

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrLoveType() {
        return strLoveType;
    }

    public void setStrLoveType(String strLoveType) {
        this.strLoveType = strLoveType;
    }

    /**
     * Accessor names keep the field's lowercase prefix after get/set, so renaming a field here
     * also changes the method names that callers use.
     */
    public int getiStartMonth() {
        return iStartMonth;
    }

    public void setiStartMonth(int iStartMonth) {
        this.iStartMonth = iStartMonth;
    }

    public int getiStartDay() {
        return iStartDay;
    }

    public void setiStartDay(int iStartDay) {
        this.iStartDay = iStartDay;
    }

    public int getiEndMonth() {
        return iEndMonth;
    }

    public void setiEndMonth(int iEndMonth) {
        this.iEndMonth = iEndMonth;
    }

    public int getiEndDay() {
        return iEndDay;
    }

    public void setiEndDay(int iEndDay) {
        this.iEndDay = iEndDay;
    }

    public String getStrEnglishName() {
        return strEnglishName;
    }

    public void setStrEnglishName(String strEnglishName) {
        this.strEnglishName = strEnglishName;
    }

    public String getStrChinsesName() {
        return strChinsesName;
    }

    public void setStrChinsesName(String strChinsesName) {
        this.strChinsesName = strChinsesName;
    }

    public String getStrMaleDescribe() {
        return strMaleDescribe;
    }

    public void setStrMaleDescribe(String strMaleDescribe) {
        this.strMaleDescribe = strMaleDescribe;
    }

    public String getStrFemaleDescribe() {
        return strFemaleDescribe;
    }

    public void setStrFemaleDescribe(String strFemaleDescribe) {
        this.strFemaleDescribe = strFemaleDescribe;
    }

}
