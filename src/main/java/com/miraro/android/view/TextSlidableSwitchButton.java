/*
 * Label row with a sliding on/off switch (CooldroidSwitchButton) that a key pad can toggle. The
 * row holds focus and the switch is made unfocusable, so the row's key listener sees confirm keys.
 * On key-down the listener flips the switch state and reports the new state through
 * runSwtichChanged. An optional item key listener then decides the return value. The other
 * accessors pass straight through to mSwitchButton.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class TextSlidableSwitchButton extends BaseOnTouchView {

    private CooldroidSwitchButton mSwitchButton;

    /**
     * Public, so callers may use the label directly as well as through setText and setTextSize.
     */
    public TextView mTextView;

    /**
     * Set by setItemKeyListener; it is consulted only for confirm key-down events, after the
     * toggle.
     */
    private View.OnKeyListener mListener;

    public TextSlidableSwitchButton(Context context) {
        this(context, null);
    }

    public TextSlidableSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        setViewResid(R.layout.common_layout_text_slidable_switch_button);
        mTextView = (TextView) mView.findViewById(R.id.common_slide_switch_text);
        mSwitchButton = (CooldroidSwitchButton) mView.findViewById(R.id.common_slide_switch_btn);
        mSwitchButton.setFocusable(false);
        setFocusChangeListener(true);
        setOnKeyListener(new View.OnKeyListener() {					
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {        	
                boolean result = false;               
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Defaults to consumed; a registered mListener replaces this with its own
                    // result.
                    result = true;
                    
                    // isOn() is read before the change to pick the opposite type: on becomes
                    // TYPY_OFF, off becomes TYPY_ON.
                    if(isOn()){
                        mSwitchButton.setButtonType(SwitchButton.ButtonType.TYPY_OFF);
                    }else{
                        mSwitchButton.setButtonType(SwitchButton.ButtonType.TYPY_ON);
                    }
                    // Called after setButtonType, so isOn() reports the new state.
                    mSwitchButton.runSwtichChanged(isOn());
                    
                    if(mListener != null) {    
                        // The toggle has already happened, so a listener returning false does not
                        // undo it; the return value only changes whether the event counts as
                        // handled.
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
     * @return 当前按钮类型
     */
    public final SwitchButton.ButtonType getButtonType() {
        return mSwitchButton.getSelectButton();
    }

    public boolean isOn() {
        return mSwitchButton.isOn();
    }

    /**
     * 设定按钮选中方向
     * @param buttonType 按钮类型
     */
    public final void setButtonType(SwitchButton.ButtonType buttonType) {
        mSwitchButton.setButtonType(buttonType);
    }

    /**
     * 设置是否需要动画
     */
    public final void setAnimation(boolean animation) {
        mSwitchButton.setAnimation(animation);
    }
    
    public boolean getAnimationEx() {
    	return mSwitchButton.getAnimationEx();
    }

    /**
     * 监听开关滑动
     */
    public final void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener listener) {
        mSwitchButton.setSwitchButtonListener(listener);
    }
    
    /** 
     * 设置按键事件的处理回调
     */
    public final void setItemKeyListener(View.OnKeyListener listener) {
        mListener = listener;
    }    
}
