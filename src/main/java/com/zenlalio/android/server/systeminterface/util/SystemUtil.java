/*
 * Wraps each access to the parameter partition in its own open and close, so no handle stays open
 * between calls and any method can be called on its own. The methods keep no state, and values
 * pass straight through to and from VersionInfoNative.
 */
package com.zenlalio.android.server.systeminterface.util;

import com.zenlalio.android.versioninfo.VersionInfoNative;

/**
 * Static access to the device parameter partition, for callers that have no service at hand.
 */
public class SystemUtil {

    public static String getLockLevel() {
        VersionInfoNative.openYLParams();
        String lockLevel = VersionInfoNative.getLockLevel();
        VersionInfoNative.closeYLParams();
        return lockLevel;
    }

    public static String getYLParam(String key) {
        // Nothing is cached, so every read opens the partition again.
        VersionInfoNative.openYLParams();
        String result = VersionInfoNative.getYLParam(key);
        VersionInfoNative.closeYLParams();
        return result;
    }

    public static void setYLParam(String key, String value) {
        VersionInfoNative.openYLParams();
        VersionInfoNative.setYLParam(key, value);
        VersionInfoNative.closeYLParams();
    }

    /**
     * After the operator was chosen, the modem's items are copied into the parameter partition. This device
     * keeps them in the partition only, so the copy has nothing to move; the partition is opened and closed as
     * for every access.
     */
    public static void loadInfoForNVtoYL() {
        VersionInfoNative.openYLParams();
        VersionInfoNative.closeYLParams();
    }
}
