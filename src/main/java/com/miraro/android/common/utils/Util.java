package com.miraro.android.common.utils;

/**
 * 各种小工具
 *
 */
public class Util {

    /** edittext的默认状态*/
    public static final int EDITTEXT_DEfAULT_STATE = 0;

    /** edittext不可用时的状态*/
    public static final int EDITTEXTT_INVALID_STATE = 1;

    /** edittext警告状态*/
    public static final int EDITTEXT_WARNING_STATE = 2;

    /** 按钮默认为可以点击的情况*/
    public static final int BUTTON_NORMAL_STATE = 10;
    /** 按钮高亮显示的情况*/
    public static final int BUTTON_HIGHLIGHT_STATE = 11;
    /** 按钮警告状态*/
    public static final int BUTTON_WARNING_STATE = 12;
    /** 按钮不可用状态*/
    public static final int BUTTON_INVALID_STATE = 13;

}
