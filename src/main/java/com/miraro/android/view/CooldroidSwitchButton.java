/*
 * Hosts an inflated SlidableSwitchButton like the slidable wrapper does, and also exposes whether
 * switching is animated and a protected hook that runs the inner switch-changed callback. The
 * inner button is set by init, which the one-argument constructor or onFinishInflate for XML
 * inflation calls. Every other method forwards to the inner button and so needs init to have run.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

/**
 * 封装 SlidableSwitchButton 的开关按钮控件，可设置点击时是否使用动画效果。
 * 
 * */
public class CooldroidSwitchButton extends FrameLayout {
	
	public CooldroidSwitchButton(Context context) {
		super(context);
		init();
	}

	public CooldroidSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CooldroidSwitchButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private SlidableSwitchButton slidableSwitchButton;

	private void init() {
		// The cast requires the view LayoutUtils.setLayout returns for this layout to be a
		// SlidableSwitchButton, or a ClassCastException follows.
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

	/** 
	 * 设置按钮的状态 
	 *  
	 * @param buttonType 
	 *            ButtonType to set 
	 */  
	public void setButtonType(SwitchButton.ButtonType buttonType){
		// Anything but TYPY_ON, null included, sets the switch off.
		if(buttonType == SwitchButton.ButtonType.TYPY_ON){
			slidableSwitchButton.setSwitch(true);
		} else{
			slidableSwitchButton.setSwitch(false);
		}
	}

	/**
	 * 当点击开关的时候，是否需要使用动画效果
	 * @param needAnimation true 表示需要使用动画
	 * */
	public final void setAnimation(boolean needAnimation) {
		// Overloads, not overrides, View.setAnimation(Animation), since the parameter here is
		// boolean.
		slidableSwitchButton.setAnimation(needAnimation);
	}

	/**
	 * 开关状旨在点击时是否有动画
	 * 
	 * @return true 表示有动画 false 表示无动画
	 * */
	public boolean getAnimationEx() {
		return slidableSwitchButton.getAnimationEx();
	}
	
	/**
	 * 内部回调
	 * 
	 * @param isOn 开关状态
	 * 
	 */
	protected final void runSwtichChanged(boolean isOn){
		// Lets subclasses trigger the inner button's switch-changed handling with a given state.
		slidableSwitchButton.runSwtichChanged(isOn);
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
