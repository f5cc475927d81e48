/*
 * Carries the type of one over-the-screen gesture to a FloatingGestureEventListener. The
 * constructor sets it once and nothing here changes it.
 */
package com.zenlalio.android.gesture.floating;

/**
 * One gesture made over the screen.
 */
public class FloatingGestureEvent {

    private FloatingGestureDetector.FloatingGestureType mGestureType;

    public FloatingGestureEvent(FloatingGestureDetector.FloatingGestureType gestureType) {
        mGestureType = gestureType;
    }

    public FloatingGestureDetector.FloatingGestureType getGestureType() {
        return mGestureType;
    }
}
