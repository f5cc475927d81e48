/*
 * Prepares a Robolectric run for the calendar views by setting the framework clock to the host's
 * time, starting the banner and holiday servers, and overriding the calendar's server system
 * property to the local server address. install should run before any view is opened.
 */
package com.zenlalio.android.calendar.ui;

import android.os.SystemClock;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import example.hosts.BannerHost;
import example.hosts.HolidayHost;
import example.hosts.LocalHttpServer;

import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;

/**
 * The host's part for the calendar views: the device clock shows the real date (the views mark
 * today by the framework's clock, which Robolectric starts in 1970), and the banner and holiday
 * servers run on this machine, where the calendar's server setting points.
 */
public class CalendarViewsHost {

    public static void install() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            BannerHost.install();
            HolidayHost.install();
        } catch (IOException e) {
            // A server that fails to start ends setup with an unchecked exception, so no test runs
            // against a missing host.
            throw new IllegalStateException(e);
        }
        ShadowSystemProperties.override(ServerSetting.KEY_SERVER, LocalHttpServer.address());
    }
}
