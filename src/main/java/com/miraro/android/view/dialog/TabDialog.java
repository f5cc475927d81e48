package com.miraro.android.view.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miraro.android.common.internal.app.TabBarImpl;
import com.miraro.android.view.ViewPager;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

/**
 * Dialog with a tab bar as its custom title and a pager as its content. Picking a tab and swiping
 * a page are kept in step, with at most three tabs.
 */
public class TabDialog extends AlertDialog {
    private static final String TAG = "TabDialog";

    private TabBar mTabBar;

    private TabState mCurrentTab;

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private ViewGroup mTabContainer;

    private ViewPager mViewPager;

    private TabPagerAdapter mPagerAdapter;

    private TabPagerListener mTabPagerListener;

    private View[] mViews;

    /**
     * The ordinal of each state is both the tab position and the page index, and MAX_TAB_CNT must
     * match the number of constants.
     */
    public static enum TabState {
        FIRST_TAB,
        SECOND_TAB,
        THIRD_TAB;

        public static final int MAX_TAB_CNT = 3;

        /**
         * Only 0 to 2 are valid; any other value throws IllegalArgumentException.
         */
        public static TabState fromInt(int value) {
            TabState result = null;
            if (FIRST_TAB.ordinal() == value) {
                result = FIRST_TAB;
            }
            else if (SECOND_TAB.ordinal() == value) {
                result = SECOND_TAB;
            }
            else if (THIRD_TAB.ordinal() == value) {
                result = THIRD_TAB;
            }
            else {
                throw new IllegalArgumentException("Invalid value: " + value);
            }
            return result;
        }
    };

    public TabState getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Needs views passed to the builder; without them mViews is null.
     */
    public View getCurrentView() {
        return mViews[mCurrentTab.ordinal()];
    }

    /**
     * Returns null for a null tab or an index past the views. This still needs mViews to be set.
     */
    public View getView(TabState tab) {
        View view = null;
        if (null != tab) {
            int index = tab.ordinal();
            if (index < mViews.length) {
                view = mViews[index];
            }
        }
        return view;
    }

    private void setTabBar(TabBar tab) {
        mTabBar = tab;
        if (null != mTabContainer) {
            mTabBar.setTabContainerView(mTabContainer);
            mTabBar.setTabBarHeight(mContext.getResources().getDimensionPixelSize(
                    R.dimen.alert_dialog_title_height));
            mTabBar.setTabBarDividerDrawable(R.drawable.tabdialog_divider);
        }
    }

    /**
     * Values of zero or less are ignored, so the builder default of 0 leaves the pager unbounded.
     */
    public final void setMaxHeight(int maxHeight) {
        if (null != mViewPager && maxHeight > 0) {
            mViewPager.setMaximumHeight(maxHeight);
        }
    }

    private TabBar getTabBar() {
        return mTabBar;
    }

    private static class TabInfo {
        private TabBar.Tab mTab;

        private boolean mbIsSelected;

        private TabBar.TabListener mListener;

        TabInfo(TabBar.Tab tab, boolean isSelected, TabBar.TabListener listener) {
            mTab = tab;
            mbIsSelected = isSelected;
            mListener = listener;
        }

    }

    /**
     * The pages are the fixed views already added to the pager. Creating or destroying an item
     * only shows or hides that view, never adds or removes it.
     */
    private class TabPagerAdapter extends ViewPager.PagerAdapter {

        protected TabPagerAdapter() {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            // The page count comes from the tab bar, so there must be a view for every tab. create
            // drops tabs that have no view.
            TabBar tab = getTabBar();
            return tab.getTabCount();
        }

        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < mViews.length; i++) {
                if (object == mViews[i]) {
                    return i;
                }
            }
            // Any object that is not one of the page views gets -2.
            return -2;
        }

        private View getView(int position) {
            // position must be below mViews.length.
            return mViews[position];
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View v = getView(position);
            v.setVisibility(View.VISIBLE);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View v = getView(position);
            v.setVisibility(View.GONE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (View) object == view;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the selected page is not restored from state.
            return null;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    private class TabPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            TabState selectedTab = TabState.fromInt(position);
            updateTabBar(selectedTab);
        }

    }

    /**
     * Built only through Builder. The current tab starts as the first one until a selection
     * changes it.
     */
    protected TabDialog(Context context) {
        super(context);
        mTabBar = null;
        mCurrentTab = TabState.FIRST_TAB;
        mViews = null;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTabContainer = (ViewGroup) mLayoutInflater.inflate(
                R.layout.tab_dialog_title_layout, null);
        mViewPager = (ViewPager) mLayoutInflater.inflate(
                R.layout.tab_dialog_content_layout, null);
        mPagerAdapter = new TabPagerAdapter();
        mTabPagerListener = new TabPagerListener();
    }

    private void init(ArrayList<TabInfo> tabs, View[] views) {
        int tabcnt = tabs.size();

        TabBar tabbar = getTabBar();
        if (null == tabbar) {
            throw new IllegalStateException("TabBar not be Created!");
        }
        TypedValue outValue = new TypedValue();

        mContext.getResources().getValue(R.dimen.tabdialog_title_tab_textsize, outValue, true);
        // Keep the unit of the dimension resource rather than converting it to pixels. A value of
        // 14.5sp gives unit SP and size 14, since the cast drops the fraction.
        int textSizeUnit = (outValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        int textSize = (int) TypedValue.complexToFloat(outValue.data);

        ColorStateList textcolor = mContext.getResources().getColorStateList(
                R.color.tabdialog_title_tab_text_color);
        Drawable background = null;
        TabBar.Tab tab = null;
        for (int i = 0; i < tabcnt; i++) {
            TabInfo tabinfo = tabs.get(i);
            tab = tabinfo.mTab;

            tab.setTextSize(textSizeUnit, textSize);
            tab.setTextColor(textcolor);
            // First tab gets the left background, the last the right, the rest the middle. A
            // single tab gets the left one, because the first check wins.
            if (0 == i) {
                background = mContext.getResources().getDrawable(
                        R.drawable.tabdialog_left_tab_background);
            }
            else if (i == tabcnt - 1) {
                background = mContext.getResources().getDrawable(
                        R.drawable.tabdialog_right_tab_background);
            }
            else {
                background = mContext.getResources().getDrawable(
                        R.drawable.tabdialog_middle_tab_background);
            }
            tab.setBackground(background);
            // The wrapping listener is set before addTab, so a tab added as selected already
            // updates mCurrentTab through it.
            tab.setTabListener(new TabListener(tabinfo.mListener));
            tabbar.addTab(tab, tabinfo.mbIsSelected);
        }
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mTabPagerListener);
        // Only the first tabcnt views are added to the pager; any extra ones stay in mViews but
        // are not shown.
        if (null != views) {
            mViews = views;

            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < tabcnt; i++) {
                mViewPager.addView(views[i], param);
            }
            mViewPager.setCurrentItem(mCurrentTab.ordinal(), false);
        }
    }

    /**
     * Only acts when the state changes. mCurrentTab is set before selectTab, so the resulting
     * onTabSelected sees no change and does not scroll the pager back.
     */
    private void updateTabBar(TabState tab) {
        if (null == tab) {
            throw new NullPointerException();
        }

        if (tab != mCurrentTab) {
            mCurrentTab = tab;
            int index = mCurrentTab.ordinal();
            mTabBar.selectTab(mTabBar.getTabAt(index));
        }
    }

    private void updateViewPager() {
        TabDialog.TabState tab = mCurrentTab;
        int tabIndex = tab.ordinal();
        // Skips a scroll to the page already shown. The move itself is animated.
        if (mViewPager.getCurrentItem() != tabIndex) {
            mViewPager.setCurrentItem(tabIndex, true);
        }
    }

    /**
     * Keeps mCurrentTab and the pager in step, then passes each event on to the listener given to
     * addTab, which may be null.
     */
    private class TabListener implements TabBar.TabListener {
        private TabBar.TabListener mUserSetListener;

        public TabListener(TabBar.TabListener listener) {
            mUserSetListener = listener;
        }

        @Override
        public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
            // The tag must be the TabState set by Builder.addTab. mCurrentTab is updated before
            // the pager moves, so onPageSelected finds no change and does not reselect the tab.
            if (mCurrentTab != (TabState) tab.getTag()) {
                mCurrentTab = (TabState) tab.getTag();
                updateViewPager();
            }
            if (null != mUserSetListener) {
                mUserSetListener.onTabSelected(tab, ft);
            }
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
            if (null != mUserSetListener) {
                mUserSetListener.onTabUnselected(tab, ft);
            }
        }

        @Override
        public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
            if (null != mUserSetListener) {
                mUserSetListener.onTabReselected(tab, ft);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and content views must be set before super.onCreate builds the dialog.
        setCustomTitle(mTabContainer);
        setView(mViewPager);
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context mContext;

        private TabBar mTabs;

        private boolean mCancelable = true;

        private DialogInterface.OnCancelListener mOnCancelListener;

        private DialogInterface.OnKeyListener mOnKeyListener;

        private CharSequence mPositiveButtonText = null;

        private DialogInterface.OnClickListener mPositiveButtonClickListener;

        private CharSequence mNegativeButtonText = null;

        private DialogInterface.OnClickListener mNegativeButtonClickListener;

        private CharSequence mNeutralButtonText = null;

        private DialogInterface.OnClickListener mNeutralButtonClickListener;

        private boolean mUseInverseBackground = false;

        private ArrayList<TabInfo> mTabInfoArray;

        private int mTabIndex = 0;

        private int mMaxHeight = 0;

        private View[] mViewSave = null;

        public Builder(Context context) {
            mContext = context;
            mTabs = new TabBarImpl(mContext);
        }

        public TabBar.Tab newTab() {
            return mTabs.newTab();
        }

        /**
         * A null tab is ignored and does not use up a position. Each added tab is tagged with its
         * position, so a fourth tab throws in fromInt.
         */
        public Builder addTab(TabBar.Tab tab, CharSequence text,
                TabBar.TabListener listener, boolean bSelected) {
            if (null != tab) {
                tab.setText(text);
                tab.setTag(TabState.fromInt(mTabIndex++));
                if (null == mTabInfoArray) {
                    mTabInfoArray = new ArrayList<TabInfo>();
                }
                TabInfo tabinfo = new TabInfo(tab, bSelected, listener);
                mTabInfoArray.add(tabinfo);
            }
            return this;
        }

        public Builder addViewToPage(View[] views) {
            // A null or empty array is ignored and the earlier array is kept.
            if (null != views && views.length > 0) {
                mViewSave = views;
            }
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         * 
         * @param textId
         *        The resource id of the text to display in the positive button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(int textId,
                final DialogInterface.OnClickListener listener) {
            try {
                // If the resource lookup fails the text is null, and create then leaves this
                // button out.
                mPositiveButtonText = mContext.getResources().getString(textId);
            } catch (Exception e) {
                mPositiveButtonText = null;
            }
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         * 
         * @param text
         *        The text to display in the positive button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(CharSequence text,
                final DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         * 
         * @param textId
         *        The resource id of the text to display in the negative button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(int textId,
                final DialogInterface.OnClickListener listener) {
            try {
                mNegativeButtonText = mContext.getResources().getString(textId);
            } catch (Exception e) {
                mNegativeButtonText = null;
            }
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         * 
         * @param text
         *        The text to display in the negative button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(CharSequence text,
                final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the neutral button of the dialog is
         * pressed.
         * 
         * @param textId
         *        The resource id of the text to display in the neutral button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNeutralButton(int textId,
                final DialogInterface.OnClickListener listener) {
            try {
                mNeutralButtonText = mContext.getResources().getString(textId);
            } catch (Exception e) {
                mNeutralButtonText = null;
            }
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the neutral button of the dialog is
         * pressed.
         * 
         * @param text
         *        The text to display in the neutral button
         * @param listener
         *        The {@link DialogInterface.OnClickListener} to use.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNeutralButton(CharSequence text,
                final DialogInterface.OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not. Default is true.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         * 
         * @see #setCancelable(boolean)
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets the callback that will be called if a key is dispatched to the
         * dialog.
         * 
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setInverseBackgroundForced(boolean useInverseBackground) {
            mUseInverseBackground = useInverseBackground;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            mMaxHeight = maxHeight;
            return this;
        }

        /**
         * Creates a {@link TabDialog} with the arguments supplied to this
         * builder.
         * 
         * <p>
         * Calling this method does not display the dialog. If no additional
         * processing is needed, {@link #show()} may be called instead to both
         * create and display the dialog.
         * </p>
         */
        public TabDialog create() {
            final TabDialog dialog = new TabDialog(mContext);
            dialog.setTabBar(mTabs);

            dialog.setMaxHeight(mMaxHeight);

            dialog.setCancelable(mCancelable);

            // Touching outside cancels only a cancelable dialog. When not cancelable, the dialog's
            // default is left as it is.
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            dialog.setOnCancelListener(mOnCancelListener);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }

            dialog.setInverseBackgroundForced(mUseInverseBackground);

            if (null != mPositiveButtonText) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveButtonText,
                        mPositiveButtonClickListener);
            }
            if (null != mNegativeButtonText) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeButtonText,
                        mNegativeButtonClickListener);
            }
            if (null != mNeutralButtonText) {
                dialog.setButton(BUTTON_NEUTRAL, mNeutralButtonText,
                        mNeutralButtonClickListener);
            }

            // At least one non-null tab must have been added, otherwise mTabInfoArray is null
            // here.
            int tabcnt = mTabInfoArray.size();

            // Tabs past the third are dropped from the end.
            if (tabcnt > TabState.MAX_TAB_CNT) {
                for (int i = tabcnt - 1; i >= TabState.MAX_TAB_CNT; i--) {
                    mTabInfoArray.remove(i);
                }
                tabcnt = TabState.MAX_TAB_CNT;
            }

            if (null != mViewSave) {
                int viewcnt = mViewSave.length;
                // Tabs without a view are dropped. With 3 tabs and 2 views, the tab at index 2 is
                // removed.
                if (viewcnt < tabcnt) {
                    for (int i = tabcnt - 1; i > viewcnt - 1; i--) {
                        mTabInfoArray.remove(i);
                    }
                }
            }

            // The builder's own tab list is passed on after being trimmed.
            dialog.init(mTabInfoArray, mViewSave);
            return dialog;
        }

        /**
         * Creates a {@link TabDialog} with the arguments supplied to this
         * builder and shows the dialog.
         */
        public TabDialog show() {
            TabDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
