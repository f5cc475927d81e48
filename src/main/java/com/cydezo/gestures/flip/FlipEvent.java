/*
 * Reports a change of the flip state, tagged "flip": isDown is true on entering the aligned state
 * and false on leaving it.
 */
package com.cydezo.gestures.flip;

import com.cydezo.sensors.MotionEngineEvent;

public class FlipEvent extends MotionEngineEvent {

    public static final String TYPE_FLIP = "flip";

    private static final long serialVersionUID = -3028961590356110580L;

    private boolean isDown;

    public FlipEvent(Object source, boolean isDown) {
        super(source, TYPE_FLIP);
        this.isDown = isDown;
    }

    public boolean isDown() {
        return isDown;
    }

}
