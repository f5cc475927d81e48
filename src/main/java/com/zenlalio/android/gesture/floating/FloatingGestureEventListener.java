/*
 * Receives one FloatingGestureEvent per call, one for each gesture.
 */
package com.zenlalio.android.gesture.floating;

public interface FloatingGestureEventListener {
    void onFloatingGestureEvent(FloatingGestureEvent event);
}
