/*
 * Base activity that drives the platform action bar, the title menu, the bottom button bar, a tab
 * bar and a progress area through one set of mostly final setters. Subclasses set up their screen
 * chrome without touching ActionBar directly. setActionBarTitleStyle is the hub: it records the
 * chosen style, builds or reuses the matching custom view (batch-edit bar, arrow button, drop-list
 * or cooperation button, OK/Cancel buttons) and copies cached title, subtitle, button text,
 * backgrounds and enable states onto it. Most content setters cache their value first and push it
 * to a view only when the current style owns that view, so titles and button settings survive a
 * later style switch. Progress views are built lazily by setProgressStyle and refreshed through a
 * Handler that merges repeated requests, and registered state listeners hear every resume and
 * pause.
 */
package com.miraro.android.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraro.android.common.internal.app.TabBarImpl;
import com.miraro.android.controller.ButtonGroupProcessor;
import com.miraro.android.controller.TitleLayoutController;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.DropListMultiTextButton;
import com.miraro.android.view.DropView;
import com.miraro.android.view.Environment;
import com.miraro.android.view.TextImage;
import com.miraro.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class BaseActivity extends AbsActivity implements
        TitleLayoutController.IMenuProccessor {

    private static String TAG = "BaseActivity";
    /**
     * Created on the first getTabBar call by initTabBar and returned unchanged by every later
     * call.
     */
    private TabBar mTabBar = null;

    /**
     * Connects the title menu to this activity before anything else, then throws at once if the
     * window has no action bar (getActionBar returned null), because nearly every setter below
     * needs one. It then applies the default title style, the bar height from a dimension resource
     * and the window background. mActionBarPadding is read last, and it must hold its value before
     * a subclass picks a custom-view style, because those styles use it as the left margin when no
     * home icon is shown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG, "onCreate, Activity = " + this.getClass().getName());

        mTitleLayoutController.setMenuProccessor(this);

        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        setActionBarTitleDefalutStyle();
        int actionbarheight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        setActionBarHeight(actionbarheight);
        setWindowBackground(false);
        mActionBarPadding = getResources().getDimensionPixelOffset(R.dimen.actionbar_horizontal_padding);

    }

    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop, Activity = " + this.getClass().getName());
        // Closes the main title menu whenever the activity stops, so it is not still open when the
        // user comes back.
        mTitleLayoutController.closeMainMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause, Activity = " +
        this.getClass().getName());
        // Runs under the list's own lock, the same lock used by add and remove. Every listener
        // receives the pair (RESUMED, PAUSED). The size is read once before the loop, so the loop
        // covers the listeners registered when onPause started.
        synchronized(mStateChangeListeners){
            int size = mStateChangeListeners.size();
            if(size > 0){
                for(int i = 0; i < size; ++i){
                  mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_RESUMED,
                          OnStateChangeListener.STATE_PAUSED);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume, Activity = " +
        this.getClass().getName());
        // Mirror of onPause: each listener receives (PAUSED, RESUMED). This also happens on the
        // first resume after onCreate, when no pause came before it.
        synchronized (mStateChangeListeners) {
            int size = mStateChangeListeners.size();
            if(size > 0){
                for(int i = 0; i < size; ++i){
                  mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_PAUSED,
                          OnStateChangeListener.STATE_RESUMED);
                }
            }
        }
    }

    public final void setBackButtonVisible(boolean isVisible) {
    }

    public final void setMenuButtonVisible(boolean isVisible) {
    }

    public final void setMenuButtonGone() {
    }

    public final void setBackButtonGone() {
    }

    public final void setMenuOnClickListener(View.OnClickListener menuOnClickListener) {
    }

    public final void setMenuBackground(Drawable drawable) {
        mTitleLayoutController.setMenuBackground(drawable);
    }

    public final void setMenuBackground(int resId) {
        mTitleLayoutController.setMenuBackground(resId);
    }

    public final void updateMenuBackground(Drawable drawable) {
        mTitleLayoutController.updateMenuBackground(drawable);
    }

    public final void updateMenuBackground(int resId) {
        mTitleLayoutController.updateMenuBackground(resId);
    }

    public final void setMenuIcon(Drawable d) {
        mTitleLayoutController.setMenuIcon(d);
    }

    public final void setMenuBackgroundByArgb(int argb) {
    }

    public final void setBackBackground(Drawable drawable) {
    }
    public final void setBackBackground(int resId){
    }
    public final void updateBackBackground(Drawable drawable) {
    }

    public final void updateBackBackground(int resId) {
    }

    public final void setBackBackgroundByArgb(int argb) {
    }

    public final void setMenuEnabled (boolean enabled) {
        mTitleLayoutController.setMenuEnabled(enabled);
    }

    public final void setBackEnabled (boolean enabled) {
    }

    public final void setTitleContentLayoutVisible(boolean isVisible){
    }

    public final View setTitleContentLayout(int resId){
        return null;
    }

    public final View setTitleContentLayout(View view){
        return null;
    }

    public final void needMoreButtonTypes(boolean isNeeds){
    }

    /**
     * The bottom-button setters from here on pass straight through to the button layout controller
     * inherited from AbsActivity. This class keeps no copy of their values.
     */
    public final void setButtonCount(int count){
        mButtonLayoutController.setButtonCount(count);;
    }

    public final void setButtonGroupProcessor(ButtonGroupProcessor processor) {
        mButtonLayoutController.setButtonGroupProcessor(processor);
    }

    public final void setButtonText (int index, String text){
        mButtonLayoutController.setButtonText(index, text);
    }

    public final void setButtonText(int index, int resId){
        mButtonLayoutController.setButtonText(index, resId);
    }

    public final void setButtonIcon (int index, Drawable icondrawable){
        mButtonLayoutController.setButtonIcon(index, icondrawable);
    }

    public final void setButtonIcon (int index, int iconId){
        mButtonLayoutController.setButtonIcon(index, iconId);
    }

    public final void setButtonEnable(int index, boolean bEnable){
        mButtonLayoutController.setButtonEnable(index, bEnable);
    }

    public final boolean getButtonEnable (int index){
        return mButtonLayoutController.getButtonEnable(index);
    }

    public final View getBottomButtonGroup(){
        return mButtonLayoutController.getBottomButtonGroup();
    }

    /**
     * Also used by setKeyMap with BUTTON_INDEX_1 to find the first bottom button for focus links.
     */
    public final View getButton(int index){
        return mButtonLayoutController.getButton(index);
    }

    public ImageButton getMenuButton(){
        return null;
    }

    public ImageButton getBackButton(){
        return null;
    }

    public final void setBottomButtonType(BottomButtonType bottomButtonType){
        mButtonLayoutController.setBottomButtonType(bottomButtonType);
    }

    public final BottomButtonType getBottomButtonType(){
        return mButtonLayoutController.getBottomButtonType();
    }

    public final void setFloatMenuPosition(boolean isOnLeft){
        mButtonLayoutController.setFloatMenuPosition(isOnLeft);
    }

    public final void setFloatMenuFold(boolean bFold){
        mButtonLayoutController.setFloatMenuFold(bFold);
    }

    public final boolean isFloatMenuFold(){
        return mButtonLayoutController.isFloatMenuFold();
    }

    public final void setFloatMenuStateListener(OnFloatMenuFoldStateListener listener){
        mButtonLayoutController.setFloatMenuStateListener(listener);
    }

    public final void setButtonRightText(int resId){
        mButtonLayoutController.setButtonRightText(resId);
    }

    public final void setButtonRightText(String resText){
        mButtonLayoutController.setButtonRightText(resText);
    }

    public final View setButtonRightLayout(int resId){
        return mButtonLayoutController.setButtonRightLayout(resId);
    }

    public final View setButtonRightLayout(View view){
        return mButtonLayoutController.setButtonRightLayout(view);
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem parent, MenuItem child) {
        return false;
    }


    public final void setTitleStyle(int isContrast){
        //needn't support this method
    }

    /**
     * Paints the decor view with a fixed colour resource. onCreate calls this, so every screen
     * starts on that background until a subclass changes it.
     */
    public final void setWindowBackground(boolean isRoundList){
      this.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.windows_background_no_round));
    }

    public final void setWindowBackgroundByDrawable(int drawableId){
      this.getWindow().setBackgroundDrawableResource(drawableId);
    }

    /**
     * colorId is a colour resource id and is resolved through getResources. To pass a raw ARGB
     * value, use setWindowBackgroundByArgb instead.
     */
    public final void setWindowBackgroundByColor(int colorId){
      this.getWindow().getDecorView().setBackgroundColor(getResources().getColor(colorId));

    }

    public final void setWindowBackgroundByArgb(int argb){
        this.getWindow().getDecorView().setBackgroundColor(argb);
    }

    public final boolean isBackEqulas(){
        return false;
    }

    public final void setBackEqulas(boolean backEqulas){
    }

    public final boolean isMenuEqulas(){
        return false;
    }

    public final void setMenuEqulas(boolean menuEqulas){
    }

    /**
     * Set by onKeyDown when the menu key is held into a long press. The next menu key-up reads it,
     * skips the menu toggle and clears it.
     */
    private boolean mMenuLongPress = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here, so super.onKeyDown never sees it. The only thing recorded
        // is whether the press has become a long press.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            if((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0){
                mMenuLongPress = true;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only a back press whose down event was tracked and not canceled is handled, so a stray
        // back key-up goes to the framework. A registered back listener, inherited as
        // mBackOnClickListener, replaces the default of finishing with RESULT_CANCELED. That
        // listener is called with a null view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled()) {

            if (mBackOnClickListener != null) {
                mBackOnClickListener.onClick(null);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }

            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A short menu press toggles the title layout's main menu. After a long press the
            // toggle is skipped. The flag is cleared either way, so the next short press works
            // normally.
            if (!mMenuLongPress) {
                mTitleLayoutController.toggleShowMainMenu();
            }
            mMenuLongPress = false;

            handled = true;
        }

        // Keys not handled above, including a back press that was never tracked, fall through to
        // the framework.
        if(!handled){
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    public void setHintBubbleVisible(boolean isVisible) {
        mButtonLayoutController.setHintBubbleVisible(isVisible);
    }

    public void setHintBubbleText(String text) {
        mButtonLayoutController.setHintBubbleText(text);
    }

    public void setHintBubbleText(int count){
        mButtonLayoutController.setHintBubbleText(count);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the main menu on any configuration change the activity handles itself. In the two
        // OK-button styles, the cached mButtons layout is then set again as the action bar's
        // custom view.
        mTitleLayoutController.closeMainMenu();
        // re-apply the ok / ok-cancel button custom view
        if ( (null != mButtons) && (ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE == mActionBarTitleStyle
                 || ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE == mActionBarTitleStyle)){
            getActionBar().setCustomView(mButtons);
        }
        LogUtil.d(TAG, "onConfigurationChanged!, Activity = " + this.getClass().getName());
    }

    public void setMainMenuWidth(int mainMenuWidth){
        mTitleLayoutController.setMainMenuWidth(mainMenuWidth);
    }

    public int getMainMenuWidth(){
        return mTitleLayoutController.getMainMenuWidth();
    }

    public void setSubMenuWidth(int subMenuWidth){
    }

    public int getSubMenuWidth(){
        return 0;
    }

    /**
     * Links D-pad focus between the page body and the first bottom button: moving up from the
     * button goes to bodyView, and moving right from bodyView goes to the button. Both views need
     * real ids for the links to resolve. Nothing happens when bodyView, the controller or the
     * button is missing.
     */
    protected void setKeyMap(View bodyView){
        if(bodyView != null && mButtonLayoutController != null){
            View view = mButtonLayoutController.getButton(BUTTON_INDEX_1);
            if(view != null){
                view.setNextFocusUpId(bodyView.getId());
                bodyView.setNextFocusRightId(view.getId());
            }
        }
    }

    /**
     * Creates the tab bar once, over the common tab container. If the layout has the divider image
     * below the title, it is made visible first. Later calls keep the existing instance.
     */
    private void initTabBar() {
        if (mTabBar == null) {
            ImageView tablineImage = (ImageView) findViewById(R.id.common_title_diliver);
            if(tablineImage != null){
                tablineImage.setVisibility(View.VISIBLE);
            }
            ViewGroup tabContainer = (ViewGroup) findViewById(R.id.common_layout_tab_container);
            mTabBar = new TabBarImpl(this, tabContainer);
        }
    }

    public TabBar getTabBar() {
        initTabBar();
        return mTabBar;
    }

    public void setTitleDividerVisible(boolean isVisible) {
        mTitleLayoutController.setTitleDividerVisible(isVisible);
    }

    public void setTitleDividerDrawable(Drawable drawable) {
        mTitleLayoutController.setTitleDividerDrawable(drawable);
    }

    /**
     * Last title and subtitle passed to the setters, kept in every style. setActionBarTitleStyle
     * copies them onto the view of a newly chosen style, but only when they are non-null.
     */
    private CharSequence mTitle;
    private CharSequence mSubTitle;
    /**
     * OK/Cancel layout inflated once by setActionBarTitleStyle. Both button styles reuse it, and
     * onConfigurationChanged sets it again.
     */
    private LinearLayout mButtons;
    /**
     * Left margin in pixels for the custom title views when the home icon is hidden. It is read
     * from a dimension resource at the end of onCreate.
     */
    private int mActionBarPadding = 0;
    private MultiTextArrowButton mArrowButton;
    /**
     * Layout params of whichever custom title view was created most recently, either the arrow
     * button or the shared drop-list view.
     */
    private ActionBar.LayoutParams mCustomParams;
    /**
     * One DropListMultiTextButton, inflated on first use, serves both the drop-list and the
     * cooperation styles. Each of those styles therefore resets the listener and underlines the
     * other style may have left on it.
     */
    private View mCustomView;//for DropListText and cooperation
    /**
     * Button text, backgrounds and divider cached by setActionBarButtonText and
     * setActionBarButtonBackground. When a button style is built, any of these that are null are
     * skipped.
     */
    private CharSequence mOkBtnText;
    private CharSequence mCancelBtnText;
    private Drawable mCancelBtnBackground;
    private Drawable mOkBtnBackground;
    private Drawable mBtnDevider;
    /**
     * Current title style, tested by every style-dependent setter. It starts as the normal text
     * title.
     */
    private ActionBarTitleStyle mActionBarTitleStyle = ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE;
    /**
     * Enable states cached by setActionBarButtonEnable. They are applied each time an OK style is
     * built.
     */
    private boolean mOkBtnEnable = true;
    private boolean mCancelBtnEnable = true;

    /**
     * Covers both list-item attribute bits, 1 and 2. When neither bit is set, the multi-choice
     * setters add ACTION_DROP_LIST_CHECK_MARK_RIGHT.
     */
    private static final int ACTION_DROP_LIST_ATTR_MASK = 3;
    public static final int ACTION_DROP_LIST_CHECK_MARK_RIGHT = 1;
    public static final int ACTION_DROP_LIST_BACK_GROUND_ACTIVATED = 1<<1;

    /**
     * Values for setProgressStyle. Any value other than the small or horizontal style hides the
     * progress layout.
     */
    public static final int ACTIVITY_NO_PROGRESS_BAR = -1;
    public static final int ACTIVITY_PROGRESS_STYLE_SMALL = 0;
    public static final int ACTIVITY_PROGRESS_STYLE_HORIZONTAL = 1;
    //cooperation position
    private static final int ACTIONBAR_NO_COOPERATION = 0;
    private static final int ACTIONBAR_TITLE_COOPERATION = 1;
    private static final int ACTIONBAR_SUBTITLE_COOPERATION = 2;
    /**
     * Batch-edit custom view. It is inflated once and kept, so switching back into that style
     * reuses it.
     */
    private ViewGroup mBatchEditLayout;
    /** Which style of progress bar to use */
    private int mProgressStyle = ACTIVITY_NO_PROGRESS_BAR;

    /**
     * Selects which line of the cooperation button is linkified: none, the title or the subtitle.
     * setActionBarCooperationType sets it.
     */
    private int mCooperatePostion = ACTIONBAR_NO_COOPERATION;
    private View.OnClickListener mCooperationClickListener = null;
    /**
     * Type id handed to DefaultLinkifySpanClickListener. setActionBarCooperationType accepts only
     * 1 to 13 here.
     */
    private int mCooperateTypeID = 0;
    /**
     * Read only inside setActionBarDropListItems, so set it before supplying the items.
     */
    private boolean mActionBarDropListTextWrapContent = false;

    /**
     * Kept so the arrow button receives this listener when setActionBarTitleStyle builds or
     * rebuilds the arrow style.
     */
    private View.OnClickListener mArrowButtonClickListener = null;
    private BatchEditCallBack mBatchEditCallBack;

    /**
     * Guarded by its own monitor in add, remove, onPause and onResume. Duplicate entries are
     * allowed, and each copy is notified.
     */
    private ArrayList<OnStateChangeListener> mStateChangeListeners = new ArrayList<OnStateChangeListener>();

    /**
     * Receives (old, new) state pairs from onPause and onResume, using the two constants below.
     */
    public static interface OnStateChangeListener {
        int STATE_RESUMED = 0;
        int STATE_PAUSED = 1;

        public void onStateChange(int oldState, int newState);
    }

    /**
     * Values accepted by setActionBarTitleStyle. The custom title style has no case there, so
     * choosing it only records the style: the bar stays as it was, and the title setters then just
     * cache text.
     */
    public enum ActionBarTitleStyle{
        ACTION_BAR_NORMAL_TITLE_STYLE,//normal title
        ACTION_BAR_DROP_LIST_TEXT_STYLE,//drop list
        ACTION_BAR_OK_BUTTON_STYLE,// only OK button
        ACTION_BAR_OK_CANCEL_BUTTON_STYLE,
        ACTION_BAR_COOPERATION_STYLE,
        ACTION_BAR_BATCH_EDIT_STYLE,
        ACTION_BAR_ARROW_BUTTON_STYLE,//arrow_button
        ACTION_BAR_CUSTOM_TITLE_STYLE//暂不支持自定义样式
    }

      /**
       * One-based bottom button indexes. setKeyMap passes BUTTON_INDEX_1 to getButton.
       */
      public static final int BUTTON_INDEX_1 = 1;
      public static final int BUTTON_INDEX_2 = 2;
      public static final int BUTTON_INDEX_3 = 3;
      public static final int BUTTON_INDEX_4 = 4;
      public static final int BUTTON_INDEX_5 = 5;

      /**
       * Two-line title view used by the arrow-button style. It paints a state-dependent arrow over
       * its children in the bottom-right corner.
       */
      private class MultiTextArrowButton extends LinearLayout {
          TextView mTextView1;

          TextView mTextView2;
          /**
           * Arrow insets in pixels from the right and bottom edges. init replaces these defaults
           * with 0 and a dimension resource.
           */
          protected int mArrowRightPadding = 3;
          protected int mArrowBottomPadding = 3;

          protected Drawable mArrowNormal;
          protected Drawable mArrowPressed;

          /**
           * Every constructor ends up here, and init then builds the children.
           */
          public MultiTextArrowButton(Context context, AttributeSet attrs, int defStyle) {
              super(context, attrs, defStyle);
              init(context);
          }

          public MultiTextArrowButton(Context context) {
              this(context, null);
          }

          public MultiTextArrowButton(Context context, AttributeSet attrs) {
              this(context, attrs, 0);
          }

          /**
           * Inflates the two text views into this layout. Padding is cleared after the background
           * is set, because setting a background drawable can apply that drawable's own padding.
           */
          private void init(Context context) {
            inflate(context, R.layout.action_bar_drop_multi_text_button_layout, this);
            mTextView1 = (TextView) findViewById(R.id.drop_button_textview1);
            mTextView2 = (TextView) findViewById(R.id.drop_button_textview2);

            setBackgroundResource(R.drawable.common_bottom_menu_item_background);
            setPadding(0, 0, 0, 0);

            mArrowNormal = context.getResources().getDrawable(R.drawable.arrow_normal);
            mArrowPressed = context.getResources().getDrawable(R.drawable.arrow_pressed);

            mArrowRightPadding = 0;
            mArrowBottomPadding = getResources().getDimensionPixelSize(R.dimen.actionbar_dropbutton_arrow_buttom_padding);
          }

          /**
           * Draws the arrow after the children so it sits on top, and uses the pressed drawable
           * while the view is pressed. The bounds use the drawable's intrinsic height and minimum
           * width, anchored to the bottom-right corner minus the insets. For a 200x48 view, a
           * 12-wide, 8-high arrow, right inset 0 and bottom inset 4, the bounds are (188, 36, 200,
           * 44).
           */
          @Override
          protected void dispatchDraw(Canvas canvas) {
              super.dispatchDraw(canvas);
              int width = getWidth();
              int height = getHeight();

              Drawable arrow;
              if(isPressed()){
                  arrow = mArrowPressed;
              }else{
                  arrow = mArrowNormal;
              }

              if(arrow != null){
                  int imgheight = arrow.getIntrinsicHeight();
                  int imgwidth = arrow.getMinimumWidth();

                  arrow.setBounds(width - imgwidth - mArrowRightPadding, height
                          - imgheight - mArrowBottomPadding, width - mArrowRightPadding,
                          height - mArrowBottomPadding);
                  arrow.draw(canvas);
              }
          }

          public final void setTitle(CharSequence text){
              mTextView1.setText(text);
          }

          /**
           * A null subtitle hides the second line entirely. Any non-null text, even an empty one,
           * shows it.
           */
          public final void setSubTitle(CharSequence text) {
            if (text != null) {
                mTextView2.setVisibility(View.VISIBLE);
                mTextView2.setText(text);
            } else {
                mTextView2.setVisibility(View.GONE);
            }
          }
      }

    /**
     * Tests the DISPLAY_SHOW_HOME bit of the bar's current display options.
     */
    private boolean isHomeVisible(ActionBar bar){
         int display_options = bar.getDisplayOptions();
         return (display_options & ActionBar.DISPLAY_SHOW_HOME) != 0;
     }

    /**
     * Keeps the custom title view placed correctly next to the home area: left margin 0 when home
     * is shown, mActionBarPadding when it is not. It acts only in the arrow, drop-list and
     * cooperation styles, whose views were attached with ActionBar.LayoutParams. For example,
     * hiding home with a padding of 16 moves the margin from 0 to 16.
     */
    private void updateCustomViewLeftMargin(){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
            || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
            || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            View view;
            if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
                view = mArrowButton;
            }else{
                view = mCustomView;
            }

          if(view != null){
              boolean hasHome = isHomeVisible(bar);
              boolean bUpdate = false;
              ActionBar.LayoutParams lp =
                      (ActionBar.LayoutParams)view.getLayoutParams();
              if (hasHome){
                  if(lp.leftMargin != 0){
                      lp.leftMargin = 0;
                      bUpdate = true;
                  }
              }else if(lp.leftMargin != mActionBarPadding){
                  lp.leftMargin = mActionBarPadding;
                  bUpdate = true;
              }

              // The params are set again only when the margin actually changed, which avoids a
              // needless layout request.
              if(bUpdate){
                  view.setLayoutParams(lp);
              }
          }
      }
    }

    /**
     * This setter and the display setters after it are ignored in the OK, OK/Cancel and batch-edit
     * styles. setActionBarTitleStyle has narrowed those styles to the custom view alone, and these
     * calls would bring home, logo or title back beside it. A change to home visibility re-runs
     * updateCustomViewLeftMargin.
     */
    public final void setActionBarDisplayHomeAsUpEnabled(boolean showHomeAsUp){
        ActionBar bar = getActionBar();
        if(bar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            updateCustomViewLeftMargin();
        }
    }

    public final void setActionBarHomeButtonEnable(boolean bEnable) {
        ActionBar bar = getActionBar();
        if(bar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setHomeButtonEnabled(bEnable);
        }
    }

    public final void setActionBarDisplayShowHomeEnabled(boolean showHome){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setDisplayShowHomeEnabled(showHome);
            updateCustomViewLeftMargin();
        }
    }

    /**
     * Large-up mode turns the small up arrow off and shows the home area with a fixed logo
     * drawable. Turning the mode off only stops using the logo; the home and up flags are left as
     * they are.
     */
    public final void setActionBarDisplayLargeUpEnable(boolean useLargeUp){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            if(useLargeUp){
                bar.setDisplayHomeAsUpEnabled(false);
                bar.setDisplayShowHomeEnabled(true);
                bar.setDisplayUseLogoEnabled(true);
                bar.setLogo(R.drawable.yl_back_light);
            }else{
                bar.setDisplayUseLogoEnabled(false);
            }
         updateCustomViewLeftMargin();
        }
    }

    public final void setActionBarDisplayUseLogoEnabled(boolean useLogo){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setDisplayUseLogoEnabled(useLogo);
        }
    }

    public final void setActionBarLogoDrawable(Drawable logo){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setLogo(logo);
        }
    }

    public final void setActionBarLogoResource(int logoId){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setLogo(logoId);
        }
    }

    public final void setActionBarIcon(Drawable d) {
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setIcon(d);
        }
    }

    public final void setActionBarIconResource(int iconId) {
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setIcon(iconId);
        }
    }

    public final void setActionBarDisplayShowTitleEnabled(boolean showTitle){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
            bar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    /**
     * Sets the background of the actionbar.
     *
     * @param d background drawable, e.g. an animation-list.
     */
    public final void setActionBarBackgroundDrawable(Drawable d){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        // Applied in every style, unlike the guarded display setters above.
        bar.setBackgroundDrawable(d);
    }

    /**
     * Sets the background of the actionbar.
     * @param resId background drawable resource, e.g. an animation-list.
     */
    public final void setActionBarBackgroundDrawableResource(int resId){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        bar.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    /**
    * Sets a custom view on the action bar and turns on DISPLAY_SHOW_CUSTOM.
    */
    private final void setActionBarCustomView(View view){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        bar.setCustomView(view);
        // Only DISPLAY_SHOW_CUSTOM changes, because it is the only bit in the mask given to
        // setDisplayOptions. All other options keep their current values. The two overloads below
        // follow the same rule.
        int display_opt = bar.getDisplayOptions();
        display_opt |= ActionBar.DISPLAY_SHOW_CUSTOM;
        bar.setDisplayOptions(display_opt, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
    * Sets a custom view with layout params on the action bar and turns on DISPLAY_SHOW_CUSTOM.
    */

    private final void setActionBarCustomView(View view, ActionBar.LayoutParams layoutParams) {
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        bar.setCustomView(view,layoutParams);
        int display_opt = bar.getDisplayOptions();
        display_opt |= ActionBar.DISPLAY_SHOW_CUSTOM;
        bar.setDisplayOptions(display_opt, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Inflates a layout resource as the action bar's custom view and turns on DISPLAY_SHOW_CUSTOM.
     */

    private final void setActionBarCustomView(int id) {
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        bar.setCustomView(id);
        int display_opt = bar.getDisplayOptions();
        display_opt |= ActionBar.DISPLAY_SHOW_CUSTOM;
        bar.setDisplayOptions(display_opt, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Shows or hides the whole bar. The style and all cached values are kept, so showing the bar
     * again restores it as it was.
     */
    public final void setAcionBarVisible(boolean bVisible) {
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        if(bVisible){
            bar.show();
        }else{
            bar.hide();
        }

    }

    public final boolean isActionBarVisible() {
        ActionBar actionBar = getActionBar();
        if(actionBar == null)throw new RuntimeException("can not getActionBar");
        return actionBar.isShowing();
    }
    /**
     *setting the actionbar style,the default style is ACTION_BAR_NORMAL_TITLE_STYLE
     * @param style
     *     ACTION_BAR_NORMAL_TITLE_STYLE //normal title
     *    ACTION_BAR_DROP_LIST_TEXT_STYLE //drop list
     *    ACTION_BAR_CUSTOM_TITLE_STYLE   //暂不支持自定义样式
     */
    public final void setActionBarTitleStyle(ActionBarTitleStyle style){
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");

        // The style is stored before the switch, so every setter that tests mActionBarTitleStyle
        // sees the new style from here on, even if a case below returns early through an
        // exception.
        mActionBarTitleStyle = style;
        switch(mActionBarTitleStyle){
            case ACTION_BAR_BATCH_EDIT_STYLE:
                // A single call sets DISPLAY_SHOW_CUSTOM and clears home, up, logo and title. Only
                // the custom bit is in the value, while all five bits are in the mask.
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_USE_LOGO
                        | ActionBar.DISPLAY_SHOW_TITLE);
                if(mBatchEditLayout == null){
                    mBatchEditLayout = (ViewGroup)mInflater.inflate(
                            R.layout.action_bar_batch_edit_layout, null);
                }
                View closeView = mBatchEditLayout.findViewById(R.id.close_button);
                // The close button reads mBatchButtonClickListener at click time, so that listener
                // may be set before or after the style.
                closeView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if(mBatchButtonClickListener != null){
                            mBatchButtonClickListener.OnBatchEditButtonClick(v);
                        }
                    }

                });

                TextImage selectItem = (TextImage) mBatchEditLayout.findViewById(R.id.select);
                // icon position 2
                selectItem.setIcon(getResources().getDrawable(R.drawable.actionbar_ic_select_all), 2);
                // The select button toggles between select-all and clear-all through
                // mSelectBtnClickListener, which asks the batch callback.
                selectItem.setOnClickListener(mSelectBtnClickListener);

                // Fills the title, subtitle and select button from the callback's counts before
                // the view is attached.
                onActionBarListCheckedStateChanged();
                // setCustomView is called directly, because the display options above have already
                // turned the custom bit on.
                bar.setCustomView(mBatchEditLayout);
                break;
            case ACTION_BAR_ARROW_BUTTON_STYLE:
                bar.setDisplayShowTitleEnabled(false);
                // Built once. The left margin is chosen from home visibility only at creation;
                // later changes to home visibility correct it through updateCustomViewLeftMargin.
                if(mArrowButton == null){
                    mArrowButton = new MultiTextArrowButton(this);
                    mCustomParams = new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.MATCH_PARENT);
                    if(!isHomeVisible(bar)){
                        mCustomParams.leftMargin = mActionBarPadding;
                    }
                    mCustomParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                }

                // The listener is applied again on every switch into this style. It may be null if
                // none has been set.
                mArrowButton.setOnClickListener(mArrowButtonClickListener);
                mArrowButton.setFocusable(false);
                if(mTitle != null){
                    mArrowButton.setTitle(mTitle);
                }
                if(mSubTitle != null){
                    mArrowButton.setSubTitle(mSubTitle);
                }
                setActionBarCustomView(mArrowButton,mCustomParams);
            break;
            case ACTION_BAR_COOPERATION_STYLE:
                // Shares mCustomView with the drop-list style, so whichever of the two styles is
                // chosen first inflates it.
                bar.setDisplayShowTitleEnabled(false);
                if(mCustomView == null){
                    mCustomView = getLayoutInflater().inflate(
                            R.layout.action_bar_drop_list_multi_text_button, null);
                    mCustomParams = new ActionBar.LayoutParams(
                          ActionBar.LayoutParams.WRAP_CONTENT,
                          ActionBar.LayoutParams.MATCH_PARENT);
                    if(!isHomeVisible(bar)){
                        mCustomParams.leftMargin = mActionBarPadding;
                    }
                }

                DropListMultiTextButton cooperationButton = (DropListMultiTextButton) mCustomView;
                cooperationButton.setFocusable(false);
                // Clears any adapter left by the drop-list style, so the button shows no drop list
                // in this style.
                cooperationButton.setAdapter(null);
                if(mTitle != null){
                    cooperationButton.setTitle(mTitle);
                }
                if(mSubTitle != null){
                    cooperationButton.setSubTitle(mSubTitle);
                }

                // The linked line is underlined and receives the click listener. A default
                // DefaultLinkifySpanClickListener is built from the current text and type id only
                // when no listener exists yet. With no cooperation position chosen, neither branch
                // runs and the button keeps its earlier listener.
                if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
                    if(mCooperationClickListener == null){
                        mCooperationClickListener = new DefaultLinkifySpanClickListener(BaseActivity.this,
                                mSubTitle != null ? mSubTitle.toString() : "",
                        mCooperateTypeID);
                    }

                    cooperationButton.setOnClickListener(mCooperationClickListener);
                    cooperationButton.setSubTitleUnderLine(true);
                    cooperationButton.setTitleUnderLine(false);
                }else if(mCooperatePostion == ACTIONBAR_TITLE_COOPERATION){
                    if(mCooperationClickListener == null){
                        mCooperationClickListener = new DefaultLinkifySpanClickListener(BaseActivity.this,
                                mTitle != null ? mTitle.toString() : "",
                        mCooperateTypeID);
                    }

                    cooperationButton.setOnClickListener(mCooperationClickListener);
                    cooperationButton.setTitleUnderLine(true);
                    cooperationButton.setSubTitleUnderLine(false);
                }

                setActionBarCustomView(mCustomView,mCustomParams);
                break;
            case ACTION_BAR_OK_BUTTON_STYLE:
            case ACTION_BAR_OK_CANCEL_BUTTON_STYLE:
                 // Same single-call trick as the batch-edit case: show the custom view, and clear
                 // home, up, logo and title.
                 bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_USE_LOGO
                        | ActionBar.DISPLAY_SHOW_TITLE);
                // Built once, with a vertical divider between the two buttons. A divider set
                // through setActionBarButtonBackground replaces it only in the OK/Cancel branch
                // below.
                if (mButtons == null) {
                    mButtons = (LinearLayout)mInflater.inflate(R.layout.action_bar_button_layout, null);
                    mButtons.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    mButtons.setDividerDrawable(getResources().getDrawable(
                            R.drawable.yl_title_btn_divider_vertical));
                }
                TextImage okbutton = (TextImage) mButtons.findViewById(R.id.actionbarokbutton);
                // The click proxies read mActionBarButtonListener at click time, so that listener
                // can be set before or after this style.
                okbutton.setOnClickListener(mOkBtnClickListener);
                okbutton.setEnabled(mOkBtnEnable);
                okbutton.setFocusable(false);
                if(mOkBtnText != null){
                    okbutton.setText(mOkBtnText);
                }
                if(mOkBtnBackground != null){
                    okbutton.setBackground(mOkBtnBackground);
                }
                TextImage cancelbutton = (TextImage) mButtons.findViewById(R.id.actionbarcancelbutton);
                cancelbutton.setOnClickListener(mCancelBtnClickListener);
                cancelbutton.setEnabled(mCancelBtnEnable);
                cancelbutton.setFocusable(false);
                if(mCancelBtnText != null){
                    cancelbutton.setText(mCancelBtnText);
                }
                if(mCancelBtnBackground != null){
                    cancelbutton.setBackground(mCancelBtnBackground);
                }

                // OK/Cancel hides the title menu, shows both buttons and spans at least the screen
                // width. OK alone keeps the menu, hides Cancel, spans at least half the screen and
                // left-aligns OK. On a 1080-pixel-wide screen, the minimum width is 1080 or 540.
                if(ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE == mActionBarTitleStyle){
                    mTitleLayoutController.setMenuVisible(View.GONE);
                    cancelbutton.setVisibility(View.VISIBLE);
                    int minWidth = Environment.getScreenWidth(this);
                    mButtons.setMinimumWidth(minWidth);
                    if(mBtnDevider != null){
                        mButtons.setDividerDrawable(mBtnDevider);
                    }
                }else{
                    mTitleLayoutController.setMenuVisible(View.VISIBLE);
                    int minWidth = Environment.getScreenWidth(this)/2;
                    mButtons.setMinimumWidth(minWidth);
                    cancelbutton.setVisibility(View.GONE);
                    okbutton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }

                bar.setCustomView(mButtons);
                break;
            case ACTION_BAR_NORMAL_TITLE_STYLE:
                {
                    // Removes any custom view and brings the text title back. A null cached title
                    // or subtitle leaves the bar's existing text untouched. The menu is made
                    // visible again after OK/Cancel hid it.
                    bar.setDisplayShowTitleEnabled(true);
                    bar.setCustomView(null);
                    if(mTitle != null){
                        bar.setTitle(mTitle);
                    }
                    if(mSubTitle != null){
                        bar.setSubtitle(mSubTitle);
                    }
                    mTitleLayoutController.setMenuVisible(View.VISIBLE);
                } break;
            case ACTION_BAR_DROP_LIST_TEXT_STYLE:
                {
                    bar.setDisplayShowTitleEnabled(false);
                    if (mCustomView == null ) {
                        mCustomView = getLayoutInflater().inflate(
                                R.layout.action_bar_drop_list_multi_text_button, null);
                        mCustomParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.MATCH_PARENT);
                        if (!isHomeVisible(bar)) {
                            mCustomParams.leftMargin = mActionBarPadding;
                        }
                    }

                    DropListMultiTextButton dropButton = (DropListMultiTextButton) mCustomView;
                    // Resets the underlines and click listener the cooperation style may have left
                    // on the shared view. It also restores the arrow bottom padding from the same
                    // dimension resource used by the arrow button.
                    dropButton.setTitleUnderLine(false);
                    dropButton.setSubTitleUnderLine(false);
                    dropButton.setOnClickListener(null);
                    dropButton.setFocusable(false);
                    dropButton.setArrowBottomPadding(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.actionbar_dropbutton_arrow_buttom_padding));
                    if(mTitle != null){
                        dropButton.setTitle(mTitle);
                    }
                    if(mSubTitle != null){
                        dropButton.setSubTitle(mSubTitle);
                    }
                    setActionBarCustomView(mCustomView,mCustomParams);
                }break;
            // Reached by the custom title style, which changes nothing beyond the stored style.
            default: break;
        }
    }

    /**
     * Supplies counts and select actions for batch edit. Call onActionBarListCheckedStateChanged
     * after the selection changes so the bar text follows.
     */
    public void setActionBarBatchEditCallBack(BatchEditCallBack callBack){
        mBatchEditCallBack = callBack;
    }

    /**
     * Rebuilds the batch-edit texts, and only while that style is active. The title is the checked
     * count, then the item word (plural only above 1), then the selected word. The subtitle is the
     * total word, the count, then the item word. With 1 of 5 checked, the title is
     * "1"+item+selected and the subtitle is total+"5"+items. Without a callback, both counts are
     * 0.
     */
    public void onActionBarListCheckedStateChanged(){
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE
                && mBatchEditLayout != null){
            String strSelected = getResources().getString(R.string.list_action_mode_selected);
            String strTotal = getResources().getString(R.string.list_action_mode_total);
            String strItem = getResources().getString(R.string.list_action_mode_item);
            String strItems = getResources().getString(R.string.list_action_mode_items);

            TextView titleView = (TextView) mBatchEditLayout.findViewById(R.id.title);
            int checkedCount = 0;
            if(mBatchEditCallBack != null){
                checkedCount = mBatchEditCallBack.getCheckedItemCount();
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append(checkedCount);
            if(checkedCount > 1){
                buffer.append(strItems);
            }else{
                buffer.append(strItem);
            }
            buffer.append(strSelected);
            titleView.setText(buffer.toString());

            TextView subTitleView = (TextView) mBatchEditLayout.findViewById(R.id.subtitle);
            int totalCount = 0;
            if(mBatchEditCallBack != null){
                totalCount = mBatchEditCallBack.getCount();
            }

            String subTitleText = strTotal + totalCount;
            if(totalCount > 1){
                subTitleText += strItems;
            }else{
                subTitleText += strItem;
            }
            subTitleView.setText(subTitleText);
            TextImage selectItem = (TextImage) mBatchEditLayout.findViewById(R.id.select);
            // The select button offers select-all while the counts differ and clear-all when they
            // match, which includes 0 of 0.
            if (totalCount != checkedCount) {
                selectItem.setIcon(getResources().getDrawable(R.drawable.actionbar_ic_select_all),
                        2);
                selectItem.setText(getResources().getString(R.string.select_all));
            } else {
                selectItem.setIcon(getResources().getDrawable(R.drawable.actionbar_ic_cancel_all),
                        2);
                selectItem.setText(getResources().getString(R.string.unSelect_all));
            }
        }
    }

    /**
     * Caches the title for later style switches, then writes it to the view the current style
     * owns. In the cooperation style with the title as the link target, a non-empty title makes
     * the default listener call dismiss and take the new text to link.
     */
    public final void setActionBarTitle(CharSequence title){
        mTitle = title;
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
            bar.setTitle(title);
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
                || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
            DropListMultiTextButton dropButton = (DropListMultiTextButton) mCustomView;
            dropButton.setTitle(title);
            if(title != null && title.length() > 0
                        && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
                        && mCooperatePostion == ACTIONBAR_TITLE_COOPERATION
                            && mCooperationClickListener != null
                                && mCooperationClickListener instanceof DefaultLinkifySpanClickListener) {
                    DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener)mCooperationClickListener;
                    listener.dismiss();
                    listener.setLinkifyString(title.toString());
            }
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            // mArrowButton exists here, because the arrow style can only be current after
            // setActionBarTitleStyle has built it.
            mArrowButton.setTitle(title);
        }
    }

    public final void setActionBarTitle(int titleId){
        // Resolves the string resource and goes through the CharSequence overload, so caching and
        // relinking apply.
        String title = getString(titleId);
        setActionBarTitle(title);
    }

    /**
     * Same flow as setActionBarTitle, applied to the subtitle. Relinking happens only when the
     * subtitle is the cooperation target.
     */
    public final void setActionBarSubtitle(CharSequence subTitle){
        mSubTitle = subTitle;
        ActionBar bar = getActionBar();
        if(bar == null)throw new RuntimeException("can not getActionBar");
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
            bar.setSubtitle(subTitle);
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
                || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
            DropListMultiTextButton dropButton = (DropListMultiTextButton) mCustomView;
            dropButton.setSubTitle(subTitle);
            if(subTitle != null && subTitle.length() > 0
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
                && mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION
                    && mCooperationClickListener != null
                        && mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
                DefaultLinkifySpanClickListener listener =
                        (DefaultLinkifySpanClickListener)mCooperationClickListener;
                listener.dismiss();
                listener.setLinkifyString(subTitle.toString());
            }
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            mArrowButton.setSubTitle(subTitle);
        }
    }

    public final void setActionBarSubtitle(int subTitleId){
        String subtitle = getString(subTitleId);
        setActionBarSubtitle(subtitle);
    }


    /**
     * Acts only in the drop-list style once its view exists. Items are not cached, so a later
     * switch into the style needs them again. The width is reset to WRAP_CONTENT, so call
     * setActionBarDropListWidth after this to change it.
     */
    public final void setActionBarDropListItems(CharSequence[] items){
         if(mCustomView != null
                 && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
             DropView dropButton = (DropView) mCustomView;
             dropButton.setDropDownTextDisplayMode(mActionBarDropListTextWrapContent);
             dropButton.setItems(items);
             dropButton.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
         }
    }

    /**
     * set  DropListText wrapcontent or not ,the default value is false (not wrap content)
     */
    public final void setActionBarDropListTextDisplayMode(boolean wrapContent){
        mActionBarDropListTextWrapContent = wrapContent;
    }

    /**
     * A null adapter is ignored rather than clearing the current one.
     */
    public final void setActionBarDropListAdapter(ListAdapter adapter){
        if(mCustomView != null && adapter != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setAdapter(adapter);
            dropButton.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds the check-mark-right bit when neither attribute bit is set. For example, attr 0 becomes
     * 1, attr 2 stays 2, and attr 4 becomes 5.
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, int listItemAttr){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            if((listItemAttr & ACTION_DROP_LIST_ATTR_MASK) == 0){
               listItemAttr |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
            }
            DropView dropButton = (DropView)mCustomView;
            dropButton.setMultiChoiceItems(items, checkedItems,listItemAttr);
            dropButton.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Same as the overload above, with the split string passed through to DropView unchanged.
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,String split,int listItemAttr){
            if(mCustomView != null
                    && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
                if((listItemAttr & ACTION_DROP_LIST_ATTR_MASK) == 0){
                   listItemAttr |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
                }
                DropView dropButton = (DropView)mCustomView;
                dropButton.setMultiChoiceItems(items, checkedItems,split,listItemAttr);
                dropButton.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    public final void setActionBarDropListSingleChoiceItems(CharSequence[] items, int checkedItem){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setSingleChoiceItems(items, checkedItem);
            dropButton.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Width and heights go straight to the drop view. Each setter that supplies content resets the
     * width to WRAP_CONTENT, so set the width last.
     */
    public final void setActionBarDropListWidth(int width){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setDropListWidth(width);
        }
    }

    public final void setActionBarDropListHeight(int height){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setDropListHeight(height);
        }
    }

    public final void setActionBarDropListMaximumHeight(int height){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setMaximumDropListHeight(height);
        }
    }

    public final void setActionBarDropListOnItemClickListener(AdapterView.OnItemClickListener listener){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView dropButton = (DropView)mCustomView;
            dropButton.setOnItemClickListener(listener);
        }
    }

    /**
     * Casts to DropListMultiTextButton for its background, unlike the DropView casts above.
     */
    public final void setActionBarDropListButtonBackground(Drawable background){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
            dropButton.setBackground(background);
        }
    }

    /**
     * Interface definition for a callback to be invoked when a actionbar button get clicked
     */
    public interface OnActionBarButtonClickListener{
        public void OnOkButtonClick(View v);
        public void OnCancelButtonClick(View v);
    }
    /**
     * Called by mOkBtnClickListener and mCancelBtnClickListener at click time, so replacing it
     * takes effect without rebuilding the buttons.
     */
    private OnActionBarButtonClickListener mActionBarButtonListener;
    public final void setActionBarButtonOnClickListener(OnActionBarButtonClickListener listener){
        mActionBarButtonListener = listener;
    }

    public interface OnActionBarBatchButtonClickListener{
        public void OnBatchEditButtonClick(View v);
    }
    /**
     * Read by the batch-edit close button at click time.
     */
    private OnActionBarBatchButtonClickListener mBatchButtonClickListener;
    public final void setActionBarBatchButtonOnClickListener(
            OnActionBarBatchButtonClickListener listener){
        mBatchButtonClickListener = listener;
    }

    /**
     * Caches both texts. When the OK layout exists and a button style is current, both are set on
     * the buttons at once, null included. Otherwise the cached values are applied, if non-null,
     * when a button style is chosen.
     */
    public final void setActionBarButtonText(CharSequence okBtnText,CharSequence cancelBtnText){
        mOkBtnText = okBtnText;
        mCancelBtnText = cancelBtnText;
        if (mButtons != null
                && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE ||
                mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)) {
            TextImage button = (TextImage) mButtons.findViewById(R.id.actionbarokbutton);
            button.setText(mOkBtnText);
            button = (TextImage) mButtons.findViewById(R.id.actionbarcancelbutton);
            button.setText(mCancelBtnText);
        }
    }

    /**
     * All three values are cached even when null. A null argument leaves the current view drawable
     * alone, and it is skipped again on the next style switch.
     */
    public final void setActionBarButtonBackground(Drawable okBtnBackground,
            Drawable cancelBtnBackground, Drawable devider) {
        mOkBtnBackground = okBtnBackground;
        mCancelBtnBackground = cancelBtnBackground;
        mBtnDevider = devider;
        if (mButtons != null
                && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)) {
            if (okBtnBackground != null) {
                TextImage button = (TextImage) mButtons.findViewById(R.id.actionbarokbutton);
                button.setBackground(okBtnBackground);
            }
            if(cancelBtnBackground != null){
                TextImage button = (TextImage) mButtons.findViewById(R.id.actionbarcancelbutton);
                button.setBackground(cancelBtnBackground);
            }
            if (devider != null) {
                mButtons.setDividerDrawable(devider);
            }
        }
    }

    /**
     * Cached for the next build of the button styles, and applied at once when the OK layout is
     * showing.
     */
    public final void setActionBarButtonEnable(boolean okBtnEnable,boolean cancelBtnEnable){
        mOkBtnEnable = okBtnEnable;
        mCancelBtnEnable = cancelBtnEnable;
        if(mButtons != null && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE ||
                mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
            View button = mButtons.findViewById(R.id.actionbarokbutton);
            button.setEnabled(mOkBtnEnable);
            button = mButtons.findViewById(R.id.actionbarcancelbutton);
            button.setEnabled(mCancelBtnEnable);
        }
     }

    /**
     * Created without a Looper argument, so it runs on the thread that first builds the horizontal
     * bar. Its messages refresh the number and percent texts.
     */
    private Handler mViewUpdateHandler;

    // Special progress bar casese
    private ProgressBar mProgress;
    private TextView mProgressNumber;
    private String mProgressNumberFormat;
    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    private ImageButton mImageCancelView;
    private View.OnClickListener mProgressCancelBtnClickListener = null;
    private View.OnClickListener mOkBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionBarButtonListener != null) {
                mActionBarButtonListener.OnOkButtonClick(v);
            }
        }
    };

    private View.OnClickListener mCancelBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionBarButtonListener != null) {
                mActionBarButtonListener.OnCancelButtonClick(v);
            }
        }
    };

    /**
     * Toggles the selection: when not every item is checked it asks the callback to select all,
     * otherwise to clear all. With no callback the click does nothing.
     */
    private View.OnClickListener mSelectBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBatchEditCallBack != null) {
                int checkedCount = mBatchEditCallBack.getCheckedItemCount();
                int count = mBatchEditCallBack.getCount();
                if(checkedCount != count){
                    mBatchEditCallBack.onSelectAllItems();
                }else{
                    mBatchEditCallBack.onCancelSelectAllItems();
                }
            }
        };
    };
    private TextView mProgressHint;
    private View mProgressBarHorizontal;
    private View mProgressBarSmall;
    /**
     * Cached hint, copied onto the small progress view when that view is inflated.
     */
    private CharSequence mProgressHintText;

    /**
     * Builds the view for the current style inside the progress container of the inherited
     * progress layout, then shows it and hides the other style's view. The cancel button is looked
     * up once in the activity and receives whatever cancel listener is cached at that moment.
     */
    private void initProgressBar() {
        ViewGroup parent = (ViewGroup) getProgressLayout().findViewById(R.id.progress_bar_container);
        if(null == mImageCancelView){
            mImageCancelView = (ImageButton) findViewById(R.id.progress_cancel);
            mImageCancelView.setOnClickListener(mProgressCancelBtnClickListener);
        }
        
        if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL){
            if(mViewUpdateHandler == null){
                // Each message recomputes both texts from the bar's current values, so it does not
                // matter how many changes came before it. With the default formats, progress 30 of
                // 120 gives "30/120" and "25%".
                mViewUpdateHandler= new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL
                                && mProgressBarHorizontal != null){
                            int progress = mProgress.getProgress();
                            int max = mProgress.getMax();
                            if (mProgressNumberFormat != null) {
                                String format = mProgressNumberFormat;
                                mProgressNumber.setText(String.format(format, progress, max));
                            } else {
                                mProgressNumber.setText("");
                            }
                            if (mProgressPercentFormat != null) {
                                // Passed as a fraction because the percent formatter multiplies by
                                // 100. For example, 30/120 gives 0.25, which is shown as 25%.
                                double percent = (double) progress / (double) max;
                                String formatString = mProgressPercentFormat.format(percent);
                                SpannableString tmp = new SpannableString(formatString);
                                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                                        tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mProgressPercent.setText(tmp);
                            } else {
                                mProgressPercent.setText("");
                            }
                        }
                     }
                };
            }

            // Inflated once. Cached max and progress are applied only when above 0, so a cached 0
            // leaves the layout's own values.
            if(null == mProgressBarHorizontal){
                View view = mInflater.inflate(R.layout.horizental_progress_bar, null);
                mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
                mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
                mProgressBarHorizontal = view;
                mProgress = (ProgressBar) view.findViewById(R.id.progress);

                if(mMax > 0){
                    mProgress.setMax(mMax);
                }
                if(mProgressVal > 0){
                    mProgress.setProgress(mProgressVal);
                }

                // The formats must exist before the first refresh reads them.
                initFormats();
                parent.addView(mProgressBarHorizontal);
            }

            mProgressBarHorizontal.setVisibility(View.VISIBLE);
            if(mProgressBarSmall != null){
                mProgressBarSmall.setVisibility(View.GONE);
            }
            // Queues a refresh, so the texts match the bar's current values.
            onProgressChanged();
        }else{
            if(mProgressBarSmall == null){
                View view = mInflater.inflate(R.layout.small_progress_bar, null);
                mProgressHint = (TextView) view.findViewById(R.id.progress_hint);
                mProgressBarSmall = view;

                if(mProgressHintText != null){
                    mProgressHint.setText(mProgressHintText);
                }

                // The hint view and its cached text are set up once; setProgressHintText keeps the
                // text current after that.
                parent.addView(mProgressBarSmall);
            }

            mProgressBarSmall.setVisibility(View.VISIBLE);
            if(mProgressBarHorizontal != null){
                mProgressBarHorizontal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills in only the formats that are unset, keeping any a caller set earlier.
     */
    private void initFormats(){
        if(mProgressNumberFormat == null){
            mProgressNumberFormat = "%1d/%2d";
        }

        if (mProgressPercentFormat == null) {
            // Uses the default locale and no fraction digits, so 0.256 is shown as 26%.
            mProgressPercentFormat = NumberFormat.getPercentInstance();
            mProgressPercentFormat.setMaximumFractionDigits(0);
        }
    }

    /**
     * Sends message 0 only when none is pending, so several updates before the handler runs cause
     * a single refresh.
     */
    private void onProgressChanged(){
        if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL
                && mViewUpdateHandler != null
                && !mViewUpdateHandler.hasMessages(0)){
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    public int getProgressMax(){
        // Reads the bar once it exists, and the cached value from setProgressMax before that.
        return mProgress != null ? mProgress.getMax() : mMax;
    }

    /**
     * Always caches the value. It is pushed to the bar, with a refresh, only when the bar exists
     * and the value differs.
     */
    public void setProgressMax(int max) {
        mMax = max;
        if(mProgress != null && max != mProgress.getMax()){
            mProgress.setMax(max);
             onProgressChanged();
        }

    }

    private int mMax;
    /**
     * The format receives progress and then max as its two arguments. A null format blanks the
     * number text on the next refresh.
     */
    public void setProgressNumberFormat(String format) {
        mProgressNumberFormat = format;
        onProgressChanged();
    }

    /**
     * A null format blanks the percent text on the next refresh.
     */
    public void setProgressPercentFormat(NumberFormat format) {
        mProgressPercentFormat = format;
        onProgressChanged();
    }

    public int getProgressValue(){
        return mProgress != null ? mProgress.getProgress() : mProgressVal;
    }

    /**
     * Same caching rule as setProgressMax: cache always, push and refresh only on a real change.
     */
    public void setProgressValue(int value) {
        mProgressVal = value;
        if(mProgress != null && value != mProgress.getProgress()){
            mProgress.setProgress(value);
             onProgressChanged();
        }

    }

    private int mProgressVal;
    /**
     * Cached for a small view not yet built, and applied at once if the view exists.
     */
    public void setProgressHintText(CharSequence hint){
        mProgressHintText = hint;

        if(mProgressHint != null){
            mProgressHint.setText(hint);
        }
    }

    /**
     * Cached for initProgressBar, and applied at once when the cancel button has already been
     * looked up.
     */
    public void setProgressCancelListener(View.OnClickListener listener){
        mProgressCancelBtnClickListener = listener;
        if(mImageCancelView != null){
            mImageCancelView.setOnClickListener(listener);
        }
    }

    /**
     * Hides or shows the whole progress layout, without changing the style or its views.
     */
    public void setProgressBarHide(){
        View progressLayout = getProgressLayout();
        progressLayout.setVisibility(View.GONE);
    }

    public void setProgressBarShow(){
        View progressLayout = getProgressLayout();
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the style is unchanged. The small and horizontal styles show the layout
     * and build their view; any other value, such as ACTIVITY_NO_PROGRESS_BAR, hides the layout.
     */
    public void setProgressStyle(int style) {
        if(mProgressStyle == style){
            return ;
        }

        mProgressStyle = style;
        if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL
                || mProgressStyle == ACTIVITY_PROGRESS_STYLE_SMALL){
            setProgressBarShow();
            initFormats();
            initProgressBar();
        }else{
            setProgressBarHide();
        }
    }

    public final void setActionBarCooperationType(boolean bCooperatSubTitle ,int cooperationType){
        // Accepts type ids 1 to 13 only and throws for anything else, including 0.
        if(cooperationType <= 0 || cooperationType >= 14){
            throw new RuntimeException("cooperationType is a bad value, " +
                    "please see com.zenlalio.android.cooperation.CooperationConstants " +
                    "for the Type id define.");
        }

        mCooperatePostion = (bCooperatSubTitle ? ACTIONBAR_SUBTITLE_COOPERATION
                : ACTIONBAR_TITLE_COOPERATION);
        mCooperateTypeID = cooperationType;

        // In the cooperation style the link is applied now. A default listener is made with the
        // current text when none exists, or an existing default listener is dismissed and given
        // the new type. In other styles the values wait for setActionBarTitleStyle.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
             DropListMultiTextButton dropButton = (DropListMultiTextButton) mCustomView;
             if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
                 if(mCooperationClickListener == null){
                     DefaultLinkifySpanClickListener listener = new DefaultLinkifySpanClickListener(BaseActivity.this,
                             mSubTitle != null ? mSubTitle.toString() : "",
                     mCooperateTypeID);
                     dropButton.setOnClickListener(listener);
                     mCooperationClickListener = listener;
                 }else if(mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
                     ((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
                     ((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
                 }
                 dropButton.setSubTitleUnderLine(true);
             }else{
                 if(mCooperationClickListener == null){
                     DefaultLinkifySpanClickListener listener = new DefaultLinkifySpanClickListener(BaseActivity.this,
                             mTitle != null ? mTitle.toString() : "",
                     mCooperateTypeID);
                     dropButton.setOnClickListener(listener);
                     mCooperationClickListener = listener;
                 }else if (mCooperationClickListener instanceof DefaultLinkifySpanClickListener) {
                     ((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
                     ((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
                }
                 dropButton.setTitleUnderLine(true);
             }
        }
    }

    /**
     * Replaces the cooperation listener, including any default one. Later title and subtitle
     * changes relink it only when it is a DefaultLinkifySpanClickListener.
     */
    public final void setActionBarCooperationOnClickListener(View.OnClickListener listener){
        mCooperationClickListener = listener;

        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
            DropListMultiTextButton dropButton = (DropListMultiTextButton) mCustomView;
            dropButton.setOnClickListener(listener);
        }
    }

    /**
     * Cached for later builds of the arrow style, and applied at once when that style is showing.
     */
    public final void setActionBarArrowButtonOnClickListener(View.OnClickListener listener) {
        mArrowButtonClickListener = listener;
        if (mArrowButton != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE) {
            mArrowButton.setOnClickListener(listener);
        }
    }

    /**
     * Bottom button modes passed to the button layout controller. nativeInt holds the numeric code
     * for each mode.
     */
    public enum BottomButtonType {

        GENERAL_BUTTON(0),
        FLOAT_BUTTON(1);

        final int nativeInt;

        private BottomButtonType(int ni) {
            this.nativeInt = ni;
        }
    }

    public interface OnFloatMenuFoldStateListener {

        /**
         * fold listener call back
         */
        public void onFloatMenuFolded();

        /**
         * unfold listener call back
         */
        public void onFloatMenuUnFolded();
    }

    /**
     * Supplies the checked and total counts for the batch-edit bar, and performs select-all and
     * clear-all for its select button.
     */
    public interface BatchEditCallBack{
        public int getCheckedItemCount();
        public int getCount();
        public void onSelectAllItems();
        public void onCancelSelectAllItems();
    }

    /**
     * Null is ignored. Adding the same listener twice makes it notified twice.
     */
    public void addOnStateChangeListener(OnStateChangeListener listener){
        synchronized(mStateChangeListeners){
            if(listener != null){
                mStateChangeListeners.add(listener);
            }
        }
    }

    /**
     * Removes one occurrence per call, the first equal element, as ArrayList.remove does. A null
     * listener is ignored.
     */
    public void removeOnStateChangeListener(OnStateChangeListener listener){
        synchronized(mStateChangeListeners){
            if(listener != null){
                mStateChangeListeners.remove(listener);
            }
        }
    }
}
