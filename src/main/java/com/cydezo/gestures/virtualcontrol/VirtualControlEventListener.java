/*
 * Single-method callback that receives each new slider value as an event.
 */
package com.cydezo.gestures.virtualcontrol;

public interface VirtualControlEventListener {
    void onVirtualControlEvent(VirtualControlEvent event);
}
