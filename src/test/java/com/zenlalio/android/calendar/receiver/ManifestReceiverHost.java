/*
 * Re-registers every AlertInitReceiver with a filter that matches both the reminder action and the
 * content scheme, so that a reminder broadcast carrying a content URI reaches it. Call install
 * once the application exists and before any reminder alarm fires.
 */
package com.zenlalio.android.calendar.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowApplication;

/**
 * The package manager's part: Robolectric registers the manifest's receivers with their actions only, while
 * AlertInitReceiver's filter also names the content scheme, which the provider's reminder alarm carries
 * (content://com.zenlalio.android.calendar/<alarmTime>). The receiver gets its full filter back.
 */
public final class ManifestReceiverHost {

    private ManifestReceiverHost() {
    }

    public static void install(Application app) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AlertInitReceiver) {
                // Unregistering first leaves exactly one registration for the receiver, the one
                // with the full filter.
                app.unregisterReceiver(w.broadcastReceiver);
                IntentFilter filter = new IntentFilter("android.intent.action.EVENT_REMINDER");
                filter.addDataScheme("content");
                // RECEIVER_EXPORTED accepts broadcasts from any sender, as a manifest receiver
                // with this filter would.
                app.registerReceiver(w.broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            }
        }
    }
}
