/*
 * Holds a reference, not a copy, so later changes to the given LinearCursorConfig show through.
 */
package com.cydezo.gestures.symbol.airsymbol;

import com.cydezo.motionengine.cursor.linearCursor.LinearCursorConfig;
import com.cydezo.sensors.MotionDetectorConfig;

/**
 * Settings of the air symbol detector: those of the cursor that traces the path.
 */
public class AirSymbolDetectorConfig implements MotionDetectorConfig
{
	public LinearCursorConfig linearCursorConfig;

	public AirSymbolDetectorConfig()
	{
		// The default creates a fresh LinearCursorConfig with a gain of 1.
		this(new LinearCursorConfig());
	}

	public AirSymbolDetectorConfig(LinearCursorConfig linearCursorConfig)
	{
		this.linearCursorConfig = linearCursorConfig;
	}
}
