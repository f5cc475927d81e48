package com.zenlalio.android.gesture.virtualcontrol;

/**
 * The wrapped virtual control event, with the wrapper's detector class as its source.
 */
public class VirtualControlEvent extends com.cydezo.gestures.virtualcontrol.VirtualControlEvent {

    private static final long serialVersionUID = 1L;

    public VirtualControlEvent(float value) {
        super(VirtualControlDetector.class, value);
    }
}
