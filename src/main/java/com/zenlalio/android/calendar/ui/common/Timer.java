/*
 * Handler that runs one fixed Runnable after a delay and tracks whether it is pending; it binds to
 * the Looper of the thread that constructs it. startTimer sets the pending flag, and only
 * removeTimer or setTimerpend clears it; running the task leaves it set.
 */
package com.zenlalio.android.calendar.ui.common;

import android.os.Handler;

/**
 * 定时器。
 */
public class Timer extends Handler {
    private boolean mTimerPending = false;

    private Runnable mtask;

    public Timer(Runnable task) {
        mtask = task;
    }

    public void startTimer(long time) {
        this.postDelayed(mtask, time);
        mTimerPending = true;
    }

    public boolean isPending() {
        return mTimerPending;
    }

    public boolean removeTimer() {
        if (mTimerPending) {
            mTimerPending = false;
            this.removeCallbacks(mtask);
            return true;
        }
        return false;
    }

    public void setTimerpend(boolean timerpend) {
        mTimerPending = timerpend;
    }
}
