/*
 * Tests SearchLayout inflated from its layout resource and placed in a real activity. The first
 * test goes through the text and its clear button, then the search type popup built from a
 * SearchTypeAdapter, and ends with the cancel button. The second test checks that picking a type
 * calls the selection listener exactly once. The popup is found through the application's shadow
 * as the latest PopupWindow, and its rows are the fixed ids searchtype_item1 onward.
 */
package com.miraro.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search layout: the clear button follows the text, the search type is picked from its popup,
 * and cancel hides the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLayoutTest {

    @Test
    public void clearsTextPicksTypeAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        // Inflating against root without attaching gives the view root's layout params; it is then
        // added by hand.
        SearchLayout search = (SearchLayout) LayoutInflater.from(activity).inflate(R.layout.common_layout_search, root, false);
        root.addView(search);
        activity.setContentView(root);
        // Lets the layout pass run before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The clear button shows only while there is text: it is hidden when empty, shown after
        // setText and hidden again after a clear.
        assertEquals(View.GONE, search.getClearBtn().getVisibility());
        search.setText("meeting");
        assertEquals("meeting", search.getSearchText());
        assertEquals(View.VISIBLE, search.getClearBtn().getVisibility());
        search.getClearBtn().performClick();
        assertEquals("", search.getSearchText());
        assertEquals(View.GONE, search.getClearBtn().getVisibility());

        final String[] names = {"All", "Title", "Place"};
        final int[] picked = {-1};
        // Three types, none with an icon and all enabled; the popup takes its rows and their texts
        // from these four methods.
        search.setSearchTypeAdapter(new CooldroidSearch.SearchTypeAdapter() {
            @Override
            public String getTypeName(int position) {
                return names[position];
            }

            @Override
            public Drawable getTypeIcon(int position) {
                return null;
            }

            @Override
            public int getTypeCount() {
                return names.length;
            }

            @Override
            public boolean isEnable(int position) {
                return true;
            }
        });
        search.setOnSearchTypeSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
            @Override
            public void onSearchTypeSelected(int position) {
                picked[0] = position;
            }
        });
        // A click on the type area opens the popup filled from the adapter.
        search.findViewById(R.id.search_type_layout).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // searchtype_item2 is the second row, so it shows names[1], "Title", and picking it
        // reports position 1.
        View title = popup.getContentView().findViewById(R.id.searchtype_item2);
        assertEquals("Title", ((TextImage) title).getText().toString());
        // With only three types, the fourth row is hidden.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.searchtype_item4).getVisibility());
        title.performClick();
        assertEquals(1, picked[0]);
        // Picking a type closes the popup.
        assertTrue(!popup.isShowing());

        // The right button acts as cancel and hides the whole search layout, not just its popup.
        search.getRightBtn().performClick();
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void pickingATypeTellsTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        SearchLayout search = (SearchLayout) LayoutInflater.from(activity).inflate(R.layout.common_layout_search, root, false);
        root.addView(search);
        activity.setContentView(root);
        // Two types named Type0 and Type1; the looper is not idled here, so the popup must open
        // without a prior layout pass.
        search.setSearchTypeAdapter(new CooldroidSearch.SearchTypeAdapter() {
            @Override
            public String getTypeName(int position) {
                return "Type" + position;
            }

            @Override
            public Drawable getTypeIcon(int position) {
                return null;
            }

            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public boolean isEnable(int position) {
                return true;
            }
        });
        final List<Integer> picked = new ArrayList<Integer>();
        search.setOnSearchTypeSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
            @Override
            public void onSearchTypeSelected(int position) {
                picked.add(position);
            }
        });
        search.findViewById(R.id.search_type_layout).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.searchtype_item2).performClick();
        // Comparing against the list's text proves there was exactly one callback, with position
        // 1.
        assertEquals("[1]", picked.toString());
    }
}
