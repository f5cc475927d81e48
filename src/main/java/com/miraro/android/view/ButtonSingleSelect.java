/*
 * Single-selection variant of MultiButtonLayout: both constructors run the superclass setup and
 * then set the inherited select mode to SINGLE_MODE, and setButtonEnabled forwards to
 * setButtonEnable.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonSingleSelect extends MultiButtonLayout {
    public ButtonSingleSelect(Context context) {
        super(context);
        internalInit();
    }

    public ButtonSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    private void internalInit() {
        mSelectMode = MultiButtonLayout.SelectMode.SINGLE_MODE;
    }

    public void setButtonEnabled(boolean isEnabled) {
        setButtonEnable(isEnabled);
    }

}
