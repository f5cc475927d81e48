/*
 * Checks the almanac day entry for one date, building each expected value from the app's own
 * string resources so that it matches the text the logic uses. The pillars are joined from the
 * stem and branch arrays by index, and the lunar month and day names are cut out of the name
 * strings at fixed character offsets. A date that the logic does not cover, 2039-01-01, must
 * produce null instead of an entry.
 */
package com.zenlalio.android.calendar.logic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanceDetailLogicImplTest {

    @Test
    public void almanacOfTheBeginningOfSpring2024() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String[] gan = ctx.getResources().getStringArray(R.array.tian_gan_one);
        String[] zhi = ctx.getResources().getStringArray(R.array.di_zhi_one);
        // 2024-02-04: term 立春, lunar 2023 12-25 (a 30-day month), pillars 甲辰 丙寅 戊戌.
        AlmanceBean bean = AlmanceDetailLogicImpl.getInstance(ctx).getAlmanceDetail(2024, 2, 4);
        assertEquals(ctx.getResources().getStringArray(R.array.soluar_terms)[2], bean.getTerm());
        // The expected names are taken at fixed character offsets into the resource strings, so
        // changing the layout of those strings breaks these checks.
        assertEquals(ctx.getString(R.string.Lunar_MonName).substring(23, 24), bean.getLunarMonth());
        assertEquals(ctx.getString(R.string.Lunar_DayName).substring(48, 50), bean.getLunarDay());
        assertEquals(ctx.getString(R.string.da), bean.getLunarMonthType());
        // Year, month and day pillars use stem indexes 0, 2 and 4 with branch indexes 4, 2 and 10,
        // matching the pillars in the note above.
        assertEquals(gan[0] + zhi[4], bean.getGanZhiNian());
        assertEquals(gan[2] + zhi[2], bean.getGanZhiYue());
        assertEquals(gan[4] + zhi[10], bean.getGanZhiRi());
        assertNull(AlmanceDetailLogicImpl.getInstance(ctx).getAlmanceDetail(2039, 1, 1));
    }
}
