/*
 * Searches a view tree depth-first and in pre-order for the first view of a given type, so tests
 * can reach widgets inside screens and dialogs.
 */
package com.zenlalio.android.calendar;

import android.view.View;
import android.view.ViewGroup;

/** Looks through a screen's or dialog's views for the tests. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The first view of the type, the view itself first, then its children in order; or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child's whole subtree is searched before the next child, so a match deep in
                // an early child wins over a shallow match in a later one.
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
