/*
 * A PopupWindow that shows a ListView menu at a given spot and can slide and fade it in and out
 * instead of appearing and vanishing at once. showMainMenu sets content and size, starts the show
 * animation when mShowAnim is on, then places the window and hooks key handling. dismiss() goes
 * through hideMenu, which either runs the hide animation (whose end listener does the real
 * dismiss) or dismisses at once. Both AnimatorSets are built lazily by loadAnimation and rebuilt
 * whenever isAnimLoaded is cleared. setMainMenuView must be called before any animation, since the
 * animators and their listeners act on that ListView.
 */
package com.miraro.android.view.cooperation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miraro.android.utils.LogUtil;

public class AnimatedPopupWindow extends PopupWindow
{
  //////////////////////////////////////////////////////////////////////////////
  // A view that also provide list-style popup with only one layer
  //////////////////////////////////////////////////////////////////////////////
  public final static String TAG = "AnimatedPopupWindow";
  /**
   * Duration in milliseconds for both sets; init sets it to 300, and it is only read when
   * loadAnimation builds the sets.
   */
  long AnimationDuration = 0;
  private AnimatorSet mHideAnimate;
  /**
   * Cleared when the slide direction or the popup height changes, so the next loadAnimation
   * rebuilds the sets with the new distances.
   */
  private boolean isAnimLoaded = false;
  private boolean mFromTopToBottom = true;
  private boolean mShowAnim = false;
  private boolean mWindowsMenu = false;
  /**
   * Uptime of the last completed volume key release, written by the key listener.
   */
  private long mVolumeKeyUpTime = 0;

  private static final String ANIMATE_TYPE_TRANSY = "translationY";
  private static final String ANIMATE_TYPE_ALPHA = "alpha";
  private ListView mMainMenuView;
  private AnimatorSet mShowAnimate;
  protected Context mContext;

  public void setWindowsMenu(boolean isWindowsMenu)
  {
    mWindowsMenu = isWindowsMenu;
  }

  public boolean isWindowsMenu()
  {
    return mWindowsMenu;
  }

  public final void setMainMenuView(ListView mainMenuView)
  {
    this.mMainMenuView = mainMenuView;
  }

  public final ListView getMainMenuView()
  {
    return this.mMainMenuView;
  }

  public final boolean isShowAnim()
  {
    return this.mShowAnim;
  }

  public final void setShowAnim(boolean showAnim)
  {
    this.mShowAnim = showAnim;
  }

  public final boolean isFromTopToBottom()
  {
    return this.mFromTopToBottom;
  }

  /**
   * Only a real change clears isAnimLoaded, so setting the same direction keeps the built sets.
   */
  public final void setFromTopToBottom(boolean isFromTopToBottom)
  {
    if (this.mFromTopToBottom != isFromTopToBottom)
    {
      this.mFromTopToBottom = isFromTopToBottom;
      this.isAnimLoaded = false;
    }
  }

  /**
   * Builds the show and hide sets once and does nothing when animation is off or the sets are
   * current. Any running old sets are cancelled first. The slide distance is getHeight() at build
   * time; for example, a height of 400 going top to bottom gives show translationY -400 to 0 and
   * hide 0 to -400, each with alpha fading between 0 and 1.
   */
  private void loadAnimation()
  {
    if ((!this.mShowAnim) || (this.isAnimLoaded))
      return;

    if (this.mShowAnimate != null)
    {
      this.mShowAnimate.cancel();
      this.mShowAnimate = null;
    }
    if (this.mHideAnimate != null)
    {
      this.mHideAnimate.cancel();
      this.mHideAnimate = null;
    }

    this.mShowAnimate = new AnimatorSet();
    this.mHideAnimate = new AnimatorSet();

    if (this.mFromTopToBottom)
    {
      ObjectAnimator showAnimY = ObjectAnimator.ofFloat(this.mMainMenuView, "translationY", new float[] { -getHeight(), 0.0F });
      ObjectAnimator showAnimAlpha = ObjectAnimator.ofFloat(this.mMainMenuView, "alpha", new float[] { 0.0F, 1.0F });
      this.mShowAnimate.play(showAnimY).with(showAnimAlpha);
      ObjectAnimator hideAnimY = ObjectAnimator.ofFloat(this.mMainMenuView, "translationY", new float[] { 0.0F, -getHeight() });
      ObjectAnimator hideAnimAlpha = ObjectAnimator.ofFloat(this.mMainMenuView, "alpha", new float[] { 1.0F, 0.0F });
      this.mHideAnimate.play(hideAnimY).with(hideAnimAlpha);
    }
    else
    {
      ObjectAnimator showAnimY = ObjectAnimator.ofFloat(this.mMainMenuView, "translationY", new float[] { getHeight(), 0.0F });
      ObjectAnimator showAnimAlpha = ObjectAnimator.ofFloat(this.mMainMenuView, "alpha", new float[] { 0.0F, 1.0F });
      this.mShowAnimate.play(showAnimY).with(showAnimAlpha);
      ObjectAnimator hideAnimY = ObjectAnimator.ofFloat(this.mMainMenuView, "translationY", new float[] { 0.0F, getHeight() });
      ObjectAnimator hideAnimAlpha = ObjectAnimator.ofFloat(this.mMainMenuView, "alpha", new float[] { 1.0F, 0.0F });
      this.mHideAnimate.play(hideAnimY).with(hideAnimAlpha);
    }

    this.mShowAnimate.setDuration(AnimationDuration);
    this.mHideAnimate.setDuration(AnimationDuration);

    this.mHideAnimate.addListener(new Animator.AnimatorListener()
    {
      public void onAnimationCancel(Animator animation)
      {
        LogUtil.d(TAG, "Hide Animation Canceled");
      }

      // Calls superDismiss rather than dismiss(), because the overridden dismiss() would start
      // this hide animation again. No dismiss is done when the owning Activity is finishing or the
      // window is already gone.
      public void onAnimationEnd(Animator animation)
      {
        if ((mContext instanceof Activity) && (((Activity)mContext).isFinishing()))
        {
          LogUtil.d(TAG, "onAnimationEnd(), Activity was finished, not do dismiss again!");
        }
        else if (isShowing())
        {
          AnimatedPopupWindow.this.superDismiss();
        }
        else
        {
          LogUtil.d(TAG, "Hide Animation End, PopupWindow had dismissed!");
        }
      }

      public void onAnimationRepeat(Animator animation)
      {
      }

      public void onAnimationStart(Animator animation)
      {
        // The list is disabled while either animation runs, so taps cannot land on a moving menu;
        // the show listener enables it again on end or cancel.
        mMainMenuView.setEnabled(false);
        LogUtil.d(TAG, "Hide Animation start!");
      }
    }
    );
    this.mShowAnimate.addListener(new Animator.AnimatorListener()
    {
      public void onAnimationCancel(Animator animation)
      {
        LogUtil.d(TAG, "Show Animation Canceled");
        mMainMenuView.setEnabled(true);
      }

      public void onAnimationEnd(Animator animation)
      {
        LogUtil.d(TAG, "Show Animation End!");
        mMainMenuView.setEnabled(true);
      }

      public void onAnimationRepeat(Animator animation)
      {
      }

      public void onAnimationStart(Animator animation)
      {
        LogUtil.d(TAG, "Show Animation start!");
        mMainMenuView.setEnabled(false);
      }
    }
    );
    this.isAnimLoaded = true;
  }

  /**
   * The transparent background and focusable window let the content view receive key events for
   * the listener set in showMainMenu.
   */
  private void init()
  {
    setBackgroundDrawable(new ColorDrawable(0));
    setClippingEnabled(false);
    setOutsideTouchable(false);
    setTouchable(true);
    setFocusable(true);
    AnimationDuration = 300;
    this.isAnimLoaded = false;
  }

  /**
   * Returns false and shows nothing when contentView is null, though an open popup is still closed
   * first. A height different from the current one forces the sets to be rebuilt, because their
   * distances come from getHeight(). The show animation is started before showAtLocation.
   */
  public boolean showMainMenu(View parent, View contentView, int xCoordinate, int yCoordinates, int width, int height)
  {
    boolean result = false;
    if (isShowing()) {// 菜单显示状态下，关闭。
      // Closes at once without animating, then cancels any running hide so its end listener cannot
      // act on the new showing.
      superDismiss();
      if (this.mHideAnimate != null) {
        this.mHideAnimate.cancel();
      }
    }

    if (contentView != null) {

      setContentView(contentView);

      int oldheight = getHeight();
      if (height != oldheight) {
        this.isAnimLoaded = false;
      }
      setWidth(width);
      setHeight(height);

      if (this.mShowAnim)
        animateMainMenu(false);
      else {
        contentView.setEnabled(true);
      }
      showAtLocation(parent, 0, xCoordinate, yCoordinates);

      setOnKeyListener(parent);

      result = true;
    }
    return result;
  }

  /**
   * The listener is attached only when parent is non-null. It consumes the menu key release (only
   * when mWindowsMenu is set) and both volume keys; every other key returns false so the content
   * view handles it.
   */
  private void setOnKeyListener(View parent)
  {
    View contentView = getContentView();
    if (parent != null)
    {
      contentView.setOnKeyListener(new View.OnKeyListener()
      {
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
          boolean consumed = true;

          if ((mWindowsMenu) && (keyEvent.getAction() == KeyEvent.ACTION_UP) && (KeyEvent.KEYCODE_MENU == keyCode))
          {
            if (isShowing())
            {
              dismiss();
            }
          }
          else {
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
            {
              AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
              if (audioManager != null)
              {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                  // Key down raises the suggested stream volume by one step for volume up and
                  // lowers it for volume down, with the volume UI and vibration.
                  int direction = 1;
                  if (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                    direction = -1;
                  audioManager.adjustSuggestedStreamVolume(direction, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                }
                else if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (!keyEvent.isCanceled()))
                {
                  // The release makes a zero-step adjustment with the no-sound-or-vibrate flag and
                  // records the time.
                  audioManager.adjustSuggestedStreamVolume(0, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                  mVolumeKeyUpTime = SystemClock.uptimeMillis();
                }
              }

            }
            else
            {
              if (mVolumeKeyUpTime + 0 > SystemClock.uptimeMillis())
              {
                AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null)
                {
                  audioManager.adjustSuggestedStreamVolume(0, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
              }
              consumed = false;
            }
          }

          return consumed;
        }
      });
    }
  }

  private void hideMenu()
  {
    if (this.mShowAnim)
      animateMainMenu(true);
    else
      super.dismiss();
  }

  /**
   * Precondition is that mShowAnim is true, since loadAnimation leaves the sets null otherwise;
   * both callers check it first. A set already started is not restarted.
   */
  private void animateMainMenu(boolean bIsExitAnimation)
  {
    loadAnimation();
    if (bIsExitAnimation)
    {
      if (!this.mHideAnimate.isStarted()) {
        this.mHideAnimate.start();
      }
    }
    else if (!this.mShowAnimate.isStarted())
      this.mShowAnimate.start();
  }

  public void dismiss()
  {
    hideMenu();
    LogUtil.d(TAG, "to hide menu finished");
  }

  /**
   * Closes without animating. Cancelling a started set also ends it, so the hide end listener then
   * finds isShowing() false and only logs.
   */
  public final void directDismiss()
  {
    super.dismiss();
    if (this.mShowAnimate != null) {
      this.mShowAnimate.cancel();
    }
    if (this.mHideAnimate != null)
      this.mHideAnimate.cancel();
    LogUtil.d(TAG, "directDismiss()");
  }

  private void superDismiss() {

    super.dismiss();
  }

  public AnimatedPopupWindow(Context context){
    this(context, null);
  }
  public AnimatedPopupWindow(Context context, AttributeSet attrs){
    this(context, attrs, 0);
  }
  /**
   * mContext is stored before init and later used by the key listener and the hide end listener.
   */
  public AnimatedPopupWindow(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    mContext = context;
    init();
  }
}
