/*
 * Draws one line of text with an optional icon on one of four sides, and places the pair inside
 * the view's padding according to a Gravity value. The constructor reads TextView-style XML
 * attributes and passes them through the same setters used at run time. onMeasure sizes the view
 * from the text bounds, the icon size and the padding. onLayout then works out how wide the shown
 * text may be, truncates it with an ellipsis into mTextString, and stores the text's width and
 * height. onDraw uses those stored sizes to place the icon, an optional backing drawable behind
 * it, and the text. The scratch rectangle mTempRect is shared by all three passes and by the
 * truncation helper, so its contents are only valid within one call.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.zenlalio.android.calendar.R;

/**
 * this widget can layout the text and icon
 * which is unlike textview
 * here, we can set the horizon position between
 * text and icon, and also can set the vertical
 * alignment basing on 3*3 matrix. 
 */

public class TextImage extends View {
    // debug
    private static final String TAG = "TextImage";

    // icon
    private Drawable mIcon;

    // collet of icon
    // if used, this drawable will be draw before icon drawable
    private Drawable mCollet;

    // padding of collet
    // unit:px
    private int mColletPadding;

    // text to show
    private CharSequence mText;

    // text to show
    private String mTextString;

    // text color
    private ColorStateList mTextColor;

    // text size
    // unit:px
    private float mTextSize;

    // paint to draw text
    private Paint mPaintNormal;

    // position of icon
    private int mIconPosition;

    // rect of icon
    private Rect mIconRect;

    //ellipsize
    private TruncateAt mEllipsize;

    //align
    private Align mAlign;

    //context
    private Context mContext;

    //gravity @TextView
    private int mGravity;

    //ICON position
    public static final int ICON_POSITION_LEFT = 1;
    /**
     * Icon side constants; setIcon ignores any position outside these four values.
     */
    public static final int ICON_POSITION_TOP = 2;
    public static final int ICON_POSITION_RIGHT = 3;
    public static final int ICON_POSITION_BOTTOM = 4;

    //icon WIDTH or HEIGHT
    private int mIconWidth;
    /**
     * Icon box size including the collet padding, or 0 for both when no icon is set; setIcon and
     * setIconCollet keep these in step with the drawable.
     */
    private int mIconHeight;

    //text WIDTH or HEIGHT
    private int mCharWidthToShow;
    /**
     * Width and height of the text as it will be drawn; onLayout sets them and onDraw reads them,
     * and text is drawn only while both are nonzero.
     */
    private int mCharHeightToShow;

    /**
     * Scratch rectangle reused by onMeasure, onLayout, onDraw and getEllipsizePosition; each call
     * overwrites it, so nothing should be read from it across calls.
     */
    private Rect mTempRect;

    /**
     * Code-only construction; with no attributes only the defaults below and the theme's TextView
     * style apply.
     */
    public TextImage(Context context) {
        this(context, null);
    }

    /**
     * Passes the theme's textViewStyle as the default style, so attributes not set in XML fall
     * back to the theme's TextView styling.
     */
    public TextImage(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set before the attributes are read, so each attribute found below overrides
        // them: 15 px text, icon on top, end ellipsis, centred gravity.
        mText = null;
        mTextString = null;
        mTextSize = 15;
        mIconPosition = ICON_POSITION_TOP;
        mIconRect = new Rect();
        mColletPadding = 0;

        //text can be single line
        mEllipsize = TruncateAt.END;

        //LTR
        mAlign = Paint.Align.LEFT;

        //centerInParent
        mGravity = Gravity.CENTER;

        mIconWidth = 0;
        mIconHeight = 0;
        mCharWidthToShow = 0;
        mCharHeightToShow = 0;
        mTempRect = new Rect();

        final Resources.Theme theme = context.getTheme();
        // Reads the attributes declared for TextView, resolved against the XML and the default
        // style; only the indexes matched in the switch below are used, and all others are
        // ignored.
        TypedArray a = theme.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView,
                defStyle, 0);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Each drawable attribute goes through setIcon, so if several are present the one
                // processed last decides both the icon and its side.
                case 50: { // drawableLeft
                    Drawable d = a.getDrawable(attr);
                    setIcon(d, ICON_POSITION_LEFT);
                    break;
                }
                case 48: { // drawableTop
                    Drawable d = a.getDrawable(attr);
                    setIcon(d, ICON_POSITION_TOP);
                    break;
                }
                case 51: { // drawableRight
                    Drawable d = a.getDrawable(attr);
                    setIcon(d, ICON_POSITION_RIGHT);
                    break;
                }
                case 49: { // drawableBottom
                    Drawable d = a.getDrawable(attr);
                    setIcon(d, ICON_POSITION_BOTTOM);
                    break;
                }
                // Only stores the text; setText is called once after the loop, so the paint gets
                // the final text size whatever order the attributes arrive in.
                case 18: { // text
                    mText = a.getText(attr);
                    break;
                }
                case 2: { // textSize
                    // Converts the dimension to whole pixels using its own unit; the current size
                    // is the fallback when the attribute holds no value.
                    mTextSize = (int) mTextSize;
                    mTextSize = complexToDimensionPixelSize(a, attr,
                            (int) mTextSize);
                    break;
                }
                case 5: { // textColor
                    mTextColor = a.getColorStateList(attr);
                    break;
                }
                case 9: { // ellipsize
                    // 1, 2 and 3 map to start, middle and end truncation; any other value gives
                    // END.
                    final int ellipsize = a.getInt(attr, 3);
                    switch (ellipsize) {
                        case 1:
                            mEllipsize = TruncateAt.START;
                            break;
                        case 2:
                            mEllipsize = TruncateAt.MIDDLE;
                            break;
                        case 3:
                            mEllipsize = TruncateAt.END;
                            break;
                        default:
                            mEllipsize = TruncateAt.END;
                            break;
                    }
                    break;
                }
                case 10: // gravity
                    // Routed through setGravity, so the value is stored the same way as at run
                    // time.
                    setGravity(a.getInt(attr, -1));
                    break;
            }
        }
        // Releases the TypedArray; the values used have already been copied into fields or
        // drawables.
        a.recycle();

        if (mText != null) {
            setText(mText);
        }
        // Stores the context, which setText reads for its fallback text size, and makes the view
        // clickable.
        init(context);
    }

    private void init(Context context) {
        // Being clickable also lets the view take the pressed state, which onDraw passes to the
        // icon and the text colour through getDrawableState.
        mContext = context;

        //must set clickable to receive the touch event
        setClickable(true);
    }

    
    /**
     * basic operations
     */
    //@{
    public void setText(CharSequence text) {
        // Creates the paint lazily on the first non-empty text and refreshes its alignment,
        // antialiasing and size; a null or empty text leaves any existing paint as it is. Layout
        // is requested in every case because onLayout rebuilds the drawn string and its size from
        // mText.
        mText = text;
        if ((mText != null) && (mText.length() > 0)) {
            if (mPaintNormal == null) {
                // init paint of normal text
                mPaintNormal = new Paint();
            }
            mPaintNormal.setTextAlign(mAlign);
            mPaintNormal.setAntiAlias(true);
            // A size of zero or below falls back to an integer resource read through mContext.
            if (mTextSize > 0) {
                mPaintNormal.setTextSize(mTextSize);
            } else {
                mPaintNormal.setTextSize(mContext.getResources().getInteger(
                        R.integer.menu_content_view_text_size));
            }
        }
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Takes the size in pixels. If no paint exists yet the size is only stored, and setText
     * applies it when it creates the paint.
     */
    public void setTextSize(float size) {
        if (mTextSize != size) {
            mTextSize = size;
            if (mPaintNormal != null) {
                mPaintNormal.setTextSize(mTextSize);
                requestLayout();
                invalidate();
            }
        }
    }

    public void setTextSize(int unit, float size) {
        // Converts from the given TypedValue unit to whole pixels before comparing with the
        // current size; for example, 10 sp at density 2 with a font scale of 1 gives 20 px.
        final float pxsize = applyDimension(unit, size);
        if (mTextSize != pxsize) {
            mTextSize = pxsize;
            if (mPaintNormal != null) {
                mPaintNormal.setTextSize(mTextSize);
                requestLayout();
                invalidate();
            }
        }
    }

    public void setTextSizeResource(int resid) {
        TypedValue value = new TypedValue();
        // The true flag resolves references, so a dimension that points at another resource still
        // yields the final packed value.
        getContext().getResources().getValue(resid, value, true);

        // Splits the packed complex value into its float magnitude and its unit field, the same
        // decoding complexToDimensionPixelSize uses, then converts through setTextSize(int,
        // float).
        float xmlsize = TypedValue.complexToFloat(value.data);
        final int offinsetsinunit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) >> 0;
        final int unit = offinsetsinunit & TypedValue.COMPLEX_UNIT_MASK;
        setTextSize(unit, xmlsize);
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        // Wraps one colour as a state list; onDraw resolves it against the drawable state, so this
        // colour is used in every state.
        mTextColor = ColorStateList.valueOf(color);
    }

    public void setTextColor(ColorStateList colors) {
        // Rejects null, so mTextColor stays null only if no colour was ever given; onDraw then
        // draws in black.
        if (colors == null) {
            throw new NullPointerException();
        }
        mTextColor = colors;
    }

    public final ColorStateList getTextColors() {
        return mTextColor;
    }

    /**
     * set icon and it's state
     * @param icon drawable
     * @param position icon position, see ICON_POSITION_TOP, ICON_POSITION_BOTTOM,
     *                 ICON_POSITION_LEFT, ICON_POSITION_RIGHT
     */
    public void setIcon(Drawable icon, int position) {
        // Acts only for one of the four position constants, and only when the icon or its side
        // actually changes; a repeated call with the same arguments does nothing.
        if ((mIcon != icon || mIconPosition != position)
                && (position == ICON_POSITION_LEFT 
                || position == ICON_POSITION_TOP
                || position == ICON_POSITION_RIGHT 
                || position == ICON_POSITION_BOTTOM)) {

            mIcon = icon;

            // Passing null hides the icon: both sizes drop to 0, and measure, layout and draw all
            // leave room for nothing.
            if (mIcon == null) {//hide
                mIconWidth = 0;
                mIconHeight = 0;
            } else {//show
                // The collet padding is added to the intrinsic size. setIconCollet redoes this
                // sum, so either setter may be called first.
                mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
                mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
            }

            mIconPosition = position;
            requestLayout();
            invalidate();
        }
    }

    /**
     * this is used when you want to display drawable in the collet(circle area)
     */
    public void setIconCollet(Drawable collet, int colletpadding) {
        // Stores the backing drawable and its padding; onDraw fills the icon box with the collet
        // and insets the icon by the padding on each side.
        mCollet = collet;
        mColletPadding = colletpadding;
        // Without an icon the padding is only stored; setIcon adds it once an icon is set.
        if (mIcon != null) {
            mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
            mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
            requestLayout();
        }
    }

    public Drawable getIconCollet() {
        return mCollet;
    }

    public int getIconColletPadding() {
        return mColletPadding;
    }

    /**
     * see {@link Gravity}
     * @param gravity int
     */
    public void setGravity(int gravity) {
        // Only redraws, because gravity is read in onDraw alone; neither the measured size nor the
        // truncated text depends on it.
        if (mGravity != gravity) {
            mGravity = gravity;
            invalidate();
        }
    }

    /**
     * see {@link TruncateAt}, default END
     * @param where TruncateAt
     */
    public void setEllipsize(TruncateAt where) {
        // Requests layout because the truncation that uses this mode runs in onLayout.
        if (mEllipsize != where) {
            mEllipsize = where;
            requestLayout();
            invalidate();
        }
    }

    //@}


    /**
     * ondraw
     */
    //@{
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All placement below reads mCharWidthToShow and mCharHeightToShow, so it relies on
        // onLayout having run for the current text and size.
        final int height = getHeight();
        final int width = getWidth();

        final int leftp = getPaddingLeft();
        final int rightp = getPaddingRight();
        final int topp = getPaddingTop();
        final int bottomp = getPaddingBottom();

        // Top-left of the text box; a coordinate that no gravity case sets stays 0, as does the
        // icon box from setEmpty.
        float charstartx = 0, charstarty = 0;

        //reset mTempRect
        mTempRect.setEmpty();

        /**
         * if have icon
         */
        if (mIcon != null) {
            // Each branch fills mTempRect with the icon box and sets the text start and alignment;
            // horizontal and vertical gravity are masked out of mGravity separately.
            switch (mIconPosition) {
                case ICON_POSITION_LEFT: {
                    // Icon and text form one row. For example, width 200, text 80 and icon 40
                    // centred give an icon from 40 to 80 and text from 80 to 160.
                    switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.LEFT:
                            mTempRect.left = leftp;
                            break;
                        case Gravity.CENTER_HORIZONTAL:
                            mTempRect.left = (width - mCharWidthToShow - mIconWidth) / 2;
                            break;
                        case Gravity.RIGHT:
                            mTempRect.left = width - rightp - mCharWidthToShow - mIconWidth;
                            break;
                    }
                    mTempRect.right = mTempRect.left + mIconWidth;

                    // In a row, icon and text are aligned vertically on their own heights, so when
                    // centred a taller icon and shorter text share the same centre line.
                    switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.TOP:
                            mTempRect.top = topp;
                            //text vertical
                            charstarty = topp;//avoid top drawn
                            break;
                        case Gravity.BOTTOM:
                            mTempRect.top = height - bottomp - mIconHeight;
                            //text vertical
                            charstarty = height - bottomp - mCharHeightToShow;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            // gravity set CENTER
                            mTempRect.top = (height - mIconHeight) / 2;
                            //text vertical
                            charstarty = (height - mCharHeightToShow) / 2;
                            break;
                    }
                    mTempRect.bottom = mTempRect.top + mIconHeight;

                    //text horizon
                    charstartx = mTempRect.right;
                    //text align
                    mAlign = Paint.Align.LEFT;
                    break;
                }
                case ICON_POSITION_RIGHT: {
                    // The text comes first and the icon follows, so in the LEFT and CENTER cases
                    // the icon's left edge is pushed right by the text width.
                    switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            mTempRect.left = (width - mCharWidthToShow - mIconWidth) / 2
                                    + mCharWidthToShow;
                            break;
                        case Gravity.LEFT:
                            mTempRect.left = leftp + mCharWidthToShow;
                            break;
                        case Gravity.RIGHT:
                            mTempRect.left = width - rightp - mIconWidth;
                            break;
                    }
                    mTempRect.right = mTempRect.left + mIconWidth;
                    switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.TOP:
                            mTempRect.top = topp;
                            charstarty = topp;
                            break;
                        case Gravity.BOTTOM:
                            mTempRect.top = height - bottomp - mIconHeight;
                            //text vertical
                            charstarty = height - bottomp - mCharHeightToShow;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            mTempRect.top = (height - mIconHeight) / 2;
                            charstarty = (height - mCharHeightToShow) / 2;
                            break;
                    }
                    // The text is drawn right-aligned at the icon's left edge, so it ends exactly
                    // where the icon begins.
                    mTempRect.bottom = mTempRect.top + mIconHeight;

                    //text horizon
                    charstartx = mTempRect.left;
                    //text align
                    mAlign = Paint.Align.RIGHT;
                    break;
                }
                case ICON_POSITION_BOTTOM: {
                    // Icon and text sit on separate lines here, so each is centred or aligned to
                    // the same horizontal edge on its own width.
                    switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.RIGHT:
                            mTempRect.left = width - rightp - mIconWidth;
                            //text horizon
                            charstartx = width - rightp;
                            //text align
                            mAlign = Paint.Align.RIGHT;
                            break;
                        case Gravity.CENTER_HORIZONTAL:
                            mTempRect.left = (width - mIconWidth) / 2;
                            //text horizon
                            charstartx = (width - mCharWidthToShow) / 2;
                            //text align
                            mAlign = Paint.Align.LEFT;
                            break;
                        case Gravity.LEFT:
                            mTempRect.left = leftp;
                            //text horizon
                            charstartx = leftp;
                            //text align
                            mAlign = Paint.Align.LEFT;
                            break;
                    }
                    mTempRect.right = mTempRect.left + mIconWidth;

                    switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.BOTTOM:
                            mTempRect.top = height - bottomp - mIconHeight;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            // Icon and text form a column with the text on top. For example,
                            // height 100, text 20 and icon 40 centred give an icon top of
                            // (100-20-40)/2+20 = 40, so the icon spans 40 to 80 and the text 20 to
                            // 40.
                            mTempRect.top = (height - mCharHeightToShow - mIconHeight) / 2
                                    + mCharHeightToShow;
                            break;
                        case Gravity.TOP:
                            mTempRect.top = topp + mCharHeightToShow;
                            break;
                    }
                    // In every vertical case the text is then placed directly above the icon.
                    mTempRect.bottom = mTempRect.top + mIconHeight;
                    //text vertical
                    charstarty = mTempRect.top - mCharHeightToShow;
                    break;
                }
                case ICON_POSITION_TOP: {
                    switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.RIGHT:
                            mTempRect.left = width - rightp - mIconWidth;
                            //text horizon
                            charstartx = width - rightp;
                            //text align
                            mAlign = Paint.Align.RIGHT;
                            break;
                        case Gravity.CENTER_HORIZONTAL:
                            mTempRect.left = (width - mIconWidth) / 2;
                            //text horizon
                            charstartx = (width - mCharWidthToShow) / 2;
                            //text align
                            mAlign = Paint.Align.LEFT;
                            break;
                        case Gravity.LEFT:
                            mTempRect.left = leftp;
                            //text horizon
                            charstartx = leftp;
                            //text align
                            mAlign = Paint.Align.LEFT;
                            break;
                    }
                    mTempRect.right = mTempRect.left + mIconWidth;

                    // A column with the icon on top and the text height reserved below it. For
                    // example, height 100, text 20 and icon 40 at BOTTOM with no padding put the
                    // icon at 40 to 80 and the text from 80.
                    switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.BOTTOM:
                            mTempRect.top = height - bottomp - mCharHeightToShow
                                    - mIconHeight;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            mTempRect.top = (height - mCharHeightToShow - mIconHeight) / 2;
                            break;
                        case Gravity.TOP:
                            mTempRect.top = topp;
                            break;
                    }
                    mTempRect.bottom = mTempRect.top + mIconHeight;

                    //text vertical
                    charstarty = mTempRect.bottom;
                    break;
                }
            }

            // if out of bound, move
            if (mTempRect.left < 0) {
                // Only the left and top edges are clamped, and the box keeps its size, so a box
                // larger than the view can still run past the right or bottom edge.
                mTempRect.left = 0;
                mTempRect.right = mTempRect.left + mIconWidth;
            }
            if (mTempRect.top < 0) {
                mTempRect.top = 0;
                mTempRect.bottom = mTempRect.top + mIconHeight;
            }
            
            // draw the collet behind the icon, icon is inset by the collet padding
            if (mCollet != null) {
                // The collet takes the whole icon box and the icon is inset on all four sides; for
                // example, a box of 0 to 48 with padding 4 puts the icon at 4 to 44.
                if (mColletPadding != 0) {
                    mIconRect.set(mTempRect.left + mColletPadding,
                            mTempRect.top + mColletPadding, mTempRect.right
                                    - mColletPadding, mTempRect.bottom
                                    - mColletPadding);
                } else {
                    mIconRect.set(mTempRect);
                }
                mCollet.setBounds(mTempRect);
                mCollet.draw(canvas);
            } else {
                mIconRect.set(mTempRect);
            }
            
            //draw icon
            mIcon.setBounds(mIconRect);
            // to make drawable status consistent with view
            mIcon.setState(getDrawableState());
            // draw the icon
            mIcon.draw(canvas);
        } else {
            // With no icon only the text start is computed, using the same alignment rules as in
            // the icon cases.
            switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT: {
                    //text horizon
                    charstartx = leftp;
                    //text align
                    mAlign = Paint.Align.LEFT;
                    break;
                }
                case Gravity.CENTER_HORIZONTAL: {
                    //text horizon
                    charstartx = (width - mCharWidthToShow) / 2;
                    //text align
                    mAlign = Paint.Align.LEFT;
                    break;
                }
                // Right alignment anchors the end of the text at the right padding edge, so the
                // text width need not be subtracted here.
                case Gravity.RIGHT: {
                    //text horizon
                    charstartx = width - rightp;
                    //text align
                    mAlign = Paint.Align.RIGHT;
                    break;
                }
            }
            switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP: {
                    charstarty = topp;
                    break;
                }
                case Gravity.CENTER_VERTICAL: {
                    charstarty = (height - mCharHeightToShow) / 2;
                    break;
                }
                case Gravity.BOTTOM: {
                    charstarty = height - bottomp - mCharHeightToShow;
                    break;
                }
            }
        }

        /**
         * draw text
         */
        if (mTextString != null && mPaintNormal != null
                && mCharWidthToShow != 0 && mCharHeightToShow != 0) {
            // Drawing needs the string built in onLayout, a paint, and a nonzero size in both
            // directions; a view too narrow for any text skips this block.
            int colornormal = Color.BLACK;
            if (mTextColor != null) {
                // set drawable state of text
                colornormal = mTextColor.getColorForState(getDrawableState(), 0);
            }
            mPaintNormal.setColor(colornormal);
            // The alignment is set on every draw because the branches above may have changed
            // mAlign.
            mPaintNormal.setTextAlign(mAlign);
            //draw text below the line, note this
            float ypos = charstarty - mPaintNormal.getFontMetrics().ascent;
            // charstarty is the top of the text box; subtracting the negative ascent moves down to
            // the baseline, so a top of 10 with ascent -14 draws at y 24.
            canvas.drawText(mTextString, charstartx, ypos, mPaintNormal);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int width = getWidth();
        final int leftp = getPaddingLeft();
        final int rightp = getPaddingRight();

        // The width available to text is the view width less the horizontal padding, less the icon
        // width only when the icon sits beside the text.
        int charWidhtMax = width - leftp - rightp;

        //if has icon
        if (mIcon != null) {
            if (ICON_POSITION_LEFT == mIconPosition
                    || ICON_POSITION_RIGHT == mIconPosition) {
                charWidhtMax -= mIconWidth;
            }
        }

        // With no room the width is zeroed so that onDraw skips the text; the height and
        // mTextString keep their previous values.
        if (charWidhtMax <= 0) {
            mCharWidthToShow = 0;
        } else {
            mCharWidthToShow = charWidhtMax;

            mCharHeightToShow = 0;

            if (mText != null && mText.length() > 0 && mPaintNormal != null) {
                // mTextString is rebuilt from mText on every layout, so earlier truncation never
                // builds up.
                mTextString = mText.toString();
                mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
                // The height is the font's ascent-to-descent span rather than the glyph bounds, so
                // text with and without descenders gets the same box.
                mCharHeightToShow = getTextHeight(mPaintNormal);

                int needwidth = mTempRect.width();

                // When the text is too wide, getEllipsizePosition truncates mTextString in place.
                // It returns -1 when the ellipsis alone does not fit, and then only the first
                // character is kept. The bounds are measured again because the helper overwrote
                // mTempRect.
                if (needwidth > charWidhtMax) {
                    int pos = getEllipsizePosition(charWidhtMax);
                    if (pos == -1) {
                       mTextString = mTextString.substring(0, 1);
                    }
                    mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
                    mCharWidthToShow = mTempRect.width();
                } else {
                    mCharWidthToShow = needwidth;
                }
            } else {
                mTextString = null;
                mCharWidthToShow = 0;
            }
        }
    }

    /**
     * ellipsize the string
     */
    private int getEllipsizePosition(int valuable) {
        // Returns the new length of mTextString after truncation, or -1 with the string unchanged
        // when the ellipsis is at least as wide as the space.
        int pos = -1;
        //shrink the string, before that, we should append the ... at the end of text
        final String ELIPISIS = "...";
        mPaintNormal.getTextBounds(ELIPISIS, 0, ELIPISIS.length(), mTempRect);
        final int ellips_side_len = mTempRect.width();
        //if the ellipsis len is bigger than the valuable, we should display the first character
        if (ellips_side_len < valuable) {
            // The ellipsis width is reserved first; the remainder is the room the kept characters
            // may use.
            valuable -= ellips_side_len;
            final int len = mTextString.length();
            switch (mEllipsize) {
                // Grows a suffix from the end until it is wider than the room, then keeps that
                // suffix less its first character and prefixes the ellipsis.
                case START: {
                    // displayed like string is :....xxxxxxx
                    // i---xxxxxxx in bytes
                    int i = len - 1;
                    for (; i > 0; i--) {
                        mPaintNormal.getTextBounds(mTextString, i, len, mTempRect);
                        if (mTempRect.width() > valuable) {
                            break;
                        }
                    }
                    // keep the index in range
                    if (i < 0) {
                        i = 0;
                    }
                    mTextString = mTextString.subSequence(i + 1, len).toString();
                    // append ellipsis
                    mTextString = "..." + mTextString;
                    // set position
                    pos = mTextString.length();
                    break;
                }
                // MIDDLE is handled the same as END. A prefix grows until it overflows and one
                // character is dropped. For example, a 100 px space with a 12 px ellipsis leaves
                // 88; if the first 9 characters exceed 88, then 8 characters plus "..." are kept.
                default: {// END MIDDLE
                    // displayed like string is :xxxxxxx....
                    // ---- in bytes
                    int i = 0;
                    for (; i <= len; i++) {
                        mPaintNormal.getTextBounds(mTextString, 0, i, mTempRect);
                        if (mTempRect.width() > valuable) {
                            break;
                        }
                    }
                    // if : is 0, then also, ignore
                    if (i != 0) {
                        // drop the character that overflowed
                        mTextString = mTextString.subSequence(0, i - 1).toString();
                        // append ellipsis
                        mTextString = mTextString + "...";
                        // set position
                        pos = mTextString.length();
                    }
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure stores default sizes first, which the UNSPECIFIED branches below read
        // back through getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        final int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        final int width_size = MeasureSpec.getSize(widthMeasureSpec);
        final int height_size = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0, height = 0;

        int chartheight = 0;
        mTempRect.setEmpty();
        // Non-empty text only ever arrives through setText, which creates mPaintNormal, so the
        // paint exists here.
        if (mText != null && mText.length() > 0) {
            // measure the text bounds
            String text = mText.toString();
            mPaintNormal.getTextBounds(text, 0, text.length(), mTempRect);
            chartheight = getTextHeight(mPaintNormal);
        }

        if (width_mode == MeasureSpec.EXACTLY) {
            width = width_size;
        } else {
            if (width_mode == MeasureSpec.AT_MOST
                    || width_mode == MeasureSpec.UNSPECIFIED) {

                // The needed width is the text width plus horizontal padding. An icon above or
                // below raises it only when it is wider than the text, while a side icon adds its
                // width; for example, text 80, padding 10 each side and a side icon of 40 give
                // 140. With no icon mIconWidth is 0, so the default TOP position adds nothing.
                int widthneed = 0;
                //text
                widthneed += mTempRect.width() + getPaddingLeft() + getPaddingRight();
                //icon
                switch (mIconPosition) {
                    case ICON_POSITION_BOTTOM:
                    case ICON_POSITION_TOP: {
                        int iconwidthneed = mIconWidth + getPaddingLeft() + getPaddingRight();
                        if (iconwidthneed > widthneed) {
                            widthneed = iconwidthneed;
                        }
                        break;
                    }
                    case ICON_POSITION_LEFT:
                    case ICON_POSITION_RIGHT: {
                        widthneed += mIconWidth;
                        break;
                    }
                }

                // UNSPECIFIED never goes below the default from super.onMeasure. AT_MOST is capped
                // at the offered size and otherwise kept at least at the suggested minimum.
                if (width_mode == MeasureSpec.UNSPECIFIED) {
                    widthneed = Math.max(widthneed, getMeasuredWidth());
                    width = widthneed;
                } else {
                    final int widthMin = getSuggestedMinimumWidth();
                    if (width_size < widthneed) {//not enough
                        width = width_size;
                    } else {//enough space
                        width = widthneed > widthMin ? widthneed : widthMin;
                    }
                }
            }
        }

        if (height_mode == MeasureSpec.EXACTLY) {
            height = height_size;
        } else {
            if (height_mode == MeasureSpec.AT_MOST
                    || height_mode == MeasureSpec.UNSPECIFIED) {

                int heightneed = 0;

                // Height follows the width rule with the axes swapped: a side icon raises it only
                // when it is taller than the text, and an icon above or below adds its height.
                heightneed = getPaddingTop() + chartheight + getPaddingBottom();
                //icon
                switch (mIconPosition) {
                    case ICON_POSITION_LEFT:
                    case ICON_POSITION_RIGHT: {
                        int iconheightneed = mIconHeight + getPaddingTop() + getPaddingBottom();
                        if (iconheightneed > heightneed) {
                            heightneed = iconheightneed;
                        }
                        break;
                    }
                    case ICON_POSITION_BOTTOM:
                    case ICON_POSITION_TOP: {
                        heightneed += mIconHeight;
                        break;
                    }
                }

                // The same three-way choice as for width: the stored default, the offered cap, or
                // at least the suggested minimum.
                if (height_mode == MeasureSpec.UNSPECIFIED) {
                    heightneed = Math.max(heightneed, getMeasuredHeight());
                    height = heightneed;
                } else {
                    final int heightMin = getSuggestedMinimumHeight();
                    if (heightneed > height_size) {
                        height = height_size;
                    } else {
                        height = heightneed > heightMin ? heightneed : heightMin;
                    }
                }
            }
        }

        setMeasuredDimension(width, height);
    }
    //@}


    /**
     * user defined functions
     */
    //@{
	private int complexToDimensionPixelSize(TypedArray a, int index,
            int defValue) {
        // Reads the raw attribute value, splits its packed magnitude and unit, and converts to
        // pixels with applyDimension; returns defValue when the attribute holds no value.
        int ret = defValue;
        TypedValue value = new TypedValue();
        if (a.getValue(index, value)) {
            float xmlsize = TypedValue.complexToFloat(value.data);
            final int offinsetsinunit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) >> 0;
            final int unit = offinsetsinunit & TypedValue.COMPLEX_UNIT_MASK;
            ret = applyDimension(unit, xmlsize);
        }
        return ret;
    }

	/**
	 * Converts a value in a TypedValue unit to whole pixels, using the context's display metrics,
	 * or the system's when there is no context.
	 */
	private int applyDimension(int unit, float value) {
        final Context context = getContext();
        final Resources res = context == null ? Resources.getSystem() : context.getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        float rt = 0f;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX: {
                rt = value;
                break;
            }
            case TypedValue.COMPLEX_UNIT_DIP: {
                // Density-independent pixels scale by density alone; for example, 10 dp at density
                // 2 is 20 px.
                rt = value * metrics.density;
                break;
            }
            case TypedValue.COMPLEX_UNIT_SP: {
                float fontscale = metrics.scaledDensity;
                // Scaled pixels use the font scale, but at most 1.5 times the density. For
                // example, density 2 with scaledDensity 4 gives a factor of 3, so 10 sp becomes 30
                // px.
                float densitymax = metrics.density * 1.5f;
                if (fontscale > densitymax) {// cap the font scale
                    fontscale = densitymax;
                }
                rt = value * fontscale;
                break;
            }
            case TypedValue.COMPLEX_UNIT_PT: {
                // There are 72 points per inch, converted through the horizontal dpi; 18 pt at
                // xdpi 320 is 80 px.
                rt = metrics.xdpi * value * (1.0f / 72);
                break;
            }
            case TypedValue.COMPLEX_UNIT_IN: {
                rt = value * metrics.xdpi;
                break;
            }
            case TypedValue.COMPLEX_UNIT_MM: {
                // There are 25.4 mm per inch; 25.4 mm at xdpi 320 is 320 px.
                rt = metrics.xdpi * value * (1.0f / 25.4f);
                break;
            }
        }
        // Adds 0.5 and truncates, rounding positive values half up. A nonzero value that would
        // round to 0 becomes 1 or -1 by sign, so 0.3 px gives 1 and a small size never vanishes.
        int value_int = (int) (rt + 0.5f);
        if (value_int == 0) {
            if (value == 0) {
                value_int = 0;
            } else {
                value_int = value > 0 ? 1 : -1;
            }
        }
        return value_int;
    }

    /**
     * height of the text, from ascent to descent
     */
    private int getTextHeight(Paint paint) {
        // The height is ceil(descent - ascent), and ascent is negative; for example, ascent -14.2
        // and descent 3.6 give 17.8, rounded up to 18.
        final FontMetrics fmlatinstatic = paint.getFontMetrics();
        final int height = (int) Math.ceil(fmlatinstatic.descent - fmlatinstatic.ascent);
        return height;
    } 
    //@}
}
