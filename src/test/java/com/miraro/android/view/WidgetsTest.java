/*
 * Robolectric tests that drive the shared widgets inside one started activity and check what they
 * show. They cover a check box row's toggling and listener calls, and a drop list's popup, checked
 * position and items. They also cover the seek bar's layered progress drawable, plus a common
 * button, a bottom bar icon lookup and a slide switch's drawing. Each test builds its widgets
 * fresh and reads state back through the widgets' own getters or through Robolectric shadows of
 * the main looper and application.
 */
package com.miraro.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.ViewGroup;

import com.miraro.android.common.content.CommonResources;
import com.miraro.android.common.widget.CommonButton;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Check boxes, drop lists, the seek bar, and the framework's buttons and icons.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own started activity
     * and content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void checkBoxRowTogglesOnAClickAnywhere() {
        CooldroidCheckBox row = new CooldroidCheckBox(activity);
        final List<Boolean> changes = new ArrayList<Boolean>();
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changes.add(isChecked);
            }
        });
        row.setText("Remind me");
        assertEquals("Remind me", row.getCheckBox().getText().toString());

        // Two clicks on the row itself, not on its inner check box, must flip the state twice. The
        // listener sees true then false, so its list ends with two entries, the first true.
        row.performClick();
        assertTrue(row.isChecked());
        row.performClick();
        assertFalse(row.isChecked());
        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
    }

    /** A drop list on the screen, offering Day, Week and Month with Day checked. */
    private DropListButton dropList() {
        LinearLayout root = new LinearLayout(activity);
        DropListButton drop = new DropListButton(activity);
        // A fixed 300 by 80 size gives the button real bounds once the activity lays it out. The
        // items are set only after the button is on screen.
        root.addView(drop, new LinearLayout.LayoutParams(300, 80));
        activity.setContentView(root);
        drop.setSingleChoiceItems(new CharSequence[] {"Day", "Week", "Month"}, 0);
        return drop;
    }

    @Test
    public void dropListOpensOnClickAndRemembersTheChoice() {
        DropListButton drop = dropList();
        final int[] picked = {-1};
        drop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked[0] = position;
            }
        });
        // Runs pending main-looper work, such as the first layout, before the click.
        shadowOf(Looper.getMainLooper()).idle();

        drop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drop.isDropListShowing());
        assertEquals(0, drop.getCheckedItemPosition());

        // A tap on the third row of the shown list.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is accepted either as the list itself or as a container whose first
        // child is the list.
        ListView list = content instanceof ListView ? (ListView) content
                : (ListView) ((ViewGroup) content).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
        // The list shows from position 0, so adapter position 2 is also child index 2. The click
        // must reach both the listener and the button's checked position.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals(2, picked[0]);
        assertEquals(2, drop.getCheckedItemPosition());
        // A choice list stays open for more picks.
        assertTrue(drop.isDropListShowing());
    }

    @Test
    public void dropListReportsTheCheckOfItemsSetAfterItClosed() {
        DropListButton drop = dropList();
        shadowOf(Looper.getMainLooper()).idle();
        drop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drop.dismissDropList();

        // Replacing the items while the popup is closed must still record the new checked index 1,
        // not keep the earlier 0.
        drop.setSingleChoiceItems(new CharSequence[] {"Agenda", "Year"}, 1);
        assertEquals(1, drop.getCheckedItemPosition());
    }

    @Test
    public void seekBarTilesItsTrackAndClipsTheProgress() {
        CooldroidSeekBar bar = new CooldroidSeekBar(activity);
        bar.setMax(10);
        bar.setProgress(4);

        // The progress drawable is a layer list: only the progress layer is clipped, while the
        // background layer is drawn whole behind it.
        LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
        assertTrue(layers.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
        assertFalse(layers.findDrawableByLayerId(android.R.id.background) instanceof ClipDrawable);
        // 4 of 10 shows 40% of the progress layer.
        assertEquals(4000, layers.findDrawableByLayerId(android.R.id.progress).getLevel());
    }

    @Test
    public void buttonsAndIconsShowTheirStates() {
        // the bottom bar's last icons are found by their numbers
        assertNotNull(CommonResources.getDrawable(activity, CommonResources.DRAWABLE_BOTTOMBAR_ICON_TIMES));

        // a button made valid again is no longer dimmed
        CommonButton button = new CommonButton(activity);
        // Setting the invalid state first, then normal, checks that the return to normal resets
        // the text's alpha to exactly 1.
        button.setCommonButtonState(CommonButton.COMMONBUTTOM_INVALID_STATE);
        button.setCommonButtonState(CommonButton.COMMONBUTTOM_NORMAL_STATE);
        assertEquals(1f, button.findViewById(R.id.commonbutton_text).getAlpha(), 0f);

        // drawing the slide switch leaves the canvas as it found it
        View slider = LayoutInflater.from(activity).inflate(R.layout.common_layout_slidable_switchbutton, null);
        // A measure spec of 0 is UNSPECIFIED with size 0 in both directions, so the switch takes
        // its natural size before being laid out at the origin.
        slider.measure(0, 0);
        slider.layout(0, 0, slider.getMeasuredWidth(), slider.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Equal save counts before and after drawing mean each canvas save made while drawing was
        // matched by a restore.
        int saved = canvas.getSaveCount();
        slider.draw(canvas);
        assertEquals(saved, canvas.getSaveCount());
    }
}
