/*
 * Holds the flick detector's axis, starting angular velocity and quiet time between flicks. The
 * fields are private and have getters only, so nothing in this class changes them after
 * construction and every instance reports the defaults.
 */
package com.zenlalio.android.gesture.flick;

import com.zenlalio.android.gesture.GestureDetectorConfig;
import com.zenlalio.android.gesture.util.RotationAxis;

/**
 * Flick settings: the axis, the angular velocity (rad/s) that starts a flick and the quiet time
 * (ms) before the next one. Defaults: YAW, 3 rad/s, 300 ms.
 */
public class FlickDetectorConfig extends GestureDetectorConfig {

    private RotationAxis mRotationAxis = RotationAxis.YAW;
    private float mVelocityThreshold = 3f;
    private long mQuiescentTimeThreshold = 300;

    public RotationAxis getRotationAxis() {
        return mRotationAxis;
    }

    public float getVelocityThreshold() {
        return mVelocityThreshold;
    }

    public long getQuiescentTimeThreshold() {
        return mQuiescentTimeThreshold;
    }
}
