/*
 * onCreate fixes the supported range as two Julian days, turns the start time into a page index,
 * and gives the pager an adapter that inflates and fills a page only when the pager asks for it.
 * dayOf always recomputes a page's date from its index, so the adapter, the page filler and the
 * title share no per-page state. The top bar title follows the current page through the
 * page-change listener. onCreate uses mTopBar in its last line, so onCreateTopBar must have run by
 * then.
 */
package com.zenlalio.android.calendar.toolbox;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.consts.CalendarConsts;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import java.text.SimpleDateFormat;

/**
 * The almanac: one page per day in a ViewPager, from the first day of CalendarConsts.MIN_YEAR to
 * the last day of NUM_2037, starting at the day of the extra beginTime (now when absent). A
 * page's index is its Julian day minus that of the first day.
 */
public class AlmanacActivity extends CommonActivity {

	/**
	 * Intent extra holding the start day in milliseconds.
	 */
	private static final String BEGIN_TIME = "beginTime";
	/**
	 * Page 0 is this Julian day, and page n is mFirstJulianDay + n.
	 */
	private int mFirstJulianDay;
	/**
	 * Julian day of the last page; getCount includes both ends.
	 */
	private int mLastJulianDay;
	private IAlmanceDetailLogic mAlmanceLogic;
	/**
	 * Built from R.string.format_type3 and used for both the title and the full date on each page.
	 */
	private SimpleDateFormat mDateFormat;
	private TopBar mTopBar;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayout(R.layout.almanac_viewpager);
		mAlmanceLogic = AlmanceDetailLogicImpl.getInstance(this);
		mDateFormat = new SimpleDateFormat(getString(R.string.format_type3));

		Time time = new Time();
		// Midnight of January 1 of CalendarConsts.MIN_YEAR; Time months are 0-based, so the 11
		// below is December.
		time.set(0, 0, 0, 1, 0, CalendarConsts.MIN_YEAR);
		// The Time's gmtoff is passed so the Julian day counts local days rather than UTC days.
		mFirstJulianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
		time.set(0, 0, 0, 31, 11, CalendarConsts.NUM_2037);
		mLastJulianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
		// Without the extra the almanac opens on the current moment.
		time.set(getIntent().getLongExtra(BEGIN_TIME, System.currentTimeMillis()));
		int julianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
		// A day outside the supported years opens the nearest end of the range.
		julianDay = Math.max(mFirstJulianDay, Math.min(mLastJulianDay, julianDay));

		mPager = (ViewPager) findViewById(R.id.almanac_view_pager);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mLastJulianDay - mFirstJulianDay + 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Inflated without a parent and then added; the page itself is returned as the
				// key, which isViewFromObject compares by identity.
				View page = View.inflate(AlmanacActivity.this, R.layout.almanac, null);
				fillPage(page, position);
				((ViewGroup) container).addView(page);
				return page;
			}

			// The removed page is dropped; when the pager needs that day again, instantiateItem
			// inflates and fills a new one.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTopBar.setTopBarTitle(formatDay(position));
			}
		});
		// The index is the clamped Julian day minus the first one, e.g. a day 400 days after the
		// first opens page 400; false jumps straight there without animating through the pages in
		// between.
		mPager.setCurrentItem(julianDay - mFirstJulianDay, false);
		// Set directly because the listener is not told when the pager opens on page 0, which is
		// already current.
		mTopBar.setTopBarTitle(formatDay(mPager.getCurrentItem()));
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		topBar.setTopBarTitle(R.string.cal_almance_text);
		topBar.setDisplayUpView(true);
		mTopBar = topBar;
	}

	/**
	 * The inverse of the page index: position 0 gives the first day at midnight.
	 */
	private Time dayOf(int position) {
		Time time = new Time();
		time.setJulianDay(mFirstJulianDay + position);
		return time;
	}

	private String formatDay(int position) {
		return mDateFormat.format(dayOf(position).toMillis(true));
	}

	/**
	 * Fills one page with the day's lunar date, stems and branches, what the day is good and bad
	 * for and its other almanac entries.
	 */
	private void fillPage(View page, int position) {
		Time day = dayOf(position);
		// Time months are 0-based, so the month is passed as month + 1.
		AlmanceBean bean = mAlmanceLogic.getAlmanceDetail(day.year, day.month + 1, day.monthDay);
		((TextView) page.findViewById(R.id.date_full)).setText(formatDay(position));
		((TextView) page.findViewById(R.id.dayview_lunar_year_month)).setText(
				ShowChineseCalendar.showWuXingYear(this, bean));
		((TextView) page.findViewById(R.id.dayview_ch_era_month_day)).setText(
				ShowChineseCalendar.showWuXingMonthDay(this, bean));
		((TextView) page.findViewById(R.id.yi_label)).setText(ShowChineseCalendar.showYi(this, bean));
		((TextView) page.findViewById(R.id.ji_label)).setText(ShowChineseCalendar.showJi(this, bean));
		((TextView) page.findViewById(R.id.xiong_label)).setText(
				ShowChineseCalendar.showXiongJi(this, bean));
		((TextView) page.findViewById(R.id.year_old_label)).setText(
				ShowChineseCalendar.showSuiShaRiChong(this, bean));
		((TextView) page.findViewById(R.id.wuxing_label)).setText(
				ShowChineseCalendar.showWuxing(this, bean));
		((TextView) page.findViewById(R.id.bogey_label)).setText(
				ShowChineseCalendar.showPengZuBaiJi(this, bean));
	}
}
