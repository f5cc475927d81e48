/*
 * Gives the calendar tests an app to receive what they send. install registers the message content
 * provider and declares one compose activity as handling the send, multi-send, email and smsto
 * intents. deliver then drains the activities the app asked to start and creates the compose
 * activity for each intent that resolves to it. install must run before the calendar code sends,
 * because resolution depends on the filters it adds. deliver must run afterwards, because it only
 * sees intents that are already recorded.
 */
package com.zenlalio.android.calendar.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.mms.SmsProvider;
import com.android.mms.ui.ComposeMessageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The other apps' part for the reminders and shares the calendar sends: the messaging app's
 * message store (content://sms) and the compose screen of the messaging and mail apps, installed
 * for the intents the calendar sends them.
 */
public final class MessagingHost {

    /**
     * The component that every filter below is attached to; deliver compares resolved activities
     * against its class name.
     */
    public static final ComponentName COMPOSE = new ComponentName("com.android.mms",
            ComposeMessageActivity.class.getName());

    private static final String[] ACTIONS = {Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE,
        "android.intent.action.SEND_EMAIL", "android.intent.action.SEND_EMAIL_BACKGROUND",
        "com.zenlalio.android.ACTION_SEND_MMS_ALL_CONTENT"};

    private MessagingHost() {
    }

    public static void install(Application app) {
        ComposeMessageActivity.clear();
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(COMPOSE);
        for (String action : ACTIONS) {
            IntentFilter filter = new IntentFilter(action);
            // Every filter carries CATEGORY_DEFAULT because deliver resolves with
            // MATCH_DEFAULT_ONLY; without that category the intents would not resolve and would be
            // dropped.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(COMPOSE, filter);
        }
        // SENDTO intents carry an smsto URI, and a filter without a data scheme does not match an
        // intent with data, so SENDTO gets its own filter with that scheme.
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("smsto");
        pm.addIntentFilterForActivity(COMPOSE, sendTo);
    }

    /**
     * Delivers the activities the app has started since the last call, as the system would: those
     * that resolve to the compose stand-in are started there, the others are dropped.
     */
    public static void deliver(Application app) {
        Intent intent;
        // Loops until the recorded queue is empty, so each start since the last call is handled
        // once and then removed.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Intents that resolve to nothing or to another activity are discarded. The compose
            // activity is only created, never started or resumed.
            if (info != null && ComposeMessageActivity.class.getName().equals(info.activityInfo.name)) {
                Robolectric.buildActivity(ComposeMessageActivity.class, intent).create();
            }
        }
    }
}
