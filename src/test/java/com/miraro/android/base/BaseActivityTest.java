/*
 * Robolectric tests of BaseActivity's frame through a small subclass: the body layout, the bottom
 * button group, the options menu with its more button and popup, the tab bar, the action bar title
 * styles and the horizontal progress bar. FrameActivity records what its callbacks receive in
 * fields. Each test builds a fresh activity, drives one part through public calls or clicks, then
 * checks the views and the recorded values.
 */
package com.miraro.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.miraro.android.controller.ButtonGroupProcessor;
import com.miraro.android.view.TextImage;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.view.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * body holds the view given to setBodyLayout, clickedButton the number set by the processor,
     * and picked the parent items of menu selections.
     */
    public static class FrameActivity extends BaseActivity {
        TextView body;
        int clickedButton;
        final List<MenuItem> picked = new ArrayList<MenuItem>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The result is cast back to TextView; the first test checks that its parent is
            // getBodyLayout().
            body = (TextView) setBodyLayout(new TextView(this));
            // Only the titles and the second button's click are overridden; titles fill the
            // buttons in order, so BUTTON_INDEX_2 shows Delete.
            setButtonGroupProcessor(new ButtonGroupProcessor() {
                @Override
                public String[] initButtonsTitleByString() {
                    return new String[] { "Add", "Delete" };
                }

                @Override
                public void onSecondButtonClick(View v) {
                    clickedButton = 2;
                }
            });
            // With two buttons counted, the third stays GONE, as the first test asserts.
            setButtonCount(2);
        }

        @Override
        public void onCreateMenu(Menu menu) {
            menu.add(0, 1, 0, "One");
            menu.add(0, 2, 1, "Two");
            menu.add(0, 3, 2, "Three");
        }

        @Override
        public boolean onMenuItemSelected(MenuItem parent, MenuItem child) {
            // Records only the parent; child may be null, as the popup test passes it.
            picked.add(parent);
            return true;
        }
    }

    @Test
    public void bodyAndBottomButtonsAreLaidOutAndClicksReachTheProcessor() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        assertSame(activity.getBodyLayout(), activity.body.getParent());
        assertEquals(2, activity.getButtonCount());

        TextImage second = (TextImage) activity.getButton(BaseActivity.BUTTON_INDEX_2);
        assertEquals("Delete", second.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, activity.getButton(BaseActivity.BUTTON_INDEX_3).getVisibility());
        // The click must reach the processor's onSecondButtonClick, which sets clickedButton to 2.
        second.performClick();
        assertEquals(2, activity.clickedButton);
    }

    @Test
    public void itemsThatDoNotFitTheBarOpenFromTheMoreButtonAndReachTheProcessor() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The menu is built by hand and filled through onCreateOptionsMenu, which in the end holds
        // just the more item.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);

        // none of the three asks for the bar, so the bar shows only the more button
        assertEquals(1, menu.size());
        MenuItemImpl more = (MenuItemImpl) menu.getItem(0);
        assertTrue(more.getActionView() instanceof TextImage);
        // invoke() acts as a tap on the more item and opens the popup.
        more.invoke();

        // createPopupMenuIfNeed returns the popup that invoke opened, still showing, and the title
        // bar's menu button is the more item's action view.
        PopupMenu popup = activity.getTitleLayoutController().createPopupMenuIfNeed();
        assertTrue(popup.isShowing());
        assertSame(more.getActionView(), activity.getTitleLayoutController().getMenuButton());

        // The listener gets more as parent and no child; FrameActivity stores the parent, so
        // picked holds one item.
        popup.getPopupMenuListener().onMenuItemSelected(more, null);
        assertEquals(1, activity.picked.size());
    }

    @Test
    public void tabBarSelectsTheFirstTabAndSwitchesBetweenTabs() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The prefixes +, - and = mark selected, unselected and reselected, so events keeps the
        // order of the callbacks.
        final List<String> events = new ArrayList<String>();
        TabBar.TabListener listener = new TabBar.TabListener() {
            public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
                events.add("+" + tab.getText());
            }

            public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
                events.add("-" + tab.getText());
            }

            public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
                events.add("=" + tab.getText());
            }
        };
        TabBar bar = activity.getTabBar();
        // Adding the first tab selects it, which gives the leading +Day.
        bar.addTab(bar.newTab().setText("Day").setTabListener(listener));
        TabBar.Tab week = bar.newTab().setText("Week").setTabListener(listener);
        bar.addTab(week);
        // Selecting Week first unselects Day and then selects Week, which gives -Day and then
        // +Week.
        week.select();

        assertEquals(2, bar.getTabCount());
        assertSame(week, bar.getSelectedTab());
        // Positions are zero-based, in the order the tabs were added.
        assertEquals(1, week.getPosition());
        assertEquals("[+Day, -Day, +Week]", events.toString());
        assertNotNull(activity.findViewById(com.zenlalio.android.calendar.R.id.common_layout_tab_container));
    }

    @Test
    public void titleStylesPutTheirViewsIntoTheActionBar() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        final List<String> clicks = new ArrayList<String>();
        activity.setActionBarButtonOnClickListener(new BaseActivity.OnActionBarButtonClickListener() {
            public void OnOkButtonClick(View v) {
                clicks.add("ok");
            }

            public void OnCancelButtonClick(View v) {
                clicks.add("cancel");
            }
        });
        // This style puts both buttons into the action bar's custom view; their clicks go to the
        // listener set above.
        activity.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE);
        View bar = activity.getActionBar().getCustomView();
        bar.findViewById(com.zenlalio.android.calendar.R.id.actionbarcancelbutton).performClick();
        bar.findViewById(com.zenlalio.android.calendar.R.id.actionbarokbutton).performClick();
        // The order follows the clicks, cancel first.
        assertEquals("[cancel, ok]", clicks.toString());

        // The custom view is looked up again after the style change, and the drop-list title view
        // is found in it.
        activity.setActionBarTitleStyle(BaseActivity.ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE);
        activity.setActionBarTitle("March");
        TextView title = (TextView) activity.getActionBar().getCustomView()
                .findViewById(com.zenlalio.android.calendar.R.id.drop_button_textview1);
        assertEquals("March", title.getText().toString());
    }

    @Test
    public void horizontalProgressBarShowsCountAndPercent() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        activity.setProgressStyle(BaseActivity.ACTIVITY_PROGRESS_STYLE_HORIZONTAL);
        activity.setProgressMax(120);
        // 30 of 120 is 25 percent, shown as "25%" and as "30/120".
        activity.setProgressValue(30);
        // Runs work queued on the main looper before the texts are read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.getProgressLayout().getVisibility());
        TextView percent = (TextView) activity.findViewById(com.zenlalio.android.calendar.R.id.progress_percent);
        TextView number = (TextView) activity.findViewById(com.zenlalio.android.calendar.R.id.progress_number);
        assertEquals("25%", percent.getText().toString());
        assertEquals("30/120", number.getText().toString());
        // Hiding sets the progress layout back to GONE.
        activity.setProgressBarHide();
        assertEquals(View.GONE, activity.getProgressLayout().getVisibility());
    }
}
