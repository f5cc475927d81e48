/*
 * Checks AlmanceAlgorithm's sexagenary pillars for day, year and month, and its nine-star index,
 * against known days. Each pillar result packs two zero-based indexes into stem × 100 + branch.
 * The day pairs are chosen on either side of the spring boundary and of the solstice switches.
 */
package com.zenlalio.android.calendar.utils.almance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlmanceAlgorithmTest {

    @Test
    public void stemsAndBranchesOfKnownDays() {
        // Results are stem * 100 + branch, both from 0 (甲, 子).
        assertEquals(406, AlmanceAlgorithm.calGanZhiDay(2000, 1, 1));   // 戊午
        assertEquals(0, AlmanceAlgorithm.calGanZhiDay(2024, 1, 1));     // 甲子
        // The year and month pillars change at the beginning of spring, 2024-02-04.
        assertEquals(903, AlmanceAlgorithm.calGanZhiYear(2024, 2, 3));  // 癸卯
        assertEquals(4, AlmanceAlgorithm.calGanZhiYear(2024, 2, 4));    // 甲辰
        // The month pillar moves across the same boundary, from 101 to 202: both the stem and the
        // branch step by one.
        assertEquals(101, AlmanceAlgorithm.calGanZhiMonth(2024, 2, 3)); // 乙丑
        assertEquals(202, AlmanceAlgorithm.calGanZhiMonth(2024, 2, 4)); // 丙寅
    }

    @Test
    public void nineStarsSwitchOnTheJiaZiDaysNearestTheSolstices() {
        // Indexes 0..8 are 一白..九紫. The descending run ends on 一白 on 2023-12-31, and the
        // ascending run starts with 一白 again on 甲子 2024-01-01 (winter solstice 12-22).
        assertEquals(0, AlmanceAlgorithm.calJiuXingIndex(2023, 12, 31));
        assertEquals(0, AlmanceAlgorithm.calJiuXingIndex(2024, 1, 1));
        assertEquals(1, AlmanceAlgorithm.calJiuXingIndex(2024, 1, 2));
        // Summer solstice 2024-06-21: 九紫 on 06-28 and again on 甲子 06-29, then descending.
        assertEquals(8, AlmanceAlgorithm.calJiuXingIndex(2024, 6, 28));
        assertEquals(8, AlmanceAlgorithm.calJiuXingIndex(2024, 6, 29));
        assertEquals(7, AlmanceAlgorithm.calJiuXingIndex(2024, 6, 30));
        // The table spans the calendar's years.
        assertTrue(AlmanceAlgorithm.calJiuXingIndex(1902, 1, 1) >= 0);
        assertTrue(AlmanceAlgorithm.calJiuXingIndex(2037, 12, 31) >= 0);
    }
}
