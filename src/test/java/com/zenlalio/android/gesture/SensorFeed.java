/*
 * Fakes the device's accelerometer and gyroscope for the detector tests through Robolectric's
 * shadow sensor manager. The constructor registers both sensors with it. Every sample from either
 * sensor is stamped from one shared clock that then moves on by STEP_NS, so both sensors' samples
 * lie on a single rising timeline. A detector has to register its listeners, through its start(),
 * before samples are sent, because each sample goes only to the listeners registered at that
 * moment.
 */
package com.zenlalio.android.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's sensors for the detector tests: it adds an accelerometer and a gyroscope to
 * Robolectric's sensor manager and sends their samples (device axes) 10 ms apart.
 */
public class SensorFeed {

    /**
     * Ten milliseconds in nanoseconds, the unit of sensor timestamps; accelerometer() cuts its
     * duration into slices of this same 10 ms.
     */
    public static final long STEP_NS = 10_000_000L;

    private final ShadowSensorManager mShadow;
    private final Sensor mAccelerometer;
    private final Sensor mGyroscope;
    /**
     * Nanosecond clock shared by both sensors, starting at one second; the first sample carries
     * exactly this value.
     */
    private long mTime = 1_000_000_000L;

    public SensorFeed(Context context) {
        mShadow = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mGyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        mShadow.addSensor(mAccelerometer);
        mShadow.addSensor(mGyroscope);
    }

    /** Holds the device still with this acceleration (m/s^2) for ms milliseconds. */
    public void accelerometer(int ms, float x, float y, float z) {
        // Integer division: 1000 ms gives 100 samples, 15 ms gives one, and anything under 10 ms
        // sends nothing.
        for (int i = 0; i < ms / 10; i++) {
            send(mAccelerometer, x, y, z);
        }
    }

    /** One gyroscope sample (rad/s). */
    public void gyroscope(float x, float y, float z) {
        send(mGyroscope, x, y, z);
    }

    private void send(Sensor sensor, float x, float y, float z) {
        mShadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] { x, y, z }).setTimestamp(mTime).build());
        // Advanced after the event is built, so each sample carries the time before the step; the
        // next one is stamped STEP_NS later.
        mTime += STEP_NS;
    }
}
