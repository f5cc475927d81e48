/*
 * Stacks a PopupButtonGroupLayout above a PopupEditText in a vertical layout and links the edit
 * text to the button layout. The public methods change the button data and refresh the layout only
 * when the data changed.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An input with its picked entries shown as buttons above it: entries picked from the input's
 * drop-down list are added as buttons, and picking one again removes it.
 */
public class CompositedPopupEditText extends LinearLayout {

    private final PopupButtonGroupLayout mPopupLayout;

    private final PopupEditText mEditText;

    public CompositedPopupEditText(Context context) {
        this(context, null);
    }

    public CompositedPopupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPopupLayout = new PopupButtonGroupLayout(context);
        // The edit text is given this container as well as the context.
        mEditText = new PopupEditText(context, this);
        mEditText.associatePopupButtonLayout(mPopupLayout);
        addView(mPopupLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPopupButtonData(String text, String info) {
        mPopupLayout.addPopupButtonData(text, info);
        // Refreshed after every add, so the new button shows at once.
        mPopupLayout.notifyPopDataChanged();
    }

    /**
     * @return whether a button with this text and info was there and is removed
     */
    public boolean deletePopupButtonData(String text, String info) {
        // Removal is detected by the list shrinking: a size of 3 before and 2 after means a button
        // went away.
        int count = mPopupLayout.getPopupDataList().size();
        mPopupLayout.deletePopupButtonData(text, info);
        boolean deleted = mPopupLayout.getPopupDataList().size() < count;
        if (deleted) {
            mPopupLayout.notifyPopDataChanged();
        }
        return deleted;
    }
}
