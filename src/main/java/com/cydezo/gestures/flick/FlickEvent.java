/*
 * Carries one detected flick, tagged with the type "flick", holding the rotation axis the detector
 * watched and the direction it derived from the peak's sign; both are set once in the constructor
 * and afterwards only read.
 */
package com.cydezo.gestures.flick;

import com.cydezo.gestures.flick.FlickDetector.Direction;
import com.cydezo.sensors.MotionEngineEvent;
import com.cydezo.sensors.util.RotationAxis;

public class FlickEvent extends MotionEngineEvent {
    public static final String TYPE_FLICK = "flick";

    private static final long serialVersionUID = -8266669853675749735L;

    private RotationAxis rotationAxis;
    private Direction direction;

    public FlickEvent(Object source, RotationAxis rotationAxis, Direction direction) {
        super(source, TYPE_FLICK);
        this.rotationAxis = rotationAxis;
        this.direction = direction;
    }

    public RotationAxis getRotationAxis() {
        return rotationAxis;
    }

    public Direction getDirection() {
        return direction;
    }
}
