/*
 * A foreground colour span under its own type, adding nothing to the platform span.
 */
package com.miraro.android.view.popupedit;

import android.text.style.ForegroundColorSpan;

/**
 * Colours the text it spans.
 */
public class ColorSpan extends ForegroundColorSpan {

    public ColorSpan(int color) {
        super(color);
    }
}
