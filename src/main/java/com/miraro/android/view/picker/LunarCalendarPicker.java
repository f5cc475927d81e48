/*
 * Provides a date picker view with year, month and day spinners and a checkbox that switches
 * between Gregorian and Chinese lunar display. The chosen date is held in mYear, mMonth (1-based)
 * and mDay, in whichever calendar mIsLunarCalendar selects; ChineseCalendar supplies the year
 * bounds, lunar month and day names, weekday lookups and conversions. Spinner changes write into
 * these fields, and year or month changes recompute ranges through updateSpinners before the
 * listener is told. Switching calendars converts the fields first, then rebuilds every spinner
 * through initSpinners. The lunar toggle is shown and wired only for CN and TW locales, and
 * SavedState carries the date across state saves.
 */
package com.miraro.android.view.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class LunarCalendarPicker extends FrameLayout {
    private static final String TAG = "CP_Common";
    /**
     * In the Gregorian start year the earliest selectable date is month 2, day 17; both
     * initSpinners and updateSpinners raise lower values to these.
     */
    private static final int MIN_GREGORIAN_MONTH = 2;
    private static final int MIN_GREGORIAN_DAY = 17;
    private static final int MAX_GREGORIAN_MONTH = 12;
    /**
     * In the lunar end year the month spinner stops at month 11, and in that month the day spinner
     * stops at day 25.
     */
    private static final int MAX_LUNAR_MONTH = 11;
    private static final int MAX_LUNAR_DAY = 25;
    private final NumberPicker mDayPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;
    private final CheckBox mLunarCalendarChose;
    private final DateFormat mTitleDateFormat;
    /**
     * Lunar and Gregorian modes share one year range, copied from ChineseCalendar in the
     * constructor.
     */
    private final int mLunarStartYear;
    private final int mGregorianStartYear;
    private final int mLunarEndYear;
    private final int mGregorianEndYear;
    private int mDay;
    private int mMonth;
    private int mYear;
    private OnDateChangedListener mOnDateChangedListener;
    private boolean mIsLunarCalendar;
    /**
     * Serves as conversion input when converting to lunar and as conversion output when converting
     * back.
     */
    private ChineseCalendar.Date_T mGregorianDate;
    /**
     * Scratch date reused by conversion, title building and weekday lookup; none of these keep
     * values in it between calls.
     */
    private ChineseCalendar.Date_T mTempDate;
    private ChineseCalendar.Lunar_Date_T mLunarDate;
    private StringBuffer mTitleString;//当前时间字符串
    private DateFormatSymbols symbols = new DateFormatSymbols();
    /**
     * Indexed 0 to 6 for the title suffix, while mWeeksString is indexed 1 to 7 for the second row
     * under the day spinner.
     */
    private String[] mWeekString;
    private String[] mWeeksString;
    private boolean mShowWeekInfo = false;
    
    public LunarCalendarPicker(Context context) {
        this(context, null);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs, int defStyle) {
    	
        super(context, attrs, defStyle);

        // The layout is inflated straight into this FrameLayout, so the findViewById calls below
        // find its children.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_picker, this, true);

        mDayPicker = (NumberPicker) findViewById(R.id.day);
        mDayPicker.setOnLongPressUpdateInterval(100);
        // A day change only stores the value, because day ranges depend on year and month alone.
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDay = newVal;
                notifyDateChanged();
            }
        });

        mMonthPicker = (NumberPicker) findViewById(R.id.month);
        mMonthPicker.setOnLongPressUpdateInterval(200);
        // Month and year changes can change how many days or lunar months exist, so updateSpinners
        // clamps and redraws before the listener sees the new date.
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMonth = newVal;
                updateSpinners();
                notifyDateChanged();
            }
        });

        mYearPicker = (NumberPicker) findViewById(R.id.year);
        mYearPicker.setOnLongPressUpdateInterval(100);
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mYear = newVal;
                updateSpinners();
                notifyDateChanged();
            }
        });
        
        mLunarCalendarChose = (CheckBox) findViewById(R.id.yearToggle);
        // Outside CN and TW the checkbox is hidden and gets no listener, so the user cannot switch
        // to lunar mode there.
        if(isUsingChineseLocal())
        {
        	mLunarCalendarChose.setText(context.getResources().getString(R.string.lunar_calendar_show));
        	mLunarCalendarChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    				lunarCalendarConvert(isChecked);
    			}
            });
        }
        else 
        {
        	mLunarCalendarChose.setVisibility(View.GONE);
        }

        mLunarStartYear = ChineseCalendar.getLunarStartYear();
        mGregorianStartYear = mLunarStartYear;
        mLunarEndYear = ChineseCalendar.getLunarEndYear();
        mGregorianEndYear = mLunarEndYear;
        
        mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        mGregorianDate = new ChineseCalendar.Date_T();
        mTempDate = new ChineseCalendar.Date_T();
        mLunarDate = new ChineseCalendar.Lunar_Date_T();
        mTitleString = new StringBuffer();
        mWeekString = context.getResources().getStringArray(R.array.week_strings);
        mWeeksString = context.getResources().getStringArray(R.array.weeks_string);
        // initialize to current date
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which matches init's monthOfYear; the listener is null here,
        // so the notify at the end of init reaches no one.
        init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
        
        // The overridden setEnabled passes the disabled state on to the three spinners and the
        // checkbox, which would otherwise stay enabled when the view starts disabled.
        if(!this.isEnabled())
        	this.setEnabled(false);
    }

    public void lunarCalendarConvert(boolean isToLunar ) {
    	// The guard makes a repeated request do nothing. It also covers initSpinners' setChecked
    	// call, which fires this listener with a state that already matches the flag. The flag is
    	// set before calendarConvert, because that method converts into the calendar the flag
    	// names.
    	if(mIsLunarCalendar!=isToLunar){
           mIsLunarCalendar = isToLunar;
           calendarConvert();
           initSpinners();
           notifyDateChanged();  
           LogUtil.d(TAG, "lunarCalendarConvert()++, isToLunar="+isToLunar);
    	}
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mDayPicker.setEnabled(enabled);
        mMonthPicker.setEnabled(enabled);
        mYearPicker.setEnabled(enabled);
        mLunarCalendarChose.setEnabled(enabled);
    }
    
    public void setTextColor(int color)
    {
    	mDayPicker.setTextColor(color);
    	mMonthPicker.setTextColor(color);
    	mYearPicker.setTextColor(color);
    }
    
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Values are stored as they are, with no conversion, so in lunar mode they are taken as a
        // lunar date. The month is kept 1-based: updateDate(2020, 0, 5) stores month 1.
        if (mYear != year || mMonth != monthOfYear + 1 || mDay != dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            initSpinners();
            notifyDateChanged();
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored, so the child spinners do not restore their own
        // saved values over what onRestoreInstanceState sets through initSpinners.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, mYear, mMonth, mDay, mIsLunarCalendar);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The saved fields are already in the saved calendar, so the flag is set and the spinners
        // rebuilt with no conversion.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mYear = ss.getYear();
        mMonth = ss.getMonth();
        mDay = ss.getDay();
        mIsLunarCalendar = ss.mIsLunarCalendar;
        initSpinners();
    }

    /**
     * Initialize the state.  If the provided values designate an inconsistent
     * date the values are normalized before updating the spinners.
     *
     * @param year The initial year.
     * @param monthOfYear The initial month <strong>starting from zero</strong>.
     * @param dayOfMonth The initial day of the month.
     * @param onDateChangedListener How user is notified date is changed by
     *            user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            OnDateChangedListener onDateChangedListener) {
        // Starts in Gregorian mode.
        init(year, monthOfYear, dayOfMonth, false, onDateChangedListener);
    }

    private int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * Initialize the state. If the provided values designate an inconsistent
     * date the values are normalized before updating the spinners.
     * 
     * @param year 表示公历年份
     * @param monthOfYear 表示公历月份(0-11)
     * @param dayOfMonth 表示公历号数
     * @param onDateChangedListener 监听事件
     */
    public void init(int year, int monthOfYear, int dayOfMonth, boolean isLunarCalendar,
                    OnDateChangedListener onDateChangedListener) {
        // A year of zero or less is replaced by the current year; the month is stored 1-based.
        mYear = (year > 0) ? year : getCurrentYear();
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;
        if(isUsingChineseLocal()) {
        	mIsLunarCalendar = isLunarCalendar;
        } else {
        	mIsLunarCalendar = false;
        }
        
        mOnDateChangedListener = onDateChangedListener;

        // The given date is Gregorian, so in lunar mode it is converted before the spinners are
        // built.
        if (mIsLunarCalendar) {
            calendarConvert();
        }
        initSpinners();
        notifyDateChanged();
    }

    /**
     * Sets whether the year spinner is shown.
     *
     * @param yearPickerVisability Whether the year spinner is shown.
     * 
     */
    public void setYearPickerVisibility(int yearPickerVisability) {
        mYearPicker.setVisibility(yearPickerVisability);
    }

    /**
     * Gets whether the year spinner is shown.
     *
     * @return Whether the year spinner is shown.
     */
    public int getYearPickerVisibility() {
        return mYearPicker.getVisibility();
    }

    public void setLunarCheckBoxVisibility(int isLunarCheckBoxVisibility) {
        // Outside CN and TW the checkbox may be hidden but never made visible.
        if(isUsingChineseLocal() || isLunarCheckBoxVisibility!=View.VISIBLE) {
            mLunarCalendarChose.setVisibility(isLunarCheckBoxVisibility);
        }
    }
    
    public int getLunarCheckBoxVisiblity() {
        return mLunarCalendarChose.getVisibility();
    }

    public void setWeekInfoVisiblity(boolean weekInfoVisibility) {
        if(weekInfoVisibility!=mShowWeekInfo)
        {
            mShowWeekInfo = weekInfoVisibility;
            // Rebuilding adds or removes the weekday row under the day spinner.
            initSpinners();
        }
    }
    public boolean getWeekInfoVisiblity() {
        return mShowWeekInfo;
    }
    
    /**
     * Rebuilds all three spinners from scratch for the current mode. It clamps year, month and day
     * into the ranges it sets, then pushes the final values into the spinners, so the fields and
     * the spinners agree afterwards.
     */
    private void initSpinners() {
        mLunarCalendarChose.setChecked(mIsLunarCalendar);
        if (mIsLunarCalendar) {
            if (mYear < mLunarStartYear) {
                mYear = mLunarStartYear;
            }
            if (mYear > mLunarEndYear) {
                mYear = mLunarEndYear;
            }
            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mLunarStartYear);
            mYearPicker.setMaxValue(mLunarEndYear);

            // ChineseCalendar supplies the month names for this lunar year, and their count
            // becomes the spinner's maximum.
            ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
            int monthcnt = displaystring.size();
            mMonthPicker.setValue(4);
            mMonthPicker.setMinValue(1);
            mMonthPicker.setMaxValue(monthcnt);
            if (mMonth >= monthcnt) {
                mMonth = monthcnt;
            }
            mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));

            // Day names come from the clamped year and month, so their count is the number of days
            // in that lunar month.
            displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
            int daycnt = displaystring.size();
            
            mDayPicker.setValue(4);
            
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(daycnt);
            if (mDay > daycnt) {
                mDay = daycnt;
            }
            mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));
            
            // In the final supported year the month and day limits override the counts computed
            // above.
            if (mYear == mLunarEndYear) {
                mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                if (mMonth > MAX_LUNAR_MONTH) {
                    mMonth = MAX_LUNAR_MONTH;
                    displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                    mDayPicker.setDisplayedValues(displaystring.toArray(new String[displaystring.size()]));
                }
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                }
            }
        } else {
            if (mYear < mGregorianStartYear) {
                mYear = mGregorianStartYear;
            }
            if (mYear > mGregorianEndYear) {
                mYear = mGregorianEndYear;
            }
            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mGregorianStartYear);
            mYearPicker.setMaxValue(mGregorianEndYear);

            mMonthPicker.setValue(4);
            
            mMonthPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            
            // Each call returns the locale's short month names, which are used as labels for
            // values 1 to 12.
            String[] months = symbols.getShortMonths();
            mMonthPicker.setMinValue(Calendar.JANUARY+1);
            mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
            if (mMonth > MAX_GREGORIAN_MONTH) {
                mMonth = MAX_GREGORIAN_MONTH;
            }
            mMonthPicker.setDisplayedValues(months);

            Calendar cal = Calendar.getInstance();
            // Example: year 2024, month 2 sets the calendar to 1 February 2024, so
            // getActualMaximum gives 29 days.
            cal.set(mYear, mMonth-1, 1);
            int daycnt = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDayPicker.setValue(4);

            mDayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(daycnt);
            if (mDay > daycnt) {
                mDay = daycnt;
            }
            // Clears any lunar day names left from lunar mode, so plain numbers show again.
            mDayPicker.setDisplayedValues(null);
            
            // The start year offers months 2 to 12 only, so each name moves one place left and the
            // first label reads as the second month.
            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
                
                //只显示2月到12月，月份名称整体前移一位.
                int length = months.length - 1;
                for(int i = 0; i < length; i++){
                	months[i] = months[i+1];
                }
                mMonthPicker.setDisplayedValues(months);
                
                if (mMonth < MIN_GREGORIAN_MONTH) {
                    mMonth = MIN_GREGORIAN_MONTH;
                    cal.set(mYear, mMonth-1, 1);
                    daycnt = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(daycnt);
                }
                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY) {
                        mDay = MIN_GREGORIAN_DAY;
                    }
                }
            }
        }

        // Weekday labels depend on the day spinner's final min and max, so they are set after the
        // ranges are done.
        setWeekDisplayValues();

        // The values are set last, once every range has its final bounds.
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);

        invalidate();
    }
    
    /**
     * Update the spinners for monthpicker and daypicker
     */
    private void updateSpinners() {
        // Called after a year or month change; it recomputes the month and day ranges for the new
        // selection and clamps mMonth and mDay into them.
        if (mIsLunarCalendar) {
            if (mYear == mLunarEndYear) {
                // Month names are reloaded only when the spinner is not yet capped at 11, that is
                // when the end year has just been entered.
                if (mMonthPicker.getMaxValue() != MAX_LUNAR_MONTH) {
                    ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
                    int monthcnt = displaystring.size();
                    mMonthPicker.setValue(4);
                    mMonthPicker.setMinValue(1);
                    mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                    if (mMonth > MAX_LUNAR_MONTH) {
                        mMonth = MAX_LUNAR_MONTH;
                    }
                    mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));
                }

                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);

                ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                int daycnt = displaystring.size();
                // In month 11 of the end year the day cap of 25 replaces the real day count, but
                // the full list of day names is still set.
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                } else {
                    mDayPicker.setMaxValue(daycnt);
                    if (mDay > daycnt) {
                        mDay = daycnt;
                    }
                }
                mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));
            } else {
                ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
                int monthcnt = displaystring.size();
                mMonthPicker.setValue(4);
                mMonthPicker.setMinValue(1);
                mMonthPicker.setMaxValue(monthcnt);
                if (mMonth > monthcnt) {
                    mMonth = monthcnt;
                }                
                mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));
                
                displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                int daycnt = displaystring.size();
                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);
                mDayPicker.setMaxValue(daycnt);
                if (mDay > daycnt) {
                    mDay = daycnt;
                }
                mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));
            }
        } else {
            // For Gregorian dates only the day count changes with the month, for example 28 or 29
            // in February depending on the year.
            mDayPicker.setValue(4);
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth-1, 1);
            int daycnt = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDayPicker.setMaxValue(daycnt);
            if (mDay > daycnt){
                mDay = daycnt;
            }
            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
                
                //只显示2月到12月，月份名称整体前移一位.
                String [] months = symbols.getShortMonths();
                int length = months.length - 1;
                for(int i = 0; i < length; i++){
                	months[i] = months[i+1];
                }
                mMonthPicker.setDisplayedValues(months);
                
                
                // A month below 2 in the start year is raised to 2, and the day maximum is taken
                // again for February.
                if (mMonth < MIN_GREGORIAN_MONTH) {
                    mMonth = MIN_GREGORIAN_MONTH;
                    cal.set(mYear, mMonth-1, 1);
                    daycnt = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(daycnt);
                    if (mDay > daycnt){
                        mDay = daycnt;
                    }
                }
                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY){
                        mDay = MIN_GREGORIAN_DAY;
                    }
                } else {
                    mDayPicker.setMinValue(1);
                }
            } else {
                String[] months = symbols.getShortMonths();
                mMonthPicker.setDisplayedValues(months);
                mMonthPicker.setMinValue(Calendar.JANUARY+1);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
                mDayPicker.setMinValue(1);
            }
        }

        setWeekDisplayValues();

        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);

        invalidate();
    }
    
    /**
     * Converts the fields into the calendar the flag now names. A result of 0 from ChineseCalendar
     * means success; on failure the fields keep their old values and only an error is logged.
     */
    private void calendarConvert() {
        if (mIsLunarCalendar) {
            mGregorianDate.wYear = mYear;
            mGregorianDate.byMonth = mMonth;
            mGregorianDate.byDay = mDay;
            if (ChineseCalendar.Lunar_GetLunarDate(mGregorianDate, mLunarDate) == 0) {
                mYear = mLunarDate.wNian;
                mMonth = mLunarDate.wYue;
                mDay = mLunarDate.wRi;
            } else {
                LogUtil.e(TAG, "Gregorian Calendar Convert to Lunar Calendar failed!");
            }
        } else {
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            if (ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(mTempDate, mGregorianDate) == 0) {
                mYear = mGregorianDate.wYear;
                mMonth = mGregorianDate.byMonth;
                mDay = mGregorianDate.byDay;
            } else {
                LogUtil.e(TAG, "Lunar Calendar Convert to Gregorian Calendar failed!");
            }
        }
    }

    /**
     * Gets the current date string 
     * @return The current date string.
     */ 
    public String getCurrentDateString(){
        String s;
        if (mIsLunarCalendar) {
            // The shared buffer is cleared first because it is reused on every call.
            mTitleString.delete(0, mTitleString.length());
            mTitleString.append(String.valueOf(mYear));
            mTitleString.append("年");
            // The labels are indexed from month and day minus one, which relies on lunar spinners
            // starting at 1, as both initSpinners and updateSpinners set.
            String[] months = mMonthPicker.getDisplayedValues();
            mTitleString.append(months[mMonth-1]);
            String[] days = mDayPicker.getDisplayedValues();
            mTitleString.append(days[mDay-1]);
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            int week = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
            // A negative weekday means the lookup failed; the suffix is then left off.
            if(week>=0)
                mTitleString.append(mWeekString[week]);
            else
                LogUtil.d(TAG,"getWeekDayOfLunarDate() return -1");

            s = mTitleString.toString();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth-1, mDay);
            // Gregorian titles use the default locale's full date format.
            s = mTitleDateFormat.format(cal.getTime());
        }
        return s;
    }
    
    /**
     * Fills the second row under the day spinner with weekday names, one for each value from min
     * to max. It finds the weekday of the first day and counts up from it modulo 7.
     */
    private void setWeekDisplayValues() {
        if(mShowWeekInfo) {
            if(mIsLunarCalendar) {
                int min = mDayPicker.getMinValue();
                int max = mDayPicker.getMaxValue();
                int cnt = max - min + 1;
                ArrayList<String> weeks = new ArrayList<String>();
                mTempDate.wYear = mYear;
                mTempDate.byMonth = mMonth;
                mTempDate.byDay = min;
                int start_week = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
                for (int idx =0; idx < cnt; idx++) {
                    int week = (start_week + idx)%7;
                    if(week>=0)
                        weeks.add(mWeeksString[week+1]);
                    else
                        LogUtil.d(TAG,"getWeekDayOfLunarDate() return -1");
                }
                mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[cnt]));
            } else {
                Calendar cal = Calendar.getInstance();
                int min = mDayPicker.getMinValue();
                int max = mDayPicker.getMaxValue();
                int cnt = max - min + 1;
                ArrayList<String> weeks = new ArrayList<String>();
                cal.set(mYear, mMonth-1, min);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so start_week runs from 0 to 6. Example:
                // if the first day is a Wednesday (4), start_week is 3, and the sixth entry gives
                // (3+5)%7 = 1 and label mWeeksString[2].
                int start_week = cal.get(Calendar.DAY_OF_WEEK)-1;
                for (int idx =0; idx < cnt; idx++) {
                    int week = (start_week + idx)%7;
                    weeks.add(mWeeksString[week+1]);
                }
                mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[cnt]));
            }
        }else
        {
        	 mDayPicker.setSecondDisplayedValues(null);
        }
    }
    
    public int getYear() {
        // Year in the current calendar mode.
        return mYear;
    }

    public int getMonth() {
        // Returns the month 1-based, unlike the 0-based month passed to the listener.
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }
    
    /**
     * Gets is the current calendar is lunar calendar.
     * @return The current calendar is lunar calendar
     */
    public boolean isLunarCalendar() {
        return mIsLunarCalendar;
    }
    
    /**
     * The callback used to indicate the user changed the date.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month of the year that was set.
         * @param dayOfMonth The day of the month that was set.
         * @param isLunarCalendar The calendar type is Lunar
         */
        void onDateChanged(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunarCalendar);
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            // The internal month is 1-based, so it is turned back to 0-based for listeners.
            mOnDateChangedListener.onDateChanged(this, mYear, mMonth - 1, mDay, mIsLunarCalendar);
        }
    }
    
    /**
     * Class for managing state storing/restoring.
     */
    private static class SavedState extends View.BaseSavedState {

        private final int mYear;

        private final int mMonth;

        private final int mDay;
        
        private final boolean mIsLunarCalendar;

        /**
         * Constructor called from {@link LunarCalendarPicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month, int day, boolean islunar) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
            mIsLunarCalendar = islunar;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            // Reads must follow the order writeToParcel uses: year, month, day, then the mode
            // flag.
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
            mIsLunarCalendar = (in.readInt()!=0);
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
            // The flag is written as 1 or 0, since it is stored as an int here.
            dest.writeInt(mIsLunarCalendar?1:0);
        }

        @SuppressWarnings("all") // suppress unchecked warning
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    /**
     * Asks each of the three spinners, year first, to complete its input text.
     */
    void completeLunarPickersInputText()
    {
    	mYearPicker.completeInputText();
    	mMonthPicker.completeInputText();
    	mDayPicker.completeInputText();
    }

	/**
	 * Compares the country code of the current configuration locale with CN and TW.
	 */
	private boolean isUsingChineseLocal() {
		String country = getContext().getResources().getConfiguration().locale.getCountry();
		return  "CN".equals(country) ||
                "TW".equals(country);
	}
    
}
