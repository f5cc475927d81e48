/*
 * ListView with over-scroll turned off that records the raw screen position and pointer id of each
 * ACTION_DOWN so other code can read them through the getters. The pointer id goes back to -1 on
 * up or cancel, and every event still goes to the ListView's own handling.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class YLListView extends ListView {
	
	private float mLastMotionX;
    private float mLastMotionY;
    /**
     * -1 means no gesture is in progress.
     */
    private int mActivePointerId = -1;
	public YLListView(Context context) {
		super(context);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return super.onInterceptTouchEvent(arg0);
    }

	
	public boolean onTouchEvent(MotionEvent ev){
		
		// getAction is compared unmasked, so only the first pointer's down matches; extra pointers
		// going down leave these values unchanged.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			mLastMotionX = ev.getRawX();
			mLastMotionY = ev.getRawY();
			mActivePointerId = MotionEventCompat.getPointerId(ev, 
					MotionEventCompat.getActionIndex(ev));
		}
		
		if(ev.getAction() == MotionEvent.ACTION_UP 
				|| ev.getAction() == MotionEvent.ACTION_CANCEL){
			mActivePointerId = -1;
		}
		
        return super.onTouchEvent(ev);
	}
	
	public float getLastMotionXFromListView(){	
		return mLastMotionX;
	}
	
	public float getLastMotionYFromListView(){	
		return mLastMotionY;
	}
	
	public int getActivePointerIdFromListView(){
		return mActivePointerId;
	}
}
