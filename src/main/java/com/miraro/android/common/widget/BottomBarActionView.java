/*
 * A FrameLayout that inflates a bottom-bar item with an icon, a bracket image, an inner action
 * frame and a title, then forwards each setter to the matching child. Clicks go to the inner
 * action frame, and enabling or disabling reaches all four children and dims the whole item.
 */
package com.miraro.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * 底部栏图标项布局
 *
 */

public class BottomBarActionView extends FrameLayout {
    
    private ImageView mIconView;
    private ImageView mBracketView;
    private FrameLayout mActionView;
    private TextView mTitleView;
    
    public BottomBarActionView(Context context) {
        this(context, null);
    }
    
    public BottomBarActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BottomBarActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout as children, which the findViewById lookups
        // below depend on.
        inflater.inflate(R.layout.widget_bottombar_actionview, this);

        mIconView = (ImageView) findViewById(R.id.widget_bottombar_item_icon);
        mBracketView = (ImageView) findViewById(R.id.widget_bottombar_item_bracket);
        mActionView = (FrameLayout) findViewById(R.id.widget_bottombar_item_action);
        mTitleView = (TextView) findViewById(R.id.widget_bottombar_item_title);
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
    }

    public void setBracket(Drawable icon) {
        // The bracket drawable is set as the view's background, so it is stretched to the view's
        // bounds rather than drawn as image content.
        mBracketView.setBackground(icon);
    }
    
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * Only the inner action frame gets the listener, so it fires for taps that land on that frame.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mActionView.setOnClickListener(l);
    }
    
    public View getIconView() {
        return mIconView;
    }

    @Override
    @RemotableViewMethod
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mActionView.setEnabled(enabled);
        mIconView.setEnabled(enabled);
        mBracketView.setEnabled(enabled);
        mTitleView.setEnabled(enabled);
        // Alpha on the whole item also fades its children: 0.3 when disabled, 1 when enabled.
        if (enabled) {
            setAlpha(1f);
        }else{
            setAlpha(0.3f);
        }
    }
    
}
