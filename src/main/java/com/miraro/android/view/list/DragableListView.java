/*
 * Lets the user move list rows by dragging them. onInterceptTouchEvent claims a down press that
 * lands on an enabled row's drag flag and records that row. From then on onTouchEvent shifts the
 * row with the finger, reports each new enabled row under it through onDrag, and on lift reports
 * onDrop before clearing the drag state. mDragFrom is -1 whenever no drag is running, and that
 * sends touches back to normal list handling. On attach a ListItemProcessor is installed that
 * inflates mListItemViewResid once into each row's content container and passes that content view,
 * kept in the row holder, to the DragableProcessor hooks.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

/**
 * A list whose rows can be moved: pressing a row's drag flag picks the row up, moving reports the
 * row under the finger through onDrag, and lifting reports the move through onDrop. The caller
 * reorders its data in onDrop and refreshes the list.
 */
public class DragableListView extends BaseListView {

    /**
     * Default hooks that do nothing; row views arrive as the inflated content of the row.
     */
    public static class DragableProcessor {

        protected void onCreateItemView(int position, View convertView, ViewGroup parent) {

        }

        protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        protected boolean isEnabled(int position) {
            return true;
        }

        /**
         * The row picked up at from is over position to.
         */
        protected void onDrag(int from, int to) {

        }

        /**
         * The row picked up at from was let go over position to.
         */
        protected void onDrop(int from, int to) {

        }
    }

    /**
     * No-op default, so the list can call the hooks without null checks.
     */
    private DragableProcessor mDragableProcessor = new DragableProcessor();

    /**
     * Layout inflated into each row's content container the first time a holder is built. It must
     * be set before rows are created.
     */
    private int mListItemViewResid;

    /**
     * -1 while no row is being dragged.
     */
    private int mDragFrom = -1;

    /**
     * Row last reported through onDrag. It starts equal to mDragFrom, so lifting without moving
     * reports onDrop(from, from).
     */
    private int mDragTo = -1;

    /**
     * The picked-up row, shifted by translationY while the drag runs; null outside a drag.
     */
    private View mDragView;

    /**
     * Y of the down press in list coordinates. The row is shifted by the current y minus this
     * value: a press at 200 with the finger now at 260 moves the row down 60 px.
     */
    private int mDragStartY;

    public DragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the superclass constructor: the row layout holds the content container (view1)
     * and the drag flag (view2).
     */
    protected void initialize() {
        super.initialize();
        setlistItemViewId(R.layout.common_layout_list_item_dragable);
        setViewsId(new int[] {R.id.common_list_drag_view, R.id.common_list_drag_flag});
    }

    /**
     * Affects only holders whose content is not inflated yet, because view15 keeps the first
     * inflated content.
     */
    public final void setListItemViewResid(int listItemViewResid) {
        mListItemViewResid = listItemViewResid;
    }

    /**
     * Null restores the no-op default, so the field is never null.
     */
    public final void setDragableProcessor(DragableProcessor dragableProcessor) {
        mDragableProcessor = dragableProcessor;
        if (mDragableProcessor == null) {
            mDragableProcessor = new DragableProcessor();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed on attach; the callbacks pass on the inflated content view (view15).
        setListItemProcessor(new ListItemProcessor() {

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View dragView = viewHolder.view15;
                // The content layout is inflated once per holder and reused when recycled.
                if (dragView == null) {
                    // The content goes into view1, the container named first in the ids set in
                    // initialize, and is cached in view15.
                    dragView = LayoutUtils.setLayout(mContext, (ViewGroup) viewHolder.view1,
                            mListItemViewResid);
                    viewHolder.view15 = dragView;
                }
                mDragableProcessor.onCreateItemView(position, dragView, parent);
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mDragableProcessor.onCreateDisableItemView(position, view, parent);
            }

            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Click hooks receive the inflated content view rather than the whole row.
                mDragableProcessor.beforeListItemClick(parent, getViewHolder(view).view15,
                        position, id);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDragableProcessor.onListItemClick(parent, getViewHolder(view).view15, position, id);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                mDragableProcessor.afterListItemClick(parent, getViewHolder(view).view15,
                        position, id);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mDragableProcessor.isEnabled(position);
            }
        });
    }

    /**
     * A press on the drag flag of an enabled row starts a drag, which this list then handles.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down press can start a drag. Returning true takes over the gesture, so the
        // moves and the lift that follow arrive in onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION && isEnabled(position)) {
                // The child index is the position minus the first visible position: position 12
                // with position 10 at the top is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                View flag = getViewHolder(row).view2;
                Rect hit = new Rect();
                flag.getHitRect(hit);
                // getHitRect gives the flag's bounds in its parent's coordinates. The offset moves
                // them into this list's coordinates so they can be compared with the event's x and
                // y.
                offsetDescendantRectToMyCoords((View) flag.getParent(), hit);
                if (hit.contains(x, y)) {
                    mDragFrom = position;
                    mDragTo = position;
                    mDragView = row;
                    mDragStartY = y;
                    row.setPressed(true);
                    return true;
                }
            }
        }
        // Presses anywhere other than an enabled row's flag get the normal list interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag running, the list scrolls and clicks as usual.
        if (mDragFrom == -1) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                mDragView.setTranslationY(y - mDragStartY);
                int position = pointToPosition((int) ev.getX(), y);
                // Positions off any row or on disabled rows keep the last target. onDrag fires
                // only when the target changes, not on every move.
                if (position != INVALID_POSITION && position != mDragTo && isEnabled(position)) {
                    mDragTo = position;
                    mDragableProcessor.onDrag(mDragFrom, mDragTo);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // from and to are copied before the state is cleared, so the drag is over by the
                // time the caller reorders its data and refreshes inside onDrop.
                int from = mDragFrom;
                int to = mDragTo;
                mDragView.setTranslationY(0);
                mDragView.setPressed(false);
                mDragView = null;
                mDragFrom = -1;
                mDragTo = -1;
                // A cancelled drag leaves the rows where they were.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    mDragableProcessor.onDrop(from, to);
                }
                break;
            }
            default:
                break;
        }
        // Every event of a running drag is consumed, so the list neither scrolls nor clicks while
        // a row is held.
        return true;
    }
}
