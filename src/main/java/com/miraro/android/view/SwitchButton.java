package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.calendar.R;

/**
 * Two-button on/off selector where index 0 is on and index 1 is off. Text and click arrays must
 * keep that order.
 */
public class SwitchButton extends ButtonSingleSelect {
    /**
     * A class with empty methods, so callers override only the clicks they need.
     */
    public static class SwitchButtonListener {

        /**
         * Off button click.
         * 
         * @param v
         *            the off button view
         */
        public void offBtnClick(View v) {

        }

        /**
         * On button click.
         * 
         * @param v
         *            the on button view
         */
        public void onBtnClick(View v) {

        }
    }

    /**
     * The Enum ButtonType.
     */
    public enum ButtonType {

        /** The Type off. */
        TYPY_OFF,

        /** The Type on. */
        TYPY_ON
    }

    /** The m switch button listener. */
    private SwitchButtonListener mSwitchButtonListener = null;

    /** The off btn click. */
    private View.OnClickListener offBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (null != mSwitchButtonListener) {
                mSwitchButtonListener.offBtnClick(v);
            }
        }
    };

    /** The on btn click. */
    private View.OnClickListener onBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mSwitchButtonListener) {
                mSwitchButtonListener.onBtnClick(v);
            }
        }
    };

    /** The switch multi button listener. */
    private MultiButtonLayout.MultiButtonListener switchMultiButtonListener = null;

    /**
     * Instantiates a new switch button.
     * 
     * @param context
     *            the context
     */
    public SwitchButton(Context context) {
        super(context);
        internalInit();
    }

    /**
     * Instantiates a new switch button.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after super(): the click listener fields it uses are assigned only once the
        // superclass constructor returns.
        internalInit();
    }

    /**
     * Initialize.
     */
    @Override
    protected void initialize() {
        super.initialize();
        mBtnHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.switch_multi_button_height);
        mDrawableLeftSelected = getDrawableById(R.drawable.common_background_switch_btn_selected_selector);
        // Left and right use the same selectors, so both buttons look alike.
        mDrawableRightSelected = getDrawableById(R.drawable.common_background_switch_btn_selected_selector);
        mDrawableLeftUnselected = getDrawableById(R.drawable.common_background_switch_btn_unselected_selector);
        mDrawableRightUnselected = getDrawableById(R.drawable.common_background_switch_btn_unselected_selector);
        setBackgroundResource(R.drawable.common_background_switch_btn_total);
    }

    /**
     * Internal init.
     */
    private void internalInit() {
        switchMultiButtonListener = new MultiButtonLayout.MultiButtonListener();
        switchMultiButtonListener
                .setBtnTextResids(new int[] {
                        R.string.switch_button_text_on,
                        R.string.switch_button_text_off });
        // Order must match the text array: on first, then off.
        switchMultiButtonListener.setBtnOnClickListener(new View.OnClickListener[] {
                onBtnClick, offBtnClick });
        setSelectButton(ButtonType.TYPY_ON);
    }

    /**
     * Sets the select button.
     * 
     * @param type
     *            the new select button
     */
    public void setSelectButton(ButtonType type) {
        // A null type throws here; every value but TYPY_ON selects off.
        switch (type) {
        case TYPY_ON:
            switchMultiButtonListener.setSelectedBtnIndex(0);
            break;
        default:
            switchMultiButtonListener.setSelectedBtnIndex(1);
            break;
        }
        // Every change to switchMultiButtonListener is followed by this call; keep that pairing in
        // new setters.
        setMultiBtnListener(switchMultiButtonListener);
    }

    /**
     * Gets the select button.
     * 
     * @return the select button
     */
    public ButtonType getSelectButton() {
        // Any index other than 0 reports off.
        if (0 == getSelectedBtnIndex()) {
            return ButtonType.TYPY_ON;
        } else {
            return ButtonType.TYPY_OFF;
        }
    }

    /**
     * Sets the switch button listener.
     * 
     * @param switchButtonListener
     *            the new switch button listener
     */
    public final void setSwitchButtonListener(
            SwitchButtonListener switchButtonListener) {
        mSwitchButtonListener = switchButtonListener;
    }

    /**
     * Sets the btn text resids.
     * 
     * @param btnTextResids
     *            the new btn text resids
     */
    public final void setBtnTextResids(int[] btnTextResids) {
        // The array is indexed like the buttons: on text first, off text second.
        switchMultiButtonListener.setBtnTextResids(btnTextResids);
        setMultiBtnListener(switchMultiButtonListener);
    }
}
