/*
 * Mutable settings object for the flick detector; the fields are public and the constructors store
 * values as given, with no range checks.
 */
package com.cydezo.gestures.flick;

import com.cydezo.sensors.MotionDetectorConfig;
import com.cydezo.sensors.util.RotationAxis;

/**
 * Settings of the flick detector. Defaults: YAW, 3 rad/s, 300 ms between two flicks.
 */
public class FlickDetectorConfig implements MotionDetectorConfig {

    /**
     * Axis whose angular velocity is compared with velocityThreshold.
     */
    public RotationAxis rotationAxis;
    /** Angular velocity (rad/s) about the axis that starts a flick. */
    public float velocityThreshold;
    /** Time (ms) after a flick's peak before the next flick may start. */
    public long quiescentTimeThresholdMs;

    public FlickDetectorConfig() {
        // Chains to the full constructor, so the defaults are set in one place.
        this(RotationAxis.YAW, 3f, 300);
    }

    public FlickDetectorConfig(RotationAxis rotationAxis, float velocityThreshold, long quiescentTimeThresholdMs) {
        this.rotationAxis = rotationAxis;
        this.velocityThreshold = velocityThreshold;
        this.quiescentTimeThresholdMs = quiescentTimeThresholdMs;
    }
}
