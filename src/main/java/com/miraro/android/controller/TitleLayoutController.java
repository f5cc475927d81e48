/*
 * Keeps the menu settings of one activity's title bar and owns a popup for the items that do not
 * fit in the action bar. Setters that change what the action bar shows (processor, icon,
 * background, visibility) call invalidateOptionsMenu on the activity so it rebuilds its options
 * menu. setMainMenuArray supplies the overflow items, and toggleShowMainMenu shows them in a
 * PopupMenu created on first use. The popup forwards item clicks to the current processor. The
 * enabled flag and the width are stored here as well as on the popup, so a popup created later
 * still receives them.
 */
package com.miraro.android.controller;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.MenuItemImpl;
import com.miraro.android.base.AbsActivity;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

/**
 * Controls the title of an activity: the menu items of the action bar, the more button with its
 * main menu popup, and the divider under the title.
 */
public class TitleLayoutController {

    /**
     * Fills and handles the menu of an activity.
     */
    public interface IMenuProccessor {
        void onCreateMenu(Menu menu);

        void onPrepareMenu(Menu menu);

        /**
         * Called from the popup listener with the popup's parent item and the chosen item; the
         * result is returned to the popup.
         */
        boolean onMenuItemSelected(MenuItem parent, MenuItem child);
    }

    private final AbsActivity mActivity;
    private final ViewGroup mTitleLayout;
    /**
     * May be null; popup clicks then return false.
     */
    private IMenuProccessor mMenuProccessor;
    /**
     * Held by reference, not copied; null or empty makes toggleShowMainMenu open nothing.
     */
    private ArrayList<MenuItemImpl> mMainMenuArray;
    /**
     * Created by createPopupMenuIfNeed on first need and reused after that.
     */
    private PopupMenu mPopupMenu;
    private Drawable mMenuIcon;
    /**
     * Takes precedence over mMenuBackgroundResid in getNewMenuBackground whenever it is non-null.
     */
    private Drawable mMenuBackground;
    private int mMenuBackgroundResid;
    private boolean mMenuEnabled = true;
    /**
     * Holds a View visibility constant; only VISIBLE counts as shown.
     */
    private int mMenuVisible = View.VISIBLE;
    /**
     * 0 means unset; only a positive width is pushed to a newly created popup.
     */
    private int mMainMenuWidth;

    public TitleLayoutController(AbsActivity activity, ViewGroup titleLayout) {
        mActivity = activity;
        mTitleLayout = titleLayout;
        mMenuIcon = activity.getResources().getDrawable(R.drawable.actionbar_ic_menu);
        mMenuBackgroundResid = R.drawable.common_bottom_menu_item_background;
    }

    public void setMenuProccessor(IMenuProccessor menuProccessor) {
        mMenuProccessor = menuProccessor;
        // The activity rebuilds its menu so the new processor can fill it.
        mActivity.invalidateOptionsMenu();
    }

    public IMenuProccessor getMenuProcessor() {
        return mMenuProccessor;
    }

    /**
     * The menu is shown in the action bar unless it was hidden.
     */
    public boolean isMenuExists() {
        return mMenuVisible == View.VISIBLE;
    }

    /**
     * The items that do not fit into the action bar; the more button shows them.
     */
    public void setMainMenuArray(ArrayList<MenuItemImpl> mainMenuArray) {
        mMainMenuArray = mainMenuArray;
    }

    public PopupMenu createPopupMenuIfNeed() {
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(mActivity);
            if (mMainMenuWidth > 0) {
                mPopupMenu.setMainMenuWidth(mMainMenuWidth);
            }
            mPopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                @Override
                public boolean onMenuItemSelected(MenuItem parent, MenuItem item) {
                    // Without a processor the click is reported as not handled.
                    return mMenuProccessor != null && mMenuProccessor.onMenuItemSelected(parent, item);
                }
            });
        }
        return mPopupMenu;
    }

    /**
     * Opens the main menu with the items left for it, or closes it when it is showing.
     */
    public void toggleShowMainMenu() {
        // A showing popup is closed even when the menu was disabled meanwhile.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            closeMainMenu();
            return;
        }
        if (!mMenuEnabled || mMainMenuArray == null || mMainMenuArray.isEmpty()) {
            return;
        }
        createPopupMenuIfNeed().show(mMainMenuArray);
    }

    public void closeMainMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.closeMainMenu();
        }
    }

    public void closeSubMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.closeSubMenu();
        }
    }

    public View getMenuButton() {
        return mPopupMenu != null ? mPopupMenu.getView() : null;
    }

    public Object getMenuIcon() {
        return mMenuIcon;
    }

    /**
     * A new background for each menu view, as one drawable holds the state of one view.
     */
    public Drawable getNewMenuBackground() {
        // The same drawable is shared by a single view, so a non-null ConstantState yields a fresh
        // instance per call; without one the stored drawable itself is returned.
        if (mMenuBackground != null) {
            Drawable.ConstantState state = mMenuBackground.getConstantState();
            return state != null ? state.newDrawable(mActivity.getResources()) : mMenuBackground;
        }
        return mActivity.getResources().getDrawable(mMenuBackgroundResid);
    }

    public void setMenuBackground(Drawable drawable) {
        mMenuBackground = drawable;
    }

    public void setMenuBackground(int resId) {
        // Clears the drawable, because a non-null drawable would hide the new resource id.
        mMenuBackground = null;
        mMenuBackgroundResid = resId;
    }

    public void updateMenuBackground(Drawable drawable) {
        // Unlike setMenuBackground, this also rebuilds the menu so existing views pick up the
        // change.
        setMenuBackground(drawable);
        mActivity.invalidateOptionsMenu();
    }

    public void updateMenuBackground(int resId) {
        setMenuBackground(resId);
        mActivity.invalidateOptionsMenu();
    }

    public void setMenuIcon(Drawable icon) {
        mMenuIcon = icon;
        mActivity.invalidateOptionsMenu();
    }

    public void setMenuEnabled(boolean enabled) {
        mMenuEnabled = enabled;
        if (!enabled) {
            closeMainMenu();
        }
        // Before the popup exists there is no button to update, but mMenuEnabled still stops
        // toggleShowMainMenu from opening.
        View menuButton = getMenuButton();
        if (menuButton != null) {
            menuButton.setEnabled(enabled);
        }
    }

    public void setMenuVisible(int visibility) {
        // An unchanged value skips the menu rebuild.
        if (mMenuVisible != visibility) {
            mMenuVisible = visibility;
            mActivity.invalidateOptionsMenu();
        }
    }

    public void setMainMenuWidth(int mainMenuWidth) {
        mMainMenuWidth = mainMenuWidth;
        // The width is also kept in the field, so a popup created later gets it.
        if (mPopupMenu != null) {
            mPopupMenu.setMainMenuWidth(mainMenuWidth);
        }
    }

    public int getMainMenuWidth() {
        // Once a popup exists, its own width is reported.
        return mPopupMenu != null ? mPopupMenu.getMainMenuWidth() : mMainMenuWidth;
    }

    public void setTitleDividerVisible(boolean isVisible) {
        // The divider is looked up in the title layout on every call.
        ImageView divider = (ImageView) mTitleLayout.findViewById(R.id.common_title_diliver);
        divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitleDividerDrawable(Drawable drawable) {
        ImageView divider = (ImageView) mTitleLayout.findViewById(R.id.common_title_diliver);
        divider.setImageDrawable(drawable);
    }
}
