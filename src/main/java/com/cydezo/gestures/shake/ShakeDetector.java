/*
 * Every angular velocity sample goes through onSensorData, the only method besides reset that
 * changes the stroke fields. It reports a start once per run, when the stroke count first equals
 * repetitions. It reports a stop through stopShaking when the alternation breaks or a full period
 * passes with no new stroke. Listener calls happen synchronously inside onSensorData.
 */
package com.cydezo.gestures.shake;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

/**
 * Counts strokes of angular velocity on the strongest axis: a stroke is a run of samples above
 * angVelThreshold, and each stroke must turn the other way than the one before and start within
 * half a period (1 / (2 * frequencyThreshold)) of its peak. After repetitions strokes it reports
 * detected true; once no stroke has come for a whole period it reports detected false and counts
 * anew.
 */
public class ShakeDetector extends AbstractMotionDetector<ShakeDetectorConfig> {

    private int strokes;
    /** 1 or -1 for the turn of the current or last stroke, 0 before the first. */
    private int strokeSign;
    private boolean inStroke;
    /**
     * Largest magnitude in the open stroke; the timeouts run from strokePeakTime, when it was
     * seen.
     */
    private float strokePeak;
    private long strokePeakTime;
    private long firstPeakTime;
    /**
     * Peaks of closed strokes only; the open stroke's peak is added in when certainty is computed.
     */
    private float peakSum;
    private boolean isShaking;

    private ShakeEventListener mShakeEventListener;

    public ShakeDetector(SensorAdapter sensorAdapter, ShakeDetectorConfig config) {
        super(sensorAdapter, config);
    }

    public void setShakeEventListener(ShakeEventListener listener) {
        mShakeEventListener = listener;
    }

    /**
     * Clears the run without sending a stop event, even if a shake was reported.
     */
    @Override
    public void reset() {
        strokes = 0;
        strokeSign = 0;
        inStroke = false;
        strokePeak = 0;
        strokePeakTime = 0;
        firstPeakTime = 0;
        peakSum = 0;
        isShaking = false;
    }

    @Override
    public EnumSet<SensorAdapter.SensorType> getSensorTypes() {
        return EnumSet.of(SensorAdapter.SensorType.ANGULAR_VELOCITY);
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        Vector3D v = sensorData.getAngularVelocity();
        long now = sensorData.getTimestamp();
        // For example, 2 Hz gives 500,000,000 ns, so a reversal must start within 250 ms of the
        // last peak.
        long periodNs = (long) (1e9 / mConfig.frequencyThreshold);

        // The largest magnitude wins and keeps its sign; on a tie the earlier of x, y, z is kept.
        float value = v.getX();
        if (Math.abs(v.getY()) > Math.abs(value)) value = v.getY();
        if (Math.abs(v.getZ()) > Math.abs(value)) value = v.getZ();

        if (Math.abs(value) > mConfig.angVelThreshold) {
            int sign = value > 0 ? 1 : -1;
            if (inStroke && sign == strokeSign) {
                if (Math.abs(value) > strokePeak) {
                    strokePeak = Math.abs(value);
                    strokePeakTime = now;
                }
                return;
            }
            // A direct reversal with no quiet sample in between closes the previous stroke here.
            if (inStroke) {
                peakSum += strokePeak;
            }
            // A new stroke: it continues the shake only if it turns back soon enough.
            if (strokes > 0 && (sign == strokeSign || now - strokePeakTime > periodNs / 2)) {
                // Otherwise a running shake is reported stopped and this stroke becomes the first
                // of a new run.
                if (isShaking) {
                    stopShaking();
                }
                strokes = 0;
                peakSum = 0;
            }
            if (strokes == 0) {
                firstPeakTime = now;
            }
            inStroke = true;
            strokeSign = sign;
            strokePeak = Math.abs(value);
            strokePeakTime = now;
            strokes++;

            if (strokes == mConfig.repetitions && !isShaking) {
                // For example, four strokes starting at 0 and 750 ms give a frequency of 3 * 1e9 /
                // (2 * 7.5e8) = 2 Hz.
                isShaking = true;
                // Strokes are half cycles: n strokes span (n - 1) half periods.
                float frequency = strokes > 1 ? (strokes - 1) * 1e9f / (2f * (now - firstPeakTime)) : 0f;
                // Mean peak over twice the threshold, capped at 1: a threshold of 2 rad/s and a
                // mean peak of 3 rad/s give 0.75.
                float certainty = Math.min(1f, (peakSum + strokePeak) / strokes / (2f * mConfig.angVelThreshold));
                if (mShakeEventListener != null) {
                    mShakeEventListener.onShakeEvent(new ShakeEvent(this, true, frequency, certainty));
                }
            }
        } else {
            if (inStroke) {
                inStroke = false;
                peakSum += strokePeak;
                strokePeak = 0;
            }
            // A full quiet period ends the run; resetting strokeSign to 0 lets the next stroke
            // turn either way.
            if (strokes > 0 && now - strokePeakTime > periodNs) {
                if (isShaking) {
                    stopShaking();
                }
                strokes = 0;
                strokeSign = 0;
                peakSum = 0;
            }
        }
    }

    private void stopShaking() {
        isShaking = false;
        if (mShakeEventListener != null) {
            mShakeEventListener.onShakeEvent(new ShakeEvent(this, false, 0f, 1f));
        }
    }
}
