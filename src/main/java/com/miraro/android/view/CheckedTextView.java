/*
 * Extends the platform CheckedTextView with an attribute bit set that moves the check mark between
 * the end-side check mark slot and the start compound drawable. The same bit set can tie the
 * activated state to the checked state, and setChecked keeps that tie when the check changes.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A checkable text row whose check mark sits on the right or the left, and which can show its
 * checked state as the activated background.
 */
public class CheckedTextView extends android.widget.CheckedTextView {

    /**
     * Bit flags for setCheckedAttribute, as in CheckedMultiTextView.
     */
    private static final int CHECK_MARK_RIGHT = 1;
    private static final int BACK_GROUND_ACTIVATED = 2;

    /**
     * Default 1: mark on the right, no activated background.
     */
    private int mCheckableAttr = CHECK_MARK_RIGHT;

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Bit 1 puts the check mark on the right (otherwise left), bit 2 activates the row while it is
     * checked.
     */
    public void setCheckedAttribute(int checkableAttribute) {
        mCheckableAttr = checkableAttribute;
        // Relative order is start, top, end, bottom; it is read before any change so the other
        // three drawables are put back unchanged.
        Drawable[] start = getCompoundDrawablesRelative();
        // Example: attribute 2 with a check mark present moves it to the start slot and clears the
        // mark. Attribute 3 then moves a non-null start drawable back into the mark slot. Whatever
        // drawable sits at the start at that point is taken as the mark.
        if ((checkableAttribute & CHECK_MARK_RIGHT) == 0 && getCheckMarkDrawable() != null) {
            Drawable mark = getCheckMarkDrawable();
            setCheckMarkDrawable(null);
            setCompoundDrawablesRelativeWithIntrinsicBounds(mark, start[1], start[2], start[3]);
        } else if ((checkableAttribute & CHECK_MARK_RIGHT) != 0 && getCheckMarkDrawable() == null
                && start[0] != null) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, start[1], start[2], start[3]);
            setCheckMarkDrawable(start[0]);
        }
        // Reapplied here so a change of attribute takes effect without a new setChecked call.
        setActivated((checkableAttribute & BACK_GROUND_ACTIVATED) != 0 && isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Keeps activation in step with the check; without bit 2 the row is never activated.
        setActivated((mCheckableAttr & BACK_GROUND_ACTIVATED) != 0 && checked);
    }
}
