/*
 * Builds a horizontal row of two text labels in code: a left label that stretches over all the
 * width the right one leaves, and a right label sized to its text, both centred vertically.
 * Callers set each label's text, and only the left label's color can be read or changed.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The label of a list group, pinned at the top of a list; its title sits on the left and its subtitle on the right.
 */
public class ListGroupLableLayout extends LinearLayout {

    private final TextView mLeftLable;
    private final TextView mRightLable;

    public ListGroupLableLayout(Context context) {
        this(context, null);
    }

    public ListGroupLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftLable = new TextView(context);
        // Zero width with weight 1 lets the left label take whatever width remains after the right
        // label is measured, which pushes the right label to the row's end.
        addView(mLeftLable, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightLable = new TextView(context);
        addView(mRightLable, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ColorStateList getLeftLableTextColor() {
        return mLeftLable.getTextColors();
    }

    public void setLeftLableText(CharSequence text) {
        mLeftLable.setText(text);
    }

    public void setLeftLableTextColor(ColorStateList color) {
        mLeftLable.setTextColor(color);
    }

    public void setRightLableText(CharSequence text) {
        mRightLable.setText(text);
    }
}
