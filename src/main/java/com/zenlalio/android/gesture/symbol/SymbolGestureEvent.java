/*
 * Passes type and message unchanged to the wrapped symbol event. This class adds no state and no
 * checks of its own.
 */
package com.zenlalio.android.gesture.symbol;

/**
 * The wrapped symbol event: its type and, as message, the name of the recognised symbol (one of
 * SymbolGestureDetector's SYMBOL_ constants).
 */
public class SymbolGestureEvent extends com.cydezo.motionengine.symbol.gesture.SymbolGestureEvent {

    public SymbolGestureEvent(String type, String message) {
        super(type, message);
    }
}
