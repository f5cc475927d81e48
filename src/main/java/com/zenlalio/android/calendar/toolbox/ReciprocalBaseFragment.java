/*
 * Shared screen for countdown-style lists. It shows today's day number, date and weekday, plus a
 * lunar line in Chinese regions, in a header. On every resume it reloads the list on a background
 * task that calls the subclass's getReciprocalList. Tapping a row opens a festival detail screen
 * or a contact's reminder or contact page. The task is cancelled on pause, and the saved row and
 * top offset restore the scroll when the new adapter is set.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AlmanceBean;
import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.logic.base.IAlmanceDetailLogic;
import com.zenlalio.android.calendar.logic.core.AlmanceDetailLogicImpl;
import com.zenlalio.android.calendar.ui.AddNewInfoBirthActivity;
import com.zenlalio.android.calendar.ui.FestivalDetailActivity;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class ReciprocalBaseFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	public static final String TAG = "ReciprocalBaseFragment";
	
	public TextView currentDayView = null;
	private TextView currentDateView = null;
	private TextView currentLuanerView = null;
	public BaseListView dataListView = null;
	private ReciprocalListAdapter listAdapter = null;
	
	/**
	 * Set to true before every reload and after opening a self-created reminder; subclasses pass
	 * it to their data source.
	 */
	public boolean mForceChangeReciprocalList;
	private LoadReciprocalListTask mLoadReciprocalList;
	
	/**
	 * Written by subclasses when a row is tapped and read back in updateListView to restore the
	 * scroll.
	 */
	public int mSelectPosition = 0;
	public int mSelectFromTop = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView=inflater.inflate(R.layout.reciprocal_list, container, false);
		init(fragView);
		return fragView;
	}

	@Override
	public void onResume() {
		
		// The header is refreshed and the list reloaded on every resume, so returning from a
		// detail screen shows current data.
		super.onResume();
		setCurrentViewInfo();
		reloadList();
		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		// An unfinished load is cancelled so its result is not applied after the fragment has
		// paused.
		if (mLoadReciprocalList != null && mLoadReciprocalList.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadReciprocalList.cancel(true);
			mLoadReciprocalList = null;
		}
		
	}
	
	private void init(View fragView){
		currentDayView =(TextView)fragView.findViewById(R.id.reciprocal_day);
		currentDateView =(TextView)fragView.findViewById(R.id.reciprocal_date);
		currentLuanerView =(TextView)fragView.findViewById(R.id.reciprocal_luaner_date);
		dataListView = (BaseListView)fragView.findViewById(R.id.reciprocal_list_item);
		dataListView.setSelector(R.drawable.list_selector_background);
		dataListView.setOnItemClickListener(this);
	}

	private void reloadList() {
		mForceChangeReciprocalList = true;
		mLoadReciprocalList = new LoadReciprocalListTask();
		mLoadReciprocalList.execute();
	}
	
	private class LoadReciprocalListTask extends AsyncTask<Void, Void, ArrayList<ReciprocalBean>> {

		public LoadReciprocalListTask() {
        }

		@Override
		protected ArrayList<ReciprocalBean> doInBackground(Void... params) {
			// Runs on a worker thread, so subclass implementations must not touch views.
			return getReciprocalList();
		}

		@Override
		protected void onPostExecute(ArrayList<ReciprocalBean> result) {
			// A null result leaves the current adapter in place.
			if (result != null) {
			    listAdapter = new ReciprocalListAdapter(getActivity(), result);
				updateListView(listAdapter);
			}

		}

	}
	
	public abstract ArrayList<ReciprocalBean> getReciprocalList();

	/**
	 * The adapter is replaced and then positioned at the saved row and offset (0,0 until a row has
	 * been tapped).
	 */
	private void updateListView(ReciprocalListAdapter listAdapter){
		if(dataListView != null){
			dataListView.setAdapter(listAdapter);
			dataListView.setSelectionFromTop(mSelectPosition, mSelectFromTop);
		}
	}

	// Time转换为真实时间
	private Time getCurrentTime() {

		// Builds a Time in the device's current timezone set to now, so the header fields are
		// local values.
		String tz = Time.getCurrentTimezone();
		long time = System.currentTimeMillis();
		Time now = new Time(tz);
		now.set(time);

		return now;
	}

	// 设置当前日期信息
	private void setCurrentViewInfo() {

		Time time = getCurrentTime();

		if (time != null) {
			int weekday = time.weekDay;
			int day = time.monthDay;
			int year = time.year;
			int month = time.month;

			// 日期
			SimpleDateFormat bgformat = new SimpleDateFormat(getString(R.string.titledateformat));
			// normalize(true) returns milliseconds while ignoring the DST flag, for use by
			// SimpleDateFormat.
			Date bgdat = new Date(time.normalize(true));
			String curDate = bgformat.format(bgdat);
			curDate += "    ";
			currentDateView.setText(curDate);

			// 几号
			String s_day = String.format("%02d", day);
			currentDayView.setText(s_day);

			// 星期几
			String s_week = DateUtils.getDayOfWeekString(weekday + 1, DateUtils.LENGTH_MEDIUM).toUpperCase();
			// 判断区域
			if ((!Locale.getDefault().toString().equals("zh_CN"))
					&& (!Locale.getDefault().toString().equals("zh_TW"))) {
				// 非中国区域
				currentLuanerView.setText(s_week);
			} else {
				// 中国区域
				IAlmanceDetailLogic Almance = AlmanceDetailLogicImpl
						.getInstance(getActivity());

				AlmanceBean nAlmanceBean=null;

				if(Almance!=null){
					// 获取相关信息
					nAlmanceBean = Almance.getAlmanceDetail(year, month + 1, day);

					if(nAlmanceBean==null){
						// With no almanac data the lunar line is left unchanged, and the weekday
						// is not shown either.
						return;
					}
				}

				String s = ShowChineseCalendar
						.showWuXingYearMonthDay(this.getActivity(),
								nAlmanceBean).toString();
				s += " ";
				currentLuanerView.setText(s + s_week);
			}
		}

	}
	
	final void showBeanDetails(ReciprocalBean bean) {
		
		if (bean != null) {
			
			// Type 0 is a festival, and every other type is a contact reminder.
			if (bean.getType() == 0){
				//显示节日详细信息
				Intent intentFestival = new Intent("android.intent.action.VIEW");
				intentFestival.setClassName(getActivity(), FestivalDetailActivity.class.getName());
				String festival = bean.getFestivalTitle();
				intentFestival.putExtra("festival_title", festival);
                intentFestival.putExtra("festival_time", bean.getFestivalCreatedTime());
				startActivity(intentFestival);
				
			}else{
				//显示提醒人详细信息
				if(bean.getContactId() >= 1000L
						&& !String.valueOf(bean.getContactId()).equals("")){
					   //自建联系人
					   Uri ContactsReminderProviderUri=CoolPadCalendar.ContactsReminder.CONTENT_URI;
					   Intent intent= new Intent(Intent.ACTION_EDIT, ContactsReminderProviderUri);
					   intent.setClass(getActivity(), AddNewInfoBirthActivity.class);
					   intent.putExtra("birthday_title", bean.getContactName());
					   intent.putExtra("contact_id_birth", bean.getContactId());
					   intent.putExtra("birthday_or_anni", bean.getCustomType());
					   Log.i(TAG, "..Uri = "+ContactsReminderProviderUri+";birthday_title = "+bean.getContactName()+" ;Birthdays_contact_Id = "+bean.getContactId());
					   startActivity(intent);
						mForceChangeReciprocalList = true;
				}else{
					//系统联系人
					
					long rawId = bean.getContactRawId();
					// Stays -1 when the raw contact has no lookup URI; otherwise the last path
					// segment of the lookup URI is parsed as the contact id.
					long contactId = -1;
					ContentResolver mContentResolver = (getActivity()).getContentResolver();
					Uri contactLookupUri = ContactsContract.RawContacts.getContactLookupUri(mContentResolver, ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId));
					if(contactLookupUri != null){
						List<String> lis = contactLookupUri.getPathSegments();
						if(lis != null){
							contactId =  Long.parseLong(lis.get(lis.size()-1)); 
						}
					}
					Uri mUri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactId);
					Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

					startActivity(intent);
				    }
		    	}
		    }
	    }
}
