package com.zenlalio.android.calendar.toolbox;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import example.hosts.HoroscopeHost;
import example.hosts.LocalHttpServer;

import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;

/**
 * The host's part for the horoscope: its server runs on this machine and the calendar's server
 * setting points there.
 */
public class HoroscopeServerHost {

    public static void install() {
        try {
            HoroscopeHost.install();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowSystemProperties.override(ServerSetting.KEY_SERVER, LocalHttpServer.address());
    }
}
