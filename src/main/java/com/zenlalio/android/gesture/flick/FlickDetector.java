/*
 * Adapts a library flick detector to this package's API, converting configs and events between the
 * two type families by enum name. The constructor builds the library detector from the initial
 * config, and GestureDetector.setConfig later pushes changes through setRealConfig. start, stop
 * and reset delegate directly. Library events pass through mRealListener, which converts each one
 * and forwards it to the caller's listener.
 */
package com.zenlalio.android.gesture.flick;

import android.content.Context;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.zenlalio.android.gesture.GestureDetector;

public class FlickDetector extends GestureDetector<FlickDetectorConfig> {

    private FlickEventListener mFlickEventListener;

    private com.cydezo.gestures.flick.FlickDetector mFlickDetector;

    /**
     * A single bridge listener that reads mFlickEventListener on each event, so swapping the
     * caller's listener needs no new registration with the library detector.
     */
    private com.cydezo.gestures.flick.FlickEventListener mRealListener =
            new com.cydezo.gestures.flick.FlickEventListener() {

                @Override
                public void onFlickEvent(com.cydezo.gestures.flick.FlickEvent realEvent) {

                    if (mFlickEventListener != null) {
                        mFlickEventListener.onFlickEvent(transformEvent(realEvent));
                    }
                }
            };

    public FlickDetector(Context context) {
        this(context, new FlickDetectorConfig());
    }

    /**
     * Public constructor.
     * @param context The context of the caller.
     * @param config The initial config.
     */
    public FlickDetector(Context context, FlickDetectorConfig config) {

        super(context, config);

        // create the real flick detector
        SensorManagerAdapter sensorManager = new SensorManagerAdapter(context);
        
        mFlickDetector =
        new com.cydezo.gestures.flick.FlickDetector(
                    sensorManager,
                    transformConfig(config));
    }

    public enum Direction {
        LEFT, RIGHT, UP, DOWN
    }

    @Override
    public void setRealConfig(FlickDetectorConfig config) {
        mFlickDetector.setConfig(transformConfig(config));
    }

    @Override
    public void start() {
        mFlickDetector.start();
    }

    @Override
    public void stop() {
        mFlickDetector.stop();
    }

    @Override
    public void reset() {
        mFlickDetector.reset();
    }

    /**
     * The bridge is registered only for a non-null listener; passing null afterwards leaves the
     * bridge registered, and its null check then drops events.
     */
    public void setFlickEventListener(FlickEventListener listener) {

        mFlickEventListener = listener;
        if (mFlickEventListener != null) {

            mFlickDetector.setFlickEventListener(mRealListener);
        }
    }

    // ---------private methods----------
    private com.cydezo.gestures.flick.FlickDetectorConfig transformConfig(FlickDetectorConfig config) {

        // The axis is mapped by its enum constant name, so both RotationAxis enums need matching
        // names; valueOf throws IllegalArgumentException otherwise.
        com.cydezo.sensors.util.RotationAxis rotationAxis =
                com.cydezo.sensors.util.RotationAxis.valueOf(config
                        .getRotationAxis().toString());

        com.cydezo.gestures.flick.FlickDetectorConfig realConfig =
                new com.cydezo.gestures.flick.FlickDetectorConfig(rotationAxis,
                        config.getVelocityThreshold(),
                        config.getQuiescentTimeThreshold());

        return realConfig;
    }

    private FlickEvent transformEvent(com.cydezo.gestures.flick.FlickEvent realEvent) {

        // Direction and axis are converted by name as well, e.g. a library direction LEFT becomes
        // Direction.LEFT.
        Direction direction = Direction.valueOf(realEvent.getDirection().toString());

        com.zenlalio.android.gesture.util.RotationAxis rotationAxis =
                com.zenlalio.android.gesture.util.RotationAxis.valueOf(realEvent.getRotationAxis().toString());

        FlickEvent wrapEvent = new FlickEvent(rotationAxis, direction);
        return wrapEvent;
    }
}
