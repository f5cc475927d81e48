/*
 * A bound service that exposes an AIDL binder through which other components read and write the
 * no-reminder switch and its begin and end times. Each binder call goes to a private helper that
 * reads or writes the shared preferences file named by mPrefsName. onCreate and onDestroy call
 * KillSelfReceiver.add() and dec() as a pair, and onDestroy then broadcasts the KILL_SELF action
 * to this package only.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

public class NoReminderService extends Service {

    /**
     * The binder handed out by onBind; every client gets this same instance.
     */
    private INoReminderService mService = new ReminderServiceImpl();
    private Context mContext;
    private final String mPrefsName = "com.zenlalio.android.calendar_preferences";

    public NoReminderService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mService.asBinder();
    }

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        KillSelfReceiver.add();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
    	KillSelfReceiver.dec();
        super.onDestroy();
        Log.i("NoReminderService","sendBroadcast android.intent.action.calendar.KILL_SELF");
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Implement the interface INoReminderService from AIDL.
     */
    private class ReminderServiceImpl extends INoReminderService.Stub {
        @Override
        public boolean getNoReminderValue() throws RemoteException {
            return getReminderStatus();
        }

        @Override
        public void setNoReminderValue(boolean bool) throws RemoteException {
            setReminderStatus(bool);
        }

        @Override
        public void setNoReminderTime(String beginTime, String endTime) throws RemoteException{
            setNoReminderEffectTime(beginTime, endTime);
        }
    }

    private void setReminderStatus(boolean value) {
        // Falls back to the application context if a call arrives before onCreate has set
        // mContext.
        if(mContext == null){
            mContext = getApplicationContext();
        }
        SharedPreferences prefs = mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferences_reminder_status", value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the binder call returns without waiting for the write.
        editor.apply();
    }

    private boolean getReminderStatus() {
        if(mContext == null){
            mContext = getApplicationContext();
        }
        SharedPreferences prefs = mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        // Returns false when the key has never been written.
        return prefs.getBoolean("preferences_reminder_status", false);
    }

    private void setNoReminderEffectTime(String beginTime, String endTime){
        if(mContext == null){
            mContext = getApplicationContext();
        }
        SharedPreferences prefs = mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Both times are stored as given, with no format check.
        editor.putString("preferences_noreminder_begin", beginTime);
        editor.putString("preferences_noreminder_end", endTime);
        editor.apply();
    }
}
