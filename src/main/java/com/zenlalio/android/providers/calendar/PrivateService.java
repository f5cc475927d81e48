/*
 * Handles private-mode password-delete requests for calendar events on a background HandlerThread.
 * onStartCommand maps the request extra to a CHANGE or DELETE message. The handler then either
 * resets the private flags of events whose contactPrivateStatus is 1 or deletes those events, and
 * in both cases broadcasts a reply tagged "CALENDAR". onCreate must run first, because it builds
 * the looper, the handler and the resolver that the other methods use.
 */
package com.zenlalio.android.providers.calendar;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.android.providers.calendar.CalendarContract;

/**
 * @hide
 */
public class PrivateService extends Service {

	private static final String TAG = "PrivateService";

	private static final int CHANGE = 1;

	private static final int DELETE = 2;

	/**
	 * Both operations use this filter, so after a CHANGE sets the status to 0 those rows no longer
	 * match a later DELETE.
	 */
	private static final String PRIVATE_SELECT = "contactPrivateStatus = 1";

	private ContentResolver mContentResolver;

	private volatile Looper mServiceLooper;

	private volatile ServiceHandler mServiceHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread(TAG,
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		mContentResolver = getContentResolver();
	}

	@Override
	public void onDestroy() {
		// Requests still queued at destruction are dropped and never answered.
		mServiceHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The key matches PrivateModeReceiver.PRIVATE_REQUEST_TYPE. An unknown or missing
			// value leaves msgType at 0 and nothing is queued, and a null intent is ignored.
			String prQuest = intent.getStringExtra("DELETE_PASSWORD_REQUEST");
			int msgType = 0;
			if ("CHANGE".equals(prQuest)) {
				msgType = CHANGE;
			} else if ("DELETE".equals(prQuest)) {
				msgType = DELETE;
			}
			if (msgType == CHANGE || msgType == DELETE) {
				Message msg = mServiceHandler.obtainMessage(msgType);
				mServiceHandler.sendMessage(msg);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// num stays -1 for any other message code. Each handled request is answered whatever
			// number of rows changed.
			int num = -1;
			if (CHANGE == msg.what) {
				num = changePrivateEvents();
				replyToPrivate();
			} else if (DELETE == msg.what) {
				num = deletePrivateEvents();
				replyToPrivate();
			}
			Log.i(TAG, "num = " + num);
		}
	}

	private int changePrivateEvents() {
		int count = -1;
		// Returns -1 without touching data when no resolver is set, the same result
		// deletePrivateEvents gives in that case.
		if (mContentResolver == null) {
			return count;
		}
		ContentValues cv = new ContentValues();
		cv.put(CoolPadCalendar.EventColumns.CONTACT_PRIVATE_STATUS, 0);
		cv.put(CoolPadCalendar.EventColumns.PRIVATE_STATUS, 0);
		count = mContentResolver.update(CalendarContract.Events.CONTENT_URI, cv, PRIVATE_SELECT,
				null);
		return count;
	}

	private int deletePrivateEvents() {
		return mContentResolver != null ? mContentResolver.delete(
				CalendarContract.Events.CONTENT_URI, PRIVATE_SELECT, null) : -1;
	}

	private void replyToPrivate() {
		Intent mIntent = new Intent("com.zenlalio.android.privatemode.PRIVATE_DELETE_PASSWORD_REPLY");
		mIntent.putExtra("DELETE_PASSWORD_REPLY", "CALENDAR");
		sendBroadcast(mIntent);
	}
}
