/*
 * Swaps the tab bar's strip for an animated tab container and routes every strip operation to it.
 * The base class keeps its own strip in a private field that only its own createTabStrip fills.
 * Once createTabStrip is overridden, that field stays null, so every strip method here must be
 * overridden too; otherwise the base class would call a null strip.
 */
package com.miraro.android.common.internal.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.miraro.android.common.internal.widget.AnimationTabContainerView;

/**
 * A tab bar whose pointer follows the pages as they scroll.
 */
public class AnimationTabBarImpl extends TabBarImpl {

    /**
     * Assigned by createTabStrip, which the base constructor reaches through setTabContainerView.
     * The field has no initializer, so the value assigned while the base constructor runs is kept.
     */
    private AnimationTabContainerView mTabScrollView;

    public AnimationTabBarImpl(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected View createTabStrip() {
        mTabScrollView = new AnimationTabContainerView(mContext);
        return mTabScrollView;
    }

    @Override
    protected void stripAddTab(Tab tab, int position, boolean setSelected) {
        mTabScrollView.addTab(tab, position, setSelected);
    }

    @Override
    protected void stripRemoveTabAt(int position) {
        mTabScrollView.removeTabAt(position);
    }

    @Override
    protected void stripRemoveAllTabs() {
        mTabScrollView.removeAllTabs();
    }

    @Override
    protected void stripSetTabSelected(int position) {
        mTabScrollView.setTabSelected(position);
    }

    @Override
    protected void stripAnimateToTab(int position) {
        mTabScrollView.animateToTab(position);
    }

    @Override
    protected void stripUpdateTab(int position) {
        mTabScrollView.updateTab(position);
    }

    @Override
    protected void stripAnimateTab(int position, float offset) {
        // Passes the scroll offset from scrollTab on unchanged.
        mTabScrollView.animateTab(position, offset);
    }

    @Override
    protected void stripSetPointerDrawable(Drawable drawable) {
        mTabScrollView.setPointerDrawable(drawable);
    }

    @Override
    protected void stripSetScrollAnimationEnabled(boolean enabled) {
        mTabScrollView.setScrollAnimationEnabled(enabled);
    }

    @Override
    protected void stripSetDividerDrawable(int resId) {
        mTabScrollView.setDividerDrawable(resId);
    }

    @Override
    protected void stripSetContentHeight(int height) {
        mTabScrollView.setContentHeight(height);
    }
}
