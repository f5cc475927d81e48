/*
 * Starts the day pop-up the way an outside caller would, with begin, end and selected times in the
 * intent extras. It then checks the title that the pop-up derives from the day, and checks that
 * its agenda button launches the festival list with the same selected time.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** The pop-up of one day, started from outside with the day's times. */
@RunWith(RobolectricTestRunner.class)
public class MenuInfoActivityTest {

    @Test
    public void thePopUpShowsTheDayAndOpensItsAgenda() {
        // Calendar months count from zero, so month index 9 is the tenth month, which is why the
        // expected title shows month 10.
        long day = new GregorianCalendar(2024, 9, 1, 10, 0).getTimeInMillis();
        // The end time is one hour after the start. setup() runs create, start and resume, so the
        // views exist before the button is clicked.
        MenuInfoActivity menu = Robolectric.buildActivity(MenuInfoActivity.class, new Intent()
                .putExtra("beginTime", day).putExtra("endTime", day + 3600000L)
                .putExtra("yulong_selected_time", day)).setup().get();
        assertEquals("2024-10-01", menu.getTitle().toString());

        menu.findViewById(R.id.to_agenda_list).performClick();
        Intent agenda = shadowOf(menu).getNextStartedActivity();
        assertEquals(FestivalListActivity.class.getName(), agenda.getComponent().getClassName());
        // The extra key read back here differs from the key sent in, so this assertion covers the
        // mapping between the two screens.
        assertEquals(day, agenda.getLongExtra("yulong_select_time", 0));
    }
}
