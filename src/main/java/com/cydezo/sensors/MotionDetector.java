/*
 * Contract for a configurable detector that listens for sensor data, names the sensor types it
 * needs and can be started, stopped and reset.
 */
package com.cydezo.sensors;

import java.util.EnumSet;

public interface MotionDetector<Config extends MotionDetectorConfig> extends SensorAdapter.SensorDataListener
{
	void setConfig(Config config);
	Config getConfig();
	void setSensorAdapter(SensorAdapter adapter);
	SensorAdapter getSensorAdapter();
	String getStatus();
	EnumSet<SensorAdapter.SensorType> getSensorTypes();
	int getPreferredSensorDelay();
	
	void start();
	void stop();
	void reset();
}
