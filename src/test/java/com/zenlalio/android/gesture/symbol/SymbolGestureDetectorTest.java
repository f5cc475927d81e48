/*
 * Checks that SymbolGestureDetector recognises a shape drawn between startCapture() and
 * stopCapture(), and rejects random movement. stroke() turns screen directions into gyroscope
 * rates. The assertions expect the result of the capture once it has been stopped, and the same
 * detector is used for both captures, one after the other.
 */
package com.zenlalio.android.gesture.symbol;

import android.app.Application;

import com.zenlalio.android.gesture.SensorFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SymbolGestureDetectorTest {

    /** Points the device right (dx > 0) and down (dy > 0) at 1 rad/s for n samples. */
    private static void stroke(SensorFeed feed, float dx, float dy, int n) {
        for (int i = 0; i < n; i++) {
            // Sends (-dy, 0, -dx): rightward is a negative rate about z, as in the flick test, and
            // downward is a negative rate about x. For example, stroke(feed, 1, 1, n) sends (-1,
            // 0, -1).
            feed.gyroscope(-dy, 0, -dx);
        }
    }

    @Test
    public void drawnArrowIsRecognisedScribbleIsNot() {
        SensorFeed feed = new SensorFeed(RuntimeEnvironment.getApplication());
        SymbolGestureDetector detector = new SymbolGestureDetector(RuntimeEnvironment.getApplication());
        List<String> symbols = new ArrayList<>();
        detector.setSymbolGestureEventListener(e -> symbols.add(e.getMessage()));
        detector.start();

        // A fixed seed makes the scribble the same on every run; each component falls in [-1, 1).
        Random random = new Random(1);
        detector.startCapture();
        for (int i = 0; i < 100; i++) {
            // A hundred single-sample strokes give one second of random directions.
            stroke(feed, random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1, 1);
        }
        detector.stopCapture();
        assertTrue(symbols.isEmpty());

        detector.startCapture();
        // Each leg is 50 samples, half a second at 1 rad/s on each axis it uses.
        stroke(feed, 1, 1, 50);                       // ">": right and down,
        stroke(feed, -1, 1, 50);                      // then left and down
        detector.stopCapture();
        assertEquals(List.of(SymbolGestureDetector.SYMBOL_BASIC_ARROW_RIGHT), symbols);
    }
}
