/*
 * Defines what a content provider contract needs for the calendar's tables: column names, table
 * names, and content URIs under one provider authority. For the contact reminder table it also
 * defines a fixed projection with matching column indexes. Most tables come as a pair, a column
 * interface holding the field names and a final class that implements BaseColumns and that
 * interface, so one class name reaches _ID, _COUNT, the columns, the URI and the table name.
 * Everything is a constant with no methods, so there is no shared state or call order. Two private
 * strings feed column names into nested interfaces.
 */
package com.zenlalio.android.calendar.consts;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CoolPadCalendar {
    /**
     * 起始时间
     */
    public static final String START_TIME = "starttime";
    /**
     * 结束时间
     */
    public static final String END_TIME = "endtime";
    /**
     * 关键字段
     */
    public static final String KEY_WORD = "keyword";
    /**
     * Although private, its value is republished by the nested EventColumns as the public
     * CONTACT_PRIVATE_STATUS. ContactsReminder uses a different column, "single_is_secret", for
     * private status, so the two tables are not queried with the same column name.
     */
    private static final String CONTACTPRIVATESTATUS = "contactPrivateStatus";
    /**
     * AttendeesColumns.CONTACT_ID and AdvanceRemindersColumn.REMINDCONTACTID both read this value,
     * so both resolve to "contact_id". ContactsReminder.CONTACT_ID has the same text as its own
     * literal, and EventColumns.CONTACT_ID is "contactId", so changing this value moves only the
     * first two.
     */
    private static final String CONTACTID = "contact_id";

    /**
     * Contacts Reminder查询表
     */
    public interface ContactsReminderQuery {
        /**
         * contact姓名ID
         */
        int ID_INDEX = 0;
        /**
         * contact ID
         */
        int CONTACT_ID_INDEX = 1;
        /**
         * 显示名称
         */
        int DISPLAY_NAME_INDEX = 2;
        /**
         * 类型。可以为“公历生日”，“农历生日”，“其他日期和事件”三种
         */
        int TYPE_INDEX = 3;
        /**
         * 类型是”其他日期和事件“时的标签
         */
        int LABEL_INDEX = 4;
        /**
         * 日期字段：年
         */
        int CUSTOM_YEAR_INDEX = 5;
        /**
         * 日期字段：月
         */
        int CUSTOM_MONTH_INDEX = 6;
        /**
         * 日期字段：日
         */
        int CUSTOM_DAY_INDEX = 7;
        /**
         * 是否农历日期
         */
        int IS_LUNAR_DATE_INDEX = 8;
        /**
         * 提前天数
         */
        int AHEAD_OF_DAY_INDEX = 9;
        /**
         * 自定义是否提前一天传送
         */
        int CUSTOM_STATUS_INDEX = 10;
        /**
         * 提醒是否对应的raw_contacts记录单独标识
         */
        int FIRE_STATUS_INDEX = 11;
        /**
         * 联系人的私密状态
         */
        int CONTACT_PRIVATE_STATUS_INDEX = 12;
        /**
         * 自定义提醒描述
         */
        int CUSTOM_DESCRIPTION_INDEX = 13;
        /**
         * 联系人 raw_contact_id
         */
        int RAW_CONTACT_ID_INDEX = 14;
        /**
         * 重复模式
         */
        int REPEAT_MODE_INDEX = 15;

        /**
         * The order must match the *_INDEX constants above: 16 names at positions 0 to 15. For
         * example, position 6 is CUSTOM_MONTH ("data5"), which CUSTOM_MONTH_INDEX = 6 points to,
         * so inserting or moving a name shifts every later index. FIRE_DAY, START_DATE, ALARM_HOUR
         * and CUSTOM_METHOD are not included, so reading them needs another projection. The
         * trailing comma adds no element.
         */
        String[] PROJECTION = new String[]{ContactsReminder._ID, ContactsReminder.CONTACT_ID,
                ContactsReminder.DISPLAY_NAME, ContactsReminder.CUSTOM_TYPE, ContactsReminder.LABEL,
                ContactsReminder.CUSTOM_YEAR, ContactsReminder.CUSTOM_MONTH,
                ContactsReminder.CUSTOM_DAY, ContactsReminder.IS_LUNAR_DATE,
                ContactsReminder.AHEAD_OF_DAY, ContactsReminder.CUSTOM_STATUS,
                ContactsReminder.FIRE_STATUS, ContactsReminder.CONTACT_PRIVATE_STATUS,
                ContactsReminder.CUSTOM_DESCRIPTION,
                ContactsReminder.RAW_CONTACT_ID, ContactsReminder.REPEAT_MODE,};
    }

    /**
     * Contacts Reminder Table
     */
    public interface ContactsReminder {
        /**
         * Row id.
         */
        String _ID = BaseColumns._ID;
        /**
         * contact姓名ID
         */
        String CONTACT_ID = "contact_id";
        /**
         * 显示名称
         */
        String DISPLAY_NAME = "display_name";
        /**
         * 类型。可以为“公历生日”，“农历生日”，“其他日期和事件”三种
         */
        String CUSTOM_TYPE = "data2";
        /**
         * 类型是”其他日期和事件“时的标签
         */
        String LABEL = "data3";
        /**
         * 日期字段：年
         */
        String CUSTOM_YEAR = "data4";
        /**
         * 日期字段：月
         */
        String CUSTOM_MONTH = "data5";
        /**
         * 日期字段：日
         */
        String CUSTOM_DAY = "data6";
        /**
         * 是否农历日期
         */
        String IS_LUNAR_DATE = "data7";
        /**
         * 提前天数
         */
        String AHEAD_OF_DAY = "data8";
        /**
         * 提前一天发送
         */
        String FIRE_DAY = "data9";
        /**
         * 开始日期
         */
        String START_DATE = "data1";
        /**
         * 定时发送的小时数
         */
        String ALARM_HOUR = "data12";
        /**
         * 自定义提醒方式
         */
        String CUSTOM_METHOD = "data13";
        /**
         * 自定义提醒描述
         */
        String CUSTOM_DESCRIPTION = "data14";
        /**
         * 自定义是否提前一天传送
         */
        String CUSTOM_STATUS = "data10";
        /**
         * 提醒是否对应的raw_contacts记录单独标识
         */
        String FIRE_STATUS = "data11";
        /**
         * 联系人的私密状态
         */
        String CONTACT_PRIVATE_STATUS = "single_is_secret";
        /**
         * 联系人 raw_contact_id
         */
        String RAW_CONTACT_ID = "raw_contact_id";
        /**
         * 重复模式
         */
        String REPEAT_MODE = "repeatMode";

        /**
         * Rows sit under the "birthdays" path. Their reminder fields use the generic columns data1
         * to data14, so address them through the constants above rather than by the raw column
         * names.
         */
        Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/birthdays");
    }

    /**
     * Attendees 表
     */
    public interface AttendeesColumns {
        /**
         * 表名
         */
        String TABLE_NAME = "Attendees"; //$NON-NLS-1$
        static final String CONTACT_ID = CONTACTID;
        static final String ATTENDEE_PHONE = "attendeePhone";
        /**
         * The URI adds a "contact" segment below "attendees", while TABLE_NAME is "Attendees"; the
         * two are separate values and neither is derived from the other.
         */
        static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/attendees/contact");

    }

    /**
     * Event 表
     */
    public interface EventColumns {
        /**
         * 纬度
         */
        String LATITUDE = "locationLatitude";
        /**
         * 经度
         */
        String LONGITUDE = "locationLongitude";
        /**
         * 表示一个事件的项目是否是农历
         */
        String IS_LUNAR_EVNET = "isLunarEvent";
        /**
         * 联系人id
         */
        String CONTACT_ID = "contactId";
        /**
         * 私密状态
         */
        String PRIVATE_STATUS = "privateStatus";
        /**
         * 联系人私密状态
         */
        String CONTACT_PRIVATE_STATUS = CONTACTPRIVATESTATUS;
        /**
         * 事件类型
         */
        String EVENT_TYPE = "eventType";
        /**
         * 重复事件类型
         */
        String REPEAT_TYPE = "repeatType";
    }

    /**
     * 假日表
     *
     */
    public static final class Festival implements BaseColumns, FestivalColumn {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/festival");
        /**
         * WHEN_CONTENT_URI and TITLE_CONTENT_URI extend CONTENT_URI's path with "when" and
         * "title". They are written out in full rather than built from CONTENT_URI, so a change to
         * the base path must be repeated in all three.
         */
        public static final Uri WHEN_CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/festival/when");
        public static final Uri TITLE_CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/festival/title");
        /**
         * 表的名称
         */
        public static final String TABLE_NAME = "Festival"; //$NON-NLS-1$

    }

    /**
     * Column definitions for the festival table
     *
     */
    public interface FestivalColumn {
        /**
         * 节日表行，节日标题
         */
        String FESTIVAL_TITLE = "festivalTitle";
        /**
         * 节日表行，节日描述
         */
        String FESTIVAL_DESC = "festivalDesc";
        /**
         * 节日表行，节日创建时间
         */
        String FESTIVAL_CREATED_TIME = "festivalCreatedTime";
        /**
         * 节日表行，节日月份
         */
        String FESTIVAL_MONTH = "festivalMonth";
        /**
         * 节日表行，节日天
         */
        String FESTIVAL_DAY = "festivalDay";
        /**
         * 节日表行，节日的背景图片
         */
        String FESTIVAL_RES = "festivalRes";
        /**
         * 节日表行，节日的类型
         */
        String FESTIVAL_TYPE = "festivalType";
        /**
         * 节日表默认的排序方式
         */
        String DEFAULT_SORT_ORDER = "festivalType asc,festivalMonth asc";
        /**
         * 现代节日
         */
        public static final int CHINESE_MODERN_DAY = 1;
        /**
         * 传统节日
         */
        public static final int CHINESE_TRADITION_DAY = 2;
        /**
         * 西历节日
         */
        public static final int WESTERN_DAY = 3;
    }

    /**
     * 节气表
     *
     */
    public static final class SolarTerm implements BaseColumns, SolarTermColumn {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/solarterm");
        /**
         * The name of the table
         */
        public static final String TABLE_NAME = "SolarTerm"; //$NON-NLS-1$
    }

    /**
     * Column definitions for the solarterm table
     *
     */
    public interface SolarTermColumn {
        /**
         * 节气标题
         */
        String SOLAR_TITLE = "solarTitle";
        /***
         * 节气描述
         */
        String SOLAR_DESC = "solarDesc";
    }

    /**
     * 自定义提醒方式表 索引
     */
    public static final class CommonReminder implements BaseColumns, CommonReminderColumn {
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/commonreminder");
        public static final String TABLE_NAME = "CommonReminder"; //$NON-NLS-1$
    }

    /**
     * PRIVATE_STATUS here and EventColumns.PRIVATE_STATUS are both "privateStatus", but
     * FIRE_STATUS is "fireStatus" here and "data11" in ContactsReminder. Matching constant names
     * therefore do not mean matching column names across tables.
     */
    public interface CommonReminderColumn {
        /**
         * 对应自定义提醒方式ID
         */
        String ALARMITEM_ID = "alarmItem_id";
        /**
         * 闹钟时间
         */
        String ALARM_TIME = "alarmTime";
        /**
         *闹铃类型
         */
        String ALARM_TYPE = "alarmType";
        /**
         *是否私密
         */
        String PRIVATE_STATUS = "privateStatus";
        /**
         * 闹钟的描述
         */
        String ALARM_CAPTION = "alarmCaption";
        /**
         * 闹钟是否生效的状态
         */
        String ALARM_STATUS = "alarmStatus";
        /**
         * 日期类型
         */
        String DATE_TYPE = "dateType";
        /**
         * 延迟间隔
         */
        String DELAY_INTERVALS = "delayIntervals";
        /**
         * 延迟时间
         */
        String DELAY_TIME = "delayTime";
        /**
         * 触发状态
         */
        String FIRE_STATUS = "fireStatus";
    }

    /**
     * Shares its simple name with CalendarConsts.CalendarPreferences in the same package, so code
     * that uses both must qualify one, e.g. CoolPadCalendar.CalendarPreferences.CONTENT_URI. Its
     * rows are key/value pairs stored under the KEY and VALUE columns.
     */
    public static final class CalendarPreferences implements BaseColumns, CalendarPreferencesColumn {
        /**
         * The URI path is "preference" while the table name is "CalendarPreference"; neither is
         * derived from the other.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/preference");
    }

    /**
     *日历属性表名称及字段
     *
     */
    public interface CalendarPreferencesColumn {
        /**
         * 表名
         */
        String TABLE_NAME = "CalendarPreference";
        /**
         * 键值 en:key
         */
        String KEY = "key";
        /**
         * 属性值 en:value
         */
        String VALUE = "value";
    }

    /**
     * Fields in an interface are public, static and final by default, so the explicit static final
     * adds nothing. EVENT_ID is "event_id" here and in AdvanceRemindersColumn, but it is declared
     * twice rather than shared.
     */
    public interface SendInfoColumn {
        /**
         * 关联的事件
         */
        static final String EVENT_ID = "event_id";
        /**
         *消息内容
         */
        static final String SENDCONTENT = "sendContent";
        /**
         *消息提醒
         */
        static final String SENDNOTIFY = "sendNotify";
        /**
         * 发送消息的类型
         */
        static final String SENDTYPE = "sendType";
    }

    public static final class SendInfo implements BaseColumns, SendInfoColumn {
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/sendinfo");
        public static final String TABLE_NAME = "SendInfo"; //$NON-NLS-1$
    }

    public interface AdvanceRemindersColumn {
        /**
         * 关联的事件
         */
        static final String EVENT_ID = "event_id";
        /**
         *发送消息的联系人ID
         */
        static final String REMINDCONTACTID = CONTACTID;
        /**
         *发送消息的联系人姓名（当时发送时的名字）
         */
        static final String REMINDCONTACTNAME = "remindSendContactName";
        /**
         *发送消息的联系人地址（当时发送时的地址）
         */
        static final String REMINDCONTACTADDR = "remindSendAddr";
        /**
         *发送消息的类型（用于显示图标）
         */
        static final String REMINDSENDTYPE = "remindSendType";
    }

    /**
     * The URI path "advancedreminders" and TABLE_NAME "AdvancedReminders" both have a "d" that the
     * class name AdvanceReminders lacks, so take these strings from the constants rather than from
     * the class name.
     */
    public static final class AdvanceReminders implements BaseColumns, AdvanceRemindersColumn {
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/advancedreminders");
        public static final String TABLE_NAME = "AdvancedReminders"; //$NON-NLS-1$
    }

    /**
     * Query for sqlite_sequence table
     *
     */
    public interface SqliteSequenceQuery {
        /**
         * 名称
         */
        static final String NAME = "name";
        /**
         * 序列
         */
        static final String SEQUENCE = "seq";
        /**
         * 名称索引
         */
        static final int NAME_INDEX = 0;
        /**
         * 序列索引
         */
        static final int SEQUENCE_INDEX = 1;
        /**
         * Query名字和序列
         */
        static final String[] PROJECTION = new String[]{NAME, SEQUENCE};
    }
}
