/*
 * Mutable settings that the shake detector reads on every sample. There is no no-argument
 * constructor, so all three values must be given.
 */
package com.cydezo.gestures.shake;

import com.cydezo.sensors.MotionDetectorConfig;

/**
 * Settings of the shake detector.
 */
public class ShakeDetectorConfig implements MotionDetectorConfig {

    /** Angular velocity (rad/s) a swing must pass to count as one shake stroke. */
    public float angVelThreshold;
    /** Lowest shake frequency (Hz, one back-and-forth per cycle) that still counts as shaking. */
    public float frequencyThreshold;
    /** Number of alternating strokes that make a shake. */
    public int repetitions;

    /**
     * frequencyThreshold sets the period to 1e9 / frequencyThreshold ns; a repetitions value of 1
     * reports on the first stroke.
     */
    public ShakeDetectorConfig(float angVelThreshold, float frequencyThreshold, int repetitions) {
        this.angVelThreshold = angVelThreshold;
        this.frequencyThreshold = frequencyThreshold;
        this.repetitions = repetitions;
    }
}
