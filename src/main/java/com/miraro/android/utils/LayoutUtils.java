/*
 * Swaps the content of a container view and adjusts visibility and one-sided padding of views.
 */
package com.miraro.android.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {

    /**
     * Inflates the layout into the parent and returns the inflated child.
     */
    public static View setLayout(Context context, ViewGroup parent, int layoutResid) {
        // attachToRoot false makes the parent's layout params apply without adding the view, so
        // the next call can clear the parent first and then add it.
        View view = LayoutInflater.from(context).inflate(layoutResid, parent, false);
        setLayout(parent, view);
        return view;
    }

    /**
     * Makes the view the only child of the parent.
     */
    public static void setLayout(ViewGroup parent, View view) {
        // A null view leaves the parent empty.
        parent.removeAllViews();
        if (view != null) {
            parent.addView(view);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setPaddingLeft(View view, int left) {
        // Only the left padding changes; top, right and bottom are read back and kept.
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, int right) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
    }
}
