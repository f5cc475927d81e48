/*
 * Makes a button-like horizontal layout that opens an anchored drop-down list when clicked and
 * draws an arrow at its right edge once a list exists. Setting items or an adapter creates the
 * inner DropdownPopup, and clicks then call showDropList. Choice state is kept in two places: the
 * mode, single position and multi-choice array cached on the view, and the popup's ListView
 * (mList) once it has been shown. Item clicks, the check setters and show() keep the two in step.
 * The popup reaches into private ListPopupWindow, PopupWindow and ListView members by reflection;
 * each failure is printed and ignored.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miraro.android.view.popupedit.PopupMultiTextAdapter;
import com.zenlalio.android.calendar.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DropView extends LinearLayout{
    private static final String TAG="DropView";
    private Context mContext;
    /**
     * Either MATCH_PARENT (the anchor's width, the default), WRAP_CONTENT (widest measured item,
     * but never narrower than the anchor) or a width in pixels; read by DropdownPopup.show().
     */
    private int mDropListWidth;
    protected DropdownPopup mDropListWnd;
    protected Drawable mArrowNormal;
    protected Drawable mArrowPressed;
    protected int mArrowRightPadding;
    protected int mArrowBottomPadding;
    /**
     * Passed to setHeight on each show unless the wrap-full text mode measures a height instead;
     * measureWrapContentHeight overwrites it when wrap-content height is on.
     */
    private int mDropListHeight;
    /**
     * Minimum width in pixels given to each row built by DropdownAdapter; 0 leaves rows as they
     * are.
     */
    private int mDropListMinWidth;
    /**
     * Cap for the height measured in wrap-full text mode; 0 means no cap.
     */
    private int mDropListMaxHeight;
    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    private PopupWindow.OnDismissListener mDismissListener;
    private View.OnClickListener mDefaultClickListener;
    private View.OnClickListener mBtnClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private ListView mList;
    /**
     * ListView choice mode that show() applies to the list and that the getters use to pick which
     * cached value to answer from while mList is null.
     */
    private int mListChoiceMode;
    /**
     * The caller's own array, not a copy, so item clicks and setItemChecked write checked flags
     * straight back into it.
     */
    private boolean[] mCheckedItems;
    /**
     * Cached single-choice position, INVALID_POSITION when nothing is checked.
     */
    private int mCheckedItem;
    /**
     * Offsets requested before the popup exists; InitDropWindow hands them to the new popup and
     * resets them to 0.
     */
    private int mAdditionalXoffset;
    private int mAdditionalYoffset;
    /**
     * When true, the popup sets rows not to scroll text horizontally and, for a wrap-content
     * height, sizes itself from a few measured rows.
     */
    boolean mDropDownTextWrapContentFull;
    /**
     * Once set it stays on, so every show rebuilds and remeasures the list height.
     */
    private boolean mUseWrapContentHeight;
    
    public static final int BACKGROUND_STYLE_TOTAL_ROUND = 1;
    public static final int BACKGROUND_STYLE_UP_ROUND = 2;
    public static final int BACKGROUND_STYLE_CENTER_ROUND = 3;
    public static final int BACKGROUND_STYLE_DOWN_ROUND = 4;
    
    public DropView(Context context) {
        this(context,null);
    }
    public DropView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    /**
     * Defaults are set before Init, which then replaces the right arrow padding with a
     * density-scaled value.
     */
    public DropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDropListWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mDropListHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDropListMinWidth = 0;
        mDropListMaxHeight = 0;
        mCheckedItem = ListView.INVALID_POSITION;
        mArrowRightPadding = 3;
        mArrowBottomPadding = 3;
        mAdditionalXoffset = 0;
        mAdditionalYoffset = 0;
        mDropDownTextWrapContentFull = false;
        mUseWrapContentHeight = false;
        
        Init(context);
    }
    private void Init(Context context) {
        mContext = context;
        mArrowNormal = context.getResources().getDrawable(R.drawable.droplistbutton_arrow_normal);
        mArrowPressed = context.getResources().getDrawable(R.drawable.droplistbutton_arrow_pressed);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 8dp in pixels, e.g. 16 pixels at
        // density 2.0.
        mArrowRightPadding = (int)TypedValue.applyDimension(1, 8F, displaymetrics);
        // Always installed as the real click listener: it opens the list first, then runs any
        // listener the caller gave to setOnClickListener.
        mDefaultClickListener = new View.OnClickListener() {
            public void onClick(View arg0) {
                showDropList();
                if(mBtnClickListener != null)
                    mBtnClickListener.onClick(arg0);
            }
        };
        // Goes through the override below, so the default listener is attached with no caller
        // listener.
        setOnClickListener(null);
        setBackgroundResource(R.drawable.common_general_button_selector);
    }
    /**
     * Creates the popup at most once; later calls leave the existing popup and its settings alone.
     */
    protected void InitDropWindow(Context context) {
        if(mDropListWnd == null) {
            mDropListWnd = new DropdownPopup(context);
            // Moves offsets buffered by the offset setters onto the popup, so they are only
            // applied once.
            if(mAdditionalXoffset != 0) {
                mDropListWnd.setHorizontalOffset(mAdditionalXoffset);
                mAdditionalXoffset = 0;
            }
            if(mAdditionalYoffset != 0) {
                mDropListWnd.setVerticalOffset(mAdditionalYoffset);
                mAdditionalYoffset = 0;
            }
            if(mItemSelectedListener != null)
                mDropListWnd.setOnItemSelectedListener(mItemSelectedListener);
            // Falls back to a listener that resets the horizontal offset on dismiss, which makes
            // show() recenter the popup next time.
            if(mDismissListener == null)
                initDeaultDismissListener();
            mDropListWnd.setOnDismissListener(mDismissListener);
            mDropListWnd.setAnimationStyle(R.style.DropListAnimation);
        }
    }
    private void initDeaultDismissListener() {
        mDismissListener = new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Setting the offset to 0 matters because show() only computes a centering offset
                // when the current offset is 0.
                if(mDropListWnd != null)
                {
                    dismissDropList();
                    mDropListWnd.setHorizontalOffset(0);
                }
            }
        };
    }
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No popup means no items or adapter, so the view draws as a plain button with no arrow.
        if(mDropListWnd != null) {
            int width = getWidth();
            int height = getHeight();
            Drawable arrow = null;
            if(isPressed())
                arrow = mArrowPressed;
            else 
                arrow = mArrowNormal;
            if(arrow != null)
            {
                int imgheight = arrow.getIntrinsicHeight();
                int imgwidth = arrow.getMinimumWidth();
                // Right-aligned and vertically centred, e.g. view 200x48, arrow 20 wide and 24
                // high, padding 16: bounds 164,12 to 184,36.
                arrow.setBounds(width - imgwidth - mArrowRightPadding, height / 2 - imgheight / 2, width  - mArrowRightPadding, height / 2 + imgheight / 2);
                arrow.draw(canvas);
            }
        }
    }
    /**
     * Closes the popup first so it does not stay on screen anchored to a detached view.
     */
    protected void onDetachedFromWindow() {
        dismissDropList();
        super.onDetachedFromWindow();
    }
    public void showDropList() {
        if(mDropListWnd != null)
            mDropListWnd.show();
    }
    public void dismissDropList() {
        if(mDropListWnd != null)
            mDropListWnd.dismiss();
    }
    public boolean isDropListShowing() {
        boolean flag = false;
        if(mDropListWnd != null)
            flag = mDropListWnd.isShowing();
        return flag;
    }
    
    public void setBackgroundStyle(int style) {
    }
    
    /**
     * Only reaches a popup that already exists, and replaces the default listener, so the offset
     * is no longer reset on dismiss.
     */
    public void setOnDropListDismissListener(PopupWindow.OnDismissListener onDismiss) {
        if(mDropListWnd != null)
            mDropListWnd.setOnDismissListener(onDismiss);
    }
    /**
     * With no popup yet, the value waits in mAdditionalXoffset until InitDropWindow creates one.
     */
    public void setPopWindowAddtionalXOffset(int x) {
        if(mDropListWnd != null)
            mDropListWnd.setHorizontalOffset(x);
        else
            mAdditionalXoffset = x;
    }
    public void setPopWindowAddtionalYOffset(int y) {
        if(mDropListWnd != null)
            mDropListWnd.setVerticalOffset(y);
        else
            mAdditionalYoffset = y;
    }
    /**
     * Takes effect on the next show, since show() reads the field each time.
     */
    public void setDropListWidth(int w) {
        mDropListWidth = w;
    }
    public void setMinimumDropListWidth(int w) {
        mDropListMinWidth = w;
    }
    public void setDropListHeight(int h) {
        mDropListHeight = h;
    }
    /**
     * Makes show() build the list and size it to its rows, limited by the screen space below this
     * view.
     */
    protected void setDropListWrapContentHeight() {
        mUseWrapContentHeight = true;
    }
    public void setMaximumDropListHeight(int h) {
        mDropListMaxHeight=h;
    }
    
    /**
     * A null adapter drops the popup and list, which removes the arrow and makes clicks do
     * nothing.
     */
    public void setAdapter(ListAdapter adapter) {
        if(adapter == null) {
            dismissDropList();
            mDropListWnd = null;
            mList = null;
        } else {
            InitDropWindow(mContext);
            mDropListWnd.setAdapter(adapter);
        }
    }
    
    /**
     * Plain list with no choice mode; a click closes the popup. Null or empty items leave
     * everything as it was.
     */
    public void setItems(CharSequence[] items) {
        if(items==null || items.length <= 0)
            return;
        InitDropWindow(mContext);
        mListChoiceMode = ListView.CHOICE_MODE_NONE;
        mCheckedItems = null;
        mCheckedItem = ListView.INVALID_POSITION;
        DropdownAdapter adapter = new DropdownAdapter(mContext, R.layout.select_dialog_item, R.id.dialog_item_text, items);
        mDropListWnd.setAdapter(adapter);
    }
  
    /**
     * The given array becomes the live checked state, so it should hold at least one flag per
     * item.
     */
    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, int listItemAttr) {
        if(items==null || items.length <= 0)
            return;
        InitDropWindow(mContext);
        mCheckedItems = checkedItems;
        mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
        DropdownAdapter adapter = new DropdownAdapter(mContext, R.layout.select_dialog_multichoice, R.id.dialog_item_text, items);
        adapter.setCheckedAttribute(listItemAttr);
        mDropListWnd.setAdapter(adapter);
    }
   
    /**
     * Same as the other multi-choice setter, but rows come from PopupMultiTextAdapter with the
     * split string handed to it.
     */
    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, String split, int listItemAttr) {
        if(items==null || items.length <= 0)
            return;
        InitDropWindow(mContext);
        mCheckedItems = checkedItems;
        mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
        PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(mContext, R.layout.popup_multitext_multichoice_item, R.id.dialog_item_text, items);
        adapter.setSplitString(split);
        adapter.setCheckedAttribute(listItemAttr);
        mDropListWnd.setAdapter(adapter);
    }
   
    /**
     * Stores the initial position in the cache; show() checks it on the list.
     */
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem) {
        if(items==null || items.length <= 0)
            return;
        InitDropWindow(mContext);
        mCheckedItem = checkedItem;
        mListChoiceMode = ListView.CHOICE_MODE_SINGLE;
        // While hidden, clearing mList sends getter calls back to mCheckedItem until the next
        // show; an open list keeps its own state.
        if(!isDropListShowing())
            mList = null;
        DropdownAdapter adapter = new DropdownAdapter(mContext, R.layout.select_dialog_singlechoice, R.id.dialog_item_text, items);
        mDropListWnd.setAdapter(adapter);
    }
  
    /**
     * Stores the caller's listener and re-installs the default one, so a click always opens the
     * list before the caller hears about it.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mBtnClickListener = l;
        super.setOnClickListener(mDefaultClickListener);
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }
    /**
     * Stored as well as applied so a popup created later by InitDropWindow still gets it.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
        if(mDropListWnd != null)
            mDropListWnd.setOnItemSelectedListener(listener);
    }
    /**
     * Clears the shown list and the cache for the current mode; in multi mode that clears the
     * caller's array in place.
     */
    public void clearChoices() {
        if(mList != null)
            mList.clearChoices();
        if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode)
            mCheckedItem = ListView.INVALID_POSITION;
        else if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
            if(mCheckedItems != null) {
                for(int i = 0; i < mCheckedItems.length; i++)
                    mCheckedItems[i] = false;
                
            }
        }
    }
    /**
     * Negative positions are ignored. In single mode only a true value moves the cached position;
     * in multi mode positions beyond the array update only the list.
     */
    public void setItemChecked(int position, boolean value) {
        if(position < 0)
            return;
        if(mList != null)
            mList.setItemChecked(position, value);
        if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode && value)
            mCheckedItem = position;
        else if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode)
            if(mCheckedItems != null && position < mCheckedItems.length)
                mCheckedItems[position] = value;
    }
    /**
     * Once the list has been shown, mList stays set and is the source of truth until new
     * single-choice items are set while it is hidden. Before that, only
     * single mode has a cached answer. Other modes give INVALID_POSITION.
     */
    public int getCheckedItemPosition() {
        int result = ListView.INVALID_POSITION;
        if(mList != null)
            result = mList.getCheckedItemPosition();
        else if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode)
            result = mCheckedItem;
        return result;
    }
    /**
     * Before a show in multi mode, returns every index with its flag, false ones included; outside
     * multi mode or with no array it returns null.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        if(mList != null)
            return mList.getCheckedItemPositions();
        if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode && mCheckedItems != null && mCheckedItems.length > 0)
        {
            SparseBooleanArray result = new SparseBooleanArray();
            for(int i = 0; i < mCheckedItems.length; i++)
                result.put(i, mCheckedItems[i]);
            return result;
        } else
        {
            return null;
        }
    }
    /**
     * Without a list, single mode gives 0 or 1, and multi mode counts true flags, e.g.
     * {true,false,true} gives 2.
     */
    public int getCheckedItemCount() {
        int result = 0;
        if(mList != null)
            result = mList.getCheckedItemCount();
        else if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
            if(mCheckedItem != ListView.INVALID_POSITION)
                result = 1;
        } else if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode && (mCheckedItems != null && mCheckedItems.length > 0))
        {
            int checkedcnt = 0;
            for(int i = 0; i < mCheckedItems.length; i++)
                if(mCheckedItems[i])
                    checkedcnt++;
            result = checkedcnt;
        }
        return result;
    }
    /**
     * In multi mode, positions past the end of the cached array read as unchecked rather than
     * throwing.
     */
    public boolean isItemChecked(int position) {
        boolean result = false;
        if(position < 0)
            return result;
        if(mList != null)
            result = mList.isItemChecked(position);
        else if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
            if(position == mCheckedItem)
                result = true;
        } else if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode
                && (mCheckedItems != null && mCheckedItems.length > position))
            result = mCheckedItems[position];
        return result;
    }
    /**
     * Returns false when no popup exists; otherwise gives back the popup's own result.
     */
    public boolean performItemClick(int position) {
        boolean result = false;
        if(mDropListWnd != null)
            result = mDropListWnd.performItemClick(position);
        return result;
    }   
    /**
     * Read by the popup's setAdapter and show, so it should be set before items are set for the
     * text scrolling change to apply.
     */
    public void setDropDownTextDisplayMode(boolean wrapContentFull) {
        mDropDownTextWrapContentFull = wrapContentFull;
    }

    /**
     * ListPopupWindow anchored to the enclosing view that syncs clicks into the choice cache and
     * picks its size on each show.
     */
    private class DropdownPopup extends ListPopupWindow {
        private ListAdapter mAdapter;
        private Context mContext;
        /**
         * -2 is WRAP_CONTENT; given to rows that have no layout params so measure() can run on
         * them.
         */
        private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
                -2, -2);
        private Rect mTempRect;
        /**
         * Row count sampled when measuring width; only rows near the selection are measured to
         * keep show() cheap.
         */
        private static final int MAX_ITEMS_MEASURED = 15;
        /**
         * Row count sampled by measureContentHeight when it sizes a wrap-full popup.
         */
        private static final int VERTICAL_MAX_ITEMS_MEASURED = 3;
        /**
         * Modal, anchored to the enclosing view, with the prompt placed above the list.
         */
        public DropdownPopup(Context context, AttributeSet attrs, int defStyleRes) {
            super(context, attrs, 0, defStyleRes);
            mTempRect = new Rect();
            setAnchorView(DropView.this);
            setModal(true);
            setPromptPosition(0);
            // Uses super so the click handler cannot be swapped out; caller listeners are kept in
            // mItemClickListener and called from here.
            super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if(mCheckedItems != null && ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode)
                        mCheckedItems[position] = ((ListView) parent).isItemChecked(position);
                    else if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode)
                        mCheckedItem = position;
                    if(mItemClickListener != null)
                        mItemClickListener.onItemClick(parent, v, position, id);
                    if(ListView.CHOICE_MODE_NONE == mListChoiceMode)
                        DropdownPopup.this.dismiss();
                }
            });
            // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the keyboard does not resize or
            // cover the popup.
            setInputMethodMode(2);
            Drawable background = context.getResources().getDrawable(R.drawable.yl_menu_half_bg);
            setBackgroundDrawable(background);
            // Sets separate backgrounds for showing above and below the anchor; if the window
            // cannot be read, only the default background set above applies.
            PopupWindow popwnd = getPopupWindow();
            if(popwnd != null)
            {
                Drawable abovebackground = context.getResources().getDrawable(R.drawable.yl_menu_total_bg);
                Drawable belowbackground = context.getResources().getDrawable(R.drawable.yl_menu_half_bg);
                setPopupWindowDropDownBackground(popwnd, "mAboveAnchorBackgroundDrawable", abovebackground);
                setPopupWindowDropDownBackground(popwnd, "mBelowAnchorBackgroundDrawable", belowbackground);
            }
        }
        /**
         * mContext is set only here, and this is the constructor InitDropWindow uses; the
         * measuring methods read it.
         */
        public DropdownPopup(Context context)
        {
            this(context, null, 0);
            mContext = context;
        }
        /**
         * Reads ListPopupWindow's private mPopup field; returns null after printing the error if
         * that fails.
         */
        private PopupWindow getPopupWindow()
        {
            PopupWindow popwnd = null;
            try
            {
                Class supercls  = getClass().getSuperclass();
                Field poupwindowf = supercls.getDeclaredField("mPopup");
                poupwindowf.setAccessible(true);
                popwnd = (PopupWindow)poupwindowf.get(this);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return popwnd;
        }
        /**
         * Writes the named private PopupWindow field; a failure is printed and the field keeps its
         * old drawable.
         */
        private void setPopupWindowDropDownBackground(PopupWindow popwnd, String filedName, Drawable background)
        {
            try
            {
                Class popupwindowcls = PopupWindow.class;
                Field abovebackgroundfiled = popupwindowcls.getDeclaredField(filedName);
                abovebackgroundfiled.setAccessible(true);
                abovebackgroundfiled.set(popwnd, background);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        /**
         * In wrap-full mode, clears ListPopupWindow's private horizontal text scrolling flag
         * before the adapter is set, then keeps the adapter for measuring.
         */
        public void setAdapter(ListAdapter adapter) {
            if(mDropDownTextWrapContentFull)
            {
                try
                {
                    Class cls = Class.forName("android.widget.ListPopupWindow");
                    Field mTextScrollHorizontally = cls.getDeclaredField("mTextScrollHorizontally");
                    mTextScrollHorizontally.setAccessible(true);
                    mTextScrollHorizontally.set(this, false);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            super.setAdapter(adapter);
            mAdapter = adapter;
        }
        /**
         * Adds up the heights of at most three rows at the given width, then the background's top
         * and bottom padding; the width spec is EXACTLY and the height spec UNSPECIFIED.
         */
        private int measureContentHeight(ListAdapter adapter, int width, Drawable background)
        {
            if(adapter == null)
                return 0;
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int result = 0;
            View itemView = null;
            int itemType = 0;
            int maxHeight = 0;
            int selectedPosition = Math.max(0, getSelectedItemPosition());
            // Window ends at the selection plus three, clipped to the count, and its start moves
            // back to keep three rows: count 10, selection 8 gives t1 10, t2 2, rows 7 to 9.
            int t1 = Math.min(adapter.getCount(), selectedPosition + VERTICAL_MAX_ITEMS_MEASURED);
            int t2 = t1 - selectedPosition;
            selectedPosition = Math.max(0, selectedPosition-(VERTICAL_MAX_ITEMS_MEASURED-t2));
            for(int i=selectedPosition;i<t1;i++) {
                int positionType = adapter.getItemViewType(i);
                // A convert view is only reused for rows of the same view type; otherwise getView
                // gets null and inflates.
                if(positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                itemView = adapter.getView(i, itemView, null);
                ViewGroup.LayoutParams layoutparam = itemView.getLayoutParams();
                if(layoutparam==null)
                    itemView.setLayoutParams(sLayoutParam);
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                maxHeight = itemView.getMeasuredHeight();
                result+=maxHeight;
            }
            if(background!=null) {
                mTempRect.setEmpty();
                background.getPadding(mTempRect);
                result+=mTempRect.top+mTempRect.bottom;
            }
            return result;
        }
        /**
         * Measures the built list's rows, capped at the space between the bottom of this view and
         * the bottom of the screen, and adds background padding.
         */
        private int measureWrapContentHeight(int dropwidth)
        {
            Context context = getContext();
            int statusheight = Environment.getStatusBarHeight(context);
            int phoneheight = Environment.getScreenHeight(context);
            phoneheight -= statusheight;
            int[] location = new int[2];
            getLocationInWindow(location);
            int abovewndheight = location[1];
            int belowwndheight = 0;
            abovewndheight += DropView.this.getHeight();
            // Screen height 1920 minus status bar 60 is 1860; this view at y 300 and 100 high
            // gives 400 above, so 1460 is left below.
            belowwndheight = phoneheight-abovewndheight;
            
            int horizontalpadding = 0;
            int verticalpadding = 0;
            
            Drawable background = getBackground();
            mTempRect.setEmpty();
            if(background!=null)
            {
                background.getPadding(mTempRect);
                verticalpadding = mTempRect.top + mTempRect.bottom;
            }
            horizontalpadding = mTempRect.left + mTempRect.right;
            int widthmeasure = dropwidth;
            // The list width becomes a spec: at most the screen width less padding, exactly that
            // width, or exactly the given pixel width.
            switch (dropwidth) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                widthmeasure = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels-horizontalpadding, View.MeasureSpec.AT_MOST);
                break;
            case ViewGroup.LayoutParams.MATCH_PARENT:
                widthmeasure = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels-horizontalpadding, View.MeasureSpec.EXACTLY);
                break;
            default:
                widthmeasure = View.MeasureSpec.makeMeasureSpec(dropwidth, View.MeasureSpec.EXACTLY);
                break;
            }
            
            ListView lisView = getListView();
            int heightofchildren = 0;
            try
            {
                Class cls = Class.forName("android.widget.ListView");
                // Calls ListView's private measureHeightOfChildren with the space below as the
                // height limit; if it fails, only the padding is returned.
                Method measureflm = cls.getDeclaredMethod("measureHeightOfChildren", int.class, int.class, int.class, int.class, int.class);
                measureflm.setAccessible(true);
                heightofchildren = (Integer)measureflm.invoke(lisView, widthmeasure, 0, -1, belowwndheight - verticalpadding, -1);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return heightofchildren + verticalpadding;
        }
        /**
         * Takes the widest of up to 15 rows around the selection, measured with no size limits,
         * and adds left and right background padding.
         */
        private int measureContentWidth(ListAdapter adapter, Drawable background) {
            if(adapter == null)
                return 0;
            int result = 0;
            View itemView = null;
            int itemType = 0;
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int selectedPosition = Math.max(0, getSelectedItemPosition());
            int t1 = Math.min(adapter.getCount(), selectedPosition + MAX_ITEMS_MEASURED);
            int t2 = t1 - selectedPosition;
            selectedPosition = Math.max(0, selectedPosition-(MAX_ITEMS_MEASURED-t2));
            for(int i=selectedPosition;i<t1;i++) {
                int positionType = adapter.getItemViewType(i);
                if(positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                itemView = adapter.getView(i, itemView, null);
                ViewGroup.LayoutParams layoutparam = itemView.getLayoutParams();
                if(layoutparam==null)
                    itemView.setLayoutParams(sLayoutParam);
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                int width = itemView.getMeasuredWidth();
                // Rows of this type get twice the check box drawable's width added, leaving space
                // for the check mark.
                if(itemView instanceof CheckedMultiTextView)
                {
                    Drawable checkdr = mContext.getResources().getDrawable(R.drawable.btn_check_off);
                    if(checkdr!=null)
                    {
                        int intrinsicwidth = checkdr.getIntrinsicWidth();
                        width+=2*intrinsicwidth;
                    }
                }
                result = Math.max(result, width);
            }
            if(background!=null) {
                mTempRect.setEmpty();
                background.getPadding(mTempRect);
                result+=mTempRect.left+mTempRect.right;
            }
            return result;
        }
        /**
         * Sets width, offset and height before super.show(), then picks up the list and restores
         * checked state, since the list only exists after showing.
         */
        public void show() {
            
            Drawable background = getBackground();
            int xoffset=DropView.this.mDropListWnd.getHorizontalOffset();
            int dropwidth = 0;
            int spinnerWidth = DropView.this.getWidth();
            if(mDropListWidth == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                dropwidth = Math.max(measureContentWidth(mAdapter, background), spinnerWidth);
                setContentWidth(dropwidth);
            } else
            if(mDropListWidth == ViewGroup.LayoutParams.MATCH_PARENT)
            {
                dropwidth = spinnerWidth;
                setContentWidth(dropwidth);
            } else
            {
                dropwidth = mDropListWidth;
                setContentWidth(mDropListWidth);
            }
            // Centres the popup under the anchor, e.g. anchor 300, drop 400 gives an offset of
            // -50, so it sticks out 50 pixels on each side.
            if(xoffset==0) {
                xoffset = (spinnerWidth-dropwidth)/2;
                setPopWindowAddtionalXOffset(xoffset);
            }
                
            // Builds the drop-down first by reflection so getListView returns a list with rows for
            // measureWrapContentHeight.
            if(mUseWrapContentHeight) {
                try
                {
                    Class cls = ListPopupWindow.class;
                    Method builddropdown = cls.getDeclaredMethod("buildDropDown", new Class[0]);
                    builddropdown.setAccessible(true);
                    builddropdown.invoke(this, new Object[0]);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                mDropListHeight = measureWrapContentHeight(mDropListWidth);
            }
            // getWidth() is the content width set above; it must be positive for rows to be
            // measured at it.
            if(mDropDownTextWrapContentFull && (mDropListHeight == ViewGroup.LayoutParams.WRAP_CONTENT) && getWidth() > 0)
            {
                int result=0;
                if(mDropListMaxHeight > 0)
                    result = Math.min(measureContentHeight(mAdapter, getWidth(), background), mDropListMaxHeight);
                else
                    result = measureContentHeight(mAdapter, getWidth(), background);
                setHeight(result);
            }
            else
                setHeight(mDropListHeight);
            super.show();
            // Keeping the list here makes it the answer source for the getters from now on.
            mList = getListView();
            if(mList != null) {
                mList.setChoiceMode(mListChoiceMode);
                mList.setDivider(getResources().getDrawable(R.drawable.yl_menu_item_divider));
                mList.setSelector(R.drawable.list_selector_background);
                mList.setFooterDividersEnabled(false);
                mList.setVerticalFadingEdgeEnabled(true);
                mList.setPadding(2,2,2,2);
                
                // Pushes the cached choice onto the new list; in multi mode false flags are set
                // too, so the list matches the array exactly.
                if(ListView.CHOICE_MODE_SINGLE == mListChoiceMode && mCheckedItem != ListView.INVALID_POSITION) {
                    mList.setItemChecked(mCheckedItem, true);
                } else if(ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode && mCheckedItems != null) {
                    for(int i = 0; i < mCheckedItems.length; i++)
                        if(mCheckedItems[i])
                            mList.setItemChecked(i, true);
                        else
                            mList.setItemChecked(i, false);
                }
            }
        }
    }
    
    /**
     * ArrayAdapter over the item texts that also applies the check attribute and the minimum row
     * width.
     */
    private class DropdownAdapter extends ArrayAdapter<CharSequence>
    {
        int mListItemAttr;

        public DropdownAdapter(Context context, int resource,
                int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
            mListItemAttr = 1;
        }
        public void setCheckedAttribute(int listItemAttr) {
            mListItemAttr = listItemAttr;
        }
        /**
         * Row views of the CheckedTextView type get the check attribute on every call, so recycled
         * views keep the current value.
         */
        public View getView(int position, View convertView, ViewGroup parent)  
        {
            View v = super.getView(position, convertView, parent);
            if(v != null && v instanceof CheckedTextView) {
                CheckedTextView textView = (CheckedTextView)v;
                textView.setCheckedAttribute(mListItemAttr);
            }
            if(v != null && mDropListMinWidth > 0)
                v.setMinimumWidth(mDropListMinWidth);
            return v;
        }
    }
    public void setArrowBottomPadding(int padding){
        mArrowBottomPadding = padding;
    }
}
