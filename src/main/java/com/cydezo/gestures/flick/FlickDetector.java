/*
 * Turns angular-velocity samples into flick events: each sample is reduced to one axis chosen by
 * the config, and a swing past velocityThreshold starts a search for its peak. The search ends
 * when the magnitude first falls, and one FlickEvent with the peak's sign then goes to the
 * listener. The fields carry this state from sample to sample, so onSensorData must see samples in
 * time order, and reset clears all of it.
 */
package com.cydezo.gestures.flick;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.RotationAxis;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

public class FlickDetector extends AbstractMotionDetector<FlickDetectorConfig> {

    public enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }


    /**
     * Previous sample's axis value and timestamp: a falling value is detected against lastValue,
     * and the peak is then dated with lastTimestamp.
     */
    private double lastValue = 0;
    private long lastTimestamp = 0;
    private long peakTime = 0;
    /**
     * Sign of the peak found so far: 1 for a value of zero or more, 0 for a negative value, -1
     * before any peak.
     */
    private int direction = -1;
    private boolean thresholdExceedLookingForMaxVelocity = false;

    private FlickEventListener mFlickEventListener;

    public FlickDetector(SensorAdapter sensorAdapter, FlickDetectorConfig config) {
        super(sensorAdapter, config);
    }

    public FlickDetector(SensorAdapter sensorAdapter) {
        this(sensorAdapter, new FlickDetectorConfig());
    }

    public void setFlickEventListener(FlickEventListener listener) {
        mFlickEventListener = listener;
    }

    @Override
    public void reset() {
        lastValue = 0;
        lastTimestamp = 0;
        peakTime = 0;
        direction = -1;
        thresholdExceedLookingForMaxVelocity = false;
    }

    @Override
    public EnumSet<SensorAdapter.SensorType> getSensorTypes() {
        return EnumSet.of(SensorAdapter.SensorType.ANGULAR_VELOCITY);
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        Vector3D v = sensorData.getAngularVelocity();
        double value = 0;

        switch (mConfig.rotationAxis) {
            case YAW:
                value = v.getZ();
                break;
            case PITCH:
                value = v.getY();
                break;
            case ROLL:
                value = v.getX();
                break;
            default:
                break;
        }

        if (thresholdExceedLookingForMaxVelocity || (Math.abs(value) > mConfig.velocityThreshold)) {
            // A new flick may start only once quiescentTimeThresholdMs has passed since the last
            // peak; the milliseconds are multiplied by 1,000,000 to match the timestamp units.
            if (thresholdExceedLookingForMaxVelocity
                    || (sensorData.getTimestamp() - peakTime > mConfig.quiescentTimeThresholdMs * 1000000L)) {
                thresholdExceedLookingForMaxVelocity = true;
                if (Math.abs(value) >= Math.abs(lastValue)) {
                    peakTime = sensorData.getTimestamp();
                    direction = value >= 0 ? 1 : 0;
                } else {
                    // Example with threshold 3: values 1, 4, 6, 5 start tracking at 4 and rise to
                    // 6, and at 5 one flick is reported, dated at the sample that read 6.
                    peakTime = lastTimestamp;
                    thresholdExceedLookingForMaxVelocity = false;

                    if (direction > -1) {
                        // This local Direction shadows the int field, which is why the field is
                        // read as this.direction below.
                        Direction direction = null;
                        if (mConfig.rotationAxis.equals(RotationAxis.PITCH))
                            direction = (this.direction == 1 ? Direction.UP : Direction.DOWN);
                        else direction = (this.direction == 1 ? Direction.RIGHT : Direction.LEFT);
                        if (mFlickEventListener != null) mFlickEventListener.onFlickEvent(new FlickEvent(this, mConfig.rotationAxis, direction));
                    }
                }

            }
        }
        lastValue = value;
        lastTimestamp = sensorData.getTimestamp();
    }


}
