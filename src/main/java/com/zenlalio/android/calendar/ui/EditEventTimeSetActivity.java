/*
 * Lets the user edit an event's start date and time, lunar and all-day flags, duration and
 * reminder, for an EditEventSetTimeInfoBean passed in the launching intent under "set_time_info".
 * onCreate binds the widgets, installs listeners, then initViews maps the bean's minute values
 * onto radio buttons through the key/id tables. On OK, confirmInfoBean reads every widget back
 * into the same bean and save returns it as the activity result. Timed-event duration and reminder
 * choices are each split over two radio groups kept mutually exclusive by
 * checkRelatedRadioGroupListener. Values missing from a table are shown on a "custom" button whose
 * tag holds the minute count.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.NumberPicker;
import com.miraro.android.view.picker.TimePicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.backup.DateUtils;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

import java.util.Locale;

public class EditEventTimeSetActivity extends CalendarCommonYLActivity {

    private LinearLayout dateTimeContainer;
    private LunarCalendarPicker datePicker;
    private TimePicker timePicker;
    private CheckBox mLunarCheckBox;
    private CheckBox mIsAllDayCheckBox;
    private RadioGroup mLastRadioGroup1;
    private RadioGroup mLastRadioGroup2;
    private RadioGroup mReminderRadioGroup1;
    private RadioGroup mReminderRadioGroup2;
    private RadioGroup mAlldayLastGroup;
    private RadioGroup mAlldayRadioGroup;
    private LinearLayout mNormalReminderLayout;
    private LinearLayout mAlldayReminderLayout;
    private RadioButton mLastCustomRadioBtn;
    private RadioButton mReminderRadioBtn;
    private RadioButton mAlldayLastCustomRadioBtn;
    private RadioButton mAlldayCustomDayRadioBtn;
    
    private EditEventSetTimeInfoBean mSetTimeInfo;
    private CooldroidGroupView mStartTimeView;
    private CooldroidGroupView mLastTimeView;
    private CooldroidGroupView mReminderTimeView;
    private CooldroidGroupView mAlldayLastTimeView;
    private CooldroidGroupView mAlldayReminderTimeView;
    
    /**
     * Mode codes for showTimePickerDialog: mode 1 shows hour and minute pickers, mode 2 shows a
     * day-count picker.
     */
    private final int TIME_PICKER_HOUR_AND_MIN = 1;
    private final int TIME_PICKER_DAY = 2;

    private LinearLayout mDayLayout;
    private LinearLayout mDateLayout;
    
    /**
     * Filled in by onPrepareTopBar; onCreate adds 10 to whatever value it holds at that point to
     * pad the content below the top bar.
     */
    private int mTopBarHeight=0;
    
    /**
     * Each row pairs a duration in minutes with its radio button id. The -1 row is the custom
     * button, whose real value lives in its tag. findRadioBtnIdByKey reads left to right and
     * findKeyByRadioBtnId right to left, so keys and ids must stay in these two columns.
     */
    private int[][] mDurationArray = new int[][]{{30, R.id.last_half_hour}, {60, R.id.last_one_hour}, {90, R.id.last_one_and_half_hour},
            {120, R.id.last_two_hour}, {-1, R.id.last_custom_date}};
            
    /**
     * Reminder minutes before the start. The R.id.none row uses -2 so it cannot collide with 0 (on
     * time) or with the -1 custom marker.
     */
    private int[][] mReminderArray = new int[][]{
            {-2, R.id.none},
            {0, R.id.on_time},
            {10, R.id.ten_min},
            {30, R.id.thir_min},
            {-1, R.id.custom_reminder}
    };
    
    /**
     * All-day durations in minutes: 1440 is one day, 2880 two and 4320 three, with -1 again
     * marking the custom button.
     */
    private int[][] mAllDayDurationArray = new int[][]{
            {1440, R.id.allday_last_one_day},
            {2880, R.id.allday_last_two_day},
            {4320, R.id.allday_last_three_day},
            {-1, R.id.allday_last_custom_day}
    };
    
    /**
     * All-day reminder offsets in minutes: 0 for the same day, 1440 for one day and 4320 for three
     * days, and -1 for the custom button.
     */
    private int[][] mAllDayReminderArray = new int[][]{
            {0, R.id.allday_same_day},
            {1440, R.id.allday_one_day},
            {4320, R.id.allday_three_day},
            {-1, R.id.allday_custom_day}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so each live instance is counted exactly
        // once.
        KillSelfReceiver.add();
        setBodyLayout(R.layout.edit_event_set_time_activity);
        LinearLayout contentLayout=(LinearLayout)findViewById(R.id.event_set_time_layout);
        contentLayout.setPadding(0, mTopBarHeight+10, 0, 0);
        Intent intent = getIntent();
        mSetTimeInfo = (EditEventSetTimeInfoBean) intent.getSerializableExtra("set_time_info");
        // With no bean in the intent, no widget fields are bound and no listeners are set.
        if (null != mSetTimeInfo) {
            dateTimeContainer = (LinearLayout) findViewById(R.id.calendar_time_picker);
            datePicker = (LunarCalendarPicker) findViewById(R.id.datePicker);
            timePicker = (TimePicker) findViewById(R.id.timePicker);
            mLastRadioGroup1 = (RadioGroup) findViewById(R.id.last_radio_group1);
            mLastRadioGroup2 = (RadioGroup) findViewById(R.id.last_radio_group2);
            mReminderRadioGroup1 = (RadioGroup) findViewById(R.id.reminder_radio_group1);
            mReminderRadioGroup2 = (RadioGroup) findViewById(R.id.reminder_radio_group2);
            mAlldayLastGroup = (RadioGroup) findViewById(R.id.allday_last_group);
            mAlldayRadioGroup = (RadioGroup) findViewById(R.id.allday_radio_group);
            mNormalReminderLayout = (LinearLayout)findViewById(R.id.normal_reminder_layout);
            mAlldayReminderLayout = (LinearLayout)findViewById(R.id.allday_reminder_layout);
            mLastCustomRadioBtn = (RadioButton) findViewById(R.id.last_custom_date);
            mReminderRadioBtn = (RadioButton) findViewById(R.id.custom_reminder);
            mAlldayLastCustomRadioBtn = (RadioButton) findViewById(R.id.allday_last_custom_day);
            mAlldayCustomDayRadioBtn = (RadioButton)findViewById(R.id.allday_custom_day);
            mLunarCheckBox = (CheckBox) findViewById(R.id.isLunar);
            mIsAllDayCheckBox = (CheckBox) findViewById(R.id.isAllday);
            mStartTimeView = (CooldroidGroupView) findViewById(R.id.edit_settime_text);
            mLastTimeView = (CooldroidGroupView) findViewById(R.id.edit_lasttime_text);
            mReminderTimeView = (CooldroidGroupView) findViewById(R.id.edit_reminders_text);
            mAlldayLastTimeView = (CooldroidGroupView) findViewById(R.id.edit_allday_lasttime);
            mAlldayReminderTimeView = (CooldroidGroupView)findViewById(R.id.allday_reminder_text);
            // Draws a divider between the date picker and the time picker, inset by 30 on each
            // side.
            dateTimeContainer.setDividerDrawable(getResources().getDrawable(R.drawable.main_title_divider));
            dateTimeContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            dateTimeContainer.setDividerPadding(30);
            // The activity's own lunar check box replaces the picker's built-in one; its listener
            // forwards the state to lunarCalendarConvert.
            datePicker.setLunarCheckBoxVisibility(View.GONE);
            datePicker.setWeekInfoVisiblity(true);
            datePicker.setTextColor(getResources().getColor(R.color.black));
            timePicker.setIs24HourView(true);
            timePicker.setTextColor(getResources().getColor(R.color.black));
            // Listeners go in before initViews, so the checks made there already run the all-day
            // layout switch and the cross-group clearing.
            setViewsListener();
            initViews(mSetTimeInfo);
        }
    }
    
    @Override
    protected void onCreateTopBar(TopBar topBar){
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        topBar.setTopBarTitle(R.string.event_start_time_set);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View v, int buttonIndex) {
                // Button 0 is OK. Any other button closes without calling setResult, so the caller
                // receives no updated bean.
                if(buttonIndex == 0){
                    // Focus is cleared before save so that any picker being edited gives up focus
                    // before confirmInfoBean reads the values.
                    if(dateTimeContainer.hasFocus()){
                        dateTimeContainer.clearFocus();
                    }
                    save();
                    finish();
                }else{
                    finish();
                }
            }
        });
    }
    
    @Override
    protected void onPrepareTopBar(TopBar topBar){
        super.onPrepareTopBar(topBar);
        mTopBarHeight = topBar.getHeight();
    }

    @Override
    protected void onDestroy() {
        KillSelfReceiver.dec();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        // Compares the locale's country code, not its language. The lunar option is hidden for
        // "US" and shown otherwise, and this runs on every resume, so a changed configuration is
        // picked up.
        if (language.equals("US")) {
            mLunarCheckBox.setVisibility(View.GONE);
        } else {
            mLunarCheckBox.setVisibility(View.VISIBLE);
        }
    }

    private void setViewsListener() {
        mLunarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                datePicker.lunarCalendarConvert(isChecked);
            }
        });
        
        mIsAllDayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box hides the time picker and the timed-reminder section, shows the
                // all-day section, and widens the date picker to full width centred. Unchecking
                // restores wrap-content width and the timed sections.
                LinearLayout.LayoutParams mParams;
                hideSoftInput();
                if(isChecked){
                    timePicker.setVisibility(View.GONE);
                    mNormalReminderLayout.setVisibility(View.GONE);
                    mAlldayReminderLayout.setVisibility(View.VISIBLE);
                    mParams=(LinearLayout.LayoutParams) datePicker.getLayoutParams();
                    mParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                    mParams.gravity=Gravity.CENTER_HORIZONTAL;
                }else{
                    mParams=(LinearLayout.LayoutParams) datePicker.getLayoutParams();
                    mParams.width=LinearLayout.LayoutParams.WRAP_CONTENT;
                    timePicker.setVisibility(View.VISIBLE);
                    mNormalReminderLayout.setVisibility(View.VISIBLE);
                    mAlldayReminderLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each custom button reads back the tag that updateCustomRadioBtnTextByMinute stored on
        // it.
        mLastCustomRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagValueByRadioBtn(mLastCustomRadioBtn);
            }
        });
        
        mReminderRadioBtn.setOnClickListener(new RadioButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTagValueByRadioBtn(mReminderRadioBtn);
            }
        });
        
        mAlldayLastCustomRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTagValueByRadioBtn(mAlldayLastCustomRadioBtn);
            }
        });
        
        mAlldayCustomDayRadioBtn.setOnClickListener(new RadioButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTagValueByRadioBtn(mAlldayCustomDayRadioBtn);
            }
        });

        // Each group's listener holds the partner group, so a check in one clears the other.
        // Together the two groups then behave as one set of choices.
        mLastRadioGroup1.setOnCheckedChangeListener(new checkRelatedRadioGroupListener(mLastRadioGroup2));
        mLastRadioGroup2.setOnCheckedChangeListener(new checkRelatedRadioGroupListener(mLastRadioGroup1));
        
        mReminderRadioGroup1.setOnCheckedChangeListener(new checkRelatedRadioGroupListener(mReminderRadioGroup2));
        mReminderRadioGroup2.setOnCheckedChangeListener(new checkRelatedRadioGroupListener(mReminderRadioGroup1));
    }

    /** [功能说明]:取Tag的值，避免屡次出现判空代码
     *  [参数说明]:RadioButton
     *  [返回值类型]:int
     */
    private int getTagValueByRadioBtn(RadioButton btn) {
        // Returns 0 when no tag is set, for example on a custom button that initViews never
        // labelled. A tag is expected to be an Integer, as set by
        // updateCustomRadioBtnTextByMinute.
        int tagValue = 0;
        if (btn.getTag() == null) {
            return tagValue;
        } else {
            tagValue = (Integer) btn.getTag();
            return tagValue;
        }
    }

    /**
     * 保存信息
     * <p>
     */
    private void save() {
        // The updated bean replaces "set_time_info" in the launching intent's own extras, so the
        // caller gets its other extras back as they were.
        EditEventSetTimeInfoBean infoBean = confirmInfoBean();
        Intent intent = getIntent();
        Bundle setTimeInfoBundle = intent.getExtras();
        setTimeInfoBundle.putSerializable("set_time_info", infoBean);
        intent.putExtras(setTimeInfoBundle);
        setResult(RESULT_OK, intent);
    }
    
    private EditEventSetTimeInfoBean confirmInfoBean() {
        // Writes into mSetTimeInfo itself rather than into a new bean, so the object received from
        // the intent now holds the edited values.
        EditEventSetTimeInfoBean infoBean = mSetTimeInfo;
        infoBean.setLunarFlag(mLunarCheckBox.isChecked());
        infoBean.setAlldayFlag(mIsAllDayCheckBox.isChecked());
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        infoBean.setYear(year);
        infoBean.setMonth(month);
        infoBean.setDay(day);
        infoBean.setHour(hour);
        infoBean.setMinute(minute);
        // Values come from both the timed and the all-day groups whatever the all-day flag is, so
        // the bean always carries all four.
        int durationTime = fetchDurationValueFromRadioBtn();
        int reminderTime = fetchReminderValueFromRadioBtn();
        int alldayDurationTime = fetchAlldayDurationValueFromRadioBtn();
        int allDayReminderTime = fetchAlldayReminderValueFromRadioBtn();
        // A 0 result means a custom button with no tag, since no table row has 0 as a duration. It
        // falls back to 60 minutes (and 1440 below for all day). A reminder of 0 means "on time",
        // so it gets no such fallback.
        if (durationTime == 0) {
            durationTime = 60;
        }
        if (alldayDurationTime == 0) {
            alldayDurationTime = 1440;
        }
        infoBean.setDurationTime(durationTime);
        infoBean.setAheadReminderTime(reminderTime);
        infoBean.setAllDayDuration(alldayDurationTime);
        infoBean.setAllDayReminder(allDayReminderTime);
        return infoBean;
    }
    
    /** [功能说明]:根据RadioGroup 对应的RadioButton 取持续时长的值
     *  [参数说明]:无
     *  [返回值类型]:int
     */
    private int fetchDurationValueFromRadioBtn() {
        // Returns -1 when neither group has a check. Group 1 wins if both have one. In group 2 the
        // custom button is read from its tag, because its table key is only the -1 marker.
        int minuteValue = -1;
        int checkedId1 = mLastRadioGroup1.getCheckedRadioButtonId();
        int checkedId2 = mLastRadioGroup2.getCheckedRadioButtonId();
        if (checkedId1 != -1) {
            minuteValue = findKeyByRadioBtnId(checkedId1, mDurationArray);
        } else if (checkedId2 != -1) {
            if (checkedId2 == R.id.last_custom_date) {
                minuteValue = getTagValueByRadioBtn(mLastCustomRadioBtn);
            } else {
                minuteValue = findKeyByRadioBtnId(checkedId2, mDurationArray);
            }
        }
        return minuteValue;
    }
    
    /** [功能说明]:根据RadioGroup 对应的RadioButton 取提醒时间的值
     *  [参数说明]:无
     *  [返回值类型]:int
     */
    private int fetchReminderValueFromRadioBtn() {
        // Same lookup as the duration one, on the reminder groups and table. For example, a
        // checked R.id.ten_min in group 1 gives 10, and a custom button tagged 45 in group 2 gives
        // 45.
        int minuteValue = -1;
        int checkedId1 = mReminderRadioGroup1.getCheckedRadioButtonId();
        int checkedId2 = mReminderRadioGroup2.getCheckedRadioButtonId();
        if (checkedId1 != -1) {
            minuteValue = findKeyByRadioBtnId(checkedId1, mReminderArray);
        } else if (checkedId2 != -1) {
            if (checkedId2 == R.id.custom_reminder) {
                minuteValue = getTagValueByRadioBtn(mReminderRadioBtn);
            } else {
                minuteValue = findKeyByRadioBtnId(checkedId2, mReminderArray);
            }
        }
        return minuteValue;
    }
    
    /** [功能说明]:根据RadioGroup 对应的RadioButton 取全天事件的持续时长的值
     *  [参数说明]:无
     *  [返回值类型]:int
     */
    private int fetchAlldayDurationValueFromRadioBtn() {
        // A -1 lookup result here means the custom button was checked, so its tag supplies the
        // minutes. With nothing checked the method still returns -1.
        int minuteValue = -1;
        int checkedId = mAlldayLastGroup.getCheckedRadioButtonId();
        if (checkedId != -1) {
            minuteValue = findKeyByRadioBtnId(checkedId, mAllDayDurationArray);
            if (minuteValue == -1) {
                minuteValue = getTagValueByRadioBtn(mAlldayLastCustomRadioBtn);
            }
        }
        return minuteValue;
    }
    
    /** [功能说明]:根据RadioGroup 对应的RadioButton 取全天事件的提醒时间的值
     *  [参数说明]:无
     *  [返回值类型]:int
     */
    private int fetchAlldayReminderValueFromRadioBtn() {
        // Mirrors the all-day duration lookup for the all-day reminder group and its custom
        // button.
        int minuteValue = -1;
        int checkedId = mAlldayRadioGroup.getCheckedRadioButtonId();
        if (checkedId != -1) {
            minuteValue = findKeyByRadioBtnId(checkedId, mAllDayReminderArray);
            if (minuteValue == -1) {
                minuteValue = getTagValueByRadioBtn(mAlldayCustomDayRadioBtn);
            }
        }
        return minuteValue;
    }

    /**
     * Scans every cell for key and returns its right-hand neighbour. A match in the last column is
     * skipped because it has no neighbour. For example, key 90 in mDurationArray gives
     * R.id.last_one_and_half_hour, while 45 gives -1. Key -1 finds the custom row's id. The method
     * expects at least one row, with every row as wide as the first.
     */
    private int findRadioBtnIdByKey(int key, int[][] arrayValue) {
        int result = -1;
        if (arrayValue != null) {
            int rowLenth = arrayValue.length;
            int colLenth = arrayValue[0].length;
            for (int row = 0; row < rowLenth; row++) {
                for (int col = 0; col < colLenth; col++) {
                    if ((arrayValue[row][col] == key) && (col+1 < colLenth)) {
                        return arrayValue[row][col+1];
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Reverse of findRadioBtnIdByKey: it finds the id and returns the value to its left, skipping
     * matches in column 0. A custom button id yields -1, the same value as "not found", and the
     * all-day fetch methods treat that as a cue to read the tag.
     */
    private int findKeyByRadioBtnId(int radioBtnId, int[][] arrayValue){
        int result = -1;
        if (arrayValue != null) {
            int rowLenth = arrayValue.length;
            int colLenth = arrayValue[0].length;
            for (int row = 0; row < rowLenth; row++) {
                for (int col = 0; col < colLenth; col++) {
                    if ((arrayValue[row][col] == radioBtnId) && col-1 > -1) {
                        return arrayValue[row][col-1];
                    }
                }
            }
        }
        return result;
    }

    /** [功能说明]:根据设置信息初始化各控件
     *  [参数说明]:EditEventSetTimeInfoBean
     *  [返回值类型]:void
     */
    private void initViews(EditEventSetTimeInfoBean setTimeInfo) {
        // The month read from the bean is decremented before it goes to datePicker.init. No
        // date-change listener is passed.
        if (null != setTimeInfo) {
            int year = setTimeInfo.getYear();
            int month = setTimeInfo.getMonth();
            int day = setTimeInfo.getDay();
            int minute = setTimeInfo.getMinute();
            int hour = setTimeInfo.getHour();
            boolean isLunar = setTimeInfo.isLunar();
            boolean isAllday = setTimeInfo.isAllday();
            int durationTime = setTimeInfo.getDurationTime();
            int aheadReminderTime = setTimeInfo.getAheadReminderTime();
            int allDayDurationTime = setTimeInfo.getAllDayDurationTime();
            int allDayReminderTime = setTimeInfo.getAllDayReminderTime();
            int eventType = setTimeInfo.getEventType();
            setLableByEventType(eventType);
            datePicker.init(year, month - 1, day, null);
            mLunarCheckBox.setChecked(isLunar);
            // When this changes the box's state, the all-day listener runs and switches the layout
            // before the radio groups are set.
            mIsAllDayCheckBox.setChecked(isAllday);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);

            // R.id.last_two_hour lives in the second group and the other fixed durations in the
            // first. For example, 120 checks group 2, 30 checks group 1, and 45 matches no row, so
            // group 2's custom button is checked with a "(45 min)"-style label and tag 45.
            int lastRadioBtnId = findRadioBtnIdByKey(durationTime, mDurationArray);
            if (lastRadioBtnId != -1) {
                if (lastRadioBtnId == R.id.last_two_hour) {
                    mLastRadioGroup2.check(lastRadioBtnId);
                } else {
                    mLastRadioGroup1.check(lastRadioBtnId);
                }
            } else {
                mLastRadioGroup2.check(R.id.last_custom_date);
                updateCustomRadioBtnTextByMinute(mLastCustomRadioBtn, durationTime);
            }

            // Here R.id.thir_min is the fixed choice in the second group. An unlisted value, such
            // as 5, goes to the custom reminder button with that minute count as its tag.
            int reminderRadioBtnId = findRadioBtnIdByKey(aheadReminderTime, mReminderArray);
            if (reminderRadioBtnId != -1) {
                if(reminderRadioBtnId == R.id.thir_min){
                    mReminderRadioGroup2.check(reminderRadioBtnId);
                }else{
                    mReminderRadioGroup1.check(reminderRadioBtnId);
                }
            } else {
                mReminderRadioGroup2.check(R.id.custom_reminder);
                updateCustomRadioBtnTextByMinute(mReminderRadioBtn, aheadReminderTime);
            }
            
            // The all-day groups are single groups, so a matched id is checked directly. For
            // example, 4320 checks R.id.allday_last_three_day, and 10080 selects the custom button
            // tagged 10080.
            int alldaydurationRadioBtnId = findRadioBtnIdByKey(allDayDurationTime, mAllDayDurationArray);
            if (alldaydurationRadioBtnId != -1) {
                mAlldayLastGroup.check(alldaydurationRadioBtnId);
            } else {
                mAlldayLastGroup.check(R.id.allday_last_custom_day);
                updateCustomRadioBtnTextByMinute(mAlldayLastCustomRadioBtn, allDayDurationTime);
            }
            
            int alldayreminderRadioBtnId = findRadioBtnIdByKey(allDayReminderTime, mAllDayReminderArray);
            if (alldayreminderRadioBtnId != -1) {
                mAlldayRadioGroup.check(alldayreminderRadioBtnId);
            } else {
                mAlldayRadioGroup.check(R.id.allday_custom_day);
                updateCustomRadioBtnTextByMinute(mAlldayCustomDayRadioBtn, allDayReminderTime);
            }
        }
    }

    private void setLableByEventType(int eventType) {
        // Type 1 selects the meeting wording for all five row labels. Every other value gets the
        // normal wording.
        if (eventType == 1) {
            mStartTimeView.setLeftText(getString(R.string.meet_start_time));
            mLastTimeView.setLeftText(getString(R.string.meet_last_time));
            mReminderTimeView.setLeftText(getString(R.string.meet_reminder_time));
            mAlldayLastTimeView.setLeftText(getString(R.string.meet_last_time));
            mAlldayReminderTimeView.setLeftText(getString(R.string.reminders_label_meet_allday_tips));
        } else {
            mStartTimeView.setLeftText(getString(R.string.normal_start_time));
            mLastTimeView.setLeftText(getString(R.string.normal_last_time));
            mReminderTimeView.setLeftText(getString(R.string.normal_reminder_time));
            mAlldayLastTimeView.setLeftText(getString(R.string.normal_last_time));
            mAlldayReminderTimeView.setLeftText(getString(R.string.reminders_label_allday_tips));
        }
    }

    /**
     * Builds a dialog whose pickers are seeded from time, given in minutes. Mode 1 splits it, so
     * 90 becomes 1 hour and 30 minutes. Mode 2 uses whole days, so 2880 becomes 2 and anything
     * under 1440 is raised to the picker's minimum of 1.
     */
    private void showTimePickerDialog(final int type, int time) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View timeSetView = View.inflate(this, R.layout.timeset_layout, null);
        mDayLayout = (LinearLayout) timeSetView.findViewById(R.id.daylayout);
        mDateLayout = (LinearLayout) timeSetView.findViewById(R.id.datelayout);
        final NumberPicker hourPicker = (NumberPicker) timeSetView.findViewById(R.id.hour);
        // Pickers are limited to 0–23 hours, 0–59 minutes and 1–31 days, so a seed value outside
        // these ranges cannot be shown as is.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        final NumberPicker minutePicker = (NumberPicker) timeSetView.findViewById(R.id.mintue);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        final NumberPicker dayPicker = (NumberPicker) timeSetView.findViewById(R.id.day);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

        if (TIME_PICKER_HOUR_AND_MIN == type) {
            mDateLayout.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            int hour = time / 60;
            int minute = time % 60;
            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        } else if (TIME_PICKER_DAY == type) {
            mDateLayout.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.VISIBLE);
            int day = time / 1440;
            if(day == 0){
                day = 1;
            }
            dayPicker.setValue(day);
        }
        builder.setTitle(getString(R.string.system_time_set))
                .setView(timeSetView)
                .setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 清除各选择器的焦点
                        hourPicker.clearFocus();
                        minutePicker.clearFocus();
                        dayPicker.clearFocus();
                        // Converts the chosen values back to minutes. For example, 1 h 30 gives
                        // 90, and 2 days gives 48 hours, which is 2880 minutes.
                        if (TIME_PICKER_HOUR_AND_MIN == type) {
                            int hour = hourPicker.getValue();
                            int minutes = hour * 60 + minutePicker.getValue();
                        } else if(TIME_PICKER_DAY == type){
                            int hour = dayPicker.getValue() * 24;
                            int minutes = hour * 60;// 24 * 60
                        }
                    }
                }).create().show();
    }

    private void updateCustomRadioBtnTextByMinute(RadioButton btn, int minute){
        // The label becomes the custom string with the formatted duration in brackets. The raw
        // minute count goes into the tag, which the fetch methods later read through
        // getTagValueByRadioBtn.
        String text = DateUtils.formateForMinutes(minute).toString();
        if (text != null) {
            text = getString(R.string.custom_date) + "(" + text + ")";
        } else {
            text = getString(R.string.custom_date);
        }
        btn.setText(text);
        btn.setTag(minute);
    }

    /**
     * 隐藏软键盘 <p>
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when no view has focus. The resulting
            // NullPointerException is caught and logged, so hiding the keyboard is simply skipped.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            Log.e("CP_CalendarUI", "hideSoftInput has NullPointerException");
        }
    }

    /**
     * Links one radio group to a partner group so that at most one of the two holds a check.
     */
    private class checkRelatedRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        private RadioGroup mRadioGroup;

        public checkRelatedRadioGroupListener(RadioGroup radioGroup) {
            this.mRadioGroup = radioGroup;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int anotherRadioBtnId = mRadioGroup.getCheckedRadioButtonId();
            // Acts only when this group gained a check and the partner still has one. Clearing the
            // partner fires the partner's listener with -1, which does nothing. This group's
            // choice is then checked again. For example, picking two hours in group 2 while half
            // an hour is checked in group 1 leaves only two hours checked.
            if (-1 != checkedId && -1 != anotherRadioBtnId) {
                mRadioGroup.clearCheck();
                group.check(checkedId);
            }
        }
    }
}
