/*
 * Screen with two buttons that hand off to the contacts app: one creates a contact and one picks a
 * contact for adding a birthday. Pressing either sets a flag. Each resume posts a delayed request
 * that rebuilds the total reciprocal list through the reciprocal logic, forced when the flag is
 * set. onCreate and onDestroy pair a KillSelfReceiver increment and decrement, and destruction
 * also broadcasts a kill-self action addressed to this app's package.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.CooldroidTextView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IReciprocalLogic;
import com.zenlalio.android.calendar.logic.core.ReciprocalLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

import java.util.ArrayList;

public class AddBirthdayActivity extends CalendarCommonYLActivity {

    /**
     * Set false in onCreate and true after either button launches the contacts app; nothing here
     * clears it again, so once set, every later resume forces the rebuild.
     */
    private boolean mForceChangeReciprocalList;
    
	private Handler mHandler = new Handler();
	/**
	 * Starts at 0 and is updated only in onCreateTopBar; onCreate pads the layout with whatever
	 * value it holds at that moment plus 10.
	 */
	private int mTopBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the dec call in onDestroy, which keeps the count balanced across this
        // activity's life.
        KillSelfReceiver.add();
        setBodyLayout(R.layout.add_birthday);
		LinearLayout birthdayLayout = (LinearLayout)findViewById(R.id.birthday_layout);
		birthdayLayout.setPadding(0, mTopBarHeight+10, 0, 0);
        mForceChangeReciprocalList = false;
        Resources res = getResources();
        final CooldroidTextView mAddBtn = (CooldroidTextView) findViewById(R.id.add_new_contact);
        mAddBtn.setRound(true);
        mAddBtn.setFixedText(R.string.add_new_contact);
        mAddBtn.setDrawableRight(null);
        mAddBtn.setIsUseBigFont(true);
        mAddBtn.setBackground(res.getDrawable(R.drawable.common_btn_dark_bg));
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both intents use FLAG_ACTIVITY_NEW_TASK, and the flag is set right after launch,
                // so returning to this screen forces a refresh.
                Intent addIntent = new Intent("com.zenlalio.android.contacts.action.EDIT_CONTACTS");
                addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(addIntent);
                mForceChangeReciprocalList = true;
            }
        });

        final CooldroidTextView mEditContactBtn = (CooldroidTextView) findViewById(R.id.select_contact);
        mEditContactBtn.setRound(true);
        mEditContactBtn.setFixedText(R.string.add_contact_birthday);
        mEditContactBtn.setDrawableRight(null);
        mEditContactBtn.setIsUseBigFont(true);
        mEditContactBtn.setBackground(res.getDrawable(R.drawable.common_btn_dark_bg));
        mEditContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showintent = new Intent("com.zenlalio.android.contacts.action.SELECTSINGLECONTACTS_ID");
                showintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra marks the contact selection as being made for a birthday.
                showintent.putExtra("is_add_birthday", true);
                startActivity(showintent);
                mForceChangeReciprocalList = true;
            }
        });
    }
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        String mBarTitle = getString(R.string.menu_add)
				+ getString(R.string.birth_anni_label);
		topBar.setTopBarTitle(mBarTitle);
		topBar.setDisplayUpView(true);
		mTopBarHeight = topBar.getHeight();
    }

	@Override
	protected void onPrepareTopBar(TopBar topBar) {
		super.onPrepareTopBar(topBar);
	}

    @Override
    protected void onResume() {
        super.onResume();
    	// The refresh is posted 100 ms later rather than run inline in onResume, and it reads the
    	// flag's value at the time it runs.
    	mHandler.postDelayed(new Runnable() {
    		
        	@Override
        	public void run() {
        		getTotalReciprocalList(mForceChangeReciprocalList);
        	}
        }, 100);
    }

    /**
     * Asks the reciprocal logic for the full list, forcing a rebuild when requested; a
     * CalendarException is printed and turns into a null result.
     */
    private ArrayList<ReciprocalBean> getTotalReciprocalList(boolean forceChangeReciprocalList){
        ArrayList<ReciprocalBean> totalReciprocalList;
        IReciprocalLogic mReciprocalLogic = ReciprocalLogicImpl.getInstance(AddBirthdayActivity.this);
        try {
            totalReciprocalList = (ArrayList<ReciprocalBean>) mReciprocalLogic.getTotalReciprocalList(forceChangeReciprocalList);
        } catch (CalendarException e1) {
            totalReciprocalList = null;
            e1.printStackTrace();
        }
    	return totalReciprocalList;
    }
    
    @Override
    protected void onDestroy() {
        // The counter is decremented before super.onDestroy and the broadcast is sent after it;
        // setPackage addresses the broadcast only to this app's package.
        KillSelfReceiver.dec();
        super.onDestroy();
        Log.i("AddBirthdayActivity", "sendBroadcast android.intent.action.calendar.KILL_SELF");
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF").setPackage(getPackageName()));
    }
}
