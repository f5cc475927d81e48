/*
 * Lets the user edit an event's advanced recurrence and hands the result back to the event editor.
 * onCreate builds one RepeatBean from the rule and begin time in the launching intent, or restores
 * it from saved state, and fills the begin date, the three end-condition rows and the repeat-mode
 * buttons from it. Every listener then edits that shared bean and, where the mode changes,
 * refreshes the summary text. Tapping the summary opens a mode-specific sub-screen whose result is
 * merged in onActivityResult, and the date rows open a date picker handled by DateListener.
 * backHandle, run from the top bar, turns the bean into a rule string, moves the begin date onto
 * the first valid occurrence, and finishes with rule, begin time and text as the result.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.CooldroidTextView;
import com.miraro.android.view.DropListButton;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.edittext.EditTextEx;
import android.widget.DatePicker;
import android.app.DatePickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.view.TextSingleChoiceButton;
import com.zenlalio.android.calendarcommon.EventRecurrence;

public class AdvanceRepeatActivity extends CommonActivity
{

    private TopBar mTopBar;

    /**
     * Clickable rows for the three end choices: after a number of repeats, on an end date, or
     * never; each row's tick image shows which one is active.
     */
    private LinearLayout mLayoutRepeatCount = null;

    private LinearLayout mLayoutEndDate = null;

    @SuppressWarnings("unused")
    private DropListButton mAdvanceTypeBtn = null;

    private LinearLayout mLayoutNoEnd = null;

    private CooldroidTextView mBeginDateText = null;

    private EditTextEx mRepeatCountText = null;

    /**
     * Tick images; the listeners keep exactly one of the three visible, matching the one true
     * end-choice flag.
     */
    private ImageView mSelectRepeatCount = null;

    private TextView mEndDateText = null;

    private ImageView mSelectEndDate = null;

    private TextView mMethodNoEnd = null;

    private ImageView mSelectNoEnd = null;

    private TextSingleChoiceButton mRepeatModeText = null;

    private CooldroidTextView mRepeatDetail = null;

    /**
     * The three end-choice flags mirror the visible tick; onCreate sets one of them from the
     * bean's end method, and each listener sets its own flag true and the other two false.
     */
    private boolean mbSelectRepeatCount = false;

    private boolean mbSelectEndDate = false;

    private boolean mbSelectNoEnd = false;

    /**
     * Repeat-mode flags guard the four mode buttons so a repeat tap on the current mode does
     * nothing; they all start false and onCreate does not set them from the bean, so the first tap
     * on any mode button passes its guard.
     */
    private boolean mbSelectDayMode = false;

    private boolean mbSelectWeekMode = false;

    private boolean mbSelectMonthMode = false;

    private boolean mbSelectYearMode = false;

    /**
     * The single working copy of the recurrence, edited by every listener, saved across recreation
     * and turned into the result rule in backHandle.
     */
    private RepeatBean mRepeatBean = null;

    /**
     * Rule string and begin time received from the launching intent, used once to build the bean.
     */
    private String mRule = "";

    private long mBeginTime = 0;

    /**
     * Separator for the year-month-day strings shown in the date fields.
     */
    private static final String STR_DOT = "-";

    /**
     * Set true once the user has accepted an end date in the picker; from then on a begin date
     * after the end date is rejected instead of pushing the end date forward.
     */
    private boolean isSetBeginTime = false;

    private static final String REPEAT_BEAN = "repeat_bean";

    private static final int CURSOR_HEIGHT = 30;
    private static final int N930_CURSOR_HEIGHT = 40;
    private static final int CURSOR_OFFSET = -3;
    private static final int N930_CURSOR_OFFSET = -5;

    private static final int TEXT_WIDTH = 250;
    private static final int NUM_255 = 255;
    private static final int NUM_18 = 18;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        KillSelfReceiver.add();
        Intent intent = getIntent();
        // The begin time falls back to the current time when the intent lacks it.
        mRule = intent.getStringExtra("repeat_rule");
        mBeginTime = intent.getLongExtra("repeat_begintime", System.currentTimeMillis());
        IRepeatLogic repeatLogic = new RepeatLogicImpl();
        mRepeatBean = repeatLogic.ruleToRepeatBean(mRule, mBeginTime, 1);

        // A saved bean replaces the one just parsed, so edits made before the activity was
        // recreated win over the intent extras.
        if (savedInstanceState != null)
        {
            mRepeatBean = (RepeatBean) savedInstanceState.getSerializable(REPEAT_BEAN);
        }
        // The layout must be set before any findViewById call below, or they would return null.
        setBodyLayout(R.layout.advance_repeat);
        // End method 1 means end after a count, 2 means end on a date, and any other value is
        // treated as no end.
        if (1 == mRepeatBean.getEndMethod())
        {
            mbSelectRepeatCount = true;
        }
        else if (2 == mRepeatBean.getEndMethod())
        {
            mbSelectEndDate = true;
        }
        else
        {
            mbSelectNoEnd = true;
        }
        //默认重复模式为高级重复
        mRepeatBean.setRepeatType(1);
        // One Time is reused: first for the begin date, later reset to the end date for the end
        // field.
        Time tmpTime = new Time();
        tmpTime.set(mRepeatBean.getBeginDate());

        mLayoutRepeatCount = (LinearLayout) findViewById(R.id.layout_repeatcount);
        mLayoutEndDate = (LinearLayout) findViewById(R.id.layout_enddate);
        mLayoutNoEnd = (LinearLayout) findViewById(R.id.layout_noend);
		
        mBeginDateText = (CooldroidTextView) findViewById(R.id.advance_begindate);
        mBeginDateText.setRound(true);
        mBeginDateText.setFixedText(R.string.advance_repeat_begindate);
        mBeginDateText.setFixedTextSize(18);
        mBeginDateText.setInputTextSize(18);
        // Time.month is zero-based, so 1 is added; a Time with month 2 and monthDay 7 shows as
        // year-3-7, without zero padding.
        mBeginDateText.getInputView().setText(tmpTime.year + STR_DOT + (tmpTime.month + 1) + STR_DOT + tmpTime.monthDay);
        mBeginDateText.setBackground(this.getResources().getDrawable(R.drawable.btn_selector_background));

        mRepeatCountText = (EditTextEx) findViewById(R.id.repeat_count);
        mSelectRepeatCount = (ImageView) findViewById(R.id.repeat_count_select);
        mRepeatCountText.setText(new Integer(mRepeatBean.getRepeatCount()).toString());
        // Two characters cap the typed count at 99; the watcher below ignores 0.
        mRepeatCountText.setMaxLength(2);
        mRepeatCountText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Cursor placed after the existing digits.
        mRepeatCountText.setSelection(mRepeatCountText.getText().length()); //设置默认光标点为最后

        mEndDateText = (TextView) findViewById(R.id.end_date);
        mSelectEndDate = (ImageView) findViewById(R.id.end_date_select);
        tmpTime.set(mRepeatBean.getEndDate());
        mEndDateText.setText(tmpTime.year + STR_DOT + (tmpTime.month + 1) + STR_DOT + tmpTime.monthDay);
        mEndDateText.setTextColor(Color.BLACK);
        mMethodNoEnd = (TextView) findViewById(R.id.no_end_date_text);
        mSelectNoEnd = (ImageView) findViewById(R.id.no_end_date_select);
        mRepeatDetail = (CooldroidTextView) findViewById(R.id.repeat_detail);
        mRepeatDetail.setRound(true);
        mRepeatDetail.setInputTextSize(18);
        mRepeatDetail.setBackground(this.getResources().getDrawable(R.drawable.btn_selector_background));

        mRepeatModeText = (TextSingleChoiceButton) findViewById(R.id.repeat_mode_test);
        mRepeatModeText.setBtnTextResids(new int[]
        { R.string.advance_repeat_mode_day,
                R.string.advance_repeat_mode_week,
                R.string.advance_repeat_mode_month,
                R.string.advance_repeat_mode_year});
        mRepeatModeText.setBtnClickableStates(new boolean[]
        { true, true, true, true });
        // All four flags are still false here; the highlighted button is chosen by
        // setSelectedBtnIndex below.
        mRepeatModeText.setBtnSelectedStates(new boolean[]
        { mbSelectDayMode, mbSelectWeekMode, mbSelectMonthMode, mbSelectYearMode });

        // Listener order must match the button text order above, since button index i runs
        // listener i.
        View.OnClickListener[] singleBtn_OnClickListener = new View.OnClickListener[]
        { mSelectDayMode, mSelectWeekMode, mSelectMonthMode, mSelectYearMode };
        mRepeatModeText.setBtnOnClickListener(singleBtn_OnClickListener);
        mRepeatModeText.setBackgroundColor(0);
        // Maps the seven advance modes onto the four buttons: 1 and 2 are day, 3 is week, 4 and 5
        // are month, 6 and 7 are year; any other value leaves the day button selected.
        int RepeatModeIndex = 0;
        switch (mRepeatBean.getAdvanceRepeatMode())
        {
        case 1:
        case 2:
            RepeatModeIndex = 0;
            break;
        case 3:
            RepeatModeIndex = 1;
            break;
        case 4:
        case 5:
            RepeatModeIndex = 2;
            break;
        case 6:
        case 7:
            RepeatModeIndex = 3;
            break;
        default:
            break;
        }
        mRepeatModeText.setSelectedBtnIndex(RepeatModeIndex);
        mRepeatModeText.refresh();
        mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
        // Shows the tick for whichever end choice onCreate picked above.
        if (mbSelectRepeatCount)
        {
            mSelectRepeatCount.setVisibility(View.VISIBLE);
            mSelectEndDate.setVisibility(View.INVISIBLE);
            mSelectNoEnd.setVisibility(View.INVISIBLE);
        }
        else if (mbSelectEndDate)
        {
            mSelectRepeatCount.setVisibility(View.INVISIBLE);
            mSelectEndDate.setVisibility(View.VISIBLE);
            mSelectNoEnd.setVisibility(View.INVISIBLE);
        }
        else if (mbSelectNoEnd)
        {
            mSelectRepeatCount.setVisibility(View.INVISIBLE);
            mSelectEndDate.setVisibility(View.INVISIBLE);
            mSelectNoEnd.setVisibility(View.VISIBLE);
        }

        mLayoutRepeatCount.setOnClickListener(mSelectRepeatCoutLayOut);
        // DateClickListener reads the current date from the bean on each click, so the value
        // passed here is not what the picker opens on.
        mLayoutEndDate.setOnClickListener(new DateClickListener(mRepeatBean.getEndDate()));
        mLayoutNoEnd.setOnClickListener(mSelectNoEndateLayOut);
        mBeginDateText.setOnClickListener(new DateClickListener(mRepeatBean.getBeginDate()));
        mRepeatCountText.setOnClickListener(mSelectRepeatCountListener);
        // Keeps the bean's repeat count in step with the typed text as the user edits it.
        mRepeatCountText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!TextUtils.isEmpty(mRepeatCountText.getText()))
                {
                    int count = Integer.parseInt(s.toString());
                    // An empty field or a count of 0 leaves the bean's previous count unchanged.
                    if (count > 0)
                    {
                        mRepeatBean.setRepeatCount(count);
                    }
                }
            }
        });

        // The end-date text and the end-date row share the same behaviour: both switch to
        // end-by-date and open the picker.
        mEndDateText.setOnClickListener(new DateClickListener(mRepeatBean.getEndDate()));
        mMethodNoEnd.setOnClickListener(mSelectNoEndText);
        mRepeatDetail.setOnClickListener(mSelectRepeatDetailText);
        mRepeatDetail.getInputView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        Log.e("RepeatDebug", "getFixedTextSize : " + mBeginDateText.getFixedTextSize() + " \n getInputTextSize: "
                + mBeginDateText.getInputTextSize());

    }

    @Override
    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        topBar.setTopBarTitle(R.string.advance_repeat);
        Drawable myDrawable= getResources().getDrawable(R.drawable.topbar_background);
        topBar.setBackground(myDrawable);
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener()
        {
            @Override
            public void onClick(View view, int action)
            {
                // Action 0 commits the edits through backHandle, which sets RESULT_OK; action 1
                // finishes without setting a result, so the edits are discarded.
                if (action == 0)
                {
                    backHandle();
                }
                else if (action == 1)
                {
                    finish();
                }
            }
        });
        topBar.setDisplayUpView(true);
        mTopBar = topBar;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The bean is Serializable, so the whole edit state, including unsaved choices, survives
        // recreation under REPEAT_BEAN.
        outState.putSerializable(REPEAT_BEAN, mRepeatBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        // Hides the keyboard opened for the repeat-count field before the activity leaves the
        // foreground.
        hideInputMethod(mRepeatCountText);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only: RESULT_OK carries mode settings from a detail sub-screen,
        // 102 a new begin date and 103 a new end date, each under the extra name read below.
        if (resultCode == RESULT_OK)
        {
            Time time = new Time();
            time.set(mRepeatBean.getBeginDate());
            // Default week-of-month for the begin day: monthDay 15 gives (15 - 1) / 7 + 1 = 3, the
            // third such weekday of the month.
            int defWeekIndex = (time.monthDay - 1) / 7 + 1;
            // Time.weekDay runs from 0 for Sunday to 6, used as the default weekday.
            int defWeekDayIndex = time.weekDay;
            int repeatMode = data.getIntExtra("repeat_mode", 0);
            // The returned mode is stored first; mode 2 has no case below, so only the mode number
            // changes for it.
            mRepeatBean.setAdvanceRepeatMode(repeatMode);
            int weekindex = 0;
            int weedayindex = 0;
            switch (repeatMode)
            {
            case 1:
                mRepeatBean.setDayRepeatIntervalDays(data.getIntExtra("repeat_daymode_interval", 1));
                break;
            case 3:
                mRepeatBean.setWeekRepeatIntervalWeeks(data.getIntExtra("repeat_weekmode_interval", 1));
                mRepeatBean.setWeekRepeatWeekdays(data.getIntArrayExtra("repeat_weekmode_weekdays"));
                break;
            case 4:
                mRepeatBean.setMonthRepeatIntervalMonths(data.getIntExtra("repeat_monthmode_interval", 1));
                // Missing extras fall back to values taken from the begin date, so the recurrence
                // stays anchored to that day.
                mRepeatBean.setMonthRepeatDayIndex(data.getIntExtra("repeat_monthmode_dayindex", time.monthDay));
                break;
            case 5:
                mRepeatBean.setMonthRepeatIntervalMonths(data.getIntExtra("repeat_monthmode_interval", 1));
                weekindex = data.getIntExtra("repeat_monthmode_weekindex", defWeekIndex);
                weedayindex = data.getIntExtra("repeat_monthmode_weekday", defWeekDayIndex);
                mRepeatBean.setMonthRepeatWeekIndex(weekindex);
                mRepeatBean.setMonthRepeatWeekDay(weedayindex);
                break;
            case 6:
                mRepeatBean.setYearRepeatMonthIndex(data.getIntExtra("repeat_yearmode_monthindex", time.month + 1));
                mRepeatBean.setYearRepeatDayIndex(data.getIntExtra("repeat_yearmode_dayindex", time.monthDay));
                break;
            case 7:
                mRepeatBean.setYearRepeatMonthIndex(data.getIntExtra("repeat_yearmode_monthindex", time.month + 1));
                weekindex = data.getIntExtra("repeat_yearmode_weekindex", defWeekIndex);
                weedayindex = data.getIntExtra("repeat_yearmode_weekday", defWeekDayIndex);
                mRepeatBean.setYearRepeatWeekIndex(weekindex);
                mRepeatBean.setYearRepeatWeekDay(weedayindex);
                break;
            }
            // The summary text is rebuilt so it shows the merged settings.
            IRepeatLogic repeatLogic = new RepeatLogicImpl();
            mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
        }
        else if (resultCode == 102)
        {
            long lBeginTime = data.getLongExtra("time_value", 0);
            // A missing or zero time value leaves the begin date and its field unchanged.
            if (lBeginTime > 0)
            {
                mRepeatBean.setBeginDate(lBeginTime);
                Time beginTime = new Time();
                beginTime.set(lBeginTime);
                mBeginDateText.getInputView().setText(beginTime.year + STR_DOT + (beginTime.month + 1) + STR_DOT
                        + beginTime.monthDay);
            }
        }
        else if (resultCode == 103)
        {
            long lEndTime = data.getLongExtra("time_value", 0);
            // A missing or zero time value leaves the end date and its field unchanged.
            if (lEndTime > 0)
            {
                mRepeatBean.setEndDate(lEndTime);
                Time endTime = new Time();
                endTime.set(lEndTime);
                mEndDateText.setText(endTime.year + STR_DOT + (endTime.month + 1) + STR_DOT + endTime.monthDay);
            }

        }
    }

    /**
     * Builds the result for the event editor: a rule string from the bean, a begin time moved onto
     * the first date the rule allows, and display text.
     */
    public void backHandle()
    {
        Intent intent = new Intent();
        IRepeatLogic repeatLogic = new RepeatLogicImpl();
        // Forces the advanced repeat type again before the bean is turned into a rule.
        mRepeatBean.setRepeatType(1);
        String strTmpRule = repeatLogic.saveToRule(mRepeatBean);

        Time lTmpBeginTime = new Time();
        lTmpBeginTime.set(mRepeatBean.getBeginDate());
        // Normalizing fills derived fields such as weekDay, which the date searches below read.
        lTmpBeginTime.normalize(false);
        Time beginTime;
        // Each mode finds the first date on or after the begin date that fits the rule; for
        // example a weekly rule on Mondays starting on a Wednesday moves the begin time to a
        // Monday; day mode 1 and unknown modes keep the begin date as is.
        switch (mRepeatBean.getAdvanceRepeatMode())
        {
        case 2:
            beginTime = repeatLogic.getValidDateByWorkDayRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 3:
            beginTime = repeatLogic.getValidDateByWeekRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 4:
            beginTime = repeatLogic.getValidDateByMonthDayRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 5:
            beginTime = repeatLogic.getValidDateByMonthWeekDayRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 6:
            beginTime = repeatLogic.getValidDateByYearDayRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 7:
            beginTime = repeatLogic.getValidDateByYearWeekDayRepeat(strTmpRule, lTmpBeginTime);
            break;
        case 1:
        default:
            beginTime = lTmpBeginTime;
            break;
        }
        String strRule = repeatLogic.saveToRule(mRepeatBean);
        if (!TextUtils.isEmpty(strRule))
        {
            EventRecurrence tmprepeat = new EventRecurrence();
            tmprepeat.parse(strRule);
            //只重复一次的日程转化为非重复日程
            if (tmprepeat != null && 1 == tmprepeat.count)
            {
                mRepeatBean = new RepeatBean(beginTime.toMillis(false));
                strRule = repeatLogic.saveToRule(mRepeatBean);
            }
        }

        String strText = repeatLogic.repeatBeanToText(mRepeatBean);
        intent.putExtra("repeat_rule", strRule);
        // The adjusted begin time is returned even when the rule is unchanged, so the editor moves
        // the event onto a valid occurrence.
        intent.putExtra("repeat_begintime", beginTime.toMillis(false));
        intent.putExtra("repeat_text", strText);
        // Targets the event editor class explicitly for the result intent.
        intent.setClassName(this, EditEventActivity.class.getName());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Each mode button sets its own flag, clears the other three, and puts the bean in that
     * group's base mode: 1 for day, 3 for week, 4 for month and 6 for year. Choosing month
     * therefore resets a by-weekday month rule (5) to day-of-month (4).
     */
    private View.OnClickListener mSelectDayMode = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectDayMode)
            {
                mbSelectDayMode = true;
                mbSelectWeekMode = false;
                mbSelectMonthMode = false;
                mbSelectYearMode = false;
                mRepeatModeText.setSelectedBtnIndex(0);
                mRepeatBean.setAdvanceRepeatMode(1);

                // The summary is rebuilt from the bean so it matches the new mode at once.
                IRepeatLogic repeatLogic = new RepeatLogicImpl();
                mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
            }
        }
    };
    private View.OnClickListener mSelectWeekMode = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectWeekMode)
            {
                mbSelectDayMode = false;
                mbSelectWeekMode = true;
                mbSelectMonthMode = false;
                mbSelectYearMode = false;
                mRepeatModeText.setSelectedBtnIndex(1);
                mRepeatBean.setAdvanceRepeatMode(3);

                IRepeatLogic repeatLogic = new RepeatLogicImpl();
                mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
            }
        }
    };
    private View.OnClickListener mSelectMonthMode = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectMonthMode)
            {
                mbSelectDayMode = false;
                mbSelectWeekMode = false;
                mbSelectMonthMode = true;
                mbSelectYearMode = false;
                mRepeatModeText.setSelectedBtnIndex(2);
                mRepeatBean.setAdvanceRepeatMode(4);

                IRepeatLogic repeatLogic = new RepeatLogicImpl();
                mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
            }
        }
    };
    private View.OnClickListener mSelectYearMode = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectYearMode)
            {
                mbSelectDayMode = false;
                mbSelectWeekMode = false;
                mbSelectMonthMode = false;
                mbSelectYearMode = true;
                mRepeatModeText.setSelectedBtnIndex(3);
                mRepeatBean.setAdvanceRepeatMode(6);

                IRepeatLogic repeatLogic = new RepeatLogicImpl();
                mRepeatDetail.setInputText(repeatLogic.repeatBeanToText(mRepeatBean));
            }
        }
    };

    /**
     * Switches the end choice to a repeat count when its row is tapped.
     */
    private View.OnClickListener mSelectRepeatCoutLayOut = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (!mbSelectRepeatCount)
            {
                mbSelectRepeatCount = true;
                mSelectRepeatCount.setVisibility(View.VISIBLE);
                mbSelectEndDate = false;
                mSelectEndDate.setVisibility(View.INVISIBLE);
                mbSelectNoEnd = false;
                mSelectNoEnd.setVisibility(View.INVISIBLE);
            }
            // Written outside the guard, so the bean's end method is set even if the flag was
            // already true.
            mRepeatBean.setEndMethod(1);
        }
    };

    /**
     * Switches to no end; method 3 lands in the no-end branch of onCreate on the next load.
     */
    private View.OnClickListener mSelectNoEndateLayOut = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (!mbSelectNoEnd)
            {
                mbSelectRepeatCount = false;
                mSelectRepeatCount.setVisibility(View.INVISIBLE);
                mbSelectEndDate = false;
                mSelectEndDate.setVisibility(View.INVISIBLE);
                mbSelectNoEnd = true;
                mSelectNoEnd.setVisibility(View.VISIBLE);
            }
            mRepeatBean.setEndMethod(3);
        }
    };

    /**
     * Same effect as the count row: tapping the count field itself also makes the count the active
     * end choice.
     */
    private View.OnClickListener mSelectRepeatCountListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectRepeatCount)
            {
                mbSelectRepeatCount = true;
                mSelectRepeatCount.setVisibility(View.VISIBLE);
                mbSelectEndDate = false;
                mSelectEndDate.setVisibility(View.INVISIBLE);
                mbSelectNoEnd = false;
                mSelectNoEnd.setVisibility(View.INVISIBLE);
            }
            mRepeatBean.setEndMethod(1);
        }
    };

    /**
     * Same effect as the no-end row, for taps on its label.
     */
    private View.OnClickListener mSelectNoEndText = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!mbSelectNoEnd)
            {
                mbSelectRepeatCount = false;
                mSelectRepeatCount.setVisibility(View.INVISIBLE);
                mbSelectEndDate = false;
                mSelectEndDate.setVisibility(View.INVISIBLE);
                mbSelectNoEnd = true;
                mSelectNoEnd.setVisibility(View.VISIBLE);
            }
            mRepeatBean.setEndMethod(3);
        }
    };

    /**
     * Opens the detail screen for the current mode group, passing the bean's settings under the
     * same extra names that onActivityResult reads back: day modes 1–2, week 3, month 4–5, year
     * 6–7.
     */
    private View.OnClickListener mSelectRepeatDetailText = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = null;

            int repeatMode = mRepeatBean.getAdvanceRepeatMode();
            if (1 == repeatMode
                    || 2 == repeatMode)
            {
                // Mode 2 also opens the day screen, with the mode number passed so that screen can
                // tell the two apart.
                intent = new Intent(AdvanceRepeatActivity.this, DayRepeatActivity.class);
                intent.putExtra("repeat_mode", repeatMode);
                intent.putExtra("repeat_daymode_interval", mRepeatBean.getDayRepeatIntervalDays());
            }
            else if (3 == repeatMode)
            {
                intent = new Intent(AdvanceRepeatActivity.this, WeekRepeatActivity.class);
                intent.putExtra("repeat_mode", repeatMode);
                intent.putExtra("repeat_weekmode_interval", mRepeatBean.getWeekRepeatIntervalWeeks());
                intent.putExtra("repeat_weekmode_weekdays", mRepeatBean.getWeekRepeatWeekdays());
            }
            else if (4 == repeatMode
                    || 5 == repeatMode)
            {
                intent = new Intent(AdvanceRepeatActivity.this, MonthRepeatActivity.class);
                intent.putExtra("repeat_mode", repeatMode);
                intent.putExtra("repeat_monthmode_interval", mRepeatBean.getMonthRepeatIntervalMonths());
                intent.putExtra("repeat_monthmode_dayindex", mRepeatBean.getMonthRepeatDayIndex());
                intent.putExtra("repeat_monthmode_weekindex", mRepeatBean.getMonthRepeatWeekIndex());
                intent.putExtra("repeat_monthmode_weekday", mRepeatBean.getMonthRepeatWeekDay());
            }
            else if (6 == repeatMode
                    || 7 == repeatMode)
            {
                intent = new Intent(AdvanceRepeatActivity.this, YearRepeatActivity.class);
                intent.putExtra("repeat_mode", repeatMode);
                intent.putExtra("repeat_yearmode_monthindex", mRepeatBean.getYearRepeatMonthIndex());
                intent.putExtra("repeat_yearmode_dayindex", mRepeatBean.getYearRepeatDayIndex());
                intent.putExtra("repeat_yearmode_weekindex", mRepeatBean.getYearRepeatWeekIndex());
                intent.putExtra("repeat_yearmode_weekday", mRepeatBean.getYearRepeatWeekDay());
            }

            // Request code 101; the answer is handled by the RESULT_OK branch of onActivityResult.
            AdvanceRepeatActivity.this.startActivityForResult(intent, 101);
        }
    };

    /**
     * Opens a date picker for the begin-date view or, for any other view it is set on, for the end
     * date.
     */
    private class DateClickListener implements View.OnClickListener
    {
        private long mTime;

        public DateClickListener(long time)
        {
            mTime = time;
        }

        @Override
        public void onClick(View v)
        {
            // Views are compared by identity; only the begin-date view counts as begin, so every
            // other view using this listener edits the end date.
            if (v == mBeginDateText)
            {
                mTime = mRepeatBean.getBeginDate();
            }
            else
            {
                // Picking an end date makes end-by-date the active choice, even if the user then
                // cancels the picker.
                if (!mbSelectEndDate)
                { //切换为按结束日期结束
                    mbSelectRepeatCount = false;
                    mSelectRepeatCount.setVisibility(View.INVISIBLE);
                    mbSelectEndDate = true;
                    mSelectEndDate.setVisibility(View.VISIBLE);
                    mbSelectNoEnd = false;
                    mSelectNoEnd.setVisibility(View.INVISIBLE);
                }
                mRepeatBean.setEndMethod(2);
                mTime = mRepeatBean.getEndDate();
            }

            Time time = new Time();
            time.set(mTime);

            // Time and DatePickerDialog both use zero-based months, so the month is passed through
            // unchanged.
            DatePickerDialog dpd = new DatePickerDialog(AdvanceRepeatActivity.this, new DateListener(v), time.year,
                    time.month, time.monthDay);
            dpd.setCanceledOnTouchOutside(true);
            dpd.show();
        }
    }

    /**
     * Applies a picked date to the begin or end date, keeping the begin date no later than the end
     * date.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener
    {
        View mView;

        public DateListener(View view)
        {
            mView = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int monthDay)
        {
            Log.d("AdvanceRepeatActivity", "onDateSet: " + year + "  " + month + " " + monthDay);

            Time time = new Time();
            // Sets the picked day at midnight with the time zone of the new Time.
            time.set(monthDay, month, year);
            if (mView == mBeginDateText)
            {
                // Once an end date has been chosen explicitly, a begin date after it is refused
                // and an alert shows the current end date.
                if (isSetBeginTime && mRepeatBean.getEndDate() < time.toMillis(true))
                {
                    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                    String strEndDate = DateUtils.formatDateTime(AdvanceRepeatActivity.this,
                            mRepeatBean.getEndDate(), flags);

                    AlertDialog dialog = new AlertDialog.Builder(AdvanceRepeatActivity.this).setTitle(R.string.Hint)
                            .setMessage(AdvanceRepeatActivity.this.getString(R.string.repeat_begintime_error)+strEndDate)
                            .setPositiveButton(R.string.error_hint_confirm, null).create();
                    if (dialog != null)
                        dialog.show();
                }
                else
                {
                    // Before that, a begin date past the end date drags the end date to the same
                    // day, so the end never precedes the begin.
                    if (mRepeatBean.getEndDate() < time.toMillis(true))
                    {
                        mEndDateText.setText(time.year + STR_DOT + (time.month + 1) + STR_DOT + time.monthDay);
                        mRepeatBean.setEndDate(time.toMillis(false));
                    }
                    mBeginDateText.getInputView().setText(time.year + STR_DOT + (time.month + 1) + STR_DOT + time.monthDay);
                    mRepeatBean.setBeginDate(time.toMillis(false));
                }
            }
            else
            {
                long lEndTime = time.toMillis(true);
                // An end date before the begin date is refused, with an alert showing the current
                // begin date.
                if (lEndTime < mRepeatBean.getBeginDate())
                {
                    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                    String strBeginDate = DateUtils.formatDateTime(AdvanceRepeatActivity.this,
                            mRepeatBean.getBeginDate(), flags);

                    AlertDialog dialog = new AlertDialog.Builder(AdvanceRepeatActivity.this).setTitle(R.string.Hint)
                            .setMessage(AdvanceRepeatActivity.this.getString(R.string.repeat_endtime_error)+strBeginDate)
                            .setPositiveButton(R.string.error_hint_confirm, null).create();
                    if (dialog != null)
                        dialog.show();
                }
                else if (lEndTime > 0)
                {
                    mEndDateText.setText(time.year + STR_DOT + (time.month + 1) + STR_DOT + time.monthDay);
                    mRepeatBean.setEndDate(time.toMillis(false));
                    // From now on the begin date may no longer push the end date forward.
                    isSetBeginTime = true;
                }
            }
        }
    }

    /**
     * Returns the live bean, not a copy, so changes made by a caller affect the rule backHandle
     * builds.
     */
    public RepeatBean getRepeatBean()
    {
        return mRepeatBean;
    }

    /** 
    * @param focusEditText 请求输入法的EditText
    */
    public final void hideInputMethod(View focusEditText)
    {
        // A null view is skipped; otherwise the keyboard tied to that view's window is hidden.
        if (focusEditText != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
        }
    }

    /** 
    * 选择重复次数文本框的所有内容
    */
    public void selectRepeateCountAll()
    {
        // Selects the whole count so the next keystroke replaces it, then brings up the keyboard.
        if (mRepeatCountText != null)
        {
            mRepeatCountText.selectAll();
            mRepeatCountText.showInputMethodEx();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Matches the KillSelfReceiver.add call in onCreate.
        KillSelfReceiver.dec();
        super.onDestroy();
    }

    public void hideInputMethod()
    {
        // Same as hideInputMethod(View), always using the repeat-count field's window.
        if (mRepeatCountText != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mRepeatCountText.getWindowToken(), 0);
        }
    }
}
