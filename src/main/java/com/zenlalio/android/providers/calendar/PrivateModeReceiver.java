/*
 * Reacts to two private-mode broadcasts. A mode change reloads the cached flag in
 * PrivateModeManger on a new thread, which keeps the blocking service call out of onReceive. A
 * delete-password request is forwarded, with its request-type extra, to PrivateService.
 */
package com.zenlalio.android.providers.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @hide
 */
public class PrivateModeReceiver extends BroadcastReceiver {

	private static final String TAG = "CalendarProvider";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Log.e(TAG, "PrivateModeReceiver onReceive");

		if (action.equals("com.zenlalio.android.privatemode.PRIVATE_MODE_CHANGED")) {
			PrivateModeThread modeThread = new PrivateModeThread(context, 0);
			modeThread.start();
		} else if (action
				.equals("com.zenlalio.android.privatemode.PRIVATE_DELETE_PASSWORD_REQUEST")) {
			// The extra keyed by PRIVATE_REQUEST_TYPE carries "CHANGE" or "DELETE"; PrivateService
			// reads it under the same literal key and ignores any other value.
			String prQuest = intent.getStringExtra(PRIVATE_REQUEST_TYPE);
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, PrivateService.class);
			serviceIntent.putExtra(PRIVATE_REQUEST_TYPE, prQuest);
			context.startService(serviceIntent);
		}
	}

	private class PrivateModeThread extends Thread {
		private Context context;
		private int mode;

		public PrivateModeThread(Context context, int mode) {
			this.context = context;
			this.mode = mode;
		}

		public void run() {
			// Only mode 0 does any work, and onReceive always passes 0.
			switch (mode) {
			case 0:
				PrivateModeManger.reloadState();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same string as the second action matched in onReceive.
	 */
	public static final String ACTION_PRIVATE_DELETE_PASSWORD_REQUEST = "com.zenlalio.android.privatemode.PRIVATE_DELETE_PASSWORD_REQUEST";
	/**
	 * @hide
	 */
	public static final String PRIVATE_REQUEST_TYPE = "DELETE_PASSWORD_REQUEST";
}
