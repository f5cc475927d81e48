/*
 * Receives one PickUpEvent per call, one for each reported pick-up.
 */
package com.zenlalio.android.gesture.pickup;

public interface PickUpEventListener {
    void onPickUpEvent(PickUpEvent event);
}
