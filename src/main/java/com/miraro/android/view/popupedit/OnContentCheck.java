/*
 * Callback returning whether an address and number pair passes a check.
 */
package com.miraro.android.view.popupedit;

/**@hide*/
public interface OnContentCheck{
    public boolean onCheckCorrect(String address,String number);
}
