/*
 * Watches a low-pass-filtered linear-acceleration vector and reports when its Z component stays
 * within angularDeviation degrees of alignment for sensorPeriodMs. Each sample updates the filter,
 * tests the alignment, starts or clears a dwell timer, fires FlipEvent(true) once the dwell
 * completes and FlipEvent(false) on leaving, but the leaving event goes out only if the entering
 * one did. isInitialized marks that a first sample has been seen, and reset returns every field to
 * that start.
 */
package com.cydezo.gestures.flip;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

public class FlipDetector extends AbstractMotionDetector<FlipDetectorConfig> {

    private final static float ALPHA = 0.8f;
    private final static float DEG2RAD = (float)Math.PI / 180f;

    /**
     * Stays 0, so the accepted cone is centred on the +Z axis.
     */
    private int absAngle = 0;

    private float gX, gY, gZ;

    private boolean isDown = false;
    private boolean isInitialized = false;
    private boolean isEventSent = false;
    private boolean isThresholdExceeded = false;
    private long startTime = 0L;

    protected FlipEventListener mFlipEventListener;

    public FlipDetector(SensorAdapter sensorAdapter) {
        this(sensorAdapter, new FlipDetectorConfig());
    }

    public FlipDetector(SensorAdapter sensorAdapter, FlipDetectorConfig config) {
        super(sensorAdapter, config);
    }

    @Override
    public void reset() {
        gZ = gY = gX = 0f;
        isDown = false;
        isInitialized = false;
        isEventSent = false;
        isThresholdExceeded = false;
        startTime = 0L;
    }

    @Override
    public EnumSet<SensorAdapter.SensorType> getSensorTypes() {
        return EnumSet.of(SensorAdapter.SensorType.LINEAR_ACCELERATION);
    }

    @Override
    public int getPreferredSensorDelay() {
        return 3;
    }

    public void setFlipEventListener(FlipEventListener listener) {
        mFlipEventListener = listener;
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        Vector3D v = sensorData.getLinearAcceleration();

        // Each component keeps 80% of its old value and takes 20% of the new sample; starting from
        // zero only shrinks the vector, and since minGrav scales with its length, the test depends
        // only on its direction.
        gX = ALPHA * gX + (1 - ALPHA) * v.getX();
        gY = ALPHA * gY + (1 - ALPHA) * v.getY();
        gZ = ALPHA * gZ + (1 - ALPHA) * v.getZ();
        float gCircum = (float) Math.sqrt((gX * gX + gY * gY + gZ * gZ));
        // Example with angularDeviation 30: cos 30° is about 0.866, so with a vector length of
        // 9.8, gZ must exceed about 8.49.
        float minGrav = (float) (Math.cos(Math.abs(absAngle + mConfig.angularDeviation) * DEG2RAD) * gCircum);

        if (gZ > minGrav) {

            if (!isThresholdExceeded) {
                isThresholdExceeded = true;

                if (! isInitialized) {
                    // Already past the threshold on the first sample: no event
                    // until the threshold has been left once.
                    startTime = Long.MAX_VALUE;
                } else {
                    startTime = sensorData.getTimestamp();
                }
            }

        } else {

            isThresholdExceeded = false;
            startTime = 0L;

            // check if already down
            if (isDown) {
                isDown = false;
                // Only report leaving the down state if it has been initialized and the down event has been sent.
                if (isInitialized && isEventSent && mFlipEventListener != null) {
                    mFlipEventListener.onFlipEvent(new FlipEvent(this, isDown));
                    isEventSent = false;
                }
            }

        }

        // The dwell is sensorPeriodMs times 1e6 in timestamp units, and !isDown keeps the down
        // event from repeating while the state holds.
        if (isThresholdExceeded && (sensorData.getTimestamp() - startTime) >= mConfig.sensorPeriodMs * 1e6
                && !isDown) {

                isDown = true;

                if (isInitialized && mFlipEventListener != null) {
                    mFlipEventListener.onFlipEvent(new FlipEvent(this, isDown));
                    isEventSent = true;
                }
        }

        isInitialized = true;
    }

}
