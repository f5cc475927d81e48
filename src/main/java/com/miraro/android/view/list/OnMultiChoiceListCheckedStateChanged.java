/*
 * Callback fired whenever the multiple-choice list's checked state may have changed.
 */
package com.miraro.android.view.list;

public interface OnMultiChoiceListCheckedStateChanged {
	public void onListCheckedStateChanged();
}
