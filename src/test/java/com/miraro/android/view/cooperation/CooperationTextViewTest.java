/*
 * Tests CooperationTextView, which marks phone numbers, mail addresses and web links in its text
 * as clickable LinkifySpans. setUp sets text holding one of each kind and then turns on all
 * marking, so every test starts with three spans. One test shows that cancelLinks clears the
 * marks, and that resetLinks with a narrower type marks only that type again. The other test
 * clicks the number span and picks the copy action from the menu it opens, then checks the
 * clipboard.
 */
package com.miraro.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CooperationTextViewTest {

    private Activity activity;
    /**
     * Created fresh in setUp for each test and set as the activity's content.
     */
    private CooperationTextView text;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        text = new CooperationTextView(activity);
        activity.setContentView(text);
        text.setText("Call 0755-33669988 or mail ann@example.com, see www.example.org today");
        // The link type is set after the text and triggers the marking; each span's data is the
        // matched text as typed.
        text.setLinkType(CooperationTextView.MARK_ALL);
    }

    @Test
    public void numbersMailsAndLinksAreMarked() {
        LinkifySpan tel = text.getSpanByPatternID(BaseCooperationText.StyleID.TEL);
        LinkifySpan mail = text.getSpanByPatternID(BaseCooperationText.StyleID.MAIL);
        LinkifySpan url = text.getSpanByPatternID(BaseCooperationText.StyleID.URL);
        assertEquals("0755-33669988", tel.getData());
        assertEquals("ann@example.com", mail.getData());
        assertEquals("www.example.org", url.getData());
        Spanned spanned = (Spanned) text.getText();
        assertEquals(3, spanned.getSpans(0, spanned.length(), LinkifySpan.class).length);

        text.cancelLinks();
        assertNull(text.getSpanByPatternID(BaseCooperationText.StyleID.TEL));
        // After a reset, MARK_MAIL marks only the address, so there is no URL span but there is a
        // mail span again.
        text.resetLinks();
        text.setLinkType(CooperationTextView.MARK_MAIL);
        assertNull(text.getSpanByPatternID(BaseCooperationText.StyleID.URL));
        assertEquals("ann@example.com", text.getSpanByPatternID(BaseCooperationText.StyleID.MAIL).getData());
    }

    @Test
    public void clickingANumberOffersTheProviderActionsAndRunsThePickedOne() {
        // Calling onClick on the span itself opens the actions menu as a standard AlertDialog.
        text.getSpanByPatternID(BaseCooperationText.StyleID.TEL).onClick(text);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView list = menu.getListView();
        // The menu has four items for a number, and the copy action is the last, at index 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Copy number", list.getAdapter().getItem(3).toString());

        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // The chosen action is run through the main looper, so the looper is idled before the
        // clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0755-33669988", clip.getText().toString());
    }
}
