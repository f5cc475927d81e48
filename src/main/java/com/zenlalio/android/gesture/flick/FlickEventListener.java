/*
 * Receives one FlickEvent per call, one call for each reported flick.
 */
package com.zenlalio.android.gesture.flick;

public interface FlickEventListener {
    void onFlickEvent(FlickEvent event);
}
