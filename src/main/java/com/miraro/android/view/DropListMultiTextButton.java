package com.miraro.android.view;

import android.content.Context;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * 有两行文本显示的DropView
 */
public class DropListMultiTextButton extends DropView {
    private static final String TAG = "DropListMultiTextButton";

    TextView mTextView1;
    TextView mTextView2;
    
    private int mLeftPadding = 0;
    private int[] mLocation = new int[2];//存放DropView在窗口中的坐标

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public DropListMultiTextButton(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * @param context The Context the view is running in, through which
     *                it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating
     *            the view.
     */
    public DropListMultiTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.
     *
     * @param context The Context the view is running in, through which it
     *            can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating
     *            the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *            will be applied (beyond what is included in the theme). This
     *            may either be an attribute resource, whose value will be
     *            retrieved from the current theme, or an explicit style
     *            resource.
     */
    public DropListMultiTextButton(Context context,
                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.action_bar_drop_multi_text_button_layout, this);

        mTextView1 = (TextView) findViewById(R.id.drop_button_textview1);
        mTextView2 = (TextView) findViewById(R.id.drop_button_textview2);

        setBackgroundResource(R.drawable.common_bottom_menu_item_background);
        
        //添加下拉图标
        mArrowNormal = context.getResources().getDrawable(R.drawable.arrow_normal);
        mArrowPressed = context.getResources().getDrawable(R.drawable.arrow_pressed);
        // Arrow images and padding are DropView fields, set here for this button's arrow.
        mArrowRightPadding = 0;
        mArrowBottomPadding = 5;
        
        // Pixel value, used by showDropList to place the popup.
        mLeftPadding = context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_horizontal_padding);
    }
    
    /**
     * 让PopWin的左边框与DropView的左边框对齐，宽度至少覆盖到DropView的右边框
     */
    @Override
    public void showDropList() {
        // Read on every showing, since the view may have moved since the last one.
        getLocationInWindow(mLocation);
        // Example: view at x=200, mLeftPadding 24, width 300. The extra offset is -176 and the
        // minimum width is 476 (176 + 300). The shift plus the view's width keeps the popup's
        // right edge from falling short of the view.
        int Xoffset = mLeftPadding - mLocation[0];
        setPopWindowAddtionalXOffset(Xoffset);//PopWin的左边框与DropView的左边框对齐
        setMinimumDropListWidth(mLocation[0]-mLeftPadding + getWidth());//让PopupWin宽度尽量与DropView一样
    	// The property defaults to 0 when unset. Any value above 0 makes the list height wrap its
    	// content.
    	if (SystemProperties.getInt("yulong.multiwindow.open", 0) > 0) {
        	setDropListWrapContentHeight();
    	}

        // Offset, width and height mode are set first so that super.showDropList() can use them.
        super.showDropList();
    }

    /**
     * Sets the title of the button.
     *
     * @param title The title of the button.
     */

    public final void setTitle(CharSequence title) {
        mTextView1.setText(title);
    }

    public final void setTitleSize(float TitleSize) {
        // The value is in sp, as in TextView.setTextSize(float).
        mTextView1.setTextSize(TitleSize);
    }
    
    public final void setTitleUnderLine(boolean bUnderLine) {
        // Changes the paint of the first line only, so all of its text is underlined or none of it
        // is.
        mTextView1.getPaint().setUnderlineText(bUnderLine);
    }
    
    public final void setSubTitle(CharSequence title) {
		// Null hides the second line and keeps its old text. An empty string still shows the line.
		if (title != null) {
			mTextView2.setVisibility(View.VISIBLE);
			mTextView2.setText(title);
		} else {
			mTextView2.setVisibility(View.GONE);
		}
    }

    public final void setSubTitleSize(float textSize) {
        mTextView2.setTextSize(textSize);
    }
    
    public final void setSubTitleUnderLine(boolean bUnderLine) {
        mTextView2.getPaint().setUnderlineText(bUnderLine);
    }
}
