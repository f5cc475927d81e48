/*
 * Turns a TextView into a selectable, length-limited text field with pinch-driven font stepping,
 * optional ruled underlines, a clipboard window and a selection popup menu offering share, search,
 * clipboard and input-method picking. Construction applies the fixed theme's text colors and size
 * first, then init wires filters, the scale detector, the input-method timer and a state listener
 * on the hosting Activity, which finalize removes again. onSelectionChanged caches the selection
 * range that share, search, paste and the Ex getters read later, and mText is refreshed from
 * getText in init and onDraw. Several steps reach hidden TextView, Activity and ClipboardManager
 * members by reflection; failures are logged and otherwise ignored.
 */
package com.miraro.android.view.edittext;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.ActionMenuView;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarContextView;
import com.miraro.android.base.BaseActivity;
import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.MenuHelper;
import com.zenlalio.android.calendar.view.PopupMenu;
import com.zenlalio.android.calendar.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 *  文 件 名：TextViewEx.java
 *  文件作用：EditText模拟类，把原来EditText的剪切板、即时输入法、限制输入、输入模型，绘制、放大缩小、多点触碰等功能融入到这里
 */
public class TextViewEx extends TextView{

    /**
     * The step is in pixels, because both scale paths apply it through setTextSize with
     * COMPLEX_UNIT_PX, and it is bounded by mMinScaleTextSize and mMaxScaleTextSize.
     */
    private static final int SCALE_TEXT_VALUE = 3;// 每次缩放调整的字号步长
    private static final String TAG = "TextViewEx";
    /**
     * Shared empty filter array that setMaxLength installs for a negative limit, removing every
     * input filter.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    /**
     * Chooses the underline paint effect in setUnderLineEnable: DASH_LINE sets a dash path effect,
     * any other value clears it.
     */
    public enum LineType
   {
        DASH_LINE,// 虚线
        STROKE_LINE// 实线
   };
    
    // 剪切板窗口
    private ClipboardWindowManager2 mClipboard = null;
    /**
     * Fetched once in init; onCopyClipboardContent asks it by reflection whether a pasted string
     * is an image.
     */
    private ClipboardManager mClipboardManager = null;
    private InputMethodManager mIMM = null;// 输入法管理对象
    /**
     * Built in init with a runnable that calls launchInputMethod; showInputMethod and
     * showInputMethodEx start it.
     */
    private Timer mTimer;
    Resources mResource;
    
    
    /**
     * Set to true when a non-empty selection has both ends on the same layout line, and cleared
     * when the selection collapses.
     */
    private boolean mSameeLine = false; // 选中内容是否在同一行
    private static final double SCALE_VALUE1 = 100.00;
    private static final int SCALE_VAUE = 100;
    /**
     * Both bounds are pixel sizes loaded from dimension resources in init; the pinch paths never
     * step the font outside them.
     */
    private int mMaxScaleTextSize = 0;// 所能放大里的最大字号
    private int mMinScaleTextSize = 0;// 所能放大里的最小字号
    // 当前字符串序列
    private CharSequence mText;
    /**
     * These two mirror the last values given to setLineSpacing, so setUnderLineEnable can re-apply
     * the current spacing.
     */
    private float DASH_LINE_PARAM_ADD = 10.0F;
    private float DASH_LINE_PARAM_MUTI = 1.0F;
    /**
     * A negative value means no length limit; see setMaxLength.
     */
    private int mMaxLength;
    
    /**
     * When set, multi-touch events go to this view instead of the local scale detector, and its
     * scrolling is switched off while a selection is active.
     */
    private EditScrollView mScrollView;
    
    /** 手势当前的放大倍数 */
    private float mActualScale;
    /** 手势的最大放大倍数 */
    private static final float MAX_ZOOM_SCALE = 4.0f;
    /** 手势的最小放大倍数 */
    private static final float MIN_ZOOM_SCALE = 0.25f;
    /** 单次缩放的最大放大倍数 */
    private static final float SCALE_MIN = 1.25f;
    /** 单次缩放的最大缩小倍数 */
    private static final float SCALE_MAX = 0.8f;
    /** 手势的最小放大倍数 */
    private float mMinZoomScale;
    /** 手势的最大放大倍数 */
    private float mMaxZoomScale;
    
    private ScaleGestureDetector mScaleDetector;
    /**
     * Last scale accepted by a pinch step; a new scale must differ from it by at least
     * PREVIEW_SCALE_INCREMENT before the font moves.
     */
    private float mOldScale;
    
    private final float PREVIEW_SCALE_INCREMENT = 0.01f;
    
    /**
     * Toast text shown by TextViewExInputFilter when an edit is rejected for length; an empty or
     * null string suppresses the toast.
     */
    private String mWarningStr;
    
    // 画线的画笔
    private Paint mLinePaint;
    /**
     * Set by setReadOnly; in read-only mode onDraw underlines every laid-out line, and the popup
     * menu offers only share and search.
     */
    private boolean mReadFlag = false;
    /**
     * Both offsets are subtracted from every underline coordinate in onDraw, so positive values
     * move the lines left and up.
     */
    private float mUnderLineXoffset;
    private float mUnderLineYoffset;
    /**
     * Reused by onDraw for each getLineBounds call instead of allocating a rectangle per line.
     */
    private Rect mLineRect;
    private boolean mUnderLine = false;
    
    /**
     * Both stay -1 until the first selection change; readers clamp negative values to 0.
     */
    private int mSelStart = -1;
    private int mSelEnd = -1;
    /**
     * 100 * 1024 gives a default limit of 102400 characters.
     */
    private static final int DEFAULT_MAX_LENGTH = 100*1024; // 默认最大长度设为100K
    
    private boolean mbRichEdit = false;
    boolean mScrollEdit = false;
    /**
     * True while the selection is non-empty; getSelectionStartEx, getSelectionEndEx, isSelect and
     * isEditMode all read it.
     */
    boolean mSelectFlag = false;
    boolean mbSelStartFlag = false;
    boolean mbSelEndFlag = false;
    
    /**
     * Switched on by setImageListener and passed to the clipboard window each time it is shown.
     */
    private boolean mIsInsertImage;
    /**
     * Lets a host add its own items to the selection popup and handle any item id the built-in
     * switch does not match.
     */
    public interface TextViewActionModeExtraMenuCallback
    {
        void onCreateMenuItems(Menu menu);
        boolean onMenuItemClicked(MenuItem parentMenuItem, MenuItem childMenuItem);
    }
    private TextViewActionModeExtraMenuCallback mExtraMenuCallback;
    /**
     * Created on demand by onMoreMenuItem and reused; onCloseActionModePopupMenu and
     * onDetachedFromWindow drop it so the next call builds a new one.
     */
    private PopupMenu mActionModePopupMenu;
    
    /**
     * Gate for pinch handling in onTouchEvent; setReadOnly turns it on whatever its argument.
     */
    private boolean mMultiTouch = false;
    private float mDefaultTextSize = 0;
    /**
     * Caches a positive multitouch feature check; while false, onTouchEvent queries the package
     * manager again on every event.
     */
    private boolean mSupportMultiTouch = false;
    
    /**
     * Selections of this many characters or more are not converted by getFullPinYin, which then
     * returns the hint string.
     */
    private static final int MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT = 6;
    /**
     * Item ids for the selection popup menu, matched in onMenuItemSelected; ids outside these go
     * to mExtraMenuCallback.
     */
    private static final int ID_ACTION_MODE_HANZITOPINYIN = 1;// 汉字转拼音菜单id
    private static final int ID_ACTION_MODE_SHARE = 2;// 共享菜单id
    private static final int ID_ACTION_MODE_SEARCH = 3;// 搜索菜单id
    private static final int ID_ACTION_MODE_CLIPBOARD = 4;// 三键剪切板图标
    private static final int ID_ACTION_MODE_INPUTMETHOD = 5;// 三键输入法
    
    /**
     * When true, canShare_2 strips every carriage return from the shared text.
     */
    private boolean mNewlineWin2Linux = false;
    /**
     * When true, an ACTION_CANCEL touch ends an active non-empty selection; see onTouchEvent.
     */
    private boolean mStopActionModeOnCancel = true;
    
    /**
     * Disables both pinch paths, onScale and onScaleFromEditScroll, which then return true without
     * changing anything.
     */
    private boolean mScaleEnable = true;

    public TextViewEx(Context context)
    {
        this(context, null);
    }

    public TextViewEx(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * applyCustomStyle runs before init, so the text size init records in mDefaultTextSize already
     * includes the styled size.
     */
    public TextViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomStyle(context, attrs, defStyle);
        init(context);
    }
    
    public void setScaleEnable(boolean scale) {
        mScaleEnable = scale;
    }
    
    public boolean getScaleEnable() {
        return mScaleEnable;
    }
   
        /**
     * 
     * 文件说明：插图的监听
     */
    public class insertImageListener
    {
        /**
         * Does nothing here; a subclass receives the clipboard string that ClipboardManager
         * reported as an image when onCopyClipboardContent pastes it.
         */
        public void onInsertBegin(String clipContent)
        {
            
        }
    }
    
    public insertImageListener mImageListener;
    
    /**
     * Besides storing the listener this turns insert-image mode on; none of the code here turns it
     * back off.
     */
    public void setImageListener(insertImageListener lmageListener)
    {
         mImageListener = lmageListener;
         mIsInsertImage = true;
    }
    
    /**
     * Clamps the scale to [mMinZoomScale, mMaxZoomScale] and stores it only when it differs by
     * more than 1e-7 or force is set; with density 2 the range is 0.5 to 8, so 9 is stored as 8.
     * The two flags beyond force do not affect the result.
     */
    private void setNewZoomScale(float scale, boolean updateTextWrapScale,
            boolean force) {
        if (scale < mMinZoomScale) {
            scale = mMinZoomScale;
        } else if (scale > mMaxZoomScale) {
            scale = mMaxZoomScale;
        }

        if ((Math.abs(scale - mActualScale) > 0.0000001) || force) {
            mActualScale = scale;
        }
    }
    
    /**
     * Length filter that also shows mWarningStr as a toast whenever an edit is rejected entirely.
     */
    class TextViewExInputFilter extends InputFilter.LengthFilter
    {
        private int mMax;

        public TextViewExInputFilter(int max)
        {
            super(max);
            mMax = max;
        }

        /**
         * keep is the room left once the replaced range is removed: with a maximum of 10, a
         * 10-character text and 2 characters replaced, keep is 2, so inserting "abcd" yields "ab".
         * Zero or less rejects the edit with "", and returning null keeps the source unchanged.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            CharSequence sourceResult = null;
            int keep = mMax - (dest.length() - (dend - dstart));
            
            if (keep <= 0) 
            {
                if (mWarningStr != null && mWarningStr.length() > 0)
                {
                    // 提示警告信息
                    Toast.makeText(getContext(), mWarningStr, Toast.LENGTH_SHORT).show();
                }
                
                
                sourceResult = "";

            } 
            else if (keep >= end - start) 
            {
                sourceResult = null; // keep original
            } 
            else 
            {
                // keep is turned into an absolute end index inside source.
                keep += start;
                // A high surrogate at the cut would split a surrogate pair, so it is dropped too;
                // if that leaves nothing, the edit is rejected with "".
                if (Character.isHighSurrogate(source.charAt(keep - 1))) 
                {
                    --keep;
                    if (keep == start) 
                    {
                        sourceResult = "";
                    } 
                    
                }
                if(sourceResult == null)
                {
                    sourceResult = source.subSequence(start, keep);
                }
            }
            
            return sourceResult;
        }
    }

    /**
     * Same stepping rule as ScaleDetectorListener.onScale, called by EditScrollView. The proposed
     * scale is rounded to two decimals and capped at 1.25x or 0.8x the current scale: current 2.0
     * with factor 1.5 gives 3.0, capped to 2.5. Returns false when the change is below the step or
     * the font is already at its minimum.
     */
    public boolean onScaleFromEditScroll(ScaleGestureDetector detector) { 
        boolean result = true;
        if (mScaleEnable) {
            float scale = (float) (Math
                    .round(mActualScale * detector.getScaleFactor() * 100) / 100.00);
            if (Math.abs(scale - mOldScale) >= PREVIEW_SCALE_INCREMENT) {
                if (scale > mActualScale) {
                    // scale 超过 1.25 了，之后就按照1.25 的倍数关系进行放大
                    scale = Math.min(scale, mActualScale * SCALE_MIN);
                } else {
                    // scale 小于 0.8 了，之后就按照0.8 的倍数关系缩小
                    scale = Math.max(scale, mActualScale * SCALE_MAX);
                }

                float iTextSize = getTextSize();
                // Only the direction counts: every accepted event moves the font by exactly
                // SCALE_TEXT_VALUE pixels, however large the gesture.
                if (scale - mActualScale > 0) {
                    // Growing past mMaxScaleTextSize leaves the font unchanged, but the zoom scale
                    // and mOldScale are still updated below.
                    if (iTextSize + SCALE_TEXT_VALUE <= mMaxScaleTextSize) {
                        iTextSize = iTextSize + SCALE_TEXT_VALUE;
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                    }
                } else {
                    iTextSize = iTextSize - SCALE_TEXT_VALUE;
                    // Shrinking below the minimum leaves the font untouched, stores the zoom
                    // scale, skips updating mOldScale and reports the event as unhandled.
                    if (iTextSize < mMinScaleTextSize) {
                        iTextSize = mMinScaleTextSize;
                        setNewZoomScale(scale, false, false);
                        return false;
                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                    }
                }

                setNewZoomScale(scale, false, false);
                mOldScale = scale;
            } else {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Writes a hidden TextView field by reflection; when the field does not exist, the exception
     * is only logged and the custom action-mode callback is still installed or cleared according
     * to the flag.
     */
    private void setTextSelectionMode(boolean ylSelectionMode)
    {
        try
        {
            Field field = TextView.class.getDeclaredField("mUseYlSelectionMode");
            field.setAccessible(true);
            field.setBoolean(this, ylSelectionMode);
        }
        catch (Exception e)
        {
            LogUtil.v(TAG, "call setTextSelectionMode() failed");
        }
        if(ylSelectionMode){
            TextSelectionActionMode extarSelectionMode = new TextSelectionActionMode(this);  
            setCustomSelectionActionModeCallback(extarSelectionMode);
        }else{
            setCustomSelectionActionModeCallback(null);
        }
    }

    /**
     * Invokes a hidden TextView method by reflection; a missing method is only logged, so callers
     * go on as if the selection mode had ended.
     */
    private void stopTextSelectionMode()
    {
        try
        {
            Method method = TextView.class.getDeclaredMethod("stopTextSelectionModeP");
            method.setAccessible(true);
            method.invoke(this);
        }
        catch (Exception e)
        {
            LogUtil.v(TAG, "call textViewStopTextSelectionMode() failed");
        }
    }
    
    /**
     * Runs last in construction. It takes the first text snapshot, enables selection, sets zoom
     * bounds from the display density, installs the length filter, creates the scale detector and
     * input-method timer, and registers with the hosting Activity.
     */
    private void init(Context context)
    {
        mContext = context;
        mText = getText();
        
        setTextSelectionMode(true);
        setMovementMethod(getDefaultMovementMethod());
        setTextIsSelectable(true);
        
        /**
         * 放大手势
         */
        mActualScale = getContext().getResources().getDisplayMetrics().density;
        // Zoom bounds scale with density: at density 3 the range is 0.75 to 12.
        mMaxZoomScale = MAX_ZOOM_SCALE * mActualScale;
        mMinZoomScale = MIN_ZOOM_SCALE * mActualScale;
        
        mResource = context.getResources();
        mLineRect = new Rect();
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.RED);
      
        mMaxLength = DEFAULT_MAX_LENGTH;
        // Goes through setMaxLength, so the TextViewExInputFilter replaces any filters set earlier
        // by the style or XML.
        setMaxLength(mMaxLength);
        mWarningStr = mResource.getString(R.string.textOverMaxLengthWarnning);
        
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleDetectorListener());
        
        mTimer = new Timer(new Runnable() {
            
            @Override
            public void run() {
                launchInputMethod();
            }
        });
        mDefaultTextSize = getTextSize();
        mMaxScaleTextSize = mResource.getDimensionPixelSize(R.dimen.text_view_scale_font_size_max);
        mMinScaleTextSize = mResource.getDimensionPixelSize(R.dimen.text_view_scale_font_size_min);
        mClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        setClickable(true);
        
        /** 向所在Activity注册状态监听，状态变化时关闭剪切板 */
        Context contextTemp = context;
        while (contextTemp instanceof ContextWrapper)
        {
            if (contextTemp instanceof Activity)
            {
                if(contextTemp instanceof BaseActivity){
                    ((BaseActivity)contextTemp).addOnStateChangeListener(mOnStateChangeListener);
                }else if(contextTemp instanceof CommonActivity){
                    LogUtil.d("TextViewEx", "DBG ((CommonActivity)context).addOnStateChangeListener");
                    ((CommonActivity)contextTemp).addOnStateChangeListener(mOnStateChangeListener);
                }
                break;
            }
            contextTemp = ((ContextWrapper)contextTemp).getBaseContext();
        }
    }
    
    /**
     * Mirrors the walk in init to unregister the listener, so removal happens only once the
     * garbage collector finalizes the view.
     */
    @Override
    protected void finalize() throws Throwable
    {
        /** 从所在Activity注销状态监听 */
        Context contextTemp = getContext();
        while (contextTemp instanceof ContextWrapper)
        {
            if (contextTemp instanceof Activity)
            {
                if(contextTemp instanceof BaseActivity){
                    ((BaseActivity)contextTemp).removeOnStateChangeListener(mOnStateChangeListener);
                }else if(contextTemp instanceof CommonActivity){
                    LogUtil.d("TextViewEx", "DBG ((CommonActivity)context).removeOnStateChangeListener");
                    ((CommonActivity)contextTemp).removeOnStateChangeListener(mOnStateChangeListener);
                }
                break;
            }
            contextTemp = ((ContextWrapper)contextTemp).getBaseContext();
        }
        super.finalize();
    }
    
    /**
     * Writes a hidden TextView field by reflection; on any failure it prints the stack trace and
     * the setting has no effect.
     */
    public void setStartSelectionModeOnOff(boolean flag)
    {
        try {
            Class textViewClass = Class.forName("android.widget.TextView");
            Field field = textViewClass.getDeclaredField("mNotStartSelectionMode");
            field.setAccessible(true);
            field.set(this, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void onYlContextMenuClick(int id){
    }
    
    protected boolean onYlCusorControllerTouchEvent(MotionEvent event){
        return false;
    }

    /**
     * On an editable, focusable view that lacks focus, a long press only requests focus and
     * reports itself handled. Once focused or read-only, it enables focus in touch mode and runs
     * TextView's own long-press handling.
     */
    @Override
    public boolean performLongClick()
    {
        boolean result = true;
        if(!isReadOnly() && isFocusable() && !isFocused()){
            requestFocus();
        }else{
            setFocusableInTouchMode(true);
            result = super.performLongClick();
        }
        return result;
    }

    
    /**
     * Caches the raw selection ends for share, search, paste and the Ex getters. While a range is
     * selected, the linked scroll view stops scrolling, so drags adjust the selection instead.
     */
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        
        mSelStart = selStart;
        mSelEnd = selEnd;

        if (mSelStart != mSelEnd)
        {
            // 判断选择内容时否在同一行
            Layout layout = getLayout();
            // The layout can be null before the first measure, in which case the same-line flag
            // stays as it was.
            if (null != layout &&
                layout.getLineForOffset(mSelEnd) == layout.getLineForOffset(mSelStart))
            {
                mSameeLine = true;
            }
            mSelectFlag = true;
            
            if(mScrollView != null)
            {
                mScrollView.setEditScrollViewEnable(false);
            }
            
        }
        else
        {
            mSameeLine = false;
            mSelectFlag = false;
            if(mScrollView != null)
            {
                mScrollView.setEditScrollViewEnable(true);
            }
        }
       
    }
    
    /**
     * Ends the framework's selection action mode through a hidden method; failures print a stack
     * trace and are otherwise ignored.
     */
    private void stopTextSelectionActionMode(){
        try {
            Class textViewClass = Class.forName("android.widget.TextView");
            Method method = textViewClass.getDeclaredMethod("stopSelectionActionMode");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public void setStopActionModeOnCancelAction(boolean stopActionMode){
        mStopActionModeOnCancel = stopActionMode;
    }
    /**
     * TextView always handles the event first. A cancel that arrives while the view was pressed or
     * focused ends a non-empty selection. Multi-pointer events, when the screen supports
     * multitouch and mMultiTouch is on, then go to the scroll view or the local scale detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasSupportedTouchPanelMultiTouch = false;
        boolean handled;
        // Read before super.onTouchEvent, because that call may change the pressed and focused
        // state.
        final boolean hasIntentReference = isPressed() || isFocused();        
        
        handled = super.onTouchEvent(event);
        
        if((event.getActionMasked() == MotionEvent.ACTION_CANCEL) && hasIntentReference && mStopActionModeOnCancel){
            int startPos = getSelectionStart();
            int endPos = getSelectionEnd();
            if(startPos != endPos){
                stopTextSelectionMode();
                stopTextSelectionActionMode();
            }
        }
        int actionCount = event.getPointerCount();
        if(!mSupportMultiTouch){
            hasSupportedTouchPanelMultiTouch = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
            mSupportMultiTouch = hasSupportedTouchPanelMultiTouch;
        }
        if(mSupportMultiTouch && (actionCount > 1) && mMultiTouch){
            if(mScrollView != null){
                handled = mScrollView.onTouchEvent(event);
            }else{
                mScaleDetector.onTouchEvent(event);
                
                // Without a scroll view, non-move events reach TextView a second time, after the
                // detector has seen them.
                if (event.getAction() != MotionEvent.ACTION_MOVE) {// 非移动事件交给TextView处理
                    super.onTouchEvent(event);
                }
                handled = true;
            }
        }
        
        return handled;
    }

    /**
     * Draws underlines in one of three ways. Read-only text underlines each laid-out line at its
     * bottom, and a single line is treated the same way. Otherwise a fixed ruled grid fills the
     * view height at one line-height spacing, spanning the first line's horizontal bounds: height
     * 300 with line height 40 draws 7 lines at y = 40 to 280, each minus the y offset.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Refreshes the cached text each frame, because setText replaces the object that mText
        // points to.
        mText = getText();
        super.onDraw(canvas);
        if (mUnderLine)
        {
            int iHeight = getLineHeight();
            // Guards the division below against a zero line height.
            if (iHeight <= 0)
            {
                LogUtil.e(TAG, "onDraw(), getLineHeight() return <= 0! iHeight=" + iHeight);
                return;
            }
            int iLineCount = getHeight() / iHeight;
            float lineOffset = 0;
            if (mReadFlag)
            {
                for (int i = 0; i < getLineCount(); i++)
                {
                    getLineBounds(i, mLineRect);
                    canvas.drawLine(mLineRect.left - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset,
                            mLineRect.right - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLinePaint);
                }
            }
            else if (getLineCount() == 1)
            {
                for (int i = 0; i < getLineCount(); i++)
                {
                    getLineBounds(i, mLineRect);
                    canvas.drawLine(mLineRect.left - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset,
                            mLineRect.right - mUnderLineXoffset, mLineRect.bottom - mUnderLineYoffset, mLinePaint);
                }

            }
            else
            {
                getLineBounds(0, mLineRect);
                for (int i = 1; i <= iLineCount; i++)
                {

                    canvas.drawLine(mLineRect.left - mUnderLineXoffset, iHeight * i + lineOffset
                            - mUnderLineYoffset, mLineRect.right - mUnderLineXoffset, iHeight * i + lineOffset
                            - mUnderLineYoffset, mLinePaint);
                }
            }
        }

    }
    
    public boolean isSameLine()
    {
        return mSameeLine;
    }

    /**
     * Clears the meta-key selecting state on the cached text; the cast requires mText to be
     * Spannable.
     */
    public void cancelSelect()
    {
        MetaKeyKeyListener.stopSelecting(this,(Spannable)mText);
    }

    /**
     * 功能：判断当前是否处于 选择状态
     * 
     * @return 处于选中状态，返回true
     */
    public boolean isSelect()
    {
        return mSelectFlag;
    }

    public void canSelect()
    {
        textCanBeSelected();
        if(mScrollView != null){
            mScrollView.setEditScrollViewEnable(false);
        }
    }
    /**
     * 文本可选时进入文字选择模式
     * @return 文本可选返回true
     */
    private boolean textCanBeSelected() {
        boolean result = true;
        if (!(getText() instanceof Spannable) || getMovementMethod() == null) {
            result = false;
        } else {
            if (mText != null) {
                onTextContextMenuItem(android.R.id.selectTextMode);
            }
        }
        return result;
    }
    
    /**
     * Uses the cached range in either order: a selection from 8 to 3 shares 3..8. Negative ends
     * become 0, and an empty range shares the whole text. Carriage returns are removed when
     * mNewlineWin2Linux is set, newlines are removed for single-line views, selection mode ends,
     * and a send chooser opens.
     */
    public void canShare_2()
    {
        
        int startStr = Math.min(mSelStart, mSelEnd);
        int endStr = Math.max(mSelStart, mSelEnd);
        if(startStr <= 0)
        {
            startStr = 0;
        }
        
        if(endStr <= 0)
        {
            endStr = 0;
        }
        
        if (startStr == endStr)
        {
            startStr = 0;
            endStr = mText.length();
        }
        
        CharSequence str = getText().subSequence(startStr, endStr);
        String strContent = "";
        if(isNewlineWin2Linux() && str != null){
            strContent = replaceLinuxNewLine(str.toString());
        }else if(str != null){
            strContent = str.toString();
        }
        if(getTransformationMethod() instanceof SingleLineTransformationMethod){
            strContent = deleteNewline(strContent);
        }
       
        stopTextSelectionMode();
        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.setType("text/*");
        intentShare.putExtra(Intent.EXTRA_TEXT, strContent);
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(intentShare, null));

    }
    
    /**
     * Picks its range the same way as canShare_2, but always strips carriage returns and newlines
     * so the query stays on one line, ends selection mode and hands the text to callBaiduEngine.
     */
    public void canSearch()
    {
        int startStr = Math.min(mSelStart, mSelEnd);
        int endStr = Math.max(mSelStart, mSelEnd);
        if(startStr <= 0)
        {
            startStr = 0;
        }
        
        if(endStr <= 0)
        {
            endStr = 0;
        }
        
        if (startStr == endStr)
        {
            startStr = 0;
            endStr = mText.length();
        }
        CharSequence str = getText().subSequence(startStr, endStr);
        String strContent = "";
        if(str != null){
            strContent = replaceLinuxNewLine(str.toString());
            strContent = deleteNewline(strContent);
        }
        stopTextSelectionMode();
        callBaiduEngine(strContent);
    }
    
    public boolean isInsertImageMode()
    {
        return mIsInsertImage;
    }
    
    /**
     * Finds the on-screen view for a menu item, used as the anchor for the popup. It first checks
     * the item's own action view, then finds the context action bar by a fixed view id, reads its
     * superclass's mMenuView field by reflection, and scans item views for a matching item id.
     * Returns null when nothing matches.
     */
    private View getMoreViewInActionBar(MenuItem menuItem, int id)
    {
        View moreView = null;
        if (menuItem != null)
        {
            View subView = menuItem.getActionView();
            if (subView != null && subView.getId() == id)
            {
                moreView = subView;
                return moreView;
            }
        }

        ActionBarContextView actionBarContextView = null;
        View emailActivityContentView = getRootView();// 获取最外层
        try
        {
            actionBarContextView = (ActionBarContextView)emailActivityContentView.findViewById(16909075);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A null view here comes either from a failed lookup or from a cast failure caught above.
        if (actionBarContextView == null)
        {
            LogUtil.d(TAG, "getMoreViewInActionBar return null");
        }
        else if (actionBarContextView != null)
        {
            ActionMenuView actionMenuView = null;
            try
            {
                Class cacbContentClass = null;
                cacbContentClass = actionBarContextView.getClass().getSuperclass();
                Field actionMenuViewField = cacbContentClass.getDeclaredField("mMenuView");
                actionMenuViewField.setAccessible(true);
                actionMenuView = (ActionMenuView)actionMenuViewField.get(actionBarContextView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (actionMenuView != null)
            {
                int childcnt = actionMenuView.getChildCount();
                View subView;
                for (int i = 0; i < childcnt; ++i)
                {
                    subView = actionMenuView.getChildAt(i);
                    if (subView instanceof MenuView.ItemView)
                    {
                        MenuItemImpl tempItem = ((MenuView.ItemView)subView).getItemData();
                        if(tempItem == null){
                            continue;
                        }
                        int itemId = tempItem.getItemId();
                        if (id == itemId)
                        {
                            moreView = subView;
                            break;
                        }
                    }
                }
            }
        }
        return moreView;
    }
    
    /**
     * Dismisses the popup and drops it, so the next onMoreMenuItem builds a fresh one with a new
     * listener.
     */
    void onCloseActionModePopupMenu()
    {
        if (mActionModePopupMenu != null)
        {
            mActionModePopupMenu.dismiss();
            mActionModePopupMenu = null;
        }
    }
    /**
     * 方法中使用到了反射,主要作用是获取TextView的属性
     * @return 获取TextView的BufferType
     */
    private TextView.BufferType getTextBufferType(){
        TextView.BufferType result = TextView.BufferType.NORMAL;
        try {
            Class textViewClass = Class.forName("android.widget.TextView");
            Field field = textViewClass.getDeclaredField("mBufferType");
            field.setAccessible(true);
            result = (TextView.BufferType)field.get(this);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 方法中使用了反射，获取TextView属性
     * @return 返回TextView的光标是否可见
     */
    private boolean isTextViewCursorVisible(){
        boolean result = false;
        try {
            Class textViewClass = Class.forName("android.widget.TextView");
            Method method = textViewClass.getDeclaredMethod("isCursorVisible");
            method.setAccessible(true);
            result = (Boolean)method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 方法中使用了反射机制
     * @return 当前输入类型是否为密码
     */
    private boolean isPasswordInput(){
        boolean result = false; 
        int type = getInputType();
        try {
            Class textViewClass = Class.forName("android.widget.TextView");
            Method method = textViewClass.getDeclaredMethod("isPasswordInputType", int.class);
            method.setAccessible(true);
            result = (Boolean)method.invoke(null, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Shows the selection popup anchored to the view found for the item, and does nothing when no
     * anchor is found. The popup and its listener are built only once, while width, anchor and
     * window type are set again on every show.
     */
    void onMoreMenuItem(MenuItem menuItem, int id)
    {
        View moreView = getMoreViewInActionBar(menuItem, id);
        if (moreView == null)
        {
            return;
        }
        if (mActionModePopupMenu == null)
        {
            mActionModePopupMenu = new PopupMenu(mContext);
            mActionModePopupMenu.setAutoPopup(false);
            //修改三键箭头
            mActionModePopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
            mActionModePopupMenu.setWindowsMenu(true);
            boolean isNeedAnimation = true;
            try{
                // A missing resource leaves the animation on.
                isNeedAnimation = mContext.getResources().getBoolean(R.bool.is_main_menu_need_animation);
            }catch(Exception e){
                
            }
            mActionModePopupMenu.setShowAnim(isNeedAnimation);            
            mActionModePopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() 
            {
                @Override
                public void registerMenu(Menu builder)
                {
                    // Editable, non-read-only text gets share, search and clipboard, then input
                    // method. Read-only or non-editable text gets only share and search. Share,
                    // search and clipboard are left out for password input or when the system
                    // property equals "2", and host items always follow.
                    boolean bIsPassword = isPasswordInput();
                    
                    if(!isReadOnly() && getTextBufferType() == TextView.BufferType.EDITABLE)//可编辑状态下的菜单
                    {
                      //fangdaomode 用到的地方  剪切  复制  粘帖  共享   搜索 
                        if (!SystemProperties.get("persist.sys.fangdaomode").equals("2") && !bIsPassword)
                        {
                            builder.add(0, ID_ACTION_MODE_SHARE, 0 ,getResources().getString(R.string.share)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            // 使用useYlSelectionMode向actionmode模式中dialog添加搜索菜单项
                            builder.add(0, ID_ACTION_MODE_SEARCH, 0,getResources().getString(R.string.search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            // 使用useYlSelectionMode向actionmode模式中dialog添加剪切板菜单项
                            builder.add(0, ID_ACTION_MODE_CLIPBOARD, 0, getResources().getString(R.string.clipboard)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        }
                        // 使用useYlSelectionMode向actionmode模式中dialog添加输入法菜单项
                        builder.add(0, ID_ACTION_MODE_INPUTMETHOD, 0, getResources().getString(R.string.inputMethod)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    }else{//不可编辑时的五键菜单
                      //fangdaomode  只用到了 共享  搜索 
                        if (!SystemProperties.get("persist.sys.fangdaomode").equals("2") && !bIsPassword)
                        {
                            builder.add(0, ID_ACTION_MODE_SHARE, 0 ,getResources().getString(R.string.share)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            // 使用useYlSelectionMode向actionmode模式中dialog添加搜索菜单项
                            builder.add(0, ID_ACTION_MODE_SEARCH, 0,getResources().getString(R.string.search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            
                        }

                    }
                    if(mExtraMenuCallback != null)
                    {
                        mExtraMenuCallback.onCreateMenuItems(builder);
                    }
                }

                @Override
                public void onPrepareMenu(Menu builder)
                {

                }

                @Override
                public boolean onMenuItemSelected(MenuItem parentMenuItem, MenuItem childMenuItem)
                {
                    // Dispatches on the parent item id. Ids not listed go to the host callback,
                    // and are reported as handled when no callback is set.
                    int id_item = parentMenuItem.getItemId();
                    boolean handled = true;
                    switch (id_item)
                    {
                        case ID_ACTION_MODE_HANZITOPINYIN:
                        {
                            String strPinYin = getFullPinYin();
                            Toast.makeText(mContext, strPinYin, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case ID_ACTION_MODE_SHARE:
                        {
                            canShare_2();
                            break;
                        }
                        case ID_ACTION_MODE_SEARCH:
                        {
                            canSearch();
                            break;
                        }
                        case ID_ACTION_MODE_CLIPBOARD:
                        {
                            // The clipboard window opens 400 ms after the item is chosen rather
                            // than at once.
                            postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    showClipBoard();
                                }
                            }, 400);
                            

                            break;
                        }
                        case ID_ACTION_MODE_INPUTMETHOD:
                        {
                           switchInputMethod();
                            break;
                        }
                        default:
                            if(mExtraMenuCallback != null)
                            {
                                handled = mExtraMenuCallback.onMenuItemClicked(parentMenuItem, childMenuItem);
                            }
                            break;
                    }
                    return handled;
                }
            });
        }
        mActionModePopupMenu.setMainMenuWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mActionModePopupMenu.setView(moreView);
        mActionModePopupMenu.setWindowLayoutType(1002);//WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        mActionModePopupMenu.show();
    }
    
    /**
     * Converts the current selection only when it is shorter than 6 characters. An empty or too
     * long selection returns the hint string, and text is returned unchanged when Collator offers
     * no China locale. Otherwise tokens of type 2 contribute their converted target and all other
     * tokens their source, so mixed text keeps its non-converted parts in place.
     */
    public String getFullPinYin()
    {
        int textLenght = mText.length();
        int firstIndex = getSelectionStart();
        int lastIndex = getSelectionEnd();
        int startStr = Math.max(0, Math.min(firstIndex, lastIndex));
        int endStr = Math.max(0, Math.max(firstIndex, lastIndex));
        String result = getResources().getString(R.string.stringtopinyinhint);
        int selectionStrLenght = textLenght;
        selectionStrLenght = endStr - startStr;
        CharSequence strSequence = null;
        String strHanZi = result;
        if (selectionStrLenght < MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT)
        {
            strSequence = getText().subSequence(startStr, endStr);
            strHanZi = strSequence.toString();
            
            if (!strHanZi.equals(""))
            {
                List<Locale> AllLocale = Arrays.asList((Collator.getAvailableLocales()));
                if (!AllLocale.contains(Locale.CHINA))
                {
                    result = strHanZi;
                }
                else
                {
                    ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(strHanZi);
                    if (tokens != null && tokens.size() != 0)
                    {
                        StringBuffer str = new StringBuffer();
                        for (HanziToPinyin.Token token : tokens)
                        {
                            if (2 == token.type) // 拼音类型
                            {
                                str.append(token.target);
                            }
                            else
                            {
                                str.append(token.source);
                            }
                        }
                        result = str.toString();
                    }
                    else
                    {
                        result = strHanZi;
                    }
                }

            }
        }

        return result;
    }

    public void setActionModeExtraMenuCallback(TextViewActionModeExtraMenuCallback callback)
    {
        mExtraMenuCallback = callback;
    }
    /**
     * 
     * @param text 复制的内容
     */
    public void onCopyClipboardContent(CharSequence text)
    {
        if(text == null || text.equals(""))
        {
            return;
        }
        
        if(mText.length() <= 0)
        {
            mSelEnd = 0;
            mSelStart = 0;
        }
        if (mClipboardManager != null)
        {
            String tmpStr = text.toString();
            Boolean bImage = false;
            try
            {
                Method method = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
                method.setAccessible(true);
                bImage = (Boolean)method.invoke(mClipboardManager, tmpStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            if (bImage)
            {
                // 粘贴的是图片
                if (mImageListener != null)
                {
                    mImageListener.onInsertBegin(tmpStr);
                }
            }
            else
            {
                mSelStart = getSelectionStart();
                mSelEnd = getSelectionEnd();
                int startStr = Math.min(mSelStart, mSelEnd);
                int endStr = Math.max(mSelStart, mSelEnd);
                if(startStr <= 0)
                {
                    startStr = 0;
                }
                if(endStr <= 0)
                {
                    endStr = 0;
                }
                // Indices past the cached text end make the call return at once, with no repaint;
                // the cast below requires mText to be Editable.
                if(startStr > mText.length() || endStr > mText.length())
                {
                    return;
                }
                ((Editable)mText).replace(startStr, endStr, text);
                mSelEnd = getSelectionEnd();  
                // After the replace, the caret is placed on the selection end it produced, first
                // stepping through the offset before it when that is positive.
                int iCursorPos = mSelEnd;
                if(mSelEnd-1 > 0)
                {
                    Selection.setSelection((Spannable)mText,(mSelEnd-1));
                }
                Selection.setSelection((Spannable)mText, iCursorPos);
            }

            invalidate();
        }
    }
    
    public boolean isClipBoardShowing()
    {
       return ((mClipboard != null) && (mClipboard.isShowing()));
    }
    /**
     * Hides the soft keyboard first, builds the clipboard window on first use and shows it
     * anchored to this view with the insert-image flag.
     */
    protected void showClipBoard()
    {
        hideInputMethod();
        if(mClipboard == null)
        {
            mClipboard = new ClipboardWindowManager2(mContext);
        }
        mClipboard.showClipboard(this, mIsInsertImage);
        
        
         invalidate();
    }
    
    /**
     * A clipboard already showing is shown again after a configuration change, for example a
     * rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mClipboard!=null && mClipboard.isShowing()){
            mClipboard.showClipboard(this, mIsInsertImage);
        }
    }
    
    /**
     * On losing window focus, asks the hidden Activity.isResumed by reflection and hides the
     * clipboard only when the Activity is no longer resumed; if the call fails, the clipboard
     * stays as it is.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus)
        {
            Context context = getContext();
            while (context instanceof ContextWrapper)
            {
                if (context instanceof Activity)
                {
                    // Activity不在前台时关闭剪切板
                    try
                    {
                        Class activityClass = Class.forName("android.app.Activity");
                        Method method = activityClass.getDeclaredMethod("isResumed");
                        method.setAccessible(true);
                        boolean isResumed = (Boolean)method.invoke(((Activity)context));
                        if (!isResumed)
                        {
                            hideClipBoard();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }
        }
    }

    
    /**
     * Only dismisses the window and keeps the instance for reuse, unlike closeClipboard, which
     * also drops it.
     */
    public void hideClipBoard()
    {
         if (mClipboard != null && mClipboard.isShowing())
         {
             mClipboard.dismiss();
         }
        
    }
    /**
     * 搜索菜单
     */
    private void callBaiduEngine(String strKeyWord){
        if (null == strKeyWord || 0 == strKeyWord.length())
        {
            return;
        }
        String strMobileType = Build.MODEL.toString().toLowerCase();
        if (null == strMobileType || 0 == strMobileType.length())
        {
            strMobileType = "n930";
        }
        int nScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int nScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        String strScreenPix;
        if (nScreenWidth > nScreenHeight)
        {
            strScreenPix = String.valueOf(nScreenWidth) + "_" + String.valueOf(nScreenHeight);
        }
        else
        {
            strScreenPix = String.valueOf(nScreenHeight) + "_" + String.valueOf(nScreenWidth);
        }
        
        StringBuffer bufferBaidu = new StringBuffer();
        String strBaiduHead = "http://m5.baidu.com/s?vit=union&from=YOUR_PARTNER_ID&ua=bd_";
        bufferBaidu.append(strBaiduHead);
        bufferBaidu.append(strScreenPix);
        String strPlat = "_acmephone*";
        bufferBaidu.append(strPlat);
        bufferBaidu.append(strMobileType);
        String ua = "_1.10";
        bufferBaidu.append(ua);
        String strUid = "&uid=acmephone";
        bufferBaidu.append(strUid);
        bufferBaidu.append(strMobileType);
        String strWord = "&word=";
        bufferBaidu.append(strWord);
        String strConvKeyWode = decodeChForBD(strKeyWord, "UTF-8");
        String strFinalBaiduUrl = bufferBaidu.append(strConvKeyWode).toString();
        try
        {
            Uri uri = Uri.parse(strFinalBaiduUrl);
            Intent openUrl = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(openUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Percent-encodes the GBK bytes of the string in upper case. Negative bytes widen to eight hex
     * digits, of which the last two are kept: -44 gives "ffffffd4", then "%D4".
     */
    private String decodeChForBD(String strCh){
        String strResult = "";
        if (null == strCh || 0 == strCh.length())
        {
            return strResult;
        }
        StringBuffer bufferResult = new StringBuffer();
        try {
            byte[] bArr = strCh.getBytes("GBK");
            
            for (int i = 0; i < bArr.length; i++)
            {
                bufferResult.append("%");
                
                Integer nConvert = new Integer((int)bArr[i]);
                String strConvert = Integer.toHexString(nConvert);
                if (strConvert.length() > 2)
                {
                    strConvert = strConvert.substring(strConvert.length() - 2);
                }
                bufferResult.append(strConvert);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        strResult = bufferResult.toString().toUpperCase();
        
        return strResult;
    }
    
    /**
     * URL-encodes the whole string in the given charset; empty input or an unsupported charset
     * yields "".
     */
    private String decodeChForBD(String strCh, String encode)
    {
        String strResult = "";
        if (null == strCh || 0 == strCh.length())
        {
            return strResult;
        }
        
        try
        {
            StringBuffer bufferResult = new StringBuffer();
            bufferResult.append(URLEncoder.encode(strCh, encode));
            strResult = bufferResult.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return strResult;
    }
    
    /**
     * Returns -1 when nothing is selected, otherwise the lower cached end, clamped to 0.
     */
    public int getSelectionStartEx()
    {
        int nStartSelect = -1;
        if (mSelectFlag) // 先到这里，获取起始选择地址 结束在getSelectionEndEx
        {
            // 防止 这里的呢中值有负数
            int nTempStart = Math.min(mSelStart, mSelEnd); 
            nStartSelect = nTempStart<0?0:nTempStart;
        }
        return nStartSelect;
    }
    
    /**
     * Returns -1 when nothing is selected, otherwise the higher cached end without clamping.
     */
    public int getSelectionEndEx()
    {
        int nEndSelect = -1;
        if (mSelectFlag)
        {
            nEndSelect = Math.max(mSelStart, mSelEnd);
        }
        return nEndSelect;
    }
    
    /**
     * Removes every carriage return, so "a\r\nb" becomes "a\nb"; null gives "".
     */
    private String replaceLinuxNewLine(String text)
    {
        String result = "";
        /*
         * \r是把当前的这一行清空，而\n是换行然后在下面新建一行
         */
        if(text!=null){
            result = text.replaceAll("\r", "");
        }
        return result;
    }
    /**
     * Removes carriage returns and newlines alike, so "a\r\nb" becomes "ab"; null gives "".
     */
    private String deleteNewline(String text)
    {
        String result = "";
        if(text!=null){
            result = replaceLinuxNewLine(text).replaceAll("\n", "");
        }
        return result;
    }
    
    /**
     * Selects all text through TextView's context-menu action and stops the linked scroll view so
     * drags change the selection.
     */
    public void canSelectAll()
    {
        onTextContextMenuItem(android.R.id.selectAll);
        if(mScrollView != null){
            mScrollView.setEditScrollViewEnable(false);
        }
    }
    
    public void switchInputMethod()
    {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if (imm != null)
        {
            imm.showInputMethodPicker();
        }               
    }
    
    /**
     * Always turns multi-touch on. Read-only mode allows unlimited wrapped lines, hides the
     * cursor, removes the key listener and re-sets the text as a NORMAL buffer, so
     * getTextBufferType then reports NORMAL and the popup shows the read-only items. Passing false
     * changes only the flags and does not restore editing.
     */
    public void setReadOnly(boolean readOnly)
    {
        mReadFlag = readOnly;
        mMultiTouch = true;
        
        if (readOnly)
        {
            setMaxLines(Integer.MAX_VALUE);
            setHorizontallyScrolling(false);
            setCursorVisible(false);
            
            setKeyListener(null);
            setText(getText(), BufferType.NORMAL);
        }
    }

    /**
     * Turns underlining on for good. A dashed line uses 5 px on and 5 px off (30 / 6 in integer
     * math) with phase 1; a solid line clears the effect. Both branches re-apply the stored line
     * spacing.
     */
    public void setUnderLineEnable(LineType type)
    {
        mUnderLine = true;
        int iSpace = 30;
        if (type == LineType.DASH_LINE)
        {
            PathEffect mEffects = new DashPathEffect(new float[]
           { iSpace / 6, iSpace / 6, iSpace / 6, iSpace / 6 },
                    1);
            mLinePaint.setPathEffect(mEffects);
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        }
        
        else
        {
            mLinePaint.setPathEffect(null);
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        }
    }

    public void setUnderLineOffset(float xoffset, float yoffset)
    {
        mUnderLineXoffset = xoffset;
        mUnderLineYoffset = yoffset;
    }

    public Paint getLinePaint()
    {
        return mLinePaint;
    }

    public boolean isReadOnly()
    {
        return mReadFlag;
    }

    public void setMultiTouchEnable(boolean multipTouch)
    {
        mMultiTouch = multipTouch;
    }

    /**
     * Links the views both ways; a null argument unlinks only this side.
     */
    public void setScrollView(EditScrollView scrollview)
    {
        mScrollView = scrollview;
        if(scrollview != null){
            scrollview.setEditText(this);
        }
    }
    // 程序退出或者销毁的时候调用时做的操作
    public void onPause()
    {
        cancelSelect();
    }
    
    /**
     * Back always hides the soft keyboard. If the clipboard is showing, it is closed and dropped
     * and the key is consumed. Otherwise, or after a logged exception, TextView handles the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // 返回键：隐藏输入法，关闭正在显示的剪切板
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            try
            {
                hideInputMethod();
                if (mClipboard != null && mClipboard.isShowing())
                {
                    mClipboard.dismiss();
                    mClipboard = null;
                    return true;
                }
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "onClosePopupWindow err");
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    // 设置光标的位置
    public void setCursorPosition(int index)
    {
        if (!isReadOnly())
        {
            Selection.setSelection((Spannable)mText, index);
        }
    }

    // input method switched begin
    public void showInputMethod(int time)
    {
         mTimer.startTimer(time);
    }

    public void showInputMethodEx()
    {
        mTimer.startTimer(1);
    }

    /**
     * Focus is requested first, because the input method manager shows the keyboard for the
     * focused view.
     */
    public void launchInputMethod()
    {
        requestFocus();
        getIMM().showSoftInput(TextViewEx.this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputMethod() {
        getIMM().hideSoftInputFromWindow(getWindowToken(), 0); 
    }
    // input method switched end
    public boolean isNewlineWin2Linux() {
        return mNewlineWin2Linux;
    }

    /**
     * Set this value to replace "\r\n" with "\n" when sharing the text
     * @see replaceLinuxNewLine
     * @param mNewlineWin2Linux
     */
    public void setNewlineWin2Linux(boolean mNewlineWin2Linux) {
        this.mNewlineWin2Linux = mNewlineWin2Linux;
    }
    
    /**
     * Sets the text after removing "\r" with replaceLinuxNewLine
     * @param text
     * @see replaceLinuxNewLine
     */
    public final void setTextEx(CharSequence text){
        if(text!=null){
            setText(replaceLinuxNewLine(text.toString()));
        }
    }
    
    /**
     * A missing resource or any other failure is only logged and the text is left unchanged.
     */
    public final void setTextEx(int resId){
        try
        {
            String text = mContext.getResources().getString(resId);
            setTextEx(text);
        }
        catch (Resources.NotFoundException e)
        {
            LogUtil.e(TAG, e.getMessage());
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Records the values so setUnderLineEnable can re-apply the spacing that is current.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        DASH_LINE_PARAM_MUTI = mult;
        DASH_LINE_PARAM_ADD = add;
        super.setLineSpacing(add, mult);
    }
    
    /**
     * Losing focus closes and drops the clipboard window and repaints, so focus-dependent drawing
     * is refreshed.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(!focused){
            closeClipboard();
            invalidate();
        }
    }
    
    public void onClosePopupWindow()
    {
        
    }
    public boolean isEditMode()
    {
        return mSelectFlag;
    }
    
    public void insertImage(String strTag, Drawable drab, int col)
    {
        
    }
    
    public void setFaceRuler(List<String> strList, List<Drawable> faceList)
    {
        
    }

    private void insertFace(Drawable drab, String strTag, int col)
    {
        
    }
    
    public void setZoomInTextColor(int color)
    {
        
    }

    public void setZoomInColor(int color)
    {
        
    }

    public int getZoomInTextColor()
    {
        return 0;
    }

    public RectF getCursorRect()
    {
        return null;
    }

    public void setRichEditText(boolean bSupport)
    {
        
    }
    

    /**
     * Looks up the service on first use and caches it for later calls.
     */
    public InputMethodManager getIMM()
    {
        if (mIMM == null)
        {
            mIMM = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mIMM;
    }

    /**
     * Null is ignored, while an empty string is stored and turns the toast off.
     */
    public void setMaxLengthWarningStr(String str)
    {
        if (str != null)
        {
            mWarningStr = str;
        }
    }
    
    public int getMaxLength()
    {
        return mMaxLength;
    }

    /**
     * A limit of zero or more replaces the whole filter array with one TextViewExInputFilter,
     * discarding any other filters; a limit of 0 rejects every insertion. A negative limit removes
     * all filters.
     */
    public void setMaxLength(int maxLength)
    {
        mMaxLength = maxLength;
        if (mMaxLength >= 0)
        {
            setFilters(new InputFilter[]
           { new TextViewExInputFilter(mMaxLength) });
        }
        else
        {
            setFilters(NO_FILTERS);
        }
    }
    
    @Override
    public Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();

    }

    /**
     * Dismisses a showing window and then drops the instance, so the next showClipBoard creates a
     * new one.
     */
    protected void closeClipboard()
    {
        if (mClipboard != null)
        {
            if (mClipboard.isShowing())
            {
                mClipboard.dismiss();
            }
        }   
        if(mClipboard != null)
        {
            mClipboard = null;
        }
    }

    /**
     * Closes the clipboard. A popup that is still showing is dismissed directly unless the
     * Activity context is finishing, and it is dropped only in that showing case.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        closeClipboard();  
        if (mActionModePopupMenu != null) {
            if (mActionModePopupMenu.isShowing()) {
                boolean isVisible = true;

                if (mContext instanceof Activity) {
                    Activity contextOfActivity = (Activity)mContext;
                    if (contextOfActivity.isFinishing()) {
                        isVisible = false;
                    }
                }
                if (isVisible) {
                    mActionModePopupMenu.directDismiss();
                }
                mActionModePopupMenu = null;
            }
        } 
        super.onDetachedFromWindow();
    }

    public boolean getMultiTouch()
    {
        return mMultiTouch;
    }
    
    /**
     * Long-click is switched off for the length of a pinch and restored at its end, so a
     * two-finger hold does not start selection. onScale uses the same stepping rules as
     * onScaleFromEditScroll.
     */
    public class ScaleDetectorListener implements 
    ScaleGestureDetector.OnScaleGestureListener{

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setLongClickable(false);
            return true;
            
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            detector.getScaleFactor();
            setLongClickable(true);
        }

        public boolean onScale(ScaleGestureDetector detector) {
            boolean result = true;
            if (mScaleEnable) {
                float scale = (float) (Math
                        .round(mActualScale * detector.getScaleFactor() * 100) / 100.00);
                if (Math.abs(scale - mOldScale) >= PREVIEW_SCALE_INCREMENT) {
                    if (scale > mActualScale) {
                        // scale 超过 1.25 了，之后就按照1.25 的倍数关系进行放大
                        scale = Math.min(scale, mActualScale * SCALE_MIN);
                    } else {
                        // scale 小于 0.8 了，之后就按照0.8 的倍数关系缩小
                        scale = Math.max(scale, mActualScale * SCALE_MAX);
                    }

                    float iTextSize = getTextSize();
                    if (scale - mActualScale > 0) {
                        if (iTextSize + SCALE_TEXT_VALUE <= mMaxScaleTextSize) {
                            iTextSize = iTextSize + SCALE_TEXT_VALUE;
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                        }
                    } else {
                        iTextSize = iTextSize - SCALE_TEXT_VALUE;
                        if (iTextSize < mMinScaleTextSize) {
                            iTextSize = mMinScaleTextSize;
                            setNewZoomScale(scale, false, false);
                            return false;
                        } else {
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                        }
                    }

                    setNewZoomScale(scale, false, false);
                    mOldScale = scale;
                } else {
                    result = false;
                }
            } 
            return result;
        }
    };
    
    public int getMaxTextScaleSize(){
        return mMaxScaleTextSize;
    }
    
    public int getMinTextScaleSize()
    {
        return mMinScaleTextSize;
    }

    protected int getCusorPos() { return -1;}
    public int getAdjustStepForTextSize(){
        return SCALE_TEXT_VALUE;
    }
    
    public void setTatCursor(){
        
    }
    
    public void setTatCursor(int color){
        
    }
    public void setEditScroll(boolean flag)
    {
        
    }
    
    
   

    public void setTatCursorColor(int color) 
    {
        
    }
    public void setTatHeight(int height1, int height2){
        
    }
    /**
     * Hides the clipboard only on a state change from 0 to 1; all other transitions are ignored.
     */
    private BaseActivity.OnStateChangeListener mOnStateChangeListener = new BaseActivity.OnStateChangeListener() {
        /**
         * 界面由状态0切换到状态1时关闭剪切板
         */
        @Override
        public void onStateChange(int prevState, int currentState) {
            if(prevState == 0 && currentState == 1){
                hideClipBoard();
            }
        }
    };
    
    /**
     * Resolves text attributes against a fixed theme wrapper rather than the caller's theme.
     * Values from the referenced text appearance come first, and explicit attributes in the set
     * override them. Colors are applied directly, and the size in pixels goes through TextView's
     * hidden setRawTextSize by reflection.
     */
    protected void applyCustomStyle(Context context, AttributeSet attrs, int defStyle) {

        ContextThemeWrapper contextThemeWrapper =
            new ContextThemeWrapper(context, com.zenlalio.android.calendar.R.style.Theme_DeviceDefault_Light_Yulong);
        Resources.Theme theme = contextThemeWrapper.getTheme();
        TypedArray a = theme.obtainStyledAttributes(
                attrs, com.android.internal.R.styleable.TextViewAppearance, defStyle, 0);
        // -1 marks that no text appearance is referenced, in which case the appearance step is
        // skipped.
        int ap = a.getResourceId(0, -1);
        a.recycle();

        ColorStateList textColor = null;
        ColorStateList textColorHint = null;
        int textSize = -1;

        /** 
         * Get the text color and height from the style
         * which will also be applies when the style has no effect through custom theme
         */
        if (ap != -1) {
            TypedArray appearance =
                theme.obtainStyledAttributes(ap, com.android.internal.R.styleable.TextAppearance);
            if (appearance != null) {
                textColor = appearance.getColorStateList(3);
                textColorHint = appearance.getColorStateList(5);
                textSize = appearance.getDimensionPixelSize(0, textSize);
                appearance.recycle();
            }
        }

        /** 
         * Replace the text colors from the attribute set
         * which will also be applies when the style has no effect through custom theme
         */
        a = theme.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView, defStyle, 0);

        // Only attributes present in the set are visited, so values taken from the appearance stay
        // unless overridden here.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {

            int attr = a.getIndex(i);
            switch (attr) {
                case 5: // textColor
                    textColor = a.getColorStateList(attr);
                    break;
                case 7: // textColorHint
                    textColorHint = a.getColorStateList(attr);
                    break;
                case 2: // textSize
                    textSize = a.getDimensionPixelSize(attr, textSize);
                    break;
                default:
                    break;
            }
        }
        a.recycle();

        if (textColor != null) {
            setTextColor(textColor);
        }

        if (textColorHint != null) {
            setHintTextColor(textColorHint);
        }

        // -1 is the marker for no size found; a failed reflective call leaves the size set by the
        // constructor.
        if (textSize != -1) {
            try
            {
                Method m = TextView.class.getDeclaredMethod("setRawTextSize", float.class);
                m.setAccessible(true);
                m.invoke(this, textSize);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
   }
    
}
