package com.miraro.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miraro.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.calendar.R;

/**
 * Bottom menu bar holding up to five {@link TextImage} buttons. Long clicking a button shows
 * its description or text in a toast above it.
 * 
 * @see com.miraro.android.view.TextImage
 * @see android.view.View.OnClickListener
 */
public final class ButtonGroup extends BaseButtonGroup {

    /**
     * Zero-size UNSPECIFIED specs let the toast view measure to its natural size before it is
     * positioned.
     */
    private static final int WIDTH_MEASURE_SPEC =  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private static final int HEIGHT_MEASURE_SPEC =  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    
    private TextImage[] mButtons = new TextImage[MAX_SUPPORTED_BUTTON_COUNT];
    private String[] mTitles;
    private Drawable[] mIcons;
    private OnClickListener[] mBtnClickListeners;
    /** Including how many buttons.*/
    private int mButtonCnt = 0;
    /**
     * Reused by every long click as the target of getLocationOnScreen, so no array is allocated
     * per press.
     */
    private int[] mTemp = new int[2];

    private int mToastAdjustY;
    private int mToastShowTime;
    private int mDefaultButtonWidth = 0;
    private int mDefaultButtonHeight = 0;
    private int mNoIconTextSizeResId;
    private int mHasIconTextSizeResId;
    
    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        mNoIconTextSizeResId = R.dimen.BASIC_FONT_SIZE_D;
        mHasIconTextSizeResId = R.dimen.BASIC_FONT_SIZE_F;
        mDefaultButtonWidth = res.getDimensionPixelSize(R.dimen.bottom_button_max_width);
        mDefaultButtonHeight = res.getDimensionPixelSize(R.dimen.bottom_button_default_height);
        mToastShowTime = res.getInteger(R.integer.prompt_toast_show_time);
        mToastAdjustY = res.getDimensionPixelSize(R.dimen.bottom_button_toast_adjust_Y);
    }
    
    public ButtonGroup(Context context) {
        this(context, null);
    }

    @Override
    public void setProcessor(ButtonGroupProcessor processor) {
        // The same processor is ignored. The old icon mode is captured before initIcons can change
        // it. The layout is rebuilt only when that mode flips and buttons already exist; otherwise
        // initButtons lays them out later.
        if (mProcessor != processor) {
            boolean oldvalue = mIsTextAndIcon;
            mProcessor = processor;
            mTitles = initTitles();
            mIcons = initIcons();
            mBtnClickListeners = initBtnClickListeners();
            if (mButtonCnt > 0) {
                if (oldvalue != mIsTextAndIcon) {
                    getControls();
                }
                for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
                    setupButton(mButtons[i], i);
                }
            }
        }
    }
    
    /** 
     * Sets how many buttons of this group are shown and lays them out.
     * 
     * @param buttoncnt How many buttons is on this group. Here only support maximum 5 buttons.
     */
    public void initButtons(int buttoncnt) {
        // The same count is a no-op; any other count re-reads the controls and reapplies every
        // slot.
        if (mButtonCnt != buttoncnt) {
            mButtonCnt = buttoncnt;
            getControls();
            for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
                setupButton(mButtons[i], i);
            }
        }
    }
    
    private void getControls() {
        int i;
        for (i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
            // Buttons are found by the first five GENERAL_BUTTONS_ID entries. A missing id gives
            // null, which the visibility loops and setupButton skip.
            mButtons[i] = (TextImage) findViewById(GENERAL_BUTTONS_ID[i]);
        }
        
        // Resetting all button's visibility
        for (i = 0; i < mButtonCnt; i++) {
            if (mButtons[i] != null) {
                mButtons[i].setVisibility(View.VISIBLE);
            }
        }
        for ( ; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
            if (mButtons[i] != null) {
                mButtons[i].setVisibility(View.GONE);
            }
        }
        
        // In icon mode, several buttons share the width equally at the default height, while a
        // single button keeps the fixed default width instead of stretching. Text-only mode fills
        // the bar's height and drops the bar background.
        if (mIsTextAndIcon) {
            LayoutParams lp;
            if (mButtonCnt > 1) {
                setGravity(Gravity.CENTER); 
                for (i = 0; i < mButtonCnt; i++) {
                    if (mButtons[i] == null) {
                        continue;
                    }
                    lp = (LayoutParams) mButtons[i].getLayoutParams();
                    lp.weight = 1.0f;
                    
                    // Width is taken from the weight
                    lp.width = 0;
                    lp.height = mDefaultButtonHeight;
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    mButtons[i].setLayoutParams(lp);
                    mButtons[i].setBackgroundResource(R.drawable.common_bottom_menu_item_background);
                }
            } else if (mButtons[0] != null) {
                lp = (LayoutParams) mButtons[0].getLayoutParams();
                lp.weight = 0.0f;
                lp.width = mDefaultButtonWidth;
                lp.height = mDefaultButtonHeight;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                mButtons[0].setLayoutParams(lp);
                mButtons[0].setBackgroundResource(R.drawable.common_bottom_menu_item_background);
            }
            setBackgroundResource(R.drawable.yl_bottombar_background);
        } else {
            LayoutParams lp;
            for (i = 0; i < mButtonCnt; i++) {
                if (mButtons[i] == null) {
                    continue;
                }
                lp = (LayoutParams) mButtons[i].getLayoutParams();
                lp.weight = 1.0f;
                
                // Width is taken from the weight
                lp.width = 0;
                lp.height = LayoutParams.MATCH_PARENT;                         
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                mButtons[i].setLayoutParams(lp);
                mButtons[i].setBackgroundResource(R.drawable.common_bottom_button_selector);
            }
            setBackgroundDrawable(null);
        }
    }

    /**
     * Left empty, so a configuration change neither re-reads the dimensions nor rebuilds the
     * layout.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float floatwidth = Environment.getScreenWidth(mContext);
        // The border band is one percent of the screen width. For a 1080 px screen it is 10.8, so
        // downs with x below 10.8 or above 1069.2 are taken from the buttons. ev.getX() is
        // relative to this view, so the bands sit at the screen edges only when the group starts
        // at 0 and spans the screen.
        final float bordersize = floatwidth / 100;

        // Touches starting within one percent of the screen edges are intercepted
        float borderleftOfFirstButton = bordersize;
        float borderRightOfLastButton = (floatwidth - bordersize);
        int action = ev.getAction();
        final float rawx = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if ((rawx < borderleftOfFirstButton) 
                        || (rawx > borderRightOfLastButton)) {
                    return true;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
    
    private void setupButton(TextImage btn,int index) {
        if (btn != null) {
            // Setup title
            final String title;
            // A null or empty title is passed through as is; any other title is trimmed.
            if (mTitles == null || (index >= mTitles.length)) {
                btn.setText(null);
            } else {
                title = mTitles[index];
                if (title == null || title.length() == 0) {
                    btn.setText(title);
                } else {
                    btn.setText(title.trim());
                }
            }
            // Setup icon
            if (mIcons == null || (index >= mIcons.length)) {
                // The text size follows the icon slot: the no-icon size applies when there is no
                // array, no slot, or a null drawable.
                btn.setIcon(null, 2);
                btn.setTextSizeResource(mNoIconTextSizeResId);
            } else {
                Drawable icon = mIcons[index];
                if (icon == null) {
                    btn.setTextSizeResource(mNoIconTextSizeResId);
                } else {
                    btn.setTextSizeResource(mHasIconTextSizeResId);
                }
                btn.setIcon(icon, 2);
            }
            // Setup click listener
            if (mBtnClickListeners != null
                    && index < mBtnClickListeners.length) {
                // With no listener for this slot, whatever click listener the button already had
                // stays in place.
                btn.setOnClickListener(mBtnClickListeners[index]);
            }
            // Setup long click listener
            btn.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TextImage btn = (TextImage) v;
                    CharSequence btntext = btn.getContentDescription();
                    if (btntext == null) {
                        btntext = btn.getText();
                        if (btntext == null) {
                            // The content description takes precedence over the button text. With
                            // neither there is no toast.
                            return false;
                        }
                    }
                    v.getLocationOnScreen(mTemp);
                    Toast toast = Toast.makeText(mContext, btntext, mToastShowTime);
                    View toastview = toast.getView();
                    toastview.measure(WIDTH_MEASURE_SPEC, HEIGHT_MEASURE_SPEC);
                    // The toast is centred over the button and placed above it. A button at (200,
                    // 1800) that is 120 wide, with a 160 by 90 toast and an adjust of 10, gives x
                    // 200 + 60 - 80 = 180 and y 1800 - 90 - 10 = 1700.
                    int xoffset = mTemp[0] + (v.getWidth()/2) - (toastview.getMeasuredWidth()/2);
                    int yoffset = mTemp[1] - toastview.getMeasuredHeight() - mToastAdjustY;
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, xoffset, yoffset);
                    toast.show();
                    // Returning false leaves the long press unconsumed, so releasing still
                    // delivers the normal click.
                    return false;
                }
            });
        }
    }
    
    /**
     * Get a button view in this group. Its index is from 1 to 5.
     * 
     * @param index
     *            The index of the button, from left to right the button is from
     *            1 to 5.
     * @return Required button, if the index is not between [BUTTON_INDEX_1,
     *         BUTTON_INDEX_5], it returns null.
     */
    public TextImage getButton(int index) {
        // Indices 1 to 5 map to slots 0 to 4. A slot stays null until initButtons runs or when its
        // view was not found.
        if (index > 0 && index <= MAX_SUPPORTED_BUTTON_COUNT) {
            return mButtons[index - 1];
        }
        return null;
    }

    /**
     * Set a particular button's title.
     * 
     * @param btnIndex
     *            The index of the button, from left to right the button is from
     *            {@link #BUTTON_INDEX_1} to {@link #BUTTON_INDEX_5}.
     * @param strId
     *            Button text string Id.
     */
    public void setButtonTitle(int btnIndex, int strId) {
        int index = btnIndex - 1;
        // The bound is the title array's own length, which is five when built from resource ids
        // but can differ for a processor's string array. The title is kept even if the button is
        // missing, so a later setup picks it up.
        if (index < mTitles.length && index >= 0) {
            mTitles[index] = getResources().getString(strId);
            TextImage btn = getButton(btnIndex);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }
    
    /**
     * Set a particular button's title.
     * 
     * @param btnIndex
     *            The index of the button, from left to right the button is from
     *            {@link #BUTTON_INDEX_1} to {@link #BUTTON_INDEX_5}.
     * @param title
     *            Button title.
     */
    public void setButtonTitle(int btnIndex, String title) {
        int index = btnIndex - 1;
        if (index < mTitles.length && index >= 0) {
            final TextImage btn = getButton(btnIndex);
            mTitles[index] = title;
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * Set a particular button's icon.
     * 
     * @param btnIndex
     *            The index of the button, from left to right the button is from
     *            {@link #BUTTON_INDEX_1} to {@link #BUTTON_INDEX_5}.
     * @param iconId <code>android.graphics.drawable.Drawable</code>Id.
     */
    public void setButtonIcon(int btnIndex, int iconId) {
        int index = btnIndex - 1;
        // The bound is the icon array's length. A resolved drawable is stored even when the button
        // is absent.
        if (index < mIcons.length && index >= 0) {
            mIcons[index] = getResources().getDrawable(iconId);
            TextImage btn = getButton(btnIndex);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * Set a particular Button's icon.
     * 
     * @param btnIndex
     *            The index of the button, from left to right the button is from
     *            {@link #BUTTON_INDEX_1} to {@link #BUTTON_INDEX_5}.
     * @param icon
     *            <code>android.graphics.drawable.Drawable</code> Object
     */
    public void setButtonIcon(int btnIndex, Drawable icon) {
        int index = btnIndex - 1;
        if (index < mIcons.length && index >= 0) {
            mIcons[index] = icon;
            TextImage btn = getButton(btnIndex);
            if (btn != null) {
                setupButton(btn, index);
            }
        }
    }

    /**
     * Enable the particular button.
     * 
     * @param index
     *            Button index{@link #BUTTON_INDEX_1}-
     *            {@link #BUTTON_INDEX_5}.
     * @param bEnable
     */
    public void setButtonEnable(int index, boolean bEnable) {
        TextImage btn = getButton(index);
        if (btn != null) {
            btn.setEnabled(bEnable);
        }
    }

    public boolean getButtonEnable(int index) {
        TextImage btn = getButton(index);
        return btn == null ? false : btn.isEnabled();
    }

    /**
     * Set a particular button's background. A resource id of 0 or less clears it.
     * 
     * @param btnIndex
     *            The index of the button, from left to right the button is from
     *            {@link #BUTTON_INDEX_1} to {@link #BUTTON_INDEX_5}.
     * @param resId
     *            Button background Id.
     */
    public void setButtonBackground(int btnIndex, int resId) {
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            // A resource id of 0 or less clears the background instead of loading a resource.
            if (resId > 0) {
                btn.setBackgroundResource(resId);
            }else {
                btn.setBackgroundDrawable(null);
            }
        }
    }

    public void setButtonBackground(int btnIndex, Drawable drawable) {
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            btn.setBackgroundDrawable(drawable);
        }
    }

    public void setHintBubbleText(String text) {
    }

    public void setHintBubbleVisible(boolean b) {
    }

}
