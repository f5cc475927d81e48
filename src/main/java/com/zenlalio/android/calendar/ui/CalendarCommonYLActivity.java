/*
 * Base activity that, on creation, records its own class name and the class name of the top
 * activity of the most recently running task in CalendarUtils, and sets up a top bar whose drop
 * list offers four kinds of new entry. Choosing an entry closes this activity and opens the
 * matching creation screen: general and meeting events go through MenuHelper.addNewEvent,
 * birthdays and anniversaries open AddNewBirthdayActivity.
 */
package com.zenlalio.android.calendar.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.DropView;
import com.miraro.android.view.dialog.LoginDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.utils.CalendarUtils;

public class CalendarCommonYLActivity extends CommonActivity {
	public LoginDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CalendarUtils.setmActivityName(this.getLocalClassName());
        ActivityManager mgr = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
        // getRunningTasks(1) returns at most the single most recent task, and get(0) relies on
        // that list being non-empty.
        ActivityManager.RunningTaskInfo topTask = mgr.getRunningTasks(1).get(0);
        String topPackName = topTask.topActivity.getClassName();
        CalendarUtils.setmMenuAnimationActivity(topPackName);

    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE);
		DropView dropView = topBar.getDropListView();
		CharSequence[] items = new CharSequence[] { getString(R.string.normal_agenda_label),
			getString(R.string.meeting_agenda_label),getString(R.string.birthday_agenda_label),
			getString(R.string.anni_agenda_label) };
		dropView.setItems(items);
		// Shifts the drop list's popup 100 units to the left of its default position.
		dropView.setPopWindowAddtionalXOffset(-100);
		dropView.setOnItemClickListener(new TopBarListener(items));	
    }
    
	class TopBarListener implements AdapterView.OnItemClickListener {
		private CharSequence[] items;

		public TopBarListener(CharSequence[] items) {
			this.items = items;
		}

		/**
		 * The clicked label is matched against freshly loaded strings rather than by position, so
		 * the item order in onCreateTopBar can change without breaking the mapping.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(items[position].equals(getString(R.string.normal_agenda_label))){
				// finish() only schedules closing, so the calls after it still run with this
				// activity as their context.
				CalendarCommonYLActivity.this.finish();
				// The third argument is 0 for the general label here and 1 for the meeting label
				// below.
				MenuHelper.addNewEvent(CalendarCommonYLActivity.this, null, 0);			
			}else if(items[position].equals(getString(R.string.meeting_agenda_label))){
				CalendarCommonYLActivity.this.finish();
				MenuHelper.addNewEvent(CalendarCommonYLActivity.this, null, 1);	
			}else if(items[position].equals(getString(R.string.birthday_agenda_label))){
				CalendarCommonYLActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(CalendarCommonYLActivity.this.getApplicationContext(), AddNewBirthdayActivity.class);
				// The birthday_or_anni extra is 0 on this branch and 1 on the anniversary branch;
				// that value is all that separates the two launches.
				intent.putExtra("birthday_or_anni", 0);
				CalendarCommonYLActivity.this.startActivity(intent);
			}else if(items[position].equals(getString(R.string.anni_agenda_label))){
				CalendarCommonYLActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(CalendarCommonYLActivity.this.getApplicationContext(), AddNewBirthdayActivity.class);
				intent.putExtra("birthday_or_anni", 1);
				CalendarCommonYLActivity.this.startActivity(intent);
			}
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
