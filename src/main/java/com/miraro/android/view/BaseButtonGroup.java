package com.miraro.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.miraro.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.calendar.R;

/**
 * Base class for a group of up to five buttons whose titles, icons and click handling are
 * supplied by a {@link ButtonGroupProcessor}.
 */
public class BaseButtonGroup extends LinearLayout {

    /**
     * Only BUTTON_INDEX_1 to BUTTON_INDEX_5 are public, and they are 1-based. Callers pass them,
     * and the group maps them to array slots 0 to 4 by subtracting one.
     */
    protected static final int BUTTON_INDEX_0 = 0;
    public static final int BUTTON_INDEX_1 = BUTTON_INDEX_0 + 1;
    public static final int BUTTON_INDEX_2 = BUTTON_INDEX_1 + 1;
    public static final int BUTTON_INDEX_3 = BUTTON_INDEX_2 + 1;
    public static final int BUTTON_INDEX_4 = BUTTON_INDEX_3 + 1;
    public static final int BUTTON_INDEX_5 = BUTTON_INDEX_4 + 1;
    
    public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;

    /**
     * Only the first MAX_SUPPORTED_BUTTON_COUNT entries are read by the group's lookup loop, so
     * the trailing zeros are never looked up there.
     */
    protected static final int[] GENERAL_BUTTONS_ID = {
            R.id.general_btn1, R.id.general_btn2, R.id.general_btn3, R.id.general_btn4,
            R.id.general_btn5, 0, 0, 0 };

    protected ButtonGroupProcessor mProcessor;
    
    /**
     * After initIcons() being called, this indicates whether the buttons draw both icon and
    * label, or draw only label.
     */
    protected boolean mIsTextAndIcon = true;

    public BaseButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs from the constructor, so a subclass override executes before the subclass's
        // own field initializers and constructor body.
        initialize();
    }
    
    public BaseButtonGroup(Context context) {
        this(context, null);
    }
    
    /**
     * Incorporates initializing work in this method.
     */
    protected void initialize() {
    }

    /**
     * Use this method to set an object that is as a processor for a group of buttons. If you
     * want to customize your own group, this method must be called to set a processor to
     * readjust and reorganize its views' attibutes.
     * 
     * @param processor
     *        The object that provides necessary information that how to rearrange its buttons.
     */
    public void setProcessor(ButtonGroupProcessor processor) {
        mProcessor = processor;
    }

    /**
     * Gets the button titles from the processor, either as strings or as string resource ids.
     * 
     * @return The corresponding titles of all buttons
     */
    protected String[] initTitles() {
        String[] titles = null;
        boolean isTitleBeSet = false;
        int[] btnResIds = null;
        if (mProcessor != null) {
            titles = mProcessor.initButtonsTitleByString();
            btnResIds = mProcessor.initButtonsTitleByResid();
            if (btnResIds != null || titles != null) {
                isTitleBeSet = true;
            } else {
                isTitleBeSet = false;
            }
        }
        // A string title array takes precedence, and resource ids are read only when it is null.
        // This path always returns five slots: all null without a processor, otherwise filled from
        // at most the first five ids. An id that cannot be resolved leaves its slot null.
        if (titles == null) {
            titles = new String[MAX_SUPPORTED_BUTTON_COUNT];
            if (isTitleBeSet && (btnResIds != null)) {
                int length = Math.min(btnResIds.length, MAX_SUPPORTED_BUTTON_COUNT);
                for (int i = 0; i < length; i++) {
                    try {
                        titles[i] = getResources().getString(btnResIds[i]);
                    } catch (Resources.NotFoundException e) {
                        titles[i] = null;
                    }
                }
            }
        }
        return titles;
    }

    /**
     * Gets the button icons from the processor, either as drawables or as drawable resource
     * ids. In addition, this method decides whether the buttons draw both icon and
    * label, or draw only label.
     * 
     * @return The corresponding icons of all buttons.
     */
    protected Drawable[] initIcons() {
        Drawable[] icons = null;
        if (mProcessor == null) {
            mIsTextAndIcon = false;
        } else {
            icons = mProcessor.initButtonsIconDrawable();
            int[] iconId = mProcessor.initButtonsIconResId();
            boolean isIconSet;

            if (icons == null && iconId == null) {
                isIconSet = false;
            } else {
                isIconSet = true;
            }
            // A drawable array wins outright and turns on icon mode even if every entry in it is
            // null.
            if (icons != null) {
                mIsTextAndIcon = true;
            } else {
                icons = new Drawable[MAX_SUPPORTED_BUTTON_COUNT];
                // With resource ids, icon mode stays on only if at least one of the first five ids
                // resolves to a drawable.
                if (isIconSet && (iconId != null)) {
                    int length = Math.min(iconId.length, MAX_SUPPORTED_BUTTON_COUNT);
                    mIsTextAndIcon = false;
                    for (int i = 0; i < length; i++) {
                        try {
                            icons[i] = getResources().getDrawable(iconId[i]);
                        } catch (Resources.NotFoundException e) {
                            icons[i] = null;
                        }
                        if (icons[i] != null) {
                            mIsTextAndIcon = true;
                        }
                    }
                }
                // The processor gave neither drawables nor ids. The five empty slots are still
                // returned, but icons are turned off.
                if (!isIconSet) {
                    mIsTextAndIcon = false;
                }
            }
        }
        return icons;
    }

    /**
     * Get the array of listeners associated with all kinds of click events, which relate to
     * every button in this button group. This method calls back the corresponding listeners
     * when the buttons are in the group being clicked.
     * 
     * @return The array of clicking listeners
     */
    protected OnClickListener[] initBtnClickListeners() {
        // Without a processor this returns null; otherwise it always returns five listeners. Each
        // one reads mProcessor at click time, not when it is created.
        if (mProcessor == null) {
            return null;
        } else {
            return new OnClickListener[] {
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessor.onFirstButtonClick(v);
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessor.onSecondButtonClick(v);
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessor.onThirdButtonClick(v);
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessor.onFourthButtonClick(v);
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessor.onFifthButtonClick(v);
                        }
                    }
            };
        }
    }
}
