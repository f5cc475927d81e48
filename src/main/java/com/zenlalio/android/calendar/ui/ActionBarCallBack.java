/*
 * Holds a single settable reference to an empty callback interface through a plain getter and
 * setter.
 */
package com.zenlalio.android.calendar.ui;

public class ActionBarCallBack {
	
	public IActionBarCallBack mIActionBarCallBack;
		
	public IActionBarCallBack getIActionBarCallBack() {
		return mIActionBarCallBack;
	}
	
	public void setIActionBarCallBack(IActionBarCallBack iActionBarCallBack) {
		mIActionBarCallBack = iActionBarCallBack;
	}

	public interface IActionBarCallBack {	
	}
}
