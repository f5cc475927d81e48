/*
 * Lays out one calendar week as seven CalendarItemView cells side by side and fills them with
 * dates, event flags, festival or lunar text and jia markers. setWeekDaysByFristDay walks the
 * cells from a starting day number and rolls into the next month once the number passes the month
 * length. While filling, it writes default-selection state onto the month view (the default cell,
 * the week holding it and a set flag), so the month view from the four-argument constructor must
 * be present with its month and monthDay ready. One shared click listener tracks the single
 * selected cell and notifies the date listener before the week listener.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.ui.HolidayPreferences;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarWeekView extends ViewGroup{
    /**
     * The seven cells in left-to-right order, created once in initializeContent; index 0 is the
     * first day of the week.
     */
    public List<CalendarItemView> items = null;
    /**
     * Starts from the default week height dimension and can be overridden by the week_height
     * attribute; onLayout uses it as the cell height.
     */
    private int  itemHeight;
    private int  itemWidth;
    private CalendarItemView selectedItem = null;
    /**
     * Stays null unless the four-argument constructor is used.
     */
    private CalendarMonthView monthView = null;
    
    /**
     * Field initializers run after the ViewGroup constructor has returned, so getResources works
     * here; both strings build the festival lookup key in getFestival.
     */
    private String strMonth = getResources().getString(R.string.advance_repeat_mode_month);
    private String strDay = getResources().getString(R.string.advance_repeat_mode_day);

    private boolean isChinese = false;
    private Locale locale = Locale.getDefault();
    
    public interface OnSelectedWeekItemChangedListener {
        public void onSelectedWeekItemChanged(CalendarWeekView sender);
    }
    
    public interface OnCalendarSelectedDateChangedListener {
        public void onCalendarSelectedDateChanged(CalendarItemView selectedDate);
    }
    
    private OnSelectedWeekItemChangedListener selectedWeekItemChangedListener = null;
    private OnCalendarSelectedDateChangedListener calendarSelectedDateChangedListener = null;

    /**
     * Deselects the previous cell only when a different one is clicked, so clicking the same cell
     * again keeps it and still fires both listeners.
     */
    private CalendarItemView.OnCalendarItemClickListener itemClickListener = new CalendarItemView.OnCalendarItemClickListener() {
        
        @Override
        public void onCalendarItemClick(CalendarItemView sender, int number) {
            if(selectedItem != null && !selectedItem.equals(sender)) {
                selectedItem.setSelected(false);
            }
            
            selectedItem = sender;
            
            if(calendarSelectedDateChangedListener != null) {
                calendarSelectedDateChangedListener.onCalendarSelectedDateChanged(sender);
            }
            
            if(selectedWeekItemChangedListener != null) {
                selectedWeekItemChangedListener.onSelectedWeekItemChanged(CalendarWeekView.this);
            }
        }
    };
    
    public CalendarItemView getSelectedItem() {
        return selectedItem;
    }
    
    /**
     * Clears the selection without firing either listener.
     */
    public void clearSelectedItem() {
        if(selectedItem != null) {
            selectedItem.setSelected(false);
            selectedItem = null;
        }
    }
    
    public void setOnSelectedWeekItemChangedListener(OnSelectedWeekItemChangedListener listener) {
        selectedWeekItemChangedListener = listener;
    }
    
    public void setOnCalendarSelectedDateChangedListener(OnCalendarSelectedDateChangedListener listener) {
        calendarSelectedDateChangedListener = listener;
    }
    
    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeContent(context, attrs);
    }
    
    /**
     * monthView is assigned only after the delegated constructors finish, so initializeContent
     * runs before it is available.
     */
    public CalendarWeekView(Context context, AttributeSet attrs, CalendarMonthView MonthView) {
        this(context, attrs, 0);
        monthView = MonthView;
    }
    
    private void initializeContent(Context context,AttributeSet attrs){
        // Compares only the language code of the locale captured at construction, so any Chinese
        // regional locale turns on lunar text.
        isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());
        itemHeight = getResources().getDimensionPixelSize(R.dimen.caleander_week_default_height);

        if(attrs != null) {
            // The same attrs are later passed to every cell, so the cells share whatever styling
            // they read from it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.calendar);
            itemHeight = a.getDimensionPixelSize(R.styleable.calendar_week_height, itemHeight);
            a.recycle();
        }
        
        items = new ArrayList<CalendarItemView>();
        for(int i = 0; i < 7; i++) {
            CalendarItemView item = new CalendarItemView(context, attrs);
            item.setOnCalendarItemClickListener(itemClickListener);
            this.addView(item);
            items.add(item);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 when UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        
        if(items != null){
            itemWidth = this.getMeasuredWidth();
            // Integer division: a 703 px wide week gives 7 cells of 100 px and leaves 3 px empty
            // on the right.
            if(items.size() > 1) {
                itemWidth = this.getMeasuredWidth() / items.size();
            }
            
            // With zero padding an EXACTLY parent spec yields an EXACTLY child spec of itemWidth.
            int itemWidthSpec = this.getChildMeasureSpec(widthMeasureSpec, 0, itemWidth);
            int itemHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, height);
            
            for(CalendarItemView item:items){
                item.measure(itemWidthSpec, itemHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells are repositioned only when this view's bounds change; widths come from the last
        // onMeasure.
        if(changed){
            int x = 0;
            for(CalendarItemView item:items){
                int itemWidthSpec = x + itemWidth;
                item.layout(x, 0, itemWidthSpec, itemHeight);
                x = itemWidthSpec;
            }
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        selectedItem.setSelected(selected);
        
        super.setSelected(selected);
        
        // ViewGroup passes the state on to every child, so only the tracked cell keeps it.
        if(selected) {
            for(CalendarItemView item:items){
                if(!item.equals(selectedItem))
                    item.setSelected(false);
            }
        }
    }
    
    public void setWeekDaysByFristDay(int year, int month, int firstDay, 
            int allDay, boolean lastMonth, boolean currentMonth){
        CalendarUtil cu = CalendarUtil.getCalendarUtilInstance();
        
        // The first cell belongs to the previous month: element 0 of the returned pair is
        // subtracted from the year and element 1 becomes the month.
        if(lastMonth){
            int[] date = CalendarUtil.GetExactLastMonth(month);
            year -= date[0];
            month = date[1];
        }
        
        for(CalendarItemView item: items){
            // A selected cell in the current month view is not reset, so its selection survives a
            // refill.
            if(!item.isSelected() || !currentMonth)
                item.reset();
            item.setEvent(false);
            
            // allDay is the length of the month the week starts in; with allDay 31, a day number
            // of 32 switches to the next month and becomes 1. Since allDay is not updated, only
            // one roll-over fits in a week.
            if(allDay<firstDay){
                int[] date = CalendarUtil.GetExactNextMonth(month);
                year += date[0];
                month = date[1];
                
                firstDay -= allDay;

            }
            
            // Stores this date's lunar data in cu; getLunarDayString reads it further down.
            cu.InitLunarDate(year, month, firstDay);
            
            // mark today
            Time t = CalendarUtil.getToday();
            // Time months are 0-based while month here is 1-based.
            if(t.year == year && t.month+1 == month && t.monthDay == firstDay)
                item.setToday(true);
            
            if(month != monthView.month) {
                item.setMonth(false);
            }
            
            item.setIsCurrentMonthView(currentMonth);
            
            // Default selection priority: a cell already selected in the current month view wins
            // and marks the month view as set, and so does the day asked for after the cells were
            // cleared (the month view's monthDay: a date jump, a changed first day of the week).
            // Otherwise today, then day 1 of the shown month is used, but only while nothing is
            // set. Those two leave the flag false, so a later selected cell can still replace them.
            if((item.isSelected() && currentMonth)
                    || (month == monthView.month && firstDay == monthView.getMonthDay() && !monthView.getMonthViewSetted())) {
                monthView.setMonthViewSetted(true);
                monthView.setSelectedDefaulted(item);
                monthView.setDefaultedWeekView(this);
            } else if(item.isToday() && month == monthView.month && !monthView.getMonthViewSetted()) {
                monthView.setSelectedDefaulted(item);
                monthView.setMonthViewSetted(false);
                monthView.setDefaultedWeekView(this);
            } else if(month == monthView.month && firstDay == 1 && !monthView.getMonthViewSetted()){
                monthView.setSelectedDefaulted(item);
                monthView.setMonthViewSetted(false);
                monthView.setDefaultedWeekView(this);
            }
            // event
            if(CalendarItemCache.getInstance().getEvents(year+"-"+month+"-"+firstDay) != null){
                item.setEvent(true);
            }
            
            item.setYear(year);
            item.setMonth(month);
            item.setNumber(firstDay);
            Time t1=new Time();
            t1.monthDay=firstDay;
            // Time needs the 0-based month.
            t1.month=month-1;
            t1.year=year;
            item.setTime(t1);
            
            
            /* 农历    */
            
            if(isChinese){
                String strFestival = getFestival(month, firstDay, year);
                
                
                item.setLunarNumber(strFestival);
                
                ChineseCalendar.Date_T date =new ChineseCalendar.Date_T();
                ChineseCalendar.Lunar_Date_T Lunardate = new ChineseCalendar.Lunar_Date_T();
                date.wYear = year;
                date.byMonth = month;
                date.byDay = firstDay;
                ChineseCalendar.Lunar_GetLunarDate(date, Lunardate);
                // The checks below overwrite one another in order: the app's festival name,
                // otherwise szJieRi, otherwise szJieQiText, otherwise the lunar day string; only
                // the first two mark the cell as a festival.
                if(!"".equals(strFestival)){
                    item.setLunarNumber(strFestival);
                    item.setFestival(true);
                }
                if("".equals(strFestival)){
                    item.setLunarNumber(Lunardate.szJieRi);
                    item.setFestival(true);
                }
                
                if("".equals(Lunardate.szJieRi) && "".equals(strFestival)){
                    item.setLunarNumber(Lunardate.szJieQiText);
                    item.setFestival(false);
                }
                
                if("".equals(Lunardate.szJieQiText) && "".equals(Lunardate.szJieRi) && "".equals(strFestival)){
                    item.setLunarNumber(cu.getLunarDayString());
                    item.setFestival(false);
                }
                
                
                // A result of 1 sets only jia, -10 sets only jiaBan, and any other value clears
                // both.
                int result=HolidayPreferences.getDateType(date.wYear, date.byMonth, date.byDay);
                if (result==1)
                {
                     item.setJia(true);
                     item.setJiaBan(false);
                }else if (result==-10){
                     item.setJiaBan(true);
                     item.setJia(false);
                }else{
                     item.setJia(false);
                     item.setJiaBan(false);
                }
            }
            
            // The roll-over check at the top of the loop sees this incremented number for the next
            // cell.
            firstDay++;
        }
    }

    /**
     * Returns the festival name for a solar date, or an empty string when the cache has none or
     * the lookup throws; the exception is only logged.
     */
    private String getFestival(int month, int day, int year) {
        String strFestival = month+strMonth+day+strDay;
        String strFes = null;
        try {
            strFes = CalendarItemCache.getInstance().getJieRi(strFestival, mContext);
        } catch (CalendarException e) {
            e.printStackTrace();
        }
        
        Time t = new Time();
        t.set(day, month-1, year);
        // normalize computes weekDay for the date just set; 0 is Sunday.
        t.normalize(true);
        
        // Days 8 to 14 hold exactly one Sunday, so a Sunday in that range is the second one: if
        // May 1 is a Sunday, only day 8 matches.
        if(month == 5 && t.weekDay == 0 && day > 7 && day < 15){
            try {
                strFes = CalendarItemCache.getInstance().getJieRi(ResUtil.getStringByName("R.string.muqinjie"), mContext);
            } catch (CalendarException e) {
                e.printStackTrace();
            }; //母亲节 阳历5月的第二个星期日
        }
        
        if(month == 6 && t.weekDay == 0 && day > 14 && day < 22){
            try {
                strFes = CalendarItemCache.getInstance().getJieRi(ResUtil.getStringByName("R.string.fuqinjie"), mContext);
            } catch (CalendarException e) {
                e.printStackTrace();
            };//父亲节 阳历6月的第三个星期日
        }
        
        // Null is mapped to an empty string because the caller tests for emptiness with equals.
        return strFes == null ? "" : strFes;
    }
    
    /**
     * Reset all items
     */
    public void clearItem() {
        for(CalendarItemView item:items){
            item.reset();
        }
    }
    
    /**
     * Meaningful only after setWeekDaysByFristDay has filled the cells.
     */
    public int getFirstDayNumber() {
        return items.get(0).getNumber();
    }
    
    public boolean getFirstDayIsThisMonth() {
        return items.get(0).isMonth();
    }

	/**
	 * Returns 0 to 6 for the tracked cell, or -1 when none is tracked.
	 */
	public int getSelectedItemIndex() {
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).equals(selectedItem))
				return i;
		}
		return -1;
	}
	
	public CalendarItemView getItem(int index){
		return items.get(index);
	}
    
}
