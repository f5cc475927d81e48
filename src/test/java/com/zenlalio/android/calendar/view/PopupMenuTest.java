/*
 * Builds an activity whose content is a Button anchor. A PopupMenu fills its items through the
 * listener's registerMenu, and the test shows it and reads the list from getContentView. The
 * position is checked with MenuHelper.getPopupMenuXYPos, and clicking a row must report the item
 * and dismiss the popup. The main looper is idled after each step so that posted layout and click
 * work runs before the checks.
 */
package com.zenlalio.android.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.miraro.android.view.MenuHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The popup menu: it shows the registered items next to its view and reports the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {

    @Test
    public void showsItemsUnderItsViewAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        // Idling lets layout run, so the anchor has a size and an on-screen location before any
        // position is computed.
        shadowOf(Looper.getMainLooper()).idle();

        final MenuItem[] picked = new MenuItem[1];
        PopupMenu menu = new PopupMenu(activity);
        menu.setView(anchor);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu m) {
                m.add(0, 1, 0, "One");
                m.add(0, 2, 0, "Two");
                // An invisible item must be left out of the list, which is why the adapter count
                // is 2 and not 3.
                m.add(0, 3, 0, "Hidden").setVisible(false);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem parent, MenuItem item) {
                // The item id is read from the parent argument, which for a top-level row holds
                // the clicked item.
                picked[0] = parent;
                return true;
            }
        });
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.isShowing());
        ListView list = (ListView) menu.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Opening downward from the anchor's left edge, right under it.
        int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        // With Down and Left_Up, x must equal the anchor's left edge and y its top plus its
        // height, so the popup sits right under the anchor.
        int[] pos = MenuHelper.getPopupMenuXYPos(menu.getWidth(), menu.getHeight(), anchor,
                MenuHelper.Orientation.Down, MenuHelper.ArrowOrientation.Left_Up);
        assertEquals(anchorPos[0], pos[0]);
        assertEquals(anchorPos[1] + anchor.getHeight(), pos[1]);

        // Clicks position 1 with id 2, the second visible row, "Two"; no view is passed.
        list.performItemClick(null, 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picked[0].getItemId());
        // A handled pick must also dismiss the popup.
        assertFalse(menu.isShowing());
    }
}
