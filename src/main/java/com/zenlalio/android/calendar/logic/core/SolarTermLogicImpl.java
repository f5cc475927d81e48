/*
 * Answers solar-term queries by creating a new SolarTermDAO for each call and returning its result
 * unchanged, with CalendarException passed through to the caller.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;

import com.zenlalio.android.calendar.dao.SolarTermDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ISolarTermLogic;

public class SolarTermLogicImpl implements ISolarTermLogic {

    private Context mContext;

    public SolarTermLogicImpl(Context context) {
        this.mContext = context;

    }

    /**
     * Returns a new instance for each non-null context and null otherwise.
     */
    public static ISolarTermLogic getInstance(Context context) {
        if (null == context) {
            return null;
        }

        return new SolarTermLogicImpl(context);
    }

    @Override
    public String getSolarTermDetail(String solarTermTitle) throws CalendarException {
        // No DAO is kept between calls, so each lookup opens its own.
        SolarTermDAO mSolarTermDao = new SolarTermDAO(mContext);

        return mSolarTermDao.getSolarTermDetail(solarTermTitle);
    }

    @Override
    public boolean solarTermExist() throws CalendarException {
        SolarTermDAO mSolarTermDao = new SolarTermDAO(mContext);

        return mSolarTermDao.solarTermExist();
    }
}
