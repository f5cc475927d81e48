/*
 * Process-wide singleton cache behind the month view: it holds day-cell views and the selected
 * cell, events grouped per day, festivals, and custom-day records keyed by solar or lunar date
 * strings. loadEvents is the entry point. It starts the EventLoader the first time, keeps the
 * Context that later lookups need, rebuilds the per-day event map when the loader's callback
 * fires, and refills the birthday map on a separate thread. That thread holds the instance
 * monitor, which the birthday getters also hold. Almanac and constellation events are built on
 * demand. The constellation forecast is fetched on a worker thread and delivered through mHandler,
 * which fills in the returned Event in place and refreshes the MonthFragment's list.
 */
package com.zenlalio.android.calendar.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.ConstellationBean;
import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarItemView;
import com.zenlalio.android.calendar.ui.MonthFragment;
import com.zenlalio.android.calendar.ui.base.CalendarApplication;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.ui.common.EventLoader;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;
import com.zenlalio.android.calendar.utils.constellation.ConstellationBeanNet;
import com.zenlalio.android.calendar.utils.constellation.ConstellationCalc;
import com.zenlalio.android.calendar.utils.constellation.ConstellationNet;
import com.zenlalio.android.calendar.utils.constellation.DateUtils;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CalendarItemCache {

    /**
     * Upper bound for cacheItems: addCachedItem empties the whole map once it already holds more
     * than 360 entries, so the map peaks at 361 before the wipe.
     */
    public final static int CACHE_SIZE = 360;
    /**
     * Single shared instance, created on the first getInstance call; the field initializers,
     * including mHandler and the TelephonyManager lookup, run at that moment on that thread.
     */
    private static CalendarItemCache calendarCache = null;
    private EventLoader mEventLoader = null;
    /**
     * Raw list filled by EventLoader for the most recent loadEvents call; it is replaced by a
     * fresh list on each call and read back in the loader's completion callback.
     */
    ArrayList<Event> mEvents = null;// 缓存数据
    private CalendarItemView selectedItem = null;// 选中断的月份
    /**
     * Day-cell views keyed by the caller's date string and bounded by CACHE_SIZE.
     */
    private Map<String, CalendarItemView> cacheItems = new HashMap<String, CalendarItemView>();
    /**
     * All festivals keyed by date string, loaded in one batch on the first successful getJieRi
     * call and kept for the life of the singleton.
     */
    private Map<String, String> cacheJieRi = null;
    private EventListCallback eventBack;
    /**
     * Events grouped per day under keys of the form year-month-day, with a 1-based month and no
     * zero padding, e.g. 2024-3-5; built by addListEvents and read by getEvents.
     */
    private Map<String, ArrayList<Event>> eventMaps = new HashMap<String, ArrayList<Event>>();
    /**
     * Custom-day records keyed by the strings built in searchCustomDay: an optional lunar prefix
     * such as 1L, then year, month and day, or only month and day for repeating entries. Writers
     * and readers lock this instance's monitor.
     */
    private HashMap<String, List<CustomDayBean>> birthdayMap = new HashMap<String, List<CustomDayBean>>();// 保存所有birthday的缓存

    /**
     * Holds the repeat mode of the last record handled by the month search; it is read only inside
     * that loop.
     */
    private int isrepeat = 0;

    // 按年精确匹配的生日
    private List<CustomDayBean> customDayBeanList = new ArrayList<CustomDayBean>();
    // 每年重复的生日
    private List<CustomDayBean> customDayRepeatBeanList = new ArrayList<CustomDayBean>();

    /**
     * Set only by the first loadEvents call; the custom-day, almanac and constellation lookups all
     * read it, so loadEvents must run before them.
     */
    private Context context;
    private AlmanceBean almanceBean = null;// 农历日历：宜不宜

    private String[] constellationName = new String[12];
    private Event eventContell = null;// 当前星座事件

    private MonthFragment monthFragment;
    SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Looked up once when the singleton is built and passed to ConstellationNet with every
     * forecast request.
     */
    TelephonyManager tm = (TelephonyManager) CalendarApplication
            .getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);

    public MonthFragment getMonthFragment() {
        return monthFragment;
    }

    public void setMonthFragment(MonthFragment monthFragment) {
        this.monthFragment = monthFragment;
    }

    public static CalendarItemCache getInstance() {
        if (calendarCache == null) {
            calendarCache = new CalendarItemCache();
        }
        return calendarCache;
    }

    private CalendarItemCache() {
    }

    public EventListCallback getEventBack() {
        return eventBack;
    }

    public void setEventBack(EventListCallback eventBack) {
        this.eventBack = eventBack;
    }

    /**
     * When the new cell differs from the current one, the old cell is unmarked and redrawn.
     * reloadEvent then runs with selectedItem already pointing at the new cell, before that cell
     * is marked and redrawn. A null argument changes nothing.
     */
    public void setSelected(CalendarItemView selected) {
        if (selected != null) {
            if (selectedItem != null) {
                if (selected.equals(selectedItem)) {
                    selectedItem.setSelected(true);
                    selectedItem.refreshDateView();
                } else {
                    selectedItem.setSelected(false);
                    selectedItem.refreshDateView();
                }
            }
            selectedItem = selected;
            if (eventBack != null) {
                eventBack.reloadEvent();
            }
            selectedItem.setSelected(true);
            selectedItem.refreshDateView();
        }
    }

    /**
     * Once the map holds more than CACHE_SIZE entries it is emptied in full rather than trimmed,
     * so owners must re-add any views they still need; an existing key is simply overwritten.
     */
    public void addCachedItem(String dateStr, CalendarItemView item) {
        if (cacheItems.size() > CACHE_SIZE) {
            clearCache();
        }
        cacheItems.put(dateStr, item);
    }

    public void rmCachedItem(String dateStr) {
        cacheItems.remove(dateStr);
    }

    public CalendarItemView getCacheItem(String dateStr) {
        return cacheItems.get(dateStr);
    }

    public void clearCache() {
        cacheItems.clear();
    }

    /**
     * If getAllFestival throws, cacheJieRi stays null and the next call tries again. Returns null
     * for a date with no festival.
     */
    public String getJieRi(String dateStr, Context mContext) throws CalendarException {

        if (cacheJieRi == null) {

            IFestivalLogic festivalLogic = FestivalLogicImpl
                    .getInstance(mContext);
            cacheJieRi = festivalLogic.getAllFestival();
        }
        return cacheJieRi.get(dateStr);
    }

    /**
     * Falls back to the current moment when no cell has been selected yet.
     */
    public Time getSeletedTime() {
        Time time1;
        if (selectedItem != null) {
            time1 = selectedItem.getTime();
        } else {
            time1 = new Time();
            time1.set(System.currentTimeMillis());
        }
        return time1;
    }

    /**
     * 将数据库检索到的Event组装成天为单位的缓存数据
     *
     * @param events
     */
    public void addListEvents(ArrayList<Event> events) {
        // Types 8 and 9 are left out of the per-day map; every other event is filed under each day
        // it covers.
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            if (event.eventType == 8
                    || event.eventType == 9) {
                continue;
            }
            Time starTime = new Time();
            starTime.set(event.startMillis);
            Time endTime = new Time();
            endTime.set(event.endMillis);
            // A multi-day event is added to days slots, each found by stepping 24 hours from
            // startMillis. If daysBetween gives 2 for an event starting on 2024-3-5, it lands
            // under 2024-3-5 and 2024-3-6. A result below 1 files it only under its start day.
            int days = DateUtils.daysBetween(event.startMillis, event.endMillis);
            if (days >= 1) {
                for (int j = 0; j < days; j++) {
                    long current = event.startMillis + 86400000L * j;
                    Time currentTime = new Time();
                    currentTime.set(current);
                    ArrayList<Event> dayList = eventMaps.get(currentTime.year + "-"
                            + (currentTime.month + 1) + "-" + currentTime.monthDay);
                    if (dayList != null) {
                        dayList.add(event);
                    } else {
                        dayList = new ArrayList<Event>();
                        dayList.add(event);
                    }
                    // The put is needed for the branch that created a new list; for an existing
                    // list it re-stores the same object.
                    eventMaps.put(currentTime.year + "-" + (currentTime.month + 1) + "-"
                            + currentTime.monthDay, dayList);
                }
            } else {
                ArrayList<Event> dayList = eventMaps.get(starTime.year + "-" + (starTime.month + 1)
                        + "-" + starTime.monthDay);
                if (dayList != null) {
                    dayList.add(event);
                } else {
                    dayList = new ArrayList<Event>();
                    dayList.add(event);
                }
                eventMaps.put(starTime.year + "-" + (starTime.month + 1) + "-" + starTime.monthDay,
                        dayList);
            }
        }
    }

    /**
     * Returns null, not an empty list, for a day with no events; the key must use the same
     * unpadded format, e.g. 2024-3-5.
     */
    public ArrayList<Event> getEvents(String dateStr) {
        return eventMaps.get(dateStr);
    }

    /**
     * 删除指定月份的数据
     *
     * @param year
     * @param month
     */
    public void delEvents(int year, int month) {
        Time time = new Time();
        time.month = month - 1;
        time.year = year;
        time.monthDay = 1;

        // Removes one key per day of the given month, in the addListEvents format with month
        // already 1-based. If getMonthDays gives 29 for year 2024 and month 2, keys 2024-2-1
        // through 2024-2-29 are cleared. Keys outside that month, including spill-over days of
        // multi-day events, stay.
        int days = DateUtils.getMonthDays(year, month);

        for (int i = 0; i < days; i++) {
            String str = year + "-" + month + "-" + (i + 1);
            eventMaps.remove(str);
        }
    }

    /**
     * 批量获取Event数据
     *
     * @param mContext
     */
    public void loadEvents(final int year, final int month, final Context mContext,
                           final Runnable run) {
        // The loader and its background thread are created once; later calls reuse them and keep
        // the first Context.
        if (mEventLoader == null) {
            mEventLoader = new EventLoader(mContext);
            mEventLoader.startBackgroundThread();
            context = mContext;
        }
        Time timeStart = new Time(Utils.getTimeZone(mContext, null));
        timeStart.year = year;
        timeStart.month = month - 1;
        timeStart.monthDay = 1;
        // The query window starts 14 days before the first of the month; 86400 * 1000 * 14 is
        // 1,209,600,000 ms, which still fits in an int. For year 2024 and month 3 it begins at
        // local midnight on 2024-2-16.
        long startmillis = timeStart.toMillis(true) - 86400 * 1000 * 14;
        mEvents = new ArrayList<Event>();
        HashMap<String, ArrayList<Event>> dayEventMap = new HashMap<String, ArrayList<Event>>();

        mEventLoader.loadEventsInBackground(58, mEvents, dayEventMap, startmillis, new Runnable() {

            @Override
            public void run() {
                // Clearing first means the per-day map holds only the latest load, and days
                // outside this window vanish until loaded again. The caller's run is then started
                // on its own new thread.
                eventMaps.clear();
                Log.e("CacheDebug", "mEvents.size() = " + mEvents.size());
                addListEvents(mEvents);

                if (run != null) {
                    new Thread(run).start();
                }
            }
        }, null);
        // Birthday data is rebuilt alongside the event load. Clearing and refilling while holding
        // the instance monitor keeps the synchronized getters from reading a half-built map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (CalendarItemCache.this) {
                    birthdayMap.clear();
                    searchCustomDay(year, month);// 得到当月生日 放在缓存
                }
            }
        }).start();
    }

    /**
     * Month search: each record goes under one key. Lunar records get their isLunar value plus L
     * as a prefix, and non-repeating records include the year. A solar record for 2024, month 3,
     * day 15 becomes 2024315, or 315 if it repeats; a repeating lunar record with isLunar 1, month
     * 8, day 15 becomes 1L815. A failed or empty search leaves the map empty, as loadEvents left
     * it.
     */
    private void searchCustomDay(int aYear, int month) {
        ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(context);
        List<CustomDayBean> customDayList = null;
        try {
            customDayList = customDayLogic.searchMonthCustomDay(aYear, month);
        } catch (CalendarException e) {
            e.printStackTrace();
        }
        Log.e("CustomDayDebug", "customDayList.size() ="
                + (customDayList == null ? 0 : customDayList.size()));
        if (customDayList == null || customDayList.isEmpty()) {
            return;
        }

        for (CustomDayBean customDayBean : customDayList) {
            int yeartmp = customDayBean.getCustomYear();
            int monthtmp = customDayBean.getCustomMonth();
            int day = customDayBean.getCustomDay();
            int isLunar = customDayBean.getIsLunarDate();
            isrepeat = customDayBean.getRepeatMode();
            String datestring = null;
            if (0 < isLunar) {
                if (0 == isrepeat) {
                    datestring = isLunar + "L" + yeartmp + monthtmp + day;
                } else {
                    datestring = isLunar + "L" + monthtmp + day;
                }
            } else {
                if (0 == isrepeat) {
                    datestring = "" + yeartmp + monthtmp + day;
                } else {
                    datestring = "" + monthtmp + day;
                }
            }
            List<CustomDayBean> customdayBeanList;
            // Records that share a key are appended to one list rather than replacing each other.
            if (birthdayMap.containsKey(datestring)) {
                customdayBeanList = birthdayMap.get(datestring);
            } else {
                customdayBeanList = new ArrayList<CustomDayBean>();
            }
            customdayBeanList.add(customDayBean);
            Log.e("CustomDayDebug", "customDayBean = " + customDayBean.getContactName() + " id: "
                    + customDayBean.getContactId() + " year: " + customDayBean.getCustomYear()
                    + " month: " + customDayBean.getCustomMonth() + " day: "
                    + customDayBean.getCustomDay() + " text: " + customDayBean.getCustomText());
            birthdayMap.put(datestring, customdayBeanList);
        }

    }

    /**
     * Day search: files every result under the year-less key regardless of repeat mode, so
     * getRepeatBirthdayInfoMap finds them. It does not clear the map first, so searching the same
     * day twice lists each record twice.
     */
    public synchronized void searchCustomDay(int aYear, int month, int aDay) {
        ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(context);
        List<CustomDayBean> customDayList = null;
        try {
            customDayList = customDayLogic.searchCustomDayByTime(aYear, month, aDay);
        } catch (CalendarException e) {
            e.printStackTrace();
        }
        if (customDayList == null || true == customDayList.isEmpty()) {
            return;
        }

        for (CustomDayBean customDayBean : customDayList) {
            int monthtmp = customDayBean.getCustomMonth();
            int day = customDayBean.getCustomDay();
            int isLunar = customDayBean.getIsLunarDate();
            String datestring = null;
            if (0 < isLunar) {
                datestring = isLunar + "L" + monthtmp + day;
            } else {
                datestring = "" + monthtmp + day;
            }
            List<CustomDayBean> customDayBeanList;
            if (birthdayMap.containsKey(datestring)) {
                customDayBeanList = birthdayMap.get(datestring);
            } else {
                customDayBeanList = new ArrayList<CustomDayBean>();
            }
            customDayBeanList.add(customDayBean);
            birthdayMap.put(datestring, customDayBeanList);

        }
    }

    /**
     * Matches non-repeating records for one solar date. The date is converted to lunar, and the
     * lunar key gets prefix 2 when the converted month equals wRunYue and 1 otherwise, mirroring
     * the isLunar values stored by searchCustomDay. Lunar matches come first in the result, then
     * solar ones.
     */
    public synchronized List<CustomDayBean> getBirthdayInfoMap(int year, int month, int day) {
        String SolarKey0 = "" + year + month + day;
        ChineseCalendar.Date_T datet = new ChineseCalendar.Date_T();
        ChineseCalendar.Lunar_Date_T Lunardatet = new ChineseCalendar.Lunar_Date_T();
        datet.wYear = year;
        datet.byMonth = month;
        datet.byDay = day;
        ChineseCalendar.Lunar_GetLunarDate(datet, Lunardatet);
        String lunarKey0;
        if (Lunardatet.wRunYue == Lunardatet.wYue) {
            lunarKey0 = "2L" + Lunardatet.wNian + Lunardatet.wYue + Lunardatet.wRi;
        } else {
            lunarKey0 = "1L" + Lunardatet.wNian + Lunardatet.wYue + Lunardatet.wRi;
        }
        int lunarBirthdayCount = 0;
        int solarBirthdayCount = 0;
        // The result is the shared customDayBeanList field, cleared and refilled on every call, so
        // a list returned earlier changes on the next call; copy it if it must outlive that.
        customDayBeanList.clear();
        if (customDayBeanList != null && birthdayMap.get(lunarKey0) != null
                && birthdayMap.get(lunarKey0).size() > 0) {
            Log.e("CacheDebug", "customDayBeanList.size******* = " + customDayBeanList.size());
            customDayBeanList.addAll(birthdayMap.get(lunarKey0));
        }
        int i = lunarBirthdayCount + solarBirthdayCount;
        if (customDayBeanList != null) {
            lunarBirthdayCount = customDayBeanList.size();
            Log.e("CacheDebug", "lunarBirthdayCount = " + lunarBirthdayCount);
            if (birthdayMap.get(SolarKey0) != null && birthdayMap.get(SolarKey0).size() != 0) {
                customDayBeanList.addAll(birthdayMap.get(SolarKey0));
            }
        } else {
            customDayBeanList = birthdayMap.get(SolarKey0);
        }
        if (customDayBeanList != null) {
            solarBirthdayCount = customDayBeanList.size();
        }
        return customDayBeanList;
    }

    /**
     * Same lookup for repeating records, using keys without the year, e.g. 315 or 1L815. It
     * returns the shared customDayRepeatBeanList, which each call clears and refills.
     */
    public synchronized List<CustomDayBean> getRepeatBirthdayInfoMap(int year, int month, int day) {
        String SolarKey1 = "" + month + day;
        ChineseCalendar.Date_T datet = new ChineseCalendar.Date_T();
        ChineseCalendar.Lunar_Date_T Lunardatet = new ChineseCalendar.Lunar_Date_T();
        datet.wYear = year;
        datet.byMonth = month;
        datet.byDay = day;
        ChineseCalendar.Lunar_GetLunarDate(datet, Lunardatet);
        String lunarKey1;
        if (Lunardatet.wRunYue == Lunardatet.wYue) {
            lunarKey1 = "2L" + Lunardatet.wYue + Lunardatet.wRi;
        } else {
            lunarKey1 = "1L" + Lunardatet.wYue + Lunardatet.wRi;
        }
        int lunarBirthdayCount = 0;
        int solarBirthdayCount = 0;
        customDayRepeatBeanList.clear();
        if (customDayRepeatBeanList != null && birthdayMap.get(lunarKey1) != null
                && birthdayMap.get(lunarKey1).size() > 0) {
            Log.e("CacheDebug", "customDayRepeatBeanList.size******* = " + customDayRepeatBeanList.size());
            customDayRepeatBeanList.addAll(birthdayMap.get(lunarKey1));
        }
        int i = lunarBirthdayCount + solarBirthdayCount;
        if (customDayRepeatBeanList != null) {
            solarBirthdayCount = customDayRepeatBeanList.size();
            if (birthdayMap.get(SolarKey1) != null && birthdayMap.get(SolarKey1).size() != 0) {
                customDayRepeatBeanList.addAll(birthdayMap.get(SolarKey1));
            }
        } else {
            customDayRepeatBeanList = birthdayMap.get(SolarKey1);
        }
        if (customDayRepeatBeanList != null) {
        }
        return customDayRepeatBeanList;
    }

    /**
     * 获取农历日历：宜和不宜
     *
     * @param time
     * @return
     */
    public Event getAlmanacEvent(Time time) {
        Time starTime = new Time();
        starTime.set(time);
        int year = starTime.year;
        int month = starTime.month + 1;
        int day = starTime.monthDay;

        IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl.getInstance(context);
        if (Almance != null) {
            almanceBean = Almance.getAlmanceDetail(year, month, day);
            if (almanceBean == null) {
                return null;
            }
        }
        String contentYi = ShowChineseCalendar.showYi(context, almanceBean).toString();
        String contentJi = ShowChineseCalendar.showJi(context, almanceBean).toString();
        // 事件开始时间设为次日
        Event event = new Event();
        event.title = contentYi;
        event.location = contentJi;
        // Time.toMillis normalizes the overflowed day, so a request for 2024-1-31 yields a start
        // of 2024-2-1.
        starTime.monthDay++;
        event.startMillis = starTime.toMillis(true);
        event.eventType = 10;
        return event;
    }

    // 设置星座 开始

    /**
     * 根据日期获取星座事件，运势信息在后台更新
     *
     * @return
     */
    public Event getConstell(Time time) {
        // getStrType must parse to a number whose value minus one indexes CalConstellationName;
        // for example, 3 selects the third name. The returned Event is the object mHandler later
        // fills in, so its location stays empty until the forecast arrives.
        int iYear = time.year;
        int iMonth = time.month + 1;
        int iDay = time.monthDay;
        ConstellationBean cb = ConstellationCalc.getConstellationBeanByDate(iYear, iMonth, iDay);
        int index = Integer.parseInt(cb.getStrType()) - 1;
        constellationName = context.getResources().getStringArray(R.array.CalConstellationName);
        updateConstellation(time);
        eventContell = new Event();
        eventContell.title = constellationName[index];
        eventContell.location = "";
        eventContell.color = 0;
        eventContell.eventType = 11;
        return eventContell;
    }

    public void updateConstellation(Time time) {
        // 根据时间 取得相应的星座
        final int ConstIndex = ConstellationCalc.getConstellationIndex2(time.year, time.month + 1,
                time.monthDay);
        // %02d pads the index to two digits for the request, e.g. 3 becomes 03.
        final String strIndex = String.format("%02d", ConstIndex);
        Log.d("", "strIndex = " + strIndex + " constellationName = " + constellationName);

        final String date = mFormatDate.format(new Date(time.toMillis(true)));
        // The network call runs on its own thread. Any caught failure leaves bean null, and the
        // message is still sent so the handler can show the failure text.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ConstellationBeanNet bean = null;

                try {
                    bean = ConstellationNet.getAstroInfo(strIndex, date,
                            tm);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = bean;
                mHandler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Built with the no-argument constructor when the singleton is created, so handleMessage runs
     * on the looper of whichever thread first called getInstance.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ConstellationBeanNet bean = (ConstellationBeanNet) msg.obj;
                    String description = "改变思维模式，提高工作效率";
                    if (bean != null) {
                        int loveStarNum = bean.getLoveStarNum();
                        int wealthStarNum = bean.getWealthStarNum();
                        int WorkStarNum = bean.getWorkStarNum();
                        description = bean.getDescription();
                        Log.e("CacheDebug", "loveStarNum = " + loveStarNum + " wealthStarNum = "
                                + wealthStarNum + " WorkStarNum = " + WorkStarNum);
                        Log.e("CacheDebug", "description = " + description);
                        // For the constellation event, the color field carries the love star
                        // count.
                        eventContell.location = description;
                        eventContell.color = loveStarNum;
                    } else {
                        Log.e("CacheDebug", "description2222 = " + description);
                        // On failure the default description above is only logged; the event shows
                        // the net_anomaly string instead.
                        eventContell.location = context.getResources().getString(
                                R.string.net_anomaly);
                        eventContell.color = 0;
                    }

                    // monthFragment is dereferenced without a check, so setMonthFragment must be
                    // called before any forecast returns.
                    if (monthFragment.eventadapter != null) {
                        monthFragment.eventadapter.notifyDataSetChanged();
                        monthFragment.mScontainer.refreshListView();
                    }

                    break;

                default:
                    break;
            }

        }
    };

    // 设置星座 结束

    public interface EventListCallback {
        /**
         * Called from setSelected whenever a non-null cell is selected, including when the current
         * cell is selected again.
         */
        public void reloadEvent();
    }
}
