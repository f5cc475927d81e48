/*
 * Declares building countdown lists of ReciprocalBean from custom days, festivals or both, each
 * filtered by a boolean flag, plus clearing the list.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.List;

public interface IReciprocalLogic {
    
    /** 查询所有倒数日相关信息 */
    public List<ReciprocalBean> getAllCustomDay(boolean isAllCustomDay) throws CalendarException;

    /** 查询所有节日/活动信息 */
    public List<ReciprocalBean> getTotalFestival(boolean isAllFestiva) throws CalendarException;

    /** 清空倒数日列表 */
    public void clearReciprocalList();

    /**
     * Combined-list accessor; like the two single-source queries, it may throw CalendarException.
     */
    public List<ReciprocalBean> getTotalReciprocalList(boolean isAll) throws CalendarException;
}
