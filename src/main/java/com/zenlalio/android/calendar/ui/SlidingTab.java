/*
 * Lays out and drives two sliders inside one ViewGroup. Each Slider adds its hint bar, target icon
 * and tab to the group in that order, so the tab draws on top. onLayout puts the left tab at the
 * left edge with its bar running to the middle and its target at the right edge, and mirrors this
 * for the right slider. A touch down on a visible tab starts a drag in onInterceptTouchEvent,
 * which switches that slider to its target and hides the other slider. onTouchEvent then moves the
 * tab and fires onTrigger once the tab's centre crosses the threshold share of the width, while a
 * release before that sends both home through reset. mCurrentSlider, mTracking and mTriggered
 * carry one drag across these calls.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 提醒界面的双滑块：左滑块向右拖过阈值触发 LEFT_HANDLE，右滑块向左拖过阈值触发 RIGHT_HANDLE。
 * 拖动时显示对侧的目标图标并隐藏另一滑块，松手未达阈值时滑块回到原处。
 */
public class SlidingTab extends ViewGroup {

    /**
     * The handle constants go both to onTrigger and to onGrabbedStateChange; NO_HANDLE marks the
     * end of a grab.
     */
    public interface OnTriggerListener {
        int NO_HANDLE = 0;
        int LEFT_HANDLE = 1;
        int RIGHT_HANDLE = 2;

        void onTrigger(View v, int whichHandle);

        void onGrabbedStateChange(View v, int grabbedState);
    }

    private static final int ANIM_DURATION = 250;

    private final Slider mLeftSlider;
    private final Slider mRightSlider;
    private Slider mCurrentSlider;
    private OnTriggerListener mOnTriggerListener;
    /**
     * With the default 2/3 on a 300-pixel-wide view, the left tab's centre must pass 200 and the
     * right tab's must drop below 100.
     */
    private float mThreshold = 2.0f / 3.0f;
    private boolean mHoldLeftOnTransition = true;
    private boolean mHoldRightOnTransition = true;
    private boolean mTracking;
    private boolean mTriggered;
    private float mDownX;
    /**
     * Reused by grabs for every touch down instead of allocating a new Rect.
     */
    private final Rect mHitRect = new Rect();

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftSlider = new Slider(OnTriggerListener.LEFT_HANDLE);
        mRightSlider = new Slider(OnTriggerListener.RIGHT_HANDLE);
    }

    /** 一侧滑块：滑块图标、带提示文字的滑轨、拖动时出现在对侧的目标图标。 */
    private class Slider {
        final int handle;
        final ImageView tab;
        final TextView text;
        final ImageView target;
        boolean hidden;

        Slider(int handle) {
            this.handle = handle;
            tab = new ImageView(getContext());
            text = new TextView(getContext());
            text.setGravity(android.view.Gravity.CENTER);
            target = new ImageView(getContext());
            target.setVisibility(INVISIBLE);
            addView(text);
            addView(target);
            addView(tab);
        }

        void setResources(int iconId, int targetId, int barId, int tabId) {
            tab.setImageResource(iconId);
            tab.setBackgroundResource(tabId);
            target.setImageResource(targetId);
            text.setBackgroundResource(barId);
        }

        /**
         * While grabbed, the target icon shows and the hint bar hides.
         */
        void setState(boolean grabbed) {
            target.setVisibility(grabbed ? VISIBLE : INVISIBLE);
            text.setVisibility(grabbed ? INVISIBLE : VISIBLE);
        }

        void show(boolean visible) {
            // A slider hidden by hideRightSlide stays invisible even when asked to show; the
            // target is hidden in both cases.
            int v = visible && !hidden ? VISIBLE : INVISIBLE;
            tab.setVisibility(v);
            text.setVisibility(v);
            target.setVisibility(INVISIBLE);
        }

        void reset(boolean animate) {
            // offset is how far the tab was dragged from home. A left tab at 120 has offset 120
            // and is moved back to 0; the animation runs from +120 to 0, so it is seen sliding
            // home over 250 ms.
            int offset = tab.getLeft() - homeLeft(this);
            if (offset != 0) {
                tab.offsetLeftAndRight(-offset);
                if (animate) {
                    TranslateAnimation back = new TranslateAnimation(offset, 0, 0, 0);
                    back.setDuration(ANIM_DURATION);
                    tab.startAnimation(back);
                }
            }
            show(true);
        }
    }

    private int homeLeft(Slider slider) {
        // Relies on the tab's measured width, so it holds only after a measure pass; a width of
        // 480 and a tab of 96 put the right tab's home at 384.
        return slider == mLeftSlider ? 0 : getWidth() - slider.tab.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may take up to the full width and any height; the group takes the tallest
            // child's height, resolved against the parent's spec.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        layoutSlider(mLeftSlider, width, height);
        layoutSlider(mRightSlider, width, height);
    }

    private void layoutSlider(Slider s, int width, int height) {
        int tabW = s.tab.getMeasuredWidth();
        int tabH = s.tab.getMeasuredHeight();
        int left = homeLeft(s);
        int top = (height - tabH) / 2;
        s.tab.layout(left, top, left + tabW, top + tabH);
        // the bar runs from the tab to the middle; the target waits at the far end
        int textTop = (height - s.text.getMeasuredHeight()) / 2;
        int targetW = s.target.getMeasuredWidth();
        int targetTop = (height - s.target.getMeasuredHeight()) / 2;
        if (s == mLeftSlider) {
            s.text.layout(tabW, textTop, width / 2, textTop + s.text.getMeasuredHeight());
            s.target.layout(width - targetW, targetTop, width, targetTop + s.target.getMeasuredHeight());
        } else {
            s.text.layout(width / 2, textTop, width - tabW, textTop + s.text.getMeasuredHeight());
            s.target.layout(0, targetTop, targetW, targetTop + s.target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a drag is being tracked, all later events are taken from the children; otherwise
        // only a down on a tab is.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return mTracking;
        }
        mCurrentSlider = null;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (grabs(mLeftSlider, x, y)) {
            mCurrentSlider = mLeftSlider;
        } else if (grabs(mRightSlider, x, y)) {
            mCurrentSlider = mRightSlider;
        }
        if (mCurrentSlider == null) {
            return false;
        }
        mTracking = true;
        mTriggered = false;
        // mDownX holds the finger's offset inside the tab rather than the raw x, so the same point
        // of the tab stays under the finger while it moves.
        mDownX = x - mCurrentSlider.tab.getLeft();
        mCurrentSlider.setState(true);
        otherSlider(mCurrentSlider).show(false);
        setGrabbedState(mCurrentSlider.handle);
        return true;
    }

    private boolean grabs(Slider s, int x, int y) {
        if (s.hidden || s.tab.getVisibility() != VISIBLE) {
            return false;
        }
        s.tab.getHitRect(mHitRect);
        return mHitRect.contains(x, y);
    }

    private Slider otherSlider(Slider s) {
        return s == mLeftSlider ? mRightSlider : mLeftSlider;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches here without interception runs the same grab test; a down away from
        // both tabs returns false, so the rest of that gesture is not delivered here.
        if (!mTracking && !onInterceptTouchEvent(event)) {
            return false;
        }
        if (!mTracking) {
            return true;
        }
        Slider s = mCurrentSlider;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int newLeft = (int) (event.getX() - mDownX);
                // Clamped so the tab stays inside the view: with a width of 480 and a tab of 96,
                // its left edge stays between 0 and 384.
                newLeft = Math.max(0, Math.min(newLeft, getWidth() - s.tab.getWidth()));
                s.tab.offsetLeftAndRight(newLeft - s.tab.getLeft());
                invalidate();
                float center = s.tab.getLeft() + s.tab.getWidth() / 2f;
                boolean reached = s == mLeftSlider ? center > getWidth() * mThreshold
                        : center < getWidth() * (1 - mThreshold);
                // mTriggered limits a drag to one trigger, and clearing mTracking makes the rest
                // of this gesture's events return false.
                if (!mTriggered && reached) {
                    mTriggered = true;
                    mTracking = false;
                    // When held, the tab stays where the finger left it and the other slider stays
                    // hidden; otherwise both sliders slide home before the listener is called.
                    boolean hold = s == mLeftSlider ? mHoldLeftOnTransition : mHoldRightOnTransition;
                    if (!hold) {
                        reset(true);
                    }
                    if (mOnTriggerListener != null) {
                        mOnTriggerListener.onTrigger(this, s.handle);
                    }
                    setGrabbedState(OnTriggerListener.NO_HANDLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel before the trigger sends both sliders home and ends the grab
                // with NO_HANDLE.
                mTracking = false;
                reset(true);
                setGrabbedState(OnTriggerListener.NO_HANDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void setGrabbedState(int state) {
        if (mOnTriggerListener != null) {
            mOnTriggerListener.onGrabbedStateChange(this, state);
        }
    }

    /** Whether each tab stays at the far end after it triggered (else it slides back). */
    public void setHoldAfterTrigger(boolean holdLeft, boolean holdRight) {
        mHoldLeftOnTransition = holdLeft;
        mHoldRightOnTransition = holdRight;
    }

    /**
     * requestLayout follows because the new images can change the measured sizes that onLayout
     * places.
     */
    public void setLeftTabResources(int iconId, int targetId, int barId, int tabId) {
        mLeftSlider.setResources(iconId, targetId, barId, tabId);
        requestLayout();
    }

    public void setRightTabResources(int iconId, int targetId, int barId, int tabId) {
        mRightSlider.setResources(iconId, targetId, barId, tabId);
        requestLayout();
    }

    public void setLeftHintText(int resId) {
        mLeftSlider.text.setText(resId);
    }

    public void setRightHintText(int resId) {
        mRightSlider.text.setText(resId);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /** The share of the width a tab's centre must cross to trigger (0.5 = the middle). */
    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    /** Puts both tabs back at their ends; the right one stays hidden after hideRightSlide. */
    public void reset(boolean animate) {
        mLeftSlider.reset(animate);
        mRightSlider.reset(animate);
    }

    /**
     * The hidden flag makes grabs skip the right tab and keeps show from making it visible;
     * nothing in this class clears the flag.
     */
    public void hideRightSlide() {
        mRightSlider.hidden = true;
        mRightSlider.show(false);
    }
}
