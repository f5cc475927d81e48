/*
 * Provides static helpers for the calendar's bottom menu, the new-event popup, date header labels
 * and sharing a single event. Bottom-bar taps arrive at onSwitchButtonSelected, which debounces
 * them through the shared mTickTime and rejects selected dates outside 1902–2037. It then switches
 * the visible view through SlideMenuUtils, opens the new-event popup at mTopPosition, or jumps to
 * today. The popup's choices lead to addNewEvent and newEvent, which start the edit screen with a
 * one-hour slot. The sharing methods write one event to an .ics file through CalendarExport and
 * pass it to a file save, an MMS or SMS composer, an email sender or a Bluetooth share activity,
 * with formatEventsBeanInfo supplying the readable body text.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.bean.RemindersBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.calendarcommon.Duration;
import com.zenlalio.android.mms.ui.MmsSlideshowBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so mTickTime, mTopPosition and mFormatter are shared by all screens that
 * call in; a value set from one screen is seen by the next call from any other.
 */
public class MenuHelper {
    private static final String TAG = "MenuHelper";

    public static final String EXTERNAL_INFOR_ACTION = "yulong.android.intent.action.CALENDAR_EXTERNAL_ITMEINFOR";

    /**
     * General Menu
     */
    public static final int MENU_IMPORT = 1;
    /**
     * These menu identifiers are constants for callers; onSwitchButtonSelected does not dispatch
     * on them but on string and view resource ids.
     */
    public static final int MENU_AGENDA = 2;
    public static final int MENU_DAY = 3;
    public static final int MENU_WEEK = 4;
    /**
     * Event MenuManager
     */
    public static final int MENU_EVENT_VIEW = 5;
    public static final int MENU_EVENT_CREATE = 6;
    public static final int MENU_EVENT_EDIT = 7;
    public static final int MENU_EVENT_DELETE = 8;
    public static final int MENU_MONTH = 9;
    public static final int MENU_EVENT_SHARE = 10;
    /**
     * Other CoolPad Menu
     */
    public static final int MENU_SEARCH = 12;
    public static final int MENU_BATCH_DELETE = 13;
    public static final int MENU_SOLAR_TERM = 14;// 节气
    public static final int MENU_FESTIVAL = 15;// 节日
    public static final int MENU_ALMANCE = 17;// 黄历
    public static final int MENU_SEARCH_RECIPROCAL = 18;// 快速查找
    public static final int MENU_SEARCH_TOOLS = 19;// 智能查找助手
    public static final int MENU_ADD = 20;// 添加
    public static final int MENU_SET = 21;// 设置
    public static final int MENU_SETTING = 22;// 设置
    public static final int MENU_TODAY = 23;// 今天
    public static final int MENU_TIME_SETTING = 24;// 时间设置
    public static final int MENU_SELECT_DATE = 25;//  选择日期

    /**
     * Other Menu control
     */
    public static long mTickTime = 0;

    /**
     * Debounce window in milliseconds: a tap that arrives less than 800 ms after the last accepted
     * tap is ignored by onSwitchButtonSelected.
     */
    private static final int INTERVAL_TIME = 800;

    /**
     * Reassigned by every date-label builder to a new Formatter over a fresh StringBuilder, so
     * text from an earlier call never leaks into the next label.
     */
    private static Formatter mFormatter;

    /**
     * Four-space separator placed before the day label and between the view name and the date in
     * the week and month labels.
     */
    private static String space = "    ";
    /**
     * Vertical pixel offset passed to showAtLocation when the new-event popup opens; it is written
     * by showNewEventLayout or setNewEventLayoutMarginTop and read only when the add button is
     * handled.
     */
    public static int mTopPosition = 0;

    /**
     * Boolean extra key that switchTo puts on its intent together with the "beginTime" extra.
     */
    private static final String START_BY_MYSELF = "is_start_by_mySelf";
    /**
     * Threshold used by isMaxCount: once the events table reports 5000 or more rows, adding is
     * refused with the over-count dialog.
     */
    private static final int MAX_EVENTS = 5000;
    /**
     * Together with NUM_1901, this bounds checkYear: a selected year of 2038 or later, or 1901 or
     * earlier, is treated as out of range.
     */
    private static final int NUM_2038 = 2038;
    private static final int NUM_1901 = 1901;
    /**
     * Shows the new-event popup at the given top offset.
     * 
     * @param top
     */
    public static void showNewEventLayout(Activity activity, Navigator ng, int top) {
        // The offset is stored before dispatching because onSwitchButtonSelected reads
        // mTopPosition instead of taking the offset as an argument.
        mTopPosition = top;
        // This call is subject to the same 800 ms debounce, so a quick second call still updates
        // mTopPosition but shows no popup.
        onSwitchButtonSelected(activity, R.string.cal_btn_add, ng);
    }

    /**
     * The position the newEventLayout will be displayed
     */
    public static void setNewEventLayoutMarginTop(int top) {
        // Only records the offset; it takes effect the next time the add button is handled.
        mTopPosition = top;
    }

    /**
     * Named integer literals shared with other classes; in this class NUM_60 and NUM_1440 drive
     * the unit choice in constructReminderLabel, and NUM_50 sizes a formatter buffer.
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
    public static final int NUM_30 = 30;
    public static final int NUM_60 = 60;
    public static final int NUM_120 = 120;
    public static final int NUM_180 = 180;
    public static final int NUM_1440 = 1440;
    public static final int NUM_50 = 50;
    public static final int NUM_123 = 123;
    public static final int NUM_F_1 = -1;
    public static final int NUM_F_2 = -2;
    public static final int NUM_F_3 = -3;

    /**
     * 底层Menu响应事件
     * 
     * @param id
     * @param nav
     */
    public static void onSwitchButtonSelected(Activity activity, int id, Navigator nav) {
        // ignore repeated taps within INTERVAL_TIME; reset if the clock went back
        if (0 != mTickTime) {
            // Trace: with mTickTime = 10000 and now = 10500, the difference is 500, which is below
            // 800 and not negative, so the tap is dropped without updating mTickTime. The window
            // is therefore measured from the last accepted tap, not the last tap.
            if ((System.currentTimeMillis() - mTickTime) < INTERVAL_TIME) {
                if ((System.currentTimeMillis() - mTickTime) >= 0) {
                    return;
                } else {
                    // A negative difference falls into this branch and is accepted as a fresh tap,
                    // restarting the window from the current time.
                    mTickTime = System.currentTimeMillis();
                }
            } else {
                // The window has passed, so the tap is accepted and becomes the new reference
                // time.
                mTickTime = System.currentTimeMillis();
            }
        } else {
            // A zero value means no tap has been accepted since the class was loaded.
            mTickTime = System.currentTimeMillis();
        }

        // An add request whose selected date is out of range does nothing and shows no message.
        // Otherwise the event count limit is checked before the type-choice popup is offered.
        if (id == R.string.cal_btn_add) {
            // checkYear returns true for an out-of-range year, hence the negation here and in each
            // view branch below.
            if (!checkYear(nav.getSelectedTime())) {
                if (isMaxCount(activity)) {
                    showOverCountDialog(activity);
                } else {
                    initEventType(activity, nav, mTopPosition);
                }
            }
        } else if (id == R.string.cal_btn_list) {
            if (!checkYear(nav.getSelectedTime())) {
                // The target view is switched through SlideMenuUtils before the current activity
                // is finished, so the switch is requested while the activity is still alive.
                switchTo(activity, AgendaListFragment.class.getName(), nav.getSelectedTime()); // 列表Activity
                activity.finish();
            }
        } else if (id == R.string.cal_btn_day) {
            if (!checkYear(nav.getSelectedTime())) {
                switchTo(activity, DayInformationFragment.class.getName(), nav.getSelectedTime()); // 日视图Activity
                activity.finish();
            }
        } else if (id == R.string.cal_btn_month) {
            if (!checkYear(nav.getSelectedTime())) {
                switchTo(activity, MonthFragment.class.getName(), nav.getSelectedTime()); // 月视图Activity
                activity.finish();
            }
        } else if (id == R.string.cal_btn_week) {
            if (!checkYear(nav.getSelectedTime())) {
                switchTo(activity, WeekFragment.class.getName(), nav.getSelectedTime()); // 周视图Activity
                activity.finish();
            }
        } else if (id == R.string.cal_btn_today) {
            // Jumping to today skips the year check and keeps the current activity open.
            nav.goToToday(); // 今天
        } else if (id == R.id.title) {
            // A tap on the title view only closes the current activity.
            activity.finish();
        }
    }

    /**
     * 
     * isMaxCount:(judge the count of the event list in the database ,it can't
     * add or import when the count is bigger than the MAX_EVENTS).
     * 
     * @param activity
     *            cntext of the window.
     */
    public static boolean isMaxCount(Activity activity) {
        boolean flag = false;
        // A null activity returns false, so callers proceed as if under the limit. Device mode 0
        // also skips the database count entirely.
        if (activity == null || getDeviceMode() == 0) { // no limit in mode 0
            return flag;
        } else {
            // Asks the edit-event logic for table information and compares its count with
            // MAX_EVENTS; a null result counts as under the limit.
            ListBufferInfoBean bufInfoBean = EditEventLogicImpl.getInstance(activity)
                    .getEventsTableInfo(NUM_F_1);
            if (bufInfoBean != null && bufInfoBean.getCount() >= MAX_EVENTS) {
                flag = true;
            }
        }
        return flag;
    }

    public static void showOverCountDialog(Activity activity) {
        // Informational dialog whose OK button has no listener, so pressing it only dismisses the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.over_max_count_title))
                .setMessage(activity.getResources().getString(R.string.over_max_count))
                .setPositiveButton(R.string.message_box_ok, null).create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 
     * checkYear:(Years between 1902~2037 . Show message that the DateTime type
     * should be in its range and is not support to view the event list when it
     * is beyond the range).
     * 
     * @param millis
     *            select time
     * @return true if the year is out of the range
     */
    private static boolean checkYear(long millis) {
        // Time is created without a zone, so the millis are read in the device's default zone. An
        // instant near New Year can fall on either side of the boundary depending on that zone.
        Time time = new Time();
        time.set(millis);
        // Accepted years are 1902 through 2037 inclusive; for example, year 2037 gives false and
        // year 2038 gives true.
        return (time.year >= NUM_2038 || time.year <= NUM_1901);
    }

    /**
     * 切换四个view
     * 
     * @param activity
     * @param className
     */
    private static void switchTo(Activity activity, String className, long time) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, className);
        intent.putExtra(START_BY_MYSELF, true);
        intent.putExtra("beginTime", time);

        // The fragment flag is chosen by comparing class names. Any name that is not the agenda,
        // day or week fragment falls through to the month flag; the view is then switched by flag
        // with the given time and 0 as the last argument.
        int flag = className.equals(AgendaListFragment.class.getName()) ? SlideMenuUtils.AGENDLIST_FLAGMENT
                : className.equals(DayInformationFragment.class.getName()) ? SlideMenuUtils.DAY_FLAGMENT
                : className.equals(WeekFragment.class.getName()) ? SlideMenuUtils.WEEK_FLAGMENT
                : SlideMenuUtils.MONTH_FLAGMENT;
        SlideMenuUtils.getInstance().switchViewByFlag(flag, time, 0);
    }

    public static String buildDayDate(Context context, String timeZone, long mStartMillis) {
        // 日视图日期显示
        StringBuilder s = new StringBuilder(NUM_0);
        // Capacity 0 is only a starting size; the builder grows as formatDateRange writes into it.
        mFormatter = new Formatter(s, Locale.getDefault());
        // Start and end are the same instant, so a single date is produced with an abbreviated
        // month and no year, preceded by four spaces.
        String dateShow = space
                + DateUtils.formatDateRange(context, mFormatter, mStartMillis, mStartMillis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR, timeZone)
                        .toString();
        return dateShow;
    }

    public static String buildDayDateRigo(Context context, String timeZone, long mStartMillis) {
        // 日视图日期显示
        String currentTime = "";
        try {
            // The fixed "yyyy-MM-dd" pattern is applied in the device's default zone and locale.
            // Any formatting exception is swallowed, leaving the empty string as the result.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(mStartMillis);
            currentTime = formatter.format(d);
        } catch (Exception e) {
        }

        return currentTime;
    }

    public static String buildWeekDate(Context context, String timezone, long mStartTime) {
        // 周视图左上写的日期显示
        Time time = new Time(timezone);
        time.set(mStartTime);
        // firstDay is compared directly with Time.weekDay, where 0 is Sunday, after subtracting
        // one from the utility's value.
        int firstDay = com.zenlalio.android.calendar.ui.utils.Utils.getFirstDayOfWeek(context) - 1;
        int dayOfWeek = time.weekDay;

        // diff is how many days the selected day lies after the week's first day. Trace: with
        // firstDay 1 and weekDay 0, diff is -1, becomes 6, and the date moves back six days; with
        // firstDay 0 and weekDay 3, it moves back three days.
        int diff = dayOfWeek - firstDay;
        if (diff != 0) {
            diff = (diff < 0) ? diff + 7 : diff;

            time.monthDay -= diff;

            // normalize is required because subtracting from monthDay can go below 1; it rolls the
            // date into the previous month or year.
            time.normalize(true);
        }
        long weekStartTime = time.toMillis(true);
        // The end is six days after the start, so the formatted range names the first and last
        // days of a seven-day week.
        long weekEndTime = weekStartTime + DateUtils.WEEK_IN_MILLIS - DateUtils.DAY_IN_MILLIS;
        Time weekStart = new Time(timezone);
        Time weekEnd = new Time(timezone);
        weekStart.set(weekStartTime);
        weekEnd.set(weekEndTime);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        // The abbreviated month form is used only when the week's first and last days fall in
        // different months.
        flags = (weekStart.month != weekEnd.month) ? flags | DateUtils.FORMAT_ABBREV_MONTH : flags;
        StringBuilder s = new StringBuilder(NUM_0);
        mFormatter = new Formatter(s, Locale.getDefault());
        String dateShow = DateUtils.formatDateRange(context, mFormatter, weekStartTime,
                weekEndTime, flags, timezone).toString();
        // The result is the localized week-view label, four spaces, and the date range.
        return context.getString(R.string.week_view) + space + dateShow;
    }

    public static String buildMonthDate(Context context, String timeZone, long mStartMillis) {
        // 月视图日期显示
        StringBuilder s = new StringBuilder(NUM_0);
        mFormatter = new Formatter(s, Locale.getDefault());
        // FORMAT_NO_MONTH_DAY leaves out the day of the month, so the label shows only month-level
        // date text after the month-view label.
        String dateShow = DateUtils.formatDateRange(context, mFormatter, mStartMillis,
                mStartMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY, timeZone)
                .toString();
        return context.getString(R.string.month_view) + space + dateShow;
    }

    public static String buildYearMonthDate(Context context, String timeZone, long mStartMills) {
        // 加载视图Item时顶上日期显示
        StringBuilder s = new StringBuilder(NUM_0);
        mFormatter = new Formatter(s, Locale.getDefault());
        // Same month-level format as buildMonthDate, but FORMAT_SHOW_YEAR forces the year to
        // appear, and no view label is added.
        String dateShow = DateUtils.formatDateRange(context, mFormatter, mStartMills, mStartMills,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY
                        | DateUtils.FORMAT_SHOW_YEAR, timeZone).toString();
        return dateShow;
    }

    public static String buildXingqiDate(Context context, String timeZone, long mStartMillis) {
        StringBuilder s = new StringBuilder(NUM_0);
        mFormatter = new Formatter(s, Locale.getDefault());
        // With only FORMAT_SHOW_WEEKDAY set, the result is the weekday name for the given instant
        // in the given zone.
        String dateShow = DateUtils.formatDateRange(context, mFormatter, mStartMillis,
                mStartMillis, DateUtils.FORMAT_SHOW_WEEKDAY, timeZone)
                .toString();
        return dateShow;
    }

    /**
     * 添加新建
     * 
     * @param activity
     */
    @SuppressWarnings("deprecation")
    private static void initEventType(final Activity activity, final Navigator nav, int top) {
        // The body view serves as both the popup's anchor and its width source, so without it no
        // popup can be shown.
        if (nav == null || nav.getBodyViewOfActivity() == null) {
            Log.d(TAG, "nav or nav.getBodyViewOfActivity() is null !!!");
            return;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 使用滑动的window
        View eventTypePopupView = mLayoutInflater.inflate(R.layout.new_event_pop, null);
        // 使用滑动的window
        final View v = nav.getBodyViewOfActivity();
        float density = activity.getResources().getDisplayMetrics().density;
        // Trace: a density of 2.0 gives a 32 px margin, so on a 1080 px wide body the popup is
        // 1048 px wide.
        final int offsetY = (int) ((NUM_12 + NUM_4) * density);
        // The last argument makes the popup focusable, so it receives key events and the back key
        // can dismiss it.
        final PopupWindow eventTypeWindow = new PopupWindow(eventTypePopupView,
                v.getWidth() - offsetY, WindowManager.LayoutParams.WRAP_CONTENT, true);// 使用滑动的window
        // A background drawable is set because PopupWindow needs one for outside-touch dismissal
        // to work on older platform versions.
        eventTypeWindow.setBackgroundDrawable(new BitmapDrawable());
        eventTypeWindow.setTouchable(true);
        eventTypeWindow.setOutsideTouchable(true);

        TextView normalText = (TextView) eventTypePopupView.findViewById(R.id.new_normal_text);
        TextView meetingText = (TextView) eventTypePopupView.findViewById(R.id.new_meeting_text);
        TextView birthDayText = (TextView) eventTypePopupView.findViewById(R.id.new_birthday_text);

        ResourceUtils.setTextColor(activity, normalText, R.color.font_color_B);
        ResourceUtils.setTextColor(activity, meetingText, R.color.font_color_B);
        ResourceUtils.setTextColor(activity, birthDayText, R.color.font_color_B);

        ResourceUtils.setTextSize(activity, normalText, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ResourceUtils.setTextSize(activity, meetingText, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ResourceUtils.setTextSize(activity, birthDayText, R.dimen.BASIC_FONT_SIZE_FIXED_F);

        // The popup is centred horizontally and placed top pixels below the top of the anchor's
        // window.
        eventTypeWindow.showAtLocation(v,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_HORIZONTAL, 0, top);

        // The whole activity window is dimmed to half opacity while the popup shows. The same
        // params object is captured so onDismiss can restore full opacity on it.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        eventTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // A touch on the popup's root that no child consumes dismisses the popup; returning true
        // consumes the touch.
        eventTypePopupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "in ontouch");
                if (null != eventTypeWindow && eventTypeWindow.isShowing()) {
                    eventTypeWindow.dismiss();
                }
                return true;
            }
        });

        LinearLayout normalLayout = (LinearLayout) eventTypePopupView.findViewById(R.id.normal);
        LinearLayout meetingLayout = (LinearLayout) eventTypePopupView.findViewById(R.id.meeting);
        LinearLayout birthdayLayout = (LinearLayout) eventTypePopupView.findViewById(R.id.birthday);

        // The meeting choice starts the editor with type 1 and reports afterwards. The normal
        // choice below reports first and passes type 0. Each handler dismisses last, and dismissal
        // restores the window's opacity.
        meetingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewEvent(activity, nav, 1);
                LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(),
                        "MenuHelper:meetingLayout", "Click");
                eventTypeWindow.dismiss();
            }
        });
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(),
                        "MenuHelper:normalLayout", "Click");
                addNewEvent(activity, nav, 0);

                eventTypeWindow.dismiss();
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(),
                        "MenuHelper:birthdayLayout", "Click");

                // The birthday choice opens its own screen with no time or type extras, not the
                // shared event editor.
                Intent intent = new Intent();
                intent.setClassName(activity, AddNewBirthdayActivity.class.getName());
                activity.startActivity(intent);
                eventTypeWindow.dismiss();
            }
        });
    }

    /**
     * <p>
     * Add a new event/schedule for default day, with the duration of 1 hour.
     * 
     * @param activity
     *            The activity.
     */
    public static void addNewEvent(Activity activity, Navigator nav, int type) {
        // The current time is the default when the cache holds no selected time.
        long startMillis = new Date().getTime();
        Time viewTime = CalendarItemCache.getInstance().getSeletedTime();
        if (viewTime != null) {
            startMillis = viewTime.toMillis(true);
        }
        // The selected date keeps its own minutes and seconds but takes the current hour. Trace: a
        // selected day at 00:00 viewed at 14:37 gives a start of 14:00 on that day.
        startMillis = dealStartMillis(startMillis);
        // The end is always exactly one hour after the start.
        long endMillis = startMillis + DateUtils.HOUR_IN_MILLIS;
        newEvent(activity, startMillis, endMillis, nav, type);
    }

    private static long dealStartMillis(long startMillis) {
        // Both Time objects use the device's default zone, so the hour copied is the local hour.
        Time temp = new Time();
        long currentTime = System.currentTimeMillis();
        temp.set(currentTime);

        Time time = new Time();
        time.set(startMillis);
        time.hour = temp.hour;

        // normalize(true) both fixes the fields and returns the resulting millis, which become the
        // new start.
        return time.normalize(true);
    }

    /**
     * add a new event/schedule. The time period is an hour.
     * 
     * @param activity
     * @param startTime
     * @param endTime
     */
    private static void newEvent(Activity activity, long startTime, long endTime,
            final Navigator nav, int type) {
        // The editor is opened explicitly by class name; "beginTime", "endTime", "allDay" and
        // "new_event_type" are the extras it receives.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setClassName(activity, EditEventActivity.class.getName());

        intent.putExtra("beginTime", startTime);
        intent.putExtra("endTime", endTime);
        // The all-day flag comes from the navigator when one is given, otherwise false.
        if (nav != null) {
            intent.putExtra("allDay", nav.getAllDay());
        } else {
            intent.putExtra("allDay", false);
        }
        intent.putExtra("new_event_type", type);
        // Request code 1 routes the editor's result back to the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);

    }

    // Export a single event to an .ics file when sharing
    public static void saveToFile(Context context, String strTitle, long mEventId) {
        // When no export directory is available, nothing is written and no message is shown.
        String strPath = CalendarUtils.getFilePath(context);
        if (null != strPath) {
            // An empty title becomes the localized no-title label, and a title longer than 30
            // characters is cut to its first 30, so the file name is at most 30 characters plus
            // ".ics".
            if (TextUtils.isEmpty(strTitle)) {
                strTitle = context.getString(R.string.no_title_label);
            }
            else if (strTitle.length() > 30) {
                strTitle = strTitle.substring(0, 30);
            }
            final CalendarExport calendarExport = new CalendarExport(context);
            // The file is named only after the title, so two events with the same (possibly
            // truncated) title map to the same path; this is why existence is checked first.
            strPath = strPath + "/" + strTitle + ".ics";
            File fileTest = new File(strPath);

            final String fExportFilePath = strPath;
            // For an existing file, the user must confirm with OK before the export runs into the
            // same path; cancel leaves the file untouched.
            if (fileTest.exists()) {
                new AlertDialog.Builder(context, 3)
                        .setTitle(context.getString(R.string.Hint))
                        .setMessage(context.getString(R.string.ics_file_exist_tip))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean isExportSuc = calendarExport.exportSingleEvent(
                                        fExportFilePath, mEventId);
                                if (!isExportSuc) {
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.export_as_file_fail),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.export_as_file_succeed,
                                                    fExportFilePath), Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            } else {
                // With no file present, the export runs at once, and the result toast includes the
                // full path on success.
                boolean isExportSuc = calendarExport.exportSingleEvent(strPath, mEventId);
                if (!isExportSuc) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.export_as_file_fail),
                            Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.export_as_file_succeed,
                                    strPath), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    public static void sendToICool(Context context, long mEventId) {
        // Fire-and-forget broadcast carrying the event id and a "calendar" type; no result comes
        // back to this method.
        Intent intent = new Intent("com.coolwin.cooperation.send");
        intent.putExtra("id", mEventId);
        intent.putExtra("type", "calendar");
        context.sendBroadcast(intent);
        Log.i(TAG, "sendToICool id=" + mEventId);
    }

    /**
     * Constructs a reminder label.
     * 
     * @param context
     *            The activity context.
     * @param minutes
     *            The number of minutes before the start of the event Reminder
     *            time in units of minutes.
     * @param abbrev
     *            Use an abbreviated form of the time unit if supported.
     * @return A text description of the time before the event for the alarm to
     *         be triggered.
     */
    private static String constructReminderLabel(Context context, int minutes, boolean abbrev,
            int mState) {
        String str;
        Resources res = context.getResources();
        // A state of 0 always yields the reminder-off label, whatever the minutes are.
        if (mState == NUM_0) {
            str = res.getString(R.string.reminderclose);
        } else {
            if (minutes == 0) {
                str = res.getString(R.string.reminder_on_time);
            } else {
                int num;
                int resId;
                // The unit is chosen by divisibility. Trace: 90 gives "90 minutes"; 120 gives 2
                // hours; 1500 gives 25 hours, since it is a multiple of 60 but not of 1440; 2880
                // gives 2 days.
                if ((minutes % NUM_60) != 0) {
                    num = minutes;
                    if (abbrev) {
                        // abbrev affects only the minute wording; hours and days each have a
                        // single plural resource.
                        resId = R.plurals.Nmins;
                    } else {
                        resId = R.plurals.Nminutes;
                    }
                } else if ((minutes % NUM_1440) != 0) {
                    num = (minutes / NUM_60);
                    resId = R.plurals.Nhours;
                } else {
                    num = (minutes / NUM_1440);
                    resId = R.plurals.Ndays;
                }
                // The plural form is picked by num, then the same num is inserted into that form's
                // format string.
                String format = res.getQuantityString(resId, num);
                str = String.format(format, num);
            }
        }
        return str;
    }

    @SuppressWarnings("unused")
    private static boolean isSameLanguageWithDefault(Locale language) {
        boolean ret = false;
        Locale defaultLocal = Locale.getDefault();
        final String FORMAT_STRING = "%s-%s";
        String strLocal = String.format(FORMAT_STRING, defaultLocal.getLanguage(),
                defaultLocal.getCountry());
        String strLanguage = String.format(FORMAT_STRING, language.getLanguage(),
                language.getCountry());

        if (strLocal.compareTo(strLanguage) == 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * @param context
     * @param eventId
     * @return return event information for view
     */
    private static String formatEventsBeanInfo(Context context, final long eventId) {
        // The empty string is returned for id -1, a missing logic instance or an unknown event.
        String send_content = "";
        if (eventId == -1) {
        } else {
            // get information from edit logic
            IEditEventLogic startEditEventLogic = EditEventLogicImpl.getInstance(context);
            if (startEditEventLogic == null) {
                return send_content;
            }
            EventsBean startEventsBean = startEditEventLogic.getEventsById(eventId);
            if (startEventsBean == null) {
                return send_content;
            }
            // Each section is written as "label : value" followed by a newline.
            StringBuilder sbuilder = new StringBuilder();
            String seperatorLabel = " : ";
            String newLine = "\n";
            // *********************************************************************************
            // whether the event is a agenda or meeting
            int mAgendaType = startEventsBean.getEventType();// 查看详情的类型
                                                             // 0:普通日程1：会议2:飞行
            if (mAgendaType == 0) {
                sbuilder.append(context.getString(R.string.agenda_type) + seperatorLabel
                        + context.getString(R.string.normal_agenda_label));
            } else if (mAgendaType == 1) {
                sbuilder.append(context.getString(R.string.agenda_type) + seperatorLabel
                        + context.getString(R.string.meeting_agenda_label));
            } else if (mAgendaType == 2) {
                sbuilder.append(context.getString(R.string.agenda_type) + seperatorLabel
                        + context.getString(R.string.airport_agenda_label));
            }
            sbuilder.append(newLine);
            // *********************************************************************************
            // get event title
            String eventName = startEventsBean.getTitle();
            // A null or empty title is shown as the localized no-title label.
            if (eventName == null || eventName.length() == 0) {
                eventName = context.getString(R.string.no_title_label);
            }
            sbuilder.append(context.getString(R.string.what_label) + seperatorLabel + eventName);
            sbuilder.append(newLine);
            // *********************************************************************************
            // get time

            final int allDay = startEventsBean.getAllDay();
            boolean isAllDay = (allDay != 0) ? true : false;
            String eventTimezone = startEventsBean.getEventTimezone();
            String timezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(context, null);
            // All-day events are formatted in UTC so their stored day boundaries are not shifted
            // into the local zone.
            if (isAllDay) {
                timezone = Time.TIMEZONE_UTC;
            }
            TimeZone tz = TimeZone.getTimeZone(timezone);
            // The zone line is added only for timed events that carry an event timezone. The name
            // shown is for the app's timezone, not for the stored event timezone.
            if (eventTimezone != null && !isAllDay) {
                String displayName;
                // TimeZone.getTimeZone returns GMT for unrecognized ids, so a GMT result falls
                // back to showing the raw id string.
                if (tz == null || tz.getID().equals("GMT")) {
                    displayName = timezone;
                } else {
                    displayName = tz.getDisplayName();
                }
                sbuilder.append(context.getString(R.string.view_event_timezone_label)
                        + seperatorLabel + displayName);
                sbuilder.append(newLine);
            }

            // 会议时间 : 农历显示
            int mIsLunar = startEventsBean.getEventLunarType();

            long eventStartTime = startEventsBean.getDtstart();
            long eventEndTime = startEventsBean.getDtend();
            String strEventRrule = startEventsBean.getRrule();
            String StrEventRdate = startEventsBean.getRdate();
            String _StrEventDuration = startEventsBean.getDuration();
            // An event counts as repeating when either its rule or its date list is non-empty; the
            // next line turns the "neither" test into that.
            boolean _isRepeatEvent = TextUtils.isEmpty(strEventRrule)
                    && TextUtils.isEmpty(StrEventRdate);
            _isRepeatEvent = !_isRepeatEvent;
            // For repeating events, the end is recomputed as start plus the parsed duration
            // instead of using dtend. A parse failure is ignored, and addTo then uses whatever the
            // Duration object holds.
            if (_isRepeatEvent) {
                Duration DurationOBJ = new Duration();
                try {
                    DurationOBJ.parse(_StrEventDuration);
                } catch (Exception e) {
                }
                eventEndTime = DurationOBJ.addTo(eventStartTime);
            }

            if (1 == mIsLunar) {
                StringBuilder sb = null;
                sb = isAllDay ? ShowChineseDate.showDate(context, eventStartTime, eventEndTime,
                        true, isAllDay, timezone) : ShowChineseDate.showDateTime(context,
                        eventStartTime, eventEndTime, false,
                        DateFormat.is24HourFormat(context));
                String strWhen = sb.toString();
                sbuilder.append(context.getString(R.string.when_label) + seperatorLabel + strWhen);
            } else {
                int flags;
                String when;
                // All-day events are formatted in UTC with date and weekday. Timed events show
                // date and time, in 24-hour form when the device setting asks for it.
                if (isAllDay) {
                    flags = DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_WEEKDAY;
                } else {
                    flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
                    if (DateFormat.is24HourFormat(context)) {
                        flags |= DateUtils.FORMAT_24HOUR;
                    }
                }

                Formatter f = new Formatter(new StringBuilder(NUM_50), Locale.getDefault());
                when = DateUtils.formatDateRange(context, f, eventStartTime, eventEndTime, flags,
                        tz.getID()).toString();
                // For type 2, the range is replaced by the start date and time alone.
                if (mAgendaType == 2) {
                    when = DateUtils.formatDateTime(context, eventStartTime, flags);
                }
                sbuilder.append(context.getString(R.string.when_label) + seperatorLabel + when);
            }

            sbuilder.append(newLine);
            // *********************************************************************************
            // get repeat label
            String rRule = startEventsBean.getRrule();
            String mRdate = startEventsBean.getRdate();
            int mRepeatType = startEventsBean.getRepeatType();

            // A repeat line is added only when the utility reports recurrence info.
            // RepeatLogicImpl turns the rule, repeat type and start into readable text.
            boolean haveRepeatInfo = com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(
                    rRule, mRdate);

            if (haveRepeatInfo) {
                RepeatLogicImpl spinnerRepeatAdapter = new RepeatLogicImpl();
                String repeatString = spinnerRepeatAdapter.ruleToText(rRule, mRepeatType,
                        startEventsBean.getDtstart());
                sbuilder.append(context.getString(R.string.repeats_label) + seperatorLabel
                        + repeatString);
                sbuilder.append(newLine);
            }
            // *********************************************************************************
            String location = startEventsBean.getEventLocation();
            if (location != null && location.length() > 0) {
                sbuilder.append(context.getString(R.string.where_label) + seperatorLabel + location);
                sbuilder.append(newLine);
            }
            // *********************************************************************************
            // get description
            String description = startEventsBean.getDescription();

            if (description != null && description.length() > 0) {
                // Meetings label the description with the meeting-flow label, and every other type
                // uses the generic description hint label.
                sbuilder.append(mAgendaType == 1 ? context
                        .getString(R.string.meeting_flow_label) + seperatorLabel
                        + description : context.getString(R.string.hint_description)
                        + seperatorLabel + description);
                sbuilder.append(newLine);
            }
            // *********************************************************************************
            // get calendar display
            CalendarsBean calendartemp = startEventsBean.getCalendarsBean();
            List<RemindersBean> reminders = startEventsBean.getRemindersBeanLst();
            if (calendartemp != null) {
                String calendarname = calendartemp.getDisplayName();
                String chineseOldDefaultAccountName = (String) context
                        .getText(R.string.jiantidefaultaccountname);
                String strTempDefaultAccountName = (String) context
                        .getText(R.string.coolcloud_calendar);
                // The calendar is shown under the generic "my calendar" label in two cases: its
                // name equals either of two resource strings or the literal "My Calendar", or its
                // name is empty and its owner account equals a fixed string. Otherwise its own
                // name is shown.
                if (calendarname != null
                        && (calendarname.compareTo(chineseOldDefaultAccountName) == 0
                                || calendarname.compareTo("My Calendar") == 0 || calendarname
                                    .compareTo(strTempDefaultAccountName) == 0)
                        || (TextUtils.isEmpty(calendarname)
                                && calendartemp.getOwnerAccount() != null && calendartemp
                                .getOwnerAccount().compareTo("CoolPad") == 0)) {
                    sbuilder.append(context.getString(R.string.view_event_calendar_label)
                            + seperatorLabel
                            + context.getString(R.string.cal_my_calendar));
                } else {
                    sbuilder.append(context.getString(R.string.view_event_calendar_label)
                            + seperatorLabel + calendarname);
                }
                sbuilder.append(newLine);
            }

            // All reminder entries are appended onto a single line as consecutive "label : text"
            // pieces, and one newline follows the last.
            if (reminders != null && reminders.size() > 0) {
                int remindersSize = reminders.size();
                for (int i = 0; i < remindersSize; i++) {
                    int mMinutes = reminders.get(i).getMinutes();
                    // State 1 is passed, so the reminder-off label never appears here, and minutes
                    // use the abbreviated form.
                    String strReminderMinutes = constructReminderLabel(context, mMinutes, true, 1);
                    sbuilder.append(context.getString(R.string.reminders_label) + seperatorLabel
                            + strReminderMinutes);
                }
                sbuilder.append(newLine);
            } else if (reminders != null && reminders.size() == 0) {
                String strReminderMinutes = context.getString(R.string.remind_sendNo);
                sbuilder.append(context.getString(R.string.reminders_label) + seperatorLabel
                        + strReminderMinutes);
                sbuilder.append(newLine);
            }

            SendInfoBean mSendInfoBean = startEventsBean.getSendInfoBean();
            if (mSendInfoBean != null) {
                // send_content holds the send text only temporarily here; it is overwritten with
                // the full text at the end.
                send_content = startEventsBean.getSendInfoBean().getSendContent();
                if (send_content != null && send_content.length() > 0) {
                    sbuilder.append(context.getString(R.string.text_remind_send_content)
                            + seperatorLabel + send_content);
                    sbuilder.append(newLine);
                }
            }
            // *********************************************************************************
            // get attendee information
            List<AttendeesBean> mAttendeesBeanLst = startEventsBean.getAttendeesBeanLst();
            List<String> mSpeakerViewLst = new ArrayList<String>(); // 主持人
            List<String> mAttendeesViewLst = new ArrayList<String>();// 参与人

            List<String> mPerformerViewLst = new ArrayList<String>();// 服务人
            if (mAttendeesBeanLst != null && mAttendeesBeanLst.size() > 0) {

                int attendeesSize = mAttendeesBeanLst.size();
                for (int i = 0; i < attendeesSize; i++) {
                    // Attendees are grouped by relationship codes 4, 1 and 3 into the three lists
                    // below; any other code is left out of the text.
                    if (mAttendeesBeanLst.get(i).getAttendeeRelationship() == 4) {
                        mSpeakerViewLst.add(mAttendeesBeanLst.get(i).getAttendeeName());
                    } else if (mAttendeesBeanLst.get(i).getAttendeeRelationship() == 1) {
                        mAttendeesViewLst.add(mAttendeesBeanLst.get(i).getAttendeeName());
                    } else if (mAttendeesBeanLst.get(i).getAttendeeRelationship() == 3) {
                        mPerformerViewLst.add(mAttendeesBeanLst.get(i).getAttendeeName());
                    }
                }
                // Each group becomes one line: its label, then every name followed by ";".
                if (mSpeakerViewLst != null && mSpeakerViewLst.size() > 0) {
                    sbuilder.append(context.getString(R.string.main_speaker_label) + seperatorLabel);
                    for (int i = 0; i < mSpeakerViewLst.size(); i++) {
                        sbuilder.append(mSpeakerViewLst.get(i));
                        sbuilder.append(";");
                    }
                    sbuilder.append(newLine);
                }
                if (mAttendeesViewLst != null && mAttendeesViewLst.size() > 0) {
                    sbuilder.append(context.getString(R.string.meeting_attendee_label)
                            + seperatorLabel);
                    for (int i = 0; i < mAttendeesViewLst.size(); i++) {
                        sbuilder.append(mAttendeesViewLst.get(i));
                        sbuilder.append(";");
                    }
                    sbuilder.append(newLine);
                }
                if (mPerformerViewLst != null && mPerformerViewLst.size() > 0) {
                    sbuilder.append(context.getString(R.string.meeting_server_label)
                            + seperatorLabel);
                    for (int i = 0; i < mPerformerViewLst.size(); i++) {
                        sbuilder.append(mPerformerViewLst.get(i));
                        sbuilder.append(";");
                    }
                    sbuilder.append(newLine);
                }
            }
            mSendInfoBean = startEventsBean.getSendInfoBean();
            if (mSendInfoBean != null) {
                // MMS and email contacts are listed as a label and ":" followed by names, each
                // ending in ";". A null entry still contributes its ";" with an empty name.
                List<AdvanceReminderBean> mmsList = mSendInfoBean.getMMSContactsBeanLst();
                if (mmsList != null) {
                    int mmsSize = mmsList.size();
                    if (mmsSize > 0) {
                        sbuilder.append(context.getString(R.string.msg_attendees) + ":");
                        for (int i = 0; i < mmsSize; i++) {
                            sbuilder
                                    .append(mmsList.get(i) == null ? "" : mmsList.get(i)
                                            .getContactName());
                            sbuilder.append(";");
                        }
                        sbuilder.append(newLine);
                    }
                }

                List<AdvanceReminderBean> emailList = mSendInfoBean.getEmailContactsBeanLst();
                if (emailList != null) {
                    int emailSize = emailList.size();
                    if (emailSize > 0) {
                        sbuilder.append(context.getString(R.string.email_attendees) + ":");
                        for (int i = 0; i < emailSize; i++) {
                            sbuilder.append(emailList.get(i) == null ? "" : emailList.get(i)
                                    .getContactName());
                            sbuilder.append(";");
                        }
                        sbuilder.append(newLine);
                    }

                }

            }

            // The built text replaces any earlier value and is the result whenever the event was
            // found.
            send_content = sbuilder.toString();
        }
        return send_content;
    }

    /**
     * Send by sms
     * 
     * @param context
     * @param mEventId
     *            eventId
     */
    public static void sendBySMS(Context context, long mEventId) {
        // A fixed file name in the export directory is reused on every call. It is created if
        // missing, and a creation failure shows a toast and stops.
        String strPath = CalendarUtils.getFilePath(context);
        if (null != strPath) {
            strPath = strPath + "/coolCalendarSMS.ics";
            File file1 = new File(strPath);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e1) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.cannot_create_file),
                            Toast.LENGTH_LONG).show();
                    e1.printStackTrace();
                    return;
                }
            }
            final CalendarExport calendarExport = new CalendarExport(context);
            // An empty VEVENT body logs and stops. Otherwise head, body and tail are written to
            // the file, and only a true result leads to sending.
            StringBuilder strEvents = calendarExport.buildICSFileVEvent(context, mEventId, "",
                    false, null);
            if (!TextUtils.isEmpty(strEvents)) {
                boolean bResult = calendarExport.buildICSFile(strPath,
                        calendarExport.buildICSFileHead(), strEvents,
                        calendarExport.buildICSFileTail());
                if (true == bResult) {
                    try {
                        // put file in mms
                        Intent mmsIntent = new Intent("com.zenlalio.android.ACTION_SEND_MMS_ALL_CONTENT");
                        // put message on mms
                        ArrayList<HashMap<String, String>> slidershowList = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> mHash = new HashMap<String, String>();

                        mHash.put("text", formatEventsBeanInfo(context, mEventId));
                        slidershowList.add(mHash);
                        // 添加附件
                        ArrayList<String> attachList = new ArrayList<String>();
                        attachList.add(strPath);
                        MmsSlideshowBean mBean = new MmsSlideshowBean();
                        mBean.setSlidershowList(slidershowList);
                        mBean.setAttachList(attachList);
                        mBean.setSubject(getEventTitle(context, mEventId));
                        mmsIntent.putExtra("mms", mBean);
                        context.startActivity(mmsIntent);
                    } catch (Exception e1) {
                        // fall back to a plain SMS
                        Uri uri = Uri.parse("smsto:");
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", formatEventsBeanInfo(context, mEventId));
                        context.startActivity(it);
                    }
                }
            } else {
                Log.d(TAG, "CP_Calendar buildSMSICSFileVEvent failed");
            }
        }
    }

    /**
     * Returns "" when the logic instance or the event is missing, and the no-title label for an
     * empty title. Each call loads the event again.
     */
    private static String getEventTitle(Context context, long eventId) {
        IEditEventLogic startEditEventLogic = EditEventLogicImpl.getInstance(context);
        if (startEditEventLogic == null) {
            return "";
        }
        EventsBean startEventsBean = startEditEventLogic.getEventsById(eventId);
        if (startEventsBean == null) {
            return "";
        }
        String title = startEventsBean.getTitle();
        if (title == null || title.length() == 0) {
            title = context.getString(R.string.no_title_label);
        }
        return title;
    }

    /**
     * Send by email
     * 
     * @param context
     * @param mEventId
     *            eventId
     */
    public static void sendByEmail(Context context, long mEventId) {
        String strPath = CalendarUtils.getFilePath(context);
        if (null != strPath) {
            // Same file handling as sendBySMS, but with its own fixed file name, so the SMS, email
            // and Bluetooth exports never share a file.
            strPath = strPath + "/coolCalendarEmail.ics";
            File file1 = new File(strPath);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e1) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.cannot_create_file),
                            Toast.LENGTH_LONG).show();
                    e1.printStackTrace();
                    return;
                }
            }
            final CalendarExport calendarExport = new CalendarExport(context);
            StringBuilder strEvents = calendarExport.buildICSFileVEvent(context, mEventId, "",
                    false, null);
            if (!TextUtils.isEmpty(strEvents)) {
                boolean bResult = calendarExport.buildICSFile(strPath,
                        calendarExport.buildICSFileHead(), strEvents,
                        calendarExport.buildICSFileTail());
                if (true == bResult) {
                    try {
                        Uri uri = Uri.parse("file://" + strPath);
                        Intent it = new Intent();
                        it.setAction("android.intent.action.SEND_EMAIL");
                        it.putExtra(Intent.EXTRA_SUBJECT, getEventTitle(context, mEventId));
                        it.putExtra(Intent.EXTRA_TEXT, formatEventsBeanInfo(context, mEventId));
                        it.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "CP_Calendar buildEmailICSFileVEvent failed");
            }
        }
    }

    /**
     * Send by bluetooth
     * 
     * @param context
     * @param mEventId
     *            eventId
     */
    public static void sendByBT(Context context, long mEventId) {
        String strPath = CalendarUtils.getFilePath(context);
        // Without an export directory the method returns at once and shows nothing.
        if (null == strPath) {
            return;
        }
        strPath = strPath + "/coolCalendarBT.ics";
        File file1 = new File(strPath);
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e1) {
                Toast.makeText(context,
                        context.getResources().getString(R.string.cannot_create_file),
                        Toast.LENGTH_LONG).show();
                e1.printStackTrace();
                return;
            }
        }
        final CalendarExport calendarExport = new CalendarExport(context);
        StringBuilder strEvents = calendarExport.buildICSFileVEvent(context, mEventId, "", false,
                null);

        if (!TextUtils.isEmpty(strEvents)) {
            boolean bResult = calendarExport.buildICSFile(strPath,
                    calendarExport.buildICSFileHead(), strEvents, calendarExport.buildICSFileTail());
            if (true == bResult) {
                Uri uri = Uri.parse("file://" + strPath);
                // Three explicit share components are tried in order, each
                // ActivityNotFoundException falling through to the next; the last failure is only
                // printed. FLAG_ACTIVITY_NEW_TASK is set because the context may not be an
                // Activity.
                Intent it = new Intent(Intent.ACTION_SEND);
                // try the known Bluetooth share activities in turn
                ComponentName comp = new ComponentName("com.android.bluetooth",
                        "com.broadcom.bt.app.opp.OppLauncherActivity");
                it.setComponent(comp);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_STREAM, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    try {
                        ComponentName comp1 = new ComponentName("com.android.bluetooth",
                                "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
                        it.setComponent(comp1);
                        context.startActivity(it);
                    } catch (ActivityNotFoundException e1) {
                        ComponentName comp2 = new ComponentName("com.mediatek.bluetooth",
                                "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
                        it.setComponent(comp2);
                        try {
                            context.startActivity(it);
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "CP_Calendar buildBlueToothICSFileVEvent failed");
        }
    }

    /**
     * 获取设备版本类型
     * 
     * @return value of persist.yulong.defaultmode, -1 if not set
     */
    public static int getDeviceMode() {
        // Reads the property with "-1" as its default. Integer.valueOf throws
        // NumberFormatException if the property holds non-numeric text, and isMaxCount treats a
        // result of 0 as no event limit.
        return Integer.valueOf(SystemProperties.get("persist.yulong.defaultmode", "-1"));
    }
}
