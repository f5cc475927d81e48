// Stands in for the chipset's CPU-boost client: it records each request in the log (tag NvCpuClient).
package com.nvidia;

import android.util.Log;

public class NvCpuClient {

    private static final String TAG = "NvCpuClient";

    public NvCpuClient() {
    }

    public void requestMinOnlineCpuCount(int numCpus, long timeoutNs, long nowNanoTime) {
        Log.i(TAG, "minOnlineCpuCount " + numCpus + " for " + timeoutNs + "ns at " + nowNanoTime);
    }

    public void requestMaxOnlineCpuCount(int numCpus, long timeoutNs, long nowNanoTime) {
        Log.i(TAG, "maxOnlineCpuCount " + numCpus + " for " + timeoutNs + "ns at " + nowNanoTime);
    }

    public void requestCpuFreqMin(int strength, long timeoutNs, long nowNanoTime) {
        Log.i(TAG, "cpuFreqMin " + strength + " for " + timeoutNs + "ns at " + nowNanoTime);
    }

    public void requestCpuFreqMax(int strength, long timeoutNs, long nowNanoTime) {
        Log.i(TAG, "cpuFreqMax " + strength + " for " + timeoutNs + "ns at " + nowNanoTime);
    }
}
