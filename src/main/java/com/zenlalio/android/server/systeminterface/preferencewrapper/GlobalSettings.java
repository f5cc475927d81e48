/*
 * Gives typed access to one private preferences file. Each getter returns the stored value or the
 * given default, and each setter commits one key at once.
 */
package com.zenlalio.android.server.systeminterface.preferencewrapper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings of the system-interface service, kept in one private preferences file.
 */
public class GlobalSettings {

    private static final String PREFS_NAME = "system_interface_settings";

    private final SharedPreferences prefs;

    public GlobalSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key stored under another type, such as getInt on a saved string, throws
        // ClassCastException.
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread before returning; its boolean result
        // is not passed on.
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
