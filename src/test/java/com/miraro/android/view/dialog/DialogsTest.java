/*
 * Tests the package's dialogs: its AlertDialog builder, CommonDialog, EditDialog, AnimatedDialog,
 * TabDialog, LoginDialog and PasswordHintDialog. Each test shows a dialog on a fresh activity and
 * presses a button or list item. It idles the main looper where the response is posted, then
 * checks what the listeners saw. The login test first stores a password and a hint through the
 * system interface, because both login dialogs check input against it. findText searches a whole
 * view tree, for dialogs whose message view has no id to look up.
 */
package com.miraro.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miraro.android.view.edittext.EditTextEx;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.server.systeminterface.ISystemInterface;
import com.zenlalio.android.server.systeminterface.SystemInterfaceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text exactly, or null if none is found.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void builderMakesTheFrameworkDialogWithItemsAndTextSizes() {
        final List<Integer> picked = new ArrayList<Integer>();
        // AlertDialog here is the class in this package, since android.app.AlertDialog is not
        // imported; it adds setMessageSize and setTitleSize.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Repeat")
                .setItems(new CharSequence[] { "Daily", "Weekly" }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        picked.add(which);
                    }
                }).show();
        dialog.setMessageSize(20);
        dialog.setTitleSize(24);
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the row at index 1 reaches the items listener with which = 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("[1]", picked.toString());
    }

    @Test
    public void commonDialogShowsItsMessageAndReportsTheFirstButton() {
        final List<String> clicks = new ArrayList<String>();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("Delete");
        dialog.setMessage("Delete this event?");
        // With OK and cancel shown, the positive button is the first button, the one reported by
        // onFirstButtonClick.
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_OK_CANCEL);
        dialog.setDialogListener(new CommonDialog.DialogListener() {
            @Override
            public void onFirstButtonClick(View button) {
                clicks.add("ok");
            }
        });
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.commondialog_message);
        assertEquals("Delete this event?", message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's result is posted, so the looper is idled before the listener's list is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("[ok]", clicks.toString());
    }

    @Test
    public void editDialogHandsTheTypedTextToItsListener() {
        final List<String> finished = new ArrayList<String>();
        final EditDialog dialog = new EditDialog(activity);
        dialog.setEditListener(new EditDialog.EditListener() {
            @Override
            public void onFinish(View v) {
                finished.add(dialog.getText());
            }
        });
        dialog.show();
        // The text is set after show, once the dialog's edit field exists; getText in onFinish
        // reads it back.
        dialog.setText("Team lunch");
        assertTrue(dialog.findViewById(R.id.commondialog_custom) != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Team lunch]", finished.toString());
    }

    @Test
    public void animatedDialogShowsItsMessageAndReportsTheFirstButton() {
        final List<String> clicks = new ArrayList<String>();
        // AnimatedDialog takes CommonDialog's button types and listener, so its positive button
        // acts as the first button too.
        AnimatedDialog dialog = new AnimatedDialog(activity);
        dialog.setMessage("Saving");
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_OK);
        dialog.setDialogListener(new CommonDialog.DialogListener() {
            @Override
            public void onFirstButtonClick(View button) {
                clicks.add("ok");
            }
        });
        dialog.show();
        // The message is found by its text, since the test does not look it up by id here.
        assertTrue(findText(dialog.getWindow().getDecorView(), "Saving") != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[ok]", clicks.toString());
    }

    @Test
    public void tabDialogPagesFollowTheSelectedTab() {
        final List<String> selected = new ArrayList<String>();
        TabBar.TabListener listener = new TabBar.TabListener() {
            public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
                selected.add(tab.getText().toString());
            }

            public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
            }

            public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
            }
        };
        TabDialog.Builder builder = new TabDialog.Builder(activity);
        // The first tab is added as selected, so its listener is called while the dialog is being
        // built.
        builder.addTab(builder.newTab(), "Solar", listener, true);
        TabBar.Tab lunar = builder.newTab();
        builder.addTab(lunar, "Lunar", listener, false);
        builder.addViewToPage(new View[] { new TextView(activity), new TextView(activity) });
        builder.setPositiveButton("OK", null);
        TabDialog dialog = builder.show();
        // Selecting the second tab reports it as well, giving the order Solar then Lunar.
        lunar.select();
        assertTrue(dialog.isShowing());
        assertEquals("[Solar, Lunar]", selected.toString());
    }

    @Test
    public void tabDialogOpensOnThePageOfItsSelectedTab() {
        TabDialog.Builder builder = new TabDialog.Builder(activity);
        builder.addTab(builder.newTab(), "Solar", null, false);
        // Only the second tab is marked selected, so the dialog should open on it.
        builder.addTab(builder.newTab(), "Lunar", null, true);
        View[] pages = { new TextView(activity), new TextView(activity) };
        builder.addViewToPage(pages);
        TabDialog dialog = builder.show();
        assertEquals(TabDialog.TabState.SECOND_TAB, dialog.getCurrentTab());
        // Each page is placed inside the dialog's ViewPager, whose current item 1 matches the
        // second tab.
        assertEquals(1, ((com.miraro.android.view.ViewPager) pages[1].getParent()).getCurrentItem());
    }

    @Test
    public void loginAndPasswordHintDialogsCheckAgainstTheSystemInterface() throws Exception {
        ISystemInterface service = SystemInterfaceFactory.getSysteminterface();
        // Stores "1234" as the password; a true return means the store call succeeded.
        assertTrue(service.setSecurityPassword("1234", ""));
        // the last index stands for the user's own question
        service.setHintIndex(activity.getResources().getStringArray(R.array.password_hint_values).length - 1);
        service.setHintQuestion("pet");
        service.setHintAnswer("rex");

        final List<Integer> results = new ArrayList<Integer>();
        LoginDialog login = new LoginDialog(activity);
        login.setLoginListener(new LoginDialog.LoginListener() {
            @Override
            public int onFirstButtonClick(View v) {
                // The default check returns 1 when the typed password matches and 0 otherwise; the
                // override only records that value.
                int result = super.onFirstButtonClick(v);
                results.add(result);
                return result;
            }
        });
        login.show();
        // a password and a hint exist, so the hint button leads to the question
        assertTrue(login.findViewById(R.id.password_hint_button).isEnabled());
        // An empty entry, a wrong password and the right one give 0, 0 and then 1.
        for (String typed : new String[] { "", "0000", "1234" }) {
            login.setText(typed);
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("[0, 0, 1]", results.toString());

        // The hint button opens a PasswordHintDialog that shows the stored question.
        login.findViewById(R.id.password_hint_button).performClick();
        PasswordHintDialog hint = (PasswordHintDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        TextView question = (TextView) hint.findViewById(R.id.password_hint_text);
        assertEquals("pet", question.getText().toString());
        hint.setText("cat");
        // A new listener is made on the dialog for each check; the wrong answer "cat" gives 0 and
        // the stored answer "rex" gives 1.
        assertEquals(0, hint.new PasswordHintDialogListener().onFirstButtonClick(null));
        hint.setText("rex");
        assertEquals(1, hint.new PasswordHintDialogListener().onFirstButtonClick(null));
        // After these checks the dialog's error message view holds some text.
        assertFalse(hint.getErrMessageTextView().getText().length() == 0);
    }
}
