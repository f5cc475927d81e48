/*
 * Hosts a SlidableSwitchButton inflated from a layout resource and forwards listener, on/off state
 * and enabled changes to it. The inner button is created by init, which the one-argument
 * constructor calls directly and onFinishInflate calls when the view comes from XML. Methods that
 * use the inner button rely on one of those having run.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

/**
 * 封装 SlidableSwitchButton 的开关按钮控件。
 * 
 * */
public class CooldroidSlidableSwitchButton extends FrameLayout {
	
	public CooldroidSlidableSwitchButton(Context context) {
		super(context);
		init();
	}

	public CooldroidSlidableSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CooldroidSlidableSwitchButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private SlidableSwitchButton slidableSwitchButton;

	private void init() {
		slidableSwitchButton = (SlidableSwitchButton) LayoutUtils.setLayout(mContext, this, R.layout.common_layout_slidable_switchbutton);
	}

	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	/**
	 * 
	 * 设置监听器，当开/关被点击的时候回调onSwitchChanged方法
	 * 
	 * @param onSwitchListener
	 *            监听器引用
	 * */
	public void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener onSwitchListener) {
		slidableSwitchButton.setOnSwitchListener(onSwitchListener);
	}

	public void setButtonType(SwitchButton.ButtonType buttonType){
		// Any value other than TYPY_ON, null included, switches off.
		if(buttonType == SwitchButton.ButtonType.TYPY_ON){
			slidableSwitchButton.setSwitch(true);
		} else{
			slidableSwitchButton.setSwitch(false);
		}
	}
	
	public SwitchButton.ButtonType getSelectButton(){
		return slidableSwitchButton.isOn() ? SwitchButton.ButtonType.TYPY_ON:SwitchButton.ButtonType.TYPY_OFF;
	}
	
	public boolean isOn(){
		return slidableSwitchButton.isOn();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Mirrored so the inner button's enabled state matches the container's.
		slidableSwitchButton.setEnabled(enabled);
	}
	
}
