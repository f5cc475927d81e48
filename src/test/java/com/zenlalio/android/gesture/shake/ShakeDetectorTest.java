/*
 * Checks that ShakeDetector needs swinging that is both fast enough and strong enough. It also
 * checks that the detector reports the swing frequency it measured, and that it sends a closing
 * event once the device is still. The slow and the weak swings come first, so any event they
 * raised would fail the empty check. Every swing is a sine of gyroscope rate about x, sent at 10
 * ms steps.
 */
package com.zenlalio.android.gesture.shake;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeDetectorTest {

    /** Rotation to and fro about the device's x axis: amplitude rad/s, frequency Hz. */
    private static void swing(SensorFeed feed, float amplitude, float frequency, int ms) {
        // Sends ms/10 samples, and each swing starts again at phase zero. For example, 1200 ms at
        // 2.5 Hz is 120 samples, or three full cycles.
        for (int t = 0; t < ms; t += 10) {
            feed.gyroscope(amplitude * (float) Math.sin(2 * Math.PI * frequency * t / 1000.0), 0, 0);
        }
    }

    @Test
    public void briskSwingingIsAShakeSlowOrWeakIsNot() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
        List<ShakeEvent> events = new ArrayList<>();
        detector.setShakeEventListener(events::add);
        detector.start();

        // At 0.5 Hz, four seconds covers only two cycles, each peaking at 6 rad/s.
        swing(feed, 6, 0.5f, 4000);                   // too slow
        swing(feed, 2, 3f, 2000);                     // too weak
        assertTrue(events.isEmpty());

        swing(feed, 6, 2.5f, 1200);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isDetected());
        // getValue() reports the swing frequency, within 0.3 Hz of the 2.5 Hz sent.
        assertEquals(2.5f, events.get(0).getValue(), 0.3f);

        // Amplitude zero sends 100 zero-rate samples; the detector then sends a second event with
        // isDetected() false.
        swing(feed, 0, 1, 1000);                      // held still: the shake is over
        assertEquals(2, events.size());
        assertFalse(events.get(1).isDetected());
    }
}
