/*
 * Robolectric tests that drive the calendar's settings screen through its list rows, switches and
 * dialogs, then check each choice where it takes effect: the first day of the week, the month
 * view's almanac entries, the home time zone, the alert service's ring, vibration and ring length,
 * the do-not-disturb window, and the prompt after a device zone change. setUp stores a ring URI in
 * the shared preferences and registers both ring URIs with ShadowMediaPlayer, so the alert service
 * can play either one. tearDown puts back the default zone that some tests change. The row helper
 * finds a list row by its title text. The ring helper starts the alert service and records every
 * MediaPlayer created.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.miraro.android.view.CompositedCheckBox;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.service.AlertDriver;
import com.zenlalio.android.calendar.service.CustomDayAlertKaxon;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;
import com.zenlalio.android.calendar.ui.base.TimezoneAdapter;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.ui.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The settings screen: each setting it writes changes what the calendar's views and its alert do. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSettingActivityTest {

    /**
     * RING is the ring stored before each test and PICKED is the one the picker returns, so the
     * ringtone test can tell a new value from the old one.
     */
    private static final String RING = "content://media/internal/audio/media/7";
    private static final String PICKED = "content://media/internal/audio/media/12";

    private Application mApp;
    private SharedPreferences mPrefs;
    /**
     * The JVM default zone captured in setUp, so that tearDown can reset it after tests that call
     * TimeZone.setDefault and later tests start from the same zone.
     */
    private TimeZone mDeviceZone;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Obtained through CalendarPreferenceActivity, the store the settings screen writes, so
        // assertions read the screen's own commits.
        mPrefs = CalendarPreferenceActivity.getSharedPreferences(mApp);
        mDeviceZone = TimeZone.getDefault();
        // commit rather than apply, so the value is written before any activity or service reads
        // it.
        mPrefs.edit().putString("preferences_alerts_ringtone", RING).commit();
        for (String ring : new String[] {RING, PICKED}) {
            // ShadowMediaPlayer cannot set a data source it has no media info for; each URI gets a
            // 1000 ms duration and no preparation delay, so whichever ring the service picks can
            // start playing.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp, Uri.parse(ring)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDeviceZone);
    }

    private CalendarSettingActivity open() {
        // setup() runs create, start, resume and the first layout, so the settings list is filled
        // before row() searches it.
        return Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
    }

    /** The row of the settings list whose title is the string; clicked as the list does. */
    private static View row(CalendarSettingActivity activity, int title, boolean click) {
        ListView list = (ListView) activity.findViewById(R.id.calendar_setting_list);
        String text = activity.getString(title);
        // Each position is bound anew with a null convertView, so a second lookup after a change
        // shows the text the adapter gives now, not a stale on-screen child.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView main = (TextView) view.findViewById(R.id.main_title);
            if (main != null && text.equals(main.getText().toString())) {
                if (click) {
                    // The position is passed as both position and id, as a tap on the list would
                    // pass them, so the list's item listener runs with the arguments it expects.
                    list.performItemClick(view, i, i);
                }
                return view;
            }
        }
        // No title match fails the test with the missing text in the message.
        throw new AssertionError("no row " + text);
    }

    private static AlertDialog latestDialog() {
        // The cast assumes the last dialog shown, usually opened by the row just clicked, is an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs everything already queued on the main looper, such as broadcast delivery and work
        // posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alert service as an alarm starts it (ringing, as the drive mode is off). */
    private ServiceController<CustomDayAlertKaxon> ring(List<MediaPlayer> players) {
        // The listener collects each MediaPlayer built from here on, in creation order, so callers
        // take the last one as the service's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // startCommand(0, 1) passes no flags and start id 1, as a first start by an alarm would.
        return Robolectric.buildService(CustomDayAlertKaxon.class, new Intent()).create().startCommand(0, 1);
    }

    @Test
    public void weekStartDayChosenIsTheFirstDayOfTheViews() {
        CalendarSettingActivity activity = open();
        row(activity, R.string.week_start_day, true);
        // Index 2 of the week-start list is the entry both assertions below expect to be Monday.
        shadowOf(latestDialog()).clickOnItem(2);

        assertEquals(Calendar.MONDAY, Utils.getFirstDayOfWeek(mApp));
        // The row is bound again, so its sub title shows the summary the adapter now gives for the
        // saved choice.
        assertEquals(activity.getString(R.string.text_mo),
                ((TextView) row(activity, R.string.week_start_day, false).findViewById(R.id.sub_title))
                        .getText().toString());
    }

    /** Whether the day list of a newly opened month view starts with the almanac entry. */
    private static boolean monthListShowsTheAlmanac() throws InterruptedException {
        MenuAnimationActivity main = Robolectric.buildActivity(MenuAnimationActivity.class).setup().get();
        // Fifteen rounds of a 50 ms sleep followed by a looper idle, 750 ms in all, let work on
        // other threads progress and deliver what it posts back before the month's events are
        // read.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            idle();
        }
        MonthFragment month = (MonthFragment) main.getFragmentManager()
                .findFragmentByTag(SlideMenuUtils.TAG_MONTH_FLAGMENT);
        boolean almanac = false;
        for (Event event : month.mMonthEvents) {
            // |= keeps the flag set once any entry of type 10 is seen.
            almanac |= event.eventType == 10;
        }
        return almanac;
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")  // the almanac is offered in Chinese
    public void almanacSwitchedOffIsNoLongerInTheMonthList() throws Exception {
        // The calendar provider is registered before any month view opens, so its queries have a
        // provider to answer them.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The first check shows the almanac is on by default under this locale, so the later false
        // can only come from the switch.
        assertTrue(monthListShowsTheAlmanac());
        CalendarSettingActivity activity = open();
        CompositedCheckBox almanac = (CompositedCheckBox) row(activity, R.string.preferences_almance_show_title,
                false).findViewById(R.id.common_switch_button);
        assertTrue(almanac.isChecked());
        // performClick toggles the switch and runs its listener, which stores the setting; the
        // second month view is built fresh and reads it.
        almanac.performClick();

        assertFalse(monthListShowsTheAlmanac());
    }

    @Test
    public void homeTimeZoneChosenFromAllZonesIsTheCalendarsZone() {
        // The device zone differs from the home zone picked below, so the assertions can tell the
        // two apart.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        CalendarSettingActivity activity = open();
        ((CompositedCheckBox) row(activity, R.string.preferences_use_home_tz_title, false)
                .findViewById(R.id.common_switch_button)).performClick();
        // Clicking the row opens the zone dialog, which takes effect only because the home-zone
        // switch above was turned on first.
        row(activity, R.string.preferences_home_tz_title, true);
        AlertDialog dialog = latestDialog();
        ListView list = dialog.getListView();
        // The dialog's list has a footer, so its adapter is a HeaderViewListAdapter, and the
        // footer sits at the last position.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // the short list holds the current zones; its footer shows them all
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        // After the footer click the wrapped TimezoneAdapter holds every zone, and getRowById
        // gives the position of the wanted ID for clickOnItem.
        TimezoneAdapter zones = (TimezoneAdapter) adapter.getWrappedAdapter();
        shadowOf(dialog).clickOnItem(zones.getRowById("America/New_York"));

        // With a null second argument, Utils.getTimeZone now returns the home zone instead of the
        // Shanghai default, and the preference holds the same ID.
        assertEquals("America/New_York", Utils.getTimeZone(mApp, null));
        assertEquals("America/New_York", mPrefs.getString("preferences_home_tz", null));
    }

    @Test
    public void ringChosenInTheSystemPickerIsWhatTheAlertPlays() {
        // Android's side: no vendor ring picker, the system chooser and ringtone picker
        shadowOf(mApp).checkActivities(true);
        register(new ComponentName("android", "com.android.internal.app.ChooserActivity"), Intent.ACTION_CHOOSER);
        register(new ComponentName("com.android.soundpicker", "com.android.soundpicker.RingtonePickerActivity"),
                RingtoneManager.ACTION_RINGTONE_PICKER);
        CalendarSettingActivity activity = open();
        row(activity, R.string.preferences_alerts_ringtone_title, true);
        // The settings screen wraps the ringtone picker intent in a chooser, and the wrapped
        // intent travels as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The default of 0 makes a picker intent without a ringtone type fail the check.
        assertEquals(RingtoneManager.TYPE_ALARM, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));

        // The result is delivered for the chooser intent, as if the picker reached through it had
        // returned PICKED.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(PICKED)));
        assertEquals(PICKED, mPrefs.getString("preferences_alerts_ringtone", null));

        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ring(players);
        // Only the newest player is checked, since it is the one the service created for this
        // alert.
        MediaPlayer player = players.get(players.size() - 1);
        // The data source must equal the one registered for PICKED in setUp, which proves the new
        // preference reached the service.
        assertEquals(DataSource.toDataSource(mApp, Uri.parse(PICKED)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    private void register(ComponentName component, String action) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void vibrateSwitchedOnMakesTheAlertVibrate() {
        // Vibration is set to off before the screen opens, so the switch starts unchecked and one
        // click turns it on.
        mPrefs.edit().putBoolean("preferences_alerts_vibrate", false).commit();
        CalendarSettingActivity activity = open();
        CompositedCheckBox vibrate = (CompositedCheckBox) row(activity, R.string.preferences_alerts_vibrate_title,
                false).findViewById(R.id.common_switch_button);
        assertFalse(vibrate.isChecked());
        vibrate.performClick();

        ring(new ArrayList<MediaPlayer>());
        // The shadow Vibrator reports whether a vibration is still running after the service
        // started.
        assertTrue(shadowOf((Vibrator) mApp.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void alertDelayChosenIsHowLongTheAlertRings() {
        CalendarSettingActivity activity = open();
        row(activity, R.string.preferences_alert_delay, true);
        // The third entry of the delay list, so the sub title must show the same index of the
        // string array.
        shadowOf(latestDialog()).clickOnItem(2);  // 5 minutes
        assertEquals(activity.getResources().getStringArray(R.array.preference_alert_delay)[2],
                ((TextView) row(activity, R.string.preferences_alert_delay, false).findViewById(R.id.sub_title))
                        .getText().toString());

        ServiceController<CustomDayAlertKaxon> alert = ring(new ArrayList<MediaPlayer>());
        // idleFor moves the main looper's clock forward and runs what falls due; after four
        // minutes the service must still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(shadowOf(alert.get()).isStoppedBySelf());
        // One more minute makes five in all, 4 + 1, when the service must have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(alert.get()).isStoppedBySelf());
    }

    private static void setTime(int hour) {
        // The time dialog opened by the last row click is set to the whole hour, and its positive
        // button hands the time to the activity's listener.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    @Config(instrumentedPackages = {"com.zenlalio.android.calendar", "com.android.providers.calendar"})
    public void doNotDisturbHoursSetHereKeepAReminderQuiet() {
        AlertDriver d = new AlertDriver();
        Time now = new Time();
        now.set(d.now());
        CalendarSettingActivity activity = open();
        ((CompositedCheckBox) row(activity, R.string.preferences_alerts_reminder_status, false)
                .findViewById(R.id.common_switch_button)).performClick();
        row(activity, R.string.reminder_start_time, true);
        setTime(now.hour);
        row(activity, R.string.reminder_end_time, true);
        // The quiet window runs from the current whole hour to two hours later, wrapping past
        // midnight by % 24: starting at 23 it ends at 1.
        setTime((now.hour + 2) % 24);

        // Fifteen minutes ahead always falls inside the window: at 14:50 the event is at 15:05,
        // within 14:00 to 16:00.
        d.event("late call", d.now() + 15 * AlertDriver.MINUTE, 10);
        d.fireNextAlarm();
        // Inside the quiet window the test expects launch to return nothing for the reminder.
        assertNull(d.launch(d.alertLaunch()));
    }

    @Test
    public void aChangedDeviceZoneAsksAndLeadsToTheSettings() {
        // The saved zone differs from the new default, so the broadcast below sees a change of
        // zone.
        Utils.saveCurrentTimeZoneId(mApp, "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        shadowOf(mApp).checkActivities(true);
        // The broadcast is only delivered when idle() runs the looper.
        mApp.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        Intent ask = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TimeZoneChangeDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("Europe/Berlin", Utils.getOldTimeZoneId(mApp));

        TimeZoneChangeDialogActivity activity =
                Robolectric.buildActivity(TimeZoneChangeDialogActivity.class, ask).setup().get();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // no do-not-disturb app here: the calendar's own settings open
        assertEquals(CalendarSettingActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
