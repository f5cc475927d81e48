// Stand-in for the vendor's dual-SIM telephony manager, answered from the framework's SubscriptionManager/TelephonyManager.
package com.zenlalio.android.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class CPTelephonyManager {
    private static final CPTelephonyManager sInstance = new CPTelephonyManager();

    public static CPTelephonyManager getDefault() {
        return sInstance;
    }

    /** Slot (phone id) of the default data SIM; 0 when there is none. */
    public static int getPreferredPhoneId() {
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        int slot = SubscriptionManager.getSlotIndex(subId);
        return slot < 0 ? 0 : slot;
    }

    /** Whether the SIM in that slot is roaming. */
    public boolean isDualNetworkRoaming(int phoneId) {
        Context context = ActivityThread.currentApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId = SubscriptionManager.getSubscriptionId(phoneId);
        if (SubscriptionManager.isValidSubscriptionId(subId)) {
            tm = tm.createForSubscriptionId(subId);
        }
        return tm.isNetworkRoaming();
    }
}
