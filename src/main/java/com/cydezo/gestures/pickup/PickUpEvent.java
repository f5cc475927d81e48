/*
 * Reports a change of the pick-up state, tagged "pickup": isUp is true once the tilt band has been
 * held and false on leaving it.
 */
package com.cydezo.gestures.pickup;

import com.cydezo.sensors.MotionEngineEvent;

public class PickUpEvent extends MotionEngineEvent {

    public static final String TYPE_PICKUP = "pickup";

    private static final long serialVersionUID = -3647074707118935889L;

    private boolean isUp;

    public PickUpEvent(Object source, boolean isUp) {
        super(source, TYPE_PICKUP);
        this.isUp = isUp;
    }

    public boolean isUp() {
        return isUp;
    }

}
