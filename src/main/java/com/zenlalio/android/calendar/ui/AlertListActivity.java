/*
 * Shows the fired reminders of three kinds (calendar events, contact custom-day reminders and
 * external alarms), which arrive as one serialized composite bean in the launching intent. From an
 * action panel under the selected row, the user can snooze, dismiss, open details, call or send a
 * message. onCreate loads the data and wires the list, the phone-state callback and the cover
 * views. onResume registers receivers and renders through showAlerts and setHallData. Every action
 * removes entries from the shared `alerts` bean and then calls refresh, which re-reads
 * `alertListData` and finishes the activity once nothing is left. A cover-sensor broadcast
 * switches between the full list and a compact single-item view.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.Manifest;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.core.AlarmLogicImpl;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.receiver.HallReceiver;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.service.AlertLaunchService;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.pda.CalendarTelephonyManager;
import com.zenlalio.android.pda.PdaCommManager;
import com.zenlalio.android.server.systeminterface.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Activity built on the shared base activity, whose top and bottom bars are configured through the
 * onCreate/onPrepare bar hooks overridden below.
 */
public class AlertListActivity extends CommonActivity {
    public static final int NOTIFICATION_ID = 0;

    public static final int BUTTON_INDEX_1 = 1;
    public static final int BUTTON_INDEX_2 = 2;
    public static final int BUTTON_INDEX_3 = 3;

    /**
     * Three spaces that separate the time from the location in an event row, and the contact name
     * from the custom text in a custom-day row.
     */
    private static final String SPACE = "   ";

    /**
     * Used only as NUM_10 - 7, a threshold of 3 characters that decides whether the custom text on
     * the cover view is followed by a line break or a colon.
     */
    private static final int NUM_10 = 10;
    /**
     * Compared with CalendarAlertsBean.getEventType(); an event of this type gets phone and SMS
     * reply buttons instead of the snooze button.
     */
    private static final int NUM_4 = 4;

    /**
     * Intent extra key put as false in the event details intent opened from the information
     * button.
     */
    private static final String START_BY_MYSELF = "is_start_by_mySelf";

    private static final String TAG = "AlertList";

    /**
     * Composite of all alerts still shown, read from the "alerts" intent extra. Dismiss and snooze
     * paths remove entries from it, and alertListData is re-read from it afterwards.
     */
    private AlarmCompositeDataBean alerts;

    /**
     * True while the full list is visible and false while the compact cover view is visible. Only
     * slidView sets it, and the top and bottom bars are shown or hidden from it in the onPrepare
     * hooks.
     */
    private boolean isNormalReminderOn = true;
    private LinearLayout mMultiHall;
    private RelativeLayout mNormalReminders;
    /**
     * Compact view that holds the single title and time TextViews filled by setHallData.
     */
    private InCallWindow mCallWindow = null;

    private Locale locale;
    private BaseListView mAlertListView;// listview
    private TextView mHallTitleView;
    private TextView mHallTimeView;
    /**
     * Lets the first slidView call lay out the views even when the requested state equals the
     * default of isNormalReminderOn.
     */
    private boolean isFirstInit = true;


    HallReceiver mHallReceiver = null;
    /**
     * Set by initWindow. When true, onResume and onPause skip the keyguard broadcasts and the
     * receiver registration, and no lock-screen window flags are added.
     */
    private boolean isDM = false;

    /**
     * Raw Vector of beans of the three alert types, indexed by list position; the row builder and
     * setItemSelectedBean cast its elements by runtime type.
     */
    private Vector alertListData = null;

    /**
     * At most one of these three selection fields is non-null at a time, because
     * setItemSelectedBean assigns all three together. The button listeners act on whichever one is
     * set.
     */
    private CalendarAlertsBean eventBean = null;// CalenderEvent Bean
    private CustomDayReminderBean customDayBean = null;// CustomDay Bean
    private ExternalAlertsBean externalBean = null;// externalBean

    /**
     * Section label positions computed by executeLabelIndex; -1 means the section is empty.
     */
    private int eventLabelIndex = -1;
    private int birthDayLabelIndex = -1;
    private int eventCount = 0;
    private int birthdayCount = 0;
    private AlarmLogicImpl alarmLogic = AlarmLogicImpl.getInstance(this);// Alarm
                                                                         // logic
                                                                         // control
                                                                         // class
    private ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(this);// CustomDay
                                                                                  // logic
                                                                                  // control
                                                                                  // class
    private IContactLogic contactLogic = ContactLogicImpl.getInstance(this);// Contacts

    /**
     * Position of the row whose action panel is expanded, or -1 when none is. It starts at 0, so
     * the first row is built with its panel open.
     */
    private int alertNumber = 0;
    /**
     * Row view whose panel was last expanded; onListItemClick uses it to collapse that panel when
     * a different row is clicked.
     */
    private View itemView = null;// List view

    /**
     * Status passed to dismissExternalAlertById when the user cancels an external alarm; the
     * snooze path passes 0 instead.
     */
    private int cancleExternalAlarmStatus = 1;

    private int mTopBarHeight = 0;
    /**
     * Recorded in onPrepareBottomBar after the bar has been shown or hidden.
     */
    private int mBottomBarHeight = 0;

    /**
     * Dials only when tel matches ^[\d+]+$, which allows digits and plus signs only: "+12345" is
     * dialled, while "12-34" is only logged. With two active SIM slots, the user picks a slot in a
     * dialog. With one, the active slot is used, and with none, -1 is passed as the slot.
     */
    private void phoneReply(final String tel) {
        String regex = "^[\\d+]+$";
        if (!tel.matches(regex)) {
            Log.d(TAG, "phoneReply tel isn't all number");
        } else {
            int cardCount = getValidCardNum();
            if (cardCount > 1) {
                // let the user pick the SIM card to dial with
                new AlertDialog.Builder(this).setTitle(R.string.reply_title)
                        .setItems(R.array.reply_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` is the 0-based index of the chosen dialog item, so item 0 dials
                        // from slot 1 and item 1 from slot 2.
                        Utils.dial(AlertListActivity.this, which + 1, tel);
                    }
                }).create().show();
            } else if (cardCount == 1) {
                // Exactly one slot is active here, so when slot 1 is inactive the active one must
                // be slot 2.
                if (PdaCommManager.isCardActive(1)) {
                    Utils.dial(this, 1, tel);
                } else {
                    Utils.dial(this, 2, tel);
                }
            } else {
                Utils.dial(this, -1, tel);
            }
        }
    }

    /**
     * Uses the same digits-and-plus check as phoneReply. It first tries the SENDTO smsto: intent
     * pinned to the messaging package; if no activity handles that, it retries the same intent
     * without a package. A second failure is only logged.
     */
    private void smsReply(String tel) {
        String regex = "^[\\d+]+$";
        if (!tel.matches(regex)) {
            Log.d(TAG, "onFirstButtonClick tel isn't all number");
        } else {
            Uri uri = Uri.parse("smsto:" + tel);
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.setPackage("com.android.mms");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent fallbackIntent = new Intent("android.intent.action.SENDTO", uri);
                try {
                    startActivity(fallbackIntent);
                } catch (ActivityNotFoundException e1) {
                    Log.e(TAG, e1.getMessage());
                }
            }
        }
    }

    /**
     * Counts the active SIM slots among slots 1 and 2, so the result is 0, 1 or 2.
     */
    private int getValidCardNum() {
        int sum = 0;
        if (PdaCommManager.isCardActive(1)) {
            sum++;
        }
        if (PdaCommManager.isCardActive(2)) {
            sum++;
        }
        return sum;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Counter increment paired with decAlertExists in onDestroy. onDestroy also runs when the
        // activity finishes right here, so the pair stays balanced.
        KillSelfReceiver.addAlertExists();
        if (isCloseActivity(getIntent())) {
            finish();
        } else {
            findAlertsData(getIntent());

            initWindow();
            setBodyLayout(R.layout.alert_list_activity);

            // close the reminder list as soon as a call comes in or goes out
            telephoneManager = new CalendarTelephonyManager();
            // Any state other than idle (a ringing or active call) closes the reminder list.
            telephoneManager.setPhoneStateCallBack(new CalendarTelephonyManager.PhoneStateCallBack() {

                @Override
                public void phoneStateChanged(int state, String incomingNumber, int subscription) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        finish();
                    }
                }
            });
            telephoneManager.setPhoneStateListener(this);
            mAlertListView = (BaseListView) findViewById(R.id.alert_listview);
            mAlertListView.setRound(false);
            mAlertListView.setlistItemViewId(R.layout.cal_alert_list_item);
            mAlertListView.setDoubleClick(false);
            mAlertListView.setBackgroundColor(getResources().getColor(R.color.search_event));

            // Re-schedules the next pending snooze alert as soon as the list opens.
            alarmLogic.setNextSnoozeAlert();

            mNormalReminders = (RelativeLayout) this.findViewById(R.id.multi_alert_normal);
            mCallWindow = (InCallWindow) findViewById(R.id.call_window);
            mHallTitleView = (TextView) mCallWindow.findViewById(R.id.single_hall_title);
            mHallTimeView = (TextView) mCallWindow.findViewById(R.id.single_hall_time);
            mMultiHall = (LinearLayout) this.findViewById(R.id.multi_alert_hall);

            // Both this initial update and slidView reach the cover view. On the first slidView
            // call isFirstInit forces the layout, using the list-or-cover mode recorded by the
            // launch service.
            mCallWindow.setImageView(3);
            mCallWindow.setParentActivity(this);
            mCallWindow.updateState(true);
            slidView(AlertLaunchService.getIsNormalReminder());

        }
    }

    /**
     * Name : onCreateTopBar Description : Method reserved for subclasses. The
     * derivative classes could override the method to customize top bar in the
     * Activity. Return : void
     */
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        // Plain top bar with the reminders title and no up navigation.
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);

        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));

        topBar.setTopBarTitle(R.string.reminders_label);

        topBar.setDisplayUpView(false);
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        // Re-run through invalidateTopBar from slidView, so the bar is hidden whenever the compact
        // cover view is shown.
        super.onPrepareTopBar(topBar);
        if (isNormalReminderOn) {
            topBar.show();
        } else {
            topBar.hide();
        }
    }

    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        // Bottom bar with a single always-visible "dismiss all" item.
        super.onCreateBottomBar(bottomBar);

        // config the bottom bar
        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);

        Menu menu = bottomBar.getMenu();

        Resources res = getResources();

        Drawable icon1 = res.getDrawable(R.drawable.bottombar_ic_cancel_all);
        String title1 = res.getString(R.string.dismiss_all_label);
        MenuItem item1 = menu.add(title1);

        item1.setIcon(icon1);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clears the launch service's record of reminders before dismiss(), which empties
                // every alert category and finishes the activity.
                log("onCloseAllButtonClick-start");
                AlertLaunchService.remindClear();
                dismiss();
                log("onCloseAllButtonClick-end");
                return true;
            }
        });

    }

    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);

        if (isNormalReminderOn) {
            bottomBar.show();
        } else {
            bottomBar.hide();
        }

        // Height is read after show or hide, so it reflects the current mode.
        mBottomBarHeight = bottomBar.getHeight();

    }

    /*
     * Reloads the alerts carried by the new intent, or closes the activity
     * when the intent asks for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent does not replace getIntent(), so onResume still checks isclose on the
        // original intent. A new intent without a usable "alerts" extra throws inside this try
        // block and finishes the activity.
        try {
            if (isCloseActivity(intent)) {
                finish();
                return;
            } else {
                // Empties the old composite before replacing it with the one from the new intent.
                // onResume then re-renders the list from the new data.
                alerts.clear();
                alerts = findAlerts(intent);
                alertListData = alerts.getAlerts();
                slidView(AlertLaunchService.getIsNormalReminder());
            }
        } catch (Exception e) {
            finish();
        }
        super.onNewIntent(intent);
    }

    /**
     * Same sequence as the bottom bar's dismiss-all item: clear the service's reminder record,
     * then dismiss everything and finish.
     */
    void closeAllAlert() {
        log("closeAllAlert-start");
        AlertLaunchService.remindClear();
        dismiss();
        log("closeAllAlert-end");
    }

    @Override
    protected void onResume() {
        if (isCloseActivity(getIntent())) {
            finish();
        } else {
            // The keyguard broadcast and both receivers are skipped in DM mode; onPause applies
            // the same condition.
            if (!isDM) {
                AlertSingleActivity.sendKeygardBroadCast(this.getApplicationContext(), true);
                registerReceiver(mRequestKeygardReceiver,
                        new IntentFilter("yulong.intent.action.REQUEST_HIDE_SMALL_KEYGUARD_STATE"), RECEIVER_EXPORTED);
                registerHallReceiver();
            }
            locale = Locale.getDefault();// locale

            setListViewLintener();
            showAlerts();
            setHallData();
            super.onResume();
        }

    }

    /**
     * Sets exactly the selection field that matches the runtime type of the element at the given
     * position and clears the other two; an element of any other type clears all three. Vector.get
     * throws when position is out of range.
     */
    private void setItemSelectedBean(int position) {
        /*
         * Remembers the bean shown at the given position as the selected one.
         */
        log("setItemSelectedBean-start-position=" + position);
        Object obj = alertListData.get(position);
        if (obj instanceof CalendarAlertsBean) {
            eventBean = (CalendarAlertsBean) obj;

            customDayBean = null;
            externalBean = null;
        } else if (obj instanceof CustomDayReminderBean) {
            eventBean = null;

            customDayBean = (CustomDayReminderBean) obj;
            externalBean = null;
        } else if (obj instanceof ExternalAlertsBean) {
            externalBean = (ExternalAlertsBean) obj;
            eventBean = null;
            customDayBean = null;
        } else {
            eventBean = null;
            customDayBean = null;
            externalBean = null;
        }
        log("setItemSelectedBean-end-position=" + position);
    }

    /**
     * Fills the compact cover view from the selected bean. Outside private mode, a bean whose
     * private status is 1 shows the default event name in place of both title and time. The time
     * text follows the bean type and uses lunar formatting only when the locale language is
     * Chinese.
     */
    private void setHallData() {
        String title = "";
        String time = "";

        String unKnown = getString(R.string.default_event_name);
        boolean isPrivate = false;

        // In private mode nothing is masked; the flags are checked only when private mode is off.
        if (!PrivateUtil.isPrivateMode(this)) {
            if (eventBean != null && eventBean.getPrivateStatus() == 1) {
                isPrivate = true;
            } else if (customDayBean != null
                    && customDayBean.getContactPrivateStatus() == 1) {
                isPrivate = true;
            } else if (externalBean != null && externalBean.getPrivateStatus() == 1) {
                isPrivate = true;
            }
        }

        if (isPrivate) {
            mHallTitleView.setText(unKnown);
            mHallTimeView.setText(unKnown);
        } else {
            // Compares language codes case-insensitively, so any Chinese locale such as zh_CN or
            // zh_TW counts.
            boolean isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());

            if (eventBean != null) {
                title = eventBean.getEventName();
                boolean isLunar = 1 == eventBean.getEventLunarType();
                int isAllDay = eventBean.getAllDay();
                long begin = eventBean.getBeginTime();

                if (isLunar && isChinese) {
                    time = getLunarTimeString(begin, isAllDay == 1, "\n");
                } else {
                    time = formatTime(begin, isAllDay == 1);
                }
            } else if (customDayBean != null) {
                title = customDayBean.getContactName();
                int isLunar = customDayBean.getIsLunarDate();
                int month = customDayBean.getCustomMonth();
                int date = customDayBean.getCustomDay();

                String customText = customDayBean.getCustomText();
                int year = customDayBean.getCustomYear();
                // NUM_10 - 7 is 3. A custom text longer than 3 characters is followed by a line
                // break before the date; a text of 3 characters or fewer is followed by a colon
                // and the date on the same line.
                if (customText.length() > NUM_10 - 7) {
                    time = customText + "\n";
                } else {
                    time = customText + ":";

                }
                // A non-zero lunar flag with a Chinese locale shows the lunar month and day. Any
                // other case shows the Gregorian date as yyyy-MM-dd.
                if (isLunar != 0 && isChinese) {
                    time += ShowChineseDate.getMonthDate(month, date, isLunar).toString();
                } else {
                    time += getFormatCustomDay(year, month, date);
                }

            } else if (externalBean != null) {
                title = externalBean.getAlarmCaption();
                // An external alert whose date type is 2 is formatted as a lunar date, but only
                // for a Chinese locale.
                boolean isLunar = externalBean.getDateType() == 2;
                long beginTime = externalBean.getAlarmTime();

                if (isLunar && isChinese) {
                    time = getLunarTimeString(beginTime, false, "\n");
                } else {
                    time = formatTime(beginTime, false);
                }

            }
            mHallTitleView.setText(title);
            mHallTimeView.setText(time);
        }
    }

    /**
     * Converts beginTime to a lunar date in the default time zone. When the lunar year wNian is
     * positive, it appends month text, the month suffix and day text, and, for timed alerts, the
     * separator and a zero-padded HH:mm (hour 9, minute 5 gives "09:05"). It returns an empty
     * string when wNian is not positive.
     */
    private String getLunarTimeString(long beginTime, boolean isAllDay, String separator) {
        StringBuilder tempDateString = new StringBuilder();

        ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();

        ChineseCalendar.Lunar_GetLunarDate(beginTime, TimeZone.getDefault().getID(), isAllDay, lunarDate);

        if (lunarDate.wNian > 0) {
            tempDateString.append(lunarDate.szYueText);

            tempDateString.append(getString(R.string.cal_month));
            tempDateString.append(lunarDate.szRiText);

            if (!isAllDay) {
                Time time = new Time(TimeZone.getDefault().getID());
                time.set(beginTime);

                tempDateString.append(separator);

                if (time.hour < 10) {
                    tempDateString.append("0");
                }
                tempDateString.append(time.hour);

                tempDateString.append(":");

                if (time.minute < 10) {
                    tempDateString.append("0");
                }

                tempDateString.append(time.minute);
            }

        }

        return tempDateString.toString();
    }

    /**
     * Installs a new row processor and key listener on every onResume, so each resume replaces the
     * previous ones.
     */
    private void setListViewLintener() {

        // add list view items
        mAlertListView.setListItemProcessor(new BaseListView.ListItemProcessor() {
            @Override
            protected boolean isEnabled(int position) {
                if (position != eventLabelIndex) {
                    if (position == birthDayLabelIndex) {

                    }
                }
                return true;
            }

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                TextView tv = (TextView) view.findViewById(R.id.alert_title);
                TextView wv = (TextView) view.findViewById(R.id.when);
                ImageView typeFlag = (ImageView) view.findViewById(R.id.alert_image);

                // CalendarAlertsBean, CustomDayReminderBean or ExternalAlertsBean
                Object obj = alertListData.get(position);

                String when = "";
                boolean isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());

                String title;

                if (obj instanceof CalendarAlertsBean) {
                    CalendarAlertsBean bean = (CalendarAlertsBean) obj;
                    long begin = bean.getBeginTime();
                    long end = bean.getEndTime();

                    boolean isLunar = 1 == bean.getEventLunarType();
                    int isAllDay = bean.getAllDay();

                    // Lunar events under a Chinese locale use the lunar date-time text with the
                    // system 12/24-hour setting; every other case uses the DateUtils range
                    // formatter.
                    if (isLunar && isChinese) {
                        when = ShowChineseDate.showDateTime(AlertListActivity.this, begin, end, false,
                                DateFormat.is24HourFormat(AlertListActivity.this)).toString();
                    } else {
                        when = getFormatEventDate(begin, end, isAllDay);
                    }
                    String adress;

                    // Outside private mode, an event flagged private, or linked to a private
                    // contact, shows the default name for its title, time and location.
                    if (!PrivateUtil.isPrivateMode(AlertListActivity.this)
                            && (1 == bean.getPrivateStatus() || 1 == bean
                                    .getContactPrivateStatus())) {
                        title = getString(R.string.default_event_name);
                        when = getString(R.string.default_event_name);
                        adress = getString(R.string.default_event_name);
                    } else {
                        title = bean.getEventName();
                        adress = bean.getLocation();
                    }

                    // Hides a location that is null, empty or the literal text "null".
                    if (TextUtils.isEmpty(adress) || "null".equals(adress)) {
                        adress = "";
                    }
                    tv.setText(title);
                    wv.setText(when + SPACE + adress);
                } else if (obj instanceof CustomDayReminderBean) {

                    CustomDayReminderBean bean = (CustomDayReminderBean) obj;
                    int isLunar = bean.getIsLunarDate();
                    int month = bean.getCustomMonth();
                    int date = bean.getCustomDay();

                    // Three cases: a lunar date under a Chinese locale shows lunar month and day
                    // text; a lunar date under another locale is converted to a Gregorian month
                    // and day; a solar date is formatted as is. The conversion's boolean argument
                    // is true only when the lunar flag equals 2.
                    if (isLunar != 0 && isChinese) {
                        when = ShowChineseDate.getMonthDate(month, date, isLunar).toString();
                    } else if (isLunar != 0 && !isChinese) {

                        // convert the lunar date to a gregorian one
                        ChineseCalendar.Date_T tLCDate = new ChineseCalendar.Date_T();
                        ChineseCalendar.Date_T tGCDate = new ChineseCalendar.Date_T();
                        tLCDate.wYear = bean.getCustomYear();
                        tLCDate.byMonth = bean.getCustomMonth();
                        tLCDate.byDay = bean.getCustomDay();
                        ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate,
                                2 == bean.getIsLunarDate(), tGCDate);
                        // The two-argument formatter fills in the current year, so only the
                        // converted month and day are used here.
                        when = getFormatCustomDay(tGCDate.byMonth, tGCDate.byDay);

                    } else {
                        when = getFormatCustomDay(month, date);
                    }

                    if (!PrivateUtil.isPrivateMode(AlertListActivity.this)
                            && bean.getContactPrivateStatus() == 1) {
                        title = getString(R.string.default_event_name);
                    } else {
                        title = bean.getContactName();
                    }

                    Log.i(TAG, "customText = " + bean.getCustomText());
                    tv.setText(title + SPACE + bean.getCustomText());
                    wv.setText(when);

                } else if (obj instanceof ExternalAlertsBean) {
                    ExternalAlertsBean mExternalAlertsBean = (ExternalAlertsBean) obj;
                    title = mExternalAlertsBean.getAlarmCaption();
                    Time time = new Time(TimeZone.getDefault().getID());
                    time.set(mExternalAlertsBean.getAlarmTime());

                    // Lunar external alerts under a Chinese locale show year, month and day text
                    // followed by H:mm. The hour is not zero-padded but the minute is, so hour 9,
                    // minute 5 gives "9:05". When wNian is not positive, `when` stays empty.
                    if (mExternalAlertsBean.getDateType() == 2 && isChinese) {
                        ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();

                        ChineseCalendar.Lunar_GetLunarDate(mExternalAlertsBean.getAlarmTime(), TimeZone.getDefault()
                                .getID(), false, lunarDate);
                        StringBuilder tempDateString = new StringBuilder();

                        if (lunarDate.wNian > 0) {
                            tempDateString.append(lunarDate.wNian);
                            tempDateString.append(getString(R.string.cal_year));
                            tempDateString.append(lunarDate.szYueText);
                            tempDateString.append(getString(R.string.cal_month));
                            tempDateString.append(lunarDate.szRiText);
                            tempDateString.append(" ");
                            tempDateString.append(time.hour);
                            tempDateString.append(":");

                            if (time.minute < 10) {
                                tempDateString.append("0" + time.minute);
                            } else {
                                tempDateString.append(time.minute);
                            }
                            when = tempDateString.toString();

                        }

                    } else {
                        when = getFormatExternalAlert(mExternalAlertsBean.getAlarmTime());
                    }

                    tv.setText(title);
                    wv.setText(when);
                    // Only external alert rows get the notepad image, set as the image view's
                    // background.
                    typeFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.notepad));
                }

                LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.process_event_infor);

                // Only the row at alertNumber shows the action panel. Every other row collapses
                // it, so at most one expanded panel is built per pass.
                if (alertNumber == position) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    TextView reminder = (TextView) view.findViewById(R.id.reminder_tv);
                    LinearLayout reminderLayout = (LinearLayout) view.findViewById(R.id.reminder_tv_layout);
                    LinearLayout callContact = (LinearLayout) view.findViewById(R.id.call_contact);
                    TextView callTv = (TextView) view.findViewById(R.id.call_tv);
                    LinearLayout information = (LinearLayout) view.findViewById(R.id.information_tv);
                    LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel_tv);

                    itemView = view;
                    alertNumber = position;
                    if (obj instanceof CalendarAlertsBean) {
                        CalendarAlertsBean bean = (CalendarAlertsBean) obj;
                        int type = bean.getEventType();
                        // For this event type, the reply buttons dial or text the number quoted
                        // inside the event name (see phoneReplyClickListener).
                        if (type == NUM_4) {
                            Drawable phoneDrawable = ResourceUtils.getControlsDrawable(AlertListActivity.this, 86);
                            phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
                            reminder.setCompoundDrawables(null, phoneDrawable, null, null);
                            reminder.setText(R.string.alert_phone_btn_title);
                            reminderLayout.setOnClickListener(phoneReplyClickListener);
                            callContact.setVisibility(View.VISIBLE);
                            Drawable smsDrawable = ResourceUtils.getControlsDrawable(AlertListActivity.this, 76);
                            smsDrawable.setBounds(0, 0, smsDrawable.getMinimumWidth(), smsDrawable.getMinimumHeight());
                            callTv.setCompoundDrawables(null, smsDrawable, null, null);
                            callTv.setText(R.string.alert_sms_btn_title);
                            callContact.setOnClickListener(smsReplyClickListener);

                        } else {
                            callContact.setVisibility(View.GONE);
                            reminderLayout.setOnClickListener(reminderClickListener);
                        }
                    } else if (obj instanceof ExternalAlertsBean) {
                        callContact.setVisibility(View.GONE);
                        reminderLayout.setOnClickListener(reminderClickListener);
                    } else if (obj instanceof CustomDayReminderBean) {
                        // Custom-day rows reuse the first button to send a greeting message and
                        // the second to call the contact.
                        callContact.setVisibility(View.VISIBLE);
                        Drawable mmsDrawable = getResources().getDrawable(R.drawable.bottombar_ic_messages);
                        mmsDrawable.setBounds(0, 0, mmsDrawable.getMinimumWidth(), mmsDrawable.getMinimumHeight());
                        reminder.setCompoundDrawables(null, mmsDrawable, null, null);
                        reminder.setText(getString(R.string.bless_by_mms));
                        reminderLayout.setOnClickListener(sendMmsClickListener);
                        callContact.setOnClickListener(callClickListener);
                    }

                    // Details and cancel are bound for every expanded row, whatever its type.
                    information.setOnClickListener(informationClickListener);
                    cancel.setOnClickListener(cancelClickListener);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return super.onCreateDisableItemView(position, view, parent);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*
                 * Selects the clicked item and toggles its action panel,
                 * collapsing the panel of the previously expanded item.
                 */

                setItemSelectedBean(position);
                // The previous row is recorded here so that its panel can be collapsed on the next
                // click.
                if (alertNumber == -1 && itemView == null) {
                    itemView = view;
                    alertNumber = position;
                } else {
                    // itemView must already refer to the previously expanded row at this point;
                    // its panel is hidden before the new row takes over.
                    if (alertNumber != position) {
                        LinearLayout oldmLinearLayout = (LinearLayout) itemView.findViewById(R.id.process_event_infor);
                        oldmLinearLayout.setVisibility(View.GONE);
                    }
                    itemView = view;
                    alertNumber = position;
                }

                LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.process_event_infor);
                // Clicking the row that is already expanded collapses it and sets alertNumber to
                // -1, so the next showAlerts call selects position 0.
                if (mLinearLayout.getVisibility() == View.VISIBLE) {
                    mLinearLayout.setVisibility(View.GONE);
                    alertNumber = -1;
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    TextView reminder = (TextView) view.findViewById(R.id.reminder_tv);
                    LinearLayout reminderLayout = (LinearLayout) view.findViewById(R.id.reminder_tv_layout);
                    TextView callTv = (TextView) view.findViewById(R.id.call_tv);
                    LinearLayout callContact = (LinearLayout) view.findViewById(R.id.call_contact);
                    LinearLayout information = (LinearLayout) view.findViewById(R.id.information_tv);
                    LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel_tv);

                    // Binds the panel buttons from the selection just set by setItemSelectedBean,
                    // using the same per-type rules as onCreateItemView.
                    if (eventBean != null) {
                        if (eventBean.getEventType() == NUM_4) {
                            Drawable phoneDrawable = ResourceUtils.getControlsDrawable(AlertListActivity.this, 86);
                            phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
                            reminder.setCompoundDrawables(null, phoneDrawable, null, null);
                            reminder.setText(R.string.alert_phone_btn_title);
                            reminderLayout.setOnClickListener(phoneReplyClickListener);
                            callContact.setVisibility(View.VISIBLE);
                            Drawable smsDrawable = ResourceUtils.getControlsDrawable(AlertListActivity.this, 76);
                            smsDrawable.setBounds(0, 0, smsDrawable.getMinimumWidth(), smsDrawable.getMinimumHeight());
                            callTv.setCompoundDrawables(null, smsDrawable, null, null);
                            callTv.setText(R.string.alert_sms_btn_title);
                            callContact.setOnClickListener(smsReplyClickListener);
                        } else {
                            callContact.setVisibility(View.GONE);
                            reminderLayout.setOnClickListener(reminderClickListener);
                        }
                    } else if (externalBean != null) {
                        callContact.setVisibility(View.GONE);
                        reminderLayout.setOnClickListener(reminderClickListener);
                    } else if (customDayBean != null) {
                        callContact.setVisibility(View.VISIBLE);
                        Drawable mmsDrawable = getResources().getDrawable(R.drawable.bottombar_ic_messages);
                        mmsDrawable.setBounds(0, 0, mmsDrawable.getMinimumWidth(), mmsDrawable.getMinimumHeight());
                        reminder.setCompoundDrawables(null, mmsDrawable, null, null);
                        reminder.setText(getString(R.string.bless_by_mms));
                        reminderLayout.setOnClickListener(sendMmsClickListener);
                        callContact.setOnClickListener(callClickListener);
                    }

                    information.setOnClickListener(informationClickListener);
                    cancel.setOnClickListener(cancelClickListener);
                }
            }

        });

        // Only releases of the left and right D-pad keys are consumed; every other key event
        // continues to the list's default handling.
        mAlertListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // consume the release of the left/right keys
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mCWatchCloseCalendarAlertsReceiver != null) {
            try {
                unregisterReceiver(mCWatchCloseCalendarAlertsReceiver);
                mCWatchCloseCalendarAlertsReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();

        if (telephoneManager != null) {
            telephoneManager.removePhoneStateListener();
            telephoneManager.removePhoneStateCallBack();
        }
        AlertLaunchService.setAlertListStart(false);

        KillSelfReceiver.decAlertExists();

        // The kill-self broadcast is restricted to this app's own package.
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));

        AlertSingleActivity.sendCoverModeBroadCast(this, false);
    }

    /** View Show and init List data */
    private synchronized void showAlerts() {

        if (alerts != null && alertListData.size() > 0) {
            mAlertListView.setCount(alertListData.size());

            if (alertNumber != -1 && alertNumber < alertListData.size()) {
                mAlertListView.setSelectedPosition(alertNumber);
                mAlertListView.requestFocus(alertNumber);
                setItemSelectedBean(alertNumber);
            } else {
                mAlertListView.setSelectedPosition(0);
                mAlertListView.requestFocus(0);
                setItemSelectedBean(0);
            }
        } else {
            if (alerts != null) {
                // nothing left to show: stop the sound and close
                mAlertListView.setCount(0);
                Alarms.stopAudio(this);
                alarmLogic.notificationCancel();// notification
                AlertSingleActivity.sendBroadcastToMultiMedia(this);
                finish();
            }
        }
    }

    // switches between the normal reminder list and the hall (cover) view
    @SuppressWarnings("deprecation")
    private void slidView(boolean notHall) {

        if (!notHall) {
            AlertSingleActivity.sendKeygardBroadCast(this.getApplicationContext(), true);
        }
        Log.d(TAG, "notHall = " + notHall);
        if (notHall == isNormalReminderOn && !isFirstInit) {
            return;
        }

        if (AlertSingleActivity.mOpenWidth < 1.0f) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            AlertSingleActivity.mOpenWidth = dm.widthPixels;
        }

        if (mNormalReminders == null) {
            mNormalReminders = (RelativeLayout) findViewById(R.id.multi_alert_normal);
        }
        if (mMultiHall == null) {
            mMultiHall = (LinearLayout) findViewById(R.id.multi_alert_hall);
        }
        // isNormalReminderOn changes only when both views are found. Invalidating both bars
        // afterwards re-runs the onPrepare hooks so the bars match the new mode.
        if (null != mNormalReminders && null != mMultiHall) {
            if (notHall) {
                mNormalReminders.setVisibility(View.VISIBLE);
                mNormalReminders.animate().translationX(0);
                mMultiHall.setVisibility(View.GONE);
            } else {
                mMultiHall.setVisibility(View.VISIBLE);
                mNormalReminders.animate().translationX(AlertSingleActivity.mOpenWidth);
                mNormalReminders.setVisibility(View.GONE);
            }
            isNormalReminderOn = notHall;
        }

        invalidateTopBar();
        invalidateBottomBar();

        isFirstInit = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Creates the cover receiver once and reuses it, registering it on each onResume; onPause
     * unregisters it. Closing the cover dismisses every alert and finishes the activity. Opening
     * it records list mode in the service and switches to the list.
     */
    private synchronized void registerHallReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("yulong.intent.action.HallSensor");

        if (mHallReceiver == null) {
            mHallReceiver = new HallReceiver() {

                @Override
                public void switchForHall(boolean isNormal) {
                    if (!isNormal) {
                        AlertLaunchService.remindClear();
                        dismiss();
                    } else {
                        AlertLaunchService.setIsNormalReminder(isNormal);
                        slidView(isNormal);
                    }
                }

            };
        }
        registerReceiver(mHallReceiver, intent, RECEIVER_EXPORTED);
    }

    @Override
    protected void onPause() {
        if (!isDM) {
            try {
                unregisterReceiver(mRequestKeygardReceiver);
                if (mHallReceiver != null) {
                    unregisterReceiver(mHallReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AlertSingleActivity.sendKeygardBroadCast(AlertListActivity.this, false);
            }

        }
        super.onPause();

    }

    /**
     * Handles an external close request for specific calendar alerts. close_type 1 dismisses them
     * and 2 snoozes them; the type defaults to 1 when absent and any other value is ignored. Ids
     * {12, 15} build the selection "_id in(12,15)", and a snooze also queues one new alert per
     * known id, five minutes ahead.
     */
    BroadcastReceiver mCWatchCloseCalendarAlertsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int closeType = intent.getIntExtra("close_type", 1);

            // 1: dismiss the alerts, 2: snooze them
            if (closeType == 1 || closeType == 2) {

                long[] ids = intent.getLongArrayExtra("calendar_alerts_id");
                if (ids != null && ids.length > 0) {

                    int count = ids.length;
                    Log.d(TAG, "ids size =" + count);

                    StringBuilder sb = new StringBuilder("_id in(");
                    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                    long currentTime = System.currentTimeMillis();
                    // 5 * 60 * 1000 = 300000 ms, so a snoozed alert fires again five minutes after
                    // this broadcast.
                    long alarmTime = currentTime + 5 * 60 * 1000;
                    ContentValues cv = new ContentValues(9);
                    cv.put("state", 0);
                    cv.put("creationTime", currentTime);
                    cv.put("receivedTime", 0);
                    cv.put("notifyTime", 0);
                    cv.put("minutes", 0);
                    cv.put("alarmTime", alarmTime);

                    // The loop stops at the first id that is zero or negative, so later ids in the
                    // array are ignored.
                    for (int i = 0; i < count; i++) {
                        long id = ids[i];

                        if (id <= 0) {
                            break;
                        }

                        sb.append(id);
                        sb.append(",");

                        CalendarAlertsBean bean = alerts.getCalendarAlertsBeanById(id);

                        // The shared values get this bean's begin, end and event id before each
                        // insert operation is built. Ids not found in the composite are removed
                        // through a placeholder bean that carries only the alert id.
                        if (bean != null) {
                            cv.put("begin", bean.getBeginTime());
                            cv.put("end", bean.getEndTime());
                            cv.put("event_id", bean.getEventId());
                            ops.add(ContentProviderOperation
                                    .newInsert(CalendarContract.CalendarAlerts.CONTENT_URI).withValues(cv).build());

                            alerts.clearCalendarAlert(bean);
                        } else {
                            CalendarAlertsBean dumpBean = new CalendarAlertsBean();
                            dumpBean.setAlertId(id);
                            alerts.clearCalendarAlert(dumpBean);
                        }

                    }

                    // The queued inserts run only for a snooze; a dismiss builds them but never
                    // executes them.
                    if (closeType == 2) {
                        alarmLogic.batchInsertReminder(ops);
                    }

                    // Replaces the trailing comma with the closing bracket, so "_id in(12,15,"
                    // becomes "_id in(12,15)".
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(")");

                    String selection = sb.toString();

                    // Dismisses the matching rows, re-registers the notification from the
                    // remaining alerts, then re-renders; refresh finishes the activity if nothing
                    // is left.
                    alarmLogic.dismissMultiAlarmById(selection);
                    alarmLogic.notificationReg(alerts);

                    refresh();// refresh ,background APK should finish

                } else {
                    Log.d(TAG, "ids is empty");
                }
            }

        }
    };
    /**
     * Created in onCreate and detached in onDestroy.
     */
    CalendarTelephonyManager telephoneManager = null;

    /**
     * Looks up the default number of the selected custom-day contact by raw contact id and opens
     * the greeting-message screen with it. Any exception falls back to SENDTO smsto:, pinned to
     * the messaging package first and then unpinned. The sound stops only when a custom-day bean
     * is selected.
     */
    View.OnClickListener sendMmsClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            if (customDayBean != null) {
                long contactId = customDayBean.getContactRawID();

                String tel = contactLogic.queryContactDefaultTel(contactId);

                try {
                    Intent mmsIntent = new Intent("yulong.android.mms.action.SELECT_BLESS_MESSAGE");
                    mmsIntent.putExtra("isBirthdayCooperate", true);
                    mmsIntent.putExtra("phone", tel);
                    startActivity(mmsIntent);
                } catch (Exception e) {
                    Uri mmsUri = Uri.parse("smsto:" + tel);
                    Intent mIntent = new Intent("android.intent.action.SENDTO", mmsUri);
                    mIntent.setPackage("com.android.mms");
                    try {
                        startActivity(mIntent);
                    } catch (ActivityNotFoundException e1) {
                        Intent mms = new Intent("android.intent.action.SENDTO", mmsUri);
                        try {
                            startActivity(mms);
                        } catch (ActivityNotFoundException e2) {
                            Log.e(TAG, e2.getMessage());
                        }
                    }
                }
                Alarms.stopAudio(AlertListActivity.this);
            }

        }
    };
    /**
     * Takes the phone number between the first and the last double quote of the event name: `abc
     * "12345" def` yields "12345". The name must contain a quoted number, because the substring
     * bounds come from the quote positions. The reply is sent before the alarm sound is stopped.
     */
    View.OnClickListener phoneReplyClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            if (eventBean != null) {
                String title = eventBean.getEventName();
                final String tel = title.substring(title.indexOf("\"") + 1, title.lastIndexOf("\""));
                phoneReply(tel);
                Alarms.stopAudio(AlertListActivity.this);
            }

        }
    };

    /**
     * Extracts the number the same way as the phone reply and opens the SMS composer for it.
     */
    View.OnClickListener smsReplyClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            if (eventBean != null) {
                String title = eventBean.getEventName();
                final String tel = title.substring(title.indexOf("\"") + 1, title.lastIndexOf("\""));

                smsReply(tel);
                Alarms.stopAudio(AlertListActivity.this);
            }

        }
    };

    /**
     * Opens the dialer with the contact's default number prefilled (DIAL, so nothing is called
     * automatically), then stops the sound.
     */
    View.OnClickListener callClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            if (customDayBean != null) {
                long contactId = customDayBean.getContactRawID();

                String tel = contactLogic.queryContactDefaultTel(contactId);

                Uri callUri = Uri.parse("tel:" + tel);
                Intent mIntent = new Intent("android.intent.action.DIAL", callUri);
                startActivity(mIntent);
                Alarms.stopAudio(AlertListActivity.this);
            }

        }
    };

    /**
     * Snoozes the selected alert. A calendar alert is dismissed in the store and re-inserted five
     * minutes ahead. An external alert is removed from the list, its delay is set 300000 ms ahead,
     * and it is dismissed with status 0. Each path calls refresh after removing the item, so an
     * emptied list finishes the activity. The sound stops in every case.
     */
    View.OnClickListener reminderClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {

            log("onReminderButtonClick-start");

            if (eventBean != null) {
                dismissEvent(eventBean);
                // re-insert the alert to fire again in 5 minutes
                insertAlert(eventBean);

                refresh();// refresh ,background APK should finish
                alarmLogic.notificationReg(alerts);

            } else if (externalBean != null) {
                alerts.clearExternalAlert(externalBean);

                externalBean.setDelayTime(System.currentTimeMillis() + 300000l);// 5 minutes

                alarmLogic.dismissExternalAlertById(externalBean, externalBean.getId(), 0);

                refresh();// refresh ,background APK should finish

                alarmLogic.notificationReg(alerts);

            }
            Alarms.stopAudio(AlertListActivity.this);
            log("onReminderButtonClick-end");
        }
    };

    /**
     * Opens details for the selected alert: the event view with its id and times, the custom-day
     * edit screen for the contact, or a broadcast carrying the external item id and type. Outside
     * private mode, a private item returns before anything opens, so the sound keeps playing.
     */
    View.OnClickListener informationClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            // Details

            log("onInformationButtonClick-start");

            if (eventBean != null) {
                if (!PrivateUtil.isPrivateMode(AlertListActivity.this)) {
                    if (1 == eventBean.getPrivateStatus()
                            || 1 == eventBean.getContactPrivateStatus()) {
                        return;
                    }
                }
                long eventId = eventBean.getEventId();

                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                Intent eventViewIntent = new Intent(Intent.ACTION_VIEW, uri);

                eventViewIntent.putExtra("eventId", eventId);
                eventViewIntent.putExtra("beginTime", eventBean.getBeginTime());
                eventViewIntent.putExtra("endTime", eventBean.getEndTime());
                eventViewIntent.putExtra(START_BY_MYSELF, false);
                startActivity(eventViewIntent);

                log("onInformationButtonClick-end");

            } else if (customDayBean != null) {

                if (!PrivateUtil.isPrivateMode(AlertListActivity.this)) {
                    if (1 == customDayBean.getContactPrivateStatus()) {
                        return;
                    }
                }

                long contact_id = customDayBean.getContactID();

                Uri mUri = CoolPadCalendar.ContactsReminder.CONTENT_URI;

                Intent mIntent = new Intent(Intent.ACTION_EDIT, mUri);
                mIntent.setClass(AlertListActivity.this, AddNewInfoBirthActivity.class);
                mIntent.putExtra("birthday_title", customDayBean.getContactName());
                mIntent.putExtra("contact_id_birth", contact_id);
                mIntent.putExtra("birthday_or_anni", customDayBean.getCustomType());

                Log.i(TAG, "..Uri = " + mUri + ";birthday_title = "
                        + customDayBean.getContactName() + " ;Birthdays_contact_Id = "
                        + customDayBean.getContactID());

                startActivity(mIntent);


            } else if (externalBean != null) {
                if (!PrivateUtil.isPrivateMode(AlertListActivity.this)) {
                    if (1 == externalBean.getPrivateStatus()) {
                        return;
                    }
                }
                Intent externalIntent = new Intent("yulong.android.intent.action.CALENDAR_EXTERNAL_ITMEINFOR");
                externalIntent.putExtra("alarmItem_id", externalBean.getItemId());
                externalIntent.putExtra("alarmType", externalBean.getAlarmType());
                sendBroadcast(externalIntent);
            }

            Alarms.stopAudio(AlertListActivity.this);
        }
    };

    /**
     * Cancels the selected alert. Each dismiss helper ignores a null bean, so only the selected
     * type acts. For an event, the service's reminder record for that event id is removed first.
     * refresh may finish the activity when this was the last alert.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {

            log("onCancelButtonClick-start");
            if (eventBean != null) {
                AlertLaunchService.remindRemove(String.valueOf(eventBean.getEventId()));
            }
            dismissEvent(eventBean);
            dismissCustomDay(customDayBean);

            dismissExternalAlarm(externalBean);

            refresh();// refresh ,background APK should finish
            alarmLogic.notificationReg(alerts);
            Alarms.stopAudio(AlertListActivity.this);
            log("onCancelButtonClick-end");
        }
    };

    /**
     * While registered (between onResume and onPause), re-sends the keyguard broadcast with true
     * on every request.
     */
    BroadcastReceiver mRequestKeygardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent !=null && context !=null) {
                AlertSingleActivity.sendKeygardBroadCast(context, true);

            }
        }
    };

    /**
     * Marks one alert dismissed in the store by its alert id and removes it from the composite; a
     * null bean does nothing.
     */
    private void dismissEvent(CalendarAlertsBean b) {
        if (b != null) {
            alarmLogic.dismissAlarmStateById(b.getAlertId());

            alerts.clearCalendarAlert(b);
        }

    }

    /**
     * Clears every fired calendar alert, both in the store and in the composite.
     */
    private void dismissEvent() {
        alarmLogic.dismissAllFiredAlarmsState();
        alerts.clearCalendarAlert();
    }

    /**
     * Dismisses one reminder by its reminder id. The store's boolean result is only logged, and
     * the bean is removed from the composite either way.
     */
    private void dismissCustomDay(CustomDayReminderBean b) {

        if (b != null) {
            long id = b.getId();// customday id----ContactsReminder Id
            boolean temp = customDayLogic.dismissCustomDayById(id);// DB action
            Log.e("[Birthday_Alert]", "AlertListActivity::dismissCustomDay # id = " + id + " ;temp = "
                    + (temp ? 1 : 0));
            alerts.clearBirthdayAlert(b);

        }
    }

    /**
     * Joins every birthday reminder id with commas (ids 3 and 7 give "3,7"), clears them from the
     * composite, then dismisses them in a single store call. Nothing is sent when there are no
     * birthday alerts.
     */
    private void dismissCustomDay() {
        StringBuilder Id = new StringBuilder();

        if (alerts != null) {
            if (alerts.getCountForBirthday() > 0) {
                Iterator<CustomDayReminderBean> it = alerts.getBirthdayAlert().iterator();


                while (it.hasNext()) {
                    CustomDayReminderBean bean = it.next();
                    Id.append(bean.getId());
                    Id.append(",");
                }

                alerts.clearBirthdayAlert();
            }
        }

        int length = Id.length();

        if (length > 0) {
            Id = Id.deleteCharAt(length - 1);
            boolean temp = customDayLogic.dismissCustomDayById(Id);
            Log.e("[Birthday_Alert]", "AlertListActivity::dismissCustomDay() FOR ALL BIRTH_ID# id.length = "
                    + Id.length() + " ;temp = " + (temp ? 1 : 0));
        }

    }

    /**
     * Dismisses one external alarm with the cancel status, then removes it from the composite.
     */
    private void dismissExternalAlarm(ExternalAlertsBean externalBean) {
        if (externalBean != null) {
            alarmLogic.dismissExternalAlertById(externalBean, externalBean.getId(), cancleExternalAlarmStatus);
            alerts.clearExternalAlert(externalBean);

        }
    }

    /**
     * Clears every fired external alarm, in the store and in the composite.
     */
    private void dismissExternalAlarm() {
        alarmLogic.dismissAllFiredExternalAlarmsState();
        alerts.clearExternalAlert();
    }

    /**
     * Builds the alert row through makeContentValues with minutes 0, then re-schedules the next
     * snooze alarm so the new row is picked up.
     */
    private void insertAlert(CalendarAlertsBean b) {
        // schedules a new alert for the event 5 minutes from now

        if (b != null) {
            long alarmTime = System.currentTimeMillis() + 5 * 60 * 1000;
            long eventId = b.getEventId();
            long begin = b.getBeginTime();
            long end = b.getEndTime();

            ContentValues values = makeContentValues(eventId, begin, end, alarmTime, 0);
            alarmLogic.insertAlert(values);
            alarmLogic.setNextSnoozeAlert();
        }
    }

    /******************************************** Common private method ********************************************/

    private ContentValues makeContentValues(long eventId, long begin, long end,
            long alarmTime, int minutes) {

        ContentValues values = new ContentValues();

        values.put("event_id", eventId);
        values.put("begin", begin);
        values.put("end", end);
        values.put("alarmTime", alarmTime);
        values.put("creationTime", System.currentTimeMillis());
        values.put("receivedTime", 0);
        values.put("notifyTime", 0);
        values.put("state", 0);
        values.put("minutes", minutes);

        return values;
    }

    /**
     * An all-day flag of 1 shows only date and year. Any other value adds the time without the
     * midnight form, and adds 24-hour format when the system uses it.
     */
    private String getFormatEventDate(long startMillis, long endMillis, int isAllDay) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        if (1 != isAllDay) {
            flags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_MIDNIGHT;

            if (DateFormat.is24HourFormat(this)) {

                flags |= DateUtils.FORMAT_24HOUR;
            }
        }
        String formatDateRange = DateUtils.formatDateRange(AlertListActivity.this,
                startMillis, endMillis, flags);
        return formatDateRange;
    }

    /**
     * Uses the current year, with the month converted from 1-based to Calendar's 0-based field,
     * and includes the weekday in the result.
     */
    private String getFormatCustomDay(int month, int day) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month - 1);// Calendar months are 0-11
        cal.set(Calendar.DAY_OF_MONTH, day);

        long time = cal.getTimeInMillis();

        String formatDateRange;

        int flags = DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;

        formatDateRange = DateUtils.formatDateTime(this, time, flags);
        return formatDateRange;
    }

    /**
     * Month 3 is stored as Calendar.MONTH 2. The time of day comes from the current moment, but
     * only the date is printed.
     */
    private String getFormatCustomDay(int year, int month, int day) {
        /* formats the date as yyyy-MM-dd */

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);// Calendar months are 0-11
        cal.set(Calendar.DAY_OF_MONTH, day);

        long time = cal.getTimeInMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formatDateRange = format.format(new Date(time));
        return formatDateRange;
    }

    /**
     * All-day alerts print "yyyy-MM-dd". Timed alerts add a line break and 24-hour "HH:mm" (hour
     * 9, minute 5 gives "09:05").
     */
    private String formatTime(long time, boolean isAllDay) {
        String formatDateRange;

        SimpleDateFormat format;
        if (isAllDay) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
        }

        formatDateRange = format.format(new Date(time));
        return formatDateRange;
    }

    /**
     * Date, year and time of the external alarm, formatted for the system locale.
     */
    private String getFormatExternalAlert(long time) {

        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;

        String formatDateRange = DateUtils.formatDateTime(this, time, flags);
        return formatDateRange;
    }

    /**
     * Stops the sound, clears all three alert categories in the store and the composite, cancels
     * the notification, notifies media playback and finishes, in that order.
     */
    private synchronized void dismiss() {
        /* dismisses all alerts, cancels the notification and closes the activity */

        Alarms.stopAudio(this);
        dismissEvent();
        dismissCustomDay();
        dismissExternalAlarm();
        alarmLogic.notificationCancel();

        Log.d(TAG, "in dismiss");
       
        AlertSingleActivity.sendBroadcastToMultiMedia(this);
        finish();
    }

    /**
     * Returns null when the "alerts" extra is absent, and throws a ClassCastException when it
     * holds another serializable type.
     */
    private synchronized AlarmCompositeDataBean findAlerts(Intent intent) {
        /* CalendarAlertBean, CustomDayReminderBean and ExternalAlertBean alerts carried by the intent */

        return (AlarmCompositeDataBean) (intent.getSerializableExtra("alerts"));

    }

    /**
     * Each non-empty section takes one label row plus its items. With 2 events and 3 birthdays,
     * eventLabelIndex is 0 and birthDayLabelIndex is 3, since count becomes 0 + 2 + 1.
     */
    private synchronized void executeLabelIndex() {
        /* eventLabelIndex and birthDayLabelIndex: positions of the section labels */

        eventLabelIndex = -1;
        birthDayLabelIndex = -1;
        int count = 0;

        eventCount = alerts.getCountForCalendar();
        birthdayCount = alerts.getCountForBirthday();

        if (eventCount > 0) {

            eventLabelIndex = count;
            count += eventCount + 1;
        }
        if (birthdayCount > 0) {

            birthDayLabelIndex = count;
            count += birthdayCount + 1;
        }

    }

    /**
     * Re-reads the list from the composite after a change, then re-renders the list and the cover
     * view; showAlerts finishes the activity when the list is empty.
     */
    private synchronized void refresh() {

        alertListData = alerts.getAlerts();
        Log.i(TAG, "alertListData " + alertListData.size());
        showAlerts();
        setHallData();

    }

    /**
     * Registers the close receiver with a permission requirement, so only senders holding that
     * permission reach it. DM mode applies when the carrier feature value is 2 and the trimmed
     * lock level is "1". Otherwise the window shows over the lock screen, turns the screen on and
     * dismisses the keyguard.
     */
    private void initWindow() {
        registerReceiver(mCWatchCloseCalendarAlertsReceiver, new IntentFilter(
                "yl.action.cwatch_dismiss_calendar_alerts"),
                Manifest.permission.PRIVATE_CALENDAR, null, RECEIVER_EXPORTED);
         int carrier = FeatureConfig.getIntValue("carrier");
         String lockLevel = SystemUtil.getLockLevel();

         if (!TextUtils.isEmpty(lockLevel)) {
         lockLevel = lockLevel.trim();
         }

         if (carrier == 2 && "1".equals(lockLevel)) {
         isDM = true;
         } else {
         isDM = false;

         getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

    }

    /**
     * Loads the composite from the intent and caches its list; onCreate calls it before any view
     * work.
     */
    private synchronized void findAlertsData(Intent intent) {

        // This will construct the object with CalendarAlert, CustomDay, or
        // external alarm.
        alerts = findAlerts(intent);

        alertListData = alerts.getAlerts();

    }

    /**
     * Reads the "isclose" extra, treating a null intent or a missing extra as false.
     */
    private boolean isCloseActivity(Intent intent) {
        boolean bol = false;

        if (intent != null) {
            bol = intent.getBooleanExtra("isclose", false);
        }

        return bol;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The volume keys silence the reminder sound and notify media playback; every key-up still
        // reaches the base class.
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            Alarms.stopAudio(this);
            Log.d(TAG, "dismiss:notificationCancel");
            AlertSingleActivity.sendBroadcastToMultiMedia(this);
            break;

        default:
            break;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Same silencing as a volume key release: stops the sound and notifies media playback.
     */
    public void stopMediaPlayer() {
        Alarms.stopAudio(this);
        AlertSingleActivity.sendBroadcastToMultiMedia(this);
    }

    /**
     * Writes at error level under the class name tag.
     */
    private void log(String msg) {
        Log.e("AlertListActivity", msg);
    }

    /**
     * Returns false for any bean.
     */
    private boolean isAdvanceReminder(CalendarAlertsBean localBean) {
        return false;
    }

}
