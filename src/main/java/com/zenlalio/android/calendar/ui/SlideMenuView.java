/*
 * Builds a frame with a calendar area and a slide-out menu, and animates the menu over the
 * calendar behind a dimming overlay (forceView). The top-bar views are never inflated here:
 * callers hand them in through setTopbarDateSelect, setYearBtn, setMenuBtn, setTodayBtn and
 * setdateview, and the open, close and reset methods use them without null checks. Open or closed
 * state is stored as an Integer tag on the calendar and menu views and read back by
 * isContainerOpen. The container, overlay, widths and top-bar text views are static, so each init
 * overwrites what an earlier instance stored. replaceCalendarView swaps the calendar fragment and
 * snaps everything back to the closed state.
 */
package com.zenlalio.android.calendar.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class SlideMenuView extends FrameLayout{
	private LinearLayout mCalendarView;
	private LinearLayout mMenuView;
	private LinearLayout mMenuList;
	private LinearLayout mCustomTitleView;
	private RelativeLayout mBottomBarTitle;
	/**
	 * Static so rmForce and addFoce can reach it without an instance; each init replaces it.
	 */
	private static RelativeLayout mContainer;
	
	private FrameLayout mTodayBtn;
	
	private ImageView mYearBtn;
	private ImageView mMenuBtn;
	private LinearLayout mTopBarDateSelect;
	
	private Context mContext;
	private Activity mParentActivity;
	private FragmentManager mFragmentManager;
	/**
	 * Built in init but not attached there; openCalendarView adds it to mContainer.
	 */
	private static LinearLayout forceView = null;
	/**
	 * Derived from screen width in setSlideOpenWidth: for 1080 px wide, mOpenWidth is 864,
	 * mOpenEntireWidth is 1080 and mOpenLeftWidth is 216.
	 */
	public static int mOpenWidth=0;
	public static int mOpenEntireWidth=0;
	public static int mOpenLeftWidth=0;

	ActionBarCallBack mActionbarCallBack= CalendarActionBarCallBack.getInstance();
	/**
	 * Stored as view tags by the open, close and reset methods and compared in isContainerOpen.
	 */
	public static int CONTAINER_OPEN = 1;
	public static int CONTAINER_CLOSE = 0;
	/**
	 * Static top-bar text views, set only through setdateview.
	 */
	static TextView dateView=null;
	static TextView mWeekView=null;
	static TextView topleftweek =null;
	static TextView topleftdate=null;

	/**
	 * Holds the iTag last passed to replaceCalendarView, or -2 before any replacement.
	 */
	private int mCurrentTag=-2;
	Handler delayHandle = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
           		case 0:
           			break;
            }
        }
    };
    
    public FrameLayout getTodayBtn() {
		return mTodayBtn;
	}

	public void setTodayBtn(FrameLayout mTodayBtn) {
		this.mTodayBtn = mTodayBtn;
	}
	
    public int getmCurrentTag() {
		return mCurrentTag;
	}

	public void setmCurrentTag(int mCurrentTag) {
		this.mCurrentTag = mCurrentTag;
	}

	/**
	 * mParentActivity must be assigned before init, because init passes it to setSlideOpenWidth to
	 * read display metrics.
	 */
	public SlideMenuView(Activity parentActivity) {
		super(parentActivity.getBaseContext());
		mContext = parentActivity.getBaseContext();
		mParentActivity = parentActivity;
		mFragmentManager = mParentActivity.getFragmentManager();
		init();
	}
	
	/**
	 * Does not run init, so the layout is not inflated and every view field stays null.
	 */
	public SlideMenuView(Activity parentActivity, Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		LayoutInflater infalter = (LayoutInflater) mContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this frame, so both view.findViewById and
		// this.findViewById find the same children.
		View view = infalter.inflate(R.layout.slide_menu_layout, this, true);
		
		mContainer = (RelativeLayout) view.findViewById(R.id.container);
		mCalendarView = (LinearLayout) view.findViewById(R.id.calendar_view);
		mMenuView = (LinearLayout) view.findViewById(R.id.menuView);
		mBottomBarTitle=(RelativeLayout)findViewById(R.id.bottombar_layout);
		mCustomTitleView=(LinearLayout)findViewById(R.id.custom_title_view);
		forceView=new LinearLayout(mContext);
		forceView.setBackgroundColor(Color.parseColor("#7b0d0d0d"));
		forceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setSlideOpenWidth(mParentActivity);
	}
	
	/**
	 * Needs setdateview to have been called first, since mWeekView is static and starts null.
	 */
	public void setTopBarWeekViewGone(Boolean isGone){
		if(isGone){
			mWeekView.setVisibility(View.GONE);
		}else{
			mWeekView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setdateview(TextView text1,TextView text2,TextView text3,TextView text4)
	{
		 dateView=text1;
         mWeekView=text2;	
         topleftweek =text3;
         topleftdate=text4;
	}
	
	 /**
	  * When isShow is true, shows the main date and week views and hides the top-left pair. When
	  * false, first copies the current date and week text into the top-left views, then swaps
	  * visibility.
	  */
	 private static void changeTopbarStyle(boolean isShow)
	 {
		 if (isShow)
		 {
			 topleftdate.setVisibility(View.GONE);
			 topleftweek.setVisibility(View.GONE);
			 mWeekView.setVisibility(View.VISIBLE);
			 dateView.setVisibility(View.VISIBLE);
			 
		 }else 
		 {
			 
			 topleftdate.setVisibility(View.VISIBLE);
			 topleftweek.setVisibility(View.VISIBLE);
			 topleftdate.setText(dateView.getText());
			 topleftweek.setText(mWeekView.getText());
			 mWeekView.setVisibility(View.GONE);
			 dateView.setVisibility(View.GONE);
			 
		}
	 }
	
	public void setTodayBtnVisbleByTime(Time time){
		Time currentTime=new Time();
		currentTime.set(System.currentTimeMillis());
		if(time.year==currentTime.year&&time.month==currentTime.month&&time.monthDay==currentTime.monthDay){
		}
	}
	/**
	 * INVISIBLE keeps the button's layout space, unlike the GONE used by setGone.
	 */
	public void setTodayBtnGone(Boolean isGone){
		if(isGone){
			mTodayBtn.setVisibility(View.INVISIBLE);
		}else{
			mTodayBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public LinearLayout getMenuView() {
		return mMenuView;
	}
	
	/**
	 * Clears first, so the custom title holds at most the one view just added.
	 */
	public void addCustomBarView(View view){
		mCustomTitleView.removeAllViews();
		mCustomTitleView.addView(view);
	}
	
	public LinearLayout getCusomBarView(){
		return mCustomTitleView;
	}

	public  RelativeLayout getBottomBarTitle(){
		return mBottomBarTitle;
	}
	
	/**
	 * The added view must contain slidingmenu_bg_common_tools with RelativeLayout params. Its
	 * width is set to mOpenWidth so the list matches the distance the menu slides.
	 */
	public void addMenuView(View view) {
		if (mMenuView == null) {
			mMenuView = getMenuView();
		}
		mMenuView.addView(view);	
		mMenuList=(LinearLayout) mMenuView.findViewById(R.id.slidingmenu_bg_common_tools);
	     RelativeLayout.LayoutParams paramsList =(RelativeLayout.LayoutParams)  mMenuList.getLayoutParams();
		paramsList.width=mOpenWidth;
		mMenuList.setLayoutParams(paramsList);
	}
	
	public RelativeLayout getContainer() {
		return mContainer;
	}
	
	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}
	
	/**
	 * mCurrentTag is set before the transaction, so it changes even if the replace throws; the
	 * exception is only printed. The view state is reset to closed before commit, and
	 * commitAllowingStateLoss lets the commit go through after the activity's state was saved.
	 */
	public void replaceCalendarView(Fragment fragment, String tag, final int iTag) {
		try {
			mCurrentTag=iTag;
			FragmentTransaction transaction =  mFragmentManager.beginTransaction();
			transaction.replace(R.id.calendar_view, fragment, tag);
			initCloseCalendarView();
			transaction.commitAllowingStateLoss();
			if(iTag==0){
				delayHandle.sendEmptyMessageDelayed(1, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Multiplying before dividing keeps integer precision: 1080*4/5 is 864, while 1080/5*4 would
	 * also give 864, but 1081*4/5 is 864 where 1081/5*4 is 864 too; odd widths lose at most a
	 * pixel.
	 */
	public void setSlideOpenWidth(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
        mOpenWidth=dm.widthPixels*4/5;
        mOpenEntireWidth=dm.widthPixels;
        mOpenLeftWidth=dm.widthPixels/5;
	}
	public int getOpenWidth(){
		return mOpenWidth;
	}

	public void doOpenCalendarView(){
		if( isContainerOpen()){
			closeCalendarView();
		}else{
			openCalendarView();
		}
	}
	
	/**
	 * Removing first ensures the overlay has no parent when added, since addView throws if it
	 * already has one, and it ends up above the container's other children.
	 */
	public void openCalendarView() {
		mContainer.removeView(forceView);
		mContainer.addView(forceView);
		// A view animation only moves the drawing, so fillAfter holds the end frame until
		// onAnimationEnd swaps it for a real translation. The closed translation is
		// -mOpenEntireWidth, and adding mOpenWidth gives -mOpenLeftWidth: for 1080 px, -1080 + 864
		// = -216.
		TranslateAnimation animation=new TranslateAnimation(0,mOpenWidth,0,0);
		animation.setInterpolator(new OvershootInterpolator(2));
		animation.setDuration(400);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mMenuView.clearAnimation();
				mMenuView.setTranslationX(-mOpenLeftWidth);
			}
		});
		mMenuView.startAnimation(animation);
		forceView.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(0.5f);
		// Both animate() calls return the view's single property animator, so the slide and the
		// fade run together over the same 400 ms.
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator()).setDuration(400).translationX(mOpenWidth/4);
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(0);
		mTodayBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(0);
		
		mYearBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(0);
		// The listener shows the top-bar controls as the button moves and hides them with GONE
		// once the fades end. It stays on the button's animator until closeCalendarView sets its
		// own.
		mMenuBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).translationX(-mMenuBtn.getWidth()/3).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				setVisible();
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationEnd(Animator arg0) {
			   setGone();
			}
			@Override
			public void onAnimationCancel(Animator arg0) {}
		});
		// isContainerOpen reads only mCalendarView's tag; the menu's tag is kept in step with it.
		mCalendarView.setTag(CONTAINER_OPEN);
		mMenuView.setTag(CONTAINER_OPEN);
	}

	public void closeCalendarView() {
		// Sliding to -mOpenEntireWidth puts the menu fully off the left edge, the same position
		// initCloseCalendarView sets.
		mMenuView.animate().setInterpolator(new LinearInterpolator()).setDuration(400).translationX(-mOpenEntireWidth);
		forceView.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(0f);
		// The date selector sits at translationX mOpenWidth/4 after opening. This view animation
		// draws it back by that amount, for example 864/4 = 216 px, and the end listener then
		// makes translationX 0 for real.
		TranslateAnimation animationTopBar=new TranslateAnimation(0,-mOpenWidth/4,0,0);
		animationTopBar.setInterpolator(new OvershootInterpolator(2));
		animationTopBar.setDuration(400);
		animationTopBar.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mTopBarDateSelect.clearAnimation();
				mTopBarDateSelect.setTranslationX(0);
			}
		});
		mTopBarDateSelect.startAnimation(animationTopBar);
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(1);
		mTodayBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(1);
		mYearBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).alpha(1);
		mMenuBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(400).translationX(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				setVisible();
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationEnd(Animator arg0) {
			}
			@Override
			public void onAnimationCancel(Animator arg0) {}
		});
		mCalendarView.setTag(CONTAINER_CLOSE);
		mMenuView.setTag(CONTAINER_CLOSE);
		mContainer.removeView(forceView);
	}
	/**
	 * Detaches the overlay from the static container; removing a view that is not a child does
	 * nothing.
	 */
	public static void rmForce(){
		mContainer.removeView(forceView);
	}
	
	/**
	 * addView throws if forceView already has a parent, so this has to follow rmForce or a close.
	 */
	public static void addFoce(){
		mContainer.addView(forceView);
	}
	
	/**
	 * A missing tag counts as closed. A tag that is not an Integer throws ClassCastException.
	 */
	public boolean isContainerOpen() {
		Object obj = mCalendarView.getTag();
		int value = 0;
		if(obj!=null){
			value=((Integer) obj).intValue();
		}
		return value == CONTAINER_OPEN ? true : false;
	}
	public Activity getParentActivity() {
		return mParentActivity;
	}
	
	public static LinearLayout getForceView() {
		return forceView;
	}

	public void setYearBtn(ImageView yearBtn) {
		this.mYearBtn = yearBtn;
	}
	public ImageView getYearBtn() {
		return mYearBtn;
	}
	
	public void setTopbarDateSelect(LinearLayout topbarDateSelect) {
		this.mTopBarDateSelect = topbarDateSelect;
	}
	public LinearLayout getTopbarDateSelect() {
		return mTopBarDateSelect;
	}
	public void setMenuBtn(ImageView menuBtn) {
		this.mMenuBtn = menuBtn;
	}
	public ImageView getMenuBtn() {
		return mMenuBtn;
	}
	
	/**
	 * Sets every property the open animation changes back to its closed value at once, with no
	 * animation, and detaches the overlay.
	 */
	public void initCloseCalendarView(){
		setVisible();
		mMenuView.setTranslationX(-mOpenEntireWidth);
		mTopBarDateSelect.setTranslationX(0);
		mTopBarDateSelect.setAlpha(1);
		mYearBtn.setAlpha(1);
		mTodayBtn.setAlpha(1);
		mMenuBtn.setTranslationX(0);
		mCalendarView.setTag(CONTAINER_CLOSE);
		mMenuView.setTag(CONTAINER_CLOSE);
		mContainer.removeView(forceView);
		
	}
	/**
	 * Covers only the date selector, Today and year buttons; the menu button's visibility is never
	 * changed here.
	 */
	private void setVisible(){
		mTopBarDateSelect.setVisibility(View.VISIBLE);				
		mTodayBtn.setVisibility(View.VISIBLE);
		mYearBtn.setVisibility(View.VISIBLE);
	}
	private void setGone(){
		mTopBarDateSelect.setVisibility(View.GONE);				
		mTodayBtn.setVisibility(View.GONE);
		mYearBtn.setVisibility(View.GONE);
	}
	
}
