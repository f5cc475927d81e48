/*
 * Lays out a top view and a bottom list one above the other, split at the pixel row splitY, and
 * lets a vertical drag move that split between a minimum and a maximum top height. Touches pass
 * through onInterceptTouchEvent and determineDrag, which decide from the direction, the current
 * mode and the list's scroll state whether to take the gesture. onTouchEvent then moves splitY
 * with doDrag, and on release flingScrollTo starts a Scroller whose steps computeScroll feeds back
 * into doDrag. During drags and animations splitY changes only through doDrag, which clamps it
 * and, on reaching a bound, switches the top CalendarView between week and month display.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.view.YLListView;

public class SlidingContainer extends ViewGroup
{
    private static final int INVALID_POINTER = -1;// 初始的手指指针ID

    /**
     * Despite its name, holds the width measure spec built in onMeasure, which is reused when the
     * bottom view is remeasured during layout.
     */
    private int contentWidth = 0;
    private int mTouchSlop; // 触摸滑动阈值
    private int mMaximumVelocity;
    private View topView;
    private View bottomView;
    private boolean mIsBeingDragged;
    /**
     * Set when the current gesture was refused; onInterceptTouchEvent then resets through endDrag
     * on the next non-MOVE event, so a new gesture is tested afresh.
     */
    private boolean mIsUnableToDrag;
    protected VelocityTracker mVelocityTracker;

    private boolean slidingEnabled;//是否使能sliding container
    /**
     * Changes only when doDrag clamps at a bound, so between the bounds it keeps the mode last
     * reached; starts false with splitY at the maximum.
     */
    private boolean upwarded;//当前是否已向上收起（周显示）
    /**
     * True from flingScrollTo until completeScroll; while it is true, a new DOWN is intercepted.
     */
    private boolean mScrolling;
    private Scroller mScroller;

    private int topviewMinHeight;//topview最小高度
    private int topviewMaxHeight;//topview最大高度
    private int screenWidth;// 屏幕宽度-横向
    /**
     * Boundary between the two children in this view's own coordinates; starts at the maximum top
     * height and is kept within the min..max range by doDrag.
     */
    private int splitY;// 分界线Y坐标-纵向
    private static final int MAX_SETTLE_DURATION = 500; // ms
    private int mActivePointerId;// 手指指针ID
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Called from doDrag on every move or animation step that reaches a bound, not only when the
     * mode changes, so the same display mode may be set repeatedly.
     */
    private void setUpwarded(boolean upwarded)
    {
        this.upwarded = upwarded;
        onUpwardedChanged();
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
    }

    public SlidingContainer(Context context)
    {
        this(context, null);
    }

    public SlidingContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeContainer();
    }

    /**
     * Both heights come from dimension resources, so splitY begins at the maximum, the month
     * layout; the paging slop is used rather than the ordinary touch slop.
     */
    private void initializeContainer()
    {
        slidingEnabled = true;
        topviewMinHeight = getResources().getDimensionPixelSize(R.dimen.slidingcontainer_topview_minheight);
        topviewMaxHeight = splitY = getResources().getDimensionPixelSize(R.dimen.slidingcontainer_topview_maxheight);
        mScroller = new Scroller(getContext(),SCROLLER_INTERPOLATOR);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * getDefaultSize with 0 yields zero for an UNSPECIFIED spec and the spec size otherwise; the
     * top child gets a height bounded by splitY and the bottom the rest, e.g. 1000 tall with
     * splitY 600 gives 600 and 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measureWidth = getDefaultSize(0, widthMeasureSpec);
        int measureHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);

        contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, measureWidth);
        final int topHeight = getChildMeasureSpec(heightMeasureSpec, 0, splitY);
        final int bottomHeight = getChildMeasureSpec(heightMeasureSpec, 0, measureHeight - splitY);

        if (topView != null)
        {
            topView.measure(contentWidth, topHeight);
        }
        if (bottomView != null)
        {
            bottomView.measure(contentWidth, bottomHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Layout re-runs here on every layout pass. Drag positions are applied through childLayout
        // directly.
        childLayout(l, t, r, b);
    }

    /**
     * Coordinates are relative to this view, so the parent's l, t, r, b serve only for width and
     * height; nothing is placed until both children are set.
     */
    private void childLayout(int l, int t, int r, int b)
    {
        if (topView == null || bottomView == null)
            return;

        int left = 0;
        int top = 0;
        int right = r - l;
        int bottom = splitY;
        topview_layout(left, top, right, bottom);

        left = 0;
        top = splitY;
        right = r - l;
        bottom = b - t;
        bottomview_layout(left, top, right, bottom);
    }

    private void topview_layout(int l, int t, int r, int b)
    {
        topView.layout(l, t, r, b);
    }

    private void bottomview_layout(int l, int t, int r, int b)
    {
        // Remeasured here because the space below the split changes with splitY between measure
        // passes.
        bottomView.measure(contentWidth, b);
        bottomView.layout(l, t, r, b);
    }

    /**
     * Reapplies the current split directly, without requesting a new layout pass.
     */
    public void refreshListView()
    {
        childLayout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Returning true takes the gesture from the bottom list. Disabled sliding never intercepts. A
     * MOVE is intercepted unless determineDrag refuses it; after a DOWN the result reflects a drag
     * or a running settle animation, so a DOWN during a fling is taken.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent receiver)
    {
        if (!slidingEnabled)
        {
            return false;
        }

        final int action = receiver.getAction() & MotionEventCompat.ACTION_MASK;
        Log.e("devtrace","SlidingContainer---onInterceptTouchEvent---action = "+action);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP ||
                (action != MotionEvent.ACTION_MOVE && mIsUnableToDrag))
        {
            Log.e("devtrace", "SlidingContainer---onInterceptTouchEvent22222222222222222---action = " + action);
            endDrag();
            return false;
        }
        switch (action)
        {
        case MotionEvent.ACTION_MOVE:
        {
            doMotionEventActionMove(receiver);
            Log.e("devtrace","SlidingContainer----mIsUnableToDrag = "+mIsUnableToDrag);
            return mIsUnableToDrag ? false : true;
        }
        case MotionEvent.ACTION_DOWN:
        {
            doMotionEventActiondown(receiver);
            break;
        }
        }
        // 记录测试速度的速度
        if (!mIsBeingDragged)
        {
            initializeVelocityTracker(receiver);
        }

        // 如果我们正在拖动，则返回true; 这稍后将传递给onTouchEvent。
        return mScrolling || mIsBeingDragged;
    }

    private void initializeVelocityTracker(MotionEvent receiver)
    {
        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(receiver);
    }

     private void doMotionEventActiondown(MotionEvent receiver)
     {
         final int index = MotionEventCompat.getActionIndex(receiver);
         mActivePointerId = MotionEventCompat.getPointerId(receiver, index);
         // Records the start point that determineDrag measures the first move against.
         if (mActivePointerId != INVALID_POINTER)
         {
             mLastMotionX = MotionEventCompat.getX(receiver, index);
             mLastMotionY = MotionEventCompat.getY(receiver, index);
         }
     }

    private void doMotionEventActionMove(MotionEvent receiver)
    {
        determineDrag(receiver);
    }

    /**
     * Returns -1 when the pointer is no longer in the event, and also clears mActivePointerId so
     * later MOVEs are ignored until a new DOWN.
     */
    private int getPointerIndex(MotionEvent receiver, int id)
    {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(receiver, id);
        if (activePointerIndex == -1)
        {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    /**
     * Clearing mIsUnableToDrag here is what lets the next gesture be tested again.
     */
    private void endDrag()
    {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        mActivePointerId = INVALID_POINTER;

        if (mVelocityTracker != null)
        {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Consumes events unless determineDrag refused the gesture; every event goes to the velocity
     * tracker so UP can measure the release speed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent receiver)
    {
        if (!slidingEnabled)
        {
            return false;
        }
        initializeVelocityTracker(receiver);

        final int action = receiver.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            doTouchEventActionDown(receiver);
            break;
        case MotionEvent.ACTION_MOVE:
            doTouchEventActionMove(receiver);
            break;
        case MotionEvent.ACTION_UP:
            doTouchEventActionUp(receiver);
            break;
        case MotionEvent.ACTION_CANCEL:
            doTouchEventActionCancel(receiver);
            break;
        default:
            break;
        }

        return !mIsUnableToDrag ? true : false;
    }

    private void doTouchEventActionDown(MotionEvent receiver)
    {
        // A DOWN during a settle animation stops it and jumps the split to the animation's target.
        completeScroll();
        mLastMotionX = receiver.getX();
        mLastMotionY = receiver.getY();
        mActivePointerId = MotionEventCompat.getPointerId(receiver, MotionEventCompat.getActionIndex(receiver));
    }

    private void completeScroll()
    {
        // abortAnimation moves the scroller to its final position, so reading getCurrY afterwards
        // applies the end of the animation at once.
        boolean needPopulate = mScrolling;
        if (needPopulate)
        {
            mScroller.abortAnimation();
            final int oldY = splitY;
            final int y = mScroller.getCurrY();
            if (oldY != y)
            {
                doScrollDrag();
            }
        }
        mScrolling = false;
    }

    private void doTouchEventActionMove(MotionEvent receiver)
    {
        final int pointerIndex = getPointerIndex(receiver, mActivePointerId);
        if (mActivePointerId == INVALID_POINTER)
        {
            // If we don't have a valid id, the touch down wasn't on
            // content.
            return;
        }

        final float y = MotionEventCompat.getY(receiver, pointerIndex);
        // dy is taken before determineDrag updates mLastMotionY, so the first dragged move applies
        // the whole distance since the last recorded point, slop included.
        final float dy = y - mLastMotionY;
        if (!mIsBeingDragged)
        {
            determineDrag(receiver);
            if (mIsUnableToDrag)
                return;
        }

        // 滑动
        if (mIsBeingDragged)
        {
            mLastMotionY = y;

            float mDeltaXRemainder = dy - (int) dy;
            mLastMotionY += mDeltaXRemainder;
            doDrag(dy);
        }
    }

    /**
     * Adds dy with truncation toward zero, then clamps: with min 100, max 600 and splitY 580, dy
     * 30.6 gives 610, clamped to 600 with month mode set; from 300, dy -2.9 gives 297 and leaves
     * the mode as it was.
     */
    private void doDrag(float dy)
    {
        splitY = (int) (splitY + dy);
        if (splitY <= topviewMinHeight)
        {
            setUpwarded(true);
            splitY = topviewMinHeight;
        }
        else if (splitY >= topviewMaxHeight)
        {
            setUpwarded(false);
            splitY = topviewMaxHeight;
        }
        childLayout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Assumes the gesture is refused and clears that only on acceptance. Refuses moves toward the
     * current state (up in week mode, down in month mode) and any pull in week mode while the
     * list's first child is not at its top. A mainly vertical move starts the drag past the slop,
     * or at once if the list reports an active pointer.
     */
    private void determineDrag(MotionEvent receiver)
    {
        mIsUnableToDrag = true;
        // The cast throws unless the bottom view is a YLListView or null.
        YLListView listView = (YLListView) bottomView;

        int activePointerId = mActivePointerId;
        final int pointerIndex = getPointerIndex(receiver, activePointerId);
        if (activePointerId != -1 && pointerIndex == -1)
        {
            return;
        }

        float y = 0, x = 0;

        float xDiff = 0;
        float yDiff = 0;
        float dy = 0;
        // No pointer was seen here, as when the list took the DOWN; raw screen coordinates are
        // then compared with the position the list recorded.
        if (-1 == activePointerId)
        {
            if (listView != null)
            {
                // 指针无效时，从列表记录的位置接续计算
                final int activeIndex = MotionEventCompat.getActionIndex(receiver);
                mActivePointerId = MotionEventCompat.getPointerId(receiver, activeIndex);
                activePointerId = mActivePointerId;
                mLastMotionX = listView.getLastMotionXFromListView();
                mLastMotionY = listView.getLastMotionYFromListView();
                x = receiver.getRawX();
                xDiff = Math.abs(x - mLastMotionX);
                y = receiver.getRawY();
                dy = y - mLastMotionY;
                yDiff = Math.abs(dy);
                mIsUnableToDrag = false;
            }
        }
        else
        {
            x = MotionEventCompat.getX(receiver, pointerIndex);
            xDiff = Math.abs(x - mLastMotionX);
            y = MotionEventCompat.getY(receiver, pointerIndex);
            dy = y - mLastMotionY;
            yDiff = Math.abs(dy);
        }

        if (-1 != activePointerId)
        {
            Log.e("devtrace", "SlidingContainer---- xDiff = " + xDiff + "; yDiff = " + yDiff + "" + " upwarded = "
                    + upwarded+" dy = "+dy);
            if (upwarded)
            {
                if (dy < 0)
                {
                    mIsUnableToDrag = true;
                    return;
                }
                if (listView != null && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() != 0)
                {
                    mIsUnableToDrag = true;
                    return;
                }
            }
            else
            {
                if (dy > 0)
                {
                    mIsUnableToDrag = true;
                    return;
                }
            }
            // With a slop of 16 in month mode, dx 4 and dy -30 is vertical and past the slop, so
            // dragging begins; dx 20 and dy -10 falls to the branch below and is refused as
            // horizontal.
            if (yDiff > 0 && yDiff > xDiff)
            {
                if (listView != null)
                {
                    if (listView.getActivePointerIdFromListView() == -1 && yDiff < mTouchSlop)
                    {
                        mIsUnableToDrag = true;
                        return;
                    }
                }
                else if (yDiff < mTouchSlop)
                {
                    mIsUnableToDrag = true;
                    return;
                }
                mIsBeingDragged = true;
                mIsUnableToDrag = false;
                mLastMotionX = x;
                mLastMotionY = y;
            }
            else if (xDiff > mTouchSlop)
            {
                mIsUnableToDrag = true;
            }
        }
    }

    private void doTouchEventActionUp(MotionEvent receiver)
    {
        Log.e("", "doTouchEventActionUp");

        if (mIsBeingDragged)
        {
            final VelocityTracker velocityTracker = this.mVelocityTracker;
            // Units of 10000 give pixels per ten seconds; the speed only shapes the animation
            // length, not its direction.
            velocityTracker.computeCurrentVelocity(10000, mMaximumVelocity);
            int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, mActivePointerId);
            flingScrollTo(initialVelocity);
        }

        endDrag();
    }

    /**
     * Targets the minimum or maximum height chosen by checkFlingDirection. Duration is four times
     * delta*1000/velocity in integer math, capped at 500 ms: delta -200 at 20000 gives 4*10 = 40
     * ms, while zero velocity uses the 500 ms cap.
     */
    private void flingScrollTo(int initialVelocity)
    {
        boolean totop = checkFlingDirection();
        int delta;
        if (totop)
        {
            delta = topviewMinHeight - splitY;
        }
        else
        {
            delta = topviewMaxHeight - splitY;
        }

        int duration;
        int pageDelta;
        int velocity = Math.abs(initialVelocity);
        if (velocity > 0)
        {// 按照速度处理duration

            duration = 4 * Math.round(Math.abs(delta * 1000 / velocity));
        }
        else
        {// 速度为0时使用最大时长
            float pageHeight = topviewMaxHeight - topviewMinHeight;
            float pageDeltaFloat = Math.abs(delta) / pageHeight;
            pageDelta = (int) (100 * (1 + pageDeltaFloat));
            duration = MAX_SETTLE_DURATION;
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);

        mScrolling = true;
        mScroller.startScroll(0, splitY, 0, delta, duration);
        invalidate();
    }

    /**
     * Returns true to settle at the minimum, keeping the current state unless the split moved a
     * fifth of the range away: with min 100 and max 600 the range is 500, so week mode stays
     * collapsed below 200 and month mode collapses below 500.
     */
    private boolean checkFlingDirection()
    {
        boolean result=false;
        int range = topviewMaxHeight - topviewMinHeight;
        if (upwarded)
        {
            if (splitY < topviewMinHeight + range / 5)
            {
                result = true;
            }
        }
        else
        {
            if (splitY < topviewMaxHeight - (range / 5))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Unlike UP, no settle animation runs, so the split stays where the drag left it.
     */
    private void doTouchEventActionCancel(MotionEvent receiver)
    {
        if (mIsBeingDragged)
        {
            endDrag();
        }
    }

    /**
     * Quintic ease-out f(t) = (t-1)^5 + 1: f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, so most of the
     * distance is covered early.
     */
    private static final Interpolator SCROLLER_INTERPOLATOR = new Interpolator()
    {
        public float getInterpolation(float t)
        {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Runs on each redraw; each scroller step goes through doDrag, which clamps and can switch
     * modes, and invalidate asks for the next frame. Once finished or idle, completeScroll clears
     * mScrolling.
     */
    @Override
    public void computeScroll()
    {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset())
        {
            doScrollDrag();
            invalidate();// 调用此方法就从新调用computeScroll()
        }
        else
        {
            completeScroll();
        }
    }

    /**
     * Turns the scroller's absolute Y into the relative step doDrag expects.
     */
    private void doScrollDrag()
    {
        final int oldY = this.splitY;
        final int y = mScroller.getCurrY();
        if (oldY != y)
        {
            doDrag((float) (y - this.splitY));
        }
    }

    /**
     * 设置topview
     * 
     * @param res
     */
    public void SetTopView(int res)
    {
        // Inflated without a parent, so no layout params come from this container.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SetTopView(inflater.inflate(res, null));
    }
    public View getTopView()
    {
        return topView;
    }

    /**
     * 设置topview
     * 
     * @param view
     */
    public void SetTopView(View view)
    {
        // Stores the reference only; this view is not added as a child here, and onUpwardedChanged
        // casts it to CalendarView.
        topView = view;
    }

    /**
     * 设置bottomview
     * 
     * @param res
     */
    public void SetBottomView(int res)
    {
        // Inflated without a parent, so no layout params come from this container.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SetBottomView(inflater.inflate(res, null));
    }

    /**
     * 设置bottomview
     * 
     * @param view
     */
    public void SetBottomView(View view)
    {
        // Replaces any previous list so only one bottom child is attached; it must be a YLListView
        // for determineDrag's cast.
        if (bottomView != null)
        {
            removeView(bottomView);
        }
        bottomView = view;
        addView(bottomView);
        invalidate();
        requestLayout();
    }

    public View getBottomView()
    {
        return bottomView;
    }

    /**
     * 是否使能sliding功能
     * 
     * @param enable
     */
    public void SetSlidingEnabled(boolean enable)
    {
        // When false, both touch handlers return false at once and the split stays where it is.
        slidingEnabled = enable;
    }

    /**
     * 获取当前是否向上滑动
     * 
     * @return 当前是否向上滑动
     */
    public boolean getIsUpward()
    {
        return upwarded;
    }

    /**
     * Week display when collapsed, month display when expanded; requires a CalendarView top view
     * once a bound is reached.
     */
    private void onUpwardedChanged()
    {
        if (upwarded)
        {
            ((CalendarView) topView).setDisplayMode(CalendarView.CalendarDisplayMode.DISPLAY_WEEK);
        }
        else
        {
            ((CalendarView) topView).setDisplayMode(CalendarView.CalendarDisplayMode.DISPLAY_MONTH);
        }
    }
}
