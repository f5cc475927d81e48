/*
 * Checks that FlipDetector reports a sustained face-down reading with true and the return to face
 * up with false. Tilted or face-up readings must produce nothing. The listener records only
 * isDown(), so the list shows both the order of the events and their kind.
 */
package com.zenlalio.android.gesture.flip;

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
public class FlipDetectorTest {

    @Test
    public void faceDownHeldIsAFlipTiltingIsNot() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        FlipDetector detector = new FlipDetector(RuntimeEnvironment.getApplication());
        List<Boolean> events = new ArrayList<>();
        detector.setFlipEventListener(e -> events.add(e.isDown()));
        detector.start();

        feed.accelerometer(500, 0, 0, 9.81f);        // face up
        // The vector (0, 6.9, -6.9) lies 45 degrees from straight face-down, (0, 0, -g), so even
        // when held for a full second it must raise no event.
        feed.accelerometer(1000, 0, 6.9f, -6.9f);    // tilted 135 degrees: outside the 30 degree cone
        assertTrue(events.isEmpty());

        feed.accelerometer(1000, 0, 0, -9.81f);      // face down
        feed.accelerometer(500, 0, 0, 9.81f);        // and up again
        // A true for the face-down second, then a false after half a second face up; the two
        // states before it added nothing.
        assertEquals(List.of(true, false), events);
    }
}
