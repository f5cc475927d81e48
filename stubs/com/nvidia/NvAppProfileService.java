// Stands in for the chipset's application-profile service: it records the profile asked for in the log (tag NvAppProfileService).
package com.nvidia;

import android.content.Context;
import android.util.Log;

public class NvAppProfileService {

    private static final String TAG = "NvAppProfileService";

    private NvAppProfileService() {
    }

    public static NvAppProfileService NvAppProfileService(Context context) {
        return new NvAppProfileService();
    }

    public void setAppProfile(String packageName) {
        Log.i(TAG, "appProfile " + packageName);
    }
}
