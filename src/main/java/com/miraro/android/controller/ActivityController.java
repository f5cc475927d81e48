/*
 * Inflates the shared framework layout into an activity, finds its panels and hands the title,
 * body and button panels to one controller each. setupContentView must run first, because until
 * then every panel field and every controller is null. The remaining methods fill, show, hide,
 * pad, align or colour single panels directly.
 */
package com.miraro.android.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miraro.android.base.AbsActivity;
import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

/**
 * Lays an activity out from the framework layout: a title, a progress bar, the body and the bottom
 * buttons, each in its own panel.
 */
public class ActivityController {

    /**
     * Used as the context for inflating views and loading resources, and as the root in which the
     * panels are found.
     */
    private final AbsActivity mActivity;
    private ViewGroup mTotalLayout;
    private ViewGroup mTitleLayout;
    private ViewGroup mBodyLayout;
    private ViewGroup mButtonLayout;
    private ViewGroup mProgressBarLayout;
    private TitleLayoutController mTitleLayoutController;
    private BodyLayoutController mBodyLayoutController;
    private ButtonLayoutController mButtonLayoutController;

    public ActivityController(AbsActivity activity) {
        mActivity = activity;
    }

    public void setupContentView(Bundle savedInstanceState) {
        // Added rather than set, so that a screen may still request a window feature after
        // super.onCreate (MenuInfoActivity asks for FEATURE_NO_TITLE there).
        mActivity.addContentView(View.inflate(mActivity, R.layout.common_layout_framework, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Panels are found by id in the inflated framework layout, so each id must exist there.
        mTotalLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_activity);
        mTitleLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_title_total);
        mBodyLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_body);
        mButtonLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_button);
        mProgressBarLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_progress_bar);
        // The float menu panel is not kept here; only the button controller uses it, to hold
        // buttons of the float type.
        ViewGroup floatMenuLayout = (ViewGroup) mActivity.findViewById(R.id.common_layout_float_menu);

        // Each controller receives the panel it manages; all three are created anew on each
        // setupContentView call.
        mTitleLayoutController = new TitleLayoutController(mActivity, mTitleLayout);
        mBodyLayoutController = new BodyLayoutController(mActivity, mBodyLayout);
        mButtonLayoutController = new ButtonLayoutController(mActivity, mButtonLayout, floatMenuLayout);
    }

    public TitleLayoutController getTitleLayoutController() {
        return mTitleLayoutController;
    }

    public BodyLayoutController getBodyLayoutController() {
        return mBodyLayoutController;
    }

    public ButtonLayoutController getButtonLayoutController() {
        return mButtonLayoutController;
    }

    public View setBodyLayout(int resid) {
        // Returns whatever LayoutUtils.setLayout gives back for the inflated resource.
        return LayoutUtils.setLayout(mActivity, mBodyLayout, resid);
    }

    public View setBodyLayout(View contentView) {
        // Returns the view it was given, which LayoutUtils.setLayout places in the body panel.
        LayoutUtils.setLayout(mBodyLayout, contentView);
        return contentView;
    }

    public View setButtonLayout(int resid) {
        // Works the same way as for the body panel, but uses the button panel.
        return LayoutUtils.setLayout(mActivity, mButtonLayout, resid);
    }

    public View setButtonLayout(View contentView) {
        LayoutUtils.setLayout(mButtonLayout, contentView);
        return contentView;
    }

    public int getButtonCount() {
        // Delegates to the button controller, which reports the count last set there, or 0 if none
        // was set.
        return mButtonLayoutController.getButtonCount();
    }

    public ViewGroup getBodyLayout() {
        // The panel getters return null before setupContentView.
        return mBodyLayout;
    }

    public ViewGroup getButtonLayout() {
        return mButtonLayout;
    }

    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    public ViewGroup getProgressBarLayout() {
        return mProgressBarLayout;
    }

    public void setTitleLayoutVisible(boolean visible) {
        // Show and hide go through LayoutUtils.setViewVisible; there is no such setter here for
        // the progress bar panel.
        LayoutUtils.setViewVisible(mTitleLayout, visible);
    }

    public void setBodyLayoutVisible(boolean visible) {
        LayoutUtils.setViewVisible(mBodyLayout, visible);
    }

    public void setButtonLayoutVisible(boolean visible) {
        LayoutUtils.setViewVisible(mButtonLayout, visible);
    }

    public void setBodyLayoutPadding(int left, int top, int right, int bottom) {
        // Padding is in pixels, as View.setPadding takes it.
        mBodyLayout.setPadding(left, top, right, bottom);
    }

    public void setButtonLayoutPadding(int left, int top, int right, int bottom) {
        mButtonLayout.setPadding(left, top, right, bottom);
    }

    /**
     * The body panel must be a LinearLayout in the framework layout, or the cast throws
     * ClassCastException.
     */
    public void setBodyLayoutGravity(int gravity) {
        ((LinearLayout) mBodyLayout).setGravity(gravity);
    }

    /**
     * The same LinearLayout requirement holds for the button panel.
     */
    public void setButtonLayoutGravity(int gravity) {
        ((LinearLayout) mButtonLayout).setGravity(gravity);
    }

    /**
     * Each panel has four background setters: a drawable resource, a Drawable, a raw ARGB colour,
     * or a colour resource resolved through the activity's resources.
     */
    public void setTitleLayoutBackground(int resid) {
        mTitleLayout.setBackgroundResource(resid);
    }

    public void setTitleLayoutBackground(Drawable drawable) {
        mTitleLayout.setBackground(drawable);
    }

    public void setTitleLayoutBackgroundByArgb(int argb) {
        // The int is used as the colour itself; for example, 0xFF000000 is opaque black.
        mTitleLayout.setBackgroundColor(argb);
    }

    public void setTitleLayoutBackgroundByColor(int colorResid) {
        // The id is first turned into a colour value, unlike in the ARGB setter.
        mTitleLayout.setBackgroundColor(mActivity.getResources().getColor(colorResid));
    }

    public void setBodyLayoutBackground(int resid) {
        mBodyLayout.setBackgroundResource(resid);
    }

    public void setBodyLayoutBackground(Drawable drawable) {
        mBodyLayout.setBackground(drawable);
    }

    public void setBodyLayoutBackgroundByArgb(int argb) {
        mBodyLayout.setBackgroundColor(argb);
    }

    public void setBodyLayoutBackgroundByColor(int colorResid) {
        mBodyLayout.setBackgroundColor(mActivity.getResources().getColor(colorResid));
    }

    public void setButtonLayoutBackground(int resid) {
        mButtonLayout.setBackgroundResource(resid);
    }

    public void setButtonLayoutBackground(Drawable drawable) {
        mButtonLayout.setBackground(drawable);
    }

    public void setButtonLayoutBackgroundByArgb(int argb) {
        mButtonLayout.setBackgroundColor(argb);
    }

    public void setButtonLayoutBackgroundByColor(int colorResid) {
        mButtonLayout.setBackgroundColor(mActivity.getResources().getColor(colorResid));
    }

    /**
     * The total-layout setters mirror the panel setters above, for the view found as
     * R.id.common_layout_activity.
     */
    public void setTotalLayoutBackground(int resid) {
        mTotalLayout.setBackgroundResource(resid);
    }

    public void setTotalLayoutBackground(Drawable drawable) {
        mTotalLayout.setBackground(drawable);
    }

    public void setTotalLayoutBackgroundByArgb(int argb) {
        mTotalLayout.setBackgroundColor(argb);
    }

    public void setTotalLayoutBackgroundByColor(int colorResid) {
        mTotalLayout.setBackgroundColor(mActivity.getResources().getColor(colorResid));
    }
}
