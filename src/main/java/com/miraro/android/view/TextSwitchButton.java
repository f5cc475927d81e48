/*
 * Label row with a SwitchButton that the key pad can toggle. The row takes focus and the switch is
 * made unfocusable, so the row's key listener receives confirm keys. On key-down the listener
 * swaps the selected type between TYPY_ON and TYPY_OFF. If an item key listener is set, that
 * listener's answer becomes the return value. The remaining methods pass text, state, button
 * labels, font size and change listeners through to mSwitchButton.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * <p>资源 ID 文字</p>
 */

public class TextSwitchButton extends BaseOnTouchView {
    private TextView mTextView;

    private SwitchButton mSwitchButton;

    /**
     * Public, and also set through setItemKeyListener; while it is null, confirm keys are consumed
     * with no further callback.
     */
    public View.OnKeyListener mListener = null;

    public TextSwitchButton (Context context, AttributeSet attrs) {
        super (context, attrs);
        initialize();
    }

    public TextSwitchButton (Context context) {
        this (context, null);
    }

    private void initialize() {
        setViewResid(R.layout.common_layout_text_switch_button);
        mTextView = (TextView) mView.findViewById(R.id.common_switch_text);
        mSwitchButton = (SwitchButton) mView.findViewById(R.id.common_switch_btn);
        // Row focus plus the unfocusable switch below keep key events on this view's listener.
        setFocusChangeListener(true); // 按钮有焦点
        mSwitchButton.setFocusable(false);
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    result = true;

                    // Only the two known types are swapped; any other selected type is left as it
                    // is, but the key is still consumed.
                    if (mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_ON) {
                        // Unlike the sliding row, this calls no runSwtichChanged-style method
                        // after the change.
                        mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_OFF);
                    } else if(mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_OFF) {
                        mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_ON);
                    }
                    
                    if(mListener != null) {    
                        // Runs after the toggle, so its return value decides only whether the
                        // event counts as handled.
                        result = mListener.onKey(v, keyCode, event);
                    } 
                }
                
                return result;
            }
        });
    }

	/** 
     * 设置Text Id
     * @param resid Text Id
     */
    public final void setText(int resid) {
        mTextView.setText(resid);
    }

	/** 
     * 设置字符串
     * @param string 字符串
     */
    public final void setText(String string) {
        mTextView.setText(string);
    }

	/** 
     * 设置字体大小
     * @param unit 字体单位，如 TypedValue.COMPLEX_UNIT_DIP
     * @param size 字体大小
     */
    public final void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    /** 
     * 获取开关按钮当前状态
     * @return 当前选中的按钮类型
     */
    public final SwitchButton.ButtonType getButtonType() {
        return this.mSwitchButton.getSelectButton();
    }

	/**
     * 设定按钮选中方向
     * @param buttonType 按钮类型
     */
    public final void setButtonType(SwitchButton.ButtonType buttonType) {
        mSwitchButton.setSelectButton(buttonType);
    }
    
	/**
     * 设置动态改变按钮文本
     * @param btnTextResids 按钮文字资源 ID
     */
    public final void setBtnTextResids(int[] btnTextResids) {
        mSwitchButton.setBtnTextResids(btnTextResids);
    }

	/**
     * 监听开关滑动
     */
    public final void setSwitchButtonListener (SwitchButton.SwitchButtonListener listener) {
        mSwitchButton.setSwitchButtonListener(listener);
    }
    
    public final SwitchButton getSwitchButton() {
        return mSwitchButton;
    }
    
    /**
     * The font size goes directly to the switch with no default set here, whereas the choice rows
     * read theirs from an integer resource.
     */
    public final void setButtonFontsize(float fontsize) {
        mSwitchButton.setButtonFontSize(fontsize);
    }

	/** 
     * 设置按键事件的处理回调
     */
    public final void setItemKeyListener(View.OnKeyListener listener) {
        mListener = listener;
    }    
}
