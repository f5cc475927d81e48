/*
 * Builds the wrapped pick-up event with PickUpDetector as its source and passes isUp through
 * unchanged.
 */
package com.zenlalio.android.gesture.pickup;

/**
 * The wrapped pick-up event, with the wrapper's detector class as its source.
 */
public class PickUpEvent extends com.cydezo.gestures.pickup.PickUpEvent {

    private static final long serialVersionUID = 1L;

    public PickUpEvent(boolean isUp) {
        super(PickUpDetector.class, isUp);
    }
}
