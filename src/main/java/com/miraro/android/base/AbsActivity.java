/*
 * An abstract base activity that builds its screen through an ActivityController and rebuilds the
 * action bar from a menu that a pluggable IMenuProccessor supplies. onCreate creates the
 * controller, runs the subclass hooks around content setup and caches the title, body and button
 * controllers. Most layout setters forward to that controller, so they need onCreate to have run.
 * The final onCreateOptionsMenu fills a private MenuBuilder through the processor, promotes up to
 * two action items, shows a lone remaining action item directly and folds any other leftovers into
 * a generated "more" item backed by the title controller's popup. Several helpers read private
 * framework action bar fields by reflection, and every such lookup yields null or 0 on failure.
 */
package com.miraro.android.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.app.WindowDecorActionBar;
import android.widget.ActionMenuView;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarView;
import com.miraro.android.controller.ActivityController;
import com.miraro.android.controller.BodyLayoutController;
import com.miraro.android.controller.ButtonLayoutController;
import com.miraro.android.controller.TitleLayoutController;
import com.miraro.android.controller.TitleLayoutController.IMenuProccessor;
import com.miraro.android.extend.ActivityEx;
import com.miraro.android.menu.MenuUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.miraro.android.view.TextImage;
import com.zenlalio.android.calendar.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Subclasses customise through beforeSetContentView, afterSetContentView,
 * onActionBarUpButtonPressed and setMenuProccessor; the options menu callbacks are final so the
 * action bar layout below cannot be bypassed.
 */
public abstract class AbsActivity extends ActivityEx {
    private static final String TAG   ="AbsActivity";

    /**
     * Returns the value last stored by setActionBarHeight, or 0 if it has never succeeded; the
     * long-click toast uses it as its vertical offset.
     */
    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    

    /**
     * 处理ActionBar
     */
    @Override
    protected void onResume() {
        // The home view is found by reflection, so on a failed lookup it is null and its
        // focusability is left as is.
        super.onResume();

        // the home button in the action bar must not take focus
        View homeView = getActionBarHomeView();
        if (homeView != null) {
            homeView.setFocusable(false);
        }
    }

    /**
     * Item id given to the generated "more" item through mMenuID.
     */
    private static final int MENU_ID_RESERVED = 9999;


    /**
     * 一二级功能菜单容器
     */
    private MenuBuilder mRootMenu;
    /**
     * 第一个一级功能菜单
     */
    private MenuItemImpl mFirstItem;
    /**
     * 第二个一级功能菜单
     */
    private MenuItemImpl mSecondItem;
    /**
     * 二级功能按钮
     */
    private MenuItemImpl mWeAddItem;
    /**
     * 功能菜单文字大小
     */
    private int mMenuItemTextSize;
    /**
     * 功能菜单高度
     */
    private int mMenuItemMinHeight;
    /**
     * 功能菜单宽度
     */
    private int mMenuItemMinWidth;


    /**
     * Actionbar高度
     */
    protected int mActionBarHeight;

    /**
     * Order matters: the controller exists before beforeSetContentView runs, but
     * mTitleLayoutController, mBodyLayoutController and mButtonLayoutController are still null
     * inside that hook and are only set after setupContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取实例控制器

        mActivityController = new ActivityController(this);

        beforeSetContentView(savedInstanceState);
        mActivityController.setupContentView(savedInstanceState);

        mTitleLayoutController = mActivityController.getTitleLayoutController();
        mBodyLayoutController = mActivityController.getBodyLayoutController();//将mActivityController中的控制信息赋给mBodyLayoutController
        mButtonLayoutController = mActivityController.getButtonLayoutController();

        afterSetContentView(savedInstanceState);
    }

    /**
     * Reads the private "mDecorToolbar" field of the action bar. A null action bar, a failed cast
     * or a missing field all land in the catch, so the method returns null instead of throwing.
     */
    private ActionBarView getActionBarView() {
        Object actionBar = getActionBar();    // it is WindowDecorActionBar
        Field mActionViewField;
        ActionBarView actionBarView = null;
        try {
            mActionViewField = ((WindowDecorActionBar) actionBar).getClass().getDeclaredField("mDecorToolbar");
            mActionViewField.setAccessible(true);    // don't check java access
            actionBarView = (ActionBarView) mActionViewField.get(actionBar);    // it is ActionBarView
        } catch (Exception e) {
            e.printStackTrace();
        }

        return actionBarView;
    }

    /**
     * Reads the private "mHomeLayout" field of the action bar view; returns null when either
     * reflective step fails.
     */
    private View getActionBarHomeView() {
        ActionBarView actionBarView = getActionBarView();
        if (actionBarView == null)
            return null;
        View view = null;
        Field mActionViewField;
        try {
            mActionViewField = actionBarView.getClass().getDeclaredField("mHomeLayout");    // get home layout
            mActionViewField.setAccessible(true);    // don't check java access
            view = (View) mActionViewField.get(actionBarView);    // get home layout view
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * The height is recorded only when the bar view was found, so getActionBarHeight keeps its old
     * value after a failed lookup.
     */
    protected void setActionBarHeight(int actionBarHeight) {
        ActionBarView actionBarView = getActionBarView();
        if (actionBarView == null)
            return;
        actionBarView.setContentHeight(actionBarHeight);
        mActionBarHeight = actionBarHeight;
    }

    /**
     * The title and subtitle views are looked up in separate try blocks, so a missing subtitle
     * field does not stop the title from being styled.
     */
    protected void setActionBarTitleDefalutStyle() {
        ActionBarView actionBarView = getActionBarView();
        if (actionBarView == null)
            return;
        Field mTitleViewField;
        TextView mTitleView = null;
        try {
            mTitleViewField = actionBarView.getClass().getDeclaredField("mTitleView");    // get title view
            mTitleViewField.setAccessible(true);    // don't check java access
            mTitleView = (TextView) mTitleViewField.get(actionBarView);    // get title view's text view
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView mSubTitleView = null;
        try {
            mTitleViewField = actionBarView.getClass().getDeclaredField("mSubtitleView");    // get subtitle view
            mTitleViewField.setAccessible(true);    // don't check java access
            mSubTitleView = (TextView) mTitleViewField.get(actionBarView);    // get subtitle view's text view
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mTitleView != null) {
            ResourceUtils.setTextSize(this, mTitleView, R.dimen.BASIC_FONT_SIZE_FIXED_B);
            mTitleView.setTextColor(getResources().getColor(R.color.actionbar_title_text_color));
            //Change Position
            LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
            layoutparam.leftMargin = 1;
            mTitleView.setLayoutParams(layoutparam);

        }
        if (mSubTitleView != null) {
            ResourceUtils.setTextSize(this, mSubTitleView, R.dimen.BASIC_FONT_SIZE_FIXED_F);
            mSubTitleView.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
            //Change Position
            LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) mSubTitleView.getLayoutParams();
            layoutparam.topMargin = getResources().getDimensionPixelSize(R.dimen.action_bar_subtitle_top_margin);
            layoutparam.leftMargin = 1;
            mSubTitleView.setLayoutParams(layoutparam);
        }
    }

    /**
     * getDeclaredField searches only the item's runtime class and not its superclasses; any lookup
     * or access failure returns null.
     */
    private Object getMenuItemObject(MenuItemImpl mItem, String ObjectName) {
        Field mItemField;
        Object mObj = null;
        try {
            mItemField = mItem.getClass().getDeclaredField(ObjectName);
            mItemField.setAccessible(true);    // don't check java access
            mObj = mItemField.get(mItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mObj;
    }

    /**
     * Returns 0 on failure. For mShowAsAction, 0 equals SHOW_AS_ACTION_NEVER.
     */
    private int getMenuItemInteger(MenuItemImpl mItem, String ObjectName) {
        Field mItemField;
        int mInteger = 0;
        try {
            mItemField = mItem.getClass().getDeclaredField(ObjectName);
            mItemField.setAccessible(true);    // don't check java access
            mInteger = mItemField.getInt(mItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInteger;
    }

    /**
     * Copies the state of an item from mRootMenu onto its framework copy. The target must be a
     * MenuItemImpl because of the casts. An action provider takes precedence over an action view,
     * so only one of them is copied.
     */
    private void copyMenuItem(MenuItem to, final MenuItemImpl from) {
        if (from.getActionProvider() != null)
            to.setActionProvider(from.getActionProvider());
        else
            to.setActionView(from.getActionView());
        ((MenuItemImpl) to).setExclusiveCheckable(from.isExclusiveCheckable());
        to.setCheckable(from.isCheckable());
        to.setChecked(from.isChecked());
        to.setEnabled(from.isEnabled());
        to.setVisible(from.isVisible());
        ((MenuItemImpl) to).setIsActionButton(from.isActionButton());
        to.setIcon(from.getIcon());
        to.setIntent(from.getIntent());
        to.setOnActionExpandListener((OnActionExpandListener) getMenuItemObject(from,
                "mOnActionExpandListener"));
        // The source item's own click listener is not copied but reached through invoke(); the
        // processor is then told with a null second argument, and the result of invoke is returned
        // to the framework.
        to.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean retvalue = from.invoke();
                IMenuProccessor menuprocessor = mTitleLayoutController.getMenuProcessor();
                if (menuprocessor != null)
                    menuprocessor.onMenuItemSelected(item, null);
                return retvalue;
            }
        });
        to.setShowAsAction(getMenuItemInteger(from, "mShowAsAction"));
        to.setTitle(from.getTitle());
        to.setTitleCondensed(from.getTitleCondensed());
        to.setNumericShortcut(from.getNumericShortcut());
        to.setAlphabeticShortcut(from.getAlphabeticShortcut());
    }

    /**
     * Builds the button-like view used for an item that has no action view: it wraps its content
     * horizontally, fills the bar vertically and has a minimum size taken from the
     * action_bar_height dimension.
     */
    private TextImage initTextImage(final MenuItemImpl item) {
        TextImage textImg = new TextImage(this);
        ViewGroup.LayoutParams linearParame = textImg.getLayoutParams();
        if (linearParame == null)
            linearParame = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textImg.setLayoutParams(linearParame);

        if (mMenuItemMinWidth == 0) {
            mMenuItemMinWidth = getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
        }
        textImg.setMinimumWidth(mMenuItemMinWidth);
        if (mMenuItemMinHeight == 0) {
            mMenuItemMinHeight = getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
        }
        textImg.setMinimumHeight(mMenuItemMinHeight);

        textImg.setTextSizeResource(R.dimen.BASIC_FONT_SIZE_FIXED_E);

        //--set color by resource
        ColorStateList ItemTextColor = getResources().getColorStateList(R.color.actionbar_textimage_text_color);
        textImg.setTextColor(ItemTextColor);
        textImg.setFocusable(false);

        textImg.setGravity(Gravity.CENTER);
        textImg.setIcon(item.getIcon(), 2);
        textImg.setText(item.getTitle());
        textImg.setEnabled(item.isEnabled());
        textImg.setClickable(item.isCheckable());

        // Each view gets the drawable returned by this controller call, since one Drawable
        // instance is normally not shared between views.
        Drawable background = mTitleLayoutController.getNewMenuBackground();
        textImg.setBackground(background);

        // A tap invokes the item, which runs the click listener installed by copyMenuItem or, for
        // the "more" item, the popup toggle.
        textImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.invoke();
            }
        });

        // long click shows the description (or text) as a toast below the action bar
        textImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextImage btn = (TextImage) v;
                CharSequence content = btn.getContentDescription();

                if (content == null) {
                    content = btn.getText();
                    if (content == null)
                        return false;
                }

                Toast toast = Toast.makeText(AbsActivity.this, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getActionBarHeight());
                toast.show();

                // Returns false on every path, so the long click is reported as not consumed.
                return false;
            }
        });
        return textImg;
    }

    /**
     * 设置菜单项目
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Every early exit clears the controller's main menu array and returns false, so no stale
        // overflow list survives a rebuild.
        if (mTitleLayoutController.isMenuExists() == false) {
            mTitleLayoutController.setMainMenuArray(null);
            return false;
        }

        // Any open main menu or submenu is closed before the items it showed are replaced.
        mTitleLayoutController.closeMainMenu();
        mTitleLayoutController.closeSubMenu();

        IMenuProccessor menuProcessor = mTitleLayoutController.getMenuProcessor();
        if (menuProcessor == null) {
            mTitleLayoutController.setMainMenuArray(null);
            LogUtil.d(TAG, "Activity = " + getClass().getName() + ", onCreateOptionsMenu(), call getMenuProcessor() return null");
            return false;
        }

        if (mRootMenu == null)
            mRootMenu = new MenuBuilder(this);
        mRootMenu.clearAll();
        mFirstItem = null;
        mSecondItem = null;

        // onCreateMenu fills the cleared menu and onPrepareMenu then adjusts it, both before
        // visibility is checked.
        menuProcessor.onCreateMenu(mRootMenu);
        menuProcessor.onPrepareMenu(mRootMenu);

        if (mRootMenu.hasVisibleItems() == false) {
            mTitleLayoutController.setMainMenuArray(null);
            LogUtil.d(TAG, "Activity = " + getClass().getName() + ", onCreateOptionsMenu(), call onCreateMenu() return empty visible menu item");
            return false;
        }

        ArrayList<MenuItemImpl> visiblemenu = MenuUtils.getMenuVisibleItems(mRootMenu);

        //find first force show as action item
        for (int i = 0, cnt = visiblemenu.size(); i < cnt; i++) {
            if (visiblemenu.get(i).requiresActionButton()) {
                if (mFirstItem == null) {
                    mFirstItem = visiblemenu.get(i);
                    visiblemenu.remove(i);
                    cnt--;
                    i--;
                } else if (mSecondItem == null) {
                    mSecondItem = visiblemenu.get(i);
                    visiblemenu.remove(i);
                    break;
                }
            }
        }
        //find first or second request show as action item
        if (mFirstItem == null || mSecondItem == null) {
            for (int i = 0, cnt = visiblemenu.size(); i < cnt; i++) {
                if (visiblemenu.get(i).requestsActionButton()) {
                    if (mFirstItem == null) {
                        mFirstItem = visiblemenu.get(i);
                        visiblemenu.remove(i);
                        cnt--;
                        i--;
                    } else if (mSecondItem == null) {
                        mSecondItem = visiblemenu.get(i);
                        visiblemenu.remove(i);
                        break;
                    }
                }
            }
        }

        //generate main menu
        int menuIndex = 0;
        MenuItemImpl item;
        TextImage itemView;
        int iLeftPadding = this.getResources().getDimensionPixelSize(R.dimen.actionbar_menuitem_padding_left);
        int iRightPadding = this.getResources().getDimensionPixelSize(R.dimen.actionbar_menuitem_padding_right);
        if (mFirstItem != null) {
            item = (MenuItemImpl) menu.add(mFirstItem.getGroupId(), mFirstItem.getItemId(), menuIndex++,
                    mFirstItem.getTitle());
            copyMenuItem(item, mFirstItem);
            // A TextImage is created only when copyMenuItem left no action view, that is, when the
            // source had neither provider nor view.
            if (item.getActionView() == null) {
                itemView = initTextImage(item);
                int iTopPadding = itemView.getPaddingTop();
                int iBottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);
                item.setActionView(itemView);
            }
        }
        if (mSecondItem != null) {
            item = (MenuItemImpl) menu.add(mSecondItem.getGroupId(), mSecondItem.getItemId(), menuIndex++,
                    mSecondItem.getTitle());
            copyMenuItem(item, mSecondItem);
            if (item.getActionView() == null) {
                itemView = initTextImage(item);
                int iTopPadding = itemView.getPaddingTop();
                int iBottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);
                item.setActionView(itemView);
            }
        }

        //--If there is only one remaining menu that asks to be an action button,
        //--no need to display more button,
        //--this menu directly display to ActionBar------
        if (visiblemenu.size() > 0) {
            MenuItemImpl ThirdItem = null;
            if (visiblemenu.size() == 1) {
                ThirdItem = visiblemenu.get(0);
                if (!ThirdItem.requiresActionButton() && !ThirdItem.requestsActionButton()) {
                    ThirdItem = null;
                } else {
                    ThirdItem = visiblemenu.get(0);
                }
            }
            if (ThirdItem != null) {
                mWeAddItem = null;
                mTitleLayoutController.setMainMenuArray(null);
                item = (MenuItemImpl) menu.add(ThirdItem.getGroupId(), ThirdItem.getItemId(), menuIndex++, ThirdItem.getTitle());
                copyMenuItem(item, ThirdItem);
                if (item.getActionView() == null) {
                    itemView = initTextImage(item);
                    int iTopPadding = itemView.getPaddingTop();
                    int iBottomPadding = itemView.getPaddingBottom();
                    itemView.setPadding(iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);
                    item.setActionView(itemView);
                }
            } else {
                //generate button menu, its id is the reserved menu id
                Drawable icon = (Drawable) mTitleLayoutController.getMenuIcon();

                CharSequence menuString = getText(R.string.actionbar_mainmenu_text);
                mWeAddItem = (MenuItemImpl) menu.add(0, mMenuID, menuIndex++, menuString);
                mWeAddItem.setIcon(icon);
                mWeAddItem.setTitle(menuString);
                mWeAddItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                itemView = initTextImage(mWeAddItem);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWeAddItem.invoke();
                    }
                });

                int iTopPadding = itemView.getPaddingTop();
                int iBottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);
                mWeAddItem.setActionView(itemView);
                //--don't forget to set callback function
                mWeAddItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
                        if (popwnd != null) {
                            View popview = mWeAddItem.getActionView();
                            if (popview != null)
                                popwnd.setView(popview);
                            else
                                LogUtil.d(TAG, "popwnd or popview is null");
                        }
                        mTitleLayoutController.toggleShowMainMenu();
                        return true;
                    }
                });
                //save TitleLayoutController
                mTitleLayoutController.setMainMenuArray(visiblemenu);
            }
        } else {
            mWeAddItem = null;
            //save TitleLayoutController
            mTitleLayoutController.setMainMenuArray(null);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Binds the popup to the "more" item's view for callers outside the menu rebuild. It returns
     * true only when the "more" item, the popup and the action view all exist.
     */
    public boolean prepareMenuButton() {
        if (mWeAddItem != null) {
            View popview = mWeAddItem.getActionView();
            PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
            if (popwnd != null && popview != null) {
                popwnd.setView(popview);
                return true;
            } else
                LogUtil.d(TAG, "in prepareMenuButton(),popwnd or popview is null");
        } else
            LogUtil.d(TAG, "in prepareMenuButton(), mWeAddItem is null");
        return false;
    }


    /**
     * Finds the on-screen child of the action menu view whose item id matches the given item.
     * mMenuView is looked up on the superclass of the action bar view's runtime class; each
     * failure logs an error and yields null.
     */
    @SuppressWarnings("unused")
    private View getMenuViewInActionBar(MenuItem menuItem) {
        if (menuItem == null) {
            LogUtil.e(TAG, "getMenuViewInActionBar() return null for empty MenuItem");
            return null;
        }

        WindowDecorActionBar actionBar = (WindowDecorActionBar) getActionBar();    // it is WindowDecorActionBar
        Field mActionViewField;
        ActionBarView actionBarView = null;

        try {
            mActionViewField = actionBar.getClass().getDeclaredField("mDecorToolbar");    // get action bar view
            mActionViewField.setAccessible(true);    // don't check java access
            actionBarView = (ActionBarView) mActionViewField.get(actionBar);    // it is ActionBarView
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actionBarView == null) {
            LogUtil.e(TAG, "get mActionView return null");
            return null;
        }

        Field mMenuViewField;
        ActionMenuView actionMenuView = null;
        try {
            mMenuViewField = actionBarView.getClass().getSuperclass().getDeclaredField("mMenuView");    // get menuview view
            mMenuViewField.setAccessible(true);    // don't check java access
            actionMenuView = (ActionMenuView) mMenuViewField.get(actionBarView);    // it is ActionMenuView
        } catch (Exception e) {
            e.printStackTrace();
        }

        View retView = null;

        if (actionMenuView == null) {
            LogUtil.e(TAG, "get mMenuView return null");
        } else {
            int childcnt = actionMenuView.getChildCount();
            MenuItemImpl tempItem;
            for (int i = 0; i < childcnt; i++) {
                View v = actionMenuView.getChildAt(i);
                // Only MenuView.ItemView children carry item data; the first id match wins.
                if (v instanceof MenuView.ItemView) {
                    tempItem = ((MenuView.ItemView) v).getItemData();
                    if (tempItem != null && menuItem.getItemId() == tempItem.getItemId()) {
                        retView = v;
                        break;
                    }
                }
            }
            if (retView == null) {
                LogUtil.e(TAG, "not find MenuView");
            }
        }

        return retView;
    }

    /**
     * Made final so subclasses cannot prepare the options menu here; menu content comes only from
     * the processor.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the home button is handled and false is returned for all else; other items reach their
     * handlers through the listeners set in copyMenuItem.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        if (item.getItemId() == android.R.id.home) {
            performFinishAcitivy();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Runs the up-button hook first. A back listener, if set, replaces the default of cancelling
     * and finishing, so the activity then stays open unless the listener closes it.
     */
    public final void performFinishAcitivy() {

        onActionBarUpButtonPressed();
        if (mBackOnClickListener != null) {
            mBackOnClickListener.onClick(null);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 设置菜单处理器
     *
     * @param menuProccessor 菜单处理器
     */
    public final void setMenuProccessor(IMenuProccessor menuProccessor) {
        // The processor is held by the title controller, which onCreateOptionsMenu and the copied
        // click listeners read on each rebuild or click.
        mTitleLayoutController.setMenuProccessor(menuProccessor);
    }

    /**
     * Empty hook, called before any back handling in performFinishAcitivy.
     */
    public void onActionBarUpButtonPressed() {

    }

    /**
     * 返回按钮监听
     */
    protected View.OnClickListener mBackOnClickListener = null;

    /**
     * 设置后退按钮监听事件
     *
     * @param listener 事件监听信息
     */
    public final void setBackOnClickListener(View.OnClickListener listener) {
        mBackOnClickListener = listener;
    }

    /**
     * 获取LayoutInflater实例
     */
    protected LayoutInflater mInflater = null;

    /**
     * Called after the ActivityController is created but before it sets up the content view.
     */
    protected void beforeSetContentView(Bundle savedInstanceState) {

    }

    /**
     * Called after content setup, once the three layout controllers are cached.
     */
    protected void afterSetContentView(Bundle savedInstanceState) {

    }

    /**
     * Keeps the controller's returned view so getBodyView can return it later.
     */
    public final View setBodyLayout(int resid) {
        mBodyView = mActivityController.setBodyLayout(resid);
        return mBodyView;
    }

    public final View setBodyLayout(View contentView) {
        mBodyView = mActivityController.setBodyLayout(contentView);
        return mBodyView;
    }

    protected View mBodyView;

    public View setTitleLayout(int resid) {
        return null;
    }

    public final View setTitleLayout(View contentView) {
        return null;
    }

    /**
     * Cached from mActivityController in onCreate, so they stay null until setupContentView has
     * run.
     */
    protected TitleLayoutController mTitleLayoutController;
    protected BodyLayoutController mBodyLayoutController;
    protected ButtonLayoutController mButtonLayoutController;

    public final void setTitleLayoutVisible(boolean visible) {

        // Like most setters below, this forwards to mActivityController and so needs onCreate to
        // have run first.
        mActivityController.setTitleLayoutVisible(visible);
    }

    public final void setTitleLayoutPadding(int left, int top, int right, int bottom) {
    }

    public final void setTitleLayoutGravity(int gravity) {
    }

    public final void setTitleLayoutBackground(int resid) {

        mActivityController.setTitleLayoutBackground(resid);
    }

    public final void setTitleLayoutBackground(Drawable drawable) {

        mActivityController.setTitleLayoutBackground(drawable);
    }

    public final void setTitleLayoutBackgroundByArgb(int rgbValue) {

        mActivityController.setTitleLayoutBackgroundByArgb(rgbValue);
    }

    public final void setBodyLayoutVisible(boolean visible) {

        mActivityController.setBodyLayoutVisible(visible);
    }

    public final void setBodyLayoutPadding(int left, int top, int right, int bottom) {

        mActivityController.setBodyLayoutPadding(left, top, right, bottom);
    }

    public final void setBodyLayoutGravity(int gravity) {

        mActivityController.setBodyLayoutGravity(gravity);
    }

    public final void setBodyLayoutBackground(int resid) {

        mActivityController.setBodyLayoutBackground(resid);
    }

    public final void setBodyLayoutBackground(Drawable drawable) {

        mActivityController.setBodyLayoutBackground(drawable);
    }

    public final void setBodyLayoutBackgroundByArgb(int rgbValue) {

        mActivityController.setBodyLayoutBackgroundByArgb(rgbValue);
    }

    public final View setButtonLayout(int resid) {
        // Keeps the controller's returned view so getButtonView can return it later.
        mButtonView = mActivityController.setButtonLayout(resid);
        return mButtonView;
    }

    public final View setButtonLayout(View contentView) {
        mButtonView = mActivityController.setButtonLayout(contentView);
        return mButtonView;
    }

    public final void setButtonLayoutVisible(boolean visible) {

        mActivityController.setButtonLayoutVisible(visible);
    }

    public final void setButtonLayoutPadding(int left, int top, int right, int bottom) {

        mActivityController.setButtonLayoutPadding(left, top, right, bottom);
    }

    public final void setButtonLayoutGravity(int gravity) {

        mActivityController.setButtonLayoutGravity(gravity);
    }

    public final void setButtonLayoutBackground(int resid) {
        mActivityController.setButtonLayoutBackground(resid);
    }

    public final void setButtonLayoutBackground(Drawable drawable) {
        mActivityController.setButtonLayoutBackground(drawable);
    }

    public final void setButtonLayoutBackgroundByArgb(int rgbValue) {
        mActivityController.setButtonLayoutBackgroundByArgb(rgbValue);
    }

    public final int getButtonCount() {
        return mActivityController.getButtonCount();
    }

    public final ViewGroup getBodyLayout() {
        return mActivityController.getBodyLayout();
    }

    public final ViewGroup getButtonLayout() {
        return mActivityController.getButtonLayout();
    }

    public final ViewGroup getTitleLayout() {
        return mActivityController.getTitleLayout();
    }

    /**
     * Package-private; returns the progress bar layout held by the controller.
     */
    final ViewGroup getProgressLayout() {
        return mActivityController.getProgressBarLayout();
    }

    /**
     * Returns the cached controller, which is null before onCreate and during
     * beforeSetContentView.
     */
    public final TitleLayoutController getTitleLayoutController() {
        return mTitleLayoutController;
    }

    public final BodyLayoutController getBodyLayoutController() {
        return mBodyLayoutController;
    }

    public final ButtonLayoutController getButtonLayoutController() {
        return mButtonLayoutController;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public View getTitleView() {
        return null;
    }

    protected View mButtonView;

    public View getButtonView() {
        return mButtonView;
    }

    /**
     * 更多按钮的菜单ID
     */
    private int mMenuID = MENU_ID_RESERVED;

    /**
     * Created in onCreate. Every forwarding method in this class dereferences it, so calling them
     * before onCreate throws a NullPointerException.
     */
    private ActivityController mActivityController;

    public final void setBodyLayoutBackgroundByColor(int colorResid) {
        mActivityController.setBodyLayoutBackgroundByColor(colorResid);
    }

    public final void setButtonLayoutBackgroundByColor(int colorResid) {
        mActivityController.setButtonLayoutBackgroundByColor(colorResid);
    }

    public final void setTitleLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTitleLayoutBackgroundByColor(colorResid);
    }

    public final void setTotalLayoutBackground(Drawable drawable) {

        // Sets the background of the whole layout through the controller; the overloads below
        // differ only in how the background is given.
        mActivityController.setTotalLayoutBackground(drawable);
    }

    public final void setTotalLayoutBackground(int resid) {

        mActivityController.setTotalLayoutBackground(resid);
    }

    public final void setTotalLayoutBackgroundByArgb(int rgbValue) {

        mActivityController.setTotalLayoutBackgroundByArgb(rgbValue);
    }

    public final void setTotalLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTotalLayoutBackgroundByColor(colorResid);
    }

    public final View getTitleContentView() {
        return null;
    }
}
