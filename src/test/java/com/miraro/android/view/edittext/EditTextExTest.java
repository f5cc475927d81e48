package com.miraro.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void textIsEditableAndKeepsItsSelection() {
        edit.setText("Meeting at noon");
        assertTrue(edit.getText() instanceof Editable);
        edit.setSelection(11, 15);
        assertEquals(11, edit.getSelectionStart());
        assertEquals(15, edit.getSelectionEnd());
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), "six");
        assertEquals("Meeting at six", edit.getText().toString());
        edit.selectAll();
        assertEquals(0, edit.getSelectionStart());
        assertEquals(14, edit.getSelectionEnd());
    }

    @Test
    public void clipboardTextReplacesTheSelectionAndThePanelOpens() {
        edit.setText("Call Tom");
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
        edit.setSelection(0, 2);
        assertEquals("RICHENG", edit.getFullPinYin());
    }
}
