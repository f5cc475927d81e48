/*
 * Tests reminders from the alarm through to the alert screens. Each test gets a fresh AlertDriver,
 * schedules events or birthdays, fires the matching alarm and checks the screen intent, the
 * activity built from it, and side effects such as playback, vibration and the notification. The
 * instrumented packages let the driver's clock be the one that both the app and the provider read.
 * Birthday alerts use their own alarm action. A reboot or a clock change must rebuild the alarm
 * from the provider.
 */
package com.zenlalio.android.calendar.service;

import static com.zenlalio.android.calendar.service.AlertDriver.MINUTE;
import static com.zenlalio.android.calendar.service.AlertDriver.REMINDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.Manifest;
import android.content.ContentValues;
import android.telephony.TelephonyManager;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.core.Alarms;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.ui.AlertListActivity;
import com.zenlalio.android.calendar.ui.AlertSingleActivity;
import com.zenlalio.android.calendar.ui.CustomDayAlertActivity;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The reminder alarm through the receivers, AlertService and AlertLaunchService to the alert screens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenlalio.android.calendar", "com.android.providers.calendar"})
public class AlertServiceTest {

    // The ringtone stored in the preferences. Its media info is registered below so that
    // ShadowMediaPlayer can accept it as a data source.
    private static final String RING = "content://media/internal/audio/media/7";

    private AlertDriver d;

    @Before
    public void setUp() {
        // A new driver per test sets the app's clock back to the wall-clock time.
        d = new AlertDriver();
    }

    @Test
    public void aDueReminderShowsItsAlertRingsVibratesAndNotifies() {
        // Turning on vibration and setting a ringtone in the app's preferences is what makes the
        // later alert vibrate and play that sound.
        CalendarPreferenceActivity.getSharedPreferences(d.app).edit()
                .putBoolean("preferences_alerts_vibrate", true)
                .putString("preferences_alerts_ringtone", RING).commit();
        // Registers a 1000 ms duration and no preparation delay for the data source; without
        // registered info, ShadowMediaPlayer would not accept the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d.app, Uri.parse(RING)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer created, so that the newest one can be checked as the one
        // ringing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        long begin = d.now() + 15 * MINUTE;
        d.event("meeting", begin, 10);

        // The event starts 15 minutes ahead and has a 10-minute reminder, so the alarm must be set
        // for begin minus 10 minutes, which is now plus 5 minutes.
        assertEquals(begin - 10 * MINUTE, d.fireNextAlarm(REMINDER));
        Intent screen = d.launch(d.alertLaunch());

        // A single due reminder produces the single-alert action rather than the list action.
        assertEquals("yulong.intent.action.SINGLE_CALENDAR_ALERT", screen.getAction());
        AlarmCompositeDataBean alerts = (AlarmCompositeDataBean) screen.getSerializableExtra("alerts");
        assertEquals("meeting", alerts.getCalendarAlert().get(0).getEventName());
        AlertSingleActivity activity = Robolectric.buildActivity(AlertSingleActivity.class, screen).setup().get();
        assertEquals("meeting", ((TextView) activity.findViewById(R.id.cal_agenda_title)).getText().toString());

        // Playback and vibration come from a CustomDayAlertKaxon start found along the way.
        // Robolectric does not run started services, so the test creates and starts it here.
        Robolectric.buildService(CustomDayAlertKaxon.class, d.awaitService(CustomDayAlertKaxon.class))
                .create().startCommand(0, 1);
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals(DataSource.toDataSource(d.app, Uri.parse(RING)),
                shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(shadowOf((Vibrator) d.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Reads the notification posted with id 0 and checks that its ticker carries the event
        // title.
        Notification n = shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("meeting", n.tickerText.toString());
    }

    @Test
    public void remindersDueTogetherShowAsAList() {
        // Both events share a start and a 10-minute reminder, so their alarms fall on the same
        // instant and one firing covers both.
        long begin = d.now() + 20 * MINUTE;
        d.event("review", begin, 10);
        d.event("lunch", begin, 10);

        d.fireNextAlarm(REMINDER);
        Intent screen = d.launch(d.alertLaunch());

        assertEquals("yulong.intent.action.ALERT_LIST", screen.getAction());
        AlertListActivity list = Robolectric.buildActivity(AlertListActivity.class, screen).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.alert_listview);
        assertEquals(2, rows.getAdapter().getCount());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // getView is called with a null convertView, so each row is built fresh from the
            // adapter.
            View row = rows.getAdapter().getView(i, null, rows);
            titles.add(((TextView) row.findViewById(R.id.alert_title)).getText().toString());
        }
        // The titles are sorted because the order of the rows is not part of the assertion.
        Collections.sort(titles);
        assertEquals(Arrays.asList("lunch", "review"), titles);
    }

    @Test
    public void duringACallTheAlertWaitsInTheNotification() {
        // The permission lets the app read the call state, and OFFHOOK puts a call in progress.
        shadowOf(d.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) d.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        d.event("interview", d.now() + 15 * MINUTE, 10);

        d.fireNextAlarm(REMINDER);
        // During the call, launch returns null: no alert screen is opened.
        assertNull(d.launch(d.alertLaunch()));
        // An empty started-service queue means no ringing service was started.
        assertNull(shadowOf(d.app).getNextStartedService());  // no ringing

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Notification n = shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        // After the call ends, running the intent saved in the notification's content intent opens
        // the single alert.
        Intent screen = d.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("yulong.intent.action.SINGLE_CALENDAR_ALERT", screen.getAction());
    }

    @Test
    public void aBirthdayAlertsOnItsDay() {
        // the user has accepted the launcher's security notice, which opens the birthday list
        CalendarPreferenceActivity.getSharedPreferences(d.app).edit()
                .putBoolean("preferences_hint_flag", true).commit();
        // One birthday falls today and one in two days; only today's birthday should alert.
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.add(Calendar.DATE, 2);
        ICustomDayLogic birthdays = CustomDayLogicImpl.getInstance(d.app);
        birthdays.insertBirthday(birthday("Mother", today));
        birthdays.insertBirthday(birthday("Uncle", other));
        // setNextAlerts leads to an AlertService start. That start is run so that the custom-day
        // alarm gets scheduled.
        birthdays.setNextAlerts();
        d.runAlertService(d.awaitService(AlertService.class));

        d.fireNextAlarm("yulong.intent.action.CUSTOMDAY_NEXTALERT");  // the custom-day alarm (08:30)
        Intent screen = d.launch(d.alertLaunch());

        assertEquals("yulong.intent.action.SINGLE_CUSTOM_DAY_ALERT", screen.getAction());
        CustomDayAlertActivity activity = Robolectric.buildActivity(CustomDayAlertActivity.class, screen)
                .setup().get();
        assertEquals("Mother",
                ((TextView) activity.findViewById(R.id.cal_custom_day_label)).getText().toString());
    }

    @Test
    public void aBirthdayPassedThisYearAlertsItsAdvanceDaysBeforeNextYearsDay() {
        Calendar passed = Calendar.getInstance();
        // On March 1 the test steps back two days instead of one, so that the birthday is never a
        // February 29, which next year may lack.
        passed.add(Calendar.DATE, passed.get(Calendar.MONTH) == Calendar.MARCH
                && passed.get(Calendar.DATE) == 1 ? -2 : -1);
        Calendar expected = (Calendar) passed.clone();
        // Expected time: the same month and day next year, minus 7 days, at 08:30:00.000.
        expected.add(Calendar.YEAR, 1);
        expected.add(Calendar.DATE, -7);
        expected.set(Calendar.HOUR_OF_DAY, 8);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // reminded on the day and a week before
        assertEquals(expected.getTimeInMillis(), Alarms.getNextFiredDayTime(passed.get(Calendar.YEAR) - 30,
                passed.get(Calendar.MONTH) + 1, passed.get(Calendar.DATE), "0,7", 0));
    }

    private static ContentValues birthday(String name, Calendar day) {
        // Builds a birthday row with a year 30 years before the given day, a 1-based month, the
        // day of the month and contact ids of -1.
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("contact_id", -1);
        v.put("raw_contact_id", -1);
        v.put("data2", CustomDayReminderBean.CUSTOM_TYPE_BIRTHDAY);
        v.put("data4", day.get(Calendar.YEAR) - 30);
        v.put("data5", day.get(Calendar.MONTH) + 1);
        v.put("data6", day.get(Calendar.DATE));
        v.put("data7", 0);
        v.put("data8", "0");
        return v;
    }

    @Test
    public void afterARebootOrAClockChangeThePendingAlarmIsSetAgain() {
        // The event starts three hours ahead with a 30-minute reminder, so the alarm must be set
        // for begin minus 30 minutes, which is now plus 2 hours 30 minutes.
        long begin = d.now() + 3 * 60 * MINUTE;
        d.event("flight", begin, 30);
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED}) {
            // All scheduled alarms are cleared before each broadcast. An alarm found afterwards
            // was therefore rebuilt by the app, not left over from before.
            ShadowAlarmManager.reset();  // alarms do not survive a reboot
            d.broadcast(new Intent(action));
            d.runAlertService(d.awaitService(AlertService.class));
            // The action is the failure message, so a failure shows which broadcast did not
            // restore the alarm.
            assertEquals(action, begin - 30 * MINUTE,
                    d.nextAlarm(REMINDER).triggerAtTime);
        }
    }
}
