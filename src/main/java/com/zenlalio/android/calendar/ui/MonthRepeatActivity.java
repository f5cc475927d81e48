/*
 * Lets the user set a monthly repeat rule, either on a day of the month (mode 4) or on an nth
 * weekday (mode 5), every 1 to 12 months. onCreate fills the fields from the launching intent's
 * repeat extras. The row and edit-field click handlers switch mRepeatMode and the visible
 * selection marks, and the weekday list writes mWeekDayIndex. The top bar OK button and the Back
 * key run the same checks in the same order. On the first bad value they show a hint dialog
 * through showHintDialog; otherwise they return the rule as result extras and finish.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * Holds the chosen rule in the m* int fields, which onCreate fills from the intent and the confirm
 * paths overwrite from the edit fields just before building the result.
 */
public class MonthRepeatActivity extends CommonActivity implements
        OnClickListener {

    /**
     * Codes passed to showHintDialog, one per message: the INPUT_IS_NULL codes report an empty
     * field, the OUT_OF_RANGE codes a number outside its accepted range.
     */
    static final int INPUT_IS_NULL_MONTH = 0;
    static final int INPUT_IS_NULL_DAY = 1;
    static final int INPUT_IS_NULL_WEEKDAY = 2;
    static final int INPUT_OUT_OF_RANGE_DAY_31 = 3;
    static final int INPUT_OUT_OF_RANGE_MONTH = 4;
    static final int INPUT_OUT_OF_RANGE_WEEKDAY = 5;
	private TopBar mTopBar;
	/**
	 * 4 means repeat on a fixed day of the month and 5 on the nth weekday; onCreate replaces this
	 * 0 with the intent value, defaulting to 4, and the row clicks switch between the two.
	 */
	private int mRepeatMode = 0;
	
	/**
	 * Defaults used when the intent lacks the matching extra; mWeekDayIndex indexes both
	 * R.array.weekdays and the weekday list, so it starts at position 1.
	 */
	private int mMonthInterval = 1;
	private int mDayIndex = 1;
	private int mWeekIndex = 1;
	private int mWeekDayIndex = 1;
	
	/**
	 * Interval, day-of-month and week-number inputs; their text is parsed only when the user
	 * confirms with OK or Back.
	 */
	private EditTextEx mEditMonthInterval;
	private EditTextEx mEditDayIndex;
	private EditTextEx mEditWeekIndex;
	
	private GenSingleChoiceListView mListWeekday;
    private String[] mWeekDayArray;
    private TextView mTextWeekDay;
    /**
     * Rows for the day-of-month choice, the nth-weekday choice, the weekday list shown only in
     * mode 5, and the interval.
     */
    private LinearLayout mDayIndexLayout;
    private LinearLayout mWeekLayout;
    private LinearLayout mWeekDayListLayout;
    private LinearLayout mMonthIntervalLayout;

    /* 继承的onCreateTopBar()方法 */
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        // onCreate later reads mTopBar.getHeight(), so this callback must have run before
        // super.onCreate returns there.
        super.onCreateTopBar(topBar);
        // 设置topBar的样式：确定和取消按钮
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        // 设置topBar状态栏的标题
        topBar.setTopBarTitle(R.string.monthmode_setting);

        Drawable myDrawable = getResources().getDrawable(R.drawable.topbar_background);
        topBar.setBackground(myDrawable);

        // 给topBar上的确定和取消按钮添加点击监听
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View view, int actItemStyle) {
                // 0：确定
                if (actItemStyle == 0) {
                    // Serves only as the result data; the caller reads the extras added below.
                    Intent intent = new Intent(MonthRepeatActivity.this, AdvanceRepeatActivity.class);
                    
                    if(TextUtils.isEmpty(mEditMonthInterval.getText())){
                    	showHintDialog(INPUT_IS_NULL_MONTH);
                    	mEditMonthInterval.requestFocus();
                    	
                    }else{
                    	// The interval is checked first, then the field for the current mode,
                    	// stopping at the first failure so that only one dialog shows and focus
                    	// lands on the field at fault.
                    	mMonthInterval = Integer.parseInt(mEditMonthInterval.getText().toString());
                    	
                    	// Intervals 1 to 12 pass; for example 0 or 13 goes to the out-of-range
                    	// hint.
                    	if(mMonthInterval>0 && mMonthInterval<=12){
                    		if(4 == mRepeatMode){
                    			if(TextUtils.isEmpty(mEditDayIndex.getText())){
                            		showHintDialog(INPUT_IS_NULL_DAY);
                            		mEditDayIndex.requestFocus();
                            	}else{
                            		mDayIndex = Integer.parseInt(mEditDayIndex.getText().toString());
                            		// Days 1 to 31 pass; 0 or 32 shows the out-of-range hint and
                            		// refocuses the day field.
                            		if(mDayIndex>0 && mDayIndex<=31){
                            			
                            			intent.putExtra("repeat_mode", 4);
                                        intent.putExtra("repeat_monthmode_interval", mMonthInterval);
                                        intent.putExtra("repeat_monthmode_dayindex", mDayIndex);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                            		
                            		}else{
                            			showHintDialog(INPUT_OUT_OF_RANGE_DAY_31);
                            			mEditDayIndex.requestFocus();
                            		}
                            	}
                        	}else if(5 == mRepeatMode){
                        		
                        		if(TextUtils.isEmpty(mEditWeekIndex.getText())){
                            		showHintDialog(INPUT_IS_NULL_WEEKDAY);
                            		mEditWeekIndex.requestFocus();
                            	}else{
                            		mWeekIndex = Integer.parseInt(mEditWeekIndex.getText().toString());
                            		// The week number must be 1 to 4; with the one-digit limit set
                            		// in onCreate, 0 and 5 to 9 are the typed values that reach
                            		// the hint.
                            		if(mWeekIndex>0 && mWeekIndex<5){
                            			
                            			intent.putExtra("repeat_mode", 5);
                            			intent.putExtra("repeat_monthmode_interval", mMonthInterval);
                            			intent.putExtra("repeat_monthmode_weekindex", mWeekIndex);
                            			// mWeekDayIndex comes from the last weekday list click, or
                            			// from the intent if the list was not touched. For
                            			// example, interval 3, week 2 and list position 3 give
                            			// repeat_mode 5, interval 3, weekindex 2, weekday 3.
                            			intent.putExtra("repeat_monthmode_weekday", mWeekDayIndex);
                            			setResult(Activity.RESULT_OK, intent);
                            			finish();
                            		
                            		}else{
                            			showHintDialog(INPUT_OUT_OF_RANGE_WEEKDAY);
                            			mEditWeekIndex.requestFocus();
                            		}
                            	}
                        	}
                    	}else{
                    		
                    		showHintDialog(INPUT_OUT_OF_RANGE_MONTH);
                        	mEditMonthInterval.requestFocus();
                    	}
                    	
                    }                    
                    
                    
                } else if (actItemStyle == 1) {
                    // 1：取消，直接关闭
                    finish();
                }
            }
        });

        // 设置topBar左上角返回小箭头
        topBar.setDisplayUpView(true);
        
        // Kept so that onCreate can pad the body down by the bar's height.
        mTopBar = topBar;
    }

    /* 继承的onCreate()方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if(intent != null){
        	// The mode defaults to 4, so a launch without extras opens on the day-of-month rule.
        	mRepeatMode = intent.getIntExtra("repeat_mode", 4);
        	mMonthInterval = intent.getIntExtra("repeat_monthmode_interval", 1);
        	mDayIndex = intent.getIntExtra("repeat_monthmode_dayindex", 1);
        	mWeekIndex = intent.getIntExtra("repeat_monthmode_weekindex", 1);
        	mWeekDayIndex = intent.getIntExtra("repeat_monthmode_weekday", 1);
        }
        
        //软键盘始终隐藏，窗口随软键盘调整大小；
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置主窗口的内容
        View view = setBodyLayout(R.layout.monthrepeat_setting);

        // 内容下移topBar的高度
        view.setPadding(0, mTopBar.getHeight(), 0, 0);

        // The listener below also uses mSelectDayIndex and mSelectWeek, which are assigned later
        // in this method but before any click can be delivered.
        mDayIndexLayout = (LinearLayout) findViewById(R.id.layout_day_index);
        mWeekLayout = (LinearLayout) findViewById(R.id.layout_week);
        mWeekDayListLayout = (LinearLayout) findViewById(R.id.layout_weekday_list);
        mMonthIntervalLayout = (LinearLayout) findViewById(R.id.layout_month_interval);
        
        // Row clicks pick the mode. The day row shows its mark, hides the week mark and the
        // weekday list, and sets mode 4; the week row does the opposite and sets mode 5. INVISIBLE
        // keeps the hidden mark's space, while GONE removes the list from the layout.
        OnClickListener LineClickLinster = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.layout_month_interval){
                    mEditMonthInterval.requestFocus();
                }else if(v.getId() == R.id.layout_day_index){
                	mSelectDayIndex.setVisibility(View.VISIBLE);
                	mSelectWeek.setVisibility(View.INVISIBLE);
                    mWeekDayListLayout.setVisibility(View.GONE);
                    mEditDayIndex.requestFocus();
                    mRepeatMode = 4;
                }else if(v.getId() == R.id.layout_week){
                	mSelectWeek.setVisibility(View.VISIBLE);
                	mSelectDayIndex.setVisibility(View.INVISIBLE);
                    mWeekDayListLayout.setVisibility(View.VISIBLE);
                    mEditWeekIndex.requestFocus();
                    mRepeatMode = 5;
                }else if(v.getId() == R.id.editwhichday){
                    mDayIndexLayout.performClick();
                }else if(v.getId() == R.id.editwhichweekday){
                    mWeekLayout.performClick();
                }
            }
        };
        
        mMonthIntervalLayout.setOnClickListener(LineClickLinster);
        mDayIndexLayout.setOnClickListener(LineClickLinster);
        mWeekLayout.setOnClickListener(LineClickLinster);

        mEditMonthInterval = (EditTextEx) findViewById(R.id.editrepeatmonth);
        mEditMonthInterval.setText(new Integer(mMonthInterval).toString());
        // Two digits at most, so values up to 99 reach the range check.
        mEditMonthInterval.setMaxLength(2);
        // Puts the cursor after the preset value so typing appends to it.
        mEditMonthInterval.setSelection(mEditMonthInterval.getText().length());
        
        mEditDayIndex = (EditTextEx) findViewById(R.id.editwhichday);
        mEditDayIndex.setMaxLength(2);
        mEditDayIndex.setText(new Integer(mDayIndex).toString());
        // Clicks go to the activity's onClick, which clicks the day row, so tapping the field also
        // selects mode 4.
        mEditDayIndex.setOnClickListener(this);
        
        mEditWeekIndex = (EditTextEx) findViewById(R.id.editwhichweekday);
        // One digit only, so the week number is 0 to 9 before validation.
        mEditWeekIndex.setMaxLength(1);
        mEditWeekIndex.setText(new Integer(mWeekIndex).toString());
        // Clicks go to the activity's onClick, which clicks the week row and so selects mode 5.
        mEditWeekIndex.setOnClickListener(this);
        mEditWeekIndex.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
        // Clicking the interval field clicks its row, which only focuses the field and never
        // changes the mode.
        mEditMonthInterval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMonthIntervalLayout.performClick();				
			}
        });
        
        mWeekDayArray = getResources().getStringArray(R.array.weekdays);
        mTextWeekDay = (TextView) findViewById(R.id.textweekday);
        // The label is the text_num string followed by the weekday name; for example, position 1
        // gives text_num plus the second entry of R.array.weekdays.
        mTextWeekDay.setText(getResources().getString(R.string.text_num)+mWeekDayArray[mWeekDayIndex]);

        mSelectDayIndex = (ImageView) findViewById(R.id.select_flag1);
        mSelectWeek = (ImageView) findViewById(R.id.select_flag2);
        
        // The initial marks follow the mode from the intent; any mode other than 4 is shown as the
        // weekday choice.
        if(4 == mRepeatMode){
        	mSelectDayIndex.setVisibility(View.VISIBLE);
        	mSelectWeek.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.GONE);
        }else{
        	mSelectDayIndex.setVisibility(View.INVISIBLE);
        	mSelectWeek.setVisibility(View.VISIBLE);
            mWeekDayListLayout.setVisibility(View.VISIBLE);
        }
        
        mListWeekday = (GenSingleChoiceListView) findViewById(R.id.singlechoice_week);
        if( mWeekDayIndex < 0 && mWeekDayIndex > mWeekDayArray.length){
        	mWeekDayIndex = 1;
        	mListWeekday.setSelectedPosition(1);
        }else{
            mListWeekday.setSelectedPosition(mWeekDayIndex);
        }
        
        // One row per weekday name with a selection mark; clicks act on a single tap, and the row
        // background is not changed on click.
        mListWeekday.setCount(mWeekDayArray.length);
        mListWeekday.setSelectedFlagVisible(true);
        mListWeekday.setClickSetBackground(false);
        mListWeekday.setDoubleClick(false);
        mListWeekday.setSelector(R.drawable.btn_selector_background);
        mListWeekday.setGenSingleChoiceProcessor(new GenSingleChoiceListView.GenSingleChoiceProcessor() {
            @Override
            protected void onCreateItemView(int position, GenListRowView v,
                    ViewGroup parent) {
                 // Each row's text is the weekday name at its position.
                 v.setLeftAttrText(mWeekDayArray[position]);
            }
            @Override
            protected void onListItemClick(AdapterView<?> parent, GenListRowView v,
                        int position, long id) {
                    // Updates both the label and mWeekDayIndex, the value the confirm paths send
                    // as repeat_monthmode_weekday.
                    mTextWeekDay.setText(getResources().getString(R.string.text_num)+mWeekDayArray[position]);
                    mWeekDayIndex = position;                    
            }
        });        
               
    }

    /**
     * Selection marks for the day-of-month and weekday rows; after onCreate, one is VISIBLE and
     * the other INVISIBLE, and each row click swaps them.
     */
    private ImageView mSelectDayIndex;
    private ImageView mSelectWeek;

    /**
     * Back runs the same checks as the OK button and, when all pass, sets the same result extras
     * and finishes. A failing check shows its hint and focuses the field before passing the key to
     * the superclass.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MonthRepeatActivity.this, AdvanceRepeatActivity.class);
			
            if(TextUtils.isEmpty(mEditMonthInterval.getText())){
            	showHintDialog(INPUT_IS_NULL_MONTH);
            	mEditMonthInterval.requestFocus();
            	return super.onKeyDown(keyCode, event);
            }else{
            		mMonthInterval = Integer.parseInt(mEditMonthInterval.getText().toString());
            	
            	if(mMonthInterval>0 && mMonthInterval<=12){
            		if(4 == mRepeatMode){
            			if(TextUtils.isEmpty(mEditDayIndex.getText())){
                    		showHintDialog(INPUT_IS_NULL_DAY);
                    		mEditDayIndex.requestFocus();
                    		return super.onKeyDown(keyCode, event);
                    	}else{
                    		mDayIndex = Integer.parseInt(mEditDayIndex.getText().toString());
                    		if(mDayIndex>0 && mDayIndex<=31){
                    			
                    			intent.putExtra("repeat_mode", 4);
                                intent.putExtra("repeat_monthmode_interval", mMonthInterval);
                                intent.putExtra("repeat_monthmode_dayindex", mDayIndex);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                    		
                    		}else{
                    			showHintDialog(INPUT_OUT_OF_RANGE_DAY_31);
                    			mEditDayIndex.requestFocus();
                    			return super.onKeyDown(keyCode, event);
                    		}
                    	}
                	}else if(5 == mRepeatMode){
                		
                		if(TextUtils.isEmpty(mEditWeekIndex.getText())){
                    		showHintDialog(INPUT_IS_NULL_WEEKDAY);
                    		mEditWeekIndex.requestFocus();
                    		return super.onKeyDown(keyCode, event);
                    	}else{
                    		mWeekIndex = Integer.parseInt(mEditWeekIndex.getText().toString());
                    		if(mWeekIndex>0 && mWeekIndex<5){
                    			
                    			intent.putExtra("repeat_mode", 5);
                    			intent.putExtra("repeat_monthmode_interval", mMonthInterval);
                    			intent.putExtra("repeat_monthmode_weekindex", mWeekIndex);
                    			intent.putExtra("repeat_monthmode_weekday", mWeekDayIndex);
                    			setResult(Activity.RESULT_OK, intent);
                    			finish();
                    		
                    		}else{
                    			showHintDialog(INPUT_OUT_OF_RANGE_WEEKDAY);
                    			mEditWeekIndex.requestFocus();
                    			return super.onKeyDown(keyCode, event);
                    		}
                    	}
                	}
            	}else{
            		
            		showHintDialog(INPUT_OUT_OF_RANGE_MONTH);
                	mEditMonthInterval.requestFocus();
                	return super.onKeyDown(keyCode, event);
            	}
            	
            }
            
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receives clicks from the day and week edit fields. The edit-field branches click the
	 * matching row, whose listener set in onCreate switches the mode; the row branches repeat that
	 * listener's logic.
	 */
	@Override
	public void onClick(View v) {
        if(v.getId() == R.id.layout_month_interval){
            mEditMonthInterval.requestFocus();
        }else if(v.getId() == R.id.layout_day_index){
        	mSelectDayIndex.setVisibility(View.VISIBLE);
        	mSelectWeek.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.GONE);
            mEditDayIndex.requestFocus();
            mRepeatMode = 4;
        }else if(v.getId() == R.id.layout_week){
        	mSelectWeek.setVisibility(View.VISIBLE);
        	mSelectDayIndex.setVisibility(View.INVISIBLE);
            mWeekDayListLayout.setVisibility(View.VISIBLE);
            mEditWeekIndex.requestFocus();
            mRepeatMode = 5;
        }else if(v.getId() == R.id.editwhichday){
            mDayIndexLayout.performClick();
        }else if(v.getId() == R.id.editwhichweekday){
            mWeekLayout.performClick();
        }
	}
    
	/**
	 * Builds and shows a hint dialog whose message is chosen by the INPUT_ code; the confirm
	 * button gets no listener of its own. Codes outside 0 to 5 show nothing.
	 */
	protected void showHintDialog(int index) {
		AlertDialog dialog;
		switch (index) {
		case INPUT_IS_NULL_MONTH:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.month_interval_empty))
					.setPositiveButton(R.string.error_hint_confirm, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
			break;
			
		case INPUT_IS_NULL_DAY:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.month_day_empty))
					.setPositiveButton(R.string.error_hint_confirm, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
			break;
			
		case INPUT_IS_NULL_WEEKDAY:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.week_interval_empty))
					.setPositiveButton(R.string.error_hint_confirm, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
			break;
			
		case INPUT_OUT_OF_RANGE_DAY_31:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.day_index_invalid))
					.setPositiveButton(R.string.error_hint_confirm, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
			break;
			
		case INPUT_OUT_OF_RANGE_MONTH:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.month_interval_invalid))
					.setPositiveButton(R.string.error_hint_confirm, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
			break;
			
		case INPUT_OUT_OF_RANGE_WEEKDAY:
			dialog = new AlertDialog.Builder(MonthRepeatActivity.this).setTitle(
					R.string.Hint).setMessage(getString(R.string.week_interval_invalid))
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
