/*
 * Hosts a row of tab views inside a horizontal scroll view, stacked in a FrameLayout above a thin
 * slider view that marks the selected tab through its left margin. Callers add and remove tabs
 * with addTab and removeTabAt. Each wraps a TabBar.Tab in an inner TabView, attaches a shared
 * click listener and restyles every tab's background by its place in the row. setTabSelected marks
 * one child selected, moves the slider unless scroll animation is enabled, and posts a runnable
 * that smooth-scrolls to center that tab; with scroll animation enabled, animateTab drives the
 * slider from a position and fractional offset instead. animateToVisibility fades the whole strip
 * in or out, with a shared listener that applies the final visibility.
 */
package com.miraro.android.common.internal.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;

/**
 * Horizontally scrolling container for the tab views, with a slider view
 * marking the selected tab.
 * @hide
 */
public class ScrollingTabContainerView extends HorizontalScrollView implements
        AdapterView.OnItemSelectedListener {

    private final static String TAG = ScrollingTabContainerView.class.getSimpleName();

    /**
     * Length in milliseconds of the alpha fades started by animateToVisibility.
     */
    private final static int FADE_DURATION = 200;
    /**
     * Fraction of full alpha that tab text may lose during a swipe in updateTabView; at offset 1
     * the current tab's alpha is (1 - 0.6) * 255 = 102.
     */
    private final static float COLOR_TOTAL_PERCENT = 0.6f;
    private final static TimeInterpolator sAlphaInterpolator = new DecelerateInterpolator();

    /**
     * Fade currently running: the listener sets it on start and clears it on a normal end, and
     * animateToVisibility cancels it before starting a new fade.
     */
    protected Animator mVisibilityAnim;

    /**
     * One listener instance is reused for every visibility fade and reconfigured each time through
     * withFinalVisibility.
     */
    protected final VisibilityAnimListener mVisAnimListener = new VisibilityAnimListener();

    /**
     * Pending scroll-to-tab runnable; it stays non-null until it runs, so onAttachedToWindow can
     * post it again and onDetachedFromWindow can remove it.
     */
    Runnable mTabSelector;
    /**
     * Position and offset last applied to the slider by updateAnimationView; a non-zero offset
     * here makes selectAnimationView skip its slider update.
     */
    private int mLastPostion = -1;
    private float mLastOffsetPercent = 0.0f;
    /**
     * When true, the slider follows animateTab calls and setTabSelected no longer moves it.
     */
    private boolean mScrollAnimationEnabled = false;

    /**
     * Tab container
     */
    private LinearLayout mTabLayout;

    /**
     * Slider view
     */
    private ImageView mSliderView;

    private Drawable mPointerDrawable;

    private TabClickListener mTabClickListener;

    private int mSelectedTabIndex;

    /**
     * Width cap for each TabView, read in TabView.onMeasure; -1 means no cap.
     */
    int mMaxTabWidth;

    /**
     * A positive value is forced as the exact height on the next measure; zero keeps the parent's
     * height spec.
     */
    private int mContentHeight;

    /**
     * Minimum height from resources, applied to this view and to each new TabView.
     */
    private int mMinHeight;

    public ScrollingTabContainerView(Context context) {
        super(context);

        setHorizontalScrollBarEnabled(false);
        setFocusable(false);

        mMinHeight = context.getResources().getDimensionPixelSize(R.dimen.topbar_mini_tab_height);
        setMinimumHeight(mMinHeight);

        View tabLayout = createAdornmentTabLayout();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The scroll view's only child is the FrameLayout that holds the slider and the tab row.
        addView(tabLayout, layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width means the tabs fill the viewport instead of scrolling.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With three or more tabs each is capped at 40% of the available width, with two at half;
        // for example, 1000px gives a 400px cap for three tabs or 500px for two. A single tab or
        // an unspecified width leaves tabs uncapped.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY ||
                widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        // Width before remeasuring, compared afterwards to detect a resize.
        final int oldWidth = getMeasuredWidth();
        final int heightSpec = mContentHeight > 0
                ? MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setTabSelected(mSelectedTabIndex);
        }
    }

    /**
     * Records the index and flags only the matching child as selected; for that child it updates
     * the slider and then schedules the centering scroll. A position outside 0..count-1 deselects
     * every tab, and the slider and scroll stay as they are.
     */
    public void setTabSelected(int position) {
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                if (!mScrollAnimationEnabled) {
                    // Without scroll animation the slider jumps straight to the selected tab.
                    selectAnimationView(tabCount, position);
                }
                animateToTab(position);
            }
        }
    }

    /**
     * Snaps the slider to position with zero offset, but only while no partial swipe offset is
     * recorded; -1 means no selection.
     */
    private void selectAnimationView(int tabCount, int position) {
        if (position != -1 && Float.compare(mLastOffsetPercent, 0) == 0) {
            updateAnimationView(tabCount, position, 0);
        }
    }

    /**
     * Moves the slider and records the position and offset; it does nothing when there is no
     * position or no tabs.
     */
    private void updateAnimationView(int tabCount, int position, float offsetPercent) {
        if (position == -1 || tabCount <= 0) {
            return;
        }

        updateSliderView(tabCount, position, offsetPercent);

        mLastOffsetPercent = offsetPercent;
        mLastPostion = position;
    }

    /**
     * Tints the text of the tab at position and the tab to its right with alphas derived from the
     * swipe offset; for example, offset 0.5 gives both (1 - 0.3) * 255 = 178. When position
     * differs from the last recorded one, every other tab gets the selected color at alpha 0x65.
     */
    private void updateTabView(int position, float offset) {
        int selectedColor = getResources().getColor(R.color.topbar_tab_text_color_selected);
        // Keeps the RGB bits of the selected color so that only the alpha byte is replaced.
        int mColor = 0x00FFFFFF & selectedColor;
        int mAlpha;

        TabView currentChildView = ((TabView) mTabLayout.getChildAt(position));
        mAlpha = (int) ((1 - COLOR_TOTAL_PERCENT * offset) * 255);
        mColor = mColor | ((mAlpha & 0xFF) << 24);

        // getChildAt returns null past the last tab, and then only the current tab changes color.
        TabView nextChildView = (TabView) mTabLayout.getChildAt(position + 1);
        currentChildView.setTextColor(mColor);
        if (nextChildView != null) {
            mAlpha = (int) ((1 - (1 - offset) * COLOR_TOTAL_PERCENT) * 255);
            mColor = (0x00FFFFFF & selectedColor);
            mColor = mColor | ((mAlpha & 0xFF) << 24);
            nextChildView.setTextColor(mColor);
        }

        if (position != mLastPostion) {
            int mColorUnselectedTmp = (0x00FFFFFF & selectedColor) | 0x65000000;
            int childCount = mTabLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i != position && i != position + 1) {
                    TabView child = (TabView) mTabLayout.getChildAt(i);
                    child.setTextColor(mColorUnselectedTmp);
                }
            }
        }
    }

    /**
     * The slider is half a tab slot wide, where a slot is the display width divided by the tab
     * count. The left margin is one slot per full position, plus half a slider width to center it,
     * plus the offset times one slot. For example, at 1080px with 3 tabs the width is 180, and
     * position 1 at offset 0.5 gives 360 + 90 + 180 = 630.
     */
    private void updateSliderView(int tabCount, int position, float offsetPercent) {
        // LayoutParams resolves to FrameLayout.LayoutParams through the superclass, matching the
        // params the slider was added with.
        LayoutParams slp = (LayoutParams) mSliderView.getLayoutParams();
        int sliderViewWidth = getResources().getDisplayMetrics().widthPixels / tabCount / 2;
        slp.width = sliderViewWidth;

        int sliderViewHeight = getResources().getDimensionPixelSize(
                R.dimen.common_topbar_sliderview_height);
        slp.height = sliderViewHeight;

        slp.leftMargin = sliderViewWidth * position * 2 + sliderViewWidth / 2
                + (int) (sliderViewWidth * 2 * offsetPercent);
        slp.gravity = Gravity.BOTTOM;
        slp.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.common_topbar_sliderview_bottom_margin);
        mSliderView.setLayoutParams(slp);
    }

    /**
     * Takes effect through requestLayout on the next onMeasure.
     */
    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        requestLayout();
    }

    public void setDividerDrawable(int resId) {
    }

    /**
     * The slider is added before the tab row, so the row draws on top of it.
     */
    private View createAdornmentTabLayout() {
        FrameLayout mainTabLayout = new FrameLayout(getContext());

        mSliderView = new ImageView(getContext());
        FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSliderView.setImageDrawable(null);
        // This runs from the constructor before setPointerDrawable can be called, so the resource
        // background applies here and setPointerDrawable replaces it later.
        if (mPointerDrawable == null) {
            mSliderView.setBackgroundResource(R.drawable.commom_topbar_tab_focused_line);
        } else {
            mSliderView.setBackground(mPointerDrawable);
        }
        mainTabLayout.addView(mSliderView, slp);

        mTabLayout = createTabLayout();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainTabLayout.addView(mTabLayout, lp);

        return mainTabLayout;
    }

    private LinearLayout createTabLayout() {
        final LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setFocusable(false);
        // Weighted children are sized to match the widest child.
        tabLayout.setMeasureWithLargestChildEnabled(true);

        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(lp);

        return tabLayout;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Cancels any running fade, then animates alpha to 1 for VISIBLE or to 0 otherwise. The
     * listener makes the view visible at the start and applies the requested visibility at the
     * end. A hidden view starts from alpha 0, so it fades in rather than appearing at once.
     */
    public void animateToVisibility(int visibility) {
        if (mVisibilityAnim != null) {
            mVisibilityAnim.cancel();
        }
        if (visibility == VISIBLE) {
            if (getVisibility() != VISIBLE) {
                setAlpha(0f);
            }
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f);
            anim.setDuration(FADE_DURATION);
            anim.setInterpolator(sAlphaInterpolator);
            anim.addListener(mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        } else {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f);
            anim.setDuration(FADE_DURATION);
            anim.setInterpolator(sAlphaInterpolator);
            anim.addListener(mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        }
    }

    /**
     * Replaces any pending scroll with one that centers the tab, at scroll x = tab left minus half
     * the spare width; for example, a 200px tab at left 600 in a 1000px view gives 600 - 400 =
     * 200. Posting defers the calculation until after layout, when getLeft and getWidth are
     * current.
     */
    public void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft()
                        - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * Moves the slider to position plus a fraction of the way toward the next tab, but only when
     * scroll animation is enabled.
     */
    public void animateTab(int position, float percent) {
        if (mScrollAnimationEnabled) {
            updateAnimationView(mTabLayout.getChildCount(), position, percent);
        }
    }

    public void setScrollAnimationEnabled(boolean enable) {
        mScrollAnimationEnabled = enable;
    }

    /**
     * The canceled flag stops a cancelled fade's end callback from applying its final visibility
     * over the fade that replaced it.
     */
    protected class VisibilityAnimListener implements Animator.AnimatorListener {
        private boolean mCanceled = false;
        private int mFinalVisibility;

        /**
         * Returns this same instance, so each call overwrites the target visibility for any fade
         * still using the listener.
         */
        public VisibilityAnimListener withFinalVisibility(int visibility) {
            mFinalVisibility = visibility;
            return this;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The view is made visible at the start even when fading out, so the fade can be seen.
            setVisibility(View.VISIBLE);
            mVisibilityAnim = animation;
            mCanceled = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Animator calls onAnimationEnd after onAnimationCancel; returning here leaves
            // visibility to the newer fade.
            if (mCanceled) {
                return;
            }

            mVisibilityAnim = null;
            setVisibility(mFinalVisibility);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCanceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * The drawable is stored and applied to the slider at once.
     */
    public void setPointerDrawable(Drawable pointer) {
        mPointerDrawable = pointer;
        if (mSliderView != null) {
            mSliderView.setBackground(mPointerDrawable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending runnable, so posting it again completes the centering
        // scroll.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every TabView shares one click listener, created on first use.
     */
    private TabView createTabView(TabBar.Tab tab) {
        final TabView tabView = new TabView(getContext(), tab);
        tabView.setFocusable(false);

        if (mTabClickListener == null) {
            mTabClickListener = new TabClickListener();
        }

        tabView.setOnClickListener(mTabClickListener);
        tabView.setMinimumHeight(mMinHeight);
        return tabView;
    }

    /**
     * Gives the tab zero width and weight 1 so all tabs split the row equally. It then resnaps the
     * slider for the new count and restyles all backgrounds, because the first and last tabs may
     * have changed.
     */
    public void addTab(TabBar.Tab tab, boolean setSelected) {
        TabView tabView = createTabView(tab);

        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // Only the view's selected state changes; mSelectedTabIndex stays as it was.
        if (setSelected) {
            tabView.setSelected(true);
        }

        selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        updateAllTabBackground();
    }

    /**
     * Same as the other addTab but inserts at position and shifts later tabs right;
     * mSelectedTabIndex is not shifted.
     */
    public void addTab(TabBar.Tab tab, int position, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        mTabLayout.addView(tabView, position, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            tabView.setSelected(true);
        }
        selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        updateAllTabBackground();
    }

    public void updateAllTabBackground() {
        int nums = mTabLayout.getChildCount();
        for (int index = 0; index < nums; ++index) {
            updateTabBackground(index);
        }
    }

    /**
     * Uses the tab's own background when it has one. Otherwise it picks the left, right or middle
     * selector by place in the row, and the middle one for a lone tab.
     */
    public void updateTabBackground(int position) {
        TabView tabView = (TabView) mTabLayout.getChildAt(position);
        Drawable bg = tabView.getTab().getBackground();
        int count = mTabLayout.getChildCount();
        if( bg == null) {
            if(count == 1) {
                tabView.setBackgroundResource(R.drawable.topbar_tab_bg_middle_selector);
            } else {
                if(position == 0) {  //如果是在第一个
                    tabView.setBackgroundResource(R.drawable.topbar_tab_bg_left_selector);
                } else if(position == count -1) {  //如果是在最后一个
                    tabView.setBackgroundResource(R.drawable.topbar_tab_bg_right_selector);
                } else {  //如果是在中间
                    tabView.setBackgroundResource(R.drawable.topbar_tab_bg_middle_selector);
                }
            }
        } else {
            tabView.setBackground(bg);
        }
    }

    public void updateTab(int position) {
        ((TabView) mTabLayout.getChildAt(position)).update();
    }

    /**
     * After removal the slider is resnapped unless the removed tab was the selected one;
     * mSelectedTabIndex is not adjusted.
     */
    public void removeTabAt(int position) {
        mTabLayout.removeViewAt(position);

        if (position != mSelectedTabIndex) {
            selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        }

        updateAllTabBackground();
    }

    /**
     * Only clears the views; the selected index and the slider stay unchanged.
     */
    public void removeAllTabs() {
        mTabLayout.removeAllViews();
    }

    /**
     * Tab cell that shows either the tab's custom view or an icon followed by text, rebuilt from
     * its TabBar.Tab by update().
     */
    private class TabView extends LinearLayout {
        private TabBar.Tab mTab;
        private TextView mTextView;
        private ImageView mIconView;
        private View mCustomView;

        public TabView(Context context, TabBar.Tab tab) {
            super(context, null);
            setGravity(Gravity.CENTER);
            setFocusable(false);

            this.mTab = tab ;
            Drawable bg = tab.getBackground();
            setBackground(bg);
            update();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // When the natural width exceeds the cap, the cell is measured again at exactly the
            // cap.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        /**
         * A custom view hides and clears the icon and text. Without one, any old custom view is
         * removed, and the icon and text views are created the first time they are needed, then
         * reused or hidden when the tab has none.
         */
        public void update() {
            TabBar.Tab tab = mTab;
            final View custom = tab.getCustomView();
            if (custom != null) {
                // Stops the same custom view from being added twice over repeated updates.
                if (custom.getParent() != this) {
                    addView(custom);
                }
                mCustomView = custom;
                mCustomView.setFocusable(false);
                if (mTextView != null) {
                    mTextView.setVisibility(View.GONE);
                }
                if (mIconView != null) {
                    mIconView.setVisibility(View.GONE);
                    mIconView.setImageDrawable(null);
                }
            } else {
                if (mCustomView != null) {
                    removeView(mCustomView);
                    mCustomView = null;
                }
                Drawable icon = tab.getIcon();
                CharSequence text = tab.getText();

                if (icon != null) {
                    if (mIconView == null) {
                        ImageView iconView = new ImageView(getContext());
                        iconView.setFocusable(false);
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        iconView.setLayoutParams(lp);
                        // Index 0 keeps the icon before the text.
                        addView(iconView, 0);
                        mIconView = iconView;
                    }
                    mIconView.setImageDrawable(icon);
                    mIconView.setVisibility(VISIBLE);
                } else if (mIconView != null) {
                    mIconView.setVisibility(GONE);
                    mIconView.setImageDrawable(null);
                }

                if (text != null) {
                    if (mTextView == null) {
                        TextView textView = new TextView(getContext());
                        textView.setAllCaps(true);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(2);
                        textView.setFocusable(false);
                        int mTabTextSize = tab.getTextSize();
                        // A text size of 0 means unset, so the size comes from a dimension
                        // resource split into unit and value to keep its unit; the int cast drops
                        // fractions, so 14.5 becomes 14.
                        if (mTabTextSize == 0) {
                            TypedValue value = new TypedValue();
                            getContext().getResources().getValue(R.dimen.tabbar_text_size, value, true);
                            // Extracts the unit bits from the packed complex value.
                            int unit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT)
                                    & TypedValue.COMPLEX_UNIT_MASK;
                            int size = (int) TypedValue.complexToFloat(value.data);
                            textView.setTextSize(unit, size);
                        } else {
                            textView.setTextSize(tab.getTextSizeUnit(), mTabTextSize);
                        }

                        ColorStateList mTabTextColor = tab.getTextColor();
                        if ( mTabTextColor == null ) {
                            textView.setTextColor(getContext().getResources().getColorStateList(R.color.tab_button_text_color));
                        } else {
                            textView.setTextColor(mTabTextColor);
                        }

                        textView.setGravity(Gravity.CENTER);
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        textView.setLayoutParams(lp);
                        addView(textView);
                        mTextView = textView;
                    }
                    mTextView.setText(text);
                    mTextView.setVisibility(VISIBLE);
                } else if (mTextView != null) {
                    mTextView.setVisibility(GONE);
                    mTextView.setText(null);
                }
                if (mIconView != null) {
                    mIconView.setContentDescription(tab.getContentDescription());
                }
            }
        }

        /**
         * Replaces the color state list with a single color; tabs without a text view are left
         * alone.
         */
        public void setTextColor(int color) {
            if (mTextView != null) {
                mTextView.setTextColor(color);
            }
        }

        public TabBar.Tab getTab() {
            return mTab;
        }
    }

    /**
     * Selects the clicked tab and marks only the clicked view as selected; mSelectedTabIndex, the
     * slider and the scroll position are not changed here.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            tabView.getTab().select();
            final int tabCount = mTabLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabLayout.getChildAt(i);
                child.setSelected(child == v);
            }
        }
    }

    /**
     * The selected item view must be a TabView for the cast to succeed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        ((TabView) view).getTab().select();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
