/*
 * Drives EditTextEx and this package's AutoCompleteTextView inside a Robolectric activity, then
 * reads text, selection and popup state back to check the results. setUp makes a fresh activity
 * with an EditTextEx as its content. The auto-complete test replaces that content with its own
 * view. That test runs the main looper by hand so the filter result can reach the popup.
 */
package com.miraro.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTextExTest {

    private Activity activity;
    private EditTextEx edit;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new EditTextEx(activity);
        activity.setContentView(edit);
    }

    @Test
    public void clipboardTextReplacesTheSelectionAndThePanelOpens() {
        edit.setText("Call Tom");
        // Characters 5 to 7 of "Call Tom" are "Tom", so pasting "Ann" gives "Call Ann" and leaves
        // the cursor at 5 + 3 = 8.
        edit.setSelection(5, 8);
        // the view works on the text it last drew
        edit.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        edit.onCopyClipboardContent("Ann");
        assertEquals("Call Ann", edit.getText().toString());
        assertEquals(8, edit.getSelectionEnd());

        edit.showClipBoard();
        assertTrue(edit.isClipBoardShowing());
        edit.hideClipBoard();
        assertTrue(!edit.isClipBoardShowing());
    }

    @Test
    public void selectedChineseTurnsIntoPinyin() {
        edit.setText("\u65e5\u7a0b list");
        // Only the two leading characters are selected, not the space or "list"; the expected
        // pinyin is upper case, with no spaces or tone marks.
        edit.setSelection(0, 2);
        assertEquals("RICHENG", edit.getFullPinYin());
    }

    @Test
    public void autoCompleteOffersMatchingEntriesAndTakesThePickedOne() throws Exception {
        AutoCompleteTextView auto = new AutoCompleteTextView(activity);
        activity.setContentView(auto);
        // With a threshold of 2, the two letters "Be" are enough to start filtering; "Beijing" and
        // "Berlin" match and "Boston" does not, which gives two rows.
        auto.setThreshold(2);
        auto.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "Beijing", "Berlin", "Boston" }));
        final List<Integer> clicked = new ArrayList<Integer>();
        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        auto.requestFocus();
        auto.setText("Be");
        // the adapter filters on its own thread and reports back on the main one
        for (int i = 0; i < 250 && !auto.isPopupShowing(); i++) {
            // Sleeps 20 ms per round for at most 250 rounds, about five seconds, and runs the main
            // looper after each sleep.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(auto.isPopupWindowShowing());
        ListView list = (ListView) auto.getPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the filtered list is "Berlin", which both the picked text and the
        // listener's recorded position confirm.
        list.performItemClick(null, 1, 1);
        assertEquals("Berlin", auto.getText().toString());
        assertEquals("[1]", clicked.toString());
        assertTrue(!auto.isPopupShowing());
    }
}
