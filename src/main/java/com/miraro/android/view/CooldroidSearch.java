/*
 * Hosts a SearchLayout inflated into this FrameLayout and passes text, hint, button, IME and
 * auto-complete drop-down calls to it, so callers deal with one widget. The two nested interfaces
 * let callers supply the available search types and be told which one is chosen. Both are handed
 * straight to the SearchLayout. The inner layout exists only after init runs. The one-argument
 * constructor calls init directly, while the XML constructors leave it to onFinishInflate. So no
 * forwarding method may be called on an XML-built instance before inflation finishes.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.view.edittext.AutoCompleteTextView;
import com.miraro.android.view.edittext.EditTextEx;
import com.zenlalio.android.calendar.R;

/**
 * 搜索控件<br>
 * 对应{@link SearchLayout}<br>
 * 
 */
public class CooldroidSearch extends FrameLayout {
    
    /**
     * 切换搜索类型后回调该接口
     * 
     * 
     */
    public static interface SearchTypeSelectedListener {
        /**
         * 在切换搜索类型后回调该函数
         * 
         * @param position 当前搜索类型在adapter中的索引
         */
        public void onSearchTypeSelected(int position);
    }

    /**
     * 搜索类型适配器
     * 
     * 
     */
    public static interface SearchTypeAdapter {
        /**
         * 获取搜索类型名称
         * 
         * @param position 搜索类型索引
         */
        public String getTypeName(int position);

        /**
         * 获取搜索类型图标
         * 
         * @param position 搜索类型索引
         */
        public Drawable getTypeIcon(int position);

        /**
         * 获取搜索类型的数量
         * 
         * @return 搜索类型数量
         */
        public int getTypeCount();

        /**
         * 判断搜索类型是否可用
         * 
         * @param index 被查询的搜索类型索引
         * @return 如果可用返回true,不可用返回false
         */
        public boolean isEnable(int index);
    }

    public CooldroidSearch(Context context) {
        super(context);
        init();
    }
    
    public CooldroidSearch(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Does not call init. mSearchLayout stays null until onFinishInflate, which runs only when
     * this view is inflated from XML.
     */
    public CooldroidSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // Inflates the search layout into this view through LayoutUtils and casts the returned
        // view to SearchLayout. Every other method dereferences this result.
        mSearchLayout = (SearchLayout) LayoutUtils.setLayout(mContext, this,
                R.layout.common_layout_search);
    }

    @Override
    protected void onFinishInflate() {
        // Called here because the XML constructors skip init. It runs before the superclass
        // callback, so the inner layout exists as soon as inflation completes.
        init();
        super.onFinishInflate();
    }

    /**
     * Null until init runs, so every forwarding method depends on the constructor or
     * onFinishInflate having run first.
     */
    private SearchLayout mSearchLayout;

    public final Button getRightBtn() {
        return mSearchLayout.getRightBtn();
    }

    public final ImageButton getClearBtn() {
        return mSearchLayout.getClearBtn();
    }

    public final AutoCompleteTextView getAutoEditText() {
        return mSearchLayout.getAutoEditText();
    }

    public final EditTextEx getEditText() {
        return mSearchLayout.getEditText();
    }

    /**
     * Hint, text and button-text setters come in String and resource-id pairs. Each passes its
     * argument through unchanged.
     */
    public final void setHint(String text) {
        mSearchLayout.setHint(text);
    }

    public final void setHint(int resId) {
        mSearchLayout.setHint(resId);
    }

    public final void setText(String text) {
        mSearchLayout.setText(text);
    }

    public final void setText(int resId) {
        mSearchLayout.setText(resId);
    }

    public final void setRightBtnText(String text) {
        mSearchLayout.setRightBtnText(text);
    }

    public final void setRightBtnText(int resId) {
        mSearchLayout.setRightBtnText(resId);
    }

    public final void setRightBtnVisible(boolean isVisble) {
        mSearchLayout.setRightBtnVisible(isVisble);
    }

    public final void append(CharSequence text) {
        mSearchLayout.append(text);
    }

    public final void append(CharSequence text, int start, int end) {
        mSearchLayout.append(text, start, end);
    }

    /**
     * 设置搜索按钮监听
     * 
     * @param l 搜索按钮点击监听
     */
    public final void setRightBtnOnClickListener(View.OnClickListener l) {
        mSearchLayout.setRightBtnOnClickListener(l);
    }

    public final void setOnTextChangedListener(SearchLayout.OnTextChangedListener l) {
        mSearchLayout.setOnTextChangedListener(l);
    }

    public final SearchLayout.OnTextChangedListener getOnTextChangedListener() {
        return mSearchLayout.getOnTextChangedListener();
    }

    public final String getSearchText() {
        return mSearchLayout.getSearchText();
    }

    public final void setRightBtnBackground(int resid) {
        mSearchLayout.setRightBtnBackground(resid);
    }

    public final void setRightBtnBackground(Drawable drawable) {
        mSearchLayout.setRightBtnBackground(drawable);
    }

    public final void setMaxLength(int maxLength) {
        mSearchLayout.setMaxLength(maxLength);
    }

    public final void setTotalBackground(int resid) {
        // Sets the background of the inner SearchLayout, not of this FrameLayout.
        mSearchLayout.setBackgroundResource(resid);
    }

    public final void setTotalBackground(Drawable drawable) {
        // Also changes only the inner layout. setBackgroundDrawable is the older View API for the
        // same thing.
        mSearchLayout.setBackgroundDrawable(drawable);
    }

    /**
     * 显示搜索框
     */
    public final void show() {
        mSearchLayout.show();
    }

    /**
     * 隐藏搜索框
     */
    public final void hide() {
        mSearchLayout.hide();
    }
    
    public final void setImeOptions(int imeOptions) {
        mSearchLayout.setImeOptions(imeOptions);
    }
    
    public final void setPrivateImeOptions(String imeOptions) {
        mSearchLayout.setPrivateImeOptions(imeOptions);
    }

    /**
     * The intersection bound accepts only adapters that are both ListAdapter and Filterable, so
     * one object supplies the drop-down rows and filters them.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mSearchLayout.setAdapter(adapter);
    }

    /**
     * These drop-down getters and setters all pass straight through to the inner layout. This
     * class adds no state of its own.
     */
    public Drawable getDropDownBackground() {
        return mSearchLayout.getDropDownBackground();
    }

    public int getDropDownHeight() {
        return mSearchLayout.getDropDownHeight();
    }

    public int getDropDownHorizontalOffset() {
        return mSearchLayout.getDropDownHorizontalOffset();
    }

    public int getDropDownVerticalOffset() {
        return mSearchLayout.getDropDownVerticalOffset();
    }

    public int getDropDownWidth() {
        return mSearchLayout.getDropDownWidth();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mSearchLayout.setDropDownBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mSearchLayout.setDropDownBackgroundResource(id);
    }

    public void setDropDownHeight(int height) {
        mSearchLayout.setDropDownHeight(height);
    }

    public void setDropDownHorizontalOffset(int offset) {
        mSearchLayout.setDropDownHorizontalOffset(offset);
    }

    public void setDropDownVerticalOffset(int offset) {
        mSearchLayout.setDropDownVerticalOffset(offset);
    }

    public void setDropDownWidth(int width) {
        mSearchLayout.setDropDownWidth(width);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mSearchLayout.setOnItemClickListener(l);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mSearchLayout.setOnItemSelectedListener(l);
    }

    public void setListSelection(int position) {
        mSearchLayout.setListSelection(position);
    }

    public boolean isDropDownAlwaysVisible() {
        return mSearchLayout.isDropDownAlwaysVisible();
    }

    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mSearchLayout.setDropDownAlwaysVisible(dropDownAlwaysVisible);
    }

    /**
     * Handed straight to the inner layout. This class keeps no reference to the type adapter or
     * the selection listener.
     */
    public void setSearchTypeAdapter(SearchTypeAdapter typeAdapter) {
        mSearchLayout.setSearchTypeAdapter(typeAdapter);
    }

    public void setOnSearchTypeSelectedListener(SearchTypeSelectedListener typeListener) {
        mSearchLayout.setOnSearchTypeSelectedListener(typeListener);
    }

    /**
     * position is an index into the search type adapter, the same index that
     * SearchTypeSelectedListener.onSearchTypeSelected reports.
     */
    public void setSearchTypeSelection(int position) {
        mSearchLayout.setSearchTypeSelection(position);
    }
    
}
