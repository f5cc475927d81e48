/*
 * Turns hall sensor broadcasts into calls to the subclass's switchForHall, skipping states that
 * already match AlertLaunchService's normal-reminder mode.
 */
package com.zenlalio.android.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlalio.android.calendar.service.AlertLaunchService;

/**
 * Receives hall sensor changes and forwards them to
 * {@link #switchForHall(boolean)}.
 */
public abstract class HallReceiver extends BroadcastReceiver {
    private static final String TAG = "HallReceiver";

    public static final String HALL_CHANGE_ACTION = "yulong.intent.action.HallSensor";

    public abstract void switchForHall(boolean isSwitchOn);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
        {
            Log.e(TAG, "intent is null");
        }
        else
        {
            String action = intent.getAction();

            if (HALL_CHANGE_ACTION.equals(action)) {
                // A missing extra reads as 0.
                int state = intent.getIntExtra("state", 0);
                Log.d(TAG, "state = " + state);

                boolean isNormalReminder = AlertLaunchService
                        .getIsNormalReminder();
                // State 0 with normal reminder, or state 1 without it, makes no call. Any other
                // case passes state == 0, so state 0 without normal reminder gives true, and
                // states other than 0 or 1 give false.
                if (state == 0 && isNormalReminder) {
                } else if (state == 1 && !isNormalReminder) {
                } else {
                    boolean isSwichOn = (state == 0);
                    switchForHall(isSwichOn);
                }
            }
        }
    }

}
