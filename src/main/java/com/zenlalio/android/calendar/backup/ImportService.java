/*
 * Background service that takes an iCalendar file path from an intent. It either inserts every
 * VEVENT in the file into the calendar provider, or parses the first VEVENT and opens an event
 * editor with it. onStartCommand checks the action and path, stores the path in mFilePath or
 * mFilePath1, and starts an ImportThread or ParseThread. Each thread runs checkFile, reads and
 * parses the file through parseToCalendarComponent, then calls stopImportService. Worker threads
 * never show toasts directly; showToast posts a resource name to mHandler, which shows the toast.
 * Static flags keep one import at a time, and the service stops itself once both the import flag
 * and the parse flag are cleared.
 */
package com.zenlalio.android.calendar.backup;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.icalendar.CalendarImport;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImportService extends Service {
    public final static String TAG = "ImportService";

    /**
     * The toast constants are resource names, resolved by ResUtil.getStringByName inside mHandler,
     * not literal message text.
     */
    public final static String TOAST_FILE_NOT_FOUND = "R.string.file_not_found";
    public final static String TOAST_FILE_TOO_LARGE = "R.string.file_lenth_beyond_limit";
    public final static String TOAST_FILE_ALREADY_IMPORTING = "R.string.file_already_importing";
    public final static String TOAST_FILE_IMPORT_COMPLETE = "R.string.file_import_complete";
    public final static String TOAST_FILE_IMPORT_FAIL = "R.string.file_import_fail";
    public final static String TOAST_FILE_LENTH_IS_ZERO = "R.string.vcalendar_size_0";

    /**
     * Message code that mHandler treats as "show the toast named in msg.obj"; any other code is
     * ignored.
     */
    public final static int STATUS_CONFIRMED = 1;
    public final static String FILE_PATH = "file_path";
    /**
     * Authority passed to ContentResolver.applyBatch, so every batched operation goes to this
     * provider.
     */
    public final static String AUTHORITY = "com.zenlalio.android.calendar";

    private Context mContext;
    /**
     * mFilePath serves the import flow and mFilePath1 the parse flow; stopImportService resets
     * each to null when its worker ends.
     */
    public String mFilePath = null;
    public String mFilePath1 = null;
    private boolean mIsToEdit = false;

    /**
     * Static, so the parse flag belongs to the process rather than to one service instance.
     */
    private static boolean mIsParing = false;
    private static final String STRING_FORMAT_UTF = "UTF-8";
    private static final String VEVENT = "VEVENT";
    private static final String TOAST_FILT_PARSE_FAIL = "R.string.file_parse_fail";

    /**
     * Public and static so it can be read from outside; it is set before ImportThread starts, so a
     * second IMPORT intent arriving mid-import is dropped by isImporting.
     */
    public static boolean mIsImporting = false;

    private ParseThread mParseThread = null;
    private ImportThread mImportThread = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Rejected, duplicate or unknown requests return START_NOT_STICKY. Any accepted request
     * returns START_STICKY, including a parse request whose is_to_edit extra is false, in which
     * case no thread starts.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if ("com.zenlalio.android.backup.action.IMPORT".equals(action)) {
            if (isImporting()) {
                return START_NOT_STICKY;
            }
            mFilePath = intent.getStringExtra(FILE_PATH);
            if (mFilePath == null) {
                showToast(TOAST_FILE_NOT_FOUND);
                return START_NOT_STICKY;
            }

            mImportThread = new ImportThread();
            if (mImportThread != null) {
                // The flag is raised before start so the check at the top of this branch rejects
                // overlapping import requests.
                setIsImporting(true);
                mImportThread.start();
            }
        } else {
            if ("yulong.action.calendar.PARSE.toEditEvent".equals(action)) {
                if (getIsParsing()) {
                    return START_NOT_STICKY;
                }
                mFilePath1 = intent.getStringExtra(FILE_PATH);
                if (mFilePath1 == null) {
                    showToast(TOAST_FILE_NOT_FOUND);
                    return START_NOT_STICKY;
                }
                mIsToEdit = intent.getBooleanExtra("is_to_edit", false);
                Log.d(TAG, "mIsToEdit = " + mIsToEdit);
                if (mIsToEdit) {
                    mParseThread = new ParseThread();
                    if (mParseThread != null) {
                        mParseThread.start();
                    }
                }
            } else {
                return START_NOT_STICKY;
            }
        }

        return START_STICKY;
    }

    /**
     * Runs the parse off the main thread. FLAG_ACTIVITY_NEW_TASK is needed because the editor is
     * started from a Service context rather than an Activity. The parsed bean travels in the
     * intent extras.
     */
    class ParseThread extends Thread {
        public void run() {
            if (checkFile(mFilePath1)) {
                EventsBean eventBean = doParseToEventBean(mFilePath1);
                if (eventBean != null) {
                    Intent it = new Intent(Intent.ACTION_EDIT);
                    it.setType("vnd.android.cursor.item/event");
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("is_from_parsed_event", true);
                    it.putExtra("parsed_events_bean", eventBean);
                    startActivity(it);
                } else {
                    showToast(TOAST_FILT_PARSE_FAIL);
                }
            }
            // Reached whether the check or the parse failed or succeeded, so the parse state is
            // always reset and the service can stop.
            stopImportService(false);
        }
    }

    class ImportThread extends Thread {
        public void run() {
            // A failed checkFile has already shown its own toast, so only stopImportService runs
            // afterwards.
            if (checkFile(mFilePath)) {
                if (doImport()) {
                    showToast(TOAST_FILE_IMPORT_COMPLETE);
                } else {
                    showToast(TOAST_FILE_IMPORT_FAIL);
                }
            }
            stopImportService(true);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so toasts
     * run there even when requested from worker threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATUS_CONFIRMED:
                    String toastStr = (String) msg.obj;
                    if (null != toastStr) {
                        Toast.makeText(mContext, ResUtil.getStringByName(toastStr), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false and shows a toast for a file longer than 614400 bytes, or for one that exists
     * but is empty. A missing file passes here because File.length reports 0 and exists is false;
     * it fails later when FileInputStream is opened.
     */
    public boolean checkFile(String filePath) {
        boolean result = true;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (null != file && file.length() > 614400) {
                showToast(TOAST_FILE_TOO_LARGE);
                result = false;
            } else if (file.exists() && file.length() == 0) {
                printLog("Import File is empty");
                showToast(TOAST_FILE_LENTH_IS_ZERO);

                result = false;
            }
        }
        return result;
    }

    /**
     * Only the first VEVENT becomes a bean; later ones are ignored. The result is null when
     * parsing fails or the file has no VEVENT.
     */
    public EventsBean doParseToEventBean(String filePath) {
        EventsBean eventsBean = null;
        ICalendar.Component mComponent = parseToCalendarComponent(filePath);
        if (mComponent == null || mComponent.getComponents() == null) {
            printLog("Import:After parseCalendar,ICalendar.Component is null");

            return null;
        } else {
            ContentResolver resolver = mContext.getContentResolver();
            for (ICalendar.Component component : mComponent.getComponents()) {
                final String componentName = component.getName();

                if (VEVENT.equals(componentName)) {
                    eventsBean = CalendarImport.parseVEvent(resolver, component, 1, true, "",
                            false);
                    break;
                }
            }
        }

        return eventsBean;
    }

    /**
     * Reads the whole file into memory, decodes it as UTF-8 and hands the text to
     * ICalendar.parseCalendar. Any failure, whether opening, reading, closing or parsing, is
     * logged and turned into null.
     */
    private ICalendar.Component parseToCalendarComponent(String filePath) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {

            printLog("Import:inputStream is null");
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        String mEvents_Data;

        try {
            int bytes = inputStream.available();

            byte[] ib = new byte[bytes];
            int byteSize = 0;
            int byteWrite = 0;

            while ((byteSize = inputStream.read(ib)) != -1) {
                baos.write(ib, byteWrite, byteSize);
                byteWrite += byteSize;
            }
            // Decoding is always UTF-8, whatever charset the file itself declares.
            mEvents_Data = new String(baos.toByteArray(), STRING_FORMAT_UTF);
        } catch (IOException e) {
            e.printStackTrace();
            printLog("Import:IOException");

            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                printLog("Import:Exception");
                return null;
            }
        }

        ICalendar.Component mComponent = null;

        try {
            mComponent = ICalendar.parseCalendar(mEvents_Data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return mComponent;
    }

    /**
     * Each VEVENT is turned by insertVEvent into provider operations appended to operList, and the
     * list is flushed through applyBatch every 30 events. The first failure returns false, but
     * batches already applied stay in the provider.
     */
    public boolean doImport() {
        ICalendar.Component mComponent = parseToCalendarComponent(mFilePath);
        if (mComponent == null || mComponent.getComponents() == null) {
            printLog("Import:After parseCalendar,ICalendar.Component is null");
            return false;
        }

        ContentResolver resolver = mContext.getContentResolver();
        // One ContentValues instance is handed to every insertVEvent call and reused across
        // events.
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

        // Both maps are shared by the insertVEvent calls and cleared by every applyBatch, so they
        // only span the events of the current batch.
        HashMap<String, Integer> uniqueIdMap = new HashMap<String, Integer>(30);
        HashMap<String, Integer> syncIdMap = new HashMap<String, Integer>(30);

        int i = 0;
        for (ICalendar.Component component : mComponent.getComponents()) {
            final String componentName = component.getName();
            if (VEVENT.equals(componentName)) {
                boolean state = CalendarImport.insertVEvent(mContext, resolver, component, 1l, 1, values,
                        operList, true, "", false, uniqueIdMap, syncIdMap, false);
                if (!state) {
                    printLog("Import:CalendarImport.insertVEvent failed");
                    return false;
                }

                // apply in batches of 30 events
                i++;
                // Example: 65 components that are all VEVENTs flush at 30, 60 and 65. If one of
                // the 65 is not an event, i stops at 64, so only 30 and 60 flush here and the last
                // four events are left for the call after the loop.
                if (i % 30 == 0 || i == mComponent.getComponents().size()) {
                    state = applyBatch(resolver, operList, uniqueIdMap, syncIdMap);
                }

                // When no flush happened on this event, state still holds the insertVEvent result,
                // which is true at this point.
                if (!state) {
                    printLog("Import:CalendarImport.insertVEvent failed at applyBatch");
                    return false;
                }
            }
        }

        // apply what is left when non-event components kept the count below the total
        if (!operList.isEmpty() && !applyBatch(resolver, operList, uniqueIdMap, syncIdMap)) {
            printLog("Import:CalendarImport.insertVEvent failed at applyBatch");
            return false;
        }
        return true;
    }

    /**
     * Clears both id maps first, applies the operations, and clears operList only when the apply
     * succeeds. Remote, operation and null-pointer exceptions become false. A 300 ms sleep follows
     * every call, even a failed one, and an interrupt during that sleep also reports false.
     */
    public boolean applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> operList,
            HashMap<String, Integer> uniqueIdMap, HashMap<String, Integer> syncIdMap) {
        boolean bResult = true;
        syncIdMap.clear();
        uniqueIdMap.clear();
        try {
            if (null != operList && operList.size() > 0) {
                resolver.applyBatch(AUTHORITY, operList);
                // On failure the operations stay in operList; doImport then returns false without
                // retrying them.
                operList.clear();
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            bResult = false;
            printLog("Import:applyBatch[ RemoteException ]");
        } catch (OperationApplicationException oap) {
            oap.printStackTrace();
            bResult = false;
            printLog("Import:applyBatch[ OperationApplicationException ]");
        } catch (NullPointerException nullPointer) {
            nullPointer.printStackTrace();
            bResult = false;
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            bResult = false;
            printLog("Import:applyBatch[ InterruptedException ]");
        }

        return bResult;
    }

    private synchronized boolean isImporting() {
        return (true == mIsImporting);
    }

    /**
     * Resets only the finished worker's flag, path and thread reference. The service stops only
     * when neither flag is set, so a finished parse does not stop an import still running.
     */
    public void stopImportService(boolean forImport) {
        if (forImport) {
            setIsImporting(false);
            mFilePath = null;
            mImportThread = null;
        } else {
            setIsParsing(false);
            mFilePath1 = null;
            mParseThread = null;
        }
        if (!getIsParsing() && !isImporting()) {
            printLog("ImportService stopImportService");
            stopSelf();
        }
    }

    public static void setIsImporting(boolean mImporting) {
        mIsImporting = mImporting;
    }

    public synchronized void setIsParsing(boolean mParseing) {
        mIsParing = mParseing;
    }

    private synchronized boolean getIsParsing() {
        return mIsParing;
    }

    /**
     * Callable from worker threads because it only posts a message; the toast itself is shown by
     * mHandler on its own thread.
     */
    void showToast(String toast) {
        Message msg = Message.obtain(mHandler, STATUS_CONFIRMED, toast);
        mHandler.sendMessage(msg);
    }

    void printLog(String log) {
        Log.i(TAG, log);
    }
}
