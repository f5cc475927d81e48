package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.miraro.android.menu.MenuUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.Environment;
import com.miraro.android.view.MenuHelper;
import com.miraro.android.view.cooperation.AnimatedPopupWindow;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is used for popup menu The menu is an view on top or it is an
 * Dialog on buttom, depends on if need to popup is the opened window.
 * 
 */

public class PopupMenu extends AnimatedPopupWindow {
    public static String TAG = "PopupMenu";
    /**
     * Caller Address String
     */
    private String mCallerAddrString;
    /**
     * Indicate the popup menu layout params height
     */
    private int mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Indicate the popup menu layout params Width
     */
    private int mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Indicate the main menu width
     */
    private int mMainMenuWidth;
    /**
     * Indicate the mini main menu width
     */
    private int mMinimalMenuWidth;
    /**
     * Indicate the main menu height
     */
    private int mMainMenuHeight;
    /**
     * Indicate the start position in X
     */
    private int mMainMenuStartXPos;
    /**
     * Indicate the start position in Y
     */
    private int mMainMenuStartYPos;
    /**
     * Indicate the orientation of the PopupMenu, default is
     * MenuHelper.Orientation.Up
     */
    protected MenuHelper.Orientation mOrientation = MenuHelper.Orientation.Up;
    /**
     * Store the PopupMenuListener
     */
    protected PopupMenuListener mPopupMenuListener;
    /**
     * When use the alert dialog menu, the alert dilog is the Member variablies
     */
    private AlertDialog mDialog = null;
    /**
     * List Menu View
     */
    private ListMenuView mListMenuView = null;
    /**
     * The PopupMenu's view
     */
    private View mView;
    /**
     * The PopupMenu is in Arrow Orientation, defaut is the Center up
     */
    private MenuHelper.ArrowOrientation mArrowOrientation = MenuHelper.ArrowOrientation.Center_Up;
    /**
     * The PopupMenu auto popup when set true
     */
    private boolean mIsAutoPopup = false;

    /**
     * the Class for listen to the PopupMenu
     */
    public static class PopupMenuListener {
        public void registerMenu(Menu menu) {
        }

        public void onPrepareMenu(Menu menu) {
        }

        public boolean onMenuItemSelected(MenuItem parent, MenuItem item) {
            return false;
        }
    }

    /**
     * Dialog adapter whose rows are the titles list. When a caller address is set it sits at row
     * 0, so menu item n appears at row n + 1.
     */
    private class MenuAdapter extends ArrayAdapter<CharSequence> {
        private ArrayList<MenuItemImpl> mMenuItems;

        public MenuAdapter(Context context, int resource,
                int textViewResourceId, List<CharSequence> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public void setMenuItemArray(ArrayList<MenuItemImpl> menuItems) {
            mMenuItems = menuItems;
        }

        public ArrayList<MenuItemImpl> getMenuItemArray() {
            return mMenuItems;
        }

        @Override
        public boolean isEnabled(int position) {
            boolean enable = true;
            if (mCallerAddrString != null) {
                // The caller address row is a header only and can never be picked.
                if (position == 0) {
                    enable = false;
                } else {
                    // Shift back by one to skip the header row, e.g. row 3 maps to menu item 2.
                    int index = position - 1;
                    enable = (mMenuItems.get(index)).isEnabled();
                }
            } else {
                enable = (mMenuItems.get(position)).isEnabled();
            }
            return enable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // Greys out the row to match isEnabled, since the base adapter does not.
            v.setEnabled(isEnabled(position));
            return v;
        }
    }
    
    /**
     * Constructor PopupMenu .
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet: AttributeSet
     * @param defStyle
     *            int
     */
    public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Construct PopupMenu.
     * 
     * @param context
     *            Context
     */
    public PopupMenu(Context context) {
        this(context, null);
    }
    
    /**
     * Constructor PopupMenu.
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet: the attributeSet
     */
    public PopupMenu(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * Set the text size
     * 
     * @param textSize
     *            int: the size of text
     * */
    public void setMenuItemTextSize(final int textSize) {

    }

    /**
     * Set the Menu Item height
     * 
     * @param height
     *            int: the height
     * 
     */
    public void setMenuItemHight(final int height) {

    }

    /**
     * call this function to Set the Main menu's height
     * 
     * @param height
     *            int
     */
    public void setMenuHight(final int height) {
        // WRAP_CONTENT (-2), FILL_PARENT (-1) and any other value at or below zero all mean
        // "measure on show". Only a positive height is kept as fixed.
        if ((height == ViewGroup.LayoutParams.WRAP_CONTENT)
                || (height == ViewGroup.LayoutParams.FILL_PARENT)
                || (height <= 0)) {
            mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuHeight = 0;
        } else {
            /* set height to user set. */
            mMainMenuHeight = height;
            // Zero here marks a fixed size; show() measures the list only while this is
            // WRAP_CONTENT.
            mMenuHeightLayoutParams = 0;
        }
        LogUtil.d(TAG, "User set Main Menu Height to " + height);
    }

    /**
     * call this function to Set the Main menu's Width
     * 
     * @param width
     *            int
     */
    public void setMainMenuWidth(final int width) {
        // Same rule as the height: values at or below zero fall back to a measured width, positive
        // values are fixed.
        if ((width == ViewGroup.LayoutParams.WRAP_CONTENT)
                || (width == ViewGroup.LayoutParams.FILL_PARENT)
                || (width <= 0)) {
            mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuWidth = 0;
        } else {
            /* set Width to user set. */
            mMainMenuWidth = width;
            mMenuWidthLayoutParams = 0;
        }
        LogUtil.d(TAG, "User set Main Menu Width to " + width);
    }

    /**
     * Call this function to Get the Main menu's Width
     * 
     * @return width int
     */
    public int getMainMenuWidth() {
        return mMainMenuWidth;
    }

    /**
     * call this function to Set the Sub menu's Width
     * 
     * @param subMenuWidth
     *            int
     */
    public void setSubMenuWidth(final int subMenuWidth) {

    }

    /**
     * call this function to Get the Sub menu's Width, Now do not support that.
     */
    public int getSubMenuWidth() {
        return 0;
    }

    private void init() {

        // Measured menus narrower than this are widened to it, e.g. a 720 px wide screen gives a
        // 360 px minimum.
        mMinimalMenuWidth = Environment.getScreenWidth(mContext) / 2;
    }

    /**
     * Get the PopupMenuListener.
     * 
     * @return PopupMenuListener
     * 
     * */
    final public PopupMenuListener getPopupMenuListener() {
        return mPopupMenuListener;
    }

    /**
     * Set the PopupMenuListener.
     * 
     * @param lis
     *            PopupMenuListener
     * 
     */
    final public void setPopupMenuListener(PopupMenuListener lis) {
        mPopupMenuListener = lis;
    }

    /**
     * virtual fuction to get the view of PopupMenu, Now it's default is null.
     * 
     * */
    final public View getView() {
        return mView;
    }

    /**
     * virtual function to set the view of PopupMenu used by the Popup menu's
     * application.
     * 
     * @param view
     *            View: the popup menu's view
     * */
    final public void setView(View view) {
        mView = view;
        // Both setView and setAutoPopup call this, so the click-to-show hook is attached whichever
        // is set last.
        internalInit();
    }

    private void internalInit() {
        if (mIsAutoPopup && mView != null) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
    }

    /**
     * showing all the menu item.
     * 
     * @param menuItemArray
     *            ArrayList<MenuItemImpl>: ArrayList<MenuItemImpl>
     */
    public void show(ArrayList<MenuItemImpl> menuItemArray) {
        // A null or empty list leaves any current popup and the keyboard untouched.
        if (menuItemArray == null || menuItemArray.isEmpty()) {
            LogUtil.d(TAG, "PopupMenu.show(Arraylist) return, for array is empty");
            return;
        }

        // Inflated once and reused; the click listener is set only here, so it must not depend on
        // per-show state.
        if (mListMenuView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListMenuView = (ListMenuView) inflater.inflate(
                    R.layout.common_menu_list_view, null);
            mListMenuView
                    .setOnMenuItemClickListener(new ListMenuView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(MenuItem parentMenuItem,
                                MenuItem subMenuItem) {
                            if (mPopupMenuListener != null) {
                                mPopupMenuListener.onMenuItemSelected(
                                        parentMenuItem, subMenuItem);
                            }
                            // The popup closes after any pick, whatever onMenuItemSelected
                            // returns.
                            dismiss();
                        }
                    });

            mListMenuView.setMenuShowIcon(true);
        }

        /*
         * set arrow pointer image according to display orientation
         */
        mListMenuView.initialize(menuItemArray, mArrowOrientation);

        int[] listrect = mListMenuView.getListWidthAndHeight();
        if (listrect != null) {
            // Only a width left to wrap is re-measured, and it is clamped up to mMinimalMenuWidth.
            if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuWidth = listrect[0];
                // the main menu is too smaller,so fix it.
                if (mMainMenuWidth < mMinimalMenuWidth) {
                    mMainMenuWidth = mMinimalMenuWidth;
                }
            }
            if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuHeight = listrect[1];
            }
        } else {
            // Without a measurement the previous or user-set size is used as it stands.
            LogUtil.d(TAG, "to getListWidthAndHeight return null!");
        }

        int[] xyPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
                mMainMenuHeight, mView, mOrientation, mArrowOrientation);
        mMainMenuStartXPos = xyPos[0];
        mMainMenuStartYPos = xyPos[1];
        // MenuHelper may shrink the size to fit the anchor and screen. The adjusted values
        // overwrite the fields, so a fixed size set earlier is replaced by them for later shows.
        mMainMenuWidth = xyPos[2];
        mMainMenuHeight = xyPos[3];

        setMainMenuView(mListMenuView);
        showMainMenu(mView, mListMenuView, mMainMenuStartXPos,
                mMainMenuStartYPos, mMainMenuWidth, mMainMenuHeight);

        // It is necessary to hide an open soft input keyborad before invoked
        // this popup menu
        if ((mView != null) && (mView.getVisibility() == View.VISIBLE)) {
            // Only when the anchor is visible; its window token is used to close the keyboard.
            InputMethodManager imm = InputMethodManager.peekInstance();
            if (imm != null) {
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        }
    }

    public void show() {
        // When show animation is on, any popup still open is closed at once before the new one
        // appears.
        beforeShow();
        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menuBuilder);
            // onPrepareMenu runs only if registerMenu added visible items. With no listener the
            // menu stays empty and nothing is shown.
            if (menuBuilder.hasVisibleItems()) {
                mPopupMenuListener.onPrepareMenu(menuBuilder);
            }
        }
        if (menuBuilder.hasVisibleItems()) {
            ArrayList<MenuItemImpl> mainMenuItems = null;

            mainMenuItems = MenuUtils.getMenuVisibleItems(menuBuilder);

            show(mainMenuItems);
         }
    }

    /**
     * Moves an open popup to where its anchor is now, keeping its size.
     */
    public void updatePosition() {
        int[] xyPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
                mMainMenuHeight, mView, mOrientation, mArrowOrientation);
        mMainMenuStartXPos = xyPos[0];
        mMainMenuStartYPos = xyPos[1];
        update(mMainMenuStartXPos, mMainMenuStartYPos, xyPos[2], xyPos[3]);
    }

    public void showFullScreen() {

    }

    /**
     * setCallerAddr:set the Caller Addresses
     * 
     * @param address
     *            String: the caller address.
     */
    public void setCallerAddr(String address) {
        mCallerAddrString = address;
        LogUtil.d(TAG, "User set Caller Addr:" + address);
    }

    /**
     * showAsDialog:set to show as a alert Diaglog
     * 
     * @param title
     *            String: the title of the dialog
     */
    public void showAsDialog(String title) {

        // This switches animation off for later calls too, so beforeShow then no longer closes an
        // open popup.
        setShowAnim(false);
        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menuBuilder);
            if (menuBuilder != null && menuBuilder.hasVisibleItems()) {
                mPopupMenuListener.onPrepareMenu(menuBuilder);
            }
        }
        if (menuBuilder.hasVisibleItems()) {

            ArrayList<CharSequence> itemString = new ArrayList<CharSequence>();

            // A null address means no header row, so dialog positions match menu items one to one.
            if (mCallerAddrString != null) {
                itemString.add(mCallerAddrString);
            }

            ArrayList<MenuItemImpl> mainMenuItems = null;
            mainMenuItems = MenuUtils.getMenuVisibleItems(menuBuilder);

            int mainMenuCount = mainMenuItems.size();
            for (int i = 0; i < mainMenuCount; i++) {
                MenuItemImpl mainMenuItem = mainMenuItems.get(i);
                itemString.add(mainMenuItem.getTitle());
            }
            MenuAdapter mAdapter = new MenuAdapter(mContext,
                    R.layout.select_dialog_item, 0, itemString);

            mAdapter.setMenuItemArray(mainMenuItems);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setAdapter(mAdapter,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int index = which;
                            if (mCallerAddrString != null) {
                                // Tapping the header neither invokes anything nor calls the
                                // listener.
                                if (which == 0) {
                                    // nothing for callerAddress title
                                    return;
                                } else {
                                    index = which - 1;
                                }
                            }

                            AlertDialog dlg = (AlertDialog) dialog;
                            MenuAdapter adapter = (MenuAdapter) dlg
                                    .getListView().getAdapter();
                            ArrayList<MenuItemImpl> menuitems = adapter
                                    .getMenuItemArray();
                            MenuItemImpl item = menuitems.get(index);
                            // The item's own action runs before the listener, which receives null
                            // as the sub item.
                            item.invoke();

                            if (mPopupMenuListener != null) {
                                mPopupMenuListener.onMenuItemSelected(item,
                                        null);
                            }
                        }
                    });

            mDialog = builder.create();
            mDialog.show();

        }
    }

    private void beforeShow() {

        if (isShowAnim()) {
            directDismiss();
        }
    }

    /**
     * Close the all menu
     */
    public void closeMenu() {
        closeSubMenu();
        closeMainMenu();
    }

    /**
     * Close the main menu.
     */
    public void closeMainMenu() {
        dismiss();
    }

    /**
     * Close the sub menu.
     */
    public void closeSubMenu() {
        if (mListMenuView != null) {
            mListMenuView.dismissSubMenuDialog();
        }
    }

    /**
     * Close the sub popup menu.
     */
    public void closeSubPopupMenu() {
        closeSubMenu();
    }

    /**
     * close the sub menu with Key press.
     */
    public void closeSubMenuFromKey() {
        closeSubMenu();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closes the dialog form as well, so one dismiss covers both ways of showing.
        if (mDialog != null) {
            (mDialog).dismiss();
        }
    }

    /**
     * Dissmiss the dialog
     */
    public void showAsDialogDismiss() {
        if (mDialog != null) {
            (mDialog).dismiss();
        }
    }

    /**
     * abstract setOffsetDistance function, not use now.
     * 
     * @param offset
     *            int
     */
    final public void setOffsetDistance(int offset) {
    }

    /**
     * Get Popmenu's Whether show automatic or not
     * 
     */
    final public boolean isAutoPopup() {
        return mIsAutoPopup;
    }

    /**
     * Whether to set Popmenu show automatic
     * 
     * @param isAutoPopup
     *            boolean: true is automatic,false is not
     */
    final public void setAutoPopup(boolean isAutoPopup) {
        mIsAutoPopup = isAutoPopup;
        internalInit();
    }

    /**
     * setMenuTransparent: set the Menu is transparent
     * 
     * @param isTrans
     *            boolean: false is not transparent,true is transparent
     */
    public void setMenuTransparent(boolean isTrans) {

    }

    /**
     * setMenuTransparent: set the Menu background is transparent
     * 
     * @param alphaBackground
     *            int : the value to set
     */
    public void setMenuTransparentBackground(int alphaBackground) {

    }

    /**
     * setMenuTransparent: set the Menu focus is transparent
     * 
     * @param alphaFocus
     *            int: the value to set
     */
    public void setMenuTransparentFocus(int alphaFocus) {

    }

    /**
     * setMenuTransparent: set the Menu select item is transparent.
     * 
     * @param alphaSelected
     *            int: the value to set
     */
    public void setMenuTransparentSelected(int alphaSelected) {

    }

    /**
     * Get the main menu'd item's Arrow Orientation. Default is the Center_Up.
     * 
     * @see MenuHelper.ArrowOrientation
     * @return The Arrow Orientation
     */
    final public MenuHelper.ArrowOrientation getArrowOrientation() {
        return mArrowOrientation;
    }

    /**
     * Get the selected position of the main menu.
     * 
     * @return The index of selected item.
     */
    final public int getSelectedMainMenuIndex() {
        // Returns 0 when not showing, the same as a selection of the first item.
        return ((mListMenuView != null) && isShowing()) ? mListMenuView
                .getMenuSelectedPosition() : 0;

    }

    /**
     * Set the Arrow Orientation of the main menu.
     * 
     * @see MenuHelper.ArrowOrientation
     * @param arrowOrientation
     *            the Arrow orientation
     */
    final public void setArrowOrientation(MenuHelper.ArrowOrientation arrowOrientation) {
        mArrowOrientation = arrowOrientation;
        switch (mArrowOrientation) {
            // An arrow on the top edge means the menu opens downward from the anchor.
            case Left_Up:
            case Right_Up:
            case Center_Up:
            case None_Up:
                mOrientation = MenuHelper.Orientation.Down;
                setFromTopToBottom(true);
                break;
            // An arrow on the bottom edge, or none, means the menu opens upward from the anchor.
            case Left_Down:
            case Right_Down:
            case Center_Down:
            case None_Down:
            case None:
                mOrientation = MenuHelper.Orientation.Up;
                setFromTopToBottom(false);
                break;
            default: {
                // Any other value centres the menu and animates it from top to bottom.
                setFromTopToBottom(true);
                mOrientation = MenuHelper.Orientation.Center;
                break;
            }
        }
    }

}
