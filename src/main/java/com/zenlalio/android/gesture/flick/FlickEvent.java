/*
 * Carries one flick's axis and direction to a FlickEventListener. The constructor sets both values
 * once and nothing here changes them; neither is checked, so a null is passed on as given.
 */
package com.zenlalio.android.gesture.flick;

import com.zenlalio.android.gesture.util.RotationAxis;

/**
 * One flick: the axis it turned about and its direction.
 */
public class FlickEvent {

    private RotationAxis mRotationAxis;
    private FlickDetector.Direction mDirection;

    public FlickEvent(RotationAxis rotationAxis, FlickDetector.Direction direction) {
        mRotationAxis = rotationAxis;
        mDirection = direction;
    }

    public RotationAxis getRotationAxis() {
        return mRotationAxis;
    }

    public FlickDetector.Direction getDirection() {
        return mDirection;
    }
}
