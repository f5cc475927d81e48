/*
 * Reads festival rows from a content provider and combines them with lunar dates from
 * ChineseCalendar to find the festivals of a given day. getFestivalCurrentDay is the main path: it
 * takes the month's stored festivals from getSectFestival, adds QingMing in April and any other
 * solar term on the day, then keeps only entries whose festivalCreatedTime text equals one of the
 * keys built for that day (Gregorian, lunar, or weekend rule). All matching is exact string
 * equality against text assembled from named string resources, so stored created times and those
 * resources must use the same forms. The other public methods are separate lookups by URI.
 */
package com.zenlalio.android.calendar.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;

import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display Festival Message, Implements the operational methods FestivalBean
 */
public class FestivalDAO {

    /**
     * mContext:(Used to get ContentResolver)
     */
    private Context mContext;

    /**
     * projection:( Query festival shown in order the fields )
     */
    private String[] projection = new String[] {
            "festivalTitle",
            "festivalCreatedTime",
            "festivalMonth",
            "festivalDay"
    };

    /**
     * Default Constructor
     *
     * @param context
     */
    public FestivalDAO(Context context) {
        mContext = context;
    }

    /**
     * Get all festival data encapsulated in FestivalBean object, then add FestivalBean object to a List object.
     *
     * @return List object FestivalBean
     */
    public List<FestivalBean> getTotalFestival() {
        List<FestivalBean> mFestivalList = new ArrayList<FestivalBean>();

        Uri uri = CoolPadCalendar.Festival.CONTENT_URI;

        // No selection, arguments or sort order, so every row of the festival table is read in the
        // provider's order.
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null,
                                null );

        try {
            // A null or empty cursor leaves the list empty; an exception part way through returns
            // the festivals read before it.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FestivalBean festivalBean = new FestivalBean();
                    String festivalTitle = cursor.getString(cursor
                            .getColumnIndex("festivalTitle"));
                    String festivalCreatedTime = cursor.getString(cursor
                            .getColumnIndex("festivalCreatedTime"));
                    String festivalMonth = cursor.getString(cursor
                            .getColumnIndex("festivalMonth"));
                    String festivalDay = cursor.getString(cursor
                            .getColumnIndex("festivalDay"));
                    festivalBean.setFestivalTitle(festivalTitle);
                    festivalBean.setFestivalCreatedTime(festivalCreatedTime);
                    festivalBean.setFestivalMonth(festivalMonth);
                    festivalBean.setFestivalDay(festivalDay);
                    mFestivalList.add(festivalBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mFestivalList;
    }

    /**
     * getSectFestival:(get the festivals of the given month whose festivalYear is not after the given year)
     */
    public List<FestivalBean> getSectFestival(int year, int month) {
        List<FestivalBean> mFestivalList = new ArrayList<FestivalBean>();
        String[] projections = new String[] {
                "festivalTitle",
                "festivalCreatedTime",
                "festivalRes"
        };
        // The month goes in as a path segment of the WHEN URI and the year as a bound ? argument;
        // the month is 1-based here, since getFestivalCurrentDay adds 1 to Time.month before
        // calling.
        Uri uri = Uri.withAppendedPath(CoolPadCalendar.Festival.WHEN_CONTENT_URI, String.valueOf(month));
        String where = "festivalYear <= ?";
        String[] selectionArgs = new String[] {
                String.valueOf(year)
        };
        Cursor cursor = mContext.getContentResolver().query(uri, projections, where, selectionArgs,
                                null);
        // A null cursor returns the empty list before the try block.
        if (cursor == null) {
            return mFestivalList;
        }
        try {
            // Unlike getTotalFestival, this fills festivalRes and leaves month and day unset.
            while (cursor.moveToNext()) {
                FestivalBean festivalBean = new FestivalBean();
                String festivalTitle = cursor.getString(cursor
                        .getColumnIndex("festivalTitle"));
                String festivalCreatedTime = cursor.getString(cursor
                        .getColumnIndex("festivalCreatedTime"));
                String festivalRes = cursor.getString(cursor
                        .getColumnIndex("festivalRes"));
                festivalBean.setFestivalTitle(festivalTitle);
                festivalBean.setFestivalCreatedTime(festivalCreatedTime);
                festivalBean.setFestivalRes(festivalRes);
                mFestivalList.add(festivalBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mFestivalList;
    }

    /**
     * Desc:QingMing Festival Judge.
     *
     * <p>
     * If the current month is April, add the QingMing Festival information
     *
     * @param iYear
     * @param iMonth
     * @return List object FestivalBean
     */
    private List<FestivalBean> getFestivalCurrentMonthWithQingMing(int iYear, int iMonth) {

        // getSectFestival returns a new ArrayList on each call, so QingMing can be appended to it
        // here.
        List<FestivalBean> lists = getSectFestival(iYear, iMonth); // Get the Festival
        // iMonth is 1-based. The loop tries 4, 5 and 6 April and stops at the first day whose
        // solar-term text equals cal_qing_ming_text, so at most one entry is added; if none of the
        // three matches, none is.
        if (iMonth == 4) {
            for (int i = 0; i < 3; i++) {
                ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
                ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
                Time mViewCalendar = new Time(Utils.getTimeZone(mContext, null));
                mViewCalendar.setToNow();
                date.wYear = iYear;
                date.byMonth = 4;
                date.byDay = i + 4; // Judge the traversal 4-6
                ChineseCalendar.Lunar_GetLunarDate(date, lunarDate);
                // Determine if Qingming Festival
                if (lunarDate.szJieQiText.equals(ResUtil.getStringByName("R.string.cal_qing_ming_text"))) {
                    String strNian = ResUtil.getStringByName("R.string.lunar_day_nian");
                    String strErShi = ResUtil.getStringByName("R.string.lunar_day_ershi");
                    String strYue = ResUtil.getStringByName("R.string.Yue");
                    String strDay;
                    // When the lunar day text starts with the first character of lunar_day_nian,
                    // that character is replaced by the whole lunar_day_ershi string and the
                    // second character is kept. getLunarValue rewrites day text the same way, so
                    // the created time built here can equal its key.
                    if (lunarDate.szRiText.charAt(0) == strNian.charAt(0)) {
                        strDay = strErShi + lunarDate.szRiText.charAt(1);
                    } else {
                        strDay = lunarDate.szRiText;
                    }

                    FestivalBean fb = new FestivalBean();
                    // The created time has the shape lunar month text + Yue + day text, the same
                    // shape getLunarValue returns, so this entry is matched through
                    // lunarFestivalKey.
                    fb.setFestivalCreatedTime(lunarDate.szYueText + strYue + strDay);
                    fb.setFestivalTitle(lunarDate.szJieQiText);
                    // The drawable is stored as a resource name string, not a resolved id.
                    fb.setFestivalRes("R.drawable.festival_qingmingjie");
                    lists.add(fb);
                    break;
                }
            }
        }
        return lists;
    }

    /**
     * getFestivalCurrentDay:(Get all current date festival: You may contain lunar festival, Gregorian calendar Festival )
     *
     * @return null when the month has no festivals
     */
    public List<FestivalBean> getFestivalCurrentDay(Time time) {

        // Time.month is 0-based, so 1 is added wherever a calendar month is needed below.
        int iYear = time.year;
        int iMonth = time.month;
        int iDay = time.monthDay;

        // Query database to get a list of current month Festival
        List<FestivalBean> currentMonthFestivals = getFestivalCurrentMonthWithQingMing(iYear, iMonth
                        + 1);

        // Returning here means a month with no stored festivals reports no solar terms other than
        // QingMing either.
        if (currentMonthFestivals.size() == 0) {
            return null;
        }
        // Initialize a list for storing current date Festival
        List<FestivalBean> currentDayFestivals = new ArrayList<FestivalBean>();

        String calMonth = ResUtil.getStringByName("R.string.Yue");
        String calDay = ResUtil.getStringByName("R.string.Ri");

        // Gregorian festival key: month + calMonth + day + calDay
        String festivalKey = "" + (iMonth + 1) + calMonth + iDay + calDay;
        // Lunar festival key of the current day
        String lunarFestivalKey = getLunarValue(time);
        String strNian = ResUtil.getStringByName("R.string.lunar_day_nian");
        String strErShi = ResUtil.getStringByName("R.string.lunar_day_ershi");
        String strNian2 = ResUtil.getStringByName("R.string.lunar_day_nian2");
        String strErShi2 = ResUtil.getStringByName("R.string.lunar_day_ershi2");
        // Second lunar key, with lunar_day_ershi2 replaced by lunar_day_nian2, so a stored created
        // time using either form matches; when the key has no lunar_day_ershi2 text it equals
        // lunarFestivalKey.
        String lunarFestivalKey2 = "";
        if (lunarFestivalKey != null) {
            lunarFestivalKey2 = lunarFestivalKey.replace(strErShi2, strNian2);
        }
        String lunar_calyx_ershijiu = ResUtil.getStringByName("R.string.lunar_calyx_month")
                + ResUtil.getStringByName("R.string.lunar_day_ershijiu");
        String lunar_calyx_sanshi = ResUtil.getStringByName("R.string.lunar_calyx_month") + ResUtil
                .getStringByName("R.string.lunar_day_sanshi");
        // The 29th of this lunar month is treated as the 30th when the month has no 30th
        if (lunar_calyx_ershijiu.equals(lunarFestivalKey)) {
            // Only the exact lunar_calyx_month + ershijiu key is handled. The next Gregorian day
            // is converted, and if its key is not lunar_calyx_month + sanshi, today takes the
            // sanshi key, so a festival stored on that 30th is shown on this day.
            Time tempTime = new Time();
            // Time.set only stores the fields, so iDay + 1 can exceed the month length;
            // normalize(false) rolls it over, turning 31 January into 1 February.
            tempTime.set(iDay + 1, iMonth, iYear); // Days should be +1
            tempTime.normalize(false);
            String str = getLunarValue(tempTime);
            if (!lunar_calyx_sanshi.equals(str)) { // The next day is not the 30th
                lunarFestivalKey = lunar_calyx_sanshi;
            }
        }

        // 获取当前日期的周末节日.
        String weekendFestivalKey = getFestivalOfWeekend(time);

        // Add the solar term of the current date, except QingMing.
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
        // iYear, iMonth and iDay were read before getFestivalOfWeekend normalized time in place,
        // so these are the caller's original values.
        date.wYear = iYear;
        date.byMonth = iMonth + 1;
        date.byDay = iDay;

        ChineseCalendar.Lunar_GetLunarDate(date, lunarDate);
        // A solar term other than QingMing is added when ChineseCalendar sets non-empty term text
        // for this day; QingMing is left to getFestivalCurrentMonthWithQingMing so it is not added
        // twice.
        if (lunarDate != null && !TextUtils.isEmpty(lunarDate.szJieQiText) && !lunarDate.szJieQiText
                .equals(ResUtil.getStringByName("R.string.cal_qing_ming_text"))) {
            String strYue = ResUtil.getStringByName("R.string.Yue");
            String strDay;
            if (lunarDate.szRiText.charAt(0) == strNian.charAt(0)) {
                strDay = strErShi + lunarDate.szRiText.charAt(1);
            } else {
                strDay = lunarDate.szRiText;
            }

            FestivalBean fb = new FestivalBean();
            fb.setFestivalCreatedTime(lunarDate.szYueText + strYue + strDay);
            fb.setFestivalTitle(lunarDate.szJieQiText);
            // It is added to the month list and kept below only if its created time equals one of
            // the day's keys, usually lunarFestivalKey, since both are built the same way.
            currentMonthFestivals.add(fb);
        }

        for (FestivalBean festivalBean : currentMonthFestivals) {

            String festivalTime = festivalBean.getFestivalCreatedTime();
            // Exact equality, so festivalTime must be non-null. weekendFestivalKey is null on most
            // days, and equals(null) is false.
            if (festivalTime.equals(festivalKey)
                    || festivalTime.equals(lunarFestivalKey)
                    || festivalTime.equals(weekendFestivalKey)
                    || festivalTime.equals(lunarFestivalKey2)
                    ) {
                currentDayFestivals.add(festivalBean);
            }

        }
        return currentDayFestivals;
    }

    /**
     * getFestivalOfWeekend:(返回当前日期对应的周末节日键，没有则返回 null.).
     */
    private String getFestivalOfWeekend(Time time) {
        // The map holds at most one entry, under weekendKey, so the lookup at the end returns
        // either the built text or null.
        Map<String, String> weekendFestvialMap = new HashMap<String, String>();
        // normalize 后 weekDay 为星期几 0~6 , 0代表周日
        time.normalize(true);

        StringBuilder weekendBuilder = new StringBuilder();
        // Year, 1-based month and day joined with no separators.
        String weekendKey = "" + time.year + (time.month + 1) + time.monthDay;
        // Counts 7-day blocks from day 1: days 1–7 give 1, 8–14 give 2, 15–21 give 3. With weekDay
        // 0 this picks the second Sunday of May and the third Sunday of June; for example, a
        // Sunday 14 May gives (14 - 1) / 7 + 1 = 2.
        int weekIndex = (time.monthDay - 1) / 7 + 1; // 本月第几周
        int MAY = 5; // 5月
        int JUNE = 6; // 6月

        String calMonth = ResUtil.getStringByName("R.string.Yue");
        String calNum = ResUtil.getStringByName("R.string.cal_num");
        String calOne = ResUtil.getStringByName("R.string.cal_one");
        String calWeekend = ResUtil.getStringByName("R.string.cal_weekend");
        // The text built is month + Yue + cal_num + week index + cal_one + cal_weekend, such as
        // "5" + Yue + cal_num + "2" + cal_one + cal_weekend, and it has to equal the stored
        // created time of the festival.
        if (MAY == (time.month + 1)
                && time.weekDay == 0
                && 2 == weekIndex) {

            // 母亲节
            weekendBuilder.append(time.month + 1).append(calMonth)
                    .append(calNum).append(weekIndex).append(calOne)
                    .append(calWeekend);
            weekendFestvialMap.put(weekendKey, weekendBuilder.toString());

        } else if (JUNE == (time.month + 1)
                && time.weekDay == 0
                && 3 == weekIndex) {

            // 父亲节
            weekendBuilder.append(time.month + 1).append(calMonth)
                    .append(calNum).append(weekIndex).append(calOne)
                    .append(calWeekend);
            weekendFestvialMap.put(weekendKey, weekendBuilder.toString());
        }

        String weekendValue = weekendFestvialMap.get(weekendKey);
        return weekendValue;
    }

    /**
     * 返回 月+日
     *
     * @return "" 空字符串 或者有具体的日期.
     */
    private String getLunarValue(Time time) {
        // Converts the date with a 1-based month through ChineseCalendar. It returns lunar month
        // text + Yue + day text, trimmed, or "" when no month text is set, and never returns null.
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
        date.wYear = time.year;
        date.byMonth = time.month + 1;
        date.byDay = time.monthDay;

        ChineseCalendar.Lunar_GetLunarDate(date, lunarDate);
        String result;
        if (TextUtils.isEmpty(lunarDate.szYueText)) {
            result = "";
        } else {
            String strMonth = lunarDate.szYueText +
                    ResUtil.getStringByName("R.string.Yue");
            String strNian = ResUtil.getStringByName("R.string.lunar_day_nian");
            String strErShi = ResUtil.getStringByName("R.string.lunar_day_ershi");
            String strDay;
            if (lunarDate.szRiText.charAt(0) == strNian.charAt(0)) { // 首字替换为 lunar_day_ershi，与查询时的保持一致
                strDay = strErShi + lunarDate.szRiText.charAt(1);
            } else {
                strDay = lunarDate.szRiText;
            }
            result = strMonth + strDay;
            result = result.trim();
        }
        return result;
    }

    /**
     * getFestivalDetail:(get detailed festival by festival title)
     *
     * @param festivalCreateTime
     * @param festivalTitle
     */
    public FestivalBean getFestivalDetail(String festivalTitle, String festivalCreateTime) {
        // The bean always comes back with title and created time set; festivalDesc stays unset
        // when no row matches or reading fails.
        FestivalBean festivalBean = new FestivalBean();

        String[] project = new String[] {
                "festivalTitle", "festivalDesc"
        };
        festivalBean.setFestivalTitle(festivalTitle);
        festivalBean.setFestivalCreatedTime(festivalCreateTime);
        // withAppendedPath takes its argument as already-encoded path text, so the slash splits
        // title and created time into two segments.
        Uri uri = Uri.withAppendedPath(CoolPadCalendar.Festival.TITLE_CONTENT_URI, festivalTitle + "/"
                + festivalCreateTime);

        Cursor cursor = mContext.getContentResolver().query(uri, project, null, null, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String tmpDesc = cursor.getString(cursor
                        .getColumnIndex("festivalDesc"));
                // Every occurrence of the literal text small becomes a line break; replaceAll
                // reads it as a regex, and it has no special characters.
                tmpDesc = tmpDesc.replaceAll("small", "\n");
                festivalBean.setFestivalDesc(tmpDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return festivalBean;
    }

    /**
     * festivalExist:(Query whether festival exists, true - exist.)
     */
    public boolean festivalExist() {
        // Only the presence of a row matters; the sort order and the title column do not change
        // the result.
        boolean result = false;
        String[] projection = new String[] {
                "festivalTitle"
        };
        Cursor cursor = mContext.getContentResolver().query(CoolPadCalendar.Festival.CONTENT_URI, projection, null, null,
                                "festivalType asc,festivalMonth asc");
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * getAllFestival:(Returns festival titles keyed by created time, given empty result set when abnormal.)
     */
    public Map<String, String> getAllFestival() {
        Map<String, String> mFestivalMap = new HashMap<String, String>();
        String[] projection = new String[] {
                "festivalTitle", "festivalCreatedTime"
        };
        Cursor cursor = mContext.getContentResolver().query(CoolPadCalendar.Festival.CONTENT_URI, projection, null, null,
                                null);
        if (cursor == null) {
            return mFestivalMap;
        }

        try {
            while (cursor.moveToNext()) {
                String festivalTitle = cursor.getString(cursor
                        .getColumnIndex("festivalTitle"));
                String festivalCreatedTime = cursor.getString(cursor
                        .getColumnIndex("festivalCreatedTime"));
                // Keyed by created time, so when two festivals share a created time only the title
                // read last is kept.
                mFestivalMap.put(festivalCreatedTime, festivalTitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mFestivalMap;
    }
}
