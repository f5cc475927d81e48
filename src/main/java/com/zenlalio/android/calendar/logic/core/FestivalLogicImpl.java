/*
 * Gives callers festival data (the full list, one month's festivals, a string map, one festival's
 * detail, whether any festival exists, and those on a given day). It does this by building a new
 * FestivalDAO from the stored Context on every call and returning the DAO's result unchanged.
 * Instances come only from getInstance, which returns null for a null Context.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;
import android.text.format.Time;

import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.dao.FestivalDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;

import java.util.List;
import java.util.Map;

public class FestivalLogicImpl implements IFestivalLogic{
    private Context mContext;
  
    // For Constructor
    private FestivalLogicImpl(Context context) {
        mContext = context;
    }

    /**
     * Create the FestivalLogicImpl instance
     * @param context
     * @return  The IFestivalLogic instance
     * */
    public static IFestivalLogic getInstance(Context context) {
        return context == null ? null : new FestivalLogicImpl(context);
    }
    
    @Override
    public List<FestivalBean> getTotalFestival() throws CalendarException {
        // A fresh DAO per call means nothing is cached here; CalendarException from the DAO passes
        // straight through.
        FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.getTotalFestival();
    }

    @Override
    public List<FestivalBean> getSectFestival(int year, int month) throws CalendarException {
        FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.getSectFestival(year, month);
    }

    @Override
    public Map<String, String> getAllFestival() throws CalendarException {
        FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.getAllFestival();
    }

    @Override
    public FestivalBean getFestivalDetail(String festivalTitle, String festivalCreateTime) throws CalendarException {
        FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.getFestivalDetail(festivalTitle, festivalCreateTime);
    }

    @Override
    public boolean festivalExist() throws CalendarException {
        FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.festivalExist();
    }

	@Override
	public List<FestivalBean> getCurrentDayFestival(Time time) {
		FestivalDAO mFestivalDao = new FestivalDAO(mContext);
        return mFestivalDao.getFestivalCurrentDay(time);

	}
}
