/*
 * Callback for a double click, carrying no event details.
 */
package com.miraro.android.view.edittext;

public interface OnDoubleClickListener {
	public void onDoubleClick();
}
