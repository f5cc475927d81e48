package com.miraro.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.zenlalio.android.calendar.R;

public class Button extends android.widget.Button {

    /** Handy reference to obtain a single {@link Resources} object */
    protected Resources mResources;
    
    public Button(Context context) {
        super(context);
        internalInit(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit(context);
    }
    
    /**
     * This runs after the super constructor, so it replaces any text color or background that came
     * from attrs or defStyle.
     */
    private void internalInit(Context context) {
        mResources = context.getResources();
        setTextColor(mResources.getColorStateList(R.color.general_button_text_color));
        setBackgroundDrawable(mResources.getDrawable(R.drawable.common_general_button_selector));
    }

    /** Is this button need hint or not */
    public final boolean mIsNeedHint() {
        return false;
    }

    /** Do this button need hint or not */
    public final void setNeedHint(boolean needHint) {
        
    }
    
    /** Get this button's hint text */
    public final String getHintString() {
        return null;
    }

    /** Set this button's hint text */
    public final void setHintString(String hintString) {
        
    }
    
    /** Get this button's hint text size */
    public final float getHintTextSize() {
        return 0;
    }

    /** Set this button's hint text size */
    public final void setHintTextSize(float hintTextSize) {
        
    }
    
    /** Is this button's hint text bold? */
    public final boolean isHintTextBold() {
        return false;
    }

    /** Set this button's hint text bold. */
    public final void setHintTextBold(boolean isBold) {
        
    }
    
    /** Get this button's balloon text color. */
    public final int getHintBalloonTextColor() {
        return 0;
    }

    /** Set this button's balloon text color. */
    public final void setHintBalloonTextColor(int color) {
        
    }
}
