/*
 * Looks up contacts for the calendar through the ContentResolver of the context held since
 * construction, mostly from the system contacts provider and, for the private flag by id, from the
 * calendar's contacts-reminder URI. Most methods build a selection string by hand, doubling single
 * quotes in user text before wrapping it in a SQL literal. Each then runs a query, copies the
 * wanted columns into a string, id, map or bean list, and closes the cursor in a finally block.
 * Errors while reading are printed and whatever was gathered is returned. A missing match gives
 * -1, an empty string, 0 or false, and a null cursor on the three bean-list queries gives null.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactDAO {

	private static final String TAG = "ContactDAOClass";

	public final static String EQUALS = "=";

	private Context mContext;

	private ContentResolver mResolver;

	/**
	 * The default row cap, used when a caller asks for zero or fewer results.
	 */
	private static final int NUM_20 = 20;
	private static final int NUM_5 = 5;
	private static final String SQL_QUOTES = "'";
	private static final String SQL_QUOTES2 = "''";
	private static final String SQL_COMMA = ",";
	private static final String SQL_LIKE = "like";
	private static final String SQL_IN = "in";
	private static final String SQL_AND = "AND";

	/**
	 * The list queries append a limit/offset clause to this text, so the sort order string also
	 * carries the row cap.
	 */
	private static final String SORT_ORDER = Contacts.DISPLAY_NAME + " ASC ";

	private ContactDAO(Context context) {
		mContext = context;
		mResolver = mContext.getContentResolver();
	}

	/**
	 * A new DAO is created on every call rather than shared, and null comes back when no context
	 * is given, so callers must check the result.
	 */
	public static ContactDAO getInstance(Context ctx) {
		if (null == ctx) {
			return null;
		}

		return new ContactDAO(ctx);
	}

	/**
	 * query contact default tel
	 * 
	 * @param id
	 *            contact id
	 * @return default tel
	 */
	public String queryContactDefaultTel(long id) {
		// The default_tel column is read from the contact's own URI. A null cursor, no row or a
		// null column all come back as an empty string, never null.
		String strDefaultTel = null;
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		Cursor cursor = mResolver.query(uri, new String[] { "default_tel" }, null, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					strDefaultTel = cursor.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (null == strDefaultTel) {
			strDefaultTel = "";
		}
		return strDefaultTel;
	}

	/**
	 * query contact display name
	 * 
	 * @param id
	 * @return
	 */
	public String queryContactDisplayName(long id) {
		// Same pattern as the default-number lookup: the first row of the contact's URI, with
		// absent values turned into an empty string.
		String strDisplayName = null;
		final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		Cursor cursor = mResolver.query(uri, new String[] { Contacts.DISPLAY_NAME }, null, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					strDisplayName = cursor.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (null == strDisplayName) {
			strDisplayName = "";
		}
		return strDisplayName;
	}

	/**
	 * query contact display name , input all contact id,such as "1,2,3,4,5"
	 * 
	 * @param strContactIds
	 * @return
	 */
	public HashMap<Long, String> queryContactDisplayNameList(StringBuilder strContactIds) {
		// The ids go unquoted into an IN list, e.g. "1,2,3" gives _id in (1,2,3). Ids with no
		// contact are simply absent from the map, and a null cursor yields an empty map rather
		// than null.
		Cursor cursor = null;
		HashMap<Long, String> nameList = new HashMap<Long, String>();

		StringBuilder sql = new StringBuilder();
		sql.append("_id").append(" " + SQL_IN + " ").append("(").append(strContactIds).append(")");

		cursor = mResolver.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
				sql.toString(), null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					nameList.put(cursor.getLong(0), cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nameList;

	}

	/**
	 * query whether the contact is marked as private
	 * 
	 * @param id
	 *            contact id
	 * @return private flag of the contact, 0 if not found
	 */
	public int queryContactPrivateStatus(long id) {
		// If several rows match this contact id, the loop keeps the value of the last one; no row
		// leaves 0.
		int isPrivate = 0;
		Cursor cursor = null;
		String projection[] = new String[] { "single_is_secret" };

		StringBuilder where = new StringBuilder();
		where.append("contact_id").append(EQUALS).append(id);
		final Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
		try {
			cursor = mResolver.query(uri, projection, where.toString(), null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isPrivate = cursor.getInt(cursor.getColumnIndex("single_is_secret"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isPrivate;
	}

	/**
	 * query contact id by display name
	 * 
	 * @param name
	 * @return
	 */
	public long queryContactIdByName(String name) {
		// This is an exact match on display name. When several contacts share the name, the id
		// from the first row the provider returns wins, and -1 means no match.
		long id = -1;
		Cursor cursor = null;

		final Uri uri = Contacts.CONTENT_URI;
		final String[] progect = new String[] { Contacts.DISPLAY_NAME, Contacts._ID };

		// name must not be null, since replaceAll runs on it before any query.
		name = name.replaceAll(SQL_QUOTES, SQL_QUOTES2);
		final String where = Contacts.DISPLAY_NAME + EQUALS + SQL_QUOTES + name + SQL_QUOTES;
		cursor = mResolver.query(uri, progect, where, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * query contact id by email
	 * 
	 * @param email
	 * @return
	 */
	public long queryContactIdByEmail(String email) {
		long id = -1;
		Cursor cursor = null;
		// The lookup URI is built before quotes are doubled, so it carries the address as given.
		// The selection then requires the data column to equal the quote-doubled copy. The first
		// row's contact id is returned, or -1.
		Uri uri = Uri.withAppendedPath(Email.CONTENT_LOOKUP_URI, Uri.encode(email));

		final String progect[] = new String[] { Phone.CONTACT_ID };
		email = email.replaceAll(SQL_QUOTES, SQL_QUOTES2);
		final String where = Email.DATA1 + EQUALS + SQL_QUOTES + email + SQL_QUOTES;
		cursor = mResolver.query(uri, progect, where, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * query contact id by phone number
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public long queryContactIdByPhoneNumber(String phoneNumber) {
		long id = -1;
		Cursor cursor = null;

		// The filter URI narrows rows by the encoded number, and the selection keeps only rows
		// whose stored number equals it exactly. The first row's id is returned, or -1 when
		// nothing matches.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

		final String progect[] = new String[] { PhoneLookup.NUMBER, PhoneLookup._ID };
		final String where = PhoneLookup.NUMBER + EQUALS + SQL_QUOTES
				+ String.valueOf(phoneNumber).replace(SQL_QUOTES, SQL_QUOTES2) + SQL_QUOTES;
		cursor = mResolver.query(uri, progect, where, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * get contact person photo by id
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("resource")
	public InputStream queryContactPhotoById(long id) {
		AssetFileDescriptor fd = null;
		InputStream in = null;

		// Negative ids skip the lookup and return null. The stream comes from the contact's /photo
		// sub-URI, and the caller owns it and must close it.
		if (id >= 0) {
			final Uri uri = Uri.withAppendedPath(Contacts.CONTENT_URI, id + "/photo");
			try {
				fd = mContext.getContentResolver().openAssetFileDescriptor(uri, "r");
				if (fd != null) {
					in = fd.createInputStream();
					return in;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * @param contactNames
	 * @return
	 */
	public boolean queryContactPrivateByName(ArrayList<String> contactNames) {
		boolean isPrivate = false;
		String strName = "";
		Cursor contactCur = null;
		StringBuilder nameBuilder = new StringBuilder();

		// An empty list returns false without a query.
		if (contactNames.isEmpty()) {
			return isPrivate;
		}

		// Builds a quoted IN list, e.g. [O'Neil, Ann] becomes 'O''Neil','Ann',. The trailing comma
		// is then cut at its last index, which is always the one appended after the final name.
		for (int i = 0; i < contactNames.size(); i++) {
			nameBuilder.append(SQL_QUOTES).append(contactNames.get(i).replace(SQL_QUOTES, SQL_QUOTES2));
			nameBuilder.append(SQL_QUOTES).append(SQL_COMMA);
		}
		strName = nameBuilder.toString();
		strName = strName.substring(0, strName.lastIndexOf(SQL_COMMA));

		final String[] projection = new String[] { "_count" };
		// Reads the _count column over contacts that have one of these names and single_is_secret
		// = 1. Any positive count means at least one named contact is private.
		String selection = Contacts.DISPLAY_NAME + " " + SQL_IN + " " + "(" + strName + ") " + SQL_AND + " "
				+ "single_is_secret"
				+ " " + EQUALS + " " + "1";
		final Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts");
		contactCur = mResolver.query(uri, projection, selection, null, null);
		try {
			if (null != contactCur) {
				if (true == contactCur.moveToFirst()) {
					if (contactCur.getInt(0) > 0) {
						isPrivate = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCur != null) {
				contactCur.close();
			}
		}
		return isPrivate;
	}

	/**
	 * Fuzzy query
	 * 
	 * get contacts info by name
	 * 
	 * @param name
	 * @param num
	 * @return List<CPRecipientsDetail>
	 */
	public List<CPRecipientsDetail> getContactsListByName(String name, int num) {

		List<CPRecipientsDetail> contactsLst = new ArrayList<CPRecipientsDetail>();

		Cursor contactCur = null;
		if (num <= 0) {
			num = NUM_20;
		}

		final String contactName = name.replaceAll(SQL_QUOTES, SQL_QUOTES2);
		final StringBuilder selection = new StringBuilder();
		final String progect[] = new String[] { Contacts.DISPLAY_NAME, Contacts._ID, "default_tel",
				"single_is_secret" };

		// The limit rides inside the sort order: num 5 gives "display_name ASC  limit 5 offset 0",
		// so only the first num contacts by name are read.
		final String sortOrder = SORT_ORDER + " " + "limit" + " " + num + " offset 0";
		final Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/");

		// A prefix match on either the name or the default number, e.g. "Jo" gives (display_name
		// like 'Jo%' OR default_tel like 'Jo%').
		selection.append("(").append(Contacts.DISPLAY_NAME + " " + SQL_LIKE + " " + SQL_QUOTES)
				.append(contactName).append("%" + SQL_QUOTES).append(" OR ");
		selection.append("default_tel" + " " + SQL_LIKE + " " + SQL_QUOTES)
				.append(contactName).append("%" + SQL_QUOTES).append(")");

		contactCur = mContext.getContentResolver().query(uri, progect, selection.toString(), null, sortOrder);
		if (contactCur == null) {
			return null;
		}
		try {
			int nCount = 0;
			while (contactCur.moveToNext()) {
				final CPRecipientsDetail contacts = new CPRecipientsDetail();
				nCount++;
				contacts.setName(contactCur.getString(contactCur.getColumnIndex(Contacts.DISPLAY_NAME)));
				contacts.setId(contactCur.getLong(contactCur.getColumnIndex(Contacts._ID)));
				// Every entry gets content type 0 and the contact's default number as content. A
				// single_is_secret of exactly 1 marks it hidden, and any other value leaves it
				// visible.
				contacts.setContentType(0);
				contacts.setContent(contactCur.getString(contactCur.getColumnIndex("default_tel")));
				int state = contactCur.getInt(contactCur.getColumnIndex("single_is_secret"));
				if (state == 1) {
					contacts.setHidden(true);
				} else {
					contacts.setHidden(false);
				}
				contactsLst.add(contacts);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCur != null) {
				contactCur.close();
			}
		}
		return contactsLst;
	}

	/**
	 * Fuzzy query
	 * 
	 * get contacts info by name or send address
	 * 
	 * @param name
	 * @param type
	 * @param isPrimary
	 * @param num
	 * @return List<CPRecipientsDetail>
	 */
	public List<CPRecipientsDetail> getContactsListByNameOrSendAddress(String name, int type, boolean isPrimary, int num) {

		List<CPRecipientsDetail> contactsLst = new ArrayList<CPRecipientsDetail>();

		Cursor contactCur = null;
		if (num <= 0) {
			num = NUM_20;
		}
		StringBuilder selection = null;
		String contactName = null;
		// 256 stays as the content type when type is neither 1 nor 2; in that case no mimetype
		// filter is added, so rows of every data kind can match.
		int contentType = 256;

		// The entities path returns one row per data item, so a contact can appear once for each
		// value that matches.
		String uriStr = ContactsContract.AUTHORITY_URI + "/contacts/entities/";
		final Uri uri = Uri.parse(uriStr);
		final String progect[] = new String[] { Contacts.DISPLAY_NAME, Data.CONTACT_ID, Data.DATA1,
				Contacts.IN_VISIBLE_GROUP };
		final String sortOrder = SORT_ORDER + " " + "limit" + " " + num + " offset 0";

		// An empty or null name becomes "*", which turns both patterns into '*%'.
		if (TextUtils.isEmpty(name)) {
			contactName = "*";
		} else {
			contactName = name.replaceAll(SQL_QUOTES, SQL_QUOTES2);
		}
		selection = new StringBuilder();
		selection.append("(").append(Contacts.DISPLAY_NAME + " LIKE " + SQL_QUOTES).append(contactName)
				.append("%" + SQL_QUOTES).append(" OR ");
		selection.append(" ").append(Data.DATA1 + " LIKE " + SQL_QUOTES).append(contactName);
		// With isPrimary, the parenthesis closes before the extra condition, e.g. "Jo" gives (
		// display_name LIKE 'Jo%' OR  data1 LIKE 'Jo%' ) AND is_primary = 1.
		if (true == isPrimary) {
			selection.append("%" + SQL_QUOTES + " ) " + SQL_AND + " " + Data.IS_PRIMARY + " " + EQUALS + " " + 1
					+ " ");
		} else {
			selection.append("%" + SQL_QUOTES + ")");
		}

		// Type 1 restricts rows to mimetype_id 5 and tags results with content type 1. Type 2
		// restricts rows to mimetype_id 2 and tags them with 16.
		if (1 == type) {
			selection.append(" " + SQL_AND + " " + "mimetype_id" + " " + EQUALS + " ");
			selection.append(5);
			contentType = 1;
		} else if (2 == type) {
			selection.append(" " + SQL_AND + " " + "mimetype_id" + " " + EQUALS + " ");
			selection.append(2);
			contentType = 16;
		}

		contactCur = mContext.getContentResolver().query(uri, progect, selection.toString(), null, sortOrder);
		Log.i(TAG, " in dao getContactsListByNameOrSendAddress by ByNameOrSendAddress = " + contactName);
		if (contactCur == null) {
			return null;
		}
		try {
			int nCount = 0;
			while (contactCur.moveToNext()) {
				Log.i(TAG, "i = " + nCount);
				final CPRecipientsDetail contacts = new CPRecipientsDetail();
				nCount++;
				contacts.setName(contactCur.getString(contactCur.getColumnIndex(Contacts.DISPLAY_NAME)));
				// The id comes from the data row's contact id, and the content is the matched
				// data1 value rather than a default number.
				contacts.setId(contactCur.getLong(contactCur.getColumnIndex(Data.CONTACT_ID)));
				contacts.setContentType(contentType);
				contacts.setContent(contactCur.getString(contactCur.getColumnIndex(Data.DATA1)));
				contactsLst.add(contacts);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCur != null) {
				contactCur.close();
			}
		}
		return contactsLst;
	}

	/**
	 * 根据名字模糊查找全部联系人邮箱和手机号
	 * 
	 * @param name
	 * @return
	 */
	public List<AttendeesBean> blurQueryAttendeesInforByName(String name) {

		List<AttendeesBean> attendeesInfor = new ArrayList<AttendeesBean>();

		Uri uri = Contacts.CONTENT_URI;
		Cursor cursor = null;
		String[] progect = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };
		String temp = "mimetype";
		StringBuilder whereTemp = null;
		String[] progectTemp = new String[] { Data.RAW_CONTACT_ID, Data.DATA1, Data.MIMETYPE };
		Cursor ct = null;

		// Built once and reused for every per-contact query: it keeps only primary rows whose
		// mimetype is a phone or email item.
		whereTemp = new StringBuilder();
		whereTemp.append(temp);
		whereTemp.append(" in (" + SQL_QUOTES + Phone.CONTENT_ITEM_TYPE + SQL_QUOTES + SQL_COMMA + SQL_QUOTES
				+ Email.CONTENT_ITEM_TYPE + SQL_QUOTES + ") ");
		whereTemp.append("and ");
		whereTemp.append(Data.IS_PRIMARY);
		whereTemp.append("= 1");

		// name must not be null. This prefix query finds the contacts, and each one then gets its
		// own data query below.
		name = name.replaceAll(SQL_QUOTES, SQL_QUOTES2);
		final String where = Contacts.DISPLAY_NAME + " like " + SQL_QUOTES + name + "%" + SQL_QUOTES;
		cursor = mResolver.query(uri, progect, where, null, null);
		if (cursor == null) {
			return null;
		}
		Log.i(TAG, "c.getCount() :" + cursor.getCount());

		try {
			while (cursor.moveToNext()) {
				AttendeesBean attendees = new AttendeesBean();
				String attendeePhone = "";
				String attendeeEmail = "";
				String data = null;
				int nick = 0;
				long contactID = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
				String attendeeName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				// Builds the contact's data sub-URI, e.g. id 7 gives the contacts URI followed by
				// /7/data.
				StringBuilder tempUri = new StringBuilder();
				tempUri.append(Contacts.CONTENT_URI.toString());
				tempUri.append("/");
				tempUri.append(contactID);
				tempUri.append("/data");
				ct = mResolver.query(Uri.parse(tempUri.toString()), progectTemp, whereTemp.toString(), null, null);
				// Within one contact, a later row of the same kind replaces the earlier value, so
				// at most one phone and one email survive. With neither, the fields stay as empty
				// strings.
				try {
					// email rows are taken as the email, other rows as the phone
					while (ct.moveToNext()) {
						data = ct.getString(ct.getColumnIndex(Data.DATA1));
						Log.e(TAG, "Data.DATA1:" + data);
						if (Email.CONTENT_ITEM_TYPE.equals(ct.getString(ct.getColumnIndex(Data.MIMETYPE)))) {
							attendeeEmail = data;
						} else {
							attendeePhone = data;
							nick++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Each contact's data cursor is closed before the next contact's query opens
					// another.
					if (ct != null) {
						ct.close();
						ct = null;
					}
				}
				// Every matched contact is added, even one with no primary phone or email.
				attendees.setAttendeePhone(attendeePhone);
				attendees.setAttendeeEmail(attendeeEmail);
				attendees.setContactId(contactID);
				attendees.setAttendeeName(attendeeName);
				attendeesInfor.add(attendees);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		Log.d("ContactDAO", "attendeesInfor.size(): " + attendeesInfor.size());
		return attendeesInfor;
	}

}
