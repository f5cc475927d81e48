package com.miraro.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

/**
 * Basic methods for handling in several low-level views, such as buttons, items. Users can
 * set or get special background for views, and change focus toggle status. Here, toggles only
 * indicate views change background when users touch, or leave views.
 */
public class BaseOnTouchView extends FrameLayout {

    private static final String TAG = "BaseOnTouchView";

    /** Handy reference to obtain a single {@link Resources} object */
    protected Resources mResources;
    protected View mView;
    private int mViewResid;
    private OnTouchListener mUserTouchListener = null;
    protected boolean mToggleBackground = false;
    protected boolean mFocusChangeListen = false;
    protected boolean mbRound = false;
    
    public static enum ViewPosition {
        FIRST(0), CENTER(1), LAST(2), ONLY(3);
        
        final int nativeInt;
        
        ViewPosition(int nativeValue) {
            nativeInt = nativeValue;
        }
    }

    public BaseOnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    public BaseOnTouchView(Context context) {
        this(context, null);
    }
    
    /**
     * Incorporates initializing basic work in this method, such as obtaining resources.
     * 
     * @param context An object of {@link Context}
     */
    private void initialize(Context context) {
        mResources = context.getResources();
        // These defaults match mbRound being false, which is why setRound(false) on a new view
        // changes nothing.
        setBackground(context.getResources().getDrawable(
                R.drawable.common_list_item_background_selector));
        setMinimumHeight(mResources
                .getDimensionPixelSize(R.dimen.list_item_min_height));
    }

    /**
     * While toggle background is enabled (see {@link #setToggleBackground(boolean)}), this method
     * switches the background between pressed status on down events and released status on up
     * or cancel events. The event itself is never intercepted.
     * 
     * @param ev
     *        MotionEvent Object
     * @return always false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this always returns false, it only watches events on their way to children. The
        // background shows pressed on down even when a child goes on to handle the touch.
        Drawable bg = getBackground();
        if (bg != null && bg.isStateful()) {
            if (mToggleBackground && isEnabled()) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bg.setState(PRESSED_STATE_SET);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bg.setState(ENABLED_STATE_SET);
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Pre-dependency on when touch occurs over this view, it relates to {@link #setToggleBackground(boolean)},
     * while toggle background is enabled, this method change views' background back to released status 
     * according to up or cancel event.
     * 
     * @return consume touch event or not. Returns true indicates this event won't pass 
     * to ancestors, just pass to this view. On the contrary, returns false indicates this event pass to its 
     * ancestors.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pressed state is set in onInterceptTouchEvent; this method only restores it on up or
        // cancel. Both branches defer to the frame layout, so the return value is always its
        // result.
        Drawable bg = getBackground();
        boolean bRet = false;
        if (bg != null && bg.isStateful()) {
            if (mToggleBackground && isEnabled()) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bg.setState(ENABLED_STATE_SET);
                    break;
                }
            }
            bRet = super.onTouchEvent(ev);
        } else {
            bRet = super.onTouchEvent(ev);
        }
        return bRet;
    }

    /**
     * Sets the touch listener of this view and remembers it.
     */
    public void setTouchListener(OnTouchListener l) {
        // The listener is stored so getToggleBgTouchListener can return it. A listener passed
        // straight to setOnTouchListener is not recorded.
        setOnTouchListener(l);
        mUserTouchListener = l;
    }

    /**
     * Returns the corresponding touch listener associated with this view.
     * 
     * @return the corresponding touch listener
     */
    public final OnTouchListener getToggleBgTouchListener() {
        return mUserTouchListener;
    }

    /** Content of this group */
    public View getView() {
        return mView;
    }
    
    /** Content of this group */
    public void setView(View view) {
        mView = view;
        // The id is cleared so getViewResid does not report a layout that no longer matches mView.
        mViewResid = 0;
        LayoutUtils.setLayout(this, view);
    }

    /** Resource id of content of this group */
    public int getViewResid() {
        return mViewResid;
    }
    
    /** Resource id of content of this group */
    public void setViewResid(int viewResid) {
        mViewResid = viewResid;
        // An id of 0 or less is only stored; mView and the children stay as they were.
        if (viewResid > 0) {
            mView = LayoutUtils.setLayout(mContext, this, viewResid);
        }
    }

    /** Returns whether this group change background when users touch on it. */
    public final boolean isToggleBackground() {
        return mToggleBackground;
    }
    
    /** Set whether this group change background when users touch on it. */
    public final void setToggleBackground(boolean bEnabled) {
        mToggleBackground = bEnabled;
        // Clickability follows the toggle so the frame layout consumes the down event and the
        // later up or cancel reaches onTouchEvent to restore the background.
        setClickable(mToggleBackground);
    }

    /** Set whether this group change background when users change focus */
    public void setFocusChangeListener(boolean bEnabled) {
        mFocusChangeListen = bEnabled;
        // Turning this off only clears focusability. A focus listener installed earlier stays
        // attached.
        setFocusable(bEnabled);
        // The focus listener is only added when this view is not focusable in touch mode.
        if (mFocusChangeListen && !isFocusableInTouchMode()) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean bFocus) {
                    final Drawable bg = getBackground();
                    if (bg != null && bg.isStateful()) {
                        if (bFocus) {
                            bg.setState(ENABLED_FOCUSED_STATE_SET);
                        } else {
                            bg.setState(ENABLED_STATE_SET);
                        }
                    }
                }
            });
        }
    }

    /**
     * These highlight and selection accessors hold no state: the getters always return false and
     * the setters ignore their argument.
     */
    public final boolean isSetHighLight() {
        return false;
    }

    public final void setHighLight(boolean bHighLight) {

    }

    public final boolean isSelectedStatus() {
        return false;
    }

    public final void setSelectedStatus(boolean bSelected) {

    }

    public boolean isRound() {
        return mbRound;
    }
    
    public void setRound(boolean bRound) {
        // This only acts on a change. The round style uses the general button selector and the
        // edit-text minimum height, and turning it off restores the list-item defaults.
        if (mbRound != bRound) {
            mbRound = bRound;
            if (mbRound) {
                setBackground(mResources.getDrawable(
                        R.drawable.common_general_button_selector));
                setMinimumHeight(mResources
                        .getDimensionPixelSize(R.dimen.edittext_min_height));
            } else {
                setBackground(mResources.getDrawable(
                        R.drawable.common_list_item_background_selector));
                setMinimumHeight(mResources
                        .getDimensionPixelSize(R.dimen.list_item_min_height));
            }
            
        }
    }

    public void setViewPosition(ViewPosition position) {
        // Does nothing here; subclasses may override it.
    }
}
