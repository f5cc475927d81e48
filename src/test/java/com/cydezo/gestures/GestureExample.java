/*
 * Builds synthetic 100 Hz sensor streams and passes them through the flip and shake detectors,
 * printing each event with the simulated time in seconds. One static clock moves forward 10 ms per
 * sample across every feed call, so the flip phases and the shake phases follow one another on a
 * single timeline.
 */
package com.cydezo.gestures;

import com.cydezo.gestures.flip.FlipDetector;
import com.cydezo.gestures.shake.ShakeDetector;
import com.cydezo.gestures.shake.ShakeDetectorConfig;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

/**
 * Example: feeds a flip (face up, face down, face up) and a shake (2.5 Hz swinging) to the flip
 * and shake detectors, 100 samples a second, and prints the events they send. Plain Java:
 * mvn -o -q test-compile && java -cp target/classes:target/test-classes com.cydezo.gestures.GestureExample
 */
public class GestureExample {

    /**
     * Simulated timestamp in nanoseconds, starting at 1 s; feed advances it, and the listeners
     * print time / 1e9.
     */
    private static long time = 1_000_000_000L;

    private static void feed(SensorAdapter.SensorDataListener detector, int ms, float ax, float ay, float az,
            float wx, float wy, float wz) {
        SensorData data = new SensorData();
        // One sample per 10 ms of ms, so ms = 1000 gives 100 samples; the same SensorData object
        // is refilled for each sample.
        for (int t = 0; t < ms; t += 10, time += 10_000_000L) {
            data.setTimestamp(time);
            data.setLinearAcceleration(new Vector3D(ax, ay, az));
            data.setAngularVelocity(new Vector3D(wx, wy, wz), 10_000_000L);
            detector.onSensorData(data);
        }
    }

    public static void main(String[] args) {
        FlipDetector flip = new FlipDetector(SensorAdapter.DummySensorAdapter);
        flip.setFlipEventListener(e -> System.out.printf("%.2f s  %s  isDown=%b%n", time / 1e9, e.getType(), e.isDown()));
        System.out.println("flip: face up 1 s, face down 1 s, face up 1 s");
        feed(flip, 1000, 0, 0, -9.81f, 0, 0, 0);
        feed(flip, 1000, 0, 0, 9.81f, 0, 0, 0);
        feed(flip, 1000, 0, 0, -9.81f, 0, 0, 0);

        ShakeDetector shake = new ShakeDetector(SensorAdapter.DummySensorAdapter, new ShakeDetectorConfig(4f, 1.5f, 3));
        shake.setShakeEventListener(e -> System.out.printf("%.2f s  %s  detected=%b frequency=%.2f Hz certainty=%.2f%n",
                time / 1e9, e.getType(), e.isDetected(), e.getValue(), e.getCertainty()));
        System.out.println("shake: still 0.5 s, swinging at 2.5 Hz for 1.2 s, still 1 s");
        feed(shake, 500, 0, 0, -9.81f, 0, 0, 0);
        for (int t = 0; t < 1200; t += 10) {
            // Each call feeds one 10 ms sample; wx peaks at 6 when t = 100 ms, since sin(π/2) = 1,
            // and is back at 0 at t = 200 ms, half of the 400 ms period of 2.5 Hz.
            feed(shake, 10, 0, 0, -9.81f, 6 * (float) Math.sin(2 * Math.PI * 2.5 * t / 1000.0), 0, 0);
        }
        feed(shake, 1000, 0, 0, -9.81f, 0, 0, 0);
    }
}
