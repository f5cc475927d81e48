/*
 * Builds a horizontal row of buttons whose count, titles, ids, selected and clickable states and
 * click handlers come from a MultiButtonLayout.MultiButtonListener. setMultiBtnListener copies the
 * listener's arrays into per-index fields padded to the current count. It then re-applies them
 * through initButton to existing buttons and may grow the row with setButtonCount; initButton is
 * where each button is styled from those arrays. Every button shares one click handler that
 * toggles its selection and forwards to the per-index listener, found through the index stored as
 * the view tag. End buttons carry left and right backgrounds while middle ones use the center one.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class ButtonMultiSelect extends LinearLayout {

    // Base for generated button ids when the listener supplies none
    private static final int BASE_ID = 33820672;

    private MultiButtonLayout.MultiButtonListener mMultiBtnListener;

    private boolean mEnabled = true;

    private int mBtnCount;

    private String[] mBtnTitles;

    protected MultiButtonLayout.SelectMode mSelectMode = MultiButtonLayout.SelectMode.MULTI_MODE;

    private int[] mBtnIds;

    /**
     * Configured selected flags per index, applied to buttons by initButton; clicks change only
     * the button views, so getSelectedBtns reads the views instead.
     */
    private boolean[] mBtnSelectedStates;

    private boolean[] mBtnClickableStates;

    /**
     * -1 means no index has been set; setSelectedBtnIndex stores whatever value it gets, in range
     * or not.
     */
    private int mSelectedBtnIndex = -1;

    private Resources mResources;

    private OnClickListener[] mBtnOnClickListener;

    private Drawable mLeftBtnBackground = null;

    private Drawable mRightBtnBackground = null;

    /**
     * Buttons built so far; can be longer than mBtnCount because shrinking hides buttons instead
     * of removing them.
     */
    private Button[] mButtons;

    private OnClickListener mAllClickListener;

    private int mBtnWidth;
    
    private int mBtnMinWidth;

    protected int mBtnHeight;

    protected float mBtnFontSize;

    private int mBtnMarginLeft;

    public ButtonMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ButtonMultiSelect(Context context) {
        this(context, null);
    }

    /**
     * Runs from the two-argument constructor, which the one-argument one also reaches, so
     * backgrounds, sizes and font size are loaded before any button exists; the font size is read
     * as an integer resource and later applied in dip.
     */
    protected void initialize() {

        super.setOrientation(HORIZONTAL);
        mResources = mContext.getResources();
        mLeftBtnBackground = mResources.getDrawable(R.drawable.btngroup_left_btn_background);
        mRightBtnBackground = mResources.getDrawable(R.drawable.btngroup_right_btn_background);
        mBtnWidth = LayoutParams.WRAP_CONTENT;
        mBtnMinWidth = getContext().getResources().getDimensionPixelSize(R.dimen.multi_button_min_width);
        mBtnHeight = getContext().getResources().getDimensionPixelSize(R.dimen.multi_button_height);
        mBtnFontSize = mResources.getInteger(R.integer.select_btn_font_size);
        mBtnMarginLeft = 0;

        // Every button toggles its selection, then forwards to its own listener
        mAllClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the index written by initButton.
                int index = (Integer) v.getTag();
                boolean isselected = v.isSelected();
                // Selection toggles here whatever the select mode, before the per-index listener
                // runs, so that listener sees the new state.
                v.setSelected(!isselected);
                // The bound checks cover a listener array shorter than the row and indexes of
                // hidden buttons at or past mBtnCount.
                if (mBtnOnClickListener != null && index < mBtnOnClickListener.length
                        && index < mBtnCount && mBtnOnClickListener[index] != null) {
                    mBtnOnClickListener[index].onClick(v);
                }
            }
        };
    }

    /**
     * Equal or non-positive counts are ignored. The first call builds exactly btnCount buttons;
     * later calls grow by appending new buttons or shrink by hiding the tail with GONE, so views
     * are never removed and mButtons can stay longer than mBtnCount.
     */
    public final void setButtonCount(int btnCount) {
        if (mBtnCount == btnCount || btnCount <= 0) {
            return;
        }

        if (mButtons == null || mButtons.length <= 0) {
            mButtons = new Button[btnCount];
            for (int i = 0; i < btnCount; i++) {
                mButtons[i] = new Button(mContext);
                initButton(mButtons[i], i);
                addView(mButtons[i]);
            }

            // initButton gave every button the center background, so both ends are overwritten;
            // with one button the right background replaces the left on the same view.
            mButtons[0].setBackgroundDrawable(mLeftBtnBackground);
            mButtons[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);

        } else {
            if (mButtons.length < btnCount) {
                Button[] temp = new Button[btnCount];
                int index = 0;
                for (; index < mButtons.length; index++) {
                    temp[index] = mButtons[index];
                    temp[index].setVisibility(VISIBLE);
                }
                for (; index < btnCount; index++) {
                    temp[index] = new Button(mContext);
                    initButton(temp[index], index);
                    addView(temp[index]);
                }

                // Swap ends: the new last button's center background is detached from it and moved
                // to the previous last button, which stops looking like an end, and the new last
                // gets the right background. Growing 3 to 5 moves button 4's background to button
                // 2, then gives button 4 the right one.
                Drawable lastBtnBackground = temp[btnCount - 1].getBackground();
                temp[btnCount - 1].setBackgroundDrawable(null);
                temp[mBtnCount - 1].setBackgroundDrawable(lastBtnBackground);
                temp[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);

                mButtons = temp;

            } else {
                // Walking down from the top index, buttons at btnCount and above are hidden and
                // the rest shown again; cutting 5 buttons to 3 hides indexes 4 and 3 and shows 2,
                // 1 and 0.
                int index = mButtons.length - 1;
                for (; index >= btnCount; index--) {
                    mButtons[index].setVisibility(GONE);
                }
                for (; index >= 0; index--) {
                    mButtons[index].setVisibility(VISIBLE);
                }

                // Same background swap as when growing, with the previous last button now hidden:
                // cutting 5 to 3 moves button 2's center background to hidden button 4 and gives
                // button 2 the right one.
                Drawable oldbakground = mButtons[btnCount - 1].getBackground();
                mButtons[btnCount - 1].setBackgroundDrawable(null);
                mButtons[mBtnCount - 1].setBackgroundDrawable(oldbakground);
                mButtons[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);

            }

        }
        mBtnCount = btnCount;
    }

    /**
     * Falls back to an empty title, id BASE_ID + index + 1, clickable and unselected when an array
     * is missing or too short, so index 0 gets BASE_ID + 1 by default. It always sets the center
     * background and the left margin, so callers restore end backgrounds afterwards.
     */
    private void initButton(Button btn, int index) {
        String text = "";
        if (mBtnTitles != null && mBtnTitles.length > index) {
            text = mBtnTitles[index];
        }
        btn.setText(text);
        int id = BASE_ID + index + 1;
        if (mBtnIds != null && mBtnIds.length > index) {
            id = mBtnIds[index];
        }
        btn.setId(id);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        btn.setTextColor(mContext.getResources().getColorStateList(R.color.btngroup_btn_text_color));
        btn.setMinWidth(mBtnMinWidth);
        btn.setMinimumWidth(mBtnMinWidth);
        btn.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.btngroup_center_btn_background));

        btn.setEnabled(mEnabled);
        boolean clickable = true;
        if (mBtnClickableStates != null && mBtnClickableStates.length > index) {
            clickable = mBtnClickableStates[index];
        }
        btn.setClickable(clickable);
        boolean selected = false;
        if (mBtnSelectedStates != null && mBtnSelectedStates.length > index) {
            selected = mBtnSelectedStates[index];
        }
        btn.setSelected(selected);
        btn.setFocusable(true);
        btn.setOnClickListener(mAllClickListener);
        // The shared click handler uses this index tag to find the button's listener.
        btn.setTag(index);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);
        param.leftMargin = mBtnMarginLeft;
        btn.setLayoutParams(param);

    }

    public final int getButtonCount() {
        return mBtnCount;
    }

    /**
     * Also stored so buttons created later by initButton start in the same enabled state.
     */
    public final void setButtonEnable(boolean isEnabled) {
        mEnabled = isEnabled;
        if (mButtons != null && mButtons.length > 0) {
            for (int index = 0; index < mButtons.length; index++) {
                mButtons[index].setEnabled(isEnabled);
            }
        }
    }

    public final MultiButtonLayout.SelectMode getSelectMode() {
        return mSelectMode;
    }

    /**
     * Only MULTI_MODE is accepted; any other value leaves the current mode unchanged.
     */
    public final void setSelectMode(MultiButtonLayout.SelectMode selectMode) {
        if (selectMode == MultiButtonLayout.SelectMode.MULTI_MODE) {
            mSelectMode = selectMode;
        }
    }

    public final MultiButtonLayout.MultiButtonListener getMultiBtnListener() {
        return mMultiBtnListener;
    }

    /**
     * A null listener is ignored. Each non-empty array from the listener replaces the matching
     * field, sized to the larger of its length and mBtnCount, with extra slots given defaults; a
     * null or empty array leaves the previous field as it was.
     */
    public final void setMultiBtnListener(MultiButtonLayout.MultiButtonListener multiBtnListener) {
        if (multiBtnListener != null) {
            mMultiBtnListener = multiBtnListener;

            int mayBtnCnt = 0;
            int[] btnTextResids = mMultiBtnListener.getBtnTextResids();
            if (btnTextResids != null && btnTextResids.length > 0) {
                int btnTextResidsLength = btnTextResids.length;
                // mayBtnCnt is the count the titles ask for and is never below mBtnCount, so it
                // can only grow the row; it stays 0 when no titles are given.
                mayBtnCnt = (btnTextResidsLength > mBtnCount) ? btnTextResidsLength : mBtnCount;
                mBtnTitles = new String[mayBtnCnt];
                int index = 0;
                for (; index < btnTextResidsLength; index++) {
                    String btnTitle = "";
                    try {
                        btnTitle = mResources.getString(btnTextResids[index]);
                    } catch (Resources.NotFoundException e) {
                        // missing resource, keep an empty title
                    }
                    mBtnTitles[index] = btnTitle;
                }
                for (; index < mBtnCount; index++) {
                    mBtnTitles[index] = "";
                }
            }

            int[] btnIds = mMultiBtnListener.getBtnIds();
            if (btnIds != null && btnIds.length > 0) {
                int btnIdsLength = btnIds.length;
                int maxId = (btnIdsLength > mBtnCount) ? btnIdsLength : mBtnCount;
                mBtnIds = new int[maxId];
                int index = 0;
                for (; index < btnIdsLength; index++) {
                    mBtnIds[index] = btnIds[index];
                }
                for (; index < mBtnCount; index++) {
                    // With 2 supplied ids and mBtnCount 4, indexes 2 and 3 get BASE_ID + 1 and
                    // BASE_ID + 2.
                    mBtnIds[index] = BASE_ID + index + 1 - btnIdsLength;
                }
            }

            boolean[] btnSelectedStates = mMultiBtnListener.getBtnSelectedStates();
            if (btnSelectedStates != null && btnSelectedStates.length > 0) {
                int tempLength = btnSelectedStates.length;
                int maxState = (tempLength > mBtnCount) ? tempLength : mBtnCount;
                mBtnSelectedStates = new boolean[maxState];
                int index = 0;
                for (; index < tempLength; index++) {
                    mBtnSelectedStates[index] = btnSelectedStates[index];
                }
                for (; index < mBtnCount; index++) {
                    mBtnSelectedStates[index] = false;
                }

            }

            boolean[] btnClickableStates = mMultiBtnListener.getBtnClickableStates();
            if (btnClickableStates != null && btnClickableStates.length > 0) {
                int tempLength = btnClickableStates.length;
                int maxState = (tempLength > mBtnCount) ? tempLength : mBtnCount;
                mBtnClickableStates = new boolean[maxState];
                int index = 0;
                for (; index < tempLength; index++) {
                    mBtnClickableStates[index] = btnClickableStates[index];
                }
                for (; index < mBtnCount; index++) {
                    mBtnClickableStates[index] = true;
                }

            }
            OnClickListener[] btnOnClickListener = mMultiBtnListener.getBtnOnClickListener();
            OnClickListener totalOnClickListener = mMultiBtnListener.getTotalOnClickListener();
            if (btnOnClickListener != null && btnOnClickListener.length > 0) {
                int tempLength = btnOnClickListener.length;
                // The listener array also covers mayBtnCnt so buttons added for extra titles get a
                // handler; slots past the supplied listeners all share the total listener, which
                // may be null.
                int maxListener = Math.max((tempLength > mBtnCount) ? tempLength : mBtnCount, mayBtnCnt);
                mBtnOnClickListener = new OnClickListener[maxListener];
                int index = 0;
                for (; index < tempLength; index++) {
                    mBtnOnClickListener[index] = btnOnClickListener[index];
                }
                for (; index < maxListener; index++) {
                    mBtnOnClickListener[index] = totalOnClickListener;
                }
            }

            // Existing buttons, hidden ones included, are re-styled from the new arrays;
            // initButton resets every background to center, so the left end is restored right
            // after.
            if (mButtons != null && mButtons.length > 0) {
                for (int i = 0; i < mButtons.length; i++) {
                    initButton(mButtons[i], i);
                }
                mButtons[0].setBackgroundDrawable(mLeftBtnBackground);
                // When the titles ask for more buttons, setButtonCount appends them and sets the
                // right background; otherwise it is set here, skipping a single button so it keeps
                // the left background.
                if (mayBtnCnt > 0 && mayBtnCnt != mBtnCount) {
                    setButtonCount(mayBtnCnt);
                } else {
                    int last = mBtnCount - 1;
                    if (last < mButtons.length && last > 0) {
                        mButtons[last].setBackgroundDrawable(mRightBtnBackground);
                    }
                }
            } else if (mayBtnCnt > 0) {
                // No buttons exist yet, so the title count builds the first row.
                setButtonCount(mayBtnCnt);
            }

        }
    }

    public final int getSelectedBtnIndex() {
        return mSelectedBtnIndex;
    }

    /**
     * The index is stored and passed to the listener as given; only an in-range index marks its
     * button and flag selected, and no other button is cleared.
     */
    public final void setSelectedBtnIndex(int selectedBtnIndex) {
        mSelectedBtnIndex = selectedBtnIndex;
        if (mMultiBtnListener != null) {
            mMultiBtnListener.setSelectedBtnIndex(selectedBtnIndex);
        }

        if (mSelectedBtnIndex >= 0 && mSelectedBtnIndex < mBtnCount) {
            if (mBtnSelectedStates != null && mBtnSelectedStates.length > mSelectedBtnIndex) {
                mBtnSelectedStates[mSelectedBtnIndex] = true;
            }
            if (mButtons != null && mButtons.length > mSelectedBtnIndex) {
                mButtons[mSelectedBtnIndex].setSelected(true);
            }
        }
    }

    /**
     * Out-of-range indexes and null specs are ignored. The title, clickable, listener and selected
     * arrays must already exist, which happens when setMultiBtnListener received non-empty arrays
     * for each. A null or empty label becomes an empty title, others are trimmed, and the new
     * listener applies from the next click since the shared handler reads the array then.
     */
    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        if (spec != null && index >= 0 && index < mBtnCount) {
            String lable = spec.getLabel();
            if (TextUtils.isEmpty(lable)) {
                lable = "";
            } else {
                lable = lable.trim();
            }
            mBtnTitles[index] = lable;
            mBtnClickableStates[index] = spec.isClickableStates();
            mBtnOnClickListener[index] = spec.getOnClickListener();
            mBtnSelectedStates[index] = spec.isSelectedStates();
            if (mButtons != null && mButtons.length > index) {
                mButtons[index].setText(mBtnTitles[index]);
                mButtons[index].setSelected(mBtnSelectedStates[index]);
                mButtons[index].setClickable(mBtnClickableStates[index]);
            }

        }
    }

    /**
     * Reads live selection from the button views, not the stored flags, and returns null when
     * fewer than mBtnCount buttons exist; an empty list means none selected.
     */
    public final ArrayList<Integer> getSelectedBtns() {
        if (mButtons == null || mButtons.length == 0 || mButtons.length < mBtnCount) {
            return null;
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < mBtnCount; i++) {
            if (mButtons[i].isSelected()) {
                result.add(i);
            }
        }
        return result;

    }

    /**
     * Orientation is fixed: any requested value is replaced by HORIZONTAL.
     */
    @Override
    public final void setOrientation(int orientation) {
        super.setOrientation(HORIZONTAL);
    }

    @Override
    public final int getOrientation() {
        return HORIZONTAL;
    }

    /**
     * Non-positive sizes and the current size are ignored; the value is applied in dip to every
     * built button, hidden ones included, and kept for buttons created later.
     */
    public final void setButtonFontSize(float fontSize) {
        if (fontSize <= 0 || fontSize == mBtnFontSize) {
            return;
        }

        mBtnFontSize = fontSize;

        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                mButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
            }
        }
    }

    public final float getButtonFontSize() {
        return mBtnFontSize;
    }

    public final void setButtonTextColor(int textColor) {

    }

    public final void setButtonUnselectedTextColor(int textColor) {

    }

    /**
     * Non-positive widths mean WRAP_CONTENT; a change rewrites the layout params of every built
     * button and reaches later ones through initButton.
     */
    public final void setButtonWidth(int width) {
        if (width <= 0) {
            width = LayoutParams.WRAP_CONTENT;
        }
        if (width == mBtnWidth) {
            return;
        }

        mBtnWidth = width;
        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                        .getLayoutParams();
                params.width = mBtnWidth;
                mButtons[i].setLayoutParams(params);
            }
        }
    }

    public final int getButtonWidth() {
        return mBtnWidth;
    }

    /**
     * Same rules as setButtonWidth, applied to height.
     */
    public final void setButtonHeight(int height) {
        if (height <= 0) {
            height = LayoutParams.WRAP_CONTENT;
        }
        if (mBtnHeight == height) {
            return;
        }

        mBtnHeight = height;
        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                        .getLayoutParams();
                params.height = mBtnHeight;
                mButtons[i].setLayoutParams(params);
            }
        }

    }

    public final int getButtonHeight() {
        return mBtnHeight;
    }

    /**
     * Negative margins and the current margin are ignored.
     */
    public final void setButtonMarginLeft(int marginLeft) {
        if (marginLeft < 0 || mBtnMarginLeft == marginLeft) {
            return;
        }
        mBtnMarginLeft = marginLeft;
        if (mButtons != null && mButtons.length > 0) {

            // the first button keeps no left margin
            for (int i = 1; i < mButtons.length; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                        .getLayoutParams();
                params.leftMargin = mBtnMarginLeft;
                mButtons[i].setLayoutParams(params);
            }
        }

    }

    public final int getButtonMarginLeft() {
        return mBtnMarginLeft;
    }

}
