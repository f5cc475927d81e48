/*
 * Immutable value object built by the shake detector; getSource() returns that detector and
 * getType() returns TYPE_SHAKE.
 */
package com.cydezo.gestures.shake;

import com.cydezo.sensors.MotionEngineEvent;

/**
 * Event of type "shake": detected is true when a shake is recognised and false when the shaking
 * has stopped. The value is the shake frequency (Hz), the certainty how far the strokes exceeded
 * the threshold (0..1).
 */
public class ShakeEvent extends MotionEngineEvent {

    /**
     * Listeners may compare getType() with this constant.
     */
    public static final String TYPE_SHAKE = "shake";

    private static final long serialVersionUID = 1L;

    /**
     * A stop event carries value 0 and certainty 1, so check detected before reading the other
     * two.
     */
    private boolean detected;
    private float value;
    private float certainty;

    public ShakeEvent(Object source, boolean detected, float value, float certainty) {
        super(source, TYPE_SHAKE);
        this.detected = detected;
        this.value = value;
        this.certainty = certainty;
    }

    public boolean isDetected() {
        return detected;
    }

    public float getValue() {
        return value;
    }

    public float getCertainty() {
        return certainty;
    }
}
