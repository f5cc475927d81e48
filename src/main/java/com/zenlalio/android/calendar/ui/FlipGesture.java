/*
 * Wraps an optional flip detector. The constructor checks by reflection whether the detector class
 * exists and, if it does, builds a detector whose face-down events call the registered
 * FlipListener. start and stop do nothing when the class is absent. setOnFlipListener should be
 * called before start, because the event callback casts and calls mListener without a null check.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;

import com.zenlalio.android.gesture.flip.FlipDetector;
import com.zenlalio.android.gesture.flip.FlipDetectorConfig;
import com.zenlalio.android.gesture.flip.FlipEvent;
import com.zenlalio.android.gesture.flip.FlipEventListener;

public class FlipGesture {
    
    /**
     * Typed as Object and cast only on paths guarded by isSupport.
     */
    private Object mFlipDetector;
    
    private Object mListener;
    
    /**
     * Set only during construction, by isSupportGesture; callers can read it to know whether start
     * and stop have any effect.
     */
    public boolean isSupport = false;
    
    public FlipGesture(final Context context) {
        if (isSupportGesture()) {
            int orientation = 45;
            int flipdirection = 0;
            FlipDetectorConfig config = new FlipDetectorConfig(orientation, flipdirection);
            mFlipDetector = new FlipDetector(context, config);
            ((FlipDetector) mFlipDetector).setFlipEventListener(new FlipEventListener() {
                @Override
                public void onFlipEvent(FlipEvent flipEvent) {
                    // Only turning face down is the gesture; turning back up also sends an event.
                    if (flipEvent.isDown()) ((FlipListener) mListener).flip();
                }
            });
        }
    }
    
    private boolean isSupportGesture() {
        try {
            Class.forName("com.zenlalio.android.gesture.flip.FlipDetector");
            isSupport = true;
        } catch (ClassNotFoundException e) {
            isSupport = false;
        }
        return isSupport;
    }
    
    public void setOnFlipListener(FlipListener flipListener) {
        mListener = flipListener;
    }
    
    public void start() {
        if (isSupport) {
            ((FlipDetector) mFlipDetector).start();
        }
    }
    
    public void stop() {
        if (isSupport) {
            ((FlipDetector) mFlipDetector).stop();
        }
    }
    
    public interface FlipListener {
        void flip();
    }
}
