/*
 * Computes a popup's screen rectangle from the anchor view's on-screen position and size and from
 * the screen size given by Environment. The horizontal place follows the arrow orientation, while
 * the vertical place and the height follow the popup orientation, and both are clamped to the
 * screen.
 */
package com.miraro.android.view;

import android.view.View;

/**
 * Places popup menus next to the view they belong to.
 */
public class MenuHelper {

    /**
     * Where the popup opens: above the anchor, below it, or centred on it.
     */
    public enum Orientation {
        Up, Down, Center
    }

    /**
     * The side and edge of the popup its arrow is drawn on.
     */
    public enum ArrowOrientation {
        Left_Up, Center_Up, Right_Up, None_Up, Left_Down, Center_Down, Right_Down, None_Down, None, None_Center
    }

    /**
     * Screen position and size of a popup of width x height for the anchor. The popup is aligned
     * with the anchor on the arrow's side, kept on the screen, and shrunk to the room there is.
     * 
     * @return {x, y, width, height}
     */
    public static int[] getPopupMenuXYPos(int width, int height, View anchor, Orientation orientation,
            ArrowOrientation arrowOrientation) {
        int screenWidth = Environment.getScreenWidth(anchor.getContext());
        int screenHeight = Environment.getScreenHeight(anchor.getContext());
        int statusBarHeight = Environment.getStatusBarHeight(anchor.getContext());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // A popup wider than the screen is narrowed to the screen width before it is placed.
        int w = Math.min(width, screenWidth);
        int x;
        switch (arrowOrientation) {
            case Left_Up:
            case Left_Down:
                x = location[0];
                break;
            case Right_Up:
            case Right_Down:
                x = location[0] + anchorWidth - w;
                break;
            default:
                // Centre case, also used for the None arrows: an anchor at x 100 that is 200 wide,
                // with a 300-wide popup, gives 100 + (200 - 300) / 2 = 50.
                x = location[0] + (anchorWidth - w) / 2;
                break;
        }
        // Clamping keeps x inside [0, screenWidth - w]; for example, a right-aligned x of -20
        // becomes 0.
        x = Math.max(0, Math.min(x, screenWidth - w));

        int h;
        int y;
        switch (orientation) {
            case Up:
                // Above the anchor, the room ends at the status bar: anchor top 500, status bar 50
                // and height 600 give h 450 and y 50.
                h = Math.min(height, Math.max(0, location[1] - statusBarHeight));
                y = location[1] - h;
                break;
            case Down:
                y = location[1] + anchorHeight;
                // Below the anchor, the height is cut to the space left down to the bottom of the
                // screen, and never goes below 0.
                h = Math.min(height, Math.max(0, screenHeight - y));
                break;
            default:
                h = Math.min(height, screenHeight - statusBarHeight);
                y = location[1] + (anchorHeight - h) / 2;
                // The centred popup is kept between the status bar and the bottom edge of the
                // screen.
                y = Math.max(statusBarHeight, Math.min(y, screenHeight - h));
                break;
        }
        return new int[] {x, y, w, h};
    }
}
