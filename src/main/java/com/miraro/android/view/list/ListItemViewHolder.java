/*
 * Plain holder for one list row's views, filled and read by the list views. For example, the
 * dragable list uses view1 as the content container, view2 as the drag flag and view15 as the
 * inflated content.
 */
package com.miraro.android.view.list;

import android.view.View;

/**
 * The views of one list row, kept as the row's tag. views holds up to 20 slots; view1 to view20
 * name the same slots.
 */
public class ListItemViewHolder {
    /**
     * Twenty entries, indexes 0 to 19, all null until filled. They are assigned separately from
     * the named fields.
     */
    public View[] views = new View[20];

    public View view1;

    public View view2;

    public View view3;

    public View view4;

    public View view5;

    public View view6;

    public View view7;

    public View view8;

    public View view9;

    public View view10;

    public View view11;

    public View view12;

    public View view13;

    public View view14;

    public View view15;

    public View view16;

    public View view17;

    public View view18;

    public View view19;

    public View view20;
}
