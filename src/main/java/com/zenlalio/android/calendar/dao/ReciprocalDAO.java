/*
 * Works out how many days remain until each festival and each dated contact entry, and returns
 * them merged, nearest first. getTotalReciprocalList joins two lists. getTotalFestival builds a
 * Qingming entry and adds rows from the festival provider. getAllCustomDay reads rows from the
 * contacts reminder provider. Both turn a target date into a millisecond gap from now, then into a
 * day count by the same rule. Lunar dates go through caculateDateByGL, which picks the lunar year
 * and converts it to a Gregorian date. The only shared state is the constructor's context, used
 * for provider queries and the preference read.
 */
package com.zenlalio.android.calendar.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReciprocalDAO {

    /**
     * SYM_OR and SYM_DOUHAO are the joiners used to build the selection and the sort order in
     * getAllCustomDay.
     */
    private static String SYM_OR = " or ";
    private static String SYM_DOUHAO = ",";
    private Context mContext;

    /**
     * Compared with the festival month string in getTotalFestival to pick the May and June rules,
     * which depend on the weekday.
     */
    private final String NUM_5 = "5";
    private final String NUM_6 = "6";

    // 以下相关变量是判断是否操作过日历视图
    private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
    private static final String KEY_HINT_FLAG = "preferences_hint_flag";

    /**
     * The context is kept for content resolver queries and for the preference read in
     * isOpenedCalendar.
     */
    public ReciprocalDAO(Context context) {
        mContext = context;
    }

    /**
     * Holder that lets getQingMingDateInterval return both the millisecond gap and the chosen day
     * of April in one value.
     */
    public class TempClass {
        /**
         * Milliseconds from now to midnight of the chosen Qingming date; on the day itself this is
         * negative by less than one day.
         */
        long interValTime;

        int qingMingDay;
    }

    /**
     * 获取所有日期并进行排序（由于自定义日期和节日是从两个表获取，因此在此进行合并和排序）
     */
    public List<ReciprocalBean> getTotalReciprocalList() {
        // Both methods build ArrayList instances, so these casts hold.
        ArrayList<ReciprocalBean> totalReciprocalList = (ArrayList<ReciprocalBean>) getTotalFestival();
        ArrayList<ReciprocalBean> allCustomDayList = (ArrayList<ReciprocalBean>) getAllCustomDay();

        totalReciprocalList.addAll(allCustomDayList);

        // Collections.sort is stable, so when counts are equal the festivals, added first, stay
        // ahead of contact entries.
        Collections.sort(totalReciprocalList, new ComparatorByReciprocalDay());

        return totalReciprocalList;
    }

    /**
     * 获取所有节日
     */
    public List<ReciprocalBean> getTotalFestival() {
        ArrayList<ReciprocalBean> list = new ArrayList<ReciprocalBean>();
        // Qingming is computed here rather than read from the provider, and it goes into the list
        // before any provider row.
        ReciprocalBean qingMingReciprocal = getQingMingFestival();
        if (qingMingReciprocal.getReciprocalDay() >= 0) {
            list.add(qingMingReciprocal);
        }
        // weeks holds the lunar day names and getlunar the lunar month names; the type 2 branch
        // maps a row's text to a number by its position in these strings.
        String weeks = ResUtil.getStringByName("R.string.Lunar_DayName");
        String getlunar = ResUtil.getStringByName("R.string.lunar_months");
        Cursor c = null;
        long festivalMilles;
        // One Time object is reused for every row; each branch sets it before toMillis is read.
        Time now = new Time();
        long currentTime = System.currentTimeMillis();
        ChineseCalendar.Date_T gcDate = new ChineseCalendar.Date_T();

        Calendar calendar = Calendar.getInstance();
        int currentyear = calendar.get(Calendar.YEAR);
        int currentmonth = calendar.get(Calendar.MONTH) + 1;
        int currentday = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's Gregorian date with a 1-based month, which caculateDateByGL converts to a lunar
        // date.
        ChineseCalendar.Date_T CurrentDate = new ChineseCalendar.Date_T();
        CurrentDate.wYear = currentyear;
        CurrentDate.byMonth = currentmonth;
        CurrentDate.byDay = currentday;

        try {
            Uri uri = CoolPadCalendar.Festival.CONTENT_URI;
            String[] projection = new String[] {
                    "festivalTitle", "festivalCreatedTime", "festivalMonth", "festivalDay",
                    "festivalRes", "festivalType"
            };
            c = mContext.getContentResolver().query(uri, projection, null, null, null);

            // With a null or empty cursor the result holds only the Qingming entry.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    ReciprocalBean festival = new ReciprocalBean();
                    String festivalTitle = c.getString(c.getColumnIndex("festivalTitle"));
                    int festivalType = c
                            .getInt(c.getColumnIndex("festivalType"));
                    String festivalCreatedTime = c.getString(//
                            c.getColumnIndex("festivalCreatedTime"));
                    String festivalMonthStr = c.getString(//
                            c.getColumnIndex("festivalMonth"));
                    String festivalDayStr = c.getString(//
                            c.getColumnIndex("festivalDay"));
                    String festivalRes = c.getString(//
                            c.getColumnIndex("festivalRes"));

                    int festivalDay;
                    int festivalMonth = 0;
                    int festivalLunarFlag = 0;

                    festival.setFestivalTitle(festivalTitle);
                    festival.setFestivalCreatedTime(festivalCreatedTime);

                    // Type 1 is a fixed Gregorian month and day, placed in the current year.
                    if (festivalType == 1) {
                        festivalMonth = Integer.valueOf(festivalMonthStr);
                        // The day text may end in the cal_day0 suffix, and only the digits before
                        // it are parsed; since the test is index > 0, text without the suffix is
                        // parsed whole.
                        int index = festivalDayStr
                                .indexOf(ResUtil.getStringByName("R.string.cal_day0"));
                        festivalDay = 0;
                        // Only StringIndexOutOfBoundsException is caught here. A
                        // NumberFormatException from either parse reaches the outer catch, which
                        // stops reading further rows but keeps the ones already added.
                        try {
                            if (index > 0) {
                                festivalDay = Integer.valueOf(festivalDayStr.substring(0, index));
                            } else {
                                festivalDay = Integer.valueOf(festivalDayStr);
                            }
                        } catch (StringIndexOutOfBoundsException e) {

                        }
                        // Time.set takes day, 0-based month and year, so festivalMonth - 1 is
                        // needed; normalize fills derived fields and rolls over out-of-range
                        // values.
                        now.set(festivalDay, festivalMonth - 1, currentyear);
                        now.normalize(true);

                        festivalMilles = now.toMillis(true) - currentTime;
                    } else if (festivalType == 2) {
                        festivalLunarFlag = 1;
                        int tempDay = 0;
                        int tempMonth = 0;
                        // tempDay holds the month name's offset and tempMonth the day name's
                        // offset. index / 2 + 1 counts two characters per name, so offset 4 gives
                        // 3. A name that is not found gives -1 / 2 + 1 = 1.
                        tempDay = getlunar.lastIndexOf(festivalMonthStr);
                        tempMonth = weeks.lastIndexOf(festivalDayStr);
                        festivalDay = tempMonth / 2 + 1;
                        festivalMonth = tempDay / 2 + 1;
                        // gcDate is shared across rows, but all three fields are set before each
                        // call, because caculateDateByGL overwrites wYear and may lower byDay.
                        gcDate.wYear = currentyear;
                        gcDate.byMonth = festivalMonth;
                        gcDate.byDay = festivalDay;
                        festivalMilles = caculateDateByGL(gcDate, CurrentDate, currentTime);
                    } else {
                        festivalMonth = Integer.valueOf(festivalMonthStr);
                        // The May rule gives the second Sunday of May, counting Sunday as 7. If
                        // May 1 is a Monday, 15 - 1 = 14; if it is a Sunday, 15 - 7 = 8.
                        if (NUM_5.equals(festivalMonthStr)) {
                            // May is already over, so next year's date is used; May 1 of that year
                            // must be normalized first to learn its weekday.
                            if (5 < currentmonth) {
                                now.set(1, 4, currentyear + 1);
                                now.normalize(true);
                                festivalDay = 15 - (now.weekDay == 0 ? 7 : now.weekDay);
                                now.set(festivalDay, 4, currentyear + 1);
                            } else if (5 == currentmonth) {
                                now.set(1, 4, currentyear);
                                now.normalize(true);
                                festivalDay = 15 - (now.weekDay == 0 ? 7 : now.weekDay);
                                // Within May, a date already passed moves to next year. Today's
                                // date stays in this year and ends up with a count of 0.
                                if (festivalDay < currentday) {
                                    now.set(1, 4, currentyear + 1);
                                    now.normalize(true);
                                    festivalDay = 15 - (now.weekDay == 0 ? 7 : now.weekDay);
                                    now.set(festivalDay, 4, currentyear + 1);
                                } else {
                                    now.set(festivalDay, 4, currentyear);
                                }
                            } else {
                                now.set(1, 4, currentyear);
                                now.normalize(true);
                                festivalDay = 15 - (now.weekDay == 0 ? 7 : now.weekDay);
                                now.set(festivalDay, 4, currentyear);
                            }

                            now.normalize(true);

                        } else if (NUM_6.endsWith(festivalMonthStr)) {
                            if (6 < currentmonth) {
                                now.set(1, 5, currentyear + 1);
                                now.normalize(true);
                                festivalDay = 22 - (now.weekDay == 0 ? 7 : now.weekDay);
                                now.set(festivalDay, 5, currentyear + 1);
                            } else if (6 == currentmonth) {
                                now.set(1, 5, currentyear);
                                now.normalize(true);
                                festivalDay = 22 - (now.weekDay == 0 ? 7 : now.weekDay);
                                if (festivalDay < currentday) {
                                    now.set(1, 5, currentyear + 1);
                                    now.normalize(true);
                                    festivalDay = 22 - (now.weekDay == 0 ? 7 : now.weekDay);
                                    now.set(festivalDay, 5, currentyear + 1);
                                } else {
                                    now.set(festivalDay, 5, currentyear);
                                }
                            } else {
                                now.set(1, 5, currentyear);
                                now.normalize(true);
                                festivalDay = 22 - (now.weekDay == 0 ? 7 : now.weekDay);
                                now.set(festivalDay, 5, currentyear);
                            }
                            now.normalize(true);
                        } else {
                            // Any other month is handled like type 1: a fixed Gregorian day in the
                            // current year.
                            int index = festivalDayStr.indexOf(ResUtil.getStringByName(
                                    "R.string.cal_day0"));
                            festivalDay = 0;
                            try {
                                if (index > 0) {
                                    festivalDay = Integer.valueOf(festivalDayStr.substring(0, index));
                                } else {
                                    festivalDay = Integer.valueOf(festivalDayStr);
                                }
                            } catch (StringIndexOutOfBoundsException e) {

                            }
                            festivalMonth = Integer.valueOf(festivalMonthStr);
                            now.set(festivalDay, festivalMonth - 1, currentyear);
                            now.normalize(true);
                        }

                        festivalMilles = now.toMillis(true) - currentTime;
                    }
                    // Integer division truncates toward zero. When now is noon, a festival at
                    // tomorrow's midnight (+12h) gives 0, then 1 because the gap is positive.
                    // Today's midnight (-12h) gives 0. Two days ahead (+36h) gives 1 + 1 = 2.
                    // Yesterday (-36h) gives -1 + 365 = 364.
                    long differDay = festivalMilles / (24 * 60 * 60 * 1000);
                    if (differDay < 0) {
                        differDay = differDay + 365;
                    } else if (differDay == 0) {
                        differDay = (festivalMilles > 0 ? 1 : 0);
                    } else {
                        differDay = differDay + 1;
                    }

                    festival.setReciprocalDay((int) differDay);
                    festival.setMonth(festivalMonth);
                    festival.setDay(festivalDay);
                    festival.setLunarFlag(festivalLunarFlag);
                    // Type 0 marks a festival entry; getAllCustomDay uses 1 for contact entries.
                    festival.setType(0);
                    festival.setFestivalType(festivalType);
                    int resId = ResUtil.getResIdByFullName(festivalRes);
                    festival.setBackGroundRes(resId);
                    // Only an entry whose adjusted count is still negative is dropped.
                    if (differDay >= 0) {
                        list.add(festival);
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Sorted ascending by day count with ComparatorByReciprocalDay.
        Collections.sort(list, new ComparatorByReciprocalDay());

        return list;
    }

    public List<ReciprocalBean> getAllCustomDay() {
        ArrayList<ReciprocalBean> customDayList = new ArrayList<ReciprocalBean>();
        StringBuilder where = new StringBuilder();
        where.append("(");
        try {
            boolean privateMode = PrivateUtil.isPrivateMode(mContext);
            // Outside private mode only rows whose secret flag is 0 or null are kept. In private
            // mode the clause "(1=1)" keeps every row.
            if (!privateMode) {
                where.append("single_is_secret");
                where.append(" = 0");
                where.append(SYM_OR);
                where.append("single_is_secret")
                        .append(" is null )");
            } else {
                where.append("1=1)");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 排序字段
        StringBuffer order = new StringBuffer();
        // Rows are ordered by the columns read below as year, month, day and type.
        order.append("data4").append(SYM_DOUHAO)
                .append("data5").append(SYM_DOUHAO)
                .append("data6").append(SYM_DOUHAO)
                .append("data2");

        Cursor c = null;
        Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;// 查询联系人返回的uri
        String[] projection = new String[] {
                "_id", "raw_contact_id", "contact_id",
                "display_name",
                "data4", "data5", "data6",
                "data7", "data2", "data3",
                "data8", "data10",
                "single_is_secret"
        };

        long currentTime = System.currentTimeMillis();
        Time now = new Time();

        Calendar calendar = Calendar.getInstance();
        int currentyear = calendar.get(Calendar.YEAR);
        // This month is 0-based, unlike in getTotalFestival, so 1 is added when CurrentDate is
        // built.
        int currentmonth = calendar.get(Calendar.MONTH);
        int currentday = calendar.get(Calendar.DAY_OF_MONTH);

        long differDay;
        long diff;
        try {
            // The query runs in the default mode or secure system. Otherwise it runs only once
            // isOpenedCalendar is true; else the cursor stays null and the list is empty.
            if (CalendarUtils.isDefaultModeOrSecSys()) {
                c = mContext.getContentResolver().query(uri, projection, where.toString(),
                        null, order.toString());
            } else {
                if (isOpenedCalendar()) {
                    c = mContext.getContentResolver().query(uri, projection, where.toString(),
                            null, order.toString());
                }
            }

            if (c != null && c.getCount() > 0) {

                int colContactID = c.getColumnIndex("contact_id");
                int colRawContactId = c.getColumnIndex("raw_contact_id");
                int colYear = c.getColumnIndex("data4");
                int colMonth = c.getColumnIndex("data5");
                int colDay = c.getColumnIndex("data6");
                int colLunarFlag = c.getColumnIndex("data7");
                int colType = c.getColumnIndex("data2");
                int colLabel = c.getColumnIndex("data3");
                int colPrivate = c.getColumnIndex("single_is_secret");
                int colName = c.getColumnIndex("display_name");

                // month and day are declared outside the loop, so a null month or day text keeps
                // the previous row's value, or 0 on the first row.
                int year;
                int month = 0;
                int day = 0;
                int lunarFlag;
                int type;
                String label;
                int starred;

                while (c.moveToNext()) {
                    ReciprocalBean customDay = new ReciprocalBean();
                    long contactId = c.getLong(colContactID);
                    String contactName = c.getString(colName);
                    year = c.getInt(colYear);
                    String tempMonth = c.getString(colMonth);
                    String tempDay = c.getString(colDay);
                    try {
                        if (tempMonth != null) {
                            month = Integer.parseInt(tempMonth);
                        }
                        if (tempDay != null) {
                            day = Integer.parseInt(tempDay);
                        }
                    } catch (NumberFormatException e) {
                        // 不支持相应的字符型格式
                        e.printStackTrace();
                        // A row whose month or day text is not a number is skipped, and reading
                        // goes on with the next row.
                        continue;
                    }

                    lunarFlag = c.getInt(colLunarFlag);
                    type = c.getInt(colType);
                    // 获取标签内容
                    label = c.getString(colLabel);
                    // starred holds the single_is_secret column and is passed on as the contact's
                    // private status.
                    starred = c.getInt(colPrivate);

                    differDay = 0;
                    diff = 0;
                    // Flag 0 is a Gregorian date placed in the current year, like a type 1
                    // festival.
                    if (lunarFlag == 0) {
                        now.set(day, month - 1, currentyear);
                        now.normalize(true);

                        diff = now.toMillis(true) - currentTime;
                        differDay = diff / (24 * 60 * 60 * 1000);
                    } else if (lunarFlag == 1 || lunarFlag == 2) {
                        ChineseCalendar.Date_T cDate = new ChineseCalendar.Date_T();
                        ChineseCalendar.Date_T dDate = new ChineseCalendar.Date_T();
                        ChineseCalendar.Date_T CurrentDate = new ChineseCalendar.Date_T();

                        CurrentDate.wYear = currentyear;
                        CurrentDate.byMonth = currentmonth + 1;
                        CurrentDate.byDay = currentday;

                        cDate.wYear = currentyear;
                        cDate.byMonth = month;
                        cDate.byDay = day;

                        if (lunarFlag == 2) {
                            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, true,
                                    dDate);
                        } else if (lunarFlag == 1) {
                            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false,
                                    dDate);
                        }

                        // cDate's year and day may be overwritten by caculateDateByGL; it is built
                        // fresh for each row.
                        diff = caculateDateByGL(cDate, CurrentDate, currentTime);
                        differDay = diff / (24 * 60 * 60 * 1000);
                    }
                    // Same day-count rule as in getTotalFestival, with the same examples.
                    if (differDay < 0) {
                        differDay = differDay + 365;
                    } else if (differDay == 0) {
                        differDay = (diff > 0 ? 1 : 0);
                    } else {
                        differDay = differDay + 1;
                    }
                    customDay.setReciprocalDay((int) differDay);
                    customDay.setContactId(contactId);
                    customDay.setContactName(contactName);
                    customDay.setYear(year);
                    customDay.setMonth(month);
                    customDay.setDay(day);
                    customDay.setLunarFlag(lunarFlag);
                    customDay.setTypeAndLabel(type, label);
                    customDay.setContactsPrivateStatus(starred);
                    customDay.setType(1);

                    customDay.setContactRawId(c.getLong(colRawContactId));
                    if (differDay >= 0) {
                        customDayList.add(customDay);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        Collections.sort(customDayList, new ComparatorByReciprocalDay());

        return customDayList;
    }

    /**
     * Returns the milliseconds from currentTime to midnight of the next Gregorian date on which
     * the lunar month and day in cDate fall, counting today. It writes the chosen lunar year into
     * cDate and may lower its day.
     */
    public long caculateDateByGL(ChineseCalendar.Date_T cDate, ChineseCalendar.Date_T CurrentDate,
            long currentTime) {
        ChineseCalendar.Date_T dDate = new ChineseCalendar.Date_T();
        Time now = new Time();

        ChineseCalendar.Lunar_Date_T lCalDate = new ChineseCalendar.Lunar_Date_T();

        // Today's Gregorian date is converted to lunar, so the target is compared against today's
        // lunar year, month and day.
        ChineseCalendar.Lunar_GetLunarDate(CurrentDate, lCalDate);
        int currentyear = lCalDate.wNian;
        int currentmonth = lCalDate.wYue;
        int currentday = lCalDate.wRi;

        // A later lunar month still falls in the current lunar year.
        if (cDate.byMonth > currentmonth) {
            cDate.wYear = currentyear;
            // Day 30 of month 12 becomes 29 when that month has 29 days in the chosen year, so the
            // conversion gets a date that exists.
            if ((cDate.byMonth == 12) && (cDate.byDay == 30)) {
                // 腊月不一定存在30号
                int tempNum = ChineseCalendar
                        .LunarCalendar_GetDayNumOfMonth(cDate, false); // 腊月天数
                if (tempNum == 29) {
                    cDate.byDay = tempNum;
                }
            }
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false, dDate);
            now.set(dDate.byDay, dDate.byMonth - 1, dDate.wYear);

        } else if (cDate.byMonth < currentmonth) {
            // An earlier month has passed this lunar year and goes to the next one, unless cDate's
            // year is below the current lunar year. For example, today 3/10 of lunar year Y and
            // target 2/5 with wYear >= Y gives Y + 1.
            if (cDate.wYear < currentyear) {
                cDate.wYear = currentyear;
            } else {
                cDate.wYear = currentyear + 1;
            }
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false, dDate);
            now.set(dDate.byDay, dDate.byMonth - 1, dDate.wYear);

        } else if (cDate.byDay >= currentday) {
            // In the same month, a day not yet passed stays in this lunar year; today counts, so
            // its gap is negative by less than a day.
            cDate.wYear = currentyear;
            if ((cDate.byMonth == 12) && (cDate.byDay == 30)) {
                // 腊月不一定存在30号
                int tempNum = ChineseCalendar
                        .LunarCalendar_GetDayNumOfMonth(cDate, false); // 腊月天数
                if (tempNum == 29) {
                    cDate.byDay = tempNum;
                }
            }
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false, dDate);
            now.set(dDate.byDay, dDate.byMonth - 1, dDate.wYear);

        } else if (cDate.byDay < currentday) {
            // In the same month, a day already passed moves to the next lunar year, by the same
            // wYear test as for earlier months.
            if (cDate.wYear < currentyear) {
                cDate.wYear = currentyear;
            } else {
                cDate.wYear = currentyear + 1;
            }
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false, dDate);
            now.set(dDate.byDay, dDate.byMonth - 1, dDate.wYear);
        } else {
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(cDate, false, dDate);
            now.set(dDate.byDay, dDate.byMonth - 1, dDate.wYear);
        }

        return now.toMillis(true) - currentTime;
    }

    /**
     * Picks this year's Qingming day unless it has passed, sets the caller's Time to midnight of
     * that date, and returns the gap and the day.
     */
    public TempClass getQingMingDateInterval(Time now, long currentTime,
            ChineseCalendar.Date_T CurrentDate) {
        int currentyear = CurrentDate.wYear;
        int currentday = CurrentDate.byDay;
        int currentmonth = CurrentDate.byMonth;
        // calTermDayOfMonth gives the day within April for the current year.
        int festivalDay = ChineseCalendar.calTermDayOfMonth(currentyear, 6);
        // The test is true for any month before April, or for April up to the festival day. With
        // festival day 5: March 20 keeps this year, April 5 keeps it, April 6 moves to next year.
        if ((currentday <= festivalDay && currentmonth <= 4) || (currentday > festivalDay && currentmonth < 4)) {
            now.set(festivalDay, 3, currentyear);
        } else {
            // The day is recomputed for next year because it can differ from this year's.
            festivalDay = ChineseCalendar.calTermDayOfMonth(currentyear + 1, 6);
            now.set(festivalDay, 3, currentyear + 1);
        }
        TempClass tempDate = new TempClass();
        tempDate.interValTime = now.toMillis(true) - currentTime;
        tempDate.qingMingDay = festivalDay;
        return tempDate;
    }

    public ReciprocalBean getQingMingFestival() {
        ReciprocalBean festival = new ReciprocalBean();
        long festivalMilles;
        long currentTime = System.currentTimeMillis();
        Time now = new Time();

        Calendar calendar = Calendar.getInstance();
        int currentyear = calendar.get(Calendar.YEAR);
        int currentmonth = calendar.get(Calendar.MONTH) + 1;
        int currentday = calendar.get(Calendar.DAY_OF_MONTH);
        ChineseCalendar.Date_T CurrentDate = new ChineseCalendar.Date_T();
        CurrentDate.wYear = currentyear;
        CurrentDate.byMonth = currentmonth;
        CurrentDate.byDay = currentday;
        // now is passed in and set by getQingMingDateInterval before its millis are read.
        TempClass tempVal = getQingMingDateInterval(now, currentTime, CurrentDate);
        festivalMilles = tempVal.interValTime;
        int festivalDay = tempVal.qingMingDay;
        // Same day-count rule as for other festivals; on Qingming day itself the gap is slightly
        // negative and the count is 0.
        long differDay = festivalMilles / (24 * 60 * 60 * 1000);
        if (differDay < 0) {
            differDay = differDay + 365;
        } else if (differDay == 0) {
            differDay = (festivalMilles > 0 ? 1 : 0);
        } else {
            differDay = differDay + 1;
        }

        festival.setReciprocalDay((int) differDay);
        festival.setMonth(4);
        festival.setDay(festivalDay);
        festival.setLunarFlag(0);
        festival.setType(0);
        // Fixed values: month 4, Gregorian (lunar flag 0), festival entry type 0 and festivalType
        // 4.
        festival.setFestivalType(4);
        String festivalTitle = ResUtil.getStringByName("R.string.cal_qing_ming_text");
        festival.setFestivalTitle(festivalTitle);
        // The display date is built from the April text, the computed day and the day suffix.
        String festivalCreatedTime = ResUtil.getStringByName("R.string.reciprocal_four_month")
                + festivalDay + ResUtil.getStringByName("R.string.day_view");
        festival.setFestivalCreatedTime(festivalCreatedTime);
        int resId = ResUtil.getResIdByFullName("R.drawable.festival_qingmingjie");
        festival.setBackGroundRes(resId);

        return festival;
    }

    /**
     * Orders beans ascending by day count; equal counts compare as 0, so the stable sort keeps
     * their insertion order.
     */
    public class ComparatorByReciprocalDay implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            ReciprocalBean l1 = (ReciprocalBean) o1;
            ReciprocalBean l2 = (ReciprocalBean) o2;
            // Explicit comparisons return -1, 0 or 1 rather than a subtraction result.
            return l1.getReciprocalDay() > l2.getReciprocalDay() ? 1 :
                    (l1.getReciprocalDay() < l2.getReciprocalDay() ? -1 : 0);
        }
    }

    private boolean isOpenedCalendar() {
        // Mode 0 is Context.MODE_PRIVATE. The flag defaults to false, so isOpenedCalendar is false
        // until the flag has been stored as true.
        SharedPreferences pre = mContext.getSharedPreferences(SHARED_PREFS_NAME, 0);
        boolean isOpened = pre.getBoolean(KEY_HINT_FLAG, false);
        return isOpened;
    }
}
