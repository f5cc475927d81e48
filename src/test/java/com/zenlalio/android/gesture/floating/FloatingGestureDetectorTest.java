/*
 * Drives FloatingGestureDetector through the sensor service that InfraredServiceHost registers for
 * binding. install() has to run before start(), so the detector's bind resolves to that service
 * instance. The main looper is idled after start, after the gestures and after stop, so that the
 * work Robolectric posts there (the service connection and the delivery of events) runs before
 * each assertion.
 */
package com.zenlalio.android.gesture.floating;

import android.app.Application;
import android.os.Looper;

import com.adi.adux1020service.GestureService;
import com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType;
import com.zenlalio.android.gesture.floating.impl.InfraredServiceHost;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingGestureDetectorTest {

    @Test
    public void gesturesOverTheSensorReachTheListenerWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        InfraredServiceHost.install(app);
        GestureService sensor = InfraredServiceHost.service();
        FloatingGestureDetector detector = new FloatingGestureDetector(app);
        List<FloatingGestureType> events = new ArrayList<>();
        detector.setFloatingGestureEventListener(e -> events.add(e.getGestureType()));

        detector.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Shows that, once the connection was delivered, the detector asked the service to start
        // reading.
        assertTrue(sensor.isReading());
        // The three codes pin the mapping: 0 yields no event, 1 gives GESTURE_LR and 9 gives
        // GESTURE_AWAY_FROM_SCREEN, in that order.
        sensor.onGesture(0);                          // nothing recognised
        sensor.onGesture(1);
        sensor.onGesture(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(FloatingGestureType.GESTURE_LR, FloatingGestureType.GESTURE_AWAY_FROM_SCREEN), events);

        detector.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // After stop(), the service turns down a further gesture by returning false, and the list
        // keeps its two earlier events.
        assertFalse(sensor.onGesture(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
