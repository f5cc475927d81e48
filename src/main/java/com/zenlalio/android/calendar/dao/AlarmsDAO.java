/*
 * Reads and updates calendar alert rows through the ContentResolver, and loads an event's reminder
 * send info together with its advance-reminder contacts. Callers get an instance from getInstance,
 * which keeps the Context and its resolver for all later calls. The three alert queries share
 * ALERT_PROJECTION and read columns by fixed index constants. The dismiss methods only build a
 * where clause and pass it to updateAlarmsState, which writes state 2. Exceptions thrown inside
 * the try blocks are logged and become 0, null or a partial result rather than reaching the
 * caller.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.android.providers.calendar.CalendarContract.CalendarAlerts;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.CalendarAlertsBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar.AdvanceReminders;
import com.zenlalio.android.calendar.consts.CoolPadCalendar.SendInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmsDAO {

    private static final String TAG = "AlarmsDAO";
    private static final boolean DEBUG = true;
    
    private Context mContext;
    private ContentResolver mResolver;

    /**
     * Each index must equal the position of its column in ALERT_PROJECTION, e.g. 16 reads
     * "isLunarEvent"; positions 11 to 13 are projected but no constant reads them.
     */
    private static final int ALERT_INDEX_ID = 0;
    private static final int ALERT_INDEX_EVENT_ID = 1;
    private static final int ALERT_INDEX_ISLUNAR = 16;
    private static final int ALERT_INDEX_PRIVATESTATUS = 14;
    private static final int ALERT_INDEX_EVENT_TYPE = 17;
    private static final int ALERT_INDEX_STATE = 2;
    private static final int ALERT_INDEX_TITLE = 3;
    private static final int ALERT_INDEX_EVENT_LOCATION = 4;
    private static final int ALERT_INDEX_SELF_ATTENDEE_STATUS = 5;
    private static final int ALERT_INDEX_ALL_DAY = 6;
    private static final int ALERT_INDEX_ALARM_TIME = 7;
    private static final int ALERT_INDEX_MINUTES = 8;
    private static final int ALERT_INDEX_BEGIN = 9;
    private static final int ALERT_INDEX_END = 10;
    private static final int ALERT_INDEX_CONTACTPRIVATESTATUS = 15;
    private static final int ALERT_INDEX_EVENT_DESCRIPTION = 18;
    /**
     * Forms the "state =0" part of the where clause in getMinTimeOfCalendarAler.
     */
    private static final String EQUALS_ZERO = " =0";
    /**
     * Shared by queryFizzAlert, queryFiredAlarts and getMinTimeOfCalendarAler; inserting a column
     * in the middle shifts every later position and breaks the ALERT_INDEX_* reads.
     */
    private static final String[] ALERT_PROJECTION = new String[] {
            "_id",                  // 0 不要改动顺序
            "event_id",             // 1 不要改动顺序
            "state",                // 2 不要改动顺序
            "title",                // 3 不要改动顺序
            "eventLocation",        // 4 不要改动顺序
            "selfAttendeeStatus",   // 5 不要改动顺序
            "allDay",               // 6 不要改动顺序
            "alarmTime",            // 7 不要改动顺序
            "minutes",              // 8 不要改动顺序
            "begin",                // 9 不要改动顺序
            "end",                  // 10 不要改动顺序
            "calendar_color",       // 11 不要改动顺序
            "rrule",                // 12 不要改动顺序
            "hasAlarm",             // 13 不要改动顺序
            "privateStatus",        // 14 不要改动顺序
            "contactPrivateStatus", // 15 不要改动顺序
            "isLunarEvent",         // 16 不要改动顺序
            "eventType",            // 17 不要改动顺序
            "description"           // 18 不要改动顺序
    };

    /**
     * Orders advance-reminder contacts by name, then by address for equal names.
     */
    private static final String REMINDERS_SORT_ORDER = "remindSendContactName ASC, remindSendAddr ASC";
    /**
     * These fragments are joined by getMinTimeOfCalendarAler; TO_MSECOND turns a minutes column
     * into milliseconds inside the SQL.
     */
    private static final String SYL_AND = " and ";
    private static final String EQUALS = " = ";
    private static final String UN_EQUALS = " <> ";
    private static final String L_KUO_HAO = "(";
    private static final String R_KUO_HAO = ")";
    private static final String ADD = "+";
    private static final String TO_MSECOND = "*60*1000";

    private static final String LOGIC_ERR = "Logic  Error";
    /**
     * getSendInfo looks these columns up by name with getColumnIndex, so its reads do not depend
     * on their positions.
     */
    private static final String[] REMINDERINFO_PROJECTION = new String[] { "_id", // 0
                                                                            // 不要改动顺序
            "event_id", // 1 不要改动顺序
            "sendNotify", // 2 不要改动顺序
            "sendType", // 3 不要改动顺序
            "sendContent" // 4 不要改动顺序
    };

    private static final String[] REMINDCONTACTS_PROJECTION = new String[] { "_id", // 0
                                                                            // 不要改动顺序
            "event_id", // 1 不要改动顺序
            "remindSendType", // 2 不要改动顺序
            "contact_id", // 3 不要改动顺序
            "remindSendContactName", // 4 不要改动顺序
            "remindSendAddr" // 5 不要改动顺序
    };
    /**
     * Newest begin time first, with end time breaking ties; used only by queryFizzAlert.
     */
    private static final String ORDRE = "begin DESC, end DESC";
    
    private AlarmsDAO(Context cxt) {
        mContext = cxt;
        mResolver = cxt.getContentResolver();
    }

    /**
     * Builds a new instance on every call instead of sharing one, and returns null for a null
     * Context, so callers must null-check the result.
     */
    public static AlarmsDAO getInstance(Context cxt) {
        AlarmsDAO alarmsDAO = null;

        if (cxt != null) {
            alarmsDAO = new AlarmsDAO(cxt);
        }

        return alarmsDAO;
    }
    
    /**
     * Writes only the state column on every CalendarAlerts row matching the selection and returns
     * the number of rows changed; a thrown exception also yields 0, which looks the same as no
     * match.
     */
    public int updateAlarmsState(int state, String selection, String[] selectionArgs) {
        Uri uri = CalendarAlerts.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(ALERT_PROJECTION[ALERT_INDEX_STATE], Integer.valueOf(state));
        log("updateAlarmsState,new state=" + state);
        int line = 0;
        try {
            line = mResolver.update(uri, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }
    
    /**
     * Applies all operations in one batch on the "com.zenlalio.android.calendar" authority; the
     * list is cleared only on success, so after a failure the caller still holds the unapplied
     * operations.
     */
    public void batchInsertAlert(ArrayList<ContentProviderOperation> operations) {
        try {
            mResolver.applyBatch("com.zenlalio.android.calendar", operations);
            operations.clear();
        } catch (RemoteException e2) {
            e2.printStackTrace();
        } catch(OperationApplicationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The id is appended to the URI, so no selection is needed and at most that one alert row is
     * updated.
     */
    public int updateAlertByAlertId(long alertId, ContentValues withValues) {
        int line = 0;
        log("updateAlertByAlertId,id=" + alertId);
        Uri alertUri = ContentUris.withAppendedId(CalendarAlerts.CONTENT_URI, alertId);
        try {
            line = mResolver.update(alertUri, withValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return line;
    }
    
    /**
     * Affects every alert in state 1 at once, whatever its event or time.
     */
    public int dismissAllFiredAlarmsState() {
        log("dismissAllFiredAlarmsState");
        // 1 = 已触发, 2 = 已关闭
        String selection = "state" + EQUALS + 1;
        return updateAlarmsState(2, selection, null);
    }
    
    /**
     * Sets state 2 whatever the current state is, unlike dismissFiredAlarmStateById, which only
     * touches state 1.
     */
    public int dismissAlarmStateById(long alertId) {
        log("dismissAlarmStateById, id=" + alertId);
        String selection = "_id" + EQUALS + alertId;
        return updateAlarmsState(2, selection, null);
    }     
    
    /**
     * For alertId 42 the where is "_id = 42 and state = 1", so an alert still in state 0 is left
     * alone and the call returns 0.
     */
    public int dismissFiredAlarmStateById(long alertId) {
        String where = "_id" + EQUALS + alertId + SYL_AND + "state" + EQUALS + 1;
        log("dismissFiredAlarmStateById, id=" + alertId + ", where=" + where);
        return updateAlarmsState(2, where, null);
    }
    
    /**
     * Returns alerts in state 0 or 1 whose alarmTime lies in [currentTime - 7,200,000,
     * currentTime]; e.g. currentTime 10,000,000 matches alarm times 2,800,000 through 10,000,000.
     * Gives null when the cursor is null or an exception occurs, otherwise a list that may be
     * empty.
     */
    public List<CalendarAlertsBean> queryFizzAlert(long currentTime) {
        List<CalendarAlertsBean> lst = null;
        Cursor cursor = null;

        // 最近两小时内已触发或待触发的提醒
        String where = "(" + "state" + "=? OR " + "state"
				+ "=?)" + " AND " + "alarmTime" + "<=" + currentTime
				+ " and " + "alarmTime" + ">="
				+ (currentTime - 2 * 3600 * 1000);
        // Bound in order to the two "?" placeholders, so state 1 and state 0 are both accepted.
        String selection[] = {
				Integer.toString(1),
				Integer.toString(0) };
        log("queryFizzAlert-wlere=" + where);
        // Used only to make the logged current time readable.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        log("queryFizzAlert-current-time=" + sdf.format(new Date(currentTime)));
        try {
            cursor = mResolver.query(CalendarAlerts.CONTENT_URI, ALERT_PROJECTION, where, selection, ORDRE);
            if (cursor != null) {
                lst = new ArrayList<CalendarAlertsBean>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Private status, lunar type, event type and description are not copied here;
                    // only queryFiredAlarts fills them.
                    CalendarAlertsBean bean = new CalendarAlertsBean();
                    bean.setAlertId(cursor.getLong(ALERT_INDEX_ID));
                    bean.setEventId(cursor.getLong(ALERT_INDEX_EVENT_ID));
                    bean.setEventName(cursor.getString(ALERT_INDEX_TITLE));
                    bean.setMinutes(cursor.getInt(ALERT_INDEX_MINUTES));
                    bean.setLocation(cursor.getString(ALERT_INDEX_EVENT_LOCATION));
                    bean.setAllDay(cursor.getInt(ALERT_INDEX_ALL_DAY));
                    bean.setSelfAttendeeStatus(cursor.getInt(ALERT_INDEX_SELF_ATTENDEE_STATUS));
                    bean.setBeginTime(cursor.getLong(ALERT_INDEX_BEGIN));
                    bean.setEndTime(cursor.getLong(ALERT_INDEX_END));
                    bean.setAlarmTime(cursor.getLong(ALERT_INDEX_ALARM_TIME));
                    bean.setState(cursor.getInt(ALERT_INDEX_STATE));
                    lst.add(bean);
                }
            }
        } catch (Exception exp) {
            Log.e(TAG, LOGIC_ERR, exp);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.e(TAG,"list count:"+(lst == null ? 0 : lst.size()));
        return lst;
    }

    /**
     * Like queryFizzAlert but takes the current time itself, accepts only state 1, queries
     * CONTENT_URI_BY_INSTANCE and sorts by begin, then title, ascending.
     */
    public List<CalendarAlertsBean> queryFiredAlarts() {
        List<CalendarAlertsBean> lst = null;
        Cursor mCursor = null;
        long currentTime = System.currentTimeMillis();
        String where = "state = 1" +" and "+ "alarmTime" + "<="+ currentTime +
        		" and "+ "alarmTime" + ">=" + (currentTime-2*3600*1000);
        try {
            mCursor = mResolver.query(CalendarAlerts.CONTENT_URI_BY_INSTANCE, ALERT_PROJECTION, where, null,
                    "begin ASC," + "title ASC");
            if (mCursor != null) {
                lst = new ArrayList<CalendarAlertsBean>();
                int queryCount = mCursor.getCount();
                Log.d(TAG, "queryFiredAlarts - queryCount=" + queryCount);
                for (int i = 0; i < queryCount; i++) {
                    mCursor.moveToPosition(i);
                    CalendarAlertsBean mCalendarAlertsBean = new CalendarAlertsBean();
                    mCalendarAlertsBean.setAlertId(mCursor.getLong(ALERT_INDEX_ID));
                    mCalendarAlertsBean.setEventId(mCursor.getLong(ALERT_INDEX_EVENT_ID));
                    mCalendarAlertsBean.setState(mCursor.getInt(ALERT_INDEX_STATE));
                    mCalendarAlertsBean.setEventName(mCursor.getString(ALERT_INDEX_TITLE));
                    mCalendarAlertsBean.setLocation(mCursor.getString(ALERT_INDEX_EVENT_LOCATION));
                    mCalendarAlertsBean.setSelfAttendeeStatus(mCursor.getInt(ALERT_INDEX_SELF_ATTENDEE_STATUS));
                    mCalendarAlertsBean.setAllDay(mCursor.getInt(ALERT_INDEX_ALL_DAY));
                    mCalendarAlertsBean.setAlarmTime(mCursor.getLong(ALERT_INDEX_ALARM_TIME));
                    mCalendarAlertsBean.setMinutes(mCursor.getInt(ALERT_INDEX_MINUTES));
                    mCalendarAlertsBean.setBeginTime(mCursor.getLong(ALERT_INDEX_BEGIN));
                    mCalendarAlertsBean.setEndTime(mCursor.getLong(ALERT_INDEX_END));
                    // These extra fields rely on the projection positions 14 to 18.
                    mCalendarAlertsBean.setPrivateStatus(mCursor.getInt(ALERT_INDEX_PRIVATESTATUS));
                    mCalendarAlertsBean.setContactPrivateStatus(mCursor.getInt(ALERT_INDEX_CONTACTPRIVATESTATUS));
                    mCalendarAlertsBean.setEventLunarType(mCursor.getInt(ALERT_INDEX_ISLUNAR));
                    mCalendarAlertsBean.setEventType(mCursor.getInt(ALERT_INDEX_EVENT_TYPE));
                    mCalendarAlertsBean.setEventDescription(mCursor.getString(ALERT_INDEX_EVENT_DESCRIPTION));
                    lst.add(mCalendarAlertsBean);
                }
            }
        } catch (Exception exp) {
            Log.e(TAG, "Logic Error", exp);
            return null;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return lst;
    }
    
    /**
     * Returns the new row's URI from the provider, or null when the insert throws.
     */
    public Uri insertAlert(ContentValues values) {
        Uri uri = null;
        try {
            uri = mResolver.insert(CalendarAlerts.CONTENT_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }
    
    private void log(String msg) {
        Log.d(TAG, msg);
    }
    
    /**
     * Looks up send info rows by event_id; each row replaces the bean, so with several rows the
     * last one wins, and null is returned when there are none. The query runs outside the try, so
     * its exceptions reach the caller.
     */
    public SendInfoBean getSendInfo(long eventID) {
        SendInfoBean reminderInfoBean =null;
        Cursor cursor = null;
        ContentResolver reminderInfoResolver = mContext.getContentResolver();
        Uri reminderInfoUri = SendInfo.CONTENT_URI;
        String where = "event_id" + EQUALS + String.valueOf(eventID);
        cursor = reminderInfoResolver.query(reminderInfoUri, REMINDERINFO_PROJECTION, where, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    reminderInfoBean = new SendInfoBean();
                    reminderInfoBean.setId(cursor
                            .getLong(cursor.getColumnIndex("_id")));
                    reminderInfoBean.setEventId(cursor
                            .getLong(cursor.getColumnIndex("event_id")));
                    reminderInfoBean.setSendNotify(cursor
                            .getLong(cursor.getColumnIndex("sendNotify")));
                    reminderInfoBean.setSendType(cursor
                            .getLong(cursor.getColumnIndex("sendType")));
                    reminderInfoBean.setSendContent(cursor.getString(cursor
                            .getColumnIndex("sendContent")));
                    // Runs a separate contacts query for every send info row read.
                    reminderInfoBean.setMMSContactsBeanLst(getReminderAttendees(eventID));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reminderInfoBean;
    }
    
    /**
     * Lists the event's advance-reminder contacts in REMINDERS_SORT_ORDER; an exception mid-loop
     * leaves the contacts read so far in the list.
     */
    private List<AdvanceReminderBean> getReminderAttendees(long eventID) {
        List<AdvanceReminderBean> contactsBeanLst = new ArrayList<AdvanceReminderBean>();
        ContentResolver attendeesResolver = mContext.getContentResolver();
        Uri attendeesUri = AdvanceReminders.CONTENT_URI;

        String where = "event_id" + EQUALS + eventID;
        Cursor mAttendeesCursor = attendeesResolver.query(attendeesUri, REMINDCONTACTS_PROJECTION, where, null, REMINDERS_SORT_ORDER);
        try {
            if (mAttendeesCursor != null) {
                while (mAttendeesCursor.moveToNext()) {
                    AdvanceReminderBean contactsBean = new AdvanceReminderBean();
                    contactsBean.setId(mAttendeesCursor.getLong(mAttendeesCursor
                            .getColumnIndex("_id")));
                    contactsBean.setEventId(mAttendeesCursor
                            .getLong(mAttendeesCursor
                                    .getColumnIndex("event_id")));
                    contactsBean.setSendType(mAttendeesCursor.getLong(mAttendeesCursor
                            .getColumnIndex("remindSendType")));
                    contactsBean.setContactID(mAttendeesCursor.getLong(mAttendeesCursor
                            .getColumnIndex("contact_id")));
                    contactsBean.setContactName(mAttendeesCursor.getString(mAttendeesCursor
                            .getColumnIndex("remindSendContactName")));
                    contactsBean.setSendAddr(mAttendeesCursor
                            .getString(mAttendeesCursor
                                    .getColumnIndex("remindSendAddr")));
                    contactsBeanLst.add(contactsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAttendeesCursor != null) {
                mAttendeesCursor.close();
            }
        }
        // An empty list means the query matched no rows, while null means the provider returned no
        // cursor.
        return mAttendeesCursor != null ? contactsBeanLst : null;
    }

    /**
     * @Description: 获取最早的待触发日程提醒时间
     * @return long<提醒的时间>，没有时为0
     */
    public long getMinTimeOfCalendarAler() {
        Cursor cursor = null;
        // Builds "(state =0 and begin <> (alarmTime+(minutes*60*1000)))": pending alerts, skipping
        // those whose alarmTime plus minutes lands exactly on begin, e.g. minutes 10 with begin
        // 1,000,600,000 skips alarmTime 1,000,000,000.
        String where = "("+ "state" + EQUALS_ZERO
                + " and " + "begin" + UN_EQUALS + L_KUO_HAO + "alarmTime" + ADD + L_KUO_HAO
                + "minutes" + TO_MSECOND + R_KUO_HAO + R_KUO_HAO + ")";
        String orderBy = "alarmTime" + " ASC";
        long alarmTime = 0;

        try {
            cursor = mResolver.query(CalendarAlerts.CONTENT_URI, ALERT_PROJECTION, where, null, orderBy);
            if (cursor != null) {
                // With ascending alarmTime the first row holds the earliest time; no rows or an
                // exception leave the result at 0.
                if (cursor.moveToNext()) {
                    cursor.moveToPosition(0);
                    alarmTime = cursor.getLong(ALERT_INDEX_ALARM_TIME);
                }
            }
        } catch (Exception exp) {
            Log.e(TAG, LOGIC_ERR, exp);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarmTime;
    }
}
