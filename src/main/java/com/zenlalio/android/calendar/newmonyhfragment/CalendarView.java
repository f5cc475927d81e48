/*
 * Pages horizontally between months. A header sits above three month views: the one on screen and
 * one parked on each side. A horizontal drag moves all three through the slidingX offset. On
 * release, the Scroller animates that offset either to a full width or back to zero. When the
 * animation ends, completeScroll rotates the three view references and asks CalendarItemCache for
 * the new month's events. The cache's callback posts a message to mHandlerInval, which refreshes
 * the visible month and rebuilds the recycled side view. Through reloadEvent the view also fills
 * the owning MonthFragment's event list for the selected day.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.ui.MonthFragment;
import com.zenlalio.android.calendar.ui.adapter.EventAdapter;
import com.zenlalio.android.calendar.ui.common.Event;
import com.zenlalio.android.calendar.view.YLListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarView extends ViewGroup implements CalendarItemCache.EventListCallback {
	
	/**
	 * DISPLAY_WEEK restricts paging to a swipe off the first or last selected week; DISPLAY_MONTH
	 * pages freely.
	 */
	public static enum CalendarDisplayMode {
		DISPLAY_WEEK , DISPLAY_MONTH
	}
	
	/**
	 * The three month references are swapped in completeScroll, so each field names a role
	 * (visible, previous, next), not a fixed view instance.
	 */
	public  CalendarMonthView calendarMonthView;
	private CalendarMonthView preCalendarMonthView;
	private CalendarMonthView nextCalendarMonthView;
	private CalendarHeaderView headerView;
	private int headerHeight;
	private CalendarDisplayMode displayMode;
	/**
	 * Horizontal offset in pixels of the visible month; positive reveals the previous month,
	 * negative the next, and it returns to 0 after every settle.
	 */
	private float slidingX = 0;
	/**
	 * Computed once from the default locale at construction; gates the almanac entry in
	 * reloadEvent.
	 */
	private boolean isChinese=false;
	private Locale locale=Locale.getDefault();
	private MonthFragment monthFragment;
	//Scroller 对象由其自身处理持续时间、插值等工作，而视图可以请求各个位置的数据或根据动画进行更新
	private Scroller mScroller;
	/**
	 * Reused across reloadEvent calls and cleared at the start of each one.
	 */
	private ArrayList<Event> events;

	private int mMaximumVelocity;
	/**
	 * Paging touch slop in pixels; a horizontal move must exceed it before a drag starts.
	 */
	private int mTouchSlop;
	protected VelocityTracker mVelocityTracker;
	//dragging 拖动，拉
	private boolean mIsBeingDragged;
	//标志是否不能被拉
	private boolean mIsUnableToDrag;
	private final int INVALID_POINTER = -1;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Holds INVALID_POINTER between gestures; getPointerIndex also resets it when the pointer is
	 * gone from an event.
	 */
	private int mActivePointerId;
	
	//mHandlerInval 的消息类型
	private static final int CURRENT_MONTH_EVENT_FIRST = 1;
	private static final int CURRENT_MONTH_EVENT_PREV = 2;
	private static final int CURRENT_MONTH_EVENT_NEXT = 3;
	private static final int FIRST_DEFAULT_SELECT = 6;
	
	
	/**
	 * Pushes the mode to all three month views and then preselects a week in each side view. In
	 * week mode the selection is based on the visible month's first and last weeks; in month mode
	 * each side view uses its own default week.
	 */
	public void setDisplayMode(CalendarDisplayMode displayMode) {
		this.displayMode = displayMode;
		
		calendarMonthView.setDisplayMode(displayMode);
		preCalendarMonthView.setDisplayMode(displayMode);
		nextCalendarMonthView.setDisplayMode(displayMode);

		if(CalendarDisplayMode.DISPLAY_WEEK==this.displayMode){
			preCalendarMonthView.setSelectedWeek(false ,calendarMonthView.getFirstWeek().getFirstDayNumber());
			nextCalendarMonthView.setSelectedWeek(true , calendarMonthView.getEndWeek().getFirstDayNumber());
		}else{
			preCalendarMonthView.setSelectedWeek(preCalendarMonthView.getDefaultedWeekView());
			nextCalendarMonthView.setSelectedWeek(nextCalendarMonthView.getDefaultedWeekView());
		}

	}

	public CalendarView(Context context) {
		this(context , null);
	}
	
	public CalendarView(Context context , AttributeSet attrs){
	      this(context, attrs, 0);
	}

	/**
	 * Field initializers such as SCROLLER_INTERPOLATOR and locale run after super() returns, so
	 * initializeContent can already use them.
	 */
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeContent(context,attrs);
	}
	
	public MonthFragment getMonthFragment() {
		return monthFragment;
	}

	public void setMonthFragment(MonthFragment monthFragment) {
		this.monthFragment = monthFragment;
	}

	    //初始化日历的内容
	private void initializeContent(Context context, AttributeSet attrs) {
		//判断当前是中文系统还是其他系统
	    isChinese = Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage());

		// The quintic ease-out interpolator makes settles decelerate toward the end.
		mScroller = new Scroller(getContext(), SCROLLER_INTERPOLATOR);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		
		headerView = new CalendarHeaderView(context , attrs);
		calendarMonthView = new CalendarMonthView(context , attrs ,this);
		preCalendarMonthView = new CalendarMonthView(context , attrs ,this);
		nextCalendarMonthView = new CalendarMonthView(context , attrs ,this);
		// The dimension resource sets the default header height, and a calendar_header_height
		// attribute in XML overrides it.
		headerHeight = getResources().getDimensionPixelSize(R.dimen.caleander_header_default_height);
		if(null!=attrs){
			//TypedArray 用来存放由资源确定的一组值  
			//当创建一个类时，想为它设置一些属性时，而这些属性又会因为所处环境不同而有所变化，这时，你应该把这些变量放到一个xml文件中  
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.calendar);
			headerHeight = typedArray.getDimensionPixelSize(R.styleable.calendar_header_height, headerHeight);
			typedArray.recycle();  //系统会将此TypedArray对象缓存下来，以便下次使用的时候直接获取
		}
		// Children are drawn in the order they are added, so the header, added last, draws over
		// any month that slides beneath it.
		addView(preCalendarMonthView);
		addView(calendarMonthView);
		addView(nextCalendarMonthView);
		addView(headerView);
		// Must run after the three month views exist, since setDisplayMode dereferences all of
		// them.
		setDisplayMode(CalendarDisplayMode.DISPLAY_MONTH);
		
		// Registers for the cache's reloadEvent callbacks.
		CalendarItemCache.getInstance().setEventBack(CalendarView.this);
	}
	
	//重新定义onMeasure()方法，保证具体的值传过来
	@Override
	protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec){
		//这里采用getDefaultSize这个方法来获取view的宽和高
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		//获取宽高后要用setMeasuredDimension(width, height)方法将其保存，不然拿到的width 和 height 还是等于0
		setMeasuredDimension(width, height);
		int contentHeight = height ;
		final int contentWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
		
		final int headerSpec = getChildMeasureSpec(heightMeasureSpec , 0 ,headerHeight);
		// A positive child size yields an exact spec: for a height of 1200 with a 60 header, each
		// month view is measured at 1140.
		final int contentSpec = getChildMeasureSpec(heightMeasureSpec , 0 ,contentHeight-headerHeight);
		headerView.measure(contentWidthSpec, headerSpec);
		calendarMonthView.measure(contentWidthSpec, contentSpec);
		preCalendarMonthView.measure(contentWidthSpec, contentSpec);
		nextCalendarMonthView.measure(contentWidthSpec, contentSpec);
	}

	//此处进行view的布局，只在布局发生变化时执行
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Layout only reruns on size or position changes; drag movement instead relayouts directly
		// through doDrag.
		if (changed) {
			final int weekViewHeight = headerView.getMeasuredHeight();
			headerView.layout(left , top, right , weekViewHeight);
			layoutCalendarMonths(left , top , right , bottom);
		}
	}
	
	/**
	 * Only the current month and the side being revealed move with slidingX. For example, with
	 * width 1080 and slidingX 200, current spans 200..1280 and previous spans -880..200, while
	 * next stays parked at 1080. With slidingX -300, next moves to 780 instead.
	 */
	private void layoutCalendarMonths(int left, int top, int right, int bottom) {
		int currMonthLeft = left + (int)slidingX;
		int currMonthRight = right + (int)slidingX;
		calendarMonthView.layout(currMonthLeft, top, currMonthRight, bottom);
		int preMonthLeft = -getWidth() ;
		int preMonthRight = 0 ;
		int nextMonthLeft = getWidth();
		int nextMonthRight = getWidth() + right ;
		if(slidingX >0){
			preMonthLeft += (int)slidingX;
			preMonthRight += (int)slidingX;
		}else if(slidingX <0){
			nextMonthLeft += (int)slidingX;
			nextMonthRight += (int)slidingX;
		}
		preCalendarMonthView.layout(preMonthLeft, top, preMonthRight, bottom);
		nextCalendarMonthView.layout(nextMonthLeft, top, nextMonthRight, bottom);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns true to take the gesture from the children, which happens once a horizontal drag
		// is confirmed or while a settle animation is running.
		boolean intercept = false;
		
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		
		Log.e("calview_debug", "CalendarView---onInterceptTouchEvent---action = " +action);
		// Up or cancel ends any pending drag state and leaves the event with the child.
		if(action == MotionEvent.ACTION_CANCEL ||action == MotionEvent.ACTION_UP){
			Log.e("calview_debug", "CalendarView---onInterceptTouchEvent22222222222222222---action = " +action);
		    endDrag();
		    return intercept;			
		}	
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				 doMotionEventActiondown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				 doMotionEventActionMove(ev);
				 Log.e("calview_debug", "CalendarView----mIsUnableToDrag = " +mIsUnableToDrag);
				// mIsUnableToDrag is false here only if determineDrag accepted a horizontal drag
				// on this move. For example, with slop 16, dx 20 and dy 5 the gesture is
				// intercepted, while dx 10 is not.
				return !mIsUnableToDrag;
			default:
				break;
		}
		
		//初始化跟踪滑动速率
		if(!mIsBeingDragged){
			initializeVelocityTracker(ev);
		}
		
		// mScrolling 是否正在滚动 或者 按下的时候mIsBeingDragged 是否正在被拖动  满足这两个条件返回的是true
		intercept = mScrolling || mIsBeingDragged;
		return intercept;
	}

	/**
	 * Records the starting point that later moves measure their distance against.
	 */
	private void doMotionEventActiondown(MotionEvent ev) {
		final int index = MotionEventCompat.getActionIndex(ev);
		mActivePointerId = MotionEventCompat.getPointerId(ev, index);
		if (mActivePointerId == INVALID_POINTER)
			return;
		mLastMotionX = MotionEventCompat.getX(ev, index);
		mLastMotionY = MotionEventCompat.getY(ev, index);
	}

	/**
	 * In week mode a swipe may only page off an edge week: right from the first week, left from
	 * the last week or from the month's last row. Before the drag starts, the neighbour receives
	 * the week that will follow.
	 */
	private void doMotionEventActionMove(MotionEvent ev) {
		//如果当前mode为week才进行额外的判断
		if (CalendarDisplayMode.DISPLAY_WEEK == this.displayMode) {
			final int index = MotionEventCompat.getActionIndex(ev);
			final int id = MotionEventCompat.getPointerId(ev, index); 
			// Has a side effect: marks mActivePointerId invalid if this pointer is not in the
			// event.
			final int pointerIndex = getPointerIndex(ev, id);
			if (INVALID_POINTER == id)    
				return;
			//获取当前触摸的x
			final float x = MotionEventCompat.getX(ev, pointerIndex) ;
			//该时间段滑动的距离
			float xDiff = x - mLastMotionX ;          
			if (calendarMonthView.selectedWeekIsFirstWeek() && xDiff>0) {
				preCalendarMonthView.setSelectedWeek(false, calendarMonthView.getFirstWeek().getFirstDayNumber());
			} else if (calendarMonthView.selectedWeekIsLastWeek() && xDiff<0) {
				nextCalendarMonthView.setSelectedWeek(true, calendarMonthView.getEndWeek().getFirstDayNumber());
			} else if(calendarMonthView.selectedWeekIsLastWeekInThisMonth() && xDiff<0){ // 如果是本月最后一行
				nextCalendarMonthView.setSelectedWeekForNext(calendarMonthView.getSelectedWeekNextWeekFisrtDayThisMonth());
			} else {
				// Any other week-mode swipe is rejected, so the gesture stays with the children.
				mIsUnableToDrag =  true;
				return ;
			}
		}
		determineDrag(ev);
	}

	
	//处理用户滑动事件 -- 处理自己的滑动手势
	private void determineDrag(MotionEvent ev) {
		// Starts pessimistic: the flag stays true unless the horizontal test below passes,
		// including while both distances are still within the slop.
		mIsUnableToDrag =true;
		final int activePointerId = mActivePointerId;  //活动手指id
		final int pointerIndex = getPointerIndex(ev, activePointerId);
		//判断是否合法
		if (INVALID_POINTER == mActivePointerId)    
			return;
		//Retrieve the X value for a particular pointer index
		final float x = MotionEventCompat.getX(ev, pointerIndex) ;
		final float xDiff = x - mLastMotionX ;
		// 获取移动的绝对距离
		final float absXDiff = Math.abs(xDiff);
		final float y =  MotionEventCompat.getY(ev, pointerIndex); 
		final float yDiff = y - mLastMotionY ;
		final float absYDiff = Math.abs(yDiff);
		
		Log.e("calview_debug", "CalendarView----"
				+" xDiff = " +absXDiff
				+"; yDiff = " +absYDiff
				+"; mTouchSlop = "+mTouchSlop);
		
		//滑动的x距离大于系统判断滑动的最小距离并且 x方向的绝对距离大于y方向的绝对距离
		if (absXDiff > mTouchSlop && absXDiff > absYDiff) { 
			mIsUnableToDrag =  false;
			mIsBeingDragged = true;			
			// Resets the anchor so the following moves report only incremental distance.
			mLastMotionX  = x ;
			mLastMotionY = y ;
		} else if (absYDiff > mTouchSlop){
			mIsUnableToDrag = true ;
		}
	}

	/**
	 * Returns -1 when the pointer id is not present in this event.
	 */
	private int getPointerIndex(MotionEvent ev, int activePointerId) {
		int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
		if (activePointerIndex == -1)
			mActivePointerId = INVALID_POINTER;
		return activePointerIndex;
	}

    /**
     * The tracker is created lazily and released in endDrag.
     */
    private void initializeVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

    //处理view的触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is fed to the tracker so the release velocity covers the whole gesture.
		initializeVelocityTracker(ev);
		final int action = ev.getAction() ;
		
		Log.e("calview_debug", "CalendarView---onTouchEvent---action = " +action);
        switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				doTouchEventActionDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				doTouchEventActionMove(ev);
				break;
			case MotionEvent.ACTION_UP:
				doTouchEventActionUp(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
				doTouchEventActionCancel(ev);
				break;
		}
		// Returning true keeps the gesture coming here; a rejected drag returns false.
		return !mIsUnableToDrag;
	}
	
	private void doTouchEventActionDown(MotionEvent ev) {
		// A touch during a settle jumps the animation to its end and completes the month rotation
		// before the new gesture starts.
		completeScroll();
		mLastMotionX = ev.getX();
		final int index = MotionEventCompat.getActionIndex(ev);
		mActivePointerId = MotionEventCompat.getPointerId(ev, index);
	}

	private void doTouchEventActionMove(MotionEvent ev) {
		//活动手指对应的索引
		final int i = getPointerIndex(ev, mActivePointerId);
		if (mActivePointerId != INVALID_POINTER) {
			//获取当前手指对应的x坐标
			final float x = MotionEventCompat.getX(ev, i);
			//获取手指移动的差值
			final float diffX = x - mLastMotionX ;
			if (!mIsBeingDragged) {
				determineDrag(ev);
				if (mIsUnableToDrag) {
					return;
				}
			}
			if (mIsBeingDragged) {
				//不要删掉，不然连续滑动的效果不行
				mLastMotionX = x ;
				// Because the anchor was just advanced, the next move at 150 moves only 20.
				doDrag(diffX);
			}
		}
	}

	private void doTouchEventActionUp(MotionEvent ev) {
			if (mIsBeingDragged) {
			final VelocityTracker velocityTracker = mVelocityTracker;
			
			// Units of 1000 give pixels per second, capped at the maximum fling velocity. It must
			// be read before endDrag recycles the tracker and clears the pointer id.
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);
			flingScrollTo (initialVelocity);
		}
		endDrag();
	}

	/**
	 * The direction comes from the sign of slidingX, not of the velocity. endX is the delta passed
	 * to Scroller.startScroll. With width 1080 and slidingX -400, endX = -1080 + 400 = -680, so
	 * the offset ends at -1080.
	 */
	private void flingScrollTo(int velocity) {
		int endX = 0;
		int currentX = 0;
		boolean flag = checkFlingDirection();
		// Paging needs either more than a third of the width dragged or a velocity magnitude above
		// 100; otherwise endX = -slidingX returns to 0.
		if((Math.abs(slidingX) > getWidth()/3 || Math.abs(velocity)>100)){
			if(flag){
				endX = -getWidth() - (int)slidingX;
				currentX = (int)slidingX;
			}else{
				endX = getWidth() - (int)slidingX;
				currentX = (int)slidingX;
			}
			toNextOrPremonth = true;
		}else {
			// Snapping back: with slidingX 150 the delta is -150, ending at 0.
			endX = (int)-slidingX;
			currentX =  (int)slidingX;
			toNextOrPremonth = false;
		}
		final int velocityAbs = Math.abs(velocity);
		int duration ;
		// Duration is four times the time the distance takes at the fling speed. For example, 680
		// px at 2000 px/s gives 4 * 340 = 1360 ms, which is capped to 500 below.
		if (velocityAbs > 0) {
			duration = 4 * Math
					.round(Math.abs(endX * 1000 / velocityAbs));
		} else {
			final float pageDelta = (float) Math
					.abs(endX) / getWidth();
			duration = (int) ((pageDelta + 1) * 100);
			// With zero velocity the duration ends up 500 ms.
			duration = 500;
		}
		duration = Math.min(duration, MAX_SETTLE_DURATION);
		mScrolling = true;
		// invalidate leads to computeScroll, which steps the animation frame by frame.
		mScroller.startScroll(currentX, 0, endX, 0, duration);
		invalidate();
	}

	/**
	 * Returns true (page toward the next month) when slidingX is 0 or negative, and false when
	 * positive.
	 */
	private boolean checkFlingDirection() {
		if(slidingX > 0){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * A cancelled drag clears the touch state without starting a settle.
	 */
	private void doTouchEventActionCancel(MotionEvent ev) {
		if (mIsBeingDragged) {
			endDrag();
		}
	}

	/**
	 * True from flingScrollTo until completeScroll, and read by onInterceptTouchEvent.
	 */
	private boolean mScrolling ;
	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current x and requests another frame. Once the
		// animation is over, completeScroll finalises it; when no settle is running, that call
		// only clears mScrolling.
		if (mScrolling && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
			//Returns:true if this compute-offset operation caused the scroll position
			//to change and a call to getCurrX() or getCurrY() is necessary. 
			//false if the scroll has been finished.
			doScrollDrag();
			postInvalidate();
		} else {
			completeScroll();
		}
	}

	/**
	 * Aborting moves the scroller to its final x, and doScrollDrag applies it, so slidingX lands
	 * exactly on ±width or 0 before the references rotate.
	 */
	private void completeScroll() {
		// 更新
		if (mScrolling) {
			//如果在mScroller正在进行滚动，停止动画,停止后computeScrollOffset()返回为False
			mScroller.abortAnimation();
            //取离动画停止时间的最近时间点的X,Y值。必须是在abortAnimation()后和全部位移完成后(finished()=ture)后调用
			doScrollDrag();
			// In week mode the side views keep the same position within the week as the visible
			// month.
			if(displayMode == CalendarDisplayMode.DISPLAY_WEEK){  
				preCalendarMonthView.setSelectedIndexInWeek(calendarMonthView.getSelectedIndexInWeek());
				preCalendarMonthView.setFromOhterMonth(true);
				nextCalendarMonthView.setSelectedIndexInWeek(calendarMonthView.getSelectedIndexInWeek());
				nextCalendarMonthView.setFromOhterMonth(true);
			}   
			
			Log.e("", "before changed =============================================");
			Log.e("", "preCalendarMonthView year = " + preCalendarMonthView.getYear() + ", month = " + preCalendarMonthView.getMonth());
			Log.e("", "calendarMonthView year = " + calendarMonthView.getYear() + ", month = " + calendarMonthView.getMonth());
			Log.e("", "nextCalendarMonthView year = " + nextCalendarMonthView.getYear() + ", month = " + nextCalendarMonthView.getMonth());
			Log.e("", "slidingX = " + slidingX);

			if(toNextOrPremonth){
				// A positive offset means the previous month is now on screen. The old next view
				// is recycled as the new previous view and refilled once the month's events are
				// loaded.
				if (slidingX >0){
					CalendarMonthView temp = nextCalendarMonthView;
					nextCalendarMonthView = calendarMonthView;
					calendarMonthView = preCalendarMonthView;
					preCalendarMonthView = temp;
					// Message 2 is CURRENT_MONTH_EVENT_PREV.
					CalendarItemCache.getInstance().loadEvents(calendarMonthView.getYear(),
							calendarMonthView.getMonth(), mContext, new Runnable() {
								@Override
								public void run() {
									mHandlerInval.sendEmptyMessage(2);
								}
							});
					
				}else if(slidingX <0){
					// Mirror case: the old previous view becomes the new next view, and message 3
					// is CURRENT_MONTH_EVENT_NEXT.
					CalendarMonthView temp = preCalendarMonthView;
					preCalendarMonthView = calendarMonthView;
					calendarMonthView = nextCalendarMonthView;
					nextCalendarMonthView = temp;
					CalendarItemCache.getInstance().loadEvents(calendarMonthView.getYear(),
							calendarMonthView.getMonth(), mContext, new Runnable() {
								@Override
								public void run() {
									mHandlerInval.sendEmptyMessage(3);
								}
							});
				}
			}
			//这里月份要减1：calendarview 返回的月份值为实际月份值（十二月便是12），而利用Calendar的set() ,setTimeInMillis()等方法时，月份要比实际月小1（也就是十二月要表示为11）
			monthFragment.goTo(
					CalendarUtil.getYearMonthTime(calendarMonthView.getYear(),
				calendarMonthView.getMonth()-1), false);
			Log.e("", "after changed ===============================================");
			Log.e("", "preCalendarMonthView year = " + preCalendarMonthView.getYear() + ", month = " + preCalendarMonthView.getMonth());
			Log.e("", "calendarMonthView year = " + calendarMonthView.getYear() + ", month = " + calendarMonthView.getMonth());
			Log.e("", "nextCalendarMonthView year = " + nextCalendarMonthView.getYear() + ", month = " + nextCalendarMonthView.getMonth());
			
			// After rotation the new visible view already sits at the origin, so the offset starts
			// again from 0.
			slidingX = 0;
		}
		mScrolling = false;
	}

	/**
	 * Turns the scroller's absolute x into the delta doDrag expects; afterwards slidingX equals
	 * that x.
	 */
	private void doScrollDrag() {
		//当前位置
		final int oldX = (int)slidingX;
		//X的位置
		int x = mScroller.getCurrX();
		if (oldX != x) {
			doDrag(x - slidingX);
		}
	}

	/**
	 * Adds to the offset and relayouts at once, without requestLayout, so the months follow the
	 * finger without a measure pass.
	 */
	private void doDrag(float x) {
		//X的坐标值 补差值
		slidingX += x;
		layoutCalendarMonths(getLeft() , getTop() , getRight() , getBottom());
	}
	
	/**
	 * Also frees the velocity tracker, so a later gesture obtains a fresh one.
	 */
	private void endDrag() {  
		//当第一个手指拿起的时候， 所有的标志设置为false
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	
	/**
	 * Computes (t-1)^5 + 1, which maps 0 to 0 and 1 to 1 and is already 0.96875 at t = 0.5, so
	 * most of the motion happens early.
	 */
	private final Interpolator SCROLLER_INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};
	/**
	 * Set by flingScrollTo; completeScroll rotates the months only when it is true.
	 */
	private boolean toNextOrPremonth = false;
	private final int MAX_SETTLE_DURATION = 500; // ms
	private static final int NEXT_MONTH_EVENT = 5;
	private static final int PREV_MONTH_EVENT = 4;

	/**
	 * Passes the visible month plus one straight to setMonth.
	 */
	public void refreshMonthViewByAdd() {
		calendarMonthView.setMonth(calendarMonthView.getMonth()+1);
	}

	//当前选择的日期：年+月+日
	Time startTime = null;
	/**
	 * Created on the thread that builds the view, so cache callbacks that post here have the
	 * refresh run on that thread.
	 */
	private Handler mHandlerInval = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First load: refresh the visible month, then rebuild both neighbours relative to it.
			case CURRENT_MONTH_EVENT_FIRST:
			        Log.e("calview_debug", "CURRENT_MONTH_EVENT_FIRST");
					calendarMonthView.refreshCalendar(true);
					preCalendarMonthView.updateMonthToPrevious(calendarMonthView.getYear(),
							calendarMonthView.getMonth());
					nextCalendarMonthView.updateMonthToNext(calendarMonthView.getYear(),
							calendarMonthView.getMonth());
				break;
					
			// After paging back: the old visible month (now next) is cleared, and the recycled
			// previous view is set to the month before.
			case CURRENT_MONTH_EVENT_PREV:
				nextCalendarMonthView.clearItem();
				calendarMonthView.refreshCalendar(true);
				preCalendarMonthView.updateMonthToPrevious(calendarMonthView.getYear(),
						calendarMonthView.getMonth());
				break;

			// After paging forward: the old visible month (now previous) is cleared, and the
			// recycled next view is set to the month after.
			case CURRENT_MONTH_EVENT_NEXT:
				preCalendarMonthView.clearItem();
				calendarMonthView.refreshCalendar(true);
				nextCalendarMonthView.updateMonthToNext(calendarMonthView.getYear(),
						calendarMonthView.getMonth());
				break;

			// Refreshes only one side view without changing its month.
			case NEXT_MONTH_EVENT:
				nextCalendarMonthView.refreshCalendar();
				break;
			case PREV_MONTH_EVENT:
				preCalendarMonthView.refreshCalendar();
				break;
			default:
				break;
			}
		}
	};
	
	/** A first day of the week changed in the settings: the header now, the months at their next fill. */
	public void updateFirstDayofWeek(int firstDayOfWeek) {
		headerView.updateFirstDayofWeek(firstDayOfWeek);
		preCalendarMonthView.updateFirstDayofWeek(firstDayOfWeek);
		calendarMonthView.updateFirstDayofWeek(firstDayOfWeek);
		nextCalendarMonthView.updateFirstDayofWeek(firstDayOfWeek);
	}

	public void updateMonthview(Time time){
		startTime = time;
		// android.text.format.Time months are 0-based and the month views are 1-based. For
		// example, March has time.month 2 and is passed as 3.
		calendarMonthView.setYearAndMonth(time.year, time.month+1);
		CalendarItemCache.getInstance().loadEvents(time.year,
				time.month+1, mContext, new Runnable() {
					@Override
					public void run() {
						mHandlerInval.sendEmptyMessage(CURRENT_MONTH_EVENT_FIRST);
					}
				});
	}

	/**
	 * The list is built in order: the almanac entry (Chinese locale, while shown in the settings), then birthdays, then
	 * repeating birthdays, then that day's events. The cache key is year-month-day with a 1-based
	 * month and no zero padding.
	 */
	@Override
	public void reloadEvent() {
		// Does nothing until the cache has a selected day.
		Time time = CalendarItemCache.getInstance().getSeletedTime();
		if(time != null){
			if (events == null){
				events = new ArrayList<Event>();
			}
			events.clear();
				// The almanac entry is shown when the preference is absent, because its default is
				// true.
				if (isChinese && com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity.getSharedPreferences(getContext()).getBoolean(com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity.KEY_SHOW_ALMANCE, true)){
					Event eventAlmanac = CalendarItemCache.getInstance().getAlmanacEvent(time);
					events.add(eventAlmanac);
				}
				ArrayList<Event> tempevents = CalendarItemCache.getInstance()
						.getEvents(time.year + "-" + (time.month + 1) + "-" + time.monthDay);
				List<CustomDayBean> birtBeans = CalendarItemCache.getInstance()
						.getBirthdayInfoMap(time.year, time.month + 1, time.monthDay);
				List<CustomDayBean> repeatBirtBeans = CalendarItemCache.getInstance()
						.getRepeatBirthdayInfoMap(time.year, time.month + 1, time.monthDay);
				//将生日事件和当天的其他事件添加到列表中显示出来
				if (birtBeans != null) {
					for (CustomDayBean customDayBean : birtBeans) {
						Event event = new Event();
						event.id = customDayBean.getContactId();
						event.title = customDayBean.getContactName();
						// 生日事件
						if (customDayBean.getCustomType() == 1) {
							// Custom type 1 maps to event type 9, and every other type maps to 8.
							event.eventType = 9;
						} else {
							event.eventType = 8;
						}
						events.add(event);
					}

				}
				if (repeatBirtBeans != null) {
					for (CustomDayBean customDayBean : repeatBirtBeans) {
						Event event = new Event();
						event.id = customDayBean.getContactId();
						event.title = customDayBean.getContactName();
						// 生日
						if (customDayBean.getCustomType() == 1) {
							event.eventType = 9;
						} else {
							event.eventType = 8;
						}
						// 联系人id无效时改用raw id
						if (String.valueOf(event.id) == null || String.valueOf(event.id).isEmpty() || event.id == 0 || event.id < 1000) {
							event.eventType = 14;
							event.id = customDayBean.getContactRawID();
						}
						events.add(event);
					}
				}
				if (tempevents != null) {
					events.addAll(tempevents);
				}
				// The fragment's adapter and list view are built on the first reload and reused
				// afterwards.
				if (monthFragment.eventadapter == null) {
					monthFragment.eventadapter = new EventAdapter(mContext);
					monthFragment.eventadapter.mListEvents = new ArrayList<Event>();
					monthFragment.mEventListView = new YLListView(mContext);
					monthFragment.mEventListView.setDivider(null);
					monthFragment.mEventListView.setSelector(R.drawable.list_selector_background);
					monthFragment.mEventListView.setAdapter(monthFragment.eventadapter);
					monthFragment.mScontainer.SetBottomView(monthFragment.mEventListView);
					monthFragment.initEvent();
				}

				// The adapter list and mMonthEvents are both refilled from the same Event objects.
				monthFragment.mMonthEvents.clear();
				monthFragment.eventadapter.mListEvents.clear();
				if (events != null) {
					monthFragment.eventadapter.mListEvents.addAll(events);
					monthFragment.mMonthEvents.addAll(events);
				}
				monthFragment.updateSolarAndLunarDateTitle();
				monthFragment.eventadapter.notifyDataSetChanged();
				monthFragment.mScontainer.refreshListView();  
			}
		}

}
