/*
 * Copies the broadcast's extras, action and data URI into one start command for AlertService, so
 * the service sees every kind of trigger in the same form.
 */
package com.zenlalio.android.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlalio.android.calendar.service.AlertService;

/**
 * Receives the reminder, boot, time, locale and custom-day broadcasts and hands each to
 * AlertService, which reads the action from the "action" extra. The wake lock taken here is
 * released by AlertService through AlertInitReceiver.finishStartingService.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("AlertReceiver", "onReceive-action=" + intent.getAction());
        Intent service = new Intent(context, AlertService.class);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        // Put after the copied extras, so it overwrites any "action" extra the broadcast itself
        // carried.
        service.putExtra("action", intent.getAction());
        if (intent.getData() != null) {
            service.putExtra("uri", intent.getData().toString());
        }
        // Comes before startService, so the lock is already held by the time the service can run
        // and release it.
        AlertInitReceiver.beginStartingService(context);
        context.startService(service);
    }
}
