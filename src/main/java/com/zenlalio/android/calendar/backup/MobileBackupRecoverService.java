/*
 * Runs a calendar backup or restore on a worker thread when started with the backup action and
 * valid extras. A backup exports events to one or more .vcs files in the given folder, and a
 * restore imports every .vcs file found there into the events provider. onStartCommand validates
 * the intent and starts BackupRecoverThread, whose run method dispatches on opr_type to doBackup,
 * to doRecover, or to CECalendarImport for the two special model types. While work runs, a Timer
 * broadcasts progress every five seconds through the exporter's or importer's mNotify, reading the
 * shared mPercent. Each path ends in stopBackup or stopRecover, which cancel the timer, stop the
 * service and reset the receiver's static fields.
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

import com.zenlalio.android.calendar.icalendar.CECalendarImport;
import com.zenlalio.android.calendar.icalendar.MobileCalendarExport;
import com.zenlalio.android.calendar.icalendar.MobileCalendarImport;
import com.zenlalio.android.calendar.receiver.MobileCalendarBackupRecoverReceiver;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendarcommon.ICalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MobileBackupRecoverService extends Service {

	private Context mContext;

	public static final String AUTHORITY = "com.zenlalio.android.calendar";

	static final private String CALENDAR_URI = "content://" + AUTHORITY + "/events";

	static private final String LOG_TAG = "Mobile_Calendar_BakupRecover";

	/**
	 * Static so that onDestroy and the stop methods can reach the running thread; each accepted
	 * start command replaces it with a new thread.
	 */
	private static BackupRecoverThread mBackupRecoverThread = null;
	/**
	 * Set during backup when any event has contactPrivateStatus = 1, and passed in the backup
	 * notifications; recovery always reports false.
	 */
	private boolean mHasPrivateData = false;

	/**
	 * Result codes sent as the notification's return value: failure, cancel, completion, and
	 * in-progress for the periodic timer broadcasts.
	 */
	private static final int DO_FAILED = 0;
	private static final int DO_CANCEL = -1;
	private static final int DO_COMPLETE = 1;
	private static final int DO_GOING = 2;

	private static final String R_STRING_DBBACKUPNOSPACE = "R.string.DBBackupNoSpace";

	// productModels=8910
	private static final String N8910 = "8910";
	// productModels=N900
	private static final String N900 = "N900";

	/**
	 * Status passed to insertVEvent for every restored event.
	 */
	public static final int STATUS_CONFIRMED = 1;

	@Override
	public IBinder onBind(Intent intent) {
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
		// Cancellation only sets the exporter's or importer's flag, which the loops poll once per
		// event; the thread itself is not interrupted or joined.
		if (null != mBackupRecoverThread) {
			if (Thread.State.TERMINATED != mBackupRecoverThread.getState()) {
				mBackupRecoverThread.operCancel();
			}
		}

		super.onDestroy();
	}

	public void stopBackupRecoverService() {
		Log.v(LOG_TAG, "BackupRecoverService stopBackupRecoverService");
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which a restart can deliver, and any other action are ignored;
		// START_NOT_STICKY on every path keeps the system from recreating the service after it is
		// killed.
		if ((null == intent) || (!intent.getAction().equals("com.zenlalio.android.mobile.backup.action.BACKUPSERVICE"))) {
			return START_NOT_STICKY;
		}

		String notifyAction = intent.getStringExtra("notify_action");
		if ((null == notifyAction) || TextUtils.isEmpty(notifyAction)) {
			return START_NOT_STICKY;
		}

		// An identity of 0 is also the default for a missing extra, so it is rejected; the value
		// is echoed back in every notification.
		long identity = intent.getLongExtra("identity", 0);
		if (0 == identity) {
			return START_NOT_STICKY;
		}

		// A missing opr_type defaults to 0, which means backup; only -1 is rejected, and any value
		// other than 0 or 1 starts a thread that only does the final broadcast.
		int operType = intent.getIntExtra("opr_type", 0);
		if (operType == -1) {
			return START_NOT_STICKY;
		}

		String folderPath = intent.getStringExtra("folder_path");
		if (TextUtils.isEmpty(folderPath)) {
			return START_NOT_STICKY;
		}

		// May be null; only the values held by N8910 and N900 change behaviour.
		String coolpadType = intent.getStringExtra("coolpad_type");

		// A second start while a thread is running overwrites the static reference, so later
		// cancels reach only the newest thread.
		mBackupRecoverThread = new BackupRecoverThread(folderPath, operType, notifyAction, identity, coolpadType);
		mBackupRecoverThread.start();

		return START_NOT_STICKY;
	}

	class BackupRecoverThread extends Thread {

		private static final String VCS_SUFFIX = ".vcs";
		/**
		 * Upper bound in bytes (102400) on head plus events plus tail for one backup file; when
		 * the next event would exceed it, the current file is written and a new one is started.
		 */
		private static final int MAX_FILE_SIZE = 100 * 1024;

		private static final String STRING_FORMAT_UTF = "UTF-8";
		private static final String VEVENT = "VEVENT";

		private long mIdentity;
		private String mNotifyAction;
		private String mCalendarPath;
		private String mFolderPath;
		private int mOprType;
		private static final int MIN_DISK_SPACE = 10 * 1024 * 1024;
		/**
		 * Progress from 0 to 100, written by the worker and read by the timer thread; a value of
		 * 100 before the export loop ends the backup at once.
		 */
		private int mPercent = 0;
		private int mFileCount = 0;
		/**
		 * Paths of the .vcs files found in the folder, filled from index 0 to mFileCount - 1; the
		 * array is sized to all folder entries, so trailing slots stay null.
		 */
		private String[] mCalendarPathArray = null;
		/**
		 * Suffix of the next backup file: the first file keeps mCalendarPath, and later ones are
		 * calendar1.vcs, calendar2.vcs and so on.
		 */
		private int mFileIndex = 0;

		private CECalendarImport mCECalendarImport = null;
		private MobileCalendarImport mCalendarImport = null;
		private MobileCalendarExport mCalendarExport = null;
		private Timer mTimer = null;
		private String mCoolpadType = null;

		public BackupRecoverThread(String folderWholePath, int operType, String notifyAction, long identity,
				String mtkFlag) {
			this.mIdentity = identity;
			this.mNotifyAction = notifyAction;
			this.mFolderPath = folderWholePath;
			this.mOprType = operType;
			this.mCoolpadType = mtkFlag;
			// Resets the outer service's flag, which all threads of this service instance share.
			mHasPrivateData = false;
			// The two model types use schedule.tbl, which CECalendarImport reads on restore; all
			// other types use calendar.vcs, the first backup file name.
			if (N8910.equals(mCoolpadType) ||

			N900.equals(mCoolpadType)) {

				this.mCalendarPath = this.mFolderPath + "/schedule.tbl";
			} else {
				this.mCalendarPath = this.mFolderPath + "/calendar.vcs";
			}
		}

		@Override
		public void run() {

			// opr_type 0 is backup, 1 is recover
			if (0 == mOprType) {
				doBackup();
			} else if (1 == mOprType) {
				if (N900.equals(mCoolpadType) || N8910.equals(mCoolpadType)) {
					// For these types the whole restore is done by CECalendarImport.parse, and
					// stopRecover then does the cleanup.
					mCECalendarImport = new CECalendarImport(mCalendarPath, mContext);
					mCECalendarImport.parse(mNotifyAction, mIdentity);
					stopRecover();
				} else {
					doRecover();
				}
			}
			// backup or recover finished, set false
			MobileCalendarBackupRecoverReceiver.mIsBackupRecover = false;
			// Runs after every path, including the early returns in doBackup and doRecover, since
			// those return here.
			Log.i("BackupRecoverService", "sendBroadcast android.intent.action.calendar.KILL_SELF");
			sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
		}

		public void doBackup() {
			mCalendarExport = new MobileCalendarExport(mContext);
			int operResult = DO_GOING;
			String strFailedReason = "";
			Cursor cursor = null;
			mHasPrivateData = false;

			// Checked before any query, so a full disk fails at once with the no-space reason
			// while the cursor is still null.
			boolean bResult = CalendarUtils.checkBackupDiskSpace(mCalendarPath);

			if (!bResult) {
				Log.v(LOG_TAG, "Backup: disk has no enough spaces:" + mCalendarPath);
				operResult = DO_FAILED;
				strFailedReason = ResUtil.getStringByName(R_STRING_DBBACKUPNOSPACE);
				this.mCalendarExport.mNotify.notifyBackupRecover(operResult, 100, mNotifyAction, strFailedReason,
						mIdentity, false);
				stopBackup(cursor);
				return;
			} else {
				// judge the calendar_id,the calendar_id=1 is the privacy default
				// id
				// eventStatus<>2

				cursor = (mContext.getContentResolver()).query(Uri.parse(CALENDAR_URI), new String[] { "_id" },
						"calendar_id=1 and (eventStatus is null or eventStatus<>2)", null,
						null);
				/*Query should't return null ,if return null ,there are someError. inform backup
				need to exit async tasks*/
				if (null == cursor) {
					// Failure is reported without a reason; setting mPercent to 100 routes to the
					// single notification below instead of the export loop.
					Log.v(LOG_TAG, "Backup: cursor is null");
					strFailedReason = null;
					operResult = DO_FAILED;
					mPercent = 100;
					mHasPrivateData = false;
				} else if (0 >= cursor.getCount()) {
					Log.v(LOG_TAG, "Backup: cursor.getCount() <= 0");
					operResult = DO_COMPLETE;
					mPercent = 100;
					cursor.close();
					cursor = null;
					mHasPrivateData = false;
				} else {
					// A separate query used only to set the private-data flag; it is closed right
					// away, and the main cursor drives the export.
					Cursor mCursor = null;
					mCursor = mContext.getContentResolver().query(Uri.parse(CALENDAR_URI),
							new String[] { "_id" }, "contactPrivateStatus = 1", null,
							null);
					if (mCursor != null && mCursor.getCount() > 0) {
						mHasPrivateData = true;
					}
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}

			// Only the null and empty cursor cases set mPercent to 100 here, so the else branch
			// always has a cursor with rows.
			if (100 == mPercent) {
				this.mCalendarExport.mNotify.notifyBackupRecover(operResult, mPercent, mNotifyAction, strFailedReason,
						mIdentity, mHasPrivateData);
				stopBackup(cursor);
			} else {
				this.mTimer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						mCalendarExport.mNotify.notifyBackupRecover(DO_GOING, mPercent, mNotifyAction, null,
								mIdentity, mHasPrivateData);
					}
				};
				// Fires at once and then every 5000 ms on the Timer's own thread until stopBackup
				// cancels it.
				this.mTimer.schedule(task, 0, 5000);// (task, delay, period)

				StringBuilder strICSHead = null;
				StringBuilder strICSVEvent = null;
				StringBuilder strICSTail = null;
				// Head and tail are built once and reused for every file written.
				if (cursor.moveToFirst()) {
					/* build the head, vevent and tail in the ICS file */
					strICSHead = this.mCalendarExport.buildICSFileHead();
					strICSTail = this.mCalendarExport.buildICSFileTail();

					int eventsCount = cursor.getCount();
					float backupCount = 0;
					do {

						// cancel backup
						if (this.mCalendarExport.isCancled()) {
							// On cancel, events gathered since the last written file are still
							// saved, and then DO_CANCEL is sent with the last progress value.
							if (!TextUtils.isEmpty(strICSVEvent)) {
								bResult = this.mCalendarExport.buildICSFile(mCalendarPath, strICSHead, strICSVEvent,
										strICSTail);
								if (!bResult) {
									strFailedReason = null;
									Log.v(LOG_TAG, "Backup: buildICSFile failed when operation is cancled");
								}
							}
							operResult = DO_CANCEL;
							this.mCalendarExport.mNotify.notifyBackupRecover(operResult, mPercent, mNotifyAction,
									strFailedReason, mIdentity, false);
							stopBackup(cursor);
							return;
						} else {
							// build the Vevent in the ICS file
							int eventID = cursor.getInt(0);
							// Events that produce no text are skipped and not counted, so progress
							// can stay below 100 until the final notification.
							StringBuilder tmpBuilder = this.mCalendarExport.buildICSFileVEvent(mContext, eventID);
							if (TextUtils.isEmpty(tmpBuilder)) {
								Log.v(LOG_TAG, "Backup: buildICSFileVEvent return null, eventID is " + eventID);
							} else {
								if (TextUtils.isEmpty(strICSVEvent)) {
									strICSVEvent = tmpBuilder;
								} else {
									// Sizes are measured in bytes of the default charset. Example:
									// head 200, current events 101000, tail 100 and a new event of
									// 900 give 102200, which is within 102400, so the event is
									// appended; an event of 2200 would give 103500 and start a new
									// file.
									int lenth = strICSHead.toString().getBytes().length
											+ strICSVEvent.toString().getBytes().length
											+ strICSTail.toString().getBytes().length
											+ tmpBuilder.toString().getBytes().length;

									Log.e(LOG_TAG, "BackupRecoverService : MAX_FILE_SIZE = " + MAX_FILE_SIZE);
									if (lenth <= MAX_FILE_SIZE) {
										strICSVEvent.append(tmpBuilder);
									} else {
										/* build the backup data in the .VCS file */
										bResult = this.mCalendarExport.buildICSFile(mCalendarPath, strICSHead,
												strICSVEvent, strICSTail);
										if (!bResult) {
											operResult = DO_FAILED;
											strFailedReason = null;
											Log.v(LOG_TAG, "Backup: buildICSFile failed when "
													+ "lenth is more than MAX_FILE_SIZE");
											this.mCalendarExport.mNotify.notifyBackupRecover(operResult, 100,
													mNotifyAction, strFailedReason, mIdentity, false);
											stopBackup(cursor);
											return;
										}
										// The new event becomes the first event of the next file,
										// which is named from mFileIndex; for example,
										// calendar1.vcs follows calendar.vcs.
										this.mFileIndex++;
										/*Clean the strICSVEvent for next file element */ 
										strICSVEvent = tmpBuilder;
										this.mCalendarPath = this.mFolderPath + "/calendar" + mFileIndex + VCS_SUFFIX;
										Log.v(LOG_TAG, "Backup: mCalendarPath is " + mCalendarPath);
									}
								}
								backupCount++;
								// Example: 50 of 200 events exported gives 0.25, so mPercent is
								// 25.
								float percent = backupCount / eventsCount;
								mPercent = (int) (percent * 100);
							}
						}
					} while (cursor.moveToNext());
				}

				/* build the backup data in the .VCS file */
				bResult = this.mCalendarExport.buildICSFile(mCalendarPath, strICSHead, strICSVEvent, strICSTail);
				operResult = DO_COMPLETE;
				if (!bResult) {
					operResult = DO_FAILED;
					strFailedReason = null;
					Log.v(LOG_TAG, "Backup: buildICSFile failed");
				}

				this.mCalendarExport.mNotify.notifyBackupRecover(operResult, 100, mNotifyAction, strFailedReason,
						mIdentity, mHasPrivateData);
				Log.i(LOG_TAG, "in Line 500 after backup mHasPrivateData = " + mHasPrivateData);
				stopBackup(cursor);
			}
		}

		public void doRecover() {
			Log.i(LOG_TAG, "clear memory doRecover!!!!");
			this.mCalendarImport = new MobileCalendarImport(mContext);
			// Every entry whose name contains .vcs anywhere is imported, in the order that
			// listFiles returns.
			File file = new File(mFolderPath);
			/* various VCS file */
			if (file != null) {
				File[] fileArray = file.listFiles();
				if (fileArray != null && fileArray.length > 0) {
					mCalendarPathArray = new String[fileArray.length];
					mFileCount = 0;
					for (int m = 0; m < fileArray.length; m++) {
						if (fileArray[m].getName().contains(VCS_SUFFIX)) {
							mCalendarPathArray[this.mFileCount] = this.mFolderPath + "/" + fileArray[m].getName();
							mFileCount++;
						}
					}
				}
			}

			// Each file is read, parsed and inserted in turn; any failure sends DO_FAILED and ends
			// the whole restore, while files already imported stay applied.
			for (int i = 0; i < mFileCount; i++) {

				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(this.mCalendarPathArray[i]);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				String strFailedReason = null;
				if (null == inputStream) {
					strFailedReason = null;
					Log.v(LOG_TAG, "Recover: inputStream is null");
					this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction, strFailedReason,
							mIdentity, false);
					stopRecover();
					return;
				} else {
					// One timer serves the whole restore; it is created for the first readable
					// file.
					if (null == this.mTimer) {
						this.mTimer = new Timer();

						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								mCalendarImport.mNotify.notifyBackupRecover(DO_GOING, mPercent, mNotifyAction, null,
										mIdentity, false);
							}
						};

						this.mTimer.schedule(task, 0, 5000);// (task, delay, period)
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					String strData = null;

					/* read data from VCS file */
					try {
						int n = 0, i2 = 0;
						// The buffer is sized to the bytes available without blocking, with a
						// minimum of 1, and the loop keeps reading until end of file even when
						// that estimate is small; the whole content is then decoded as UTF-8.
						byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
						while ((n = inputStream.read(buffer)) != -1) {
							baos.write(buffer, 0, n);
							i2 += n;
						}
						strData = new String(baos.toByteArray(), STRING_FORMAT_UTF);
					} catch (IOException e) {
						e.printStackTrace();
						strFailedReason = null;
						Log.v(LOG_TAG, "Recover: IOException");
						this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction, strFailedReason,
								mIdentity, false);
						stopRecover();
						return;
					}

					ICalendar.Component mComponent = null;
					try {
						/* parse calendar */
						mComponent = ICalendar.parseCalendar(strData);
					} catch (ICalendar.FormatException e) {
						e.printStackTrace();
						Log.v(LOG_TAG, "Recover: FormatException");
						this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction, null,
								mIdentity, false);
						stopRecover();
						return;
					}

					// A file that yields no components is skipped without failing the restore.
					if (null == mComponent || null == mComponent.getComponents()) {
						Log.v(LOG_TAG, "Recover: After parseCalendar,ICalendar.Component is null");
					} else {
						int eventsCount = mComponent.getComponents().size();
						float importCount = 0;

						ContentResolver cr = mContext.getContentResolver();
						ContentValues values = new ContentValues();
						ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

						boolean bResult;
						// number_privacy counts inserted VEVENTs and sets when batches are
						// flushed; number_allreadd counts every component seen.
						int number_privacy = 0;
						int number_allreadd = 0;
						for (ICalendar.Component component : mComponent.getComponents()) {

							// cancel Recover
							if (this.mCalendarImport.isCancled()) {
								if (number_privacy > 0) {
									bResult = applyBatch(cr, operList);
									if (!bResult) {
										Log.v(LOG_TAG, "Recover: applyBatch failed when operation is cancled");
									}
								}
								this.mCalendarImport.mNotify.notifyBackupRecover(DO_CANCEL, mPercent, mNotifyAction,
										null, mIdentity, false);
								stopRecover();
								return;
							} else {
								number_allreadd++;
								// Only VEVENT components are inserted, each into calendar_id 1;
								// other components are counted in number_allreadd but add no
								// progress.
								if (VEVENT.equals(component.getName())) {
									bResult = MobileCalendarImport.insertVEvent(cr, component, 1,
											STATUS_CONFIRMED, values, operList);// 1 is the privacy calendar_id
									if (bResult) {
										number_privacy++;
										// Flushes after every 30 inserted events and when the
										// count reaches the component total. Example: a file of 65
										// VEVENTs applies batches after the 30th, 60th and 65th
										// events.
										if ((0 == number_privacy % 30)
												|| (number_privacy == mComponent.getComponents().size())
												|| (number_allreadd == mComponent.getComponents().size())) {
											bResult = applyBatch(cr, operList);
										}

										// bResult is insertVEvent's true unless a batch has just
										// run, so this catches only a failed flush.
										if (!bResult) {
											strFailedReason = null;
											Log.v(LOG_TAG,
													"Recover: CalendarImport.insertVEvent failed at applyBatch");
											this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100,
													mNotifyAction, strFailedReason, mIdentity, false);
											stopRecover();
											return;
										}
									} else {
										strFailedReason = null;
										Log.v(LOG_TAG, "Recover: CalendarImport.insertVEvent failed");
										this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction,
												strFailedReason, mIdentity, false);
										stopRecover();
										return;
									}
									importCount++;
									// Each file is worth an equal share of 100. Example: with 3
									// files, the second file (i = 1) at 40 of 80 events gives 0.5
									// * 1/3 + 1/3 * 1 = 0.5, so mPercent is 50.
									float percent = (importCount / eventsCount)
											* ((float) 1 / mFileCount);
									float percent1 = ((float) 1 / mFileCount) * i;
									mPercent = (int) ((percent + percent1) * 100);
								}
							}
						}
						// Applies operations left over when the list did not end on a flush, for
						// example when the trailing components were not VEVENTs.
						if (!operList.isEmpty()) {
							bResult = applyBatch(cr, operList);
							if (!bResult) {
								Log.v(LOG_TAG, "Recover: CalendarImport.insertVEvent failed at applyBatch");
								this.mCalendarImport.mNotify.notifyBackupRecover(DO_FAILED, 100, mNotifyAction,
										null, mIdentity, false);
								stopRecover();
								return;
							}
						}
					}
					if (mComponent != null && mComponent.getComponents() != null) {
						Log.i(LOG_TAG, "mComponent.getComponents().clear()!!!");
						// Drops the parsed components before the next file; the gc request and the
						// short sleep below follow for the same reason.
						mComponent.getComponents().clear();
					}

					try {
						if (null != inputStream) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (null != baos) {
								baos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					System.gc();
					Log.i(LOG_TAG, "System.gc()!!!");
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Reached after all files, including when the folder held no .vcs file, which also
			// counts as success.
			this.mCalendarImport.mNotify.notifyBackupRecover(DO_COMPLETE, 100, mNotifyAction, null, mIdentity, false);
			stopRecover();
		}

		/**
		 * Only sets the cancel flag on the helper used by the current operation; doBackup and
		 * doRecover check that flag before each event or component.
		 */
		public void operCancel() {
			switch (this.mOprType) {
			case 0:
				if (null != this.mCalendarExport) {
					this.mCalendarExport.setCancled();
				}
				break;
			case 1:
				// Mirrors the dispatch in run, so the flag goes to the helper that is actually in
				// use.
				if (TextUtils.isEmpty(mCoolpadType)
						|| (!N8910.equals(mCoolpadType) && !N900.equals(mCoolpadType))) {
					if (null != this.mCalendarImport) {
						this.mCalendarImport.setCancled();
					}
				} else {
					if (null != this.mCECalendarImport) {
						this.mCECalendarImport.setCancled();
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Returns false if the provider rejects the batch or the pause is interrupted; the list is
		 * cleared only on success, so failed operations stay in it.
		 */
		public boolean applyBatch(ContentResolver cr, ArrayList<ContentProviderOperation> operList) {
			boolean bResult = true;
			try {
				cr.applyBatch(AUTHORITY, operList);
				operList.clear();
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.v(LOG_TAG, "Recover: applyBatch[ RemoteException ]");
				bResult = false;
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				Log.v(LOG_TAG, "Recover: applyBatch[ OperationApplicationException ]");
				bResult = false;
			}

			try {
				// Pauses 300 ms after every batch, whether or not it succeeded.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.v(LOG_TAG, "Recover: applyBatch[ InterruptedException ]");
				bResult = false;
			}
			return bResult;
		}

		public void stopBackup(Cursor cursor) {
			Log.v(LOG_TAG, "stopBackup");
			// When the static reference is this thread, which is still running here, this only
			// sets the cancel flag on its own helper.
			if (null != mBackupRecoverThread) {
				if (Thread.State.TERMINATED != mBackupRecoverThread.getState()) {
					mBackupRecoverThread.operCancel();
				}
			}

			if (null != cursor) {
				cursor.close();
			}

			if (null != this.mTimer) {
				this.mTimer.cancel();
				this.mTimer = null;
			}

			// stopSelf leads to onDestroy, which checks the thread state again.
			stopBackupRecoverService();

			// Clears the receiver's static counter and saved intent.
			MobileCalendarBackupRecoverReceiver.mServiceNum = 0;
			MobileCalendarBackupRecoverReceiver.mServiceIntent = null;
		}

		public void stopRecover() {
			Log.v(LOG_TAG, "stopRecover");
			if (mBackupRecoverThread != null) {
				if (Thread.State.TERMINATED != mBackupRecoverThread.getState()) {
					mBackupRecoverThread.operCancel();
				}
			}

			if (null != this.mTimer) {
				this.mTimer.cancel();
				this.mTimer = null;
			}
			// Unlike stopBackup, this sends the EVENT_REMINDER broadcast after a restore, whatever
			// the outcome, and has no cursor to close.
			Intent intent = new Intent("android.intent.action.EVENT_REMINDER");
			sendBroadcast(intent);

			stopBackupRecoverService();

			MobileCalendarBackupRecoverReceiver.mServiceNum = 0;
			MobileCalendarBackupRecoverReceiver.mServiceIntent = null;
		}
	}
}
