/*
 * Robolectric tests for the list views built on BaseListView, each set as the activity's whole
 * content over a row count and driven by item clicks and synthetic touch events. Deletable lists
 * remove rows from a shared data list through their processor callback, and the draggable list
 * reports moves to its processor. The choice and short-cut lists are checked through the views
 * their row holders expose, and the sectioned list through its pinned header labels. Helpers
 * advance the main looper after each step, so posted and delayed work has run before a check.
 */
package com.miraro.android.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lists: deletable, draggable, single choice, multiple choice and short-cut rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

    /**
     * A new instance, and so a new activity and a fresh copy of data, is made for each test
     * method, so tests that change data don't affect each other.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final List<String> data = new ArrayList<String>(Arrays.asList("a", "b", "c"));

    private void show(BaseListView list) {
        activity.setContentView(list);
        // The count is set after the list is attached; the looper then runs so rows are laid out
        // and getChildAt returns views.
        list.setCount(data.size());
        idle();
    }

    /** A deletable list over data, whose delete removes the row from data. */
    private DeleteableListView deleteableList() {
        DeleteableListView list = new DeleteableListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        // Rows are bound from data by position, so data and the list's count must stay in step.
        // The delete callback removes the row from data and returns true, and the tests then
        // expect the list's count to drop by one.
        list.setDeleteableListItemProcessor(new DeleteableListView.DeleteableListItemProcessor() {
            @Override
            protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
                ((TextView) convertView).setText(data.get(position));
            }

            @Override
            protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
                data.remove(position);
                return true;
            }
        });
        return list;
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds, running delayed tasks such as
        // animations and posted updates as well as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0, giving a single-pointer touch
        // at list coordinates.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void click(BaseListView list, int position) {
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position. For a list shown from the top the two are equal.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void swipeOnTheSelectedRowShowsDeleteAndDeleteRemovesIt() {
        DeleteableListView list = deleteableList();
        show(list);
        // Clicking row 1 first makes it the selected row, the one the swipe then acts on.
        click(list, 1);

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // Pressing at x 200 and lifting at x 100 at the same height is a 100-pixel leftward swipe
        // across row 1, fed straight to the list's touch handler.
        list.onTouch(list, touch(MotionEvent.ACTION_DOWN, 200, y));
        list.onTouch(list, touch(MotionEvent.ACTION_UP, 100, y));
        View delete = row.findViewById(com.zenlalio.android.calendar.R.id.id_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // After the delete the b row is gone: data and the count both drop from 3 to 2, and the
        // row now at child index 1 is bound to c.
        delete.performClick();
        idle();
        assertEquals(Arrays.asList("a", "c"), data);
        assertEquals(2, list.getCount());
        assertEquals("c", ((TextView) list.getViewHolder(list.getChildAt(1)).view15).getText().toString());
    }

    @Test
    public void deletingARowScrolledOutOfSightShortensTheList() {
        data.clear();
        for (int i = 0; i < 40; i++) {
            data.add("row " + i);
        }
        DeleteableListView list = deleteableList();
        show(list);
        // With 40 rows, position 35 must lie below the visible rows, so the delete acts on a row
        // that has no child view.
        assertTrue(list.getLastVisiblePosition() < 35);

        list.deleteItemOnPosition(35);
        idle();
        assertEquals(39, data.size());
        assertEquals(39, list.getCount());
    }

    @Test
    public void draggingByTheFlagReportsTheMoveAndTheDrop() {
        final List<String> moves = new ArrayList<String>();
        DragableListView list = new DragableListView(activity, null);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setDragableProcessor(new DragableListView.DragableProcessor() {
            @Override
            protected void onDrag(int from, int to) {
                moves.add("drag " + from + ">" + to);
            }

            @Override
            protected void onDrop(int from, int to) {
                moves.add("drop " + from + ">" + to);
            }
        });
        show(list);

        View first = list.getChildAt(0);
        // view2 of the row holder is the drag flag. The press is centred on it horizontally and on
        // row 0 vertically.
        View flag = list.getViewHolder(first).view2;
        float x = flag.getLeft() + flag.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // The move and the lift happen at the centre of row 2, so both callbacks report a move
        // from 0 to 2.
        float lastY = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, lastY));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, lastY));
        assertEquals(Arrays.asList("drag 0>2", "drop 0>2"), moves);

        // A press beside the flag drags nothing.
        moves.clear();
        // x 1 is at the row's left edge, beside the flag, so this down, move and up sequence must
        // leave both callbacks uncalled.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, lastY));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, lastY));
        assertTrue(moves.isEmpty());
    }

    @Test
    public void singleChoiceShowsTheFlagOnTheClickedRowOnly() {
        SingleChoiceListView list = new SingleChoiceListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        // The flag is made visible and position 0 selected before the rows exist, so the first
        // layout must already show the flag on row 0.
        list.setSelectedFlagVisible(true);
        list.setSelectedPosition(0);
        show(list);
        assertEquals(View.VISIBLE, list.getViewHolder(list.getChildAt(0)).view2.getVisibility());

        // Clicking row 2 moves the selection: the flag in view2 becomes INVISIBLE, not GONE, on
        // row 0 and VISIBLE on row 2.
        click(list, 2);
        assertEquals(2, list.getSelectedPosition());
        assertEquals(View.INVISIBLE, list.getViewHolder(list.getChildAt(0)).view2.getVisibility());
        assertEquals(View.VISIBLE, list.getViewHolder(list.getChildAt(2)).view2.getVisibility());
    }

    @Test
    public void multipleChoiceTogglesTheClickedRows() {
        MultipleChoiceListView list = new MultipleChoiceListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        show(list);

        click(list, 0);
        click(list, 2);
        // Checked positions come back in ascending order, 0 then 2. A second click on row 0
        // unchecks it and leaves only 2.
        assertEquals(Arrays.asList(0, 2), list.getCheckedItems());
        // view1 of the row holder is the check mark, and its shadow tells which drawable resource
        // it was created from.
        android.widget.ImageView mark = (android.widget.ImageView) list.getViewHolder(list.getChildAt(2)).view1;
        assertEquals(com.zenlalio.android.calendar.R.drawable.btn_check_on,
                shadowOf(mark.getDrawable()).getCreatedFromResId());
        click(list, 0);
        assertEquals(Arrays.asList(2), list.getCheckedItems());
    }

    @Test
    public void shortCutBarOpensUnderTheClickedRow() {
        ShortCutListView list = new ShortCutListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        final boolean[] called = new boolean[1];
        // Only the first short-cut item is set: its label, a 0 as the second argument, and a click
        // listener that records the call.
        list.setFirstShortCutItemProperty("Call", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                called[0] = true;
            }
        });
        show(list);

        click(list, 1);
        // view3 is the short-cut bar. After the click it shows under row 1 only and stays GONE
        // under row 0.
        View bar = list.getViewHolder(list.getChildAt(1)).view3;
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, list.getViewHolder(list.getChildAt(0)).view3.getVisibility());
        TextView first = (TextView) bar.findViewById(com.zenlalio.android.calendar.R.id.first_item_text);
        assertEquals("Call", first.getText().toString());
        bar.findViewById(com.zenlalio.android.calendar.R.id.first_shortcut_item).performClick();
        assertTrue(called[0]);

        // A second click on the same row closes its bar again.
        click(list, 1);
        assertEquals(View.GONE, list.getViewHolder(list.getChildAt(1)).view3.getVisibility());
    }

    @Test
    public void groupHeaderPinsTheSectionOfTheTopRow() {
        GenListView list = new GenListView(activity);
        list.setDisplaySectionHeadersEnabled(true);
        // Two sections, A and B, of two rows each: positions 0 and 1 fall in A, and 2 and 3 in B.
        list.updateIndexer(new String[] {"A", "B"}, new int[] {2, 2});
        activity.setContentView(list);
        list.setCount(4);
        idle();

        // Labels the pinned header for the top rows of each section.
        list.configureHeaderView(0);
        list.configureHeaderView(3);
        assertEquals("A", list.getSectionStringAtPosition(0));
        // Position 3 maps to the second section because A's 2 rows cover positions 0 and 1 and B's
        // 2 rows cover 2 and 3.
        assertEquals("B", list.getSectionStringAtPosition(3));
    }

    @Test
    public void pinnedHeaderOfTwoLabelsShowsTitleAndSubtitle() {
        GenListView list = new GenListView(activity);
        // The two-label style shows a section's title and subtitle side by side.
        list.setListGroupLableStyle(BaseListView.LABLE_LEFT_RIGHT_TEXT);
        list.setDisplaySectionHeadersEnabled(true);
        BaseListView.LableInfo info = new BaseListView.LableInfo();
        info.title = "Today";
        info.subTitle = "3 events";
        // One section of three rows, labelled by a LableInfo instead of a plain string.
        list.updateIndexer(new BaseListView.LableInfo[] {info}, new int[] {3});
        activity.setContentView(list);
        list.setCount(3);
        idle();

        list.configureHeaderView(0);
        // The header view is a private field, read by reflection. Child 0 of its header layout
        // holds the title and child 1 the subtitle.
        ViewGroup label = (ViewGroup) ((View) org.robolectric.util.ReflectionHelpers.getField(list, "mHeaderView"))
                .findViewById(com.zenlalio.android.calendar.R.id.header_layout);
        assertEquals("Today", ((TextView) label.getChildAt(0)).getText().toString());
        assertEquals("3 events", ((TextView) label.getChildAt(1)).getText().toString());
    }
}
