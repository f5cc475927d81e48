/*
 * Builds the wrapped flip event with FlipDetector as its source and passes isDown through
 * unchanged.
 */
package com.zenlalio.android.gesture.flip;

/**
 * The wrapped flip event, with the wrapper's detector class as its source.
 */
public class FlipEvent extends com.cydezo.gestures.flip.FlipEvent {

    private static final long serialVersionUID = 1L;

    public FlipEvent(boolean isDown) {
        super(FlipDetector.class, isDown);
    }
}
