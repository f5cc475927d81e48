/*
 * Static helpers with no shared state except the calendar's preference file and the registry of
 * time zone callbacks. The settings helpers read the preferences with fixed defaults. getTimeZone
 * registers a callback that setTimeZone later posts to the main thread, so a screen learns when
 * the home zone changes. The remaining helpers start activities and the dialer, round bitmaps,
 * query the hardware keyboard, check for companion apps and read a device id.
 */
package com.zenlalio.android.calendar.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Static helpers of the calendar screens, receivers and services. Settings are read from the
 * calendar's preference file.
 */
public class Utils {

    /**
     * Same file name as the one CalendarUtils uses, so both classes see the same settings.
     */
    private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
    private static final String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";
    private static final String KEY_HOME_TZ = "preferences_home_tz";
    private static final String KEY_WEEK_START_DAY = "week_start_day_key";
    private static final String KEY_REMINDER_STATUS = "preferences_reminder_status";
    private static final String KEY_NOREMINDER_BEGIN = "preferences_noreminder_begin";
    private static final String KEY_NOREMINDER_END = "preferences_noreminder_end";
    private static final String KEY_ALERT_DELAY = "preferences_alert_delay";
    private static final String KEY_OLD_TIMEZONE = "preferences_old_timezone";
    /**
     * Passing this value to setTimeZone switches the home zone off instead of storing a zone.
     */
    private static final String TZ_AUTO = "auto";
    private static final String DEFAULT_NOREMINDER_BEGIN = "23:00";
    private static final String DEFAULT_NOREMINDER_END = "07:00";
    private static final String DEFAULT_ALERT_DELAY = "3";
    /** Action of the messaging app that shares an event (see EventInfoNewActivity.sendToICool). */
    private static final String ACTION_COOLWIND_SEND = "com.coolwin.cooperation.send";
    /** Scheme of the map app that shows an event's place (EventInfoNewActivity.locationClicked). */
    private static final String COOLMAP_URI = "coolgeo:0,0?q=";

    /** Callbacks handed to getTimeZone, run when setTimeZone changes the zone. */
    private static final Set<Runnable> sTimeZoneCallbacks =
            Collections.newSetFromMap(new WeakHashMap<Runnable, Boolean>());

    /**
     * Fetches the shared preferences by name on each call; MODE_PRIVATE keeps the file to this
     * app.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The zone the calendar shows: the home zone when it is switched on, else the device's zone.
     * callback, when given, is run on the main thread whenever setTimeZone changes the zone.
     */
    public static String getTimeZone(Context context, Runnable callback) {
        // Callbacks sit in a weak-keyed set, so the caller must keep its own reference to the
        // Runnable, or it can be dropped before the zone changes. Adding the same Runnable again
        // keeps a single entry.
        if (callback != null) {
            synchronized (sTimeZoneCallbacks) {
                sTimeZoneCallbacks.add(callback);
            }
        }
        SharedPreferences prefs = getPrefs(context);
        // A home zone that is switched on but empty or missing falls through to the device zone.
        if (prefs.getBoolean(KEY_HOME_TZ_ENABLED, false)) {
            String tz = prefs.getString(KEY_HOME_TZ, null);
            if (!TextUtils.isEmpty(tz)) {
                return tz;
            }
        }
        return Time.getCurrentTimezone();
    }

    /** Sets the home zone, or switches it off with "auto", and tells the getTimeZone callbacks. */
    public static void setTimeZone(Context context, String timeZone) {
        // Null or empty input changes nothing and notifies no one.
        if (TextUtils.isEmpty(timeZone)) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (TZ_AUTO.equals(timeZone)) {
            editor.putBoolean(KEY_HOME_TZ_ENABLED, false);
        } else {
            editor.putBoolean(KEY_HOME_TZ_ENABLED, true);
            editor.putString(KEY_HOME_TZ, timeZone);
        }
        // apply writes to disk in the background, but a getTimeZone call made right after already
        // sees the new values in memory.
        editor.apply();
        List<Runnable> callbacks;
        // The set is copied under its lock, so callbacks are posted without holding it while other
        // threads may register more.
        synchronized (sTimeZoneCallbacks) {
            callbacks = new ArrayList<Runnable>(sTimeZoneCallbacks);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Every registered callback is posted, even when the new zone equals the old one.
        for (Runnable r : callbacks) {
            handler.post(r);
        }
    }

    /** Calendar.SUNDAY, MONDAY or SATURDAY, from the week start setting (Sunday by default). */
    public static int getFirstDayOfWeek(Context context) {
        // The setting is stored as text holding a Calendar day constant; Sunday's constant is the
        // default.
        String value = getPrefs(context).getString(KEY_WEEK_START_DAY, String.valueOf(Calendar.SUNDAY));
        try {
            int day = Integer.parseInt(value);
            // Only Monday and Saturday are honoured; any other number, or text that does not
            // parse, gives Sunday.
            if (day == Calendar.MONDAY || day == Calendar.SATURDAY) {
                return day;
            }
        } catch (NumberFormatException e) {
            // falls back to Sunday
        }
        return Calendar.SUNDAY;
    }

    /** True when the event has a repeat rule or repeat dates. */
    public static boolean isRecurrenceEvent(String rrule, String rdate) {
        return !TextUtils.isEmpty(rrule) || !TextUtils.isEmpty(rdate);
    }

    /** The "beginTime" extra of the intent in the zone, or now when it is absent. */
    public static Time timeFromIntent(Intent intent, String timeZone) {
        Time time = new Time(timeZone);
        // A null intent or a missing extra reads as -1. A value of 0 also falls back to now,
        // because only positive millis are used.
        long millis = intent == null ? -1 : intent.getLongExtra("beginTime", -1);
        if (millis > 0) {
            time.set(millis);
        } else {
            time.setToNow();
        }
        time.normalize(true);
        return time;
    }

    /** Starts the activity of this app named className at the day of beginTime. */
    public static void startActivity(Context context, String className, long beginTime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // className is resolved in this app's own package, so only this app's activities can be
        // started.
        intent.setClassName(context, className);
        intent.putExtra("beginTime", beginTime);
        // Starting from a service or receiver context needs a new task, otherwise startActivity
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows one occurrence (begin..end) of the event at uri in the event details screen. */
    public static void startInfoActivity(Context context, Uri uri, long begin, long end) {
        // Unlike startActivity above, no new-task flag is added, so this works only from an
        // activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, "com.zenlalio.android.calendar.ui.EventInfoNewActivity");
        intent.putExtra("beginTime", begin);
        intent.putExtra("endTime", end);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the number. sim 1 or 2 picks the first or second calling account when
     * the phone has them; -1 leaves the choice to the dialer.
     */
    public static void dial(Context context, int sim, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        // A sim of 0 or below adds no account.
        if (sim > 0) {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                List<PhoneAccountHandle> accounts = telecom.getCallCapablePhoneAccounts();
                // sim is 1-based: sim 2 needs at least two calling accounts and picks index 1.
                // With fewer accounts the extra is left out.
                if (accounts != null && accounts.size() >= sim) {
                    intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(sim - 1));
                }
            } catch (SecurityException e) {
                // without the phone-state permission the dialer chooses the account
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A copy of the bitmap with corners rounded by radius pixels. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        // Draws into a new ARGB_8888 bitmap; the source bitmap is only read.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Starts fully transparent, so the corners outside the rounded rectangle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts the
        // corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** The hardware keyboard type (Configuration.KEYBOARD_*); 0 when there is none. */
    public static int getKeyBoardType() {
        int keyboard = Resources.getSystem().getConfiguration().keyboard;
        // Reads the system resources' configuration, so no context is needed; the result reflects
        // the device, not an activity's own configuration.
        return keyboard == Configuration.KEYBOARD_NOKEYS || keyboard == Configuration.KEYBOARD_UNDEFINED ? 0 : keyboard;
    }

    /** True while the hardware keyboard is slid or flipped open. */
    public static boolean isFlipOpen() {
        return Resources.getSystem().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /** True when the messaging app that shares events is installed. */
    public static boolean isCoolwindExist(Context context) {
        // Looks for a broadcast receiver of the share action, so the app is found even though no
        // activity is queried.
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_COOLWIND_SEND), 0).isEmpty();
    }

    /** True when the map app that shows an event's place is installed. */
    public static boolean isCoolMapExist(Context context) {
        // The URI has a placeholder position and an empty query; it is used only to see whether
        // any activity handles the scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(COOLMAP_URI));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when the vendor's SNS center, which owns the quiet hours on its phones, is installed.
     * It has no interface this app calls, so it is never found on other phones.
     */
    public static boolean isSnsCenterExist(Context context) {
        return false;
    }

    /** The zone saved by saveCurrentTimeZoneId, or null. */
    public static String getOldTimeZoneId(Context context) {
        return getPrefs(context).getString(KEY_OLD_TIMEZONE, null);
    }

    public static void saveCurrentTimeZoneId(Context context, String timeZoneId) {
        getPrefs(context).edit().putString(KEY_OLD_TIMEZONE, timeZoneId).apply();
    }

    /** True when the quiet hours (no reminders) are switched on. */
    public static boolean getReminderStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_REMINDER_STATUS, false);
    }

    /** Start (begin true) or end of the quiet hours, "HH:mm", as a Time of today. */
    public static Time getNoReminderTime(Context context, boolean begin) {
        // Missing settings fall back to 23:00 for the start and 07:00 for the end.
        String value = getPrefs(context).getString(begin ? KEY_NOREMINDER_BEGIN : KEY_NOREMINDER_END,
                begin ? DEFAULT_NOREMINDER_BEGIN : DEFAULT_NOREMINDER_END);
        // The date fields come from now in the device zone. Only hour, minute and second are
        // replaced, and the result is not normalized.
        Time time = new Time();
        time.setToNow();
        // A value without a colon, or with parts that are not numbers, throws, and nothing here
        // catches it.
        String[] parts = value.split(":");
        time.hour = Integer.parseInt(parts[0].trim());
        time.minute = Integer.parseInt(parts[1].trim());
        time.second = 0;
        return time;
    }

    /** Compares the time of day (hour, then minute): negative, 0 or positive. */
    public static int compareTime(Time a, Time b) {
        // Dates and seconds are ignored: 23:00 against 07:00 gives 16. A quiet span that crosses
        // midnight therefore compares with its begin after its end.
        if (a.hour != b.hour) {
            return a.hour - b.hour;
        }
        return a.minute - b.minute;
    }

    /** Minutes an unanswered alert keeps ringing, as text ("3" by default). */
    public static String getAlertDelay(Context context) {
        return getPrefs(context).getString(KEY_ALERT_DELAY, DEFAULT_ALERT_DELAY);
    }

    /** The phone's IMEI/MEID, or the Android id when the app may not read it. */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        try {
            // getDeviceId may throw without permission or return null; both cases lead to the
            // Android id below.
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // not readable by normal apps since API 29
        }
        if (TextUtils.isEmpty(id)) {
            // The Android id depends on the device and the app's signing key, so it can differ
            // between apps on the same phone.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
