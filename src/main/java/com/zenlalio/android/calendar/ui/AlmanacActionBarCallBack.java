/*
 * Adds an almanac share action, forwarded to mIActionBarCallBack, which must implement
 * IAlmanacCallBack or the cast throws.
 */
package com.zenlalio.android.calendar.ui;

public class AlmanacActionBarCallBack extends ActionBarCallBack {

	AlmanacActionBarCallBack() {
	}

	public interface IAlmanacCallBack extends IActionBarCallBack {
		void showAlmanacShare();
	}

	public void showAlmanacShare() {
		((IAlmanacCallBack) mIActionBarCallBack).showAlmanacShare();
	}

}
