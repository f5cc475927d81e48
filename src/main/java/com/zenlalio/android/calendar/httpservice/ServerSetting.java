/*
 * Redirects the calendar's web requests when the system property holds a server. resolve keeps the
 * path and query of the given URL and replaces its scheme, host and port.
 */
package com.zenlalio.android.calendar.httpservice;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the web servers of the calendar (banner, holiday and horoscope) are reached. When the
 * system property persist.sys.calendar.server holds "host:port", every request goes to that
 * server with the path and query of its URL; unset, URLs are used as they are.
 */
public class ServerSetting {
    public static final String KEY_SERVER = "persist.sys.calendar.server";

    public static String resolve(String url) {
        // An unset property reads as empty, and then URLs are used unchanged.
        String server = SystemProperties.get(KEY_SERVER, "");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        try {
            return "http://" + server + new URL(url).getFile();
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed is returned unchanged.
            return url;
        }
    }
}
