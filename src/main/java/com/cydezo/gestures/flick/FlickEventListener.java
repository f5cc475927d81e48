/*
 * Single-method callback that receives each FlickEvent a detector delivers.
 */
package com.cydezo.gestures.flick;

public interface FlickEventListener {
    void onFlickEvent(FlickEvent event);
}
