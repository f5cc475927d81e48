/*
 * Builds on CompositedTextView by supplying an EditTextEx as the input view in createInputView and
 * carrying typed text and the text watcher across internalInit. Every input setter both stores its
 * value and applies it to the current view, so the next rebuild reproduces it. Constructors finish
 * with a second internalInit, and the two-argument constructor goes through the three-argument
 * one.
 */
package com.miraro.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miraro.android.view.edittext.EditTextEx;

/**
 * A single-row table holding, from left to right, a left image, a fixed label, an input field and
 * a right image: the editable twin of CompositedTextView. Setters that change layout rebuild the
 * whole row through internalInit; the input's type, length, IME options, hint and watcher are kept
 * in fields and applied again on each rebuild.
 */
public class CompositedEditText extends CompositedTextView

{
    /**
     * Default TYPE_CLASS_TEXT, applied on each build.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * 0 or less means no limit.
     */
    private int mInputMaxLength;
    /**
     * IME_NULL is the default, so no IME action is set unless setImeOptions is called.
     */
    private int mImeOptions = EditorInfo.IME_NULL;
    private String mPrivateImeOptions;
    private CharSequence mInputHintText;
    private TextWatcher mTextWatcher;
    /**
     * Applied to the input in createInputView, not to this view itself.
     */
    private boolean mInputLongClickable = true;

    /**
     * 
     * CompositedEditText构造函数
     * 
     * @param context
     */
    public CompositedEditText(Context context)
    {
        super(context);
        // The superclass built the row before the fields above were set: build it again.
        internalInit();
    }

    /**
     * 
     * CompositedEditText构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CompositedEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        internalInit();
    }

    /**
     * 
     * CompositedEditText构造函数
     * 
     * @param context
     * @param attrs
     */
    public CompositedEditText(Context context, AttributeSet attrs)
    {
        // defStyle 0 routes through the three-argument constructor, so the rebuild runs once.
        this(context, attrs, 0);
    }

    @Override
    protected void internalInit()
    {
        // Typed text survives the rebuild.
        if (getInputView() != null)
        {
            mInputText = getInputView().getText();
        }
        super.internalInit();
        // The new input view has no listeners, so the watcher kept in mTextWatcher is attached
        // again; during the superclass constructor it is still null.
        if (mTextWatcher != null) {
            getInputView().addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    protected TextView createInputView()
    {
        // Reads the fields at build time. A build that runs before field initializers sees
        // mInputType 0 and mInputLongClickable false; the rebuild in the constructors then applies
        // TYPE_CLASS_TEXT and true.
        EditTextEx inputView = new EditTextEx(mContext);
        inputView.setInputType(mInputType);
        // Only a positive length installs a filter; 0 or less leaves the new view without one.
        if (mInputMaxLength > 0) {
            inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mInputMaxLength)});
        }
        inputView.setImeOptions(mImeOptions);
        inputView.setPrivateImeOptions(mPrivateImeOptions);
        inputView.setHint(mInputHintText);
        inputView.setLongClickable(mInputLongClickable);
        return inputView;
    }

    /**
     * 
     * 获取可编辑框的字体内容
     * 
     * @return 字体内容
     */
    @Override
    public final CharSequence getInputText()
    {
        // What is typed, not only what was set.
        return getInputView().getText();
    }

    /**
     * 
     * 获取中间的可编辑框自定义控件
     * 
     * @return TextView
     */
    @Override
    public final EditTextEx getInputView()
    {
        // createInputView only makes EditTextEx, so the cast holds for views it created.
        return (EditTextEx) super.getInputView();
    }

    /**
     * Replaces the watcher of the input; null removes it.
     */
    public final void setTextWatcher(TextWatcher watcher)
    {
        // The old watcher is removed first, so passing the same watcher twice leaves it attached
        // once, not twice.
        if (mTextWatcher != null)
        {
            getInputView().removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = watcher;
        if (watcher != null)
        {
            getInputView().addTextChangedListener(watcher);
        }
    }

    public final int getInputType()
    {
        return mInputType;
    }

    public final void setInputType(int type)
    {
        // Stored so internalInit keeps the type after a rebuild.
        mInputType = type;
        getInputView().setInputType(type);
    }

    public final int getInputMaxLength()
    {
        return mInputMaxLength;
    }

    /**
     * 0 or less removes the limit.
     */
    public final void setInputMaxLength(int maxLength)
    {
        mInputMaxLength = maxLength;
        // setFilters replaces the whole filter array, so any other filter on the input is dropped
        // too. Example: 20 gives one LengthFilter(20), and 0 gives an empty array.
        getInputView().setFilters(maxLength > 0
                ? new InputFilter[] {new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[0]);
    }

    public final int getImeOptions()
    {
        return mImeOptions;
    }

    public final void setImeOptions(int imeOptions)
    {
        // Stored so the next rebuild keeps the options.
        mImeOptions = imeOptions;
        getInputView().setImeOptions(imeOptions);
    }

    public final void setPrivateImeOptions(String option)
    {
        // Has no getter; stored only so createInputView can apply it again.
        mPrivateImeOptions = option;
        getInputView().setPrivateImeOptions(option);
    }

    public final CharSequence getInputHintText()
    {
        return mInputHintText;
    }

    public final void setInputHintText(CharSequence text)
    {
        // Stored so the hint survives a rebuild.
        mInputHintText = text;
        getInputView().setHint(text);
    }

    /**
     * The width in pixels the fixed label needs to show the text on one line.
     */
    public final int measureFixedTextWidth(String text)
    {
        TextView fixedView = getFixedView();
        // Rounds the text width up, then adds the horizontal padding. Example: 40.2 px of text
        // with 8 px padding on each side gives 41 + 16 = 57.
        return (int) Math.ceil(fixedView.getPaint().measureText(text))
                + fixedView.getPaddingLeft() + fixedView.getPaddingRight();
    }

    /**
     * Applies to the input field, whose long press opens text selection.
     */
    @Override
    public void setLongClickable(boolean longClickable)
    {
        // super is not called, so the long-click state of the row itself does not change. The null
        // check covers calls made before the input view exists; the stored value is applied when
        // it is built.
        mInputLongClickable = longClickable;
        if (getInputView() != null)
        {
            getInputView().setLongClickable(longClickable);
        }
    }

}
