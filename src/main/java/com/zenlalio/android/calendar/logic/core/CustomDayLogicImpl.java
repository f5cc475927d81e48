/*
 * Gives callers custom-day data (listings by month or date, counts, a contact's reminder,
 * dismissal and birthday insertion) by building a fresh CustomDayDAO from the shared Context on
 * each call and returning its result. It also asks the app to reschedule custom-day alerts through
 * a broadcast. The Context is held in a static field, so all instances share it, and the one built
 * last supplies it. CalendarException from the DAO passes through unchanged.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.dao.CustomDayDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;

import java.util.List;

/**
 * The implement of ICustomDayLogic
 */
public class CustomDayLogicImpl implements ICustomDayLogic{
    /**
     * Static, so every construction, including one through getInstance, replaces the Context seen
     * by all existing instances.
     */
    private static Context mContext = null;
    public CustomDayLogicImpl (Context context) {
        mContext = context;
    }
    /**
     * get ICustomDayLogic instance
     * @param context
     * @return  The ICustomDayLogic instance
     * */
    public static ICustomDayLogic getInstance(Context context) {
        // Returns null for a null Context, so the static field is not overwritten in that case.
        return context == null ? null : new CustomDayLogicImpl(context);
    }
    @Override
    public List<CustomDayBean> searchAllCustomDay() throws CalendarException {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.searchAllCustomDay();
    }
    @Override
    public List<CustomDayBean> searchMonthCustomDay(int aYear, int month) throws CalendarException {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.searchMonthCustomDay(aYear, month);
    }
    @Override
    public List<CustomDayBean> searchCustomDayByTime(int year, int month, int aDay) throws CalendarException {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.searchCustomDayByTime(year, month, aDay);
    }
    @Override
    public List<CustomDayBean> searchThreeCustomDayByTime(int year, int month, int aDay) throws CalendarException {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.searchThreeCustomDayByTime(year, month, aDay);
    }
    @Override
    public int searchCustomDayNumber(int year, int month, int aDay) throws CalendarException {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.searchCustomDayNumber(year, month, aDay);
    }
    @Override
    public CustomDayReminderBean getCustomDay(long congtactID, int customType) throws CalendarException {
        // A negative contact id returns null without creating a DAO; 0 and positive ids are passed
        // on.
        if(congtactID < 0) return null;
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.getCustomDay(congtactID, customType);
    }
	@Override
	public boolean dismissCustomDayById(long id) {
		CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.dismissCustomDayById(id);
	}
	@Override
	public boolean dismissCustomDayById(StringBuilder id) {
		CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.dismissCustomDayById(id);
	}

    @Override
    public void setNextAlerts() {
        // No DAO is touched here; setPackage limits delivery of this broadcast to receivers in
        // this app's own package.
        Intent intent = new Intent("yulong.intent.action.CUSTOMDAY_SET");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public int enableCustomDayAlert() {
        CustomDayDAO customDayDao = new CustomDayDAO(mContext);
        return customDayDao.enableCustomDayAlert();
    }
	@Override
    public Uri insertBirthday(ContentValues values) {
	    CustomDayDAO dao = new CustomDayDAO(mContext);
        return dao == null ? null : dao.insertBirthday(values);
    }
	@Override
    public int getCount() {
        CustomDayDAO dao = new CustomDayDAO(mContext);
        return dao.getCount();
    }
    @Override
    public int getAllBirthdayCount() {
        CustomDayDAO dao = new CustomDayDAO(mContext);
        return dao.getAllBirthdayCount();
    }
}
