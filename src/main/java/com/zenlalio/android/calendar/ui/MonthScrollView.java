/*
 * A ViewFlipper in which a horizontal drag of more than 50 pixels moves between children, and
 * automatic flipping pauses while the user touches it. A touch-down with two or more children
 * stops flipping and schedules runnable for 10 seconds later. runnable shows the next child and
 * restarts flipping, and detaching cancels any pending runnable.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.zenlalio.android.calendar.R;

public class MonthScrollView extends ViewFlipper {
	private float startPoint,endPoint;
	private static final int FLING_THRESHOLD = 50;
	private Handler handler = new Handler();
	private static final int NUM_10000 = 10000; 
	
	/**
	 * Also removes any other queued copy of itself; together with the removal on touch-down, this
	 * leaves at most one resume pending.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	setInAnimation(getContext(),R.anim.slide_left_in);
        	setOutAnimation(getContext(),R.anim.slide_left_out);
            showNext();
            startFlipping();
            handler.removeCallbacks(runnable);
        }
    };
	public MonthScrollView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public MonthScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	if(getChildCount() > 1){
        		startPoint = ev.getX();
        		stopFlipping();
        		handler.removeCallbacks(runnable);
	        	handler.postDelayed(runnable,NUM_10000);
        	}
            break;
        case MotionEvent.ACTION_MOVE:
		if(getChildCount() > 1){
			endPoint = ev.getX();
			// A leftward drag, for example down at x=300 and a move to x=240 (60 > 50), shows the
			// next child; returning true intercepts the gesture from the children.
			if(startPoint-endPoint>FLING_THRESHOLD){
        		setInAnimation(getContext(),R.anim.slide_left_in);
        		setOutAnimation(getContext(),R.anim.slide_left_out);
        		showNext();
        		return true;
        	}
        	if(endPoint-startPoint>FLING_THRESHOLD){
        		setInAnimation(getContext(),R.anim.slide_right_in);
        		setOutAnimation(getContext(),R.anim.slide_right_out);
        		showPrevious();
        		return true;
        	}
		}
		break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

}
