/*
 * onSensorData moves the cursor on every angular velocity sample, whether or not a capture is
 * running; setCapturing only decides whether positions are recorded. Starting a capture records
 * the current position first. Ending it hands the whole list to the listener and starts a fresh
 * one, so the listener keeps the list it received.
 */
package com.cydezo.motionengine.cursor.linearCursor;

import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A cursor moved by turning the device: yaw moves it right, pitch up (y grows downwards), by the
 * angle turned times the gain. While capturing, every position is added to the path; when capturing
 * ends, the path goes to the listener in one LinearCursorEvent.
 */
public class LinearCursor extends AbstractMotionDetector<LinearCursorConfig>
{
	private float mX;
	private float mY;
	private boolean mCapturing;
	private List<Vector3D> mPath;

	private LinearCursorEventListener mLinearCursorEventListener;

	public LinearCursor(SensorAdapter sensorAdapter)
	{
		// Always uses a default config, so the gain starts at 1.
		super(sensorAdapter, new LinearCursorConfig());
	}

	public EnumSet<SensorAdapter.SensorType> getSensorTypes()
	{
		return EnumSet.of(SensorAdapter.SensorType.ANGULAR_VELOCITY);
	}

	public void setLinearCursorEventListener(LinearCursorEventListener listener) { this.mLinearCursorEventListener = listener; }

	/**
	 * Clears the path and puts the cursor back at the origin; capturing goes on.
	 */
	public void reset() { reset(false); }

	/**
	 * @param endCapture also end capturing, without sending the path
	 */
	public void reset(boolean endCapture)
	{
		mX = 0;
		mY = 0;
		// Replaces the list, so a path already sent is not touched; no start point is added here.
		mPath = new ArrayList<Vector3D>();
		if (endCapture)
			mCapturing = false;
	}

	public boolean isCapturing() { return mCapturing; }

	public void setCapturing(boolean capturing)
	{
		if (capturing && !mCapturing)
		{
			mPath = new ArrayList<Vector3D>();
			mPath.add(new Vector3D(mX, mY, 0));
		}
		else if (!capturing && mCapturing)
		{
			List<Vector3D> path = mPath;
			mPath = new ArrayList<Vector3D>();
			// Not sent when the path is empty or no listener is set; the positions are then
			// dropped.
			if (!path.isEmpty() && mLinearCursorEventListener != null)
				mLinearCursorEventListener.onLinearCursorEvent(new LinearCursorEvent(this, path));
		}
		mCapturing = capturing;
	}

	public void onSensorData(SensorData sensorData)
	{
		Vector3D v = sensorData.getAngularVelocity();
		float dt = sensorData.getAngularVelocitySamplePeriod() / 1e9f;
		// For example, a z rate of 0.5 rad/s for 20 ms with gain 100 adds 1 to x; a positive y
		// rate lowers y, which moves the cursor up.
		mX += v.getZ() * dt * mConfig.gain;
		mY -= v.getY() * dt * mConfig.gain;
		if (mCapturing)
			mPath.add(new Vector3D(mX, mY, 0));
	}
}
