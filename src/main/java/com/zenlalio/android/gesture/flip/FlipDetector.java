/*
 * Adapts a library flip detector to this package's API in the same way as the flick adapter. The
 * constructor builds the library detector from a converted copy of the initial config, and
 * setRealConfig converts and pushes later configs. start, stop and reset delegate directly, and
 * mRealListener turns each library event into a FlipEvent for the caller's listener.
 */
package com.zenlalio.android.gesture.flip;

import android.content.Context;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.zenlalio.android.gesture.GestureDetector;

public class FlipDetector extends GestureDetector<FlipDetectorConfig> {

    private FlipEventListener mFlipEventListener;

    private com.cydezo.gestures.flip.FlipDetector mFlipDetector;

    /**
     * The bridge listener checks the caller's listener on every event, so one registration with
     * the library detector serves any later listener.
     */
    private com.cydezo.gestures.flip.FlipEventListener mRealListener =
            new com.cydezo.gestures.flip.FlipEventListener() {

                @Override
                public void onFlipEvent(com.cydezo.gestures.flip.FlipEvent realEvent) {

                    if (mFlipEventListener != null) {
                        mFlipEventListener.onFlipEvent(transformEvent(realEvent));
                    }
                }
            };

    public FlipDetector(Context context) {
        this(context, new FlipDetectorConfig());
    }

    /**
     * Constructor for the flip detector.
     * @param context
     * The app/activity context of the calling app.
     * @param config
     * The initial config.
     */
    public FlipDetector(Context context, FlipDetectorConfig config) {

        super(context, config);
        SensorManagerAdapter sensorManager = new SensorManagerAdapter(context);
        
        mFlipDetector = new com.cydezo.gestures.flip.FlipDetector(sensorManager,
                transformConfig(config));
    }

    @Override
    public void start() {
        mFlipDetector.start();
    }

    @Override
    public void stop() {
        mFlipDetector.stop();
    }

    @Override
    public void reset() {
        mFlipDetector.reset();
    }

    /**
     * Registers the bridge only when the listener is non-null; a later null leaves the bridge in
     * place, and events are then dropped.
     */
    public void setFlipEventListener(FlipEventListener listener) {

        mFlipEventListener = listener;
        if (mFlipEventListener != null) {
            
            mFlipDetector.setFlipEventListener(mRealListener);
        }
    }

    @Override
    public void setRealConfig(FlipDetectorConfig config) {
        mFlipDetector.setConfig(transformConfig(config));
    }
    
    // ---------private methods----------
    private com.cydezo.gestures.flip.FlipDetectorConfig transformConfig(FlipDetectorConfig config) {

        // Only angular deviation and sensor period are carried over to the library config.
        com.cydezo.gestures.flip.FlipDetectorConfig realConfig =
                new com.cydezo.gestures.flip.FlipDetectorConfig(
                        config.getAngularDeviation(),
                        config.getSensorPeriod());

        return realConfig;
    }

    private FlipEvent transformEvent(com.cydezo.gestures.flip.FlipEvent realEvent) {

        // The wrapped event keeps just the down flag from the library event.
        FlipEvent wrapEvent = new FlipEvent(realEvent.isDown());

        return wrapEvent;
    }
}
