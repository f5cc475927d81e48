/*
 * Keeps a checked flag on an image view and exposes it through the Checkable calls. A change of
 * the flag refreshes the drawable state, and onCreateDrawableState then adds the checked state, so
 * a state-list drawable can show the checked look.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An image that is checked or not, and shows it through the checked drawable state.
 */
public class CooldroidCheckedImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CooldroidCheckedImageView(Context context) {
        super(context);
    }

    public CooldroidCheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshing only on a real change skips a needless drawable-state rebuild when the same
        // value is set again.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add the checked state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
