/*
 * Receives alarm-related requests as service starts, works out whether the current time falls in
 * the user's no-reminder period, and hands each request's extras to a background HandlerThread. On
 * that thread, processMessage updates the states of fired calendar alerts. It collects calendar,
 * custom-day and external alerts into one shared AlarmCompositeDataBean, re-arms alarms, and
 * forwards the result to AlertLaunchService. A static counter goes up on each start and down on
 * each handled message, and it decides when the service stops itself. isValid and requestAction
 * are instance fields set by one step and read by later ones, so each message relies on the values
 * left by the most recent start.
 */
package com.zenlalio.android.calendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.logic.core.AlarmLogicImpl;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.receiver.AlertInitReceiver;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlertService
  extends Service
{
  private static final String TAG = "AlertService";
  static final boolean DEBUG = true;
  private volatile ServiceHandler mServiceHandler;
  private volatile Looper mServiceLooper;
  private AlarmCompositeDataBean alertBeans = new AlarmCompositeDataBean();
  private static final int SERVICE_SLEEP_MS = 3000;
  /**
   * Count of started commands whose messages have not yet been handled. It is static, so it
   * outlives a single service instance.
   */
  private static long mServiceNum = 0L;
  /**
   * Zero-length array used only as the monitor guarding increments and decrements of mServiceNum.
   */
  private static byte[] mLock = new byte[0];
  /**
   * Set by the handler for each message: true when processMessage returned null. onDestroy reads
   * it to decide on the kill-self broadcast.
   */
  private boolean mSendKillSelfBroadcast = false;
  /**
   * When true, updateAlertState writes state 2 instead of 1 for new alerts, and the calendar and
   * custom-day queries in getAlertsData are skipped.
   */
  private boolean isValid;
  private Context mContext;
  private String requestAction;
  private boolean reminderStatus;
  private AlarmLogicImpl alertLogic;
  
  public void onCreate()
  {
    log("AlartService starting...");
    
    alertLogic = AlarmLogicImpl.getInstance(getApplicationContext());
    
    HandlerThread thread = new HandlerThread("AlertService", 10);
    thread.start();
    
    KillSelfReceiver.addAlertExists();
    
    mServiceLooper = thread.getLooper();
    mServiceHandler = new ServiceHandler(mServiceLooper);
    // Reset here because the static value survives from any earlier instance in the same process.
    mServiceNum = 0L;
    mContext = getApplicationContext();
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // A null intent posts no message and leaves the counter unchanged.
    if (intent != null)
    {
      addServiceNum();
      
      // isValid is true while the current time lies inside the no-reminder period
      isValid = false;
      reminderStatus = Utils.getReminderStatus(mContext);
      if (reminderStatus)
      {
        Time begin = Utils.getNoReminderTime(mContext, true);
        Time end = Utils.getNoReminderTime(mContext, false);
        
        Time t = new Time();
        t.setToNow();
        
        // Example: begin 22:00, end 07:00 gives end < begin, so the wrapped branch applies. At
        // 23:30, t >= begin, and at 06:00, end > t, so both are silent; at 12:00 neither test
        // holds. In the ordinary branch the window is half-open, including begin and excluding
        // end.
        int endCompareBegin = Utils.compareTime(end, begin);
        if (endCompareBegin > 0)
        {
          if ((Utils.compareTime(t, begin) >= 0) && (Utils.compareTime(end, t) > 0))
          {
            isValid = true;
          }
        }
        else if (endCompareBegin < 0) {
          // period wraps past midnight
          if ((Utils.compareTime(t, begin) >= 0) || (Utils.compareTime(end, t) > 0))
          {
            isValid = true;
          }
        }
        else
        {
          // Equal begin and end treats the whole day as a no-reminder period.
          isValid = true;
        }
      }
      Message msg = mServiceHandler.obtainMessage();
      msg.arg1 = startId;
      msg.obj = intent.getExtras();
      mServiceHandler.sendMessage(msg);
    }
    return 2;
  }
  
  private void addServiceNum()
  {
    synchronized (mLock)
    {
      mServiceNum = (mServiceNum + 1L);
    }
  }
  
  private void decServiceNum()
  {
    synchronized (mLock)
    {
      mServiceNum = (mServiceNum - 1L);
    }
  }
  
  private synchronized AlarmCompositeDataBean processMessage(Message msg)
  {
    Bundle bundle = (Bundle)msg.obj;
    
    // The action comes from the extras under "action", not from Intent.getAction.
    requestAction = bundle.getString("action");
    
    log(bundle.getLong("alarmTime") + " requestAction = " + requestAction + isValid);
    if (!isValidAction(requestAction))
    {
      Log.w("AlertService", "Invalid requestAction: " + requestAction);
      return null;
    }
    getAlertsData();
    // Only boot, time-set and date-change requests reschedule missed calendar alarms. The
    // custom-day alarm is re-armed for every accepted action.
    if ((requestAction.equals("android.intent.action.BOOT_COMPLETED")) || (requestAction.equals("android.intent.action.TIME_SET")) || (requestAction.equals("android.intent.action.DATE_CHANGED")))
    {
      rescheduleCalendarAlert();
    }
    resheduleCustomDayAlert();
    // Returns the shared field; getAlertsData clears and refills it on each call.
    return alertBeans;
  }
  
  private void getAlertsData()
  {
    // Cleared first so alerts gathered for an earlier message are not sent again.
    alertBeans.clear();
    
    // Runs before the fired-alert query, so the states written here are already stored when that
    // query reads them.
    updateAlertState();
    if (!isValid) {
      alertBeans.addCalendarAlert(queryFiredAlartsForCalendar());
    }
    updateCustomDayState();
    if (!isValid) {
      queryCustomDayAlerts();
    }
    queryAndUpdateExternalAlerts();
    
    log(alertBeans.toString());
  }
  
  private void updateCustomDayState()
  {
    // startService is asynchronous, so EnabledCustomDayService is only requested here and is not
    // awaited before the custom-day query.
    Intent intent = new Intent(this, EnabledCustomDayService.class);
    startService(intent);
  }
  
  private boolean isValidAction(String action)
  {
    // Literal-first equals makes a null action simply return false.
    return ("android.intent.action.EVENT_REMINDER".equals(action)) || ("android.intent.action.LOCALE_CHANGED".equals(action)) || ("android.intent.action.BOOT_COMPLETED".equals(action)) || ("android.intent.action.TIME_SET".equals(action)) || ("android.intent.action.DATE_CHANGED".equals(action)) || ("yulong.intent.action.CUSTOMDAY_NEXTALERT".equals(action)) || ("yulong.intent.action.CUSTOMDAY_SET".equals(action)) || ("yulong.intent.action.EXTERNAL_ALARMALERT".equals(action));
  }
  
  public synchronized void updateAlertState()
  {
    long currentTime = System.currentTimeMillis();
    
    List<CalendarAlertsBean> alertList = alertLogic.queryFizzAlert(currentTime);
    if (alertList == null)
    {
      log("alertList=null");
      return;
    }
    
    Iterator<CalendarAlertsBean> it = alertList.iterator();
    log("alert count:" + alertList.size());
    
    HashMap<Long, Long> eventIds = new HashMap();
    while (it.hasNext())
    {
      CalendarAlertsBean alertBean = it.next();
      log("CalendarAlertsBean:" + alertBean.toString());
      int state = alertBean.getState();
      int newState = -1;
      
      ContentValues values = new ContentValues();
      // put returns null only for the first alert of an event in this batch. Example: two alerts
      // for event 7 with state 0, outside the silent period, become state 1 and state 2
      // respectively.
      if (eventIds.put(alertBean.getEventId(), alertBean.getBeginTime()) == null)
      {
        // Only state-0 alerts get a new state and receivedTime; others keep their state.
        if (state == 0)
        {
          if (isValid)
          {
            newState = 2;
          }
          else
          {
            newState = 1;
          }
          values.put("receivedTime", Long.valueOf(currentTime));
        }
      }
      else
      {
        newState = 2;
        
        log("dropping dup alert for event " + alertBean.getEventId());
      }
      if (newState != -1)
      {
        values.put("state", Integer.valueOf(newState));
        state = newState;
      }
      // Alerts in state 1, whether new or already set, get notifyTime refreshed to now on every
      // pass.
      if (state == 1) {
        values.put("notifyTime", Long.valueOf(currentTime));
      }
      // Skips the database write when nothing changed.
      if (values.size() > 0) {
        alertLogic.updateAlertByAlertId(alertBean.getAlertId(), values);
      }
    }
  }
  
  public synchronized List<CalendarAlertsBean> queryFiredAlartsForCalendar()
  {
    return alertLogic.queryFiredAlarts();
  }
  
  private void rescheduleCalendarAlert()
  {
    AlarmManager manager = (AlarmManager)getSystemService("alarm");
    alertLogic.rescheduleMissedAlarms(manager);
  }
  
  private synchronized void resheduleCustomDayAlert()
  {
    AlarmManager manager = (AlarmManager)getSystemService("alarm");
    
    Intent intent = new Intent("yulong.intent.action.CUSTOMDAY_NEXTALERT");
    intent.setPackage(getPackageName());
    // The same action, package and request code 0 make this PendingIntent match the one set
    // earlier, so cancel removes the previous alarm before a new one is set.
    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
    manager.cancel(sender);
    
    long nextAlert = Alarms.executeNextAlertTime();
    manager.set(0, nextAlert, sender);
    
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    log("resheduleCustomDayAlert--" + format.format(new Date(nextAlert)));
  }
  
  private synchronized void queryAndUpdateExternalAlerts()
  {
    List<ExternalAlertsBean> allExternalAlerts = alertLogic.queryAndUpdateExternalAlert(isValid);
    if (allExternalAlerts != null)
    {
      log("external alert count " + allExternalAlerts.size());
      Iterator<ExternalAlertsBean> it = allExternalAlerts.iterator();
      while (it.hasNext())
      {
        ExternalAlertsBean externalBean = it.next();
        // Only alarm type 0 is added to the result; other types are logged and dropped.
        if (externalBean.getAlarmType() == 0) {
          alertBeans.addExternalAlert(externalBean);
        } else {
          log("not memo alarm!");
        }
      }
    }
    else
    {
      log("no external alarm recorder!");
    }
  }
  
  private synchronized void queryCustomDayAlerts()
  {
    List<CustomDayReminderBean> allCustomDayAlerts = alertLogic.queryNextAlert();
    if (allCustomDayAlerts != null)
    {
      log("custom day alert recode count " + allCustomDayAlerts.size());
      Iterator<CustomDayReminderBean> it = Alarms.orderByFireDayTime(allCustomDayAlerts).iterator();
      
      // A custom-day alarm request keeps only reminders for today. Any other action keeps those
      // for which isNeedSalvageRemind is true. The list is walked in the order returned by
      // orderByFireDayTime.
      boolean isRemidCustomDay = "yulong.intent.action.CUSTOMDAY_NEXTALERT".equals(requestAction);
      log("action = " + requestAction);
      while (it.hasNext())
      {
        CustomDayReminderBean localBean = it.next();
        if (isRemidCustomDay)
        {
          if (Alarms.isCurrentDayRemind(localBean)) {
            alertBeans.addBirthdayAlert(localBean);
          }
        }
        else if (Alarms.isNeedSalvageRemind(localBean))
        {
          alertBeans.addBirthdayAlert(localBean);
        }
      }
    }
    else
    {
      log("no alarm recorder!!!");
    }
  }
  
  public void onDestroy()
  {
    // Looper.quit drops any messages still queued on the handler thread.
    mServiceLooper.quit();
    
    KillSelfReceiver.decAlertExists();
    // Reflects only the last handled message, because the handler resets the flag each time.
    if (mSendKillSelfBroadcast) {
      sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));
    }
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  private final class ServiceHandler
    extends Handler
  {
    public ServiceHandler(Looper looper)
    {
      super(looper);
    }
    
    public void handleMessage(Message msg)
    {
      log("ServiceHandler starting...");
      
      AlarmCompositeDataBean alerts = processMessage(msg);
      
      // Reset per message, so a null result from an earlier message does not carry over.
      mSendKillSelfBroadcast = false;
      if (alerts != null)
      {
        Intent intent = new Intent(AlertService.this, AlertLaunchService.class);
        intent.putExtra("alerts", alerts);
        intent.putExtra("source", "service");
        startService(intent);
      }
      else
      {
        mSendKillSelfBroadcast = true;
      }
      // Decremented before the 3000 ms sleep. Starts arriving during the sleep raise the count
      // again, so the check below keeps the service alive while more work is queued.
      decServiceNum();
      try
      {
        Thread.sleep(3000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      AlertInitReceiver.finishStartingService(AlertService.this, msg.arg1);
      Log.i("AlertService", "mServiceNum = " + AlertService.mServiceNum);
      // With no pending starts left the service stops, and onDestroy then quits the looper.
      if (AlertService.mServiceNum < 1L)
      {
        AlertService.this.stopSelf();
        Log.i("AlertService", "stopSelf()");
      }
    }
  }
  
  /**
   * Walks the given alerts and logs a start and end line for each non-null one; a null collection
   * does nothing.
   */
  private void autoSendRemind(Collection<CalendarAlertsBean> beans)
  {
    if (beans != null)
    {
      Iterator<CalendarAlertsBean> it = beans.iterator();
      while (it.hasNext())
      {
        CalendarAlertsBean alertBean = it.next();
        if (alertBean != null)
        {
          log("autoSendRemind start");
          
          log("autoSendRemind end");
        }
      }
    }
  }
  
  private void log(String msg)
  {
    // DEBUG is a compile-time true constant, so every non-null message is written at debug level
    // under the class tag.
    if ((DEBUG) && 
      (msg != null)) {
      Log.d("AlertService", msg);
    }
  }
}
