// Stands in for the device's feature store: a fixed table of an open-market single-SIM touch phone's values.
package com.zenlalio.android.feature;

import java.util.HashMap;
import java.util.Map;

/** Device feature switches (keys in FeatureString). */
public class FeatureConfig {

    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

    static {
        DEFAULTS.put(FeatureString.NET_CARRIER, "0");
        DEFAULTS.put(FeatureString.KEY_TYPE, "0");
        DEFAULTS.put(FeatureString.NET_MODUL_COUNT, "1");
        DEFAULTS.put(FeatureString.YULONG_SECURE_SUPPORT, "false");
        DEFAULTS.put(FeatureString.IS_SUPPORT_DOUBLE_SYSTEM, "0");
        DEFAULTS.put(FeatureString.COVER_MODE_VERSION, "-1");
        DEFAULTS.put(FeatureString.SMS_SUPPORT_TTS, "false");
        DEFAULTS.put(FeatureString.CALENDAR_FEATURE_LUNNAR, "1");
        DEFAULTS.put(FeatureString.CALENDAR_FEATURE_ICS_SEND_BY_BLUETOOTH, "1");
        DEFAULTS.put(FeatureString.CALENDAR_FEATURE_NUM_OF_MONTHLIST, "0");
        DEFAULTS.put(FeatureString.CALENDAR_FEATURE_LAUNCH_PICTURE, "0");
        DEFAULTS.put(FeatureString.CALENDAR_FEATURE_KILLSELF, "0");
        DEFAULTS.put("coolcloud", "false");
        DEFAULTS.put("quality", "0");
        DEFAULTS.put("version", "1.0");
    }

    /** The value of the key, or null when the device does not define it. */
    public static String getValue(String key) {
        return DEFAULTS.get(key);
    }

    /** The value as a number; 0 when undefined or not a number. */
    public static int getIntValue(String key) {
        String value = DEFAULTS.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True for "true" or "1"; false otherwise, also when undefined. */
    public static boolean getBooleanValue(String key) {
        String value = DEFAULTS.get(key);
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }
}
