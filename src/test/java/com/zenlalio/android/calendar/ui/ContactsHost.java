/*
 * Installs a contacts provider and a contact picker inside a Robolectric run and fills the
 * provider with test contacts. install registers ContactsProvider under its authority and adds the
 * picker component with a default-category filter for its action, so implicit starts resolve to it
 * even when the package manager checks activities. addContact writes through that provider, so it
 * has to follow install.
 */
package com.zenlalio.android.calendar.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.providers.contacts.ContactsProvider;
import com.zenlalio.android.contacts.SelectContactsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The contacts app's part: its provider (content://com.android.contacts) and its picker, installed
 * for the picker's action.
 */
public final class ContactsHost {

    public static final ComponentName PICKER = new ComponentName("com.zenlalio.android.contacts",
            SelectContactsActivity.class.getName());

    /**
     * Only static helpers; no instances are made.
     */
    private ContactsHost() {
    }

    public static void install(Application app) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(PICKER);
        IntentFilter filter = new IntentFilter(SelectContactsActivity.ACTION);
        // Implicit starts only match filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(PICKER, filter);
    }

    /** Puts a contact with a mobile number into the contacts app and gives its id. */
    public static long addContact(Application app, String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        Uri uri = app.getContentResolver().insert(
                Uri.parse("content://" + ContactsProvider.AUTHORITY + "/contacts"), contact);
        // The contact insert returns a URI whose last segment is the new id; it links the phone
        // row below to this contact.
        long id = ContentUris.parseId(uri);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        // The data row is typed as a phone number, holds the number in data1 and is marked
        // primary.
        phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        phone.put("data1", number);
        phone.put("is_primary", 1);
        app.getContentResolver().insert(Uri.parse("content://" + ContactsProvider.AUTHORITY + "/data"), phone);
        return id;
    }
}
