/*
 * Helpers with no common flow: a free-space check before writing a backup, the test of whether the
 * phone's mode or an accepted hint lets the app go on, the folder for exported calendar files, and
 * three setters of static fields. The preference file name matches the one Utils reads, so the
 * hint flag is stored beside the other calendar settings.
 */
package com.zenlalio.android.calendar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;

import com.zenlalio.android.calendar.ui.base.CalendarApplication;
import com.zenlalio.android.calendar.ui.base.LaunchActivity;

import java.io.File;

/**
 * Static helpers shared by the backup, DAO and ui code.
 */
public class CalendarUtils {

    private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
    private static final String KEY_HINT_FLAG = "preferences_hint_flag";
    private static final String EXPORT_FOLDER = "Calendar";

    private static boolean mFirstTime;
    private static String mActivityName;
    private static String mMenuAnimationActivity;

    /**
     * True when the free space of the disk that holds path (or its nearest existing parent) is
     * above the limit of LaunchActivity.checkDiskSpace.
     */
    public static boolean checkBackupDiskSpace(String path) {
        File dir = new File(path);
        // Walks up to the first folder that exists. For a backup file under a folder not yet
        // created, the parent's disk is checked instead.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // A relative path with no existing part ends at null and counts as too little space.
        if (dir == null) {
            return false;
        }
        return LaunchActivity.checkDiskSpace(dir.getPath());
    }

    /**
     * True in the phone's default mode (persist.yulong.defaultmode "0"), on the secure system, or
     * once the user has accepted the security hint of LaunchActivity.
     */
    public static boolean isDefaultModeOrSecSys() {
        // An unset property reads as -1 and is not the default mode; only the exact text "0"
        // matches.
        if ("0".equals(SystemProperties.get("persist.yulong.defaultmode", "-1"))) {
            return true;
        }
        if (PrivateUtil.isSecSys()) {
            return true;
        }
        // Uses the application's context, so no caller context is needed, but the application
        // object must already be set.
        SharedPreferences prefs = CalendarApplication.getContext().getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_HINT_FLAG, false);
    }

    /**
     * The folder that exported and shared .ics files go to (the app's folder on the external
     * storage), created when missing; null when there is no external storage.
     */
    public static String getFilePath(Context context) {
        File dir = context.getExternalFilesDir(EXPORT_FOLDER);
        // A missing folder is created here. If that fails, or external storage is unavailable,
        // callers get null and must not build a path from it.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    public static void setFirstTime(boolean firstTime) {
        mFirstTime = firstTime;
    }

    public static void setmActivityName(String activityName) {
        mActivityName = activityName;
    }

    public static void setmMenuAnimationActivity(String menuAnimationActivity) {
        mMenuAnimationActivity = menuAnimationActivity;
    }
}
