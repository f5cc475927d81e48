/*
 * Keeps the ordered list of tabs and the selected tab, and mirrors every change onto a strip view
 * placed in a container. Public operations first update the list and each tab's stored position,
 * then call a protected strip method, which a subclass can override to use another strip.
 * Selection goes through selectTab, which fires the tab listeners and, when an activity is known,
 * commits one fragment transaction per call. The activity constructor attaches the container at
 * once; with the context constructor, setTabContainerView must be called before any tab is added.
 */
package com.miraro.android.common.internal.app;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miraro.android.common.internal.widget.ScrollingTabContainerView;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

/**
 * The tab bar of an activity or a dialog: its tabs are shown by a strip of tab views, put into a
 * container view.
 */
public class TabBarImpl extends TabBar {

    /**
     * Used to inflate custom views and to load tab texts, icons and descriptions.
     */
    protected final Context mContext;
    /**
     * Null when the bar is built from a plain context, which turns off fragment transactions in
     * selectTab.
     */
    private final Activity mActivity;
    /**
     * Filled only by this class's createTabStrip; a subclass that overrides that method leaves
     * this field null.
     */
    private ScrollingTabContainerView mTabScrollView;
    /**
     * Kept so that each listed tab's mPosition equals its index here.
     */
    private final ArrayList<TabImpl> mTabs = new ArrayList<TabImpl>();
    private TabImpl mSelectedTab;
    private ViewGroup mContainerView;
    /**
     * Remembered so that a height set before any container exists is applied once one is attached;
     * 0 means no height was set.
     */
    private int mTabBarHeight;

    public TabBarImpl(Activity activity, ViewGroup container) {
        mContext = activity;
        mActivity = activity;
        setTabContainerView(container);
    }

    /**
     * Leaves the bar without a container or strip until setTabContainerView is called.
     */
    public TabBarImpl(Context context) {
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Creates the strip that shows the tabs.
     */
    protected View createTabStrip() {
        // A subclass that overrides this must also override every strip method, since the strip
        // methods here use this field.
        mTabScrollView = new ScrollingTabContainerView(mContext);
        return mTabScrollView;
    }

    protected void stripAddTab(Tab tab, int position, boolean setSelected) {
        mTabScrollView.addTab(tab, position, setSelected);
    }

    protected void stripRemoveTabAt(int position) {
        mTabScrollView.removeTabAt(position);
    }

    protected void stripRemoveAllTabs() {
        mTabScrollView.removeAllTabs();
    }

    protected void stripSetTabSelected(int position) {
        mTabScrollView.setTabSelected(position);
    }

    protected void stripAnimateToTab(int position) {
        mTabScrollView.animateToTab(position);
    }

    protected void stripUpdateTab(int position) {
        mTabScrollView.updateTab(position);
    }

    protected void stripAnimateTab(int position, float offset) {
        mTabScrollView.animateTab(position, offset);
    }

    protected void stripSetPointerDrawable(Drawable drawable) {
        mTabScrollView.setPointerDrawable(drawable);
    }

    protected void stripSetScrollAnimationEnabled(boolean enabled) {
        mTabScrollView.setScrollAnimationEnabled(enabled);
    }

    protected void stripSetDividerDrawable(int resId) {
        mTabScrollView.setDividerDrawable(resId);
    }

    protected void stripSetContentHeight(int height) {
        mTabScrollView.setContentHeight(height);
    }

    @Override
    public void setTabContainerView(ViewGroup contentView) {
        mContainerView = contentView;
        // A new strip is created on each call, and it replaces every view already in the
        // container.
        View strip = createTabStrip();
        contentView.removeAllViews();
        contentView.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setVisibility(View.VISIBLE);
        // Applies a height given earlier through setTabBarHeight to the new strip.
        if (mTabBarHeight > 0) {
            stripSetContentHeight(mTabBarHeight);
        }
    }

    @Override
    public Tab newTab() {
        return new TabImpl();
    }

    @Override
    public void addTab(Tab tab) {
        // Only a tab added to an empty bar is selected by default.
        addTab(tab, mTabs.isEmpty());
    }

    @Override
    public void addTab(Tab tab, int position) {
        addTab(tab, position, mTabs.isEmpty());
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        TabImpl tabi = (TabImpl) tab;
        // The listener is required because selectTab calls it without checking for null.
        if (tabi.mCallback == null) {
            throw new IllegalStateException("Tab must have a TabListener set before being added");
        }
        // Inserting shifts the later tabs, so positions are renumbered from the insertion point:
        // inserting X at 1 into A, B gives A, X, B, and B moves from 1 to 2.
        mTabs.add(position, tabi);
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
        // The strip is told only after the positions are right, and selection comes last so
        // listeners see the tab in place.
        stripAddTab(tab, position, setSelected);
        if (setSelected) {
            selectTab(tab);
        }
    }

    @Override
    public void removeTab(Tab tab) {
        removeTabAt(tab.getPosition());
    }

    @Override
    public void removeTabAt(int position) {
        // Read before the removal, because removal renumbers the tabs and unsets the removed tab's
        // position.
        int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : -1;
        stripRemoveTabAt(position);
        TabImpl removedTab = mTabs.remove(position);
        if (removedTab != null) {
            // Marks the tab as outside the bar, so its later property changes no longer update the
            // strip.
            removedTab.mPosition = Tab.INVALID_POSITION;
        }
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
        // Removing the selected tab selects its left neighbour, or the new first tab when it was
        // first. For example, removing the selected tab at 2 selects the tab now at 1, removing it
        // at 0 selects the new tab at 0, and an emptied bar selects nothing.
        if (selectedTabPosition == position) {
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
        }
    }

    @Override
    public void removeAllTabs() {
        // Clears the selection without calling any listener, unlike removeTabAt.
        mSelectedTab = null;
        mTabs.clear();
        stripRemoveAllTabs();
    }

    @Override
    public void selectTab(Tab tab) {
        // Without an activity there is no transaction, and the listeners receive null.
        FragmentTransaction trans = mActivity != null
                ? mActivity.getFragmentManager().beginTransaction().disallowAddToBackStack() : null;
        // Selecting the current tab again reports a reselection and scrolls the strip to it;
        // selecting null twice does nothing.
        if (mSelectedTab == tab) {
            if (mSelectedTab != null) {
                mSelectedTab.mCallback.onTabReselected(mSelectedTab, trans);
                stripAnimateToTab(tab.getPosition());
            }
        } else {
            // The strip is updated before the listeners run; a null tab passes INVALID_POSITION.
            stripSetTabSelected(tab != null ? tab.getPosition() : Tab.INVALID_POSITION);
            // The old tab hears onTabUnselected before the new tab hears onTabSelected, and both
            // share the same transaction.
            if (mSelectedTab != null) {
                mSelectedTab.mCallback.onTabUnselected(mSelectedTab, trans);
            }
            mSelectedTab = (TabImpl) tab;
            if (mSelectedTab != null) {
                mSelectedTab.mCallback.onTabSelected(mSelectedTab, trans);
            }
        }
        // Commits only if a listener added work to the transaction.
        if (trans != null && !trans.isEmpty()) {
            trans.commit();
        }
    }

    @Override
    public Tab getTabAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list, as ArrayList.get does.
        return mTabs.get(index);
    }

    @Override
    public Tab getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public int getTabCount() {
        return mTabs.size();
    }

    @Override
    public void setTabBarColorStyle(TabBarColorStyle style) {
        int resid;
        // Blue, yellow and red have their own backgrounds; any other style falls back to green.
        switch (style) {
            case TAB_BAR_BLUE_STYLE:
                resid = R.drawable.common_actionbar_background_blue;
                break;
            case TAB_BAR_YELLOW_STYLE:
                resid = R.drawable.common_actionbar_background_yellow;
                break;
            case TAB_BAR_RED_STYLE:
                resid = R.drawable.common_actionbar_background_red;
                break;
            default:
                resid = R.drawable.common_actionbar_background_green;
                break;
        }
        // The background goes on the container, not on the strip.
        mContainerView.setBackgroundResource(resid);
    }

    @Override
    public void scrollTab(Tab tab, float f) {
        // Uses the tab's stored position, which is INVALID_POSITION for a removed tab.
        stripAnimateTab(tab.getPosition(), f);
    }

    @Override
    public void setPointerDrawable(Drawable drawable) {
        stripSetPointerDrawable(drawable);
    }

    @Override
    public void setScrollAnimationEnabled(boolean enabled) {
        stripSetScrollAnimationEnabled(enabled);
    }

    @Override
    public void setTabBarDividerDrawable(int resId) {
        stripSetDividerDrawable(resId);
    }

    @Override
    public void setTabBarHeight(int height) {
        // Stored even when there is no container, so that setTabContainerView can apply it later.
        mTabBarHeight = height;
        if (mContainerView != null) {
            stripSetContentHeight(height);
        }
    }

    /**
     * A tab that belongs to this bar. Each setter stores its value and, while the tab is in the
     * bar, asks the strip to redraw the tab at its position. Setters return the tab so that calls
     * can be chained.
     */
    public class TabImpl extends Tab {
        private TabListener mCallback;
        private Object mTag;
        private Drawable mIcon;
        private CharSequence mText;
        private CharSequence mContentDesc;
        /**
         * INVALID_POSITION until the tab is added, and again after it is removed; while the tab is
         * listed, the bar keeps this equal to its list index.
         */
        private int mPosition = INVALID_POSITION;
        private View mCustomView;
        private int mTextSize;
        /**
         * Scaled pixels, unless setTextSize is given another TypedValue unit.
         */
        private int mTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        private ColorStateList mTextColor;
        private Drawable mBackground;

        private void update() {
            // Only a non-negative position, which addTab assigns, triggers a strip refresh.
            if (mPosition >= 0) {
                stripUpdateTab(mPosition);
            }
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        @Override
        public Tab setTabListener(TabListener callback) {
            mCallback = callback;
            return this;
        }

        @Override
        public View getCustomView() {
            return mCustomView;
        }

        @Override
        public Tab setCustomView(View view) {
            mCustomView = view;
            update();
            return this;
        }

        @Override
        public Tab setCustomView(int layoutResId) {
            // Inflated without a parent, so the layout parameters of the root element are not
            // applied.
            return setCustomView(LayoutInflater.from(mContext).inflate(layoutResId, null));
        }

        @Override
        public Drawable getIcon() {
            return mIcon;
        }

        @Override
        public int getPosition() {
            return mPosition;
        }

        @Override
        public CharSequence getText() {
            return mText;
        }

        @Override
        public Tab setIcon(Drawable icon) {
            mIcon = icon;
            update();
            return this;
        }

        @Override
        public Tab setIcon(int resId) {
            // The resource overloads resolve through the bar's context and then reuse the object
            // setters, so they refresh the strip in the same way.
            return setIcon(mContext.getResources().getDrawable(resId));
        }

        @Override
        public Tab setText(CharSequence text) {
            mText = text;
            update();
            return this;
        }

        @Override
        public Tab setText(int resId) {
            return setText(mContext.getResources().getText(resId));
        }

        @Override
        public int getTextSize() {
            return mTextSize;
        }

        @Override
        public int getTextSizeUnit() {
            return mTextSizeUnit;
        }

        @Override
        public Tab setTextSize(int textSize) {
            return setTextSize(textSize, TypedValue.COMPLEX_UNIT_SP);
        }

        @Override
        public Tab setTextSize(int textSize, int unit) {
            mTextSize = textSize;
            mTextSizeUnit = unit;
            update();
            return this;
        }

        @Override
        public ColorStateList getTextColor() {
            return mTextColor;
        }

        @Override
        public Tab setTextColor(ColorStateList textColor) {
            mTextColor = textColor;
            update();
            return this;
        }

        @Override
        public Drawable getBackground() {
            return mBackground;
        }

        @Override
        public Tab setBackground(Drawable background) {
            mBackground = background;
            return this;
        }

        @Override
        public void select() {
            // Follows the same path as selecting through the bar, including the listener calls and
            // the transaction.
            selectTab(this);
        }

        @Override
        public Tab setContentDescription(int resId) {
            return setContentDescription(mContext.getResources().getText(resId));
        }

        @Override
        public Tab setContentDescription(CharSequence contentDesc) {
            mContentDesc = contentDesc;
            update();
            return this;
        }

        @Override
        public CharSequence getContentDescription() {
            return mContentDesc;
        }
    }
}
