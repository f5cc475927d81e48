/*
 * Drives the switch, single choice and multi choice button rows, and the bottom button bar, with
 * clicks and key events. Each test builds a widget on a shared activity and clicks its children by
 * index, then checks which child is selected and what the listeners received. The switch and
 * single choice rows are shown and given focus first, because their enter-key handling only runs
 * when they hold the focus.
 */
package com.miraro.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Switches and button groups: the on/off switch, the single choice row and the multi choice row.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiButtonLayoutTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Lays the row out on the screen and gives it the focus, so that it gets the keys. */
    private void show(View row) {
        activity.setContentView(row);
        // Runs the layout pass so the row is on screen before it asks for focus.
        shadowOf(Looper.getMainLooper()).idle();
        // A view that cannot take focus ignores requestFocus, so focusable must be set first.
        row.setFocusable(true);
        row.requestFocus();
    }

    @Test
    public void switchTurnsOffAndOnByClickAndByKey() {
        TextSwitchButton row = new TextSwitchButton(activity);
        show(row);
        final ArrayList<String> clicks = new ArrayList<String>();
        row.setSwitchButtonListener(new SwitchButton.SwitchButtonListener() {
            @Override
            public void offBtnClick(View v) {
                clicks.add("off");
            }

            @Override
            public void onBtnClick(View v) {
                clicks.add("on");
            }
        });
        SwitchButton sw = row.getSwitchButton();
        // A new switch starts in the on state and holds two buttons, on at index 0 and off at
        // index 1.
        assertEquals(SwitchButton.ButtonType.TYPY_ON, row.getButtonType());
        assertEquals(2, sw.getButtonCount());

        // Clicking child 1, the off button, moves the switch to off, swaps the selection and calls
        // offBtnClick once.
        sw.getChildAt(1).performClick();
        assertEquals(SwitchButton.ButtonType.TYPY_OFF, row.getButtonType());
        assertTrue(sw.getChildAt(1).isSelected());
        assertFalse(sw.getChildAt(0).isSelected());
        assertEquals(Arrays.asList("off"), clicks);

        // The enter key on the row flips the switch back on.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(SwitchButton.ButtonType.TYPY_ON, row.getButtonType());
        assertTrue(sw.getChildAt(0).isSelected());
        assertFalse(sw.getChildAt(1).isSelected());
    }

    @Test
    public void singleChoiceKeepsOneSelectedAndEnterMovesOn() {
        TextSingleChoiceButton row = new TextSingleChoiceButton(activity);
        show(row);
        // A one-element array lets the anonymous listener write the clicked index back to the
        // test.
        final int[] clicked = {-1};
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button carries its own index as its tag, so one shared listener can tell
                // the buttons apart.
                clicked[0] = (Integer) v.getTag();
            }
        };
        // Three buttons are made from three text ids; the texts may repeat, since only the count
        // and the positions matter here.
        row.setBtnTextResids(new int[] {R.string.switch_button_text_on, R.string.switch_button_text_off,
                R.string.switch_button_text_on});
        row.setBtnOnClickListener(new View.OnClickListener[] {l, l, l});
        row.setSelectedBtnIndex(0);
        // Texts, listeners and the starting selection are all set before refresh builds the
        // buttons from them.
        row.refresh();
        ButtonSingleSelect group = row.getButtonSingleSelect();
        assertEquals(3, group.getButtonCount());
        assertEquals(0, row.getSelectedBtnIndex());

        // Clicking the last button both calls its listener with index 2 and moves the single
        // selection there.
        group.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        assertEquals(2, row.getSelectedBtnIndex());
        assertFalse(group.getChildAt(0).isSelected());
        assertTrue(group.getChildAt(2).isSelected());

        // Enter cycles past the last button back to the first.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // After enter, the selection wraps from index 2 to index 0, and only one button stays
        // selected.
        assertEquals(0, row.getSelectedBtnIndex());
        assertTrue(group.getChildAt(0).isSelected());
        assertFalse(group.getChildAt(2).isSelected());
    }

    @Test
    public void multiChoiceTogglesEachButton() {
        MultiButtonLayout group = new MultiButtonLayout(activity);
        // The listener holds the texts and the starting selected states; two of each make two
        // buttons, with the first one on.
        MultiButtonLayout.MultiButtonListener listener = new MultiButtonLayout.MultiButtonListener();
        listener.setBtnTextResids(new int[] {R.string.switch_button_text_on, R.string.switch_button_text_off});
        listener.setBtnSelectedStates(new boolean[] {true, false});
        // Setting the listener builds the children, which is why the buttons can be clicked right
        // away without showing the group.
        group.setMultiBtnListener(listener);

        // Each click flips only its own button: clicking index 1 turns it on without clearing
        // index 0, and clicking index 0 then turns only that button off.
        group.getChildAt(1).performClick();
        assertTrue(group.getChildAt(0).isSelected());
        assertTrue(group.getChildAt(1).isSelected());
        group.getChildAt(0).performClick();
        assertFalse(group.getChildAt(0).isSelected());
        assertTrue(group.getChildAt(1).isSelected());
    }

    @Test
    public void bottomButtonGroupShowsTheTitlesAndForwardsClicks() {
        // Inflated without a parent; the bar's buttons are looked up through this root.
        View bar = android.view.LayoutInflater.from(activity).inflate(R.layout.common_layout_bottom_buttons, null);
        ButtonGroup group = (ButtonGroup) bar.findViewById(R.id.button_group_layout);
        final ArrayList<String> clicks = new ArrayList<String>();
        group.setProcessor(new com.miraro.android.controller.ButtonGroupProcessor() {
            @Override
            public String[] initButtonsTitleByString() {
                return new String[] {"New", "Today", "Menu"};
            }

            @Override
            public void onSecondButtonClick(View v) {
                clicks.add("second");
            }
        });
        // initButtons runs after setProcessor because it takes its titles from the processor;
        // three titles give buttons 1 to 3.
        group.initButtons(3);

        assertEquals("Today", group.getButton(ButtonGroup.BUTTON_INDEX_2).getText().toString());
        assertEquals(View.VISIBLE, group.getButton(ButtonGroup.BUTTON_INDEX_3).getVisibility());
        // With a count of 3 the fourth button, general_btn4, is hidden.
        assertEquals(View.GONE, bar.findViewById(R.id.general_btn4).getVisibility());
        // A click on the second button reaches onSecondButtonClick on the processor.
        group.getButton(ButtonGroup.BUTTON_INDEX_2).performClick();
        assertEquals(Arrays.asList("second"), clicks);
    }
}
