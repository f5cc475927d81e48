/*
 * AlmanceString turns a date into almanac text read from the application's resources, and each
 * getter takes year, month and day. The test pins every getter for one known day, and then the
 * solar-term-dependent texts for a term day confirmed by SolarTermUtil.
 */
package com.zenlalio.android.calendar.utils.almance;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanceStringTest {

    @Test
    public void almanacTextsOfAKnownDayComeFromTheArraysInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // Built from the application context so that it can read its string arrays.
        AlmanceString almance = new AlmanceString(context);
        // 2000-01-01 is 戊午, in the year 己卯 (before the beginning of spring) and the month 丙子.
        assertEquals("戊午", almance.getGanZhiRi(2000, 1, 1));
        assertEquals("己卯", almance.getGanZhiNian(2000, 1, 1));
        assertEquals("兔", almance.getShengXiaoNian(2000, 1, 1));
        assertEquals("天上火", almance.getWuXingRi(2000, 1, 1));
        assertEquals("马日冲(壬子)鼠", almance.getHuChong(2000, 1, 1));
        assertEquals("戊不受田午不苫盖", almance.getPengZuBaiJi(2000, 1, 1));
        assertEquals("北", almance.getSuSha(2000, 1, 1));
        assertEquals("丁，己命进禄巳命互禄", almance.getShiRiMingLu(2000, 1, 1));
        assertEquals("喜神东南 福神正北 财神正北", almance.getShenXianFangWei(2000, 1, 1));
        // The two parts are checked only as one concatenated string.
        assertEquals("西方胃土雉", almance.getXiuMing1(2000, 1, 1) + almance.getXiuMing2(2000, 1, 1));

        // 2024-02-04 (戊戌) is the beginning of spring: its first pentad, and in the 寅 month the
        // 戌 day is 成 and 司命.
        SolarTermUtil terms = new SolarTermUtil(context.getResources());
        assertEquals("立春", terms.getSoralTerm(2024, 2, 4));
        assertEquals("立春初候 东风解冻", almance.getWuHou(2024, 2, 4));
        assertEquals("成", almance.getYiJiZhuangTai(2024, 2, 4));
        assertEquals("司命黄道日", almance.getZhiRi(2024, 2, 4));
    }
}
