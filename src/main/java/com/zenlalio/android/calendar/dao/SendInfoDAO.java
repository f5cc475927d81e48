/*
 * Reads an event's send-reminder settings and its recipients from two content-provider tables and
 * assembles them into one SendInfoBean. getSendInfo queries the SendInfo table by event_id. For
 * each matching row it calls getAllSendAttendees, which queries the AdvanceReminders table for the
 * same event and sorts each recipient into an MMS list or an email list by send type. Instances
 * come only from getInstance, and every query closes its cursor before returning.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;

import java.util.ArrayList;
import java.util.List;

public class SendInfoDAO {
	private Context mContext;
	private ContentResolver mResolver;
	/**
	 * Columns read from the SendInfo table; getSendInfo looks each up by name, so an entry removed
	 * here makes its getColumnIndex call fail inside the try.
	 */
	private static final String[] REMINDERINFO_PROJECTION = new String[] {
		"_id",
		"event_id",
		"sendNotify",
		"sendType",
		"sendContent"
    };
	/**
	 * Columns read per recipient row; remindSendType decides which list a recipient joins in
	 * getAllSendAttendees.
	 */
	private static final String[] SENDCONTACTS_PROJECTION = new String[] {
		"_id",
		"event_id",
		"remindSendType",
		"contact_id",
		"remindSendContactName",
		"remindSendAddr"
    };

    /**
     * Groups rows by send type, then orders them by contact name and address, so each recipient
     * list comes out in name order.
     */
    private static final String REMINDERS_SORT_ORDER = "remindSendType ASC, remindSendContactName ASC, remindSendAddr ASC";
    
    private static final String EQUALS = " = ";

	private SendInfoDAO(Context context) {
		this.mContext = context;
		this.mResolver = mContext.getContentResolver();
	}
	
	/**
	 * Returns a new DAO on every call rather than a shared one; a null Context yields null, so
	 * callers must check the result.
	 */
	public static SendInfoDAO getInstance(Context context) {
		if (context == null) {
			return null;
		}

		return new SendInfoDAO(context);
	}
	
	public SendInfoBean getSendInfo(long eventID) {
		SendInfoBean reminderInfoBean = null;
		ContentResolver cr = this.mContext.getContentResolver();
		Uri remindersUri = CoolPadCalendar.SendInfo.CONTENT_URI;
		// The id is written into the clause directly, e.g. eventID 42 gives event_id = 42, so no
		// selection arguments are passed.
		String where = "event_id" + EQUALS
				+ String.valueOf(eventID);
		Cursor reminderInfoCursor = cr.query(remindersUri, REMINDERINFO_PROJECTION, where, null, null);
		// A null cursor returns null, the same result as when no row matches.
		if (reminderInfoCursor == null) {
			return reminderInfoBean;
		}
		try {
			List<AdvanceReminderBean> mmsContactsBeanLst = null;
			List<AdvanceReminderBean> emailContactsBeanLst = null;
			// Each matching row builds a fresh bean and fresh lists, so if several rows share the
			// event_id only the last row's bean is returned.
			while (reminderInfoCursor.moveToNext()) {
				mmsContactsBeanLst = new ArrayList<AdvanceReminderBean>();
				emailContactsBeanLst = new ArrayList<AdvanceReminderBean>();
				reminderInfoBean = new SendInfoBean();
				long _id = reminderInfoCursor.getLong(reminderInfoCursor.getColumnIndex("_id"));
				reminderInfoBean.setId(_id);
				long event_id = reminderInfoCursor.getLong(reminderInfoCursor.getColumnIndex("event_id"));
				reminderInfoBean.setEventId(event_id);
				long send_notify = reminderInfoCursor.getLong(reminderInfoCursor.getColumnIndex("sendNotify"));
				reminderInfoBean.setSendNotify(send_notify);
				long send_type = reminderInfoCursor.getLong(reminderInfoCursor.getColumnIndex("sendType"));
				reminderInfoBean.setSendType(send_type);
				String send_content = reminderInfoCursor.getString(reminderInfoCursor.getColumnIndex("sendContent"));
				reminderInfoBean.setSendContent(send_content);
				// Recipients are looked up by the requested eventID; the two lists are filled in
				// place before being attached to the bean.
				getAllSendAttendees(eventID, mmsContactsBeanLst, emailContactsBeanLst);
				reminderInfoBean.setMMSContactsBeanLst(mmsContactsBeanLst);
				reminderInfoBean.setEmailContactsBeanLst(emailContactsBeanLst);
			}

		} catch (Exception e) {
			// A failure mid-row is only logged, so the caller may receive a bean with some fields
			// or lists unset.
			e.printStackTrace();
		} finally {
			if (reminderInfoCursor != null) {
				reminderInfoCursor.close();
			}
		}
		return reminderInfoBean;

	}

	/**
	 * 获得该事件中的所有待发送的联系人信息
	 */
	private List<AdvanceReminderBean> getAllSendAttendees(long eventID, List<AdvanceReminderBean> mmsSendLst, List<AdvanceReminderBean> emailSendLst) {
		// Collects every recipient row whatever its type, while only types 1 and 2 are also copied
		// into the caller's two lists.
		List<AdvanceReminderBean> contactsBeanLst = new ArrayList<AdvanceReminderBean>();
		ContentResolver cr = this.mContext.getContentResolver();
		Uri uri = CoolPadCalendar.AdvanceReminders.CONTENT_URI;
		String where = "event_id" + " = " + eventID;
		Cursor mAttendeesCursor = cr.query(uri, SENDCONTACTS_PROJECTION, where, null,
				REMINDERS_SORT_ORDER);
		// Returning null here leaves both caller lists empty, so the bean then carries empty
		// recipient lists.
		if (mAttendeesCursor == null) {
			return null;
		}
		try {
			while (mAttendeesCursor.moveToNext()) {
				AdvanceReminderBean contactsBean = new AdvanceReminderBean();
				long _id = mAttendeesCursor.getLong(mAttendeesCursor
						.getColumnIndex("_id"));
				contactsBean.setId(_id);
				long event_id = mAttendeesCursor
						.getLong(mAttendeesCursor
								.getColumnIndex("event_id"));
				contactsBean.setEventId(event_id);
				long send_type = mAttendeesCursor
						.getLong(mAttendeesCursor
								.getColumnIndex("remindSendType"));
				contactsBean.setSendType(send_type);
				long contact_id = mAttendeesCursor
						.getLong(mAttendeesCursor
								.getColumnIndex("contact_id"));
				contactsBean.setContactID(contact_id);
				String contact_name = mAttendeesCursor
						.getString(mAttendeesCursor
								.getColumnIndex("remindSendContactName"));
				contactsBean.setContactName(contact_name);
				String send_addr = mAttendeesCursor
						.getString(mAttendeesCursor
								.getColumnIndex("remindSendAddr"));
				contactsBean.setSendAddr(send_addr);
				// Type 1 rows go to the MMS list and type 2 rows to the email list; any other type
				// appears only in the returned list.
				if (1 == send_type) {
					mmsSendLst.add(contactsBean);
				} else if (2 == send_type) {
					emailSendLst.add(contactsBean);
				}
				contactsBeanLst.add(contactsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mAttendeesCursor != null) {
				mAttendeesCursor.close();
			}
		}
		return contactsBeanLst;
	}

}
