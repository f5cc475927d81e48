/*
 * A checkable list row that inflates popup_multi_text_item into itself, exposes its two text
 * views, its TextImage and its mark view, and draws a check mark beside them. setChecked or toggle
 * changes mChecked and calls refreshDrawableState. That runs onCreateDrawableState to add
 * state_checked, then drawableStateChanged to pass the merged state to the check mark and
 * activated drawables and redraw. onDraw widens the padding on the side chosen by mCheckableAttr
 * and paints the mark vertically centred there. setText splits one string into the two lines and
 * colours the first match of a search string in each.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.view.TextImage;
import com.zenlalio.android.calendar.R;

public class CheckedLayout extends RelativeLayout implements Checkable {
	
	/**
	 * Bit flags for setCheckedAttribute; onDraw tests only the CHECK_MARK_RIGHT bit, and any value
	 * without it puts the mark on the left.
	 */
	public static final int CHECK_MARK_RIGHT=0x01;
	public static final int BACK_GROUND_ACTIVATED=0X02;
    private boolean mChecked;
    
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};	

	private int mCheckableAttr=CHECK_MARK_RIGHT;
	private Drawable mCheckMarkDrawable;
	private Drawable mActivatedDrawable;
	private int mCheckMarkResource;
	/**
	 * Intrinsic width of the current mark, read while the drawable shows its checked state; onDraw
	 * adds it to the padding and uses it for the mark bounds.
	 */
	private int mCheckMarkWidth;
	/**
	 * Padding read once in the constructor, so onDraw adds the mark width to these base values
	 * each time rather than to padding it has already widened.
	 */
	private int mOrigPaddingLeft;
	private int mOrigPaddingRight;

    private int mHighlightColor;
    
    private TextView firstTextView;
    private TextView secondTextView;
    private TextImage mImageView;
    private ImageView mMarkView;
    /**
     * Whole unsplit string last passed to setText, separator included.
     */
    private String mText;

    public CheckedLayout(Context context) {
        this(context, null);
    }

	public CheckedLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
    public CheckedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the row layout to this view first, so the findViewById lookups below can find
        // its children.
        inflate(context, R.layout.popup_multi_text_item, this);
        mHighlightColor = getContext().getResources()
                .getColor(R.color.font_color_M);
        firstTextView = (TextView)findViewById(R.id.textView1);
        secondTextView = (TextView)findViewById(R.id.textView2);
        mImageView=(TextImage) findViewById(R.id.imageView1);
        mMarkView = (ImageView) findViewById(R.id.popup_mark_item);
        mOrigPaddingLeft=getPaddingLeft();
        mOrigPaddingRight=getPaddingRight();
        Drawable checkMarkDrawable = context.getResources().getDrawable(R.drawable.common_checkbox);
        if (checkMarkDrawable != null) {
        	setCheckMarkDrawable(checkMarkDrawable);
        }
        Drawable activatedDrawable = getResources().getDrawable(R.drawable.checked_background);
        if (activatedDrawable != null) {
        	setActivatedDrawable(activatedDrawable);
        }
        setChecked(false);
        // A ViewGroup skips onDraw by default; without this the check mark would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Swaps the activated drawable: the old one is detached from this view's callbacks, and the
     * new one is attached, matched to the view's visibility and given the view's current drawable
     * state.
     */
    public void setActivatedDrawable(Drawable d) {
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            d.setState(this.getDrawableState());
        }
        mActivatedDrawable = d;
    }

    public TextImage getTextImageView(){
        return mImageView;
    }

    public ImageView getMarkView(){
        return mMarkView;
    }

    public TextView getFirstTextView(){
        return firstTextView;
    }

    public TextView getSecondTextView(){
        return secondTextView;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    /**
     * Set the checkmark to a given Drawable, identified by its resource id.
     *
     * @param resid The Drawable to use for the checkmark.
     */
    public void setCheckMarkDrawable(int resid) {
        // A repeat of the current nonzero id is ignored; id 0 always passes and clears the mark,
        // because d stays null.
        if (resid != 0 && resid == mCheckMarkResource) {
            return;
        }

        mCheckMarkResource = resid;

        Drawable d = null;
        if (mCheckMarkResource != 0) {
            d = getResources().getDrawable(mCheckMarkResource);
        }
        setCheckMarkDrawable(d);
    }

    /**
     * Set the checkmark to a given Drawable.
     *
     * @param d The Drawable to use for the checkmark.
     */
    public void setCheckMarkDrawable(Drawable d) {
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // The checked state is set just before the width is read, so a state-dependent
            // drawable reports the width of its checked image; the next line restores the real
            // state.
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }
        mCheckMarkDrawable = d;
        // The mark width feeds the padding, so a new mark needs a new layout.
        requestLayout();
    }
    
    
    /**
     * Only the first occurrence is coloured, because the span starts at indexOf; for "meeting
     * room" with match "room" the span covers 8 to 12.
     */
    public void setFirstLineText(String textStr,String matchStr){ 
        SpannableString ss = new SpannableString(textStr);    
        if(matchStr!=null
                && textStr.contains(matchStr)){
            int spanStart = textStr.indexOf(matchStr);
            int spanEnd = spanStart+matchStr.length();  
            ss.setSpan(new ColorSpan(mHighlightColor), spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(null!=firstTextView){
            firstTextView.setText(ss);
        }
    }   
    
    /**
     * Works like setFirstLineText but writes to the second text view.
     */
    public void setSecondLineText(String textStr,String matchStr){ 
        SpannableString ss = new SpannableString(textStr);    
        if(matchStr!=null
                && textStr.contains(matchStr)){
            int spanStart = textStr.indexOf(matchStr);
            int spanEnd = spanStart+matchStr.length();  
            ss.setSpan(new ColorSpan(mHighlightColor), spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(null!=secondTextView){
            secondTextView.setText(ss);
        }
    }   
    
    public String getText(){
        return mText;
    }
    
    /**
     * Splits at the last separator. With the default tab, "Room A", tab, "12" (length 9, tab at
     * index 6) gives "Room A" and "12". When the separator is the final character or is absent,
     * the whole string goes to line one and line two is cleared.
     */
    public void setText(String text,String matchStr,String splitStr){
        mText = text;
        if(null==splitStr){
           splitStr = "\t";
        }
        int firstStart = 0;
        int secondStart = 0;
        int firsttextLenth = 0;
        String firsttext = "";
        String secondtext = "";
        int length =text.length(); 
        if(text.contains(splitStr)){
            firsttextLenth=text.lastIndexOf(splitStr);
            if((firsttextLenth+1)==length){
                setFirstLineText(text, matchStr);
                setSecondLineText("", "");
            }else{            
                secondStart=firsttextLenth+1;
                firsttext=text.substring(firstStart, firsttextLenth);
                secondtext=text.substring(secondStart);
                setFirstLineText(firsttext, matchStr);
                setSecondLineText(secondtext, matchStr);  
            }
            
        }else{
            setFirstLineText(text, matchStr);
            setSecondLineText("", "");
        }    
    }
    
    /**
     * Stores the flag only; the new side takes effect at the next onDraw.
     */
    public void setCheckedAttribute(int attr){
    	mCheckableAttr=attr;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
        	// Padding is rebuilt from the saved originals on every draw. With an original right
        	// padding of 16 and a 48 px mark on the right, the right padding becomes 64, so the
        	// children are drawn clear of the mark.
        	int left = mOrigPaddingLeft;
            int top = getPaddingTop();
            int right = mOrigPaddingRight;
            int bottom = getPaddingBottom();
            if((mCheckableAttr&CHECK_MARK_RIGHT)==CHECK_MARK_RIGHT){
            	right += mCheckMarkWidth;
            }else{
            	left+=mCheckMarkWidth;
            }          
            super.setPadding(left, top, right, bottom);
            super.onDraw(canvas);
            
            final int height = checkMarkDrawable.getIntrinsicHeight();            
            // Centres the mark vertically: a 100 px tall row and a 40 px mark give y = 30 and
            // bounds from 30 to 70. Horizontally the mark sits flush against the right or left
            // edge.
            int y = (getHeight() - height) / 2;
            
            if((mCheckableAttr&CHECK_MARK_RIGHT)==CHECK_MARK_RIGHT){
            	checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth, y, getWidth(), y + height);
            }else{
            	checkMarkDrawable.setBounds(0, y,mCheckMarkWidth,y+height);
            }
            checkMarkDrawable.draw(canvas);
        }else{
            super.onDraw(canvas);
        }
    }
    

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
	@Override
	protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();
        // Both drawables follow the row's state, and invalidate repaints the mark with its new
        // image.
        if (mActivatedDrawable!= null) {
        	mActivatedDrawable.setState(myDrawableState);
        }
        if (mCheckMarkDrawable != null) {
        	mCheckMarkDrawable.setState(myDrawableState);
        }
        invalidate();
    }

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        // The checked flag is added only when no child populated the event.
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }
}
