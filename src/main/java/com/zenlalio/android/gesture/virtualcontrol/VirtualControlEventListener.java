/*
 * Callback that receives a VirtualControlEvent, whose source is VirtualControlDetector.
 */
package com.zenlalio.android.gesture.virtualcontrol;

public interface VirtualControlEventListener {
    void onVirtualControlEvent(VirtualControlEvent event);
}
