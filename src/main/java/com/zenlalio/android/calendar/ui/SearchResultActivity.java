/*
 * Lists calendar event instances that match a keyword and a time range, and either opens the
 * tapped event or lets the caller pick one. onCreate reads the range and keyword from a system
 * search or from extras. onResume runs the query on a worker thread behind a spinner, and mHandler
 * then moves the result into instances on the main thread and installs the row processor. The
 * extra stored in mSearchEventType picks the mode. With 1 or 2, each row shows a radio button and
 * the bottom bar offers a send-confirm item that exports the chosen event to an .ics file (1) or
 * returns its id and title (2); in the other modes the bottom bar offers batch delete and a tap
 * opens the event's details.
 */
package com.zenlalio.android.calendar.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.common.ListDataCache;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.StringUtils;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener; its onClick passes the current range and keyword to
 * BatchDeleteActivity and closes this screen.
 */
public class SearchResultActivity extends CommonActivity implements
		View.OnClickListener {

	private static String TAG = "SearchResultActivity";
	/**
	 * Fragments that searchInstance joins into the contactPrivateStatus filter. For example,
	 * SYM_KUOHAO + name + SYM_0 + SYM_OR + name + SYM_NULL gives (contactPrivateStatus=0 or
	 * contactPrivateStatus is null).
	 */
	public static String SYM_AND = " and ";
	public static String SYM_NULL = " is null)";
	public static String SYM_OR = " or ";
	public static String SYM_1 = "=1";
	public static String SYM_0 = "=0";
	public static String SYM_KUOHAO = "(";
	/**
	 * Extra key set to true on the intent this screen sends to open an event view.
	 */
	private static final String START_BY_MYSELF = "is_start_by_mySelf";
	private BaseListView mSearchListView;

	// the user's query keyword
	private String mKeyWord;
	// search query starttime and endtime
	private long mStartTime, mEndTime;
	private int mLineColor;
	private String mNoTitleLabel;

	private Context mContext;
	/**
	 * Upper bound of a system search; Time counts months from 0, so 2037, 11 and 30 mean 30
	 * December 2037.
	 */
	private static final int END_YEAR = 2037;
	private static final int END_MONTH = 11;
	private static final int END_DAY = 30;
	private static String UDISK_FILE_PATH;
	private static String SDCARD_FILE_PATH;
	/**
	 * Extra key read into mSearchEventType: 1 exports the chosen event as an .ics file, 2 returns
	 * its id and title, and any other value is the plain browse mode.
	 */
	private static final String SEARCH_EVENT_TYPE = "yulong_search_event_type";
	private int mSearchEventType;
	/**
	 * Id of the event picked with the row radio buttons; it is -1 after a pick is cleared, and any
	 * value of 0 or less counts as nothing picked.
	 */
	private long mEventID;
	/**
	 * Title of the picked event; renameTitle may strip characters from it before export.
	 */
	private String mEventTitle;
	private String mContactName;
	/**
	 * Prefix placed before the title text and the time text in each row.
	 */
	private String mEmptyStr = " ";
	ListDataCache<EventsBean> cache;
	public Intent smsIntent = null;
	private IEditEventLogic logic = EditEventLogicImpl.getInstance(this);

	private ProgressDialog mWaittingDialog = null;

	/**
	 * Row view whose radio button is currently checked, so a tap on another row can uncheck it;
	 * null when no row is checked.
	 */
	private View mView = null;

	private TopBar mTopBar;

	/**
	 * Sets the search result title and an up arrow on the top bar and keeps the bar in mTopBar.
	 */
	@Override
	protected void onPrepareTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		topBar.setTopBarTitle(R.string.search_result_view);
		topBar.setDisplayUpView(true);

		mTopBar = topBar;
	}

	private BottomBar mBottomBar;

	/**
	 * Clears the menu before adding items, so preparing the bar again does not add the same items
	 * twice.
	 */
	@Override
	protected void onPrepareBottomBar(BottomBar bottomBar) {
		super.onPrepareBottomBar(bottomBar);

		mBottomBar = bottomBar;
		bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
		if (bottomBar.getMenu() != null) {
			bottomBar.getMenu().clear();
		}

		// 初始化数据
		Intent intent = getIntent();
		Resources iconRes = getResources();
		Menu menu = bottomBar.getMenu();
		// A system search or a type of 0 gets a batch delete item. Any other case rereads the type
		// from the intent, and only types 1 and 2 then get a send-confirm item.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())
				|| mSearchEventType == 0) {
			// batch delete for BottomBar normal style
			Drawable iconBatchDelete = iconRes
					.getDrawable(R.drawable.bottombar_icon_delete);
			String strBotmBatchDelete = this.getResources().getString(
					R.string.batch_delete_label);
			MenuItem itemBottomBatchDelete = menu.add(strBotmBatchDelete);
			itemBottomBatchDelete.setIcon(iconBatchDelete);
			// Always show as action.
			itemBottomBatchDelete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			itemBottomBatchDelete
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// 跳转到多选删除的Activity
							Intent intentNormal = new Intent(
									Intent.ACTION_EDIT);
							intentNormal.setClassName(
									SearchResultActivity.this.mContext,
									BatchDeleteActivity.class.getName());
							// Passes the same range and keyword so the batch delete screen can
							// rerun this search; this screen then finishes.
							intentNormal.putExtra("starttime", mStartTime);
							intentNormal.putExtra("endtime", mEndTime);
							intentNormal.putExtra("keyword", mKeyWord);
							intentNormal.putExtra("SearchResult", true);
							startActivity(intentNormal);
							SearchResultActivity.this.finish();
							return true;
						}
					});
		} else {
			mSearchEventType = intent.getIntExtra(SEARCH_EVENT_TYPE, 0);

			if (mSearchEventType == 1 || mSearchEventType == 2) {
				// send conform for BottomBar normal style
				Drawable iconSendConfirm = iconRes
						.getDrawable(R.drawable.bottombar_icon_sendconfirm);
				String strBotmSendConfirm = this.getResources().getString(
						R.string.alert_search_event_btn_lable);
				MenuItem itemBottomSendConfirm = menu.add(strBotmSendConfirm);
				itemBottomSendConfirm.setIcon(iconSendConfirm);
				// Always show as action.
				itemBottomSendConfirm
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemBottomSendConfirm
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {

								// When a row is already picked, the title is checked first; if
								// StringUtils rejects it, the user is asked before renameTitle
								// strips characters and the event is sent.
								if (mEventID > 0) {
									if (!StringUtils
											.checkAgendaNameContent(mEventTitle)) {
										AlertDialog mAlertDialog = new AlertDialog.Builder(
												SearchResultActivity.this)
												.setTitle(R.string.Hint)
												.setMessage(
														R.string.export_hint)
												.setPositiveButton(
														R.string.message_box_yes,
														new DialogInterface.OnClickListener() {

															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																mEventTitle = renameTitle(mEventTitle);
																sendInfoByAccessory(mEventID);
															}
														})
												.setNegativeButton(
														R.string.message_box_no,
														null).create();

										if (mAlertDialog != null) {
											mAlertDialog.show();
										}
									} else {
										sendInfoByAccessory(mEventID);
									}
								} else {
									// Nothing picked by tapping: the list's selected position is
									// used instead. That branch only records the event id, so a
									// later tap sends it; with no valid position the user is asked
									// to select a record.
									int selectPos = mSearchListView
											.getSelectedItemPosition();
									if (selectPos >= 0
											&& selectPos < instances.size()) {
										InstancesBean bean = instances
												.get(selectPos);
										mEventID = bean.getEventId();
									} else if (mEventID <= 0) {
										AlertDialog dialog = new AlertDialog.Builder(
												SearchResultActivity.this)
												.setTitle(
														R.string.cal_select_record)
												.setMessage(
														getString(R.string.cal_select_dialog))
												.setPositiveButton(
														R.string.error_hint_confirm,
														null).create();

										if (dialog != null) {
											dialog.show();
										}
									} else if (!StringUtils
											.checkAgendaNameContent(mEventTitle)) {
										AlertDialog mAlertDialog = new AlertDialog.Builder(
												SearchResultActivity.this)
												.setTitle(R.string.Hint)
												.setMessage(
														R.string.export_hint)
												.setPositiveButton(
														R.string.message_box_yes,
														new DialogInterface.OnClickListener() {

															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																mEventTitle = renameTitle(mEventTitle);
																sendInfoByAccessory(mEventID);
															}
														})
												.setNegativeButton(
														R.string.message_box_no,
														null).create();

										if (mAlertDialog != null) {
											mAlertDialog.show();
										}
									} else {
										sendInfoByAccessory(mEventID);
									}
								}
								return true;
							}
						});
			}
		}
	}

	@Override
	protected void onCreateBottomBar(BottomBar bottomBar) {
		super.onCreateBottomBar(bottomBar);

	}

	/**
	 * Reads the search range and keyword here, because onResume starts the query with these
	 * fields.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		KillSelfReceiver.add();
		setBodyLayout(R.layout.search_result);

		mLineColor = getResources().getColor(R.color.cal_search_result_line);
		mNoTitleLabel = getString(R.string.no_title_label);

		// Application context, used as the package context of the batch delete intent.
		mContext = getApplicationContext();

		final Intent intent = getIntent();
		// first get the starttime and endtime of the query and get the query
		// content
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// the user does not offer the search condition, so the search
			// condition will be all the events between 19700000 to 20370000
			mStartTime = 0;
			// The range ends at 23:59:59 local time on 30 December 2037; Time.set takes second,
			// minute, hour, day, month and year in that order.
			Time endTime = new Time();
			endTime.set(59, 59, 23, END_DAY, END_MONTH, END_YEAR);
			mEndTime = endTime.toMillis(false);
			mKeyWord = intent.getStringExtra(SearchManager.QUERY);
		} else {
			// the search condition is specified
			mStartTime = intent.getLongExtra("starttime", 0);
			mEndTime = intent.getLongExtra("endtime", 0);
			mKeyWord = intent.getStringExtra("keyword");
			mContactName = intent.getStringExtra("contact_name");
			mSearchEventType = intent.getIntExtra(SEARCH_EVENT_TYPE, 0);
		}

		mSearchListView = (BaseListView) findViewById(R.id.search_listview);
		mSearchListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mSearchListView.setRound(false);
		mSearchListView.setlistItemViewId(R.layout.cal_search_result_item);

		if (mSearchEventType == 1 || mSearchEventType == 2) {
			mSearchListView.setDoubleClick(false);
		} else {
			mSearchListView.setDoubleClick(true);
		}

		mSearchListView.setLongClickable(false);

		smsIntent = new Intent(this, SearchEventActivity.class);
		smsIntent.putExtra(SEARCH_EVENT_TYPE, 1);
		invalidateBottomBar();

	}

	/**
	 * Runs the search on a new thread on every resume, behind a spinner that cannot be cancelled
	 * until the results arrive.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		mWaittingDialog = new ProgressDialog(this);
		mWaittingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaittingDialog.setTitle(R.string.PleaseWait);
		mWaittingDialog.setMessage(getResources().getString(R.string.PleaseWait));
		mWaittingDialog.show();
		mWaittingDialog.setCancelable(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				search(mStartTime, mEndTime, mKeyWord, mContactName);
				// The worker takes the result and clears the shared field before posting it. If
				// search did not run a query, the posted object is null.
				ArrayList<InstancesBean> result = mSearchResult;
				mSearchResult = null;
				mHandler.sendMessage(Message.obtain(mHandler,
						SELFDEF_MESSAGE, result));
			}
		}).start();

	}

	public static final int SELFDEF_MESSAGE = 1;

	/**
	 * Created without a looper argument while the activity is built, so its messages run on the
	 * main thread, where instances and the list are changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SELFDEF_MESSAGE:

				// Skips the update if the activity is closing. A null result leaves instances as
				// it was, for example the empty list it starts with on the first run.
				if (!isFinishing()) {
					if (msg.obj != null) {
						instances = (ArrayList<InstancesBean>) msg.obj;
					}
					if (instances.size() > 0) {
						mSearchListView.setCount(instances.size());
					} else {
						mSearchListView.setCount(0);
					}

					// Shows the empty hint when there are no rows and installs the row processor,
					// and only then removes the spinner.
					withoutEvent(instances.size());
					initListView();
					if (mWaittingDialog != null) {
						mWaittingDialog.setCancelable(true);
						mWaittingDialog.dismiss();
						mWaittingDialog = null;
					}
					mSearchListView.requestFocus();
				}

				break;
			}
		}
	};
	ListDataCache.IDataFetcher<EventsBean> fetcher = new ListDataCache.IDataFetcher<EventsBean>() {

		@Override
		public List<EventsBean> fetchDatas(int start, int count) {
			return null;
		}
	};

	/**
	 * Dismisses the spinner first so it is not left attached to a closing window; onDestroy does
	 * the same.
	 */
	@Override
	public void finish() {
		if (mWaittingDialog != null) {
			mWaittingDialog.setCancelable(true);
			mWaittingDialog.dismiss();
			mWaittingDialog = null;
		}
		super.finish();
	}

	/**
	 * Rows shown in the list, indexed by list position; read and replaced only on the main thread.
	 */
	ArrayList<InstancesBean> instances = new ArrayList<InstancesBean>();
	/**
	 * Hand-off slot that searchInstance writes on the worker thread and that the worker's runnable
	 * reads back; volatile because the field is shared across threads.
	 */
	private volatile ArrayList<InstancesBean> mSearchResult = null;

	/**
	 * Only the keyword search runs, and the member fields are read instead of the parameters. With
	 * a non-empty contactName nothing is searched, and mSearchResult stays null.
	 */
	private void search(long aStartTime, long aEndTime, String keyWord,
			String contactName) {

		if (contactName == null || contactName.length() <= 0) {
			// search by keyword
			searchInstance(mStartTime, mEndTime, mKeyWord);
		}
	}

	/**
	 * Builds a private-status filter, trims the keyword and runs logic.searchInstances over
	 * mStartTime to mEndTime, leaving the list in mSearchResult.
	 */
	private void searchInstance(long aStartTime, long aEndTime, String keyWord){
		if (!mKeyWord.isEmpty()) {
			mKeyWord = mKeyWord.trim();
		}
		
		String selection;
         //加入联系人私密模式的过滤判断
		
		if(PrivateUtil.isPrivateMode(this)){
		   // In private mode, rows with contactPrivateStatus 1 are also allowed:
		   // (contactPrivateStatus=1 or contactPrivateStatus=0 or contactPrivateStatus is null).
		   // Otherwise only 0 or null pass.
		   selection= SYM_KUOHAO + "contactPrivateStatus"+SYM_1
	             + SYM_OR +"contactPrivateStatus"+SYM_0+SYM_OR+"contactPrivateStatus"+SYM_NULL;
	    
		}else {
	    selection= SYM_KUOHAO + "contactPrivateStatus"+SYM_0
	             +SYM_OR +"contactPrivateStatus"+SYM_NULL;
		
		}
		    
		
		// For keywords of three or more characters, the keyword is cut at the first slash after
		// the first character unless that slash ends the text. For example, "ab/cd" becomes "ab"
		// and "a/b/c" becomes "a", while "ab/" and "/abc" stay as they are.
		if (mKeyWord.length() > 2) {
			String str = mKeyWord.substring(1, mKeyWord.length());
			int postion = str.indexOf("/");
			if (postion != str.length() - 1 && postion != -1) {
				mKeyWord = mKeyWord.substring(0, postion + 1);
			}
		}
		
		ArrayList<InstancesBean> tempInstances = (ArrayList<InstancesBean>) logic
				.searchInstances(mStartTime, mEndTime, mKeyWord,selection);
		if (tempInstances != null) {
			// The result is kept aside. The handler swaps it into instances on the main thread
			// when the worker's message arrives.
			mSearchResult = tempInstances;
		} else {
			mSearchResult = new ArrayList<InstancesBean>();
			Log.e(TAG,
					"in searchInstance cursor is null, so searchEvents is null!!!");
		}
	}

	/**
	 * Opens BatchDeleteActivity for the same range and keyword and closes this screen, as the
	 * batch delete bottom item does.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setClassName(this, BatchDeleteActivity.class.getName());
		intent.putExtra("starttime", mStartTime);
		intent.putExtra("endtime", mEndTime);
		intent.putExtra("keyword", mKeyWord);
		intent.putExtra("SearchResult", true);
		startActivity(intent);
		finish();
	}

	// rename the title of the event
	public String renameTitle(String mEventTitle) {
		// Removes \ / : * ? " < > | so the title can be used in a file name; for example, "a/b:c?"
		// becomes "abc". The parameter hides the field, so callers must assign the returned value.
		mEventTitle = mEventTitle.replace("\\", "");
		mEventTitle = mEventTitle.replace("/", "");
		mEventTitle = mEventTitle.replace(":", "");
		mEventTitle = mEventTitle.replace("*", "");
		mEventTitle = mEventTitle.replace("?", "");
		mEventTitle = mEventTitle.replace("\"", "");
		mEventTitle = mEventTitle.replace("<", "");
		mEventTitle = mEventTitle.replace(">", "");
		mEventTitle = mEventTitle.replace("|", "");
		return mEventTitle;
	}

	/**
	 * Ends the screen with the chosen event: type 1 writes it to an .ics file and returns the path
	 * as attachUri, type 2 returns event_id and event_title, and any other type does nothing.
	 */
	public void sendInfoByAccessory(long id) {
		if (1 == mSearchEventType) {
			String strPath = null;
			strPath = CalendarUtils.getFilePath(this);
			// With no file path the method returns without finishing, so the user stays on this
			// screen.
			if (null != strPath) {

				String name;
				// File name taken from the title. An empty title becomes the no-title label, and a
				// title longer than 10 characters keeps its first 9; for example, a 12-character
				// title gives 9 characters, while a 10-character title stays whole.
				if (TextUtils.isEmpty(mEventTitle)) {
					mEventTitle = getString(R.string.no_title_label);
					name = mEventTitle;
				} else if (mEventTitle.length() > 10) {
					name = mEventTitle.substring(0, 9);
				} else {
					name = mEventTitle;
				}
				strPath = strPath + "/" + name + ".ics";

				CalendarExport export = new CalendarExport(this);
				StringBuilder strEvents = export.buildICSFileVEvent(this, id,
						"", false, null);
				// RESULT_OK is set only when an event body was built and the file was written; the
				// screen finishes in both cases.
				if (!TextUtils.isEmpty(strEvents)) {
					boolean bResult = export.buildICSFile(strPath,
							export.buildICSFileHead(), strEvents,
							export.buildICSFileTail());
					if (true == bResult) {
						// 关闭本activity
						Intent intent = new Intent();
						intent.putExtra("attachUri", strPath);
						setResult(RESULT_OK, intent);
					}
				} else {
					Log.d(TAG, "CP_Calendar buildICSFileVEvent failed");
				}
				finish();
			}
		} else if (2 == mSearchEventType) {
			Intent intent = new Intent();
			intent.putExtra("event_id", id);
			intent.putExtra("event_title", mEventTitle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// If there are no events in the search result, remind the user
	public void withoutEvent(int size) {
		// Shows the cal_event_line layout for zero results and hides it otherwise.
		if (size == 0) {
			((LinearLayout) findViewById(R.id.cal_event_line))
					.setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.cal_event_line))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Installs the row processor, which fills each row from instances by position and handles
	 * taps; the list count must already equal instances.size().
	 */
	public void initListView() {
		mSearchListView
				.setListItemProcessor(new BaseListView.ListItemProcessor() {
					@Override
					protected View onCreateDisableItemView(int position,
							View view, ViewGroup parent) {

						return super.onCreateDisableItemView(position, view,
								parent);
					}

					@Override
					protected void onCreateItemView(int position, View view,
							ViewGroup parent) {

						InstancesBean bean = instances
								.get(position);
						String titleString = bean.getTitle();
						Log.v("itemtest",
								"onCreateItemView --- bean.getEventId() = "
										+ bean.getEventId());

						// A null or empty title shows the no-title label.
						if (titleString == null || titleString.length() == 0) {
							titleString = mNoTitleLabel;
						}
						TextView tv = (TextView) view.findViewById(R.id.title);
						tv.setText(mEmptyStr + titleString);

						long begin = bean.getBegin();
						long end = bean.getEnd();
						int isLunar = bean.getIsLunarDate();
						boolean allDay = false;
						if (1 == bean.getAllDay()) {
							allDay = true;
						}
						Log.i(TAG, titleString + "allDay = " + allDay);

						// display time
						String whenString;
						// Lunar events are formatted by ShowChineseDate. Other events use
						// DateUtils with year and date, adding UTC for all-day ranges, or the time
						// (24-hour when the device uses it) for timed ones.
						if (1 == isLunar) {
							StringBuilder lunarDateText = null;
							if (allDay) {
								lunarDateText = ShowChineseDate.showDate(
										SearchResultActivity.this, begin, end,
										false, true, null);
							} else {
								lunarDateText = ShowChineseDate
										.showDateTime(
												SearchResultActivity.this,
												begin,
												end,
												false,
												android.text.format.DateFormat
														.is24HourFormat(SearchResultActivity.this));
							}
							whenString = lunarDateText.toString();
						} else {
							int flags = DateUtils.FORMAT_SHOW_YEAR
									| DateUtils.FORMAT_SHOW_DATE;
							if (allDay) {
								flags |= DateUtils.FORMAT_UTC;
							} else {
								flags |= DateUtils.FORMAT_SHOW_TIME;
								if (android.text.format.DateFormat
										.is24HourFormat(SearchResultActivity.this)) {
									flags |= DateUtils.FORMAT_24HOUR;
								}
							}
							whenString = DateUtils.formatDateRange(
									SearchResultActivity.this, begin, end,
									flags);
						}
						TextView tv1 = (TextView) view.findViewById(R.id.when);
						tv1.setText(mEmptyStr + whenString);

						LinearLayout mLinearLayout = (LinearLayout) view
								.findViewById(R.id.radio_button_layout);
						RadioButton mRadioButton = (RadioButton) view
								.findViewById(R.id.radio_button_select_event);
						// Each row is reset to unchecked and checked only when it holds mEventID,
						// so the mark follows the picked event rather than the row view. The
						// button is not clickable, so taps reach onListItemClick.
						if (mSearchEventType == 1 || mSearchEventType == 2) {
							mRadioButton.setChecked(false);
							mRadioButton.setClickable(false);
							mLinearLayout.setVisibility(View.VISIBLE);
							if (mEventID == bean.getEventId()) {
								mRadioButton.setChecked(true);
							}

						} else {
							mLinearLayout.setVisibility(View.GONE);
						}

					}
					@Override
					protected void onListItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Looks up the full event to read its type before deciding what the tap
						// does.
						InstancesBean bean = instances
								.get(position);
						long eventID = bean.getEventId();
						EventsBean eb = logic.getEventsById(eventID);
						int eventType = eb.getEventType();

						if (mSearchEventType == 1 || mSearchEventType == 2) {
							// select one of the search results and return
							// information
							RadioButton mRadioButton = (RadioButton) view
									.findViewById(R.id.radio_button_select_event);
							// The first tap checks the row, and a tap on the same row toggles it.
							// A tap on another row unchecks the old one through mView; mEventID
							// and mEventTitle follow the checked row.
							if (mView == null) {
								mView = view;
								mRadioButton.setChecked(true);
								mEventID = eventID;
								mEventTitle = bean.getTitle();
							} else if (mView == view) {
								if (mRadioButton.isChecked()) {
									mRadioButton.setChecked(false);
									mView = null;
									mEventID = -1;
									mEventTitle = "";
								} else {
									mRadioButton.setChecked(true);
									mView = view;
									mEventID = eventID;
									mEventTitle = bean.getTitle();
								}

							} else {
								((CompoundButton) mView
										.findViewById(R.id.radio_button_select_event))
										.setChecked(false);
								mRadioButton.setChecked(true);
								mView = view;
								mEventID = eventID;
								mEventTitle = bean.getTitle();
							}
						} else {
							// open the details of the event
							if (eventType == 8) {
								// Type 8 opens AddNewInfoBirthActivity for the linked contact with
								// birthday_or_anni 0; type 9 below does the same with 1.
								long contactID = eb.getEventsContactId();
								String birthTitle = bean.getTitle();
								Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;

								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								intent.setClass(SearchResultActivity.this,
										AddNewInfoBirthActivity.class);
								intent.putExtra("birthday_title", birthTitle);
								intent.putExtra("contact_id_birth", contactID);
								intent.putExtra("birthday_or_anni", 0);
								Log.e("cal_monthfragment", "1uri : " + uri
										+ ";birthday_title = " + birthTitle
										+ " ;Birthdays_contact_Id = "
										+ contactID);
								startActivity(intent);
							} else if (eventType == 9) {
								long contactID = eb.getEventsContactId();
								String birthTitle = bean.getTitle();
								Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								intent.setClass(SearchResultActivity.this,
										AddNewInfoBirthActivity.class);
								intent.putExtra("birthday_title", birthTitle);
								intent.putExtra("contact_id_birth", contactID);
								intent.putExtra("birthday_or_anni", 1);
								Log.e("cal_monthfragment", "1uri : " + uri
										+ ";birthday_title = " + birthTitle
										+ " ;BirthdayId = " + contactID);
								startActivity(intent);
							} else {
								// Other events open the view for the event's URI, passing this
								// instance's begin and end times and START_BY_MYSELF.
								long begin = bean.getBegin();
								long end = bean.getEnd();
								Uri uri = ContentUris.withAppendedId(
										CalendarContract.Events.CONTENT_URI, eventID);
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								intent.putExtra("eventId", eventID);
								intent.putExtra("beginTime", begin);
								intent.putExtra("endTime", end);
								intent.putExtra(START_BY_MYSELF, true);
								startActivity(intent);
							}
						}
					}
				});
	}
	/**
	 * Dismisses any spinner, matches the KillSelfReceiver.add call from onCreate with dec, then
	 * broadcasts the KILL_SELF action.
	 */
	@Override
	protected void onDestroy() {
		if (mWaittingDialog != null) {
			mWaittingDialog.setCancelable(true);
			mWaittingDialog.dismiss();
			mWaittingDialog = null;
		}
		super.onDestroy();
		KillSelfReceiver.dec();
		Log.i(TAG, "sendBroadcast android.intent.action.calendar.KILL_SELF");
		sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
	}

}
