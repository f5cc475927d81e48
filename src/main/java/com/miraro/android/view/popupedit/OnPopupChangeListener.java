package com.miraro.android.view.popupedit;

/**
 * ClassName:OnPopupChangeListener <br/>
 * Function: popup button deletion monitor.
 */
public interface OnPopupChangeListener {
    /**@hide*/
    void onPopupButtonDeleted(String text,String info,int remainCount);
}
