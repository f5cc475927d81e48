/*
 * Receives one ShakeEvent per call, one for each reported shake.
 */
package com.zenlalio.android.gesture.shake;

public interface ShakeEventListener {
    void onShakeEvent(ShakeEvent event);
}
