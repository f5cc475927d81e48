/*
 * Opens the almanac on a fixed day passed in the beginTime extra, then checks the title and the
 * contents of that day's page. It then moves the pager one page and checks the next day. Pages are
 * looked up by their full-date text, because the pager's child order need not follow item order.
 */
package com.zenlalio.android.calendar.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AlmanacActivityTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page of the pager that shows the date. */
    private static View pageOf(ViewPager pager, String date) {
        // Only pages that are currently attached as children are searched. A page the pager has
        // not yet built is reported as missing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (date.equals(text(pager.getChildAt(i), R.id.date_full))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + date);
    }

    @Test
    public void theAlmanacOfTheDayAndOfTheNextOneAfterASwipe() {
        // GregorianCalendar months count from 0, so 1 is the second month.
        long day = new GregorianCalendar(2024, 1, 10).getTimeInMillis();
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("beginTime", day)).setup().get();
        // The expected title uses the app's own format string, so the check holds in any locale.
        SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.format_type3));
        String date = format.format(day);
        assertEquals(date, text(activity.getWindow().getDecorView(), R.id.topbar_title));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.almanac_view_pager);
        View page = pageOf(pager, date);
        // Lunar new year's day of the year of the dragon, jia-chen.
        String lunar = text(page, R.id.dayview_lunar_year_month);
        assertTrue(lunar, lunar.contains("甲辰") && lunar.contains("初一"));
        // The era, yi and ji fields are only required to be non-empty; their exact text is not
        // fixed by this test.
        assertTrue(text(page, R.id.dayview_ch_era_month_day).length() > 0);
        assertTrue(text(page, R.id.yi_label).length() > 0);
        assertTrue(text(page, R.id.ji_label).length() > 0);

        // Setting smoothScroll to false changes the page at once, and idling lets the page-change
        // handling update the title.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The next day's lunar day is the second day of the month, 初二.
        String next = format.format(new GregorianCalendar(2024, 1, 11).getTime());
        assertEquals(next, text(activity.getWindow().getDecorView(), R.id.topbar_title));
        assertTrue(text(pageOf(pager, next), R.id.dayview_lunar_year_month).contains("初二"));
    }
}
