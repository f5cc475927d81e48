/*
 * Restores calendar events from a binary backup file: the constructor loads the whole file into
 * one byte buffer, and parse walks it as a run of 912-byte event records, each followed by any
 * 80-byte attendee records and 144-byte records that carry the same id. Field readers decode
 * UTF-16 text, dates and small integers at fixed offsets from mParsedLength, the cursor that parse
 * advances after each event, and getRule turns the stored repeat settings into an RRULE string.
 * Each event not already stored with the same title, start and rule is queued as an event insert
 * plus attendee and reminder inserts that back-reference it, and the queue is applied in batches.
 * A timer posts progress every five seconds while parse runs, and every return path of parse ends
 * in cancleTimer, which drops the buffer, so one instance serves one parse.
 */
package com.zenlalio.android.calendar.icalendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.backup.NotifyBackupRecover;
import com.zenlalio.android.calendar.utils.ResUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CECalendarImport {

	private static final String LOG_TAG = "Calendar_BakupRecover";

	/**
	 * Pattern for the strings dataDBDateTime2String builds and for both parsers that read them;
	 * SimpleDateFormat uses the default time zone, so stored times are read as device-local.
	 */
	private static final String DATEFORMAT = "yyyyMMddHHmmss";

	/**
	 * Status codes passed as the first argument to notifyBackupRecover: cancel, failure,
	 * completion, and the in-progress update the timer sends.
	 */
	private static final int DO_CANCEL = -1;
	private static final int DO_FAILED = 0;
	private static final int DO_COMPLETE = 1;
	private static final int DO_GOING = 2;

	/**
	 * Column that each attendee and reminder insert fills through a back-reference to its event's
	 * insert result in the same batch.
	 */
	public static final String EVENT_ID = "event_id";
	public static final Uri ATTENDEE_CONTENT_URI = Uri
			.parse("content://com.zenlalio.android.calendar/attendees");
	public static final Uri REMINDER_CONTENT_URI = Uri
			.parse("content://com.zenlalio.android.calendar/reminders");
	private static final String EMPTY_TIME_1 = "00000000000000";
	/**
	 * Twelve zeros is what dataDBDateTime2String yields for an all-zero date block, because each
	 * of the six fields, year included, is printed with two digits.
	 */
	private static final String EMPTY_TIME_2 = "000000000000";

	/**
	 * getRule reads the end mode and the repeat count only when the flag byte equals this value; a
	 * flag of 0 yields no rule at all.
	 */
	private static final int REPEAT_FLAG_ADVANCE = 6;
	private static final int REPEAT_MODE_DAY = 1; // 按天重复
	private static final int REPEAT_MODE_WORKDAY = 2; // 按工作日重复
	private static final int REPEAT_MODE_WEEK = 3; // 按周重复
	private static final int REPEAT_MODE_MONTH_DAY = 4; // 按月按日期重复
	private static final int REPEAT_MODE_MONTH_DAYOFWEEK = 5; // 按月按周重复
	private static final int REPEAT_MODE_YEAR_DAY = 6; // 按年按日期重复
	private static final int REPEAT_MODE_YEAR_DAYOFWEEK = 7; // 按年按周重复
	private static final int REPEAT_ENDMODE_COUNT = 1; // 按次数重复
	private static final int REPEAT_ENDMODE_DATE = 2; // 按日期重复
	private static final int REPEAT_ENDMODE_NOEND = 3; // 无结束重复
	/**
	 * Charset for record text; dataByte2UtfString prepends a byte-order mark so the decoder reads
	 * the field bytes as little-endian.
	 */
	private static final String UTF = "UTF-16";
	private static final String ZERO = "0";
	/**
	 * Resource name resolved through ResUtil.getStringByName for the allocation-failure toast and
	 * for the message of parse's failure notices.
	 */
	private static String R_STRING_OUT_OF_MEMORY = "R.string.out_of_memoty";

	/**
	 * Created in the constructor; parse sends every status through it, both from its own thread
	 * and from the timer thread.
	 */
	public NotifyBackupRecover mNotify = null;
	/**
	 * Set by setCancled and checked once per record at the top of parse's loop, so cancelling
	 * takes effect between events, after the current event has been queued.
	 */
	private boolean mCanceled = false;

	private Context mContext;
	/**
	 * Whole backup file starting at offset 0; set to null by cancleTimer.
	 */
	private byte[] mCEEventsData;
	private InputStream mInputStream;
	private ContentResolver mResolver;

	private int mTotalSize; // 所解析的总数据长度
	private int mEventsCount; // 总记录条数
	private int mAttCount = 0; // 参加人个数
	/**
	 * Byte offset of the current event record in mCEEventsData; every field reader adds its fixed
	 * offset to it.
	 */
	private int mParsedLength = 0; // 已解析的记录数据长度

	private Timer mTimer = new Timer(); // 通知时钟
	/**
	 * Written by parse after each record and read by the timer task, so each in-progress notice
	 * shows the last computed value.
	 */
	private int mPercent = 0; // 进度值
	/**
	 * Repeat end date of the current record, stored by parse before getRule runs, because
	 * getRule's UNTIL clauses read it from here rather than from a parameter.
	 */
	private String mStrRepeatEndDay = "";
	/**
	 * Records handled so far, kept as a float so the percentage division in parse is not integer
	 * division.
	 */
	private float mIndex = 0.0f; // 进度系数
	/**
	 * Maps a weekday index 0 to 6, Sunday first, to a weekly rule whose BYDAY list starts with
	 * that day; getRule's week mode uses it for the first flagged day.
	 */
	private HashMap<Integer,String> mDayOfWeek = new HashMap<Integer, String>();
	private String[] mWeeklyRepeat = {"FREQ=WEEKLY;WKST=SU;BYDAY=SU","FREQ=WEEKLY;WKST=SU;BYDAY=MO",
			"FREQ=WEEKLY;WKST=SU;BYDAY=TU","FREQ=WEEKLY;WKST=SU;BYDAY=WE",
			"FREQ=WEEKLY;WKST=SU;BYDAY=TH","FREQ=WEEKLY;WKST=SU;BYDAY=FR",
			"FREQ=WEEKLY;WKST=SU;BYDAY=SA"};

	/**
	 * Allocates a 5,000,000-byte buffer, reads the file into it and derives the loop bounds from
	 * the file size. A failed open is only logged; the counts stay 0 and parse then reports
	 * completion without queuing anything.
	 */
	public CECalendarImport(String strBackupFilePath, Context context) {
		mContext = context;
		mResolver = context.getContentResolver();
		mNotify = new NotifyBackupRecover(context);

		try {
			mCEEventsData = new byte[5000000];
		} catch (OutOfMemoryError error) { // 申请内存不够时显示error
			Toast.makeText(context, ResUtil.getStringByName(R_STRING_OUT_OF_MEMORY), Toast.LENGTH_LONG).show();
		}

		// 读取文件
		try {
			mInputStream = new FileInputStream(strBackupFilePath);
			mTotalSize = mInputStream.available(); // 获取所解析的总数据长度
			// Upper bound on records, one per 912 bytes, e.g. a 10,000-byte file gives 10; parse
			// can stop sooner at a zeroed start date, so the bound may exceed the real number of
			// events.
			mEventsCount = mTotalSize / 912; // 总记录条数
			// Bound for the attendee loop in parse: no event can own more 80-byte records than the
			// file holds, e.g. 125 for a 10,000-byte file.
			mAttCount = mTotalSize / 80; // 参加人个数
			// A backup near or over the buffer's size gets a buffer that holds it whole, with room
			// for the reads that look past its last record.
			if (mTotalSize + 8000 > mCEEventsData.length) {
				mCEEventsData = new byte[mTotalSize + 8000];
			}

			// One read fills the buffer from offset 0; bytes past the file's data remain zero.
			mInputStream.read(mCEEventsData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Fills mDayOfWeek from mWeeklyRepeat, index 0 being Sunday.
		for(int i=0;i<=6;i++){
			mDayOfWeek.put(i, mWeeklyRepeat[i]);
		}
	}

	public boolean isCancled() {
		return mCanceled;
	}

	public void setCancled() {
		mCanceled = true;
	}

	/**
	 * Runs the whole restore on the calling thread: for each record it decodes the fields, builds
	 * the rule and content values, skips an event that is already stored and queues the rest,
	 * applying the queue every 30 new events and once more at the end. notifyAction and identity
	 * pass unchanged into every notice, including the timer's.
	 */
	public void parse(final String notifyAction, final long identity) {

		int ii = 0;
		int applyCount=0;
		// An event and its attendee and reminder inserts are added together and the list is
		// cleared only after a successful apply, so back-reference indices stay inside one batch.
		ArrayList<ContentProviderOperation> oper = new ArrayList<ContentProviderOperation>(); // 批量插入数据
		SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT);
		// A fresh timer on each call; cancleTimer cancels and nulls it.
		mTimer = new Timer();

		TimerTask task = new TimerTask() {
			public void run() {
				mNotify.notifyBackupRecover(DO_GOING, mPercent, notifyAction,
						null, identity, false);
			}
		};

		// First progress notice at once, then one every 5000 ms until cancleTimer.
		mTimer.schedule(task, 0, 5000);

		ContentValues values;

		for (ii = 0; ii < mEventsCount; ii++) {

			// This stops 2000 bytes short of the end of the buffer, leaving room for the next
			// 912-byte event record.
			if (mParsedLength > mCEEventsData.length - 2000) {
				// At the buffer limit the queue is applied, completion or failure is reported, and
				// the loop ends.
				if (!inserDataBeforeEnd(oper)) {
					mNotify.notifyBackupRecover(DO_FAILED, 100, notifyAction,
							null, identity, false);
				} else {
					mNotify.notifyBackupRecover(DO_COMPLETE, 100, notifyAction,
							null, identity, false);
				}

				Log.v(LOG_TAG, "CERecover: mParsedLength is more than the Max Value");
				cancleTimer();
				break;
			}

			// 判断是否取消
			if (isCancled()) {
				Log.v(LOG_TAG, "CERecover: recover operation is cancled");
				// Operations already queued are still applied before the cancel notice, so events
				// parsed before the cancel are kept.
				if (!inserDataBeforeEnd(oper)) { // 处理剩余数据
					Log.v(LOG_TAG, "CERecover: inserDataBeforeEnd failed when operation is cancled");
				}

				mNotify.notifyBackupRecover(DO_CANCEL, mPercent,
						notifyAction, null, identity, false);
				cancleTimer();
				return;
			}

			// Attendee records consumed for this event; it is also the stride count that locates
			// the next attendee record.
			int attCount = 0;
			
			// 获取ncalendar id
			int id = getNCalendarId();

			// 获取主题
			String topic = getTopic();
			// The text readers return null only when the charset is unsupported; the empty-string
			// fallback keeps the title passed to the duplicate query non-null.
			if (topic == null) {
				topic = "";
			}
			// 获取内容
			String content = getContent();
			if (content == null) {
				content = "";
			}
			// 获取地点信息
			String location = getLocation();
			if (location == null) {
				location = "";
			}
			// 获取local开始日期时间
			String dtStart = getLocalStartDateTime();
			// 获取local结束日期时间
			String dtEnd = getLocalEndDateTime();
			
			// A zeroed start date, which formats as twelve zeros, is taken as the end of the data:
			// the loop ends and whatever is queued is applied after it.
			if(dtStart == null || EMPTY_TIME_2.equals(dtStart) || dtStart.equals("") || dtEnd.equals("")){
				break;
			}
			// 获取local重复开始日期时间
			String dtRepeatStart = getLocalRepeatStartDateTime();
			// 获取local重复结束日期时间
			String dtRepeatEnd = getLocalRepeatEndDateTime();
			// Must be set before getRule below, whose UNTIL clauses read it.
			mStrRepeatEndDay = dtRepeatEnd;

			// A start or end equal to fourteen zeros ends parse here, after applying the queue and
			// sending the final notice.
			if (EMPTY_TIME_1.equals(dtStart) || EMPTY_TIME_1.equals(dtEnd)) {
				if (!inserDataBeforeEnd(oper)) {
					mNotify.notifyBackupRecover(DO_FAILED, 100, notifyAction,
							null, identity, false);
				} else {
					mNotify.notifyBackupRecover(DO_COMPLETE, 100, notifyAction,
							null, identity, false);
				}

				Log.v(LOG_TAG, "CERecover: dtStart or dtEnd is empty");
				cancleTimer();
				return;
			}

			// 获取重复类型
			int repeatMode = getRepeatMode();
			// 获取重复标志
			int repeatFlag = getRepeatFlag();
			// 获取重复规则
			String rrule = getRule(dtStart, repeatFlag, repeatMode);
			// 获取时区id
			int timezoneID = getTimezoneID();
			// Null when the timezone table has no row for this id.
			String timezone = getEventTimezone(timezoneID);

			// 获取参加人信息
			List<String> attendees = new ArrayList<String>();
			// Attendee records of 80 bytes follow the 912-byte event; the owner id sits 12 bytes
			// into each record (912 + 12 = 924) and the 64-byte name 16 bytes in (928).
			byte[] repeatByte = new byte[4];
			System.arraycopy(mCEEventsData, mParsedLength + 924, repeatByte, 0, 4);
			int repeatId = dataByte2Int(repeatByte, 0);

			// Consumes consecutive attendee records while their owner id equals this event's id,
			// stopping at the first mismatch or after mAttCount records.
			for (int j = 0; j < mAttCount; j++) {
				if (id == repeatId) {
					byte[] attByte = new byte[64];
					System.arraycopy(mCEEventsData, mParsedLength + 928
							+ (attCount) * 80, attByte, 0, 64);
					// dataByte2UtfString already trims the name; blank names are dropped but still
					// counted, so the cursor still skips their records.
					String att = dataByte2UtfString(attByte, 64);
					attCount++;
					att.trim();
					if (!TextUtils.isEmpty(att)) {
						attendees.add(att);
					}

					// Owner id of the following record, at the same 12-byte offset one stride
					// further.
					byte[] repeatAngin = new byte[4];
					System.arraycopy(mCEEventsData, mParsedLength + 924
							+ (attCount) * 80, repeatAngin, 0, 4);
					repeatId = dataByte2Int(repeatAngin, 0);
				} else {
					break;
				}
			}

			// Moves past the event and its attendees, e.g. two attendees advance the cursor 912 +
			// 2 * 80 = 1072 bytes.
			mParsedLength += attCount * 80 + 912;

			// 跳过与该日程关联的144字节记录
			int contactIndex = 0;
			// The 144-byte records start at the new cursor with the owner id 8 bytes in; up to 40
			// consecutive matching records are skipped without reading anything else.
			byte[] contactByte = new byte[4];
			System.arraycopy(mCEEventsData, mParsedLength + 8, contactByte, 0, 4);
			int contactMethod = dataByte2Int(contactByte, 0);

			for (int n = 0; n < 40; n++) {
				if (id == contactMethod) {
					contactIndex++;
					byte[] contactAngin = new byte[4];
					System.arraycopy(mCEEventsData, mParsedLength + 8 + (contactIndex)
							* 144, contactAngin, 0, 4);
					contactMethod = dataByte2Int(contactAngin, 0);
				} else {
					break;
				}
			}
			// e.g. three matching records advance the cursor 3 * 144 = 432 bytes.
			mParsedLength += contactIndex * 144;

			// 批量插入代码
			values = new ContentValues();

			// Every restored event goes into calendar id 1.
			values.put("calendar_id", 1); // 日程所属日历的id
			values.put("title", topic); // 日程的主题
			values.put("eventLocation", location); // 日程的地点
			values.put("description", content); // 日程的内容

			
			// For a repeating rule whose repeat-start date differs from the start date, the event
			// moves to the repeat-start day keeping its times, and the end is put on that same
			// day: start 20100307090000, end 20100307100000, repeat start 20100310000000 give
			// start 20100310090000 and end 20100310100000.
			try {
				// 开始时间和结束时间与重复日不同
				if(!rrule.contains("FREQ=") || TextUtils.isEmpty(dtStart) || dtStart.equals(EMPTY_TIME_2) 
						|| TextUtils.isEmpty(dtRepeatStart) || dtRepeatStart.equals(EMPTY_TIME_2)
						|| dtStart.subSequence(0, 8).equals(dtRepeatStart.subSequence(0, 8))){	
						
				}else{
						dtStart = dtRepeatStart.substring(0, 8)+dtStart.substring(8);
						dtEnd = dtStart.substring(0, 8)+dtEnd.substring(8);
				}
				// Times become epoch milliseconds in the default time zone; on a ParseException
				// the error is logged and the column is left out.
				values.put("dtstart", format.parse(dtStart).getTime());
				values.put("dtend", format.parse(dtEnd).getTime());

			} catch (ParseException e) {

				e.printStackTrace();
			}

			values.put("eventTimezone", timezone); // 日程的时区，通过时区id获取
			values.put("rrule", rrule); // 事件的重复规则
			values.put("contactPrivateStatus", 0); // 日程服务器私有状态
			values.put("privateStatus", 0); // 日程私有状态

			// Always 1, since batchInsertEvents adds a reminder to every inserted event.
			values.put("hasAlarm", 1); // 是否有提醒
			// Current millis and a random fraction joined as text, so each record gets its own
			// value.
			values.put("_sync_id", "" + System.currentTimeMillis()
					+ Math.random()); // 同步事件
			values.put("lastModified", System.currentTimeMillis()); // 日程最后修改时间

			// 日程是否为重复 为重复根据rule
			values.put("repeatType", (repeatFlag > 0 ? 1 : 0));

			// 是否有参加人
			if (attendees.size() == 0) {
				// Attendee flag and eventType follow whether any non-blank attendee name was read.
				values.put("hasAttendeeData", 0);
				values.put("eventType", 0);
			} else {

				values.put("hasAttendeeData", 1);
				values.put("eventType", 1);

			}

			// 百分比进度
			mIndex += 1.0f;
			// e.g. record 3 of 12 gives 3 / 12 * 100 = 25; skipped duplicates count too, so the
			// figure tracks records read, not events inserted.
			mPercent = (int) (mIndex / mEventsCount * 100);

			// 判断是否已存在事件
			String strTitle = values.getAsString("title");
			Long dtTmpStart = values.getAsLong("dtstart");
			String strRrule = values.getAsString("rrule");

			String strDTStart = "";
			ContentResolver tmpResolver = mContext.getContentResolver();
			String[] strProjection = { "title", "dtstart" };
			Cursor tmpCursor = null;

			// Duplicate test: same title and start millis, plus the same rule when this event has
			// one; a non-repeating event matches any stored event with that title and start,
			// whatever its rule.
			String strSQL = " title=? and dtstart=?";
			String[] selectArry;

			if (TextUtils.isEmpty(strTitle)) {
				strTitle = "";
			}

			if (dtStart != null) {
				strDTStart = dtTmpStart.toString();
			}

			if (!TextUtils.isEmpty(strRrule)) {
				strSQL += " and rrule=?";
				selectArry = new String[] { strTitle, strDTStart, strRrule };
			} else {
				selectArry = new String[] { strTitle, strDTStart };
			}

			try {

				// Queries the same events URI that batchInsertEvents inserts into.
				tmpCursor = tmpResolver.query(CalendarContract.Events.CONTENT_URI,
						strProjection, strSQL, selectArry, null);

				// A match skips the event: its values are discarded and it neither joins the queue
				// nor counts toward the batch size.
				if (tmpCursor != null && tmpCursor.getCount() > 0) {
					values.clear();
				} else {
					batchInsertEvents(mResolver, oper, values, attendees);
					applyCount++;
					// Every 30th new event applies the queue in one applyBatch call; on failure
					// the failure notice goes out and parse returns without touching later
					// records.
					if (applyCount % 30 == 0) {
						// 批量提交数据库操作
						boolean bResult = true;
						try {
							mResolver.applyBatch("com.zenlalio.android.calendar",
									oper);
							oper.clear(); // 清空变量
						} catch (RemoteException e) {
							e.printStackTrace();
							bResult = false;
						} catch (OperationApplicationException e) {
							e.printStackTrace();
							bResult = false;
						}

						if (!bResult) {
							mNotify.notifyBackupRecover(DO_FAILED, 100,
									notifyAction, ResUtil.getStringByName(R_STRING_OUT_OF_MEMORY),
									identity, false);
							// 取消时钟
							Log.v(LOG_TAG, "CERecover: applyBatch occured exception");
							cancleTimer();
							return;
						}
					}
					try {
						// Pauses 300 ms after each queued event, so 100 new events add at least 30
						// seconds.
						Thread.sleep(300);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			} finally {
				if (tmpCursor != null) {
					tmpCursor.close();
				}
			}
		}

		// Applies whatever is left after the loop, e.g. the last 7 of 37 new events; an empty
		// queue counts as success.
		if (!inserDataBeforeEnd(oper)) {
			mNotify.notifyBackupRecover(DO_FAILED, 100, notifyAction,
					ResUtil.getStringByName(R_STRING_OUT_OF_MEMORY), identity, false);
			Log.v(LOG_TAG, "CERecover: the last data applyBatch occured exception");
		} else {
			mNotify.notifyBackupRecover(DO_COMPLETE, 100, notifyAction, null,
					identity, false);
			Log.v(LOG_TAG, "CERecover: recover finish");
		}
		cancleTimer();

	}

	/**
	 * Applies the pending queue if it is non-empty and clears it on success; either provider
	 * exception makes it return false with the list left as it was.
	 */
	private boolean inserDataBeforeEnd(ArrayList<ContentProviderOperation> oper) {

		boolean bResult = true;

		if (oper.size() > 0) {

			try {

				mResolver.applyBatch("com.zenlalio.android.calendar", oper);

				oper.clear();

			} catch (RemoteException e) {

				e.printStackTrace();
				bResult = false;

			} catch (OperationApplicationException e) {

				e.printStackTrace();
				bResult = false;
			}

		}

		return bResult;

	}

	/**
	 * A second call finds mTimer null and only clears the buffer again. After this the field
	 * readers can no longer run on this instance.
	 */
	private void cancleTimer() {
		// 取消时钟
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mCEEventsData = null;
		System.gc();
	}

	/**
	 * Appends one event insert, one insert per attendee name and one reminder insert. index is the
	 * position the event insert takes in oper, and withValueBackReference fills event_id of each
	 * child from the result at that position when the batch is applied, so the children must be
	 * applied in the same batch as their event.
	 */
	private void batchInsertEvents(ContentResolver rv,
			ArrayList<ContentProviderOperation> oper, ContentValues values,
			List<String> attendees) {
		int index = oper.size();

		oper.add(ContentProviderOperation
				.newInsert(CalendarContract.Events.CONTENT_URI)
				.withValues(values).build());

		// Insert attendees for this event
		for (String att : attendees) {
			// Each attendee gets the same fixed status, relationship and type values; only the
			// name comes from the record.
			ContentValues cv = new ContentValues();
			cv.put("attendeeName", att);
			cv.put("attendeeStatus", 0);
			cv.put("attendeeRelationship", 1);
			cv.put("attendeeType", 0);

			ContentProviderOperation.Builder attendeeBuilder = ContentProviderOperation
					.newInsert(ATTENDEE_CONTENT_URI).withValues(cv);

			attendeeBuilder.withValueBackReference(EVENT_ID, index);
			oper.add(attendeeBuilder.build());
		}
		// Insert reminders for this event
		ContentValues remindValues = new ContentValues();
		// Every event gets one reminder of 10 minutes with method 1.
		remindValues.put("minutes", 10);
		remindValues.put("method", 1);

		ContentProviderOperation.Builder reminderBuilder = ContentProviderOperation
				.newInsert(REMINDER_CONTENT_URI).withValues(remindValues);

		reminderBuilder.withValueBackReference(EVENT_ID, index);
		oper.add(reminderBuilder.build());

	}

	/**
	 * Record id: little-endian int at offset 0, compared with the owner ids of the attendee and
	 * 144-byte records that follow.
	 */
	private int getNCalendarId() {
		byte[] bId = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 0, bId, 0, 4);

		int id = dataByte2Int(bId, 0);
		return id;
	}

	/**
	 * 62 bytes at offset 8, i.e. 31 UTF-16 code units; stored as the event title.
	 */
	private String getTopic() {
		byte[] b = new byte[62];
		System.arraycopy(mCEEventsData, mParsedLength + 8, b, 0, 62);

		return dataByte2UtfString(b, 62);
	}

	/**
	 * 242 bytes at offset 70, 121 code units; stored as the description.
	 */
	private String getContent() {
		byte[] b = new byte[242];
		System.arraycopy(mCEEventsData, mParsedLength + 70, b, 0, 242);

		return dataByte2UtfString(b, 242);
	}

	/**
	 * 62 bytes at offset 312; stored as eventLocation.
	 */
	private String getLocation() {
		byte[] b = new byte[62];
		System.arraycopy(mCEEventsData, mParsedLength + 312, b, 0, 62);
		return dataByte2UtfString(b, 62);
	}

	/**
	 * 32-byte date block at 380, of which dataDBDateTime2String reads the first 24 bytes as six
	 * ints.
	 */
	private String getLocalStartDateTime() {
		byte[] b = new byte[32];
		System.arraycopy(mCEEventsData, mParsedLength + 380, b, 0, 32);

		return dataDBDateTime2String(b);
	}

	/**
	 * Same layout at 412.
	 */
	private String getLocalEndDateTime() {
		byte[] b = new byte[32];
		System.arraycopy(mCEEventsData, mParsedLength + 412, b, 0, 32);

		return dataDBDateTime2String(b);
	}

	/**
	 * Same layout at 764; parse uses its date part to move a repeating event's start.
	 */
	private String getLocalRepeatStartDateTime() {
		byte[] bRepeatStart = new byte[32];
		System.arraycopy(mCEEventsData, mParsedLength + 764, bRepeatStart, 0, 32);

		return dataDBDateTime2String(bRepeatStart);
	}

	/**
	 * Same layout at 796; getRule uses its first eight characters as the UNTIL date.
	 */
	private String getLocalRepeatEndDateTime() {
		byte[] bRepeatEnd = new byte[32];
		System.arraycopy(mCEEventsData, mParsedLength + 796, bRepeatEnd, 0, 32);

		return dataDBDateTime2String(bRepeatEnd);
	}

	/**
	 * Both bytes at 444 count, little-endian, giving 0 to 65535.
	 */
	private int getTimezoneID() {
		byte[] b = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 444, b, 0, 2);

		return dataByte2Int(b, 0);
	}

	/**
	 * Loads the whole table from assets on every call, so once per record, and looks the id up by
	 * its decimal text.
	 */
	private String getEventTimezone(int timezoneID) {
		HashMap<String, String> timezoneMap = getTimezoneMap();
		return timezoneMap.get(String.valueOf(timezoneID));
	}

	// 从assets读取时区表，每行以#分隔，第一列为时区id，第三列为时区名
	private HashMap<String, String> getTimezoneMap() {
		InputStream in;
		StringBuilder sb = new StringBuilder(); // 保存读取的缓存
		try {
			in = mContext.getAssets().open(
					"N900calendartimezone.txt");
			// The char buffer is sized from available() on the asset stream and filled by one
			// read; the text is then split into rows on newlines and into columns on '#'.
			char[] b = new char[in.available()];
			InputStreamReader reader = null;
			reader = new InputStreamReader(in, "UTF-8"); // 读取文件
			if (reader.read(b) != -1) {
				sb.append(b); // 将读取的缓存转为String
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		String rowString[] = sb.toString().split("\n");
		for (String s : rowString) {
			String str[] = s.split("#");
			for (int i = 0; i < str.length; i++) {
				map.put(str[0].trim(), str[2].trim());
			}

		}
		return map;
	}

	/**
	 * Only the byte at 832 counts, since the second byte is zeroed before conversion;
	 * getRepeatMode reads the byte at 833 the same way.
	 */
	private int getRepeatEndMode() {
		byte[] repeatEndMode = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 832, repeatEndMode, 0, 2);
		repeatEndMode[1] = 0;
		int endMode = dataByte2Int(repeatEndMode, 0);
		return endMode;
	}

	/**
	 * Four bytes at 828; getRule replaces some stored counts, e.g. 99, with fixed counts.
	 */
	private int getRepeatCount() {
		byte[] repeatCount = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 828, repeatCount, 0, 4);
		int count = dataByte2Int(repeatCount, 0);
		return count;
	}

	/**
	 * 获取重复类型
	 */
	private int getRepeatMode() {
		byte[] repeatMode = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 833, repeatMode, 0, 2);
		repeatMode[1] = 0;
		int mode = dataByte2Int(repeatMode, 0);
		return mode;
	}

	/**
	 * Low byte at 760; 0 means no rule, and REPEAT_FLAG_ADVANCE enables the end mode and count.
	 */
	private int getRepeatFlag() {
		byte[] repeatFlag = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 760, repeatFlag, 0, 2);
		repeatFlag[1] = 0;
		int flag = dataByte2Int(repeatFlag, 0);
		return flag;
	}

	/**
	 * Interval fields are four-byte ints (days at 836, weeks at 844, months at 856 and 864); the
	 * index fields that follow are single bytes at 860 and 868 to 874, each read with its
	 * neighbour zeroed, so they range 0 to 255.
	 */
	private int getDayRepeatIntervalDays() {
		byte[] intervalDays = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 836, intervalDays, 0, 4);
		int days = dataByte2Int(intervalDays, 0);
		return days;
	}

	private int getWeekRepeatIntervalWeeks() {
		byte[] intervalWeeks = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 844, intervalWeeks, 0, 4);
		int weeks = dataByte2Int(intervalWeeks, 0);
		return weeks;
	}

	private int getMonthRepeatIntervalMonths() {
		byte[] intervalMonths = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 856, intervalMonths, 0, 4);
		int months = dataByte2Int(intervalMonths, 0);
		return months;
	}

	private int getMonthDayRepeatDayIndex() {
		byte[] dayIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 860, dayIndex, 0, 2);
		dayIndex[1] = 0;
		int index = dataByte2Int(dayIndex, 0);
		return index;
	}

	private int getMonthDayOfWeekRepeatIntervalMonths() {
		byte[] intervalMonths = new byte[4];
		System.arraycopy(mCEEventsData, mParsedLength + 864, intervalMonths, 0, 4);
		int months = dataByte2Int(intervalMonths, 0);
		return months;
	}

	private int getMonthDayOfWeekRepeatWeekIndex() {
		byte[] weekIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 868, weekIndex, 0, 2);
		weekIndex[1] = 0;
		int index = dataByte2Int(weekIndex, 0);
		return index;
	}

	private int getMonthDayOfWeekRepeatWeekDayIndex() {
		byte[] weekDayIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 869, weekDayIndex, 0, 2);
		weekDayIndex[1] = 0;
		int index = dataByte2Int(weekDayIndex, 0);
		return index;
	}

	private int getYearDayRepeatMonthIndex() {
		byte[] monthIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 870, monthIndex, 0, 2);
		monthIndex[1] = 0;
		int index = dataByte2Int(monthIndex, 0);
		return index;
	}

	private int getYearDayRepeatDayIndex() {
		byte[] dayIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 871, dayIndex, 0, 2);
		dayIndex[1] = 0;
		int index = dataByte2Int(dayIndex, 0);
		return index;
	}

	private int getYearDayOfWeekRepeatMonthIndex() {
		byte[] monthIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 872, monthIndex, 0, 2);
		monthIndex[1] = 0;
		int index = dataByte2Int(monthIndex, 0);
		return index;
	}

	private int getYearDayOfWeekRepeatWeekIndex() {
		byte[] weekIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 873, weekIndex, 0, 2);
		weekIndex[1] = 0;
		int index = dataByte2Int(weekIndex, 0);
		return index;
	}

	private int getYearDayOfWeekRepeatWeekDayIndex() {
		byte[] weekDayIndex = new byte[2];
		System.arraycopy(mCEEventsData, mParsedLength + 874, weekDayIndex, 0, 2);
		weekDayIndex[1] = 0;
		int index = dataByte2Int(weekDayIndex, 0);
		return index;
	}

	// 取日期字符串中的日，去掉前导0
	private String getIndex(String start) {
		// e.g. 20100307 gives 7 and 20101125 gives 25.
		return start.substring(6, 7).equals(ZERO) ? start
				.substring(7, 8) : start.substring(6, 8);
	}

	// 取日期字符串中的月，去掉前导0
	private String getMonthIndex(String start) {
		// e.g. 20100307 gives 3 and 20101125 gives 11.
		return start.substring(4, 5).equals(ZERO) ? start
				.substring(5, 6) : start.substring(4, 6);
	}

	/**
	 * Returns an RRULE body, or an empty string when dtStart does not parse, the flag is 0 or the
	 * mode is 0. Only REPEAT_FLAG_ADVANCE reads the end mode and count; for other nonzero flags
	 * both stay 0, so each mode falls to its fixed default count. Intervals and indexes are read
	 * from the current record, so mParsedLength and mStrRepeatEndDay must still point at it.
	 */
	private String getRule(String dtStart, int repeatFlag, int repeatMode) {
		String strRule = "";

		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT); 
		try {
			date = format.parse(dtStart);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date != null) {
			int repeatEndMode = 0;
			int repeatCount = 0;
			boolean bAdvanceRepeat = false;
			if (repeatFlag == REPEAT_FLAG_ADVANCE) {
				bAdvanceRepeat = true;
				repeatEndMode = getRepeatEndMode();
				repeatCount = getRepeatCount();
			}else if(repeatFlag == 0){
				return "";
			}

			// 计算重复规则
			switch (repeatMode) {
			case 0: {
				strRule = "";
				break;
			}
			// e.g. count end, interval 2, count 5 give FREQ=DAILY;WKST=SU;INTERVAL=2;COUNT=5; a
			// stored count of 99 becomes COUNT=366, and so does a zero count without an end date.
			case REPEAT_MODE_DAY: { // 天重复模式
				int dayIntervalDays = getDayRepeatIntervalDays();

				if (true == bAdvanceRepeat) {
					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE: {
						strRule = "FREQ=DAILY;WKST=SU";

						if (dayIntervalDays > 0) {
							strRule += (";INTERVAL=" + dayIntervalDays);
						}

						if (repeatCount > 0) { // 重复次数
							if (99 == repeatCount) {
								strRule += ";COUNT=366";
							} else {
								// An end-date mode with a nonzero count uses the end date, e.g.
								// 20101231000000 gives UNTIL=20101231T235959Z.
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay)) {
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							} else {
								strRule += ";COUNT=366";
							}
						}
						break;
					}
					case REPEAT_ENDMODE_NOEND: {
						strRule = "FREQ=DAILY;WKST=SU";

						if (dayIntervalDays > 0) {
							strRule += (";INTERVAL=" + dayIntervalDays);
						}

						strRule += ";COUNT=366";
						break;
					}
					default: {
						strRule = "FREQ=DAILY;WKST=SU;COUNT=366";
						break;
					}
					}
				} else {
					strRule = "FREQ=DAILY;WKST=SU;COUNT=366";
				}
				break;
			}
			// Monday to Friday rule; its default count is 53 where the daily mode uses 366, though
			// a stored count of 99 still gives 366.
			case REPEAT_MODE_WORKDAY: { // 工作日模式
				if (true == bAdvanceRepeat) {
					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE: {
						strRule = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR";

						if (repeatCount > 0) {
							if (99 == repeatCount) {
								strRule += ";COUNT=366";
							} else {
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay)) {
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							} else {
								strRule += ";COUNT=53";
							}
						}
						break;
					}
					case REPEAT_ENDMODE_NOEND: {
						strRule = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR"
								+ ";COUNT=53";
						break;
					}
					default: {
						strRule = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR"
								+ ";COUNT=53";
						break;
					}
					}
				} else {
					strRule = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR"
							+ ";COUNT=53";
				}
				break;
			}
			// Week mode does not test bAdvanceRepeat: without the advance flag repeatCount and
			// repeatEndMode stay 0, and the rule ends with COUNT equal to flagged days times 53.
			case REPEAT_MODE_WEEK: { // 周重复模式
				int iCount = 0;
				byte[] week = new byte[8];
				// Seven flag bytes at 848, Sunday first; a byte equal to 1 adds that day, the
				// first flagged day taking its full rule from mDayOfWeek and later days being
				// appended.
				System.arraycopy(mCEEventsData, mParsedLength + 848, week, 0, 8);

				for (int i = 0; i < 7; i++) {
					if (week[i] == 1) {
						if (!strRule.equals("")) {

							switch (i) {
							case 0:
								strRule += ",SU";
								break;
							case 1:
								strRule += ",MO";
								break;
							case 2:
								strRule += ",TU";
								break;
							case 3:
								strRule += ",WE";
								break;
							case 4:
								strRule += ",TH";
								break;
							case 5:
								strRule += ",FR";
								break;
							case 6:
								strRule += ",SA";
								break;
							}

						} else {
						
							if(mDayOfWeek.get(i) == null){
								strRule = "";
							}else{
								strRule = mDayOfWeek.get(i);
							}
						}
						// iCount scales counts because each week yields one occurrence per flagged
						// day: Monday and Wednesday with a stored count of 4 give
						// FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE;COUNT=8.
						iCount++;
					}
				}

				int intervalWeeks = getWeekRepeatIntervalWeeks();

				if (intervalWeeks > 0) {
					strRule += (";INTERVAL=" + intervalWeeks);
				}

				if (repeatCount > 0 && iCount > 0) {
					if (repeatCount == 99) {
						strRule += (";COUNT=" + iCount * 53);
					} else {
						if (REPEAT_ENDMODE_DATE == repeatEndMode
								&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
							strRule += ";UNTIL="
									+ mStrRepeatEndDay.substring(0, 8)
									+ "T235959Z";
						} else {
							strRule += (";COUNT=" + repeatCount * iCount);
						}
					}
				} else {
					if (REPEAT_ENDMODE_DATE == repeatEndMode
							&& !TextUtils.isEmpty(mStrRepeatEndDay))
						strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
								+ "T235959Z";
					else
						strRule += (";COUNT=" + iCount * 53);
				}
				break;
			}
			case REPEAT_MODE_MONTH_DAY: { // 按月按日期
				int index = getMonthDayRepeatDayIndex(); // 重复的是哪月的第几天
				// A stored day of 0 falls back to the start date's day, e.g. 20100307 gives
				// BYMONTHDAY=7.
				if (index == 0) {
					index = Integer.parseInt(getIndex(String.valueOf(dtStart)));
				}

				int intervalMonths = getMonthRepeatIntervalMonths();

				if (true == bAdvanceRepeat) {
					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE:
						strRule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + index;
						if (intervalMonths > 0) {
							strRule += (";INTERVAL=" + intervalMonths);
						}
						if (repeatCount > 0) {
							// A stored count of 99 maps to 37, which is also the count used when
							// no end is set.
							if (99 == repeatCount) {
								strRule += ";COUNT=37";
							} else {
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay))
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							else
								strRule += ";COUNT=37";
						}
						break;
					case REPEAT_ENDMODE_NOEND:
						strRule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + index;
						if (intervalMonths > 0) {
							strRule += (";INTERVAL=" + intervalMonths);
						}
						strRule += ";COUNT=37";
						break;
					default:
						strRule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + index;
						strRule += ";COUNT=37";
						break;
					}
				} else {
					strRule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + index;
					strRule += ";COUNT=37";
				}
				break;
			}
			case REPEAT_MODE_MONTH_DAYOFWEEK: { // 按月按周
				// Month and day of the start date, used when the record gives no weekday position
				// or, in the count and date branch, no interval.
				String currentMonthIndex = getMonthIndex(String
						.valueOf(dtStart));
				String currentIndex = getIndex(String.valueOf(dtStart));
				strRule = "FREQ=MONTHLY;WKST=SU";
				String repaeDayOfWeek = "";

				int intervalMonthRepeatMonths = getMonthDayOfWeekRepeatIntervalMonths();
				int weekIndex = getMonthDayOfWeekRepeatWeekIndex(); // 第几周
				int weekdayIndex = getMonthDayOfWeekRepeatWeekDayIndex(); // 星期几

				// Weekday index 0 to 6 maps Sunday first and a positive week index prefixes it,
				// e.g. week 2 and weekday 2 give BYDAY=2TU.
				if (weekIndex > 0 && weekdayIndex >= 0) {
					switch (weekdayIndex) { // 重复发生在周几
					case 0:
						repaeDayOfWeek = "SU";
						break;
					case 1:
						repaeDayOfWeek = "MO";
						break;
					case 2:
						repaeDayOfWeek = "TU";
						break;
					case 3:
						repaeDayOfWeek = "WE";
						break;
					case 4:
						repaeDayOfWeek = "TH";
						break;
					case 5:
						repaeDayOfWeek = "FR";
						break;
					case 6:
						repaeDayOfWeek = "SA";
						break;
					default:
						repaeDayOfWeek = "MO";
						break;
					}
				}

				if (true == bAdvanceRepeat) {
					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE:
						if (weekIndex > 0 && weekdayIndex >= 0) {
							strRule += (";BYDAY=" + weekIndex + repaeDayOfWeek);
						}
						if (intervalMonthRepeatMonths > 0) {
							strRule += (";INTERVAL=" + intervalMonthRepeatMonths);
						} else {
							strRule += (";BYMONTH=" + currentMonthIndex);
						}

						if (repeatCount > 0) {
							if (99 == repeatCount) {
								strRule += ";COUNT=37";
							} else {
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay))
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							else
								strRule += ";COUNT=37";
						}
						break;
					case REPEAT_ENDMODE_NOEND:
						if (weekIndex > 0 && weekdayIndex >= 0) {
							strRule += (";BYDAY=" + weekIndex + repaeDayOfWeek);
						} else {
							strRule += (";BYMONTH=" + currentMonthIndex);
							strRule += (";BYMONTHDAY=" + currentIndex);
						}

						if (intervalMonthRepeatMonths > 0) {
							strRule += (";INTERVAL=" + intervalMonthRepeatMonths);
						}
						strRule += ";COUNT=37";
						break;
					default:
						strRule += (";BYMONTH=" + currentMonthIndex);
						strRule += (";BYMONTHDAY=" + currentIndex);
						strRule += ";COUNT=37";
						break;
					}
				} else {
					strRule += (";BYMONTH=" + currentMonthIndex);
					strRule += (";BYMONTHDAY=" + currentIndex);
					strRule += ";COUNT=37";
				}
				break;
			}
			case REPEAT_MODE_YEAR_DAY: { // 按年按日期
				// Month and day come from the record when positive, else from the start date, e.g.
				// 20100307 gives BYMONTH=3;BYMONTHDAY=7.
				String currentMonthIndex = getMonthIndex(String
						.valueOf(dtStart));
				String currentIndex = getIndex(String.valueOf(dtStart));

				strRule = "FREQ=YEARLY;WKST=SU";

				int intervalYearRepeatMonths = getYearDayRepeatMonthIndex(); // 重复的是第几月
				int dayIndex = getYearDayRepeatDayIndex(); // 重复的是哪月的第几天

				if (true == bAdvanceRepeat) {
					if (intervalYearRepeatMonths > 0) {
						strRule += (";BYMONTH=" + intervalYearRepeatMonths);// 月份

					} else {
						strRule += (";BYMONTH=" + currentMonthIndex);// 月份
					}

					if (dayIndex > 0) {
						strRule += (";BYMONTHDAY=" + dayIndex);// 天

					} else {
						strRule += (";BYMONTHDAY=" + currentIndex);// 天

					}
					// Only the count and date end modes use the stored count or end date; counts
					// of 90 or more, and any other end mode, get COUNT=11.
					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE:
						if (repeatCount > 0) {

							if (repeatCount >= 90) {
								strRule += ";COUNT=11";
							} else {
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay))
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							else
								strRule += ";COUNT=11";
						}
						break;
					default:
						strRule += ";COUNT=11";
						break;
					}
				} else {
					strRule += (";BYMONTH=" + currentMonthIndex);
					strRule += (";BYMONTHDAY=" + currentIndex);
					strRule += ";COUNT=11";
				}
				break;
			}
			case REPEAT_MODE_YEAR_DAYOFWEEK: { // 按年按周
				String currentMonthIndex = getMonthIndex(String
						.valueOf(dtStart));
				// Stays MO when the record gives no week position, so the non-advanced rule lists
				// the start month with BYDAY=MO.
				String currentDayOfWeek = "MO";

				strRule = "FREQ=YEARLY;WKST=SU";

				int intervalYearDayOfWeekRepeatMonths = getYearDayOfWeekRepeatMonthIndex(); // 重复发生的第几月
				int yearDayOfWeekRepeatWeek = getYearDayOfWeekRepeatWeekIndex(); // 第几周
				int yearDayOfWeekRepeatWeekDay = getYearDayOfWeekRepeatWeekDayIndex(); // 星期几

				if (true == bAdvanceRepeat) {
					if (intervalYearDayOfWeekRepeatMonths > 0) {
						strRule += (";BYMONTH=" + intervalYearDayOfWeekRepeatMonths);
					} else {
						strRule += (";BYMONTH=" + currentMonthIndex);
					}

					if (yearDayOfWeekRepeatWeek > 0
							&& yearDayOfWeekRepeatWeekDay >= 0) {
						switch (yearDayOfWeekRepeatWeekDay) { // 重复发生在周几
						case 0:
							currentDayOfWeek = "SU";
							break;
						case 1:
							currentDayOfWeek = "MO";
							break;
						case 2:
							currentDayOfWeek = "TU";
							break;
						case 3:
							currentDayOfWeek = "WE";
							break;
						case 4:
							currentDayOfWeek = "TH";
							break;
						case 5:
							currentDayOfWeek = "FR";
							break;
						case 6:
							currentDayOfWeek = "SA";
							break;
						default:
							currentDayOfWeek = "MO";
							break;
						}

						strRule += (";BYDAY=" + yearDayOfWeekRepeatWeek + currentDayOfWeek);

					} else {
						strRule += (";BYDAY=" + currentDayOfWeek);
					}

					switch (repeatEndMode) {
					case REPEAT_ENDMODE_COUNT:
					case REPEAT_ENDMODE_DATE:
						if (repeatCount > 0) {

							if (repeatCount >= 90) {
								strRule += ";COUNT=11";
							} else {
								if (REPEAT_ENDMODE_DATE == repeatEndMode
										&& !TextUtils.isEmpty(mStrRepeatEndDay)) { // 按结束日期
									strRule += ";UNTIL="
											+ mStrRepeatEndDay.substring(0, 8)
											+ "T235959Z";
								} else {
									strRule += (";COUNT=" + repeatCount);
								}
							}
						} else {
							if (REPEAT_ENDMODE_DATE == repeatEndMode
									&& !TextUtils.isEmpty(mStrRepeatEndDay)) {
								strRule += ";UNTIL=" + mStrRepeatEndDay.substring(0, 8)
										+ "T235959Z";
							} else {
								strRule += ";COUNT=11";
							}
						}
						break;
					default:
						strRule += ";COUNT=11";
						break;
					}
				} else {
					strRule += (";BYMONTH=" + currentMonthIndex);
					strRule += (";BYDAY=" + currentDayOfWeek);
					strRule += ";COUNT=11";
				}
				break;
			}
			// An unrecognised mode gets a yearly rule with no count or end.
			default: {
				strRule = "FREQ=YEARLY;WKST=SU";
				break;
			}
			}
		}
		return strRule;
	}

	// 补上小端BOM后按UTF-16解码，编码不支持时返回null
	private String dataByte2UtfString(byte dataBufs[], int length) {

		String s = null;
		byte stringBuf[] = new byte[length + 2];
		// -1 and -2 are the bytes 0xFF 0xFE, the little-endian byte-order mark the UTF-16 decoder
		// reads first; trim then strips trailing NUL characters, which String.trim treats as
		// whitespace.
		stringBuf[0] = -1;
		stringBuf[1] = -2;
		System.arraycopy(dataBufs, 0, stringBuf, 2, length);
		try {
			s = (new String(stringBuf, UTF)).trim();
		} catch (UnsupportedEncodingException e1) {
		}
		return s;
	}

	// 将年月日时分秒(各4字节)转为yyyyMMddHHmmss格式
	private String dataDBDateTime2String(byte databufs[]) {
		String strTotal = "";
		String strDateTime[] = new String[2];

		int year = dataByte2Int(databufs, 0); // 年
		int month = dataByte2Int(databufs, 4); // 月
		int day = dataByte2Int(databufs, 8); // 日
		int hour = dataByte2Int(databufs, 12); // 时
		int minute = dataByte2Int(databufs, 16); // 分
		int second = dataByte2Int(databufs, 20); // 秒

		// Each field under 10 gets a leading zero: 2010, 3, 7, 9, 5, 0 give 20100307090500.
		strTotal += fomatNumber(year);
		strTotal += fomatNumber(month);
		strTotal += fomatNumber(day);
		strDateTime[0] = strTotal;
		strTotal = "";
		strTotal += fomatNumber(hour);
		strTotal += fomatNumber(minute);
		strTotal += fomatNumber(second);
		strDateTime[1] = strTotal;
		strTotal = "";
		for (String str : strDateTime) {
			strTotal += str;
		}

		return strTotal;
	}

	/**
	 * Pads only 0 to 9; negatives and values of 100 or more are printed as they are.
	 */
	private String fomatNumber(int x) {
		return x < 10 ? "0" + String.valueOf(x) : String.valueOf(x);
	}

	// 按小端字节序读取整数，不足4字节时高位按0处理
	private int dataByte2Int(byte bufs[], int position) {
		// For a two-byte array, reading bytes 2 and 3 throws IndexOutOfBoundsException and both
		// catch blocks leave those bytes at zero, so a two-byte field yields 0 to 65535.
		int tmp0 = bufs[0 + position];
		int tmp1 = bufs[1 + position];
		int tmp2 = 0;
		int tmp3 = 0;

		try {
			tmp2 = bufs[2 + position];
			tmp3 = bufs[3 + position];
		} catch (IndexOutOfBoundsException e) {
			Log.d("CP_Calendar", "dataByte2Int, bufs: tmp2 = " + tmp2
					+ " tmp3 = " + tmp3);
		} finally {
			// Signed bytes are lifted to 0 to 255 by adding 256, e.g. -1 becomes 255.
			if (bufs[0 + position] < 0) {
				tmp0 = bufs[0 + position] + 256;
			} else {
				tmp0 = bufs[0 + position];
			}

			if (bufs[1 + position] < 0) {
				tmp1 = bufs[1 + position] + 256;
			} else {
				tmp1 = bufs[1 + position];
			}
			try {
				if (bufs[2 + position] < 0) {
					tmp2 = bufs[2 + position] + 256;
				}

				if (bufs[3 + position] < 0) {
					tmp3 = bufs[3] + 256;
				}

			} catch (IndexOutOfBoundsException e) {
				tmp2 = 0;
				tmp3 = 0;
			}
		}

		// Little-endian assembly: bytes 16, 39, 0, 0 give 16 + 39 * 256 = 10000.
		tmp1 <<= 8;
		tmp2 <<= 16;
		tmp3 <<= 24;

		return tmp0 + tmp1 + tmp2 + tmp3;
	}
}
