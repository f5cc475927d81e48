/*
 * Declares festival data access. It offers an existence check and all festivals as a
 * String-to-String map or as a FestivalBean list. It also gives the festivals for a given Time, a
 * subset chosen by two ints, and one detail found by two strings.
 */
package com.zenlalio.android.calendar.logic.base;

import android.text.format.Time;

import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.logic.CalendarException;

import java.util.List;
import java.util.Map;

/**
 * getCurrentDayFestival is the only method here that declares no CalendarException.
 */
public interface IFestivalLogic {

    /** 判断节日是否存在 */
    public boolean festivalExist() throws CalendarException ;

    /** 获得所有节日信息列表HashMap信息 */
    public Map<String, String> getAllFestival() throws CalendarException ;

    /** 获得所有节日/活动信息列表 */
    public List<FestivalBean> getTotalFestival() throws CalendarException ;

    /** 获得指定时间节日/活动信息列表 */
    public List<FestivalBean> getCurrentDayFestival(Time currentTime);

    /** 获得前两个节日/活动信息列表 */
    public List<FestivalBean> getSectFestival(int respect, int breadth) throws CalendarException ;

    /** 获得指定的节日/活动列表详情 */
    public FestivalBean getFestivalDetail(String name, String google) throws CalendarException ;

}
