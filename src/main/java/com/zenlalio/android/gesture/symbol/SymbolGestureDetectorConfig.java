/*
 * Holds which symbol group the detector recognises. The field has a getter only, so every instance
 * keeps the basic group.
 */
package com.zenlalio.android.gesture.symbol;

import com.zenlalio.android.gesture.GestureDetectorConfig;

/**
 * Symbol settings: the group of symbols to recognise, SymbolGestureDetector.SYMBOL_GROUP_BASIC
 * by default.
 */
public class SymbolGestureDetectorConfig extends GestureDetectorConfig {

    private String mSymbolGroup = SymbolGestureDetector.SYMBOL_GROUP_BASIC;

    public String getSymbolGroup() {
        return mSymbolGroup;
    }
}
