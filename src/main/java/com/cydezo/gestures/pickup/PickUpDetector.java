/*
 * Works as a dwell detector on low-pass-filtered linear acceleration: it reports when the filtered
 * vector stays within angularDeviation degrees of perpendicular to the Z axis for sensorPeriodMs.
 * PickUpEvent(true) fires once the dwell completes, and PickUpEvent(false) fires on leaving the
 * band only when the true event was sent. No event fires on the first sample, and a band already
 * entered on that sample must be left once before it counts. reset returns the detector to the
 * unseen state.
 */
package com.cydezo.gestures.pickup;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

public class PickUpDetector extends AbstractMotionDetector<PickUpDetectorConfig> {

    private final static float ALPHA = 0.8f;
    private final static float DEG2RAD = (float)Math.PI / 180f;

    /**
     * Centre of the accepted band in degrees; 90 places it across the Z axis.
     */
    private int absAngle = 90;

    private float gX, gY, gZ;

    private boolean isUp = false;
    private boolean isInitialized = false;
    private boolean isEventSent = false;
    private boolean isThresholdExceeded = false;
    private long startTime = 0L;

    protected PickUpEventListener mPickUpEventListener;

    public PickUpDetector(SensorAdapter sensorAdapter) {
        this(sensorAdapter, new PickUpDetectorConfig());
    }

    public PickUpDetector(SensorAdapter sensorAdapter, PickUpDetectorConfig config) {
        super(sensorAdapter, config);
    }

    @Override
    public EnumSet<SensorAdapter.SensorType> getSensorTypes() {
        return EnumSet.of(SensorAdapter.SensorType.LINEAR_ACCELERATION);
    }

    @Override
    public int getPreferredSensorDelay() {
        return 3;
    }

    @Override
    public void reset() {
        gZ = gY = gX = 0f;
        isUp = false;
        isInitialized = false;
        isEventSent = false;
        isThresholdExceeded = false;
        startTime = 0L;
    }

    public void setPickUpEventListener(PickUpEventListener listener) {
        mPickUpEventListener = listener;
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        Vector3D v = sensorData.getLinearAcceleration();

        // Each component keeps 80% of its old value and takes 20% of the new one; because both
        // bounds scale with the vector length, the zero start does not shift the test.
        gX = ALPHA * gX + (1 - ALPHA) * v.getX();
        gY = ALPHA * gY + (1 - ALPHA) * v.getY();
        gZ = ALPHA * gZ + (1 - ALPHA) * v.getZ();
        float gCircum = (float) Math.sqrt((gX * gX + gY * gY + gZ * gZ));
        // Tilt must lie within angularDeviation of absAngle
        float minGrav = (float) (Math.cos(Math.abs(absAngle + mConfig.angularDeviation) * DEG2RAD) * gCircum);
        float maxGrav = (float)(Math.cos(Math.abs(absAngle - mConfig.angularDeviation) * DEG2RAD) * gCircum);

        // With absAngle 90, minGrav is −sin(deviation) times the length and maxGrav is
        // +sin(deviation) times it; for deviation 20 and length 9.8, gZ must lie strictly between
        // about −3.35 and 3.35.
        if (gZ > minGrav && gZ < maxGrav) {

            if (!isThresholdExceeded) {
                isThresholdExceeded = true;

                if (! isInitialized) {
                    // Long.MAX_VALUE makes the timestamp minus startTime negative, so the dwell
                    // cannot complete until the band is left and entered again.
                    startTime = Long.MAX_VALUE;
                } else {
                    startTime = sensorData.getTimestamp();
                }
            }

        } else {

            isThresholdExceeded = false;
            startTime = 0L;

            // check if already up
            if (isUp) {
                isUp = false;
                // Only report leaving the up state if it has been initialized and the pick up event has been sent.
                if (isInitialized && isEventSent && mPickUpEventListener != null) {
                    mPickUpEventListener.onPickUpEvent(new PickUpEvent(this, isUp));
                    isEventSent = false;
                }
            }

        }

        // sensorPeriodMs times 1e6 gives the dwell in timestamp units; !isUp stops the up event
        // from repeating.
        if (isThresholdExceeded &&  (sensorData.getTimestamp() - startTime) >= mConfig.sensorPeriodMs * 1e6
                && !isUp){

                isUp = true;

                if (isInitialized && mPickUpEventListener != null) {
                    mPickUpEventListener.onPickUpEvent(new PickUpEvent(this, isUp));
                    isEventSent = true;
                }

        }

        isInitialized = true;
    }

}
