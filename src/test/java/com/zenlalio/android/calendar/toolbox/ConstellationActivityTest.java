/*
 * Tests the horoscope screen, opened at a fixed time through an intent extra. The fortune is
 * fetched off the main thread, so the helpers poll: they idle the main looper, inspect the pager's
 * pages and sleep 20 ms, for up to 200 rounds. One test points the server setting at an
 * unreachable address and expects the failure message. Another checks that the sign last shown
 * opens again in a new activity instance.
 */
package com.zenlalio.android.calendar.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.httpservice.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ConstellationActivityTest {

    /**
     * Month index 5 is the sixth month, and the time is noon of the first day; the sign of that
     * day is the one asserted as the title.
     */
    private static final long JUNE_1 = new GregorianCalendar(2024, 5, 1, 12, 0).getTimeInMillis();

    private static ConstellationActivity open() {
        return Robolectric.buildActivity(ConstellationActivity.class,
                new Intent().putExtra("yulong_constell_time", JUNE_1)).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString();
    }

    /** The current page once the server's answer is on it. */
    private static View answeredPage(ViewPager pager, String sign) throws InterruptedException {
        // Each round idles the main looper first, so that a result posted from the background
        // thread is applied before the pages are checked.
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                TextView name = (TextView) page.findViewById(R.id.constellation_name);
                TextView text = (TextView) page.findViewById(R.id.FortuneInfo);
                // The pager's children include neighbouring pages. A page counts as answered only
                // when it shows the wanted sign and its fortune text is non-empty.
                if (sign.equals(name.getText().toString()) && text.getText().length() > 0) {
                    return page;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer for " + sign);
    }

    @Test
    public void theHoroscopeOfTheSignOfTheDayComesFromTheServer() throws Exception {
        ConstellationActivity activity = open();
        assertEquals("双子座", title(activity));
        View page = answeredPage((ViewPager) activity.findViewById(R.id.constellation_view_pager), "双子座");
        String text = ((TextView) page.findViewById(R.id.FortuneInfo)).getText().toString();
        // The text must start with the sign and the requested day in year-month-day form, which
        // ties the answer to the day asked for.
        assertTrue(text, text.startsWith("双子座 2024-06-01"));
        String stars = ((TextView) page.findViewById(R.id.workFortuneInfo)).getText().toString();
        // Expects three ratings, each from 1 to 5 out of 5, separated by full-width spaces.
        assertTrue(stars, stars.matches("爱情：[1-5]/5　财运：[1-5]/5　工作：[1-5]/5"));
        // The state line is hidden once the data has arrived.
        assertEquals(View.GONE, page.findViewById(R.id.fetch_data).getVisibility());
    }

    @Test
    public void anUnreachableServerGivesItsMessage() throws Exception {
        // Nothing listens on port 1.
        ShadowSystemProperties.override(ServerSetting.KEY_SERVER, "127.0.0.1:1");
        ConstellationActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.constellation_view_pager);
        String failed = activity.getString(R.string.constellation_load_failed);
        // The loop stops as soon as the state line shows the failure text. The assertion after it
        // reports the last state seen if time runs out.
        for (int wait = 0; wait < 200 && !failed.equals(state(pager)); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, state(pager));
    }

    /** The state line of the page of the current sign. */
    private static String state(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("双子座".equals(((TextView) page.findViewById(R.id.constellation_name)).getText().toString())) {
                return ((TextView) page.findViewById(R.id.fetch_data)).getText().toString();
            }
        }
        // Returns null when no attached page shows the sign.
        return null;
    }

    @Test
    public void theSignLastViewedOpensNextTime() throws Exception {
        ConstellationActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.constellation_view_pager);
        // Item 7 is the pager's eighth page. The title follows the new page without any idling.
        pager.setCurrentItem(7, false);
        assertEquals("天蝎座", title(activity));
        activity.finish();

        // The second instance can only learn the sign from state kept outside the first instance,
        // which has been finished.
        ConstellationActivity again = open();
        assertEquals("天蝎座", title(again));
        answeredPage((ViewPager) again.findViewById(R.id.constellation_view_pager), "天蝎座");
    }
}
