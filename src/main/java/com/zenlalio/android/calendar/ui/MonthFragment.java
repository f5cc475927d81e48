/*
 * The month page of the calendar: it inflates a sliding container that holds a month grid, tracks
 * the selected date in mTime, and pushes a solar title and a lunar/week title to the action bar.
 * Navigation enters through goTo, goToToday, onActivityResult and LunarDateListener; each sets or
 * checks a Time, stores it, then refreshes the titles and the drop-list labels. A content observer
 * on calendar events and onResume both redraw the grid through eventsChanged. A popup menu and an
 * event-list click handler send the user to other screens by numeric menu id or event type.
 * onCreateView must run before onActivityCreated, because it assigns activity and topView, which
 * the later steps use.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.newmonyhfragment.CalendarItemView;
import com.zenlalio.android.calendar.newmonyhfragment.SlidingContainer;
import com.zenlalio.android.calendar.toolbox.AlmanacActivity;
import com.zenlalio.android.calendar.toolbox.ConstellationActivity;
import com.zenlalio.android.calendar.toolbox.ToolBoxActivity;
import com.zenlalio.android.calendar.ui.adapter.EventAdapter;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import dalvik.system.VMRuntime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Host of the month page. It acts as the Navigator the rest of the UI calls to move between dates,
 * and as the listener for the slide animations loaded in onActivityCreated.
 */
public class MonthFragment extends BaseFragment implements
        ViewSwitcher.ViewFactory, Navigator, Animation.AnimationListener {
    private static final String TAG = "MonthFragment";

    /**
     * Extra key set to true on the intent that opens a calendar event from the event list.
     */
    private static final String START_BY_MYSELF = "is_start_by_mySelf";
    private static final int NUM_12 = 12;
    private static final String SPACE = "  ";
    
    private static final String IMAGE_PATH = "/data/data/com.zenlalio.android.calendar/cache";
    private static final String REGEX_STRING = "\\d{4}-\\d{2}-[a-z]{2}-[A-Z]{2}-\\d{2}.png";
    /**
     * File-name shape of four digits, two digits, two two-character strings and two digits, ending
     * in .png; REGEX_STRING matches names of this shape when the strings are two lowercase and two
     * uppercase letters.
     */
    private static final String NAME_FORMAT = "%04d-%02d-%2s-%2s-%02d.png";
    private static final int MAX_MONTH_NUM = 12;
    private static final int INTERVAL = 200;
    private static final String SUSPENSION_POINTS = "...";
    private static final String COLON = ":";
    /**
     * 4 * 1024 * 1024 = 4194304 bytes, passed to VMRuntime.setMinimumHeapSize in
     * onActivityCreated.
     */
    private static final int INITIAL_HEAP_SIZE = 4 * 1024 * 1024;

    /**
     * One buffer shared by every instance. mF appends into it, so getData sets its length to 0
     * before each DateUtils.formatDateRange call; without the reset, each time string would hold
     * the text of the ones before it.
     */
    private static StringBuilder mSB = new StringBuilder(50); 
    private static Formatter mF = new Formatter(mSB, Locale.getDefault());

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the file-picker
     * result from the return of the system date settings.
     */
    private static final int IMPORT_FILE_PATH = 10101;
    private static final int DATE_SETTING = 10102;
    
    private TextView mSunday;
    private TextView mMonday;
    private TextView mTuesday;
    private TextView mWednesday;
    private TextView mThursday;
    private TextView mFirday;
    private TextView mSaturday;

    private LayoutInflater mLayoutInflater;

    private String currentAgenda;
    private String currentDay;
    private String currentWeek;
    
    public Activity activity;
    /**
     * Filled by searchInstanceOfDay with the event instances of one day, then read by getData.
     */
    List<InstancesBean> mInstancesBeanLst = null;
    List<CustomDayBean> customDayBeans = null;
    List<FestivalBean> mFestivalList = null;

    private Time mNow;
    private Locale mLocale;
    private ContentResolver mContentResolver;

    private View mMonthView;
    public SlidingContainer mScontainer;
    
    private int mStartDay;

    private Animation mInAnimationPast;
    private Animation mInAnimationFuture;
    private Animation mOutAnimationPast;
    private Animation mOutAnimationFuture;
    private String mNoTitleLabel;
    
    private PopupWindow popupWindow;
    private int popup_view_width;
    private int popup_view_heigth;
    private int popup_view_top;

    private String lunar_cal_run, lunar_calyx_sanshi, lunar_calyx_ershijiu;
    /**
     * Displayed date. goTo, goToToday and onActivityCreated make mSelectMouthDay (and in
     * onActivityCreated also mNow) refer to this same object, so changing either one in place
     * changes the other.
     */
    public Time mTime;
    private Time mSelectMouthDay;

    /**
     * getData clears and refills this list with each instance it keeps for display, in display
     * order.
     */
    List<InstancesBean> mInstancesBeanLstClick = new ArrayList<InstancesBean>();

    /**
     * Passed as the callback argument to Utils.getTimeZone; it is left null here.
     */
    private Runnable mUpdateTZ = null;
    /**
     * Time zone id set by updateDropListItems and used for every Time that searchInstanceOfDay,
     * getData, goToToday and the date picker build.
     */
    private String mHomeTimezone = null;
    private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    private boolean isShowAlmance = true;

    private com.zenlalio.android.calendar.newmonyhfragment.CalendarView topView;

    private AlmanceBean almanceBean = null;
    
    private boolean isUpdateWeekStartDay = false;
    private boolean bSwitcherOnceFlag = true;
    
    /**
     * Midnight at the start of the day that searchInstanceOfDay last queried; getData checks
     * all-day instances against the Julian day of this instant.
     */
    private long searchStartTime = 0;

    private PopupMenu popMenu = null;
    
    public ListView mEventListView = null;
    private boolean isTodayBtnClicked = false;

    private HashMap<String, List<CustomDayBean>> birthdayMap = new HashMap<String, List<CustomDayBean>>();
    
    private Bitmap tempBitmap = null;
    
    /**
     * Start instant from the constructor, the arguments or the saved state; 0 makes
     * onActivityCreated use the current time.
     */
    private long mStartMills = 0;
    
    /**
     * Date pattern for the solar title, loaded in onCreateView. If the lookup throws it stays
     * empty, and getYearTitle then returns whatever SimpleDateFormat produces or "".
     */
    private String titledateformat_rigo = "";

    /**
     * Picker opened from the action bar. While it is non-null, showDateDialog opens no second
     * picker; its dismiss listener sets it back to null.
     */
    LunarCalendarPickerDialog dpd = null;
	/**
	 * The Handler is created on the thread that builds the fragment, so onChange runs on that
	 * thread's looper. deliverSelfNotifications returning true also passes on changes made through
	 * this app's own resolver.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Reacts only while the host activity's import flag is set. The flag is cleared before
			// the redraw, so one import causes one refresh; other changes to events are picked up
			// by onResume instead. The cast requires the host to be a MenuAnimationActivity.
			if (true == ((MenuAnimationActivity) activity)
					.getImportEventFlag()) {
				Log.e("mf_debug", "onChange===");
				((MenuAnimationActivity) activity).setImportEventFlag(false);
				eventsChanged();
			}
		}
	};

    public EventAdapter eventadapter = null;
    public ArrayList<Event> mEvents = new ArrayList<Event>();
    /**
     * The event-list click handler in initEvent reads this list by row position, so its order must
     * match the adapter's rows.
     */
    public ArrayList<Event> mMonthEvents = new ArrayList<Event>();

    public MonthFragment() {

    }

    /**
     * The start instant goes both into the field and into the argument bundle. The framework
     * rebuilds a fragment with the no-argument constructor and restores only the arguments, and
     * onActivityCreated reads "beginTime" back from them.
     */
    public MonthFragment(long startMills) {
        mStartMills = startMills;
        Bundle args = new Bundle();
        args.putLong("beginTime", startMills);
        setArguments(args);
    }

    protected void startProgressSpinner() {

    }

    protected void stopProgressSpinner() {
        
    }

    public View makeView() {
        return null;
    }

    /**
     * Shows a dialog and returns without moving if the date is out of range. Upper limit: any year
     * from 2038, or 2037 with month 12, which only an unnormalized Time rolling into January 2038
     * can hold (months are 0-based, so December 2037 is 11 and passes). Lower limit: any year
     * before 1902, or 1902 with month -1.
     */
    public void goTo(Time time, boolean animate) {
        // Runs before the range check, so a rejected date still updates the today button's
        // visibility.
        setTodayBtnVisbleByTime(time);

        if (time.year >= 2038 || (2037 == time.year && time.month >= 12)) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.cal_date_page_title))
                    .setMessage(getString(R.string.cal_max_date_page))
                    .setPositiveButton(R.string.message_box_ok, null).create();
            if (null != dialog) {
                dialog.show();
            }
            return;
        } else if (time.year < 1902 || (1902 == time.year && -1 == time.month)) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.cal_date_page_title))
                    .setMessage(getString(R.string.cal_min_date_page))
                    .setPositiveButton(R.string.message_box_ok, null).create();
            if (null != dialog) {
                dialog.show();
            }
            return;
        }
        mTime = time;
        // Both fields now point to the same object as the caller's time, so later in-place changes
        // to it show in all three.
        mSelectMouthDay = mTime;
        // The titles are built from the time held in CalendarItemCache, not from mTime, so they
        // follow the grid's selection.
        updateSolarAndLunarDateTitle();
        updateDropListItems();
    }

    /**
     * The solar title comes from getYearTitle. Under the zh_CN and zh_TW locales the second title
     * is the almanac text with its first four characters removed, two spaces, the week number and
     * the localized week word; under other locales it is the week word, a space and the number. It
     * returns without touching the second title when the almanac lookup gives no bean.
     */
    public void updateSolarAndLunarDateTitle() {
        // This local shadows the field mTime, so the rest of the method works on the cached
        // selection.
        Time mTime = CalendarItemCache.getInstance().getSeletedTime();

        setSolarDateTitle(getYearTitle(mTime));

        // Compares the whole locale string, so locales such as zh_HK, or zh with a script tag,
        // take the non-Chinese branch.
        if (Locale.getDefault().toString().equals("zh_CN") || Locale.getDefault().toString().equals("zh_TW")){
            IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl.getInstance(activity);
            // If either the logic object or the time is null, almanceBean keeps the value from an
            // earlier call and the method goes on with it.
            if (null != Almance && null != mTime) {
                almanceBean = Almance.getAlmanceDetail(mTime.year, mTime.month + 1, mTime.monthDay);
                if (null != almanceBean) {
                } else {
                    return;
                }
            }
            
            // The try around substring(4) means a string shorter than four characters leaves the
            // lunar title unchanged instead of failing.
            String str = ShowChineseCalendar.showWuXingYearMonth(activity, almanceBean).toString();

            if (null != mTime && null != str && null != activity) {

                // The week is counted with the default Calendar's week rules, not with mStartDay.
                // calendar.set keeps the current time of day, which does not affect the date
                // fields read here.
                Calendar calendar = Calendar
                        .getInstance(TimeZone.getDefault());
                calendar.set(mTime.year, mTime.month, mTime.monthDay);
                
                int year = calendar.get(Calendar.YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                calendar.add(Calendar.DATE, -7);
                // Repairs a late-December date that the Calendar counts as week 1 of the next
                // year. Example: December 31 reports week 1, December 24 in the same year reports
                // week 52, so the week shown becomes 52 + 1 = 53.
                if (year == calendar.get(Calendar.YEAR) && week < calendar.get(Calendar.WEEK_OF_YEAR)) {
                    week = calendar.get(Calendar.WEEK_OF_YEAR)+1;
                }
                try {
                    setLunarDateTitle(str.substring(4, str.length()) + SPACE
                        + week + activity.getResources().getString(R.string.cal_week));
                } catch (Exception e) {
                }
            }
            
        } else {
            if (null != mTime && null != activity) {
                // Same week calculation and year-end repair as the Chinese branch.
                Calendar calendar = Calendar
                        .getInstance(TimeZone.getDefault());
                calendar.set(mTime.year, mTime.month, mTime.monthDay);

                int year = calendar.get(Calendar.YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                calendar.add(Calendar.DATE, -7);
    
                if (year == calendar.get(Calendar.YEAR) && week < calendar.get(Calendar.WEEK_OF_YEAR)) {
                    week = calendar.get(Calendar.WEEK_OF_YEAR)+1;
                }
                
                try {
                    setLunarDateTitle(activity.getResources().getString(R.string.cal_week) + " " + week);
                } catch (Exception e) {
                }
            }
        }
    }

    
    /**
     * mActionbarCallBack comes from BaseFragment and must be a CalendarActionBarCallBack, or this
     * cast throws.
     */
    private void setSolarDateTitle(String content){
        ((CalendarActionBarCallBack)mActionbarCallBack).updateSolarTitle(content);
    }
    
    private void setLunarDateTitle(String  content){
        ((CalendarActionBarCallBack)mActionbarCallBack).updateLunarTitle(content); 
    }
    /**
     * Returns the current wall-clock time, not the selected date; menu id 18 sends this value.
     */
    public long getSelectedTime() {
        return new Date().getTime();
    }

    public boolean getAllDay() {
        return false;
    }

    public int getStartDay() {
        return mStartDay;
    }

    /**
     * Redraws the grid for mTime. topView must already be set by onCreateView, so a call before
     * the view exists fails.
     */
    public void eventsChanged() {
        topView.updateMonthview(mTime);
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * The month view is inflated once and kept in mMonthView. Later calls return the same view
     * tree and only rewire the callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        long startNanotime = System.nanoTime();
        Log.e("mf_time", "MonthFragment onCreateView start time=" + startNanotime);
        activity = getActivity();
        
        if (mMonthView == null) {
            mMonthView = inflater.inflate(R.layout.month_activity_new, container, false);
            mScontainer = (SlidingContainer) mMonthView.findViewById(R.id.container);
            topView = (com.zenlalio.android.calendar.newmonyhfragment.CalendarView) mMonthView.findViewById(R.id.calendarview);

            mScontainer.SetTopView(topView);
        }
        Time t = new Time();
        t.set(mStartMills);

        // Takes the grid back from the container so that the fragment and the container always
        // work on the same view.
        topView = (com.zenlalio.android.calendar.newmonyhfragment.CalendarView) mScontainer.getTopView();
        topView.setMonthFragment(this);
        // Registers this fragment in the shared item cache; other code reaches the fragment
        // through it.
        CalendarItemCache.getInstance().setMonthFragment(this);
        Log.e("CP_Calendar", "MonthFragment -- onCreateView");
        try {
            titledateformat_rigo = getString(R.string.titledateformat_rigo);
        } catch (Exception e) {
        }
        // Action-bar buttons call back into this fragment through these handlers.
        mActionbarCallBack.setIActionBarCallBack(new CalendarActionBarCallBack.ICalendarActionBarCallBack() {
            @Override
            public void showNewEventLayout(int boyNewEventPos) {
                MenuHelper.showNewEventLayout(activity, MonthFragment.this, boyNewEventPos);
            }
            @Override
            public void showMenuView(View view) {
                
            }

            @Override
            public void menuItemCallBack() {
                
            }
            @Override
            public void gotoToday() {
                goToToday();

            }

            @Override
            public void showDateDialog() {
                LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_SELECT_DATE", "click");
                // Only one action-bar picker at a time: a second tap while it is open does nothing
                // until onDismiss clears dpd.
                if (dpd == null) {
                    dpd = new LunarCalendarPickerDialog(activity,
                            new LunarDateListener(), mSelectMouthDay.year,
                            mSelectMouthDay.month, mSelectMouthDay.monthDay);
                    dpd.setCanceledOnTouchOutside(true);
                    dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            dpd = null;
                            
                        }
                    });

                    dpd.show();
                }
                
            }

            @Override
            public void gotoAgendList() {
                SlideMenuUtils.getInstance().switchViewByFlag(3, 0, 0);
            }

            // Grid cells carry a 1-based month, so today's 0-based month is shifted by one before
            // the comparison.
            @Override
            public boolean isSelectToday() {
                Time today = new Time();
                today.setToNow();
                CalendarItemView cItem = topView.calendarMonthView.getSelectedDefaulted();
                if ((cItem.getNumber() ==today.monthDay)&&(cItem.getMonth() == today.month+1)&&(cItem.getYear() == today.year)){
                    return true;
                }
                return false;
            }
            
        });
        IntentFilter filter = new IntentFilter();

        ((MenuAnimationActivity) activity).setImportEventFlag(false);

        return mMonthView;
    }

    /**
     * Passes a one-minute window that starts at the chosen instant, with switch flag 1.
     */
    public void swichToDayInformationFragment(long selectedTimeMillis) {
        SlideMenuUtils slideMenuUtils = SlideMenuUtils.getInstance();
        slideMenuUtils.switchViewByFlag(
                1, selectedTimeMillis,
                selectedTimeMillis + DateUtils.MINUTE_IN_MILLIS);

    }

    /**
     * Start instant by priority: the arguments first, a saved "beginTime" overrides them, and if
     * the result is still 0 the current time is used. After a rotation, for example, the saved
     * time wins over the value the constructor was given.
     */
    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onCreate(icicle);
        VMRuntime.getRuntime().setMinimumHeapSize(INITIAL_HEAP_SIZE);
        Log.e("CP_Calendar", "MonthFragment -- onActivityCreated");
        long timeId = System.currentTimeMillis();
        if (getArguments() != null)
            mStartMills = getArguments().getLong("beginTime");
        if (icicle != null && icicle.containsKey("beginTime"))
            mStartMills = icicle.getLong("beginTime");
        if (mStartMills>0)
            timeId = mStartMills;

        // Values 1, 2 and 7 are the cases that updateWeekTitle handles; onResume compares this
        // field with a fresh read.
        mStartDay = com.zenlalio.android.calendar.ui.utils.Utils.getFirstDayOfWeek(activity);
        mLocale = Locale.getDefault();

        // normalize(true) ignores the DST flag when the fields are recomputed from the instant.
        mTime = new Time(com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(activity, mUpdateTZ));
        mTime.set(timeId);
        mTime.normalize(true);
        mSelectMouthDay = mTime;

        // Sets mHomeTimezone, which goToToday, the date picker and searchInstanceOfDay need when
        // they build Time objects.
        updateDropListItems();
        
        mNow = mTime;

        updateSolarAndLunarDateTitle();

        getLauncherPicture();
        
        mContentResolver = activity.getContentResolver();

		// notifyForDescendants is true, so a change under any URI below the events URI also
		// triggers the observer. onPause unregisters it only when the activity is finishing.
		mContentResolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true, mObserver);
        mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInAnimationPast = AnimationUtils.loadAnimation(activity,
                R.anim.slide_up_in);
        mOutAnimationPast = AnimationUtils.loadAnimation(activity,
                R.anim.slide_up_out);

        mInAnimationFuture = AnimationUtils.loadAnimation(activity,
                R.anim.slide_down_in);
        mOutAnimationFuture = AnimationUtils.loadAnimation(activity,
                R.anim.slide_down_out);

        // Only the two in-animations report to this fragment, and its listener methods do nothing.
        mInAnimationPast.setAnimationListener(this);
        mInAnimationFuture.setAnimationListener(this);

        mNoTitleLabel = getString(R.string.no_title_label);


        // getDimension returns pixels as a float; the cast truncates them.
        popup_view_width = (int) getResources().getDimension(
                R.dimen.month_popup_view_width);
        popup_view_heigth = (int) getResources().getDimension(
                R.dimen.month_popup_view_heigth);
        popup_view_top = (int) getResources().getDimension(
                R.dimen.month_popup_view_top);

        bSwitcherOnceFlag = true;
    }
     
    private void getLauncherPicture() {
     
    }

	@Override
	public void onPause() {
		super.onPause();
		// A pause that does not finish the activity keeps the observer registered, so an import
		// finishing while the page is hidden still refreshes the grid.
		if (activity.isFinishing()) {

			mContentResolver.unregisterContentObserver(mObserver);

		}
		Log.e("mf_debug", "MonthFragment onPause");
	}

    @Override
    public void onDestroy() {
        Log.e("mf_debug", "MonthFragment onDestroy");
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("mf_debug", "MonthFragment onResume");
        // Picks up a first-day-of-week setting changed while the fragment was paused, as
        // YearFragment does; the cells move, so the selected day is chosen anew by its date.
        int startDay = com.zenlalio.android.calendar.ui.utils.Utils.getFirstDayOfWeek(activity);
        if (startDay != mStartDay) {
            mStartDay = startDay;
            topView.updateFirstDayofWeek(startDay);
            topView.calendarMonthView.clearItem();
            topView.calendarMonthView.setMonthDay(CalendarItemCache.getInstance().getSeletedTime().monthDay);
        }
		// While an import is pending, the redraw is left to the observer's onChange, which clears
		// the flag.
		if (!((MenuAnimationActivity) activity).getImportEventFlag()) {
			eventsChanged();
		}
    }

    /**
     * mEventListView must be set before this is called. A row's eventType picks the target: 10
     * almanac, 11 constellation, 8 birthday, 9 anniversary, 14 contact detail, and anything else
     * opens the calendar event.
     */
    public void initEvent() {
        mEventListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int index, long arg3) {                
                        LocalBehaviorReport.behaviorReport_1(activity.getBaseContext(),
                                "AgendaListFragment:onItemClick", "Click");
                        Event event = mMonthEvents.get(index);
                        Uri eventUri;
                        if (event.eventType == 10) {
                            // almanac entry
                            Intent intent = new Intent(activity, AlmanacActivity.class);
                            intent.putExtra("beginTime", event.startMillis);
                            startActivity(intent);
                        } else if (event.eventType == 11) {
                            // constellation entry
                            Time timeSelect = CalendarItemCache.getInstance().getSeletedTime();
                            // Uses the grid's selected day, or the current time if the cache has
                            // no selection.
                            long startsmillis;
                            if (null != timeSelect) {
                                startsmillis = timeSelect.toMillis(true);
                            } else {
                                startsmillis = System.currentTimeMillis();
                            }
                            Log.e("mf_debug", "startsmillis = " + startsmillis);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.putExtra("yulong_constell_time", startsmillis);
                            intent.setClassName(activity, ConstellationActivity.class.getName());
                            startActivity(intent);
                        } else if (event.eventType == 8){
                            long id = event.id;
                            String eventTitle = event.title.toString();
                            Intent intent;
                            eventUri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                            intent = new Intent(Intent.ACTION_VIEW, eventUri);
                            intent.setClass(activity, AddNewInfoBirthActivity.class);
                            intent.putExtra("birthday_title", eventTitle);
                            intent.putExtra("contact_id_birth", id);
                            // 0 marks a birthday; the type-9 branch sends 1 for an anniversary on
                            // the same screen.
                            intent.putExtra("birthday_or_anni", 0);
                            Log.e("mf_birthday", "1uri : " + eventUri
                                    + ";birthday_title = " + eventTitle
                                    + " ;Birthdays_contact_Id = " + id);
                            startActivity(intent);
                        }else if (event.eventType == 9){
                            long id = event.id;
                            String eventTitle = event.title.toString();
                            Intent intent;
                            eventUri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                            intent = new Intent(Intent.ACTION_VIEW, eventUri);
                            intent.setClass(activity, AddNewInfoBirthActivity.class);
                            intent.putExtra("birthday_title", eventTitle);
                            intent.putExtra("contact_id_birth", id);
                            intent.putExtra("birthday_or_anni", 1);
                            Log.e("mf_birthday", "1uri : " + eventUri
                                    + ";birthday_title = " + eventTitle
                                    + " ;BirthdayId = " + id);
                            startActivity(intent);
                        } else if (event.eventType == 14) {
                            // opens the contact's detail page
                            long contactId = event.id;
                            Uri contactUri;
                            contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                            Intent detailIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                            // The contact page opens as a separate task, not on top of the
                            // calendar's task.
                            detailIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK|
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(detailIntent);
                        } else{
                            long id = event.id;
                            // For ordinary events the id is appended to the events URI, and the
                            // instance's own begin and end are sent with it.
                            eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                            Intent intent = new Intent(Intent.ACTION_VIEW, eventUri);
                            intent.putExtra("eventId", id);
                            intent.putExtra("beginTime", event.getStartMillis());
                            intent.putExtra("endTime", event.getEndMillis());
                            intent.putExtra(MonthFragment.START_BY_MYSELF, true);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * If the week TextViews have not been assigned, the exception this causes is caught and
     * printed inside updateWeekTitle.
     */
    private void init() {
        updateWeekTitle();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("mf_debug", "onActivityResult");
        // Request code 0 carries a picked date in milliseconds. A missing extra reads as 0, which
        // is the 1970 epoch and passes goTo's range check.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                long millis = data.getLongExtra("yulong_select_date", 0);
                Time time;
                if (null != mTime) {
                    // Reuses the mTime object and sets it in place, so the displayed date changes
                    // even before goTo runs.
                    time = mTime;
                } else if (null != mHomeTimezone) {
                    time = new Time(mHomeTimezone);
                } else {
                    time = new Time();
                }
                time.set(millis);
                goTo(time, false);
            }
        } else if (requestCode == IMPORT_FILE_PATH) {
            importEvent(data);
        } else if (requestCode == DATE_SETTING) {
            goToToday();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            super.onSaveInstanceState(outState);
        }

        // Saved under the same "beginTime" key that onActivityCreated reads back.
        if (outState != null && null != mTime) {
            outState.putLong("beginTime",
                    mTime.toMillis(true));
        }

    }

    /**
     * normalize(true) also updates the passed Time's fields and returns its instant. Any exception
     * from the pattern or the formatting yields "".
     */
    private String getYearTitle(Time aTime) {
        String titleString = "";
        try {
            SimpleDateFormat formatRigo = new SimpleDateFormat(
                    titledateformat_rigo);
            Date tempDate = new Date(aTime.normalize(true));
            titleString = formatRigo.format(tempDate);
        } catch (Exception e) {
        }
        return titleString;
    }


    /**
     * Unlike getYearTitle, an exception from the format resource or SimpleDateFormat is not caught
     * here.
     */
    private String getDayTitle(Time aTime) {

        SimpleDateFormat formatRi = new SimpleDateFormat(
                getString(R.string.month_title_date_format));

        Date tempDate = new Date(aTime.normalize(true));
        String titleString = formatRi.format(tempDate);

        return titleString;
    }

    /**
     * Queries one whole day in the home zone. Example: an instant at 15:30 on March 5 gives a
     * start of March 5 00:00:00 and an end of 23:59:59. The selected day is moved in place, which
     * also moves mTime when the two share one object.
     */
    public void searchInstanceOfDay(long aSelectedDayMillis) {
        mSelectMouthDay.timezone = mHomeTimezone;
        mSelectMouthDay.set(aSelectedDayMillis);

        Time bTime = new Time(mHomeTimezone);
        bTime.set(aSelectedDayMillis);

        Time startTime = new Time(mHomeTimezone);
        // Time.set takes second, minute, hour, day, month, year in that order, so this gives the
        // day's midnight.
        startTime.set(0, 0, 0, bTime.monthDay, bTime.month, bTime.year);

        long startMillis = startTime.toMillis(true);

        searchStartTime = startMillis;

        Time endTime = new Time(mHomeTimezone);
        endTime.set(59, 59, 23, bTime.monthDay, bTime.month, bTime.year);

        long endMillis = endTime.toMillis(true);

        ICustomDayLogic customDayLogic = CustomDayLogicImpl
                .getInstance(activity);
        try {
            // The custom-day logic takes a 1-based month. If it throws, customDayBeans keeps its
            // earlier value.
            customDayBeans = customDayLogic.searchThreeCustomDayByTime(
                    startTime.year, startTime.month + 1, startTime.monthDay);
        } catch (CalendarException e) {
            e.printStackTrace();
        }
        // Selection for the instance query: visible rows only. In private mode
        // contactPrivateStatus may be 1, 0 or null; otherwise only 0 or null.
        String strBer = "visible= 1";

        boolean isPrivateMode = PrivateUtil.isPrivateMode(activity);
        if(isPrivateMode){
            strBer += "  and  (contactPrivateStatus=1 or  contactPrivateStatus=0  or contactPrivateStatus is null) ";
        }else {
            strBer += " and (contactPrivateStatus=0  or contactPrivateStatus is null)";
        }        
        IEditEventLogic editEventLogic = EditEventLogicImpl.getInstance(activity);
        mInstancesBeanLst = editEventLogic.getInstancesList(startMillis, endMillis, strBer);

    }

    private void killSelf() {
        // Sends a broadcast with this action; whichever receiver handles it is registered outside
        // this class.
        Intent killIntent = new Intent("android.intent.action.calendar.KILL_SELF");

        activity.sendBroadcast(killIntent);
    }

    /**
     * Zeroes minute and second and normalizes before handing the time to the view.
     */
    private void goToSelectedTime(ElderMonthView monthView) {
        Time targetTime = new Time(mHomeTimezone);
        targetTime.minute = 0;
        targetTime.second = 0;
        targetTime.normalize(false);
        monthView.setSelectedTime(targetTime);
    }

    /**
     * Passes the chosen file path on in a broadcast under the "uriPath" extra; a null result only
     * logs.
     */
    private void importEvent(Intent data) {
        if (data == null) {
            Log.e(TAG, "data : " + data);
            return;
        } else {
            String selectPath = data.getStringExtra("SELECT_PATH");
            Intent importIntent = new Intent("com.android.calendar.IMP");
            importIntent.putExtra("uriPath", selectPath);
            activity.sendBroadcast(importIntent);
        }

    }

    /**
     * The seven TextViews are column slots named by position, not days. Start day 1 puts cal_day0
     * in the first slot, 2 puts cal_day1 first with cal_day0 last, and 7 puts cal_day6 first. Each
     * case colors two slots with the week color and sets two others to black; any other start day
     * leaves the labels unchanged.
     */
    private void updateWeekTitle() {
        try {

            if (1 == mStartDay) {
                mSunday.setText(R.string.cal_day0);
                mMonday.setText(R.string.cal_day1);
                mTuesday.setText(R.string.cal_day2);
                mWednesday.setText(R.string.cal_day3);
                mThursday.setText(R.string.cal_day4);
                mFirday.setText(R.string.cal_day5);
                mSaturday.setText(R.string.cal_day6);

                mSunday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mSaturday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mFirday.setTextColor(Color.rgb(0, 0, 0));
                mMonday.setTextColor(Color.rgb(0, 0, 0));
            } else if (2 == mStartDay) {
                mSunday.setText(R.string.cal_day1);
                mMonday.setText(R.string.cal_day2);
                mTuesday.setText(R.string.cal_day3);
                mWednesday.setText(R.string.cal_day4);
                mThursday.setText(R.string.cal_day5);
                mFirday.setText(R.string.cal_day6);
                mSaturday.setText(R.string.cal_day0);

                mFirday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mSaturday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mSunday.setTextColor(Color.rgb(0, 0, 0));
                mMonday.setTextColor(Color.rgb(0, 0, 0));
            } else if (7 == mStartDay) {
                mSunday.setText(R.string.cal_day6);
                mMonday.setText(R.string.cal_day0);
                mTuesday.setText(R.string.cal_day1);
                mWednesday.setText(R.string.cal_day2);
                mThursday.setText(R.string.cal_day3);
                mFirday.setText(R.string.cal_day4);
                mSaturday.setText(R.string.cal_day5);

                mSunday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mMonday.setTextColor(getResources().getColor(R.color.cal_month_week_color));
                mFirday.setTextColor(Color.rgb(0, 0, 0));
                mSaturday.setTextColor(Color.rgb(0, 0, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes mHomeTimezone, then builds day, week and agenda labels for mTime. The size (30 px,
     * since AbsoluteSizeSpan takes pixels here) and color spans start at character 5, or 6 for
     * agenda. A label shorter than that makes setSpan throw IndexOutOfBoundsException.
     */
    private void updateDropListItems() {

        long start = mTime.toMillis(true);
        mHomeTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(activity, mUpdateTZ);
        currentDay = getString(R.string.day_view)
                + MenuHelper.buildDayDate(activity, mHomeTimezone, start);
        currentWeek = MenuHelper.buildWeekDate(activity, mHomeTimezone, start);

        currentAgenda = getString(R.string.agenda_view)
                + MenuHelper.buildDayDate(activity, mHomeTimezone, start);

        int textSize = 30;
        int textColor = getResources().getColor(R.color.calendar_hour_label);

        SpannableString[] buf = new SpannableString[4];
        SpannableString anotherDaySpannable = new SpannableString(getString(R.string.time_chang_to));
        SpannableString currentDaySpannable = new SpannableString(currentDay);
        SpannableString currentWeekSpannable = new SpannableString(currentWeek);
        SpannableString currentAgendaSpannable = new SpannableString(currentAgenda);

        currentDaySpannable.setSpan(new AbsoluteSizeSpan(textSize), 5,
                currentDaySpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentWeekSpannable.setSpan(new AbsoluteSizeSpan(textSize), 5,
                currentWeekSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentAgendaSpannable.setSpan(new AbsoluteSizeSpan(textSize), 6,
                currentAgendaSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentDaySpannable.setSpan(new ForegroundColorSpan(textColor), 5,
                currentDaySpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentWeekSpannable.setSpan(new ForegroundColorSpan(textColor), 5,
                currentWeekSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentAgendaSpannable.setSpan(new ForegroundColorSpan(textColor), 6,
                currentAgendaSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buf[0] = anotherDaySpannable;
        buf[1] = currentDaySpannable;
        buf[2] = currentWeekSpannable;
        buf[3] = currentAgendaSpannable;

    }

    /**
     * objType 0 gives short rows: time or all-day, then the title. objType 1 gives long rows:
     * title, colon, time, then the address; titles are cut only in this mode and the list is
     * padded to five rows. Custom-day rows come before instance rows.
     */
    private List<String> getData(int objType) {

        List<String> tempList = new ArrayList<String>();

        if (null == customDayBeans || customDayBeans.size() <= 0) {
        } else {
            for (CustomDayBean bean : customDayBeans) {
                String name = bean.getContactName();
                String strDisplay = bean.getCustomText();

                if (null != strDisplay) {
                    strDisplay += COLON + SPACE + name;

                } else {
                    strDisplay = getString(R.string.alert_custom_birthday)
                            + COLON + SPACE + name;

                }

                // Text longer than 16 characters is cut to 14 plus "..." (17 characters). A
                // 20-character entry, for example, keeps its first 14 characters.
                if (16 < strDisplay.length()) {
                    strDisplay = strDisplay.substring(0, 14);
                    strDisplay = strDisplay + SUSPENSION_POINTS;
                }

                strDisplay = SPACE + strDisplay;
                tempList.add(strDisplay);
            }
        }

        if (null != mInstancesBeanLst && mInstancesBeanLst.size() > 0) {
            if (null != mInstancesBeanLstClick) {
                mInstancesBeanLstClick.clear();
            }
            
            Time checkTime = new Time(mHomeTimezone);
            checkTime.set(searchStartTime);
            for (InstancesBean bean : mInstancesBeanLst) {
                long start = bean.getBegin();
                boolean bAllDay = ((1 == bean.getAllDay()) ? true : false);

                // An all-day instance is kept only if the searched day's Julian day falls within
                // its start and end days. gmtoff is in seconds, as getJulianDay expects.
                if (bAllDay) {
                    int startDay = bean.getStartDay();
                    int endDay = bean.getEndDay();
                    int day = Time.getJulianDay(searchStartTime,
                            checkTime.gmtoff);

                    if (startDay > day || day > endDay) {
                        continue;
                    }
                }

                String titleString = bean.getTitle();
                String addrString = bean.getEventLocation();
                if (null == titleString || 0 == titleString.length()) {
                    titleString = mNoTitleLabel;
                } else {
                    if (titleString.length() > 7 && objType == 1) {
                        titleString = titleString.substring(0, 7) + SUSPENSION_POINTS;
                    }
                }

                if (null == addrString || 0 == addrString.length()) {
                    addrString = "" ;
                } else {
                    // Addresses are cut to 7 characters plus "..." in both modes; titles only when
                    // objType is 1.
                    if (addrString.length() > 7) {
                        addrString = addrString.substring(0, 7)
                                + SUSPENSION_POINTS;
                    }
                }

                if (bAllDay) {
                    if (objType == 0) {      
                        tempList.add(SPACE + getResources().getString(R.string.all_day)
                                + SPACE + titleString);
                    } else {
                        tempList.add(SPACE + titleString + COLON
                                + SPACE + getResources().getString(R.string.all_day)
                                + SPACE + addrString);
                    }
                } else {
                    Time time = new Time(mHomeTimezone);
                    time.set(start);

                    String whenString;
                    // An instance that starts on another day of the month, such as one that began
                    // the day before, also shows its date, not only its time.
                    if (checkTime.monthDay != time.monthDay) {
                        mSB.setLength(0);
                        int flags = DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME;
                        whenString = DateUtils.formatDateRange(activity, mF,
                                start, start, flags, mHomeTimezone).toString();
                    } else {
                        mSB.setLength(0);
                        int flags = DateUtils.FORMAT_SHOW_TIME;
                        whenString = DateUtils.formatDateRange(activity, mF,
                                start, start, flags, mHomeTimezone).toString();
                    }
                    if (objType == 0) {      
                        tempList.add(SPACE + whenString + SPACE + titleString);    
                    } else {
                        tempList.add(SPACE + titleString + COLON
                                + SPACE + whenString + SPACE + addrString);
                    }
                }
                mInstancesBeanLstClick.add(bean);
            }
        }

        if (objType == 1) {
            // Pads the long list to five rows; two real rows, for example, get three empty strings
            // added.
            while (tempList.size() < 5) {
                tempList.add("");
            }
        }

        return tempList;
    }

    public View getBodyViewOfActivity() {
        return this.getView();
    }

    /**
     * Today in the home zone with minute and second zeroed. clearItem runs before updateMonthview
     * so that the old selection is gone when the grid redraws; the today-clicked flag is set
     * before the redraw so that the grid can read it through getTodayBtnClicked.
     */
    public void goToToday() {
        Time today = new Time(mHomeTimezone);
        today.set(System.currentTimeMillis());

        today.minute = 0;
        today.second = 0;
        today.normalize(false);

        mTime = today;
        mSelectMouthDay = mTime;
        setTodayBtnVisbleByTime(today);
        topView.calendarMonthView.clearItem();
        setTodayBtnClicked(true);
        topView.updateMonthview(mTime);
        updateDropListItems();
        updateSolarAndLunarDateTitle();
    }
    
    /**
     * Toggles the menu: a call while it is showing dismisses it and drops the instance, so the
     * next call builds a new one. Items are registered with ids 12, 25, 13, 19, 1, 24 and 22, and
     * onMenuItemSelected dispatches on these ids.
     */
    public void showMenu(View view) {
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
            popMenu = null;
        } else {
            popMenu = new PopupMenu(getActivity());
            popMenu.setView(view);
            popMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Right_Up);
            popMenu.setWindowsMenu(true);
            
            popMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                public void registerMenu(Menu menu) {
                    menu.add(Menu.NONE, 12, Menu.NONE,
                            R.string.menu_search);
                    menu.add(Menu.NONE, 25, Menu.NONE,
                            R.string.cal_turn_page_title);
                    menu.add(Menu.NONE, 13, Menu.NONE,
                            R.string.menu_batch_delete);
                    menu.add(Menu.NONE, 19, Menu.NONE,
                            R.string.toolbox);
                    menu.add(Menu.NONE, 1, Menu.NONE,
                            R.string.import_as_file);
                    menu.add(Menu.NONE, 24, Menu.NONE,
                            R.string.system_time_set);
                    menu.add(Menu.NONE, 22, Menu.NONE, R.string.menu_preferences);
                    super.registerMenu(menu);
                }

                @Override
                public boolean onMenuItemSelected(MenuItem menu, MenuItem item) {
                    // Returns false while the fragment is detached, since every branch uses the
                    // activity as its context.
                    if (getActivity()==null){
                        Log.e(TAG, "getActivity() is null");
                        return false;
                    }
                    switch (menu.getItemId()) {
                        case 23:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_TODAY", "click");
                            goToToday();
                            break;
                        case 12:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_SEARCH", "click");
                            Intent searchIntent = new Intent(Intent.ACTION_VIEW);
                            searchIntent.setClassName(activity, SearchEventActivity.class.getName());
                            startActivity(searchIntent);
                            break;
                        case 13:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_BATCH_DELETE", "click");
                            Intent intent4 = new Intent(Intent.ACTION_VIEW);
                            intent4.setClassName(activity, BatchDeleteActivity.class.getName());
                            intent4.putExtra("keyword", "0");
                            startActivity(intent4);
                            break;
                        case 1:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_IMPORT", "click");
                            Intent intent = new Intent();
                            intent.setAction("yulong.intent.action.FILESELECT");
                            intent.putExtra("SELECT_TYPE", "SELECT_FILE");
                            // The file chosen here comes back through onActivityResult under
                            // IMPORT_FILE_PATH and goes on to importEvent.
                            startActivityForResult(intent, IMPORT_FILE_PATH);
                            break;
                        case 19:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(),"MonthFragement:MENU_SEARCH_TOOLS", "click");
                            Intent yulongIntent = new Intent(activity, ToolBoxActivity.class);
                            startActivity(yulongIntent);
                            break;
                        case 22:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_SETTING", "click");
                            Intent settingIntent = new Intent();
                            settingIntent.setClassName(activity,
                                    CalendarSettingActivity.class.getName());
                            startActivity(settingIntent);
                            break;
                        case 18:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(),"MonthFragement:MENU_SEARCH_RECIPROCAL", "click");
                            Intent sIntent = new Intent(Intent.ACTION_VIEW);
                            sIntent.putExtra("yulong_select_time",getSelectedTime());
                            sIntent.setClassName(activity, ReciprocalActivity.class.getName());
                            startActivity(sIntent);
                            break;
                        case 24:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_TIME_SETTING", "click");
                            Intent sinceIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            // On return, onActivityResult receives DATE_SETTING and moves the grid
                            // to today.
                            startActivityForResult(sinceIntent, DATE_SETTING);
                            break;
                        case 25:
                            LocalBehaviorReport.behaviorReport_1(activity.getApplicationContext(), "MonthFragement:MENU_SELECT_DATE", "click");
                            // This local picker is separate from the field dpd, so the action-bar
                            // guard against a second picker does not cover it.
                            LunarCalendarPickerDialog dpd = new LunarCalendarPickerDialog(activity, new LunarDateListener(),
                                mSelectMouthDay.year, mSelectMouthDay.month, mSelectMouthDay.monthDay);
                            dpd.setCanceledOnTouchOutside(true);
                            dpd.show();
                            break;
                    }
                    return super.onMenuItemSelected(menu, item);
                }

            });
            popMenu.show();
        }
    }

    /**
     * Receives the date from both pickers; isLunar and monthIsLeap are not read, and month goes
     * into Time as given.
     */
    private class LunarDateListener implements LunarCalendarPickerDialog.OnDateSetListener {
        public LunarDateListener() {
        }

        public void onDateSet(LunarCalendarPicker view, int year, int month, int monthDay, boolean isLunar, boolean monthIsLeap) {
            Time selectedTime = new Time (mHomeTimezone);
            // Time.set with three ints takes day, month, year in that order.
            selectedTime.set(monthDay, month, year);
            
            goTo(selectedTime, false);
            // goTo assigns mTime only when it accepts the date, so a reference mismatch means the
            // date was rejected. Picking 2040, for example, shows the dialog, leaves mTime as it
            // was and returns here.
            if (mTime != selectedTime) {
                return;
            }
            // As goToToday: the old selection and today mark go; the picked day is selected.
            topView.calendarMonthView.clearItem();
            topView.calendarMonthView.setMonthDay(monthDay);
            topView.updateMonthview(selectedTime);
        }
    }

    /**
     * Set by goToToday; the grid reads it through getTodayBtnClicked.
     */
    public void setTodayBtnClicked(boolean isClicked){
    	isTodayBtnClicked = isClicked;
    }
    
    public boolean getTodayBtnClicked(){
    	return isTodayBtnClicked;
    }
}
