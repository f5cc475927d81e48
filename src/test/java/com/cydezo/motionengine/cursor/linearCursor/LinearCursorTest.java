package com.cydezo.motionengine.cursor.linearCursor;

import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.SensorData;
import com.cydezo.sensors.util.Vector3D;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LinearCursorTest {

    private static void turn(LinearCursor cursor, float pitch, float yaw, int n) {
        SensorData data = new SensorData();
        for (int i = 0; i < n; i++) {
            data.setAngularVelocity(new Vector3D(0, pitch, yaw), 10_000_000L);
            cursor.onSensorData(data);
        }
    }

    @Test
    public void capturedTurnsBecomeOnePath() {
        LinearCursor cursor = new LinearCursor(SensorAdapter.DummySensorAdapter);
        List<LinearCursorEvent> events = new ArrayList<>();
        cursor.setLinearCursorEventListener(events::add);

        turn(cursor, 0, 1, 100);                     // not capturing
        assertTrue(events.isEmpty());

        cursor.setCapturing(true);
        turn(cursor, 0, 1, 50);                      // 0.5 rad right
        turn(cursor, 1, 0, 50);                      // 0.5 rad up
        cursor.setCapturing(false);

        assertEquals(1, events.size());
        List<Vector3D> path = events.get(0).getPath();
        assertEquals(101, path.size());
        Vector3D start = path.get(0), end = path.get(100);
        assertEquals(0.5f, end.getX() - start.getX(), 1e-4f);
        assertEquals(-0.5f, end.getY() - start.getY(), 1e-4f);
    }
}
