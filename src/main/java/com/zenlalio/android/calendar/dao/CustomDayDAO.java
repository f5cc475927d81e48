/*
 * Reads and changes contact reminder rows, such as birthdays, through the ContactsReminder content
 * provider. The selections treat data4, data5 and data6 as year, month and day, and data7 as the
 * calendar type: null or 0 for Gregorian, 1 for lunar, and 2 for a lunar month whose text contains
 * R_STRING_RUN. The day and month queries convert a Gregorian date to lunar with ChineseCalendar,
 * OR a lunar clause with a Gregorian clause, and hand the text to search, which adds the secrecy
 * filter and maps each cursor row to a CustomDayBean. The alert methods build
 * CustomDayReminderBean rows for the current and next month, or for dismissed rows outside them,
 * and ask Alarms for a fire time. Data11 holds the fire status, which the dismiss and enable
 * methods switch, and enableCustomDayAlert chains queryDisableCustomDay into enableCustomDayById.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar.ContactsReminder;
import com.zenlalio.android.calendar.consts.CoolPadCalendar.ContactsReminderQuery;
import com.zenlalio.android.calendar.consts.CoolPadCalendar.SqliteSequenceQuery;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar.Date_T;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar.Lunar_Date_T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only a Context. Each method opens its own cursor and closes it before returning, so an
 * instance keeps no query state between calls.
 */
public class CustomDayDAO {

    /**
     * Preference key read by isOpenedCalendar from the SHARED_PREFS_NAME file. When it is false
     * and CalendarUtils.isDefaultModeOrSecSys() is also false, the list queries run no query at
     * all.
     */
    private static final String KEY_HINT_FLAG = "preferences_hint_flag";
    private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
    private static final String TAG = "CustomDayDAO";
    private static final String SYM_LKUOHAO = "(";
    private static final String SYM_RKUOHAO = ")";
    /**
     * Fragments spliced into selection text; the spaces around and/or keep neighbouring tokens
     * apart. These fields are not final, so changing one alters every query built after the
     * change.
     */
    private static String SYM_AND = " and ";
    private static String SYM_EQUALS = "=";
    private static String SYM_OR = " or ";
    private static String SYM_1 = "=1";
    private static String SYM_DOUHAO = ",";
    private static final int MONTHS_PER_YEAR = 12;
    /**
     * Twelve months minus the current and the next one; queryDisableCustomDay adds one slot when
     * only a single month number is excluded.
     */
    private static final int MONTH_SLOTS_BASE = 10;
    /**
     * Resolved once when the class loads. A lunar month whose text contains it is queried with
     * data7 = 2; any other lunar month is queried with 1.
     */
    private final static String R_STRING_RUN = ResUtil.getStringByName("R.string.run");
    private Context mContext;

    /**
     * The context supplies the ContentResolver and the SharedPreferences that every method uses.
     */
    public CustomDayDAO(Context context) {
        super();
        mContext = context;
    }

    /**
     * 查询所有自定义日
     * 
     * @return
     */
    public List<CustomDayBean> searchAllCustomDay() {
        // A null filter makes search apply only the secrecy clause, so this returns every visible
        // row in year, month, day and type order.
        return search(null);
    }



    /**
     * 查询所有该公历或农历下的该月自定义日
     * 
     * @param aYear
     * @param month
     * @return
     */
    public List<CustomDayBean> searchMonthCustomDay(int aYear, int month) {

        // Finds the lunar dates of Gregorian day 1, day 2 and the last day. These three decide how
        // many lunar months the Gregorian month touches and which lunar days of each belong to it.
        // datet is reused and changed before each conversion.
        ChineseCalendar.Date_T datet = new Date_T();
        ChineseCalendar.Lunar_Date_T lunarDatet = new Lunar_Date_T();

        datet.wYear = aYear;
        datet.byMonth = month;
        datet.byDay = 1;

        ChineseCalendar.Lunar_GetLunarDate(datet, lunarDatet);

        // 某公历月的天数
        int dayOfMonth = (int) ChineseCalendar.GetDayNumOfMonth(datet);
        // 该月第二天的农历日期
        ChineseCalendar.Lunar_Date_T lunarDatet2 = new Lunar_Date_T();
        datet.byDay = 2;
        ChineseCalendar.Lunar_GetLunarDate(datet, lunarDatet2);

        // 该月最后一天的农历日期
        ChineseCalendar.Lunar_Date_T lunarDatetEnd = new Lunar_Date_T();
        datet.byDay = dayOfMonth;
        ChineseCalendar.Lunar_GetLunarDate(datet, lunarDatetEnd);

        // Two opening parentheses. The inner one wraps the lunar branch and is closed before the
        // OR. The outer one wraps lunar OR Gregorian and is closed at the end, so the and-clause
        // that search appends applies to both.
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append(SYM_LKUOHAO);

        // Day 2 and the last day are both lunar day 1. So day 1 ends one lunar month, days 2
        // onward fill a second, and the last day starts a third. The middle month is matched on
        // month alone, and the first and third on their exact day.
        if (lunarDatet2.wRi == 1 && lunarDatetEnd.wRi == 1) {
            int isLunarStartMonth = 1;
            int isLunarEndMonth = 1;
            int isLunarCurrentMonth = 1;

            // When two of the three months share a number, the later one of the pair gets type 2.
            // A middle month equal to day 1's month makes the middle clause type 2, and one equal
            // to the last day's month makes the last clause type 2. Otherwise day 1's clause is
            // type 2 only if its month text contains R_STRING_RUN.
            if (lunarDatet2.wYue == lunarDatet.wYue) {
                isLunarStartMonth = 2;
            }
            else if (lunarDatet2.wYue == lunarDatetEnd.wYue) {
                isLunarEndMonth = 2;
            }
            else {
                if (lunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
                    isLunarCurrentMonth = 2;
                }
            }

            // data4 <= year lets a row recur every year from its stored year on. Subtracting 0
            // makes data5 and data6 compare as numbers, since they are read back as strings.
            whereBuilder.append(SYM_LKUOHAO);
            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatet2.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatet2.wYue);
            whereBuilder.append(SYM_AND);
            whereBuilder.append(" data7 = ");
            whereBuilder.append(isLunarStartMonth);
            whereBuilder.append(SYM_RKUOHAO);

            // Day 1's own lunar month contributes only the lunar day that day 1 falls on, which is
            // that month's last day.
            whereBuilder.append(SYM_OR);

            whereBuilder.append(SYM_LKUOHAO);
            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatet.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatet.wYue);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data6");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatet.wRi);
            whereBuilder.append(SYM_AND);
            whereBuilder.append(" data7 = ");
            whereBuilder.append(isLunarCurrentMonth);
            whereBuilder.append(SYM_RKUOHAO);
            whereBuilder.append(SYM_OR);

            // 该月最后一天所对应的农历日
            whereBuilder.append(SYM_LKUOHAO);

            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatetEnd.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatetEnd.wYue);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data6");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatetEnd.wRi);
            whereBuilder.append(SYM_AND);
            whereBuilder.append(" data7 = ");
            whereBuilder.append(isLunarEndMonth);
            whereBuilder.append(SYM_RKUOHAO);

        }
        // 月初与月末分属两个相邻农历月的情况
        else if ((lunarDatet.wYue + 1) % MONTHS_PER_YEAR == lunarDatetEnd.wYue % MONTHS_PER_YEAR) {
            int isLunarCurrentMonth = 1;

            if (lunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
                isLunarCurrentMonth = 2;
            }
            whereBuilder.append(SYM_LKUOHAO);
            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatet.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatet.wYue);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data6");
            whereBuilder.append(" - 0");
            whereBuilder.append(">=").append(lunarDatet.wRi);
            whereBuilder.append(SYM_AND);
            whereBuilder.append(" data7 = ");
            whereBuilder.append(isLunarCurrentMonth);
            whereBuilder.append(SYM_RKUOHAO);
            whereBuilder.append(SYM_OR);
            // 下一个农历月中不晚于该月最后一天的农历日
            whereBuilder.append(SYM_LKUOHAO);
            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatetEnd.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatetEnd.wYue);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data6");
            whereBuilder.append(" - 0");
            whereBuilder.append("<=").append(lunarDatetEnd.wRi);
            whereBuilder.append(SYM_AND);
            // The following month is always queried as type 1 here, whatever its text.
            whereBuilder.append(" data7 = 1 ");
            whereBuilder.append(SYM_RKUOHAO);
        }
        // 农历月结束与开始为同一个月的情况
        else if (lunarDatetEnd.wYue == lunarDatet.wYue) {
            whereBuilder.append("data4");
            whereBuilder.append("<=");
            whereBuilder.append(lunarDatetEnd.wNian);
            whereBuilder.append(SYM_AND);
            whereBuilder.append("data5");
            whereBuilder.append(" - 0");
            whereBuilder.append(SYM_EQUALS).append(lunarDatetEnd.wYue);
            whereBuilder.append(SYM_AND);

            // Both ends fall in the repeated month, so one day range with type 2 is enough.
            if (lunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0
                    && lunarDatetEnd.szYueText.indexOf(R_STRING_RUN) >= 0) {
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append(">=").append(lunarDatet.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append("<=").append(lunarDatetEnd.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append(" data7 = 2 ");

            }
            else if (lunarDatetEnd.szYueText.indexOf(R_STRING_RUN) >= 0) {
                whereBuilder.append(SYM_LKUOHAO);
                whereBuilder.append(SYM_LKUOHAO);
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append(">=").append(lunarDatet.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append(" data7 = 1 ");
                whereBuilder.append(SYM_RKUOHAO);
                whereBuilder.append(SYM_OR);
                whereBuilder.append(SYM_LKUOHAO);
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append("<=").append(lunarDatetEnd.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append(" data7 = 2 ");
                whereBuilder.append(SYM_RKUOHAO);
                whereBuilder.append(SYM_RKUOHAO);
            }
            else {
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append(">=").append(lunarDatet.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append("data6");
                whereBuilder.append(" - 0");
                whereBuilder.append("<=").append(lunarDatetEnd.wRi);
                whereBuilder.append(SYM_AND);
                whereBuilder.append(" data7 = 1 ");
            }
        }

        // Closes the lunar group opened at the start.
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_OR);

        // 公历
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append("data4");
        whereBuilder.append("<=");
        whereBuilder.append(aYear);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data5");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(month);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("(data7 is null or data7 = 0)");
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_RKUOHAO);

        Log.e("djp", "000whereBuilder = " + whereBuilder.toString());
        return search(whereBuilder);
    }

    /**
     * 通过公历的时间点查询相应的数据
     * 
     * @param year
     * @param month
     * @param aDay
     * @return
     */
    public List<CustomDayBean> searchCustomDayByTime(int year, int month, int aDay) {
        // Converts the given Gregorian day to lunar. A lunar row then matches on its lunar month
        // and day with the type of that month, and a Gregorian row matches on the given month and
        // day. Both also need a stored year no later than the year they are compared with.
        // Example: a date whose lunar form is year N, month 8, day 15 in a normal month matches
        // lunar rows stored as 8 and 15 with type 1 from year N or earlier.
        ChineseCalendar.Date_T datet = new Date_T();
        ChineseCalendar.Lunar_Date_T lunarDatet = new Lunar_Date_T();

        datet.wYear = year;
        datet.byMonth = month;
        datet.byDay = aDay;

        ChineseCalendar.Lunar_GetLunarDate(datet, lunarDatet);

        int isLunar = 1;
        if (lunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
            isLunar = 2;
        }
        Log.i(TAG, "in searchCustomDayByTime isLunar = " + isLunar + "date : " + year + "-" + month
                + "-" + aDay);

        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append("data4");
        whereBuilder.append("<=");
        whereBuilder.append(lunarDatet.wNian);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data5");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(lunarDatet.wYue);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data6");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(lunarDatet.wRi);
        whereBuilder.append(SYM_AND);
        whereBuilder.append(" data7 = ");
        whereBuilder.append(isLunar);
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_OR);

        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append("data4");
        whereBuilder.append("<=");
        whereBuilder.append(year);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data5");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(month);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data6");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(aDay);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("(data7 is null or data7 = 0)");
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_RKUOHAO);

        return search(whereBuilder);
    }


    /**
     * Keeps at most three rows. subList returns a view backed by the list that search built, not a
     * copy.
     */
    public List<CustomDayBean> searchThreeCustomDayByTime(int year, int month, int aDay) {
        List<CustomDayBean> mCustomDayBeanList = searchCustomDayByTime(year, month, aDay);

        if (mCustomDayBeanList != null && 3 < mCustomDayBeanList.size()) {
            mCustomDayBeanList = mCustomDayBeanList.subList(0, 3);
        }
        return mCustomDayBeanList;
    }

    /**
     * Builds the same selection as searchCustomDayByTime but counts the cursor rows directly. It
     * adds no single_is_secret clause and skips the mode and preference gate that search uses, so
     * the count can exceed the size of that method's list.
     */
    public int searchCustomDayNumber(int year, int month, int aDay) {
        int count = 0;
        ChineseCalendar.Date_T datet = new Date_T();
        ChineseCalendar.Lunar_Date_T lunarDatet = new Lunar_Date_T();

        datet.wYear = year;
        datet.byMonth = month;
        datet.byDay = aDay;

        ChineseCalendar.Lunar_GetLunarDate(datet, lunarDatet);

        int isLunar = 1;
        if (lunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
            isLunar = 2;
        }

        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append("data4");
        whereBuilder.append("<=");
        whereBuilder.append(lunarDatet.wNian);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data5");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(lunarDatet.wYue);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data6");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(lunarDatet.wRi);
        whereBuilder.append(SYM_AND);
        whereBuilder.append(" data7 = ");
        whereBuilder.append(isLunar);
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_OR);

        whereBuilder.append(SYM_LKUOHAO);
        whereBuilder.append("data4");
        whereBuilder.append("<=");
        whereBuilder.append(year);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data5");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(month);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("data6");
        whereBuilder.append(" - 0");
        whereBuilder.append(SYM_EQUALS).append(aDay);
        whereBuilder.append(SYM_AND);
        whereBuilder.append("(data7 is null or data7 = 0)");
        whereBuilder.append(SYM_RKUOHAO);

        whereBuilder.append(SYM_RKUOHAO);

        ContentResolver resolver = mContext.getContentResolver();

        Cursor mCursor = resolver.query(ContactsReminder.CONTENT_URI,
                ContactsReminderQuery.PROJECTION, whereBuilder.toString(), null, null);

        // Returns 0 when the cursor is null or empty or the read fails; the finally block closes
        // the cursor in every case.
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                count = mCursor.getCount();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return count;
    }

    /**
     * 根据where条件获取数据集合
     * 
     * @param stringBuilder
     * @return
     */
    private List<CustomDayBean> search(StringBuilder stringBuilder) {
        // The caller's selection is joined with and, so a non-null builder must be a complete
        // condition. The builders here wrap theirs in parentheses so that their ORs stay grouped.
        List<CustomDayBean> mCustomDayList = new ArrayList<CustomDayBean>();
        StringBuilder whereBuilder = new StringBuilder();
        if (null != stringBuilder) {
            whereBuilder.append(stringBuilder);
            whereBuilder.append(" and ");
        }

        Log.e("djp","111whereBuilder = "+whereBuilder.toString());
        whereBuilder.append(" ( ");

        // Outside private mode only rows whose single_is_secret is 0 or null are shown. In private
        // mode the clause becomes 1=1 and lets every row through.
        boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
        Log.i(TAG, "privateModeFlag = " + privateModeFlag);
        if (!privateModeFlag) {
            whereBuilder.append("single_is_secret");
            whereBuilder.append(" = 0");
            whereBuilder.append(SYM_OR);
            whereBuilder.append("single_is_secret");

            whereBuilder.append(" is null ");
        }
        else {
            whereBuilder.append(1);
            whereBuilder.append(SYM_EQUALS);
            whereBuilder.append(1);
        }

        whereBuilder.append(" )");

        // Rows come back sorted by year, month, day and then data2, the type column that
        // getCustomDay also selects on.
        final StringBuffer orderBy = new StringBuffer();
        orderBy.append("data4").append(SYM_DOUHAO)
                .append("data5").append(SYM_DOUHAO)
                .append("data6").append(SYM_DOUHAO)
                .append("data2");
        Cursor mCursor = null;
        try {
            // The provider is queried only when CalendarUtils.isDefaultModeOrSecSys() holds or the
            // hint preference is set. Otherwise the cursor stays null and an empty list is
            // returned.
            if (CalendarUtils.isDefaultModeOrSecSys()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, whereBuilder.toString(), null,
                        orderBy.toString());
                Log.e("djp","222whereBuilder = "+whereBuilder.toString());
            }
            else if (isOpenedCalendar()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, whereBuilder.toString(), null,
                        orderBy.toString());
                Log.e("djp","333whereBuilder = "+whereBuilder.toString());
            }
            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    CustomDayBean customDay = new CustomDayBean();
                    // Positions follow ContactsReminderQuery.PROJECTION: 5, 6 and 7 hold year,
                    // month and day, and 8 the calendar type. A null month or day becomes 0. A
                    // non-numeric value throws and ends the loop, and the rows already added are
                    // still returned.
                    int year = mCursor.getInt(5);
                    int month = 0;
                    String monthStr = mCursor.getString(6);
                    if (monthStr != null) {
                        month = Integer.parseInt(monthStr);
                    }
                    int day = 0;
                    String dayStr = mCursor.getString(7);
                    if (dayStr != null) {
                        day = Integer.parseInt(dayStr);
                    }
                    int isLunarDate = mCursor
                            .getInt(8);

                    customDay.setContactId(mCursor.getLong(1));
                    customDay.setContactName(mCursor.getString(2));
                    customDay.setCustomYear(year);
                    customDay.setCustomMonth(month);
                    customDay.setCustomDay(day);
                    customDay.setIsLunarDate(isLunarDate);
                    customDay.setTypeAndLabel(mCursor.getInt(3), mCursor.getString(4));
                    customDay.setContactsPrivateStatus(mCursor.getInt(12));
                    customDay.setRepeatMode(mCursor.getInt(15));// 设置重复模式
                    customDay.setContactRawID(mCursor.getLong(14));

                    mCustomDayList.add(customDay);
                    Log.e("djp","444 mCustomDayList = "+mCustomDayList.size());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        Log.e("djp","555 mCustomDayList.size() = "+mCustomDayList.size());
        return mCustomDayList;

    }

    /**
     * Looks up one reminder by contact id and data2 type and fills the bean from the first row
     * only. Returns null when nothing matches or the cursor is null. If parsing throws after the
     * bean is created, the partly filled bean is returned. No secrecy filter or mode gate is
     * applied.
     */
    public CustomDayReminderBean getCustomDay(long congtactID, int customType) {
        CustomDayReminderBean customDayBean = null;
        String selection = "contact_id" + SYM_EQUALS + congtactID + SYM_AND
                + "data2" + SYM_EQUALS + customType;

        ContentResolver resolver = mContext.getContentResolver();
        Cursor mCursor = resolver.query(ContactsReminder.CONTENT_URI,
                ContactsReminderQuery.PROJECTION, selection, null, null);
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                customDayBean = new CustomDayReminderBean();
                customDayBean.setId(mCursor.getInt(0));
                customDayBean.setContactName(mCursor.getString(2));
                customDayBean.setCustomYear(mCursor.getInt(5));
                int month = 0;
                String monthStr = mCursor.getString(6);
                if (monthStr != null) {
                    month = Integer.parseInt(monthStr);
                }
                int day = 0;
                String dayStr = mCursor.getString(7);
                if (dayStr != null) {
                    day = Integer.parseInt(dayStr);
                }

                customDayBean.setCustomMonth(month);
                customDayBean.setCustomDay(day);
                customDayBean.setIsLunarDate(mCursor.getInt(8));
                customDayBean.setAheadOfDay(mCursor.getString(9));
                customDayBean.setTypeAndLabel(mCursor.getInt(3), mCursor.getString(4));
                customDayBean.setCustomStatus(mCursor.getInt(10));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return customDayBean;
    }

    /**
     * 插入日历生日
     * 
     * @param cv
     * @return
     */
    public Uri insertBirthday(ContentValues cv) {
        // Returns the new row's Uri from the provider, or null when insert throws.
        Uri uri = null;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            uri = resolver.insert(ContactsReminder.CONTENT_URI, cv);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * 查询当前月和下一个月(公历及农历)内的提醒
     * 
     * @return CustomDayReminderBean列表，出现异常时为null
     */
    public List<CustomDayReminderBean> queryNextAlert() {

        // Works out four month windows: the current and next Gregorian months from Calendar, and
        // the current and next lunar months from ChineseCalendar. It then selects lunar rows in
        // either lunar month and Gregorian rows in either Gregorian month.
        List<CustomDayReminderBean> customDayList = new ArrayList<CustomDayReminderBean>();
        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance(); // 系统当前的年、月

        int curYear1 = calendar.get(Calendar.YEAR); // 当前公历年
        int curMon1 = calendar.get(Calendar.MONTH) + 1; // 当前公历月

        calendar.set(Calendar.DATE, 1); // 日期设为当月1日

        calendar.add(Calendar.MONTH, 1); // 月份向后推一个月
        int curMon2 = calendar.get(Calendar.MONTH) + 1; // 第二个月
        int curYear2 = curYear1; // 当前公历年
        // Example: in December curMon1 = 12 and curMon2 = 1, so the next month belongs to curYear1
        // + 1.
        if (1 == curMon2) {
            curYear2 = curYear1 + 1;
        }

        StringBuilder where = new StringBuilder();

        ChineseCalendar.Lunar_Date_T currentlunarDatet = new Lunar_Date_T();

        ChineseCalendar.Lunar_GetLunarDate(currentTime.toMillis(true),
                null, false, currentlunarDatet);

        // Type of the current lunar month, used for the first lunar clause.
        int isLunar = 1;
        if (currentlunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
            isLunar = 2;
        }

        // 当前农历年、月
        int curYear3 = currentlunarDatet.wNian;
        int curMon3 = currentlunarDatet.wYue;

        // 当前农历年月的下一个月的年月
        int curYear4 = curYear3;
        int curMon4 = curMon3;
        int isLunar2 = 1;
        // 当前为非闰月且本年闰此月时，下一个月为同月的闰月
        if (2 == isLunar
                || (2 != isLunar && curMon3 != currentlunarDatet.wRunYue)) {
            curMon4++;
            if (MONTHS_PER_YEAR < curMon4) {
                curMon4 -= MONTHS_PER_YEAR;
                curYear4++;
            }
        }
        else {
            isLunar2 = 2;
        }

        where.append(SYM_LKUOHAO);

        where.append(SYM_LKUOHAO);
        where.append(SYM_LKUOHAO);
        where.append("data4");
        where.append("<=");
        where.append(curYear3);
        where.append(SYM_AND);
        where.append("data5");
        where.append(" - 0");
        where.append(SYM_EQUALS).append(curMon3);
        where.append(SYM_AND);
        where.append(" data7 = ");
        where.append(isLunar);
        where.append(SYM_RKUOHAO);

        where.append(SYM_OR);

        where.append(SYM_LKUOHAO);
        where.append("data4");
        where.append("<=");
        where.append(curYear4);
        where.append(SYM_AND);
        where.append("data5");
        where.append(" - 0");
        where.append(SYM_EQUALS).append(curMon4);
        where.append(SYM_AND);
        where.append(" data7 = ");
        where.append(isLunar2);
        where.append(SYM_RKUOHAO);
        where.append(SYM_RKUOHAO);
        where.append(SYM_OR);

        where.append(SYM_LKUOHAO);
        where.append(SYM_LKUOHAO);
        where.append("data4");
        where.append(" <= ");
        where.append(curYear1);
        where.append(SYM_AND);
        where.append("data5");
        where.append(" - ");
        where.append(0);
        where.append(SYM_EQUALS);
        where.append(curMon1);
        where.append(SYM_OR);
        where.append("data4");
        where.append(" <= ");
        where.append(curYear2);
        where.append(SYM_AND);
        where.append("data5");
        where.append(" - ");
        where.append(0);
        where.append(SYM_EQUALS);
        where.append(curMon2);
        where.append(SYM_RKUOHAO);

        where.append(SYM_AND);
        where.append("(data7 is null or data7 = 0)");
        where.append(SYM_RKUOHAO);

        where.append(SYM_RKUOHAO);

        log("queryNextAlert-where=" + where);
        log("queryNextAlert-whereARG=[" + curYear1 + ",  " + curMon1 + ", " + curMon2 + "]");
        Cursor mCursor = null;

        try {
            // Same gate as search, but this selection carries no single_is_secret clause and no
            // ordering.
            if (CalendarUtils.isDefaultModeOrSecSys()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, where.toString(), null, null);
            }
            else if (isOpenedCalendar()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, where.toString(), null, null);
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                Date_T tLCDate = new Date_T();
                while (mCursor.moveToNext()) {
                    CustomDayReminderBean customReminder = new CustomDayReminderBean();
                    // Column 9 holds the ahead-of-day text, 11 the fire status and 14 the raw
                    // contact id; month and day are parsed as in search.
                    int year = mCursor.getInt(5);


                    int month = 0;
                    String monthStr = mCursor.getString(6);
                    if (monthStr != null) {
                        month = Integer.parseInt(monthStr);
                    }
                    int day = 0;
                    String dayStr = mCursor.getString(7);
                    if (dayStr != null) {
                        day = Integer.parseInt(dayStr);
                    }

                    int isLunarDate = mCursor
                            .getInt(8);

                    String aheadOfDay = mCursor
                            .getString(9);


                    long lastDailyTime = 0;
                    customReminder.setId(mCursor.getLong(0));
                    customReminder.setContactID(mCursor.getLong(1));
                    customReminder.setContactName(mCursor.getString(2));
                    customReminder.setCustomType(mCursor.getInt(3));
                    customReminder.setCustomYear(year);
                    customReminder.setCustomMonth(month);
                    customReminder.setCustomDay(day);
                    customReminder.setAheadOfDay(aheadOfDay);
                    customReminder.setIsLunarDate(isLunarDate);
                    customReminder.setTypeAndLabel(mCursor.getInt(3), mCursor.getString(4));
                    customReminder.setFireStatus(mCursor.getInt(11));
                    customReminder.setContactRawID(mCursor.getInt(14));

                    // Lunar entries take the current lunar year, or curYear4 for the next month,
                    // instead of their stored year before the fire time is computed. Gregorian
                    // entries keep their stored year.
                    if (0 < isLunarDate) {
                        year = curYear3;
                        if (month != curMon3) {
                            year = curYear4;
                        }
                    }

                    // Alarms.getNextFiredDayTime turns the date, the ahead-of-day text and the
                    // calendar type into the fire time stored on the bean.
                    lastDailyTime = Alarms.getNextFiredDayTime(year, month, day, aheadOfDay,
                            isLunarDate);

                    customReminder.setFireDayTime(lastDailyTime);
                    Log.i(TAG, "in query " + customReminder.toString());
                    customDayList.add(customReminder);
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
            // Any failure discards every row gathered so far, so callers must check for null as
            // well as for an empty list.
            customDayList = null;
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }

        }
        return customDayList;
    }

    /**
     * 根据提醒的ID关闭提醒
     * 
     * @param id 提醒的ID
     * @return
     */
    public boolean dismissCustomDayById(long id) {
        // Writes FIRE_STATUS_DISMISS into data11. The id is both appended to the Uri and bound in
        // the selection. Returns true whenever update does not throw, even if no row had that id.
        ContentValues cv = null;
        boolean ret = false;
        try {
            // 根据ID构造提醒的Uri
            Uri uri = ContentUris.withAppendedId(ContactsReminder.CONTENT_URI, id);

            cv = new ContentValues();
            cv.put("data11", Integer.valueOf(CustomDayReminderBean.FIRE_STATUS_DISMISS));
            // 通过getContentResolver()获得一个内容操作者对象，通过update()方法关闭指定id的提醒
            mContext.getContentResolver().update(uri, cv, "_id=?",
                    new String[] {
                        String.valueOf(id)
                    });
            ret = true;
        }
        catch (Exception ex) {
            ret = false;
            Log.e(TAG, "dismissCustomDayById method Excepiton", ex);
        }
        log("dismissCustomDayById--" + ret);
        return ret;
    }

    /**
     * 根据提醒的ID取消提醒
     * 
     * @param Id 以逗号分隔的提醒ID
     * @return
     */
    public boolean dismissCustomDayById(StringBuilder Id) {
        // Id is spliced into the in-list unchanged, so it must hold numeric ids separated by
        // commas with no trailing comma; an empty builder yields _id in (). As above, true only
        // means that update did not throw.
        StringBuilder where = new StringBuilder();
        where.append("_id in (");
        where.append(Id);
        where.append(")");
        
        ContentValues cv = null;
        boolean ret = false;
        try {
            cv = new ContentValues();
            cv.put("data11", Integer.valueOf(CustomDayReminderBean.FIRE_STATUS_DISMISS));
            // 通过getContentResolver()获得一个内容操作者对象，通过update()方法关闭指定id的提醒
            mContext.getContentResolver().update(ContactsReminder.CONTENT_URI, cv,
                    where.toString(), null);
            ret = true;
        }
        catch (Exception ex) {
            ret = false;
            Log.e(TAG, "dismissCustomDay method Excepiton", ex);
        }
        log("dismissCustomDay--" + ret);
        return ret;
    }

    /**
     * Writes FIRE_STATUS_SCHEDUAL into data11 for a comma-separated id list, with the same
     * preconditions and return meaning as the list form of dismissCustomDayById.
     */
    public boolean enableCustomDayById(StringBuilder Id) {
        StringBuilder where = new StringBuilder();
        where.append("_id in (");
        where.append(Id);
        where.append(")");
        
        ContentValues cv = null;
        boolean ret = false;
        try {
            cv = new ContentValues();
            cv.put("data11", Integer.valueOf(CustomDayReminderBean.FIRE_STATUS_SCHEDUAL));
            // 通过update()方法将指定id的提醒恢复为待提醒状态

            mContext.getContentResolver().update(ContactsReminder.CONTENT_URI, cv,
                    where.toString(), null);
            ret = true;
        }
        catch (Exception ex) {
            ret = false;
            Log.e(TAG, "enableCustomDayById method Excepiton", ex);
        }

        log("enableCustomDayById-->" + ret + Id);

        return ret;
    }

    /**
     * 查询当前月和下一个月以外、已被关闭的提醒自定义日
     * 
     * @return CustomDayReminderBean列表，出现异常时为null
     */
    public List<CustomDayReminderBean> queryDisableCustomDay() {

        // Selects rows whose data10 is CUSTOM_STATUS_REMIND and data11 is FIRE_STATUS_DISMISS, and
        // whose month lies outside the current and next months. Lunar rows are checked by lunar
        // month and Gregorian rows by Gregorian month. enableCustomDayAlert turns these rows back
        // on.
        List<CustomDayReminderBean> customDayList = new ArrayList<CustomDayReminderBean>();
        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());

        ChineseCalendar.Lunar_Date_T currentlunarDatet = new Lunar_Date_T();
        ChineseCalendar.Lunar_GetLunarDate(currentTime.toMillis(true),
                null, false, currentlunarDatet);

        int isLunar = 1;
        if (currentlunarDatet.szYueText.indexOf(R_STRING_RUN) >= 0) {
            isLunar = 2;
        }

        // 当前农历年、月
        int curYear3 = currentlunarDatet.wNian;
        int curMon3 = currentlunarDatet.wYue;

        // 当前农历年月的下一个月的年月
        int curYear4 = curYear3;
        int curMon4 = curMon3;
        int monthNums = MONTH_SLOTS_BASE;

        // 当前为非闰月且本年闰此月时，下一个月为同月的闰月，只排除一个月份
        if (2 == isLunar || curMon3 != currentlunarDatet.wRunYue) {
            curMon4++;
            if (MONTHS_PER_YEAR < curMon4) {
                curMon4 -= MONTHS_PER_YEAR;
                curYear4++;
            }
        }
        else{
            monthNums++;
        }

        // Fills months with every number from 1 to 12 except curMon3 and curMon4. Example: curMon3
        // = 12 gives curMon4 = 1 and months 2 to 11, exactly ten values.
        int[] months = new int[monthNums];
        // 当前月和下一个月以外的农历月
        int count = 0;
        for (int m = 1; m <= MONTHS_PER_YEAR; m++) {
            if (m == curMon3) {
                continue;
            }

            if (m == curMon4) {
                continue;
            }
            months[count++] = m;
        }

        StringBuffer where = new StringBuffer();
        where.append("data10");
        where.append(SYM_EQUALS);
        where.append(CustomDayReminderBean.CUSTOM_STATUS_REMIND);
        where.append(SYM_AND);
        where.append("data11");
        where.append(SYM_EQUALS);
        where.append(CustomDayReminderBean.FIRE_STATUS_DISMISS);

        where.append(SYM_AND);
        where.append(SYM_LKUOHAO);
        where.append(SYM_LKUOHAO);// 农历处理
        where.append(SYM_LKUOHAO);
        where.append("data5 - 0)");
        where.append(" in (");
        for (int m = 0; m < monthNums; m++) {
            where.append(months[m]);
            where.append(SYM_DOUHAO);
        }
        // 末尾补一个-1，使最后的","之后仍有数值
        where.append(-1);
        where.append(")");
        where.append(SYM_AND);
        where.append("(data7 = 1 or data7 = 2)");
        where.append(SYM_RKUOHAO);
        where.append(SYM_OR);

        // 公历
        where.append(SYM_LKUOHAO);
        where.append("(data7 is null or data7 = 0)");

        where.append(" and (");

        // Gregorian months come from getActivitionMonth, each adding a term followed by or. The
        // trailing 1=2 is never true and only closes the chain after the last or.
        int[] months2 = getActivitionMonth();
        for (int m = 0; m < months2.length; m++) {
            where.append("data5");
            where.append(" - 0");
            where.append(SYM_EQUALS + months2[m]);
            where.append(SYM_OR);
        }
        where.append("1=2)");
        where.append(SYM_RKUOHAO);

        where.append(SYM_RKUOHAO);
        log("queryDisableCustomDay-where=" + where);

        Cursor mCursor = null;
        try {
            if (CalendarUtils.isDefaultModeOrSecSys()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, where.toString(), null, null);
            }
            else if (isOpenedCalendar()) {
                mCursor = mContext.getContentResolver().query(ContactsReminder.CONTENT_URI,
                        ContactsReminderQuery.PROJECTION, where.toString(), null, null);
            }
            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    CustomDayReminderBean customReminder = new CustomDayReminderBean();

                    int year = mCursor.getInt(5);


                    int month = 0;
                    String monthStr = mCursor.getString(6);
                    if (monthStr != null) {
                        month = Integer.parseInt(monthStr);
                    }
                    int day = 0;
                    String dayStr = mCursor.getString(7);
                    if (dayStr != null) {
                        day = Integer.parseInt(dayStr);
                    }

                    int isLunarDate = mCursor
                            .getInt(8);


                    customReminder.setId(mCursor.getLong(0));
                    customReminder.setContactID(mCursor.getLong(1));
                    customReminder.setContactName(mCursor.getString(2));
                    customReminder.setAheadOfDay(mCursor
                            .getString(9));
                    customReminder.setTypeAndLabel(mCursor.getInt(3), mCursor.getString(4));
                    customReminder.setFireStatus(mCursor.getInt(11));
                    customReminder.setCustomYear(year);
                    customReminder.setCustomMonth(month);
                    customReminder.setCustomDay(day);
                    customReminder.setIsLunarDate(isLunarDate);
                    // Lunar rows take the current lunar year, or curYear4 for month numbers below
                    // the current one. curYear4 differs from curYear3 only when the next month
                    // wraps past 12.
                    if (0 < isLunarDate) {
                        year = curYear3;
                        if (month < curMon3) {
                            year = curYear4;
                        }
                    }

                    long fireTime = Alarms.getNextFiredDayTime(year, month, day,
                            customReminder.getAheadOfDay(), isLunarDate);
                    customReminder.setFireDayTime(fireTime);
                    customDayList.add(customReminder);
                }
            }
        }
        catch (Exception ex) {
            // As in queryNextAlert, a failure returns null rather than a partial list.
            customDayList = null;
            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return customDayList;
    }

    /**
     * 重新启用已关闭的自定义日提醒
     * 
     * @return 启用的条数
     */
    public int enableCustomDayAlert() {
        // Joins the ids from queryDisableCustomDay into a comma list, drops the trailing comma and
        // passes the list to enableCustomDayById. The count returned is the number of rows found,
        // not rows updated, and it is 0 when the query returned null or nothing.
        StringBuilder Id = new StringBuilder();
        int count = 0;//记录存在Id里的条数
        List<CustomDayReminderBean> list = this.queryDisableCustomDay();
        if (list != null) {
            try {
                for (CustomDayReminderBean bean : list) {
                    Id.append(bean.getId());
                    Id.append(SYM_DOUHAO);
                    count++;

                }
            }
            catch (Exception e) {
                Log.e(TAG, "enableCustomDayAlert method Excepiton", e);
            }
        }
        int length = Id.toString().length();
        if (length > 0) {// 如果查询的数据一条也没有，则不进入这个条件。
            Id = Id.deleteCharAt(length - 1); // 去掉最后一个","
            enableCustomDayById(Id);
        }

        log("enableCustomDayAlert-->" + count);
        return count;
    }

    /**
     * 查询当前月和下个月以外的月份
     * 
     * @return int[] months
     */
    private int[] getActivitionMonth() {

        // Returns the ten Gregorian month numbers other than the current and next. Example: in
        // December curMon2 = 12 and curMon3 = 1, leaving 2 to 11. Ten slots always fit, because
        // two consecutive months never share a number.
        int[] months = new int[MONTH_SLOTS_BASE];
        Calendar calendar = Calendar.getInstance(); // 系统当前的年、月
        int curMon2 = calendar.get(Calendar.MONTH) + 1; // 当前月
        calendar.set(Calendar.DATE, 1); // 日期设为当月1日
        calendar.add(Calendar.MONTH, 1); // 月份向后推一个月
        int curMon3 = calendar.get(Calendar.MONTH) + 1; // 第二个月
        int count = 0;
        for (int m = 1; m <= MONTHS_PER_YEAR; m++) {
            if (m == curMon2) {
                continue;
            }

            if (m == curMon3) {
                continue;
            }
            months[count++] = m;
        }
        return months;
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }


    /**
     * Reads KEY_HINT_FLAG from the named preferences file, defaulting to false when the key is
     * absent.
     */
    private boolean isOpenedCalendar() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isChecked = preferences.getBoolean(KEY_HINT_FLAG, false);
        return isChecked;
    }
    
    /**
     * Counts every reminder row with no selection, no secrecy filter and no mode gate. Returns 0
     * when the cursor is null or empty or the read fails.
     */
    public int getCount() {
     
        int count = 0;
        ContentResolver resolver = mContext.getContentResolver();
        Cursor mCursor = resolver.query(ContactsReminder.CONTENT_URI,
                ContactsReminderQuery.PROJECTION, null, null, null);
        try {
        if (mCursor != null && mCursor.getCount() > 0) {
            count = mCursor.getCount();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return count;
    }

    /**
     * Reads the seq value for Birthdays from the provider's sqlite_sequence path. In SQLite that
     * table stores the largest AUTOINCREMENT id used for a table, so the result can exceed the
     * number of rows left after deletions.
     */
    public int getAllBirthdayCount() {

        int count = 0;
        ContentResolver resolver = mContext.getContentResolver();
        Uri sqliteSequenceUri = Uri.parse("content://com.zenlalio.android.calendar/sqlite_sequence");
        Cursor mCursor = null;

        try {
            mCursor = resolver.query(sqliteSequenceUri, SqliteSequenceQuery.PROJECTION,
                    " name='Birthdays'", null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                // If several rows match, the last one read wins. The method returns 0 when none
                // match or the query fails.
                while (mCursor.moveToNext()) {

                    count = mCursor.getInt(mCursor.getColumnIndex("seq"));
                    Log.e(TAG, "[DDDJJJPPP] ICOUNT = " + count);
                }
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return count;
    }
}
