/*
 * Holds almanac data for one solar date: the year, month and day as ints, plus a set of
 * lunar-calendar and day-fortune values kept as display strings. It computes nothing itself;
 * callers fill it through the setters and read the same values back. The Chinese field comments
 * name what each string holds.
 */
package com.zenlalio.android.calendar.bean;

public class AlmanceBean {

	/**
	 * The solar date fields stay 0 when the no-argument constructor is used.
	 */
	private int iSolarYear; //公历年
	private int iSolarMonth; //公历月
	private int iSolarDay; //公历日

	/**
	 * Every string field from here down to sCaiShen starts as an empty string, so its getter
	 * returns "" rather than null until set; the setters store whatever they are given, including
	 * null.
	 */
	private String sTerm = ""; //节气
	private String sLunarMonth = ""; //农历月
	private String sLunarMonthAlias = ""; //农历月别名
	private String sLunarMonthType = ""; //月大小
	private String sLunarDay = ""; //农历日
	private String sGanZhiNian = ""; //农历干支年
	private String sGanZhiYue = ""; //农历干支月
	private String sGanZhiRi = ""; //农历干支日
	private String sWuXingNianFull = ""; //农历五行年
	private String sWuXingYueFull = ""; //农历五行月
	private String sWuXingRiFull = ""; //农历五行日
	/**
	 * The short WuXing fields are stored apart from the full ones above. Nothing here derives one
	 * from the other or keeps the two consistent, so callers must set both.
	 */
	private String sWuXingNianShrot = ""; //农历五行年
	private String sWuXingYueShort = ""; //农历五行月
	private String sWuXingRiShort = ""; //农历五行日
	
	private String sYiJiZhuangTai = ""; //建除十二值星状态：建除满平定执破危成收开闭
	private String sXiuMingFull = ""; //二十八宿星名
	/**
	 * Likewise stored independently of sXiuMingFull; each has its own accessor pair.
	 */
	private String sXiuMingShort = ""; //二十八宿星名
	private String sXiuMingFangWei = ""; //二十八宿方位
	
	private String sWuHou = ""; //五候
	private String sSuiSha = ""; //岁煞（周岁、小耗）
	private String sLiuYao = ""; //当日吉凶
	private String sRiChong = ""; //日冲
	private String sJiuXingColor = ""; //九星颜色名
	private String sJiuXing = ""; //九星星名
	private String sZhiRi = ""; //值神名称
	
	/*百忌*/
	private String sPengZuBaiJi = ""; //天干彭祖百忌
	/**
	 * sYiJi is a separate field from sYiJiZhuangTai and from sYi/sJi below, each read and written
	 * only through its own accessor pair.
	 */
	private String sYiJi = ""; //地支彭祖百忌
	
	/*吉凶神*/
	private String sJiXiong = ""; //吉凶状态：吉、凶...
	private String sMingLu = ""; //吉神命禄名称
	private String sXiShen = ""; //吉神喜神名称
	private String sFuShen = ""; //吉神福神名称
	private String sCaiShen = ""; //吉神财神名称
	/**
	 * Unlike the fields above, sYi and sJi have no initializer, so getsYi and getsJi return null
	 * until their setters are called.
	 */
	private String sYi;				//今日基诸功用
	private String sJi;				//今日凶诸功用

	public AlmanceBean() {
	}

	/**
	 * Stores the date exactly as given, with no range check, and leaves every string at its
	 * initial value.
	 */
	public AlmanceBean(int iSolarYear, int iSolarMonth, int iSolarDay) {
		this.iSolarYear = iSolarYear;
		this.iSolarMonth = iSolarMonth;
		this.iSolarDay = iSolarDay;
	}

	public int getSolarYear() {
		return iSolarYear;
	}

	public void setSolarYear(int iSolarYear) {
		this.iSolarYear = iSolarYear;
	}

	public int getSolarMonth() {
		return iSolarMonth;
	}

	public void setSolarMonth(int iSolarMonth) {
		this.iSolarMonth = iSolarMonth;
	}

	public int getSolarDay() {
		return iSolarDay;
	}

	public void setSolarDay(int iSolarDay) {
		this.iSolarDay = iSolarDay;
	}

	public String getTerm() {
		return sTerm;
	}

	public void setTerm(String sTerm) {
		this.sTerm = sTerm;
	}

	public String getLunarMonth() {
		return sLunarMonth;
	}

	public void setLunarMonth(String sLunarMonth) {
		this.sLunarMonth = sLunarMonth;
	}

	/**
	 * Accessor names do not always match the fields. This pair reads and writes sLunarMonthAlias,
	 * and the WuXingNianShort pair works on sWuXingNianShrot.
	 */
	public String getMonthAlias() {
		return sLunarMonthAlias;
	}

	public void setMonthAlias(String sMonthAlias) {
		this.sLunarMonthAlias = sMonthAlias;
	}

	public String getLunarMonthType() {
		return sLunarMonthType;
	}

	public void setLunarMonthType(String sLunarMonthType) {
		this.sLunarMonthType = sLunarMonthType;
	}

	public String getLunarDay() {
		return sLunarDay;
	}

	public void setLunarDay(String sLunarDay) {
		this.sLunarDay = sLunarDay;
	}

	public String getGanZhiNian() {
		return sGanZhiNian;
	}

	public void setGanZhiNian(String sGanZhiNian) {
		this.sGanZhiNian = sGanZhiNian;
	}

	public String getGanZhiYue() {
		return sGanZhiYue;
	}

	public void setGanZhiYue(String sGanZhiYue) {
		this.sGanZhiYue = sGanZhiYue;
	}

	public String getGanZhiRi() {
		return sGanZhiRi;
	}

	public void setGanZhiRi(String sGanZhiRi) {
		this.sGanZhiRi = sGanZhiRi;
	}

	public String getWuXingNianFull() {
		return sWuXingNianFull;
	}

	public void setWuXingNianFull(String sWuXingNianFull) {
		this.sWuXingNianFull = sWuXingNianFull;
	}

	public String getWuXingYueFull() {
		return sWuXingYueFull;
	}

	public void setWuXingYueFull(String sWuXingYueFull) {
		this.sWuXingYueFull = sWuXingYueFull;
	}

	public String getWuXingRiFull() {
		return sWuXingRiFull;
	}

	public void setWuXingRiFull(String sWuXingRiFull) {
		this.sWuXingRiFull = sWuXingRiFull;
	}

	public String getWuXingNianShort() {
		return sWuXingNianShrot;
	}

	public void setWuXingNianShort(String sWuXingNianShrot) {
		this.sWuXingNianShrot = sWuXingNianShrot;
	}

	public String getWuXingYueShort() {
		return sWuXingYueShort;
	}

	public void setWuXingYueShort(String sWuXingYueShort) {
		this.sWuXingYueShort = sWuXingYueShort;
	}

	public String getWuXingRiShort() {
		return sWuXingRiShort;
	}

	public void setWuXingRiShort(String sWuXingRiShort) {
		this.sWuXingRiShort = sWuXingRiShort;
	}

	public String getYiJiZhuangTai() {
		return sYiJiZhuangTai;
	}

	public void setYiJiZhuangTai(String sYiJiZhuangTai) {
		this.sYiJiZhuangTai = sYiJiZhuangTai;
	}

	public String getXiuMingFull() {
		return sXiuMingFull;
	}

	public void setXiuMingFull(String sXiuMingFull) {
		this.sXiuMingFull = sXiuMingFull;
	}

	public String getXiuMingShort() {
		return sXiuMingShort;
	}

	public void setXiuMingShort(String sXiuMingShort) {
		this.sXiuMingShort = sXiuMingShort;
	}

	public String getXiuMingFangWei() {
		return sXiuMingFangWei;
	}

	public void setXiuMingFangWei(String sXiuMingFangWei) {
		this.sXiuMingFangWei = sXiuMingFangWei;
	}

	public String getWuHou() {
		return sWuHou;
	}

	public void setWuHou(String sWuHou) {
		this.sWuHou = sWuHou;
	}

	public String getRiChong() {
		return sRiChong;
	}

	public void setRiChong(String sRiChong) {
		this.sRiChong = sRiChong;
	}

	public String getSuiSha() {
		return sSuiSha;
	}

	public void setSuiSha(String sSuiSha) {
		this.sSuiSha = sSuiSha;
	}

	public String getLiuYao() {
		return sLiuYao;
	}

	public void setLiuYao(String sLiuYao) {
		this.sLiuYao = sLiuYao;
	}

	public String getJiuXingColor() {
		return sJiuXingColor;
	}

	public void setJiuXingColor(String sJiuXingColor) {
		this.sJiuXingColor = sJiuXingColor;
	}

	public String getJiuXing() {
		return sJiuXing;
	}

	public void setJiuXing(String sJiuXing) {
		this.sJiuXing = sJiuXing;
	}

	public String getZhiRi() {
		return sZhiRi;
	}

	public void setZhiRi(String sZhiRi) {
		this.sZhiRi = sZhiRi;
	}
	
	public String getPengZuBaiJi() {
		return sPengZuBaiJi;
	}

	public void setPengZuBaiJi(String sPengZuBaiJi) {
		this.sPengZuBaiJi = sPengZuBaiJi;
	}
	
	public String getYiJi() {
		return sYiJi;
	}

	public void setYiJi(String sYiJi) {
		this.sYiJi = sYiJi;
	}

	public String getJiXiong() {
		return sJiXiong;
	}

	public void setJiXiong(String sJiXiong) {
		this.sJiXiong = sJiXiong;
	}

	public String getMingLu() {
		return sMingLu;
	}

	public void setMingLu(String sMingLu) {
		this.sMingLu = sMingLu;
	}

	public String getXiShen() {
		return sXiShen;
	}

	public void setXiShen(String sXiShen) {
		this.sXiShen = sXiShen;
	}

	public String getFuShen() {
		return sFuShen;
	}

	public void setFuShen(String sFuShen) {
		this.sFuShen = sFuShen;
	}

	public String getCaiShen() {
		return sCaiShen;
	}

	public void setCaiShen(String sCaiShen) {
		this.sCaiShen = sCaiShen;
	}

	/**
	 * These keep the field's s prefix in their names, unlike the other accessors in this class.
	 */
	public String getsYi() {
		return sYi;
	}

	public void setsYi(String sYi) {
		this.sYi = sYi;
	}

	public String getsJi() {
		return sJi;
	}

	public void setsJi(String sJi) {
		this.sJi = sJi;
	}
}
