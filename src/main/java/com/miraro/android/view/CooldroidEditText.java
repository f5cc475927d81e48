/*
 * Wraps a CompositedEditText, built from a layout resource, in a touch-aware container and passes
 * almost all text, drawable, width and IME settings through to it. The container's stateful
 * background follows touches. A press shows the pressed state and a cancel returns it to enabled.
 * A release either shows the focused state or returns to enabled and moves focus into the inner
 * input view. A dispatcher installed at construction sends each click on the container to a
 * caller's View.OnClickListener and to the inner view's layout click listener. setRound changes
 * the container's background, and setEditTextState changes the inner view's background.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraro.android.view.edittext.EditTextEx;
import com.zenlalio.android.calendar.R;

/**
 * 组合EditText，含Round与Flat风格<br>
 * 对应CompositedEditText
 */
public class CooldroidEditText extends BaseOnTouchView {
    
    /**
     * Kept only so isDynamicToggleBg can report it. setDynamicToggleBg also passes the same value
     * to setToggleBackground.
     */
    private boolean mDynamicToggleBg;
    
    /**
     * Caller's click listener, called by the dispatcher set up in initialize. While it is null,
     * only the inner view's layout click listener runs.
     */
    private View.OnClickListener mOnClickListener = null;
    
    /**
     * Inner composite view taken from getView once the layout is set. Every forwarding method
     * below dereferences it, so it must be assigned before any of them runs.
     */
    private CompositedEditText mEditText;

    public CooldroidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Saved so getColorStateListById can resolve resources later.
        mContext = context;
        initialize();
    }

    public CooldroidEditText(Context context) {
        // Passes null attributes, so both constructors go through the same initialize call.
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only updates the background drawable's state and always returns false, so every event
        // still goes on to the children. Nothing changes unless background toggling is on, this
        // view is enabled and the background is stateful.
        Drawable drawable = getBackground();
        if (mToggleBackground && isEnabled() && drawable != null && drawable.isStateful()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    drawable.setState(ENABLED_STATE_SET);
                    break;
                case MotionEvent.ACTION_DOWN:
                    drawable.setState(PRESSED_STATE_SET);
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the pressed look is cleared. If focus tracking is on and the
                    // input is already enabled and focused, the focused state is shown. Otherwise
                    // the enabled state is shown and focus is requested for the input, so a tap
                    // anywhere in the container moves focus into the text field.
                    EditTextEx view = mEditText.getInputView();
                    // With no input view there is nothing to focus, so only the enabled state is
                    // restored.
                    if (view == null) {
                        drawable.setState(ENABLED_STATE_SET);
                    } else {
                        if (mFocusChangeListen && view.isEnabled() && view.isFocused()) {
                            drawable.setState(FOCUSED_STATE_SET);
                        } else {
                            drawable.setState(ENABLED_STATE_SET);
                            view.requestFocus();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles events that reach the container itself. ACTION_DOWN has no case here, because
        // the pressed state is set in onInterceptTouchEvent.
        boolean ret = false;
    	Drawable drawable = getBackground();
    	
        if (drawable != null && drawable.isStateful()) {
            if (mToggleBackground && isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Same release logic as in onInterceptTouchEvent, repeated for events this
                        // view handles itself.
                        EditTextEx view = mEditText.getInputView();
                        if (view == null) {
                            drawable.setState(ENABLED_STATE_SET);
                        } else {
                            if (mFocusChangeListen
                                    && view.isEnabled() && view.isFocused()) {
                                drawable.setState(FOCUSED_STATE_SET);
                            } else {
                                drawable.setState(ENABLED_STATE_SET);
                                view.requestFocus();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        drawable.setState(ENABLED_STATE_SET);
                        break;
                }
            }

            // The superclass handler runs in both branches after any background change, and its
            // result is returned, so click and press handling still come from the superclass.
            ret = super.onTouchEvent(event);

        } else {
            ret = super.onTouchEvent(event);
        }
        
        return ret;
    }
    

    private void initialize() {
        // The layout must be set before getView is called. The view getView returns must be a
        // CompositedEditText, or the cast throws ClassCastException.
        setViewResid(R.layout.common_layout_composite_edit);
        mEditText = (CompositedEditText) getView();
        // setRound and setFocusChangeListener act only when the new value differs from the stored
        // flag. setDynamicToggleBg always applies its value.
        setRound(true);
        setFocusChangeListener(false);
        setDynamicToggleBg(true);
        
        // Registered through super so the overriding setOnClickListener below cannot replace it.
        // That override only stores the caller's listener, which this dispatcher calls before the
        // inner view's onLayoutClick.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
                
                if (mEditText.mClickListener != null) {
                    mEditText.mClickListener.onLayoutClick(mEditText);
                }
            }
        });
    }

    /**
     * 设置背景特征<br>
     * 该类特有属性
     * 
     * @param round true为圆角（Round），false为直角（Flat）
     */
    @Override
    public void setRound(boolean round) {
        // Does nothing when the style is unchanged. Round uses the edit-text selector and
        // edittext_min_height, while Flat uses the list-item selector and list_item_min_height.
        // The height goes to both the container and the inner view, so neither can be shorter than
        // that minimum.
        if (mbRound != round) {
            mbRound = round;
            if (mbRound) {
                setBackgroundDrawable(mResources.getDrawable(R.drawable.common_edittext_background_selector));
                
                int height = mResources.getDimensionPixelSize(R.dimen.edittext_min_height);
                setMinimumHeight(height);
                mEditText.setMinimumHeight(height);
            } else {
                setBackgroundDrawable(mResources.getDrawable(R.drawable.common_list_item_background_selector));
                
                int height = mResources.getDimensionPixelSize(R.dimen.list_item_min_height);
                setMinimumHeight(height);
                mEditText.setMinimumHeight(height);
            }
        }
    }

    /**
     * Sets whether the background follows the focus state of the input view.
     * @param focusChange true to switch the background on focus changes
     */
    @Override
    public void setFocusChangeListener(boolean focusChange) {
        // Only a change of value does anything. The flag is stored before the input view is
        // checked, so if the input view is null the flag changes but no listener is set or
        // removed.
        if (focusChange != mFocusChangeListen) {
            mFocusChangeListen = focusChange;
            EditTextEx view = mEditText.getInputView();
            if (view != null) {
                if (focusChange) {
                    // Mirrors the input's focus onto the container background: focused state while
                    // it has focus, enabled state once it loses it. A view holds one focus
                    // listener, so this replaces any listener already on the input.
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            Drawable bg = getBackground();
                            if (bg != null && bg.isStateful()) {
                                if (!hasFocus) {
                                    bg.setState(ENABLED_STATE_SET);
                                } else {
                                    bg.setState(FOCUSED_STATE_SET);
                                }
                            }
                        }
                    });
                } else {
                    // Removes whatever focus listener the input has, including one set by other
                    // code.
                    view.setOnFocusChangeListener(null);
                }
            }
        }
    }

    public final boolean isDynamicToggleBg() {
        return mDynamicToggleBg;
    }

    public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
        mDynamicToggleBg = isDynamicToggleBg;
        setToggleBackground(isDynamicToggleBg);
    }
    
    public final void displayBackground() {
    }

    public final void cancelBackground() {
    }
    
    //------------------ 特有 ----------------------------//
    public final CompositedEditText getEditText() {
        return mEditText;
    }

    public final void setTextWatcher(TextWatcher watcher) {
        mEditText.setTextWatcher(watcher);
    }

    public final EditTextEx getInputView() {
        return mEditText.getInputView();
    }
    
    public final CharSequence getFixedText() {
        return mEditText.getFixedText();
    }

    public final void setFixedText(CharSequence text) {
        mEditText.setFixedText(text);
    }

    public final float getFixedTextSize() {
        return mEditText.getFixedTextSize();
    }

    public final void setFixedTextSize(float size) {
        mEditText.setFixedTextSize(size);
    }

    public final ColorStateList getFixedTextColor() {
        return mEditText.getFixedTextColor();
    }

    public final void setFixedTextColor(ColorStateList colors) {
        mEditText.setFixedTextColor(colors);
    }

    
    
    public final CharSequence getInputText() {
        return mEditText.getInputText();
    }

    public final void setInputText(CharSequence text) {
        mEditText.setInputText(text);
    }

    public final float getInputTextSize() {
        return mEditText.getInputTextSize();
    }

    public final void setInputTextSize(float size) {
        mEditText.setInputTextSize(size);
    }

    public final ColorStateList getInputTextColor() {
        return mEditText.getInputTextColor();
    }

    public final void setInputTextColor(ColorStateList colors) {
        mEditText.setInputTextColor(colors);
    }
    
    
    
    public final Drawable getDrawableLeft() {
        return mEditText.getDrawableLeft();
    }

    public final void setDrawableLeft(Drawable drawable) {
        mEditText.setDrawableLeft(drawable);
    }

    public final Drawable getDrawableRight() {
        return mEditText.getDrawableRight();
    }

    public final void setDrawableRight(Drawable drawable) {
        mEditText.setDrawableRight(drawable);
    }

    public final void refresh() {
        mEditText.refresh();
    }

    public final CharSequence getInputHintText() {
        return mEditText.getInputHintText();
    }

    public final void setInputHintText(CharSequence text) {
        mEditText.setInputHintText(text);
    }
    
    /**
     * 设置EditText状态
     * 
     * @param state 0 正常状态 1 报错状态 2 警告状态
     */
    public void setEditTextState(int state) {

        // Values other than 0, 1 and 2 are ignored. Each state replaces the inner view's
        // background. State 1 also sets alpha to 0.3, which state 0 restores to 1, and state 2
        // also recolors the input text, which no case resets.
        switch (state) {
            case 0:
                mEditText.setBackground(getResources().getDrawable(
                        R.drawable.common_edittext_background_defaultstate_selector));
                mEditText.setAlpha(1f);
                break;
            case 1:
                mEditText.setBackground(getResources().getDrawable(
                        R.drawable.common_edittext_background_invalidstate_selector));
                mEditText.setAlpha(0.3f);
                break;
            case 2:
                mEditText.setBackground(getResources().getDrawable(
                        R.drawable.common_edittext_background_warningstate_selector));
                mEditText.setInputTextColor(getResources().getColor(
                        R.color.common_edit_text_warning_color));
                break;
            default:
                break;
        }
    }

    public final int getInputTextGravity() {
        return mEditText.getInputTextGravity();
    }

    public final void setInputTextGravity(int gravity) {
        mEditText.setInputTextGravity(gravity);
    }

    public final int getInputType() {
        return mEditText.getInputType();
    }

    public final void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public final int getInputMaxLength() {
        return mEditText.getInputMaxLength();
    }

    public final void setInputMaxLength(int maxLength) {
        mEditText.setInputMaxLength(maxLength);
    }

    public final int getImeOptions() {
        return mEditText.getImeOptions();
    }

    public final void setImeOptions(int imeOptions) {
        mEditText.setImeOptions(imeOptions);
    }
    
    public final void setFixedTextColor(int id) {
        mEditText.setFixedTextColor(id);
    }

    public final void setInputTextColor(int id) {
        mEditText.setInputTextColor(id);
    }
    
    /**
     * Resolves the id through the Context saved in the constructor. Unlike setFixedTextColor(int)
     * and setInputTextColor(int), it does not touch the inner view.
     */
    public ColorStateList getColorStateListById(int resourceId){
     	return mContext.getResources().getColorStateList(resourceId); 
    }
    
    public final void setFixedText(int id) {
        mEditText.setFixedText(id);
    }

    public final void setInputText(int id) {
        mEditText.setInputText(id);
    }

    public final void setDrawableLeft(int id) {
        mEditText.setDrawableLeft(id);
    }

    public final void setDrawableRight(int id) {
        mEditText.setDrawableRight(id);
    }

    public final TextView getFixedView() {
        return mEditText.getFixedView();
    }

    public final ImageView getLeftImage() {
        return mEditText.getLeftImage();
    }

    public final ImageView getRightImage() {
        return mEditText.getRightImage();
    }

    public final int getFixedTextWidth() {
        return mEditText.getFixedTextWidth();
    }

    public final void setFixedTextWidth(int width) {
        mEditText.setFixedTextWidth(width);
    }

    public final int getLeftImageWidth() {
        return mEditText.getLeftImageWidth();
    }

    public final int getRightImageWidth() {
        return mEditText.getRightImageWidth();
    }

    public final void setLeftImageWidth(int width) {
        mEditText.setLeftImageWidth(width);
    }

    public final void setRightImageWidth(int width) {
        mEditText.setRightImageWidth(width);
    }

    public final void setRightImageClickListener(View.OnClickListener listener) {
        mEditText.setRightImageClickListener(listener);
    }

    public final void setLeftImageClickListener(View.OnClickListener listener) {
        mEditText.setLeftImageClickListener(listener);
    }

    public final void append(CharSequence text) {
        mEditText.append(text);
    }

    public final void setPassword() {
        mEditText.setPassword();
    }

    public final void setClickListener(CopoisitedTextOnClickListener l) {
        mEditText.setClickListener(l);
    }
    
    @Override
    public final void setOnClickListener(View.OnClickListener l) {
        // The listener is kept for the container's dispatcher and is also handed to the inner
        // view. super.setOnClickListener is not called, so the dispatcher from initialize stays in
        // place.
        mOnClickListener = l;
        mEditText.setOnClickListener(l);
    }
    
    public void setIsUseBigFont(boolean value) {
        mEditText.setIsUseBigFont(value);
    }
    
    /**
     * 标志标题是否显示为粗体
     * @param isTitleBold true显示为粗体 false显示不为粗体
     */
    public void setFixTextBold(boolean isTitleBold) { 
        mEditText.setFixTextBold(isTitleBold);
    }
    
    /**
     * 标志内容是否显示为粗体
     * @param isContentBold true显示为粗体 false显示不为粗体
     */
    public void setInputTextBold(boolean isContentBold) { 
        mEditText.setInputTextBold(isContentBold);
    }

    public final void setPrivateImeOptions(String option) {
        mEditText.setPrivateImeOptions(option);
    }
    
    public int measureFixedTextWidth(String strFixedText) {
        return mEditText.measureFixedTextWidth(strFixedText);
    }

    public int measureFixedTextWidth(int strResId) {
        // Resolves the string resource, then measures it with the inner view just like the String
        // overload.
        String strFixedText = getContext().getResources().getString(strResId);
        return mEditText.measureFixedTextWidth(strFixedText);
    }

    public int measureFixedTextWidth(int[] strResIds) {
        // Starts from WRAP_CONTENT (-2), so a null or empty array returns WRAP_CONTENT, which can
        // be used directly as a layout width. Otherwise the widest result wins: widths 40 and 90
        // give 90.
        int max = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (strResIds != null) {
            for (int i = 0; i < strResIds.length; i++) {
                max = Math.max(max, measureFixedTextWidth(strResIds[i]));
            }
        }

        return max;
    }

    public int measureFixedTextWidth(String[] strFixedTexts) {
        // Same maximum as the resource-id overload. Each element is passed unchanged to the inner
        // measurement.
        int max = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (strFixedTexts != null) {
            for (int i = 0; i < strFixedTexts.length; i++) {
                max = Math.max(max, measureFixedTextWidth(strFixedTexts[i]));
            }
        }

        return max;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // Forwards to the inner view only. super is not called, so the container's own long-click
        // flag keeps its previous value.
        mEditText.setLongClickable(longClickable);
    }
    
}
