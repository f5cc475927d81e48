/*
 * Lays out a horizontal row of Button children whose titles, ids, selected and clickable states
 * and click listeners live in parallel arrays indexed by position. setButtonCount grows the arrays
 * and the child list but never shrinks them, and hides buttons past the count. setMultiBtnListener
 * copies a MultiButtonListener's settings into the arrays and then rebuilds the row, and
 * setButtonSpec changes one button afterwards. All buttons share one click listener, which reads
 * the index from the view tag, updates the selection by the select mode and then calls that
 * index's own listener.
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

/**
 * A horizontal row of buttons, single or multi select. Titles, ids, states and per-button
 * listeners come from a MultiButtonListener. The first button gets the left-end background, the
 * last the right-end one, and the others the center one. Buttons past the count are hidden.
 */
public class MultiButtonLayout extends LinearLayout {

    /**
     * SINGLE_MODE keeps exactly one button selected; MULTI_MODE toggles each button.
     */
    public enum SelectMode {
        SINGLE_MODE, MULTI_MODE
    }

    /**
     * The settings of the row, applied by setMultiBtnListener.
     */
    public static class MultiButtonListener {
        /**
         * String resource ids of the titles; their length can widen the row when the listener is
         * applied.
         */
        private int[] mBtnTextResids;

        /**
         * Ids copied by position over the generated ones.
         */
        private int[] mBtnIds;

        private boolean[] mBtnSelectedStates;

        private boolean[] mBtnClickableStates;

        /**
         * Per-button listeners; a null entry falls back to the total listener.
         */
        private OnClickListener[] mBtnOnClickListener;

        private OnClickListener mTotalOnClickListener;

        /**
         * -1 means there is no selection to apply; setSelectedBtnIndex and selectOnly also write
         * the index back here.
         */
        private int mSelectedBtnIndex = -1;

        public int[] getBtnTextResids() {
            return mBtnTextResids;
        }

        public void setBtnTextResids(int[] btnTextResids) {
            mBtnTextResids = btnTextResids;
        }

        public int[] getBtnIds() {
            return mBtnIds;
        }

        public void setBtnIds(int[] btnIds) {
            mBtnIds = btnIds;
        }

        public boolean[] getBtnSelectedStates() {
            return mBtnSelectedStates;
        }

        public void setBtnSelectedStates(boolean[] btnSelectedStates) {
            mBtnSelectedStates = btnSelectedStates;
        }

        public boolean[] getBtnClickableStates() {
            return mBtnClickableStates;
        }

        public void setBtnClickableStates(boolean[] btnClickableStates) {
            mBtnClickableStates = btnClickableStates;
        }

        public OnClickListener[] getBtnOnClickListener() {
            return mBtnOnClickListener;
        }

        public void setBtnOnClickListener(OnClickListener[] btnOnClickListener) {
            mBtnOnClickListener = btnOnClickListener;
        }

        public OnClickListener getTotalOnClickListener() {
            return mTotalOnClickListener;
        }

        public void setTotalOnClickListener(OnClickListener totalOnClickListener) {
            mTotalOnClickListener = totalOnClickListener;
        }

        public int getSelectedBtnIndex() {
            return mSelectedBtnIndex;
        }

        public void setSelectedBtnIndex(int selectedBtnIndex) {
            mSelectedBtnIndex = selectedBtnIndex;
        }
    }

    /**
     * The label, states and listener of one button, for setButtonSpec.
     */
    public static class MultiButtonSpec {
        private final String mLabel;

        private final boolean mSelectedStates;

        private final boolean mClickableStates;

        private final OnClickListener mOnClickListener;

        /**
         * A plain value holder; setButtonSpec copies each field into the row's arrays and trims
         * the label.
         */
        public MultiButtonSpec(String label, boolean selected, boolean clickable,
                OnClickListener listener) {
            mLabel = label;
            mSelectedStates = selected;
            mClickableStates = clickable;
            mOnClickListener = listener;
        }

        public String getLabel() {
            return mLabel;
        }

        public boolean isSelectedStates() {
            return mSelectedStates;
        }

        public boolean isClickableStates() {
            return mClickableStates;
        }

        public OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    // Base for generated button ids when the listener supplies none
    private static final int BASE_ID = 33820672;

    private MultiButtonListener mMultiBtnListener;

    private boolean mEnabled = true;

    /**
     * The number of visible buttons; the arrays and mButtons may be longer and hold hidden
     * buttons.
     */
    private int mBtnCount;

    /**
     * These per-index arrays start empty; index i in each of them describes button i.
     */
    private String[] mBtnTitles = new String[0];

    protected SelectMode mSelectMode = SelectMode.MULTI_MODE;

    private int[] mBtnIds = new int[0];

    private boolean[] mBtnSelectedStates = new boolean[0];

    private boolean[] mBtnClickableStates = new boolean[0];

    /**
     * setMultiBtnListener replaces this array instead of growing it, so it can be shorter than
     * mButtons; the click handler checks its length.
     */
    private OnClickListener[] mBtnOnClickListener = new OnClickListener[0];

    /**
     * -1 means no index has been set.
     */
    private int mSelectedBtnIndex = -1;

    private Resources mResources;

    /**
     * End-button backgrounds, picked by updateBackgrounds from the selected state; they are
     * protected, so subclasses can assign others.
     */
    protected Drawable mDrawableLeftSelected;

    protected Drawable mDrawableRightSelected;

    protected Drawable mDrawableLeftUnselected;

    protected Drawable mDrawableRightUnselected;

    /**
     * Children in index order; they are never removed, only hidden when past mBtnCount.
     */
    private Button[] mButtons = new Button[0];

    /**
     * One listener shared by every button, created in initialize.
     */
    private OnClickListener mAllClickListener;

    /**
     * Minimum width in pixels, from a dimension resource, given to every button.
     */
    private int mBtnMinWidth;

    /**
     * Fixed layout height in pixels for every button.
     */
    protected int mBtnHeight;

    protected float mBtnFontSize;

    public MultiButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MultiButtonLayout(Context context) {
        this(context, null);
    }

    protected void initialize() {
        setOrientation(HORIZONTAL);
        mResources = getContext().getResources();
        mDrawableLeftSelected = getDrawableById(R.drawable.btngroup_left_btn_background);
        mDrawableLeftUnselected = getDrawableById(R.drawable.btngroup_left_btn_background);
        mDrawableRightSelected = getDrawableById(R.drawable.btngroup_right_btn_background);
        mDrawableRightUnselected = getDrawableById(R.drawable.btngroup_right_btn_background);
        mBtnMinWidth = mResources.getDimensionPixelSize(R.dimen.multi_button_min_width);
        mBtnHeight = mResources.getDimensionPixelSize(R.dimen.multi_button_height);
        // An integer resource, applied as a size in dip.
        mBtnFontSize = mResources.getInteger(R.integer.select_btn_font_size);

        mAllClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag set in initButton is the button's position, so one listener can serve
                // the whole row.
                int index = (Integer) v.getTag();
                if (mSelectMode == SelectMode.SINGLE_MODE) {
                    // Single mode: clicking any button, even the one already selected, leaves
                    // exactly that button selected.
                    selectOnly(index);
                } else {
                    // Multi mode flips the view's state and copies the new state into the array;
                    // for example, a selected button becomes unselected and its entry becomes
                    // false.
                    v.setSelected(!v.isSelected());
                    mBtnSelectedStates[index] = v.isSelected();
                }
                // The per-button listener runs after the selection update, so it sees the new
                // state; a null entry means no call.
                if (index < mBtnCount && mBtnOnClickListener.length > index
                        && mBtnOnClickListener[index] != null) {
                    mBtnOnClickListener[index].onClick(v);
                }
            }
        };
    }

    protected final Drawable getDrawableById(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    /**
     * Counts of zero or less are ignored.
     */
    public final void setButtonCount(int btnCount) {
        if (btnCount <= 0) {
            return;
        }
        // Existing values are kept, and only new slots are filled: an empty title, a generated id,
        // unselected and clickable.
        mBtnTitles = grow(mBtnTitles, btnCount);
        mBtnIds = growIds(mBtnIds, btnCount);
        mBtnSelectedStates = grow(mBtnSelectedStates, btnCount, false);
        mBtnClickableStates = grow(mBtnClickableStates, btnCount, true);
        // New listener slots start null, which means the button has no listener of its own.
        if (mBtnOnClickListener.length < btnCount) {
            OnClickListener[] temp = new OnClickListener[btnCount];
            System.arraycopy(mBtnOnClickListener, 0, temp, 0, mBtnOnClickListener.length);
            mBtnOnClickListener = temp;
        }
        if (mButtons.length < btnCount) {
            Button[] temp = new Button[btnCount];
            System.arraycopy(mButtons, 0, temp, 0, mButtons.length);
            // New buttons are appended as children, so the child order matches the index order.
            for (int i = mButtons.length; i < btnCount; i++) {
                temp[i] = new Button(getContext());
                addView(temp[i]);
            }
            mButtons = temp;
        }
        mBtnCount = btnCount;
        // Every button, hidden ones included, is set up again from the arrays; going from 5 to 3
        // leaves buttons 3 and 4 as GONE children.
        for (int i = 0; i < mButtons.length; i++) {
            initButton(mButtons[i], i);
            mButtons[i].setVisibility(i < mBtnCount ? VISIBLE : GONE);
        }
        // Backgrounds follow the new count, because the right end moves to the last visible
        // button.
        updateBackgrounds();
    }

    private static String[] grow(String[] old, int size) {
        // An array that is already large enough is returned as it is, not copied, so a smaller
        // size never shrinks it.
        if (old.length >= size) {
            return old;
        }
        String[] temp = new String[size];
        for (int i = 0; i < size; i++) {
            temp[i] = i < old.length ? old[i] : "";
        }
        return temp;
    }

    private static int[] growIds(int[] old, int size) {
        if (old.length >= size) {
            return old;
        }
        int[] temp = new int[size];
        // Example: growing a two-id array to four keeps ids 0 and 1 and gives indexes 2 and 3 the
        // ids BASE_ID + 3 and BASE_ID + 4.
        for (int i = 0; i < size; i++) {
            // Generated ids start one past BASE_ID.
            temp[i] = i < old.length ? old[i] : BASE_ID + i + 1;
        }
        return temp;
    }

    private static boolean[] grow(boolean[] old, int size, boolean fill) {
        if (old.length >= size) {
            return old;
        }
        boolean[] temp = new boolean[size];
        for (int i = 0; i < size; i++) {
            temp[i] = i < old.length ? old[i] : fill;
        }
        return temp;
    }

    /**
     * Applies every per-index value to the button, so each array must be at least index + 1 long.
     */
    private void initButton(Button btn, int index) {
        btn.setText(mBtnTitles[index]);
        btn.setId(mBtnIds[index]);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        btn.setTextColor(mResources.getColorStateList(R.color.btngroup_btn_text_color));
        btn.setMinWidth(mBtnMinWidth);
        btn.setMinimumWidth(mBtnMinWidth);
        // The enabled flag is kept in mEnabled, so buttons created later match the rest of the
        // row.
        btn.setEnabled(mEnabled);
        btn.setClickable(mBtnClickableStates[index]);
        btn.setSelected(mBtnSelectedStates[index]);
        btn.setFocusable(true);
        btn.setOnClickListener(mAllClickListener);
        // Read back by mAllClickListener to find the button's index.
        btn.setTag(index);
        // Weight 1 with a wrap-content width lets the visible buttons share spare width, while the
        // height stays fixed.
        btn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mBtnHeight, 1));
    }

    /**
     * The end buttons take the left and right drawables of their selection state, the others the
     * center background.
     */
    private void updateBackgrounds() {
        // Only visible buttons are handled. The first check wins, so a single button gets the left
        // background, and two buttons get the left and the right ones.
        for (int i = 0; i < mBtnCount; i++) {
            boolean selected = mButtons[i].isSelected();
            Drawable background;
            if (i == 0) {
                background = selected ? mDrawableLeftSelected : mDrawableLeftUnselected;
            } else if (i == mBtnCount - 1) {
                background = selected ? mDrawableRightSelected : mDrawableRightUnselected;
            } else {
                // A center drawable is loaded anew on each call, so it never matches the current
                // background, and center buttons are reset every time.
                background = getDrawableById(R.drawable.btngroup_center_btn_background);
            }
            if (mButtons[i].getBackground() != background) {
                mButtons[i].setBackground(null);
                mButtons[i].setBackground(background);
            }
        }
    }

    /**
     * Selects the button at index and clears the others.
     */
    private void selectOnly(int index) {
        // The index is copied into the listener, so both report the same selection.
        mSelectedBtnIndex = index;
        if (mMultiBtnListener != null) {
            mMultiBtnListener.setSelectedBtnIndex(index);
        }
        // The array and the views are updated together, so initButton, which rebuilds buttons from
        // the array, keeps the same selection.
        for (int i = 0; i < mBtnCount; i++) {
            mBtnSelectedStates[i] = (i == index);
            mButtons[i].setSelected(i == index);
        }
        updateBackgrounds();
    }

    public final int getButtonCount() {
        return mBtnCount;
    }

    public final void setButtonEnable(boolean isEnabled) {
        mEnabled = isEnabled;
        for (int index = 0; index < mButtons.length; index++) {
            // Hidden buttons are changed too, and mEnabled carries the flag over to buttons
            // created later.
            mButtons[index].setEnabled(isEnabled);
        }
    }

    public final SelectMode getSelectMode() {
        return mSelectMode;
    }

    public final void setSelectMode(SelectMode selectMode) {
        // Only later clicks and later setSelectedBtnIndex calls follow the new mode; the current
        // selection is left as it is.
        mSelectMode = selectMode;
    }

    public final MultiButtonListener getMultiBtnListener() {
        return mMultiBtnListener;
    }

    /**
     * A null listener is ignored. The row grows to the number of titles; the listener's selected
     * index, when set, is applied last.
     */
    public final void setMultiBtnListener(MultiButtonListener multiBtnListener) {
        if (multiBtnListener == null) {
            return;
        }
        mMultiBtnListener = multiBtnListener;
        int[] btnTextResids = multiBtnListener.getBtnTextResids();
        // The row never shrinks here: for example, 3 buttons and 5 title ids give a count of 5,
        // while 2 title ids keep the count at 3.
        int count = mBtnCount;
        if (btnTextResids != null && btnTextResids.length > count) {
            count = btnTextResids.length;
        }
        if (count <= 0) {
            return;
        }
        // The arrays are grown before the copies below write into them by index.
        mBtnTitles = grow(mBtnTitles, count);
        mBtnIds = growIds(mBtnIds, count);
        mBtnSelectedStates = grow(mBtnSelectedStates, count, false);
        mBtnClickableStates = grow(mBtnClickableStates, count, true);
        if (btnTextResids != null) {
            for (int i = 0; i < btnTextResids.length; i++) {
                String btnTitle = "";
                try {
                    // Titles are set only for the given ids; later slots keep their earlier
                    // titles.
                    btnTitle = mResources.getString(btnTextResids[i]);
                } catch (Resources.NotFoundException e) {
                    // missing resource, keep an empty title
                }
                mBtnTitles[i] = btnTitle;
            }
        }
        int[] btnIds = multiBtnListener.getBtnIds();
        if (btnIds != null) {
            // Copies stop at the shorter of the given array and the count; slots past a short
            // array keep their earlier values.
            System.arraycopy(btnIds, 0, mBtnIds, 0, Math.min(btnIds.length, count));
        }
        boolean[] selected = multiBtnListener.getBtnSelectedStates();
        if (selected != null) {
            System.arraycopy(selected, 0, mBtnSelectedStates, 0, Math.min(selected.length, count));
        }
        boolean[] clickable = multiBtnListener.getBtnClickableStates();
        if (clickable != null) {
            System.arraycopy(clickable, 0, mBtnClickableStates, 0, Math.min(clickable.length, count));
        }
        OnClickListener[] listeners = multiBtnListener.getBtnOnClickListener();
        OnClickListener total = multiBtnListener.getTotalOnClickListener();
        // Rebuilt with exactly count entries; for example, with two listeners, a total listener
        // and a count of 4, buttons 2 and 3 get the total listener.
        mBtnOnClickListener = new OnClickListener[count];
        for (int i = 0; i < count; i++) {
            // Buttons with no listener of their own fall back to the total listener.
            mBtnOnClickListener[i] = (listeners != null && i < listeners.length && listeners[i] != null)
                    ? listeners[i] : total;
        }
        // The row is rebuilt through setButtonCount, which applies every array to the buttons
        // again and updates the backgrounds.
        mBtnCount = 0;
        setButtonCount(count);
        // The selected index is applied last, once the buttons exist, and it follows the current
        // select mode.
        if (multiBtnListener.getSelectedBtnIndex() >= 0) {
            setSelectedBtnIndex(multiBtnListener.getSelectedBtnIndex());
        }
    }

    public final int getSelectedBtnIndex() {
        return mSelectedBtnIndex;
    }

    /**
     * The index is stored and forwarded even when out of range. In single mode an in-range index
     * becomes the only selected button; in multi mode it is added to the selection.
     */
    public final void setSelectedBtnIndex(int selectedBtnIndex) {
        mSelectedBtnIndex = selectedBtnIndex;
        if (mMultiBtnListener != null) {
            mMultiBtnListener.setSelectedBtnIndex(selectedBtnIndex);
        }
        // Out-of-range values stop here after being stored; for example, 7 on a row of 3 changes
        // no button.
        if (selectedBtnIndex >= 0 && selectedBtnIndex < mBtnCount) {
            if (mSelectMode == SelectMode.SINGLE_MODE) {
                selectOnly(selectedBtnIndex);
            } else {
                mBtnSelectedStates[selectedBtnIndex] = true;
                mButtons[selectedBtnIndex].setSelected(true);
                updateBackgrounds();
            }
        }
    }

    /**
     * A null or empty label becomes "", and others are trimmed.
     */
    public final void setButtonSpec(int index, MultiButtonSpec spec) {
        // A null spec, or an index outside the visible count, is ignored without notice.
        if (spec != null && index >= 0 && index < mBtnCount) {
            String lable = spec.getLabel();
            mBtnTitles[index] = TextUtils.isEmpty(lable) ? "" : lable.trim();
            mBtnClickableStates[index] = spec.isClickableStates();
            // The spec's listener replaces the old one as given; a null here gets no fallback to
            // the total listener.
            mBtnOnClickListener[index] = spec.getOnClickListener();
            mBtnSelectedStates[index] = spec.isSelectedStates();
            mButtons[index].setText(mBtnTitles[index]);
            mButtons[index].setSelected(mBtnSelectedStates[index]);
            mButtons[index].setClickable(mBtnClickableStates[index]);
            updateBackgrounds();
        }
    }

    /**
     * Values of zero or less, and the current size, are ignored. The size is in dip.
     */
    public final void setButtonFontSize(float fontSize) {
        if (fontSize <= 0 || fontSize == mBtnFontSize) {
            return;
        }
        mBtnFontSize = fontSize;
        // Hidden buttons get the size too, so they match the others when shown again.
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        }
    }
}
