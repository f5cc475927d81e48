/*
 * Adapts a sensor-based pick-up gesture engine to the shared GestureDetector base. The constructor
 * builds an engine detector over a SensorManagerAdapter for the given context. Start, stop, reset
 * and config changes are forwarded to that engine detector. Engine events pass through an inner
 * listener that turns each one into this package's PickUpEvent, which carries only the up flag,
 * before it reaches the registered callback.
 */
package com.zenlalio.android.gesture.pickup;

import android.content.Context;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.zenlalio.android.gesture.GestureDetector;

public class PickUpDetector extends
        GestureDetector<PickUpDetectorConfig> {

    private com.cydezo.gestures.pickup.PickUpDetector mPickUpDetector;
    private PickUpEventListener mPickUpEventListener;

    public PickUpDetector(Context context, PickUpDetectorConfig config) {
        super(context, config);
        SensorManagerAdapter adapter = new SensorManagerAdapter(context);
        mPickUpDetector = new com.cydezo.gestures.pickup.PickUpDetector(adapter, transformConfig(config));
    }

    public PickUpDetector(Context context) {
        this(context, new PickUpDetectorConfig());
    }

    @Override
    public void start() {
        mPickUpDetector.start();
    }

    @Override
    public void stop() {
        mPickUpDetector.stop();
    }

    @Override
    public void reset() {
        mPickUpDetector.reset();
    }

    /**
     * A non-null listener hooks the inner adapter into the engine. Passing null leaves that
     * adapter registered, and its null check then drops later events.
     */
    public void setPickUpEventListener(PickUpEventListener listener) {
        this.mPickUpEventListener = listener;
        if (mPickUpEventListener != null) {
            mPickUpDetector.setPickUpEventListener(mRealListener);
        }
    }

    @Override
    public void setRealConfig(PickUpDetectorConfig config) {
        mPickUpDetector.setConfig(transformConfig(config));
    }
    
    /**
     * This is a field initializer, so it is assigned before the constructor body runs and is ready
     * whenever a listener is registered.
     */
    private com.cydezo.gestures.pickup.PickUpEventListener mRealListener =
            new com.cydezo.gestures.pickup.PickUpEventListener() {
        @Override
        public void onPickUpEvent(com.cydezo.gestures.pickup.PickUpEvent event) {
            if (mPickUpEventListener != null) {
                mPickUpEventListener.onPickUpEvent(transformEvent(event));
            }
        }
    };
    
    /**
     * Only the angular deviation and the sensor period are copied into the engine's config, and
     * each call builds a new object.
     */
    private com.cydezo.gestures.pickup.PickUpDetectorConfig transformConfig(final PickUpDetectorConfig config) {
        com.cydezo.gestures.pickup.PickUpDetectorConfig realConfig = new com.cydezo.gestures.pickup.PickUpDetectorConfig(
                config.getAngularDeviation(),
                config.getSensorPeriod());
        return realConfig;
    }
    
    private PickUpEvent transformEvent(com.cydezo.gestures.pickup.PickUpEvent event) {
        PickUpEvent wrapEvent = new PickUpEvent(event.isUp());
        return wrapEvent;
    }

}
