/*
 * Drives a bottom bar that holds at most four menu buttons plus an expand button, inside a
 * container whose layout it inflates itself. Callers fill the menu (getMenu or inflateMenu) and
 * then call updateView, which puts up to four items that require an action button into the four
 * slots and keeps the other visible items for a popup menu or, in slide style, links the expand
 * button to a sliding menu. show and hide switch the container's visibility, either at once or
 * through cached animator sets. animateOnPageScroll follows a pager's scroll offset to slide the
 * buttons away mid-swipe. While a swipe is in progress it holds back show requests until a page
 * settles.
 */
package com.miraro.android.common.internal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.slide.SlidingMenu;
import com.miraro.android.common.widget.BottomBarActionView;
import com.miraro.android.menu.MenuUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.MenuHelper;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class BottomBarBuilder implements BottomBar {

    private static final String TAG = "BottomBarBuilder";

    private Context mContext;

    // Container for BottomBar
    private BottomBarContainer mContainer;

    // Indicate parent panel for button panel
    private RelativeLayout mButtonParentPanel;

    // Container for button panel ( Include BottomBarActionView and
    // ActionButtonView )
    private LinearLayout mButtonPanel;

    // Expand View Can be a Caret or an Icon
    private ImageButton mExpandView;

    // BottomBar default height
    private int mBottomBarHeight;

    /**
     * The four default slot views. Each one is reused whenever its slot has no custom action view.
     */
    private BottomBarActionView mBottomBarItemViews[] = new BottomBarActionView[4];

    /**
     * Slot contents for the last updateView; a null entry means that slot is hidden.
     */
    private MenuItemImpl mMenuItems[] = new MenuItemImpl[4];

    private int mBottomBarItemViewIds[] = new int[] {
            R.id.bottombar_item1, R.id.bottombar_item2, R.id.bottombar_item3,
            R.id.bottombar_item4
    };

    // Width of the single button
    private int mItemWidth;

    // Menu from outside
    private MenuBuilder mMenu;

    // Menu panel will show when expand view clicked
    private PopupMenu mPopupMenu;

    /**
     * After updateView this holds only the visible items that did not get a slot; the popup menu
     * shows them.
     */
    private ArrayList<MenuItemImpl> mVisibleItems;

    private SlidingMenu mSlidingMenu;

    private BottomBarStyle mBottomBarStyle = BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE;

    /**
     * Both animator sets are built the first time they are needed and reused after that, so their
     * durations and distances are fixed at that point.
     */
    private AnimatorSet mShowAnimatorSet = null;

    private AnimatorSet mHideAnimatorSet = null;

    // When page is scrolled, indicate whether BottomBar is in showing or
    // hiding animation.
    private boolean mOnPageScrollAnimation = false;

    // When page is scrolled, indicate whether should show BottomBar after hide
    private boolean mPendingShowRequest = false;

    // Record last pager scroll offset to determine scroll direction.
    private float mLastPageOffset = 0f;

    public BottomBarBuilder(Context context, BottomBarContainer container) {
        mContext = context;
        mContainer = container;
        // The framework layout must be inflated into the container before any findViewById below
        // can find the panels and slot views.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bottombar_framework, mContainer);
        // While the popup is open it is repositioned whenever the container's layout position
        // changes.
        mContainer.setOnPositionChangedListener(new BottomBarContainer.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int l, int t, int r, int b) {
                // keep the showing popup menu aligned with the bar
                if (mPopupMenu != null && mPopupMenu.isShowing()) {
                    mPopupMenu.updatePosition();
                }
            }
        });
        mButtonPanel = (LinearLayout) mContainer.findViewById(R.id.bottombar_button_panel);
        mButtonParentPanel = (RelativeLayout) mContainer
                .findViewById(R.id.bottombar_parent_panel);

        // Screen width minus horizontal padding, split four ways; for example (1080 - 24 - 24) / 4
        // = 258 px per slot.
        mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(
                        R.dimen.bottombar_button_layout_padding_left) - mContext.getResources()
                .getDimensionPixelSize(
                        R.dimen.bottombar_button_layout_padding_right))
                / 4;
        for (int i = 0; i < 4; i++) {
            mBottomBarItemViews[i] = (BottomBarActionView) mContainer
                    .findViewById(mBottomBarItemViewIds[i]);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomBarItemViews[i]
                    .getLayoutParams();
            layoutParams.width = mItemWidth;
            mBottomBarItemViews[i].setLayoutParams(layoutParams);
        }
        mExpandView = (ImageButton) mContainer.findViewById(R.id.bottombar_expand_view);
        mBottomBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.bottombar_height);
        // The menu starts empty, so show returns early until items are added.
        mMenu = new MenuBuilder(context);
    }

    @Override
    public void setBottomBarStyle(BottomBarStyle style) {
        // Only read by updateView and attachSlidingMenu, so set it before those calls for the
        // style to take effect.
        mBottomBarStyle = style;
    }

    public void updateView() {

        // Counts the visible items that still have no slot; it shrinks as items move into slots.
        int MenuVisibleItem = 0;

        for (int i = 0; i < 4; i++) {
            mMenuItems[i] = null;
        }
        // Copies the visible items into a new list, so removing slotted items below does not
        // change the menu.
        mVisibleItems = new ArrayList<MenuItemImpl>(MenuUtils.getMenuVisibleItems(mMenu));
        MenuVisibleItem = mVisibleItems.size();
        if (0 != MenuVisibleItem) {
            // Shows without animation whenever there is something to display.
            show(false);
            mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                    - mContext.getResources().getDimensionPixelSize(
                            R.dimen.bottombar_button_layout_padding_left) - mContext
                    .getResources().getDimensionPixelSize(
                            R.dimen.bottombar_button_layout_padding_right))
                    / 4;
            // Create the button which is set RequiresButton
            for (int i = 0, j = 0; i < MenuVisibleItem; i++) {
                // Takes items that require an action button, in menu order. Removing item i shifts
                // the next one into index i, so i and the count both go back by one. For example,
                // [A*, B, C*] (where * requires a button) ends with slots A, C and [B] left for
                // the popup.
                if (mVisibleItems.get(i).requiresActionButton() && mMenuItems[j] == null) {
                    mMenuItems[j] = mVisibleItems.get(i);
                    mVisibleItems.remove(i);
                    j++;
                    MenuVisibleItem--;
                    i--;
                    // After BottomBar add 4 items ,
                    // move the rest items to Popup menu
                    if (j >= 4) {
                        break;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                if (null != mMenuItems[i]) {
                    View itemView = mMenuItems[i].getActionView();
                    // BottomBarActionView and ActionView will both add to
                    // mButtonPanel. A LinearLayout.
                    // Order is ActionButtonView, BottomBarActionView,
                    // BottomBarActionView...
                    if (null != itemView && !isDefaultItemView(itemView)) {
                        // Panel index 0 is taken by another view, so slot i lives at child index i
                        // + 1; the custom action view replaces whatever is there now.
                        mButtonPanel.removeViewAt(i + 1);
                        mButtonPanel.addView(itemView, i + 1);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView
                                .getLayoutParams();
                        layoutParams.width = mItemWidth;
                        itemView.setLayoutParams(layoutParams);
                    } else {
                        // An earlier update may have put a custom action view in this position, so
                        // the default view is put back before it is reused.
                        if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                            // Put the default item view back into
                            // mButtonPanel in place of the current child.
                            mButtonPanel.removeViewAt(i + 1);
                            mButtonPanel.addView(mBottomBarItemViews[i], i + 1);
                        }
                        // Resize the width
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomBarItemViews[i]
                                .getLayoutParams();
                        layoutParams.width = mItemWidth;
                        mBottomBarItemViews[i].setLayoutParams(layoutParams);
                        mBottomBarItemViews[i].setIcon(mMenuItems[i].getIcon());
                        mBottomBarItemViews[i].setTitle(mMenuItems[i].getTitle());
                        // Each update creates a new listener bound to the item now in this slot.
                        mBottomBarItemViews[i].setOnClickListener(new BottomBarItemClickListener(
                                mMenuItems[i]));
                        mBottomBarItemViews[i].setEnabled(mMenuItems[i].isEnabled());
                        mBottomBarItemViews[i].setVisibility(View.VISIBLE);
                        // call setActionView, in order to update BottomBar item
                        // when item is updated
                        mMenuItems[i].setActionView(mBottomBarItemViews[i]);
                    }
                } else {
                    // Empty slots keep their default view in the panel, but GONE, so the child
                    // indices stay stable.
                    if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                        mButtonPanel.removeViewAt(i + 1);
                        mButtonPanel.addView(mBottomBarItemViews[i], i + 1);
                    }
                    mBottomBarItemViews[i].setVisibility(View.GONE);
                }
            }

            // Set up the expand button according to BottomBarStyle
            switch (mBottomBarStyle) {
                case BOTTOM_BAR_NORMAL_STYLE:
                    // The expand button is shown only when items are left over for the popup; the
                    // popup is created once and kept.
                    if (mVisibleItems.size() > 0) {
                        if (mPopupMenu == null) {
                            mPopupMenu = createPopupMenu();
                        }
                        mExpandView.setVisibility(View.VISIBLE);
                        mExpandView.setImageResource(R.drawable.bottombar_expand_menu_selector);
                        mExpandView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                togglePopupMenu();
                            }
                        });
                    } else {
                        mExpandView.setVisibility(View.GONE);
                    }
                    break;
                case BOTTOM_BAR_SLIDE_STYLE:
                    // In slide style the expand button is always shown and does nothing until
                    // attachSlidingMenu has been called.
                    mExpandView.setVisibility(View.VISIBLE);
                    mExpandView.setImageResource(R.drawable.bottombar_expand_slider_selector);
                    mExpandView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (mSlidingMenu != null)
                                mSlidingMenu.toggle();
                        }
                    });
                    break;
                default:
                    throw new IllegalArgumentException("[ACME] unknown type");
            }
        } else {
            LogUtil.d(TAG, "BottomBar hide because no menu");
            // With no visible items the bar is hidden right away, with no animation.
            hide(false);
        }
    }

    /**
     * Compares by reference against the four default slot views.
     */
    private boolean isDefaultItemView(View itemView) {
        for (int i = 0; i < 4; ++i) {
            if (itemView == mBottomBarItemViews[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateBottomBar() {
        updateView();
    }

    @Override
    public int getHeight() {
        // Returns the dimension resource value read at construction, not the measured height of
        // the view.
        return mBottomBarHeight;
    }

    @Override
    public void setBackground(Drawable background) {
        mButtonParentPanel.setBackground(background);
    }

    @Override
    public void setTitleColor(int color) {
        // Affects only the default slot views; custom action views placed in slots are not
        // recoloured.
        for (int i = 0; i < 4; i++) {
            if (mBottomBarItemViews[i] != null) {
                mBottomBarItemViews[i].setTitleColor(color);
            }
        }
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void inflateMenu(int menuRes) {
        MenuInflater inflater = new MenuInflater(mContext);
        // Items are added to the existing menu without clearing it first; they do not appear on
        // the bar until updateView runs.
        inflater.inflate(menuRes, mMenu);
    }

    @Override
    public void attachSlidingMenu(SlidingMenu slidingMenu) {
        // Throws unless setBottomBarStyle(BOTTOM_BAR_SLIDE_STYLE) has already been called.
        if (mBottomBarStyle != BottomBarStyle.BOTTOM_BAR_SLIDE_STYLE) {
            throw new IllegalStateException("[ACME] set BOTTOM_BAR_SLIDE_STYLE first");
        }
        mSlidingMenu = slidingMenu;
    }

    @Override
    public void hide() {
        hide(false);
    }

    @Override
    public void show() {
        show(false);
    }

    @Override
    public void show(boolean animate) {
        LogUtil.d(TAG, "BottomBar show: animation=" + animate);

        // Checks the whole menu size, including hidden items, unlike updateView, which counts only
        // visible ones.
        if (mMenu.size() <= 0) {
            LogUtil.d(TAG, "BottomBar show return because no menu");
            // No menu
            return;
        }

        // complete hide animation when mHideAnimatorSet is running
        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
            // Ending the hide animation runs its end listener, which sets the container GONE. That
            // lets the visibility check below go on with the show instead of returning.
            mHideAnimatorSet.end();
        }

        if (mContainer.getVisibility() == View.VISIBLE) {
            // Already shown
            LogUtil.d(TAG, "BottomBar show return because mContainer visible");
            return;
        }

        // A swipe is in progress, so the request is saved and carried out by animateOnPageScroll
        // once a page settles.
        if (mOnPageScrollAnimation) {
            // On pager scroll, set mPendingShowRequest to TRUE
            mPendingShowRequest = true;
            LogUtil.d(TAG, "BottomBar show return because mOnPageScrollAnimation");
            return;
        }

        if (animate) {

            if (mShowAnimatorSet == null) {
                mShowAnimatorSet = new AnimatorSet();

                // The start offset is the bar height divided by 0.618; for a 144 px bar the
                // buttons start about 233 px lower.
                float fromY = mBottomBarHeight / 0.618f;
                long duration = 450L;

                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mButtonPanel,
                        "translationY", fromY, 0);
                translationAnim.setDuration(duration);

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContainer, "alpha", 0, 1f);
                alphaAnim.setDuration(duration);

                mShowAnimatorSet.play(translationAnim).with(alphaAnim);

                mShowAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // when the animator is started, set the container
                        // visible
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // make sure the container is visible when the
                        // animator is finished
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            // A show animation that is already running is left alone rather than restarted.
            if (mShowAnimatorSet.isRunning()) {
                LogUtil.d(TAG, "BottomBar show return because Animation running");
            } else {
                mShowAnimatorSet.start();
            }
        } else {
            mContainer.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void hide(boolean animate) {
        LogUtil.d(TAG, "BottomBar hide: animation=" + animate);
        // complete show animation when mShowAnimatorSet is running
        if (mShowAnimatorSet != null && mShowAnimatorSet.isRunning()) {
            // Ending the show animation puts the container in its fully shown state before the
            // hide checks below run.
            mShowAnimatorSet.end();
        }

        // Drop any show request pending from page scrolling
        mPendingShowRequest = false;

        // Only GONE counts as hidden; INVISIBLE still goes through the hide.
        if (mContainer.getVisibility() == View.GONE) {
            // Already hidden
            return;
        }

        if (animate) {

            if (mHideAnimatorSet == null) {
                mHideAnimatorSet = new AnimatorSet();

                float toY = mBottomBarHeight / 0.618f;
                // The hide takes 200 ms against the show's 450 ms and moves the buttons down by
                // the same distance the show starts from.
                long duration = 200L;

                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mButtonPanel,
                        "translationY", 0, toY);
                translationAnim.setDuration(duration);

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContainer, "alpha", 1f, 0);
                alphaAnim.setDuration(duration);

                mHideAnimatorSet.play(translationAnim).with(alphaAnim);

                mHideAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the animator is finished, set the container gone
                        // and restore translationY
                        mContainer.setVisibility(View.GONE);
                        // Resetting translation and alpha keeps a later non-animated show from
                        // appearing shifted down or transparent.
                        mButtonPanel.setTranslationY(0);
                        mContainer.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            if (!mHideAnimatorSet.isRunning()) {
                mHideAnimatorSet.start();
            }

        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    public void togglePopupMenu() {
        if (mPopupMenu != null && mExpandView != null) {
            // The popup is anchored to the expand button again each time it is toggled.
            mPopupMenu.setView(mExpandView);
            if (mPopupMenu.isShowing()) {
                mPopupMenu.closeMenu();
            } else {
                // Opens with the items left over from the last updateView; an empty or missing
                // list leaves it closed.
                if (mVisibleItems != null && mVisibleItems.size() > 0) {
                    mPopupMenu.show(mVisibleItems);
                }
            }
        }
    }

    public void closePopupMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing()) 
            mPopupMenu.directDismiss();
    }

    private PopupMenu createPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(mContext);
        popupMenu.setAutoPopup(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Down);
        popupMenu.setWindowsMenu(true);
        boolean isNeedAnimation = true;
        try {
            // Any exception reading this flag, such as a missing resource, falls back to showing
            // the animation.
            isNeedAnimation = mContext.getResources().getBoolean(R.bool.is_main_menu_need_animation);
        } catch (Exception e) {
            isNeedAnimation = true;
        }
        popupMenu.setShowAnim(isNeedAnimation);
        return popupMenu;
    }

    class BottomBarItemClickListener implements View.OnClickListener {
        /**
         * Bound to the item that held the slot when updateView ran.
         */
        private MenuItemImpl mItem;

        public BottomBarItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }

    @Override
    public void animateOnPageScroll(float positionOffset) {
        // By default only the button panel moves; the container is not translated or faded.
        animateOnPageScroll(positionOffset, false);
    }

    @Override
    public void animateOnPageScroll(float positionOffset, final boolean translateContainer) {
        // If the offset is moving up past 0.55 or down below 0.45, the swipe is treated as settled
        // on a page. Offsets between these limits, or moving against the direction, mark the swipe
        // as in progress, and show() waits during that time.
        if ((positionOffset >= mLastPageOffset && positionOffset > 0.55f)
                || (positionOffset <= mLastPageOffset && positionOffset < 0.45f)) {
            // Scrolls to another page
            mOnPageScrollAnimation = false;
            if (mPendingShowRequest) {
                // Already hide completed, and show it now.
                mContainer.setVisibility(View.VISIBLE);
                mPendingShowRequest = false;
            }
        } else {
            mOnPageScrollAnimation = true;
        }
        mLastPageOffset = positionOffset;
        // Folds the offset into a triangle that peaks at the middle: 0 gives 0, 0.5 gives 0.5, 1
        // gives 0.
        positionOffset = 0.5f - Math.abs(positionOffset - 0.5f);
        float scaledBottomBarHeight = mBottomBarHeight / 0.618f;
        // At mid-swipe the panel moves down by the full scaled height. For a 144 px bar and an
        // offset of 0.3: 233 / 0.5 * 0.3 ≈ 140 px.
        float toY = scaledBottomBarHeight / 0.5f * positionOffset;
        mButtonPanel.setTranslationY(toY);
        if (translateContainer) {
            // Translate and fade the whole container
            mExpandView.setTranslationY(toY);
            // Fades to fully transparent at mid-swipe and moves the container 0.618 times as far
            // as the panel; with the numbers above that is alpha 0.4 and about 86 px.
            mContainer.setAlpha(1 - 2 * positionOffset);
            mContainer.setTranslationY(toY * 0.618f);
        } else {
            // Only the button panel moves; the container stays in place
            mExpandView.setTranslationY(0);
            mContainer.setAlpha(1);
            mContainer.setTranslationY(0);
        }
    }
}
