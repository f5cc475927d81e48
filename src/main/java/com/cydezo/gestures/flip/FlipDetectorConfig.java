/*
 * Mutable settings for the flip detector; the no-argument constructor chains to the full one,
 * which stores the values without any checks.
 */
package com.cydezo.gestures.flip;

import com.cydezo.sensors.MotionDetectorConfig;

/**
 * Settings of the flip detector. Defaults: gravity within 30 degrees of face-down, held 500 ms.
 */
public class FlipDetectorConfig implements MotionDetectorConfig {

    /** Largest angle (degrees) between the filtered gravity and the face-down direction. */
    public float angularDeviation;
    /** Time (ms) the device must stay inside that cone before the flip is reported. */
    public long sensorPeriodMs;

    public FlipDetectorConfig() {
        this(30, 500);
    }

    /**
     * Angles are in degrees and times in milliseconds, unlike the nanosecond sensor timestamps.
     */
    public FlipDetectorConfig(float angularDeviation, long sensorPeriodMs) {
        this.angularDeviation = angularDeviation;
        this.sensorPeriodMs = sensorPeriodMs;
    }
}
