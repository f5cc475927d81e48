/*
 * Builds the seven-column weekday header of the month calendar. It inflates calendar_header_layout
 * into this LinearLayout and writes one label into each of its seven TextViews. Both the
 * construction path and updateFirstDayofWeek turn a first-day-of-week setting into Monday's column
 * index through getMondayIndex. The string-array overload of setWeekDaysText then rotates the
 * Chinese or English day names by that index and highlights the columns holding array entries 5
 * and 6. Each path inflates the layout before labelling, because the labels are written into the
 * views just inflated.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.ui.utils.Utils;

public class CalendarHeaderView extends LinearLayout{
	
		
	
	public CalendarHeaderView(Context context) {
		this(context,null);
	}
	
	public CalendarHeaderView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public CalendarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initializeContent(context,attrs);
	}
	
	private void initializeContent(Context context,AttributeSet attrs){	  
		// Inflating with this view as root attaches the seven header items directly to it, which
		// the later findViewById calls rely on.
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_header_layout, this);
				
		// Used as is when there are no attributes, without going through getMondayIndex; as an
		// index, 1 puts Monday in the second column.
		int firstDayOfWeek = 1;
			
		if (attrs != null){
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.calendar);
			// When the view comes from XML, the first day is read from the app setting through
			// Utils and mapped to Monday's column index.
			firstDayOfWeek = getMondayIndex(Utils.getFirstDayOfWeek(context));		    
			array.recycle();	  
		}
		setWeekDaysText(firstDayOfWeek);
	}

	private void setWeekDaysText(int firstDayOfWeek){
		// Only the country code CN selects the Chinese names; every other country gets the English
		// ones.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")){
		    setWeekDaysText(CalendarUtil.WeekDaysCN, firstDayOfWeek);
		}else{
		    setWeekDaysText(CalendarUtil.WeekDaysEN, firstDayOfWeek);
		}	    	    	 
	}
	/**
	 * Labels the columns anew for a changed setting: fresh items, so no weekend colour stays, laid
	 * out here at the header's size, as CalendarView lays out its header only when that changes.
	 */
	public void updateFirstDayofWeek(int firstDayOfWeek) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.calendar_header_layout, this);
		// The raw setting goes through getMondayIndex here, the same mapping the XML path applies
		// to Utils.getFirstDayOfWeek.
		setWeekDaysText(getMondayIndex(firstDayOfWeek));
		measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		layout(getLeft(), getTop(), getRight(), getBottom());
	}
	// Maps the configured first day of the week to Monday's column position
	private int getMondayIndex(int firstDayOfWeek){
		int firstDayIdx = 0;	  
		// Setting 2 gives index 0, 1 gives 1 and 7 gives 2, so column 0 shows weekday entry 0, 6
		// or 5 respectively; any other value keeps the initial 0.
		switch (firstDayOfWeek) {
		case 1:
			firstDayIdx = 1;
			break;
		case 2:
			firstDayIdx = 0;
			break;
		case 7:
			firstDayIdx = 2;
			break;  
		}
		return firstDayIdx;
	}
	// Weekday indices 5 and 6 (Saturday, Sunday) are highlighted
	private void setWeekDaysText(String[] weekDays,int firstDayIdx){
		// idx[i] becomes the weekday-array entry shown in column i; adding k mod 7 rotates the
		// week so entry 0 lands in column firstDayIdx, e.g. firstDayIdx 2 gives k 5 and idx
		// {5,6,0,1,2,3,4}.
		int idx[] = {0,1,2,3,4,5,6};
		int k = (7 - firstDayIdx) % 7;
		for (int i = 0; i < 7; i++){
		    idx[i] = (idx[i] + k) % 7;
		}
		  
		// weekDays needs at least seven entries and the layout all seven item ids; each block only
		// ever sets the highlight colour, so a column not showing entry 5 or 6 keeps the colour
		// the inflated layout gave it.
		TextView item1 = (TextView) findViewById(R.id.calendar_header_item1);
		item1.setText(weekDays[idx[0]]);
		if (idx[0] == 5 || idx[0] == 6){
		    item1.setTextColor(Color.parseColor("#f34333"));
		}
		  
		TextView item2 = (TextView) findViewById(R.id.calendar_header_item2);
		item2.setText(weekDays[idx[1]]);
		if (idx[1] == 5 || idx[1] == 6){
		    item2.setTextColor(Color.parseColor("#f34333"));
		}
		 
		TextView item3 = (TextView) findViewById(R.id.calendar_header_item3);
		item3.setText(weekDays[idx[2]]);
		if (idx[2] == 5 || idx[2] == 6){
		    item3.setTextColor(Color.parseColor("#f34333"));
		}
		  
		TextView item4 = (TextView) findViewById(R.id.calendar_header_item4);
		item4.setText(weekDays[idx[3]]);
		if (idx[3] == 5 || idx[3] == 6){
		    item4.setTextColor(Color.parseColor("#f34333"));
		}
		
		TextView item5 = (TextView) findViewById(R.id.calendar_header_item5);
		item5.setText(weekDays[idx[4]]);
		if (idx[4] == 5 || idx[4] == 6){
		    item5.setTextColor(Color.parseColor("#f34333"));
		}
		 
		TextView item6 = (TextView) findViewById(R.id.calendar_header_item6);
		item6.setText(weekDays[idx[5]]);
		if (idx[5] == 5 || idx[5] == 6){
		    item6.setTextColor(Color.parseColor("#f34333"));		    
		}
		  
		TextView item7 = (TextView) findViewById(R.id.calendar_header_item7);
		item7.setText(weekDays[idx[6]]);
		if (idx[6] == 5 || idx[6] == 6){
		    item7.setTextColor(Color.parseColor("#f34333"));
		}
	}
	
	

}
