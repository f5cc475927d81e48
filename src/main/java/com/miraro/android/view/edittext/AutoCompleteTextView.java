package com.miraro.android.view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * The framework's auto-complete field with a maximum length, the input method control of
 * {@link TextViewEx}, and its drop-down window open to subclasses: while the drop-down shows,
 * each touch is first offered to it through {@link #dispatchPointerToPopupWindow(MotionEvent)}.
 */
public class AutoCompleteTextView extends android.widget.AutoCompleteTextView {

    public AutoCompleteTextView(Context context) {
        super(context);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * The window of the drop-down list.
     */
    public PopupWindow getPopupWindow() {
        try {
            Field listPopupField = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
            listPopupField.setAccessible(true);
            Object listPopup = listPopupField.get(this);
            Field popupField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            return (PopupWindow) popupField.get(listPopup);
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
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isPopupShowing() && dispatchPointerToPopupWindow(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
