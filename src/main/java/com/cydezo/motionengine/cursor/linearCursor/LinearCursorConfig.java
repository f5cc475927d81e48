/*
 * Public mutable field read on every sample, so a new gain applies at once.
 */
package com.cydezo.motionengine.cursor.linearCursor;

import com.cydezo.sensors.MotionDetectorConfig;

/**
 * Settings of the linear cursor: how far it moves per radian the device turns.
 */
public class LinearCursorConfig implements MotionDetectorConfig
{
	public float gain = 1f;
}
