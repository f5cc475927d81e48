/*
 * Builds a sample screen on BaseActivity, opens its confirm dialog, and saves a picture of the
 * result as a PNG. The activity's onCreate sets the title, then puts a single choice list in the
 * body and a two-button bar at the bottom. The test drives the activity through its lifecycle and
 * lets the main looper run. It then clicks the second bottom button and lets the looper run again,
 * so the dialog is showing when StartRunner.screen captures the window.
 */
package com.miraro.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.controller.ButtonGroupProcessor;
import com.miraro.android.view.dialog.CommonDialog;
import com.miraro.android.view.list.SingleChoiceListView;
import com.zenlalio.android.calendar.host.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A program's screen on the UI framework: BaseActivity with its top bar (title), a list as its body,
 * its bottom bar of buttons, and a dialog opened from a button. Writes target/framework-example.png.
 * Run: mvn -q test -Dtest=FrameworkExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameworkExample {

    /**
     * Public and static so Robolectric can create it by class without an outer instance.
     */
    public static class ExampleActivity extends BaseActivity {
        private static final String[] ROWS = { "Morning run", "Team meeting", "Lunch with Ann", "Dentist" };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setActionBarTitle("Framework example");

            // The list is set up fully before it becomes the body: row layout, the visible
            // selection mark, the pre-selected second row and the processor that fills each row's
            // text from ROWS by position.
            SingleChoiceListView list = new SingleChoiceListView(this);
            list.setListItemViewResid(android.R.layout.simple_list_item_1);
            list.setSelectedFlagVisible(true);
            list.setSelectedPosition(1);
            list.setSingleChoiceProcessor(new SingleChoiceListView.SingleChoiceProcessor() {
                @Override
                protected void onCreateItemView(int position, View view, ViewGroup parent) {
                    ((TextView) view).setText(ROWS[position]);
                }
            });
            setBodyLayout(list);
            // The count is given last, after the processor and the body are in place, so the rows
            // can be built from ROWS; positions 0 to 3 match its four entries.
            list.setCount(ROWS.length);

            // The processor's titles give the bar "New" and "Delete", and its second-button
            // callback opens the dialog.
            setButtonGroupProcessor(new ButtonGroupProcessor() {
                @Override
                public String[] initButtonsTitleByString() {
                    return new String[] { "New", "Delete" };
                }

                @Override
                public void onSecondButtonClick(View v) {
                    CommonDialog dialog = new CommonDialog(ExampleActivity.this);
                    dialog.setTitle("Delete");
                    dialog.setMessage("Delete \"" + ROWS[1] + "\"?");
                    // The dialog asks to delete ROWS[1], the same row that was pre-selected above,
                    // and offers both OK and cancel.
                    dialog.setButtonType(CommonDialog.BUTTON_TYPE_OK_CANCEL);
                    dialog.show();
                }
            });
            // Two buttons are shown, matching the two titles the processor returns.
            setButtonCount(2);
        }
    }

    @Test
    public void screen() throws Exception {
        // setup runs create, start, resume and the first layout.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs anything posted during startup so the screen is laid out before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // BUTTON_INDEX_2 is the second button, which calls onSecondButtonClick and shows the
        // delete dialog.
        activity.getButton(BaseActivity.BUTTON_INDEX_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The relative path resolves against the working directory, which is the project root
        // under Maven.
        File file = new File("target/framework-example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            StartRunner.screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
