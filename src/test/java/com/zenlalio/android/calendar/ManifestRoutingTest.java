/*
 * Asks the Robolectric package manager, which reads the app's manifest, which activity, service or
 * receiver each implicit intent resolves to, and compares the fully qualified class names.
 * activityFor and serviceFor return null when nothing matches, so a missing filter shows up as an
 * assertion mismatch rather than a crash. receiverFor also demands exactly one matching receiver.
 */
package com.zenlalio.android.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The implicit intents the code sends to its own components reach them through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ManifestRoutingTest {

    /**
     * The package prefix of every component class name compared below.
     */
    private static final String CAL = "com.zenlalio.android.calendar.";

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    private String activityFor(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities whose filters list the default category, which
        // is the same rule startActivity applies.
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    private String serviceFor(String action) {
        ResolveInfo info = pm.resolveService(new Intent(action), 0);
        return info == null ? null : info.serviceInfo.name;
    }

    private String receiverFor(Intent intent) {
        List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
        // The intent's text is the failure message, so an action caught by two receivers or by
        // none names the intent that went wrong.
        assertEquals(intent.toString(), 1, infos.size());
        return infos.get(0).activityInfo.name;
    }

    @Test
    public void screensServicesAndReceiversAnswerTheActionsTheCodeSends() {
        // AlertLaunchService picks the alert screen by action.
        assertEquals(CAL + "ui.AlertSingleActivity", activityFor(new Intent("yulong.intent.action.SINGLE_CALENDAR_ALERT")));
        assertEquals(CAL + "ui.CustomDayAlertActivity", activityFor(new Intent("yulong.intent.action.SINGLE_CUSTOM_DAY_ALERT")));
        assertEquals(CAL + "ui.AlertListActivity", activityFor(new Intent("yulong.intent.action.ALERT_LIST")));
        // Event lists open an event by its URI; the parsed-file import opens the editor by type.
        assertEquals(CAL + "ui.EventInfoNewActivity", activityFor(new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.android.calendar/events/7"))));
        // Without data, this view intent has to match by MIME type alone.
        assertEquals(CAL + "ui.EventInfoNewActivity", activityFor(new Intent(Intent.ACTION_VIEW)
                .setType("vnd.android.cursor.item/event")));
        assertEquals(CAL + "ui.EditEventActivity", activityFor(new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")));
        // The import screen is matched by the file scheme together with the text/calendar type.
        assertEquals(CAL + "ui.ImportActivity", activityFor(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("file:///sdcard/a.ics"), "text/calendar")));
        assertEquals(CAL + "ui.MenuAnimationActivity", activityFor(new Intent("android.intent.action.switchfragmentview")));

        assertEquals(CAL + "backup.ImportService", serviceFor("yulong.action.calendar.PARSE.toEditEvent"));
        assertEquals(CAL + "backup.BackupRecoverService", serviceFor("com.zenlalio.android.backup.action.BACKUPSERVICE"));
        assertEquals(CAL + "service.CustomDayAlertKaxon", serviceFor("com.android.calendar.ALARM_ALERT"));

        // The provider's alarm (with its URI) goes to AlertInitReceiver, which forwards a plain
        // EVENT_REMINDER to AlertReceiver.
        assertEquals(CAL + "receiver.AlertInitReceiver", receiverFor(new Intent("android.intent.action.EVENT_REMINDER",
                Uri.parse("content://com.zenlalio.android.calendar/1700000000000"))));
        // A filter that names a data scheme does not match an intent without data, and a filter
        // without data does not match one with data. That is how the same action splits between
        // the two receivers.
        assertEquals(CAL + "receiver.AlertReceiver", receiverFor(new Intent("android.intent.action.EVENT_REMINDER")));
        assertEquals(CAL + "receiver.CalendarBackupRecoverReceiver",
                receiverFor(new Intent("com.zenlalio.android.backup.action.BACKUPCALENDAR")));
        assertEquals(CAL + "receiver.KillSelfReceiver", receiverFor(new Intent("android.intent.action.calendar.KILL_SELF")));
    }
}
