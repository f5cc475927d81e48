/*
 * Sends a broadcast whose intent IntentUtils.createIntent builds from the given IntentInfos.
 */
package com.miraro.android.utils;

import android.content.Context;

public class BroadcastUtils {

    public static void sendBroadcast(Context context, IntentUtils.IntentInfos intentInfos) {
        context.sendBroadcast(IntentUtils.createIntent(intentInfos));
    }
}
