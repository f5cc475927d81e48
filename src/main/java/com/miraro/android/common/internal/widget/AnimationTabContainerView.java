/*
 * A horizontally scrolling tab strip. A FrameLayout holds a slider ImageView beneath a
 * LinearLayout of equal-weight tab views, and each tab view shows a TabBar.Tab's custom view, icon
 * or text. Selection goes through setTabSelected, which marks the matching child, places the
 * slider (unless animateTab drives it from scroll offsets) and posts a runnable that centres the
 * tab by scrolling. onMeasure computes mMaxTabWidth before the children are measured, and
 * TabView.onMeasure reads it to cap each tab. animateToVisibility fades alpha, and the shared
 * VisibilityAnimListener applies the target visibility only when the fade was not cancelled.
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
 * It also listens to an AdapterView, and onItemSelected expects each selected item view to be a
 * TabView.
 */
public class AnimationTabContainerView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    private static final int FADE_DURATION = 200;
    private LinearLayout mTabLayout;
    /**
     * Holds the pending centre-scroll runnable so that a newer request or a detach can remove it
     * and an attach can post it again; the runnable clears the field after it runs.
     */
    Runnable mTabSelector;
    private TabClickListener mTabClickListener;
    /**
     * Set by the listener when a fade starts and cleared when it ends uncancelled, so
     * animateToVisibility can cancel a fade still in flight.
     */
    protected Animator mVisibilityAnim;
    /**
     * One listener instance serves every fade; withFinalVisibility overwrites its target before
     * each new animator starts.
     */
    protected final VisibilityAnimListener mVisAnimListener = new VisibilityAnimListener();
    private static final TimeInterpolator sAlphaInterpolator = (TimeInterpolator)new DecelerateInterpolator();
    /**
     * Width cap per tab in pixels, where -1 means no cap.
     */
    int mMaxTabWidth;
    /**
     * Last index given to setTabSelected; it stays 0 until the first call, and adding or removing
     * tabs does not shift it.
     */
    private int mSelectedTabIndex;
    private ImageView mSliderView;
    private Drawable mPointerDrawable;
    /**
     * Position of the last slider update, -1 until the first one; updateTabView compares against
     * it to decide whether the other tabs need resetting.
     */
    private int mLastPostion;
    /**
     * Offset of the last slider update; selectAnimationView repositions the slider only while this
     * is exactly 0, so a mid-swipe position is not overwritten.
     */
    private float mLastOffsetPercent;
    private boolean mScrollAnimationEnabled;
    private int mContentHeight;
    private int mMinHeight;
    private static final float COLOR_TOTAL_PERCENT = 0.6f;
    
    /**
     * The whole view tree is built here, so mTabLayout exists before any addTab call, and
     * mPointerDrawable is still null, so the slider always starts with the default line resource.
     */
    public AnimationTabContainerView(final Context context) {
        super(context);
        this.mLastPostion = -1;
        this.mLastOffsetPercent = 0.0f;
        this.mScrollAnimationEnabled = false;
        this.setHorizontalScrollBarEnabled(false);
        this.setFocusable(false);
        final int statusbarHeight = context.getResources().getDimensionPixelSize(R.dimen.common_statusbar_height);
        // Top padding equals the status bar height so the tabs sit below it inside the strip's
        // background.
        this.setPadding(0, statusbarHeight, 0, 0);
        this.mMinHeight = context.getResources().getDimensionPixelSize(R.dimen.topbar_hastab_height);
        this.setMinimumHeight(this.mMinHeight);
        final FrameLayout child = this.createAdornmentTabLayout();
        // The container fills the width (-1) and wraps its height (-2).
        this.addView((View)child, new ViewGroup.LayoutParams(-1, -2));
        this.setBackground(this.getResources().getDrawable(R.drawable.common_actionbar_background_green));
    }
    
    /**
     * The constant 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. For
     * example, an exact width of 1000 px gives a 400 px cap with three or more tabs and 500 px
     * with two. With one tab or an unspecified width there is no cap.
     */
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == 1073741824;
        // The viewport is stretched only when the width is exact, so weighted tabs share exactly
        // that width.
        this.setFillViewport(lockedExpanded);
        final int childCount = this.mTabLayout.getChildCount();
        if (childCount > 1 && (widthMode == 1073741824 || widthMode == Integer.MIN_VALUE)) {
            if (childCount > 2) {
                this.mMaxTabWidth = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            }
            else {
                this.mMaxTabWidth = View.MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        }
        else {
            this.mMaxTabWidth = -1;
        }
        // A positive content height forces an exact height; otherwise the parent's spec is passed
        // through.
        final int newHeight = (this.mContentHeight > 0) ? View.MeasureSpec.makeMeasureSpec(this.mContentHeight, 1073741824) : heightMeasureSpec;
        final int oldWidth = this.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, newHeight);
        final int newWidth = this.getMeasuredWidth();
        // When an exact width changes, as on rotation, selection is re-applied so the slider and
        // the scroll position are recomputed for the new size.
        if (lockedExpanded && oldWidth != newWidth) {
            this.setTabSelected(this.mSelectedTabIndex);
        }
    }
    
    /**
     * The index is stored even when it matches no child; in that case every tab is deselected and
     * the slider and scroll are left alone.
     */
    public void setTabSelected(final int position) {
        this.mSelectedTabIndex = position;
        final int tabCount = this.mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; ++i) {
            final View child = this.mTabLayout.getChildAt(i);
            final boolean isSelected = i == position;
            child.setSelected(isSelected);
            if (isSelected) {
                // With scroll animation enabled, animateTab owns the slider position, so it is not
                // reset here.
                if (!this.mScrollAnimationEnabled) {
                    this.selectAnimationView(tabCount, position);
                }
                this.animateToTab(position);
            }
        }
    }
    
    /**
     * Only a resting slider (offset exactly 0) is redrawn, at offset 0; -1 means nothing is
     * selected and is ignored.
     */
    private void selectAnimationView(final int tabCount, final int position) {
        if (position != -1 && Float.compare(this.mLastOffsetPercent, 0.0f) == 0) {
            this.updateAnimationView(tabCount, position, 0.0f);
        }
    }
    
    /**
     * The guard keeps an empty strip from reaching the division by tabCount in updateSliderView.
     */
    private void updateAnimationView(final int tabCount, final int position, final float offsetPercent) {
        if (position != -1 && tabCount > 0) {
            this.updateSliderView(tabCount, position, offsetPercent);
            this.mLastOffsetPercent = offsetPercent;
            this.mLastPostion = position;
        }
    }
    
    /**
     * Fades text between the current and the next tab as a swipe progresses, keeping the selected
     * colour's RGB and varying only the alpha. For the current tab, an offset of 0 gives alpha
     * 255, 0.5 gives 178, and 1 gives 102. The next tab mirrors this, moving from 102 up to 255.
     */
    private void updateTabView(final int position, final float offsetPercent) {
        final int color = this.getResources().getColor(R.color.topbar_tab_text_color_selected);
        final int baseColor = 0xFFFFFF & color;
        final TabView currentChild = (TabView)this.mTabLayout.getChildAt(position);
        final int alpha = (int)((1.0f - 0.6f * offsetPercent) * 255.0f) & 0xFF;
        currentChild.setTextColor((alpha << 24) | baseColor);
        // getChildAt returns null past the last child, so on the last tab only the current one is
        // tinted.
        final TabView nextChild = (TabView)this.mTabLayout.getChildAt(position + 1);
        if (nextChild != null) {
            final int nextAlpha = (int)((1.0f - (1.0f - offsetPercent) * 0.6f) * 255.0f) & 0xFF;
            nextChild.setTextColor((nextAlpha << 24) | baseColor);
        }
        // After a position change, every tab other than the pair is reset to alpha 0x65 (101).
        if (position != this.mLastPostion) {
            for (int size = this.mTabLayout.getChildCount(), i = 0; i < size; ++i) {
                if (i != position && i != position + 1) {
                    final TabView child = (TabView)this.mTabLayout.getChildAt(i);
                    child.setTextColor(0x65000000 | baseColor);
                }
            }
        }
    }
    
    // The slider is half a tab wide, centred under the tab and shifted by the scroll offset.
    private void updateSliderView(final int tabCount, final int position, final float offsetPercent) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.mSliderView.getLayoutParams();
        // The width is taken from the screen, not this view. Worked example: a 1080 px screen with
        // 3 tabs gives 360 px tabs and a 180 px slider.
        params.width = this.getResources().getDisplayMetrics().widthPixels / tabCount / 2;
        params.height = this.getResources().getDimensionPixelSize(R.dimen.common_topbar_sliderview_height);
        // Continuing the example, position 1 at offset 0 gives 360 + 90 = 450, so the slider spans
        // 450 to 630 inside the 360 to 720 tab. An offset of 0.5 adds a further 180 px.
        params.leftMargin = params.width * position * 2 + params.width / 2 + (int)(params.width * 2 * offsetPercent);
        // 80 is Gravity.BOTTOM, which pins the slider to the strip's bottom edge, raised by the
        // bottom margin below.
        params.gravity = 80;
        params.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.common_topbar_sliderview_bottom_margin);
        this.mSliderView.setLayoutParams((ViewGroup.LayoutParams)params);
    }
    
    /**
     * A value of 0 or less returns height measuring to the parent's spec.
     */
    public void setContentHeight(final int contentHeight) {
        this.mContentHeight = contentHeight;
        this.requestLayout();
    }
    
    public void setDividerDrawable(final int resId) {
    }
    
    /**
     * The slider is added before the tab row, so it draws behind the tabs; its initial params are
     * replaced on the first updateSliderView.
     */
    private FrameLayout createAdornmentTabLayout() {
        final FrameLayout layout = new FrameLayout(this.getContext());
        (this.mSliderView = new ImageView(this.getContext())).setImageDrawable((Drawable)null);
        if (this.mPointerDrawable == null) {
            this.mSliderView.setBackgroundResource(R.drawable.commom_topbar_tab_focused_line);
        }
        else {
            this.mSliderView.setBackground(this.mPointerDrawable);
        }
        layout.addView((View)this.mSliderView, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-2, -1));
        this.mTabLayout = this.createTabLayout();
        layout.addView((View)this.mTabLayout, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -2));
        return layout;
    }
    
    private LinearLayout createTabLayout() {
        final LinearLayout tabLayout = new LinearLayout(this.getContext());
        tabLayout.setFocusable(false);
        // Weighted tabs are measured as if each were as wide as the largest one.
        tabLayout.setMeasureWithLargestChildEnabled(true);
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return tabLayout;
    }
    
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Visibility 0 is VISIBLE; any other value fades out and is applied when the fade ends.
     * Cancelling first marks the shared listener as cancelled, so the old fade's end does not
     * apply a stale visibility.
     */
    public void animateToVisibility(final int visibility) {
        if (this.mVisibilityAnim != null) {
            this.mVisibilityAnim.cancel();
        }
        if (visibility == 0) {
            // A hidden strip starts from transparent, so it fades in rather than popping in at its
            // previous alpha.
            if (this.getVisibility() != 0) {
                this.setAlpha(0.0f);
            }
            final ObjectAnimator anim = ObjectAnimator.ofFloat((Object)this, "alpha", new float[] { 1.0f });
            anim.setDuration(200L);
            anim.setInterpolator(AnimationTabContainerView.sAlphaInterpolator);
            anim.addListener((Animator.AnimatorListener)this.mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        }
        else {
            final ObjectAnimator anim = ObjectAnimator.ofFloat((Object)this, "alpha", new float[] { 0.0f });
            anim.setDuration(200L);
            anim.setInterpolator(AnimationTabContainerView.sAlphaInterpolator);
            anim.addListener((Animator.AnimatorListener)this.mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        }
    }
    
    /**
     * Only the latest request survives, because the earlier runnable is removed. Posting delays
     * the measurement until after layout, when getLeft and getWidth are current.
     */
    public void animateToTab(final int position) {
        final View tabView = this.mTabLayout.getChildAt(position);
        if (this.mTabSelector != null) {
            this.removeCallbacks(this.mTabSelector);
        }
        this.post(this.mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Centres the tab in the strip. Example: with a 1000 px strip and a 400 px tab at
                // left 1200, the scroll target is 1200 - 300 = 900.
                final int scrollPos = tabView.getLeft() - (AnimationTabContainerView.this.getWidth() - tabView.getWidth()) / 2;
                AnimationTabContainerView.this.smoothScrollTo(scrollPos, 0);
                AnimationTabContainerView.this.mTabSelector = null;
            }
        });
    }
    
    /**
     * Meant to be called repeatedly with a position and a fractional offset during a swipe; it is
     * ignored unless scroll animation is on.
     */
    public void animateTab(final int position, final float positionOffset) {
        if (this.mScrollAnimationEnabled) {
            this.updateAnimationView(this.mTabLayout.getChildCount(), position, positionOffset);
        }
    }
    
    public void setScrollAnimationEnabled(final boolean enabled) {
        this.mScrollAnimationEnabled = enabled;
    }
    
    /**
     * A null drawable clears the slider's background instead of restoring the default line
     * resource.
     */
    public void setPointerDrawable(final Drawable drawable) {
        this.mPointerDrawable = drawable;
        if (this.mSliderView != null) {
            this.mSliderView.setBackground(this.mPointerDrawable);
        }
    }
    
    /**
     * A runnable removed at detach stays in mTabSelector, so a scroll requested while detached
     * still happens once the view is attached again.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mTabSelector != null) {
            this.post(this.mTabSelector);
        }
    }
    
    public void onDetachedFromWindow() {
        if (this.mTabSelector != null) {
            this.removeCallbacks(this.mTabSelector);
        }
        super.onDetachedFromWindow();
    }
    
    /**
     * One click listener is created lazily and shared by all tabs; each tab gets the same minimum
     * height as the strip.
     */
    private TabView createTabView(final TabBar.Tab tab) {
        final TabView tabView = new TabView(this.getContext(), tab);
        tabView.setFocusable(false);
        if (this.mTabClickListener == null) {
            this.mTabClickListener = new TabClickListener();
        }
        tabView.setOnClickListener((View.OnClickListener)this.mTabClickListener);
        tabView.setMinimumHeight(this.mMinHeight);
        return tabView;
    }
    
    /**
     * Each tab is 0 wide with weight 1, so tabs split the width equally. setSelected only marks
     * the view; mSelectedTabIndex is not changed. The slider is resized for the new count, and
     * backgrounds are redone because the first and last positions may have changed.
     */
    public void addTab(final TabBar.Tab tab, final boolean setSelected) {
        final TabView tabView = this.createTabView(tab);
        this.mTabLayout.addView((View)tabView, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -1, 1.0f));
        if (setSelected) {
            tabView.setSelected(true);
        }
        this.selectAnimationView(this.mTabLayout.getChildCount(), this.mSelectedTabIndex);
        this.updateAllTabBackground();
    }
    
    /**
     * Same as the appending overload but inserts at the given index; mSelectedTabIndex is left as
     * it was.
     */
    public void addTab(final TabBar.Tab tab, final int position, final boolean setSelected) {
        final TabView tabView = this.createTabView(tab);
        this.mTabLayout.addView((View)tabView, position, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -1, 1.0f));
        if (setSelected) {
            tabView.setSelected(true);
        }
        this.selectAnimationView(this.mTabLayout.getChildCount(), this.mSelectedTabIndex);
        this.updateAllTabBackground();
    }
    
    public void updateAllTabBackground() {
        for (int size = this.mTabLayout.getChildCount(), i = 0; i < size; ++i) {
            this.updateTabBackground(i);
        }
    }
    
    /**
     * A tab's own background wins; otherwise the selector depends on position. With three tabs,
     * the result is left, middle and right selectors, while a lone tab gets the middle one.
     */
    public void updateTabBackground(final int position) {
        final TabView tabView = (TabView)this.mTabLayout.getChildAt(position);
        final Drawable bg = tabView.getTab().getBackground();
        final int tabCount = this.mTabLayout.getChildCount();
        if (bg == null) {
            if (tabCount == 1) {
                tabView.setBackgroundResource(R.drawable.topbar_tab_bg_middle_selector);
            }
            else if (position == 0) {
                tabView.setBackgroundResource(R.drawable.topbar_tab_bg_left_selector);
            }
            else if (position == tabCount - 1) {
                tabView.setBackgroundResource(R.drawable.topbar_tab_bg_right_selector);
            }
            else {
                tabView.setBackgroundResource(R.drawable.topbar_tab_bg_middle_selector);
            }
        }
        else {
            tabView.setBackground(bg);
        }
    }
    
    /**
     * Re-reads the tab's custom view, icon and text after the tab data has changed.
     */
    public void updateTab(final int position) {
        final TabView tabView = (TabView)this.mTabLayout.getChildAt(position);
        tabView.update();
    }
    
    /**
     * When another tab is removed, the slider is resized for the remaining count;
     * mSelectedTabIndex itself is not adjusted.
     */
    public void removeTabAt(final int position) {
        this.mTabLayout.removeViewAt(position);
        if (position != this.mSelectedTabIndex) {
            this.selectAnimationView(this.mTabLayout.getChildCount(), this.mSelectedTabIndex);
        }
        this.updateAllTabBackground();
    }
    
    /**
     * Only the views are removed; the slider and the stored selection index are left as they were.
     */
    public void removeAllTabs() {
        this.mTabLayout.removeAllViews();
    }
    
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        final TabView tabView = (TabView)view;
        tabView.getTab().select();
    }
    
    public void onNothingSelected(final AdapterView<?> parent) {
    }
    
    /**
     * Notifies the tab first and then marks only the clicked view as selected; the slider and the
     * scroll position are not touched here.
     */
    private class TabClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            final TabView tabView = (TabView)view;
            tabView.getTab().select();
            for (int tabCount = AnimationTabContainerView.this.mTabLayout.getChildCount(), i = 0; i < tabCount; ++i) {
                final View child = AnimationTabContainerView.this.mTabLayout.getChildAt(i);
                child.setSelected(child == view);
            }
        }
    }
    
    private class TabView extends LinearLayout {
        private TabBar.Tab mTab;
        private TextView mTextView;
        private ImageView mIconView;
        private View mCustomView;
        
        public TabView(final Context context, final TabBar.Tab tab) {
            super(context, null);
            // 17 is Gravity.CENTER.
            this.setGravity(17);
            this.setFocusable(false);
            this.mTab = tab;
            final Drawable background = tab.getBackground();
            this.setBackground(background);
            this.update();
        }
        
        /**
         * The tab is measured freely first and measured again at exactly the cap only when it
         * comes out wider.
         */
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (AnimationTabContainerView.this.mMaxTabWidth > 0 && this.getMeasuredWidth() > AnimationTabContainerView.this.mMaxTabWidth) {
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(AnimationTabContainerView.this.mMaxTabWidth, 1073741824), heightMeasureSpec);
            }
        }
        
        /**
         * A custom view hides the icon and text views; clearing it later removes the custom view
         * and rebuilds from the icon and text. Visibility 8 is GONE and 0 is VISIBLE.
         */
        public void update() {
            final TabBar.Tab tab = this.mTab;
            final View custom = tab.getCustomView();
            if (custom != null) {
                // The parent check keeps repeated updates from adding the same custom view twice.
                if (custom.getParent() != this) {
                    this.addView(custom);
                }
                this.mCustomView = custom;
                this.mCustomView.setFocusable(false);
                if (this.mTextView != null) {
                    this.mTextView.setVisibility(8);
                }
                if (this.mIconView != null) {
                    this.mIconView.setVisibility(8);
                    this.mIconView.setImageDrawable((Drawable)null);
                }
            }
            else {
                if (this.mCustomView != null) {
                    this.removeView(this.mCustomView);
                    this.mCustomView = null;
                }
                final Drawable icon = tab.getIcon();
                final CharSequence text = tab.getText();
                if (icon != null) {
                    if (this.mIconView == null) {
                        final ImageView iconView = new ImageView(this.getContext());
                        iconView.setFocusable(false);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                        lp.gravity = 16;
                        iconView.setLayoutParams((ViewGroup.LayoutParams)lp);
                        // Inserted at index 0 so the icon comes before the text; 16 is
                        // CENTER_VERTICAL.
                        this.addView((View)iconView, 0);
                        this.mIconView = iconView;
                    }
                    this.mIconView.setImageDrawable(icon);
                    this.mIconView.setVisibility(0);
                }
                else if (this.mIconView != null) {
                    this.mIconView.setVisibility(8);
                    this.mIconView.setImageDrawable((Drawable)null);
                }
                if (text != null) {
                    if (this.mTextView == null) {
                        final TextView textView = new TextView(this.getContext());
                        textView.setAllCaps(true);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(2);
                        textView.setFocusable(false);
                        // Size, colour and caps are set only when the text view is first created,
                        // so later changes to the tab's size or colour do not reach an existing
                        // text view.
                        final int textsize = tab.getTextSize();
                        if (textsize == 0) {
                            final TypedValue outValue = new TypedValue();
                            this.getContext().getResources().getValue(R.dimen.topbar_tab_text_size, outValue, true);
                            // The low four bits of the complex value hold the unit, and
                            // complexToFloat gives the amount in that unit, truncated here, so
                            // 15.5 becomes 15.
                            final int unit = outValue.data >> 0 & 0xF;
                            final int size = (int)TypedValue.complexToFloat(outValue.data);
                            textView.setTextSize(unit, (float)size);
                        }
                        else {
                            textView.setTextSize(tab.getTextSizeUnit(), (float)textsize);
                        }
                        final ColorStateList textcolor = tab.getTextColor();
                        if (textcolor == null) {
                            textView.setTextColor(this.getContext().getResources().getColorStateList(R.color.topbar_tab_text_color_selector));
                        }
                        else {
                            textView.setTextColor(textcolor);
                        }
                        textView.setGravity(17);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                        lp.gravity = 17;
                        textView.setLayoutParams((ViewGroup.LayoutParams)lp);
                        this.addView((View)textView);
                        this.mTextView = textView;
                    }
                    this.mTextView.setText(text);
                    this.mTextView.setVisibility(0);
                }
                else if (this.mTextView != null) {
                    this.mTextView.setVisibility(8);
                    this.mTextView.setText((CharSequence)null);
                }
                // Only the icon view receives the tab's content description.
                if (this.mIconView != null) {
                    this.mIconView.setContentDescription(tab.getContentDescription());
                }
            }
        }
        
        /**
         * Replaces any ColorStateList with a single colour, so pressed and selected states no
         * longer change the text colour; it does nothing for icon-only or custom tabs.
         */
        public void setTextColor(final int color) {
            if (this.mTextView != null) {
                this.mTextView.setTextColor(color);
            }
        }
        
        public TabBar.Tab getTab() {
            return this.mTab;
        }
    }
    
    protected class VisibilityAnimListener implements Animator.AnimatorListener {
        private boolean mCanceled;
        private int mFinalVisibility;
        
        public VisibilityAnimListener() {
            this.mCanceled = false;
        }
        
        public VisibilityAnimListener withFinalVisibility(final int visibility) {
            this.mFinalVisibility = visibility;
            return this;
        }
        
        /**
         * The strip is made visible even when fading out so the fade can be seen; the final
         * visibility is applied at the end.
         */
        public void onAnimationStart(final Animator animation) {
            AnimationTabContainerView.this.setVisibility(0);
            AnimationTabContainerView.this.mVisibilityAnim = animation;
            this.mCanceled = false;
        }
        
        /**
         * Animator.cancel also ends the animation, and the flag stops a cancelled fade from
         * overriding the visibility the newer fade sets.
         */
        public void onAnimationEnd(final Animator animation) {
            if (this.mCanceled) {
               return;
            }
            AnimationTabContainerView.this.mVisibilityAnim = null;
            AnimationTabContainerView.this.setVisibility(this.mFinalVisibility);
        }
        
        public void onAnimationCancel(final Animator animation) {
            this.mCanceled = true;
        }
        
        public void onAnimationRepeat(final Animator animation) {
        }
    }
}
