/*
 * Turns one parsed iCalendar VEVENT into queued content-provider inserts for an event and its
 * attendees, reminder, send info and advanced-reminder contacts. insertVEvent clears and fills the
 * caller's ContentValues by decoding text, converting the first VALARM trigger to minutes, turning
 * DTSTART/DTEND/DURATION into millis and mapping the RRULE to a repeat type. It then queries the
 * events provider for an existing row with the same title, start and rule, and if one exists it
 * returns true without queuing anything. Otherwise it appends the event insert, then child inserts
 * that back-reference that insert's index, with insertAdvanceRemind adding the send-info and
 * contact rows. Nothing is written until the caller applies operList as a batch, which must happen
 * after all child operations have been appended.
 */
package com.zenlalio.android.calendar.icalendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.backup.NotifyBackupRecover;
import com.zenlalio.android.calendar.ui.utils.DecodeUtils;
import com.zenlalio.android.calendarcommon.EventRecurrence;
import com.zenlalio.android.calendarcommon.ICalendar;
import com.zenlalio.android.calendarcommon.RecurrenceSet;

import java.util.ArrayList;
import java.util.Arrays;

public class MobileCalendarImport {

	/**
	 * Log tag used for every warning written by the decoding branches.
	 */
	private static final String TAG = "MobileCalendarImport";
	
    /**
     * Column names used as ContentValues keys for the events, attendees and reminders providers;
     * each key must match the provider's column exactly or the insert carries an unknown column.
     */
    public static final String SYNC_ID = "_sync_id";
    public static final String TITLE = "title";
    public static final String STATUS = "eventStatus";
    public static final String DESCRIPTION = "description";
    public static final String EVENT_LOCATION = "eventLocation";
    public static final String CALENDAR_ID = "calendar_id";
    public static final String EVENT_ID = "event_id";

    public static final String ATTENDEE_NAME = "attendeeName";
    public static final String ATTENDEE_RELATION = "attendeeRelationship";
    public static final String ATTENDEE_TYPE = "attendeeType";
    public static final String ATTENDEE_STATUS = "attendeeStatus";

    public static final String RRULE = "rrule";
    private static final String RDATE = "rdate";
    public static final String DTSTART = "dtstart";
    public static final String EVENT_TIMEZONE = "eventTimezone";
    public static final String DTEND = "dtend";
    public static final String DURATION = "duration";
    public static final String ALL_DAY = "allDay";
    public static final String PRIVATE = "privateStatus";
    public static final String CONTACT_PRIVATE = "contactPrivateStatus";
    public static final String EVENT_TYPE = "eventType";
    public static final String IS_LUNAR = "isLunarEvent";
    public static final String REPEAT_TYPE = "repeatType";
    
    public static final String SEND_NOTIFY = "sendNotify";
	public static final String SEND_TYPE = "sendType";
    
    /**
     * Content URIs for the provider tables; EVENTS_URI is also the table queried for existing
     * events.
     */
    public final static Uri EVENTS_URI = Uri
            .parse("content://com.zenlalio.android.calendar/events");
    public final static Uri ATTENDEE_URI = Uri
            .parse("content://com.zenlalio.android.calendar/attendees");
    public final static Uri REMINDERS_URI = Uri
            .parse("content://com.zenlalio.android.calendar/reminders");
    public final static Uri SENDINFO_URI = Uri
    		.parse("content://com.zenlalio.android.calendar/sendinfo");
    
    /**
     * Helper built from the same context in the constructor; nothing in this class calls it.
     */
    public NotifyBackupRecover mNotify=null;
    private Context mContext=null;
    /**
     * Cancellation flag that only moves from false to true; callers poll it through isCancled, and
     * the static import methods here never read it.
     */
    private boolean mCanceled=false;
    public MobileCalendarImport(Context context){
    	mContext=context;
    	mNotify=new NotifyBackupRecover(context);
    }
    
    public boolean isCancled(){
    	return mCanceled;
    }
    public void setCancled(){
    	mCanceled=true;
    }
    
	/**
	 * Returns the value of the first property with that name, or null when the component has none,
	 * so callers can test absence with TextUtils.isEmpty.
	 */
	private static String extractValue(ICalendar.Component c, String propName) {
		ICalendar.Property prop = c.getFirstProperty(propName);
		return (prop != null) ? prop.getValue() : null;
	}
	
	/**
	 * Unencoded SUMMARY, DESCRIPTION, LOCATION and X-REMINDCONTENT values have the placeholder
	 * below replaced by this CRLF, restoring line breaks that were flattened for storage in a
	 * single iCalendar line.
	 */
	private static final String ENTER_NEWLINE_SIGN = "\r\n";
	private static final String CALENDAR_ENTER_NEWLINE_SIGN = "&&yulongcalendarics&&";
	private static final String DECODE_EXCEPTION = "decode exception!";
	
	/**
	 * Separator between attendee names; a trailing one is stripped before splitting.
	 */
	private static final String END_SING=";";
    
	/**
	 * Fills values for one event and appends operations to operList, returning false when the
	 * start cannot be parsed or the event has no start, or no end and no duration. A duplicate
	 * also returns true, with values cleared and operList untouched, so true does not mean an
	 * insert was queued.
	 */
	public final static boolean insertVEvent(ContentResolver cr, ICalendar.Component vEvent,
			long cal, int status, ContentValues values, ArrayList<ContentProviderOperation> operList){
    
    	// values is shared across calls, so it is cleared first to drop keys left by the previous
    	// event.
    	values.clear();
		
		String sync_id = extractValue(vEvent, "X-SYNC_ID");
		 
		if (!TextUtils.isEmpty(sync_id)) {
			values.put(SYNC_ID, sync_id);
		} else {
			// Without X-SYNC_ID a sync id is made from the current millis followed by a random
			// double, for example "1700000000000" plus "0.4312..." concatenated as text.
			values.put(SYNC_ID, "" + System.currentTimeMillis() + Math.random());
		}
		
		String summary = null;
		ICalendar.Parameter sumParaEnCoding = null;
		ICalendar.Property summaryProperty = vEvent.getFirstProperty("SUMMARY");  
		if(summaryProperty != null) {
			summary = summaryProperty.getValue();
			sumParaEnCoding = summaryProperty.getFirstParameter("ENCODING");
		}
		if (!TextUtils.isEmpty(summary)) {
			if((sumParaEnCoding != null) 
					&& (sumParaEnCoding.value != null) 
					&& (sumParaEnCoding.value.equals("QUOTED-PRINTABLE")))
			{
				try {
					
					// Collapses doubled "=" before quoted-printable decoding; if decoding throws,
					// the warning is logged and summary keeps the collapsed raw text.
					summary = summary.replaceAll("==", "=");
					summary = DecodeUtils.parseQuotedPrintable(summary,  false, "UTF-8", "UTF-8");
				} catch (Exception ex) {
					
					Log.w(TAG,DECODE_EXCEPTION);
				}
			}
			else if(sumParaEnCoding == null)
			{
				summary = summary.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
			}
			values.put(TITLE, summary);
		}
		
		// status comes from the caller unchanged and is stored on every event.
		values.put(STATUS, status);
		
		// DESCRIPTION follows the same decode rules as SUMMARY, including keeping the raw text on
		// a decode failure.
		String description = null;
		ICalendar.Parameter descParaEnCoding = null;
		ICalendar.Property descProperty = vEvent.getFirstProperty("DESCRIPTION");  
		if(descProperty != null) {
			description =descProperty.getValue();
			descParaEnCoding = descProperty.getFirstParameter("ENCODING");
		}
		if (!TextUtils.isEmpty(description)) {
			if((descParaEnCoding != null) 
					&& (descParaEnCoding.value != null) 
					&& (descParaEnCoding.value.equals("QUOTED-PRINTABLE")))
			{
				try {
					
					description = description.replaceAll("==", "=");
					description = DecodeUtils.parseQuotedPrintable(description,  false, "UTF-8", "UTF-8");
				} catch (Exception ex) {
					
					Log.w(TAG,DECODE_EXCEPTION);
				}
			}
			else if(descParaEnCoding == null)
			{
				description = description.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
			}
			
			values.put(DESCRIPTION, description);
		}
		
		String loc = null;
		ICalendar.Parameter locationProperty = null;
		ICalendar.Property propLocation = vEvent.getFirstProperty("LOCATION");  
		if(propLocation != null) {
			loc = propLocation.getValue();
			locationProperty = propLocation.getFirstParameter("ENCODING");
		}
		
		if (!TextUtils.isEmpty(loc)) {
			if((locationProperty != null) 
					&& (locationProperty.value != null) 
					&& (locationProperty.value.equals("QUOTED-PRINTABLE")))
			{
				// Unlike title and description, a location that fails to decode is stored as an
				// empty string.
				try{
					loc = loc.replaceAll("==", "=");
					loc = DecodeUtils.parseQuotedPrintable(loc,  false, "UTF-8", "UTF-8");
				}catch(Exception ex){
					loc = "";
					Log.w(TAG,"Decode exception!");
				}
			}
			else if(locationProperty == null)
			{
				loc = loc.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
			}
			
			values.put(EVENT_LOCATION, loc);
		}
		
		// Every event from this call goes into the calendar id the caller passed.
		values.put(CALENDAR_ID, cal);
		
		String attendeeStatus = extractValue(vEvent, "HASATTENDEEDATA");
		String attendee=null;
		String attendeeTypeStr=null;
		
		// Attendees are read when HASATTENDEEDATA is absent or a positive number; "0" skips them,
		// so the event is stored without attendee rows.
		if(attendeeStatus==null || Integer.parseInt(attendeeStatus)>0){
			attendee = extractValue(vEvent, "ATTENDEE");
			if(!TextUtils.isEmpty(attendee) && attendee.endsWith(END_SING))
			{
				attendee = attendee.substring(0, attendee.length()-1);        		
			}
			// ATTENDEERELATIONSHIP is a semicolon list matched by position against the attendee
			// names.
			attendeeTypeStr=extractValue(vEvent, "ATTENDEERELATIONSHIP");
		}
		
		String altAlarm="";
		String reminders = null;
		String reminderParameter = "";
        // Each VALARM overwrites reminders, but reminderParameter is only overwritten when RELATED
        // is present, so it can come from an earlier alarm than the trigger.
        if(vEvent.getComponents() != null){
            for(ICalendar.Component component:vEvent.getComponents()){
                if("VALARM".equals(component.getName())){
                    ICalendar.Property temp= component.getFirstProperty("TRIGGER");
                    if(temp!=null && temp.getValue()!=null) {
                        reminders= temp.getValue();
                        ICalendar.Parameter parameter = temp.getFirstParameter("RELATED");
                        if(parameter!=null && parameter.value!= null){
                            reminderParameter = parameter.value;
                        }
                    }
                }
            }
        }
		
		// The trigger is converted to minutes, and only when RELATED is START. "-PT15M" gives
		// "15" and "-PT1H" gives "60", which is later stored as minutes. If several VALARMs are
		// present, the last one read wins.
		if(reminders!=null && reminderParameter.equals("START")){
			long totalMinutes=0;
			boolean hasDigit=false;
			String num="";
			// Digits accumulate until a unit letter multiplies them into minutes; letters with no
			// pending digits, such as P and T, are skipped. "P1DT2H" gives 1440 + 120 = 1560, and
			// "PT90S" gives 1 because seconds are divided down with integer division.
			for(int i=0;i<reminders.length();i++){
				char ch=reminders.charAt(i);
				if(ch>='0' && ch<='9'){
					num=num+ch;
					hasDigit=true;
				}else if(!num.isEmpty()){
					long v=Long.parseLong(num);
					if(ch=='W') totalMinutes+=v*7*24*60;
					else if(ch=='D') totalMinutes+=v*24*60;
					else if(ch=='H') totalMinutes+=v*60;
					else if(ch=='M') totalMinutes+=v;
					else if(ch=='S') totalMinutes+=v/60;
					num="";
				}
			}
			// Digits left at the end with no unit letter are added as plain minutes.
			if(!num.isEmpty()){
				totalMinutes+=Long.parseLong(num);
			}
			if(hasDigit){
				altAlarm=String.valueOf(totalMinutes);
			}
		}
		
		// The LAST property value is kept as text and only stored after the duplicate check
		// passes.
		String lastModified=extractValue(vEvent, "LAST");

		// One Time object parses both DTSTART and DTEND, so DTEND is read in the start's timezone
		// unless its own text carries a UTC marker.
		Time start = new Time("UTC");
		
		String dtstart = null;
		String dtend = null;
        String duration = null;
		
		boolean isRepeat=false;
		ICalendar.Property propDtstart=vEvent.getFirstProperty("DTSTART");
		// Fills recurrence entries into values; its rrule and rdate entries decide isRepeat, and
		// the columns put below replace any same-named entries it wrote.
		RecurrenceSet.populateContentValues(vEvent, values);
		String strRrule=values.getAsString("rrule");
		String StrRdate=values.getAsString("rdate");
		if(TextUtils.isEmpty(strRrule) && TextUtils.isEmpty(StrRdate)){
			isRepeat = false;
		}else{
			isRepeat = true;
		}
		long startMillis=-1,endMillis=-1;
		if(propDtstart != null) {
		    
		    int isAllday=0;
            // Only an X-ALLDAY value of exactly "1" marks the event all-day; anything else,
            // including absence, stores 0.
            String isDtstartAllday = extractValue(vEvent, "X-ALLDAY");
            if (isDtstartAllday != null && isDtstartAllday.equals("1")){
                isAllday = 1;
                values.put(ALL_DAY, 1);
            }else{
                isAllday = 0;
                values.put(ALL_DAY, 0);
            }
			
			dtstart = propDtstart.getValue();
			if (!TextUtils.isEmpty(dtstart)) {
				ICalendar.Parameter startTzid = propDtstart.getFirstParameter("TZID");
				// All-day events stay at UTC midnight.
				if((isAllday == 0) && (startTzid != null) && (startTzid.value != null))
					start.timezone = startTzid.value;
				try {
					start.parse(dtstart);
				} catch (Exception ex) {
					return false;
				}
				
				// toMillis(false) converts using the timezone set above, so a TZID of a non-UTC
				// zone shifts the stored millis while all-day events keep UTC midnight.
				startMillis = start.toMillis(false);
				values.put(DTSTART, startMillis);
				
				// The stored timezone is the TZID when present, otherwise whatever timezone start
				// holds after parsing.
				ICalendar.Parameter dtstarttimezone = propDtstart.getFirstParameter("TZID");
				if((dtstarttimezone != null) 
						&& (dtstarttimezone.value != null))
					values.put(EVENT_TIMEZONE, dtstarttimezone.value);
				else
					values.put(EVENT_TIMEZONE, start.timezone);
			}
			
			ICalendar.Property propDtend=vEvent.getFirstProperty("DTEND");
			ICalendar.Property propDuration=vEvent.getFirstProperty("DURATION");
			//keep data consistent
			if(isRepeat){//repeat event must have a duration field
			    if(propDuration!=null){
			        duration = propDuration.getValue();
			    }
			    if(TextUtils.isEmpty(duration)){//no duration field in repeat event, add default duration
			        if(isAllday==1){
			            duration="P1D";
			        }else{
			            duration = "P3600S";
			        }
			    }
				values.put(DURATION, duration);
			}else{
				if(propDtend != null) {
					dtend = propDtend.getValue();
					if(!TextUtils.isEmpty(dtend)){
						try {
							start.parse(dtend);
						} catch (Exception ex) {
							return false;
						}
						
						endMillis = start.toMillis(false);
					}
				}
				// A missing DTEND or one earlier than the start is replaced by a default length:
				// start 1,000,000 ms gives an end of 4,600,000 ms for a timed event, or 87,400,000
				// ms for an all-day one.
				if (TextUtils.isEmpty(dtend) || endMillis<startMillis) {
					if(isAllday==1){
					    endMillis=startMillis+24*3600*1000;
					}else{
					    endMillis=startMillis+3600*1000;
					}
				}
				values.put(DTEND, endMillis);
			}
		}
		
		int privateStatus = 0;
		// X-PRIVATE is parsed as an integer and written to both private columns; without it both
		// are 0.
		ICalendar.Property pro=vEvent.getFirstProperty("X-PRIVATE");
		if(pro!=null){
			String tempStr = pro.getValue();
			privateStatus=Integer.parseInt(tempStr);
			
			values.put(PRIVATE, privateStatus);
			values.put(CONTACT_PRIVATE, privateStatus);
		}else{
			values.put(CONTACT_PRIVATE, 0);
			values.put(PRIVATE, 0);
		}
		
		pro=vEvent.getFirstProperty("X-ISLUNAR");
		if(pro!=null){
			int iIsLunar=Integer.parseInt(pro.getValue());
			
			// Any X-ISLUNAR value other than 1 is stored as 0; without the property the column is
			// not set.
			values.put(IS_LUNAR, (1==iIsLunar)?1:0);
		}
		
		int iRepeatType=-1;
		pro=vEvent.getFirstProperty("X-REPEATTYPE");
		if(pro!=null){
			iRepeatType=Integer.parseInt(pro.getValue());
			
			// X-REPEATTYPE values outside 0 to 4 are stored as 0, and any present value skips the
			// RRULE-based mapping below.
			values.put(REPEAT_TYPE, (iRepeatType>=0 && iRepeatType<=4)?iRepeatType:0);
		}
		
		
		// DTSTART, DTEND, TZID
		if (TextUtils.isEmpty(dtstart) || (TextUtils.isEmpty(dtend)&&TextUtils.isEmpty(duration))) {
			return false;
		}   
		
		// Without X-REPEATTYPE, the rule decides the repeat type: no RRULE gives 0, and each
		// frequency gives 0 only for interval 1 or less with the specific count checked in its
		// case, otherwise 1.
		if(-1==iRepeatType){
		    if(TextUtils.isEmpty(strRrule)){
		        values.put(REPEAT_TYPE,0);
		    }else{
		        EventRecurrence recurrence = new EventRecurrence();
    			recurrence.parse(strRrule);
    			switch(recurrence.freq){
                    case EventRecurrence.DAILY:
                        if(recurrence.interval<=1 && recurrence.count==366){
                            values.put(REPEAT_TYPE,0);
                        }else{
                            values.put(REPEAT_TYPE,1);
                        }
                     break;
                    case EventRecurrence.WEEKLY:
                        if(recurrence.interval<=1 && (recurrence.count==366 || recurrence.count==105)){
                            values.put(REPEAT_TYPE,0);
                        }else{
                            values.put(REPEAT_TYPE,1);
                        } 
                     break;
                    case EventRecurrence.MONTHLY:
                        if(recurrence.interval<=1 && recurrence.count==37){
                            values.put(REPEAT_TYPE,0);
                        }else{
                            values.put(REPEAT_TYPE,1);
                            
                        }
                        //a monthly rule with an interval of 12 is stored as a yearly rule
                        if(recurrence.interval==12){
                            recurrence.freq=EventRecurrence.YEARLY;
                            recurrence.interval=1;
                            values.put(RRULE,recurrence.toString());
                        }
                     break;
                    case EventRecurrence.YEARLY:
                        if(recurrence.interval<=1 && recurrence.count==11){
                            values.put(REPEAT_TYPE,0);
                        }else{
                            values.put(REPEAT_TYPE,1);
                            
                        }
                     break;
                    default:
                     break;
                }
		    }
		}
		
        //只要记录有title相等和dtstart相等的   或者title为空   dtstart相等  就可以确定是重复事件
        Long dstart = values.getAsLong(DTSTART);
        String sRrule=values.getAsString(RRULE);
        String sdstart = "";
        Cursor curCursor = null;

        String[] projection = new String[]{
                TITLE,
                DTSTART
        };

        // The lookup matches non-deleted rows by title and start millis; an empty title also
        // matches rows whose title is null, and the rule is added as a third condition when
        // present.
        String sWhere = TITLE + " =? and " + DTSTART + "=? and " + "deleted" + "=0";
        if (TextUtils.isEmpty(summary)) {
            summary = "";
            sWhere = "( " + TITLE + " =? or title is null ) and " + DTSTART + "=? and " + "deleted" + "=0";
        }

        if (dstart != null) {
            sdstart = dstart.toString();
        }

        String[] strarr;
        if(!TextUtils.isEmpty(sRrule)) {
            sWhere = sWhere + " and " + RRULE + "=?";
            // Newlines are removed from the rule text used as a query argument, so a multi-line
            // rule matches a stored single-line one.
            sRrule=sRrule.replaceAll("\n", "");
            strarr = new String[]{summary, sdstart, sRrule};
        }else{
            strarr = new String[]{summary, sdstart};
        }
        try {
            curCursor = cr.query(EVENTS_URI,
                    projection,
                    sWhere,
                    strarr,
                    null);
            // Any matching row means the event is treated as already present: values is cleared
            // and nothing is queued.
            if (curCursor != null && curCursor.getCount() > 0) {
                values.clear();
                return true;
            }
        } finally {
            if (curCursor != null) {
                curCursor.close();
            }
        }
		
		if(!TextUtils.isEmpty(lastModified)) {
			values.put("lastModified", lastModified);
		}
		
		if(altAlarm!=null && !"".equals(altAlarm)){
			values.put("hasAlarm", 1);
		}
		
		// The index of the event insert is taken before adding it, so every child operation's back
		// reference resolves to the new event's row id when the batch is applied.
		int index=operList.size();
		
		int  hasAttendeeFlg = 0;
		if (TextUtils.isEmpty(attendee)) {
			attendee="";
			values.put("hasAttendeeData", 0);
		}else{
			values.put("hasAttendeeData", 1);
			hasAttendeeFlg = 1;
		}
		
		// X-EVENTTYPE wins when present, with negative values stored as 0; otherwise the type is 1
		// when attendees exist and 0 when not.
		pro=vEvent.getFirstProperty("X-EVENTTYPE");
		if(pro!=null){
			int iEventType=Integer.parseInt(pro.getValue());
			
			values.put(EVENT_TYPE, (iEventType>0)?iEventType:0);
		}else{
			if(1 == hasAttendeeFlg)
				values.put(EVENT_TYPE, 1);
			else
				values.put(EVENT_TYPE, 0);
		}	
		boolean calFlg = operList.add(ContentProviderOperation.newInsert(EVENTS_URI).withValues(values)
				.build());
		
				
		if(calFlg){
			// A missing relationship list becomes ";", which split turns into an empty array, so
			// every attendee then takes relation 1 from the second loop.
			if(attendeeTypeStr==null){
				attendeeTypeStr=";";
			}
			
			if(!TextUtils.isEmpty(attendee))
			{		
            	String[] atts = attendee.split(";");
            	String[] attyps = attendeeTypeStr.split(";");
            	
            	if(atts!=null && atts.length != 0)
            	{
            		int  lenAtt=atts.length;
            		int  lenAttTyp=attyps.length;
            		// Names paired with a relationship use it, or "1" when that entry is empty;
            		// extra names take relation 1. For "A;B" with types "2", A gets "2" and B gets
            		// 1.
            		int  minLen = (lenAtt < lenAttTyp)? lenAtt:lenAttTyp;
            		
	                for (int i = 0; i < minLen; i++) {
	                	ContentValues cv = new ContentValues();
	                	cv.put(ATTENDEE_NAME, atts[i]);
	                	cv.put(ATTENDEE_STATUS, 0);
	                	cv.put(ATTENDEE_RELATION, attyps[i].isEmpty()?"1":attyps[i]);
	                	cv.put(ATTENDEE_TYPE,0);
	                	
	                	ContentProviderOperation.Builder attBuilder = ContentProviderOperation
		            			.newInsert(ATTENDEE_URI).withValues(cv);
						attBuilder.withValueBackReference(EVENT_ID, index);
						operList.add(attBuilder.build());
	                }
	                for (int i = minLen; i < lenAtt; i++) {
	                	ContentValues cv = new ContentValues();
	                	cv.put(ATTENDEE_NAME, atts[i]);
	                	cv.put(ATTENDEE_STATUS, 0);
	                	cv.put(ATTENDEE_RELATION, 1);
	                	cv.put(ATTENDEE_TYPE,0);
	                	
	                	ContentProviderOperation.Builder attBuilder = ContentProviderOperation
		            			.newInsert(ATTENDEE_URI).withValues(cv);
						attBuilder.withValueBackReference(EVENT_ID, index);
						operList.add(attBuilder.build());
	                }
            	}
            	else
            	{
            		ContentValues cv = new ContentValues();
                	cv.put(ATTENDEE_NAME, "");
                	cv.put(ATTENDEE_STATUS, 0);
                	cv.put(ATTENDEE_RELATION, 1);
                	cv.put(ATTENDEE_TYPE,0);
                	
                	ContentProviderOperation.Builder attBuilder = ContentProviderOperation
            			.newInsert(ATTENDEE_URI).withValues(cv);
					attBuilder.withValueBackReference(EVENT_ID, index);
					operList.add(attBuilder.build());
            	}
			}
			

			// altAlarm holds only digits here, so one reminder row is queued with that many
			// minutes and method 1.
			if(!TextUtils.isEmpty(altAlarm)) {
				int fen;
				fen=Integer.parseInt(altAlarm);
				ContentValues remindValues = new ContentValues();
				remindValues.put("minutes", fen);
				remindValues.put("method", 1);
				ContentProviderOperation.Builder reBuilder = ContentProviderOperation
						.newInsert(REMINDERS_URI).withValues(
								remindValues);
				reBuilder.withValueBackReference(EVENT_ID, index);
				operList.add(reBuilder.build());
			}

			// Advanced reminders are appended after the other children and use the same event
			// index.
			insertAdvanceRemind(vEvent,operList,index);
			
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Appends send-info and advanced-reminder contact inserts for a VEVENT whose
	 * X-REMINDSENDSTATUS is 1; eventID is an index into operList used as a back reference, not a
	 * stored row id.
	 */
	public static void insertAdvanceRemind(ICalendar.Component vEvent,ArrayList<ContentProviderOperation> operList,int eventID)
	{
		ICalendar.Property pro= null;
		int sendTypeNum;
        String strContent = "";
        boolean oldVersion = false;
	
        ICalendar.Property sendNotify=vEvent.getFirstProperty("X-REMINDSENDSTATUS");
		   if(sendNotify != null){
			   int sendNotifyNum = Integer.parseInt(sendNotify.getValue());
			   //向联系人发送短信或彩信
			   if(1 == sendNotifyNum){
				   // -1 remains the send type when neither X-SENDTYPE nor the older property is
				   // present, and it is stored as 0 below.
				   sendTypeNum = -1;
				   pro=vEvent.getFirstProperty("X-SENDTYPE");

				   if(pro != null)
				   {
					   sendTypeNum = Integer.parseInt(pro.getValue());
				   }
				   //老版本数据，发送类型取 2 - 原值
				   else
				   {
					   pro=vEvent.getFirstProperty("X-REMINDERSENDTYPE");
				   
					   if(pro != null)
					   {
						   oldVersion = true;
						   sendTypeNum = Integer.parseInt(pro.getValue());
						   // Legacy values are mapped by subtracting them from 2: a legacy 0
						   // becomes 2 and a legacy 1 stays 1; oldVersion then makes every contact
						   // use this one type.
						   sendTypeNum = 2 - sendTypeNum;
					   }
				   }
				   ICalendar.Parameter sumParaEnCoding = null;
		           ICalendar.Property proContent = vEvent.getFirstProperty("X-REMINDCONTENT");
		            if (proContent != null) {
		            	strContent= proContent.getValue();
		            	sumParaEnCoding = proContent.getFirstParameter("ENCODING");
		            }
		            
		            // X-REMINDCONTENT is decoded by the same rules as SUMMARY, keeping the raw
		            // text if quoted-printable decoding throws.
		            if((!TextUtils.isEmpty(strContent)))
                    {
		            	if((sumParaEnCoding != null) 
								&& (sumParaEnCoding.value != null) 
								&& (sumParaEnCoding.value.equals("QUOTED-PRINTABLE")))
						{
							try {
								
								strContent = strContent.replaceAll("==", "=");
								strContent = DecodeUtils.parseQuotedPrintable(strContent,  false, "UTF-8", "UTF-8");
							} catch (Exception ex) {
								
								Log.w(TAG,DECODE_EXCEPTION);
							}
						}
						else if(sumParaEnCoding == null)
						{
							strContent = strContent.replaceAll(CALENDAR_ENTER_NEWLINE_SIGN, ENTER_NEWLINE_SIGN);
						}
                    }	   
				      
		           ContentValues sendInfoValue = new ContentValues();
				   sendInfoValue.put(SEND_NOTIFY,sendNotifyNum);
				   // Send types of zero or below are stored as 0; content is only written when
				   // non-empty.
				   sendInfoValue.put(SEND_TYPE,(sendTypeNum > 0)?sendTypeNum : 0);
				   if(!TextUtils.isEmpty(strContent))
				   {
					   sendInfoValue.put("sendContent",strContent);
				   }
					
				   ContentProviderOperation.Builder ReminderBuilder = ContentProviderOperation
							.newInsert(SENDINFO_URI).withValues(sendInfoValue);
				   ReminderBuilder.withValueBackReference(EVENT_ID, eventID);
				   operList.add(ReminderBuilder.build());
					
				   ICalendar.Property proContact= vEvent.getFirstProperty("X-REMINDERNAMES");
				   ICalendar.Property proContactType=vEvent.getFirstProperty("X-SENDCONTACTSTYPE");					
				   ICalendar.Property proAddr= vEvent.getFirstProperty("X-REMINDERADDRS");
				   // Contacts need both the names and addresses properties, each a semicolon list
				   // matched by position.
				   if(proContact != null && proAddr != null)
				   {
					   String strContact = proContact.getValue();
					   String strAddr = proAddr.getValue();
					   
					   String sendName[] = null;
					   String sendAddr[] = null;
					   String sendType[] = null;
					   
					   if((!TextUtils.isEmpty(strContact)) && (!TextUtils.isEmpty(strAddr)))
					   {
						   sendName = strContact.split(";");
						   sendAddr = strAddr.split(";");
						   int length = sendAddr.length;
						   // Per-contact types come from X-SENDCONTACTSTYPE only for current data;
						   // otherwise each address gets sendTypeNum as text.
						   if(!oldVersion && proContactType != null)
						   {
							   String strContactType = proContactType.getValue();					
							   sendType = strContactType.split(";");
						   }
						   else
						   {
							   String tempType = String.valueOf(sendTypeNum);
							   sendType = new String[length];
							   Arrays.fill(sendType, tempType);
						   }
						   
						   // Only as many contacts as the shortest of the three lists are queued:
						   // 3 names, 2 addresses and 3 types queue 2 rows.
						   int count = Math.min(length, Math.min(sendName.length, sendType.length));
						   for (int i = 0; i < count; i++) {
							   ContentValues contactValue = new ContentValues();
							   contactValue.put("remindSendContactName",sendName[i]);
							   contactValue.put("remindSendType",Integer.parseInt(sendType[i]));
							   contactValue.put("remindSendAddr",sendAddr[i]);
							   Uri advanceRemindersUri = Uri.parse("content://com.zenlalio.android.calendar/advancedreminders");
							   ContentProviderOperation.Builder contactBuilder = ContentProviderOperation
										.newInsert(advanceRemindersUri).withValues(contactValue);
							   contactBuilder.withValueBackReference(EVENT_ID, eventID);
							   operList.add(contactBuilder.build());
						   }
					   }
				   }
			   }
		   }
	}

}
