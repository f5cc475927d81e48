/*
 * Declares writing one PreferencesBean back to the stored preferences and reading all of them as a
 * map keyed by String.
 */
package com.zenlalio.android.calendar.logic.base;

import com.zenlalio.android.calendar.bean.PreferencesBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.HashMap;

/**
 * Only the update declares CalendarException; the read-all method does not.
 */
public interface ICalendarPreferences {
    /** 更新xml文件指定key的preference的int值，如果不存在指定key的值，返回－1 */
    public int upatePreferences(PreferencesBean preferenceBean) throws CalendarException;

    /** 获得所有配置信息 */
    public HashMap<String, PreferencesBean> getAllPreferences();

}
