/*
 * Reads and updates the user's preferences by passing each call to a newly built
 * CalendarPreferencesDAO. The key-to-bean map and the update result are returned exactly as the
 * DAO gives them.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;

import com.zenlalio.android.calendar.bean.PreferencesBean;
import com.zenlalio.android.calendar.dao.CalendarPreferencesDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ICalendarPreferences;

import java.util.HashMap;

/**
 * 用户偏好设置业务
 * 
 */
public class CalendarPreferencesImpl implements ICalendarPreferences {

	private Context mContext;

	private CalendarPreferencesImpl(Context context) {
		this.mContext = context;
	}

	public static final ICalendarPreferences getInstance(Context context) {
		// A null Context yields null. Otherwise each call returns a new instance.
		return (context == null ? null : new CalendarPreferencesImpl(context));
	}

	/*
	 * 读取设置信息
	 */
	@Override
	public HashMap<String, PreferencesBean> getAllPreferences() {

		// A new DAO is built on each call from the stored Context. Unlike the update path, this
		// method declares no CalendarException.
		CalendarPreferencesDAO calendarPreDAO = new CalendarPreferencesDAO(
				mContext);
		return calendarPreDAO.getAllPreferences();
	}

	/*
	 * 修改设置信息
	 */
	@Override
	public int upatePreferences(PreferencesBean preferencesBean)
			throws CalendarException {

		CalendarPreferencesDAO calendarPreDAO = new CalendarPreferencesDAO(
				mContext);
		return calendarPreDAO.upatePreferences(preferencesBean);
	}

}
