/*
 * Gives the wrapped shake configuration a public constructor and getters for its three thresholds.
 * AGGRESSIVE_CONFIG is a single static instance, shared by every caller that passes it.
 */
package com.zenlalio.android.gesture.shake;

/**
 * Shake settings: angular velocity (rad/s) of a stroke, lowest frequency (Hz) and number of
 * alternating strokes.
 */
public class ShakeDetectorConfig extends com.cydezo.gestures.shake.ShakeDetectorConfig {

    /** Reacts to a brisk shake: three strokes above 4 rad/s at 1.5 Hz or faster. */
    public static final ShakeDetectorConfig AGGRESSIVE_CONFIG = new ShakeDetectorConfig(4f, 1.5f, 3);

    /**
     * Values go to the wrapped constructor unchanged, and no range is checked here.
     */
    public ShakeDetectorConfig(float angVelThreshold, float frequencyThreshold, int repetitions) {
        super(angVelThreshold, frequencyThreshold, repetitions);
    }

    public float getAngVelThreshold() {
        return angVelThreshold;
    }

    public float getFrequencyThreshold() {
        return frequencyThreshold;
    }

    public int getRepetitions() {
        return repetitions;
    }
}
