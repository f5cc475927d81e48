package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.calendar.R;

/**
 * 
 * Title: 自定义TextView
 * 
 */
public class CooldroidCheckedTextView extends CheckedTextView
{
    /**
     * 
     * CooldroidCheckedTextView构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public CooldroidCheckedTextView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
        // All three constructors call this after the superclass constructor, so this check mark is
        // applied after anything that constructor set from attributes or style.
        this.internalInit();

    }
    /**
     * 
     * CooldroidCheckedTextView构造函数
     * 
     * @param context Context
     */
    public CooldroidCheckedTextView(Context context)
    {
        super(context);
        this.internalInit();
    }

    /**
     * CooldroidCheckedTextView构造函数
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defaultStyle
     *            int
     */
    public CooldroidCheckedTextView(Context context, AttributeSet attrs,
            int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        this.internalInit();
    }
    
    /**
     * 初始化
     */
    private void internalInit()
    {
        // 设置CheckMarkDrawable
        this.setCheckMarkDrawable(R.drawable.common_checkbox);
    }
    
    // 空实现
    public void initialize(){
    	
    }
    
 
}
