/*
 * A ScrollView that hosts editable text views and draws a fast-scroll thumb on top of its content.
 * The fast scroller is created at construction, kept in step through the layout, size and scroll
 * callbacks, drawn after the content in draw, and offered every touch before anything else. Text
 * views registered with setEditText are held weakly; when any of them is read-only or reports
 * multi-touch, gestures with more than one pointer go to a ScaleGestureDetector that forwards
 * scaling to those views instead of scrolling. Child views registered with setChildScrollView keep
 * their own touch-down events.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class EditScrollView extends ScrollView {
    /**
     * store the TextViewEx view
     */
    private Vector<WeakReference<TextViewEx>> mTextViews = new Vector<WeakReference<TextViewEx>>();
    private boolean mEnable = true;
    private boolean mFastScrollEnabed;
    private boolean mSupportMultiTouch;
    /**
     * Created on the first multi-pointer touch that reaches it and reused afterwards.
     */
    private ScaleGestureDetector mScaleDetector;
    /**
     * the scroll view of child view
     */
    private ArrayList<View> mChildList;
    /**
     * fast scroller
     */
    ScrollViewFastScroller mYlFastScroller;
    
    /**
     * All three constructors enable the fast scroller, so a new view always starts with one.
     */
    public EditScrollView(Context context) {
        super(context);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }
    
    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }

    public EditScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor turns drawing on explicitly.
        setWillNotDraw(false);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }
    
    /**
     * add a child view whose touch-down events are not intercepted.
     * @param childScrollView
     */
    public void setChildScrollView(View childScrollView)
    {
        // Duplicates and null are accepted; null entries are skipped when hit-testing.
        mChildList.add(childScrollView);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (mYlFastScroller != null)
        {
            // Child height is recomputed before the position is synced, because layout can change
            // the content height without any scroll event.
            mYlFastScroller.computerScrollViewChildHeight();
            mYlFastScroller.onScroll(getScrollX(), getScrollY());
        }
    }
    
    public void setFastScrollEnabled(boolean enableFastScroll)
    {
        this.mFastScrollEnabed = enableFastScroll;
        // Re-enabling keeps an existing scroller; disabling stops it and drops it, so every later
        // callback skips it through its null checks.
        if (enableFastScroll) {
            if (mYlFastScroller == null) {
                mYlFastScroller = new ScrollViewFastScroller(getContext(), this);
            }
        } else if (mYlFastScroller != null) {
            mYlFastScroller.stop();
            mYlFastScroller = null;
        }

    }
    
    public void setFastScrollAlwaysVisible(boolean alwaysShow)
    {
        // Asking for an always-visible thumb turns fast scrolling on first, but passing false does
        // not turn it off.
        if (alwaysShow && !mFastScrollEnabed) {
            setFastScrollEnabled(true);
        }
        if (mYlFastScroller != null) {
            mYlFastScroller.setAlwaysShow(alwaysShow);
        }
    }
    
    private boolean isEventInChildView(int x, int y) {
        boolean isEventInChildView = false;
        for (int i = 0; i < mChildList.size(); i++) {
            View child = mChildList.get(i);
            if (child != null) {
                // Child bounds are in content coordinates, so the current scroll is subtracted
                // from top and bottom: with scrollY 200, a child spanning 300 to 500 matches touch
                // y from 100 up to 299; x is compared unshifted.
                boolean isTouchPointInChild = y >= (child.getTop() - getScrollY())
                        && y < (child.getBottom() - getScrollY())
                        && x >= child.getLeft() && x < child.getRight();
                if (isTouchPointInChild) {
                    isEventInChildView = true;
                    break;
                } else {
                    isEventInChildView = false;
                }
            }
        }
        return isEventInChildView;
    }
    
    @Override
    protected void onCreateContextMenu(ContextMenu menu)
    {
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        // The thumb is painted after the content so it sits on top.
        super.draw(canvas);
        if (mYlFastScroller != null)
        {
            int scrollY = this.mScrollY;
            if (scrollY != 0)
            {
                int restoreCount = canvas.save();
                // The canvas is in scrolled content coordinates here, so shifting it by scrollY
                // pins the thumb to the visible area: with scrollY 500, a thumb drawn at y 0 lands
                // at content y 500, the top of the viewport.
                canvas.translate(0.0F, scrollY);
                mYlFastScroller.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
            else
            {
                mYlFastScroller.draw(canvas);
            }
        }
    }
    
    /**
     * calls the ScrollView implementation of overScrollBy.
     */
    public boolean yulongOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, 
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, 
            boolean isTouchEvent)
    {
        // Makes the protected ScrollView overScrollBy callable from outside the class.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
    
    /**
     * forwards to onScrollChanged(l, t, oldl, oldt).
     */
    public void yulongOnScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Goes through the override below, so the fast scroller is notified as well.
        onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mYlFastScroller != null)
        {
            mYlFastScroller.onScroll(l, t);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mYlFastScroller != null)
        {
            mYlFastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean bResult = false;
		// The fast scroller gets first claim on every event; once it takes one, no other branch
		// runs.
		if (mYlFastScroller != null
                && mYlFastScroller.onInterceptTouchEvent(event)) {
            return true;
        }
        
		// A single-finger press inside a registered child is not intercepted, so that child
		// receives the rest of the gesture.
		if (event.getPointerCount() == 1
				&& event.getAction() == MotionEvent.ACTION_DOWN
				&& isEventInChildView((int) event.getX(), (int) event.getY())) {
			bResult = false;
        } else if (event.getPointerCount() > 1 && mTextViews.size() > 0) {            
            try {
            	// The parent still sees the event to keep its drag state current, but its answer
            	// is ignored and this view never intercepts multi-pointer events while text views
            	// are registered; an ArrayIndexOutOfBoundsException from it is swallowed.
            	super.onInterceptTouchEvent(event);
				bResult = false;
			} catch (ArrayIndexOutOfBoundsException e) {				
				bResult = false;
			}
        } else {
        	bResult = super.onInterceptTouchEvent(event);
        }
		
		return bResult;
	}

    private boolean isReadOnly() {
        // True as soon as any live registered text view is read-only; false when none are
        // registered or all have been collected.
        boolean bReadyOnly = false;
        for (int i = 0; i < mTextViews.size(); i++) {
            WeakReference<TextViewEx> textView = mTextViews.get(i);
            if (textView != null) {
                TextViewEx temp = textView.get();
                if (temp != null && temp.isReadOnly()) {
                    bReadyOnly = true;
                    break;
                }
            }
        }
        return bReadyOnly;
    }

    private boolean getMultiTouch() {
        boolean bMultiTouch = false;
        for (int i = 0; i < mTextViews.size(); i++) {
            WeakReference<TextViewEx> textView = mTextViews.get(i);
            if (textView != null) {
                TextViewEx temp = textView.get();
                if (temp != null && temp.getMultiTouch()) {
                    bMultiTouch = true;
                    break;
                }
            }
        }
        return bMultiTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bResult = false;

        if (mYlFastScroller != null && mYlFastScroller.onTouchEvent(event)) {
            return true;
        }

        // Scaling is only handled when some registered view is read-only or has multi-touch on;
        // otherwise every event scrolls normally.
        if (mTextViews.size() > 0 && (isReadOnly() || getMultiTouch())) {
            int eventCounter = event.getPointerCount();
            // query multitouch support until it is known to be available
            if (!mSupportMultiTouch) {
                mSupportMultiTouch = mContext
                        .getPackageManager()
                        .hasSystemFeature("android.hardware.touchscreen.multitouch");
            }

            if (mSupportMultiTouch && eventCounter > 1) {
                if (mScaleDetector == null) {
                    mScaleDetector = new ScaleGestureDetector(mContext,
                            new ScaleDetectorListener());
                }
                mScaleDetector.onTouchEvent(event);
                // Multi-pointer events are consumed by the detector and never scroll the view.
                bResult = true;
            } else {
                if ((event.getPointerCount() > 1)) {
                    // Multi-pointer events on a device without the multi-touch feature are neither
                    // scaled nor scrolled.
                    bResult = false;
                } else {
                    bResult = super.onTouchEvent(event);
                }

            }
        } else {
            bResult = super.onTouchEvent(event);
        }

        return bResult;
    }

    private class ScaleDetectorListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Long clicks are turned off while scaling so a held pinch does not open a context
            // menu; onScaleEnd turns them back on.
            EditScrollView.this.setLongClickable(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            detector.getScaleFactor();
            EditScrollView.this.setLongClickable(true);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            boolean bResult = false;
            for (int i = 0; i < EditScrollView.this.mTextViews.size(); i++) {
                WeakReference<TextViewEx> textView = EditScrollView.this.mTextViews
                        .get(i);
                if (textView != null) {
                    TextViewEx temp = textView.get();
                    if (temp != null) {
                        // Every live text view receives the scale, and the value returned is that
                        // of the last one visited, or false if none is alive.
                        bResult = temp.onScaleFromEditScroll(detector);
                    }
                }
            }

            return bResult;
        }
    }

    /**
     * set EditScrollView enable status.
     * 
     * @param enable
     */
    public void setEditScrollViewEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * set the EditText view to EditScrollView view.
     * 
     * @param textview
     */
    public void setEditText(TextViewEx textview) {
        // Duplicates are kept, so a view added twice receives each scale step twice.
        mTextViews.add(new WeakReference<TextViewEx>(textview));
    }

}
