/*
 * Runs the Tts singleton under Robolectric: speaking a sentence must set isSpeaking, and
 * stopSpeech must clear it.
 */
package com.iflytek.tts.TtsService;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsTest {

    /**
     * Polls every 10 ms for up to 500 tries, about 5 s, and returns quietly on timeout so that the
     * assertion after it reports the failure.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void speaksReportsItsStateAndStops() throws Exception {
        Tts tts = Tts.getInstance(RuntimeEnvironment.getApplication());
        tts.speechText("Your meeting with the design team starts in ten minutes, in room four.");
        await(tts::isSpeaking);
        assertTrue(tts.isSpeaking());
        tts.stopSpeech();
        // Runs tasks queued on the main looper before polling for the stop.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !tts.isSpeaking());
        assertFalse(tts.isSpeaking());
    }
}
