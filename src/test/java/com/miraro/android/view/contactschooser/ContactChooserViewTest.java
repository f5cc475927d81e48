/*
 * Runs ContactChooserView through one full round of picking contacts. A click on the add button
 * starts the contacts picker for a result and passes along the maximum count. The test then hands
 * the view a made-up result intent, as if the picker had answered. The test reads back the chosen
 * numbers, the grid's cells and the effect of deleting one cell. Nothing is chosen until a result
 * arrives, so the result starts as null.
 */
package com.miraro.android.view.contactschooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The contact chooser: it asks the contacts picker for recipients, shows the ones picked, and
 * deletes them one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactChooserViewTest {

    /**
     * Builds one picked recipient; the number goes in the content field, which is what the chooser
     * reports back.
     */
    private static CPRecipientsDetail contact(String name, String number) {
        CPRecipientsDetail detail = new CPRecipientsDetail();
        detail.setName(name);
        detail.setContent(number);
        return detail;
    }

    @Test
    public void picksShowsAndDeletesContacts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactChooserView chooser = new ContactChooserView(activity);
        activity.setContentView(chooser);
        // The maximum is set before the add click because the request carries it to the picker.
        chooser.setMaxContactCount(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chooser.getContactChooseResult());

        chooser.findViewById(R.id.addcontact).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW", request.intent.getAction());
        assertEquals(ContactChooserView.GET_CONTACT_INTENT_ID, request.requestCode);
        // The request holds a CPRecipientsResult under the extra key "CPRecipientsInput", and its
        // max selection count matches the value set above.
        CPRecipientsResult asked = (CPRecipientsResult) request.intent.getSerializableExtra("CPRecipientsInput");
        assertEquals(5, asked.getMaxSelCount());

        // The picker answers with two recipients.
        CPRecipientsResult answer = new CPRecipientsResult();
        List<CPRecipientsDetail> picked = new ArrayList<CPRecipientsDetail>();
        picked.add(contact("Ann", "5551234"));
        picked.add(contact("Bob", "5555678"));
        answer.setRecipientsList(picked);
        // Passing the answer directly stands for the picker's result; the view reads it from the
        // "CPRecipientsResult" extra.
        chooser.setContactChooseResult(new Intent().putExtra("CPRecipientsResult", answer));
        shadowOf(Looper.getMainLooper()).idle();

        // The result lists the content values in the order they were picked.
        assertEquals(Arrays.asList("5551234", "5555678"), chooser.getContactChooseResult());
        GridView grid = (GridView) chooser.findViewById(R.id.contactlist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two contacts and the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // The delete button in the first cell removes the first contact, leaving one number and
        // one contact cell besides the add cell.
        grid.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("5555678"), chooser.getContactChooseResult());
        assertEquals(2, grid.getAdapter().getCount());
    }
}
