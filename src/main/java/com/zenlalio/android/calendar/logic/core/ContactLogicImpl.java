/*
 * Gives callers contact lookups (display name, default phone, privacy state, photo, and id by
 * name, email or phone) plus recipient and attendee lists, by handing each call to a ContactDAO
 * obtained from the stored Context. It also adds one interactive flow, showInfo, that either opens
 * an existing contact or offers to create one. Instances come only from getInstance, which returns
 * null for a null Context, so the stored Context is never null. Most single-value queries return
 * an empty string, 0, false or null when ContactDAO.getInstance yields no DAO. No state is kept
 * beyond the Context, so calls may come in any order.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.dao.ContactDAO;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The implement of IContactLogic
 */
public class ContactLogicImpl implements IContactLogic{
    /**
     * Context used for every DAO lookup; showInfo starts activities and dialogs with its own
     * context argument instead.
     */
    private Context mContext;
    // For Constructor
    private ContactLogicImpl(Context ctx) {
        mContext = ctx;
    }

    /**
     * get IContactLogic instance
     * @param ctx
     * @return  The IContactLogic instance
     * */
    public static IContactLogic getInstance(Context ctx) {
        // A null Context yields null rather than an instance, so callers must check the result
        // before use.
        return ctx == null ? null : new ContactLogicImpl(ctx);
    }
    /**
     * get ContactDisplayName from contact_id
     * @param id Contact id
     * @return  The Contact Displayed Name
     * */
    @Override
    public String queryContactDisplayName(long id) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        // With no DAO, an empty string stands for an unknown name.
        return dao == null ? "": dao.queryContactDisplayName(id);
    }
    /**
     * get ContactDisplayName from contact_ids
     * @param ids Contact ids
     * @return  The Contact Displayed Name
     * */
    @Override
    public HashMap<Long, String> queryContactDisplayNameList(StringBuilder ids) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao.queryContactDisplayNameList(ids);
    }
    /**
     * get ContactDefaultTel from contactId
     * @param id Contact id
     * @return  The Contact Default Phone Number
     * */
    @Override
    public String queryContactDefaultTel(long id) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao == null ? "" : dao.queryContactDefaultTel(id);
    }
    /**
     * get ContactPrivate from contactId
     * @param id Contact id
     * @return  The Contact Private Status
     * */
    @Override
    public int queryContactPrivateStatus(long id) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao == null ? 0 : dao.queryContactPrivateStatus(id);
    }
    /**
     * get ContactPhoto from contactId
     * @param id Contact id
     * @return  The Contact Photo Stream
     * */
	@Override
	public InputStream queryContactPhotoById(long id) {
		  ContactDAO dao = ContactDAO.getInstance(mContext);
	      return dao == null ? null : dao.queryContactPhotoById(id);
	};
	/**
     * get ContactPhoto from displayname
     * @param name Contact displayname
     * @return  The Contact Photo Stream
     * */
	@Override
	public InputStream queryContactPhotoByName(String name) {
		 ContactDAO dao = ContactDAO.getInstance(mContext);
	      // Works in two steps: the name is resolved through queryContactIdByName, which fetches
	      // its own DAO, and the resulting id is then passed to queryContactPhotoById on this DAO.
	      return dao == null ? null : dao.queryContactPhotoById(queryContactIdByName(name));
	};
    /**
     * get ContactId from contactName
     * @param contactName Contact Name
     * @return  The Contact Id
     * */
    @Override
    public long queryContactIdByName(String contactName) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        // 0 is the fallback id when no DAO exists; showInfo treats any id that is not positive as
        // not found.
        return dao == null ? 0 : dao.queryContactIdByName(contactName);
    }
    /**
     * get ContactId from contactPhoneNumber
     * @param phoneNumber Contact Phone Number
     * @return  The Contact Id
     * */
    @Override
    public long queryContactIdByPhoneNumber(String phoneNumber) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao == null ? 0 : dao.queryContactIdByPhoneNumber(phoneNumber);
    }
    /**
     * get Contact private status from contactNames
     * @param contactNames Contact Names
     * @return  The Contact Privates
     * */
    @Override
    public boolean queryContactPrivateByName(ArrayList<String> contactNames) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao == null ? false : dao.queryContactPrivateByName(contactNames);
    }
	@Override
	public List<CPRecipientsDetail> getContactsListByName(
         String filter, int type) {
		  ContactDAO dao = ContactDAO.getInstance(mContext);
		return  dao.getContactsListByName(filter, type);
	}
    @Override
    public List<CPRecipientsDetail> getContactsListByNameOrSendAddress(String filter, int type, boolean isNameFuzzyMatching, int returnNum) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao.getContactsListByNameOrSendAddress(filter, type, isNameFuzzyMatching, returnNum);
    }

	@Override
	public List<AttendeesBean> blurQueryAttendeesInforByName(String filter) {
		  ContactDAO dao = ContactDAO.getInstance(mContext);
		return dao.blurQueryAttendeesInforByName(filter);
	}

    @Override
    public long queryContactIdByEmail(String contactEmail) {
        ContactDAO dao = ContactDAO.getInstance(mContext);
        return dao == null ? 0 : dao.queryContactIdByEmail(contactEmail);
    }

    @Override
    public void showInfo(Context context, final String name, final int index){
        // A null or empty name does nothing: no lookup, no activity and no dialog.
        if (name != null && name.length() > 0)
        {
            //先查看该人是否储存在联系人里面
            long contactID = queryContactIdByName(name);
            // The lookups cascade from name to email to phone number, and each later step runs
            // only while the id is still negative. A 0 id, which the query methods return when no
            // DAO is available, is not negative, so it stops the cascade and leads to the
            // add-contact dialog.
            if(contactID < 0){
                contactID = queryContactIdByEmail(name);
            }
            if(contactID < 0){
                contactID = queryContactIdByPhoneNumber(name);
            }
            // Only a positive id counts as found. It is appended to the Contacts content URI, so
            // id 42 gives that URI ending in /42, and the contact is opened with ACTION_VIEW.
            if(contactID>0){
                Uri personUri0 = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                Intent intent0 = new Intent(Intent.ACTION_VIEW, personUri0);
                context.startActivity(intent0);
            }else{
                //如果不存在就提示用户要添加这个人进去
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_label))
                        .setMessage(context.getString(R.string.cal_confirm_contact_title))
                        .setPositiveButton(R.string.message_box_yes, new DialogInterface.OnClickListener() {

                            // Runs when the user confirms: it builds an add-contact intent and
                            // fills its extras according to index. name and index are final so
                            // this anonymous listener can read them.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // 跳转到添加联系人界面
                                Intent intent1 = new Intent("com.zenlalio.android.contacts.action.ADD_CONTACTS");
                                // index 8 adds only the name, and 11, 22, 33, 44 and 55 add an
                                // empty cooperation-data extra plus the name. Any other index
                                // starts the activity with no extras at all.
                                if (index == 8) {
                                    intent1.putExtra(ContactsContract.Intents.Insert.NAME, name);
                                } else if (index == 11 || index == 22 || index == 33) {
                                    intent1.putExtra("extras_cooperation_data", "");
                                    intent1.putExtra(ContactsContract.Intents.Insert.NAME, name);
                                } else if (index == 44) {
                                    intent1.putExtra("extras_cooperation_data", "");
                                    intent1.putExtra(ContactsContract.Intents.Insert.NAME, name);
                                } else if (index == 55) {
                                    intent1.putExtra("extras_cooperation_data", "");
                                    intent1.putExtra(ContactsContract.Intents.Insert.NAME, name);
                                }
                                // Started with the context passed to showInfo, not with mContext.
                                context.startActivity(intent1);
                            }
                        }).setNegativeButton(R.string.message_box_no, null)
                .create();
                // The negative button has a null listener, so choosing it just dismisses the
                // dialog.
                if(dialog != null) {
                    dialog.show();
                }
            }
        }
    }
}
