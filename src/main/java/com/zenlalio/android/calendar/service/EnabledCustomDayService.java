/*
 * Started service that, on each start, marks an update as needed and posts a message to
 * operHandle. When the flag is still set, the handler calls
 * CustomDayLogicImpl.enableCustomDayAlert on a worker thread, logs the returned count, clears the
 * flag and stops. The static needUpdate flag is shared by all instances; if it is already false
 * when the message is handled, the service stops without doing any work.
 */
package com.zenlalio.android.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;

public class EnabledCustomDayService extends Service {

    private static boolean needUpdate = true;
    private static final String TAG = "EnabledCustomDayService";

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        setNeedupdate(true);
        Message msg = operHandle.obtainMessage();
        operHandle.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler operHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "needUpdate="+isNeedupdate());
            if (isNeedupdate()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.zenlalio.android.calendar.logic.base.ICustomDayLogic reminderManager = CustomDayLogicImpl
                                .getInstance(EnabledCustomDayService.this);
                        int count = reminderManager.enableCustomDayAlert();
                        Log.d(TAG, "update count =" + count);
                        // Cleared before stopSelf so the flag reads false once the work is done.
                        setNeedupdate(false);
                        stopSelf();
                    }
                }).start();
            } else {
                stopSelf();
            }

        }
    };

    public static boolean isNeedupdate() {
        return needUpdate;
    }

    public static void setNeedupdate(boolean needupdate) {
        EnabledCustomDayService.needUpdate = needupdate;
    }
}
