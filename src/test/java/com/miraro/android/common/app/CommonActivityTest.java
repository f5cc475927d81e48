/*
 * Robolectric tests of CommonActivity's top and bottom bars, through two subclasses that fill the
 * bars in their create callbacks. Visible bottom bar menu items fill the slots bottombar_item1,
 * bottombar_item2 in order. Calling invalidateBottomBar and then idling the main looper rebuilds
 * the slots, so a hidden item gives its slot to the next item.
 */
package com.miraro.android.common.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.common.widget.BottomBarActionView;
import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /**
     * Sets both titles and one always-shown item, whose click listener stores the item in clicked.
     */
    public static class BarsActivity extends CommonActivity {
        MenuItem clicked;

        @Override
        protected void onCreateTopBar(TopBar topBar) {
            topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
            topBar.setTopBarTitle("Agenda");
            topBar.setTopBarSubtitle("December");
        }

        @Override
        protected void onCreateBottomBar(BottomBar bottomBar) {
            bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
            MenuItem add = bottomBar.getMenu().add(0, 1, 0, "New");
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    clicked = item;
                    return true;
                }
            });
        }
    }

    /**
     * Two always-shown items; hideFirst is read in onPrepareBottomBar, so changing it shows only
     * after invalidateBottomBar.
     */
    public static class TwoItemsActivity extends CommonActivity {
        boolean hideFirst;

        @Override
        protected void onCreateBottomBar(BottomBar bottomBar) {
            bottomBar.getMenu().add(0, 1, 0, "New").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            bottomBar.getMenu().add(0, 2, 1, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        @Override
        protected void onPrepareBottomBar(BottomBar bottomBar) {
            bottomBar.getMenu().findItem(1).setVisible(!hideFirst);
        }
    }

    @Test
    public void hidingTheFirstBottomBarItemMovesTheNextIntoItsSlot() {
        TwoItemsActivity activity = Robolectric.buildActivity(TwoItemsActivity.class).setup().get();
        // The flag must be set before invalidateBottomBar, and the looper idled after it, for the
        // slots to change.
        activity.hideFirst = true;
        activity.invalidateBottomBar();
        shadowOf(Looper.getMainLooper()).idle();

        View first = activity.findViewById(R.id.bottombar_item1);
        // Slot 1 now shows Delete, and nothing is left for slot 2.
        assertEquals("Delete", ((TextView) first.findViewById(R.id.widget_bottombar_item_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar_item2).getVisibility());
    }

    @Test
    public void topBarShowsTheTitlesAndBottomBarItemsRunTheirMenuItems() {
        BarsActivity activity = Robolectric.buildActivity(BarsActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.topbar_title);
        TextView subtitle = (TextView) activity.findViewById(R.id.topbar_subtitle);
        assertEquals("Agenda", title.getText().toString());
        assertEquals("December", subtitle.getText().toString());

        BottomBarActionView first = (BottomBarActionView) activity.findViewById(R.id.bottombar_item1);
        assertEquals(View.VISIBLE, first.getVisibility());
        // With only one item, the second slot is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar_item2).getVisibility());
        // The click lands on the slot's inner action view, which runs the item's click listener;
        // id 1 is the New item.
        first.findViewById(R.id.widget_bottombar_item_action).performClick();
        assertEquals(1, activity.clicked.getItemId());
    }
}
