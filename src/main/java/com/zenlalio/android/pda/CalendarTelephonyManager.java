/*
 * Tracks the phone's call state in two ways. getCallState answers on demand through the
 * application context and needs no registration. setPhoneStateListener registers a single
 * listener, and each change it sees goes, on the main thread, to whichever callback is set at that
 * moment. Listener and callback are kept separate, so a caller can swap or clear the callback
 * while staying registered; only removePhoneStateListener stops the listening.
 */
package com.zenlalio.android.pda;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlalio.android.calendar.ui.base.CalendarApplication;

/**
 * Call-state watcher for the alert screens and services: they stop ringing or close when a call
 * comes in. setPhoneStateListener starts listening, the callback receives each change.
 */
public class CalendarTelephonyManager {
    private static final String TAG = "CalendarTelephonyManager";

    public interface PhoneStateCallBack {
        void phoneStateChanged(int state, String incomingNumber, int slot);
    }

    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    private PhoneStateCallBack mPhoneStateCallBack;

    public CalendarTelephonyManager() {
    }

    /** True while a call is ringing, active or on hold. */
    public boolean getCallState() {
        Context context = CalendarApplication.getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Ringing and off-hook both count as a call; only idle gives false.
            return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            // Without the phone-state permission the audio mode tells whether a call is on.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int mode = am.getMode();
            return mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL
                    || mode == AudioManager.MODE_IN_COMMUNICATION;
        }
    }

    public void setPhoneStateListener(Context context) {
        // Drops any earlier registration first, so calling this twice leaves one listener, not
        // two.
        removePhoneStateListener();
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // the changes arrive on the main thread, whatever thread registers
        mPhoneStateListener = new PhoneStateListener(context.getMainExecutor()) {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Read once into a local, so that a callback cleared on another thread between the
                // check and the call cannot cause a call on null.
                PhoneStateCallBack callBack = mPhoneStateCallBack;
                if (callBack != null) {
                    // The slot argument is always 0 here.
                    callBack.phoneStateChanged(state, incomingNumber, 0);
                }
            }
        };
        // Without the phone-state permission listen throws. The failure is only logged, and no
        // change will then reach the callback.
        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to watch the call state");
        }
    }

    public void removePhoneStateListener() {
        // Unregisters by asking for no events, then clears both fields, so a second call finds
        // nothing to do.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        mTelephonyManager = null;
    }

    public void setPhoneStateCallBack(PhoneStateCallBack callBack) {
        // A change that arrives while no callback is set is dropped, not queued.
        mPhoneStateCallBack = callBack;
    }

    public void removePhoneStateCallBack() {
        mPhoneStateCallBack = null;
    }
}
