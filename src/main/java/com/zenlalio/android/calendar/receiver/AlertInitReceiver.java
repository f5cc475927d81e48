/*
 * Receives alert broadcasts and skips them while a shutdown is requested. Otherwise it takes a
 * shared partial wake lock and queues a copy of the intent for a worker thread, which forwards
 * reminder actions to AlertReceiver. The first intent that finds the queue empty starts a worker;
 * later intents that find it non-empty are only appended. The static wake lock is shared with
 * finishStartingService, which a service calls when done; that call releases and discards the
 * lock, so the next beginStartingService builds a new one.
 */
package com.zenlalio.android.calendar.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.util.Vector;

public class AlertInitReceiver extends BroadcastReceiver {

    /**
     * Monitor that guards mStartingService and mAcquireWakeLockNum, so the acquire path and the
     * release path never interleave.
     */
    static final Object STARTING_SERVICE_SYNC = new Object();

    /**
     * Null until the first beginStartingService, and null again after each finishStartingService.
     */
    public static PowerManager.WakeLock mStartingService;

    /**
     * Queue of intent copies, consumed from index 0 by ContactsCooperate; Vector methods lock the
     * vector itself, which is the same monitor the worker holds while draining.
     */
    private static Vector<Intent> ContanctsRows = new Vector<Intent>();

    /**
     * Stays at 0 or 1: begin acquires only at 0, and finish decrements only above 0.
     */
    public static int mAcquireWakeLockNum = 0;
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("AlertInitReceiver", "onReceive-action="
                + (intent == null ? "intent is null" : intent.getAction()));

        // Skip alerts while the device is shutting down; otherwise hold a CPU
        // wake lock and hand the intent to the worker thread.
        String result = SystemProperties.get("sys.shutdown.requested").trim();
        // The value is trimmed first, so a property holding only whitespace counts as no shutdown.
        if (result != null && !TextUtils.isEmpty(result)) {
            Log.e("AlertInitReceiver", result + "close alert!");
        } else {
            // The lock is taken before the worker starts so the CPU stays awake while the queue is
            // handled.
            beginStartingService(context);

            // An empty queue means no worker is running, so this intent starts one. A copy is
            // queued so the worker does not depend on the broadcast's own Intent object.
            if (ContanctsRows.isEmpty()) {
                Intent it = new Intent(intent);
                ContanctsRows.add(it);

                ContactsCooperate CooperateTheard = new ContactsCooperate(
                        context);
                CooperateTheard.start();
            } else {
                Intent it = new Intent(intent);
                ContanctsRows.add(it);
            }
        }
    }

    /**
     * Acquires the partial wake lock once, creating it on first use.
     */
    public static void beginStartingService(Context context) {
        synchronized (STARTING_SERVICE_SYNC) {
            if (mStartingService == null) {
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                mStartingService = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "StartingAlertService");
                // Not reference counted, so one release() drops the lock however many acquire()
                // calls came before.
                mStartingService.setReferenceCounted(false);
            }
            // Two broadcasts before any finish acquire only once, leaving the count at 1.
            if (mStartingService != null && mAcquireWakeLockNum == 0) {
                mStartingService.acquire();
                mAcquireWakeLockNum++;
            }
        }
    }

    /**
     * Called back by the service when it has finished processing notifications;
     * stops the service and releases the wake lock.
     */
    public static void finishStartingService(Service service, int startId) {
        synchronized (STARTING_SERVICE_SYNC) {
            if (mStartingService != null) {
                // stopSelfResult stops the service only if startId is its most recent start; the
                // lock is released either way.
                service.stopSelfResult(startId);
                mStartingService.release();
                mStartingService = null;
                if (mAcquireWakeLockNum > 0) {
                    mAcquireWakeLockNum--;
                }
            }
        }
    }

    /**
     * Inner worker thread that drains ContanctsRows while holding the vector's monitor.
     */
    private class ContactsCooperate extends Thread {
        private Context context;

        public ContactsCooperate(Context context) {
            this.context = context;
        }

        public void run() {
            synchronized (ContanctsRows) {
                // The head is processed before it is removed, so the queue stays non-empty while
                // an intent is still being handled.
                while (!ContanctsRows.isEmpty()) {
                    Intent intent = ContanctsRows.get(0);
                    String action = intent.getAction();

                    Log.v("CP_Calendar", "Calendar AlertInitReceiver begin");

                    Log.v("CP_Calendar",
                            "Calendar AlertInitReceiver MSG["
                                    + intent.getAction() + "]");
                    // Only the reminder action is forwarded, as a fresh explicit intent to
                    // AlertReceiver without the original extras; other actions are dropped.
                    if ("android.intent.action.EVENT_REMINDER".equals(action)) {
                        Intent ntent = new Intent(
                                "android.intent.action.EVENT_REMINDER");
                        ntent.setClass(context, AlertReceiver.class);
                        context.sendBroadcast(ntent);
                    }
                    ContanctsRows.remove(0);
                }
            }
        }
    }

}
