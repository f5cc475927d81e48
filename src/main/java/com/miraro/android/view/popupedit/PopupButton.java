/*
 * An ImageView that paints its own text over a state-dependent background and, in FORK_STYLE,
 * splits taps into a right strip and the rest. refreshState asks the OnContentCheck callback about
 * the text and info, then passes ERROR_STATE or NORMAL_STATE to setButtonState, which picks the
 * background from the state and mStyle. setButtonStyle alone leaves the background unchanged, so
 * one of those calls must follow it. onMeasure forces the height to the background's intrinsic
 * height, and onDraw cuts the text with "..." when the background width plus the text width
 * exceeds the view width.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miraro.android.utils.LogUtil;
import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

/** 
 * Popup button view showing a text and its info.
 */
/** @hide*/
public class PopupButton extends ImageView {
    private static final int TEXT_LEFT_OFFSET = 6;
    
    /**
     * State bits tested with a mask; NORMAL_STATE is checked first, so a value holding both bits
     * gets the normal background.
     */
    static final int NORMAL_STATE = 0x01;
    static final int ERROR_STATE = 0x02;

    private Paint mPaint;
    /**
     * Static, so each constructor overwrites the one value shared by all instances.
     */
    private static int mDefaultTextSize;
    /**
     * Scratch rectangle: the constructor uses it to measure "...", and each draw uses it to hold
     * the text bounds.
     */
    private Rect mRect;
    private Rect mButtonRect;
    private Rect mHitRect;


    /** @hide*/
    static final int HIT_RECT_WIDTH = 60;
    /** @hide*/
    public interface OnButtonLeftAreaClickListener {
        /** @hide*/
        void onClick(View v);
    }

    /** @hide*/
    public interface onButtonRightAreaClickListener {
        /** @hide*/
        void onClick(View v);
    }

    private static final int POPUP_WIDTH_MINUS = 5;
    /**
     * Pixel width of "..." at the default text size; truncation subtracts it from the space left
     * for characters.
     */
    private int mSuspensionWidth;
    private static final String SUSPENSION_POINT = "...";

    private int mPopupButtonState;
    private String mText;
    private String mInfo;
    private static final String TAG = "PopupButton";
    private OnContentCheck mCheckError;
    /**
     * Full line height, font bottom minus top, used to centre the baseline vertically.
     */
    private float mTextHeight = 0;
    /**@hide*/
    public enum BUTTON_STYLE{
        NO_FORK_STYLE,
        FORK_STYLE
    }
    /**
     * FORK_STYLE turns on the split touch handling and the fork backgrounds.
     */
    private BUTTON_STYLE mStyle = BUTTON_STYLE.FORK_STYLE;
    /**
     * A value of 1 switches FORK_STYLE text to a fixed 8 dp inset on each side.
     */
    private int mThemeResourceStyle = 0;

    public PopupButton(Context context) {
        super(context);
        mDefaultTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.BASIC_FONT_SIZE_FIXED_B);
        mRect = new Rect();
        mButtonRect= new Rect();
        mHitRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.popup_paint_color));
        mPaint.setTextSize(mDefaultTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Measured after the text size is set, since the width of "..." depends on it.
        mPaint.getTextBounds(SUSPENSION_POINT, 0, SUSPENSION_POINT.length(), mRect);
        mSuspensionWidth = mRect.width(); 
        mTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        // Lets the base onTouchEvent consume the whole gesture, so this view keeps receiving the
        // later events.
        setClickable(true);
        mThemeResourceStyle = ResourceUtils.getThemeResourceStyle(context);
    }

    /**@hide*/
    public void setText(String str) {
        mText = str;
    }

    /** @hide*/
    public void setInfo(String info){
        mInfo = info;
    }

    /** @hide*/
    public String getText(){
        return mText;
    }

    /** @hide*/
    public String getInfo(){
        return mInfo;
    }

    /** @hide */
    public void refreshState(){
        String str = "";
        String info = "";
        // Null text or info reaches the checker as an empty string.
        if(mText != null){
            str = mText.toString();
        }
        if(mInfo != null){
            info = mInfo.toString();
        }

        // With no checker set, the button is always normal.
        if(mCheckError!=null && !mCheckError.onCheckCorrect(str,info)){
            setButtonState(ERROR_STATE);
        }else{
            setButtonState(NORMAL_STATE);
        }
    }

    void setButtonStyle(BUTTON_STYLE style) {
        mStyle = style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iWidth = getWidth();
        int iHeight = getHeight();
        // Before layout the height can be 0, so the background's intrinsic height is used instead.
        if(iHeight == 0 ) {
            iHeight = getBackground().getIntrinsicHeight(); 
        }
        mRect.setEmpty();
        if(mText != null && mText.length() > 0) {
            mPaint.getTextBounds(mText.toString(), 0, mText.length(), mRect);
            float idrawtextYpos = iHeight/2;
            if(mTextHeight <= iHeight) {
                // Centres the line box and moves up to the baseline: a height of 60, a line height
                // of 40 and a bottom of 8 give 10 + 40 - 8 = 42.
                idrawtextYpos = (iHeight-mTextHeight)/2.0f + mTextHeight;
                idrawtextYpos = idrawtextYpos - mPaint.getFontMetrics().bottom;
            }

            int iBackgroundWidth = getBackground().getIntrinsicWidth();
            if(mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
                // The text fits when the background width plus the text width is at most the view
                // width.
                int iPopWidth = (iBackgroundWidth+mRect.width());
                if(iPopWidth>iWidth){
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Truncation uses an average character width. Ten characters 200 px wide give
                    // 20 px each; in a 150 px view with a 24 px ellipsis and a 30 px background,
                    // (150 - 24 - 30) / 20 = 4 characters are kept before the "...".
                    int iCharWidth = mRect.width()/mText.length();
                    int iCharNum = (iWidth - mSuspensionWidth -iBackgroundWidth)/iCharWidth;
                    // When no character fits, or the count reaches the text length, the full text
                    // is drawn instead.
                    if(iCharNum > 0 && iCharNum < mText.length()){
                        String str = mText.toString().substring(0,iCharNum);
                        canvas.drawText(str+SUSPENSION_POINT , iWidth/2, idrawtextYpos, mPaint);
                    }else{
                        mPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mText.toString(), iWidth/2, idrawtextYpos, mPaint);
                    }
                }else{
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mText.toString(), iWidth/2, idrawtextYpos, mPaint);
                }
            } else {
                int offset;
                if (mThemeResourceStyle == 1) {
                    // 8 dp is converted to pixels for this display and applied on both sides, both
                    // when testing fit and when truncating.
                    offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                            getResources().getDisplayMetrics());
                    int iPopWidth = (iBackgroundWidth + mRect.width()) + (offset * 2);
                    if(iPopWidth > iWidth){
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        int iCharWidth = mRect.width()/mText.length();
                        int iCharNum = (iWidth - mSuspensionWidth -iBackgroundWidth - (offset * 2))/iCharWidth;
                        if(iCharNum > 0 && iCharNum < mText.length()){
                            String str = mText.toString().substring(0,iCharNum);
                            canvas.drawText(str+SUSPENSION_POINT , offset, idrawtextYpos, mPaint);
                        } else {
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                        }
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                    }
                } else {
                    // Without that theme the text starts half the background width from the left,
                    // and the inset is not counted in the fit test.
                    offset = iBackgroundWidth/2;
                    int iPopWidth = (iBackgroundWidth+mRect.width());
                    if(iPopWidth>iWidth){
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        int iCharWidth = mRect.width()/mText.length();
                        int iCharNum = (iWidth - mSuspensionWidth -iBackgroundWidth)/iCharWidth;
                        if(iCharNum > 0 && iCharNum < mText.length()){
                            String str = mText.toString().substring(0,iCharNum);
                            canvas.drawText(str+SUSPENSION_POINT , offset, idrawtextYpos, mPaint);
                        }else{
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                        }
                    }else{
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                    }
                }
            }
        }
    }



    /**@hide*/
    public Rect getButtonRect() {
        // Bounds in the view's own coordinates; the same Rect is returned each time, so a later
        // call overwrites an earlier result.
        mButtonRect.set(0, 0, getRight() - getLeft(), getBottom() - getTop());
        return mButtonRect;
    }

    /**@hide*/
    public void setButtonState(int State){
        mPopupButtonState = State;
        if(mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
            if((State & NORMAL_STATE)== NORMAL_STATE){
                this.setBackgroundResource(R.drawable.popup_button_no_del_background);
            }else if((State & ERROR_STATE)== ERROR_STATE){
                this.setBackgroundResource(R.drawable.popup_button_error_no_del_background);
            }
        }else if(mStyle == BUTTON_STYLE.FORK_STYLE) {
            if((State & NORMAL_STATE)== NORMAL_STATE){
                this.setBackgroundResource(R.drawable.popup_button_background);
            }else if((State & ERROR_STATE)== ERROR_STATE){
                this.setBackgroundResource(R.drawable.popup_button_error_background);
            }
        }else{
            // BUTTON_STYLE has two constants, so this branch runs only when mStyle is null.
            this.setBackgroundResource(R.drawable.popup_button_background);
        }  
    }

    /**@hide*/
    public int getButtonState(){
        return mPopupButtonState;
    }

    /** @hide */  
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getBackground();
        if(d != null) {
            int iHeight = d.getIntrinsicHeight();
            setMeasuredDimension(widthMeasureSpec, iHeight);
            // super.onMeasure runs last and sets the final size, with the height spec replaced by
            // an exact spec of the background's intrinsic height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.EXACTLY);       
        }else{
            setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * On touch up inside the button, a tap within HIT_RECT_WIDTH of the right edge
     * goes to the right area listener, any other tap to the left area listener.
     */
    /** @hide*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bReturn = true;
        // NO_FORK_STYLE buttons use plain ImageView touch handling with no area split.
        if(mStyle == BUTTON_STYLE.NO_FORK_STYLE){
            bReturn = super.onTouchEvent(event);
            return bReturn;
        }
        int x = (int)event.getX();
        int y = (int)event.getY();
        if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()== MotionEvent.ACTION_UP){
            // Down and up events still reach the base handler, but this method reports true for
            // them whatever the base handler returns.
            super.onTouchEvent(event);
            if(event.getAction() == MotionEvent.ACTION_UP) {    
                final Rect r = getButtonRect();
                // The right strip is the last HIT_RECT_WIDTH pixels: in a 300 px wide button, x
                // from 240 to 299 picks the right listener. An up event outside the button fires
                // nothing.
                mHitRect.set(r.right-HIT_RECT_WIDTH, r.top, r.right,r.bottom); 
                if(r.contains(x, y)) {
                    if(mHitRect.contains(x,y)) {
                        // Each listener runs 100 ms later on the UI thread through postDelayed,
                        // and a null listener makes the tap do nothing.
                        postDelayed(new Runnable() {
                            public void run() {
                                if(mButtonRightListener != null) {
                                    mButtonRightListener.onClick(PopupButton.this);
                                }
                            }
                        },100);
                    } else {
                        postDelayed(new Runnable() {
                            public void run() {
                                if(mButtonLeftClickListener != null) {
                                    mButtonLeftClickListener.onClick(PopupButton.this);
                                }
                            }
                        },100);
                    }
                }          
            }
        }else{
            bReturn = super.onTouchEvent(event);
        }  
        return bReturn;
    }
    /** @hide*/
    onButtonRightAreaClickListener mButtonRightListener = new onButtonRightAreaClickListener() {
        // The default listeners only log through LogUtil until the setters below replace them.
        @Override
        public void onClick(View v) {
            LogUtil.v(TAG, "PopupButton, click right");
        }
    };

    /** @hide*/
    OnButtonLeftAreaClickListener mButtonLeftClickListener = new OnButtonLeftAreaClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v(TAG, "PopupButton, click left");
        }
    };

    /** @hide*/
    public void setOnContentCheckListener(OnContentCheck checkcontent){
        // Used by refreshState; null makes every state normal.
        mCheckError = checkcontent; 
    }

    /** @hide*/
    public void setOnButtonRightAreaClickListener(onButtonRightAreaClickListener listener) {
        mButtonRightListener = listener;
    }

    /** @hide*/
    public void setOnButtonLeftAreaClickListener(OnButtonLeftAreaClickListener listener) {
        mButtonLeftClickListener = listener;
    }


}
