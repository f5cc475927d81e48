/*
 * Single-method callback that receives each ShakeEvent, start and stop alike.
 */
package com.cydezo.gestures.shake;

public interface ShakeEventListener {
    void onShakeEvent(ShakeEvent event);
}
