/*
 * Shows one year of the calendar in a ViewSwitcher with two YearView pages, and slides between
 * them when the user moves to another year from 1950 to 2037. The year and the optional month come
 * in through the fragment arguments and are read back in onCreateView, which also wires the action
 * bar's today, year-picker and agenda-list callbacks. onActivityCreated builds the switcher, loads
 * the stored holiday record for the shown year and starts a thread that posts that record to the
 * network. The thread saves the parsed reply into the holiday preferences and signals the handler
 * to redraw. The start and end millis of the shown year follow each year change and go to the
 * agenda list.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.NumberPicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.HolidayBean;
import com.zenlalio.android.calendar.bean.JiaInforBean;
import com.zenlalio.android.calendar.httpservice.HttpConnectUtil;
import com.zenlalio.android.calendar.ui.base.Navigator;

import java.util.Locale;

import org.json.JSONException;

public class YearFragment extends BaseFragment implements ViewSwitcher.ViewFactory,
        Navigator {

    private static final String TAG = "YearActivity";
    private ViewSwitcher mSwitcher;
    private View mYearLayout;
    /**
     * Zero when no month was given; any other value makes the title read year-month.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private YearView mYearView;
    private Activity mActivity;
    protected Animation mInAnimationForward;
    protected Animation mOutAnimationForward;
    protected Animation mInAnimationBackward;
    protected Animation mOutAnimationBackward;
    int mStartDayOfWeek;
    /**
     * Local-time window of the shown year, recomputed by setStartMillis and handed to the agenda
     * list.
     */
    private long startMillis = 0;
    private long endMillis = 0;
    private int mCurrentTimeYear;
    /**
     * Static, so every instance shares one preferences object; each onActivityCreated reassigns
     * it.
     */
    private static SharedPreferences mPreferences;
    private HolidayPreferences mHodlidayPref;

    /**
     * Stored holiday record for the year on the current page; goTo reloads it after each switch,
     * and the background thread reads its year and update time.
     */
    private JiaInforBean mCurrentBean;

    private static final int MSG_OK = 1;
    private static final int MSG_NET_ERROR = 2;
    private static final int MSG_JSON_ERROR = 3;

    /**
     * Created as a field, this Handler binds to the looper of the thread that constructs the
     * fragment, so handleMessage runs there and not on the fetch thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_OK: {
                Log.d("YearActivity", "in handleMessge " + "200");
                // Redraws the visible page so it picks up the holiday data just saved to
                // preferences; the two error codes reach the default branch and change nothing.
                mSwitcher.getCurrentView().invalidate();
                break;
            }

            default:
                break;
            }
        }
    };

    /**
     * Fetches the holiday data for the current year and stores it in the preferences.
     */
    private class mRunnable implements Runnable {

        @Override
        public void run() {
            // what starts at 0 to mean no outcome yet: a JSON failure sets MSG_JSON_ERROR, and if
            // no bean was parsed while it is still 0 the run is reported as MSG_NET_ERROR.
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            HolidayBean currentBean = null;
            try {
                String body = HttpConnectUtil.post(
                        mCurrentBean.getYear(),
                        mCurrentBean.getUpdateTime(),
                        mActivity.getApplicationContext());
                
                currentBean = HolidayPreferences.parseData(
                        body,
                        mCurrentBean.getYear(),
                        mCurrentBean.getUpdateTime());
              
            } catch (JSONException e) {
                msg.what = MSG_JSON_ERROR;
                Log.d("YearActivity", "mRunnable : run() -- JSONException");
            }
            
            if (currentBean != null) {
                // Stores the holiday and make-up workday lists first, then writes the preferences
                // entry with whatever HolidayPreferences.mYearToJiaBanInfor holds for that year
                // after that call, plus false and an empty int array.
                HolidayPreferences.saveJiaRiAndBuBan(
                        currentBean.getYear(),
                        currentBean.getJiaInfor(),
                        currentBean.getBanInfor());
                mHodlidayPref
                        .saveJiaBanPreferences(
                                currentBean.getYear(),
                                currentBean.getUpdateTime(),
                                HolidayPreferences.mYearToJiaBanInfor
                                        .get(currentBean.getYear()), false,
                                new int[] {});
                Log.d("YearActivity", "insert to Preferences");

                msg.what = MSG_OK;

            } else if (msg.what == 0) {
                msg.what = MSG_NET_ERROR;
                Log.d("YearActivity", "mRunnable : run() -- MSG_NET_ERROR");
            }
            // Reached on every path that leaves the try normally, carrying MSG_OK, MSG_JSON_ERROR
            // or MSG_NET_ERROR.
            mHandler.sendMessage(msg);
        }

    }

    /**
     * The year goes into the arguments Bundle as well as the field, so a fragment rebuilt by the
     * system still finds it in onCreateView.
     */
    public YearFragment(int currentYear) {
        mCurrentYear = currentYear;
        setStartMillis(mCurrentYear);
        Bundle args = new Bundle();
        args.putInt("year", currentYear);
        setArguments(args);
    }

    /**
     * The system recreates fragments through this constructor; onCreateView takes mCurrentYear,
     * mCurrentMonth and the millis window back from the arguments.
     */
    public YearFragment() {
        super();
    }

    /**
     * Same as the one-argument form but also stores the month; a non-zero month changes the title
     * format in setActionBarDate.
     */
    public YearFragment(int currentYear, int currentMonth) {
        mCurrentYear = currentYear;
        mCurrentMonth = currentMonth;
        setStartMillis(mCurrentYear);
        Bundle args = new Bundle();
        args.putInt("year", currentYear);
        args.putInt("month", currentMonth);
        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reading the arguments again brings every constructor path to the same state; a missing
        // month key yields 0, which means no month in the title.
        mCurrentYear = getArguments().getInt("year");
        mCurrentMonth = getArguments().getInt("month");
        setStartMillis(mCurrentYear);
        View yearView = inflater.inflate(R.layout.year_view, container, false);
        mYearLayout = yearView;
        mActivity = getActivity();
        // mActionbarCallBack comes from BaseFragment; the handlers below route the action bar's
        // today, date and agenda buttons to this fragment.
        mActionbarCallBack
                .setIActionBarCallBack(new CalendarActionBarCallBack.ICalendarActionBarCallBack() {

                    @Override
                    public void menuItemCallBack() {
                    }

                    @Override
                    public void showNewEventLayout(int status) {
                        MenuHelper.showNewEventLayout(mActivity,
                                YearFragment.this, status);
                    }

                    @Override
                    public void gotoToday() {
                        // The current year is turned into a string and parsed straight back, so
                        // goTo gets today's year unchanged; setStartMillis runs after goTo so the
                        // agenda window follows the newly shown year.
                        Time mSelectedDay = new Time();
                        mSelectedDay.set(System.currentTimeMillis());
                        String day = mSelectedDay.year + "";
                        setTodayBtnVisable(mSelectedDay.year);
                        goTo(Integer.parseInt(day), true);
                        setStartMillis(mSelectedDay.year);
                    }

                    @Override
                    public boolean isSelectToday() {
                        return false;
                    }

                    @Override
                    public void showDateDialog() {
                        showYearDateDialog();
                    }

                    @Override
                    public void showMenuView(View view) {

                    }

                    @Override
                    public void gotoAgendList() {
                                // Flag 3 with the shown year's millis window; startMillis and
                                // endMillis stay current only because every caller of goTo also
                                // calls setStartMillis.
                                SlideMenuUtils
                                        .getInstance()
                                        .switchViewByFlag(
                                                3,
                                                startMillis, endMillis);
                    }

                });
        return yearView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here and reread in onResume; getStartDay returns 0 until this runs.
        mStartDayOfWeek = com.zenlalio.android.calendar.ui.utils.Utils.getFirstDayOfWeek(mActivity);
        final Context context = mActivity;
        Time mSelectedDay = new Time();
        mSelectedDay.set(System.currentTimeMillis());
        mCurrentTimeYear = mSelectedDay.year;
        setActionBarDate(mCurrentYear);
        mInAnimationForward = AnimationUtils.loadAnimation(context,
                R.anim.slide_right_in);
        mOutAnimationForward = AnimationUtils.loadAnimation(context,
                R.anim.slide_right_out);
        mInAnimationBackward = AnimationUtils.loadAnimation(context,
                R.anim.slide_left_in);
        mOutAnimationBackward = AnimationUtils.loadAnimation(context,
                R.anim.slide_left_out);
        mSwitcher = (ViewSwitcher) mYearLayout.findViewById(R.id.switcher);
        // setFactory makes the switcher call makeView for both of its pages, so mCurrentYear must
        // already hold the year from the arguments.
        mSwitcher.setFactory(this);
        mPreferences = mActivity.getSharedPreferences(
                "com.zenlalio.android.calendar_holiday_preference", 0);
        // The preferences wrapper must exist before the thread starts, because the runnable saves
        // through it.
        mHodlidayPref = new HolidayPreferences(mPreferences);
        mYearView = (YearView) mSwitcher.getCurrentView();
        // Read on this thread before the fetch starts, since the runnable uses this record's year
        // and update time.
        mCurrentBean = mHodlidayPref.getJiaInforFromPref(mYearView.getYear());
        new Thread(new mRunnable()).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int getStartDay() {
        return mStartDayOfWeek;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mYearView != null) {
            // Reapplies the first-day-of-week setting on every resume, so a change made elsewhere
            // shows on the current page.
            mYearView.updateFirstDayofWeek(com.zenlalio.android.calendar.ui.utils.Utils
                    .getFirstDayOfWeek(mActivity));
        }
    }

    @Override
    public View makeView() {
        // Both switcher pages start on mCurrentYear; goTo later sets the hidden page's year before
        // showing it.
        YearView mv = new YearView(mActivity, this, mCurrentYear);
        mv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        setTodayBtnVisable(mCurrentYear);
        return mv;
    }

    /**
     * 显示年份选择对话框
     */
    private void showYearDateDialog() {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.year_numberpicker_layout, null);
        final NumberPicker pickerView = (NumberPicker) view
                .findViewById(R.id.numberpicker_year);
        // The picker range matches the bounds goTo enforces, so a picked year never reaches its
        // limit dialogs; it opens on mTitleYear, the year last shown in the title.
        pickerView.setMaxValue(2037);
        pickerView.setMinValue(1950);
        pickerView.setValue(mTitleYear);
        new AlertDialog.Builder(mActivity,3)
                .setTitle(getString(R.string.cal_turn_page_title))
                .setView(view)
                .setNegativeButton(getString(R.string.message_box_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        })
                .setPositiveButton(getString(R.string.message_box_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                pickerView.clearFocus();
                                int year = pickerView.getValue();
                                // goTo changes the page and the title; setStartMillis then moves
                                // the agenda window to the picked year.
                                goTo(year, true);
                                setStartMillis(year);
                                setTodayBtnVisable(year);
                            }
                        }).create().show();
    }

    /**
     * 跳转到月视图
     */
    public void swichToMonthFragment(long mills) {
        // Starts whatever activity handles this action, with fragment type 0, the given millis as
        // begin time and 0 as end time; if none is registered the exception is swallowed and
        // nothing happens.
        Intent showMonthFragmentIntent = new Intent(
                "android.intent.action.switchfragmentview");
        showMonthFragmentIntent.putExtra("fragment_type", 0);
        showMonthFragmentIntent.putExtra("beginTime", mills);
        showMonthFragmentIntent.putExtra("endTime", 0);
        try {
            this.startActivity(showMonthFragmentIntent);
        } catch (ActivityNotFoundException exception) {
        }
    }

    public void goTo(int nextYear, boolean animate) {

        // Years above 2037 or below 1950 only show a dialog and return, which leaves the page, the
        // holiday record and the title as they were.
        if (nextYear > 2037) {

            AlertDialog dg = new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.cal_date_page_title))
                    .setMessage(getString(R.string.cal_max_date_page))
                    .setPositiveButton(R.string.message_box_ok, null).create();

            if (dg != null) {
                dg.show();
            }
            return;

        } else if (nextYear < 1950) {

            AlertDialog dg = new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.cal_date_page_title))
                    .setMessage(getString(R.string.cal_min_date_page))
                    .setPositiveButton(R.string.message_box_ok, null).create();

            if (dg != null) {
                dg.show();
            }
            return;
        }else {
            final YearView currentView = (YearView) mSwitcher.getCurrentView();

            // Going back in time uses the slide_right pair and going forward the slide_left pair,
            // so 2024 to 2023 slides right; for the same year neither branch runs and the switcher
            // keeps the animations from its last move.
            if (animate) {
                int currentYear = currentView.getYear();
                if (nextYear < currentYear) {
                    mSwitcher.setInAnimation(mInAnimationForward);
                    mSwitcher.setOutAnimation(mOutAnimationForward);
                } else if (nextYear > currentYear) {
                    mSwitcher.setInAnimation(mInAnimationBackward);
                    mSwitcher.setOutAnimation(mOutAnimationBackward);
                }
            }

            // The hidden page gets the new year and is brought to the front, so the same two
            // YearView instances alternate and no view is made per year.
            YearView next = (YearView) mSwitcher.getNextView();
            next.setYear(nextYear);
            mSwitcher.showNext();
            next.requestFocus();
            mYearView = (YearView) mSwitcher.getCurrentView();
            // The holiday record is reloaded for the new page's year; no fetch thread starts here,
            // only in onActivityCreated.
            mCurrentBean = mHodlidayPref
                    .getJiaInforFromPref(mYearView.getYear());
                    
            setActionBarDate(mYearView.getYear());
        }
        
    }

    /**
     * Builds local midnight on January 1 of nYear; normalize(true) ignores the daylight-saving
     * flag when converting to millis.
     */
    private void setStartMillis(int nYear) {

        Time mTime = new Time();
        mTime.year = nYear;
        mTime.month = 0;
        mTime.monthDay = 1;
        mTime.hour = 0;
        mTime.minute = 0;
        mTime.second = 0;
        long startMillis = mTime.normalize(true);
        this.startMillis = startMillis;
        // The end is a fixed 364 days later, not the end of the year: for 2023 it lands on
        // December 31 at 00:00, for leap year 2024 on December 30.
        this.endMillis = startMillis + 364L * 24 * 3600 * 1000;
    }

    /**
     * Year last written to the title; the year picker opens on it.
     */
    private int mTitleYear;

    public void setActionBarDate(int yearDate) {
        Log.e("devtag", "laileaaa=======");
        setTodayBtnVisable(yearDate);
        String mTitle = "";

        Locale locale = Locale.getDefault();
        // The Chinese and Taiwan locales share the language code zh, so both tests match the same
        // language; zh gets the localized year suffix, other languages the bare number.
        if ((Locale.CHINESE.getLanguage()).equalsIgnoreCase(locale
                .getLanguage())
                | (Locale.TAIWAN.getLanguage()).equalsIgnoreCase(locale
                        .getLanguage())) {
            mTitle = yearDate + getString(R.string.cal_year);
        } else {
            mTitle = yearDate + "";
        }
        // A non-zero month replaces either form: year 2024 with month 5 gives 2024-5, with no
        // suffix.
        if (mCurrentMonth != 0) {
            mTitle = yearDate + "-" + mCurrentMonth;
        }
        mTitleYear = yearDate;
        ((CalendarActionBarCallBack) mActionbarCallBack).updateSolarTitle(mTitle);
    }

    @Override
    public long getSelectedTime() {
        // The Navigator members from here on return fixed values or do nothing; year navigation
        // goes through goTo(int, boolean) instead.
        return 0;
    }

    @Override
    public boolean getAllDay() {
        return false;
    }

    @Override
    public void goToToday() {

    }

    @Override
    public void goTo(Time time, boolean animate) {

    }

    @Override
    public View getBodyViewOfActivity() {
        return getView();
    }

    public void setTodayBtnVisable(int year) {
        if (mCurrentTimeYear == year) {
        }
    }

}
