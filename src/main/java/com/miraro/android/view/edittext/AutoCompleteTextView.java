/*
 * Adds a completion drop-down to EditTextEx. Every text change runs the adapter's filter once the
 * text is at least the threshold length. The filter then calls onFilterComplete, which shows or
 * hides the ListPopupWindow anchored to this view. Picking a row replaces the whole text with the
 * filter's string for that item. mBlockCompletion stops that replacement, and setText(text,
 * false), from starting another filter pass.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * An {@link EditTextEx} that offers completions in a drop-down list while the user types. The
 * adapter's filter picks the completions; clicking one replaces the text with it. While the
 * drop-down shows, each touch is first offered to it through
 * {@link #dispatchPointerToPopupWindow(MotionEvent)}.
 */
public class AutoCompleteTextView extends EditTextEx implements Filter.FilterListener {

    private ListAdapter mAdapter;
    private Filter mFilter;
    /**
     * The smallest text length that starts filtering; setThreshold raises anything below 1 to 1.
     */
    private int mThreshold = 2;
    private ListPopupWindow mPopup;
    private AdapterView.OnItemClickListener mItemClickListener;
    private boolean mDropDownDismissedOnCompletion = true;
    /**
     * True only while text is being set programmatically, so the text watcher skips filtering.
     */
    private boolean mBlockCompletion;

    public AutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the list is shown.
        mPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performCompletion(view, position, id);
            }
        });
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!mBlockCompletion) {
                    // Filtering runs after each edit, so every keystroke can start an asynchronous
                    // filter pass.
                    refreshCompletions(s);
                }
            }
        });
    }

    private void refreshCompletions(CharSequence text) {
        // Without an adapter there is no filter, so typing never shows a drop-down.
        if (mFilter == null) {
            return;
        }
        if (enoughToFilter()) {
            mFilter.filter(text, this);
        } else {
            if (!mPopup.isDropDownAlwaysVisible()) {
                dismissDropDown();
            }
            // Filtering null with no listener brings the adapter back to its unfiltered state
            // without calling onFilterComplete.
            mFilter.filter(null);
        }
    }

    public void setThreshold(int threshold) {
        // For example, 0 or -3 becomes 1, so a single typed character is enough to filter.
        mThreshold = threshold <= 0 ? 1 : threshold;
    }

    public int getThreshold() {
        return mThreshold;
    }

    public boolean enoughToFilter() {
        // With the default threshold of 2, "a" does not filter and "ab" does.
        return getText().length() >= mThreshold;
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mAdapter = adapter;
        mFilter = adapter != null ? adapter.getFilter() : null;
        mPopup.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mPopup.setOnItemSelectedListener(listener);
    }

    /**
     * Shows the completions the filter found, or hides the drop-down when there are none.
     */
    public void onFilterComplete(int count) {
        boolean alwaysVisible = mPopup.isDropDownAlwaysVisible();
        // The length is checked again because the text may have become too short while the filter
        // was running. The drop-down is only shown while this view has focus, so results that
        // arrive after focus has moved stay hidden.
        if ((count > 0 || alwaysVisible) && enoughToFilter()) {
            if (hasFocus()) {
                showDropDown();
            }
        } else if (!alwaysVisible && isPopupShowing()) {
            dismissDropDown();
        }
    }

    public void showDropDown() {
        mPopup.show();
    }

    public void dismissDropDown() {
        mPopup.dismiss();
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    private void performCompletion(View selectedView, int position, long id) {
        Object selectedItem = mAdapter.getItem(position);
        // The flag keeps the setText in replaceText from filtering the chosen text again; it is
        // cleared before the listener runs, so edits made by the listener filter as usual.
        mBlockCompletion = true;
        replaceText(convertSelectionToString(selectedItem));
        mBlockCompletion = false;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mPopup.getListView(), selectedView, position, id);
        }
        // An always-visible drop-down is never dismissed, whatever the completion setting says.
        if (mDropDownDismissedOnCompletion && !mPopup.isDropDownAlwaysVisible()) {
            dismissDropDown();
        }
    }

    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Without a filter, the item's String.valueOf is used; a null item becomes "null".
        return mFilter != null ? mFilter.convertResultToString(selectedItem) : String.valueOf(selectedItem);
    }

    protected void replaceText(CharSequence text) {
        // Composing text is cleared first so that the input method does not merge its pending text
        // into the new value.
        clearComposingText();
        setText(text);
        Editable editable = getText();
        // The cursor is placed after the last character of the new text.
        Selection.setSelection(editable, editable.length());
    }

    /**
     * Sets the text, looking for completions of it only when filter is true.
     */
    public void setText(CharSequence text, boolean filter) {
        // The flag is always reset afterwards, so later edits filter again.
        mBlockCompletion = !filter;
        setText(text);
        mBlockCompletion = false;
    }

    public void setListSelection(int position) {
        mPopup.setSelection(position);
    }

    public void setDropDownDismissedOnCompletion(boolean dropDownDismissedOnCompletion) {
        mDropDownDismissedOnCompletion = dropDownDismissedOnCompletion;
    }

    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mPopup.setDropDownAlwaysVisible(dropDownAlwaysVisible);
    }

    public boolean isDropDownAlwaysVisible() {
        return mPopup.isDropDownAlwaysVisible();
    }

    public int getDropDownWidth() {
        return mPopup.getWidth();
    }

    public void setDropDownWidth(int width) {
        mPopup.setWidth(width);
    }

    public int getDropDownHeight() {
        return mPopup.getHeight();
    }

    public void setDropDownHeight(int height) {
        mPopup.setHeight(height);
    }

    public int getDropDownVerticalOffset() {
        return mPopup.getVerticalOffset();
    }

    public void setDropDownVerticalOffset(int offset) {
        mPopup.setVerticalOffset(offset);
    }

    public int getDropDownHorizontalOffset() {
        return mPopup.getHorizontalOffset();
    }

    public void setDropDownHorizontalOffset(int offset) {
        mPopup.setHorizontalOffset(offset);
    }

    public Drawable getDropDownBackground() {
        return mPopup.getBackground();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mPopup.setBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mPopup.setBackgroundDrawable(getContext().getDrawable(id));
    }

    public void setDropDownAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }

    /**
     * The window of the drop-down list.
     */
    public PopupWindow getPopupWindow() {
        try {
            // Reads the private "mPopup" field of ListPopupWindow and throws IllegalStateException
            // when reflection fails.
            Field popupField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            return (PopupWindow) popupField.get(mPopup);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPopupWindowShowing() {
        return isPopupShowing();
    }

    /**
     * Offers a touch to the drop-down window; true when it took the touch.
     */
    protected boolean dispatchPointerToPopupWindow(MotionEvent ev) {
        // Here no touch is taken, so all touches go through the normal dispatch unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The popup gets the first chance at a touch only while it is showing; otherwise the touch
        // goes straight to the text view.
        if (isPopupShowing() && dispatchPointerToPopupWindow(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drop-down is dismissed before detaching so that its window does not outlive the
        // anchor view.
        dismissDropDown();
        super.onDetachedFromWindow();
    }
}
