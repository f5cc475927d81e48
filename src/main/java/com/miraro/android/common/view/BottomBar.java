package com.miraro.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.miraro.android.common.view.slide.SlidingMenu;

/**
 * 【方法说明】底部栏UI（竖版样式）
 *
 */

public interface BottomBar {
    
    /**
     * 参数说明：设置底部栏样式
     * @param bottomBarStyle
     *            底部栏样式：
     *            <ul>
     *            <li>BottomBarStyle.BOTTOM_BAR_SLIDE_STYLE ：滑动样式
     *            <li>BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE ：普通样式
     */
    public void setBottomBarStyle(BottomBarStyle bottomBarStyle);
    
    /**
     * 参数说明：翻页动画
     * @param positionOffset
     *            当前页的翻页百分比
     * @param scrollToLeft
     *            是否向左滑动（即当前翻页动画是否向左进行）
     */
    public void animateOnPageScroll(float positionOffset, boolean scrollToLeft);
    
    /**
     * 参数说明：倾斜动画
     * @param positionOffset
     *            当前页的翻页百分比
     */
    public void animateOnPageScroll(float positionOffset);
    
    /**底部栏原有功能的相关接口*/
    /**
     * 根据传入的layout id添加底部栏菜单
     * @param menuRes 底部栏菜单layout Id
     */
    public void inflateMenu(int menuRes);

    /**
     * 获取底部栏菜单
     * @return menu
     */
    public Menu getMenu();
    
    /** 
     * 把底部栏显示出来
     */
    public void show();

    /** 
     * 把底部栏隐藏起来
     */
    public void hide();
    
    /**
     * 指定是否转场动画拉底部栏显示出来
     */
    public void show(boolean animate);

    /**
     * 指定是否转场动画拉底部栏隐藏起来
     */
    public void hide(boolean animate);

    /**
     * Sets the drawable drawn behind the bottom bar. It is set independently of the style chosen
     * with setBottomBarStyle.
     */
    public void setBackground(Drawable background);
    
    /**
     * 设置Bar的标题颜色
     * @param color 标题颜色
     */
    public void setTitleColor(int color);

    /**
     * 获取Bar的高度
     */
    public int getHeight();

    /**
     * 当底部栏菜单项更新时修改对应的视图项
     */
    public void updateBottomBar();

    /**
     * @param slidingMenu 要添加的SlidingMenu
     */
    public void attachSlidingMenu(SlidingMenu slidingMenu);
    
    /** 底部栏显示的最大界面动作按钮个数*/
    public static final int MAX_ACTION_BUTTON_COUNT = 4;

    /**底部栏显示的样式*/
    public enum BottomBarStyle {
        /**普通样式*/
        BOTTOM_BAR_NORMAL_STYLE,
        /**滑动样式*/
        BOTTOM_BAR_SLIDE_STYLE
    };
    
}
