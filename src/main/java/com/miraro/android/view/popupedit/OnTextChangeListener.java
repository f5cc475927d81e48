package com.miraro.android.view.popupedit;

/**
 * ClassName:OnTextChangeListener <br/>
 * Function: text change monitor.
 */
public interface OnTextChangeListener {

    /**@hide*/
    void onTextChanged(CharSequence s, int isDel, int index, int count);
}
