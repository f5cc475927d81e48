/*
 * Describes a source that pushes SensorData to listeners registered for a set of sensor types,
 * with an optional delay setting. Each sensor type carries an index that matches its declaration
 * order, 0 through 9. DummySensorAdapter accepts and ignores every call, so a detector can be
 * constructed and configured without a working source.
 */
package com.cydezo.sensors;

import java.util.EnumSet;

public interface SensorAdapter 
{
	/**
	 * Delay values for the three-argument register call; AbstractMotionDetector asks for FASTEST
	 * by default.
	 */
	public static final int SENSOR_DELAY_FASTEST = 0;
	public static final int SENSOR_DELAY_NORMAL = 3;

	public static enum SensorType
	{
    	LINEAR_ACCELERATION                 	(0),
    	LINEAR_ACCELERATION_NOGRAV            	(1),
    	MAGNETIC_FIELD                    		(2),
    	ORIENTATION           					(3),
    	GRAVITY                               	(4),
    	ANGULAR_VELOCITY                      	(5),
    	ANGULAR_POSITION                      	(6),
    	LINEAR_POSITION                         (7),
		RELATIVE_CURSOR							(8),
    	BUTTON_STATE							(9),
		;
		
		private final int index;
		/**
		 * The constructor argument is stored as the index, so getIndex returns the number in
		 * brackets.
		 */
		private SensorType(int priorityIndex) { this.index = priorityIndex; }
		public int getIndex() { return this.index; }
	}
	
	public interface SensorDataListener
	{
		public void onSensorData(SensorData sensorData);
	}
	
	public void registerSensorDataListener(SensorDataListener listener, EnumSet<SensorType> sensorTypes);
	public void registerSensorDataListener(SensorDataListener listener, EnumSet<SensorType> sensorTypes, int sensorDelay);
	public void unregisterSensorDataListener(SensorDataListener listener);

	/**
	 * Never delivers any data, and unregistering does nothing.
	 */
	public static final SensorAdapter DummySensorAdapter = new SensorAdapter()
	{
		@Override
		public void registerSensorDataListener(SensorDataListener listener, EnumSet<SensorType> sensorTypes) { }

		@Override
		public void registerSensorDataListener(SensorDataListener listener, EnumSet<SensorType> sensorTypes, int sensorDelay) { }

		@Override
		public void unregisterSensorDataListener(SensorDataListener listener) { }
	};
}
