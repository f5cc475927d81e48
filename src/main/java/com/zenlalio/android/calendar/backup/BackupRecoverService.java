/*
 * Runs calendar backup and restore inside a started service. onStartCommand checks the request
 * extras and starts a BackupRecoverThread, whose run() picks backup or restore from the operation
 * type. Backup renders each queried event as an iCalendar VEVENT through CalendarExport and writes
 * one or more .ics files, each capped near 100 KiB. Restore parses every .ics file in the folder
 * with ICalendar and inserts VEVENTs through batched provider operations; the schedule.tbl device
 * types go through CECalendarImport instead. A Timer reports progress every five seconds, and
 * every path must end in stopBackup or stopRecover, which cancel the timer, stop the service and
 * reset the receiver's static fields before run() broadcasts KILL_SELF.
 */
package com.zenlalio.android.calendar.backup;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.icalendar.CECalendarImport;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.icalendar.CalendarImport;
import com.zenlalio.android.calendar.receiver.CalendarBackupRecoverReceiver;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Returns no binder, so all work is driven by start intents; the single worker is kept in a static
 * field so that onDestroy and the stop helpers can reach it.
 */
public class BackupRecoverService extends Service {
    private static final String LOG_TAG = "Calendar_BakupRecover";

    public static final String AUTHORITY = "com.zenlalio.android.calendar";

    /**
     * Status codes passed to notifyBackupRecover: DO_GOING is sent by the periodic progress task,
     * DO_CANCEL after a cancel was seen, and DO_COMPLETE or DO_FAILED with 100 as the final
     * report.
     */
    private static final int DO_FAILED = 0;
    private static final int DO_COMPLETE = 1;
    private static final int DO_GOING = 2;
    private static final int DO_CANCEL = -1;

    /**
     * Events table under AUTHORITY: backup reads event ids from it, and applyBatch writes restored
     * events to the same authority.
     */
    private static final String CALENDAR_URI = "content://com.zenlalio.android.calendar/events";

    /**
     * Set in onCreate, which runs before onStartCommand, so it is ready before any worker thread
     * starts; the worker uses it for every content resolver call.
     */
    private Context mContext;

    public static final int STATUS_CONFIRMED = 1;
    /**
     * Values of the coolpad_type extra: either one makes backup write to schedule.tbl and makes
     * restore go through CECalendarImport instead of doRecover.
     */
    private static final String N900 = "N900";
    private static final String N8910 = "8910";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        Log.v(LOG_TAG, "BackupRecoverService onDestroy");
        // Only sets the cancel flag on the worker's exporter or importer; the thread is neither
        // interrupted nor joined, so it stops at its next isCancled() check.
        if (null != mBackupRecoverThread && Thread.State.TERMINATED != mBackupRecoverThread.getState()) {
            mBackupRecoverThread.operCancel();
        }
        super.onDestroy();
    }

    public void stopBackupRecoverService() {
        Log.v(LOG_TAG, "BackupRecoverService stopBackupRecoverService");
        // Called by the worker from stopBackup and stopRecover, so the service stops itself once
        // an operation has finished, failed or been cancelled.
        this.stopSelf();
    }

    private static final String R_STRING_DBBACKUPNOSPACE = "R.string.DBBackupNoSpace";
    /**
     * Shared by all instances and replaced on each accepted start; in the normal flow the stop
     * helpers read it from inside this same thread.
     */
    private static BackupRecoverThread mBackupRecoverThread = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each check below drops the request without starting a thread: a null intent, as when the
        // system restarts the service, another action, an empty notify action, an identity of 0
        // (also the default when the extra is absent), a type of -1, or an empty folder.
        if (null == intent) {
            return DO_GOING;
        }

        if (!intent.getAction().equals("com.zenlalio.android.backup.action.BACKUPSERVICE")) {
            return DO_GOING;
        }

        String notifyAction = intent.getStringExtra("notify_action");
        if (null == notifyAction || TextUtils.isEmpty(notifyAction)) {
            return DO_GOING;
        }

        long identity = intent.getLongExtra("identity", 0);
        if (0 == identity) {
            return DO_GOING;
        }

        // An absent opr_type defaults to 0, which run() treats as a backup.
        int oprType = intent.getIntExtra("opr_type", 0);
        if (-1 == oprType) {
            return DO_GOING;
        }

        String folderPath = intent.getStringExtra("folder_path");
        if (TextUtils.isEmpty(folderPath)) {
            return DO_GOING;
        }

        // coolpad_type may be null, which selects the .ics paths; private_password is passed
        // unchanged to the exporter and importer calls.
        String coolpadType = intent.getStringExtra("coolpad_type");
        String key = intent.getStringExtra("private_password");
        mBackupRecoverThread = new BackupRecoverThread(folderPath, oprType, notifyAction, identity,
                coolpadType, key, true/* checked */);
        mBackupRecoverThread.start();

        return DO_COMPLETE;
    }

    class BackupRecoverThread extends Thread {
        /**
         * Byte limit (102400) for one backup file, head and tail included. It is only checked when
         * the buffer already holds events, so a single event larger than this still gets a file of
         * its own.
         */
        private static final int MAX_FILE_SIZE = 1024 * 100;
        private static final int MIN_DISK_SPACE = 1024 * 1024 * 10;
        private static final String STRING_FORMAT_UTF = "UTF-8";
        private static final String VEVENT = "VEVENT";
        private static final String ICS_SUFFIX = ".ics";

        /**
         * Progress from 0 to 100, written by the worker loop and read by the Timer task on the
         * Timer's own thread.
         */
        private int mPercent;
        /**
         * Restore fills the first mFileCount slots of mCalendarPathArray; backup uses mFileIndex
         * to number the follow-on files calendar1.ics, calendar2.ics and so on.
         */
        private int mFileCount;
        private String mFolderPath;
        private String[] mCalendarPathArray;
        private int mFileIndex;

        private long mIdentity;
        private String mNotifyAction;

        /**
         * Current target file; backup reassigns it each time a file fills, so after a run it names
         * the last file written.
         */
        private String mCalendarPath;

        private int mOprType;
        private String mCoolpadType;
        private CECalendarImport mCECalendarImport;
        private CalendarImport mCalendarImport;

        private CalendarExport mCalendarExport;

        /**
         * Becomes true during backup when any event matches contactPrivateStatus = 1. It goes out
         * with progress and completion reports, while the cancel and failure reports always send
         * false.
         */
        private boolean mHasPrivateData;

        private Timer mTimer;

        private final String mPrivateKey;
        private boolean mIsChecked;

        public BackupRecoverThread(String folderPath, int oprType, String notifyAction,
                long identity, String coolpadType, String key, boolean isChecked) {
            mPercent = 0;
            mFileCount = 0;

            mCalendarPathArray = null;
            mFileIndex = 0;

            mCECalendarImport = null;
            mCalendarImport = null;

            mCalendarExport = null;

            mTimer = null;

            mIdentity = identity;
            mNotifyAction = notifyAction;

            mFolderPath = folderPath;

            mOprType = oprType;
            mCoolpadType = coolpadType;

            mPrivateKey = key;
            mIsChecked = isChecked;
            mHasPrivateData = false;

            // Device types N8910 and N900 read and write schedule.tbl; every other type, null
            // included, starts from calendar.ics in the folder.
            if (N8910.equals(coolpadType) || N900.equals(coolpadType)) {
                mCalendarPath = mFolderPath + "/schedule.tbl";
            } else {
                mCalendarPath = mFolderPath + "/calendar.ics";
            }
        }

        @Override
        public void run() {
            // Type 0 backs up and 1 restores; any other type does no work but still clears the
            // receiver flag and broadcasts KILL_SELF.
            if (0 == mOprType) {
                doBackup();
            } else if (1 == mOprType) {
                if (mCoolpadType != null
                        && (mCoolpadType.equals(N900) || mCoolpadType.equals(N8910))) {
                    mCECalendarImport = new CECalendarImport(
                            mCalendarPath,
                            mContext);

                    // CECalendarImport parses the file and reports progress itself; stopRecover
                    // then runs the same cleanup as the .ics restore.
                    mCECalendarImport.parse(mNotifyAction, mIdentity);

                    stopRecover();
                } else {
                    doRecover();
                }
            }
            // Reached after every backup or restore, including the early returns inside doBackup
            // and doRecover, because those return normally to this point.
            CalendarBackupRecoverReceiver.mIsBackupRecover = false;
            Log.i("BackupRecoverService", "sendBroadcast android.intent.action.calendar.KILL_SELF");
            sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
        }

        public void doBackup() {
            mCalendarExport = new CalendarExport(mContext);

            String strFailedReason = "";
            int operResult = DO_GOING;
            Cursor cursor = null;
            int percent = 0;
            mHasPrivateData = false;
            boolean bResult = true;

            // Checks free space for the target path; when space is short, the code sends DO_FAILED
            // with 100 and the resource string as the reason, then stops without querying.
            bResult = CalendarUtils.checkBackupDiskSpace(mCalendarPath);
            if (!bResult) {
                Log.v(LOG_TAG, "Backup: disk has no enough spaces:" + mCalendarPath);

                strFailedReason = ResUtil
                        .getStringByName(R_STRING_DBBACKUPNOSPACE);
                operResult = DO_FAILED;
                percent = 100;
                mHasPrivateData = false;
                mCalendarExport.mNotify.notifyBackupRecover(operResult, percent, mNotifyAction,
                        strFailedReason, mIdentity, mHasPrivateData);

                stopBackup(cursor);
            } else {
                // Fetches only ids, and each event is rendered later by buildICSFileVEvent; rows
                // with a null eventStatus are kept, and the selection excludes only the one status
                // value.
                cursor = mContext.getContentResolver().query(Uri.parse(CALENDAR_URI),
                        new String[] { "_id" },
                        "calendar_id=1 and (eventStatus is null or eventStatus<>2)", null, null);
                // A null cursor reports failure, and an empty result reports completion with no
                // file written. Both set mPercent to 100, which sends them to the immediate report
                // below.
                if (null == cursor) {
                    Log.v(LOG_TAG, "Backup: cursor is null");

                    strFailedReason = null;
                    mPercent = 100;
                    operResult = DO_FAILED;
                    mHasPrivateData = false;
                } else if (cursor.getCount() <= 0) {
                    Log.v(LOG_TAG, "Backup: cursor.getCount() <= 0");

                    mPercent = 100;
                    operResult = DO_COMPLETE;

                    cursor.close();
                    cursor = null;
                    mHasPrivateData = false;
                } else {
                    // 备份隐私数据
                    Cursor cursorContact = mContext.getContentResolver().query(
                            Uri.parse(CALENDAR_URI),
                            new String[] { "_id" },
                            "contactPrivateStatus = 1 and (eventStatus is null or eventStatus<>2)",
                            null, null);

                    // This second query only sets mHasPrivateData; the exported events still come
                    // from the first cursor.
                    if (null != cursorContact) {
                        if (cursorContact.getCount() > 0) {
                            mHasPrivateData = true;
                        }
                        cursorContact.close();
                    }
                }

                // When events were found, mPercent is still 0 from the constructor, so only the
                // null and empty cases report here.
                if (100 == mPercent) {
                    mCalendarExport.mNotify.notifyBackupRecover(operResult, mPercent, mNotifyAction,
                            strFailedReason, mIdentity, mHasPrivateData);

                    stopBackup(cursor);
                } else {
                    // Sends DO_GOING with the current mPercent at once and then every five
                    // seconds, until stopBackup cancels the timer.
                    mTimer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mCalendarExport.mNotify.notifyBackupRecover(DO_GOING, mPercent,
                                    mNotifyAction, null, mIdentity, mHasPrivateData);
                        }
                    };
                    mTimer.schedule(timerTask, 0, 5 * 1000);

                    StringBuilder strICSHead = null;
                    StringBuilder strICSVEvent = null;
                    StringBuilder strICSTail = null;

                    // Head and tail are built once and reused for every split file, while
                    // strICSVEvent collects the VEVENT text of the file currently being filled.
                    if (cursor.moveToFirst()) {
                        strICSHead = mCalendarExport.buildICSFileHead();
                        strICSTail = mCalendarExport.buildICSFileTail();

                        int count = cursor.getCount();
                        float currentCount = 0;
                        do {
                            // On cancel, events gathered for the current file are written so the
                            // partial file stays on disk beside the ones already written; a failed
                            // write only clears the reason before DO_CANCEL is sent.
                            if (mCalendarExport.isCancled()) {
                                if (!TextUtils.isEmpty(strICSVEvent)) {
                                    bResult = mCalendarExport.buildICSFile(mCalendarPath,
                                            strICSHead, strICSVEvent, strICSTail);
                                    if (!bResult) {
                                        strFailedReason = null;
                                        Log.v(LOG_TAG,
                                                "Backup: buildICSFile failed when operation is cancled");
                                    }
                                }
                                mCalendarExport.mNotify.notifyBackupRecover(DO_CANCEL, mPercent,
                                        mNotifyAction, strFailedReason, mIdentity,
                                        /* mHasPrivateData */false);

                                stopBackup(cursor);
                                return;
                            }

                            int eventID = cursor.getInt(0);
                            StringBuilder strICSTempVEvent = mCalendarExport.buildICSFileVEvent(
                                    mContext, eventID, mPrivateKey, true,
                                    null);

                            // An event that renders empty is skipped and not counted, so mPercent
                            // can stay below 100, while the final report always sends 100.
                            if (TextUtils.isEmpty(strICSTempVEvent)) {
                                Log.v(LOG_TAG, "Backup: buildICSFileVEvent return null, eventID is "
                                        + eventID);
                            } else {
                                if (!TextUtils.isEmpty(strICSVEvent)) {
                                    // Sizes are bytes in the default encoding. Example: head 200,
                                    // buffer 101000, tail 50 and a new event of 1500 give 102750,
                                    // which is over 102400, so the buffer is written and the new
                                    // event starts the next file.
                                    int lenth = strICSHead.toString().getBytes().length
                                            + strICSVEvent.toString().getBytes().length
                                            + strICSTail.toString().getBytes().length
                                            + strICSTempVEvent.toString().getBytes().length;
                                    Log.e(LOG_TAG, "BackupRecoverService : MAX_FILE_SIZE = "
                                            + MAX_FILE_SIZE);
                                    if (lenth <= MAX_FILE_SIZE) {
                                        strICSVEvent.append(strICSTempVEvent);
                                    } else {
                                        // current file is full: write it out and continue in a new file
                                        bResult = mCalendarExport
                                                .buildICSFile(mCalendarPath, strICSHead,
                                                        strICSVEvent,
                                                        strICSTail);
                                        if (!bResult) {
                                            operResult = DO_FAILED;
                                            percent = 100;
                                            strFailedReason = null;

                                            Log.v(LOG_TAG,
                                                    "Backup: buildICSFile failed when lenth is more than MAX_FILE_SIZE");

                                            mCalendarExport.mNotify.notifyBackupRecover(operResult,
                                                    percent,
                                                    mNotifyAction,
                                                    strFailedReason, mIdentity,
                                                    /* mHasPrivateData */false);
                                            stopBackup(cursor);
                                            return;
                                        }
                                        // The first file keeps the path set by the constructor and
                                        // later ones become calendar1.ics, calendar2.ics; restore
                                        // later finds them all by their .ics names.
                                        mFileIndex++;

                                        mCalendarPath = mFolderPath + "/calendar" + mFileIndex
                                                + ".ics";

                                        Log.v(LOG_TAG, "Backup: mCalendarPath is " + mCalendarPath);
                                        strICSVEvent = strICSTempVEvent;
                                    }
                                } else {
                                    strICSVEvent = strICSTempVEvent;
                                }

                                currentCount++;
                                // Counts only events that rendered, against all rows: 3 of 8 rows
                                // gives 0.375, so mPercent is 37.
                                float fPercent = currentCount / count;
                                mPercent = (int) (fPercent * 100);
                            }

                        } while (cursor.moveToNext());
                    }
                    // Writes the last file, which may be the only one; the report after it always
                    // carries 100, whatever mPercent holds.
                    bResult = mCalendarExport.buildICSFile(mCalendarPath, strICSHead, strICSVEvent,
                            strICSTail);
                    operResult = DO_COMPLETE;
                    if (!bResult) {
                        operResult = DO_FAILED;
                        strFailedReason = null;
                        Log.v(LOG_TAG, "Backup: buildICSFile failed");
                    }

                    mCalendarExport.mNotify.notifyBackupRecover(operResult, 100, mNotifyAction,
                            strFailedReason, mIdentity, mHasPrivateData);

                    stopBackup(cursor);
                }
            }
        }

        public void doRecover() {
            Log.i(LOG_TAG, "clear memory doRecover!!!!");

            mCalendarImport = new CalendarImport(mContext);

            // Every failure report in restore passes a null reason, so this empty-string start
            // value is never sent.
            String strFailedReason = "";
            int operResult = DO_GOING;

            File folder = new File(mFolderPath);
            if (folder != null) {
                // Takes every entry whose name contains .ics anywhere, in the order listFiles
                // returns them, which File does not fix. The array is sized for all entries but
                // only the first mFileCount slots are used; a missing or empty folder leaves
                // mFileCount at 0 and goes straight to DO_COMPLETE.
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    mCalendarPathArray = new String[files.length];
                    mFileCount = 0;
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().contains(ICS_SUFFIX)) {
                            mCalendarPathArray[mFileCount] = mFolderPath + "/" + files[i].getName();
                            mFileCount++;
                        }
                    }
                }
            }

            for (int i = 0; i < mFileCount; i++) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(mCalendarPathArray[i]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (null != inputStream) {
                    // The timer is created for the first readable file and kept for the rest; it
                    // reports through the importer's notifier with private data always false.
                    if (null == mTimer) {
                        mTimer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                mCalendarImport.mNotify.notifyBackupRecover(DO_GOING, mPercent,
                                        mNotifyAction, null, mIdentity, /* mHasPrivateData */false);
                            }
                        };
                        mTimer.schedule(timerTask, 0, 5 * 1000);
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ICalendar.Component mComponent = null;
                    try {
                        int available = inputStream.available();
                        // Sizes the buffer from available() but to at least one byte, since read
                        // into a zero-length array returns 0 and the loop would never reach -1;
                        // reading on until -1 also covers an available() that is too small.
                        byte[] buf = new byte[Math.max(available, 1)];
                        int len = 0;
                        while (-1 != (len = inputStream.read(buf))) {
                            baos.write(buf, 0, len);
                        }

                        // The whole file is decoded as UTF-8 before parsing, and an IOException or
                        // FormatException ends the whole restore, including files not yet read,
                        // with DO_FAILED.
                        String strVcalend = new String(baos.toByteArray(), STRING_FORMAT_UTF);
                        mComponent = ICalendar.parseCalendar(strVcalend);
                    } catch (IOException e) {
                        e.printStackTrace();
                        strFailedReason = null;
                        Log.v(LOG_TAG, "Recover: IOException");
                        mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction,
                                strFailedReason, mIdentity, /* mHasPrivateData */false);
                        stopRecover();
                        return;
                    } catch (ICalendar.FormatException e) {
                        e.printStackTrace();
                        Log.v(LOG_TAG, "Recover: FormatException");
                        mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction,
                                null, mIdentity, /* mHasPrivateData */false);
                        stopRecover();
                        return;
                    }

                    // insertVEvent adds operations to operationList, which is applied every 100
                    // VEVENTs. uniqueEvents and syncIdEvents are passed along with it and emptied
                    // by each applyBatch.
                    if (mComponent != null && mComponent.getComponents() != null) {
                        int count = mComponent.getComponents().size();
                        float currentCount = 0;
                        float unit = 1;

                        int applyReturnCount = 0;
                        ContentResolver cr = mContext.getContentResolver();
                        ContentValues ics_values = new ContentValues();
                        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
                        HashMap<String, Integer> uniqueEvents = new HashMap<String, Integer>(100);
                        HashMap<String, Integer> syncIdEvents = new HashMap<String, Integer>(100);

                        for (ICalendar.Component mTempComponent : mComponent.getComponents()) {
                            if (mCalendarImport.isCancled()) {

                                // applyReturnCount counts every VEVENT handled so far, so
                                // applyBatch runs here whenever at least one was handled, even if
                                // the list was already emptied by the last apply.
                                if (applyReturnCount > 0) {
                                    boolean bReturn = applyBatch(cr, operationList, uniqueEvents,
                                            syncIdEvents);
                                    if (!bReturn) {
                                        Log.v(LOG_TAG,
                                                "Recover: applyBatch failed when operation is cancled");
                                    }
                                }
                                mCalendarImport.mNotify.notifyBackupRecover(DO_CANCEL, mPercent,
                                        mNotifyAction, /* strFailedReason */null, mIdentity,
                                        /* mHasPrivateData */false);
                                stopRecover();
                                return;
                            }

                            // Components other than VEVENT are skipped and not counted in
                            // currentCount, although count includes them.
                            if (VEVENT.equals(mTempComponent.getName())) {
                                boolean bReturn = CalendarImport.insertVEvent(
                                        mContext,
                                        cr,
                                        mTempComponent,
                                        1L,
                                        1,
                                        ics_values, operationList, true, mPrivateKey, true,
                                        uniqueEvents, syncIdEvents,
                                        /* isSyncProvider */false);
                                if (!bReturn) {
                                    operResult = DO_FAILED;
                                    strFailedReason = null;

                                    Log.v(LOG_TAG,
                                            "Recover: CalendarImport.insertVEvent failed");
                                    mCalendarImport.mNotify.notifyBackupRecover(operResult,
                                            100,
                                            mNotifyAction, strFailedReason, mIdentity,
                                            /* mHasPrivateData */false);
                                    stopRecover();
                                    return;
                                }

                                applyReturnCount++;

                                // Applies on every 100th VEVENT, or when the VEVENT count equals
                                // the file's total component count. If neither applies, bReturn
                                // keeps insertVEvent's true, so the check below passes.
                                if ((applyReturnCount % 100 == 0)
                                        || (applyReturnCount == mComponent.getComponents().size())) {
                                    bReturn = applyBatch(cr, operationList, uniqueEvents,
                                            syncIdEvents);
                                }

                                if (!bReturn) {
                                    operResult = DO_FAILED;
                                    strFailedReason = null;

                                    Log.v(LOG_TAG,
                                            "Recover: CalendarImport.insertVEvent failed at applyBatch");
                                    mCalendarImport.mNotify.notifyBackupRecover(operResult,
                                            100,
                                            mNotifyAction, strFailedReason, mIdentity,
                                            /* mHasPrivateData */false);

                                    stopRecover();
                                    return;
                                }

                                currentCount++;
                                // share of the current file plus the files already recovered
                                float fPercent = (unit / mFileCount) * (currentCount / count);
                                // Example: two files, the second one (i = 1), 30 of 60 components
                                // done gives 0.5 * 0.5 + 0.5 * 1 = 0.75, so mPercent is 75.
                                float fPercentFile = (unit / mFileCount) * i;
                                mPercent = (int) ((fPercent + fPercentFile) * 100);
                            }
                        }
                        // Applies operations left over when neither condition above fired on the
                        // last VEVENT, for instance a file with 250 events whose tail of 50 is
                        // still pending.
                        if (!operationList.isEmpty()
                                && !applyBatch(cr, operationList, uniqueEvents, syncIdEvents)) {
                            Log.v(LOG_TAG, "Recover: applyBatch failed for the last batch");
                            mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100,
                                    mNotifyAction, null, mIdentity, /* mHasPrivateData */false);
                            stopRecover();
                            return;
                        }
                    } else {
                        Log.v(LOG_TAG, "Recover: After parseCalendar,ICalendar.Component is null");
                    }
                    // Clears the parsed components and closes both streams, then calls System.gc()
                    // and pauses 50 ms so the previous file's parse result can be reclaimed before
                    // the next file is read.
                    if (mComponent != null && mComponent.getComponents() != null) {
                        Log.i(LOG_TAG, "mComponent.getComponents().clear()!!!");
                        mComponent.getComponents().clear();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    System.gc();
                    Log.i(LOG_TAG, "System.gc()!!!");
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A file that could not be opened ends the restore, including the files after
                    // it, with DO_FAILED.
                    strFailedReason = null;
                    Log.v(LOG_TAG, "Recover: inputStream is null");
                    mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100,
                            mNotifyAction, strFailedReason, mIdentity, /* mHasPrivateData */false);

                    stopRecover();
                    return;
                }
            }

            // Sent only after every listed file was parsed and applied, or right away when no .ics
            // file was found.
            mCalendarImport.mNotify.notifyBackupRecover(DO_COMPLETE, 100, mNotifyAction,
                    null, mIdentity, /* mHasPrivateData */false);

            stopRecover();
        }

        public void operCancel() {
            // Sets a flag on the object used for the current type, and the loops poll isCancled()
            // once per event, so a cancel takes effect at the next event. If that object does not
            // exist yet, nothing is flagged and the cancel is lost.
            switch (mOprType) {
                case 0:
                    if (null != mCalendarExport) {
                        mCalendarExport.setCancled();
                    }
                    break;

                case 1:
                    if (!TextUtils.isEmpty(mCoolpadType)
                            && (N8910.equals(mCoolpadType) || N900.equals(mCoolpadType))) {
                        if (null != mCECalendarImport) {
                            mCECalendarImport.setCancled();
                        }
                    } else {
                        if (null != mCalendarImport) {
                            mCalendarImport.setCancled();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        public boolean applyBatch(ContentResolver cr, ArrayList<ContentProviderOperation> operationList,
                HashMap<String, Integer> uniqueEvents, HashMap<String, Integer> syncIdEvents) {
            // Empties both lookup maps before applying, so they only cover the current batch. On
            // success the list is cleared; on failure it keeps its operations. The 100 ms sleep
            // always runs, and an interrupt there also returns false even if the batch was
            // applied.
            boolean bReturn = true;

            try {
                syncIdEvents.clear();
                uniqueEvents.clear();

                cr.applyBatch(AUTHORITY, operationList);
                operationList.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.v(LOG_TAG, "Recover: applyBatch[ RemoteException ]");
                bReturn = false;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                Log.v(LOG_TAG, "Recover: applyBatch[ OperationApplicationException ]");
                bReturn = false;
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.v(LOG_TAG, "Recover: applyBatch[ InterruptedException ]");
                bReturn = false;
            }
            return bReturn;
        }

        public void stopBackup(Cursor cursor) {
            Log.v(LOG_TAG, "stopBackup");
            // When the worker itself calls this, operCancel only sets its own exporter's flag. The
            // cursor is then closed and the timer cancelled so no more progress reports go out,
            // the service stops, and the receiver's statics are reset for the next request.
            if (null != mBackupRecoverThread && Thread.State.TERMINATED
                    != mBackupRecoverThread.getState()) {
                mBackupRecoverThread.operCancel();
            }

            if (null != cursor) {
                cursor.close();
            }

            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }

            stopBackupRecoverService();
            CalendarBackupRecoverReceiver.mServiceNum = 0;
            CalendarBackupRecoverReceiver.mServiceIntent = null;
        }

        public void stopRecover() {
            Log.v(LOG_TAG, "stopRecover");

            StringBuilder selection = new StringBuilder();
            String dotBirthdayEvent = ResUtil.getStringByName("R.string.dot_birth_label");// 自定义生日事件title
            String dotAnniEvent = ResUtil.getStringByName("R.string.dot_anni_label");// 自定义纪念日事件title

            // Deletes events whose title ends with either label, matching the pattern '%label'. It
            // runs only when both labels resolve to non-empty text, and any exception is logged
            // and ignored so the rest of the teardown still runs.
            if (!TextUtils.isEmpty(dotBirthdayEvent) && !TextUtils.isEmpty(dotAnniEvent)) {
                selection.append("title like '%").append(dotBirthdayEvent).append("' OR ")
                        .append("title like '%").append(dotAnniEvent).append("'");
                try {
                    int count = mContext.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                            selection
                                    .toString(),
                            null);
                    Log.d(LOG_TAG, "delete dotBirthdayEvent and dotAnniEvent count = " + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != mBackupRecoverThread && Thread.State.TERMINATED != mBackupRecoverThread
                    .getState()) {
                mBackupRecoverThread.operCancel();
            }

            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }

            // Broadcast after every restore outcome, whether it succeeded, failed or was
            // cancelled.
            Intent intent = new Intent("android.intent.action.EVENT_REMINDER");
            sendBroadcast(intent);

            // Same teardown as stopBackup: the service stops and the receiver's service count and
            // intent are cleared.
            stopBackupRecoverService();
            CalendarBackupRecoverReceiver.mServiceNum = 0;
            CalendarBackupRecoverReceiver.mServiceIntent = null;
        }
    }
}
