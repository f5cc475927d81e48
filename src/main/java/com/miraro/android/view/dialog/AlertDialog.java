/*
 * Builds and shows framework alert dialogs whose title and message text sizes can be set in sp.
 * The Builder collects everything into the framework's AlertParams, which create() copies into the
 * new dialog's AlertController. It reaches that controller by reading the superclass's private
 * mAlert field through reflection. Text sizes set on the dialog are applied at once when the views
 * exist, and are applied again after every show(), because the content views may only be created
 * then.
 */
package com.miraro.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.internal.app.AlertController;

import java.lang.reflect.Field;

/**
 * The framework's AlertDialog with the title and message text sizes of this UI framework. Its
 * Builder fills the framework's AlertParams and applies them to the dialog it creates.
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * A size of 0 or less counts as unset, so show() leaves the theme's title size alone.
     */
    private float mTitleSize;
    private float mMessageSize;

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Applied now for a dialog that is already showing, and remembered so that show() can apply it
     * again once the title view exists.
     */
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
        // The sizes are applied after super.show() because the title and message views are looked
        // up in the decor view, and they may not exist before the dialog is first shown.
        super.show();
        if (mTitleSize > 0) {
            applyTextSize(com.android.internal.R.id.alertTitle, mTitleSize);
        }
        if (mMessageSize > 0) {
            applyTextSize(android.R.id.message, mMessageSize);
        }
    }

    /**
     * Does nothing when the decor view has no view with this id or the view is not a TextView, so
     * setting a size before the content exists never throws. The size is always taken as sp; for
     * example, 18 becomes 18 scaled pixels.
     */
    private void applyTextSize(int id, float size) {
        View view = getWindow().getDecorView().findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Reflection on the superclass field "mAlert" gives the builder access to the controller that
     * AlertParams.apply fills. If the field cannot be found or read, this throws
     * IllegalStateException wrapping the cause, so create() fails instead of returning an empty
     * dialog.
     */
    private AlertController getController() {
        try {
            Field field = android.app.AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            return (AlertController) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        /**
         * Every setter writes here, and create() applies the whole set at once, so the order of
         * setter calls only matters where two setters write the same field.
         */
        private final AlertController.AlertParams P;
        private final int mTheme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            P = new AlertController.AlertParams(context);
            // Dialogs are cancelable unless setCancelable(false) is called; create() also makes a
            // cancelable dialog close on an outside touch.
            P.mCancelable = true;
            mTheme = theme;
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setCustomTitle(View customTitleView) {
            P.mCustomTitleView = customTitleView;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(P.mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            // The int overload resolves a string-array resource through the context and then
            // behaves exactly like the array overload.
            return setItems(P.mContext.getResources().getTextArray(itemsId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            // setItems, setAdapter and the single-choice setters all write mOnClickListener, so
            // the last one called decides which listener receives item clicks.
            P.mOnClickListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            P.mItems = items;
            P.mOnCheckboxClickListener = listener;
            P.mCheckedItems = checkedItems;
            // The multi-choice flag stays set once this is called; a later single-choice setter
            // also sets its own flag rather than clearing this one.
            P.mIsMultiChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem,
                DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(P.mContext.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                DialogInterface.OnClickListener listener) {
            P.mCursor = cursor;
            P.mLabelColumn = labelColumn;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            // Passing a View clears any layout resource id and custom spacing, so the view is
            // added with the controller's default spacing.
            P.mViewLayoutResId = 0;
            P.mViewSpacingSpecified = false;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext, mTheme);
            // The controller must be filled before the cancel and listener settings below are
            // applied to the dialog.
            P.apply(dialog.getController());
            dialog.setCancelable(P.mCancelable);
            // Touching outside closes only a cancelable dialog. For a non-cancelable dialog, the
            // framework default for outside touches is left unchanged.
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            // A null key listener is skipped, so the dialog keeps whatever key listener it already
            // had.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
