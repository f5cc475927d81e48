/*
 * Shows a row built from a left image, a title, an optional subtitle and a replaceable right view.
 * The setters write straight to the child views, and they hide the subtitle or image when given
 * null or a zero resource id. One TwoLineTextViewClickListener receives all clicks. When a
 * non-null listener is set, initClickListener gives each child a handler that calls that child's
 * callback and then onLayoutClick. The row itself and the D-pad centre key call only
 * onLayoutClick. A right view added after the listener gets its handler in setRightView instead.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class CooldroidTwoLineTextView extends BaseOnTouchView {

    protected ImageView mLeftImage;
    protected TextView mTitleView;
    protected TextView mSubTitleView;
    /**
     * Null until setRightView adds a view, and null again after setRightView(null) removes it.
     */
    protected View mRightView;
    /**
     * Read by each handler when the click happens, not when the handler is installed.
     */
    protected TwoLineTextViewClickListener mClickListener;

    public CooldroidTwoLineTextView(Context context) {
        this(context, null);
    }

    public CooldroidTwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The child lookups below run against mView after this call. A child missing from that
        // layout leaves its field null, which every setter and getter here checks.
        this.setViewResid(R.layout.common_layout_two_line_text);

        mLeftImage = (ImageView) mView.findViewById(R.id.leftImg);
        mTitleView = (TextView) mView.findViewById(R.id.title);
        mSubTitleView = (TextView) mView.findViewById(R.id.subtitle);

        setToggleBackground(true);
        setFocusChangeListener(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees the centre key only when the superclass did not consume it. Returning
        // true then marks the event as handled.
        boolean bReturn = super.onKeyDown(keyCode, event);
        if ((!bReturn) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && (mClickListener != null)) {
            mClickListener.onLayoutClick(this);
            bReturn = true;
        }
        return bReturn;
    }

    public final void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public final void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    public final CharSequence getTitle() {
        return mTitleView != null ? mTitleView.getText() : null;
    }

    public final void setTitleTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public final void setTitleTextColor(ColorStateList color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public final void setSubTitle(CharSequence subTitle) {
        if (mSubTitleView != null) {
            mSubTitleView.setText(subTitle);
            // A null subtitle collapses the line with GONE so it takes no space, after its text
            // has been set.
            mSubTitleView.setVisibility(subTitle != null ? View.VISIBLE : View.GONE);
        }
    }

    public final void setSubTitle(int subTitleId) {
        if (mSubTitleView != null) {
            // Zero is treated as no resource: the old text is kept and only the line is hidden.
            if (subTitleId != 0) {
                mSubTitleView.setText(subTitleId);
            }
            mSubTitleView.setVisibility(subTitleId != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final void setSubTitleTextColor(int color) {
        if (mSubTitleView != null) {
            mSubTitleView.setTextColor(color);
        }
    }

    public final void setSubTitleTextColor(ColorStateList color) {
        if (mSubTitleView != null) {
            this.mSubTitleView.setTextColor(color);
        }
    }

    public final CharSequence getSubTitle() {
        return this.mSubTitleView != null ? this.mSubTitleView.getText() : null;
    }

    public final void setLeftImage(Drawable image) {
        if (mLeftImage != null) {
            mLeftImage.setImageDrawable(image);
            mLeftImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLeftImage(int imageId) {
        if (mLeftImage != null) {
            mLeftImage.setImageResource(imageId);
            // A zero id also hides the image view, matching the null case of the Drawable
            // overload.
            mLeftImage.setVisibility(imageId != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final Drawable getLeftImage() {
        return (mLeftImage != null) ? mLeftImage.getDrawable() : null;
    }

    /**
     * Passing null only clears the field. Handlers installed earlier stay attached but do nothing,
     * because each checks mClickListener on every click.
     */
    public final void setClickListener(TwoLineTextViewClickListener pListener) {
        mClickListener = pListener;
        if (pListener != null) {
            initClickListener();
        }
    }

    public final TwoLineTextViewClickListener getClickListener() {
        return mClickListener;
    }

    public void setRightView(View view) {
        // The right view becomes a direct child of mView, so nothing happens unless mView is a
        // ViewGroup.
        if ((mView == null) || (!(mView instanceof ViewGroup))) {
            return;
        }
        if (view == null) {// 移除右边控件
            if (mRightView != null) {
                ((ViewGroup) mView).removeView(mRightView);
                mRightView = null;
            }
            return;
        }
        // The old right view is removed before the new one is appended, so at most one is
        // attached, and it is always the last child.
        if (mRightView != null) {
            ((ViewGroup) mView).removeView(mRightView);
        }
        ((ViewGroup) mView).addView(view);
        mRightView = view;
        // Without a listener yet, no handler is set here; a later setClickListener covers
        // mRightView through initClickListener.
        if (mClickListener != null) {
            mRightView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onRightViewClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
    }

    public View getRightView() {
        return mRightView;
    }

    /**
     * Each child handler fires its own callback first and then onLayoutClick with this row. For
     * example, a title tap gives onTitleClick followed by onLayoutClick.
     */
    private final void initClickListener() {
        if (mLeftImage != null) {
            mLeftImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onLeftImageClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (mTitleView != null) {
            mTitleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onTitleClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (mSubTitleView != null) {
            mSubTitleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onSubTitleClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (mRightView != null) {
            mRightView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onRightViewClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        // Clicks on the row that no child handles reach only onLayoutClick.
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                }
            }
        });
    }

    /**
     * Every callback is empty by default, so a caller overrides just the ones it needs.
     */
    public static class TwoLineTextViewClickListener {
        public void onLeftImageClick(View v) {
        }

        public void onRightViewClick(View v) {
        }

        public void onLayoutClick(View v) {
        }

        public void onTitleClick(View v) {
        }

        public void onSubTitleClick(View v) {
        }
    }
}
