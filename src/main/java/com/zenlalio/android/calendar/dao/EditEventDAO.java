/*
 * Reads and writes calendar events, their occurrences, attendees, reminders and send settings
 * through a ContentResolver, and turns cursor rows into bean objects. Each method builds its own
 * selection string from the shared SQL fragments declared at the top, queries or changes one
 * provider URI, and closes its cursor in a finally block. Most methods catch and log exceptions,
 * then return null, an empty list or a partly filled bean. The only shared state is the Context
 * given to the constructor; it supplies the resolver and feeds the private-mode check that decides
 * whether rows with contactPrivateStatus 1 are hidden. getEventsById calls the calendar, attendee,
 * reminder and send-info lookups to assemble one event, and the getTableInfo family returns a row
 * count plus the list index of a given time, for paging.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarContract.Attendees;
import com.android.providers.calendar.CalendarContract.Calendars;
import com.android.providers.calendar.CalendarContract.Events;
import com.android.providers.calendar.CalendarContract.Instances;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.bean.RemindersBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.service.AlertLaunchService;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.util.ArrayList;
import java.util.List;

/**
 * No cursor is kept between calls; each method opens and closes its own, so calls can come in any
 * order on one instance.
 */
public class EditEventDAO {
	public static final String TAG = "EditEventDAO";
	/**
	 * Upper bound for the end offsets returned by getEventDays. An end offset above 30 is clamped
	 * to 30 whatever numDays was.
	 */
	private static final int NUMS_30            = 30;
    private static final String SQL_COMMA       = ",";
    private static final String SQL_FORMAT_NUMS = "%d";
    private static final String ORDER_BY_DTSTART = "dtstart";
    private static final String ORDER_BY_BEGIN   = "begin";
    private static final String EQUALS        = " = ";
    private static final String STARTDAY      = "startDay";
    private static final String ENDDAY        = "endDay";
    /**
     * Starts with and, so it can only follow another condition, as in getOnceEventsList after
     * DETELEDNOT1. The empty-string test treats a blank rdate the same as a null one.
     */
    private static final String RDATENULL     = " and (rdate is null or rdate = '') ";
    private static final String RRULENULL     = " and ( rrule is null or rrule = '' ) ";
    /**
     * Opening condition of most where clauses here. It has no leading and, so the and-prefixed
     * fragments are appended after it.
     */
    private static final String DETELEDNOT1   = " deleted <> 1 ";
    private static final String SELECTION     = "selected=1";
    /**
     * Leaves out rows whose eventStatus is 2. deleteRepeatEvents writes this same value into the
     * exception row it inserts for one removed occurrence, so event lists built with this fragment
     * do not show that row.
     */
    private static final String EVENTSTATUSNOT2 = "  and ( eventStatus<>2 or eventStatus is null )";
    /**
     * getTableInfo appends this only after a non-empty selection. For an empty selection it uses
     * the same test without the leading and.
     */
    private static final String PRIVATESTRING =" and (contactPrivateStatus is null or contactPrivateStatus<>1)";
    /**
     * Matches the calendar whose account name and account type both equal the fixed value. Used by
     * getCalendarsDefaultLocationBean.
     */
    private static final String COOLPAD_WHERE = "account_name='CoolPad' AND account_type='CoolPad'";
    /**
     * Authority used by applyBatch in addEvents and by the event-location URI. The other URIs come
     * from the contract classes.
     */
    private static final String AUTHORITY         = "com.zenlalio.android.calendar";
    /**
     * Path appended to CalendarContract.CONTENT_URI for occurrence queries with no time range, as
     * in deleteRepeatEvents and the paging helpers.
     */
    private static final String INSTANCES_ALL  = "instances/all";
    private static final String LIMIT = " limit ";
    private static final String OFFSET = " offset ";
    private static final String STR_TRUE = "true";
    private static final String SQL_EQUAL      = "=";
    /**
     * Supplies the ContentResolver for every call and is passed to PrivateUtil.isPrivateMode
     * before the private-contact filters are added.
     */
    private Context mContext;
    public EditEventDAO(Context context)
    {
        mContext = context;
    }
    
    /**
     * Occurrence columns for the instance queries. Readers look each one up by name, so a column
     * dropped here makes its read throw inside that method's try.
     */
    private static final String[] INSTANCE_PROJECTION = new String[] {
        "_id", // 0
        "title", // 1
        "eventLocation", // 2
        "allDay", // 3
        "hasAlarm",
        "calendar_color",
        "rrule",
        "rdate",
        "begin",
        "end",
        "event_id",
        "startDay",
        "endDay",
        "selfAttendeeStatus",
        "startMinute",
        "endMinute",
        "contactPrivateStatus",
        "isLunarEvent",
        "eventType",
    };

    /**
     * Event columns read by getEventsById, the list readers, searchEvents and
     * getBirthdayEventsByContactName. Values are fetched by column name, so removing a column
     * makes that read throw, and the method's catch stops filling the result.
     */
    private static final String[] EVENT_PROJECTION = new String[] {
    "_id",      //0
    "title",   // 1
    "eventLocation",//2
    "description",//3
    "eventTimezone",//4
    "allDay",//5
    "dtstart",// 6
    "dtend",  // 7
    "calendar_id",//8
    "rrule",//9
    "rdate", //10
    "_sync_id",//11
    "repeatType",//12
    "contactPrivateStatus",//13
    "duration",//14
    "isLunarEvent",//15
    "eventType",//16
    "contactId",//17
    "locationLatitude", //18
    "locationLongitude", //19
    };
    
    //注意：该数组中应包含删除日程所需要的所有列  
	private static final String[] EVENT_FOR_DELETE_PROJECTION = new String[] {
		"_id",
    	"title",   								// 1
        "rrule",									// 2
        "allDay",									// 3
        "calendar_id",								// 4
        "dtstart",									// 5
        "_sync_id",                                // 6
        "eventTimezone",							// 7
        "description",								// 8
        "eventLocation",							// 9
        "hasAlarm",								// 10
        "accessLevel",							// 11
        "calendar_color",							// 12
        "hasAttendeeData",						// 13
        "guestsCanModify",						// 14
        "guestsCanInviteOthers",				// 15
        "organizer",								// 16
    };
	
	/**
	 * Calendar columns. getCalendarsBean and getCalendarsDefaultLocationBean read the display
	 * name, owner account and access level from them.
	 */
	private static final String[] CALENDARS_PROJECTION = new String[] {
        "_id",
        "calendar_displayName",
        "ownerAccount",
        "canOrganizerRespond",
        "calendar_access_level",
    };
	/**
	 * Columns of the send-info rows read by getSendInfo.
	 */
	private static final String[] SENDINFO_PROJECTION = new String[] {
        "_id",
        "event_id",
        "sendNotify",
        "sendType",
        "sendContent",
    };
    /**
     * Columns of the advance-reminder contact rows read by getAllSendAttendees. remindSendType
     * decides which list a contact lands in.
     */
    private static final String[] REMINDCONTACTS_PROJECTION = new String[] {
        "_id",
        "event_id",
        "remindSendType",
        "contact_id",
        "remindSendContactName",
        "remindSendAddr"
    };
    /**
     * The two day columns that getEventDays turns into clamped offsets.
     */
    private static final String[] EVENT_DAYS_PROJECTION = new String[] {
        "startDay",
        "endDay",
    };
    /**
     * Attendee columns. getAttendees reads the id, contact id, name, relationship and email from
     * them.
     */
    private static final String[] ATTENDEES_PROJECTION = new String[] {
        "_id",
        "attendeeName",
        "attendeeEmail",
        "attendeeRelationship",
        "attendeeStatus",
        "contact_id",
    };
    /**
     * Filled by String.format with a long event id; for example, 42 gives event_id=42.
     */
    private static final String ATTENDEES_WHERE = "event_id=%d";
    private static final String CALENDARS_WHERE = "_id=%d";
    
    /**
     * Sort order for advance-reminder contacts: by contact name, then by address.
     */
    private static final String REMINDERS_SORT_ORDER = "remindSendContactName ASC,  remindSendAddr ASC ";
    private static final String ATTENDEES_SORT_ORDER = "attendeeName ASC, attendeeEmail ASC";
    private static final String AGENDA_SORT_ORDER = "startDay ASC, begin ASC, title ASC";
    /**
     * Puts rows with allDay 1 before timed rows, then orders by day, start time and title.
     */
    private static final String AGENDA_SORT_ORDER_II = "allDay DESC, startDay ASC, begin ASC, title ASC";
    
    /**
     * Keeps only the given event's reminders whose method is 0 or 1.
     */
    private static final String REMINDERS_WHERE = "event_id=%d AND (method=1 OR method=0) ";
    private static final String[] REMINDERS_PROJECTION = new String[] {
            "_id", "minutes"
    };
    private static final String REMINDERS_SORT = "minutes";
    
    //批量执行日程操作，无结果时返回null
    public ContentProviderResult[] addEvents(ArrayList<ContentProviderOperation> ops)
    {
        try
        {
            // All operations go to AUTHORITY as one batch. A failing operation raises
            // OperationApplicationException, which is caught below and yields null.
            ContentProviderResult[] results = mContext.getContentResolver().applyBatch(AUTHORITY, ops);
            // An empty result array is treated like a failure: control falls through to the final
            // return null.
            if(results != null && results.length > 0)
            {
                return results;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    //获取日程地点联想
    public List<String> getEventLocations(String queryString, int limit)
    {
    	// A zero or negative limit becomes 20. That value also sets the list's initial capacity
    	// and the row cap sent to the provider.
    	if(limit <= 0)
    	{
    		limit = 20;
    	}
    	List<String> resultList = new ArrayList<String>(limit);
        // Single quotes are doubled so the text can sit inside the quoted LIKE pattern; for
        // example, O'Neil becomes 'O''Neil%'. A null or empty query gives the pattern '%', which
        // matches every non-null location.
        String queryStr = TextUtils.isEmpty(queryString) ? "" : queryString.replaceAll("'", "''");
        StringBuilder builder = new StringBuilder();
        builder.append("eventLocation like '")
                .append(queryStr)
                .append("%'")
                .append(" and eventLocation is not null");
        String[] projection = new String[] {"eventLocation"};
        // The row cap travels in the sort-order argument. With limit 20 this is "lastModified desc
        // limit 20 offset 0", so the most recently modified locations come first.
        String sortOrder = "lastModified desc limit " + limit + " offset 0";
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/eventlocations"), projection, builder.toString(), null, sortOrder);
        try
        {
            if(cursor != null)        
            {	    
            	while(cursor.moveToNext())
            	{
            		// Empty strings are skipped, so the result can hold fewer entries than limit.
            		if(!TextUtils.isEmpty(cursor.getString(0)))
            		{
            			resultList.add(cursor.getString(0));
            		}
            	}
        	}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        } 
        finally
        {
        	if(cursor != null)
        	{
        		cursor.close();
        	}
        }
    	return resultList;
    }
    
    public EventsBean getEventsById(long eventID)
    {
        // Targets the single event row by appending eventID to the events URI.
        Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);
        ContentResolver cr = mContext.getContentResolver();
	    Cursor cursor = null;
	    EventsBean eventsBean = null;
	    try
	    {
		    cursor = cr.query(uri, EVENT_PROJECTION, null, null, null);
		    // When no row matches, the method returns null and none of the related lookups run.
		    if(cursor != null && cursor.getCount() > 0)
		    {
		    	cursor.moveToFirst();
		    	// The bean is created before any column is read. If a later read or sub-query
		    	// throws, the catch logs it and this partly filled bean is still returned.
		    	eventsBean=new EventsBean();
		    	eventsBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		    	eventsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		    	eventsBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
		    	eventsBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		    	eventsBean.setEventTimezone(cursor.getString(cursor.getColumnIndex("eventTimezone")));
		    	// dtstart is read as text and parsed with Long.valueOf, while dtend is read
		    	// directly with getLong.
		    	eventsBean.setDtstart(Long.valueOf(cursor.getString(cursor.getColumnIndex("dtstart"))));
		    	eventsBean.setDtend(cursor.getLong(cursor.getColumnIndex("dtend")));
		    	eventsBean.setRrule(cursor.getString(cursor.getColumnIndex("rrule")));
		    	eventsBean.setRdate(cursor.getString(cursor.getColumnIndex("rdate")));
		    	eventsBean.setEventLunarType(cursor.getInt(cursor.getColumnIndex("isLunarEvent")));
		    	eventsBean.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
		    	eventsBean.setSyncId(cursor.getString(cursor.getColumnIndex("_sync_id")));
		    	eventsBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
		    	eventsBean.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
		    	eventsBean.setContactPrivateStatus(cursor.getLong(cursor.getColumnIndex("contactPrivateStatus")));
		    	eventsBean.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
		    	eventsBean.setLatitude(cursor.getDouble(cursor.getColumnIndex("locationLatitude")));
		    	eventsBean.setLongitude(cursor.getDouble(cursor.getColumnIndex("locationLongitude")));

		    	//关联人Id,来自联系人的CONTACT_ID字段
		    	int eventsContactId = cursor.getInt(cursor.getColumnIndex("contactId"));
		    	eventsBean.setEventsContactId(eventsContactId);
				//根据日程的Calendar_ID查询、组装日历信息
				long calendarId = cursor.getLong(cursor.getColumnIndex("calendar_id"));
				// The related lookups run while this cursor is still open; each of them opens and
				// closes its own cursor.
				CalendarsBean calendarsBean = getCalendarsBean(calendarId);
				eventsBean.setCalendarsBean(calendarsBean);
				
		    	//根据EventID查询日程参与人信息,并组装在一次日程信息中供读取
				List<AttendeesBean> attendeesBeanLst = getAttendees(eventID);
				// getAttendees and getReminders return null when their cursor is null, and an
				// empty list when the event simply has no rows.
				eventsBean.setAttendeesBeanLst(attendeesBeanLst);
				
				//根据EventID查询提醒信息,并组装在一次日程信息中供读取
				List<RemindersBean> remindersBeanLst = getReminders(eventID);
				eventsBean.setRemindersBeanLst(remindersBeanLst);
		    	
		    	//根据EventID查询发送相关信息,并组装在一次日程信息中供读取
		    	SendInfoBean sendInfoBean = getSendInfo(eventID);
		    	// getSendInfo returns null when its cursor is null, and also when the event has no
		    	// send-info row.
		    	eventsBean.setSendInfoBean(sendInfoBean);
				
		    }
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally{
	    	if(cursor != null)
	    	{
	    		cursor.close();
	    	}
		}
	    return eventsBean;
    }
        
    public void deleteEvents(long[]  eventIDs)
    {
    	List<ContentProviderOperation> deleteIdList = new ArrayList<ContentProviderOperation>();
        ContentResolver cr = mContext.getContentResolver();
        // Builds one IN list so every id is deleted in a single provider call; for example, ids 3
        // and 7 give _id in (3,7).
        String strWhere = "_id in (";
        
        for (int i = 0; i < eventIDs.length; i++)
        {
        	strWhere += eventIDs[i] + ",";
        }
        
        try
        {
	        // Cuts the trailing comma before closing the list. With an empty array the string has
	        // no comma, so lastIndexOf returns -1 and substring throws; the catch logs this and
	        // nothing is deleted.
	        strWhere = strWhere.substring(0, strWhere.lastIndexOf(","));
	        strWhere += ")";
	        Uri uri = Events.CONTENT_URI;
	        cr.delete(uri, strWhere, null);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
        	 deleteIdList.clear();
        }
    }
    
    //删除指定的正常日程
    public void delelteNormalEvents( long eventId ) {
		// Deletes the whole event row by id. Unlike the branches of deleteRepeatEvents that remove
		// rows, it does not call AlertLaunchService.remindRemove first.
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		ContentResolver cr = mContext.getContentResolver();
		cr.delete(uri, null, null);
	}
	
    //删除指定的联系人生日提醒
    public void delelteNormalBirthday( long eventId ) {

        // Deletes by id from the contacts-reminder URI, not from the events table.
        Uri uri = ContentUris.withAppendedId(CoolPadCalendar.ContactsReminder.CONTENT_URI, eventId);
        ContentResolver cr = mContext.getContentResolver();
        cr.delete(uri, null, null);
    }

	public void deleteRepeatEvents(long eventId, long begin, long end, int iWhichKind) {
		Uri eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId); //获取对应ID日程的Uri

		ContentResolver cr = mContext.getContentResolver();
		// Only the columns listed in EVENT_FOR_DELETE_PROJECTION are available here. Each column
		// read below is looked up with getColumnIndexOrThrow, so removing one from that array
		// makes the method throw, and the catch leaves the event unchanged.
		Cursor eventCursor = cr.query(eventUri, EVENT_FOR_DELETE_PROJECTION, null, null, null);
		
		try
		{
			if (eventCursor != null) 
			{
				// If the event does not exist, moveToFirst returns false and the first read
				// throws; the catch logs it and no change is made.
				eventCursor.moveToFirst();
				
				// begin and end are the chosen occurrence's times. Case 2 and case 0 use them;
				// case 1 ignores them.
				long mStartMillis = begin;
				long mEndMillis = end;
				
				//以下为删除重复日程所需要的信息
				int iTitle = eventCursor.getColumnIndexOrThrow("title");
				int iTimezone = eventCursor.getColumnIndexOrThrow("eventTimezone");
				int iCalendarId = eventCursor.getColumnIndexOrThrow("calendar_id");
				int iDtstart = eventCursor.getColumnIndexOrThrow("dtstart");
				
				// Start of the series. Case 0 compares it with begin to tell whether the first
				// occurrence was chosen.
				long dtstart = eventCursor.getLong(iDtstart);
				
				int iAllDay = eventCursor.getColumnIndexOrThrow("allDay");
				boolean bAllDay = eventCursor.getInt(iAllDay) != 0;
				
				int iSyncId = eventCursor.getColumnIndexOrThrow("_sync_id");
				String sSyncId = eventCursor.getString(iSyncId);
				
				int iRule = eventCursor.getColumnIndexOrThrow("rrule");
				String sRule = eventCursor.getString(iRule); //获取重复日程的rule规则
				
				int iEventId = eventCursor.getColumnIndexOrThrow("_id");
				long lEventId = eventCursor.getInt(iEventId);
				
				//以下三种情况为选择删除三种日程所要进行的操作
				switch (iWhichKind)
				{
					// Removes one occurrence only. It inserts an exception row that points at the
					// series through original_id and originalInstanceTime, takes the occurrence's
					// own start and end, and carries eventStatus 2. The series row itself is not
					// touched.
					case 2:
					{
						ContentValues values = new ContentValues();
				    	
				    	String title = eventCursor.getString(iTitle);//标题
				    	values.put("title", title);
				    	
				    	String timezone = eventCursor.getString(iTimezone);//时区
				    	int calendarId = eventCursor.getInt(iCalendarId);//日历
				    	
				    	values.put("eventTimezone", timezone);//时区
				    	values.put("allDay", bAllDay ? 1 : 0);
				    	values.put("originalAllDay", bAllDay ? 1 : 0);
				    	values.put("calendar_id", calendarId);//日历
				    	values.put("dtstart", mStartMillis);//开始时间
				    	values.put("dtend", mEndMillis);    //结束时间
				    	
				    	// original_sync_id is written only when the series has a sync id.
				    	if(sSyncId != null)
				    	{
				    		values.put("original_sync_id", sSyncId);
				    	}
				    	values.put("original_id", lEventId);//日程id
				    	values.put("originalInstanceTime", mStartMillis);//开始时间
				    	values.put("eventStatus", 2);
				    	
				    	cr.insert(CalendarContract.Events.CONTENT_URI, values);
				    	
						break;
					}
					// Removes the chosen occurrence and every later one.
					case 0:
					{
						//如果选取的为第一次的日程，则删除整个事件
						if (dtstart == mStartMillis)
						{
							// When the first occurrence is chosen, nothing earlier remains, so the
							// whole series is deleted after its alarms, keyed by the event id
							// string, are cleared.
							AlertLaunchService.remindRemove(String.valueOf(eventId));
							Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, lEventId);
							cr.delete(uri, null, null);
						}
						else
						{
							// The stored rule is parsed so that only its until field changes and
							// the rest of the rule is kept as it was.
							EventRecurrence eventRecurrence = new EventRecurrence();
							eventRecurrence.parse(sRule);
							
							Time date = new Time();
							// For all-day events the start is read in UTC, so stepping back one
							// second starts from the stored UTC value and not from a local-time
							// reading of it.
							if (bAllDay) 
							{
								date.timezone = Time.TIMEZONE_UTC;
							}
							date.set(mStartMillis); //选定时间的起始
							// Ending the rule one second before the chosen start keeps that
							// occurrence out. For a start of 10:00:00, the second becomes -1 and
							// normalize turns 10:00:-1 into 09:59:59 of the same day.
							date.second--;			//选定时间起始秒-1，规则截止到选定回合之前
							date.normalize(false);
							// The time is moved to UTC so format2445 writes the until value in UTC
							// form, ending in Z.
							date.switchTimezone(Time.TIMEZONE_UTC);

							//将规则结束时间重置为 选定时间起始时间
							eventRecurrence.until = date.format2445();
							
							//选定时间之前，选定event中的所有重复日程
							Uri instanceUri = Uri.withAppendedPath(CalendarContract.CONTENT_URI, INSTANCES_ALL);
							// Fetches the occurrences that start before the new end. Their count
							// decides between turning the event into a one-time event, deleting
							// it, or just updating the rule.
							Cursor instanceCursor = cr.query(instanceUri,  new String[] {"begin", "end"}, 
									" begin <" + date.toMillis(true) + " and event_id= " + lEventId,
									null, "Instances._id ");
							
							boolean handled = false;
							if(null != instanceCursor)
							{
								try
								{
									// Exactly one earlier occurrence: the event becomes a one-time
									// event with that occurrence's begin and end, and rrule and
									// duration are cleared so it no longer repeats.
									if(1 == instanceCursor.getCount())//选定时间之前只剩一个回合
									{
										//改为单次日程
										instanceCursor.moveToFirst();
										ContentValues cv = new ContentValues();
										cv.put("dtstart", instanceCursor.getLong(0));
										cv.put("dtend", instanceCursor.getLong(1));
										cv.put("rrule", "");
										cv.put("duration", "");
										Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, lEventId);
										cr.update(uri, cv, null, null);
										handled = true;
									}
									//选定时间之前没有回合，删除该事件
									else if (instanceCursor.getCount()== 0) 
									{
										// No earlier occurrence: nothing would remain, so the
										// event is deleted after its alarms are cleared.
										AlertLaunchService.remindRemove(String.valueOf(eventId));
										Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, lEventId);
										cr.delete(uri, null, null);
										handled = true;
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									instanceCursor.close();
								}
							}
							// This runs for two or more earlier occurrences, a null instance
							// cursor, or a failed count. dtstart is written back unchanged and
							// only the shortened rule is stored.
							if (!handled) //其余情况只需要修改事件的规则即可
							{
								ContentValues values = new ContentValues();
								values.put("dtstart", dtstart);
								values.put("rrule", eventRecurrence.toString());
								Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, lEventId);
								cr.update(uri, values, null, null);
							}
						}
						
						break;
					}
					// Deletes the whole series and clears its alarms, whichever occurrence was
					// chosen.
					case 1:
					{
						AlertLaunchService.remindRemove(String.valueOf(eventId));
						//全部删除重复日程
						Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, lEventId);
						cr.delete(uri, null, null);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (eventCursor != null)
			{
				eventCursor.close();
			}
		}
	}
    
    public List<EventsBean>  getEventsList(int iLimit , int iOffset){
    	
	   	List<EventsBean> eventsBeanLst = null;
	    ContentResolver cr = mContext.getContentResolver();
	    Cursor cursor = null;
        // Paging travels in the sort-order argument; for example, limit 10 and offset 20 give
        // "dtstart limit 10 offset 20", with rows in start-time order.
        String orderby = "dtstart" + " limit " + iLimit + " offset " + iOffset;
        boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
		String privateString = "";
		// Outside private mode, events whose contactPrivateStatus is 1 are left out. Rows with
		// null or any other value still appear.
		if(!privateModeFlag)
        {
        	privateString =  " and (contactPrivateStatus is null or contactPrivateStatus<>1)";
        }
		boolean vibrateshow = false;
	    if(vibrateshow)
	    {
	    	Time mNowTime = new Time();
	    	long now = System.currentTimeMillis();
	    	mNowTime.set(now);
	    	mNowTime.set(0, 0, 0, mNowTime.monthDay, mNowTime.month, mNowTime.year);
	    	long startmillis = mNowTime.normalize(true);
	    	privateString += " and dtstart > " + startmillis;
	    }
        // The selection is deleted <> 1, then the optional private filter, then the eventStatus
        // filter; each appended fragment brings its own leading and.
        cursor = cr.query(Events.CONTENT_URI, 
        		EVENT_PROJECTION,                                    
        		DETELEDNOT1 + privateString + EVENTSTATUSNOT2,            
                null, 
                orderby);
        // A null cursor makes the method return null. Otherwise it returns a list, which is empty
        // when no row matches.
        if(cursor != null)
        {
    		try
    	    {
    	    	eventsBeanLst = new ArrayList<EventsBean>();
    	    	while(cursor.moveToNext()){
    	    		EventsBean eventsBean=new EventsBean();
    	    		eventsBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
    	    		eventsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    	    		eventsBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
    	    		eventsBean.setDtstart(Long.valueOf(cursor.getLong(cursor.getColumnIndex("dtstart"))));
    	    		eventsBean.setDtend(cursor.getLong(cursor.getColumnIndex("dtend")));
    	    		eventsBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
                    eventsBean.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
    	    		eventsBean.setEventLunarType(cursor.getInt(cursor.getColumnIndex("isLunarEvent")));
		    		eventsBean.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
    	    		//关联人Id,来自联系人的CONTACT_ID字段
    		    	int eventsContactId = cursor.getInt(cursor.getColumnIndex("contactId"));
    		    	eventsBean.setEventsContactId(eventsContactId);
    	    		eventsBeanLst.add(eventsBean);
    	    	}
    	    }
    	    catch (Exception e)
    	    {
    	    	e.printStackTrace();
    	    }
    	    finally{
    	    	if(cursor != null)
    	    	{
    	    		cursor.close();
    	    	}
    		}
        }
    	return eventsBeanLst;
    }
    
    //获取非重复的日程列表
    public List<EventsBean>  getOnceEventsList(int iLimit , int iOffset){
    	
	   	List<EventsBean> eventsBeanLst = null;
	    ContentResolver cr = mContext.getContentResolver();
	    Cursor cursor = null;
        String orderby = "dtstart" + "   limit " + iLimit + "  offset " + iOffset;
        boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
		String privateString = "";
		if(!privateModeFlag)
        {
        	privateString =  " and (contactPrivateStatus is null or contactPrivateStatus<>1)";
        }
        // Adds the rrule and rdate tests to the getEventsList filters, so only events with neither
        // a rule nor extra dates are read.
        cursor = cr.query(Events.CONTENT_URI, 
        		EVENT_PROJECTION,                                    
        		DETELEDNOT1 + privateString + EVENTSTATUSNOT2 + RRULENULL + RDATENULL,            
                null, 
                orderby);
        if(cursor != null)
        {
    		try
    	    {
    	    	eventsBeanLst = new ArrayList<EventsBean>();
    	    	while(cursor.moveToNext()){
    	    		EventsBean eventsBean=new EventsBean();
    	    		eventsBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
    	    		eventsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    	    		eventsBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
    	    		eventsBean.setDtstart(Long.valueOf(cursor.getLong(cursor.getColumnIndex("dtstart"))));
    	    		eventsBean.setDtend(cursor.getLong(cursor.getColumnIndex("dtend")));
    	    		eventsBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
                    eventsBean.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
    	    		// Fills fewer fields than getEventsList: lunar type, event type and contact id
    	    		// are not set here.
    	    		eventsBeanLst.add(eventsBean);
    	    	}
    	    }
    	    catch (Exception e)
    	    {
    	    	e.printStackTrace();
    	    }
    	    finally{
    	    	if(cursor != null)
    	    	{
    	    		cursor.close();
    	    	}
    		}
        }
    	return eventsBeanLst;
    }
    
    //获取某event下的参与人信息
	private List<AttendeesBean> getAttendees(long eventID)
	{
    	List<AttendeesBean> attendeesBeanLst = new ArrayList<AttendeesBean>();
		ContentResolver cr = mContext.getContentResolver();
    	Uri attendeesUri = Attendees.CONTENT_URI;
    	// For example, event 42 selects event_id=42. Rows are sorted by attendee name, then by
    	// email.
    	String where = String.format(ATTENDEES_WHERE, eventID);
        Cursor mAttendeesCursor = cr.query(attendeesUri, ATTENDEES_PROJECTION, where, null, ATTENDEES_SORT_ORDER);
        AttendeesBean attendeesBean = null;
        // A null cursor returns null. A cursor with no rows returns an empty list.
        if(null != mAttendeesCursor)
        {
            try 
            {
                while(mAttendeesCursor.moveToNext())
                {
                	attendeesBean = new AttendeesBean();
                	attendeesBean.setId(mAttendeesCursor.getLong(mAttendeesCursor.getColumnIndex("_id")));
                	attendeesBean.setContactId(mAttendeesCursor.getLong(mAttendeesCursor.getColumnIndex("contact_id")));
                	attendeesBean.setAttendeeName(mAttendeesCursor.getString(mAttendeesCursor.getColumnIndex("attendeeName")));
                	attendeesBean.setAttendeeRelationship(mAttendeesCursor.getLong(mAttendeesCursor.getColumnIndex("attendeeRelationship")));
                	attendeesBean.setAttendeeEmail(mAttendeesCursor.getString(mAttendeesCursor.getColumnIndex("attendeeEmail")));
                	attendeesBeanLst.add(attendeesBean);
                }
            } 
            catch (Exception e)
            {
				e.printStackTrace();
			}
            finally
            {
            	if(null != mAttendeesCursor)
                {
                	mAttendeesCursor.close();
                }
			}
        }
        else
        {
        	return null;
        }
        return attendeesBeanLst;
	}

    //获取某event下的提醒信息
	private List<RemindersBean> getReminders(long eventID) {
    	List<RemindersBean> remindersBeanLst = new ArrayList<RemindersBean>();
        ContentResolver cr = mContext.getContentResolver();
    	Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
        // Only reminders with method 0 or 1 are read, sorted by minutes in ascending order.
        String where = String.format(REMINDERS_WHERE, eventID);
        Cursor mRemindersCursor = cr.query(remindersUri, REMINDERS_PROJECTION,where, null, REMINDERS_SORT);
        RemindersBean remindersBean = null;
        if(null != mRemindersCursor)
        {
            try
            {
                while(mRemindersCursor.moveToNext())
                {
                	remindersBean = new RemindersBean();
                	remindersBean.setId(mRemindersCursor.getLong(mRemindersCursor.getColumnIndex("_id")));
                	remindersBean.setMinutes(mRemindersCursor.getInt(mRemindersCursor.getColumnIndex("minutes")));
                	remindersBeanLst.add(remindersBean);
                }
            }
            catch (Exception e)
            {
            	e.printStackTrace();
			}
            finally{
            	if(null != mRemindersCursor)
            	{
            		mRemindersCursor.close();
            	}
            }
        }
        else
        {
        	return null;
        }
        return remindersBeanLst;
	}

	
    public List<InstancesBean> getInstancesList(long begin,long end,String keyWord, String selection)
    {
        List<InstancesBean> instancesBeanLst = new ArrayList<InstancesBean>();
        StringBuilder builder = new StringBuilder();
        // Builds the path instances/in/<begin>/<end>/<keyWord> under CalendarContract.CONTENT_URI.
        // The time range and search word travel in the path, and the selection argument adds
        // further conditions.
        builder.append("instances/in");
        builder.append('/');
        builder.append(begin);
        builder.append('/');
        builder.append(end);
        builder.append('/');
        Log.i(TAG, "keyWord = " +  keyWord);
        builder.append(keyWord);
        Uri uri = Uri.withAppendedPath(CalendarContract.CONTENT_URI,
                builder.toString());
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        InstancesBean instancesBean = null;

        try
        {
            // Rows come back sorted by begin, ascending.
            cursor = cr.query(uri, INSTANCE_PROJECTION, selection, null,  "begin ASC");
            if(cursor!=null) 
            {
            	// Column indexes are resolved once before the loop. A missing column throws here,
            	// and the catch lets the method return the still empty list.
            	int eventIDColumn = cursor.getColumnIndexOrThrow("event_id");
        		int titleColumn = cursor.getColumnIndexOrThrow("title");
        		int eventLocationColumn = cursor.getColumnIndexOrThrow("eventLocation");
        		int beginColumn = cursor.getColumnIndexOrThrow("begin");
        		int endColumn = cursor.getColumnIndexOrThrow("end");
        		int startDayColumn = cursor.getColumnIndexOrThrow("startDay");
        		int endDayColumn = cursor.getColumnIndexOrThrow("endDay");
        		int startMinuteColumn = cursor.getColumnIndexOrThrow("startMinute");
        		int endMinuteColumn = cursor.getColumnIndexOrThrow("endMinute");        		
        		int allDayColumn    = cursor.getColumnIndexOrThrow("allDay");//全天日程
            	while(cursor!=null && cursor.moveToNext()){
            		instancesBean = new InstancesBean();                 		
            		instancesBean.setEventId(cursor.getLong(eventIDColumn));
            		instancesBean.setTitle(cursor.getString(titleColumn));
            		instancesBean.setEventLocation(cursor.getString(eventLocationColumn));
            		instancesBean.setBegin(cursor.getLong(beginColumn));
            		instancesBean.setEnd(cursor.getLong(endColumn));
            		instancesBean.setStartDay(cursor.getInt(startDayColumn));
            		instancesBean.setEndDay(cursor.getInt(endDayColumn));
            		instancesBean.setStartMinute(cursor.getInt(startMinuteColumn));
            		instancesBean.setEndMinute(cursor.getInt(endMinuteColumn));
            		instancesBean.setAllDay(cursor.getInt(allDayColumn));
            		instancesBeanLst.add(instancesBean);
            	}
            }
            else
            {
            	// With a null cursor the caller gets null instead of an empty list.
            	instancesBeanLst = null;
            }
        }
        catch (Exception e)
        {
			e.printStackTrace();
		}
        finally
        {
        	if(cursor != null){
        		cursor.close();
        	}
		}
        
        return instancesBeanLst;
    }
    
    public List<InstancesBean> getAllEventsList()
    {
        List<InstancesBean> instancesBeanLst = new ArrayList<InstancesBean>();
        // instances/all has no time range, so every non-deleted occurrence is read. No private
        // filter is added in this method.
        Uri uri = Uri.withAppendedPath(CalendarContract.CONTENT_URI, "instances/all");
        Cursor cursor = null;
        InstancesBean instancesBean = null;

        // Sorted by day, then start time, then title.
        cursor = mContext.getContentResolver().query(uri, INSTANCE_PROJECTION,
                DETELEDNOT1, null, AGENDA_SORT_ORDER);
        if(cursor!=null) 
        {
        	try
        	{
	            while(cursor.moveToNext())
	            {
	                instancesBean = new InstancesBean();                 		
	                instancesBean.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
	                instancesBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
	                instancesBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
	                instancesBean.setBegin(cursor.getLong(cursor.getColumnIndex("begin")));
	                instancesBean.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
	                instancesBean.setStartDay(cursor.getInt(cursor.getColumnIndex("startDay")));
	                instancesBean.setEndDay(cursor.getInt(cursor.getColumnIndex("endDay")));
	                instancesBean.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
	                instancesBean.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
	                instancesBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
	                instancesBeanLst.add(instancesBean);
	            }
        	}
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}
        	finally
        	{
        		if(cursor != null)
        		{
        			cursor.close();
	        	}
        	}
        }
        else{
        	return null;
        }
        return instancesBeanLst;
    }
    
    public List<InstancesBean> getEventsList(long startTime,long endTime, String selection)
    {
        List<InstancesBean> instancesBeanLst = new ArrayList<InstancesBean>();
        // The time range is appended to Instances.CONTENT_URI as startTime/endTime.
        Uri uri = Uri.withAppendedPath(Instances.CONTENT_URI, startTime + "/" + endTime);
        Cursor cursor = null;
        InstancesBean instancesBean = null;
        try
        {
            // The caller's selection is joined to deleted <> 1 with and, so it must be a complete
            // condition on its own. Rows sort all-day first through AGENDA_SORT_ORDER_II.
            cursor = mContext.getContentResolver().query(uri, INSTANCE_PROJECTION, selection + " and " + DETELEDNOT1, null, AGENDA_SORT_ORDER_II);
            while(cursor!=null && cursor.moveToNext()){
            	instancesBean = new InstancesBean();                 		
            	instancesBean.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));//日程Id
            	instancesBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));//日程主题
            	instancesBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));//日程地点
            	instancesBean.setBegin(cursor.getLong(cursor.getColumnIndex("begin")));//日程开始时间
            	instancesBean.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
            	instancesBean.setStartDay(cursor.getInt(cursor.getColumnIndex("startDay")));
            	instancesBean.setEndDay(cursor.getInt(cursor.getColumnIndex("endDay")));
            	instancesBean.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            	instancesBean.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            	instancesBean.setRule(cursor.getString(cursor.getColumnIndex("rrule")));
            	instancesBean.setRdate(cursor.getString(cursor.getColumnIndex("rdate")));
            	instancesBean.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
            	instancesBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));//全天日程
            	instancesBeanLst.add(instancesBean);
            }
        } 
        catch (Exception e)
        {
			e.printStackTrace();
		}
        finally{
        	if(cursor != null){
        		cursor.close();
        	}
		}
        // A null cursor or a caught exception gives an empty list, not null.
        return instancesBeanLst;
    }
    
    public List<EventsBean> searchEvents(long startmillis,long endmillis,String query,String where)
    {
    	List<EventsBean> eventsBeanLst = new ArrayList<EventsBean>();
   	
        // The start time, end time and search text form the path of the instances URI.
        Uri uri = Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI,startmillis + "/" + endmillis + "/" + query);
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        EventsBean eventsBean = null;

        try
        {
        	// The selection is where, then and deleted <> 1, then the eventStatus filter. Rows
        	// with the latest dtstart come first.
        	cursor = resolver.query(uri, EVENT_PROJECTION, where + " and" + DETELEDNOT1 + EVENTSTATUSNOT2,  
        			null, ORDER_BY_DTSTART + " DESC");
        	while(cursor!=null && cursor.moveToNext()){
        		eventsBean = new EventsBean();                 		
        		eventsBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        		eventsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        		eventsBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
        		eventsBean.setDtstart(cursor.getLong(cursor.getColumnIndex("dtstart")));
        		eventsBean.setDtend(cursor.getLong(cursor.getColumnIndex("dtend")));
        		eventsBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
        		eventsBean.setEventLunarType(cursor.getInt(cursor.getColumnIndex("isLunarEvent")));
        		eventsBeanLst.add(eventsBean);
        	}
        } 
        catch (Exception e)
        {
			e.printStackTrace();
		}
        finally{
        	if(cursor != null){
        		cursor.close();
        	}
		}
        
        return eventsBeanLst;
    }
    
    public List<InstancesBean> getInstancesList(long startmillis,int iCount)
    {
    	List<InstancesBean> instancesBeanLst = new ArrayList<InstancesBean>();
	   	boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
		String privateString = "";
		if(!privateModeFlag)
        {
        	privateString =  " and (contactPrivateStatus is null or contactPrivateStatus<>1)  ";
        }
		// Selects occurrences that begin exactly at startmillis. The row cap follows the private
		// filter inside the selection string; in private mode, begin 1000 with count 5 gives
		// "begin=1000  limit 5".
		String where = "begin" + SQL_EQUAL + startmillis + privateString + "  limit "+ iCount;
        Uri uri = Uri.withAppendedPath(CalendarContract.CONTENT_URI, INSTANCES_ALL);
        ContentResolver cr = mContext.getContentResolver();
	    Cursor cursor = null;
	    InstancesBean instancesBean = null;
        final String orderby = "begin";
	    try
	    {
	    	cursor = cr.query(uri, INSTANCE_PROJECTION, where, null,
	                orderby);

			// A null cursor throws here on moveToNext; the catch logs it and the empty list is
			// returned.
			while(cursor.moveToNext())
			{			    	
				instancesBean = new InstancesBean();
				instancesBean.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
				instancesBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				instancesBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
				instancesBean.setBegin(cursor.getLong(cursor.getColumnIndex("begin")));
				instancesBean.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
	    		instancesBean.setStartDay(cursor.getInt(cursor.getColumnIndex("startDay")));
	    		instancesBean.setEndDay(cursor.getInt(cursor.getColumnIndex("endDay")));
	    		instancesBean.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
	    		instancesBean.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
	    		instancesBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
	    		instancesBeanLst.add(instancesBean);
			}     	
	    }
	    catch (Exception e)
	    {
			e.printStackTrace();
		} 
	    finally{
	    	if(cursor != null){
	    		cursor.close();
	    	}
		}
	    return instancesBeanLst;
    }
    
    public List<InstancesBean> getInstancesList(final int iCount, final int offset)
    {
    	List<InstancesBean> instancesBeanLst = new ArrayList<InstancesBean>();
	   	boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
		String privateString = "";
		if(!privateModeFlag)
        {
        	// In private mode this stays empty, so the selection is empty and every occurrence is
        	// read.
        	privateString =  " (contactPrivateStatus is null or contactPrivateStatus<>1 ) ";
        }
		// Paging goes in the sort-order argument as "begin limit <iCount> offset <offset>".
		final String orderby = "begin" + LIMIT + iCount + OFFSET + offset;
		Uri uri = Uri.withAppendedPath(CalendarContract.CONTENT_URI, INSTANCES_ALL);
		
        ContentResolver cr = mContext.getContentResolver();
	    Cursor cursor = null;
	    InstancesBean instancesBean = null;
	    try
	    {
	    	cursor = cr.query(uri, INSTANCE_PROJECTION, privateString,null, orderby);			    		

			while(cursor.moveToNext())
			{			    	
				instancesBean = new InstancesBean();
				instancesBean.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
				instancesBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				instancesBean.setEventLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
				instancesBean.setRule(cursor.getString(cursor.getColumnIndex("rrule")));
				instancesBean.setRdate(cursor.getString(cursor.getColumnIndex("rdate")));
				instancesBean.setBegin(cursor.getLong(cursor.getColumnIndex("begin")));
				instancesBean.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
	    		instancesBean.setStartDay(cursor.getInt(cursor.getColumnIndex("startDay")));
	    		instancesBean.setEndDay(cursor.getInt(cursor.getColumnIndex("endDay")));
	    		instancesBean.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
	    		instancesBean.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
	    		instancesBean.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
	    		instancesBean.setIsLunarDate(cursor.getInt(cursor.getColumnIndex("isLunarEvent")));
	    		instancesBean.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
	    		instancesBeanLst.add(instancesBean);
			}       	
	    }
	    catch (Exception e)
	    {
			e.printStackTrace();
		} 
	    finally
	    {
	    	if(cursor != null)
	        {
	        	cursor.close();
	        }
		}
	    return instancesBeanLst;
    }
    
    /**
     * 数据库中日程实例的信息
     */
    public ListBufferInfoBean getInstancesTableInfo(long position) {
    	// Counts all occurrences and, for a non-negative position, how many begin before it. The
    	// null selection makes getTableInfo use the private filter on its own.
    	return  getTableInfo(position, 
    			  Uri.withAppendedPath(CalendarContract.CONTENT_URI, INSTANCES_ALL) , new String[] {
                  "_count" }, null, ORDER_BY_BEGIN);
    }
    
    public ListBufferInfoBean getEventsTableInfo(long position) {
    	// Counts non-deleted events whose eventStatus is not 2. The position index is taken from
    	// dtstart.
    	return getTableInfo(position, CalendarContract.Events.CONTENT_URI,
                new String[] {"_count" }, DETELEDNOT1 + EVENTSTATUSNOT2, ORDER_BY_DTSTART);
    }

    public ListBufferInfoBean getOnceEventsTableInfo(long position) {
        // Same as getEventsTableInfo with the rrule test added. Unlike getOnceEventsList, it does
        // not test rdate.
        return getTableInfo(position, CalendarContract.Events.CONTENT_URI,
                new String[] {"_count" }, DETELEDNOT1 + EVENTSTATUSNOT2 + RRULENULL, ORDER_BY_DTSTART);
        
    }
    
    public ListBufferInfoBean getEventsTableInfoForBackup(long position) {
    	// Counts the same rows as getEventsTableInfo, but without the private filter and without a
    	// position.
    	return getTableInfoForBackup(position, CalendarContract.Events.CONTENT_URI,
                new String[] {"_count" }, DETELEDNOT1+EVENTSTATUSNOT2, ORDER_BY_DTSTART);
    }

    private ListBufferInfoBean getTableInfo(long position,
            Uri uri, String[] projection, String selection, String orderby)
    {
        ListBufferInfoBean infobean = null;
        ContentResolver cr = mContext.getContentResolver();
        boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);
		String privateString = PRIVATESTRING;
		//非隐私模式下过滤隐私联系人的日程
		if(!privateModeFlag)
		{
			// An empty selection takes the private filter on its own, because PRIVATESTRING starts
			// with and and cannot open a where clause.
			if(selection == null || selection.trim().length() == 0)
			{
				selection = " (contactPrivateStatus is null or contactPrivateStatus<>1) ";
			}
			else
			{
				selection = selection + privateString + " ";
			}
		}
        // First query: the provider's _count column gives the number of matching rows, read from
        // column 0 of the first row.
        Cursor cursor = cr.query(uri, projection, selection, null, null);
        try
    	{
    		if(cursor!=null)
            {
            	// If no row comes back, infobean is still null at this point.
            	if(cursor.moveToNext())
            	{
            		infobean = new ListBufferInfoBean();
            		infobean.setCount(cursor.getInt(0));
            	}
            }
        }
        catch (Exception e)
        {
			e.printStackTrace();
		} 
        finally
        {
        	if(cursor != null)
            {
            	cursor.close();
            }
		}
      
        // A negative position skips the second query, so only the count is filled in.
        if(position >= 0)
        {
        	Time tmpTime = new Time();
            tmpTime.set(position);
            tmpTime.normalize(true);
            tmpTime.normalize(true);
        	String whereStr = "";
            // Instance URIs are compared on begin and event URIs on dtstart. orderby must not be
            // null here.
            if(orderby.equals(ORDER_BY_BEGIN))
        	{
            	whereStr = " begin<" + tmpTime.normalize(true);
        	}
            else
            {
                whereStr = " dtstart<" + tmpTime.normalize(true);
        	}
            // The position test comes first and the selection, with any private filter, is joined
            // with and. For events with selection S this gives "dtstart<T and S", where T is what
            // normalize(true) returns for position.
            if(selection != null)
            {
            	whereStr = whereStr + "  and " ;
            	whereStr = whereStr + selection;
            }
            // The second query counts the rows before that time, and the count becomes the list
            // position. A time earlier than every row gives 0.
            cursor = cr.query(uri, projection, whereStr, null, orderby);
            try 
            {
            	if(cursor!=null)
                {
                	if(cursor.moveToNext())
                	{    	
                		// If the first query returned no row, the bean is created here with only
                		// its position set.
                		if(infobean == null)
                		{
                    		infobean = new ListBufferInfoBean();
                    	}
                		infobean.setPosition(cursor.getInt(0));
                	}
                }
            }
            catch (Exception e)
            {
				e.printStackTrace();
			}
            finally
            {
            	if(cursor != null)
                {
                	cursor.close();
                }
			}
        }
        
        return infobean;
    }
    
    /**
     * Follows the same two-query steps as getTableInfo. It counts rows under the private-filtered
     * selection; then, for a non-negative position, it counts rows before that time, compared on
     * begin or dtstart depending on orderby.
     */
    private ListBufferInfoBean getTableInfoAgendaList(long position, Uri uri, String[] projection, String selection, String orderby)
    {        
    	ListBufferInfoBean infobean = null;
        ContentResolver cr = mContext.getContentResolver();
        
        boolean privateModeFlag = PrivateUtil.isPrivateMode(mContext);

		String privateString = PRIVATESTRING;
		//非隐私模式下过滤隐私联系人的日程
		if(!privateModeFlag)
		{
			if(selection == null || selection.trim().length() == 0)
			{
				selection = " (contactPrivateStatus is null or contactPrivateStatus<>1) ";
			}
			else
			{
				selection = selection + privateString + " "; 
			}
		}
		
        	Cursor cursor = cr.query(uri, projection, selection, null, null);
            try {
            	if(cursor!=null){
	            	if(cursor.moveToNext()){
	            		infobean = new ListBufferInfoBean();
	            		infobean.setCount(cursor.getInt(0));
	            	}
            	}
            } catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
      

        if(position >= 0){
        	Time tmpTime = new Time();
            tmpTime.set(position);
            tmpTime.normalize(true);
            tmpTime.normalize(true);
        	String wheretmp = " ";
        	if(orderby.equals(ORDER_BY_BEGIN)){
        		wheretmp = " begin<" + tmpTime.normalize(true);
        	}else{
            	wheretmp = " dtstart<" + tmpTime.normalize(true);
        	}
        	if(selection != null){
        		wheretmp = wheretmp + "  and " ;
            	wheretmp = wheretmp + selection;
        	}
        	cursor = cr.query(uri, projection, wheretmp, null, orderby);
            try {
            	if(cursor!=null){
                	if(cursor.moveToNext()){    	
                		if(infobean == null){
                    		infobean = new ListBufferInfoBean();
                    	}
                		infobean.setPosition(cursor.getInt(0));
                	}
            	}
            	
            } catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}

        }
        return infobean;
    }
    
    /**
     * Returns only the row count. The selection is used as given, with no private filter added,
     * and no position is set.
     */
    private ListBufferInfoBean getTableInfoForBackup(long position, Uri uri, String[] projection, String selection , String orderby) {
    	ListBufferInfoBean infobean = null;
        ContentResolver cr = mContext.getContentResolver();

        	Cursor cursor = cr.query(uri, projection, selection, null, null);
            try {
            	if(cursor!=null){
	            	if(cursor.moveToNext()){
	            		infobean = new ListBufferInfoBean();
	            		infobean.setCount(cursor.getInt(0));
	            	}
            	}
            	
            } catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}

        return infobean;
	}

    
    
    //获取日历信息
    private CalendarsBean getCalendarsBean(long calendarID)
    {
        ContentResolver cr = mContext.getContentResolver();
    	Uri calendarsUri = Calendars.CONTENT_URI;
        // For example, calendar 3 selects _id=3.
        String where = String.format(CALENDARS_WHERE, calendarID);
        Cursor mCalendarsCursor = cr.query(calendarsUri, CALENDARS_PROJECTION,
                where, null, null);
        CalendarsBean calendarsBean=null;
        if(mCalendarsCursor == null)
        {
        	return null;
        }
        try
        {
            // If no calendar matches, moveToFirst fails and the first getString throws after the
            // bean was created, so a bean with no fields set is returned.
            mCalendarsCursor.moveToFirst();
            calendarsBean = new CalendarsBean();
            String displayName = mCalendarsCursor.getString(mCalendarsCursor.getColumnIndex("calendar_displayName"));
            String ownerAccount = mCalendarsCursor.getString(mCalendarsCursor.getColumnIndex("ownerAccount"));
            int accessLevel=mCalendarsCursor.getInt(mCalendarsCursor.getColumnIndex("calendar_access_level"));
            // The id comes from the argument, not from the row.
            calendarsBean.setId(calendarID);
            calendarsBean.setDisplayName(displayName);
            calendarsBean.setOwnerAccount(ownerAccount);
            calendarsBean.setAccessLevel(accessLevel);
        }
        catch (Exception e)
        {
			e.printStackTrace();
		} 
        finally
        {
        	if(mCalendarsCursor != null)
            {
            	mCalendarsCursor.close();
            }
		}
        return calendarsBean;
    }
    
    
    //根据CoolPad帐户获取其日历
    public CalendarsBean getCalendarsDefaultLocationBean()
    {
        ContentResolver cr = mContext.getContentResolver();
    	Uri calendarsUri = Calendars.CONTENT_URI;
    	
    	/**
    	 * 通过account_name、account_type均为CoolPad查询日历，取第一条，id固定设为1
    	 */
        Cursor mCalendarsCursor = cr.query(calendarsUri, CALENDARS_PROJECTION, COOLPAD_WHERE, null, null);
        // A null cursor returns null. Otherwise a bean is returned even when no calendar matches.
        CalendarsBean calendarsBean=null;
        if(mCalendarsCursor != null)
        {
            try
            {
                // Only the first matching calendar is read. With no match, the bean comes back
                // with no fields set, as in getCalendarsBean.
                mCalendarsCursor.moveToFirst();
                calendarsBean = new CalendarsBean();
                String displayName = mCalendarsCursor.getString(mCalendarsCursor.getColumnIndex("calendar_displayName"));
                String ownerAccount = mCalendarsCursor.getString(mCalendarsCursor.getColumnIndex("ownerAccount"));
                int accessLevel = mCalendarsCursor.getInt(mCalendarsCursor.getColumnIndex("calendar_access_level"));
                // The id is set to 1 whatever the matched row's _id is.
                calendarsBean.setId(1L);
                calendarsBean.setDisplayName(displayName);
                calendarsBean.setOwnerAccount(ownerAccount);
                calendarsBean.setAccessLevel(accessLevel);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
    		} 
            finally
            {
            	if(mCalendarsCursor != null)
                {
                	mCalendarsCursor.close();
                }
    		}
        }
        
        return calendarsBean;
    }
    
    /**
     * 根据联系人ID查找生日信息
     * @param contactId
     * @return
     */
	public EventsBean getBirthdayEventsByContactName(long contactId) {
		Uri uri = CalendarContract.Events.CONTENT_URI;
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = null;
		EventsBean result = null;
		try {
			// Selects events with the given contactId whose eventType is 8 or 9. No sort order is
			// given, so when several rows match, whichever row the provider returns first is used.
			cursor = cr
					.query(uri,
							EVENT_PROJECTION,
							" contactId="
									+ contactId
									+ " and (eventType=8 or eventType=9)",
							null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				EventsBean eventsBean = new EventsBean();
				// result is assigned before the column reads, so a failing read still returns the
				// partly filled bean.
				result = eventsBean;
				eventsBean.setId(cursor.getLong(cursor
						.getColumnIndex("_id")));
				eventsBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				eventsBean.setEventTimezone(cursor.getString(cursor
						.getColumnIndex("eventTimezone")));
				eventsBean.setDtstart(Long.valueOf(cursor.getString(cursor
						.getColumnIndex("dtstart"))));
				eventsBean.setDtend(cursor.getLong(cursor
						.getColumnIndex("dtend")));
				eventsBean.setRrule(cursor.getString(cursor
						.getColumnIndex("rrule")));
				eventsBean.setEventLunarType(cursor.getInt(cursor
						.getColumnIndex("isLunarEvent")));
				eventsBean.setEventType(cursor.getInt(cursor
						.getColumnIndex("eventType")));
				eventsBean.setSyncId(cursor.getString(cursor
						.getColumnIndex("_sync_id")));
				eventsBean.setAllDay(cursor.getInt(cursor
						.getColumnIndex("allDay")));
				eventsBean.setRepeatType(cursor.getInt(cursor
						.getColumnIndex("repeatType")));
				eventsBean.setContactPrivateStatus(cursor.getLong(cursor
						.getColumnIndex("contactPrivateStatus")));
				// 关联人Id,来自联系人的CONTACT_ID字段
				int eventsContactId = cursor.getInt(cursor
						.getColumnIndex("contactId"));
				eventsBean.setEventsContactId(eventsContactId);
				// 根据日程的Calendar_ID查询、组装日历信息
				long calendarId = cursor.getLong(cursor
						.getColumnIndex("calendar_id"));
				// Looks up the calendar, but not attendees, reminders or send info as
				// getEventsById does.
				CalendarsBean calendarsBean = getCalendarsBean(calendarId);
				eventsBean.setCalendarsBean(calendarsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	// 获取日程提前提醒的发送联系人，并按发送方式分到短信、邮件列表中
	private List<AdvanceReminderBean> getAllSendAttendees(long eventID,List<AdvanceReminderBean> smsContactsBeanLst,List<AdvanceReminderBean> emailContactsBeanLst) {
		List<AdvanceReminderBean> contactsBeanLst = new ArrayList<AdvanceReminderBean>();
		ContentResolver cr = mContext.getContentResolver();
		Uri calendarsUri = CoolPadCalendar.AdvanceReminders.CONTENT_URI;
		// For example, event 42 selects event_id = 42. Rows are sorted by contact name, then by
		// address.
		String selection =  "event_id = " + eventID;
		Cursor mAttendeesCursor = cr.query(calendarsUri,REMINDCONTACTS_PROJECTION, selection, null,REMINDERS_SORT_ORDER);
		AdvanceReminderBean contactsBean = null;
		
		// With a null cursor, the caller's lists stay as they were and null is returned.
		if(mAttendeesCursor == null)
		{
			contactsBeanLst = null;
			return null;
		}
		
		try {
			while (mAttendeesCursor.moveToNext()) {
				contactsBean = new AdvanceReminderBean();
				contactsBean.setId(mAttendeesCursor.getLong(mAttendeesCursor
						.getColumnIndex("_id")));
				contactsBean.setEventId(mAttendeesCursor
						.getLong(mAttendeesCursor
								.getColumnIndex("event_id")));
				long sendType = mAttendeesCursor
						.getLong(mAttendeesCursor
								.getColumnIndex("remindSendType"));
				contactsBean.setSendType(sendType);
				contactsBean.setContactID(mAttendeesCursor.getLong(mAttendeesCursor.getColumnIndex("contact_id")));
				contactsBean.setContactName(mAttendeesCursor.getString(mAttendeesCursor.getColumnIndex("remindSendContactName")));
				contactsBean.setSendAddr(mAttendeesCursor.getString(mAttendeesCursor.getColumnIndex("remindSendAddr"))
						);
				
				// Type 1 rows go into the list passed as smsContactsBeanLst and type 2 rows into
				// emailContactsBeanLst. Every row, of any type, is also added to the returned
				// list.
				if(1L == sendType)
				{
					smsContactsBeanLst.add(contactsBean);
				}
				else if(2L == sendType)
				{
					emailContactsBeanLst.add(contactsBean);
				}
				
				contactsBeanLst.add(contactsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		finally
		{
			if(null != mAttendeesCursor)
			{
				mAttendeesCursor.close();
			}
		}
		
		return contactsBeanLst;
	}

	// 获取日程发送相关信息
	public SendInfoBean getSendInfo(long eventID) {
		ContentResolver cr = mContext.getContentResolver();
		Uri remindersUri = CoolPadCalendar.SendInfo.CONTENT_URI;
		String selection = "event_id = " + String.valueOf(eventID);
		Cursor mReminderInfoCursor = cr.query(remindersUri,SENDINFO_PROJECTION, selection, null, null);
		SendInfoBean reminderInfoBean = null;
		// A null cursor returns null.
		if(mReminderInfoCursor == null)
		{
			reminderInfoBean = null;
			return null;
		}
		
		try {
			// Each row builds a new bean, so when there are several rows only the last one is
			// returned.
			while (mReminderInfoCursor.moveToNext()) 
			{
				List<AdvanceReminderBean> smsContactsBeanLst = new ArrayList<AdvanceReminderBean>();
				List<AdvanceReminderBean> emailContactsBeanLst = new ArrayList<AdvanceReminderBean>();
				
				reminderInfoBean = new SendInfoBean();
				reminderInfoBean.setId(mReminderInfoCursor
						.getLong(mReminderInfoCursor.getColumnIndex("_id")));
				reminderInfoBean.setEventId(mReminderInfoCursor
						.getLong(mReminderInfoCursor
								.getColumnIndex("event_id")));
				reminderInfoBean.setSendNotify(mReminderInfoCursor
						.getLong(mReminderInfoCursor
								.getColumnIndex("sendNotify")));
				reminderInfoBean.setSendType(mReminderInfoCursor
						.getLong(mReminderInfoCursor
								.getColumnIndex("sendType")));
				reminderInfoBean.setSendContent(mReminderInfoCursor
						.getString(mReminderInfoCursor
								.getColumnIndex("sendContent")));
				
				// The returned list is not kept. Only the SMS and email lists filled through the
				// arguments are stored on the bean, and they are fetched again for each send-info
				// row.
				getAllSendAttendees(eventID,smsContactsBeanLst,emailContactsBeanLst);
				reminderInfoBean.setMMSContactsBeanLst(smsContactsBeanLst);
				reminderInfoBean.setEmailContactsBeanLst(emailContactsBeanLst);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(mReminderInfoCursor != null)
			{
				mReminderInfoCursor.close();
			}
		}
		return reminderInfoBean;
	}
	
	/**
	 * 通过contactID查询与联系人有关的日程数据，暂未实现，始终返回null
	 * @param contactID
	 * @return
	 */
	public List<InstancesBean> getContactEventsListById(long contactID)
	{
		return null;
	}
	
	/**
	 * 通过联系人名查询与联系人有关的日程数据
	 * @param contactName
	 * @return
	 */
	public List<InstancesBean> getContactEventsListByName(String contactName)
	{
		// A null or empty name gives an empty list without running any query.
		if(contactName == null || contactName.length() == 0) 
    	{ 
    		return new ArrayList<InstancesBean>(); 
    	}
		
		Cursor cursorEventId = null;
    	List<Long> eventIdList = new ArrayList<Long>();
    	long eventId;
    	int eventIDIndex;
		
    	//获取联系人数据
		try {
			// Attendees are matched by exact name through a bound argument, so quotes in the name
			// need no escaping.
			cursorEventId = mContext.getContentResolver().query(Attendees.CONTENT_URI, new String[]{"event_id"}
			, "attendeeName=?", new String[]{contactName}, null);
			
			// No matching attendee gives an empty list. This method has no catch, so provider
			// exceptions reach the caller, while the finally blocks still close each cursor.
			if(cursorEventId == null || cursorEventId.getCount() <= 0)
			{
				return new ArrayList<InstancesBean>();
			}
			eventIDIndex = cursorEventId.getColumnIndex("event_id");
			while(cursorEventId.moveToNext())
			{
				eventId = cursorEventId.getLong(eventIDIndex);
				// An event listing the same attendee name twice adds its id twice. The IN list
				// below still returns each event row once.
				eventIdList.add(eventId);
			}
		} 
		finally
		{
			if(cursorEventId != null)
			{
				cursorEventId.close();
			}
		}

		//获取相应的日程数据
		String[] projection = new String[]
				{"_id", "title", "dtstart", "dtend", "eventLocation", "allDay"};
		
		// For example, ids 5 and 9 give "_id  IN(5,9)". The id list cannot be empty here, because
		// an empty attendee cursor already returned.
		String sql = "_id  IN(";
		for(long i : eventIdList)
		{
			sql += i + ",";
		}
		
		sql = sql.substring(0, sql.lastIndexOf(","));
		sql += ")";
		
		List<InstancesBean> instanceList = new ArrayList<InstancesBean>();
		Cursor cursor = null;
		try
		{
			// Reads event rows, not occurrences, so a repeating event appears once, with its
			// dtstart and dtend used as begin and end.
			cursor = mContext.getContentResolver().query(Events.CONTENT_URI, projection, sql, null, null);
			
			if(cursor != null && cursor.getCount() > 0)
			{
				int idIndex = cursor.getColumnIndex("_id");
				int titleIndex = cursor.getColumnIndex("title");
				int beginIndex = cursor.getColumnIndex("dtstart");
				int endIndex = cursor.getColumnIndex("dtend");
				int locationIndex = cursor.getColumnIndex("eventLocation");
				int allDayIndex = cursor.getColumnIndex("allDay");
				
				while(cursor.moveToNext())
				{
					InstancesBean calendarLog = new InstancesBean();
					
					calendarLog.setEventId(cursor.getLong(idIndex));
					
					String title = cursor.getString(titleIndex);
					calendarLog.setTitle(title);
					
	                long startTime = cursor.getLong(beginIndex);
	                long endTime = cursor.getLong(endIndex);     
					
					calendarLog.setBegin(startTime);
					calendarLog.setEnd(endTime);  	
					
					String location = cursor.getString(locationIndex);
					calendarLog.setEventLocation(location);
					
					int allDay = cursor.getInt(allDayIndex);
					calendarLog.setAllDay(allDay);
					
					instanceList.add(calendarLog);
				}
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return instanceList;	
	}
	
	/**
	 * 按天查询有日程的日期区间
	 * @param startDay
	 * @param numDays
	 * @return
	 */
	public List<InstancesBean> getEventDays(int startDay, int numDays) {
	
		List<InstancesBean> InstancesBeanList = new ArrayList<InstancesBean>();
		// numDays below 1 returns null, not an empty list.
		if (numDays < 1) {
			return null;
		}
		// The end day is inclusive: startDay 100 with numDays 30 gives endDay 129.
		int endDay = startDay + numDays - 1;
		Uri CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/instances/groupbyday");
		// Both day numbers are appended as path segments of the groupbyday URI.
		Uri.Builder builder = CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, startDay);
		ContentUris.appendId(builder, endDay);
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = null;
		try {
			// Selects rows with selected=1, sorted by startDay.
			cursor = cr.query(builder.build(), EVENT_DAYS_PROJECTION, SELECTION,
					null, STARTDAY);
			// A null cursor makes this line throw; the catch logs it and an empty list is
			// returned.
			int startDayColumn = cursor.getColumnIndexOrThrow(STARTDAY);
			int dayColumn = cursor.getColumnIndexOrThrow(ENDDAY);
			// A new bean is created before checking for the next row, and is dropped when there is
			// none.
			while (true) {
				InstancesBean InstancesBean = new InstancesBean();
				if (!cursor.moveToNext()) {
					break;
				}

				int startDay2 = cursor.getInt(startDayColumn);
				int endDay2 = cursor.getInt(dayColumn);
				// Day numbers become offsets from startDay, clamped to 0 at the low end and
				// NUMS_30 at the high end. With startDay 100, a row spanning days 95 to 140 gives
				// offsets 0 and 30.
				int i = Math.max(startDay2 - startDay, 0);
				int j = Math.min(endDay2 - startDay, NUMS_30);
				InstancesBean.setStartDay(i);
				InstancesBean.setEndDay(j);
				InstancesBeanList.add(InstancesBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return InstancesBeanList;
	}
	
	/**
	 * 获取所有未删除日程的id，出错时返回null
	 * @param begin
	 * @return
	 */
	public List<String> getEventsKeysForBackup(long begin)
	{
		ContentResolver cr = mContext.getContentResolver();
		// Reads every non-deleted event id, with no private filter and no eventStatus filter.
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
				new String[] { "_id" }, DETELEDNOT1, null, null);
        
		List<String> mListKeys = new ArrayList<String>();
		
		try
		{
            if(cursor != null && cursor.getCount() > 0)
			{
				while(cursor.moveToNext())
				{
					int _id = cursor.getColumnIndex("_id");
					if(_id >= 0)
					{
						int event_id = cursor.getInt(_id);
						// Only positive ids are kept, written as decimal strings.
						if(event_id >0)
						{
							mListKeys.add(""+event_id);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any read error discards the partial list and returns null.
			mListKeys = null;
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
        
		return mListKeys;
	}
}
