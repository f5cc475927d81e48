/*
 * Shows calendar event instances in a scrolling agenda list. The list covers a time window that
 * starts 15 days before today and ends 31 days after it, and header and footer buttons widen it by
 * 61 days at a time. renewList turns the two window bounds into positions in the instances table
 * through the edit-event logic. AgendaAdapter then reads rows lazily from a ListDataCache, whose
 * fetcher adds minIndex to each requested offset. mLastFocusPosition holds an absolute table
 * position that clicks, loads, deletes and goToToday set; renewList turns it into a list
 * selection. Reloads come from onResume and from a content observer on events, and long presses
 * view, delete, edit or share an instance.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.ui.common.ListDataCache;
import com.zenlalio.android.calendar.utils.FeatureUtils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.view.PopupMenu;

import dalvik.system.VMRuntime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements Navigator with a no-op goTo and fixed answers for getAllDay and getSelectedTime.
 * Moving the list is done through mLastFocusPosition and renewList instead.
 */
public class AgendaListFragment extends BaseFragment implements Navigator{
	
	private static final String TAG = "AgendaListActivity";
	private AgendaAdapter mAdapter;
	public Activity mActivity;
	private Context mContext;
	private ContentResolver mRs;
	private View mView;
	private ListView mListView;
	/**
	 * Rebuilt by renewList only when the window holds at least one instance, and null until the
	 * first such reload. The click handlers check it for null before reading rows.
	 */
	ListDataCache<InstancesBean> mCache;
	List<InstancesBean> mEventlist;
	/**
	 * Number of instances between the window bounds and the adapter count. It is set to zero when
	 * either bound has no table info.
	 */
	private int mTotalSize;
	private EventsBean mEventBean;
	private Intent mIntent;
	 public AgendaListFragment(){}
	 /**
	  * The intent also goes into the arguments bundle because the framework recreates fragments
	  * through the no-argument constructor, which leaves mIntent null. onCreateView reads it back
	  * from the arguments.
	  */
	 public  AgendaListFragment(Intent intent){
		mIntent = intent;
		Bundle args = new Bundle();
		args.putParcelable("intent", intent);
		setArguments(args);
	}
	IEditEventLogic mLogic = null;
	/**
	 * Static buffer shared by every instance. mF writes into it, so getView clears it before each
	 * formatDateRange call; otherwise text from earlier rows would pile up in front of the new
	 * range.
	 */
	private static StringBuilder mSB = new StringBuilder(50);
	private static Formatter mF = new Formatter(mSB, Locale.getDefault());
    private String[] mWeekDays = null;
    String dayTemp = "";
    private String sYue = "";
	/**
	 * 4 MiB (4,194,304 bytes), passed to VMRuntime.setMinimumHeapSize in onActivityCreated.
	 */
	private final static long INITIAL_HEAP_SIZE = 1024 * 1024 * 4;
	private final static long NUM_1000 = 1000;
	/**
	 * Gates reloads from the content observer. onResume sets it to true, and no code in this class
	 * sets it back to false.
	 */
	private boolean mNeedRenew = true;
	private static final int NUM_10 = 10;
	private static final int NUM_50 = 50;
	private static final int NUM_1900 = 1900;
	private static final int NUM_4 = 4;
	private static final int NUM_3 = 3;
	private static final String EVENTS_ID = "eventId";
	private static final String BEGIN_TIME = "begin_time_from_edit";
	private static final String START_BY_MYSELF = "is_start_by_mySelf";
	/**
	 * Passed with the total count to ListDataCache. Rows the cache does not hold are loaded
	 * through mfetcher.
	 */
	private static final int CACHESIZE = 100;
	private static final int FETCHSIZE = 20;
	private static final int IMPORT_FILE_PATH = 10101;

	private Runnable mUpdateTZ = null;

	private String mHomeTimezone = null;


	/**
	 * Absolute position in the instances table to show after the next renewList. renewList
	 * subtracts minIndex and adds one for the header row to get a list position.
	 */
	private int mLastFocusPosition = 0;
	/**
	 * Lets only the first renewList jump to today, so later reloads keep the focus set by the
	 * user's actions.
	 */
	private boolean isFirstInit = true;
	private AlmanceBean almanceBean = null;

	private String mNoTitleLabel = "";
	/**
	 * Window bounds in UTC milliseconds. After setup they only widen, in 61-day steps from the
	 * header and footer buttons, and maxTime is capped by the footer handler.
	 */
	private long minTime = 0;
	private long maxTime = 0;
	/**
	 * Table position of the first instance in the window, so adapter position p maps to table
	 * position minIndex + p.
	 */
	private int minIndex = 0;
	LayoutInflater mMyInflater = null;
	private ListPopupWindow popup = null;
	
	private LinearLayout menu_title=null;
    private boolean isFromSystemTimeSet=false;
	private PopupMenu popMenu = null;
	
	/**
	 * Static, so the last scroll state outlives this instance and renewList applies it again.
	 * onScroll stores the first visible list position in both fields, and onDestroy resets both to
	 * zero.
	 */
	private static int mSelectPosition = 0;
	private static int mSelectFromTop = 0;
	
	
	/**
	 * Registered in onActivityCreated for the events URI and its descendants and unregistered in
	 * onDestroy. Each change reloads the current window while mNeedRenew is set.
	 */
	private ContentObserver mObserver = new ContentObserver(
			new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (mNeedRenew) {
				renewList(minTime, maxTime);
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mIntent = getArguments().getParcelable("intent");
		mView = inflater.inflate(R.layout.agenda_activity, container, false);
        mMyInflater = inflater;
        mActivity=getActivity();
                      
        // Application context, used for the behavior reports and for the 24-hour format check in
        // getView.
        mContext = mActivity.getApplication();
       	setAgendListBtnGone(true);
        setTopbarSelectDateClickDisable(true);
        return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=getActivity();
		mRs = mActivity.getContentResolver();
		mLogic = EditEventLogicImpl.getInstance(mActivity);
		mNoTitleLabel = getResources().getString(R.string.no_title_label);
		VMRuntime.getRuntime().setMinimumHeapSize(INITIAL_HEAP_SIZE);
		mHomeTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(mActivity, mUpdateTZ);
        sYue=getResources().getString(R.string.Yue);

		String tzDisplay = TimeZone.getTimeZone(mHomeTimezone).getDisplayName(
				false, TimeZone.SHORT, Locale.getDefault());
		String tmp = getString(R.string.cal_list_title);
		Log.i(TAG, "tzDisplay: " + tzDisplay + "tmp: " + tmp);

		// Midnight today in the home time zone. normalize(true) ignores the DST flag, so the
		// cleared fields still give a valid instant.
		Time t = new Time(mHomeTimezone);
		t.set(System.currentTimeMillis());
		t.hour = 0;
		t.minute = 0;
		t.second = 0;
		t.normalize(true);
		long tempTime = t.toMillis(true);
		// 15 days is 1,296,000,000 ms, which still fits in an int, so this product needs no long
		// cast.
		minTime = tempTime - 1000 * 60 * 60 * 24 * 15;

		// An intent with this action supplies its own start through the extra, with the computed
		// minTime as default. tempTime follows it, so the window still spans 31 days from that
		// start.
		if (mIntent != null && mIntent.getAction() != null && "yulong.intent.action.agendaList.VIEW".equalsIgnoreCase(mIntent.getAction())) {
			minTime = mIntent.getLongExtra("min_time_by_yuyin", minTime);
			tempTime = minTime;
			Log.i(TAG, "by yulong.intent.action.agendaList.VIEW");
		}
		// 31 days is 2,678,400,000 ms, above Integer.MAX_VALUE (2,147,483,647). The (long) cast on
		// the last factor turns the multiplication into long arithmetic, so the product does not
		// overflow.
		maxTime = tempTime + 1000 * 60 * 60 * 24 * (long) 31;

		if (!TextUtils.equals(mHomeTimezone, Time.getCurrentTimezone())) {
			tmp += ("(" + tzDisplay + ")");
		}

		Locale locale = Locale.getDefault();
		// Locale.TAIWAN and Locale.CHINESE both report the language code zh, so any
		// Chinese-language locale takes the first array. Both arrays are indexed by Date.getDay(),
		// which is 0 for Sunday.
		boolean isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(
				locale.getLanguage());
		isChinese |= Locale.TAIWAN.getLanguage().equalsIgnoreCase(
				locale.getLanguage());
		if (isChinese) {
			mWeekDays = new String[] { getString(R.string.sunday),
					getString(R.string.monday), getString(R.string.tuesday),
					getString(R.string.wednesday),
					getString(R.string.thursday), getString(R.string.friday),
					getString(R.string.saturday) };

		} else {
			mWeekDays = new String[] { getString(R.string.cal_day0),
					getString(R.string.cal_day1), getString(R.string.cal_day2),
					getString(R.string.cal_day3), getString(R.string.cal_day4),
					getString(R.string.cal_day5), getString(R.string.cal_day6) };
		}
		// Passing true also reports changes on per-event URIs below CONTENT_URI.
		mRs.registerContentObserver(CalendarContract.Events.CONTENT_URI, true,
				mObserver);
		mListView = (ListView) mView.findViewById(R.id.listView);
		mListView.setDivider(null);

		LinearLayout loadBeforeView = (LinearLayout) mMyInflater.inflate(
				R.layout.cal_before_btn, null);
		LinearLayout loadAfterView = (LinearLayout) mMyInflater.inflate(
				R.layout.cal_after_btn, null);
		final Button loadBeforeBtn = (Button) loadBeforeView
				.findViewById(R.id.list_head_btn);
		final Button loadAfterBtn = (Button) loadAfterView
				.findViewById(R.id.list_foot_btn);
		// The header takes list position 0, so every list position below is an adapter position
		// plus one.
		mListView.addHeaderView(loadBeforeView);
		mListView.addFooterView(loadAfterView);

		// Formats in the device's default zone and locale. It is used both for the button labels
		// and for the year check in the footer handler.
		final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		
		loadBeforeBtn.setText(getString(R.string.click_agenda_list)
				+ formatDate.format(minTime) + getString(R.string.click_agenda_list_ago));
		loadAfterBtn.setText(getString(R.string.click_agenda_list)
				+ formatDate.format(maxTime) + getString(R.string.click_agenda_list_after));

		// Moves the start back 61 days and focuses the instance just before the old first one. The
		// (long) 1000 factor keeps the 5,270,400,000 ms product in long arithmetic. Example: old
		// minIndex 40, new minIndex 25 gives focus 39, setSelection(15), adapter row 14, table
		// position 39.
		loadBeforeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:loadBeforeBtn", "Click");
				minTime = minTime - (long) 1000 * 60 * 60 * 24 * 61;
				int lastMinIndex = minIndex;
				mLastFocusPosition = lastMinIndex - 1;
				renewList(minTime, maxTime);
				loadBeforeBtn.setText(getString(R.string.click_agenda_list)
						+ formatDate.format(minTime)
						+ getString(R.string.click_agenda_list_ago));
			}
		});
		loadAfterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:loadAfterBtn", "Click");
				maxTime = maxTime + (long) 1000 * 60 * 60 * 24 * 61;
				// The year is read from the first four characters of the yyyy-MM-dd text. Past
				// 2037 the end is clamped to the fixed value that the label check below also
				// compares against.
				String yearString = formatDate.format( maxTime).substring(0, 4);
				if (Integer.parseInt(yearString) > 2037) {
					maxTime = 2145830400000L;// 2037 year
				}
				// One past the old last row. minIndex does not change, so renewList selects the
				// first newly loaded instance. Example: minIndex 40 and an old total of 30 give
				// focus 70, setSelection(31), adapter row 30.
				int lastMaxIndex = minIndex + mTotalSize;
				mLastFocusPosition = lastMaxIndex;
				renewList(minTime, maxTime);
				// Being equal to the clamp value means the window cannot grow further, so the
				// button shows the max label instead of a date.
				if (maxTime == 2145830400000L) {//2037 year
					loadAfterBtn.setText(getString(R.string.click_agenda_list_max));
				} else {
					loadAfterBtn.setText(getString(R.string.click_agenda_list)
							+ formatDate.format(maxTime)
							+ getString(R.string.click_agenda_list_after));
				}
			}
		});

		mAdapter = new AgendaAdapter(getActivity());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long id) {
				if (mCache != null) {
					LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:onItemClick", "Click");
					// Subtract one for the header row.
					InstancesBean bean = mCache.get(position - 1);
					doView(bean);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){  
			@Override  
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
			}  
			@Override  
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.i(TAG, "arg1 : " + firstVisibleItem + "arg2 : " + visibleItemCount + "arg3 : " + totalItemCount);
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:onScroll", "onScroll");
				
				mSelectFromTop = firstVisibleItem;
				mSelectPosition = firstVisibleItem;
			}  
		});  
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View arg1, int position, long id) {
						if (mCache != null) {
							LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:ItemLongClick", "click");
							// Declared final so the dialog callback, which runs after this handler
							// returns, can still use the bean and the pressed list position.
							final InstancesBean bean = mCache.get(position - 1);
							final int selectedPostion = position;
							if (bean != null) {
								CharSequence[] items = getResources()
										.getStringArray(
												R.array.day_view_agenda_process);
								String dlgTitle = bean.getTitle();
								// An empty title uses the no-title label. A title longer than 10
								// characters keeps its first 10 plus an ellipsis, so "Quarterly
								// planning" becomes "Quarterly ...".
								if (TextUtils.isEmpty(dlgTitle)) {
									dlgTitle = mNoTitleLabel;
								} else if (dlgTitle.length() > NUM_10) {
									dlgTitle = dlgTitle.substring(0, NUM_10) + "...";
								}
								new AlertDialog.Builder(mActivity,3)
										.setNegativeButton(null, null)
										.setTitle(dlgTitle)
										.setItems(
												items,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int position) {
														// The indices follow the order of
														// day_view_agenda_process: 0 view, 1 delete, 2 edit,
														// 3 share.
														switch (position) {
														case 0:
															doView(bean);
															LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:ItemLongClickdoView", "click");
															break;
														case 1:
															// doDeleteNew only shows a dialog, so the focus
															// assigned below is already set when that dialog's
															// callback calls renewList.
															doDeleteNew(bean, minTime, maxTime);
															LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:ItemLongClickdoDelete", "click");
															mLastFocusPosition = selectedPostion;
															break;
														case 2:
															doEdit(bean);
															LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:ItemLongClickdoEdit", "click");
															break;
														case 3:
															createShareDialog(bean);
															LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:ItemLongClickdoShare", "click");
															break;

														default:
															break;
														}
													}
												}).show();
							}
						}
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
	}

	/**
	 * Picks one of five item arrays and a matching listener. Each listener's case numbers must
	 * follow the order of its array, so changing an array means changing its switch too. The
	 * secure-system check is tested first and wins over the Bluetooth and cloud checks.
	 */
	private void createShareDialog(InstancesBean bean) {
		DialogInterface.OnClickListener shareItemClickListener;
		int itemResource = 0;
        FeatureUtils fUtil = FeatureUtils.getInstance();
        int mSendByBlueToothFeature = fUtil.getBlueToothSendType();
        fUtil.getCoolCloudSendType();
        final String mRrule = bean.getRule();
        final String mRdate = bean.getRdate();
        final String eventTitle = bean.getTitle();
        final long mEventId = bean.getEventId();
        boolean bluetoothSupport = false;
        boolean coolCloudSupport = com.zenlalio.android.calendar.ui.utils.Utils.isCoolwindExist(getActivity());
        // Only a Bluetooth send type of 1 adds the Bluetooth entry.
        if(1 == mSendByBlueToothFeature){
        	bluetoothSupport = true;
        }
       
        
        // Recurring events never get the cloud entry, whatever the availability check returned.
        if (com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(mRrule, mRdate)) {
        	coolCloudSupport = false;
        }
       
         // Secure system: Bluetooth, SMS and save-to-file only, whatever the other two flags say.
         if(PrivateUtil.isSecSys())
         {
        	 itemResource = R.array.agenda_process_share_issec;
        	 shareItemClickListener = new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int key) {
               	  switch (key) {
                         case 0:
                             MenuHelper.sendByBT(getActivity(), mEventId);
                             break;
                         case 1:
                         	MenuHelper.sendBySMS(getActivity(), mEventId);
                             break;
                         case 2:
                        	 MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
                        	 break;
                         default:
                          	break;
                       }
               	  
                }
            };
         }
        else if (bluetoothSupport) {
        	 // Bluetooth and cloud both available: five entries, Bluetooth first and file last.
        	 if (coolCloudSupport) {
        		 itemResource = R.array.agenda_process_share1;
        		  shareItemClickListener = new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int key) {
                   	  switch (key) {
                             case 0:
                                 MenuHelper.sendByBT(getActivity(), mEventId);
                                 break;
                             case 1:
                               	MenuHelper.sendToICool(getActivity(), mEventId);
                                 break;
                             case 2:
                            	 MenuHelper.sendByEmail(getActivity(), mEventId);
                                 break;
                             case 3:
                            	 MenuHelper.sendBySMS(getActivity(), mEventId);
                                 break;
                             case 4:
                            	 MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
                                 break;
                             default:
                              	break;
                           }
                   	  
                    }
                };
        		    } 
        	else {
        		 // Bluetooth without cloud: four entries.
        		 itemResource = R.array.agenda_process_share2;
          		  shareItemClickListener = new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int key) {
                     	  switch (key) {
                               case 0:
                                   MenuHelper.sendByBT(getActivity(), mEventId);
                                   break;
                               case 1:
                            	  MenuHelper.sendByEmail(getActivity(), mEventId);
                                   break;
                               case 2:
                              	MenuHelper.sendBySMS(getActivity(), mEventId);
                                   break;
                               case 3:
                            	 MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
                                 break;
                               default:
                                	break;
                             }
                     	  
                      }
                  };
          		    }
        
            } 
        else {
    	   // Cloud without Bluetooth: four entries, with the cloud entry first.
    	   if (coolCloudSupport) {
    		   itemResource = R.array.agenda_process_share3;
    		   shareItemClickListener = new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int key) {
                 	  switch (key) {
                           case 0:
                        	   MenuHelper.sendToICool(getActivity(), mEventId);
                               break;
                           case 1:
                             	MenuHelper.sendByEmail(getActivity(), mEventId);
                               break;
                           case 2:
                          	MenuHelper.sendBySMS(getActivity(), mEventId);
                               break;
                           case 3:
                        	   MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
                               break;
                           default:
                            	break;
                         }
                 	  
                  }
              };
    		    }
    	   else {
    		   // Neither option: email, SMS and file.
    		   itemResource = R.array.agenda_process_share4;
    		    shareItemClickListener = new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int key) {
                 	  switch (key) {
                          case 0:
                        	 MenuHelper.sendByEmail(getActivity(), mEventId);
                               break;
                           case 1:
                          	MenuHelper.sendBySMS(getActivity(), mEventId);
                               break;
                           case 2:
                        	  MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
                               break;
                           default:
                            	break;
                         }
                 	  
                  }
               };
    		    }
    	   
        }
        // Every branch above assigns both itemResource and the listener before this point.
        AlertDialog dialog=new AlertDialog.Builder(getActivity()).setTitle(R.string.event_share).setItems(itemResource, shareItemClickListener).create();
        if (dialog != null) {
            dialog.show();
        }
    }
    @SuppressWarnings("deprecation")
	private void doView(InstancesBean bean) {
    	if (null != bean) {
    		mLastFocusPosition = mListView.getFirstVisiblePosition() + minIndex;// 获取可视的第一行在listview中的位置

			long eventId = bean.getEventId();
			Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
					eventId);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(EVENTS_ID, eventId);
			intent.putExtra("beginTime", bean.getBegin());
			intent.putExtra("endTime", bean.getEnd());
			intent.putExtra(START_BY_MYSELF, true);
			startActivity(intent);
		}
		

	}

	/**
	 * Targets EditEventActivity explicitly. If the activity is not found, the exception is printed
	 * and nothing else happens.
	 */
	private void doEdit(InstancesBean bean) {
		long eventId = bean.getEventId();
		Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

		Intent intent = new Intent(Intent.ACTION_EDIT, uri);
		intent.putExtra(EVENTS_ID, eventId);
		intent.putExtra("beginTime", bean.getBegin());
		intent.putExtra("endTime", bean.getEnd()); 
		intent.setClass(mActivity, EditEventActivity.class);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes without reloading the list. Recurring events ask which occurrences to delete through
	 * a single-choice dialog; other events are deleted at once with no confirmation. It returns
	 * quietly when the logic or the event row is missing.
	 */
	private void doDelete(final InstancesBean bean) {
		final long eventId = bean.getEventId();
		if (mLogic == null) {
			Log.w(TAG, "mLogic is null!");
			return;
		} else {
			mEventBean = mLogic.getEventsById(eventId);
		}
		if (mEventBean == null) {
			return;

		} else {
			boolean isRecur = com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(
					bean.getRule(),
					bean.getRdate());
			if (isRecur) {
				int mLabel = R.array.delete_repeating_labels;
				// Events without a sync id get the alternate label array. The checked index goes
				// straight to deleteRepeatingEvent, so both arrays must list their options in the
				// order that method expects.
				if (mEventBean.getSyncId() == null) {
					mLabel = R.array.delete_repeating_labels_no_selected;
				}
				new AlertDialog.Builder(mActivity)
						.setTitle(R.string.delete_title)
						.setNegativeButton(R.string.message_box_cancel, null)
						.setSingleChoiceItems(mLabel, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// which is the checked row. A negative value skips the
										// delete, but the dialog is still dismissed.
										if (which >= 0) {
											mLogic.deleteRepeatingEvent(eventId,
													bean.getBegin(), bean.getEnd(),
													which);
										}
										dialog.dismiss();
									}
								}).show();
			} else {
				mLogic.deleteNormalEvent(eventId);
			}

		}
	}
	/**
	 * Same lookups and recurrence split as doDelete. Here non-recurring events need a
	 * confirmation, and both paths reload the window the caller passed in, so deleted rows leave
	 * the list right away.
	 */
	private void doDeleteNew(final InstancesBean bean, final long minTime, final long maxTime) {
		final long eventId = bean.getEventId();
		if (mLogic == null) {
			Log.w(TAG, "mLogic is null!");
			return;
		} else {
			mEventBean = mLogic.getEventsById(eventId);
		}
		if (mEventBean == null) {
			return;

		} else {
			boolean isRecur = com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(
					bean.getRule(),
					bean.getRdate());
			if (isRecur) {
				int mLabel = R.array.delete_repeating_labels;
				if (mEventBean.getSyncId() == null) {
					mLabel = R.array.delete_repeating_labels_no_selected;
				}
				new AlertDialog.Builder(mActivity)
						.setTitle(R.string.delete_title)
						.setNegativeButton(R.string.message_box_cancel, null)
						.setSingleChoiceItems(mLabel, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which >= 0) {
											mLogic.deleteRepeatingEvent(eventId,
													bean.getBegin(), bean.getEnd(),
													which);
										}
										// Runs even when no row was checked, so the window is
										// reloaded either way.
										renewList(minTime, maxTime);	
										dialog.dismiss();								
									}
								}).show();
			} else {
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.event_dialog_delete_title))
						.setMessage(getString(R.string.all_confirm_label))
						.setPositiveButton(R.string.message_box_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mLogic.deleteNormalEvent(eventId);
										renewList(minTime, maxTime);
									}
								}).setNegativeButton(
										R.string.message_box_cancel, null)
						.create();
				if (dialog != null) { 
					dialog.show();
				}
			}

		}
	}

	/**
	 * Child views of one row, kept as the row's tag so a recycled row skips findViewById.
	 */
	private class ViewHold {
		TextView weekdayTx;
		TextView dateTx;
		TextView lunarTx;
		LinearLayout dateLayout;
		LinearLayout yearMonthLayout;
		TextView yearMonthTx;
		TextView title;
		TextView when;

		LinearLayout contentLayout;
		View agendaDiv;
		View monthDiv;
		View dateDiv;
		ImageView sendAttendeeView;
		ImageView repeatView;
		ImageView nonAllDayView;
		ImageView allDayView;
	}

	/**
	 * Maps adapter position p to table position minIndex + p through mCache. It therefore relies
	 * on renewList having set mCache, minIndex and mTotalSize together. The three formatters use
	 * the default zone and are applied to Dates built from home-zone fields.
	 */
	class AgendaAdapter extends BaseAdapter {

		SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd");

		SimpleDateFormat mFormatYearMonth = new SimpleDateFormat("yyyy-MM");

		SimpleDateFormat mFormatDateTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		LayoutInflater inflater;
		int mMonthDivColor;
		int mColorB;

		public AgendaAdapter(Context c) {
			super();
			this.inflater = LayoutInflater.from(c);
			mMonthDivColor = getResources().getColor(R.color.agenda_dark_month_dev);
			mColorB = getResources().getColor(R.color.B);
		}

		@Override
		public int getCount() {
			// Zero when renewList finds no instances, so a stale mCache is not read.
			return mTotalSize;
		}

		@Override
		public Object getItem(int position) {
			return mCache.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Chooses each row's header parts by comparing its day and month with the previous
		 * instance's. Date, weekday and lunar text and the header colors are rewritten only when
		 * the day changes, because same-day rows hide those views.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.agenda_list_full, null);
				hold = new ViewHold();
				hold.agendaDiv = convertView
						.findViewById(R.id.agenda_agenda_devider);// 分割空隙
				hold.yearMonthLayout = (LinearLayout) convertView
						.findViewById(R.id.agenda_month_layout);
				hold.yearMonthTx = (TextView) convertView
						.findViewById(R.id.agenda_month_text);
				hold.monthDiv = convertView
						.findViewById(R.id.agenda_month_line);
				hold.dateDiv = convertView
						.findViewById(R.id.agenda_date_line);
				hold.dateLayout = (LinearLayout) convertView
						.findViewById(R.id.agenda_date_full);
				hold.weekdayTx = (TextView) convertView
						.findViewById(R.id.agenda_weekday);
				hold.dateTx = (TextView) convertView
						.findViewById(R.id.agenda_date);
				hold.lunarTx = (TextView) convertView
						.findViewById(R.id.agenda_lunar);

				hold.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.agenda_item_content);
				hold.title = (TextView) convertView.findViewById(R.id.title_full);
				hold.allDayView = (ImageView) convertView
						.findViewById(R.id.coolcloud_account_allday);
				hold.nonAllDayView = (ImageView) convertView
						.findViewById(R.id.google_account);
				hold.when = (TextView) convertView.findViewById(R.id.when_full);
				ResourceUtils.setTextColor(mActivity, hold.when, R.color.font_color_F);
				
				hold.sendAttendeeView = (ImageView) convertView
						.findViewById(R.id.has_send_attendee);
				hold.repeatView = (ImageView) convertView
						.findViewById(R.id.repeat_icon);
				convertView.setTag(hold);
				
				ResourceUtils.setTextColor(mActivity, hold.weekdayTx, R.color.font_color_F);
				ResourceUtils.setTextColor(mActivity, hold.lunarTx, R.color.font_color_F);
				
				// The lunar line's visibility is decided once, when the row is inflated, from the
				// language at that moment.
				Locale locale2 = Locale.getDefault();
				if (Locale.CHINESE.getLanguage().equalsIgnoreCase(
						locale2.getLanguage())) {
					hold.lunarTx.setVisibility(View.VISIBLE);
				}else{
					hold.lunarTx.setVisibility(View.GONE);
				}
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			final InstancesBean bean = mCache.get(position);
			if (bean != null) {

				long start = bean.getBegin();
				long end = bean.getEnd();
				// Rows whose end time has already passed get the dimmed title color. The current
				// clock is read each time a row is bound.
				if (end <= System.currentTimeMillis()) {
					ResourceUtils.setTextColor(mActivity, hold.title, R.color.font_color_F);
                } else {
					hold.title.setTextColor(this.mColorB);
				}

				// The fields are in the home zone. The deprecated Date constructor rebuilds them
				// as a local wall-clock Date, so the default-zone formatters print home-zone
				// dates; NUM_1900 turns the year into the offset that constructor expects.
				Time startTime = new Time();
				startTime.timezone = mHomeTimezone;
				startTime.set(start);
				int year = startTime.year;
				@SuppressWarnings("deprecation")
				Date timeStart = new Date(startTime.year - NUM_1900,
						startTime.month, startTime.monthDay, startTime.hour,
						startTime.minute);

				String title = bean.getTitle();
				String location = bean.getEventLocation();
				if (location == null) {
					location = "";
				}
				String rule = bean.getRule();
				String rdate = bean.getRdate();
				int type = bean.getEventType();
				boolean allDay = (1 == bean.getAllDay());

				if (TextUtils.isEmpty(title)) {
					title = getString(R.string.no_title_label);
				}
				int weekDay = timeStart.getDay();
				String startDay = mFormatDate.format(timeStart);
				String yearMonth = mFormatYearMonth.format(timeStart);
				// The previous instance also comes from the cache. A null result leaves both keys
				// empty, and the branches below treat that as the top of a new month group.
				InstancesBean frontBean = mCache.get(position - 1);
				String contrast;
				String shortContrast;
				if (frontBean == null) {
					contrast = "";
					shortContrast = "";
				} else {
			        long contrastStart = frontBean.getBegin();
					// startTime is reused here, so when a previous instance exists its fields and
					// gmtoff now belong to that instance.
					startTime.timezone = mHomeTimezone;
					startTime.set(contrastStart);
					@SuppressWarnings("deprecation")
					Date tempDate = new Date(startTime.year - NUM_1900,
							startTime.month, startTime.monthDay);
					contrast = mFormatDate.format(tempDate);
					shortContrast = mFormatYearMonth.format(tempDate);
				}
				// The timed icon is reset before the overdue check below may replace it.
				hold.nonAllDayView.setImageResource(R.drawable.event_symbol_list);
				// Four cases. The same day as the previous row shows only the spacer. A new day in
				// the same month shows the date block and day line. A new month also shows the
				// month header, with the spacer on every row except the first. INVISIBLE keeps the
				// date column's width so titles stay aligned.
				if (startDay.equals(contrast)) {
					hold.agendaDiv.setVisibility(View.VISIBLE);
					hold.dateDiv.setVisibility(View.INVISIBLE);
					hold.dateLayout.setVisibility(View.INVISIBLE);
					hold.yearMonthLayout.setVisibility(View.GONE);
				} else {
					if (yearMonth.equals(shortContrast)) {
						hold.agendaDiv.setVisibility(View.INVISIBLE);
						hold.dateDiv.setVisibility(View.VISIBLE);
						hold.dateLayout.setVisibility(View.VISIBLE);
						hold.yearMonthLayout.setVisibility(View.GONE);
					} else {
						if (!TextUtils.isEmpty(contrast)) {
							hold.agendaDiv.setVisibility(View.VISIBLE);
							hold.dateDiv.setVisibility(View.GONE);
							hold.dateLayout.setVisibility(View.VISIBLE);
							hold.yearMonthLayout.setVisibility(View.VISIBLE);
							hold.yearMonthTx.setText(yearMonth);
						} else {
							hold.agendaDiv.setVisibility(View.INVISIBLE);
							hold.dateDiv.setVisibility(View.GONE);
							hold.dateLayout.setVisibility(View.VISIBLE);
							hold.yearMonthLayout.setVisibility(View.VISIBLE);
							hold.yearMonthTx.setText(yearMonth);
						}
					}
					StringBuilder lunarDateText = new StringBuilder();
					// Lunar text is computed only for years from 1901 onward; other rows keep
					// whatever lunar text the recycled row had.
					if (year >= NUM_1900 + 1) {
						 ChineseCalendar.Lunar_Date_T lunarDate = new  ChineseCalendar.Lunar_Date_T();
						 ChineseCalendar.Lunar_GetLunarDate(start, null, false,lunarDate);

						lunarDateText.append(lunarDate.szYueText).append(sYue).append(lunarDate.szRiText);

						// When the joined text is longer than four characters, the character at
						// index 2 is removed, so five characters become four.
						if (NUM_4 < lunarDateText.length()) {
							lunarDateText = lunarDateText.deleteCharAt(2);
						}
						hold.lunarTx.setText(lunarDateText);
					}
			        // Julian day numbers compare calendar dates rather than instants. An end
			        // before today counts as past, a start on today counts as today, and anything
			        // else gets the normal colors.
			        int todayDate = Time.getJulianDay(System.currentTimeMillis(),startTime.gmtoff);
					int endDate = Time.getJulianDay(end,startTime.gmtoff);
					int startDate = Time.getJulianDay(start,startTime.gmtoff);
					if (endDate < todayDate) {
						if (hold.dateTx.getVisibility() == View.VISIBLE) {
							ResourceUtils.setTextColor(mActivity, hold.dateTx, R.color.font_color_F);
						}
						if (hold.yearMonthTx.getVisibility() == View.VISIBLE) {
							ResourceUtils.setTextColor(mActivity, hold.yearMonthTx, R.color.font_color_F);
						}
						hold.nonAllDayView.setImageResource(R.drawable.overdate_list);
						hold.allDayView.setImageResource(R.drawable.overdate_list);
						hold.monthDiv.setBackground(ResourceUtils.getControlsDrawable(mActivity, 119));
					} else {
						if (startDate == todayDate) {
							if (hold.dateTx.getVisibility() == View.VISIBLE) {
								ResourceUtils.setTextColor(mActivity, hold.dateTx, R.color.font_color_K);
							}
							if (hold.yearMonthTx.getVisibility() == View.VISIBLE) {
								hold.yearMonthTx.setTextColor(this.mMonthDivColor);
							}
							hold.monthDiv.setBackgroundColor(this.mMonthDivColor);
						} else {
							if (hold.dateTx.getVisibility() == View.VISIBLE) {
								hold.dateTx.setTextColor(this.mColorB);
							}
							if (hold.yearMonthTx.getVisibility() == View.VISIBLE) {
								hold.yearMonthTx.setTextColor(this.mMonthDivColor);
							}
							hold.monthDiv.setBackgroundColor(this.mMonthDivColor);
						}
					}
					// weekDay is 0 for Sunday, which matches the order of both mWeekDays arrays.
					hold.weekdayTx.setText(mWeekDays[weekDay]);

					int intMonth = timeStart.getMonth() + 1;
					String strMonthTemp = intMonth + "";

					// Pads the month and day to two digits each, so March 7 gives 03.07.
					if (strMonthTemp.length() == 1) {
						strMonthTemp = "0" + strMonthTemp;
					}
					int intDay = timeStart.getDate();
					String strDayTemp = intDay + "";
					if (strDayTemp.length() == 1) {
						strDayTemp = "0" + strDayTemp;
					}

					hold.dateTx.setText(strMonthTemp + "." + strDayTemp);
				}

				hold.title.setText(title);
				// All-day rows show the start date in yyyy-MM-dd form. Timed rows show a range
				// formatted in the home zone, followed by the location.
				if (allDay) {
					hold.nonAllDayView.setVisibility(View.GONE);
					hold.allDayView.setVisibility(View.VISIBLE);
					hold.allDayView.setImageResource(R.drawable.allday_symbol_list);
					hold.when.setText(startDay + "  " + location);
				} else {
					hold.allDayView.setVisibility(View.GONE);
					hold.nonAllDayView.setVisibility(View.VISIBLE);
					// FORMAT_NO_MIDNIGHT shows an end at 00:00 as the previous day. The 24-hour
					// flag follows the system setting, read through the application context.
					int flags = DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_NO_MIDNIGHT
							| DateUtils.FORMAT_NUMERIC_DATE;
					if (DateFormat.is24HourFormat(mContext)) {
						flags |= DateUtils.FORMAT_24HOUR;
					}
					mSB.setLength(0);// 重设长度
					hold.when.setText(DateUtils.formatDateRange(mActivity, mF,
							start, end, flags, mHomeTimezone)
							.toString()
							+ "  " + location);
				}
				if (com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(rule, rdate)) {
					hold.repeatView.setVisibility(View.VISIBLE);
				} else {
					hold.repeatView.setVisibility(View.GONE);
				}
				// An event type of 1 shows the attendee icon; any other value hides it.
				if (1 == type) {
					hold.sendAttendeeView.setVisibility(View.VISIBLE);
				} else {
					hold.sendAttendeeView.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

	}

	@Override
	public boolean getAllDay() {
		return false;
	}

	/**
	 * Handles only request code 1 with RESULT_OK. The returned begin time, or now if missing, plus
	 * one second is looked up in the instances table. The position before it becomes the focus for
	 * the next renewList.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && requestCode == 1) {
			long startTime = data.getLongExtra(BEGIN_TIME, System.currentTimeMillis());
			Time t = new Time(mHomeTimezone);
			t.set(startTime + NUM_1000);
			ListBufferInfoBean tempBean = mLogic.getInstancesTableInfo(t
					.toMillis(true));
			if (tempBean != null) {
				mLastFocusPosition = tempBean.getPosition() - 1;
				Log.i(TAG, " count =  " + tempBean.getCount()
						+ ",mLastFocusPosition = " + mLastFocusPosition);
			}
		}
	}

	@Override
	public long getSelectedTime() {
		
		// Reports the current time, not the time of any row.
		return System.currentTimeMillis();
	}

	@Override
	public void goTo(Time time, boolean animate) {
		
	}

	/**
	 * Looks up today's midnight in the instances table and scrolls to it, with 0 as the fallback
	 * position. Example: table position 57 and minIndex 40 give setSelection(18), adapter row 17,
	 * table position 57.
	 */
	@Override
	public void goToToday() {
		Time t = new Time(mHomeTimezone);
		t.set(System.currentTimeMillis());
		t.hour = 0;
		t.minute = 0;
		t.second = 0;
		t.normalize(true);
		ListBufferInfoBean tempBean = mLogic.getInstancesTableInfo(t
				.toMillis(true));
		if (tempBean != null) {
			mLastFocusPosition = tempBean.getPosition();
		} else {
			mLastFocusPosition = 0;
		}
		Log.i(TAG, "in goToToday , mLastFocusPosition = " + mLastFocusPosition
				+ ", min = " + minIndex + ",totalSize = " + mTotalSize);
		mListView.setSelection(mLastFocusPosition - minIndex + 1);
	}
	
	/**
	 * Synchronized because the observer, dialog callbacks, buttons and lifecycle methods all reach
	 * it. Both bounds are turned into table positions, and their difference is the row count.
	 * Example: min at 40 and max at 70 give minIndex 40 and 30 rows. If either lookup returns
	 * null, the count is zero and the list shows only the header and footer.
	 */
	private synchronized void renewList(long min, long max) {
		if (null == mLogic) {
			mLogic = EditEventLogicImpl.getInstance(getActivity());
		}
		final ListBufferInfoBean minBean = mLogic.getInstancesTableInfo(min);
		final ListBufferInfoBean maxBean = mLogic.getInstancesTableInfo(max);
		if (minBean != null && maxBean != null) {
			minIndex = minBean.getPosition();
			mTotalSize = maxBean.getPosition() - minIndex;
			Log.i(TAG, "mLastFocusPosition = " + mLastFocusPosition
					+ ",max = " + maxBean.getPosition() + ", min = " + minIndex
					+ ",totalSize = " + mTotalSize);
			minBean.setCount(mTotalSize);
		} else {
			mTotalSize = 0;
		}
		Log.i(TAG, "renewList mTotalSize = " + mTotalSize);
		if (mTotalSize != 0) {
			// A new cache on every reload, so rows from the old window are not reused.
			mCache = new ListDataCache<InstancesBean>(mTotalSize, CACHESIZE, FETCHSIZE, mfetcher);
		}

		// Setting the adapter again makes the list rebuild from the new cache and count.
		mListView.setAdapter(mAdapter);
		if (isFirstInit) {
			goToToday();
			isFirstInit = false;
		}
		// setSelection takes a ListView position, which counts the header row, so an absolute
		// instance position becomes mLastFocusPosition - minIndex + 1. The setSelectionFromTop
		// call before it moves the list to the values saved by onScroll, and the computed focus
		// then decides where the list ends up.
		mListView.setSelectionFromTop(mSelectPosition, mSelectFromTop);
		mListView.setSelection(mLastFocusPosition - minIndex + 1);
	}
	
	ListDataCache.IDataFetcher<InstancesBean> mfetcher = new ListDataCache.IDataFetcher<InstancesBean>() {
		// The cache asks with offsets relative to the window. minIndex is read when the call
		// happens, and getInstancesList takes the count first and then the absolute start.
		@Override
		public List<InstancesBean> fetchDatas(int start, int count) {
			Log.i(TAG, "in fetchDatas count = " + count + ", start + minIndex"
					+ " = " + (minIndex + start) + ",minIndex = " + minIndex);
			List<InstancesBean> limitInstance = null;
			limitInstance = mLogic.getInstancesList(count, minIndex + start);
			return limitInstance;
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		Log.i(TAG, "arg1 : " + mSelectPosition + " --- " + mSelectFromTop);
		if(isFromSystemTimeSet) {
			goToToday();
			isFromSystemTimeSet=false;
		}
		mHomeTimezone =com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone( getActivity(),mUpdateTZ);
		final String tzDisplay = TimeZone.getTimeZone(mHomeTimezone)
				.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
		String tmp = getString(R.string.cal_list_title);
		Log.i(TAG, "tzDisplay:" + tzDisplay + "tmp:" + tmp);
		if (!TextUtils.equals(mHomeTimezone, Time.getCurrentTimezone()))
			tmp += ("(" + tzDisplay + ")");

		mNeedRenew = true;
		renewList(minTime, maxTime);
		
		updateActionBar(System.currentTimeMillis());
	}

	@Override
	public void onDestroy() {

		// Unregistered before super so no change arrives while the fragment is being torn down.
		if (mRs != null) {
			mRs.unregisterContentObserver(mObserver);
		}
		super.onDestroy();
		// Reset so the next instance starts from the top rather than from this instance's scroll.
		mSelectPosition = 0;
		mSelectFromTop = 0;
	}
	
	private void updateActionBar(long startTime) {
		Time time = new Time(this.mHomeTimezone);
		time.set(startTime);
		time.normalize(true);

		String title = MenuHelper.buildDayDate(getActivity(), mHomeTimezone, startTime);
		setActionBarTitle(title.trim());

		 // Locale strings other than exactly zh_CN and zh_TW get a weekday line with a week
		 // number. Those two get the almanac subtitle instead.
		 if (!Locale.getDefault().toString().equals("zh_CN") && !Locale.getDefault().toString().equals("zh_TW")) {
			 String title_week_number = MenuHelper.buildXingqiDate(getActivity(), mHomeTimezone, startTime);

			 // 计算周
			 Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			 calendar.set(time.year, time.month, time.monthDay);
			 int year = calendar.get(Calendar.YEAR);
			 int week0fYear = calendar.get(Calendar.WEEK_OF_YEAR);
			 calendar.add(Calendar.DATE, -7);

			 // Adjusts week numbers that wrap within the same year. Example: a late-December date
			 // where WEEK_OF_YEAR is 1 and the date a week earlier is week 51 gives 1 < 51, so the
			 // subtitle shows 52.
			 if (year == calendar.get(Calendar.YEAR)) {
			 	 if (week0fYear < calendar.get(Calendar.WEEK_OF_YEAR)) {
					 Log.i("AgendaListActivity", "someone in xpxp");
					 week0fYear = calendar.get(Calendar.WEEK_OF_YEAR) + 1;
				 }
			 }
			 setActionBarSubtitle(title_week_number + "  " + week0fYear + getActivity().getResources().getString(R.string.cal_week));
		}//zh_CN or zh_TW
		else {
			//显示农历和五行
			 IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl.getInstance(getActivity());
			 if(null != Almance){
				 // Time.month is zero-based, while the almanac lookup takes months 1 to 12.
				 almanceBean = Almance.getAlmanceDetail(time.year,time.month + 1,time.monthDay);
				 if(null != almanceBean){
					 String str = ShowChineseCalendar.showWuXingYearMonthDay(getActivity(), almanceBean).toString();
					 setActionBarSubtitle(str.trim());
				 }
			 }
		}
	}
	/**
	 * Both setters cast mActionbarCallBack to CalendarActionBarCallBack; a callback of any other
	 * type throws ClassCastException.
	 */
	private void setActionBarSubtitle(String content) {
		((CalendarActionBarCallBack) this.mActionbarCallBack).updateLunarTitle(content);
	}

	private void setActionBarTitle(String content) {
		((CalendarActionBarCallBack) this.mActionbarCallBack).updateSolarTitle(content);
	}
	@Override
	public View getBodyViewOfActivity() {
		return this.getView();
	}
	
	
	/**
	 * Toggles the menu: a second call while it is showing dismisses it and clears popMenu instead
	 * of building a new one.
	 */
	public void showMenu(final View view){
		if(popMenu != null && popMenu.isShowing()){
			popMenu.dismiss();
			popMenu = null;
			return;
		}
		
		//建立PopupMenu
		popMenu = new PopupMenu(getActivity());
		popMenu.setView(view);
		popMenu.setWindowsMenu(true);
		popMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Right_Up);
		popMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
				switch (parentItem.getItemId()) {
				case R.id.menu_add:            
					LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:MENU_ADD", "Click");
					int marginTop = ((CalendarActionBarCallBack) mActionbarCallBack).getNewEventLayoutMarginTop();
					// Zero means the action bar has no margin for the new-event layout yet. The
					// anchor's bottom edge on screen is used instead, so a y of 48 and a height of
					// 96 give 144.
					if(marginTop == 0){
						Log.i(TAG, "marginTop unInitialize");
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						marginTop = view.getHeight() + location[1];				
					}
					MenuHelper.showNewEventLayout(getActivity(), AgendaListFragment.this, marginTop);
					break;
				case R.id.menu_batch_delete:
					LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "AgendaListFragment:MENU_BATCH_DELETE", "Click");
					 Intent it = new Intent(Intent.ACTION_VIEW);
					it.setClassName(getActivity(), BatchDeleteActivity.class.getName());
					it.putExtra("keyword", "0");
					startActivity(it);
					break;
				}
				// Every selection also goes to the listener's default handling.
				return super.onMenuItemSelected(parentItem, subItem);
			}
			
			
			@Override
			public void registerMenu(Menu menu) {
				// Adds the two items whose ids the switch above handles.
				menu.add(0, R.id.menu_add, 0, R.string.menu_add);
				menu.add(0, R.id.menu_batch_delete, 0, R.string.menu_batch_delete);
				super.registerMenu(menu);
			}
		});
		popMenu.show();	
	}
	
	


}
