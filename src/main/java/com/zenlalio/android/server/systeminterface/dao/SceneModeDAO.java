/*
 * Stores two sets of rings for each scene mode in one private preferences file: the user's set and
 * the origin set, each under its own key prefix. write puts all five rings and a saved flag in one
 * commit. read returns a mode only when that flag is set, so an untouched mode reads as null.
 * getOriginSceneMode falls back to the device's default sounds; getSceneMode has no fallback.
 */
package com.zenlalio.android.server.systeminterface.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.zenlalio.android.server.systeminterface.bean.SceneMode;

/**
 * Keeps the rings of each scene mode: what the user set, and the factory rings ("origin") that apply until then.
 */
public class SceneModeDAO {

    private static final String PREFS_NAME = "scene_modes";
    private static final String USER = "user_";
    private static final String ORIGIN = "origin_";
    private static final String PHONE_FIRST = "_phone_first";
    private static final String PHONE_SECOND = "_phone_second";
    private static final String SMS_FIRST = "_sms_first";
    private static final String SMS_SECOND = "_sms_second";
    private static final String PUSH = "_push";
    private static final String SAVED = "_saved";

    private final SharedPreferences prefs;

    public SceneModeDAO(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The rings the user set for the mode, or null if none were set. */
    public SceneMode getSceneMode(int modelType) {
        return read(USER + modelType);
    }

    /** The factory rings of the mode: the saved ones, else the device's default ringtone and notification sound. */
    public SceneMode getOriginSceneMode(int modelType) {
        SceneMode mode = read(ORIGIN + modelType);
        // The fallback is built on every call and never written, so it follows the device defaults
        // until saveOriginSceneMode stores a set.
        if (mode == null) {
            mode = new SceneMode();
            String ring = Settings.System.DEFAULT_RINGTONE_URI.toString();
            String notification = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
            mode.setPhoneMusicFirst(ring);
            mode.setPhoneMusicSecond(ring);
            mode.setSmsMusicFirst(notification);
            mode.setSmsMusicSecond(notification);
            mode.setPushMusic(notification);
        }
        return mode;
    }

    public boolean saveSceneMode(int modelType, SceneMode mode) {
        return write(USER + modelType, mode);
    }

    public boolean saveOriginSceneMode(int modelType, SceneMode mode) {
        return write(ORIGIN + modelType, mode);
    }

    private SceneMode read(String prefix) {
        // Keys join prefix and suffix. The user set of mode 2 uses user_2_saved,
        // user_2_phone_first and so on, while the origin set of mode 2 uses origin_2_ keys, so the
        // two sets never share a key.
        if (!prefs.getBoolean(prefix + SAVED, false)) {
            return null;
        }
        SceneMode mode = new SceneMode();
        // A ring saved as null reads back as null, because the preferences drop a key stored with
        // a null string.
        mode.setPhoneMusicFirst(prefs.getString(prefix + PHONE_FIRST, null));
        mode.setPhoneMusicSecond(prefs.getString(prefix + PHONE_SECOND, null));
        mode.setSmsMusicFirst(prefs.getString(prefix + SMS_FIRST, null));
        mode.setSmsMusicSecond(prefs.getString(prefix + SMS_SECOND, null));
        mode.setPushMusic(prefs.getString(prefix + PUSH, null));
        return mode;
    }

    private boolean write(String prefix, SceneMode mode) {
        // One editor and one commit write all six keys together, and the result tells whether the
        // write reached storage. commit blocks the calling thread until then.
        return prefs.edit()
                .putBoolean(prefix + SAVED, true)
                .putString(prefix + PHONE_FIRST, mode.getPhoneMusicFirst())
                .putString(prefix + PHONE_SECOND, mode.getPhoneMusicSecond())
                .putString(prefix + SMS_FIRST, mode.getSmsMusicFirst())
                .putString(prefix + SMS_SECOND, mode.getSmsMusicSecond())
                .putString(prefix + PUSH, mode.getPushMusic())
                .commit();
    }
}
