/*
 * Base for motion detectors that keeps the sensor adapter and config, defaults to no status and
 * the fastest sensor delay, and subscribes itself to the adapter for its own sensor types on
 * start. Subclasses supply getSensorTypes, reset and onSensorData.
 */
package com.cydezo.sensors;

public abstract class AbstractMotionDetector<Config extends MotionDetectorConfig> implements MotionDetector<Config>
{
	protected SensorAdapter mSensorAdapter;
	protected Config mConfig;

	public AbstractMotionDetector(SensorAdapter sensorAdapter, Config config)
	{
		// setConfig can be overridden and calls reset, so subclass overrides run here before the
		// subclass's own fields are assigned.
		this.setSensorAdapter(sensorAdapter);
		this.setConfig(config);
	}

	@Override
	public void setConfig(Config config) 
	{ 
		this.mConfig = config; 
		// Every config change resets the detector, including the first one made in the
		// constructor.
		this.reset();
	}
	public Config getConfig() { return this.mConfig; }
	public void setSensorAdapter(SensorAdapter sensorAdapter) { this.mSensorAdapter = sensorAdapter; }
	public SensorAdapter getSensorAdapter() { return this.mSensorAdapter; }
	
	public String getStatus() { return null; }
	public int getPreferredSensorDelay() { return SensorAdapter.SENSOR_DELAY_FASTEST; }
	
	public void start() 
	{ 
		this.mSensorAdapter.registerSensorDataListener(this, this.getSensorTypes(), this.getPreferredSensorDelay());
	}
	
	public void stop()
	{
		this.mSensorAdapter.unregisterSensorDataListener(this); 
	}
}
