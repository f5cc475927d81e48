/*
 * Lists the calendar event instances linked to a contact. The contact's name arrives as the
 * "contactname" extra and also becomes the action-bar title. Each onResume starts a
 * LoadEventRecordListTask that fetches the list off the UI thread. On a non-null result the task
 * stores it in mInstanceList and installs a new EventRecordAdapter, which reads that shared field
 * directly. onPause and onDestroy cancel an unfinished task, and a cancelled AsyncTask gets no
 * onPostExecute call. Tapping a row opens the event through an ACTION_VIEW intent on its event
 * URI.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.base.BaseActivity;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

import java.util.ArrayList;

public class EventRecordActivity extends BaseActivity {

	private ArrayList<InstancesBean> mInstanceList;
	private EventRecordAdapter mRecordAdapter = null;
	private BaseListView dataListView = null;
	/**
	 * Extra key set to true on the view intent, marking that the event was opened from this
	 * screen.
	 */
	private static final String START_BY_MYSELF = "is_start_by_mySelf";
    private LoadEventRecordListTask loadEventRecordListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KillSelfReceiver.add();
		setActionBarDisplayHomeAsUpEnabled(true);
		setActionBarDisplayShowHomeEnabled(false);
		setActionBarDisplayShowTitleEnabled(true);
		setBodyLayout(R.layout.agenda_record_list);
		setActionBarSubtitle(getString(R.string.come_and_go_agenda));

		dataListView = (BaseListView) findViewById(R.id.agenda_record_list);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mInstanceList directly; it matches the rows because the adapter
				// reads the same list.
				InstancesBean itemBean = mInstanceList.get(position);
				if (itemBean != null) {
					long eventId = itemBean.getEventId();

					Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
					Intent intentView = new Intent(Intent.ACTION_VIEW, uri);
					intentView.putExtra("eventId", eventId);
					// The instance's begin and end milliseconds travel as extras alongside the
					// event id.
					intentView.putExtra("beginTime", itemBean.getBegin());
					intentView.putExtra("endTime", itemBean.getEnd());
					intentView.putExtra(START_BY_MYSELF, true);
					startActivity(intentView);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) also interrupts the loading thread; the reference is dropped so a later
		// onResume starts fresh.
		if (loadEventRecordListTask != null && loadEventRecordListTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadEventRecordListTask.cancel(true);
            loadEventRecordListTask = null;
        }
		if (mInstanceList != null) {
			mInstanceList.clear();
			mInstanceList = null;
		}
		
	   Log.i("EventRecord", "sendBroadcast android.intent.action.calendar.KILL_SELF");
	   KillSelfReceiver.dec();
       // The KILL_SELF broadcast goes out on every destroy of this screen, after the
       // KillSelfReceiver count paired with onCreate's add is decremented.
       sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The contact name serves both as the title and as the lookup key; each resume starts a
		// new task and replaces any earlier reference.
		String contactName = getIntent().getStringExtra("contactname");
		setActionBarTitle(contactName);
		loadEventRecordListTask = new LoadEventRecordListTask(contactName);
        loadEventRecordListTask.execute();
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Stops a load that onResume started from finishing into a paused screen; the next
        // onResume starts a new one.
        if (loadEventRecordListTask != null && loadEventRecordListTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadEventRecordListTask.cancel(true);
            loadEventRecordListTask = null;
        }
    }
	
	public ArrayList<InstancesBean> getContactEventsListByName(String name) {
		ArrayList<InstancesBean> mEventInstanceList = null;

		
			IEditEventLogic mIEditEventLogic = EditEventLogicImpl.getInstance(this);
			// The result is cast to ArrayList, so the logic layer must return one. A null return
			// passes through, and onPostExecute then keeps the old list.
			mEventInstanceList = (ArrayList<InstancesBean>) mIEditEventLogic.getContactEventsListByName(name);

		return mEventInstanceList;
	}

	public class EventRecordAdapter extends BaseAdapter {
		private Context mContext;

		public EventRecordAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which is the state before the first load finishes.
			return mInstanceList == null ? 0 : mInstanceList.size();
		}

		@Override
		public Object getItem(int position) {
			return mInstanceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			// Recycled row views are reused; only the texts are reset below.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.agenda_record_list_item, null);
			}

			TextView titleView = (TextView) convertView.findViewById(R.id.agenda_recorditem_title);
			TextView dateView = (TextView) convertView.findViewById(R.id.agenda_recorditem_date);
			TextView positionView = (TextView) convertView.findViewById(R.id.agenda_recorditem_position);

			InstancesBean itemBean = mInstanceList.get(index);
			String strTitle = itemBean.getTitle();
			String location = itemBean.getEventLocation();

			long recodedStart = itemBean.getBegin();
			long recodedEnd = itemBean.getEnd();
			int allDay = itemBean.getAllDay();
			String time = getTimeString(mContext, recodedStart, recodedEnd, allDay);
			// The location follows the time range after four spaces, on the same line as the date.
			time = time.concat("    " + location);
			dateView.setText(time);

			titleView.setText(strTitle);

			return convertView;
		}

		public String getTimeString(Context context, long recodedStart, long recodedEnd, int allDay) {
			int flags;
			// allDay 1 formats in UTC with the weekday, so an all-day event's midnight-UTC times
			// show their own date. Timed events show clock times in the local zone.
			if (allDay == 1) {
				flags = DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_WEEKDAY;
			} else {
				flags = DateUtils.FORMAT_SHOW_TIME;
			}

			// With the 24-hour setting the date is added as well, so timed events show date and
			// time; in 12-hour mode they show times only.
			if (DateFormat.is24HourFormat(context)) {
				flags = flags | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE;
			}

			return DateUtils.formatDateRange(context, recodedStart, recodedEnd, flags).toString();
		}
	}
	
	public class LoadEventRecordListTask extends AsyncTask<Void, Void, ArrayList<InstancesBean>> {
		private String mContactName;
        public LoadEventRecordListTask(String name){
        	mContactName=name;
        }

        @Override
        protected ArrayList<InstancesBean> doInBackground(Void... params) {
        // Runs on a background thread; the shared field that the adapter reads is replaced in
        // onPostExecute on the UI thread.
			ArrayList<InstancesBean> loadedList = getContactEventsListByName(mContactName);
           
        return loadedList;
        }
 
        // Update the result onto the UI through the list adapter
        @Override
        protected void onPostExecute(ArrayList<InstancesBean> taskResult) {
        // A null result keeps the previous list and adapter; each load makes a new adapter rather
        // than notifying the old one.
        if (taskResult != null) {
	         mInstanceList = taskResult;
	         mRecordAdapter = new EventRecordAdapter(EventRecordActivity.this);
	         dataListView.setAdapter(mRecordAdapter);
        }
        }
        }  
	
}
