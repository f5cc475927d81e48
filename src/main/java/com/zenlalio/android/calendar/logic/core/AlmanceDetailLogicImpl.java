/*
 * Builds the almanac data for one Gregorian day. getAlmanceDetail checks the ranges and creates an
 * AlmanceBean, then fillAlmanceBean fills it. fillAlmanceBean first converts the date to lunar for
 * the month, day and solar-term texts, then copies a series of AlmanceString results into the
 * bean. The Context given to the factory is kept and handed to AlmanceString on every fill.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.Context;

import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.utils.almance.AlmanceString;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

/**
 * @ClassName: AlmanceDetailLogicImpl
 * @Description: 老黄历业务效果接口实现
 * 
 */
public class AlmanceDetailLogicImpl implements IAlmanceDetailLogic {

	private Context mContext;

	private AlmanceDetailLogicImpl(Context context) {
		mContext = context;
	}

	/**
	 * getInstance
	 * 
	 * @param context
	 * @return
	 */
	public static IAlmanceDetailLogic getInstance(Context context) {
		// A null Context yields null. Otherwise each call returns a new instance.
		return context == null ? null : new AlmanceDetailLogicImpl(context);
	}

	/**
	 * getAlmanceDetail
	 * 
	 * @param iYear
	 * @param iMonth
	 * @param iDay
	 * @return
	 */
	@Override
	public AlmanceBean getAlmanceDetail(int iYear, int iMonth, int iDay) {

		AlmanceBean retBean = null;

		// 输入校验 年在1901-2038之间，月在1-12之间，日在1-31之间
		if ((iYear >= MINYEAR && iYear <= MAXYEAR)
				&& (iMonth >= MINMONTH && iMonth <= MAXMONTH)
				&& (iDay >= MINDAY && iDay <= MAXDAY)) {

			// 公历年、月、日
			retBean = new AlmanceBean(iYear, iMonth, iDay);

			// 获取老黄历详情
			fillAlmanceBean(retBean, iYear, iMonth, iDay);
		}

		return retBean;
	}

	/**
	 * @Title: fillAlmanceBean
	 * @Description: 获取老黄历详情
	 * @param bean
	 * @param iYear
	 * @param iMonth
	 * @param iDay
	 * @return void
	 */
	public void fillAlmanceBean(AlmanceBean bean, int iYear, int iMonth, int iDay) {

		// 公历日期
		ChineseCalendar.Date_T stNumDat = new ChineseCalendar.Date_T();
		// The Gregorian date is packed into the structure that Lunar_GetLunarDate reads.
		stNumDat.wYear = iYear;
		stNumDat.byMonth = iMonth;
		stNumDat.byDay = iDay;

		// 农历日期
		ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();

		// 公历转农历
		ChineseCalendar.Lunar_GetLunarDate(stNumDat, lunarDate);

		// These three values come from the lunar conversion, and everything after them comes from
		// AlmanceString.
		bean.setLunarMonth(lunarDate.szYueText);
		bean.setLunarDay(lunarDate.szRiText);
		bean.setTerm(lunarDate.szJieQiText);

		// A new AlmanceString is built for each fill, using the stored Context.
		AlmanceString Util = new AlmanceString(mContext);

		if (Util != null) {
			// Every getter receives the Gregorian year, month and day, not the lunar date.
			bean.setLunarMonthType(Util.getLunarMonthType(iYear, iMonth, iDay));
			bean.setMonthAlias(Util.getLunarMonthAlias(iYear, iMonth, iDay));

			bean.setGanZhiNian(Util.getGanZhiNian(iYear, iMonth, iDay));

			bean.setGanZhiYue(Util.getGanZhiYue(iYear, iMonth, iDay));

			bean.setGanZhiRi(Util.getGanZhiRi(iYear, iMonth, iDay));

			bean.setWuXingNianFull(Util.getWuXingNian(iYear, iMonth, iDay));

			bean.setWuXingYueFull(Util.getWuXingYue(iYear, iMonth, iDay));

			bean.setWuXingRiFull(Util.getWuXingRi(iYear, iMonth, iDay));

			bean.setWuXingNianShort(Util.getShengXiaoNian(iYear, iMonth, iDay));

			bean.setWuXingYueShort(Util.getWuXingYue1(iYear, iMonth, iDay));

			bean.setWuXingRiShort(Util.getWuXingRi1(iYear, iMonth, iDay));

			bean.setXiuMingFull(Util.getXiuMing2(iYear, iMonth, iDay));

			bean.setXiuMingShort(Util.getXiuMing(iYear, iMonth, iDay));

			bean.setXiuMingFangWei(Util.getXiuMing1(iYear, iMonth, iDay));

			bean.setLiuYao(Util.getLiuYao(iYear, iMonth, iDay));

			bean.setWuHou(Util.getWuHou(iYear, iMonth, iDay));

			bean.setSuiSha(Util.getSuSha(iYear, iMonth, iDay));

			bean.setJiuXingColor(Util.getJiuXing1(iYear, iMonth, iDay));

			bean.setJiuXing(Util.getJiuXing2(iYear, iMonth, iDay));

			bean.setZhiRi(Util.getZhiRi(iYear, iMonth, iDay));

			bean.setPengZuBaiJi(Util.getPengZuBaiJi(iYear, iMonth, iDay));

			bean.setsYi(Util.getYi(iYear, iMonth, iDay));

			bean.setsJi(Util.getJi(iYear, iMonth, iDay));

			bean.setYiJi(Util.getFinalYiJi(iYear, iMonth, iDay));

			bean.setJiXiong(Util.getJiXiong(iYear, iMonth, iDay));

			bean.setMingLu(Util.getShiRiMingLu(iYear, iMonth, iDay));

			bean.setXiShen(Util.getXiShenFangWei(iYear, iMonth, iDay));

			bean.setFuShen(Util.getFuShenFangWei(iYear, iMonth, iDay));

			bean.setCaiShen(Util.getCaiShenFangWei(iYear, iMonth, iDay));

			bean.setYiJiZhuangTai(Util.getYiJiZhuangTai(iYear, iMonth, iDay));

			bean.setRiChong(Util.getHuChong(iYear, iMonth, iDay));
		}

	}

	// 阳历年份下限
	private static final int MINYEAR = 1901;

	// 阳历年份上限
	private static final int MAXYEAR = 2038;

	// 阳历月份下限
	private static final int MINMONTH = 1;

	// 阳历月份上限
	private static final int MAXMONTH = 12;

	// 阳历天下限
	private static final int MINDAY = 1;

	// 阳历天上限
	private static final int MAXDAY = 31;
}
