/*
 * Checks that the air symbol detector matches nothing for a path traced while held still, and
 * matches "L" for a downward stroke followed by a rightward one against the "5letters" library.
 * Each path is framed by beginTracePath and endTracePath and then scored by processPath.
 */
package com.cydezo.gestures.symbol.airsymbol;

import com.cydezo.gestures.symbol.SymbolGestureLibrary;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AirSymbolDetectorTest {

    /** Points the device right (dx > 0) and down (dy > 0) at 1 rad/s for n samples. */
    private static void stroke(AirSymbolDetector detector, float dx, float dy, int n) {
        SensorData data = new SensorData();
        for (int i = 0; i < n; i++) {
            // Right feeds the z rate and down the negated y rate.
            data.setAngularVelocity(new Vector3D(0, -dy, dx), 10_000_000L);
            detector.onSensorData(data);
        }
    }

    @Test
    public void tracedLetterIsMatchedStillPathIsNot() {
        AirSymbolDetector detector = new AirSymbolDetector(SensorAdapter.DummySensorAdapter);
        detector.setSymbolLibrary(new SymbolGestureLibrary("5letters"));
        List<AirSymbolEvent> events = new ArrayList<>();
        detector.setAirSymbolEventListener(events::add);

        detector.beginTracePath();
        stroke(detector, 0, 0, 50);                   // held still
        detector.endTracePath();
        detector.processPath();
        // Each processPath sends one event, so index 0 holds the still path and index 1 the L.
        assertNull(events.get(0).getResult());

        detector.beginTracePath();
        stroke(detector, 0, 1, 60);                   // "L": down,
        stroke(detector, 1, 0, 36);                   // then right
        detector.endTracePath();
        detector.processPath();
        assertEquals("L", events.get(1).getResult().getName());
    }
}
