/*
 * Represents one day cell of the month grid and holds the cell's day number, lunar text and
 * display flags. It inflates calendar_item_layout and forwards that state to the inner
 * ItemDateView. The setters only store values, and nothing reaches the ItemDateView until
 * refreshDateView copies every flag into it and invalidates it. Callers therefore set state first
 * and refresh afterwards. A tap first records this cell as selected in the shared
 * CalendarItemCache singleton, then reports the cell and its day number to the optional click
 * listener.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.cache.CalendarItemCache;

public class CalendarItemView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Day number shown as the cell's main text by refreshDateView, and the value handed to the
	 * click listener.
	 */
	private int number = 0;
	private String lunarNum;
	private boolean isToday = false;
	private boolean isSelected = false;
	private boolean isMonth = true;	
	/**
	 * Starts true and is kept as the inverse of the selection flag by setSelected and reset,
	 * though setNomar can set it independently.
	 */
	private boolean isNomar = true;
	private boolean isEvent = false;
	private boolean isJiaBan = false;
	private boolean isJia = false;
	private boolean isFestival = false;
	private ItemDateView dateView;	
	/**
	 * Not cleared by reset(); refreshDateView passes it on unchanged.
	 */
	private boolean isCurrentMonthView;
	/**
	 * Public as well as settable through setOnCalendarItemClickListener; when null, a tap only
	 * updates the selection cache.
	 */
	public OnCalendarItemClickListener calendarItemClickListener = null;
	
	public boolean isFestival() {
		return isFestival;
	}
	public void setFestival(boolean isFestival) {
		this.isFestival = isFestival;
	}
	public boolean isJia() {
		return isJia;
	}
	public void setJia(boolean isJia) {
		this.isJia = isJia;
	}
	
	
	public boolean isNomar() {
		return isNomar;
	}
	public void setNomar(boolean isNomar) {
		this.isNomar = isNomar;
	}
	public boolean isEvent() {
		return isEvent;
	}
	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}
	public boolean isJiaBan() {
		return isJiaBan;
	}
	public void setJiaBan(boolean isJiaBan) {
		this.isJiaBan = isJiaBan;
	}
	/**
	 * reset() leaves year, month and time untouched, and refreshDateView does not pass them to the
	 * date view.
	 */
	private int year;
	private int month;
	private Time time;
	
	
	
	public int getYear() {
		return year;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
		
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	
	public Time getTime() {
		return time;
	}
	public void setTime(Time time) {
		this.time = time;
	}
	

	public boolean isMonth() {
		return isMonth;
	}
	/**
	 * Overloads setMonth(int): a boolean argument sets the isMonth display flag, while an int sets
	 * the month number, so the argument's type decides which field changes.
	 */
	public void setMonth(boolean isMonth) {
		this.isMonth = isMonth;
	}	
	public String getLunarNum() {
		return lunarNum;
	}	
	
	/**
	 * setLunarNumber below writes the same field.
	 */
	public void setLunarNum(String lunarNum) {
		this.lunarNum = lunarNum;
	}
	/**
	 * Returns this class's own flag; setSelected keeps it in step with View's selected state, but
	 * reset() clears only the flag.
	 */
	@Override
	public boolean isSelected() {
		return isSelected;
	}
	
	public boolean isToday() {
		return isToday;
	}
	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int num) {
		this.number = num;
	}
	public void setLunarNumber(String lunarNum){
		this.lunarNum = lunarNum;
	}
	public void setIsCurrentMonthView(boolean isCurrentMonthView) {
		this.isCurrentMonthView = isCurrentMonthView;
	}
	public boolean getIsCurrentMonthView() {
		return this.isCurrentMonthView;
	}
	
	
	
	public interface OnCalendarItemClickListener{
		void onCalendarItemClick(CalendarItemView item , int itemDay);
	}
	public CalendarItemView(Context context) {
		this(context,null);
	}
	
	public CalendarItemView(Context context, AttributeSet attrs) {
		this(context,attrs,0);		
	}

	public void setOnCalendarItemClickListener(OnCalendarItemClickListener onCalendarItemClickListener) {
		this.calendarItemClickListener = onCalendarItemClickListener;
    }
	
	public CalendarItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);    	
		initializeContent(context,attrs);
	}
	
	private void initializeContent(Context context,AttributeSet attrs){ 
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_item_layout, this);
		// The cast requires the dateItem view in calendar_item_layout to be an ItemDateView, and
		// every later refresh goes through this reference.
		dateView= (ItemDateView)findViewById(R.id.dateItem);	
		reset();	
		// number and lunarNum are set here because reset() does not touch them.
		lunarNum = "";
		number = 0;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cache is updated before the listener is called, and whether or not a listener is
		// set.
		CalendarItemCache.getInstance().setSelected(this);
		if (calendarItemClickListener != null){
			calendarItemClickListener.onCalendarItemClick(this,number);
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();		
	}
	
	@Override
	public void setSelected(boolean isSelected) {
		// Updates the local flag and isNomar, then forwards to View so its own selected state
		// matches.
		this.isSelected = isSelected;
		isNomar = !this.isSelected;
		super.setSelected(isSelected);
	}
	
	public void refreshDateView(){		
		dateView.setToday(isToday);
		dateView.setSelected(isSelected);							
		// The day number is passed as decimal text, e.g. 15 becomes "15".
		dateView.setS1("" + number);
		dateView.setS2(lunarNum);
		dateView.setMonth(isMonth);		
		dateView.setNormal(isNomar);
		dateView.setJia(isJia);
		dateView.setJiaBan(isJiaBan);
		dateView.setEvent(isEvent);	
		dateView.setFestival(isFestival);
		dateView.setIsCurrentMonthView(isCurrentMonthView);
		// Requests a redraw so that the values just copied show on screen.
		dateView.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}	
		
	/**
	 * Restores the display flags to their defaults for reuse; it changes no View state and redraws
	 * nothing until refreshDateView runs.
	 */
	public void reset(){
		isMonth = true;
		isNomar = true;
		isToday = false;
		isSelected = false;
		isJiaBan = false;
		isJia = false;
		isEvent = false;	
		isFestival = false;
	}		
}
