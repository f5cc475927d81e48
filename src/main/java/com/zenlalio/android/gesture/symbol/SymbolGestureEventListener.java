/*
 * Receives one SymbolGestureEvent per call, one for each recognised symbol.
 */
package com.zenlalio.android.gesture.symbol;

public interface SymbolGestureEventListener {
    void onSymbolGestureEvent(SymbolGestureEvent event);
}
