/*
 * Ends the app's own process when a theme-change or KILL_SELF broadcast arrives and no activity
 * whose package contains the calendar package is on top. Two static counters can hold the process
 * alive. mAlertExists is raised and lowered by AlertLaunchService in onCreate and onDestroy, and
 * any positive value blocks both paths. mKillSelf only blocks the KILL_SELF path, while the
 * theme-change path ignores it. A backup/recover flag read from CalendarBackupRecoverReceiver
 * blocks both paths.
 */
package com.zenlalio.android.calendar.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import com.zenlalio.android.calendar.ui.base.CalendarApplication;

public class KillSelfReceiver extends BroadcastReceiver {

    private static final String TAG = "KillSelfReceiver";

    public static final String KILL_RECEIVER_ACTION = "android.intent.action.THEME_CHANGED";

    /**
     * Raised by add and lowered by dec under mLock; the KILL_SELF path proceeds only while it is
     * zero or below.
     */
    private static int mKillSelf = 0;

    /**
     * Raised by addAlertExists and lowered by decAlertExists under mAlertLock; any value above
     * zero prevents every kill.
     */
    private static int mAlertExists = 0;

    /**
     * Empty arrays used only as monitors, one per counter, so the two counters never contend for
     * the same lock.
     */
    private static byte[] mLock = new byte[0];

    private static byte[] mAlertLock = new byte[0];

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "begin feature:" + System.currentTimeMillis());
        final String action = intent.getAction();
        if (action != null) {
            Log.i(TAG, "action = " + action);

            // package of the activity currently on top
            ActivityManager manager = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            // An empty task list yields "", which matches no package, so the app is treated as not
            // in the foreground and may be killed.
            String topPackName = tasks.isEmpty() ? "" : tasks.get(0).topActivity
                    .getPackageName();
            if (action.equals(KILL_RECEIVER_ACTION)) {
                Log.i(TAG, "topPackName = " + topPackName);
                // Substring match: any top package containing this text counts as the calendar
                // being in front.
                if (!topPackName.contains("com.zenlalio.android.calendar")) {
                    killSelf(context, true);
                }
            } else if (action.equals("android.intent.action.calendar.KILL_SELF")) {
                Log.e(TAG, "tracer killSelf = ");
                if (!topPackName.contains("com.zenlalio.android.calendar")) {
                    Log.e(TAG, "tracer killSelf in");
                    killSelf(context, false);
                }
            }
        }
    }

    private void killSelf(Context context, boolean isKillNotSync) {
        Log.i(TAG, "" + CalendarBackupRecoverReceiver.mIsBackupRecover
                + mAlertExists + isKillNotSync + mKillSelf);
        if (!CalendarBackupRecoverReceiver.mIsBackupRecover
                && (0 >= mAlertExists)) {
            Log.e(TAG, "tracer mKillSelf = " + mKillSelf);
            // For example, with mKillSelf at 2 a theme change still kills (isKillNotSync true),
            // but a KILL_SELF broadcast does not.
            if (isKillNotSync || (0 >= mKillSelf)) {
                Log.i(TAG, "kill-self!!!");
                // Registration is undone first because the process ends in the next two calls.
                CalendarApplication.unRegist(context);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    public static void add() {
        synchronized (mLock) {
            mKillSelf++;
        }
    }

    public static void dec() {
        synchronized (mLock) {
            mKillSelf--;
        }
    }

    public static void addAlertExists() {
        synchronized (mAlertLock) {
            mAlertExists++;
        }
    }

    public static void decAlertExists() {
        synchronized (mAlertLock) {
            mAlertExists--;
        }
    }
}
