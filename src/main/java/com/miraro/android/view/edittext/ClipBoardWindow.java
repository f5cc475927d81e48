/*
 * Shows the clipboard panel as a dialog pinned to the bottom of the screen. setToken writes the
 * given window token and a matching window type into the window's attributes together.
 */
package com.miraro.android.view.edittext;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The window of the clipboard panel, shown at the bottom over the window of its token.
 */
public class ClipBoardWindow extends Dialog {

    /** True when the token comes from the clipboard service rather than the text view's window. */
    private final boolean mHasToken;

    public ClipBoardWindow(Context context, int theme, boolean hasToken) {
        super(context, theme);
        mHasToken = hasToken;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setToken(IBinder token) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.token = token;
        // With a token from the clipboard service the window is an attached dialog; otherwise it
        // is an application panel.
        lp.type = mHasToken ? WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                : WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        getWindow().setAttributes(lp);
    }
}
