/*
 * Copies the visible items of a menu or submenu into new lists that callers can change freely.
 */
package com.miraro.android.menu;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;

import java.util.ArrayList;

public class MenuUtils {

    /**
     * A copy of the visible items, so callers may remove from it.
     */
    public static ArrayList<MenuItemImpl> getMenuVisibleItems(MenuBuilder menu) {
        // The copy is shallow: the MenuItemImpl objects are still shared with the menu.
        return new ArrayList<MenuItemImpl>(menu.getVisibleItems());
    }

    public static ArrayList<MenuItemImpl> getSubMenuVisibleItems(SubMenuBuilder subMenu) {
        return new ArrayList<MenuItemImpl>(subMenu.getVisibleItems());
    }
}
