/*
 * Base callbacks for a button group: the getters return null and the click handlers do nothing, so
 * a subclass overrides only what it needs.
 */
package com.miraro.android.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Supplies the titles, icons and click handling of a group of up to five buttons. Each method
 * does nothing by default; a subclass overrides the ones it needs.
 */
public class ButtonGroupProcessor {

    /**
     * Titles may come as strings or as resource ids, and icons as drawables or as resource ids;
     * each defaults to null.
     */
    public String[] initButtonsTitleByString() {
        return null;
    }

    public int[] initButtonsTitleByResid() {
        return null;
    }

    public Drawable[] initButtonsIconDrawable() {
        return null;
    }

    public int[] initButtonsIconResId() {
        return null;
    }

    public void onFirstButtonClick(View v) {
    }

    public void onSecondButtonClick(View v) {
    }

    public void onThirdButtonClick(View v) {
    }

    public void onFourthButtonClick(View v) {
    }

    public void onFifthButtonClick(View v) {
    }
}
