/*
 * Checks the tool box screen: its grid adapter holds five tools, the one at position 4 is labelled
 * with the festival title, and tapping it starts FestivalListActivity, which is read back from the
 * shadow's record of started activities.
 */
package com.zenlalio.android.calendar.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.ui.FestivalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest {

    @Test
    public void aToolOpensItsScreen() {
        ToolBoxActivity activity = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.box_grid);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.cal_festival_title), grid.getAdapter().getItem(4));
        // Position and id are both 4, and the row view comes from the adapter, so the click
        // listener receives a real row.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FestivalListActivity.class.getName(), next.getComponent().getClassName());
    }
}
