package com.miraro.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import com.miraro.android.view.DropView;
import com.miraro.android.view.tab.TabBar;

/**
 * 【方法说明】顶部栏UI（竖版样式）
 *
 */

public interface TopBar {

    /**
     * 设置TopBar的样式
     * 
     * @param topBarStyle
     *            TopBar的各种样式，例如:
     *            <ul>
     *            <li>TopBarStyle.TOP_BAR_NOTMAL_STYLE:默认导航样式
     *            <li>TopBarStyle.TOP_BAR_TAB_STYLE:顶部TabBar样式
     *            <li>TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE:批量编辑样式
     */
    public void setTopBarStyle(TopBarStyle topBarStyle);

    public TopBarStyle getTopBarStyle();

    /**
     * 获取TopBar可以点击的控件
     * @return DropListView
     */
    public DropView getDropListView();

    /**
     * 获取TopBar的TabBar控件
     * @return mTabBar实例
     */
    public TabBar getTabBar();

    /**
     * 获取TopBar的Mini TabBar控件
     * @return mTabBarMini实例
     */
    public TabBar getMiniTabBar();

    /**
     * 是否显示/隐藏TopBar的Mini TabBar控件
     * @param visible 是否显示
     */
    public void setMiniTabBarVisible(boolean visible);

    /**
     * 是否显示TopBar的全局后退按键
     * @param displayUp true/false
     */
    public void setDisplayUpView(boolean displayUp);

    /**
     * 设置TopBar的全局后退按钮样式
     * @param upViewDrawable 后退按钮背景
     */
    public void setUpViewDrawable(Drawable upViewDrawable);

    /**
     * 设置TopBar的全局后退按钮点击事件
     * @param onUpViewClickListener Listener实例
     */
    public void setUpViewOnClickListener(View.OnClickListener onUpViewClickListener);

    /**
     * 设置TopBar的背景
     * @param drawable 背景
     */
    public void setBackground(Drawable drawable);

    /**
     * 设置TopBar标题
     * @param title 标题
     */
    public void setTopBarTitle(CharSequence title);

    /**
     * 设置TopBar标题
     * @param resId String Resource Id
     */
    public void setTopBarTitle(int resId);

    /**
     * 设置TopBar副标题
     * @param subtitle String Resource Id
     */
    public void setTopBarSubtitle(int subtitle);

    /**
     * 设置TopBar副标题
     * @param subtitle 副标题
     */
    public void setTopBarSubtitle(CharSequence subtitle);

    /**设置协作视图是否可见*/
    public void setCooperationType(boolean isCooperationVisible, int index);

    /**协作视图点击事件**/
    public void setCooperationOnClickListener(View.OnClickListener listener);

    /**
     * 获取顶部栏高度
     * @return 顶部栏高度
     */
    public int getHeight();

    /**
     * 设置顶部栏高度
     */
    public void setTopBarHeight(int height);

    /**
     * 设置顶部栏paddingTop
     * @param paddingTop 顶部栏paddingTop
     */
    public void setTopBarPaddingTop(int paddingTop);

    /**
     * 根据传入的layout id添加顶部栏菜单
     * @param menuRes 顶部栏菜单layout Id
     */
    public void inflateMenu(int menuRes);

    /**
     * 获取顶部栏菜单
     * @return menu
     */
    public Menu getMenu();

    /** 把顶部栏显示出来 */
    public void show();

    /**
     * 把顶部栏隐藏起来
     */
    public void hide();

    /**设置顶部栏颜色风格*/
    public void setTopBarColorStyle(TopBarColorStyle colorStyle);

    /**
     * 获取顶部栏自定义视图
     * @return 自定义视图
     */
    public View getTopBarCustomView();

    /**
     * 设置是否显示顶部栏关闭按钮 
     * @param visible true/false
     */
	public void setDisplayCloseView(boolean visible);

	/**
	 * 设置顶部栏关闭按钮的背景
	 * @param drawable
	 */
	public void setCloseViewDrawable(Drawable drawable);

    /**
     * 设置顶部栏关闭按钮监听
	 * @param listener
     */
	public void setCloseViewOnClickListener(View.OnClickListener listener);
    
	/**设置批处理是否显示*/
	public void setBatchVisible(boolean batchVisible);

    /**设置顶部栏自定义视图*/
    public void setTopBarCustomView(View customView);
    
    /**
     * 设置批处理的回调函数
     * @see TopBar.BatchCallBack
     * */
    public void setBatchCallBack(BatchCallBack callBack);
    
    /**
     * 设置创建/取消的按钮点击事件
     * @param listener 设置的按钮点击监听事件
     * @see TopBar.ButtonStyleClickListener
     * 
     * */
    public void setButtonStyleClickListener(ButtonStyleClickListener listener);
    
    /**
     * 退出批处理的点击事件
     * @param listener 设置退出批处理的点击事件
     */
    public void setBatchExitListener(View.OnClickListener listener);
    
    /**
     * Call after the checked items change, so the bar can refresh from the BatchCallBack given to
     * setBatchCallBack.
     */
    public void notifyBatchStateChanged();
    
    /**
     * 顶部栏显示的样式
     * <ul>
     * <li>TOP_BAR_GONE_STYLE: 根本不显示的样式
     * <li>TOP_BAR_NOTMAL_STYLE: 普通的顶部栏的样式
     * <li>TOP_BAR_DROP_LIST_STYLE: 顶部Droplist的样式
     * <li>TOP_BAR_TAB_STYLE: 顶部TabBar的样式
     * <li>TOP_BAR_COOPERATION_STYLE: 协作样式
     * <li>TOP_BAR_BATCH_EDIT_STYLE :多选删除操作的样式
     * <li>TOP_BAR_OK_CANCEL_BUTTON_STYLE: 确定取消按钮的样式
     * <li>TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE: 确定取消按钮中间带下拉的样式
     * <li>TOP_BAR_CUSTOM_STYLE: 用户自己定义的样式
     * </ul>
     * */
    public static enum TopBarStyle {
    	/**隐藏顶部栏的样式*/
    	TOP_BAR_GONE_STYLE,
        /**普通的标题栏*/
        TOP_BAR_NOTMAL_STYLE,
        /**带下拉列表的标题栏*/
        TOP_BAR_DROP_LIST_STYLE,
        /**带Tab分栏的标题栏*/
        TOP_BAR_TAB_STYLE,
        /** 协作样式*/
        TOP_BAR_COOPERATION_STYLE,
        /**
         * 批量编辑样式
         */
        TOP_BAR_BATCH_EDIT_STYLE,
        /**确定取消样式*/
        TOP_BAR_OK_CANCEL_BUTTON_STYLE,
        /**确定取消下拉按钮样式*/
        TOP_BAR_OK_CANCEL_BUTTON_DROP_LIST_STYLE,
        /**用户自己定义的样式*/
        TOP_BAR_CUSTOM_STYLE
        
    };

    /**
     * Supplies the batch edit style with the item counts it shows. It also performs the select-all
     * and clear-all actions the bar triggers.
     */
    public static interface BatchCallBack {
        /** 获取Adapter中Item的数目*/
        public int getTotalItemCount();
        /**获取当前checked状态的Item*/
        public int getCheckedItemCount();
        /**全选*/
        public void onSelectAllItems();
        /**取消全选*/
        public void onClearAllItems();
    }

    /**顶部栏上面点击确定取消按钮的回调方法*/
    public interface ButtonStyleClickListener {
        /**
         * Passed as type to onClick when the OK button is pressed.
         */
        public static final int ACTION_OK = 0;
        /**
         * Passed as type to onClick when the cancel button is pressed.
         */
        public static final int ACTION_CANCEL = 1;
        /**
         * view is the button that was clicked. type is ACTION_OK or ACTION_CANCEL, so one listener
         * can serve both buttons of the OK/cancel styles.
         */
        public void onClick(View view, int type);
    }
    
    /**
     * 顶部栏显示的最大界面动作按钮个数
     */
    public static final int MAX_ACTION_BUTTON_COUNT = 2;
    
    /**
     * Colour themes accepted by setTopBarColorStyle.
     */
    public static enum TopBarColorStyle {
        TOP_BAR_GREEN_STYLE,
        TOP_BAR_BLUE_STYLE,
        TOP_BAR_YELLOW_STYLE,
        TOP_BAR_RED_STYLE,
    };
    
}
