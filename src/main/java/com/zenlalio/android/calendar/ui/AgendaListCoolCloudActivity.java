/*
 * Shows a scrolling list of calendar entries in one of two modes, chosen by an intent extra. In
 * mode 1 it lists event instances, and tapping a row opens that event for viewing. In mode 2 it
 * lists one-off events, and tapping a row broadcasts the event id and closes the screen. Rows are
 * loaded page by page through ListDataCache, which calls the two fetcher fields with an offset and
 * a count, while the adapter reports mTotalSize as its count. renewList counts the rows, builds
 * the cache and messages updateHandler, which attaches the adapter and selects a starting row; it
 * runs on every onResume and once more after AsyncQuery posts it back to the UI thread.
 */
package com.zenlalio.android.calendar.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.ui.common.ListDataCache;

import dalvik.system.VMRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类名：AgendaListCoolCloudActivity 类作用：显示日程列表或一般事件列表
 */
public class AgendaListCoolCloudActivity extends BaseActivity implements
		Navigator {
	private static final String TAG = "AgendaListCoolCloudActivity";

	/**
	 * Four MiB, passed to VMRuntime.setMinimumHeapSize in onCreate.
	 */
	private static final long INITIAL_HEAP_SIZE = 4 * 1024 * 1024;

	/**
	 * A value of 1, which is also the default, selects instances; renewList and the adapter treat
	 * any other value as the one-off events list.
	 */
	public static final String ACCESSTYPE = "accessType";// 通过此参数区分，加载日程列表还是一般事件列表
	public static final String EVENT_RRULE_DISABLED = "eventRruleDisabled";
	/**
	 * Intent extra key for a time in milliseconds; in mode 1 the handler selects the row the logic
	 * reports for this time, and it defaults to the current time.
	 */
	public static final String CONFLICT_TIME_FROM_COOLCLOUD = "begin";

	/**
	 * Sizes handed to each ListDataCache: how many rows it keeps and how many it asks a fetcher
	 * for at a time.
	 */
	private static final int CACHESIZE = 100;
	private static final int FETCHSIZE = 20;

	/**
	 * Shared by every row's time range: mF writes into mSB, so getView clears mSB before each
	 * formatDateRange call.
	 */
	private static StringBuilder mSB = new StringBuilder(50);
	private static Formatter mF = new Formatter(mSB, Locale.getDefault());
	private static final int NUM_50 = 50;

	private int mTotalSize;// 列表总条数
	private ContentResolver mRs;

	/**
	 * Source of the row counts, the pages of rows and the starting-row positions used by the cache
	 * fetchers and updateHandler.
	 */
	IEditEventLogic mLogic = EditEventLogicImpl.getInstance(this);
	private AsyncQuery mQuery = new AsyncQuery(); // 开启后台线程

	/**
	 * Indexed by Date.getDay(), so index 0 must be Sunday and index 6 Saturday.
	 */
	private String[] mWeekDays = null;

	private ListView mListView;
	private AgendaAdapter mAdapter;

	// 默认加载日程列表
	private int mAccessType = 1;

	// 添加由于冲突跳转过来的事件
	private long mConflictTime = System.currentTimeMillis();

	// 保存Events加载数据
	List<EventsBean> mEventlist;
	// 加入缓存机制
	ListDataCache<EventsBean> mEventsCache;

	// 加入缓存机制
	ListDataCache<InstancesBean> mInstancesCache;

	private boolean mNeedRenew = true;

	/**
	 * Zone name used both for the title suffix and for formatting each row's time range.
	 */
	private String mHomeTimezone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KillSelfReceiver.add();
		setActionBarTitleStyle(ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE);
		// 开启返回键功能
		setActionBarDisplayHomeAsUpEnabled(true);
		setActionBarDisplayShowHomeEnabled(false);
		setActionBarDisplayShowTitleEnabled(true);

		// 获得ContentResolver
		mRs = getContentResolver();
		// Missing extras fall back to mode 1 and the current time.
		mAccessType = getIntent().getIntExtra(ACCESSTYPE, 1);

		mConflictTime = getIntent().getLongExtra(CONFLICT_TIME_FROM_COOLCLOUD,
				System.currentTimeMillis());

		VMRuntime.getRuntime().setMinimumHeapSize(INITIAL_HEAP_SIZE);

		mHomeTimezone = Utils.getTimeZone(this, null);
		// 加载布局
		setBodyLayout(R.layout.agenda_coolcloud_activity);

		// Short display name of the home zone, without daylight time, which is shown only when the
		// title needs it.
		String tzDisplay = TimeZone.getTimeZone(mHomeTimezone)
				.getDisplayName(false,
						TimeZone.SHORT, Locale.getDefault());

		String tmp = getString(R.string.cal_list_title);
		Log.e(TAG, "tzDisplay:" + tzDisplay + "tmp:" + tmp);

		// The zone is appended to the title only when the home zone differs from the device's
		// current zone, so times in another zone are not mistaken for local ones.
		if (!TextUtils.equals(mHomeTimezone, Time.getCurrentTimezone())) {
			tmp += "(" + tzDisplay + ")";
		}

		setActionBarTitle(tmp);

		// Order follows Date.getDay(), starting at Sunday.
		mWeekDays = new String[] { getString(R.string.sunday),
				getString(R.string.monday), getString(R.string.tuesday),
				getString(R.string.wednesday), getString(R.string.thursday),
				getString(R.string.friday), getString(R.string.saturday) };

		// 开启线程加载列表
		mQuery.start();

		// 获取ListView对象
		mListView = (ListView) findViewById(R.id.listView);

		// 创建适配器
		mAdapter = new AgendaAdapter(this);

		// 开启ListView的监听器，当单击每一项时：
		// 1.如果是日程，则打开日程的查看页面
		// 2.如果是一般事件，则发送广播给协作应用并关闭本页面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i(TAG,"mAccessType=" + mAccessType);
				// Position maps straight to a cache index because the adapter returns the cached
				// entry at the same position.
				switch (mAccessType) {
				case 1:
					InstancesBean instancesbean = null;
					instancesbean = mInstancesCache.get(position);
					long instancesId = instancesbean.getEventId();
					// Builds a view URI ending in the event id; the begin and end extras carry
					// this occurrence's own times.
					Uri URI = Uri
							.parse("content://com.zenlalio.android.calendar/events");
					Uri uri = ContentUris.withAppendedId(URI, instancesId);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("eventId", instancesId);
					intent.putExtra("beginTime", instancesbean.getBegin());
					intent.putExtra("endTime", instancesbean.getEnd());
					startActivity(intent);
					break;
				case 2:
					EventsBean bean = null;
					bean = mEventsCache.get(position);
					long eventId = bean.getId();
					// Mode 2 broadcasts the chosen event id tagged with type "calendar" and then
					// closes this screen; other mode values do nothing on a tap.
					Intent intent2 = new Intent(
							"com.coolwin.cooperation.send");
					intent2.putExtra("id",eventId);
					intent2.putExtra("type", "calendar");
					sendBroadcast(intent2);
					Log.i(TAG,"sendToICool id="+eventId);
					finish();
					break;
				}
			}
		});
		setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AgendaListCoolCloudActivity.this.finish();
			}
		});
	}

	// 加载显示数据的方法
	private void renewList() {
		// Counts are taken with -1 as the time argument; updateHandler uses the same calls with a
		// real time to get a row position.
		if (1 == mAccessType) {
			mTotalSize = mLogic.getInstancesTableInfo(-1).getCount();
			// The message is sent before the cache is built, but it is handled on the UI thread
			// after renewList returns, so the cache exists by the time the adapter reads from it.
			updateHandler.sendEmptyMessage(1);
			// With no rows the empty-state layout is shown and no cache is built; the adapter
			// count is then 0, so getView never asks the cache for anything.
			if (0 == mTotalSize) {
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cal_event_line);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				// 100、20分别为缓存个数和每次预取的个数
				mInstancesCache = new ListDataCache<InstancesBean>(mTotalSize, CACHESIZE,
						FETCHSIZE, mInstancesfetcher);
				// A fresh cache sized to the new total replaces the old one, so rows added or
				// removed elsewhere are picked up.
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cal_event_line);
				linearLayout.setVisibility(View.GONE);
			}

		} else {
			mTotalSize = mLogic.getOnceEventsTableInfo(-1).getCount();
			// Same sequence as mode 1, but for the one-off events list and mEventsCache.
			updateHandler.sendEmptyMessage(2);
			if (0 == mTotalSize) {
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cal_event_line);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				// 100、20分别为缓存个数和每次预取的个数
				mEventsCache = new ListDataCache<EventsBean>(mTotalSize, CACHESIZE, FETCHSIZE,
						mEventsfetcher);
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cal_event_line);
				linearLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNeedRenew = true;
		// Reloads on every return to this screen, so changes made in the viewer or editor show up
		// here.
		renewList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "sendBroadcast android.intent.action.calendar.KILL_SELF" );
		// Pairs with KillSelfReceiver.add() in onCreate before the kill-self broadcast is sent.
		KillSelfReceiver.dec();

		Intent intent = new Intent("android.intent.action.calendar.KILL_SELF");
		sendBroadcast(intent);
	}

	/**
	 * Navigator callbacks: this list has no all-day flag or selected time to report, and goTo has
	 * no effect.
	 */
	@Override
	public boolean getAllDay() {
		return false;
	}

	@Override
	public long getSelectedTime() {
		return 0;
	}

	@Override
	public void goTo(Time gotoTime, boolean ignoreTime) {

	}

	@Override
	public void goToToday() {
		// Reloading also reselects the starting row: the conflict time in mode 1, or the current
		// time in mode 2.
		renewList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 左键在列表与菜单按钮之间切换焦点
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The left key moves focus from the list to the menu button, and from anywhere else
			// back to the list, and consumes the key; with no list yet the key goes to the
			// superclass.
			if (mListView != null && mListView.hasFocus()) {
				getTitleLayoutController().getMenuButton().requestFocus();
				return true;
			} else {
				if (mListView != null && !mListView.hasFocus()) {
					mListView.requestFocus();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreateMenu(Menu menu) {
		// Only the one-off events list offers an add action; the id Menu.FIRST + 19 is what
		// onMenuItemSelected matches.
		if (2 == mAccessType) {
			MenuItem add = menu.add(Menu.NONE, Menu.FIRST + 19, 1,
					getString(R.string.menu_add));// 添加menu name
			add.setIcon(ResourceUtils.getControlsDrawable(this, 2));
			add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
		int parentId = parentItem.getItemId();
		switch (parentId) {
		case Menu.FIRST + 19:
			// 不能添加日程
			if (2 == mAccessType) {

				// The new event defaults to one hour starting now; for example, a start of 10:00
				// gives an end of 11:00.
				final long startMillis = System.currentTimeMillis();

				final long endMillis = startMillis + 60 * 60 * 1000;

				final Intent intent = new Intent(Intent.ACTION_EDIT);

				intent.setClassName(this, EditEventActivity.class.getName());
				// 将起始时间和结束时间以及是否是全天，放入Intent中传递给
				// EditEventActivity
				intent.putExtra("beginTime", startMillis);
				intent.putExtra("endTime", endMillis);
				intent.putExtra("allDay", false);
				// Tells the editor to turn off repetition for the new event.
				intent.putExtra(EVENT_RRULE_DISABLED, true);

				startActivity(intent);
			}
			// The screen closes whenever this item is picked, whether or not the editor was
			// started.
			finish();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(parentItem, subItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// info.id is the adapter's getItemId, which equals the position, so it works as a cache
		// index; only the instances cache is read.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final CharSequence[] items = {getString(R.string.look_detail)};
		
		InstancesBean instancesbean = null;
		
		instancesbean = mInstancesCache.get((int)info.id);
		
		new AlertDialog.Builder(this, 3)
		.setNegativeButton(null, null)
		.setTitle(instancesbean.getTitle())
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	@Override
	public View getBodyViewOfActivity() {
		return mBodyView;
	}

	/**
	 * 功能描述:开启一个线程，把列表的加载交给UI线程
	 * 
	 */
	private class AsyncQuery extends Thread {
		/**
		 * Does no loading on this thread; the work is handed to the UI thread.
		 */
		@Override
		public void run() {
			// The list is loaded once when the thread starts, and again in every onResume; both
			// on the UI thread, since renewList sets the views and the adapter's count.
			updateHandler.post(new Runnable() {
				@Override
				public void run() {
					renewList();
				}
			});
		}
	}

	/**
	 * 类名：AgendaAdapter 类作用：显示日程列表
	 */
	class AgendaAdapter extends BaseAdapter {
		/**
		 * The date pattern is used both for a row's header and for comparing it with the previous
		 * row's date, so the two must share it.
		 */
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat mFormatTime = new SimpleDateFormat("HH:mm");

		LayoutInflater inflater;

		public AgendaAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		/**
		 * The count comes from renewList, not from the cache, so it must be set before the adapter
		 * is attached.
		 */
		public int getCount() {
			return mTotalSize;
		}

		public Object getItem(int position) {
			return (1 == mAccessType ? mInstancesCache
					.get(position) : mEventsCache.get(position));
		}

		/**
		 * Position doubles as the id so that the context menu can index the cache with it.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 将每一项item初始化
			View view = convertView;
			ViewHold hold;
			// New rows keep their child views in a ViewHold tag, so recycled rows skip the
			// findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.cool_agenda_list_full,
						null);
				hold = new ViewHold();
				hold.day = (TextView) view.findViewById(R.id.date_full);
				hold.line = view.findViewById(R.id.date_full_view);
				hold.title = (TextView) view.findViewById(R.id.title_full);
				hold.when = (TextView) view.findViewById(R.id.when_full);
				hold.location = (TextView) view.findViewById(R.id.location_full);
				view.setTag(hold);
			} else {
				hold = (ViewHold) view.getTag();
			}

			long start = 0;
			long end = 0;
			boolean allDay = false;
			String lastDate = "";// 上一次显示的日期
			Date time = null;
			String rule = null;

			String title = null;
			String location = null;
			InstancesBean instancesBean = null;
			EventsBean bean = null;

			// 获得一条日程数据
			if (1 == mAccessType) {
				// For position 0 the previous-row lookup asks for index -1; a null result leaves
				// lastDate empty, so the first row always shows its header.
				instancesBean = mInstancesCache.get(position);
				start = instancesBean.getBegin();
				end = instancesBean.getEnd();
				time = new Date(start);
				title = instancesBean.getTitle();
				location = instancesBean.getEventLocation();
				rule = instancesBean.getRule();
				allDay = 1 == instancesBean.getAllDay();
				// 获得上一条数据
				InstancesBean front = mInstancesCache.get(position - 1);
				if (null == front) {
					lastDate = "";
				} else {
					long frontStart = front.getBegin();
					lastDate = mFormatDate.format(new Date(frontStart));
				}
			} else {

				bean = mEventsCache.get(position);
				start = bean.getDtstart();
				end = bean.getDtend();
				time = new Date(start);
				title = bean.getTitle();
				location = bean.getEventLocation();
				rule = bean.getRrule();
				allDay = 1 == bean.getAllDay();
				// 获得上一条数据
				EventsBean front = mEventsCache.get(position - 1);
				if (null == front) {
					lastDate = "";
				} else {
					long frontStart = front.getDtstart();
					lastDate = mFormatDate.format(new Date(frontStart));
				}
			}

			if (title == null || title.length() == 0) {
				title = getString(R.string.no_title_label);
			}

			// getDay gives 0 for Sunday through 6 for Saturday, matching mWeekDays.
			int day = time.getDay();// 获得星期几
			String date = mFormatDate.format(time);

			// 如果当前日期等于上一次显示的日期，不显示本次日期的显示
			if (date.equals(lastDate)) {
				hold.day.setVisibility(View.GONE);
				hold.line.setVisibility(View.GONE);
			} else {
				hold.day.setVisibility(View.VISIBLE);
				hold.line.setVisibility(View.VISIBLE);
			}

			// 显示日期
			hold.day.setText(" " + date + "(" + mWeekDays[day] + ")");

			// 显示标题
			hold.title.setText(title);

			// 设置日程提示
			String tmp;
			int flags;
			// All-day entries show just the date, with no time range.
			if (allDay) {
				tmp = date;
				hold.when.setText(tmp);
			} else {
				// Times only, with midnight not shown as a special value, and 24-hour style when
				// the device uses it.
				flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_MIDNIGHT;
				if (DateFormat.is24HourFormat(AgendaListCoolCloudActivity.this)) {
					flags |= DateUtils.FORMAT_24HOUR;
				}
				// formatDateRange appends to mF's builder, so without this reset each row would
				// show every earlier row's text too.
				mSB.setLength(0);
				hold.when.setText(DateUtils.formatDateRange(
						AgendaListCoolCloudActivity.this, mF, start, end, flags,
						mHomeTimezone).toString());
			}

			// 设置日程地点
			if (!TextUtils.isEmpty(location)) {
				hold.location.setVisibility(View.VISIBLE);
				hold.location.setText(location);
			} else {
				hold.location.setText("");
				hold.location.setVisibility(View.GONE);

			}

			// A non-empty repeat rule adds the repeat icon to the right of the time, and it is
			// cleared otherwise so recycled rows do not keep a stale icon.
			if (!TextUtils.isEmpty(rule)) {
				hold.when.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.ic_repeat_dark),
						null);

			} else {
				hold.when.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

			hold.day.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return view;
		}

		/**
		 * Holds one row's child views once they have been looked up.
		 */
		private class ViewHold {

			TextView day;
			View line;
			TextView title;
			TextView when;
			TextView location;
		}
	}

	Handler updateHandler = new Handler() {// 界面更新
		@Override
		public void handleMessage(Message msg) {
			int position = 0;
			// Message 1 is the instances list and message 2 the one-off events list, matching the
			// mode that renewList used.
			switch (msg.what) {
			case 1:
				// Setting the adapter again makes the list re-read the new count and cache before
				// the starting row is selected.
				mListView.setAdapter(mAdapter);
				// The starting row is the one the logic reports for the conflict time, so an entry
				// opened from a conflict is scrolled into view.
				position = mLogic.getInstancesTableInfo(mConflictTime)
						.getPosition();

				mListView.requestFocus();
				mListView.setSelection(position);

				break;
			case 2:
				mListView.setAdapter(mAdapter);
				position = mLogic.getOnceEventsTableInfo(
						System.currentTimeMillis()).getPosition();

				mListView.requestFocus();
				mListView.setSelection(position);

				break;

			default:
				break;
			}

		}
	};

	// 加入缓存机制
	ListDataCache.IDataFetcher<EventsBean> mEventsfetcher = new ListDataCache.IDataFetcher<EventsBean>() {
		@Override
		public List<EventsBean> fetchDatas(int startOffset, int nRequestCount) {
			// The logic takes the count first and the offset second, the reverse of the order the
			// cache passes them.
			List<EventsBean> limitEvent = mLogic.getOnceEventsList(
					nRequestCount, startOffset);
			return limitEvent;
		}
	};

	ListDataCache.IDataFetcher<InstancesBean> mInstancesfetcher = new ListDataCache.IDataFetcher<InstancesBean>() {
		@Override
		public List<InstancesBean> fetchDatas(int startOffset, int nRequestCount) {

			List<InstancesBean> limitInstance = null;
			// Same argument order as the events fetcher: count, then offset.
			limitInstance = mLogic.getInstancesList(nRequestCount, startOffset);
			return limitInstance;
		}
	};

}
