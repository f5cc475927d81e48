/*
 * Extends the support-library pager only to cap its height. setMaximumHeight stores the cap and
 * requests a layout, and onMeasure rewrites the height spec before the pager measures. The nested
 * PagerAdapter adds nothing to the support adapter.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager whose height can be capped.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    /**
     * The adapter of this pager's pages.
     */
    public static abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
    }

    /**
     * 0 means no cap.
     */
    private int mMaximumHeight;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caps the measured height in pixels; 0 or less removes the cap.
     */
    public void setMaximumHeight(int maxHeight) {
        mMaximumHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaximumHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An unspecified height, or one above the cap, becomes AT_MOST the cap; with a cap of
            // 500, EXACTLY 800 turns into AT_MOST 500, while EXACTLY 300 is passed on unchanged.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaximumHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaximumHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
