/*
 * Gathers the calendar's shared constants: general year bounds and end-of-day clock values,
 * preference key strings, backup values named only by their number, and repeat-rule codes, Bundle
 * keys and text fragments. Each nested class holds only static constants and no methods, so they
 * share no state and need no call order. The int and String values are compile-time constants,
 * which Java copies into each class that reads them at compile time, so changing one means
 * recompiling every reader.
 */
package com.zenlalio.android.calendar.consts;

public final class CalendarConsts {
    /**
     * DEFAULT_ZERO and RepeatConsts.STR_ZERO both hold the one-character string "0" but are
     * separate constants, so changing one leaves the other as it was.
     */
    public static final String DEFAULT_ZERO = "0";
    public static final String CP_CALENDAR = "CP_Calendar";
    /**
     * MAX_YEAR here is 2038, while RepeatConsts.MAX_YEAR is 2037, the same value as NUM_2037
     * below. The two upper bounds are not interchangeable, so check which one a range check reads
     * before changing either.
     */
    public static final int MAX_YEAR = 2038;
    /**
     * Holds the same value as RepeatConsts.MIN_YEAR, 1902, but the two are declared separately and
     * do not follow each other.
     */
    public static final int MIN_YEAR = 1902;
    public static final int NUM_23 = 23;
    public static final int NUM_59 = 59;
    public static final int NUM_2037 = 2037;
    /**
     * MONTH_HOUR, MONTH_MINTUE and MONTH_SECOND are 23, 59 and 59, which together give 23:59:59,
     * the last whole second of a day; NUM_23 and NUM_59 hold the same values under other names.
     */
    public static final int MONTH_HOUR = 23;
    public static final int MONTH_MINTUE = 59;
    public static final int MONTH_SECOND = 59;
    public static final int NUM_31 = 31;
    public static final int NUM_11 = 11;

    /**
     * CoolPadCalendar also declares a class named CalendarPreferences in this package, so code
     * that needs both must write one with its outer class. START_VIEW is plain camel case while
     * the other keys share the "preferences_" prefix, so a lookup must use the exact string.
     */
    public static final class CalendarPreferences {
        public static final String START_VIEW = "startView";
        public static final String DEFAULT_REMINDER = "preferences_default_reminder";
        public static final String HIDE_DECLINED = "preferences_hide_declined";
        public static final String ALERTS_TYPE = "preferences_alerts_type";
        public static final String ALERTS_RINGTONE = "preferences_alerts_ringtone";
        public static final String ALERTS_VIBRATEWHEN = "preferences_alerts_vibrateWhen";
    }

    /**
     * 备份恢复
     */
    public static final class BackupConsts {
        /**
         * These values are named only by their number, so a name carries no meaning of its own and
         * the meaning lives at each use. Changing a value here would make its name false, so a
         * different number calls for a new constant.
         */
        public static final int NUB_2000 = 2000;
        public static final int NUM_3000000 = 3000000;
        public static final int NUM_5000000 = 5000000;
        public static final int NUM_5000 = 5000;
        public static final int NUM_NEGATIVE_1 = -1;
        public static final int NUM_NEGATIVE_2 = -2;
        public static final int NUM_0 = 0;
        public static final int NUM_1 = 1;
        public static final int NUM_2 = 2;
        public static final int NUM_3 = 3;
        public static final int NUM_4 = 4;
        public static final int NUM_5 = 5;
        public static final int NUM_6 = 6;
        public static final int NUM_7 = 7;
        public static final int NUM_8 = 8;
        public static final int NUM_9 = 9;
        public static final int NUM_10 = 10;
        public static final int NUM_11 = 11;
        public static final int NUM_12 = 12;
        public static final int NUM_14 = 14;
        public static final int NUM_15 = 15;
        public static final int NUM_16 = 16;
        public static final int NUM_20 = 20;
        public static final int NUM_24 = 24;
        public static final int NUM_30 = 30;
        public static final int NUM_31 = 31;
        public static final int NUM_32 = 32;
        public static final int NUM_40 = 40;
        public static final int NUM_50 = 50;
        public static final int NUM_53 = 53;
        public static final int NUM_60 = 60;
        public static final int NUM_62 = 62;
        public static final int NUM_64 = 64;
        public static final int NUM_70 = 70;
        public static final int NUM_80 = 80;
        public static final int NUM_90 = 90;
        public static final int NUM_99 = 99;
        public static final int NUM_100 = 100;
        public static final int NUM_121 = 121;
        public static final int NUM_144 = 144;
        public static final int NUM_242 = 242;
        public static final int NUM_256 = 256;
        public static final int NUM_300 = 300;
        public static final int NUM_312 = 312;
        public static final int NUM_380 = 380;
        public static final int NUM_412 = 412;
        public static final int NUM_444 = 444;
        public static final int NUM_760 = 760;
        public static final int NUM_764 = 764;
        public static final int NUM_796 = 796;
        public static final int NUM_828 = 828;
        public static final int NUM_832 = 832;
        public static final int NUM_833 = 833;
        public static final int NUM_836 = 836;
        public static final int NUM_844 = 844;
        public static final int NUM_848 = 848;
        public static final int NUM_856 = 856;
        public static final int NUM_860 = 860;
        public static final int NUM_864 = 864;
        public static final int NUM_868 = 868;
        public static final int NUM_869 = 869;
        public static final int NUM_870 = 870;
        public static final int NUM_871 = 871;
        public static final int NUM_872 = 872;
        public static final int NUM_873 = 873;
        public static final int NUM_874 = 874;

        public static final int NUM_912 = 912;
        public static final int NUM_920 = 920;
        public static final int NUM_924 = 924;
        public static final int NUM_928 = 928;
    }


    /**
     * 重复日历相关
     */
    public static final class RepeatConsts {
        /**
         * The repeat codes below are defined through these NUM_ constants, so changing one moves
         * every code built on it; for example, altering NUM_2 changes both
         * SIMPLE_REPEAT_EVERYWORKDAY and ADVANCE_REPEAT_BYWORKDAY.
         */
        public static final int NUM_0 = 0;
        public static final int NUM_1 = 1;
        public static final int NUM_2 = 2;
        public static final int NUM_3 = 3;
        public static final int NUM_4 = 4;
        public static final int NUM_5 = 5;
        public static final int NUM_6 = 6;
        public static final int NUM_7 = 7;
        public static final int NUM_8 = 8;
        public static final int NUM_9 = 9;
        public static final int NUM_10 = 10;
        public static final int NUM_11 = 11;
        public static final int NUM_12 = 12;
        public static final int NUM_28 = 28;
        public static final int NUM_29 = 29;
        public static final int NUM_30 = 30;
        public static final int NUM_31 = 31;
        public static final int NUM_37 = 37;
        public static final int NUM_52 = 52;
        public static final int NUM_100 = 100;
        public static final int NUM_105 = 105;
        public static final int NUM_366 = 366;
        public static final int NUM_400 = 400;
        public static final int MIN_YEAR = 1902;
        public static final int MAX_YEAR = 2037;
        /**
         * 简单重复：不重复
         */
        public static final int SIMPLE_REPEAT_NOREPEAT = NUM_0;
        /**
         * 简单重复：每天重复
         */
        public static final int SIMPLE_REPEAT_EVERYDAY = NUM_1;
        /**
         * 简单重复：每个工作日重复
         */
        public static final int SIMPLE_REPEAT_EVERYWORKDAY = NUM_2;
        /**
         * 简单重复：每周重复（BYDAY）
         */
        public static final int SIMPLE_REPEAT_WEEKDAY = NUM_3;
        /**
         * 简单重复：每月按星期重复
         */
        public static final int SIMPLE_REPEAT_MONTH_WEEKDAY = NUM_4;
        /**
         * 简单重复：每月重复（BYMONTHDAY）
         */
        public static final int SIMPLE_REPEAT_MONTHDAY = NUM_5;
        /**
         * 简单重复：每年重复
         */
        public static final int SIMPLE_REPEAT_YEAR_MONTHDAY = NUM_6;
        /**
         * 农历每个月
         */
        public static final int REPEAT_LUNAR_MONTHDAY = NUM_7;
        /**
         * 每个农历年的月和日
         */
        public static final int REPEAT_LUNAR_YEAR_MONTHDAY = NUM_8;
        /**
         * 每按工作日重复
         */
        public static final int ADVANCE_REPEAT_BYWORKDAY = NUM_2;
        /**
         * 每按星期重复
         */
        public static final int ADVANCE_REPEAT_BYWEEK = NUM_3;
        /**
         * 每月按每月的日重复
         */
        public static final int ADVANCE_REPEAT_BYMONTH_DAY = NUM_4;
        /**
         * 每月按每月的星期的日重复
         */
        public static final int ADVANCE_REPEAT_BYMONTH_WEEKDAY = NUM_5;
        /**
         * 每年按每年的日重复
         */
        public static final int ADVANCE_REPEAT_BYYEAR_DAY = NUM_6;
        /**
         * 每年按每年的星期的日重复
         */
        public static final int ADVANCE_REPEAT_BYYEAR_WEEKDAY = NUM_7;
        /**
         * 高级重复选项 重复方式
         */
        public static final int ADVANCE_REPEAT_BYDAY = NUM_1;

        /**
         * The end-method codes 1 to 3 form their own numbering and reuse the values of
         * ADVANCE_REPEAT_BYDAY, ADVANCE_REPEAT_BYWORKDAY and ADVANCE_REPEAT_BYWEEK. A stored 2
         * therefore means BYENDDATE only when it is read as an end method, so the field a value
         * came from decides its meaning.
         */
        public static final int ADVANCE_REPEAT_ENDMETHOD_BYCOUNTS = NUM_1;

        public static final int ADVANCE_REPEAT_ENDMETHOD_BYENDDATE = NUM_2;
        /**
         * 高级重复选项 结束
         */
        public static final int ADVANCE_REPEAT_ENDMETHOD_NOEND = NUM_3;

        /**
         * The three request codes, 101, 102 and 103, must stay distinct from each other, or
         * results returned under them could not be told apart by their code.
         */
        public static final int BEGINDATE_REQUEST_CODE = 102;
        public static final int ENDDATE_REQUEST_CODE = 103;
        public static final int MODE_REQUEST_CODE = 101;
        /**
         * 选择日期 state 开始时间
         */
        public static final int SELECT_BEGINDATE = NUM_1;
        /**
         * 选择日期 state 结束时间
         */
        public static final int SELECT_ENDDATE = NUM_2;
        /**
         * 每天 intevalnum
         */
        public static final String KEYWORD_DAYMODE_INTERVAL = "repeat_daymode_interval";


        /**
         * Bundle key : 高級選項中使用Extra标记
         */
        public static final String KEYWORD_MONTHMODE_DAYINDEX = "repeat_monthmode_dayindex";

        /**
         * Each Bundle key in this class is a distinct string. Two keys with the same value would
         * make one entry overwrite another in the same Bundle, so a new key needs a new string.
         */
        public static final String KEYWORD_MONTHMODE_INTERVAL = "repeat_monthmode_interval";

        public static final String KEYWORD_MONTHMODE_WEEKDAY = "repeat_monthmode_weekday";

        public static final String KEYWORD_MONTHMODE_WEEKINDEX = "repeat_monthmode_weekindex";
        /**
         * 重复信息对象
         */
        public static final String KEYWORD_REPEATBEAN = "repeat_bean";
        /**
         * 重复信息类型
         */
        public static final String KEYWORD_REPEATMODE = "repeat_mode";
        /**
         * 重复信息的开始时间
         */
        public static final String KEYWORD_REPEAT_BEGINTIME = "repeat_begintime";
        /**
         * 重复信息的结束时间
         */
        public static final String KEYWORD_REPEAT_END_TIME = "repeat_endtime";
        /**
         * 重复信息
         */
        public static final String KEYWORD_REPEAT_RULE = "repeat_rule";
        /**
         * 重复信息文本描述
         */
        public static final String KEYWORD_REPEAT_TEXT = "repeat_text";
        /**
         * 重复类型标记
         */
        public static final String KEYWORD_REPEAT_TYPE = "repeat_type";
        public static final String KEYWORD_TIME_TYPE = "time_type";
        public static final String KEYWORD_TIME_VALUE = "time_value";
        public static final String KEYWORD_WEEKMODE_INTERVAL = "repeat_weekmode_interval";
        public static final String KEYWORD_WEEKMODE_WEEKDAYS = "repeat_weekmode_weekdays";
        /**
         * The year-mode keys mirror the month-mode keys and add a month index, giving four keys:
         * day index, month index, weekday and week index.
         */
        public static final String KEYWORD_YEARMODE_DAYINDEX = "repeat_yearmode_dayindex";
        public static final String KEYWORD_YEARMODE_MONTHINDEX = "repeat_yearmode_monthindex";
        public static final String KEYWORD_YEARMODE_WEEKDAY = "repeat_yearmode_weekday";
        public static final String KEYWORD_YEARMODE_WEEKINDEX = "repeat_yearmode_weekindex";
        /**
         * 农历
         */
        public static final String R_STRING_NONG_LI = "R.string.nong_li";
        /**
         * 按星期描述前缀
         */
        public static final String STR_BYDAY = ";BYDAY=";
        /**
         * 按次数结束
         */
        public static final String STR_COUNT = "COUNT=";
        /**
         * 按月描述
         */
        public static final String STR_BYMONTH = ";BYMONTH=";
        /**
         * Begins with a semicolon so it can follow an earlier rule part directly:
         * "MONTHLY;WKST=SU" + ";INTERVAL=" + "2" + ";BYMONTHDAY=" + "15" gives
         * "MONTHLY;WKST=SU;INTERVAL=2;BYMONTHDAY=15". STR_COUNT has no leading semicolon, so the
         * separator before it has to come from elsewhere.
         */
        public static final String STR_BYMONTHDAY = ";BYMONTHDAY=";
        /**
         * Holds the iCalendar frequency value with the week start fixed to Sunday (WKST=SU),
         * without a "FREQ=" key in front of it.
         */
        public static final String STR_BYYEARLY = "YEARLY;WKST=SU";
        /**
         * Starts with a space so it can follow a number: STR_EVERY + "3" + STR_DAYS gives "Every 3
         * days".
         */
        public static final String STR_DAYS = " days";
        /**
         * 每天按不同间隔重复
         */
        public static final String STR_EVERY = "Every ";
        /**
         * 按每一天重复描述
         */
        public static final String STR_EVERY_ONE_DAY = "Every 1 day";
        public static final String STR_EVERY_WORKDAY = "Every workday";
        /**
         * Ends with ", on " so the month and day text can follow it directly.
         */
        public static final String STR_EVERY_YEAR = "Every year, on ";
        /**
         * Needs a number appended after it. STR_INTEVAL_1 is this same fragment with 1 already
         * appended, since ";INTERVAL=" + "1" equals ";INTERVAL=1".
         */
        public static final String STR_INTEVAL = ";INTERVAL=";
        public static final String STR_INTEVAL_1 = ";INTERVAL=1";
        /**
         * The phrase openers STR_WEEKLY, STR_MONTHLY_DAY, STR_MONTHLY_WEEKDAY and STR_YEARLY_DAY
         * each already contain "(", so only STR_RIGHT_BRACKET is needed after them: "Monthly(day "
         * + "15" + ")" gives "Monthly(day 15)".
         */
        public static final String STR_LEFT_BRACKET = "(";
        /**
         * Same shape as STR_BYYEARLY, with MONTHLY as the frequency value and Sunday as the week
         * start.
         */
        public static final String STR_MONTHLY = "MONTHLY;WKST=SU";
        /**
         * 每个月同一天
         */
        public static final String STR_MONTHLY_DAY = "Monthly(day ";
        /**
         * 每个月同一星期的第几天
         */
        public static final String STR_MONTHLY_WEEKDAY = "Monthly(the ";
        /**
         * The STR_RES_ constants, like R_STRING_NONG_LI, hold the text of a resource name such as
         * "R.string.every", not the int id from the generated R class. They therefore cannot be
         * passed where a resource id is expected.
         */
        public static final String STR_RES_EVERY = "R.string.every";
        public static final String STR_RES_EVERY_WORKDAY = "R.string.every_workday";
        public static final String STR_RES_EVERY_YEAR = "R.string.every_year";
        public static final String STR_RES_MONTH_INTERVAL = "R.string.text_month_interval";
        public static final String STR_RES_SIMPLE_EVERYDAY = "R.string.simple_everyday";
        public static final String STR_RES_SIMPLE_EVERY_MONTHDAY = "R.string.simple_every_monthday";
        public static final String STR_RES_SIMPLE_EVERY_MONTHWEEKDAY = "R.string.simple_every_month_weekday";
        public static final String STR_RES_SIMPLE_EVERY_WEEKDAY = "R.string.simple_every_weekday";
        public static final String STR_RES_SIMPLE_EVERY_WORKDAY = "R.string.simple_every_workday";
        public static final String STR_RES_SIMPLE_EVERY_YEAR = "R.string.simple_every_year";
        public static final String STR_RES_SIMPLE_ONCE = "R.string.simple_once";
        public static final String STR_RES_TEXT_DAY = "R.string.text_day";
        public static final String STR_RES_TEXT_DAY_1 = "R.string.text_day_1";
        public static final String STR_RES_TEXT_MONTH = "R.string.text_month";
        public static final String STR_RES_TEXT_NUM = "R.string.text_num";
        public static final String STR_RES_TEXT_THE = "R.string.text_the";
        public static final String STR_RES_TEXT_WEEK = "R.string.text_week";
        public static final String STR_RES_THE_LAST = "R.string.the_last";
        public static final String STR_RIGHT_BRACKET = ")";
        /**
         * Ends in a space so an ordinal or other word can follow it directly.
         */
        public static final String STR_THE = "the ";
        /**
         * 按星期重复
         */
        public static final String STR_WEEKLY = "Weekly( ";
        /**
         * Ends with a space so a number can follow: "Yearly(day " + "100" + ")" gives "Yearly(day
         * 100)". STR_WEEKLY also keeps a space after its bracket, so a weekly phrase reads
         * "Weekly( " plus the text plus ")".
         */
        public static final String STR_YEARLY_DAY = "Yearly(day ";
        public static final String STR_ZERO = "0";
        public static final String STR_DOT = ".";
    }
}
