/*
 * Subclass of the parent ButtonSingleSelect view that sets mSelectMode to SINGLE_MODE after either
 * constructor and exposes setButtonEnable as setButtonEnabled.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonSingleSelect extends com.miraro.android.view.ButtonSingleSelect {

	public ButtonSingleSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		internalInit();
	}

	public ButtonSingleSelect(Context context) {
		super(context);
		internalInit();
	}

	private void internalInit() {
		mSelectMode = SelectMode.SINGLE_MODE;
	}

	public void setButtonEnabled(boolean enabled) {
		setButtonEnable(enabled);
	}
}
