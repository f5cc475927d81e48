/*
 * Two-button on/off switch built on ButtonSingleSelect: internalInit fills one MultiButtonListener
 * with the on and off texts and click handlers, and every change is pushed to the base class by
 * calling setMultiBtnListener again. Index 0 means on and index 1 means off, in both
 * setSelectButton and getSelectButton. Clicks are forwarded to an optional SwitchButtonListener,
 * whose methods do nothing by default.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miraro.android.view.MultiButtonLayout;
import com.zenlalio.android.calendar.R;

/**
 * It is Switch button. switch button: just like setting template.
 * <p>
 * switch button: <li>{@link ButtonSingleSelect}单选按钮</li>
 * 
 * 
 */
public class SwitchButton extends ButtonSingleSelect {
    /**
     * Switch button Type
     * 
     */
    public static enum ButtonType {
        TYPY_OFF, TYPY_ON
    }
    /**
     * While null, on and off clicks are ignored.
     */
    private SwitchButtonListener mSwitchButtonListener = null;
    /**
     * Holds the button texts, click handlers and selected index; it is handed to the base again
     * after each change.
     */
    private MultiButtonLayout.MultiButtonListener switchMultiButtonListener = null;


    /**
     * Switch button click event
     */
    public static class SwitchButtonListener {
        public void onBtnClick(View view) {
        }

        public void offBtnClick(View view) {
        }
    }

    public SwitchButton(Context context) {
        super(context);
        internalInit();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Left and right use the same selectors, so the two halves differ only by selected state.
        mDrawableLeftSelected = getDrawableById(R.drawable.common_background_switch_btn_selected_selector);
        mDrawableRightSelected = getDrawableById(R.drawable.common_background_switch_btn_selected_selector);
        mDrawableLeftUnselected = getDrawableById(R.drawable.common_background_switch_btn_unselected_selector);
        mDrawableRightUnselected = getDrawableById(R.drawable.common_background_switch_btn_unselected_selector);
        setBackgroundResource(R.drawable.common_background_switch_btn_total);
    }

    private void internalInit() {
        switchMultiButtonListener = new MultiButtonLayout.MultiButtonListener();
        // Texts and click handlers share index order: 0 is on, 1 is off.
        switchMultiButtonListener.setBtnTextResids(new int[] {
                          R.string.switch_button_text_on,
                R.string.switch_button_text_off });
        // The two listener fields are initialized after super(...) returns and before the
        // constructor body runs internalInit, so this array holds the created listeners.
        switchMultiButtonListener
                .setBtnOnClickListener(new View.OnClickListener[] {
                        onBtnClickListener,
                        offBtnClickListener
                });
        // The switch starts in the on state.
        this.setSelectButton(ButtonType.TYPY_ON);
    }

    private View.OnClickListener offBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mSwitchButtonListener != null) {
                mSwitchButtonListener.offBtnClick(v);
            }
        }
    };

    private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mSwitchButtonListener != null) {
                mSwitchButtonListener.onBtnClick(v);
            }
        }
    };

    public void setSelectButton(ButtonType type) {
        switch (type) {
            case TYPY_ON:
                switchMultiButtonListener.setSelectedBtnIndex(0);
                break;
            // Any value other than TYPY_ON selects index 1 (off).
            default:
                switchMultiButtonListener.setSelectedBtnIndex(1);
                break;
        }
        this.setMultiBtnListener(switchMultiButtonListener);
    }

    /**
     * Get the currently selected button
     * 
     * @return SwitchButton.ButtonType
     * @see ButtonType
     */
    public ButtonType getSelectButton() {
        // Any selected index other than 0 is reported as off.
        return this.getSelectedBtnIndex() == 0 ? ButtonType.TYPY_ON
                : ButtonType.TYPY_OFF;
    }

    /**
     * Set the button click event
     * 
     * @param switchButtonListener
     *            listener notified when the on or off button is clicked
     * @see SwitchButtonListener
     */
    public final void setSwitchButtonListener(
            SwitchButtonListener switchButtonListener) {
        mSwitchButtonListener = switchButtonListener;
    }

    /**
     * The texts given here replace the on and off texts; position 0 labels the on button and
     * position 1 the off button.
     */
    public final void setBtnTextResids(int[] btnTextResids) {
        switchMultiButtonListener.setBtnTextResids(btnTextResids);
        this.setMultiBtnListener(switchMultiButtonListener);
    }

}
