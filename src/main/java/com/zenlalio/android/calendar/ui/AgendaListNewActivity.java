/*
 * Shows calendar events in a list: either the results of a keyword and time-range search named in
 * the launching intent, or, without one, events read from the database through the edit-event
 * logic. onCreate runs the search once into searchList. onResume then installs the adapter and
 * calls searchhBatchInstance, which sizes the list and builds a ListDataCache whose fetcher reads
 * ranges of rows from searchList or the database. The adapter reports mTotalSize and takes each
 * row from the cache, formatting the date as lunar text for lunar events under a Chinese locale
 * and with DateUtils otherwise. Tapping a row opens the contact-reminder editor or the event view,
 * and a long press opens batch delete. A Handler takes numbered messages that keep the selection
 * count and the select-all flag in step.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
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

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.dialog.ProgressDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.Duration;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.common.ListDataCache;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.feature.FeatureConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgendaListNewActivity extends CommonActivity{
	private static final String TAG = "BatchDeleteActivity";
	/**
	 * Fragments that searchInstance joins into a selection string; SYM_NULL carries the closing
	 * parenthesis that SYM_KUOHAO opens.
	 */
	public static String SYM_AND = " and ";
	public static String SYM_NULL = " is null)";
	public static String SYM_OR = " or ";
	public static String SYM_1 = "=1";
	public static String SYM_0 = "=0";
	public static String SYM_KUOHAO = "(";
	/**
	 * Only the size of this list is read here, feeding setBubble and mSelectCount.
	 */
	private ArrayList<Long> mEventIDs = new ArrayList<Long>();
	/**
	 * Static, so it is shared across instances; onCreate sets it to true.
	 */
	public static boolean m_bIsDeleteing = false;
	/**
	 * Row count the adapter reports, set by searchhBatchInstance from the search results or the
	 * events table, and 0 when neither is available.
	 */
	private int mTotalSize;
	/**
	 * Replaced on each pass through searchhBatchInstance; the adapter and the click listener read
	 * rows through it by list position.
	 */
	ListDataCache<EventsBean> mCache;
	/**
	 * True only while every row is selected and the list is non-empty; see setBubble.
	 */
	public boolean cancelOrSelectAll = false;
	/**
	 * Obtained during field initialization, before onCreate runs, with the activity as context.
	 */
	private IEditEventLogic mLogic = EditEventLogicImpl.getInstance(this);
	// 有搜索结果时从结果中取数据，否则从数据库分页读取
	ListDataCache.IDataFetcher<EventsBean> mDataFetcher = new ListDataCache.IDataFetcher<EventsBean>() {
		@Override
		public List<EventsBean> fetchDatas(int aStartPos, int aLimit) {
            // subList returns a view backed by searchList, so aStartPos + aLimit must not exceed
            // its size, or it throws IndexOutOfBoundsException.
            if (searchList != null) {
            	return searchList.subList(aStartPos, aStartPos + aLimit);
            }
			// The argument order here is limit first, then start position.
			return mLogic.getEventsList(aLimit, aStartPos);
		}
	};
	private static final int NUM_0 = 0;
	private static final int NUM_1 = 1;
	private static final int NUM_2 = 2;
	private static final int NUM_3 = 3;
	private static final int NUM_4 = 4;
	private static final int NUM_5 = 5;
	private static final int NUM_100 = 100;
	/**
	 * One hour, 3,600,000 ms: the fallback length for events with neither an end time nor a
	 * parsable duration.
	 */
	private static final int MILLSECOND_OF_HOUR = 60*60*1000;
	private static final int SLEEP_TIME = 60;		
	private static final int DELETE_SIZE = 10;
	private ProgressDialog mPd;
	private ProgressDialog mSelectAll;
	private AlertDialog mAlertDialog;
	/**
	 * Private-mode state recorded in onCreate and on each rebuild that follows a mode change;
	 * searchhBatchInstance compares against it.
	 */
	private static boolean mLastPrivateModeFlag;
	private Context mContext;
	private static final String START_BY_MYSELF = "is_start_by_mySelf";
	/**
	 * Passed to ListDataCache, together with FETCHSIZE, as its capacity and fetch size.
	 */
	private static final int CACHESIZE = 100;
	private static final int FETCHSIZE = 20;
	private static final int BUTTON_COUNT = 1; 
	private static int mKEY_TYPE = 0;   //  按键类型
	/**
	 * Message codes: 1 is progress with an Integer in obj, 2 is a rebuild that skips the
	 * private-mode check, 3 is a rebuild subject to that check, and 4 closes the select-all
	 * dialog.
	 */
	private Handler mHandler =new Handler(){
	      @Override
	      public void handleMessage(Message msg) {
	          super.handleMessage(msg);
	          switch (msg.what) {
		          case 1:
		        	  if(mPd!=null){
		        		  Integer p = (Integer)msg.obj;
		            	  // A value of 100 is skipped, so neither the progress bar nor the bubble
		            	  // is updated at that value.
		            	  if(NUM_100 != p.intValue())
		            	  {
		            		  mPd.setProgress(p);
		            		  setBubble(mEventIDs.size());
		            	  }
		        	  }	  
		        	  break;
		          	case 2:
		          		// Setting mbFristInit makes searchhBatchInstance rebuild without comparing
		          		// private modes.
		          		mbFristInit = true;
		          		setBubble(mEventIDs.size());
		          		searchhBatchInstance();
						break;
		          case 3: 
		        	  searchhBatchInstance();
		        	  
		        	  break;
		          case 4:
		        	if(mSelectAll!=null && mSelectAll.isShowing()){
	              		// Made cancelable before dismissing, then nulled, so the check above fails
	              		// until the field is set again.
	              		mSelectAll.setCancelable(true);
	              		mSelectAll.dismiss();
	              		mSelectAll = null;
	              	}
	              	setBubble(mEventIDs.size());
	            	 break;
		          default:
					break;
	          }
	      }
	};
	private ListView mAgendaListView;
	private LayoutInflater mInflater;
	/**
	 * Row views are stored in each item's tag so that getView can reuse them on recycled rows
	 * without calling findViewById.
	 */
	public final class ViewHolder{
		public TextView title;  
		public TextView text;  
	}
	private int mLineColor;
	private Locale locale;
	/**
	 * Prefixed to both the title and the date text of each row.
	 */
	private static String SYM_EMPTY = " ";
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		 // Paired with KillSelfReceiver.dec in onDestroy.
		 KillSelfReceiver.add();
		mKEY_TYPE = FeatureConfig.getIntValue("key_type"); 
		setBodyLayout(R.layout.agenda_list_new);
		// Application context, used to launch activities from the click listener and to read
		// strings in getView.
		mContext = getApplication();
		mNoTitleLabel = getString(R.string.no_title_label);
		m_bIsDeleteing = true;
		Intent intent = getIntent();
	    boolean searchResult = intent.getBooleanExtra("SearchResult", false);
	    // The search runs once, here, before any adapter exists, so later resumes reuse
	    // searchList; without the extra, searchList stays null and rows come from the database.
	    if(searchResult){
	        searchInstance(intent.getLongExtra("starttime", 0), intent.getLongExtra("endtime", 0), intent.getStringExtra("keyword"));
	    }
		 mLineColor = getResources().getColor(R.color.cal_search_result_line);
		mAgendaListView = (ListView) findViewById(R.id.agenda_listview_new);
		mAgendaListView.setSelector(R.drawable.list_selector_background);
		mAgendaListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mPd = new ProgressDialog(this, NUM_3);
		// Baseline for the private-mode comparison in searchhBatchInstance.
		mLastPrivateModeFlag = PrivateUtil.isPrivateMode(this);
		 mInflater = LayoutInflater.from(this);
	}

@Override
protected void onCreateTopBar(TopBar aBar) {
		super.onCreateTopBar(aBar);
		// Sets the batch-edit style, while onPrepareTopBar sets the normal style and title.
		// mTopBar is kept for searchhBatchInstance, which calls notifyBatchStateChanged on it and
		// so needs this method to have run first.
		aBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE);
		mTopBar = aBar;
	}
@Override
protected void onPrepareTopBar(TopBar aBar) {
	super.onPrepareTopBar(aBar);
	aBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
	aBar.setTopBarTitle(R.string.cal_list_title);
}

@Override
protected void onCreateBottomBar(BottomBar aBar) {
	super.onCreateBottomBar(aBar);
}
private TopBar mTopBar;
private BottomBar mBottomBar;
	private MenuItem mMenu;
	@Override
	protected void onPrepareBottomBar(BottomBar aBar) {
		super.onPrepareBottomBar(aBar);
		mBottomBar = aBar;
		aBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
		Menu menu = aBar.getMenu();
		
		Drawable iconDelete = getResources().getDrawable(R.drawable.bottombar_icon_create);
		String strDelete = getResources().getString(R.string.cal_btn_add);
        // This item carries the add label and the create icon, and starts creating a new event.
        MenuItem itemBotmDelete = menu.add(strDelete);
        itemBotmDelete.setIcon(iconDelete);
        itemBotmDelete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemBotmDelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MenuHelper.addNewEvent(AgendaListNewActivity.this, null, 0);
				return true;
			}
		});
        mMenu = itemBotmDelete;
		
	}
	@Override
       protected void onResume() {
		super.onResume();
		locale = Locale.getDefault();
		// The adapter is installed before the cache is built; it reads mTotalSize and mCache each
		// time it is called, so it sees the values searchhBatchInstance sets next. The locale read
		// above decides lunar text in getView.
		initBaseList();
	        searchhBatchInstance();
     }

	@Override
	protected void onPause() {
		 super.onPause();
	}
	 
	 
	 @Override
	protected void onDestroy() {
		
	    // Both dialogs are dismissed here so that no dialog window outlives the activity.
	    if((mPd!=null) && mPd.isShowing()){
	    	mPd.dismiss();
	    }
		if((mSelectAll!=null) && mSelectAll.isShowing()){
			mSelectAll.dismiss();
		}
		KillSelfReceiver.dec();
		super.onDestroy();
	}
	 
	private void initBaseList()
	{
		AgendaListNewAdapter agendaListNewAdapter = new AgendaListNewAdapter();
		mAgendaListView.setAdapter(agendaListNewAdapter);
		
		mAgendaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				LocalBehaviorReport.behaviorReport_1(mContext, "AgendaListFragment:onItemClick", "Click");
				
				// arg2 is the list position, which is also the cache index.
				EventsBean event = mCache.get(arg2);
				long eventId;
				long begin;
				long end;
				Intent intent;
				Uri uri;
				Log.e("agenda_debug", "event.getEventType() = " + event.getEventType());
				// Types 8 and 9 both open AddNewInfoBirthActivity on the contact-reminder URI with
				// the title and the contact ID. They differ only in birthday_or_anni, which is 0
				// for type 8 and 1 for type 9, and both return before the event-view path.
				if (event.getEventType() == 8) {
					long BirthdayId =	event.getEventsContactId();
					String birthTitle = event.getTitle().toString();
					uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
					intent = new Intent(Intent.ACTION_EDIT,uri);
					intent.setClass(mContext,AddNewInfoBirthActivity.class);
					intent.putExtra("birthday_title", birthTitle);
					intent.putExtra("contact_id_birth", BirthdayId);
					intent.putExtra("birthday_or_anni", 0);
					
					Log.e("dev_monthfragment","1uri : "+uri+";birthday_title = " +birthTitle+" ;BirthdayId = " + BirthdayId);
					startActivity(intent);
					return;
				} else if (event.getEventType() == 9) {
					long CustomId =	event.getEventsContactId();
					String birthTitle = event.getTitle().toString();
					uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
					intent = new Intent(Intent.ACTION_EDIT,uri);
					intent.setClass(mContext,AddNewInfoBirthActivity.class);
					intent.putExtra("birthday_title", birthTitle);
					intent.putExtra("contact_id_birth", CustomId);
					intent.putExtra("birthday_or_anni", 1);
					Log.e("dev_monthfragment","1uri : "+uri+";birthday_title = " +birthTitle+" ;BirthdayId = " + CustomId);
					startActivity(intent);
					return;
				} 
				 eventId = event.getId();
				 begin = event.getDtstart();
				 end = event.getDtend();
				// An end of 0 is derived from the duration. For example, a begin of 09:00 with no
				// duration gives 10:00, which is begin plus MILLSECOND_OF_HOUR.
				if (0 == end) {
					Duration dd = new Duration();
					String strDuration = event.getDuration();
					if (!TextUtils.isEmpty(strDuration) && dd.parse(strDuration)) {
						end = dd.addTo(begin);
					} else {
						end = begin + MILLSECOND_OF_HOUR;
					}
				}
				// Other events open ACTION_VIEW on the event URI, with the begin time and the
				// derived end as extras.
				uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("eventId", eventId);
				intent.putExtra("beginTime", event.getDtstart());
		        intent.putExtra("endTime", end);
		        intent.putExtra(START_BY_MYSELF, true);
				startActivity(intent);
			}
		});
		
		mAgendaListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		       		     // Any long press opens BatchDeleteActivity, whichever row was pressed.
		       		     Intent intentBatchDelete = new Intent(Intent.ACTION_VIEW);
		       		     intentBatchDelete.setClassName(getApplicationContext(), BatchDeleteActivity.class.getName());
		       		     intentBatchDelete.putExtra("keyword", "0");
		       		     startActivity(intentBatchDelete);
				return true;
			}
		});
	}
	
	private String mNoTitleLabel;
		
	/**
	 * Recomputes mTotalSize and replaces mCache. When mbFristInit is false, it goes ahead only if
	 * the private mode differs from mLastPrivateModeFlag and mAlertDialog is not showing, and it
	 * records the new mode first; otherwise it returns without changes.
	 */
	private void searchhBatchInstance()
	{
		boolean  privateModeFlag = PrivateUtil.isPrivateMode(this);
	    
	    if(!mbFristInit){
			if(mLastPrivateModeFlag != privateModeFlag){
				if(null == mAlertDialog || !mAlertDialog.isShowing()){
					mLastPrivateModeFlag= privateModeFlag;
				}else{
					return;
				}
			 }else{
				   return;
			 }
	     }
		
		ListBufferInfoBean tmp = mLogic.getEventsTableInfo(-1);
		// Search results take priority: 12 matches give an mTotalSize of 12, however many rows the
		// events table has. A null table info counts as 0.
		if(searchList != null){
			mTotalSize = searchList.size();
		}else if(null == tmp){
			mTotalSize = 0 ;
		}else{
		      mTotalSize = tmp.getCount();
	    }
		// The new cache drops rows fetched earlier, so later reads go to the current source.
		mCache = new ListDataCache<EventsBean> (mTotalSize, CACHESIZE, FETCHSIZE, mDataFetcher);
		mTopBar.notifyBatchStateChanged();
	    withoutEvent(mTotalSize);
	    if(mEventIDs.size()>NUM_0){
	    	
	    }
		// Matches the selection size as it stands after the rebuild.
		mSelectCount = mEventIDs.size();
	}
	
	private void setBubble(int num)
	{
		// cancelOrSelectAll becomes true only when all rows are selected and there is at least one
		// row: 5 of 5 gives true, while 3 of 5 and 0 of 0 give false. Every branch calls
		// invalidateOptionsMenu so that the menu is rebuilt with the new flag.
		mSelectCount = num;
		if(mSelectCount!=mTotalSize){
			cancelOrSelectAll = false;
			invalidateOptionsMenu();
		}else{
			if(mTotalSize == 0 ){
				cancelOrSelectAll = false;
				invalidateOptionsMenu();
			}else{
				cancelOrSelectAll = true;
				invalidateOptionsMenu();
			}
		}
	}
	
	/**
	 * Shows cal_event_line when the list is empty and hides it otherwise; only the empty case
	 * refreshes the selection state.
	 */
	public void withoutEvent(int totalSize) {
		if(totalSize == 0){
			((LinearLayout) findViewById(R.id.cal_event_line)).setVisibility(View.VISIBLE);
			setBubble(mEventIDs.size());
		}else{
			((LinearLayout) findViewById(R.id.cal_event_line)).setVisibility(View.GONE);
		}
 	}

	private class AgendaListNewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from mTotalSize rather than the cache, so the cache is asked for
			// rows only as getView needs them.
			return mTotalSize;
		}

		@Override
		public Object getItem(int position) {
			return mCache.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;  
			if (convertView == null) {  
				convertView = mInflater.inflate(R.layout.agenda_new_list_item, null);  
			    holder = new ViewHolder();  
			    holder.title = (TextView)convertView.findViewById(R.id.title);
			    holder.text = (TextView)convertView.findViewById(R.id.when);
			    convertView.setTag(holder);
			} else {  
				holder = (ViewHolder)convertView.getTag();
			}
			
			EventsBean bean = mCache.get(position);
			if(bean == null) {
				convertView = null ;
				
			}else{
				String titleString = bean.getTitle();
				 // Null or empty titles show the no-title label read in onCreate.
				 if (titleString == null || titleString.length() == 0) {
			         	titleString = mNoTitleLabel;
			     }
				 holder.title.setText(SYM_EMPTY+ titleString);
				    long begin = bean.getDtstart();
					long end = bean.getDtend();
					int isLunar = bean.getEventLunarType();
					boolean allDay = false;
					if (1 == bean.getAllDay())
						allDay = true;
					Log.i(TAG,titleString+"allDay = "+allDay);
					// Same end derivation as the click listener, so the range shown matches what
					// the event view receives.
					if (0 == end) {
						Duration dd = new Duration();
						String strDuration = bean.getDuration();
						if (!TextUtils.isEmpty(strDuration) && dd.parse(strDuration)) {
							end = dd.addTo(begin);
						} else {
							end = begin + MILLSECOND_OF_HOUR;
						}
					}
					String whenString;
					// Only the language code is compared, so Chinese locales for any region
					// qualify.
					boolean isChinese = (Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage()));
					// Lunar text is used only for events with a nonzero lunar type under a Chinese
					// locale; all other events fall through to DateUtils below.
					if ((0 != isLunar) && isChinese) {
						StringBuilder lunarDateText;
						if (!allDay) {
							lunarDateText = ShowChineseDate.showDateTime(AgendaListNewActivity.this, begin, end, false,
							DateFormat.is24HourFormat(AgendaListNewActivity.this));
						} else {
							if ((bean.getEventType() == 8)
							|| (bean.getEventType() == 9)) {
								Time time = new Time();
								time.set(bean.getDtstart());
								// Offsets step by two per month and per day. For month index 2
								// (Time months start at 0), one character is read at offset 4; for
								// monthDay 15, two characters are read at offset 28.
								int startMonth = time.month * 2;
								int startDay = (time.monthDay - 1) * 2;
								CharSequence strMonth = "0";
								CharSequence strDay = "0";
								if (startMonth >= 0) {
									strMonth = mContext.getString(R.string.lunar_months)
									.subSequence(startMonth, startMonth + 1);
								}
								if (startDay >= 0) {
									strDay = mContext.getString(R.string.Lunar_DayName)
									.subSequence(startDay, startDay + 2);
								}
								lunarDateText = new StringBuilder(mContext.getString(R.string.lunar_calendar));
								lunarDateText.append(mContext.getString(R.string.reciprocal_birthday_lunar_birth, strMonth, strDay));
							} else {
								lunarDateText = ShowChineseDate
								.showDate(AgendaListNewActivity.this, begin, end, false, true, null);
							}
						}
						whenString = lunarDateText.toString();
					} else {
						// All-day ranges are formatted in UTC and without a time; timed ranges add
						// the time, in 24-hour form when the device setting asks for it.
						final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
							int f = flags;
							if (allDay) {
								f |= DateUtils.FORMAT_UTC;
							} else {
								f |= DateUtils.FORMAT_SHOW_TIME;
								if (DateFormat.is24HourFormat(AgendaListNewActivity.this)) {
									f |= DateUtils.FORMAT_24HOUR;
								}
							}
							whenString = DateUtils.formatDateRange(AgendaListNewActivity.this, begin, end, f);
						}
						 holder.text.setText(SYM_EMPTY+whenString);
			}
			return convertView;
		}	
	}
	
    private boolean mIsDelete = false;
    private boolean mbFristInit = true;
    private ArrayList<EventsBean> searchList = null;
	/**
	 * Builds a selection on contactPrivateStatus and stores the search result in searchList. In
	 * private mode the selection is (contactPrivateStatus=1 or contactPrivateStatus=0 or
	 * contactPrivateStatus is null); otherwise the =1 test is left out. The cast requires
	 * searchEvents to return an ArrayList.
	 */
	private void searchInstance(long aStartTime, long aEndTime, String keyWord) {
		String selection;
    	if (PrivateUtil.isPrivateMode(AgendaListNewActivity.this)) {
        			selection = SYM_KUOHAO 
                    + "contactPrivateStatus"  + SYM_1 
                    + SYM_OR + "contactPrivateStatus"
                    + SYM_0 + SYM_OR + "contactPrivateStatus" 
                    + SYM_NULL;
        } else {
            selection = SYM_KUOHAO
                    + "contactPrivateStatus"
                    +  SYM_0 + SYM_OR + "contactPrivateStatus"
                    + SYM_NULL;

        }
    	IEditEventLogic logic = EditEventLogicImpl.getInstance(AgendaListNewActivity.this);
		searchList= (ArrayList<EventsBean>) logic.searchEvents(aStartTime, aEndTime,
				keyWord, selection);
	}

    private int mSelectCount = 0;
    private boolean mSelectAllM = false;
}
