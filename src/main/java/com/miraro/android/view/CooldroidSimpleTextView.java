/*
 * Wraps an inflated CompositedTextView in a touch-aware container and exposes only its input text,
 * side drawables and font settings. The constructor's initialize step reads four padding integers
 * from resources, inflates the composite layout and keeps the inner view. It then clears the inner
 * view's right drawable, applies the padding and turns on background toggling and focus handling.
 * Clicks are funnelled through one listener registered on the container, which runs the caller's
 * listener and then the composite's layout callback. Nearly every other method forwards straight
 * to the inner view.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

public class CooldroidSimpleTextView extends BaseOnTouchView {
	/**
	 *
	 * 主文本View的引用
	 *
	 * */
	private CompositedTextView mTextView;
	/**
	 * Caller's listener, set only through setOnClickListener; it is null until then, which the
	 * dispatcher checks before calling it.
	 */
	private OnClickListener mOnClickListener = null;

	/**
	 *
	 * TextView组件默认的左内边距
	 *
	 * */
	private int defaultPaddingLeft;
	/**
	 *
	 * TextView组件默认的上内边距
	 *
	 * */
	private int defaultPaddingTop;
	/**
	 *
	 * TextView组件默认的右内边距
	 *
	 * */
	private int defaultPaddingRight;
	/**
	 *
	 * TextView组件默认的下内边距
	 *
	 * */
	private int defaultPaddingBottom;

	/**
	 *
	 * {@link View#View(Context)}
	 *
	 * */
	public CooldroidSimpleTextView(Context context) {
		this(context, null);
	}

	/**
	 *
	 * {@link View#View(Context, AttributeSet)}
	 *
	 * */
	public CooldroidSimpleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initStyle(Context context) {
		defaultPaddingLeft = ResourceUtils.getInt(
				R.integer.cooldroid_simple_textview_padding_left, context);
		defaultPaddingTop = ResourceUtils.getInt(
				R.integer.cooldroid_simple_textview_padding_top, context);
		defaultPaddingRight = ResourceUtils.getInt(
				R.integer.cooldroid_simple_textview_padding_right, context);
		defaultPaddingBottom = ResourceUtils.getInt(
				R.integer.cooldroid_simple_textview_padding_bottom, context);
	}

	private void initialize() {
		// Padding is read first because the setPadding call below uses these fields, which stay 0
		// until set.
		initStyle(mContext);
		// 通过父类中的接口设置主view
		setViewResid(R.layout.common_layout_composite_text);

		// 获取主view的引用
		mTextView = (CompositedTextView) getView();

		// 先不显示右侧组件
		mTextView.setDrawableRight(null);
		// 设置内边距
		mTextView.setPadding(defaultPaddingLeft, defaultPaddingTop,
				defaultPaddingRight, defaultPaddingBottom);
		// 默认使能切换背景
		this.setDynamicToggleBg(true);
		this.setFocusChangeListener(true);

		// Registers on super directly because this class's own setOnClickListener is final and
		// only stores the listener, so this dispatcher stays the container's one registered click
		// listener.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(arg0);
				}
				// Runs after the caller's listener, so a single click can fire both, in that
				// order.
				if (mTextView.mClickListener != null) {
					mTextView.mClickListener.onLayoutClick(mTextView);
				}
			}
		});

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
	 * 空实现，不做任何处理。
	 *
	 */
	public final void displayBackground() {
	}

	/**
	 *
	 * 空实现，不做任何处理。
	 *
	 */
	public final void cancelBackground() {
	}

	/**
	 *
	 * Get the input TextView object.
	 *
	 * @return
	 *
	 * */

	public final TextView getTextView() {
		// Returns the composite's input text view, not the composite itself.
		return mTextView.getInputView();
	}

	/**
	 *
	 * @see #getTextView()
	 * @see TextView#getText()
	 *
	 * */
	public final CharSequence getText() {
		// Reads the composite's input text only; setText and the size, color and gravity accessors
		// below likewise touch just the input part.
		return mTextView.getInputText();
	}

	public final void setText(CharSequence inputText) {
		mTextView.setInputText(inputText);
	}

	public final void setText(int resId) {
		mTextView.setInputText(resId);
	}

	/**
	 *
	 * @see TextView#append(CharSequence)
	 *
	 * */
	public final void append(CharSequence text) {
		mTextView.append(text);
	}

	public final float getTextSize() {
		return mTextView.getInputTextSize();
	}

	public final void setTextSize(float inputTextSize) {
		mTextView.setInputTextSize(inputTextSize);
	}

	public final ColorStateList getTextColor() {
		return mTextView.getInputTextColor();
	}

	public final void setTextColor(ColorStateList inputTextColor) {
		mTextView.setInputTextColor(inputTextColor);
	}

	public final void setTextColor(int resId) {
		mTextView.setInputTextColor(resId);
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
	public final int getGravity() {
		return mTextView.getInputTextGravity();
	}

	/**
	 *
	 * @see TextView#setGravity(int)
	 *
	 * */
	public final void setGravity(int inputTextGravity) {
		mTextView.setInputTextGravity(inputTextGravity);
	}

	/**
	 *
	 * 设置自定义的点击事件处理。
	 *
	 * @param clickListener
	 *            the customized click event-handling
	 * */
	public final void setClickListener(CopoisitedTextOnClickListener clickListener) {
		// Goes to the composite's mClickListener, which the container dispatcher calls with the
		// composite as argument after any OnClickListener.
		mTextView.setClickListener(clickListener);
	}

	/**
	 *
	 * Register a callback to be invoked when this view is clicked.
	 *
	 * @param clickListener
	 *            The callback that will run
	 */
	@Override
	public final void setOnClickListener(OnClickListener clickListener) {
		// Stored for the container dispatcher and also passed to the inner composite's
		// setOnClickListener; the container's own registration is left as the dispatcher.
		mOnClickListener = clickListener;
		mTextView.setOnClickListener(clickListener);
	}

	/**
	 *
	 * @param drawableRight
	 *            设置右侧 drawable
	 *
	 * */
	public final void setDrawableRight(Drawable drawableRight) {
		// Replaces the right drawable that initialize cleared.
		mTextView.setDrawableRight(drawableRight);
	}

	/**
	 *
	 * @param resId
	 *            右侧 drawableId
	 *
	 * */
	public final void setDrawableRight(int resId) {
		mTextView.setDrawableRight(resId);
	}

	/**
	 *
	 * @param drawableLeft
	 *            设置左侧 drawable
	 *
	 * */
	public final void setDrawableLeft(Drawable drawableLeft) {
		mTextView.setDrawableLeft(drawableLeft);
	}

	/**
	 *
	 * @param resId
	 *            左侧 drawableId
	 *
	 * */
	public final void setDrawableLeft(int resId) {
		mTextView.setDrawableLeft(resId);
	}

	/**
	 *
	 * @param isUseBigFont
	 *            是否使用大字体
	 *
	 * */
	public final void setIsUseBigFont(boolean isUseBigFont) {
		mTextView.setIsUseBigFont(isUseBigFont);
	}

	/**
	 *
	 * @param textBold
	 *            是否需要加粗
	 *
	 * */
	public void setTextBold(boolean textBold) {
		// Bolds only the input text.
		mTextView.setInputTextBold(textBold);
	}

}
