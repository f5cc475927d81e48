/*
 * Fakes a single running task whose base and top activity are the app's launcher activity, so that
 * code calling getRunningTasks(1) sees this app in front. Call install before the code under test
 * queries the activity manager; setTasks replaces any task list set earlier.
 */
package com.zenlalio.android.calendar.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The activity manager's part: the application runs in the foreground task with its launcher activity on
 * top, as after the user opened it. KillSelfReceiver and AlertLaunchService read the top package from
 * getRunningTasks(1), which Robolectric leaves empty.
 */
public final class RunningTaskHost {

    private RunningTaskHost() {
    }

    public static void install(Application app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The component's package is this app's own package name, which is what a top-package
        // check compares against.
        task.topActivity = new ComponentName(app.getPackageName(),
                "com.zenlalio.android.calendar.ui.base.LaunchActivity");
        task.baseActivity = task.topActivity;
        // One activity, with base equal to top, describes a fresh task that holds only the launch
        // screen.
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
