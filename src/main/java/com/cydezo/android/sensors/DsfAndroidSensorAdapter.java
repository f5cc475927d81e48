/*
 * Replays recorded sensor samples from a text stream as if they came from live sensors. start
 * hands the stream to a ReaderTask, which parses each line beginning with '.' on a background
 * thread, sleeps for the gap between recorded timestamps and publishes the sample. The publish
 * callback runs on the main thread and passes the sample to every ListenerRegistration. Each
 * registration folds it into its own SensorData and calls its listener only for samples from its
 * trigger sensor. When reading ends without cancellation, every registration gets a DSFSensorData
 * flagged as end of stream and is then disabled.
 */
package com.cydezo.android.sensors;

import android.os.AsyncTask;

import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Angle;
import com.cydezo.sensors.util.Quaternion;
import com.cydezo.sensors.util.Vector3D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.EnumSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Implements the SensorAdapter interface by replaying sensor data
 * read from a DSF input stream.
 */
public class DsfAndroidSensorAdapter implements SensorAdapter {

	/**
	 * SensorData subtype whose eof flag marks the end of a replay; only the instances built by
	 * sendEof report true, while ordinary samples arrive as plain SensorData.
	 */
	public static class DSFSensorData extends SensorData {
		private boolean eof = false;

		public boolean isEOF() {
			return eof;
		}

		protected void setEOF(boolean isEOF) {
			eof = isEOF;
		}
	}
	
	/**
	 * One parsed sample line: the sensor index that onSensorValues switches on, the recorded
	 * timestamp that paces the replay in nanoseconds, and the raw values.
	 */
	public static class SensorCaptureData {
		private int sensorIndex;
		private long timestamp;
		private float[] values;
		
		public SensorCaptureData(int sensorIndex, long timestamp, float[] values) {
			this.sensorIndex = sensorIndex;
			this.timestamp = timestamp;
			this.values = values;
		}
		
		public int getSensorIndex() {
			return sensorIndex;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public float[] getValues() {
			return values;
		}
		
		public static SensorCaptureData fromString(String str) {
			// Tokens are split on single commas or spaces, so '.2 5000000 0.1,0.2,0.3' yields
			// index 2 once the dot is stripped, timestamp 5000000 and values [0.1, 0.2, 0.3]. Two
			// separators in a row give an empty token, and parsing that as a number throws
			// NumberFormatException.
			String[] tokens = str.split("[, ]");
			// .<sensor index> <timestamp> <values...>
			int sensorIndex = Integer.parseInt(tokens[0].substring(1));
			long timestamp = Long.parseLong(tokens[1]);
			float[] values = new float[tokens.length-2];
			
			for(int i = 0; i < values.length; i++) {
				values[i] = Float.parseFloat(tokens[i+2]);
			}
			
			return new SensorCaptureData(sensorIndex, timestamp, values);
		}
	}
	
	/**
	 * Every registered listener; dispatch and end-of-stream notification iterate over copies, so a
	 * listener can register or unregister from inside its callback.
	 */
	private Vector<ListenerRegistration> registrations = new Vector<ListenerRegistration>();
	private ReaderTask readerTask;
	
	private class ReaderTask extends AsyncTask<InputStream, SensorCaptureData, Void> {

		InputStream stream;
		long lastTimestamp;
		
		@Override
		protected Void doInBackground(InputStream... params) {
			readSensorData(params);
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Resetting to zero makes the first sample wait for its whole recorded timestamp, for
			// example 1000 ns for a first timestamp of 1000.
			lastTimestamp = 0L;
		}
		
		@Override
		protected void onProgressUpdate( SensorCaptureData... values) {
			// Runs on the main thread, so listeners are called there and not on the reading
			// thread.
			dispatchSensorData(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask calls this only when the task was not cancelled, so stop produces no
			// end-of-stream notification. Reaching the end of the stream, or a caught read or
			// parse error, does produce one.
			notifyFinished(result);
		}

		protected void dispatchSensorData(SensorCaptureData...values) {
			for( SensorCaptureData value : values) {
	            for (ListenerRegistration reg : new Vector<ListenerRegistration>(registrations)) {
	                // Listeners get the current System.nanoTime() as the sample time rather than
	                // the recorded timestamp, so angular velocity periods reflect delivery times.
	                reg.onSensorValues(value.getSensorIndex(), value.getValues(), System.nanoTime());
	            }
			}
		}
		
		protected void notifyFinished(Void result) {
            for (ListenerRegistration reg : new Vector<ListenerRegistration>(registrations)) {
            	reg.sendEof();
            }
		}
		
		/**
		 * Reads the data stream on a background thread so as not to block the calling 
		 * (presumably UI) thread. 
		 * @param params Input stream to read
		 * @return null
		 */
		protected Void readSensorData(InputStream... params) {
			this.stream = params[0];

			try {
				reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
	
				// Reading ends on cancel or at the end of the stream.
				String line;
				while (!isCancelled() && (line = reader.readLine()) != null) {
					
					System.out.println(line);
					
					// Only lines starting with "." carry samples; all other lines are skipped. A
					// parse error ends the replay.
					if (line.startsWith(".")) {
						SensorCaptureData value = SensorCaptureData.fromString(line);
						
						// Gap since the previous sample: timestamps 1000 then 6000 give sleeps of
						// 1000 and 5000 ns. TimeUnit.sleep does nothing for zero or negative
						// values, so a timestamp that goes backwards is published at once.
						long delay = value.getTimestamp() - lastTimestamp;
						// stop cancels with interruption, which ends this sleep with
						// InterruptedException; the empty catch below then ends the run quietly.
						TimeUnit.NANOSECONDS.sleep(delay);
						
						publishProgress(value);
						lastTimestamp = value.getTimestamp();
					}
				}
				
				if (isCancelled()) {
					reader.close();
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch( InterruptedException e) {
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	private BufferedReader reader;
	private InputStream inputStream;
	public DsfAndroidSensorAdapter() {
		inputStream = null;
	}
	
	public DsfAndroidSensorAdapter(InputStream dsfInputStream, boolean autoStart) {
		setDsfInputStream(dsfInputStream);
		if (autoStart) {
			start();
		} 
	}

	public void setDsfInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	public void start() {
		if (this.inputStream != null) {
			this.readerTask = new ReaderTask();
			this.readerTask.execute(this.inputStream);
		}
	}
	
	public void stop() {
		if (this.readerTask != null) {
			this.readerTask.cancel(true);
		}
	}
	
	public boolean isRunning() {
		return (this.readerTask == null) ? false : this.readerTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}

	/**
	 * @return The registered SensorType with the highest index, ignoring
	 *         BUTTON_STATE, or null if there is none.
	 */
	public SensorType getTriggerSensor(EnumSet<SensorType> sensors) {
		// EnumSet iterates in declaration order. A sensor that is BUTTON_STATE, or whose index is
		// not above the current trigger's, is replaced by the current trigger, so the trigger can
		// only move up. A set holding only BUTTON_STATE returns null, and onSensorValues then
		// notifies on every sample.
		SensorType trigger = null;
		for (SensorType sensor : sensors) {
			if ((sensor == SensorType.BUTTON_STATE) ||
				((trigger != null) && (sensor.getIndex() <= trigger.getIndex()))) {
				sensor = trigger;
			}
			trigger = sensor;
		}
		return trigger;
	}	
	
    public int getSensorDelayFromPreferred(int preferredRate) {
    	return preferredRate;
    }

    @Override
    public void registerSensorDataListener(SensorDataListener sensorDataListener,
            EnumSet<SensorType> sensors, int sensorDelay) {
        // The delay is ignored because the recorded timestamps set the pacing.
        this.registerSensorDataListener(sensorDataListener, sensors);
    }
    
    @Override
    public void registerSensorDataListener(SensorDataListener sensorDataListener,
            EnumSet<SensorType> sensors) {
        if (sensorDataListener != null) {
            // A listener already registered (compared by equals) keeps its old sensor set; the new
            // set is not applied.
            for (ListenerRegistration reg : this.registrations) {
                if (reg.listener().equals(sensorDataListener)) {
                    return;
                }
            }
            ListenerRegistration reg;
            this.registrations.add(reg = new ListenerRegistration(sensorDataListener,sensors ));
            reg.enable();
        }
    }

    @Override
    public void unregisterSensorDataListener(SensorDataListener sensorDataListener) {
        if (sensorDataListener != null) {
            for (ListenerRegistration registration : registrations) {
                if (registration.listener().equals(sensorDataListener)) {
                	registration.disable();
                	// The break must follow the removal: continuing the loop after changing the
                	// Vector would make its iterator throw ConcurrentModificationException.
                	registrations.remove(registration);
                    break;
                }
            }
        }
    }

    /**
     * Per-listener state: its own SensorData, updated field by field as samples arrive; the
     * trigger sensor that decides when the listener is notified; and the last angular velocity
     * delivery time, used for the sample period.
     */
    private class ListenerRegistration {

        private SensorData sensorData;
        private SensorDataListener listener;
        private boolean enabled = true;
        protected SensorType triggerSensor;
        private long lastTimestamp = 0L;
        
        public ListenerRegistration(SensorDataListener listener, EnumSet<SensorType> sensors) {
        	this.sensorData = new SensorData();
            this.triggerSensor = SensorType.ANGULAR_VELOCITY;
            
            this.listener = listener;
            // Replaces the ANGULAR_VELOCITY value set just above; a null result means any
            // recognised sensor triggers a notification.
            this.triggerSensor = getTriggerSensor(sensors);
        }

        public SensorDataListener listener() {
            return listener;
        }

        public void enable() {
            enabled = true;
        }

        public void disable() {
            enabled = false;
        }

        protected void sendEof() {
        	// The registration stays in the adapter's list but is disabled, so it ignores samples
        	// until enable is called again.
        	disable();
        	if (listener != null) {
                DSFSensorData eof = new DSFSensorData();
                // The listener gets a new object with only the eof flag set, not the accumulated
                // sensorData.
                eof.setEOF(true);
            	listener.onSensorData(eof);
        	}
        }
        
        public boolean isEnabled() {
            return enabled;
        }

        public void onSensorValues(int sensorIndex, float[] values, long timestamp) {
            SensorType source = null;
            if (isEnabled()) {
                synchronized (this) {
                	
                    // Indices follow the comment on each case; 7 and any other unlisted index fall
                    // to default and leave sensorData untouched.
                    switch (sensorIndex) {
                        case 1: // Linear Acceleration
                            source = SensorType.LINEAR_ACCELERATION;
                            sensorData.setLinearAcceleration(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case 2: // Angular Velocity
                            source = SensorType.ANGULAR_VELOCITY;
                            sensorData.setAngularVelocity(new Vector3D(values[0], values[1], values[2]));
                            // Nanoseconds between this and the previous angular velocity delivery;
                            // the first one reports 0, and deliveries at 2,000,000 and 7,000,000
                            // give 5,000,000.
                            long period = lastTimestamp != 0 ? (timestamp - lastTimestamp) : 0; 
                            sensorData.setAngularVelocitySamplePeriod(period);
                            lastTimestamp = timestamp;
                            break;
                        case 3: // Linear Acceleration, gravity removed
                            source = SensorType.LINEAR_ACCELERATION_NOGRAV;
                            sensorData.setLinearAccelerationNoGravity(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case 4: // Magnetic Field
                            source = SensorType.MAGNETIC_FIELD;
                            sensorData.setMagnetometer(new Vector3D(values[0], values[1], values[2]));
                            break;
                        case 5: // Angular Position (Rotation Vector)
                            source = SensorType.ANGULAR_POSITION;
                            sensorData.setAngularPosition(new Quaternion(values[0], values[1], values[2], values[3], true));
                            break;
                        case 6: // Orientation
                            source = SensorType.ORIENTATION;
                            sensorData.setOrientation(new Angle(values[0], values[1], values[2]));
                            break;
                        case 8: // Gravity
                            source = SensorType.GRAVITY;
                            sensorData.setGravity(new Vector3D(values[0], values[1], values[2]));
                            break;
                            
                        // Relative cursor
                        case 0x80: //128
                            source = SensorType.RELATIVE_CURSOR;
                            sensorData.setRelativeCursorPosition(values[0], values[1]);
                            break;
                        
                        case 9: // button state
                            source = SensorType.BUTTON_STATE;
                            sensorData.setButtonState((int)values[0]);
                            break;
                            
                        default:
                        	source = null;
                    }
                    if (source != null ) {
                        // The same SensorData instance goes out on every notification, carrying
                        // the latest value of each sensor seen so far, stamped first with the
                        // delivery time.
                        if ((triggerSensor == null) || triggerSensor.equals(source)) {
                        	sensorData.setTimestamp(timestamp);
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
