/*
 * Draws a draggable scroll thumb over an EditScrollView and turns thumb drags into scroll offsets.
 * The host view passes its scroll, size, draw and touch events to this class. onScroll places the
 * thumb in proportion to scrollY, shows it and posts a ScrollFade that later slides and fades it
 * out during draw. A touch on the thumb arms a pending drag, which becomes a drag after
 * PENDING_DRAG_DELAY or once the finger moves past the touch slop; scrollTo then maps the thumb's
 * position back to a scroll offset. mState controls what is drawn and whether onScroll moves the
 * thumb, and the child height is a cached value that only computerScrollViewChildHeight refreshes.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlalio.android.calendar.R;

class ScrollViewFastScroller {

	private static final String TAG = "ScrollViewFastScroller";
	
	/**
	 * Host view: supplies size, scroll offset and children, takes invalidations, and receives the
	 * scroll calls made by scrollTo.
	 */
	EditScrollView mScrollView;

	/**
	 * Bound to the Looper of the thread that builds this object; only mScrollFade is posted to it
	 * or removed from it.
	 */
	private Handler mHandler = new Handler();

	// 滚动线程是否完成
	boolean mScrollCompleted;

	// 最小页数
	private static int MIN_PAGES = 4;

	/**
	 * Recomputed on each onScroll; true when the child is at least MIN_PAGES view heights tall, or
	 * when mAlwaysShow is set.
	 */
	private boolean mLongScrollView;

	// 滚动线程绑定在的view的高度
	private int mScrollViewChildHeight;

	// fast scroll 最少需要像素的移动
	private int mFastScrollMinPixels = 2;

	// fast scroll的位移距离
	private int mFastScrollY;

	/**
	 * refreshDrawableState gives the thumb the pressed state only while dragging, and the empty
	 * default state otherwise.
	 */
	private static final int[] PRESSED_STATES = { android.R.attr.state_pressed };
	private static final int[] DEFAULT_STATES = {};

	/**
	 * Its bounds fix only the horizontal place and size; draw adds the vertical offset mThumbY by
	 * translating the canvas.
	 */
	private Drawable mThumbDrawable;
	
	// thumb的宽高
	int mThumbW;
	int mThumbH;

	/**
	 * One of the View.SCROLLBAR_POSITION_* values; LEFT puts the thumb at the left edge, RIGHT,
	 * DEFAULT and (in most methods) any other value put it at the right edge.
	 */
	private int mPosition;

	/**
	 * Holds one of the STATE_* values; it changes only through setState, except for the direct
	 * assignment in init.
	 */
	private int mState;
	private int mScaledTouchSlop; // touch事件 拖动start
	/**
	 * When true, the thumb stays shown and no fade is posted after a scroll or a drag.
	 */
	private boolean mAlwaysShow;
	
	// 拖动的时候的落点Y轴坐标
	float mInitialTouchY;
	// 自动滑动的时候的Y像素值
	int mThumbY;
	// pending drag 就是指按下后过180毫秒后 启动滚动
	boolean mPendingDrag;

	/**
	 * These values rise in order, so the test mState > STATE_NONE in onInterceptTouchEvent is true
	 * for every shown state.
	 */
	private static final int STATE_NONE = 0; // 不显示
	private static final int STATE_ENTER = 1; // 进入
	private static final int STATE_VISIBLE = 2;// 显示
	private static final int STATE_DRAGGING = 3; // 拖动
	private static final int STATE_EXIT = 4;// 退出

	/**
	 * Delay in ms before the posted fade starts after a scroll; the release of a drag uses 1000 ms
	 * instead.
	 */
	private static final int FADE_TIMEOUT = 1500;
	private static final int PENDING_DRAG_DELAY = 180; // 180ms

	/**
	 * One instance is reused, so each removeCallbacks(mScrollFade) cancels whatever fade is
	 * pending.
	 */
	private ScrollFade mScrollFade;

	/**
	 * When its run is posted while the thumb is not exiting, it moves to STATE_EXIT and records
	 * the start time; draw then keeps invalidating the thumb area until getAlpha reaches 0.
	 */
	public class ScrollFade implements Runnable {

		static final long FADE_DURATION = 200;

		/**
		 * Full alpha for the fade, on the 0–255 drawable scale.
		 */
		static final int ALPHA_MAX = 208;

		long mStartTime;
		long mFadeDuration;

		void startFade() {
			mFadeDuration = FADE_DURATION;
			mStartTime = SystemClock.uptimeMillis();
			setState(STATE_EXIT);
		}

		/**
		 * Linear fall from ALPHA_MAX over mFadeDuration; for example, 100 ms into the 200 ms fade
		 * gives 208 - 100*208/200 = 104.
		 */
		int getAlpha() {
			if (getState() != STATE_EXIT) {
				return ALPHA_MAX;
			}
			int alpha;
			long now = SystemClock.uptimeMillis();
			if (now > mStartTime + mFadeDuration) {
				alpha = 0;
			} else {
				alpha = (int) (ALPHA_MAX - ((now - mStartTime) * ALPHA_MAX)
						/ mFadeDuration);
			}
			return alpha;
		}

		/**
		 * Run outside STATE_EXIT, it starts the fade; run during the fade, it redraws, or ends in
		 * STATE_NONE once alpha is 0.
		 */
		public void run() {
			if (getState() != STATE_EXIT) {
				startFade();
				return;
			}
			if (getAlpha() > 0) {
				mScrollView.invalidate();
			} else {
				setState(STATE_NONE);
			}
		}
	};

	/**
	 * Fires PENDING_DRAG_DELAY ms after a down on the thumb unless an up, a cancel or a move past
	 * the slop removed it first; it starts the drag and moves the thumb to the touch point.
	 */
	private final Runnable mDeferStartDrag = new Runnable() {

		public void run() {
			beginDrag();// 开始drag
			int viewHeight = mScrollView.getHeight();
			int y;
			int _top;
			int _bottom;
			
			// touch距离top最小像素值
			_top = (int) mInitialTouchY - mThumbH;
			_bottom = viewHeight - mThumbH;
			
			// 向下偏移30像素
			y = _top + 30;
			
			if(y<0){ // 设定区间 不能超越top
				y = 0;
			}else if(y+mThumbH>viewHeight){ // 设定区间 不能超越bottom
				y = viewHeight - mThumbH;
			}
			
			mThumbY = y;
			// The thumb top is the touch y minus the thumb height plus 30, held within [0, height
			// - thumb]; for example, a touch at 400 with an 80 px thumb in a 1000 px view gives
			// 350, so scrollTo gets 350/920 ≈ 0.38.
			scrollTo((float) mThumbY/ _bottom);// 执行滚动
			// Clearing the flag keeps ACTION_UP from running the tap-jump path a second time.
			mPendingDrag = false;
		}
	};
	public ScrollViewFastScroller(Context context, EditScrollView scrollview) {
		// Assigned before init, because init reads the view's size and child.
		mScrollView=scrollview;
		init(context);
	}

	void stop() {
		setState(STATE_NONE);
	}
	/**
	 * Turning it on cancels any pending fade and shows the thumb; turning it off while visible
	 * schedules a fade after FADE_TIMEOUT.
	 */
	public void setAlwaysShow(boolean alwaysShow) {
		mAlwaysShow = alwaysShow;
		if (alwaysShow) {
			mHandler.removeCallbacks(mScrollFade);
			setState(STATE_VISIBLE);
		} else if (mState == STATE_VISIBLE) {
			mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
		}
	}
	
	boolean isVisible() {
		return mState != STATE_NONE;
	}


	public boolean isAlwaysShowEnabled(){
		return mAlwaysShow;
	}
	
	private void refreshDrawableState() {
		int[] state = mState == STATE_DRAGGING ? PRESSED_STATES : DEFAULT_STATES;
		if (mThumbDrawable != null && mThumbDrawable.isStateful()) {
			mThumbDrawable.setState(state);
		}
	}
	/**
	 * Only stored here; the bounds follow it at the next onSizeChanged, or when resetThumbPos runs
	 * on entering STATE_VISIBLE.
	 */
	public void setScrollbarPosition( int position ){
		mPosition = position;
	}
	/**
	 * Gives the thumb width, not the width of the view.
	 */
	public int getWidth(){
		return mThumbW;
	}
	public void draw(Canvas canvas) {
		if (mState == STATE_NONE) {
			return;
		}

		final int y = mThumbY;
		int viewWidth = mScrollView.getWidth();
		final ScrollFade scrollFade = mScrollFade;
		
		int alpha = -1;
		if (mState == STATE_EXIT) {
			alpha = scrollFade.getAlpha();
			// Alpha is written to the drawable only in the second half of the fade, doubled, so
			// opacity falls from 208 to 0; for example, alpha 50 sets 100. Before that, the
			// drawable keeps the alpha from resetThumbPos.
			if (alpha < ScrollFade.ALPHA_MAX / 2) {
				mThumbDrawable.setAlpha(alpha * 2);
			}
			int x = 0;
			switch( mPosition ){
			case View.SCROLLBAR_POSITION_RIGHT:
			case View.SCROLLBAR_POSITION_DEFAULT:
				// Slides the thumb off its edge as alpha falls; on the right, alpha 104 gives x =
				// viewWidth - thumbW/2, which leaves half the thumb visible.
				x = viewWidth - mThumbW * alpha / ScrollFade.ALPHA_MAX;
				break;
			case View.SCROLLBAR_POSITION_LEFT:
				x = -mThumbW + mThumbW * alpha / ScrollFade.ALPHA_MAX;
				break;
			}
			mThumbDrawable.setBounds(x, 0 , x + mThumbW, mThumbH);
		}

		// The translation is undone afterwards, so the caller's canvas keeps its offset.
		canvas.translate(0, y);
		mThumbDrawable.draw(canvas);
		canvas.translate(0, -y);

		if (mState == STATE_EXIT) {
			// Alpha 0 ends the fade; otherwise only the thumb area is invalidated, in content
			// coordinates (getScrollY is added), so the next frame goes on fading.
			if (alpha == 0) {
				setState(STATE_NONE);
			} else {
				int left = viewWidth - mThumbW;
				int top ;
				int right = viewWidth;
				int bottom;
				top= y + mScrollView.getScrollY(); 
				bottom = mThumbH + y + mScrollView.getScrollY();
				mScrollView.invalidate(left, top, right, bottom);
			}
		}
	}


	/**
	 * Only the horizontal bounds depend on the new width w; the vertical place comes from mThumbY
	 * during draw.
	 */
	void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mThumbDrawable != null) {
			int x = 0;
			switch( mPosition ){
			case View.SCROLLBAR_POSITION_LEFT:
				mThumbDrawable.setBounds( x, 0, x + mThumbW ,  mThumbH);
				break;
			case View.SCROLLBAR_POSITION_RIGHT:
			case View.SCROLLBAR_POSITION_DEFAULT:
			default:
				x = w - mThumbW;
				mThumbDrawable.setBounds( x, 0, x + mThumbW, mThumbH);
				break;
			}
		}
	}
	/**
	 * 重置fast scroll的thumb的位置
	 */
	private void resetThumbPos() {
		// Restores the edge bounds and full alpha after a fade; a position value other than those
		// three leaves the bounds as they were.
		int viewWidth = mScrollView.getWidth();
		switch( mPosition ){
		case View.SCROLLBAR_POSITION_LEFT:
			mThumbDrawable.setBounds( 0, 0, mThumbW, mThumbH );
			break;
		case View.SCROLLBAR_POSITION_RIGHT:
		case View.SCROLLBAR_POSITION_DEFAULT:
			mThumbDrawable.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH );
			break;
		default:
			break;
		}
		mThumbDrawable.setAlpha(ScrollFade.ALPHA_MAX);
	}
	/**
	 * Only scrollY is used, as a fraction of the scrollable range.
	 */
	public void onScroll(int scrollX, int scrollY) {
		// Setting this flag lets onTouchEvent scroll again after a scrollTo, which clears it.
		mScrollCompleted = true;
	
		mLongScrollView = false;
		if(mScrollView!=null){
			final int pageHeight=mScrollView.getHeight();
			if(pageHeight>0){
				// Integer division: a 3500 px child in a 1000 px view gives 3, which is below
				// MIN_PAGES, so the thumb is hidden unless mAlwaysShow is set.
				final int pageCountFloat = mScrollViewChildHeight/pageHeight;
				if (pageCountFloat >= MIN_PAGES) {
					mLongScrollView = true;
				}
			}
			
			
			/*
			 * Always show the fast scroll bar.
			 */
			if (mAlwaysShow) {
				mLongScrollView = true;
			}
			
			
			if (!mLongScrollView) {
				/*
				 * No need to draw the fast scrolling view if there isn't
				 * enough data to scroll it
				 */
				if (mState != STATE_NONE) {
					setState(STATE_NONE);
				}
				return; // No need to draw fastScroller
			}
			/**
			 * Part of the content is clipped,we should add scrolll tip.
			 */
			if (mScrollViewChildHeight <= pageHeight) {
				// Even when shown always, content that fits the view has no range to map, and
				// returning here keeps the divisor below positive.
				return;
			}
			// The framework scrollbar is hidden whenever this thumb takes over.
			mScrollView.setVerticalScrollBarEnabled(false);
			if (mScrollViewChildHeight > 0) {
				if (STATE_DRAGGING != mState) {
					// E.g. scrollY 500, child 3000, page 1000 gives pos 0.25 and thumb Y at 0.25 of
					// (page - thumb height), clamped so the thumb stays inside the view.
					float pos = ((float) scrollY)/ (mScrollViewChildHeight - pageHeight);
					int _thumbY = (int) ((pageHeight - mThumbH) * pos);

					mThumbY = _thumbY;
					
					// Holds the thumb above the bottom edge when scrollY goes past the range.
					if (mThumbY >= pageHeight - mThumbH) {
						mThumbY = pageHeight - mThumbH;
					}
				}// 当是在手动滑动的时候,不做curscroll的位置的及时刷新
			}
		
			if(STATE_DRAGGING != mState){
				// setState(STATE_VISIBLE) removes the pending fade, so every scroll restarts the
				// FADE_TIMEOUT countdown.
				setState(STATE_VISIBLE);
				if(!mAlwaysShow){
					mHandler.postDelayed(mScrollFade, FADE_TIMEOUT); // 自动消失
				}
			}
		}
	}
	
	/**
	 * A nine-patch thumb gets its size from framework dimensions; any other drawable uses its
	 * intrinsic size.
	 */
	private void useThumbDrawable(Context context, Drawable drawable) {
		mThumbDrawable = drawable;
		if (drawable instanceof NinePatchDrawable) {
			// framework dimension resource ids
			mThumbW = context.getResources().getDimensionPixelSize(17104920);
			mThumbH = context.getResources().getDimensionPixelSize(17104921);
		} else {
			mThumbW = drawable.getIntrinsicWidth();
			mThumbH = drawable.getIntrinsicHeight();
		}
	}

	public void setState(int state) {
		// The side effects run before mState is overwritten, so the branches can compare against
		// the previous state.
		switch (state) {
		case STATE_NONE:
			/*
			 * Force the transparent state
			 */
			mHandler.removeCallbacks(mScrollFade);
			// The whole view is invalidated so the thumb vanishes at the next frame.
			mScrollView.invalidate();
			break;
		case STATE_VISIBLE:
			// Bounds and alpha are reset only when entering STATE_VISIBLE from another state,
			// which undoes a slide and fade.
			if(mState!=STATE_VISIBLE){
				resetThumbPos();
			}
		// STATE_VISIBLE falls through to this case, so both states cancel a pending fade.
		case STATE_DRAGGING:
			// Remove the fade away callbacks
			mHandler.removeCallbacks(mScrollFade);

			break;
		case STATE_EXIT:
			/*
			 * Tickle the currently showing thumb so it disappears
			 * immediately
			 */
			int viewWidth = mScrollView.getWidth();
			int x = viewWidth - mThumbW;
			// The invalidated area uses content coordinates: thumb y plus the current scroll
			// offset.
			int top = mThumbY + mScrollView.getScrollY();
			int right = viewWidth;
			int bottom = mThumbY + mThumbH + mScrollView.getScrollY();

			mScrollView.invalidate(x, top, right, bottom);

			break;
		}
		mState = state;
		// Reads the new mState, so the thumb looks pressed only in STATE_DRAGGING.
		refreshDrawableState();
	}
	
	public int getState() {
		return mState;
	}

	private void init(Context context) {

		mScrollCompleted = true;
		
		Drawable thumbDrawable = context.getResources().getDrawable(R.drawable.common_vertical_scroll_bar_big);

		// Thumb sizes must be known before onSizeChanged below sets the bounds.
		useThumbDrawable(context, thumbDrawable);
		
		mFastScrollMinPixels = context.getResources().getInteger(R.integer.fast_scroll_min_pixels);

		mScrollFade = new ScrollFade();

		// If the view is not laid out yet, the bounds wait for a later onSizeChanged call.
		if (mScrollView.getWidth() > 0 && mScrollView.getHeight() > 0) {
			onSizeChanged(mScrollView.getWidth(), mScrollView.getHeight(), 0, 0);
		}

		// Assigned directly, so no invalidation or callback removal runs during construction.
		mState = STATE_NONE;
		refreshDrawableState();
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		mScaledTouchSlop = viewConfiguration.getScaledTouchSlop();
		computerScrollViewChildHeight();
	}

	/**
	 * Caches the first child's height, or 0 when there is no child; onScroll and scrollTo read
	 * only this cached value, so it must be called again when the child's height changes.
	 */
	public void computerScrollViewChildHeight() {
		if(mScrollView!=null){
			View childScrollView = mScrollView.getChildAt(0);
			if (childScrollView != null) {
				mScrollViewChildHeight = childScrollView.getHeight();
				return;
			}
		}
		mScrollViewChildHeight = 0;
	}
	
	/**
	 * @param y
	 *            the y value of the touched point
	 * @return true if the point lies within the thumb rect, false otherwise
	 */
	boolean isPointInside(float x, float y) {
		boolean isRangeX;
		boolean isRangeY =false;
		
		// Coordinates are relative to the view: x is tested against the thumb column at the chosen
		// edge, and y against mThumbY, which leaves out the scroll offset.
		switch( mPosition ){
		case View.SCROLLBAR_POSITION_LEFT:
				isRangeX = x < mThumbW;
				break;
		case View.SCROLLBAR_POSITION_RIGHT:
		case View.SCROLLBAR_POSITION_DEFAULT:
		default:
				isRangeX = x > ((mScrollView.getWidth() - mThumbW));
				break;
		}
		
		if (isRangeX) {
			isRangeY = y >= mThumbY && y <= mThumbY + mThumbH;
		}
		return isRangeX&&isRangeY;
	}


	/**
	 * Child height minus the view's height without its padding, never below 0; for example, 3000 -
	 * (1000 - 20 - 20) = 2040.
	 */
	private int getScrollRange() {
		int scrollRange = 0;
		if (mScrollView != null && mScrollView.getChildCount() > 0) {
			View child = mScrollView.getChildAt(0);
			scrollRange = Math.max(0, child.getHeight()
					- (mScrollView.getHeight() - mScrollView.getPaddingBottom()
							- mScrollView.getPaddingTop()));
		}
		return scrollRange;
	}

	private void cancelFling() {
		// Cancel the scroll view fling
		MotionEvent cancelFling = MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_CANCEL, 0, 0, 0);
		mScrollView.onTouchEvent(cancelFling);
		cancelFling.recycle();
	}
	
	void cancelPendingDrag() {
		// Removed from mScrollView, the same queue startPendingDrag posts it to.
		mScrollView.removeCallbacks(mDeferStartDrag);
		mPendingDrag = false;
	}
	
	void startPendingDrag() {
		mPendingDrag = true;
		mScrollView.postDelayed(mDeferStartDrag, PENDING_DRAG_DELAY);
	}
	 void beginDrag() {
		setState(STATE_DRAGGING);
		cancelFling();
	}

	/**
	 * Always returns false, so the scroll view keeps its normal interception; this only arms or
	 * cancels a pending drag.
	 */
	boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mState > STATE_NONE && isPointInside(ev.getX(), ev.getY())) {
				mInitialTouchY = ev.getY();
				startPendingDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelPendingDrag();
			break;
		}
		return false;
	}

	/**
	 * Returns true only when the event moved or released the thumb.
	 */
	boolean onTouchEvent(MotionEvent me) {
		if (mState == STATE_NONE||mScrollView==null) {
			return false;
		}

		final int action = me.getAction();
		boolean handled = false;
		if (action == MotionEvent.ACTION_DOWN) {
			if (isPointInside(me.getX(), me.getY())) {
				mInitialTouchY = me.getY();
				startPendingDrag();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// finish moving
			int yy;
			int viewHeight;
			int _top;
			int _bottom;
			// A tap released before the delay and before the slop moves the thumb to the lift
			// point, with the same 30 px offset and clamping as mDeferStartDrag.
			if (mPendingDrag) {
				beginDrag();
				viewHeight = mScrollView.getHeight();
					
				// touch距离top最小像素值
				_top = (int) me.getY() - mThumbH;
				_bottom = viewHeight - mThumbH;
					
				// 向下偏移30像素
				yy = _top + 30;
					
				if(yy<0){ // 设定区间 不能超越top
					yy = 0;
				}else if(yy+mThumbH > viewHeight){ // 设定区间 不能超越bottom
					yy = viewHeight - mThumbH;
				}
					
				mThumbY = yy;
				scrollTo((float) mThumbY/ _bottom);// 执行滚动
				// Removes the deferred runnable so it can't start a drag after the finger is
				// lifted.
				cancelPendingDrag();
			}
			// On release the thumb returns to STATE_VISIBLE and fades after 1000 ms unless it is
			// always shown.
			if(STATE_DRAGGING==mState){
				// 拖动完毕
				mScrollView.requestDisallowInterceptTouchEvent(false); // view
																		// 不再拦截ScrollView的touch事件
				setState(STATE_VISIBLE);

				Handler handler = mHandler;
				handler.removeCallbacks(mScrollFade);
				if(!mAlwaysShow){
					handler.postDelayed(mScrollFade, 1000);
				}
				mScrollView.invalidate(); // 刷新
				handled = true;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// pending and dragging
			float y = me.getY();
			// 发现拖动
			if (mPendingDrag) {
				// Moving past the slop starts the drag at once and drops the deferred start.
				if (Math.abs(y - mInitialTouchY) > mScaledTouchSlop) {
					setState(STATE_DRAGGING);
					mScrollView.requestDisallowInterceptTouchEvent(true); // view
																			// 立即拦截ScrollView的touch事件
					
					cancelFling(); // 拖动情况下,取消快速滚动

					cancelPendingDrag(); // 销毁拖动线程
				}
			}
			if (mState == STATE_DRAGGING) {
				
				int viewHeight = mScrollView.getHeight();
				int _top;
				int _bottom;
				int yy;
				
				// touch距离top最小像素值
				_top = (int) y - mThumbH;
				_bottom = viewHeight - mThumbH;
				
				// 向下偏移30像素
				yy = _top + 30;
				
				if(yy<0){ // 设定区间 不能超越top
					yy = 0;
				}else if(yy+mThumbH > viewHeight){ // 设定区间 不能超越bottom
					yy = viewHeight - mThumbH;
				}
				// The early return leaves mThumbY unchanged, so small shifts add up until they
				// cross the threshold; with a minimum of 2 and the thumb at 350, a new value of
				// 351 is ignored.
				if(Math.abs(mThumbY - yy) < mFastScrollMinPixels){  // 移动不足最小像素时不滚动
					return true;
				}
				mThumbY = yy;
				
				// scrollTo clears this flag and only onScroll sets it again, so moves in between
				// update mThumbY without scrolling.
				if(mScrollCompleted){
					scrollTo((float) mThumbY/ _bottom);
				}
				handled = true;
			}
		}else if(action == MotionEvent.ACTION_CANCEL ){
			cancelPendingDrag();
		}
		return handled;
	}

	/**
	 * Turns a 0..1 fraction into an offset within the child height minus the view height; for
	 * example, 0.38 of 3000 - 1000 gives 760, and dy is 760 minus the current scrollY.
	 */
	void scrollTo(float position) {
		mScrollCompleted = false;
		if(mScrollView!=null){
			int viewHeight = mScrollView.getHeight();
			int scrollCanRange = mScrollViewChildHeight - viewHeight;
			if (scrollCanRange > 0) {
				mFastScrollY = (int) (scrollCanRange * position);
				if (mFastScrollY > scrollCanRange) {
					mFastScrollY = scrollCanRange;
				}
			} else {
				// With no scrollable range, the fraction is applied to the whole child height.
				mFastScrollY = (int) (mScrollViewChildHeight * position);
			}
			final int oldX = mScrollView.getScrollX();
			final int oldY = mScrollView.getScrollY();
			
			int dy = mFastScrollY - oldY;
			final int scrollRange = getScrollRange();
			if (mScrollView.yulongOverScrollBy(0, dy, 0, mFastScrollY, 0, scrollRange, 0, 0, true)) {
			}
			final int newX = mScrollView.getScrollX();
			final int newY = mScrollView.getScrollY();
			// Old and new offsets are passed to the scroll view once the move is done.
			mScrollView.yulongOnScrollChanged(newX, newY, oldX, oldY);
			
		}
	
	}
}
