/*
 * Relays broadcast commands from a backup application to the calendar backup service and reports
 * results back. A size query is answered at once with an estimate from the event count. A backup
 * command checks its extras and the calendar.vcs file, then either cancels, reports early, or
 * starts the service with the command extras. A space-lack broadcast stops a running service. The
 * static mServiceIntent, mServiceNum and mIsBackupRecover are shared across receiver instances.
 * Every result goes out on the caller's own notify_action with its identity echoed back.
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

public class MobileCalendarBackupRecoverReceiver extends BroadcastReceiver {

    /**
     * Resource name resolved through ResUtil.getStringByName for the file-too-large toast.
     */
    public static final String R_STRING_FILE_BEYOND_LIMIT = "R.string.file_lenth_beyond_limit";

    private static final String TAG = "MobileCalendarBackupRecoverReceiver";

    private static final String IDENTITY_STR = "identity";

    private static final String STR_FOLD_PATH = "folder_path";

    private static final String APPLICATION_STR = "application";

    private static final String COOLPADTYPE = "coolpad_type";

    private static final String STR_OPER_TYPE = "opr_type";

    private static final String STR_NOTIFY_ACTION = "notify_action";

    private static final String STR_PERCENT = "percent";

    private static String APPLICATION_KEYWORLD = "calendar";

    private static String APPLICATION_BACKUP_RECEIVER = "com.zenlalio.android.mobile.backup.action.BACKUPCALENDAR";

    private static final String ACTION_QUERY_SIZE = "com.zenlalio.android.mobile.backup.action.CALENDARSIZE";

    private static final String ACTION_ANSWER_SIZE = "com.zenlalio.android.backup.action.APPLICATIONSIZE";

    private static String SPACE_LACK_ACTION = "com.android.providers.calendar.spacesize";

    /**
     * Used in the size estimate count * 7 / 2 with integer division: 10 events give 35, 3 events
     * give 10.
     */
    private static final int SEVEN = 7;

    // return values
    private static int DO_BREAK = 0;

    /**
     * Together with DO_BREAK (0) and DO_COMPLETE (1), the values placed in the "return" extra of
     * every reply.
     */
    private static int DO_CANCEL = -1;

    private static int DO_COMPLETE = 1;

    /**
     * Built only while no service run is recorded, kept so later cancel and space-lack broadcasts
     * can stop the same service, and set to null on every terminal path.
     */
    public static Intent mServiceIntent = null;

    /**
     * 0 when idle, set to 1 when the service is started; a second start command arriving while it
     * is 1 is ignored.
     */
    public static int mServiceNum = 0;

    /**
     * Set true when the service is started and false on cancel.
     */
    public static boolean mIsBackupRecover = false;

    /**
     * Assigned before any notifyBackupRecover call because replies are sent through it; the
     * size-query reply uses the parameter instead.
     */
    private Context mContext;

    private String notifyAction;

    long identity;

    /**
     * 600 * 1024 = 614400 bytes; a larger calendar.vcs aborts the command.
     */
    public static final int MAX_FILE_SIZE = 600 * 1024;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_QUERY_SIZE.equals(intent.getAction())) {
            Log.d(TAG, "receiverd:" + ACTION_QUERY_SIZE);
            ListBufferInfoBean list = EditEventLogicImpl.getInstance(context)
                    .getEventsTableInfoForBackUp(-1L);
            // If the table info is null, control falls through to the general handling below,
            // where this action matches no branch.
            if (list != null) {
                int size = list.getCount() * SEVEN / 2;
                Log.d(TAG, "size:" + size);
                Intent intentt = new Intent(ACTION_ANSWER_SIZE);
                intentt.putExtra("application", APPLICATION_KEYWORLD);
                intentt.putExtra("size", size);
                context.sendBroadcast(intentt);
                return;
            }
        }
        mContext = context;

        // keep the existing service intent while a service run is in progress
        if (mServiceIntent == null && mServiceNum == 0) {
            // setPackage limits the service intent to this app's own package.
            mServiceIntent = new Intent(
                    "com.zenlalio.android.mobile.backup.action.BACKUPSERVICE").setPackage(context.getPackageName());
        } else {
            Log.v("CP_Calendar", "mServiceIntent != null, mServiceNum= "
                    + mServiceNum);
        }

        /* receiver the restore and backup message */
        if (intent.getAction().equals(APPLICATION_BACKUP_RECEIVER)) {
            notifyAction = intent.getStringExtra(STR_NOTIFY_ACTION);
            // Without a notify action or identity no reply can be addressed, so state is reset and
            // the command is dropped silently.
            if (TextUtils.isEmpty(notifyAction)) {
                mServiceIntent = null;
                mServiceNum = 0;
                return;
            }
            identity = intent.getLongExtra(IDENTITY_STR, 0);
            if (identity == 0) {
                mServiceIntent = null;
                mServiceNum = 0;
                return;
            }

            /* get the command type: backup/restore/cancel */
            int oprType = intent.getIntExtra(STR_OPER_TYPE, 0);
            /*
             * on the cancel command, stop the service and send the notification
             * to the sender
             */
            if (oprType == -1) {
                // Operation type -1 cancels: the service is stopped if an intent exists, state is
                // cleared, and DO_CANCEL is reported.
                Log.v("CP_Calendar", "oprType == -1");
                if (context != null && mServiceIntent != null) {
                    context.stopService(mServiceIntent);
                }
                mServiceIntent = null;
                mServiceNum = 0;
                notifyBackupRecover(DO_CANCEL, 0, notifyAction, identity);
                mIsBackupRecover = false;
                return;
            }
            // The folder path is optional; when given, its calendar.vcs is checked. A file that
            // does not exist has length 0, so it passes the size check.
            String folderPath = intent.getStringExtra(STR_FOLD_PATH);
            if (!TextUtils.isEmpty(folderPath)) {
                String strFolderPath = folderPath;
                String folderName = new String("/calendar.vcs");
                String strPath = strFolderPath + folderName;
                File file = new File(strPath);
                if (file != null && file.length() > MAX_FILE_SIZE) {
                    notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
                    Toast.makeText(context,
                            ResUtil.getStringByName(R_STRING_FILE_BEYOND_LIMIT),
                            Toast.LENGTH_LONG).show();
                    mServiceIntent = null;
                    mServiceNum = 0;
                    return;
                } else if (oprType == 1 && file.exists() && file.length() == 0) {
                    Log.v("CP_Calendar", "Backup File is empty");
                    notifyBackupRecover(DO_COMPLETE, 100, notifyAction,
                            identity);
                    mServiceIntent = null;
                    mServiceNum = 0;
                    return;
                }

            }

            /* only the calendar data type is supported */
            String dataType = intent.getStringExtra(APPLICATION_STR);
            // Only the "calendar" data type is accepted; anything else is answered with DO_BREAK.
            if (dataType != null && dataType.equals(APPLICATION_KEYWORLD)) {
                if (oprType == 0 || oprType == 1) {
                    // start the service only if it is not already running
                    if (mServiceNum == 0) {
                        String coolpadType = intent.getStringExtra(COOLPADTYPE);
                        // The intent is non-null here because the code at the top builds it
                        // whenever mServiceNum is 0. putExtra replaces any values left from an
                        // earlier command under the same keys.
                        mServiceIntent
                                .putExtra(STR_NOTIFY_ACTION, notifyAction);
                        mServiceIntent.putExtra(IDENTITY_STR, identity);
                        mServiceIntent.putExtra(STR_OPER_TYPE, oprType);
                        mServiceIntent.putExtra(STR_FOLD_PATH, folderPath);
                        mServiceIntent.putExtra(COOLPADTYPE, coolpadType);
                        mServiceNum = 1;
                        Log.v("CP_Calendar", "startService, mServiceNum = "
                                + mServiceNum);
                        mIsBackupRecover = true;
                        context.startService(mServiceIntent);
                    }
                } else {
                    notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
                }
            } else {
                notifyBackupRecover(DO_BREAK, 0, notifyAction, identity);
            }
        } else if (intent.getAction().equals((SPACE_LACK_ACTION))) {
            // The space-lack broadcast carries no reply address, so the notify action and identity
            // are read back from the extras stored when the service was started.
            notifyAction = mServiceIntent.getStringExtra(STR_NOTIFY_ACTION);
            identity = mServiceIntent.getLongExtra(IDENTITY_STR, 0);
            context.stopService(mServiceIntent);
            mServiceIntent = null;
            mServiceNum = 0;
            notifyBackupRecover(DO_CANCEL, 0, notifyAction, identity);
        }

    }

    /**
     * Broadcasts one reply; percent is capped at 100 (150 becomes 100), and lower values,
     * including negatives, pass unchanged.
     */
    private void notifyBackupRecover(int oprReturn, int percent,
            String notifyAction, long identity) {
        Intent mIntent = new Intent(notifyAction);
        mIntent.putExtra("application", APPLICATION_KEYWORLD);
        mIntent.putExtra("return", oprReturn);
        if (percent > 100) {
            mIntent.putExtra(STR_PERCENT, 100);
        } else {
            mIntent.putExtra(STR_PERCENT, percent);
        }
        mIntent.putExtra(IDENTITY_STR, identity);
        mContext.sendBroadcast(mIntent);

    }

}
