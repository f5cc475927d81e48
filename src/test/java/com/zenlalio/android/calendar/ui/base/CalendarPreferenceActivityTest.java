/*
 * Drives the preference screen as a user would, tapping a preference by key and picking an item in
 * the dialog it opens. It then reads the setting back through the same Utils getters, and the same
 * main activity, that the rest of the calendar uses. Tests change the default time zone, so
 * tearDown restores the zone captured when the test object was created. click must come before
 * choose, because choose acts on the latest dialog.
 */
package com.zenlalio.android.calendar.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.ui.AgendaListFragment;
import com.zenlalio.android.calendar.ui.MenuAnimationActivity;
import com.zenlalio.android.calendar.ui.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/** The preference screen (R.xml.preferences) sets the same week start, home zone and start view the views read. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPreferenceActivityTest {

    /**
     * Captured at construction, before any test changes the default, so tearDown can put it back
     * for later tests.
     */
    private final TimeZone mDeviceZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(mDeviceZone);
    }

    /** Taps the preference as the list does; a list preference opens its dialog. */
    private static void click(CalendarPreferenceActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        Preference preference = screen.findPreference(key);
        // Passing the screen is the path the list takes on a tap: a checkbox toggles and a list
        // preference shows its dialog.
        preference.performClick(screen);
        // the dialog is laid out on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void choose(int item) {
        // Acts on whichever dialog was shown last, so it must follow the click that opened the
        // list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // the list preference keeps the value when its dialog is dismissed
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weekStartAndHomeZoneChosenHereAreWhatTheCalendarUses() {
        // A fixed device zone makes choosing Tokyo a real change from the default rather than a
        // value that already matched.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        CalendarPreferenceActivity activity =
                Robolectric.buildActivity(CalendarPreferenceActivity.class).setup().get();

        click(activity, "week_start_day_key");
        // Item 0 of the week-start list is expected to be Saturday, in both the stored setting and
        // the summary text.
        choose(0);
        assertEquals(Calendar.SATURDAY, Utils.getFirstDayOfWeek(RuntimeEnvironment.getApplication()));
        assertEquals(activity.getString(R.string.text_sa),
                activity.getPreferenceScreen().findPreference("week_start_day_key").getSummary().toString());

        // Ticking the checkbox turns the home zone on before a zone is chosen.
        click(activity, "preferences_home_tz_enabled");
        ListPreference homeZone = (ListPreference) activity.getPreferenceScreen().findPreference("preferences_home_tz");
        click(activity, "preferences_home_tz");
        // The Tokyo item is found by its entry value rather than a fixed position, so reordering
        // the zone list does not break the test.
        choose(Arrays.asList(homeZone.getEntryValues()).indexOf("Asia/Tokyo"));
        assertTrue(((CheckBoxPreference) activity.getPreferenceScreen()
                .findPreference("preferences_home_tz_enabled")).isChecked());
        assertEquals("Asia/Tokyo", Utils.getTimeZone(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void theStartViewChosenHereIsWhereTheMainScreenOpens() {
        CalendarPreferenceActivity activity =
                Robolectric.buildActivity(CalendarPreferenceActivity.class).setup().get();
        click(activity, "startView");
        // Item 3 of the start-view list is the choice that must make the main screen open on the
        // agenda list fragment.
        choose(3);

        MenuAnimationActivity main = Robolectric.buildActivity(MenuAnimationActivity.class,
                new Intent().putExtra("is_start_by_mySelf", true)).setup().get();
        // Idling lets pending fragment work finish before the calendar_view container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.calendar_view) instanceof AgendaListFragment);
    }
}
