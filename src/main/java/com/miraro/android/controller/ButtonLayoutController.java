/*
 * Manages the bottom buttons layout, which is inflated on first use into either the button panel
 * or the float menu, whichever the current button type picks. Later type changes move the already
 * inflated layout between the two parents instead of inflating it again. The fold state and the
 * button count are kept here. Titles, icons, enabling and the hint bubble are passed on to the
 * ButtonGroup inside the layout.
 */
package com.miraro.android.controller;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miraro.android.base.AbsActivity;
import com.miraro.android.base.BaseActivity.BottomButtonType;
import com.miraro.android.base.BaseActivity.OnFloatMenuFoldStateListener;
import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.view.ButtonGroup;
import com.zenlalio.android.calendar.R;

/**
 * Controls the bottom buttons of an activity. The buttons sit in the button panel, or in the
 * float menu over the body for {@link BottomButtonType#FLOAT_BUTTON}.
 */
public class ButtonLayoutController {

    private final AbsActivity mActivity;
    private final ViewGroup mButtonLayout;
    private final ViewGroup mFloatMenuLayout;
    /**
     * Null until first used; after that, the same instance is moved between parents.
     */
    private View mBottomButtons;
    private ButtonGroup mButtonGroup;
    /**
     * Only records what setButtonCount was given; 0 until then.
     */
    private int mButtonCount;
    private BottomButtonType mBottomButtonType = BottomButtonType.GENERAL_BUTTON;
    /**
     * Kept even while the buttons are in the panel, so that switching to the float type applies
     * it.
     */
    private boolean mFloatMenuFold;
    private OnFloatMenuFoldStateListener mFloatMenuStateListener;

    public ButtonLayoutController(AbsActivity activity, ViewGroup buttonLayout, ViewGroup floatMenuLayout) {
        mActivity = activity;
        mButtonLayout = buttonLayout;
        mFloatMenuLayout = floatMenuLayout;
    }

    /**
     * The bottom buttons layout, put into the panel of the current button type on first use.
     */
    private View getBottomButtons() {
        if (mBottomButtons == null) {
            // The parent is chosen at inflation time, so a type set before first use decides where
            // the layout goes.
            ViewGroup parent = mBottomButtonType == BottomButtonType.FLOAT_BUTTON ? mFloatMenuLayout : mButtonLayout;
            mBottomButtons = LayoutUtils.setLayout(mActivity, parent, R.layout.common_layout_bottom_buttons);
            // Found once and cached together with the layout.
            mButtonGroup = (ButtonGroup) mBottomButtons.findViewById(R.id.button_group_layout);
        }
        return mBottomButtons;
    }

    private ButtonGroup getButtonGroup() {
        // Called for its side effect, which makes sure the layout and mButtonGroup exist.
        getBottomButtons();
        return mButtonGroup;
    }

    public int getButtonCount() {
        return mButtonCount;
    }

    public void setButtonCount(int count) {
        mButtonCount = count;
        // Also triggers inflation if nothing has touched the buttons yet.
        getButtonGroup().initButtons(count);
    }

    public void setButtonGroupProcessor(ButtonGroupProcessor processor) {
        getButtonGroup().setProcessor(processor);
    }

    public void setButtonText(int index, String text) {
        getButtonGroup().setButtonTitle(index, text);
    }

    public void setButtonText(int index, int resId) {
        getButtonGroup().setButtonTitle(index, resId);
    }

    public void setButtonIcon(int index, Drawable icon) {
        getButtonGroup().setButtonIcon(index, icon);
    }

    public void setButtonIcon(int index, int iconId) {
        getButtonGroup().setButtonIcon(index, iconId);
    }

    public void setButtonEnable(int index, boolean enable) {
        getButtonGroup().setButtonEnable(index, enable);
    }

    public boolean getButtonEnable(int index) {
        return getButtonGroup().getButtonEnable(index);
    }

    public View getBottomButtonGroup() {
        return getButtonGroup();
    }

    public View getButton(int index) {
        return getButtonGroup().getButton(index);
    }

    /**
     * Moves the bottom buttons into the button panel or into the float menu.
     */
    public void setBottomButtonType(BottomButtonType type) {
        // An unchanged type returns early and leaves the float menu visibility untouched.
        if (mBottomButtonType == type) {
            return;
        }
        mBottomButtonType = type;
        // If the layout is not inflated yet, only the type is recorded, and the next
        // getBottomButtons call uses it.
        if (mBottomButtons != null) {
            ((ViewGroup) mBottomButtons.getParent()).removeView(mBottomButtons);
            ViewGroup parent = type == BottomButtonType.FLOAT_BUTTON ? mFloatMenuLayout : mButtonLayout;
            LayoutUtils.setLayout(parent, mBottomButtons);
            // Buttons moved into the panel are shown; buttons moved into the float menu stay
            // hidden while it is folded.
            LayoutUtils.setViewVisible(mBottomButtons, type != BottomButtonType.FLOAT_BUTTON || !mFloatMenuFold);
        }
        // The float menu's visibility flag is set true only for the float type.
        LayoutUtils.setViewVisible(mFloatMenuLayout, type == BottomButtonType.FLOAT_BUTTON);
    }

    public BottomButtonType getBottomButtonType() {
        return mBottomButtonType;
    }

    public void setFloatMenuPosition(boolean isOnLeft) {
        // The float menu panel must sit in a FrameLayout, since its layout params are cast; it is
        // pinned to the bottom-left or bottom-right corner.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFloatMenuLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (isOnLeft ? Gravity.LEFT : Gravity.RIGHT);
        mFloatMenuLayout.setLayoutParams(lp);
    }

    /**
     * A folded float menu hides its buttons; the listener hears of each change.
     */
    public void setFloatMenuFold(boolean fold) {
        // Repeating the current state neither changes visibility nor notifies the listener.
        if (mFloatMenuFold == fold) {
            return;
        }
        mFloatMenuFold = fold;
        if (mBottomButtonType == BottomButtonType.FLOAT_BUTTON) {
            // May inflate the layout; outside the float type, only the state is stored, and it is
            // applied on a later switch.
            LayoutUtils.setViewVisible(getBottomButtons(), !fold);
        }
        if (mFloatMenuStateListener != null) {
            if (fold) {
                mFloatMenuStateListener.onFloatMenuFolded();
            } else {
                mFloatMenuStateListener.onFloatMenuUnFolded();
            }
        }
    }

    public boolean isFloatMenuFold() {
        return mFloatMenuFold;
    }

    public void setFloatMenuStateListener(OnFloatMenuFoldStateListener listener) {
        mFloatMenuStateListener = listener;
    }

    public void setButtonRightText(int resId) {
        setButtonRightText(mActivity.getString(resId));
    }

    public void setButtonRightText(String text) {
        // The right area is found inside the bottom buttons layout and is made visible whenever
        // text or content is set for it.
        View rightLayout = getBottomButtons().findViewById(R.id.common_button_right_layout);
        TextView rightText = (TextView) rightLayout.findViewById(R.id.common_button_right_text);
        rightText.setText(text);
        rightLayout.setVisibility(View.VISIBLE);
    }

    public View setButtonRightLayout(int resId) {
        ViewGroup rightLayout = (ViewGroup) getBottomButtons().findViewById(R.id.common_button_right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        // Returns whatever LayoutUtils.setLayout gives back for the inflated resource.
        return LayoutUtils.setLayout(mActivity, rightLayout, resId);
    }

    public View setButtonRightLayout(View view) {
        ViewGroup rightLayout = (ViewGroup) getBottomButtons().findViewById(R.id.common_button_right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        LayoutUtils.setLayout(rightLayout, view);
        return view;
    }

    public void setHintBubbleVisible(boolean isVisible) {
        getButtonGroup().setHintBubbleVisible(isVisible);
    }

    public void setHintBubbleText(String text) {
        getButtonGroup().setHintBubbleText(text);
    }

    public void setHintBubbleText(int count) {
        // The count is shown as its decimal string, so 12 shows as "12".
        getButtonGroup().setHintBubbleText(String.valueOf(count));
    }
}
