package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * Wraps a CompositedTextView from common_layout_composite_text with a left image, fixed text,
 * input text and right image. It exposes each part and forwards every setter to it.
 */
public class CooldroidTextView extends BaseOnTouchView {
	/**
	 * 
	 * {@link CompositeView#TOTAL_LAYOUT}
	 * 
	 * */
	public static final int TOTAL_LAYOUT = 5;
	/**
	 * 
	 * {@link CompositeView#LEFT_IMAGE}
	 * 
	 * */
	public static final int LEFT_IMAGE = 1;
	/**
	 * 
	 * {@link CompositeView#FIXED_VIEW}
	 * 
	 * */
	public static final int FIXED_VIEW = 2;
	/**
	 * 
	 * {@link CompositeView#INPUT_VIEW}
	 * 
	 * */
	public static final int INPUT_VIEW = 3;
	/**
	 * 
	 * {@link CompositeView#RIGHT_IMAGE}
	 * 
	 * */
	public static final int RIGHT_IMAGE = 4;

	/**
	 *
	 * 主文本View的引用
	 *
	 * */
	private CompositedTextView mTextView;

	/**
	 * Set only through setOnClickListener. It is read by the click handler in initialize and by
	 * onKeyDown.
	 */
	private OnClickListener mOnClickListener = null;
	/**
	 *
	 * {@link View#View(Context)}
	 *
	 * */
	public CooldroidTextView(Context context) {
		this(context, null);
	}

	/**
	 *
	 * {@link View#View(Context, AttributeSet)}
	 *
	 * */
	public CooldroidTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		// 通过父类中的接口设置主view
		setViewResid(R.layout.common_layout_composite_text);

		// 获取主view的引用
		mTextView = (CompositedTextView) getView();

		// 默认使能切换背景
		this.setDynamicToggleBg(true);

		this.setFocusChangeListener(true);

		// This is registered on the superclass once. The public setOnClickListener only stores its
		// listener, so a click calls the stored listener and then the CompositedTextView layout
		// listener, skipping any that is null.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(arg0);
				}
				if (mTextView.mClickListener != null) {
					mTextView.mClickListener.onLayoutClick(mTextView);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The inner view gets the key first. Only an unconsumed DPAD_CENTER acts as a click here.
		boolean ret = mTextView.onKeyDown(keyCode, event);

		if (!ret && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (mOnClickListener != null) {
				// The source passed here is this wrapper, not the inner view.
				mOnClickListener.onClick(this);
			}
			if (mTextView.mClickListener != null) {
				mTextView.mClickListener.onLayoutClick(mTextView);
			}
			return true;
		}
		// A key the inner view consumed, having run the listeners, is not passed to super, whose key
		// up would click this wrapper and run them again. Other keys go to super.
		return ret || super.onKeyDown(keyCode, event);
	}

	/**
	 *
	 * 设置动态切换背景
	 *
	 * @return 是否允许动态变更背景
	 *
	 */
	public final boolean isDynamicToggleBg() {
		return isToggleBackground();
	}

	/**
	 *
	 * 设置动态切换背景
	 *
	 * @param isDynamicToggleBg
	 *            在发生Touch事件时是否允许切换背景
	 *
	 */
	public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
		setToggleBackground(isDynamicToggleBg);
	}

	/**
	 *
	 * 显示背景
	 *
	 * <i>请使用<code>mTextView.requestFocus()</code>;</i>
	 *
	 * 如果需要实现TextView的点击事件，其唯一的途径是获得焦点，所以
	 *
	 * <code>mTextView.requestFocus();</code>
	 *
	 * 实际上调用了displayBackground()显示背景；其设计原理是让父View显示背景，主View及Child不显示。
	 *
	 */
	public final void displayBackground() {
		// Marks this view as selected so that the wrapper shows the background.
		setSelectedStatus(true);
	}

	/**
	 *
	 * 取消显示背景。
	 *
	 * <i>请使用<code>mTextView.requestFocus()</code>;</i>
	 *
	 * 如果需要实现TextView的点击事件，其唯一的途径是获得焦点，所以
	 *
	 * <code>mTextView.clearFocus();</code>
	 *
	 * 实际上调用了cancelBackground()显示背景；其设计原理是让父View显示背景，主View及Child不显示。
	 *
	 */
	public final void cancelBackground() {
		setSelectedStatus(false);
	}

	/**
	 *
	 * 获得一个引用
	 *
	 * @return 主文本View类
	 *
	 * */
	public final CompositedTextView getTextView() {
		// Returns the whole composite. Use getInputView for the input TextView alone.
		return mTextView;
	}

	public final TextView getInputView() {
		return mTextView.getInputView();
	}

	/**
	 *
	 * @see #getTextView()
	 * @see TextView#getText()
	 *
	 * */
	public final CharSequence getFixedText() {
		return mTextView.getFixedText();
	}

	public final void setFixedText(CharSequence fixedText) {
		mTextView.setFixedText(fixedText);
	}

	public final float getFixedTextSize() {
		return mTextView.getFixedTextSize();
	}

	public final void setFixedTextSize(float fixedTextSize) {
		mTextView.setFixedTextSize(fixedTextSize);
	}

	/**
	 *
	 * @see TextView#setFilters(InputFilter[])
	 *
	 * */
	public final void setFixedTextLength(int length) {
		mTextView.setFixedTextLength(length);
	}

	public final ColorStateList getFixedTextColor() {
		return mTextView.getFixedTextColor();
	}

	public final void setFixedTextColor(ColorStateList fixedTextColor) {
		mTextView.setFixedTextColor(fixedTextColor);
	}

	/**
	 *
	 * @see #getInputView()
	 * @see TextView#getText()
	 *
	 * */
	public final CharSequence getInputText() {
		return mTextView.getInputText();
	}

	public final void setInputText(CharSequence inputText) {
		mTextView.setInputText(inputText);
	}

	public final float getInputTextSize() {
		return mTextView.getInputTextSize();
	}

	public final void setInputTextSize(float inputTextSize) {
		mTextView.setInputTextSize(inputTextSize);
	}

	/**
	 *
	 * @see TextView#setFilters(InputFilter[])
	 * @see TextView#setWidth(int)
	 *
	 * */
	public final void setInputTextLength(int length) {
		mTextView.setInputTextLength(length);
	}

	public final ColorStateList getInputTextColor() {
		return mTextView.getInputTextColor();
	}

	public final void setInputTextColor(ColorStateList inputTextColor) {
		mTextView.setInputTextColor(inputTextColor);
	}

	/**
	 *
	 * Get the left drawable, may null.
	 *
	 * */
	public final Drawable getDrawableLeft() {
		return mTextView.getDrawableLeft();
	}

	/**
	 *
	 * Set the left drawable, may null.
	 *
	 * */
	public final void setDrawableLeft(Drawable drawableLeft) {
		mTextView.setDrawableLeft(drawableLeft);
	}

	/**
	 *
	 * Get the right drawable, may null.
	 *
	 * */
	public final Drawable getDrawableRight() {
		return mTextView.getDrawableRight();
	}

	/**
	 *
	 * Set the right drawable, may null.
	 *
	 * */
	public final void setDrawableRight(Drawable drawableRight) {
		mTextView.setDrawableRight(drawableRight);
	}

	/**
	 *
	 * A method call by UI thread. Aims on refresh layout.
	 *
	 * */
	public final void refresh() {
		mTextView.refresh();
	}

	/**
	 *
	 * @see TextView#getGravity()
	 *
	 * */
	public final int getInputTextGravity() {
		return mTextView.getInputTextGravity();
	}

	/**
	 *
	 * @see TextView#setGravity(int)
	 *
	 * */
	public final void setInputTextGravity(int inputTextGravity) {
		mTextView.setInputTextGravity(inputTextGravity);
	}

	/**
	 *
	 * @see #setFixedTextColor(ColorStateList)
	 *
	 * */
	public final void setFixedTextColor(int resId) {
		mTextView.setFixedTextColor(resId);
	}

	/**
	 *
	 * @see #setInputTextColor(ColorStateList)
	 *
	 * */
	public final void setInputTextColor(int resId) {
		mTextView.setInputTextColor(resId);
	}

	/**
	 *
	 * @see #setFixedText(CharSequence)
	 *
	 * */
	public final void setFixedText(int resId) {
		mTextView.setFixedText(resId);
	}

	/**
	 *
	 * @see #setInputText(CharSequence)
	 *
	 * */
	public final void setInputText(int resId) {
		mTextView.setInputText(resId);
	}

	/**
	 *
	 * @see #setDrawableLeft(Drawable)
	 *
	 * */
	public final void setDrawableLeft(int resId) {
		mTextView.setDrawableLeft(resId);
	}

	/**
	 *
	 * @see #setDrawableRight(Drawable)
	 *
	 * */
	public final void setDrawableRight(int resId) {
		mTextView.setDrawableRight(resId);
	}

	/**
	 *
	 * Get the fixed TextView object.
	 *
	 * @return
	 *
	 * */
	public final TextView getFixedView() {
		return mTextView.getFixedView();
	}

	/**
	 *
	 * Get the left image View object.
	 *
	 * @return
	 *
	 * */
	public final ImageView getLeftImage() {
		return mTextView.getLeftImage();
	}

	/**
	 *
	 * Get the right image View object.
	 *
	 * @return
	 *
	 * */
	public final ImageView getRightImage() {
		return mTextView.getRightImage();
	}

	public final int getFixedTextWidth() {
		return mTextView.getFixedTextWidth();
	}

	public final void setFixedTextWidth(int fixedTextWidth) {
		mTextView.setFixedTextWidth(fixedTextWidth);
	}

	public final int getLeftImageWidth() {
		return mTextView.getLeftImageWidth();
	}

	public final int getRightImageWidth() {
		return mTextView.getRightImageWidth();
	}

	public final void setLeftImageWidth(int leftImageWidth) {
		mTextView.setLeftImageWidth(leftImageWidth);
	}

	public final void setRightImageWidth(int rightImageWidth) {
		mTextView.setRightImageWidth(rightImageWidth);
	}

	/**
	 *
	 * @param listener
	 *            文本组件右侧图像点击事件的事件
	 *
	 * */
	public final void setRightImageClickListener(OnClickListener listener) {
		mTextView.setRightImageClickListener(listener);
	}

	/**
	 *
	 * @param listener
	 *            文本组件左侧图像点击事件的事件
	 *
	 * */
	public final void setLeftImageClickListener(OnClickListener listener) {
		mTextView.setLeftImageClickListener(listener);
	}

	/**
	 *
	 * @see TextView#append(CharSequence)
	 *
	 * */
	public final void append(CharSequence text) {
		mTextView.append(text);
	}

	/**
	 *
	 * 设置自定义的点击事件处理。
	 *
	 * @param clickListener
	 *            the customized click event-handling
	 * */
	public final void setClickListener(CopoisitedTextOnClickListener clickListener) {
		mTextView.setClickListener(clickListener);
	}

	/**
	 *
	 * Register a callback to be invoked when this view is clicked.
	 *
	 * @param onClickListener
	 *            The callback that will run
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// The listener runs from the wrapper's click handler and DPAD_CENTER, and is also set on
		// the inner view. Passing null clears it everywhere.
		mOnClickListener = onClickListener;
		mTextView.setOnClickListener(onClickListener);
	}


	/**
     * 
     * @param whoseClickEvent no response event or enter the next action event
     * 
     * 
     * */
	public final void setOnOkEvent(int whoseClickEvent) {
		// The value is passed to the inner view unchanged, and this class does not check it.
		mTextView.setOnOkEvent(whoseClickEvent);
	}

	/**
	 * 
	 * Aims on setting the input text to be transformed password style.
	 * 
	 * 
	 * */
	public final void setPassword() {
		mTextView.setPassword();
	}

	/**
	 *
	 * @param isUseBigFont
	 *            是否使用大字体
	 *
	 * */
	public void setIsUseBigFont(boolean isUseBigFont) {
		mTextView.setIsUseBigFont(isUseBigFont);
	}

	/**
	 *
	 * @param fixTextBold
	 *            左侧组件字体是否加粗
	 *
	 * */
	public void setFixTextBold(boolean fixTextBold) {
		mTextView.setFixTextBold(fixTextBold);
	}

	/**
	 *
	 * @param inputTextBold
	 *            输入组件字体是否加粗
	 *
	 * */
	public void setInputTextBold(boolean inputTextBold) {
		mTextView.setInputTextBold(inputTextBold);
	}

}
