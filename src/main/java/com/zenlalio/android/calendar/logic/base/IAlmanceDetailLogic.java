/*
 * Declares one lookup that returns an AlmanceBean for a given year, month and day.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.bean.AlmanceBean;

public interface IAlmanceDetailLogic {

    /** 获得黄历详细信息 */
    public AlmanceBean getAlmanceDetail(int year, int month, int day);

}
