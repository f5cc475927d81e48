/*
 * Immutable holder of the matched template's name, exactly as read from the group file.
 */
package com.cydezo.gestures.symbol;

/**
 * The symbol a path was matched to.
 */
public class SymbolGestureResult {

    private final String name;

    public SymbolGestureResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
