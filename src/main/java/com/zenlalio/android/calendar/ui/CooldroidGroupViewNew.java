/*
 * A RelativeLayout that inflates R.layout.coolroidgroup and forwards text, colour, size and
 * ellipsize settings to the TextView with id lefttext inside it. Unlike CooldroidGroupView, it has
 * no right text.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class CooldroidGroupViewNew extends RelativeLayout {
    private TextView mLeftTextView;
    private LayoutInflater mInflater;

    public CooldroidGroupViewNew(Context context) {
        this(context, null);
    }

    public CooldroidGroupViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CooldroidGroupViewNew(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout_ attributes of the XML root, so addView
        // gives it default layout params.
        View view = mInflater.inflate(R.layout.coolroidgroup, null);
        // The layout must contain a TextView with this id, since every setter goes through this
        // field.
        mLeftTextView = (TextView) view.findViewById(R.id.lefttext);

        this.addView(view);
    }

    public void setLeftText(CharSequence text) {
        mLeftTextView.setText(text);
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public void setLeftTextColor(int color) {
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        mLeftTextView.setTextColor(colors);
    }

    public void setLeftTextSize(int unit, float size) {
        mLeftTextView.setTextSize(unit, size);
    }

    public void setLeftTextEllipsize(TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }

}
