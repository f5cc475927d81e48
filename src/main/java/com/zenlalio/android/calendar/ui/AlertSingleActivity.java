/*
 * Shows a full-screen reminder for one alert, taken from the "alerts" extra of the launching
 * intent: a calendar event alert (type 2) or an external memo alert (type 0). findAlertsData fills
 * alerts, calendarBean/externalBean and eventType, and searchSingleAlerts then sets alertID and
 * fills the texts, so the handlers depend on both having run. Bottom-bar items, the flip gesture,
 * tapping the details, the snooze button and watch and hall broadcasts lead to snoozing
 * (insertAlert for calendar alerts, updateDelayTime for external ones), to closing (dismissAlarm),
 * or, for calendar events of type 4, to a call or SMS to a number quoted in the event name.
 * slidView switches between the normal layout and a hall/cover layout using the flag held by
 * AlertLaunchService. onResume takes a wake lock and registers the keyguard and hall receivers,
 * onPause releases them, and onDestroy unregisters the rest and broadcasts the kill-self action.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.Manifest;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.logic.core.AlarmLogicImpl;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.receiver.HallReceiver;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.service.AlertLaunchService;
import com.zenlalio.android.calendar.ui.common.AlarmGameView;
import com.zenlalio.android.calendar.ui.common.Timer;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.pda.CalendarTelephonyManager;
import com.zenlalio.android.pda.PdaCommManager;
import com.zenlalio.android.server.systeminterface.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * AlertSingleActivity alert 提醒view 界面
 *
 */
public class AlertSingleActivity extends CommonActivity {
    private static final String            TAG                    = "AlertSingleActivity";
    /**
     * Extra key sent with value false in the event-view intent opened from
     * alertInforClickListener.
     */
    private static final String            START_BY_MYSELF         = "is_start_by_mySelf";
    /**
     * Action broadcast by sendBroadcastToMultiMedia each time the alert sound is stopped or the
     * alert is dismissed.
     */
    private static final String             ALERT_FINISH                 = "yulong.alert.finish";
    private static final String            EVENT_DATE_FORMAT       = "yyyy-MM-dd HH:mm";
    /**
     * Compared with mFlipGesture.isSupport, so the flip listener is attached, started and stopped
     * only when the gesture reports support.
     */
    private static final boolean its_self = true;
    /**
     * Feature key read in slidView; any value other than -1 or 0 selects mXiongKong instead of
     * mSingleHall for the hall layout.
     */
    public static final String COVER_MODE_VERSION="cover_mode_version";
    /**
     * True while the normal reminder layout is showing; onPrepareTopBar and onPrepareBottomBar
     * show or hide the bars from it, and slidView keeps it in step with the layout.
     */
    private boolean isNormalReminderOn = true;

    private LinearLayout                   mLinearLayout;
    private AnimationDrawable              anim;

    private ImageView                      imgview;
    /**
     * Set by searchSingleAlerts from the calendar alert id or the external item id; dismissAlarm
     * and setSnooze do nothing with it unless it is positive, and the watch receiver matches it
     * against the first incoming alert id.
     */
    private long                           alertID;
    /**
     * Deserialized from the intent; getAlertType() 2 means calendarBean is used, 0 means
     * externalBean is used.
     */
    private AlarmCompositeDataBean         alerts;
    private TextView                       mAlertTitleTextView;
    private TextView                       mAlertTimeTextView;
    private TextView                       mAlertAdressTextView;
    private TextView                       mCountdownTitleTextView;
    private TextView                       mCountdownTimeTextView;

    private Button                         mButtonDelayTime;

    HallReceiver mHallReceiver = null;

    private CalendarAlertsBean calendarBean = null;
    private ExternalAlertsBean externalBean = null;
    /**
     * Copied from the calendar bean; value 4 marks an event whose name holds a quoted phone
     * number, which turns the first two bottom-bar items into call and SMS.
     */
    private int eventType;

    /**
     * Delays the start of the clock animation; cancelled when a call starts and in onDestroy.
     */
    private Timer timer                                            = null;
    /**
     * Captured in onResume before searchSingleAlerts, which compares its language with Chinese to
     * choose lunar date text.
     */
    private Locale locale;
    AlarmLogicImpl logic = AlarmLogicImpl.getInstance(this);
    /**
     * Replaced by a new instance in onCreate before its callback and listener are set.
     */
    CalendarTelephonyManager telephoneManager = new CalendarTelephonyManager();
    private InCallWindow mCallWindow = null;

    private static final int NUM_10 = 10;
    private RelativeLayout mNormalReminders;
    private LinearLayout mSingleHall;
    private RelativeLayout mXiongKong;
    private TextView mHallTitleView;
    private TextView mHallTimeView;
    /**
     * Makes the first slidView call apply a layout even when the requested mode equals the default
     * isNormalReminderOn.
     */
    private boolean isFirstInit = true;
    /**
     * Set by initWindow; when true the window gets no lock-screen flags and onResume/onPause skip
     * the keyguard broadcasts and the keyguard and hall receivers.
     */
    private boolean isDM = false;

    private SunShineLockView mSunShineLockView;
    /**
     * Screen width in pixels, shared by all instances and measured only while it is below 1; the
     * distance the normal layout slides out in hall mode.
     */
    static float mOpenWidth = 0;
    private static int mHallType = -1;

    /**
     * Top and bottom bar heights recorded when the bars are prepared and applied by slidView as
     * padding of the normal layout.
     */
    private int mTopBarHeight = 0;
    private int mBottomBarHeight = 0;
    /**
     * Screen-bright wake lock, created in onResume and released and cleared in onPause, so every
     * resume builds a new one.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Delay in milliseconds before the clock animation starts: 1.5 s.
     */
    private static final long DELAY_OUT = 1500L;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    private static final int NUM_8 = 8;
    private static final int NUM_2 = 2;
    private AlarmGameView alarmGameView;
    private FlipGesture.FlipListener listener;
    private FlipGesture mFlipGesture;

    @Override
    protected void onCreate(Bundle icicle) {
        // Counter incremented here and decremented in onDestroy, which also runs when the activity
        // finishes early below.
        super.onCreate(icicle);
        KillSelfReceiver.addAlertExists();
        Intent intent = getIntent();
        // An intent carrying "isclose" = true only closes the activity; no alert data is read.
        if (isCloseActivity(intent)) {
            finish();
            return;
        }
        // Must run before any step below that reads alerts, such as mCallWindow.setImageView.
        findAlertsData(intent);
        initWindow();
        setBodyLayout(R.layout.cal_alert_single);
        telephoneManager = new CalendarTelephonyManager();
        telephoneManager.setPhoneStateCallBack(new CalendarTelephonyManager.PhoneStateCallBack() {
            @Override
            public void phoneStateChanged(int state,String incomingNumber,int phoneId) {
                // Any non-idle call state (ringing or off-hook) stops the pending animation and
                // closes the screen without dismissing or snoozing the alert.
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    if (timer != null) {
                        timer.removeTimer();
                    }
                    finish();
                }
            }
        });
        telephoneManager.setPhoneStateListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.agenda_information);
        imgview = (ImageView) findViewById(R.id.cal_alarm_clocks);
        anim = (AnimationDrawable) imgview.getBackground();
        // Loops the frame animation; the timer from onStart calls start() on it.
        anim.setOneShot(false);
        mAlertTitleTextView = (TextView) findViewById(R.id.cal_agenda_title);
        mCountdownTitleTextView = (TextView) findViewById(R.id.countdown_title);
        mAlertTimeTextView = (TextView) findViewById(R.id.cal_agenda_time);
        mCountdownTimeTextView = (TextView) findViewById(R.id.countdown_time);
        mAlertAdressTextView = (TextView) findViewById(R.id.cal_agenda_adress);
        mButtonDelayTime = (Button) findViewById(R.id.countdown_ok);
        mButtonDelayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snooze of 5 * 60 * 1000 = 300000 ms: calendar alerts get a new alert row, every
                // other type gets a new delay time, and then the screen is dismissed.
                if (alerts.getAlertType() == 2) {
                    insertAlert(calendarBean, 5 * 60 * 1000);
                } else {
                    updateDelayTime(5 * 60 * 1000);
                }
                dismiss();
            }
        });

        mLinearLayout.setOnClickListener(alertInforClickListener);
        logic.setNextSnoozeAlert();
        mNormalReminders = (RelativeLayout) findViewById(R.id.single_alert_layout);
        mCallWindow = (InCallWindow) findViewById(R.id.call_window);
        mHallTitleView = (TextView) mCallWindow.findViewById(R.id.single_hall_title);
        mHallTimeView = (TextView) mCallWindow.findViewById(R.id.single_hall_time);
        mSingleHall = (LinearLayout) findViewById(R.id.single_hall);
        mXiongKong = (RelativeLayout) findViewById(R.id.xingkong_layout);
        mSunShineLockView = (SunShineLockView) findViewById(R.id.sunshinelockview);
        mSunShineLockView.setActivity(this);
        mCallWindow.setImageView(alerts.getAlertType());
        mCallWindow.setParentActivity(this);
        mCallWindow.updateState(true);
        // Chooses normal or hall layout from the flag AlertLaunchService holds.
        slidView(AlertLaunchService.getIsNormalReminder());

        mFlipGesture = new FlipGesture(this);
        // Flipping the phone does the same as the first bottom-bar item: snooze by 300000 ms (5
        // minutes), or for a type 4 calendar event stop the sound and start a phone reply.
        listener = new FlipGesture.FlipListener() {
            @Override
            public void flip() {
                if(null != alerts) {
                    if (alerts.getAlertType() == 2) {
                        dismissAlarm(alertID);
                        if (eventType == 4) {
                            String title = calendarBean.getEventName();
                            // Takes the text between the first and last double quote of the event
                            // name, e.g. Call "10086" gives 10086.
                            String tel = title.substring(title.indexOf("\"") + 1, title.lastIndexOf("\""));
                            Alarms.stopAudio(AlertSingleActivity.this);
                            logic.notificationCancel();
                            sendBroadcastToMultiMedia(AlertSingleActivity.this);
                            phoneReply(tel);
                        } else {
                            insertAlert(calendarBean, 300000);
                            dismiss();
                        }
                    } else {
                        updateDelayTime(300000);
                        dismiss();
                    }
                }
            }
        };
        if (mFlipGesture != null && its_self == mFlipGesture.isSupport) {
            mFlipGesture.setOnFlipListener(listener);
        }
        // Screen off silences the alert but leaves this screen open.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenOffReceiver, filter);
    }
    /**
     * Used by the watch receiver: clears the reminder state in AlertLaunchService, dismisses the
     * alarm and closes the screen.
     */
    public void closeAlert(){
        AlertLaunchService.remindClear();
        dismissAlarm(alertID);
        dismiss();
    }
    /*
     * 稍后提醒：默认推迟5分钟
     */
    void setSnooze() {
        // Snoozes by 5 minutes only when an alert id has been loaded; the screen is dismissed
        // either way.
        if(alertID > 0){
            if (alerts.getAlertType() == 2) {
                insertAlert(calendarBean, 5 * 60 * 1000);
            } else {
                updateDelayTime(5 * 60 * 1000);
            }
        }
        dismiss();
    }

    /**
     * Menu items 0 to 3 snooze by 10 min, 30 min, 1 h and 2 h; item 3 gives 2 * 3600 * 1000 =
     * 7200000 ms. Each choice calls finish() rather than dismiss() because secondButtonClick has
     * already stopped the sound and notification; cancelling the dialog leaves the screen open.
     */
    private void goToSetSnoozeTime(final boolean calendarAlert) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_snooze_btn_set_title);
        builder.setItems(R.array.reminder_snooze_set_labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    if (calendarAlert) {
                        insertAlert(calendarBean, 10 * 60 * 1000);
                    } else {
                        updateDelayTime(10 * 60 * 1000);
                    }
                    finish();
                    break;
                case 1:
                    if (calendarAlert) {
                        insertAlert(calendarBean, 30 * 60 * 1000);
                    } else {
                        updateDelayTime(30 * 60 * 1000);
                    }
                    finish();
                    break;
                case 2:
                    if (calendarAlert) {
                        insertAlert(calendarBean, 3600 * 1000);
                    } else {
                        updateDelayTime(3600 * 1000);
                    }
                    finish();
                    break;
                case 3:
                    if (calendarAlert) {
                        insertAlert(calendarBean, NUM_2 * 3600 * 1000);
                    } else {
                        updateDelayTime(NUM_2 * 3600 * 1000);
                    }
                    finish();
                    break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Dials only when the number consists of digits and '+'; otherwise it just finishes.
     */
    private void phoneReply(final String tel) {
        String regex = "^[\\d+]+$";
        if (!tel.matches(regex)) {
            Log.d(TAG, "phoneReply tel isn't all number");
            finish();
        } else {
            int num = getValidCardNum();
            // Two active cards show a chooser whose item index plus one is the card passed to
            // dial; one card dials on whichever is active; none passes -1. Every branch finishes
            // after dialing.
            if (num > 1) {
                AlertDialog.Builder b = new AlertDialog.Builder(AlertSingleActivity.this);
                b.setTitle(R.string.reply_title);
                b.setItems(R.array.reply_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.dial(AlertSingleActivity.this, which + 1, tel);
                        finish();
                    }

                });
                b.create().show();

            } else if (num == 1) {
                if (PdaCommManager.isCardActive(1)) {
                    Utils.dial(AlertSingleActivity.this, 1, tel);
                    finish();
                } else {
                    Utils.dial(AlertSingleActivity.this, 2, tel);
                    finish();
                }
            } else {
                Utils.dial(AlertSingleActivity.this, -1, tel);
                finish();
            }
        }
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        topBar.setTopBarTitle(R.string.event_info_title);
        topBar.setDisplayUpView(false);
    }

    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);
        Menu menu = bottomBar.getMenu();
        menu.clear();
        Resources res = getResources();

        if (isNormalReminderOn) {
            bottomBar.show();

            if (alerts != null) {
                String firstTitle, secondTitle, thirdTitle;
                Drawable firstIcon, secondIcon, thirdIcon;

                // Only type 4 calendar events get call and SMS items; all other alerts get snooze
                // and snooze-time items, and the third item always closes.
                if ((alerts.getAlertType() == 2) && (eventType == 4)) {
                    firstIcon = res.getDrawable(R.drawable.bottombar_icon_dial_img);
                    firstTitle = res.getString(R.string.alert_phone_btn_title);
                    secondIcon = res.getDrawable(R.drawable.bottombar_icon_message_img);
                    secondTitle = res.getString(R.string.alert_sms_btn_title);
                } else {
                    firstIcon = res.getDrawable(R.drawable.bottombar_icon_snooze_img);
                    firstTitle = res.getString(R.string.alert_snooze_btn_title);
                    secondIcon = res.getDrawable(R.drawable.bottombar_icon_snoozetime_set_img);
                    secondTitle = res.getString(R.string.alert_snooze_btn_set_title);
                }
                thirdIcon = res.getDrawable(R.drawable.bottombar_icon_close);
                thirdTitle = res.getString(R.string.alert_close_btn_title);

                MenuItem firstItem = menu.add(firstTitle);
                firstItem.setIcon(firstIcon);
                firstItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                firstItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        firstButtonClick();
                        return true;
                    }
                });

                MenuItem secondItem = menu.add(secondTitle);
                secondItem.setIcon(secondIcon);
                secondItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                secondItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        secondButtonClick();
                        return true;
                    }
                });

                MenuItem thirdItem = menu.add(thirdTitle);
                thirdItem.setIcon(thirdIcon);
                thirdItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                thirdItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        thirdButtonCLick();
                        return true;
                    }
                });
            }
            // Stored so slidView can pad the normal layout below the bar.
            mBottomBarHeight = bottomBar.getHeight();
        } else {
            bottomBar.hide();
        }
    }

    private void firstButtonClick() {
        if (alerts == null) {
            return;
        }
        // For calendar alerts the current alert is dismissed first, so a snooze becomes a new
        // alert row 5 minutes ahead rather than a change to the old one.
        if (alerts.getAlertType() == 2) {
            dismissAlarm(alertID);
            // Phone reply path: the sound, notification and finish broadcast are stopped here
            // because phoneReply finishes the screen itself without calling dismiss().
            if (eventType == 4) {
                String title = calendarBean.getEventName();
                String tel = title.substring(title.indexOf("\"") + 1, title.lastIndexOf("\""));
                Alarms.stopAudio(AlertSingleActivity.this);
                logic.notificationCancel();
                sendBroadcastToMultiMedia(AlertSingleActivity.this);
                phoneReply(tel);
            } else {
                // 默认稍后提醒：5分钟
                insertAlert(calendarBean, 5 * 60 * 1000);
                dismiss();
            }
        } else {
            updateDelayTime(5 * 60 * 1000);
            dismiss();
        }
    }

    private void secondButtonClick() {
        if (alerts == null) {
            return;
        }

        // For calendar alerts the current alert is dismissed before the snooze dialog opens, so
        // cancelling the dialog leaves no pending snooze.
        if (alerts.getAlertType() == 2) {
            dismissAlarm(alertID);
            if (eventType == 4) {
                String title = calendarBean.getEventName();
                // SMS reply uses the same quoted number as the call path; dismiss() runs whether
                // or not a messaging screen opened.
                String tel = title.substring(title.indexOf("\"") + 1, title.lastIndexOf("\""));
                smsReply(tel);
                dismiss();
            } else {
                // Stops the sound before the dialog so it does not ring while the user picks a
                // snooze time.
                Alarms.stopAudio(AlertSingleActivity.this);
                logic.notificationCancel();
                sendBroadcastToMultiMedia(AlertSingleActivity.this);
                goToSetSnoozeTime(true);
            }
        } else {
            Alarms.stopAudio(AlertSingleActivity.this);
            logic.notificationCancel();
            sendBroadcastToMultiMedia(AlertSingleActivity.this);
            goToSetSnoozeTime(false);
        }
    }

    private void thirdButtonCLick() {
        if (alerts == null) {
            return;
        }
        // Close: clears the service reminder state and dismisses the alert without snoozing.
        AlertLaunchService.remindClear();
        dismissAlarm(alertID);
        dismiss();
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
        // Bars follow the current layout: shown for the normal reminder, hidden for hall mode.
        if (isNormalReminderOn) {
            topBar.show();
        } else {
            topBar.hide();
        }

        if(null != alerts) {
            // Title is the calendar alert title for type 2 and the external memo title for every
            // other type.
            if (alerts.getAlertType() == 2) {
                topBar.setTopBarTitle(getString(R.string.alert_list_title));
                log(getString(R.string.alert_list_title));
            } else {
                topBar.setTopBarTitle(getString(R.string.external_memo_alert));
                log(getString(R.string.external_memo_alert));
            }
        }
        mTopBarHeight = topBar.getHeight();
    }

    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        super.onCreateBottomBar(bottomBar);
        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
    }

    /**
     * notHall true shows the normal layout; false shows the hall layout. The layout is rebuilt
     * only when the mode changes or on the first call, while the bar padding is reapplied on every
     * call.
     */
    private void slidView(boolean notHall) {

        Log.d(TAG, "notHall = "+notHall);
        // Hall mode asks the system to hide the small keyguard each time this is called.
        if (!notHall) {
            sendKeygardBroadCast(getApplicationContext(), true);
        }
        if (notHall != isNormalReminderOn || isFirstInit) {
            // Measured once for all instances; later calls reuse the stored width.
            if (1.0F > mOpenWidth) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mOpenWidth = (float) dm.widthPixels;
            }
            if (null == mNormalReminders) {
                mNormalReminders = (RelativeLayout) findViewById(R.id.single_alert_layout);
            }
            if (null == mSingleHall) {
                mSingleHall = (LinearLayout) findViewById(R.id.single_hall);
            }
            if (null == mXiongKong) {
                mXiongKong = (RelativeLayout) findViewById(R.id.xingkong_layout);
            }

            // isNormalReminderOn changes only when both layouts were found, so a missing view
            // leaves the mode as it was.
            if (null != mNormalReminders && null != mSingleHall) {
                if (notHall) {
                    mNormalReminders.setVisibility(View.VISIBLE);
                    mNormalReminders.animate().translationX(0);
                    mSingleHall.setVisibility(View.GONE);
                    mXiongKong.setVisibility(View.GONE);
                } else {
                    // Cover version -1 or 0 uses mSingleHall; any other value uses mXiongKong.
                    mHallType = FeatureConfig.getIntValue(COVER_MODE_VERSION);
                    Log.i("CP_CalendarUI", "mHallType = " + mHallType);
                    if(mHallType != -1 && mHallType != 0){
                        mSingleHall.setVisibility(View.GONE);
                        mXiongKong.setVisibility(View.VISIBLE);
                    }else{
                        mSingleHall.setVisibility(View.VISIBLE);
                        mXiongKong.setVisibility(View.GONE);
                    }
                    // The normal layout slides right by the full screen width and is then hidden.
                    mNormalReminders.animate().translationX(mOpenWidth);
                    mNormalReminders.setVisibility(View.GONE);
                }

                isNormalReminderOn = notHall;
            }

            // Makes onPrepareTopBar and onPrepareBottomBar run again so the bars follow the new
            // mode.
            invalidateTopBar();
            invalidateBottomBar();
            isFirstInit = false;
        }
        mNormalReminders.setPadding(0, mTopBarHeight, 0, mBottomBarHeight);
    }

    /**
     * Builds the hall receiver on the first call only and registers it on each call; onResume
     * registers it and onPause unregisters it.
     */
    public synchronized void registerHallReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("yulong.intent.action.HallSensor");
        if (null == mHallReceiver) {
            mHallReceiver = new HallReceiver() {
                @Override
                public void switchForHall(boolean normal) {
                    // Hall state "normal" returns to the normal layout and stores the flag in
                    // AlertLaunchService; any other state closes the alert like the close item.
                    if (normal) {
                        AlertLaunchService.setIsNormalReminder(normal);
                        slidView(normal);
                    } else {
                        thirdButtonCLick();
                    }
                }
            };
        }
        registerReceiver(mHallReceiver, intent, RECEIVER_EXPORTED);
    }

    /**
     * Tapping the details opens the event or memo and then dismisses the alert. Private items
     * (status 1 on the event or its contact) return early outside private mode, so the alert keeps
     * ringing and stays open.
     */
    View.OnClickListener alertInforClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (alerts.getAlertType() == 2) {
                if (!PrivateUtil.isPrivateMode(AlertSingleActivity.this) && (1 == calendarBean.getPrivateStatus() || 1 == calendarBean.getContactPrivateStatus()) ) {
                    // 加密日程无法查看，直接返回。
                    return;
                } else {
                    // Opens the event view with its id and begin and end times.
                    long id = calendarBean.getEventId();
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.putExtra("eventId", id);
                    i.putExtra("beginTime", calendarBean.getBeginTime());
                    i.putExtra("endTime", calendarBean.getEndTime());
                    i.putExtra(START_BY_MYSELF, false);
                    startActivity(i);
                    CalendarUtils.setFirstTime(true);
                }
            } else if (alerts.getAlertType() == 0) {
                if (!PrivateUtil.isPrivateMode(AlertSingleActivity.this) && 1 == externalBean.getPrivateStatus()) {
                    // 加密备忘录无法查看，直接返回。
                    return;
                } else {
                    // External memos are opened by a broadcast carrying the item id and alarm type
                    // instead of an activity start.
                    Intent infoIntent = new Intent("yulong.android.intent.action.CALENDAR_EXTERNAL_ITMEINFOR");
                    infoIntent.putExtra("alarmItem_id", externalBean.getItemId());
                    infoIntent.putExtra("alarmType", externalBean.getAlarmType());
                    sendBroadcast(infoIntent);
                }
            }
            // Reached for every alert type that did not return early, including types other than 2
            // and 0.
            Alarms.stopAudio(AlertSingleActivity.this);
            AlertLaunchService.remindClear();
            dismissAlarm(alertID);
            dismiss();
        }
    };
    /**
     * Same digits-and-'+' rule as phoneReply; a number that fails it is only logged. A compose
     * intent bound to one fixed messaging package is tried first, then the same intent without a
     * package if that package is missing.
     */
    private void smsReply(final String tel) {
        String regex = "^[\\d+]+$";
        if (!tel.matches(regex)) {
            Log.d(TAG, "onFirstButtonClick tel isn't all number");

        } else {
            Uri uri = Uri.parse("smsto:" + tel);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setPackage("com.android.mms");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityException) {
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Counts the active cards among slots 1 and 2, giving 0, 1 or 2.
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
    /**
     * Sets the memo's next delay time to now plus delay, e.g. now + 300000 for a 5-minute snooze,
     * and passes flag 0, where dismissAlarm passes 1 for external alerts.
     */
    protected void updateDelayTime(long delay) {
        externalBean.setDelayTime(System.currentTimeMillis()+delay);
        logic.dismissExternalAlertById(externalBean, alertID, 0);

    }
    protected void onResume() {
        super.onResume();
        // A lock held from resume to pause keeps the screen bright while the alert is visible.
        if (null == wakeLock) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        try {
            // Flip handling starts only when the system setting "isFlipMutecOpen" is 1; read
            // failures are printed and ignored.
            final int isFlipMutecOpen = Settings.System.getInt(
                    getContentResolver(), "isFlipMutecOpen", 0);
            if (1 == isFlipMutecOpen && mFlipGesture != null && its_self == mFlipGesture.isSupport) {
                mFlipGesture.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside DM mode, hides the small keyguard and registers the receivers that onPause
        // unregisters.
        if(!isDM){
            sendKeygardBroadCast(getApplicationContext(), true);
            registerReceiver(mRequestKeygardReceiver, new IntentFilter(
                    "yulong.intent.action.REQUEST_HIDE_SMALL_KEYGUARD_STATE"), RECEIVER_EXPORTED);
            registerHallReceiver();
        }
        // Still reads the launch intent: setIntent is not called in onNewIntent, so a later close
        // request arriving there is handled by onNewIntent itself.
        Intent intent = getIntent();
        if (isCloseActivity(intent)) {
            finish();
        } else {
            // The locale must be set before searchSingleAlerts, which reads its language.
            locale = Locale.getDefault();
            searchSingleAlerts();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            if (isCloseActivity(intent)) {
                finish();
                return;
            }
            findAlertsData(intent);
            searchSingleAlerts();
            slidView(AlertLaunchService.getIsNormalReminder());
        } catch (Exception e) {
            finish();
        }
        super.onNewIntent(intent);
    }

    /**
     * A null intent or a missing extra counts as not closing.
     */
    private boolean isCloseActivity(Intent intent) {
        boolean bol = false;
        if(intent!=null){
            bol = intent.getBooleanExtra("isclose", false);
        }
        return bol;
    }

    @Override
    protected void onPause() {
        // Releasing and clearing the lock makes onResume create a new one next time.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
        try {
            if (mFlipGesture != null && its_self == mFlipGesture.isSupport) {
                mFlipGesture.stop();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Unregistering can throw if a receiver was not registered; the exception is printed and
        // the keyguard is still restored in finally.
        if(!isDM){
            try{
                unregisterReceiver(mRequestKeygardReceiver);
                if(null != mHallReceiver) {
                    unregisterReceiver(mHallReceiver);
                }
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                sendKeygardBroadCast(this, false);
             }
        }
        super.onPause();
    }

    public static final int NOTIFICATION_ID = 0;
    private static final String ZERO = "0";

    @Override
    protected void onStart() {
        super.onStart();
        if (timer == null) {
            timer = new Timer(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
        }
        // 延迟1.5s启动动画
        timer.startTimer(DELAY_OUT);
    }

    private static final boolean DEBUG = true;
    /**
     * Debug logging, controlled by the DEBUG constant.
     */
    private void log(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(screenOffReceiver);
            if(mCWatchCloseCalendarAlertsReceiver != null){
                unregisterReceiver(mCWatchCloseCalendarAlertsReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "chenming e/screenOffReceiver="+e.toString() + "/"+screenOffReceiver);
            e.printStackTrace();
        }
        super.onDestroy();
        if (timer != null) {
            timer.removeTimer();
        }
        if (telephoneManager != null) {
            telephoneManager.removePhoneStateListener();
            telephoneManager.removePhoneStateCallBack();
        }
        AlertLaunchService.setSingleCalendarAlertStart(false);
        Log.i(TAG,
                "sendBroadcast android.intent.action.calendar.KILL_SELF");
        KillSelfReceiver.decAlertExists();
        // The kill-self broadcast is limited to this app's package.
        sendBroadcast(new Intent(
                "android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));
        sendCoverModeBroadCast(this, false);
    }

    /**
     * Only the first bean of the calendar or external list is used. Alert types other than 2 and 0
     * leave the previous beans unchanged.
     */
    private void findAlertsData(Intent intent) {
        alerts = (AlarmCompositeDataBean) intent.getSerializableExtra("alerts");
        if (alerts.getAlertType() == 2) {
            calendarBean = alerts.getCalendarAlert().get(0);
            eventType = calendarBean.getEventType();
        } else if (alerts.getAlertType() == 0) {
            externalBean = alerts.getExternalAlert().get(0);
        }
    }
    @Override
    public void finish() {
        super.finish();
    }

    private void searchSingleAlerts() {
        // Builds the title, time and address texts for both layouts; private items outside private
        // mode show the default name in every field.
        boolean isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());
        SimpleDateFormat format = new SimpleDateFormat(EVENT_DATE_FORMAT);
        SimpleDateFormat allDayformat = new SimpleDateFormat("yyyy-MM-dd");
        String name = "";
        String timeText = "";
        String address = "";
        invalidateTopBar();

        if (alerts.getAlertType() == 2) {
            alertID = calendarBean.getAlertId();
            // Reads as private mode OR (event not private AND contact not private), because &&
            // binds tighter than ||.
            if (PrivateUtil.isPrivateMode(AlertSingleActivity.this) || calendarBean.getPrivateStatus() != 1 && calendarBean.getContactPrivateStatus() != 1) {
                name = calendarBean.getEventName();
                address = calendarBean.getLocation();

                // Lunar text is used only when the event has a lunar type and the locale language
                // is Chinese; it is month text, the month word and day text, plus HH:mm unless
                // all-day. If the lunar year is not positive, timeText stays empty.
                if(calendarBean.getEventLunarType() != 0 && isChinese){
                    Time time = new Time(TimeZone.getDefault().getID());
                    time.set(calendarBean.getBeginTime());
                    ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
                    ChineseCalendar.Lunar_GetLunarDate(calendarBean.getBeginTime(), TimeZone.getDefault().getID(), false, lunarDate);
                    StringBuilder tempDateString = new StringBuilder();
                    if (lunarDate.wNian > 0) {
                        tempDateString.append(lunarDate.szYueText);
                        tempDateString.append(getString(R.string.cal_month));
                        tempDateString.append(lunarDate.szRiText);
                        if(calendarBean.getAllDay() != 1){
                            tempDateString.append(" ");
                            // Zero-pads hour and minute to two digits, e.g. hour 7 and minute 5
                            // give 07:05.
                            if (time.hour < NUM_10) {
                                tempDateString.append(ZERO + time.hour);
                            } else {
                                tempDateString.append(time.hour);
                            }
                            tempDateString.append(":");
                            if (time.minute < NUM_10) {
                                tempDateString.append(ZERO + time.minute);
                            } else {
                                tempDateString.append(time.minute);
                            }
                        }
                        timeText = tempDateString.toString();
                    }
                }else{
                // Gregorian text uses yyyy-MM-dd for all-day events and yyyy-MM-dd HH:mm
                // otherwise.
                if(calendarBean.getAllDay() == 1){
                    timeText = allDayformat.format(new Date(calendarBean.getBeginTime()));
                }else{
                    timeText = format.format(new Date(calendarBean.getBeginTime()));
                }
             }

            } else {
                name = getString(R.string.default_event_name);
                timeText = getString(R.string.default_event_name);
                address = getString(R.string.default_event_name);
            }
        } else if (alerts.getAlertType() == 0) {
            alertID = externalBean.getId();
            // External memos show lunar text only for date type 2 in a Chinese locale, and that
            // text always includes the time; the address stays empty.
            if (PrivateUtil.isPrivateMode(AlertSingleActivity.this) || externalBean.getPrivateStatus() != 1) {
                name = externalBean.getAlarmCaption();

                Time time = new Time(TimeZone.getDefault().getID());
                time.set(externalBean.getAlarmTime());

                if(externalBean.getDateType() == NUM_2 && isChinese){
                    ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
                    ChineseCalendar.Lunar_GetLunarDate(externalBean.getAlarmTime(), TimeZone.getDefault().getID(), false, lunarDate);
                    StringBuilder tempDateString = new StringBuilder();
                    if (lunarDate.wNian > 0) {
                        tempDateString.append(lunarDate.szYueText);
                        tempDateString.append(getString(R.string.cal_month));
                        tempDateString.append(lunarDate.szRiText);
                        tempDateString.append(" ");
                        if (time.hour < NUM_10) {
                            tempDateString.append(ZERO + time.hour);
                        } else {
                            tempDateString.append(time.hour);
                        }
                        tempDateString.append(":");
                        if (time.minute < NUM_10) {
                            tempDateString.append(ZERO + time.minute);
                        } else {
                            tempDateString.append(time.minute);
                        }
                        timeText = tempDateString.toString();
                    }
                }else{
                    timeText = format.format(new Date(externalBean.getAlarmTime()));
                }
            } else {
                name = getString(R.string.default_event_name);
                timeText = getString(R.string.default_event_name);
            }
        }
        mAlertTitleTextView.setText(name);
        mAlertTimeTextView.setText(timeText);
        // The countdown and hall views put the date and the time on separate lines by turning the
        // space into a newline.
        mCountdownTimeTextView.setText(timeText.replace(' ', '\n'));

        mCountdownTitleTextView.setText(name);
        mAlertAdressTextView.setText(address);
        mHallTitleView.setText(name);
        mHallTimeView.setText(timeText.replace(' ', '\n'));
    }

    /**
     * Snoozes by inserting a new alert row at now plus delay for the same event, with the original
     * begin and end and minutes 0, then reschedules. A null bean does nothing.
     */
    private void insertAlert(CalendarAlertsBean bean, long delay) {
        if (bean != null) {
            long alarm = System.currentTimeMillis() + delay;
            long id = bean.getEventId();
            long begin = bean.getBeginTime();
            long end = bean.getEndTime();
            ContentValues values = makeContentValues(id, begin, end, alarm, 0);
            logic.insertAlert(values);
            logic.setNextSnoozeAlert();
        }
    }

    /**
     * Builds the alert row: creation time now, received and notify times 0, state 0.
     */
    private static ContentValues makeContentValues(long id, long begin, long end, long alarm, int minutes) {
        ContentValues values = new ContentValues();
        values.put("event_id", id);
        values.put("begin", begin);
        values.put("end", end);
        values.put("alarmTime", alarm);
        values.put("creationTime", System.currentTimeMillis());
        values.put("receivedTime", 0);
        values.put("notifyTime", 0);
        values.put("state", 0);
        values.put("minutes", minutes);
        return values;
    }

    /**
     * Ids of 0 or below are ignored. Calendar alerts are dismissed by alert id; every other type
     * goes through the external path with flag 1 and externalBean.
     */
    private void dismissAlarm(long id) {
        if (id > 0) {
            if (alerts.getAlertType() == 2) {
                logic.dismissAlarmStateById(id);
            } else {
                logic.dismissExternalAlertById(externalBean, id, 1);
            }
        }
    }

    /**
     * Shared ending: stops the sound, cancels the notification, broadcasts the finish action and
     * closes the screen.
     */
    private void dismiss() {
        Alarms.stopAudio(this);
        logic.notificationCancel();
        Log.d(TAG, "dismiss:notificationCancel");
        sendBroadcastToMultiMedia(this);
        finish();
    }

    /**
     * 注册手表关闭提醒广播；非DM锁屏时让窗口显示在锁屏之上并点亮屏幕
     */
    private void initWindow() {
        // Only senders holding the calendar private permission can reach the watch receiver.
        registerReceiver(mCWatchCloseCalendarAlertsReceiver, new IntentFilter(
                "yl.action.cwatch_dismiss_calendar_alerts"),
                Manifest.permission.PRIVATE_CALENDAR, null, RECEIVER_EXPORTED);
        int carrier = FeatureConfig.getIntValue("carrier");
        String lockLevel = SystemUtil.getLockLevel();
        if (!TextUtils.isEmpty(lockLevel)) {
            lockLevel = lockLevel.trim();
        }
        // DM mode means carrier value 2 with a trimmed lock level of "1"; only outside it does the
        // window dismiss the keyguard, show over the lock screen and turn the screen on.
        if (carrier == 2 && "1".equals(lockLevel)) { // DM
            isDM = true;
        } else {
            isDM = false;
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.i(TAG, "chenming screenOffReceiver");
            Alarms.stopAudio(AlertSingleActivity.this);
            sendBroadcastToMultiMedia(AlertSingleActivity.this);
        }
    };

    private boolean isAdvanceReminder() {
        return false;
    }

    /**
     * Sends the finish action with alertType 0 on every call.
     */
    public static void sendBroadcastToMultiMedia(Context context) {
        Intent intent = new Intent(ALERT_FINISH);
        intent.putExtra("alertType",0);
        context.sendBroadcast(intent);
    }

    // 广播:屏蔽小键盘锁屏
    static void sendKeygardBroadCast(Context context, boolean tag) {
        Intent intent = new Intent("yulong.intent.action.HIDE_SMALL_KEYGUARD");
        intent.putExtra("packageName", "com.zenlalio.android.calendar");
        intent.putExtra("hide", tag);
        if (null != context) {
            context.sendBroadcast(intent);
        } else {
            Log.e(TAG, "context == null");
        }
    }

    /**
     * Sent with false from onDestroy.
     */
    static void sendCoverModeBroadCast(Context context, boolean tag){
        Log.i(TAG, "send broadcast yulong.intent.action.HIDE_COVER_MODE");
        Intent intent = new Intent("yulong.intent.action.HIDE_COVER_MODE");
        intent.putExtra("packageName", "com.zenlalio.android.calendar");
        intent.putExtra("hide", tag);
        if (null != context) {
            context.sendBroadcast(intent);
        } else {
            Log.e(TAG, "context == null");
        }
    }

    BroadcastReceiver mCWatchCloseCalendarAlertsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // close_type defaults to 1; an empty or missing alert-id array makes the broadcast do
            // nothing.
            int closeType = intent.getIntExtra("close_type", 1);
            long[] alertIds = intent
                    .getLongArrayExtra("calendar_alerts_id");
            long[] eventIds = intent
                    .getLongArrayExtra("calendar_event_id");
            if (alertIds == null || alertIds.length <= 0) {
                Log.d(TAG, "alertIds is empty");
                return;
            }
            log("closeType = " + closeType);
            // 2: 挂断, 1: 关闭
            if (closeType == 2) {
                // A hang-up (2) whose first event id matches this calendar event first snoozes it
                // by 5 minutes; the close below then dismisses the original alert.
                if ((eventIds != null && eventIds.length > 0)) {
                    if (calendarBean != null && calendarBean.getEventId() == eventIds[0]) {
                        insertAlert(calendarBean, 5 * 60 * 1000);
                    }
                } else {
                    Log.d(TAG, "eventIds is empty");
                }
            }
            if (closeType == 1
                    || closeType == 2) {
                // Closes only when the first alert id is the one shown here, so broadcasts for
                // other alerts are ignored.
                if (alertID == alertIds[0]) {
                    AlertSingleActivity.this.closeAlert();
                }
            }
        }

    };

    BroadcastReceiver mRequestKeygardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each request re-sends the hide-keyguard broadcast.
            if (null != intent && null != context) {
                sendKeygardBroadCast(context, true);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys silence the alert but leave the screen open; every key is then passed to the
        // default key-up handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            Alarms.stopAudio(this);
            sendBroadcastToMultiMedia(this);
            break;
        default:
            break;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Silences the alert the same way as the volume keys, without dismissing it.
     */
    public void stopMediaPlayer() {
        Alarms.stopAudio(AlertSingleActivity.this);
        sendBroadcastToMultiMedia(AlertSingleActivity.this);
}
}
