/*
 * Seeds one contact birthday ten days ahead in the contacts-reminder provider, then opens the
 * countdown screen. Each test checks one of its three tabs once the tab's loader has filled the
 * list: tab 1 holds contact days only, tab 2 festivals only, and tab 0 everything ordered by
 * remaining days. loadedList polls the main looper until an adapter appears, and names and
 * countdown read rows through the adapter as the list would show them.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The countdown tabs: all days, birthdays and anniversaries, festivals. */
@RunWith(RobolectricTestRunner.class)
public class ReciprocalActivityTest {

    private ReciprocalActivity activity;

    @Before
    public void setUp() {
        // The user has accepted the launcher's notice, which lets contacts' days show.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zenlalio.android.calendar_preferences", 0)
                .edit().putBoolean("preferences_hint_flag", true).commit();
        // A birthday ten days from now.
        Calendar day = Calendar.getInstance();
        // Adding ten days to now makes the expected countdown exactly ten whenever the test runs.
        // Month and day are read after the add, so Calendar handles a month or year rollover.
        day.add(Calendar.DAY_OF_MONTH, 10);
        ContentValues values = new ContentValues();
        values.put("contact_id", 1001L);
        values.put("raw_contact_id", 0L);
        values.put("display_name", "Zhang San");
        values.put("data2", 1);
        values.put("data4", 1990);
        // Calendar.MONTH is zero-based, so one is added to store the month as 1 to 12, with the
        // day of month in the next column.
        values.put("data5", String.valueOf(day.get(Calendar.MONTH) + 1));
        values.put("data6", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        values.put("data7", 0);
        values.put("single_is_secret", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CoolPadCalendar.ContactsReminder.CONTENT_URI, values);
        // Built only after the insert, so the tab loaders query a provider that already holds the
        // birthday.
        activity = Robolectric.buildActivity(ReciprocalActivity.class).setup().get();
    }

    /** The list of the tab once its loader has filled it. */
    private ListView loadedList(int tab) throws InterruptedException {
        // Tab fragments are found by the tag "Tab" plus the index, so tab 0 is "Tab0".
        View page = activity.getFragmentManager().findFragmentByTag("Tab" + tab).getView();
        ListView list = (ListView) page.findViewById(R.id.reciprocal_list_item);
        // The adapter is set asynchronously, so the loop sleeps and then runs pending main-looper
        // work. It allows up to 200 rounds of 20 ms, about four seconds, and stops as soon as an
        // adapter is set.
        for (int wait = 0; wait < 200 && list.getAdapter() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("tab " + tab + " loaded", list.getAdapter() != null);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ReciprocalBean bean = (ReciprocalBean) adapter.getItem(i);
            // Type 0 marks a festival row, which is named by its festival title; any other type is
            // a contact row and is named by the contact.
            names.add(bean.getType() == 0 ? bean.getFestivalTitle() : bean.getContactName());
        }
        return names;
    }

    private static String countdown(ListView list, String name) {
        // indexOf returns -1 for an absent name, so callers must pass a name already asserted to
        // be in the list.
        int position = names(list).indexOf(name);
        // The row view is built straight from the adapter rather than taken from the on-screen
        // children, so rows outside the visible area can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.reciprocal_date)).getText().toString();
    }

    @Test
    public void countdownToBirthdays() throws Exception {
        ListView list = loadedList(1);
        assertEquals("[Zhang San]", names(list).toString());
        // The birthday was seeded ten days ahead, so its row must show the ten-day countdown text.
        assertEquals("还有10天", countdown(list, "Zhang San"));
    }

    @Test
    public void countdownToFestivals() throws Exception {
        ListView list = loadedList(2);
        List<String> names = names(list);
        assertTrue(names.toString(), names.contains("国庆节") && names.contains("春节"));
        assertTrue(!names.contains("Zhang San"));
        String countdown = countdown(list, "国庆节");
        // A festival may fall on today, so either a day count or the today text is accepted.
        assertTrue(countdown, countdown.matches("还有\\d+天|今天"));
    }

    @Test
    public void countdownToAllDaysSoonestFirst() throws Exception {
        ListView list = loadedList(0);
        List<String> names = names(list);
        assertTrue(names.toString(), names.contains("国庆节") && names.contains("Zhang San"));
        // Starting from -1 lets a first row with zero days remaining pass; each later row must be
        // no sooner than the row before it.
        int previous = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int days = ((ReciprocalBean) list.getAdapter().getItem(i)).getReciprocalDay();
            assertTrue(names.toString(), days >= previous);
            previous = days;
        }
    }
}
