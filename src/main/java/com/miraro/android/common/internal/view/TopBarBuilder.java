/*
 * Builds and drives a configurable top bar inside a host container. The constructor inflates a
 * fixed frame into the container and finds its content panel and mini-tab strip. setTopBarStyle
 * then empties the content panel and inflates the layout for the chosen style. Many setters check
 * the current style first and throw IllegalStateException when it does not fit, so callers must
 * pick a style before setting titles, listeners, tab bars or batch callbacks. Title, subtitle and
 * listener state live in fields shared by the setters and are cleared on each style change. Menu
 * items are held in a MenuBuilder and mapped onto two right-hand icon buttons, plus an overflow
 * popup, when updateView runs.
 */
package com.miraro.android.common.internal.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.miraro.android.common.internal.app.AnimationTabBarImpl;
import com.miraro.android.common.internal.app.TabBarImpl;
import com.miraro.android.common.internal.widget.TopBarDropView;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.menu.MenuUtils;
import com.miraro.android.view.DropView;
import com.miraro.android.view.MenuHelper;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.miraro.android.view.TextImage;
import com.miraro.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

/**
 * TopBar implementation that keeps one content panel and rebuilds it whenever the style changes.
 * The views looked up during that rebuild (up, close, menu buttons, batch op) are cached in fields
 * and reused by the later setters.
 */
public class TopBarBuilder implements TopBar {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Outer container that holds the inflated frame; hide and show toggle this whole view, not
     * just the content panel.
     */
    private ViewGroup mContainer;

    private MenuBuilder mMenu;
    /**
     * Overflow popup, created lazily the first time updateView finds items that did not fit on the
     * icon buttons, then reused.
     */
    private PopupMenu mPopupMenu;

    private boolean mShowUpView;
    private boolean mShowCloseView;
    /**
     * True only after a menu-bearing style has been applied; updateView does nothing while it is
     * false, because mMenuViews is filled only by those styles.
     */
    private boolean mAddMenuEnabled;
    private boolean mMiniTabBarVisible;
    /**
     * Cached total height in pixels; 0 means not yet computed, so getHeight recomputes it after
     * any reset to 0.
     */
    private int mTopBarHeight;

    private TabBar mTabBar;
    private TabBar mMiniTabBar;

    /**
     * Starts as the gone style, in which title and subtitle setters throw until a real style is
     * applied.
     */
    private TopBarStyle mTopBarStyle = TopBarStyle.TOP_BAR_GONE_STYLE;
    private ViewGroup mContentContainer;
    /**
     * Strip below the content panel that hosts the mini tab bar; its visibility follows
     * mMiniTabBarVisible.
     */
    private ViewGroup mMiniTabContainer;

    private CharSequence mTitle;
    private CharSequence mSubtitle;
    private View mCustomTopBarView;
    /**
     * When true, the subtitle carries the underline and link text in cooperation style; when
     * false, the title does.
     */
    private boolean mCooperatSubTitle;
    private int mCooperationType;
    private View.OnClickListener mCooperationOnClickListener;
    /**
     * Inflated content of the title panel for the current style: a plain title/subtitle layout or
     * a TopBarDropView. It is null after a reset and for styles that build no title panel, and the
     * title setters skip their view updates while it is null.
     */
    private View mTitlePanelContentView;

    private ImageButton mUpView;
    /**
     * if mUpView's listener = null, set as mUpViewClickListener and do
     * activity.onbackPressed.
     */
    private View.OnClickListener mUpViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };

    private ImageButton mCloseView;
    /**
     * if mCloseView's listener = null, set as mCloseViewClickListener and do
     * activity.onbackPressed.
     */
    private View.OnClickListener mCloseViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };

    /**
     * Two right-hand buttons, paired by index with mMenuItems; a slot whose item is null is
     * hidden, and the first free slot can become the overflow button.
     */
    private ImageButton[] mMenuViews = new ImageButton[2];
    /**
     * Menu items currently shown as icons, at most two, rebuilt from scratch on each updateView
     * call.
     */
    private MenuItemImpl[] mMenuItems = new MenuItemImpl[2];

    private View.OnClickListener mBatchExitListener;
    private BatchCallBack mBatchCallBack;
    private ButtonStyleClickListener mButtonStyleClickListener;

    
    /**
     * Select-all / clear-all control of the batch edit style, looked up when that style is
     * applied.
     */
    private TextImage mBatchView;

    /**
     * inflate topbar_framework to container
     * 
     * @param activity
     * @param container
     */
    public TopBarBuilder(Activity activity, ViewGroup container) {
        // The back-press listeners defined above read mActivity when clicked, so it must be set
        // before any button is wired.
        mActivity = activity;
        mContainer = container;

        // Default flags: the up button shows and the close button hides once a menu-bearing style
        // finds them. These flags are not touched by the style reset, so they carry over between
        // styles.
        mShowUpView = true;
        mShowCloseView = false;
        mAddMenuEnabled = false;
        mTopBarHeight = 0;

        mInflater = (LayoutInflater) mActivity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with the container as root attaches the frame directly, so the panels below
        // can be found through the container.
        mInflater.inflate(R.layout.topbar_framework, container);
        mContentContainer = (ViewGroup) container
                .findViewById(R.id.topbar_content_panel);
        mMiniTabContainer = (ViewGroup) container
                .findViewById(R.id.topbar_mini_tab);
        // Menu that inflateMenu fills and updateView reads; it lives for the whole builder and is
        // not cleared on style changes.
        mMenu = new MenuBuilder(mActivity);
    }

    /**
     * Maps the menu's visible items onto the two icon buttons and the overflow button. It needs a
     * menu-bearing style to have been applied first so that mMenuViews holds buttons. Call it
     * again after changing the menu, because nothing here refreshes the buttons automatically.
     */
    public void updateView() {
        if (mAddMenuEnabled) {
            for (int i = 0; i < mMenuItems.length; i++) {
                mMenuItems[i] = null;
            }
            /** find requiresActionButton items */
            ArrayList<MenuItemImpl> visibleItems = new ArrayList<MenuItemImpl>(MenuUtils.getMenuVisibleItems(mMenu));
            // The copy is edited below as items move to icons, so whatever is left in it is
            // exactly the overflow list handed to the popup.
            int sizeVisibleItems = visibleItems.size();
            /** only icon at most 2 */
            int showMenuItemsMaxSize = (visibleItems.size() > 2 ? 1 : 2);
            // With more than two visible items only one icon slot is used, leaving the second slot
            // for the overflow button; with two or fewer, both slots may hold items.
            int menuItemIndex = 0;
            // Walks the visible items in order and moves each one that requires an action button
            // into the next icon slot. Example: three visible items where the first and third
            // require buttons give a maximum of 1, so only the first is moved and the loop stops.
            // The other two stay in visibleItems, and the overflow button goes in slot 1.
            for (int i = 0; i < sizeVisibleItems; i++) {
                MenuItemImpl item = visibleItems.get(i);
                if (item.requiresActionButton() && mMenuItems[menuItemIndex] == null) {
                    /** save item */
                    mMenuItems[menuItemIndex] = item;
                    /** move item from visibleItems to mMenuItems */
                    visibleItems.remove(i);
                    // Removing shifts later items left, so the size and index are stepped back to
                    // avoid skipping the item that slides into position i.
                    sizeVisibleItems--;
                    i--;
                    menuItemIndex++;
                    /**
                     * exit only if enough items
                     */
                    if (menuItemIndex >= showMenuItemsMaxSize) {
                        break;
                    }
                }
            }
            /** update view */
            int moreIconIndex = 0;
            // Shows each filled slot with its item's icon and a click listener that invokes the
            // item, and hides empty slots. moreIconIndex counts the filled slots, so it ends as
            // the index of the first free slot.
            for (int i = 0; i < mMenuItems.length; i++) {
                MenuItemImpl item = mMenuItems[i];
                if (item != null) {
                    moreIconIndex++;
                    mMenuViews[i].setImageDrawable(item.getIcon());
                    mMenuViews[i].setVisibility(View.VISIBLE);
                    mMenuViews[i].setOnClickListener(new TopBarMenuItemClickListener(item));
                    // Records the button as the item's action view, so the item stays linked to
                    // the button that displays it.
                    item.setActionView(mMenuViews[i]);
                } else {
                    mMenuViews[i].setVisibility(View.GONE);
                }
            }

            // The cases above keep moreIconIndex within the array: with more than two items at
            // most one slot is used, and when two slots fill from two or fewer items nothing is
            // left over for this branch.
            if (visibleItems.size() > 0) {
                if (mPopupMenu == null) {
                    mPopupMenu = createPopupMenu();
                }
                mMenuViews[moreIconIndex].setVisibility(View.VISIBLE);
                mMenuViews[moreIconIndex].setImageResource(R.drawable.topbar_icon_more);
                mMenuViews[moreIconIndex].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is anchored to the tapped button each time, and a second tap
                        // on the button closes a popup that is already showing.
                        mPopupMenu.setView(v);
                        if (mPopupMenu.isShowing()) {
                            mPopupMenu.closeMenu();
                        } else {
                            mPopupMenu.show(visibleItems);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void setTopBarStyle(TopBarStyle style) {
        // Applying a style always starts from a cleared panel. Title, subtitle and all listeners
        // set for the previous style are lost, so set them again after this call.
        mTopBarStyle = style;
        clearOnStyleReset();
        Resources res = mActivity.getResources();
        // Only the menu width is multiplied by 4, since multiplication binds tighter than
        // subtraction. Example: a 1080-pixel-wide screen with 24-pixel paddings and a 144-pixel
        // menu width gives 1080 - 24 - 24 - 576 = 456 pixels for the title and subtitle.
        int titleWidthMax = mActivity.getResources().getDisplayMetrics().widthPixels
                - res.getDimensionPixelSize(R.dimen.topbar_title_panel_padding_left)
                - res.getDimensionPixelSize(R.dimen.topbar_title_panel_padding_right)
                - res.getDimensionPixelSize(R.dimen.topbar_menu_width)
                * 4;
        TextView title;
        TextView subtitle;
        ImageButton okBtn;
        ImageButton cancelBtn;
        ViewGroup titlePanel;
        switch (mTopBarStyle) {

        // These three styles share the layout that has up, close and two menu buttons, and differ
        // only in what goes into the title panel.
        case TOP_BAR_COOPERATION_STYLE:
        case TOP_BAR_DROP_LIST_STYLE:
        case TOP_BAR_NOTMAL_STYLE:
            mInflater.inflate(R.layout.topbar_content_has_menu,
                    mContentContainer);
            titlePanel = (ViewGroup) mContentContainer
                    .findViewById(R.id.topbar_title_panel);
            switch (mTopBarStyle) {

            case TOP_BAR_COOPERATION_STYLE:
                mTitlePanelContentView = mInflater.inflate(
                        R.layout.topbar_title_cooperation, null);
                // The title layout is inflated without a parent and added by hand, so
                // mTitlePanelContentView is its root view, and later findViewById calls and the
                // cooperation click listener use that root.
                titlePanel.addView(mTitlePanelContentView);
                title = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_title);
                subtitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_subtitle);
                title.setMaxWidth(titleWidthMax);
                subtitle.setMaxWidth(titleWidthMax);
                if (mTitle != null) {
                    title.setText(mTitle);
                }
                if (mSubtitle != null) {
                    subtitle.setText(mSubtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    // A missing subtitle is hidden with GONE, so the title is laid out without an
                    // empty line below it.
                    subtitle.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                TopBarDropView dropView = (TopBarDropView) mInflater.inflate(
                        R.layout.topbar_title_droplist, null);
                mTitlePanelContentView = dropView;
                titlePanel.addView(mTitlePanelContentView);
                // Both underlines start off; in cooperation style setCooperationType decides which
                // line is underlined, but the drop-list view keeps them off.
                dropView.setTitleUnderLine(false);
                dropView.setSubTitleUnderLine(false);
                if (mTitle != null) {
                    dropView.setTitle(mTitle);
                }
                if (mSubtitle != null) {
                    dropView.setSubTitle(mSubtitle);
                }
                break;
            case TOP_BAR_NOTMAL_STYLE:
                mTitlePanelContentView = mInflater.inflate(
                        R.layout.topbar_title_normal, null);
                titlePanel.addView(mTitlePanelContentView);
                title = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_title);
                subtitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_subtitle);
                title.setMaxWidth(titleWidthMax);
                subtitle.setMaxWidth(titleWidthMax);
                if (mTitle != null) {
                    title.setText(mTitle);
                }
                if (mSubtitle != null) {
                    subtitle.setText(mSubtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                break;

            default:
                break;
            }

            // The up and close buttons exist only in this layout, so their setters are ignored
            // while other styles are active and before any style is applied.
            mUpView = (ImageButton) mContentContainer
                    .findViewById(R.id.topbar_up_view);
            mCloseView = (ImageButton) mContentContainer
                    .findViewById(R.id.topbar_close_view);
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
            mCloseView.setVisibility(mShowCloseView ? View.VISIBLE : View.GONE);
            // Both buttons start on the back-press listeners; callers can replace them, and
            // passing null restores these defaults.
            mUpView.setOnClickListener(mUpViewClickListener);
            mCloseView.setOnClickListener(mCloseViewClickListener);

            // two view at right
            mMenuViews[0] = (ImageButton) mContentContainer
                    .findViewById(R.id.topbar_menu_first);
            // Caching the two menu buttons here is what lets updateView run for these styles.
            mMenuViews[1] = (ImageButton) mContentContainer
                    .findViewById(R.id.topbar_menu_second);
            // allow menu item
            mAddMenuEnabled = true;
            // The flag is set last, after all required views have been found.
            break;
        case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
        case TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE:
            // The ok/cancel layout has no menu buttons, so menu items are not shown in these
            // styles.
            mInflater.inflate(R.layout.topbar_content_ok_cancel,
                    mContentContainer);
            titlePanel = (ViewGroup) mContentContainer
                    .findViewById(R.id.topbar_title_panel);
            switch (mTopBarStyle) {

            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:

                mTitlePanelContentView = mInflater.inflate(
                        R.layout.topbar_title_normal, null);
                titlePanel.addView(mTitlePanelContentView);
                title = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_title);
                subtitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_subtitle);
                title.setMaxWidth(titleWidthMax);
                subtitle.setMaxWidth(titleWidthMax);
                if (mTitle != null) {
                    title.setText(mTitle);
                }
                if (mSubtitle != null) {
                    subtitle.setText(mSubtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE:
                TopBarDropView dropView = (TopBarDropView) mInflater.inflate(R.layout.topbar_title_droplist, null);
                mTitlePanelContentView = dropView;
                dropView.setTitleUnderLine(false);
                dropView.setSubTitleUnderLine(false);
                if (mTitle != null) {
                    dropView.setTitle(mTitle);
                }
                if (mSubtitle != null) {
                    dropView.setSubTitle(mSubtitle);
                }
                // Unlike the drop-list branch above, the view is added after its title and
                // subtitle are set; the end result is the same.
                titlePanel.addView(mTitlePanelContentView);
                break;
            default:
                break;
            }

            okBtn = (ImageButton) mContentContainer.findViewById(R.id.topbar_ok);
            // Ok reports index 0 and cancel index 1 to the single ButtonStyleClickListener. The
            // listener field is read at click time, so setting it after the style is applied still
            // works.
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 0);
                    }
                }
            });
            cancelBtn = (ImageButton) mContentContainer.findViewById(R.id.topbar_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 1);
                    }
                }
            });
            mAddMenuEnabled = false;
            break;

        // Gone leaves the panel empty and title setters throw, but the cleared panel keeps the
        // green background set by the reset.
        case TOP_BAR_GONE_STYLE:
            break;

        case TOP_BAR_TAB_STYLE:
            // Removes the reset's background and padding so the tab bar created by getTabBar fills
            // the panel; setBackground refuses this style for the same reason.
            mContentContainer.setBackground(null);
            mContentContainer.setPadding(0, 0, 0, 0);
            mAddMenuEnabled = false;
            break;
        // Custom style leaves the panel empty until setTopBarCustomView fills it.
        case TOP_BAR_CUSTOM_STYLE:
            break;
        case TOP_BAR_BATCH_EDIT_STYLE:
            mInflater.inflate(R.layout.topbar_content_batch_edit,
                    mContentContainer);
            titlePanel = (ViewGroup) mContentContainer
                    .findViewById(R.id.topbar_title_panel);
            mTitlePanelContentView = mInflater.inflate(
                    R.layout.topbar_title_normal, null);
            titlePanel.addView(mTitlePanelContentView);
            title = (TextView) mTitlePanelContentView
                    .findViewById(R.id.topbar_title);
            subtitle = (TextView) mTitlePanelContentView
                    .findViewById(R.id.topbar_subtitle);
            // The batch title is rewritten by notifyBatchStateChanged, which setBatchCallBack
            // calls, so this initial text is soon replaced.
            if (mTitle != null) {
                title.setText(mTitle);
            }
            if (mSubtitle != null) {
                subtitle.setText(mSubtitle);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }
            ImageButton exitBtn = (ImageButton) mContentContainer
                    .findViewById(R.id.topbar_batch_exit);
            exitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The exit listener is read at click time, so one set later with
                    // setBatchExitListener still takes effect.
                    if (mBatchExitListener != null) {
                        mBatchExitListener.onClick(v);
                    }
                }
            });
            mBatchView = (TextImage) mContentContainer
                    .findViewById(R.id.topbar_batch_op);
            mBatchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBatchCallBack != null) {
                        int checkedItemCount = mBatchCallBack.getCheckedItemCount();
                        int totalItemCount = mBatchCallBack.getTotalItemCount();
                        // Toggles on the counts: if any item is unchecked it selects all,
                        // otherwise it clears all. With zero checked out of zero total the counts
                        // match, so the clear branch runs.
                        if (checkedItemCount != totalItemCount) {
                            // select all
                            mBatchCallBack.onSelectAllItems();
                        } else {
                            // clear all
                            mBatchCallBack.onClearAllItems();
                        }
                    }
                }
            });

            // Starts in the select-all state; notifyBatchStateChanged switches the text and icon
            // once counts are known.
            mBatchView.setText(mActivity.getResources().getString(R.string.select_all));
            
        	Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.topbar_icon_all);
        	mBatchView.setIcon(drawable1, 2);
            mAddMenuEnabled = false;
            break;

        default:
            throw new IllegalArgumentException("[YULONG] unknow style");
        }

    }

    @Override
    public TopBarStyle getTopBarStyle() {
        return mTopBarStyle;
    }

    @Override
    public void setBackground(Drawable color) {
        // Tab style must keep the panel free of a background, so colouring is left to the tab bar.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException("pls call TabBar.setTabBarColorStyle method");
        }
        mContentContainer.setBackground(color);
    }

    @Override
    public void setTopBarColorStyle(TopBarColorStyle style) {
        // Guards against a missing panel or activity; an unmatched style leaves the current
        // background in place.
        if (mContentContainer == null || mActivity == null) {
            return;
        }
        switch (style) {
        case TOP_BAR_GREEN_STYLE:
            mContentContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.common_actionbar_background_green));
            break;
        case TOP_BAR_BLUE_STYLE:
            mContentContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.common_actionbar_background_blue));
            break;
        case TOP_BAR_YELLOW_STYLE:
            mContentContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.common_actionbar_background_yellow));
            break;
        case TOP_BAR_RED_STYLE:
            mContentContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.common_actionbar_background_red));
            break;
        default:
            break;
        }
    }

    @Override
    public void setTopBarCustomView(View view) {
        // Only custom style accepts a view; the panel is emptied first so the given view is its
        // only child.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_CUSTOM_STYLE first");
        }
        mCustomTopBarView = view;
        mContentContainer.removeAllViews();
        mContentContainer.addView(mCustomTopBarView);
    }

    @Override
    public View getTopBarCustomView() {
        // Returns null for any other style, even if a custom view was set before a style change.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            return mCustomTopBarView;
        }
        return null;
    }

    @Override
    public TabBar getTabBar() {
        // The tab bar is created once, on first request in tab style, and hosted in the content
        // panel. It is kept after later style changes and returned again if tab style is
        // reapplied.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            if (mTabBar == null) {
                mTabBar = new AnimationTabBarImpl(mActivity, mContentContainer);
            }
            return mTabBar;
        } else {
            return null;
        }
    }

    @Override
    public void setMiniTabBarVisible(boolean visible) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException("[YULONG] TOP_BAR_TAB_STYLE can't use mini tabbar");
        }
        // A change in visibility alters the total height, so the cached value is dropped and
        // getHeight recomputes it.
        if (mMiniTabBarVisible != visible) {
            mTopBarHeight = 0;
        }
        mMiniTabBarVisible = visible;
        if (mMiniTabBarVisible) {
            mMiniTabContainer.setVisibility(View.VISIBLE);
        } else {
            mMiniTabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public TabBar getMiniTabBar() {
        // The mini tab bar requires the strip to be shown first; it is created once and hosted in
        // the mini-tab container.
        if (!mMiniTabBarVisible) {
            throw new IllegalStateException("[YULONG] setMiniTabBarVisible true first");
        }
        if (mMiniTabBar == null) {
            mMiniTabBar = new TabBarImpl(mActivity, mMiniTabContainer);
        }
        return mMiniTabBar;
    }

    @Override
    public void setTopBarTitle(int resid) {
        // Resolves the string resource and goes through the CharSequence overload, so the same
        // style checks apply.
        setTopBarTitle(mActivity.getResources().getString(resid));
    }

    @Override
    public void setTopBarTitle(CharSequence text) {
        // The text is stored even if the current style shows no title, but a later style change
        // clears it again.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[YULONG] setTopBarStyle first");
        }
        mTitle = text;
        if (mTitlePanelContentView != null) {
            switch (mTopBarStyle) {
            case TOP_BAR_BATCH_EDIT_STYLE:
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                TextView title = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_title);
                title.setText(mTitle);
                break;
            case TOP_BAR_COOPERATION_STYLE:
                title = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_title);
                title.setText(mTitle);
                // In cooperation style the click listener's link text follows the title only when
                // the title is the linked line and the listener is the default linkify type;
                // custom listeners are left alone.
                if (mTitle != null && mTitle.length() > 0
                        && mCooperationOnClickListener != null
                        && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                        && mCooperatSubTitle == false) {
                    DefaultLinkifySpanClickListener cooperationOnClickListener = (DefaultLinkifySpanClickListener) mCooperationOnClickListener;
                    cooperationOnClickListener.setLinkifyString(mTitle.toString());
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE:
                // Drop-list styles pass the text to the drop view, which handles its own display.
                TopBarDropView dropView = (TopBarDropView) mTitlePanelContentView;
                dropView.setTitle(mTitle);
            case TOP_BAR_GONE_STYLE:
            case TOP_BAR_TAB_STYLE:
            case TOP_BAR_CUSTOM_STYLE:
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setTopBarSubtitle(int resid) {
        setTopBarSubtitle(mActivity.getResources().getString(resid));
    }

    @Override
    public void setTopBarSubtitle(CharSequence text) {
        // Same rules as the title setter: the text is stored first and the matching view is
        // updated only if a title panel exists.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[YULONG] setTopBarStyle first");
        }
        mSubtitle = text;
        if (mTitlePanelContentView != null) {
            TextView subtitle = null;
            switch (mTopBarStyle) {
            case TOP_BAR_BATCH_EDIT_STYLE:
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                subtitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_subtitle);
                // A null subtitle hides the line instead of showing empty text, matching how
                // setTopBarStyle handles it.
                if (mSubtitle != null) {
                    subtitle.setText(mSubtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_COOPERATION_STYLE:
                subtitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.topbar_subtitle);
                if (mSubtitle != null) {
                    subtitle.setText(mSubtitle);
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                // Mirrors the title case: the link text follows the subtitle only when the
                // subtitle is the linked line.
                if (mSubtitle != null && mSubtitle.length() > 0
                        && mCooperationOnClickListener != null
                        && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                        && mCooperatSubTitle) {
                    DefaultLinkifySpanClickListener cooperationOnClickListener = (DefaultLinkifySpanClickListener) mCooperationOnClickListener;
                    cooperationOnClickListener.setLinkifyString(mSubtitle.toString());
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE:
                TopBarDropView dropView = (TopBarDropView) mTitlePanelContentView;
                dropView.setSubTitle(mSubtitle);
            case TOP_BAR_GONE_STYLE:
            case TOP_BAR_TAB_STYLE:
            case TOP_BAR_CUSTOM_STYLE:
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setDisplayUpView(boolean showUp) {
        // The flag is updated only when the button exists, so calls made before a menu-bearing
        // style is applied are dropped entirely.
        if (mUpView != null) {
            mShowUpView = showUp;
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUpViewDrawable(Drawable drawable) {
        if (mUpView != null) {
            mUpView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setUpViewOnClickListener(View.OnClickListener listener) {
        if (mUpView != null) {
            // Null restores the default back-press listener instead of leaving the button without
            // one.
            if (listener == null) {
                mUpView.setOnClickListener(mUpViewClickListener);
            } else {
                mUpView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setDisplayCloseView(boolean showCloseView) {
        // Same rule as the up button: ignored, flag included, until a menu-bearing style has found
        // the close button.
        if (mCloseView != null) {
            mShowCloseView = showCloseView;
            mCloseView.setVisibility(mShowCloseView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCloseViewDrawable(Drawable drawable) {
        if (mCloseView != null) {
            mCloseView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setCloseViewOnClickListener(View.OnClickListener listener) {
        if (mCloseView != null) {
            // Null restores the default back-press listener.
            if (listener == null) {
                mCloseView.setOnClickListener(mCloseViewClickListener);
            } else {
                mCloseView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public int getHeight() {
        // Height is the bar height plus the status bar height, plus the mini tab height when that
        // strip is visible. It is computed from resources on first call after a reset and then
        // served from the cache.
        if (mTopBarHeight == 0) {
            if (mMiniTabBarVisible) {
                mTopBarHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.topbar_notab_height);
                mTopBarHeight += mActivity.getResources().getDimensionPixelSize(R.dimen.topbar_mini_tab_height);
                mTopBarHeight += mActivity.getResources().getDimensionPixelSize(R.dimen.common_statusbar_height);
            } else {
                mTopBarHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.topbar_notab_height);
                mTopBarHeight += mActivity.getResources().getDimensionPixelSize(R.dimen.common_statusbar_height);
            }
        }
        return mTopBarHeight;
    }

    @Override
    public DropView getDropListView() {
        // Only the drop-list styles put a drop view in the title panel; every other style gets
        // null.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_STYLE || mTopBarStyle == TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE) {
            return (DropView) mTitlePanelContentView;
        }
        return null;
    }

    @Override
    public void setCooperationOnClickListener(View.OnClickListener listener) {
        // The listener is attached to the whole title panel content, so a tap anywhere on title or
        // subtitle reaches it.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_COOPERATION_STYLE first");
        }
        mCooperationOnClickListener = listener;
        mTitlePanelContentView.setOnClickListener(mCooperationOnClickListener);
    }

    @Override
    public void setCooperationType(boolean cooperationSubTitle,
            int cooperationType) {
        // The chosen line must already have text, because its string is passed to the link
        // listener; the title must be set before linking the title, and the subtitle before
        // linking the subtitle.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_COOPERATION_STYLE first");
        }
        if (cooperationSubTitle) {
            if (mSubtitle == null) {
                throw new IllegalStateException("[YULONG] set Subtitle first");
            }
        } else {
            if (mTitle == null) {
                throw new IllegalStateException("[YULONG] set Title first");
            }
        }
        mCooperatSubTitle = cooperationSubTitle;
        mCooperationType = cooperationType;
        TextView title = (TextView) mTitlePanelContentView
                .findViewById(R.id.topbar_title);
        TextView subtitle = (TextView) mTitlePanelContentView
                .findViewById(R.id.topbar_subtitle);
        // Exactly one of the two lines is underlined, marking the one that acts as the link.
        title.getPaint().setUnderlineText(!mCooperatSubTitle);
        subtitle.getPaint().setUnderlineText(mCooperatSubTitle);
        // Without a listener, a default linkify listener is created from the chosen line's text
        // and the type, and attached. An existing default listener has its text and type updated
        // instead, and any other listener is kept unchanged.
        if (mCooperationOnClickListener == null) {
            mCooperationOnClickListener = new DefaultLinkifySpanClickListener(
                    mActivity, mCooperatSubTitle ? mSubtitle.toString()
                            : mTitle.toString(), mCooperationType);
            mTitlePanelContentView
                    .setOnClickListener(mCooperationOnClickListener);
        } else if (mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener) {
            ((DefaultLinkifySpanClickListener) mCooperationOnClickListener)
                    .setLinkifyString(mCooperatSubTitle ? mSubtitle.toString()
                            : mTitle.toString());
            ((DefaultLinkifySpanClickListener) mCooperationOnClickListener)
                    .setLinkifyType(mCooperationType);
        }
    }

    @Override
    public Menu getMenu() {
        // Callers may add items to this menu directly; the icons change only when updateView runs.
        return mMenu;
    }

    @Override
    public void inflateMenu(int resId) {
        // Items are appended to the shared menu, so inflating twice adds the items twice.
        MenuInflater menuInflater = new MenuInflater(mActivity);
        menuInflater.inflate(resId, mMenu);
    }

    @Override
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBatchCallBack(BatchCallBack callBack) {
        // Storing the callback immediately refreshes the title, subtitle and op button from its
        // counts.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchCallBack = callBack;
        notifyBatchStateChanged();
    }
    @Override
    public void setBatchExitListener(View.OnClickListener listener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchExitListener = listener;
    }
    
    @Override
    public void setBatchVisible(boolean isVisible) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        // INVISIBLE hides the op button but keeps its space, so the rest of the bar does not
        // shift.
        if(mBatchView!=null){
            if(isVisible){
                mBatchView.setVisibility(View.VISIBLE);
            }else{
                mBatchView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void notifyBatchStateChanged() {
        // Rebuilds the batch texts from the callback's counts, using 0 for both while no callback
        // is set. Other styles ignore the call.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            String selectedStr = mActivity.getResources().getString(R.string.list_action_mode_selected);
            String totalStr = mActivity.getResources().getString(R.string.list_action_mode_total);
            String itemStr = mActivity.getResources().getString(R.string.list_action_mode_item);
            String itemsStr = mActivity.getResources().getString(R.string.list_action_mode_items);
            int checkedItemCount = 0;
            if (mBatchCallBack != null) {
                checkedItemCount = mBatchCallBack.getCheckedItemCount();
            }
            StringBuffer checkedItemCountStr = new StringBuffer();
            checkedItemCountStr.append(checkedItemCount);
            // The plural word is used only above one, so 0 and 1 both take the singular. Example:
            // 3 checked gives "3", then the plural word, then the selected word.
            if (checkedItemCount > 1) {
                checkedItemCountStr.append(itemsStr);
            } else {
                checkedItemCountStr.append(itemStr);
            }
            checkedItemCountStr.append(selectedStr);
            // Goes through setTopBarTitle, so the title view in the batch panel is updated in
            // place.
            setTopBarTitle(checkedItemCountStr.toString());
            int totalItemCount = 0;
            if (mBatchCallBack != null) {
                totalItemCount = mBatchCallBack.getTotalItemCount();
            }
            // Total text puts the total label first, then the count and the item word. Example: 1
            // total gives the total label, "1", then the singular word.
            String totalItemCountStr = totalStr + totalItemCount;
            if (totalItemCount > 1) {
                totalItemCountStr += itemsStr;

            } else {
                totalItemCountStr += itemStr;
            }
            setTopBarSubtitle(totalItemCountStr);
            TextImage opView = (TextImage) mContentContainer
                    .findViewById(R.id.topbar_batch_op);
            // Shows select-all while any item is unchecked and clear-all when all are checked,
            // matching the op button's click toggle.
            if (totalItemCount != checkedItemCount) {
                opView.setText(mActivity.getResources().getString(
                        R.string.select_all));
                Drawable drawable = mActivity.getResources().getDrawable(
                        R.drawable.topbar_icon_all);
                opView.setIcon(drawable, 2);
            } else {
                opView.setText(mActivity.getResources().getString(
                        R.string.unSelect_all));
                Drawable drawable = mActivity.getResources().getDrawable(
                        R.drawable.topbar_icon_clear_all);
                opView.setIcon(drawable, 2);
            }
        }
    }

    @Override
    public void setButtonStyleClickListener(ButtonStyleClickListener listener) {
        // Only the two ok/cancel styles have the buttons that report to this listener.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE && mTopBarStyle != TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_OK_CANCEL_BUTTON_STYLE first");
        }
        mButtonStyleClickListener = listener;
    }

    /**
     * action bar item listener
     *
     */
    class TopBarMenuItemClickListener implements View.OnClickListener {

        /**
         * Item to run when its icon button is clicked; one listener instance is made per button
         * each time updateView runs.
         */
        private MenuItemImpl mItem;

        public TopBarMenuItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            // Runs the item's own click handling through the menu item.
            mItem.invoke();
        }

        
    }

    private PopupMenu createPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(mActivity);
        // The popup is opened only by the overflow button's click and points up-right from the
        // anchor button.
        popupMenu.setAutoPopup(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        popupMenu.setWindowsMenu(false);
        boolean showAnim = true;
        try {
            // Animation defaults to on and stays on if the boolean resource cannot be read.
            showAnim = mActivity.getResources().getBoolean(R.bool.is_main_menu_need_animation);
        } catch (Exception e) {
        }
        popupMenu.setShowAnim(showAnim);
        return popupMenu;
    }
    
    /**
     * clear all view and flag when style change
     */
    private void clearOnStyleReset() {
        // Removing all views drops the previous style's layout; the menu-bearing flag is turned
        // off until a style that supports menus sets it again.
        mContentContainer.removeAllViews();
        mContentContainer.setBackgroundResource(R.drawable.common_actionbar_background_green);
        mAddMenuEnabled = false;
        // The mini tab strip is hidden and the height cache dropped, so getHeight recomputes for
        // the new style.
        mMiniTabBarVisible=false;
        mMiniTabContainer.setVisibility(View.GONE);
        mTopBarHeight = 0;
        mTitle = null;
        mSubtitle = null;
        // Title content and all listeners are cleared because they belong to the removed views.
        // The batch callback and the up and close visibility flags are not reset here.
        mTitlePanelContentView = null;
        mCooperationOnClickListener = null;
        mBatchExitListener = null;
        mButtonStyleClickListener = null;

    }

    @Override
    public void setTopBarHeight(int topBarHeight) {
        // The cast requires the panel's layout params to be LinearLayout params, that is, the
        // panel must sit inside a LinearLayout in the frame layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentContainer.getLayoutParams();
        lp.height = topBarHeight;
        mContentContainer.setLayoutParams(lp);
    }

    @Override
    public void setTopBarPaddingTop(int paddingTop) {
        // Sets only the top padding; left, right and bottom are set to 0, replacing any padding
        // given earlier.
        mContentContainer.setPadding(0, paddingTop, 0, 0);
    }
}
