/*
 * Shows a one- or two-line label inside a relative layout, with a check mark drawable at one side
 * and an activated background painted when bit 2 of mCheckableAttr is set. The constructor
 * inflates the inner layout, finds the two text views and loads both drawables. setText splits a
 * string at its last separator and hands each part to the per-line setters, which colour the first
 * match of a search string. Checked state flows through onCreateDrawableState into
 * drawableStateChanged, which pushes it to both drawables. onDraw then widens the padding on the
 * check mark side and paints the mark vertically centred.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.R.styleable;
import com.miraro.android.view.popupedit.ColorSpan;
import com.zenlalio.android.calendar.R;

/**
 *A special kind of CheckedTextViews.
 *This Component contains two android:TextViews. And this CheckedTextView can display two lines of text.
 *If the text contains no separator, only one line of text is displayed.
 */
public class CheckedMultiTextView extends RelativeLayout implements Checkable 
{
    /**
     * Bit flags for mCheckableAttr: onDraw tests bit 1 to put the check mark on the right
     * (otherwise on the left) and bit 2 to paint the activated drawable behind the content.
     */
    public static final int CHECK_MARK_RIGHT = 1;
    public static final int BACK_GROUND_ACTIVATED = 2;
    
    private boolean mChecked;
    private int mCheckMarkResource;
    private Drawable mCheckMarkDrawable;
    private Drawable mActivatedDrawable;
    private int mBasePadding;
    /**
     * Padding as it was before any draw; onDraw adds the check mark room on top of these rather
     * than the current padding, so repeated draws do not keep growing it.
     */
    private int mOrigPaddingLeft;
    private int mOrigPaddingRight;
    /**
     * Intrinsic width of the check mark, read while the drawable is in the checked state.
     */
    private int mCheckMarkWidth;
    
    private int mCheckableAttr = CHECK_MARK_RIGHT;
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    
    private TextView firstTextView;
    private TextView secondTextView;
    /**
     * Full unsplit string last passed to setText, returned by getText.
     */
    private String mText;
    
    private int mHighlightColor;
    
    public CheckedMultiTextView(Context context) {
        this(context, null);
    }
    
    public CheckedMultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedMultiTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
                
        // inflate the view
        TypedArray mTypedArray = null;
        // The custom attributes choose the inner layout and the check mark side; each falls back
        // to the value already held when absent.
        mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.YLCheckedTextView, defStyle, 0);
        Integer layoutResId = Integer.valueOf(R.layout.dialog_two_line_text);
        layoutResId = mTypedArray.getResourceId(R.styleable.YLCheckedTextView_layout, layoutResId);
        mCheckableAttr = mTypedArray.getInt(R.styleable.YLCheckedTextView_checkableAttr, mCheckableAttr);
        mTypedArray.recycle();
        
        // Inflates the layout as children of this view, so the text views below can be found by
        // id.
        this.inflate(context, layoutResId, this);
        
        // Highlight color
        mHighlightColor = this.getContext().getResources().getColor(R.color.font_color_M);
        // Find the TextViews
        firstTextView = (TextView) this.findViewById(R.id.first_line_textview);
        secondTextView = (TextView) this.findViewById(R.id.second_line_textview);

        // Captured once here, before onDraw starts changing the padding.
        mOrigPaddingLeft = this.getPaddingLeft();
        mOrigPaddingRight = this.getPaddingRight();
        mBasePadding = getContext().getResources().getDimensionPixelSize(
        R.dimen.alert_dialog_list_checkmark_margin_content);

        
        // Attributes at indices 1 and 12 of this styleable supply the check mark and activated
        // drawables, and index 0 the initial checked state; app drawables are used when either
        // drawable is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.CheckedTextView, defStyle, 0);

        Drawable d = a.getDrawable(1);
        if (d == null) {
           d = context.getResources().getDrawable(R.drawable.common_checkbox);
           if (d != null) {
               setCheckMarkDrawable(d);
           }
        } else {
            setCheckMarkDrawable(d);
        }

        d = a.getDrawable(12);
        if (d == null) {
            d = context.getResources().getDrawable(R.drawable.checked_background);
            if (d != null) {
                setActivatedDrawable(d);
            }
        } else {
            setActivatedDrawable(d);
        }

        boolean checked = a.getBoolean(0, false);
        // mChecked starts false, so this only refreshes drawable state when the attribute is true.
        setChecked(checked);
        // Layouts skip onDraw by default; this is needed for the check mark and background to be
        // painted.
        setWillNotDraw(false);
        a.recycle();
    }
    
    /**
     * Swaps the background painted when bit 2 is set, detaching the old drawable's callback and
     * scheduled actions so it no longer drives this view, then syncing the new one to the current
     * visibility and drawable state.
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
            d.setState(getDrawableState());
        }
        mActivatedDrawable = d;
    }
    
    /**
     * Toggle the checked state of the view.
     */
    public void toggle() {
        setChecked(!mChecked);
    }


    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Set the checked state of this view.
     *
     * @param checked The new checked state of the view
     */
    public void setChecked(boolean checked) {
        // Only a real change refreshes drawable state, which reaches onCreateDrawableState and
        // then drawableStateChanged to update the drawables.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }
    
    /**
     * Set the CheckMark drawable by a given resource id.
     *
     * @param resid The drawable's resource id
     *
     * @attr ref android.R.styleable#CheckedTextView_checkMark
     */
    public void setCheckMarkDrawable(int resid) {
        // A nonzero id equal to the current one is a no-op; zero clears the check mark by passing
        // null on.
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
     * Set the CheckMark drawable by a given drawable.
     *
     * @param d The drawable object
     *
     * @attr ref android.R.styleable#CheckedTextView_checkMark
     */
    public void setCheckMarkDrawable(Drawable d) {
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            // The checked state is applied before reading the width so the width comes from the
            // checked image, then the real state is restored.
            d.setState(CHECKED_STATE_SET);
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }
        mCheckMarkDrawable = d;
        // The width feeds the padding computed in onDraw, so layout is redone.
        requestLayout();
    }
    
    /**
     * Set the first line text with a matchStr to highlight.<br>
     * If the textStr contains the matchStr,the matchStr will be displayed highlighted.
     *
     * @param textStr  a string to be displayed
     * @param matchStr a substring of textStr to be highlighted
     */
    public void setFirstLineText(String textStr, String matchStr) {
        SpannableString ss = new SpannableString(textStr);
        // Only the first occurrence is coloured; for example "team meeting" with "meet" colours
        // indices 5 to 9.
        if (matchStr != null && textStr.contains(matchStr)) {
            int spanStart = textStr.indexOf(matchStr);
            int spanEnd = spanStart + matchStr.length();
            ColorSpan span = new ColorSpan(mHighlightColor);
            ss.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text view is null if the inflated layout lacks that id, and the text is then not
        // shown.
        if (firstTextView != null) {
            firstTextView.setText(ss);
        }
    }
    
    /**
     * Set the second line text with a matchStr to highlight.<br>
     * If the textStr contains the matchStr,the matchStr will be displayed highlighted.
     *
     * @param textStr  a string to be displayed
     * @param matchStr a substring of textStr to be highlighted
     */
    public void setSecondLineText(String textStr, String matchStr) {
        // Same highlighting as the first line, applied to the second text view.
        SpannableString ss =new SpannableString(textStr);
        if (matchStr != null && textStr.contains(matchStr)) {
            int spanStart = textStr.indexOf(matchStr);
            int spanEnd = spanStart + matchStr.length();

            ColorSpan span = new ColorSpan(mHighlightColor);
            ss.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondTextView != null) {
            secondTextView.setText(ss);
        }
    }

    public String getText() {
    	return mText;
    }
    
    public void setText(String text, String matchStr, String spiltStr) {
    	mText = text;
        // A null separator defaults to a tab.
        String sptr = spiltStr == null ? "\t" : spiltStr;
        int len = text.length();
        if (text.contains(sptr)) {
            // Splits at the last separator, so earlier separators stay in the first line; for
            // example "Lunch\tRoom\t2" gives "Lunch\tRoom" and "2".
            int matchstart = text.lastIndexOf(sptr);
            String str1, str2;
            // When the separator is the last character nothing follows it, so the whole text,
            // separator included, stays on the first line and the second is blanked.
            if ((matchstart + 1) == len) {
                str1 = text;
                str2 = "";
                this.setFirstLineText(str1, matchStr);
                this.setSecondLineText(str2, "");
            } else {
                int firstLineStart = 0;
                int firstLineEnd = matchstart;
                // The second line starts one character past where the separator starts.
                int secondLineStart = matchstart + 1;
                str1 = text.substring(firstLineStart, firstLineEnd);
                str2 = text.substring(secondLineStart);
                this.setFirstLineText(str1, matchStr);
                this.setSecondLineText(str2, matchStr);
            }
        } else {
            // Without a separator everything goes on the first line and the second is cleared.
            String allText = text;
            this.setFirstLineText(allText, matchStr);
            this.setSecondLineText("", "");
        }
    }
    
   /**
    * Replaces the bit flags read by onDraw; the new value shows on the next draw.
    */
   public void setCheckedAttribute (int checkableAttribute) {
       mCheckableAttr = checkableAttribute;
   } 
   
   @Override
   protected void onDraw(Canvas canvas) {
       final Drawable activiteDrawable = mActivatedDrawable;
       // The background fills the whole view and is drawn before the layout's own drawing.
       if (((mCheckableAttr & 2) == 2) && (activiteDrawable != null)) {
           activiteDrawable.setBounds(0, 0, getWidth(), getHeight());
           activiteDrawable.draw(canvas);
       }
       final Drawable checkDrawable = mCheckMarkDrawable;
       if (checkDrawable != null) {
           
           // Reserve room for the check mark on the chosen side
           int left = mOrigPaddingLeft;
           int top = getPaddingTop();
           int right = mOrigPaddingRight;
           int bottom = getPaddingBottom();
           // Example: a 48 px mark with original right padding 16 and base padding 8 gives right
           // padding 72, reserving room on that side for the mark.
           if (((mCheckableAttr & 1) == 1)) {
               right = mCheckMarkWidth + mOrigPaddingRight + mBasePadding;
           } else {
               left = mCheckMarkWidth + mOrigPaddingLeft + mBasePadding;
           }
           super.setPadding(left, top, right, bottom);
           super.onDraw(canvas); 

           final int height = checkDrawable.getIntrinsicHeight();

           // Centres the mark vertically; a 100 px high view and a 40 px mark give y = 30.
           int y = (getHeight() - height) / 2;
           if (((mCheckableAttr & 1) == 1)) {
               // The mark sits inside the original right padding at the outer edge of the reserved
               // space, leaving the base padding between it and the content.
               checkDrawable.setBounds(getWidth() - mCheckMarkWidth - mOrigPaddingRight, y, getWidth() - mOrigPaddingRight,
                       y + height);
           } else {
               // Mirror of the right case: the mark starts just inside the original left padding.
               checkDrawable.setBounds(mOrigPaddingLeft, y, mCheckMarkWidth + mOrigPaddingLeft, y + height);
           }
           checkDrawable.draw(canvas);
       } else {
           super.onDraw(canvas);
       }
   } 
    
   @Override
   protected int[] onCreateDrawableState(int extraSpace) {
       // Asks for one extra slot so state_checked can be merged in without overflowing the array.
       final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
       if (isChecked()) {
           mergeDrawableStates(drawableState, CHECKED_STATE_SET);
       }
       return drawableState;
   }
    
   @Override
   protected void drawableStateChanged() {
       super.drawableStateChanged();

       // Both drawables take the new state and the view is invalidated so onDraw paints the
       // change.
       int[] myDrawableState = getDrawableState();

       if (mActivatedDrawable != null) {
           mActivatedDrawable.setState(myDrawableState);
       }
       // Set the state of the Drawable
       if (mCheckMarkDrawable != null) {
           mCheckMarkDrawable.setState(myDrawableState);
       }
       invalidate();
   }
    
   @Override
   public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
       boolean populated = super.dispatchPopulateAccessibilityEvent(event);
       // If nothing filled the event, it still reports the checked state.
       if (!populated) {
           event.setChecked(mChecked);
       }
       return populated;
   }
}
