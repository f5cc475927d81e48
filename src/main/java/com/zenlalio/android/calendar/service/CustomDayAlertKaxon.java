/*
 * Alerts the user to calendar, custom-day and external reminders carried in a start Intent, either
 * by broadcasting each reminder's text for speech or by playing a looping ringtone with optional
 * vibration. onStartCommand reads system settings to pick the path. In speech mode,
 * getMultiReadTexts builds the texts and speakAlertsData sends them from a worker thread.
 * Otherwise initPlay prepares a MediaPlayer and realPlay starts it and schedules a KILLER message.
 * KILLER, handled by mHandler, calls stopSelf, and onDestroy stops playback, detaches the
 * phone-state listener, clears the static start flag and releases
 * AlertInitReceiver.mStartingService.
 */
package com.zenlalio.android.calendar.service;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.receiver.AlertInitReceiver;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.pda.CalendarTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomDayAlertKaxon extends Service {

    private static final String TAG = "CustomDayAlertKaxon";

    /**
     * Message code handled by mHandler with stopSelf; it is posted after the ring timeout, after
     * speech broadcasting, or when no alert bundle arrives.
     */
    private static final int KILLER = 1001;

    /**
     * PAUSE pauses the player, cancels vibration and starts speaking; RESUME calls realPlay again,
     * which also re-arms the KILLER timeout.
     */
    private static final int PAUSE = 1002;

    private static final int RESUME = 1003;

    /**
     * With repeat index 0, Vibrator.vibrate waits 500 ms, vibrates 500 ms, then loops the whole
     * pattern until cancelled.
     */
    private static final long[] SVIBRATEPATTERN = new long[] {
        500, 500
    };

    /**
     * 通知打开.
     */
    private static final String CHECK_BOX_KEY_FIVE = "drive_mode_schedule_key";

    /**
     * 通讯驾驶模式的开关.
     */
    private static final String CHECK_BOX_KEY_ZERO = "drive_mode_switch_key";

    /**
     * 避免初始化通话界面.
     */
    private final int EVENT_INITIAL_INCALLSCREEN = 4000;

    /**
     * 驾驶模式运行标识.
     */
    public static final String CHECK_DRIVE_MODE = "isCarmodeRunning";


    public static final String ACTION_TTS_SPEECH_TEXT = "android.yulong.action.TTS_SPEECH_TEXT";

    /**
     * 自动停止时间，单位毫秒.
     */
    private static long ALARM_TIMEOUT_SECONDS = 0;

    private static final long ALARM_TIME_BEFOR_TTS = 2000L;// 2s

    CalendarTelephonyManager telephoneManager = null;

    /**
     * Static, so it describes the service across instances; it is set true on each start command
     * and false in onDestroy, through the synchronized accessors.
     */
    public static boolean start = false;

    private Vibrator mVibrator;

    private MediaPlayer mMediaPlayer;

    private android.media.AudioManager mAudioManager;

    private boolean mPlaying = false;

    private boolean needVibrate = false;

    /**
     * Alert bundle read from the last start Intent in speech mode; it stays null on the ringtone
     * path.
     */
    private AlarmCompositeDataBean mAlerts = null;
    
    /**
     * Reset on each start and set in onDestroy; the speech loop checks it before every broadcast,
     * so destroying the service drops the texts not yet sent.
     */
    private boolean mIsStopPlay = false;
    
    /** 蓝牙关闭状态. */
    public static final int BLUETOOTH_CLOSED = 0;

    /** 蓝牙正在连接. */
    public static final int BLUETOOTH_CONNECTING = 1;

    /** 蓝牙连接成功. */
    public static final int BLUETOOTH_CONNECTED = 2;

    /** 蓝牙正在断开. */
    public static final int BLUETOOTH_DISCONNECTING = 3;
    
    /** 蓝牙耳机. */
    public static final String BLUETOOTH_HEADSET =
        "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"; // 蓝牙

    /** 读出信息. */
    List<String> mTextForSpeech = null;

    /**
     * 判断service是否已经启动.
     * @return
     */
    public static synchronized boolean isStart() {
        return start;
    }
    
    /**
     * Synchronized on the class like isStart, so a reader on another thread sees the latest value.
     */
    public static synchronized void setStart(boolean ignoreStart) {
        CustomDayAlertKaxon.start = ignoreStart;
        Log.d(TAG, "set start flag = " + ignoreStart);
    }
    
    

    /**
     * Static receiver that returns early unless the drive-mode switch is on and the
     * Mms_support_TTS feature is true, then only logs the headset connection states; any exception
     * is printed and swallowed.
     */
    protected static BroadcastReceiver mBluetoothChange = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (context == null || intent == null || intent.getAction() == null) {
                    return;
                }
                
                // A missing setting reads as 0, which counts as drive mode off.
                int isDrive = Settings.System.getInt(context.getContentResolver(),
                        CHECK_BOX_KEY_ZERO, 0);
                if (isDrive == 0) {
                    Log.d(TAG, "is not drive mode, not to process bluetooth state change, return!");
                    return;
                }

                boolean support_tts = false;
                try {
                    support_tts = FeatureConfig
                            .getBooleanValue("Mms_support_TTS");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!support_tts) {
                    Log.d(TAG, "no support tts, not to process bluetooth state change, return!");
                    return;
                }

                // Both stay -1 when the action is not the headset action, which makes a
                // non-headset broadcast recognisable in the log.
                int state = -1;
                int preState = -1;
                String action = intent.getAction();
                if (BLUETOOTH_HEADSET.equals(action)) {
                    state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    preState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 0);
                }

                Log.d(TAG, "mBluetoothChange -> action is " + action + ", state = " + state
                        + ", preState = " + preState);
                return;

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    };

    /**
     * Created during construction, so it uses the looper of the thread that builds the service;
     * all KILLER, PAUSE and RESUME work runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d(TAG, "in handleMessage what =" + msg.what);
            switch (msg.what) {
                case KILLER: {
                    stopSelf();
                    break;
                }
                case RESUME: {
                    realPlay(ALARM_TIMEOUT_SECONDS, true);
                    break;
                }
                case PAUSE: {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    cancleVibrate();
                    mPlaying = false;
                    speakAlertsData();
                    break;
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "in onStartCommand");

        // A null Intent carries no alerts, so nothing is played and the service stops at once.
        if (intent == null) {
            stopSelf();
        } else {
            setStart(true); // 标记服务已启动
            mIsStopPlay = false;
            // Speech mode and ringing are exclusive: when speech is on, no MediaPlayer is created
            // and no vibration starts.
            if (isCalendarOnInTtsMode()) { // 判断开关是否开启
                mTextForSpeech = getMultiReadTexts(intent, ALARM_TIME_BEFOR_TTS);
                speakAlertsData(); // 播报
            } else { // 关闭直接报响铃
                initPlay();
                realPlay(ALARM_TIMEOUT_SECONDS, true);
            }
        }
        
        // The system will not recreate the service after killing it, so an interrupted alert is
        // not replayed.
        return START_NOT_STICKY;
    }

    
    /**
     * True when the drive switch is 1 and the schedule switch is 1, or when drive mode is running.
     * Example: switch 1 with the schedule setting absent (default 1) gives true; switch 0 but
     * isCarmodeRunning 1 also gives true.
     */
    private boolean isCalendarOnInTtsMode() {
        int isOpen = Settings.System.getInt(getContentResolver(), CHECK_BOX_KEY_ZERO, 0); // 驾驶模式的开关
        int calDriverMode = Settings.System.getInt(getContentResolver(), CHECK_BOX_KEY_FIVE, 1); // 日程播报开关的开关
        int carmodeRunning = Settings.System.getInt(getContentResolver(), CHECK_DRIVE_MODE, 0); // 驾驶模式运行标识
        boolean isOn = false;
        Log.i(TAG, "getIsTtsMode carMode = " + isOpen);
        Log.i(TAG, "carModeNew = " + carmodeRunning);
        if ((1 == isOpen && calDriverMode == 1) || carmodeRunning == 1) {
            isOn = true;
            Log.i(TAG, "getIsTtsMode calendarOn = " + calDriverMode);
        }
        Log.d(TAG, "end isOn = " + isOn);
        return isOn;
    }

    /**
     * Each call starts a new thread; because speekSyncAlertData is synchronized on the service,
     * overlapping calls send their texts one batch after another.
     */
    private void speakAlertsData() {
        new Thread(new Runnable() {
            public void run() {
                speekSyncAlertData();
            }
        }).start();
    }

    private synchronized void speekSyncAlertData() {
        Log.d(TAG, "speekSyncAlertData");
        // Thread.MIN_PRIORITY is 1, which setThreadPriority takes as a Linux nice value, so this
        // thread runs just below default priority.
        android.os.Process.setThreadPriority(Thread.MIN_PRIORITY);
        if (mTextForSpeech != null && mTextForSpeech.size() > 0) {
            // One Intent is reused; each text overwrites the "text" extra before its broadcast,
            // and sendBroadcast returns without waiting for the text to be spoken.
            Intent intent = new Intent(ACTION_TTS_SPEECH_TEXT);
        for (String textSpeech : mTextForSpeech) {
            Log.d(TAG, "speekSyncAlertData1, mIsStopPlay = " + mIsStopPlay + " text = " + textSpeech);
                if (mIsStopPlay) {
                    break;
                }
            // Null or empty texts are skipped rather than broadcast.
            if (textSpeech == null || textSpeech.length() == 0) {
                continue;
            }
            intent.putExtra("text", textSpeech);
            sendBroadcast(intent);
        }
            Log.d(TAG, "speekSyncAlertData2, mIsStopPlay = " + mIsStopPlay);
            // Stopping right after sending is fine because speaking happens in whatever receives
            // the broadcast, not in this service.
            mHandler.sendMessage(mHandler.obtainMessage(KILLER));//播报完成
        } else {
            // With no texts there is nothing to say, so the service stops immediately.
            mHandler.sendMessage(mHandler.obtainMessage(KILLER));
        }
    }

    /**
     *  TTS格式化成文字播放.
     * @param intent
     * @param mill
     * @return
     */
    private List<String> getMultiReadTexts(Intent intent, long mill) {
        if (intent == null) {
            Log.w(TAG, "in formatMultiReadTexts intent == null");
        }
        int count = 0;
        List<String> textsForRead = null;
        // Texts are added in a fixed order: calendar alerts, then the custom-day list returned by
        // getBirthdayAlert, then external alerts. The result is null when the bundle is missing or
        // its count is 0.
        mAlerts = (AlarmCompositeDataBean) intent.getSerializableExtra("alerts");
        // The flag passed to formatTextForTTS is the negation of isPrivateMode, so it is true when
        // private mode is off.
        boolean bIsPrivateMode = !PrivateUtil.isPrivateMode(this);
        if (mAlerts != null) {
            count = mAlerts.getCount();
            if (count > 0) {
                // count only sizes the list; null items are skipped, so the list can end up
                // shorter than count.
                textsForRead = new ArrayList<String>(count);
                for (CalendarAlertsBean item : mAlerts.getCalendarAlert()) {
                    if (null != item) {
                        textsForRead.add(item.formatTextForTTS(bIsPrivateMode, System.currentTimeMillis()));
                    }
                }
                for (CustomDayReminderBean item : mAlerts.getBirthdayAlert()) {
                    if (null != item) {
                        textsForRead.add(item.formatTextForTTS(bIsPrivateMode, System.currentTimeMillis()));
                    }
                }
                for (ExternalAlertsBean item : mAlerts.getExternalAlert()) {
                    if (null != item) {
                        textsForRead.add(item.formatTextForTTS(bIsPrivateMode, System.currentTimeMillis()));
                    }
                }
            }
        } else {
            Log.w(TAG, "in formatMultiReadTexts mAlerts == null");
            // The method then returns null, and speekSyncAlertData also posts KILLER for a null
            // list, so stopSelf can be reached twice.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(KILLER), 0);
        }

        return textsForRead;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any phone state other than idle (ringing or in a call) stops the service, so the alert never
     * plays over a call.
     */
    @Override
    public void onCreate() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        telephoneManager = new CalendarTelephonyManager();
        telephoneManager.setPhoneStateCallBack(new CalendarTelephonyManager.PhoneStateCallBack() {
            @Override
            public void phoneStateChanged(int phoneState, String incomingNumber, int slot) {
                if (phoneState != TelephonyManager.CALL_STATE_IDLE) {
                    stopSelf();
                }
            }
        });
        telephoneManager.setPhoneStateListener(this);
        // The alert delay is taken as minutes and turned into milliseconds; for example 5 becomes
        // 5 × 60 × 1000 = 300000 ms before KILLER fires.
        ALARM_TIMEOUT_SECONDS = Long.valueOf(Utils.getAlertDelay(getApplicationContext()));
        ALARM_TIMEOUT_SECONDS = ALARM_TIMEOUT_SECONDS * 60 * 1000L;
    }

    @Override
    public void onDestroy() {
        // Set before stop so a speech thread still looping breaks at its next text.
        mIsStopPlay = true;
        stop();
        telephoneManager.removePhoneStateListener();
        telephoneManager.removePhoneStateCallBack();
        setStart(false);
        // Cleared after release so a later destroy does not release the same object again.
        if (AlertInitReceiver.mStartingService != null) {
            Log.v("CP_Calendar", "CustomDayAlertKaxon -- KILLER release power");
            AlertInitReceiver.mStartingService.release();
            AlertInitReceiver.mStartingService = null;
        }
    }

    /**
     * stop runs first so an earlier player and its audio focus are released before a new player is
     * built.
     */
    private void initPlay() {
        stop();

        mAudioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer = new MediaPlayer();

        SharedPreferences preferences = CalendarPreferenceActivity.getSharedPreferences(this);
        String alertSound = preferences.getString("preferences_alerts_ringtone", null);
        String alarm_alert = Settings.System.getString(getContentResolver(), Settings.System.ALARM_ALERT);
        // An alarm_alert choice is redirected to agenda_alert when the system alarm sound is
        // empty, so the choice does not resolve to nothing.
        if (TextUtils.isEmpty(alarm_alert) && alertSound != null
                && alertSound.equals("content://settings/system/alarm_alert")) {
            alertSound = "content://settings/system/agenda_alert";
        }
        Uri alert = null;
        // The agenda_alert URI is resolved through the "agenda_alert" system setting; if that
        // setting is null, alert stays null and the default handling below applies.
        if (alertSound != null && alertSound.equals("content://settings/system/agenda_alert")) {
            String url = Settings.System.getString(getContentResolver(), "agenda_alert");
            if (url != null) {
                alert = Uri.parse(url);
            }
        } else if (alertSound == null) {
            alert = null;
        } else {
            alert = Uri.parse(alertSound);
        }

        // Vibration is off unless the preference was set.
        this.needVibrate = preferences.getBoolean("preferences_alerts_vibrate", false);

        String msg = "URI=" + (alert == null ? " null" : alert.toString()) + ", " + "reminderVibrate="
                + String.valueOf(needVibrate);
        Log.d(TAG, msg);
        // Handle default alarm
        if (alert == null) {
            // Fallback order: the agenda_alert setting, then the system ringtone URI; after this,
            // alert is never null.
            String alarmAlert = Settings.System.getString(getContentResolver(), "agenda_alert");
            if (alarmAlert != null) {
                alert = Uri.parse(alarmAlert);
            } else {
                alert = Uri.parse("content://settings/system/ringtone");
            }
        }
        Log.d(TAG, "alert = " + alert);

        if (alert != null) {
            try {
                mMediaPlayer.setDataSource(this, alert);
                startAlarm(mMediaPlayer);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (alert != null) {
                    // Second attempt on the same player using the agenda_alert setting; if that
                    // setting is null, the same URI is tried again. A second failure is only
                    // logged.
                    try {
                        String agendaAlert = Settings.System.getString(getContentResolver(), "agenda_alert");
                        if (agendaAlert != null) {
                            alert = Uri.parse(agendaAlert);
                        }
                        if (alert != null) {
                            mMediaPlayer.setDataSource(this, alert);
                        }

                        Log.d(TAG, "alert = " + alert);
                        startAlarm(mMediaPlayer);
                    } catch (Exception e) {
                        Log.e(TAG, "getDefaultRingtone err!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts the prepared player if there is one, applies the vibrate preference, and, when
     * enableKiller is true, schedules the timed stop before marking the alert as playing.
     */
    private void realPlay(long mill, boolean enableKiller) {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }

        if (this.needVibrate) {
            vibrate();
        } else {
            cancleVibrate();
        }

        if (enableKiller)
            enableKiller();

        mPlaying = true;
    }

    /**
     * Prepares the player for looping playback unless the alarm stream is muted.
     * 
     * @param player
     * @throws java.lang.Exception
     */
    private void startAlarm(MediaPlayer player) throws Exception {
        // The alarm-stream volume decides whether to prepare, while playback goes to STREAM_RING
        // and focus is asked for STREAM_MUSIC. mAudioManager must already be set, which initPlay
        // does before calling this.
        android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(android.media.AudioManager.STREAM_ALARM) != 0) {
            player.setAudioStreamType(android.media.AudioManager.STREAM_RING);
            player.setLooping(true);
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            player.prepare();
        }
    }

    /**
     * Player teardown happens only while mPlaying is true, but the pending KILLER, PAUSE and
     * RESUME messages are cleared in every case.
     */
    public void stop() {
        Log.i(TAG, "in stop mPlaying = " + mPlaying);
        if (mPlaying) {
            mPlaying = false;
            try {
                cancleVibrate();
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    if (mAudioManager != null) {
                        mAudioManager.abandonAudioFocus(null);
                        mAudioManager = null;
                    }
                    mMediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        disableKiller();
    }

    /**
     * The delay is the static timeout; if it is 0, KILLER is handled on the next pass of the
     * looper.
     */
    private void enableKiller() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(KILLER), ALARM_TIMEOUT_SECONDS);
    }

    /**
     * removeMessages drops only messages still queued, not one already being handled.
     */
    private void disableKiller() {
        mHandler.removeMessages(KILLER);
        mHandler.removeMessages(PAUSE);
        mHandler.removeMessages(RESUME);
    }

    /**
     * Registers the static receiver against this service's context; each call must be matched by
     * one unInitBluetoothChange.
     */
    private void initBluetoothChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BLUETOOTH_HEADSET);
        registerReceiver(mBluetoothChange, filter);
    }

    private void unInitBluetoothChange() {
        unregisterReceiver(mBluetoothChange);
    }

    /**
     * Linear vibrators are stopped through the reflective stopPlayingEffect. Other vibrators, and
     * any reflection failure, fall back to cancel.
     */
    private void cancleVibrate() {
        String methodName = "stopPlayingEffect";
        try {
            boolean lineVibrator = hasLinearVibrator();
            if(!lineVibrator) {
                mVibrator.cancel();
                return;
            }
            Class cls = Class.forName("android.os.Vibrator");
            Method stopVibrant = cls.getMethod(methodName);
            stopVibrant.invoke(mVibrator);
        } catch (Exception e) {
            e.printStackTrace();
            mVibrator.cancel();
        }
    }

    /**
     * Scans Vibrator's public methods for playEffectSequenceRepeat, ignoring case. If it is found
     * on a linear vibrator, it is invoked with 100. If it is found without a linear vibrator, or
     * not found by the last index, or any reflection fails, the looping SVIBRATEPATTERN is used
     * instead.
     */
    private void vibrate() {
        String methodName = "playEffectSequenceRepeat";
        try {
            Class cls = Class.forName("android.os.Vibrator");
            Method[] mths = cls.getMethods();
            for (int i = 0; i < mths.length; i++) {
                if (mths[i].getName().equalsIgnoreCase(methodName)) {
                    boolean lineVibrator = hasLinearVibrator();
                    if(!lineVibrator) {
                        mVibrator.vibrate(SVIBRATEPATTERN, 0);
                        break;
                    }
                    mths[i].invoke(mVibrator, new Integer(100));
                    break;
                } else if (i == mths.length - 1) {
                    mVibrator.vibrate(SVIBRATEPATTERN, 0);
                }
            }
        } catch (Exception ex) {
            mVibrator.vibrate(SVIBRATEPATTERN, 0);
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when the method is absent or the call fails, which sends callers to the
     * standard Vibrator calls.
     */
    private boolean hasLinearVibrator() {
        String methodName = "hasLinearVibrator";
        boolean hasLinearVibrator = false;
        try {
            Class cls = Class.forName("android.os.Vibrator");
            Method vibrant = cls.getMethod(methodName);
            hasLinearVibrator = (Boolean) vibrant.invoke(mVibrator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasLinearVibrator;
    }

}
