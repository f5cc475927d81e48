/*
 * Extends a list view base class with a count-driven adapter. The adapter gets row data, ids,
 * enabled state and click handling from a replaceable ListItemProcessor. Callers set a row layout
 * and sub-view ids, then call setCount or notifyDataSetChanged(int) to build or update the inner
 * BaseListItemAdapter, which inflates item rows for enabled positions and group-label rows for
 * disabled ones. Optional section indexers map flat positions to sections. When section headers
 * are enabled before setCount, a pinned header is measured, laid out, drawn over the rows and
 * pushed up as the scroll listener reports the first visible position. Multi-choice modal mode
 * adds an action-mode callback with a select-all toggle and uses reflection on platform internals
 * to start the mode and replace the close button listener.
 */
package com.miraro.android.view.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.internal.app.WindowDecorActionBar;
import com.android.internal.widget.ActionBarContextView;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.ListGroupLableLayout;
import com.miraro.android.view.TextImage;
import com.zenlalio.android.calendar.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Selected position, row count and label style are shared by the adapter, the indexer lookups and
 * the pinned header code, so changing one affects all three paths.
 */
public class BaseListView extends AbsBaseListView {
    private final static String TAG = "BaseListView";

    /**
     * Label styles: LABLE_LEFT_TEXT pairs with a String indexer and a single separator text,
     * LABLE_LEFT_RIGHT_TEXT pairs with LableInfo sections shown as a left and right label;
     * updateIndexer, getView and the header code all branch on which one is set.
     */
    public final static int LABLE_LEFT_TEXT    = 0;
    public final static int LABLE_LEFT_RIGHT_TEXT = 1;

    /**
     * Substituted for null section titles so the indexers never hand out a null label.
     */
    private final static String SPACE_CHAR = " ";

    /**
     * Fully opaque header alpha; a pushed-up header fades in proportion below this value.
     */
    private final static int MAX_ALPHA = 255;
    public boolean isRound = false;
    /**
     * Stored by setSelectionOffsetFromTop; no method in this class reads it.
     */
    private int selectionYOffset = 0;
    /**
     * Row count for the adapter; -1 means not yet set, and refresh turns any value of zero or
     * below into an empty adapter.
     */
    protected int mCount = -1;
    /**
     * Last clicked, selected or long-pressed position, -1 for none; refresh and
     * notifyDataSetChanged(int) move it forward to the nearest enabled row.
     */
    protected int selectedPosition = -1;
    /**
     * Starts as the do-nothing default so the adapter can call it without null checks;
     * setListItemProcessor restores this default when given null.
     */
    private ListItemProcessor mListItemProcessor = new ListItemProcessor();

    /**
     * Must be set before setCount, because only setCount inflates the pinned header and registers
     * the adapter as scroll listener.
     */
    private boolean mDisplaySectionHeaders = false;
    /**
     * Either a ListSectionIndexer or a ListPlanarSectionIndexer, chosen by updateIndexer according
     * to the label style; null means no sections, and getPinnedHeaderState then keeps the header
     * gone.
     */
    private SectionIndexer mIndexer;

    /**
     * Header size recorded in onMeasure and reused by every header layout call in onLayout and
     * configureHeaderView.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    private View mHeaderView;
    /**
     * Written by configureHeaderView and read by dispatchDraw to decide whether the header is
     * painted over the rows.
     */
    private boolean mHeaderViewVisible = false;
    private int mPinnedHeaderBackgroundColor;
    private int mDefaultLableStyle = LABLE_LEFT_TEXT;

    /**
     * Replaced by every refresh; null until setCount or refresh runs, which is why
     * notifyDataSetChanged(int) falls back to setCount.
     */
    private BaseListItemAdapter listItemAdapter;
    /**
     * Layout resource that getInternalView inflates for each new item row.
     */
    private int mListItemViewId;
    /**
     * When set, these view objects overwrite the id-based lookups in every new row holder.
     */
    private View[] mViews;
    private int[] mViewsId;

    private BaseListActionModeCloseButtonCallBack mActionModeCloseCallBack;

    private BaseListActionModeExtraCallBack mBaseListActionModeExtraCallBack;

    /**
     * Implemented by BaseListItemAdapter; configureHeaderView asks it for a state, then lets it
     * fill and fade the header.
     */
    public interface PinnedHeaderAdapter {
        public static final int PINNED_HEADER_GONE        = 0;
        public static final int PINNED_HEADER_VISIBLE     = 1;
        public static final int PINNED_HEADER_PUSHED_UP   = 2;

        /**
         * Computes the desired state of the pinned header for the given position of the first visible list item.
         * Allowed return values are {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */
        int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param header pinned header view.
         * @param position position of the first visible list item.
         * @param alpha fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Skips styled attributes, so the row layout id and row count must be supplied through
     * setlistItemViewId and setCount.
     */
    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    };

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the row layout id and row count from the ListView styleable. If a
        // NullPointerException occurs here, it is printed and internalInit is skipped, leaving the
        // default background, selector and listeners unset.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListView,
                    defStyle, 0);
            mListItemViewId = ta.getResourceId(R.styleable.ListView_listItemView, 0);
            mCount = ta.getInteger(R.styleable.ListView_rows, 0);
            ta.recycle();
            internalInit();
        } catch (NullPointerException e) {
            e.printStackTrace(System.out);
        }
    }

    public BaseListView(Context context) {
        this(context, null);
    }

    /**
     * The deprecated members below are no-ops: setters ignore their argument and getters return
     * false or null.
     */
    @Deprecated
    protected final boolean isClickSetBackground(){
        return false;
    }

    @Deprecated
    public void setClickSetBackground(boolean clickSetBackground){
    }

    /**
     * 获取是否是圆弧型的背景框集合
     * @return
     */
    public final boolean isRound() {
        return isRound;
    }

    @Deprecated
    public final void setDoubleClick(boolean isDoubleClick) {
    }

    @Deprecated
    public final boolean isDoubleClick() {
        return false;
    }

    /**
     * 通过全局设置设置列表框的框型
     * @param isRound
     */
    public final void setRound(boolean isRound) {
        this.isRound = isRound;
        // Turning the flag on applies the round background; turning it off only clears the flag
        // and leaves the current background in place.
        if (this.isRound) {
            this.setBackgroundResource(R.drawable.round_list_background);
        }
    }

    /**
     * Must be called before updateIndexer and setCount, since the indexer type, the header's
     * two-label layout and the group row layout all depend on this style.
     */
    public void setListGroupLableStyle(int style) {
        this.mDefaultLableStyle = style;
    }

    /**
     * Applies the default background colour and selector, then routes item clicks through
     * onItemClickProcess and context menu creation through the processor.
     */
    private void internalInit() {
        this.setBackgroundColor(this.getContext().getResources().getColor(R.color.listview_background_color));
        this.setSelector(R.drawable.list_selector_background);

        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickProcess(parent, view, position, id);
            }

        });
        this.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Records the long-pressed position as selected before the processor builds the
                // menu, so menu handlers can read it through getSelectedPosition.
                AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
                int position = info.position;
                selectedPosition = position;
                mListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }
        });

    };

    /**Get ListItem ViewId.
     * @return ListItem ViewId
     */
    public final int getListItemViewId() {
        return mListItemViewId;
    }

    /**set the listItem ViewId.
     * @param listItemViewId the ViewId for listitem
     */
    public final void setlistItemViewId(int listItemViewId) {
        this.mListItemViewId = listItemViewId;
    }

    /**
     * Only stores the value; a later refresh or notifyDataSetChanged(int) moves it to an enabled
     * row.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    /**
     *@return Selected Position in ListView
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**When this value is set true ,onItemClick listener active.The default is set TRUE.
     * @return
     */
    public boolean getYLItemClickListener() {
        // Always true; item click handling cannot be switched off here.
        return true;

    }

    public void setSelectionOffsetFromTop(int Offset) {
        this.selectionYOffset = Offset;
    }

    /**Set sub views in ListItem
     *@param viewsId the view id
     */
    public final void setViewsId(int[] viewsId) {
        // Each id is looked up in every newly inflated row and stored in the holder slot with the
        // same index, for at most 20 slots.
        mViewsId = viewsId;
    }

    /**Get sub views in ListItem
     *@return int[] view id
     */
    public final int[] getViewsId() {
        return mViewsId;
    }

    /**Set sub views in ListItem directly
     *@param views the view id
     */
    public final void setViews(View[] views) {
        mViews = views;
    }

    /**Get sub views in ListItem directly
     *@return int[] views
     */
    public final View[] getViews() {
        return mViews;
    }

    /**Set how many list view items in a list.
     * @param count
     */
    public final void setCount(int count) {
        // Stores the count and rebuilds the adapter. When section headers are enabled, it also
        // inflates a fresh pinned header and makes the adapter the scroll listener, so scrolling
        // updates the header.
        mCount = count;
        refresh();
        if (mDisplaySectionHeaders) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with this view as parent only for layout params; it is not attached,
            // because dispatchDraw paints it by hand.
            View indexHeader = inflater.inflate(R.layout.base_list_section, this, false);
            setPinnedHeaderView(indexHeader);
            this.setOnScrollListener(listItemAdapter);
        }

    }

    /**Refresh total list view with number of items in a list.
     * It is better to call setSelectedPosition() first,  then call this function, and final call setSelection(int).
     * @param count
     */
    public final void notifyDataSetChanged(int count) {
        // Updates the existing adapter in place instead of replacing it; before any adapter
        // exists, it builds one through setCount.
        if (listItemAdapter != null) {
            mCount = count;
            // The beforeRefresh result is ignored here, unlike in refresh, so a subclass cannot
            // cancel this update.
            beforeRefresh();
            listItemAdapter.setCount(count);
            listItemAdapter.notifyDataSetChanged();

            // Moves a selection that lands on a disabled row forward. For example, with group rows
            // at 0 and 4, a selection of 4 becomes 5, and a selection past the last enabled row
            // becomes -1.
            int position = getSelectedPosition();
            if (mCount > 0 && position > -1) {
                position = lookForSelectPosition(position, true);
                setSelectedPosition(position);
            }
            afterRefresh();
        } else {
            setCount(count);
        }
    }

    /**
     * Scans from position toward the end (next) or toward the start for the first row the adapter
     * reports as enabled, and returns -1 if the scan leaves the list. With 6 rows, row 5 disabled
     * and next true, position 5 ends the loop at i = 6, which fails the range check and yields -1.
     */
    private int lookForSelectPosition(int position, boolean next) {
        int selectPosition = -1;
        ListAdapter adapter = listItemAdapter;
        if (adapter != null) {
            int itemCount = adapter.getCount();
            int i = 0;
            if (next) {
                for (i = Math.max(0, position); i < itemCount; i++) {
                    if (adapter.isEnabled(i)) {
                        break;
                    }
                }
            } else {
                // Clamping to itemCount - 1 brings a too-large position back inside the list
                // before scanning backward.
                for (i = Math.min(position, itemCount - 1); i >= 0; i--) {
                    if (adapter.isEnabled(i)) {
                        break;
                    }
                }
            }
            if (i >= 0 && i < itemCount) {
                selectPosition = i;
            }
        }
        return selectPosition;
    }

    /**
     * Builds a new adapter for the current count, corrects the selection and installs the adapter;
     * if beforeRefresh returns false, the whole rebuild is skipped.
     */
    public void refresh() {
        if (this.beforeRefresh()) {
            // A negative count, such as the initial -1, becomes an empty adapter, so getCount
            // never reports a negative value.
            if (mCount > 0) {
                this.listItemAdapter = new BaseListItemAdapter(mContext, mCount);
            } else {
                this.listItemAdapter = new BaseListItemAdapter(mContext, 0);
            }

            int position = getSelectedPosition();
            if (mCount > 0 && position > -1) {
                position = lookForSelectPosition(position,true);
                setSelectedPosition(position);
            }
            // The selection is corrected before setAdapter, so afterRefresh sees an enabled row or
            // -1.
            this.setAdapter(listItemAdapter);
            afterRefresh();
        }
    }

    /**
     * Hooks for subclasses around a rebuild; returning false cancels refresh but does not cancel
     * notifyDataSetChanged(int).
     */
    protected boolean beforeRefresh() {
        return true;
    }

    protected void afterRefresh() {
    }

    /**
     * Runs the processor hooks in order. selectedPosition changes between onListItemClick and
     * afterListItemClick, so the first two hooks still see the previous selection and the last one
     * sees the clicked row.
     */
    public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
        mListItemProcessor.beforeListItemClick(parent, view, position, id);
        mListItemProcessor.onListItemClick(parent, view, position, id);
        selectedPosition = position;
        mListItemProcessor.afterListItemClick(parent, view, position, id);
    }

    @Deprecated
    protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Deprecated
    protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * A null processor is replaced with the default, so every adapter call has a processor to use.
     */
    public void setListItemProcessor(ListItemProcessor listItemProcessor) {
        this.mListItemProcessor = listItemProcessor;
        if (mListItemProcessor == null) {
            mListItemProcessor = new ListItemProcessor();
        }
    };

    protected boolean isEnabled(int position) {
        return mListItemProcessor.isEnabled(position);
    }

    /**
     * Returns the holder that getInternalView stored as the row's plain tag; group rows carry no
     * holder, so this is meant for item rows.
     */
    public final ListItemViewHolder getViewHolder(View convertView) {
        return (ListItemViewHolder) convertView.getTag();
    };

    /**
     * Uses the adapter built by refresh, so it must follow setCount or refresh.
     */
    public void notifyDataSetChanged() {
        listItemAdapter.notifyDataSetChanged();
    }

    @Deprecated
    public void setTopSelectBackGround(int background) {

    }

    @Deprecated
    public void setTopUnselectBackGround(int background) {

    }

    @Deprecated
    public void setCenterSelectBackGround(int background) {

    }

    @Deprecated
    public void setCenterUnselectBackGround(int background) {

    }

    @Deprecated
    public void setBottomSelectBackGround(int background) {

    }

    @Deprecated
    public void setBottomUnselectBackGround(int background) {

    }

    @Deprecated
    public void setRoundSelectBackGround(int background) {

    }

    @Deprecated
    public void setRoundUnselectBackGround(int background) {

    }

    @Deprecated
    public void setAngleSelectBackGround(int background) {

    }

    @Deprecated
    public Drawable getAngleSelectBackGround() {
        return null;
    }

    @Deprecated
    public void setAngleUnselectBackGround(int background) {

    }

    @Deprecated
    public void setAngleDeviderLine(int Color) {

    }

    @Deprecated
    public void setRoundDeviderLine(int color) {

    }

    @Deprecated
    public void setMarkBackGround(int color) {

    }

    @Deprecated
    public void setUpMarkBackGround(int color) {

    }

    @Deprecated
    public void setDownMarkBackGround(int color) {

    }

    /**
     * Zero or negative ids fall back to defaultId.
     */
    private Drawable getDrawableResource(int id, int defaultId) {
        Drawable drawable = null;
        if (id > 0) {
            drawable = mResources.getDrawable(id);
        } else {
            drawable = mResources.getDrawable(defaultId);
        }
        return drawable;
    }

    @Deprecated
    public Drawable getSelectedBackground() {
        return null;
    }

    @Deprecated
    public Drawable getUnselectedBackground() {
        return null;
    }

    @Deprecated
    public Drawable getSelectedBackgroundUp() {
        return null;
    }

    @Deprecated
    public Drawable getUnselectedBackgroundUp() {
        return null;
    }

    @Deprecated
    public Drawable getSelectedBackgroundDown() {
        return null;
    }

    @Deprecated
    public Drawable getUnselectedBackgroundDown() {
        return null;
    }

    @Deprecated
    public boolean ismHighLight() {
        return false;
    }

    /**
     * Same ordering as onItemClickProcess: the selection changes just before the after hook runs.
     */
    public void onItemSelectedProcess(AdapterView<?> parent, View view, int position, long id) {
        mListItemProcessor.beforeItemSelected(parent, view, position, id);
        mListItemProcessor.onItemSelected(parent, view, position, id);
        selectedPosition = position;
        mListItemProcessor.afterItemSelected(parent, view, position, id);
    }

    /**
     * Called by getView only when a recycled item row is reused as it is.
     */
    protected void onActionBeforeGetView() {
    }

    /**
     * Returns the section title for a flat position, or null when there is no indexer or adapter
     * or the style is LABLE_LEFT_RIGHT_TEXT. With counts {3, 2}, position 5 maps to section 1. A
     * position outside the indexer's range gets section -1 and throws.
     */
    public String getSectionStringAtPosition(int position) {
        String sectionString = null;
        if (mIndexer != null) {
            // refresh installs a BaseListItemAdapter, and this cast relies on it.
            BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
            if (adapter != null) {
                if (mDefaultLableStyle != LABLE_LEFT_TEXT) {
                    return null;
                }
                int realPosition = adapter.getRealPosition(position);
                int section = adapter.getSectionForPosition(realPosition);
                if (section >= 0) {
                    sectionString = (String) mIndexer.getSections()[section];
                } else {
                    throw new IllegalArgumentException("can not get the section for this position");
                }
            }
        }

        return sectionString;
    }

    /**
     * Delegates directly to the indexer and skips the adapter's no-indexer fallback; returns -1
     * when there is no indexer.
     */
    public int getPositionForSection(int section) {
        if (mIndexer == null) {
            return -1;
        }

        return mIndexer.getPositionForSection(section);
    }

    /**
     * LableInfo counterpart of getSectionStringAtPosition: returns null unless the style is
     * LABLE_LEFT_RIGHT_TEXT, and throws for positions the indexer cannot place.
     */
    public LableInfo getSectionInfoAtPosition(int position) {
        LableInfo lableInfo = null;
        if (mIndexer != null) {
            BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
            if (adapter != null) {
                if (mDefaultLableStyle != LABLE_LEFT_RIGHT_TEXT) {
                    return null;
                }
                int realPosition = adapter.getRealPosition(position);
                int section = adapter.getSectionForPosition(realPosition);
                if (section >= 0) {
                    lableInfo = (LableInfo) mIndexer.getSections()[section];
                } else {
                    throw new IllegalArgumentException("can not get the section for this position");
                }
            }
        }

        return lableInfo;
    }

    /**
     * Configures the pinned header by telling the list adapter to configure it
     * for the given scroll position.
     * @param position
     *            the position of the topmost view in the list
     */
    public void configureHeaderView(int position) {
        // Nothing to do until setCount has created the header.
        if (mHeaderView == null) {
            return;
        }

        // The adapter derives the state from the section of the first visible row.
        int state = listItemAdapter.getPinnedHeaderState(position);
        switch (state) {
        case BaseListItemAdapter.PINNED_HEADER_GONE: {
            mHeaderViewVisible = false;
            break;
        }

        case BaseListItemAdapter.PINNED_HEADER_VISIBLE: {
            listItemAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
            // The header is laid out again only when it has moved, so ordinary scroll events do
            // not trigger a layout pass.
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            mHeaderViewVisible = true;
            break;
        }

        case BaseListItemAdapter.PINNED_HEADER_PUSHED_UP: {
            // In this state the first visible child is the last row of its section, so its bottom
            // edge is where the next section begins.
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int headerHeight = mHeaderView.getHeight();
            int y;
            int alpha;

            // Example: header height 40 and first row bottom 10 give y = -30, so the header moves
            // up 30 pixels, and alpha = 255 * 10 / 40 = 63 after integer division. Once the bottom
            // reaches the header height, the header sits at 0 and is fully opaque.
            if (bottom < headerHeight) {
                y = (bottom - headerHeight);
                alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = MAX_ALPHA;
            }
            listItemAdapter.configurePinnedHeader(mHeaderView, position, alpha);
            if (mHeaderView.getTop() != y) {
                // Shifting both top and bottom by y keeps the measured height while sliding the
                // header above the list top.
                mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
            }
            mHeaderViewVisible = true;
            break;
        }
        }

    }

    public boolean getDisplaySectionHeadersEnabled() {
        return mDisplaySectionHeaders;
    }

    /**
     * set whether to use pinned header, please call it before your
     * setCount(int)'s calling anywhere and everywhere
     *
     * @param bDisplayHeader
     *            in pinned header style or not
     */
    public void setDisplaySectionHeadersEnabled(boolean bDisplayHeader) {
        // Takes effect only at the next setCount; notifyDataSetChanged(int) with an existing
        // adapter never creates the header.
        mDisplaySectionHeaders = bDisplayHeader;
    }

    /**
     * Indexer is used for table head. It will composed the indexer for you.
     *
     * @param section
     * @param positions
     */
    public void updateIndexer(String[] section, int[] positions) {
        // The style must already be LABLE_LEFT_TEXT, because the header and
        // getSectionStringAtPosition cast sections to String in that style.
        if (mDefaultLableStyle != LABLE_LEFT_TEXT) {
            throw new RuntimeException("default lable style is not set to " + "LABLE_LEFT_TEXT");
        }
        mIndexer = new ListSectionIndexer(section, positions);
    }

    /**
     * Indexer is used for table head. It will composed the indexer for you.
     *
     * @param info
     * @param positions
     */
    public void updateIndexer(LableInfo[] info, int[] positions) {
        // The style must already be LABLE_LEFT_RIGHT_TEXT, because the header and
        // getSectionInfoAtPosition cast sections to LableInfo in that style.
        if (mDefaultLableStyle != LABLE_LEFT_RIGHT_TEXT) {
            throw new RuntimeException("default lable style is not set to " + "LABLE_LEFT_RIGHT_TEXT");
        }
        mIndexer = new ListPlanarSectionIndexer(info, positions);
    }

    /**
     * set header view
     *
     * @param view
     *            the view to set
     */
    private void setPinnedHeaderView(View view) {
        if (null != view) {
            mHeaderView = view;
            // The two-label layout inside the header is shown only in LABLE_LEFT_RIGHT_TEXT style;
            // otherwise the plain separator text is used.
            View headerLayout = mHeaderView.findViewById(R.id.header_layout);
            if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            // Disable vertical fading when the pinned header is present
            if (null != mHeaderView) {
                // A zero-length fading edge keeps the top fade from being drawn over the pinned
                // header.
                setFadingEdgeLength(0);
            }
            // The new layout pass measures the header in onMeasure and places it in onLayout.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure ourselves
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure the header view
        if (null != mHeaderView) {
            // The header is not a child, so it is measured explicitly with the list's own specs;
            // its width and height are cached for configureHeaderView.
            this.measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Assume pinned header height as same as
        // measured one.
        if (null != mHeaderView) {
            // Resets the header to the top, then lets configureHeaderView push it up again if the
            // first visible row requires it.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            this.configureHeaderView(this.getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void setChoiceMode(int choiceMode) {
        super.setChoiceMode(choiceMode);
        // Only the modal multiple mode gets the action-mode callback; other modes keep whatever
        // listener was set before.
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            this.setMultiChoiceModeListener(new BaseListActionModeCallback());
        }
    }

    public void startListSelectionActionMode() {
        // 通过反射调用AbsListView的隐藏方法进入多选模式
        Class<?> listView;
        // Starts selection action mode by invoking a method looked up by name on AbsListView; if
        // the lookup or call fails, the exception is printed and nothing happens.
        try {
            listView = Class.forName("android.widget.AbsListView");
            Method m;
            m = listView.getDeclaredMethod("startSelctionActionMode");
            m.setAccessible(true);
            m.invoke(BaseListView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ListView多选时的扩展Callback
     * @param callBack
     */
    public void setActionModeExtraCallBack(BaseListActionModeExtraCallBack callBack) {
        mBaseListActionModeExtraCallBack = callBack;
    }

    /**
     * 设置ListView多选时的关闭按钮CallBack
     * @param callBack
     */
    public void setActionModeCloseButtonCallBack(BaseListActionModeCloseButtonCallBack callBack) {
        mActionModeCloseCallBack = callBack;
    }

    /**
     * 通过反射替换ActionBar多选模式下关闭按钮的点击监听
     * @param listener
     */
    private void resetActionModeCloseViewCallBack(OnClickListener listener) {
        // Replaces the close button listener of the activity's action mode bar. It reads the
        // action bar's mContextView field and invokes its resetCloseButtonOnClickListener method
        // with the given listener. Each reflective step prints its exception and leaves the button
        // unchanged on failure, and non-activity contexts are skipped.
        if (mContext != null && mContext instanceof Activity) {
            WindowDecorActionBar actionBar = (WindowDecorActionBar) ((Activity) mContext).getActionBar();
            if (actionBar != null) {
                ActionBarContextView contextView = null;
                try {
                    Field field = actionBar.getClass().getDeclaredField("mContextView");
                    field.setAccessible(true);
                    contextView = (ActionBarContextView) field.get(actionBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contextView != null) {
                    try {
                        Method method = contextView.getClass().getDeclaredMethod(
                                "resetCloseButtonOnClickListener", OnClickListener.class);
                        method.setAccessible(true);
                        method.invoke(contextView, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 通过反射设置AbsListView中的mActionModeNotQuit标志
     * @param isFinished
     */
    private void setActionModeNotFinished(boolean isFinished) {
        // Writes the flag into AbsListView's mActionModeNotQuit field of this list;
        // onCreateActionMode sets it to true. A failure is printed and ignored.
        try {
            Field field = Class.forName("android.widget.AbsListView").getDeclaredField("mActionModeNotQuit");
            field.setAccessible(true);
            field.setBoolean(this, isFinished);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-choice listener installed by setChoiceMode. The title shows the checked count and the
     * subtitle shows the total from the extra callback. A select-all action view flips its icon
     * and text when every item is checked.
     */
    private class BaseListActionModeCallback implements AbsListView.MultiChoiceModeListener {
        // UI
        View mSelectActionView;

        // String
        String mSelected = BaseListView.this.getContext().getResources().getString(
                R.string.list_action_mode_selected);
        /**
         * These strings are read once when the callback is created; titles are built by
         * concatenating them around the counts.
         */
        String mTotal = BaseListView.this.getContext().getResources().getString(
                R.string.list_action_mode_total);
        String mItem = BaseListView.this.getContext().getResources().getString(
                R.string.list_action_mode_item);
        String mItems = BaseListView.this.getContext().getResources().getString(
                R.string.list_action_mode_items);

        OnClickListener mActionViewClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Chooses between select all and cancel by comparing the checked count with the
                // caller's total. For example, 3 of 5 checked calls onSelectAllItems, and 5 of 5
                // calls onCancelSelectAllItems. Without an extra callback or a live action view,
                // the click does nothing.
                int selectCount = BaseListView.this.getCheckedItemCount();
                if (mBaseListActionModeExtraCallBack != null) {
                    int totalCount = mBaseListActionModeExtraCallBack.getCount();
                    TextImage selectTextImage = null;
                    if (mSelectActionView != null) {
                        selectTextImage = (TextImage) mSelectActionView.findViewById(R.id.selectTextImage);
                    }
                    if (selectTextImage != null) {
                        if (selectCount != totalCount) {
                            mBaseListActionModeExtraCallBack.onSelectAllItems();
                        } else {
                            mBaseListActionModeExtraCallBack.onCancelSelectAllItems();
                        }
                    }
                }
            }
        };
        public BaseListActionModeCallback() {

        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                boolean checked) {
            int selectCount = BaseListView.this.getCheckedItemCount();
            // The singular item text is used for zero and one checked items, the plural above one.
            if (selectCount > 1) {
                mode.setTitle(mSelected + selectCount + mItems);
            } else {
                mode.setTitle(mSelected + selectCount + mItem);
            }

            // Without an extra callback the total stays 0, so the toggle shows its unselect state
            // only when nothing is checked.
            int totalCount = 0;
            if (mBaseListActionModeExtraCallBack != null) {
                totalCount = mBaseListActionModeExtraCallBack.getCount();
            }
            TextImage selectTextImage = null;
            // mSelectActionView is null after onDestroyActionMode, so late check events skip the
            // toggle update.
            if (mSelectActionView != null) {
                selectTextImage = (TextImage) mSelectActionView.findViewById(R.id.selectTextImage);
            }
            if (selectTextImage != null) {
                if (selectCount != totalCount) {
                    selectTextImage.setIcon(
                            BaseListView.this.getResources().getDrawable(R.drawable.topbar_icon_all), 2);
                    selectTextImage.setText(BaseListView.this.getResources().getString(R.string.select_all));
                } else {
                    selectTextImage.setIcon(BaseListView.this.getResources().getDrawable(
                            R.drawable.topbar_icon_close), 2);
                    selectTextImage.setText(BaseListView.this.getResources().getString(R.string.unSelect_all));
                }
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The close listener is replaced only when a close callback was registered, and it is
            // replaced again on every mode creation.
            if (mActionModeCloseCallBack != null) {
                resetActionModeCloseViewCallBack(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActionModeCloseCallBack.onCloseButtonClicked();
                    }
                });
            }

            setActionModeNotFinished(true);
            // The initial title puts the count first, then the item word, then the selected text,
            // which differs from the order onItemCheckedStateChanged uses.
            int selectCount = BaseListView.this.getCheckedItemCount();
            StringBuffer sb = new StringBuffer();
            sb.append(selectCount);
            if (selectCount > 1) {
                sb.append(mItems);
            } else {
                sb.append(mItem);
            }
            sb.append(mSelected);
            mode.setTitle(sb.toString());

            int totalCount = 0;
            if (mBaseListActionModeExtraCallBack != null) {
                totalCount = mBaseListActionModeExtraCallBack.getCount();
            }
            MenuItem menuItem = null;
            // A single menu item carries the inflated toggle layout as its action view; the
            // TextImage and its container share one click listener.
            menuItem = menu.add(BaseListView.this.getResources().getString(R.string.select_all));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mSelectActionView = LayoutInflater.from(BaseListView.this.getContext()).inflate(
                    R.layout.action_bar_select_unselect_menu_item_layout, null);
            TextImage selectTextImage = (TextImage) mSelectActionView.findViewById(R.id.selectTextImage);
            selectTextImage.setOnClickListener(mActionViewClickListener);
            mSelectActionView.setOnClickListener(mActionViewClickListener);
            if (selectCount != totalCount) {
                selectTextImage.setIcon(
                        BaseListView.this.getResources().getDrawable(R.drawable.topbar_icon_all), 2);
                selectTextImage.setText(BaseListView.this.getResources().getString(R.string.select_all));
            } else {
                selectTextImage.setIcon(BaseListView.this.getResources().getDrawable(
                        R.drawable.topbar_icon_close), 2);
                selectTextImage.setText(BaseListView.this.getResources().getString(R.string.unSelect_all));
            }
            menuItem.setActionView(mSelectActionView);

            // The subtitle uses the plural text for a total above one and the singular for zero or
            // one.
            if (totalCount > 1) {
                mode.setSubtitle(mTotal + totalCount + mItems);
            } else {
                mode.setSubtitle(mTotal + totalCount + mItem);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Dropping the view stops later check changes from updating a toggle that is no longer
            // shown.
            mSelectActionView = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Taps on the toggle are handled by its click listener, so menu item clicks are simply
            // consumed here.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

    }

    /**
     * BaseListView在多选时的关闭按钮的回调
     *
     */
    public interface BaseListActionModeCloseButtonCallBack {
        public void onCloseButtonClicked();
    }
    /**
     * BaseListView在多选时的回调
     *
     */
    public interface BaseListActionModeExtraCallBack {

        public void onSelectAllItems();

        public void onCancelSelectAllItems();

        /**
         * Total selectable count, compared with the checked count to choose the toggle state and
         * the click action.
         */
        public int getCount();
    }


    /**
     * Stored as the pinned header's tag, so configurePinnedHeader finds the views and their
     * original text colours only once.
     */
    private static final class PinnedHeaderCache {

        public TextView lableView;

        public ListGroupLableLayout lableLayout;

        public ColorStateList lableTextColor;

        public ColorStateList leftLableTextColor;

        public ColorStateList rightLableTextColor;
    }

    /**
     * Maps sections to flat positions where each section takes one header row followed by its item
     * rows. For counts {3, 2, 4}, the header positions are 0, 4 and 7, and the list has 12 rows.
     */
    public class ListSectionIndexer implements SectionIndexer {
        // section database
        private String[] mSections = null;

        private final int[] mPositions;

        private final int mCount;

        public ListSectionIndexer(String[] sections, int[] counts) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            mSections = sections;
            mPositions = new int[counts.length];

            int position = 0;

            for (int i = 0; i < counts.length; i++) {

                // Null titles become a single space and others are trimmed in place, which changes
                // the caller's array.
                if (mSections[i] == null) {
                    mSections[i] = SPACE_CHAR;
                } else {
                    mSections[i] = mSections[i].trim();
                }
                // Section i's header comes after all earlier items plus i earlier headers; the i
                // == 0 branch gives the same value as position + 0.
                if (i == 0) {
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                position += counts[i];
            }

            // The row total includes one header per section.
            mCount = counts.length + position;
        }

        public Object[] getSections() {
            return mSections;
        }

        public int getPositionForSection(int section) {
            // Out-of-range sections, including the one after the last, return -1;
            // getPinnedHeaderState relies on this to keep the last section's header visible.
            if (section < 0 || section >= mSections.length) {
                return -1;
            }
            return mPositions[section];
        }

        public int getSectionForPosition(int position) {
            // Positions outside 0 to total - 1 return -1.
            if (position < 0 || position >= mCount) {
                return -1;
            }

            // A miss returns -(insertion point) - 1, so -index - 2 is the preceding header. With
            // headers {0, 4, 7}, position 5 gives -3, then 1.
            int index = Arrays.binarySearch(mPositions, position);

            return index >= 0 ? index : -index - 2;
        }

    }

    /**
     * Same header-plus-items layout as ListSectionIndexer, but the sections are LableInfo objects
     * holding a left title and a right subtitle.
     */
    public class ListPlanarSectionIndexer implements SectionIndexer {
        // section database
        private LableInfo[] mSections = null;

        private final int[] mPositions;

        private final int mCount;

        public ListPlanarSectionIndexer(LableInfo[] sections, int[] counts) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            mSections = sections;
            mPositions = new int[counts.length];

            int position = 0;

            for (int i = 0; i < counts.length; i++) {

                // Null entries are replaced by new LableInfo objects with space labels, and
                // existing titles and subtitles are trimmed in place, so the caller's objects are
                // modified.
                if (mSections[i] == null) {
                    mSections[i] = new LableInfo();
                    mSections[i].title = SPACE_CHAR;
                    mSections[i].subTitle = SPACE_CHAR;
                } else {
                    if (mSections[i].title != null) {
                        mSections[i].title = mSections[i].title.trim();
                    } else {
                        mSections[i].title = SPACE_CHAR;
                    }
                    if (mSections[i].subTitle != null) {
                        mSections[i].subTitle = mSections[i].subTitle.trim();
                    } else {
                        mSections[i].subTitle = SPACE_CHAR;
                    }
                }

                if (i == 0) {
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                position += counts[i];
            }

            mCount = counts.length + position;
        }

        public Object[] getSections() {
            return mSections;
        }

        public int getPositionForSection(int section) {
            if (section < 0 || section >= mSections.length) {
                return -1;
            }
            return mPositions[section];
        }

        public int getSectionForPosition(int position) {
            if (position < 0 || position >= mCount) {
                return -1;
            }

            int index = Arrays.binarySearch(mPositions, position);

            return index >= 0 ? index : -index - 2;
        }

    }

    /**
     * Count-based adapter that asks the outer ListItemProcessor for item data, ids and enabled
     * state and builds item and group rows in getView. It also serves as section indexer, scroll
     * listener and pinned header adapter for the outer list.
     */
    public class BaseListItemAdapter extends BaseAdapter implements SectionIndexer,
            OnScrollListener, PinnedHeaderAdapter {

        private int count;

        private LayoutInflater mInflater = null;

        /**
         * Tag values written under the two tag keys; getView compares them against TAG_NA and
         * TAG_AVAIL, which hold the same text.
         */
        private String tagNa = new String("NA");

        private String tagAvail = new String("A");

        /**
         * Resource ids used as keys for View.setTag(int, Object), marking a row as a group row or
         * an item row for reuse decisions.
         */
        private int iNaKey = R.integer.view_not_avail_key;

        private int iAvailKey = R.integer.view_avail_key;

        protected static final String TAG_NA = "NA";

        protected static final String TAG_AVAIL = "A";

        Drawable disableDrawable = mResources.getDrawable(R.drawable.common_background_list_group_angle);

        public BaseListItemAdapter(Context context, int count) {
            // The inflater comes from the context that refresh passes in.
            mInflater = LayoutInflater.from(context);
            this.setCount(count);
        }

        public void setCount(int count) {
            // Only changes what getCount reports; the caller must notify observers afterward, as
            // notifyDataSetChanged(int) does.
            this.count = count;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids come from the current processor, so replacing the processor changes
            // them without rebuilding the adapter.
            return mListItemProcessor.getListItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mListItemProcessor.getListItemId(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False, so the list asks isEnabled for each row and processors can disable
            // group-label rows.
            return false;
        }

        public boolean isEnabled(int position) {
            // getView and lookForSelectPosition both rely on this answer to tell group rows from
            // item rows.
            return mListItemProcessor.isEnabled(position);
        }

        /**
         * 可用项通过标签判断convertView能否复用，否则用getInternalView重新生成；
         * 不可用项（分组标签）交给ListItemProcessor.onCreateDisableItemView处理
         *
         * @param position
         * @param convertView
         * @param parent
         * @return View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View returnView = null;

            // Enabled positions become item rows built from the row layout.
            if (this.isEnabled(position)) {
                View view = null;
                if (convertView != null) {
                    String disabledStr = (String) convertView.getTag(iNaKey);
                    String enabeledStr = (String) convertView.getTag(iAvailKey);
                    // A recycled group row is never reused as an item row, since it lacks a
                    // holder; only rows tagged as item rows are reused.
                    if (disabledStr != null && disabledStr.equals(TAG_NA)) {
                        view = getInternalView();
                    } else if (enabeledStr != null && enabeledStr.equals(TAG_AVAIL)) {
                        onActionBeforeGetView();
                        view = convertView;
                    } else {
                        view = getInternalView();
                    }
                } else {
                    view = getInternalView();
                }
                // If the processor throws on a recycled row, a freshly inflated row is tried once;
                // an exception on the new row propagates.
                try {
                    mListItemProcessor.onCreateItemView(position, view, parent);
                    returnView = view;
                } catch (Exception e) {
                    view = getInternalView();
                    mListItemProcessor.onCreateItemView(position, view, parent);
                    returnView = view;
                }
            } else {
                // createDisableView
                if (convertView != null) {
                    // Reuse path for a recycled row that is already a group row.
                    String tagNa = (String) convertView.getTag(iNaKey);
                    if (tagNa != null && tagNa.equals(TAG_NA)) {
                        // In the two-label style the processor receives the whole row and may
                        // return a replacement; null falls back to the recycled row.
                        if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                            returnView = mListItemProcessor.onCreateDisableItemView(position,
                                        convertView, parent);
                            if (returnView == null) {
                                returnView = convertView;
                            }
                        } else {
                            returnView = convertView;
                            // In the plain style the processor fills the separator TextView;
                            // returning another view replaces the row, and that view is tagged as
                            // a group row for later reuse.
                            View defaultView = returnView.findViewById(R.id.list_separator_text_view);
                            if (defaultView != null) {
                                View userView =
                                    mListItemProcessor.onCreateDisableItemView(position,
                                        defaultView, parent);
                                if (userView != null) {
                                    if (userView != defaultView) {
                                        LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView too");
                                        if (userView != null) {
                                            userView.setTag(iNaKey, tagNa);
                                        }
                                        returnView = userView;
                                    } else {
                                        if (returnView != null) {
                                            returnView.setTag(iNaKey, tagNa);
                                        }
                                    }
                                } else {
                                    if (returnView != null) {
                                        returnView.setTag(iNaKey, tagNa);
                                    }
                                }
                            } else {
                                // Without a separator view, the processor's return value becomes
                                // the row.
                                returnView = mListItemProcessor.onCreateDisableItemView(position,
                                        convertView, parent);
                            }
                        }
                    } else {
                        // A recycled item row cannot serve as a group row, so a group layout is
                        // inflated; the processor gets the whole layout in the two-label style and
                        // only its separator text view otherwise.
                        View defaultView = null;
                        if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                            returnView = View.inflate(mContext, R.layout.common_layout_list_group1, null);
                            defaultView = returnView;
                        } else {
                            returnView = View.inflate(mContext, R.layout.common_layout_list_group2, null);
                            defaultView = returnView.findViewById(R.id.list_separator_text_view);
                        }
                        View userView =
                            mListItemProcessor.onCreateDisableItemView(position, defaultView, parent);
                        // Whichever view is returned gets the group tag, so when it is recycled it
                        // takes the reuse path.
                        if (userView != null) {
                            if (userView != defaultView) {
                                LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
                                if (userView != null) {
                                    userView.setTag(iNaKey, this.tagNa);
                                }
                                returnView = userView;
                            } else {
                                if (returnView != null) {
                                    returnView.setTag(iNaKey, this.tagNa);
                                }
                            }
                        } else {
                            if (returnView != null) {
                                returnView.setTag(iNaKey, this.tagNa);
                            }
                        }
                    }
                } else {
                    // No recycled row: same inflation and tagging as the branch above.
                    View defaultView = null;
                    if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                        returnView = View.inflate(mContext, R.layout.common_layout_list_group1, null);
                        defaultView = returnView;
                    } else {
                        returnView = View.inflate(mContext, R.layout.common_layout_list_group2, null);
                        defaultView = returnView.findViewById(R.id.list_separator_text_view);
                    }
                    View userView = mListItemProcessor.onCreateDisableItemView(position, defaultView, parent);
                    if (userView != null) {
                        if (userView != defaultView) {
                            LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
                            if (userView != null) {
                                userView.setTag(iNaKey, tagNa);
                            }
                            returnView = userView;
                        } else {
                            if (returnView != null) {
                                returnView.setTag(iNaKey, tagNa);
                            }
                        }
                    } else {
                        if (returnView != null) {
                            returnView.setTag(iNaKey, tagNa);
                        }
                    }
                }
            }
            return returnView;
        }
        /** 获取一个与之前生成格式完全相同的View
         * @return
         */
        private View getInternalView() {
            // Inflates the item layout and fills a fresh holder with up to 20 sub-views. It first
            // looks up the setViewsId ids, then, if setViews was called, overwrites the slots with
            // those view objects. Slots past the array length are cleared, and the numbered fields
            // mirror slots 0 to 19.
            ListItemViewHolder viewHolder = new ListItemViewHolder();
            View layout = mInflater.inflate(getListItemViewId(), null);
            int[] viewsId = getViewsId();
            int viewLength = 0;
            if (viewsId != null) {
                viewLength = viewsId.length;
                for (int i = 0; i < viewLength; i++) {
                    viewHolder.views[i] = layout.findViewById(viewsId[i]);
                }
                // Clears the remaining slots up to the 20th.
                for (int i = viewLength; i < 20; i++) {
                    viewHolder.views[i] = null;
                }
            }

            View[] views = getViews();
            if (views != null) {
                viewLength = views.length;
                for (int i = 0; i < viewLength; i++) {
                    viewHolder.views[i] = views[i];
                }
                for (int i = viewLength; i < 20; i++) {
                    viewHolder.views[i] = null;
                }
            }

            viewHolder.view1 = viewHolder.views[0];
            viewHolder.view2 = viewHolder.views[1];
            viewHolder.view3 = viewHolder.views[2];
            viewHolder.view4 = viewHolder.views[3];
            viewHolder.view5 = viewHolder.views[4];
            viewHolder.view6 = viewHolder.views[5];
            viewHolder.view7 = viewHolder.views[6];
            viewHolder.view8 = viewHolder.views[7];
            viewHolder.view9 = viewHolder.views[8];
            viewHolder.view10 = viewHolder.views[9];
            viewHolder.view11 = viewHolder.views[10];
            viewHolder.view12 = viewHolder.views[11];
            viewHolder.view13 = viewHolder.views[12];
            viewHolder.view14 = viewHolder.views[13];
            viewHolder.view15 = viewHolder.views[14];
            viewHolder.view16 = viewHolder.views[15];
            viewHolder.view17 = viewHolder.views[16];
            viewHolder.view18 = viewHolder.views[17];
            viewHolder.view19 = viewHolder.views[18];
            viewHolder.view20 = viewHolder.views[19];
            // getViewHolder reads this plain tag back when the processor fills the row.
            layout.setTag(viewHolder);
            // Marks the row as an item row so getView may reuse it.
            layout.setTag(iAvailKey, tagAvail);
            return layout;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            if (mIndexer == null) {
                // Without an indexer there are no sections to pin.
                return PINNED_HEADER_GONE;
            }
            // The header should get pushed up if the top item shown
            // is the last item in a section for a particular letter.
            int realPosition = getRealPosition(position);
            // getRealPosition returns its argument unchanged, so this check only rejects negative
            // positions.
            if (realPosition < 0) {
                return PINNED_HEADER_GONE;
            }
            int section = getSectionForPosition(realPosition);
            int nextSectionPosition = getPositionForSection(section + 1);
            // The last row before the next header pushes the pinned header up; with headers at 0
            // and 4, row 3 returns PUSHED_UP. For the last section the next position is -1, so its
            // header stays VISIBLE.
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return PINNED_HEADER_VISIBLE;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Header views and their initial text colours are captured once and cached in the
            // header's tag.
            PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
            if (cache == null) {
                cache = new PinnedHeaderCache();
                cache.lableLayout = (ListGroupLableLayout) header.findViewById(R.id.header_layout);
                cache.lableView = (TextView) header.findViewById(R.id.list_separator_text_view);
                // Applying the captured colours again on each call restores them for every
                // section.
                cache.lableTextColor = cache.lableView.getTextColors();
                cache.leftLableTextColor = cache.lableLayout.getLeftLableTextColor();
                header.setTag(cache);

            }

            int realPosition = getRealPosition(position);
            int section = getSectionForPosition(realPosition);

            // Sections are cast according to the style, matching the indexer type updateIndexer
            // built; configureHeaderView calls this only after getPinnedHeaderState found an
            // indexer.
            if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                LableInfo lableInfo = (LableInfo) mIndexer.getSections()[section];
                String leftTitle = lableInfo.title;
                String rightTitle = lableInfo.subTitle;
                cache.lableLayout.setLeftLableText(leftTitle);
                cache.lableLayout.setLeftLableTextColor(cache.leftLableTextColor);
                cache.lableLayout.setRightLableText(rightTitle);
            } else {
                String title = (String) mIndexer.getSections()[section];
                cache.lableView.setText(title);
                cache.lableView.setTextColor(cache.lableTextColor);
            }
        }

        @Override
        public Object[] getSections() {
            // Without an indexer, a single space is reported as the only section.
            return mIndexer == null ? new String[] {" "} : mIndexer.getSections();
        }

        @Override
        public int getSectionForPosition(int position) {
            // Without an indexer, the last row counts as section 1 and every other row as section
            // 0; for example, with 5 rows, row 4 is in section 1.
            return mIndexer == null ? (position == this.getCount() - 1 ? 1 : 0) : mIndexer
                    .getSectionForPosition(position);
        }

        public int getPositionForSection(int sectionIndex) {
            // Without an indexer, section 0 starts at 0 and every other section at the last row.
            return mIndexer == null ? (sectionIndex == 0 ? 0 : this.getCount() - 1) : mIndexer
                    .getPositionForSection(sectionIndex);
        }

        private int getRealPosition(int pos) {
            // Identity mapping from list position to indexer position.
            return pos;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // Only acts when headers are enabled; the view is cast to BaseListView because
            // setCount registers this adapter on that list.
            if (mDisplaySectionHeaders && view != null) {
                ((BaseListView) view).configureHeaderView(firstVisibleItem);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

    /**
     * Default processor: items and ids are the position itself, every row is enabled, and all
     * hooks do nothing; subclasses override what they need.
     */
    public static class ListItemProcessor {
        protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
        };

        /**
         * Receives a group row or its separator text view; returning null keeps the default row,
         * and returning another view replaces it.
         */
        protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
            return null;
        };

        protected Object getListItem(int position) {
            return position;
        };

        protected long getListItemId(int position) {
            return position;
        };

        protected void beforeListItemClick(AdapterView<?> adapterView, View view, int position,
                long id) {
        }

        protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        };

        protected void afterListItemClick(AdapterView<?> adapterView, View view, int position,
                long id) {
        }

        protected void beforeItemSelected(AdapterView<?> parent, View view, int position, long id) {
        };

        protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        };

        protected void afterItemSelected(AdapterView<?> parent, View view, int position, long id) {
        };

        /**In some cases,  item need be enabled and disabled,so you can rewrite this method.
         * @param position
         * @return True if enabled or false.
         */
        protected boolean isEnabled(int position) {
            // Disabled positions are rendered as group rows by getView and skipped by
            // lookForSelectPosition.
            return true;
        };

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        };
    }

    /**
     * Section entry for the two-label style: title goes to the left label and subTitle to the
     * right.
     */
    public static class LableInfo {
        public String title = new String("");

        public String subTitle = new String("");
    }
}
