/*
 * Builds the display text for one almanac day by joining the values of an AlmanceBean with
 * localized labels that ResUtil.getStringByName looks up by resource name. Two overloads take a
 * year, month and day instead and compute their values through AlmanceString, and showWuXingYear
 * also uses ChineseCalendar.Lunar_GetLunarDate. Every method is static and keeps no state between
 * calls. Most return a new StringBuffer, while a few return String. Some methods split or reshape
 * a bean value by searching it for a label text, such as the jixiongxiong or lu string.
 */
package com.zenlalio.android.calendar.utils.almance;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

public class ShowChineseCalendar {
	private static final int NUM_4 = 4;
	/**
	 * Each key is a full resource name that ResUtil.getStringByName resolves when the method runs,
	 * not a compiled resource ID, so renaming a string resource breaks the lookup only at run
	 * time.
	 */
	private static final String R_STRING_MONTH = "R.string.month";
	private static final String R_STRING_YEAR = "R.string.year";
	private static final String R_STRING_DAY = "R.string.day";
	private static final String R_STRING_SPACE = "R.string.space";
	private static final String R_STRING_LEFT_BRACKET = "R.string.left_bracket";
	private static final String R_STRING_RIGHT = "R.string.right_bracket";
	private static final String R_STRING_NONG_LI = "R.string.nong_li";
	private static final String R_STRING_ZHI_RI = "R.string.zhi_ri";
	private static final String R_STRING_JIU_XING = "R.string.jiu_xing";
	private static final String R_STRING_WU_XING = "R.string.wu_xing";
	private static final String R_STRING_SUI_SHA = "R.string.sui_sha";
	private static final String R_STRING_YANG_GONG_JI = "R.string.yang_gong_ji_da_shi_bu_yi";
	private static final String R_STRING_PENG_ZU_BAI_JI = "R.string.peng_zu_bai_ji";
	private static final String R_STRING_LIU_YAO = "R.string.liu_yao";
	private static final String R_STRING_XIU_MING = "R.string.xiu_ming";
	private static final String R_STRING_JI = "R.string.ji";
	private static final String R_STRING_LU = "R.string.lu";
	private static final String R_STRING_XI_SHEN = "R.string.xi_shen";
	private static final String R_STRING_FU_SHEN = "R.string.fu_shen";
	private static final String R_STRING_CAI_SHEN = "R.string.cai_shen";
	private static final String R_STRING_BEN_RI_WU_HOU = "R.string.benriwuhou";
	private static final String R_STRING_JIXIONGJI = "R.string.jixiongji";
	private static final String R_STRING_JIXIONGXIONG = "R.string.jixiongxiong";
	private static final String R_STRING_SHI_RI_MING_LU = "R.string.shi_ri_ming_lu";
	/**
	 * Holds a single space, and this space is what the methods below append or insert wherever
	 * NEW_LINE is used.
	 */
	private static final String NEW_LINE = " ";

	public static StringBuffer showWuXingYear(Context context,
			AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		// With no lunar month the text stops after the year label and a trailing space; otherwise
		// month, month type, day and day label follow directly after the year label, with no space
		// between.
		if (TextUtils.isEmpty(almanceBean.getLunarMonth())) {
			sb.append(ResUtil.getStringByName(R_STRING_NONG_LI))
					.append(almanceBean.getGanZhiNian())
					.append(almanceBean.getWuXingNianShort())
					.append(ResUtil.getStringByName(R_STRING_YEAR))
					.append(ResUtil.getStringByName(R_STRING_SPACE));
		} else {
			sb.append(ResUtil.getStringByName(R_STRING_NONG_LI))
					.append(almanceBean.getGanZhiNian())
					.append(almanceBean.getWuXingNianShort())
					.append(ResUtil.getStringByName(R_STRING_YEAR))
					.append(almanceBean.getLunarMonth())
					.append(ResUtil.getStringByName(R_STRING_MONTH))
					.append(almanceBean.getLunarMonthType())
					.append(almanceBean.getLunarDay())
					.append(ResUtil.getStringByName(R_STRING_DAY));
		}
		return sb;
	}

	/**
	 * 农历阴历年月
	 */
	public static StringBuffer showLunarYearMonth(Context context,
			AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		// Same empty-month rule as showWuXingYear: only the ganzhi year and year label are written
		// when the bean has no lunar month.
		if (TextUtils.isEmpty(almanceBean.getLunarMonth())) {
			sb.append(almanceBean.getGanZhiNian()).append(
					ResUtil.getStringByName(R_STRING_YEAR));
		} else {
			sb.append(almanceBean.getGanZhiNian())
					.append(ResUtil.getStringByName(R_STRING_YEAR))
					.append(almanceBean.getLunarMonth())
					.append(ResUtil.getStringByName(R_STRING_MONTH));
		}
		return sb;
	}

	public static StringBuffer showWuXingYearMonthDay(Context context,
			AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		// Has no empty-month branch and writes no day label after the lunar day, so the result
		// ends with the bare lunar day text.
		sb.append(almanceBean.getGanZhiNian())
				.append(almanceBean.getWuXingNianShort())
				.append(ResUtil.getStringByName(R_STRING_YEAR))
				.append(almanceBean.getLunarMonth())
				.append(ResUtil.getStringByName(R_STRING_MONTH))
				.append(almanceBean.getLunarDay());
		return sb;
	}

	public static StringBuffer showGanzhiYearMonthDay(Context context,
			AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		sb.append(almanceBean.getGanZhiNian())
				.append(ResUtil.getStringByName(R_STRING_YEAR))
				.append(almanceBean.getGanZhiYue())
				.append(ResUtil.getStringByName(R_STRING_MONTH))
				.append(almanceBean.getGanZhiRi())
				.append(ResUtil.getStringByName(R_STRING_DAY));
		return sb;
	}

	public static StringBuffer showGanzhiMonthDay(Context context,
			AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		sb.append(almanceBean.getGanZhiYue())
				.append(ResUtil.getStringByName(R_STRING_MONTH))
				.append(almanceBean.getGanZhiRi())
				.append(ResUtil.getStringByName(R_STRING_DAY));
		return sb;
	}

	public static StringBuffer showWuXingYearMonth(Context context, AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		sb.append(almanceBean.getGanZhiNian())
		.append(almanceBean.getWuXingNianShort())
		.append(ResUtil.getStringByName(R_STRING_YEAR))
		.append(almanceBean.getLunarMonth())
		.append(ResUtil.getStringByName(R_STRING_MONTH));
		return sb;
	}

	public static StringBuffer showWuXingYear(Context context, int wYear, int byMonth, int byDay) {
		StringBuffer sb = new StringBuffer();
		// The date overload computes everything from the given year, month and day instead of
		// reading a prepared AlmanceBean.
		AlmanceString alc = new AlmanceString(context);
		ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
		date.wYear = wYear;
		date.byMonth = byMonth;
		date.byDay = byDay;
		ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
		// Lunar_GetLunarDate fills the lunar struct from date, and its szYueText and szRiText give
		// the month and day text used below.
		ChineseCalendar.Lunar_GetLunarDate(date, lunar);
		// Both the lunar month and day text must be non-empty for the full form; if either is
		// empty, only the year part and a trailing space are written, as in the bean overload.
		if (!TextUtils.isEmpty(lunar.szYueText)
				&& !TextUtils.isEmpty(lunar.szRiText)) {
			sb.append(ResUtil.getStringByName(R_STRING_NONG_LI))
					.append(alc.getGanZhiNian(wYear, byMonth, byDay))
					.append(alc.getWuXingNian1(wYear, byMonth, byDay))
					.append(ResUtil.getStringByName(R_STRING_YEAR))
					.append(ResUtil.getStringByName(R_STRING_SPACE))
					.append(lunar.szYueText)
					.append(ResUtil.getStringByName(R_STRING_MONTH))
					.append(alc.getLunarMonthType(wYear, byMonth, byDay))
					.append(lunar.szRiText)
					.append(ResUtil.getStringByName(R_STRING_DAY));
		} else {
			sb.append(ResUtil.getStringByName(R_STRING_NONG_LI))
			.append(alc.getGanZhiNian(wYear, byMonth, byDay))
			.append(alc.getWuXingNian1(wYear, byMonth, byDay))
			.append(ResUtil.getStringByName(R_STRING_YEAR))
			.append(ResUtil.getStringByName(R_STRING_SPACE));
		}
		return sb;
	}

	public static StringBuffer showWuXingMonthDay(Context context, AlmanceBean almanceBean) {
		StringBuffer sb = new StringBuffer();
		// The month alias is wrapped in the left and right bracket strings between the month's
		// five-element short form and the month label; the day part then chains the ganzhi day,
		// its five-element short form, the lunar mansion short form and the yi/ji state before the
		// day label.
		sb.append(almanceBean.getGanZhiYue())
		.append(almanceBean.getWuXingYueShort())
		.append(ResUtil.getStringByName(R_STRING_LEFT_BRACKET))
		.append(almanceBean.getMonthAlias())
		.append(ResUtil.getStringByName(R_STRING_RIGHT))
		.append(ResUtil.getStringByName(R_STRING_MONTH))
		.append(almanceBean.getGanZhiRi())
		.append(almanceBean.getWuXingRiShort())
		.append(almanceBean.getXiuMingShort())
		.append(almanceBean.getYiJiZhuangTai())
		.append(ResUtil.getStringByName(R_STRING_DAY));
		return sb;
	}
	/**
	 * show the current wuhou info.
	 */
	public static StringBuffer showBenRiWuHou(Context context, AlmanceBean almanceBean) {
		StringBuffer sbWuHou = new StringBuffer();
		sbWuHou.append(ResUtil.getStringByName(R_STRING_BEN_RI_WU_HOU))
				.append(almanceBean.getWuHou());
		return sbWuHou;
	}

	/**
	 * show the sui sha and ri chong.
	 */
	public static StringBuffer showSuiShaRiChong(Context context, AlmanceBean almanceBean) {
		StringBuffer ssrc = new StringBuffer();
		// The sui sha and ri chong values are separated by NEW_LINE, which is a single space.
		ssrc.append(ResUtil.getStringByName(R_STRING_SUI_SHA))
				.append(almanceBean.getSuiSha())
				.append(NEW_LINE)
				.append(almanceBean.getRiChong());
		return ssrc;
	}

	/**
	 * show the info of Jiu xing.
	 */
	public static StringBuffer showJiuXing(Context context, AlmanceBean almanceBean) {
		StringBuffer jiuXing = new StringBuffer();
		jiuXing.append(almanceBean.getJiuXingColor()).append(
				almanceBean.getJiuXing());
		return jiuXing;
	}

	/**
	 * show the info of XiuMIng.
	 */
	public static StringBuffer showXiuMing(Context context, AlmanceBean almanceBean) {
		StringBuffer xiuMing = new StringBuffer();
		xiuMing.append(almanceBean.getXiuMingFangWei()).append(
				almanceBean.getXiuMingFull());
		return xiuMing;
	}

	/**
	 * show the info of LiuYAO.
	 */
	public static StringBuffer showLiuyao(Context context, AlmanceBean almanceBean) {
		StringBuffer liuYao = new StringBuffer();
		liuYao.append(almanceBean.getLiuYao());
		return liuYao;
	}

	public static StringBuffer showZhiRi(Context context, AlmanceBean almanceBean) {
		StringBuffer zhiri = new StringBuffer();
		zhiri.append(almanceBean.getZhiRi());
		return zhiri;
	}

	/**
	 * show WuXing.
	 */
	public static StringBuffer showWuxing(Context context, AlmanceBean almanceBean) {
		StringBuffer wuXingRi = new StringBuffer();
		wuXingRi.append(almanceBean.getWuXingRiFull());
		return wuXingRi;
	}

	public static StringBuffer showPengZuBaiJi(Context context, AlmanceBean almanceBean) {
		StringBuffer pengZuBaiJi = new StringBuffer();
		pengZuBaiJi.append(almanceBean.getPengZuBaiJi());
		// Puts a space after the fourth character, splitting the text into its first four
		// characters and the rest; insert throws StringIndexOutOfBoundsException if the text is
		// shorter than four characters.
		pengZuBaiJi.insert(4, NEW_LINE);
		return pengZuBaiJi;
	}

	public static String showYi(Context context, AlmanceBean almanceBean) {
		String sYi = almanceBean.getsYi();
		return sYi;
	}

	public static String showJi(Context context, AlmanceBean almanceBean) {
		String sJi = almanceBean.getsJi();
		return sJi;
	}

	/**
	 * show the info of YI JI.
	 */
	public static StringBuffer showYiJi(Context context, AlmanceBean almanceBean) {
		StringBuffer yiji = new StringBuffer();
		yiji.append(almanceBean.getYiJi());
		return yiji;

	}

	/**
	 * show the info of YI JI.
	 */
	public static StringBuffer showYiJi(Context context, int year, int month, int day) {
		StringBuffer yiji = new StringBuffer();
		AlmanceString alc = new AlmanceString(context);
		yiji.append(alc.getFinalYiJi(year, month, day));
		return yiji;
	}
	
	/**
	 * show the info of XiongJi.
	 */
	public static StringBuffer showXiongJi(Context context, AlmanceBean almanceBean) {
		StringBuffer xiongji = new StringBuffer();
		xiongji.append(almanceBean.getJiXiong());
		return xiongji;
	}
	public static String showXiongJiJi(Context context, AlmanceBean almanceBean) {
		// Returns the part of the ji-xiong text between its first two characters and the character
		// just before the jixiongxiong label; for example, if the label starts at index 10, end is
		// 9 and the result is the characters at indexes 2 to 8.
		String ji = new String(almanceBean.getJiXiong());
		if(!TextUtils.isEmpty(ji)){
			int end = ji.indexOf(ResUtil.getStringByName(R_STRING_JIXIONGXIONG)) -1;
			// If the label is missing, indexOf gives -1 and end is -2, so the result is an empty
			// string; an end of 2 or less also gives an empty string.
			if(ji.length()>2 && end > 2){
				ji = ji.substring(2,end);
			}else{
				ji = "";
			}
		}else{
			ji = "";
		}
		return ji;
	}
	public static String showXiongJiXiong(Context context, AlmanceBean almanceBean) {
		String xiong = new String(almanceBean.getJiXiong());
		if(!TextUtils.isEmpty(xiong)){
			// Starts two characters after the beginning of the jixiongxiong label and keeps the
			// rest of the text to its end.
			int begin = xiong.indexOf(ResUtil.getStringByName(R_STRING_JIXIONGXIONG)) + 2;
			// If begin reaches the text length, nothing follows the label and the result is empty.
			if(xiong.length() > 2 && begin < xiong.length()){
				xiong = xiong.substring(begin, xiong.length());
			}else{
				xiong = "";
			}
		}else{
			xiong = "";
		}
		return xiong;
	}
	
	/**
	 * show the info of SHIRiMingLu.
	 */
	public static StringBuffer showShiRiMingLu(Context context, AlmanceBean almanceBean) {
		StringBuffer shiriminglu = new StringBuffer();
		shiriminglu.append(almanceBean.getMingLu());
		// Puts a space just after the first character of the first lu label, but only when the
		// label appears at least twice, which splits the first entry from the rest.
		int firstIndex = shiriminglu.indexOf(ResUtil.getStringByName(R_STRING_LU));
		if (-1 != firstIndex) {
			int lastIndex = shiriminglu.lastIndexOf(ResUtil.getStringByName(R_STRING_LU));
			if (firstIndex != lastIndex) {
				shiriminglu.insert(firstIndex + 1, NEW_LINE);
			}
		}
		return shiriminglu;
	}

	public static StringBuffer showGodDirection(Context context, AlmanceBean almanceBean) {
		StringBuffer shenxianfangwei = new StringBuffer();
		// Joins the three god-direction entries, each as its label followed by the bean value,
		// with single spaces between the three entries.
		shenxianfangwei.append(ResUtil.getStringByName(R_STRING_XI_SHEN))
				.append(almanceBean.getXiShen())
				.append(NEW_LINE)
				.append(ResUtil.getStringByName(R_STRING_FU_SHEN))
				.append(almanceBean.getFuShen())
				.append(NEW_LINE)
				.append(ResUtil.getStringByName(R_STRING_CAI_SHEN))
				.append(almanceBean.getCaiShen());
		return shenxianfangwei;
	}

	public static String showXiShen(AlmanceBean almanceBean) {
		return almanceBean.getXiShen();
	}
	public static String showFuShen(AlmanceBean almanceBean) {
		return almanceBean.getFuShen();
	}
	public static String showCaiShen(AlmanceBean almanceBean) {
		return almanceBean.getCaiShen();
	}
}
