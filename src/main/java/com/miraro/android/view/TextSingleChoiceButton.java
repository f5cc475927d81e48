/*
 * Label row with a single-selection button group (ButtonSingleSelect) that a key pad can also
 * drive. As in the multi-choice row, button text, states, listeners and the chosen index are kept
 * in a MultiButtonListener and applied to mSingleSelect only by refresh(). The row itself takes
 * focus while the button group is made unfocusable. A key listener on the row then steps the
 * selection forward on each confirm key press, writing directly to mSingleSelect, and
 * getSelectedBtnIndex reads the result back from it.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

/**
 * <p>资源 ID 文字</p>
 */
public class TextSingleChoiceButton extends BaseOnTouchView {

    private TextView mTextView;

    protected ButtonSingleSelect mSingleSelect;

    /* 适配参数 */
    private float buttonFontSize;

    private MultiButtonLayout.MultiButtonListener mButtonListener;

    public TextSingleChoiceButton(Context context) {
        this(context, null);
    }

    public TextSingleChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
        initialize();
    }

    private void initialize() {
        mButtonListener = new MultiButtonLayout.MultiButtonListener();
        setViewResid(R.layout.common_layout_text_single_button);
        mTextView = (TextView) mView.findViewById(R.id.common_single_text);
        mSingleSelect = (ButtonSingleSelect) mView.findViewById(R.id.common_single_btn);
        mSingleSelect.setButtonFontSize(buttonFontSize);
        setFocusChangeListener(true); //按钮有焦点 
        // Keeps focus on the row, so key events reach the listener below rather than the buttons.
        mSingleSelect.setFocusable(false); 
        
        // 确认键按下时循环切换到下一个按钮
        this.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean result = false;
                if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Every confirm key-down is consumed, even when there are no buttons or none
                    // is selected; key-up events are not.
                    result = true;                      
                    
                    int buttonCount = mSingleSelect.getButtonCount();
                    if(buttonCount > 0) {
                        int curIndex = mSingleSelect.getSelectedBtnIndex();
                        // A negative or out-of-range index leaves the selection unchanged.
                        if(curIndex >= 0 && curIndex < buttonCount) {
                            curIndex++;
                            // Wraps around: with 3 buttons, index 2 becomes 3 and is reset to 0.
                            if(curIndex >= buttonCount) {
                                curIndex = 0;
                            }
                            // Goes straight to mSingleSelect, so it shows at once, unlike the
                            // public setSelectedBtnIndex, which waits for refresh().
                            mSingleSelect.setSelectedBtnIndex(curIndex);
                        }
                    }                  
                }
                
                return result;
            }          
        });
    }

    private void initStyle(Context context) {
        buttonFontSize = ResourceUtils.getInt(R.integer.text_single_choicebutton_font_size, context);
    }

    public final void setText(int resid) {
        mTextView.setText(resid);
    }

    public final void setText(String string) {
        mTextView.setText(string);
    }

    /**
     * 获取当前Textview实例
     */
    public final TextView getText() {
        return mTextView;
    }

    /**
     * 设置按钮文字
     */
    public final void setBtnTextResids(int[] btnTextResids) {
        mButtonListener.setBtnTextResids(btnTextResids);
    }

    /**
     * 设置所有按钮可用或者不可用
     */
    public final void setBtnClickableStates(boolean btnClickableStates[]) {
        mButtonListener.setBtnClickableStates(btnClickableStates);
    }

    /**
     * 设置按钮选择状态
     * @param btnSelectedStates true：选中，false：未选中
     */
    public final void setBtnSelectedStates(boolean btnSelectedStates[]) {
        mButtonListener.setBtnSelectedStates(btnSelectedStates);
    }

    /**
     * 设置所有按钮事件
     */
    public final void setBtnOnClickListener(View.OnClickListener[] btnOnClickListener) {
        mButtonListener.setBtnOnClickListener(btnOnClickListener);
    }

    public final void setSelectedBtnIndex(int index) {
        // Only stored in the listener; it takes effect at the next refresh().
        mButtonListener.setSelectedBtnIndex(index);
    }

    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        mSingleSelect.setButtonSpec(index, spec);
    }

    /**
     * 刷新
     */
    public final void refresh() {
        mSingleSelect.setMultiBtnListener(mButtonListener);
    }

    /**
     * Reads the live selection, which includes changes made by the confirm key.
     */
    public final int getSelectedBtnIndex() {
        return mSingleSelect.getSelectedBtnIndex();
    }

    public final ButtonSingleSelect getButtonSingleSelect() {
        return mSingleSelect;
    }

}
