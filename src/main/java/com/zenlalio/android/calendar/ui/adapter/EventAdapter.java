/*
 * Backs a list of Event objects with two row layouts: every event type except 10 uses the event
 * row, and type 10 uses the almanac row. getView inflates a layout only when no recycled view is
 * passed in, and it keeps that layout's two TextViews in a ViewHolder set as the view's tag.
 * setHolderData then fills those views from the event at that position. mListEvents starts as
 * null, so it must be assigned before the list asks for a count.
 */
package com.zenlalio.android.calendar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.ui.common.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventAdapter extends BaseAdapter {
	
	/**
	 * Public and filled by the caller; every position passed to the adapter indexes straight into
	 * this list.
	 */
	public ArrayList<Event> mListEvents = null;
	private Context mContext = null;
	public EventAdapter mEventAdapter = null;
	private LayoutInflater mInflater;
	
	public EventAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mListEvents.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		switch(mListEvents.get(position).eventType) {
		case 0:
		case 1:
		case 8:
		case 9:
			type = 0;
			break;
		case 10:
			type = 1;
			break;
		default:
			break;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public Object getItem(int position) {
		return mListEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A non-null convertView already has the right layout and a holder tag, because recycling
		// is kept per view type.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.event_list_item, null);
				holder.title = (TextView)convertView.findViewById(R.id.eventTitle);
				holder.text = (TextView)convertView.findViewById(R.id.eventText);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.small_almanac_item, null);
				holder.title = (TextView)convertView.findViewById(R.id.yi_label);
				holder.text = (TextView)convertView.findViewById(R.id.ji_label);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderData(holder, position, type);
		return convertView;
	}

	private void setHolderData(ViewHolder holder, int position, int type) {
		switch (type) {
		case 0:
			holder.title.setText(mListEvents.get(position).title);
			String str;
			// The second line is chosen in this order: birthday text for type 8, memory text for
			// 9, contact text for 14, all-day text, and otherwise start time plus location.
			if (8 == mListEvents.get(position).eventType) {
				str = mContext.getResources().getString(R.string.alert_custom_birthday);
			} else if (9 == mListEvents.get(position).eventType) {
				str = mContext.getResources().getString(R.string.alert_custom_memory);
			} else if (14 == mListEvents.get(position).eventType) {
				str = mContext.getResources().getString(R.string.alert_custom_from_contact);
			} else if (mListEvents.get(position).allDay) {
				str = mContext.getResources().getString(R.string.plan_allday);
			} else {
				// For a 09:05 start at "Room 2" the text is "09:05   Room 2"; with a null location
				// it is just the time followed by three spaces.
				SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
				Date date = new Date(mListEvents.get(position).startMillis);
				str = sd.format(date);
				str += "   ";
				CharSequence strLocation = mListEvents.get(position).location;
				str += (strLocation==null?"":strLocation);
			}
			holder.text.setText(str);
			break;
		case 1:
			// Almanac rows put the event title in yi_label and the location in ji_label.
			holder.title.setText(mListEvents.get(position).title);
			holder.text.setText(mListEvents.get(position).location);
			break;
		default:
			break;
		}	
	}
	
	public final class ViewHolder {
		public TextView title;
		public TextView text;
		public RatingBar ratingBar;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
