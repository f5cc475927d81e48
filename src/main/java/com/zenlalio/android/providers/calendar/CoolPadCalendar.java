/*
 * Gathers the calendar provider's contract: content URIs, table names and column-name constants
 * for the Attendees, Almance, Festival, SolarTerm, CustomDayReminder and CommonReminder tables and
 * for event columns, plus static helpers that callers use directly. The two exist checks query a
 * URI and report whether any row comes back, always closing the cursor, and getContactDisplayName
 * reads one contact's name from the Contacts provider. The remaining helpers decode
 * quoted-printable text: parseQuotedPrintable strips soft breaks and escaped whitespace, turns the
 * string into bytes, hands them to decodeQuotedPrintable and rebuilds a String in the source
 * charset. regxQp separately tests whether a string consists only of escape triples. No state is
 * shared, since every member is static.
 */
package com.zenlalio.android.providers.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoolPadCalendar {

	private static final String LOG_TAG = "CoolPadCalendar";

	public static final String KEY_WORD = "keyword";
	public static final String START_TIME = "starttime";
	public static final String END_TIME = "endtime";
	
	public interface AttendeesColumns {
		public static final String TABLE_NAME = "Attendees";
		public static final String CONTACT_ID = "contact_id";
		public static final Uri CONTENT_URI = Uri.parse("content://com.zenlalio.android.calendar/attendees/contact");
	}	
	
	public interface EventColumns {
		/**
		 * Same column name as CustomDayReminderColumn.CON_PRIVATE_STATUS; PrivateService selects
		 * events with the literal "contactPrivateStatus = 1" on this column and resets it together
		 * with PRIVATE_STATUS.
		 */
		public static final String CONTACT_PRIVATE_STATUS = "contactPrivateStatus";
		public static final String PRIVATE_STATUS = "privateStatus";
	}
	
	public interface AlmanceColumn {
		public static final String SOLUNAR_DAY = "solunarDay";
		public static final String SOLUNAR_MONTH = "solunarMonth";
		public static final String SOLUNAR_YEAR = "solunarYear";
		public static final String SOLUNAR_DATE = "solunarDate";
		public static final String FESTIVAL = "festival";
		public static final String SOLUNAR_TERM = "solarterm";
		public static final String LUNAR = "lunar";
		public static final String BOGEY = "bogey";
		public static final String ON_EVIL = "onEvil";
		public static final String GOD_POSITION = "godPosition";
		public static final String YEAR_OLD = "yearOld";
		public static final String AUSPICIOUS_HOUR = "auspiciousHour";
		public static final String NINE_STAR = "nineStar";
		public static final String SHOULD = "should";
		public static final String AVOID = "avoid";
		public static final String FIVE_ELEMENT = "fiveElement";
		public static final String MODERN_TIMES ="modernTimes";
		public static final String HOUR_HEAVEN = "hourHeaven";
		public static final String GOD_TREND = "godShouldTrend";
		public static final String SHOULD_AVOID="shouldAvoid";
	}
	
	/**
	 * BaseColumns contributes _ID and _COUNT, so the URI, the table name and every AlmanceColumn
	 * name are reachable through this one class; the other table classes below follow the same
	 * pattern.
	 */
	public static final class Almance implements BaseColumns, AlmanceColumn {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/almance");

		public static final String TABLE_NAME = "Almance";
	}

	public interface FestivalColumn {
		public static final String FESTIVAL_YEAR = "festivalYear";
		public static final String FESTIVAL_MONTH = "festivalMonth";
		public static final String FESTIVAL_DAY = "festivalDay";
		public static final String FESTIVAL_RES = "festivalRes";
		public static final String FESTIVAL_TITLE = "festivalTitle";
		public static final String FESTIVAL_DESC = "festivalDesc";
		public static final String FESTIVAL_TYPE = "festivalType";
		public static final String FESTIVAL_CREATED_TIME = "festivalCreatedTime";
		/* 中历节日 */
		public static final int CHINESE_TRADITION_DAY = 2;
		/* 阳历节日 */
		public static final int WESTERN_DAY = 3;
		public static final int CHINESE_MODERN_DAY = 1;
		/**
		 * Sorts by festivalType and then festivalMonth, both ascending; festivalExist passes it
		 * although it only reads the row count.
		 */
		public static final String DEFAULT_SORT_ORDER = "festivalType asc,festivalMonth asc";

	}
	
	public static final class Festival implements BaseColumns, FestivalColumn {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/festival");

		public static final Uri WHEN_CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/festival/when");

		public static final Uri TITLE_CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/festival/title");

		public static final String TABLE_NAME = "Festival";
		/**
		 * Returns true when the Festival URI yields at least one row, and a null cursor counts as
		 * absent. Only the title is projected because just the count matters, and the cursor is
		 * closed in finally even if getCount throws.
		 */
		public static final boolean festivalExist(final ContentResolver fesCr){
			String[] projection = { FESTIVAL_TITLE };
			Cursor cursor = fesCr.query(CONTENT_URI, projection, null, null,
					DEFAULT_SORT_ORDER);
			boolean exist = false;
			try {
				if (null != cursor && cursor.getCount() > 0) {
					exist = true;
				}
			}finally{
				if (null != cursor) {
					cursor.close();
					cursor = null;
				}
			}
			return exist;
		}
	}
	
	public interface SolarTermColumn {
		public static final String SOLAR_TITLE = "solarTitle";
		public static final String SOLAR_DESC = "solarDesc";
	}

	public static final class SolarTerm implements BaseColumns,
			SolarTermColumn {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/solarterm");

		public static final String TABLE_NAME = "SolarTerm";
		
		/**
		 * Same check as festivalExist against the SolarTerm URI, with no sort order: true only for
		 * a non-null cursor with at least one row, and the cursor is always closed.
		 */
		public static final boolean solarTermExist(final ContentResolver soalCr){
			String[] projection = { SOLAR_TITLE };
			Cursor cursor = soalCr.query(CONTENT_URI, projection, null, null,
					null);
			boolean exist = false;
			try {
				if (null != cursor && cursor.getCount() > 0) {
					exist = true;
				}
			}finally{
				if (null != cursor) {
					cursor.close();
					cursor = null;
				}
			}
			return exist;
		}
	}
	
	public interface CustomDayReminderColumn {

		public static final String CUSTOM_TYPE = "customType";
		public static final String CUSTOM_DAY = "customDay";
		public static final String CUSTOM_MONTH = "customMonth";
		public static final String CUSTOM_YEAR = "customYear";
		public static final String CUSTOM_DESCRIPTION = "customDescription";
		public static final String ALARM_HOUR = "alarmHour";
		public static final String AHEAD_OF_DAY = "aheadOfDay";
		public static final String CUSTOM_STATUS = "customStatus";
		public static final String FIRE_DAY = "fireDay";
		public static final String FIRE_STATUS = "fireStatus";
		public static final String CUSTOM_METHOD = "customMethod";
		public static final String IS_LUNAR_DATE = "isLunarDate";
		/**
		 * Same string as EventColumns.CONTACT_PRIVATE_STATUS, so reminder rows and events share
		 * the column name.
		 */
		public static final String CON_PRIVATE_STATUS = "contactPrivateStatus";
		public static final String CONTACT_ID = "contact_id";
	}

	public static final class CustomDayReminder implements BaseColumns,
			CustomDayReminderColumn {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/customdayreminder");

		public static final Uri CONTENT_CONTACT_URI = Uri
				.parse("content://com.zenlalio.android.calendar/customdayreminder/contact");

		public static final String TABLE_NAME = "CustomDayReminder";

	}
	
	public interface CommonReminderColumn {

		public static final String ALARM_TIME = "alarmTime";
		public static final String DATE_TYPE = "dateType";
		public static final String ALARM_TYPE = "alarmType";
		public static final String ALARM_STATUS = "alarmStatus";
		public static final String DELAY_TIME = "delayTime";
		public static final String DELAY_INTERVALS = "delayIntervals";
		public static final String ALARMITEM_ID = "alarmItem_id";
		/**
		 * Same column name as CustomDayReminderColumn.FIRE_STATUS.
		 */
		public static final String FIRE_STATUS = "fireStatus";
		public static final String ALARM_CAPTION = "alarmCaption";

		public static final String PRIVATE_STATUS = "privateStatus";
	}
	
	public static final class CommonReminder implements BaseColumns,
    CommonReminderColumn {

		public static final Uri CONTENT_URI = Uri
		.parse("content://com.zenlalio.android.calendar/commonreminder");

		public static final String TABLE_NAME = "CommonReminder";
	}
	
    /**
     * Looks up a single contact by appending contactId to the Contacts URI and reading
     * DISPLAY_NAME from the first row. It never returns null: a null cursor, no matching row or a
     * null name all yield the empty string.
     */
    public static String getContactDisplayName(ContentResolver cr, long contactId) {
        String displayName = null;
        
        Cursor cursor = cr.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                            new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        
        try {
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if (displayName == null) {
            displayName = "";
        }
       
        return displayName;
    }
    
    /** 
     * Escape character of the quoted-printable encoding. 
     */  
    public static final byte ESCAPE_CHAR = '=';  
    
    /** 
     * Decodes an array quoted-printable characters into an array of original 
     * bytes. Escaped characters are converted back to their original 
     * representation. 
     * 
     * @param bytes 
     *            array of quoted-printable characters 
     * @return array representing the decoded bytes 
     */  
    public static final byte[] decodeQuotedPrintable(byte[] bytes) {  
        // Null input returns null rather than an empty array.
        if (bytes == null) {  
            return null;  
        }  
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();  
        for (int i = 0; i < bytes.length; i++) {  
            int b = bytes[i];  
            // An escape consumes the next two bytes as hex digits, and the two pre-increments plus
            // the loop's own increment move i past the whole triple. Example: "=4A" gives u=4 and
            // l=10, so (4<<4)+10 = 74 is written as one byte.
            if (b == ESCAPE_CHAR) {  
                int u = Character.digit((char) bytes[++i], 16);  
                int l = Character.digit((char) bytes[++i], 16);  
                if (u == -1 || l == -1) {  
                    Log.e(LOG_TAG, "Invalid quoted-printable encoding");
                }  
                buffer.write((char) ((u << 4) + l));  
            } else {  
                // Bytes other than '=' pass through unchanged, so plain ASCII text is copied as
                // is.
                buffer.write(b);  
            }  
        }  
        return buffer.toByteArray();  
    }  
    
	/**
	 * Returns true only when the whole string is one or more groups of '=' plus two uppercase hex
	 * digits, because '^' and '$' anchor the match. "=E4=BD" passes, while "=e4", "a=E4" and the
	 * empty string fail. The pattern is compiled anew on every call.
	 */
	static public boolean regxQp(String src) {
		Pattern pattern = Pattern.compile("^(=[\\dA-F]{2})+$");
		Matcher matcher = pattern.matcher(src);
		return matcher.find();
	}	
	   
	/**
	 * exchange quoted-printable string to String.
	 *
	 * @param qpStr
	 *            the quoted-printable string
	 * @param strictMode
	 *            enable strict mode
	 * @param encoding
	 *            the encoding string
	 * @param originalCharset
	 *            the original charset
	 * @return the quoted-printable string mapped in the encoding string
	 */
    public static String parseQuotedPrintable(String qpStr, boolean strictMode,
            String encoding, String originalCharset) {
        String[] lines;
        
        /* drop '=' placed before a space or tab */
        StringBuilder builder = new StringBuilder();
        // qpStr must be non-null, because its length is read without a check.
        int slen = qpStr.length();
        for (int i = 0; i < slen; i++) {
            char ch = qpStr.charAt(i);
            // An '=' directly before a space or tab is dropped and the whitespace kept, so "a= b"
            // becomes "a b"; the i++ skips the whitespace already appended. A final '=' has no
            // next character and is kept for the soft-break step.
            if (ch == '=' && (i < (slen - 1))) {
                char nch = qpStr.charAt(i + 1);
                if (nch == ' ' || nch == '\t') {
                    builder.append(nch);
                    i++;
                    continue;
                }
            }
            builder.append(ch);
        }
        qpStr = builder.toString();
        
        if (strictMode) {
        	// Strict mode breaks only at CRLF, and String.split drops trailing empty strings, so a
        	// closing CRLF adds no line.
        	lines = qpStr.split("\r\n");
        } else {
            /* split raw string into array of lines without any line break */
            builder = new StringBuilder();
            slen = qpStr.length();
            List<String> unfoldedList = new ArrayList<String>();
            
            for (int i = 0; i < slen; i++) {
            	char ch = qpStr.charAt(i);
                // Loose mode accepts LF, CR or CRLF as a line end. A CR followed by LF counts as
                // one break because the LF is skipped, so "a\r\nb" yields two lines, not three.
                if (ch == '\n') {
                    unfoldedList.add(builder.toString());
                    builder = new StringBuilder();
                } else if (ch == '\r') {
                    unfoldedList.add(builder.toString());
                    builder = new StringBuilder();
                    if (i < (slen -1) && qpStr.charAt(i + 1) == '\n') {
                        i++;
                    }
                } else {
                    builder.append(ch);
                }
            }
            
            // Text after the last break is kept only when non-empty; empty lines between breaks
            // stay as empty strings, which add nothing when joined.
            String trail = builder.toString();
            if (trail.length() > 0) {
                unfoldedList.add(trail);
            }
            lines = unfoldedList.toArray(new String[0]);
        }
        builder = new StringBuilder();
        
        // Lines are joined with no separator, so every line break disappears, and a trailing '='
        // marking a soft break is removed first. Example: "=E4=BD=\r\n=A0" becomes "=E4=BD=A0".
        for (String line : lines) {
            /* remove '=' which exists in the end of line */
            if (line.endsWith("=")) {
                line = line.substring(0, line.length() - 1);
            }
            builder.append(line);
        }
        
        String rawString = builder.toString();
        // An empty result is only logged; decoding continues and ends in an empty string.
        if (TextUtils.isEmpty(rawString)) {
            Log.w(LOG_TAG, "Given raw string is empty.");
        }
        
        byte[] rawBytes;
        try {
            // The escaped text is turned back into bytes with encoding before byte-level decoding,
            // and an unknown charset name falls back to the platform default.
            rawBytes = rawString.getBytes(encoding);
        } catch (UnsupportedEncodingException e1) {
            Log.w(LOG_TAG, "Failed to decode: " + encoding);
            rawBytes = rawString.getBytes();
        }
        
        byte[] bytes;        
        try {
        	// Any exception thrown while decoding leaves the still-escaped bytes as the input to
        	// the final string.
        	bytes = decodeQuotedPrintable(rawBytes);
        } catch (Exception e) {
            Log.e(LOG_TAG, "DecoderException is thrown.");
            bytes = rawBytes;
        }
        
        String result;
        try {
            // The decoded bytes are read in originalCharset, which can differ from encoding; an
            // unsupported name falls back to the platform default.
            result = new String(bytes, originalCharset);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Failed to encode: charset=" + originalCharset);
            result = new String(bytes);
        }
        
        return result;
    }
}
