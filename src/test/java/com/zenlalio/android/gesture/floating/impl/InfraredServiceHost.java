/*
 * Creates the sensor service under Robolectric and registers its binder with the shadow
 * application for one intent: the service's ACTION limited to the service's package. A detector
 * that binds with a matching intent therefore connects to this very instance, and service() hands
 * the same instance to tests so they can push gestures into it. Each install() replaces the
 * instance held.
 */
package com.zenlalio.android.gesture.floating.impl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.adi.adux1020service.GestureService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The other app's part for the floating gestures: the infrared sensor service (the GestureService
 * stand-in), bound by the intent InfraredGestureDetector uses.
 */
public final class InfraredServiceHost {

    /**
     * Holds the instance from the last install(); it is null until install() has run.
     */
    private static GestureService sService;

    private InfraredServiceHost() {
    }

    public static void install(Application app) {
        sService = Robolectric.setupService(GestureService.class);
        Intent intent = new Intent(GestureService.ACTION).setPackage("com.adi.adux1020service");
        // Robolectric hands back this binder only for a bind intent equal to this one, so the
        // action and the package must both match what the detector sends.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.adi.adux1020service", GestureService.class.getName()),
                sService.onBind(intent));
    }

    /** The running sensor service, to feed it gestures. */
    public static GestureService service() {
        return sService;
    }
}
