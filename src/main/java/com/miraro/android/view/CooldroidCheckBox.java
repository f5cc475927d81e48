/*
 * Wraps a CompositedCheckBox taken from a layout resource on BaseOnTouchView and forwards text,
 * colour and checked-state calls to it. internalInit must set the resource id before reading the
 * view. It also makes a click anywhere on this view toggle the box. setItemKeyListener adds
 * centre-key toggling before handing the key to the caller's listener.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.zenlalio.android.calendar.R;

public class CooldroidCheckBox extends BaseOnTouchView
{
    CompositedCheckBox mCheckBox;
    View.OnKeyListener mListener;

    /**
     * 
     * CooldroidCheckBox构造函数
     * 
     * @param context
     */
    public CooldroidCheckBox(Context context)
    {
        this(context, null);
    }

    /**
     * 
     * CooldroidCheckBox构造函数
     * 
     * @param context
     * @param attrs
     */
    public CooldroidCheckBox(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        this.internalInit();
    }

    private void internalInit()
    {
        this.setViewResid(R.layout.common_layout_check_box);
        // Read after setViewResid so getView returns the view from that layout. The cast requires
        // its root to be a CompositedCheckBox.
        this.mCheckBox = (CompositedCheckBox) this.getView();
        // 当选择项状态变化时，显示的背景图片要改变
        this.setToggleBackground(true);
        this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCheckBox.toggle();
            }
        });
    }

    /**
     * 
     * 返回CheckBox实例
     * 
     * @return CompositedCheckBox
     */
    public final CompositedCheckBox getCheckBox()
    {
        return mCheckBox;
    }

    /**
     * 
     * 设置显示的内容
     * 
     * @param text
     *            内容
     */
    public final void setText(CharSequence text)
    {
        mCheckBox.setText(text);
    }

    /**
     * 
     * 设置显示的内容
     * 
     * @param resid
     *            内容
     */
    public final void setText(int resid)
    {
        mCheckBox.setText(resid);
    }

    /**
     * 
     * 设置文字颜色
     * 
     * @param argb
     *            颜色值
     */
    public final void setTextColor(int argb)
    {
        mCheckBox.setTextColor(argb);
    }

    /**
     * 
     * 设置选项框的选中状态
     * 
     * @param checked
     *            boolean
     */
    public final void setChecked(boolean checked)
    {
        mCheckBox.setChecked(checked);
    }

    /**
     * 
     * 获取选项框的选中状态
     * 
     * @return boolean
     */
    public final boolean isChecked()
    {
        return mCheckBox.isChecked();
    }

    /**
     * 
     * 设置选项框的选中状态改变的监听
     * 
     * @param listener
     *            listener
     */
    public void setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener listener)
    {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public final void setItemKeyListener(View.OnKeyListener listener)
    {
        mListener = listener;
        // Null removes any key listener, so the centre key no longer toggles the box through this
        // path.
        if (mListener == null)
        {
            this.setOnKeyListener(null);
            return;
        }
        this.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                // Only a centre-key press toggles, not its release. The state flips before the
                // caller's listener runs, so the listener sees the new state, and its return value
                // decides whether the event is consumed. Other keys return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (isChecked())
                    {
                        mCheckBox.setChecked(false);
                    }
                    else
                    {
                        mCheckBox.setChecked(true);
                    }
                    flag = mListener.onKey(v, keyCode, event);
                }
                return flag;
            }
        });
    }
}
