/*
 * Account-level calendar operations, each passed straight to a new CalendarDAO built on the stored
 * Context. Results and CalendarException come back from the DAO unchanged.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;

import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.dao.CalendarDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ICalendarLogic;

import java.util.List;

public class CalendarLogicImpl implements ICalendarLogic {

	private Context mContext;

	public CalendarLogicImpl(Context context) {
		this.mContext = context;
	}

	public static ICalendarLogic getInstance(Context context) {
		// A null Context yields null. Otherwise each call returns a new instance, and the public
		// constructor allows direct creation as well.
		return context == null ? null : new CalendarLogicImpl(context);
	}

	/*
	 * 获取所有日历帐户
	 */
	@Override
	public List<CalendarsBean> getAccountList() throws CalendarException {

		// No DAO is cached, so each operation builds its own CalendarDAO from mContext.
		CalendarDAO calendarDao = new CalendarDAO(mContext);
		return calendarDao.getAccountList();
	}

	/*
	 * 新增日历帐号
	 */
	@Override
	public int addAccount(CalendarsBean calendarsBean) throws CalendarException {

		CalendarDAO calendarDao = new CalendarDAO(mContext);
		return calendarDao.addAccount(calendarsBean);
	}

	/*
	 * 获取日历帐号详情
	 */
	@Override
	public CalendarsBean getAccount(long calendarId) throws CalendarException {

		CalendarDAO calendarDao = new CalendarDAO(mContext);
		return calendarDao.getAccount(calendarId);
	}

	/*
	 * 删除日历帐号
	 */
	@Override
	public int deleteAccount(long calendarId) throws CalendarException {

		CalendarDAO calendarDao = new CalendarDAO(mContext);
		return calendarDao.deleteAccount(calendarId);
	}

}
