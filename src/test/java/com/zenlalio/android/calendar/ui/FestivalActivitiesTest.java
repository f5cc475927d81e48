/*
 * Opens the festival list for the year of the time passed in the "yulong_select_time" extra,
 * checks the rendered rows, and follows a tapped row into its detail screen. chooseFromTheList is
 * the shared path: it builds the list, renders each row through the adapter, and taps the one with
 * the matching title.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** The festival list of a year and a festival's page. */
@RunWith(RobolectricTestRunner.class)
public class FestivalActivitiesTest {

    private static Intent chooseFromTheList(String festival) {
        // GregorianCalendar months are zero-based, so month 0 here is January and the time is the
        // start of the year's first day in the default zone.
        FestivalListActivity list = Robolectric.buildActivity(FestivalListActivity.class,
                new Intent().putExtra("yulong_select_time",
                        new GregorianCalendar(2024, 0, 1).getTimeInMillis())).setup().get();
        ListView view = (ListView) list.findViewById(R.id.search_festival_list);
        // Rows come straight from the adapter with no recycled view, so no layout pass is needed;
        // the first row whose title matches is clicked and the intent the list started is
        // returned, and a missing festival throws an AssertionError naming it.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            android.view.View row = view.getAdapter().getView(i, null, view);
            if (festival.equals(((TextView) row.findViewById(R.id.festival_title)).getText().toString())) {
                view.performItemClick(row, i, i);
                return shadowOf(list).getNextStartedActivity();
            }
        }
        throw new AssertionError(festival + " not in the list");
    }

    @Test
    public void theListShowsEachFestivalWithItsDate() {
        FestivalListActivity list = Robolectric.buildActivity(FestivalListActivity.class,
                new Intent().putExtra("yulong_select_time",
                        new GregorianCalendar(2024, 0, 1).getTimeInMillis())).setup().get();
        ListView view = (ListView) list.findViewById(R.id.search_festival_list);
        // The year's list is expected to hold more than ten festivals.
        assertTrue(view.getAdapter().getCount() > 10);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            android.view.View row = view.getAdapter().getView(i, null, view);
            // Rows are joined as "title when|", so indexOf below matches a whole row's text; one
            // festival is checked with a Gregorian month-and-day text, the other with a lunar
            // month-and-day text.
            rows.append(((TextView) row.findViewById(R.id.festival_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.festival_when)).getText()).append('|');
        }
        assertTrue(rows.toString(), rows.indexOf("国庆节 10月01日|") >= 0);
        assertTrue(rows.toString(), rows.indexOf("春节 正月初一|") >= 0);
    }

    @Test
    public void aFestivalOpensItsDescription() {
        Intent intent = chooseFromTheList("国庆节");
        // Tapping a row is expected to start FestivalDetailActivity, which is then built from that
        // intent and must show the text in its description label.
        assertEquals(FestivalDetailActivity.class.getName(), intent.getComponent().getClassName());
        FestivalDetailActivity detail = Robolectric.buildActivity(FestivalDetailActivity.class, intent)
                .setup().get();
        String text = ((TextView) detail.findViewById(R.id.festival_lable)).getText().toString();
        assertTrue(text, text.contains("1949年10月1日"));
    }
}
