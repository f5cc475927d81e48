/*
 * Single-method callback that receives each PickUpEvent a detector delivers.
 */
package com.cydezo.gestures.pickup;

public interface PickUpEventListener {
    void onPickUpEvent(PickUpEvent event);
}
