/*
 * Adds no behaviour of its own: both constructors pass straight to LinearLayout, so dividers come
 * only from LinearLayout's own divider settings.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws dividers between its children (setShowDividers, setDividerDrawable).
 */
public class DividerLinearLayout extends LinearLayout {

    public DividerLinearLayout(Context context) {
        super(context);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
