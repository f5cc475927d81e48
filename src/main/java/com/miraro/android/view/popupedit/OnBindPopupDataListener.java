package com.miraro.android.view.popupedit;

/**
 * ClassName:OnBindPopupDataListener <br/>
 * Function: popup monitor.
 */
public interface OnBindPopupDataListener {
    /**@hide*/
    boolean onBindPopupData(String text,String info);
}
