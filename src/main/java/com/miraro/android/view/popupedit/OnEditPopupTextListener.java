package com.miraro.android.view.popupedit;

/**
 * ClassName:OnEditPopupTextListener <br/>
 * Function: callback when edit popup text .
 */
/**@hide*/
public interface OnEditPopupTextListener {
    /**@hide*/
    void onEditPopupText(String text,String info);
}
