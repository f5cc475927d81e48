/*
 * Immutable event that the detector builds only when the slider value changes; getSource() returns
 * the sending detector and getType() returns TYPE_VIRTUAL_CONTROL.
 */
package com.cydezo.gestures.virtualcontrol;

import com.cydezo.sensors.MotionEngineEvent;

/**
 * Event of type "virtualcontrol" carrying the slider's new value.
 */
public class VirtualControlEvent extends MotionEngineEvent {

    public static final String TYPE_VIRTUAL_CONTROL = "virtualcontrol";

    private static final long serialVersionUID = 1L;

    /**
     * Already clamped when the config asks for it.
     */
    private float value;

    public VirtualControlEvent(Object source, float value) {
        super(source, TYPE_VIRTUAL_CONTROL);
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
