/*
 * Checks that VirtualControlDetector turns rotation about z into its value only while
 * setActive(true) is in effect. The value starts at 0.5, and the listener sees each value it gets
 * to. The first turn, made while the control is not active, must change neither the listener list
 * nor getValue().
 */
package com.zenlalio.android.gesture.virtualcontrol;

import android.app.Application;

import com.zenlalio.android.gesture.SensorFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualControlDetectorTest {

    @Test
    public void turningTheActiveKnobMovesItsValue() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        VirtualControlDetector detector = new VirtualControlDetector(RuntimeEnvironment.getApplication());
        List<Float> values = new ArrayList<>();
        detector.setVirtualControlEventListener(e -> values.add(e.getValue()));
        detector.start();

        for (int i = 0; i < 100; i++) {
            // -pi/4 rad/s for 100 samples of 10 ms is pi/4 rad, 45 degrees to the right.
            feed.gyroscope(0, 0, (float) (-Math.PI / 4));   // turning, but the knob is not active
        }
        assertTrue(values.isEmpty());
        // Still at its starting middle value of 0.5 after the ignored turn.
        assertEquals(0.5f, detector.getValue(), 1e-6f);

        detector.setActive(true);
        for (int i = 0; i < 100; i++) {
            feed.gyroscope(0, 0, (float) (-Math.PI / 4));   // 45 degrees to the right in 1 s
        }
        // 45 of the knob's 180 degrees: a quarter of its range up from the middle.
        assertEquals(0.75f, detector.getValue(), 0.01f);
        // A delta of zero: the last value the listener got equals the detector's final value
        // exactly.
        assertEquals(detector.getValue(), values.get(values.size() - 1), 0f);
    }
}
