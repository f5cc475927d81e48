/*
 * Shows one calendar day: a header with almanac, lunar and festival details and an optional banner
 * image, followed by a list of the day's custom days (contact entries) and calendar event
 * instances. Horizontal swipes move the day forward or back. The selected instant is kept in
 * startMillis. Each refresh runs updateDayInformation, which calls updateActionBar and then
 * updateListInfo; that clears and rebuilds the shared reminderList through searchInstanceOfDay,
 * and EventListAdapter renders the list into the ListView of one ViewSwitcher page. The switcher
 * builds its two pages through makeView once onActivityCreated sets the factory. A long press on
 * an event row opens an action dialog handled by onProcessClick (open, delete, edit or share), and
 * showMenu opens a popup leading to search, batch delete, a lunar date picker and other screens.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.bean.DayEventBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.httpservice.HttpUtils;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.toolbox.ToolBoxActivity;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.view.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements ViewSwitcher.ViewFactory so that the switcher creates its pages through makeView. The
 * View.OnClickListener callback onClick has an empty body.
 */
public class DayInformationFragment extends BaseFragment implements
		View.OnClickListener, Navigator, ViewSwitcher.ViewFactory {

	public static final String DATE_FORMAT_SHORT = "yyyy-MM-dd";
	private static final String EVENTS_ID = "eventId";
	/**
	 * Launch intent carrying the beginTime and endTime extras. The constructor also stores it in
	 * the arguments under "intent", so onCreateView can read it back when the fragment is
	 * recreated through the empty constructor.
	 */
	private Intent mIntent;
	/**
	 * The selected day as an instant, read in mHomeTimezone. Flings, goTo, goToToday and the lunar
	 * picker change it before refreshing, and the list queries, the header and the action bar all
	 * read it.
	 */
	private long startMillis;
	private long endMillis;
	/**
	 * Static, so every instance shares it. mF appends into mSB, which is why each formatDateRange
	 * call is preceded by mSB.setLength(0); without that, the text of earlier calls would stay in
	 * front of the new time.
	 */
	private static StringBuilder mSB = new StringBuilder(50);
	private static Formatter mF = new Formatter(mSB, Locale.getDefault());
	private GestureDetector mGestureDetector;
	/**
	 * Display density, read once and cached in a static field. It converts 8dp into pixels for the
	 * padding of the list rows' drawables; a density of 2.0, for example, gives 16 px.
	 */
	private static float mScale = 0;

	private EventListAdapter mAdapter;
	/**
	 * Flat row list backing EventListAdapter: a TOP_VIEW_TYPE header first, then section labels
	 * and entries in the order the searches add them. The AM, PM and festival lists below are read
	 * only for their size, to decide whether a section's label row has been added yet.
	 */
	private List<DayEventBean> reminderList = new ArrayList<DayEventBean>();
	private List<DayEventBean> reminderAMList = new ArrayList<DayEventBean>();
	private List<DayEventBean> reminderPMList = new ArrayList<DayEventBean>();
	private List<DayEventBean> festivalAndCustomDay = new ArrayList<DayEventBean>();
	/**
	 * Year bounds. onCreateView finishes the activity when the year is 2038 or later, or 1901 or
	 * earlier. A forward fling that would land in 2038 shows showFlingDialog and keeps the current
	 * day.
	 */
	private final static int MAX_YEARS = 2038;
	private final static int MIN_YEARS = 1901;
	private Runnable mUpdateTZ = null;
	private String mHomeTimezone = null;

	private LayoutInflater mInflater;

	private ViewSwitcher mViewSwitcher;

	private Animation mInAnimationPast;
	private Animation mOutAnimationPast;

	private Animation mInAnimationFuture;
	private Animation mOutAnimationFuture;
	private View mDayView;
	private AlmanceBean almanceBean = null;
	private String mNoTitleLabel;
	private Drawable eventDrawable;
	private Drawable alldayEventDrawable;
	private Drawable birthdayDrawable;
	private Drawable overdateEventDrawable;
	private IEditEventLogic mEditEventLogic = null;
	private final static int NUM_18 = 18;
	private final static String SYM_COMMA = "...";
	private final static int NUM_50 = 50;
	public final static String SYM_NULL = " is null";
	public final static String SYM_OR = " or ";
	public final static String ENTER = "\n";
	public final static String SAPCE = "  ";
	private final static String SYM_AND = " and ";
	private final static String SYM_1 = "=1";
	private static final String SOLAR_TERM_KEY = "solar_term_key";
	private static final String FESTIVAL_TITLE = "festival_title";
	private static final String FESTIVAL_TIME = "festival_time";
	/**
	 * Row type codes stored in DayEventBean. Negative values are the header or section labels,
	 * drawn by setTopView or setLableView. Zero and positive values are content rows, drawn by
	 * setViewContent.
	 */
	private static final int TOP_VIEW_TYPE = -11;
	private static final int ALLDAY_LABLE_TYPE = -1;
	private static final int AM_LABLE_TYPE = -2;
	private static final int PM_LABLE_TYPE = -3;

	private static final int BIRTHDAY_LABLE_TYPE = 0;

	private static final int ALLDAY_EVENT_TYPE = 1;
	private static final int AM_EVENT_TYPE = 2;
	private static final int PM_EVENT_TYPE = 3;

	/**
	 * Set in onCreateView and cleared by every makeView call; onResume rebuilds the current page
	 * only while it is false.
	 */
	private boolean isOncreateUpdate = false;
	private ShareDialogUtil mShareDialogUtil;
	private PopupMenu popMenu = null;
	private Handler mHandler = new Handler();

	TextView festivalTitle;
	private View mPageItemView;
	TextView tvAgendaTitle;
	TextView noAgendaTip;
	private int day_view_info_item;

	/**
	 * Required for the platform to recreate the fragment; the launch intent then comes back from
	 * the arguments bundle in onCreateView.
	 */
	public DayInformationFragment() {
	}

	public DayInformationFragment(Intent intent) {
		mIntent = intent;
		Bundle args = new Bundle();
		args.putParcelable("intent", intent);
		setArguments(args);
	}

	/**
	 * Minimum horizontal travel, in pixels, between the down event and the up event for a fling to
	 * change the day.
	 */
	private static final int HORIZONTAL_FLING_THRESHOLD = 100;

	/**
	 * Finishes the activity and returns no view when the year is out of range. Otherwise it
	 * inflates the day layout and takes the shown range from the intent extras; with no intent the
	 * range runs from now to one hour later. It then installs the fling detector on the layout and
	 * looks up the switcher.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mIntent = getArguments().getParcelable("intent");
		mShareDialogUtil = new ShareDialogUtil(getActivity());
		mInflater = inflater;
		mHomeTimezone = Utils.getTimeZone(getActivity(), mUpdateTZ);
		Time startTime = new Time();
		startTime.timezone = mHomeTimezone;
		startTime.set(startMillis);
		if (startTime.year >= MAX_YEARS || startTime.year <= MIN_YEARS) {
			getActivity().finish();
			mDayView = null;
			return mDayView;
		} else {
			// Only the first instance reads the density, because the value lives in a static
			// field.
			if (mScale == 0) {
				mScale = getResources().getDisplayMetrics().density;
			}
			mAdapter = this.new EventListAdapter();
			mDayView = mInflater.inflate(R.layout.calendar_day_information,
					container, false);
			day_view_info_item = R.layout.day_view_info_item;
			if (mIntent != null) {
				startMillis = mIntent.getLongExtra("beginTime", 0);
				endMillis = mIntent.getLongExtra("endTime", 0);
			} else {
				startMillis = System.currentTimeMillis();
				endMillis = startMillis + DateUtils.HOUR_IN_MILLIS;
			}
			initTitleMenuAndData();
			isOncreateUpdate = true;
			mGestureDetector = new GestureDetector(getActivity(),
					new GestureDetector.SimpleOnGestureListener() {

						// Returns false for null or mainly vertical gestures, so the list can
						// scroll. For horizontal gestures it returns true, and it changes the day
						// only when the horizontal travel exceeds HORIZONTAL_FLING_THRESHOLD.
						// Example: a down event at x=400 and an up event at x=250 give 150 > 100,
						// so this right-to-left swipe shows the next day.
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							boolean yDirection = false;
							Time mTime = new Time(mHomeTimezone);
							mTime.set(startMillis);
							// This Calendar is set to the selected date and advanced one day only
							// to test whether the next day reaches MAX_YEARS. startMillis itself
							// moves by DAY_IN_MILLIS.
							Calendar calendar = Calendar.getInstance(TimeZone
									.getDefault());
							calendar.set(mTime.year, mTime.month, mTime.monthDay);
							if (e1 == null || e2 == null) {
								return yDirection;
							}

							int colX = Math.abs((int) e2.getX()
									- (int) e1.getX());
							int colY = Math.abs((int) e2.getY()
									- (int) e1.getY());
							if (colX < colY) {
								return yDirection;
							}
							// a mainly horizontal gesture is consumed even below the threshold
							yDirection = true;
							if ((e1.getX() - e2.getX()) > HORIZONTAL_FLING_THRESHOLD) {
								calendar.add(Calendar.DAY_OF_YEAR, 1);
								// Moving forward from 31 December 2037 yields the year 2038, so
								// the dialog appears and startMillis stays unchanged.
								if (calendar.get(Calendar.YEAR) >= MAX_YEARS) {
									showFlingDialog();
								} else {
									startMillis += DateUtils.DAY_IN_MILLIS;
									mViewSwitcher
											.setOutAnimation(mOutAnimationFuture);
									mViewSwitcher
											.setInAnimation(mInAnimationFuture);
									// The hidden page is filled before showNext, so the slide
									// animation reveals content that is already up to date.
									View updateView = mViewSwitcher
											.getNextView();
									updateDayInformation(updateView);
									LocalBehaviorReport
											.behaviorReport_1(
													getActivity()
															.getApplicationContext(),
													"DayInformationFragment:GestureDetector+1",
													"Fling");
									mViewSwitcher.showNext();
								}
							} else if ((e2.getX() - e1.getX()) > HORIZONTAL_FLING_THRESHOLD) {
								startMillis -= DateUtils.DAY_IN_MILLIS;
								mViewSwitcher
										.setOutAnimation(mOutAnimationPast);
								mViewSwitcher.setInAnimation(mInAnimationPast);
								View updateView = mViewSwitcher.getNextView();
								updateDayInformation(updateView);
								LocalBehaviorReport
										.behaviorReport_1(
												getActivity()
														.getApplicationContext(),
												"DayInformationFragment:GestureDetector-1",
												"Fling");
								mViewSwitcher.showNext();
							}
							return yDirection;
						}
					});
			// Returns true for every touch, so the layout keeps receiving the full event stream
			// the detector needs to recognise a fling. The list view gets its own listener in
			// updateListInfo.
			mDayView.findViewById(R.id.day_layout).setOnTouchListener(
					new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							mGestureDetector.onTouchEvent(event);
							return true;
						}
					});
			// onActivityCreated needs this reference to set the factory, and the fling handler
			// uses it only once the user swipes.
			mViewSwitcher = (ViewSwitcher) mDayView
					.findViewById(R.id.day_view_switcher);
			return mDayView;
		}
	}

	/**
	 * Loads the no-title label and the four row icons once. Each drawable's bounds are set to its
	 * minimum size because setCompoundDrawables, unlike its intrinsic-bounds variant, draws with
	 * the bounds already stored on the drawable.
	 */
	private void initTitleMenuAndData() {
		mNoTitleLabel = getResources().getString(R.string.no_title_label);
		eventDrawable = getResources().getDrawable(
				R.drawable.event_symbol_list);
		eventDrawable.setBounds(0, 0, eventDrawable.getMinimumWidth(),
				eventDrawable.getMinimumHeight());
		alldayEventDrawable = getResources().getDrawable(
				R.drawable.allday_symbol_list);
		alldayEventDrawable.setBounds(0, 0,
				alldayEventDrawable.getMinimumWidth(),
				alldayEventDrawable.getMinimumHeight());
		birthdayDrawable = getResources().getDrawable(
				R.drawable.birthday_list);
		birthdayDrawable.setBounds(0, 0, birthdayDrawable.getMinimumWidth(),
				birthdayDrawable.getMinimumHeight());
		overdateEventDrawable = getResources().getDrawable(
				R.drawable.overdate_list);
		overdateEventDrawable.setBounds(0, 0,
				overdateEventDrawable.getMinimumWidth(),
				overdateEventDrawable.getMinimumHeight());
	}

	/**
	 * Loads the four slide animations, then makes this fragment the switcher's factory. setFactory
	 * makes the switcher build its two pages through makeView, which fills them at once, so the
	 * views and resources they use must already be set up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		mInAnimationPast = AnimationUtils.loadAnimation(activity,
				R.anim.slide_right_in);
		mOutAnimationPast = AnimationUtils.loadAnimation(activity,
				R.anim.slide_right_out);
		mInAnimationFuture = AnimationUtils.loadAnimation(activity,
				R.anim.slide_left_in);
		mOutAnimationFuture = AnimationUtils.loadAnimation(activity,
				R.anim.slide_left_out);
		mViewSwitcher.setFactory(this);
	}

	/**
	 * Writes the date and weekday for startTime into the activity through MenuHelper. It then
	 * derives a week-of-year number by comparing the WEEK_OF_YEAR of that date with the
	 * WEEK_OF_YEAR of the date seven days earlier.
	 */
	private void updateActionBar(long startTime) {
		if (getActivity() != null) {
			MenuHelper.buildDayDateRigo(getActivity(), mHomeTimezone, startTime);
			MenuHelper.buildXingqiDate(getActivity(), mHomeTimezone, startTime);
			Time mTime = new Time(Utils.getTimeZone(getActivity(),
					mUpdateTZ));
			mTime.set(startTime);
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.set(mTime.year, mTime.month, mTime.monthDay);
			int currentYear = calendar.get(Calendar.YEAR);
			int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			int weekOfYear;
			// Within one year, a current week number lower than the number seven days earlier
			// means the counter wrapped, so the earlier week plus one is taken instead.
			if (currentYear == calendar.get(Calendar.YEAR)) {
				if (currentWeek >= calendar.get(Calendar.WEEK_OF_YEAR)) {
					weekOfYear = currentWeek;
				} else {
					weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR) + 1;
				}
			}
		}
	}

	/**
	 * Rereads the home time zone on every resume, so a changed zone setting applies to the next
	 * query. The visible page is rebuilt only while isOncreateUpdate is false.
	 */
	public void onResume() {
		super.onResume();
		mHomeTimezone = Utils.getTimeZone(getActivity(), mUpdateTZ);
		if (isOncreateUpdate == false) {
			updateDayInformation(mViewSwitcher.getCurrentView());
		}
	}

	/**
	 * Fills reminderList in a fixed order: the header row, then custom days, then event instances.
	 * The caller must clear the lists first, as updateListInfo does. Time.month is zero-based,
	 * hence the month + 1 passed to the custom-day query.
	 */
	private void searchInstanceOfDay(long aSelectedDayMillis) {
		Time time = new Time(mHomeTimezone);
		time.set(aSelectedDayMillis);
		addTopViewToList();
		searchCustomDay(time.year, time.month + 1, time.monthDay);
		searchDayEvent(aSelectedDayMillis);
	}

	private void addTopViewToList() {
		DayEventBean bean = new DayEventBean();
		bean.setType(TOP_VIEW_TYPE);
		reminderList.add(bean);
	}

	private void searchFestival(int aYear, int month, int aDay) {
		ChineseCalendar.Date_T datet = new ChineseCalendar.Date_T();
		ChineseCalendar.Lunar_Date_T Lunardatet = new ChineseCalendar.Lunar_Date_T();
		datet.wYear = aYear;
		datet.byMonth = month;
		datet.byDay = aDay;
		ChineseCalendar.Lunar_GetLunarDate(datet, Lunardatet);
	}

	/**
	 * Turns each custom day stored for the date into a BIRTHDAY_LABLE_TYPE row. The row carries
	 * the contact id, the date parts, the lunar flag, the contact name as its title and the custom
	 * text. A query failure is printed and treated like an empty result, so the page then shows no
	 * custom days.
	 */
	private void searchCustomDay(int aYear, int month, int aDay) {
		List<CustomDayBean> customDayList = null;
		ICustomDayLogic customDayLogic = CustomDayLogicImpl
				.getInstance(getActivity().getBaseContext());
		try {
			customDayList = customDayLogic.searchCustomDayByTime(aYear, month,
					aDay);
		} catch (CalendarException e) {
			e.printStackTrace();
		}
		if (customDayList == null || true == customDayList.isEmpty()) {
			return;
		}
		Iterator<CustomDayBean> iterator = customDayList.iterator();
		while (iterator.hasNext()) {
			CustomDayBean customDayBean = iterator.next();
			DayEventBean reminderBean = new DayEventBean();
			reminderBean.setContactId(customDayBean.getContactId());
			reminderBean.setCustomYear(customDayBean.getCustomYear());
			reminderBean.setCustomMonth(customDayBean.getCustomMonth());
			reminderBean.setCustomDay(customDayBean.getCustomDay());
			reminderBean.setIsLunarDate(customDayBean.getIsLunarDate());
			reminderBean.setTitle(customDayBean.getContactName());
			reminderBean.setCustomText(customDayBean.getCustomText());
			reminderBean.setType(BIRTHDAY_LABLE_TYPE);
			// The all-day label is added once, just before the first entry of the all-day section.
			// searchDayEvent checks the same festivalAndCustomDay list, so an all-day event found
			// later reuses this label.
			if (festivalAndCustomDay.size() == 0) {
				DayEventBean reminderTitleBean = new DayEventBean();
				reminderTitleBean.setType(ALLDAY_LABLE_TYPE);
				festivalAndCustomDay.add(reminderTitleBean);
				reminderList.add(reminderTitleBean);
			}
			festivalAndCustomDay.add(reminderBean);
			reminderList.add(reminderBean);
		}
	}

	/**
	 * Queries the instances that overlap 00:00:00 to 23:59:59 of the selected day in mHomeTimezone
	 * and turns each one into a row under the all-day, AM or PM label. Rows enter reminderList in
	 * the order getInstancesList returns them, so each label sits just before the first row of its
	 * section.
	 */
	private void searchDayEvent(long aSelectedDayMillis) {
		Time time = new Time(mHomeTimezone);
		time.set(aSelectedDayMillis);
		Time startTime = new Time(mHomeTimezone);
		Time endTime = new Time(mHomeTimezone);
		startTime.set(0, 0, 0, time.monthDay, time.month, time.year);
		endTime.set(59, 59, 23, time.monthDay, time.month, time.year);
		long start = startTime.toMillis(true);
		long end = endTime.toMillis(true);
		// Outside private mode the selection becomes visible=1 and (contactPrivateStatus=0  or
		// contactPrivateStatus is null), which leaves out instances whose contactPrivateStatus has
		// any other value.
		String selection = "visible" + SYM_1;
		if (!PrivateUtil.isPrivateMode(getActivity())) {
			selection = selection
					+ SYM_AND
					+ "(contactPrivateStatus=0 "
					+ SYM_OR
					+ "contactPrivateStatus" + SYM_NULL + ")";
		}
		List<InstancesBean> instancesList = null;
		IEditEventLogic editEventLogic = EditEventLogicImpl
				.getInstance(getActivity().getBaseContext());
		long startmillis = start;
		// The query runs only when the computed day end lies after its start. Otherwise
		// instancesList stays null and the method returns without adding rows.
		if (end > startmillis) {
			instancesList = editEventLogic.getInstancesList(startmillis, end,
					selection);
		}
		if (instancesList == null || true == instancesList.isEmpty()) {
			return;
		}
		Iterator<InstancesBean> iterator = instancesList.iterator();
		long startJulianDay;
		long endJulianDay;
		long begin;
		long endMill;
		int flags = DateUtils.FORMAT_SHOW_TIME;
		Time tmpTime = new Time(mHomeTimezone);
		while (iterator.hasNext()) {
			InstancesBean instancesBean = iterator.next();
			if (null == instancesBean) {
				continue;
			}
			boolean allDay;
			int isLunar;
			DayEventBean eventBean = new DayEventBean();
			String titleString = instancesBean.getTitle();
			// A null or empty title falls back to the no-title label, so every event row has text.
			if (null == titleString || 0 == titleString.length()) {
				titleString = mNoTitleLabel;
			}
			long eventID = instancesBean.getEventId();
			startJulianDay = instancesBean.getStartDay();
			endJulianDay = instancesBean.getEndDay();
			begin = instancesBean.getBegin();
			endMill = instancesBean.getEnd();
			if (instancesBean.getAllDay() == 1) {
				allDay = true;
			} else {
				allDay = false;
			}
			isLunar = instancesBean.getIsLunarDate();
			int eventType = instancesBean.getEventType();
			String eventRule = instancesBean.getRule();
			String rdate = instancesBean.getRdate();

			String mAdress = instancesBean.getEventLocation();
			if (null == mAdress || 0 == mAdress.length())
				mAdress = "";

			// begin is passed as both ends of the range, so whenString holds only the start time.
			mSB.setLength(0);
			String whenString = DateUtils.formatDateRange(getActivity(), mF,
					begin, begin, flags, mHomeTimezone).toString();

			if (allDay) {
				tmpTime.set(start);
				// The selected day's Julian number is computed from the day start with that time's
				// GMT offset, then compared with the instance's stored start and end days.
				// Example: an instance spanning Julian days 2460000 to 2460002 is kept when the
				// selected day is 2460001 and dropped when it is 2460003.
				int startDay = Time.getJulianDay(start, tmpTime.gmtoff);
				// skip all-day instances that do not cover the selected day
				if (startJulianDay > startDay || startDay > endJulianDay) {
					continue;
				}
			}
			eventBean.setTitle(titleString);
			eventBean.setAdress(mAdress);
			eventBean.setTime(whenString);
			eventBean.setEventID(eventID);
			eventBean.setBegin(begin);
			eventBean.setEnd(endMill);
			eventBean.setIsLunarDate(isLunar);
			eventBean.setAllDay(allDay);
			// Every event row gets AM_EVENT_TYPE whatever its section; the click, long-press and
			// onProcessClick handlers use this type to recognise a row as an event.
			eventBean.setType(AM_EVENT_TYPE);
			eventBean.setRule(eventRule);
			eventBean.setRdate(rdate);
			eventBean.setEventType(eventType);
			// An all-day event joins the all-day section; the add at the end of the loop places
			// the row itself.
			if (allDay) {
				if (festivalAndCustomDay.size() == 0) {
					DayEventBean reminderTitleBean = new DayEventBean();
					reminderTitleBean.setType(ALLDAY_LABLE_TYPE);
					festivalAndCustomDay.add(reminderTitleBean);
					reminderList.add(reminderTitleBean);
				}
				festivalAndCustomDay.add(eventBean);
			} else {
				Time beginTime = new Time(mHomeTimezone);
				beginTime.set(begin);
				Time currentDay = new Time(mHomeTimezone);
				currentDay.set(startMillis);
				// An instance that starts on the previous day of the month, such as 22:00 on the
				// 14th when the 15th is selected, shows its date as well as its time and is
				// grouped with the AM rows.
				if ((currentDay.monthDay - beginTime.monthDay) == 1) {
					mSB.setLength(0);
					int specialFlags = DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE;
					String specialWhenString = DateUtils.formatDateRange(
							getActivity(), mF, begin, begin, specialFlags,
							mHomeTimezone).toString();
					eventBean.setTime(specialWhenString);
					if (reminderAMList.size() == 0) {
						DayEventBean reminderTitleBean = new DayEventBean();
						reminderTitleBean.setType(AM_LABLE_TYPE);
						reminderAMList.add(reminderTitleBean);
						reminderList.add(reminderTitleBean);
					}
					reminderAMList.add(eventBean);
				} else if (beginTime.hour >= 0 && beginTime.hour <= 12) {
					if (reminderAMList.size() == 0) {
						DayEventBean reminderTitleBean = new DayEventBean();
						reminderTitleBean.setType(AM_LABLE_TYPE);
						reminderAMList.add(reminderTitleBean);
						reminderList.add(reminderTitleBean);
					}
					reminderAMList.add(eventBean);
				} else {
					if (reminderPMList.size() == 0) {
						DayEventBean reminderTitleBean = new DayEventBean();
						reminderTitleBean.setType(PM_LABLE_TYPE);
						reminderPMList.add(reminderTitleBean);
						reminderList.add(reminderTitleBean);
					}
					reminderPMList.add(eventBean);
				}
			}
			reminderList.add(eventBean);
		}
	}

	/**
	 * Opens the event editor with the shown range as its begin and end. When MenuHelper reports
	 * that the event limit is reached, it shows the over-count dialog instead.
	 */
	public void createAgenda() {
		if (MenuHelper.isMaxCount(getActivity())) {
			MenuHelper.showOverCountDialog(getActivity());
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(getActivity(), EditEventActivity.class.getName());
			intent.putExtra("beginTime", startMillis);
			intent.putExtra("endTime", endMillis);
			startActivity(intent);
		}
	}

	public void onClick(View v) {
	}

	/**
	 * Releases the row data; the adapter reads these same lists.
	 */
	public void onDestroy() {
		super.onDestroy();
		reminderList.clear();
		reminderAMList.clear();
		reminderPMList.clear();
		festivalAndCustomDay.clear();
	}

	/**
	 * Handles the action picked in the long-press dialog for the row at index id of reminderList:
	 * 0 opens the row, 1 deletes it, 2 edits it and 3 shares it. The caller passes the list
	 * position as id, because the adapter's getItemId returns 0 for every row.
	 */
	protected void onProcessClick(int position, long id) {
		DayEventBean inforBean = reminderList.get((int) id);
		switch (position) {
		// Opening depends on the row type, as in the item click handler: contact details for
		// custom days, the solar term or festival screen for all-day festival rows, and the event
		// detail screen for event rows.
		case 0: {
			if (inforBean.getType() == BIRTHDAY_LABLE_TYPE) {
				final android.net.Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI,
						inforBean.getContactId());
				LocalBehaviorReport.behaviorReport_1(getActivity()
						.getApplicationContext(),
						"DayInformationFragment:ToContact", "Click");
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if (inforBean.getType() == ALLDAY_EVENT_TYPE) {

				// Only a title equal to the cal_qing_ming_text string goes to the solar term
				// screen. Any other title goes to the festival detail screen together with the
				// row's creation time.
				if (inforBean.getTitle().equals(
						getString(R.string.cal_qing_ming_text))) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName(getActivity(), SolarTermActivity.class
							.getName());
					intent.putExtra(SOLAR_TERM_KEY, inforBean.getTitle());
					LocalBehaviorReport
							.behaviorReport_1(
									getActivity().getApplicationContext(),
									"DayInformationFragment:ToSolarTermActivity",
									"Click");
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName(getActivity(),
							FestivalDetailActivity.class.getName());
					intent.putExtra(FESTIVAL_TITLE, inforBean.getTitle());
					intent.putExtra(FESTIVAL_TIME, inforBean.getCreateTime());
					LocalBehaviorReport
							.behaviorReport_1(
									getActivity().getApplicationContext(),
									"DayInformationFragment:ToFestivalDetailActivity",
									"Click");
					startActivity(intent);
				}

			} else if (inforBean.getType() == AM_EVENT_TYPE) {
				long eventID = inforBean.getEventID();
				long begin = inforBean.getBegin();
				long end = inforBean.getEnd();
				final android.net.Uri uri = ContentUris.withAppendedId(
						CalendarContract.Events.CONTENT_URI, eventID);
				LocalBehaviorReport
						.behaviorReport_1(
								getActivity().getApplicationContext(),
								"DayInformationFragment:ToEventInfoActivity",
								"Click");
				Utils.startInfoActivity(getActivity(), uri, begin, end);
			}
		}
			break;
		case 1: {
			// doDelete only opens a dialog and returns, so this refresh runs before the user
			// answers. The dialog's own handlers refresh the page again after deleting.
			doDelete(inforBean);
			LocalBehaviorReport.behaviorReport_1(getActivity()
					.getApplicationContext(),
					"DayInformationFragment:DELETE", "Click");
			updateDayInformation(mViewSwitcher.getCurrentView());
		}
			break;
		case 2: {
			LocalBehaviorReport.behaviorReport_1(getActivity()
					.getApplicationContext(),
					"DayInformationFragment:EDIT", "Click");
			final android.net.Uri uri = ContentUris.withAppendedId(
					CalendarContract.Events.CONTENT_URI, inforBean.getEventID());
			// The editor gets the event id both in the URI and as an extra, along with this
			// instance's begin and end.
			final Intent intent = new Intent(Intent.ACTION_EDIT, uri);
			intent.putExtra(EVENTS_ID, inforBean.getEventID());
			intent.putExtra("beginTime", inforBean.getBegin());
			intent.putExtra("endTime", inforBean.getEnd());
			intent.setClass(getActivity(), EditEventActivity.class);
			startActivity(intent);
		}
			break;
		case 3: {
			LocalBehaviorReport.behaviorReport_1(getActivity()
					.getApplicationContext(),
					"DayInformationFragment:SHARE", "Click");
			// The share dialog is rebuilt for each request. Clearing it first removes the commands
			// of an earlier row, since each command holds its own bean. The email and the fourth
			// target are added only when PrivateUtil.isSecSys() is false.
			mShareDialogUtil.clear();
			mShareDialogUtil.addMmsShareInfo(new MmsShareCommand(inforBean));
			if (!PrivateUtil.isSecSys()) {
				mShareDialogUtil
						.addEmailShareInfo(new EmailShareCommand(inforBean));
			}
			mShareDialogUtil
					.addBlueteethShareInfo(new BlueteethShareCommand(inforBean));
			if (!PrivateUtil.isSecSys()) {
				mShareDialogUtil
						.addCoolwindShareInfo(new CoolwindShareCommand(inforBean));
			}
			mShareDialogUtil
					.addFileSaveShareInfo(new FileShareCommand(inforBean));
			mShareDialogUtil.showDialog();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Recurring instances get a single-choice dialog; the chosen index goes to
	 * deleteRepeatingEvent together with the instance's begin and end. Other events get an
	 * OK/cancel confirmation that calls deleteNormalEvent. Recurring events without a sync id use
	 * a different label array for the choices.
	 */
	private void doDelete(final DayEventBean bean) {
		final long eventId = bean.getEventID();
		mEditEventLogic = EditEventLogicImpl.getInstance(getActivity());
		if (null == mEditEventLogic) {
			return;
		}
		EventsBean eventBean = mEditEventLogic.getEventsById(eventId);
		if (Utils.isRecurrenceEvent(bean.getRule(), bean.getRdate())) {
			int labelsArrayId = R.array.delete_repeating_labels;
			if (eventBean.getSyncId() == null) {
				labelsArrayId = R.array.delete_repeating_labels_no_selected;
			}
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.delete_title)
					.setNegativeButton(R.string.message_box_cancel, null)
					.setSingleChoiceItems(labelsArrayId, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only a non-negative index counts as a choice. In either case
									// the dialog then closes and the visible page is rebuilt.
									if (which >= 0) {
										mEditEventLogic
												.deleteRepeatingEvent(eventId,
														bean.getBegin(),
														bean.getEnd(), which);
									}
									dialog.dismiss();
									updateDayInformation(mViewSwitcher
											.getCurrentView());
								}
							}).show();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.event_dialog_delete_title))
					.setMessage(getString(R.string.all_confirm_label))
					.setPositiveButton(R.string.message_box_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mEditEventLogic.deleteNormalEvent(eventId);
									updateDayInformation(mViewSwitcher
											.getCurrentView());
								}
							})
					.setNegativeButton(R.string.message_box_cancel, null)
					.create();
			if (null != dialog) {
				dialog.show();
			}
		}
	}

	public boolean getAllDay() {
		return false;
	}

	public long getSelectedTime() {
		return startMillis;
	}

	/**
	 * Fills the hidden page for the new day and flips to it. The animate flag is not read, so the
	 * in and out animations the switcher last received are used.
	 */
	public void goTo(Time time, boolean animate) {
		startMillis = time.toMillis(false);
		View updateView = mViewSwitcher.getNextView();
		updateDayInformation(updateView);
		mViewSwitcher.showNext();
	}

	/**
	 * Sets the selection to the current instant and rebuilds the visible page in place, with no
	 * page flip or animation.
	 */
	public void goToToday() {
		if (startMillis != System.currentTimeMillis()) {
			startMillis = System.currentTimeMillis();
			View updateView = mViewSwitcher.getCurrentView();
			updateDayInformation(updateView);
		}
	}

	/**
	 * The one refresh path for a page: the bar text for startMillis first, then the row data and
	 * the list. It returns the same view so that makeView can hand it to the switcher.
	 */
	private View updateDayInformation(View view) {
		updateActionBar(startMillis);
		updateListInfo(view);
		return view;
	}

	public View getBodyViewOfActivity() {
		return getView();
	}

	/**
	 * Fills the header row: the banner background first, then the almanac and up to two festivals
	 * of the selected day. The banner is a file in the external-storage folder for the selected
	 * month, found by judgeAndGetFilePath. If the file cannot be decoded, the bundled background
	 * is used.
	 */
	private void updateTopView(View view) {
		FrameLayout topView_bg = (FrameLayout) view
				.findViewById(R.id.day_view_bg);
		if (PrivateUtil.isSecSys()) {
			topView_bg.setVisibility(View.GONE);
		}
		String fileName = judgeAndGetFilePath();
		if (!TextUtils.isEmpty(fileName)) {
			String yearmonth = HttpUtils.getYearMonth(startMillis);
			String filePath = android.os.Environment.getExternalStorageDirectory() + "/" + "CoolPad/calendar/" + yearmonth
					+ "/" + fileName;
			Drawable background = Drawable.createFromPath(filePath);
			if (background != null) {
				topView_bg.setBackground(background);
			} else {
				topView_bg.setBackgroundResource(R.drawable.calendar_day_view_bg);
			}

			// The part of the banner file name after the first underscore is sent as the md5 extra
			// to a service in this app's package. With no underscore, indexOf gives -1 and the
			// whole name is sent.
			String md5 = fileName.substring(fileName.indexOf("_") + 1);
			Intent intent = new Intent("yulong.service.calendar.loadBannerService");
			intent.setPackage(getActivity().getPackageName());
			intent.putExtra("md5", md5);
			getActivity().startService(intent);
		} else {
			topView_bg.setBackgroundResource(R.drawable.calendar_day_view_bg);
		}
		Time time = new Time(mHomeTimezone);
		time.set(startMillis);
		time.normalize(true);
		// The almanac is fetched only for the zh_CN and zh_TW locales. almanceBean is a field, so
		// in other locales it keeps whatever an earlier call stored, and the block below runs only
		// if a value is present.
		if (Locale.getDefault().toString().equals("zh_CN")
				|| Locale.getDefault().toString().equals("zh_TW")) {
			IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl
					.getInstance(getActivity());
			if (Almance != null)
				almanceBean = Almance.getAlmanceDetail(time.year,
						time.month + 1, time.monthDay);
		}
		if (almanceBean != null) {
			String str_almanacyi = ShowChineseCalendar.showYi(getActivity(),
					almanceBean);
			String str_almanacji = ShowChineseCalendar.showJi(getActivity(),
					almanceBean);
			String str_lunarDay = almanceBean.getLunarDay();
			String str_lunarYearMonth = ShowChineseCalendar
					.showWuXingYearMonth(getActivity(), almanceBean).toString();
			int weekNumber = time.getWeekNumber();
			String str_week = MenuHelper.buildXingqiDate(getActivity(),
					mHomeTimezone, startMillis);
			String str_weekNumbers = getActivity().getString(
					R.string.week_format, weekNumber);

			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append(str_week).append(
					SAPCE + str_weekNumbers);
			String str_month_day = stringbuilder.toString();
			String str_eraMonthDay = ShowChineseCalendar.showGanzhiMonthDay(
					getActivity(), almanceBean).toString();

			TextView lunarDay_tv = (TextView) view
					.findViewById(R.id.dayview_lunar_day);
			TextView lunarYearMonth_tv = (TextView) view
					.findViewById(R.id.dayview_lunar_year_month);
			TextView eraMonthDay_tv = (TextView) view
					.findViewById(R.id.dayview_ch_era_month_day);
			TextView almanacyi_tv = (TextView) view
					.findViewById(R.id.almanacyi);
			TextView almanacji_tv = (TextView) view.findViewById(R.id.almanacji);
			LinearLayout jieri_ll = (LinearLayout) view
					.findViewById(R.id.jieri_linear);
			ImageView jieri_img = (ImageView) view.findViewById(R.id.jieriImg);
			TextView jieriTitle_tv = (TextView) view
					.findViewById(R.id.jieriTitle);

			LinearLayout jieri_ll2 = (LinearLayout) view
					.findViewById(R.id.jieri_linear2);
			ImageView jieri_img2 = (ImageView) view
					.findViewById(R.id.jieriImg2);
			TextView jieriTitle_tv2 = (TextView) view
					.findViewById(R.id.jieriTitle2);

			lunarDay_tv.setText(str_lunarDay);
			lunarYearMonth_tv.setText(str_lunarYearMonth);
			eraMonthDay_tv.setText(str_eraMonthDay);

			almanacyi_tv.setText(str_almanacyi);
			almanacji_tv.setText(str_almanacji);

			// At most two of the day's festivals are shown: the first fills jieri_linear and the
			// second fills jieri_linear2. Any further entries are not displayed, and each row is
			// hidden when its festival is absent.
			IFestivalLogic festivalLogic = FestivalLogicImpl
					.getInstance(getActivity());
			final List<FestivalBean> festivalList = festivalLogic
					.getCurrentDayFestival(time);
			if (festivalList == null || festivalList.size() == 0) {
				jieri_ll.setVisibility(View.GONE);
			} else {
				jieri_ll.setVisibility(View.VISIBLE);
				final FestivalBean bean = festivalList.get(0);
				final String jieriTitle = bean.getFestivalTitle();
				final String jieriRes = bean.getFestivalRes();
				final String jieriCreatedTime = bean.getFestivalCreatedTime();
				jieri_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicking a festival row opens a screen chosen in the same way as for the
						// list rows: the solar term screen for that one title, the festival detail
						// screen otherwise.
						if (jieriTitle
								.equals(getString(R.string.cal_qing_ming_text))) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setClassName(getActivity(),
									SolarTermActivity.class.getName());
							intent.putExtra(SOLAR_TERM_KEY, jieriTitle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setClassName(getActivity(),
									FestivalDetailActivity.class.getName());
							intent.putExtra(FESTIVAL_TITLE, jieriTitle);
							intent.putExtra(FESTIVAL_TIME, jieriCreatedTime);
							startActivity(intent);
						}
					}
				});
				jieriTitle_tv.setText(jieriTitle);
				// An icon is set only when the festival names a resource; otherwise the image
				// keeps what the layout gives it.
				if (!TextUtils.isEmpty(jieriRes)) {
					jieri_img.setImageResource(ResUtil
							.getResIdByFullName(jieriRes));
				}
			}

			if (festivalList == null || festivalList.size() <= 1) {
				jieri_ll2.setVisibility(View.GONE);
			} else {
				jieri_ll2.setVisibility(View.VISIBLE);
				final FestivalBean bean = festivalList.get(1);
				final String jieriTitle = bean.getFestivalTitle();
				final String jieriRes = bean.getFestivalRes();
				final String jieriCreatedTime = bean.getFestivalCreatedTime();

				jieri_ll2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (jieriTitle
								.equals(getString(R.string.cal_qing_ming_text))) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setClassName(getActivity(),
									SolarTermActivity.class.getName());
							intent.putExtra(SOLAR_TERM_KEY, jieriTitle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setClassName(getActivity(),
									FestivalDetailActivity.class.getName());
							intent.putExtra(FESTIVAL_TITLE, jieriTitle);
							intent.putExtra(FESTIVAL_TIME, jieriCreatedTime);
							startActivity(intent);
						}
					}
				});
				jieriTitle_tv2.setText(jieriTitle);
				if (!TextUtils.isEmpty(jieriRes)) {
					jieri_img2.setImageResource(ResUtil
							.getResIdByFullName(jieriRes));
				}
			}

		}
	}

	/**
	 * Returns the first name, in File.list() order, in the selected month's folder that starts
	 * with the selected day's year-month-day string. Returns null when the folder is missing or
	 * empty, or when no name matches.
	 */
	private String judgeAndGetFilePath() {
		String yearmonth = HttpUtils.getYearMonth(startMillis);
		String yearmonthday = HttpUtils.getYearMonthDay(startMillis);
		String filePath = android.os.Environment.getExternalStorageDirectory() + "/" + "CoolPad/calendar/" + yearmonth
				+ "/";
		File file = new File(filePath);
		if (file.exists()) {
			String[] fileNames = file.list();
			if (fileNames != null && fileNames.length > 0) {
				for (String s : fileNames) {
					if (s.startsWith(yearmonthday)) {
						return s;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Clears all four row lists before searching, so each refresh reflects startMillis alone. Both
	 * switcher pages are given the same mAdapter over the shared reminderList, so notifying it
	 * updates every list view attached to it.
	 */
	private void updateListInfo(View view) {
		reminderList.clear();
		reminderAMList.clear();
		reminderPMList.clear();
		festivalAndCustomDay.clear();
		searchInstanceOfDay(startMillis);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ListView baseListView = (ListView) view
				.findViewById(R.id.alert_listview);
		baseListView.setBackgroundColor(getResources().getColor(
				R.color.search_event));
		baseListView.setDivider(null);
		baseListView.setOnCreateContextMenuListener(this);
		// Here the detector's result is returned, so touches that are not horizontal flings stay
		// with the list, which can still scroll and receive clicks.
		baseListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}

		});
		baseListView.requestLayout();
		mAdapter.notifyDataSetChanged();
		baseListView.setAdapter(mAdapter);
		LinearLayout noEventLayout = (LinearLayout) view
				.findViewById(R.id.cal_event_line);
		// A size of 1 means only the header row was added. The empty-day hint is then shown and
		// the list only wraps its content.
		if (reminderList.size() <= 1) {
			noEventLayout.setVisibility(View.VISIBLE);
			baseListView.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			noEventLayout.setVisibility(View.GONE);
			baseListView.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Only event rows open the action dialog. The handler still returns true for other rows,
		// which consumes the long press.
		baseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parentItem, View view,
					final int itemPosition, long id) {
				final int itemPosition4InnerClass = itemPosition;
				if (null == reminderList || 1 > reminderList.size()) {
					return false;
				} else {
					DayEventBean inforBean;
					inforBean = reminderList.get(itemPosition);
					if (inforBean.getType() == AM_EVENT_TYPE) {
						CharSequence[] items = getResources().getStringArray(
								R.array.day_view_agenda_process);
						// The items come from day_view_agenda_process; the index of the chosen
						// item is the position onProcessClick switches on.
						new AlertDialog.Builder(getActivity(), 3)
								.setNegativeButton(null, null)
								.setTitle(inforBean.getTitle())
								.setItems(items,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int position) {
												onProcessClick(position,
														itemPosition4InnerClass);
											}
										}).show();
					}
				}
				return true;
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> viewParent, View view,
					int position, long id) {
				// Rows are looked up by position in reminderList. The header and label rows match
				// no branch and do nothing.
				DayEventBean inforBean = reminderList.get(position);
				if (inforBean.getType() == BIRTHDAY_LABLE_TYPE) {
					final android.net.Uri uri = ContentUris
							.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									inforBean.getContactId());
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (inforBean.getType() == ALLDAY_EVENT_TYPE) {
					if (inforBean.getTitle().equals(
							getString(R.string.cal_qing_ming_text))) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setClassName(getActivity(),
								SolarTermActivity.class.getName());
						intent.putExtra(SOLAR_TERM_KEY, inforBean.getTitle());
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setClassName(getActivity(),
								FestivalDetailActivity.class.getName());
						intent.putExtra(FESTIVAL_TITLE, inforBean.getTitle());
						intent.putExtra(FESTIVAL_TIME,
								inforBean.getCreateTime());
						startActivity(intent);
					}
				} else if (inforBean.getType() == AM_EVENT_TYPE) {
					long eventID = inforBean.getEventID();
					long begin = inforBean.getBegin();
					long end = inforBean.getEnd();
					final android.net.Uri uri = ContentUris.withAppendedId(
							CalendarContract.Events.CONTENT_URI, eventID);
					Utils.startInfoActivity(getActivity(), uri, begin, end);
				}
			}

		});
	}

	/**
	 * The switcher calls this for each page it needs. It inflates a page, clears isOncreateUpdate
	 * so that onResume will refresh, and fills the page for startMillis.
	 */
	public View makeView() {
		mPageItemView = LayoutInflater.from(getActivity()).inflate(
				day_view_info_item, null);
		isOncreateUpdate = false;
		return updateDayInformation(mPageItemView);
	}

	/**
	 * Works as a toggle: a call while the popup is showing dismisses it. Otherwise it builds a new
	 * popup anchored at view, with item 12 for search, 25 for the lunar date picker, 13 for batch
	 * delete, 18 for ReciprocalActivity and 19 for the toolbox.
	 */
	public void showMenu(View view) {
		if (null != popMenu && popMenu.isShowing()) {
			popMenu.dismiss();
			popMenu = null;
		} else {
			Activity mActivity = getActivity();
			if (null == mActivity) {
				return;
			}
			popMenu = new PopupMenu(mActivity);
			popMenu.setView(view);
			popMenu.setWindowsMenu(true);
			popMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Right_Up);
			popMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
				@Override
				public boolean onMenuItemSelected(MenuItem parentItem,
						MenuItem subItem) {
					switch (parentItem.getItemId()) {
					case 12:
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setClassName(getActivity(),
								SearchEventActivity.class.getName());
						startActivity(intent);
						break;

					case 13:
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.setClassName(getActivity(),
								BatchDeleteActivity.class.getName());
						intent1.putExtra("keyword", "0");
						startActivity(intent1);
						break;

					case 18:
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.putExtra("yulong_select_time", getSelectedTime());
						intent2.setClassName(getActivity(),
								ReciprocalActivity.class.getName());
						startActivity(intent2);
						break;

					case 19:
						Intent toolbox = new Intent(getActivity(),
								ToolBoxActivity.class);
						startActivity(toolbox);
						break;

					case 25:
						// The picker opens on the selected day, using the zero-based month that
						// Time holds.
						Time selectedTime = new Time(
								Utils.getTimeZone(getActivity(), mUpdateTZ));
						selectedTime.set(startMillis);
						LunarCalendarPickerDialog dpd = new LunarCalendarPickerDialog(
								getActivity(), new LunarDateListener(),
								selectedTime.year, selectedTime.month,
								selectedTime.monthDay);
						dpd.setCanceledOnTouchOutside(true);
						dpd.show();
						break;
					default:
						break;
					}
					return super.onMenuItemSelected(parentItem, subItem);
				}

				@Override
				public void registerMenu(Menu menu) {
					menu.add(0, 12, 0,
							R.string.menu_search);
					menu.add(0, 25, 0,
							R.string.cal_turn_page_title);
					menu.add(0, 13, 0,
							R.string.menu_batch_delete);
					// Both comparisons test only the language code, so item 18 appears for any
					// Chinese-language locale whatever its country.
					Locale locale = Locale.getDefault();
					if (Locale.CHINESE.getLanguage().equalsIgnoreCase(
							locale.getLanguage())
							|| Locale.TAIWAN.getLanguage().equalsIgnoreCase(
									locale.getLanguage())) {
						menu.add(0, 18, 0,
								R.string.reciprocal_title);
					}
					menu.add(0, 19, 0, R.string.toolbox);
					super.registerMenu(menu);
				}
			});
			popMenu.show();
		}
	}

	/**
	 * Moves to the picked date at midnight in the home time zone. Year, month and day go to
	 * Time.set exactly as received, and the isLunar and isLeapmonth flags are not consulted.
	 */
	private class LunarDateListener implements
			LunarCalendarPickerDialog.OnDateSetListener {

		public LunarDateListener() {
		}

		@Override
		public void onDateSet(LunarCalendarPicker picker, int year, int month,
				int monthDay, boolean isLunar, boolean isLeapmonth) {
			Time tempTime = new Time(mHomeTimezone);
			tempTime.set(monthDay, month, year);
			goTo(tempTime, false);
		}
	}

	/**
	 * Each share command keeps the row's bean and, when picked in the share dialog, calls one
	 * MenuHelper sender with the row's event id. Every command returns false from execute.
	 */
	class MmsShareCommand implements ShareDialogUtil.IShareCommand {
		DayEventBean inforBean;

		public MmsShareCommand(DayEventBean inforBean) {
			this.inforBean = inforBean;
		}

		public boolean execute() {
			long mEventId = inforBean.getEventID();
			MenuHelper.sendBySMS(getActivity(), mEventId);
			return false;
		}
	}

	class EmailShareCommand implements ShareDialogUtil.IShareCommand {
		DayEventBean inforBean;

		public EmailShareCommand(DayEventBean inforBean) {
			this.inforBean = inforBean;
		}

		public boolean execute() {
			long mEventId = inforBean.getEventID();
			MenuHelper.sendByEmail(getActivity(), mEventId);
			return false;
		}
	}

	class BlueteethShareCommand implements ShareDialogUtil.IShareCommand {
		DayEventBean inforBean;

		public BlueteethShareCommand(DayEventBean inforBean) {
			this.inforBean = inforBean;
		}

		public boolean execute() {
			long mEventId = inforBean.getEventID();
			MenuHelper.sendByBT(getActivity(), mEventId);
			return false;
		}
	}

	class CoolwindShareCommand implements ShareDialogUtil.IShareCommand {
		DayEventBean inforBean;

		public CoolwindShareCommand(DayEventBean inforBean) {
			this.inforBean = inforBean;
		}

		public boolean execute() {
			long mEventId = inforBean.getEventID();
			MenuHelper.sendToICool(getActivity(), mEventId);
			return false;
		}
	}

	/**
	 * Also passes the row's title, which saveToFile receives together with the event id.
	 */
	class FileShareCommand implements ShareDialogUtil.IShareCommand {
		DayEventBean inforBean;

		public FileShareCommand(DayEventBean inforBean) {
			this.inforBean = inforBean;
		}

		public boolean execute() {
			long mEventId = inforBean.getEventID();
			String eventTitle = inforBean.getTitle();
			MenuHelper.saveToFile(getActivity(), eventTitle, mEventId);
			return false;
		}
	}

	/**
	 * Renders reminderList. getItem returns null and getItemId returns 0 for every row, so the
	 * listeners index reminderList by position. getView builds a new view on each call and does
	 * not reuse the recycled one.
	 */
	public class EventListAdapter extends BaseAdapter {

		public int getCount() {
			int count = reminderList.size();
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View view, ViewGroup viewGroup) {
			DayEventBean bean;
			bean = reminderList.get(position);
			int type;
			type = bean.getType();
			View view1;
			// The header row is rebuilt every time it is bound, which reruns updateTopView,
			// including the banner lookup and the service start.
			if (type == TOP_VIEW_TYPE) {
				view1 = setTopView();
			} else {
				// setLableView returns null for every content type, and those rows fall through to
				// setViewContent.
				View view2 = setLableView(type);

				if (null == view2) {
					view1 = setViewContent(bean);
				} else {
					view1 = view2;
				}

			}

			return view1;
		}

		private View setTopView() {
			View headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.day_top_view, null);
			updateTopView(headView);
			return headView;
		}

		/**
		 * Builds a group row showing only left-hand text, for the all-day, AM and PM label types.
		 */
		private View setLableView(int type) {
			CooldroidGroupView cView = new CooldroidGroupView(getActivity());
			switch (type) {
			case ALLDAY_LABLE_TYPE:
				cView.setLeftText(getString(R.string.all_day));
				break;
			case AM_LABLE_TYPE:
				cView.setLeftText(getString(R.string.day_am));
				break;
			case PM_LABLE_TYPE:
				cView.setLeftText(getString(R.string.day_pm));
				break;
			default:
				cView = null;
				break;
			}
			if (null != cView) {
				cView.setRightVisibility(View.GONE);
			}
			return cView;

		}

		/**
		 * Custom-day rows show the contact name, the custom text and the birthday icon, with both
		 * flag images hidden. Event rows show a possibly shortened title, then either the address
		 * alone (all-day) or the start time followed by the address, plus flag images for event
		 * type 1 and for recurrence.
		 */
		private View setViewContent(DayEventBean inforBean) {
			View view;
			if (null == inforBean) {
				view = null;
			} else {
				view = mInflater.inflate(
						R.layout.calendar_day_information_list_item, null);
				TextView titleTV = (TextView) view
						.findViewById(R.id.event_title);
				TextView timeWhereTV = (TextView) view
						.findViewById(R.id.event_infor);
				ImageView eventRuleFlag = (ImageView) view
						.findViewById(R.id.event_repeat_flag);
				ImageView eventTypeFlag = (ImageView) view
						.findViewById(R.id.event_type_flag);
				timeWhereTV
						.setCompoundDrawablePadding((int) (8.0F * mScale));

				if (inforBean.getType() == BIRTHDAY_LABLE_TYPE) {
					titleTV.setText(inforBean.getTitle());
					timeWhereTV.setText(inforBean.getCustomText());
					timeWhereTV.setCompoundDrawables(birthdayDrawable, null,
							null, null);
					eventRuleFlag.setVisibility(View.GONE);
					eventTypeFlag.setVisibility(View.GONE);
				} else {
					// Titles longer than NUM_18 characters are cut to their first 18 characters
					// and followed by three dots, so a 20-character title is shown as 18
					// characters plus "...".
					if (inforBean.getTitle().length() > NUM_18) {
						titleTV.setText(inforBean.getTitle().substring(0,
								NUM_18)
								+ SYM_COMMA);
					} else {
						titleTV.setText(inforBean.getTitle());
					}
					if (inforBean.isAllDay()) {
						timeWhereTV.setText(inforBean.getAdress());
						timeWhereTV.setCompoundDrawables(alldayEventDrawable,
								null, null, null);
					} else {
						timeWhereTV.setText(inforBean.getTime() + SAPCE
								+ inforBean.getAdress());
						timeWhereTV.setCompoundDrawables(eventDrawable, null,
								null, null);
					}

					// Only event type 1 shows the type icon.
					if (inforBean.getEventType() == 1) {
						eventTypeFlag.setVisibility(View.VISIBLE);
					} else {
						eventTypeFlag.setVisibility(View.GONE);
					}
					if (Utils.isRecurrenceEvent(inforBean.getRule(),
							inforBean.getRdate())) {
						eventRuleFlag.setVisibility(View.VISIBLE);
					} else {
						eventRuleFlag.setVisibility(View.GONE);
					}
				}

			}
			return view;

		}
	}

}
