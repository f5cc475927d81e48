/*
 * A search bar that wraps an auto-complete text field, a clear button, a right-hand button and an
 * optional search-type selector that opens a popup grid of up to eight types. Its child views are
 * looked up only after XML inflation finishes, so every public method assumes the inflated layout
 * supplies the expected ids. Text changes toggle the clear button and are forwarded to an optional
 * listener. Choosing a type in the popup goes through the popup's click listener, then the
 * layout's selection listener, and then updates the type icon. The popup exists only after
 * setSearchTypeAdapter has been called.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.CooldroidSearch.SearchTypeAdapter;
import com.miraro.android.view.CooldroidSearch.SearchTypeSelectedListener;
import com.miraro.android.view.edittext.AutoCompleteTextView;
import com.miraro.android.view.edittext.EditTextEx;
import com.zenlalio.android.calendar.R;

public class SearchLayout extends LinearLayout {
    private static final String TAG = "SearchLayout";
    /**
     * One shared empty filter array; setMaxLength installs it to remove every input filter from
     * the text field.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    private LinearLayout mContentView;
    private LinearLayout mTypeContainer;
    private android.widget.Button mRightBtn;
    private ImageButton mClearBtn;
    private AutoCompleteTextView mEdit;
    private ImageButton mResultTypeImg = null;
    private ImageView mArrowImage;
    private SearchTypePopupWindow mPopWnd = null;
    private SearchTypeAdapter mSearchTypeAdapter;
    private SearchTypeSelectedListener mSelListener;
    /**
     * Index of the type whose icon is shown; -1 until a type is chosen.
     */
    private int mSelectedPosition = -1;
    /**
     * Defaults to true and is read by showDropDown to decide whether the suggestion list is forced
     * open at full height.
     */
    private boolean mDropDownAlwaysVisible = true;

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from onFinishInflate, so the fields stay null until XML inflation is done; a layout
     * built only with a constructor and no inflated children would fail here on the first null
     * view.
     */
    private void init() {
        mContentView = (LinearLayout) findViewById(R.id.search_edit_layout);
        mTypeContainer = (LinearLayout) findViewById(R.id.search_type_layout);
        mRightBtn = (android.widget.Button) findViewById(R.id.common_search_right_btn);
        mClearBtn = (ImageButton) findViewById(R.id.common_search_clear_btn);
        mEdit = (AutoCompleteTextView) findViewById(R.id.common_search_edit_text);
        mResultTypeImg = (ImageButton) findViewById(R.id.search_type_image);
        mArrowImage = (ImageView) findViewById(R.id.search_type_arrow);

        mClearBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mEdit.getText().clear();
                mEdit.invalidate();
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text, so it disappears
                // after the text is cleared.
                if (TextUtils.isEmpty(s)) {
                    mClearBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRightBtn.setText(R.string.button_cancel_text);
        // The default action hides the whole search bar; setRightBtnOnClickListener replaces this
        // listener, and the hiding with it.
        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mEdit.setNextFocusRightId(R.id.common_search_right_btn);
        mRightBtn.setNextFocusLeftId(R.id.common_search_edit_text);

        // A click opens the popup only if an adapter with at least one type is set, the popup has
        // been created by setSearchTypeAdapter, and it is not already showing.
        mTypeContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtil.d(TAG, "Type linearlayout clicked! show popwnd");
                if (mSearchTypeAdapter == null || mSearchTypeAdapter.getTypeCount() < 1) {
                    LogUtil.d(TAG,
                            "mSearchTypeAdapter is null or mSearchTypeAdapter.getTypeCount() < 1, return");
                    return;
                }
                if (mPopWnd != null && !mPopWnd.isShowing()) {
                    mPopWnd.show();
                }
            }

        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public final android.widget.Button getRightBtn() {
        return mRightBtn;
    }

    public final ImageButton getClearBtn() {
        return mClearBtn;
    }

    public final AutoCompleteTextView getAutoEditText() {
        return mEdit;
    }

    /**
     * The same field as getAutoEditText, returned through its EditTextEx type.
     */
    public final EditTextEx getEditText() {
        return mEdit;
    }

    public final void setHint(String hint) {
        mEdit.setHint(hint);
    }

    public final void setHint(int hint) {
        mEdit.setHint(hint);
    }

    public final void setText(String text) {
        mEdit.setText(text);
    }

    public final void setText(int text) {
        mEdit.setText(text);
    }    

    public final void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }
    
    /**
     * Returns an empty string rather than null when the field has no Editable.
     */
    public final String getSearchText(){
        String result ="";
        Editable editable =mEdit.getText();
        if(editable !=null){
            result =editable.toString();
        }
        return result;
    }

    public final void setRightBtnText(int text) {
        mRightBtn.setText(text);
    }

    public final void setRightBtnBackground(int resid) {
        mRightBtn.setBackgroundResource(resid);
    }

    public final void setRightBtnBackground(Drawable drawable) {
        mRightBtn.setBackground(drawable);
    }

    public final void setRightBtnVisible(boolean isVisble) {
        LayoutUtils.setViewVisible(mRightBtn, isVisble);
    }

    public final void append(CharSequence text) {
        mEdit.append(text);
    }

    public final void append(CharSequence text, int start, int end) {
        mEdit.append(text, start, end);
    }

    public final void setRightBtnOnClickListener(android.view.View.OnClickListener rightBtnOnClickListener) {
        mRightBtn.setOnClickListener(rightBtnOnClickListener);
    }

    public final OnTextChangedListener getOnTextChangedListener() {
        return mOnTextChangedListener;
    }

    public final void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        mOnTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private OnTextChangedListener mOnTextChangedListener;

    /**
     * A negative length removes every input filter, including any set elsewhere; zero or more is
     * passed to the field's own setMaxLength.
     */
    public final void setMaxLength(int maxLength) {
        if (maxLength >= 0) {
            mEdit.setMaxLength(maxLength);
        } else {
            mEdit.setFilters(NO_FILTERS);
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Also dismisses the type popup, so it is not left floating over a hidden bar.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (mPopWnd != null && mPopWnd.isShowing()) {
            mPopWnd.dismiss();
        }
    }

    public final void setImeOptions(int imeOptions) {
        mEdit.setImeOptions(imeOptions);
    }

    public final void setPrivateImeOptions(String type) {
        mEdit.setPrivateImeOptions(type);
    }

    public void setDropDownAlwaysVisible(
            boolean dropDownAlwaysVisible) {
        // Stored as well as forwarded, because showDropDown applies the stored value again.
        mDropDownAlwaysVisible = dropDownAlwaysVisible;
        mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
    }

    /**
     * <p>Changes the list of data used for suggestions.</p>
     *
     * @param adapter the adapter providing access to the list of suggestions
     */
    public <T extends ListAdapter & Filterable> void
            setAdapter(T adapter) {
        // Each call also installs a new focus listener, which replaces any focus listener set
        // earlier on the field.
        mEdit.setAdapter(adapter);

        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end of the existing text whenever the field gains
                    // focus.
                    mEdit.setSelection(mEdit.getText().length());
                }
            }
        });
    }

    /**
     * Does nothing until a suggestion adapter is set; when the list is not forced visible it only
     * sets the size and offset, without opening it.
     */
    private void showDropDown() {
        if (mEdit.getAdapter() != null) {
            mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
            mEdit.setDropDownHeight(LayoutParams.WRAP_CONTENT);
            mEdit.setDropDownWidth(LayoutParams.MATCH_PARENT);
            // Centres the offset on the gap between this layout and the field: a 120 px bar with
            // an 80 px field gives (120 - 80) / 2 = 20.
            mEdit.setDropDownVerticalOffset((this.getHeight() - mEdit.getHeight()) / 2);
            if (mDropDownAlwaysVisible) {
                // When forced visible, the list fills the available height and opens at once with
                // no animation.
                mEdit.setDropDownHeight(LayoutParams.MATCH_PARENT);
                mEdit.setDropDownAnimationStyle(0);
                mEdit.showDropDown();
            }
        }
    }

    public Drawable getDropDownBackground() {
        return mEdit.getDropDownBackground();
    }

    public int getDropDownHeight() {
        return mEdit.getDropDownHeight();
    }

    public int getDropDownHorizontalOffset() {
        return mEdit.getDropDownHorizontalOffset();
    }

    public int getDropDownVerticalOffset() {
        return mEdit.getDropDownVerticalOffset();
    }

    public int getDropDownWidth() {
        return mEdit.getDropDownWidth();
    }

    public boolean isDropDownAlwaysVisible() {
        return mEdit.isDropDownAlwaysVisible();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mEdit.setDropDownBackgroundDrawable(d);
    }


    public void setDropDownBackgroundResource(int id) {
        mEdit.setDropDownBackgroundResource(id);
    }

    public void setDropDownHeight(int height) {
        mEdit.setDropDownHeight(height);
    }

    public void setDropDownHorizontalOffset(int offset) {
        mEdit.setDropDownHorizontalOffset(offset);
    }

    public void setDropDownVerticalOffset(int offset) {
        mEdit.setDropDownVerticalOffset(offset);
    }

    public void setDropDownWidth(int width) {
        mEdit.setDropDownWidth(width);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mEdit.setOnItemClickListener(l);
    }


    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mEdit.setOnItemSelectedListener(l);
    }

    public void setListSelection(int position) {
        mEdit.setListSelection(position);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The input method is hidden whenever this view or an ancestor becomes GONE, so hide()
        // also closes the keyboard.
        if (visibility == View.GONE) {
            mEdit.hideInputMethod();
        }
    }

    /**
     * Creates the popup once and keeps it; later calls return the same instance.
     */
    private SearchTypePopupWindow getTypePopupWindow() {
        if (mPopWnd == null) {
            mPopWnd = new SearchTypePopupWindow(mContext, mSearchTypeAdapter, null);
            mPopWnd.setItemSelectedListener(new SearchTypeSelectedListener() {

                @Override
                public void onSearchTypeSelected(int position) {
                    // Positions at or past the adapter's type count are ignored. The external
                    // listener hears every valid pick, but the icon is reloaded only when the
                    // position changes.
                    if (position < mPopWnd.getAdapter().getTypeCount()) {
                        if (mSelListener != null) {
                            mSelListener.onSearchTypeSelected(position);
                        }
                        if (mSelectedPosition != position) {
                            mSelectedPosition = position;
                            updateTypeImage(position);
                        }
                    }
                }
            });
        }
        return mPopWnd;
    }

    /**
     * Requires mPopWnd to exist; both callers reach it only after setSearchTypeAdapter has created
     * the popup.
     */
    private void updateTypeImage(int position) {
        Drawable icon = mPopWnd.getAdapter().getTypeIcon(position);
        if (icon != null) {
            // A new drawable built from the icon's constant state, so setting the selected state
            // here does not change the icon's state inside the popup.
            Drawable newicon = icon.getConstantState().newDrawable();
            if (newicon == null) {
                newicon = mContext.getResources().getDrawable(R.drawable.actionbar_ic_search);
            }else{
                if(icon.isStateful()){
                    newicon.setState(View.SELECTED_STATE_SET);
                }
            }
            mResultTypeImg.setImageDrawable(newicon);
            mResultTypeImg.setSelected(true);
        } else {
            // A type without an icon falls back to the default search icon.
            mResultTypeImg.setImageResource(R.drawable.yl_searchview_default_icon);
        }
    }

    /**
     * Always creates the popup, even for a null adapter. With one or more types the selector
     * replaces the field's left icon; with none or null the selector is hidden and the default
     * icon is drawn inside the field.
     */
    public void setSearchTypeAdapter(SearchTypeAdapter adapter) {
        mSearchTypeAdapter = adapter;
        getTypePopupWindow().setAdapter(adapter);
        if(mSearchTypeAdapter!=null && mSearchTypeAdapter.getTypeCount()>0){
            mTypeContainer.setVisibility(View.VISIBLE);
            mEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            mTypeContainer.setVisibility(View.GONE);
            mEdit.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getResources().getDrawable(R.drawable.yl_searchview_default_icon),
                    null, null, null);
        }
    }

    public void setOnSearchTypeSelectedListener(SearchTypeSelectedListener listener) {
        mSelListener = listener;
    }

    public void setSearchTypeSelection(int position) {
        // Does nothing without an adapter or when the position is already selected.
        if ((mSearchTypeAdapter != null) && (mSelectedPosition != position)) {
            // The position is stored before the popup click below. The popup listener does not call
            // back into this method, so a selection made while the popup is open does not loop.
            mSelectedPosition = position;
            // An out-of-range position falls back to type 0: with 3 types, position 5 or -1 shows
            // the icon of type 0.
            if(mSearchTypeAdapter.getTypeCount() <= position || position < 0) {
                mSelectedPosition = 0;//default
            }
            updateTypeImage(mSelectedPosition);
            if (mPopWnd != null && mPopWnd.isShowing()) {
                // The simulated click uses the requested position, not the fallback value;
                // performItemClick ignores anything outside 0..7.
                mPopWnd.performItemClick(position);
            }
        }
    }

    /**
     * A popup grid of up to eight type items laid out in two rows of four, with each item's index
     * fixed by its slot in ITEM_VIEW_IDS.
     */
    private class SearchTypePopupWindow extends PopupWindow {
        private DividerLinearLayout mContentLayout;
        private DividerLinearLayout mSecondLayout;
        private TextImage[] mItemView;
        /**
         * The order of these ids defines the position reported for each item, so index i here is
         * type i in the adapter.
         */
        private final int[] ITEM_VIEW_IDS = new int[] { R.id.searchtype_item1, R.id.searchtype_item2,
                R.id.searchtype_item3, R.id.searchtype_item4, R.id.searchtype_item5,
                R.id.searchtype_item6, R.id.searchtype_item7, R.id.searchtype_item8 };

        /**
         * Slot currently highlighted, or -1 for none.
         */
        private int mCurSelected = -1;

        private SearchTypeAdapter mAdapter;
        protected LayoutInflater mInflater = null;
        private SearchTypeSelectedListener mSelecteListener;
        /**
         * Reused buffer for the arrow's on-screen x and y.
         */
        private int[] mLocation;

        private static final int MAX_ITEM_COUNT = 8;
        private static final int MAX_LINE_ITEM = 4;

        public SearchTypePopupWindow(Context context) {
            super(context);
            mItemView = new TextImage[MAX_ITEM_COUNT];
            mLocation = new int[2];
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            init();
        }

        public SearchTypePopupWindow(Context context, SearchTypeAdapter adapter,
                SearchTypeSelectedListener listener) {
            this(context);
            setAdapter(adapter);
            setItemSelectedListener(listener);
        }

        private OnClickListener mItemClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Maps the clicked view back to its slot index; an unknown id leaves -1, which
                // skips the listener but still clears the highlight through setSelection before
                // dismissing.
                int id = view.getId();
                int position = -1;
                for (int i = 0; i < MAX_ITEM_COUNT; i++) {
                    if (ITEM_VIEW_IDS[i] == id) {
                        position = i;
                        break;
                    }
                }

                if (position != -1) {
                    if (mSelecteListener != null) {
                        mSelecteListener.onSearchTypeSelected(position);
                    }
                }
                setSelection(position);
                dismiss();
            }
        };

        private void init() {
            mContentLayout = (DividerLinearLayout) mInflater.inflate(
                    R.layout.common_layout_search_popwnd, null);
            mSecondLayout = (DividerLinearLayout) mContentLayout
                    .findViewById(R.id.searchview_popwnd_second);
            for (int i = 0; i < MAX_ITEM_COUNT; i++) {
                mItemView[i] = (TextImage) mContentLayout.findViewById(ITEM_VIEW_IDS[i]);
                mItemView[i].setOnClickListener(mItemClickListener);
            }

            setContentView(mContentLayout);

            setFocusable(true);
            setOutsideTouchable(false);
            setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.yl_searchview_popwnd_background));
        }

        /**
         * Leaves the items as they were when there is no adapter. For example, 6 types show the
         * second row with items 0 to 5, while items 6 and 7 are cleared and set to GONE.
         */
        private void setupContent() {
            if (mAdapter != null) {
                int count = mAdapter.getTypeCount();
                // Types beyond eight are never shown.
                if (count > MAX_ITEM_COUNT) {
                    count = MAX_ITEM_COUNT;
                }

                if (count <= MAX_LINE_ITEM) {
                    mSecondLayout.setVisibility(View.GONE);
                } else {
                    mSecondLayout.setVisibility(View.VISIBLE);
                }

                int index = 0;
                for (; index < count; index++) {
                    Drawable icon = mAdapter.getTypeIcon(index);
                    String text = mAdapter.getTypeName(index);
                    mItemView[index].setVisibility(View.VISIBLE);
                    mItemView[index].setText(text);
                    mItemView[index].setIcon(icon, 2);
                }

                for (; index < MAX_ITEM_COUNT; index++) {
                    mItemView[index].setText("");
                    mItemView[index].setIcon(null, 2);
                    mItemView[index].setVisibility(View.GONE);
                }
            }
        }

        public void show() {
            LogUtil.d(TAG, "show popupwindow");
            int spec = MeasureSpec.makeMeasureSpec(Environment.getScreenWidth(mContext),
                    MeasureSpec.EXACTLY);
            int unspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Measured at exactly the screen width from Environment.getScreenWidth, with an
            // unbounded height, to get the content's natural height.
            mContentLayout.measure(spec, unspec);
            int width = mContentLayout.getMeasuredWidth();
            setWidth(width);

            int height = mContentLayout.getMeasuredHeight();

            Drawable backgroud = getBackground();
            if (backgroud != null) {
                Rect tmpRect = new Rect();
                backgroud.getPadding(tmpRect);
                // Adds the background's vertical padding: content 200 px tall with 10 px top and
                // 12 px bottom padding gives a 222 px window.
                height += tmpRect.top + tmpRect.bottom;
            }
            setHeight(height);
            LogUtil.d(TAG, "width = " + width + ", height=" + height);
            mArrowImage.getLocationOnScreen(mLocation);
            int x = 0;
            // Places the popup at the left screen edge, directly below the arrow image.
            int y = mLocation[1] + mArrowImage.getMeasuredHeight();
            showAtLocation(mArrowImage, Gravity.NO_GRAVITY, x, y);
        }

        public void setAdapter(SearchTypeAdapter adapter) {
            // Clears the old highlight before the adapter changes, because the old slot may not
            // exist in the new set of types.
            if (mCurSelected != -1) {
                mItemView[mCurSelected].setSelected(false);
            }
            mAdapter = adapter;
            setupContent();
            mCurSelected = -1;
        }

        public SearchTypeAdapter getAdapter() {
            return mAdapter;
        }

        public void setItemSelectedListener(SearchTypeSelectedListener listener) {
            mSelecteListener = listener;
        }

        public void setSelection(int position) {
            if ((mCurSelected != position) && (mAdapter != null)) {
                // The highlight is applied only to indexes inside the type count, although
                // mCurSelected stores the position even when it is out of range.
                if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
                    mItemView[mCurSelected].setSelected(false);
                }
                mCurSelected = position;
                if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
                    mItemView[mCurSelected].setSelected(true);
                }
            }
        }

        public boolean performItemClick(int position) {
            // Returns the result of performClick, and false for positions outside the eight slots.
            if (position >= 0 && mItemView.length > position) {
                return mItemView[position].performClick();
            }
            return false;
        }
    }
}
