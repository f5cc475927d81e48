/*
 * Shows a full-screen reminder for one custom-day entry, the first birthday alert carried in the
 * "alerts" extra, and lets the user send a message, dial, open the contact or close it. onCreate
 * and onNewIntent load that entry into bean, onResume fills the text views through
 * searchSingleAlerts and registers the keyguard and hall receivers, and onPause unregisters them
 * under the same isDM condition. slidView switches between the normal layout with top and bottom
 * bars and a compact hall layout, driven by AlertLaunchService's flag and hall broadcasts. Every
 * closing path runs dismissAlert then dismiss, and onDestroy releases the phone listener and
 * broadcasts a kill-self intent.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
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
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.pda.CalendarTelephonyManager;
import com.zenlalio.android.server.systeminterface.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDayAlertActivity extends CommonActivity {
    private static final String EVENT_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Custom labels longer than this many characters get a line break before the date in the hall
     * view instead of the colon separator.
     */
    private static final int TEXT_LENGTH_LIMIT = 3;
    private static final String COLON_SEPARATOR = ": ";
    private static final String TAG = "CustomDayAlert";

    /**
     * Starts true so the bars are shown until slidView decides otherwise; onPrepareTopBar and
     * onPrepareBottomBar read it to show or hide the bars.
     */
    private boolean isNormalReminderOn = true;
    HallReceiver mHallReceiver = null;
    private InCallWindow mCallWindow = null;
    /**
     * Forces the first slidView call to apply its layout even when the requested state equals the
     * default of isNormalReminderOn.
     */
    private boolean isFirstInit = true;
    /**
     * Set by initWindow; when true, no lock-screen window flags are added and onResume and onPause
     * skip receiver registration and the keyguard broadcasts.
     */
    private boolean isDM = false;

    private LinearLayout mLinearLayout;
    private TextView mContactNameTextView;
    private TextView mTimeTextView;
    private TextView mCountdownTextView;

    /**
     * The entry being shown; it stays null if the first intent has no birthday alerts and keeps
     * its old value when a later intent has none.
     */
    private CustomDayReminderBean bean = null;
    private Locale locale;
    private AlarmLogicImpl alarmLogic = AlarmLogicImpl.getInstance(this);
    private ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(this);
    private IContactLogic contactLogic = ContactLogicImpl.getInstance(this);
    CalendarTelephonyManager telephoneManager = null;
    private int mTopBarHeight = 0;
    private int mBottomBarHeight = 0;
    private AlarmCompositeDataBean alerts;

    // For hall reminder.
    private RelativeLayout mNormalReminders;

    private LinearLayout mCustomHall;

    private TextView mHallTitleView;

    private TextView mHallTimeView;

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        // Counted before the close check, so even an instance that finishes at once is balanced by
        // decAlertExists in onDestroy.
        KillSelfReceiver.addAlertExists();
        Intent intent = getIntent();
        if (isCloseActivity(intent)) {
            finish();
        } else {
            // bean must be loaded before any view code runs, since searchSingleAlerts and the
            // click listeners read it.
            findAlertsData(intent);
            initWindow();
            setBodyLayout(R.layout.custom_day_alert);
            telephoneManager = new CalendarTelephonyManager();
            telephoneManager.setPhoneStateCallBack(new CalendarTelephonyManager.PhoneStateCallBack() {
                @Override
                public void phoneStateChanged(int state, String incomingNumber, int phoneId) {
                    // Any ringing or off-hook state closes the reminder without dismissing the
                    // entry.
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        CustomDayAlertActivity.this.finish();
                    }
                }
            });
            telephoneManager.setPhoneStateListener(this);

            mLinearLayout = (LinearLayout) findViewById(R.id.contact_information_layout);
            mContactNameTextView = (TextView) findViewById(R.id.cal_custom_day_label);
            mTimeTextView = (TextView) findViewById(R.id.cal_custom_day_time);
            mCountdownTextView = (TextView) findViewById(R.id.count_down_tip);

            mLinearLayout.setOnClickListener(contactInforClickListener);

            // For hall reminder.
            mNormalReminders = (RelativeLayout) findViewById(R.id.custom_alert);
            mCallWindow = (InCallWindow) findViewById(R.id.call_window);
            mHallTitleView = (TextView) mCallWindow.findViewById(R.id.single_hall_title);
            mHallTimeView = (TextView) mCallWindow.findViewById(R.id.single_hall_time);
            mCallWindow.setImageView(1);
            mCustomHall = (LinearLayout) findViewById(R.id.custom_hall);
            mCallWindow.setParentActivity(this);
            mCallWindow.updateState(true);
            // Applies the current hall state at once; isFirstInit guarantees this call sets
            // visibilities and refreshes the bars.
            slidView(AlertLaunchService.getIsNormalReminder());
        }

    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);

        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        topBar.setTopBarTitle(R.string.alert_single_title);
        topBar.setDisplayUpView(false);
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
        // invalidateTopBar in slidView leads here, so the bar follows the current layout mode.
        if (isNormalReminderOn) {
            topBar.show();
        } else {
            topBar.hide();
        }
    }

    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        super.onCreateBottomBar(bottomBar);

        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);

        Menu menu = bottomBar.getMenu();
        Resources res = this.getResources();

        Drawable sendSmsIcon = res.getDrawable(R.drawable.bottombar_icon_message_img);
        String sendSmsTitle = res.getString(R.string.bless_by_mms);
        Drawable callIcon = res.getDrawable(R.drawable.bottombar_icon_dial_img);
        String callTitle = res.getString(R.string.bless_by_call);
        Drawable closeIcon = res.getDrawable(R.drawable.bottombar_icon_close);
        String closeTitle = res.getString(R.string.alert_close_btn_title);

        // add send sms menu
        MenuItem sendSms = menu.add(sendSmsTitle);
        sendSms.setIcon(sendSmsIcon);
        sendSms.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendSms.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without an entry there is no contact number, so the tap does nothing and the
                // alert stays open.
                if (bean != null) {
                    long contactId = bean.getContactRawID();
                    String tel = contactLogic.queryContactDefaultTel(contactId);
                    // Tries three targets in turn: the vendor bless-message action, then an smsto:
                    // intent bound to the com.android.mms package, then the same intent with no
                    // package; only the last failure is logged.
                    try {
                        Intent coop = new Intent("yulong.android.mms.action.SELECT_BLESS_MESSAGE");
                        coop.putExtra("isBirthdayCooperate", true);
                        coop.putExtra("phone", tel);
                        startActivity(coop);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("smsto:" + tel);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.setPackage("com.android.mms");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e1) {
                            Intent intent2 = new Intent(Intent.ACTION_SENDTO, uri);
                            try {
                                startActivity(intent2);
                            } catch (ActivityNotFoundException e2) {
                                Log.e(TAG, e2.getMessage());
                            }
                        }
                    }
                    // The entry is dismissed and the activity closed whichever message target
                    // opened, or none.
                    dismissAlert();
                    dismiss();
                }
                return true;
            }
        });

        // add call menu
        MenuItem call = menu.add(callTitle);
        call.setIcon(callIcon);
        call.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        call.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (bean != null) {
                    long contactId = bean.getContactRawID();
                    String tel = contactLogic.queryContactDefaultTel(contactId);
                    Uri uri = Uri.parse("tel:" + tel);
                    // ACTION_DIAL opens the dialer with the number filled in; the call is not
                    // placed from here.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    dismissAlert();
                    dismiss();
                }
                return true;
            }
        });

        // add close menu
        MenuItem close = menu.add(closeTitle);
        close.setIcon(closeIcon);
        close.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        close.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                dismissAlert();
                dismiss();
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
        // Records the bar height each time the bar is prepared, after it has been shown or hidden.
        mBottomBarHeight = bottomBar.getHeight();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any exception while reloading closes the activity instead of leaving stale content on
        // screen.
        try {
            if (isCloseActivity(intent)) {
                finish();
                return;
            }
            findAlertsData(intent);
            // Refreshes the texts for the newly delivered entry, then re-applies the current hall
            // state.
            searchSingleAlerts();
            slidView(AlertLaunchService.getIsNormalReminder());
        } catch (Exception e) {
            finish();
        }
        super.onNewIntent(intent);
    }

    /**
     * Change the view according to the hall state.
     * @param isNormalReminder True if it is normal reminder.
     */
    private void slidView(boolean isNormalReminder) {
        // In hall mode the keyguard broadcast is sent on every call, even when the layout does not
        // change.
        if (!isNormalReminder) {
            AlertSingleActivity.sendKeygardBroadCast(getApplicationContext(), true);
        }
        Log.d(TAG, "notHall = " + isNormalReminder);
        // Layout work runs only on a state change or the first call, so repeated hall broadcasts
        // with the same value are cheap.
        if (isNormalReminder != isNormalReminderOn || isFirstInit) {
            // The slide distance is shared through AlertSingleActivity and filled from the display
            // width only while it is still below one pixel.
            if (AlertSingleActivity.mOpenWidth < 1) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                AlertSingleActivity.mOpenWidth = dm.widthPixels;
            }

            if (null == mNormalReminders) {
                mNormalReminders = (RelativeLayout) findViewById(R.id.custom_alert);
            }

            if (null == mCustomHall) {
                mCustomHall = (LinearLayout) findViewById(R.id.custom_hall);
            }

            if (null != mNormalReminders && null != mCustomHall) {

                // Normal mode slides the main layout back to x = 0 and hides the hall layout; hall
                // mode shows the hall layout and slides the main layout out by one screen width
                // before hiding it.
                if (isNormalReminder) {
                    mNormalReminders.setVisibility(View.VISIBLE);
                    mNormalReminders.animate().translationX(0);
                    mCustomHall.setVisibility(View.GONE);
                } else {
                    mCustomHall.setVisibility(View.VISIBLE);
                    mNormalReminders.animate().translationX(AlertSingleActivity.mOpenWidth);
                    mNormalReminders.setVisibility(View.GONE);
                }
                // The mode is stored only when both layouts were found, so a missing view leaves
                // the previous mode in place.
                isNormalReminderOn = isNormalReminder;
            }
            isFirstInit = false;
            // Refreshing the bars runs onPrepareTopBar and onPrepareBottomBar, which show or hide
            // them from isNormalReminderOn.
            invalidateTopBar();
            invalidateBottomBar();
        }
    }

    /**
     * register hall receiver.
     */
    public synchronized void registerHallReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("yulong.intent.action.HallSensor");
        // One receiver instance is kept across resumes, so onPause always unregisters the same
        // object that was registered.
        if (mHallReceiver == null) {
            mHallReceiver = new HallReceiver() {

                @Override
                public void switchForHall(boolean hallValue) {
                    // A false hall value closes and dismisses the alert; a true value stores the
                    // flag in AlertLaunchService and switches to the normal layout.
                    if (!hallValue) {
                        dismissAlert();
                        dismiss();
                    } else {
                        AlertLaunchService.setIsNormalReminder(hallValue);
                        slidView(hallValue);
                    }
                }
            };
        }
        registerReceiver(mHallReceiver, intent, RECEIVER_EXPORTED);
    }

    /**
     * close alert.
     */
    void closeAlert() {
        // Same path as the close button: mark the entry dismissed, then stop audio, cancel the
        // notification and finish.
        dismissAlert();
        dismiss();
    }

    @Override
    protected void onResume() {
        // Reads the intent the activity currently holds; when it carries the close extra the
        // activity finishes without refreshing.
        if (isCloseActivity(getIntent())) {
            finish();
        } else {
            if (!isDM) {
                AlertSingleActivity.sendKeygardBroadCast(getApplicationContext(), true);
                // Registration is paired with onPause under the same isDM check, so
                // unregisterReceiver there has something to remove.
                registerReceiver(mRequestKeygardReceiver, new IntentFilter(
                        "yulong.intent.action.REQUEST_HIDE_SMALL_KEYGUARD_STATE"), RECEIVER_EXPORTED);

                registerHallReceiver();
            }
            // locale must be set before searchSingleAlerts, which compares its language to choose
            // how lunar dates are shown.
            locale = Locale.getDefault();
            searchSingleAlerts();
            super.onResume();
        }
    }

    @Override
    protected void onPause() {

        if (!isDM) {
            // Unregister failures are only printed, and the finally block still sends the keyguard
            // broadcast with false on every pause outside isDM.
            try {
                unregisterReceiver(mRequestKeygardReceiver);
                if (mHallReceiver != null) {
                    unregisterReceiver(mHallReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AlertSingleActivity.sendKeygardBroadCast(this, false);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (telephoneManager != null) {
            telephoneManager.removePhoneStateListener();
            telephoneManager.removePhoneStateCallBack();
        }
        // Clears the service flag and decrements the counter raised in onCreate before announcing
        // the kill-self intent to this package only.
        AlertLaunchService.setSingleCustomDayAlertStart(false);
        Log.i(TAG, "sendBroadcast android.intent.action.calendar.KILL_SELF");
        KillSelfReceiver.decAlertExists();
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));

        AlertSingleActivity.sendCoverModeBroadCast(this, false);
    }

    private void dismiss() {
        // Audio is stopped and the notification cancelled before finishing, so nothing keeps
        // playing after the screen closes.
        Alarms.stopAudio(this);
        alarmLogic.notificationCancel();
        AlertSingleActivity.sendBroadcastToMultiMedia(this);
        Log.d(TAG, "in dismiss after sendBroadcastToMultiMedia");
        this.finish();
    }

    private void dismissAlert() {
        // Does nothing without an entry; otherwise logs the entry id and whether the logic
        // reported success as 1 or 0.
        if (bean != null) {
            boolean temp = customDayLogic.dismissCustomDayById(bean.getId());
            Log.e("[Birthday_Alert]", "CustomDayAlertActivity::dismissAlert # id = " + bean.getId() + " ;temp = "
                    + (temp ? 1 : 0));
        }
    }

    /**
     * Requires bean to be set; it reads the entry without a null check.
     */
    private void searchSingleAlerts() {
        SimpleDateFormat format = new SimpleDateFormat(EVENT_DATE_FORMAT);
        String strName = bean.getContactName();
        String strTime = "";
        Time time = new Time();
        time.set(System.currentTimeMillis());
        // Unless private mode is on, a contact marked private (status 1) has the same placeholder
        // string put in all five text views.
        if (!PrivateUtil.isPrivateMode(this) && bean.getContactPrivateStatus() == 1) {
            String unKown = getString(R.string.default_event_name);
            mContactNameTextView.setText(unKown);
            mTimeTextView.setText(unKown);
            mCountdownTextView.setText(unKown);

            mHallTitleView.setText(unKown);
            mHallTimeView.setText(unKown);
        } else {
            mContactNameTextView.setText(strName);
            mHallTitleView.setText(strName);
            String customText = bean.getCustomText();
            String textforHall;
            // An empty custom label falls back to the default birthday string, so both views
            // always start with some label.
            if (!TextUtils.isEmpty(customText)) {
                strTime = customText + COLON_SEPARATOR;
            } else {
                customText = getString(R.string.alert_custom_birthday);
                strTime = customText + COLON_SEPARATOR;
            }
            // Example: a four-character label gets a newline and then the date in the hall view,
            // while a three-character label is followed by ": " and the date.
            if (customText.length() > TEXT_LENGTH_LIMIT) {
                textforHall = customText + "\n";
            } else {
                textforHall = customText + COLON_SEPARATOR;
            }
            boolean isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());
            // Lunar entries show the lunar month and day text under a Chinese locale and otherwise
            // a converted Gregorian yyyy-MM-dd date.
            if (bean.getIsLunarDate() != 0 && isChinese) {
                String timeString = ShowChineseDate.getMonthDate(bean.getCustomMonth(), bean.getCustomDay(),
                        bean.getIsLunarDate()).toString();
                strTime += timeString;
                textforHall += timeString;
            } else if (bean.getIsLunarDate() != 0 && !isChinese) {
                ChineseCalendar.Date_T tLCDate = new ChineseCalendar.Date_T();
                ChineseCalendar.Date_T tGCDate = new ChineseCalendar.Date_T();

                tLCDate.wYear = bean.getCustomYear();
                tLCDate.byMonth = bean.getCustomMonth();
                tLCDate.byDay = bean.getCustomDay();
                // Conversion uses the entry's stored year; an isLunarDate value of 2 sets the
                // boolean argument of the converter.
                ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate,
                        (2 == bean.getIsLunarDate()) ? true : false, tGCDate);
                Time tempTime = new Time();
                // Time.set takes a zero-based month, hence the minus one on the converted month.
                tempTime.set(tGCDate.byDay, tGCDate.byMonth - 1, tGCDate.wYear);
                String timeString = format.format(new Date(tempTime.toMillis(false)));
                strTime += timeString;
                textforHall += timeString;
            } else {
                Time tempTime = new Time();
                // Plain Gregorian entries are formatted from their own day, month and year, again
                // with the month shifted to zero-based.
                tempTime.set(bean.getCustomDay(), bean.getCustomMonth() - 1, bean.getCustomYear());
                String timeString = format.format(new Date(tempTime.toMillis(false)));
                strTime += timeString;
                textforHall += timeString;
            }
            mTimeTextView.setText(strTime);
            mHallTimeView.setText(textforHall);
            // Days from today to the nearest occurrence that is not in the past.
            int countDown = daysUntil(time.year - 1, time);
            // Stops at the first non-negative result, trying at most the current and next year.
            // Example: an entry three months past today is negative for the previous and current
            // years and gives about 270 for the next year.
            for (int year = time.year; countDown < 0 && year <= time.year + 1; year++) {
                countDown = daysUntil(year, time);
            }
            // Zero means the date is today, and a value still negative after all tries also hides
            // the tip, so only strictly future dates show a count.
            if (countDown <= 0) {
                mCountdownTextView.setVisibility(View.GONE);
            } else {
                mCountdownTextView.setText(getString(R.string.customday_count_down, countDown));
                mCountdownTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns target day minus today in whole days, negative when the occurrence in that year is
     * already past.
     */
    private int daysUntil(int year, Time today) {
        int y = year;
        int month = bean.getCustomMonth();
        int day = bean.getCustomDay();
        // Lunar entries are converted for the requested lunar year, so the Gregorian year and
        // month can differ from the input.
        if (bean.getIsLunarDate() != 0) {
            ChineseCalendar.Date_T tLCDate = new ChineseCalendar.Date_T();
            ChineseCalendar.Date_T tGCDate = new ChineseCalendar.Date_T();
            tLCDate.wYear = year;
            tLCDate.byMonth = bean.getCustomMonth();
            tLCDate.byDay = bean.getCustomDay();
            ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate, (2 == bean.getIsLunarDate()), tGCDate);
            y = tGCDate.wYear;
            month = tGCDate.byMonth;
            day = tGCDate.byDay;
        }
        Time target = new Time();
        target.set(day, month - 1, y);
        // normalize(true) ignores daylight-saving adjustments and returns the millis used for the
        // Julian day number.
        long millis = target.normalize(true);
        // Julian day numbers computed with each Time's own offset make the difference a count of
        // calendar days rather than 24-hour periods.
        return Time.getJulianDay(millis, target.gmtoff)
                - Time.getJulianDay(today.toMillis(true), today.gmtoff);
    }

    private void findAlertsData(Intent intent) {
        alerts = (AlarmCompositeDataBean) intent.getSerializableExtra("alerts");
        // Only the first birthday alert is shown; the intent must carry the "alerts" extra,
        // because it is read without a null check.
        if (alerts.getCountForBirthday() > 0) {
            bean = alerts.getBirthdayAlert().get(0);
        }
    }

    View.OnClickListener contactInforClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors the privacy rule in searchSingleAlerts: a private contact opens nothing
            // unless private mode is on.
            if (PrivateUtil.isPrivateMode(CustomDayAlertActivity.this)
                    || bean.getContactPrivateStatus() != 1) {
                long contactID = bean.getContactRawID();
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The contact screen is started in a new task because this activity finishes right
                // after starting it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
                Alarms.stopAudio(CustomDayAlertActivity.this);
                dismissAlert();
                dismiss();
            }
        }
    };

    private void initWindow() {
        int carrier = FeatureConfig.getIntValue("carrier");
        String lockLevel = SystemUtil.getLockLevel();
        if (!TextUtils.isEmpty(lockLevel)) {
            lockLevel = lockLevel.trim();
        }

        // Only when the carrier setting is 2 and the trimmed lock level is "1" does isDM become
        // true and the lock-screen flags stay off.
        if (carrier == 2 && "1".equals(lockLevel)) {
            isDM = true;
        } else {
            isDM = false;
            // Otherwise the window shows over the lock screen, turns the screen on and dismisses
            // the keyguard.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Consumes every key press.
     * @param keyCode Key code event.
     * @param event Key event.
     * @return Always true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key downs never reach the default handling, so keys such as back do not close the alert.
        return true;
    }

    /**
     * Volume up or down to stop alert.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys silence the sound and notify the media side but leave the alert open.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Alarms.stopAudio(this);
            Log.d(TAG, "dismiss:notificationCancel");
            AlertSingleActivity.sendBroadcastToMultiMedia(this);
        }
        // The key up still goes to the default handling after the volume check.
        return super.onKeyUp(keyCode, event);
    }

    BroadcastReceiver mRequestKeygardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && context != null) {
                AlertSingleActivity.sendKeygardBroadCast(context, true);
            }
        }

    };

    /**
     * Silences the alert without dismissing the entry or finishing the activity.
     */
    public void stopMediaPlayer() {
        Alarms.stopAudio(this);
        AlertSingleActivity.sendBroadcastToMultiMedia(this);
    }

    /**
     * Checks whether the intent asks to close this activity.
     * @param intent
     *            The intent to check.
     * @return True if the close extra is set.
     */
    private boolean isCloseActivity(Intent intent) {
        boolean bol = false;
        // A null intent or a missing extra both count as not closing.
        if (intent != null) {
            bol = intent.getBooleanExtra("isclose", false);
        }
        return bol;
    }

}
