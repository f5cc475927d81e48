/*
 * Composite view pairing a label TextView with a ButtonSingleSelect inflated from
 * common_layout_text_single_button. Button settings such as texts, clickable and selected states,
 * click listeners and selected index are stored in a private MultiButtonListener. They reach the
 * buttons only when refresh hands that listener to the ButtonSingleSelect, so callers set them and
 * then call refresh. The outer view takes focus while the inner buttons are made unfocusable, and
 * Center or Enter presses step the selection to the next button, wrapping to the first.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.BaseOnTouchView;
import com.miraro.android.view.MultiButtonLayout;
import com.zenlalio.android.calendar.R;

public class TextSingleChoiceButton extends BaseOnTouchView {

    /**
     * Collects button settings until refresh applies them to mSingleSelect.
     */
    private MultiButtonLayout.MultiButtonListener mButtonListener;
    protected ButtonSingleSelect mSingleSelect;

    public TextSingleChoiceButton(Context context) {
        this(context, null);
    }

    public TextSingleChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initStyle must run first because initialize reads buttonFontSize.
        initStyle(context);
        initialize();
    }

    private TextView mTextView;
    private float buttonFontSize;
    private void initialize() {
        mButtonListener = new MultiButtonLayout.MultiButtonListener();
        setViewResid(R.layout.common_layout_text_single_button);
        // Both lookups search the layout set on the line above, so the order of these calls
        // matters.
        mTextView = (TextView) mView.findViewById(R.id.common_single_text);
        mSingleSelect = (ButtonSingleSelect) mView.findViewById(R.id.common_single_btn);
        mSingleSelect.setButtonFontSize(buttonFontSize);
        setFocusChangeListener(true);
        // Keeps key focus on the outer view so its key listener receives Center and Enter.
        mSingleSelect.setFocusable(false);
        setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean b = false;
                
                // Center/Enter key cycles to the next button
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    
                        // Only ACTION_DOWN is consumed; the matching key-up returns false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                        {
                            b = true;                        
                            int count = mSingleSelect.getButtonCount();
                            // With no buttons or an out-of-range selection, the key is still
                            // consumed but nothing changes.
                            if (count <= 0)
                            {
                                break;
                            }
                            
                            int curSel = mSingleSelect.getSelectedBtnIndex();
                            if (curSel < 0 || curSel >= count)
                            {
                                break;
                            }
                            
                            // Wraps around: with 3 buttons and index 2 selected, 2 becomes 3 and
                            // then 0.
                            curSel++;
                            if (curSel >= count)
                            {
                                curSel = 0;
                            }
                            
                            mSingleSelect.setSelectedBtnIndex(curSel);
                        }                    
                
                    break;
                    
                    default:
                        
                    break;
                }
                return b;
            }
        });
    }
    
    private void initStyle(Context context)
    {        
        // Font size comes from an integer resource and is applied to the buttons in initialize.
        buttonFontSize = ResourceUtils.getInt(R.integer.text_single_choicebutton_font_size, context);
    }
    
    public final void setText(int resid) {
        mTextView.setText(resid);
    }
    
    public final void setText(String text) {
        mTextView.setText(text);
    }
    
    public final TextView getText() {
        return this.mTextView;
    }
    
    public final void setBtnTextResids(int[] btnTextResids) {
        mButtonListener.setBtnTextResids(btnTextResids);
    }
    
    public final void setBtnClickableStates(boolean[] btnClickableStates) {
        mButtonListener.setBtnClickableStates(btnClickableStates);
    }
    
    public final void setBtnSelectedStates(boolean[] btnSelectedStates) {
        mButtonListener.setBtnSelectedStates(btnSelectedStates);
    }
    
    public final void setBtnOnClickListener(View.OnClickListener[] btnOnClickListener) {
        mButtonListener.setBtnOnClickListener(btnOnClickListener);
    }
    
    /**
     * Only stored until refresh; getSelectedBtnIndex reads the widget, so it returns the previous
     * selection before refresh is called.
     */
    public final void setSelectedBtnIndex(int selectedBtnIndex) {
        mButtonListener.setSelectedBtnIndex(selectedBtnIndex);
    }
    
    /**
     * Goes straight to the widget, so no refresh is needed.
     */
    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        mSingleSelect.setButtonSpec(index, spec);
    }
    
    public final void refresh() {
        mSingleSelect.setMultiBtnListener(mButtonListener);
    }

    public final int getSelectedBtnIndex() {
        return mSingleSelect.getSelectedBtnIndex();
    }
    
    public final ButtonSingleSelect getButtonSingleSelect() {
        return mSingleSelect;
    }
}
