/*
 * A ListView that shows a delete button when the user swipes across the selected row, then
 * animates the row away and lowers the item count. onTouch records where a touch goes down. When
 * the finger lifts, it shows the button if the gesture stayed on the same row, moved more than
 * GLIDE_DISTANCE sideways and stayed within touch slop vertically. A tap on the button, or
 * deleteItemOnPosition, asks the DeleteableListItemProcessor to delete. On success the row slides
 * left, the rows below it slide up, and the animation listener posts DELETE_MSG to mHandler, which
 * runs deleteItemRow. While this runs, mAnimationEnabled makes onTouch consume every event, and
 * delBtn with mPos track the one row whose button is open.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

/**
 * 
 * @description 带删除按钮框架的ListView，在BaseListView基础上增加了左滑动显示删除按钮及删除动画效果
 */
public class DeleteableListView extends BaseListView implements
        View.OnTouchListener {
    /**
     * Message codes for mHandler. DELETE_MSG finishes a removal, HIDE_MSG follows the button
     * fade-out, and RESET_MSG clears the touch lock.
     */
    protected static final int DELETE_MSG = 1;
    protected static final int HIDE_MSG = 2;
    protected static final int RESET_MSG = 3;

    /**
     * Delay in milliseconds before RESET_MSG is delivered after a successful delete.
     */
    private static final int DELAY_TIME = 1000;
    private static final int ONE_THOUND = 1000;
    private static final int GLIDE_DISTANCE = 45; // 左滑距离（px）

    protected DeleteableListView mListView;
    /**
     * When true, a qualifying swipe on the selected row does not open the button. Setting it true
     * also closes an open button.
     */
    private boolean mDelButtonFlag = false;
    /**
     * Touch lock: true from the start of a deletion until deleteItemRow, a handler message or a
     * failure path sets it back to false.
     */
    private boolean mAnimationEnabled = false;
    /**
     * Layout inflated into each row's container the first time onCreateItemView sees that row. Set
     * it before the adapter builds rows.
     */
    private int mListItemViewResid;
    /**
     * Top of the row being deleted, recorded when a deletion starts and reset to 0 when it fails.
     */
    private int mDelViewOriginalTop = 0;
    /**
     * Starts as a processor whose hooks do nothing, so the forwarding calls always have a target.
     * setDeleteableListItemProcessor restores one when given null.
     */
    private DeleteableListItemProcessor mDeleteableListItemProcessor = new DeleteableListItemProcessor();

    /**
     * Hooks the host overrides to fill rows and react to clicks, selection, touches and deletion.
     * By default, onListItemDeleted returns false, so nothing can be deleted until it is
     * overridden.
     */
    public static class DeleteableListItemProcessor {

        protected void onCreateItemView(int position, View convertView,
                ViewGroup parent) {

        }

        protected View onCreateDisableItemView(int position, View view,
                ViewGroup parent) {
            return null;
        };

        protected void beforeListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void onListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void afterListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void beforeItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void afterItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        /**
         * Return true to make the list animate the row out and then subtract getDeletedCount from
         * its count. The list changes only its count, so the backing data must be removed here.
         * Returning false, or throwing, re-enables the button and releases the touch lock.
         */
        protected boolean onListItemDeleted(AdapterView<?> parent, View view,
                int position, long id) {
            return false;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {

        }

        protected boolean isEnabled(int position) {
            return true;
        }

        /**
         * Called for every touch event while no animation runs, before the list's own swipe
         * handling. It cannot consume the event.
         */
        protected void onTouch(View v, MotionEvent event) {

        }

        /**
         * 得到删除条目总数，默认为1，如果模板有其他子项需要删除请覆盖该方法
         */
        protected int getDeletedCount() {
            return 1;
        }

    }

    public DeleteableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initializeAnimation(context);
        mListView = this;
    }

    public DeleteableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initializeAnimation(context);
        mListView = this;
    }

    public DeleteableListView(Context context) {
        this(context, null);
        this.initializeAnimation(context);
        mListView = this;
    }

    public final void setListItemViewResid(int listItemViewResid) {
        mListItemViewResid = listItemViewResid;
    }

    protected View mSelectView;
    protected Animation mAnimBtnFadeIn; // 删除按钮显示动画
    protected Animation mAnimBtnFadeOut; // 删除按钮隐藏动画
    protected AnimationSet mAnimRowMoveOutOfLeft; // 删除动画
    protected AnimationSet mAnimRowsMoveUp; // 条目上移动画
    int mPosition = -1; // 滑动条目
    int mX = -1;
    int mY = -1;
    int mTouchSlop = -1; // 滑动误差范围

    private void initializeAnimation(Context context) {

        // 滑动误差范围
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        // Scaled touch slop in pixels: the most vertical movement onTouch accepts for a swipe.
        mTouchSlop = configuration.getScaledTouchSlop();
        // 删除按钮显示隐藏动画
        mAnimBtnFadeOut = AnimationUtils.loadAnimation(context,
                R.anim.delete_btn_fade_out);
        mAnimBtnFadeIn = AnimationUtils.loadAnimation(context,
                R.anim.delete_btn_fade_in);
        // 完全移除屏幕动画
        mAnimRowMoveOutOfLeft = (AnimationSet) AnimationUtils.loadAnimation(
                context, R.anim.row_move_left);
        // 其下条目向上顶上来的动画
        mAnimRowsMoveUp = (AnimationSet) AnimationUtils.loadAnimation(context,
                R.anim.row_move_up);
        // 动画监听器
        mAnimRowMoveOutOfLeft.setAnimationListener(delButtonAnimationListener);
        // All three animations share one listener, which tells them apart by identity when they
        // end. Fade-in has no listener, so showing the button posts no message.
        mAnimRowsMoveUp.setAnimationListener(delButtonAnimationListener);
        mAnimBtnFadeOut.setAnimationListener(delButtonAnimationListener);
        // 在本类中对Touch事件进行处理
        this.setOnTouchListener(this);
    }

    /**
     * Called from the superclass constructor. It swaps in the animated row layout and registers
     * two view ids; the second is the one showDelButton looks the button up by.
     */
    protected void initialize() {
        super.initialize();
        setlistItemViewId(R.layout.common_layout_list_item_delete_anim);
        setViewsId(new int[]{R.id.common_list_delete_view, R.id.id_delete});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed on every attach, so it replaces any ListItemProcessor set earlier. It forwards
        // the base list's callbacks to mDeleteableListItemProcessor.
        setListItemProcessor(new ListItemProcessor() {

            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Click hooks pass the inflated content view (view15) instead of the whole row, or
                // null when the row has no view holder.
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.beforeListItemClick(parent,
                        deleteView, position, id);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.afterListItemClick(parent,
                        deleteView, position, id);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.onListItemClick(parent,
                        deleteView, position, id);
            }

            @Override
            protected void beforeItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Selecting a different row closes any open button with its fade-out animation.
                if (getSelectedPosition() != position) {
                    hideDelButton();
                }
                mDeleteableListItemProcessor.beforeItemSelected(parent, view,
                        position, id);
            }

            @Override
            protected void afterItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                mDeleteableListItemProcessor.afterItemSelected(parent, view,
                        position, id);
            }

            @Override
            protected void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                mDeleteableListItemProcessor.onItemSelected(parent, view,
                        position, id);
            }

            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                mDeleteableListItemProcessor.onCreateContextMenu(menu, v,
                        menuInfo);
            }

            // Unlike the click hooks, this assumes the row always has a view holder.
            @Override
            protected void onCreateItemView(int position, View view,
                    ViewGroup parent) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                ViewGroup vg = (ViewGroup) viewHolder.view1;
                View deleteView = viewHolder.view15;
                // Inflated only once per row and cached in view15, so a recycled row reuses its
                // content view.
                if (deleteView == null) {
                    deleteView = LayoutUtils.setLayout(mContext, vg,
                            mListItemViewResid);
                    viewHolder.view15 = deleteView;
                }
                // An exception from the host's fill code is only logged, so one failing row does
                // not abort building the row.
                try {
                    mDeleteableListItemProcessor.onCreateItemView(position,
                            deleteView, parent);
                } catch (Exception e) {
                    LogUtil.i("DeleteableListView", "deleteView is null");
                }

            };

            @Override
            protected View onCreateDisableItemView(int position, View view,
                    ViewGroup parent) {
                return mDeleteableListItemProcessor
                        .onCreateDisableItemView(position, view, parent);
            };

            @Override
            protected boolean isEnabled(int position) {
                return mDeleteableListItemProcessor.isEnabled(position);
            };

        });
    }

    @Override
    protected void afterRefresh() {

    }

    /**
     * Closes the button without animation and drops the delBtn reference before rows are rebuilt.
     */
    @Override
    protected void onActionBeforeGetView() {
        this.hideDeleteButton();
    }

    /**
     * Adapter position whose button is open or is being deleted. The listener and handler read it
     * after animations end.
     */
    protected int mPos;

    public final void setDeleteableListItemProcessor(
            DeleteableListItemProcessor deleteListItemProcessor) {
        mDeleteableListItemProcessor = deleteListItemProcessor;
        if (mDeleteableListItemProcessor == null) {
            mDeleteableListItemProcessor = new DeleteableListItemProcessor();
        }
    }

    public Animation.AnimationListener delButtonAnimationListener = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            try {
                // Converts an adapter position to a child index. For example, mPos 12 with the
                // first visible position 10 gives child 2.
                int selectItem = mPos - DeleteableListView.this.getFirstVisiblePosition();
                if (animation.equals(mAnimRowMoveOutOfLeft)) {
                    /*其下条目执行上移动画*/
                    int count = DeleteableListView.this.getChildCount();
                    // Each visible child below the removed row slides up. If child 2 of 5 is
                    // removed, children 3 and 4 animate.
                    for (int i = selectItem + 1; i < count; i++) {
                        View v = DeleteableListView.this.getChildAt(i);
                        v.startAnimation(mAnimRowsMoveUp);
                    }
                    // If the removed row is the last visible child, no row moves up and no move-up
                    // end event follows, so DELETE_MSG is sent here. For example, selectItem 4
                    // with count 5.
                    if ((selectItem == count - 1) && (mHandler != null)) {
                        mHandler.sendEmptyMessage(DELETE_MSG);
                    }
                } else if (animation.equals(mAnimRowsMoveUp)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(DELETE_MSG);
                    }
                } else if (animation.equals(mAnimBtnFadeOut)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HIDE_MSG);
                    }
                }
            } catch (Exception e) {
                // A failure here, such as a null child, releases the touch lock without finishing
                // the deletion.
                mAnimationEnabled = false;
            }

        }
    };
    /**
     * Bound to the looper of the thread that constructs the view. Each animation-end step is
     * routed through it.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DELETE_MSG:
                deleteItemRow();
                break;
            case HIDE_MSG:
                // Runs after the fade-out ends. It calls the hook with the last button position,
                // then releases the touch lock.
                DeleteableListView.this.afterHideDelButton(mPos);
                mAnimationEnabled = false;
                break;
            case RESET_MSG:
                mAnimationEnabled = false;
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        };
    };

    /**
     * 列表项删除动画结束后调用
     */
    protected void deleteItemRow() {
        try {
            // Footer dividers were turned off when the deletion began. They are turned back on
            // here unless isRound is set.
            if(!isRound){
                this.setFooterDividersEnabled(true);
            }
            int delCount = mDeleteableListItemProcessor.getDeletedCount();
            // For example, mCount 5 with the default delete count of 1 becomes 4.
            mCount = mCount - delCount;
            int selectPosition = this.getSelectedPosition();
            // The current selection is kept while it is still in range. Selected 4 with a new
            // count of 4 moves to 0, and a new count of 0 clears the selection.
            if (selectPosition < mCount) {
                // 选择剩下的前面
                this.setSelectedPosition(selectPosition);
            } else {
                if (mCount > 0) {
                    // 选择第一个Item
                    this.setSelectedPosition(0);
                } else {
                    // 都别选了，没了
                    this.setSelectedPosition(BaseListView.INVALID_POSITION);
                }

            }
            // The new count is applied only after the selection is settled.
            this.setCount(mCount);
            mAnimationEnabled = false;
        } catch (Exception e) {
            mDelViewOriginalTop = 0;
            mAnimationEnabled = false;
        }
    }

    // 测试用坐标
    int tempX = ONE_THOUND;

    /**
     * 功能： 触摸监听事件 备注：在选中条目上横向滑动超过GLIDE_DISTANCE且纵向不超过误差范围时显示删除按钮，
     * 动画进行中时消费该事件
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only while the lock is held, so in all other cases the ListView still
        // scrolls and handles clicks.
        boolean ret = false;
        if (!mAnimationEnabled) {
            this.mDeleteableListItemProcessor.onTouch(v, event);
            // A touch down while the button is visible only closes it, and returns before
            // recording a new start point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                    tempX = (int) event.getX();
                    hideDelButton();
                    return false;
                } else {
                    mPosition = pointToPosition((int) event.getX(),
                            (int) event.getY());
                    mX = (int) event.getX();
                    mY = (int) event.getY();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                int tx = pointToPosition((int) event.getX(), (int) event.getY());
                int tempX2 = (int) event.getX();
                int tempY2 = (int) event.getY();
                // A gesture that ends on a different row, or on no row (pointToPosition then gives
                // -1), cancels the swipe.
                if (tx != mPosition) {
                    mPosition = -1;
                }

                // Direction does not matter because both distances are absolute. For example, down
                // at (300,120) and up at (240,125) with slop 16 gives dx 60 > 45 and dy 5 <= 16,
                // so the swipe qualifies.
                if (mPosition != -1 /* 是否在同一条目内滑动 */
                        && Math.abs(mX - tempX2) > GLIDE_DISTANCE
                        /* 手势滑动距离是否超过界限 */
                        && Math.abs(mY - tempY2) <= mTouchSlop
                /* 手势左右有方向，上下不能有方向 */
                ) {
                    // Only the currently selected row can open a button. When mDelButtonFlag is
                    // set, the event is passed on unchanged.
                    if (mPosition == this.getSelectedPosition()) {
                        if (!mDelButtonFlag) {
                            showDelButton(mPosition);
                        } else {
                            return false;
                        }
                    }
                } else {
                    mPosition = -1;
                    mX = 0;
                }

            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 显示删除按钮
     */
    protected void showDelButton(int pos) {
        // mPos is updated even when the row is off-screen and no button is shown.
        mPos = pos;
        this.beforeShowDelButton(pos);
        // Converts the adapter position to a child index; the result is null when the row is not
        // on screen.
        mSelectView = getChildAt(pos - getFirstVisiblePosition());
        if (null != mSelectView) {
            delBtn = (Button) (mSelectView.findViewById(R.id.id_delete));
            if (null != delBtn) {
                delBtn.startAnimation(mAnimBtnFadeIn);
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener(delButtonOnClick);
            }
        }
    }

    public View.OnClickListener delButtonOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // Ignores clicks from any view other than the currently open button.
            if (v.equals(delBtn)) {

                // Locks touch and disables the button so a second tap cannot start another
                // deletion.
                mAnimationEnabled = true;

                delBtn.setEnabled(false);
                View deleteView = getChildAt(mPos - getFirstVisiblePosition());
                if (deleteView != null) {
                    mDelViewOriginalTop = deleteView.getTop();
                }
                long id = getItemIdAtPosition(mPos);
                try {
                    boolean isDeleteSucess = mDeleteableListItemProcessor
                            .onListItemDeleted(mListView, deleteView, mPos, id);
                    // After a successful delete, RESET_MSG releases the touch lock 1000 ms later,
                    // however far the animation chain has got.
                    if (isDeleteSucess && mListView != null
                            && mListView.mHandler != null) {
                        mListView.mHandler.sendEmptyMessageDelayed(RESET_MSG,
                                DELAY_TIME);
                    }
                    if (isDeleteSucess) {
                        DeleteableListView.this.setFooterDividersEnabled(false);
                        if (mSelectView != null) {
                            mSelectView
                                    .startAnimation(mAnimRowMoveOutOfLeft);
                        }
                        // Dropping the reference keeps later hide calls from touching the removed
                        // row's button.
                        delBtn = null;
                    } else {
                        mDelViewOriginalTop = 0;
                        mAnimationEnabled = false;
                        if (delBtn != null) {
                            delBtn.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    mDelViewOriginalTop = 0;
                    mAnimationEnabled = false;
                    if (delBtn != null) {
                        delBtn.setEnabled(true);
                    }
                }
            }

        }
    };

    /**
     * 删除指定条目
     * 
     * @param pos
     */
    public void deleteItemOnPosition(int pos) {
        // Positions outside 0 to mCount-1 are ignored. No button is involved here, and the touch
        // lock is held just as for a tap.
        if (pos >= 0 && pos < mCount) {
            mPos = pos;
            mAnimationEnabled = true;
            try {
                View deleteView = getChildAt(mPos - getFirstVisiblePosition());
                if (deleteView != null) {
                    mDelViewOriginalTop = deleteView.getTop();
                }
                long id = getItemIdAtPosition(mPos);
                boolean isDeleteSucess = mDeleteableListItemProcessor
                        .onListItemDeleted(this, deleteView, mPos, id);

                if (isDeleteSucess) {
                    DeleteableListView.this.setFooterDividersEnabled(false);
                    // An off-screen row has nothing to animate, so deleteItemRow runs at once.
                    if (deleteView != null) {
                        deleteView.startAnimation(mAnimRowMoveOutOfLeft);
                    } else {
                        deleteItemRow();
                    }
                } else {
                    mDelViewOriginalTop = 0;
                    mAnimationEnabled = false;
                }

            } catch (Exception e) {
                mDelViewOriginalTop = 0;
                mAnimationEnabled = false;
            }

        }
    }

    /**
     * Setting the flag to true also closes an open button without animation.
     */
    public void setDelButtonHiddenFlag(boolean value) {
        mDelButtonFlag = value;
        if (mDelButtonFlag && delBtn != null) {
            hideDeleteButton();
        }
    }

    public boolean getDelButtonHiddenFlg() {
        return mDelButtonFlag;
    }

    /**
     * 删除按钮
     */
    protected Button delBtn;

    /**
     * 隐藏删除按钮
     */
    protected void hideDelButton() {
        // The fade-out's end posts HIDE_MSG, which calls afterHideDelButton and releases the touch
        // lock. Clearing delBtn makes a second call do nothing.
        if (delBtn != null) {
            delBtn.startAnimation(mAnimBtnFadeOut);
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * 不考虑动画效果，直接隐藏
     */
    public void hideDeleteButton() {
        // No animation runs, so no HIDE_MSG is posted and afterHideDelButton is not called.
        if (delBtn != null) {
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * 删除按钮显示前执行
     * 
     * @param pos
     */
    protected void beforeShowDelButton(final int pos) {

    }

    /**
     * 删除按钮隐藏动画结束后调用
     * 
     * @param pos
     */
    protected void afterHideDelButton(final int pos) {

    }

}
