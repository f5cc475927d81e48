package com.cydezo.gestures.symbol;

/**
 * The symbol a path was matched to, with a score from 0 (barely) to 1 (exactly).
 */
public class SymbolGestureResult {

    private final String name;
    private final float score;

    public SymbolGestureResult(String name, float score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        return name + " (" + score + ")";
    }
}
