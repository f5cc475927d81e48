/*
 * Speaks text through a native speech engine and routes the audio to a connected Bluetooth headset
 * or to the music stream. A process-wide instance comes from getInstance; its constructor opens
 * the engine, sets two parameters and stops speech when a phone call leaves the idle state.
 * speechText speaks on a worker thread and then posts the engine's playing state to mPlayHandle.
 * The handler's stop message tears everything down, and the flags singleSpeechStop, isStop and
 * isInterrupt decide what a completion message does. Native calls are static, so they carry no
 * reference to any Tts instance.
 */
package com.iflytek.tts.TtsService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.pda.CalendarTelephonyManager;

import java.util.List;

/**
 * @ClassName: Tts
 * @Description: 语音播报
 */
public final class Tts {

    private static final String TAG = "CalendarTts";

    /**
     * getInstance returns null while no instance exists and the context is null; while an
     * instance exists, the context argument is ignored.
     */
    private static Tts sInstance = null;

    static {
        // Loaded when the class is initialized, before any native method can be called; if loading
        // fails, class initialization fails.
        System.loadLibrary("Aisound");
    }

    /**
     * Message codes for mPlayHandle; the status values share a number space with JniIsPlaying
     * results, because speechText posts that result directly as a message code.
     */
    private final static int TTS_STATUS_STOP = 0;
    private final static int TTS_STATUS_PLAYING = 1;
    private final static int TTS_STATUS_COMPELETE = 2;
    private final static int TTS_SPEECH_TEXT_BY_ENTRY = 3;
    private final static int TTS_PLAY = 10;
    private final static int TTS_STOP = 11;
    private final static int TTS_PLAY_NEXT = 12;
    private final static int TTS_PLAY_NEXT_TIPS = 13;

    private AudioManager mAudioManager;

    private Context mContext;

    private String mTitle;

    /**
     * @Title: getInstance
     * @Description: 获取实例
     * @param context
     * @return
     * @return: Tts
     */
    public static synchronized Tts getInstance(Context context) {
        if (sInstance == null && context != null)
            sInstance = new Tts(context);
        return sInstance;
    }

    CalendarTelephonyManager telephoneManager = null;

    private boolean singleSpeechStop = false;

    /**
     * The constructor is public, so instances outside the singleton can exist; destorySppeech
     * clears the singleton only when it refers to this object.
     */
    public Tts(Context context) {
        super();

        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        JniCreate("/system/MmsTts/TtsResource.irf");
        JniSetParam(256, 1);
        JniSetParam(1280, 3);

        telephoneManager = new CalendarTelephonyManager();
        telephoneManager.setPhoneStateCallBack(new CalendarTelephonyManager.PhoneStateCallBack() {
            @Override
            public void phoneStateChanged(int state, String incomingNumber, int slot) {
                // Any non-idle state, ringing or off-hook, stops speech in progress, and the flag
                // makes the next completion message be swallowed.
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    Log.d(TAG, "listen call state = " + state);
                    if (isSpeaking()) {
                        singleSpeechStop = true;
                        Tts.JniStop();
                    }
                }
            }
        });
        telephoneManager.setPhoneStateListener(context);
    }

    public String[] SMS_PROJECTION = new String[] {
            "address", "body"
    };

    private int currentReadId = -1;

    private boolean isInterrupt = false;

    private boolean isNextTipsBegin = false;

    private boolean isStop = false;

    /**
     * isInterrupt is cleared only by the handler's completion case.
     */
    public void speechNextMsg() {
        isInterrupt = true;
        if (isSpeaking()) {
            Tts.JniStop();
        }
    }

    /**
     * The same listener object is passed when focus is requested and when it is released, so it
     * must stay this one instance.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Focus changes are ignored.
        }
    };
    
    /**
     * The lock only covers starting the thread; the audio routing and speaking run on the new
     * thread, so calls can overlap.
     */
    public synchronized void speechText(final String txt) {
        isStop = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A connected headset gets SCO started if it is off, voice-call focus and a
                // one-second pause before speaking; otherwise the music stream is used with no
                // pause.
                int state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                        BluetoothProfile.HEADSET);
                Log.d(TAG, "BluetoothAdapter state = " + state);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    Log.d(TAG, "mAudioManager sco = " + mAudioManager.isBluetoothScoOn());
                    if (!mAudioManager.isBluetoothScoOn()) {
                        mAudioManager.startBluetoothSco();
                    }
                    AudioData.setAudioTrackType(0);
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    AudioData.setAudioTrackType(3);
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                Tts.JniSpeak(txt);
                // The state is read once, right after JniSpeak returns, and delivered 500 ms
                // later; a value of 2 reaches the completion case, while 0 and 1 match no case and
                // are dropped.
                int msgType = JniIsPlaying();
                Message s_msg = mPlayHandle.obtainMessage(msgType);
                mPlayHandle.sendMessageDelayed(s_msg, 500);
            }

        }).start();
    }

    /**
     * Setting singleSpeechStop before stopping makes the completion of the interrupted speech be
     * ignored rather than queueing a next message.
     */
    public void syncSpeechText(String txt) {
        if (isSpeaking()) {
            singleSpeechStop = true;
            Tts.JniStop();
        }
        speechText(txt);
    }

    /**
     * Runs on the caller's thread and blocks for the whole list: null or empty strings are
     * skipped, and each spoken string is followed by a pause of stopTime ms, which must not be
     * negative because Thread.sleep rejects negative values. The teardown queued 500 ms after the
     * last string destroys the engine and clears the singleton.
     */
    public void syncSpeechText(List<String> tts, long stopTime) {
        isStop = false;
        int state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                BluetoothProfile.HEADSET);
        Log.d(TAG, "BluetoothAdapter state = " + state);
        if (state == BluetoothAdapter.STATE_CONNECTED) {
            Log.d(TAG, "mAudioManager sco = " + mAudioManager.isBluetoothScoOn());
            if (!mAudioManager.isBluetoothScoOn()) {
                mAudioManager.startBluetoothSco();
            }
            AudioData.setAudioTrackType(0);
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            AudioData.setAudioTrackType(3);
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        for (String s : tts) {
            if (!TextUtils.isEmpty(s)) {
                Tts.JniSpeak(s);
                try {
                    Thread.sleep(stopTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        stopSpeech(500);
    }

    public void beginSpeech() {
        mPlayHandle.sendEmptyMessage(TTS_PLAY);
    }

    public void speechNextTips() {
        String nextMsg = "";
        speechText(nextMsg);
    }

    /**
     * True only when the engine reports 1; every call is logged.
     */
    public boolean isSpeaking() {
        boolean bRet = false;
        if (JniIsPlaying() == 1) {
            bRet = true;
        }
        Log.d(TAG, "isSpeaking = " + bRet);
        return bRet;

    }

    public void stopSpeech() {
        if (isSpeaking()) {
            mPlayHandle.sendEmptyMessage(TTS_STOP);
        }
    }

    public void stopSpeech(long mills) {
        // Negative delays are clamped to zero, so the stop is posted right away.
        mPlayHandle.sendEmptyMessageDelayed(TTS_STOP, mills > 0 ? mills : 0);
    }

    /**
     * Releases the native engine first, then the audio output, Bluetooth SCO, audio focus and the
     * phone listeners. The singleton is cleared last, under the class lock that getInstance also
     * holds, so a later getInstance builds a new instance.
     */
    public void destorySppeech() {
        JniDestory();
        Log.d(TAG, "destorySppeech sco=" + mAudioManager.isBluetoothScoOn());
        AudioData.close();
        mAudioManager.stopBluetoothSco();
        mAudioManager.unregisterAudioFocusRequest(mAudioFocusListener);
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        if (telephoneManager != null) {
            telephoneManager.removePhoneStateListener();
            telephoneManager.removePhoneStateCallBack();
        }
        synchronized (Tts.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that constructs
     * Tts, so construction must happen on a thread that has one.
     */
    Handler mPlayHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TTS_STOP: {
                    // A stop message always ends in a full teardown, whether or not speech was
                    // playing; isStop is set only if it was.
                    if (isSpeaking()) {
                        Tts.JniStop();
                        isStop = true;
                    }
                    destorySppeech();
                }
                    break;

                case TTS_STATUS_COMPELETE:
                    // Flags are checked in order and only the first one set is cleared; either of
                    // the first two ends the case without queueing a next message.
                    if (singleSpeechStop) {
                        singleSpeechStop = false;
                        break;
                    }
                    if (isStop) {
                        isStop = false;
                        break;
                    }

                    if (isInterrupt) {
                        isInterrupt = false;
                        mPlayHandle.sendEmptyMessage(TTS_PLAY_NEXT);
                    } else {
                        mPlayHandle.sendEmptyMessage(TTS_PLAY_NEXT);
                    }

                    break;

                case TTS_PLAY_NEXT:
                    if (isSpeaking()) {
                        Tts.JniStop();
                    }
                    try {
                        // The 1.5 s pause runs on the handler's thread and holds up every other
                        // message queued for it.
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case TTS_PLAY_NEXT_TIPS:
                    if (isSpeaking()) {
                        Tts.JniStop();
                    }
                    break;

            }
        }

    };

    public String getTitleStr() {
        return mTitle;
    }

    /**
     * isSpeaking compares this result with 1, and speechText posts it as a handler message code.
     */
    public static native int JniIsPlaying();

    public static native boolean JniIsCreated();

    /*
     * 取版本号
     */
    public static native int JniGetVersion();

    /*
     * 播音
     */
    public static native int JniSpeak(String text);

    /*
     * 停止播放
     */
    public static native int JniStop();

    /**
     * Called once from each constructor, with the resource path given there; JniDestory is called
     * from destorySppeech.
     */
    public static native int JniCreate(String res_path);

    public static native int JniDestory();

    public static native int JniSetParam(int tag, int param);

    public static native int JniGetParam(int tag);
}
