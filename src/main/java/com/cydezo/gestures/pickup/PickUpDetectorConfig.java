/*
 * Mutable settings for the pick-up detector; the no-argument constructor chains to the full one,
 * which stores the values without any checks.
 */
package com.cydezo.gestures.pickup;

import com.cydezo.sensors.MotionDetectorConfig;

/**
 * Settings of the pick-up detector. Defaults: the screen normal within 20 degrees of horizontal,
 * held 500 ms.
 */
public class PickUpDetectorConfig implements MotionDetectorConfig {

    /** Largest angle (degrees) between the device's z axis and the horizontal plane. */
    public float angularDeviation;
    /** Time (ms) the device must stay inside that band before the pick-up is reported. */
    public long sensorPeriodMs;

    public PickUpDetectorConfig() {
        this(20, 500);
    }

    /**
     * Angles are in degrees and times in milliseconds, unlike the nanosecond sensor timestamps.
     */
    public PickUpDetectorConfig(float angularDeviation, long sensorPeriodMs) {
        this.angularDeviation = angularDeviation;
        this.sensorPeriodMs = sensorPeriodMs;
    }
}
