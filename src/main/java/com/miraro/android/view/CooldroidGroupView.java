/*
 * Builds a group header row as a RelativeLayout holding two TextViews created in code. One is
 * pinned to the left edge and the other to the right, and both are centred vertically and share
 * one text style and background. Each setter changes one side only and logs its argument. Both
 * sides use the same horizontal padding, taken from one dimension resource, but the right side
 * gets it only once it has text.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.utils.LogUtil;
import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

/**
 * Group分组控件
 * 
 */
public class CooldroidGroupView extends RelativeLayout {

    private final static String TAG = "CooldroidGroupView";
    
    private TextView mLeftTextView;

    private TextView mRightTextView;

    private int mPadding;

    public CooldroidGroupView(Context context) {
        this(context, null, 0);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CooldroidGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.common_background_list_group_angle);
        
        // Shared horizontal padding. It is applied to the left text at construction and to the
        // right text when setRightText receives non-empty text.
        mPadding = context.getResources().getDimensionPixelOffset(R.dimen.cooldroid_groupview_padding);
        
        // Create the left TextView
        mLeftTextView = new TextView(context);
        mLeftTextView.setBackgroundResource(R.drawable.common_background_list_group_bg);
        mLeftTextView.setTextAppearance(context, R.style.ListGroupText);
        mLeftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLeftTextView.setPadding(mPadding, 0, mPadding, 0);
        mLeftTextView.setSingleLine();
        // Only under theme style 1 is the left text capped, at the screen width minus a margin
        // resource: a 1080 px screen with a 48 px margin gives a 1032 px maximum. Other styles
        // leave the width uncapped.
        if (ResourceUtils.getThemeResourceStyle(context) == 1) {
            int margin = context.getResources().getDimensionPixelOffset(
                    R.dimen.cooldroid_groupview_margin_right);
            mLeftTextView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels
                    - margin);
        }

        // Create the left layout params
        RelativeLayout.LayoutParams txtLp = new RelativeLayout.LayoutParams(
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        txtLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Add the left TextView into CooldroidGroupView
        addView(mLeftTextView, txtLp);

        // Create the right TextView
        mRightTextView = new TextView(context);
        mRightTextView.setBackgroundResource(R.drawable.common_background_list_group_bg);
        mRightTextView.setTextAppearance(context, R.style.ListGroupText);
        mRightTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Starts without padding, so an empty right label adds no padding next to the left one.
        mRightTextView.setPadding(0, 0, 0, 0);
        
        // Create the right TextView layout params
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Add the right TextView into CooldroidGroupView
        addView(mRightTextView, rLp);
    }

    public void setLeftText(CharSequence text) {
        // Each setter logs its argument through LogUtil under TAG before applying it.
        LogUtil.d(TAG, "setLeftText:" + text);
        mLeftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        LogUtil.d(TAG, "setRightText:" + text);
        mRightTextView.setText(text);
        // Padding is added only for non-empty text. It is not removed if the text is later
        // cleared.
        if (!TextUtils.isEmpty(text)) {
            mRightTextView.setPadding(mPadding, 0, mPadding, 0);
        }
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public CharSequence getRightText() {
        return mRightTextView.getText();
    }

    public void setLeftTextColor(int color) {
        LogUtil.d(TAG, "setLeftTextColor:" + color);
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        LogUtil.d(TAG, "setLeftTextColor:" + colors);
        mLeftTextView.setTextColor(colors);
    }

    public void setRightTextColor(int color) {
        LogUtil.d(TAG, "setRightTextColor:" + color);
        mRightTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        LogUtil.d(TAG, "setRightTextColor:" + colors);
        mRightTextView.setTextColor(colors);
    }

    public void setLeftTextSize(int unit, float size) {
        LogUtil.d(TAG, "setLeftTextSize: unit=" + unit + ", size=" + size);
        mLeftTextView.setTextSize(unit, size);
    }

    public void setRightTextSize(int unit, float size) {
        LogUtil.d(TAG, "setRightTextSize: unit=" + unit + ", size=" + size);
        mRightTextView.setTextSize(unit, size);
    }

    public void setLeftTextEllipsize(android.text.TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }

}
