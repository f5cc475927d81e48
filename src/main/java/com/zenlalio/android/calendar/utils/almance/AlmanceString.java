/*
 * Turns the indexes that AlmanceAlgorithm and ChineseCalendar compute for a Gregorian year, month
 * and day into display text. Each getter loads one or more Android string-array resources,
 * resolving them by full name through ResUtil, and asks the algorithm for an index. It then
 * returns the matching entry. Several getters unpack results that hold two or three indexes in
 * decimal positions: hundreds and remainder, or hundreds, tens and units. Composite getters join
 * entries with separator and label strings that are also looked up by name. The only state is the
 * context given to the constructor, so the getters can be called in any order.
 */
package com.zenlalio.android.calendar.utils.almance;

import android.content.Context;

import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

public class AlmanceString {

	/**
	 * The range NUM_1 to NUM_4 selects the special yiji entries in getJi. NUM_6, NUM_10 and NUM_12
	 * drive the cyclic arithmetic in getHuChong.
	 */
	private static final int NUM_1 = 1;
	private static final int NUM_2 = 2;
	private static final int NUM_3 = 3;
	private static final int NUM_4 = 4;
    private static final int NUM_6 = 6;
    private static final int NUM_10 = 10;
    private static final int NUM_12 = 12;
    /**
     * Divisor used to split a packed value into its hundreds part and its remainder, for example
     * 305 / 100 = 3 and 305 % 100 = 5.
     */
    private static final int NUM_100 = 100;

    /**
     * Full resource names, not resource ids. ResUtil.getStringByName resolves them each time a
     * getter builds a composite string.
     */
    private static final String R_STRING_COMMA = "R.string.comma";
    private static final String R_STRING_SPACE = "R.string.space";
    private static final String R_STRING_RI_CHONG = "R.string.ri_chong";
    private static final String R_STRING_LEFT_BRACKET = "R.string.left_bracket";
    private static final String R_STRING_RIGHT_BRACKET = "R.string.right_bracket";
    private static final String R_STRING_NEWLINE = "R.string.newline";
    private static final String R_STRING_JI = "R.string.ji";
    private static final String R_STRING_DA = "R.string.da";
    private static final String R_STRING_XIAO = "R.string.xiao";
    private static final String R_STRING_MING_JIN_LU = "R.string.ming_jin_lu";
    private static final String R_STRING_MING_HU_LU = "R.string.ming_hu_lu";
    private static final String R_STRING_CAI_SHEN = "R.string.cai_shen";
    private static final String R_STRING_XI_SHEN = "R.string.xi_shen";
    private static final String R_STRING_FU_SHEN = "R.string.fu_shen";
    private static final String R_STRING_YI = "R.string.yi";

    /**
     * Every string-array lookup goes through this context's resources. The string lookups through
     * ResUtil.getStringByName do not use it.
     */
    private Context mContext;

    /**
     * Array resource names, resolved to ids by ResUtil.getResIdByFullName on every call. Nothing
     * is cached, so each getter reloads its arrays on each invocation.
     */
    private static final String R_ARRAY_CAISHENFANGWEI = "R.array.caishenfangwei";
    private static final String R_ARRAY_FUSHENFANGWEI = "R.array.fushenfangwei";
    private static final String R_ARRAY_XISHENFANGWEI = "R.array.xishenfangwei";
    private static final String R_ARRAY_HU_LU = "R.array.hu_lu";
    private static final String R_ARRAY_SUKUYOU = "R.array.sukuyou";
    private static final String R_ARRAY_ZHIRIFIVE = "R.array.zhi_ri_five";
    private static final String R_ARRAY_LIU_YAO = "R.array.liu_yao";
    private static final String R_ARRAY_KYUUSEI_NAME_ONE = "R.array.kyuusei_name_one";
    private static final String R_ARRAY_KYUUSEI_NAME_TWO = "R.array.kyuusei_name_two";
    private static final String R_ARRAY_PENG_ZU_BAI_JI_TWO = "R.array.peng_zu_bai_ji_two";
    private static final String R_ARRAY_PENG_ZU_BAI_JI_ONE = "R.array.peng_zu_bai_ji_one";
    private static final String R_ARRAY_YI = "R.array.yi";
    private static final String R_ARRAY_JI = "R.array.ji";
    private static final String R_ARRAY_YIJI = "R.array.yiji";
    private static final String R_ARRAY_XIONG_JI = "R.array.xiong_ji";
    private static final String R_ARRAY_WUHOU = "R.array.wuhou";
    private static final String R_ARRAY_SUI_SHA = "R.array.sui_sha";
    private static final String R_ARRAY_WUXING = "R.array.wuxing";
    private static final String R_ARRAY_YI_JI_ZHUANG_TAI = "R.array.yi_ji_zhuangtai_one";
    private static final String R_ARRAY_MOONGLK = "R.array.moonglk";
    private static final String R_ARRAY_TIANGAN_ONE = "R.array.tian_gan_one";
    private static final String R_ARRAY_DIZHI_ONE = "R.array.di_zhi_one";
    private static final String R_ARRAY_ANIMAL_ONE = "R.array.animal_one";
    private static final String R_ARRAY_XIU_MING_ONE = "R.array.xiu_ming_one";
    private static final String R_ARRAY_XIU_MING_TWO = "R.array.xiu_ming_two";
    private static final String R_ARRAY_WUXINGNAYIN = "R.array.wuxingnayin";

    /**
     * The context must be able to reach the resources named above, because every getter calls
     * getResources on it.
     */
    public AlmanceString(Context ctx) {
        this.mContext = ctx;
    }


    /**
     * 计算 十二值日
     */
    public String getZhiRi(int iyear, int imonth, int iday) {
        // The index returned by calZhiRiIndex selects the entry directly, so it must lie within
        // this array's length.
        String[] stringZhiRi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_ZHIRIFIVE));
        return stringZhiRi[AlmanceAlgorithm.calZhiRiIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 九星 一
     */
    public String getJiuXing1(int iyear, int imonth, int iday) {
        String[] stringJiuXing1 = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_KYUUSEI_NAME_ONE));
        // getJiuXing1 and getJiuXing2 share the same index and differ only in which name array
        // they read. Both arrays must therefore have matching order and length.
        return stringJiuXing1[AlmanceAlgorithm.calJiuXingIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 九星 二
     */
    public String getJiuXing2(int iyear, int imonth, int iday) {
        String[] stringJiuXing2 = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_KYUUSEI_NAME_TWO));
        return stringJiuXing2[AlmanceAlgorithm.calJiuXingIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 宿曜(xiuming)
     */
    public String getXiuMing(int iyear, int imonth, int iday) {
        String[] stringXiuMing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_SUKUYOU));
        // getXiuMing, getXiuMing1 and getXiuMing2 all use calXiuMingIndex against three different
        // arrays. Those arrays need the same number of entries in the same order.
        return stringXiuMing[AlmanceAlgorithm.calXiuMingIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 宿一 (xiuming1)
     */
    public String getXiuMing1(int iyear, int imonth, int iday) {
        String[] stringSuMing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_XIU_MING_ONE));
        return stringSuMing[AlmanceAlgorithm.calXiuMingIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 宿二(xiuming2)
     */
    public String getXiuMing2(int iyear, int imonth, int iday) {
        String[] stringSuMing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_XIU_MING_TWO));
        return stringSuMing[AlmanceAlgorithm.calXiuMingIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 年柱(GanZhiNian)
     */
    public String getGanZhiNian(int iyear, int imonth, int iday) {
        String[] stringGan = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_TIANGAN_ONE));
        String[] stringZhi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_DIZHI_ONE));
        // The stem index is packed in the hundreds and the branch index in the remainder. For
        // example, 307 gives tian_gan_one[3] followed by di_zhi_one[7].
        int GanZhi = AlmanceAlgorithm.calGanZhiYear(iyear, imonth, iday);
        return stringGan[GanZhi / NUM_100] + stringZhi[GanZhi % NUM_100];
    }

    /**
     * 计算 月柱(GanZhiYue)
     */
    public String getGanZhiYue(int iyear, int imonth, int iday) {
        String[] stringGan = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_TIANGAN_ONE));
        String[] stringZhi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_DIZHI_ONE));
        // Same packing as the year pillar: hundreds give the stem index and the remainder gives
        // the branch index.
        int GanZhi = AlmanceAlgorithm.calGanZhiMonth(iyear, imonth, iday);
        return stringGan[GanZhi / NUM_100] + stringZhi[GanZhi % NUM_100];
    }

    /**
     * 计算 日柱(GanZhiRi)
     */
    public String getGanZhiRi(int iyear, int imonth, int iday) {
        String[] stringGan = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_TIANGAN_ONE));
        String[] stringZhi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_DIZHI_ONE));
        // getHuChong and getPengZuBaiJi also split this packed day value into stem and branch
        // indexes.
        int GanZhi = AlmanceAlgorithm.calGanZhiDay(iyear, imonth, iday);
        return stringGan[GanZhi / NUM_100] + stringZhi[GanZhi % NUM_100];
    }

    /**
     * 计算 煞(SuiSha)
     */
    public String getSuSha(int iyear, int imonth, int iday) {
        String[] stringSuSha = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_SUI_SHA));
        return stringSuSha[AlmanceAlgorithm.calSuiShaIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 六曜(liu yao)
     */
    public String getLiuYao(int iyear, int imonth, int iday) {
        String[] stringLiuYao = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_LIU_YAO));
        return stringLiuYao[AlmanceAlgorithm.calLiuYaoIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 干支纳音(WuXingNian)
     */
    public String getWuXingNian(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXINGNAYIN));
        // This method and getWuXingNian1 use the same calWuXingNian index. This one reads the
        // nayin array and the other reads the wuxing array.
        return stringWuXing[AlmanceAlgorithm.calWuXingNian(iyear, imonth, iday)];
    }

    public String getWuXingYue(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXINGNAYIN));
        // Pairs with getWuXingYue1, which applies the same calWuXingYue index to the wuxing array
        // instead of the nayin array.
        return stringWuXing[AlmanceAlgorithm.calWuXingYue(iyear, imonth, iday)];
    }

    /**
     * 计算 五行日 (wuxingri)
     */
    public String getWuXingRi1(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXING));
        // Pairs with getWuXingRi, which applies the same calWuXingRi index to the nayin array.
        return stringWuXing[AlmanceAlgorithm.calWuXingRi(iyear, imonth, iday)];
    }

    public String getWuXingNian1(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXING));
        return stringWuXing[AlmanceAlgorithm.calWuXingNian(iyear, imonth, iday)];
    }

    /**
     * 计算 生肖
     */
    public String getShengXiaoNian(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_ANIMAL_ONE));
        return stringWuXing[AlmanceAlgorithm.calShengXiaoNian(iyear, imonth, iday)];
    }

    public String getWuXingYue1(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXING));
        return stringWuXing[AlmanceAlgorithm.calWuXingYue(iyear, imonth, iday)];
    }

    public String getWuXingRi(int iyear, int imonth, int iday) {
        String[] stringWuXing = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUXINGNAYIN));
        // The same calWuXingRi index as getWuXingRi1 is used here against the nayin array.
        return stringWuXing[AlmanceAlgorithm.calWuXingRi(iyear, imonth, iday)];
    }

    /**
     * 宜忌 (yiji)
     */
    public String getYiJi(int iyear, int imonth, int iday) {
        String[] stringYi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_YI));
        String[] stringJi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_JI));
        // One index selects both the yi entry and the ji entry, so the yi and ji arrays must stay
        // aligned entry for entry.
        int yiji = AlmanceAlgorithm.calYiJiIndex(iyear, imonth, iday);
        // The result is built as the yi label, the yi entry, a newline string, the ji label and
        // then the ji entry.
        return ResUtil.getStringByName(R_STRING_YI) + stringYi[yiji]
                + ResUtil.getStringByName(R_STRING_NEWLINE) + ResUtil.getStringByName(R_STRING_JI) + stringJi[yiji];
    }

    /**
     * 计算 宜
     */
    public String getYi(int iyear, int imonth, int iday) {
        String[] aryStrYi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_YI));
        int yiji = AlmanceAlgorithm.calYiJiIndex(iyear, imonth, iday);
        return aryStrYi[yiji];
    }

    /**
     * 计算 忌
     */
    public String getJi(int iyear, int imonth, int iday) {
        // A type from 1 to 4 replaces the ordinary ji entry with a special one. Any other value
        // falls back to the index-based lookup.
        int type = AlmanceAlgorithm.calYiJiTypeIndex(iyear, imonth, iday);
        if (type >= NUM_1 && type <= NUM_4) {
            String[] strSpecialJi = mContext.getResources().getStringArray(
                    ResUtil.getResIdByFullName(R_ARRAY_YIJI));
            // Type 1 maps to index 0, so the yiji array needs at least four entries.
            return strSpecialJi[type - 1];
        } else {
            String[] stringJi = mContext.getResources().getStringArray(
                    ResUtil.getResIdByFullName(R_ARRAY_JI));
            // The same yiji index is used here as in getYi and getYiJi.
            int yiji = AlmanceAlgorithm.calYiJiIndex(iyear, imonth, iday);
            return stringJi[yiji];
        }
    }

    /**
     * 计算 宜忌/宜忌状态 (yijizhuangtai)
     */
    public String getYiJiZhuangTai(int iyear, int imonth, int iday) {
        String[] stringYiJiZhunagTai = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_YI_JI_ZHUANG_TAI));
        // This method reuses calYiJiIndex, so the status array is aligned with the yi and ji
        // arrays.
        int yijizhuangtai = AlmanceAlgorithm.calYiJiIndex(iyear, imonth, iday);
        return stringYiJiZhunagTai[yijizhuangtai];
    }

    /**
     * 计算 冲 (CHONG)
     */
    public String getHuChong(int iyear, int imonth, int iday) {
        String[] Animal = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_ANIMAL_ONE));
        String[] TianGan = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_TIANGAN_ONE));
        String[] DiZhi = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_DIZHI_ONE));

        // From the packed day value, the branch part serves as the animal index and the hundreds
        // part as the stem index.
        int ganzhi = AlmanceAlgorithm.calGanZhiDay(iyear, imonth, iday);
        int animal1 = ganzhi % NUM_100;
        // The clashing branch lies six positions away on the 12-branch cycle. For example, branch
        // 5 clashes with (5 + 6) % 12 = 11, and branch 8 clashes with 14 % 12 = 2.
        int animal2 = (animal1 + NUM_6) % NUM_12;
        int gan = ganzhi / NUM_100;
        // For a packed value of 305, the text is Animal[5], the ri_chong string, then a left
        // bracket, TianGan[(3 + 4) % 10 = 7], DiZhi[11], a right bracket and Animal[11].
        return Animal[animal1] + ResUtil.getStringByName(R_STRING_RI_CHONG)
                + ResUtil.getStringByName(R_STRING_LEFT_BRACKET) + TianGan[(gan + NUM_4) % NUM_10]
                + DiZhi[animal2] + ResUtil.getStringByName(R_STRING_RIGHT_BRACKET) + Animal[animal2];
    }

    /**
     * 计算 吉凶
     */
    public String getJiXiong(int iyear, int imonth, int iday) {
        String[] stringJiXiong = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_XIONG_JI));
        return stringJiXiong[AlmanceAlgorithm.calJiXiongIndex(iyear, imonth, iday)];
    }

    /**
     * 计算 彭祖百忌
     */
    public String getPengZuBaiJi(int iyear, int imonth, int iday) {
        String[] stringPengZuBaiJi1 = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_PENG_ZU_BAI_JI_ONE));
        String[] stringPengZuBaiJi2 = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_PENG_ZU_BAI_JI_TWO));
        int GanZhi = AlmanceAlgorithm.calGanZhiDay(iyear, imonth, iday);
        // The first array is indexed by the stem and the second by the branch, and their two
        // entries are joined with no separator.
        return stringPengZuBaiJi1[GanZhi / NUM_100] + stringPengZuBaiJi2[GanZhi % NUM_100];
    }

    public String getWuHou(int iyear, int imonth, int iday) {
        String[] stringWuHou = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_WUHOU));
        return stringWuHou[AlmanceAlgorithm.calWuHouIndex(iyear, imonth, iday)];
    }
    /**
     * 计算 最终宜忌(yiji  and yiji(special) )
     */
    public String getFinalYiJi(int iyear, int imonth, int iday) {
        // Types 1 to 4 return only the special yiji entry. Every other type returns the full yi
        // and ji text from getYiJi.
        int type = AlmanceAlgorithm.calYiJiTypeIndex(iyear, imonth, iday);
        if (type >= 1 && type <= 4) {
            String[] strSpecialYiJi = mContext.getResources().getStringArray(
                    ResUtil.getResIdByFullName(R_ARRAY_YIJI));
            return strSpecialYiJi[type - 1];

        } else {
            return getYiJi(iyear, imonth, iday);
        }
    }
    /**
     * 计算 时日命禄
     *
     */
    public String getShiRiMingLu(int iyear, int imonth, int iday) {
        // 原始数据
        int minglu = AlmanceAlgorithm.calShiRiMingLuIndex(iyear, imonth, iday);
        //拆分出 三个值
        int jinlu1 = minglu / 100;
        // The packed value carries three indexes: hundreds, tens and units. For example, 254 gives
        // jinlu1 = 2, jinlu2 = 5 and hulu = 4.
        int jinlu2 = minglu % 100 / 10;
        int hulu = minglu % 10;

        // The result starts empty and grows through the branches below.
        String finalString = new String();
        String[] strHuLu = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_HU_LU));
        String[] strJinLu = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_TIANGAN_ONE));

        // Only when the hundreds digit is 2 or 3 does the text start with that stem entry and a
        // comma. For 254, that prefix is tian_gan_one[2] followed by the comma string.
        if (jinlu1 == 2 || jinlu1 == 3) {
            finalString = finalString + strJinLu[jinlu1] + ResUtil.getStringByName(R_STRING_COMMA);
        }

        // When the hundreds part is 10 (packed values 1000 to 1099), only the hu lu entry and its
        // label are appended, and jinlu2 is ignored.
        if (jinlu1 == 10) {
            finalString = finalString+ strHuLu[hulu] + ResUtil.getStringByName(R_STRING_MING_HU_LU);
        } else {
            // In every other case, the stem entry for jinlu2 and the jin lu label come first,
            // followed by the hu lu entry and its label. For 254, that is tian_gan_one[5], then
            // ming_jin_lu, hu_lu[4] and ming_hu_lu.
            finalString = finalString + strJinLu[jinlu2] + ResUtil.getStringByName(R_STRING_MING_JIN_LU)
                    + strHuLu[hulu] + ResUtil.getStringByName(R_STRING_MING_HU_LU) ;
        }
        return finalString;
    }


    /**
     * 计算 喜神福神财神方位
     */
    public String getShenXianFangWei(int iyear, int imonth, int iday) {
        String[] stringXiShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_XISHENFANGWEI));
        String[] stringFuShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_FUSHENFANGWEI));
        String[] stringCaiShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_CAISHENFANGWEI));
        int xiShen, fuShen, caiShen;

        // The same packed value is requested three times with identical arguments. Its hundreds,
        // tens and units are the xi, fu and cai direction indexes; for example, 352 gives 3, 5 and
        // 2.
        xiShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) / 100;
        fuShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) % 100 / 10;
        caiShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) % 10;

        // The three labelled directions are joined with the space string in the fixed order xi,
        // fu, cai.
        String stringShenXianFangWei = ResUtil.getStringByName(R_STRING_XI_SHEN) + stringXiShen[xiShen]
                + ResUtil.getStringByName(R_STRING_SPACE) + ResUtil.getStringByName(R_STRING_FU_SHEN) + stringFuShen[fuShen]
                + ResUtil.getStringByName(R_STRING_SPACE) + ResUtil.getStringByName(R_STRING_CAI_SHEN) + stringCaiShen[caiShen];

        return stringShenXianFangWei;

    }
    public String getXiShenFangWei(int iyear, int imonth, int iday) {
        String[] stringXiShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_XISHENFANGWEI));
        // Reads only the hundreds part of the packed direction value, matching getShenXianFangWei.
        int xiShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) / 100;
        return stringXiShen[xiShen];
    }
    public String getFuShenFangWei(int iyear, int imonth, int iday) {
        String[] stringFuShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_FUSHENFANGWEI));
        // Reads only the tens part, for example 5 from 352.
        int FuShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) % 100 / 10;
        return stringFuShen[FuShen];
    }
    public String getCaiShenFangWei(int iyear, int imonth, int iday) {
        String[] stringCaiShen = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_CAISHENFANGWEI));
        // Reads only the units part, for example 2 from 352.
        int CaiShen = AlmanceAlgorithm.calShenXianFanWeiIndex(iyear, imonth, iday) % 10;
        return stringCaiShen[CaiShen];
    }
    /**
     * 计算 月别
     *
     */
    public String getLunarMonthAlias(int iyear, int imonth, int iday) {

        // The solar date is copied into a Date_T so that ChineseCalendar can convert it.
        ChineseCalendar.Date_T solarDate = new ChineseCalendar.Date_T();
        solarDate.wYear = iyear;
        solarDate.byMonth = imonth;
        solarDate.byDay = iday;

        ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
        // Fills lunarDate in place from solarDate. Its wYue field is read right after this call.
        ChineseCalendar.Lunar_GetLunarDate(solarDate, lunarDate);
        String[] stringMonthAlias = mContext.getResources().getStringArray(
                ResUtil.getResIdByFullName(R_ARRAY_MOONGLK));
        // Subtracting one maps lunar month 1 to the first alias, so wYue must be between 1 and the
        // array's length.
        return stringMonthAlias[lunarDate.wYue - 1];
    }

    /**
     * 计算 大小月
     *
     */
    public String getLunarMonthType(int iyear, int imonth, int iday) {
        int iType = ChineseCalendar.getLunarMonthType(iyear, imonth, iday);
        // A type of 0 gives the xiao string, and any other value gives the da string.
        return (iType == 0 ? ResUtil.getStringByName(R_STRING_XIAO) : ResUtil.getStringByName(R_STRING_DA));
    }

}
