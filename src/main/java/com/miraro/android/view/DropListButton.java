package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

/**
 * Drop-down button with one text line. Its text, textColor, textSize and gravity come from the
 * standard TextView XML attributes.
 */
public class DropListButton extends DropView {
    private static final String TAG = "DropListButton";

    TextView mTextView;

    /**
     * Used unless XML gives a gravity.
     */
    int mGravity = Gravity.CENTER_VERTICAL;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public DropListButton(Context context) {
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
    public DropListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.
     * Reads the text, text color, text size and gravity attributes of
     * TextView and applies them to the inner text view.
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
    public DropListButton(Context context,
                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        CharSequence text = null;

        ColorStateList textColor = null;
        int textSize = 0;
        int textunit = 0;

        Resources.Theme theme = context.getTheme();
        // The TextView styleable is read so the usual android:text and similar attributes work on
        // this tag.
        TypedArray array = theme.obtainStyledAttributes(attrs,
                com.android.internal.R.styleable.TextView
                , defStyle, 0);
        int n = 0;
        int count = array.getIndexCount();
        while (n < count) {
            int i = array.getIndex(n);
            // indices into the TextView styleable: 18 text, 5 textColor, 2 textSize, 10 gravity
            switch (i) {
                case 18:
                    text = array.getText(i);
                    break;
                case 5:
                    textColor = array.getColorStateList(i);
                    break;
                case 2:
                    TypedValue tv = new TypedValue();
                    boolean status = array.getValue(i, tv);
                    // If the value cannot be read, textSize stays 0 and init keeps the layout's
                    // own size.
                    if (status) {
                        // Unit and value are kept apart, so "16sp" gives COMPLEX_UNIT_SP and 16,
                        // passed as-is to setTextSize. The int cast drops fractions: 14.5sp
                        // becomes 14.
                        textunit = (tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
                        textSize = (int) TypedValue.complexToFloat(tv.data);
                    }

                    break;
                case 10:
                    // Only runs when gravity is present in the attributes, so the -1 default is
                    // not normally used.
                    mGravity = array.getInt(i, -1);
                    break;
            }
            ++n;
        }

        // Every value is copied out above, so the array is recycled before init.
        array.recycle();


        init(context, text, textColor, textSize, textunit);
    }

    private void init(Context context, CharSequence text, ColorStateList textcolor
            , int textSize, int textSizeUnit) {
        inflate(context, R.layout.action_bar_drop_button_layout, this);
        mTextView = (TextView) findViewById(R.id.drop_button_textview);
        mTextView.setText(text);

        if (textcolor != null) {
            mTextView.setTextColor(textcolor);
        }

        // 0 means no size was given.
        if (textSize > 0) {
            mTextView.setTextSize(textSizeUnit, textSize);
        }

        mTextView.setGravity(mGravity);

        // Applied after super(), so it replaces any background set before it.
        setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    /**
     * Sets the title of the button.
     *
     * @param title The title of the button.
     */

    public final void setText(CharSequence title) {
        mTextView.setText(title);
    }

    /**
     * Sets the title of the button.
     *
     * @param title The title of the button.
     */
    public final void setTitle(CharSequence title) {
        setText(title);
    }

    public final CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * The one-argument TextView form, so the value is in sp.
     */
    public final void setTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }

    public final void setTitleSize(float TitleSize) {
        setTextSize(TitleSize);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }

    @Override
    public void setGravity(int gravity) {
        // mTextView is null until init runs; until then only the field is updated, and init
        // applies it.
        if (mGravity != gravity) {
            mGravity = gravity;

            if (mTextView != null) {
                mTextView.setGravity(gravity);
            }
        }
    }

    public void setLines(int lines) {
        // One line uses single-line mode, which also stops wrapping. Other counts set a fixed line
        // count.
        if (lines == 1) {
            mTextView.setSingleLine(true);
        } else {
            mTextView.setLines(lines);
        }

        LogUtil.d(TAG, "User call setLines(" + lines + ")");
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTextView.setEllipsize(where);
    }
}
