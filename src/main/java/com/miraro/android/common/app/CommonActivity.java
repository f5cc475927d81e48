/*
 * Base activity that owns a fixed frame, a parent panel with top bar, body and bottom bar
 * containers, and lets subclasses fill it through hooks instead of setContentView. onCreate
 * requests overlay window features, makes the status bar translucent, inflates the frame, then
 * builds the top and bottom bars, calling each onCreate hook and then its onPrepare hook before
 * the first updateView. invalidateTopBar and invalidateBottomBar rerun the prepare hook later on
 * the UI thread. A short menu-key press toggles the bottom bar's popup menu, and registered
 * listeners are told of pause and resume.
 */
package com.miraro.android.common.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.common.internal.view.BottomBarBuilder;
import com.miraro.android.common.internal.view.BottomBarContainer;
import com.miraro.android.common.internal.view.TopBarBuilder;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class CommonActivity extends Activity implements View.OnSystemUiVisibilityChangeListener {
    private static String TAG = CommonActivity.class.getSimpleName();
    /**
     * Guarded by synchronizing on the list itself; add, remove and the pause and resume
     * notifications all take that lock.
     */
    private ArrayList<BaseActivity.OnStateChangeListener> mStateChangeListeners = new ArrayList<BaseActivity.OnStateChangeListener>();

    private Handler mHandler;

    private RelativeLayout mParentPanel;
    private FrameLayout mTopBarContainer;
    private BottomBarContainer mBottomBarContainer;
    private FrameLayout mBodyContainer;
    private TopBarBuilder mTopBar;
    private BottomBarBuilder mBottomBar;

    /**
     * Set when a menu key-down carries FLAG_LONG_PRESS so the matching key-up skips the popup
     * toggle; cleared on every menu key-up.
     */
    private boolean mMenuLongPress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so both come ahead of
        // super.setContentView.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        this.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setStatusBarTransparent();
        mHandler = new Handler(getMainLooper());

        // Calls super because this class's own setContentView overloads throw.
        super.setContentView(R.layout.activity_framework);

        // initFramework must run first because both bar builders are constructed on the containers
        // it looks up.
        initFramework();
        initTopBar();
        initBottomBar();
    }

    protected void onCreateTopBar(TopBar topBar) {
    }

    protected void onCreateBottomBar(BottomBar bottomBar) {
    }

    protected void onPrepareTopBar(TopBar topBar) {
    }

    protected void onPrepareBottomBar(BottomBar bottomBar) {
    }

    /**
     * Returns the system action bar only when no top bar exists yet or the top bar uses the gone
     * style; with a visible custom top bar, callers get null.
     */
    @Override
    public ActionBar getActionBar() {
        if (mTopBar == null || mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            return super.getActionBar();
        }
        return null;
    }

    protected void onStart() {
        super.onStart();

        // Hides the bottom bar with hide(false) and posts show(true) 400 ms later on the
        // main-looper handler, on every start.
        if (mBottomBar != null) {
            mBottomBar.hide(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400);
        }
    }

    protected void onStop() {
        super.onStop();

        if (mBottomBar != null) {
            // Closes any open popup menu when the activity leaves the screen.
            mBottomBar.closePopupMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // The menu key is always consumed here and only records a long press; all other keys go to
        // the framework.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                mMenuLongPress = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Short press toggles the popup; after a long press the down event set the flag, so
            // this up only clears it and nothing toggles.
            if (!mMenuLongPress && mBottomBar != null) {
                mBottomBar.togglePopupMenu();
            }
            mMenuLongPress = false;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every content-view overload throws so the frame set up in onCreate is not replaced; the
        // body goes through setBodyLayout.
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        throw new RuntimeException("use setBodyLayout");
    }

    /**
     * Clears the body and inflates into mBodyContainer with it as root; LayoutInflater returns the
     * root in that case, so the returned view is the container, not the layout's top view.
     */
    public final View setBodyLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        mBodyContainer.removeAllViews();
        View view = inflater.inflate(layoutId, mBodyContainer);
        return view;
    }

    public final void setBodyLayout(View view) {
        mBodyContainer.removeAllViews();
        mBodyContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Throws if the bar does not exist yet; otherwise reruns onPrepareBottomBar and refreshes the
     * view on the UI thread, so it may be called from any thread.
     */
    public final void invalidateBottomBar() {
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }

        runOnUiThread(new Runnable() {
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

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    /**
     * mParentPanel is only set by onCreate, so earlier calls throw.
     */
    public void setActivityBackground(Drawable drawable) {
        if (mParentPanel == null) {
            throw new IllegalStateException("call in or after onCreate");
        }
        mParentPanel.setBackground(drawable);
    }

    /**
     * Null is ignored; the same listener can be added more than once and is then notified once per
     * entry.
     */
    public void addOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                mStateChangeListeners.add(listener);
            }
        }
    }

    public void removeOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                mStateChangeListeners.remove(listener);
            }
        }
    }

	protected void onPause() {
		super.onPause();

		LogUtil.d(TAG, "onPause, Activity = " + this.getClass().getName());
		synchronized (mStateChangeListeners) {
			int size = mStateChangeListeners.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					mStateChangeListeners.get(i).onStateChange(0, 1);
				}
			}
		}
	}

    protected void onResume() {

        super.onResume();
        // Status bar flags are applied again on every resume, not only in onCreate.
        setStatusBarTransparent();
        LogUtil.d(TAG, "onResume, Activity = " + this.getClass().getName());
        synchronized (mStateChangeListeners) {
            int size = mStateChangeListeners.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mStateChangeListeners.get(i).onStateChange(1, 0);
                }
            }
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {

    }


    /**
     * On API 19 and later, lays content out under the status bar with LAYOUT_STABLE and
     * LAYOUT_FULLSCREEN, registers this activity as the visibility listener, whose callback does
     * nothing, and adds FLAG_TRANSLUCENT_STATUS; older versions only log.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            decorView.setOnSystemUiVisibilityChangeListener(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Log.d("test","VERSION.SDK_INT ="+Build.VERSION.SDK_INT);
         }else {
            Log.d("test","SDK 小于19不设置状态栏透明效果");
        }
    }


    private void initFramework() {
        mParentPanel = (RelativeLayout) findViewById(R.id.activity_parent_panel);
        mTopBarContainer = (FrameLayout) findViewById(R.id.activity_top_panel);
        mBottomBarContainer = (BottomBarContainer) findViewById(R.id.activity_bottom_panel);
        mBodyContainer = (FrameLayout) findViewById(R.id.activity_content_panel);

        getWindow().setBackgroundDrawableResource(R.drawable.activity_background);
    }

    /**
     * Runs both hooks, then forces the red color style, overriding any color chosen in them. The
     * theme must supply an action bar or a RuntimeException is thrown; it is always hidden, and
     * home and title display are enabled on it only for the gone style, whose container is also
     * removed from layout.
     */
    private void initTopBar() {
        mTopBar = new TopBarBuilder(this, mTopBarContainer);

        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);

        mTopBar.setTopBarColorStyle(TopBar.TopBarColorStyle.TOP_BAR_RED_STYLE);
        mTopBar.updateView();

        ActionBar actionBar = super.getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        }
        actionBar.hide();

        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            mTopBarContainer.setVisibility(View.GONE);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        } else {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Runs onCreateBottomBar, then onPrepareBottomBar, then the first updateView.
     */
    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(this, mBottomBarContainer);

        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);

        mBottomBar.updateView();
    }

}
