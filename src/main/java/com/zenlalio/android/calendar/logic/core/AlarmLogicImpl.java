/*
 * Connects stored calendar alerts to Android's alarm and notification services. Most public
 * methods forward to AlarmsDAO, CustomDayDAO or ExternalAlarmDAO and return 0 or null when
 * AlarmsDAO.getInstance yields nothing. Scheduling works in two steps: batchInsertReminder inserts
 * rows on a worker thread and then calls setNextSnoozeAlert, which arms one RTC_WAKEUP broadcast
 * at the earliest alert time the DAO reports. notificationReg always cancels first and then posts
 * at most one notification, picking its layout by the bean's alert type (3, 2, 1 or 0). Every post
 * and cancel shares NOTIFICATION_ID and request code 0, so each new alert notification replaces
 * the previous one, and tapping it starts AlertLaunchService with the whole bean.
 */
package com.zenlalio.android.calendar.logic.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.dao.AlarmsDAO;
import com.zenlalio.android.calendar.dao.CustomDayDAO;
import com.zenlalio.android.calendar.dao.ExternalAlarmDAO;
import com.zenlalio.android.calendar.logic.base.IAlarmLogic;
import com.zenlalio.android.calendar.service.AlertLaunchService;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Keeps no state of its own besides the Context passed at creation; getInstance builds a new
 * object on every call, so instances are cheap and independent.
 */
public class AlarmLogicImpl implements IAlarmLogic {
    private Context mContext;
    private static final String TAG = "AlarmLogicImpl";
    /**
     * Used only to log the scheduled wake-up time in setNextSnoozeAlert, with millisecond
     * precision.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
    /**
     * Minute-precision start-time pattern shown in the single-event and external-alert
     * notifications; it is formatted in the default time zone.
     */
    private static final String EVENT_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Every notify and cancel call in this class uses this id, so only one alert notification is
     * visible at a time and a new post replaces the old one.
     */
    public static final int NOTIFICATION_ID = 0;

    /** The channel every alert notification is posted on. */
    private static final String CHANNEL_ID = "calendar_alerts";

    private static final String STR_SPLIT = ";";
    /**
     * Resource name resolved through ResUtil to get the bracketed heading at the start of reminder
     * text built by buildReminderContent.
     */
    private static final String TITLE_ID = "R.string.send_notify_title";

    /**
     * Extra key under which the full AlarmCompositeDataBean is handed to AlertLaunchService when a
     * notification is tapped.
     */
    private static final String ALERTS_KEY = "alerts";
    /**
     * Separator between ids in the SQL IN list built by dismissMultiAlarmById.
     */
    private static final String COMMA = ",";

    /**
     * Private so that instances come only from getInstance, which rejects a null Context.
     */
    private AlarmLogicImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 获得Alarm业务类
     */
    public static AlarmLogicImpl getInstance(Context context) {
        // A null Context yields a null logic object instead of an exception, so callers must
        // null-check the result before use.
        if (null == context) {
            return null;
        }
        return new AlarmLogicImpl(context);
    }

    @Override
    public int dismissAllFiredAlarmsState() {
        // Returns the DAO's affected row count, or 0 when the DAO singleton cannot be obtained;
        // the other forwarding methods follow the same pattern.
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? 0 : dao.dismissAllFiredAlarmsState();
    }

    @Override
    public int dismissAlarmStateById(long id) {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? 0 : dao.dismissAlarmStateById(id);
    }

    @Override
    public int dismissFiredAlarmStateById(long id) {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? 0 : dao.dismissFiredAlarmStateById(id);
    }
    
    @Override
    public int dismissMultiAlarmById(long[] ids) {
        int result = 0;        
        // The empty check matters beyond saving a query: with no ids the trimming below would cut
        // the "(" and produce the malformed selection "_id in)".
        if (null == ids || ids.length <= 0) {
            Log.d(TAG, "ids is empty");
            return result;
        }        
        int length = ids.length;
        // Builds the selection inline; for ids {5, 9} the loop yields "_id in(5,9," and the next
        // line drops the last comma and appends ")" to give "_id in(5,9)".
        StringBuilder alertWhere = new StringBuilder("_id in("); 
        for (int i = 0; i < length; i++) {            
            alertWhere.append(ids[i]).append(COMMA);            
        }
        String where = alertWhere.substring(0, alertWhere.length() - 1).concat(")");          
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        // State 2 is the same value the String overload writes; selection args are null because
        // the ids are already embedded in the selection text.
        result = null == dao ? 0 : dao.updateAlarmsState(2, where, null);    
        return result;
    } 

    /**
     * Dismisses the alerts matching the given selection on a worker thread.
     */
    @Override
    public void dismissMultiAlarmById(final String where) {
        // Runs on a new thread and returns at once, so the caller gets no row count and no signal
        // when the update finishes; the selection string is passed through unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
                if (null != dao) {
                    dao.updateAlarmsState(2, where, null);
                }
            }
        }).start();
    }

    @Override
    public void batchInsertReminder(final ArrayList<ContentProviderOperation> ops) {
        // Insertion runs off the calling thread; setNextSnoozeAlert is called only after
        // batchInsertAlert returns so the wake-up alarm takes the newly inserted rows into
        // account.
        new Thread(new Runnable() {            
            @Override
            public void run() {
                AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
                if (null != dao) {
                    dao.batchInsertAlert(ops);
                    setNextSnoozeAlert();
                }
            }
        }).start();
    }

    /**
     * 
     * @see com.zenlalio.android.calendar.logic.base.IAlarmLogic#queryFizzAlert
     */
    @Override
    public List<CalendarAlertsBean> queryFizzAlert(long curTime) {
        // Forwards curTime unchanged; which alerts count as due for that time is decided by the
        // DAO query.
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? null : dao.queryFizzAlert(curTime);
    }

	public List<CustomDayReminderBean> queryNextAlert() {
        // A fresh CustomDayDAO is built on every call, so the null check never triggers here.
        CustomDayDAO dao = new CustomDayDAO(mContext);
        return null == dao ? null : dao.queryNextAlert();
    }

    /**
     * 
     * @see com.zenlalio.android.calendar.logic.base.IAlarmLogic#queryFiredAlarts
     */
    @Override
    public List<CalendarAlertsBean> queryFiredAlarts() {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? null : dao.queryFiredAlarts();
    }

    public int updateAlertByAlertId(long alertId, ContentValues values) {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        // Applies the given column values to the single alert row with that id and returns the
        // DAO's update count.
        return null == dao ? 0 : dao.updateAlertByAlertId(alertId, values);
    }

    @Override
    public void rescheduleMissedAlarms(AlarmManager alarmManager) {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        if (null != dao) {
            // Missed alarms are handled first so that the following search for the next alarm time
            // sees the rescheduled state.
            CalendarContract.CalendarAlerts.rescheduleMissedAlarms(mContext
                    .getContentResolver(), mContext, alarmManager);
            long alarmTime = CalendarContract.CalendarAlerts
                    .findNextAlarmTime(mContext.getContentResolver(), System
                            .currentTimeMillis());
            // findNextAlarmTime returns -1 when no later alarm exists; in that case nothing is
            // scheduled.
            if (-1L != alarmTime) {
                // The caller may pass a null AlarmManager; the system alarm service is fetched
                // here so scheduleAlarm always gets a manager.
                AlarmManager manager = null == alarmManager ? (AlarmManager) mContext
                        .getSystemService(Context.ALARM_SERVICE)
                        : alarmManager;
                CalendarContract.CalendarAlerts.scheduleAlarm(mContext,
                        manager, alarmTime);
            }
        }
    }

    @Override
    public Uri insertAlert(ContentValues values) {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        return null == dao ? null : dao.insertAlert(values);
    }

    public void setNextSnoozeAlert() {
        AlarmsDAO dao = AlarmsDAO.getInstance(mContext);
        if (null != dao) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            // Earliest alert time reported by the DAO, in epoch milliseconds; 0 means there is
            // nothing to schedule and no alarm is set.
            long BeginningOfDay = dao.getMinTimeOfCalendarAler();
            AlarmManager alarmmanager = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);
            if (0L != BeginningOfDay) {
                // The broadcast is limited to this app's package so only its own receiver gets the
                // reminder action.
                Intent intent = new Intent("android.intent.action.EVENT_REMINDER");
                intent.setPackage(mContext.getPackageName());
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
                // the same intent, so repeated calls keep a single pending wake-up rather than
                // stacking them.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        mContext, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // RTC_WAKEUP interprets the time as wall-clock milliseconds and wakes the device
                // when it fires.
                alarmmanager.set(AlarmManager.RTC_WAKEUP, BeginningOfDay,
                        pendingIntent);
                Date d1 = new Date(BeginningOfDay);
                String theTime = sdf.format(d1);
                Log.d("Calendar", "setNextSnoozeAlert:" + theTime);
            }
        }
    }

    @Override
    public void notificationReg(AlarmCompositeDataBean alerts) { 
        // Cancelling before the empty check means a null or empty bean clears any visible alert
        // notification and posts nothing.
        notificationCancel();
        if (null == alerts || alerts.getCount() <= 0) {
            return;
        }
        // The reminders label serves both as the channel's user-visible name and as the title of
        // the multiple-events notification.
        String title = ResUtil.getStringByName("R.string.reminders_label");        
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                        NotificationManager.IMPORTANCE_HIGH));
        String ticker = null;
        // получаем тип напоминания
        int alertType = alerts.getAlertType();
        // there are more then one event, so use the multiple events text
        if (3 == alertType) {
            // Type 3 shows only a count; with four alerts the count 4 is formatted into the
            // multiple-events string, and no per-event details appear.
            String message = String.format(ResUtil.getStringByName("R.string.alert_missed_events_multiple"), alerts.getCount());
            NotificationManager notificationMgrMultievent = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // create the Notification object which defines the properties
            // of our notification
            Notification noteMultievent = new Notification.Builder(mContext, CHANNEL_ID)
                    .setContentTitle(title).setContentText(message).build();
            
            // The icon variant depends on PrivateUtil.isSecSys; the same choice recurs in each
            // branch below.
            if (PrivateUtil.isSecSys()) {
                noteMultievent.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_secsys");
            }else {
                noteMultievent.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_redio");
            }
            noteMultievent.when = System.currentTimeMillis();
            noteMultievent.tickerText = ticker;

            // the PendingIntent will bring up the alert dialog if the user
            // selects this notification
            Intent notificationIntentInfo = new Intent(mContext,AlertLaunchService.class);
            // The whole bean goes into the intent, so the service receives every alert, not just
            // the one summarized in the notification.
            notificationIntentInfo.putExtra(ALERTS_KEY, alerts);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this
            // service and replaces its extras with the current bean.
            PendingIntent contentIntentInfo = PendingIntent.getService(mContext,
                    0, notificationIntentInfo,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            noteMultievent.contentIntent = contentIntentInfo;
            // FLAG_NO_CLEAR keeps the notification through a user's clear-all; it goes away
            // through notificationCancel, which cancels the same id.
            noteMultievent.flags = Notification.FLAG_NO_CLEAR;
            notificationMgrMultievent.notify(NOTIFICATION_ID, noteMultievent);
        } else if (2 == alertType) {
            // Type 2 renders the first calendar alert in a custom layout; getCalendarAlert must be
            // non-empty or get(0) throws.
            int singleEventNotification;
            if (PrivateUtil.isSecSys()) {
                singleEventNotification = ResUtil.getResIdByFullName("R.layout.single_event_notification_secsys");
            }else {
                singleEventNotification = ResUtil.getResIdByFullName("R.layout.single_event_notification");
            }
            // The layout resource id comes from ResUtil, while the RemoteViews package is the
            // fixed string given here.
            RemoteViews singleEventRemoteView = new RemoteViews(
                    "com.zenlalio.android.calendar",
                    singleEventNotification);
            int notifyIcon;
            if (PrivateUtil.isSecSys()) {
                notifyIcon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_secsys");
            }else {
                notifyIcon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_redio");
            }
            int gradViewId = ResUtil.getResIdByFullName("R.id.stat_notify_calendar");
            singleEventRemoteView.setImageViewResource(gradViewId, notifyIcon);
            CalendarAlertsBean singleEvent = alerts
                    .getCalendarAlert().get(0);

            String eventName = singleEvent.getEventName();
            // and name,时间，地点，描述
           if(!PrivateUtil.isPrivateMode(mContext)&&singleEvent.getPrivateStatus()==1){
                eventName = ResUtil.getStringByName("R.string.default_event_name");
           }
            int notifyEventName = ResUtil.getResIdByFullName("R.id.event_name_notify");
            singleEventRemoteView
                    .setTextViewText(notifyEventName,
                            eventName);

            // Formats the event's begin time in the default time zone using the minute-precision
            // pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(EVENT_DATE_FORMAT);
            String eventTime = sdf.format(new Date(singleEvent
                    .getBeginTime()));
            if(!PrivateUtil.isPrivateMode(mContext)&&singleEvent.getPrivateStatus()==1){
                eventTime = ResUtil.getStringByName("R.string.default_event_name");
            }
            int notifyEventTime = ResUtil.getResIdByFullName("R.id.event_notify_start_time");
            singleEventRemoteView.setTextViewText(
                   notifyEventTime,
                    eventTime);

            String loaction = singleEvent.getLocation();
            int notifyEventLoaction = ResUtil.getResIdByFullName("R.id.event_notify_place");
            if(!PrivateUtil.isPrivateMode(mContext)&&singleEvent.getPrivateStatus()==1){
                loaction = "";
            }
            singleEventRemoteView.setTextViewText(
                    notifyEventLoaction,
                    loaction);

            String remark = singleEvent.getEventDescription();
            if(!PrivateUtil.isPrivateMode(mContext)&&singleEvent.getPrivateStatus()==1){
                remark = "";
            }
            int eventRemark = ResUtil.getResIdByFullName("R.id.event_notify_remark");            
            // The remark view is hidden when the description is empty, which always happens for
            // masked private events, and is made visible again otherwise because the layout's
            // starting state is not assumed.
            if (TextUtils.isEmpty(remark)) {
                singleEventRemoteView
                        .setViewVisibility(
                               eventRemark,
                                View.GONE);
            } else {
                singleEventRemoteView.setTextViewText(
                        eventRemark,
                        remark);
                singleEventRemoteView.setViewVisibility(
                        eventRemark,
                        View.VISIBLE);
            }
            // publishing the notification....
            NotificationManager singleAgdNotifyManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // create the Notification object which defines the properties
            // of our notification
            Notification singleAgdNotify = new Notification.Builder(mContext, CHANNEL_ID).build();
            singleAgdNotify.icon = notifyIcon;
            singleAgdNotify.when = System.currentTimeMillis();
            // The ticker repeats the event name, so a masked private event shows the default name
            // here too.
            singleAgdNotify.tickerText = eventName;

            // the PendingIntent will bring up the alert dialog if the user
            // selects this notification
            Intent notificationIntentSingle = new Intent(mContext,
                    AlertLaunchService.class);
            notificationIntentSingle.putExtra(ALERTS_KEY,
                    alerts);
            PendingIntent contentIntentSingle = PendingIntent.getService(
                    mContext, 0, notificationIntentSingle,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            singleAgdNotify.contentIntent = contentIntentSingle;
            singleAgdNotify.contentView = singleEventRemoteView;
            singleAgdNotify.flags = Notification.FLAG_NO_CLEAR;
            singleAgdNotifyManager.notify(NOTIFICATION_ID,
                    singleAgdNotify);
        } else if (1 == alertType) {
            // Type 1 covers custom-day reminders; when getBirthdayAlert is empty the vector stays
            // null and the method returns with no notification posted.
            Vector<CustomDayReminderBean> customDayEventVector = null;
            if (alerts.getBirthdayAlert().size() > 0) {
            	customDayEventVector = alerts.getBirthdayAlert();
                
            }
            if (null == customDayEventVector) {
                return;
            }
            customDayEventVector.get(0).getCustomText();
            // only a single custom day reminder gets a notification
            if (customDayEventVector.size() == 1) {
                CustomDayReminderBean customdayData = alerts
                        .getBirthdayAlert().get(0);
                int groupType = customdayData.getCustomType();
                String name = customdayData.getContactName();
                customdayData.getAheadOfDay();
                String customText = customdayData.getCustomText();
                int month = customdayData.getCustomMonth();
                int day = customdayData.getCustomDay();
                
                Calendar nowDate = null;
                boolean sameDay = false;
                int interval = 0;
                Log.v("interval", sameDay + "");
                nowDate = Calendar.getInstance();
                // Make a date for this year's birthday
                Calendar reciprocalDayDate = Calendar.getInstance();
                int nowday;
                int year = nowDate.get(Calendar.YEAR);
                // select the reciprocal day of this year
                reciprocalDayDate.set(year, month - 1, day);
                Time time = new Time();

                 // Both day numbers use the same Time's gmtoff, so their difference counts whole
                 // calendar days in that offset.
                 nowday = Time.getJulianDay(nowDate.getTimeInMillis(),
                        time.gmtoff);
                
                // Days from today to this year's occurrence: a date three days ahead gives 3,
                // today gives 0, and a date already past this year gives a negative value.
                interval = Time.getJulianDay(reciprocalDayDate.getTimeInMillis(),
                        time.gmtoff)
                        - nowday;
                Log.v("interval", interval + "");

                String Title = name ;
                String contentString = ""; 
                if (!TextUtils.isEmpty(customText)) {
					// Optional custom text is placed in front of the formatted month/day string,
					// separated by a space.
					contentString = customText +" ";
				}
                String temp = String
                .format(
                        ResUtil.getStringByName("R.string.reciprocal_birthday"),
                        month, day);
                contentString += temp;
                
                String have_String = ResUtil.getStringByName("R.string.reciprocalday_have");
                String day_word = ResUtil.getStringByName("R.string.DayWord");
                // The "(have N days)" suffix is added only when the day is not today; with
                // interval 3 it becomes have_String + "3" + day_word inside parentheses.
                if (interval != 0) {
					contentString += "(" + have_String + interval + day_word +")";
				}
                // Ticker combines the contact name with the custom text in parentheses, regardless
                // of whether that text is empty.
                String tickerTxt = name + "(" + customText + ")";
                NotificationManager notificationMgrMultievent = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // create the Notification object which defines the properties
                // of our notification
                Notification noteMultievent = new Notification.Builder(mContext, CHANNEL_ID)
                        .setContentTitle(Title).setContentText(contentString).build();
           
                // Icon precedence: the isSecSys variant first, then the birthday icon for
                // CUSTOM_TYPE_BIRTHDAY, otherwise the generic calendar icon.
                if (PrivateUtil.isSecSys()){
                			noteMultievent.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_secsys");
                }else if (CustomDayReminderBean.CUSTOM_TYPE_BIRTHDAY == groupType) {
                	noteMultievent.icon = ResUtil.getResIdByFullName("R.drawable.birthday_event");
                } 
                else {
                	noteMultievent.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar");
                }
                noteMultievent.when = System.currentTimeMillis();
                noteMultievent.tickerText = tickerTxt;

                // the PendingIntent will bring up the alert dialog if the user
                // selects this notification
                Intent notificationIntentInfo = new Intent(mContext,
                        AlertLaunchService.class);
                notificationIntentInfo.putExtra(ALERTS_KEY,
                        alerts);
                PendingIntent contentIntentInfo = PendingIntent.getService(
                        mContext, 0, notificationIntentInfo,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                noteMultievent.contentIntent = contentIntentInfo;
                noteMultievent.flags = Notification.FLAG_NO_CLEAR;
                notificationMgrMultievent.notify(NOTIFICATION_ID, noteMultievent);
            }
        } else if (0 == alertType) {
            // Type 0 covers external alerts; a null vector, or any count other than exactly one,
            // leaves no notification after the earlier cancel.
            Vector<ExternalAlertsBean> vectorExternalAlertsBean = alerts
                    .getExternalAlert();
            if (null != vectorExternalAlertsBean) {
                int externalBeanNum = vectorExternalAlertsBean.size();

                if (externalBeanNum == 1) {
                    ExternalAlertsBean externalAlertsBean = vectorExternalAlertsBean
                            .get(0);
                    String alertTitle = "";
                    String alertTime = "";
                    // Same masking rule as the single-event branch: when not in private mode, a
                    // private-status-1 alert shows the default event name as both title and time.
                    if(!PrivateUtil.isPrivateMode(mContext)&&externalAlertsBean.getPrivateStatus()==1){
                        alertTitle = ResUtil.getStringByName("R.string.default_event_name");
                        alertTime = ResUtil.getStringByName("R.string.default_event_name");
                    }else{
                    	Locale locale = Locale.getDefault();
                        // Only the language code is compared, so every Chinese locale variant
                        // selects the lunar display.
                        boolean Chinese = Locale.CHINESE.getLanguage()
                        .equalsIgnoreCase(locale.getLanguage());
                                       
                        Time tm = new Time(TimeZone.getDefault().getID());
        				tm.set(externalAlertsBean.getAlarmTime());
                        alertTitle = externalAlertsBean.getAlarmCaption();
        				// Date type 2 in a Chinese locale shows the lunar date; every other case
        				// falls through to the Gregorian pattern below.
        				if ((externalAlertsBean.getDateType() == 2) && Chinese
        						) {
        					ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
        					ChineseCalendar.Lunar_GetLunarDate(externalAlertsBean.getAlarmTime(), TimeZone.getDefault().getID(),false, lunar);
        					StringBuilder tempDateString = new StringBuilder();
        					// When the lunar conversion leaves wNian at 0 or below, alertTime
        					// stays empty and the notification shows only the title.
        					if (lunar.wNian > 0) {
        						tempDateString.append(lunar.szYueText);
        						tempDateString.append(ResUtil
        								.getStringByName("R.string.cal_month"));
        						tempDateString.append(lunar.szRiText);
        						tempDateString.append(" ");
        						// Hour and minute are zero-padded by hand, so hour 7 and minute 5
        						// render as "07:05" after the lunar month and day text.
        						if (tm.hour < 10) {
        							tempDateString.append("0" + tm.hour);
        						} else {
        							tempDateString.append(tm.hour);
        						}
        						tempDateString.append(":");
        						if (tm.minute < 10) {
        							tempDateString.append("0" + tm.minute);
        						} else {
        							tempDateString.append(tm.minute);
        						}
        						alertTime = tempDateString.toString();
        					}
        				}
        				else{
        					SimpleDateFormat sdf = new SimpleDateFormat(EVENT_DATE_FORMAT);
            				alertTime = sdf.format(new Date(
            						externalAlertsBean.getAlarmTime()));
        				}
                    }

                    // publishing the notification....
                    NotificationManager nm = (NotificationManager) mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // create the Notification object which defines the
                    // properties of our notification
                    Notification notify = new Notification.Builder(mContext, CHANNEL_ID)
                            .setContentTitle(alertTitle).setContentText(alertTime).build();
                    if (PrivateUtil.isSecSys()) {
                        notify.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_secsys");
                    } else {
                        notify.icon = ResUtil.getResIdByFullName("R.drawable.stat_notify_calendar_redio");
                    }
                    notify.when = System.currentTimeMillis();
                    notify.tickerText = alertTitle;
                    // the PendingIntent will bring up the alert dialog if the
                    // user selects this notification
                    Intent intent = new Intent(mContext, AlertLaunchService.class);
                    intent.putExtra(ALERTS_KEY, alerts);
                    // Same request code and flags as the other branches, so this tap intent
                    // overwrites the extras of the one shared PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getService(
                            mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notify.contentIntent = contentIntent;
                    notify.flags = Notification.FLAG_NO_CLEAR;
                    nm.notify(NOTIFICATION_ID, notify);
                }
            }
        }

    }

    @Override
    public void notificationCancel() {
        NotificationManager notificationMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the single alert notification, whichever alert type posted it, since all of them
        // share this id.
        notificationMgr.cancel(NOTIFICATION_ID);
    }

    /**
     * 
     * @see com.zenlalio.android.calendar.logic.base.IAlarmLogic#sendReminder
     */
    @Override
    public void sendReminder(CalendarAlertsBean calBean) {
		// A null bean returns immediately without logging or sending anything.
		if (null == calBean) {
			return;
		}
		SendInfoBean sendInfo = null;
		if (null != sendInfo) {
			Log.d("AlarmLogicImpl", "sendReminder");
			if (1L == sendInfo
					.getSendNotify()) {
				// 1代表短信
				if (1L == sendInfo.getSendType()) {
					Log.d("AlarmLogicImpl", "sendSMS");
					sendSMS(calBean);
				} else if (0L == sendInfo
						.getSendType()) {
					// email 没有实现
					Log.d("AlarmLogicImpl", "sendEMail");
					sendEMail(calBean);
				}
			}
		}
    }
    
    public void sendEMail(CalendarAlertsBean calBean) {
    }

    public void sendSMS(CalendarAlertsBean calEvent) {
    }

    private void sendSMSBroadcast(String address, String content) {
		// A null or empty address returns without broadcasting; otherwise the address and text
		// travel as extras on the send-immediately action.
		if (null == address || address.length() <= 0) {
			return;
		}
        Intent intent = new Intent("com.zenlalio.android.mms.action.SEND_SMS_IMMEDIATELY");
        intent.putExtra("address", address);
        intent.putExtra("content", content);
        mContext.sendBroadcast(intent);
    }
    
    /**
     * build the reminder send content
     * 
     * @param calBean
     * @return
     */
    private String buildReminderContent(CalendarAlertsBean calBean) {
        // Builds "[heading]" followed by "label:value; " pieces for name, location and start time,
        // each added only when present, then removes the final "; ".
        StringBuffer sb = new StringBuffer();
        // pre-defined-string - reminder
        String titleLabel = ResUtil.getStringByName(TITLE_ID);
        sb.append("[" + titleLabel + "]");
        // title
        if (null!=calBean.getEventName() && 0<calBean.getEventName().length()) {
            String whatLabel = ResUtil.getStringByName("R.string.what_label");
            sb.append(whatLabel);
            sb.append(":");
            sb.append(calBean.getEventName());
            sb.append("; ");
        }
        // if location is not null ,then add it to SMS content
        if ((null!=calBean.getLocation()) && 0<calBean.getLocation().length()) {
            String whereLabel = ResUtil.getStringByName("R.string.where_label");
            sb.append(whereLabel);
            sb.append(":");
            sb.append(calBean.getLocation());
            sb.append("; ");
        }

        // time
        if (0<calBean.getBeginTime()) {
            String fromLabel = ResUtil
                    .getStringByName("R.string.edit_event_from_label");
            // Date flags give an abbreviated weekday, month and year; the separate time flag
            // switches to 24-hour form when the system setting asks for it.
            int mFlag = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY
                    | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
            int mFlag2 = DateUtils.FORMAT_SHOW_TIME;
            if (DateFormat.is24HourFormat(mContext)) {
                mFlag2 = mFlag2 | DateUtils.FORMAT_24HOUR;
            }
            String sBeginStr = null;
            // Timed events (allDay 0) show the date, two spaces, then the time; all-day events
            // show the date only.
            if (0 == calBean.getAllDay()) {
                String sBeginStr_str = DateUtils.formatDateTime(mContext,
                        calBean.getBeginTime(), mFlag2);
                sBeginStr = DateUtils.formatDateTime(mContext,
                        calBean.getBeginTime(), mFlag)
                        + "  " + sBeginStr_str;
            } else {
                sBeginStr = DateUtils.formatDateTime(mContext,
                        calBean.getBeginTime(), mFlag);
            }
            sb.append(fromLabel);
            sb.append(":");
            sb.append(sBeginStr);
            sb.append("; ");
        }

        Log.d(TAG, "build_SendMsg=" + sb.toString());
        String result = sb.toString();
        // Only the single trailing separator is trimmed, so a heading-only result such as
        // "[heading]" is returned unchanged.
        if (result.endsWith("; ")) {
            result = result.substring(0, result.length() - "; ".length());
        }
        return result;
    }
    
    public List<ExternalAlertsBean> queryAndUpdateExternalAlert(boolean isQueryAll) {
        ExternalAlarmDAO externalAlarmDAO = new ExternalAlarmDAO(mContext);
        // Forwards isQueryAll to the DAO's queryAlert and returns its list; the DAO is created
        // fresh on each call, so the null check never triggers.
        return null == externalAlarmDAO ? null : externalAlarmDAO.queryAlert(isQueryAll);
    }

    public void dismissExternalAlertById(ExternalAlertsBean externalAlert, long alertId,int state) {
        ExternalAlarmDAO externalAlarmDAO = new ExternalAlarmDAO(mContext);
        if (null != externalAlarmDAO) {
            // Passes the bean, alert id and new state straight to the DAO in one call; nothing is
            // returned to the caller.
            externalAlarmDAO.updateReminderInfor(externalAlert,alertId,state);
        }
    }
    
    public int dismissAllFiredExternalAlarmsState(){
        ExternalAlarmDAO externalAlarmDAO = new ExternalAlarmDAO(mContext);
        // Returns the DAO's count of external alerts changed when fired ones are dismissed in
        // bulk.
        return null == externalAlarmDAO ? 0 : externalAlarmDAO.dismissAllFiredExternalAlarmsState();
    }

}
