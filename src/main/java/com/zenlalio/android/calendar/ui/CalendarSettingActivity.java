/*
 * Shows the calendar's settings screen as one list whose rows are keyed by preference names from a
 * string-array resource, and saves each change at once to a private SharedPreferences file.
 * onCreate builds the key list, removing rows depending on an SNS-center check and on whether a
 * feedback activity resolves, then caches each key's index in the position_* fields. onResume
 * reloads every value from preferences and installs a row processor. For each row the processor
 * calls updateDataInfor, which writes the title, subtitle and switch state into shared fields that
 * onCreateItemView reads straight afterwards, so the two calls must run as a pair. Clicks open
 * single-choice dialogs, a time picker, a timezone picker or a ringtone picker, and each result is
 * saved and written into the remembered row view instead of redrawing the list.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.CompositedCheckBox;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.list.BaseListView;
import android.widget.TimePicker;
import android.app.TimePickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.base.TimezoneAdapter;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.feature.FeatureConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own DialogInterface.OnClickListener only for the timezone dialog; the other
 * dialogs use the listener fields declared below.
 */
public class CalendarSettingActivity extends CommonActivity implements
		DialogInterface.OnClickListener {
	/**
	 * Request code shared by both ringtone-picker launches, so onActivityResult handles the custom
	 * and the fallback picker the same way.
	 */
	private static final int REQUESTCODE = 1010210;
	/**
	 * Every read and write goes through this one file, opened MODE_PRIVATE in onCreate; the editor
	 * is created once there and reused by saveData and saveBooleanData.
	 */
	private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
	private static final String REMINDER_END_TIME = "preferences_noreminder_end";
	private static final String REMINDER_START_TIME = "preferences_noreminder_begin";
	private static final String REMINDER_STATUS = "preferences_reminder_status";
	private static final String DEFAULT_REMINDER = "preferences_default_reminder";
	private static final String ALERT_DELAY = "preferences_alert_delay";
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor editor;
	private static final String HOME_TZ = "preferences_home_tz";
	private static final String HOME_TZ_ENABLED = "preferences_home_tz_enabled";
	private static final String ALMANCE_SHOW = "preferences_almance_show";
	private static final String AGENDA_SHOW = "preferences_agenda_show";
	private static final String ALERTS_RINGTONE = "preferences_alerts_ringtone";
	private static final String ALERTS_VIBRATE = "preferences_alerts_vibrate";
	private static final String NOREMINDER_END = "preferences_noreminder_end";
	private static final String NOREMINDER_BEGIN = "preferences_noreminder_begin";
	private static final String RINGTONENAME = "preferences_ringtone_name";
	private static final String WEEK_START_DAY = "week_start_day_key";
	private static final String EVENT_VIBRATE_SHOW = "preferences_event_vibrateshow";

	private static final String NUMBER_ONE = "1";
	private static final String NUMBER_SEVEN = "7";
	private static final String NUMBER_THREE = "3";
	private static final String NUMBER_TEN = "10";
	/**
	 * Result code set by weekStartDayListener on the intent this activity was started with, so the
	 * caller can tell the first day of the week changed.
	 */
	private static final int WEEK_START_DAY_CHANGED = 1001;
	private static final int DATE_SETTING = 10102;
	private static final String ABOUT_TITLE = "about_title";
	private static final String ABOUT_CONTENT = "about_content";
	private static final String ADVICE_FEEDBACK_TITLE = "advice_feedback_title";
	private static final String ADVICE_FEEDBACK_SELECT = "advice_feedback_select";

	private BaseListView mBaseListView;
	/**
	 * Scratch fields: updateDataInfor fills them for one position and onCreateItemView consumes
	 * them immediately; an empty subtitle hides the sub_title view.
	 */
	private String mainTitleContent = "";
	private String subTitleContent = "";
	private TopBar mTopBar;
	/**
	 * Set by updateDataInfor for the row being drawn: 0 means a switch shown checked, 1 a switch
	 * shown unchecked, -1 no switch.
	 */
	private int singleChoiceButtonFlag = -1;

	private TimezoneAdapter mTimezoneAdapter;
	private AlertDialog mTimezoneDialog;
	private TextView mTimezoneFooterView;

	private boolean homeTzEnable;
	private String homeTz;
	private boolean showAlmance;
	private boolean showAgenda;
	private String startDay;
	private String ringtone;
	/**
	 * Value offered to the ringtone picker as the current selection: the URI read from the
	 * agenda_alert system setting when ringtone is the default, otherwise ringtone itself; it is
	 * null when that setting is absent.
	 */
	private String ringtoneForCoolShow;

	private static final String ALERTS_SETTING = "alerts_setting";
	private static final String REMINDER_SETTING = "reminder_setting";

	private static final String CALENDAR_VIEW_SETTING = "disable_calendar_view_setting";

	private static final String SYS_TIME_SETTING_TITLE = "system_timeset_title";
	private static final String SYS_TIME_SETTING_CONTENT = "system_timeset_content";

	private static int mKEY_TYPE;
	private AlertDialog mWeekStartDayDialog;
	private boolean reminderStatus;
	private String reminder;
	private String reminder_begin;
	private String reminder_end;
	/**
	 * Row of the reminder switch, captured when it binds, whose subtitle setNoReminderSubTitle
	 * rewrites.
	 */
	private View noReminderView;
	private AlertDialog mDefaultReminderDialog;
	private String alertDelay;
	private AlertDialog mAlertDelayDialog;
	/**
	 * timezoneView, starttimeView and endtimeView are captured in onCreateItemView (timezoneView
	 * also on click) so the home-zone and reminder switches can grey or restore those titles in
	 * place; each use checks for null first.
	 */
	private View timezoneView;
	private View starttimeView;
	private View endtimeView;
	/**
	 * Row view of the last clicked dialog or ringtone row; the dialog listeners and
	 * onActivityResult write the new summary into its sub_title.
	 */
	private View mView;
	private String ringtoneName;
	private boolean vibrateshow;
	private boolean vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with KillSelfReceiver; onDestroy makes the matching dec call.
		KillSelfReceiver.add();
		setBodyLayout(R.layout.calendar_setting);
		mSharedPreferences = this.getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		mBaseListView = (BaseListView) findViewById(R.id.calendar_setting_list);
		mBaseListView.setlistItemViewId(R.layout.calendar_setting_item);
		mBaseListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mTimezoneFooterView = (TextView) getLayoutInflater().inflate(
				R.layout.timezone_footer, null);
		// Both flags must be set before initSettingItemInfo, because it removes rows based on
		// them.
		mIsSnsCenterExist = com.zenlalio.android.calendar.ui.utils.Utils
				.isSnsCenterExist(getApplication());
		suggestionFeedBack = checkFeedbackActivity();

		// Positions are cached only after filtering, because each removal shifts the index of
		// every later key.
		initSettingItemInfo();
		setSettingItemPostion();

		// The row count comes from the filtered key list, so removed keys produce no rows.
		mBaseListView.setCount(mSettingList.size());
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		Drawable myDrawable = getResources().getDrawable(
				R.drawable.topbar_background);
		topBar.setBackground(myDrawable);
		topBar.setTopBarTitle(R.string.preferences_title);
		topBar.setDisplayUpView(true);
		mTopBar = topBar;
	}

	/**
	 * Each position_* field holds the index of its key in mSettingList; indexOf gives -1 for a
	 * removed key, which no list position equals, so branches testing that field never fire.
	 */
	private int position_calendar_setting_title = 0;
	private int position_use_home_zone = 0;
	private int position_home_zone = 0;
	private int position_show_almance = 0;
	private int position_show_agendlist = 0;
	private int position_week_start_day = 0;
	private int position_reminder_setting_title = 0;
	private int position_reminder_setting = 0;
	private int position_reminder_start_time = 0;
	private int position_reminder_end_time = 0;
	private int position_alerts_setting_title = 0;
	private int position_alerts_ringtone = 0;
	private int position_alerts_vibrate = 0;
	private int position_default_reminder = 0;
	private int position_alerts_delay = 0;
	private int position_advice_feedback_title = 0;
	private int position_advice_feedback_select = 0;
	private int position_about_title = 0;
	private int position_about_content = 0;
	private int position_systimeset_title = 0;
	private int position_systimeset_content = 0;
	/**
	 * Both start true but are overwritten in onCreate before any use.
	 */
	private boolean suggestionFeedBack = true;
	private boolean mIsSnsCenterExist = true;

	public void initSettingItemInfo() {
		// Copied into a new ArrayList because Arrays.asList returns a fixed-size view that rejects
		// remove.
		String[] strList = this.getResources().getStringArray(
				R.array.calendar_setting_values);
		List<String> list = Arrays.asList(strList);
		mSettingList = new ArrayList<String>(list);

		// When an SNS center exists, the separate start and end time rows are dropped and the
		// range is shown instead as the subtitle of the reminder switch row (see
		// setNoReminderSubTitle).
		if (mIsSnsCenterExist && mSettingList.contains(REMINDER_START_TIME)
				&& mSettingList.contains(REMINDER_END_TIME)) {
			mSettingList.remove(REMINDER_START_TIME);
			mSettingList.remove(REMINDER_END_TIME);
		}

		// The feedback header and its entry are removed as a pair, and only when both keys are
		// present.
		if (!suggestionFeedBack && mSettingList.contains(ADVICE_FEEDBACK_TITLE)
				&& mSettingList.contains(ADVICE_FEEDBACK_SELECT)) {
			mSettingList.remove(ADVICE_FEEDBACK_TITLE);
			mSettingList.remove(ADVICE_FEEDBACK_SELECT);
		}
	}

	/**
	 * Must run after initSettingItemInfo; for example, when the two time rows are removed, every
	 * key after them moves up two places and their own fields become -1.
	 */
	public void setSettingItemPostion() {
		position_calendar_setting_title = mSettingList
				.indexOf(CALENDAR_VIEW_SETTING);
		position_use_home_zone = mSettingList.indexOf(HOME_TZ_ENABLED);
		position_home_zone = mSettingList.indexOf(HOME_TZ);
		position_show_almance = mSettingList.indexOf(ALMANCE_SHOW);
		position_show_agendlist = mSettingList.indexOf(AGENDA_SHOW);
		position_week_start_day = mSettingList.indexOf(WEEK_START_DAY);
		position_reminder_setting_title = mSettingList
				.indexOf(REMINDER_SETTING);
		position_reminder_setting = mSettingList.indexOf(REMINDER_STATUS);
		position_reminder_start_time = mSettingList
				.indexOf(REMINDER_START_TIME);
		position_reminder_end_time = mSettingList.indexOf(REMINDER_END_TIME);
		position_alerts_setting_title = mSettingList.indexOf(ALERTS_SETTING);
		position_alerts_ringtone = mSettingList.indexOf(ALERTS_RINGTONE);
		position_alerts_vibrate = mSettingList.indexOf(ALERTS_VIBRATE);
		position_default_reminder = mSettingList.indexOf(DEFAULT_REMINDER);
		position_alerts_delay = mSettingList.indexOf(ALERT_DELAY);
		position_advice_feedback_title = mSettingList
				.indexOf(ADVICE_FEEDBACK_TITLE);
		position_advice_feedback_select = mSettingList
				.indexOf(ADVICE_FEEDBACK_SELECT);
		position_about_title = mSettingList.indexOf(ABOUT_TITLE);
		position_about_content = mSettingList.indexOf(ABOUT_CONTENT);
		position_systimeset_title = mSettingList.indexOf(SYS_TIME_SETTING_TITLE);
		position_systimeset_content = mSettingList
				.indexOf(SYS_TIME_SETTING_CONTENT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Values are reread on every resume and a fresh row processor is installed, so rows bound
		// afterwards use the current stored values; onCreate only sets the row count.
		getBaseInfor();
		initalBaseListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSettingList != null && mSettingList.size() > 0) {
			mSettingList.clear();
		}
		// Balances the add in onCreate, then sends the KILL_SELF broadcast action.
		KillSelfReceiver.dec();
		sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));

	}

	private void getBaseInfor() {
		// Defaults when a key is missing: home zone off with Asia/Shanghai, ALMANCE_SHOW and
		// AGENDA_SHOW on, week start "1", vibrate on, reminder "10", reminder switch off, alert
		// delay "3", ringtone name "Bell".
		homeTzEnable = mSharedPreferences.getBoolean(HOME_TZ_ENABLED, false);
		homeTz = mSharedPreferences.getString(HOME_TZ, "Asia/Shanghai");

		showAlmance = mSharedPreferences.getBoolean(ALMANCE_SHOW, true);
		showAgenda = mSharedPreferences.getBoolean(AGENDA_SHOW, true);
		startDay = mSharedPreferences.getString(WEEK_START_DAY, NUMBER_ONE);

		ringtone = mSharedPreferences.getString(ALERTS_RINGTONE,
				"content://settings/system/agenda_alert");
		if (ringtone.equals("content://settings/system/agenda_alert")
				|| ringtone.equals("content://settings/system/alarm_alert")) {
			ringtone = "content://settings/system/agenda_alert";
			ringtoneForCoolShow = Settings.System.getString(
					getContentResolver(), "agenda_alert");
		} else {
			ringtoneForCoolShow = ringtone;
		}

		vibrate = mSharedPreferences.getBoolean(ALERTS_VIBRATE, true);
		reminder = mSharedPreferences.getString(DEFAULT_REMINDER, "10");
		reminderStatus = mSharedPreferences.getBoolean(REMINDER_STATUS, false);
		alertDelay = mSharedPreferences.getString(ALERT_DELAY, "3");

		reminder_begin = mSharedPreferences.getString(REMINDER_START_TIME,
				getString(R.string.time_23_clock));
		reminder_end = mSharedPreferences.getString(REMINDER_END_TIME,
				getString(R.string.time_7_clock));

		ringtoneName = mSharedPreferences.getString(RINGTONENAME, "Bell");
		vibrateshow = mSharedPreferences.getBoolean(EVENT_VIBRATE_SHOW ,false);
	}

	private void saveBooleanData(String style, boolean value) {
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		editor.putBoolean(style, value);
		editor.commit(); // 将数据提交
	}

	private void saveData(String style, String value) {
		editor.putString(style, value);
		editor.commit(); // 将数据提交
	}

	View.OnClickListener setHomeTimeZoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			boolean isSendSwitchChecked = ((CompositedCheckBox) v).isChecked();
			isSendSwitchChecked = isSendSwitchChecked ? false : true;
			if (isSendSwitchChecked) {
				turnonHomeZone();
			} else {
				turnoffHomeZone();
			}
		}
	};

	CompoundButton.OnCheckedChangeListener setOnHomeTimeZoneCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				turnonHomeZone();
			} else {
				turnoffHomeZone();
			}
		}
	};

	/**
	 * Applies the saved homeTz through Utils.setTimeZone, then persists the flag; the home-zone
	 * row is recolored only if it has been bound.
	 */
	public void turnonHomeZone() {
		homeTzEnable = true;
		if (timezoneView != null) {
			TextView mainTitle = (TextView) timezoneView
					.findViewById(R.id.main_title);
			mainTitle.setTextColor(Color.rgb(0, 0, 0));
		}
		com.zenlalio.android.calendar.ui.utils.Utils.setTimeZone(
				getApplicationContext(), homeTz);
		this.saveBooleanData(HOME_TZ_ENABLED, homeTzEnable);
	}

	/**
	 * Mirror of turnonHomeZone, passing "auto" to Utils.setTimeZone instead of a zone id.
	 */
	public void turnoffHomeZone() {
		homeTzEnable = false;
		if (timezoneView != null) {
			TextView mainTitle = (TextView) timezoneView
					.findViewById(R.id.main_title);
			mainTitle.setTextColor(Color.rgb(123, 123, 123));
		}
		com.zenlalio.android.calendar.ui.utils.Utils.setTimeZone(
				getApplicationContext(), "auto");
		this.saveBooleanData(HOME_TZ_ENABLED, homeTzEnable);
	}

	CompoundButton.OnCheckedChangeListener setShowAgendaCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				showAgenda = true;
				saveBooleanData(AGENDA_SHOW, showAgenda);
			} else {
				showAgenda = false;
				saveBooleanData(AGENDA_SHOW, showAgenda);
			}
		}
	};

	/**
	 * Same effect as the agenda listener, written directly from isChecked.
	 */
	CompoundButton.OnCheckedChangeListener setShowAlmanceCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			showAlmance = isChecked;
			saveBooleanData(ALMANCE_SHOW, showAlmance);
		}
	};

	View.OnClickListener turnOnVibrateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			boolean isSendSwitchChecked = ((CompositedCheckBox) v).isChecked();
			isSendSwitchChecked = isSendSwitchChecked ? false : true;
			if (isSendSwitchChecked) {
				vibrate = true;
				saveBooleanData(ALERTS_VIBRATE, vibrate);
			} else {
				vibrate = false;
				saveBooleanData(ALERTS_VIBRATE, vibrate);
			}
		}
	};

	CompoundButton.OnCheckedChangeListener setTurnOnVibrateCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				vibrate = true;
				saveBooleanData(ALERTS_VIBRATE, vibrate);
			} else {
				vibrate = false;
				saveBooleanData(ALERTS_VIBRATE, vibrate);
			}
		}
	};

	/**
	 * Recolors the start and end time rows, saves the switch state, then refreshes the reminder
	 * row's subtitle, which depends on reminderStatus having been updated first.
	 */
	private CompoundButton.OnCheckedChangeListener setOnEnableReminder = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				if (starttimeView != null) {
					TextView mainTitle = (TextView) starttimeView
							.findViewById(R.id.main_title);
					mainTitle.setTextColor(Color.rgb(0, 0, 0));
				}
				if (endtimeView != null) {
					TextView mainTitle = (TextView) endtimeView
							.findViewById(R.id.main_title);
					mainTitle.setTextColor(Color.rgb(0, 0, 0));
				}
				reminderStatus = true;
				saveBooleanData(REMINDER_STATUS, reminderStatus);
				setNoReminderSubTitle();
			} else {
				if (starttimeView != null) {
					TextView mainTitle = (TextView) starttimeView
							.findViewById(R.id.main_title);
					mainTitle.setTextColor(Color.rgb(123, 123, 123));
				}
				if (endtimeView != null) {
					TextView mainTitle = (TextView) endtimeView
							.findViewById(R.id.main_title);
					mainTitle.setTextColor(Color.rgb(123, 123, 123));
				}
				reminderStatus = false;
				saveBooleanData(REMINDER_STATUS, reminderStatus);
				setNoReminderSubTitle();
			}
		}
	};

	DialogInterface.OnClickListener alertDelayListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface mDialogInterface,
				final int position) {
			// Maps dialog rows 0, 1, 2 to stored values "1", "3", "5"; any other index keeps the
			// previous value, which is then saved again unchanged.
			if (position == 0) {
				alertDelay = NUMBER_ONE;
			} else if (position == 1) {
				alertDelay = NUMBER_THREE;
			} else if (position == 2) {
				alertDelay = "5";
			}
			if (mView != null) {
				TextView subTitle = (TextView) mView
						.findViewById(R.id.sub_title);
				subTitle.setText(getAlertDelayString(alertDelay));
			}
			saveData(ALERT_DELAY, alertDelay);
			mDialogInterface.dismiss();
		}
	};
	DialogInterface.OnClickListener reminderTimeListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface mDialogInterface,
				final int position) {
			// Row i of preferences_default_reminder_labels maps to the stored string at the same
			// index, for example row 3 gives "60"; getReminderTimeCheckedItem and
			// getDefaultReminderString apply the inverse, so all three must follow the order of
			// the label array.
			if (position == 0) {
				reminder = "0";
			} else if (position == 1) {
				reminder = "10";
			} else if (position == 2) {
				reminder = "30";
			} else if (position == 3) {
				reminder = "60";
			} else if (position == 4) {
				reminder = "120";
			} else if (position == 5) {
				reminder = "180";
			} else if (position == 6) {
				reminder = "1440";
			}
			if (mView != null) {
				TextView subTitle = (TextView) mView
						.findViewById(R.id.sub_title);
				subTitle.setText(getDefaultReminderString(reminder));
			}
			saveData(DEFAULT_REMINDER, reminder);
			mDialogInterface.dismiss();
		}
	};
	DialogInterface.OnClickListener weekStartDayListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface mDialogInterface,
				final int position) {
			// Rows 0 and 1 store "7" and "1"; every other row stores "2". getCheckedItem is the
			// inverse mapping.
			if (position == 0) {
				startDay = NUMBER_SEVEN;
			} else if (position == 1) {
				startDay = NUMBER_ONE;
			} else {
				startDay = "2";
			}
			if (mView != null) {
				TextView subTitle = (TextView) mView
						.findViewById(R.id.sub_title);
				subTitle.setText(getFirstDayString(startDay));
			}
			saveData(WEEK_START_DAY, startDay);
			Intent intent = CalendarSettingActivity.this.getIntent();
			CalendarSettingActivity.this.setResult(WEEK_START_DAY_CHANGED,
					intent);
			mDialogInterface.dismiss();
		}
	};

	/**
	 * Shows the begin-end range in the reminder row only when the switch is on and the SNS-center
	 * flag is set, the case in which the separate time rows were removed; otherwise the subtitle
	 * is hidden. Uses reminder_begin and reminder_end as last read by getBaseInfor.
	 */
	private void setNoReminderSubTitle() {
		if (noReminderView != null) {
			TextView subTitle = (TextView) noReminderView
					.findViewById(R.id.sub_title);
			if (subTitle != null) {
				String noReminderSubTitle = "";
				if (reminderStatus && mIsSnsCenterExist) {
					noReminderSubTitle = getString(R.string.not_reminder_time,
							reminder_begin, reminder_end);
				} else {
					noReminderSubTitle = "";
				}
				if (!TextUtils.isEmpty(noReminderSubTitle)) {
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(noReminderSubTitle);
				} else {
					subTitle.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initalBaseListView() {
		mBaseListView.setListItemProcessor(new BaseListView.ListItemProcessor() {

			@Override
			protected boolean isEnabled(final int position) {
				// Header rows are disabled so they are drawn by onCreateDisableItemView and ignore
				// clicks.
				return position != position_calendar_setting_title
						&& position != position_reminder_setting_title
						&& position != position_alerts_setting_title
						&& position != position_about_title
						&& position != position_advice_feedback_title
						&& position != position_systimeset_title;
			}

			@Override
			protected void onListItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// The home-zone row opens the picker only while the home zone is enabled; its view
				// is kept so the dialog's onClick can write the chosen zone into it.
				if (position == position_home_zone && homeTzEnable) {
					timezoneView = view;
					showTimezoneDialog();
				} else if (position == position_week_start_day) {
					mView = view;
					final CharSequence[] items = getResources()
							.getStringArray(R.array.startday_list_preferenc);
					// Built once and then reused, so the pre-checked row comes from startDay at
					// the first open; the isShowing check keeps a repeated tap from showing it
					// twice.
					if (mWeekStartDayDialog == null) {
						mWeekStartDayDialog = new AlertDialog.Builder(
								CalendarSettingActivity.this, 3)
								.setSingleChoiceItems(items,
										getCheckedItem(), weekStartDayListener)
								.setNegativeButton(R.string.message_box_cancel,
										null)
								.setTitle(
										getString(R.string.week_start_day_setting))
								.create();
					}
					if (!mWeekStartDayDialog.isShowing()) {
						mWeekStartDayDialog.show();
					}
				} else if (position == position_reminder_start_time
						&& reminderStatus) {
					// Time rows react only while the reminder switch is on; type 0 edits the start
					// time and 1 the end time.
					showTimePickerDialog(view, 0);
				} else if (position == position_reminder_end_time
						&& reminderStatus) {
					showTimePickerDialog(view, 1);
				} else if (position == position_alerts_ringtone) {
					mView = view;
					Uri ringtoneUri = null;
					if(!TextUtils.isEmpty(ringtoneForCoolShow)){
						ringtoneUri=Uri.parse(ringtoneForCoolShow);
					}
					// The custom picker action is tried first with the usual RingtoneManager
					// extras plus ring_key set to 8; the default URI is the agenda_alert system
					// setting when present.
					Intent intentCool=new Intent("com.zenlalio.android.coolshow.pick.ring.activity");
					intentCool.putExtra("ring_key", 8);
					intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
					intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
					String agendaUriString = Settings.System.getString(CalendarSettingActivity.this.getContentResolver(),
							"agenda_alert");
					if(agendaUriString != null) {
						intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Uri.parse(agendaUriString));
					}
					intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
	                        RingtoneManager.TYPE_ALARM);
					intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
							getTitle());
					intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
	                        ringtoneUri);
					
					try{
						CalendarSettingActivity.this.startActivityForResult(intentCool, REQUESTCODE);
					}
					catch (ActivityNotFoundException e) {
						// fall back to the system ringtone picker, keeping the extras set above
						if(!TextUtils.isEmpty(ringtone)){
							ringtoneUri=Uri.parse(ringtone);
						}
						intentCool.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
						// The fallback passes the stored ringtone string rather than the resolved
						// one as the existing selection, and uses the settings URI for
						// agenda_alert (getUriFor) as the default instead of its current value.
						Uri agendaUri = Settings.System.getUriFor("agenda_alert");
						if(agendaUri != null) {
							intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, agendaUri);
						}
						intentCool.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
		                        ringtoneUri);
						CalendarSettingActivity.this.startActivityForResult(
								Intent.createChooser(intentCool,
										getTitle()), REQUESTCODE);
					}					
					// Shows the current ringtoneName right away; the newly picked name arrives
					// later in onActivityResult.
					if (mView != null) {
						TextView subTitle = (TextView) mView
								.findViewById(R.id.sub_title);
						subTitle.setText(ringtoneName);
						Log.i("lanfeng", "subTitle.setText(ringtoneName);");
					}

				} else if (position == position_default_reminder) {
					mView = view;
					final CharSequence[] items = getResources()
							.getStringArray(
									R.array.preferences_default_reminder_labels);
					if (mDefaultReminderDialog == null) {
						mDefaultReminderDialog = new AlertDialog.Builder(
								CalendarSettingActivity.this, 3)
								.setSingleChoiceItems(items,
										getReminderTimeCheckedItem(),
										reminderTimeListener)
								.setNegativeButton(R.string.message_box_cancel,
										null)
								.setTitle(
										getString(R.string.preferences_default_reminder_title))
								.create();
					}
					if (!mDefaultReminderDialog.isShowing()) {
						mDefaultReminderDialog.show();
					}
				} else if (position == position_alerts_delay) {
					mView = view;
					final CharSequence[] items = getResources()
							.getStringArray(R.array.preference_alert_delay);
					if (mAlertDelayDialog == null) {
						mAlertDelayDialog = new AlertDialog.Builder(
								CalendarSettingActivity.this, 3)
								.setSingleChoiceItems(items,
										getAlertDelayCheckedItem(),
										alertDelayListener)
								.setNegativeButton(R.string.message_box_cancel,
										null)
								.setTitle(
										getString(R.string.preferences_alert_delay_title))
								.create();
					}
					if (!mAlertDelayDialog.isShowing()) {
						mAlertDelayDialog.show();
					}
				} else if (position == position_advice_feedback_select) {

					if (suggestionFeedBack) {
						startFeedbackActivity();
					}

				} else if (position == position_systimeset_content) {

					// Records a click event before opening the system date and time settings.
					LocalBehaviorReport.behaviorReport_1(
							getApplicationContext(),
							"MonthFragement:MENU_TIME_SETTING",
							"click");
					Intent timeSet = new Intent(
							android.provider.Settings.ACTION_DATE_SETTINGS);
					startActivity(timeSet);
				}
			}

			@Override
			protected View onCreateDisableItemView(final int position,
					final View view, final ViewGroup parent) {
				View view1;
				CooldroidGroupViewNew cgvn;
				// Reuses the recycled view only when it already has the header type; positions
				// that are not one of the named headers go to the default implementation.
				if (view instanceof CooldroidGroupViewNew) {
					cgvn = (CooldroidGroupViewNew) view;
				} else {
					cgvn = new CooldroidGroupViewNew(
							CalendarSettingActivity.this);
				}
				view1 = cgvn;
				if (position == position_systimeset_title) {
					cgvn.setLeftText(getString(R.string.system_time_setting));
				} else if (position == position_calendar_setting_title) {
					cgvn.setLeftText(getString(R.string.preferences_general_title));
				} else if (position == position_reminder_setting_title) {
					cgvn.setLeftText(getString(R.string.preferences_alerts_reminder_status));
				} else if (position == position_alerts_setting_title) {
					cgvn.setLeftText(getString(R.string.preferences_alerts_title));
				} else if (position == position_advice_feedback_title) {

					if (suggestionFeedBack) {
						String lable = getFeedBackupLable();
						cgvn.setLeftText(lable);
					} else {
						cgvn.setLeftText(getString(R.string.preferences_about_title));
					}
				} else if (position == position_about_title) {
					cgvn.setLeftText(getString(R.string.preferences_about_title));
				} else {
					view1 = super.onCreateDisableItemView(position, view,
							parent);
				}
				return view1;
			}

			@Override
			protected void onCreateItemView(final int position,
					final View view, final ViewGroup parent) {
				TextView mainTitle = (TextView) view
						.findViewById(R.id.main_title);
				TextView subTitle = (TextView) view
						.findViewById(R.id.sub_title);
				CompositedCheckBox mCheckBox = (CompositedCheckBox) view
						.findViewById(R.id.common_switch_button);
				mCheckBox.refreshDrawableState();
				// Fills mainTitleContent, subTitleContent and singleChoiceButtonFlag for this
				// position; everything below reads those fields, so no other row may be processed
				// in between.
				updateDataInfor(position);
				if (!TextUtils.isEmpty(mainTitleContent)) {
					mainTitle.setText(mainTitleContent);
					// Grey (123,123,123) marks rows whose controlling switch is off: the home-zone
					// row while it is disabled and the two time rows while the reminder is off.
					if ((position == position_home_zone && !homeTzEnable)
							|| (position == position_reminder_start_time && !reminderStatus)
							|| (position == position_reminder_end_time && !reminderStatus)) {
						mainTitle.setTextColor(Color.rgb(123, 123, 123));
					} else {
						mainTitle.setTextColor(Color.rgb(0, 0, 0));
					}
				}
				if (!TextUtils.isEmpty(subTitleContent)) {
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(subTitleContent);
				} else {
					subTitle.setVisibility(View.GONE);
				}
				// Switch rows get their listener and checked state; flag 0 means checked, 1
				// unchecked.
				if (singleChoiceButtonFlag != -1) {
					if (position == position_use_home_zone) {
						mCheckBox
								.setOnCheckedChangeListener(setOnHomeTimeZoneCheckedChangeListener);
					} else if (position == position_show_almance) {
						mCheckBox
								.setOnCheckedChangeListener(setShowAlmanceCheckedChangeListener);
					} else if (position == position_show_agendlist) {
						mCheckBox
								.setOnCheckedChangeListener(setShowAgendaCheckedChangeListener);
					} else if (position == position_reminder_setting) {
						noReminderView = view;
						mCheckBox
								.setOnCheckedChangeListener(setOnEnableReminder);
					} else if (position == position_alerts_vibrate) {
						mCheckBox
								.setOnCheckedChangeListener(setTurnOnVibrateCheckedChangedListener);
					}
					if (singleChoiceButtonFlag == 0) {
						mCheckBox.setChecked(true);
					} else {
						mCheckBox.setChecked(false);
					}
					mCheckBox.setVisibility(View.VISIBLE);
				} else {
					// Rows without a switch hide it, and the three rows whose titles the switches
					// recolor are remembered here.
					if (position == position_home_zone) {
						timezoneView = view;
					}
					if (position == position_reminder_start_time) {
						starttimeView = view;
					}
					if (position == position_reminder_end_time) {
						endtimeView = view;
					}
					mCheckBox.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Inverse of alertDelayListener: "1" gives 0, "3" gives 1, "5" gives 2, any other number 0.
	 * Integer.valueOf throws NumberFormatException if the stored string is not a number.
	 */
	protected int getAlertDelayCheckedItem() {
		int choose = Integer.valueOf(alertDelay);
		int position = 0;
		switch (choose) {
		case 1:
			position = 0;
			break;
		case 3:
			position = 1;
			break;
		case 5:
			position = 2;
			break;
		default:
			position = 0;
			break;
		}
		return position;
	}

	/**
	 * Inverse of reminderTimeListener; a number outside the seven values falls back to row 1, the
	 * row of the default "10".
	 */
	protected int getReminderTimeCheckedItem() {
		int choose = Integer.valueOf(reminder);
		int position = 0;
		switch (choose) {
		case 0:
			position = 0;
			break;
		case 10:
			position = 1;
			break;
		case 30:
			position = 2;
			break;
		case 60:
			position = 3;
			break;
		case 120:
			position = 4;
			break;
		case 180:
			position = 5;
			break;
		case 1440:
			position = 6;
			break;
		default:
			position = 1;
			break;
		}
		return position;
	}

	/**
	 * "7" gives 0, "1" gives 1, anything else, including "2", gives 2; startDay must be non-null.
	 */
	protected int getCheckedItem() {
		int position;
		if (startDay.equals(NUMBER_SEVEN)) {
			position = 0;
		} else if (startDay.equals(NUMBER_ONE)) {
			position = 1;
		} else {
			position = 2;
		}
		return position;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE) {
			// With no data intent nothing is changed or saved.
			if (data != null) {
				Uri uri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null picked URI is stored as an empty string.
				if (uri != null) {
					ringtone = uri.toString();
				} else {
					ringtone = "";
				}
				Ringtone r = RingtoneManager.getRingtone(
						getApplicationContext(), uri);
				ringtoneName = r.getTitle(getApplicationContext());
				if (ringtoneName != null) {
					// Strips ".ogg" from the title, for example "Bell.ogg" becomes "Bell"; the
					// name is saved only when a title was returned.
					ringtoneName = ringtoneName.replace(".ogg", "");
					Log.i("lanfeng", "ringToneName," + ringtoneName);
					saveData(RINGTONENAME, ringtoneName);
				}
				// updateDataInfor writes the new name into mView's subtitle, then the URI itself
				// is saved.
				updateDataInfor(position_alerts_ringtone);
				saveData(ALERTS_RINGTONE, ringtone);
			}
		}
	}

	private void showTimezoneDialog() {
		// A fresh adapter built around homeTz is created on each open and its row pre-checked; row
		// clicks reach this activity's onClick.
		mTimezoneAdapter = new TimezoneAdapter(this, homeTz);
		int row = mTimezoneAdapter.getRowById(homeTz);
		mTimezoneDialog = new AlertDialog.Builder(this, 3)
				.setTitle(R.string.timezone_label)
				.setSingleChoiceItems(mTimezoneAdapter, row, this).create();

		final ListView lv = mTimezoneDialog.getListView();
		mTimezoneFooterView = (TextView) getLayoutInflater().inflate(
				R.layout.timezone_footer, null);
		// The footer expands the short list to every timezone.
		mTimezoneFooterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAllTimezone(lv);
			}
		});
		lv.addFooterView(mTimezoneFooterView);
		// With D-pad navigation the footer is reached by selection, so pressing center on it
		// triggers the same expansion as a tap.
		mTimezoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (lv.getSelectedView() == mTimezoneFooterView) {
						showAllTimezone(lv);
						return true;
					}
				}
				return false;
			}
		});
		mTimezoneDialog.show();
	}

	private void showAllTimezone(final ListView listView) {

		final ListView lv = listView;
		lv.removeFooterView(mTimezoneFooterView);
		mTimezoneAdapter.showAllTimezones();
		// The row of homeTz is recomputed after expansion because the full list changes indices;
		// checking and scrolling are posted to run on a later pass of the UI thread, after the
		// current update.
		final int row = mTimezoneAdapter.getRowById(homeTz);
		lv.post(new Runnable() {
			public void run() {
				lv.setItemChecked(row, true);
				lv.setSelection(row);
			}
		});
	}

	protected void updateDataInfor(final int position) {
		// Each branch sets all three shared fields for its row; a position matching no branch
		// leaves them as they were after the previous call.
		if (position == position_use_home_zone) {
			mainTitleContent = getString(R.string.preferences_use_home_tz_title);
			subTitleContent = getString(R.string.preferences_use_home_tz_descrip);
			if (homeTzEnable) {
				singleChoiceButtonFlag = 0;
			} else {
				singleChoiceButtonFlag = 1;
			}
		} else if (position == position_home_zone) {
			mainTitleContent = getString(R.string.preferences_home_tz_title);
			// The summary comes from the adapter row for homeTz; if none is found,
			// Utils.getTimeZone supplies it.
			mTimezoneAdapter = new TimezoneAdapter(this, homeTz);
			TimezoneAdapter.TimezoneRow timezone = mTimezoneAdapter.getItem(mTimezoneAdapter
					.getRowById(homeTz));
			if (timezone != null) {
				subTitleContent = timezone.toString();
			} else {
				subTitleContent = com.zenlalio.android.calendar.ui.utils.Utils
						.getTimeZone(this, null);
			}
			singleChoiceButtonFlag = -1;
		} else if (position == position_show_almance) {
			mainTitleContent = getString(R.string.preferences_almance_show_title);
			subTitleContent = "";
			if (showAlmance) {
				singleChoiceButtonFlag = 0;
			} else {
				singleChoiceButtonFlag = 1;
			}
		} else if (position == position_show_agendlist) {
			mainTitleContent = getString(R.string.preferences_agenda_show_title);
			subTitleContent = "";
			if (showAgenda) {
				singleChoiceButtonFlag = 0;
			} else {
				singleChoiceButtonFlag = 1;
			}
		} else if (position == position_week_start_day) {
			mainTitleContent = getString(R.string.week_start_day);
			subTitleContent = getFirstDayString(startDay);
			singleChoiceButtonFlag = -1;
		} else if (position == position_reminder_setting) {
			mainTitleContent = getString(R.string.preferences_alerts_reminder_status);
			if (reminderStatus) {
				singleChoiceButtonFlag = 0;
				if (mIsSnsCenterExist) {
					subTitleContent = getString(R.string.not_reminder_time,
							reminder_begin, reminder_end);
				} else {
					subTitleContent = "";
				}
			} else {
				singleChoiceButtonFlag = 1;
				subTitleContent = "";
			}
		} else if (position == position_reminder_start_time) {
			mainTitleContent = getString(R.string.reminder_start_time);
			subTitleContent = reminder_begin;
			singleChoiceButtonFlag = -1;
		} else if (position == position_reminder_end_time) {
			mainTitleContent = getString(R.string.reminder_end_time);
			subTitleContent = reminder_end;
			singleChoiceButtonFlag = -1;
		} else if (position == position_alerts_ringtone) {
			mainTitleContent = getString(R.string.preferences_alerts_ringtone_title);
			subTitleContent = ringtoneName;
			singleChoiceButtonFlag = -1;
			// Also updates mView directly, which is how onActivityResult refreshes the ringtone
			// row.
			if (mView != null) {
				TextView subTitle = (TextView) mView
						.findViewById(R.id.sub_title);
				subTitle.setText(ringtoneName);
			}
		} else if (position == position_alerts_vibrate) {

			mainTitleContent = getString(R.string.preferences_alerts_vibrate_title);
			subTitleContent = "";
			if (vibrate) {
				singleChoiceButtonFlag = 0;
			} else {
				singleChoiceButtonFlag = 1;
			}
		} else if (position == position_default_reminder) {
			mainTitleContent = getString(R.string.preferences_default_reminder_title);
			subTitleContent = getDefaultReminderString(reminder);
			singleChoiceButtonFlag = -1;
		} else if (position == position_alerts_delay) {
			mainTitleContent = getString(R.string.preferences_alert_delay);
			subTitleContent = getAlertDelayString(alertDelay);
			singleChoiceButtonFlag = -1;
		} else if (position == position_advice_feedback_select) {

			// When no feedback app resolves, the row shows the build version "1.0" instead.
			if (suggestionFeedBack) {
				String lable = getFeedBackupLable();
				mainTitleContent = lable;
				subTitleContent = "";
				singleChoiceButtonFlag = -1;
			} else {
				mainTitleContent = getString(R.string.preferences_build_version);
				subTitleContent = "1.0";
				singleChoiceButtonFlag = -1;
			}
		} else if (position == position_about_content) {
			mainTitleContent = getString(R.string.preferences_build_version);
			subTitleContent = "1.0";
			singleChoiceButtonFlag = -1;
		} else if (position == position_systimeset_content) {
			mainTitleContent = getString(R.string.system_time_setting_content);
			subTitleContent = "";
			singleChoiceButtonFlag = -1;
		}
	}

	/**
	 * Maps "1", "2", "7" to the resource strings text_su, text_mo and text_sa, looked up by name;
	 * other values, empty input or a parse failure give an empty summary.
	 */
	private String getFirstDayString(final String firstDay) {
		String firstDayString = "";
		if (!TextUtils.isEmpty(firstDay)) {
			try {
				int way = Integer.valueOf(firstDay);
				switch (way) {

				case 1:
					firstDayString = ResUtil.getStringByName("R.string.text_su");
					break;
				case 2:
					firstDayString = ResUtil.getStringByName("R.string.text_mo");
					break;
				case 7:
					firstDayString = ResUtil.getStringByName("R.string.text_sa");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return firstDayString;
	}

	/**
	 * Label index follows the order used by reminderTimeListener, for example "30" gives items[2];
	 * unknown values or parse failures give "".
	 */
	private String getDefaultReminderString(final String reminder) {
		String reminderString = "";

		CharSequence[] items = getResources().getStringArray(
				R.array.preferences_default_reminder_labels);

		if (!TextUtils.isEmpty(reminder)) {
			try {
				int way = Integer.valueOf(reminder);
				switch (way) {

				case 0:
					reminderString = items[0].toString();
					break;
				case 10:
					reminderString = items[1].toString();
					break;
				case 30:
					reminderString = items[2].toString();
					break;
				case 60:
					reminderString = items[3].toString();
					break;
				case 120:
					reminderString = items[4].toString();
					break;
				case 180:
					reminderString = items[5].toString();
					break;
				case 1440:
					reminderString = items[6].toString();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reminderString;
	}

	/**
	 * "3" gives items[1]; a parse error or a short array is caught and yields "".
	 */
	private String getAlertDelayString(final String alertDelay) {
		String alertDelayString = "";
		if (!TextUtils.isEmpty(alertDelay)) {
			try {
				CharSequence[] items = getResources().getStringArray(
						R.array.preference_alert_delay);
				int way = Integer.valueOf(alertDelay);
				switch (way) {

				case 1:
					alertDelayString = items[0].toString();
					break;
				case 3:
					alertDelayString = items[1].toString();
					break;
				case 5:
					alertDelayString = items[2].toString();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return alertDelayString;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only indexes inside the adapter are accepted; anything else leaves the dialog open and
		// nothing saved.
		if (dialog == mTimezoneDialog && which >= 0
				&& which < mTimezoneAdapter.getCount()) {
			TimezoneAdapter.TimezoneRow timezone = mTimezoneAdapter.getItem(which);

			homeTz = timezone.mId;
			mTimezoneAdapter.setCurrentTimezone(homeTz);
			// Applies and shows the new zone, dismisses the dialog, then persists HOME_TZ.
			com.zenlalio.android.calendar.ui.utils.Utils.setTimeZone(this,
					homeTz);

			if (timezoneView != null) {
				TextView subTitle = (TextView) timezoneView
						.findViewById(R.id.sub_title);
				subTitle.setText(timezone.toString());
			}
			dialog.dismiss();
			this.saveData(HOME_TZ, homeTz);
		}
	}

	/**
	 * Targets one package explicitly and starts only if queryIntentActivities finds a match, so an
	 * absent app leads to no action rather than an exception.
	 */
	public void startFeedbackActivity() {
		Intent intent = new Intent(
				"android.intent.action.USERSHARE");
		intent.setType("image/*");
		intent.putExtra("pagagename", "com.zenlalio.android.calendar");
		String strTitle = getString(R.string.suggestion_feed_back_application);
		intent.putExtra("title", strTitle);
		intent.putExtra("systeminfo", "0");
		intent.setPackage("com.zenlalio.android.bugreport.client");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		if (list.size() > 0) {
			startActivity(intent);
		}

	}

	/**
	 * Queries only when FeatureConfig's key_type is 0; any other value, or any exception, means
	 * feedback is unavailable. onCreate uses the result to decide whether the feedback rows exist.
	 */
	public boolean checkFeedbackActivity() {

		mKEY_TYPE = FeatureConfig.getIntValue("key_type");
		boolean flag = false;
		if (mKEY_TYPE == 0) {
			PackageManager pm = getPackageManager();
			try {
				Intent intent = new Intent("android.intent.action.USERSHARE");
				intent.setType("image/*");
				intent.setPackage("com.zenlalio.android.bugreport.client");
				List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
				int listSize = list.size();
				if (listSize > 0) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				flag = false;
			}

		}
		return flag;
	}

	public void showTimePickerDialog(View view, final int type) {
		// Seeds the picker from the row's current subtitle, which must read hour:minute; for
		// example "23:00" gives 23 and 0, while a subtitle without a colon makes hourAndMin[1]
		// throw.
		if (view != null) {
			final TextView subTitle = (TextView) view
					.findViewById(R.id.sub_title);
			int hour = 0;
			int min = 0;
			if (subTitle != null) {
				final String[] hourAndMin = subTitle.getText().toString()
						.split(":");
				hour = Integer.parseInt(hourAndMin[0]);
				min = Integer.parseInt(hourAndMin[1]);
			}
			// The final true selects 24-hour mode, matching the stored time strings.
			TimePickerDialog dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker arg0, int hour,
								int min) {
							// Pads each part to two digits, so 7 and 5 become "07:05", and saves
							// under the start or end key by type.
							String formatTime = String.format("%02d:%02d",
									hour, min);
							if (subTitle != null) {
								subTitle.setText(formatTime);
								saveData(type == 0 ? REMINDER_START_TIME
										: REMINDER_END_TIME, formatTime);
							}
						}
					}, hour, min, true);
			dialog.setTitle(getString(R.string.system_time_set));
			dialog.show();
		}

	}

	/**
	 * Returns the label of the first activity resolving the feedback intent, or an empty string
	 * when none does.
	 */
	public String getFeedBackupLable() {
		String lable = "";
		Intent intentfeedback = new Intent(
				"android.intent.action.USERSHARE");
		intentfeedback.setType("image/*");
		intentfeedback.setPackage("com.zenlalio.android.bugreport.client");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intentfeedback, 0);
		if (list.size() > 0) {
			lable = "" + list.get(0).loadLabel(pm);
		}
		return lable;
	}

	/**
	 * Keys of the visible rows in display order; replaced in initSettingItemInfo and cleared in
	 * onDestroy.
	 */
	private ArrayList<String> mSettingList = new ArrayList<String>();
}
