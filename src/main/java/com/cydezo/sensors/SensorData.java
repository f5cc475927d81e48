/*
 * Mutable carrier that adapters fill through the setters and detectors read through the getters.
 * Only the reporting sensor's field is updated. The other fields therefore hold earlier readings,
 * which may come from other times than getTimestamp().
 */
package com.cydezo.sensors;

import com.cydezo.sensors.util.Angle;
import com.cydezo.sensors.util.Quaternion;
import com.cydezo.sensors.util.Vector3D;

/**
 * The latest reading of every sensor of one registration. Adapters reuse one instance and update
 * only the field of the sensor that reported; the timestamp (ns) is that of the triggering sample.
 * LINEAR_ACCELERATION is the raw accelerometer, gravity included.
 */
public class SensorData
{
	/**
	 * Compared directly with nanosecond periods such as the shake detector's periodNs.
	 */
	private long mTimestamp;
	private Vector3D mLinearAcceleration;
	private Vector3D mLinearAccelerationNoGravity;
	private Vector3D mAngularVelocity;
	/**
	 * Detectors divide it by 1e9 to get seconds, so the first sample, with a period of 0, moves
	 * nothing.
	 */
	private long mAngularVelocitySamplePeriod;
	private Vector3D mMagnetometer;
	private Vector3D mGravity;
	private Quaternion mAngularPosition;
	private Angle mOrientation;
	/**
	 * Relative cursor offsets, written only through setRelativeCursorPosition.
	 */
	private float mRelativeCursorX;
	private float mRelativeCursorY;
	private int mButtonState;

	public long getTimestamp() { return mTimestamp; }
	public void setTimestamp(long timestamp) { this.mTimestamp = timestamp; }

	public Vector3D getLinearAcceleration() { return mLinearAcceleration; }
	public void setLinearAcceleration(Vector3D linearAcceleration) { this.mLinearAcceleration = linearAcceleration; }

	public void setLinearAccelerationNoGravity(Vector3D linearAcceleration) { this.mLinearAccelerationNoGravity = linearAcceleration; }

	public Vector3D getAngularVelocity() { return mAngularVelocity; }
	/**
	 * Leaves the sample period as it was; use the two-argument form to set both.
	 */
	public void setAngularVelocity(Vector3D angularVelocity) { this.mAngularVelocity = angularVelocity; }

	/**
	 * @param samplePeriod ns since the previous angular velocity sample, 0 for the first one
	 */
	public void setAngularVelocity(Vector3D angularVelocity, long samplePeriod)
	{
		this.mAngularVelocity = angularVelocity;
		this.mAngularVelocitySamplePeriod = samplePeriod;
	}

	public long getAngularVelocitySamplePeriod() { return mAngularVelocitySamplePeriod; }
	public void setAngularVelocitySamplePeriod(long samplePeriod) { this.mAngularVelocitySamplePeriod = samplePeriod; }

	public void setMagnetometer(Vector3D magnetometer) { this.mMagnetometer = magnetometer; }

	public void setGravity(Vector3D gravity) { this.mGravity = gravity; }

	public void setAngularPosition(Quaternion angularPosition) { this.mAngularPosition = angularPosition; }

	public Angle getOrientation() { return mOrientation; }
	public void setOrientation(Angle orientation) { this.mOrientation = orientation; }

	/**
	 * x and y are always set together.
	 */
	public void setRelativeCursorPosition(float x, float y)
	{
		this.mRelativeCursorX = x;
		this.mRelativeCursorY = y;
	}

	public void setButtonState(int buttonState) { this.mButtonState = buttonState; }
}
