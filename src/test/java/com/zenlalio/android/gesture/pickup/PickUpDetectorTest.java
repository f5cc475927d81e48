/*
 * Checks that PickUpDetector reports a device held upright, and stays silent while it lies flat
 * either way up. Each pose is held for a second of accelerometer samples. The listener records
 * isUp(), so the final list also shows that exactly one event came and what kind it was.
 */
package com.zenlalio.android.gesture.pickup;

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
public class PickUpDetectorTest {

    @Test
    public void heldUprightIsAPickUpLyingFlatIsNot() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        PickUpDetector detector = new PickUpDetector(RuntimeEnvironment.getApplication());
        List<Boolean> events = new ArrayList<>();
        detector.setPickUpEventListener(e -> events.add(e.isUp()));
        detector.start();

        feed.accelerometer(1000, 0, 0, 9.81f);       // lying on the table
        // Gravity along -z, face down, also gives no event; lying flat either way up does not
        // count.
        feed.accelerometer(1000, 0, 0, -9.81f);      // face down
        assertTrue(events.isEmpty());

        // Gravity along +y for one second is read as upright and gives a single event with isUp()
        // true.
        feed.accelerometer(1000, 0, 9.81f, 0);       // held upright
        assertEquals(List.of(true), events);
    }
}
