/*
 * Feeds Android SensorManager events to SensorDataListeners as SensorData. Registering a listener
 * maps each requested SensorType to an Android sensor type and picks as trigger the mapped type
 * with the highest priority in sensorCodes. It then registers one SensorRegistration with the
 * SensorManager for every mapped type. Each event has its axes remapped and updates the
 * registration's SensorData, and it reaches the listener only when it comes from the trigger
 * sensor, or from any recognised sensor when there is no trigger. initializeAngularPositionSensor
 * separately runs an unlisted registration that marks the rotation vector ready after enough
 * events.
 */
package com.cydezo.android.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.util.SparseIntArray;

import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Angle;
import com.cydezo.sensors.util.Quaternion;
import com.cydezo.sensors.util.Vector3D;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Vector;

/**
 * Implements the SensorAdapter interface for Android sensor devices.
 * The present implementation leverages the Android SensorManager.
 */
public class SensorManagerAdapter implements SensorAdapter {

    private SensorManager sensorManager;
    /**
     * Set when the relative cursor must be read from sensor 15 instead of 128; it is shared by all
     * registrations and decides whether type 15 events update the cursor position.
     */
    private boolean useSensor15 = false;
    private Vector<SensorRegistration> registrations = new Vector<SensorRegistration>();
    
    // Android sensor type -> trigger priority (higher wins)
    private SparseIntArray sensorCodes = new SparseIntArray(7) {
        {
            // Priorities run from 1 to 7 with orientation highest. Any unlisted type gets
            // SparseIntArray's default of 0 and so never becomes a trigger, which leaves the
            // relative cursor sensors without one.
            append(Sensor.TYPE_ACCELEROMETER, 1);
            append(Sensor.TYPE_LINEAR_ACCELERATION, 2);
            append(Sensor.TYPE_GRAVITY, 3); 
            append(Sensor.TYPE_MAGNETIC_FIELD, 4); 
            append(Sensor.TYPE_GYROSCOPE, 5); 
            append(Sensor.TYPE_ROTATION_VECTOR, 6); 
            append(Sensor.TYPE_ORIENTATION, 7);
        }
    };
    /**
     * Set by the listener made in initializeAngularPositionSensor once it has counted enough
     * rotation vector events.
     */
    private boolean angularPositionReady = false;

    public SensorManagerAdapter(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

	/**
	 * @return The sensor type with the highest priority among the given
	 *         sensors, or -1 if none has a priority.
	 */
	public int getTriggerSensor(int...sensors) {
		int trigger = -1;
		int priority = 0;
		
		// Sorts the caller's array in place, so a registration's codes end up in ascending order.
		// Starting from priority 0, a sensor replaces the trigger only if its priority is strictly
		// higher. Accelerometer (type 1, priority 1) plus gyroscope (type 4, priority 5) gives 4,
		// while types with priority 0 alone give -1.
		Arrays.sort(sensors, 0, sensors.length);
		
		for (int s : sensors) {
			int sensor = sensorCodes.get(s);
			if (sensor <= priority) {
				// lower priority sensor 
				s = trigger;
				sensor = priority;
			}
			priority = sensor;
			trigger = s;
		}
		return trigger;
	}	
	
    public int[] getSensorsFromSensorTypes( EnumSet<SensorType> types) {
        // One slot per requested type, in EnumSet order. A type with no mapping here, such as
        // BUTTON_STATE, or a relative cursor with no usable sensor, leaves 0 in its slot.
        int[] values = new int[types.size()];
        int i=0;
        for( SensorType t: types) {
            if (t.equals(SensorType.LINEAR_ACCELERATION)) {
                values[i] = Sensor.TYPE_ACCELEROMETER;
            } else if (t.equals(SensorType.MAGNETIC_FIELD)) {
                values[i] = Sensor.TYPE_MAGNETIC_FIELD;
            } else if (t.equals(SensorType.GRAVITY)) {
                values[i] = Sensor.TYPE_GRAVITY;
            } else if (t.equals(SensorType.ORIENTATION)) {
                values[i] = Sensor.TYPE_ORIENTATION;
            } else if (t.equals(SensorType.ANGULAR_VELOCITY)) {
                values[i] = Sensor.TYPE_GYROSCOPE;
            } else if (t.equals(SensorType.LINEAR_ACCELERATION_NOGRAV)) {
                values[i] = Sensor.TYPE_LINEAR_ACCELERATION;
            } else if (t.equals(SensorType.ANGULAR_POSITION)) {
                values[i] = Sensor.TYPE_ROTATION_VECTOR;
            } else if (t.equals(SensorType.RELATIVE_CURSOR)) {
                // The relative cursor is reported either as sensor 0x80 (128)
                // or as sensor 0x0F (15).
                Sensor relativeCursorSensor = sensorManager.getDefaultSensor(128);
                // A sensor counts as the cursor only if it exists and its name contains "Cursor"
                // or "Pointer"; 128 is tried first, and 15 only if that fails.
                if (relativeCursorSensor == null || 
                    !(relativeCursorSensor.getName().contains("Cursor") || relativeCursorSensor.getName().contains("Pointer")) ) {
                    // failed getting sensor 0x80, try 0x0F
                    String errorMessage = "Failed getting Relative Cursor sensor #" + 128;
                    Log.w("SensorManagerAdapter", errorMessage + ", trying sensor #" + 15);
                    relativeCursorSensor = sensorManager.getDefaultSensor(15);
                    if (relativeCursorSensor != null && 
                        ( relativeCursorSensor.getName().contains("Cursor") || relativeCursorSensor.getName().contains("Pointer")) ) {
                        // Recorded so that onSensorChanged writes type 15 events as cursor data.
                        useSensor15 = true;
                        values[i] = 15;
                    } else {
                        Log.e("SensorManagerAdapter", errorMessage + " or #" + 15);
                    }
                } else {
                    values[i] = 128;
                }
            }
            
            i++;
        }
        return values;
    }

    public int getSensorDelayFromPreferred(int preferredRate) {
    	return preferredRate;
    }

    // Swaps the first two axes and negates the third; four values are
    // reordered with the real part first
    private float[] remapValues( float[] values) {
        // The output has the input's length. Three values become (y, x, -z). Otherwise the input
        // is read as x, y, z, w and written as w, y, x, -z, so (0.1, 0.2, 0.3, 0.9) becomes (0.9,
        // 0.2, 0.1, -0.3), and any entries past the fourth stay 0.
        float[] mapped = new float[values.length];
        if (values.length == 3) {
            mapped[0] = values[1];
            mapped[1] = values[0];
            mapped[2] = -values[2];
        } else {
            mapped[0] = values[3]; // Real
            mapped[1] = values[1]; // Y+
            mapped[2] = values[0]; // X+
            mapped[3] = -values[2]; // Z+
        }
	    return mapped;
	}

    public void initializeAngularPositionSensor() {
        if (!angularPositionReady) {
            // Starts with no listener because the listener must refer to the registration in order
            // to disable it. It is never added to registrations, so unregisterSensorDataListener
            // cannot reach it.
            final SensorRegistration registration = new SensorRegistration(null, EnumSet.of(SensorType.ANGULAR_POSITION), 0);
            registration.setListener(new SensorDataListener() {
                private int count = 0;

                @Override
                public void onSensorData(SensorData sensorData) {
                    // count is checked before it is incremented, so readiness is set on the
                    // eleventh event, when count is 10.
                    if (count >= 10) {
                        angularPositionReady = true;
                        registration.disable();
                    }
                    count++;
                }
            });
            registration.enable();
        }
    }

    @Override
    public void registerSensorDataListener(SensorDataListener sensorDataListener,
            EnumSet<SensorType> sensors) {
        // A delay of 0 goes to SensorManager.registerListener, which treats it as
        // SENSOR_DELAY_FASTEST.
        this.registerSensorDataListener(sensorDataListener, sensors, 0);
    }

    @Override
    public void registerSensorDataListener(SensorDataListener sensorDataListener,
            EnumSet<SensorType> sensors, int sensorDelay) {
        if (sensorDataListener != null) {
            for (SensorRegistration reg : this.registrations) {
                // A listener already registered keeps its old sensors and delay.
                if (reg.listener().equals(sensorDataListener)) {
                    return;
                }
            }
            SensorRegistration reg;
            this.registrations.add(reg = new SensorRegistration(sensorDataListener,sensors, sensorDelay));
            reg.enable();
        }
    }

    @Override
    public void unregisterSensorDataListener(SensorDataListener sensorDataListener) {
        if (sensorDataListener != null) {
            for (SensorRegistration registration : this.registrations) {
                if (registration.listener().equals(sensorDataListener)) {
                	registration.disable();
                	this.registrations.remove(registration);
                    // The break must follow the removal; continuing to iterate the changed Vector
                    // would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Receives SensorManager events for one listener. Its codes, trigger and delay are fixed at
     * construction, and sensorData holds the latest value of each sensor between notifications.
     */
    private class SensorRegistration implements SensorEventListener {

        private SensorData sensorData;
        private SensorDataListener listener;
        private boolean running;
        private long lastTimestamp;
        private int[] codes;
        private int delay;

        protected int triggerSensor = Sensor.TYPE_GYROSCOPE;
        
        public SensorRegistration(SensorDataListener listener, EnumSet<SensorType> sensors, int sensorDelay) {
            this.sensorData = new SensorData();
            this.running = true;
            
            this.listener = listener;
            this.codes = getSensorsFromSensorTypes(sensors);
            // Overrides the gyroscope default above; -1 means every recognised event notifies the
            // listener.
            this.triggerSensor = getTriggerSensor(this.codes);
            this.delay = getSensorDelayFromPreferred(sensorDelay);
        }

        public SensorDataListener listener() {
            return listener;
        }

        public void setListener(SensorDataListener listener) {
            this.listener = listener;
        }

        public void enable() {
            this.running = true;
            // Registers this same object once per code, so a single unregisterListener(this) in
            // disable removes all of them.
            for (int code : this.codes) {
                sensorManager
                        .registerListener(this, sensorManager.getDefaultSensor(code), this.delay);
            }
        }

        public void disable() {
            this.running = false;
            sensorManager.unregisterListener(this);
        }

        /*
         * (non-Javadoc)
         * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor,
         * int)
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /*
         * (non-Javadoc)
         * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorType source = null;
            if (this.running) {
                // Remapping happens before the type is known, so every case below that uses values
                // sees swapped and negated axes. The orientation and cursor cases read
                // event.values directly instead.
                float[] values = remapValues(event.values);
                // Keeps one event's update of sensorData and its notification from interleaving
                // with another's.
                synchronized (this) {
                    switch (event.sensor.getType()) {
                        case Sensor.TYPE_ACCELEROMETER:
                            source = SensorType.LINEAR_ACCELERATION;
                            sensorData.setLinearAcceleration(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case Sensor.TYPE_GYROSCOPE:
                            source = SensorType.ANGULAR_VELOCITY;
                            // Nanoseconds between consecutive gyroscope event timestamps; the
                            // first event gives 0, and events at 1,000,000 and 6,000,000 give
                            // 5,000,000.
                            long period = this.lastTimestamp != 0 ? (event.timestamp - this.lastTimestamp) : 0; 
                            sensorData.setAngularVelocity(new Vector3D(values[0], values[1], values[2]), period);
                            this.lastTimestamp = event.timestamp;
                            break;
                        case Sensor.TYPE_GRAVITY:
                            source = SensorType.GRAVITY;
                            sensorData.setGravity(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case Sensor.TYPE_LINEAR_ACCELERATION:
                            source = SensorType.LINEAR_ACCELERATION_NOGRAV;
                            sensorData.setLinearAccelerationNoGravity(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case Sensor.TYPE_MAGNETIC_FIELD:
                            source = SensorType.MAGNETIC_FIELD;
                            sensorData.setMagnetometer(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case Sensor.TYPE_ORIENTATION:
                            source = SensorType.ORIENTATION;
                            // Keeps the first angle and negates the other two, without the axis
                            // swap of remapValues.
                            sensorData.setOrientation(new Angle(event.values[0], -event.values[1], -event.values[2]));
                            break;
                        case Sensor.TYPE_ROTATION_VECTOR:
                            source = SensorType.ANGULAR_POSITION;
                            // Since API 18 the sensor also reports w (and an accuracy), which
                            // remapValues puts first.
                            sensorData.setAngularPosition(values.length >= 4
                                    ? new Quaternion(values[0], values[1], values[2], values[3], true)
                                    : Quaternion.fromUnitVector(values[0], values[1], values[2]));
                            break;
                        case 128:
                            source = SensorType.RELATIVE_CURSOR;
                            sensorData.setRelativeCursorPosition(event.values[0], event.values[1]);
                            break;
                        case 15:
                            source = SensorType.RELATIVE_CURSOR;
                            // With no trigger sensor, type 15 events still notify the listener
                            // even when useSensor15 is false and the position stays unchanged.
                            if (useSensor15) {
                                sensorData.setRelativeCursorPosition(event.values[0], event.values[1]);
                            }
                            break;
                        default:
                            source = null;
                            break;
                    }
                    if (source != null) {
                        // The trigger's own event stamps sensorData with its timestamp and passes
                        // the accumulated object on. Events from other sensors only update it.
                        if ((this.triggerSensor < 0) || this.triggerSensor == event.sensor.getType()) {
                        	sensorData.setTimestamp(event.timestamp);
                            if (listener != null) { 
                            	listener.onSensorData(sensorData);
                            }
                        }
                    }
                }
            }
        }
    }

}
