/*
 * Serializable holder for one contact countdown entry: a date with an int lunar flag, the
 * countdown value, contact ids and name, display text, a background int and festival fields. Most
 * members simply store and return a value. setTypeAndLabel is the only method with logic: it picks
 * mCustomText from a type code, using ResUtil string lookups or the caller's label. Calling
 * setCustomText or setCustomType afterwards replaces one of the pair and leaves the other as it
 * was.
 */
package com.zenlalio.android.calendar.bean;

import android.text.TextUtils;

import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.Serializable;

/**
 * 联系人倒计时bean
 */
public class ReciprocalBean implements Serializable {

    /**
     * mDay, mMonth and mYear are stored exactly as given, with no range check. Together with the
     * int mIsLunarDate flag, they describe the date the countdown is built on.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mIsLunarDate; // 是否为农历
    private int mReciprocalDay; // 需要倒数的日期
    private long mContactId; // 联系人ID
    private long mContactRawId; // 联系人的RawId
    private String mContactName; // 联系人姓名
    private String mCustomText; // 提示语
    /**
     * Written by both setTypeAndLabel and setCustomType, but only setTypeAndLabel keeps it in step
     * with mCustomText.
     */
    private int mCustomType;
    private int mType;
    private int mBackGroundRes; // 图片
    private int mContactsPrivateStatus; // 联系人隐私状态
    /**
     * The festival fields are independent plain values, and mFestivalCreatedTime stays an unparsed
     * String.
     */
    private String mFestivalTitle;
    private String mFestivalDesc;
    private int mFestivalType;
    private String mFestivalCreatedTime;

    public void setDay(int day) {
        this.mDay = day;
    }

    public int getDay() {
        return mDay;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public int getYear() {
        return mYear;
    }

    public void setLunarFlag(int isLunar) {
        this.mIsLunarDate = isLunar;
    }

    public int getLunarFlag() {
        return mIsLunarDate;
    }

    public void setReciprocalDay(int day) {
        this.mReciprocalDay = day;
    }

    public int getReciprocalDay() {
        return mReciprocalDay;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactRawId(long contactRawId) {
        this.mContactRawId = contactRawId;
    }

    public long getContactRawId() {
        return mContactRawId;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String name) {
        this.mContactName = name;
    }

    public String getCustomText() {
        return mCustomText;
    }

    /**
     * Replaces any text that setTypeAndLabel computed, without touching mCustomType.
     */
    public void setCustomText(String text) {
        this.mCustomText = text;
    }

    public void setContactsPrivateStatus(int contactsPrivateStatus) {
        this.mContactsPrivateStatus = contactsPrivateStatus;
    }

    public int getContactsPrivateStatus() {
        return mContactsPrivateStatus;
    }

    public void setFestivalTitle(String festivalTitle) {
        this.mFestivalTitle = festivalTitle;
    }

    public String getFestivalTitle() {
        return mFestivalTitle;
    }

    public void setFestivalType(int festivalType) {
        this.mFestivalType = festivalType;
    }

    public int getFestivalType() {
        return mFestivalType;
    }

    public void setFestivalDesc(String festivalDesc) {
        this.mFestivalDesc = festivalDesc;
    }

    public String getFestivalDesc() {
        return mFestivalDesc;
    }

    public void setFestivalCreatedTime(String festivalCreatedTime) {
        this.mFestivalCreatedTime = festivalCreatedTime;
    }

    public String getFestivalCreatedTime() {
        return mFestivalCreatedTime;
    }

    /**
     * Types 3 and 1 take fixed strings looked up by name through ResUtil, type 0 takes the
     * caller's label, and any other type leaves the text empty before the fallback below.
     */
    public void setTypeAndLabel(int type, String label) {
        // Reset first so that a type that matches no branch cannot keep the text from an earlier
        // call.
        this.mCustomText = "";
        mCustomType = type;
        if (type == 3) {
            mCustomText = ResUtil.getStringByName("R.string.alert_custom_birthday");
        } else if (type == 1) {
            mCustomText = ResUtil.getStringByName("R.string.alert_custom_memory");
        } else if (type == 0) {
            mCustomText = label;
        }
        // 为了程序健壮性，如果前面出现没有值的情况，下面作了一步补充
        if (TextUtils.isEmpty(mCustomText)) {
            // TextUtils.isEmpty is true for null or zero length. So type 0 with a null or ""
            // label, type 2, or a type 1 lookup that returns empty all end here as type 3 with the
            // birthday string.
            mCustomType = 3;
            mCustomText = ResUtil.getStringByName("R.string.alert_custom_birthday");
        }
    }

    /**
     * Changes only the type, and mCustomText keeps whatever it held before.
     */
    public void setCustomType(int customType) {
        this.mCustomType = customType;
    }

    public int getCustomType() {
        return mCustomType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setBackGroundRes(int backGroundRes) {
        this.mBackGroundRes = backGroundRes;
    }

    public int getBackGroundRes() {
        return mBackGroundRes;
    }

}
