/*
 * setActive starts a gesture. onSensorData then turns each sample into mRotation, mRotation into a
 * fraction of the slider range, and that fraction into the value, firing an event only when the
 * value changes. Samples that arrive while inactive are ignored, so BODY sliders integrate only
 * active time. reset() deactivates and puts the value at sliderInitRelativeValue without sending
 * an event. The SliderType also decides which sensor getSensorTypes asks for.
 */
package com.cydezo.gestures.virtualcontrol;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Angle;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

/**
 * Turns the rotation about one axis into a slider value while active. BODY sliders integrate the
 * angular velocity from the moment they are activated; USER sliders read the orientation, either
 * as is (absolute) or from where it stood at activation (relative). A non-linear slider moves
 * slowly near its start and faster further out. Each change of the value is reported.
 */
public class VirtualControlDetector extends AbstractMotionDetector<VirtualControlConfig> {

    private final static float RAD2DEG = (float) (180 / Math.PI);

    public static enum SliderType {
        USER_LINEAR_ABSOLUTE(false, true, true),
        BODY_LINEAR_RELATIVE(true, true, false),
        BODY_NONLINEAR_RELATIVE(true, false, false),
        USER_LINEAR_RELATIVE(false, true, false),
        USER_NONLINEAR_RELATIVE(false, false, false);

        /**
         * body integrates angular velocity instead of reading orientation; linear adds the
         * rotation fraction as is rather than squared with its sign; absolute maps orientation
         * directly, with no start reference.
         */
        private final boolean body;
        private final boolean linear;
        private final boolean absolute;

        private SliderType(boolean body, boolean linear, boolean absolute) {
            this.body = body;
            this.linear = linear;
            this.absolute = absolute;
        }
    }

    private boolean mActive;
    private float mValue;
    /** Rotation (degrees) since activation; for USER sliders the orientation at activation. */
    private float mRotation;
    /**
     * Orientation at the first active sample of a USER relative slider; mHasStart tells whether it
     * has been taken.
     */
    private float mStartAngle;
    private boolean mHasStart;
    /** Slider position (fraction of its range) a relative slider moves from. */
    private float mBaseFraction;

    private VirtualControlEventListener mVirtualControlEventListener;

    public VirtualControlDetector(SensorAdapter sensorAdapter, VirtualControlConfig config) {
        super(sensorAdapter, config);
    }

    public void setVirtualControlEventListener(VirtualControlEventListener listener) {
        mVirtualControlEventListener = listener;
    }

    public void setActive(boolean active) {
        // Only a change from inactive to active resets state; deactivating keeps the value.
        if (active && !mActive) {
            // A relative slider goes on from where it stands.
            mRotation = 0;
            mHasStart = false;
            // Needs sliderMax different from sliderMin; for example, a value of 30 on a 0..100
            // range gives a base of 0.3.
            mBaseFraction = (mValue - mConfig.sliderMin) / (mConfig.sliderMax - mConfig.sliderMin);
        }
        mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }

    public float getValue() {
        return mValue;
    }

    @Override
    public void reset() {
        mActive = false;
        mRotation = 0;
        mHasStart = false;
        mBaseFraction = mConfig.sliderInitRelativeValue;
        mValue = mConfig.sliderMin + mConfig.sliderInitRelativeValue * (mConfig.sliderMax - mConfig.sliderMin);
    }

    @Override
    public EnumSet<SensorAdapter.SensorType> getSensorTypes() {
        // Reads the config at call time, so the sensor choice follows the current sliderType.
        return EnumSet.of(mConfig.sliderType.body ? SensorAdapter.SensorType.ANGULAR_VELOCITY
                : SensorAdapter.SensorType.ORIENTATION);
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        if (!mActive) {
            return;
        }
        float fraction;
        SliderType type = mConfig.sliderType;
        float range = mConfig.rotationMax - mConfig.rotationMin;
        if (type.body) {
            Vector3D v = sensorData.getAngularVelocity();
            float rate;
            // YAW reads z, PITCH reads y, and any other axis reads x.
            switch (mConfig.rotationAxis) {
                case YAW: rate = v.getZ(); break;
                case PITCH: rate = v.getY(); break;
                default: rate = v.getX(); break;
            }
            // Degrees turned this sample: 1 rad/s over a 10 ms period adds about 0.57 degrees, and
            // a period of 0 adds nothing.
            mRotation += rate * RAD2DEG * sensorData.getAngularVelocitySamplePeriod() / 1e9f;
        } else {
            Angle a = sensorData.getOrientation();
            float angle;
            switch (mConfig.rotationAxis) {
                case YAW: angle = a.getAzimuth(); break;
                case PITCH: angle = a.getPitch(); break;
                default: angle = a.getRoll(); break;
            }
            if (type.absolute) {
                mRotation = angle;
            } else {
                if (!mHasStart) {
                    mStartAngle = angle;
                    mHasStart = true;
                }
                // The shorter way round, so passing 360 -> 0 does not jump.
                float d = angle - mStartAngle;
                // Wraps into -180..180: a start of 350 and an angle of 10 give d = -340, which
                // rounds to -1 turn, so the result is 20.
                mRotation = d - 360f * Math.round(d / 360f);
            }
        }

        if (type.absolute) {
            fraction = (mRotation - mConfig.rotationMin) / range;
        } else {
            float d = mRotation / range;
            // Non-linear keeps the sign but squares the size: with a range of 90 and a rotation of
            // 45, d is 0.5, which adds 0.5 when linear and 0.25 when non-linear.
            fraction = mBaseFraction + (type.linear ? d : d * Math.abs(d));
        }
        float value = mConfig.sliderMin + fraction * (mConfig.sliderMax - mConfig.sliderMin);
        if (mConfig.sliderClampToRange) {
            // Clamping orders the bounds first, so reversed ranges are clamped too.
            value = Math.max(Math.min(mConfig.sliderMin, mConfig.sliderMax),
                    Math.min(Math.max(mConfig.sliderMin, mConfig.sliderMax), value));
        }
        // Exact float comparison; a sample that leaves the value unchanged sends nothing.
        if (value != mValue) {
            mValue = value;
            if (mVirtualControlEventListener != null) {
                mVirtualControlEventListener.onVirtualControlEvent(new VirtualControlEvent(this, value));
            }
        }
    }
}
