/*
 * Builds the wrapped shake event with ShakeDetector as its source; detected, value and certainty
 * pass through unchanged.
 */
package com.zenlalio.android.gesture.shake;

/**
 * The wrapped shake event, with the wrapper's detector class as its source.
 */
public class ShakeEvent extends com.cydezo.gestures.shake.ShakeEvent {

    private static final long serialVersionUID = 1L;

    public ShakeEvent(boolean detected, float value, float certainty) {
        super(ShakeDetector.class, detected, value, certainty);
    }
}
