/*
 * A Handler that posts one Runnable after a delay and keeps a pending flag; the task's running
 * doesn't clear that flag, which only setTimerpend or removeTimer reset.
 */
package com.miraro.android.view.edittext;

import android.os.Handler;

public class Timer extends Handler {

	private Runnable mtask;
	private boolean mTimerPending=false;

	public Timer(Runnable task) {
		this.mtask=task;
	}

	public void startTimer(long delayMillis) {		
		postDelayed(mtask, delayMillis);
		mTimerPending = true;
	}
	
	public boolean isPending(){
		return mTimerPending;
	}

	/**
	 * Reports whether a removal happened, based on the flag alone.
	 */
	public boolean removeTimer() {
		if (mTimerPending)
		{
			mTimerPending = false;
			removeCallbacks(mtask);
			return true;
		}
		return false;
	}
	
	public void setTimerpend(boolean timerpend){
		mTimerPending = timerpend;
	}
	
	
}
