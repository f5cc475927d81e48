/*
 * Declares what a top bar offers: switching among the TopBarStyle layouts, setting the title,
 * subtitle, up view and custom view, reaching its tab bars and drop list, and running batch
 * selection through a BatchCallBack.
 */
package com.miraro.android.view.tab;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import com.miraro.android.view.DropView;

public interface TopBar {
    public static final int MAX_ACTION_BUTTON_COUNT = 2;

    enum TopBarStyle {
        TOP_BAR_GONE_STYLE, TOP_BAR_NOTMAL_STYLE, TOP_BAR_DROP_LIST_STYLE, TOP_BAR_TAB_STYLE, TOP_BAR_COOPERATION_STYLE, TOP_BAR_BATCH_EDIT_STYLE, TOP_BAR_OK_CANCEL_BUTTON_STYLE, TOP_BAR_CUSTOM_STYLE
    };

    void inflateMenu(int resId);

    /**
     * Implemented by the client to report total and checked item counts and to carry out
     * select-all and clear-all.
     */
    public interface BatchCallBack {
        int getTotalItemCount();

        int getCheckedItemCount();

        void onSelectAllItems();

        void onClearAllItems();
    }

    void setMiniTabBarVisible(boolean visible);

    void show();

    void hide();

    int getHeight();

    TopBarStyle getTopBarStyle();

    void setTopBarTitle(CharSequence text);

    void setTopBarTitle(int resId);

    void setTopBarSubtitle(CharSequence subtitle);

    void setTopBarSubtitle(int resId);

    void setUpViewDrawable(Drawable drawable);

    void setUpViewOnClickListener(View.OnClickListener listener);

    void setBackground(Drawable drawable);

    void setDisplayUpView(boolean enabled);

    void setTopBarCustomView(View view);

    View getTopBarCustomView();

    TabBar getTabBar();

    DropView getDropListView();

    void setTopBarStyle(TopBarStyle style);

    TabBar getMiniTabBar();

    void setBatchCallBack(BatchCallBack callback);

    void notifyBatchStateChanged();

    void setBatchVisible(boolean visible);

    /**
     * The actionBarAction passed to onClick is meant to be compared with ACTION_OK (0) or
     * ACTION_CANCEL (1).
     */
    public interface ButtonStyleClickListener {
        public static final int ACTION_OK = 0;

        public static final int ACTION_CANCEL = 1;

        void onClick(View view, int actionBarAction);
    }

    void setButtonStyleClickListener(ButtonStyleClickListener clickCallback);

    void setCooperationOnClickListener(View.OnClickListener listener);

    void setCooperationType(boolean supportBottomBar, int cooperationType);

    void setBatchExitListener(View.OnClickListener listener);

	/**
	 * Returns a Menu containing all currently set menu items
	 * @return The menu
	 */
	Menu getMenu();
}
