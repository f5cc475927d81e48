/*
 * A RelativeLayout row that implements Checkable and inflates popup_multi_text_item, holding two
 * text lines, an image and a mark view. Checked state flows into the drawable state through
 * onCreateDrawableState, then drawableStateChanged copies that state to the activated background
 * and check mark drawables and redraws. onDraw paints the background and places the check mark
 * left or right according to the bits in mCheckableAttr. setText splits a string at the last
 * separator into two lines and colours the first match of a constraint in each line with
 * mHighlightColor.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraro.android.view.TextImage;
import com.miraro.android.view.popupedit.ColorSpan;
import com.zenlalio.android.calendar.R;

/**
 * <p/>
 * <br/>概述:自定义实现的带checkbox标志且具备自定义文本的视图控件
 */
public class CheckedLayout extends RelativeLayout implements Checkable {

    /**
     * 默认的选中视图位置为右侧
     */
    public static final int CHECK_MARK_RIGHT = 1;
    /**
     * 默认的选中背景
     */
    public static final int BACK_GROUND_ACTIVATED = 1 << 1;
    /**
     * 选中状态常量
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * 选中背景Drawable
     */
    private Drawable mActivatedDrawable;
    /**
     * 选中标注Drawable
     */
    private Drawable mCheckMarkDrawable;
    /**
     * Resource id last given to setCheckMarkDrawable(int); 0 means none, and a repeated non-zero
     * id skips reloading.
     */
    private int mCheckMarkResource;
    /**
     * Intrinsic width of the check mark, reserved in padding and used as the drawn width in
     * onDraw.
     */
    private int mCheckMarkWidth;
    /**
     * Padding captured at construction; onDraw starts from these each time, so mCheckMarkWidth is
     * not added again on every draw.
     */
    private int mOrigPaddingRight;
    private int mOrigPaddingLeft;
    private boolean mChecked;
    /**
     * Bit flags of CHECK_MARK_RIGHT and BACK_GROUND_ACTIVATED; the default 1 puts the mark on the
     * right and leaves the activated background undrawn.
     */
    private int mCheckableAttr = 1;
    private TextView firstTextView;
    private TextView secondTextView;
    private int mHighlightColor;
    private TextImage mImageView;
    private ImageView mMarkView;
    /**
     * The full unsplit text last passed to setText, returned by getText.
     */
    private String mText;

    {
        // 默认是蓝色高亮显示
        mHighlightColor = Color.parseColor("#FF0000FF");
    }

    public CheckedLayout(Context context) {
        this(context, null);
    }

    public CheckedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The lookups below depend on this inflation; an id missing from the layout leaves its
        // field null, which the text setters check.
        inflate(context, R.layout.popup_multi_text_item, this);
        firstTextView = (TextView) findViewById(R.id.textView1);
        secondTextView = (TextView) findViewById(R.id.textView2);
        mImageView = (TextImage) findViewById(R.id.imageView1);
        mMarkView = (ImageView) findViewById(R.id.popup_mark_item);
        // Read before any check mark width is added, so these are the layout's own paddings.
        mOrigPaddingLeft = getPaddingLeft();
        mOrigPaddingRight = getPaddingRight();
        Drawable d = context.getResources().getDrawable(R.drawable.checkbox_bg_selector);
        if (d != null) {
            setCheckMarkDrawable(d);
        }

        d = getResources().getDrawable(R.drawable.check_list_bg_selector);
        if (d != null) {
            setActivatedDrawable(d);
        }
        setChecked(false);// 默认为没有选中
        setWillNotDraw(false);// 设置onDraw()生效
    }

    public void setActivatedDrawable(Drawable d) {
        if (mActivatedDrawable != null) {
            // Detaching the old drawable stops it from invalidating or scheduling on this view
            // after it is replaced.
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == View.VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            d.setState(getDrawableState());
        }
        mActivatedDrawable = d;
    }

    public TextImage getTextImageView() {
        return mImageView;
    }

    public ImageView getMarkView() {
        return mMarkView;
    }

    public TextView getFirstTextView() {
        return firstTextView;
    }

    public TextView getSecondTextView() {
        return secondTextView;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the drawable state is refreshed.
        setChecked(!mChecked);
    }

    @ViewDebug.ExportedProperty
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // State is refreshed only on a real change; refreshDrawableState leads to
        // onCreateDrawableState and drawableStateChanged.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setCheckMarkDrawable(int resid) {
        // A repeated non-zero id returns early, while 0 always falls through and clears the mark
        // to null.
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

    public void setCheckMarkDrawable(Drawable d) {
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == View.VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // The width is read while the drawable is in the checked state, so the reserved space
            // matches the checked image; the real state is applied afterwards.
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }
        mCheckMarkDrawable = d;

        // The reserved width may have changed, so layout is requested again.
        requestLayout();
    }

    public void setFirstLineText(String firstLine, String key) {
        SpannableString ss = new SpannableString(firstLine);// 定义hightlight字符串

        // Only the first occurrence is highlighted: "Team meeting" with key "meet" gives indexOf 5
        // and a span over 5 to 9.
        if ((null != key) && firstLine.contains(key)) {
            int start = firstLine.indexOf(key);
            int end = start + key.length();
            ss.setSpan(new ColorSpan(mHighlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (firstTextView != null) {
            firstTextView.setText(ss);
        }
    }

    public void setSecondLineText(String secondLine, String constraint) {
        SpannableString ss = new SpannableString(secondLine);// 定义hightlight字符串

        if ((null != constraint) && secondLine.contains(constraint)) {
            int start = secondLine.indexOf(constraint);
            int end = start + constraint.length();
            ss.setSpan(new ColorSpan(mHighlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondTextView != null) {
            secondTextView.setText(ss);
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * Splits at the last separator, with tab as the default: "Alice\tBob" gives lastIndexOf 5 and
     * len 9, so start is 6, the first line is "Alice" and the second is "Bob". text must not be
     * null, since length() is called on it.
     */
    public void setText(String text, String constraint, String separator) {
        mText = text;
        // 显示双行文本
        int start = 0;
        int end = 0;
        String firstLine;
        String secondLine;
        if (null == separator) {
            separator = "\t";
        }
        int len = text.length();
        if (text.contains(separator)) {

            end = text.lastIndexOf(separator);
            // A separator as the final character, as in "Alice\t", shows the whole text, separator
            // included, as the first line.
            if (end + 1 == len) {// 只有第一行文字
                setFirstLineText(text, constraint);
                setSecondLineText("", "");
            } else {
                start = end + 1;
                end = start - 1;
                firstLine = text.substring(0, end);
                secondLine = text.substring(start);

                setFirstLineText(firstLine, constraint);
                setSecondLineText(secondLine, constraint);
            }
        } else {// 只有第一行文字
            setFirstLineText(text, constraint);
            setSecondLineText("", "");
        }
    }

    /**
     * Replaces all flags; pass CHECK_MARK_RIGHT | BACK_GROUND_ACTIVATED to get both.
     */
    public void setCheckedAttribute(int flag) {
        mCheckableAttr = flag;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawn before super.onDraw so the background lies beneath the rest of the row.
        if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED) {
            if (mActivatedDrawable != null) {
                mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
                mActivatedDrawable.draw(canvas);
            }
        }

        Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            // 0 places the check mark on the left
            int verticalGravity = 0;

            int paddingLeft = mOrigPaddingLeft;
            int paddingTop = getPaddingTop();
            int paddingRight = mOrigPaddingRight;
            int paddingBottom = getPaddingBottom();

            // verticalGravity becomes 1 (right) when the CHECK_MARK_RIGHT bit is set, otherwise it
            // stays 0 and the mark goes on the left.
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                verticalGravity = CHECK_MARK_RIGHT;
            }

            // 移位操作,为CheckMark准备空间
            switch (verticalGravity) {
                case CHECK_MARK_RIGHT:
                    paddingRight += mCheckMarkWidth;
                    break;

                default:
                    paddingLeft += mCheckMarkWidth;
                    break;
            }
            // Padding is rebuilt from the original values on every draw, so mCheckMarkWidth is
            // added exactly once.
            super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            super.onDraw(canvas);

            Rect bounds;

            final int height = checkMarkDrawable.getIntrinsicHeight();
            // Centres the mark vertically: a 100 px row and a 40 px mark give y = 30 and bounds
            // from 30 to 70.
            final int y = (getHeight() - height) / 2;

            switch (verticalGravity) {
                case CHECK_MARK_RIGHT:
                    bounds = new Rect(getWidth() - mCheckMarkWidth, y, getWidth(), y + height);
                    break;
                default:
                    bounds = new Rect(0, y, mCheckMarkWidth, y + height);
            }

            checkMarkDrawable.setBounds(bounds);
            checkMarkDrawable.draw(canvas);

        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot leaves room for state_checked to be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] myDrawableState = getDrawableState();

        if (mActivatedDrawable != null) {
            mActivatedDrawable.setState(myDrawableState);
        }

        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setState(myDrawableState);
        }

        // onDraw paints both drawables, so a state change needs a redraw.
        invalidate();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        // The checked flag is set only when the superclass did not already fill the event.
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }
}
