/*
 * Turns a tap on a linkified text span into a dialog of cooperation actions for that data. onClick
 * runs the data through a data pretreater and a type pretreater, loads cached action beans for the
 * style ID, drops those excluded by the filter string, and lists their menu names. For style 6
 * with the caller-location flag set, a disabled location row comes first, and contact names for
 * the number fill the title and turn a join-contact action into a details lookup. Dialog, row list
 * and contact name/ID lists are fields reused across clicks.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.miraro.android.cooperation.CooperationItemBean;
import com.miraro.android.cooperation.CooperationUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultLinkifySpanClickListener implements View.OnClickListener {
    private AlertDialog dialog = null;
    private String mCallerAddrString = null;
    private ArrayList<CharSequence> mItemString = null;
    private ArrayList<String> mPhoneDisplayName = null;
    private ArrayList<Long> mPhoneID = null;
    private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;
    private LinkedTypePretreater mLinkedTypePretreater = null;
    private LinkedDataPretreater mLinkedDataPretreater = null;
    private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();
    /**
     * Separator placed between contact names in the dialog title; the constructor replaces this
     * default with the char_append resource padded by one space on each side.
     */
    private String char_append = ",";

    private Context mContext;
    private String mLinkifiedData;
    private String mFilterString;
    private int mStyleID;
    private boolean mHasAddAdscription = false;

    public DefaultLinkifySpanClickListener(Context context, String linkifiedData,
            int styleID) {
        this.mLinkifiedData = linkifiedData;
        this.mStyleID = styleID;
        this.mContext = context;
        String temp=this.mContext.getResources().getString(R.string.char_append);
        char_append=" "+temp+" ";
        

        // the caller location is only looked up for the Chinese (CN) locale
        String language = Locale.getDefault().getLanguage();
        // mHasAddAdscription stays false unless the default locale has Chinese language and
        // country CN; only then is the resource flag read.
        if (Locale.CHINESE.getLanguage().equals(language)){
            if (Locale.getDefault().getCountry().equals("CN")){
                mHasAddAdscription = mContext.getResources().getBoolean(R.bool.is_add_adscription);
            }
        }
        
        // Default type pretreater, used by onClick when no LinkedTypePretreater has been set.
        if (mDefaultLinkedTypePretreater == null) {
            mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
        }
    }

    
    /**
     * Stores the data and recomputes the cached caller location: only style 6 with the flag set
     * looks it up through Adscription, and every other case clears it, so onClick will not show a
     * stale location row.
     */
    public void setLinkifyString(String linkifiedData) {

        mLinkifiedData = linkifiedData;
        if (6 == mStyleID) {
            if(mHasAddAdscription){
                mCallerAddrString = Adscription.getAdscription(mContext, mLinkifiedData);
            } else{
                mCallerAddrString = null;
            }
        } else {
            mCallerAddrString = null;
        }
    }
    
    /**
     * Only a real style change triggers the recompute, and only once data exists.
     */
    public void setLinkifyType(int styleID) {
        if (this.mStyleID != styleID) {
            this.mStyleID = styleID;

            if (mLinkifiedData != null) {
                this.setLinkifyString(mLinkifiedData);
            }
        }
    }

    public void setFilterString(String filterString) {
        mFilterString = filterString;
    }

    public void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater) {
        mLinkedDataPretreater = linkedDataPretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater) {
        mLinkedTypePretreater = linkedTypePretreater;
    }

    /**
     * Closes the dialog only while it is showing; does nothing if no click has built one yet.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A custom data pretreater wins over the default one; an empty or null result becomes "" so
     * later steps never get null.
     */
    private String processLinkedData() {
        String result;
        if (mLinkedDataPretreater != null) {
            result = mLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        } else {
            result = mDefaultLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Joins the non-empty names with char_append and appends the raw linkified data in
     * parentheses. Example with separator " / " and names ["Ann", "", "Bo"]: buffer " / Ann / Bo",
     * then " / Ann / Bo(123)", and cutting the leading separator gives "Ann / Bo(123)". An empty
     * list or all-empty names returns "".
     */
    private String appendDispayName(ArrayList<String> names) {
        String s;
        if (names.isEmpty()) {
            s="";
        } else {
            int n=names.size();
            StringBuffer ss=new StringBuffer();
            for (int i=0; i<n; i++){
                  String oneName=names.get(i);
                  if (oneName!=null && oneName.length()>0){
                      ss.append(char_append);
                      ss.append(oneName);
                  }
            }
            // The buffer is longer than one separator only if at least one name was appended.
            if (ss.length()>char_append.length()){
                ss.append("(");
                ss.append(mLinkifiedData);
                ss.append(")");
                s=ss.substring(char_append.length(), ss.length());
            }else{
                s="";
            }
        }
        return s;
    }

    /**
     * Starts the contact-detail activity for one contact ID, passed under the contact_id extra.
     */
    private void lookupTelephoneDetails(Long ids){
        Intent intent=new Intent("com.zenlalio.android.contacts.action.CONTACTDETAIL");
        intent.putExtra("contact_id",ids);
        mContext.startActivity(intent);
    }

    public void onClick(View widget) {
        synchronized (this) {
            // The lock plus this check keep a second tap from stacking another dialog while one is
            // showing.
            if(dialog==null || !dialog.isShowing()){
        final String linkedData = processLinkedData();

        if (mLinkedTypePretreater == null) {
            mLinkedTypePretreater = mDefaultLinkedTypePretreater;
        }
        // A false result from the type pretreater ends the click here with no dialog; a null
        // action list from the cache does the same.
        if (mLinkedTypePretreater.pretreat(null, linkedData, mStyleID)) {
            final List<CooperationItemBean> cooperationItemBeans =
                    CooperationDataCache.getItemByTypeId(mContext, mStyleID);
            if (cooperationItemBeans != null) {
                      int itemcount = cooperationItemBeans.size();
                      if (mItemString == null) {
                          mItemString = new ArrayList<CharSequence>();
                      } else {
                          mItemString.clear();
                      }
                      // The title defaults to the raw data; for style 6 it becomes the contact
                      // names when the number matches any.
                      String titletext = mLinkifiedData;
                      if (6==mStyleID) {
                          if(mHasAddAdscription){
                          // The location is looked up with the pretreated data only if
                          // setLinkifyString did not already supply one.
                          if(mCallerAddrString==null){
                              mCallerAddrString=Adscription.getAdscription(mContext, linkedData);
                          }
                          
                          // the caller location is shown as the first, disabled row
                          if(mCallerAddrString!=null){
                              mItemString.add(mCallerAddrString);
                          }
                          }
                          if (mPhoneDisplayName == null) {
                              mPhoneDisplayName = new ArrayList<String>();
                          } else {
                              mPhoneDisplayName.clear();
                          }
                          if (mPhoneID == null) {
                              mPhoneID = new ArrayList<Long>();
                          } else {
                              mPhoneID.clear();
                          }
                          // Fills the name and ID lists for the number; both are cleared first so
                          // results from an earlier click do not linger.
                          Adscription.getDisplayNameAndIDForNumber(mContext, mLinkifiedData,
                                  mPhoneDisplayName/* names */, mPhoneID);
                          titletext=appendDispayName(mPhoneDisplayName);
                          if(titletext.isEmpty()){
                              titletext=mLinkifiedData;
                          }
                      }
                      // Excluded beans are removed from the list, and i and itemcount step back so
                      // the bean that moves into the same index is not skipped. This keeps
                      // cooperationItemBeans aligned with the action rows of mItemString.
                      for (int i = 0; i < itemcount; ++i) {
                          final CooperationItemBean detailBean = cooperationItemBeans.get(i);
                          if(CooperationUtils.isExcluded(detailBean, mFilterString)){
                              cooperationItemBeans.remove(detailBean);
                              --itemcount;
                              --i;
                          }else{
                              // a number that already belongs to a contact opens its details instead
                              if (detailBean.getFeatureId().equals("JOIN_CONTACT_TEL")
                                      && !mPhoneDisplayName.isEmpty()) {
                                  detailBean.setFeatureId("LOOKUP_TEL_DETAILS");
                                  detailBean.setDisplayName(mContext.getResources().getString(
                                          R.string.lookup_tel_details_cn));
                                  detailBean.setDisplayNameEn(mContext.getResources().getString(
                                          R.string.lookup_tel_details_en));
                                  detailBean.setDisplayNameTaiWan(mContext.getResources()
                                          .getString(R.string.lookup_tel_details_tw));
                              }
                              mItemString.add(CooperationUtils.getMenuDisplayName(detailBean));
                          }
                      }
                      // The adapter wraps mItemString directly, so row 0 is the location line when
                      // one was added.
                      final MyAdapter adapter = new MyAdapter(mContext, R.layout.select_dialog_item, 0, mItemString);
                      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                      builder.setTitle(titletext);
                      builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              int index = which;
                              // skip the caller location row, which has no bean
                              if (mCallerAddrString != null) {
                                  if (which == 0) {
                                      return;
                                  }
                                  // Rows shift by one when the location row is present; for
                                  // example, with a location, tapping row 2 selects bean 1.
                                  index = which - 1;
                              }
                              final CooperationItemBean detailBean = cooperationItemBeans.get(index);
                              if(detailBean.getFeatureId().equals("LOOKUP_TEL_DETAILS")){
                                  // One matching contact opens its details at once; several open a
                                  // chooser of the names, whose picked position indexes mPhoneID.
                                  if(mPhoneDisplayName.size()==1){
                                      lookupTelephoneDetails(mPhoneID.get(0));
                                  }else{
                                      AlertDialog.Builder choose=new AlertDialog.Builder(mContext);
                                      choose.setTitle(mContext.getResources().getString(
                                              R.string.dialog_title_choose_tel));
                                      choose.setItems(mPhoneDisplayName.toArray(new CharSequence[mPhoneDisplayName.size()]),
                                              new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface arg0, int arg1) {
                                                   
                                                      lookupTelephoneDetails(mPhoneID.get(arg1));
                                                  }
                                              });
                                      choose.show();
                                  }
                              }else{
                                  // All other actions run with the pretreated data, not the raw
                                  // text.
                                  CooperationUtils.executeAction(mContext, detailBean, linkedData);
                              }
                          }
                      });
                      // Kept in a field so later taps and dismiss() can check whether it is
                      // showing.
                      dialog = builder.create();
                      dialog.show();
            }
        }
     }
    }
    }

    /**
     * Adapter that greys out and disables the caller-location row.
     */
    private final class MyAdapter extends ArrayAdapter<CharSequence> {
        public MyAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public boolean isEnabled(int position) {
            // Row 0 is disabled only while a caller location is set; all other rows stay
            // clickable.
            return mCallerAddrString == null || position != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // The row view's enabled state is set to match, so the disabled row also looks
            // inactive.
            v.setEnabled(isEnabled(position));
            return v;
        }
    }
}
