/*
 * Receives one FlipEvent per call, one call for each reported flip.
 */
package com.zenlalio.android.gesture.flip;

public interface FlipEventListener {
    void onFlipEvent(FlipEvent flipEvent);
}
