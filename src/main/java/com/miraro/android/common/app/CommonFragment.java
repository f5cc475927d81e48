/*
 * Base fragment that wraps subclass content in a shared frame made of a top bar, a body area and a
 * bottom bar. onCreateView inflates the frame, finds the three containers, then builds each bar by
 * calling the subclass hook onCreate*Bar once, then onPrepare*Bar, then updateView. Later
 * invalidate*Bar calls rerun only the prepare hook and updateView on the UI thread. Subclasses
 * fill the body through setBodyLayout once onCreateView has run. The activity's action bar is
 * hidden, and the menu key toggles the bottom bar's popup menu when the host forwards key events.
 */
package com.miraro.android.common.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miraro.android.common.internal.view.BottomBarBuilder;
import com.miraro.android.common.internal.view.BottomBarContainer;
import com.miraro.android.common.internal.view.TopBarBuilder;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;

public class CommonFragment extends Fragment implements
        View.OnSystemUiVisibilityChangeListener {

    /**
     * Created lazily in onStart on the activity's main looper, then reused for every delayed
     * bottom bar reveal.
     */
    private Handler mHandler;

    private TopBarBuilder mTopBar;
    private BottomBarBuilder mBottomBar;

    private BottomBarContainer mBottomBarContainer;
    private FrameLayout mTopBarContainer;
    private FrameLayout mBodyContainer;

    /**
     * Set when a menu key down arrives flagged as a long press, so the matching key up skips the
     * popup toggle; cleared on every menu key up.
     */
    private boolean mMenuLongPress;

    private View mFragmentView;

    /**
     * Called once from onCreateView, before the first onPrepareTopBar, to populate the bar; the
     * default adds nothing.
     */
    protected void onCreateTopBar(TopBar topBar) {

    }

    /**
     * Called after onCreateTopBar and again on each invalidateTopBar, and is always followed by
     * updateView, so state-dependent changes belong here.
     */
    protected void onPrepareTopBar(TopBar topBar) {

    }

    protected void onCreateBottomBar(BottomBar bottomBar) {

    }

    protected void onPrepareBottomBar(BottomBar bottomBar) {
        
    }
    
    /**
     * Replaces the body content with the inflated layout. Because a root is passed, the inflated
     * views are attached to it and the returned view is the body container, not the layout's own
     * root. Valid only after onCreateView, which assigns mBodyContainer.
     */
    public final View setBodyLayout(int resId) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBodyContainer.removeAllViews();
        return inflater.inflate(resId, mBodyContainer);
    }

    public final void setBodyLayout(View v) {
        mBodyContainer.removeAllViews();
        // The new view fills the body container in both directions.
        mBodyContainer.addView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void invalidateBottomBar() {
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        // runOnUiThread runs the work at once when already on the UI thread and queues it
        // otherwise, so this can be called from any thread; the null check above runs on the
        // caller's thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareBottomBar(mBottomBar);
                mBottomBar.updateView();
            }

        });
    }

    public final void invalidateTopBar() {
        if (mTopBar == null) {
            throw new IllegalStateException("create TopBar first");
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }

        });
    }

    public void setFragmentBackground(Drawable drawable) {
        if (mFragmentView == null) {
            throw new IllegalStateException("call in or after onCreateView");
        }
        mFragmentView.setBackground(drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached to the fragment's container by
        // the framework.
        mFragmentView = inflater.inflate(R.layout.activity_framework, null); 
        // Order matters: the containers must be looked up before the bar builders are handed them.
        initFramework();
        initTopBar();
        initBottomBar();
        return mFragmentView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    }

    private void initFramework() {
        mTopBarContainer = (FrameLayout) mFragmentView
                .findViewById(R.id.activity_top_panel);
        mBottomBarContainer = (BottomBarContainer)mFragmentView
                .findViewById(R.id.activity_bottom_panel);
        mBodyContainer = (FrameLayout) mFragmentView
                .findViewById(R.id.activity_content_panel);
        getActivity().getWindow().setBackgroundDrawableResource(
                R.drawable.activity_background);
    }

    private void initTopBar() {
        mTopBar = new TopBarBuilder(getActivity(), mTopBarContainer);
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();
        

        // The custom top bar stands in for the action bar, which is hidden. With
        // TOP_BAR_GONE_STYLE the custom container is removed from layout and the action bar's home
        // and title display are switched on; any other style switches them off.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.hide();
            if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
                mTopBarContainer.setVisibility(View.GONE);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
            } else {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else {
            // A theme without an action bar is rejected here, so view creation fails under it.
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        }
    }

    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(getActivity(), mBottomBarContainer);
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }

    /**
     * Fragment has no key callbacks of its own, so these run only if the host forwards key events.
     * Only the menu key is consumed; every other key returns false so the caller can handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0)) {
                    mMenuLongPress = true;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }
        // A short press toggles the bottom bar popup menu; a release that ends a long press only
        // resets the flag.
        if (!mMenuLongPress) {
            if (mBottomBar != null) {
                mBottomBar.togglePopupMenu();
            }
        }
        mMenuLongPress = false;
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBottomBar != null) {
            // Any open popup menu is closed when the fragment stops.
            mBottomBar.closePopupMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBottomBar != null) {
            // The bottom bar is hidden immediately and shown again 400 ms later through the
            // main-looper handler; the null check skips this when no bottom bar has been built.
            mBottomBar.hide(false);
            if (mHandler == null) {
                mHandler = new Handler(getActivity().getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBottomBar.show(true);
                }

            }, 400);
        }
    }
}
