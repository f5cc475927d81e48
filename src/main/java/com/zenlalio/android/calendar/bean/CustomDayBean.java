/*
 * Serializable holder for one dated entry of a contact: contact and raw contact ids, name, event
 * type with its display text, year, month and day, a solar/lunar flag, a remaining-day count, a
 * repeat mode and a private flag. Only setTypeAndLabel has logic. It maps a contacts-provider
 * event type to display text and falls back to the birthday type when no text results.
 */
package com.zenlalio.android.calendar.bean;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.Serializable;

/**
 * 联系人自定义信息 从通讯录读取
 */
@SuppressWarnings("serial")
public class CustomDayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long contactId;// 联系人id
    private String contactName;// 联系人名称
    private int customType;// 自定义类型
    private String customText;// 自定义类型描述
    private int customYear;// 自定义年份
    private int customMonth;// 自定义月份
    private int customDay;// 自定义日期
    private int isLunarDate;// 公历农历 0 公历 1 农历
    private int reciprocalDay;// 剩余天数
    private int repeatMode;// 循环方式
    private long contactRawID;// 联系人Raw_Contact_id
    private int contactsPrivateStatus;// 私密联系人

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * This plain setter and setCustomText skip the fallback in setTypeAndLabel, so values written
     * through them are kept even if empty or unlisted.
     */
    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public int getCustomType() {
        return customType;
    }

    /**
     * customText is cleared first, so a type other than birthday, anniversary or custom leaves it
     * empty and reaches the fallback below. For TYPE_CUSTOM the caller's label is used as given.
     */
    public void setTypeAndLabel(int type, String label) {
        this.customText = "";
        this.customType = type;
        if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
            this.customText = ResUtil.getStringByName("R.string.alert_custom_birthday");
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
            this.customText = ResUtil.getStringByName("R.string.alert_custom_memory");
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM) {
            this.customText = label;
        }

        // Fallback for empty text: TYPE_CUSTOM with a null or empty label, or any unlisted type
        // such as TYPE_OTHER, is rewritten to TYPE_BIRTHDAY with the birthday text. customType
        // therefore ends as one of the three handled types.
        if (TextUtils.isEmpty(this.customText)) {
            this.customType = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
            this.customText = ResUtil.getStringByName("R.string.alert_custom_birthday");
        }

    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public int getCustomYear() {
        return customYear;
    }

    public void setCustomYear(int customYear) {
        this.customYear = customYear;
    }

    public int getCustomMonth() {
        return customMonth;
    }

    public void setCustomMonth(int customMonth) {
        this.customMonth = customMonth;
    }

    public int getCustomDay() {
        return customDay;
    }

    public void setCustomDay(int customDay) {
        this.customDay = customDay;
    }

    public int getIsLunarDate() {
        return isLunarDate;
    }

    public void setIsLunarDate(int isLunarDate) {
        this.isLunarDate = isLunarDate;
    }

    public int getContactsPrivateStatus() {
        return contactsPrivateStatus;
    }

    public void setContactsPrivateStatus(int privateStatus) {
        this.contactsPrivateStatus = privateStatus;
    }

    public void setReciprocalDay(int reciprocalDay) {
        this.reciprocalDay = reciprocalDay;
    }

    public int getReciprocalDay() {
        return reciprocalDay;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public long getContactRawID() {
        return contactRawID;
    }

    public void setContactRawID(long rawContactId) {
        this.contactRawID = rawContactId;
    }

}
