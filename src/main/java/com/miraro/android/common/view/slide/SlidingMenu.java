/*
 * Shows a menu, a secondary menu or the content by animating the horizontal translation of the
 * content view. It remembers which one is showing, so that toggle can return to the content.
 */
package com.miraro.android.common.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The framework's sliding menu: the first child is the menu behind, the second the content above it.
 * Opening the menu slides the content aside so the menu shows; the secondary menu is revealed by
 * sliding the other way.
 */
public class SlidingMenu extends FrameLayout {

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY_MENU = 2;

    /**
     * Set as soon as a slide starts, not when its animation ends.
     */
    private int mShowing = SHOWING_CONTENT;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        // From either menu, toggle goes back to the content.
        if (mShowing == SHOWING_CONTENT) {
            showMenu();
        } else {
            showContent();
        }
    }

    public void showMenu() {
        slideContent(getMenuWidth());
        mShowing = SHOWING_MENU;
    }

    public void showSecondaryMenu() {
        slideContent(-getMenuWidth());
        mShowing = SHOWING_SECONDARY_MENU;
    }

    public void showContent() {
        slideContent(0);
        mShowing = SHOWING_CONTENT;
    }

    private int getMenuWidth() {
        // Both menus use the first child's width; with fewer than two children there is no menu
        // and the width is 0.
        View menu = getChildCount() > 1 ? getChildAt(0) : null;
        return menu != null ? menu.getWidth() : 0;
    }

    private void slideContent(int x) {
        // The last child is the content; with a single child, that child is the content and slides
        // to 0.
        View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (content != null) {
            content.animate().translationX(x);
        }
    }
}
