/*
 * Checks what a launcher tap starts. launch() resolves the app's MAIN/LAUNCHER intent, asserts
 * that it resolves to LaunchActivity, and then drives that activity through its lifecycle. The
 * single test launches twice. The first launch must show a notice and start nothing until its
 * positive button is clicked. The second must skip the notice and go straight to the main screen
 * with the "is_start_by_mySelf" extra. The halves must run in this order, because the second one
 * only passes if the click in the first is remembered.
 */
package com.zenlalio.android.calendar.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The expected screen is held as a class name string, because it is compared with the class
     * name of the component that each started intent targets.
     */
    private static final String MAIN_SCREEN = "com.zenlalio.android.calendar.ui.MenuAnimationActivity";

    private LaunchActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails early if the manifest's launcher entry points to some other activity, so the rest
        // of the test exercises the same start a user tap would.
        assertEquals(LaunchActivity.class.getName(), info.activityInfo.name);
        // setup() runs the activity through create, start and resume, and passing the launcher
        // intent means the activity sees the same intent a real launch would.
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartShowsTheNoticeAndOkGoesOnForGood() {
        LaunchActivity first = launch();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        // No screen may start while the notice is still unanswered.
        assertNull(shadowOf(first).getNextStartedActivity());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work that the click posts to the main looper only runs when the looper is idled, so the
        // started activity is checked after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAIN_SCREEN, shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clears the recorded latest dialog so that the null check below can only see a dialog
        // from the second launch.
        ShadowDialog.reset();
        LaunchActivity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MAIN_SCREEN, next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_start_by_mySelf", false));
        assertTrue(second.isFinishing());
    }
}
