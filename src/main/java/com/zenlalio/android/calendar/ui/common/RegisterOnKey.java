/*
 * Wraps a view's key listener to add long-press detection by counting consecutive ACTION_DOWN
 * events, which key auto-repeat delivers while a key is held. getInstance registers the listener
 * at once. The chained setters change flags that the listener reads on every event, so they take
 * effect even after registration. clearEditTextEx uses this to empty an input field while a chosen
 * key is held.
 */
package com.zenlalio.android.calendar.ui.common;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.miraro.android.view.edittext.EditTextEx;

public class RegisterOnKey {
    private static final int DEFAULT_ACTION_NUM = -2;
    private static final int DEFAULT_PRESS_TIMES = 20;
    private static final String TAG = "OnKeyListener";
    private int counter = 0;    //按下次数
    private int action = DEFAULT_ACTION_NUM;      //按键动作
    private int longPressTimes = DEFAULT_PRESS_TIMES;   //触发长按次数，默认为20次
    private boolean longPressable = true;     //是否能触发长按事件
    private boolean onKeyable = true;         //是否能触发按键事件

    /**
     * Registering replaces any OnKeyListener already set on the view, since a View holds only one.
     */
    private RegisterOnKey(View v, OnKeyListener listener) {
        setOnkeyListener(v, listener);
    }

    public static RegisterOnKey getInstance(View v, OnKeyListener listener) {
        return new RegisterOnKey(v, listener);
    }

    public interface OnKeyListener {

        public boolean onKey(View v, int keyCode, KeyEvent event);

        public boolean onKeyLongPress(View v, int keyCode, KeyEvent event);
    }

    private void setOnkeyListener(View v, final OnKeyListener listener) {
        // With a null view or listener nothing is registered, yet getInstance still returns the
        // instance.
        if (v != null && listener != null) {
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (isDebug) {
                        log("onKey-->keyCode=" + keyCode + ", event.getAction="
                                + event.getAction()
                                + ", isLogPressable=" + isLongPressable() + ", isOnKeyable="
                                + isOnKeyable()
                                + ", action=" + action + ", counter=" + counter);
                    }

                    /**
                     * 计算连续按下的次数
                     */
                    if (isLongPressable()) {
                        // The check runs before counting. With the default 20, the long press
                        // fires on the 21st consecutive down event, the counter restarts at 1, and
                        // it fires again on the 41st. An up event arriving while the counter is at
                        // 20 also fires it before the reset.
                        if (counter == getLongPressTimes()) {
                            log("onKeyLongPress running...");
                            listener.onKeyLongPress(v, keyCode, event);
                            counter = 0;
                        }
                        //连续按键次数(按键按下为连续，按键松开为立即停止连续)
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            counter++;
                            action = KeyEvent.ACTION_DOWN;
                        } else {
                            counter = 0;
                            action = event.getAction();
                        }
                    }

                    // Returning false when onKeyable is off leaves the key unconsumed, so the
                    // view's own key handling still runs.
                    if (isOnKeyable()) {
                        log("onKey running...");
                        return listener.onKey(v, keyCode, event);
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    public boolean isOnKeyable() {
        return onKeyable;
    }

    public RegisterOnKey setOnKeyable(boolean onKeyable) {
        this.onKeyable = onKeyable;
        return this;
    }

    public boolean isLongPressable() {
        return longPressable;
    }

    public RegisterOnKey setLongPressable(boolean longPressable) {
        this.longPressable = longPressable;
        return this;
    }

    public int getLongPressTimes() {
        return longPressTimes;
    }

    public RegisterOnKey setLongPressTimes(int longPressTimes) {
        this.longPressTimes = longPressTimes;
        return this;
    }

    private void log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Though declared last, this initializer runs before the constructor body, so the flag is
     * already set when the listener is registered.
     */
    private boolean isDebug = false;//临时打印开关

    /**
     * 供外部使用的方法
     * 长按指定按键时清空输入框
     * @param clearEditTextEx 要清空的输入框
     * @param inKeyCode 触发清空的按键
     */
    public static void clearEditTextEx(final EditTextEx clearEditTextEx, final int inKeyCode) {
        // onKeyable is turned off so ordinary typing reaches the field; only the long-press
        // callback acts, and it also reports the key as not consumed.
        getInstance(clearEditTextEx, new OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }

            @Override public boolean onKeyLongPress(View v, int keyCode, KeyEvent event) {

                if (inKeyCode == keyCode) {
                    clearEditTextEx.getText().clear();
                }
                return false;
            }
        }).setOnKeyable(false);
    }

    /**
     * 供外部使用的方法
     * 长按删除键时清空输入框
     * @param clearEditTextEx 要清空的输入框
     */
    public static void clearEditTextEx(final EditTextEx clearEditTextEx) {
        clearEditTextEx(clearEditTextEx, KeyEvent.KEYCODE_DEL);
    }
}
