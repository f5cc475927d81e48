/*
 * Routes four broadcast actions. An unlock action opens MenuAnimationActivity. A time zone change
 * saves the new zone and, when reminders are off, opens TimeZoneChangeDialogActivity. A parse
 * action is resent as a service start carrying a file path and an edit flag. The import action
 * reads calendar files on a background thread. Import runs through doInVCalendar, which opens each
 * path as a content URI or as a .vcs/.ics file. It then calls inVCalendar, which reads the whole
 * stream, parses it with ICalendar and inserts the VEVENT through CalendarImport and a batch on
 * AUTHORITY. Fields keep the action, intent and paths for threads that run after onReceive
 * returns.
 */
package com.zenlalio.android.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.calendar.icalendar.CalendarImport;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述: 日历的广播接收器
 */
public class CalendarReceiver extends BroadcastReceiver {

    private static final String TAG = "CalendarReceiver";

    /**
     * Kept so the parse thread can read extras after onReceive has returned.
     */
    private Intent mIntent;

    private String impAction = "com.android.calendar.IMP";

    private static final String VEVENT = "VEVENT";

    private static final String R_STRING_TYPE_ERROR = "R.string.import_as_file_fail";

    private static final String R_STRING_SAVE_SUCCESS = "R.string.save_event_success";

    private static final String R_STRING_SAVE_FAIL = "R.string.to_much_file_import_fail";

    private static final String R_STRING_WRITEFILE_FAILED = "R.string.writefile_failed";

    private static final String R_STRING_SIZE_ZERO = "R.string.vcalendar_size_0";

    /**
     * Filled by the import branch and read by doInVCalendar on the worker thread.
     */
    private ArrayList<String> uriPath = null;

    public static final int STATUS_CONFIRMED = 1;

    public static final String AUTHORITY = "com.zenlalio.android.calendar";

    private static final String FROM_SCREEN_INTENT = "yulong.intent.action.UNLOCKSCREEN_TO_CALENDAR";

    private static final String START_BY_MYSELF = "is_start_by_mySelf";

    private String mAction = "";

    private static final String UTF = "UTF-8";

    /**
     * Bytes per read in inVCalendar; larger files are accumulated over several reads.
     */
    private static final int SIZE = 1809600;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(FROM_SCREEN_INTENT)) {
                Log.d("CP_Calendar", "action = FROM_SCREEN_INTENT");
                String packageName = "com.zenlalio.android.calendar";
                String className = "com.zenlalio.android.calendar.ui.MenuAnimationActivity";
                Intent toScreenIntent = new Intent(Intent.ACTION_VIEW);
                toScreenIntent.setClassName(packageName, className);
                toScreenIntent.setAction(FROM_SCREEN_INTENT);
                toScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toScreenIntent);
            } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                Log.d("CP_Calendar", "action = ACTION_TIMEZONE_CHANGED");
                // A missing saved zone becomes an empty id, so the first broadcast with nothing
                // saved counts as a real change.
                String oldTimeZoneId = Utils.getOldTimeZoneId(context);
                if (null == oldTimeZoneId) {
                    oldTimeZoneId = "";
                }
                // 判断时区是否真的发生了改变
                boolean isTimeZoneRealChange = !Time.getCurrentTimezone()
                        .equals(oldTimeZoneId);
                Log.d(TAG, "isTimeZoneRealChange = " + isTimeZoneRealChange);

                if (isTimeZoneRealChange) {
                    // 保存当前时区，如果没有设置提醒，启动时区改变时的提示框
                    Utils.saveCurrentTimeZoneId(context,
                            Time.getCurrentTimezone());
                    // The dialog is shown only when reminder status is false; the new zone is
                    // saved either way.
                    boolean reminderStatus = Utils.getReminderStatus(context);
                    Log.d(TAG, "reminderStatus = " + reminderStatus);
                    if (!reminderStatus) {
                        Intent turnToTZChangeDialog = new Intent();
                        String tzChangePackageName = "com.zenlalio.android.calendar";
                        String tzChangeClassName = "com.zenlalio.android.calendar.ui.TimeZoneChangeDialogActivity";
                        turnToTZChangeDialog.setClassName(tzChangePackageName,
                                tzChangeClassName);
                        turnToTZChangeDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(turnToTZChangeDialog);
                    }
                }

            } else if (action.equals("yulong.action.calendar.PARSE.toEditEvent")) {
                // 解析并跳转到编辑页面
                Log.d("CP_Calendar", "action = toEditEvent");
                // Stored in fields because the thread below reads them after onReceive returns; it
                // checks them again before use.
                mAction = action;
                mIntent = intent;
                new Thread() {
                    @Override
                    public void run() {
                        if (mIntent != null && !TextUtils.isEmpty(mAction)
                                && context != null) {
                            // Only file_path and is_to_edit are carried over, and setPackage
                            // restricts the start to this app's service.
                            Intent jumpToEditIntent = new Intent(mAction);
                            jumpToEditIntent.putExtra(
                                    "file_path",
                                    mIntent.getExtras().getString(
                                            "file_path"));
                            jumpToEditIntent.putExtra(
                                    "is_to_edit",
                                    mIntent.getExtras().getBoolean("is_to_edit",
                                            false));
                            jumpToEditIntent.setPackage(context.getPackageName());
                            context.startService(jumpToEditIntent);
                        }
                    }
                }.start();

            } else if (action.equals(impAction)) {
                // 文件导入
                uriPath = intent.getStringArrayListExtra("uriPath");
                // When the extra is not a string list, a single string under the same key is
                // wrapped into a one-element list.
                if (uriPath == null) {
                    String tempUriPath = intent.getExtras().getString("uriPath");
                    uriPath = new ArrayList<String>();
                    uriPath.add(tempUriPath);
                    Log.d("calendar", "tempUriPath = " + tempUriPath);
                } else {
                    Log.d("calendar", "from File Manager");
                }

                new Thread() {
                    @Override
                    public void run() {
                        // Looper.prepare lets Toasts be created on this background thread, and
                        // Looper.loop keeps the thread running so those toasts can be shown.
                        Looper.prepare();
                        doInVCalendar(context);
                        Looper.loop();
                    }
                }.start();
            }
        }

    }

    private void doInVCalendar(Context context) {

        // Paths are handled in order, and any failure returns at once, skipping the paths after
        // it.
        if (uriPath != null && uriPath.size() > 0) {
            for (int i = 0; i < uriPath.size(); i++) {
                String path = uriPath.get(i);
                Uri uri = Uri.parse(path);
                InputStream in = null;
                boolean bOpenResult = true;
                try {
                    // Content URIs are opened through the resolver. Paths containing .vcs or .ics
                    // have %20 turned into spaces, so "/sdcard/my%20cal.ics" becomes "/sdcard/my
                    // cal.ics", and are then checked by toCalendarFile.
                    if (path.contains("content://")) {
                        in = context.getContentResolver().openInputStream(uri);
                    } else if (path.contains(".vcs") || path.contains(".ics")) {
                        path = path.replace("%20", " ");
                        File calendarFile = toCalendarFile(path);
                        if (calendarFile == null) {
                            Toast.makeText(context,
                                    ResUtil.getStringByName(R_STRING_TYPE_ERROR),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        in = new FileInputStream(calendarFile);
                    } else {
                        Toast.makeText(context,
                                ResUtil.getStringByName(R_STRING_TYPE_ERROR),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "read import calendar file error:"
                            + e.getLocalizedMessage());
                    bOpenResult = false;
                }
                // A FileNotFoundException or a null stream shows the write-failed toast and stops
                // the loop.
                if (bOpenResult && (in != null)) {
                    inVCalendar(in, context, path);
                } else {
                    Toast.makeText(context,
                            ResUtil.getStringByName(R_STRING_WRITEFILE_FAILED),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * The path is canonicalised before its name is checked. For example, "/x/a.ics/../b.txt"
     * resolves to "/x/b.txt" and is refused. Both a wrong extension and an IOException give null.
     */
    private static File toCalendarFile(String path) {
        try {
            File file = new File(path).getCanonicalFile();
            String name = file.getName();
            if (name.endsWith(".vcs") || name.endsWith(".ics")) {
                return file;
            }
        } catch (IOException e) {
            Log.e(TAG, "resolve import calendar file error:"
                    + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Reads the whole stream, decodes it as UTF-8, parses it and inserts the single VEVENT it
     * holds. The caller owns opening the stream; this method closes it only on the insert path.
     */
    public void inVCalendar(InputStream fIn, Context context, String path) {
        String data = "";
        ICalendar.Component mComponent = null;
        try {
            ByteArrayOutputStream mInputStream = new ByteArrayOutputStream();
            byte[] buf1 = new byte[SIZE];
            int len = 0;
            int lengthT = 0;
            while ((len = fIn.read(buf1)) != -1) {
                // each read fills the buffer from its start
                mInputStream.write(buf1, 0, len);
                lengthT = lengthT + len;
            }
            // A stream with zero bytes shows the size-zero toast and imports nothing.
            if (lengthT == 0) {
                Toast.makeText(
                        context,
                        ResUtil.getStringIdByName(R_STRING_SIZE_ZERO),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            data = new String(mInputStream.toByteArray(), UTF);
        } catch (IOException e) {
            Log.e(TAG, "read calendar import file error:"
                    + e.getLocalizedMessage());
        }

        try {
            mComponent = ICalendar.parseCalendar(data);
        } catch (ICalendar.FormatException e) {
            Log.e(TAG, "ICalendar.parseCalendar error:"
                    + e.getLocalizedMessage());
        }

        // A parse failure leaves mComponent null, so the method returns without any toast.
        if (mComponent == null || mComponent.getComponents() == null) {
            return;
        }

        boolean insertFlag = false;
        boolean applyFLag = false;

        // Only a single child component is accepted; a file with two VEVENTs is refused whole with
        // the too-many toast.
        if (mComponent.getComponents().size() > 1) {
            Toast.makeText(context,
                    ResUtil.getStringByName(R_STRING_SAVE_FAIL),
                    Toast.LENGTH_LONG).show();
        } else {
            ContentResolver resolver = context.getContentResolver();
            ContentValues eventValues = new ContentValues();
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            HashMap<String, Integer> mNewEvents = new HashMap<String, Integer>(30);
            HashMap<String, Integer> mNewSyncIdEvents = new HashMap<String, Integer>(30);
            // A non-VEVENT child is skipped and leaves both flags false, so no success toast
            // follows.
            for (ICalendar.Component component : mComponent.getComponents()) {
                if (VEVENT.equals(component.getName())) {
                    insertFlag = CalendarImport.insertVEvent(context, resolver,
                            component, 1, STATUS_CONFIRMED, eventValues,
                            operationList, true, "", false, mNewEvents,
                            mNewSyncIdEvents, false);
                    try {
                        // The maps are cleared before the batch is applied, and the operation list
                        // only after a successful apply. A failed batch therefore leaves its
                        // operations in the list.
                        mNewSyncIdEvents.clear();
                        mNewEvents.clear();
                        resolver.applyBatch(AUTHORITY, operationList);
                        operationList.clear();
                        applyFLag = true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        applyFLag = false;
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                        applyFLag = false;
                    }
                }
            }

            // Success needs both the insert and the batch to report true; then observers of the
            // source path's URI are notified.
            if (insertFlag && applyFLag) {
                Toast.makeText(context,
                        ResUtil.getStringByName(R_STRING_SAVE_SUCCESS),
                        Toast.LENGTH_LONG).show();
                if (path != null) {
                    Uri uri = Uri.parse(path);
                    Log.e(TAG, "jdoe uri = " + uri);
                    resolver.notifyChange(uri, null);
                }
            }

            try {
                fIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
