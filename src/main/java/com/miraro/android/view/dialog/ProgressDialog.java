/*
 * Shows a framework progress dialog whose title and message text sizes can be set in sp. As in the
 * alert dialog, each size is applied at once and again after show(), since the views may only
 * exist after the first show. The message size is applied by reading the superclass's private
 * mMessageView field through reflection.
 */
package com.miraro.android.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * The framework's ProgressDialog with the title and message text sizes of this UI framework.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    /**
     * Values of 0 or less mean unset, so show() keeps the theme sizes.
     */
    private float mTitleSize;
    private float mMessageSize;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTitleSize(float size) {
        mTitleSize = size;
        applyTextSize(com.android.internal.R.id.alertTitle, size);
    }

    public void setMessageSize(float size) {
        mMessageSize = size;
        applyMessageSize(size);
    }

    @Override
    public void show() {
        super.show();
        if (mTitleSize > 0) {
            applyTextSize(com.android.internal.R.id.alertTitle, mTitleSize);
        }
        if (mMessageSize > 0) {
            applyMessageSize(mMessageSize);
        }
    }

    /**
     * The spinner style shows the message in a view of its own; the horizontal style in the
     * dialog's message view.
     */
    private void applyMessageSize(float size) {
        TextView messageView;
        try {
            // A missing or unreadable field throws IllegalStateException instead of silently
            // skipping the size.
            Field field = android.app.ProgressDialog.class.getDeclaredField("mMessageView");
            field.setAccessible(true);
            messageView = (TextView) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // When the field is still null, the size goes to the dialog's standard message view, if
        // one exists.
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else {
            applyTextSize(android.R.id.message, size);
        }
    }

    private void applyTextSize(int id, float size) {
        View view = getWindow().getDecorView().findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
