package com.miraro.android.view.tab;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract tab strip. TopBar hands out instances through getTabBar() and getMiniTabBar(). A tab
 * from newTab() stays out of the layout until one of the addTab overloads receives it.
 */
public abstract class TabBar {
    public enum TabBarColorStyle {
        TAB_BAR_GREEN_STYLE, TAB_BAR_BLUE_STYLE, TAB_BAR_YELLOW_STYLE, TAB_BAR_RED_STYLE
    };

    /**
     * Selection callbacks registered per tab through Tab.setTabListener(). Each call receives the
     * affected tab together with a FragmentTransaction.
     */
    public static interface TabListener {
        public void onTabSelected(Tab tab, FragmentTransaction ft);

        public void onTabUnselected(Tab tab, FragmentTransaction ft);

        public void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    /**
     * A tab object represents one of the tabs within the TabBar.
     */
    public static abstract class Tab {

        /**
         * Returned by getPosition() for a tab that is not currently in the bar. Check for it
         * before passing a position to getTabAt() or removeTabAt().
         */
        public static final int INVALID_POSITION = -1;

        /**
         * Return the descriptive label for this Tab if one has been set.
         * 
         * @return A label if one has been set, or null if one has not.
         */
        public abstract CharSequence getText();

        /**
         * Return the content description of this Tab if one was set.
         * 
         * @return A content description if one has been set, or null if one has
         *         not.
         */
        public abstract CharSequence getContentDescription();

        /**
         * Return the icon associated with this tab if one was set.
         * 
         * @return An icon if one has been set, or null if one has not.
         */
        public abstract Drawable getIcon();

        /**
         * Set the content description of this tab. This will serve as tooltip
         * text if the tab displays both an icon and label.
         * 
         * @param resId
         *            A resource ID referring to the content description
         * @return The associated Tab for chaining
         */
        public abstract Tab setContentDescription(int resId);

        /**
         * Set the content description of this tab. This will serve as tooltip
         * text if the tab displays both an icon and label.
         * 
         * @param contentDesc
         *            Content description
         * @return The associated Tab for chaining
         */
        public abstract Tab setContentDescription(CharSequence contentDesc);

        /**
         * Set the icon displayed on this tab.
         * 
         * @param resId
         *            A resource ID referring to the icon that should be
         *            displayed
         * @return The associated Tab for chaining
         */
        public abstract Tab setIcon(int resId);

        /**
         * Set the icon displayed on this tab.
         * 
         * @param icon
         *            The icon to display
         * @return The associated Tab for chaining
         */
        public abstract Tab setIcon(Drawable icon);

        /**
         * Set the label displayed on this tab.
         * 
         * @param resId
         *            A resource ID referring to the label that should be
         *            displayed
         * @return The associated Tab for chaining
         */
        public abstract Tab setText(int resId);

        /**
         * Set the label displayed on this tab.
         * 
         * @param text
         *            The label to display
         * @return The associated Tab for chaining
         */
        public abstract Tab setText(CharSequence text);

        /**
         * Return the text size displayed on this tab.
         * 
         * @return The text size displayed on this tab
         */
        public abstract int getTextSize();

        /**
         * Read together with getTextSize(). setTextSize(int, int) sets the size and the unit in
         * one call, while setTextSize(int) takes only the size.
         */
        public abstract int getTextSizeUnit();

        public abstract Tab setTextSize(int textSize);

        public abstract Tab setTextSize(int textSize, int unit);

        public abstract ColorStateList getTextColor();

        public abstract Tab setTextColor(ColorStateList textColor);

        public abstract Drawable getBackground();

        public abstract Tab setBackground(Drawable background);

        /**
         * Give this Tab a custom view.
         * 
         * @param view
         *            The custom view
         */
        public abstract Tab setCustomView(View view);

        /**
         * Give this Tab a custom view.
         * 
         * @param layoutResId
         *            A layout resource to inflate as a custom view
         * @return The Tab instance for call chaining
         */
        public abstract Tab setCustomView(int layoutResId);

        /**
         * Return the custom view for this tab if one has been set.
         * 
         * @return A custom view.
         */
        public abstract View getCustomView();

        /**
         * Select this tab. Only valid if the tab has already been added to the
         * tab bar.
         */
        public abstract void select();

        /**
         * Set a callback to be invoked whenever the selected state of this tab
         * changes. By default there is no {@link TabListener}.
         * 
         * @param listener
         *            The {@link TabListener} that will respond to changes
         * @return The Tab instance for call chaining
         */
        public abstract Tab setTabListener(TabListener listener);

        /**
         * Set an arbitrary object to tag this tab. The tab bar will care
         * nothing about this value.
         * 
         * @param obj
         *            Tag object
         * @return The Tab instance for call chaining
         */
        public abstract Tab setTag(Object obj);

        /**
         * Return the tag associated with this tab.
         * 
         * @return This tab's tag
         */
        public abstract Object getTag();

        /**
         * Return the current position of this tab.
         * 
         * @return Current position, or {@link #INVALID_POSITION} if this tab is
         *         not currently in the tab bar.
         */
        public abstract int getPosition();
    }

    /**
     * Create and return a new {@link TabBar.Tab}. This tab will not be included
     * as part of the TabBar layout until it is added with {@link #addTab(Tab)}
     * or a related method.
     * 
     * @return A new Tab
     * 
     * @see #addTab(Tab)
     */
    public abstract Tab newTab();

    /**
     * Add a tab to the tab bar and select it if it is the first tab inserted.
     * 
     * @param tab
     *            A tab to be added to the tab bar
     * @param setSelected
     *            True if this tab should be handled as selected
     */
    public abstract void addTab(Tab tab, boolean setSelected);

    /**
     * Add a tab to the tab bar and select it.
     * 
     * @param tab
     *            Tab to add
     */
    public abstract void addTab(Tab tab);

    /**
     * Add a tab to the tab bar at the specified position in the tab list.
     * 
     * @param tab
     *            Tab to add
     * @param position
     *            Position at which to add this tab in the current tab list
     * @param setSelected
     *            True if this tab should be handled as selected
     */
    public abstract void addTab(Tab tab, int position, boolean setSelected);

    /**
     * Add a tab to the tab bar at the specified position in the tab list.
     * 
     * @param tab
     *            Tab to add
     * @param position
     *            Position at which to add this tab in the current tab list
     */
    public abstract void addTab(Tab tab, int position);

    /**
     * Remove a tab by reference; select the tab at previous the position if the
     * removed tab is selected.
     * 
     * @param tab
     *            Tab to remove
     */
    public abstract void removeTab(Tab tab);

    /**
     * Remove the tab at the specified position; if the remove tab is selected,
     * select the next tab else select the previous tab.
     * 
     * @param position
     *            Index of the tab in the current tab list to remove.
     */
    public abstract void removeTabAt(int position);

    /**
     * Remove all tabs from the tab bar and deselected it.
     */
    public abstract void removeAllTabs();

    /**
     * Select the specified tab. If it is not a child of this TabBar behavior
     * is undefined.
     * 
     * @param tab
     *            Tab to select
     */
    public abstract void selectTab(Tab tab);

    public abstract void setTabContainerView(ViewGroup contentView);

    /**
     * The index uses the same positions that Tab.getPosition() reports and that addTab(Tab, int)
     * accepts.
     */
    public abstract Tab getTabAt(int index);

    /**
     * Per the removeAllTabs() documentation, the bar is left with no selection after that call.
     */
    public abstract Tab getSelectedTab();

    public abstract int getTabCount();

    public abstract void setTabBarColorStyle(TabBarColorStyle style);

    public abstract void scrollTab(Tab tab, float f);

    public abstract void setPointerDrawable(Drawable drawable);

    public abstract void setScrollAnimationEnabled(boolean enabled);

    public abstract void setTabBarDividerDrawable(int resId);

    public abstract void setTabBarHeight(int height);

}
