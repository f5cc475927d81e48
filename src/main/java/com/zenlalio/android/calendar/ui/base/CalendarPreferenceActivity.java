/*
 * Shows the calendar settings screen from the preferences XML resource and stores it in a named
 * private SharedPreferences file, which the static helpers also open. onCreate binds the
 * time-zone, week-start, almanac and version preferences. It fills the home time-zone list from a
 * static cache built once per process. Changes to the home time-zone toggle or value go to
 * Utils.setTimeZone through onPreferenceChange, while the week-start list only refreshes its own
 * summary. KillSelfReceiver.add in onCreate is balanced by dec in onDestroy.
 */
package com.zenlalio.android.calendar.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.text.format.Time;

import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.ResUtil;

import java.util.Calendar;
import java.util.Locale;

public class CalendarPreferenceActivity extends PreferenceActivity implements 
	SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener{
	
	public static final String KEY_HIDE_DECLINED = "preferences_hide_declined";
	
	public static final String KEY_ALERTS_TYPE = "preferences_alerts_type";
	public static final String KEY_START_VIEW = "startView";
    public static final String KEY_DETAILED_VIEW = "preferredDetailedView";
    private static final String BUILD_VERSION = "build_version";
    public static final String KEY_SHOW_ALMANCE = "preferences_almance_show";
    
    public static final String KEY_DEFAULT_REMINDER = "preferences_default_reminder";

    /**
     * Alert type values are strings because a ListPreference stores its selected value as a
     * string.
     */
    public static final String ALERT_TYPE_ALERTS = "0";
    public static final String ALERT_TYPE_STATUS_BAR = "1";
    public static final String ALERT_TYPE_OFF = "2";
	
    public static final String KEY_DEFAULT_CALENDAR = "preference_defaultCalendar";
    public static final String KEY_ALERTS_RINGTONE = "preferences_alerts_ringtone";
    public static final String KEY_ALERTS_VIBRATE = "preferences_alerts_vibrate";
    static final String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";
    static final String KEY_HOME_TZ = "preferences_home_tz";
    
	/**
	 * The same file name is hard-coded in LaunchActivity, so both screens read and write one
	 * preferences file.
	 */
	private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
	public static final String DEFAULT_START_VIEW = CalendarApplication.ACTIVITY_NAMES[0];
    public static final String DEFAULT_DETAILED_VIEW = CalendarApplication.ACTIVITY_NAMES[2];
	
	private static final String R_XML_PREFERENCES ="R.xml.preferences";
	
	ListPreference mAlertType;

	
    CheckBoxPreference mVibrate;

   
    RingtonePreference mRingtone;
    CheckBoxPreference mShowAlmance;
	
    CheckBoxPreference mUseHomeTZ;
    
    ListPreference mHomeTZ;
    
    /**
     * Static cache shared by every instance: index 0 holds time-zone IDs used as entry values, and
     * index 1 holds display names used as entries.
     */
    private static CharSequence[][] mTimezones;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    ListPreference weekStartDay;
    
    /**
     * With readAgain set to false, the XML defaults are written only the first time this runs for
     * the file, and existing values are not overwritten.
     */
    public static void setDefaultValues(Context context) {
        PreferenceManager.setDefaultValues(context, SHARED_PREFS_NAME, Context.MODE_PRIVATE,
        		ResUtil.getResIdByFullName(R_XML_PREFERENCES), false);
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        KillSelfReceiver.add();
        PreferenceManager pm = getPreferenceManager();
        SharedPreferences prefs = getSharedPreferences(this);
        // This has to run before addPreferencesFromResource so the inflated preferences load and
        // save in the named file rather than the default one.
        pm.setSharedPreferencesName(SHARED_PREFS_NAME);
        addPreferencesFromResource(ResUtil.getResIdByFullName(R_XML_PREFERENCES));
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        mVibrate = (CheckBoxPreference) preferenceScreen.findPreference(KEY_ALERTS_VIBRATE);
        mRingtone = (RingtonePreference) preferenceScreen.findPreference(KEY_ALERTS_RINGTONE);
        mUseHomeTZ = (CheckBoxPreference) preferenceScreen.findPreference(KEY_HOME_TZ_ENABLED);
        mUseHomeTZ.setOnPreferenceChangeListener(this);
        
        weekStartDay = (ListPreference) preferenceScreen.findPreference("week_start_day_key");
        mHomeTZ = (ListPreference) preferenceScreen.findPreference(KEY_HOME_TZ);
        
        mShowAlmance = (CheckBoxPreference) preferenceScreen.findPreference(KEY_SHOW_ALMANCE);
        
        Locale mLocale = Locale.getDefault();
		// In an English locale the almanac option is forced off and greyed out, whatever value was
		// saved.
		if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(mLocale.getLanguage())) {
        	mShowAlmance.setChecked(false);
        	mShowAlmance.setEnabled(false);
        }
        
        // The stored default "1" equals Calendar.SUNDAY, so a fresh install shows the Sunday
        // label.
        weekStartDay.setSummary(getFirstDayString(prefs.getString("week_start_day_key", "1")));
        weekStartDay.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Returning true lets the framework save the new value once the summary has been
				// updated.
				weekStartDay.setSummary(getFirstDayString((String) newValue));
				return true;
			}
		});
        String tz = mHomeTZ.getValue();
        // The time-zone list is built only on the first visit in a process; later visits reuse the
        // same arrays.
        if (mTimezones == null) {
        	TimezoneAdapter adapter = new TimezoneAdapter(this, tz);
        	mTimezones = adapter.getAllTimezones();
        	
        }
        mHomeTZ.setEntryValues(mTimezones[0]);
        mHomeTZ.setEntries(mTimezones[1]);
        // getEntry maps the stored value to its display name and is empty when no entry matches,
        // so the summary falls back to the zone from Utils.getTimeZone.
        CharSequence tzName = mHomeTZ.getEntry();
        if (!TextUtils.isEmpty(tzName)) {
        	mHomeTZ.setSummary(tzName);
        } else {
        	mHomeTZ.setSummary(Utils.getTimeZone(this, null));
        }
        mHomeTZ.setOnPreferenceChangeListener(this);
        try {
            // Shows the package's versionName, or "?" if the package lookup fails.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            findPreference(BUILD_VERSION).setSummary(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            findPreference(BUILD_VERSION).setSummary("?");
        }
    }
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(KEY_ALERTS_TYPE)) {
		}
	}
    @Override
    protected void onDestroy() {
    	KillSelfReceiver.dec();
        super.onDestroy();
    }
	 @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
		 String tz;
        if (preference == mUseHomeTZ) {
            boolean useHomeTZ = (Boolean) objValue;
            if (useHomeTZ) {
                // set the time zone to the home time zone.
                tz = mHomeTZ.getValue();
            } else {
                tz = Time.getCurrentTimezone();
            }
        } else if (preference == mHomeTZ) {
        	tz = (String) objValue;
            // The value is set here by hand so that getEntry on the next line already reflects the
            // new choice; the framework would save it only after this returns.
            mHomeTZ.setValue(tz);
            mHomeTZ.setSummary(mHomeTZ.getEntry());
        } else {
            return false;
        }
        Utils.setTimeZone(this, tz);
        return true;
    }
	 

    /**
     * Parses the stored number and maps Calendar.SUNDAY (1), MONDAY (2) and SATURDAY (7) to their
     * labels. Any other number, an empty string, or text that fails to parse (the exception is
     * caught) yields "".
     */
    private String getFirstDayString(String firstDay) {
		String firstDayString = "";
		if (!TextUtils.isEmpty(firstDay)) {
			try {
				int way = Integer.valueOf(firstDay);

				switch (way) {
				case Calendar.SUNDAY:
					firstDayString = ResUtil.getStringByName("R.string.text_su");
					break;
				case Calendar.MONDAY:
					firstDayString = ResUtil.getStringByName("R.string.text_mo");
					break;
				case Calendar.SATURDAY:
					firstDayString = ResUtil.getStringByName("R.string.text_sa");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return firstDayString;
	}
}
