/*
 * Callback receiving the text and info of an added popup button.
 */
package com.miraro.android.view.popupedit;

public interface OnAddPopDataInPopupListListener {
    /**@hide*/
    void onPopupButtonAdded(String text,String info);
}
