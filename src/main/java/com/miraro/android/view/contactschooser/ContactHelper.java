/*
 * Keeps the contacts picked in an external multi-select contacts screen and serves them to a
 * ContactChooserView through an adapter. getIntent builds the request from the maximum count and
 * the last result, and addSelectedContact reads the returned result and rebuilds mChoosen from it.
 * The adapter, delete and getResult all read or change mChoosen. delete also changes the stored
 * result, so a later request carries the remaining picks. The adapter loads each contact photo on
 * first use through openPhoto, scales it to the default photo's size and caches it on the
 * ContactInfo entry.
 */
package com.miraro.android.view.contactschooser;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.BaseAdapter;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Contact helper use by application.
 *
 */
class ContactHelper {

    private static final String TAG = "ContactHelper";
    private static final String GET_CONTACT_INTENT_ACTION = "com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW";
    /**
     * Extra key under which getIntent puts the request object.
     */
    static final String CONTACT_DATA_NAME = "CPRecipientsInput";
    /**
     * Extra key that addSelectedContact reads the picker's result from.
     */
    static final String CONTACT_RESULT_NAME = "CPRecipientsResult";

    /**
     * Boolean extra that getIntent always sets to true.
     */
    static final String SELECT_CONTACTS_ONLY = "select_contacts_only";

    /**
     * Adapter handed to the chooser view; it reads mChoosen directly, so its contents change
     * whenever the list does.
     */
    private ContactChooserView.ContactAdapter mAdapter;
    /**
     * Set only through bindAdapter; while it is null, change notifications from mAdapter go
     * nowhere.
     */
    private BaseAdapter mBindAdapter;
    private Activity mActivity;

    /**
     * Picks in the order the result listed them; null until the first addSelectedContact, and
     * shared by the adapter, delete and getResult.
     */
    protected List<ContactInfo> mChoosen;

    /**
     * Last result from the picker; getIntent sends this same object back out, so earlier picks
     * travel with the next request.
     */
    private CPRecipientsResult mResult;

    /**
     * Stays 0 until setMaxContactCount is called, and is copied into every request by getIntent.
     */
    private int mMaxContactCount;
    /**
     * Loaded once; its intrinsic size is also the target size for every decoded contact photo.
     */
    private Drawable mDefaultPhoto;

    public ContactHelper(Activity activity) {
        mActivity = activity;
        mDefaultPhoto = mActivity.getResources()
                .getDrawable(R.drawable.yl_contact_default_photo);

        mAdapter = new ContactChooserView.ContactAdapter() {

            @Override
            public void notifyDataSetChanged() {
                // Forwards the change to the bound list adapter, which redraws the picks.
                if (mBindAdapter != null) {
                    mBindAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public long getContactId(int position) {
                // Positions past the end give id 0, which openPhoto treats as no contact.
                if (position >= getCount()) {
                    return 0;
                }
                ContactInfo people = mChoosen.get(position);
                return people.getId();
            }

            @Override
            public ContactChooserView.ContactInformation getContactInformation(int position) {
                // Positions past the end give null rather than throwing.
                if (position >= getCount()) {
                    return null;
                }
                ContactInfo people = mChoosen.get(position);
                ContactChooserView.ContactInformation information = ContactChooserView.ContactInformation.obtain();
                information.setInfoString(people.getName());
                Drawable photo = people.getPhoto();
                // The photo is decoded on the first request only and then cached on the entry.
                // openPhoto falls back to the default drawable, so the cache is filled after the
                // first call even when no photo exists.
                if (photo == null) {
                    photo = openPhoto(people.getId());
                    people.setPhoto(photo);
                }
                information.setPortraitDrawable(photo);
                return information;
            }

            @Override
            public int getCount() {
                // Reports 0 before any result has arrived, while mChoosen is still null.
                return mChoosen != null ? mChoosen.size() : 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }

        };

    }

    public void setMaxContactCount(int count) {
        mMaxContactCount = count;
    }

    public int getMaxContactCount() {
        return mMaxContactCount;
    }

    public ContactChooserView.ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void bindAdapter(BaseAdapter baseAdapter) {
        mBindAdapter = baseAdapter;
    }

    /**
     * Each call overwrites the select type and maximum count on the shared result object before
     * attaching it, so settings from the previous call do not linger.
     */
    public Intent getIntent() {
        Intent target = new Intent(GET_CONTACT_INTENT_ACTION);
        if (mResult == null) {
            mResult = new CPRecipientsResult();
        }
        mResult.setSelectType(1);
        mResult.setMaxSelCount(mMaxContactCount);
        target.putExtra(CONTACT_DATA_NAME, mResult);
        target.putExtra(SELECT_CONTACTS_ONLY, true);
        return target;
    }

    /**
     * Creates the list lazily on the first result; later calls keep the same list instance.
     */
    private void createArrayIfNeed() {
        if (mChoosen == null) {
            mChoosen = new ArrayList<ContactInfo>();
        }

        if (mChoosen == null) {
            throw new RuntimeException(
                    "Create ArrayList in ContactHelper failed!");
        }
    }

    public void addSelectedContact(Intent data) {
        if (data == null) {
            LogUtil.d(TAG, "addSelectedContact(), intent is null");
            return;
        }
        // The stored result is replaced even when it then turns out to hold no recipients.
        mResult = (CPRecipientsResult) data.getExtras().getSerializable(
                CONTACT_RESULT_NAME);
        if (mResult == null) {
            LogUtil.d(TAG, "addSelectedContact(), result is null");
            return;
        }
        createArrayIfNeed();

        List<CPRecipientsDetail> array = mResult.getRecipientsList();

        // An empty result clears the current picks instead of keeping them, and the views are
        // still notified.
        if (array == null || array.size() == 0) {
            LogUtil.d(TAG, "addSelectedContact(), array size is 0");
            mChoosen.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        int ct = array.size();

        // The returned list replaces the current picks wholesale rather than appending to them.
        mChoosen.clear();
        for (int i = 0; i < ct; i++) {
            // Each detail is copied into a ContactInfo so that a photo can be cached for each
            // entry.
            mChoosen.add(ContactInfo.obtain(array.get(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void delete(int position) {
        if (mChoosen == null) {
            return;
        }

        // Out-of-range positions are ignored, leaving both lists unchanged.
        if (position >= mChoosen.size()) {
            return;
        }

        mChoosen.remove(position);
        if (mResult != null) {
            List<CPRecipientsDetail> list = mResult.getRecipientsList();
            if (list != null) {
                // Removes the same index from the stored result. The two lists were built index by
                // index, so this keeps them aligned for the next getIntent.
                list.remove(position);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty list when nothing is picked. With two picks, it returns
     * their two content strings in pick order.
     */
    public ArrayList<String> getResult() {
        if (mChoosen == null || mChoosen.size() == 0) {
            return null;
        }
        int size = mChoosen.size();
        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            strList.add(mChoosen.get(i).getContent());
        }
        return strList;
    }

    /**
     * Ids of 0 or below skip all lookups. Otherwise it tries the contacts photo stream first, then
     * openCustomPhotoStream. The stream is closed whether or not decoding succeeds.
     */
    Drawable openPhoto(long contactId) {
        Drawable photoDraw = null;
        if (contactId > 0) {
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream input = ContactsContract.Contacts
                    .openContactPhotoInputStream(mActivity.getContentResolver(),
                            uri);
            if (input == null) {
                input = openCustomPhotoStream(contactId);
            }
            if (input != null) {
                Bitmap contactPhoto;
                try {
                    contactPhoto = BitmapFactory.decodeStream(input);
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // an undecodable photo falls back to the default photo
                if (contactPhoto != null) {
                    final int exceptWidth = mDefaultPhoto.getIntrinsicWidth();
                    final int exceptHeight = mDefaultPhoto.getIntrinsicHeight();
                    // Only mismatched sizes are scaled. For example, a 200x200 photo with a 96x96
                    // default is scaled to 96x96 and the 200x200 bitmap is recycled.
                    if (contactPhoto.getWidth() != exceptWidth
                            || contactPhoto.getHeight() != exceptHeight) {
                        Bitmap orgPhoto = contactPhoto;
                        contactPhoto = Bitmap.createScaledBitmap(orgPhoto,
                                exceptWidth, exceptHeight, true);
                        orgPhoto.recycle();
                    }
                    photoDraw = new BitmapDrawable(mActivity.getResources(),
                            contactPhoto);
                }
            }
        }
        // Never returns null: a missing or undecodable photo yields the shared default drawable.
        return photoDraw != null ? photoDraw : mDefaultPhoto;
    }

    /**
     * Opens the contact's photo sub-directory read-only as an asset file descriptor. Either
     * exception yields null, and the caller closes the stream.
     */
    InputStream openCustomPhotoStream(long contactId) {
        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(uri,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        try {
            AssetFileDescriptor afd = mActivity.getContentResolver()
                    .openAssetFileDescriptor(photoUri, "r");
            if (afd != null) {
                return afd.createInputStream();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Recipient detail extended with a cached photo drawable, which the chooser adapter fills on
     * first display.
     */
    public static class ContactInfo extends CPRecipientsDetail {

        private static final long serialVersionUID = -9126327203433050333L;
        protected Drawable mPhotoDrawable = null;

        /**
         * Copies the detail field by field. A null name or content is left unset on the copy
         * instead of being copied.
         */
        public static ContactInfo obtain(CPRecipientsDetail ori) {
            ContactInfo con = new ContactInfo();
            con.setId(ori.getId());
            con.setDefaultContent(ori.isDefaultContent());
            con.setContentType(ori.getContentType());
            con.setRecordType(ori.getRecordType());
            con.setHidden(ori.isHidden());

            String oriName = ori.getName();
            if (oriName != null) {
                String name = new String(oriName);
                con.setName(name);
            }

            String oriContent = ori.getContent();
            if (oriContent != null) {
                String content = new String(oriContent);
                con.setContent(content);
            }
            return con;
        }

        public void setPhoto(Drawable drawable) {
            mPhotoDrawable = drawable;
        }

        public Drawable getPhoto() {
            return mPhotoDrawable;
        }
    }
}
