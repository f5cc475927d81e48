package com.zenlalio.android.calendar.ui.base;

/**
 * The application class named in the manifest. getInstance and getContext come from
 * CalendarBaseApplication.
 */
public class CalendarApplication extends CalendarBaseApplication {
}
