// Stands in for the contacts app's picker (action com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW).
package com.zenlalio.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts of content://com.android.contacts/contacts by name with their default number;
 * the user ticks some (at most the input's maxSelCount, when it gives one) and presses OK, and the
 * picker returns them as the Serializable extra "CPRecipientsResult" (content type 1, the number).
 */
public class SelectContactsActivity extends Activity {

    public static final String ACTION = "com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW";

    private static final Uri CONTACTS = Uri.parse("content://com.android.contacts/contacts");

    private ListView mList;
    private Cursor mCursor;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPRecipientsResult input = (CPRecipientsResult) getIntent().getSerializableExtra("CPRecipientsInput");
        mMax = input == null ? 0 : input.getMaxSelCount();
        mCursor = getContentResolver().query(CONTACTS, new String[] {"_id", "display_name", "default_tel"},
                null, null, "display_name ASC");
        mList = new ListView(this);
        mList.setId(android.R.id.list);
        mList.setChoiceMode(mMax == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice, mCursor,
                new String[] {"display_name"}, new int[] {android.R.id.text1}, 0));
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mList, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(ok);
        setContentView(layout);
    }

    private void finishWithChoice() {
        List<CPRecipientsDetail> chosen = new ArrayList<CPRecipientsDetail>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mCursor.getCount() && (mMax <= 0 || chosen.size() < mMax); i++) {
            if (checked.get(i) && mCursor.moveToPosition(i)) {
                CPRecipientsDetail detail = new CPRecipientsDetail();
                detail.setId(mCursor.getLong(0));
                detail.setName(mCursor.getString(1));
                detail.setContent(mCursor.getString(2));
                detail.setContentType(1);
                chosen.add(detail);
            }
        }
        CPRecipientsResult result = new CPRecipientsResult();
        result.setMaxSelCount(mMax);
        result.setSelectType(1);
        result.setRecipientsList(chosen);
        setResult(RESULT_OK, new Intent().putExtra("CPRecipientsResult", result));
        finish();
    }

    @Override
    protected void onDestroy() {
        mCursor.close();
        super.onDestroy();
    }
}
