/*
 * Declares a solar-term existence check and a detail lookup keyed by a time string; both may throw
 * CalendarException.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.logic.CalendarException;

public interface ISolarTermLogic {
    
    /** 判断节气是否存在 */
    public boolean solarTermExist() throws CalendarException;

    /** 获得指定节气的详情 */
    public String getSolarTermDetail(String timeString) throws CalendarException;

}
