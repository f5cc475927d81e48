/*
 * Extends the normal application start-up with one static install call per host class, so every
 * Robolectric test starts with those registrations in place.
 */
package com.zenlalio.android.calendar.ui.base;

/**
 * The host's part of the application under Robolectric (used by every test and the start runner in place of
 * CalendarApplication): it registers what Android's system server and other apps would provide.
 */
public class TestCalendarApplication extends CalendarApplication {

    @Override
    public void onCreate() {
        // The base start-up runs before any install call, so each host is installed into an
        // application that has already finished its own onCreate.
        super.onCreate();
        // HOST-REGISTRATIONS
        com.zenlalio.android.calendar.ui.ContactsHost.install(this);
        com.zenlalio.android.calendar.ui.MessagingHost.install(this);
        // CalendarViewsHost and CooperationProvidersHost are installed without the application,
        // unlike the other hosts.
        com.zenlalio.android.calendar.ui.CalendarViewsHost.install();
        com.zenlalio.android.calendar.toolbox.ToolboxHost.install(this);
        com.zenlalio.android.calendar.receiver.RunningTaskHost.install(this);
        com.zenlalio.android.calendar.receiver.ManifestReceiverHost.install(this);
        com.zenlalio.android.gesture.floating.impl.InfraredServiceHost.install(this);
        com.miraro.android.cooperation.CooperationProvidersHost.install();
        com.zenlalio.android.server.systeminterface.SystemServiceHost.install(this);
    }
}
