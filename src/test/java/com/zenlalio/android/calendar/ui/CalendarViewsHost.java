package com.zenlalio.android.calendar.ui;

import android.os.SystemClock;

/**
 * The host's part for the calendar views: the device clock shows the real date (the views mark
 * today by the framework's clock, which Robolectric starts in 1970).
 */
public class CalendarViewsHost {

    public static void install() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }
}
