package com.miraro.android.view.popupedit;

/** 
 * ClassName:OnPopListItemChangeListener <br/>
 * Function: popup list item change.
 */
public interface OnPopListItemChangeListener {

    /**@hide*/
    void onItemChanged(int OldIndex);
}
