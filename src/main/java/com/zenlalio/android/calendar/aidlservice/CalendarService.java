/*
 * Bound service that lets a remote client read, add, update, delete and count calendar events
 * through the binder returned by onBind. Every client call goes through the inner stub to a public
 * method of the outer class. Reads export events as iCalendar VEVENT text. Writes wrap the
 * supplied VEVENT text in an iCalendar head and tail, parse it in doRecover and turn each event
 * into provider operations that applyBatch sends in groups. applyBatch collects inserted event ids
 * in a static list, which the add and update paths read and then reset to null. The id list and
 * mCurrentCounter are shared by every write call, and mCurrentCounter is reset only in
 * stopRecover.
 */
package com.zenlalio.android.calendar.aidlservice;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.dao.EditEventDAO;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.icalendar.CalendarImport;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.utils.LogToFile;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarService extends Service
{

    /**
     * Authority given to every applyBatch call in this class and returned to clients by
     * getAuthority.
     */
    public static final String AUTHORITY = "com.zenlalio.android.calendar";

    /**
     * Event status passed to both import helpers for every imported VEVENT.
     */
    public static final int STATUS_CONFIRMED = 1;

    private static final String NEWLINE_SIGN = "\n";

    private static final String STRING_FORMAT_UTF = "UTF-8";

    /**
     * Selection fragments that computeFingerprintByEventID appends after the id list: they keep
     * rows whose deleted is not 1 and whose eventStatus is not 2 or is null.
     */
    private static final String DETELEDNOT1 = " deleted <> 1 ";

    private static final String EVENTSTATUSNOT2 = "  and ( eventStatus<>2 or eventStatus is null )";

    /**
     * doRecover imports only child components with this name; other components are still counted
     * by mCurrentCounter.
     */
    private static final String VEVENT = "VEVENT";

    /**
     * Collects ids from insert results across batches; applyBatch creates it when it is null, and
     * the add and update paths set it back to null after reading it.
     */
    private static List<String> eventitems = new ArrayList<String>();
    
    private Context mContext;

    /**
     * One stub per service instance, so every bound client reaches the same state.
     */
    private AIDLCalendarService mService = new CalendarServiceImpl();

    private CalendarExport mCalendarExport = null;

    private CalendarImport mCalendarImport = null;
    
    /**
     * Obtained with the service object itself while the field initialisers run, before onCreate
     * has set mContext.
     */
    private IEditEventLogic mLogic = EditEventLogicImpl.getInstance(this);

    /**
     * LOG标签
     */
    private final String LOG_TAG = "AIDLCalendarService";

    /**
     * Never given a non-null value; passed as is to insertVEvent and updateVEvent.
     */
    private final String mPrivateKey = null;

    /**
     * mCurrentCounter用来记录当前Component是第几个Component，0开在
     */
    private int mCurrentCounter = 0;

    @Override
    public IBinder onBind(Intent intent)
    {

        LogToFile.d_aidl(LOG_TAG, "onBind", mContext);
        return mService.asBinder();
    }

    @Override
    public void onCreate()
    {
        // Stored before any binder call can arrive, because every method below uses mContext for
        // the resolver, resources and logging.
        mContext = this.getApplicationContext();
        LogToFile.d_aidl(LOG_TAG, "onCreate", mContext);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogToFile.d_aidl(LOG_TAG, "onStartCommand", mContext);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        LogToFile.d_aidl(LOG_TAG, "onDestroy", mContext);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        LogToFile.d_aidl(LOG_TAG, "onUnbind", mContext);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent)
    {
        LogToFile.d_aidl(LOG_TAG, "onRebind", mContext);
        super.onRebind(intent);
    }

    /**
     * 
     * 获取日历实例数据
     * 
     * @param keys
     * @return List<String>
     */
    public List<String> getListICalendar(List<Long> keys)
    {

        if (null == keys)
        {
            LogToFile.d_aidl(LOG_TAG, "getListICalendar (List<Long> keys): the keys is null", mContext);
            return null;
        }

        // An empty list returns null rather than an empty list, just as a null list does.
        int size = keys.size();
        if (size <= 0)
        {
            LogToFile.d_aidl(LOG_TAG, "getListICalendar (List<Long> keys): the size is null", mContext);
            return null;
        }

        LogToFile.d_aidl(LOG_TAG, "getListICalendar (List<Long> keys)", mContext);

        // A new exporter is created on each call; addListCalendar and updateByEventId use the same
        // field and set it back to null.
        mCalendarExport = new CalendarExport(CalendarService.this.mContext);

        List<String> mListICalendar = new ArrayList<String>();
        // A single ContentValues is reused for all keys; it is cleared per event so that columns
        // from one event never reach another event's row.
        ContentValues cv = new ContentValues();

        ArrayList<ContentProviderOperation> updateOperList = new ArrayList<ContentProviderOperation>(size);

        long eventID;
        for (Long key : keys)
        {
            // Ids of zero or below are skipped silently, so the result can be shorter than keys:
            // for [5, -1, 9] at most two strings come back, and positions in the result do not
            // match positions in keys.
            if (key > 0)
            {
                cv.clear();
                eventID = key;
                // The export call may put column values into cv; whatever it puts there is written
                // back to that event's row below.
                StringBuilder tmpBuilder = mCalendarExport.buildICSFileVEvent(mContext, eventID,
                        "CoolPadInterface", false, cv);
                if (tmpBuilder != null)
                {
                    if (tmpBuilder.length() > 0)
                    {
                        mListICalendar.add(tmpBuilder.toString());
                        if (cv.size() > 0)
                        {
                            updateOperList.add(ContentProviderOperation.newUpdate(
                                    ContentUris.withAppendedId(com.android.providers.calendar.CalendarContract.Events.CONTENT_URI, eventID)).withValues(cv).build());
                        }
                    }
                }
            }
        }

        // All row updates go out in one batch after every event has been exported; a batch failure
        // is only printed, and the exported strings are still returned.
        if (updateOperList.size() > 0)
        {
            ContentResolver contentResolver = mContext.getContentResolver();

            try
            {
            	contentResolver.applyBatch(AUTHORITY, updateOperList);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            catch (OperationApplicationException e)
            {
                e.printStackTrace();
            }
        }

        return mListICalendar;
    }

    /**
     * 
     * 添加日程
     * 
     * @param item
     * @return List<String>
     * 
     */

    public List<String> addListCalendar(List<String> item)
    {
        // Joins the items with newlines, so ["A","B","C"] becomes "A\nB\nC"; an empty list leaves
        // items as "", and the document is then just head, newline and tail.
        int i = 0;
        String items = "";
        for (String string : item)
        {
            i++;
            if (i == 1)
            {
                items = string;
            }
            else
            {
                items = items + NEWLINE_SIGN + string;
            }
        }
        mCalendarExport = new CalendarExport(CalendarService.this.mContext);

        StringBuilder strICSHead = mCalendarExport.buildICSFileHead();
        StringBuilder strICSTail = mCalendarExport.buildICSFileTail();

        String listCalendaritems = strICSHead.toString() + items + NEWLINE_SIGN + strICSTail.toString();
        LogToFile.d_aidl(LOG_TAG, "addListCalendar (List<String> item)", mContext);
        // Insert mode: with isUpdate false, doRecover ignores the id list, and applyBatch gathers
        // the new ids into the static list.
        doRecover(listCalendaritems, false, null);
        // This local shadows the static field of the same name.
        List<String> eventitems = new ArrayList<String>();
        try
        {
            // Reads the ids that applyBatch gathered; the value is null when no batch added an id
            // after the last reset.
            eventitems = getEventitems();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Resetting to null makes the next call start with no ids, because applyBatch creates
            // a fresh list on demand.
            setEventitems(null);
            mCalendarExport = null;
        }
        return eventitems;
    }

    /**
     * 
     * 更新日程
     * 
     * @param ItemMap
     * @return void
     */

    public void updateByEventId(Map<?, ?> ItemMap)
    {
        // A null or empty map does nothing.
        if (null != ItemMap && ItemMap.size() > 0)
        {
            String items = "";
            List<String> idlist = new ArrayList<String>();
            // The ids come from keySet and the VEVENT text comes from values, and doRecover pairs
            // them by position. For {7:"V1", 9:"V2"}, idlist is ["7","9"] and items is "\nV1\nV2",
            // so the nth event updates the nth id.
            Set<?> set = ItemMap.keySet();
            Iterator<?> itset = set.iterator();
            while (itset.hasNext())
            {
                idlist.add("" + itset.next());
            }

            Collection<?> coll = ItemMap.values();
            Iterator<?> it = coll.iterator();
            while (it.hasNext())
            {
                // items starts with a newline, because no first-element case is handled here as it
                // is in addListCalendar.
                items = items + NEWLINE_SIGN + it.next();
            }
            mCalendarExport = new CalendarExport(CalendarService.this.mContext);

            StringBuilder strICSHead = mCalendarExport.buildICSFileHead();
            StringBuilder strICSTail = mCalendarExport.buildICSFileTail();

            String listCalendaritems = strICSHead.toString() + items + NEWLINE_SIGN + strICSTail.toString();
            LogToFile.d_aidl(LOG_TAG, "updateByEventId(Map", mContext);
            // Update mode: each parsed VEVENT is matched with idlist by its position among all
            // child components.
            doRecover(listCalendaritems, true, idlist);

            try
            {
                // The gathered ids go into the static field and are then cleared in finally, and
                // this method returns nothing.
                eventitems = getEventitems();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                setEventitems(null);
                mCalendarExport = null;
            }
        }
    }

    /**
     * 
     * 根据Key值删除
     * 
     * @param keys
     * @return void
     */

    public void deleteByKeys(List<Long> keys)
    {
    	
    	// A null or empty list is ignored; a null element would throw when it is unboxed into the
    	// array.
    	if(keys != null && keys.size() > 0){
    		int i =0;
    		long[] deleteIDs=new long[keys.size()];
    		for (Long key : keys) {
    			
    			LogToFile.d_aidl(LOG_TAG, "delete(List keys) the event is : "+key, mContext);
    			deleteIDs[i] = key;
				i++;
			}
    		try {
				// All ids are removed in a single logic call; a CalendarException is only printed,
				// so the client is not told of the failure.
				mLogic.deleteEvents(deleteIDs);
			} catch (CalendarException e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * 
     * 获取数据库中现有的可以有效获取的事例key集合
     * 
     * @return List<String>
     */

    public List<String> getAllEventIds()
    {
        List<String> eventIdsList = new ArrayList<String>();
        EditEventDAO mEditEventDAO = new EditEventDAO(mContext);
        // Returns whatever the DAO returns for the argument -1; the empty list created above is
        // replaced.
        eventIdsList = mEditEventDAO.getEventsKeysForBackup(-1);
        return eventIdsList;
    }

    /**
     * 获取数据库中可以有效获取的事例的总数
     * 
     * @return int
     */

    public int getAllCountNum()
    {
        int calendarCount = 0;
        ListBufferInfoBean bean = new EditEventDAO(mContext).getEventsTableInfoForBackup(-1);
        // If the DAO returns no bean, the count reported is 0.
        if (bean != null)
        {
            calendarCount = bean.getCount();
        }

        LogToFile.d_aidl(LOG_TAG, "getAllCount() the count is : " + calendarCount, mContext);
        return calendarCount;
    }

    /**
     * 根据EventID值来查询对应的更新时间
     * 
     * @param list
     *            事例的EventID集合
     * @return Map<?, ?>
     */

    public Map<?, ?> computeFingerprintByEventID(List<String> list)
    {
        // Stays null when the query throws, so a client receives null both for bad input and for a
        // failed query.
        Map<Integer, String> itemsmap = null;

        if (list != null && list.size() > 0)
        {
            itemsmap = new HashMap<Integer, String>();
            int count = 0;

            // One bound placeholder per requested event id
            String selectIDs = "";
            // Builds one placeholder per id, so three ids give "?,?,?".
            for (String string : list)
            {
                if (count == 0)
                {
                    selectIDs = "?";
                }
                else
                {
                    selectIDs = selectIDs + ",?";
                }
                count++;
            }

            String[] projection = new String[2];

            projection[0] = CalendarContract.Events._ID;
            projection[1] = "lastModified";

            // With three ids the selection reads "_id in(?,?,?) and  deleted <> 1   and (
            // eventStatus<>2 or eventStatus is null )", and the ids are bound as its arguments.
            String mSelection = CalendarContract.Events._ID + " in(" + selectIDs + ") and "
                    + DETELEDNOT1 + EVENTSTATUSNOT2;

            ContentResolver cr;
            Cursor cursor = null;
            try
            {

                cr = mContext.getContentResolver();
                cursor = cr.query(com.android.providers.calendar.CalendarContract.Events.CONTENT_URI, projection,
                        mSelection, list.toArray(new String[0]), null);
                if (cursor != null)
                {

                    if (cursor.getCount() > 0)
                    {

                        if (cursor.moveToFirst())
                        {
                            int event_id;
                            int lastModified;

                            do
                            {
                                // Both columns are read as int, and lastModified is stored as its
                                // decimal string.
                                event_id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                                lastModified = cursor.getInt(cursor.getColumnIndex("lastModified"));
                                // Requested ids that are absent, deleted or of status 2 get no
                                // entry, so the map can hold fewer entries than the list.
                                itemsmap.put(event_id, "" + lastModified);
                            }
                            while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    // Clearing the reference stops the finally block from closing the cursor a
                    // second time.
                    cursor = null;
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogToFile.d_aidl(LOG_TAG, "computeFingerprint(List<String> list) is Exception e", mContext);
                itemsmap = null;
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

        }
        else
        {
            LogToFile.d_aidl(LOG_TAG, "computeFingerprint(List<String> list) the size is 0 or null", mContext);

            // A null or empty list returns null, and no query is made.
            return null;
        }

        return itemsmap;
    }

    /**
     * Parses items as one iCalendar document and turns each VEVENT into insert or update
     * operations through the CalendarImport helpers, applying them in groups of 30. Any return
     * after the first event has been processed goes through stopRecover.
     */
    public void doRecover(String items, boolean isUpdate, List<String> rawlist)
    {

        String eventData = "";
        InputStream inputStream = null;
        LogToFile.d_aidl(LOG_TAG, "clear memory doRecover!!!!",mContext);

        mCalendarImport = new CalendarImport(mContext);

        inputStream = String2InputStream(items);
        if (inputStream == null)
        {

            LogToFile.d_aidl(LOG_TAG, "Recover: inputStream is null",mContext);
            stopRecover();
            LogToFile.d_aidl(LOG_TAG, "addListCalendar (List<String> item) the inputStream is null",mContext);
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            // available() on the in-memory stream is the full byte count, so the first read takes
            // everything, pos is still 0 for that single write, and the next read returns -1.
            byte[] buf = new byte[inputStream.available()];
            int pos = 0;
            int byteRead;
            while ((byteRead = inputStream.read(buf)) != -1)
            {
                baos.write(buf, pos, byteRead);
                pos += byteRead;
            }
            // The bytes are decoded as UTF-8 here, while String2InputStream encodes them with
            // getBytes().
            eventData = new String(baos.toByteArray(), CalendarService.STRING_FORMAT_UTF);

        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            LogToFile.d_aidl(LOG_TAG, "Recover: IOException",mContext);
            stopRecover();
            LogToFile.d_aidl(LOG_TAG, "addListCalendar (List<String> item) the IOException e",mContext);
            return;
        }

        ICalendar.Component mComponent = null;

        try
        {
            // A format error is only printed and leaves mComponent null, so the check below
            // returns before the provider is touched.
            mComponent = ICalendar.parseCalendar(eventData);
        }
        catch (ICalendar.FormatException e1)
        {
            e1.printStackTrace();
        }

        if (mComponent == null || mComponent.getComponents() == null)
        {

            LogToFile.d_aidl(LOG_TAG, "Recover: After parseCalendar,ICalendar.Component is null",mContext);
            return;
        }

        boolean bInsertEvent = false;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

        // Both maps go to the import helpers on every event, and applyBatch clears them before
        // each batch.
        HashMap<String, Integer> uniqueEvents = new HashMap<String, Integer>(30);

        HashMap<String, Integer> syncIdEvents = new HashMap<String, Integer>(30);

        int applyCount = 0;

        for (ICalendar.Component component : mComponent.getComponents())
        {
            // Counts every child component, not only VEVENTs. With components [VTIMEZONE, VEVENT]
            // and rawlist ["7"], the VEVENT has index 1, which is outside rawlist, so it gets no
            // id and is skipped in update mode.
            mCurrentCounter++;
            if (mCalendarImport.isCancled())
            {
                // On cancel, any operations already queued are applied first, and then the import
                // stops.
                if (applyCount > 0)
                {
                    if (!applyBatch(resolver, operList, uniqueEvents, syncIdEvents))
                    {
                        LogToFile.d_aidl(LOG_TAG, "Recover: applyBatch failed when operation is cancled",mContext);
                    }
                }

                stopRecover();

                LogToFile.d_aidl(LOG_TAG, "addListCalendar (List<String> item) the mCalendarImport.isCancled()",mContext);
                return;
            }

            String eventId = null;
            if (rawlist != null && isUpdate)
            {
                int rawlistcount = rawlist.size();
                // mCurrentCounter - 1 is the zero-based position of this component, checked
                // against rawlist before get.
                if (rawlistcount > 0 && rawlistcount > (mCurrentCounter - 1))
                {
                    eventId = rawlist.get(mCurrentCounter - 1);
                }
            }

            if (VEVENT.equals(component.getName()))
            {
                if (isUpdate)
                {
                    // Events without a matching id are skipped
                    if (eventId == null || eventId.isEmpty())
                    {
                        continue;
                    }
                    bInsertEvent = CalendarImport.updateVEvent(resolver, component, 1, STATUS_CONFIRMED, values,
                            operList, true, mPrivateKey, true, uniqueEvents, syncIdEvents, eventId);
                }
                else
                {
                    bInsertEvent = CalendarImport.insertVEvent(mContext, resolver, component, 1, STATUS_CONFIRMED,
                            values, operList, true, mPrivateKey, true, uniqueEvents, syncIdEvents, true);
                }
                // The first event that fails ends the import. Operations still queued in the local
                // operList are dropped, while earlier batches stay applied.
                if (bInsertEvent == false)
                {
                    LogToFile.d_aidl(LOG_TAG, "Recover: CalendarImport.insertVEvent failed",mContext);
                    stopRecover();
                    return;
                }

                applyCount++;
                // Flushes after every 30 events, or when applyCount equals the number of
                // components, which can happen only if every component is a VEVENT. With 65
                // VEVENTs and one VTIMEZONE, batches run at 30 and 60, and the last 5 are applied
                // after the loop.
                if ((applyCount % 30) == 0 || applyCount == mComponent.getComponents().size())
                {
                    bInsertEvent = applyBatch(resolver, operList, uniqueEvents, syncIdEvents);
                }
                // Here bInsertEvent holds the batch result when a batch ran, and otherwise the
                // insert or update result.
                if (!bInsertEvent)
                {
                    LogToFile.d_aidl(LOG_TAG, "Recover: CalendarImport.insertVEvent failed at applyBatch",mContext);
                    stopRecover();
                    return;
                }
            }

        }
        
        // Applies operations left over when the flush condition above never fired for them; a
        // failure here is only logged.
        if (!operList.isEmpty())
        {
            if (!applyBatch(resolver, operList, uniqueEvents, syncIdEvents))
            {
                LogToFile.d_aidl(LOG_TAG, "Recover: CalendarImport.insertVEvent failed at applyBatch",mContext);
            }
        }

		if (mComponent != null && mComponent.getComponents() != null) {
			LogToFile.d_aidl(LOG_TAG, "mComponent.getComponents().clear()!!!",
					mContext);
			// Empties the parsed component list once all of its events have been processed.
			mComponent.getComponents().clear();
		}
		
		if (null != inputStream) {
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

        // The collection request and the 100 ms sleep run on the calling binder thread before
        // stopRecover.
        System.gc();
        LogToFile.d_aidl(LOG_TAG, "System.gc()!!!", mContext);
        try
        {
            java.lang.Thread.sleep(100);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        stopRecover();
    }

    public void stopRecover()
    {
        // 尝试删除那些生日日程与周年纪念日日程的点点点
        String dotBirthdayEvent = getString(R.string.dot_birth_label);
        String dotAnniEvent = getString(R.string.dot_anni_label);
        // Cleanup runs only when both resource labels are non-empty.
        if (!TextUtils.isEmpty(dotBirthdayEvent) && !TextUtils.isEmpty(dotAnniEvent))
        {
            StringBuilder selection = new StringBuilder();
            // Builds "title like '%X' OR title like '%Y'" from the labels, which deletes every
            // event whose title ends with either label, not only events from this import. The
            // label text is placed inside the quotes as is.
            selection.append("title like '%").append(dotBirthdayEvent).append("' OR ").append("title like '%")
                    .append(dotAnniEvent).append("'");
            try
            {
                int count = mContext.getContentResolver().delete(
                        com.android.providers.calendar.CalendarContract.Events.CONTENT_URI, selection.toString(), null);
                LogToFile.d_aidl(LOG_TAG, "delete dotBirthdayEvent and dotAnniEvent count = " + count,mContext);
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }

        LogToFile.d_aidl(LOG_TAG, "stopRecover",mContext);

        // Resetting the counter here is what lets the next doRecover index its id list from zero
        // again.
        mCurrentCounter = 0;

    }

    /**
     * Sends the queued operations in one batch and records the id of every row it creates in the
     * static event id list. It returns false on a provider or remote error, or if the pause
     * afterwards is interrupted.
     */
    public boolean applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> operList,
            HashMap<String, Integer> uniqueEvents, HashMap<String, Integer> syncIdEvents)
    {
        boolean bResult = true;

        try
        {

            // The maps are cleared before the batch runs, so they only ever describe the batch
            // being built next.
            syncIdEvents.clear();
            uniqueEvents.clear();

            ContentProviderResult[] results = resolver.applyBatch(AUTHORITY, operList);
            // operList is cleared only when applyBatch returns; after an exception it still holds
            // the failed operations.
            operList.clear();
            if (results != null && results.length > 0)
            {
                for (ContentProviderResult result : results)
                {
                    if (result != null && result.uri != null)
                    {
                        String uri = result.uri.getPath();
                        // Matches paths such as "/events/42", where index 1 skips the leading
                        // slash; "42" is then appended. Update results carry a count and no uri,
                        // so only inserts add ids.
                        if (uri != null && uri.startsWith("events", 1))
                        {
                            if (result.uri.getLastPathSegment() != null)
                            {
                                if (getEventitems() == null)
                                {
                                    setEventitems(new ArrayList<String>());
                                }
                                getEventitems().add("" + Integer.parseInt(result.uri.getLastPathSegment()));

                            }
                        }
                    }

                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            LogToFile.d_aidl(LOG_TAG, "Recover: applyBatch[ RemoteException ]",mContext);
            bResult = false;
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
            LogToFile.d_aidl(LOG_TAG, "Recover: applyBatch[ OperationApplicationException ]",mContext);
            bResult = false;
        }

        // Short pause after each batch
        try
        {
            // Pauses 300 ms after every batch, even a failed one; an interrupt during the pause
            // turns the result into false.
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            LogToFile.d_aidl(LOG_TAG, "Recover: applyBatch[ InterruptedException ]",mContext);
            bResult = false;
        }

        return bResult;
    }

    /**
     * Binder entry points: each one logs the call and hands it to the outer service's method of
     * the same purpose.
     */
    private class CalendarServiceImpl extends AIDLCalendarService.Stub
    {

        @Override
        public String getAuthority() throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "getAuthority()",mContext);

            return CalendarService.AUTHORITY;
        }

        @Override
        public String getSize() throws RemoteException
        {

            // Returns the same fixed value every time, whatever the stored data.
            String size = "5000";
            LogToFile.d_aidl(LOG_TAG, "getSize()" + size,mContext);
            return size;
        }

        @Override
        public List<String> load(List keys) throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "load(List keys)",mContext);
            return CalendarService.this.getListICalendar(keys);
        }

        @Override
        public List<String> add(List<String> item) throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "add(List<String> item)",mContext);
            return CalendarService.this.addListCalendar(item);
        }

        @Override
        public void update(Map ItemMap) throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "update(Map ItemMap)",mContext);
            CalendarService.this.updateByEventId(ItemMap);
        }

        @Override
        public void delete(List keys) throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "delete(List keys)",mContext);
            CalendarService.this.deleteByKeys(keys);
        }

        @Override
        public List<String> getAllKeys() throws RemoteException
        {
            LogToFile.d_aidl(LOG_TAG, "getAllKeys()",mContext);
            return CalendarService.this.getAllEventIds();
        }

        @Override
        public int getAllCount() throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "getAllCount()",mContext);
            return CalendarService.this.getAllCountNum();
        }

        @Override
        public Map computeFingerprint(List<String> list) throws RemoteException
        {

            LogToFile.d_aidl(LOG_TAG, "computeFingerprint(List<String> list)",mContext);
            return CalendarService.this.computeFingerprintByEventID(list);
        }

    }

    public InputStream String2InputStream(String str)
    {
        // Encodes with the platform default charset; a null str throws NullPointerException.
        ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes());
        return stream;
    }

    /**
     * Static accessors for the id list that applyBatch fills and the add and update paths reset.
     */
    public static List<String> getEventitems()
    {
        return eventitems;
    }

    public static void setEventitems(List<String> eventitems)
    {
        CalendarService.eventitems = eventitems;
    }
}
