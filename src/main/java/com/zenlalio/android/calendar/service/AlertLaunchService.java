/*
 * Takes alert bundles delivered by start commands, hands each to a main-thread Handler, and
 * decides how to present them. If the "StreamingLive" setting is "true" and a video player is on
 * top, it shows only a toast. Otherwise it broadcasts unlock and reminder-fired intents and picks
 * one of three alert screens by alert type, closing the others. It then starts that screen unless
 * a call or car mode prevents it, starts audio, and registers a notification. A static counter
 * pairs each start with a close message posted five seconds later, and the service stops when the
 * count reaches zero. Static flags record which alert screen is open; onDestroy reads them to
 * decide whether to broadcast the kill-self intent.
 */
package com.zenlalio.android.calendar.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.calendar.Manifest;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.logic.core.AlarmLogicImpl;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.pda.CalendarTelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlertLaunchService extends Service {

    private static final String TAG = "AlertLaunchService";

    private static final boolean DEBUG = true;

    /**
     * Set before every alert screen launch from the hall sensor property: false when it reads "1",
     * true otherwise. Other classes read it through getIsNormalReminder.
     */
    private static boolean isNormal = true;

    public static final String ALERTS_KEY = "alerts";

    /**
     * Extra set to true on an intent that asks an already open alert screen of that action to
     * close.
     */
    private static final String ISCLOSE = "isclose";

    /**
     * This flag and the two below record which alert screen controller last launched. controller
     * sets them to true, the close methods and onDestroy read them, and the public setters let
     * other classes reset them.
     */
    private static boolean singleCalendarAlertStart = false;

    private static boolean singleCustomDayAlertStart = false;

    /**
     * Event ids recorded through the remind* methods, which all synchronize on the class. Being a
     * HashSet, adding the same id twice keeps one entry.
     */
    private static Set<String> remindedSet = new HashSet<String>();

    private static boolean alertListStart = false;

    /*
     * for CWatch
     */
    public static final String CLOSE_EVENT_ALSERTS = "yl.action.cwatch_dismiss_calendar_alerts";

    /**
     * Form feed, sent both as an extra and inside each formatted reminder string so receivers can
     * split the fields.
     */
    private static final String SEPARATOR = "\f";

    public static final String COMMA = ",";

    /**
     * Zero-length array used only as the monitor for counter updates.
     */
    private static byte[] mLock = new byte[0];

    /**
     * Start commands not yet matched by a processed CLOSE_PROCESS message. It is reset to 0 in
     * onCreate.
     */
    private static int mServiceNum = 0;

    private static final int FIVE_SECONDS = 5000;

    /**
     * Obtained while the service object is being constructed, with the service itself as the
     * context.
     */
    private AlarmLogicImpl logic = AlarmLogicImpl.getInstance(this);

    private static final int START_LAUNCH = 1001;

    private static final int CLOSE_PROCESS = 1002;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, the main thread for a
     * Service, so bundles are processed one at a time in arrival order.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_LAUNCH:
                    controller((Bundle)msg.obj);
                    break;
                // Each close message pairs with one earlier start, so an alert arriving within
                // five seconds keeps the service alive. Example: two starts one second apart give
                // a count of 2; the first close leaves 1 and the service keeps running, and the
                // second reaches 0 and calls stopSelf.
                case CLOSE_PROCESS:
                    decServiceNum();
                    log("after decServiceNum " + mServiceNum);
                    if (mServiceNum <= 0) {
                        stopSelf();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void log(String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }

    private void addServiceNum() {
        synchronized (mLock) {
            mServiceNum++;
            setmServiceNum(mServiceNum);
        }
    }

    private void decServiceNum() {
        synchronized (mLock) {
            mServiceNum--;
            setmServiceNum(mServiceNum);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new instance starts counting from zero. KillSelfReceiver is incremented here and
        // decremented in onDestroy.
        setmServiceNum(0);
        log("onCreate starting " + mServiceNum);
        KillSelfReceiver.addAlertExists();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is not counted, so no close message is expected for it.
        if (intent != null) {
            log("intent" + intent);

            addServiceNum();

            log("onStartCommand starting just for test update in hudson" + mServiceNum);

            Message msg = null;
            try {
                // Processing is deferred to the Handler instead of done inline. getExtras may be
                // null, and controller accepts a null bundle.
                msg = mHandler.obtainMessage();
                msg.obj = intent.getExtras();
                msg.what = START_LAUNCH;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                log(msg == null ? "msg is null" : "msg not null");
                log(intent == null ? "intent is null" : "intent not null");
                log(mHandler == null ? "mHandler is null" : "mHandler not null");
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KillSelfReceiver.decAlertExists();
        log("onDestroy()" + isSingleCalendarAlertStart()
                + isSingleCustomDayAlertStart() + isAlertListStart());
        // The kill broadcast goes out only when no alert screen flag is set. It is limited to this
        // app's package.
        if (!isSingleCalendarAlertStart() && !isSingleCustomDayAlertStart()
                && !isAlertListStart()) {
            log("sendBroadcast android.intent.action.calendar.KILL_SELF");
            sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));

        }
    }

    private void unlockBroadcast() {
        Intent intent = new Intent("android.intent.action.MyUnLockaction");
        sendBroadcast(intent);
        Log.i(TAG,
                "in unlockBroadcast " + "android.intent.action.MyUnLockaction");

    }

    /*
     * 处理广播通知请求，根据情况启动闹钟提醒页面/通知栏通知/无界面提醒（铃声、声音）;
     */
    private synchronized void controller(Bundle b) {
        // The result is one of toast only, screen plus audio, audio only, or nothing visible.
        // Every path ends by posting CLOSE_PROCESS.
        log("controller-" + (b == null ? "bundle is null" : "bundle not null"));

        String IsLivePlaying = android.provider.Settings.System.getString(
                getApplicationContext().getContentResolver(), "StreamingLive");// 流媒体在线播放，不通知

        Log.i(TAG, "IsLivePlaying" + IsLivePlaying);

        // notShow starts true only for the exact string "true". It is then kept only if the top
        // task's package contains "android.videoplayer". An empty task list yields "", which
        // clears notShow.
        boolean notShow = IsLivePlaying != null && IsLivePlaying.equals("true");

        Log.i(TAG, "before topActivity notShow = " + notShow);
        if (notShow) {
            ActivityManager manager = (ActivityManager)(getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            String topPackName = tasks.isEmpty() ? "" : tasks.get(0).topActivity
                    .getPackageName();
            Log.i(TAG, "topPackName = " + topPackName);
            if (topPackName.contains("android.videoplayer")) {
                notShow = true;
            } else {
                notShow = false;
            }
        }

        Log.i(TAG, "after topActivity notShow = " + notShow);
        if (null != b) {
            AlarmCompositeDataBean alertsList = (AlarmCompositeDataBean)b
                    .getSerializable(ALERTS_KEY);
            // A null or empty alert bundle skips presentation and notification, but still reaches
            // the close message at the end, so the counter stays balanced.
            if ((null != alertsList) && (alertsList.getCount() > 0)) {
                if (notShow) {
                    // The suppressed path shows the toast and still registers the notification
                    // below.
                    Toast.makeText(
                            this.getApplicationContext(),
                            ResUtil.getResIdByFullName("R.string.calendar_alert_message"),
                            Toast.LENGTH_LONG).show();
                } else {

                    {
                        unlockBroadcast();

                        reminderFiredBroadcastWithValue(alertsList);

                        /*
                         * choose the alert screen by alert type and close the
                         * screens of the other alert types
                         */
                        String action = null;
                        int alertType = alertsList.getAlertType();
                        // Alert type 0 or 2 opens the single calendar screen, 1 opens the
                        // custom-day screen, and any other value opens the list. Example: type 1
                        // while the calendar flag is still true sets the custom-day flag, sends a
                        // close intent to the calendar screen, and closes the list only if its
                        // flag is set.
                        if (2 == alertType || 0 == alertType) {
                            setSingleCalendarAlertStart(true);
                            closeSingleCustomDayAlert();
                            closeAlertList();
                            action = "yulong.intent.action.SINGLE_CALENDAR_ALERT";
                        } else if (1 == alertType) {
                            setSingleCustomDayAlertStart(true);
                            closeSingleCalendarAlert();
                            closeAlertList();
                            action = "yulong.intent.action.SINGLE_CUSTOM_DAY_ALERT";
                        } else {
                            setAlertListStart(true);
                            closeSingleCustomDayAlert();
                            closeSingleCalendarAlert();
                            action = "yulong.intent.action.ALERT_LIST";
                        }

                        CalendarTelephonyManager telMan = new CalendarTelephonyManager();
                        // During a call neither the screen nor the audio starts, though the
                        // notification is still registered.
                        if (telMan.getCallState()) {
                            Log.i(TAG, "telephoneManager.getCallState() is true");

                        } else {
                            int carModeNew = Settings.System.getInt(
                                    this.getContentResolver(),
                                    "isCarmodeRunning", 0);
                            // A car mode value of 1 suppresses only the screen; audio below still
                            // starts.
                            if (carModeNew != 1) {
                                // Start the new Alert activity.
                                startAlertActivity(alertsList, action);
                            }

                            // 声音提醒尚未启动时启动声音提醒
                            if (!Alarms.isStartAudio()) {
                                Alarms.playAudio(this, alertsList);
                            }

                        }
                    }
                }

                // Runs for both the toast path and the normal path.
                logic.notificationReg(alertsList);

                Log.i(TAG, "end " + b);
            }
        }
        // Posted unconditionally so each counted start is matched by one decrement.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(CLOSE_PROCESS),
                FIVE_SECONDS);
    }

    /*
     * for CWatch
     */
    private ArrayList<String> getRemindersForCWatch(
            AlarmCompositeDataBean alertsList, String separator) {
        // Returns null when there are no calendar alerts, and that null is then put into the
        // broadcast extra.
        if ((null == alertsList) || (alertsList.getCountForCalendar() <= 0)) {
            return null;
        }

        int count = alertsList.getCountForCalendar();
        ArrayList<String> reminderList = new ArrayList<String>(count);
        // In private mode titles are hidden. The no-title and default labels are handed to each
        // bean's formatter to use as it needs.
        boolean showTitle = !PrivateUtil.isPrivateMode(AlertLaunchService.this);
        Iterator<CalendarAlertsBean> iter = alertsList.getCalendarAlert()
                .iterator();
        String noTitle = null;
        String defaultTitle = ResUtil.getStringByName("R.string.default_event_name");
        noTitle = ResUtil.getStringByName("R.string.no_title_label");
        while (iter.hasNext()) {
            reminderList.add(iter.next().formatForCWatch(showTitle, noTitle,
                    defaultTitle, separator));
        }

        return reminderList;
    }

    /**
     * Sends the same action as reminderFiredBroadcastWithValue but with no extras and no
     * permission requirement.
     */
    private void reminderFiredBroadcast() {
        Intent intent = new Intent("android.intent.action.EVENT_REMINDER_FIRED");
        sendBroadcast(intent);
        Log.i(TAG, "in reminderFiredBroadcast "
                + "android.intent.action.EVENT_REMINDER_FIRED");

    }

    private void reminderFiredBroadcastWithValue(
            AlarmCompositeDataBean alertsList) {
        Intent intent = new Intent("android.intent.action.EVENT_REMINDER_FIRED");
        intent.putExtra("alerts_separator",
                SEPARATOR);
        intent.putStringArrayListExtra("reminder_alerts",
                getRemindersForCWatch(alertsList, SEPARATOR));

        // Only receivers holding the app's private calendar permission get the reminder texts.
        sendBroadcast(intent, Manifest.permission.PRIVATE_CALENDAR);
        Log.i(TAG, "in reminderFiredBroadcast "
                + "android.intent.action.EVENT_REMINDER_FIRED" + " with values");

    }

    /**
     * Closes by starting the screen's action again with isclose=true. NEW_TASK is needed because
     * the start comes from a Service context.
     */
    private void closeSingleCalendarAlert() {
        if (isSingleCalendarAlertStart()) {
            Intent mIntent = new Intent(
                    "yulong.intent.action.SINGLE_CALENDAR_ALERT");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra(ISCLOSE, true);
            startActivity(mIntent);
            Log.i(TAG, "in closeSingleCalendarAlert " + mIntent);
        }
    }

    private void closeSingleCustomDayAlert() {
        if (isSingleCustomDayAlertStart()) {
            Intent mIntent = new Intent(
                    "yulong.intent.action.SINGLE_CUSTOM_DAY_ALERT");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra(ISCLOSE, true);
            startActivity(mIntent);
            Log.i(TAG, "in closeSingleCustomDayAlert " + mIntent);
        }
    }

    /**
     * Unlike the other two close methods, this one also synchronizes on the instance.
     */
    private synchronized void closeAlertList() {
        if (isAlertListStart()) {
            Intent mIntent = new Intent("yulong.intent.action.ALERT_LIST");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra(ISCLOSE, true);
            startActivity(mIntent);
            Log.i(TAG, "in closeAlertList " + mIntent);
        }
    }

    public synchronized static boolean isSingleCalendarAlertStart() {
        return singleCalendarAlertStart;
    }

    public synchronized static void setSingleCalendarAlertStart(
            boolean singleCalendarAlertStart) {
        AlertLaunchService.singleCalendarAlertStart = singleCalendarAlertStart;
    }

    public synchronized static boolean isSingleCustomDayAlertStart() {
        return singleCustomDayAlertStart;
    }

    public synchronized static void setSingleCustomDayAlertStart(
            boolean singleCustomDayAlertStart) {
        AlertLaunchService.singleCustomDayAlertStart = singleCustomDayAlertStart;
    }

    public synchronized static boolean isAlertListStart() {
        return alertListStart;
    }

    public synchronized static void setAlertListStart(boolean alertListStart) {
        AlertLaunchService.alertListStart = alertListStart;
    }

    private void startAlertActivity(AlarmCompositeDataBean alertsList,
            String action) {
        // judge the status of the hall sensor
        String hallState = SystemProperties.get("persist.sys.hallsensor.switch");
        Log.d(TAG, "hallState = " + hallState);

        // Any property value other than "1", including empty or unset, counts as a normal
        // reminder.
        setIsNormalReminder(!"1".equals(hallState));

        Intent intent = new Intent();
        intent.setAction(action);
        // The bundle is passed under the same key controller used to read it, so the screen can
        // read it back with ALERTS_KEY.
        intent.putExtra(ALERTS_KEY, alertsList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Log.i(TAG, "in startAlertActivity " + intent);

    }

    public static synchronized void remindAdd(String eventId) {
        remindedSet.add(eventId);
    }

    public static synchronized boolean remindContains(String eventId) {
        return remindedSet.contains(eventId);
    }

    public static synchronized void remindClear() {
        remindedSet.clear();
    }

    public static synchronized void remindRemove(String eventId) {
        remindedSet.remove(eventId);
    }

    /**
     * Not synchronized itself; the increment and decrement call it while holding mLock.
     */
    public static void setmServiceNum(int mServiceNum) {
        AlertLaunchService.mServiceNum = mServiceNum;
    }

    public static synchronized boolean getIsNormalReminder() {
        return isNormal;
    }

    public static synchronized void setIsNormalReminder(boolean isNormal) {
        AlertLaunchService.isNormal = isNormal;
    }
}
