/*
 * Puts the wrapped flip configuration in this package. Both constructors pass straight to the
 * wrapped class, and the getters read its angularDeviation and sensorPeriodMs fields unchanged.
 */
package com.zenlalio.android.gesture.flip;

/**
 * Flip settings: the cone (degrees) around face-down and the time (ms) the device must stay in it.
 * Defaults 30 degrees and 500 ms. The calendar's flip-to-snooze uses (45, 0): a 45 degree cone,
 * reported as soon as the filtered gravity enters it.
 */
public class FlipDetectorConfig extends com.cydezo.gestures.flip.FlipDetectorConfig {

    public FlipDetectorConfig() {
        super();
    }

    public FlipDetectorConfig(int angularDeviation, int sensorPeriod) {
        super(angularDeviation, sensorPeriod);
    }

    public float getAngularDeviation() {
        return angularDeviation;
    }

    public long getSensorPeriod() {
        return sensorPeriodMs;
    }
}
