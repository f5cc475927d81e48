package com.miraro.android.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The framework's ProgressDialog with the title and message text sizes of this UI framework.
 */
public class ProgressDialog extends android.app.ProgressDialog {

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
        applyTextSize(android.R.id.message, size);
    }

    @Override
    public void show() {
        super.show();
        if (mTitleSize > 0) {
            applyTextSize(com.android.internal.R.id.alertTitle, mTitleSize);
        }
        if (mMessageSize > 0) {
            applyTextSize(android.R.id.message, mMessageSize);
        }
    }

    private void applyTextSize(int id, float size) {
        View view = getWindow().getDecorView().findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
