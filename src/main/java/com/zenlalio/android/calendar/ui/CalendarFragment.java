/*
 * Shows a month calendar as two CalendarView pages in a ViewSwitcher, with the visible page being
 * the current view and the hidden one the next view. Navigation (goTo, switchViews, the lunar date
 * picker) prepares or flips to the other page and reloads its events. Touch gestures go through
 * CalendarGestureListener to the visible page. onResume starts the EventLoader thread and
 * registers the time-change receiver and the events observer, both of which call eventsChanged;
 * onPause undoes all of this, so the two must stay paired. mActivity and mViewSwitcher must be set
 * before onCreate and onResume run.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.ui.base.Navigator;
import com.zenlalio.android.calendar.ui.common.EventLoader;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;

import dalvik.system.VMRuntime;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class CalendarFragment extends BaseFragment implements Navigator {

    /**
     * Full length in milliseconds of a page slide; switchViews shortens it in proportion to how
     * far the finger has already dragged the page.
     */
    private static final long ANIMATION_DURATION = 400;
    
    private static final int NUM_3 = 3;
    
    private static final int NUM_50 = 50;
    
    private static final int NUM_30 = 30;
    
    private static final int NUMS_23 = 23;
    
    protected static StringBuilder mSB = new StringBuilder(50);
    
    /**
     * mF appends its output into mSB, and both are static, so every instance of this fragment
     * shares the same buffer.
     */
    protected static Formatter mF = new Formatter(mSB, Locale.getDefault());
    
    /**
     * Minimum heap size that onCreateView passes to the VM before the view is built.
     */
    private static final long INITIAL_HEAP_SIZE = 4L * 1024L * 1024L; // 4MB
    
    protected Activity mActivity;
    
    private ContentResolver mContentResolver = null;
    
    protected ProgressBar mProgressBar = null;
    
    protected ViewSwitcher mViewSwitcher = null;
    
    protected Animation mInAnimationForward = null;
    
    protected Animation mOutAnimationForward = null;
    
    protected Animation mInAnimationBackward = null;
    
    protected Animation mOutAnimationBackward = null;
    
    EventLoader mEventLoader = null;
    
    GestureDetector mGestureDetector = null;
    
    protected String mHomeTimezone = null;
    
    /**
     * Reusable Time that goTo and goToToday fill before handing it to a page with setSelectedDay;
     * created in onCreate in the zone returned by Utils.getTimeZone.
     */
    Time mSelectedDay;
    
    protected static final String BUNDLE_KEY_RESTORE_TIME = "key_restore_time";
    
    private String currentMonth;
    
    private String currentDay;
    
    private String currentAgenda;
    
    private AlmanceBean almanceBean = null;
    
    /**
     * 广播监听，时间,日期,时区发生变化 更新视图
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each of these clock changes can move which day is "today", so the visible page drops
            // its cached events and reloads them.
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                eventsChanged();
            }
        }
    };
    
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            // Returning true makes changes this app writes itself also trigger a reload.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Registered with descendants included, so a change to any event URI under the events
            // content URI reloads the visible page.
            eventsChanged();
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VMRuntime.getRuntime().setMinimumHeapSize(INITIAL_HEAP_SIZE);
        // Fixed slide animations that goTo uses when animate is true; forward slides to the left,
        // backward slides to the right.
        mInAnimationForward = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_in);
        mOutAnimationForward = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_out);
        mInAnimationBackward = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in);
        mOutAnimationBackward = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContentResolver = mActivity.getContentResolver();
        // Recognized gestures go to CalendarGestureListener, which forwards each one to whichever
        // page is visible at that moment.
        mGestureDetector = new GestureDetector(mActivity, new CalendarGestureListener());
        mEventLoader = new EventLoader(mActivity);
        mSelectedDay = new Time(Utils.getTimeZone(mActivity, null));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Started before eventsChanged so that the reload request has a running loader thread to
        // serve it; onPause stops the thread.
        mEventLoader.startBackgroundThread();
        eventsChanged();
        // 将 java.util.Calendar 的星期常量转换为 Time 的星期常量
        CalendarView.mStartDay = Utils.getFirstDayOfWeek(mActivity);
        // The two constant sets differ: for example Calendar.MONDAY (2) maps to Time.MONDAY (1),
        // and any value other than Saturday or Monday, Sunday included, falls back to Time.SUNDAY.
        if (CalendarView.mStartDay == Calendar.SATURDAY) {
            CalendarView.mStartDay = Time.SATURDAY;
        } else if (CalendarView.mStartDay == Calendar.MONDAY) {
            CalendarView.mStartDay = Time.MONDAY;
        } else {
            CalendarView.mStartDay = Time.SUNDAY;
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mActivity.registerReceiver(mIntentReceiver, filter);
        // The receiver and the observer registered here are removed in onPause; a resume with no
        // pause in between would register them twice.
        mContentResolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true, mObserver);
        
        CalendarView vFlip = (CalendarView) mViewSwitcher.getCurrentView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Both pages are cleaned up, the hidden one as well as the visible one, before the loader
        // thread is stopped last.
        mActivity.unregisterReceiver(mIntentReceiver);
        mContentResolver.unregisterContentObserver(mObserver);
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        view.cleanup();
        view = (CalendarView) mViewSwitcher.getNextView();
        view.cleanup();
        mEventLoader.stopBackgroundThread();
    }
    
    void startProgressSpinner() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    void stopProgressSpinner() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void goTo(Time day, boolean animate) {
        // The direction follows the visible page's selected time: a later target uses the forward
        // (left) slide, while an equal or earlier one uses the backward slide. With animate false,
        // the switcher keeps whatever animations were last set, including the ones switchViews
        // creates.
        if (animate) {
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            if (view.getSelectedTime().before(day)) {
                mViewSwitcher.setInAnimation(mInAnimationForward);
                mViewSwitcher.setOutAnimation(mOutAnimationForward);
            } else {
                mViewSwitcher.setInAnimation(mInAnimationBackward);
                mViewSwitcher.setOutAnimation(mOutAnimationBackward);
            }
        }
        // Copies the instant through milliseconds, so mSelectedDay keeps its own zone and the
        // caller's Time object is not shared.
        mSelectedDay.set(day.toMillis(true));
        // The hidden page gets the date and reloads its events before showNext makes it visible,
        // so it appears already filled.
        CalendarView view = (CalendarView) mViewSwitcher.getNextView();
        view.setSelectedDay(mSelectedDay);
        view.reloadEvents();
        mViewSwitcher.showNext();
        view.requestFocus();
    }
    
    public long getSelectedTimeInMillis() {
        // Reads from the visible page rather than from mSelectedDay, so it also reflects
        // selections made by touch on the page.
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        return view.getSelectedTimeInMillis();
    }
    
    @Override
    public long getSelectedTime() {
        return getSelectedTimeInMillis();
    }
    
    @Override
    public void goToToday() {
        // Unlike goTo, this updates the visible page in place, with no page switch and no
        // animation.
        mSelectedDay.set(System.currentTimeMillis());
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        view.setSelectedDay(mSelectedDay);
        view.reloadEvents();
    }
    
    @Override
    public boolean getAllDay() {
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        return view.mSelectionAllDay;
    }
    
    void eventsChanged() {
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        // The cache is cleared first so that reloadEvents queries again instead of reusing events
        // it already holds.
        view.clearCachedEvents();
        view.reloadEvents();
    }
    
    class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            view.doSingleTapUp(ev);
            LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(), "CalendarFragment:GestureDetector",
                    "onSingleTapUp");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(), "CalendarFragment:GestureDetector",
                    "onLongPress");
            view.doLongPress(ev);
        }
        
        /**
         * 在可显示的最后一个日期处继续向左滑动时弹出提示框
         */
        private boolean isMaxDate(CalendarView view, MotionEvent e1, MotionEvent e2) {
            // Blocks swipes past the last base date the calendar can show. The block applies only
            // when the visible page's base date equals the fixed limit and the finger moved left
            // by at least NUM_50 pixels. In that case it shows the fling dialog and returns true,
            // so the caller skips the scroll or fling.
            boolean result = false;
            Time mTime = view.mBaseDate;
            int years = mTime.year;
            // Time months count from 0, so one is added before the comparison below uses the
            // 1-to-12 month number.
            int month = mTime.month + 1;
            int day = mTime.monthDay;
            // A positive value means a leftward move; for example, e1 at x 300 and e2 at x 240
            // gives 60, which passes the 50 threshold, while any rightward move is negative and
            // never blocks.
            int mDistance = (int) e1.getX() - (int) e2.getX();
            boolean flag = years == 2037 && month == 12 && day == 27;
            if (flag && mDistance >= NUM_50) {
                showFlingDialog();
                result = true;
            }
            return result;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            // Returns true whether or not the scroll was blocked, so the gesture counts as
            // consumed either way.
            if (!isMaxDate(view, e1, e2)) {
                view.doScroll(e1, e2, distanceX, distanceY);
                LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(),
                        "CalendarFragment:GestureDetector", "onScroll");
            }
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            if (!isMaxDate(view, e1, e2)) {
                LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(),
                        "CalendarFragment:GestureDetector", "onFling");
                view.doFling(e1, e2, velocityX, velocityY);
            }

            return true;
        }
        
        @Override
        public boolean onDown(MotionEvent ev) {
            CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
            LocalBehaviorReport.behaviorReport_1(mActivity.getApplicationContext(),
                    "CalendarFragment:GestureDetector", "onDown");
            view.doDown(ev);
            return true;
        }
        
    }
    
    public class LunarDateListener implements LunarCalendarPickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int month, int monthDay, boolean isLeapMonth,
                boolean isLunarMode) {
            // Builds the target from the picker's year, month and day, keeping the current second,
            // minute and hour; the month goes unchanged into Time.set, which counts months from 0.
            // The target is shown without animation.
            Time mSelectdate = new Time(mHomeTimezone);
            mSelectdate.set(System.currentTimeMillis());
            Time mTemp = new Time(mHomeTimezone);
            mTemp.set(mSelectdate.second, mSelectdate.minute, mSelectdate.hour, monthDay, month, year);
            goTo(mTemp, false);
        }
    }
    
    /**
     * @param forward
     *            : if true, slide left to go rightward to next month
     *            else: slide right to previous month
     * @param xOffSet
     *            : fling gesture offset
     * @param width
     *            : screen width, used to caculate fling speed
     */
    public View switchViews(boolean forward, float xOffSet, float width) {
        // Drag progress as a fraction of the width, capped at 1; width must be positive. For
        // example, an offset of -120 on a 480-wide screen gives 0.25.
        float mProgress = Math.abs(xOffSet) / width;
        if (mProgress > 1.0f) {
            mProgress = 1.0f;
        }
        
        float fromXValue = 0.0f;
        float toXValue = 0.0f;
        
        if (forward) {
            // 如果是左滑
            toXValue = 0.0f;
            // Forward with progress 0.25: the incoming page starts at 0.75 of its own width to the
            // right and slides to 0, continuing from where the drag left it.
            fromXValue = 1.0f - mProgress;
        } else {
            toXValue = 0.0f;
            fromXValue = mProgress - 1.0f;
        }
        
        Animation mInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        
        if (forward) {
            toXValue = -1.0f;
            // The outgoing page keeps going the same way: forward from -0.25 to -1 (off the left
            // edge), backward from 0.25 to 1 (off the right edge).
            fromXValue = -mProgress;
        } else {
            // 如果是右划
            toXValue = 1.0f;
            fromXValue = mProgress;
        }
        Animation mOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        
        // The remaining distance sets the time, so progress 0.25 gives 400 × 0.75 = 300 ms, and a
        // full drag (progress 1) gives 0 ms.
        long duration = (long) (ANIMATION_DURATION * (1 - mProgress));
        mInAnimation.setDuration(duration);
        mOutAnimation.setDuration(duration);
        
        mViewSwitcher.setInAnimation(mInAnimation);
        mViewSwitcher.setOutAnimation(mOutAnimation);
        
        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        // The outgoing page is cleaned before showNext. After the flip, getCurrentView returns the
        // incoming page, which takes focus and reloads. Its date is not set here; getNextView
        // exposes that page so it can be prepared beforehand.
        view.cleanup();
        mViewSwitcher.showNext();
        view = (CalendarView) mViewSwitcher.getCurrentView();
        view.requestFocus();
        view.reloadEvents();
        return view;
    }
    
    public CalendarView getNextView() {
        return (CalendarView) mViewSwitcher.getNextView();
    }
    
    public void setFocusChange(final View mCalTodayButton) {
        // Both pages get the same listener, and each looks up the visible page, so the listener
        // keeps working after switches. On key release (action 1, ACTION_UP) of D-pad down with a
        // focus position above NUMS_23, focus moves to the given today button. Returning false
        // lets the key continue to normal handling.
        mViewSwitcher.getCurrentView().setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (1 == event.getAction()) {
                    CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
                    int focusPosition = view.getFocusPositon();
                    if ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode) && (focusPosition > NUMS_23)) {
                        mCalTodayButton.requestFocus();
                    }
                }
                return false;
            }
        });
        
        mViewSwitcher.getNextView().setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (1 == event.getAction()) {
                    CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
                    int focusPosition = view.getFocusPositon();
                    if ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode) && (focusPosition > NUMS_23)) {
                        mCalTodayButton.requestFocus();
                    }
                }
                return false;
            }
        });
    }
    
    @Override
    public View getBodyViewOfActivity() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The item gets id 0, which is the case onOptionsItemSelected matches.
        menu.add(0, 0, 0, getString(R.string.menu_add));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // Hands the add action to MenuHelper with this fragment as the navigator; the result
            // of super is still returned afterwards.
            MenuHelper.onSwitchButtonSelected(mActivity, R.string.cal_btn_add, this);
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
