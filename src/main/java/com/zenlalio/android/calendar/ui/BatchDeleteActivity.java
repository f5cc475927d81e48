/*
 * Lists calendar events in a multi-select list and deletes the checked ones in batches on a
 * background thread. onCreate can first run a keyword search into searchList. onResume installs
 * the row binder and calls searchhBatchInstance, which sizes the list and builds a ListDataCache
 * whose fetcher pages either from searchList or from the logic layer. Checking rows adds event ids
 * to mEventIDs. The bottom-bar delete item asks for confirmation, then deleteEvent removes those
 * ids ten at a time, along with linked birthday records. Worker threads report only through
 * mHandler, which updates progress, reloads the list and closes the select-all dialog on the UI
 * thread.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.CooldroidCheckedImageView;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.dialog.ProgressDialog;
import com.miraro.android.view.list.MultipleChoiceListView;
import com.miraro.android.view.list.OnMultiChoiceListCheckedStateChanged;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.Duration;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.common.ListDataCache;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.calendar.view.YLMultiplChoiceListView;
import com.zenlalio.android.feature.FeatureConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BatchDeleteActivity extends CommonActivity
{
    /**
     * Tag used for every Log call in this activity.
     */
    private static final String TAG = "BatchDeleteActivity";
    
    /**
     * 毫秒/小时
     */
    private static final int MILLSECOND_OF_HOUR = 3600000;
    
    /**
     * Loaded from resources in onCreate.
     */
    private int mLineColor;
    
    private YLMultiplChoiceListView mBatchDleteListView;
    
    /**
     * Initialized as a field, so it runs before onCreate and receives the activity itself as the
     * context.
     */
    private IEditEventLogic mLogic = EditEventLogicImpl.getInstance(this);
    
    private TopBar mTopBar;
    
    private BottomBar mBottomBar;
    
    /**
     * The delete item added to the bottom bar in onPrepareBottomBar. Selection code enables it
     * once at least one row is checked, and nothing here disables it again.
     */
    private MenuItem mMenu;
    
    /**
     * Created once in onCreate and reused by deleteEvent as the batch-delete progress dialog.
     * onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog mPd;
    
    /**
     * Wait dialog shown by selecteAll while ids are collected. It is set back to null after
     * dismissal, so the handler and onDestroy can test it before touching it.
     */
    private ProgressDialog mSelectAll;
    
    /**
     * Rebuilt on every reload in searchHBatchInstance. It stays null until the first load, which
     * is why the row callbacks check it before reading beans.
     */
    ListDataCache<EventsBean> mCache;
    
    /**
     * Last confirmation or notice dialog from deleteAllSelected. searchhBatchInstance skips a
     * reload while it is showing.
     */
    private AlertDialog mAlertDialog;
    
    /**
     * Row count for the list: the size of searchList in search mode, otherwise the count from the
     * events table info, or 0 when that info is null.
     */
    private int mTotalSize;
    
    /**
     * Shown in place of a null or empty event title.
     */
    private String mNoTitleLabel;
    
    /**
     * Number of checked rows when delete was pressed; deleteEvent uses it as the progress maximum.
     */
    private int totalDelNum;
    
    private Locale locale;
    
    /**
     * Ids of the checked events, kept free of duplicates by contains checks before each add. The
     * UI thread, the select-all worker and the delete worker all read or change it. The delete
     * worker walks it in insertion order.
     */
    private ArrayList<Long> mEventIDs = new ArrayList<Long>();
    
    /**
     * True only when every row is selected and there is at least one row. setBubble sets it and
     * calls invalidateOptionsMenu after each assignment.
     */
    public boolean cancelOrSelectAll = false;

    /**
     * Private-mode state at the last load. Later reloads compare against it and rebuild only when
     * the mode has changed. Being static, it is shared by all instances of this activity.
     */
    private static boolean mLastPrivateModeFlag = false;
    
    /**
     * Read from FeatureConfig in onCreate.
     */
    private static int mKEY_TYPE = 0;

    /**
     * Page source for ListDataCache: pos is the first row index and count is the number of rows
     * wanted.
     */
    ListDataCache.IDataFetcher<EventsBean> mDataFetcher = new ListDataCache.IDataFetcher<EventsBean>()
    {
        @Override
        public List<EventsBean> fetchDatas(final int pos, final int count)
        {
            // In search mode, pages come from the in-memory results. For example, pos 20 and count
            // 20 yield elements 20 to 39 as a subList view of searchList rather than a copy.
            if (searchList != null)
            {
                // 关键字搜索结果
                return searchList.subList(pos,
                        pos + count);
            }
            else
            {
                // 列表模式下从数据库获取
                return mLogic.getEventsList(count,pos);
            }
            
        }
    };
    
    /**
     * Created on the main thread during field setup, so handleMessage runs on the UI thread. The
     * selecteAll and deleteEvent workers post here instead of touching the list or the top bar
     * directly.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch (msg.what)
            {
                // Progress from the delete worker. obj is the number of ids handled so far, for
                // example 10, 20 and then 25 for 25 ids. A value of exactly 100 is not applied to
                // the dialog or the bubble.
                case 1:
                    if (mPd != null)
                    {
                        Integer p = (Integer) msg.obj;
                        if (100 != p.intValue())
                        {
                            mPd.setProgress(p);
                            setBubble(mEventIDs.size());
                        }
                    }
                    break;
                
                // Posted when the delete worker finishes. Forcing mbFristInit to true makes
                // searchhBatchInstance rebuild the list even though the private mode has not
                // changed.
                case 2:
                    mbFristInit = true;
                    setBubble(mEventIDs.size());
                    searchhBatchInstance();
                    break;
                    
                // Reloads through the normal private-mode check, so nothing happens unless the
                // mode changed.
                case 3:
                    searchhBatchInstance();
                    break;
                    
                // Posted by the selecteAll worker in its finally block. Cancelable is restored
                // before dismissal, and the bubble is then refreshed with the number of ids
                // collected.
                case 4:
                    if (mSelectAll != null && mSelectAll.isShowing())
                    {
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
    
    /**
     * True while the delete worker runs. Unchecking a row then leaves its id in mEventIDs, so the
     * list the worker is walking keeps its size.
     */
    private boolean mIsDelete = false;
    
    /**
     * While true, the next searchhBatchInstance rebuilds the list whatever the private-mode state;
     * each rebuild clears it. It starts true so that the first onResume loads data.
     */
    private boolean mbFristInit = true;
    
    /**
     * Columns requested from the contacts reminder table when linked birthdays are removed; only
     * _id is read.
     */
    private static final String[] BIRTH_PROJECTION = new String[] {
    	"_id",
    	"data4", 
    	"data5",
    	"data6",
    	"data14",
    	"data8",};

    //搜索返回的List
    private ArrayList<EventsBean> searchList = null;

    /**
     * SQL fragments that searchInstance joins into its privacy selection.
     */
    public static String SYM_AND = " and ";
    public static String SYM_NULL = " is null)";
    public static String SYM_OR = " or ";
    public static String SYM_1 = "=1";
    public static String SYM_0 = "=0";
    public static String SYM_KUOHAO = "(";
    /**
     * Public static flag set true in onCreate and written by setIsDeleteingStatus.
     */
    public static boolean m_bIsDeleteing = false;
    
    /**
     * 当前选中数
     */
    private int mSelectCount = 0;
    
    private boolean mSelectAllM = false;

    /**
     * Passed, together with the total size and mDataFetcher, each time the cache is rebuilt.
     */
    private static final int CACHESIZE = 100;
    private static final int FETCHSIZE = 20;
    /**
     * Milliseconds the delete worker pauses after each batch.
     */
    private static final int SLEEP_TIME = 60;
    private static final int NUM_1 = 1;
    private static final int NUM_2 = 2;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    private static final int NUM_5 = 5;
    private static final int NUM_0 = 0;
    /**
     * Number of event ids passed to each deleteEvents call; the last batch may be smaller.
     */
    private static final int DELETE_SIZE = 10;
    private static final int NUM_100 = 100;
    private static final int BUTTON_COUNT = 1;
    /**
     * Prefixed to the title and date text of every row.
     */
    private static String SYM_EMPTY = " ";
    /**
     * Application context, used for the string lookups in lunar date formatting.
     */
    private Context mContext;

    /*
     * (non-Javadoc)
     * @see com.miraro.android.common.app.CommonActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // Paired with KillSelfReceiver.dec in onDestroy.
        KillSelfReceiver.add();
        mKEY_TYPE = FeatureConfig.getIntValue("key_type");
        setBodyLayout(R.layout.batch_delete);
        mContext = getApplication();
        mNoTitleLabel = getString(R.string.no_title_label);

        // Sets the static flag on creation.
        m_bIsDeleteing = true;
        Intent intent = getIntent();
        // When launched with SearchResult true, the search runs here, before onResume builds the
        // cache. The fetcher then pages from searchList, and the total becomes its size. Missing
        // start or end extras default to 0.
        boolean isFromSearch = intent.getBooleanExtra("SearchResult", false);
        
        if (isFromSearch)
        {
            long startTime = intent.getLongExtra("starttime", 0);
            long endTime = intent.getLongExtra("endtime", 0);
            String title = intent.getStringExtra("keyword");
            
            searchInstance(startTime, endTime, title);
        }
        
        mLineColor = getResources().getColor(R.color.cal_search_result_line);
        
        mBatchDleteListView = (YLMultiplChoiceListView) findViewById(R.id.batch_delete_listview);
        mBatchDleteListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mBatchDleteListView.setRound(false);
        mBatchDleteListView.setListItemViewResid(R.layout.cal_batch_delete_item);
        
        // Built now so that deleteEvent only has to set its title and style before showing it.
        mPd = new ProgressDialog(this, 3);
        
        mBatchDleteListView.setDoubleClick(false);
        
        // The listener is empty; selection is tracked in the item processor's onCheckedChange
        // instead.
        mBatchDleteListView
                .setMultiChoiceStateChangeListener(new OnMultiChoiceListCheckedStateChanged()
                {
                    
                    @Override
                    public void onListCheckedStateChanged()
                    {
                        
                    }
                });
        
        // Baseline for the private-mode comparison in searchhBatchInstance.
        mLastPrivateModeFlag = PrivateUtil.isPrivateMode(this);
        
        // Relies on onCreateTopBar having already stored mTopBar before this point.
        mTopBar.setBatchCallBack(new TopBar.BatchCallBack()
        {
            
            @Override
            public int getCheckedItemCount()
            {
                // Counts the list widget's checked positions, not mEventIDs. As a side effect, it
                // enables the delete item when that count is above zero.
                List<Integer> checkedItemList = mBatchDleteListView.getCheckedItems();
                int count = checkedItemList.size();
                if (count > 0)
                {
                    mMenu.setEnabled(true);
                }
                return count;
            }
            
            @Override
            public int getTotalItemCount()
            {
                return mBatchDleteListView.getCount();
            }
            
            @Override
            public void onClearAllItems()
            {
                // Clears both the widget's checks and mEventIDs, then lets the top bar redraw its
                // counts.
                cleanAllSelected();
                mTopBar.notifyBatchStateChanged();
            }
            
            @Override
            public void onSelectAllItems()
            {
                // selecteAll checks every row at once and collects ids on a worker; the top bar is
                // refreshed immediately.
                selecteAll();
                mTopBar.notifyBatchStateChanged();
                
            }
        });
        mTopBar.notifyBatchStateChanged();
        mTopBar.setBatchExitListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The exit button only finishes the activity; nothing is deleted.
                BatchDeleteActivity.this.finish();
            }
        });
    }
    
    /*
     * (non-Javadoc)
     * @see com.miraro.android.common.app.CommonActivity#onCreateTopBar(com.miraro.android.common.view.TopBar)
     */
    @Override
    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE);
        // Stored for the batch callbacks set up in onCreate and for notifyBatchStateChanged calls
        // made during reloads and selection.
        mTopBar = topBar;
    }
    
    /*
     * (non-Javadoc)
     * @see com.miraro.android.common.app.CommonActivity#onPrepareTopBar(com.miraro.android.common.view.TopBar)
     */
    @Override
    protected void onPrepareTopBar(TopBar topBar)
    {
        super.onPrepareTopBar(topBar);
        // Reapplies the batch edit style each time the top bar is prepared.
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE);
    }
    
    /*
     * (non-Javadoc)
     * @see com.miraro.android.common.app.CommonActivity#onCreateBottomBar(com.miraro.android.common.view.BottomBar)
     */
    @Override
    protected void onCreateBottomBar(BottomBar bottomBar)
    {
        super.onCreateBottomBar(bottomBar);
    }
    
    /*
     * (non-Javadoc)
     * @see com.miraro.android.common.app.CommonActivity#onPrepareBottomBar(com.miraro.android.common.view.BottomBar)
     */
    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar)
    {
        super.onPrepareBottomBar(bottomBar);
        
        // Kept as a field; the delete item itself is held in mMenu.
        mBottomBar = bottomBar;
        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
        
        Menu menu = bottomBar.getMenu();
        // add delete
        Drawable iconDelete = getResources().getDrawable(
                R.drawable.bottombar_icon_delete);
        String strDelete = getResources().getString(R.string.all_delete_label);
        
        // Adds the delete entry to the bottom bar menu, always shown as an action with the delete
        // icon.
        MenuItem itemBotmDelete = menu.add(strDelete);
        
        itemBotmDelete.setIcon(iconDelete);
        itemBotmDelete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemBotmDelete.setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Opens a confirmation or a "please select" notice; nothing is deleted
                        // until the confirmation is accepted.
                        deleteAllSelected();
                        return true;
                    }
                });
        mMenu = itemBotmDelete;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Read on every resume, so a language change decides the lunar-versus-Gregorian formatting
        // on the next row bind.
        locale = Locale.getDefault();
        // Installs the row processor before the reload so that rows bound after setCount use it.
        initBaseList();
        // On the first resume this loads data. Later resumes rebuild only when the private mode
        // has changed since the last load.
        searchhBatchInstance();
    }
    
    @Override
    protected void onDestroy()
    {
        // Dismisses any visible dialog before the window goes away.
        if (mPd != null && mPd.isShowing())
        {
            mPd.dismiss();
        }
        
        if (mSelectAll != null && mSelectAll.isShowing())
        {
            mSelectAll.dismiss();
        }
        // Balances the KillSelfReceiver.add in onCreate.
        KillSelfReceiver.dec();
        super.onDestroy();
    }

    private void initBaseList()
    {
        mBatchDleteListView
                .setMultiListItemProcessor(new MultipleChoiceListView.MultiListItemProcessor()
                {
                    // Left empty: clicks are handled through the checked-state callback below.
                    @Override
                    protected void onListItemClick(CooldroidCheckedImageView checkBoxImageView,
                            View view, int position)
                    {
                        
                    }
                    
                    @Override
                    protected void onCheckedChange(boolean isChecked, View view,
                            int position)
                    {
                        // The checkbox image lives two levels above the row view and is found by
                        // resource name at runtime. If it is not found, only the image update is
                        // skipped.
                        ViewGroup vg = (ViewGroup) view.getParent().getParent();
                        CooldroidCheckedImageView imageView = (CooldroidCheckedImageView) vg
                                .findViewById(getResources().getIdentifier("common_list_multi_flag",
                                        "id", "com.zenlalio.android"));
                        if (imageView != null)
                        {
                            if (isChecked)
                            {
                                imageView.setImageResource(R.drawable.yl_btn_check_on);
                            }
                            else
                            {
                                imageView.setImageResource(R.drawable.yl_btn_check_off);
                            }
                        }
                        // The row position is turned into an event id through mCache. A duplicate
                        // check makes a repeated check event harmless.
                        if (mCache != null)
                        {
                            EventsBean bean = mCache.get(position);
                            long eventID = bean.getId();
                            
                            if (isChecked)
                            {
                                if (!mEventIDs.contains(eventID))
                                {
                                    mEventIDs.add(eventID);
                                }
                            }
                            else
                            {
                                // eventID is a primitive long, so this resolves to remove(Object)
                                // and removes by value rather than by index. Removal is skipped
                                // while a delete is running.
                                if (mEventIDs.contains(eventID) && !mIsDelete)
                                {
                                    mEventIDs.remove(eventID);
                                }
                            }
                            
                            setBubble(mEventIDs.size());
                            if(mEventIDs.size() > 0){
                                // Enables delete once anything is selected. Emptying the selection
                                // does not disable it here.
                                mMenu.setEnabled(true);
                            }
                            mTopBar.notifyBatchStateChanged();
                        }
                    }
                    
                    @Override
                    protected void onCreateItemView(boolean isChecked, int position,
                            View convertView, ViewGroup parent)
                    {
                        // Binds one row: checkbox image, title and a date range that is either
                        // lunar or Gregorian.
                        if (mCache != null)
                        {
                            ViewGroup vg = (ViewGroup) convertView.getParent().getParent();
                            CooldroidCheckedImageView imageView = (CooldroidCheckedImageView) vg
                                    .findViewById(getResources().getIdentifier("common_list_multi_flag",
                                            "id", "com.zenlalio.android"));
                            if (imageView != null)
                            {
                                if (isChecked)
                                {
                                    imageView.setImageResource(R.drawable.yl_btn_check_on);
                                }
                                else
                                {
                                    imageView.setImageResource(R.drawable.yl_btn_check_off);
                                }
                            }
                            final EventsBean bean = mCache.get(position);
                            // A position whose bean is not available leaves the row unbound apart
                            // from its checkbox.
                            if (bean == null)
                            {
                                return;
                            }
                            
                            String titleString = bean.getTitle();
                            if (titleString == null || titleString.length() == 0)
                            {
                                titleString = mNoTitleLabel;
                            }
                            TextView tv = (TextView) convertView.findViewById(R.id.title);
                            tv.setText(SYM_EMPTY + titleString);

                            long begin = bean.getDtstart();
                            long end = bean.getDtend();
                            int isLunar = bean.getEventLunarType();
                            boolean allDay = false;
                            // An event counts as all-day only when getAllDay returns exactly 1.
                            if (1 == bean.getAllDay())
                            {
                                allDay = true;
                            }
                            
                            Log.i(TAG, titleString + "allDay = " + allDay);
                            
                            // With no stored end, the end is taken from the duration string when
                            // it parses. Otherwise it defaults to one hour, so a begin of 09:00
                            // and an empty duration show 09:00 to 10:00.
                            if (0 == end)
                            {
                                Duration dd = new Duration();
                                String strDuration = bean.getDuration();
                                if (!TextUtils.isEmpty(strDuration)
                                        && dd.parse(strDuration))
                                {
                                    end = dd.addTo(begin);
                                }
                                else
                                {
                                    end = begin + MILLSECOND_OF_HOUR;
                                }
                            }
                            
                            // Lunar text is used only when the event has a nonzero lunar type and
                            // the current locale's language is Chinese; every other case falls
                            // through to DateUtils.
                            boolean isChinese = Locale.CHINESE.getLanguage()
                                    .equalsIgnoreCase(locale.getLanguage());
                            String whenString;
                            StringBuilder lunarDateText;
                            if (isLunar != 0 && isChinese)
                            {
                                if (allDay)
                                {
                                    // For event types 8 and 9, month and day names are sliced out
                                    // of resource strings at fixed strides instead of being
                                    // formatted by ShowChineseDate.
                                    if (bean.getEventType() == 8
                                            || bean.getEventType() == 9)
                                    {
                                        int monthIndx = NUM_0;
                                        int dayIndx = NUM_0;
                                        final Time startTime = new Time();
                                        startTime.set(bean.getDtstart());
                                        // Time.month is zero-based and monthDay one-based. Month 2
                                        // gives index 4, and one character is taken there;
                                        // monthDay 5 gives index 8, and two characters are taken
                                        // at 8 and 9.
                                        monthIndx = startTime.month * NUM_2;
                                        dayIndx = (startTime.monthDay - 1) * NUM_2;
                                        
                                        CharSequence strMonth = "0";
                                        CharSequence strDay = "0";
                                        
                                        if (monthIndx >= 0)
                                        {
                                            strMonth = mContext.getString(R.string.lunar_months)
                                                    .subSequence(monthIndx, monthIndx + 1);
                                        }
                                        
                                        if (dayIndx >= 0)
                                        {
                                            strDay = mContext.getString(R.string.Lunar_DayName)
                                                    .subSequence(dayIndx, dayIndx + NUM_2);
                                        }
                                        
                                        // The final text is the lunar label followed by the
                                        // birthday format string, filled with the month and day
                                        // slices.
                                        lunarDateText = new StringBuilder(
                                                mContext.getString(R.string.lunar_calendar));
                                        lunarDateText.append(mContext
                                                .getString(R.string.reciprocal_birthday_lunar_birth,
                                                        strMonth,
                                                        strDay));
                                        
                                        whenString = lunarDateText.toString();
                                    }
                                    else
                                    {
                                        // Other all-day lunar events get a date-only lunar range.
                                        lunarDateText = ShowChineseDate.showDate(
                                                BatchDeleteActivity.this, begin,
                                                end, false, true, null);
                                        whenString = lunarDateText.toString();
                                    }
                                }
                                else
                                {
                                    // Timed lunar events include times and follow the system
                                    // 24-hour setting.
                                    lunarDateText = ShowChineseDate.showDateTime(
                                            BatchDeleteActivity.this, begin, end,
                                            false,
                                            DateFormat.is24HourFormat(BatchDeleteActivity.this));
                                    whenString = lunarDateText.toString();
                                }
                            }
                            else
                            {
                                // Gregorian rows always show date and year. All-day rows are
                                // formatted in UTC and without a time; timed rows add the time, in
                                // 24-hour form when the system uses it.
                                int flags = DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_SHOW_YEAR;
                                if (allDay)
                                {
                                    flags |= DateUtils.FORMAT_UTC;
                                }
                                else
                                {
                                    flags |= DateUtils.FORMAT_SHOW_TIME;
                                    if (DateFormat.is24HourFormat(BatchDeleteActivity.this))
                                    {
                                        flags |= DateUtils.FORMAT_24HOUR;
                                    }
                                }
                                whenString = DateUtils.formatDateRange(BatchDeleteActivity.this,
                                        begin, end, flags);
                            }
                            TextView tv1 = (TextView) convertView.findViewById(R.id.when);
                            tv1.setText(SYM_EMPTY + whenString);
                        }
                    }
                });
    }
    
    /*
     * 查找批量删除记录
     */
    private void searchhBatchInstance()
    {
        // After the first load, a reload happens only when the private mode changed and no delete
        // dialog is showing. A mode change clears every selection, because the rows are about to
        // change.
        boolean curFlag = PrivateUtil.isPrivateMode(this);
        if (!mbFristInit)
        {
            if (mLastPrivateModeFlag == curFlag
                    || (mAlertDialog != null && mAlertDialog.isShowing()))
            {
                return;
            }
            else
            {
                cleanAllSelected();
                mLastPrivateModeFlag = curFlag;
                
            }
        }
        // Cleared on every rebuild, so the next call goes through the private-mode check again.
        mbFristInit = false;
        
        // Table info is fetched on every rebuild, but in search mode its count is ignored in favor
        // of searchList's size.
        ListBufferInfoBean tmp = mLogic.getEventsTableInfo(-1);
        if (searchList != null)
        {
            mTotalSize = searchList.size();
        }
        else  if (tmp == null){
			mTotalSize = 0;
		}
        else
        {
            mTotalSize = tmp.getCount();
        }
        
        // A fresh cache replaces the old one, so pages fetched before a delete are not reused.
        mCache = new ListDataCache<EventsBean>(mTotalSize, CACHESIZE, FETCHSIZE,
                mDataFetcher);
        if (mTotalSize > 0)
        {
            mBatchDleteListView.setCount(mTotalSize);
        }
        else
        {
            mBatchDleteListView.setCount(0);
        }
        mTopBar.notifyBatchStateChanged();
        // Toggles the empty-state view for the new total.
        withoutEvent(mTotalSize);
        if (mEventIDs.size() > 0)
        {
        }
        // Syncs the counter with the ids that survived the reload.
        mSelectCount = mEventIDs.size();
    }
    
    private void cleanAllSelected()
    {
        if (mBatchDleteListView != null)
        {
            // Null-checked because this can run from a reload before the list view is set.
            mBatchDleteListView.cancelAll();
        }
        mEventIDs.clear();
        setBubble(mEventIDs.size());
    }
    
    private void selecteAll()
    {
        // A modal wait dialog. It is made non-cancelable right after show, so it cannot be
        // dismissed while ids are being collected.
        mSelectAll = new ProgressDialog(this, 3);
        mSelectAll.setProgressStyle(0);
        mSelectAll.setTitle(R.string.PleaseWait);
        mSelectAll.setMessage(getResources().getString(R.string.PleaseWait));
        mSelectAll.show();
        mSelectAll.setCancelable(false);
        
        // Checks every row in the widget immediately on the UI thread. Collecting the ids is left
        // to a worker because mCache.get may have to fetch pages.
        mBatchDleteListView.checkAll();
        boolean started = false;
        try
        {
            
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (mTotalSize > 0 && mCache != null)
                        {
                            // The loop walks positions 0 to mTotalSize - 1 and stops at the first
                            // position whose bean is null, so ids after that point are not added.
                            for (int i = 0; i < mTotalSize
                                    && mCache != null
                                    && mCache.get(i) != null; i++)
                            {
                                long eventID = mCache.get(i).getId();
                                if (!mEventIDs.contains(eventID))
                                {
                                    mEventIDs.add(eventID);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Posting from finally means message 4 is sent even when collection
                        // throws, so the wait dialog is always closed by the handler.
                        if (mHandler != null)
                        {
                            mHandler.sendMessage(Message.obtain(mHandler,
                                    4,
                                    null));
                        }
                    }
                }
            }.start();
            started = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This finally dismisses the dialog only if the thread did not start; otherwise case
            // 4 in the handler dismisses it once collection ends, checking for null first.
            if (!started && mSelectAll != null && mSelectAll.isShowing())
            {
                mSelectAll.setCancelable(true);
                mSelectAll.dismiss();
                mSelectAll = null;
            }
        }
    }
    
    /**
     * Records the count and recomputes cancelOrSelectAll before refreshing the menu. For example,
     * 5 of 5 selected gives true, 3 of 5 gives false, and 0 of 0 gives false because an empty list
     * cannot be fully selected.
     */
    private void setBubble(int num)
    {
        mSelectCount = num;

		if (mSelectCount != mTotalSize) {// not equals all count
			cancelOrSelectAll = false;
			invalidateOptionsMenu();
		} else {
			// there is no event ----can't select all
			if (mTotalSize == 0) {
				cancelOrSelectAll = false;
				invalidateOptionsMenu();
			} else {
				cancelOrSelectAll = true;
				invalidateOptionsMenu();
			}
		}
    }
    
    // 删除所有选定项
    private void deleteAllSelected()
    {
        if (mBatchDleteListView != null)
        {
            // Works from the widget's checked positions. Their count becomes totalDelNum, the
            // progress maximum used by deleteEvent.
            List<Integer> instanceIDs = mBatchDleteListView.getCheckedItems();
            if (instanceIDs != null && instanceIDs.size() > 0)
            {
                totalDelNum = instanceIDs.size();
                // Both dialogs are stored in mAlertDialog so that searchhBatchInstance skips
                // reloads while either is on screen.
                mAlertDialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.event_dialog_delete_title))
                        .setMessage(getString(R.string.all_confirm_label))
                        .setPositiveButton(
                                R.string.message_box_ok,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        // Accepting starts the background delete; cancel simply
                                        // closes the dialog.
                                        deleteEvent();
                                    }
                                })
                        .setNegativeButton(R.string.message_box_cancel, null)
                        .create();
                if (mAlertDialog != null)
                {
                    mAlertDialog.show();
                }
            }
            else
            {
                // With nothing checked, only a notice is shown, and its OK button does nothing
                // else.
                mAlertDialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.all_title_label))
                        .setMessage(getString(R.string.all_please_select_label))
                        .setPositiveButton(R.string.message_box_ok, null)
                        .create();
                if (mAlertDialog != null)
                {
                    mAlertDialog.show();
                }
            }
        }
    }
    
    // 执行删除动作
    private void deleteEvent()
    {
        // Shows a non-cancelable progress dialog before the worker starts. The worker makes it
        // cancelable again just before dismissing it.
        mPd.setTitle(getString(R.string.isDeleting));
        mPd.setProgressStyle(1);
        mPd.setCancelable(false);
        mPd.show();
        
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ContentResolver contentResolver = getContentResolver();
            	int birthdayID = 0;
                
                // While set, unchecking rows leaves mEventIDs unchanged, so the indexes used below
                // stay valid.
                mIsDelete = true;
                // The maximum is the checked-row count from deleteAllSelected, while the values
                // posted below count processed entries of mEventIDs.
                mPd.setMax(totalDelNum);
                // Walks mEventIDs in steps of ten. With 25 ids, i=0 and i=10 take full batches (10
                // < 25, 20 < 25) and post 10 and 20. At i=20, 30 is not below 25, so the tail
                // branch deletes the last 5 and posts 25. Exactly 20 ids end in the tail branch
                // with a batch of ten.
                for (int i = 0; i < mEventIDs.size(); i += DELETE_SIZE)
                {
                    if (i + DELETE_SIZE < mEventIDs.size())
                    {
                        List<Long> subList = mEventIDs.subList(i, i + DELETE_SIZE);
                        long[] targetIDs = new long[DELETE_SIZE];
                        for (int j = 0; j < DELETE_SIZE; j++)
                        {
                            targetIDs[j] = subList.get(j).longValue();
                        }
                        try
                        {
                        	
                        	for (int m = 0; m < targetIDs.length; m++){
                        		// Before each batch is deleted, every event is looked up. Those
                        		// with a contact id above zero have their linked birthday record
                        		// found in the contacts reminder table.
                        		EventsBean mEventBean = mLogic.getEventsById(targetIDs[m]);
                        		int contactId = mEventBean.getEventsContactId();
                        		// 联系人同步的事件，删除时一并删除对应的生日记录
                        		if(contactId > 0) {
									Cursor cursor = contentResolver.query(CoolPadCalendar.ContactsReminder.CONTENT_URI, 
											BIRTH_PROJECTION, " contact_id=" + contactId, null, null);
									if(cursor != null) {
										cursor.moveToFirst();
										// Walks every matching row and keeps the _id of the last
										// one; only that id is then deleted.
										while(!cursor.isAfterLast()) {
											birthdayID = cursor.getInt(cursor.getColumnIndex("_id"));
											cursor.moveToNext();
										}
										cursor.close();
									}
									if(birthdayID > 0){
									mLogic.deleteNormalBirthday(birthdayID);
									}
								}
                        	}
                           // A CalendarException is only logged. The worker still posts progress
                           // and continues with the next batch.
                           mLogic.deleteEvents(targetIDs);
                        }
                        catch (CalendarException e)
                        {
                            Log.e(TAG, "single delete error !");
                            e.printStackTrace();
                        }
                        
                        mHandler.sendMessage(Message.obtain(mHandler,
                                1,
                                i + DELETE_SIZE));
                    }
                    else
                    {
                        // Tail batch: takes whatever remains after the last full group, between 1
                        // and 10 ids.
                        List<Long> subList = mEventIDs.subList(i, mEventIDs.size());
                        int count = subList.size();
                        long[] targetIDs = new long[count];
                        for (int j = 0; j < count; j++)
                        {
                            targetIDs[j] = subList.get(j).longValue();
                        }
                        try
                        {
                        	for (int m = 0; m < targetIDs.length; m++){
                        		EventsBean mEventBean = mLogic.getEventsById(targetIDs[m]);
                        		int contactId = mEventBean.getEventsContactId();
                        		// 联系人同步的事件，删除时一并删除对应的生日记录
                        		if(contactId > 0) {
									Cursor cursor = contentResolver.query(CoolPadCalendar.ContactsReminder.CONTENT_URI, 
											BIRTH_PROJECTION, " contact_id=" + contactId, null, null);
									if(cursor != null) {
										cursor.moveToFirst();
										while(!cursor.isAfterLast()) {
											birthdayID = cursor.getInt(cursor.getColumnIndex("_id"));
											cursor.moveToNext();
										}
										cursor.close();
									}
									if(birthdayID > 0){
									mLogic.deleteNormalBirthday(birthdayID);
									}
								}
                        	}
                        	mLogic.deleteEvents(targetIDs);
                        }
                        catch (CalendarException e)
                        {
                            Log.e(TAG, "double delete error !");
                            e.printStackTrace();
                        }
                        // The tail is always the final batch, so progress is reported as the full
                        // size of mEventIDs.
                        mHandler.sendMessage(Message.obtain(mHandler,
                                1,
                                mEventIDs.size()));
                    }
                    try
                    {
                        // The pause between batches happens after both full and tail batches; an
                        // interrupt is logged and the loop continues.
                        Thread.sleep(SLEEP_TIME);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Unblocks id removal on uncheck and closes the progress dialog once every batch
                // has been attempted.
                mIsDelete = false;
                mPd.setCancelable(true);
                mPd.dismiss();
                
                // In search mode, deleted events are pruned from searchList so the next rebuild's
                // total and pages leave them out. When every result was deleted, the list is
                // cleared in one step.
                if (searchList != null)
                {
                    if (searchList.size() == mEventIDs.size())
                    {
                        searchList.clear();
                    }
                    else
                    {
                        for(int i = 0; i < mEventIDs.size(); i++)
                        {
                            Iterator<EventsBean> iteratorSearchList = searchList.iterator();
                            while (iteratorSearchList.hasNext())
                            {
                                EventsBean eventTemp = iteratorSearchList.next();
                                // getId() is compared against the unboxed Long. break removes at
                                // most one bean per id.
                                if(eventTemp.getId() == mEventIDs.get(i))
                                {
                                    iteratorSearchList.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
                // Ids are cleared before message 2 is posted, so the rebuild starts with an empty
                // selection.
                mEventIDs.clear();
                mHandler.sendMessage(Message.obtain(mHandler, 2, null));
            }
        }).start();
    }
    
    // 没有事件
    public void withoutEvent(int totalSize)
    {
        // Shows the empty-state view when there are no rows, and refreshes the bubble so
        // select-all state is reset.
        if (totalSize == 0)
        {
            LinearLayout layout = (LinearLayout) findViewById(R.id.cal_event_line);
            layout.setVisibility(View.VISIBLE);
            setBubble(mEventIDs.size());
        }
        else
        {
            // Hides the empty-state view whenever at least one row exists.
            LinearLayout layout = (LinearLayout) findViewById(R.id.cal_event_line);
            layout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Writes the shared static flag that onCreate sets to true.
     */
    private void setIsDeleteingStatus(boolean status)
    {
        m_bIsDeleteing = status;
    }
    
    /**
     * 查看详情按钮函数
     */
    private void lookDetail()
    {
        // Takes the first entry of getCheckedItems and uses its number as the event id in the view
        // URI.
        List<Integer> instanceIDs = mBatchDleteListView.getCheckedItems();
        if (instanceIDs != null && instanceIDs.size() > 0)
        {
            String eventIdStr=instanceIDs.get(0).toString();
            long eventId = Long.parseLong(eventIdStr);
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else
        {
            // With nothing checked, a notice is shown whose OK button calls deleteEvent.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.all_title_label))
                    .setMessage(getString(R.string.all_please_select_label))
                    .setPositiveButton(
                            R.string.message_box_ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    deleteEvent();
                                }
                            })
                    .create();
            if (dialog != null)
            {
                dialog.show();
            }
        }
    }
    
    private void searchInstance(long aStartTime, long aEndTime, String keyWord)
    {
        String strSelection;
        boolean privateMode = PrivateUtil.isPrivateMode(this);
        // In private mode, the selection is "(contactPrivateStatus=1 or contactPrivateStatus=0 or
        // contactPrivateStatus is null)". Otherwise it is "(contactPrivateStatus=0 or
        // contactPrivateStatus is null)", which leaves out rows whose status is 1.
        if (privateMode)
        {
            strSelection = SYM_KUOHAO + "contactPrivateStatus" + SYM_1
                    + SYM_OR + "contactPrivateStatus" + SYM_0
                    + SYM_OR + "contactPrivateStatus" + SYM_NULL;
        }
        else
        {
            strSelection = SYM_KUOHAO + "contactPrivateStatus" + SYM_0
                    + SYM_OR + "contactPrivateStatus" + SYM_NULL;
        }

        final IEditEventLogic editLogic = EditEventLogicImpl
                .getInstance(this);
        // The result is cast to ArrayList and stored in searchList. From then on the data fetcher
        // and the total size come from this list instead of the events table.
        searchList = (ArrayList<EventsBean>) editLogic.searchEvents(aStartTime, aEndTime,
                keyWord, strSelection);
    }
}
