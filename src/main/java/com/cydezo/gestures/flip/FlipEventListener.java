/*
 * Single-method callback that receives each FlipEvent a detector delivers.
 */
package com.cydezo.gestures.flip;

public interface FlipEventListener {
    void onFlipEvent(FlipEvent event);
}
