/*
 * Makes TextViewEx behave as an editor. Its text is always an Editable, it moves with arrow keys,
 * its text is saved with the view's state, and it exposes selection helpers. Every setText stores
 * an Editable whatever buffer type is requested, and getText converts any text that is not yet
 * Editable on first access.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;

/**
 * The editable form of {@link TextViewEx}, as EditText is of TextView: its text is always an
 * Editable and it keeps a selection.
 */
public class RichEdit extends TextViewEx {

    public RichEdit(Context context) {
        this(context, null);
    }

    public RichEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public boolean getFreezesText() {
        // The text is always frozen, so edits survive a configuration change.
        return true;
    }

    @Override
    public Editable getText() {
        CharSequence text = super.getText();
        // A null text is returned as null without conversion.
        if (text == null || text instanceof Editable) {
            return (Editable) text;
        }
        // Text that is not yet Editable is replaced once by an Editable copy, so the selection
        // helpers always work on an Editable.
        super.setText(text, BufferType.EDITABLE);
        return (Editable) super.getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored, so NORMAL or SPANNABLE still produce an Editable.
        super.setText(text, BufferType.EDITABLE);
    }

    public void setSelection(int start, int stop) {
        Selection.setSelection(getText(), start, stop);
    }

    public void setSelection(int index) {
        Selection.setSelection(getText(), index);
    }

    public void selectAll() {
        Selection.selectAll(getText());
    }

    public void extendSelection(int index) {
        Selection.extendSelection(getText(), index);
    }
}
