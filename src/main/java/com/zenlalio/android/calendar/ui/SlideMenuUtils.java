/*
 * Keeps one process-wide controller for a calendar screen with a slide menu: it swaps the calendar
 * fragment shown in a SlideMenuView, keeps a custom back stack of visited views, and styles the
 * menu buttons. Callers must first call initSlideMenuView or addMenuView; these create the
 * SlideMenuView and store the Activity, and almost every other method uses both. Switching goes
 * through switchViewByFlag, which pushes a SlideBackStackBean and then calls switchToView; back
 * presses go through dealwithSlideBackStack, which pops that stack or finishes the Activity. Title
 * helpers build year and week labels for the current moment from resource formats and, in Chinese
 * locales, almanac data.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.SlideBackStackBean;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SlideMenuUtils {
    /**
     * View flags (0 to 7) select a fragment in switchToView. The matching TAG_ strings are passed
     * as fragment tags and are matched, ignoring case, against back stack entry names in
     * setBackStackChangedListerner.
     */
    public static final int AGENDLIST_FLAGMENT = 3;

    public static final String TAG_AGENDLIST_FLAGMENT = "agendaListFragment";

    public static final int DAY_FLAGMENT = 1;

    public static final String TAG_DAY_FLAGMENT = "dayFragment";

    public static final int WEEK_FLAGMENT = 2;

    public static final String TAG_WEEK_FLAGMENT = "weekFragment";

    public static final int MONTH_FLAGMENT = 0;

    public static final String TAG_MONTH_FLAGMENT = "monthFragment";

    public static final int YEAR_FLAGMENT = 7;

    public static final String TAG_YEAR_FLAGMENT = "yearFragment";

    public static final int ALMANAC_FLAGMENT = 5;

    public static final String TAG_ALMANAC_FLAGMENT = "almanacFragment";

    /**
     * switchToView has no case for this flag, so switching to it only records a back stack entry.
     */
    public static final int CONSTELLATION_FLAGMENT = 6;

    private ImageView todayBtn;

    /**
     * Lazily created by getInstance and never reset, so the menu view and Activity from the last
     * init call stay referenced.
     */
    private static SlideMenuUtils mSlideMenuUtils = null;

    /**
     * Marker flag pushed before a real view entry when a switch starts while the menu container is
     * open; dealwithSlideBackStack uses it to decide whether back reopens the calendar view or
     * finishes.
     */
    public static final int SLIDE_MENU = -1;

    /**
     * Button ids (10 to 14) are keys for setBtnViewSelect(int, boolean), separate from the
     * fragment flags.
     */
    public static final int YEAR_BTN = 14;

    // 月视图
    public static final int MONTH_BTN = 10;
    // "日期"
    public static final int DAY_BTN = 11;
    // "周视图"
    public static final int WEEK_BTN = 12;

    /**
     * Like the constellation flag, switchToView has no case for it.
     */
    public static final int RECIPROCAL_FLAGMENT = 4;
    /**
     * Synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized SlideMenuUtils getInstance() {
        if (mSlideMenuUtils == null) {
            mSlideMenuUtils = new SlideMenuUtils();
        }
        return mSlideMenuUtils;
    }

    private Activity mActivity;

    public void initSlideMenuView(Activity act) {
        this.mSlideMenuView = new SlideMenuView(act);
        mActivity = act;
    }

    /**
     * When the requested view is already shown, the fragment is not rebuilt: the entry is still
     * pushed and the calendar view is closed. Otherwise the entry is pushed and the fragment is
     * replaced. isContainerOpen is read before switching, so the SLIDE_MENU marker reflects the
     * state at the time of the tap.
     */
    public void switchViewByFlag(int viewFlg, long startMils, long endMils) {
        int curTag = mSlideMenuView.getmCurrentTag();
        if (viewFlg == curTag) {
            Log.d("CP_Calendar", "SlideMenuUtils --- flag == currentTag");
            boolean isFromSlide = isContainerOpen();
            addToBackStack(isFromSlide, viewFlg, startMils, endMils);
            mSlideMenuView.closeCalendarView();
        } else {
            boolean isFromSlide = isContainerOpen();
            addToBackStack(isFromSlide, viewFlg, startMils, endMils);

            switchToView(viewFlg, startMils, endMils);
        }
    }

    /**
     * Same as the three-argument version except that, for the view already shown, an entry is
     * pushed only when bIsBack is true; a switch to a different view always pushes.
     */
    public void switchViewByFlag(int viewFlg, long startMils, long endMils, boolean bIsBack) {
        int curTag = mSlideMenuView.getmCurrentTag();
        if (viewFlg == curTag) {
            Log.d("CP_Calendar", "SlideMenuUtils --- flag == currentTag");
            boolean isFromSlide = isContainerOpen();
            if (bIsBack) {
                addToBackStack(isFromSlide, viewFlg, startMils, endMils);
            }
            mSlideMenuView.closeCalendarView();
        } else {
            boolean isFromSlide = isContainerOpen();
            addToBackStack(isFromSlide, viewFlg, startMils, endMils);
            switchToView(viewFlg, startMils, endMils);
        }
    }

    /**
     * Toggles only between year and month; with any other current tag it does nothing. It does not
     * touch the back stack and sets the current tag itself. The passed button is hidden in month
     * view and shown in year view.
     */
    public void switchYearOrMonth(long startMils, long endMils, TextView weekBtn) {

        int curTag = mSlideMenuView.getmCurrentTag();
        if (curTag == YEAR_FLAGMENT) {
            switchToView(MONTH_FLAGMENT, startMils, endMils);
            mSlideMenuView.setmCurrentTag(MONTH_FLAGMENT);
            weekBtn.setVisibility(View.GONE);
        } else if (curTag == MONTH_FLAGMENT) {
            switchToView(YEAR_FLAGMENT, startMils, endMils);
            mSlideMenuView.setmCurrentTag(YEAR_FLAGMENT);
            weekBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When bIsFromSlide is true, two entries are pushed: first a SLIDE_MENU marker with no times,
     * then the view entry carrying the flag and time range.
     */
    public void addToBackStack(boolean bIsFromSlide, int fragmentFlg, long startMils, long endMils) {
        if (bIsFromSlide) {
            SlideBackStackBean slideMenuStackBean = new SlideBackStackBean();
            slideMenuStackBean.setFragmentFrag(SlideMenuUtils.SLIDE_MENU);
            SlideBackStack.getInstance().addtoBackStack(slideMenuStackBean);
        }
        SlideBackStackBean stackBean = new SlideBackStackBean();
        stackBean.setFragmentFrag(fragmentFlg);
        stackBean.setStartMils(startMils);
        stackBean.setEndMils(endMils);
        SlideBackStack.getInstance().addtoBackStack(stackBean);

    }

    /**
     * Returns -1 when it finishes the Activity, 0 otherwise. The Activity finishes when the stack
     * is empty, when the top entry is a SLIDE_MENU marker, or when the top entry has nothing below
     * it; each of these clears the stack first.
     */
    public int dealwithSlideBackStack() {
        int iRet = 0;
        SlideBackStackBean currentStackBean = SlideBackStack.getInstance()
                .getCurrentStack();
        SlideBackStackBean preStackBean = SlideBackStack.getInstance()
                .getPreStack();
        if (currentStackBean != null) {
            if (currentStackBean.getFragmentFrag() != SlideMenuUtils.SLIDE_MENU) {
                if (preStackBean == null) {
                    // 从slidemenu 返回后，点击返回键，直接finish activity
                    iRet = -1;
                    SlideBackStack.getInstance().clearBackStack();
                    mActivity.finish();
                } else {
                    // 从slidemenu 返回后，点击返回键，回到slidemenu 卸载的视图
                    if (preStackBean.getFragmentFrag() == SlideMenuUtils.SLIDE_MENU) {
                        openCalendarView();
                    } else {
                        LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(),
                                "SlideMenuUtil:backViewByFlag", "back");
                        // Uses the previous entry's flag together with the time range stored in
                        // the current entry.
                        backViewByFlag(preStackBean.getFragmentFrag(),
                                currentStackBean.getStartMils(), currentStackBean.getEndMils());
                    }
                }
                // Pops only in the branch where the Activity stays open.
                SlideBackStack.getInstance().goBack();
            } else {
                // 进入slidemenu， 未进行视图 切换，直接点击返回键，直接finish activity
                iRet = -1;
                SlideBackStack.getInstance().clearBackStack();
                mActivity.finish();
            }

        } else {
            // fragment 为空，直接finish activity
            iRet = -1;
            SlideBackStack.getInstance().clearBackStack();
            mActivity.finish();
        }
        return iRet;
    }

    // 回退到上一个视图
    private void backViewByFlag(int fragmentFlg, long startMils, long endMils) {
        switchToView(fragmentFlg, startMils, endMils);
    }

    public void addCustomBarView(View barView) {
        mSlideMenuView.addCustomBarView(barView);
    }

    /**
     * Highlights at most one of the four buttons. The almanac flag clears all four, and any other
     * flag, such as the agenda list flag, leaves the buttons as they are.
     */
    public void setSlideMenuBtnFocous(int flag) {
        switch (flag) {
            case SlideMenuUtils.MONTH_FLAGMENT:
                setBtnViewSelect(SlideMenuUtils.DAY_BTN, false);
                setBtnViewSelect(SlideMenuUtils.WEEK_BTN, false);
                setBtnViewSelect(SlideMenuUtils.MONTH_BTN, true);
                setBtnViewSelect(SlideMenuUtils.YEAR_BTN, false);
                break;
            case SlideMenuUtils.DAY_FLAGMENT:
                setBtnViewSelect(SlideMenuUtils.DAY_BTN, true);
                setBtnViewSelect(SlideMenuUtils.WEEK_BTN, false);
                setBtnViewSelect(SlideMenuUtils.MONTH_BTN, false);
                setBtnViewSelect(SlideMenuUtils.YEAR_BTN, false);
                break;
            case SlideMenuUtils.WEEK_FLAGMENT:
                setBtnViewSelect(SlideMenuUtils.DAY_BTN, false);
                setBtnViewSelect(SlideMenuUtils.WEEK_BTN, true);
                setBtnViewSelect(SlideMenuUtils.MONTH_BTN, false);
                setBtnViewSelect(SlideMenuUtils.YEAR_BTN, false);
                break;
            case SlideMenuUtils.ALMANAC_FLAGMENT:
                setBtnViewSelect(SlideMenuUtils.DAY_BTN, false);
                setBtnViewSelect(SlideMenuUtils.WEEK_BTN, false);
                setBtnViewSelect(SlideMenuUtils.MONTH_BTN, false);
                setBtnViewSelect(SlideMenuUtils.YEAR_BTN, false);
                break;
            case SlideMenuUtils.YEAR_FLAGMENT:
                setBtnViewSelect(SlideMenuUtils.DAY_BTN, false);
                setBtnViewSelect(SlideMenuUtils.WEEK_BTN, false);
                setBtnViewSelect(SlideMenuUtils.MONTH_BTN, false);
                setBtnViewSelect(SlideMenuUtils.YEAR_BTN, true);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the flag. Month uses only startMils, day uses both bounds, and week and agenda
     * ignore them. Year converts startMils to a Time and passes only its year field. Unknown flags
     * do nothing.
     */
    private void switchToView(int fragmentFlg, long startMils, long endMils) {
        switch (fragmentFlg) {
            case SlideMenuUtils.MONTH_FLAGMENT:
                swichToMonthView(startMils);
                break;
            case SlideMenuUtils.DAY_FLAGMENT:
                swichToDayView(startMils, endMils);
                break;
            case SlideMenuUtils.WEEK_FLAGMENT:
                swichToWeekView();
                break;
            case SlideMenuUtils.AGENDLIST_FLAGMENT:
                swichToAgendaListView();
                break;
            case SlideMenuUtils.YEAR_FLAGMENT:

                Time time = new Time();
                time.set(startMils);
                // normalize computes the year field from the millis before it is read.
                time.normalize(true);
                switchToYearView(time.year);
                break;
            case SlideMenuUtils.ALMANAC_FLAGMENT:
                switchToAlmanacView();
                break;
            default:
                break;
        }
    }

    /**
     * Returns one less than the FragmentManager's entry count, so it is -1 when that stack is
     * empty and 0 with one entry.
     */
    public int getBackStackCount() {
        FragmentManager fManager = mSlideMenuView.getFragmentManager();
        int iBackStackCount = fManager.getBackStackEntryCount();
        return (iBackStackCount - 1);
    }

    /**
     * Sets the current tag from the entry at index count minus one, which is the second entry from
     * the top. Example: 3 entries give a count of 2, so index 1 is read. Names matching no TAG_
     * constant leave the tag unchanged. With fewer than two entries the Activity finishes.
     */
    public void setBackStackChangedListerner() {
        int iBackStackCount = getBackStackCount();
        if (iBackStackCount > 0) {
            FragmentManager fManager = mSlideMenuView.getFragmentManager();
            FragmentManager.BackStackEntry backStackEntry = fManager
                    .getBackStackEntryAt(iBackStackCount - 1);
            if (backStackEntry != null) {
                if (backStackEntry.getName() != null) {
                    if (backStackEntry.getName().equalsIgnoreCase(
                            SlideMenuUtils.TAG_MONTH_FLAGMENT)) {
                        mSlideMenuView.setmCurrentTag(SlideMenuUtils.MONTH_FLAGMENT);
                    } else if (backStackEntry.getName().equalsIgnoreCase(
                            SlideMenuUtils.TAG_DAY_FLAGMENT)) {
                        mSlideMenuView.setmCurrentTag(SlideMenuUtils.DAY_FLAGMENT);
                    } else if (backStackEntry.getName().equalsIgnoreCase(
                            SlideMenuUtils.TAG_WEEK_FLAGMENT)) {
                        mSlideMenuView.setmCurrentTag(SlideMenuUtils.WEEK_FLAGMENT);
                    } else if (backStackEntry.getName().equalsIgnoreCase(
                            SlideMenuUtils.TAG_AGENDLIST_FLAGMENT)) {
                        mSlideMenuView.setmCurrentTag(SlideMenuUtils.AGENDLIST_FLAGMENT);
                    } else if (backStackEntry.getName().equalsIgnoreCase(
                            SlideMenuUtils.TAG_YEAR_FLAGMENT)) {
                        mSlideMenuView.setmCurrentTag(SlideMenuUtils.YEAR_FLAGMENT);
                    }
                }
            }
        } else {
            mActivity.finish();
        }
    }

    /**
     * Delegates to the menu view's findViewById; it returns Object, so callers must cast.
     */
    public Object getViewById(int matchViewId) {
        return mSlideMenuView.findViewById(matchViewId);
    }

    /* 侧边栏上方栏目 <-start-> */
    private TextView dayTv;

    /**
     * These TextViews are only stored and returned; they must be set through their setters before
     * setBtnViewSelect uses them.
     */
    private TextView monthTv;

    private TextView weekTv;

    private TextView agendaTv;

    private TextView yearTv;

    public void setMenuViewDayBtn(TextView dayTextView) {
        dayTv = dayTextView;
    }

    public TextView getMenuViewDayBtn() {
        return dayTv;
    }

    public void setMenuViewMonthBtn(TextView monthTextView) {
        monthTv = monthTextView;
    }

    public TextView getMenuViewMonthBtn() {
        return monthTv;
    }

    public void setMenuViewWeekBtn(TextView weekTextView) {
        weekTv = weekTextView;
    }

    public TextView getMenuViewWeekBtn() {
        return weekTv;
    }

    public void setMenuViewListBtn(TextView listTextView) {
        agendaTv = listTextView;
    }

    public TextView getMenuViewListBtn() {
        return agendaTv;
    }

    public void setMenuViewYearBtn(TextView yearTetxview) {
        yearTv = yearTetxview;
    }

    public TextView getMenuViewYearBtn() {
        return yearTv;
    }

    /**
     * Maps a button id to its TextView and to the selected or plain icon and color. Ids outside
     * the four cases are ignored.
     */
    public void setBtnViewSelect(int index, boolean flag) {

        switch (index) {
            case MONTH_BTN:
                TextView monthBtn = getMenuViewMonthBtn();
                if (flag) {
                    setBtnViewSelect(monthBtn, R.drawable.side_monthview_select,
                            R.color.Slide_BtnSelected);
                } else {
                    setBtnViewSelect(monthBtn, R.drawable.side_monthview, R.color.A);
                }
                break;
            case DAY_BTN:
                TextView dayBtn = getMenuViewDayBtn();
                if (flag) {
                    setBtnViewSelect(dayBtn, R.drawable.side_dayview_select,
                            R.color.Slide_BtnSelected);
                } else {
                    setBtnViewSelect(dayBtn, R.drawable.side_dayview, R.color.A);
                }
                break;
            case WEEK_BTN:
                TextView weekBtn = getMenuViewWeekBtn();
                if (flag) {
                    setBtnViewSelect(weekBtn, R.drawable.side_weekview_select,
                            R.color.Slide_BtnSelected);
                } else {
                    setBtnViewSelect(weekBtn, R.drawable.side_weekview, R.color.A);
                }
                break;
            case YEAR_BTN:
                // Despite the variable name, this is the year button's TextView.
                TextView agendaListBtn = getMenuViewYearBtn();
                if (flag) {
                    setBtnViewSelect(agendaListBtn, R.drawable.side_yearview_select,
                            R.color.Slide_BtnSelected);
                } else {
                    setBtnViewSelect(agendaListBtn, R.drawable.side_yearview, R.color.A);
                }
                break;

        }
    }

    /**
     * Bounds must be set because setCompoundDrawables draws with the drawable's current bounds;
     * here they are the drawable's minimum size. The icon is placed above the text and any other
     * compound drawables are cleared.
     */
    private void setBtnViewSelect(TextView view, int resDrawable, int resColor) {
        Drawable drawable = mActivity.getResources().getDrawable(resDrawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
        view.setTextColor(mActivity.getResources().getColor(resColor));
    }

    /* <-end-> */

    /* 侧边栏 */
    private SlideMenuView mSlideMenuView;

    public SlideMenuView getSlideMenuView() {
        return mSlideMenuView;
    }

    /**
     * Replaces any previous menu view and Activity in the singleton. The layout is inflated with
     * the Activity's base context and no parent, then handed to the menu view.
     */
    public void addMenuView(Activity act, int resource) {
        mSlideMenuView = new SlideMenuView(act);
        mActivity = act;
        View menuView = View.inflate(mActivity.getBaseContext(), resource, null);
        mSlideMenuView.addMenuView(menuView);
    }

    private void swichToWeekView() {
        WeekFragment weekFragment = new WeekFragment();
        mSlideMenuView.replaceCalendarView(weekFragment, SlideMenuUtils.TAG_WEEK_FLAGMENT,
                SlideMenuUtils.WEEK_FLAGMENT);
    }

    private void swichToMonthView(long timeMillis) {
        // Each switch builds a new fragment and hands it to replaceCalendarView together with its
        // tag and flag.
        MonthFragment monthFragment = new MonthFragment(timeMillis);
        mSlideMenuView.replaceCalendarView(monthFragment, SlideMenuUtils.TAG_MONTH_FLAGMENT,
                SlideMenuUtils.MONTH_FLAGMENT);
    }

    private void swichToAgendaListView() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Extra read by AgendaListFragment from the Intent given to its constructor.
        intent.putExtra("is_start_by_mySelf", true);
        AgendaListFragment listFragment = new AgendaListFragment(intent);
        mSlideMenuView.replaceCalendarView(listFragment, SlideMenuUtils.TAG_AGENDLIST_FLAGMENT,
                SlideMenuUtils.AGENDLIST_FLAGMENT);
    }

    /**
     * Has no body, so switching to the almanac flag only records the back stack entry.
     */
    public void switchToAlmanacView() {
    }

    public void switchToYearView(int mYear) {
        YearFragment yearFragment = new YearFragment(mYear);
        mSlideMenuView.replaceCalendarView(yearFragment, SlideMenuUtils.TAG_YEAR_FLAGMENT,
                SlideMenuUtils.YEAR_FLAGMENT);
    }

    private void swichToDayView(long startMils, long endMils) {
        Intent intent = new Intent();
        // The day fragment receives its time range as the beginTime and endTime extras.
        intent.putExtra("beginTime", startMils);
        intent.putExtra("endTime", endMils);
        DayInformationFragment dayFragment = new DayInformationFragment(intent);
        mSlideMenuView.replaceCalendarView(dayFragment, SlideMenuUtils.TAG_DAY_FLAGMENT,
                SlideMenuUtils.DAY_FLAGMENT);
    }

    /**
     * Overwrites the passed Time with the current moment, so its previous value is ignored and the
     * caller's object is changed. The date is formatted with the pattern from the
     * titledateformat_rigo string resource; any exception, such as a bad pattern, yields an empty
     * string.
     */
    public String getYearTitle(Time mTime) {
        String mDate = "";
        try {
            mTime.setToNow();
            SimpleDateFormat simpledateformat = new SimpleDateFormat(
                    mActivity.getString(R.string.titledateformat_rigo));
            Date date = new Date(mTime.normalize(true));
            mDate = simpledateformat.format(date);
        } catch (Exception e) {
        }
        return mDate;

    }

    /**
     * Also overwrites the passed Time with now. For zh_CN and zh_TW the label is the almanac text
     * minus its first four characters, a space, the week number and the cal_week string. Other
     * locales give the cal_week string, a space and the week number. Any exception while building
     * the label yields null.
     */
    public String getWeekTitle(Time mTime) {
        String mDate = null;
        mTime.setToNow();
        if (Locale.getDefault().toString().equals("zh_CN")
                || Locale.getDefault().toString().equals("zh_TW")) {
            IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl
                    .getInstance(mActivity);
            AlmanceBean bean = null;
            if (Almance != null) {
                // Time.month counts from 0, so 1 is added for the almanac lookup; monthDay already
                // counts from 1.
                bean = Almance.getAlmanceDetail(mTime.year, mTime.month + 1,
                        mTime.monthDay);
                // A null bean returns null here. If the logic instance itself is null, bean stays
                // null and is still passed to showWuXingYearMonth.
                if (bean == null) {
                    return null;
                }
            }

            String infoTitle = ShowChineseCalendar.showWuXingYearMonth(
                    mActivity, bean).toString();
            Calendar mCalendar = null;
            int year = 0;
            int week = 0;
            if (mTime != null && infoTitle != null && mActivity != null) {
                mCalendar = Calendar.getInstance(TimeZone.getDefault());
                // set changes only the date fields, so the Calendar keeps the current time of day.
                mCalendar.set(mTime.year, mTime.month, mTime.monthDay);
                year = mCalendar.get(Calendar.YEAR);
                week = mCalendar.get(Calendar.WEEK_OF_YEAR);
                // Goes back seven days to catch late December dates that WEEK_OF_YEAR already
                // counts as week 1 of the next year.
                mCalendar.add(Calendar.DAY_OF_MONTH, -7);
                if (year == mCalendar.get(Calendar.YEAR)) {
                    // Example: today's week is 1, and the date a week earlier is in the same year
                    // with week 51. Then 51 is greater than 1, so the week becomes 52. In every
                    // other case the original week number is kept.
                    if (week < mCalendar.get(Calendar.WEEK_OF_YEAR)) {
                        week = mCalendar.get(Calendar.WEEK_OF_YEAR);
                        week++;

                        try {
                            // substring(4) throws when the almanac text is shorter than four
                            // characters; the catch then returns null.
                            mDate = infoTitle.substring(4, infoTitle.length())
                                    + " "
                                    + (week)
                                    + mActivity.getResources().getString(
                                            R.string.cal_week);
                        } catch (Exception e) {
                            mDate = null;
                        }
                    } else {
                        try {
                            mDate = infoTitle.substring(4, infoTitle.length())
                                    + " "
                                    + (week)
                                    + mActivity.getResources().getString(
                                            R.string.cal_week);
                        } catch (Exception e) {
                            mDate = null;
                        }
                    }
                } else {
                    try {
                        mDate = infoTitle.substring(4, infoTitle.length())
                                + " "
                                + (week)
                                + mActivity.getResources().getString(
                                        R.string.cal_week);
                    } catch (Exception e) {
                        mDate = null;
                    }

                }

            }

            return mDate;
        }
        // Non-Chinese locales use the same week correction without almanac data.
        Calendar mCalendar = null;
        int year = 0;
        int week = 0;
        if (mTime != null && mActivity != null) {
            mCalendar = Calendar.getInstance(TimeZone.getDefault());
            mCalendar.set(mTime.year, mTime.month, mTime.monthDay);
            year = mCalendar.get(Calendar.YEAR);
            week = mCalendar.get(Calendar.WEEK_OF_YEAR);
            mCalendar.add(Calendar.DAY_OF_MONTH, -7);
            if (year == mCalendar.get(Calendar.YEAR)) {
                if (week < mCalendar.get(Calendar.WEEK_OF_YEAR)) {
                    week = mCalendar.get(Calendar.WEEK_OF_YEAR);
                    week++;
                    try {
                        mDate = mActivity.getResources().getString(
                                R.string.cal_week)
                                + " " + (week);
                    } catch (Exception e) {
                        mDate = null;
                    }
                } else {
                    try {
                        mDate = mActivity.getResources().getString(
                                R.string.cal_week)
                                + " " + (week);
                    } catch (Exception e) {
                        mDate = null;
                    }
                }
            } else {
                try {
                    mDate = mActivity.getResources().getString(
                            R.string.cal_week)
                            + " " + (week);
                } catch (Exception e) {
                    mDate = null;
                }

            }

        }
        return mDate;
    }

    /* 侧边栏上的轻触动作常用API */
    public boolean isContainerOpen() {
        return mSlideMenuView.isContainerOpen();
    }

    public void openCalendarView() {
        mSlideMenuView.openCalendarView();
    }

    public void closeCalendarView() {
        mSlideMenuView.closeCalendarView();
    }

    /**
     * Only stored here for other classes; this class never reads it itself.
     */
    public ImageView getTodayBtn() {
        return todayBtn;
    }

    public void setTodayBtn(ImageView todayBtn) {
        this.todayBtn = todayBtn;
    }
}
