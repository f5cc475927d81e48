/*
 * Builds a one-row table with four cells (left image, fixed label, value text, right image) and
 * keeps each cell's settings in fields, so the row can be rebuilt from them at any time. Every
 * constructor first loads resource defaults in initStyle, and the XML path then reads styled
 * attributes. Both then call internalInit, which removes all children and recreates the four views
 * from the fields. Several setters change a field and call internalInit again, so anything set
 * only on a child view is lost on a rebuild. Clicks on any cell and the centre key are routed to
 * the two public listener fields.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

public class CompositedTextView extends TableLayout

{
    /**
     * Cell positions for addViewToTableRow, counted from 1, so each is its table column index plus
     * one: the left image is column 0 and the value text is column 2.
     */
    private static final int VIEW_INDEX_1 = 1;
    private static final int VIEW_INDEX_2 = 2;
    private static final int VIEW_INDEX_3 = 3;
    private static final int VIEW_INDEX_4 = 4;
    /**
     * Both listeners are read when a click or key arrives, not captured when handlers are created,
     * so setting them after internalInit still takes effect.
     */
    public CopoisitedTextOnClickListener mClickListener = null;
    public View.OnClickListener mOnClickListener = null;
    private ImageView mLeftImage;
    private TextView mFixedView;
    private TextView mInputView;
    private ImageView mRightImage;
    private CharSequence mFixedText;
    private float mFixedTextSize;
    private ColorStateList mFixedTextColor = null;
    protected CharSequence mInputText;
    private float mInputTextSize;
    private ColorStateList mInputTextColor = null;
    private int mInputTextGravity;
    /**
     * Width of the fixed label cell. setFixedTextWidth turns zero or below into WRAP_CONTENT.
     * internalInit overwrites it with defaultFixedTextWidthMin whenever isUseBigFont is false.
     */
    private int mFixedTextWidth;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private float defaultTextFontSize;
    private boolean fixTextIsBold = false;
    private boolean inputTextIsBold = false;

    
	/**
	 * Selects the style in internalInit. True uses the stored sizes and colours, with the label
	 * left-aligned and the value right-aligned. False swaps the default colours and the
	 * alignments, and uses the smaller resource sizes.
	 */
	private boolean isUseBigFont = true;

    private int viewIndex3LeftMargin;
    private int viewIndex3RightPadding;

    private int defaultFixedTextWidthMin;
    private int defaultFixedTextSizeMin;
    private int defaultTextSizeMin;

    private int mLeftPaddingSize;
    private int mRightPaddingSize;
    private int mLeftImageWidth;
    private int mRightImageWidth;
    
    /**
     * 
     * CompositedTextView构造函数
     * 
     * @param context
     */
    public CompositedTextView(Context context)
    {
        // Fields normally read from attributes keep their Java defaults here, except both text
        // sizes, which take defaultTextFontSize. With no right drawable, the right image starts hidden.
        super(context);
        initStyle(context);
        mFixedTextSize = defaultTextFontSize;
        mInputTextSize = defaultTextFontSize;
        internalInit();
    }

    /**
     * 
     * CompositedTextView构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CompositedTextView(Context context, AttributeSet attrs, int defStyle)
    {
        // Only context and attrs reach super; defStyle is used only in the attribute lookup below.
        super(context, attrs);
        initStyle(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CompositedText, defStyle, 0);
        mFixedText = a.getText(R.styleable.CompositedText_fixedText);
        // Sizes fall back to defaultTextFontSize, so initStyle must run before this read or the
        // fallback would still be zero.
        mFixedTextSize = a.getFloat(R.styleable.CompositedText_fixedTextSize,
                defaultTextFontSize);
        // Some attributes are read through named styleable constants and others through plain
        // indices into the same array.
        mFixedTextColor = a
                .getColorStateList(5);
        mInputText = a.getText(R.styleable.CompositedText_inputText);
        mInputTextSize = a
                .getFloat(9,
                        defaultTextFontSize);
        mInputTextColor = a
                .getColorStateList(10);
        // Stored for getInputTextGravity only. internalInit sets the value view's alignment from
        // isUseBigFont, and only setInputTextGravity applies this field to the view.
        mInputTextGravity = a.getInt(
                0, Gravity.RIGHT
                        | Gravity.CENTER_VERTICAL);
        mDrawableLeft = a.getDrawable(R.styleable.CompositedText_drawableLeft);
        mDrawableRight = a.getDrawable(R.styleable.CompositedText_drawableRight);
        // With no right drawable in the attributes, a resource image is used instead. The right
        // image is therefore shown unless setDrawableRight is later given null.
        if (mDrawableRight == null)
        {
            mDrawableRight = mContext.getResources().getDrawable(
                    R.drawable.common_background_text_right_image);
        }
        // Recycled before internalInit, so nothing may be read from the array after this point.
        a.recycle();
        internalInit();
    }

    /**
     * 
     * CompositedTextView构造函数
     * 
     * @param context
     * @param attrs
     */
    public CompositedTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Loads the resource integers that every constructor needs before any attribute or view setup.
     * The right padding simply copies the left padding.
     */
    private void initStyle(Context context)
    {
        defaultTextFontSize = ResourceUtils.getInt(R.integer.composite_text_size,
                context);
        mLeftPaddingSize = ResourceUtils.getInt(
                R.integer.composite_default_padding, context);
        mRightPaddingSize = mLeftPaddingSize;
        mLeftImageWidth = ResourceUtils.getInt(
                R.integer.composite_left_image_width, context);
        mRightImageWidth = ResourceUtils.getInt(
                R.integer.composite_right_image_width, context);
        
        
        mFixedTextWidth = ResourceUtils.getInt(R.integer.composite_fixed_width,
                context);
        defaultFixedTextWidthMin = ResourceUtils.getInt(
                R.integer.composite_textview_fixed_width, context);
        
        defaultFixedTextSizeMin = ResourceUtils.getInt(
                R.integer.composite_text_font_size_min, context);
        defaultTextSizeMin = ResourceUtils.getInt(
                R.integer.composite_input_font_size_min, context);

        viewIndex3LeftMargin = ResourceUtils.getInt(
                R.integer.composite_textview_widget_3_left_padding, context);
        viewIndex3RightPadding = ResourceUtils.getInt(
                R.integer.composite_textview_widget_3_right_padding, context);
    }

    /**
     * Rebuilds the whole row from fields. It removes the children and creates four new views,
     * styles them by isUseBigFont and the bold flags, attaches click handlers, sets visibility,
     * and then adds the row. Because the views are new, earlier direct changes to them are gone:
     * handlers from setLeftImageClickListener, password mode, max widths and appended text.
     */
    protected void internalInit()
    {
        // reset the layout
        removeAllViews();
        // Column 2 holds the value text. Making it both shrinkable and stretchable lets it take
        // whatever width the fixed cells leave and give way when they overflow.
        setColumnShrinkable(2, true);
        setColumnStretchable(2, true);

        // add imageview to layout
        TableRow row = new TableRow(mContext);
        TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowLayoutParams);
        mLeftImage = new ImageView(mContext);
        mLeftImage.setImageDrawable(mDrawableLeft);
        addViewToTableRow(row, mLeftImage, mLeftImageWidth, 1);

        // add fixedview to layout
        mFixedView = new TextView(mContext);
        mFixedView.setText(mFixedText);
        mFixedView.setSingleLine();
        if(isUseBigFont){
	        if (mFixedTextColor != null)
	        {
	            mFixedView.setTextColor(mFixedTextColor);
	        }
	        else
	        {
	            mFixedView.setTextColor(this
	                    .getColorStateListById(R.color.composited_fixed_text_color));
	        }
	        mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
	        mFixedView.setGravity(Gravity.LEFT);
        }else{
        	 if (mFixedTextColor != null)
 	        {
 	            mFixedView.setTextColor(mFixedTextColor);
 	        }
 	        else
 	        {
 	            mFixedView.setTextColor(this
 	                    .getColorStateListById(R.color.composited_input_text_color));
 	        }
 	        mFixedView.setGravity(Gravity.RIGHT);
 	        mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFixedTextSizeMin);
 	        // This overwrites the stored width. Switching back to big font keeps the smaller width
 	        // until setFixedTextWidth is called again.
 	        mFixedTextWidth = defaultFixedTextWidthMin;
        }
       
        // Fake bold thickens the stroke on the view's paint instead of changing the typeface. It
        // is set in both directions from the flag on each rebuild.
        if(fixTextIsBold){
        	//设置加粗
        	TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(true);
        }else{
        	//取消加粗
        	TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(false);
        }
        addViewToTableRow(row, mFixedView, mFixedTextWidth, 2);

        // add a textview to layout
        mInputView = createInputView();
        mInputView.setText(mInputText);
        if(isUseBigFont){
	        if (mInputTextColor != null) {
	            mInputView.setTextColor(mInputTextColor);
	        } else {
	            mInputView.setTextColor(this
	                    .getColorStateListById(R.color.composited_input_text_color));
	        }
	       
	        mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mInputTextSize);
	        mInputView.setGravity(Gravity.RIGHT);
        }else{
        	 if (mInputTextColor != null) {
 	            mInputView.setTextColor(mInputTextColor);
	        } else {
	            mInputView.setTextColor(this
	                    .getColorStateListById(R.color.composited_fixed_text_color));
	        }
        	 
	        mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeMin);
	        mInputView.setGravity(Gravity.LEFT);
        }
        
        // addViewToTableRow later clears every cell's background, including this one.
        mInputView
                .setBackgroundResource(R.drawable.common_background_composited_text_transparent);
        //设置加粗
        if(inputTextIsBold){
        	mInputView.getPaint().setFakeBoldText(true);
        }else{
        	mInputView.getPaint().setFakeBoldText(false);
        }
        // WRAP_CONTENT combined with the stretchable column lets the value cell fill the remaining
        // width.
        addViewToTableRow(row, mInputView, LayoutParams.WRAP_CONTENT, 3);

        // add imageview to layout
        mRightImage = new ImageView(mContext);
        mRightImage.setImageDrawable(mDrawableRight);
        addViewToTableRow(row, mRightImage, mRightImageWidth, 4);

        // set listener
        initClickListener();
        // 当图片不存在时，隐藏imageview
        if (mDrawableLeft == null)
        {
            setVisible(mLeftImage, false);
        }
        else
        {
            setVisible(mLeftImage, true);
        }
        // 当固定文本为空时，隐藏文本
        if (TextUtils.isEmpty(mFixedText))
        {
            setVisible(mFixedView, false);
        }
        else
        {
            setVisible(mFixedView, true);
        }
        // A right image appears only when a drawable is stored, which after the XML constructor is
        // always the resource default unless it was replaced.
        if (mDrawableRight == null)
        {
            setVisible(mRightImage, false);
        }
        else
        {
            setVisible(mRightImage, true);
        }
        // add row to the layout
        this.addView(row);
    }

    /**
     * Makes the view of column 2 for internalInit, which then sets its text and looks.
     */
    protected TextView createInputView()
    {
        return new TextView(mContext);
    }

    /**
     * 将控件加入到TableRow中
     * 
     * @param row
     *            TableRow
     * @param view
     *            View
     * @param width
     *            int
     * @param posView
     *            int
     */
    private void addViewToTableRow(TableRow row, View view, int width,
            int posView)
    {
        // Each cell gets the given width and WRAP_CONTENT height, and is centred vertically. Its
        // margins and padding depend on the position and on whether the side images exist.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width,
                LayoutParams.WRAP_CONTENT);
        switch (posView)
        {
        case VIEW_INDEX_1:
        {
            if (mDrawableLeft != null)
            {
                layoutParams.leftMargin = 0;
            }
            LayoutUtils.setPaddingLeft(view, mLeftPaddingSize);
            break;
        }
        case VIEW_INDEX_2:
        {
            if (mDrawableLeft == null)
            {
                layoutParams.leftMargin = 0;
                // With no left image the label is the first visible cell, so it gets 3 more left
                // padding. For example, a resource padding of 10 gives 13.
                LayoutUtils.setPaddingLeft(view, mLeftPaddingSize + 3);
            }
            else
            {
                LayoutUtils.setPaddingLeft(view, mLeftPaddingSize);
            }
            LayoutUtils.setPaddingRight(view, mRightPaddingSize);
            break;
        }
        case VIEW_INDEX_3:
        {
            // The value cell always has a fixed left margin. Its right padding is
            // viewIndex3RightPadding only when no right image follows. Otherwise it is zero, so
            // the text sits against the image.
            layoutParams.leftMargin = viewIndex3LeftMargin;
            if (mDrawableRight == null)
            {
                LayoutUtils.setPaddingLeft(view, mLeftPaddingSize);
                LayoutUtils.setPaddingRight(view, viewIndex3RightPadding);
            }
            // 设置编辑框的右侧padding
            else
            {
                LayoutUtils.setPaddingLeft(view, mLeftPaddingSize);
                LayoutUtils.setPaddingRight(view, 0);
            }
            break;
        }
        case VIEW_INDEX_4:
        {
            layoutParams.rightMargin = 0;
            view.setPadding(0, 0, 0, 0);
            LayoutUtils.setPaddingLeft(view, 0);
            LayoutUtils.setPaddingRight(view, 0);
            break;
        }
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        // Every cell ends up with no background, applied after its layout params and just before
        // it joins the row.
        view.setBackgroundDrawable(null);
        row.addView(view);
    }

    /**
     * 注册监听事件
     */
    private void initClickListener()
    {
        // register the click event of left image view
        mLeftImage.setOnClickListener(new View.OnClickListener()
        {
            // In each of the four handlers, the cell-specific callback runs before onLayoutClick.
            // The plain listener then receives the view three levels up (cell to row, row to this
            // layout, layout to its parent), which is the view containing this widget.
            @Override
            public void onClick(View v)
            {
                if (mClickListener != null)
                {
                    mClickListener.onLeftImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((android.view.View) v
                            .getParent().getParent().getParent());
                }
            }
        });
        mFixedView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mClickListener != null)
                {
                    mClickListener.onFixedTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((android.view.View) v
                            .getParent().getParent().getParent());
                }
            }
        });
        mInputView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mClickListener != null)
                {
                    mClickListener.onInputTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((android.view.View) v
                            .getParent().getParent().getParent());
                }
            }
        });
        mRightImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mClickListener != null)
                {
                    mClickListener.onRightImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((android.view.View) v
                            .getParent().getParent().getParent());
                }
            }
        });
    }

    /**
     * 注册监听事件
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // The listener is only stored and never passed to super, so this layout gets no click
        // handling of its own. It is called from the cell handlers and from onKeyDown instead.
        this.mOnClickListener = l;
    }

    // ////////////////////////Getter和Setter///////////////////
    /**
     * 
     * 获取固定文本
     * 
     * @return 固定文本
     */
    public final CharSequence getFixedText()
    {
        return mFixedText;
    }

    /**
     * 
     * 设置固定文本
     * 
     * @param fixedText
     *            固定文本
     */
    public final void setFixedText(CharSequence fixedText)
    {
        // Field and view are updated together, so the text survives a rebuild. An empty or null
        // value hides the label cell.
        this.mFixedText = fixedText;
        mFixedView.setText(fixedText);
        // 当固定文本为空时，隐藏文本
        if (TextUtils.isEmpty(mFixedText))
        {
            setVisible(mFixedView, false);
        }
        else
        {
            setVisible(mFixedView, true);
        }
    }

    /**
     * 
     * 设置固定文本
     * 
     * @param fixedText
     *            固定文本
     */
    public final void setFixedText(int fixedText)
    {
        // Resource ids of zero or below are ignored and the current text is kept.
        if (fixedText > 0)
        {
            this.setFixedText(mContext.getString(fixedText));
        }
    }

    /**
     * 
     * 获取固定文本的字体大小
     * 
     * @return 字体大小
     */
    public final float getFixedTextSize()
    {
        return mFixedTextSize;
    }

    /**
     * 设置固定文本长度，不影响实际存在的文本长度
     * 
     * @param length
     *            int
     */
    public final void setFixedTextLength(int length)
    {
        // Caps the label width and ends longer text with an ellipsis; mFixedText is unchanged. The
        // cap is lost on the next internalInit.
        mFixedView.setMaxWidth(length);
        mFixedView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 
     * 设置固定文本的字体大小
     * 
     * @param fixedTextSize
     *            字体大小
     */
    public final void setFixedTextSize(float fixedTextSize)
    {
        this.mFixedTextSize = fixedTextSize;
        // TextView.setTextSize(float) uses sp, the same unit internalInit uses, so the stored size
        // matches the view after a rebuild.
        mFixedView.setTextSize(fixedTextSize);
    }

    /**
     * 
     * 获取固定编辑框的字体颜色
     * 
     * @return 字体颜色
     */
    public final ColorStateList getFixedTextColor()
    {
        return mFixedTextColor;
    }

    /**
     * 
     * 设置固定编辑框的字体颜色
     * 
     * @param colorStateList
     *            字体颜色
     */
    public final void setFixedTextColor(ColorStateList colorStateList)
    {
        this.mFixedTextColor = colorStateList;
        mFixedView.setTextColor(colorStateList);
    }

    /**
     * 
     * 获取可编辑框的字体内容
     * 
     * @return 字体内容
     */
    public CharSequence getInputText()
    {
        return mInputText;
    }

    /**
     * 
     * 设置可编辑框的字体内容
     * 
     * @param inputText
     *            字体内容
     */
    public final void setInputText(CharSequence inputText)
    {
        this.mInputText = inputText;
        // Updating the field as well means getInputText and later rebuilds see this value.
        mInputView.setText(inputText);
    }

    /**
     * 
     * 设置可编辑框的字体内容
     * 
     * @param inputText
     *            字体内容
     */
    public final void setInputText(int inputText)
    {
        if (inputText > 0)
        {
            this.setInputText(mContext.getString(inputText));
        }
    }

    /**
     * 设置Input文本长度，不影响实际存在的文本长度
     * 
     * @param length
     *            int
     */
    public final void setInputTextLength(int length)
    {
        mInputView.setMaxWidth(length);
        mInputView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 
     * 获取可编辑框的字体大小
     * 
     * @return 字体大小
     */
    public final float getInputTextSize()
    {
        return mInputTextSize;
    }

    /**
     * 
     * 设置可编辑框的字体大小
     * 
     * @param inputTextSize
     *            字体大小
     */
    public final void setInputTextSize(float inputTextSize)
    {
        this.mInputTextSize = inputTextSize;
        mInputView.setTextSize(inputTextSize);
    }

    /**
     * 
     * 获取可编辑框的字体颜色
     * 
     * @return 字体颜色
     */
    public final ColorStateList getInputTextColor()
    {
        return mInputTextColor;
    }

    /**
     * 
     * 设置可编辑框的字体颜色
     * 
     * @param colorStateList
     *            字体颜色
     */
    public final void setInputTextColor(ColorStateList colorStateList)
    {
        this.mInputTextColor = colorStateList;
        mInputView.setTextColor(colorStateList);
    }

    /**
     * 
     * 获取左侧图片的内容
     * 
     * @return Drawable
     */
    public final Drawable getDrawableLeft()
    {
        return mDrawableLeft;
    }

    /**
     * 
     * 设置左侧图片的内容
     * 
     * @param drawable
     *            Drawable
     */
    public final void setDrawableLeft(Drawable drawable)
    {
        this.mDrawableLeft = drawable;
        // Unlike setDrawableRight, this does not rebuild. Margins and padding that
        // addViewToTableRow chose for the previous drawable stay until the next internalInit.
        mLeftImage.setImageDrawable(drawable);
        // 当图片不存在时，隐藏imageview
        if (mDrawableLeft == null)
        {
            setVisible(mLeftImage, false);
        }
        else
        {
            setVisible(mLeftImage, true);
        }
    }

    /**
     * 
     * 设置左侧图片的内容
     * 
     * @param resId
     *            资源ID
     */
    public final void setDrawableLeft(int resId)
    {
        if (resId > 0)
        {
            this.setDrawableLeft(mContext.getResources().getDrawable(resId));
        }
    }

    /**
     * 
     * 获取右图标的Drawable
     * 
     * @return Drawable
     */
    public final Drawable getDrawableRight()
    {
        return mDrawableRight;
    }

    /**
     * 
     * 设置左图标的click事件
     * 
     * @param lis
     *            OnClickListener
     */
    public final void setLeftImageClickListener(final OnClickListener lis)

    {
        if (null != lis)
        {
            // This replaces the handler from initClickListener, so mClickListener and
            // mOnClickListener are no longer called for this image. Passing null also makes the
            // image unclickable. A rebuild restores the original handler.
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(lis);
        }
        else
        {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }

    /**
     * 
     * 设置右图标的Drawable
     * 
     * @param drawableRight
     *            Drawable
     */
    public final void setDrawableRight(Drawable drawableRight)
    {
        this.mDrawableRight = drawableRight;
        mRightImage.setImageDrawable(drawableRight);

        if (mDrawableRight == null)
        {
            setVisible(mRightImage, false);
        }
        else
        {
            setVisible(mRightImage, true);
        }
        // A rebuild is needed because the value cell's right padding depends on whether a right
        // image exists. It also recomputes the visibility set just above.
        internalInit();

    }

    /**
     * 
     * 设置右图标的Drawable
     * 
     * @param resId
     *            资源ID
     */
    public final void setDrawableRight(int resId)
    {
        if (resId > 0)
        {
            this.setDrawableRight(mContext.getResources().getDrawable(resId));
        }
    }

    /**
     * 
     * 设置右图标的click事件
     * 
     * @param lis
     *            OnClickListener
     */
    public final void setRightImageClickListener(final OnClickListener lis)

    {
        if (null != lis)
        {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(lis);
        }
        else
        {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    /**
     * 
     * 刷新当前布局
     */
    public final void refresh()
    {
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 
     * 设置点击监听接口
     * 
     * @param clickListener
     *            CopoisitedTextOnClickListener
     */
    public final void setClickListener(
            CopoisitedTextOnClickListener clickListener)
    {
        this.mClickListener = clickListener;
    }

    /**
     * 设置确定键响应控件 <br>
     * 一般情况下有3种情况：<br>
     * 1. 全部都是按钮，且都是同一个按钮<br>
     * 2. 只有第二个按钮，有编辑框（即该赋值为3）<br>
     * 3. 第三个有按钮（即该赋值为4）<br>
     * 
     * @param whoseClickEvent
     *            原来组件中的控件为1-4
     */
    public final void setOnOkEvent(int whoseClickEvent)
    {
        // Read by onKeyDown. Values 1 to 4 pick a cell callback, and any other value goes to the
        // layout-level listeners.
        this.mOnOkEventFlag = whoseClickEvent;
    }

    /**
     * 
     * 获取CompositedTextView的内容对齐方式
     * 
     * @return 内容对齐方式
     */
    public final int getInputTextGravity()
    {
        return mInputTextGravity;
    }

    /**
     * 
     * 设置固定文本的字体颜色
     * 
     * @param colorId
     *            int 字体颜色id
     */
    public final void setFixedTextColor(int colorId)
    {
        if (colorId > 0)
        {
            this.setFixedTextColor(this.getColorStateListById(colorId));
        }
    }

    /**
     * 
     * 设置可编辑框的字体颜色
     * 
     * @param colorId
     *            int 字体颜色id
     */
    public final void setInputTextColor(int colorId)
    {
        if (colorId > 0)
        {
            this.setInputTextColor(this.getColorStateListById(colorId));
        }
    }

    /**
     * 
     * 设置CompositedTextView的内容对齐方式 3：左对齐，17：居中，其他：右对齐
     * 
     * @param inputTextGravity
     *            int
     */
    public final void setInputTextGravity(int inputTextGravity)
    {
        // Only exact matches count. Gravity.LEFT (3) becomes LEFT|CENTER_VERTICAL and
        // Gravity.CENTER (17) is kept. Anything else, such as LEFT|CENTER_VERTICAL (19) or TOP
        // (48), falls to right-aligned.
        switch (inputTextGravity)
        {
        case Gravity.LEFT:
        {
            this.mInputTextGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            break;
        }
        case Gravity.CENTER:
        {
            this.mInputTextGravity = Gravity.CENTER;
            break;
        }
        default:
        {
            this.mInputTextGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            break;
        }
        }
        mInputView.setGravity(mInputTextGravity);
    }

    /**
     * 
     * 根据资源ID获取StateList类型的字体颜色
     * 
     * @param colorResId
     *            资源ID
     * @return ColorStateList
     */
    public final ColorStateList getColorStateListById(int colorResId)
    {
        return mContext.getResources().getColorStateList(colorResId);
    }

    /**
     * 
     * 设置布局文件的触摸监听事件（空实现）
     * 
     * @param l
     *            OnTouchListener
     */
    public final void setLayoutTouch(OnTouchListener l)
    {

    }

    /**
     * 
     * 获取中间的可编辑框自定义控件
     * 
     * @return TextView
     */
    public TextView getInputView()
    {
        return mInputView;
    }

    /**
     * 
     * 获取中间的固定文本自定义控件
     * 
     * @return TextView
     */
    public final TextView getFixedView()
    {
        return mFixedView;
    }

    /**
     * 
     * 获取左侧图片自定义控件
     * 
     * @return ImageView
     */
    public final ImageView getLeftImage()
    {
        return mLeftImage;
    }

    /**
     * 
     * 获取右侧图片自定义控件
     * 
     * @return ImageView
     */
    public final ImageView getRightImage()
    {
        return mRightImage;
    }

    /**
     * 
     * 确定键响应的控件编号（1-4）
     */
    private int mOnOkEventFlag = 5;

    /**
     * 
     * 设置控件是否可见
     * 
     * @param view
     *            the View
     * @param visible
     *            the flag
     */
    private void setVisible(View view, boolean visible)
    {
        LayoutUtils.setViewVisible(view, visible);
    }

    /**
     * 获取中间的固定文字的宽度
     * 
     * @return int
     */
    public final int getFixedTextWidth()
    {
        return mFixedTextWidth;
    }

    /**
     * 设置中间的固定文字的宽度
     * 
     * @param fixedTextWidth
     *            int
     */
    public final void setFixedTextWidth(int fixedTextWidth)
    {
        // Zero or a negative width becomes WRAP_CONTENT. The rebuild applies the width to the
        // label cell, except that internalInit replaces it when isUseBigFont is false.
        this.mFixedTextWidth = fixedTextWidth;
        if (mFixedTextWidth <= 0)
        {
            mFixedTextWidth = LayoutParams.WRAP_CONTENT;
        }
        this.internalInit();
    }

    /**
     * 获取左边的图片宽度
     * 
     * @return int
     */
    public final int getLeftImageWidth()
    {
        return mLeftImageWidth;
    }

    /**
     * 获取右边的图片宽度
     * 
     * @return int
     */
    public final int getRightImageWidth()
    {
        return mRightImageWidth;
    }

    /**
     * 设置左边的图片宽度
     * 
     * @param leftImageWidth
     *            int
     */
    public final void setLeftImageWidth(int leftImageWidth)
    {
        // Non-positive widths become WRAP_CONTENT, and the rebuild is what applies the new width
        // to the left image cell.
        this.mLeftImageWidth = leftImageWidth;
        if (mLeftImageWidth <= 0)
        {
            mLeftImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * 设置右边的图片宽度
     * 
     * @param rightImageWidth
     *            int
     */
    public final void setRightImageWidth(int rightImageWidth)
    {
        // Non-positive widths become WRAP_CONTENT, and the rebuild is what applies the new width
        // to the right image cell.
        this.mRightImageWidth = rightImageWidth;
        if (mRightImageWidth <= 0)
        {
            mRightImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * 可编辑框追加
     * 
     * @param text
     */
    public final void append(CharSequence text)
    {
        // Appends to the view only. mInputText is not updated, so getInputText and any rebuild use
        // the text from before the append.
        this.mInputView.append(text);
    }

    public final void setPassword()
    {
        // Masks the value text, but the mode is lost when internalInit recreates the value view.
        this.mInputView.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
    }

    public void setIsUseBigFont(boolean isUseBigFont) {
    	this.isUseBigFont = isUseBigFont;
    	// The rebuild is what applies the new style. It also resets anything set directly on the
    	// child views.
    	internalInit();
    }
    
    
    //设置加粗
    public void setFixTextBold(boolean isBold){
    	this.fixTextIsBold = isBold;
    	// The rebuild applies the new label weight, and other direct child changes are lost with
    	// it.
    	internalInit();
    }
    
    //设置加粗
    public void setInputTextBold(boolean isBold){
    	this.inputTextIsBold = isBold;
    	// The rebuild applies the new value-text weight, and other direct child changes are lost
    	// with it.
    	internalInit();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the D-pad centre key is handled here; every other key goes straight to the
        // TableLayout.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            boolean hasHandled = false;
            // The cases have no break. When mClickListener is null, control falls through each
            // remaining case and out of the switch. With the default value 5 no case matches. Both
            // paths reach the layout-level listeners below.
            switch (mOnOkEventFlag)
            {
            case 1:
            {
                if (mClickListener != null)
                {
                    mClickListener.onLeftImageClick(mLeftImage);
                    return true;
                }
            }
            case 2:
            {
                if (mClickListener != null)
                {
                    mClickListener.onFixedTextClick(mFixedView);
                    return true;
                }
            }
            case 3:
            {
                if (mClickListener != null)
                {
                    mClickListener.onInputTextClick(mInputView);
                    return true;
                }
            }
            case 4:
            {
                if (mClickListener != null)
                {
                    mClickListener.onRightImageClick(mRightImage);
                    return true;
                }
            }
            }
            if (mClickListener != null)
            {
                // getParent here is the same view the cell handlers pass, the parent of this
                // layout. onLayoutClick runs on the centre key only when no specific cell callback
                // handled it.
                mClickListener.onLayoutClick((android.view.View) getParent());
                hasHandled = true;
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick((android.view.View) getParent());
                hasHandled = true;
            }
            // When neither listener is set, the key falls back to the TableLayout's default
            // handling.
            if (hasHandled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
