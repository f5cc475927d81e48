/*
 * Static helpers that read the screen width, the screen height and the status-bar height, all in
 * pixels, from display metrics and system resources; MenuHelper uses them to keep popups on the
 * screen.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes of the screen the views are shown on.
 */
public class Environment {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the system status bar, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system resource is not found, and the check below turns
        // that into a height of 0.
        int resId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? Resources.getSystem().getDimensionPixelSize(resId) : 0;
    }
}
