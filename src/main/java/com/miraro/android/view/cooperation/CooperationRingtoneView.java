/*
 * Image view whose cooperation type is fixed at 2. Every constructor runs init to set it, and the
 * overridden setter forces 2 whatever value is passed.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带协同功能的ImageView，协同类型：铃声
 */
public class CooperationRingtoneView extends BaseCooperationImageView {

	public CooperationRingtoneView(Context context) {
		super(context);
		init();
	}

	public CooperationRingtoneView(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, so init runs exactly once on this path.
		this(context, attrs, 0);
	}

	public CooperationRingtoneView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 做一些初始化工作
	 * 
	 */
	private void init() {
		setCooperationType(2);
	}

	// 协同类型固定为铃声，忽略传入的值。
	@Override
	public final void setCooperationType(int cooperationTypeId) {
		// Passing any value, for example 7, still stores 2.
		super.setCooperationType(2);
	}

}
