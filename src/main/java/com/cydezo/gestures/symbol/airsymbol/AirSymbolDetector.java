/*
 * Turns motion-sensor samples into symbol gestures by passing each sample to a LinearCursor, which
 * reports traced paths back through onLinearCursorEvent. Each reported path is rebuilt as a
 * PathSegment from its X and Y values and kept as the current path. beginTracePath and
 * endTracePath switch the cursor's capturing on and off. processPath then matches the kept path
 * against the symbol library and hands the result to the air-symbol listener. Any cursor listener
 * set on this detector also receives each cursor event, after the path has been rebuilt.
 */
package com.cydezo.gestures.symbol.airsymbol;

import com.cydezo.gestures.symbol.PathSegment;
import com.cydezo.gestures.symbol.SymbolGestureLibrary;
import com.cydezo.gestures.symbol.SymbolGestureResult;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursor;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursorEvent;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursorEventListener;
import com.cydezo.sensors.AbstractMotionDetector;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import java.util.EnumSet;

public class AirSymbolDetector extends AbstractMotionDetector<AirSymbolDetectorConfig>
					           implements LinearCursorEventListener
{
	/**
	 * Null only while the super constructor runs, which is why setConfig and reset test it before
	 * use.
	 */
	private LinearCursor mLinearCursor;
	private SymbolGestureLibrary mSymbolLibrary;
	/**
	 * Null until the first cursor event, then replaced with a new segment on every event and never
	 * cleared.
	 */
	private PathSegment mPath;
	
	private AirSymbolEventListener mAirSymbolEventListener;
	private LinearCursorEventListener mLinearCursorEventListener;
	
	public AirSymbolDetector(SensorAdapter sensorAdapter) 
	{
		this(sensorAdapter, new AirSymbolDetectorConfig());
	}
	
	/**
	 * The super constructor calls the overridden setConfig and reset while the cursor is still
	 * null, so the cursor is configured here instead.
	 */
	public AirSymbolDetector(SensorAdapter sensorAdapter, AirSymbolDetectorConfig config)
	{
		super(sensorAdapter, config);
		
		this.mLinearCursor = new LinearCursor(sensorAdapter);
		this.mLinearCursor.setConfig(config.linearCursorConfig);
		this.mLinearCursor.setLinearCursorEventListener(this);
		this.mLinearCursor.reset(true);
	}
	
	/**
	 * The config is built from the cursor's own config, and the overridden setConfig skips the
	 * still-null cursor, so the supplied cursor keeps its settings.
	 */
	public AirSymbolDetector(LinearCursor linearCursor)
	{
		super(linearCursor.getSensorAdapter(), new AirSymbolDetectorConfig(linearCursor.getConfig()));

		this.mLinearCursor = linearCursor;
		this.mLinearCursor.setLinearCursorEventListener(this);
		this.mLinearCursor.reset(true);
	}
	
	public void setConfig(AirSymbolDetectorConfig config)
	{
		// Called from the super constructor before mLinearCursor is assigned
		if (this.mLinearCursor != null)
			this.mLinearCursor.setConfig(config.linearCursorConfig);
		
		// After construction, the cursor receives the new settings first; the base class then
		// stores the config and calls reset.
		super.setConfig(config);
	}
	
	public void setSymbolLibrary(SymbolGestureLibrary library) { this.mSymbolLibrary = library; }
	public SymbolGestureLibrary getSymbolLibrary() { return mSymbolLibrary; }
	public EnumSet<SensorAdapter.SensorType> getSensorTypes() { return mLinearCursor.getSensorTypes(); }
	
	/**
	 * Overrides the base start, so this detector is never registered with the sensor adapter
	 * itself; starting is left to the cursor.
	 */
	public void start() { this.mLinearCursor.start(); }
	public void stop() { this.mLinearCursor.stop(); }
	public void reset() { if(this.mLinearCursor != null) this.mLinearCursor.reset(); }
	
	public void beginTracePath()
	{
		this.mLinearCursor.setCapturing(true);
	}
	
	public void endTracePath()
	{
		this.mLinearCursor.setCapturing(false);
	}
	
	public PathSegment getPath() { return this.mPath; }
	public boolean isTracingPath() { return this.mLinearCursor.isCapturing(); }
	
	/**
	 * Returns true whenever both a path and a library are set, whatever the match result and
	 * whether a listener exists; the same path can be matched again.
	 */
	public boolean processPath() 
	{ 
		boolean result = false;
		if (mPath != null && mSymbolLibrary != null)
		{
			SymbolGestureResult r = mSymbolLibrary.matchSymbol(mPath);
			if (mAirSymbolEventListener != null)
			{
				mAirSymbolEventListener.onAirSymbolEvent(new AirSymbolEvent(this, r));
			}
			result = true;
		}
		
		return result;
	}
	
	public void onSensorData(SensorData sensorData) 
	{
		this.mLinearCursor.onSensorData(sensorData);
	}

	public void setAirSymbolEventListener(AirSymbolEventListener listener) { this.mAirSymbolEventListener = listener; }
	public void setLinearCursorEventListener(LinearCursorEventListener listener) { this.mLinearCursorEventListener = listener; }

	@Override
	public void onLinearCursorEvent(LinearCursorEvent event) 
	{
		// Z is dropped; an event with an empty path still replaces the previous segment with an
		// empty one.
		mPath = new PathSegment();
		for (Vector3D pt : event.getPath())
			mPath.moveTo(pt.getX(), pt.getY());
		
		// Forwarded after mPath is rebuilt, so getPath called inside this callback already returns
		// the new segment.
		if (mLinearCursorEventListener != null)
			mLinearCursorEventListener.onLinearCursorEvent(event);
	}
}
