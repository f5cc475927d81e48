/*
 * Exposes infrared floating gestures through the GestureDetector API by delegating start, stop and
 * listener registration to an InfraredGestureDetector built from the context. The config is stored
 * by the base class only: reset and setRealConfig have empty bodies, so config changes do not
 * reach the infrared detector.
 */
package com.zenlalio.android.gesture.floating;

import android.content.Context;

import com.zenlalio.android.gesture.GestureDetector;
import com.zenlalio.android.gesture.floating.impl.InfraredGestureDetector;

public class FloatingGestureDetector extends
        GestureDetector<FloatingGestureDetectorConfig> {

    public enum FloatingGestureType {
        GESTURE_LR, GESTURE_RL, GESTURE_BT, GESTURE_TB, GESTURE_CLOSE_TO_SCREEN, GESTURE_AWAY_FROM_SCREEN
    }

    private InfraredGestureDetector mInfraredGestureDetector;

    public FloatingGestureDetector(Context context) {
        this(context, new FloatingGestureDetectorConfig());
    }

    public FloatingGestureDetector(Context context, FloatingGestureDetectorConfig config) {
        super(context, config);
        mInfraredGestureDetector = new InfraredGestureDetector(context);
    }

    @Override
    public void start() {
        mInfraredGestureDetector.start();

    }

    @Override
    public void stop() {
        mInfraredGestureDetector.stop();
    }

    /**
     * No effect: calls to reset leave the infrared detector untouched.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setRealConfig(FloatingGestureDetectorConfig config) {
        
    }
    
    public void setFloatingGestureEventListener(FloatingGestureEventListener listener) {

        mInfraredGestureDetector.setFloatingGestureEventListener(listener);
    }
}
