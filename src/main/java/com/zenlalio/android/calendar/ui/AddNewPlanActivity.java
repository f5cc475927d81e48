/*
 * Builds a screen for entering a new plan, with a start row and an end row that each open a shared
 * date-and-time panel over a dimming overlay. Clicking either row sets isBeginClicked, and save()
 * reads that flag when OK is pressed to decide which pair of text views gets the picked time and
 * date. The overlay, the cancel button and OK all hide the panel again, and only OK and the top
 * bar's id 0 button copy picker values into the views. The top bar closes the screen, and before
 * closing, id 0 also runs save().
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.TimePicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.view.MyTextImageItem;

import java.util.ArrayList;
import java.util.List;

public class AddNewPlanActivity extends CalendarCommonYLActivity {
  //新建日程界面
    Context mContext;
    
    private LinearLayout dateTimeContainer;
    public boolean ischecked = true;
    /**
     * Never changed in the code shown, so the root padding in onCreate stays at 0 + 10 = 10
     * pixels.
     */
    private int mTopBarHeight = 0;
    private Button mShowMoreInforBtn = null;
    private final List<View> mAddMoreItemList = new ArrayList<View>();
    private long mEventId = -1;
    private long mStartMillis = -1;
    private Time mStartTime = null;
    private long mEndMillis = -1;
    private Time mEndTime = null;
    private LunarCalendarPicker datePicker;
    private TimePicker timePicker;
    /**
     * Shared by both row listeners and save(): true means the start views tv1/tv2 receive the
     * picked values, and false means the end views tv3/tv4 do.
     */
    private boolean isBeginClicked = false;
    
    private LinearLayout layout_startime;
    private LinearLayout layout_endtime;
    private RelativeLayout layout_timeset;
    TextView mengban;
    Button btn_time_cancel;
    Button btn_time_ok;
    
    EditText ed1;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    Button btn2;
    private ArrayList<String> mRepeatList = null;
    private IRepeatLogic mRepeatLogic = null;
    private RepeatBean mRepeatBean = null;
    private EditEventSetTimeInfoBean mSetTimeInfo;
    private int mRepeatType = 0;
    private int mModification = 0;
    private String mRrule = null;
    private EventsBean mEventBean = null;
    
    //item
    MyTextImageItem item_contact;
    MyTextImageItem item_remind;
    MyTextImageItem item_repeat;
    MyTextImageItem item_position;
    MyTextImageItem item_tips;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext=this;
		
        setBodyLayout(R.layout.addnewplan);

        FrameLayout rootview=(FrameLayout) findViewById(R.id.layout_add_newplan);
        // The top offset adds a fixed 10 to mTopBarHeight, so the body sits 10 pixels down while
        // that field is 0.
        rootview.setPadding(0, mTopBarHeight + 10, 0, 0);
        
        layout_timeset = (RelativeLayout) findViewById(R.id.layout_timeset);
        mengban=(TextView) findViewById(R.id.mengban1);
        // Tapping the dimmed overlay acts like cancel: it hides the panel and the overlay without
        // calling save(), so the row views keep their previous text.
        mengban.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				layout_timeset.setVisibility(View.GONE);
				mengban.setVisibility(View.GONE);
			}
		});
        
        layout_startime = (LinearLayout) findViewById(R.id.layout1);
        // Each row sets the flag before showing the panel, so a later OK writes into the row that
        // opened it.
        layout_startime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isBeginClicked = true;
				layout_timeset.setVisibility(View.VISIBLE);
				mengban.setVisibility(View.VISIBLE);
			}
		});
        
        layout_endtime = (LinearLayout) findViewById(R.id.layout2);
        layout_endtime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sets the flag to false, so OK fills the end-time views tv3 and tv4.
				isBeginClicked = false;
				layout_timeset.setVisibility(View.VISIBLE);
				mengban.setVisibility(View.VISIBLE);
			}
		});
        
        ed1 = (EditText) findViewById(R.id.edv1);
        tv1 = (TextView) findViewById(R.id.time1);
        tv2 = (TextView) findViewById(R.id.day1);
        tv3 = (TextView) findViewById(R.id.time2);
        tv4 = (TextView) findViewById(R.id.day2);
        
        mShowMoreInforBtn = (Button) findViewById(R.id.moreitem);
        // Reveals the five optional items and hides this button. Nothing here hides them again, so
        // the button is effectively one-shot for the life of the screen.
        mShowMoreInforBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mShowMoreInforBtn.setVisibility(View.GONE);
				item_contact.setVisibility(View.VISIBLE);
				item_remind.setVisibility(View.VISIBLE);
				item_repeat.setVisibility(View.VISIBLE);
				item_position.setVisibility(View.VISIBLE);
				item_tips.setVisibility(View.VISIBLE);
				
			}
		});
        
        btn_time_cancel = (Button) findViewById(R.id.btn_time_cancel);
        btn_time_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				layout_timeset.setVisibility(View.GONE);
				mengban.setVisibility(View.GONE);
			}
		});
        btn_time_ok = (Button) findViewById(R.id.btn_time_ok);
        // save() runs before the panel is hidden, and it reads the pickers' current values at the
        // moment of the click.
        btn_time_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				save();
				layout_timeset.setVisibility(View.GONE);
				mengban.setVisibility(View.GONE);
			}
		});
        
        //添加新的item部分
        item_contact = (MyTextImageItem) findViewById(R.id.item_contact);
        item_contact.setTextView(R.string.plan_contact);
        
        item_remind = (MyTextImageItem) findViewById(R.id.item_remind);
        item_remind.setTextView(R.string.reminders_label);
        
        item_repeat = (MyTextImageItem) findViewById(R.id.item_repeat);
        item_repeat.setTextView(R.string.plan_repeat);
        
        item_position = (MyTextImageItem) findViewById(R.id.item_position);
        item_position.setTextView(R.string.plan_position);
        item_position.setImageResource(R.drawable.dd_bottombar_icon_locator);
        
        item_tips = (MyTextImageItem) findViewById(R.id.item_tips);
        item_tips.setTextView(R.string.plan_tips);
        
        
        
        dateTimeContainer = (LinearLayout) findViewById(R.id.calendar_time_picker1);
        datePicker = (LunarCalendarPicker) findViewById(R.id.datePicker1);
        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        
        // Draws the divider only between the date picker and the time picker, with 30 pixels of
        // padding at the divider's ends.
        dateTimeContainer.setDividerDrawable(getResources().getDrawable(R.drawable.main_title_divider));
        dateTimeContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        dateTimeContainer.setDividerPadding(30);
        
        datePicker.setLunarCheckBoxVisibility(View.GONE);
        datePicker.setWeekInfoVisiblity(true);
        datePicker.setTextColor(getResources().getColor(R.color.black));
        
        // In 24-hour mode getCurrentHour() gives values from 0 to 23, which save() writes without
        // an AM/PM marker.
        timePicker.setIs24HourView(true);
        timePicker.setTextColor(getResources().getColor(R.color.black));
        
        Intent intent = getIntent();
        mSetTimeInfo = (EditEventSetTimeInfoBean) intent.getSerializableExtra("set_time_info");
		// The start and end millis are read only when a set_time_info bean came with the intent;
		// otherwise both stay at -1.
		if(mSetTimeInfo != null) {
		    mStartMillis = intent.getLongExtra("beginTime", -1);
		    mEndMillis = intent.getLongExtra("endTime", -1);
		}
		
	}
    /**
     * Writes the start views tv1 and tv2 or the end views tv3 and tv4, by the row that opened the
     * panel. Numbers are not
     * zero-padded, so hour 9 and minute 5 show as "9:5".
     */
    private void save() {
        TextView timeView = isBeginClicked ? tv1 : tv3;
        TextView dayView = isBeginClicked ? tv2 : tv4;
        timeView.setText(timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute());
        timeView.setTextColor(getResources().getColor(R.color.font_time_tv_newplan));
        dayView.setVisibility(View.VISIBLE);
        dayView.setText(datePicker.getYear()+"-"+datePicker.getMonth()+"-"+datePicker.getDayOfMonth());
    }
    
    /**
     * Writes the picker values into the bean received in the intent and returns that same object,
     * not a copy. It therefore expects onCreate to have found a set_time_info extra.
     */
    private EditEventSetTimeInfoBean confirmInfoBean() {
        EditEventSetTimeInfoBean infoBean = mSetTimeInfo;
        infoBean.setYear(datePicker.getYear());
        infoBean.setMonth(datePicker.getMonth());
        infoBean.setDay(datePicker.getDayOfMonth());
        infoBean.setHour(timePicker.getCurrentHour());
        infoBean.setMinute(timePicker.getCurrentMinute());
        return infoBean;
    }

    
    @Override
    protected void onPrepareTopBar(TopBar mTopBar) {
    	super.onPrepareTopBar(mTopBar);
    	mTopBar.setTopBarTitle(R.string.plan_create_title);
    	
    	mTopBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
			
			@Override
			public void onClick(View view, int id) {
				// Id 0 clears focus from the picker container, writes the current picker values
				// through save(), and finishes. Any other id finishes without saving. In both
				// cases nothing is returned to the caller through a result intent here.
				if(id==0){
					if(dateTimeContainer.hasFocus()){
                		dateTimeContainer.clearFocus();
                	}
                	save();
                	finish();
				}
				else {
					finish();
				}
			}
		});
    	
    }
   
}
