/*
 * A FrameLayout that shows chosen contacts as a grid of cells with a trailing add cell, or a
 * notice area with a hint when there are none. Contact data comes from a ContactHelper: its
 * ContactAdapter supplies counts and per-position ContactInformation, and a wrapping BaseAdapter
 * adds the add cell unless the helper's maximum is reached. Tapping the add button or add cell
 * notifies the augment listener, then starts the helper's picker Intent for a result under
 * GET_CONTACT_INTENT_ID. The host Activity passes the returned Intent to setContactChooseResult,
 * which stores the contact and scrolls the grid to its last cell.
 */
package com.miraro.android.view.contactschooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraro.android.utils.ActivityUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.TextImage;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class ContactChooserView extends FrameLayout {
    private static final String TAG = "ContactChooserView";
    protected LayoutInflater mInflater;
    protected Resources mResources;

    private GridView mContactView;
    private ViewGroup mNoticeArea;
    private TextImage mAugmentButton;
    private TextView mHintTextView;
    private CharSequence mAugmentText;
    private Drawable mAugmentImage;
    private OnAugmentButtonClickListener mAugmentBtnClickListener;
    private OnContactItemClickListener mItemClickListener;
    private OnContactItemLongClickListener mItemLongClickListener;
    /**
     * Request code for the contact picker; the Activity's onActivityResult receives the pick under
     * this code, and its Intent can then be handed to setContactChooseResult.
     */
    public static final int GET_CONTACT_INTENT_ID = 987654321;
    private ContactHelper mContactHelper;
    private CharSequence mHint;
    /**
     * Number of grid rows shown before the grid stops growing; 0 until initalize reads the default
     * from resources, and setMaxLines never stores a value of 0 or below.
     */
    private int mMaxLines = 0;
    private ScrollPositioner mScrollPositioner;
    /**
     * Adapter actually set on the GridView; it wraps mContactAdapter and appends the add cell.
     */
    private BaseAdapter mGridViewAdapter;
    private ContactAdapter mContactAdapter;
    private OnContactDeleteListener mDeleteListener;

    public interface OnAugmentButtonClickListener {
        /**
         * Called when a augment button was clicked.
         * 
         * @param chooser - The parent chooser view object.
         */
        void onAugmentButtonClick(ContactChooserView chooser);
    }

    public interface OnContactDeleteListener {
        /**
         * Called when a contactor was removed or deleted.
         * 
         * @param chooser - The parent chooser view object.
         * @param pos - The position of the contactor that was removed.
         */
        void onContactDeleted(ContactChooserView chooser, int pos);
    }

    public interface OnContactItemClickListener {
        /**
         * Called when a contactor was clicked.
         * 
         * @param chooser - The parent chooser view object.
         * @param pos - The position of the contactor that was clicked.
         */
        void onContactItemClick(ContactChooserView chooser, int pos);
    }

    public interface OnContactItemLongClickListener {
        /**
         * Called when a contactor was long clicked.
         * 
         * @param chooser - The parent chooser view object.
         * @param pos - The position of the contactor that was long clicked.
         * @return Return truth value to indicate whether this event has been
         *         handled.
         */
        boolean onContactItemLongClick(ContactChooserView chooser, int pos);
    }

    /**
     * Steps the grid toward a target position in repeated small scrolls on the main thread
     * Handler, since one smoothScrollBy cannot reach rows that have no child views yet. Each tick
     * brings the first (upward) or last (downward) visible row fully into view, then posts itself
     * again until the target row is visible.
     */
    private class ScrollPositioner {

        /**
         * All three positions use -1 for "none yet"; mDirection stays -1 until a scroll is
         * requested.
         */
        int mTargetPosition = -1;
        int mDirection = -1;
        int mLastSeenPosition = -1;
        GridView mGrid;
        Handler mHandler;
        Runnable mScroller;

        /**
         * Fading-edge length added to each step so part of the following row shows, except when
         * the end of the data is reached.
         */
        int mExtraScroll;

        /**
         * Used both as the smooth scroll duration in milliseconds and as the delay between ticks.
         */
        private static final int SCROLL_DURATION = 20;
        private static final int DIR_UP = 1;
        private static final int DIR_DOWN = 2;

        public ScrollPositioner(GridView grid) {

            mHandler = new Handler();
            mScroller = new Runnable() {
                @Override
                public void run() {
                    int firstPos = mGrid.getFirstVisiblePosition();

                    switch (mDirection) {
                        case DIR_UP:
                            // An unchanged first visible position means the previous step has not
                            // laid out new rows yet, so this tick only reposts itself.
                            if (firstPos == mLastSeenPosition) {
                                // No new views, wait a tick
                            	mHandler.postDelayed (mScroller, SCROLL_DURATION);
                            	break;
                            }
                            View firstView = mGrid.getChildAt (0);
                            if (firstView != null) {
                                int firstViewTop = firstView.getTop();
                                // Target gap above the first row: padding plus spacing, plus the
                                // extra scroll unless position 0 is first. Example: top -50,
                                // padding 10, spacing 5, extra 12 gives offset 27 and a scroll of
                                // -77, moving the content down.
                                int offset = mGrid.getPaddingTop() + mGrid.getVerticalSpacing();
                                if (firstPos > 0) {
                                    offset += mExtraScroll;
                                }

                                mGrid.smoothScrollBy (firstViewTop - offset, SCROLL_DURATION);
                                mLastSeenPosition = firstPos;

                                // Keeps ticking only while the target is still above the first
                                // visible row; otherwise the loop ends.
                                if (firstPos > mTargetPosition) {
                                    mHandler.postDelayed (mScroller, SCROLL_DURATION);
                                }
                            }
                            break;
                        case DIR_DOWN:
                            int lastViewIndex = mGrid.getChildCount() - 1;
                            int lastPos = firstPos + lastViewIndex;

                            // With no children there is nothing to measure, so the loop stops
                            // without reposting.
                            if (lastViewIndex < 0) {
                                break;
                            }

                            if (lastPos == mLastSeenPosition) {
                                // No new views, wait a tick
                            	mHandler.postDelayed (mScroller, SCROLL_DURATION);
                            	break;
                            }
                            View lastView = mGrid.getChildAt (lastViewIndex);
                            int lastViewHeight = lastView.getHeight();
                            int lastViewTop = lastView.getTop();
                            // Visible part of the last row. Example: grid height 400, last row top
                            // 350 and height 100 shows 50 pixels, so the scroll is 50 plus the
                            // bottom gap.
                            int lastViewPixelsShowing = mGrid.getHeight() - lastViewTop;
                            int off = mGrid.getPaddingBottom() + mGrid.getVerticalSpacing();
                            // The extra peek is skipped once the last adapter item is reached, so
                            // the grid does not scroll past its end.
                            if (lastPos < mGrid.getAdapter().getCount() - 1) {
                                off += mExtraScroll;
                            }
                            mGrid.smoothScrollBy (lastViewHeight - lastViewPixelsShowing + off, SCROLL_DURATION);
                            mLastSeenPosition = lastPos;
                            if (lastPos < mTargetPosition) {
                                mHandler.postDelayed (mScroller, SCROLL_DURATION);
                            }
                            break;
                    }
                }
            };

            mGrid = grid;
            ViewConfiguration configuration = ViewConfiguration.get (mGrid.getContext());
            mExtraScroll = configuration.getScaledFadingEdgeLength();
        }

        /**
         * Resets mLastSeenPosition so the first tick always scrolls, picks a direction from the
         * visible range, and does nothing when the position is already visible.
         */
        public void scrollToPosition (int position) {
            mTargetPosition = position;
            mLastSeenPosition = -1;

            if (position < mGrid.getFirstVisiblePosition()) {
                mDirection = DIR_UP;
            } else if (position > mGrid.getLastVisiblePosition()) {
                mDirection = DIR_DOWN;
            } else {
                return;
            }

            mHandler.post (mScroller);
        }
    }

    /**
     * Reusable holder for a contact's portrait and text, kept in a static pool that is a singly
     * linked stack through mNext and guarded by sPoolSync so any thread can obtain or recycle.
     */
    static final class ContactInformation {
        private static ContactInformation sPool;
        private static final Object sPoolSync = new Object();

        private Drawable mPortrait;
        private CharSequence mInfoString;
        private ContactInformation mNext;

        public ContactInformation() {
        }

        /**
         * Pops the top of the pool, or allocates a new object when the pool is empty, so the
         * result is never null.
         */
        public static ContactInformation obtain () {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    ContactInformation retObj = sPool;
                    sPool = retObj.mNext;
                    return retObj;
                } else {
                    ContactInformation retObj = new ContactInformation();
                    return retObj;
                }
            }
        }

        public static ContactInformation obtain (Drawable portraitImg, CharSequence info) {
            ContactInformation retObj = obtain();
            if (retObj != null) {
                retObj.setPortraitDrawable (portraitImg);
                retObj.setInfoString (info);
            }
            return retObj;
        }

        public void setPortraitDrawable (Drawable portraitImg) {
            mPortrait = portraitImg;
        }

        public Drawable getPortraitDrawable() {
            return mPortrait;
        }

        public void setInfoString (CharSequence info) {
            mInfoString = info;
        }

        public CharSequence getInfoString() {
            return mInfoString;
        }

        /**
         * Drops the drawable and text first so pooled objects hold no references, then pushes this
         * object onto the pool; the caller must not use it afterwards.
         */
        public void recycle () {
            clearForRecycle();
            synchronized (sPoolSync) {
                mNext = sPool;
                sPool = this;
            }
        }

        private void clearForRecycle() {
            mPortrait = null;
            mInfoString = null;
        }
    }

    /**
     * Data source the grid reads contacts from; createViewIfNeeded recycles each
     * ContactInformation returned by getContactInformation after copying its fields.
     */
    interface ContactAdapter {
        public boolean areAllItemsEnabled();
        public boolean hasStableIds();
        public boolean isEmpty();
        public boolean isEnabled (int position);
        public int getCount();
        public void notifyDataSetChanged();
        public long getContactId (int pos);
        public ContactInformation getContactInformation (int pos);
    }

    /**
     * The other constructors chain here, so initalize runs once for every way the view is created.
     */
    public ContactChooserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initalize();
    }

    public ContactChooserView(Context context) {
        this(context, null);
    }

    public ContactChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree and wires it to a new ContactHelper. The Context is cast to Activity
     * here and in the click handlers, so a Context that is not an Activity throws
     * ClassCastException. Order matters: the helper must exist before setMaxContactCount and
     * setAdapter, and setAdapter must run before setupGridView because the wrapper reads
     * mContactAdapter. setMaxLines runs while mContactAdapter is still null, so it only stores the
     * value.
     */
    private void initalize() {
        mContactHelper = new ContactHelper((Activity)mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = mContext.getResources();
        // Inflated without attaching, so the fields can be looked up before the body is added as
        // the only child at the end.
        View view = mInflater.inflate(R.layout.contact_chooser_bodylaout, this, false);
        mNoticeArea = (ViewGroup) view.findViewById(R.id.noticearea);
        mAugmentButton = (TextImage) view.findViewById(R.id.addcontact);
        mHintTextView = (TextView) view.findViewById(R.id.hinttext);
        mContactView = (GridView) view.findViewById(R.id.contactlist);
        int maxline = mResources.getInteger(R.integer.contact_chooser_default_max_lines);
        setMaxLines(maxline);
        int maxNum = mResources.getInteger(R.integer.contact_chooser_default_max_count);
        setMaxContactCount(maxNum);
        setAdapter(mContactHelper.getAdapter());
        setupGridView();
        // The listener is told first, then the picker is started whether or not a listener is set.
        mAugmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mAugmentBtnClickListener != null) {
                    mAugmentBtnClickListener.onAugmentButtonClick(ContactChooserView.this);
                }
                Activity activity = (Activity) mContext;
                Intent intent = mContactHelper.getIntent();
                ActivityUtils.startActivityForResult(activity, GET_CONTACT_INTENT_ID, intent);
            }
            
        });
        setAddButtonImageResource(R.drawable.yl_contact_add_icon);
        setBackground(mResources.getDrawable(R.drawable.common_textfield_default));
        addView (view);
    }

    /**
     * Creates the wrapping adapter, passes it to the helper and the grid, and routes grid taps
     * either to the picker (add cell) or to the contact listeners; the positioner is created last
     * because it needs the grid.
     */
    private void setupGridView() {
        mGridViewAdapter = createAdapter();
        mContactHelper.bindAdapter(mGridViewAdapter);
        mContactView.setAdapter(mGridViewAdapter);
        mContactView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> gridview, View itemview, int position, long id) {
                int contactCount = mContactAdapter.getCount();
                int maxCount = mContactHelper.getMaxContactCount();
                // Position equals the contact count only for the add cell, which exists only below
                // the maximum. Example: 3 contacts with maximum 5 give 4 grid cells, and position
                // 3 opens the picker; with 5 of 5 there is no position 5.
                if ((contactCount != maxCount) && (position == contactCount)) {
                    if (mAugmentBtnClickListener != null) {
                        mAugmentBtnClickListener.onAugmentButtonClick (ContactChooserView.this);
                        
                    }
                    Activity activity = (Activity) mContext;
                    Intent intent = mContactHelper.getIntent();
                    ActivityUtils.startActivityForResult(activity, GET_CONTACT_INTENT_ID, intent);
                } else {
                    if (mItemClickListener != null) {
                        mItemClickListener.onContactItemClick (ContactChooserView.this, position);
                    }
                }
            }
        });

        mContactView.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick (AdapterView<?> gridview, View itemview, int position, long id) {
                // Long presses on the add cell are not forwarded and report unhandled.
                if ((position != mContactAdapter.getCount()) && (mItemLongClickListener != null)) {
                    return mItemLongClickListener.onContactItemLongClick (ContactChooserView.this, position);
                }
                return false;
            }
        });

        mContactView.setSelector (R.drawable.common_list_item_background_selector);

        mScrollPositioner = new ScrollPositioner (mContactView);
    }

    private BaseAdapter createAdapter() {
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView (int position, View convertView, ViewGroup parent) {
                return createViewIfNeeded (position, convertView, parent);
            }

            // After the usual notification, shows the notice area when there are no contacts, and
            // otherwise shows the grid and caps its height at mMaxLines rows.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (mContactAdapter != null) {
                    int count = mContactAdapter.getCount();
                    if (count == 0) {
                        mContactView.setVisibility (View.GONE);
                        mNoticeArea.setVisibility (View.VISIBLE);
                    } else {
                        mNoticeArea.setVisibility (View.GONE);
                        mContactView.setVisibility (View.VISIBLE);
                        int numColumn = mContactView.getNumColumns();
                        // When the grid reports no positive column count, the resource default is
                        // used instead so the threshold below stays meaningful.
                        if (numColumn <= 0) {
                            numColumn = mResources.getInteger (R.integer.contact_chooser_gridview_column_count);
                        }
                        // Compares contacts only, not the add cell. Example: 2 lines and 4 columns
                        // fix the height from 8 contacts on.
                        if (count >= (mMaxLines * numColumn)) {
                            ViewGroup.LayoutParams lp = mContactView.getLayoutParams();
                            // The height is computed only while it is still WRAP_CONTENT, so it is
                            // set once until the count drops below the threshold again.
                            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                View itemview = mContactView.getChildAt(0);
                                int itemheight;
                                if (itemview != null) {
                                    itemheight = itemview.getMeasuredHeight();
                                } else {
                                    // Without any child to measure, a cell for position 0 is built
                                    // with no parent and measured unconstrained.
                                    itemview = getView(0, null, null);
                                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec (0, MeasureSpec.UNSPECIFIED);
                                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec (0, MeasureSpec.UNSPECIFIED);
                                    itemview.measure (widthMeasureSpec, heightMeasureSpec);
                                    itemheight = itemview.getMeasuredHeight();
                                }
                                // Example: item height 100, spacing 10, 2 lines, padding 5 and 5
                                // give 200 + 10 + 10 = 220 pixels.
                                lp.height = (itemheight * mMaxLines)
                                            + (mContactView.getVerticalSpacing() * (mMaxLines - 1))
                                            + mContactView.getPaddingTop()
                                            + mContactView.getPaddingBottom();
                                mContactView.setLayoutParams (lp);
                                LogUtil.d(TAG, "set GridView height to " + lp.height);
                            }
                        } else {
                            // Below the threshold the grid goes back to WRAP_CONTENT so it shrinks
                            // with its contents.
                            ViewGroup.LayoutParams lp = mContactView.getLayoutParams();
                            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mContactView.setLayoutParams (lp);
                                LogUtil.d(TAG, "set GridView height to WRAP_CONTENT");
                            }
                        }
                    }
                }

            }

            @Override
            public boolean areAllItemsEnabled() {
                return (mContactAdapter != null)? mContactAdapter.areAllItemsEnabled() : false;
            }

            @Override
            public boolean isEnabled (int position) {
                return (mContactAdapter != null)? mContactAdapter.isEnabled (position) : false;
            }

            @Override
            public int getCount() {
                // Contact count plus one add cell, except when the count equals the helper's
                // maximum; 0 when no ContactAdapter is set.
                int retCount = 0;
                if (mContactAdapter != null) {
                    retCount = mContactAdapter.getCount();
                    int maxCount = mContactHelper.getMaxContactCount();
                    if (retCount != maxCount) {
                        retCount += 1;
                    }
                }
                return retCount;
            }

            @Override
            public boolean hasStableIds() {
                return (mContactAdapter != null)? mContactAdapter.hasStableIds() : false;
            }

            @Override
            public int getItemViewType (int arg0) {
                return 0;
            }

            @Override
            public long getItemId (int position) {
                return (mContactAdapter != null)? mContactAdapter.getContactId (position) : 0;
            }

            @Override
            public boolean isEmpty() {
                return (mContactAdapter != null)? mContactAdapter.isEmpty() : false;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            // Cells are built from getContactInformation, so no item objects are exposed.
            @Override
            public Object getItem (int arg0) {
                return null;
            }
        };

        return adapter;
    }

    /**
     * Reuses convertView when given; the delete click listener is attached only when a cell is
     * first inflated and reads its position from the button's tag. The tag is rewritten on every
     * bind, so a reused cell deletes the contact it currently shows. The delete listener is called
     * before the helper removes the contact.
     */
    private View createViewIfNeeded (int position, View convertView, ViewGroup parent) {
        View retView = null;
        ImageView deleteBtn = null;
        if (convertView == null) {
            retView = mInflater.inflate (R.layout.contact_item_layout, parent, false);
            deleteBtn = (ImageView) retView.findViewById (R.id.delete_btn);
            deleteBtn.setOnClickListener (new OnClickListener() {
                @Override
                public void onClick (View btn) {
                    String tag = (String) btn.getTag();
                    int pos = Integer.parseInt (tag);
                    if (mDeleteListener != null) {
                        mDeleteListener.onContactDeleted (ContactChooserView.this, pos);
                    }
                    mContactHelper.delete (pos);
                }
            });
        } else {
            retView = convertView;
            deleteBtn = (ImageView) retView.findViewById (R.id.delete_btn);
        }

        TextImage textimg = (TextImage) retView.findViewById (R.id.contact_item);
        textimg.setIconCollet(mContext.getResources().getDrawable(R.drawable.yl_contact_photo_collet), 4);
        String posTag = String.valueOf (position);
        deleteBtn.setTag (posTag);
        // If this item is the augment button
        int contactCount = mContactAdapter.getCount();
        int maxCount = mContactHelper.getMaxContactCount();
        if ((contactCount != maxCount) && (position == contactCount)) {
            deleteBtn.setVisibility (GONE);
            Drawable image = null;
            if (mAugmentImage != null) {
                // A new Drawable from the shared constant state gives each cell its own instance,
                // since a Drawable keeps per-view bounds and callback.
                image = mAugmentImage.getConstantState().newDrawable();
            }
            textimg.setIcon (image, 2);
            textimg.setText (mAugmentText);
        } else {
            deleteBtn.setVisibility (VISIBLE);
            Drawable image = null;
            CharSequence text = null;
            if (mContactAdapter != null) {
                ContactInformation info = mContactAdapter.getContactInformation (position);
                if (info != null) {
                    image = info.getPortraitDrawable();
                    text = info.getInfoString();
                    // Returned to the pool right after its drawable and text are copied out.
                    info.recycle();
                }
            }
            textimg.setIcon (image, 2);
            textimg.setText (text);
        }
        // Cells are made non-clickable so taps reach the GridView's item click and long-click
        // listeners.
        textimg.setClickable (false);
        retView.setClickable (false);
        return retView;
    }

    /**
     * Stores the hint and shows it in the hint text view when that view exists.
     */
    public void setHint (CharSequence hinttext) {
        mHint = hinttext;
        if (mHintTextView != null) {
            mHintTextView.setText (mHint);
        }
    }

    public void setHint (int stringId) {
        setHint (mResources.getString (stringId));
    }

    /**
     * The stored image serves both the standalone add button and the grid's add cell; grid cells
     * pick it up the next time they are bound.
     */
    public void setAddButtonImageResource (int drawableId) {
        mAugmentImage = mResources.getDrawable (drawableId);
        if (mAugmentButton != null) {
            mAugmentButton.setIcon (mAugmentImage, 2);
        }
    }

    public void setAddButtonImage (Drawable iamge) {
        mAugmentImage = iamge;
        if (mAugmentButton != null) {
            mAugmentButton.setIcon (iamge, 2);
        }
    }

    /**
     * Same as the image setters: the add cell reads mAugmentText when it is next bound.
     */
    public void setAddButtonText (CharSequence text) {
        mAugmentText = text;
        if (mAugmentButton != null) {
            mAugmentButton.setText (text);
        }
    }

    public void setOnAugmentButtonClickListener (OnAugmentButtonClickListener listener) {
        mAugmentBtnClickListener = listener;
    }

    public void setOnContactItemClickListener (OnContactItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnContactItemLongClickListener (OnContactItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnContactItemDeleteListener (OnContactDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Only swaps the reference; nothing is refreshed, so setupGridView and later notifications
     * read the new adapter.
     */
    void setAdapter (ContactAdapter adapter) {
        mContactAdapter = adapter;
    }

    /**
     * Non-positive values are logged and ignored. A new value triggers a notification only when
     * contacts exist, so the height cap is recomputed.
     */
    public void setMaxLines (int maxLines) {
        if (maxLines <= 0) {
            LogUtil.d(TAG, "setMaxLines to " + maxLines + ", bad param!");
            return;
        }

        if (mMaxLines != maxLines) {
            mMaxLines = maxLines;
            if ((mContactAdapter != null) && (mContactAdapter.getCount() > 0)) {
                mContactAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setMaxContactCount (int maxCount) {
        mContactHelper.setMaxContactCount (maxCount);
    }

    /**
     * Adds the picked contact through the helper, then scrolls to the last grid cell, which is the
     * add cell while below the maximum.
     */
    public void setContactChooseResult (Intent intent) {
        mContactHelper.addSelectedContact (intent);
        mScrollPositioner.scrollToPosition(mGridViewAdapter.getCount() - 1);
    }

    /**
     * Returns the helper's list of chosen contacts.
     */
    public ArrayList<String> getContactChooseResult() {
        return mContactHelper.getResult();
    }
}
