/*
 * Shows a month calendar in a ViewSwitcher of two ElderMonthView pages. A top bar holds the
 * formatted solar month, a lunar title and previous, next and today buttons. Every button ends in
 * goTo, which checks the 1902–2037 range, picks slide animations by month difference, loads the
 * hidden page with the target time and flips to it, then refreshes the titles from mTime. The
 * switcher gets its factory only after onResume's background thread waits 200 ms and posts message
 * 1 to the UI-thread handler; until then the switcher has no pages and goTo changes nothing. Month
 * stepping works on copies of mTime, never on mTime itself.
 */
package com.zenlalio.android.calendar.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ElderMonthActivity extends Activity implements ViewSwitcher.ViewFactory, Animation.AnimationListener
{
	private ViewSwitcher mSwitcher;
	private ImageView mTopbarLeftBtn, mTopbarRightBtn;
	private LinearLayout mTopbarToday;
	private TextView mTitleDate,mTitleLunar;
	/**
	 * True until init has installed the view factory; onResume reposts the init message on every
	 * resume, and this flag keeps setFactory from running a second time.
	 */
	private boolean bSwitcherOnceFlag = true;
	/**
	 * Months per year, used in goTo to turn a year and a 0-based month into one running month
	 * index.
	 */
	private static final int MAX_MONTH_NUM = 12;
	private Animation mOutAnimationPast;
	private Animation mInAnimationPast;
	private Animation mOutAnimationFuture;
	private Animation mInAnimationFuture;
	/**
	 * Month currently shown; the titles are built from it, and clickToNextMoth copies it before
	 * stepping.
	 */
	private Time mTime;
	/**
	 * Time taken at creation; it fixes which month counts as "today" for the Today button for the
	 * life of the activity.
	 */
	private Time mSystemCurrentTime;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KillSelfReceiver.add();
        ActionBar mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.hide();
		}
        setContentView(R.layout.elder_monthview_layout);
        mSwitcher = (ViewSwitcher) findViewById(R.id.elder_switcher);
        mSystemCurrentTime = new Time();
		mSystemCurrentTime.set(System.currentTimeMillis());
		mSystemCurrentTime.setToNow();
        mTopbarToday = (LinearLayout) findViewById(R.id.elder_topbar_today);
        mTopbarLeftBtn = (ImageView) findViewById(R.id.elder_btn_left);
        mTopbarRightBtn = (ImageView) findViewById(R.id.elder_btn_right);
        mTitleDate = (TextView) findViewById(R.id.elder_month);
        mTitleLunar = (TextView) findViewById(R.id.elder_launer);
		
        // goTo uses the Past pair when moving to an earlier month and the Future pair when moving
        // to a later one.
        mInAnimationPast = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		mOutAnimationPast = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		mInAnimationFuture = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		mOutAnimationFuture = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        
        mInAnimationPast.setAnimationListener(this);
    	mInAnimationFuture.setAnimationListener(this);
        mTopbarToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target is the current month, so the Today button is hidden before the
				// animated jump back.
				setTodayBtnVisable(mSystemCurrentTime);
				goTo(mSystemCurrentTime,true);
			}
		});
        mTopbarLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickToNextMoth(false);
			}
		});
        
        mTopbarRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickToNextMoth(true);
			}
		});
        // Here mTime is the same object as mSystemCurrentTime, not a copy; later navigation
        // replaces the reference instead of editing it.
        mTime = mSystemCurrentTime;
        updateSolarAndLunarDateTitle();
        setTodayBtnVisable(mSystemCurrentTime);
        bSwitcherOnceFlag = true;
    }	
	@Override
    protected void onDestroy() {
    	KillSelfReceiver.dec(); 
        super.onDestroy();
    }
	
    @Override
	protected void onResume() {
    	super.onResume();
    	// A new thread starts on every resume, so init runs after each resume and refreshes
    	// events, while the factory is set only the first time.
    	new Thread(updateThread).start();
	}
    
    @Override
    public View makeView() {
        // The switcher calls this once per page when setFactory runs; each page fills the
        // switcher's frame.
        ElderMonthView mv = new ElderMonthView(this,this);
        mv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return mv;
    }
    
    // Delays the switcher setup briefly, then continues on the UI thread
    Runnable updateThread = new Runnable(){
		public void run() {
			try{
				Thread.sleep(200);
				
				// Message 1 is the only code the handler acts on; posting it moves init onto the
				// UI thread, because views can't be touched from this background thread.
				mHandler.sendMessage(mHandler.obtainMessage(1));
				} catch(Exception e){
					e.printStackTrace();
				}
		}
    };
    
    private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					init();
					// Made visible only after the factory has created its pages.
					mSwitcher.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	
	private void init(){
        if (bSwitcherOnceFlag) {
            mSwitcher.setFactory(this);
            mSwitcher.getCurrentView().requestFocus();
            bSwitcherOnceFlag = false;
        }
        // Runs on every init, so the visible page reloads its events after each resume.
        showFestival();
    }
    
   public void goTo(Time time, boolean animate) {
        // 处理范围 1902年1月 到 2037年12月
		if (((time.year > 2037) || ((2037 == time.year) && time.month > 11))) {
			AlertDialog mDlgExceeded = new AlertDialog.Builder(ElderMonthActivity.this).setTitle(getString(R.string.cal_date_page_title))
					.setMessage(getString(R.string.cal_max_date_page))
					.setPositiveButton(R.string.message_box_ok, null).create();
			if (mDlgExceeded != null) {
				mDlgExceeded.show();
			}
			return;
		}
		
		// Lower bound: years before 1902, or January 1902 stepped back, which arrives as month -1
		// of 1902.
		if (((time.year < 1902) || ((1902 == time.year) && (time.month == -1)))){
			AlertDialog mDlgExceeded = new AlertDialog.Builder(ElderMonthActivity.this).setTitle(getString(R.string.cal_date_page_title))
					.setMessage(getString(R.string.cal_min_date_page))
					.setPositiveButton(R.string.message_box_ok, null).create();
			if (mDlgExceeded != null) {
				mDlgExceeded.show();
			}
			return;
		}

        ElderMonthView view = (ElderMonthView)mSwitcher.getCurrentView();
        if (view != null) {
            Time startTime = view.getTime();

            if (animate) {
            	// Example: from March 2024 to January 2024 gives (2024*12+0)-(2024*12+2) = -2, so
            	// the past pair is used. A difference of 0 keeps whichever animations were set
            	// last.
            	int monthDiff = (time.year * MAX_MONTH_NUM + time.month) - (startTime.year * MAX_MONTH_NUM + startTime.month);
				if (monthDiff < 0) {
					mSwitcher.setInAnimation(mInAnimationPast);
					mSwitcher.setOutAnimation(mOutAnimationPast);
				} else if (monthDiff > 0) {
					mSwitcher.setInAnimation(mInAnimationFuture);
					mSwitcher.setOutAnimation(mOutAnimationFuture);
				}

            }

            // The hidden page is loaded before showNext so it already shows the target month as it
            // slides in; showNext then swaps the roles of the two pages.
            view = (ElderMonthView) mSwitcher.getNextView();
            view.updateHomeTimeZone();
            view.setSelectedTime(time);
            view.reloadEvents();
            mSwitcher.showNext();
            view.requestFocus();
            // Set before the title update, which reads mTime.
            mTime = time;
            updateSolarAndLunarDateTitle();
        }
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
		
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
	
	public void updateSolarAndLunarDateTitle() {
		// getYearTitle normalizes mTime in place. A month of 12 from clickToNextMoth therefore
		// becomes January of the next year before the almanac lookup below.
		mTitleDate.setText(getYearTitle(mTime));
		AlmanceBean almanceBean = null;
		IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl.getInstance(this);
		if(Almance != null){
			// Time months are 0-based while the almanac lookup takes 1-based months. A null result
			// returns early and leaves the lunar title unchanged.
			almanceBean  = Almance.getAlmanceDetail(mTime.year, mTime.month + 1, mTime.monthDay);
			if(almanceBean == null){
				return;
			}
		}
		
		String chineseCalender = ShowChineseCalendar.showWuXingYearMonth(this, almanceBean).toString();
		if (mTime != null && chineseCalender != null) {
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.set(mTime.year, mTime.month, mTime.monthDay);
			int calYear = calendar.get(Calendar.YEAR);
			int calWeek = calendar.get(Calendar.WEEK_OF_YEAR);
			calendar.add(Calendar.DATE, -7);
			if (calYear == calendar.get(Calendar.YEAR)
					&& calWeek < calendar.get(Calendar.WEEK_OF_YEAR)) {
				int secondMonthStart =calendar.get(Calendar.WEEK_OF_YEAR) + 1;
			}
		}
		try {
			// The lunar text is set only for these two locales; in any other locale mTitleLunar
			// keeps whatever text it had.
			if (Locale.getDefault().toString().equals("zh_CN")
					|| Locale.getDefault().toString().equals("zh_TW")) {

				mTitleLunar.setText(chineseCalender);
			}
		} catch (Exception e) {

		}
	}
	
	private String getYearTitle(Time aTime) {
		String dataString = "";
		try {
			// The pattern comes from a string resource, so it follows the app's locale. Any
			// failure leaves the empty string as the result.
			SimpleDateFormat dfDateString = new SimpleDateFormat(getResources()
					.getString(R.string.titledateformat));
			// normalize(true) changes aTime in place, folding an out-of-range month into the year,
			// and returns epoch milliseconds.
			Date date = new Date(aTime.normalize(true));
			dataString = dfDateString.format(date);
		} catch (Exception e) {

		}
		return dataString;
	}
	
	 public void setTodayBtnVisable(Time time) {
			boolean enable = true;
			// Only year and month are compared, so any day in the current month hides the Today
			// button.
			if (time.year == mSystemCurrentTime.year
					&& time.month == mSystemCurrentTime.month) {
				enable = false;
			}
			if (enable) {
				mTopbarToday.setVisibility(View.VISIBLE);
			} else {
				mTopbarToday.setVisibility(View.GONE);
			}
		}
	 
    /**
     * Returns the day count for a 0-based month. Values outside 0–11, such as the 12 or -1 that
     * clickToNextMoth can pass, match no case and return the initial 31.
     */
    public int getMonthDay(int year, int month) {
		int mMonthDays = 31;
		switch (month) {
		case 0: // 1, 3, 5, 7, 8, 10, 12 are 31 days
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			mMonthDays = 31;
			break;
		case 1:
			// Gregorian leap rule: 2024 gives 29, 1900 gives 28 because it is divisible by 100 but
			// not by 400, and 2000 gives 29.
			if (year % 100 != 0 && (year % 4 == 0) || ((year % 100 == 0) && (year % 400 == 0))) {
				mMonthDays = 29;
			} else {
				mMonthDays = 28;
			}
			break;
		case 8: // 4, 6, 9, 11 are 30 days
		case 3:
		case 5:
		case 10:
			mMonthDays = 30;
			break;
			
			
		
		}
		
		return mMonthDays;
	}
	
	public void clickToNextMoth(boolean upOrDown) {
		// Steps a copy, so mTime changes only when goTo accepts the new month.
		Time tempTime = new Time();
		tempTime.set(mTime);

		if (upOrDown) {
			tempTime.month = tempTime.month + 1;
		} else {
			tempTime.month = tempTime.month - 1;
		}
		// Clamps the day so normalization doesn't spill into the month after. Example: January 31,
		// 2023 stepped forward becomes February 28 rather than March 3.
		if (tempTime.monthDay > getMonthDay(tempTime.year, tempTime.month)) {
			tempTime.monthDay = getMonthDay(tempTime.year, tempTime.month);
		}
		goTo(tempTime, true);
		// Runs after goTo; when the move was accepted, goTo has already normalized tempTime
		// through getYearTitle.
		setTodayBtnVisable(tempTime);
	}
	
	public void showFestival() {
		// A null page means the factory has not run yet, and nothing is reloaded.
		ElderMonthView view = (ElderMonthView)mSwitcher.getCurrentView();
		if(view != null) {
			Log.d("CP_Calendar", "ElderMonthView--init : view != null");
			view.updateHomeTimeZone();
            view.reloadEvents();
		}
	}
}
