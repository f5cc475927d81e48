/*
 * Serves the reciprocal, festival and custom-day lists from ReciprocalDAO and caches each list in
 * a shared instance. Each getter reloads from a fresh DAO only when its cached list is null or a
 * forced reload is requested. It records in the static mDataUpdate whether that call read from the
 * DAO.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;

import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.dao.ReciprocalDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IReciprocalLogic;

import java.util.List;

public class ReciprocalLogicImpl implements IReciprocalLogic {

    private Context mContext;

    public ReciprocalLogicImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one shared instance under the class lock. A null context returns null, and
     * the context given on the first successful call is the one kept.
     */
    public static synchronized IReciprocalLogic getInstance(Context context) {

        if (null == context) {
            return null;
        }

        if (null == mReciprocalLogic) {
            mReciprocalLogic = new ReciprocalLogicImpl(context);
        }

        return mReciprocalLogic;
    }

    @Override
    public List<ReciprocalBean> getTotalReciprocalList(boolean bForceChange) throws CalendarException {
        ReciprocalDAO mReciprocalDAO = new ReciprocalDAO(mContext);
        // Reset on every call, so mDataUpdate describes only the most recent getter call,
        // whichever list it was for.
        mDataUpdate = false;

        if (null == mReciprocalList || bForceChange) {
            mDataUpdate = true;
            mReciprocalList = mReciprocalDAO.getTotalReciprocalList();
        }
        return mReciprocalList;
    }

    @Override
    public List<ReciprocalBean> getTotalFestival(boolean bForceChange) throws CalendarException {
        ReciprocalDAO mReciprocalDAO = new ReciprocalDAO(mContext);
        mDataUpdate = false;

        if (null == mReciprocalFestival || bForceChange) {
            mDataUpdate = true;
            mReciprocalFestival = mReciprocalDAO.getTotalFestival();
        }
        return mReciprocalFestival;
    }

    @Override
    public List<ReciprocalBean> getAllCustomDay(boolean bForceChange) throws CalendarException {
        ReciprocalDAO mReciprocalDAO = new ReciprocalDAO(mContext);
        mDataUpdate = false;

        if (null == mReciprocalCustomDay || bForceChange) {
            mDataUpdate = true;
            mReciprocalCustomDay = mReciprocalDAO.getAllCustomDay();
        }
        return mReciprocalCustomDay;
    }

    @Override
    public void clearReciprocalList() {
        // Only the total list is dropped, and only when it has entries. An empty list stays
        // cached, and the festival and custom-day caches are untouched. Callers still holding the
        // returned list see it emptied.
        if (null != mReciprocalList && mReciprocalList.size() > 0) {
            mReciprocalList.clear();
            mReciprocalList = null;
        }
    }

    private List<ReciprocalBean> mReciprocalList;
    private List<ReciprocalBean> mReciprocalFestival;
    private List<ReciprocalBean> mReciprocalCustomDay;
    private static ReciprocalLogicImpl mReciprocalLogic;
    /**
     * Static and shared by all getters. It is true only if the last getter call reloaded its list
     * from the DAO.
     */
    public static boolean mDataUpdate;
}
