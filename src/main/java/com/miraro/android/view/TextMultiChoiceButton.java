/*
 * Composite row view that pairs a label TextView with a ButtonMultiSelect from a fixed layout.
 * Button text, clickable and selected states, click listeners and the selected index are gathered
 * in one MultiButtonListener. They only reach the buttons when refresh() passes that listener to
 * mMultiSelect, so callers set these values first and call refresh() afterwards. Per-button specs
 * skip the listener and go straight to mMultiSelect, and the selected indices are read back live
 * from it.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

/**
 * <p>资源 ID 文字</p>
 */
public class TextMultiChoiceButton extends BaseOnTouchView {

    private TextView mTextView;

    private ButtonMultiSelect mMultiSelect;

    /* 适配参数 */
    private float buttonFontSize;

    /**
     * Holds button settings between setter calls; nothing here reaches the buttons until
     * refresh().
     */
    private MultiButtonLayout.MultiButtonListener mButtonListener;

    public TextMultiChoiceButton(Context context) {
        this(context, null);
    }

    public TextMultiChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initStyle must run first because initialize passes buttonFontSize on to mMultiSelect.
        initStyle(context);
        initialize();
    }

    private void initialize() {
        mButtonListener = new MultiButtonLayout.MultiButtonListener();
        setViewResid(R.layout.common_layout_text_multiple_button);
        // These lookups follow setViewResid so that they search the layout just passed to it.
        mTextView = (TextView) mView.findViewById(R.id.common_multi_text);
        mMultiSelect = (ButtonMultiSelect) mView.findViewById(R.id.common_multi_btn);
        mMultiSelect.setButtonFontSize(buttonFontSize);
        // Passes false here, unlike the single-choice and switch rows, which all pass true.
        setFocusChangeListener(false);
    }

    private void initStyle(Context context) {
        buttonFontSize = ResourceUtils.getInt(R.integer.text_multi_choicebutton_font_size, context);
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
        mButtonListener.setSelectedBtnIndex(index);
    }

    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        mMultiSelect.setButtonSpec(index, spec);
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // Applies every value stored by the set* methods in one step; call it again after changing
        // any of them.
        mMultiSelect.setMultiBtnListener(mButtonListener);
    }

    /**
     * 获取被选中的按钮序列
     */
    public final ArrayList<Integer> getSelectedBtnIndex() {
        return mMultiSelect.getSelectedBtns();
    }

    /**
     * 获取按钮
     */
    public final ButtonMultiSelect getButtonMultiSelect() {
        return mMultiSelect;
    }
}
