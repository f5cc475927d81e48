/*
 * Lets the user set a yearly repeat rule in one of two modes, a fixed month and day (mode 6) or a
 * month, a week number and a weekday (mode 7), and returns it as RESULT_OK extras. onCreate reads
 * the starting mode and values from the launching intent, fills the edit fields and the weekday
 * list, and shows the matching row. Row clicks switch mRepeatMode. The top bar's OK button and the
 * back key run the same checks over the text fields. On the first failure they show a hint dialog
 * and refocus that field; otherwise they set an intent with the extras as the result and finish.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.edittext.EditTextEx;
import com.miraro.android.view.list.GenListRowView;
import com.miraro.android.view.list.GenSingleChoiceListView;
import com.zenlalio.android.calendar.R;

public class YearRepeatActivity extends CommonActivity implements View.OnClickListener
{
    /**
     * UI elements
     */
    private EditTextEx mEditMonthIndex;
    private EditTextEx mEditDayIndex;
    private EditTextEx mEditWeekIndex;
    private LinearLayout mMonthIndexLayout;
    private LinearLayout mDayIndexLayout;
    private LinearLayout mWeekLayout;
    private LinearLayout mWeekDayListLayout;
    private ImageView mSelectDay;
    private ImageView mSelectWeek;
    private TextView mTextWeekDay;
    private GenSingleChoiceListView mListWeekDay;
    /**
     * Weekday names from R.array.weekdays. A list position is used both as the index into this
     * array and as the returned weekday value.
     */
    private String[] mWeekDayArray;
    /**
     * Selected mode: 6 for month and day, 7 for month, week and weekday. onCreate replaces the 0
     * with the intent's value, defaulting to 6, and the row click handlers switch it.
     */
    private int mRepeatMode = 0;
    private TopBar mTopBar;

    /**
     * input values
     */
    private int mMonthIndex = 1;
    /**
     * Defaults of 1 apply when the intent lacks an extra. Month, day and week values are parsed
     * again from the edit fields on confirm, while mWeekDayIndex changes only through list clicks.
     */
    private int mDayIndex = 1;
    private int mWeekIndex = 1;
    private int mWeekDayIndex = 1;

    /**
     * hint dialog's type
     */
    static final int INPUT_IS_NULL_MONTH = 0;
    static final int INPUT_IS_NULL_DAY = 1;
    static final int INPUT_IS_NULL_WEEKDAY = 2;
    /**
     * The _31 code covers a day outside 1..31 in any month, and the _29 code a day above 29 when
     * the month is 2. _WEEKDAY is used for the week number field, not for the weekday list.
     */
    static final int INPUT_OUT_OF_RANGE_DAY_31 = 3;
    static final int INPUT_OUT_OF_RANGE_DAY_29 = 4;
    static final int INPUT_OUT_OF_RANGE_MONTH = 5;
    static final int INPUT_OUT_OF_RANGE_WEEKDAY = 6;

    @Override
    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        topBar.setTopBarTitle(R.string.yearmode_setting);
        Drawable myDrawable = getResources().getDrawable(R.drawable.topbar_background);
        topBar.setBackground(myDrawable);
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener()
        {
            @Override
            public void onClick(View v, int which)
            {
                // 0: OK button, 1: cancel button
                if (which == 0)
                {
                    // Month is checked first in both modes. Empty text or a value outside 1..12
                    // stops here with a hint and focus back on the month field, before any
                    // mode-specific check runs.
                    if (TextUtils.isEmpty(mEditMonthIndex.getText())) {
                        showHintDialog(INPUT_IS_NULL_MONTH);
                        mEditMonthIndex.requestFocus();
                        return;
                    }
                    else {
                        mMonthIndex = Integer.parseInt(mEditMonthIndex.getText().toString());
                        if (mMonthIndex <= 0 || mMonthIndex > 12) {
                            showHintDialog(INPUT_OUT_OF_RANGE_MONTH);
                            mEditMonthIndex.requestFocus();
                            return;
                        }
                    }
                    
                    // Mode 6 path. If the day is empty the dialog shows and the method simply ends
                    // without finishing, so the activity stays open.
                    if (6 == mRepeatMode) {
                        if (TextUtils.isEmpty(mEditDayIndex.getText())) {
                            showHintDialog(INPUT_IS_NULL_DAY);
                            mEditDayIndex.requestFocus();
                        }
                        else {
                            mDayIndex = Integer.parseInt(mEditDayIndex.getText().toString());
                            if (mDayIndex <= 0 || mDayIndex > 31) {
                                showHintDialog(INPUT_OUT_OF_RANGE_DAY_31);
                                mEditDayIndex.requestFocus();
                                return;
                            }
                            // Only February gets a tighter limit. For example, month 2 with day 30
                            // passes the 1..31 check above but is rejected here, while month 4
                            // with day 31 passes both checks.
                            if(mMonthIndex == 2&&mDayIndex>29){
                                showHintDialog(INPUT_OUT_OF_RANGE_DAY_29);
                                mEditDayIndex.requestFocus();
                                return;
                            }
                            
                            // AdvanceRepeatActivity is only the intent's component here, and the
                            // caller reads the result extras. Mode 6 carries just the month and
                            // day index.
                            Intent intent = new Intent(YearRepeatActivity.this, AdvanceRepeatActivity.class);
                            intent.putExtra("repeat_mode", 6);
                            intent.putExtra("repeat_yearmode_monthindex", mMonthIndex);
                            intent.putExtra("repeat_yearmode_dayindex", mDayIndex);
                            YearRepeatActivity.this.setResult(RESULT_OK, intent);
                            YearRepeatActivity.this.finish();
                        }
                    }
                    else if (7 == mRepeatMode) {
                        if (TextUtils.isEmpty(mEditWeekIndex.getText())) {
                            showHintDialog(INPUT_IS_NULL_WEEKDAY);
                            mEditWeekIndex.requestFocus();
                        }
                        else {
                            mWeekIndex = Integer.parseInt(mEditWeekIndex.getText().toString());
                            // Week number must be 1..4. For example, "5" or "0" shows the hint and
                            // leaves the activity open.
                            if (mWeekIndex <= 0 || mWeekIndex >= 5) {
                                showHintDialog(INPUT_OUT_OF_RANGE_WEEKDAY);
                                mEditWeekIndex.requestFocus();
                            }
                            else
                            {
                                Intent intent = new Intent(YearRepeatActivity.this, AdvanceRepeatActivity.class);
                                intent.putExtra("repeat_mode", 7);
                                intent.putExtra("repeat_yearmode_monthindex", mMonthIndex);
                                intent.putExtra("repeat_yearmode_weekindex", mWeekIndex);
                                // mWeekDayIndex is the list position last chosen, or the intent's
                                // value; it is not read from any text field.
                                intent.putExtra("repeat_yearmode_weekday", mWeekDayIndex);
                                YearRepeatActivity.this.setResult(RESULT_OK, intent);
                                YearRepeatActivity.this.finish();
                            }
                        }
                    }
                    
                }
                else if (which == 1)
                {
                    // Cancel finishes without calling setResult, so no extras are returned.
                    YearRepeatActivity.this.finish();
                }
            }
        });
        topBar.setDisplayUpView(true);
        // Kept so onCreate can offset the body by the bar's height. onCreateTopBar must have run
        // before that line uses it.
        mTopBar = topBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Absent extras give mode 6 and indices of 1.
            mRepeatMode = intent.getIntExtra("repeat_mode", 6);
            mMonthIndex = intent.getIntExtra("repeat_yearmode_monthindex", 1);
            mDayIndex = intent.getIntExtra("repeat_yearmode_dayindex", 1);
            mWeekIndex = intent.getIntExtra("repeat_yearmode_weekindex", 1);
            mWeekDayIndex = intent.getIntExtra("repeat_yearmode_weekday", 1);
        }

        getWindow().setSoftInputMode(19);
        
        View body = setBodyLayout(R.layout.yearrepeat_setting);
        // Pads the body by the top bar's height so the content starts below the bar.
        body.setPadding(0, mTopBar.getHeight(), 0, 0);

        // Row click handler. Tapping the day or week row marks that row with its flag image, shows
        // the weekday list only for the week row, focuses the row's edit field and switches
        // mRepeatMode. Taps on the two edit fields are forwarded to their row, so the same switch
        // happens.
        View.OnClickListener LineClickLinster = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.layout_month_index)
                {
                    mEditMonthIndex.requestFocus();
                }
                else if (v.getId() == R.id.layout_day_index)
                {
                    mSelectDay.setVisibility(View.VISIBLE);
                    mSelectWeek.setVisibility(View.INVISIBLE);
                    mWeekDayListLayout.setVisibility(View.GONE);
                    mEditDayIndex.requestFocus();
                    mRepeatMode = 6;
                }
                else if (v.getId() == R.id.layout_week)
                {
                    mSelectWeek.setVisibility(View.VISIBLE);
                    mSelectDay.setVisibility(View.INVISIBLE);
                    mWeekDayListLayout.setVisibility(View.VISIBLE);
                    mEditWeekIndex.requestFocus();
                    mRepeatMode = 7;
                }
                else if(v.getId()== R.id.editwhichday){
                    mDayIndexLayout.performClick();
                }
                else if(v.getId()== R.id.editwhichweekday){
                    mWeekLayout.performClick();
                }
            }
        };
        mMonthIndexLayout = (LinearLayout) findViewById(R.id.layout_month_index);
        mDayIndexLayout = (LinearLayout) findViewById(R.id.layout_day_index);
        mWeekLayout = (LinearLayout) findViewById(R.id.layout_week);
        mWeekDayListLayout = (LinearLayout) findViewById(R.id.layout_weekday_list);
        mMonthIndexLayout.setOnClickListener(LineClickLinster);
        mDayIndexLayout.setOnClickListener(LineClickLinster);
        mWeekLayout.setOnClickListener(LineClickLinster);
        mEditMonthIndex = (EditTextEx) findViewById(R.id.editrepeatyear);
        // Fields are pre-filled from the intent values, and the cursor is moved to the end. Max
        // lengths of 2, 2 and 1 digits limit what can be typed, so the week field holds at most 9
        // before the range checks.
        mEditMonthIndex.setText(new Integer(mMonthIndex).toString());
        mEditMonthIndex.setMaxLength(2);
        mEditMonthIndex.setSelection(mEditMonthIndex.getText().length());

        mEditDayIndex = (EditTextEx) findViewById(R.id.editwhichday);
        mEditDayIndex.setText(new Integer(mDayIndex).toString());
        mEditDayIndex.setMaxLength(2);
        // A view keeps one click listener, so the anonymous listener set next replaces this one.
        // Both end in a click on the day row.
        mEditDayIndex.setOnClickListener(this);
        mEditDayIndex.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                mDayIndexLayout.performClick();
            }
        });
        

        mEditWeekIndex = (EditTextEx) findViewById(R.id.editwhichweekday);
        mEditWeekIndex.setText(new Integer(mWeekIndex).toString());
        mEditWeekIndex.setMaxLength(1);
        // The activity's own onClick handles taps on this field and forwards them to the week row.
        mEditWeekIndex.setOnClickListener(this);
        // Shows a Done action on the soft keyboard for this last field.
        mEditWeekIndex.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mWeekDayArray = getResources().getStringArray(R.array.weekdays);

        mTextWeekDay = (TextView) findViewById(R.id.textweekday);
        // Label shows R.string.text_num followed by the selected weekday name. It is refreshed on
        // each list click.
        mTextWeekDay.setText(getResources().getString(R.string.text_num) + mWeekDayArray[mWeekDayIndex]);

        mSelectDay = (ImageView) findViewById(R.id.select_flag1);
        mSelectWeek = (ImageView) findViewById(R.id.select_flag2);
        // Initial state mirrors the row handlers. Mode 6 shows the day flag and hides the weekday
        // list; any other mode shows the week flag and the list.
        if (6 == mRepeatMode) {
            mSelectDay.setVisibility(View.VISIBLE);
            mSelectWeek.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.GONE);
        }
        else {
            mSelectDay.setVisibility(View.INVISIBLE);
            mSelectWeek.setVisibility(View.VISIBLE);
            mWeekDayListLayout.setVisibility(View.VISIBLE);
        }

        mListWeekDay = (GenSingleChoiceListView) findViewById(R.id.singlechoice_week);
        // Restores the list selection from the intent. A value outside the checked range resets
        // both the field and the list to position 1.
        if (mWeekDayIndex >= 0 && mWeekDayIndex <= mWeekDayArray.length) {
            mListWeekDay.setSelectedPosition(mWeekDayIndex);
        }
        else {
            mWeekDayIndex = 1;
            mListWeekDay.setSelectedPosition(1);
        }
        mListWeekDay.setCount(mWeekDayArray.length);
        mListWeekDay.setSelectedFlagVisible(true);
        mListWeekDay.setClickSetBackground(false);
        mListWeekDay.setDoubleClick(false);
        mListWeekDay.setBackgroundColor(getResources().getColor(R.color.search_event));
        mListWeekDay.setSelector(R.drawable.yl_list_noline_bg);
        // Each row shows the weekday name at its index. A click stores the position as
        // mWeekDayIndex and updates the label, without changing mRepeatMode.
        mListWeekDay.setGenSingleChoiceProcessor(new GenSingleChoiceListView.GenSingleChoiceProcessor() {
            @Override
            protected void onCreateItemView(int index, GenListRowView row, ViewGroup parent)
            {
                row.setLeftAttrText(mWeekDayArray[index]);
            }
            @Override
            protected void onListItemClick(AdapterView<?> parent, GenListRowView v, int position, long id)
            {
                mWeekDayIndex = position;
                mTextWeekDay.setText(YearRepeatActivity.this.getResources().getString(R.string.text_num) + mWeekDayArray[position]);
            }
        });
    }

    /**
     * Back runs the same checks as the OK button. On the first failing field it shows the hint,
     * focuses that field and returns the superclass result. When all checks pass it sets the
     * RESULT_OK intent and finishes before passing the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(mEditMonthIndex.getText())) {
                showHintDialog(INPUT_IS_NULL_MONTH);
                mEditMonthIndex.requestFocus();
                return super.onKeyDown(keyCode, event);
            }
            else {
                mMonthIndex = Integer.parseInt(mEditMonthIndex.getText().toString());
                if (mMonthIndex <= 0 || mMonthIndex > 12) {
                    showHintDialog(INPUT_OUT_OF_RANGE_MONTH);
                    mEditMonthIndex.requestFocus();
                    return super.onKeyDown(keyCode, event);
                }
            }

            if (6 == mRepeatMode) {
                if (TextUtils.isEmpty(mEditDayIndex.getText())) {
                    showHintDialog(INPUT_IS_NULL_DAY);
                    mEditDayIndex.requestFocus();
                    return super.onKeyDown(keyCode, event);
                }
                else {
                    mDayIndex = Integer.parseInt(mEditDayIndex.getText().toString());
                    if (mDayIndex <= 0 || mDayIndex > 31) {
                        showHintDialog(INPUT_OUT_OF_RANGE_DAY_31);
                        mEditDayIndex.requestFocus();
                        return super.onKeyDown(keyCode, event);
                    }
                    if(mMonthIndex == 2&&mDayIndex>29){
                        showHintDialog(INPUT_OUT_OF_RANGE_DAY_29);
                        mEditDayIndex.requestFocus();
                        return super.onKeyDown(keyCode, event);
                    }
                    
                    // Same extras as the OK button's mode 6 result: mode, month index and day
                    // index.
                    Intent intent = new Intent(this, AdvanceRepeatActivity.class);
                    intent.putExtra("repeat_mode", 6);
                    intent.putExtra("repeat_yearmode_monthindex", mMonthIndex);
                    intent.putExtra("repeat_yearmode_dayindex", mDayIndex);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            else if (7 == mRepeatMode) {
                if (TextUtils.isEmpty(mEditWeekIndex.getText())) {
                    showHintDialog(INPUT_IS_NULL_WEEKDAY);
                    mEditWeekIndex.requestFocus();
                    return super.onKeyDown(keyCode, event);
                }
                else {
                    mWeekIndex = Integer.parseInt(mEditWeekIndex.getText().toString());
                    if (mWeekIndex <= 0 || mWeekIndex >= 5) {
                        showHintDialog(INPUT_OUT_OF_RANGE_WEEKDAY);
                        mEditWeekIndex.requestFocus();
                        return super.onKeyDown(keyCode, event);
                    }
                    
                    // Same extras as the OK button's mode 7 result, including the list-chosen
                    // weekday.
                    Intent intent = new Intent(this, AdvanceRepeatActivity.class);
                    intent.putExtra("repeat_mode", 7);
                    intent.putExtra("repeat_yearmode_monthindex", mMonthIndex);
                    intent.putExtra("repeat_yearmode_weekindex", mWeekIndex);
                    intent.putExtra("repeat_yearmode_weekday", mWeekDayIndex);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            
        }
        // Reached for every key other than back, for a back press whose checks all passed, and for
        // modes other than 6 and 7, which set no result here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same branches as the row listener built in onCreate. It is registered on the week edit
     * field, whose click goes to the week row and from there to that listener.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.layout_month_index)
        {
            mEditMonthIndex.requestFocus();
        }
        else if (v.getId() == R.id.layout_day_index)
        {
            mSelectDay.setVisibility(View.VISIBLE);
            mSelectWeek.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.GONE);
            mEditDayIndex.requestFocus();
            mRepeatMode = 6;
        }
        else if (v.getId() == R.id.layout_week)
        {
            mSelectWeek.setVisibility(View.VISIBLE);
            mSelectDay.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.VISIBLE);
            mEditWeekIndex.requestFocus();
            mRepeatMode = 7;
        }
        else if(v.getId()== R.id.editwhichday){
            mDayIndexLayout.performClick();
        }
        else if(v.getId()== R.id.editwhichweekday){
            mWeekLayout.performClick();
        }

    }

    @SuppressWarnings({ "deprecation" })
    private void showHintDialog(int showType) {
        AlertDialog dialog;
        // Each case builds a dialog with the shared Hint title and confirm button and differs only
        // in the message. The confirm button has no listener attached, and unknown codes show
        // nothing.
        switch (showType) {
        case INPUT_IS_NULL_MONTH:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.month_empty))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            // Guards the show call against a null result from create().
            if (dialog != null) {
                dialog.show();
            }
            break;
        case INPUT_IS_NULL_DAY:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.month_day_empty))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;
        case INPUT_IS_NULL_WEEKDAY:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.week_interval_empty))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;
        case INPUT_OUT_OF_RANGE_DAY_31:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.day_index_invalid))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;
        // Shown when the month is 2 and the day exceeds 29.
        case INPUT_OUT_OF_RANGE_DAY_29:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.day_index_invalid_ex))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;
        case INPUT_OUT_OF_RANGE_MONTH:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.month_interval_invalid))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;
        // Shown when the week number field holds a value outside 1..4.
        case INPUT_OUT_OF_RANGE_WEEKDAY:
            dialog = new AlertDialog.Builder(YearRepeatActivity.this)
                    .setTitle(R.string.Hint)
                    .setMessage(getString(R.string.week_interval_invalid))
                    .setPositiveButton(R.string.error_hint_confirm, null)
                    .create();
            if (dialog != null) {
                dialog.show();
            }
            break;

        default:
            break;
        }
    }

}
