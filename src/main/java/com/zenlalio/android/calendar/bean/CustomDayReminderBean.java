/*
 * Holds one scheduled reminder for a contact's dated entry together with its alarm settings, and
 * turns it into a spoken sentence in formatTextForTTS. That method finds the next occurrence of
 * the stored month and day, solar or lunar, converting through ChineseCalendar for lunar entries.
 * It then puts a today or relative-day phrase before the contact name and label. Identity rests on
 * id alone, shared by equals and hashCode. setTypeAndLabel applies the same type-to-text mapping
 * and birthday fallback as in CustomDayBean.
 */
package com.zenlalio.android.calendar.bean;

import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 联系人自定义信息
 */
@SuppressWarnings("serial")
public class CustomDayReminderBean implements Serializable {

    private static final long serialVersionUID = -4975003553136642159L;

    private long id;
    private long contactRawID;// 联系人Raw_Contact_id
    private long contactID;// 联系人id
    private int customType;// 自定义类型
    private String customText;// 自定义类型描述
    private int customYear;// 自定义年份
    private int customMonth;// 自定义月份
    private int customDay;// 自定义日期
    private int isLunarDate;// 公历农历 0 公历 1 农历 2 农历闰月
    private String aheadOfDay;// 提前天数
    private long fireDayTime;// 信息提醒时间(毫秒)
    private int customStatus;// 信息提醒状态 1为提醒 0为不提醒
    private int fireStatus;// 信息提醒完成状态 0为触发进行中 1为触发完成
    private int alarmHour;// 提醒时间(一天中的小时数)
    private int customMethod;// 提醒方式
    private int contactPrivateStatus;// 联系人状态：0为无私密 1为私密
    private String contactName;// 联系人名称
    /**
     * These codes run 0 to 2, while setTypeAndLabel stores contacts-provider event type codes in
     * customType, which use different numbers (TYPE_BIRTHDAY is 3). A stored customType has to be
     * compared with the scheme it was written from.
     */
    public static int CUSTOM_TYPE_BIRTHDAY = 0;
    public static int CUSTOM_TYPE_COMMEMORATEDAY = 1;
    public static int CUSTOM_TYPE_CUSTOM = 2;
    public static int CUSTOM_STATUS_NOREMIND = 0;
    public static int CUSTOM_STATUS_REMIND = 1;
    public static int FIRE_STATUS_SCHEDUAL = 0;
    public static int FIRE_STATUS_DISMISS = 1;
    private int repeatmode;

    public long getContactID() {
        return contactID;
    }

    public void setContactID(long contactID) {
        this.contactID = contactID;
    }

    public long getContactRawID() {
        return contactRawID;
    }

    public void setContactRawID(long contactRawID) {
        this.contactRawID = contactRawID;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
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

    public String getAheadOfDay() {
        return aheadOfDay;
    }

    public void setAheadOfDay(String aheadOfDay) {
        this.aheadOfDay = aheadOfDay;
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public int getFireStatus() {
        return fireStatus;
    }

    public void setFireStatus(int fireStatus) {
        this.fireStatus = fireStatus;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getCustomMethod() {
        return customMethod;
    }

    public void setCustomMethod(int customMethod) {
        this.customMethod = customMethod;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFireDayTime() {
        return fireDayTime;
    }

    public void setFireDayTime(long fireDayTime) {
        this.fireDayTime = fireDayTime;
    }

    public int getContactPrivateStatus() {
        return contactPrivateStatus;
    }

    public void setContactPrivateStatus(int privateStatus) {
        this.contactPrivateStatus = privateStatus;
    }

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
        // Empty text after the mapping turns the entry into a birthday with the birthday resource
        // text. This happens for an unlisted type or for a TYPE_CUSTOM call with an empty label.
        if (TextUtils.isEmpty(this.customText)) {
            this.customType = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
            this.customText = ResUtil.getStringByName("R.string.alert_custom_birthday");
        }
    }

    public void setCustomDescription(String customDescription) {
        this.customDescription = customDescription;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public String getCustomText() {
        return customText;
    }

    /**
     * Declared after its accessors, which Java allows. This value is not read by toString or
     * formatTextForTTS.
     */
    private String customDescription;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getRepeatMode() {
        return repeatmode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatmode = repeatMode;
    }

    @Override
    public String toString() {
        // Only fireDayTime is formatted as a date, in the default time zone. contactRawID,
        // customText, customDescription, contactName and the repeat mode are left out of the text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        StringBuffer objToStr = new StringBuffer("CustomDayReminderBean=" + "objectCode=" +
                this.hashCode());
        objToStr.append(", id=" + this.id);
        objToStr.append(", contactID=" + this.contactID);
        objToStr.append(", customType=" + this.customType);
        objToStr.append(", customYear=" + this.customYear);
        objToStr.append(", customMonth=" + this.customMonth);
        objToStr.append(", customDay=" + this.customDay);
        objToStr.append(", isLunarDate=" + this.isLunarDate);
        objToStr.append(", aheadOfDay=" + this.aheadOfDay);
        objToStr.append(", fireDayTime=" + format.format(new Date(this.fireDayTime)));
        objToStr.append(", customStatus=" + this.customStatus);
        objToStr.append(", fireStatus=" + this.fireStatus);
        objToStr.append(", alarmHour=" + this.alarmHour);
        objToStr.append(", customMethod=" + this.customMethod);
        objToStr.append(", contactPrivateStatus=" + this.contactPrivateStatus);
        objToStr.append("\r\n");
        return objToStr.toString();
    }

    @Override
    public int hashCode() {
        // The high and low 32 bits of id are XOR-ed and 31 added. For example id 4294967297 (2^32
        // + 1) folds to 0 and hashes to 31.
        return (int) (id ^ (id >>> 32)) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = true;
        // Only id is compared, so two beans that never had setId called both hold 0 and are equal.
        if (this != obj) {
            if (obj == null)
                ret = false;
            else if (getClass() != obj.getClass())
                ret = false;
            else {
                CustomDayReminderBean other = (CustomDayReminderBean) obj;
                if (id != other.id) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 获取节日提醒的相关字符串
     *
     * @param isNotPrivateMode 是否安全模式
     * @param timeInMillis     当前时间
     */
    public String formatTextForTTS(boolean isNotPrivateMode, long timeInMillis) {
        StringBuilder content = new StringBuilder();
        // Both calendars start from the clock: currentCalendar stays at now, and mCurrentCalendar
        // becomes the target. set(year, month, day) leaves its hour, minute and second at its
        // creation moment, which is not earlier than currentCalendar.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar mCurrentCalendar = Calendar.getInstance();
        // The target year comes from the device clock, not from timeInMillis. timeInMillis only
        // serves as the reference point for the relative-day phrase.
        int year = currentCalendar.get(Calendar.YEAR);
        // isLunarDate 0, or any value below 1, takes the solar path. 1 and 2 take the lunar path,
        // with 2 marking a leap month.
        if (isLunarDate < 1) {
            // customMonth is 1-based here. Because the time of day is kept, a date equal to today
            // compares as not earlier and stays in this year. For example on March 10 a stored 3/9
            // moves to next year while 3/10 stays.
            mCurrentCalendar.set(year, customMonth - 1, customDay);
            // 如果当年日期早于当前时间，取下一年的日期
            if (mCurrentCalendar.compareTo(currentCalendar) < 0) {
                mCurrentCalendar.add(Calendar.YEAR, 1);
            }
        } else {
            // Today's solar date is converted to a lunar date so the stored lunar month and day
            // can be compared within the same lunar year.
            int anCurMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int anCurDay = currentCalendar.get(Calendar.DATE);
            ChineseCalendar.Date_T solar = new ChineseCalendar.Date_T();
            ChineseCalendar.Lunar_Date_T solartolunar = new ChineseCalendar.Lunar_Date_T();
            solar.wYear = year;
            solar.byMonth = anCurMonth;
            solar.byDay = anCurDay;
            ChineseCalendar.Lunar_GetLunarDate(solar, solartolunar);
            int anLunarYear = solartolunar.wNian;
            String curdate = ChineseCalendar.dateToString(anLunarYear, solartolunar.wYue,
                    solartolunar.wRi, solartolunar.isRun());
            String toDate = ChineseCalendar.dateToString(anLunarYear, customMonth, customDay,
                    isLunarDate > 1);
            ChineseCalendar.Date_T lunar_p = new ChineseCalendar.Date_T();
            // Both sides come from dateToString and are compared as strings, so the ordering
            // follows that method's format. Equal strings, meaning the entry falls today, keep the
            // current lunar year.
            if (curdate.compareTo(toDate) > 0) {
                // If the lunar date has passed this year, the next lunar year is used.
                lunar_p.wYear = anLunarYear + 1;
            } else {
                lunar_p.wYear = anLunarYear;
            }
            lunar_p.byMonth = customMonth;
            lunar_p.byDay = customDay;
            // Converts the chosen lunar date back to a solar one, writing the result into solar,
            // which is reused as the output. The leap flag follows isLunarDate > 1.
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunar_p, isLunarDate > 1, solar);
            mCurrentCalendar.set(solar.wYear, solar.byMonth - 1, solar.byDay);
        }
        // A target on today's date is spoken with the today resource. Any other date gets a
        // day-granular relative phrase.
        if (DateUtils.isToday(mCurrentCalendar.getTimeInMillis())) {
            content.append(ResUtil.getStringByName("R.string.goto_today"));
        } else {
            content.append(DateUtils.getRelativeTimeSpanString(mCurrentCalendar.getTimeInMillis(),
                    timeInMillis, DateUtils.DAY_IN_MILLIS));
        }
        // Masked output: the placeholder is appended twice, followed by the birthday label,
        // whatever the real customType or label is.
        if (contactPrivateStatus == 1 && isNotPrivateMode) {
            content.append(ResUtil.getStringByName("R.string.default_event_name"));
            content.append(ResUtil.getStringByName("R.string.default_event_name"));
            content.append(ResUtil.getStringByName("R.string.alert_custom_birthday"));
        } else {
            // A missing name and a missing label fall back to the no-name and birthday resource
            // strings, so neither part of the sentence is skipped.
            if (TextUtils.isEmpty(contactName)) {
                content.append(ResUtil.getStringByName("R.string.no_name"));
            } else {
                content.append(contactName);
            }
            if (TextUtils.isEmpty(customText)) {
                content.append(ResUtil.getStringByName("R.string.alert_custom_birthday"));
            } else {
                content.append(customText);
            }
        }
        return content.toString();
    }
}
