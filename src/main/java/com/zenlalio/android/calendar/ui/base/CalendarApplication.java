/*
 * Application object of the calendar: holds the class names of its four calendar views, indexed by
 * SlideMenuUtils flag, and on the way out clears the shared instance that CalendarBaseApplication
 * hands out.
 */
package com.zenlalio.android.calendar.ui.base;

import android.content.Context;

/**
 * The application class named in the manifest. getInstance and getContext come from
 * CalendarBaseApplication.
 */
public class CalendarApplication extends CalendarBaseApplication {

    /**
     * The calendar views by their SlideMenuUtils flag: 0 month (the default start view), 1 day,
     * 2 week (the default detailed view), 3 agenda.
     */
    public static final String[] ACTIVITY_NAMES = {
            "com.zenlalio.android.calendar.ui.MonthFragment",
            "com.zenlalio.android.calendar.ui.DayInformationFragment",
            "com.zenlalio.android.calendar.ui.WeekFragment",
            "com.zenlalio.android.calendar.ui.AgendaListFragment"};

    /**
     * Called before the process kills itself. The application object registers no receivers or
     * observers of its own (the screens drop theirs in onPause and onDestroy), so it only drops
     * the instance CalendarBaseApplication hands out.
     */
    public static void unRegist(Context context) {
        // The context argument is not read; clearing goes only through CalendarBaseApplication's
        // setter.
        setApplication(null);
    }
}
