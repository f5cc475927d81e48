// Stand-in for the vendor's dual-SIM phone mode manager, answered from the framework's TelephonyManager SIM state.
package com.zenlalio.android.internal.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneModeManager {
    /** Value of isActivePhoneByPhoneId for a phone whose SIM is ready. */
    public static final int PHONE_ACTIVE = 2;
    public static final int PHONE_INACTIVE = 0;

    private static final PhoneModeManager sInstance = new PhoneModeManager();

    public static PhoneModeManager getDefault() {
        return sInstance;
    }

    /** PHONE_ACTIVE (2) when the SIM of that phone is ready, else PHONE_INACTIVE. */
    public int isActivePhoneByPhoneId(int phoneId) {
        Context context = ActivityThread.currentApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState(phoneId) == TelephonyManager.SIM_STATE_READY ? PHONE_ACTIVE : PHONE_INACTIVE;
    }

    /** Phones are numbered by their SIM slot here. */
    public int convertPhoneIdToSlotId(int phoneId) {
        return phoneId;
    }
}
