/*
 * Launches the app the way a device would and saves the resulting screen as an image. The launcher
 * intent is resolved from the manifest. Each activity that gets started is built and set up in
 * turn, and the next started activity is followed. A showing alert is accepted with its positive
 * button. The loop stops after 10 steps or when no further activity starts. After the looper has
 * been given time for background work, screen() draws the last activity's window, with any showing
 * dialog centred over a dimmed backdrop, and the result is written as a PNG.
 */
package com.zenlalio.android.calendar.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program the way Android does: the application is built, the MAIN/LAUNCHER activity is resolved
 * from the manifest and launched, each activity it starts is followed, and the screen it ends on is written to
 * target/screen.png. Run: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Capped at 10 steps, so activities that keep starting each other cannot loop forever.
        for (int i = 0; intent != null && i < 10; i++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // If the manifest does not resolve the intent, the explicit component that the
            // previous activity set is used instead.
            String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
            System.out.println("start: " + name);
            // setup() carries the activity through create, start, resume and becoming visible, so
            // its views are laid out before being drawn.
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
            Dialog notice = ShadowDialog.getLatestDialog();
            // The dialog is only accepted when no activity was started, since the activity may be
            // waiting for that answer before it moves on.
            if (intent == null && notice instanceof AlertDialog && notice.isShowing()) {
                // the security notice: accept it as a user would
                ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs whatever the click posted, so an activity it starts is recorded before the
                // check below.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Ten rounds of 100 ms sleep, each followed by draining the main looper, give background
        // work time to post its results before the screen is drawn.
        for (int i = 0; i < 10; i++) {
            // the month view fills its cells on background tasks
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /** The activity's window with the dialog it shows, if any, drawn over it in the middle. */
    public static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers (scale 2), the decor view, and so the bitmap, is
        // about 720 × 1280 pixels. Native graphics mode is what makes the drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Alpha 0x80 is about half opacity, which darkens the activity behind the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog. For example, a 600 px wide dialog on a 720 px window is shifted
            // by (720 − 600) / 2 = 60 px.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        return bitmap;
    }
}
