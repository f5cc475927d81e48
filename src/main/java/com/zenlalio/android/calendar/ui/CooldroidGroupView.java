/*
 * A list-group header built in code from two single TextViews, one pinned left and one pinned
 * right, both vertically centred. The public methods forward text, colour, size and ellipsize
 * settings to one view or the other. The left view has horizontal padding from the start. The
 * right view starts with none and gets padding only once non-empty text is set. When the theme
 * style is 1, the left text is limited to the screen width minus a margin.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

public class CooldroidGroupView extends RelativeLayout {
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private int mPadding;

    public CooldroidGroupView(Context context) {
        this(context, null);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.common_background_list_group_angle);        
        // One padding value is shared by both text views.
        mPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.cooldroid_groupview_padding);

        mLeftTextView = new TextView(context);
        mLeftTextView.setBackgroundResource(R.drawable.common_background_list_group_bg);
        mLeftTextView.setTextAppearance(context, R.style.ListGroupText);
        mLeftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLeftTextView.setPadding(mPadding, 0, mPadding, 0);
        // Only the left text is kept to one line; the right text can wrap.
        mLeftTextView.setSingleLine();
        // Example: a 1080 px wide screen with a 200 px margin limits the left text to 880 px.
        if (ResourceUtils
                .getThemeResourceStyle(context) == 1) {
            int marginRight = context.getResources()
                    .getDimensionPixelOffset(
                            R.dimen.cooldroid_groupview_margin_right);
            mLeftTextView.setMaxWidth(context.getResources()
                    .getDisplayMetrics().widthPixels
                    - marginRight);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftTextView, lp);

        mRightTextView = new TextView(context);
        mRightTextView.setBackgroundResource(R.drawable.common_background_list_group_bg);
        mRightTextView.setTextAppearance(context, R.style.ListGroupText);
        mRightTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mRightTextView.setPadding(0, 0, 0, 0);
        // A fresh LayoutParams is needed, because reusing the first object would give the right
        // view the ALIGN_PARENT_LEFT rule as well.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightTextView, lp);
    }

    public void setLeftText(CharSequence text) {
        mLeftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightTextView.setText(text);
        // Setting empty text later does not take the padding away once it has been added.
        if (!TextUtils.isEmpty(text)) {
            // Padding is added only when right text is set
            mRightTextView.setPadding(mPadding, 0, mPadding, 0);
        }
    }

    public void setRightVisibility(int visibility) {
        mRightTextView.setVisibility(visibility);
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public CharSequence getRightText() {
        return mRightTextView.getText();
    }

    public void setLeftTextColor(int color) {
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        mLeftTextView.setTextColor(colors);
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        mRightTextView.setTextColor(colors);
    }

    public void setLeftTextSize(int unit, float size) {
        mLeftTextView.setTextSize(unit, size);
    }

    public void setRightTextSize(int unit, float size) {
        mRightTextView.setTextSize(unit, size);
    }

    /**
     * Only the left view is single-line, so ellipsize settings apply to it alone.
     */
    public void setLeftTextEllipsize(TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }
}
