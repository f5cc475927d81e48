/*
 * Measures like PopupButtonGroupLayout but replaces the incoming height limit with AT_MOST
 * Integer.MAX_VALUE >> 1 (1073741823), the largest size a MeasureSpec can hold. The layout can
 * therefore grow to its full content height, while the width spec passes through unchanged.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.miraro.android.view.popupedit.PopupButtonGroupLayout;

public class PopButtonGroupLayout extends
		PopupButtonGroupLayout {

	public PopButtonGroupLayout(Context context) {
		super(context);
	}

	public PopButtonGroupLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PopButtonGroupLayout(Context context, AttributeSet attr,
			int pramInt) {
		super(context, attr, pramInt);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandheightSpec = MeasureSpec
				.makeMeasureSpec(Integer.MAX_VALUE >> 1,
						MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandheightSpec);
	}
}
