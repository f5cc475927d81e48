/*
 * Wraps an engine shake detector driven by a SensorManagerAdapter, passing lifecycle calls and
 * configuration through to it and relaying its events to a ShakeEventListener. Without a config,
 * the constructor uses ShakeDetectorConfig.AGGRESSIVE_CONFIG. Each engine event is rebuilt as a
 * local ShakeEvent that keeps the detected flag, the value and the certainty.
 */
package com.zenlalio.android.gesture.shake;

import android.content.Context;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.zenlalio.android.gesture.GestureDetector;

public class ShakeDetector extends GestureDetector<ShakeDetectorConfig> {

    private com.cydezo.gestures.shake.ShakeDetector mShakeDetector;
    private ShakeEventListener mShakeEventListener;

    public ShakeDetector(Context context, ShakeDetectorConfig config) {
        super(context, config);
        SensorManagerAdapter adapter = new SensorManagerAdapter(context);
        mShakeDetector = new com.cydezo.gestures.shake.ShakeDetector(adapter, transformConfig(config));
    }

    public ShakeDetector(Context context) {
        this(context, ShakeDetectorConfig.AGGRESSIVE_CONFIG);
    }

    @Override
    public void start() {
        mShakeDetector.start();
    }

    @Override
    public void stop() {
        mShakeDetector.stop();
    }

    @Override
    public void reset() {
        mShakeDetector.reset();
    }

    /**
     * The config is converted again on every call and replaces the engine's settings, while the
     * engine detector object itself is kept.
     */
    @Override
    public void setRealConfig(ShakeDetectorConfig config) {
        mShakeDetector.setConfig(transformConfig(config));
    }

    /**
     * Only a non-null listener registers the inner adapter with the engine. Once it is registered,
     * a later null listener makes the adapter drop events.
     */
    public void setShakeEventListener(ShakeEventListener listener) {
        mShakeEventListener = listener;
        if (mShakeEventListener != null) {
            mShakeDetector.setShakeEventListener(mRealListener);
        }
    }
    
    /**
     * The angular-velocity threshold, frequency threshold and repetition count are passed by
     * position, so their order must match the engine constructor's parameters.
     */
    private com.cydezo.gestures.shake.ShakeDetectorConfig transformConfig(final ShakeDetectorConfig config) {
        com.cydezo.gestures.shake.ShakeDetectorConfig realConfig = new com.cydezo.gestures.shake.ShakeDetectorConfig(
                config.getAngVelThreshold(), 
                config.getFrequencyThreshold(), 
                config.getRepetitions());
        return realConfig;
    }
    
    private com.cydezo.gestures.shake.ShakeEventListener mRealListener =
            new com.cydezo.gestures.shake.ShakeEventListener() {
        @Override
        public void onShakeEvent(com.cydezo.gestures.shake.ShakeEvent event) {
            if (mShakeEventListener != null) {
                mShakeEventListener.onShakeEvent(transformEvent(event));
            }
        }
    };
    
    private ShakeEvent transformEvent(com.cydezo.gestures.shake.ShakeEvent event) {
        ShakeEvent wrapEvent = new ShakeEvent(
                event.isDetected(), 
                event.getValue(), 
                event.getCertainty());
        return wrapEvent;
    }

}
