/*
 * A LinearLayout that inflates a single text view and applies every visual and input setting to
 * that text view rather than to itself. setCommonButtonState maps one of six int constants to a
 * background selector, a text colour and an alpha; the other setters change width, text and the
 * click listener on the same view.
 */
package com.miraro.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * 设置按钮的各种状态：实际上是用于设置按钮的点击状态、不可用状态
 *  
 */
public class CommonButton extends LinearLayout {
    /** 正常状态 （中性色）*/
    public static final int COMMONBUTTOM_NORMAL_STATE = 0;
    /** 选中状态*/
    public static final int COMMONBUTTOM_FOCUSED_STATE = 1;
    /** 浅色*/
    public static final int COMMONBUTTOM_LIGHT_STATE = 2;
    /** 报警状态*/
    public static final int COMMONBUTTOM_WARNING_STATE = 3;
    /** 不可用状态*/
    public static final int COMMONBUTTOM_INVALID_STATE = 4;
    /** 绿色状态 */
    public static final int COMMONBUTTOM_GREEN_STATE = 5;
    
    /**
     * Receives the background, colour, alpha, width, text and click listener set by the methods
     * below.
     */
    private TextView mCommonButtonText;
    
    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_commonbutton, this);
        mCommonButtonText = (TextView) findViewById(R.id.commonbutton_text);
    }
    
    /**
     * Values other than the six constants leave the button unchanged. The invalid state dims the
     * text view to alpha 0.3; the other states restore it to 1.
     */
    public void setCommonButtonState(int commonbuttonState) {
        // Each case sets background, then colour, then alpha. No case changes the enabled flag, so
        // in the invalid state a click listener set on this button still fires; only the look
        // changes.
        switch (commonbuttonState) {
        case COMMONBUTTOM_NORMAL_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_normal_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_normal_color));
            setButtonAlpa(1f);
            break;
        case COMMONBUTTOM_FOCUSED_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_focused_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_normal_color));
            setButtonAlpa(1f);
            break;
            
        case COMMONBUTTOM_LIGHT_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_light_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_light_color));
            setButtonAlpa(1f);
            break;
            
        case COMMONBUTTOM_WARNING_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_warning_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_warning_color));
            setButtonAlpa(1f);
            break;
            
        // Uses the normal text colour; the lowered alpha alone sets it apart from the normal
        // state.
        case COMMONBUTTOM_INVALID_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_invalid_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_normal_color));
            setButtonAlpa(0.3f);
            break;
        case COMMONBUTTOM_GREEN_STATE:
            setCommonButtonBackground(getResources().getDrawable(R.drawable.commonbutton_bg_green_selector));
            setButtonColor(getResources().getColor(R.color.common_button_text_green_color));
            setButtonAlpa(1f);
            break;
        }
    }
    
    /**
     * 设置按钮的宽度
     * @param commonButtonWidth 按钮背景的宽度
     * 
     * */
    
    public void setCommonButtonWidth(int commonButtonWidth) {
        // The cast expects the text view's parent in the inflated layout to be a LinearLayout. The
        // width is in pixels, or a LayoutParams constant such as MATCH_PARENT (-1), and
        // setLayoutParams makes the view lay out again.
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) mCommonButtonText.getLayoutParams();
        textLayoutParams.width = commonButtonWidth;
        mCommonButtonText.setLayoutParams(textLayoutParams);
    }
    
    /** 设置CommonButton的背景*/
    private void setCommonButtonBackground(Drawable drawable) {
        // The selector is the text view's background, so its drawable states track the text view,
        // the same view that receives clicks.
        mCommonButtonText.setBackground(drawable);
    }
    
    public void setButtonText(CharSequence title) {
        mCommonButtonText.setText(title);
    }
    
    private void setButtonColor(int color) {
        mCommonButtonText.setTextColor(color);
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        mCommonButtonText.setOnClickListener(l);
    }
    
    /**
     * Alpha is set on the text view only; the outer layout keeps its own alpha.
     */
    private void setButtonAlpa(float alpha) {
        mCommonButtonText.setAlpha(alpha);
    }
}
