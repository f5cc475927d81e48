/*
 * Builds a calendar action bar as a RelativeLayout whose content depends on the bar type passed to
 * the constructor. The main-view type inflates the calendar title layout with add, today and menu
 * buttons, and the almanac type inflates the almanac title with a share button. Both setups
 * restyle text and backgrounds through ResourceUtils, then wire clicks to the callback given at
 * construction, casting it to the subtype each bar expects. The main-view setup also hands its
 * solar and lunar title views to the callback so later date changes can be written into them.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;

public class CalendarActionBar extends RelativeLayout {
	
	/**
	 * Bar types accepted by the constructor; init builds content only for CALENDAR_MAIN_VIEW_BAR
	 * and ALMANAC_BAR.
	 */
	public static final int CALENDAR_MAIN_VIEW_BAR = 0;
	public static final int ALMANAC_BAR = 1;
	public static final int RECIPROCAL_BAR = 2;
	public static final int CONSTELLATION_BAR = 3;
	
	private Context mContext;
	private ImageView mTodayImage;
	private ImageView mAddImage;
	private ImageView mMenuImage;
	private TextView mLunarTitle;
	private TextView mSolarTitle;
	
	/**
	 * Shared by the click listeners; each setup casts it to CalendarActionBarCallBack or
	 * AlmanacActionBarCallBack, so a callback of another type fails with ClassCastException when
	 * it is used.
	 */
	private ActionBarCallBack mCallback;
	
	/**
	 * Content is built during construction, so the callback must already accept calls such as
	 * setSolarAndLunarTextView before the constructor returns.
	 */
	public CalendarActionBar(Context context,int actionBar,ActionBarCallBack callback) {
		super(context);
		mContext = context;
		mCallback = callback;
		init(actionBar);
	}
	
	private void init(int actionBar){
		switch (actionBar) {
		case CALENDAR_MAIN_VIEW_BAR:
			initCalendarActionBar();
			break;
		case ALMANAC_BAR:
			initAlmanacActionBar();
			break;
		case RECIPROCAL_BAR:
			break;
		case CONSTELLATION_BAR:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates with attachToRoot true so the title views become children of this bar and
	 * findViewById on this view can reach them.
	 */
	private void initAlmanacActionBar() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.almanac_actionbar_title, this, true);
		
		TextView almanceShare = (TextView) findViewById(R.id.almance_send_share);
		TextView almanceText = (TextView) findViewById(R.id.almance_text);
		LinearLayout almanceBtn = (LinearLayout) findViewById(R.id.almance_btn);
		
		ResourceUtils.setTextColor(mContext, almanceShare, R.color.font_color_A);
		ResourceUtils.setTextColor(mContext, almanceText, R.color.font_color_A);
		
		ResourceUtils.setTextSize(mContext, almanceShare, R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ResourceUtils.setTextSize(mContext, almanceText, R.dimen.BASIC_FONT_SIZE_FIXED_A);
		
		// 248 is the same control-drawable index used for the main bar's three button backgrounds.
		almanceBtn.setBackground(ResourceUtils.getControlsDrawable(mContext, 248));
		
		Drawable almanceShareDrawable = ResourceUtils.getControlsDrawable(mContext, 45);
		// setCompoundDrawables draws nothing without bounds; sizing to the drawable's minimum
		// width and height shows it at its natural size above the share text.
		almanceShareDrawable.setBounds(0, 0, 
				almanceShareDrawable.getMinimumWidth(), 
				almanceShareDrawable.getMinimumHeight());
		almanceShare.setCompoundDrawables(null, almanceShareDrawable, null, null);
		
		almanceShare.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((AlmanacActionBarCallBack)mCallback).showAlmanacShare();
			}
		});
	}
	
	/**
	 * Caches the icon and title views in fields, restyles them, gives the three button layouts
	 * click handlers, and finally passes the solar and lunar titles to the callback, which must be
	 * a CalendarActionBarCallBack.
	 */
	private void initCalendarActionBar() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_actionbar_title, this, true);
		
		mTodayImage = (ImageView) findViewById(R.id.todayImage);
		mAddImage = (ImageView) findViewById(R.id.addImage);
		mMenuImage = (ImageView) findViewById(R.id.menuImage);
		mSolarTitle = (TextView) findViewById(R.id.solardate);
		mLunarTitle = (TextView) findViewById(R.id.lunardate);

		// These labels are styled here but not kept in fields.
		TextView newText = (TextView) findViewById(R.id.newText);
		TextView todayText = (TextView) findViewById(R.id.todayText);
		TextView menuText = (TextView) findViewById(R.id.menuText);

		ResourceUtils.setTextColor(mContext, mSolarTitle, R.color.font_color_A);
		ResourceUtils.setTextColor(mContext, mLunarTitle, R.color.font_color_A);
		ResourceUtils.setTextColor(mContext, newText, R.color.font_color_A);
		ResourceUtils.setTextColor(mContext, todayText, R.color.font_color_A);
		ResourceUtils.setTextColor(mContext, menuText, R.color.font_color_A);
		ResourceUtils.setTextSize(mContext, mSolarTitle, R.dimen.BASIC_FONT_SIZE_FIXED_A);
		ResourceUtils.setTextSize(mContext, mLunarTitle, R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ResourceUtils.setTextSize(mContext, newText, R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ResourceUtils.setTextSize(mContext, todayText, R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ResourceUtils.setTextSize(mContext, menuText, R.dimen.BASIC_FONT_SIZE_FIXED_E);

		Drawable todayImageDrawable = ResourceUtils.getControlsDrawable(mContext, 8);
		Drawable addImageDrawable = ResourceUtils.getControlsDrawable(mContext, 2);
		Drawable menuImageDrawable = ResourceUtils.getControlsDrawable(mContext, 33);

		mTodayImage.setBackground(todayImageDrawable);
		mAddImage.setBackground(addImageDrawable);
		mMenuImage.setBackground(menuImageDrawable);
		
		LinearLayout add_title = (LinearLayout)findViewById(R.id.layout_add);
		
		add_title.setBackground(ResourceUtils.getControlsDrawable(mContext, 248));
		
		// Each button click is reported through LocalBehaviorReport with a tag naming the button
		// before the callback runs.
		add_title.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "CalendarActionBar:add_title", "click");
	            // The new event layout is placed right below the clicked button
	            int[] location = new int[2];
	            arg0.getLocationOnScreen(location);
	            // location[1] is the button's top on screen, so adding its height gives its bottom
	            // edge; a button whose top is at y=75 with height 96 yields 171.
	            final int marginTop = location[1] + arg0.getHeight();
	            ((CalendarActionBarCallBack)mCallback).showNewEventLayout(marginTop);
			}
		});
		LinearLayout today_title = (LinearLayout)findViewById(R.id.layout_today);
		
		today_title.setBackground(ResourceUtils.getControlsDrawable(mContext, 248));
		today_title.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "CalendarActionBar:today_title", "click");
				((CalendarActionBarCallBack)mCallback).gotoSelectToday();
			} 	
		});
		LinearLayout menu_title = (LinearLayout)findViewById(R.id.layout_menu);
		
		menu_title.setBackground(ResourceUtils.getControlsDrawable(mContext, 248));
		// The clicked layout is passed to showMenu, which forwards it to the listener's
		// showMenuView.
		menu_title.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				LocalBehaviorReport.behaviorReport_1(mContext.getApplicationContext(), "CalendarActionBar:menu_title", "click");
                ((CalendarActionBarCallBack)mCallback).showMenu(arg0);
			}
		});
		
		((CalendarActionBarCallBack)mCallback).setSolarAndLunarTextView(mSolarTitle, mLunarTitle);
	}
}
