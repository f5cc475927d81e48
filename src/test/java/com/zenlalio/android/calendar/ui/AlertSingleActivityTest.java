/*
 * Drives one alert through AlertDriver: an event is inserted, its reminder alarm fired, and the
 * alert screen built from the driver's launch intent. Each test then acts on the screen with the
 * snooze dialog, the close button, the slider or accelerometer readings. It checks the outcome
 * through the driver's clock and next alarm, the stopped service, notifications and the
 * CalendarAlerts state column. Settings and system properties that change the screen must be set
 * before alert() builds it.
 */
package com.zenlalio.android.calendar.ui;

import static com.zenlalio.android.calendar.service.AlertDriver.MINUTE;
import static com.zenlalio.android.calendar.service.AlertDriver.REMINDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.MotionEvent;

import com.android.providers.calendar.CalendarContract;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlarmCompositeDataBean;
import com.zenlalio.android.calendar.service.AlertDriver;
import com.zenlalio.android.calendar.service.CustomDayAlertKaxon;
import com.zenlalio.android.gesture.SensorFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/** What the user does with a single alert: snooze it, dismiss it, or turn the phone face down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenlalio.android.calendar", "com.android.providers.calendar"})
public class AlertSingleActivityTest {

    private AlertDriver d;

    @Before
    public void setUp() {
        d = new AlertDriver();
    }

    /** The event's reminder goes off; the alert screen it opens. */
    private AlertSingleActivity alert(String title) {
        d.event(title, d.now() + 15 * MINUTE, 10);
        d.fireNextAlarm(REMINDER);
        Intent screen = d.launch(d.alertLaunch());
        return Robolectric.buildActivity(AlertSingleActivity.class, screen).setup().get();
    }

    // Reads the event name of the first calendar alert in the screen intent's "alerts" extra,
    // which tells which event a relaunched alert belongs to.
    private static String title(Intent screen) {
        return ((AlarmCompositeDataBean) screen.getSerializableExtra("alerts")).getCalendarAlert().get(0)
                .getEventName();
    }

    @Test
    public void snoozePutsTheAlertOffByTheChosenMinutesAndItComesBack() {
        AlertSingleActivity activity = alert("call the bank");
        d.click(activity, activity.getString(R.string.alert_snooze_btn_set_title));
        // before and after bracket the snooze choice, so the alarm must come back 30 minutes after
        // some moment between them, since the clock may move while the dialog is handled.
        long before = d.now();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);  // 30 minutes
        d.idle();
        long after = d.now();
        assertTrue(activity.isFinishing());

        // fireNextAlarm returns the time of the alarm it fires, here the snoozed reminder.
        long comesBack = d.fireNextAlarm(REMINDER);
        assertTrue(comesBack >= before + 30 * MINUTE && comesBack <= after + 30 * MINUTE);
        Intent again = d.launch(d.alertLaunch());
        assertEquals("yulong.intent.action.SINGLE_CALENDAR_ALERT", again.getAction());
        assertEquals("call the bank", title(again));
    }

    @Test
    public void dismissEndsTheAlert() {
        AlertSingleActivity activity = alert("dentist");
        d.click(activity, activity.getString(R.string.alert_close_btn_title));

        assertTrue(activity.isFinishing());
        // Dismissing stops CustomDayAlertKaxon, leaves no notification and keeps exactly one
        // CalendarAlerts row, whose state the test expects to be 2.
        assertEquals(CustomDayAlertKaxon.class.getName(),
                shadowOf(d.app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        Cursor c = d.app.getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"state"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void underAClosedFlipCoverTheAlertIsDismissedBySliding() {
        // Set before the screen is built; with this property at "1" the slider is shown.
        ShadowSystemProperties.override("persist.sys.hallsensor.switch", "1");
        AlertSingleActivity activity = alert("gym");
        SlidingTab slider = (SlidingTab) activity.findViewById(R.id.sliderView);
        assertTrue(slider.isShown());

        // The drag runs at half the slider's height from x 5 to 5 pixels short of its right edge,
        // with a down at time 0 and a move at time 10, and the looper is then idled so the result
        // is handled.
        int y = slider.getHeight() / 2;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slider.getWidth() - 5, y, 0));
        d.idle();

        assertTrue(activity.isFinishing());
        // Sliding leaves the alert row in the same state 2 as the close button.
        Cursor c = d.app.getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"state"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void turningThePhoneFaceDownSnoozesWhenThatIsSetOn() {
        // The setting is written before the screen is built.
        Settings.System.putInt(d.app.getContentResolver(), "isFlipMutecOpen", 1);
        SensorFeed sensors = new SensorFeed(d.app);
        AlertSingleActivity activity = alert("standup");
        long flippedAt = d.now();
        // The third axis goes from +9.81 to -9.81 between the two readings.
        sensors.accelerometer(500, 0, 0, 9.81f);    // face up on the table
        sensors.accelerometer(1000, 0, 0, -9.81f);  // turned face down
        d.idle();

        assertTrue(activity.isFinishing());
        // The exact match needs the driver's clock unchanged since flippedAt and a face-down
        // snooze of 5 minutes.
        assertEquals(flippedAt + 5 * MINUTE, d.fireNextAlarm(REMINDER));
        assertEquals("standup", title(d.launch(d.alertLaunch())));
    }
}
