// Stands in for the power HAL client: it records each hint in the log (tag PowerClient).
package com.zenlalio.android.power;

import android.util.Log;

import java.util.Arrays;

public class PowerClient {

    private static final String TAG = "PowerClient";

    public PowerClient() {
    }

    public void sendPowerHint(int hint, int[] data) {
        Log.i(TAG, "powerHint " + hint + " " + Arrays.toString(data));
    }
}
