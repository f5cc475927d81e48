/*
 * Holds one process-wide callback object that the action bar calls into, forwarding most calls to
 * the inherited mIActionBarCallBack after casting it to ICalendarActionBarCallBack. It also keeps
 * the solar and lunar title views handed over by the bar so updateSolarTitle and updateLunarTitle
 * can set their text, and remembers the last new-event margin.
 */
package com.zenlalio.android.calendar.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class CalendarActionBarCallBack extends ActionBarCallBack {

	private static CalendarActionBarCallBack mCalendarActionBarCallBack = null;

	private TextView mSolarTextView;
	private TextView mLunarTextView;
	private int mNewEventLayoutMarginTop;
	CalendarActionBarCallBack() {
	}

	/**
	 * Synchronized lazy creation gives one shared instance across threads; the constructor is
	 * package-private.
	 */
	public static synchronized CalendarActionBarCallBack getInstance() {
		if (mCalendarActionBarCallBack == null) {
			mCalendarActionBarCallBack = new CalendarActionBarCallBack();
		}
		return mCalendarActionBarCallBack;
	}

	public void showNewEventLayout(int marginTop) {
		mNewEventLayoutMarginTop = marginTop;
		// Only this method checks the listener for null, logging instead of forwarding; the margin
		// is stored either way, while the other forwarding methods need the listener set.
		if (mIActionBarCallBack != null) {
			((ICalendarActionBarCallBack) mIActionBarCallBack).showNewEventLayout(marginTop);
		} else {
			Log.d("CP_Calendar","mIActionBarCallBack is null.");
		}
	}

	/**
	 * Returns 0 until showNewEventLayout has run once.
	 */
	public int getNewEventLayoutMarginTop() {
		return mNewEventLayoutMarginTop;
	}

	public void gotoSelectToday() {
		((ICalendarActionBarCallBack) mIActionBarCallBack).gotoToday();
	}

	public boolean isSelectToday() {
		return ((ICalendarActionBarCallBack) mIActionBarCallBack).isSelectToday();
	}

	public void showMenu(View view) {
		((ICalendarActionBarCallBack) mIActionBarCallBack).showMenuView(view);
	}

	public void menuItemCallback() {
		((ICalendarActionBarCallBack) mIActionBarCallBack).menuItemCallBack();
	}

	public void gotoAgendListView() {
        ((ICalendarActionBarCallBack) mIActionBarCallBack).gotoAgendList();
    }

	public void setSolarAndLunarTextView(TextView solarTextView, TextView lunarTextView) {
		mSolarTextView = solarTextView;
		mLunarTextView = lunarTextView;
	}

	/**
	 * Needs setSolarAndLunarTextView to have run first, which happens when a main-view
	 * CalendarActionBar is built.
	 */
	public void updateSolarTitle(String solar) {
		mSolarTextView.setText(solar);
	}

	public void updateLunarTitle(String lunar) {
		mLunarTextView.setText(lunar);
	}

	public void showDateDialog() {
		((ICalendarActionBarCallBack) mIActionBarCallBack).showDateDialog();
	}

	public interface ICalendarActionBarCallBack extends IActionBarCallBack {
		public void showNewEventLayout(int marginTop);

		public void gotoToday();

		public boolean isSelectToday();

		public void showMenuView(View view);

		public void menuItemCallBack();

		public void gotoAgendList();

		public void showDateDialog();
	}
}
