/*
 * Checks that FlickDetector reports only a short, fast turn, and that it names that turn's axis
 * and direction. The slow turn about z and the quick burst about x are sent first, so any event
 * either of them raised would fail the empty check before the real flick is sent. Samples are 10
 * ms apart, so each burst lasts 60 to 70 ms.
 */
package com.zenlalio.android.gesture.flick;

import android.app.Application;

import com.zenlalio.android.gesture.SensorFeed;
import com.zenlalio.android.gesture.util.RotationAxis;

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
public class FlickDetectorTest {

    @Test
    public void quickTurnIsAFlickSlowTurnIsNot() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        FlickDetector detector = new FlickDetector(RuntimeEnvironment.getApplication());
        List<FlickEvent> events = new ArrayList<>();
        detector.setFlickEventListener(events::add);
        detector.start();

        for (int i = 0; i < 50; i++) {
            // Fifty samples at -1 rad/s: half a second of steady, slow turning about z, which must
            // not count.
            feed.gyroscope(0, 0, -1f);                // a slow turn to the right
        }
        for (float v : new float[] { 2, 4, 6, 4, 2, 0 }) {
            feed.gyroscope(v, 0, 0);                  // a quick turn about another axis
        }
        assertTrue(events.isEmpty());

        // Peaks at -6 rad/s and starts and ends at zero. The assertions below need exactly one
        // event, with rotation about z reported as YAW and negative rates as RIGHT.
        for (float v : new float[] { 0, -2, -4, -6, -4, -2, 0 }) {
            feed.gyroscope(0, 0, v);                  // a quick turn to the right
        }
        assertEquals(1, events.size());
        assertEquals(RotationAxis.YAW, events.get(0).getRotationAxis());
        assertEquals(FlickDetector.Direction.RIGHT, events.get(0).getDirection());
    }
}
