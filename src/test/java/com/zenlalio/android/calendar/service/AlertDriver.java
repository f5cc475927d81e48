/*
 * Test harness for the reminder flow. It inserts events and reminders through the content
 * resolver, moves the clock to a pending alarm's time and fires that alarm, then follows the
 * resulting broadcasts and service starts until an alert activity intent appears. The usual order
 * is event, then fireNextAlarm, then alertLaunch, then launch; every step idles the main looper so
 * that posted work runs before the next step. Service starts that are taken from the shadow
 * application but not yet asked for are kept in a backlog, so waiting for one service class never
 * loses the starts of another.
 */
package com.zenlalio.android.calendar.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Plays Android's part for the alert tests: the alarm clock goes off at an alarm's time (Robolectric's
 * SystemClock is moved there, which the app's instrumented code reads as its time), broadcasts reach the
 * manifest receivers, and each service the app starts is created and started as the system would. Tests using
 * it run with @Config(instrumentedPackages = {"com.zenlalio.android.calendar", "com.android.providers.calendar"}),
 * so that System.currentTimeMillis() in the app and the provider is Robolectric's clock.
 */
public final class AlertDriver {

    /**
     * One minute in milliseconds; event lengths and reminder offsets are built from it.
     */
    public static final long MINUTE = 60 * 1000L;

    /** The action of the event reminder alarms (the custom-day alarm at 08:30 has its own). */
    public static final String REMINDER = "android.intent.action.EVENT_REMINDER";

    /**
     * Fields initialise in declaration order, so app already exists when alarms asks it for the
     * alarm service.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Service start intents already drained from the shadow application but not yet claimed by
     * awaitService. They wait here for a later call that asks for their class.
     */
    private final List<Intent> mStarted = new ArrayList<Intent>();

    public AlertDriver() {
        // the app's clock starts at the wall-clock time (the lunar and birthday code reads java.util.Calendar)
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis());
    }

    /** The app's current time. */
    public long now() {
        // Reads Robolectric's controlled clock, the same time the instrumented app code sees.
        return ShadowSystem.currentTimeMillis();
    }

    /** An event beginning at begin (one hour long) with one reminder minutes before it. */
    public long event(String title, long begin, int minutes) {
        // The event gets only a title, a start, an end one hour after the start and the default
        // time zone's id.
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("dtstart", begin);
        v.put("dtend", begin + 60 * MINUTE);
        v.put("eventTimezone", java.util.TimeZone.getDefault().getID());
        // The new row's id is parsed from the URI that insert returns; it ties the reminder row to
        // this event.
        long id = ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
        ContentValues r = new ContentValues();
        r.put("event_id", id);
        r.put("minutes", minutes);
        r.put("method", 1);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r);
        return id;
    }

    /** Moves the clock to the earliest alarm and lets it go off; returns its time. */
    public long fireNextAlarm() {
        // A pending alarm of any action is required here. With none scheduled, null is passed on
        // and fire throws.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        return fire(alarm);
    }

    /** The earliest pending alarm that broadcasts this action. */
    public ShadowAlarmManager.ScheduledAlarm nextAlarm(String action) {
        // Keeps the alarm with the smallest trigger time among those whose saved intent carries
        // the action. On a tie the first one found stays, because the comparison is strict.
        // Returns null when no alarm matches.
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())
                    && (next == null || alarm.triggerAtTime < next.triggerAtTime)) {
                next = alarm;
            }
        }
        return next;
    }

    /** Moves the clock to the earliest alarm of this action and lets it go off; returns its time. */
    public long fireNextAlarm(String action) {
        return fire(nextAlarm(action));
    }

    private long fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The clock only moves forward. For example, with now at 10:00 and an alarm due at 09:55,
        // the clock stays at 10:00 and the method still returns 09:55.
        if (alarm.triggerAtTime > now()) {
            SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        }
        alarms.fireAlarm(alarm);
        // Idling lets the broadcast sent by the alarm reach the receivers before the method
        // returns.
        idle();
        // Returns the scheduled trigger time, not the clock, so that callers can assert when the
        // alarm was set to go off.
        return alarm.triggerAtTime;
    }

    /** Sends a broadcast as the system does (e.g. BOOT_COMPLETED to the manifest receivers). */
    public void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; idle then runs it.
        app.sendBroadcast(intent);
        idle();
    }

    public void idle() {
        // Runs every task queued on the main looper, including broadcast deliveries and posted
        // runnables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start a service of this class (receivers and workers run on their own threads). */
    public Intent awaitService(Class<? extends Service> cls) {
        // (this class's own clock is Robolectric's too, so waiting counts rounds of 20 ms)
        for (int round = 0; round < 500; round++) {
            idle();
            Intent next;
            // Drains every newly started service into the backlog. Starts meant for other classes
            // are kept there instead of being lost.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                mStarted.add(next);
            }
            for (Iterator<Intent> it = mStarted.iterator(); it.hasNext();) {
                Intent i = it.next();
                // Matches by the explicit component's class name. Intents without a component
                // never match and stay in the backlog.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    it.remove();
                    return i;
                }
            }
            sleep(20);
        }
        // Reached after 500 rounds of idling and 20 ms sleeps pass without a start of the class.
        throw new AssertionError("no start of " + cls.getSimpleName());
    }

    /** Runs AlertService on the intent until it stops itself; returns what it hands to AlertLaunchService. */
    public Intent runAlertService(Intent intent) {
        // create and startCommand run onCreate and onStartCommand on the test thread; work that
        // the service hands to other threads goes on after get returns.
        AlertService service = Robolectric.buildService(AlertService.class, intent).create()
                .startCommand(0, 1).get();
        Intent launch = awaitService(AlertLaunchService.class);
        // After the hand-off arrives, the loop waits up to 200 rounds of 50 ms for the service to
        // call stopSelf. If it never does, the launch intent is still returned and nothing fails.
        for (int round = 0; round < 200 && !shadowOf(service).isStoppedBySelf(); round++) {
            sleep(50);
        }
        return launch;
    }

    /** Follows the alarm that just went off through the receivers and AlertService to AlertLaunchService. */
    public Intent alertLaunch() {
        // Expects the alarm's broadcast to have led, through the receivers, to a start of
        // AlertService.
        return runAlertService(awaitService(AlertService.class));
    }

    /** Runs AlertLaunchService on the intent; returns the alert screen it opens (not a close request), or null. */
    public Intent launch(Intent intent) {
        Robolectric.buildService(AlertLaunchService.class, intent).create().startCommand(0, 1);
        idle();
        Intent started;
        // Skips every started activity whose isclose extra is true. The first other activity is
        // returned, or null once the queue is empty.
        while ((started = shadowOf(app).getNextStartedActivity()) != null
                && started.getBooleanExtra("isclose", false)) {
            // the screen of another alert kind is asked to close
        }
        return started;
    }

    /** Taps the view showing this text (a bottom-bar button, a list action). */
    public void click(android.app.Activity activity, String text) {
        // the nearest view around the text that handles taps
        for (View view = find(activity.getWindow().getDecorView(), text); view != null;
                view = (View) view.getParent()) {
            // At each ancestor, tappable searches the whole subtree depth first. A child with a
            // listener is therefore chosen before the ancestor itself.
            View target = tappable(view);
            if (target != null) {
                target.performClick();
                idle();
                return;
            }
        }
        // Reached when no TextView shows the text, or when no view from it up to the root has a
        // click listener.
        throw new AssertionError("nothing to tap at " + text);
    }

    private static View tappable(View view) {
        // Pre-order search: the view itself wins over its children, and earlier children win over
        // later ones.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Requires an exact match of the whole displayed text. The first match in pre-order is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption becomes an AssertionError, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }
}
