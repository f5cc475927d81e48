/*
 * Check box that, from each of its constructors, swaps its background and button for the app's
 * common check box drawables, giving the same look however it is created.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zenlalio.android.calendar.R;

public class CompositedCheckBox extends CheckBox {
	
	public CompositedCheckBox(Context context) {
		super(context);
		internalInit();
	}
	
	public CompositedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		internalInit();
	}
	
	public CompositedCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		internalInit();
	}
	
	public void initialize () {
		
	}
	
	/**
	 * Runs after the superclass constructor, so these drawables override any set from attributes.
	 */
	private void internalInit () {
		setBackgroundResource(R.drawable.common_checkbox_background);
		setButtonDrawable(R.drawable.common_checkbox);
	}

}
