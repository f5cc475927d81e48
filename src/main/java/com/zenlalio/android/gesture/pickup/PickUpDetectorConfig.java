/*
 * Exposes the wrapped pick-up configuration's angular deviation and sensor period through getters.
 * Instances come only from the implicit no-argument constructor.
 */
package com.zenlalio.android.gesture.pickup;

/**
 * Pick-up settings: the band (degrees) around upright and the time (ms) the device must stay in
 * it. Defaults 20 degrees and 500 ms.
 */
public class PickUpDetectorConfig extends com.cydezo.gestures.pickup.PickUpDetectorConfig {

    public float getAngularDeviation() {
        return angularDeviation;
    }

    public long getSensorPeriod() {
        return sensorPeriodMs;
    }
}
