package com.zenlalio.android.calendar.ui.base;

import android.content.Context;

import com.zenlalio.android.calendar.ui.AgendaListFragment;
import com.zenlalio.android.calendar.ui.DayInformationFragment;
import com.zenlalio.android.calendar.ui.MonthFragment;
import com.zenlalio.android.calendar.ui.WeekFragment;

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
            MonthFragment.class.getName(), DayInformationFragment.class.getName(),
            WeekFragment.class.getName(), AgendaListFragment.class.getName()};

    /**
     * Called before the process kills itself. The application object registers no receivers or
     * observers of its own (the screens drop theirs in onPause and onDestroy), so it only drops
     * the instance CalendarBaseApplication hands out.
     */
    public static void unRegist(Context context) {
        setApplication(null);
    }
}
