/*
 * Starts a service through the context, using the intent that IntentUtils builds from the given
 * IntentInfos.
 */
package com.miraro.android.utils;

import android.content.Context;

public class ServiceUtils {

    public static void startService(Context context, IntentUtils.IntentInfos intentInfos) {
        context.startService(IntentUtils.createIntent(intentInfos));
    }
}
