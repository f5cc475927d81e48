/*
 * Tells one listener where the bar sits whenever a changed layout or a vertical translation moves
 * it. The reported box is the layout box shifted by the current translation.
 */
package com.miraro.android.common.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the bottom bar. It reports every move of its bounds, by layout or by
 * translation, so views attached to the bar can follow it.
 */
public class BottomBarContainer extends FrameLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int l, int t, int r, int b);
    }

    private OnPositionChangedListener mOnPositionChangedListener;

    public BottomBarContainer(Context context) {
        super(context);
    }

    public BottomBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Unchanged layouts are not reported, so repeated layout passes do not repeat the call.
        if (changed) {
            notifyPositionChanged();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Every call is reported, even when the value is the same as before.
        notifyPositionChanged();
    }

    private void notifyPositionChanged() {
        if (mOnPositionChangedListener != null) {
            // Truncated to whole pixels: top 800, bottom 900 and translation 50.7 report 850 and
            // 950, while left and right are never shifted.
            int dy = (int) getTranslationY();
            mOnPositionChangedListener.onPositionChanged(getLeft(), getTop() + dy, getRight(), getBottom() + dy);
        }
    }
}
