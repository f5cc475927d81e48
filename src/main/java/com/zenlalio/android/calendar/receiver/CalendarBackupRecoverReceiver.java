/*
 * Handles three kinds of broadcast. A size query gets an estimate computed on a background thread.
 * A backup or recover command is validated and then starts the backup service. A space-lack notice
 * stops that service. State shared across receiver instances lives in statics: mServiceIntent
 * carries the service's extras, mServiceNum (0 or 1) records whether a run was started, and
 * mIsBackupRecover marks a run in progress. Outcomes go back through notifyBackupRecover to the
 * caller's notify_action, tagged with its identity. That method sends through mContext, which
 * every non-query path sets first.
 */
package com.zenlalio.android.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.File;

public class CalendarBackupRecoverReceiver extends BroadcastReceiver {

    private static final String TAG = "CalendarBackupRecoverReceiver";

    private String notifyAction;

    private static final String STR_NOTIFY_ACTION = "notify_action";

    private static final String IDENTITY_STR = "identity";

    private static final String STR_OPER_TYPE = "opr_type";

    private static final String STR_FOLD_PATH = "folder_path";

    private static final String APPLICATION_STR = "application";

    private static final String STR_PERCENT = "percent";

    public static final String R_STRING_FILE_BEYOND_LIMIT = "R.string.file_lenth_beyond_limit";

    private static final String COOLPADTYPE = "coolpad_type";

    private static final String PRIVATEPASSWORD = "private_password";

    private static final String HAS_PRIVATE_DATA = "has_private_data";

    private static final String ACTION_QUERY_SIZE = "com.zenlalio.android.backup.action.CALENDARSIZE";
    
    private static final String ACTION_ANSWER_SIZE = "com.zenlalio.android.backup.action.APPLICATIONSIZE";

    /**
     * Values put in the reply's "return" extra: 0 for refused or stopped, -1 for cancelled, 1 for
     * complete.
     */
    private static int DO_BREAK = 0;

    private static int DO_CANCEL = -1;

    private static int DO_COMPLETE = 1;

    private Context mContext;

    private static String APPLICATION_KEYWORLD = "calendar";

    private static String APPLICATION_BACKUP_RECEIVER = "com.zenlalio.android.backup.action.BACKUPCALENDAR";

    private static String SPACE_LACK_ACTION = "com.android.providers.calendar.spacesize";

    /**
     * Built on demand; it is set back to null together with mServiceNum = 0 whenever a run ends or
     * is refused.
     */
    public static Intent mServiceIntent = null;

    public static int mServiceNum = 0;

    /**
     * Set true when the service is started and false on cancel.
     */
    public static boolean mIsBackupRecover = false;

    /**
     * Caller-supplied id, echoed in every reply; 0 is treated as missing.
     */
    long identity;

    private static final int SEVEN = 7;
    
    /**
     * 600 KiB, which is 614400 bytes.
     */
    public static final int MAX_FILE_SIZE = 600 * 1024;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if(ACTION_QUERY_SIZE.equals(intent.getAction())){
            Log.d(TAG, "receiverd:" + ACTION_QUERY_SIZE);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The estimate is the event count times 7/2 with integer division, so 10
                    // events give 35. A null result sends no reply at all.
                    ListBufferInfoBean info = EditEventLogicImpl.getInstance(context).getEventsTableInfoForBackUp(-1);
                    if (info != null) {
                        int size = info.getCount() * SEVEN / 2;
                        Log.d(TAG, "size:" + size);
                        Intent result = new Intent(ACTION_ANSWER_SIZE);
                        result.putExtra("application", APPLICATION_KEYWORLD);
                        result.putExtra("size", size);
                        context.sendBroadcast(result);
                    }
                }
            }).start();
        }else{
            // Saved so that notifyBackupRecover can broadcast through it.
            mContext = context;
            // Check for intent service
            if (null == mServiceIntent && 0 == mServiceNum) {
                mServiceIntent = new Intent("com.zenlalio.android.backup.action.BACKUPSERVICE").setPackage(context.getPackageName());
            }else{
                Log.v("CP_Calendar", "mServiceIntent != null, mServiceNum= "+mServiceNum);
            }

            if (intent.getAction().equals(APPLICATION_BACKUP_RECEIVER)) {

                notifyAction = intent.getStringExtra(STR_NOTIFY_ACTION);
                // Check for NotifyAction
                if (TextUtils.isEmpty(notifyAction)) {
                    mServiceIntent = null;
                    mServiceNum = 0;
                    return;
                } else {
                    identity = intent.getLongExtra(IDENTITY_STR, 0);
                    if (0 == identity) {
                        mServiceIntent = null;
                        mServiceNum = 0;
                        return;
                    }
                }

                int oprType = intent.getIntExtra(STR_OPER_TYPE, 0);

                // If we should go to cancel the opreation?
                if(oprType == (-1)){
                    Log.v("CP_Calendar", "oprType == -1");
                    
                    // Ensure the service has be stopped and then stop itself
                    context.stopService(mServiceIntent);

                    // Reset the status of the service
                    mServiceIntent = null;
                    mServiceNum = 0;

                    // Notify the backup OR recover module
                    notifyBackupRecover(DO_CANCEL, 0, notifyAction, identity);

                    // Set the status of backup OR recover
                    mIsBackupRecover = false;
                    
                    return ;
                }
                
                String dirPath = intent.getStringExtra(STR_FOLD_PATH);
                // if received the command to start service, check the folder
                // firstly
                if (!TextUtils.isEmpty(dirPath)) {
                    String fPath = "/calendar.ics";
                    File file = new File(dirPath + fPath);
                    if(file != null && file.length() > MAX_FILE_SIZE ){
                        notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
                        Toast.makeText(
                                context,
                                ResUtil.getStringByName(R_STRING_FILE_BEYOND_LIMIT),
                                Toast.LENGTH_LONG).show();
                        mServiceIntent = null;
                        mServiceNum = 0;
                        return;
                    }
                    // For type 1, an existing but empty file is reported complete at 100 percent
                    // and the service is never started.
                    if (oprType == 1) {
                        if (file.exists() && file.length() == 0) {
                            Log.v("CP_Calendar", "Backup File is empty");
                            notifyBackupRecover(DO_COMPLETE, 100, notifyAction, identity);
                            mServiceIntent = null;
                            mServiceNum = 0;
                            return;
                        }
                    }
                }

                String applicationName = intent.getStringExtra(APPLICATION_STR);
                
                // Only the "calendar" application name is served; any other name, or none, gets
                // DO_BREAK.
                if(applicationName == null || !applicationName.equals(APPLICATION_KEYWORLD)){  
                    notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
                    return;
                }

                // Only types 0 and 1 start the service. Because mServiceNum must be 0, a repeated
                // command during a run is ignored without any reply.
                if (oprType == 0 || oprType == 1) {
                    if (mServiceNum == 0) {
                        String coolpadType = intent.getStringExtra(COOLPADTYPE);
                        String password = intent.getStringExtra(PRIVATEPASSWORD);

                        // Every parameter the service needs is copied onto the shared intent,
                        // since the service reads them from there.
                        mServiceIntent.putExtra(STR_NOTIFY_ACTION, notifyAction);
                        mServiceIntent.putExtra(IDENTITY_STR, identity);
                        mServiceIntent.putExtra(STR_OPER_TYPE, oprType);
                        mServiceIntent.putExtra(STR_FOLD_PATH, dirPath);
                        mServiceIntent.putExtra(COOLPADTYPE, coolpadType);
                        mServiceIntent.putExtra(PRIVATEPASSWORD, password);

                        mServiceNum = 1;
                        
                        Log.v("CP_Calendar", "startService, mServiceNum = "+mServiceNum);
                        // The password is logged only as empty or hidden, never as its value.
                        Log.v("CP_Calendar", "startService, private_password = "
                                + (TextUtils.isEmpty(password) ? "<empty>" : "<hidden>"));

                        // Set the status of backup OR recover
                        mIsBackupRecover = true;

                        // Start the service
                        context.startService(mServiceIntent);
                    }
                } else {
                    notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
                }

            } else if (intent.getAction().equals(SPACE_LACK_ACTION)) {
                // Ensure the service has be stopped and then stop itself
                
                notifyAction = mServiceIntent.getStringExtra(STR_NOTIFY_ACTION);
                // This broadcast carries no notify action or identity, so both are read back from
                // the stored service intent, which must be non-null here.
                identity = mServiceIntent.getLongExtra(IDENTITY_STR, 0);
                context.stopService(mServiceIntent);

                // Reset the status of the service
                mServiceIntent = null;
                mServiceNum = 0;

                // Notify the backup OR recover module
                notifyBackupRecover(DO_CANCEL, 0, notifyAction, identity);
            }
		}
    }

    /**
     * Percent is clamped so that 150 becomes 100, and has_private_data is always false. The reply
     * goes out through mContext, which onReceive sets.
     */
    private void notifyBackupRecover(int oprReturn, int percent, String notifyAction, long identity) {
        Intent intent = new Intent(notifyAction);
        intent.putExtra(APPLICATION_STR, APPLICATION_KEYWORLD);
        intent.putExtra("return", oprReturn);

        if (percent > 100) {
            intent.putExtra(STR_PERCENT, 100);
        } else {
            intent.putExtra(STR_PERCENT, percent);
        }
        
        intent.putExtra(HAS_PRIVATE_DATA, false);
        intent.putExtra(IDENTITY_STR, identity);

        mContext.sendBroadcast(intent);
    }

}
