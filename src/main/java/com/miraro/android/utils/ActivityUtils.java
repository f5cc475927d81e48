/*
 * Starts activities: one builds the intent from IntentInfos through IntentUtils.createIntent, and
 * the other only reorders the arguments of startActivityForResult.
 */
package com.miraro.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Context context, IntentUtils.IntentInfos intentInfos) {
        context.startActivity(IntentUtils.createIntent(intentInfos));
    }

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
